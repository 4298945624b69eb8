/*
 * Shows a list of GroupInfo.GroupBuy items in a RecyclerView, one inflated row per item, and
 * forwards taps to an optional listener. Binding fills the name, the price prefixed with ¥ and,
 * when an icon name is present, a picture loaded from the server at BaseActivity.IP under /group/.
 * Three taps are told apart: the whole row, the buy button and the picture, each reported with the
 * position the row was bound at. The list is held by reference, so the caller changes it and then
 * notifies the adapter.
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
import com.seldato.uaerdc.model.bean.GroupInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;

import java.util.ArrayList;

/**
 * The collected group buys: picture, name and price, with a buy button.
 */
public class CollectionGroupListAdapter extends RecyclerView.Adapter<CollectionGroupListAdapter.ListViewHolder> {
    Context context;
    ArrayList<GroupInfo.GroupBuy> data;
    OnItemClickListener listener;

    public CollectionGroupListAdapter(Context context, ArrayList<GroupInfo.GroupBuy> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collection_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, final int position) {
        GroupInfo.GroupBuy item = data.get(position);
        holder.nameTv.setText(BaseActivity.isStringNull(item.getName()) ? "" : item.getName());
        holder.priceTv.setText("¥" + CommonUtil.showPrice(item.getPrice()));
        if (!BaseActivity.isStringNull(item.getGroupIcon())) {
            ShowImageUtil.showImage(context, "http://" + BaseActivity.IP + "/group/" + item.getGroupIcon(), holder.groupImage);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at bind time; the size check keeps a tap from reporting an
                // index past the end if the list shrank before the row was rebound.
                if (listener != null && position < data.size()) {
                    listener.onClick(v, position);
                }
            }
        });
        holder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && position < data.size()) {
                    listener.onBuy(v, position);
                }
            }
        });
        holder.groupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && position < data.size()) {
                    listener.onImageClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView groupImage;
        TextView nameTv;
        TextView priceTv;
        View buyBtn;

        ListViewHolder(View itemView) {
            super(itemView);
            groupImage = (ImageView) itemView.findViewById(R.id.group_image);
            nameTv = (TextView) itemView.findViewById(R.id.group_name_tv);
            priceTv = (TextView) itemView.findViewById(R.id.group_price_tv);
            buyBtn = itemView.findViewById(R.id.buy_btn);
        }
    }

    /**
     * Each callback gets the tapped view (the row, the buy button or the picture) and the bound
     * position, an index into the data list.
     */
    public interface OnItemClickListener {
        void onClick(View itemView, int position);

        void onBuy(View itemView, int position);

        void onImageClick(View itemView, int position);
    }

    /**
     * Can be set or replaced at any time, because the click handlers read the field when tapped,
     * not when bound; null turns taps off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
