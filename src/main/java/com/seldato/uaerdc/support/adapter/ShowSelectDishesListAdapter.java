/*
 * Lists the dishes being checked out, each as a row from item_show_select_dishes showing the name,
 * how many were chosen and what that many cost. The list is only read, and no clicks are handled.
 */
package com.seldato.uaerdc.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.DishesInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;

import java.util.List;

/**
 * The dishes of a checkout: name, "x count" and the price of that many.
 */
public class ShowSelectDishesListAdapter extends RecyclerView.Adapter<ShowSelectDishesListAdapter.ListViewHolder> {

    /**
     * Static, so the holder keeps no reference to the adapter.
     */
    static class ListViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView numberTv;
        TextView priceTv;

        ListViewHolder(View v) {
            super(v);
            nameTv = (TextView) v.findViewById(R.id.dishes_name_tv);
            numberTv = (TextView) v.findViewById(R.id.dishes_number_tv);
            priceTv = (TextView) v.findViewById(R.id.dishes_price_tv);
        }
    }

    private final Context context;
    /**
     * The final field fixes the reference, not the contents; the list is not copied, and null
     * gives zero rows.
     */
    private final List<DishesInfo.Menus> dishesList;

    public ShowSelectDishesListAdapter(Context context, List<DishesInfo.Menus> dishesList) {
        this.context = context;
        this.dishesList = dishesList;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_show_select_dishes, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        DishesInfo.Menus menu = dishesList.get(position);
        holder.nameTv.setText(menu.getName());
        // A selected number of 3 shows "x3".
        holder.numberTv.setText("x" + menu.getSelectNumber());
        // The line total is unit price times the selected number; a price of 12.5 with 3 chosen
        // passes 37.5 to CommonUtil.showPrice.
        holder.priceTv.setText("¥" + CommonUtil.showPrice(menu.getPrice() * menu.getSelectNumber()));
    }

    @Override
    public int getItemCount() {
        return dishesList == null ? 0 : dishesList.size();
    }
}
