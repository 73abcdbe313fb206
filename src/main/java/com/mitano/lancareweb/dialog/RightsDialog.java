/*
 * Shows the title and introduction of one membership right in a DialogBase, binding its views and
 * clicks with ButterKnife. initView binds and fills the views from the bean, onDestory releases
 * the binding before the base cleanup, and both buttons simply dismiss.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberClubBean;

public class RightsDialog extends DialogBase {

    @BindView(R.id.rights_dialog_title)
    TextView rightsDialogTitle;
    @BindView(R.id.rights_dialog_subtitle)
    TextView rightsDialogSubtitle;
    @BindView(R.id.rights_dialog_content)
    TextView rightsDialogContent;
    @BindView(R.id.rights_dialog_btn)
    TextView rightsDialogBtn;
    private MemberClubBean.LevelInfoBean.RightsBean bean;
    private Unbinder unbinder;

    public RightsDialog(Activity context, MemberClubBean.LevelInfoBean.RightsBean bean) {
        super(context);
        // Window features must be requested before content is added, so this runs in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bean = bean;
    }

    @Override
    int getAnimStyle() {
        return 0;
    }


    @Override
    int getLayoutRes() {
        return R.layout.dialog_rights;
    }

    @Override
    void initView() {
        // Binding must come first because the view fields stay null until bind sets them; the
        // Unbinder is kept for onDestory.
        unbinder = ButterKnife.bind(this);
        rightsDialogTitle.setText(bean.title);
        // The subtitle is the right's title followed by a fixed suffix.
        rightsDialogSubtitle.setText(bean.title + "说明");
        rightsDialogContent.setText(bean.introduce);
    }

    @Override
    public void onDestory() {
        // Guards a destroy with no prior initView, when no binding exists.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestory();
    }

    @OnClick({R.id.rights_dialog_btn, R.id.rights_dialog_close_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rights_dialog_btn:
                dismiss();
                break;
            case R.id.rights_dialog_close_btn:
                dismiss();
                break;
        }
    }
}
