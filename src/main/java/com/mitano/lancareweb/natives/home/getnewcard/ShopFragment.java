/*
 * Shows "mall" coupons in a paged list where a pull-down reloads and a pull-up fetches the next
 * page, and claims a coupon when the adapter reports a tap. getmyreceivecoupons sends type, page
 * and user id, then replaces or extends the list it shares with the adapter and advances page. A
 * claim goes through choice to getthiscoupon, which edits that entry in place. It then calls call
 * to reload page 1 and asks FrameActivity, when one exists, to refresh its own coupons. Separate
 * flags, set in onBefore and cleared in onAfter, drop a second list or claim request while one of
 * the same kind is pending.
 */
package com.mitano.lancareweb.natives.home.getnewcard;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseFragment;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.CouponEntity;
import com.mitano.lancareweb.natives.home.CouponDisplay;
import com.mitano.lancareweb.natives.home.getnewcard.adapter.GetNewCardAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.JsonCallback;
import com.http.MyAsyncHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment implements GetNewCardAdapter.GetCard, CouponDisplay.Callback {


    private View rootView;
    private PullToRefreshListView listView;
    private GetNewCardAdapter mGetNewCardAdapter;
    /**
     * Backs mGetNewCardAdapter directly, so edits become visible only after notifyDataSetChanged.
     */
    private ArrayList<CouponEntity> couponEntityArrayList;
    /**
     * Taken once in onCreateView and used for toasts, the user id and the adapter.
     */
    private Activity activityCache;
    private LinearLayout viewlistempty;

    /**
     * Sent as "type" with every list request to choose the coupon category.
     */
    private String type = "mall";
    /**
     * Next page to ask for. For example, after pages 1 and 2 have loaded it is 3. It stays put
     * when a page comes back empty and returns to 1 on a pull-down or in call.
     */
    private int page = 1;
    /**
     * True between onBefore and onAfter of a list request. getmyreceivecoupons returns immediately
     * while it is set.
     */
    private boolean getmyreceivecoupons_isrunning;
    private boolean getthiscoupon_isrunning;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_shop, null);
        activityCache = getActivity();
        initView();
        // Shows the refresh header; setRefreshing does not call the refresh listener, so the
        // first load is started here.
        listView.setRefreshing();
        getmyreceivecoupons();
        return rootView;
    }

    private void initView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_shop);
        // BOTH enables a pull from the top (reload) and from the bottom (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        couponEntityArrayList = new ArrayList<>();
        mGetNewCardAdapter = new GetNewCardAdapter(couponEntityArrayList, activityCache);
        mGetNewCardAdapter.setGc(this);
        // Registers this fragment as the adapter's CouponDisplay.Callback, which lets the adapter
        // side trigger call.
        mGetNewCardAdapter.setCallback(this);
        listView.setAdapter(mGetNewCardAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting again from page 1 makes the response clear the list before adding.
                page = 1;
                getmyreceivecoupons();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the stored page, which is already one past the last page loaded.
                getmyreceivecoupons();
            }
        });
        viewlistempty = (LinearLayout) rootView.findViewById(R.id.view_list_empty);
    }

    Gson gson = new Gson();

    /**
     * Fetches one page from MYRECEIVECOUPONS. res 1 with entries adds them to the list and
     * advances page. res 1 with an empty array clears the list if page is 1, then shows the empty
     * view and a no-more-coupons toast. res 2 toasts the server's "data" message, and any other
     * res shows a generic error toast.
     */
    private void getmyreceivecoupons() {
        if (getmyreceivecoupons_isrunning) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("pg", "" + page);
        map.put("uid", Constant.getUserId(activityCache));
        MyAsyncHttp.post(UrlManager.MYRECEIVECOUPONS, map, 1, new JsonCallback() {

            @Override
            public void onError(Exception e, int id) {
                Toast.makeText(activityCache, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.e("onResponse: ", "" + response.toString());
                try {
                    int res = response.getInt("res");
                    if (res == 1) {
                        JSONArray array = response.getJSONArray("data");
                        Log.e("onResponse: ", "" + array.length());
                        if (array.length() > 0) {
                            // Gson parses the "data" text into CouponEntity objects; the JSONArray
                            // above only supplies the length check.
                            ArrayList<CouponEntity> couponEntityArrayListTemp = gson.fromJson(response.getString("data"), new TypeToken<ArrayList<CouponEntity>>() {}.getType());
                            // The list is cleared when page 1 returns at least one entry. An
                            // empty first page clears it in the branch below.
                            if (page == 1) {
                                couponEntityArrayList.clear();
                            }
                            couponEntityArrayList.addAll(couponEntityArrayListTemp);
                            page++;
                        } else if (array.length() == 0) {
                            if (page == 1) {
                                couponEntityArrayList.clear();
                            }
                            // The empty view appears only while the adapter has no rows, so an
                            // empty later page keeps the earlier rows on screen.
                            listView.setEmptyView(viewlistempty);
                            Toast.makeText(activityCache, "没有更多优惠券了", Toast.LENGTH_SHORT).show();
                        }

                    } else if (res == 2) {
                        Toast.makeText(activityCache, response.getString("data"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activityCache, "未知错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // In finally so every response path refreshes the adapter, including a
                    // JSONException thrown partway through.
                    mGetNewCardAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBefore(int id) {
                getmyreceivecoupons_isrunning = true;
            }

            @Override
            public void onAfter(int id) {
                getmyreceivecoupons_isrunning = false;
                // Ends the refresh animation and lets the next pull start a load.
                listView.onRefreshComplete();
            }
        });
    }

    @Override
    public void choice(CouponEntity couponEntity) {

        // Adapter callback registered through setGc; passes the tapped coupon to getthiscoupon.
        getthiscoupon(couponEntity);
    }

    /**
     * Claims a coupon by posting its id and the user id to GETRECEIVECOUPON. The tapped entry is
     * edited directly, and the reload that follows replaces it with fresh data unless a list load
     * is already running.
     */
    private void getthiscoupon(final CouponEntity couponEntity) {

        if (getthiscoupon_isrunning) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", couponEntity.getId());
        map.put("uid", Constant.getUserId(activityCache));
        MyAsyncHttp.post(UrlManager.GETRECEIVECOUPON, map, 1, new JsonCallback() {
            @Override
            public void onError(Exception e, int id) {
                Toast.makeText(activityCache, "网络错误请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                Log.e("onResponse: ", response.toString());
                try {
                    int res = response.getInt("res");
                    if (res == 1) {
                        couponEntity.setRob("1");
                        // Quantity is a decimal string, so "5" is parsed, lowered to 4 and stored
                        // as "4".
                        couponEntity.setQuantity((Integer.valueOf(couponEntity.getQuantity())-1)+"");
                        mGetNewCardAdapter.notifyDataSetChanged();
                    } else if (res == 2) {
                        // res 2 sets quantity to "0" without marking the entry claimed.
                        couponEntity.setQuantity("0");
                        mGetNewCardAdapter.notifyDataSetChanged();
                    } else if (res == 3) {
                        // res 3 marks the entry claimed and leaves its quantity unchanged.
                        couponEntity.setRob("1");
                        mGetNewCardAdapter.notifyDataSetChanged();
                    }
                    // Runs for every res value and reloads from page 1. It is skipped if
                    // a list load is already running.
                    call();
                    // Called through the static FrameActivity._activity after the local entry has
                    // been updated; the doctor's app has no FrameActivity running.
                    if (FrameActivity._activity != null)
                        FrameActivity._activity.getCouponsPiazzaLook();
                    // Shown for every res value with the server's "data" text, including values
                    // the branches above ignore.
                    Toast.makeText(activityCache, response.getString("data"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(int id) {
                // Cleared in onAfter; a claim tap made in between is dropped.
                getthiscoupon_isrunning = true;
            }

            @Override
            public void onAfter(int id) {
                getthiscoupon_isrunning = false;
            }
        });
    }

    @Override
    public void call() {
        // Reloads from page 1. The call is ignored while a load is running.
        if (!getmyreceivecoupons_isrunning) {
            page = 1;
        }
        // getmyreceivecoupons checks the same flag, so during a load this returns at once with
        // page untouched. Otherwise page is 1 and the response replaces the list.
        getmyreceivecoupons();
    }
}
