/*
 * Fills rows of a list of extra health functions. Each row shows a title, an introduction text and
 * an icon loaded through GlideUtil, and a tap on the row hands the item's alias to a listener set
 * from outside. The three overrides split the row work: inflating the item layout, wrapping it in
 * a holder whose fields ButterKnife binds, and writing one bean's data into that holder.
 */
package com.mitano.lancareweb.natives.membersystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.base.adapter.HolderAdapter;
import com.mitano.lancareweb.natives.membersystem.newbean.HealthMoreFunctionBean;
import com.mitano.lancareweb.util.GlideUtil;

import java.util.List;

public class HealthMoreAdapter extends HolderAdapter<HealthMoreFunctionBean, HealthMoreAdapter.FunctionViewHolder> {


    public HealthMoreAdapter(Context context, List<HealthMoreFunctionBean> contentList) {
        super(context, contentList);
    }
    /**
     * Holds only the holder built most recently; bindViewDatas works on its own holder parameter,
     * not on this field.
     */
    private HealthMoreAdapter.FunctionViewHolder holder;

    @Override
    public View buildConvertView(LayoutInflater layoutInflater, final HealthMoreFunctionBean entityObj, int position) {
        return inflate(R.layout.item_health_more);
    }

    @Override
    public HealthMoreAdapter.FunctionViewHolder buildHolder(View convertView, HealthMoreFunctionBean entityObj, int position) {
        // The holder's constructor runs ButterKnife.bind, which fills its four fields by id.
        holder = new HealthMoreAdapter.FunctionViewHolder(convertView);
        return holder;
    }

    @Override
    public void bindViewDatas(HealthMoreAdapter.FunctionViewHolder holder, final HealthMoreFunctionBean moreFunctionBean, int position) {
        holder.functionTitle.setText(moreFunctionBean.getTitle());
        holder.functionIntroduce.setText(moreFunctionBean.getContent());
        GlideUtil.getInstance().loadImageView(mContext,moreFunctionBean.getImg_url(),holder.functionIcon);

        //条目点击事件
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is read when the tap happens, not when the row is bound, so a
                // listener set after binding still applies; with none set, taps do nothing.
                if (mOnItemClickLitener != null){
                    // The alias, not the position, identifies the tapped function to the listener.
                    mOnItemClickLitener.onItemClick(moreFunctionBean.getAlias());
                }
            }
        });
    }

    /**
     * The fields are package-private so the binding class in this package can assign them
     * directly.
     */
    static class FunctionViewHolder {
        @BindView(R.id.function_title)
        TextView functionTitle;
        @BindView(R.id.function_introduce)
        TextView functionIntroduce;
        @BindView(R.id.function_icon)
        ImageView functionIcon;
        @BindView(R.id.item)
        RelativeLayout item;



        /**
         * Fails at construction if the layout lacks any of the four required views.
         */
        FunctionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


    //点击条目
    public interface OnItemClickLitener{
        void onItemClick(String string);
    }
    private HealthMoreAdapter.OnItemClickLitener mOnItemClickLitener;

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnItemClickLitener(HealthMoreAdapter.OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

}
