/*
 * Shows a menu as sticky-header sections through SectioningAdapter, built from two lists that must
 * agree: menuList gives the kinds and their dish counts, and dishesList holds the same dishes
 * flattened in kind order. Section sizes come from menuList, while row content is read from
 * dishesList at firstIndexOf(section) plus the item index, so both lists are replaced together
 * through setTempDataList. The minus and plus buttons change the dish's selectNumber in place,
 * redraw just that row through notifyItemChange and then tell the listener, which sees the updated
 * count.
 */
package com.seldato.uaerdc.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.DishesInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;

import org.zakariya.stickyheaders.SectioningAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The dishes of the menu, one section per kind with the kind's name as its (sticky) header.
 * A row shows the dish with "-", its number and "+"; the adapter changes the dish's number
 * itself and then tells the listener. Positions given to the listener are indexes into the flat
 * dish list (all kinds' dishes one after another).
 */
public class DishesListAdapter extends SectioningAdapter {
    Context context;
    /**
     * Start empty so the adapter shows nothing before setTempDataList is called.
     */
    List<DishesInfo.Menus> dishesList = new ArrayList<>();
    List<DishesInfo.ListMenuTypes> menuList = new ArrayList<>();
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClick(View itemView, int sectionIndex, int position, int adapterPosition);

        void onImageClick(View itemView, int sectionIndex, int position, int adapterPosition);

        void onHeadClick(View itemView, int sectionIndex, int headerType, int adapterPosition);

        void onLongClick(View itemView, int sectionIndex, int position, int adapterPosition);

        void onMinusClick(View itemView, int sectionIndex, int position, int adapterPosition);

        void onPlusClick(View itemView, int sectionIndex, int position, int adapterPosition);
    }

    public DishesListAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The flat dish list and the kinds it is made of (kind i's dishes follow kind i-1's). */
    public void setTempDataList(List<DishesInfo.Menus> dishesList, List<DishesInfo.ListMenuTypes> menuList) {
        this.dishesList = dishesList;
        this.menuList = menuList;
        // Redraws every section, since both section sizes and row contents may have changed.
        notifyAllSectionsDataSetChanged();
    }

    /** The section (kind) of the dish at the given flat index, or -1. */
    public int getHeadPosition(int position) {
        // Adds section sizes one by one until the running total passes position. With kinds of 3,
        // 0 and 2 dishes, index 3 gives totals 3, 3, 5 and returns section 2; empty sections are
        // stepped over, and an index of 5 or more returns -1.
        int start = 0;
        for (int i = 0; i < menuList.size(); i++) {
            start += sizeOf(i);
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /** Redraws the row of the dish at the given flat index. */
    public void notifyItemChange(int position) {
        int section = getHeadPosition(position);
        if (section >= 0) {
            // Turns the flat index into an index within the section: for index 3 above,
            // firstIndexOf(2) is 3, so item 0 of section 2 is redrawn. A -1 from getHeadPosition
            // leaves everything as is.
            notifySectionItemChanged(section, position - firstIndexOf(section));
        }
    }

    private int sizeOf(int section) {
        List<DishesInfo.Menus> menus = menuList.get(section).getMenus();
        // A kind whose menus list is null counts as empty, so it still gets its header but no
        // rows.
        return menus == null ? 0 : menus.size();
    }

    private int firstIndexOf(int section) {
        // Sum of the sizes of all earlier sections, which is the flat index of this section's
        // first dish; section 0 starts at 0.
        int start = 0;
        for (int i = 0; i < section; i++) {
            start += sizeOf(i);
        }
        return start;
    }

    @Override
    public int getNumberOfSections() {
        return menuList == null ? 0 : menuList.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sizeOf(sectionIndex);
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        // Every section gets a header, empty ones included, so a kind with no dishes still shows
        // its name.
        return true;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // itemType is ignored; every dish row uses the same layout.
        return new DishesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dishes_list, parent, false));
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        return new HeadViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dishes_head, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, final int sectionIndex, final int headerType,
                                       final int adapterPosition) {
        HeadViewHolder holder = (HeadViewHolder) viewHolder;
        holder.titleTv.setText(menuList.get(sectionIndex).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // sectionIndex, headerType and adapterPosition are the values from this bind,
                    // captured by the click handler.
                    onItemClickListener.onHeadClick(v, sectionIndex, headerType, adapterPosition);
                }
            }
        });
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, final int sectionIndex, int itemIndex, int itemType,
                                     final int adapterPosition) {
        final DishesViewHolder holder = (DishesViewHolder) viewHolder;
        // The flat index; it is what the listener receives as position and what notifyItemChange
        // expects back.
        final int position = firstIndexOf(sectionIndex) + itemIndex;
        final DishesInfo.Menus dishes = dishesList.get(position);
        holder.nameTv.setText(dishes.getName());
        holder.priceTv.setText("¥" + CommonUtil.showPrice(dishes.getPrice()));
        if (!BaseActivity.isStringNull(dishes.getMenuIcon())) {
            ShowImageUtil.showImage(context, "http://" + BaseActivity.IP + "/menu/" + dishes.getMenuIcon(), holder.iconImage);
        } else {
            // Setting the default picture here also clears a picture left by another dish when
            // this row is recycled.
            holder.iconImage.setImageResource(R.drawable.dish_default_icon);
        }
        boolean picked = dishes.getSelectNumber() > 0;
        // INVISIBLE keeps the space of the minus button and number, so the row does not shift when
        // the first one is added.
        holder.minusBtn.setVisibility(picked ? View.VISIBLE : View.INVISIBLE);
        holder.numberTv.setVisibility(picked ? View.VISIBLE : View.INVISIBLE);
        holder.numberTv.setText("" + dishes.getSelectNumber());
        // a dish that is not served (status other than 1) cannot be added
        holder.plusBtn.setVisibility(dishes.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onLongClick(v, sectionIndex, position, adapterPosition);
                }
                return true;
            }
        });
        holder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onImageClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
        holder.minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the count from going below zero: at 0 the tap does nothing and the
                // listener is not told.
                if (dishes.getSelectNumber() < 1) {
                    return;
                }
                dishes.setSelectNumber(dishes.getSelectNumber() - 1);
                // Redraws the row so that at 0 the minus button and number hide again.
                notifyItemChange(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onMinusClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
        holder.plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap applies only to type 1 dishes: with maxCount 10 and soldCount 8, going
                // from 2 to 3 exceeds the 2 left, so a toast shows and nothing changes. Other
                // types have no cap here.
                int count = dishes.getSelectNumber() + 1;
                if (dishes.getType() == 1 && count > dishes.getMaxCount() - dishes.getSoldCount()) {
                    Toast.makeText(context, "您选择的特色菜已超过上限数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The count is stored before the listener runs, so the listener can read the new
                // value from the dish.
                dishes.setSelectNumber(count);
                notifyItemChange(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onPlusClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
    }

    class HeadViewHolder extends HeaderViewHolder {
        TextView titleTv;

        HeadViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.head_title_tv);
        }
    }

    class DishesViewHolder extends ItemViewHolder {
        ImageView iconImage;
        TextView nameTv;
        TextView priceTv;
        TextView minusBtn;
        TextView numberTv;
        TextView plusBtn;

        DishesViewHolder(View itemView) {
            super(itemView);
            iconImage = (ImageView) itemView.findViewById(R.id.dishes_icon_image);
            nameTv = (TextView) itemView.findViewById(R.id.dishes_name_tv);
            priceTv = (TextView) itemView.findViewById(R.id.dishes_price_tv);
            minusBtn = (TextView) itemView.findViewById(R.id.minus_btn);
            numberTv = (TextView) itemView.findViewById(R.id.number_tv);
            plusBtn = (TextView) itemView.findViewById(R.id.plus_btn);
        }
    }
}
