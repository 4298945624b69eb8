/*
 * Fills message rows from item_show_message with a title, a formatted time, the text and an unread
 * mark, and passes taps and long presses to a listener that can be set at any time. Unlike the
 * menu list, the click handlers keep the position given when the row was bound. Before the
 * listener is called, that position is checked against the current list size.
 */
package com.seldato.uaerdc.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.MessageInfo;
import com.seldato.uaerdc.support.utils.DateUtil;

import java.util.List;

/**
 * The user's messages: title, time and text, with a mark while unread (stat 0). A tap and a long
 * press are handed to the OnItemClickListener with the row's position.
 */
public class ShowMessagelListAdapter extends RecyclerView.Adapter<ShowMessagelListAdapter.ListViewHolder> {
    Context context;
    /**
     * Held by reference; a null list gives zero rows.
     */
    List<MessageInfo.MessageListBean> data;
    /**
     * While this is null, taps and long presses are ignored.
     */
    OnItemClickListener listener;

    public ShowMessagelListAdapter(Context context, List<MessageInfo.MessageListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_show_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        MessageInfo.MessageListBean item = data.get(position);
        // isStringNull also counts blank text and the word "null" as empty, so such a title or
        // text shows as an empty line rather than "null".
        holder.titleTv.setText(BaseActivity.isStringNull(item.getTitle()) ? "" : item.getTitle());
        holder.contentTv.setText(BaseActivity.isStringNull(item.getContent()) ? "" : item.getContent());
        // A missing time shows as blank. Otherwise DateUtil.getDateFull formats it.
        holder.timeTv.setText(item.getCreateTime() == null ? "" : DateUtil.getDateFull(item.getCreateTime()));
        // Only stat 1 hides the mark; 0 or any other value shows it. INVISIBLE keeps the mark's
        // space, so the text lines up in read and unread rows alike.
        holder.unreadIv.setVisibility(item.getStat() == 1 ? View.INVISIBLE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position was fixed when the row was bound. The size check only skips a tap
                // when the list has since shrunk to that position or below.
                if (listener != null && position < data.size()) {
                    listener.onClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null && position < data.size()) {
                    listener.onLongClick(v, position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(View itemView, int position);

        void onLongClick(View itemView, int position);
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView unreadIv;
        TextView titleTv;
        TextView timeTv;
        TextView contentTv;

        ListViewHolder(View itemView) {
            super(itemView);
            unreadIv = (ImageView) itemView.findViewById(R.id.message_unread_iv);
            titleTv = (TextView) itemView.findViewById(R.id.message_title_tv);
            timeTv = (TextView) itemView.findViewById(R.id.message_time_tv);
            contentTv = (TextView) itemView.findViewById(R.id.message_content_tv);
        }
    }
}
