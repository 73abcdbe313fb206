package com.mitano.lancareweb.natives.home.getnewcard;

/**
 * 领券页轮播图条目
 */
public class BannerItem {
}
