/*
 * Lists business users in a RecyclerView, each row showing the business user's name and a button
 * whose style reflects whether that entry is the default business. Clicks on the button go, with
 * the row position, to the listener given by setOnRecyclerItemOnclickListenter, so that listener
 * must be set before a click.
 */
package com.seldato.uaerdc.ui.activity.news.adapters;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.ui.activity.news.inter.OnRecyclerItemOnclickListenterAdress;

import java.util.List;

public class MyshitangAdapter extends RecyclerView.Adapter<MyshitangAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public LinearLayout setingdefaltLayout;
        public TextView setingdefalt;//设置默认按钮

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.dz);
            setingdefaltLayout = (LinearLayout) v.findViewById(R.id.setingdefaltLayout);
            setingdefalt = (TextView) v.findViewById(R.id.setingdefalt);
        }
    }
    private Context context;
    private String userId;
    private int addressId;
    private List<StoreInfo.BusinessUser> datas = null;

    private OnRecyclerItemOnclickListenterAdress mListenter;

    public void setOnRecyclerItemOnclickListenter(OnRecyclerItemOnclickListenterAdress listenter) {
        mListenter = listenter;
    }
    public MyshitangAdapter(Context context, List<StoreInfo.BusinessUser> datas) {
        this.context = context;
        this.datas = datas;
    }
    @Override
    public MyshitangAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_shitangseting, null, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The name comes from the row's nested business user, so getBusUser must return non-null
        // for every row.
        holder.mTextView.setText(datas.get(position).getBusUser().getName());
        // isDefaultBusiness 0 gives the green set-default label and 1 gives the gray
        // currently-shown label. Any other value leaves the button as the layout or a previous
        // binding left it.
        if (datas.get(position).getIsDefaultBusiness()==0){
            // setBackground needs API 16, so on older devices neither the text nor the background
            // is changed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.setingdefalt.setBackground(context.getResources().getDrawable(R.drawable.yuanjiaokuanggreen));
                holder.setingdefalt.setText("设为默认");
            }
        }else {
            if (datas.get(position).getIsDefaultBusiness()==1){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.setingdefalt.setBackground(context.getResources().getDrawable(R.drawable.yuanjiaokuanggray));
                    holder.setingdefalt.setText("当前显示");
                }
            }
        }
        // The listener gets the position captured at bind time and the button view, letting it
        // restyle the button after a change.
        holder.setingdefalt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListenter.onClickListenter(position, holder.setingdefalt);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
