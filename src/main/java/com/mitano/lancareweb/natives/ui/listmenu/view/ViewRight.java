/*
 * Shows a fixed six-row text list inside an inflated layout and reports the tapped row to a
 * registered OnSelectListener. init builds a CityEntity for each value of itemsVaule, hands them
 * to a TextAdapter, and hooks the adapter's click callback; showText keeps the name of the last
 * reported row for getShowText.
 */
package com.mitano.lancareweb.natives.ui.listmenu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.CityEntity;
import com.mitano.lancareweb.natives.ui.listmenu.adapter.TextAdapter;

import java.util.ArrayList;

public class ViewRight extends RelativeLayout implements ViewBaseAction {

    private Context mContext;

    private TextAdapter adapter;
    private ListView mListView;
    private String mDistance;

    private OnSelectListener mOnSelectListener;
    private final ArrayList<CityEntity> items = new ArrayList<CityEntity>();
    /**
     * Row ids in display order; row i gets id itemsVaule[i] and name "item"+(i+1), so index 2
     * becomes id "3" with name "item3".
     */
    private final String[] itemsVaule = {"1","2","3","4","5","6"};
    /**
     * Starts as the name init generates for index 0, so it matches the first row before any tap.
     */
    private String showText = "item1";

    /**
     * 获取当前选中文本
     */
    public String getShowText() {
        return showText;
    }

    public ViewRight(Context context) {
        super(context);
        init(context);
    }

    public ViewRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewRight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_distance, this, true);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.white_dot));

        // Looked up only after inflate with attachToRoot true, because the list lives in the
        // layout inflated under this view.
        mListView = (ListView) findViewById(R.id.listView);
        for (int i = 0; i < itemsVaule.length; i++) {
            CityEntity item = new CityEntity();
            item.setCityID(itemsVaule[i]);
            item.setCityname("item" + (i + 1));
            items.add(item);
        }
        adapter = new TextAdapter(mContext, items, R.drawable.light_gray, R.drawable.choose_eara_item_selector);
        adapter.setTextSize(17.0F);

        // Preselects the first row whose id equals mDistance without notifying the adapter, and
        // copies that row's name into showText; for mDistance "4" that is index 3 and "item4".
        if(mDistance!=null){
            for (int i = 0; i < itemsVaule.length; i++){
                if(itemsVaule[i].equals(mDistance)){
                    adapter.setSelectedPositionNoNotify(i);
                    showText = items.get(i).getCityname();
                    break;
                }
            }
        }

        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // With no listener set, a tap updates neither showText nor any caller.
                if (mOnSelectListener != null) {
                    showText = items.get(position).getCityname();
                    mOnSelectListener.getValue(items.get(position).getCityID(),items.get(position).getCityname());
                }
            }
        });
    }


    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        /**
         * Receives the tapped row's id and display name, for example "1" and "item1" for the top
         * row.
         */
        public void getValue(String cityID,String cityname);
    }


    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }



}
