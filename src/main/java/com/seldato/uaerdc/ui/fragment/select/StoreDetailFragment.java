/*
 * Shows one store's details in a list header above a pull-to-refresh list of its comments, with
 * buttons that filter comments by rating level and one that opens a write-comment screen. The
 * business record comes from the fragment arguments, or from JSON stored in preferences when that
 * converts; the stored record takes precedence in the header, the write-comment screen and both
 * requests. onCreateView binds the views, then init builds the adapter, header and listeners,
 * fills the header and posts a first auto-refresh, and getStoreInfo then fetches the store record.
 * getData fetches comment pages and appends them to dataList, the list handed to the adapter,
 * reading the page, level and userId fields that the listeners and init set.
 */
package com.seldato.uaerdc.ui.fragment.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bm.library.Info;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.BaseFragment;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.CommentInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.adapter.CommentListAdapter;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.widget.RatingBar;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;
import com.seldato.uaerdc.ui.activity.ShowImageActivity;
import com.seldato.uaerdc.ui.activity.mycomment.CommentStoreActivity;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

public class StoreDetailFragment extends BaseFragment {

    /**
     * Shows the transmission, login and error messages; it is hidden again only when a comment
     * page loads successfully.
     */
    @Bind(R.id.error_title)
    TextView errorTitle;

    /**
     * Views inside the list header; init looks them up by hand because the header is inflated
     * separately and is not part of the layout ButterKnife binds.
     */
    TextView phoneTv;
    ScrollForeverTextView storeAddressTv;
    ScrollForeverTextView storeNameTv;
    ScrollForeverTextView store_foodEnd_tv;
    RatingBar ratingbar;
    LinearLayout commentLl;
    LinearLayout allCommentBtn;
    LinearLayout goodCommentBtn;
    LinearLayout middleCommentBtn;
    LinearLayout badCommentBtn;

    CommentListAdapter commentListAdapter;
    /**
     * Comments currently shown; the adapter is built over this list, and the response handlers
     * mutate it before notifying the adapter.
     */
    ArrayList<CommentInfo.Comment> dataList = new ArrayList<>();
    /**
     * Holds only the page received by the latest getData call; it is cleared at the start of each
     * call and then appended to dataList.
     */
    ArrayList<CommentInfo.Comment> addDataList = new ArrayList<>();

    /**
     * page is the last comment page requested, starting at 1; maxPage caps load-more and is
     * replaced by the server's total page count after each successful reply, so 10 applies only
     * until the first reply.
     */
    int page = 1;
    int maxPage = 10;
    /**
     * Read from preferences in init and sent with every comment request.
     */
    String userId;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView   recyclerView;

    /**
     * Filter levels for the level parameter; ALL goes out as an empty value instead of -1, so only
     * BAD, MIDDLE and GOOD reach the server as numbers.
     */
    private final static int ALL = -1;
    private final static int BAD = 0;
    private final static int MIDDLE = 1;
    private final static int GOOD = 2;
    /**
     * Current filter; it starts at ALL, is changed only by the filter buttons, and getData reads
     * it when building each request.
     */
    int level = ALL;
    /**
     * Business record from the arguments; getStoreInfo overwrites it with the server's record on
     * success.
     */
    StoreInfo.BusinessUser busInfo;        //商户


    @Bind(R.id.write_comment_btn)
    LinearLayout wirteComment;

    /**
     * Empty constructor for framework re-creation; newInstance is the path that sets the
     * arguments.
     */
    public StoreDetailFragment() {
    }

    /**
     * Packs the business record and the show-comment flag into the argument Bundle under the keys
     * onCreate reads back, so they are restored when the fragment is re-created.
     */
    public static StoreDetailFragment newInstance( StoreInfo.BusinessUser businessUser,boolean isShowComment) {
        StoreDetailFragment fragment = new StoreDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("bus_info", businessUser);
        args.putSerializable("isShowComment", isShowComment);
        fragment.setArguments(args);
        return fragment;
    }
    boolean isShowComment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            busInfo = (StoreInfo.BusinessUser) getArguments().getSerializable("bus_info");
            // The flag was stored with putSerializable, so it comes back as a Serializable and is
            // cast to Boolean before unboxing.
            isShowComment = (Boolean) getArguments().getSerializable("isShowComment");
        }
        Log.e("111", "onCreate:busInfo -------"+busInfo.getId()+"---"+busInfo );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_store_detail, container, false);
        // Binding must come before init, because init writes to errorTitle and recyclerView.
        ButterKnife.bind(this, view);
        init();
        getStoreInfo();
        return view;
    }


    /**
     * Builds the comment list and its header, fills the header from the stored or passed business
     * record, wires the buttons and schedules the first load. A null busInfo only shows the
     * transmission-failure text; a missing user id shows the login text, but setup still
     * continues.
     */
    private void init() {
        try{
            if (busInfo==null) {
                errorTitle.setVisibility(View.VISIBLE);
                errorTitle.setText(R.string.info_transmission_fail);
            } else {
                PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                userId = preferencesUtil.getUserID();

                if (isStringNull(userId)) {
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.login_again);
                }

                commentListAdapter = new CommentListAdapter(getActivity(), dataList);
                // Plain and long item clicks do nothing; only image taps act.
                commentListAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View itemView, int position) {
                    }

                    @Override
                    public void onLongClick(View itemView, int position) {

                    }

                    // Opens ShowImageActivity with the tapped image path under the key image.
                    @Override
                    public void onImageClick(String image_path, Info info) {
                        LogUtil.log(getTag(), "图片点击");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image", image_path);
                        openActivity(ShowImageActivity.class, bundle);
                    }
                });

                //头布局
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_store_head, null, false);

                // The header is added before the manager attaches to recyclerView, and BOTH mode
                // enables pull-down and load-more, each routed to the listener below.
                RecyclerViewManager.with(commentListAdapter, new LinearLayoutManager(getActivity()))
                        .addHeaderView(view)
                        .setMode(RecyclerMode.BOTH)
                        .setOnBothRefreshListener(new OnBothRefreshListener() {
                            @Override
                            public void onPullDown() {
                                // A pull-down starts again from page 1: shown comments are cleared
                                // and the adapter notified before the request, so the list stays
                                // empty until the reply arrives and getData appends with state 0.
                                page = 1;
                                if (dataList != null && dataList.size() > 0) {
                                    dataList.clear();
                                    commentListAdapter.notifyDataSetChanged();
                                }
                                if (isStringNull(phoneTv)) {
                                    getStoreInfo();
                                }
                                getData(page, 0);
                            }

                            @Override
                            public void onLoadMore() {
                                // Loads the next page only while below maxPage; with a total of 3
                                // pages, load-more requests 2 and then 3, and a further attempt
                                // only ends the indicator without a request.
                                if (page < maxPage) {
                                    page++;
                                    getData(page, 1);
                                } else {
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        }).into(recyclerView, getActivity());




                // These lookups must come after the header is inflated and before the text is set
                // and setOnClickListener runs, since both use these fields.
                store_foodEnd_tv = (ScrollForeverTextView) view.findViewById(R.id.store_foodEnd_tv);

                phoneTv = (TextView) view.findViewById(R.id.phone_tv);
                storeAddressTv = (ScrollForeverTextView) view.findViewById(R.id.store_address_tv);
                ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
                storeNameTv = (ScrollForeverTextView) view.findViewById(R.id.store_name_tv);
                commentLl = (LinearLayout) view.findViewById(R.id.comment_ll);
                allCommentBtn = (LinearLayout) view.findViewById(R.id.all_comment_btn);
                goodCommentBtn = (LinearLayout) view.findViewById(R.id.good_comment_btn);
                middleCommentBtn = (LinearLayout) view.findViewById(R.id.middle_comment_btn);
                badCommentBtn = (LinearLayout) view.findViewById(R.id.bad_comment_btn);


                // When a stored record converts, it fills the header; otherwise busInfo does. Both
                // branches fill the same views with the same rules.
                StoreInfo.BusinessUser businessUser = GsonImpl.get().toObject(preferencesUtil.getBusInfo(),StoreInfo.BusinessUser.class);
                if (businessUser==null){
                    storeNameTv.setText(isStringNull(busInfo.getName()) ? "" : busInfo.getName());
                    // Shows the manager phone when set, otherwise the plain phone number.
                    phoneTv.setText(isStringNull(busInfo.getPhoneManager()) ? busInfo.getPhoneNumber() : busInfo.getPhoneManager());
                    ratingbar.setStar(busInfo.getStars_level());
                    storeAddressTv.setText(isStringNull(busInfo.getAddress()) ? "" : busInfo.getAddress());

                    // Each rule matches one combination of set and empty end times, so exactly one
                    // of them sets the text. substring(0,5) keeps the first five characters, e.g.
                    // "11:30:00" becomes "11:30".
                    if ((isStringNull(busInfo.getBreakfastTimeEnd())) && (isStringNull(busInfo.getLunchTimeEnd()))&& (isStringNull(busInfo.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("无");
                    }
                    if ((!isStringNull(busInfo.getBreakfastTimeEnd())) && (!isStringNull(busInfo.getLunchTimeEnd()))&& (!isStringNull(busInfo.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("早餐:" + busInfo.getBreakfastTimeEnd().substring(0,5).toString() + " 午餐:" +  busInfo.getLunchTimeEnd().substring(0,5).toString() + " 晚餐:" + busInfo.getSupperTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(busInfo.getBreakfastTimeEnd())) && (!isStringNull(busInfo.getLunchTimeEnd())) && (!isStringNull(busInfo.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("午餐:" +  busInfo.getLunchTimeEnd().substring(0,5).toString() + " 晚餐:" + busInfo.getSupperTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(busInfo.getLunchTimeEnd())) && (!isStringNull(busInfo.getBreakfastTimeEnd())) && (!isStringNull(busInfo.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("早餐:" + busInfo.getBreakfastTimeEnd().substring(0,5).toString() + " 晚餐:" + busInfo.getSupperTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(busInfo.getSupperTimeEnd())) && (!isStringNull(busInfo.getBreakfastTimeEnd())) && (!isStringNull(busInfo.getLunchTimeEnd()))){
                        store_foodEnd_tv.setText("早餐:" + busInfo.getBreakfastTimeEnd().substring(0,5).toString() + " 午餐:" +  busInfo.getLunchTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(busInfo.getLunchTimeEnd()))&&(isStringNull(busInfo.getSupperTimeEnd()))&&(!isStringNull(busInfo.getBreakfastTimeEnd()))){
                        store_foodEnd_tv.setText("早餐:" +  busInfo.getBreakfastTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(busInfo.getBreakfastTimeEnd()))&&(isStringNull(busInfo.getSupperTimeEnd()))&&(!isStringNull(busInfo.getLunchTimeEnd()))){
                        store_foodEnd_tv.setText("午餐:" +  busInfo.getLunchTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(busInfo.getBreakfastTimeEnd()))&&(isStringNull(busInfo.getLunchTimeEnd()))&&(!isStringNull(busInfo.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("晚餐:" +  busInfo.getSupperTimeEnd().substring(0,5).toString());
                    }
                }else {
                    storeNameTv.setText(isStringNull(businessUser.getName()) ? "" : businessUser.getName());
                    phoneTv.setText(isStringNull(businessUser.getPhoneManager()) ? businessUser.getPhoneNumber() : businessUser.getPhoneManager());
                    ratingbar.setStar(businessUser.getStars_level());
                    storeAddressTv.setText(isStringNull(businessUser.getAddress()) ? "" : businessUser.getAddress());
                    if ((isStringNull(businessUser.getBreakfastTimeEnd())) && (isStringNull(businessUser.getLunchTimeEnd()))&& (isStringNull(businessUser.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("无");
                    }
                    if ((!isStringNull(businessUser.getBreakfastTimeEnd())) && (!isStringNull(businessUser.getLunchTimeEnd()))&& (!isStringNull(businessUser.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("早餐:" + businessUser.getBreakfastTimeEnd().substring(0,5).toString() + " 午餐:" +  businessUser.getLunchTimeEnd().substring(0,5).toString() + " 晚餐:" + businessUser.getSupperTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(businessUser.getBreakfastTimeEnd())) && (!isStringNull(businessUser.getLunchTimeEnd())) && (!isStringNull(businessUser.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("午餐:" +  businessUser.getLunchTimeEnd().substring(0,5).toString() + " 晚餐:" + businessUser.getSupperTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(businessUser.getLunchTimeEnd())) && (!isStringNull(businessUser.getBreakfastTimeEnd())) && (!isStringNull(businessUser.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("早餐:" + businessUser.getBreakfastTimeEnd().substring(0,5).toString() + " 晚餐:" + businessUser.getSupperTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(businessUser.getSupperTimeEnd())) && (!isStringNull(businessUser.getBreakfastTimeEnd())) && (!isStringNull(businessUser.getLunchTimeEnd()))){
                        store_foodEnd_tv.setText("早餐:" + businessUser.getBreakfastTimeEnd().substring(0,5).toString() + " 午餐:" +  businessUser.getLunchTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(businessUser.getLunchTimeEnd()))&&(isStringNull(businessUser.getSupperTimeEnd()))&&(!isStringNull(businessUser.getBreakfastTimeEnd()))){
                        store_foodEnd_tv.setText("早餐:" +  businessUser.getBreakfastTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(businessUser.getBreakfastTimeEnd()))&&(isStringNull(businessUser.getSupperTimeEnd()))&&(!isStringNull(businessUser.getLunchTimeEnd()))){
                        store_foodEnd_tv.setText("午餐:" +  businessUser.getLunchTimeEnd().substring(0,5).toString());
                    }
                    if ((isStringNull(businessUser.getBreakfastTimeEnd()))&&(isStringNull(businessUser.getLunchTimeEnd()))&&(!isStringNull(businessUser.getSupperTimeEnd()))){
                        store_foodEnd_tv.setText("晚餐:" +  businessUser.getSupperTimeEnd().substring(0,5).toString());
                    }
                }

                // The selected filter button is orange and the others green; ALL starts selected,
                // matching the initial level.
                allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);

                // Needs the header buttons found above and wirteComment from the bound layout.
                setOnClickListener();

                if (isStringNull(phoneTv)) {
                    getStoreInfo();
                }
                // The first load is posted 150 ms later instead of run here; the runnable
                // re-checks recyclerView because unbind sets it to null if the view is destroyed
                // in the meantime.
                if (isStringNull(dataList)) {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null) {
                                recyclerView.autoRefresh(true);
                            }
                        }
                    }, 150);
                }
            }
        }catch (Exception e1){

        }

    }

    /**
     * Each filter button whose level is not already selected stores its level, turns itself orange
     * and the rest green, and asks the list to auto-refresh after 150 ms; tapping the selected
     * button does nothing.
     */
    private void setOnClickListener() {
        allCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level != ALL) {
                    level = ALL;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150);
                    } catch (Exception e) {

                    }
                }
            }
        });

        goodCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level != GOOD) {
                    level = GOOD;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150);
                    } catch (Exception e) {
                    }
                }
            }
        });

        middleCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level != MIDDLE) {
                    level = MIDDLE;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);

                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150);
                    } catch (Exception e) {
                    }
                }
            }
        });

        badCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (level != BAD) {
                    level = BAD;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    try {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150);
                    } catch (Exception e) {
                    }
                }
            }
        });

        //写评论
        wirteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("333", "onClick: 点击了写评论");
                PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                // As in the header, the comment screen gets the stored business record when one
                // converts and the argument record otherwise, passed as the busInfo extra.
                StoreInfo.BusinessUser businessUser = GsonImpl.get().toObject(preferencesUtil.getBusInfo(),StoreInfo.BusinessUser.class);
                if (businessUser==null) {
                    Intent intent = new Intent(getContext(),CommentStoreActivity.class);
                    intent.putExtra("busInfo",busInfo);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getContext(),CommentStoreActivity.class);
                    intent.putExtra("busInfo",businessUser);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the business id to the store endpoint; on success it replaces busInfo with the
     * returned record and shows its phone. The id comes from the stored record when present, else
     * from busInfo, e.g. id 42 is sent as businessId "42".
     */
    private void getStoreInfo() {
        String dailySaleUrl = "http://" + BaseActivity.IP + "/businessUser/oneForPhone";
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        StoreInfo.BusinessUser businessUser = GsonImpl.get().toObject(preferencesUtil.getBusInfo(),StoreInfo.BusinessUser.class);
        String businId ;
        if (businessUser==null) {
            businId = ""+busInfo.getId();
        }else {
            businId = ""+businessUser.getId();
        }

        PostRequest request = OkHttpUtils.post(dailySaleUrl)
                .tag(getTag())
                .params("businessId", "" + businId);

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // priorResponse is set when the HTTP client followed a redirect; a 301 or 302
                    // here is treated as an expired login and only shows the dialog, leaving the
                    // body unparsed.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                        }.getType());

                        if (businessInfo == null) {
                            LogUtil.log(getTag(), "dishesInfo null");
                        } else {
                            // Only a result of success updates the record; other results leave
                            // busInfo and the phone text unchanged.
                            if ("success".equals(businessInfo.getResult())) {

                                StoreInfo.BusinessUser businessUser = businessInfo.getBusinesssUser();
                                // After this, later fallbacks to busInfo use the server's record
                                // instead of the argument one.
                                busInfo =businessUser;

                                phoneTv.setText(isStringNull(busInfo.getPhoneManager()) ? busInfo.getPhoneNumber() : busInfo.getPhoneManager());
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * Fetches one page of comments and merges it by state: 0 appends after a pull-down and redraws
     * the whole list, 1 appends after load-more and notifies only the inserted range. The success,
     * error, redirect and network-failure paths end the refresh indicator and show problems in
     * errorTitle.
     */
    private void getData(final int page, final int state) {
        // Clearing first keeps addDataList to this page alone, so the merge below never re-adds an
        // earlier page.
        if (addDataList != null && addDataList.size() > 0) {
            addDataList.clear();
        }
        String dataUrl = "http://" + BaseActivity.IP + "/comment/findForPhone";
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        StoreInfo.BusinessUser businessUser = GsonImpl.get().toObject(preferencesUtil.getBusInfo(),StoreInfo.BusinessUser.class);
        String businIdforcomn ;
        if (businessUser==null) {
            businIdforcomn = ""+busInfo.getId();
        }else {
            businIdforcomn = ""+businessUser.getId();
        }
        PostRequest request = OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("businessId", "" + businIdforcomn)
                .params("userId", "" + userId)
                .params("level", "" + (level < 0 ? "" : level))
                .params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}");

        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                        // Unlike getStoreInfo, the redirect path here also ends the refresh
                        // indicator so the list is not left spinning.
                        recyclerView.onRefreshCompleted();
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        CommentInfo teamInfo;
                        try {
                            teamInfo = gson.fromJson(s, new TypeToken<CommentInfo>() {
                            }.getType());
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            // If the body cannot be parsed, the method ends the refresh indicator
                            // and returns.
                            recyclerView.onRefreshCompleted();
                            return;
                        }
                        // A reply without a comment list is shown as a web error and nothing is
                        // merged.
                        if (teamInfo == null || teamInfo.getCommentList() == null) {
                            recyclerView.onRefreshCompleted();
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.web_error);
                        } else {
                            if ("success".equals(teamInfo.getResult())) {
                                errorTitle.setVisibility(View.GONE);
                                addDataList.addAll(teamInfo.getCommentList());
                                // The server's total replaces maxPage, which bounds the next
                                // load-more.
                                maxPage = teamInfo.getTotalPage();
                                switch (state) {
                                    case 0:
                                        // After a pull-down, dataList was already cleared, so this
                                        // leaves just the new page.
                                        dataList.addAll(addDataList);
                                        recyclerView.onRefreshCompleted();
                                        commentListAdapter.notifyDataSetChanged();
                                        break;

                                    case 1:
                                        // Notifies only the new positions; with 15 items already
                                        // shown and 15 added, items 15 to 29 are inserted.
                                        int start_position = dataList.size();
                                        dataList.addAll(addDataList);
                                        commentListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                        recyclerView.onRefreshCompleted();
                                        break;
                                }
                                // stopProgress is reached only on a successful page.
                                stopProgress();


                                LogUtil.log(getTag(), "页数：" + maxPage);
                            } else if ("error".equals(teamInfo.getResult())) {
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
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // Network failures show the generic error and end the indicator; if the views were
                // already unbound, the resulting exception is only logged.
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
        // Ends any running refresh indicator when the fragment stops; an exception here is logged,
        // and super.onStop still runs.
        try {
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding runs the generated binder's unbind, nulling errorTitle, recyclerView and
        // wirteComment, so callbacks that arrive later find these null.
        ButterKnife.unbind(this);
    }
}
