/*
 * Shows a user's bills for one month, filtered by transaction category and by income or expense
 * direction, with pull-to-refresh and paged loading. onCreate binds the views, reads the user id
 * and sets the date to now, then init wires the list and schedules an automatic refresh. Every
 * filter click, date pick and pull-down resets page to 1, clears dataList and calls searchOrder
 * with state 0. Load-more instead increments page and calls searchOrder with state 1. searchOrder
 * posts the filters, userId and the month range, then replaces or appends the returned rows and
 * updates the summary line. The adapter works on dataList, so that list is edited in place and the
 * adapter notified afterwards.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.widget.RecyclerViewDecoration;
import com.seldato.uaerdc.support.widget.RecyclerViewItemAnimator;
import com.seldato.uaerdc.ui.activity.news.adapters.MyBillListAdapter;
import com.seldato.uaerdc.ui.activity.news.beans.BillInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * 用户账单
 */
public class MyBillActivity extends BaseActivity {


    @Bind(R.id.back_btn)
    ImageView back_btn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.QUbuImage)
    ImageView QUbuImage;
    @Bind(R.id.getAndputImage)
    ImageView getAndputImage;
    @Bind(R.id.QUbuImage1)
    ImageView QUbuImage1;
    @Bind(R.id.getAndputImage1)
    ImageView getAndputImage1;
    @Bind(R.id.XqTop)
    TextView XqTop;
    @Bind(R.id.DateImage)
    ImageView DateImage;
    @Bind(R.id.getandputlayout)
    RelativeLayout getandputlayout;
    @Bind(R.id.GETANDPUTLAYOUT)
    RelativeLayout GETANDPUTLAYOUT;
    @Bind(R.id.getLayout)
    LinearLayout getLayout;
    @Bind(R.id.getandputText)
    TextView getandputText;
    @Bind(R.id.getAndputLayout)
    LinearLayout getAndputLayout;
    @Bind(R.id.getText)
    TextView getText;
    @Bind(R.id.putLayout)
    LinearLayout putLayout;
    @Bind(R.id.putText)
    TextView putText;
    @Bind(R.id.qblayout)
    RelativeLayout qblayout;
    @Bind(R.id.EATLAYOUT)
    RelativeLayout EATLAYOUT;
    @Bind(R.id.QuanLayout)
    LinearLayout QuanLayout;
    @Bind(R.id.quanbuText)
    TextView quanbuText;
    @Bind(R.id.BreakfastLayout)
    LinearLayout BreakfastLayout;
    @Bind(R.id.breakfastText)
    TextView breakfastText;
    @Bind(R.id.LunchLayout)
    LinearLayout LunchLayout;
    @Bind(R.id.lunchText)
    TextView lunchText;
    @Bind(R.id.SuperLayout)
    LinearLayout SuperLayout;
    @Bind(R.id.superText)
    TextView superText;
    @Bind(R.id.AddMoneyLayout)
    LinearLayout AddMoneyLayout;
    @Bind(R.id.addmoneyText)
    TextView addmoneyText;
    @Bind(R.id.BackMoneyLayout)
    LinearLayout BackMoneyLayout;
    @Bind(R.id.backmoneyText)
    TextView backmoneyText;
    @Bind(R.id.KouMoneyLayout)
    LinearLayout KouMoneyLayout;
    @Bind(R.id.koumoneyText)
    TextView koumoneyText;
    @Bind(R.id.SumpkarkMoneyLayout)
    LinearLayout SumpkarkMoneyLayout;
    @Bind(R.id.sumpkarkmoneyText)
    TextView sumpkarkmoneyText;

    /**
     * Sent as the orderType request parameter. -1 is both the starting value and what the
     * all-categories option sets, so the first load uses it.
     */
    int orderType = -1; //支付类型 orderType：支付类型(0:早餐支付，1:午餐支付，2:晚餐支付,3：充值,4：退款 ,5:扣款，6：超市支付)
    /**
     * Sent as waterType together with orderType, so both filters apply to every request.
     */
    int waterType = -1; //流水类型 0支出1收入、-1全部
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    /**
     * Created once in init over dataList. Every later change edits dataList in place and then
     * calls a notify method on this adapter.
     */
    MyBillListAdapter myBilllistadapter;
    String userId = null;
    /**
     * Holds the rows currently shown. It is cleared before each fresh load and appended to on
     * load-more.
     */
    List<BillInfo.OrderListBean> dataList = new ArrayList<>();
    /**
     * Holds only the rows of the latest response, so after a load-more its size is the number of
     * newly inserted rows.
     */
    List<BillInfo.OrderListBean> addDataList = new ArrayList<>();
    /**
     * Current page number, counting from 1. It is reset to 1 on every fresh load and passed to
     * searchOrder, which sends it as pageNo.
     */
    int page = 1;
    /**
     * Upper bound for load-more. It starts at 10 and is replaced by the server's total page count
     * after each successful response. With maxPage 3, load-more fetches pages 2 and 3; once page
     * is 3, it only ends the refresh indicator.
     */
    int maxPage = 10;
    PreferencesUtil preferencesUtil = null;
    @Bind(R.id.gp)
    TextView gp;
    @Bind(R.id.qb)
    TextView qb;
    /**
     * The month to query. onCreate sets it to now, and a pick in the date dialog replaces it.
     * searchOrder derives startTime and endTime from it.
     */
    Date date = null;
    String startTime = null;
    String endTime = null;
    /**
     * Captured when the activity is created and used as the picker's initial position. A pick does
     * not update it, so the picker always reopens at this time.
     */
    long curTime = System.currentTimeMillis();
    @Bind(R.id.Emptylayout)
    LinearLayout Emptylayout;

    /**
     * Order matters here. setContentView must come before ButterKnife.bind so the ids can be
     * found. userId and date must be set before init, because init schedules the first request
     * that reads them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bill);
        ButterKnife.bind(this);
        preferencesUtil = new PreferencesUtil(MyBillActivity.this);
        userId = preferencesUtil.getUserID();
        date = new Date();
        init();
    }

    /**
     * Sets up the RefreshRecyclerView, attaches the adapter and the pull and load listeners, then
     * schedules the first automatic refresh. Any exception thrown during this setup is logged and
     * swallowed.
     */
    private void init() {
        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(MyBillActivity.this));
            recyclerView.addItemDecoration(new RecyclerViewDecoration(this, true));
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
            myBilllistadapter = new MyBillListAdapter(MyBillActivity.this, dataList);
            recyclerView.setAdapter(myBilllistadapter);
            // RecyclerMode.BOTH enables both pull-down refresh and load-more at the bottom. This
            // listener is the only place where those gestures reach searchOrder.
            RecyclerViewManager.with(myBilllistadapter, new LinearLayoutManager(this)).setMode(RecyclerMode.BOTH).setOnBothRefreshListener(new OnBothRefreshListener() {
                @Override
                public void onPullDown() {
                    // A pull-down always starts again at page 1 and empties the visible list
                    // before the request is sent, so the list is blank until the response arrives.
                    page = 1;
                    if (dataList != null && dataList.size() > 0)
                        dataList.clear();
                    myBilllistadapter.notifyDataSetChanged();
                    searchOrder(page, 0);
                }

                @Override
                public void onLoadMore() {
                    // Load-more stops at maxPage. When no further page exists, onRefreshCompleted
                    // is still called so the load-more indicator ends.
                    if (page < maxPage) {
                        page++;
                        // State 1 makes searchOrder append the new rows instead of replacing the
                        // list.
                        searchOrder(page, 1);
                    } else {
                        recyclerView.onRefreshCompleted();
                    }
                }
            }).into(recyclerView, MyBillActivity.this);

            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
            // Posts the first autoRefresh 150 ms later on the view's queue instead of calling it
            // during setup. init makes no request directly, so loading starts from this refresh.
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
     * The ids listed here are the 19 views the binder attaches click listeners to. A case added
     * below also needs its id in this list, or it is never reached.
     */
    @OnClick({R.id.back_btn, R.id.DateImage, R.id.qblayout, R.id.QUbuImage, R.id.QUbuImage1, R.id.getandputlayout, R.id.getAndputImage, R.id.getAndputImage1, R.id.QuanLayout,
            R.id.BreakfastLayout, R.id.LunchLayout, R.id.SuperLayout, R.id.AddMoneyLayout, R.id.BackMoneyLayout, R.id.KouMoneyLayout, R.id.SumpkarkMoneyLayout, R.id.getAndputLayout, R.id.getLayout, R.id.putLayout})
    public void OnClick(View view) {
        // The cases fall into three groups. Back and date actions come first. Next are open and
        // close toggles for the two dropdown panels, EATLAYOUT for category and GETANDPUTLAYOUT
        // for direction. Last are option rows that set a filter and reload.
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.DateImage:
                // A year-month picker that starts at curTime. Picking a value changes only date,
                // keeps both filters, and reloads from page 1.
                TimePickerDialog dialogStart = new TimePickerDialog.Builder()
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // millseconds is the picked instant. searchOrder later formats it
                                // with DateUtil and keeps only the first seven characters for
                                // startTime.
                                date = new Date(millseconds);
                                page = 1;
                                dataList.clear();
                                myBilllistadapter.notifyDataSetChanged();
                                searchOrder(page, 0);
                            }

                        })
                        .setCancelStringId(getText(R.string.cancel) + "")
                        .setSureStringId(getText(R.string.confirm) + "")
                        .setTitleStringId("选择时间")
                        .setYearText("年")
                        .setMonthText("月")
                        .setCyclic(false)
                        .setCurrentMillseconds(curTime)
                        .setThemeColor(getResources().getColor(R.color.store_green))
                        .setType(Type.YEAR_MONTH)
                        .setWheelItemTextNormalColor(getResources().getColor(R.color.black))
                        .setWheelItemTextSelectorColor(getResources().getColor(R.color.store_green))
                        .setWheelItemTextSize(20).build();
                // The dialog is shown through the support fragment manager with the tag day.
                dialogStart.show(getSupportFragmentManager(), "day");
                break;
            // Toggles the category panel and always hides the direction panel, so at most one
            // dropdown is open. The QUbuImage pair is set to its open state whichever way the
            // panel toggled.
            case R.id.qblayout:
                if (EATLAYOUT.getVisibility() == View.VISIBLE) {
                    EATLAYOUT.setVisibility(View.GONE);
                } else {
                    EATLAYOUT.setVisibility(View.VISIBLE);
                }
                GETANDPUTLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.GONE);
                QUbuImage1.setVisibility(View.VISIBLE);
                break;
            // The two icons act as a pair. Tapping QUbuImage opens the category panel and swaps to
            // QUbuImage1; tapping QUbuImage1 closes the panel and swaps back.
            case R.id.QUbuImage:
                EATLAYOUT.setVisibility(View.VISIBLE);
                GETANDPUTLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.GONE);
                QUbuImage1.setVisibility(View.VISIBLE);
                break;
            case R.id.QUbuImage1:
                EATLAYOUT.setVisibility(View.GONE);
                GETANDPUTLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.VISIBLE);
                QUbuImage1.setVisibility(View.GONE);
                break;
            // The same toggle as qblayout, but for the direction panel; it closes the category
            // panel.
            case R.id.getandputlayout:
                if (GETANDPUTLAYOUT.getVisibility() == View.VISIBLE) {
                    GETANDPUTLAYOUT.setVisibility(View.GONE);
                } else {
                    GETANDPUTLAYOUT.setVisibility(View.VISIBLE);
                }
                EATLAYOUT.setVisibility(View.GONE);
                getAndputImage.setVisibility(View.GONE);
                getAndputImage1.setVisibility(View.VISIBLE);
                break;
            // The same icon pairing as QUbuImage and QUbuImage1, applied to the direction panel.
            case R.id.getAndputImage:
                GETANDPUTLAYOUT.setVisibility(View.VISIBLE);
                EATLAYOUT.setVisibility(View.GONE);
                getAndputImage.setVisibility(View.GONE);
                getAndputImage1.setVisibility(View.VISIBLE);
                break;
            case R.id.getAndputImage1:
                GETANDPUTLAYOUT.setVisibility(View.GONE);
                EATLAYOUT.setVisibility(View.GONE);
                getAndputImage.setVisibility(View.VISIBLE);
                getAndputImage1.setVisibility(View.GONE);
                break;
            // Each category case follows one pattern. It highlights its own text and row and
            // resets the other rows to the unselected colors. Then it closes the panel, restores
            // the icon pair, writes the label into qb, sets orderType and reloads from page 1.
            // Every row is recolored on each click, so no previous selection has to be remembered.
            case R.id.QuanLayout:
                quanbuText.setTextColor(Color.parseColor("#f68a2a"));
                QuanLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                BreakfastLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                LunchLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                SuperLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                breakfastText.setTextColor(Color.parseColor("#ff7f7f7f"));
                lunchText.setTextColor(Color.parseColor("#ff7f7f7f"));
                superText.setTextColor(Color.parseColor("#ff7f7f7f"));
                AddMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                BackMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                KouMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                addmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                backmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                koumoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                sumpkarkmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                SumpkarkMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                EATLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.VISIBLE);
                QUbuImage1.setVisibility(View.GONE);
                qb.setText("全部");
                // Returns to -1, the same value the field starts with.
                orderType = -1;
                // Reset and clear happen before the request, so rows from the previous filter are
                // never mixed with the new ones. searchOrder with state 0 then replaces the list.
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            case R.id.BreakfastLayout:
                breakfastText.setTextColor(Color.parseColor("#f68a2a"));
                BreakfastLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                LunchLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                SuperLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                QuanLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                quanbuText.setTextColor(Color.parseColor("#ff7f7f7f"));
                lunchText.setTextColor(Color.parseColor("#ff7f7f7f"));
                superText.setTextColor(Color.parseColor("#ff7f7f7f"));
                AddMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                BackMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                KouMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                addmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                backmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                koumoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                sumpkarkmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                SumpkarkMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                EATLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.VISIBLE);
                QUbuImage1.setVisibility(View.GONE);
                qb.setText("早餐");
                orderType = 0;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            case R.id.LunchLayout:
                lunchText.setTextColor(Color.parseColor("#f68a2a"));
                LunchLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                BreakfastLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                SuperLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                QuanLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                breakfastText.setTextColor(Color.parseColor("#ff7f7f7f"));
                quanbuText.setTextColor(Color.parseColor("#ff7f7f7f"));
                superText.setTextColor(Color.parseColor("#ff7f7f7f"));
                AddMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                BackMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                KouMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                addmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                backmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                koumoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                sumpkarkmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                SumpkarkMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                EATLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.VISIBLE);
                QUbuImage1.setVisibility(View.GONE);
                qb.setText("午餐");
                orderType = 1;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            // SuperLayout sets the label 晚餐 and orderType 2, matching the dinner entry in the
            // orderType field comment. The supermarket option is SumpkarkMoneyLayout, which uses
            // 6.
            case R.id.SuperLayout:
                superText.setTextColor(Color.parseColor("#f68a2a"));
                SuperLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                BreakfastLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                LunchLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                QuanLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                breakfastText.setTextColor(Color.parseColor("#ff7f7f7f"));
                quanbuText.setTextColor(Color.parseColor("#ff7f7f7f"));
                lunchText.setTextColor(Color.parseColor("#ff7f7f7f"));
                AddMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                BackMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                KouMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                addmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                backmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                koumoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                sumpkarkmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                SumpkarkMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                EATLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.VISIBLE);
                QUbuImage1.setVisibility(View.GONE);
                qb.setText("晚餐");
                orderType = 2;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            case R.id.AddMoneyLayout:
                addmoneyText.setTextColor(Color.parseColor("#f68a2a"));
                AddMoneyLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                BreakfastLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                LunchLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                SuperLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                KouMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                BackMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                QuanLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                breakfastText.setTextColor(Color.parseColor("#ff7f7f7f"));
                quanbuText.setTextColor(Color.parseColor("#ff7f7f7f"));
                lunchText.setTextColor(Color.parseColor("#ff7f7f7f"));
                koumoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                superText.setTextColor(Color.parseColor("#ff7f7f7f"));
                backmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                sumpkarkmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                SumpkarkMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                EATLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.VISIBLE);
                QUbuImage1.setVisibility(View.GONE);
                qb.setText("充值");
                orderType = 3;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            case R.id.BackMoneyLayout:
                backmoneyText.setTextColor(Color.parseColor("#f68a2a"));
                BackMoneyLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                BreakfastLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                LunchLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                SuperLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                AddMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                KouMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                QuanLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                breakfastText.setTextColor(Color.parseColor("#ff7f7f7f"));
                quanbuText.setTextColor(Color.parseColor("#ff7f7f7f"));
                lunchText.setTextColor(Color.parseColor("#ff7f7f7f"));
                addmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                superText.setTextColor(Color.parseColor("#ff7f7f7f"));
                koumoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                sumpkarkmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                SumpkarkMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                EATLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.VISIBLE);
                QUbuImage1.setVisibility(View.GONE);
                qb.setText("退款");
                orderType = 4;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            case R.id.KouMoneyLayout:
                koumoneyText.setTextColor(Color.parseColor("#f68a2a"));
                KouMoneyLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                BreakfastLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                LunchLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                SuperLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                AddMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                BackMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                QuanLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                breakfastText.setTextColor(Color.parseColor("#ff7f7f7f"));
                quanbuText.setTextColor(Color.parseColor("#ff7f7f7f"));
                lunchText.setTextColor(Color.parseColor("#ff7f7f7f"));
                addmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                superText.setTextColor(Color.parseColor("#ff7f7f7f"));
                backmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                sumpkarkmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                SumpkarkMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                EATLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.VISIBLE);
                QUbuImage1.setVisibility(View.GONE);
                qb.setText("扣款");
                orderType = 5;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            // Supermarket payment uses orderType 6, the last value in the field comment's range.
            case R.id.SumpkarkMoneyLayout:
                sumpkarkmoneyText.setTextColor(Color.parseColor("#f68a2a"));
                SumpkarkMoneyLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                koumoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                KouMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                addmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                AddMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                BreakfastLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                LunchLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                SuperLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                BackMoneyLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                QuanLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                breakfastText.setTextColor(Color.parseColor("#ff7f7f7f"));
                quanbuText.setTextColor(Color.parseColor("#ff7f7f7f"));
                lunchText.setTextColor(Color.parseColor("#ff7f7f7f"));
                superText.setTextColor(Color.parseColor("#ff7f7f7f"));
                backmoneyText.setTextColor(Color.parseColor("#ff7f7f7f"));
                EATLAYOUT.setVisibility(View.GONE);
                QUbuImage.setVisibility(View.VISIBLE);
                QUbuImage1.setVisibility(View.GONE);
                qb.setText("超市付款");
                orderType = 6;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            // The three direction cases mirror the category ones but only touch their own panel.
            // They recolor getAndputLayout, getLayout and putLayout, set gp and waterType, and
            // leave orderType unchanged.
            case R.id.getAndputLayout:
                getandputText.setTextColor(Color.parseColor("#f68a2a"));
                getAndputLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                getLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                putLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                getText.setTextColor(Color.parseColor("#ff7f7f7f"));
                putText.setTextColor(Color.parseColor("#ff7f7f7f"));
                GETANDPUTLAYOUT.setVisibility(View.GONE);
                getAndputImage.setVisibility(View.VISIBLE);
                getAndputImage1.setVisibility(View.GONE);
                gp.setText("收支");
                // -1 means both directions, per the waterType field comment.
                waterType = -1;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            case R.id.putLayout:
                putText.setTextColor(Color.parseColor("#f68a2a"));
                putLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                getLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                getAndputLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                getText.setTextColor(Color.parseColor("#ff7f7f7f"));
                getandputText.setTextColor(Color.parseColor("#ff7f7f7f"));
                GETANDPUTLAYOUT.setVisibility(View.GONE);
                getAndputImage.setVisibility(View.VISIBLE);
                getAndputImage1.setVisibility(View.GONE);
                gp.setText("支出");
                // 0 selects expense, per the waterType field comment.
                waterType = 0;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
            case R.id.getLayout:
                getText.setTextColor(Color.parseColor("#f68a2a"));
                getLayout.setBackgroundColor(Color.parseColor("#FFD8D8D8"));
                getAndputLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                putLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
                getandputText.setTextColor(Color.parseColor("#ff7f7f7f"));
                putText.setTextColor(Color.parseColor("#ff7f7f7f"));
                GETANDPUTLAYOUT.setVisibility(View.GONE);
                getAndputImage.setVisibility(View.VISIBLE);
                getAndputImage1.setVisibility(View.GONE);
                gp.setText("收入");
                // 1 selects income.
                waterType = 1;
                page = 1;
                dataList.clear();
                myBilllistadapter.notifyDataSetChanged();
                searchOrder(page, 0);
                break;
        }
    }

    /**
     * 获取 订单
     */
    private void searchOrder(final int page, final int state) {
        // The page parameter shadows the field; callers pass the field's value. state decides what
        // a successful result does: 0 replaces dataList and 1 appends to it. Any other value
        // updates the summary and maxPage but leaves the list unchanged.
        if (addDataList != null && addDataList.size() > 0)
            addDataList.clear();
        // IP is inherited rather than declared in this class; only the path is fixed here.
        String dataUrl = "http://" + IP + "/user/getAssetWaterForPhone";
        // startTime is the first seven characters of the formatted date, and endTime is the whole
        // string. For a yyyy-MM-dd value that prefix is year and month. The request range then
        // runs from the first of that month at 00:00:00 through the given day at 23:59:59.
        endTime = DateUtil.getDays(date);
        startTime = endTime.substring(0, 7);
        // Every parameter is sent as a string. The map value is built by concatenation with
        // unquoted keys. For page 2 it reads
        // {order:"desc",orderBy:"createTime",pageNo:2,pageSize:15}, which orders rows by
        // createTime descending, 15 per page.
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("orderType", orderType + "")
                .params("waterType", waterType + "")
                .params("userId", userId)
                .params("startTime", startTime + "-01 00:00:00")
                .params("endTime", endTime + " 23:59:59")
                .params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                .execute(new StringCallback() {
                    // Every exception inside this handler is caught by the outer try and only
                    // logged, so a failure while updating views never propagates to OkHttpUtils.
                    @Override
                    public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response means the request was
                            // redirected. That is handled as an expired login and reported through
                            // showErrorDialog, and the body is not parsed.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {

                                // Parse errors are caught separately, so the screen shows the
                                // web_error message and the refresh indicator ends. The method
                                // then returns without touching the list.
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                BillInfo teamInfo = null;
                                try {
                                    teamInfo = gson.fromJson(body, new TypeToken<BillInfo>() {
                                    }.getType());
                                } catch (Exception e) {
                                    LogUtil.log(getTag(), e);
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    recyclerView.onRefreshCompleted();
                                    return;
                                }
                                // A missing body or missing order list ends the refresh, writes a
                                // zero summary for the month and sets the web_error text. The list
                                // is left as it was.
                                if (teamInfo == null || teamInfo.getOrderList() == null) {
                                    recyclerView.onRefreshCompleted();
                                    XqTop.setText(startTime + "月支出：￥0 收入：￥0");
                                    errorTitle.setText(R.string.web_error);
                                    return;
                                }

                                // result decides the branch. success fills the list, error shows
                                // web_error, and any other value shows other_error. The last two
                                // branches keep the current rows.
                                if ("success".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.GONE);
                                    // The summary line is the month prefix followed by the
                                    // response's expense total and income total.
                                    XqTop.setText(startTime + "月支出：￥" + teamInfo.getTotalOut() + " 收入：￥" + teamInfo.getTotalIn());
                                    addDataList.clear();
                                    addDataList.addAll(teamInfo.getOrderList());
                                    // maxPage follows the server's totalPage on every success, and
                                    // onLoadMore compares page against it.
                                    maxPage = teamInfo.getTotalPage();
                                    switch (state) {
                                        // A fresh load replaces the rows and shows Emptylayout
                                        // when none came back.
                                        case 0:
                                            dataList.clear();
                                            dataList.addAll(addDataList);
                                            if (dataList.size() == 0) {
                                                Emptylayout.setVisibility(View.VISIBLE);
                                            } else {
                                                Emptylayout.setVisibility(View.GONE);
                                            }
                                            recyclerView.onRefreshCompleted();
                                            myBilllistadapter.notifyDataSetChanged();
                                            break;
                                        // Load-more inserts only the new rows after the existing
                                        // ones. With 15 rows shown and 15 returned, the inserted
                                        // range starts at 15 with count 15, so existing items are
                                        // not rebound.
                                        case 1:
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            myBilllistadapter.notifyItemRangeInserted(start_position, addDataList.size());
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    // stopProgress runs only on the success branch.
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                } else if ("error".equals(teamInfo.getResult())) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    myBilllistadapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    myBilllistadapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }


                    // A transport failure shows the generic error text and ends the refresh, and
                    // the rows already shown stay as they are. Any exception while doing so is
                    // logged.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            myBilllistadapter.notifyDataSetChanged();
                            recyclerView.onRefreshCompleted();
                        } catch (Exception e1) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }

                });
    }

}
