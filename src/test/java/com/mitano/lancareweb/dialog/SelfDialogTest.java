/*
 * Builds a SelfDialog directly and sets its title, its message and both button labels with their
 * listeners, then shows it. It checks the texts and the hidden content view, and that each click
 * reaches only its own listener, once, while the dialog stays open.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SelfDialogTest {

    @Test
    public void buttonsShowTheirTextsAndCallTheirListenersWithoutClosing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SelfDialog dialog = new SelfDialog(activity);
        // Index 0 counts yes clicks and index 1 counts no clicks; an array is used because the
        // anonymous listeners can only capture effectively final locals.
        final int[] clicks = new int[2];
        dialog.setTitle("提示");
        dialog.setMessage("是否退出?");
        dialog.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                clicks[0]++;
            }
        });
        dialog.setNoOnclickListener("否", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                clicks[1]++;
            }
        });
        dialog.show();

        TextView yes = (TextView) dialog.findViewById(R.id.self_dialog_yes);
        assertEquals("是", yes.getText().toString());
        assertEquals("是否退出?", ((TextView) dialog.findViewById(R.id.self_dialog_message)).getText().toString());
        // Only title and message were set, and the test expects the separate content view to stay
        // hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.self_dialog_content).getVisibility());
        yes.performClick();
        dialog.findViewById(R.id.self_dialog_no).performClick();

        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
        // Both listeners ran, yet the dialog must still be showing, so the test pins that neither
        // button dismisses the dialog by itself.
        assertTrue(dialog.isShowing());
    }
}
