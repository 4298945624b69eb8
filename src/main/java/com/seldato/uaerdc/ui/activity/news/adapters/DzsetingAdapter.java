/*
 * Lists a user's saved addresses in a RecyclerView, each row showing the address text and a
 * default toggle button. The adapter reads rows from the list passed in and styles each toggle by
 * comparing the row's id with the addressId given at construction. Button clicks go, with the row
 * position, to the listener set through setOnRecyclerItemOnclickListenter, so that listener must
 * be set before any click.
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
import com.seldato.uaerdc.ui.activity.news.beans.Dzinfo;
import com.seldato.uaerdc.ui.activity.news.inter.OnRecyclerItemOnclickListenterAdress;

import java.util.List;

public class DzsetingAdapter extends RecyclerView.Adapter<DzsetingAdapter.ViewHolder> {


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;//地址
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
    /**
     * Id of the default address; 0 means none is set.
     */
    private int addressId;
    private List<Dzinfo.ListBean> datas = null;

    private OnRecyclerItemOnclickListenterAdress mListenter;

    public void setOnRecyclerItemOnclickListenter(OnRecyclerItemOnclickListenterAdress listenter) {
        mListenter = listenter;
    }

    public DzsetingAdapter(Context context, List<Dzinfo.ListBean> datas,String userId,int addressId) {
        this.context = context;
        this.datas = datas;
        this.userId=userId;
        this.addressId=addressId;
    }
    @Override
    public DzsetingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_dzseting, null, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView only reuses a
     * holder for the same position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mTextView.setText(datas.get(position).getAddress());
        // With addressId 0 every row gets the green set-default label. Otherwise only the row
        // whose id equals addressId (for example id 7 when addressId is 7) gets the orange
        // cancel-default label, and other rows keep whatever the layout or an earlier binding gave
        // them.
        if (addressId==0){
            // setBackground needs API 16, so on older devices the button keeps its layout style
            // and text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                holder.setingdefalt.setBackground(context.getResources().getDrawable(R.drawable.yuanjiaokuanggreen));
                holder.setingdefalt.setText("设为默认");
            }
        }else {
            if (datas.get(position).getId()==addressId){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.setingdefalt.setBackground(context.getResources().getDrawable(R.drawable.yuanjiaokuangorange));
                    holder.setingdefalt.setText("取消默认");
                }
            }
        }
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
