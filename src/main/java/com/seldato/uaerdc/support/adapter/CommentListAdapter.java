/*
 * Shows CommentInfo.Comment items in a RecyclerView and hands taps to an optional listener. Each
 * bind fills the writer's name, a level label, the creation time, the text and, when an image name
 * is present, a picture loaded from BaseActivity.IP under /comment/; without one the picture view
 * is removed from the layout. Row taps and long presses report the holder's current adapter
 * position, read when tapped, while a picture tap reports the full image address with a new Info.
 */
package com.seldato.uaerdc.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.Info;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.CommentInfo;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;

import java.util.ArrayList;

/**
 * Comments on a dish, goods item or store: the writer, the level, the time, the text and the
 * picture (if any); a tap on the picture hands its address to the listener.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ListViewHolder> {
    /**
     * Indexed by the comment's level: 0, 1 and 2 pick the first, second and third label; any other
     * value, such as 3 or -1, shows an empty text.
     */
    private static final String[] LEVELS = {"差评", "中评", "好评"};
    Context context;
    ArrayList<CommentInfo.Comment> data;
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View itemView, int position);

        void onLongClick(View itemView, int position);

        void onImageClick(String imagePath, Info info);
    }

    public CommentListAdapter(Context context, ArrayList<CommentInfo.Comment> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {
        CommentInfo.Comment item = data.get(position);
        holder.userNameTv.setText(item.getUserName());
        holder.levelTv.setText(item.getLevel() >= 0 && item.getLevel() < LEVELS.length ? LEVELS[item.getLevel()] : "");
        // A null time shows as empty text; otherwise the date is shown down to the minute.
        holder.timeTv.setText(item.getCreateTime() == null ? "" : DateUtil.convertDate2String(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
        holder.contentTv.setText(BaseActivity.isStringNull(item.getContent()) ? "" : item.getContent());
        // null marks a comment without a picture; it decides the visibility below and is what a
        // picture tap passes on.
        final String imagePath = BaseActivity.isStringNull(item.getImages()) ? null
                : "http://" + BaseActivity.IP + "/comment/" + item.getImages();
        if (imagePath == null) {
            // GONE rather than INVISIBLE, so a comment without a picture takes no room, and a
            // recycled row that showed one is hidden again here.
            holder.commentImage.setVisibility(View.GONE);
        } else {
            holder.commentImage.setVisibility(View.VISIBLE);
            ShowImageUtil.showImage(context, imagePath, holder.commentImage);
        }
        holder.commentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onImageClick(imagePath, new Info());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at tap time, so the index follows inserts and
                    // removals; for a row just removed RecyclerView gives NO_POSITION.
                    onItemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the row's plain click does not also
                // fire afterwards.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView userNameTv;
        TextView levelTv;
        TextView timeTv;
        TextView contentTv;
        ImageView commentImage;

        ListViewHolder(View itemView) {
            super(itemView);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            levelTv = (TextView) itemView.findViewById(R.id.level_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
            commentImage = (ImageView) itemView.findViewById(R.id.comment_image);
        }
    }
}
