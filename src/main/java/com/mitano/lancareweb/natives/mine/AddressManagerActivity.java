/*
 * Lists the user's shipping addresses and lets the user add, edit or delete one, or set one as the
 * default. All three server calls post to the same address endpoint with a different tab value and
 * request code (1 list, 2 delete, 3 set default) and share one listener that dispatches on that
 * code. Delete and set-default do not patch the list locally; their success handlers re-request
 * the full list, which clears and refills the list the adapter holds. Add and edit open the insert
 * screen for a result, and a RESULT_OK return also triggers a reload.
 */
package com.mitano.lancareweb.natives.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.StandardDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.adapter.AddressManagerAdapter;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ReceiverAddressEntity;
import com.mitano.lancareweb.natives.entity.ReceiverAddressResult;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.mitano.lancareweb.natives.http.OnHttpRequestListenerImpl;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.util.GsonUtil;
import com.mitano.lancareweb.util.Logger;
import com.mitano.lancareweb.widget.listitem.TitleLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收货地址管理
 */
public class AddressManagerActivity extends BaseActivity {

    private RecyclerView ac_address_manager_list_view;
    private View empty_view;

    private RequestAddress requestAddress;
    /**
     * Single list instance handed to the adapter once in initView. Refreshes clear and refill it
     * in place and then call notifyDataSetChanged, so it must not be reassigned.
     */
    private List<ReceiverAddressEntity> addressList;
    private AddressManagerAdapter adapter;

    /**
     * Request codes for the insert screen; onActivityResult switches only on the result code, so
     * add and edit returns are handled alike.
     */
    private final int REQUEST_CODE_ADD = 2001;
    private final int REQUEST_CODE_EDIT = 2002;
    /**
     * Each is set when its action starts and stays -1 until then.
     */
    private int editPosition = -1;
    private int delPosition = -1;
    private int defaultPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager);

        initView();
    }


    private void initView() {
        TitleLayout.setBackEvent(this);
        ac_address_manager_list_view = (RecyclerView) findViewById(R.id.ac_address_manager_list_view);
        empty_view = findViewById(R.id.empty_view);


        addressList = new ArrayList<>();
        adapter = new AddressManagerAdapter(this);
        ac_address_manager_list_view.setLayoutManager(new LinearLayoutManager(this));
        ac_address_manager_list_view.setAdapter(adapter);
        // The adapter gets the list before the first request, so the later in-place refill shows
        // up without handing it over again.
        adapter.setDate(addressList);

        requestAddress = new RequestAddress();

        addListener();

        // The first load starts from onCreate, so the screen fetches the list every time it opens.
        requestAddress();
    }

    private void addListener() {
        adapter.setOnItemClickListener(new AddressManagerAdapter.OnItemClickListener() {
            @Override
            public void onEditClick(int position) {
                //编辑收货地址
                editPosition = position;
                // The selected entity is passed as a Parcelable, so the insert screen opens
                // prefilled in edit mode and carries its id.
                startActivityForResult(new Intent(AddressManagerActivity.this, AddressInsertActivity.class)
                        .putExtra(AddressInsertActivity.START_MODULE, AddressInsertActivity.MODULE_EDIT)
                        .putExtra(AddressInsertActivity.EDIT_DATE, (Parcelable) addressList.get(position)), REQUEST_CODE_EDIT);
            }

            @Override
            public void onDeleteClick(int position) {
                //删除
                requestDelAddress(position);
            }

            @Override
            public void onCheckClick(int position) {
                // Tapping an address that is already the default does nothing and sends no
                // request.
                ReceiverAddressEntity entity = addressList.get(position);
                if(entity.isDefault()){
                    return;//已经默认了  不重置了
                }
                //设置为默认地址
                defaultPosition = position;
                requestSetDefault(addressList.get(position));


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // -1 is Activity.RESULT_OK; any other result, such as a back press, leaves the list as
            // it is.
            case -1:
                //添加成功      重新请求一遍数据吧
                requestAddress();
                break;
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_address_manager_add:
                startActivityForResult(new Intent(this, AddressInsertActivity.class).putExtra(AddressInsertActivity.START_MODULE, AddressInsertActivity.MODULE_ADD),
                        REQUEST_CODE_ADD);
                break;
        }
    }


    /**
     * Shows the empty view only when the list has no entries; it is called after each list
     * refresh.
     */
    private void updateEmptyViewVisibility() {
        empty_view.setVisibility(addressList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /*************************** 网络请求 ****************************/

    //加载收货地址列表
    private void requestAddress() {
        // Posts tab=list for this user with request code 1; every reload, including those after
        // delete or set-default, goes through here.
        DialogUtil.getInstance().show(this, "正在加载数据，请稍后...");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        params.add(new BasicNameValuePair("tab", "list"));

        HttpRequest.getInstance().requestPost(1, UrlManager.RECEIVER_ADDRESS, params, requestAddress);

    }

    //删除某个地址
    private void requestDelAddress(final int position) {
        // Asks for confirmation first. Only the confirm button records the position, posts tab=del
        // with that entry's id under request code 2, and dismisses the dialog.
        new StandardDialog.Builder(this)
                .setCancleButton("取消")
                .setConfirmButton("确定")
                .setMessage("确定删除吗?")
                .setDialogListener(new StandardDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(Dialog dialog) {
                        DialogUtil.getInstance().show(AddressManagerActivity.this, "正在处理，请稍后...");
                        delPosition = position;
                        List<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("uid", Constant.getUserId(AddressManagerActivity.this)));
                        params.add(new BasicNameValuePair("tab", "del"));
                        params.add(new BasicNameValuePair("id", addressList.get(position).getId()));

                        HttpRequest.getInstance().requestPost(2, UrlManager.RECEIVER_ADDRESS, params, requestAddress);

                        dialog.dismiss();
                    }

                    @Override
                    public void onCancleClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    //设置默认地址的接口
    private void requestSetDefault(ReceiverAddressEntity entity) {
        // Posts tab=change with the entry's id under request code 3; the list on screen changes
        // only through the reload that follows success.
        DialogUtil.getInstance().show(this, "正在保存数据，请稍后...");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", Constant.getUserId(this)));
        params.add(new BasicNameValuePair("tab", "change"));
        params.add(new BasicNameValuePair("id", entity.getId()));//收货地址ID
        HttpRequest.getInstance().requestPost(3, UrlManager.RECEIVER_ADDRESS, params, requestAddress);
    }

    /**
     * Always clears first, so a response that fails to parse or carries no entries leaves an empty
     * list and shows the empty view.
     */
    private void requestAddressSuccess(String response) {
        addressList.clear();
        ReceiverAddressResult result = GsonUtil.getModle(response, ReceiverAddressResult.class);
        if (result != null && !result.getData().isEmpty()) {
            addressList.addAll(result.getData());
        }
        adapter.notifyDataSetChanged();
        updateEmptyViewVisibility();
    }

    private void requestDelSuccess(String response) {
        //重新刷新网络    服务器直接返回删除了
        requestAddress();//刷新
    }

    /**
     * Overload of requestSetDefault that takes the response string; it is the success handler for
     * request code 3 and just reloads the list.
     */
    private void requestSetDefault(String response) {
        requestAddress();
    }


    /**
     * Shared listener for all three requests. onSuccess dispatches on the request code given to
     * requestPost and ignores other codes; failure handling is inherited.
     */
    class RequestAddress extends OnHttpRequestListenerImpl {

        @Override
        public void onSuccess(String response, int requestCode) {
            switch (requestCode) {
                case 1:
                    //地址列表请求成功
                    requestAddressSuccess(response);
                    Logger.LogE(response);
                    break;
                case 2:
                    //删除成功
                    requestDelSuccess(response);
                    Logger.LogE(response);
                    break;
                case 3:
                    //设置默认成功
                    requestSetDefault(response);
                    Logger.LogE(response);
                    break;
            }
        }

    }
}
