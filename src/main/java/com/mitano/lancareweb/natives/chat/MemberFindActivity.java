/*
 * Searches one group's members in the local chat database, matching the query string against both
 * name and mobile. The results are shown through an inner adapter over the same list. Tapping a
 * row requests that user's profile over HTTP: a result code of 1 opens AssociatorActivity with the
 * data, and any other code shows the server message.
 */
package com.mitano.lancareweb.natives.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.BaseInitActivity;
import com.mitano.lancareweb.natives.entity.AssociatorEntity;
import com.mitano.lancareweb.natives.entity.GroupMemberEntity;
import com.mitano.lancareweb.natives.http.HttpResult;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.ChatDBAdapter;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.CircularImage;
import com.http.RetrofitHttp.HttpHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MemberFind Activity
 *
 */
public class MemberFindActivity extends BaseInitActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Intent extra key for the group whose members are searched.
     */
    public static final String MEMBER_GROUP_ID = "MEMBER_GROUP_ID";
    /**
     * Intent extra key for the search text; a missing or empty value becomes "".
     */
    public static final String QUERY_STR = "QUERY_STR";
    private String mUserId;
    private String mGroupId;
    private String mQueryStr;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.img_nonoresult)
    ImageView img_nonoresult;
    private LinearLayout backButton;

    private List<GroupMemberEntity> memberLists = new ArrayList<>();
    private MemberFindAdapter memberFindAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_find);
        // The back button is looked up by hand rather than bound.
        backButton = (LinearLayout) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        // init runs only through the base class's checkAndRun.
        checkAndRun(new Runnable() {
            public void run() {
                init();
            }
        });
    }

    private void init() {
        setTitle(getString(R.string.member_find_title));
        mUserId = Constant.getUserId(MemberFindActivity.this);
        mGroupId = getIntent().getStringExtra(MEMBER_GROUP_ID);
        mQueryStr = getIntent().getStringExtra(QUERY_STR);
        mQueryStr = TextUtils.isEmpty(mQueryStr) ? "" : mQueryStr;
        getGroupMemberListData();
        // An empty result hides the list and shows the no-result image; the adapter is still
        // attached to the hidden list.
        if (memberLists.size() == 0) {
            img_nonoresult.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        // The adapter shares the memberLists reference, so list positions in onItemClick match
        // adapter rows.
        memberFindAdapter = new MemberFindAdapter(this, memberLists);
        listView.setAdapter(memberFindAdapter);
        listView.setOnItemClickListener(this);
    }

    private void getGroupMemberListData() {
        // Replaces memberLists with the database result, passing the same query as both the name
        // and the mobile filter.
        memberLists = ChatDBAdapter.getInstance().getGroupMemberListByNameMobile(mUserId, mGroupId, mQueryStr, mQueryStr, -1);
    }

    /**
     * Intentionally empty.
     */
    @Override
    protected void responseNetExceptionClickEvent() {
    }

    /**
     * member find adapter
     *
     */
    public class MemberFindAdapter extends BaseAdapter {
        private List<GroupMemberEntity> lists;
        ImageLoader imageLoader = ImageLoader.getInstance();

        AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
        @SuppressWarnings("deprecation")
        DisplayImageOptions options;

        @SuppressWarnings("deprecation")
        public MemberFindAdapter(Context context, List<GroupMemberEntity> _lists) {
            // Initialises the shared ImageLoader with the application context before any image is
            // displayed.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context
                    .getApplicationContext()));
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnLoading(R.drawable.default_user_head)
                    // resource or drawable
                    .showImageForEmptyUri(R.drawable.default_user_head)
                    // resource or drawable
                    .showImageOnFail(R.drawable.squer_img)
                            // resource or drawable
                    .cacheOnDisc(true).build();
            this.lists = _lists;
        }

        @Override
        public int getCount() {
            return this.lists.size();
        }

        @Override
        public Object getItem(int position) {
            return this.lists.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0; onItemClick relies on the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ListHolder listHolder = null;
            // Rows are recycled; the holder is stored under the member_find_item_info tag key, not
            // the default tag.
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.member_find_list_item, null);
                listHolder = new ListHolder();
                listHolder.memberFindItemUserhead = (CircularImage) view.findViewById(R.id.member_find_item_userhead);
                listHolder.memberFindItemName = (TextView) view.findViewById(R.id.member_find_item_name);
                listHolder.memberFindItemMobile = (TextView) view.findViewById(R.id.member_find_item_mobile);
                view.setTag(R.id.member_find_item_info, listHolder);
            } else {
                view = convertView;
                listHolder = (ListHolder) view.getTag(R.id.member_find_item_info);
            }
            GroupMemberEntity map = lists.get(position);
            listHolder.memberFindItemName.setText(map.getName());
            listHolder.memberFindItemMobile.setText(map.getMobile());
            imageLoader.displayImage(map.getHeader(), listHolder.memberFindItemUserhead, options, display);
            return view;
        }

        private class ListHolder {
            private CircularImage memberFindItemUserhead;
            private TextView memberFindItemName;
            private TextView memberFindItemMobile;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Uses the row position to find the member and looks up that member's id.
        getAssociatorData(memberLists.get(position).getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

    private void getAssociatorData(final String chatUserId) {
        // Sends the tapped member's id together with the signed-in user's id.
        HttpHelper.getJsonService().getUserinfo(chatUserId, Constant.getUserId(MemberFindActivity.this)).enqueue(new Callback<HttpResult<AssociatorEntity>>() {
            @Override
            public void onResponse(Call<HttpResult<AssociatorEntity>> call, Response<HttpResult<AssociatorEntity>> response) {
                // Only a successful HTTP response is examined; the result body then carries its
                // own result code.
                if (response.isSuccessful()) {
                    HttpResult<AssociatorEntity> object = response.body();
                    // A result code of 1 means the profile data is present.
                    if (object.getRes() == 1) {
                        // Passes the profile entity, the member id, a "from" flag and session type
                        // 2 to the profile screen.
                        startActivity(new Intent(MemberFindActivity.this, AssociatorActivity.class)
                                .putExtra("entity", object.getData())
                                .putExtra("uid", chatUserId)
                                .putExtra("from", true)
                                .putExtra("sessiontype", 2));
                    } else {
                        Toast.makeText(MemberFindActivity.this, object.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HttpResult<AssociatorEntity>> call, Throwable t) {
                // Logs the failure and shows its message, or the throwable's toString when the
                // message is empty.
                Log.e("MemberFindActivity", "getUserinfo failed", t);
                String msg = t.getMessage();
                Toast.makeText(MemberFindActivity.this, TextUtils.isEmpty(msg) ? t.toString() : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
