// Stand-in for ShareSDK's share panel (cn.sharesdk.onekeyshare): an extra button of the panel.
package cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

public class CustomerLogo {

    public Bitmap logo;
    public String label;
    public View.OnClickListener listener;
}
