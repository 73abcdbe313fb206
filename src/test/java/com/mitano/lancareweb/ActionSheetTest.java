/*
 * Shows an ActionSheet with a cancel title and two items, then sets its tag only after showMenu.
 * It clicks the second child of the dialog's menu view and checks that the listener gets position
 * 1 and the tag set late, and that the dialog has closed.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

    @Test
    public void tappedItemReportsItsIndexAndTheTagSetAfterShowing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSheet sheet = new ActionSheet(activity);
        // An array lets the anonymous listener write results back to the test: slot 0 holds the
        // position, slot 1 the tag.
        final Object[] clicked = new Object[2];
        sheet.setCancelButtonTitle("取消");
        sheet.addItems("从图片库选择", "打开相机");
        sheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition, String tag) {
                clicked[0] = itemPosition;
                clicked[1] = tag;
            }
        });
        sheet.showMenu();
        // Setting the tag after showing means the listener must see the tag as it is at click
        // time.
        sheet.setTag("uploadTempImage");

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The menu is taken as the first child of the content view; clicking its child 1 is
        // expected to report position 1.
        ViewGroup menu = (ViewGroup) root.getChildAt(0);
        menu.getChildAt(1).performClick();

        assertEquals(1, clicked[0]);
        assertEquals("uploadTempImage", clicked[1]);
        assertFalse(dialog.isShowing());
    }
}
