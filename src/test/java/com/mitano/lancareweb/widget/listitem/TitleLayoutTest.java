/*
 * Checks the title bar's click routing. The menu icon reaches the listener without finishing the
 * activity, while the back button finishes the activity once setBackEvent has been applied.
 */
package com.mitano.lancareweb.widget.listitem;

import android.app.Activity;

import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TitleLayoutTest {

    @Test
    public void backFinishesTheActivityAndMenuReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleLayout title = new TitleLayout(activity);
        // Setting the title as the content view lets activity.findViewById reach its back button
        // later.
        activity.setContentView(title);
        final boolean[] menu = new boolean[1];
        title.setOnTitleClickListener(new TitleLayout.OnTitleClickListenerImpl(activity) {
            @Override
            public void onMenuClick() {
                menu[0] = true;
            }
        });
        title.getMenuIcon().performClick();
        assertTrue(menu[0]);
        assertFalse(activity.isFinishing());

        // Back handling is installed by this static call on the activity, after the custom
        // listener was set.
        TitleLayout.setBackEvent(activity);
        activity.findViewById(R.id.title_layout_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
