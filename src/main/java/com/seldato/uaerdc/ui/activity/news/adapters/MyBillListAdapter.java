/*
 * Shows a user's bill records in a RecyclerView. Each row gets the merchant icon loaded from the
 * host in BaseActivity.IP, the merchant name, the formatted creation time, a label chosen from the
 * order type, and the amount signed by the water type. The list passed to the constructor replaces
 * the empty default and is read directly on each bind. ListViewHolder fills its fields through
 * Butter Knife when constructed.
 */
package com.seldato.uaerdc.ui.activity.news.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.ui.activity.news.beans.BillInfo;

import java.util.ArrayList;
import java.util.List;

public class MyBillListAdapter extends RecyclerView.Adapter<MyBillListAdapter.ListViewHolder> {
    /**
     * Starts empty but is replaced by the constructor argument, which may be null; getItemCount
     * then reports 0.
     */
    List<BillInfo.OrderListBean> data = new ArrayList<>();
    Context context;

    public MyBillListAdapter(Context context, List<BillInfo.OrderListBean> list) {
        this.context = context;
        data = list;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_mybill, null);
        ListViewHolder holder = new ListViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        try {
            BillInfo.OrderListBean orderlistbean = data.get(position);
            ShowImageUtil.showUserCircleImage(context, "http://" + BaseActivity.IP + "/business/" + orderlistbean.getBusIcon(), holder.Icon);
            holder.Name.setText(orderlistbean.getBusName());
            holder.DateTime.setText(DateUtil.getDateFull(orderlistbean.getCreateTime()));
            // orderType 0 to 6 maps to breakfast, lunch, dinner, top-up, refund, deduction and
            // supermarket payment. Any other value empties EatName.
            if (orderlistbean.getOrderType() == 0) {
                holder.EatName.setText("早餐");
            } else if (orderlistbean.getOrderType() == 1) {
                holder.EatName.setText("午餐");
            } else if (orderlistbean.getOrderType() == 2) {
                holder.EatName.setText("晚餐");
            } else if (orderlistbean.getOrderType() == 3) {
                holder.EatName.setText("充值");
            } else if (orderlistbean.getOrderType() == 4) {
                holder.EatName.setText("退款");
            } else if (orderlistbean.getOrderType() == 5) {
                holder.EatName.setText("扣款");
            } else if (orderlistbean.getOrderType() == 6) {
                holder.EatName.setText("超市付款");
            } else {
                holder.EatName.setText("");
            }

            // waterType 0 marks money going out, so an asset of 12.5 shows as -￥12.5, while any
            // other waterType shows +￥12.5.
            if (orderlistbean.getWaterType() == 0) {
                holder.Price.setText("-￥" + orderlistbean.getAsset());
            } else {
                holder.Price.setText("+￥" + orderlistbean.getAsset());
            }
        } catch (Exception e) {
            LogUtil.log("MyTangShiOrderListAdapter.java", "onBindViewHolder(行数：202)-->>[holder, position]" + e);
        }

    }

    @Override
    public int getItemCount() {

        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.Icon)
        ImageView Icon;
        @Bind(R.id.Name)
        TextView Name;
        @Bind(R.id.EatName)
        TextView EatName;
        @Bind(R.id.DateTime)
        TextView DateTime;
        @Bind(R.id.Price)
        TextView Price;

        public ListViewHolder(View itemView) {
            super(itemView);
            // Binds the annotated fields through the binder class, looking up each id in itemView.
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Treats null, the literal text "null" and blank text as empty; for example "  " trims to
     * length 0 and returns true.
     */
    public boolean isStringNull(String string) {
        if (string == null || "null".equals(string) || string.trim().length() <= 0) {
            return true;
        } else {
            return false;
        }

    }

}
