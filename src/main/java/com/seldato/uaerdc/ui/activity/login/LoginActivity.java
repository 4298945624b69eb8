/*
 * Runs the login screen. On creation it starts the push service, asks for an update check and
 * fills the phone and password fields from remembered preferences, which onResume repeats. A login
 * tap posts both fields and branches on the plain-text reply: known codes show an error toast and
 * clear the stored user id, while any other short reply becomes the user id, opens MainActivity
 * and triggers a push client id upload. A drop-down built from loginlist lets the user pick or
 * clear a remembered account, with MyAdapter sharing that list.
 */
package com.seldato.uaerdc.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.db.DbHelper;
import com.seldato.uaerdc.model.bean.LoginphoneBean;
import com.seldato.uaerdc.model.bean.TimeInfo;
import com.seldato.uaerdc.model.bean.UserInfo;
import com.seldato.uaerdc.support.getui.DemoPushService;
import com.seldato.uaerdc.support.update.MyCPCheckUpdateCallbacklogin;
import com.seldato.uaerdc.support.utils.CustomPopWindow;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.utils.SharedPreferencesUtil;
import com.seldato.uaerdc.support.widget.MyClearEditText;
import com.seldato.uaerdc.support.widget.MyPasswordEditText;
import com.seldato.uaerdc.ui.activity.MainActivity;
import com.seldato.uaerdc.ui.activity.news.inter.OnRecyclerItemOnclickListenterAdress;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.phone_edit)
    MyClearEditText phoneEdit;
    @Bind(R.id.password_edit)
    MyPasswordEditText passwordEdit;
    @Bind(R.id.login_btn)
    TextView loginBtn;
    @Bind(R.id.forget_btn)
    TextView forgetBtn;
    @Bind(R.id.sign_btn)
    TextView signBtn;
    PreferencesUtil preferencesUtil;
    private CustomPopWindow mListPopWindow;

    /**
     * Starts empty and gains an entry on every successful login, so the same phone logged in twice
     * appears twice; it is handed by reference to MyAdapter, so edits made here show in the list.
     */
    private List<LoginphoneBean> loginlist = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // bind must run after setContentView so the views exist, and before init, which writes
        // into phoneEdit and passwordEdit.
        ButterKnife.bind(this);
        startService(new Intent(getApplicationContext(), DemoPushService.class));
        init();
    }

    private void init() {

        BDAutoUpdateSDK.cpUpdateCheck(this,
                new MyCPCheckUpdateCallbacklogin(this,true));

        preferencesUtil = new PreferencesUtil(getApplication());
        // Fields are prefilled only when remember-password is set and a stored phone exists; the
        // stored password is copied without a check of its own.
        if (preferencesUtil.getIsRememberPassword() && !isStringNull(preferencesUtil.getUser().getPhone())) {
            phoneEdit.setText(preferencesUtil.getUser().getPhone());
            passwordEdit.setText(preferencesUtil.getUser().getPassword());
        }
    }

    /**
     * phone_edit is bound here but has no case, so a tap on it falls to default and does nothing.
     */
    @OnClick({R.id.back_btn, R.id.login_btn, R.id.forget_btn, R.id.sign_btn,R.id.phone_edit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.forget_btn:
                openActivity(SearchPWActivity.class);
                break;
            case R.id.sign_btn:
                openActivity(ValidateActivity.class);
                break;
            default:
                break;
        }
    }

    private void showPopListView() {

        // handleListView wires the list inside this view before the builder wraps it, so the popup
        // already has its adapter and item callbacks when it is shown 20 below phoneEdit with no
        // horizontal offset.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        handleListView(contentView);

        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(-1, -1)//显示大小
                .create()
                .showAsDropDown(phoneEdit, 0, 20);

    }

    //用来处理弹出listView，及其点击事件
    private void handleListView(View contentView) {

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);

        //设置RecyclerView的样式（"纵向显示"）
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // A vertical LinearLayoutManager lays out one remembered account per row.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        final MyAdapter adapter = new MyAdapter();
        adapter.setData(loginlist);
        recyclerView.setAdapter(adapter);

        // Both tap callbacks copy the chosen account into the fields and dismiss the popup;
        // mListPopWindow is read only when a tap happens, after showPopListView has assigned it.
        adapter.setOnRecyclerItemOnclickListenter(new OnRecyclerItemOnclickListenterAdress() {
            @Override
            public void onClickListenter(int position, TextView text) {
                phoneEdit.setText(loginlist.get(position).getPhone());
                passwordEdit.setText(loginlist.get(position).getPassword());
                mListPopWindow.dissmiss();
                Toast.makeText(LoginActivity.this, "点击了" + position, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onItemPupClickListenter(int position, View view) {
                phoneEdit.setText(loginlist.get(position).getPhone());
                passwordEdit.setText(loginlist.get(position).getPassword());
                mListPopWindow.dissmiss();
                Toast.makeText(LoginActivity.this, "点击了" + position, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onItemdateClickListenter(int position, View view) {
                // Clearing removes no element: phone and password are blanked, the row is hidden
                // at once and the list is redrawn, so every other row keeps its position.
                loginlist.get(position).setPhone("");
                loginlist.get(position).setPassword("");
                view.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });

        adapter.notifyDataSetChanged();
    }

    private void login() {
        // Both fields must pass isStringNull; otherwise only a toast is shown and no request is
        // sent.
        if (!isStringNull(getText(phoneEdit)) && !isStringNull(getText(passwordEdit))) {
            showProgress(getTag());
            String loginUrl = "http://" + IP + "/user/login";
            // The request carries the same tag given to showProgress, and the credentials go as
            // form parameters phone and password.
            PostRequest loginRequest = OkHttpUtils.post(loginUrl).tag(getTag())
                    .params("phone", getText(phoneEdit))
                    .params("password", getText(passwordEdit))
            ;

                loginRequest.execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, final Request request, @Nullable final Response response) {
                    try {
                        // A 301 or 302 before the final reply means the post was redirected, and
                        // that is treated as an expired session. If response is null this line
                        // throws, and the catch below only logs it, so no toast appears.
                        if (response.priorResponse() != null && (response.priorResponse().code() == 302||response.priorResponse().code() == 301)) {
                            LogUtil.log(LoginActivity.this.getTag(), "----重定向-----");
                            showShortToast("登录超时，请重新登录");
                            preferencesUtil.setUserId("");
                        } else if ("02".equals(s)) {
                            showShortToast(getResources().getString(R.string.username_password_wrong_toast));
                            preferencesUtil.setUserId("");
                        }else if ("0101".equals(s)) {
                            showShortToast(getResources().getString(R.string.username_password_wrong_toast));
                            preferencesUtil.setUserId("");
                        } else if ("0102".equals(s)) {
                            showShortToast(getResources().getString(R.string.username_freeze_toast));
                            preferencesUtil.setUserId("");
                        } else if (s.length() < 50) {
                            // The account is saved and appended to the persisted list before
                            // setUserId is checked, so it stays stored even when that call returns
                            // false.
                            UserInfo userInfo = new UserInfo(getText(phoneEdit), getText(passwordEdit));
                            preferencesUtil.setUser(userInfo);

                            LoginphoneBean loginphone = new LoginphoneBean();
                            loginphone.setPhone(getText(phoneEdit));
                            loginphone.setPassword(getText(passwordEdit));
                            loginlist.add(loginphone);
                            SharedPreferencesUtil.putListData("loginphone", loginlist);


                            // setUserId reports whether the id was stored; only then are the bus
                            // order and bus tangshi order tables emptied and MainActivity opened.
                            if (preferencesUtil.setUserId(s)) {

                                DbHelper dbHelper = new DbHelper(getApplicationContext());
                                dbHelper.getBusOrderDao().deleteAll();
                                dbHelper.getBusTangshiOrderDao().deleteAll();


                                Intent intent =new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();

                                // finish only schedules the close, so this call still runs and
                                // sends the id just stored.
                                upGTClientid(preferencesUtil.getUserID());
                            }else{
                                showShortToast("请检查手机状态后，重新打开APP再试");
                                preferencesUtil.setUserId("");
                            }
                        } else {
                            showShortToast(null);
                            preferencesUtil.setUserId("");
                        }

                    } catch (Exception e) {
                        LogUtil.log(LoginActivity.this.getTag(),e);
                    }

                }
                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    // e may be null, in which case the toast is given null, as in the last branch
                    // of onResponse.
                    showShortToast(e != null ? e.getMessage() : null);
                }


            });

        } else {
            showShortToast(getResources().getString(R.string.username_password_cannot_null_toast));
        }
    }


    /**
     * Posts type 1 and parses the reply as TimeInfo JSON; any exception from parsing or reading
     * the time is logged and ignored.
     */
    private void getSearchTime() {
        try {
            String addUrl = "http://" + IP + "/message/getMessageTimeForPhone";
            OkHttpUtils.post( addUrl )
                    .params( "type", "1")
                    .execute( new StringCallback() {
                        @Override
                        public void onResponse( boolean isFromCache, String s, Request request, @Nullable Response response ) {
                            try {
                                GsonBuilder gb = new GsonBuilder();
                                Gson gson = gb.create();
                                TimeInfo timeInfo= gson.fromJson(s, TimeInfo.class);
                                long times= timeInfo.getTime();
                            } catch (Exception e) {
                                LogUtil.log( getClass().getSimpleName(), e );
                            }
                        }
                    } );
        } catch (Exception e) {
            LogUtil.log( getClass().getSimpleName(), e );
        }
    }
    private void upGTClientid(String userID) {
        // When no client id was saved, the default is what gets sent as clientId.
        String clientid = (String) SPUtils.get(this, "clientid", "");
        Log.e("111", "登录页upGTClientid: >>>>>>>>>>>>>>" + clientid);
        String upClientid = "http://" + IP + "/userClientID/saveForPhone";
        RequestParams params = new RequestParams(upClientid);
        params.addBodyParameter("userType", "1");
        params.addBodyParameter("userId", userID);
        params.addBodyParameter("phoneType", "2");
        params.addBodyParameter("clientId", clientid);

        // The post runs through xUtils rather than OkHttpUtils and is tied to no tag, so it
        // continues after this screen has finished.
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("111", "onResponse: 上传个推成功返回值：" + result);

                // The reply is only logged, with "01" logged as success; errors, cancellation and
                // completion are ignored, so a failed upload changes nothing on the screen.
                if (result!=null && !result.equals("")){
                    Log.e("111", "onResponse: 上传个推成功返回值有值：" + result);
                    if (result.equals("01")){
                        Log.e("1111", "onResponse: 上传个推clientid成功");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // init normally sets preferencesUtil during onCreate; if it is null here it is built from
        // the activity rather than the application.
        if (preferencesUtil == null) {
            preferencesUtil = new PreferencesUtil(this);
        }
        // Repeats the prefill from init, so the fields are overwritten with the stored account
        // each time the screen resumes, including right after onCreate.
        if ( preferencesUtil.getIsRememberPassword() && !isStringNull(preferencesUtil.getUser().getPhone()) ) {
            phoneEdit.setText(preferencesUtil.getUser().getPhone());
            passwordEdit.setText(preferencesUtil.getUser().getPassword());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /** The remembered accounts of the drop-down list: a row per phone, with a delete button; emptied entries are hidden. */
    static class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<LoginphoneBean> data = new ArrayList<>();
        private OnRecyclerItemOnclickListenterAdress listener;

        /**
         * Keeps the caller's list object, not a copy, so changes made through loginlist are what
         * the adapter draws after notifyDataSetChanged.
         */
        void setData(List<LoginphoneBean> data) {
            this.data = data;
        }

        void setOnRecyclerItemOnclickListenter(OnRecyclerItemOnclickListenterAdress listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_phone, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final View row = holder.itemView;
            final TextView phoneTv = (TextView) row.findViewById(R.id.login_phone_tv);
            phoneTv.setText(data.get(position).getPhone());
            // Visibility is set both ways on every bind because a recycled row keeps the state of
            // the entry it last showed.
            row.setVisibility(isStringNull(data.get(position).getPhone()) ? View.GONE : View.VISIBLE);
            phoneTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time instead of the bound position, so
                        // the index matches the current data after rows are rebound.
                        listener.onClickListenter(holder.getAdapterPosition(), phoneTv);
                    }
                }
            });
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemPupClickListenter(holder.getAdapterPosition(), row);
                    }
                }
            });
            row.findViewById(R.id.login_phone_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemdateClickListenter(holder.getAdapterPosition(), row);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, which setData allows, counts as empty.
            return data == null ? 0 : data.size();
        }
    }
}
