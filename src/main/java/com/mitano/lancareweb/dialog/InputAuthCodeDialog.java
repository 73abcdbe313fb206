/*
 * Shows a captcha dialog through one static instance: an image loaded from a URL and an input
 * field. create() builds and shows the dialog on the first call. Later calls keep the existing
 * dialog, context and listener and only reload the image from the new URL. Yes and the keyboard
 * Done action pass the non-empty input and the instance to the listener, which decides what
 * happens next. No calls cancelClick and then dismisses. Tapping the image asks the listener for a
 * refresh. dismiss() clears both the static instance and the context, so the next create() builds
 * a new dialog.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.util.MeasureUtil;
import com.mitano.lancareweb.natives.util.Utils;
import com.mitano.lancareweb.util.EditTextUtil;
import com.mitano.lancareweb.util.GlideUtil;

public class InputAuthCodeDialog {

    private Dialog dialog;
    private Context context;
    private ImageView auth_code_img;
    private EditText content;

    /**
     * Closes the current dialog, if there is one, through dismiss(), which also resets the static
     * instance.
     */
    public static void close() {
        if (instance != null)
            instance.dismiss();
    }

    private static InputAuthCodeDialog instance;

    /**
     * On reuse, the listener passed here is ignored, so callbacks still go to the listener given
     * when the instance was first built.
     */
    public static InputAuthCodeDialog create(Context context, String authCodeUrl, AuthCodeListener listener) {
        if (instance == null) {
            synchronized (InputAuthCodeDialog.class) {
                if (instance == null) {
                    instance = new InputAuthCodeDialog(context, authCodeUrl, listener);
                } else {
                    instance.checkInstance(context, authCodeUrl, listener);
                }
            }
        } else {
            instance.checkInstance(context, authCodeUrl, listener);
        }

        return instance;
    }


    /**
     * A null context replaces the instance with one built from null, which has no dialog and shows
     * nothing. Otherwise only the image is reloaded.
     */
    private void checkInstance(Context con, String authCodeUrl, AuthCodeListener listener) {
        if (con == null) {
            instance = null;
            instance = create(con, authCodeUrl, listener);
        }
        instance.refreshAuthCode(authCodeUrl);
    }


    /**
     * A null context marks an instance that was dismissed or built without a context. Such an
     * instance is dropped from the static field.
     */
    private boolean checkReferenceIsNull() {
        if (context == null) {
            instance = null;
            return true;
        } else {
            return false;
        }
    }

    /**
     * The text is cleared before the dialog closes. Clearing instance and context afterwards makes
     * any repeated call, such as the one from the cancel listener, return early.
     */
    public void dismiss() {
        if (checkReferenceIsNull())
            return;
        clearText();
        if (dialog != null)
            dialog.dismiss();
        instance = null;
        context = null;
    }

    public void clearText() {
        if (checkReferenceIsNull())
            return;
        if (content != null) {
            content.setText("");
        }
    }

    /**
     * With a null context the constructor stops at once, leaving dialog and the views null.
     * Otherwise it builds, wires and shows the dialog.
     */
    public InputAuthCodeDialog(final Context con, String imageUrl, final AuthCodeListener authCodeListener) {

        context = con;
        if (context == null)
            return;

        dialog = new Dialog(context, R.style.MyDialog);

        // Touching outside does not close the dialog; only the buttons, the back key or dismiss() do.
        dialog.setCanceledOnTouchOutside(false);
        // The back key cancels the dialog, and this routes the cancel through dismiss() so the
        // static instance is also reset.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                dismiss();
            }
        });

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_auth_code, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();

        window.getDecorView().setPadding(MeasureUtil.dp(context,30),0, MeasureUtil.dp(context,30),0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);

        auth_code_img = (ImageView) view.findViewById(R.id.auth_code_img);
        content = (EditText) view.findViewById(R.id.content);

        // Loads the captcha through GlideUtil with a placeholder image, and does nothing once the
        // context is null.
        refreshAuthCode(imageUrl);

        auth_code_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(authCodeListener!=null){
                    authCodeListener.refreshAuthCode(InputAuthCodeDialog.this);
                }
            }
        });
        view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authCodeListener != null){
                    // Empty input only shows a toast. The listener is not called and the dialog
                    // stays open.
                    String str = EditTextUtil.getText(content);
                    if (TextUtils.isEmpty(str)) {
                        Utils.showTextToast(con, con.getResources().getString(R.string.please_input_auth_code));
                        return;
                    }
                    authCodeListener.matchedAuthCode(str,InputAuthCodeDialog.this);
                }
            }
        });

        view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authCodeListener != null)
                    authCodeListener.cancelClick();
                // cancelClick runs before dismiss(), so the listener is called while the instance
                // is still in place.
                dismiss();
            }
        });
        content.setOnEditorActionListener( new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_DONE submits, with the same empty check as Yes. Returning true
                // consumes every editor action.
                if(actionId==EditorInfo.IME_ACTION_DONE){
                    if(authCodeListener!=null){
                        String str = EditTextUtil.getText(content);
                        if (TextUtils.isEmpty(str)) {
                            Utils.showTextToast(con, con.getResources().getString(R.string.please_input_auth_code));
                            return true;
                        }
                        authCodeListener.matchedAuthCode(str,InputAuthCodeDialog.this);
                    }
                }
                return true;
            }
        });

        dialog.show();
    }


    private void refreshAuthCode(String path) {
        if (context != null)
            GlideUtil.getInstance().loadImageView(context, path, auth_code_img, R.mipmap.place_holder_img_auth_code);
    }


    /**
     * The callbacks receive the instance, so the listener can call dismiss() or clearText() on it
     * after checking the code.
     */
    public interface AuthCodeListener {
        void refreshAuthCode(InputAuthCodeDialog instance);

        void matchedAuthCode(String content, InputAuthCodeDialog instance);

        void cancelClick();
    }

}
