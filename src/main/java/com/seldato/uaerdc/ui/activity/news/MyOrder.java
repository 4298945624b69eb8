/*
 * Shows the signed-in user's orders in a paged pull-to-refresh list, with a filter panel whose
 * buttons set the fields type and statuse and whose two date labels hold a date range; getData
 * reads all of these to build a POST to order/findForPhone. init reads the user id and business
 * record from preferences, derives today's per-meal cutoff times, requests the business's sittings
 * into mealPeriods without waiting, wires three adapter item actions (QR dialog, details page,
 * cancel), and schedules the first load 150 ms later. Pull-down resets page to 1 and replaces
 * dataList, while load-more raises page up to maxPage and appends. Cancelling checks the order's
 * day and meal cutoff, asks for confirmation, posts to order/cancelForPhone and refreshes.
 * Returning from any started activity reloads the list the same delayed way.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.support.widget.RecyclerViewDecoration;
import com.seldato.uaerdc.support.widget.RecyclerViewItemAnimator;
import com.seldato.uaerdc.ui.activity.news.adapters.MyOrderListAdapter;
import com.seldato.uaerdc.ui.activity.news.beans.JcdateInfo;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.shopping.SelectDishesActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xys.libzxing.zxing.encoding.EncodingUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * 我的订单
 */
public class MyOrder extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    @Bind(R.id.seclect_btn)
    TextView seclect_btn;
    @Bind(R.id.startTime)
    TextView startTime;
    @Bind(R.id.endTime)
    TextView endTime;
    @Bind(R.id.clearBtn)
    TextView clearBtn;
    @Bind(R.id.sureBtn)
    TextView sureBtn;
    @Bind(R.id.secect_layout)
    LinearLayout secect_layout;
    @Bind(R.id.breatfast_btn)
    Button breatfast_btn;
    @Bind(R.id.lunch_btn)
    Button lunch_btn;
    @Bind(R.id.super_btn)
    Button super_btn;
    /**
     * The three meal markers; their visibility, rather than a separate field, tells the pt_btn
     * case in OnClick whether a meal is currently chosen.
     */
    @Bind(R.id.breatfast_bj)
    ImageView breatfast_bj;
    @Bind(R.id.lunch_bj)
    ImageView lunch_bj;
    @Bind(R.id.super_bj)
    ImageView super_bj;
    @Bind(R.id.pt_btn)
    Button pt_btn;
    @Bind(R.id.face_btn)
    Button face_btn;
    @Bind(R.id.supermark_btn)
    Button supermark_btn;
    /**
     * The three kind markers for pt_btn, face_btn and supermark_btn. The button cases in OnClick
     * show at most one of them at a time, and clearBtn hides all three.
     */
    @Bind(R.id.pt_bj)
    ImageView pt_bj;
    @Bind(R.id.face_bj)
    ImageView face_bj;
    @Bind(R.id.supermark_bj)
    ImageView supermark_bj;
    @Bind(R.id.fenleiLayout)
    LinearLayout fenleiLayout;
    @Bind(R.id.fenleiText)
    TextView fenleiText;
    @Bind(R.id.Datalayout)
    RelativeLayout Datalayout;
    /**
     * Shown only after a replacing load (state 0) returns no rows; appended pages never change it.
     */
    @Bind(R.id.Emptylayout)
    LinearLayout Emptylayout;

    /**
     * Read once from preferences in init. An empty value stops list setup, and every order request
     * sends this value as userId.
     */
    String userId;
    /**
     * Shared seed for both date pickers: each picker opens at curTime and overwrites it with its
     * chosen date, so the second picker opened starts from the first one's choice.
     */
    long curTime = System.currentTimeMillis();

    /**
     * Meal filter sent as orderOpenType: -1 for none, or 0, 1 and 2 as set by the breakfast, lunch
     * and supper buttons.
     */
    int statuse = -1;
    /**
     * Order kind filter: 0 leaves the type parameter out of the request entirely; the kind buttons
     * set 3, 5 and 6.
     */
    int type = 0;
    /**
     * The same list instance is handed to the adapter in init, so loads change it in place and
     * then notify the adapter; assigning a new list here would detach it from what the screen
     * shows.
     */
    List<OrderInfo.Order> dataList = new ArrayList<>();
    /**
     * Holds only the rows of the latest page, emptied before each request and refilled from the
     * reply before they are merged into dataList.
     */
    List<OrderInfo.Order> addDataList = new ArrayList<>();
    /**
     * page is the page last requested. maxPage is replaced by the server's totalPage after each
     * successful load, so the initial 10 only bounds load-more before the first reply arrives.
     */
    int page = 1;//当前页数
    int maxPage = 10;//最大页数
    MyOrderListAdapter myOrderListAdapter;
    PreferencesUtil preferencesUtil = null;
    /**
     * Business record parsed from JSON kept in preferences; when it is null the cutoff checks in
     * init leave all three stop times at 0.
     */
    StoreInfo.BusinessUser businessUser = null;
    /**
     * Sitting list from the getSit request; it stays null until that reply arrives, and also after
     * an error or an empty reply.
     */
    JcdateInfo mealPeriods = null;
    /**
     * 各餐段截至时间
     */
    long stopBreakfastTime = 0;
    /**
     * Each stop time is a cutoff in epoch milliseconds on the day init ran, computed once there; 0
     * means no end time was configured, and checkIsYuDing then returns true for that meal.
     */
    long stopLunchTime = 0;
    long stopSupperTime = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_order);
        // Binding has to follow setContentView, which inflates the views it looks up, and precede
        // init, which uses those views right away.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Reads the stored user and business, derives the meal cutoffs, starts the sitting request,
     * then builds the list, its item callbacks and the paging listener, and finally schedules the
     * first load.
     */
    private void init() {
        preferencesUtil = new PreferencesUtil(this);
        userId = preferencesUtil.getUserID();
        businessUser = GsonImpl.get().toObject(preferencesUtil.getBusInfo(), StoreInfo.BusinessUser.class);

        /**
         * 获取各个餐段的截至日期
         */
        String date = DateUtil.convertDate2String(new Date(), DateUtil.DEFAULT_DATE_TIME);
        // The first ten characters of the formatted current time become today's day part, followed
        // by a space; each meal end time is appended to it and parsed by getNowLong, so every
        // cutoff falls on the day init ran, not the day an order is for.
        String newDateStr = date.substring(0, 10) + " ";
        // A cutoff is computed only when the business is present and its end time string is
        // non-null and non-empty; otherwise that stop time stays 0.
        if (businessUser != null && businessUser.getBreakfastTimeEnd() != null && !businessUser.getBreakfastTimeEnd().isEmpty()) {
            stopBreakfastTime = DateUtil.getNowLong(newDateStr + businessUser.getBreakfastTimeEnd());
        }
        if (businessUser != null && businessUser.getLunchTimeEnd() != null && !businessUser.getLunchTimeEnd().isEmpty()) {
            stopLunchTime = DateUtil.getNowLong(newDateStr + businessUser.getLunchTimeEnd());
        }
        if (businessUser != null && businessUser.getSupperTimeEnd() != null && !businessUser.getSupperTimeEnd().isEmpty()) {
            stopSupperTime = DateUtil.getNowLong(newDateStr + businessUser.getSupperTimeEnd());
        }

        // Only a toast is shown here; the rest of init still runs.
        if (businessUser == null) {
            showShortToast("businessuser无数据");
        }
        // isStringNull comes from the base activity. When it reports no user id, the error title
        // asks for a new login, and no adapter, listener or first load is set up.
        if (isStringNull(userId)) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.login_again);
        } else {
            // Any exception thrown while setting up is logged by the catch below, and the steps
            // after the failing one are not run.
            try {
                //所需接口
                String xcdate = "http://" + IP + "/department/getSit";
                // Asks for the business's sittings, posting businessId as a string built from the
                // business id.
                RequestParams params = new RequestParams(xcdate);
                params.addBodyParameter("businessId", businessUser.getId() + "");
                // Asynchronous. The list setup below does not wait for it, and mealPeriods may still be
                // null when an order is tapped.
                x.http().post(params, new Callback.CommonCallback<String>() {


                    @Override
                    public void onSuccess(String result) {
                        // A null or empty reply leaves mealPeriods as it was.
                        Log.e("111", "onSuccess: result====" + result);
                        if (result != null && !result.equals("")) {
                            mealPeriods = GsonImpl.get().toObject(result, JcdateInfo.class);
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Only a toast; mealPeriods keeps its value, so orders with a sitting id
                        // get no sitting window in the QR dialog.
                        Toast.makeText(MyOrder.this, "网络有错误", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                // From here on the list is configured synchronously while the sitting request may
                // still be in flight.
                errorTitle.setVisibility(View.GONE);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.addItemDecoration(new RecyclerViewDecoration(this, true));
                recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
                // The adapter receives dataList itself, which is why every load mutates that list
                // instead of replacing it.
                myOrderListAdapter = new MyOrderListAdapter(this, dataList);
                recyclerView.setAdapter(myOrderListAdapter);
                // The adapter reports three item actions: a tap shows the order's code as a QR
                // dialog, details opens the order page, and cancledd runs the cancel checks before
                // confirmation.
                myOrderListAdapter.setOnItemClickListener(new MyOrderListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(final View v, final int position) {
                        // Orders with orderType 6 get the same dialog as the other branch but no
                        // meal label; the label view deleate is found and left with its layout
                        // text.
                        if (dataList.get(position).getOrderType() == 6) {
                            // An empty order code shows a busy toast instead of a dialog, both
                            // here and in the other branch.
                            if (!isStringNull(dataList.get(position).getOrderCode())) {
                                Context context = MyOrder.this;
                                final Dialog dia = new Dialog(context, R.style.edit_AlertDialog_style);
                                dia.setContentView(R.layout.myorder_twocode_dialog);
                                dia.show();
                                ImageView img = (ImageView) dia.findViewById(R.id.img);
                                ImageView bussImage = (ImageView) dia.findViewById(R.id.bussImage);
                                TextView bussName = (TextView) dia.findViewById(R.id.bussName);
                                TextView deleate = (TextView) dia.findViewById(R.id.deleate);
                                img.setScaleType(ImageView.ScaleType.FIT_START);

                                // Touching outside closes the dialog, and tapping the QR image
                                // closes it as well.
                                dia.setCanceledOnTouchOutside(true);
                                Window dialogWindow = dia.getWindow();
                                WindowManager windowManager = getWindowManager();
                                Display display = windowManager.getDefaultDisplay();
                                // The dialog window takes 70% of the display width and 60% of its
                                // height, e.g. a 1080×1920 display gives 756×1152.
                                WindowManager.LayoutParams params = dia.getWindow().getAttributes();
                                params.width = (int) (display.getWidth() * 0.7);
                                params.height = (int) (display.getHeight() * 0.6);
                                dialogWindow.setAttributes(params);

                                // The QR image is drawn at 45% of each display dimension, e.g.
                                // 486×864 on a 1080×1920 display, which fits inside the 756×1152
                                // window.
                                Bitmap bitmap = EncodingUtils.createQRCode(dataList.get(position).getOrderCode(), (int) (display.getWidth() * 0.45), (int) (display.getHeight() * 0.45), null);
                                img.setImageBitmap(bitmap);
                                // The business icon URL joins the server address, /business/ and
                                // the order's busIcon path, and the image is shown as a circle.
                                ShowImageUtil.showUserCircleImage(context, "http://" + BaseActivity.IP + "/business/" + (dataList.get(position).getBusIcon()), bussImage);
                                bussName.setText(dataList.get(position).getBusName());

                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dia.dismiss();
                                    }
                                });
                            } else {
                                showLongToast("系统繁忙，请稍后重试");
                            }
                        } else {
                            // Every other order type builds the same dialog and also fills the
                            // meal label below.
                            if (!isStringNull(dataList.get(position).getOrderCode())) {
                                Context context = MyOrder.this;
                                final Dialog dia = new Dialog(context, R.style.edit_AlertDialog_style);
                                dia.setContentView(R.layout.myorder_twocode_dialog);
                                dia.show();
                                ImageView img = (ImageView) dia.findViewById(R.id.img);
                                ImageView bussImage = (ImageView) dia.findViewById(R.id.bussImage);
                                TextView bussName = (TextView) dia.findViewById(R.id.bussName);
                                TextView deleate = (TextView) dia.findViewById(R.id.deleate);
                                img.setScaleType(ImageView.ScaleType.FIT_START);

                                dia.setCanceledOnTouchOutside(true);
                                Window dialogWindow = dia.getWindow();
                                WindowManager windowManager = getWindowManager();
                                Display display = windowManager.getDefaultDisplay();
                                WindowManager.LayoutParams params = dia.getWindow().getAttributes();
                                params.width = (int) (display.getWidth() * 0.7);
                                params.height = (int) (display.getHeight() * 0.6);
                                dialogWindow.setAttributes(params);

                                Bitmap bitmap = EncodingUtils.createQRCode(dataList.get(position).getOrderCode(), (int) (display.getWidth() * 0.45), (int) (display.getHeight() * 0.45), null);
                                img.setImageBitmap(bitmap);
                                ShowImageUtil.showUserCircleImage(context, "http://" + BaseActivity.IP + "/business/" + (dataList.get(position).getBusIcon()), bussImage);
                                bussName.setText(dataList.get(position).getBusName());

                                // A positive sitting id means the label also shows that sitting's
                                // window. The window comes from the entry in mealPeriods whose id
                                // matches; if no entry matches, the label is left unchanged.
                                if(dataList.get(position).getBusSittingId()>0) {
                                    if(mealPeriods!=null) {
                                        for (int i = 0; i < mealPeriods.getList().size(); i++) {
                                            if (mealPeriods.getList().get(i).getId() == dataList.get(position).getBusSittingId()) {
                                                // orderOpenType picks the meal word: 0 breakfast, 1
                                                // lunch, anything else supper. The label joins the
                                                // first ten characters of the formatted order time,
                                                // that word and the sitting window with each end cut
                                                // to five characters, so a start of 07:30:00 would
                                                // show as 07:30.
                                                if (dataList.get(position).getOrderOpenType() == 0) {
                                                    deleate.setText(DateUtil.getDateFull(dataList.get(position).getOrderTime()).substring(0, 10) + "早餐（" + mealPeriods.getList().get(i).getStartTime().substring(0, 5) + "-" + mealPeriods.getList().get(i).getEndTime().substring(0, 5) + ")");
                                                    // break ends the search at the first sitting whose
                                                    // id matches the order's sitting id.
                                                    break;
                                                } else if (1 == dataList.get(position).getOrderOpenType()) {
                                                    deleate.setText(DateUtil.getDateFull(dataList.get(position).getOrderTime()).substring(0, 10) + "午餐（" + mealPeriods.getList().get(i).getStartTime().substring(0, 5) + "-" + mealPeriods.getList().get(i).getEndTime().substring(0, 5) + ")");
                                                    break;
                                                } else {
                                                    deleate.setText(DateUtil.getDateFull(dataList.get(position).getOrderTime()).substring(0, 10) + "晚餐（" + mealPeriods.getList().get(i).getStartTime().substring(0, 5) + "-" + mealPeriods.getList().get(i).getEndTime().substring(0, 5) + ")");
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }else{
                                    // Without a sitting the label shows only the order day and the
                                    // meal word, using the same 0, 1 and other mapping.
                                    if (dataList.get(position).getOrderOpenType() == 0) {
                                        deleate.setText(DateUtil.getDateFull(dataList.get(position).getOrderTime()).substring(0, 10) + "早餐");
                                    } else if (1 == dataList.get(position).getOrderOpenType()) {
                                        deleate.setText(DateUtil.getDateFull(dataList.get(position).getOrderTime()).substring(0, 10) + "午餐");
                                    } else {
                                        deleate.setText(DateUtil.getDateFull(dataList.get(position).getOrderTime()).substring(0, 10) + "晚餐");
                                    }
                                }
                                img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dia.dismiss();
                                    }
                                });
                            } else {
                                showLongToast("系统繁忙，请稍后重试");
                            }
                        }
                    }

                    @Override
                    public void details(View itemView, int position) {
                        // Opens the detail page with the tapped order passed as the serializable
                        // extra order.
                        Intent intent = new Intent(MyOrder.this, LookXiangqingOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", dataList.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void cancledd(final View itemView, final int position) {
                        /**
                         * 判断是早中晚餐是否已达到取消点钟截止日期
                         */
                        OrderInfo.Order order = dataList.get(position);
                        // orderCurrentTiem formats the order time, keeps its first ten characters
                        // and parses them back; nowCurrentTime formats and parses the current time
                        // with the same pattern; the two millisecond values decide the case below.
                        long orderCurrentTiem = DateUtil.convertString2Date(DateUtil.convertDate2String(order.getOrderTime(), DateUtil.DEFAULT_DATE_FORMAT).substring(0, 10), DateUtil.DEFAULT_DATE_FORMAT).getTime();
                        long nowCurrentTime = DateUtil.convertString2Date(DateUtil.convertDate2String(new Date(), DateUtil.DEFAULT_DATE_FORMAT), DateUtil.DEFAULT_DATE_FORMAT).getTime();
                        // Equal values: cancelling is allowed only while checkIsYuDing accepts the
                        // order's meal, and an orderOpenType outside 0 to 2 passes unchecked. A
                        // smaller order value is refused as already consumed. A larger one goes
                        // straight to confirmation.
                        if (orderCurrentTiem == nowCurrentTime) {
                            if (order.getOrderOpenType() == 0) {
                                if (!checkIsYuDing(0)) {
                                    showShortToast("已超过早餐订单取消截至时间");
                                    return;
                                }
                            } else if (order.getOrderOpenType() == 1) {
                                if (!checkIsYuDing(1)) {
                                    showShortToast("已超过午餐订单取消截至时间");
                                    return;
                                }
                            } else if (order.getOrderOpenType() == 2) {
                                if (!checkIsYuDing(2)) {
                                    showShortToast("已超过晚餐订单取消截至时间");
                                    return;
                                }
                            }
                        } else if (orderCurrentTiem < nowCurrentTime) {
                            showShortToast("已经消费的订单不能取消");
                            return;
                        }
                        // Confirmation dialog with a cancel button and a single confirm entry at
                        // index 0; only a non-negative index leads to cancle with the position
                        // captured when the dialog opened.
                        final AlertView alterDialog = new AlertView(getResources().getString(R.string.action),
                                "您想要取消该订单吗？", getResources().getString(R.string.cancel),
                                new String[]{getResources().getString(R.string.confirm)}, null, MyOrder.this,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int which) {
                                if (which > -1) {
                                    cancle(position);
                                }
                            }
                        });
                        // The dialog cannot be dismissed by touching outside it, so one of its
                        // buttons has to be chosen.
                        alterDialog.setCancelable(false);
                        alterDialog.show();
                    }
                });

                /**
                 * 设置适配器
                 */
                RecyclerViewManager.with(myOrderListAdapter, new LinearLayoutManager(this)).setMode(RecyclerMode.BOTH).setOnBothRefreshListener(new OnBothRefreshListener() {
                    // The manager attaches the adapter and this listener to recyclerView; mode
                    // BOTH enables both pull-down refresh and load-more.
                    @Override
                    public void onPullDown() {
                        // Pull-down restarts at page 1, empties the shown rows first so stale
                        // orders vanish at once, and asks for a replacing load (state 0).
                        page = 1;

                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            myOrderListAdapter.notifyDataSetChanged();
                        }
                        getData(page, 0);
                    }

                    @Override
                    public void onLoadMore() {
                        // Load-more asks for the next page while page is below maxPage, raising
                        // page before the request is sent; e.g. with maxPage 3 it loads pages 2
                        // and 3, and any later pull only ends the spinner.
                        if (page < maxPage) {
                            page++;
                            getData(page, 1);
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                }).into(recyclerView, this);
                // The item animator is set again after the manager has run.
                recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
                // Nothing above calls getData; the first load comes from autoRefresh(true), posted
                // 150 ms later.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150);
            } catch (Exception e) {
                LogUtil.log(getTag(), e);
            }
        }
    }


    /**
     * One handler for the twelve clickable views. Filter buttons only change type, statuse, the
     * markers and panel visibility; only sureBtn reloads the list.
     */
    @OnClick({R.id.back_btn, R.id.seclect_btn, R.id.startTime, R.id.endTime, R.id.clearBtn, R.id.sureBtn, R.id.breatfast_btn, R.id.lunch_btn, R.id.super_btn, R.id.pt_btn, R.id.face_btn, R.id.supermark_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn://返回
                this.finish();
                break;
            case R.id.seclect_btn://筛选
                // seclect_btn toggles the filter panel between shown and gone.
                if (secect_layout.getVisibility() == View.VISIBLE) {
                    secect_layout.setVisibility(View.GONE);
                } else {
                    secect_layout.setVisibility(View.VISIBLE);
                }
                break;
            // Kind filter 3; statuse is reset to -1 only when no meal marker is visible, so a meal
            // chosen earlier is kept.
            case R.id.pt_btn:  //本站点普通
                type = 3;
                if (breatfast_bj.getVisibility() == View.GONE && lunch_bj.getVisibility() == View.GONE && super_bj.getVisibility() == View.GONE) {
                    statuse = -1;
                }
                pt_bj.setVisibility(View.VISIBLE);
                face_bj.setVisibility(View.GONE);
                supermark_bj.setVisibility(View.GONE);
                fenleiLayout.setVisibility(View.VISIBLE);
                break;
            // Kind filter 5; the meal filter and its marker are left as they are.
            case R.id.face_btn://本站点面单
                type = 5;
                face_bj.setVisibility(View.VISIBLE);
                pt_bj.setVisibility(View.GONE);
                supermark_bj.setVisibility(View.GONE);
                fenleiLayout.setVisibility(View.VISIBLE);
                break;
            // Kind filter 6 is never combined with a meal: any visible meal marker is hidden,
            // statuse goes to -1, and fenleiLayout is hidden too.
            case R.id.supermark_btn://商城
                type = 6;
                if (breatfast_bj.getVisibility() == View.VISIBLE) {
                    breatfast_bj.setVisibility(View.GONE);
                    statuse = -1;
                }
                if (lunch_bj.getVisibility() == View.VISIBLE) {
                    lunch_bj.setVisibility(View.GONE);
                    statuse = -1;
                }
                if (super_bj.getVisibility() == View.VISIBLE) {
                    super_bj.setVisibility(View.GONE);
                    statuse = -1;
                }
                supermark_bj.setVisibility(View.VISIBLE);
                pt_bj.setVisibility(View.GONE);
                face_bj.setVisibility(View.GONE);
                fenleiLayout.setVisibility(View.GONE);
                break;
            // Choosing a meal while kind 6 is marked drops the kind back to 0, e.g. type 6 then
            // lunch leaves type 0 and statuse 1; the other meal markers are hidden.
            case R.id.breatfast_btn://本站点订单之早餐订单
                statuse = 0;
                if (supermark_bj.getVisibility() == View.VISIBLE) {
                    supermark_bj.setVisibility(View.GONE);
                    type = 0;
                }
                breatfast_bj.setVisibility(View.VISIBLE);
                lunch_bj.setVisibility(View.GONE);
                super_bj.setVisibility(View.GONE);
                break;
            case R.id.lunch_btn://本站点订单之午餐订单
                statuse = 1;
                if (supermark_bj.getVisibility() == View.VISIBLE) {
                    supermark_bj.setVisibility(View.GONE);
                    type = 0;
                }
                lunch_bj.setVisibility(View.VISIBLE);
                breatfast_bj.setVisibility(View.GONE);
                super_bj.setVisibility(View.GONE);
                break;
            // Same rule as breakfast and lunch, with statuse 2.
            case R.id.super_btn://本站点订单之晚餐订单
                statuse = 2;
                if (supermark_bj.getVisibility() == View.VISIBLE) {
                    supermark_bj.setVisibility(View.GONE);
                    type = 0;
                }
                super_bj.setVisibility(View.VISIBLE);
                breatfast_bj.setVisibility(View.GONE);
                lunch_bj.setVisibility(View.GONE);
                break;
            case R.id.startTime:
                // Day-only picker seeded from curTime; the chosen date is written to startTime
                // through DateUtil.getStrDate, and getData later cuts that text by character
                // position.
                TimePickerDialog dialogStart = new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        curTime = millseconds;

                        startTime.setText(DateUtil.getStrDate(curTime));
                    }
                }).setCancelStringId(getText(R.string.cancel) + "")
                        .setSureStringId(getText(R.string.confirm) + "").setTitleStringId("选择时间").
                                setYearText("年").setMonthText("月").setDayText("日")
                        .setCyclic(false)
                        .setCurrentMillseconds(curTime)
                        .setThemeColor(getResources().getColor(R.color.store_green))
                        .setType(Type.YEAR_MONTH_DAY)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.text_yes))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.store_green))
                        .setWheelItemTextSize(12).build();
                // Both pickers use the same fragment tag.
                dialogStart.show(getSupportFragmentManager(), "hour_minute");
                break;
            case R.id.endTime:
                // Same picker for the end date, writing its result to endTime.
                TimePickerDialog dialogEnd = new TimePickerDialog.Builder().setCallBack(new OnDateSetListener() {
                    @Override
                    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                        curTime = millseconds;

                        endTime.setText(DateUtil.getStrDate(curTime));
                    }
                }).setCancelStringId(getText(R.string.cancel) + "")
                        .setSureStringId(getText(R.string.confirm) + "").setTitleStringId("选择时间").
                                setYearText("年").setMonthText("月").setDayText("日")
                        .setCyclic(false)
                        .setCurrentMillseconds(curTime)
                        .setThemeColor(getResources().getColor(R.color.store_green))
                        .setType(Type.YEAR_MONTH_DAY)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.text_yes))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.store_green))
                        .setWheelItemTextSize(12).build();
                dialogEnd.show(getSupportFragmentManager(), "hour_minute");
                break;
            // Clearing resets the kind and meal filters, markers and dates, but leaves the list as
            // it is. Nothing is reloaded until the confirm button is pressed.
            case R.id.clearBtn:
                statuse = -1;
                type = 0;
                face_bj.setVisibility(View.GONE);
                pt_bj.setVisibility(View.GONE);
                supermark_bj.setVisibility(View.GONE);
                super_bj.setVisibility(View.GONE);
                breatfast_bj.setVisibility(View.GONE);
                lunch_bj.setVisibility(View.GONE);

                startTime.setText("");
                endTime.setText("");
                break;
            case R.id.sureBtn:
                // Both dates or neither: a start without an end, or an end without a start, shows
                // a toast and keeps the panel open.
                if (getText(startTime).toString().length() > 0) {
                    if (getText(endTime).toString().length() <= 0) {
                        showShortToast("请选择结束时间");
                        break;
                    }
                } else if (getText(endTime).toString().length() > 0) {
                    showShortToast("请选择开始时间");
                    break;
                }
                // Otherwise the panel closes, fenleiLayout is shown, and the list is replaced
                // starting from page 1.
                secect_layout.setVisibility(View.GONE);
                fenleiLayout.setVisibility(View.VISIBLE);
                page = 1;
                getData(1, 0);
                break;
        }
    }

    /**
     *
     * @param status
     * @return true可以预订  false为不能正常预订
     */
    private boolean checkIsYuDing(int status) {
        // Returns true when the meal for status has no cutoff (stored as 0) or the current time is
        // at or before that cutoff; status values other than 0, 1 and 2 always return true. E.g.
        // with a lunch cutoff at 10:00 on the day init ran, a call at 10:05 that day returns
        // false.
        if (status == 0) {
            // 如果时间设置为空表示一直可以预定
            if (0 == stopBreakfastTime) {
                return true;
            } else if (new Date().getTime() <= stopBreakfastTime){
                return true;
            }
        } else if (status == 1) {
            if (0 == stopLunchTime) {
                return true;
            } else if (new Date().getTime() <= stopLunchTime){
                return true;
            }
        } else if (status == 2) {
            // 如果时间设置为空表示可以再次预定
            if (0 == stopSupperTime) {
                return true;
            } else if (new Date().getTime() <= stopSupperTime){
                return true;
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * @param page
     * @param state 0下拉，1上啦
     */
    private void getData(final int page, final int state) {
        // Builds the order query from the filter fields and page, choosing one of four requests by
        // whether type is 0 and whether the dates are null; state 0 replaces dataList and 1
        // appends. All four callbacks handle the reply the same way.
        if (addDataList != null && addDataList.size() > 0) {
            addDataList.clear();
        }
        String dataUrl = "http://" + IP + "/order/findForPhone";
        String StartDate = getText(startTime).toString();
        String EndDate = getText(endTime).toString();
        // The date labels are cut at characters 0-3, 5-6 and 8-9 and joined with hyphens, then
        // start gets 00:00:00 and end 23:59:59, so a label shaped yyyy?MM?dd covers both whole
        // days. A label too short for these cuts throws, the error is logged, and both raw texts
        // are sent unchanged.
        if (StartDate != null && EndDate != null) {
            try {
                String start = getText(startTime).substring(0, 4) + "-" + getText(startTime).substring(5, 7) + "-" + getText(startTime).substring(8, 10);
                String end = getText(endTime).substring(0, 4) + "-" + getText(endTime).substring(5, 7) + "-" + getText(endTime).substring(8, 10);
                StartDate = start + " 00:00:00";
                EndDate = end + " 23:59:59";
            } catch (Exception e) {
                Log.e("111", "getData: 时间截取异常" + e);
            }

        }
        // With type 0 the request carries no type parameter at all.
        if (type == 0) {
            if (StartDate == null && EndDate == null) {
                // orderOpenType always carries statuse, -1 included; map is a JSON-like string
                // asking for createTime descending, page number page and 15 rows per page.
                OkHttpUtils.post(dataUrl).tag(getTag()).params("userId", userId).params("orderOpenType", "" + statuse).params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}").execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // A redirect before this response (prior status 301 or 302) is treated as
                        // an expired session and shows the login error dialog without touching the
                        // list.
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                Gson gson;
                                GsonBuilder gb = new GsonBuilder();
                                gson = gb.create();
                                OrderInfo teamInfo;
                                try {
                                    // A body that fails to parse is logged and the callback
                                    // returns without changing the list or the spinner.
                                    teamInfo = gson.fromJson(s, new TypeToken<OrderInfo>() {
                                    }.getType());
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    return;
                                }
                                // A missing body or order list ends the spinner and sets the web
                                // error text without changing its visibility.
                                if (teamInfo == null || teamInfo.getOrderList() == null) {
                                    recyclerView.onRefreshCompleted();
                                    errorTitle.setText(R.string.web_error);
                                    return;
                                }
                                // On success the error title hides, the page passes through
                                // addDataList, and maxPage takes the server's page count.
                                if ("success".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.GONE);
                                    addDataList.clear();
                                    addDataList.addAll(teamInfo.getOrderList());

                                    maxPage = teamInfo.getTotalPage();
                                    // Only a replacing load (state 0) updates the empty layout,
                                    // which is shown when the page had no rows.
                                    switch (state) {
                                        case 0:
                                            dataList.clear();
                                            dataList.addAll(addDataList);
                                            if(dataList.size()==0){
                                                Emptylayout.setVisibility(View.VISIBLE);
                                            }else{
                                                Emptylayout.setVisibility(View.GONE);
                                            }
                                            myOrderListAdapter.notifyDataSetChanged();
                                            recyclerView.onRefreshCompleted();
                                            break;
                                        case 1:
                                            // Load-more (state 1) appends after the current end.
                                            // For example, with 15 rows shown and 15 new ones,
                                            // positions 15 to 29 are told inserted.
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            myOrderListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    // stopProgress runs only on this success path; cancle and
                                    // getStoreInfo are the callers of showProgress in this class.
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                } else if ("error".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    myOrderListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    myOrderListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A failed request shows the generic error text and keeps the rows already
                        // shown.
                        try {
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            myOrderListAdapter.notifyDataSetChanged();
                            recyclerView.onRefreshCompleted();
                        } catch (Exception ee) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
            } else {
                // Same request plus startTime and endTime; reply handling matches the first
                // request.
                OkHttpUtils.post(dataUrl).tag(getTag()).params("userId", userId).params("orderOpenType", "" + statuse).params("startTime", StartDate).params("endTime", EndDate).params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}").execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                Gson gson;
                                GsonBuilder gb = new GsonBuilder();
                                gson = gb.create();
                                OrderInfo teamInfo;
                                try {
                                    teamInfo = gson.fromJson(s, new TypeToken<OrderInfo>() {
                                    }.getType());
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    return;
                                }
                                if (teamInfo == null || teamInfo.getOrderList() == null) {
                                    recyclerView.onRefreshCompleted();
                                    errorTitle.setText(R.string.web_error);
                                    return;
                                }
                                if ("success".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.GONE);
                                    addDataList.clear();
                                    addDataList.addAll(teamInfo.getOrderList());

                                    maxPage = teamInfo.getTotalPage();
                                    switch (state) {
                                        case 0:
                                            dataList.clear();
                                            dataList.addAll(addDataList);
                                            if(dataList.size()==0){
                                                Emptylayout.setVisibility(View.VISIBLE);
                                            }else{
                                                Emptylayout.setVisibility(View.GONE);
                                            }
                                            myOrderListAdapter.notifyDataSetChanged();
                                            recyclerView.onRefreshCompleted();
                                            break;
                                        case 1:
                                            // Same append as in the first request: positions from
                                            // the old size onward are told inserted.
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            myOrderListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                } else if ("error".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    myOrderListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    myOrderListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            myOrderListAdapter.notifyDataSetChanged();
                            recyclerView.onRefreshCompleted();
                        } catch (Exception ee) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
            }
        } else {
            if (StartDate == null && EndDate == null) {
                // With a kind filter the type parameter is added; no date range is sent.
                OkHttpUtils.post(dataUrl).tag(getTag()).params("userId", userId).params("type", "" + type).params("orderOpenType", "" + statuse).params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}").execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                Gson gson;
                                GsonBuilder gb = new GsonBuilder();
                                gson = gb.create();
                                OrderInfo teamInfo;
                                try {
                                    teamInfo = gson.fromJson(s, new TypeToken<OrderInfo>() {
                                    }.getType());
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    return;
                                }
                                if (teamInfo == null || teamInfo.getOrderList() == null) {
                                    recyclerView.onRefreshCompleted();
                                    errorTitle.setText(R.string.web_error);
                                    return;
                                }
                                if ("success".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.GONE);
                                    addDataList.clear();
                                    addDataList.addAll(teamInfo.getOrderList());

                                    maxPage = teamInfo.getTotalPage();
                                    switch (state) {
                                        case 0:
                                            dataList.clear();
                                            dataList.addAll(addDataList);
                                            if(dataList.size()==0){
                                                Emptylayout.setVisibility(View.VISIBLE);
                                            }else{
                                                Emptylayout.setVisibility(View.GONE);
                                            }
                                            myOrderListAdapter.notifyDataSetChanged();
                                            recyclerView.onRefreshCompleted();
                                            break;
                                        case 1:
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            myOrderListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                } else if ("error".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    myOrderListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    myOrderListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            myOrderListAdapter.notifyDataSetChanged();
                            recyclerView.onRefreshCompleted();
                        } catch (Exception ee) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
            } else {
                // Kind filter and date range together; handling again matches the first request.
                OkHttpUtils.post(dataUrl).tag(getTag()).params("userId", userId).params("type", "" + type).params("orderOpenType", "" + statuse).params("startTime", StartDate).params("endTime", EndDate).params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}").execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                Gson gson;
                                GsonBuilder gb = new GsonBuilder();
                                gson = gb.create();
                                OrderInfo teamInfo;
                                try {
                                    teamInfo = gson.fromJson(s, new TypeToken<OrderInfo>() {
                                    }.getType());
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    return;
                                }
                                if (teamInfo == null || teamInfo.getOrderList() == null) {
                                    recyclerView.onRefreshCompleted();
                                    errorTitle.setText(R.string.web_error);
                                    return;
                                }
                                if ("success".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.GONE);
                                    addDataList.clear();
                                    addDataList.addAll(teamInfo.getOrderList());

                                    maxPage = teamInfo.getTotalPage();
                                    switch (state) {
                                        case 0:
                                            dataList.clear();
                                            dataList.addAll(addDataList);
                                            if(dataList.size()==0){
                                                Emptylayout.setVisibility(View.VISIBLE);
                                            }else{
                                                Emptylayout.setVisibility(View.GONE);
                                            }
                                            myOrderListAdapter.notifyDataSetChanged();
                                            recyclerView.onRefreshCompleted();
                                            break;
                                        case 1:
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            myOrderListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                } else if ("error".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    myOrderListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    myOrderListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            myOrderListAdapter.notifyDataSetChanged();
                            recyclerView.onRefreshCompleted();
                        } catch (Exception ee) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
            }
        }
    }

    /**
     * Cancels the order at position: opens progress, posts its id to cancelForPhone and reads the
     * reply as plain text compared to success, error and 11, not as JSON.
     */
    private void cancle(final int position) {
        showProgress(getTag());
        String invalidUrl = "http://" + IP + "/order/cancelForPhone";

        OkHttpUtils.post(invalidUrl).tag(getTag()).params("orderId", "" + dataList.get(position).getId()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else if ("success".equals(s)) {
                        // On success the list's auto-refresh is requested first and the shown rows
                        // are cleared right after, then a toast reports success.
                        recyclerView.autoRefresh();
                        myOrderListAdapter.notifyDataSetChanged();
                        if (dataList != null && dataList.size() > 0) {
                            dataList.clear();
                            myOrderListAdapter.notifyDataSetChanged();
                        }
                        showShortToast("取消成功");
                    } else if ("error".equals(s)) {
                        showShortToast(R.string.web_error);
                    } else if ("11".equals(s)) {
                        showShortToast("该订单不能取消");
                    } else {
                        showShortToast(R.string.other_error);
                    }
                } catch (Exception e) {
                    Log.e("111", "onResponse: " + e.getMessage());
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // super.onError runs first, then a generic error toast; the try keeps a failing
                // toast from escaping.
                super.onError(isFromCache, call, response, e);
                try {
                    showShortToast(R.string.error);
                } catch (Exception ee) {
                    LogUtil.log(getTag(), ee);
                }
            }
        });
    }

    /**
     * Loads the business record for busId and, on success, opens SelectDishesActivity with request
     * code 145, bus_info and isRestaurant true; with isAgain the order at position is added as
     * order too.
     */
    private void getStoreInfo(String busId, final boolean isAgain, final int position) {
        showProgress(getTag());
        String dailySaleUrl = "http://" + BaseActivity.IP + "/businessUser/oneForPhone";
        OkHttpUtils.post(dailySaleUrl).tag(getTag()).params("businessId", busId).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        Gson gson;
                        GsonBuilder gb = new GsonBuilder();
                        gson = gb.create();
                        StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                        }.getType());
                        // A null parse result or a non-success result shows the web error dialog;
                        // only the success path stops the progress opened above.
                        if (businessInfo == null) {
                            LogUtil.log(getTag(), "dishesInfo null");
                            showWebErrorDialog(null);
                        } else if ("success".equals(businessInfo.getResult())) {
                            stopProgress();
                            StoreInfo.BusinessUser tempBusInfo = businessInfo.getBusinesssUser();

                            if (isAgain) {
                                Intent intent = new Intent(MyOrder.this, SelectDishesActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bus_info", tempBusInfo);
                                bundle.putBoolean("isRestaurant", true);
                                bundle.putSerializable("order", dataList.get(position));
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 145);
                            } else {
                                Intent intent = new Intent(MyOrder.this, SelectDishesActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bus_info", tempBusInfo);
                                bundle.putBoolean("isRestaurant", true);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 145);
                            }
                        } else {
                            showWebErrorDialog(null);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }
        });
    }

    /**
     * Posts status 10 for the order at position together with the user id; the reply is ignored.
     */
    private void outOrder(final int position) {
        String invalidUrl = "http://" + IP + "/order/updateOrderStatusForPhone";
        OkHttpUtils.post(invalidUrl).tag(getTag()).params("orderId", "" + dataList.get(position).getId()).params("userId", "" + userId).params("status", "10").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            }
        });
    }


    /**
     * Whatever request or result comes back, the list reloads through the same 150 ms delayed
     * autoRefresh used at start, e.g. after SelectDishesActivity returns for request 145.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh(true);
                }
            }, 150);
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Ends any running refresh animation before the activity stops; the try keeps a failure here
     * from skipping super.onStop.
     */
    @Override
    public void onStop() {
        try {
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    /**
     * Unbinding after super.onDestroy nulls every view field; the getData and cancle reply
     * handlers that use those fields run inside try blocks that log exceptions.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
