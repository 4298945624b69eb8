/*
 * Shows one order's details from an OrderInfo.Order that arrives as the Serializable extra
 * "order". onCreate inflates the layout, binds the annotated view fields and then calls init,
 * which fills every view in a single pass. The order type decides which rows are visible. The
 * status decides between a reason row and a four-step progress bar, and a merchant or refund
 * reason then overrides that row's visibility. If filling the views throws, the error is logged
 * and the screen closes.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.support.adapter.ShowOrderDishesListAdapter;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.support.widget.MyRecyclerView;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * description: 查看订单详情
 */
public class LookXiangqingOrderActivity extends BaseActivity {

    /**
     * Labels for the four progress steps, paired by index with orderStatusTangshiId.
     */
    String[] orderStatusTangshi =new String[]{"待付款","待接单","已接单", "完成"};
    /**
     * Status codes for each step, in ascending order, so a plain less-than comparison marks a step
     * as already passed. For status 2, steps 0 and 1 are complete, step 2 is current and step 11
     * is still ahead.
     */
    int[] orderStatusTangshiId=new int []{0,1,2,11};

    /**
     * The fields are not private because the binder assigns them directly by name.
     * ButterKnife.bind in onCreate fills them before init reads any of them.
     */
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.order_status_tv)
    TextView orderStatusTv;
    @Bind(R.id.stepview)
    HorizontalStepView stepview;
    @Bind(R.id.store_name_tv)
    TextView storeNameTv;
    @Bind(R.id.dishes_lv)
    MyRecyclerView dishesLv;
    @Bind(R.id.vouchered_price_tv)
    TextView voucheredPriceTv;
    @Bind(R.id.again_btn)
    TextView againBtn;
    @Bind(R.id.price_tv)
    TextView priceTv;
    @Bind(R.id.select_dishes_root)
    LinearLayout selectDishesRoot;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.table_tv)
    TextView tableTv;
    @Bind(R.id.store_head_image)
    ImageView storeHeadImage;
    @Bind(R.id.phone_tv)
    TextView phoneTv;
    @Bind(R.id.order_code_tv)
    TextView orderCodeTv;
    @Bind(R.id.create_time_tv)
    TextView createTimeTv;
    @Bind(R.id.payment_type_tv)
    TextView paymentTypeTv;
    @Bind(R.id.payment_status_tv)
    TextView paymentStatusTv;
    @Bind(R.id.reason_tv)
    TextView reasonTv;
    @Bind(R.id.reason_ll)
    LinearLayout reasonLl;
    @Bind(R.id.content_tv)
    TextView contentTv;
    @Bind(R.id.order_type_tv)
    TextView orderTypeTv;
    @Bind(R.id.order_bar)
    LinearLayout orderBar;
    @Bind(R.id.top_bar)
    LinearLayout topBar;
    @Bind(R.id.quit_btn)
    TextView quitBtn;
    @Bind(R.id.pay_btn)
    TextView payBtn;
    @Bind(R.id.reason_type_tv)
    TextView reasonTypeTv;
    @Bind(R.id.order_time_tv)
    TextView order_time_tv;
    @Bind(R.id.address_or_tableno)
    TextView address_or_tableno;
    /**
     * Appointment-time row and its divider, hidden for order types 5 and 6.
     */
    @Bind(R.id.ydTime)
    LinearLayout ydTime;
    @Bind(R.id.view_ydTime)
    View view_ydTime;
    /**
     * ddType is the order-kind row and ddtype is its text. The names differ only in letter case.
     */
    @Bind(R.id.ddType)
    LinearLayout ddType;

    @Bind(R.id.ddtype)
    TextView ddtype;
    @Bind(R.id.jiucanType)
    LinearLayout jiucanType;
    @Bind(R.id.eatType)
    TextView eatType;
    @Bind(R.id.view_jiucanType1)
    View view_jiucanType1;
    @Bind(R.id.view_jiucanType)
    View view_jiucanType;
    @Bind(R.id.jiucanZw)
    LinearLayout jiucanZw;
    @Bind(R.id.Addresslayout)
    LinearLayout addresslayout;
    @Bind(R.id.addressText)
    TextView addressText;
    @Bind(R.id.img)
    ImageView img;
    /**
     * QR code drawn from the order code. It stays null when the order has no code.
     */
    Bitmap bitmap;

    /**
     * setContentView must run before ButterKnife.bind, because binding looks the views up in the
     * inflated content. init must come after binding because it writes into those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_tangshi_order);
        ButterKnife.bind(this);
        init();

    }

    /**
     * Listens on four buttons, but only back does anything: it closes the screen. Quit, pay and
     * again all fall into the default branch.
     */
    @OnClick({R.id.back_btn,R.id.quit_btn, R.id.pay_btn,R.id.again_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn: // 返回
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Needs the intent to carry extras. A missing "order" entry shows a toast and closes the
     * screen. Everything else runs inside the try block, so a failure halfway leaves the views set
     * so far and then finishes the activity.
     */
    private void init() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle.getSerializable("order") == null) {
            showShortToast("获取信息有误，请重试");
            finish();
        }else {
            try {
                OrderInfo.Order order = (OrderInfo.Order) bundle.getSerializable("order");
                addresslayout.setVisibility(View.GONE);
                priceTv.setText("¥ " + CommonUtil.showPrice(Float.valueOf(order.getPrice())));
                    orderCodeTv.setText(isStringNull(order.getOrderCode()) ? "无" : order.getOrderCode());
                int statusCount = getResources().getStringArray(R.array.OrderStatus).length;
                // An out-of-range status is clamped to the last entry of OrderStatus. If that
                // array had 8 entries, status 11 would show index 7.
                orderStatusTv.setText(getResources().getStringArray(R.array.OrderStatus)[order.getStatus() < statusCount ? order.getStatus() : statusCount - 1]);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String createTime = sdf.format(order.getCreateTime());
                createTimeTv.setText(createTime == null ? "" : createTime);
                img.setScaleType(ImageView.ScaleType.FIT_START);

                // Renders a 500 by 500 QR code of the order code. With no code, img keeps whatever
                // the layout gives it.
                if(!isStringNull(order.getOrderCode())){
                    bitmap = EncodingUtils.createQRCode(order.getOrderCode(),500,500,null);
                    img.setImageBitmap(bitmap);
                }
                if(order.getOrderType()==5){
                    // Keeps the first 10 characters of the formatted date. A string shorter than
                    // that throws, and the catch below closes the screen.
                    order_time_tv.setText(DateUtil.getDate(order.getCreateTime()).substring(0,10));
                    ddType.setVisibility(View.VISIBLE);
                    view_jiucanType.setVisibility(View.VISIBLE);
                    jiucanType.setVisibility(View.VISIBLE);
                    ddtype.setText("人脸识别订单");
                    ydTime.setVisibility(View.GONE);
                    view_ydTime.setVisibility(View.GONE);
                    addresslayout.setVisibility(View.GONE);
                }else if(order.getOrderType()==6){
                    order_time_tv.setText(DateUtil.getDate(order.getCreateTime()).substring(0,10));
                    ddType.setVisibility(View.VISIBLE);
                    view_jiucanType.setVisibility(View.VISIBLE);
                    jiucanType.setVisibility(View.GONE);
                    view_jiucanType1.setVisibility(View.GONE);
                    ddtype.setText("超市订单");
                    jiucanZw.setVisibility(View.GONE);
                    ydTime.setVisibility(View.GONE);
                    view_ydTime.setVisibility(View.GONE);
                    addresslayout.setVisibility(View.VISIBLE);
                    addressText.setText(isStringNull(order.getBusinessMarketAddress()) ? "无" : order.getBusinessMarketAddress());
                }else {

                    addresslayout.setVisibility(View.GONE);
                    ddtype.setText("线上支付订单");
                    order_time_tv.setText(DateUtil.getDate(order.getOrderTime()).substring(0,10));
                }
                // Runs after every branch above, so the meal-type row and its divider end up
                // visible for all order types but type 6, whose branch hid them.
                jiucanType.setVisibility(order.getOrderType() == 6 ? View.GONE : View.VISIBLE);
                view_jiucanType1.setVisibility(order.getOrderType() == 6 ? View.GONE : View.VISIBLE);

                // Left blank when there is no appointment time.
                timeTv.setText(order.getAppointmentTime() == null ? "" : DateUtil.getDate(order.getAppointmentTime()));
                int paymentTypeCount = getResources().getStringArray(R.array.PaymentType).length;
                // Unlike the status clamp above, a payment type past the end of PaymentType falls
                // back to index 0.
                paymentTypeTv.setText(getResources().getStringArray(R.array.PaymentType)[order.getPaymentType()>= paymentTypeCount ? 0 : order.getPaymentType()]);
                contentTv.setText(isStringNull(order.getInfo()) ? "" : order.getInfo());
                int orderTypeCount = getResources().getStringArray(R.array.OrderTypeName).length;
                // An order type past the end falls back to index 3, so OrderTypeName must hold at
                // least four entries for that fallback to exist.
                orderTypeTv.setText(getResources().getStringArray(R.array.OrderTypeName)[order.getOrderType() < orderTypeCount ? order.getOrderType() : 3]); //订单类型
                paymentStatusTv.setText(order.getIsPayment() == 1 ? "是" : "否");
                storeNameTv.setText(isStringNull(order.getBusName()) ? "" : order.getBusName());
                voucheredPriceTv.setText("¥ " + CommonUtil.showPrice(Long.valueOf(order.getCouponCount())));
                // A positive business address id switches the label and value to the dining
                // address. Otherwise the row shows the table number, or a placeholder when that is
                // empty.
                if (order.getBusinessAddressId() > 0) {
                    address_or_tableno.setText("就餐地址：");
                    tableTv.setText(isStringNull(order.getBusinessAddress()) ? "无" : order.getBusinessAddress());
                } else {
                    address_or_tableno.setText("就餐座位：");
                    tableTv.setText(isStringNull(order.getTableNo()) ? "无" : order.getTableNo());
                }
                // The store icon URL is built from BaseActivity.IP, the "/business/" path and the
                // icon name the order carries.
                ShowImageUtil.showUserCircleImage(LookXiangqingOrderActivity.this, "http://" + BaseActivity.IP + "/business/" + order.getBusIcon(), storeHeadImage);
                nameTv.setText(isStringNull(order.getUserName()) ? "" : order.getUserName());
                phoneTv.setText(isStringNull(order.getPhone()) ? "" : order.getPhone());
                // Only open types 0, 1 and 2 set the meal label. Any other value leaves eatType as
                // the layout has it.
                if(order.getOrderOpenType()==0){
                    eatType.setText("早餐");
                }else if(order.getOrderOpenType()==1){
                    eatType.setText("午餐");
                }else if(order.getOrderOpenType()==2){
                    eatType.setText("晚餐");
                }
                // Statuses 5, 6 and 7 show the reason row instead of the progress bar. The reason
                // block further down can still hide that row again.
                if(order.getStatus() == 6 || order.getStatus() == 5 || order.getStatus() == 7){
                    reasonLl.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.GONE);
                }else {
                    reasonLl.setVisibility(View.GONE);
                    topBar.setVisibility(View.VISIBLE);
                    // Starting past the end marks the status as not found, and the loop stops at
                    // the first match. Status 3, for example, matches nothing, keeps position 5
                    // and hides the bar.
                    int position=orderStatusTangshiId.length+1;
                    for(int i=0;i<orderStatusTangshiId.length;i++){
                        if(order.getStatus()==orderStatusTangshiId[i]){
                            position=i;
                            break;
                        }
                    }
                    //需要获得当前订单处于第几部
                    List<StepBean> stepsBeanList = new ArrayList<>();
                    if (position>= orderStatusTangshiId.length){
                        topBar.setVisibility(View.GONE);
                    }else {
                        topBar.setVisibility(View.VISIBLE);
                        // Each step gets 1 if its code is below the status, 0 if it equals the
                        // status, or -1 if it is higher. The icons set below follow the same three
                        // states: complete, attention and default.
                        for (int i = 0; i < orderStatusTangshi.length; i++) {
                            int stepStatus;
                            //当前状态
                            if (orderStatusTangshiId[i]<order.getStatus()) {
                                stepStatus = 1;
                            } else if (orderStatusTangshiId[i] == order.getStatus()) {
                                stepStatus = 0;
                            } else {
                                stepStatus = -1;
                            }

                            StepBean stepBean = new StepBean(orderStatusTangshi[i], stepStatus);
                            stepsBeanList.add(stepBean);
                        }
                        // The text list and all styling are applied again every time init runs, so
                        // a step bar never carries settings from before.
                        stepview.setStepViewTexts(stepsBeanList)//总步骤
                                .setTextSize(15)//set textSize
                                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getBaseContext(), android.R.color.white))// StepsViewIndicator completed line color
                                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color))// StepsViewIndicator unCompleted line color
                                .setStepViewComplectedTextColor(ContextCompat.getColor(getBaseContext(), android.R.color.white))//StepsView text color
                                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getBaseContext(), R.color.uncompleted_text_color))//StepsView unComplted text color
                                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.complted))//StepsViewIndicator CompleteIcon
                                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.default_icon))//StepsViewIndicator DefaultIcon
                                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.attention));//StepsViewIndicator AttentionIcon
                    }
                }
                // Runs after the status block and decides the reason row on its own. A merchant
                // reason wins over a refund reason, and with neither the row is hidden, even for
                // statuses 5 to 7.
                if(!isStringNull(order.getReason())) {//商家判断为无效订单时显示原因
                    reasonLl.setVisibility(View.VISIBLE);
                    reasonTypeTv.setText(R.string.order_invalid_reason_bus);
                    reasonTv.setText(isStringNull(order.getReason()) ? "" : order.getReason());
                }else if(!isStringNull(order.getRefundRease())) {
                    reasonLl.setVisibility(View.VISIBLE);
                    reasonTypeTv.setText(R.string.order_invalid_reason_user);
                    StringBuffer reason = new StringBuffer();
                    reason.append(isStringNull(order.getRefundRease()) ? "" : order.getRefundRease());
                    // refundStep indexes OrderCheckStatus directly. A step outside that array
                    // throws, and the catch closes the screen.
                    reason.append("(" + getResources().getStringArray(R.array.OrderCheckStatus)[order.getRefundStep()] + ")");
                    reasonTv.setText(reason);
                } else {
                    reasonLl.setVisibility(View.GONE);
                }
                // The dish list appears only when the order has at least one menu item. A null or
                // empty list hides the whole section.
                if(order.getOrderMenus() != null && order.getOrderMenus().size() > 0) {
                    selectDishesRoot.setVisibility(View.VISIBLE);
                    dishesLv.setLayoutManager(new LinearLayoutManager(this));
                    ShowOrderDishesListAdapter itemDishesAdapter = new ShowOrderDishesListAdapter(LookXiangqingOrderActivity.this, order.getOrderMenus());
                    dishesLv.setAdapter(itemDishesAdapter);
                } else {
                    selectDishesRoot.setVisibility(View.GONE);
                }

            }catch (Exception e){
                // Logs the exception under tag "111" and closes the screen, whichever step threw.
                Log.e("111","init: 详情异常:"+e);
               finish(); //出现异常，关闭该页面
            }

        }

    }



}
