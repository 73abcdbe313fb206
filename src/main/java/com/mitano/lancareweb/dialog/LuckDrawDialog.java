/*
 * Shows the result of a lucky draw from a RewardBean: a prompt with one highlighted part, the
 * reward's image, and animated background layers. getLayoutRes(), initView() and onDestory()
 * override hooks of DialogBase. initView binds the views, starts the animations and fills in the
 * prompt and image. onDestory releases the binding and cancels the kept animators.
 */
package com.mitano.lancareweb.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.newbean.RewardBean;
import com.mitano.lancareweb.natives.util.Util;
import com.mitano.lancareweb.util.GlideUtil;

public class LuckDrawDialog extends DialogBase {

    @BindView(R.id.luck_draw_success_bg_light)
    ImageView luckSuccessBgLight;
    @BindView(R.id.luck_draw_success)
    ImageView luckDrawSuccess;
    @BindView(R.id.luck_draw_success_bg_star)
    ImageView luckDrawSuccessBgStar;
    @BindView(R.id.luck_draw_prompt)
    TextView luckDrawPrompt;
    Unbinder unbinder;
    ObjectAnimator rotateAnim, alphaLoopAnim, alphaReverseAnim;
    /**
     * May be null. Then neither the prompt nor the image is set, and only the background
     * animations run.
     */
    private RewardBean bean;

    public LuckDrawDialog(Activity activity, RewardBean bean) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bean = bean;
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_luck_draw;
    }

    @Override
    void initView() {
        unbinder = ButterKnife.bind(this);
        // The light layer gets both a fade-in and a rotation. These animate different properties,
        // so they run together.
        startAlphaAnim(luckSuccessBgLight);
        startAlphaAnim(luckDrawSuccessBgStar);
        startRotateAnim(luckSuccessBgLight);
        if (bean != null) {
            // Type 4 shows a fixed text. Type 5 highlights the "1" in a fixed retry prompt. Any
            // other type joins the notice and the name and highlights the name within that text.
            if (bean.getType() == 4) {
                luckDrawPrompt.setText("谢谢参与");
            } else if (bean.getType() == 5) {
                Util.setKeyWordColor(mActivity, "再抽1次", "1", luckDrawPrompt, R.style.luck_draw_style);
            } else {
                Util.setKeyWordColor(mActivity, bean.getNotice() + bean.getName(), bean.getName(), luckDrawPrompt, R.style.luck_draw_style);
            }
            // 设置图片
            GlideUtil.getInstance().loadImageView(mActivity, bean.getImg(), luckDrawSuccess);
        }
    }

    private void startRotateAnim(View view) {
        // Cancelling the previous animator keeps two rotations from competing over a view if this
        // method is called again.
        if (null != rotateAnim)
            rotateAnim.cancel();
        // Rotates from 0 to 20 degrees. With REVERSE and INFINITE, it then swings back to 0 and
        // repeats, each sweep taking 3000 ms at constant speed. It keeps running until onDestory
        // cancels it.
        rotateAnim = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 20.0F});
        rotateAnim.setDuration(3000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatMode(ObjectAnimator.REVERSE);
        rotateAnim.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnim.start();
    }

    /**
     * Makes the view visible first, then fades it from transparent to opaque over 500 ms.
     */
    private void startAlphaAnim(View alphaView) {
        // 使View的不透明度变化
        alphaView.setVisibility(View.VISIBLE);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(alphaView, "alpha", new float[]{0, 1.0F});
        alphaAnim.setDuration(500);
        alphaAnim.start();
    }

    @OnClick(R.id.luck_draw_success_close_btn)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // The null checks cover a dialog destroyed before initView ran, when nothing was bound or
        // started.
        if (null != unbinder)
            unbinder.unbind();
        if (null != rotateAnim)
            rotateAnim.cancel();
        if (null != alphaLoopAnim)
            alphaLoopAnim.cancel();
        if (null != alphaReverseAnim)
            alphaReverseAnim.cancel();
    }

    @Override
    int getAnimStyle() {
        return 0;
    }
}
