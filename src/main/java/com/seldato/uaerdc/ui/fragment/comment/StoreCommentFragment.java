/*
 * Shows a paged list of comments for one business, passed in through the fragment arguments, with
 * a header of four filter buttons for all, good, middle and bad comments. newInstance stores the
 * business, onCreate reads it back, and onCreateView binds the views before init builds the
 * adapter, the header and a list with pull-down and load-more listeners. Pull-down resets to page
 * 1 and empties dataList, and load-more advances the page up to maxPage; both call getData.
 * getData posts the business id, the current level and the page to the server, then appends the
 * returned page to dataList or shows an error text. The fields dataList, page, maxPage and level
 * are shared by the listeners and the response callback.
 */
package com.seldato.uaerdc.ui.fragment.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.seldato.uaerdc.ui.activity.ShowImageActivity;
import com.seldato.uaerdc.ui.activity.mycomment.CommentStoreActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

public class StoreCommentFragment extends BaseFragment {
    /**
     * Level codes sent to the server. ALL (-1) is never sent as a number; getData sends an empty
     * level for it.
     */
    private static final int BAD = 0;
    private static final int MIDDLE = 1;
    private static final int GOOD = 2;
    private static final int ALL = -1;
    @Bind(R.id.error_title)TextView errorTitle;
    @Bind(R.id.recyclerView)RefreshRecyclerView recyclerView;
    /**
     * Business whose comments are listed, read from the "bus_info" argument. When it is null, init
     * shows an error and builds no list.
     */
    StoreInfo.BusinessUser busInfo;
    @Bind(R.id.write_comment_btn) View writeComment;
    CommentListAdapter commentListAdapter;
    /**
     * Backing list handed to the adapter itself, so rows change only through this list plus a
     * notify call.
     */
    ArrayList<CommentInfo.Comment> dataList = new ArrayList<>();
    /**
     * Holds only the page from the latest response; getData empties it before each request.
     */
    ArrayList<CommentInfo.Comment> addDataList = new ArrayList<>();
    /**
     * One-based page number of the last requested page.
     */
    int page = 1;
    /**
     * Upper bound for load-more. It starts at 10 and is replaced by the server's total page count
     * after each successful response.
     */
    int maxPage = 10;
    /**
     * Current filter level; it starts at ALL, matching the orange highlight init gives the all
     * button.
     */
    int level = ALL;
    LinearLayout allCommentBtn;
    LinearLayout goodCommentBtn;
    LinearLayout middleCommentBtn;
    LinearLayout badCommentBtn;
    String userId;

    public StoreCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the business under the "bus_info" key as a Serializable, the same key onCreate reads.
     */
    public static StoreCommentFragment newInstance(StoreInfo.BusinessUser businessUser) {
        StoreCommentFragment fragment = new StoreCommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("bus_info",businessUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments busInfo stays null, and init then shows the transmission error instead
        // of the list.
        if (getArguments() != null) {
            busInfo = (StoreInfo.BusinessUser) getArguments().getSerializable("bus_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_store_detail, container, false);
        // Binding must come before init, because init reads errorTitle and recyclerView.
        ButterKnife.bind(this,view);
        init();
        return view;
    }

    /**
     * Builds the adapter, header, list listeners and filter buttons, then schedules the first
     * refresh. Any exception thrown during setup is caught here, and the view is returned as built
     * so far.
     */
    private void init(){
        try{
            // Without a business there is no id to query, so only the error text is shown.
            if (busInfo == null){
                errorTitle.setVisibility(View.VISIBLE);
                errorTitle.setText(R.string.info_transmission_fail);
            }else{
                PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                userId = preferencesUtil.getUserID();
                // A missing user id shows the login message, but setup still continues below.
                if (isStringNull(userId)){
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.login_again);
                }
                //初始化列表
                commentListAdapter = new CommentListAdapter(getActivity(),dataList);
                // Only the image callback acts; plain and long item clicks do nothing.
                commentListAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View itemView, int position) {

                    }

                    @Override
                    public void onLongClick(View itemView, int position) {

                    }

                    @Override
                    public void onImageClick(String image_path, Info info) {
                        // Opens the image screen with the clicked path under the "image" key.
                        LogUtil.log(StoreCommentFragment.this.getTag(),"图片点击");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image",image_path);
                        openActivity(ShowImageActivity.class,bundle);
                    }
                });
                // The header is inflated without a parent and holds the four filter buttons, which
                // are looked up only after it is created.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_comment_head,null,false);
                // BOTH mode enables pull-down and load-more, so both listener methods below can be
                // called.
                RecyclerViewManager.with(commentListAdapter,new LinearLayoutManager(getActivity()))
                        .addHeaderView(view)
                        .setMode(RecyclerMode.BOTH)
                        .setOnBothRefreshListener(new OnBothRefreshListener() {
                            @Override
                            public void onPullDown() {
                                // Pull-down always starts again from page 1. The old rows are
                                // cleared and the adapter notified before the request, so stale
                                // comments vanish at once.
                                page = 1;
                                if (dataList != null && dataList.size()>0){
                                    dataList.clear();
                                    commentListAdapter.notifyDataSetChanged();
                                }
                                // State 0 tells getData to append into the already emptied list
                                // and notify the whole data set.
                                getData(page,0);
                            }

                            @Override
                            public void onLoadMore() {
                                // Example: with maxPage 3, load-more requests pages 2 and 3; after
                                // that it only ends the indicator.
                                if (page < maxPage){
                                    page++;
                                    // State 1 tells getData to notify only the inserted range.
                                    getData(page,1);
                                }else {
                                    recyclerView.onRefreshCompleted();
                                }

                            }
                        }).into(recyclerView,getActivity());
                allCommentBtn = (LinearLayout) view.findViewById(R.id.all_comment_btn);
                goodCommentBtn = (LinearLayout) view.findViewById(R.id.good_comment_btn);
                middleCommentBtn = (LinearLayout) view.findViewById(R.id.middle_comment_btn);
                badCommentBtn = (LinearLayout) view.findViewById(R.id.bad_comment_btn);
                // Orange marks the active filter and green the others; this matches the starting
                // level of ALL.
                allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                //设置监听
                setOnClickListener();
                // The first refresh is posted 150 ms later. The runnable checks for null because
                // unbind clears recyclerView if the view is destroyed in the meantime.
                if (isStringNull(dataList)){
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recyclerView != null){
                                recyclerView.autoRefresh(true);
                            }
                        }
                    },150);
                }

            }
        }catch(Exception e){

        }
    }
    /**
     * Wires the four filter buttons and the write-comment button. Each filter button acts only
     * when its level differs from the current one: it sets level, turns itself orange and the
     * other three green, and requests an automatic refresh after 150 ms. Clicking the active
     * filter does nothing.
     */
    private void setOnClickListener(){
        allCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to unfiltered comments, which getData sends as an empty level.
                if (level != ALL){
                    level = ALL;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    try{
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // recyclerView may have been set to null by unbind during the 150
                                // ms delay.
                                if (recyclerView != null){
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        }, 150);
                    }catch (Exception e){

                    }

                }
            }
        });
        goodCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects level 2, which getData sends as "2".
                if (level != GOOD){
                    level = GOOD;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    try{
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null){
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        },150);
                    }catch (Exception e){

                    }
                }
            }
        });
        middleCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects level 1.
                if (level != MIDDLE){
                    level = MIDDLE;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    try{
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null){
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        },150);
                    }catch (Exception e){

                    }
                }
            }
        });
        badCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects level 0.
                if (level != BAD){
                    level = BAD;
                    allCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    goodCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    middleCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_green);
                    badCommentBtn.setBackgroundResource(R.drawable.selector_btn_simple_circle_orange);
                    try{
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null){
                                    recyclerView.autoRefresh(true);
                                }
                            }
                        },150);
                    }catch (Exception e){

                    }
                }
            }
        });
        // Opens the comment-writing screen with the business under the "busInfo" extra.
        writeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommentStoreActivity.class);
                intent.putExtra("busInfo",busInfo);
                startActivity(intent);
            }
        });
    }
    /**
     * Requests one page of comments for busInfo at the current level. The state decides how the
     * result is merged: 0 appends to the cleared list with a full notify, and 1 appends with a
     * range insert. All response paths end the refresh indicator, and error paths also show
     * errorTitle.
     */
    private void getData(int page,final int state){
        // addDataList must hold only this response's page, because it is both what gets appended
        // and the inserted count.
        if (addDataList != null && addDataList.size()>0){
            addDataList.clear();
        }
        // The host comes from BaseActivity.IP.
        String dataUrl = "http://" + BaseActivity.IP + "/comment/findForPhone";
        // The level is empty for ALL (-1), and otherwise its digits, for example "2" for GOOD. The
        // map text asks for 15 comments per page, sorted by createTime in descending order, at the
        // given page number.
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("businessId",""+busInfo.getId())
                .params("level",level<0?"":""+level)
                .params("map","{order:\"desc\",orderBy:\"createTime\",pageNo:"+page+",pageSize:15}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // A 301 or 302 before the final response is treated as an expired
                            // login. A dialog is shown, the indicator ends, and the body is
                            // ignored.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)){
                                //重定向
                                LogUtil.log(getTag(),"----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                                recyclerView.onRefreshCompleted();
                            }else{
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                CommentInfo teamInfo;
                                try{
                                    // A body Gson cannot parse is logged, the indicator ended and
                                    // the rest of the response ignored.
                                    teamInfo = gson.fromJson(s,new TypeToken<CommentInfo>(){}.getType());
                                }catch(Exception e){
                                    LogUtil.log(getTag(),e);
                                    recyclerView.onRefreshCompleted();
                                    return;
                                }
                                // A missing body object or comment list is reported as a web
                                // error.
                                if (teamInfo != null && teamInfo.getCommentList() != null){
                                    // The result text picks one of three branches: "success" loads
                                    // the data, "error" shows the web error, and anything else
                                    // shows the other error.
                                    if ("success".equals(teamInfo.getResult())) {
                                        errorTitle.setVisibility(View.GONE);
                                        addDataList.addAll(teamInfo.getCommentList());
                                        // From now on onLoadMore stops at the server's total page
                                        // count.
                                        maxPage = teamInfo.getTotalPage();
                                        int start_position;
                                        switch (state){
                                            // After a pull-down, dataList was already emptied, so
                                            // this fills it with the first page and redraws
                                            // everything.
                                            case 0:
                                                dataList.addAll(addDataList);
                                                recyclerView.onRefreshCompleted();
                                                commentListAdapter.notifyDataSetChanged();
                                                break;
                                            case 1:
                                                // start_position is the size before appending. For
                                                // example, 15 items plus a 15-item page inserts
                                                // positions 15 to 29.
                                                start_position = dataList.size();
                                                dataList.addAll(addDataList);
                                                commentListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                                recyclerView.onRefreshCompleted();
                                                break;
                                            default:
                                                break;
                                        }
                                        // Ends any progress shown elsewhere by the base class, and
                                        // only after a successful merge.
                                        stopProgress();
                                        LogUtil.log(getTag(),"页数："+maxPage);
                                    }else if ("error".equals(teamInfo.getResult())){
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.web_error);
                                        recyclerView.onRefreshCompleted();
                                    }else{
                                        errorTitle.setVisibility(View.VISIBLE);
                                        errorTitle.setText(R.string.other_error);
                                        recyclerView.onRefreshCompleted();
                                    }
                                }else{
                                    recyclerView.onRefreshCompleted();
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                }
                            }
                        }catch(Exception e){

                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // errorTitle and recyclerView are null if the view was unbound before the
                        // failure arrived; the exception that follows is caught and logged.
                        try {
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            recyclerView.onRefreshCompleted();
                        }catch (Exception e1){
                            LogUtil.log(getTag(),"出错了");
                        }
                    }
                });
    }

    @Override
    public void onStop() {
        try {
            // Ends any running refresh indicator when the fragment stops. A failure here, such as
            // views that are already unbound, is logged.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(),e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound fields, so the null checks in the delayed runnables and callbacks
        // apply from here on.
        ButterKnife.unbind(this);
    }
}
