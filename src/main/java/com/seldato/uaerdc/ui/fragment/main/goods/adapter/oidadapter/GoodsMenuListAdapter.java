/*
 * Shows menu categories as RecyclerView rows, each with a name, a count badge and a selected
 * style. The adapter keeps a reference to the list passed to its constructor and reads it on every
 * bind and count. Clicks and long clicks on a row's name go to a single OnItemClickListener, set
 * separately, with the row's position.
 */
package com.seldato.uaerdc.ui.fragment.main.goods.adapter.oidadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsInfo;

import java.util.List;

public class GoodsMenuListAdapter extends RecyclerView.Adapter<GoodsMenuListAdapter.ListViewHolder> {
    Context context;
    List<GoodsInfo.ListMenuTypes> data;
    OnItemClickListener listener;

    public GoodsMenuListAdapter(Context context, List<GoodsInfo.ListMenuTypes> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so it is not attached here; RecyclerView attaches
        // it when the holder is used.
        View view= View.inflate(context, R.layout.item_goodsmenu,null);
        return new ListViewHolder(view);
    }

    @Override
    public  void onBindViewHolder(final ListViewHolder holder, final int position) {
        // Any exception while binding is logged under the "store" tag, and binding of that row
        // stops at the step that failed.
        try {
            GoodsInfo.ListMenuTypes menu = data.get(position);
            // A null name, the literal text "null" or a blank name shows a fixed placeholder
            // instead.
            holder.menuNameTv.setText(isStringNull(menu.getName()) ? "未命名" : menu.getName());
            // The badge shows only for a count above zero; a count of 3 shows "3", while 0 hides
            // the badge.
            holder.selectNumberTv.setVisibility(menu.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
            holder.selectNumberTv.setText(menu.getSelectNumber() + "");
            // Holders are reused, so the unselected look is set on every bind before the selected
            // case can override it. Without this reset, a row that last showed a selected item
            // would keep its white background and border.
            holder.itemView.setBackgroundResource(R.color.gray);
            holder.menuLeftBorder.setVisibility(View.GONE);
            if (menu.isSelect()) {
                holder.itemView.setBackgroundResource(R.color.white);
                holder.menuLeftBorder.setVisibility(View.VISIBLE);
            }
            holder.menuNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. The listener runs only if it
                    // is set and that position still holds a non-null item in the current list.
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onClick(holder.itemView, position);
                    }
                }
            });
            holder.menuNameTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                        listener.onLongClick(holder.itemView, position);
                    }
                    // Returning false reports the long press as not consumed, so Android may also
                    // deliver the ordinary click when the finger lifts.
                    return false;
                }
            });
        } catch (Exception e) {
            LogUtil.log("store", e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    public interface OnItemClickListener {
        void onClick(View itemView, int position);
        void onLongClick(View itemView, int position);
    }

    /**
     * Returns true for null, for the text "null" and for whitespace only; for example, "  " trims
     * to length 0 and counts as empty.
     */
    public boolean isStringNull(String value) {
        boolean is_null = false;
        if (value == null || "null".equals(value) || value.trim().length() <= 0) {
            is_null = true;
        }
        return is_null;
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * ButterKnife.bind in the constructor fills the three annotated fields from the row view.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.menu_left_border)
        View menuLeftBorder;
        @Bind(R.id.menu_name_tv)
        ScrollForeverTextView menuNameTv;
        @Bind(R.id.select_number_tv)
        TextView selectNumberTv;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
