/*
 * Builds the bottom cart dialog from two lists the caller owns: the dishes already ordered at the
 * table, shown as text only for a shared table, and the picked dishes, shown in a RecyclerView.
 * Taps on the clear button and on each row, its minus and its plus go to one OnItemClickListener,
 * with the row's adapter position. The dialog never changes either list, so after handling a tap
 * the caller updates selectDishes and notifies the adapter it gets from
 * getPopSelectDishesListAdapter.
 */
package com.seldato.uaerdc.support.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.model.bean.SelectDishes;
import com.seldato.uaerdc.support.utils.CommonUtil;

import java.util.List;

/**
 * The cart sheet at the bottom of the menu: the picked dishes with "-", number and "+", and a
 * button that empties the cart. At a shared table the dishes already ordered there are listed
 * above them. The dialog only reports the taps; the caller changes the lists and redraws.
 */
public class MyBottomDialog extends Dialog {
    private final Activity activity;
    private final List<OrderInfo.OrderMenuRelation> lastOrder;
    /**
     * Only the reference is stored: the adapter reads this list at each bind, so the caller's
     * changes show after a notify.
     */
    private final List<SelectDishes> selectDishes;
    private final boolean isPingzhuo;
    /**
     * Created with the dialog, before onCreate, so the caller can fetch it and notify changes even
     * before the dialog is first shown.
     */
    private final PopSelectDishesListAdapter popSelectDishesListAdapter = new PopSelectDishesListAdapter();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClear();

        void onClick(View itemView, int position);

        void onMinusClick(View itemView, int position);

        void onPlusClick(View itemView, int position);
    }

    public MyBottomDialog(Activity activity, List<OrderInfo.OrderMenuRelation> lastOrder,
                          List<SelectDishes> selectDishes, boolean isPingzhuo) {
        super(activity);
        this.activity = activity;
        this.lastOrder = lastOrder;
        this.selectDishes = selectDishes;
        this.isPingzhuo = isPingzhuo;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public RecyclerView.Adapter getPopSelectDishesListAdapter() {
        return popSelectDishesListAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_cart);
        Window window = getWindow();
        if (window != null) {
            // Pinned to the bottom and stretched to the full width, with the height of its
            // content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView lastOrderTv = (TextView) findViewById(R.id.last_order_tv);
        // The table's earlier order shows only for a shared table with a non-empty list; otherwise
        // the line is hidden.
        if (isPingzhuo && lastOrder != null && !lastOrder.isEmpty()) {
            StringBuilder text = new StringBuilder("本桌已点：");
            for (OrderInfo.OrderMenuRelation relation : lastOrder) {
                // A relation without a menu still gets a line, with an empty name, such as "\n
                // x2".
                String name = relation.getMenu() != null ? relation.getMenu().getName() : "";
                text.append("\n").append(name).append(" x").append(relation.getCount());
            }
            lastOrderTv.setText(text);
            lastOrderTv.setVisibility(View.VISIBLE);
        } else {
            lastOrderTv.setVisibility(View.GONE);
        }

        // Clearing is left to the listener; the dialog stays open and its rows stay until the
        // caller notifies the adapter.
        findViewById(R.id.clear_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClear();
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pop_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(popSelectDishesListAdapter);
    }

    class PopSelectDishesListAdapter extends RecyclerView.Adapter<PopSelectDishesListAdapter.ListViewHolder> {

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_pop_select_dishes, parent, false));
        }

        @Override
        public void onBindViewHolder(final ListViewHolder holder, int position) {
            SelectDishes item = selectDishes.get(position);
            holder.nameTv.setText(item.getName());
            // The price is for the whole row: a unit price of 12 with 2 picked passes 24 to
            // CommonUtil.showPrice.
            holder.priceTv.setText("¥" + CommonUtil.showPrice(item.getPrice() * item.getSelectNumber()));
            holder.numberTv.setText("" + item.getSelectNumber());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is read at tap time rather than taken from the bind, so it
                        // still matches after rows are inserted or removed; it can be NO_POSITION
                        // (-1) during a layout change.
                        onItemClickListener.onClick(v, holder.getAdapterPosition());
                    }
                }
            });
            holder.minusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onMinusClick(v, holder.getAdapterPosition());
                    }
                }
            });
            holder.plusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onPlusClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return selectDishes != null ? selectDishes.size() : 0;
        }

        class ListViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv;
            TextView priceTv;
            TextView minusBtn;
            TextView numberTv;
            TextView plusBtn;

            ListViewHolder(View itemView) {
                super(itemView);
                nameTv = (TextView) itemView.findViewById(R.id.dishes_name_tv);
                priceTv = (TextView) itemView.findViewById(R.id.dishes_price_tv);
                minusBtn = (TextView) itemView.findViewById(R.id.minus_btn);
                numberTv = (TextView) itemView.findViewById(R.id.number_tv);
                plusBtn = (TextView) itemView.findViewById(R.id.plus_btn);
            }
        }
    }
}
