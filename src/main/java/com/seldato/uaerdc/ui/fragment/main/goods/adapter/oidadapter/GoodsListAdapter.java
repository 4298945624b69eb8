/*
 * Shows goods grouped under category headers in a sticky-header list and lets the user change how
 * many of each item is chosen. setTempDataList supplies a flat goods list and a category list. The
 * categories become Section objects that decide section and item counts, while each row's data
 * comes from the flat list, at an index found by summing the sizes of earlier sections. Plus and
 * minus taps change the chosen count on the flat list's item in place, update the row's views,
 * then report the tap to the listener. Until setTempDataList runs there are no sections, so no
 * rows are bound.
 */
package com.seldato.uaerdc.ui.fragment.main.goods.adapter.oidadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsInfo;
import com.haozhang.lib.SlantedTextView;

import java.util.ArrayList;
import java.util.List;

import org.zakariya.stickyheaders.SectioningAdapter;

public class GoodsListAdapter extends SectioningAdapter {
    Context context;
    /**
     * The flat goods list read by every row bind and changed by the plus and minus handlers. It
     * must hold the items of all sections in section order, because row positions are derived from
     * section sizes.
     */
    List<GoodsInfo.Menus> data;
    /**
     * setTempDataList sets this to the same list object as data, and getTempDataList hands it back
     * unchanged.
     */
    List<GoodsInfo.Menus> tempDataList;
    /**
     * One Section per category, rebuilt by setTempDataList. Their sizes decide the section and
     * item counts, and they also supply the header titles.
     */
    ArrayList<Section> sections = new ArrayList<>();
    /**
     * Null until setOnItemClickListener is called. While it is null, every tap handler below does
     * nothing, including the count changes.
     */
    GoodsListAdapter.OnItemClickListener listener;

    public GoodsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GoodsListAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        // Inflating with the parent but without attaching lets the RecyclerView attach the row
        // itself while the row keeps its layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        return new GoodsListAdapter.ItemViewHolder(v);
    }

    @Override
    public GoodsListAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_header, parent, false);
        return new GoodsListAdapter.HeaderViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, int itemIndex, int itemType, final int adapterPosition) {
        final GoodsListAdapter.ItemViewHolder ivh = (GoodsListAdapter.ItemViewHolder) viewHolder;
        // Converts the section-relative index into an index in the flat list. For example, with
        // section sizes 3 and 2, section 2 item 1 gives 3 + 2 + 1 = 6.
        final int position = getNeedPosition(sectionIndex, itemIndex);
        final GoodsInfo.Menus dishes = data.get(position);
        ivh.dishesNameTv.setText(isStringNull(dishes.getName()) ? "未命名" : dishes.getName());
        ivh.dishesPriceTv.setText("" + CommonUtil.showPrice(dishes.getPrice()));
        ivh.dishesNumberTv.setText("" + dishes.getSelectNumber());
        // Unit codes 0 to 3 each select a unit word. Any other code keeps the default set here,
        // which is the same word as code 0.
        String ke = "克";
        if (dishes.getUnit() == 0) {
            ke = "克";
        } else if (dishes.getUnit() == 1) {
            ke = "千克";
        } else if (dishes.getUnit() == 2) {
            ke = "两";
        } else if (dishes.getUnit() == 3) {
            ke = "斤";
        }
        ivh.goodsweight.setText("重量：" + dishes.getWeight() + ke);
        // The count and the minus button are shown only when at least one item is chosen, so a row
        // with a count of 0 shows only the plus button.
        ivh.dishesNumberTv.setVisibility(dishes.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
        ivh.dishesMinusBtn.setVisibility(dishes.getSelectNumber() > 0 ? View.VISIBLE : View.GONE);
        ivh.dishesStatusTv.setAlpha((float) 0.6);
        // Status 1 and any unlisted status show the plus button and hide the label. Statuses 2 and
        // 3 hide the plus button, so the count can no longer rise from this row, and they show a
        // label over the item.
        switch (dishes.getStatus()) {
            case 1://正常的
                ivh.dishesStatusTv.setVisibility(View.GONE);
                ivh.dishesPlusBtn.setVisibility(View.VISIBLE);//设置+号可见
                break;
            case 2://售罄
                ivh.dishesPlusBtn.setVisibility(View.GONE);//设置+号不可见
                ivh.dishesStatusTv.setVisibility(View.VISIBLE);
                ivh.dishesStatusTv.setText(R.string.sale_out);
                break;
            case 3://下架
                ivh.dishesPlusBtn.setVisibility(View.GONE);//设置+号不可见
                ivh.dishesStatusTv.setVisibility(View.VISIBLE);
                ivh.dishesStatusTv.setText(R.string.pull_off_shelves);
                break;
            default:
                ivh.dishesPlusBtn.setVisibility(View.VISIBLE);
                ivh.dishesStatusTv.setVisibility(View.GONE);
                break;
        }
        Log.e("111", "getChildView: 用户端商品图片的地址是menuIcon:" + dishes.getMenuIcon());
        // When the icon string holds several names, only the part before the first comma is used.
        // A null icon is drawn through showBusCircleImage instead of showUserCircleImage, with the
        // same URL prefix.
        String str = dishes.getMenuIcon();
        if (str!=null){
            if (str.indexOf(",") >= 0) {//如果有逗号
                // 先按照,进行分割。关键字是 /**/[]，需要加转译字符
                String result1[] = str.split(",");
                Log.e("111", "getChildView: 图片的地址是menuIcon数组:" + result1[0]);
                ShowImageUtil.showUserCircleImage(context, "http://" + BaseActivity.IP + "/menu/" + result1[0], ivh.dishesImage);//显示网络图片
            } else {
                ShowImageUtil.showUserCircleImage(context, "http://" + BaseActivity.IP + "/menu/" + dishes.getMenuIcon(), ivh.dishesImage);//显示网络图片
            }
        }else{
            ShowImageUtil.showBusCircleImage(context, "http://" + BaseActivity.IP + "/menu/" + dishes.getMenuIcon(), ivh.dishesImage);
        }

        // The handlers are set again on each bind and capture this bind's section index, flat
        // position and adapter position. Each handler checks that the position still lies inside
        // data before changing anything.
        ivh.dishesMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                    // The count is lowered before the check, so going from 1 to 0 hides the count
                    // and minus button and makes the minus button unclickable.
                    data.get(position).setSelectNumber(data.get(position).getSelectNumber() - 1);
                    Log.e("111", "onClick: 点击了减号+");
                    if (data.get(position).getSelectNumber() < 1) {//如果小于1
                        ivh.dishesNumberTv.setVisibility(View.GONE);
                        ivh.dishesMinusBtn.setVisibility(View.GONE);
                        ivh.dishesMinusBtn.setFocusable(false);
                        ivh.dishesMinusBtn.setClickable(false);
                    }
                    int count = data.get(position).getSelectNumber();
                    ivh.dishesNumberTv.setText(count + "");
                    // The second position argument is the flat index into data, not the item's
                    // index inside its section.
                    listener.onMinusClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
        ivh.dishesPlusBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                    // The new count is only computed here. It is stored only if the limit check
                    // below passes.
                    int count = data.get(position).getSelectNumber() + 1;
                    Log.e("111", "onClick: 点击了加号+");
//                    特色商品的数量不能超过 MaxCount 减去已售数量
                    if (data.get(position).getType() == 1) {//如果是特色商品
                        // Type 1 items are capped at maxCount minus soldCount. For example,
                        // maxCount 5 and soldCount 3 allow at most 2, so a tap that would make 3
                        // shows a toast, leaves the count and views as they were, and does not
                        // call the listener.
                        if (count > (data.get(position).getMaxCount() - data.get(position).getSoldCount())) {
//                            超过限购 恢复原来
                            Toast.makeText(context, "您选择的特色菜已超过上限数量", Toast.LENGTH_SHORT).show();
                        } else {
                            data.get(position).setSelectNumber(count);
                            ivh.dishesNumberTv.setText("" + data.get(position).getSelectNumber());
                            ivh.dishesNumberTv.setVisibility(View.VISIBLE);
                            ivh.dishesMinusBtn.setVisibility(View.VISIBLE);
                            ivh.dishesMinusBtn.setFocusable(true);
                            ivh.dishesMinusBtn.setClickable(true);
                            listener.onPlusClick(ivh.dishesPlusBtn, sectionIndex, position, adapterPosition);
                        }
                    } else {
//                        其他类型商品
                        data.get(position).setSelectNumber(count);
                        ivh.dishesNumberTv.setText("" + data.get(position).getSelectNumber());
                        ivh.dishesNumberTv.setVisibility(View.VISIBLE);
                        ivh.dishesMinusBtn.setVisibility(View.VISIBLE);
                        ivh.dishesMinusBtn.setFocusable(true);
                        ivh.dishesMinusBtn.setClickable(true);
                        listener.onPlusClick(ivh.dishesPlusBtn, sectionIndex, position, adapterPosition);
                    }
                }
            }
        });
        ivh.dishesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                    listener.onImageClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
        ivh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && data != null && position < data.size() && data.get(position) != null) {
                    listener.onClick(v, sectionIndex, position, adapterPosition);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, final int sectionIndex, final int headerType, final int adapterPosition) {
        GoodsListAdapter.Section s = sections.get(sectionIndex);
        GoodsListAdapter.HeaderViewHolder hvh = (GoodsListAdapter.HeaderViewHolder) viewHolder;
        hvh.headTitleTv.setText(s.head_title);
        // Header taps report the section index, header type and adapter position captured at this
        // bind.
        hvh.headTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(v, sectionIndex, headerType, adapterPosition);
                }
            }
        });
    }

    public List<GoodsInfo.Menus> getTempDataList() {
        return tempDataList;
    }

    public void setTempDataList(List<GoodsInfo.Menus> tempDataList, List<GoodsInfo.ListMenuTypes> menuList) {
        // data and tempDataList become the same list object, so changes made through either are
        // seen by both.
        this.data = tempDataList;
        this.tempDataList = tempDataList;
        // Sections are cleared and rebuilt in menuList order, one per category, each filling its
        // own list with that category's goods. A null category name becomes the text "null"
        // through the string concatenation.
        this.sections.clear();//首先清空
        for (GoodsInfo.ListMenuTypes menuType : menuList) {//遍历所有的类别
            Section currentSection = new Section();
            currentSection.head_title = menuType.getName() + "";
            currentSection.dataList.addAll(menuType.getMenus());
            sections.add(currentSection);
        }
        // Tells the sectioning adapter that every section may have changed, so counts and rows are
        // read again.
        notifyAllSectionsDataSetChanged();
    }

    @Override
    public void notifySectionItemChanged(int sectionIndex, int itemIndex) {
        // Only forwards to SectioningAdapter; notifyItemChange calls it.
        super.notifySectionItemChanged(sectionIndex, itemIndex);
    }

    /**
     * 根据整体position刷新对应分类中的item
     *
     * @param needPosition
     */
    public void notifyItemChange(int needPosition) {
        // Maps a flat index back to a section and an item. For example, with section sizes 3, 2
        // and 4, index 4 lies in section 1 after 3 earlier items, giving item 1.
        int headPosition = getHeadPosition(needPosition);//根据ItemPosition位置
        int count = 0;
        for (int i = 0; i < headPosition; i++) {
            count += getNumberOfItemsInSection(i);
        }
        int itemPosition = needPosition - count;
        notifySectionItemChanged(headPosition, itemPosition);
    }


    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).dataList.size();
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;//有标题header
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;//没有footer
    }

    private int getNeedPosition(int sectionIndex, int itemIndex) {
        int needPosition = 0;
        for (int i = 0; i < sectionIndex; i++) {
            //计算需要position不断累加即可
            int itemCount = getNumberOfItemsInSection(i);
            needPosition += itemCount;
        }
        return needPosition + itemIndex;
    }

    /**
     * 通过item的position获取header的position
     *
     * @param position
     * @return header的position
     */
    public int getHeadPosition(int position) {
        // Walks running totals of section sizes and stops at the first total above position. With
        // sizes 3, 2 and 4, positions 0 to 2 give 0, and positions 3 and 4 give 1. A position at
        // or past the total number of items leaves headPosition at 0.
        int temp = 0;
        int headPosition = 0;
        for (int i = 0; i < sections.size(); i++) {
            temp = temp + getNumberOfItemsInSection(i);
            if (temp > position) {
                headPosition = i;
                break;
            }
        }
        return headPosition;
    }

    public boolean isStringNull(String str) {//"null"和空白字符串都认为是null
        // For example, "  " and "null" give true, while "a" gives false.
        if (str == null || "null".equals(str) || str.trim().length() <= 0) return true;
        else return false;
    }

    public void setOnItemClickListener(GoodsListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Item callbacks receive the tapped view, the section index, the flat index into the goods
     * list and the adapter position, all as captured when the row was bound.
     */
    public interface OnItemClickListener {

        void onImageClick(View view, int section, int relativePos, int absolutePos);

        void onPlusClick(View view, int section, int relativePos, int absolutePos);

        void onMinusClick(View view, int section, int relativePos, int absolutePos);

        void onClick(View view, int section, int relativePos, int absolutePos);

        void onLongClick(View view, int section, int relativePos, int absolutePos);

        void onHeadClick(View view, int sectionIndex, int headerType, int adapterPosition);

    }

    /**
     * itemViewHolder
     */
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder {
        @Bind(R.id.dishes_image)
        ImageView dishesImage;
        @Bind(R.id.dishes_name_tv)
        ScrollForeverTextView dishesNameTv;
        @Bind(R.id.dishes_sale_tv)
        TextView dishesSaleTv;
        @Bind(R.id.goods_weight)
        TextView goodsweight;
        @Bind(R.id.item_menu_content_prices)
        TextView itemMenuContentPrices;
        @Bind(R.id.dishes_price_tv)
        TextView dishesPriceTv;
        @Bind(R.id.dishes_minus_btn)
        ImageView dishesMinusBtn;
        @Bind(R.id.dishes_number_tv)
        TextView dishesNumberTv;
        @Bind(R.id.dishes_plus_btn)
        ImageView dishesPlusBtn;
        @Bind(R.id.root)
        RelativeLayout root;
        @Bind(R.id.dishes_btn)
        RelativeLayout dishesBtn;
        @Bind(R.id.dishes_status_tv)
        SlantedTextView dishesStatusTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * headerViewHolder
     */
    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        ScrollForeverTextView headTitleTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Looks up the title view directly instead of through ButterKnife. The header layout
            // must hold a ScrollForeverTextView with id titleTv.
            headTitleTv = (ScrollForeverTextView) itemView.findViewById(R.id.titleTv);
        }
    }

    /**
     * Section
     */
    private class Section {
        String head_title;
        /**
         * Each Section holds its own list, filled from its category's goods. Only the size of that
         * list is read; row contents come from data.
         */
        List<GoodsInfo.Menus> dataList = new ArrayList<>();
    }
}
