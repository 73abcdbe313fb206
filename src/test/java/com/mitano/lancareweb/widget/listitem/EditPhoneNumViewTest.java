/*
 * Checks two input views: the phone field's digit grouping and the six-box code field's completion
 * callback.
 */
package com.mitano.lancareweb.widget.listitem;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EditPhoneNumViewTest {

    @Test
    public void showsNumberInGroupsAndReturnsItWithoutSpaces() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditPhoneNumView view = new EditPhoneNumView(activity);
        // Twelve digits are set but only eleven are shown, grouped 3-4-4. getString returns them
        // with the spaces removed.
        view.setText("138123456789");
        assertEquals("138 1234 5678", view.getText().toString());
        assertEquals("13812345678", view.getString());
    }

    @Test
    public void authCodeBoxReportsOnceSixDigitsAreIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiSquareEditView view = new MultiSquareEditView(activity);
        final String[] code = new String[1];
        view.setOnInputCompleteListener(new MultiSquareEditView.InputCompleteListener() {
            @Override
            public void inputComplete(String content) {
                code[0] = content;
            }
        });
        // Five digits do not trigger the callback, but appending the sixth does, passing the full
        // 123456. clearText then empties the field.
        view.setText("12345");
        assertEquals(null, code[0]);
        view.append("6");
        assertEquals("123456", code[0]);
        view.clearText();
        assertEquals("", view.getText().toString());
    }
}
