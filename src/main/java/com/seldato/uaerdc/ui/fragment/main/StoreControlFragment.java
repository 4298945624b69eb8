/*
 * Shows the user's account screen inside a fragment. On view creation the widgets are bound, and
 * init fills them from stored preferences; when a user id is stored, it fetches fresh data from
 * the server's /user endpoints. The fields userId, name, iconUrl, tempIntegral, vouchered and
 * addressId hold the last successful fetch, so init can refill a rebuilt view from them instead of
 * requesting again. onClick opens other activities or starts name and avatar updates. An avatar
 * change is a chain of calls: picker result, then upLoadImage, updateImage and finally
 * getUserInfo. Every request is tagged with getTag() so onStop can cancel them, and a 301 or 302
 * before the final response is reported as an expired login.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.BaseFragment;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.GlideImageLoader;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.utils.ShowImageUtil;
import com.seldato.uaerdc.support.utils.StringReplaceUtil;
import com.seldato.uaerdc.support.widget.UpdateUserNameDialog;
import com.seldato.uaerdc.ui.activity.integralstore.IntegralStoreActivity;
import com.seldato.uaerdc.ui.activity.login.LoginActivity;
import com.seldato.uaerdc.ui.activity.mycollection.ShowMyCollectionActivity;
import com.seldato.uaerdc.ui.activity.myintegral.ShowMyIntegralActivity;
import com.seldato.uaerdc.ui.activity.myintegral.ShowMyVoucheredActivity;
import com.seldato.uaerdc.ui.activity.mymessage.ShowMyMessageActivity;
import com.seldato.uaerdc.ui.activity.myorder.ShowTwoCodeActivity;
import com.seldato.uaerdc.ui.activity.myservice.ShowMyServiceActivity;
import com.seldato.uaerdc.ui.activity.mysetting.SettingActivity;
import com.seldato.uaerdc.ui.activity.mysignin.ShowMySignInActivity;
import com.seldato.uaerdc.ui.activity.news.AdressActivity;
import com.seldato.uaerdc.ui.activity.news.MyBillActivity;
import com.seldato.uaerdc.ui.activity.news.MyOrder;
import com.seldato.uaerdc.ui.activity.news.MyShitangActivity;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.pay.PayManagerActivity;
import com.seldato.uaerdc.ui.activity.shopping.PersonInfoActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的
 */

public class StoreControlFragment extends BaseFragment {

    /**
     * Pull-to-refresh wrapper; the handler that init installs on it reloads user info.
     */
    @Bind(R.id.refresh_head_frame)
    PtrClassicFrameLayout refreshHeadFrame;
    /**
     * Passed to the refresh check so a pull counts only when this scroll view is at its top.
     */
    @Bind(R.id.content)
    ScrollView contentSv;
    @Bind(R.id.user_head)
    ImageView userHead;
    @Bind(R.id.login_tv)
    TextView loginTv;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.my_vouchered_number_tv)
    TextView myVoucheredNumberTv;
    @Bind(R.id.my_numerical_number_tv)
    TextView myNumericalNumberTv;
    @Bind(R.id.sign_btn)
    RelativeLayout signBtn;
    @Bind(R.id.my_order_btn)
    RelativeLayout myOrderBtn;
    @Bind(R.id.my_save_btn)
    RelativeLayout mySaveBtn;
    @Bind(R.id.my_numerical_btn)
    RelativeLayout myNumericalBtn;
    @Bind(R.id.my_address_btn)
    RelativeLayout myAddressBtn;
    @Bind(R.id.my_message_btn)
    RelativeLayout myMessageBtn;
    @Bind(R.id.my_service_btn)
    RelativeLayout myServiceBtn;
    @Bind(R.id.my_setting_btn)
    RelativeLayout mySettingBtn;
    @Bind(R.id.myAccount_Order)
    RelativeLayout myAccount_Order;
    /**
     * A single banner reused for a missing location and for request errors; most paths set it to
     * GONE before deciding whether to show it.
     */
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.notionLayout)
    RelativeLayout notionLayout;
    @Bind(R.id.adressLayout)
    RelativeLayout adressLayout;
    @Bind(R.id.OrderYUE)
    TextView OrderYUE;
    /**
     * Tag for android.util.Log calls only; LogUtil calls use getTag() instead.
     */
    String TAG = "111";
    @Bind(R.id.TwoCodeImage)
    ImageView TwoCodeImage;
    @Bind(R.id.myAccount_shitang)
    RelativeLayout myAccount_shitang;
    @Bind(R.id.payLayout)
    RelativeLayout payLayout;

    //----------------------------------------------------------
    LocationInfo locationInfo;
    /**
     * The library's shared instance, configured in init each time a location is available.
     */
    ImagePicker imagePicker;
    /**
     * Re-read from preferences in init, onResume and the login-sensitive click cases before use.
     * The logged-out state is wherever isStringNull(userId) holds.
     */
    String userId;
    String iconUrl;
    /**
     * Set only by a successful getUserInfo. While it is non-null, init refills the labels from
     * these fields without a request.
     */
    String name;
    /**
     * Also handed to IntegralStoreActivity under the key "integral".
     */
    int tempIntegral;
    int vouchered;
    /**
     * Passed to AdressActivity as "addressid"; it stays 0 until the first successful fetch.
     */
    int addressId;
    //是否是启动app或者重新登陆以后的第一次获取个人信息
    boolean isGetInfoFirst = true;
    //----------------------------------------------------------

    public static StoreControlFragment newInstance(LocationInfo locationInfo) {
        // Puts the location under "locationInfo" for onCreate to read back. Arguments set this way
        // are kept when the system recreates the fragment.
        StoreControlFragment fragment = new StoreControlFragment();
        Bundle args = new Bundle();
        args.putSerializable("locationInfo", locationInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created without newInstance. locationInfo then
        // stays null until init finds a complete one in preferences or setLocationInfo supplies
        // one.
        if (getArguments() != null) {
            locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_store_control, container, false);
        // Must precede init, which writes to the bound widgets.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    /**
     * Runs on every view creation, and again from onActivityResult for any result that is not an
     * image pick.
     */
    private void init() {
        PreferencesUtil preferences = new PreferencesUtil(getActivity());
        // The stored user JSON is parsed so the last known balance shows at once, before any
        // network reply; with nothing stored, the label shows 0.
        GetUserInfo.User userInfo = GsonImpl.get().toObject(preferences.getUserInfo(), GetUserInfo.User.class);
        if (userInfo!= null) {
            OrderYUE.setText("余额：￥"+userInfo.getTotalAsset());
            Log.e(TAG, "init: 余额=="+ CommonUtil.showPrice(Float.valueOf(userInfo.getTotalAsset())));
        } else {
            OrderYUE.setText("余额：￥"+0);
        }
        // A stored location replaces the argument only when address, longitude and latitude are
        // all present. Otherwise the one from newInstance is kept, which may be null.
        LocationInfo tempLocation = preferences.getCurLoacation();
        if (tempLocation != null
                && !isStringNull(tempLocation.getAddress())
                && !isStringNull(tempLocation.getLongitude())
                && !isStringNull(tempLocation.getLatitude())) {
            locationInfo = tempLocation;
        }
        errorTitle.setVisibility(View.GONE);
        // Without a location, none of the user, picker or refresh setup below runs.
        // refreshHeadFrame then has no PtrHandler from this code, and the user labels are not
        // updated.
        if (locationInfo == null) {
            errorTitle.setVisibility(View.VISIBLE);
            errorTitle.setText(R.string.location_fail);
        } else {
            errorTitle.setVisibility(View.GONE);
            PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
            userId = preferencesUtil.getUserID();
            // Logged out: the header shows the login prompt, the default avatar and the app name.
            if (isStringNull(userId)) {
                loginTv.setText(R.string.click_login);
                userHead.setImageResource(R.mipmap.ic_user_head);
                nameTv.setText(R.string.app_name);
            } else {
                loginTv.setText(R.string.quit_login);
                // name is empty on the first init of this instance, so that init requests info. A
                // rebuilt view reuses the cached fields instead.
                if (isStringNull(name)) {
                    getUserInfo();
                } else {
                    nameTv.setText(name);
                    myNumericalNumberTv.setText("积分数：" + tempIntegral);
                    myVoucheredNumberTv.setText("优惠券数：" + vouchered);
                    ShowImageUtil.showUserCircleImage(getActivity(), "http://" + BaseActivity.IP + "/user/" + iconUrl, userHead);
                }
            }

            //选择图片的---------------------------
            imagePicker = ImagePicker.getInstance();
            // These settings stay on the shared picker instance: a single selection and a
            // rectangular crop frame.
            imagePicker.setImageLoader(new GlideImageLoader());
            imagePicker.setMultiMode(false);
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);
            Integer tempWith = 280;
            Integer tempHigh = 280;
            // The crop frame is 280 dp converted to pixels for this screen; at density 3.0 that is
            // 280 × 3 = 840 px per side. The saved output is fixed at 800 × 800 regardless.
            tempWith = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tempWith, getResources().getDisplayMetrics());
            tempHigh = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tempHigh, getResources().getDisplayMetrics());
            imagePicker.setFocusWidth(tempWith);
            imagePicker.setFocusHeight(tempHigh);
            imagePicker.setOutPutX(800);
            imagePicker.setOutPutY(800);

            // Keys the header's last-update time to this fragment's class.
            refreshHeadFrame.setLastUpdateTimeRelateObject(this);
            refreshHeadFrame.setPtrHandler(new PtrHandler() {
                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    // A pull refreshes only when contentSv cannot scroll further up; otherwise it
                    // scrolls the content.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, contentSv, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    try {
                        // When logged out, the refresh is completed at once so the header does not
                        // stay in its refreshing state.
                        if (!isStringNull(userId)) {
                            getUserInfo();
                        } else {
                            refreshHeadFrame.refreshComplete();
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // On a first visit with a stored login, autoRefresh is posted 150 ms later on the
            // view, and the handler above then calls getUserInfo. isGetInfoFirst turns false only
            // after a successful fetch, so a failed first fetch lets the next init try again.
            try {
                //登录状态下首次进入时延迟自动刷新
                if (!isStringNull(userId) && isGetInfoFirst) {
                    refreshHeadFrame.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshHeadFrame.autoRefresh(true);
                        }
                    }, 150);

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * One handler for all listed ids, branching on view.getId(). The login-sensitive cases re-read
     * userId from preferences, so they test the stored value rather than the cached field.
     */
    @OnClick({R.id.name_tv, R.id.sign_btn, R.id.payLayout,R.id.user_head, R.id.login_tv, R.id.TwoCodeImage, R.id.my_vouchered_number_tv, R.id.my_numerical_number_tv, R.id.my_order_btn,R.id.myAccount_Order,R.id.myAccount_shitang,R.id.adressLayout,R.id.notionLayout, R.id.my_save_btn, R.id.my_numerical_btn, R.id.my_address_btn, R.id.my_message_btn, R.id.my_service_btn, R.id.my_setting_btn})
    public void onClick(View view) {
        PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
        switch (view.getId()) {
            case R.id.name_tv:
                userId = preferencesUtil.getUserID();
                if (isStringNull(userId)) {
                    showShortToast("登录后再试");
                } else {
                    // The dialog only collects the new name; updateUserName sends it and schedules
                    // a refresh on success.
                    UpdateUserNameDialog updateUserNameDialog = new UpdateUserNameDialog(getActivity());
                    updateUserNameDialog.setOnSubmitListener(new UpdateUserNameDialog.OnSubmitListener() {
                        @Override
                        public void onSubmitListener(String name) {
                            updateUserName(name);
                        }
                    });
                    updateUserNameDialog.show();

                }
                break;
            case R.id.sign_btn:
                // Sign-in needs a location, passed under "location" with request code 543. When
                // that activity returns, onActivityResult reruns init and fetches info, because
                // the result code is not the picker's.
                if (locationInfo == null) {
                    errorTitle.setVisibility(View.VISIBLE);
                    errorTitle.setText(R.string.location_fail);
                    showErrorDialog("请开启定位设置后，重新打开APP");
                } else {
                    errorTitle.setVisibility(View.GONE);
                    Intent intent = new Intent(getActivity(), ShowMySignInActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("location", locationInfo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 543);
                }
                break;
            case R.id.payLayout:
                //我的钱包
                openActivity(PayManagerActivity.class);
                break;
            case R.id.user_head:
                userId = preferencesUtil.getUserID();
                if (isStringNull(userId)) {
                    showShortToast("登录后再试");
                } else {
                    // position > -1 means a button from the others array was chosen, while the
                    // cancel button reports -1. Only confirm opens the picker, with request code
                    // 100, which onActivityResult matches.
                    new AlertView("提示", "您想要修改头像吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position > -1) {
                                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                                startActivityForResult(intent, 100);
                            }
                        }
                    }).setCancelable(true).show();
                }
                break;
            case R.id.login_tv:
                userId = preferencesUtil.getUserID();
                // Logged out: the text acts as a login link, and the host activity is finished so
                // it is not kept behind LoginActivity.
                if (isStringNull(userId)) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    new AlertView("提示", "您确定要退出登录吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position > -1) {
                                // Logout writes an empty user id, the same logged-out marker that
                                // quitLogin uses.
                                new PreferencesUtil(getActivity()).setUserId("");
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                showSuccessDialog(getResources().getString(R.string.quit_success));
                            }
                        }
                    }).setCancelable(true).show();

                }
                break;
            case R.id.TwoCodeImage:
                //我的二维码
                openActivity(ShowTwoCodeActivity.class);
                break;
            case R.id.my_vouchered_number_tv:
                //我的优惠券
                openActivity(ShowMyVoucheredActivity.class);
                break;
            case R.id.my_numerical_number_tv:
                //我的积分
                openActivity(ShowMyIntegralActivity.class);
                break;
            case R.id.my_order_btn:
                //我的订单
                openActivity(MyOrder.class);
                break;
            case R.id.myAccount_Order:
                //我的账单
                openActivity(MyBillActivity.class);
                break;

            case R.id.myAccount_shitang:
                //我的食堂
                openActivity(MyShitangActivity.class);
                break;
            case R.id.adressLayout:
                //我的地址
                Intent adress = new Intent(getActivity(), AdressActivity.class);
                // addressId is 0 here if no fetch has succeeded yet.
                adress.putExtra("addressid", addressId);
                startActivity(adress);
                break;
            case R.id.notionLayout:
                //我的消息
                openActivity(ShowMyMessageActivity.class);
                break;
            case R.id.my_save_btn:
                //我的收藏
                openActivity(ShowMyCollectionActivity.class);
                break;
            case R.id.my_numerical_btn:
                //积分兑换
                Intent inten = new Intent(getActivity(), IntegralStoreActivity.class);
                Bundle bundle = new Bundle();
                // The current points go over under "integral". Request code 45 comes back through
                // the non-picker branch of onActivityResult, which refreshes user info.
                bundle.putInt("integral", tempIntegral);
                inten.putExtras(bundle);
                startActivityForResult(inten, 45);

                break;
            case R.id.my_address_btn:
                //收货地址
                openActivity(PersonInfoActivity.class);
                break;
            case R.id.my_message_btn:
                //我的消息
                openActivity(ShowMyMessageActivity.class);
                break;
            case R.id.my_service_btn:
                //我的服务
                openActivity(ShowMyServiceActivity.class);
                break;
            case R.id.my_setting_btn:
                //设置
                openActivity(SettingActivity.class);
                break;

            default:
                break;
        }
    }


    /**
     * 退出登录的操作
     */
    private void quitLogin() {
        // Logs out locally only: it clears the stored id and resets the three header widgets,
        // without navigating anywhere. getUserInfo calls it when the server rejects the user.
        new PreferencesUtil(getActivity()).setUserId("");
        loginTv.setText(R.string.click_login);
        userHead.setImageResource(R.mipmap.ic_user_head);
        nameTv.setText(R.string.app_name);
    }

    /**
     * 获取登录成功后的用户的信息
     */
    private void getUserInfo() {
        // Posts userId to findForPhone; the tag lets onStop cancel the request.
        String getUserInfoUrl = "http://" + BaseActivity.IP + "/user/findForPhone";
        OkHttpUtils.post(getUserInfoUrl)
                .tag(getTag())
                .params("userId", userId)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            // The header is closed first on every response, so an exception
                            // further down cannot leave it spinning.
                            refreshHeadFrame.refreshComplete();
                            // A 301 or 302 before the final response is reported as an expired
                            // login, and the body is not parsed.
                            if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                                LogUtil.log(getTag(), "----重定向-----");
                                showErrorDialog("登录超时，请重新登录");
                            } else {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                Type type = new TypeToken<GetUserInfo>() {
                                }.getType();
                                GetUserInfo tempInfo = gson.fromJson(s, type);
                                // Result "01" is success. It fills every cached field, updates the
                                // widgets, and writes the icon, name and full user JSON back to
                                // preferences so the next init can show the balance without a
                                // request.
                                if ("01".equals(tempInfo.getResult())) {
                                    // Stops init from scheduling the first-visit auto refresh
                                    // again.
                                    isGetInfoFirst = false;
                                    addressId =  tempInfo.getUser().getAddressId();
                                    iconUrl = tempInfo.getUser().getUserIcon();
                                    ShowImageUtil.showUserCircleImage(getActivity(), "http://" + BaseActivity.IP + "/user/" + iconUrl, userHead);
                                    vouchered = tempInfo.getUser().getUserCouponNumber();
                                    tempIntegral = tempInfo.getUser().getTotalIntergral();
                                    // A blank user name falls back to the phone number passed
                                    // through userNameReplaceWithStar.
                                    name = isStringNull(tempInfo.getUser().getUserName()) ? StringReplaceUtil.userNameReplaceWithStar(tempInfo.getUser().getPhone()) : tempInfo.getUser().getUserName();
                                    nameTv.setText(name);
                                    myNumericalNumberTv.setText("积分数：" + tempIntegral);
                                    myVoucheredNumberTv.setText("优惠券数：" + vouchered);
                                    OrderYUE.setText("余额：￥"+tempInfo.getUser().getTotalAsset());
                                    Log.e(TAG, "onResponse: OrderYUE.setText"+"余额"+tempInfo.getUser().getTotalAsset());
                                    PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
                                    preferencesUtil.saveUserHead(iconUrl);
                                    // Saves the server's raw userName, not the fallback, so a
                                    // blank name stays blank in preferences.
                                    preferencesUtil.saveUserName(tempInfo.getUser().getUserName());
                                    preferencesUtil.setUserInfo(GsonImpl.get().toJson(tempInfo.getUser()));

                                    refreshHeadFrame.refreshComplete();
                                } else if ("0301".equals(tempInfo.getResult())) {
                                    // Result "0301" shows web_error, and any other result shows
                                    // other_error; both then log out locally.
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.web_error);
                                    quitLogin();
                                } else {
                                    errorTitle.setVisibility(View.VISIBLE);
                                    errorTitle.setText(R.string.other_error);
                                    quitLogin();
                                }
                            }
                        } catch (Exception e) {
                            // Any exception here, including one from a body that is not the
                            // expected JSON, is only logged, and the cached user data stays as it
                            // was.
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // Network failure shows R.string.error. The stored login is cleared only
                        // when a response object arrived, not when the request got none.
                        super.onError(isFromCache, call, response, e);
                        try {
                            refreshHeadFrame.refreshComplete();
                            errorTitle.setVisibility(View.VISIBLE);
                            errorTitle.setText(R.string.error);
                            if (response != null) {
                                quitLogin();
                            }
                        } catch (Exception e2) {
                        }
                    }
                });
    }


    /**
     * 更新优惠券和积分的值
     */
    private void getInVou() {
        // Same request as getUserInfo, but it refreshes only the points and coupon counts. It does
        // not touch the refresh header, does not log out on a bad result, and does not override
        // onError.
        String getUserInfoUrl = "http://" + BaseActivity.IP + "/user/findForPhone";
        OkHttpUtils.post(getUserInfoUrl)
                .tag(getTag())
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
                                Type type = new TypeToken<GetUserInfo>() {
                                }.getType();
                                GetUserInfo tempInfo = gson.fromJson(s, type);
                                if ("01".equals(tempInfo.getResult())) {
                                    tempIntegral = tempInfo.getUser().getTotalIntergral();
                                    vouchered = tempInfo.getUser().getUserCouponNumber();
                                    myNumericalNumberTv.setText("积分数：" + tempIntegral);
                                    myVoucheredNumberTv.setText("优惠券数：" + vouchered);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }
                });
    }

    /**
     * 更新名字的操作
     */
    private void updateUserName(String name) {
        // type "2" with userName selects a name update, whereas updateImage sends type "1" with
        // userIcon.
        showProgress(getTag());
        String uploadUrl = "http://" + BaseActivity.IP + "/user/updateForPhone";
        OkHttpUtils.post(uploadUrl)
                .tag(getTag())
                .params("userName", name)
                .params("userId", userId)
                .params("type", "2")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            // The success path runs only when showJudgeErrorDialog returns false.
                            // It then schedules an auto refresh, whose fetch brings the new name
                            // into nameTv.
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showSuccessDialog("修改成功");
                                try {
                                    refreshHeadFrame.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshHeadFrame.autoRefresh(true);
                                        }
                                    }, 150);
                                } catch (Exception e) {
                                }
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


    /**
     * 上传头像
     */
    private void upLoadImage(String path) {
        // Sends the picked file as the multipart field userImage. The reply body is used as the
        // stored icon path itself, not parsed as JSON.
        showProgress(getTag());
        String uploadUrl = "http://" + BaseActivity.IP + "/user/uploadForPhone";
        OkHttpUtils.post(uploadUrl)
                .tag(getTag())
                .params("userImage", new File(path))
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            // The error codes arrive as the whole body, so s is compared against
                            // them directly.
                            if ("0301".equals(s) || "02".equals(s)) {
                                showWebErrorDialog(null);
                            } else {
                                // A body of 250 or more characters is not treated as a path. For
                                // example, a 20-character path goes on to updateImage, while a
                                // 300-character page shows an error instead.
                                if (s.length() < 250) {
                                    updateImage(s);
                                } else {
                                    showOtherErrorDialog(null);
                                }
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

    /**
     * 更新后台的头像数据库
     */
    private void updateImage(String icon) {
        // Second step of an avatar change: records the uploaded path as the user's icon, using
        // type "1".
        String uploadUrl = "http://" + BaseActivity.IP + "/user/updateForPhone";
        OkHttpUtils.post(uploadUrl)
                .tag(getTag())
                .params("userIcon", icon)
                .params("userId", userId)
                .params("type", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                            LogUtil.log(getTag(), "----重定向-----");
                            showErrorDialog("登录超时，请重新登录");
                        } else {
                            if (!showJudgeErrorDialog(s, null, null, null, null)) {
                                showSuccessDialog("修改成功");
                                // On success the info is fetched at once, and again through
                                // autoRefresh after 1000 ms. Both land in getUserInfo's success
                                // branch, which reloads the avatar from iconUrl.
                                getUserInfo();
                                try {
                                    refreshHeadFrame.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshHeadFrame.autoRefresh(true);
                                        }
                                    }, 1000);
                                } catch (Exception e) {
                                }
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


    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * Lets the host supply a location later. It only hides the banner and does not rerun init, so
     * the setup skipped for a null location stays skipped until init runs again. errorTitle must
     * be bound, so call it only while the view exists.
     */
    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
        errorTitle.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the login state each time the fragment is shown. When logged in, only points
        // and coupons are refreshed, via getInVou; the other labels keep their current values.
        try {
            errorTitle.setVisibility(View.GONE);
            if (locationInfo == null) {
                errorTitle.setVisibility(View.VISIBLE);
                errorTitle.setText(R.string.location_fail);
            } else {
                errorTitle.setVisibility(View.GONE);
            }
            PreferencesUtil preferencesUtil = new PreferencesUtil(getActivity());
            userId = preferencesUtil.getUserID();
            if (isStringNull(userId)) {
                loginTv.setText(R.string.click_login);
                userHead.setImageResource(R.mipmap.ic_user_head);
                nameTv.setText(R.string.app_name);
            } else if (!isStringNull(userId)) {
                loginTv.setText(R.string.quit_login);
                getInVou();
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult() : ?????");
        LogUtil.log(getTag(), "---------------- onActivityResult ---------------------");
        try {
            // The picker answers with RESULT_CODE_ITEMS. For request code 100, the first image is
            // shown at once from its local path and then uploaded; multi mode is off, so index 0
            // is the single pick.
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//选择图片返回
                if (data != null && requestCode == 100) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    ShowImageUtil.showUserCircleImage(getContext(), images.get(0).path, userHead);
                    upLoadImage(images.get(0).path);
                } else {
                    showShortToast("没有获取到选择的头像，请重试");
                }
            } else {
                //重新初始化并获取用户信息
                init();
                // Every other result, such as from sign-in or the points exchange, reruns init and
                // then fetches info when logged in.
                if (!isStringNull(userId)) {
                    getUserInfo();
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }


    @Override
    public void onStop() {
        try {
            // Closes the header and cancels the requests tagged with getTag(), which every request
            // in this fragment uses.
            refreshHeadFrame.refreshComplete();
            //取消网络请求
            OkHttpUtils.getInstance().cancelTag(getTag());
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the binder's unbind, so every bound widget field is null from here on.
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        // Starts a refresh on every start. The handler from init then fetches info when logged in,
        // or completes at once otherwise.
        refreshHeadFrame.autoRefresh(true);
        super.onStart();
    }
}
