/*
 * Shows two SweetAlertDialog variants in a Robolectric activity and checks which button views each
 * hides, and that the confirm button closes an error dialog.
 */
package com.mitano.lancareweb.natives.ui.dialog.SweetAlert;

import android.app.Activity;
import android.view.View;

import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SweetAlertDialogTest {

    @Test
    public void errorDialogStaysUntilConfirmAndNoButtonTypeHidesButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
        dialog.setTitleText("失败").setContentText("网络错误").setConfirmText("确定").show();
        assertTrue(dialog.isShowing());
        // The error dialog is given only a confirm text, and its cancel button is expected to stay
        // gone.
        assertEquals(View.GONE, dialog.findViewById(R.id.sweet_alert_cancel).getVisibility());
        dialog.findViewById(R.id.sweet_alert_confirm).performClick();
        assertFalse(dialog.isShowing());

        // The no-button type is expected to hide the whole button row even though no confirm text
        // is set.
        SweetAlertDialog success = new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_NO_BUTTON_TYPE);
        success.setTitleText("成功");
        success.show();
        assertEquals(View.GONE, success.findViewById(R.id.sweet_alert_buttons).getVisibility());
    }
}
