/*
 * Displays a recharge amount and an image loaded from a URL, both taken from the launching
 * Intent's extras. The squer_img drawable is shown while loading, for an empty URL or on failure.
 */
package com.mitano.lancareweb.natives.home;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.BaseActivity;
import com.mitano.lancareweb.natives.util.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 去充值页面
 */
public class CreateQcodeActivity extends BaseActivity {

    ImageView img_qcode;
    TextView txt_score;
    /**
     * Read from the int extra "amount" in onCreate, giving 0 if that key is missing.
     */
    int amount = 0; // 充值的金额
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    AnimateFirstDisplayListener display = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_qcode_layout);
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageOnLoading(R.drawable.squer_img)
                .showImageForEmptyUri(R.drawable.squer_img)
                .showImageOnFail(R.drawable.squer_img).cacheOnDisc(true).build();
        img_qcode = (ImageView) findViewById(R.id.img_qcode);
        txt_score = (TextView) findViewById(R.id.txt_score);
        amount = getIntent().getExtras().getInt("amount");
        // The amount is an int, so ".00" is appended for display; 50 becomes "50.00".
        txt_score.setText(amount + ".00");
        // The string extra "code" is the image URL handed to the shared loader.
        imageLoader.displayImage(getIntent().getExtras()
                .getString("code"), img_qcode, options, display);
    }
}
