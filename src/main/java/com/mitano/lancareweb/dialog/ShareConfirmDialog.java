/*
 * Builds a confirmation dialog that shows a name, some text, and either a nine-grid of images or a
 * single image; the constructor flag fixes which image view is visible. The chained setters return
 * the same instance, so callers configure it and then call show. Both buttons close the dialog,
 * and only confirm calls the listener.
 */
package com.mitano.lancareweb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.util.GlideUtil;
import com.mitano.lancareweb.util.ImageUrlUtil;
import com.mitano.lancareweb.widget.groupimageview.NineGridImageView;

import java.util.Arrays;
import java.util.List;

public class ShareConfirmDialog {

    @BindView(R.id.dialog_group_img)
    NineGridImageView dialog_group_img;
    @BindView(R.id.dialog_single_img)
    ImageView dialog_single_img;
    @BindView(R.id.dialog_name)
    TextView dialog_name;
    @BindView(R.id.dialog_content)
    TextView dialog_content;

    private Dialog dialog;
    private Context context;

    private boolean isMulti;

    private OnConfirmClickListener onConfirmClickListener;

    public ShareConfirmDialog(Context context, boolean isMultiImg) {
        this.isMulti = isMultiImg;
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_share_confirm, null);
        dialog = BaseDialog.getDialog(context, v);
        // Binding must come before setLayoutType, which uses the bound image views.
        ButterKnife.bind(this, v);
        setLayoutType(isMultiImg);
    }

    private void setLayoutType(boolean isMulti) {
        if (isMulti) {
            dialog_group_img.setVisibility(View.VISIBLE);
            dialog_single_img.setVisibility(View.GONE);
        } else {
            dialog_group_img.setVisibility(View.GONE);
            dialog_single_img.setVisibility(View.VISIBLE);
        }

    }

    public ShareConfirmDialog info(String name, String content) {
        dialog_name.setText(name);
        dialog_content.setText(content);
        return this;
    }

    /**
     * A null or empty array is ignored. In multi mode every URL goes to the grid; otherwise only
     * the first URL is used, rewritten by ImageUrlUtil before Glide loads it with a default image.
     */
    public ShareConfirmDialog imgUrl(String... imgUrls) {
        if (imgUrls != null && imgUrls.length != 0) {
            if (isMulti) {
                List<String> data = Arrays.asList(imgUrls);
                dialog_group_img.setImagesData(data);
            } else {
                String newImgUrl = ImageUrlUtil.replaceHeadUrl(imgUrls[0]);
                GlideUtil.getInstance().loadImageViewWithDefault(context,newImgUrl,dialog_single_img);
            }
        }

        return this;
    }

    /**
     * Fills the grid directly without checking isMulti; a null or empty list leaves it unchanged.
     */
    public ShareConfirmDialog imgUrlList(List<String> data) {
        if (data != null && data.size() != 0) {
            dialog_group_img.setImagesData(data);
        }
        return this;
    }

    public void show(){
        dialog.show();
    }


    /**
     * Cancel and confirm both arrive here, and the dismiss after the switch closes the dialog for
     * either button.
     */
    @OnClick({R.id.dialog_cancel, R.id.dialog_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_confirm://确定
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onConfirmClick();
                }
                break;

            case R.id.dialog_cancel://取消
                break;
        }
        dialog.dismiss();
    }

    /**
     * The listener is read at click time, so it may be set before or after show.
     */
    public ShareConfirmDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }


}
