/*
 * Shows the pharmacy home screen: a header of banners, departments and medicines above a
 * two-column grid of medicine cards, under a title bar of shortcut buttons. onCreate binds the
 * views, fills the header from the fixed lists the make* methods build, then calls
 * setRecommendData to set up the adapter, the grid and a load-more listener that appends eight
 * more cards after 2000 ms. A scroll listener switches the title background, and card taps and the
 * cart button open DisplayActivity with a URL. The scan button starts CaptureActivity, and
 * onActivityResult passes its result on to PharmacyScreenActivity.
 */
package com.mitano.lancareweb.natives.pharmacy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.scanner.CaptureActivity;
import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.entity.BannerEntity;
import com.mitano.lancareweb.natives.pharmacy.adapter.RecommendAdapter;
import com.mitano.lancareweb.natives.pharmacy.bean.DepartBean;
import com.mitano.lancareweb.natives.pharmacy.bean.MedicineBean;
import com.mitano.lancareweb.natives.pharmacy.view.PharmacyMainHeader;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.recyclerview.DividerGridItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on BaseActivity for setTranslucentStatus and showPhonePrompt.
 */
public class PharmacyMainActivity extends BaseActivity {

    /**
     * Both bound fields stay null until ButterKnife.bind runs in onCreate, and unbinding in
     * onDestroy sets them back to null.
     */
    @BindView(R.id.recommend_list)
    PullToRefreshRecyclerView recommendList;
    @BindView(R.id.title)
    LinearLayout title;
    private Unbinder unbinder;

    /**
     * Each of these three fields holds the list its make* method built last, because every call
     * replaces it with a new list.
     */
    private List<DepartBean> departBeans;
    private List<MedicineBean> medicineBeans;
    private List<BannerEntity> bannerEntities;

    private RecommendAdapter recommendAdapter;
    private PharmacyMainHeader header;
    /**
     * Reset to 1 on refresh and in onDestroy, and raised by one on each load-more;
     * makeMedicineData takes no page, so every load appends the same eight entries.
     */
    private int currentPage = 1;
    private static final int PULL_UP = 0;
    private static final int PULL_DOWN = 1;
    /**
     * Records the direction of the last list gesture: PULL_DOWN for refresh, PULL_UP for load
     * more.
     */
    private int pull_status = PULL_DOWN;
    /**
     * Opened in DisplayActivity by the shop_car button.
     */
    private static final String SHOP_CAR_URL = "https://m.shop.example/otc/favor_list";

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(this, true, 0);
        setContentView(R.layout.activity_pharmacy_main);
        // Must run before anything touches recommendList or title.
        unbinder = ButterKnife.bind(this);
        // The header is built before setRecommendData because that method adds it to the list as
        // its header view.
        header = new PharmacyMainHeader(this);
        // makeMedicineData runs twice, so the header and the grid get separate lists; afterwards
        // the medicineBeans field points to the grid's list.
        header.setRusyData(makeMedicineData());
        header.setDepartData(makeDepartData());
        header.setBannerData(makeBannerData());
        setRecommendData(makeMedicineData());
        // Scroll events drive the title background change in onScrollListener.
        recommendList.addOnScrollListener(onScrollListener);
    }

    /**
     * 获取轮播图Data
     */
    private List<BannerEntity> makeBannerData() {
        // Three fixed entries; the third has an empty link.
        bannerEntities = new ArrayList<>();
        BannerEntity bannerEntity = new BannerEntity();
        bannerEntity.setImg("http://m.shop.example/i/adverts/1525224643384913.png");
        bannerEntity.setLink("http://m.shop.example/activity/thirdparty-rob");
        bannerEntities.add(bannerEntity);
        BannerEntity bannerEntity1 = new BannerEntity();
        bannerEntity1.setImg("http://m.shop.example/i/adverts/1526975686390450.png");
        bannerEntity1.setLink("https://mp.weixin.qq.com/s?__biz=EXAMPLE==&mid=0&idx=1&sn=example#rd");
        bannerEntities.add(bannerEntity1);
        BannerEntity bannerEntity2 = new BannerEntity();
        bannerEntity2.setImg("http://m.shop.example/i/adverts/bannercover.png?v=001");
        bannerEntity2.setLink("");
        bannerEntities.add(bannerEntity2);
        return bannerEntities;
    }

    /**
     * 造测试数据 (科室信息)
     */
    private List<DepartBean> makeDepartData() {
        departBeans = new ArrayList<>();
        // Twelve entries labelled with their index 0 to 11; all share one link and an empty image
        // URL.
        for (int i = 0; i < 12; i++) {
            DepartBean bean = new DepartBean();
            bean.setDepartImgUrl("");
            bean.setDepartText("外科" + i);
            bean.setLinkUrl("http://m.shop.example/activity/thirdparty-rob");
            departBeans.add(bean);
        }
        return departBeans;
    }

    /**
     * 造测试数据(药品信息)
     */
    private List<MedicineBean> makeMedicineData() {
        medicineBeans = new ArrayList<>();
        // Eight entries: indexes 0, 1 and 2 each get their own name, image and link, and indexes 3
        // to 7 share a fourth variant, so five cards differ only by the index that starts the
        // intro.
        for (int i = 0; i < 8; i++) {
            if (i == 0) {
                MedicineBean bean = new MedicineBean();
                bean.setName("測試1");
                bean.setImgurl("https://img.shop.example/i/goods/1525750260642658.png");
                bean.setIs_otc("1");
                bean.setIntro(i + "氨咖黄敏胶囊氨" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊");
                bean.setActivity_type_pic("http://m.shop.example/themes/simplicity/images/pharmacy_activity_type.png");
                bean.setPrice("26.8");
                bean.setActivity_type(0);
                bean.setLinks("http://m.shop.example/otc/detail/gid:282164");
                medicineBeans.add(bean);
            } else if (i == 1) {
                MedicineBean bean = new MedicineBean();
                bean.setName("测试2");
                bean.setImgurl("https://img.shop.example/i/goods/1525765246313033.png");
                bean.setLinks("http://m.shop.example/otc/detail/gid:282056");
                bean.setIntro(i + "氨咖黄敏胶囊氨" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊");
                bean.setIs_otc("2");
                bean.setPrice("26.8");
                bean.setActivity_type(0);
                bean.setActivity_type_pic("http://m.shop.example/themes/simplicity/images/pharmacy_activity_type.png");
                medicineBeans.add(bean);
            } else if (i == 2) {
                MedicineBean bean = new MedicineBean();
                bean.setName("对乙酰氨基酚片" + "对乙酰氨基酚片" + "对乙酰氨基酚片" + "对乙酰氨基酚片" + "对乙酰氨基酚片" + "对乙酰氨基酚片" + "对乙酰氨基酚片" + "对乙酰氨基酚片" + "对乙酰氨基酚片" + "对乙酰氨基酚片");
                bean.setImgurl("https://img.shop.example/i/goods/1525765150342037.png");
                bean.setLinks("http://m.shop.example/otc/detail/gid:282060");
                bean.setIs_otc("2");
                bean.setIntro(i + "氨咖黄敏胶囊氨" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊");
                bean.setPrice("26.8");
                bean.setActivity_type(1);
                bean.setActivity_type_pic("http://m.shop.example/themes/simplicity/images/pharmacy_activity_type.png");
                medicineBeans.add(bean);
            } else {
                MedicineBean bean = new MedicineBean();
                bean.setName("清火栀麦片");
                bean.setImgurl("https://img.shop.example/i/goods/1524733309400416.png");
                bean.setLinks("http://m.shop.example/otc/detail/gid:282507");
                bean.setIntro(i + "氨咖黄敏胶囊氨" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊" + "氨咖黄敏胶囊");
                bean.setIs_otc("1");
                bean.setPrice("5.02");
                bean.setActivity_type(1);
                bean.setActivity_type_pic("http://m.shop.example/themes/simplicity/images/pharmacy_activity_type.png");
                medicineBeans.add(bean);
            }
        }
        return medicineBeans;
    }

    /**
     * 为RecommendList填充数据
     */
    private void setRecommendData(final List<MedicineBean> medicineBeans) {
        // The adapter works on the list passed in here, and load-more appends to that same list,
        // so notifyDataSetChanged is enough to show the new rows.
        recommendAdapter = new RecommendAdapter(this, medicineBeans, R.layout.item_recommend, new RecommendAdapter.OnItemClickLitener() {
            @Override
            public void onMoreClick(MedicineBean item, int position) {
                // Records which card's more control was pressed, then asks the adapter to redraw
                // through updateData.
                recommendAdapter.setCurrentPostion(position);
                recommendAdapter.updateData();
            }

            @Override
            public void onItemClick(MedicineBean item) {
                // A tap on a card whose link is null or empty does nothing.
                if (!TextUtils.isEmpty(item.getLinks())) {
                    jumpToWebView(item.getLinks());
                }
            }
        });
        recommendList.addHeaderView(header);
        recommendList.setItemAnimator(new DefaultItemAnimator());
        // Two columns, vertical, not reversed.
        recommendList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        recommendList.addItemDecoration(new DividerGridItemDecoration(10, 10));
        recommendList.setAdapter(recommendAdapter);
        recommendList.setPullRefreshEnabled(false);
        recommendList.setLoadingMoreEnabled(true);
        recommendList.displayLastRefreshTime(false);
        recommendList.setPullToRefreshListener(new PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the paging state but reloads nothing, so the list content stays as it is.
                currentPage = 1;
                pull_status = PULL_DOWN;
            }

            @Override
            public void onLoadMore() {
                // Example: starting on page 1 with 8 cards, the first load-more moves to page 2
                // and, 2000 ms later, the list holds 16 cards; the second moves to page 3 with 24.
                currentPage++;
                pull_status = PULL_UP;
                recommendList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unbinding in onDestroy sets recommendList to null, so if the activity
                        // was destroyed during the delay the task stops here.
                        if (recommendList == null) {
                            return;
                        }
                        // Here medicineBeans is the parameter, which is the adapter's list, not
                        // the field; makeMedicineData points the field at a fresh list whose
                        // entries are appended here.
                        medicineBeans.addAll(makeMedicineData());
                        recommendAdapter.notifyDataSetChanged();
                        // Ends the loading state that onLoadMore started.
                        recommendList.setLoadMoreComplete();
                    }
                }, 2000);
            }
        });
    }

    /**
     * 跳转到DisplayActivity
     */
    private void jumpToWebView(String url) {
        // DisplayActivity gets the target under the extra key url.
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * One handler serves nine title and shortcut views; the binding class attaches it with
     * debounced listeners.
     */
    @OnClick({R.id.back, R.id.main, R.id.discount, R.id.voice, R.id.shop_car,
            R.id.mine, R.id.scan, R.id.ask_doc, R.id.pharmacy_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.main:
                // main and mine both ask FrameActivity._activity to select a tab, then close this
                // screen.
                FrameActivity._activity.selectTab(
                        R.id.radio_main);
                finish();
                break;
            // discount has no action.
            case R.id.discount:
                break;
            case R.id.voice:
                Intent intent1 = new Intent();
                intent1.setClass(PharmacyMainActivity.this, IntelligentPharmacyActivity.class);
                startActivity(intent1);
                break;
            case R.id.ask_doc:
                // A missing doctor name means no family doctor is set, and showPhonePrompt runs
                // instead; the uid is read but used only when a name is present.
                String doctor_name = Constant.getValue(PharmacyMainActivity.this, "family_doctor_name");
                String doctor_uid = Constant.getValue(PharmacyMainActivity.this, "family_doctor_id");
                if (TextUtils.isEmpty(doctor_name)) {
                    showPhonePrompt();
                } else {
                    // Opens the chat with session type 1 and the doctor's uid and name.
                    startActivity(new Intent(PharmacyMainActivity.this, NewRcsttChatRoomActivity.class)
                            .putExtra("uid", doctor_uid).putExtra("sessiontype", 1).putExtra("userName", doctor_name));
                }
                break;
            case R.id.mine:
                FrameActivity._activity.selectTab(
                        R.id.radio_mine);
                finish();
                break;
            case R.id.shop_car:
                jumpToWebView(SHOP_CAR_URL);
                break;
            case R.id.scan:
                Intent intent = new Intent();
                intent.setClass(
                        PharmacyMainActivity.this,
                        CaptureActivity.class);
                intent.putExtra(
                        "pharmacy",
                        "form_pharmacy");
                // With FLAG_ACTIVITY_CLEAR_TOP, a CaptureActivity already in the task is reused
                // and any activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 19 is matched in onActivityResult.
                startActivityForResult(intent, 19);
                break;
            case R.id.pharmacy_search:
                startActivity(new Intent(PharmacyMainActivity.this, PharmacySearchActivity.class));
                break;
        }
    }

    /**
     * 监听滑动
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Every scroll step calls resetLastData(true) on the adapter once it exists.
            if (recommendAdapter != null) {
                recommendAdapter.resetLastData(true);
            }
            // getChildAt(0) is the topmost attached row. Example: at rest the header's top is 0
            // and the title stays transparent; after scrolling 40 px its top is -40 and the title
            // turns translucent white.
            if (recyclerView.getChildAt(0).getTop() == 0) {
                setTitleChanged(false);
            } else {
                setTitleChanged(true);
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Acts only on the scan request code 19, and only when the scan returned RESULT_OK.
        if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                // 获取返回值
                Bundle bundle = data.getExtras();
                try {
                    // The text stored under the key result is passed on unchanged as scan_result.
                    String scanResultStr = bundle.getString("result");
                    Intent intent = new Intent(this, PharmacyScreenActivity.class);
                    intent.putExtra("scan_result", scanResultStr);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * 标题改变
     */
    private void setTitleChanged(boolean isChanged) {
        // Both branches apply the same status bar setting; only the title background color
        // differs.
        if (isChanged) {
            setTranslucentStatus(this, true, 0);
            title.setBackgroundColor(getResources().getColor(R.color.transparent_white));
        } else {
            setTranslucentStatus(this, true, 0);
            title.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls recommendList and title and removes the click listeners, which is what
        // the delayed load-more task checks for.
        unbinder.unbind();
        header.onDestory();
        currentPage = 1;
        pull_status = PULL_DOWN;
    }
}
