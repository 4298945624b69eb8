/*
 * Shows a read-only list of chosen goods, one row per entry of the list passed to the constructor,
 * each row with name, price and chosen quantity. The constructor keeps the caller's list reference
 * and does not copy it, so the caller's later changes to that list appear after the next notify
 * call.
 */
package com.seldato.uaerdc.ui.fragment.main.goods.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsInfo;

import java.util.List;

public class ShowSelectsupermarketListAdapter extends RecyclerView.Adapter<ShowSelectsupermarketListAdapter.ListViewHolder> {
    Context context;
    List<GoodsInfo.Menus> data;

    public ShowSelectsupermarketListAdapter(Context context, List<GoodsInfo.Menus> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the inflater does not apply layout parameters
        // declared on the row's root element.
        View view = View.inflate(context, R.layout.item_show_select_dishes, null);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        try {
            // A null, blank or literal "null" name is replaced with a placeholder name. Any
            // exception while filling the row is only logged, so the row keeps whatever text it
            // held before.
            holder.dishesNameTv.setText(isStringNull(data.get(position).getName()) ? "未命名" : data.get(position).getName());
            holder.dishesPriceTv.setText("¥ " + CommonUtil.showPrice(data.get(position).getPrice()));
            holder.dishesNumberTv.setText("x " + data.get(position).getSelectNumber());
        } catch (Exception e) {
            Log.e("111", "onBindViewHolder: 超市提交订单Adapter异常" + e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so passing null to the constructor shows no rows instead of
        // failing.
        return data != null ? data.size() : 0;
    }


    class ListViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.dishes_name_tv)
        ScrollForeverTextView dishesNameTv;
        @Bind(R.id.dishes_price_tv)
        ScrollForeverTextView dishesPriceTv;
        @Bind(R.id.dishes_number_tv)
        TextView dishesNumberTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public boolean isStringNull(String str) {//"null"和空白字符串都认为是null
        // For example, "  " and "null" give true, while "a null" gives false.
        if (str == null || "null".equals(str) || str.trim().length() <= 0) return true;
        else return false;
    }


}
