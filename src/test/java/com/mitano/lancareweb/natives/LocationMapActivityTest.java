/*
 * Launches the map screen with a place name, an address, string coordinates and a type. It checks
 * that the map view holds exactly one child, a bubble whose title is the name and whose address
 * line is the address prefixed with "地址:".
 */
package com.mitano.lancareweb.natives;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationMapActivityTest {

    @Test
    public void placeIsShownInABubbleOnTheMap() {
        // x carries the longitude and y the latitude, both passed as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationMapActivity.class)
                .putExtra("name", "西湖诊所")
                .putExtra("address", "杭州市西湖区文三路一号")
                .putExtra("x", "120.15")
                .putExtra("y", "30.27")
                .putExtra("type", "1");
        LocationMapActivity activity = Robolectric.buildActivity(LocationMapActivity.class, intent).setup().get();

        MapView map = activity.findViewById(R.id.bmapView);
        // Exactly one child is expected, so the bubble must be the only view placed inside the map
        // view.
        assertEquals(1, map.getChildCount());
        TextView title = map.getChildAt(0).findViewById(R.id.txt_title);
        TextView address = map.getChildAt(0).findViewById(R.id.txt_address);
        assertEquals("西湖诊所", title.getText().toString());
        assertEquals("地址:杭州市西湖区文三路一号", address.getText().toString());
    }
}
