/*
 * Full-screen download progress dialog built on DialogBase. initView shows the version in
 * parentheses and starts the rocket frame animation. The owner then drives the dialog through
 * setUpDateProgress, which updates the progress circle and percentage label, and through pause()
 * and setBtnText(), which set the button's handler and label. All views are assigned in initView,
 * so these setters need the dialog to be created first. getBtnText alone returns "" when the
 * button does not exist yet.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;

import java.text.DecimalFormat;

public class DownLoadDialog extends DialogBase {

    TextView txt_version;
    TextView txt_percent;
    ImageView img_rocket;
    MagicProgressCircle progress_circle;
    Button btn_pause;
    AnimationDrawable animationDrawable;
    String _version;
    public DownLoadDialog(Activity context,String version) {
        // Uses DialogBase's default style. The version is kept until initView writes it into the
        // label.
        super(context);
        _version = version;
    }

    @Override
    void initView() {
        txt_version = (TextView) findViewById(R.id.txt_version);
        txt_percent = (TextView) findViewById(R.id.txt_percent);
        img_rocket = (ImageView) findViewById(R.id.img_rocket);
        progress_circle = (MagicProgressCircle) findViewById(R.id.progress_circle);
        btn_pause = (Button) findViewById(R.id.btn_pause);

        txt_version.setText("( "+_version+" )");
        img_rocket.setImageResource(R.drawable.rocket);
        // The cast requires R.drawable.rocket to be an AnimationDrawable. Otherwise it throws a
        // ClassCastException.
        animationDrawable = (AnimationDrawable) img_rocket.getDrawable();
        animationDrawable.start();
    }

    @Override
    int getAnimStyle() {
        // Returning 0 keeps the style's own window animation.
        return 0;
    }

    @Override
    int getLayoutRes() {
        return R.layout.download_dialog;
    }

    /**
     * The first argument is the total size and the second is the amount downloaded. For example,
     * (200, 50) gives a fraction of 0.25, which the circle receives, and a label of "25%".
     * DecimalFormat "0" rounds to a whole number, so 0.337 shows as 34.
     */
    public void setUpDateProgress(long new_file_size,long fileSize){
        DecimalFormat df = new DecimalFormat("0");
        double percent = (fileSize*1.0) / (new_file_size * 1.0);
        String str = df.format(100 * percent);
        // Double division never throws; a zero total gives NaN or Infinity, so the label and the
        // circle are forced to 0.
        if(new_file_size==0){
            str = "0";
            percent = 0;
        }
        progress_circle.setPercent((float)percent);
        txt_percent.setText(str+"%");
    }

    public void pause(View.OnClickListener onClickListener){
        btn_pause.setOnClickListener(onClickListener);
    }
    public void setBtnText(String str){
        btn_pause.setText(str);
    }
    public String getBtnText(){
        if(btn_pause!=null){
            return btn_pause.getText().toString();
        }else{
            return "";
        }
    }
}
