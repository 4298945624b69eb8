/*
 * Shows the logged-in user's messages in a pull-to-refresh list filled from the server, using the
 * user id stored in preferences. init builds the adapter over dataList and schedules a refresh.
 * Each pull-down empties dataList and calls getData, which appends the fetched messages and
 * switches the clear button and the empty layout on or off. Tapping a message marks it read
 * locally and on the server, then loads its order to open the detail screen. A long press offers
 * to delete that message, and the clear button offers to delete all of them. The getOrder,
 * deleteData, clearData and getData handlers treat a 301 or 302 prior response as an expired
 * login.
 */
package com.seldato.uaerdc.ui.activity.mymessage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.MessageInfo;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.support.adapter.ShowMessagelListAdapter;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.widget.RecyclerViewItemAnimator;
import com.seldato.uaerdc.ui.activity.news.LookXiangqingOrderActivity;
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

/**
 * 描述：消息
 */

public class ShowMyMessageActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.error_title)
    TextView errorTitle;
    @Bind(R.id.recyclerView)
    RefreshRecyclerView recyclerView;
    @Bind(R.id.clear_btn)
    ImageView clearBtn;
    @Bind(R.id.Emptylayout)
    LinearLayout Emptylayout;


    /**
     * The adapter holds the same dataList instance that the response handlers change, so every
     * change to the list must be followed by a notify call on this adapter.
     */
    ShowMessagelListAdapter showMessageListAdapter;
    /**
     * Positions reported by the adapter's item listeners are indexes into this list. postData,
     * getOrder and deleteData read the message at that index.
     */
    List<MessageInfo.MessageListBean> dataList = new ArrayList<>();
    /**
     * Staging buffer for one getData response. It is cleared when a request starts and copied into
     * dataList when the reply succeeds.
     */
    List<MessageInfo.MessageListBean> addDataList = new ArrayList<>();


    /**
     * Read once in init. It is sent as userId with the list, delete and clear requests.
     */
    String userId;


    /**
     * ButterKnife.bind must run after setContentView so the bound views exist, and init needs
     * those bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_message);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Shared handler for both buttons, wired through the generated binder's debounced listeners.
     */
    @OnClick({R.id.back_btn, R.id.clear_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            case R.id.clear_btn:
                // The dialog has one cancel button and one confirm button. Only a selection whose
                // position is not negative leads to clearData.
                new com.bigkoo.alertview.AlertView("提示", "您确定要清空吗？", getResources().getString(R.string.cancel), new String[]{getResources().getString(R.string.confirm)},
                        null, ShowMyMessageActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position > -1) {
                                    clearData();
                                }
                            }
                        }).setCancelable(true).show();
                break;
        }
    }


    /**
     * Without a stored user id, shows a re-login toast and closes the activity, so no adapter or
     * list is set up. Otherwise it wires the list, its listeners and a delayed first refresh.
     */
    private void init() {


        PreferencesUtil preferencesUtil = new PreferencesUtil(ShowMyMessageActivity.this);

        userId = preferencesUtil.getUserID();

        if (isStringNull(userId)) {
            showShortToast(R.string.login_again);
            finish();
        } else {


            showMessageListAdapter = new ShowMessagelListAdapter(this, dataList);

            showMessageListAdapter.setOnItemClickListener(new ShowMessagelListAdapter.OnItemClickListener() {
                @Override
                public void onClick(View itemView, int position) {


                    // Marks the item read locally first so its row redraws at once, whatever the
                    // server later replies.
                    dataList.get(position).setStat(1);
                    showMessageListAdapter.notifyItemChanged(position);


                    // Both requests start together. postData ignores a successful reply, while
                    // getOrder shows progress and may open the detail screen.
                    postData(position);
                    getOrder(position);

                }

                @Override
                public void onLongClick(View itemView, int position) {
                    showNormalDialog(position);


                }
            });


            // BOTH mode turns on pull-down and load-more. Load-more fetches nothing and only
            // closes the indicator, so the list grows only through pull-down.
            RecyclerViewManager.with(showMessageListAdapter, new LinearLayoutManager(this))
                    .setMode(RecyclerMode.BOTH)
                    .setOnBothRefreshListener(new OnBothRefreshListener() {
                        @Override
                        public void onPullDown() {

                            // Emptying the list before getData makes the appended reply replace
                            // the old rows. For example, 3 shown messages become 0, then a reply
                            // of 3 gives 3 rows rather than 6.
                            if (dataList != null && dataList.size() > 0) {
                                dataList.clear();
                                showMessageListAdapter.notifyDataSetChanged();
                            }
                            getData();

                        }

                        @Override
                        public void onLoadMore() {
                            recyclerView.onRefreshCompleted();
                        }
                    })
                    .into(recyclerView, ShowMyMessageActivity.this);
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());

            // The field is checked again inside the runnable because that code runs 150 ms later,
            // when the view may already be unbound.
            if (recyclerView != null) {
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
    }

    /**
     * Confirm-to-delete dialog for one message. On confirm, an empty local host IP is taken as no
     * network and only a toast is shown; otherwise deleteData runs for the position. The close
     * button does nothing.
     */
    private void showNormalDialog(final int position) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(ShowMyMessageActivity.this);
        normalDialog.setTitle("提示：");
        normalDialog.setMessage("你确定要删除此消息吗？");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String ip = CommonUtil.getHostIP();

                        if (isStringNull(ip)) {
                            showShortToast("请检查您的网络");
                        } else {

                            deleteData(position);
                        }
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }


    //查看订单详情
    private void getOrder(final int position) {


        // Progress is stopped when the reply has no order or reports success. The other reply
        // paths leave it to the dialog helpers.
        showProgress(getTag());

        String lookUrl = "http://" + IP + "/order/byIdForPhone";

        // The tapped message's order id is sent as a string; concatenating it with an empty string
        // converts the number.
        PostRequest postRequest = OkHttpUtils.post(lookUrl)
                .tag(getTag())
                .params("orderId", dataList.get(position).getOrderId() + "");



        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                try {

                    // A 301 or 302 prior response means the request was redirected. It is reported
                    // as a login timeout and nothing is parsed.
                    if ((response.priorResponse() != null && (response.priorResponse().code() == 302|| response.priorResponse().code()==301))) {
                        LogUtil.log(getTag(),"----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        OrderInfo tempInfo;
                        // A body that Gson cannot parse shows the web error dialog and stops the
                        // handler.
                        try {
                            tempInfo = gson.fromJson(s, new TypeToken<OrderInfo>() {
                            }.getType());

                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                            showWebErrorDialog(null);
                            return;
                        }


                        // A missing reply or missing order only stops the progress, so no screen
                        // opens and no message appears.
                        if (tempInfo == null || tempInfo.getOrder() == null) {
                            stopProgress();
                        } else {
                            if ("success".equals(tempInfo.getResult())) {


                                stopProgress();

                                // An order id of 0 ends the handler without opening any screen.
                                if (tempInfo.getOrder().getId() != 0) {

                                    // Order types 1, 2, 3, 5 and 6 all open the same detail
                                    // activity, with the order serialized under the key "order".
                                    // Any other type, for example 4, shows the web_error toast.
                                    switch (tempInfo.getOrder().getOrderType()) {
                                        //跳转到团购订单详情
                                        case 1:
                                            Intent intent = new Intent(ShowMyMessageActivity.this, LookXiangqingOrderActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("order", tempInfo.getOrder());
                                            intent.putExtras(bundle);
                                            startActivity(intent);

                                            break;

                                        //跳转到外卖订单详情
                                        case 2:

                                            Intent intent1 = new Intent(ShowMyMessageActivity.this, LookXiangqingOrderActivity.class);
                                            Bundle bundle1 = new Bundle();
                                            bundle1.putSerializable("order", tempInfo.getOrder());
                                            intent1.putExtras(bundle1);
                                            startActivity(intent1);

                                            break;

                                        //跳转到堂食订单详情
                                        case 3:


                                            Intent intent2 = new Intent(ShowMyMessageActivity.this, LookXiangqingOrderActivity.class);
                                            Bundle bundle2 = new Bundle();
                                            bundle2.putSerializable("order", tempInfo.getOrder());
                                            intent2.putExtras(bundle2);
                                            startActivity(intent2);


                                            break;

                                        case 5:

                                            Log.e("111", "onResponse: 人脸识别 跳转到超市订单详情，具体是=" + tempInfo.getOrder().toString());

                                            Intent intent4 = new Intent(ShowMyMessageActivity.this, LookXiangqingOrderActivity.class);
                                            Bundle bundle4 = new Bundle();
                                            bundle4.putSerializable("order", tempInfo.getOrder());
                                            intent4.putExtras(bundle4);
                                            startActivity(intent4);
                                            break;

                                        case 6:

                                            Log.e("111", "onResponse: 超市的订单 跳转到超市订单详情，具体是=" + tempInfo.getOrder().toString());

                                            Intent intent5 = new Intent(ShowMyMessageActivity.this, LookXiangqingOrderActivity.class);
                                            Bundle bundle5 = new Bundle();
                                            bundle5.putSerializable("order", tempInfo.getOrder());
                                            intent5.putExtras(bundle5);
                                            startActivity(intent5);

                                            break;
                                        default:
                                            showShortToast(R.string.web_error);

                                            break;
                                    }
                                }
                            } else {

                                // A result of "error" gets the web error dialog. Any other result
                                // that is not "success" gets the generic error dialog.
                                if ("error".equals(tempInfo.getResult())) {
                                    showWebErrorDialog(null);
                                } else {
                                    showOtherErrorDialog(null);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown in the handler, including one from reading a null
                    // response, is only logged.
                    LogUtil.log(getTag(), e);
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {

                try {
                    showErrorDialog(null);
                } catch (Exception e1) {
                    LogUtil.log(getTag(),e);
                }
            }
        });
    }


    //标记消息为已读
    private void postData(final int position) {

        // Marks the message read on the server by its id. A successful reply is ignored; a failure
        // shows the error title and closes the refresh indicator.
        String dataUrl = "http://" + IP + "/userMessage/updateForPhone";

        PostRequest postRequest = OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("messageId", dataList.get(position).getId() + "");


        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {


            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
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


    //删除某一条消息
    private void deleteData(final int position) {

        // Progress is shown here; the reply handlers shown below do not stop it themselves.
        showProgress(getTag());

        String deleteUrl = "http://" + IP + "/userMessage/deleteForPhone";

        // messageId picks the single message to delete. userType "0" matches the other requests.
        PostRequest postRequest = OkHttpUtils.post(deleteUrl)
                .tag(getTag())
                .params("messageId", dataList.get(position).getId() + "")
                .params("userId", userId + "")
                .params("userType", "0")
                ;


        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if ((response.priorResponse() != null && (response.priorResponse().code() == 302|| response.priorResponse().code()==301))) {
                    LogUtil.log(getTag(),"----重定向-----");
                    showErrorDialog("登录超时，请重新登录");
                } else {

                    // The message is removed locally only when showJudgeErrorDialog returns false
                    // for the reply body.
                    if (!showJudgeErrorDialog(s, null, null,null, null)) {
                        dataList.remove(position);

                        // After the removal, rows from position onward are rebound so they pick up
                        // their shifted indexes. For example, deleting index 1 of 4 leaves 3 items
                        // and calls notifyItemRangeChanged(1, 3).
                        showMessageListAdapter.notifyItemRemoved(position);
                        showMessageListAdapter.notifyItemRangeChanged(position, dataList.size());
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

    //清空所有消息
    private void clearData() {


        // Uses the same endpoint as deleteData, but sends type "1" and no messageId.
        String deleteUrl = "http://" + IP + "/userMessage/deleteForPhone";

        PostRequest postRequest = OkHttpUtils.post(deleteUrl)
                .tag(getTag())
                .params("userId", userId + "")
                .params("type", "1")
                .params("userType", "0")
                ;


        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if ((response.priorResponse() != null && (response.priorResponse().code() == 302|| response.priorResponse().code()==301))) {
                    LogUtil.log(getTag(),"----重定向-----");
                    showErrorDialog("登录超时，请重新登录");
                } else {

                    // When the reply is accepted, the list is emptied, the clear button is hidden
                    // and the empty layout is shown.
                    if (!showJudgeErrorDialog(s, null,null, null, null)) {
                        dataList.clear();
                        clearBtn.setVisibility(View.GONE);
                        Emptylayout.setVisibility(View.VISIBLE);
                        showMessageListAdapter.notifyDataSetChanged();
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
     * Called from onPullDown after dataList was emptied. It posts the user id and appends the
     * reply to dataList.
     */
    private void getData() {

        if (addDataList != null) {
            addDataList.clear();
        }

        String dataUrl = "http://" + IP + "/userMessage/messagesForPhone";

        PostRequest postRequest = OkHttpUtils.post(dataUrl).tag(getTag())
                .params("userId", userId)
                .params("userType", "0")
                ;

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    if ((response.priorResponse() != null && (response.priorResponse().code() == 302|| response.priorResponse().code()==301))) {
                        LogUtil.log(getTag(),"----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    } else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        // A parse failure here goes to the outer catch, which only logs it.
                        MessageInfo tempInfo = gson.fromJson(s, new TypeToken<MessageInfo>() {
                        }.getType());

                        // A missing reply or message list only closes the refresh indicator.
                        if (tempInfo == null || tempInfo.getMessageList() == null) {
                            recyclerView.onRefreshCompleted();

                        } else {
                            if ("success".equals(tempInfo.getResult())) {


                                if (tempInfo.getMessageList().isEmpty()) {

                                    clearBtn.setVisibility(View.GONE);
                                    if (dataList.size() == 0) {
                                        Emptylayout.setVisibility(View.VISIBLE);
                                    } else {
                                        Emptylayout.setVisibility(View.GONE);

                                    }

                                    showShortToast("没有任何消息");
                                }
                                errorTitle.setVisibility(View.GONE);
                                // Since dataList was emptied on pull-down, it now holds exactly
                                // this reply. For example, 5 returned messages give 5 rows.
                                addDataList.addAll(tempInfo.getMessageList());
                                dataList.addAll(addDataList);
                                // Both views are derived from the final list: an empty list hides
                                // the clear button and shows the empty layout, and a non-empty
                                // list does the reverse.
                                clearBtn.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                                Emptylayout.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);


                                recyclerView.onRefreshCompleted();
                                showMessageListAdapter.notifyDataSetChanged();


                                recyclerView.onRefreshCompleted();

                            } else if ("error".equals(tempInfo.getResult())) {
                                // An "error" result only shows a toast and leaves the list
                                // unchanged. Any other result changes nothing.
                                showShortToast("系统繁忙，请稍后再试！");
                            }
                            // Runs for every reply that has a message list, whatever its result.
                            stopProgress();
                        }

                    }
                } catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                try {
                    // A failed request shows the error title and closes the refresh indicator. The
                    // list keeps whatever it held before.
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
        // Closes any running refresh indicator before the activity stops being visible.
        recyclerView.onRefreshCompleted();
        super.onStop();
    }
}
