/*
 * Switches between a panel and the soft keyboard so that only one of them is open. attach makes a
 * switch view toggle between the two, using the panel's visibility as the current state. The
 * static helpers either show the keyboard or hide both, and they hide the panel with View.GONE.
 * Keyboard calls go through KeyboardUtil.
 */
package com.mitano.lancareweb.widget.kpswitch.util;

import android.view.View;

/**
 * 面板与软键盘的切换：同一时刻只显示其中之一
 */
public class KPSwitchConflictUtil {

    private KPSwitchConflictUtil() {
    }

    /**
     * 点击 switchView 在面板和软键盘之间切换
     *
     * @param focusView 输入框
     */
    public static void attach(final View panel, View switchView, final View focusView, final SwitchClickListener listener) {
        switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel's visibility decides the direction: if the panel is not visible it is
                // opened, and if it is visible the keyboard is brought back.
                boolean switchToPanel = panel.getVisibility() != View.VISIBLE;
                if (switchToPanel) {
                    KeyboardUtil.hideKeyboard(focusView);
                    panel.setVisibility(View.VISIBLE);
                } else {
                    showKeyboard(panel, focusView);
                }
                if (listener != null) {
                    // The listener receives true when the panel was opened and false when the
                    // keyboard was requested.
                    listener.onClickSwitch(switchToPanel);
                }
            }
        });
    }

    public static void showKeyboard(View panel, View focusView) {
        // The panel is hidden before the keyboard is requested, so it is already gone when the
        // keyboard comes up.
        panel.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(focusView);
    }

    public static void hidePanelAndKeyboard(View panel) {
        panel.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(panel);
    }

    public interface SwitchClickListener {
        void onClickSwitch(boolean switchToPanel);
    }
}
