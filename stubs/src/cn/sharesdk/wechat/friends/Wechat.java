// Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends): signs in and shares to WeChat friends; here always cancelled.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
