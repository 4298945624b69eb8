/*
 * Hosts the app's four main tabs in a ViewPager driven by an AlphaIndicator, and runs the same
 * setup on launch and whenever a new intent arrives. init resolves a location through a fallback
 * chain, builds the fragment list once, picks the starting tab, then fires network calls for the
 * saved user and, when a push_busId extra is present, for a store. Results come back through
 * StringCallback instances: a successful store lookup opens SelectDishesActivity, and user info is
 * cached in preferences. curItem follows page selection, and the back key needs two presses within
 * two seconds to close the screen.
 */
package com.seldato.uaerdc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.bigkoo.alertview.AlertView;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.listener.AlphaIndicator;
import com.seldato.uaerdc.support.update.MyCPCheckUpdateCallbacklogin;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.HomeHallFragment;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.shopping.SelectDishesActivity;
import com.seldato.uaerdc.ui.fragment.main.HomeFragment;
import com.seldato.uaerdc.ui.fragment.main.NearbyFragmenttest;
import com.seldato.uaerdc.ui.fragment.main.StoreControlFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 主页面，四个分页为fragment
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.alphaIndicator)
    AlphaIndicator alphaIndicator;

    /**
     * Built on the first init and reused after that; the entries map to tabs 0 to 3 in the order
     * they are added.
     */
    List<Fragment> fragments;
    HomeFragment homeFragment; // 首页Fragment
    HomeHallFragment homeHallFragment;

    NearbyFragmenttest nearbyFragmenttest;
    StoreControlFragment storeControlFragment; // 店铺管理Fragment
    AlertView alterDialog = null; // 弹出错误提示框

    /**
     * Static, so the pending-exit flag is shared by every MainActivity instance; the first back
     * press sets it and a timer clears it.
     */
    private static boolean isExit = false;
    /**
     * Tab that init selects; onPageSelected updates it, so a later init reopens the last selected
     * tab unless the yao extra forces tab 3.
     */
    int curItem = 0;
    LocationInfo locationInfo; // 传递过来的位置信息
    StoreInfo.BusinessUser busInfo;
    /**
     * Store returned by the last successful getStoreInfo, forwarded to SelectDishesActivity.
     */
    StoreInfo.BusinessUser tempBusInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before init, which dereferences viewPager and alphaIndicator; they stay null
        // until bound.
        ButterKnife.bind(this);

        BDAutoUpdateSDK.cpUpdateCheck(this,
                new MyCPCheckUpdateCallbacklogin(this));
        // Null marks a first launch, so init reads the push extra from getIntent() instead of the
        // argument.
        init(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that init's getIntent() calls see the new extras, such as
        // locationInfo and yao.
        setIntent(intent);

        init(intent);

    }

    /**
     * 入口初始化
     *
     * @param intent
     */
    private void init(Intent intent) {
        // Any exception during setup is caught at the end and only logged, so a failure part way
        // leaves the later steps, such as the network calls, unrun.
        try {
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            // First step of the fallback chain is a location passed in the intent; one missing
            // address, latitude or longitude counts as absent, so an extra with an empty address
            // falls through to the saved choice.
            locationInfo = (LocationInfo) getIntent().getSerializableExtra("locationInfo");
            // 校验是否有传递过来的位置
            if ((locationInfo == null || isStringNull(locationInfo.getAddress())
                    || isStringNull(locationInfo.getLatitude()) || isStringNull(locationInfo.getLongitude()))) {
                // 无传递过来的位置信息,则查找SP中存储的选择过的位置
                locationInfo = preferencesUtil.getLoacation();
            }

            if (locationInfo == null || isStringNull(locationInfo.getAddress())
                    || isStringNull(locationInfo.getLatitude()) || isStringNull(locationInfo.getLongitude())) {
                // 未选择过的位置,则查找SP中存储的当前位置
                locationInfo = preferencesUtil.getCurLoacation();
            }

            // Last resort is a fixed location, saved through both preference setters before use.
            if (locationInfo == null || isStringNull(locationInfo.getAddress())
                    || isStringNull(locationInfo.getLatitude()) || isStringNull(locationInfo.getLongitude())) {
                // 使用固定的默认位置
                LocationInfo location = new LocationInfo("杭州", "120.167924", "30.191313");
                preferencesUtil.setCurLocation(location);
                preferencesUtil.setLocation(location);
                locationInfo = location;
            }

            // Guarded so onNewIntent reuses the existing fragments; they keep the location from
            // their first creation even if a new intent carries another one.
            if (fragments == null || fragments.size() == 0) {
                homeFragment = HomeFragment.newInstance(locationInfo);
                homeHallFragment = HomeHallFragment.newInstance(locationInfo, busInfo);
                nearbyFragmenttest = NearbyFragmenttest.newInstance(locationInfo, busInfo);
                Log.e("111", "init: MainActivity中传递到发现NearbyFragmenttest页面 busInfo:--:" + busInfo);
                storeControlFragment = StoreControlFragment.newInstance(locationInfo);
                fragments = new ArrayList<>();
                fragments.add(homeFragment);
                fragments.add(homeHallFragment);
                fragments.add(nearbyFragmenttest);
                fragments.add(storeControlFragment);
            }

            viewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
            // A limit equal to the page count, 4, keeps every tab's fragment alive instead of
            // recreating neighbours on swipe.
            viewPager.setOffscreenPageLimit(fragments.size());
            alphaIndicator.setViewPager(viewPager);
            // The yao extra forces tab 3, the StoreControlFragment; the indicator is reset and
            // that tab's icon made fully opaque so the highlight matches the page.
            if (getIntent() != null && getIntent().getBooleanExtra("yao", false)) {
                LogUtil.log(getTag(), "============收到==============");
                curItem = 3;
                alphaIndicator.resetState();
                alphaIndicator.getAlphaViews().get(curItem).setIconAlpha(1.0f);
            }
            viewPager.setCurrentItem(curItem);
            viewPager.addOnPageChangeListener(this);
            // Only a saved, non-empty user ID triggers the login count and user info requests;
            // without it no request is made here.
            String userId = preferencesUtil.getUserID();
            if (!isStringNull(userId)) {
                // 记录用户登陆次数
                postLogin(userId);
                //获取用户信息
                getUserInfo(userId);
            }

            // From onNewIntent the argument carries the extra, and from onCreate it is null so the
            // launch intent is read; since onNewIntent calls setIntent first, both branches read
            // the same intent.
            if (intent != null){
                if(intent.getStringExtra("push_busId") != null){
                    String push_busId = intent.getStringExtra("push_busId");
                    LogUtil.log(getTag(),"push_busId     "+push_busId);
                    getStoreInfo(push_busId);
                }
            }else{
                Intent intent1 = getIntent();
                if(intent1 != null && intent1.getStringExtra("push_busId") != null){
                    String push_busId = intent1.getStringExtra("push_busId");
                    LogUtil.log(getTag(),"push_busId     "+push_busId);

                    getStoreInfo(push_busId);
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * The server response is ignored, and failures fall to StringCallback's default onError.
     */
    private void postLogin(String userId) {
        String url = "http://" + IP + "/user/countForPhone";
        PostRequest request = OkHttpUtils.post(url)
                .tag(getTag()).params("userId", userId);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
            }
        });
    }

    /**
     * 获取店铺信息.
     *
     * @param busId
     */
    private void getStoreInfo(String busId) {
        showProgress(getTag());
        String url = "http://" + IP + "/businessUser/oneForPhone";


        PostRequest request = OkHttpUtils.post(url)
                .tag(getTag()).params("businessId", busId);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    // A 301 or 302 before the final response is taken as an expired session and
                    // shown as a login timeout instead of parsing the body.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302
                            || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        StoreInfo businessInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
                        }.getType());

                        // A null parse, as from an empty body, and a result other than success
                        // both show the web error dialog.
                        if (businessInfo == null) {
                            LogUtil.log(getTag(), "dishesInfo null");
                            showWebErrorDialog(null);
                        } else {
                            if ("success".equals(businessInfo.getResult())) {
                                stopProgress();
                                tempBusInfo = businessInfo.getBusinesssUser();

                                Intent intent = new Intent(MainActivity.this, SelectDishesActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("bus_info", tempBusInfo);
                                bundle.putBoolean("isRestaurant",true);
                                intent.putExtras(bundle);
                                // Opens dish selection for this store with isRestaurant set to
                                // true; the request code 0x91 identifies the result when it
                                // returns.
                                startActivityForResult(intent, 0x91);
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
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Network failures show the error dialog with no message.
                showErrorDialog(null);
            }
        });
    }

    /**
     * 获取用户信息.
     *
     * @param userId
     */
    private void getUserInfo(String userId) {
        String url = "http://" + IP + "/user/findForPhone";
        PostRequest request = OkHttpUtils.post(url)
                .tag(getTag()).params("userId", userId);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302
                            || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        GetUserInfo tempInfo = gson.fromJson(s, new TypeToken<GetUserInfo>() {
                        }.getType());
                        // This endpoint reports success as 01, unlike the store lookup's success;
                        // the user object is re-serialized to JSON and cached, and a null parse or
                        // response lands in the catch below and is only logged.
                        if ("01".equals(tempInfo.getResult())) {
                            PreferencesUtil preferencesUtil = new PreferencesUtil(MainActivity.this);
                            preferencesUtil.setUserInfo(GsonImpl.get().toJson(tempInfo.getUser()));
                        } else {
                            showShortToast("数据传输出错");
                        }
                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Any error while showing the toast is swallowed inside the callback.
                try {
                    showShortToast("网络不佳，请稍后重试");
                } catch (Exception e1) {
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.e("TAG", "onPageScrolled" + position);
    }

    @Override
    public void onPageSelected(int position) {
        Log.e(getTag(), "onPageSelected" + position);
        // Keeps curItem current so that re-running init restores this tab.
        curItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("TAG", "onPageScrollStateChanged" + state);
    }

    /**
     * Serves pages straight from the fragments field, so it is only created after that list is
     * filled; the page count is the list size.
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
            // Default behaviour, so each page's ID is its position.
            return super.getItemId(position);
        }
    }

    @Override
    public String getTag() {

        // The class's simple name, such as MainActivity, used both as the log tag and as the
        // OkHttpUtils request tag.
        return this.getClass().getSimpleName();
    }


    @Override
    public void showShortToast(int pResId) {
        showShortToast(getString(pResId));
    }

    @Override
    public void showLongToast(String pMsg) {
        Toast.makeText(this, pMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showShortToast(String pMsg) {
        // Errors are logged instead of thrown, since this is called from network callbacks.
        try {
            Toast.makeText(this, pMsg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            LogUtil.log(getTag(), "提示出错");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the two-press exit; other keys keep default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        exitByTwoClick();
        return false;
    }

    private void exitByTwoClick() {
        // A second press before the 2000 ms timer clears the flag finishes the activity; for
        // example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the
        // hint again.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            // The task runs on the Timer's own thread and only clears the static flag.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒钟后重置退出标记
        } else {
            finish();
        }
    }
}
