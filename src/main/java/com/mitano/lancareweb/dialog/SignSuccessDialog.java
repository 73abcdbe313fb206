/*
 * Shows the sign-in reward dialog for a MemberSignBean. initView binds the layout's views, fades
 * in the light and star images, starts an endless back-and-forth rotation on the light image, and
 * fills in the reward texts, with setColorText enlarging and coloring the number in each text. The
 * cycle bonus line is shown only when cyclestatus is 1, and the feature bonus line only when
 * featureValue is non-empty. The three animator fields are shared by the start methods and
 * onDestory, which unbinds the views and then cancels whichever animators exist.
 */
package com.mitano.lancareweb.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.membersystem.newbean.MemberSignBean;
import com.yolanda.nohttp.Logger;

public class SignSuccessDialog extends DialogBase {
    @BindView(R.id.sign_success_bg_light)
    ImageView signSuccessBgLight;
    @BindView(R.id.sign_success_bg_circle)
    ImageView signSuccessBgCircle;
    @BindView(R.id.sign_success_bg_coin)
    ImageView signSuccessBgCoin;
    @BindView(R.id.sign_success_bg_star)
    ImageView signSuccessBgStar;
    @BindView(R.id.sign_success_amount_tv)
    TextView signSuccessAmountTv;
    @BindView(R.id.sign_success_amount_add1)
    ImageView signSuccessAmountAdd1;
    @BindView(R.id.sign_success_amount_extra_tv1)
    TextView signSuccessAmountExtraTv1;
    @BindView(R.id.sign_success_amount_add2)
    ImageView signSuccessAmountAdd2;
    @BindView(R.id.sign_success_amount_extra_tv2)
    TextView signSuccessAmountExtraTv2;
    @BindView(R.id.sign_success_close_btn)
    TextView signSuccessCloseBtn;
    Unbinder unbinder;
    /**
     * May be null; in that case initView still runs the animations but leaves every text as the
     * layout defines it.
     */
    private MemberSignBean bean;
    /**
     * Receives the messages posted by the fade listeners: 111 or 222 after a one-way fade, and 333
     * or 444 after a reverse fade.
     */
    private Handler handler;
    /**
     * Each start method cancels the previous animator of its kind before replacing it, so at most
     * one of each kind runs; onDestory cancels all three.
     */
    ObjectAnimator rotateAnim;
    ObjectAnimator alphaLoopAnim;
    ObjectAnimator alphaReverseAnim;

    public SignSuccessDialog(Activity activity, MemberSignBean bean) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bean = bean;
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_sign_success;
    }

    @Override
    void initView() {
        // Must come first, because binding is what assigns the view fields used below.
        unbinder = ButterKnife.bind(this);
        startAlphaAnim(signSuccessBgLight);
        startAlphaAnim(signSuccessBgStar);
        // Animates rotation while startAlphaAnim animates alpha on the same view, so the two run
        // together without overriding each other.
        startRotateAnim(signSuccessBgLight);
        if (bean != null) {
            // The resource is formatted with the number first, so setColorText can then find that
            // number inside the final text and style it.
            signSuccessAmountTv.setText(getContext().getString(R.string.sign_success_amount, bean.normal));
            setColorText(signSuccessAmountTv, String.valueOf(bean.normal));
            // Only the value 1 reveals the plus icon and the first extra line; any other value
            // leaves them as the layout sets them.
            if (bean.cyclestatus == 1) {
                signSuccessAmountAdd1.setVisibility(View.VISIBLE);
                signSuccessAmountExtraTv1.setVisibility(View.VISIBLE);
                signSuccessAmountExtraTv1.setText(getContext().getString(R.string.sign_success_amount_extra, bean.cyclevalue));
                setColorText(signSuccessAmountExtraTv1, String.valueOf(bean.cyclevalue));
            }
            if (!TextUtils.isEmpty(bean.featureValue)) {
                signSuccessAmountAdd2.setVisibility(View.VISIBLE);
                signSuccessAmountExtraTv2.setVisibility(View.VISIBLE);
                signSuccessAmountExtraTv2.setText(getContext().getString(R.string.sign_success_amount_extra, bean.featureValue));
                setColorText(signSuccessAmountExtraTv2, bean.featureValue);
            }

        }
    }

    /**
     * Styles only the first occurrence of each key in the TextView's current text. For example,
     * with text "abc12" and key "12", indexOf gives 3 and end is 5, so characters 3 to 4 are
     * styled. A key that is absent gives -1 and is skipped. If the same digits appear earlier in
     * the text, that earlier spot is styled instead.
     */
    private void setColorText(TextView textView, String... keyStrings) {
        String fullString = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(fullString);
        for (String keyString : keyStrings) {
            //前景色
            int start = fullString.indexOf(keyString);
            int end = start + keyString.length();
            // The end check holds whenever start is non-negative, so in practice this only filters
            // out keys that were not found.
            if (start >= 0 && end <= fullString.length()) {
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.member_sign_success_yellow)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The true flag makes 35 a dip size, so the highlighted number is 35dp regardless
                // of the surrounding text size.
                builder.setSpan(new AbsoluteSizeSpan(35, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    private void startRotateAnim(final View view) {
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        // Swings from 0 to 20 degrees in 3 seconds, linearly, then reverses, so one full swing and
        // return takes 6 seconds and repeats forever.
        rotateAnim = ObjectAnimator.ofFloat(view, "rotation", new float[]{0f, 20.0f});
        rotateAnim.setDuration(3000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatMode(ValueAnimator.REVERSE);
        rotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnim.start();
    }

    /**
     * Runs a single 500 ms fade from start to end. When it ends, it posts message 111 one second
     * later if the fade went up (start < end), otherwise 222.
     */
    private void startAlphaLoopAnim(final View view, final float start, final float end) {
        if (alphaLoopAnim != null) {
            alphaLoopAnim.cancel();
        }
        alphaLoopAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{start, end});
        alphaLoopAnim.setDuration(500);
        alphaLoopAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaLoopAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (start < end) {
                    handler.sendEmptyMessageDelayed(111, 1000);
                } else {
                    handler.sendEmptyMessageDelayed(222, 1000);
                }
                // Pins the alpha to the target value once the animation has finished.
                view.setAlpha(end);
            }
        });
        alphaLoopAnim.start();
    }


    /**
     * With one repeat in REVERSE mode, the view fades from start to end over 1 s and then back to
     * start over another 1 s. When it ends, it posts 333 immediately if index is 0, otherwise 444.
     */
    private void startAlphaReverseAnim(final ImageView view, final float start, final float end, final int index) {
        Logger.i("startAlphaReverseAnim");
        if (alphaReverseAnim != null) {
            alphaReverseAnim.cancel();
        }
        alphaReverseAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{start, end});
        alphaReverseAnim.setDuration(1000);
        alphaReverseAnim.setRepeatCount(1);
        alphaReverseAnim.setRepeatMode(ValueAnimator.REVERSE);
        alphaReverseAnim.setInterpolator(new LinearInterpolator());
        alphaReverseAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (index == 0) {
                    handler.sendEmptyMessage(333);
                } else {
                    handler.sendEmptyMessage(444);
                }
            }
        });
        alphaReverseAnim.start();
    }

    /**
     * Makes the view visible, then fades it from fully transparent to opaque in 500 ms. This
     * animator is not kept in a field.
     */
    private void startAlphaAnim(View view) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1.0f});
        anim.setDuration(500);
        anim.start();
    }


    @OnClick(R.id.sign_success_close_btn)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onDestory() {
        super.onDestory();
        if (unbinder != null) unbinder.unbind();
        if (rotateAnim != null) {
            rotateAnim.cancel();
        }
        if (alphaLoopAnim != null) {
            alphaLoopAnim.cancel();
        }
        if (alphaReverseAnim != null) {
            alphaReverseAnim.cancel();
        }
    }

    @Override
    int getAnimStyle() {
        return 0;
    }
}
