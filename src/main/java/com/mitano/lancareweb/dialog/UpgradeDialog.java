/*
 * Shows an upgrade prompt in one of three layouts chosen by _isforce. In mode 1 it shows the
 * forced box and the single update button and hides the close icon. In mode 0 it shows the
 * two-button row and the close icon. In mode 2 it shows the single button with the close icon. Any
 * other value leaves the views as the layout defines them. mustUpddate then gives all four
 * controls one shared click listener.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;

public class UpgradeDialog extends DialogBase {
    String _version;
    String _content = "";
    int _isforce = 0;
    TextView txt_title, txt_version, txt_content;
    Button btn_update, btn_update_after, btn_update_now;
    LinearLayout ll_force_box;
    RelativeLayout double_btn;
    ImageView dialog_quite;//去升级的关闭按钮

    /**
     * Leaves _isforce at 0, so this constructor always gives the optional layout with two buttons
     * and a close icon.
     */
    public UpgradeDialog(Activity activity, String version, String content) {//非强制升级
        super(activity);
        _version = version;
        _content = content;
    }

    public UpgradeDialog(Activity activity, String version, String content, int isForce) {
        super(activity);
        _version = version;
        _content = content;
        _isforce = isForce;
    }

    @Override
    int getLayoutRes() {
          return R.layout.upgrade_dialog;
    }

    @Override
    void initView() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_version = (TextView) findViewById(R.id.txt_version);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_update_after = (Button) findViewById(R.id.btn_update_after);
        btn_update_now = (Button) findViewById(R.id.btn_update_now);
        txt_content = (TextView) findViewById(R.id.txt_content);
        ll_force_box = (LinearLayout) findViewById(R.id.ll_force_box);
        double_btn = (RelativeLayout) findViewById(R.id.double_btn);
        dialog_quite = (ImageView) findViewById(R.id.dialog_quite);
        //升级类型（0：选择性升级   1：强制升级）

        if (_isforce == 1) {//1：强制升级
            ll_force_box.setVisibility(View.VISIBLE);
            btn_update.setVisibility(View.VISIBLE);
            double_btn.setVisibility(View.GONE);
            dialog_quite.setVisibility(View.GONE);
            // Null or empty version and content show as empty text in every mode.
            txt_version.setText(TextUtils.isEmpty(_version) ? "" : _version);
            txt_title.setText("版本过旧");
            txt_content.setText(TextUtils.isEmpty(_content) ? "" : _content);

        } else if (_isforce == 0) {
            ll_force_box.setVisibility(View.GONE);
            btn_update.setVisibility(View.GONE);
            double_btn.setVisibility(View.VISIBLE);
            dialog_quite.setVisibility(View.VISIBLE);
            txt_version.setText(TextUtils.isEmpty(_version) ? "" : _version);
            txt_title.setText("升级最新版本");
            txt_content.setText(TextUtils.isEmpty(_content) ? "" : _content);
        } else if (_isforce == 2) {
            ll_force_box.setVisibility(View.GONE);
            btn_update.setVisibility(View.VISIBLE);
            double_btn.setVisibility(View.GONE);
            dialog_quite.setVisibility(View.VISIBLE);
            txt_version.setText(TextUtils.isEmpty(_version) ? "" : _version);
            txt_title.setText("升级最新版本");
            txt_content.setText(TextUtils.isEmpty(_content) ? "" : _content);
        }

    }

    /**
     * Assigns one listener to the close icon and all three buttons, so the listener must tell them
     * apart by view. It relies on initView having already looked up the views, since the fields
     * are null before that.
     */
    public void mustUpddate(View.OnClickListener UploadClick) {
        dialog_quite.setOnClickListener(UploadClick);
        btn_update.setOnClickListener(UploadClick);
        btn_update_after.setOnClickListener(UploadClick);
        btn_update_now.setOnClickListener(UploadClick);
    }

    @Override
    int getAnimStyle() {
        return 0;
    }
}
