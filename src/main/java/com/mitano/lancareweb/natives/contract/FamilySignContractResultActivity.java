/*
 * Shows the family members matched for contract signing, which arrive as parcelable ContractEntity
 * items, and reports the user's choice back to the calling screen through result codes. The inner
 * Adapter builds one row per entity and uses a ViewHolder that looks each view up once. Tapping a
 * row returns that entity with code 100. "Re-sign" cancels the entity's unpaid order on the server
 * and, if that succeeds, also returns code 100. "Continue" opens the contract page in
 * DisplayActivity. Confirming the new-registration dialog returns code 101, and backing out
 * returns code 102; both carry the incoming type. Each network call sends the stored cookie and
 * user agent, then copies any cookie from the response into the WebView cookie store.
 */
package com.mitano.lancareweb.natives.contract;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.dialog.SelfDialog;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ContractEntity;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.mitano.lancareweb.natives.ui.MineListView;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.Tool;
import com.mitano.lancareweb.widget.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class FamilySignContractResultActivity extends BaseActivity {
    /**
     * Entities shown one per row. The adapter reads this field directly, so it must be set before
     * the list view asks for a count; onCreate assigns it before calling setAdapter.
     */
    ArrayList<ContractEntity> list;
    MineListView lv_result;

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * One listener instance is shared by every row's avatar load.
     */
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();
    String user_no;
    /**
     * Keeps the empty default when the launching intent has no extras.
     */
    String user_mobile = "";
    /**
     * Echoed back to the caller in both the 101 and 102 results. It also chooses the wording in
     * bothNo: 1 gives the phone-number message, and any other value gives the ID-number message.
     */
    int type = 0;
    /**
     * Position of the row whose continue button was tapped last; -1 until one is tapped.
     */
    int index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_sign_contract_result_layout);
        // The shared ImageLoader must be initialised here, before getView calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // One placeholder drawable covers loading, an empty URI and a failed load. Images are
        // cached both in memory and on disk.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)

                .showImageOnLoading(R.drawable.squer_img).showImageForEmptyUri(R.drawable.squer_img).showImageOnFail(R.drawable.squer_img).cacheOnDisc(true)
                .build();
        // Read before the adapter is attached, because getCount calls list.size().
        list = getIntent().getParcelableArrayListExtra("list");
        lv_result = (MineListView) findViewById(R.id.lv_result);
        lv_result.setAdapter(new Adapter());
        if (getIntent().getExtras() != null) {
            user_no = getIntent().getExtras().getString("user_no", "");
            user_mobile = getIntent().getExtras().getString("user_mobile", "");
        }
        // Bundle.getInt returns 0 when the key is absent, so a missing type behaves like any value
        // other than 1.
        type = getIntent().getExtras().getInt("type");
    }

    /**
     * Opens the static prospectus screen; the clicked View is not used.
     */
    public void prospectus(View v) {
        startActivity(new Intent(FamilySignContractResultActivity.this, ProspectusActivity.class));
    }

    //取消订单
    public void CancelOrder(String docId, String userId, String cid, final int position) {
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("docid", docId);
        params.put("userid", userId);
        params.put("cid", cid);

        final FinalHttp fh = new FinalHttp();
        // The session cookie and user agent go out as headers on every request this screen makes.
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        // 20 * 1000 = 20000 ms, so the request gives up after 20 seconds.
        fh.configTimeout(20 * 1000); // 设置超时时间
        fh.post(UrlManager.CANCELORDER, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The progress dialog is closed first on both the failure and success paths, so no
                // path leaves it showing.
                DialogUtil.getInstance().close();
                Tool.showToast(FamilySignContractResultActivity.this, "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    // The response cookie is copied into the WebView cookie store only when it is
                    // non-empty, so an empty reply does not overwrite the stored session.
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.lancare.example/", Tool.getResponeCookie(fh));
                    }
                    // A body that is not JSON, or lacks "res" or "msg", throws and lands in the
                    // catch, which shows the generic network-error toast.
                    JSONObject obj = new JSONObject(t.toString());
                    int res = obj.getInt("res");
                    if (res == 1) {
                        Tool.showToast(FamilySignContractResultActivity.this, obj.getString("msg"));
                        // Uses the same code 100 and "obj" extra as a row tap, so the caller
                        // treats "cancel, then re-sign" the same as picking this entity.
                        setResult(100, new Intent(FamilySignContractResultActivity.this, FamilySignContractActivity.class).putExtra("obj", list.get(position)));
                        finish();
                    } else {
                        Tool.showToast(FamilySignContractResultActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    Tool.showToast(FamilySignContractResultActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }

    //激活
    public void Activate(String docId, String userId, final Button btn_activate, final TextView txt_state) {
        DialogUtil.getInstance().show(this, "正在请求...");
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("docid", docId);
        params.put("userid", userId);

        final FinalHttp fh = new FinalHttp();
        fh.addHeader("Cookie", Tool.getCookieString());
        fh.addHeader("User-Agent", LCWebApplication.userAgentValue);
        fh.configTimeout(20 * 1000); // 设置超时时间
        fh.post(UrlManager.ACTIVATE, params, new AjaxCallBack<Object>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                DialogUtil.getInstance().close();
                Tool.showToast(FamilySignContractResultActivity.this, "网络错误，请检查网络!");
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                DialogUtil.getInstance().close();
                try {
                    if (!Tool.getResponeCookie(fh).equals("")) {
                        CookieManager.getInstance().setCookie("https://m.lancare.example/", Tool.getResponeCookie(fh));
                    }
                    JSONObject obj = new JSONObject(t.toString());
                    int res = obj.getInt("res");
                    if (res == 1) {
                        btn_activate.setText("已激活");
                        txt_state.setText(obj.getString("upgrade_flg_str"));
                        Tool.showToast(FamilySignContractResultActivity.this, obj.getString("msg"));

                    } else {
                        btn_activate.setText("");
                        txt_state.setText(obj.getString("upgrade_flg_str"));
                        Tool.showToast(FamilySignContractResultActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    Tool.showToast(FamilySignContractResultActivity.this, "网络错误，请检查网络!");
                }
            }
        });
    }

    /**
     * Asks the user to confirm registering a new user with this number. "Yes" returns code 101
     * with type and closes the screen; "No" only dismisses the dialog.
     */
    public void bothNo(View v) {
        final SelfDialog dialog = new SelfDialog(FamilySignContractResultActivity.this);
        dialog.setTitle("提示");
        String str = "";
        if (type == 1) {
            str = "手机号经过验证后，将以此号码新注册一个用户，原用户的该号码将无效，您确定进行此操作吗？";
        } else {
            str = "请确认本证件号是否为用户本人号码，使用后将以此号码新注册一个用户，原用户的该号码将无效，您确定进行此操作吗？";
        }
        dialog.setMessage(str);
        dialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent();
                intent.putExtra("type", type);
                setResult(101, intent);
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void back(View v) {
        Intent intent = new Intent();
        intent.putExtra("type", type);
        setResult(102, intent);
        finish();
    }

    /* 点击手机返回按钮 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            setResult(102, intent);
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Maps an entity's upgrade icon code to a badge drawable: 1 gives sign_type_two, 2 gives
     * sign_type_three, and any other value (for example 0 or 5) gives sign_type_one.
     */
    public int getType(int t) {
        int res = R.drawable.sign_type_one;
        switch (t) {
            case 1:
                res = R.drawable.sign_type_two;
                break;
            case 2:
                res = R.drawable.sign_type_three;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Reads rows straight from the activity's list, so the list's size sets the row count.
     */
    class Adapter extends BaseAdapter {
        private LayoutInflater inflater;

        public Adapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * getItem returns null and getItemId returns 0; the click handlers use the captured
         * position instead of these.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag. A new row is inflated and gets a
            // fresh holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sign_contract_result_item_layout, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.getUserName().setText(list.get(position).getFullname());

            // An empty mobile number, ID number or address is shown as a "not filled in"
            // placeholder instead of a blank.
            if (list.get(position).getMobile().equals("")) {
                holder.getUserMobile().setText("暂未填写");
            } else {
                holder.getUserMobile().setText(list.get(position).getMobile());
            }
            if (list.get(position).getCitizen_id_number().equals("")) {
                holder.getIdentity().setText("暂未填写");
            } else {
                holder.getIdentity().setText(list.get(position).getCitizen_id_number());
            }

            if (list.get(position).getFulllocation().equals("")) {
                holder.getUserAddress().setText("暂未填写");
            } else {
                holder.getUserAddress().setText(list.get(position).getFulllocation());
            }

            // Only "m" gets the male icon; any other gender value, including an empty one, gets
            // the female icon.
            if (list.get(position).getGender().equals("m")) {
                holder.getUserSex().setBackgroundResource(R.drawable.sign_male_icon);
            } else {
                holder.getUserSex().setBackgroundResource(R.drawable.sign_female_icon);
            }
            // Listeners are set again on every bind so that a recycled row captures its current
            // position, not the one it was first built for.
            holder.getGoOn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    index = position;
                    // The contract page URL ends with the entity's cid appended after "oid:".
                    startActivity(new Intent(FamilySignContractResultActivity.this, DisplayActivity.class).putExtra("url", "https://m.lancare.example/contract/oid:" + list.get(position).getCid()));
                }
            });

            holder.getResign().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is not cancelable, so the user must choose either OK or Cancel.
                    AlertDialog.Builder builder = new AlertDialog.Builder(FamilySignContractResultActivity.this, R.style.Theme_DeviceDefault_Dialog);
                    builder.setTitle("提示");
                    builder.setMessage("重新签约后将取消之前未支付订单,您是否确认此操作?");
                    builder.setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Arguments are passed in this order: the user id from Constant, then
                            // the entity's id, then its cid as a string, then the row position.
                            CancelOrder(Constant.getUserId(FamilySignContractResultActivity.this), list.get(position).getId(), list.get(position).getCid() + "", position);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });

            // The avatar loads asynchronously and shows the placeholder drawable until the load
            // finishes or fails.
            imageLoader.displayImage(list.get(position).getAvatar(), holder.getUserHead(), options, display);
            holder.getUserState().setText(list.get(position).getUpgrade_flg_str());
            holder.getTypeName().setText(list.get(position).getUpgrade_flg_button());
            // The icon code goes through getType to pick the badge drawable.
            holder.getType().setBackgroundResource(getType(list.get(position).getUpgrade_flg_icon()));

            // Tapping anywhere on the row returns this entity to the caller with code 100.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(100, new Intent(FamilySignContractResultActivity.this, FamilySignContractActivity.class).putExtra("obj", list.get(position)));
                    finish();
                }
            });

            return convertView;
        }
    }


    /**
     * Each getter calls findViewById on its row view the first time and caches the result in a
     * field, so later binds of a recycled row skip the lookup.
     */
    public class ViewHolder {
        private View baseView;
        private TextView txt_user_name, txt_user_mobile, txt_identity, txt_user_address, txt_user_state, txt_type_name;
        private ImageView img_user_sex, img_type;
        private LinearLayout ll_resign, ll_go_on, ll_sign_state_box, ll_box;
        private TextView txt_no_sign_msg;
        private CircularImage img_user;
        private Button btn_activate;

        public ViewHolder(View baseView) {
            this.baseView = baseView;
        }

        public TextView getUserName() {
            if (txt_user_name == null) {
                txt_user_name = (TextView) baseView.findViewById(R.id.txt_user_name);
            }
            return txt_user_name;
        }

        public TextView getUserMobile() {
            if (txt_user_mobile == null) {
                txt_user_mobile = (TextView) baseView.findViewById(R.id.txt_user_mobile);
            }
            return txt_user_mobile;
        }

        public TextView getIdentity() {
            if (txt_identity == null) {
                txt_identity = (TextView) baseView.findViewById(R.id.txt_identity);
            }
            return txt_identity;
        }

        public TextView getUserAddress() {
            if (txt_user_address == null) {
                txt_user_address = (TextView) baseView.findViewById(R.id.txt_user_address);
            }
            return txt_user_address;
        }

        public TextView getUserState() {
            if (txt_user_state == null) {
                txt_user_state = (TextView) baseView.findViewById(R.id.txt_user_state);
            }
            return txt_user_state;
        }

        public TextView getTypeName() {
            if (txt_type_name == null) {
                txt_type_name = (TextView) baseView.findViewById(R.id.txt_type_name);
            }
            return txt_type_name;
        }

        public ImageView getUserSex() {
            if (img_user_sex == null) {
                img_user_sex = (ImageView) baseView.findViewById(R.id.img_user_sex);
            }
            return img_user_sex;
        }

        public ImageView getType() {
            if (img_type == null) {
                img_type = (ImageView) baseView.findViewById(R.id.img_type);
            }
            return img_type;
        }

        public CircularImage getUserHead() {
            if (img_user == null) {
                img_user = (CircularImage) baseView.findViewById(R.id.img_user);
            }
            return img_user;
        }

        public TextView getNoSignMsg() {
            if (txt_no_sign_msg == null) {
                txt_no_sign_msg = (TextView) baseView.findViewById(R.id.txt_no_sign_msg);
            }
            return txt_no_sign_msg;
        }

        public Button getActivate() {
            if (btn_activate == null) {
                btn_activate = (Button) baseView.findViewById(R.id.btn_activate);
            }
            return btn_activate;
        }

        public LinearLayout getSignStateBox() {
            if (ll_sign_state_box == null) {
                ll_sign_state_box = (LinearLayout) baseView.findViewById(R.id.ll_sign_state_box);
            }
            return ll_sign_state_box;
        }

        public LinearLayout getBox() {
            if (ll_box == null) {
                ll_box = (LinearLayout) baseView.findViewById(R.id.ll_box);
            }
            return ll_box;
        }

        public LinearLayout getGoOn() {
            if (ll_go_on == null) {
                ll_go_on = (LinearLayout) baseView.findViewById(R.id.ll_go_on);
            }
            return ll_go_on;
        }

        public LinearLayout getResign() {
            if (ll_resign == null) {
                ll_resign = (LinearLayout) baseView.findViewById(R.id.ll_resign);
            }
            return ll_resign;
        }
    }
}
