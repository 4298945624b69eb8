/*
 * Lists the addresses the logged-in business can choose from and returns the chosen one to the
 * screen that opened it. On creation it binds the views, sets up the recycler, reads the stored
 * business info and, when an id is present, posts it to the address endpoint. Each successful
 * response is parsed into the shared list and a new adapter is attached; tapping a row sets the
 * result with that row's address text and id, then finishes. Pull-to-refresh clears the list and
 * repeats the request; load-more only ends the loading state.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.adapters.CxdzAdapter;
import com.seldato.uaerdc.ui.activity.news.beans.Dzinfo;
import com.seldato.uaerdc.ui.activity.news.inter.OnRecyclerItemOnclickListenter;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SeclectFoodadress extends BaseActivity {
    /**
     * Shared by the adapter and the click handler; rows are looked up by adapter position, so it
     * must match what the adapter shows.
     */
    List<Dzinfo.ListBean> list = new ArrayList<>();
    /**
     * Replaced by a new instance on every successful response and null until the first one, which
     * the refresh handler checks for.
     */
    CxdzAdapter adapter;
    @Bind(R.id.xRecyclerview)
    XRecyclerView xRecyclerview;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydsc);
        // Must follow setContentView so the bound ids exist in the inflated layout; the view
        // fields stay null before this call.
        ButterKnife.bind(this);
        LinearLayoutManager xLinearLayoutManager = new LinearLayoutManager(this);
        xRecyclerview.setLayoutManager(xLinearLayoutManager);
        xRecyclerview.setRefreshProgressStyle(9);//设置下拉刷新样式
        xRecyclerview.setLoadingMoreProgressStyle(9);//设置上拉样式
        // Runs before the listeners are set; even if initData calls finish, the setup below still
        // executes.
        initData();
        xRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                list.clear();
                // The request is asynchronous, so the list is refilled and a new adapter attached
                // later, when onSuccess runs.
                loadAddresses();
                if (adapter != null) adapter.notifyDataSetChanged();
                xRecyclerview.refreshComplete();
            }
            @Override
            public void onLoadMore() {
                // No paging exists, so load-more only stops its progress indicator.
                xRecyclerview.loadMoreComplete();
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Bind(R.id.back_btn)
    ImageView back_btn;

    StoreInfo.BusinessUser businessUserb = null;
    String bussinfo;
    String busId;

    /**
     * 获取可选地址
     */
    private void initData() {
        try {
            // Business info is stored as JSON in preferences; if it is missing or unparsable,
            // parsing or getId throws and the catch below asks the user to log in again.
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            bussinfo=preferencesUtil.getBusInfo();
            businessUserb = GsonImpl.get().toObject(bussinfo, StoreInfo.BusinessUser.class);
            busId = String.valueOf(businessUserb.getId());
            if (isStringNull(busId)) {
                showShortToast(R.string.login_again);
                finish();
            } else {
                loadAddresses();
            }
        } catch (Exception e) {
            showShortToast(R.string.login_again);
            finish();
        }

    }

    private void loadAddresses() {
        // The host comes from the inherited IP field; the business id is sent as a form body
        // parameter.
        String xcDz="http://" + IP + "/department/getAddress";
        final RequestParams params = new RequestParams(xcDz);
        params.addBodyParameter("businessId",""+busId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("111", "onSuccess: result===="+result );
                // A null or empty body is ignored, leaving the current list and adapter unchanged.
                if (result!=null&&!result.equals("")){

                    if(result.equals("sucess")){
                        list.clear();
                    }
                    Dzinfo addresses = GsonImpl.get().toObject(result,Dzinfo.class);

                    // Rows are appended rather than replacing the list, so a fresh list relies on
                    // a prior clear, as onRefresh does.
                    list.addAll(addresses.getList());

                    adapter=new CxdzAdapter(SeclectFoodadress.this,list);
                    xRecyclerview.setAdapter(adapter);

                    adapter.setOnRecyclerItemOnclickListenter(new OnRecyclerItemOnclickListenter() {
                        @Override
                        public void onClickListenter(int position) {
                          // The position indexes the shared list directly, e.g. tapping the third
                          // row reads list.get(2).
                          String adresss=  list.get(position).getAddress();
                           int adressID=list.get(position).getId();
                            Intent intint=new Intent(SeclectFoodadress.this,ConfirmOrderActivity.class);
                            intint.putExtra("adress",adresss);
                            intint.putExtra("adressid",adressID);
                            // The intent is not used to start anything; it only carries the
                            // address and id extras back under the YDSCADRESS result code.
                            setResult(ConfirmOrderActivity.YDSCADRESS,intint);
                            finish();
                        }
                    });

                }}

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure only shows a toast; the list and adapter keep their previous contents.
                showShortToast("网络有问题");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
