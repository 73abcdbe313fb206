/*
 * Builds and shows a ShareSDK one-key share panel in grid dialog mode. create fills a Build with
 * either the default download-page text or the caller's values, and adds a copy-link tile that
 * puts a URL on the clipboard and shows a toast. The chained setters then override fields. share
 * copies the fields into a new OnekeyShare, shows it, and routes the platform's completion, error
 * or cancel to an optional ShareCallBack as one of three result codes. The static share(Context)
 * shortcut shares the defaults unchanged.
 */
package com.mitano.lancaredoctor.wxapi;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ShareUtil.create(this)
 * .title("分享title")
 * .titleUrl("分享标题链接")
 * .contentMsg("分享内容")
 * .imgUrl("图片链接")
 * .urlForWeChat("微信分享链接")
 * .siteForQZone("QZONE内容")
 * .siteUrlForQZone("QZONE链接")
 * .share()
 *
 */
public class ShareUtil {
    /**
     * Result codes passed as resultCode to ShareCallBack.shareCallBack: onError maps to 0,
     * onComplete to 1 and onCancel to 2.
     */
    public static final int SHARE_FAILED = 0;
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_CANCEL = 2;

    //默认分享的url
    public static final String SHARE_APP_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mitano.lancaredoctor";

    /**
     * Shares the defaults set by the one-argument Build constructor, with the copy-link tile, and
     * returns the panel that is already shown.
     */
    public static OnekeyShare share(Context context) {
        return ShareUtil.create(context).share();
    }

    /**
     * web界面分享 不需要url
     *
     * @param context
     * @return
     */
    public static Build create(final Context context) {
        // The tile bitmap is decoded from resources on each call, so every create builds its own
        // CustomerLogo. Its listener always copies SHARE_APP_URL, not any shareUrl set later on
        // the Build.
        CustomerLogo customerLogo = new CustomerLogo();
        customerLogo.logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_share_copy);
        customerLogo.label = "拷贝链接";
        customerLogo.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                cm.setText(SHARE_APP_URL);

                Utils.showTextToast(context, "拷贝成功");
            }
        };
        return new Build(context).addCustomLogo(customerLogo);
    }

    /**
     * @param context        必传
     * @param title          <p>the share title.</p>
     * @param contentMsg     <p>the content for share.</p>
     * @param imgUrl         <p>img url</p>
     * @param titleUrl       <p> the url only for wechatmoments/qzone/qq<br>
     * @param urlForWeChat   <p> the url only for weibo ,webchat ,wechatmoments and QQ.</p>
     * @param siteUrlForQZone<p> the site website.</p>
     * @return
     */
    public static Build create(final Context context, String title, String contentMsg, String imgUrl, String titleUrl, String urlForWeChat, String siteUrlForQZone) {
        // Same tile as the one-argument create, except the listener copies the urlForWeChat
        // argument captured here. Later calls to urlForWeChat or shareUrl on the Build do not
        // change what is copied.
        CustomerLogo customerLogo = new CustomerLogo();
        customerLogo.logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_share_copy);
        customerLogo.label = "拷贝链接";
        customerLogo.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

                cm.setText(urlForWeChat);

                Utils.showTextToast(context, "拷贝成功");
            }
        };
        // siteForQZone has no parameter here, so the constructor fills it with a fixed site name.
        return new Build(context, title, contentMsg, imgUrl, titleUrl, urlForWeChat, siteUrlForQZone).addCustomLogo(customerLogo);
    }

    /**
     * Mutable builder for the share fields; each setter returns this for chaining. share may be
     * called more than once, and each call creates and shows a fresh OnekeyShare from the current
     * fields.
     */
    static public class Build {
        private Context context;
        private String title;
        private String titleUrl;
        private String contentMsg;
        private String imgUrl;
        private String urlForWeChat;
        private String siteForQZone;
        private String siteUrlForQZone;
        /**
         * Extra grid tiles in the order they were added; share adds every one of them after the
         * platform fields.
         */
        private List<CustomerLogo> customerLogoList;
        /**
         * Optional; while it is null, share results are dropped.
         */
        private ShareCallBack shareCallBack;

        /**
         * The defaults point all three URL fields at SHARE_APP_URL.
         */
        private Build(Context context) {
            this.context = context;
            title = "下载管理端";
            titleUrl = SHARE_APP_URL;
            contentMsg = "示例网是中国首席家庭医生服务平台，为您提供精准便捷的医疗服务。";
            urlForWeChat = SHARE_APP_URL;
            imgUrl = "http://www.appsite.example/images/logo.png";
            siteForQZone = "示例管理端";
            siteUrlForQZone = SHARE_APP_URL;
            customerLogoList = new ArrayList<>();
        }

        /**
         * Arguments are stored as given, null included; of these, only imgUrl is checked, by
         * share, before use.
         */
        private Build(Context context, String title, String contentMsg, String imgUrl, String titleUrl, String urlForWeChat, String siteUrlForQZone) {
            this.context = context;
            this.title = title;
            this.titleUrl = titleUrl;
            this.contentMsg = contentMsg;
            this.urlForWeChat = urlForWeChat;
            this.imgUrl = imgUrl;
            this.siteForQZone = "示例管理端";
            this.siteUrlForQZone = siteUrlForQZone;
            customerLogoList = new ArrayList<>();
        }

        public Build title(String title) {
            this.title = title;
            return this;
        }

        public Build titleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
            return this;
        }

        public Build contentMsg(String contentMsg) {
            this.contentMsg = contentMsg;
            return this;
        }

        /**
         * A null or empty imgUrl keeps the current value, while the other setters store whatever
         * they receive. For example, imgUrl("") after the default constructor keeps the default
         * logo URL.
         */
        public Build imgUrl(String imgUrl) {
            if (TextUtils.isEmpty(imgUrl)) {
                return this;
            }
            this.imgUrl = imgUrl;
            return this;
        }

        public Build urlForWeChat(String urlForWeChat) {
            this.urlForWeChat = urlForWeChat;
            return this;
        }

        public Build siteForQZone(String siteForQZone) {
            this.siteForQZone = siteForQZone;
            return this;
        }

        public Build siteUrlForQZone(String siteUrlForQZone) {
            this.siteUrlForQZone = siteUrlForQZone;
            return this;
        }

        /**
         * Sets the three link fields at once. It does not change the URL that the copy-link tile
         * copies.
         */
        public Build shareUrl(String shareUrl) {
            this.titleUrl = shareUrl;
            this.urlForWeChat = shareUrl;
            this.siteUrlForQZone = shareUrl;
            return this;
        }

        /**
         * Works like share() but also passes each hiddenPlat value, as given, to
         * addHiddenPlatform; an empty array hides nothing.
         */
        public OnekeyShare share(String... hiddenPlat) {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitle(title);
            // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
            oks.setTitleUrl(titleUrl);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(contentMsg);
            // url仅在微信（包括好友和朋友圈）中使用
            oks.setUrl(urlForWeChat);
            // imageUrl是图片的网络链接，为空时不设置
            if (!TextUtils.isEmpty(imgUrl)) {
                oks.setImageUrl(imgUrl);
            }
            oks.setComment(contentMsg);
            // site是分享此内容的网站名称，仅在QQ空间使用
            oks.setSite(siteForQZone);
            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl(siteUrlForQZone);
            // Custom tiles are added in list order, so the copy-link tile added by create comes
            // before any added later.
            for (CustomerLogo customerLogo : customerLogoList) {
                oks.setCustomerLogo(customerLogo.logo, customerLogo.label, customerLogo.listener);
            }
            //只显示九宫格样式
            oks.setDialogMode(true);
            oks.setSilent(true);

            for (int i = 0; i < hiddenPlat.length; i++) {
                oks.addHiddenPlatform(hiddenPlat[i]);
            }
            oks.show(context);
            // Each listener method forwards only the platform and the action code; the result
            // HashMap and the Throwable are not passed on.
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_SUCCESS, platform, i);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_FAILED, platform, i);
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_CANCEL, platform, i);
                    }
                }
            });
            // The returned panel has already been shown.
            return oks;
        }


        /**
         * Shares with no hidden platforms and otherwise sets up the panel the same way as
         * share(String...).
         */
        public OnekeyShare share() {
            OnekeyShare oks = new OnekeyShare();
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            oks.setTitle(title);
            // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
            oks.setTitleUrl(titleUrl);
            // text是分享文本，所有平台都需要这个字段
            oks.setText(contentMsg);
            // url仅在微信（包括好友和朋友圈）中使用
            oks.setUrl(urlForWeChat);
            // imageUrl是图片的网络链接，为空时不设置
            if (!TextUtils.isEmpty(imgUrl)) {
                oks.setImageUrl(imgUrl);
            }
            oks.setComment(contentMsg);
            // site是分享此内容的网站名称，仅在QQ空间使用
            oks.setSite(siteForQZone);
            // siteUrl是分享此内容的网站地址，仅在QQ空间使用
            oks.setSiteUrl(siteUrlForQZone);
            for (CustomerLogo customerLogo : customerLogoList) {
                oks.setCustomerLogo(customerLogo.logo, customerLogo.label, customerLogo.listener);
            }
            oks.setSilent(true);
            //只显示九宫格样式
            oks.setDialogMode(true);

            oks.show(context);
            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_SUCCESS, platform, i);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_FAILED, platform, i);
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    if (shareCallBack != null) {
                        shareCallBack.shareCallBack(SHARE_CANCEL, platform, i);
                    }
                }
            });
            return oks;
        }

        /**
         * Appends and never replaces, so passing the same logo twice adds it twice.
         */
        public Build addCustomLogo(CustomerLogo... customerLogos) {
            for (CustomerLogo customerLogo : customerLogos) {
                customerLogoList.add(customerLogo);
            }
            return this;
        }

        /**
         * A later call replaces the earlier callback. The panel listener reads this field when a
         * result arrives, so setting it after share still takes effect for results reported
         * afterwards.
         */
        public Build onShareCallBack(ShareCallBack shareCallBack) {
            this.shareCallBack = shareCallBack;
            return this;
        }
    }


    /**
     * Receives one of SHARE_FAILED, SHARE_SUCCESS or SHARE_CANCEL, plus the platform and the
     * action code passed through from PlatformActionListener.
     */
    public interface ShareCallBack {

        /**
         * @param resultCode SHARE_FAILED,SHARE_SUCCESS,SHARE_CANCEL
         *                   参考{@link ShareUtil#SHARE_FAILED ,
         *                   ShareUtil#SHARE_SUCCESS}
         * @param platform
         * @param i
         */
        void shareCallBack(int resultCode, Platform platform, int i);
    }
}
