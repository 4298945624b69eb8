/*
 * Lets the user pick one meal period and one free seat, then hands both back to the calling
 * screen. init reads the stored business record for the seat-grid size and business id, reads the
 * meal type and date from the intent, and calls Czdate. Czdate fetches the periods, sorts them
 * into three lists by orderType, shows the list that matches statuse, and selects its first entry.
 * Selecting a period calls Czwyd, which fetches the booked seat numbers into zwh and installs a
 * SeatCheck. SeatCheck reports those seats as sold, keeps a single selection in zw, and sure_date
 * returns Time, zw and ID through setResult.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.adapters.ZwydateAdapter;
import com.seldato.uaerdc.ui.activity.news.beans.JcdateInfo;
import com.seldato.uaerdc.ui.activity.news.beans.YdzwhInfo;
import com.seldato.uaerdc.ui.activity.news.inter.OnRecyclerItemOnclickListenter;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qfdqc.views.seattable.SeatTable;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Zuoweiyd extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.TimeImage)
    ImageView TimeImage;
    @Bind(R.id.TimeImage1)
    ImageView TimeImage1;
    @Bind(R.id.seatView)
    SeatTable seatTableView;
    @Bind(R.id.xRecyclerview)
    XRecyclerView xRecyclerview;
    @Bind(R.id.DateLayout)
    LinearLayout DateLayout;
    @Bind(R.id.yongcanTime)
    TextView yongcanTime;
    @Bind(R.id.zwxq)
    TextView zwxq;
    @Bind(R.id.sure_date)
    RelativeLayout sure_date;
    @Bind(R.id.dateLayout)
    RelativeLayout dateLayout;
    /**
     * list, list1 and list2 hold the periods whose orderType is 0, 1, or anything else. Each
     * successful Czdate reply clears and refills all three, and the current adapter is built on
     * one of them.
     */
    List<JcdateInfo.ListBean> list = new ArrayList<JcdateInfo.ListBean>();
    List<JcdateInfo.ListBean> list1 = new ArrayList<JcdateInfo.ListBean>();
    List<JcdateInfo.ListBean> list2 = new ArrayList<JcdateInfo.ListBean>();
    ZwydateAdapter adapter;
    /**
     * H comes from getWidth and L from getHeight. L is used as the number of seats per row: seat
     * number = L*row + column + 1, so with L=4, row 1, column 2 gives 7.
     */
    StoreInfo.BusinessUser businessUserb = null;
    String bussinfo,busId;
    int H,L;
    /**
     * Row and column indices derived from the booked seat numbers; they are rebuilt on every
     * successful Czwyd reply.
     */
    private List<Integer> hangshu = new ArrayList<>();
    private List<Integer> lieshu = new ArrayList<>();
    /**
     * zwhlist holds the parsed booked entries, and zwh holds just their seat numbers. zwh is null
     * when no seat is booked, and SeatCheck.isSold reads it.
     */
    List<YdzwhInfo.ListBean> zwhlist = new ArrayList<YdzwhInfo.ListBean>();
    List<Integer> zwh;
    int statuse=0;//0为早餐，1为午餐，2为晚餐
    SeatTable.SeatChecker seatChecker;
    /**
     * zw is the selected seat number, where 0 means none, and sure_date requires it to be above 0.
     * ID is the selected period id, which is 0 when the chosen meal has no periods.
     */
    int zw,ID;
    /**
     * Time is shown as "HH:mm-HH:mm" and returned to the caller. dtime is the date taken from the
     * intent and sent as orderTime.
     */
    String Time,dtime;
    /**
     * Each new request overwrites its field, so onDestroy can cancel only the most recent request
     * of each kind.
     */
    Callback.Cancelable dateRequest,seatRequest;
    /**
     * ButterKnife.bind must run after setContentView and before init, because init and the
     * listeners use the bound views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zwydy);
        ButterKnife.bind(this);
        LinearLayoutManager xLinearLayoutManager = new LinearLayoutManager(this);
        xRecyclerview.setLayoutManager(xLinearLayoutManager);
        xRecyclerview.setRefreshProgressStyle(9);//设置下拉刷新样式
        xRecyclerview.setLoadingMoreProgressStyle(9);
        init();
        // Pull-to-refresh clears only list, then starts the asynchronous Czdate. The notify and
        // refreshComplete below run before its reply arrives, and that reply later clears all
        // three lists and installs a new adapter.
        xRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                list.clear();
                Czdate();
                if (adapter != null) adapter.notifyDataSetChanged();
                xRecyclerview.refreshComplete();
            }


            @Override
            public void onLoadMore() {
                // No paging is done, so load-more ends at once.
                xRecyclerview.loadMoreComplete();
            }
        });
    }

    /**
     * H, L and busId must be set before setData and before either request, because both requests
     * send busId and Czwyd's reply divides by L.
     */
    private void init() {
        PreferencesUtil preallUtil=new PreferencesUtil(this);
        bussinfo=preallUtil.getBusInfo();
        businessUserb= GsonImpl.get().toObject(bussinfo, StoreInfo.BusinessUser.class);
                H=businessUserb.getWidth();
                L=businessUserb.getHeight();
                busId = String.valueOf(businessUserb.getId());
        seatTableView.setScreenName("餐厅座次预览");
        seatTableView.setData(H, L);
        Intent intent=getIntent();
        // getIntExtra falls back to 0 when the caller passed no "statuse".
        statuse=intent.getIntExtra("statuse",0);
        dtime=intent.getStringExtra("Dtime");
        Czdate();
    }

    //用餐时段查询
    private void Czdate() {
        // Posts businessId and receives every period of every meal type in one reply.
        String xcdate = "http://"+IP+"/department/getSit";
        RequestParams params = new RequestParams(xcdate);
        params.addBodyParameter("businessId", ""+busId);
        dateRequest = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("111", "onSuccess: result===="+result);
                // On an empty reply the three lists and the adapter stay as they were.
                if (result == null || result.equals("")) {
                    showShortToast("系统繁忙，请稍后再试！");
                } else {
                    // Clearing before refilling keeps repeated replies from adding the same
                    // periods twice.
                    list.clear();
                    list1.clear();
                    list2.clear();
                    JcdateInfo mealPeriods = GsonImpl.get().toObject(result, JcdateInfo.class);
                   // A null list leaves all three lists empty, so the branch below takes its empty
                   // case.
                   if (mealPeriods.getList()!=null){
                    for (int i=0;i<mealPeriods.getList().size();i++){
                            if (mealPeriods.getList().get(i).getOrderType()==0){
                                list.add(mealPeriods.getList().get(i));
                            }else if (mealPeriods.getList().get(i).getOrderType()==1){
                                list1.add(mealPeriods.getList().get(i));
                            }else {
                                list2.add(mealPeriods.getList().get(i));
                            }
                       }
                   }
                    // Each reply builds a new adapter over the list that matches statuse. Any
                    // statuse other than 0 or 1 uses list2.
                    if (statuse==0){
                        adapter = new ZwydateAdapter(Zuoweiyd.this, list);
                        xRecyclerview.setAdapter(adapter);
                        xRecyclerview.refreshComplete();
                        // Tapping a period cuts its start and end times to five characters and
                        // joins them, so "07:00:00" and "09:30:00" give "07:00-09:30". A time
                        // shorter than five characters would throw. The tap also collapses the
                        // period list and reloads the booked seats.
                        adapter.setOnRecyclerItemOnclickListenter(new OnRecyclerItemOnclickListenter() {
                            @Override
                            public void onClickListenter(int position) {
                                ID = list.get(position).getId();
                                Time = list.get(position).getStartTime().substring(0, 5) + "-" + list.get(position).getEndTime().substring(0, 5);
                                yongcanTime.setText("早餐(" + Time + ")");
                                DateLayout.setVisibility(View.GONE);
                                //点击时间，查询当前时段已预订座位
                                Czwyd(statuse,list.get(position).getId());
                                TimeImage.setVisibility(View.GONE);
                                TimeImage1.setVisibility(View.VISIBLE);
                            }
                        });
                        
                        // The first period is chosen automatically, so the seat map loads without
                        // a tap.
                        if (list.size()>0){
                            Time = list.get(0).getStartTime().substring(0, 5) + "-" + list.get(0).getEndTime().substring(0, 5);
                            yongcanTime.setText("早餐(" + Time + ")");
                            ID = list.get(0).getId();
                            //查询第一个时段已预订座位
                            Czwyd(statuse,list.get(0).getId());
                            TimeImage.setVisibility(View.GONE);
                            TimeImage1.setVisibility(View.VISIBLE);
                        }else{
                            yongcanTime.setText("早餐");
                            ID = 0;
                            TimeImage.setVisibility(View.GONE);
                            TimeImage1.setVisibility(View.VISIBLE);
                        }
                    
                    }else  if (statuse==1){
                        // Same steps as the statuse 0 branch, applied to list1.
                        adapter = new ZwydateAdapter(Zuoweiyd.this, list1);
                        xRecyclerview.setAdapter(adapter);
                        xRecyclerview.refreshComplete();
                        adapter.setOnRecyclerItemOnclickListenter(new OnRecyclerItemOnclickListenter() {
                            @Override
                            public void onClickListenter(int position) {
                                ID = list1.get(position).getId();
                                Time = list1.get(position).getStartTime().substring(0, 5) + "-" + list1.get(position).getEndTime().substring(0, 5);
                                yongcanTime.setText("午餐(" + Time + ")");
                                DateLayout.setVisibility(View.GONE);
                                //点击时间，查询当前时段已预订座位
                                Czwyd(statuse,list1.get(position).getId());
                                TimeImage.setVisibility(View.GONE);
                                TimeImage1.setVisibility(View.VISIBLE);
                            }
                        });
                        
                        if (list1.size() > 0){
                            Time = list1.get(0).getStartTime().substring(0, 5) + "-" + list1.get(0).getEndTime().substring(0, 5);
                            yongcanTime.setText("午餐(" + Time + ")");
                            ID=list1.get(0).getId();
                          
                            //查询第一个时段已预订座位
                            Czwyd(statuse,list1.get(0).getId());
                            TimeImage.setVisibility(View.GONE);
                            TimeImage1.setVisibility(View.VISIBLE);
                        
                        }else{
                            yongcanTime.setText("午餐");
                            ID=0;
                            TimeImage.setVisibility(View.GONE);
                            TimeImage1.setVisibility(View.VISIBLE);
                        }
                    
                    }else{
                        // Same steps again, applied to list2, for every remaining statuse.
                        adapter = new ZwydateAdapter(Zuoweiyd.this, list2);
                        xRecyclerview.setAdapter(adapter);
                        xRecyclerview.refreshComplete();
                        adapter.setOnRecyclerItemOnclickListenter(new OnRecyclerItemOnclickListenter() {
                            @Override
                            public void onClickListenter(int position) {
                                ID = list2.get(position).getId();
                                Time = list2.get(position).getStartTime().substring(0, 5) + "-" + list2.get(position).getEndTime().substring(0, 5);
                                yongcanTime.setText("晚餐(" + Time + ")");
                                DateLayout.setVisibility(View.GONE);
                                //点击时间，查询当前时段已预订座位
                                Czwyd(statuse,list2.get(position).getId());
                                TimeImage.setVisibility(View.GONE);
                                TimeImage1.setVisibility(View.VISIBLE);
                            }
                        });
                        if (list2.size()>0){
                            Time = list2.get(0).getStartTime().substring(0, 5) + "-" + list2.get(0).getEndTime().substring(0, 5);
                            yongcanTime.setText("晚餐(" + Time + ")");
                            ID = list2.get(0).getId();
                            //查询第一个时段已预订座位
                            Czwyd(statuse,list2.get(0).getId());
                            TimeImage.setVisibility(View.GONE);
                            TimeImage1.setVisibility(View.VISIBLE);
                        }else{
                            yongcanTime.setText("晚餐");
                            ID = 0;
                            TimeImage.setVisibility(View.GONE);
                            TimeImage1.setVisibility(View.VISIBLE);
                        }
                    }
                  
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request leaves the lists, adapter and labels unchanged.
                showShortToast("网络有错误");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * The ids listed here match the five views that the binder wires to this method.
     */
    @OnClick({R.id.back_btn, R.id.TimeImage, R.id.TimeImage1, R.id.sure_date,R.id.dateLayout})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            // Tapping the header toggles the period list. TimeImage1 is shown while the list is
            // collapsed and TimeImage while it is open; the period taps use the same pairing.
            case R.id.dateLayout:
                if(DateLayout.getVisibility()==View.VISIBLE) {
                    DateLayout.setVisibility(View.GONE);
                    TimeImage1.setVisibility(View.VISIBLE);
                    TimeImage.setVisibility(View.GONE);
                }else {
                    DateLayout.setVisibility(View.VISIBLE);
                    TimeImage1.setVisibility(View.GONE);
                    TimeImage.setVisibility(View.VISIBLE);
                }
                break;
            // Each arrow sets the open or closed state directly rather than toggling it.
            case R.id.TimeImage1:
                DateLayout.setVisibility(View.VISIBLE);
                TimeImage.setVisibility(View.VISIBLE);
                TimeImage1.setVisibility(View.GONE);
                break;
            case R.id.TimeImage:
                DateLayout.setVisibility(View.GONE);
                TimeImage.setVisibility(View.GONE);
                TimeImage1.setVisibility(View.VISIBLE);
                break;
            // zw is above 0 only while a seat is checked, because unCheck resets it to 0. The
            // caller receives the "time", "zw" and "id" extras under result code
            // ConfirmOrderActivity.ZWYD.
            case R.id.sure_date:
                if ( zw >0){
                    Intent intint =new Intent(this,ConfirmOrderActivity.class);
                    intint.putExtra("time",Time);//时间
                    intint.putExtra("zw",zw);//座位号
                    intint.putExtra("id",ID);//用餐时段ID
                    setResult(ConfirmOrderActivity.ZWYD,intint);
                    finish();
                }else{
                    showShortToast("请选择座位！");
                }
                break;
        }
    }

    /**
     * A new SeatCheck is installed after each seat reply, so the table reads the freshly built
     * zwh.
     */
    private void Zuowei() {
        //餐厅座位数设置及状态显现
        seatChecker = new SeatCheck();
        seatTableView.setSeatChecker(seatChecker);
    }

    // 查询当前已预定的座位号
    private void Czwyd(int mealType,int id) {
        // Asks for the seats booked for one store, meal type (mealType), period id and date (dtime).
        String zwyd = "http://" + IP + "/department/getByIdAndTable";
        RequestParams params = new RequestParams(zwyd);
        params.addBodyParameter("businessId", "" + busId);//商家ID
        params.addBodyParameter("orderType", "" + mealType);//早中晚
        params.addBodyParameter("orderSitting",""+id);//时间
        // The date comes straight from the intent extra, and it is null if the caller passed none.
        params.addBodyParameter("orderTime",dtime);//日期
        seatRequest = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("111", "onSuccess: result/////" + result);
                // Clearing first keeps the previous period's booked seats from carrying over.
                zwhlist.clear();
                hangshu.clear();
                lieshu.clear();
                if (result != null && !result.equals("")) {
                    // Resetting zwh to null means a reply with an empty list marks no seat as
                    // sold.
                    zwh = null;
                    YdzwhInfo bookedSeats = GsonImpl.get().toObject(result, YdzwhInfo.class);
                    zwhlist.addAll(bookedSeats.getList());
                    if (!zwhlist.isEmpty()) {
                        //已预定座位号
                        zwh = new ArrayList<Integer>();
                        for (int i = 0; i < zwhlist.size(); i++) {
                            zwh.add(zwhlist.get(i).getSeatNumber());
                        }
                        Log.e("111", "onSuccess: zwh集合====" + zwh);
                        // Each seat number becomes row and column with the inverse of L*row +
                        // column + 1. With L=4, seat 8 is divisible by 4, so it gives row 1,
                        // column 3; seat 6 gives row 1, column 6%4-1 = 1.
                        for (int j = 0; j < zwh.size(); j++) {
                            if (zwh.get(j) % L == 0) {
                                //横
                                hangshu.add(zwh.get(j) / L - 1);
                                //竖
                                lieshu.add(L - 1);
                            } else {
                                //横
                                hangshu.add(zwh.get(j) / L);
                                //竖
                                lieshu.add(zwh.get(j) % L - 1);
                            }
                        }
                    }
                    // The checker is installed only after zwh is complete, so isSold never sees a
                    // partly built list.
                    Zuowei();
                } else if (result != null && result.equals("error")) {
                    showShortToast("系统繁忙，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On failure, zwh and the installed checker still hold the previous period's
                // seats.
                showShortToast("网络有错误");
                Log.e("111", "onSuccess: onError" + throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Replies still pending would reach the unbound views, so their requests end here.
        if (dateRequest != null) dateRequest.cancel();
        // Each field holds only the latest request, so an earlier request that was replaced is not
        // cancelled here.
        if (seatRequest != null) seatRequest.cancel();
        ButterKnife.unbind(this);
    }

    /**
     * Answers the seat table's queries about individual cells, and shares zwh, zw, H and L with
     * the activity.
     */
    class SeatCheck implements SeatTable.SeatChecker {

        @Override
        public boolean isValidSeat(int row, int column) {
            // Column -1 is refused, and every other cell counts as a real seat.
            if (column == -1) {
                return false;
            }

            return true;
        }

        @Override
        public boolean isSold(int row, int column) {
            // A null or empty zwh means nothing is sold.
            if (zwh != null && zwh.size()>0) {
                // The int is boxed, so contains compares by value. With L=4, row 2, column 0
                // checks for seat 9.
                if (zwh.contains(L * row + (column + 1))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void checked(int row, int column) {
            // 只保留当前选中的座位，取消其余座位的选中
            for (int i = 0; i < H; i++) {
                for (int j = 0; j < L; j++) {
                    // The loop visits every cell of the H by L grid and skips only the cell just
                    // checked.
                    if ((row == i) && (column == j)) {
                        continue;
                    }
                    if (seatTableView.getSelectList() != null) {
                        // data is an Integer so that remove deletes that seat number as an
                        // element. An int argument would instead remove by index.
                        Integer data = L * i + (j + 1);
                        seatTableView.getSelectList().remove(data);
                        // unCheck sets zw to 0 and resets the text, which is why zw is assigned
                        // only after the loop.
                        seatChecker.unCheck(i, j);
                    }
                }
            }
            // With L=4, row 0, column 2 gives seat 3.
            zw = L * row + (column + 1);
            zwxq.setText("您预订了" + zw + "号座位！");

        }

        @Override
        public void unCheck(int row, int column) {
            // Runs both when the user deselects a seat and when checked clears the other cells.
            zwxq.setText("请选择座位");
            zw = 0;
        }

        @Override
        public String[] checkedSeatTxt(int row, int column) {
            return null;
        }

    }
}
