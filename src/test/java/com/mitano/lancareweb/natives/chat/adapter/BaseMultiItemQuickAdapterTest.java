/*
 * Checks that BaseMultiItemQuickAdapter inflates each row with the layout registered for its item
 * type, and uses the default layout for an unregistered type. It also checks that a click on a
 * registered child view reports the row's adapter position. A small Item entity and Adapter
 * subclass put three rows into a RecyclerView, which is measured and laid out by hand at a fixed
 * size inside a bare activity.
 */
package com.mitano.lancareweb.natives.chat.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BaseMultiItemQuickAdapterTest {

    /**
     * Each item reports the fixed type it was built with. That type alone chooses the row layout.
     */
    static class Item implements MultiItemEntity {
        final int type;
        final String text;

        Item(int type, String text) {
            this.type = type;
            this.text = text;
        }

        @Override
        public int getItemType() {
            return type;
        }
    }

    /**
     * Type 1 uses simple_list_item_1 and type 2 uses simple_list_item_2. The type 9 item has no
     * registration, so it takes the default layout set here.
     */
    static class Adapter extends BaseMultiItemQuickAdapter<Item, BaseViewHolder> {
        Adapter(List<Item> data) {
            super(data);
            addItemType(1, android.R.layout.simple_list_item_1);
            addItemType(2, android.R.layout.simple_list_item_2);
            setDefaultViewTypeLayout(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void convert(BaseViewHolder helper, Item item) {
            // Binds the text into text1 and registers text1 for child clicks. A tap on it then
            // reaches the OnItemChildClickListener with the row position.
            helper.setText(android.R.id.text1, item.text).addOnClickListener(android.R.id.text1);
        }
    }

    @Test
    public void rowsUseTheirTypeLayoutAndChildClicksReportTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        Adapter adapter = new Adapter(new ArrayList<>(Arrays.asList(
                new Item(1, "a"), new Item(2, "b"), new Item(9, "c"))));
        // A one-element array lets the anonymous listener write the position. -1 means no click
        // has been reported yet.
        final int[] clicked = {-1};
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener<Item>() {
            @Override
            public void onItemChildClick(BaseQuickAdapter<Item, ? extends BaseViewHolder> a, View view, int position) {
                clicked[0] = position;
            }
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        // RecyclerView creates its child rows only during layout, so the list is measured and laid
        // out by hand at 480×800.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(3, list.getChildCount());
        // The second row has type 2, so it uses simple_list_item_2, which has a text2 view.
        assertNotNull(list.getChildAt(1).findViewById(android.R.id.text2));
        // The type 9 row still has text1 because the default layout is simple_list_item_1.
        TextView third = (TextView) list.getChildAt(2).findViewById(android.R.id.text1);
        assertEquals("c", third.getText().toString());
        third.performClick();
        // The tapped view is in the third row, so the reported position is 2.
        assertEquals(2, clicked[0]);
    }
}
