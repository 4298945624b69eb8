/*
 * Fills store rows from item_store_list with name, address, a count of dishes picked there and a
 * logo fetched from the backend. Four kinds of input go to one listener: tap, long press, the
 * route button and the video button. Each receives the position the row was bound with. The logo
 * address is built from BaseActivity.IP, so changing that setting changes where pictures are
 * loaded from.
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
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.ShowImageUtil;

import java.util.List;

/**
 * The stores of the home page: logo, name, address and the number of dishes picked there, with
 * a route button and a video button.
 */
public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.ListViewHolder> {
    Context context;
    List<StoreInfo.BusinessUser> data;
    /**
     * While this is null, none of the four actions does anything.
     */
    OnItemClickListener listener;

    public StoreListAdapter(Context context, List<StoreInfo.BusinessUser> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_store_list, parent, false));
    }

    /** The position is the one in the store list (a header wrapper shifts the holder's own). */
    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        StoreInfo.BusinessUser item = data.get(position);
        // isStringNull counts blank text and "null" as empty, so those show as an empty line.
        holder.nameTv.setText(BaseActivity.isStringNull(item.getName()) ? "" : item.getName());
        holder.addressTv.setText(BaseActivity.isStringNull(item.getAddress()) ? "" : item.getAddress());
        // The badge is GONE for zero or less; 3 picked dishes show "已选 3 份".
        if (item.getSelectNumber() > 0) {
            holder.selectNumberTv.setVisibility(View.VISIBLE);
            holder.selectNumberTv.setText("已选 " + item.getSelectNumber() + " 份");
        } else {
            holder.selectNumberTv.setVisibility(View.GONE);
        }
        if (!BaseActivity.isStringNull(item.getBusinessInfoAddress())) {
            ShowImageUtil.showImage(context, "http://" + BaseActivity.IP + "/business/" + item.getBusinessInfoAddress(), holder.storeImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the bind-time one and is not re-read or checked against the
                    // list when the tap comes.
                    listener.onClick(v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick(v, position);
                }
                // Returning true consumes the long press, so no row click follows.
                return true;
            }
        });
        // Giving the button its own click listener makes it take its taps, so a route tap does not
        // also count as a row tap.
        holder.directBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDirectClick(v, position);
                }
            }
        });
        holder.videoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data gives zero rows.
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView storeImage;
        TextView nameTv;
        TextView addressTv;
        TextView selectNumberTv;
        /**
         * Plain View, so the layout can use any clickable view for either button.
         */
        View directBtn;
        View videoBtn;

        ListViewHolder(View itemView) {
            super(itemView);
            storeImage = (ImageView) itemView.findViewById(R.id.store_image);
            nameTv = (TextView) itemView.findViewById(R.id.store_name_tv);
            addressTv = (TextView) itemView.findViewById(R.id.store_address_tv);
            selectNumberTv = (TextView) itemView.findViewById(R.id.select_number_tv);
            directBtn = itemView.findViewById(R.id.direct_btn);
            videoBtn = itemView.findViewById(R.id.video_btn);
        }
    }

    /**
     * An implementer must handle all four actions; each position is an index into the store list.
     */
    public interface OnItemClickListener {
        void onClick(View itemView, int position);

        void onLongClick(View itemView, int position);

        void onDirectClick(View itemView, int position);

        void onVideoClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
