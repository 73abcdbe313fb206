/*
 * Fragment base class whose getActiviy returns getActivity, which is the host FragmentActivity, or
 * null while detached.
 */
package com.mitano.lancareweb.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * 支持库 Fragment 基类
 */
public class BaseFragment extends Fragment {

    /** 宿主 Activity */
    public FragmentActivity getActiviy() {
        return getActivity();
    }
}
