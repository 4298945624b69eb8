/*
 * Shows the address list of the chosen canteen and lets the user mark one address as the default
 * or clear it. initData reads the cached canteen and user ids from PreferencesUtil. Czdz then
 * posts to the address endpoint, and its reply fills list and installs a fresh DzsetingAdapter.
 * Tapping an item's button posts to the user address endpoint. On a "01" reply the screen updates
 * addressId, rewrites the cached user info and calls refresh, which runs Czdz again through the
 * pull-to-refresh listener. The intent extra, the adapter and these callbacks all share addressId,
 * where 0 means no default.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.adapters.DzsetingAdapter;
import com.seldato.uaerdc.ui.activity.news.beans.Dzinfo;
import com.seldato.uaerdc.ui.activity.news.inter.OnRecyclerItemOnclickListenterAdress;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AdressActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView back_btn;
    @Bind(R.id.xRecyclerview)
    XRecyclerView xRecyclerview;
    /**
     * busId is the canteen id sent as businessId, and bussinfo holds the cached JSON that it is
     * parsed from.
     */
    String busId,bussinfo;
    StoreInfo.BusinessUser businessUserb = null;
    PreferencesUtil preferencesUtil = new PreferencesUtil(this);
    String userId;
    /**
     * Backing list given to each new DzsetingAdapter; Czdz clears and refills it on every
     * non-empty reply, and onRefresh clears it before reloading.
     */
    List<Dzinfo.ListBean> list = new ArrayList<>();
    DzsetingAdapter adapter;
    /**
     * Id of the current default address; 0 means none, which matches the default of the addressid
     * extra.
     */
    int  addressId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress);
        // Must run after setContentView so that back_btn and xRecyclerview exist before they are
        // configured below.
        ButterKnife.bind(this);
        LinearLayoutManager xLinearLayoutManager = new LinearLayoutManager(this);
        xRecyclerview.setLayoutManager(xLinearLayoutManager);
        xRecyclerview.setRefreshProgressStyle(9);
        xRecyclerview.setLoadingMoreProgressStyle(9);
        // Loads data before the refresh listener is attached; the request is asynchronous, so its
        // reply arrives after the listener is set.
        initData();
        xRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and the adapter notified at once, so the rows disappear
                // until Czdz's reply builds a new adapter; refreshComplete also runs before that
                // reply and only stops the spinner.
                list.clear();
                Czdz();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                xRecyclerview.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // No paging here: load-more is ended at once so the footer stops spinning.
                xRecyclerview.loadMoreComplete();

            }
        });
    }

    private void initData() {
        try {
            // Reads the canteen the user picked, which MyShitangActivity stores as JSON when a
            // default canteen is set.
            bussinfo = preferencesUtil.getBusInfo();//获取保存的食堂信息
            businessUserb = GsonImpl.get().toObject(bussinfo, StoreInfo.BusinessUser.class);
            // If no canteen was cached, businessUserb may be null and getId then throws; the catch
            // below shows the re-login toast and closes the screen.
            busId = String.valueOf(businessUserb.getId());
            userId = preferencesUtil.getUserID();
            // The extra defaults to 0, so a missing extra and an explicit 0 both mean no default
            // address, and addressId keeps its field default of 0.
            if (getIntent().getIntExtra("addressid",0)==0){
            showShortToast("您还没有设置默认地址");

            }else {
                addressId =getIntent().getIntExtra("addressid",0);
            }

            // Only a non-empty canteen id leads to the address request; otherwise the user gets a
            // re-login hint and the screen closes.
            if (isStringNull(busId)) {
                showShortToast(R.string.login_again);
                finish();
            } else {
                Czdz();
            }

        } catch (Exception e) {
            showShortToast(R.string.login_again);
            finish();
        }

    }

    private void Czdz() {
        // IP is inherited, not declared here; this endpoint returns the canteen's addresses for
        // the posted businessId.
        String xcDz = "http://" + IP + "/department/getAddress";
        RequestParams params = new RequestParams(xcDz);
        params.addBodyParameter("businessId", "" + busId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("111", "onSuccess: result====" + result);
                // A null or empty reply is ignored, and the current list and adapter stay in
                // place.
                if (result != null && !result.equals("") ) {
                    if (result.equals("sucess")){
                        list.clear();
                    }
                        // The reply is parsed as Dzinfo and its list is copied into list. A new
                        // adapter is created each time so it gets the current userId and
                        // addressId. For example, after a default is set, addressId already holds
                        // the new id when refresh reaches this point.
                        final Dzinfo addresses = GsonImpl.get().toObject(result, Dzinfo.class);
                         list.clear();
                         list.addAll(addresses.getList());
                         adapter = new DzsetingAdapter(AdressActivity.this, list,userId,addressId);
                        xRecyclerview.setAdapter(adapter);
                        // Only onClickListenter reacts to taps; the other two callbacks are empty.
                        adapter.setOnRecyclerItemOnclickListenter(new OnRecyclerItemOnclickListenterAdress() {
                            @Override
                            public void onItemPupClickListenter(int position, View view) {
                            }

                            @Override
                            public void onClickListenter(final int position,final TextView text) {
                                // The button's current label picks the action. The set-default
                                // label posts type 0 and the cancel label posts type 1 to the same
                                // endpoint, and each sends userId with the tapped row's address
                                // and id.
                                if (text.getText().equals("设为默认")) {
                                    //设置默认地址
                                String xcDz ="http://" + IP + "/user/updateAddressForPhone";
                                RequestParams   params = new RequestParams(xcDz);
                                params.addBodyParameter("userId", ""+userId);
                                params.addBodyParameter("address", list.get(position).getAddress());
                                params.addBodyParameter("addressId",""+list.get(position).getId());
                                params.addBodyParameter("type", "0");//是设置默认还是取消默认
                                x.http().post(params, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Log.e("111", "onSuccess: result====" + result);
                                        if (result != null && !result.equals("")) {
                                            // The endpoint reports success as "01". Any other
                                            // non-empty reply shows the busy toast, and a null or
                                            // empty reply shows nothing.
                                            if (result.equals("01")) {
                                                Toast.makeText(AdressActivity.this, "设置默认地址成功", Toast.LENGTH_SHORT).show();
                                                // setBackground with a drawable needs API 16, so on
                                                // older devices the button look, the label and the
                                                // item's MoRen flag are not changed here; the
                                                // refresh below still reloads from the server.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                    text.setBackground(getResources().getDrawable(R.drawable.yuanjiaokuangorange));
                                                    text.setText("取消默认");
                                                    addresses.getList().get(position).setMoRen(true);
                                                }
                                                // addressId is updated before refresh so that the
                                                // adapter built by the reloaded Czdz gets the new
                                                // default id.
                                                addressId=list.get(position).getId();
                                                xRecyclerview.refresh();
                                                //修改从缓存读取的用户地址信息
                                                GetUserInfo.User userInfo=GsonImpl.get().toObject(preferencesUtil.getUserInfo(), GetUserInfo.User.class);
                                                if (userInfo != null) {
                                                    userInfo.setAddress(addresses.getList().get(position).getAddress());
                                                    userInfo.setAddressId(addresses.getList().get(position).getId());
                                                    preferencesUtil.setUserInfo(GsonImpl.get().toJson(userInfo));
                                                }
                                            } else {
                                                Toast.makeText(AdressActivity.this, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                                            }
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

                            }else if (text.getText().equals("取消默认")){
                                    //取消默认地址
                                    String xcDz ="http://" + IP + "/user/updateAddressForPhone";
                                    RequestParams   params = new RequestParams(xcDz);
                                    params.addBodyParameter("userId", ""+userId);
                                    params.addBodyParameter("address", list.get(position).getAddress());
                                    params.addBodyParameter("addressId",""+list.get(position).getId());
                                    params.addBodyParameter("type", "1");//是设置默认还是取消默认
                                    x.http().post(params, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            Log.e("111", "onSuccess: result====" + result);
                                            if (result != null && !result.equals("")) {
                                                if (result.equals("01")) {
                                                    Toast.makeText(AdressActivity.this, "取消默认地址成功", Toast.LENGTH_SHORT).show();
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                                        text.setBackground(getResources().getDrawable(R.drawable.yuanjiaokuanggreen));
                                                        text.setText("设为默认");
                                                        addresses.getList().get(position).setMoRen(false);
                                                    }
                                                    // Set back to 0, the same value used when no default
                                                    // address was passed in.
                                                    addressId=0;
                                                    xRecyclerview.refresh();
                                                    //清空从缓存读取的用户地址信息
                                                    GetUserInfo.User userInfo=GsonImpl.get().toObject(preferencesUtil.getUserInfo(), GetUserInfo.User.class);
                                                    if (userInfo != null) {
                                                        // Clears the cached address to an empty string and
                                                        // id 0 so that it matches addressId.
                                                        userInfo.setAddress("");
                                                        userInfo.setAddressId(0);
                                                        preferencesUtil.setUserInfo(GsonImpl.get().toJson(userInfo));
                                                    }
                                                } else {
                                                    Toast.makeText(AdressActivity.this, "系统繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {
                                            // A network failure on the cancel request only shows a
                                            // toast; the button, addressId and cache stay as they
                                            // were.
                                            Toast.makeText(AdressActivity.this, "网络有问题", Toast.LENGTH_SHORT).show();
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

                            @Override
                            public void onItemdateClickListenter(int position, View view) {
                            }
                        });
                    }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // When the address request fails, the current list and adapter are kept and only a
                // toast is shown.
                showShortToast("网络有问题");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Called through the debounced click listener that the generated view binder sets; only the
     * back button is bound, and it closes the screen.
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
