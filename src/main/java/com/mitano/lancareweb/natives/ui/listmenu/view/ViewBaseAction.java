/*
 * Callbacks that ExpandTabView sends to a panel right after opening it and right before closing
 * it.
 */
package com.mitano.lancareweb.natives.ui.listmenu.view;

/**
 * 下拉筛选菜单中的面板：展开/收起时被通知
 */
public interface ViewBaseAction {
    void show();

    void hide();
}
