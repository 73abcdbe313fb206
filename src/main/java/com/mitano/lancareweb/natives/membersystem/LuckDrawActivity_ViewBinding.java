/*
 * Binds every view field that LuckDrawActivity reads by looking up each id under a root view, and
 * routes clicks on the start area and the back button to the activity's onClick. The constructor
 * fills the fields and attaches the listeners; unbind undoes both, and the activity calls it from
 * onDestroy. A binding can be cleared only once.
 */
package com.mitano.lancareweb.natives.membersystem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitano.lancareweb.R;

public class LuckDrawActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is null after unbind, and that is how a second
     * unbind is detected.
     */
    private LuckDrawActivity target;

    /**
     * Clickable views kept only so that unbind can remove their listeners.
     */
    private View startLuckDrawView;
    private View backView;

    @UiThread
    public LuckDrawActivity_ViewBinding(LuckDrawActivity target) {
        // Uses the window's decor view as the search root, so the layout must already be set; the
        // activity binds right after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LuckDrawActivity_ViewBinding(final LuckDrawActivity target, View source) {
        this.target = target;

        View view;
        target.luckBanner = Utils.findRequiredViewAsType(source, R.id.luck_banner, "field 'luckBanner'", ImageView.class);
        target.winningInfo = Utils.findRequiredViewAsType(source, R.id.winning_info, "field 'winningInfo'", TextView.class);
        target.luckImageOne = Utils.findRequiredViewAsType(source, R.id.luck_image_one, "field 'luckImageOne'", LinearLayout.class);
        target.luckImageTwo = Utils.findRequiredViewAsType(source, R.id.luck_image_two, "field 'luckImageTwo'", LinearLayout.class);
        target.luckImageThree = Utils.findRequiredViewAsType(source, R.id.luck_image_three, "field 'luckImageThree'", LinearLayout.class);
        target.luckImageFour = Utils.findRequiredViewAsType(source, R.id.luck_image_four, "field 'luckImageFour'", LinearLayout.class);
        target.luckImageFive = Utils.findRequiredViewAsType(source, R.id.luck_image_five, "field 'luckImageFive'", LinearLayout.class);
        target.luckImageSix = Utils.findRequiredViewAsType(source, R.id.luck_image_six, "field 'luckImageSix'", LinearLayout.class);
        target.startLuckSeven = Utils.findRequiredViewAsType(source, R.id.luck_image_seven, "field 'startLuckSeven'", LinearLayout.class);
        target.luckImageEigth = Utils.findRequiredViewAsType(source, R.id.luck_image_eigth, "field 'luckImageEigth'", LinearLayout.class);
        // The start area is both a field and a click target, so it is looked up once as a plain
        // View, then cast for the field and kept for unbind.
        view = Utils.findRequiredView(source, R.id.start_luck_draw, "field 'starDraw' and method 'onClick'");
        target.starDraw = Utils.castView(view, R.id.start_luck_draw, "field 'starDraw'", LinearLayout.class);
        startLuckDrawView = view;
        // DebouncingOnClickListener ignores further clicks on debounced views until the main loop
        // has run past the first one, so quick double taps do not send two draw requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ruleOne = Utils.findRequiredViewAsType(source, R.id.rule_one, "field 'ruleOne'", TextView.class);
        target.ruleTwo = Utils.findRequiredViewAsType(source, R.id.rule_two, "field 'ruleTwo'", TextView.class);
        target.ruleThree = Utils.findRequiredViewAsType(source, R.id.rule_three, "field 'ruleThree'", TextView.class);
        target.ruleFour = Utils.findRequiredViewAsType(source, R.id.rule_four, "field 'ruleFour'", TextView.class);
        target.priceOneImage = Utils.findRequiredViewAsType(source, R.id.price_one_image, "field 'priceOneImage'", ImageView.class);
        target.priceOneText = Utils.findRequiredViewAsType(source, R.id.price_one_text, "field 'priceOneText'", TextView.class);
        target.priceTwoImage = Utils.findRequiredViewAsType(source, R.id.price_two_image, "field 'priceTwoImage'", ImageView.class);
        target.priceTwoText = Utils.findRequiredViewAsType(source, R.id.price_two_text, "field 'priceTwoText'", TextView.class);
        target.priceThreeImage = Utils.findRequiredViewAsType(source, R.id.price_three_image, "field 'priceThreeImage'", ImageView.class);
        target.priceThreeText = Utils.findRequiredViewAsType(source, R.id.price_three_text, "field 'priceThreeText'", TextView.class);
        // These fields are assigned in the order of the ids, not in numeric order; each field
        // still gets the view of its own id.
        target.priceEightImage = Utils.findRequiredViewAsType(source, R.id.price_eight_image, "field 'priceEightImage'", ImageView.class);
        target.priceEightText = Utils.findRequiredViewAsType(source, R.id.price_eight_text, "field 'priceEightText'", TextView.class);
        target.priceFourImage = Utils.findRequiredViewAsType(source, R.id.price_four_image, "field 'priceFourImage'", ImageView.class);
        target.priceFourText = Utils.findRequiredViewAsType(source, R.id.price_four_text, "field 'priceFourText'", TextView.class);
        target.priceSevenImage = Utils.findRequiredViewAsType(source, R.id.price_seven_image, "field 'priceSevenImage'", ImageView.class);
        target.priceSevenText = Utils.findRequiredViewAsType(source, R.id.price_seven_text, "field 'priceSevenText'", TextView.class);
        target.priceSixImage = Utils.findRequiredViewAsType(source, R.id.price_six_image, "field 'priceSixImage'", ImageView.class);
        target.priceSixText = Utils.findRequiredViewAsType(source, R.id.price_six_text, "field 'priceSixText'", TextView.class);
        target.priceFiveImage = Utils.findRequiredViewAsType(source, R.id.price_five_image, "field 'priceFiveImage'", ImageView.class);
        target.priceFiveText = Utils.findRequiredViewAsType(source, R.id.price_five_text, "field 'priceFiveText'", TextView.class);
        target.leftRewardNum = Utils.findRequiredViewAsType(source, R.id.left_reward_num, "field 'leftRewardNum'", TextView.class);
        // The back button has no field; its view is kept only so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LuckDrawActivity target = this.target;
        // A second call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is nulled, so the activity holds no views after unbind and any later read of
        // them gets null.
        target.luckBanner = null;
        target.winningInfo = null;
        target.luckImageOne = null;
        target.luckImageTwo = null;
        target.luckImageThree = null;
        target.luckImageFour = null;
        target.luckImageFive = null;
        target.luckImageSix = null;
        target.startLuckSeven = null;
        target.luckImageEigth = null;
        target.starDraw = null;
        target.ruleOne = null;
        target.ruleTwo = null;
        target.ruleThree = null;
        target.ruleFour = null;
        target.priceOneImage = null;
        target.priceOneText = null;
        target.priceTwoImage = null;
        target.priceTwoText = null;
        target.priceThreeImage = null;
        target.priceThreeText = null;
        target.priceEightImage = null;
        target.priceEightText = null;
        target.priceFourImage = null;
        target.priceFourText = null;
        target.priceSevenImage = null;
        target.priceSevenText = null;
        target.priceSixImage = null;
        target.priceSixText = null;
        target.priceFiveImage = null;
        target.priceFiveText = null;
        target.leftRewardNum = null;

        // Removing the listeners stops clicks from reaching the activity after it is unbound.
        startLuckDrawView.setOnClickListener(null);
        startLuckDrawView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
