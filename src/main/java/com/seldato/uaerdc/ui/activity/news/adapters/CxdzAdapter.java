/*
 * Binds each address of a caller-held list to one item_cxdz row and forwards row taps to an
 * optional listener. The listener gets only the index, so it must look the address up in the same
 * list.
 */
package com.seldato.uaerdc.ui.activity.news.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.ui.activity.news.beans.Dzinfo;
import com.seldato.uaerdc.ui.activity.news.inter.OnRecyclerItemOnclickListenter;

import java.util.List;

/**
 * Rows of delivery addresses to choose from; a tap on a row reports its position.
 */
public class CxdzAdapter extends RecyclerView.Adapter<CxdzAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dz;//地址

        public ViewHolder(View v) {
            super(v);
            dz = (TextView) v.findViewById(R.id.dz);
        }
    }

    private Context context;
    /**
     * The caller's list is kept by reference, so later changes to it show once the adapter is
     * notified. It must not be null, because getItemCount reads its size.
     */
    private List<Dzinfo.ListBean> datas = null;

    private OnRecyclerItemOnclickListenter mListenter;

    /**
     * Can be set or replaced at any time, because the listener is only read at tap time.
     */
    public void setOnRecyclerItemOnclickListenter(OnRecyclerItemOnclickListenter listenter) {
        mListenter = listenter;
    }

    public CxdzAdapter(Context context, List<Dzinfo.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public CxdzAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the parent supply layout parameters while leaving attachment to
        // RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cxdz, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.dz.setText(datas.get(position).getAddress());
        // Set again on every bind, so a recycled row reports the position it was last bound to;
        // with no listener a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListenter != null) {
                    mListenter.onClickListenter(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
