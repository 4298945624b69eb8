/*
 * Lists time slots in a RecyclerView, each row showing a start and end time. A tap anywhere on a
 * row is reported, with that row's position, to the listener set through
 * setOnRecyclerItemOnclickListenter.
 */
package com.seldato.uaerdc.ui.activity.news.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.ui.activity.news.beans.JcdateInfo;
import com.seldato.uaerdc.ui.activity.news.inter.OnRecyclerItemOnclickListenter;

import java.util.List;

public class ZwydateAdapter extends RecyclerView.Adapter<ZwydateAdapter.ViewHolder> {


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date;

        public ViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.date);
        }
    }

    private Context context;
    private List<JcdateInfo.ListBean> datas = null;

    private OnRecyclerItemOnclickListenter mListenter;

    public void setOnRecyclerItemOnclickListenter(OnRecyclerItemOnclickListenter listenter) {
        mListenter = listenter;
    }

    public ZwydateAdapter(Context context, List<JcdateInfo.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }
    @Override
    public ZwydateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_zwyddate, null, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Keeps the first five characters of each time, so both values need at least five
        // characters; a start of 08:00:00 and an end of 10:30:00 show as 08:00--10:30.
        holder.date.setText(datas.get(position).getStartTime().substring(0,5)+"--"+datas.get(position).getEndTime().substring(0,5));
        // The whole row view takes the click, not only the date text, and the position passed on
        // is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListenter.onClickListenter(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // datas must be non-null, since its size is read without a check.
        return datas.size();
    }


}
