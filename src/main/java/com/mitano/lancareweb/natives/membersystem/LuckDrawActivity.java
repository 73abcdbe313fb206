/*
 * Runs a prize-wheel screen: it loads prizes, recent winners, rules and the remaining draw count
 * from one endpoint, and on each draw request it moves a highlight around eight cells, then shows
 * the result in a dialog. One Timer drives two periodic tasks, a banner flip every 500 ms and the
 * draw highlight every 100 ms. Both tasks only post messages to resultHandler, so view changes run
 * on the thread that built the handler. onDestroy cancels and nulls the timer, and network
 * callbacks check for that null before touching views.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseResponse;
import com.mitano.lancareweb.dialog.LuckDrawDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.membersystem.newbean.LuckDrawBean;
import com.mitano.lancareweb.natives.membersystem.newbean.PriceBean;
import com.mitano.lancareweb.natives.membersystem.newbean.PricePeopleBean;
import com.mitano.lancareweb.natives.membersystem.newbean.RewardBean;
import com.mitano.lancareweb.natives.membersystem.newbean.RewardViewBean;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckDrawActivity extends BaseActivity {

    /**
     * Sent as the "tab" parameter to request a draw; getDrawData also uses it to pick the
     * RewardBean branch when parsing the reply.
     */
    private static final String START_DRAW = "draw";
    /**
     * Sent as "tab" to fetch prizes, winners, rules and the remaining count; selects the
     * LuckDrawBean branch of the reply.
     */
    private static final String PRICE_INFO = "all";

    @BindView(R.id.luck_banner)
    ImageView luckBanner;
    @BindView(R.id.winning_info)
    TextView winningInfo;
    @BindView(R.id.luck_image_one)
    LinearLayout luckImageOne;
    @BindView(R.id.luck_image_two)
    LinearLayout luckImageTwo;
    @BindView(R.id.luck_image_three)
    LinearLayout luckImageThree;
    @BindView(R.id.luck_image_four)
    LinearLayout luckImageFour;
    @BindView(R.id.luck_image_five)
    LinearLayout luckImageFive;
    @BindView(R.id.luck_image_six)
    LinearLayout luckImageSix;
    @BindView(R.id.luck_image_seven)
    LinearLayout startLuckSeven;
    @BindView(R.id.luck_image_eigth)
    LinearLayout luckImageEigth;
    @BindView(R.id.start_luck_draw)
    LinearLayout starDraw;
    @BindView(R.id.rule_one)
    TextView ruleOne;
    @BindView(R.id.rule_two)
    TextView ruleTwo;
    @BindView(R.id.rule_three)
    TextView ruleThree;
    @BindView(R.id.rule_four)
    TextView ruleFour;
    @BindView(R.id.price_one_image)
    ImageView priceOneImage;
    @BindView(R.id.price_one_text)
    TextView priceOneText;
    @BindView(R.id.price_two_image)
    ImageView priceTwoImage;
    @BindView(R.id.price_two_text)
    TextView priceTwoText;
    @BindView(R.id.price_three_image)
    ImageView priceThreeImage;
    @BindView(R.id.price_three_text)
    TextView priceThreeText;
    @BindView(R.id.price_eight_image)
    ImageView priceEightImage;
    @BindView(R.id.price_eight_text)
    TextView priceEightText;
    @BindView(R.id.price_four_image)
    ImageView priceFourImage;
    @BindView(R.id.price_four_text)
    TextView priceFourText;
    @BindView(R.id.price_seven_image)
    ImageView priceSevenImage;
    @BindView(R.id.price_seven_text)
    TextView priceSevenText;
    @BindView(R.id.price_six_image)
    ImageView priceSixImage;
    @BindView(R.id.price_six_text)
    TextView priceSixText;
    @BindView(R.id.price_five_image)
    ImageView priceFiveImage;
    @BindView(R.id.price_five_text)
    TextView priceFiveText;
    @BindView(R.id.left_reward_num)
    TextView leftRewardNum;
    private Unbinder unbinder;
    /**
     * Shared by both periodic tasks. onDestroy sets it to null, and getDrawData's success callback
     * reads that null as the sign that the screen is gone.
     */
    private Timer timer = new Timer();
    /**
     * Index into luckResId for the next banner image; it wraps to 0 once it reaches the array
     * length.
     */
    private int currentImage = 0;
    /**
     * Ticks done in the current draw animation; it is reset to 0 when the animation ends, so the
     * next draw starts again at cell 1.
     */
    private int currentLuck = 0;
    /**
     * Last tick index the highlight reaches, taken from the draw reply. Because it is static, all
     * instances of the class share one value.
     */
    private static int step_num = 0;


    public static final int IMAGE_BG = 0;
    public static final int LUCK_DRAW = 1;
    private int[] luckResId = {R.drawable.luck_banner_one, R.drawable.luck_banner_two};

    /**
     * Image and caption pairs for the eight prize cells, in the order set by sqlitView; prize i
     * from the server fills entry i.
     */
    private List<RewardViewBean> rewardViewBeens;
    /**
     * Filled from the "all" reply. Each keeps its earlier value, null on first load, when that
     * reply has no data object.
     */
    private List<PriceBean> priceDatas;
    private List<PricePeopleBean> pricePeopleBeen;
    private List<String> rules;
    /**
     * Result of the last draw request. Its step count drives the animation, and the dialog shows
     * it when the animation ends.
     */
    private RewardBean rewardBean;
    private LuckDrawBean luckDrawBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck_draw);
        unbinder = ButterKnife.bind(this);

        // sqlitView must fill the cell list that setData reads when the "all" reply arrives; the
        // banner flip starts at once, without waiting for the network.
        sqlitView();
        startLuckBg();
        getDrawData(PRICE_INFO);
    }

    private void sqlitView() {
        rewardViewBeens = new ArrayList<>();
        rewardViewBeens.add(new RewardViewBean(priceOneImage, priceOneText));
        rewardViewBeens.add(new RewardViewBean(priceTwoImage, priceTwoText));
        rewardViewBeens.add(new RewardViewBean(priceThreeImage, priceThreeText));
        rewardViewBeens.add(new RewardViewBean(priceFourImage, priceFourText));
        rewardViewBeens.add(new RewardViewBean(priceFiveImage, priceFiveText));
        rewardViewBeens.add(new RewardViewBean(priceSixImage, priceSixText));
        rewardViewBeens.add(new RewardViewBean(priceSevenImage, priceSevenText));
        rewardViewBeens.add(new RewardViewBean(priceEightImage, priceEightText));
    }

    /**
     * Posts uid and tab to one endpoint, both for the first load and for a draw, with a 20-second
     * timeout and a progress dialog until the reply or failure. Only res 1 changes state; res 0
     * shows the server's msg as a toast, and any other value or bad JSON changes nothing.
     */
    private void getDrawData(final String type) {
        DialogUtil.getInstance().show(this, "正在加载...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", Constant.getUserId(this));
        params.put("tab", type);
        FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.START_DRAW, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
            }

            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                DialogUtil.getInstance().close();
                // The timer is null only after onDestroy, so a reply that arrives after the screen
                // is destroyed is dropped before it touches any views.
                if (timer == null) {
                    return;
                }
                try {
                    JSONObject jsonData = new JSONObject(o.toString());
                    if (jsonData.getInt("res") == 1) {
                        if (type.equals(START_DRAW)) {
                            rewardBean = JSON.parseObject(jsonData.toString(),
                                    new TypeReference<BaseResponse<RewardBean>>() {
                                    }).getData();
                            // The step count is stored before the animation starts, because the
                            // LUCK_DRAW tick compares against it from the first tick.
                            step_num = rewardBean.getStep();
                            startLuckDraw();
                            Util.setKeyWordColor(LuckDrawActivity.this, rewardBean.getNowtimes() + "次抽奖机会", rewardBean.getNowtimes() + "", leftRewardNum, R.style.luck_times_style);
                        } else if (type.equals(PRICE_INFO)) {
                            luckDrawBean = JSON.parseObject(jsonData.toString(),
                                    new TypeReference<BaseResponse<LuckDrawBean>>() {
                                    }).getData();
                            if (luckDrawBean != null) {
                                priceDatas = luckDrawBean.getList();
                                pricePeopleBeen = luckDrawBean.getMove_goods();
                                rules = luckDrawBean.getAct_rule();
                            }
                            // setData runs even when data is null; the list fields then keep their
                            // earlier values.
                            setData();
                        }
                    } else if (jsonData.getInt("res") == 0) {
                        Tool.showToast(LuckDrawActivity.this, jsonData.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both the back button and the start area route here. Start only requests a draw; the
     * animation begins when a reply with res 1 arrives.
     */
    @OnClick({R.id.back, R.id.start_luck_draw})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.start_luck_draw:
                getDrawData(START_DRAW);
                break;
        }
    }

    /**
     * Flips the banner at once and every 500 ms after that, until onDestroy cancels the timer.
     */
    private void startLuckBg() {
        luckBg = new TimerTask() {
            @Override
            public void run() {
                resultHandler.obtainMessage(IMAGE_BG).sendToTarget();
            }
        };
        timer.schedule(luckBg, 0, 500);
    }

    /**
     * Disables the start button for the whole animation and ticks every 100 ms from now. The
     * handler cancels only this task, not the timer, so the banner keeps flipping.
     */
    private void startLuckDraw() {
        starDraw.setEnabled(false);
        luckTask = new TimerTask() {
            @Override
            public void run() {
                resultHandler.obtainMessage(LUCK_DRAW).sendToTarget();
            }
        };
        timer.schedule(luckTask, 0, 100);
    }

    /**
     * Fills the screen from the fields set by the "all" reply, skipping each section whose data is
     * null or empty.
     */
    private void setData() {
        StringBuffer buffer = new StringBuffer();
        List<String> price_name = new ArrayList<>();
        // Builds one line of all winners, each as part1 plus part2 followed by six spaces, then
        // colors every part2 text with luck_light_style.
        if (pricePeopleBeen != null && pricePeopleBeen.size() != 0) {
            for (int i = 0; i < pricePeopleBeen.size(); i++) {
                buffer.append(pricePeopleBeen.get(i).getPart1() + pricePeopleBeen.get(i).getPart2() + "      ");
                price_name.add(pricePeopleBeen.get(i).getPart2());
            }
            Util.setKeyWordsColor(this, buffer.toString(), price_name, winningInfo, R.style.luck_light_style);
        }

        // A non-empty rules list must hold at least four entries, because indexes 0 to 3 are read;
        // entries past the fourth are not shown.
        if (rules != null && rules.size() != 0) {
            ruleOne.setText(rules.get(0));
            ruleTwo.setText(rules.get(1));
            ruleThree.setText(rules.get(2));
            ruleFour.setText(rules.get(3));
        }
        if (priceDatas != null) {
            // Prizes fill the cells only when there are eight or fewer; with nine or more, no cell
            // changes. With five prizes, cells one to five get an image and a name, and cells six
            // to eight keep their layout contents.
            if (rewardViewBeens.size() >= priceDatas.size()) {
                if (priceDatas != null && priceDatas.size() != 0) {
                    for (int i = 0; i < priceDatas.size(); i++) {
                        GlideUtil.getInstance().loadImageView(this, priceDatas.get(i).getImg(), rewardViewBeens.get(i).getPriceView());
                        rewardViewBeens.get(i).getPriceTextView().setText(priceDatas.get(i).getName());
                    }
                }
            }
        }
        if (luckDrawBean != null) {
            Util.setKeyWordColor(this, luckDrawBean.getNowtimes() + "次抽奖机会", luckDrawBean.getNowtimes() + "", leftRewardNum, R.style.luck_times_style);
        }
    }

    /**
     * Created on the activity's thread; it handles both timer ticks, so view updates happen there
     * and not on the Timer thread.
     */
    private Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IMAGE_BG:
                    // The index wraps before it is read, so with two images the background goes 0,
                    // 1, 0, 1 at 500 ms steps.
                    if (currentImage >= luckResId.length) {
                        currentImage = 0;
                    }
                    luckBanner.setBackgroundResource(luckResId[currentImage]);
                    currentImage += 1;
                    break;

                case LUCK_DRAW:
                    // Stop once the highlight has moved the number of steps the server chose
                    if (currentLuck > step_num) {
                        // The counter resets and the start button is re-enabled before the dialog
                        // opens, so another draw can follow.
                        currentLuck = 0;
                        starDraw.setEnabled(true);
                        luckTask.cancel();
                        if (rewardBean != null) {
                            new LuckDrawDialog(LuckDrawActivity.this, rewardBean).show();
                        }
                        return;
                    }

                    // Maps ticks 0, 1, 2 and so on to cells 1 to 8, then back to 1. With step_num
                    // 10, ticks 0 to 10 light cells 1 to 8, then 1, 2, 3; the next tick, with
                    // currentLuck at 11, stops on cell 3, which is 10 % 8 + 1, about 1.1 s after
                    // the start.
                    checkLuckStatus(currentLuck % 8 + 1);
                    currentLuck += 1;
                    break;
            }
        }
    };

    /**
     * The tasks are kept in fields so the handler can cancel the draw task on its own; luckBg is
     * never cancelled by itself.
     */
    private TimerTask luckTask;
    private TimerTask luckBg;

    /**
     * Marks the given cell, 1 to 8, by disabling it and enabling the other seven; any other value
     * changes nothing. Cell seven is the field named startLuckSeven.
     */
    private void checkLuckStatus(int position) {
        switch (position) {
            case 1:
                luckImageOne.setEnabled(false);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 2:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(false);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 3:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(false);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 4:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(false);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 5:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(false);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 6:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(false);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(true);
                break;
            case 7:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(false);
                luckImageEigth.setEnabled(true);
                break;
            case 8:
                luckImageOne.setEnabled(true);
                luckImageTwo.setEnabled(true);
                luckImageThree.setEnabled(true);
                luckImageFour.setEnabled(true);
                luckImageFive.setEnabled(true);
                luckImageSix.setEnabled(true);
                startLuckSeven.setEnabled(true);
                luckImageEigth.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops both tasks; nulling it is what getDrawData's callback checks.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        currentLuck = 0;
        unbinder.unbind();
    }
}
