/*
 * Checks that ViewRight fills its list with six rows, and that clicking one reports that row's
 * value and text to the listener and also makes the text the view's shown text.
 */
package com.mitano.lancareweb.natives.ui.listmenu.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewRightTest {

    @Test
    public void tappedRowReportsItsValueAndText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewRight view = new ViewRight(activity);
        final List<String> chosen = new ArrayList<>();
        view.setOnSelectListener(new ViewRight.OnSelectListener() {
            @Override
            public void getValue(String cityID, String cityname) {
                chosen.add(cityID + " " + cityname);
            }
        });
        ListView list = (ListView) view.findViewById(R.id.listView);
        assertEquals(6, list.getAdapter().getCount());

        // getView builds the row for position 1 directly. Clicking it must yield value 2 and text
        // item2, so the values run one ahead of the positions.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("[2 item2]", chosen.toString());
        assertEquals("item2", view.getShowText());
    }
}
