/*
 * Shows the shared prompt dialog in a bare Robolectric activity with a message, a button label and
 * a last argument of 2. It then checks the rendered views, and checks that a click on the confirm
 * button both reaches the listener and dismisses the dialog.
 */
package com.mitano.lancareweb.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromptBoxDialogTest {

    @Test
    public void twoButtonPromptCallsListenerAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener record the call, because a captured
        // local must be effectively final.
        final boolean[] sure = {false};
        PromptBoxDialog prompt = PromptBoxDialog.getInstance();
        prompt.setMonClickListener(new PromptBoxDialog.MonClickListener() {
            @Override public void onSure() { sure[0] = true; }
            @Override public void onCancle() { }
        });
        prompt.show(activity, "message", "OK", 2);
        // show is handed only the activity, so the test reaches the dialog as the most recently
        // shown one.
        Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("message", ((TextView) shown.findViewById(R.id.dialog_message)).getText().toString());
        // With the last argument 2, the test expects the view with id onclick to be hidden and the
        // ok button to carry the given label.
        assertEquals(View.GONE, shown.findViewById(R.id.onclick).getVisibility());
        assertEquals("OK", ((TextView) shown.findViewById(R.id.ok)).getText().toString());
        shown.findViewById(R.id.ok).performClick();
        assertTrue(sure[0]);
        assertFalse(shown.isShowing());
    }
}
