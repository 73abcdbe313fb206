/*
 * Shows the user's list of service entries and opens a tapped entry's link in DisplayActivity.
 * onViewCreated wires the RecyclerView to an inner adapter that reads the shared data list, then
 * starts the serviceCenterList request. The success callback replaces the contents of data, and
 * showData refreshes the list and switches between the list and the empty view. The adapter binds
 * each entry's name and icon, loading the image through Glide, and attaches a click handler that
 * skips entries without a link.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.http.RetrofitHttp.service.NewRequestJsonService;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ServiceCenterBean;
import com.mitano.lancareweb.natives.http.ResultCallBack;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生主页-服务中心:服务列表来自 serviceCenterList,点击打开服务页面
 */
public class ServiceCenterFragment extends BaseHomeFragment {

    /**
     * One list is shared by the request callback and the adapter. It is cleared and refilled in
     * place rather than replaced, so the adapter always reads the same object.
     */
    private final List<ServiceCenterBean> data = new ArrayList<>();
    private RecyclerView list;
    private View empty;

    @Override
    public int contentView() {
        return R.layout.fragment_service_center;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        list = (RecyclerView) view.findViewById(R.id.fg_service_list);
        empty = view.findViewById(R.id.fg_service_empty);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(new Adapter());
        // The request runs each time the view is created, so coming back to the fragment after its
        // view was destroyed fetches the list again.
        requestData();
    }

    private void requestData() {
        NewRequestJsonService.Factory.create().serviceCenterList(Constant.getUserId(getActivity()))
                .enqueue(new ResultCallBack<List<ServiceCenterBean>>() {
                    @Override
                    public void onSuccess(List<ServiceCenterBean> result) {
                        // The list is cleared before the null check, so a null result empties it
                        // and shows the empty view instead of keeping old entries.
                        data.clear();
                        if (result != null) {
                            data.addAll(result);
                        }
                        showData();
                    }
                });
    }

    private void showData() {
        if (list == null) {
            return;
        }
        list.getAdapter().notifyDataSetChanged();
        // Exactly one of the empty view and the list is visible, e.g. zero entries shows the empty
        // view and hides the list.
        empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        list.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_service_icon);
            name = (TextView) itemView.findViewById(R.id.item_service_name);
        }
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_center, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // bean is final so the click listener created below captures this row's entry; a later
            // bind of the recycled holder replaces the listener with one for the new entry.
            final ServiceCenterBean bean = data.get(position);
            holder.name.setText(bean.getName());
            if (!TextUtils.isEmpty(bean.getImg())) {
                Glide.with(holder.itemView.getContext()).load(bean.getImg()).into(holder.icon);
            } else {
                // Loading null into the icon clears any Glide request still attached to this
                // recycled ImageView, so a previous row's image cannot arrive later; the next line
                // then blanks the icon.
                Glide.with(holder.itemView.getContext()).load((String) null).into(holder.icon);
                holder.icon.setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 无地址的服务不打开
                    if (!TextUtils.isEmpty(bean.getLink())) {
                        // The link is passed to DisplayActivity under the key "url".
                        startActivity(new Intent(getActivity(), DisplayActivity.class).putExtra("url", bean.getLink()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so it matches whatever the last successful
            // request stored.
            return data.size();
        }
    }
}
