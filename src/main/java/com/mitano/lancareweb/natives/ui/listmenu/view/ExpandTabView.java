/*
 * Filter bar of equal-width toggle tabs, each paired by index with a panel view that opens in a
 * PopupWindow under the bar. openIndex tracks the open panel, and at most one is open at a time.
 * Every close goes through onPressBack, which notifies ViewBaseAction panels, unchecks the tab and
 * dismisses the popup. Clicking the open tab closes it, while clicking another tab first closes
 * the current one.
 */
package com.mitano.lancareweb.natives.ui.listmenu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选栏：一排标签，点一个标签在栏下方展开对应的面板，再点或选中后收起
 */
public class ExpandTabView extends LinearLayout {
    private final List<ToggleButton> tabs = new ArrayList<>();
    private final List<View> panels = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * -1 when no panel is open.
     */
    private int openIndex = -1;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * @param texts 各标签文字
     * @param views 各标签对应的面板，与 texts 一一对应
     */
    public void setValue(ArrayList<String> texts, ArrayList<View> views) {
        removeAllViews();
        tabs.clear();
        panels.clear();
        // Panels are matched to tabs by list index.
        panels.addAll(views);
        for (int i = 0; i < texts.size(); i++) {
            final int index = i;
            ToggleButton tab = new ToggleButton(getContext());
            tab.setTextOn(texts.get(i));
            tab.setTextOff(texts.get(i));
            // textOn and textOff are the same, so the label does not change with the checked
            // state.
            tab.setChecked(false);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setBackgroundColor(Color.WHITE);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CompoundButton toggles its own checked state before this runs. open and
                    // onPressBack then set it again so it matches openIndex.
                    if (openIndex == index) {
                        onPressBack();
                    } else {
                        open(index);
                    }
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
    }

    private void open(int index) {
        // Closes any open panel first, so only one popup exists at a time.
        onPressBack();
        View panel = panels.get(index);
        // A panel shown earlier may still be attached to its old parent, and a view cannot be
        // added to a second parent.
        if (panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        // Half the screen height; for example, a 1920 px screen gives 960 px.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.5f);
        // The popup has no focus and outside touch is off, so a touch outside does not close it.
        // Only a tab click or onPressBack does.
        popupWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, height, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(this, 0, 0, Gravity.START);
        openIndex = index;
        tabs.get(index).setChecked(true);
        if (panel instanceof ViewBaseAction) {
            ((ViewBaseAction) panel).show();
        }
    }

    /**
     * 收起展开的面板
     *
     * @return 是否有面板被收起
     */
    public boolean onPressBack() {
        // Returns false when nothing is open, so a caller can fall back to its usual back
        // handling.
        if (openIndex < 0) {
            return false;
        }
        View panel = panels.get(openIndex);
        if (panel instanceof ViewBaseAction) {
            ((ViewBaseAction) panel).hide();
        }
        tabs.get(openIndex).setChecked(false);
        // Cleared before the popup is dismissed.
        openIndex = -1;
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return true;
    }

    public String getTitle(int index) {
        // textOff is read as the title because both texts are kept equal. An out-of-range index
        // gives "".
        return index >= 0 && index < tabs.size() ? tabs.get(index).getTextOff().toString() : "";
    }

    public void setTitle(String title, int index) {
        if (index >= 0 && index < tabs.size()) {
            ToggleButton tab = tabs.get(index);
            tab.setTextOn(title);
            tab.setTextOff(title);
            // ToggleButton refreshes its shown label in setChecked, so the current state is set
            // again to show the new title.
            tab.setChecked(tab.isChecked());
        }
    }
}
