/*
 * Shows version notes and download progress for an update. initView finds the views, shows the
 * trimmed version and content, and resets the progress bar max to 0. Each setUpDateProgress call
 * moves the bar and percentage text. showError swaps the content and progress views for an error
 * view that runs the caller's click listener.
 */
package com.mitano.lancareweb.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.util.Util;

import java.text.DecimalFormat;

public class UpdateDialog extends DialogBase {
    private TextView up_version;

    private TextView up_lab;

    private TextView up_content;

    private ProgressBar up_progress;

    private TextView up_error;

    private LinearLayout up_progress_percent;

    private TextView up_percent;

    private TextView up_percent_all;

    private String content, version;

    public UpdateDialog(Activity activity, String version, String content) {
        super(activity);
        this.version = version;
        this.content = content;
    }

    @Override
    int getLayoutRes() {
        return R.layout.dialog_update;
    }

    @Override
    void initView() {
        up_version = findViewById(R.id.up_version);
        up_lab = findViewById(R.id.up_lab);
        up_content = findViewById(R.id.up_content);
        up_progress_percent = findViewById(R.id.up_progress_percent);
        up_progress = findViewById(R.id.up_progress);
        up_percent = findViewById(R.id.up_percent);
        up_percent_all = findViewById(R.id.up_percent_all);
        up_error = findViewById(R.id.up_error);
        up_version.setText(version.trim());
        up_content.setText(content.trim());
        // A max of 0 tells setUpDateProgress that the real total has not been set yet.
        up_progress.setMax(0);
        up_progress.setProgress(0);
    }

    public void showError(View.OnClickListener clickListener) {
        up_progress_percent.setVisibility(View.GONE);
        up_lab.setVisibility(View.GONE);
        up_content.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when the
        // error view appears.
        up_progress.setVisibility(View.INVISIBLE);
        up_error.setVisibility(View.VISIBLE);
        up_error.setOnClickListener(clickListener);
    }

    /**
     * Sets the bar's max from the first call with a non-zero total, and later totals are ignored.
     * For example, with total 2,000,000 and current 500,000, the bar is at 500,000 and the text
     * reads "25/100". DecimalFormat "0" rounds to whole numbers using half-even rounding, so 12.5
     * shows as 12.
     */
    public void setUpDateProgress(long total, long bytes_current) {
        if (up_progress.getMax() == 0) {
            up_progress.setMax((int) total);
        }
        up_progress.setProgress((int) bytes_current);
        DecimalFormat df = new DecimalFormat("0");//百分比不显示小数
        String percent = df.format(bytes_current / (total * 1.0) * 100);
        up_percent.setText(Util.bytes2kb(bytes_current));
        up_percent_all.setText(percent + "/100");
    }

    @Override
    int getAnimStyle() {
        return 0;
    }
}
