/*
 * Shows a list of Videos in a RecyclerView, one row per entry, each row a thumbnail with a
 * scrolling title. Rows are built from item_video_control, and ButterKnife binds them inside
 * ListViewHolder. onBindViewHolder fills each row from the shared list. It hooks tap and
 * long-press on the thumbnail to an optional OnItemClickListener, which gets the view and the
 * row's adapter position.
 */
package com.seldato.uaerdc.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.Videos;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;

import java.util.List;

public class VideoControlListAdapter extends RecyclerView.Adapter<VideoControlListAdapter.ListViewHolder> {
    Context context;
    OnItemClickListener listener;
    List<Videos> data;
    /**
     * The list is kept by reference, so changes the caller makes to it show on the next bind.
     */
    public VideoControlListAdapter(Context context, List<Videos> data){
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_video_control, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        // This cannot see a null list, because getItemCount reports zero rows in that case and no
        // row gets bound.
        Videos item = data.get(position);

        holder.titleTv.setText(TextUtils.isEmpty(item.getContent())?"":item.getContent());
        // The thumbnail address is plain string concatenation of the shared base URL and the
        // item's frame address.
        ShowImageUtil.showThumbnail(context, BaseActivity.videoUrl + item.getFrameAddress(), holder.thumbImage);
        // Listeners are replaced on every bind, so a recycled holder reports the position it was
        // last bound to. The listener field is read at click time, so one set after binding still
        // gets events.
        holder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    // Checks the captured position again, because the list may have shrunk or
                    // changed since this row was bound.
                    if (data != null && position < data.size() && data.get(position) != null){
                        listener.onClick(v,position);
                    }
                }
            }
        });
        holder.thumbImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null){
                    listener.onLongClick(v,position);
                }
                // Returning false leaves the long press unconsumed, so the view may also fire the
                // click handler when the finger lifts.
                return false;
            }
        });
    }
    @Override
    public int getItemCount() {
        return data!=null?data.size():0;
    }

    /**
     * The fields are package-visible so the generated binder can assign them directly.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.thumb_image)
        ImageView thumbImage;
        @Bind(R.id.title_tv)
        ScrollForeverTextView titleTv;
        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener{
        void onClick(View view, int position);
        void onLongClick(View view, int postion);
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
