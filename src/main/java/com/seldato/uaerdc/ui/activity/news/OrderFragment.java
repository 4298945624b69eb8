/*
 * Shows a store's menu as a category list beside a sectioned dish list, tracks how many of each
 * dish the user picks, and passes the picked dishes on to order confirmation. getData loads the
 * menu, flattens each category's dishes into dishesList in category order, and then seeds the
 * counts from a passed-in order, from dishes saved locally when the view was destroyed, or from
 * nothing. When a table code is present, searchOrder polls the server through the handler and
 * overwrites the counts. initUI recomputes the totals and rebuilds both adapters. The category
 * list, dish list, bottom dialog and price labels all read and write the same shared lists and
 * counters.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.BaseFragment;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.db.BusTangshiOrder;
import com.seldato.uaerdc.db.DbHelper;
import com.seldato.uaerdc.model.bean.DishesInfo;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.model.bean.NewDishesInfo;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.model.bean.QrCodeInfo;
import com.seldato.uaerdc.model.bean.SelectDishes;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.model.bean.Temp;
import com.seldato.uaerdc.support.adapter.DishesListAdapter;
import com.seldato.uaerdc.support.adapter.MenuListAdapter;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.GoodsUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.utils.ToastUtil;
import com.seldato.uaerdc.support.widget.MyBottomDialog;
import com.seldato.uaerdc.support.widget.RecyclerViewItemAnimator;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;
import com.seldato.uaerdc.ui.activity.pay.PayManagerActivity;
import com.seldato.uaerdc.ui.activity.shopping.LookDishesActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class OrderFragment extends BaseFragment {
    /**
     * SEARCH_CODE is the message that makes the handler run searchOrder; SEARCH_TIME is the delay
     * in milliseconds, so a new poll is queued 8 seconds after the previous one finishes.
     */
    public static final int SEARCH_CODE = 810;//搜索
    public static final int SEARCH_TIME = 8000;//x8s
	/**
	 * Request code for the confirmation screen opened from the order-type sheet; the submit button
	 * uses 465 instead, and onActivityResult checks for 465 to clear the bottom-dialog snapshot.
	 */
	public static final int ORDER_REQUEST_CODE = 800;
    @Bind(R.id.menu_recyclerView)
    RecyclerView menuRecyclerView;
    @Bind(R.id.dishes_recyclerView)
    RecyclerView dishesRecyclerView;
    @Bind(R.id.select_all_price_tv)
    TextView selectAllPriceTv;
    @Bind(R.id.submit_btn)
    Button submitBtn;
    @Bind(R.id.bottom_bar_btn)
    RelativeLayout bottomBarBtn;
    @Bind(R.id.shopping_car)
    ImageView shoppingCar;
    @Bind(R.id.select_number_tv)
    TextView selectNumberTv;
    @Bind(R.id.error_title)
    TextView errorTitle;
    MenuListAdapter menuListAdapter;
    /**
     * menuList holds the categories and dishesList holds every category's dishes joined in the
     * same order; getMenuSelectNumber finds a category's dishes by adding up the sizes of the
     * earlier categories, so the two lists must be rebuilt together.
     */
    List<DishesInfo.ListMenuTypes> menuList = new ArrayList<>();
    DishesListAdapter dishesListAdapter;
    StickyHeaderLayoutManager stickyHeaderLayoutManager;
    List<DishesInfo.Menus> dishesList = new ArrayList<>();
    /**
     * selectDishesList is a snapshot of the picked dishes for the bottom dialog, and each entry
     * stores its index into dishesList; lasrSelectDishesList holds the lines of an order already
     * placed at a shared table.
     */
    List<SelectDishes> selectDishesList = new ArrayList<>();
    List<OrderInfo.OrderMenuRelation> lasrSelectDishesList = new ArrayList<>();
    /**
     * autoMove is set when a category tap scrolls to a dish below the visible range, so the next
     * scroll callback can finish aligning it; targetDishesItem is that dish's adapter position and
     * curDisheesItem the last first-visible position seen.
     */
    boolean autoMove = false;
    int targetDishesItem = 0, curMenuItem = 0, curDisheesItem = 0, selectNumber = 0;
    /**
     * selectAllPrice and selectNumber are the bottom-bar totals. Plus and minus taps change them
     * by one dish at a time, and initUI recomputes them from scratch.
     */
    double selectAllPrice = 0;
    GoodsUtil goodsAnimUtil;
    /**
     * Records whether the last menu request produced usable data; getSelectDishes uses it to tell
     * an empty menu from a failed load.
     */
    boolean isGetData = false;
    LocalBroadcastManager broadcastManager;
    IntentFilter intentFilter;
    PreferencesUtil preferencesUtil;
    StoreInfo.BusinessUser busInfo;
    OrderInfo.Order order;
    MyBottomDialog myBottomDialog;

    /**
     * isSpel, tableNumber and codeId come from the arguments; a non-empty codeId puts the fragment
     * in table-code mode, where counts are kept in step with the server. DTime is the menu date
     * and Bussid the store id sent with each menu request.
     */
    int isSpel=0;
    String codeId,DTime,Bussid;
    BroadcastReceiver mReceiver,mDefaultReceiver;
    int tableNumber=-1;
    int payType = 0;
    String orderId;
    GetUserInfo.User userInfo;
    /**
     * Stays true unless getStoreInfo learns that the table already has an order. While it is true,
     * the fragment polls the server's selection and pushes minus taps to it, and the bottom dialog
     * shows only the local picks.
     */
    boolean isFirstOrder = true;
    DbHelper dbHelper;
    /**
     * Locally saved picks for this store, loaded by getDbData and applied by addDbData; cleared
     * whenever the menu should start from a table code or be reset.
     */
    List<BusTangshiOrder> dbDataList = new ArrayList<>();
    public OrderFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @return A new instance of fragment OrderFragment.
     */
    public static OrderFragment newInstance(StoreInfo.BusinessUser bus_info,OrderInfo.Order order) {
        // isSpel and tableNumber are stored even in this form because onCreate unboxes them to
        // int, and a missing key would unbox null and throw.
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("bus_info", bus_info);
        args.putSerializable("order",order);
        args.putSerializable("isSpel",0);
        args.putSerializable("tableNumber",-1);
        args.putSerializable("codeId","null");
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used when entering through a table code; an isSpel of 1 with a non-empty codeId makes init
     * ask the server about that table.
     */
    public static OrderFragment newInstance(StoreInfo.BusinessUser bus_info,OrderInfo.Order order,int isSpel,int tableNumber,String codeId) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("bus_info", bus_info);
        args.putSerializable("order",order);
        args.putSerializable("isSpel",isSpel);
        args.putSerializable("tableNumber",tableNumber);
        args.putSerializable("codeId",codeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, and init then shows the transmission
        // error because busInfo is null.
        if (getArguments() != null) {
            busInfo = (StoreInfo.BusinessUser) getArguments().getSerializable("bus_info");
            order= (OrderInfo.Order) getArguments().getSerializable("order");
            isSpel= (Integer) getArguments().getSerializable("isSpel");
            tableNumber= (Integer) getArguments().getSerializable("tableNumber");
            codeId= (String) getArguments().getSerializable("codeId");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        preferencesUtil = new PreferencesUtil(getContext());
        //显示支付弹出框
        String pwd= (String) SPUtils.get(getActivity(),"payPd","");
        // userInfo is parsed from the JSON held in preferences and is used right away, so a stored
        // user is a precondition of attaching.
        userInfo= GsonImpl.get().toObject(preferencesUtil.getUserInfo(), GetUserInfo.User.class);
        //判断是否免密支付
        String getavoidpay=String.valueOf(userInfo.getIsAvoidPay());
        SPUtils.put(getActivity(),"isOpenorClose",getavoidpay);
        if(isStringNull(pwd)&&(userInfo.getPayPassword()==null||userInfo.getPayPassword().equals(""))){
            showNormalDialog();
        }
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.DishesDate");
        // A date broadcast replaces DTime and reloads the menu for that date with the current
        // store.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DTime=intent.getStringExtra("Time");
                getData(DTime);
            }
        };
        broadcastManager.registerReceiver(mReceiver, intentFilter);
        /**
         * 添加默认店铺的选择
         */
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.IsDefaultbuss");
        // A store broadcast replaces Bussid and reloads with the current DTime, which getData
        // fills with today's date when it is still unset.
        mDefaultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent!=null){
                    Bussid=intent.getStringExtra("bussid");
                    getData(DTime);
                }
            }
        };
        broadcastManager.registerReceiver(mDefaultReceiver, intentFilter);
    }

    @Override
    public void onDetach() {
        // Both were registered in onAttach, so a detached menu no longer reloads on them.
        broadcastManager.unregisterReceiver(mReceiver);
        broadcastManager.unregisterReceiver(mDefaultReceiver);
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init runs after binding because it writes to the bound views.
        View view = inflater.inflate(R.layout.fragment_tangshi, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }
    boolean isShiTang = false;
    public void setShiTang(boolean shiTang) {
        isShiTang = shiTang;
    }

    private void init() {
        // Without store info nothing can be requested, so only the error title is shown.
        if (busInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.info_transmission_fail);
            return;
        }
        try {
            errorTitle.setVisibility(View.GONE);
            // When menuList is already filled, for example when the view is recreated while the
            // fragment survives, the retained lists are only redrawn and no request is made.
            if (!isStringNull(menuList)){
                initUI();
            }else {
                // A table code with isSpel 1 asks the server about the table first; otherwise a
                // visit without a passed order restores the locally saved cart before loading the
                // menu.
                if (!isStringNull(codeId)&& isSpel==1){
                    getStoreInfo(codeId);
                }else {
                    if(order==null){
                        getDbData();
                    }
                }
            }
        }catch (Exception e) {

        }
    }
    /**
     * Loads the cart rows that onDestroyView saved for this store, then requests the menu; the
     * rows are applied only once the menu arrives, in addDbData.
     */
    private void getDbData() {
        if (dbHelper == null)
            dbHelper = new DbHelper(getActivity());
        dbDataList.clear();
        dbDataList.addAll(dbHelper.searchBusTangshiOrderByBusId(busInfo.getId()));
        getData(DTime);
    }

    private void getStoreInfo(String codeId) {
        String dataUrl = "http://" + BaseActivity.IP + "/businessUser/findByQrcodeForPhone";
        OkHttpUtils.post(dataUrl)//
                .tag(getTag())//
                .params("codeId", codeId + "")//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response is taken to mean the session
                            // has expired, so the body is not parsed; the other requests below
                            // follow the same rule.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                //重定向到登陆页面
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            } else {
                                final GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                QrCodeInfo tempInfo = gson.fromJson(s, new TypeToken<QrCodeInfo>() {
                                }.getType());
                                // An error result only shows a toast and leaves the menu unloaded.
                                if ("error".equals(tempInfo.getResult())) {
                                    showShortToast(R.string.web_error);
                                    return;
                                } else {
                                    // Each known outcome reloads the menu without a saved cart,
                                    // because the table's state comes from the server. Only repeat
                                    // marks this as a follow-up order: it keeps the existing
                                    // order's id and payment type and shows its dishes.
                                    isFirstOrder = true;
                                    if ("newOrder".equals(tempInfo.getResult())) {
                                        showShortToast("扫码进入，该桌支持拼桌，请点餐");
                                        dbDataList.clear();
                                        getData(DTime);
                                    } else if ("repeat".equals(tempInfo.getResult())) {
                                        showShortToast("扫码进入，该桌正在拼桌，请点餐");
                                        isFirstOrder = false;
                                        dbDataList.clear();
                                        getData(DTime);
                                        orderId = "" + tempInfo.getOrder().getId();
                                        payType = tempInfo.getOrder().getPaymentType();
                                        //还要处理已点菜式
                                        showLastOrder(tempInfo.getOrder());
                                    } else if ("notSupport".equals(tempInfo.getResult())) {
                                        showShortToast("扫码进入，该桌不支持拼桌，请点餐");
                                        dbDataList.clear();
                                        getData(DTime);
                                    } else {
                                        // Any other result shows the web error dialog and does not
                                        // load the menu.
                                        showWebErrorDialog(null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }
                });
    }
    /**
     * The previous order's dishes appear in the shared-table dialog only when there are any; the
     * list is cleared first so a repeated scan does not pile up old lines.
     */
    private void showLastOrder(OrderInfo.Order lastOrder) {
        lasrSelectDishesList.clear();
        if(!isStringNull(lastOrder.getOrderMenus())) {
            lasrSelectDishesList.addAll(lastOrder.getOrderMenus());
            showBottomDialog(true);
        }
    }
    /**
     * Each SEARCH_CODE message starts one searchOrder request, and that request's onAfter queues
     * the next one, so the poll is a chain of requests rather than a fixed timer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null && msg.what == SEARCH_CODE) {
                searchOrder();
                Log.e(getClass().getSimpleName(), "searchOrder");
            }
        }
    };
    private void searchOrder() {
        String dataUrl = "http://" + BaseActivity.IP + "/menu/getMenuByQrCodeForPhone";
        OkHttpUtils.post(dataUrl)//
                .tag(getTag())//
                .params("codeId", codeId + "")//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                //重定向到登陆页面
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            }
                            else {
                                final GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                QrCodeInfo tempInfo = gson.fromJson(s, new TypeToken<QrCodeInfo>() {
                                }.getType());
                                if ("error".equals(tempInfo.getResult())) {
                                    showShortToast(R.string.web_error);
                                    return;
                                } else if ("success".equals(tempInfo.getResult())) {
                                    if (handler == null)
                                        return;
                                    // Copies each server count onto the dish with the same id and
                                    // leaves dishes the server does not list untouched; the
                                    // category counts are then re-added from dishesList, and
                                    // initUI redraws the totals and lists.
                                    for (QrCodeInfo.QrCodeMenuRelation tempCode : tempInfo.getList()) {
                                        for (DishesInfo.Menus dishes : dishesList) {
                                            if (dishes.getId() == tempCode.getMenu().getId()) {
                                                if (dishes.getSelectNumber() != tempCode.getNumber()) {
                                                    dishes.setSelectNumber(tempCode.getNumber());

                                                    continue;
                                                }
                                            }

                                        }
                                        for (int i = 0; i < menuList.size(); i++) {
                                            menuList.get(i).setSelectNumber(getMenuSelectNumber(i));
                                        }
                                        initUI();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, s, call, response, e);
                        // One poll waits at a time, and none after onStop; onResume starts it again.
                        if (handler != null && isResumed()) {
                            handler.removeMessages(SEARCH_CODE);
                            handler.sendEmptyMessageDelayed(SEARCH_CODE, SEARCH_TIME);
                        }
                    }
                });
    }
    private void getData(String dtime) {
        // An unset date defaults to today's date as formatted by DateUtil and is kept in DTime, so
        // later reloads and the confirmation screen use the same day.
        if (dtime == null || dtime.isEmpty()) {
            dtime = DateUtil.getYMDDate(new Date());
            DTime = dtime;
        }
        // Bussid defaults to the passed store's id until a store broadcast changes it.
        if (Bussid == null || Bussid.isEmpty()) {
            Bussid = busInfo.getId() + "";//默认第一家店铺
        }
        String getTypeUrl = "http://" + BaseActivity.IP + "/menuType/allMenuTypeForPhone";
        OkHttpUtils.post(getTypeUrl)//
                .tag(getTag())//
                .params("businessId", Bussid+"")//
                .params("menuTimes", dtime)//
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                //重定向到登陆页面
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            } else {
                                final GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                NewDishesInfo newInfo = gson.fromJson(s, new TypeToken<NewDishesInfo>() {}.getType());
                                // Both lists are emptied before any branch runs, so every outcome
                                // below starts from an empty menu; the error branches still call
                                // initDishes to show that empty list.
                                menuList.clear();
                                dishesList.clear();
                                // A missing body counts as a failed load; an empty category list
                                // is a successful but empty menu, so isGetData is true; any result
                                // other than 01 or success is a server error.
                                if (newInfo == null || newInfo.getListMenuTypes() == null) {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                    showWebErrorDialog(null);
                                    isGetData = false;
                                    initDishes();
                                } else if (newInfo.getListMenuTypes().isEmpty()) {
                                    showShortToast(getResources().getString(R.string.no_goods));
                                    isGetData = true;
                                    initDishes();
                                } else if (!"01".equals(newInfo.getResult()) && !"success".equals(newInfo.getResult())) {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    isGetData = false;
                                    initDishes();
                                } else {
                                    errorTitle.setVisibility(View.GONE);
                                    isGetData = true;
                                    // Converts each server category into the DishesInfo form the
                                    // adapters use. Relations without a dish are skipped, and max,
                                    // min and sold counts come from the relation rather than from
                                    // the dish. Each dish records its category id and name.
                                    for (int i = 0; i < newInfo.getListMenuTypes().size(); i++) {
                                        List<DishesInfo.Menus> newMenuLists = new ArrayList<>();
                                        List<NewDishesInfo.ListMenuTypesBean.MenuTypeRelationsBean> list = newInfo.getListMenuTypes().get(i).getMenuTypeRelations();

                                        for (int j = 0; j < list.size(); j++) {
                                            if (list.get(j).getMenus() != null) {
                                                DishesInfo.Menus menu = new DishesInfo().new Menus();
                                                menu .setName(list.get(j).getMenus().getName());
                                                menu .setId(list.get(j).getMenus().getId());
                                                menu .setBusinessId(list.get(j).getMenus().getBusinessId());
                                                menu .setCount(list.get(j).getMenus().getCount());
                                                menu .setCreateTime(list.get(j).getMenus().getCreateTime());
                                                menu .setInfo(list.get(j).getMenus().getInfo());
                                                menu .setMaxCount(list.get(j).getMaxCount());
                                                menu .setMenuIcon(list.get(j).getMenus().getMenuIcon());
                                                menu .setMinCount(list.get(j).getMinCount());
                                                menu .setPrice(list.get(j).getMenus().getPrice());
                                                menu .setSoldCount(list.get(j).getSoldCount());
                                                menu .setStatus(list.get(j).getMenus().getStatus());
                                                menu .setTypeId(newInfo.getListMenuTypes().get(i).getId());
                                                menu .setTypeName(newInfo.getListMenuTypes().get(i).getName());
                                                menu .setType(list.get(j).getMenus().getType());
                                                newMenuLists.add(menu);
                                            }

                                        }
                                        DishesInfo.ListMenuTypes info=new DishesInfo().new ListMenuTypes();
                                        info.setStatus(newInfo.getListMenuTypes().get(i).getStatus());
                                        info.setBusinessId(newInfo.getListMenuTypes().get(i).getBusinessId());
                                        info.setCreateaTime(newInfo.getListMenuTypes().get(i).getCreateaTime());
                                        info.setId(newInfo.getListMenuTypes().get(i).getId());
                                        info.setName(newInfo.getListMenuTypes().get(i).getName());
                                        info.setPriority(newInfo.getListMenuTypes().get(i).getPriority());
                                        info.setMenus(newMenuLists);
                                        info.setType(newInfo.getListMenuTypes().get(i).getType());
                                        menuList.add(info);
                                    }
                                    // menuList cannot be empty here, because this branch needs at
                                    // least one category and each category adds one entry.
                                    Log.e("111", "onResponse: 菜单数据大小:"+menuList.size()+"onResponse: 菜单数据:"+menuList.get(0).getMenus() );

                                    // Counts are seeded from one source only. With a table code
                                    // the menu starts empty, and on a first order the first poll
                                    // fills it from the server. Otherwise a passed order wins over
                                    // the saved cart, and an empty saved cart leaves the counts as
                                    // parsed. Each source appends to dishesList before initUI, so
                                    // the flat list matches menuList.
                                    if(!isStringNull(codeId)){
                                        if(isFirstOrder){
                                            handler.sendEmptyMessage(SEARCH_CODE);
                                            addEmptyData();
                                            initUI();
                                        }else {
                                            addEmptyData();
                                            initUI();
                                        }
                                    }else {
                                        if(order!=null){
                                            addOrderData();
                                            initUI();
                                        }
                                        else {
                                            if(isStringNull(dbDataList)) {
                                                addEmptyData();
                                                initUI();
                                            }else {
                                                addDbData();
                                                initUI();
                                            }
                                        }
                                    }
                                }
                            }
                        }catch (Exception e){
                            LogUtil.log(getTag(), e);
                        }
                    }

                    // A network failure leaves the lists as they were and marks the load as failed
                    // for getSelectDishes.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            stopProgress();
                            isGetData = false;
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                        } catch (Exception a) {

                        }
                    }

                    // onAfter runs after either outcome, so the progress shown by onActivityResult
                    // is hidden in both cases.
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, s, call, response, e);
                        stopProgress();
                    }
                });
    }
    /**
     * Sends the dish's current count rather than a difference, so after each call the server's
     * copy matches the local one; the reply is ignored.
     */
    private void updateSelectDishes(DishesInfo.Menus menus) {
        String dataUrl = "http://" + BaseActivity.IP + "/menu/addMenuCodeForPhone";
        OkHttpUtils.post(dataUrl)//
                .tag(getTag())//
                .params("codeId", codeId + "")//
                .params("menuId",menus.getId()+"")//
                .params("businessId", menus.getBusinessId() + "")
                .params("number", menus.getSelectNumber() + "")
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                    }
                });
    }
    private void addOrderData() {
        // First adds up, for each category, the counts of order lines whose menu id matches one of
        // its dishes; only categories with a positive sum are then visited dish by dish. Example:
        // a category with dishes A and B and order lines A×2 and B×1 gets 3; if B's menu status is
        // not 1, B's count is set to 0 and the category drops to 2.
        for (int i = 0; i < menuList.size(); i++) {
            String typeName = menuList.get(i).getName();
            int tempSelectNumber = 0;
            for (OrderInfo.OrderMenuRelation temp : order.getOrderMenus()) {
                for (int j = 0; j < menuList.get(i).getMenus().size(); j++) {
                    if (temp.getMenuId() == menuList.get(i).getMenus().get(j).getId()) {
                        tempSelectNumber += temp.getCount();
                    }
                }
            }
            menuList.get(i).setSelectNumber(tempSelectNumber);
            if (menuList.get(i).getSelectNumber() > 0) {
                for (int j = 0; j < menuList.get(i).getMenus().size(); j++) {
                    DishesInfo.Menus dishes = menuList.get(i).getMenus().get(j);
                    dishes.setTypeName(typeName);
                    for (OrderInfo.OrderMenuRelation orderMenuRelation : order.getOrderMenus()) {
                        if (orderMenuRelation.getMenu().getId() == dishes.getId()) {
                            if (orderMenuRelation.getMenu().getStatus() == 1) {
                                dishes.setSelectNumber(orderMenuRelation.getCount());
                            } else {
                                dishes.setSelectNumber(0);
                                menuList.get(i).setSelectNumber(menuList.get(i).getSelectNumber() - orderMenuRelation.getCount());
                            }
                        }
                    }
                }
            } else {
                for (DishesInfo.Menus dishes : menuList.get(i).getMenus()) {
                    dishes.setTypeName(typeName);
                }
            }
            // Appending every category's dishes in order keeps dishesList aligned with menuList,
            // which getMenuSelectNumber and the adapters rely on.
            dishesList.addAll(menuList.get(i).getMenus());
        }
    }
    /**
     * Only labels each dish with its category name and flattens the lists; the counts stay as the
     * parser left them.
     */
    private void addEmptyData() {
        for (int i = 0; i < menuList.size(); i++) {
            String typeName = menuList.get(i).getName();
            for (DishesInfo.Menus dishes : menuList.get(i).getMenus()) {
                dishes.setTypeName(typeName);
            }
            dishesList.addAll(menuList.get(i).getMenus());
        }
    }
    private void addDbData() {
        for (int i = 0; i < menuList.size(); i++) {
            String typeName = menuList.get(i).getName();
            int tempSelectNumber = 0;
            for (BusTangshiOrder busTangshiOrder : dbDataList) {
                // Saved rows carry the category id in their menu-id field, as onDestroyView writes
                // them, so a category's total is the sum of its rows' dish numbers.
                if (busTangshiOrder.getMenuId() == menuList.get(i).getId()) {
                    tempSelectNumber += busTangshiOrder.getDishesNumber();
                }
            }
            menuList.get(i).setSelectNumber(tempSelectNumber);
            if (menuList.get(i).getSelectNumber() > 0) {
                for (int j = 0; j < menuList.get(i).getMenus().size(); j++) {
                    DishesInfo.Menus dishes = menuList.get(i).getMenus().get(j);
                    dishes.setTypeName(typeName);
                    for (BusTangshiOrder busTangshiOrder : dbDataList) {
                        if (busTangshiOrder.getDishesId() == dishes.getId()) {
                            // Unlike addOrderData, this checks the dish's own status from the
                            // fresh menu, so a dish whose status is no longer 1 drops its saved
                            // count from the category total.
                            if (dishes.getStatus() == 1) {
                                dishes.setSelectNumber(busTangshiOrder.getDishesNumber());
                            } else {
                                dishes.setSelectNumber(0);
                                menuList.get(i).setSelectNumber(menuList.get(i).getSelectNumber() - busTangshiOrder.getDishesNumber());
                            }
                        }
                    }
                }
            } else {
                for (DishesInfo.Menus dishes : menuList.get(i).getMenus()) {
                    dishes.setTypeName(typeName);
                }
            }
            dishesList.addAll(menuList.get(i).getMenus());
        }
    }

    private synchronized void initUI() {
        try {
            /*
             * 初始化商品添加到购物车的动画工具类
             */
            goodsAnimUtil = new GoodsUtil(getActivity());
            // Totals are rebuilt from the data rather than adjusted: the count is the sum of the
            // category counts and the price is the sum of price times count. Example: two dishes
            // at 12.5 and one at 8 give a count of 3 and a price of 33.0, formatted by
            // CommonUtil.showPrice.
            int tempCount = 0;
            double tempPrice = 0;
            for (DishesInfo.ListMenuTypes menu: menuList) {
                tempCount += menu.getSelectNumber();
            }
            for (DishesInfo.Menus dishes : dishesList) {
                if (dishes.getSelectNumber() > 0) {
                    tempPrice += dishes.getPrice() * dishes.getSelectNumber();
                }
            }
            selectNumber = tempCount;
            selectAllPrice = tempPrice;
            selectNumberTv.setText("" + selectNumber);
            selectAllPriceTv.setText("¥"+ CommonUtil.showPrice(selectAllPrice));
            // The category click handler set up next reads dishesListAdapter, which exists by
            // then.
            initDishes();
            initMenuList();
        }catch (Exception e) {
            LogUtil.log(getTag(),e);
        }
    }
    private synchronized void initDishes() {
        // Each call builds a fresh adapter and sticky-header layout manager over the shared lists,
        // so the view shows the current dishesList.
        dishesListAdapter = new DishesListAdapter(getActivity());
        stickyHeaderLayoutManager = new StickyHeaderLayoutManager(getActivity());
        dishesRecyclerView.setLayoutManager(stickyHeaderLayoutManager);
        dishesRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        dishesRecyclerView.setAdapter(dishesListAdapter);
        dishesRecyclerView.addOnScrollListener(new RecyclerViewListener());
        dishesListAdapter.setTempDataList(dishesList,menuList);
        dishesListAdapter.setOnItemClickListener(new DishesListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int sectionIndex, int position, int adapterPosition) {
                Intent intent = new Intent(getActivity(), LookDishesActivity.class);
                Bundle bundle = new Bundle();
                // position indexes dishesList directly, so the tapped dish is passed whole to the
                // detail screen.
                bundle.putSerializable("look",dishesList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onImageClick(View itemView, int sectionIndex, int position, int adapterPosition) {

            }

            @Override
            public void onHeadClick(View itemView, int sectionIndex, int headerType, int adapterPosition) {
                Log.e(getTag(), "sectionIndex:" + sectionIndex + " headerType:" + headerType + " adapterPosition:" + adapterPosition);
            }

            @Override
            public void onLongClick(View itemView, int sectionIndex, int position, int adapterPosition) {

            }

            @Override
            public void onMinusClick(View itemView, int sectionIndex, int position, int adapterPosition) {
                // Minus updates the labels at once and re-adds the section's count from
                // dishesList; in table-code mode on a first order, the dish's new count is also
                // sent to the server.
                LogUtil.log(getTag(), "sectionIndex:" + sectionIndex + "    position:" + position + "    selectNumber:" + dishesList.get(position).getSelectNumber());
                selectNumber--;
                selectAllPrice -= dishesList.get(position).getPrice();
                selectNumberTv.setText("" + selectNumber);
                selectAllPriceTv.setText("¥"+ CommonUtil.showPrice(selectAllPrice));
                menuList.get(sectionIndex).setSelectNumber(getMenuSelectNumber(sectionIndex));
                menuListAdapter.notifyItemChanged(sectionIndex);
                if(tableNumber>=0&&!isStringNull(codeId)&& isFirstOrder){
                    updateSelectDishes(dishesList.get(position));
                }
            }

            @Override
            public void onPlusClick(View itemView, int sectionIndex, final int position, int adapterPosition) {
                // Plus updates the totals immediately, but the labels change only when the cart
                // animation ends, so they lag behind until then.
                menuList.get(sectionIndex).setSelectNumber(getMenuSelectNumber(sectionIndex));
                menuListAdapter.notifyItemChanged(sectionIndex);
                selectAllPrice += dishesList.get(position).getPrice();
                selectNumber++;
                goodsAnimUtil.setAnim(itemView,shoppingCar);
                goodsAnimUtil.setOnEndAnimListener(new GoodsUtil.OnEndAnimListener() {
                    @Override
                    public void onEndAnim() {
                        LogUtil.log(getTag(), "" + dishesList.get(position).getSelectNumber());
                        selectNumberTv.setText("" + selectNumber);
                        selectAllPriceTv.setText("¥"+ CommonUtil.showPrice(selectAllPrice));
                    }
                });
            }
        });
    }
    private synchronized void initMenuList() {
        menuListAdapter = new MenuListAdapter(getActivity(), menuList);
        menuListAdapter.setOnItemClickListener(new MenuListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                dishesRecyclerView.stopScroll();
                // A category tap maps its index to the adapter position of that section's header,
                // and the dish after the header is the scroll target. The first section is reached
                // with a smooth scroll to position 1. For other sections, moveToPosition brings
                // header + 1 to the top; for example, a header at 7 targets 8.
                int n = dishesListAdapter.getAdapterPositionForSectionHeader(position);
                if (n >= 0 && n < dishesListAdapter.getItemCount()) {
                    if (n == 0) {
                        targetDishesItem = 1;
                        dishesRecyclerView.smoothScrollToPosition(1);
                    } else {
                        ++n;
                        targetDishesItem = n;
                        moveToPosition(n);
                    }
                    refreshMenuItem(position);
                }
            }

            @Override
            public void onLongClick(View itemView, int position) {

            }
        });
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        menuRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
        menuRecyclerView.setAdapter(menuListAdapter);
        // Re-applies the remembered highlighted category after the adapter is rebuilt.
        refreshMenuItem(curMenuItem);
    }

	@OnClick({R.id.submit_btn, R.id.bottom_bar_btn})
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.submit_btn:
			    /*
			     * 提交订单
			     */
               try {
                   // The test passes only for a positive count. The confirmation screen gets the
                   // picked dishes and the store as one Temp, plus type 3, the menu date and a
                   // true isShiTang flag, under request code 465.
                   if (selectNumber >= 0&&selectNumber!=0) {
                       List<DishesInfo.Menus> selects = new ArrayList<>();
                       for (int i = 0; i < dishesList.size(); i++) {
                           if (dishesList.get(i).getSelectNumber() > 0) {
                               selects.add(dishesList.get(i));
                           }
                       }
                       Temp tempss = new Temp();
                       tempss.setDishes(selects);
                       tempss.setBusInfo(busInfo);
                       Intent intents = new Intent(getActivity(), ConfirmOrderActivity.class);
                       Bundle bundles = new Bundle();
                       bundles.putSerializable("select", tempss);
                       bundles.putInt("type", 3);
                       bundles.putString("Dtime", DTime);
                       bundles.putBoolean("isShiTang",true);
                       intents.putExtras(bundles);
                       startActivityForResult(intents,465);
                   } else {
                       showShortToast("请先选择你需要的菜");
                   }
               }catch (Exception e){
                   LogUtil.log(getTag(),e);
               }
				break;
			case R.id.bottom_bar_btn:
                try {
                    // The snapshot keeps each picked dish's index in dishesList so that dialog
                    // taps can find the dish again.
                    selectDishesList.clear();
                    for (int i = 0; i < dishesList.size(); i++) {
                        if (dishesList.get(i).getSelectNumber() > 0) {
                            DishesInfo.Menus dishes = dishesList.get(i);
                            SelectDishes selectDishes = new SelectDishes(dishes.getName(), dishes.getPrice(), dishes.getSelectNumber(), i);
                            selectDishesList.add(selectDishes);
                        }
                    }
                    // Without a table code the dialog always opens in plain mode. With one, it
                    // opens only if something is picked locally or was ordered before, and in
                    // shared mode once the table already has an order.
                    if(isStringNull(codeId)){
                        showBottomDialog(false);
                    }else {
                        if(!isStringNull(selectDishesList)||!isStringNull(lasrSelectDishesList)){
                            if(isFirstOrder) {
                                showBottomDialog(false);
                            }else {
                                showBottomDialog(true);
                            }
                        }
                    }
                }catch (Exception e) {
                    LogUtil.log(getTag(),e);
                }
				break;
			default:
		}
	}
    /**
     * Offers two order types as an action sheet: the first opens confirmation with type 2 and the
     * second with type 3, both with the picked dishes and ORDER_REQUEST_CODE.
     */
    private void showSelectOrderTypeDialog() {
        String[] temps = {"外卖", "堂食"};
        new AlertView("选择类型", null, "取消", null, temps, getActivity(),
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                    /*
			         * 提交订单
          	         */
                        List<DishesInfo.Menus> select = new ArrayList<>();
                        for (int i = 0; i < dishesList.size(); i++) {
                            if (dishesList.get(i).getSelectNumber() > 0) {
                                select.add(dishesList.get(i));
                            }
                        }
                        Temp temp = new Temp();
                        temp.setDishes(select);
                        temp.setBusInfo(busInfo);
                        Intent intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("select", temp);
                        bundle.putInt("type", 2);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,ORDER_REQUEST_CODE);
                        break;
                    case 1:
                    /*
			         * 提交订单
          	         */
                        List<DishesInfo.Menus> selects = new ArrayList<>();
                        for (int i = 0; i < dishesList.size(); i++) {
                            if (dishesList.get(i).getSelectNumber() > 0) {
                                selects.add(dishesList.get(i));
                            }
                        }
                        Temp tempss = new Temp();
                        tempss.setDishes(selects);
                        tempss.setBusInfo(busInfo);
                        Intent intents = new Intent(getActivity(), ConfirmOrderActivity.class);
                        Bundle bundles = new Bundle();
                        bundles.putSerializable("select", tempss);
                        bundles.putInt("type", 3);
                        intents.putExtras(bundles);
                        startActivityForResult(intents,ORDER_REQUEST_CODE);
                        break;
                    default:
                }
            }
        }).setCancelable(true).show();

    }
    /**
     * tisPingzhuo selects the dialog's shared-table mode; the dialog is given both the earlier
     * order's lines and the local snapshot.
     */
    private void showBottomDialog(boolean tisPingzhuo) {
        myBottomDialog = new MyBottomDialog(getActivity(), lasrSelectDishesList,selectDishesList, tisPingzhuo);
        myBottomDialog.setCanceledOnTouchOutside(true);
            myBottomDialog.setCancelable(true);
            myBottomDialog.setOnItemClickListener(new MyBottomDialog.OnItemClickListener() {
                @Override
                public void onClear() {
                    // Clearing resets every dish, every category and both totals only when there
                    // is a local pick; the dialog is dismissed either way.
                    if (!isStringNull(selectDishesList)) {
                        selectDishesList.clear();
                        for (int i = 0; i < dishesList.size(); i++) {
                            dishesList.get(i).setSelectNumber(0);
                        }
                        dishesListAdapter.notifyDataSetChanged();

                        for (int j = 0; j < menuList.size(); j++) {
                            menuList.get(j).setSelectNumber(0);
                        }
                        menuListAdapter.notifyDataSetChanged();
                        selectNumber = 0;
                        selectAllPrice = 0;
                        selectNumberTv.setText("" + selectNumber);
                        selectAllPriceTv.setText("¥"+ CommonUtil.showPrice(selectAllPrice));
                    }
                    if (myBottomDialog != null && myBottomDialog.isShowing()) {
                        myBottomDialog.dismiss();
                    }

                }

                @Override
                public void onClick(View itemView, int position) {
                }
                @Override
                public void onMinusClick(View itemView, int position) {
                    // Dialog rows map back to dishesList through the stored index, and the dish
                    // adapter finds the section from that index. The dish and its snapshot row are
                    // both decremented so they stay equal.
                    int dishesPosition = selectDishesList.get(position).getPosition();
                    dishesList.get(dishesPosition).setSelectNumber(dishesList.get(dishesPosition).getSelectNumber() - 1);
                    selectDishesList.get(position).setSelectNumber(selectDishesList.get(position).getSelectNumber() - 1);
                    selectNumber--;
                    selectAllPrice -= dishesList.get(dishesPosition).getPrice();
                    selectNumberTv.setText("" + selectNumber);
                    selectAllPriceTv.setText("¥"+ CommonUtil.showPrice(selectAllPrice));

                    int section = dishesListAdapter.getHeadPosition(dishesPosition);
                    menuList.get(section).setSelectNumber(getMenuSelectNumber(section));
                    menuListAdapter.notifyItemChanged(section);
                    dishesListAdapter.notifyItemChange(dishesPosition);

                    // At zero the row leaves the snapshot, and notifyItemRangeChanged rebinds the
                    // rows after it because their positions shifted down by one.
                    if (dishesList.get(dishesPosition).getSelectNumber() < 1) {
                        selectDishesList.remove(position);
                        if (isStringNull(selectDishesList)) {
                            myBottomDialog.dismiss();
                        }
                        myBottomDialog.getPopSelectDishesListAdapter().notifyItemRemoved(position);
                        myBottomDialog.getPopSelectDishesListAdapter().notifyItemRangeChanged(position, selectDishesList.size());
                    } else {
                        myBottomDialog.getPopSelectDishesListAdapter().notifyItemChanged(position);
                    }
                }

                @Override
                public void onPlusClick(View itemView, int position) {
                    int dishesPosition = selectDishesList.get(position).getPosition();
                    // Dishes of type 1 are capped at max count minus sold count. Example: max 10,
                    // sold 7 and 3 already picked give a count of 4, which is more than 3, so only
                    // the toast appears and nothing changes.
                    int count = dishesList.get(dishesPosition).getSelectNumber() + 1;
                    if (dishesList.get(dishesPosition).getType() == 1
                            && count > (dishesList.get(dishesPosition).getMaxCount() - dishesList.get(dishesPosition).getSoldCount())) {
                        Toast.makeText(getActivity(), "您选择的特色菜已超过上限数量", Toast.LENGTH_SHORT).show();
                    } else {
                        dishesList.get(dishesPosition).setSelectNumber(dishesList.get(dishesPosition).getSelectNumber() + 1);
                        selectDishesList.get(position).setSelectNumber(selectDishesList.get(position).getSelectNumber() + 1);
                        selectNumber++;
                        selectAllPrice += dishesList.get(dishesPosition).getPrice();
                        selectNumberTv.setText("" + selectNumber);
                        selectAllPriceTv.setText("¥"+ CommonUtil.showPrice(selectAllPrice));

                        int section = dishesListAdapter.getHeadPosition(dishesPosition);
                        menuList.get(section).setSelectNumber(getMenuSelectNumber(section));
                        menuListAdapter.notifyItemChanged(section);

                        dishesListAdapter.notifyItemChange(dishesPosition);
                        myBottomDialog.getPopSelectDishesListAdapter().notifyItemChanged(position);
                    }
                }
            });
        myBottomDialog.show();
    }
    private synchronized int getMenuSelectNumber(int sectionIndex) {
        int temp = 0;
        if (!isStringNull(menuList) && sectionIndex <= menuList.size()){
            if (!isStringNull(menuList.get(sectionIndex).getMenus())) {
                // A section's dishes sit in dishesList after all the earlier sections' dishes.
                // Example: sections of 3, 2 and 4 dishes put section 2 at indexes 5 to 8, and
                // those counts are added up.
                int start = 0;
                for (int i = 0; i < sectionIndex; i++) {
                    start += menuList.get(i).getMenus().size();
                }
                for (int j = start; j < menuList.get(sectionIndex).getMenus().size() + start; j++) {
                    temp += dishesList.get(j).getSelectNumber();
                }
                LogUtil.log(getTag(), "sectionIndex:" + sectionIndex + "   number:" + temp);
            }
        }
        return temp;
    }
    /**
     * Out-of-range indexes, including -1 and menuList.size(), are ignored so scroll-driven steps
     * cannot move the highlight off the list; otherwise exactly one category is marked selected.
     */
    private void refreshMenuItem(int item) {
        if (item < 0 || item > menuList.size() - 1) {
            LogUtil.log(getTag(), "超出范围");
            return;
        }
        curMenuItem = item;
        for (int i = 0; i < menuList.size(); i++) {
            if (i == item) {
                menuList.get(i).setIsSelect(true);
            } else {
                menuList.get(i).setIsSelect(false);
            }
        }
        menuListAdapter.notifyDataSetChanged();
    }
    private void moveToPosition(int position) {
        curDisheesItem = position;
        int firstItem = stickyHeaderLayoutManager.findFirstVisibleItemPosition();
        int lastItem = stickyHeaderLayoutManager.findLastVisibleItemPosition();
        // There are three cases. A target above the view is scrolled to directly. A visible target
        // is scrolled by its child's top so it reaches the top edge. A target below the view is
        // first brought into view, and autoMove lets the next onScrolled finish the alignment.
        if (position <= firstItem) {
            dishesRecyclerView.scrollToPosition(position);
        } else if (position <= lastItem) {
            // getChildAt takes an index among the attached children, hence the position minus the
            // first visible position.
            int top = dishesRecyclerView.getChildAt(position - firstItem).getTop();
            dishesRecyclerView.scrollBy(0, top);
        } else {
            dishesRecyclerView.scrollToPosition(position);
            autoMove = true;
        }
    }
    /**
     * Moves the highlighted category by one when the first visible dish has jumped more than one
     * position since the last callback. Example: last seen 5 and now 8 moves to the next category;
     * now 3 moves to the previous one; a change of one or zero keeps it.
     */
    private void dealFirstPosition(int firstVisibleItemPosition) {
        LogUtil.log(getTag(), "firstVisibleItemPosition:" + firstVisibleItemPosition);
        if (firstVisibleItemPosition - curDisheesItem > 1) {
            refreshMenuItem(curMenuItem + 1);
        }
        if (firstVisibleItemPosition - curDisheesItem < -1) {
            refreshMenuItem(curMenuItem - 1);
        }
        curDisheesItem = firstVisibleItemPosition;
    }
    /**
     * After a category tap beyond the visible range, the first scroll event aligns the target's
     * top with the top of the view instead of updating the highlight; every other scroll event
     * updates the highlight.
     */
    class RecyclerViewListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (autoMove) {
                autoMove = false;
                int n = targetDishesItem - stickyHeaderLayoutManager.findFirstVisibleItemPosition();
                if (n >= 0 && n < dishesRecyclerView.getChildCount()) {
                    int top = dishesRecyclerView.getChildAt(n).getTop();
                    dishesRecyclerView.scrollBy(0, top);
                }
            } else {
                dealFirstPosition(stickyHeaderLayoutManager.findFirstVisibleItemPosition());
            }
        }
    }
    /**
     * Returns null only when there are no dishes and the last load failed, after a toast. It
     * returns an empty list when the menu loaded empty or nothing is picked, and otherwise the
     * picked dish objects themselves from dishesList.
     */
    public List<DishesInfo.Menus> getSelectDishes() {
        List<DishesInfo.Menus> tempList = new ArrayList<>();
        if (isStringNull(dishesList)) {
            if (!isGetData) {
                ToastUtil.showToast(getActivity(), "服务器暂时无法响应，稍后再试");
                tempList = null;
            }
        } else {
            for (int i = 0; i < dishesList.size(); i++) {
                if (dishesList.get(i).getSelectNumber() > 0) {
                    tempList.add(dishesList.get(i));
                }
            }
        }
        return tempList;
    }
    /**
     * Both branches reset BaseActivity.ERROR_CODE to -10000 and forget any passed order. When the
     * code was -10001, the table code and table number are dropped too and the menu reloads
     * without the saved cart; otherwise the saved cart is reloaded from the database first.
     */
    public void updateList(){
        if(BaseActivity.ERROR_CODE ==-10001){
            BaseActivity.ERROR_CODE = -10000;
            dbDataList.clear();
            order = null;
            codeId = null;
            tableNumber=-1;
            getData(DTime);
        }else {
            BaseActivity.ERROR_CODE = -10000;
            dbDataList.clear();
            order = null;
            getDbData();
        }
    }
    /**
     * Does the same -10001 reset as updateList, but shows a progress indicator that getData's
     * onAfter hides. Otherwise, a return from the submit screen's request 465 empties the
     * bottom-dialog snapshot, and the dish counts are left as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if(BaseActivity.ERROR_CODE ==-10001) {
                BaseActivity.ERROR_CODE = -10000;
                showProgress(getTag());
                dbDataList.clear();
                order = null;
                codeId = null;
                tableNumber = -1;
                getData(DTime);
            } else{
                if (requestCode == 465) {
                    if (!isStringNull(selectDishesList))
                        selectDishesList.clear();
                }
            }
        }catch (Exception e) {

        }
        LogUtil.log(getTag(), "-------订单------OnActivityResult-------------");
    }

    @Override
    public void onResume() {
		super.onResume();
        // Polls at once on return instead of waiting a full SEARCH_TIME, but only in table-code
        // mode on a first order.
        if(handler!=null&&!isStringNull(codeId)&& isFirstOrder){
            handler.removeMessages(SEARCH_CODE);
            handler.sendEmptyMessage(SEARCH_CODE);
        }
	}
	@Override
    public void onStop() {
        super.onStop();
        if (handler != null)
            handler.removeMessages(SEARCH_CODE);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The cart is saved as it stands: the store's old rows are deleted, then one row is
            // written per picked dish with its business, category and dish ids and its count, for
            // getDbData to restore.
            dbHelper.deleteBusTangshiOrder(busInfo.getId());
                for (int i = 0; i < dishesList.size(); i++) {
                    if (dishesList.get(i).getSelectNumber() > 0) {
                        DishesInfo.Menus dishes = dishesList.get(i);
                        BusTangshiOrder busTangshiOrder = new BusTangshiOrder(null, dishes.getBusinessId(), dishes.getTypeId(), dishes.getId(), dishes.getSelectNumber());
                        dbHelper.addBusTangshiOrder(busTangshiOrder);
                    }
                }

        }catch (Exception e){
            Log.e("111", "OrderFragment--onDestroyView:异常： "+e);
        }
        ButterKnife.unbind(this);
    }
    /**
     * 提示设置支付密码
     */
    private void showNormalDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("提示：");
        normalDialog.setMessage("您还没有设置支付密码，请前往设置，否则将导致点餐不可用");
        normalDialog.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openActivity(PayManagerActivity.class);
                    }
                });

        // The dialog cannot be dismissed by back or by an outside touch, and its only button opens
        // PayManagerActivity.
        normalDialog.setCancelable(false);
        normalDialog.show();
    }
}
