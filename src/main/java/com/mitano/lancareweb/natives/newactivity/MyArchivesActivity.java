/*
 * Shows the user's archive groups in a pull-to-refresh list, filling it first from ArchivesCache
 * and then replacing it with the network result. initView must run before initCache, because the
 * cache path fills the adapter and starts the refresh indicator. A title-bar button opens an image
 * picker and passes the chosen paths on to UploadArchivesActivity, and a call row opens a dialog
 * that dials a number. On destroy, the adapter's current contents are written back to the cache,
 * the pending request is cancelled and the call dialog is released.
 */
package com.mitano.lancareweb.natives.newactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.IntentUtil;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseTitleActivity;
import com.mitano.lancareweb.dialog.CallDialog;
import com.mitano.lancareweb.natives.home.UploadArchivesActivity;
import com.mitano.lancareweb.natives.newadapter.MyArchivesAdapter;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;
import com.mitano.lancareweb.natives.newbean.ArchivesGroupResult;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.album.MultiImageSelectorActivity;
import com.mitano.lancareweb.simplecache.ArchivesCache;
import com.mitano.lancareweb.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.http.RetrofitHttp.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyArchivesActivity extends BaseTitleActivity {

    private PullToRefreshListView myarchives_list;
    private MyArchivesAdapter adapter;
    /**
     * Holds the latest request so onDestroy can cancel it; each getNetInfo call overwrites it, so
     * only the newest call can be cancelled.
     */
    private Call<ArchivesGroupResult> call;
    private CallDialog callDialog;
    private RelativeLayout myarchives_call;
    private ArchivesCache archivesCache;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyArchivesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myarchives_layout);
        initTitle();
        initView();
        initCache();
        Utils.recordPoint(this, "我的档案");
    }

    private void initCache() {
        archivesCache = new ArchivesCache();
        List<ArchivesGroupBean> list = archivesCache.getCacheData(this);
        // Cached archives appear at once and are then refreshed quietly. With no cache,
        // setRefreshing shows the indicator while getNetInfo loads.
        if (list != null && list.size() != 0) {
            set2List(list);
            getNetInfo();
        } else {
            myarchives_list.setRefreshing();
            getNetInfo();
        }
    }

    private void initTitle() {
        setTitle(getString(R.string.my_archives));
        getToolbar().setRightText(getString(R.string.my_archives_up));
        getToolbar().setRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectPath = new ArrayList<>();
                Intent intent = new Intent(MyArchivesActivity.this, MultiImageSelectorActivity.class);
                // The picker gets the camera option, at most maxNum (4) selections and mode
                // selectedMode (1), and its result comes back under request code SELECT_PICTURE
                // (0).
                intent.putExtra("show_camera", true);
                intent.putExtra("max_select_count", maxNum);
                intent.putExtra("select_count_mode", selectedMode);
                // 默认选择
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    intent.putExtra("default_list", mSelectPath);
                }
                startActivityForResult(intent, SELECT_PICTURE);
            }
        });
    }
    /**
     * Holds the paths from the last picker result; maxNum and selectedMode set the picker's limit
     * and mode.
     */
    private ArrayList<String> mSelectPath;
    int maxNum = 4;
    int selectedMode = 1;
    private int SELECT_PICTURE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for SELECT_PICTURE is handled; the select_result list is
        // forwarded as the array extra, and an empty selection opens nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath.size() > 0) {
                    startActivity(new Intent(this,UploadArchivesActivity.class).putStringArrayListExtra("array",mSelectPath));
                }
            }
        }
    }

    private void initView() {
        myarchives_call = (RelativeLayout) findViewById(R.id.myarchives_call);
        myarchives_list = (PullToRefreshListView) findViewById(R.id.myarchives_list);
        // The adapter starts with an empty list, and set2List later swaps in cached or downloaded
        // groups.
        adapter = new MyArchivesAdapter(new ArrayList<ArchivesGroupBean>(), this);
        myarchives_list.getRefreshableView().setAdapter(adapter);
        // PULL_FROM_START allows pull-down refresh only, and scrolling is blocked while a refresh
        // is running.
        myarchives_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        myarchives_list.setDisableScrollingWhileRefreshing(true);
        myarchives_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNetInfo();
            }
        });
        myarchives_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDo();
            }
        });

    }

    private void set2List(List<ArchivesGroupBean> personList) {
        // Null or empty lists are ignored, so a refresh that returns no groups keeps the old rows,
        // and therefore the cache saved on destroy, unchanged.
        if (personList == null || personList.size() == 0) {
            return;
        }
        adapter.setList(personList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Serves the first load and every pull-down refresh. The indicator is stopped on any outcome,
     * and rows change only for a successful HTTP response whose body passes checkResult.
     */
    private void getNetInfo() {
        call = HttpHelper.getJsonService().getMyArchives(Constant.getUserId(this));
        call.enqueue(new Callback<ArchivesGroupResult>() {
            @Override
            public void onResponse(Call<ArchivesGroupResult> call, Response<ArchivesGroupResult> response) {
                stopListRefreshing();
                if (response.isSuccessful()) {
                    ArchivesGroupResult result = response.body();
                    if (checkResult(result)) {
                        set2List(result.getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<ArchivesGroupResult> call, Throwable t) {
                stopListRefreshing();
            }
        });
    }

    private void stopListRefreshing() {
        myarchives_list.onRefreshComplete();
    }

    /**
     * Overridden with an empty body, so this screen does nothing for that event.
     */
    @Override
    protected void responseNetExceptionClickEvent() {

    }

    /**
     * Saves whatever the adapter holds at that moment, cached or freshly loaded, so initCache can
     * show it right away on the next visit.
     */
    private void setCacheIn() {
        if (adapter == null) {
            return;
        }
        if (adapter.getList() != null) {
            archivesCache.setCacheData(this, adapter.getList());
        }
    }

    /**
     * A new CallDialog is built on each click; confirm dials the number in R.string.phone and
     * cancel does nothing.
     */
    private void callDo() {
        callDialog = new CallDialog(this, new CallDialog.CallListener() {
            @Override
            public void confirm() {
                IntentUtil.callPhone(MyArchivesActivity.this, getString(R.string.phone));
            }

            @Override
            public void cancel() {
            }
        });
        callDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The cache is written before super.onDestroy, while the adapter still holds the latest
        // list.
        setCacheIn();
        if (call != null) {
            call.cancel();
        }
        if (callDialog != null) {
            callDialog.onDestory();
        }
        super.onDestroy();
    }
}
