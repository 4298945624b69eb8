/*
 * Turns each ListMenuTypes item into a row from item_menu_list and passes taps and long presses on
 * a row to a listener set after construction. The adapter keeps no state of its own beyond the
 * list and the listener: each row's name, cart count and highlight are read from its item every
 * time the row is bound. So a change to an item's count or selected flag shows only once that row
 * is bound again. The holder looks up the name and count views once, so rebinding a recycled row
 * does not search the layout again.
 */
package com.seldato.uaerdc.support.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.DishesInfo;

import java.util.List;

/**
 * The kinds of dishes on the left of the menu: each kind's name, the number of its dishes in the
 * cart, and the highlight of the kind whose dishes are in view.
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ListViewHolder> {
    Context context;
    /**
     * Held by reference, not copied; a null list gives zero rows.
     */
    List<DishesInfo.ListMenuTypes> data;
    /**
     * Null until setOnItemClickListener is called, and while it is null taps and long presses do
     * nothing.
     */
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View itemView, int position);

        void onLongClick(View itemView, int position);
    }

    public MenuListAdapter(Context context, List<DishesInfo.ListMenuTypes> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context).inflate(R.layout.item_menu_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, int position) {
        DishesInfo.ListMenuTypes item = data.get(position);
        holder.nameTv.setText(item.getName());
        // A count of zero or less hides the badge with GONE, so it takes no room; a count of 3
        // shows "3".
        if (item.getSelectNumber() > 0) {
            holder.numberTv.setVisibility(View.VISIBLE);
            // The empty-string prefix makes the count text, because setText with a bare int would
            // look it up as a string resource id.
            holder.numberTv.setText("" + item.getSelectNumber());
        } else {
            holder.numberTv.setVisibility(View.GONE);
        }
        // Each branch sets both background and text colour, so a recycled row never keeps the
        // highlight of the row it showed before: the selected kind is white with orange-red text,
        // others are grey with near-black text.
        holder.itemView.setSelected(item.isSelect());
        holder.itemView.setBackgroundColor(item.isSelect() ? Color.WHITE : Color.parseColor("#EEEEEE"));
        holder.nameTv.setTextColor(item.isSelect() ? Color.parseColor("#E8542E") : Color.parseColor("#212121"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, not at bind time, so it follows
                    // inserts and moves made since; it is -1 (NO_POSITION) while the row is being
                    // removed.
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
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class ListViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView numberTv;

        ListViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.menu_name_tv);
            numberTv = (TextView) itemView.findViewById(R.id.menu_number_tv);
        }
    }
}
