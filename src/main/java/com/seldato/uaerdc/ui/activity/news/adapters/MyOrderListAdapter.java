/*
 * Fills one item_my_order row per order in a RecyclerView and chooses the layout by orderType.
 * Types 5 and 6 hide the sitting, seat and cancel views, and 6 also shows a delivery address. Any
 * other value shows the dine-in views and a cancel button. Every bind reads the stored business
 * info, posts a sittings request for that business and fills the row from the order. The reply
 * arrives later in the shared mealPeriods field, which the meal labels read. Taps go to the
 * OnItemClickListener with the bound position, so setOnItemClickListener must be called before any
 * row is tapped.
 */
package com.seldato.uaerdc.ui.activity.news.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.ui.activity.news.beans.JcdateInfo;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderListAdapter extends RecyclerView.Adapter<MyOrderListAdapter.ListViewHolder> {

    /**
     * Used to inflate rows and to read preferences and resources. It also shows the toasts.
     */
    Context context;
    /**
     * The list passed to the constructor is kept as is, so changes to it show only after a notify
     * call. A null list gives a count of zero.
     */
    List<OrderInfo.Order> data;
    OnItemClickListener listener;
    /**
     * These three fields are rewritten on every bind from the preferences. busId is the id as text
     * and is sent as businessId.
     */
    StoreInfo.BusinessUser businessUserb = null;
    String bussinfo;
    String busId;

    List<JcdateInfo.ListBean> list = new ArrayList<>();

    /**
     * Filled only by the sittings request callback, so it stays null until the first non-empty
     * response arrives. While it is null, the meal label shows only the meal name.
     */
    JcdateInfo mealPeriods = null;

    /**
     * Keeps both references. The listener stays null until setOnItemClickListener is called.
     */
    public MyOrderListAdapter(Context context, List<OrderInfo.Order> data) {
        this.context = context;
        this.data = data;

    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All order types share this one layout and viewType is ignored; onBindViewHolder produces
        // the per-type differences by switching views on and off.
        View view = View.inflate(context, R.layout.item_my_order, null);


        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        // Any exception below this point is logged by the outer catch. The row then keeps whatever
        // was set before the failure, including text left by the recycled row.
        try {
            PreferencesUtil preferencesUtil = new PreferencesUtil(context);
            bussinfo = preferencesUtil.getBusInfo();

            // The business info saved in the preferences is parsed here. If parsing or getId
            // fails, no request is sent and nothing in the row is updated.
            businessUserb = GsonImpl.get().toObject(bussinfo, StoreInfo.BusinessUser.class);
            busId = businessUserb.getId() + "";

            String xcdate = "http://" + BaseActivity.IP + "/department/getSit";
            RequestParams params = new RequestParams(xcdate);
            params.addBodyParameter("businessId", "" + busId);

            // Loads the meal sittings used for the meal time labels
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {

                    Log.e("111", "onSuccess: result====" + result);
                    // A null or empty body leaves mealPeriods at its previous value. The first sittings
                    // to arrive rebind the rows that were bound without them.
                    if (result != null && !result.equals("")) {
                        // first is read before mealPeriods is assigned. A later reply therefore
                        // replaces the sittings without a rebind, and rows show the new times only
                        // when they are next bound. If the parse yields null, mealPeriods is null
                        // again and no rebind happens.
                        boolean first = mealPeriods == null;
                        mealPeriods = GsonImpl.get().toObject(result, JcdateInfo.class);
                        if (first && mealPeriods != null) {
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A failed request only shows a toast. mealPeriods keeps its previous value,
                    // so the meal labels keep their current form.
                    Toast.makeText(context, "网络有错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });
            // position is final and captured by the click listeners below. A tap reports the
            // position the row had at bind time.
            OrderInfo.Order order = data.get(position);
            // This view is made visible again on every bind, because a recycled row may have
            // hidden it for an order with no menus.
            holder.DisheLayout.setVisibility(View.VISIBLE);
            ShowImageUtil.showUserCircleImage(context, "http://" + BaseActivity.IP + "/business/" + order.getBusIcon(), holder.storeImage);
            holder.nameTv.setText(order.getBusName());
            // orderType 5 hides the sitting, seat, cancel and address views. A dine-in row bound
            // later turns them back on in the last branch.
            if (data.get(position).getOrderType() == 5) {
                holder.eatAdaress.setVisibility(View.GONE);
                holder.foodandTime.setVisibility(View.GONE);
                holder.seatNumber.setVisibility(View.GONE);
                holder.cancle_btn.setVisibility(View.GONE);
                holder.address.setVisibility(View.GONE);
                holder.orderType.setText("订单类型：人脸识别订单");
                // Keeps the first 10 characters of DateUtil.getDateFull's text. Shorter text
                // throws, and the outer catch logs it.
                holder.dateTv.setText("下单时间：" + DateUtil.getDateFull(order.getCreateTime()).substring(0, 10));
                // Status 11 shows "已完成" when getIsComment() is 0, and its OrderStatus name
                // otherwise.
                if(order.getStatus()==11){
                    holder.statusTv.setTextColor(context.getResources().getColor(R.color.store_green));
                    if(order.getIsComment() == 0){
                        holder.statusTv.setText("已完成");
                    }else{
                        // Index 11 is fixed, so an OrderStatus array with fewer than 12 entries
                        // throws here.
                        holder.statusTv.setText(context.getResources().getStringArray(R.array.OrderStatus)[11]);
                    }
                }else{
                    holder.statusTv.setTextColor(context.getResources().getColor(R.color.store_green));
                    // A status from 1 up to the array length minus one picks that entry of
                    // OrderStatus. Zero, negatives and larger values show "待支付". With a 12-entry
                    // array, status 3 shows entry 3 and status 12 shows "待支付".
                    holder.statusTv.setText(order.getStatus() > 0 && order.getStatus()
                            < context.getResources().getStringArray(R.array.OrderStatus).length
                            ? context.getResources().getStringArray(R.array.OrderStatus)[order.getStatus()] : "待支付");

                }
                // The inner try keeps a failure in the menu text from skipping the listeners and
                // price set after it.
                try {

                    String orderName = "";
                    String orderCount = "";
                    String orderPrice = "";
                    // A single menu is written directly. Several menus are joined with "\n", with
                    // none after the last. For menus A x2 at 5 and B x1 at 3 the views read
                    // "A\nB", "x2\nx1" and "￥5\n￥3", and they hold the full text after the last
                    // pass of the loop.
                    if (order.getOrderMenus() != null && !order.getOrderMenus().isEmpty()) {
                        if (order.getOrderMenus().size() == 1) {
                            holder.disheName.setText(order.getOrderMenus().get(0).getMenu().getName());
                            holder.count.setText("x" + order.getOrderMenus().get(0).getCount());
                            holder.price.setText("￥" + order.getOrderMenus().get(0).getMenu().getPrice());
                        } else {
                            for (int i = 0; i < order.getOrderMenus().size(); i++) {
                                if (i != order.getOrderMenus().size() - 1) {
                                    orderName = orderName + order.getOrderMenus().get(i).getMenu().getName() + "\n";
                                    orderCount = orderCount + "x" + order.getOrderMenus().get(i).getCount() + "\n";
                                    orderPrice = orderPrice + "￥" + order.getOrderMenus().get(i).getMenu().getPrice() + "\n";
                                } else {
                                    orderName = orderName + order.getOrderMenus().get(i).getMenu().getName();
                                    orderCount = orderCount + "x" + order.getOrderMenus().get(i).getCount();
                                    orderPrice = orderPrice + "￥" + order.getOrderMenus().get(i).getMenu().getPrice();
                                }

                                holder.disheName.setText(orderName);
                                holder.count.setText(orderCount);
                                holder.price.setText(orderPrice);
                            }
                        }
                    } else {
                        // An order with a null or empty menu list hides the dish block and clears
                        // its texts, so no recycled dish names remain.
                        holder.DisheLayout.setVisibility(View.GONE);
                        holder.disheName.setText("");
                        holder.count.setText("");
                        holder.price.setText("");
                    }
                } catch (Exception e) {
                    LogUtil.log("MyTangShiOrderListAdapter.java", "onBindViewHolder(行数：116)-->>[holder, position]" + e);
                }
                // Both listeners are replaced on every bind so that a recycled row reports its new
                // position.
                holder.twocode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v, position);
                    }
                });
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.details(v, position);
                    }
                });
                // The order total is shown through CommonUtil.showPrice, apart from the per-dish
                // prices above.
                holder.priceTv.setText("¥ " + CommonUtil.showPrice(order.getPrice()));
            } else if (data.get(position).getOrderType() == 6) {
                holder.eatAdaress.setVisibility(View.GONE);
                holder.foodandTime.setVisibility(View.GONE);
                holder.seatNumber.setVisibility(View.GONE);
                holder.cancle_btn.setVisibility(View.GONE);
                holder.orderType.setText("订单类型：超市订单");
                holder.address.setVisibility(View.VISIBLE);
                if(order.getBusinessMarketAddress() != null){
                    // Addresses longer than 20 characters are cut to 20 and followed by "...". A
                    // 25-character address shows its first 20, while one of exactly 20 is shown
                    // whole. A null address shows "无".
                    if(order.getBusinessMarketAddress().length() > 20){
                        holder.address.setText("收货地址："+order.getBusinessMarketAddress().substring(0,20) + "...");
                    }else{
                        holder.address.setText("收货地址："+order.getBusinessMarketAddress());
                    }
                }else{
                    holder.address.setText("收货地址："+"无");
                }
                holder.dateTv.setText("下单时间：" + DateUtil.getDateFull(order.getCreateTime()).substring(0, 10));
                // The status colour and text follow the same rules as the orderType 5 branch.
                if(order.getStatus()==11){
                    holder.statusTv.setTextColor(context.getResources().getColor(R.color.store_green));
                    if(order.getIsComment() == 0){
                        holder.statusTv.setText("已完成");
                    }else{
                        holder.statusTv.setText(context.getResources().getStringArray(R.array.OrderStatus)[11]);
                    }
                }else{
                    holder.statusTv.setTextColor(context.getResources().getColor(R.color.store_green));
                    holder.statusTv.setText(order.getStatus() > 0 && order.getStatus()
                            < context.getResources().getStringArray(R.array.OrderStatus).length
                            ? context.getResources().getStringArray(R.array.OrderStatus)[order.getStatus()] : "待支付");

                }
                try {

                    String orderName = "";
                    String orderCount = "";
                    String orderPrice = "";
                    // The menu text is built exactly as in the orderType 5 branch.
                    if (order.getOrderMenus() != null && !order.getOrderMenus().isEmpty()) {
                        if (order.getOrderMenus().size() == 1) {
                            holder.disheName.setText(order.getOrderMenus().get(0).getMenu().getName());
                            holder.count.setText("x" + order.getOrderMenus().get(0).getCount());
                            holder.price.setText("￥" + order.getOrderMenus().get(0).getMenu().getPrice());
                        } else {
                            for (int i = 0; i < order.getOrderMenus().size(); i++) {
                                if (i != order.getOrderMenus().size() - 1) {
                                    orderName = orderName + order.getOrderMenus().get(i).getMenu().getName() + "\n";
                                    orderCount = orderCount + "x" + order.getOrderMenus().get(i).getCount() + "\n";
                                    orderPrice = orderPrice + "￥" + order.getOrderMenus().get(i).getMenu().getPrice() + "\n";
                                } else {
                                    orderName = orderName + order.getOrderMenus().get(i).getMenu().getName();
                                    orderCount = orderCount + "x" + order.getOrderMenus().get(i).getCount();
                                    orderPrice = orderPrice + "￥" + order.getOrderMenus().get(i).getMenu().getPrice();
                                }

                                holder.disheName.setText(orderName);
                                holder.count.setText(orderCount);
                                holder.price.setText(orderPrice);
                            }
                        }
                    } else {
                        holder.DisheLayout.setVisibility(View.GONE);
                        holder.disheName.setText("");
                        holder.count.setText("");
                        holder.price.setText("");
                    }
                } catch (Exception e) {
                    LogUtil.log("MyTangShiOrderListAdapter.java", "onBindViewHolder(行数：116)-->>[holder, position]" + e);
                }
                // No listener is set for the cancel button in this branch, because the button is
                // hidden.
                holder.twocode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v, position);
                    }
                });
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.details(v, position);
                    }
                });
                holder.priceTv.setText("¥ " + CommonUtil.showPrice(order.getPrice()));
            } else {

                // Every orderType other than 5 and 6 lands here. The views that those branches hid
                // are shown again, because the row may be a recycled one of theirs.
                holder.address.setVisibility(View.GONE);
                holder.eatAdaress.setVisibility(View.VISIBLE);
                holder.foodandTime.setVisibility(View.VISIBLE);
                holder.seatNumber.setVisibility(View.VISIBLE);
                holder.cancle_btn.setVisibility(View.VISIBLE);

                // This date comes from the order time, not the creation time. It is cut to 10
                // characters in the same way.
                holder.dateTv.setText("预定时间：" + DateUtil.getDateFull(order.getOrderTime()).substring(0, 10));
                order.getOrderTime();
                long time = DateUtil.getDateToLong(order.getOrderTime());
                long fixedTime = DateUtil.stringToLong("2018-05-03 13:00:01", "yyyy-MM-dd HH:mm:ss");

                String span = DateUtil.getFullDatemiso((fixedTime - time));
                Log.e("111", "onBindViewHolder:shijian时间 ---" + span);


                holder.orderType.setText("订单类型：线上支付订单");
                // The status colour and text follow the same rules as the other branches.
                if (order.getStatus() == 11) {
                    holder.statusTv.setTextColor(context.getResources().getColor(R.color.store_green));
                    if (order.getIsComment() == 0) {
                        holder.statusTv.setText("已完成");
                    } else {
                        holder.statusTv.setText(context.getResources().getStringArray(R.array.OrderStatus)[11]);
                    }
                } else {
                    holder.statusTv.setTextColor(context.getResources().getColor(R.color.store_green));
                    holder.statusTv.setText(order.getStatus() > 0 && order.getStatus()
                            < context.getResources().getStringArray(R.array.OrderStatus).length
                            ? context.getResources().getStringArray(R.array.OrderStatus)[order.getStatus()] : "待支付");

                }
                try {

                    String orderName = "";
                    String orderCount = "";
                    String orderPrice = "";
                    if (order.getOrderMenus() != null && !order.getOrderMenus().isEmpty()) {
                        if (order.getOrderMenus().size() == 1) {
                            holder.disheName.setText(order.getOrderMenus().get(0).getMenu().getName());
                            holder.count.setText("x" + order.getOrderMenus().get(0).getCount());
                            holder.price.setText("￥" + order.getOrderMenus().get(0).getMenu().getPrice());
                        } else {
                            for (int i = 0; i < order.getOrderMenus().size(); i++) {
                                if (i != order.getOrderMenus().size() - 1) {
                                    orderName = orderName + order.getOrderMenus().get(i).getMenu().getName() + "\n";
                                    orderCount = orderCount + "x" + order.getOrderMenus().get(i).getCount() + "\n";
                                    orderPrice = orderPrice + "￥" + order.getOrderMenus().get(i).getMenu().getPrice() + "\n";
                                } else {
                                    orderName = orderName + order.getOrderMenus().get(i).getMenu().getName();
                                    orderCount = orderCount + "x" + order.getOrderMenus().get(i).getCount();
                                    orderPrice = orderPrice + "￥" + order.getOrderMenus().get(i).getMenu().getPrice();
                                }

                                holder.disheName.setText(orderName);
                                holder.count.setText(orderCount);
                                holder.price.setText(orderPrice);
                            }
                        }
                    } else {
                        holder.DisheLayout.setVisibility(View.GONE);
                        holder.disheName.setText("");
                        holder.count.setText("");
                        holder.price.setText("");
                    }

                    // A null table number hides the seat view. It becomes visible again on the
                    // next bind in this branch.
                    if (order.getTableNo() != null) {
                        holder.seatNumber.setText("就餐座位：" + order.getTableNo());

                    } else {
                        holder.seatNumber.setVisibility(View.GONE);
                    }


                    // With a sitting id and a non-empty mealPeriods list, the label takes the start-end
                    // times of the sitting whose id matches, trimmed to 5 characters ("07:00:00"
                    // gives "07:00"). An orderOpenType other than 0, 1 or 2 leaves the text as is.
                    // With no sitting id, no list yet or an empty one, or no matching sitting (an
                    // order at another canteen), only the meal name is shown.
                    if (order.getBusSittingId() > 0) {

                        // i is declared outside the loop so the check below can tell the cases
                        // apart. A match breaks early with i below the size, and no match leaves i
                        // equal to the size. A non-null mealPeriods with an empty list skips the
                        // loop and leaves i at 0, which equals the size, so the fallback runs.
                        int i = 0;
                        if (mealPeriods != null && mealPeriods.getList().size() > 0) {
                            for (; i < mealPeriods.getList().size(); i++) {
                                if (mealPeriods.getList().get(i).getId() == order.getBusSittingId()) {
                                    if (order.getOrderOpenType() == 0) {
                                        holder.foodandTime.setText("就餐类型：早餐（" + mealPeriods.getList().get(i).getStartTime().substring(0, 5) + "-" + mealPeriods.getList().get(i).getEndTime().substring(0, 5) + ")");
                                        break;
                                    } else if (1 == order.getOrderOpenType()) {
                                        holder.foodandTime.setText("就餐类型：午餐（" + mealPeriods.getList().get(i).getStartTime().substring(0, 5) + "-" + mealPeriods.getList().get(i).getEndTime().substring(0, 5) + ")");
                                        break;
                                    } else if (2 == order.getOrderOpenType()) {
                                        holder.foodandTime.setText("就餐类型：晚餐（" + mealPeriods.getList().get(i).getStartTime().substring(0, 5) + "-" + mealPeriods.getList().get(i).getEndTime().substring(0, 5) + ")");
                                    }
                                    break;
                                }
                            }
                        }
                        // This fallback writes the meal name alone when there are no sittings yet,
                        // the list is empty or no sitting id matched.
                        if (mealPeriods == null || i == mealPeriods.getList().size()) {
                            if (order.getOrderOpenType() == 0) {
                                holder.foodandTime.setText("就餐类型：早餐");
                            } else if (1 == order.getOrderOpenType()) {
                                holder.foodandTime.setText("就餐类型：午餐");
                            } else if (2 == order.getOrderOpenType()) {
                                holder.foodandTime.setText("就餐类型：晚餐");
                            }
                        }
                    } else {
                        // Orders without a sitting id always show only the meal name, whatever
                        // mealPeriods holds.
                        if (order.getOrderOpenType() == 0) {
                            holder.foodandTime.setText("就餐类型：早餐");
                        } else if (1 == order.getOrderOpenType()) {
                            holder.foodandTime.setText("就餐类型：午餐");
                        } else if (2 == order.getOrderOpenType()) {
                            holder.foodandTime.setText("就餐类型：晚餐");
                        }

                    }

                    // The dining address is shown only for a positive address id. Otherwise the
                    // view is hidden until the next dine-in bind.
                    if (order.getBusinessAddressId() > 0) {
                        holder.eatAdaress.setText("就餐地址 ：" + order.getBusinessAddress());
                    } else {
                        holder.eatAdaress.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    LogUtil.log("MyTangShiOrderListAdapter.java", "onBindViewHolder(行数：116)-->>[holder, position]" + e);
                }

                // Status 10 shows the button as cancelled and every other status as cancellable;
                // the label decides what a tap does below.
                if (order.getStatus() == 10) {
                    holder.cancle_btn.setText("已取消");
                    holder.cancle_btn.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                    holder.cancle_btn.setFocusable(false);
                } else {
                    holder.cancle_btn.setText("取消订单");
                    holder.cancle_btn.setBackgroundColor(Color.parseColor("#00beaf"));
                    holder.cancle_btn.setFocusable(true);
                }

                holder.twocode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick(v, position);
                    }
                });
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.details(v, position);
                    }
                });
                // A tap on a row labelled "已取消" shows a toast. Any other label passes the tap to
                // cancledd with the bound position.
                holder.cancle_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (holder.cancle_btn.getText().equals("已取消")) {
                            Toast.makeText(context, "该订单已经取消了", Toast.LENGTH_SHORT).show();
                        } else {
                            listener.cancledd(v, position);
                        }
                    }
                });
                // This branch shows the same formatted total as the other two.
                holder.priceTv.setText("¥ " + CommonUtil.showPrice(order.getPrice()));

            }
        } catch (Exception e) {
            // Catches failures from the business info, the date formatting and status lookups
            // outside the inner try. The message is only logged.
            LogUtil.log("MyTangShiOrderListAdapter.java", "onBindViewHolder(行数：202)-->>[holder, position]" + e);
        }
    }

    @Override
    public int getItemCount() {
        // A null data list counts as empty, so the RecyclerView shows no rows.
        return data != null ? data.size() : 0;
    }

    /**
     * The fields are filled by MyOrderListAdapter$ListViewHolder$$ViewBinder when the constructor
     * calls ButterKnife.bind. They stay null if that binding throws.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.twocode)
        ImageView twocode;
        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.store_image)
        ImageView storeImage;
        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.status_tv)
        TextView statusTv;
        @Bind(R.id.date_tv)
        TextView dateTv;
        @Bind(R.id.price_tv)
        TextView priceTv;
        @Bind(R.id.cancle_btn)
        TextView cancle_btn;
        @Bind(R.id.details_btn)
        TextView details_btn;
        @Bind(R.id.foodandTime)
        TextView foodandTime;
        @Bind(R.id.seatNumber)
        TextView seatNumber;
        @Bind(R.id.eatAdaress)
        TextView eatAdaress;

        @Bind(R.id.disheName)
        TextView disheName;
        @Bind(R.id.count)
        TextView count;
        @Bind(R.id.price)
        TextView price;

        @Bind(R.id.DisheLayout)
        RelativeLayout DisheLayout;

        @Bind(R.id.orderType)
        TextView orderType;

        @Bind(R.id.address)
        TextView address;


        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Returns true for null, the literal text "null" and text that is empty after trim. For
     * example, "  " and "null" give true. The comparison is case-sensitive, so "NULL" gives false.
     */
    public boolean isStringNull(String tmpstr) {
        if (tmpstr == null) {
            return true;
        } else if ("null".equals(tmpstr)) {
            return true;
        } else if (tmpstr.trim().length() <= 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * onClick is called for the code image and details for the whole row. cancledd is called only
     * from the cancel button of dine-in rows whose label is not "已取消".
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);

        void details(View view, int position);

        void cancledd(View view, int position);
    }

    /**
     * Replaces any earlier listener. Rows that were already bound use the new one too, because the
     * click handlers read this field at tap time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
