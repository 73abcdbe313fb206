/*
 * Shows the full grid of home-menu shortcuts, lets the user reorder them by dragging, and opens
 * the screen each entry points to when tapped. The list comes from the shared HomeActivity._menu
 * if it is already filled, otherwise from a POST to the menu endpoint, which also replaces that
 * shared list. A drag swaps entries in the local list and turns on the "完成" button; pressing it
 * saves a link-to-position map and returns the reordered list to the caller. Taps are ignored
 * while a drag is pending, and onActivityResult routes scanner, album and child-screen results
 * onward.
 */
package com.mitano.lancareweb.natives.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import butterknife.BindView;

import com.android.scanner.CaptureActivity;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.ItemTouchHelperCallback;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.base.Toolbar;
import com.mitano.lancareweb.natives.MapActivity;
import com.mitano.lancareweb.natives.adapter.MyAdapter;
import com.mitano.lancareweb.natives.archives.ArchiveFrameActivity;
import com.mitano.lancareweb.natives.bloodpressure.InputBloodPressureActivity;
import com.mitano.lancareweb.natives.contract.SignContractSecondActivity;
import com.mitano.lancareweb.natives.dao.MenuEntity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.datastatistics.DataStatisticsActivity;
import com.mitano.lancareweb.natives.ddfaoamp.AppointCheckActivity;
import com.mitano.lancareweb.natives.ddfaoamp.DAMemberActivity;
import com.mitano.lancareweb.natives.ddfaoamp.DQueryRecordsActivity;
import com.mitano.lancareweb.natives.device.DeviceListActivity;
import com.mitano.lancareweb.natives.entity.HomeEntity;
import com.mitano.lancareweb.natives.familyserver.FamilySpaceActivity;
import com.mitano.lancareweb.natives.home.discovery.DiscoveryActivity;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.mine.MineQrCoderActivity;
import com.mitano.lancareweb.natives.pay.ScannerPayActivity;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.util.ActivityManagerUtils;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.util.StringUtils;
import com.mitano.lancareweb.util.Utils;
import com.google.gson.Gson;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;
import com.http.RetrofitHttp.HttpHelper;
import com.yolanda.nohttp.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AllMenuActivity extends BaseTitleActivity
                            implements View.OnClickListener,MyAdapter.ViewItemOnclickDrag {

    @BindView(R.id.drag_recycle)
    RecyclerView dragRecycle;
    @BindView(R.id.swip_refresh_layout)
    SwipeRefreshLayout swipRefreshLayout;
    /**
     * Image paths chosen in the album picker; reset before each picker launch and refilled from
     * the "select_result" extra on return.
     */
    public ArrayList<String> mSelectPath = new ArrayList<>();
    private static int CASE_CAMERA = 1988;
    /**
     * Never assigned here, so it holds the int default of 0, and that is the request code the
     * album picker is started with.
     */
    private static int SELECT_PICTURE;
    /**
     * Passed to the picker as "select_count_mode", and maxNum as "max_select_count", so at most 4
     * images can be picked at once.
     */
    int selectedMode = 1;
    int maxNum = 4;
    /**
     * Sent back as the "resultCode" extra when the edited order is returned, so the caller can
     * tell this result apart.
     */
    public static int EDIT_MENU_CODE = 1;
    /**
     * Backing list shared with MyAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps the same reference.
     */
    ArrayList<MenuEntity> menu = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * Set by the first accepted drag swap, then blocks item clicks until the activity finishes.
     */
    private boolean isDrag = false;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_menu_layout);
        // The contains check keeps this instance from being registered twice in the shared
        // activity list.
        if (!ActivityManagerUtils.activities.contains(this))
            ActivityManagerUtils.getInstance().addActivity(this);
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });

    }

    private void initView() {
        Utils.recordPoint(this,"更多");
        toolbar=getToolbar();
        toolbar.setTitle("更多");
        toolbar.setRightText("完成");
        toolbar.setRightLayoutEnable(false);
        toolbar.setRightBtnClickListener(this);
        // All three colours are the same resource, so the refresh spinner keeps a single colour.
        swipRefreshLayout.setColorSchemeResources(R.color.title_bar_color, R.color.title_bar_color,
                R.color.title_bar_color);
        swipRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMenu();
                // The request is asynchronous, so the spinner is stopped at once instead of when
                // the response arrives.
                swipRefreshLayout.setRefreshing(false);
            }
        });
        // Four columns; ItemTouchHelperCallback gets the adapter, which reports moves back through
        // swapDataPosition once setViewItemOnclickDrag registers this activity.
        GridLayoutManager manager = new GridLayoutManager(AllMenuActivity.this, 4);
        dragRecycle.setLayoutManager(manager);
        myAdapter = new MyAdapter(menu, this);
        dragRecycle.setAdapter(myAdapter);
        new ItemTouchHelper(new ItemTouchHelperCallback(myAdapter)).attachToRecyclerView(dragRecycle);
        myAdapter.setViewItemOnclickDrag(this);
        // Reuses the list HomeActivity already loaded and only fetches from the network when that
        // shared list is empty.
        if (HomeActivity._menu.size() > 0) {

            for (int i = 0; i < HomeActivity._menu.size(); i++) {
                // members do not see the first three entries
                if (Constant.getValue(this, "rank").equals("member") && i < 3) {
                    continue;
                }
                // Entries without a link are left out, so every row in menu has a link that
                // onClick and swapDataPosition can key on.
                if (HomeActivity._menu.get(i).getLink() != null) {
                    menu.add(HomeActivity._menu.get(i));
                }

            }

            // One full refresh after the copy loop is enough because rows are only added, never
            // moved.
            myAdapter.notifyDataSetChanged();
        } else
            getMenu();
    }

    @Override
    protected void responseNetExceptionClickEvent() {
        // Retry action of the network-error view reloads the menu.
        getMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the server whether to show the badge dot, and the local refresh redraws rows that
        // may have changed in child screens.
        getIsShowDot();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }

    }
    //设置参数

    public AjaxParamsHeaders getParams_2() {
        // Fields are put inside the checkAndRun callback; getMenu posts whatever this object holds
        // when it is returned.
        final AjaxParamsHeaders params = new AjaxParamsHeaders();
        checkAndRun(new Runnable() {
            @Override
            public void run() {
                params.put("uid", Constant.getUserId(AllMenuActivity.this));
                params.put("role", Constant.getValue(AllMenuActivity.this, "user_role"));
                params.put("rank", Constant.getValue(AllMenuActivity.this, "rank"));
                params.put("vip", Constant.getValue(AllMenuActivity.this, "vip"));
                params.put("did", Constant.getValue(AllMenuActivity.this, "family_doctor_id"));
                params.put("city", LCWebApplication.userInfo.getCityName());
                params.put("temp", "1");
                params.put("src", Constant.getMd5Src(AllMenuActivity.this));
                params.put("city_id_change", Constant.getValue(AllMenuActivity.this, "city_code"));
                params.put("ysApp", "android");
                params.put("isnew","1");

            }
        });

        return params;
    }
    //获取menu
    public void getMenu() {
        AjaxParamsHeaders params=getParams_2();
        final FinalHttp fh = new FinalHttp();
        // Sends the stored cookie and the app user-agent under two header names, with a 20-second
        // timeout.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.addHeader("HTTP_LANCAREAPP_AGENT",LCWebApplication.userAgentValue);
        fh.configTimeout(20000);
        fh.post(UrlManager.HOME_MENU, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                exceptionViewWorker.showNetException(AllMenuActivity.this);
                Tool.showToast(AllMenuActivity.this, "数据请求失败，请检查网络");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                exceptionViewWorker.hidenExceptionView();
                try {
                    // A non-empty response cookie is copied into the WebView CookieManager so
                    // pages opened in DisplayActivity share the session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.healthapp.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject myData = new JSONObject(t.toString());
                    Gson gson = new Gson();
                    // Only res == 1 updates the lists; any other value leaves the grid as it was
                    // and still hides the error view.
                    if (myData.getInt("res") == 1) {

                        HomeEntity homeEntity = gson.fromJson(myData.getString("data"), HomeEntity.class);
                        // Replaces the shared list so HomeActivity and later visits see the fresh
                        // menu.
                        HomeActivity._menu=homeEntity.getMenu();
                        menu.clear();
                        if (Constant.getValue(AllMenuActivity.this,"rank").equals("member")){
                            // Members lose the first three entries, matching the skip in initView;
                            // e.g. a menu of 10 gives subList(3, 10), 7 entries.
                            menu.addAll(homeEntity.getMenu().subList(3,homeEntity.getMenu().size()));
                        }else {
                            menu.addAll(homeEntity.getMenu());
                        }
                        // Walks backwards so removing index i does not shift entries that are
                        // still to be checked.
                        for (int i = menu.size() - 1; i >= 0; i--) {
                            if (menu.get(i).getLink() == null) {
                                menu.remove(i);
                            }
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is shown with the same error view as a network failure, but
                    // without the toast.
                    exceptionViewWorker.showNetException(AllMenuActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's right "完成" button is handled; it is enabled by the first drag.
        if (v.getId() == R.id.title_right_layout) {
            v.setVisibility(View.GONE);
            // Reuses the saved map object but clears it, so links no longer in the menu drop out
            // of the stored order.
            Map<String, Integer> map = Constant.getMap(this, Constant.order_map);
            if (map == null) {
                map = new ArrayMap<String, Integer>();
            }
            map.clear();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.get(i).getLink() != null) {
                    // Stores each link with its current index, e.g. an entry dragged to the front
                    // is saved as link -> 0.
                    map.put(menu.get(i).getLink(), i);
                }
            }
            Constant.putMap(this, Constant.order_map, map);
            Intent intent = new Intent();
            // The whole reordered list goes back to the caller with RESULT_OK, and this screen
            // closes.
            intent.putExtra("menu", menu);
            intent.putExtra("resultCode", EDIT_MENU_CODE);
            setResult(RESULT_OK, intent);
            finish();
            isDrag = false;


        }
    }

    @Override
    public void OnItemclick(int position, View view) {
        // Once any item has been dragged, taps do nothing until the user confirms with "完成".
        if (isDrag) {
            return;
        } else{
            // Entries are matched by display name for the map and contract cases and by link text
            // for the rest; the first match wins.
            if (menu.get(position).getName().equals("附近医院")){
                // Only the first element of the location status array is passed on as the
                // location.
                String[] locationStatus = Constant.getLocationStatus(this.getApplicationContext());
                String location = locationStatus[0];
                Logger.i("go " +new Gson().toJson(locationStatus));
                // Map type 2 here and 1 for the clinic entry choose what MapActivity shows.
                MapActivity.start(this,2,location);
            }else if (menu.get(position).getName().equals("附近诊所")){
                String[] locationStatus = Constant.getLocationStatus(this.getApplicationContext());
                String location = locationStatus[0];
                Logger.i("go " +new Gson().toJson(locationStatus));
                MapActivity.start(this,1,location);
            }else if (menu.get(position).getLink().equals("扫一扫")) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, CaptureActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 // Request code 19 routes the scanned text through onActivityResult's QR handling.
                 startActivityForResult(mIntent, 19);
        }else if (menu.get(position).getLink().equals("上传档案")) {
            openAlbum(view);
        } else if (menu.get(position).getLink().equals("支付")) {
            Intent intent = new Intent();
            intent.setClass(this, MineWalletActivity.class);
            startActivity(intent);
        } else if (menu.get(position).getLink().equals("卡券")) {
            // Request code 18: when this child returns RESULT_OK, onActivityResult also closes
            // this screen with RESULT_OK.
            startActivityForResult(new Intent(this, ReceiveFrameActivity.class), 18);
        } else if (menu.get(position).getLink().equals("我的档案")) {
            startActivity(new Intent(this, ArchiveFrameActivity.class));
        } else if (menu.get(position).getLink().equals("设备管理")) {
            startActivity(new Intent(this, DeviceListActivity.class).putExtra("uid", Constant.getUserId(this)));
        } else if (menu.get(position).getLink().equals("发现")) {
            startActivityForResult(new Intent(this, DiscoveryActivity.class), 18);
        } else if (menu.get(position).getLink().equals("录入血压")) {
            startActivity(new Intent(this, InputBloodPressureActivity.class));
        } else if (menu.get(position).getName().equals("线上签约")) {
            startActivity(new Intent(this, SignContractSecondActivity.class).putExtra("isOpen", "1").putExtra("op",1));
        } else if (menu.get(position).getLink().equals("数据统计")) {
            startActivity(new Intent(this, DataStatisticsActivity.class));
        }else if (menu.get(position).getLink().equals("家庭空间")) {
        startActivity(new Intent(this, FamilySpaceActivity.class));
        }  else if (menu.get(position).getLink().equals("预约挂号")) {
                startActivity(new Intent(this, AppointmentActivity.class)
                        .putExtra("perfect",menu.get(position).getPerfect())
                        .putExtra("alias",menu.get(position).getAlias())

                );
                Utils.recordPoint(this,"预约挂号");
            } else if (menu.get(position).getLink().equals("约跑")) {
                startActivity(new Intent(this, AboutRunActivity.class));
                Utils.recordPoint(this,"约跑");
            } else if (menu.get(position).getLink().equals("挂号记录")){
                startActivity(new Intent(this, RegisteredRecordActivity.class));
                Utils.recordPoint(this,"挂号记录");
            }else {
            // Any entry not matched above is treated as a web page, and its link is loaded as a
            // URL in DisplayActivity.
            startActivity(new Intent(this, DisplayActivity.class).putExtra("url", menu.get(position).getLink()));

        }
            // Opening "发现" clears the new-content flag and refreshes the grid so the row redraws
            // without its marker.
            if ("发现".equals(menu.get(position).getLink())) {
                Constant.isNewActivity = false;
                myAdapter.notifyDataSetChanged();
            }
    }}

    @Override
    public void swapDataPosition(int fromPosition, int toPosition) {
        // Called from the drag helper with adapter positions, which match indices in menu because
        // the adapter shares this list.
        MenuEntity item_from = menu.get(fromPosition);
        MenuEntity item_to = menu.get(toPosition);
        // A move that involves an entry without a link is refused: both rows are redrawn in place
        // and nothing changes.
        if (item_from.getLink() == null || item_to.getLink() == null) {
            myAdapter.notifyItemChanged(toPosition);
            myAdapter.notifyItemChanged(fromPosition);
            return;
        }
        // The two entries exchange their order values, while the list itself moves the dragged
        // entry instead of swapping it.
        int order = item_from.getOrder();
        item_from.setOrder(item_to.getOrder());
        item_to.setOrder(order);
        // Adjacent swaps shift the dragged item one step at a time; moving from 1 to 3 in
        // [a,b,c,d] gives [a,c,d,b], so b and c do not just trade places.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(menu, i, i + 1);
            }
        } else if (fromPosition > toPosition) {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(menu, i, i - 1);
            }
        }
        // Tells the RecyclerView about the single move so it animates it instead of redrawing the
        // whole grid.
        myAdapter.notifyItemMoved(fromPosition, toPosition);
        toolbar.setRightLayoutEnable(true);
        isDrag = true;

    }
    private void jump2DDFAP(){

        // A loading dialog is shown before the request and closed in the success callback.
        DialogUtil.getInstance().show(this,getString(R.string.str_dialog_body));
        String userId= Constant.getValue(this,"user_id");
        if (TextUtils.isEmpty(userId)) return;
        HttpHelper.getJsonService().getUserRole(userId).enqueue(new ResultCallBack<Integer>() {
            @Override
            public void onSuccess(Integer type) {
                DialogUtil.getInstance().close();
                // The role returned by the server is stored as "userType" before choosing a
                // screen: 1 opens DAMemberActivity, 2 and 4 open DQueryRecordsActivity, 3 opens
                // the doctor check screen, and any other value opens nothing.
                Constant.editSharedPreferences("userType", type.intValue(),getApplicationContext());
                switch (type){
                    case 1:
                        startActivity(new Intent(AllMenuActivity.this,DAMemberActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(AllMenuActivity.this,DQueryRecordsActivity.class));
                        break;
                    case 3:
                        AppointCheckActivity.startAppointCheckFormDoctor(AllMenuActivity.this);
                        break;
                    case 4:
                        startActivity(new Intent(AllMenuActivity.this,DQueryRecordsActivity.class));
                        break;
                }
                Utils.recordPoint(AllMenuActivity.this,"DDFAO/AMP");
            }
        });
    }
    public void openAlbum(View v) {
        // A fresh empty list is made here, so the "default_list" branch below is never taken from
        // this method.
        mSelectPath = new ArrayList<>();
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", maxNum);
        // 选择模式
        intent.putExtra("select_count_mode", selectedMode);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        // The selection comes back in onActivityResult under request code SELECT_PICTURE.
        startActivityForResult(intent, SELECT_PICTURE);
    }


    //扫码支付
    private boolean tianyuScannerPay(String str) {
        try {
            // The text must contain both "SP_" and "LK"; anything else is rejected before
            // splitting.
            if (StringUtils.isEmpty(str) || str.indexOf("SP_") == -1 || str.indexOf("LK") == -1) {
                return false;
            }
            // Needs at least four "_"-separated parts with part 1 equal to the fixed code and part
            // 2 equal to "1"; e.g. "SP_198681_1_LK" gives 4 parts and returns true,
            // "SP_198681_0_LK" returns false.
            String strs[] = str.split("_");
            if (strs != null && strs.length > 3) {
                String shouKuan = strs[1];
                String zhuangtai = strs[2];
                if (!StringUtils.isEmpty(shouKuan)
                        && ("198681".equals(shouKuan))
                        && ("1".equals(zhuangtai))
                        && !StringUtils.isEmpty(strs[2])) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception while parsing counts as not a payment code.
            e.printStackTrace();
        }
        return false;
    }

    private void getIsShowDot() {
        // The request is sent with an empty parameter map.
        Map<String, String> map=new HashMap<>();

        MyAsyncHttp.post(UrlManager.IS_SHOW_DOT_URL, map, true, 111, new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, int id) {
                Log.d("dd","### getIsShowDot = "+response.toString());
                try {

                    if(response.getInt("res") == 1){
                        // A positive count sets the flag to "0" and zero or less sets it to "1";
                        // the adapter is redrawn either way so the dot follows the new value.
                        if(response.getInt("data")>0){
                            Constant.IS_SHOW_DOT = "0";
                        }else{
                            Constant.IS_SHOW_DOT = "1";
                        }

                    }

                    if(myAdapter != null){
                        myAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(int id) {

            }

            @Override
            public void onAfter(int id) {

            }

            @Override
            public void onError(Exception e, int id) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanner result: member codes open the member QR screen, payment codes open
        // ScannerPayActivity, and anything else is opened as a web page.
        if (requestCode == 19) {// 19 //扫码支付//扫一扫
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                try {
                    String url = bundle.getString("result");
                    // The member prefix is stripped, so "lancare_member_123" opens the QR screen
                    // with userId "123".
                    if (url.contains("lancare_member_")) {
                        Intent intent1 = new Intent(this, MineQrCoderActivity.class);
                        intent1.putExtra("op", 2);
                        intent1.putExtra("userId", url.replaceAll("lancare_member_", ""));
                        startActivity(intent1);
                    } else {
                        Log.e("healthapp", url);
                        if (tianyuScannerPay(url)){
                            startActivity(new Intent(this, ScannerPayActivity.class).putExtra("url", url));
                        }else {
                            // Unmatched scan text is appended to the site's scan path and loaded
                            // in DisplayActivity.
                            url = "https://m.healthapp.example/qrcode/scan/url:" + url;
                            startActivity(new Intent(this, DisplayActivity.class).putExtra("url", url));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "不支持此类二维码。", Toast.LENGTH_LONG).show();
                }
            }
        } else {

            if (resultCode == RESULT_OK) {
                if (requestCode == CASE_CAMERA) {
                    // 返回的数据
                    mSelectPath = data
                            .getStringArrayListExtra("select_result");
                    startActivity(new Intent(this, UploadArchivesActivity.class).putStringArrayListExtra("array", mSelectPath));
                } else if (requestCode == SELECT_PICTURE) {
                    mSelectPath = data
                            .getStringArrayListExtra("select_result");
                    // An empty selection does not open the upload screen, but the camera branch
                    // above forwards whatever list it gets.
                    if (mSelectPath.size() > 0) {
                        startActivity(new Intent(this, UploadArchivesActivity.class).putStringArrayListExtra("array", mSelectPath));
                    }
                } else if (requestCode == 18) {
                    // A RESULT_OK from the coupon or discovery screen is passed on to this
                    // screen's caller, and this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the drag flag so click handling starts unblocked.
        isDrag = false;
    }
}
