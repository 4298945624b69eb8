/*
 * Lists the canteens the logged-in user has joined and lets the user choose a default canteen.
 * onCreate checks the cached user id and sends the user to LoginActivity when it is missing.
 * Otherwise getHallList posts userId and installs a MyshitangAdapter over the returned
 * businessUsers. Tapping an item's set-default button posts that canteen's id to the server. On
 * success the screen broadcasts the new id locally, caches the canteen's BusinessUser as JSON and
 * calls refresh, which runs getHallList again. The adapter and the click handlers share tempList
 * and index it by row position.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.login.LoginActivity;
import com.seldato.uaerdc.ui.activity.news.adapters.MyshitangAdapter;
import com.seldato.uaerdc.ui.activity.news.inter.OnRecyclerItemOnclickListenterAdress;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyShitangActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView back_btn;
    @Bind(R.id.xRecyclerview)
    XRecyclerView xRecyclerview;
    MyshitangAdapter adapter;
    PreferencesUtil preferencesUtil;
    LocationInfo locationInfo;
    /**
     * The canteen last set as default, kept so it can be written to preferences.
     */
    StoreInfo.BusinessUser busInfo;
    /**
     * Rows shown by the adapter; getHallList replaces this reference with the server's list, and
     * the click handlers read the tapped canteen from it by position.
     */
    List<StoreInfo.BusinessUser> tempList = new ArrayList<>();

    String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshitang);
        ButterKnife.bind(this);
        LinearLayoutManager xLinearLayoutManager = new LinearLayoutManager(this);
        xRecyclerview.setLayoutManager(xLinearLayoutManager);
        xRecyclerview.setRefreshProgressStyle(9);
        xRecyclerview.setLoadingMoreProgressStyle(9);
        xRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Clears the list the current adapter shows and notifies it, so the rows disappear
                // until getHallList's reply installs a new adapter; refreshComplete runs before
                // that reply arrives.
                tempList.clear();
                getHallList();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                xRecyclerview.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // No paging here: load-more ends at once.
                xRecyclerview.loadMoreComplete();

            }
        });
        // A null or empty user id sends the user to the login screen, and this screen closes
        // without requesting any data.
        preferencesUtil = new PreferencesUtil(this);
        userId = preferencesUtil.getUserID();
        if (userId == null || userId.isEmpty()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            getHallList();
        }
    }


    /**
     * 获取餐厅列表数据
     */
    private void getHallList() {
        String dataUrl = "http://" + IP + "/department/findForPhone";
        // IP is inherited; the request is tagged with the activity's tag and sends userId as a
        // form parameter.
        OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // If the final response followed a 301 or 302 redirect, the session is
                            // treated as expired, and an error dialog asks the user to log in
                            // again instead of parsing the body.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(MyShitangActivity.this.getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();// 创建GsonBuilder对象
                                Gson gson = gb.create();// 创建Gson对象
                                // A plain Gson instance parses the body; a body that fails to
                                // parse or yields no object ends in the catch below with
                                // other_error.
                                StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                                }.getType());
                                // The result field decides the outcome: "success" shows the list,
                                // "error" shows a web error toast, and anything else shows a
                                // generic error toast.
                                if ("success".equals(tempInfo.getResult())) {
                                    tempList = tempInfo.getbusinessUsers();
                                    // An empty or missing list only shows the not-joined toast,
                                    // and no new adapter is set.
                                    if (tempList == null || tempList.size() == 0) {
                                        showShortToast("您还没有加入食堂");
                                    } else {

                                        // A new adapter is built on each successful load and bound
                                        // to the list just received.
                                        adapter = new MyshitangAdapter(MyShitangActivity.this, tempList);
                                        xRecyclerview.setAdapter(adapter);
                                        adapter.setOnRecyclerItemOnclickListenter(new OnRecyclerItemOnclickListenterAdress() {
                                            @Override
                                            public void onItemPupClickListenter(int position, View view) {
                                            }

                                            @Override
                                            public void onClickListenter(final int position, final TextView text) {
                                                // Only the set-default label sends a request; the
                                                // cancel-label branch below does nothing.
                                                if (text.getText().equals("设为默认")) {
                                                    //在服务器上更新默认食堂
                                                    String defaldultshitang = "http://" + IP + "/department/updateDefaultBusId";
                                                    RequestParams params = new RequestParams(defaldultshitang);
                                                    params.addBodyParameter("userId", "" + userId);
                                                    // Sends the tapped row's businessId as this user's
                                                    // new default canteen.
                                                    params.addBodyParameter("defaultBusinessId", "" + tempList.get(position).getBusinessId());
                                                    x.http().post(params, new Callback.CommonCallback<String>() {

                                                        @Override
                                                        public void onSuccess(String result) {
                                                            String sucess = null;
                                                            try {
                                                                // The reply is read as JSON and its result field
                                                                // taken; if parsing fails, sucess stays null and the
                                                                // busy toast is shown.
                                                                sucess = new JSONObject(result).getString("result");
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            if ("success".equals(sucess)) {
                                                                showShortToast("设置默认食堂成功");
                                                                // setBackground with a drawable needs API 16, so on
                                                                // older devices the button keeps its look and label,
                                                                // while the broadcast and the cache update still
                                                                // run.
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                                    text.setBackground(getResources().getDrawable(R.drawable.yuanjiaokuangorange));
                                                                    text.setText("当前显示");
                                                                }
                                                                //默认成功后发送广播通知默认食堂已更改
                                                                Intent intent = new Intent("android.intent.action.IsDefaultbuss");
                                                                intent.putExtra("bussid", "" + tempList.get(position).getBusinessId());
                                                                LocalBroadcastManager.getInstance(MyShitangActivity.this).sendBroadcast(intent);
                                                                // AdressActivity parses this cached canteen JSON to
                                                                // get the businessId for its address request, so
                                                                // this write changes which canteen's addresses that
                                                                // screen loads.
                                                                busInfo = tempList.get(position).getBusUser();
                                                                //保存默认食堂信息到缓存
                                                                preferencesUtil.setBusInfo(GsonImpl.get().toJson(busInfo));
                                                                // refresh runs the pull-to-refresh listener, which
                                                                // reloads the list from the server.
                                                                xRecyclerview.refresh();
                                                            } else {
                                                                showShortToast("系统繁忙，请稍后再试");
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(Throwable ex, boolean isOnCallback) {

                                                        }

                                                        @Override
                                                        public void onCancelled(Callback.CancelledException cex) {

                                                        }

                                                        @Override
                                                        public void onFinished() {

                                                        }
                                                    });
                                                } else if (text.getText().equals("取消默认")) {
                                                }
                                            }

                                            @Override
                                            public void onItemdateClickListenter(int position, View view) {

                                            }

                                        });
                                    }

                                } else if ("error".equals(tempInfo.getResult())) {
                                    showShortToast(R.string.web_error);
                                } else {
                                    showShortToast(R.string.other_error);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the reply, parsing included, is logged
                            // and reported as other_error.
                            LogUtil.log(MyShitangActivity.this.getTag(), e);
                            showShortToast(R.string.other_error);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Transport failures show a generic error toast and leave the list
                        // unchanged.
                        showShortToast(R.string.error);
                    }
                });
    }


    /**
     * Bound through the debounced listener that the generated view binder sets; the back button
     * closes the screen.
     */
    @OnClick({R.id.back_btn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
