/*
 * Shows each OrderMenuRelation of an order as a row from item_show_order_dishes with the dish
 * name, the count and the unit price. Nothing is clickable, and the rows only read the list they
 * were given.
 */
package com.seldato.uaerdc.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;

import java.util.List;

/**
 * The dishes of an order in its detail: name, number and unit price of each.
 */
public class ShowOrderDishesListAdapter extends RecyclerView.Adapter<ShowOrderDishesListAdapter.ListViewHolder> {
    Context context;
    /**
     * Held by reference; a null list gives zero rows.
     */
    List<OrderInfo.OrderMenuRelation> data;

    public ShowOrderDishesListAdapter(Context context, List<OrderInfo.OrderMenuRelation> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_show_order_dishes, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        OrderInfo.OrderMenuRelation item = data.get(position);
        // A relation with no menu blanks the name and price. This also clears text a recycled row
        // still held. The count is shown either way.
        if (item.getMenu() != null) {
            holder.nameTv.setText(item.getMenu().getName());
            // The unit price is shown, not multiplied by the count. CommonUtil.showPrice formats
            // it after the ￥ sign.
            holder.priceTv.setText("￥" + CommonUtil.showPrice(item.getMenu().getPrice()));
        } else {
            holder.nameTv.setText("");
            holder.priceTv.setText("");
        }
        // A count of 2 shows "x2".
        holder.countTv.setText("x" + item.getCount());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView countTv;
        TextView priceTv;

        ListViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.dishes_name_tv);
            countTv = (TextView) itemView.findViewById(R.id.dishes_count_tv);
            priceTv = (TextView) itemView.findViewById(R.id.dishes_price_tv);
        }
    }
}
