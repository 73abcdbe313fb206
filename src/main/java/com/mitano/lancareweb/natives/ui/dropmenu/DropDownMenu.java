/*
 * Horizontal bar with one equal-width title cell per column; clicking a cell opens a PopupWindow
 * list of that column's options under the bar. The appearance setters only store values, which
 * buildTitles (run from setmMenuItems) and showList read later. Title styling and menuCount must
 * therefore be set before setmMenuItems, while list settings take effect on the next popup.
 * Picking a row stores it in selectedRows, shows it as the column title, closes the popup and
 * notifies the listener. The dismiss callback then restores the cell's unpressed look.
 */
package com.mitano.lancareweb.natives.ui.dropmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单栏：若干列标题，点击一列在下方弹出该列的选项列表，选中后标题换成所选项并回调。
 * 外观由各 setm… 方法设置，setmMenuItems 之后生效。
 */
public class DropDownMenu extends LinearLayout {
    /**
     * Number of title cells built; also the length of selectedRows.
     */
    private int menuCount = 1;
    private int showCount = 5;
    private boolean showCheck;
    private boolean showDivider = true;
    private int titleTextSize = 14;
    private int titleTextColor = 0xFF333333;
    private int pressedTitleTextColor = 0xFF333333;
    private int listTextSize = 14;
    private int listTextColor = 0xFF333333;
    /**
     * Defaults to 0, a fully transparent color, which setPressed applies to a cell when its popup
     * closes.
     */
    private int backColor;
    private int pressedBackColor;
    private int listBackColor = 0xFFFFFFFF;
    private int listSelectorRes;
    /**
     * Drawable resource ids, where 0 means none; every use skips 0.
     */
    private int checkIcon;
    private int upArrow;
    private int downArrow;
    private int arrowMarginTitle;
    private List<String[]> menuItems = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<ImageView> arrows = new ArrayList<>();
    /**
     * Selected row per column. All entries are 0 after setmMenuItems, so the first option starts
     * out as the title and the checked row.
     */
    private int[] selectedRows = new int[0];
    private OnMenuSelectedListener listener;
    /**
     * Replaced on every showList call; the item click handler dismisses whichever popup is current
     * at click time.
     */
    private PopupWindow popupWindow;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setmMenuCount(int count) {
        // Read by setmMenuItems and buildTitles, so call this first.
        menuCount = count;
    }

    /**
     * @param count 列表最多同时显示的行数
     */
    public void setmShowCount(int count) {
        showCount = count;
    }

    public void setShowCheck(boolean show) {
        showCheck = show;
    }

    public void setShowDivider(boolean show) {
        showDivider = show;
    }

    public void setmMenuTitleTextSize(int size) {
        titleTextSize = size;
    }

    public void setmMenuTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setmMenuPressedTitleTextColor(int color) {
        pressedTitleTextColor = color;
    }

    public void setmMenuListTextSize(int size) {
        listTextSize = size;
    }

    public void setmMenuListTextColor(int color) {
        listTextColor = color;
    }

    public void setmMenuBackColor(int color) {
        backColor = color;
        // Painted on the bar at once; cells get this color only later, through setPressed.
        setBackgroundColor(color);
    }

    public void setmMenuPressedBackColor(int color) {
        pressedBackColor = color;
    }

    public void setmMenuListBackColor(int color) {
        listBackColor = color;
    }

    public void setmMenuListSelectorRes(int res) {
        listSelectorRes = res;
    }

    public void setmCheckIcon(int res) {
        checkIcon = res;
    }

    public void setmUpArrow(int res) {
        upArrow = res;
    }

    public void setmDownArrow(int res) {
        downArrow = res;
    }

    /**
     * @param margin 标题与箭头的间距（像素）
     */
    public void setmArrowMarginTitle(int margin) {
        arrowMarginTitle = margin;
    }

    public void setMenuSelectedListener(OnMenuSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * @param items 每列一个选项数组
     */
    public void setmMenuItems(List<String[]> items) {
        menuItems = items;
        // Resets every column's selection to row 0. The array is sized by menuCount, not by
        // items.size().
        selectedRows = new int[menuCount];
        buildTitles();
    }

    /**
     * @param defaults 各列的初始标题
     */
    public void setDefaultMenuTitle(String[] defaults) {
        // Stops at the shorter of titles and defaults. selectedRows is not changed, so the check
        // mark still marks the stored row.
        for (int i = 0; i < titles.size() && i < defaults.length; i++) {
            titles.get(i).setText(defaults[i]);
        }
    }

    /**
     * Rebuilds the bar from scratch and clears titles and arrows, so their indexes match the
     * column numbers again.
     */
    private void buildTitles() {
        removeAllViews();
        titles.clear();
        arrows.clear();
        for (int i = 0; i < menuCount; i++) {
            final int column = i;
            LinearLayout cell = new LinearLayout(getContext());
            cell.setGravity(Gravity.CENTER);
            TextView title = new TextView(getContext());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            title.setTextColor(titleTextColor);
            title.setSingleLine(true);
            // A column with no items, or an empty array, gets a blank title. A column past the end
            // of menuItems opens nothing in showList.
            if (i < menuItems.size() && menuItems.get(i).length > 0) {
                title.setText(menuItems.get(i)[0]);
            }
            cell.addView(title);
            ImageView arrow = new ImageView(getContext());
            if (downArrow != 0) {
                arrow.setImageResource(downArrow);
            }
            LayoutParams arrowLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            arrowLp.leftMargin = arrowMarginTitle;
            cell.addView(arrow, arrowLp);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showList(column);
                }
            });
            // Width 0 with weight 1 splits the bar evenly; for example, three columns each get a
            // third.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // Dividers go only between cells, so n columns get n - 1 one-pixel lines.
            if (showDivider && i < menuCount - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFE5E5E5);
                addView(divider, new LayoutParams(1, LayoutParams.MATCH_PARENT));
            }
            titles.add(title);
            arrows.add(arrow);
        }
    }

    private void setPressed(int column, boolean pressed) {
        titles.get(column).setTextColor(pressed ? pressedTitleTextColor : titleTextColor);
        ((View) titles.get(column).getParent()).setBackgroundColor(pressed ? pressedBackColor : backColor);
        int arrow = pressed ? upArrow : downArrow;
        // When no arrow resource is set, the current image stays.
        if (arrow != 0) {
            arrows.get(column).setImageResource(arrow);
        }
    }

    private void showList(final int column) {
        if (column >= menuItems.size()) {
            return;
        }
        final String[] items = menuItems.get(column);
        final ListView listView = new ListView(getContext());
        listView.setBackgroundColor(listBackColor);
        if (listSelectorRes != 0) {
            listView.setSelector(listSelectorRes);
        }
        // Used to turn dp values into pixels for the row padding and the popup height.
        final float density = getResources().getDisplayMetrics().density;
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row view is built on every call, so each row always reflects the current
                // selectedRows.
                TextView text = new TextView(getContext());
                int pad = (int) (12 * density);
                text.setPadding(pad, pad, pad, pad);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, listTextSize);
                text.setTextColor(listTextColor);
                text.setText(items[position]);
                // The check icon is drawn at the right end only when the feature is on, an icon is
                // set, and the row is this column's stored selection.
                if (showCheck && checkIcon != 0 && position == selectedRows[column]) {
                    text.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkIcon, 0);
                }
                return text;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before dismiss, so the dismiss callback and any later popup see the new
                // row.
                selectedRows[column] = position;
                titles.get(column).setText(items[position]);
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onSelected(listView, position, column);
                }
            }
        });
        // Estimated row height in pixels is the text size times density times 1.5 for the line,
        // plus 24 dp for the 12 dp top and bottom padding. With size 14 and density 2: 14*2*1.5 =
        // 42, plus 48, gives 90 px. With 8 items and showCount 5, the popup is then 5*90 = 450 px
        // tall and the list scrolls.
        int rowHeight = (int) (listTextSize * density * 1.5f + 24 * density);
        int height = Math.min(items.length, showCount) * rowHeight;
        // Created focusable so the popup receives key events such as back.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        // A background drawable lets this focusable popup close when the user touches outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(listBackColor));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by a selection or not, so the cell never stays
                // pressed.
                setPressed(column, false);
            }
        });
        // The cell is marked pressed before the popup appears. showAsDropDown(this) anchors the
        // popup under the whole bar, not under the clicked cell.
        setPressed(column, true);
        popupWindow.showAsDropDown(this);
    }
}
