package com.mitano.lancareweb.natives.homedoctor.frament;

/**
 * 医生主页-会话(旧版二):与 HomeFragmentOld 相同的界面与绑定(HomeFragmentOld2_ViewBinding)
 */
public class HomeFragmentOld2 extends HomeFragmentOld {
}
