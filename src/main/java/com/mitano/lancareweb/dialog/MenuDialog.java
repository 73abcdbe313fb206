/*
 * Shows a bottom sheet holding a non-cyclic wheel picker over an array of items, with cancel and
 * confirm buttons. The constructor builds everything at once. It inflates the layout, binds the
 * views, wraps them in a BottomSheet, adds a WheelView sized by a dimension resource, and fills it
 * with the items starting at the given index. On confirm, the listener gets the item and index
 * under the wheel. Either button then dismisses the sheet.
 */
package com.mitano.lancareweb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.widget.bottomsheet.BottomSheet;
import com.mitano.lancareweb.widget.wheelview.WheelView;
import com.mitano.lancareweb.widget.wheelview.adapter.ArrayWheelAdapter;

public class MenuDialog<T> implements View.OnClickListener{

    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.menu_dialog_container)
    LinearLayout containerLayout;

    private Context context;
    private T[] items;
    /**
     * The index the wheel starts on. The constructor always overwrites the default 0.
     */
    private int position = 0;
    private BottomSheet dialog;
    private View rootView;
    private WheelView wheelView;
    private OnSelectItemListener<T> onSelectItemListener;
    private ArrayWheelAdapter<T> arrayWheelAdapter;

    public interface OnSelectItemListener<T> {
        public void onSelected(T item, int position);
    }

    public MenuDialog(Context context,  T[] data, int position) {
        this.context = context;
        this.items = data;
        this.position = position;
        init();
    }

    /**
     * Any exception here is printed and swallowed. If it occurs before the BottomSheet is built,
     * dialog stays null and show() returns null without showing anything.
     */
    private void init() {
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.dialog_menu_layout, null);
            // Binding must come before containerLayout and the buttons are used, because they are
            // null until then.
            ButterKnife.bind(this, rootView);
            dialog = new BottomSheet.Builder(context).contentView(rootView).build();
            wheelView = new WheelView(context);
            wheelView.setCyclic(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(R.dimen.menu_dialog_height));
            wheelView.setLayoutParams(params);
            // The wheel is added in code rather than in the layout, with full width and a height
            // of menu_dialog_height.
            containerLayout.addView(wheelView);
            initWheelView();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initWheelView() {
        arrayWheelAdapter = new ArrayWheelAdapter<>(context, items);
        wheelView.setViewAdapter(arrayWheelAdapter);
        wheelView.setCurrentItem(position);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    public void setonSelectItemListener(OnSelectItemListener<T> onSelectItemListener) {
        this.onSelectItemListener = onSelectItemListener;
    }

    public BottomSheet show() {
        if (dialog != null) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dialog.dismiss();
                break;
            case R.id.confirm_btn:
                // The index is read at tap time and used both to pick the item and as the reported
                // position. For example, a wheel resting on 2 reports items[2] and 2.
                int position = wheelView.getCurrentItem();
                T item = items[position];
                // The listener runs before dismissal, so it is called while the sheet is still
                // open.
                onSelectItemListener.onSelected(item, position);
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
