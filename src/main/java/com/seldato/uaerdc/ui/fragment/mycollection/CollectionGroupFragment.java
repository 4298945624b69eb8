/*
 * Lists the signed-in user's collected group-buy items in a pull-to-refresh list that loads from
 * the server one page at a time. onCreateView binds the views and calls init. init either shows a
 * login message or wires up the adapter, the row actions and the refresh listener. Pull-down
 * clears the rows and loads page 1, and load-more fetches the next page until maxPage is reached.
 * Each response is parsed with Gson into CollectionInfo and copied into dataList. Row actions can
 * open details, remove a collection or fetch the store before purchase. Returning from either
 * started activity triggers another refresh.
 */
package com.seldato.uaerdc.ui.fragment.mycollection;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.BaseFragment;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.CollectionInfo;
import com.seldato.uaerdc.model.bean.GroupInfo;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.adapter.CollectionGroupListAdapter;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.ShowImageActivity;
import com.seldato.uaerdc.ui.activity.shopping.ConfirmGroupActivity;
import com.seldato.uaerdc.ui.activity.shopping.LookGroupActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import space.sye.z.library.RefreshRecyclerView;
import space.sye.z.library.listener.OnBothRefreshListener;
import space.sye.z.library.manager.RecyclerMode;
import space.sye.z.library.manager.RecyclerViewManager;

public class CollectionGroupFragment extends BaseFragment {

    /**
     * The same request code is used for both the detail and the purchase activities, so
     * onActivityResult handles both alike.
     */
    public static final int REQUEST_CODE = 19;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;

    String userId;
    /**
     * Passed to the adapter once in init and afterwards only changed in place; each clear, add or
     * remove is followed by an adapter notify call.
     */
    ArrayList<GroupInfo.GroupBuy> dataList = new ArrayList<>();
    /**
     * Holds only the rows from the latest response. It is cleared before each request and then
     * copied into dataList.
     */
    ArrayList<GroupInfo.GroupBuy> addDataList = new ArrayList<>();
    CollectionGroupListAdapter collectionGroupListAdapter;
    /**
     * 1-based number of the last page requested. maxPage starts at 10 and is replaced by the
     * server's total page count after each successful response.
     */
    int page = 1;
    int maxPage = 10;

    public static CollectionGroupFragment newInstance() {
        CollectionGroupFragment fragment = new CollectionGroupFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);
        // Binding must come before init, which reads errorTitle and recyclerView.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        try {
            errorTitle.setVisibility(View.GONE);
            PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
            userId = preferencesUtil.getUserID();
            // Without a stored user id, the adapter and refresh listener are never set up, so only
            // the login message shows.
            if (isStringNull(userId)) {
                errorTitle.setVisibility(View.VISIBLE);
                errorTitle.setText(R.string.login_again);
            } else {
                collectionGroupListAdapter = new CollectionGroupListAdapter(getActivity(), dataList);
                collectionGroupListAdapter.setOnItemClickListener(new CollectionGroupListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View itemView, final int position) {
                        // The action sheet offers two choices. Index 0 opens the details and index
                        // 1 removes the collection; the switch ignores any other index.
                        new AlertView(null, null, "取消", null,
                                new String[]{"查看详情", "取消收藏"},
                                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int which) {
                                switch (which) {
                                    case 0:
                                        Intent intent = new Intent(getActivity(), LookGroupActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The item is read from dataList when the choice is made,
                                        // using the position reported by the adapter when the row
                                        // was tapped.
                                        bundle.putSerializable("look", dataList.get(position));
                                        intent.putExtras(bundle);
                                        startActivityForResult(intent, REQUEST_CODE);
                                        break;
                                    case 1:
                                        quitCollection(position);
                                        break;
                                }
                            }
                        }).show();
                    }

                    @Override
                    public void onBuy(View itemView, int position) {
                        getStoreInfo(position);
                    }

                    @Override
                    public void onImageClick(View itemView, int position) {
                        Intent intent = new Intent(getActivity(), ShowImageActivity.class);
                        Bundle bundle = new Bundle();
                        // The image address is the server's group folder followed by the item's icon
                        // name.
                        bundle.putSerializable("image", "http://" + BaseActivity.IP + "/group/" + dataList.get(position).getGroupIcon());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                // BOTH mode turns on both the pull-down and the load-more callbacks on the refresh
                // listener.
                RecyclerViewManager.with(collectionGroupListAdapter, new LinearLayoutManager(getActivity()))
                        .setMode(RecyclerMode.BOTH)
                        .setOnBothRefreshListener(new OnBothRefreshListener() {

                            @Override
                            public void onPullDown() {
                                page = 1;
                                // Clearing before the request makes a pull-down replace the rows
                                // instead of adding to them.
                                if(dataList!=null&&dataList.size()>0) {
                                    dataList.clear();
                                    collectionGroupListAdapter.notifyDataSetChanged();
                                }
                                // state 0: reload from the first page
                                getData(page, 0);
                            }

                            @Override
                            public void onLoadMore() {
                                // For example, with maxPage 3 and page 3, no request is sent and
                                // the loading indicator is simply ended.
                                if (page < maxPage) {
                                    page++;
                                    // state 1: append the next page
                                    getData(page, 1);
                                } else {
                                    recyclerView.onRefreshCompleted();
                                }
                            }
                        }).into(recyclerView, getActivity());
                // Asks the list to auto refresh 150 ms later, posted on the view rather than
                // called during view creation.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150);
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * page is the page number to request; state 0 means rows replace the list and state 1 means
     * rows are appended. The page parameter shadows the field of the same name.
     */
    private void getData(final int page, final int state) {
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        LocationInfo locationInfo = preferencesUtil.getCurLoacation();
        // Requests need stored coordinates. If latitude or longitude is missing, a toast is shown,
        // the refresh ends and nothing is sent.
        if (locationInfo == null || isStringNull(locationInfo.getLatitude()) || isStringNull(locationInfo.getLongitude())) {
            showShortToast("请检查网络和是否授予本APP定位权限后,重启APP");
            recyclerView.onRefreshCompleted();
        } else {
            // Clearing here ensures that only this response's rows are copied into dataList.
            if (addDataList != null) {
                addDataList.clear();
            }
            final String dataUrl = "http://" + BaseActivity.IP + "/collect/findForPhone";
            // Type "2", the user id and the stored coordinates go with every list request, and the
            // request is tagged with the fragment's tag.
            PostRequest postRequest = OkHttpUtils.post(dataUrl).tag(getTag()).params("type", "2").params("userId", userId)
                    .params("longitude", locationInfo.getLongitude() + "").params("latitude", locationInfo.getLatitude() + "");
            // Sorting and paging are sent as one text parameter with a fixed page size of 15 in
            // ascending createTime order; page 2 is sent as pageNo:2.
            postRequest.params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}");
            postRequest.execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    try {
                        // A prior 301 or 302 response means a redirect was followed. That is
                        // treated as an expired login, and the body is not parsed.
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            GsonBuilder gb = new GsonBuilder();
                            Gson gson = gb.create();
                            CollectionInfo tempInfo = gson.fromJson(s, new TypeToken<CollectionInfo>() {
                            }.getType());
                            // A null body or a missing collect list only ends the refresh; the
                            // rows and error label stay as they were.
                            if (tempInfo == null || tempInfo.getUserCollects() == null) {
                                recyclerView.onRefreshCompleted();
                            } else {
                                // Result "01" loads the rows, result "02" shows web_error, and any
                                // other result shows other_error.
                                if ("01".equals(tempInfo.getResult())) {
                                    errorTitle.setVisibility(View.GONE);
                                    List<GroupInfo.GroupBuy> groupBuyList = new ArrayList<>();
                                    // Each collect adds one row, its group-buy, in the order the
                                    // server returned them.
                                    for (int i = 0; i < tempInfo.getUserCollects().size(); i++) {
                                        groupBuyList.add(tempInfo.getUserCollects().get(i).getGroupBuy());
                                    }
                                    addDataList.addAll(groupBuyList);
                                    // Updated on every successful page, so load-more stops at the
                                    // server's current page count.
                                    maxPage = tempInfo.getTotalPage();
                                    switch (state) {
                                        case 0:
                                            // A pull-down has already emptied dataList, so after
                                            // this the list holds just the first page, and the
                                            // whole view is refreshed.
                                            dataList.addAll(addDataList);
                                            recyclerView.onRefreshCompleted();
                                            collectionGroupListAdapter.notifyDataSetChanged();
                                            break;
                                        case 1:
                                            // New rows start at the old size. For example, 15
                                            // existing rows plus 15 fetched reports positions 15
                                            // to 29 as inserted.
                                            int start_position = dataList.size();
                                            dataList.addAll(addDataList);
                                            collectionGroupListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
                                            recyclerView.onRefreshCompleted();
                                            break;
                                    }
                                    // Runs for both states after a successful page.
                                    stopProgress();
                                    LogUtil.log(getTag(), "页数：" + maxPage);
                                } else if ("02".equals(tempInfo.getResult())) {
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
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    try {
                        // On a network error the rows already loaded stay, and the label shows the
                        // generic error text.
                        errorTitle.setVisibility(View.VISIBLE);
                        errorTitle.setText(R.string.error);
                        recyclerView.onRefreshCompleted();
                    } catch (Exception e2) {
                        LogUtil.log(getTag(), "出错了");
                    }
                }
            });
        }
    }


    /**
     * Looks up the business behind the tapped group by its businessId. The purchase screen opens
     * only when the result is "success"; any other result, or a null parse, does nothing visible.
     */
    private void getStoreInfo(final int position) {
        showProgress(getTag());
        String dailySaleUrl = "http://" + BaseActivity.IP + "/businessUser/oneForPhone";
        PostRequest postRequest = OkHttpUtils.post(dailySaleUrl).tag(getTag()).params("businessId", dataList.get(position).getBusinessId() + "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The progress indicator stops before parsing, so it ends whatever onResponse then
                // does.
                stopProgress();
                try {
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
                            if ("success".equals(businessInfo.getResult())) {
                                StoreInfo.BusinessUser busInfo = businessInfo.getBusinesssUser();
                                Intent intent = new Intent(getActivity(), ConfirmGroupActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("goup", dataList.get(position));
                                // The purchase screen gets both the group-buy row and the business
                                // user, and its result comes back through onActivityResult.
                                bundle.putSerializable("busInfo", busInfo);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, REQUEST_CODE);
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
                showErrorDialog(null);
            }
        });
    }

    /**
     * Sends userId, type "2" and the row's group id. When the reply passes, the row is removed
     * locally instead of reloading the list.
     */
    private void quitCollection(final int position) {
        showProgress(getTag());
        String collectionUrl = "http://" + BaseActivity.IP + "/collect/deleteForPhone";
        PostRequest postRequest = OkHttpUtils.post(collectionUrl).tag(getTag()).params("userId", userId + "").params("type", "2")
                .params("groupId", dataList.get(position).getId() + "");
        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                    LogUtil.log(getTag(), "----重定向-----");
                    showErrorDialog("登录超时，请重新登录");
                } else {
                    // The row is removed only when showJudgeErrorDialog returns false for the
                    // reply text.
                    if (!showJudgeErrorDialog(s, null, null, null, null)) {
                        showSuccessDialog(getResources().getString(R.string.quit_collecton_success));
                        dataList.remove(position);
                        collectionGroupListAdapter.notifyItemRemoved(position);
                        // Rebinds the rows from the removed position onward, so rows that moved up
                        // are bound again with their new positions.
                        collectionGroupListAdapter.notifyItemRangeChanged(position, dataList.size());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code for REQUEST_CODE reloads the list after the same 150 ms delay. The null
        // check covers a list field already cleared by unbind.
        if (requestCode == REQUEST_CODE) {
            if(recyclerView!=null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.autoRefresh(true);
                    }
                }, 150);
            }
        }
    }

    @Override
    public void onStop() {
        try {
            // Ends any refresh still shown when the fragment stops. A failure here is logged, so
            // super.onStop still runs.
            recyclerView.onRefreshCompleted();
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets errorTitle and recyclerView to null, which is why onActivityResult checks
        // recyclerView first.
        ButterKnife.unbind(this);
    }
}
