/*
 * Drives the hall screen for the logged-in user. It loads the businesses near the stored location,
 * picks one, and fills a header, a notice line, a collect toggle, a date dropdown and a two-page
 * tab pager for that business. Control runs from onCreate, which reads the LocationInfo argument,
 * to onCreateView, which binds views and either sends the user to login or calls getHallList.
 * getHallList's callback stores busInfo and calls init, which starts getIsCollection and getData
 * and builds the pages. busInfo, userId, hasCollect and orderFragment are shared by the network
 * callbacks, the broadcast receiver and the click handler, all of which read them later.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.BaseFragment;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.DishesInfo;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.NoticeInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.model.bean.Temp;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;
import com.seldato.uaerdc.ui.activity.login.LoginActivity;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.shopping.SearchDishesActivity;
import com.seldato.uaerdc.ui.fragment.select.StoreDetailFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 食堂大厅界面
 */

public class HomeHallFragment extends BaseFragment {

    @Bind(R.id.home_root_image)
    ImageView home_root_image;


    @Bind(R.id.back_btn)
    ImageView backBtn;


    @Bind(R.id.store_head_image)
    ImageView storeHeadImage;
    @Bind(R.id.store_name_tv)
    ScrollForeverTextView storeNameTv;
    @Bind(R.id.store_notice_tv)
    ScrollForeverTextView storeNoticeTv;


    @Bind(R.id.tab_title)
    TabLayout tabTitle;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.collection_btn)
    ImageView collectionBtn;
    @Bind(R.id.search_btn)
    ImageView searchBtn;

    /**
     * Parallel lists built in init, where index 0 is the order page titled 商家 and index 1 is the
     * detail page; ContentAdapter reads both by position, so they must keep the same size and
     * order.
     */
    List<String> titles;
    List<Fragment> fragments;
    @Bind(R.id.Datelayout)
    RelativeLayout Datelayout;
    @Bind(R.id.selectimagedown)
    ImageView selectimagedown;
    @Bind(R.id.selectimageup)
    ImageView selectimageup;
    @Bind(R.id.listDate)
    ListView listDate;
    @Bind(R.id.Seclectdate)
    TextView Seclectdate;

    @Bind(R.id.qh_image)
    ImageView qh_image;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;

    /**
     * 是否收藏过该商家
     */
    boolean hasCollect = false;
    /**
     * 是否是食堂
     */
    boolean isShiTang = false;
    /**
     * 是否为特殊商家
     */
    int isSpel = 0;
    /**
     * 该商家的桌号信息
     */
    int tableNumber = -1;
    /**
     * The business chosen in getHallList's callback. It stays null until that response arrives,
     * and init, getData and the three collect requests all read it.
     */
    StoreInfo.BusinessUser busInfo;

    /**
     * Request code for the search screen; onActivityResult reloads the order page only for results
     * carrying this code.
     */
    public static final int REQUEST_CODE = 455;
    /**
     * Set in init, so it is null until the hall list has loaded; the search case in onClick checks
     * for that before reading the selected dishes.
     */
    OrderFragment orderFragment;
    String userId;
    String codeId;
    LocationInfo locationInfo;
    PreferencesUtil preferencesUtil;
    /**
     * Created and registered in onAttach, and unregistered in onDetach.
     */
    BroadcastReceiver mReceiver;

    StoreInfo.BusinessUser businessUserb;

    /**
     * Stores the location in the arguments Bundle under the key that onCreate reads back, so it
     * survives re-creation of the fragment; busInfo is filled later from the hall list response.
     */
    public static HomeHallFragment newInstance(LocationInfo locationinfo, StoreInfo.BusinessUser businfo) {
        HomeHallFragment fragment = new HomeHallFragment();
        Bundle args = new Bundle();
        args.putSerializable("locationInfo", locationinfo);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, locationInfo stays null, while getHallList calls its getters directly
        // and so needs it set.
        if (getArguments() != null) {
            locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo");
        }
        Log.e("111", "init: MainActivity中传递到发现HomeFragmenttest页面 onCreate方法中busInfo:--:"+ busInfo);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_hall, container, false);
        ButterKnife.bind(this, view);
        // Tapping the date label toggles the dropdown: the list and the up arrow are shown
        // together, and the down arrow is shown whenever the list is hidden, the same states that
        // the two arrow cases in onClick set.
        Seclectdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listDate.getVisibility()==View.VISIBLE){
                    listDate.setVisibility(View.GONE);
                    selectimagedown.setVisibility(View.VISIBLE);
                    selectimageup.setVisibility(View.GONE);
                }else{
                    listDate.setVisibility(View.VISIBLE);
                    selectimagedown.setVisibility(View.GONE);
                    selectimageup.setVisibility(View.VISIBLE);
                }

            }
        });

        preferencesUtil = new PreferencesUtil(getActivity());
        userId = preferencesUtil.getUserID();
        // With no stored user id, the fragment opens login and finishes the host activity;
        // returning null leaves it with no view, and the hall list is never requested.
        if(userId==null||userId.isEmpty()){
            Intent intent=new Intent(getActivity(),LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
            return null;
        }else{
            // The first ten characters of DateUtil.getCurDate() become the date shown before any
            // choice is made from the dropdown.
            Seclectdate.setText(DateUtil.getCurDate().substring(0,10));
            getHallList();
        }
        return view;
    }
    /**
     * Runs from the getHallList callback once busInfo is set, and again each time the
     * IsDefaultbuss broadcast reloads the list. Each run resets the collect flag, repaints the
     * header, refills the date list and installs a new pager adapter with newly created page
     * fragments.
     */
    private void init() {
        Log.e("111", "init: MainActivity中传递到发现HomeFragmenttest页面 init方法中busInfo:--:"+ busInfo);
        // An exception anywhere below stops the rest of init and shows the transmission-failure
        // toast instead of escaping into the network callback.
        try {
            // With busInfo null nothing is drawn, and the screen keeps whatever an earlier run put
            // there.
            if (busInfo != null) {
                /**
                 * 获取收藏数据
                 */
                hasCollect = false;
                getIsCollection();
                // getIsCollection is asynchronous, so this paints the empty icon for this
                // business; its callback turns it red later if the server reports a collection.
                collectionBtn.setImageResource(hasCollect ? R.mipmap.ic_heart_red : R.mipmap.ic_heart_empty);

                // Both the head image and the licence image paths are relative, and each is
                // appended to the server's business folder URL built from BaseActivity.IP.
                ShowImageUtil.showUserCircleImage(getContext(), "http://" + BaseActivity.IP + "/business/" + busInfo.getBusinessInfoAddress(), storeHeadImage);
                storeNameTv.setText(isStringNull(busInfo.getName()) ? "未知" : busInfo.getName());

                // The placeholder appears first; getData's callback replaces it only when the
                // server returns notice content.
                storeNoticeTv.setText("暂无公告");

                // home_root_image shows the business licence picture and is hidden completely when
                // the business has no licence path.
                if (isStringNull(busInfo.getBusinessLicense())) {
                    home_root_image.setVisibility(View.GONE);
                } else {
                    home_root_image.setVisibility(View.VISIBLE);
                    ShowImageUtil.showImage(getContext(), "http://" + BaseActivity.IP + "/business/" + busInfo.getBusinessLicense(), home_root_image);
                }
                Log.e("111", "init:==http://" + BaseActivity.IP + "/business/" + busInfo.getBusinessLicense());

                // feture(7) supplies the strings offered in the date dropdown. The final list is
                // captured by the item listener, so a tapped position maps back to the same
                // string.
                final ArrayList<String> list = DateUtil.feture(7);
                ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, list);
                listDate.setAdapter(arrayAdapter);

                listDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A chosen date updates the label and is sent as a local broadcast with
                        // the DishesDate action and the Time extra to any receiver listening for
                        // it; then the dropdown collapses.
                        Seclectdate.setText(list.get(position));
                        Intent intent = new Intent("android.intent.action.DishesDate");
                        intent.putExtra("Time", list.get(position));
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        listDate.setVisibility(View.GONE);
                        selectimagedown.setVisibility(View.VISIBLE);
                        selectimageup.setVisibility(View.GONE);

                    }
                });


                getData();
                // Hidden after every load, so a GONE search button can't fire the search_btn case
                // in onClick.
                searchBtn.setVisibility(View.GONE);

                titles = new ArrayList<>();
                titles.add("商家");
                titles.add("详情");
                fragments = new ArrayList<>();


                // The order page gets the business and a null second argument; the reference is
                // kept so that search and onActivityResult can reach that page.
                orderFragment = OrderFragment.newInstance(busInfo,null);
                fragments.add(orderFragment);
                fragments.add(StoreDetailFragment.newInstance(busInfo, false));

                // getChildFragmentManager ties the pages' lifetime to this fragment rather than to
                // the host activity.
                viewPager.setAdapter(new ContentAdapter(getChildFragmentManager()));
                viewPager.setCurrentItem(0);
                tabTitle.setupWithViewPager(viewPager);
                // Tapping a tab moves the pager to that tab's index; leaving or reselecting a tab
                // needs no action.
                tabTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
            }
        } catch (Exception e) {
            showShortToast(R.string.info_transmission_fail);
        }
    }


    /**
     * The receiver is registered before any view exists, so an IsDefaultbuss broadcast reruns
     * getHallList, and through its callback init, for as long as the fragment stays attached.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.IsDefaultbuss");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getHallList();
            }
        };
        broadcastManager.registerReceiver(mReceiver, intentFilter);

    }

    @Override
    public void onDetach() {
        // Registered in onAttach, so a detached hall no longer reloads on the broadcast.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        super.onDetach();
    }

    /**
     * One handler serves all six annotated views and tells them apart by view id.
     */
    @OnClick({R.id.back_btn, R.id.collection_btn, R.id.search_btn,R.id.qh_image,R.id.selectimagedown,R.id.selectimageup})
    public void onClick(View view) {
        switch (view.getId()) {
            // Search needs the order page to exist. Its selected dishes travel with busInfo inside
            // a Temp stored in the Bundle under select, and the outcome returns through
            // onActivityResult with REQUEST_CODE; a null selection opens nothing.
            case R.id.search_btn:
                //进行搜索操作
                if(orderFragment!=null){
                    List<DishesInfo.Menus> tempList = orderFragment.getSelectDishes();
                    if (tempList != null) {
                        Intent intent = new Intent(getActivity(), SearchDishesActivity.class);
                        Bundle bundle = new Bundle();
                        Temp temp = new Temp();
                        temp.setBusInfo(busInfo);
                        temp.setDishes(tempList);
                        bundle.putSerializable("select", temp);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }else{
                    showShortToast("请等待数据加载完毕");
                }

                break;
            case R.id.collection_btn:
                // When a collection is already recorded, the user must confirm before removal. The
                // dialog passes one confirm entry, and any position above -1 starts
                // quitCollection; setCancelable(false) stops a tap outside the dialog from
                // dismissing it.
                if (hasCollect) {
                    AlertView alterDialog = new AlertView("提示", "您想要取消收藏吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position > -1) {
                                quitCollection();
                            }
                        }
                    });
                    alterDialog.setCancelable(false);
                    alterDialog.show();
                } else {
                    // Without a recorded collection, the add request is sent right away with no
                    // prompt.
                    collection();
                }
                break;
            case R.id.qh_image:
                Intent shitangintent =new Intent(getActivity(), MyShitangActivity.class);
                startActivity(shitangintent);
                break;
            // The two arrow cases repeat the Seclectdate toggle, each one chosen by which arrow is
            // visible at the moment.
            case R.id.selectimagedown:
                listDate.setVisibility(View.VISIBLE);
                selectimagedown.setVisibility(View.GONE);
                selectimageup.setVisibility(View.VISIBLE);
                break;
            case R.id.selectimageup:
                listDate.setVisibility(View.GONE);
                selectimagedown.setVisibility(View.VISIBLE);
                selectimageup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Asks for the business's default notice with a fixed query string in the map param: first
     * page, 15 items, ascending by createTime. The request is tagged with the fragment tag like
     * the others.
     */
    private void getData() {
        String url = "http://" + BaseActivity.IP + "/notice/defaultForPhone";
        OkHttpUtils.post(url)//
                .tag(getTag())//
                .params("businessId", "" + busInfo.getId())
                .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:1,pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try{
                            // 被重定向说明登录已失效
                            if(response.priorResponse()!=null&&(response.priorResponse().code()==302||response.priorResponse().code()==301)){
                                LogUtil.log(getTag(),"----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            }
                            GsonBuilder gb = new GsonBuilder();//创建GsonBuilder
                            Gson gson = gb.create();//创建Gson
                            NoticeInfo teamInfo = gson.fromJson(s, new TypeToken<NoticeInfo>() {
                            }.getType());
                            // A null parse or a response without a notice object puts the
                            // placeholder back. A notice that arrives with a non-success result
                            // leaves the current text as it is.
                            if (teamInfo != null&&teamInfo.getNotice()!=null) {
                                if ("success".equals(teamInfo.getResult())) {
                                    storeNoticeTv.setText(isStringNull(teamInfo.getNotice().getContent()) ? "暂无公告" : teamInfo.getNotice().getContent());
                                }
                            } else {
                                storeNoticeTv.setText("暂无公告");
                            }
                        }catch (Exception e){
                            LogUtil.log(getTag(),e);
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == 0x372) {
                if (orderFragment != null) {
                    orderFragment.updateList();
                }
            }
        }
    }

    /**
     * 取消收藏
     */
    private void quitCollection() {
        // Uses the same userId that onCreateView checked, so this guard matters only if that value
        // is later emptied.
        if (isStringNull(userId)) {
            showShortToast("请登录后再进行此操作");
            return;
        }
        showProgress(getTag());
        String url = "http://" + BaseActivity.IP + "/collect/deleteForPhone";
        OkHttpUtils.post(url)//
                .tag(getTag())//
                .params("userId", "" + userId)
                .params("type", "1")
                .params("businessId", "" + busInfo.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try{
                            // 被重定向说明登录已失效
                            if(response.priorResponse()!=null&&(response.priorResponse().code()==302||response.priorResponse().code()==301)){
                                LogUtil.log(getTag(),"----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            }
                            // The flag and the icon are cleared only when showJudgeErrorDialog
                            // returns false. A redirect, a true result or an exception leaves both
                            // as they were, so the screen still shows the business as collected.
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showShortToast(getResources().getString(R.string.quit_collecton_success));
                                hasCollect = false;
                                collectionBtn.setImageResource(R.mipmap.ic_heart_empty);
                            }
                        }catch (Exception e){
                            LogUtil.log(getTag(),e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showShortToast(null);
                    }
                });


    }

    /**
     * 收藏操作
     */
    private void collection() {
        // Same request shape as quitCollection, sent to the add endpoint with the same userId,
        // type 1 and businessId.
        if (isStringNull(userId)) {
            showShortToast("请登录后再进行此操作");
            return;
        }
        showProgress(getTag());
        String url = "http://" + BaseActivity.IP + "/collect/addForPhone";
        OkHttpUtils.post(url)//
                .tag(getTag())//
                .params("userId", "" + userId)
                .params("type", "1")
                .params("businessId", "" + busInfo.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try{
                            // 被重定向说明登录已失效
                            if(response.priorResponse()!=null&&(response.priorResponse().code()==302||response.priorResponse().code()==301)){
                                LogUtil.log(getTag(),"----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            }
                            // Only a false showJudgeErrorDialog result sets hasCollect and turns
                            // the heart red; after that, the next tap on the button asks to remove
                            // the collection.
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showSuccessDialog(getResources().getString(R.string.collecton_success));
                                hasCollect = true;
                                collectionBtn.setImageResource(R.mipmap.ic_heart_red);
                            }
                        }catch (Exception e){
                            LogUtil.log(getTag(),e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showShortToast(null);
                    }
                });
    }


    /**
     * 是否收藏该商家
     */
    private void getIsCollection() {
        // Reports collection state only by comparing the raw response body with the fixed code
        // string below. Any other body leaves hasCollect false, as init set it before the call.
        String url = "http://" + BaseActivity.IP + "/collect/getForPhone";
        OkHttpUtils.post(url)//
                .tag(getTag())//
                .params("userId", "" + userId)
                .params("type", "1")
                .params("businessId", "" + busInfo.getId())
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try{
                            // 被重定向说明登录已失效
                            if(response.priorResponse()!=null&&(response.priorResponse().code()==302||response.priorResponse().code()==301)){
                                LogUtil.log(getTag(),"----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            }
                            if ("0306".equals(s)) {
                                hasCollect = true;
                                collectionBtn.setImageResource(R.mipmap.ic_heart_red);
                            }
                        }catch (Exception e){
                            LogUtil.log(getTag(),e);
                        }

                    }
                });
    }
    /**
     * 获取店家列表
     */
    private void getHallList() {
        // Posts the stored coordinates, using empty strings for missing ones, together with the
        // user id; locationInfo must be non-null here.
        String url = "http://" + BaseActivity.IP + "/department/findForPhone";
        OkHttpUtils.post(url)//
                .tag(getTag())//
                .params("longitude", isStringNull(locationInfo.getLongitude()) ? "" : locationInfo.getLongitude())
                .params("latitude", isStringNull(locationInfo.getLatitude()) ? "" : locationInfo.getLatitude())
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try{
                            // 被重定向说明登录已失效
                            if(response.priorResponse()!=null&&(response.priorResponse().code()==302||response.priorResponse().code()==301)){
                                LogUtil.log(getTag(),"----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                return;
                            }
                            GsonBuilder gb = new GsonBuilder();//创建GsonBuilder
                            Gson gson = gb.create();//创建Gson
                            StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                            }.getType());
                            if ("success".equals(tempInfo.getResult())) {
                                List<StoreInfo.BusinessUser> tempList = tempInfo.getbusinessUsers();
                                // An empty or missing list leaves busInfo and the screen
                                // unchanged.
                                if (tempList != null&&tempList.size() != 0) {
                                    // 优先取默认商家，否则取第一个
                                    for (int i = 0; i <tempList.size() ; i++) {
                                        if(tempList.get(i).getIsDefaultBusiness()==1)
                                        {
                                            busInfo = tempList.get(i).getBusUser();
                                            break;
                                        }else {
                                            busInfo = tempList.get(0).getBusUser();
                                        }
                                    }
                                    // The chosen business is saved as JSON in preferences before
                                    // init builds the screen from it.
                                    preferencesUtil.setBusInfo(GsonImpl.get().toJson(busInfo));
                                    init();
                                    stopProgress();
                                }
                            }else if("error".equals(tempInfo.getResult()))
                            {
                                // error and any other non-success result only show a toast, and
                                // the screen keeps whatever business it showed before.
                                showShortToast(R.string.web_error);
                            } else {
                                showShortToast(R.string.other_error);
                            }
                        }catch (Exception e){
                            LogUtil.log(getTag(),e);
                        }
                    }
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A network failure only shows a toast, and busInfo and the screen stay as
                        // they were.
                        showShortToast(R.string.error);
                    }
                });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields. A request callback that arrives afterwards hits null
        // views, and its try block catches and logs the exception.
        ButterKnife.unbind(this);
    }


    /**
     * Serves the pages from the fragments and titles lists. The adapter is only set in init, after
     * both lists are filled, so getCount matches the pages that init created.
     */
    private class ContentAdapter extends FragmentPagerAdapter {

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds an existing page fragment by this id, so each page
            // fragment has its own id and the pages that init() builds anew are the ones shown.
            return fragments.get(position).hashCode();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles shares its indexes with fragments, so position 0 is titled 商家 and position 1
            // 詳情 is not used; position 1 is titled 详情.
            return titles.get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("fragment", "---------------destroy------------------");
    }
}
