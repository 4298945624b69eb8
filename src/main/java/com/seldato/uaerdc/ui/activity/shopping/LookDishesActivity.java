/*
 * Shows one dish passed in under the "look" extra and pages through its comments in a
 * pull-to-refresh list. initData reads the dish and builds the adapter over dataList. It adds a
 * square image header and a details header, fills in name, price, sold count and description, then
 * requests page 1. Pull-down resets page and clears dataList; load-more increments page until
 * maxPage. getData posts to the comment endpoint, and its callback moves each page from
 * addDataList into dataList, updates maxPage and ends the refresh indicator. finish sets result
 * 545.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.Info;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.CommentInfo;
import com.seldato.uaerdc.model.bean.DishesInfo;
import com.seldato.uaerdc.support.adapter.CommentListAdapter;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.ui.activity.ShowImageActivity;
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

public class LookDishesActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    /**
     * The adapter is handed this list, and every update changes it in place and then notifies the
     * adapter rather than assigning a new list.
     */
    ArrayList<CommentInfo.Comment> dataList=new ArrayList<>();
    /**
     * Holds only the page from the latest response; it is cleared at the start of each getData
     * call, so its size is that page's count for the range insert.
     */
    ArrayList<CommentInfo.Comment> addDataList=new ArrayList<>();
    TextView titleTv,newPriceTv,saleNumberTv,contentTv;
    CommentListAdapter commentListAdapter;
    String userId;
    /**
     * maxPage starts at 10 and is replaced by totalPage after each successful response; with
     * totalPage 3, pages 1 to 3 load and a fourth load-more only ends the refresh.
     */
    int page=1,maxPage=10;
    DishesInfo.Menus dataInfo;
    ImageView zoomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_dishes);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        Intent intent;
        Bundle bundle;
        intent = getIntent();
        bundle = intent.getExtras();
        // Without a dish under "look" the screen shows a toast and closes.
        if (bundle.getSerializable("look")==null){
            showShortToast(R.string.info_transmission_fail);
            finish();
        }else {
            // Any exception during setup, such as a wrong type under "look", is logged, shown as a
            // toast and closes the screen.
            try {
                dataInfo = (DishesInfo.Menus) bundle.getSerializable("look");
                commentListAdapter = new CommentListAdapter(LookDishesActivity.this, dataList);
                // Only image taps act; plain and long item clicks do nothing.
                commentListAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {

                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }

                    @Override
                    public void onImageClick(String image_path, Info info) {
                        LogUtil.log(getTag(), "图片点击");
                        // A non-null path opens the full-screen viewer under key "image";
                        // otherwise a toast says there is nothing to preview.
                        if (image_path != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("image", image_path);
                            openActivity(ShowImageActivity.class, bundle);

                        } else {
                            Toast.makeText(LookDishesActivity.this, "没有图片可预览", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Both headers are inflated with no parent, so their XML layout params are
                // dropped, which is why zoomView is given explicit params below.
                zoomView = (ImageView) LayoutInflater.from(LookDishesActivity.this).inflate(R.layout.other_only_image, null, false);
                View cv = LayoutInflater.from(LookDishesActivity.this).inflate(R.layout.scroll_look_dishes, null, false);

                // Headers appear in the order added, image above details, and BOTH mode turns on
                // pull-down and load-more.
                RecyclerViewManager.with(commentListAdapter, new LinearLayoutManager(this))
                        .addHeaderView(zoomView)
                        .addHeaderView(cv)
                        .setMode(RecyclerMode.BOTH)
                        .setOnBothRefreshListener(new OnBothRefreshListener() {
                            @Override
                            public void onPullDown() {
                                // Resetting page and clearing the list before requesting with
                                // state 0 makes the appended result a full replacement.
                                page=1;
                                if (dataList!=null&&dataList.size()>0){
                                    dataList.clear();
                                }
                                getData(page,0);
                            }

                            @Override
                            public void onLoadMore() {
                                // Once page reaches maxPage no request is made; the refresh is
                                // just ended so the indicator stops.
                                if (page<maxPage){
                                    page++;
                                    getData(page,1);
                                }else {
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        })
                        .into(recyclerView, this);

                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                int mScreenHeight = metric.heightPixels;
                int mScreenWidth = metric.widthPixels;
                // square header image sized to the screen width
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth,  mScreenWidth);
                zoomView.setLayoutParams(layoutParams);

                // With an icon name the header loads the server's menu image and a tap opens it
                // full screen; with none the header is hidden.
                if (!isStringNull(dataInfo.getMenuIcon())) {
                    ShowImageUtil.showImage(this, "http://" + BaseActivity.IP + "/menu/" + dataInfo.getMenuIcon(), zoomView);
                    zoomView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(LookDishesActivity.this, ShowImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("image","http://" + BaseActivity.IP + "/menu/" + dataInfo.getMenuIcon());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }else {
                    zoomView.setVisibility(View.GONE);
                }
                titleTv = (TextView) cv.findViewById(R.id.title_tv);
                newPriceTv = (TextView) cv.findViewById(R.id.new_price_tv);
                saleNumberTv = (TextView) cv.findViewById(R.id.sale_number_tv);
                contentTv = (TextView) cv.findViewById(R.id.content_tv);

                titleTv.setText(dataInfo.getName());
                // The price gets a yen sign and the sold count a label.
                newPriceTv.setText("¥" + dataInfo.getPrice());
                saleNumberTv.setText("已售数量：" + dataInfo.getCount());

                // A null or empty description becomes empty text.
                contentTv.setText(isStringNull(dataInfo.getInfo())?"":dataInfo.getInfo());

                // The first load uses page 1 with state 0 into the still-empty list.
                getData(page, 0);
            }catch (Exception e){
                LogUtil.log(getTag(),e);
                showShortToast("数据异常");
                finish();
            }
        }
    }

    /**
     * state 0 replaces the list after a refresh, state 1 appends a loaded page.
     */
    private void getData(final int page, final int state) {
        // Cleared here rather than in the callback, so a page is never counted twice.
        if (addDataList!=null&&addDataList.size()>0){
            addDataList.clear();
        }
        // The request sends the dish id as text plus a JSON-like map asking for the given page, 15
        // per page, newest first by createTime.
        String dataUrl = "http://"+BaseActivity.IP+"/comment/findForPhone";
        PostRequest postRequest = OkHttpUtils
                .post(dataUrl)
                .tag(getTag()).params("menuId", dataInfo.getId()+"").
                        params("map","{order:\"desc\",orderBy:\"createTime\",pageNo:"+page+",pageSize:15}");

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // a redirect means the session has expired
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                        recyclerView.onRefreshCompleted();
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        CommentInfo teamInfo;
                        try {
                            // A body that fails to parse leaves the lists untouched, ends the
                            // refresh and returns.
                            teamInfo = gson.fromJson(s, new TypeToken<CommentInfo>() {}.getType());
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            commentListAdapter.notifyDataSetChanged();
                            recyclerView.onRefreshCompleted();
                        return;
                        }
                        // Comments are taken only when the list is present and the result is
                        // "success"; otherwise the lists stay as they are and only the refresh
                        // ends.
                        if (teamInfo != null && teamInfo.getCommentList() != null) {
                                if ("success".equals(teamInfo.getResult())) {
                                    addDataList.addAll(teamInfo.getCommentList());
                                    maxPage=teamInfo.getTotalPage();
                                    switch (state) {
                                        case 0:
                                            // For state 0 the list was cleared by pull-down or is
                                            // still empty on first load, so appending yields just
                                            // this page.
                                            dataList.addAll(addDataList);
                                            commentListAdapter.notifyDataSetChanged();
                                            recyclerView.onRefreshCompleted();
                                            break;
                                        case 1:
                                            // Only the newly added range is notified. If 15
                                            // comments are already shown and 15 more arrive,
                                            // positions 15 through 29 are inserted (the headers'
                                            // wrapper adds their offset).
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            commentListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    // The progress view is stopped only after a successful page.
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                } else {
                                    commentListAdapter.notifyDataSetChanged();
                                    recyclerView.onRefreshCompleted();
                                }
                            } else {
                                commentListAdapter.notifyDataSetChanged();
                                recyclerView.onRefreshCompleted();
                            }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response still ends the refresh.
                    recyclerView.onRefreshCompleted();
            }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // On a network error the list keeps its contents and the refresh indicator stops.
                try {
                    commentListAdapter.notifyDataSetChanged();
                    recyclerView.onRefreshCompleted();
                }catch (Exception e1){
                    LogUtil.log(getTag(),"出错了");
                }
            }

        });
    }

    @Override
    public void finish() {
        // Every exit, including the back button and the setup-failure paths, returns result code
        // 545 to the caller.
        setResult(545);
        super.finish();
    }

    /**
     * Reached through the back button's debounced listener; it simply closes the screen via the
     * finish above.
     */
    @OnClick(R.id.back_btn)
    public void onClick() {
        finish();
    }
}
