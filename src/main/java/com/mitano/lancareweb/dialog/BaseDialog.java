/*
 * Wraps a caller-supplied view in a Dialog with the MyDialog style, sized to the full width with
 * 30dp side margins and wrap-content height.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;

public class BaseDialog {

    private Dialog dialog;

    public BaseDialog(Context context, View view){
        dialog = new Dialog(context, R.style.MyDialog);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();

        View decorView = dialogWindow.getDecorView();
        // The padding on the decor view keeps a 30dp gap on each side even though the width is
        // full.
        decorView.setPadding(MeasureUtil.dp(context, 30), 0, MeasureUtil.dp(context, 30), 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        // 一定要重新设置, 才能生效
        dialogWindow.setAttributes(lp);
    }

    /**
     * Returns only the configured Dialog. The wrapper object is discarded.
     */
    public static Dialog getDialog(Context context, View view){
        return new BaseDialog(context,view).dialog;
    }
}
