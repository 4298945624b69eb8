/*
 * Drives the home screen: a pull-to-refresh, load-more list of nearby stores under two header
 * views, a looping image carousel and a row of category shortcuts, plus a popup menu, a city
 * picker and a QR scanner. The current LocationInfo gates most actions and supplies the
 * coordinates sent with each list request; it comes from the arguments, the city picker or
 * setLocationInfo. Pull-down resets page to 1, clears dataList, then calls getData with state 0
 * and getHeadImages. Load-more advances page up to maxPage and appends with state 1. Results of
 * launched screens return through onActivityResult, keyed by the request-code constants, and each
 * server call posts through OkHttpUtils tagged with the fragment tag and parses the JSON reply
 * with Gson.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.HeaderViewPagerFragment;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.model.bean.HomeHeadInfo;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.LuckyInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.adapter.StoreListAdapter;
import com.seldato.uaerdc.support.listener.CircleIndicator;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.support.widget.loop.LoopViewPager;
import com.seldato.uaerdc.support.widget.pop.BubblePopupWindow;
import com.seldato.uaerdc.ui.activity.mycomment.CommentActivity;
import com.seldato.uaerdc.ui.activity.mymessage.ShowMyMessageActivity;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.shopping.CityActivity;
import com.seldato.uaerdc.ui.activity.shopping.HotStoreActivity;
import com.seldato.uaerdc.ui.activity.shopping.HotelActivity;
import com.seldato.uaerdc.ui.activity.shopping.LuckyActivity;
import com.seldato.uaerdc.ui.activity.shopping.RestaurantActivity;
import com.seldato.uaerdc.ui.activity.shopping.RoutePlanActivity;
import com.seldato.uaerdc.ui.activity.shopping.SearchStoreActivity;
import com.seldato.uaerdc.ui.activity.shopping.SelectDishesActivity;
import com.seldato.uaerdc.ui.activity.shopping.ShowVideoActivity;
import com.seldato.uaerdc.ui.activity.shopping.TourActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

/**
 * 首页
 */

public class HomeFragment extends HeaderViewPagerFragment {
    /**
     * ButterKnife.bind fills these fields in onCreateView and onDestroyView sets them back to
     * null. Network callbacks and delayed runnables can therefore find them null.
     */
    @Bind(R.id.address_tv)
    TextView addressTv;
    @Bind(R.id.search_btn)
    LinearLayout searchBtn;
    @Bind(R.id.address_btn)
    LinearLayout addressBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    @Bind(R.id.pop_btn)
    ImageView popBtn;
    /**
     * The carousel pager and its indicator live in the first list header inflated in init, not in
     * the fragment layout, so they are looked up by hand.
     */
    LoopViewPager pagerHeader;
    CircleIndicator ci;
    /**
     * Null means no location. Most shortcut buttons then show a toast, and getData shows an error
     * line instead of sending a request.
     */
    LocationInfo locationInfo;
    HeaderAdapter headerAdapter;
    StoreListAdapter storeListAdapter;
    BubblePopupWindow bubblePopupWindow;
    ImageView checkImage;
    /**
     * Read from preferences in init and sent by getHallList. getUserInfo reads its own fresh copy
     * instead.
     */
    String userId;
    /**
     * Flipped by the toggle header button. getData sends status "4" when this is true and "1" when
     * it is false.
     */
    boolean isSelectDevice = false;
    /**
     * dataList is the list StoreListAdapter was built over, so it must be changed in place and
     * never reassigned. addDataList holds only the latest page until it is merged in.
     */
    List<StoreInfo.BusinessUser> dataList = new ArrayList<>();
    List<StoreInfo.BusinessUser> addDataList = new ArrayList<>();
    /**
     * HeaderAdapter keeps this same list object, so getHeadImages refills it in place.
     */
    List<Object> homeHeadImages = new ArrayList<>();
    /**
     * Request codes that onActivityResult compares against to route each returning result.
     */
    public final static int REQUEST_CODE = 11;//点餐返回
    public final static int CITY_REQUEST_CODE = 12;//城市
    public final static int STORE_NAME_REQUEST_CODE = 13;//搜索
    public final static int MESSAGE_REQUEST_CODE = 14;//信息
    public final static int REQUEST_CODE_SCANNER = 15;//扫码返回
    /**
     * page is the last requested page and starts at 1. maxPage starts at 10 and is replaced by
     * totalPage from each successful getData reply.
     */
    int page = 1;
    int maxPage = 10;
    /**
     * Fields outlive the view when it is rebuilt. isFirstLoad and the dataList check decide
     * whether init starts an automatic refresh again.
     */
    boolean isFirstLoad = true;
    /**
     * Index into dataList of the store opened for ordering. -1 means no item was clicked yet, and
     * onActivityResult ignores ordering results until one is.
     */
    int curPosition = -1;//点餐位置

    /**
     * Stores the location as a Serializable under "locationInfo", the key onCreate reads back.
     */
    public static HomeFragment newInstance(LocationInfo locationInfo) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("locationInfo", locationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the field stays null and the screen starts in the "location
            // failed" state.
            locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before init, which reads the bound views at once.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Builds everything that depends on the inflated view. It runs on each onCreateView, so
     * listeners and header views are rebuilt each time while data fields keep their contents.
     */
    private void init() {
        if (locationInfo == null) {
            addressTv.setText(R.string.location_fail);
        } else {
            addressTv.setText(locationInfo.getAddress());
        }
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        userId = preferencesUtil.getUserID();
        // The adapter shares dataList, so later additions to that list show up after a notify
        // call.
        storeListAdapter = new StoreListAdapter(getActivity(), dataList);
        bubblePopupWindow = new BubblePopupWindow(getActivity());
        // Popup menu content. Each of its buttons starts its screen and then closes the popup if
        // it is still showing.
        View bubbleView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_home, null);
        bubbleView.findViewById(R.id.message_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), ShowMyMessageActivity.class), MESSAGE_REQUEST_CODE);
                if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                    bubblePopupWindow.dismiss();
                }
            }
        });
        bubbleView.findViewById(R.id.comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CommentActivity.class));
                if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                    bubblePopupWindow.dismiss();
                }
            }
        });
        bubbleView.findViewById(R.id.scanner_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE_SCANNER);
                if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                    bubblePopupWindow.dismiss();
                }
            }
        });
        bubblePopupWindow.setBubbleView(bubbleView);
        // Restores the add icon that onClick swaps for ic_error when the popup opens.
        bubblePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popBtn.setImageResource(R.mipmap.ic_add);
            }
        });
        // Two header views sit above the store rows: the first holds the carousel, the second
        // holds the category shortcuts.
        View firstHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_first_head, null, false);
        pagerHeader = (LoopViewPager) firstHead.findViewById(R.id.pagerHeader);
        ci = (CircleIndicator) firstHead.findViewById(R.id.ci);
        View secondHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_second_head, null, false);
        secondHead.findViewById(R.id.restaurant_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each category shortcut except lucky needs a location and passes it on under the
                // "locationInfo" key.
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationInfo", locationInfo);
                    openActivity(RestaurantActivity.class, bundle);
                }
            }
        });
        secondHead.findViewById(R.id.hall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    // The hall shortcut does not open a screen directly; getHallList first looks
                    // up a store and opens that.
                    getHallList();
                }
            }
        });
        secondHead.findViewById(R.id.hotel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationInfo", locationInfo);
                    openActivity(HotelActivity.class, bundle);
                }
            }
        });
        secondHead.findViewById(R.id.tour_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationInfo", locationInfo);
                    openActivity(TourActivity.class, bundle);
                }
            }
        });
        secondHead.findViewById(R.id.lucky_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lucky button needs no location. getUserInfo decides whether draws are
                // allowed.
                getUserInfo();
            }
        });
        secondHead.findViewById(R.id.recommend_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("locationInfo", locationInfo);
                    openActivity(HotStoreActivity.class, bundle);
                }
            }
        });
        checkImage = (ImageView) secondHead.findViewById(R.id.check_image);
        // The icon reflects isSelectDevice, which survives view rebuilds, so a restored filter
        // shows correctly.
        checkImage.setImageResource(isSelectDevice ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
        secondHead.findViewById(R.id.toggle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    showShortToast("请先选择位置");
                } else {
                    isSelectDevice = !isSelectDevice;
                    checkImage.setImageResource(isSelectDevice ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
                    // Changing the filter restarts the list through autoRefresh. It is posted 150
                    // ms later rather than run inside the click handler.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.autoRefresh(true);
                        }
                    }, 150);
                }
            }
        });
        // BOTH mode turns on pull-down refresh and load-more together, with the two headers placed
        // before the store rows.
        RecyclerViewManager.with(storeListAdapter, new LinearLayoutManager(getActivity()))
                .addHeaderView(firstHead)
                .addHeaderView(secondHead)
                .setMode(RecyclerMode.BOTH)
                .setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // Resets before fetching: page goes back to 1 and the list is emptied and
                        // redrawn, so getData with state 0 only has to add the first page.
                        page = 1;
                        if (dataList != null && dataList.size() > 0)
                            dataList.clear();
                        storeListAdapter.notifyDataSetChanged();
                        getData(page, 0);
                        getHeadImages();
                    }

                    @Override
                    public void onLoadMore() {
                        // Example: with totalPage 3 after page 1, load-more asks for page 2, then
                        // page 3. After that it only ends the refresh indicator.
                        if (page < maxPage) {
                            page++;
                            getData(page, 1);
                        } else {
                            recyclerView.onRefreshCompleted();
                        }
                    }
                })
                .into(recyclerView, getActivity());
        storeListAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                // Remembered so the ordering result can update this row's select number.
                curPosition = position;
                Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("bus_info", dataList.get(position));
                // Stores of type 1 open in restaurant mode.
                bundle.putBoolean("isRestaurant", dataList.get(position).getType() == 1);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE);
            }

            @Override
            public void onLongClick(View itemView, int position) {

            }

            @Override
            public void onDirectClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), RoutePlanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                // Both the route and video actions finish the host activity after starting the new
                // screen.
                getActivity().finish();
            }

            @Override
            public void onVideoClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), ShowVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("store", dataList.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // Carousel images are fetched only while the list is empty, and the adapter is reused
        // across view rebuilds.
        if (homeHeadImages == null)
            homeHeadImages = new ArrayList<>();
        if (homeHeadImages.size() < 1) {
            getHeadImages();
        }
        if (headerAdapter == null)
            headerAdapter = new HeaderAdapter(homeHeadImages);
        // The pager is new on each rebuild, so the kept adapter has to be attached to it again.
        pagerHeader.setAdapter(headerAdapter);
        ci.setViewPager(pagerHeader);
        // Auto refresh happens only on the first view creation or when no stores are held.
        // Otherwise the kept list is shown as it is.
        if (isFirstLoad || isStringNull(dataList)) {
            isFirstLoad = false;
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.autoRefresh(true);
                }
            }, 150);
        }
    }

    /**
     * Fetches the user's draw count and then moves on to getLuckyInfo. With no stored user id, or
     * on a network error, it passes no draws. A redirect or parse failure stops the flow.
     */
    private void getUserInfo() {
        showProgress(getTag());
        // BaseActivity.IP supplies the host for the server requests in this class.
        String getUserInfoUrl = "http://" + BaseActivity.IP + "/user/findForPhone";
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        String userId = preferencesUtil.getUserID();
        if (isStringNull(userId)) {
            getLuckyInfo(false, 0);//获取信息
        } else {
            OkHttpUtils.post(getUserInfoUrl)
                    .tag(getTag())
                    .params("userId", userId)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                // A 301 or 302 behind the final response is treated as an expired
                                // login and shown as a dialog. The same check opens every server
                                // reply handler in this class.
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();
                                    GetUserInfo tempInfo = gson.fromJson(s, new TypeToken<GetUserInfo>() {
                                    }.getType());
                                    // Draws are allowed only when result is "01" and
                                    // drawPrizeCount is above zero. A count of 2 passes (true, 2);
                                    // a count of 0 passes (false, 0).
                                    if ("01".equals(tempInfo.getResult()) && tempInfo.getUser().getDrawPrizeCount() > 0) {
                                        getLuckyInfo(true, tempInfo.getUser().getDrawPrizeCount());//获取信息
                                    } else {
                                        getLuckyInfo(false, 0);//获取信息
                                    }
                                    // The user JSON is saved to preferences only on a "01" result.
                                    if ("01".equals(tempInfo.getResult())) {
                                        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                                        preferencesUtil.setUserInfo(GsonImpl.get().toJson(tempInfo.getUser()));//保存用户信息
                                    }
                                }
                            } catch (Exception e) {
                                // Parse failures are only logged, so in that case no lucky screen
                                // opens.
                                LogUtil.log(getTag(), e);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, okhttp3.Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                            try {
                                getLuckyInfo(false, 0);//获取信息
                            } catch (Exception ee) {
                                LogUtil.log(getTag(), ee);
                            }
                        }
                    });
        }
    }

    /**
     * Loads the prize list and opens LuckyActivity with it. The bundle carries the list, whether
     * drawing is allowed and how many draws remain.
     */
    private void getLuckyInfo(final boolean isGetPrizeAble, final int prizeNumber) {
        showProgress(getTag());
        String getLuckyInfoUrl = "http://" + BaseActivity.IP + "/backPrize/findAllForPhone";
        OkHttpUtils.post(getLuckyInfoUrl)
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Ends the progress shown by this method, and by getUserInfo when it led
                        // here.
                        stopProgress();
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                LuckyInfo tempInfo = gson.fromJson(s, new TypeToken<LuckyInfo>() {
                                }.getType());
                                // A missing or empty prize list is shown as a web error rather
                                // than opening a screen with nothing to draw.
                                if (tempInfo == null || tempInfo.getPrizes() == null || tempInfo.getPrizes().isEmpty()) {
                                    showErrorDialog(getActivity().getResources().getString(R.string.web_error));
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isGetPrizeAble", isGetPrizeAble);
                                    bundle.putSerializable("prize", tempInfo);
                                    bundle.putInt("prizeNumber", prizeNumber);
                                    openActivity(LuckyActivity.class, bundle);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, okhttp3.Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(getActivity().getResources().getString(R.string.error));
                    }
                });
    }

    /**
     * Requests one page of stores near the current location. State 0 adds rows to a list that
     * onPullDown already cleared; state 1 appends and notifies only the new range.
     */
    private void getData(final int page, final int state) {
        // Cleared first so that addDataList holds just this page when the reply arrives.
        if (addDataList != null)
            addDataList.clear();
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
        } else {
            errorTitle.setVisibility(View.GONE);
            String dataUrl = "http://" + BaseActivity.IP + "/businessUser/searchForPhone";
            // The map parameter carries paging as a JSON-like string sorted ascending by
            // createTime with 15 rows per page; for page 2 it reads pageNo:2,pageSize:15.
            // Coordinates that isStringNull rejects are sent as empty strings.
            OkHttpUtils.post(dataUrl)
                    .tag(getTag())
                    .params("status", isSelectDevice ? "4" : "1")//是否有此装置
                    .params("searchType", "2")
                    .params("type", "1")
                    .params("longitude", isStringNull(locationInfo.getLongitude()) ? "" : locationInfo.getLongitude())
                    .params("latitude", isStringNull(locationInfo.getLatitude()) ? "" : locationInfo.getLatitude())
                    .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            try {
                                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                    LogUtil.log(getTag(), "----重定向-----");
                                    showErrorDialog("登录超时，请重新登录");
                                } else {
                                    GsonBuilder gb = new GsonBuilder();
                                    Gson gson = gb.create();
                                    StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                    }.getType());
                                    // A null reply or null store list still ends the refresh
                                    // indicator, so the list does not stay in the loading state.
                                    if (tempInfo == null || tempInfo.getBusinessUsers() == null) {
                                        recyclerView.onRefreshCompleted();
                                    } else {
                                        if ("success".equals(tempInfo.getResult())) {
                                            errorTitle.setVisibility(View.GONE);
                                            List<StoreInfo.BusinessUser> tempList = tempInfo.getBusinessUsers();
                                            addDataList.addAll(tempList);
                                            // totalPage from the server becomes the bound for
                                            // later load-more calls.
                                            maxPage = tempInfo.getTotalPage();
                                            switch (state) {
                                                case 0:
                                                    dataList.addAll(addDataList);
                                                    recyclerView.onRefreshCompleted();
                                                    storeListAdapter.notifyDataSetChanged();
                                                    break;
                                                case 1:
                                                    // Example: with 15 rows held and 15 new ones, the
                                                    // range inserted starts at 15 with count 15, instead
                                                    // of redrawing the whole list.
                                                    int start_position = dataList.size();
                                                    dataList.addAll(addDataList);
                                                    storeListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                                    recyclerView.onRefreshCompleted();
                                                    break;
                                            }
                                            stopProgress();
                                            LogUtil.log(getTag(), "页数：" + maxPage);
                                        } else if ("error".equals(tempInfo.getResult())) {
                                            errorTitle.setVisibility(View.VISIBLE);
                                            errorTitle.setText(R.string.web_error);
                                            recyclerView.onRefreshCompleted();
                                        } else {
                                            errorTitle.setVisibility(View.VISIBLE);
                                            errorTitle.setText(R.string.other_error);
                                            recyclerView.onRefreshCompleted();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.log(getTag(), e);
                            }

                        }

                        @Override
                        public void onError(boolean isFromCache, okhttp3.Call call, @Nullable Response response, @Nullable Exception e) {
                            // Guarded because the bound views may already be null when this
                            // callback arrives after the view is gone.
                            try {
                                errorTitle.setVisibility(View.VISIBLE);
                                errorTitle.setText(R.string.error);
                                recyclerView.onRefreshCompleted();
                            } catch (Exception e1) {
                                LogUtil.log(getTag(), "出错了");
                            }
                        }
                    });
        }
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Public entry point for a new location. It updates the field and the address line and, for a
     * non-null location, restarts the list.
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        LogUtil.log(getTag(), "---------home set location-------------");
        this.locationInfo = locationInfo;
        // A call made while no view is bound hits a null addressTv; the exception is only logged
        // and the field keeps the new value.
        try {
            if (locationInfo == null) {
                addressTv.setText(R.string.location_fail);
            } else {
                addressTv.setText(locationInfo.getAddress());
                if (recyclerView != null) {
                    // Ends any refresh in progress before the delayed autoRefresh, so the new load
                    // starts from an idle list.
                    recyclerView.onRefreshCompleted();
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because onDestroyView may null the field during the
                            // 150 ms delay.
                            if (recyclerView != null) {
                                recyclerView.autoRefresh(true);
                            }
                        }
                    }, 150);
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Loads carousel image paths and appends each entry's address to the server's carouselMap path
     * to form a full image URL.
     */
    private void getHeadImages() {
        String getHeadImageUrl = "http://" + BaseActivity.IP + "/carouselMap/mapForPhone";
        OkHttpUtils.post(getHeadImageUrl)
                .tag(getTag())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                HomeHeadInfo tempInfo = gson.fromJson(s, new TypeToken<HomeHeadInfo>() {
                                }.getType());
                                if ("01".equals(tempInfo.getResult())) {
                                    // The shared list is refilled in place, then a new adapter is
                                    // set so the pager and indicator pick up the new page count.
                                    homeHeadImages.clear();
                                    for (HomeHeadInfo.CarouselMaps carouselMap : tempInfo.getCarouselMaps()) {
                                        homeHeadImages.add("http://" + BaseActivity.IP + "/carouselMap/" + carouselMap.getAddress());
                                    }
                                    headerAdapter = new HeaderAdapter(homeHeadImages);
                                    pagerHeader.setAdapter(headerAdapter);
                                    ci.setViewPager(pagerHeader);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, okhttp3.Call call, @Nullable Response response, @Nullable Exception e) {
                        // On failure the carousel keeps whatever images it already had.
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null through the view binder. Callbacks that land later must
        // cope with null fields.
        ButterKnife.unbind(this);
    }

    /**
     * Shared handler for the three bound buttons, told apart by view id.
     */
    @OnClick({R.id.search_btn, R.id.pop_btn, R.id.address_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_btn://搜索
                Intent searchIntent = new Intent(getActivity(), SearchStoreActivity.class);
                // locationInfo is passed on even when it is null.
                searchIntent.putExtra("locationInfo", locationInfo);
                startActivityForResult(searchIntent, STORE_NAME_REQUEST_CODE);
                break;
            case R.id.pop_btn://弹出框
                // The icon stays ic_error while the popup is open; the dismiss listener set in
                // init restores it.
                popBtn.setImageResource(R.mipmap.ic_error);
                bubblePopupWindow.show(view, Gravity.LEFT);
                break;
            case R.id.address_btn://地址
                Intent cityIntent = new Intent(getActivity(), CityActivity.class);
                startActivityForResult(cityIntent, CITY_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that come back without an Intent are ignored for every request code.
        if (data != null) {
            if (requestCode == REQUEST_CODE && curPosition > -1) {              //点餐回来
                try {
                    // The default -1 means nothing was selected, and then the row is left
                    // untouched.
                    int tempSelectNumber = data.getIntExtra("select_number", -1);
                    LogUtil.log(getTag(), "tempSelectNumber:   " + tempSelectNumber);
                    if (tempSelectNumber > -1) {//有选中的
                        dataList.get(curPosition).setSelectNumber(tempSelectNumber);
                        storeListAdapter.notifyItemChanged(curPosition);
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            } else if (requestCode == CITY_REQUEST_CODE) {//城市
                //获取选择的城市地址
                try {
                    String city = data.getStringExtra("city");
                    addressTv.setText(city);
                    // One city name maps to fixed coordinates that are saved and applied at once.
                    // Any other name goes through getAboutLocationInfo for geocoding.
                    if (city.equals("杭州")) {
                        locationInfo = new LocationInfo("杭州", "120.167924", "30.191313");
                        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                        preferencesUtil.setLocation(locationInfo);
                        setLocationInfo(locationInfo);
                    } else {
                        getAboutLocationInfo(city);
                    }
                } catch (Exception e) {
                    LogUtil.log(getClass().getSimpleName(), e);
                }
            } else if (requestCode == REQUEST_CODE_SCANNER) {//扫码
                try {
                    // The scanned text is trimmed and split on '$', and the first field selects
                    // the code type.
                    String[] codeData = data.getExtras().getString("result").trim().split("\\$");
                    String busId, isSpel, tableNumber, codeId;
                    // Ordering code: it needs at least six fields and uses four of them. For
                    // "1$b$t$c$s$x", busId is b, table is t, codeId is c and isSpel is s.
                    if (codeData[0].equals("1")) {//点餐
                        if (codeData.length < 6) {
                            showShortToast("二维码有误，请检查");
                        } else {
                            isSpel = codeData[4];
                            busId = codeData[1];
                            tableNumber = codeData[2];
                            codeId = codeData[3];
                            getStoreInfo("" + busId, "" + isSpel, "" + tableNumber, "" + codeId);//获取店铺信息
                        }
                    } else if (codeData[0].equals("2")) {//商品
                        if (codeData.length < 3) {
                            showShortToast("二维码有误，请检查");
                        } else {
                            busId = codeData[1];
                            getStoreInfo("" + busId, null, null, null);//获取店铺信息
                        }
                    } else {
                        showShortToast("二维码有误，请检查");
                    }
                } catch (Exception e) {
                    LogUtil.log(getClass().getSimpleName(), e);
                }

            }
        }
    }

    /**
     * Loads one store by id and opens SelectDishesActivity for it in restaurant mode. The table,
     * code id and isSpel values from the scan go along in the bundle.
     */
    private void getStoreInfo(final String busId, final String isSpel, final String tableNumber, final String codeId) {
        //获取店铺信息
        showProgress(getTag());
        String dailySaleUrl = "http://" + BaseActivity.IP + "/businessUser/oneForPhone";
        OkHttpUtils.post(dailySaleUrl)
                .tag(getTag())
                .params("businessId", busId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                //解析数据
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                // Both a null reply and a non-success result end in the web error
                                // dialog.
                                if (businessInfo == null) {
                                    LogUtil.log(getTag(), "dishesInfo null");
                                    showWebErrorDialog(null);
                                } else {
                                    if ("success".equals(businessInfo.getResult())) {
                                        stopProgress();
                                        StoreInfo.BusinessUser tempBusInfo = businessInfo.getBusinesssUser();
                                        Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("bus_info", tempBusInfo);
                                        bundle.putBoolean("isRestaurant", true);
                                        bundle.putString("tableNumber", tableNumber);
                                        bundle.putString("isSpel", isSpel);
                                        bundle.putString("codeId", codeId);
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, 145);
                                    } else {
                                        showWebErrorDialog(null);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, okhttp3.Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showErrorDialog(null);
                    }
                });
    }

    /**
     * Turns a city name into coordinates with the Baidu geocoder, then saves them and applies them
     * as the current location.
     */
    private void getAboutLocationInfo(String location) {
        showProgress(getTag());
        String suggestUrl = "http://api.map.baidu.com/place/v2/suggestion?query="
                + location + "&region=全国&output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE";
        GeoCoder geoCoder = GeoCoder.newInstance();
        GeoCodeOption option = new GeoCodeOption();
        option.city(location);
        // The search is limited to the given city, and the address searched is the city name with
        // a fixed suffix appended.
        option.address(location + "政府");
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // If no coordinates are found, the progress ends, a toast is shown and the
                // previous location stays in place.
                if (geoCodeResult.getLocation() == null) {
                    stopProgress();
                    showShortToast(R.string.location_fail);
                    return;
                }
                LocationInfo location = new LocationInfo();
                location.setLatitude(geoCodeResult.getLocation().latitude + "");
                location.setLongitude(geoCodeResult.getLocation().longitude + "");
                // The address comes from the label text, which onActivityResult already set to the
                // chosen city.
                location.setAddress(getText(addressTv));
                locationInfo = location;
                PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                preferencesUtil.setLocation(locationInfo);
                setLocationInfo(locationInfo);
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
        geoCoder.geocode(option);
    }

    /**
     * Looks up departments near the location for this user and opens the first one's store in
     * SelectDishesActivity in restaurant mode, with isShiTang set. Callers must make sure
     * locationInfo is not null; the hall button checks this.
     */
    private void getHallList() {
        String dataUrl = "http://" + BaseActivity.IP + "/department/findForPhone";
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("longitude", isStringNull(locationInfo.getLongitude()) ? "" : locationInfo.getLongitude())
                .params("latitude", isStringNull(locationInfo.getLatitude()) ? "" : locationInfo.getLatitude())
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                if (tempInfo == null || tempInfo.getbusinessUsers() == null) {
                                    recyclerView.onRefreshCompleted();
                                } else {
                                    if ("success".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        List<StoreInfo.BusinessUser> tempList = tempInfo.getbusinessUsers();
                                        // An empty department list opens nothing.
                                        if (tempList != null && tempList.size() != 0) {
                                            Intent intent = new Intent(getActivity(), SelectDishesActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("bus_info", tempList.get(0).getBusUser());
                                            bundle.putBoolean("isRestaurant", true);
                                            bundle.putBoolean("isShiTang", true);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            stopProgress();
                                            LogUtil.log(getTag(), "页数：" + maxPage);
                                        }

                                    } else if ("error".equals(tempInfo.getResult())) {
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.web_error);
                                        recyclerView.onRefreshCompleted();
                                    } else {
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.other_error);
                                        recyclerView.onRefreshCompleted();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, okhttp3.Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            recyclerView.onRefreshCompleted();
                        } catch (Exception e1) {
                            LogUtil.log(getTag(), "出错了");
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        // Ends any refresh animation before the fragment stops. Exceptions, such as one from a
        // null view, are ignored.
        try {
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * Carousel adapter over the shared image list. It creates one ImageView per page on demand and
     * removes it when the pager destroys that page.
     */
    private class HeaderAdapter extends PagerAdapter {
        private int mChildCount = 0;
        List<Object> homeHeadImageList;

        public HeaderAdapter(List<Object> homeHeadImages) {
            homeHeadImageList = homeHeadImages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // For an empty list no image is loaded and the page stays blank.
            if (!isStringNull(homeHeadImageList)) {
                ShowImageUtil.showImage(getActivity(), homeHeadImageList.get(position), imageView);
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return homeHeadImageList.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Records the current page count so getItemPosition can report that many pages as
            // changed.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // Example: with 3 images, the next 3 position queries return POSITION_NONE, which
            // makes the pager rebuild those pages instead of keeping stale views. Later queries
            // fall back to the default.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, so identity matches a view to its page.
            return view == object;
        }
    }
}
