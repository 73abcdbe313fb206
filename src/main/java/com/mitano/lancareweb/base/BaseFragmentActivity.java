package com.mitano.lancareweb.base;

import android.support.v4.app.FragmentActivity;

/**
 * 含 Fragment(支持库)的页面基类
 */
public class BaseFragmentActivity extends FragmentActivity {

    /** 子类在此查找并设置视图 */
    protected void initView() {
    }
}
