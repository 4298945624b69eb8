/*
 * Shows the goods chosen on a previous screen, totals their cost, lets the user pick a delivery
 * address and places an order paid from the account balance. onCreate reads the selection from the
 * intent extras, fills the list, loads the stored user and business records and starts the address
 * request in Czdz, which fills addresslist. Clicking the address row pops up that list, and
 * onPopItemClick copies the chosen entry into addressxq and adressID. The submit button checks
 * goods, balance and address, then showNormalDialog settles the payment password and submitOrder
 * posts the order. Confirming the success reply sets result code 466 and closes the screen.
 */
package com.seldato.uaerdc.ui.fragment.main.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnDismissListener;
import com.bigkoo.alertview.OnItemClickListener;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.model.bean.MenuNodeBean;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.widget.MyRecyclerView;
import com.seldato.uaerdc.support.widget.RecyclerViewDecoration;
import com.seldato.uaerdc.support.widget.RecyclerViewItemAnimator;
import com.seldato.uaerdc.ui.activity.news.beans.Dzinfo;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.pay.PayManagerActivity;
import com.seldato.uaerdc.ui.fragment.main.goods.adapter.ShowSelectsupermarketListAdapter;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsInfo;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsTemp;
import com.google.gson.Gson;
import com.hankkin.library.ListPopWindow;
import com.hankkin.library.PopBean;
import com.melmezo.mypwdinputlibrary.InputPwdView;
import com.melmezo.mypwdinputlibrary.MyInputPwdUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SumitNerbyActivity extends BaseActivity implements ListPopWindow.OnPopItemClickListener, ListPopWindow.OnBottomTextviewClickListener {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;
    @Bind(R.id.remark_tv)
    EditText remarkTv;
    @Bind(R.id.pay_tv)
    TextView payTv;
    @Bind(R.id.submit_btn)
    TextView submitBtn;
    @Bind(R.id.AddressLayout)
    RelativeLayout AddressLayout;
    @Bind(R.id.addressxq)
    TextView addressxq;
    /**
     * Goods shown and ordered, copied from the GoodsTemp extra; its order matches the adapter
     * rows.
     */
    List<GoodsInfo.Menus> list = new ArrayList<>();
    ShowSelectsupermarketListAdapter adapter;
    @Bind(R.id.rl)
    LinearLayout rl;
    GoodsTemp temp;
    /**
     * JSON array of MenuNodeBean built in onCreate from items with a positive count, and sent as
     * the order's map parameter.
     */
    String selectMap;

    /**
     * Order total, summed once in onCreate from its default of 0 as price times selected count per
     * item.
     */
    double price;
    boolean isShiTang = false;
    int type;
    StoreInfo.BusinessUser businessUserb = null;
    PreferencesUtil preferencesUtil = null;
    GetUserInfo.User userInfo = null;
    /**
     * Stored payment password from the saved user record. When it is empty, payment diverts to the
     * set-password prompt; when isAvoidPay is 1, it is sent as is without asking.
     */
    String paywd;
    int isAvoidPay;
    private MyInputPwdUtil myInputPwdUtil = null;
    /**
     * Bussid is the business id as text; onCreate sets it before Czdz sends it.
     */
    String bussinfo, userId, Bussid;
    //配送地址集合
    List<Dzinfo.ListBean> addresslist = new ArrayList<>();
    //配送的地址
    long adressID = 0;
    //tancuang
    ListPopWindow popWindow;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sumitnerby_order);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The bundle extras must hold the GoodsTemp under select; isShiTang falls back to true
        // when absent, unlike the field's false default.
        temp = (GoodsTemp) bundle.getSerializable("select");
        type = bundle.getInt("type");
        isShiTang = bundle.getBoolean("isShiTang", true);
        list.addAll(temp.getGoods());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Example: two items at 2.5 with count 2 and one at 1.0 with count 3 give 2.5*2 +
                // 1.0*3 = 8.0.
                price += list.get(i).getPrice() * list.get(i).getSelectNumber();
            }
            adapter = new ShowSelectsupermarketListAdapter(this, list);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new RecyclerViewDecoration(this, true));
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
            recyclerView.setAdapter(adapter);
            // The user id, business record and user record come from stored preferences, the
            // records as JSON; the payment fields and Bussid read here are needed later by submit
            // and by Czdz.
            preferencesUtil = new PreferencesUtil(SumitNerbyActivity.this);
            userId = preferencesUtil.getUserID();
            bussinfo = preferencesUtil.getBusInfo();
            businessUserb = GsonImpl.get().toObject(bussinfo, StoreInfo.BusinessUser.class);
            userInfo = GsonImpl.get().toObject(preferencesUtil.getUserInfo(), GetUserInfo.User.class);
            paywd = userInfo.getPayPassword();
            isAvoidPay = userInfo.getIsAvoidPay();
            Bussid = businessUserb.getId() + "";
            List<MenuNodeBean> beans = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Only items with a positive count go into the order map, so goods left unselected
                // in the list are kept out of the JSON.
                if (list.get(i).getSelectNumber() > 0) {
                    MenuNodeBean bean = new MenuNodeBean();
                    bean.setCount(list.get(i).getSelectNumber());
                    bean.setMenuId(list.get(i).getId());
                    bean.setMenuTypeId(list.get(i).getTypeId());
                    beans.add(bean);
                }
            }
            Gson gson = new Gson();
            selectMap = gson.toJson(beans);
            Log.e("111", "商品提交订单时生成的json数据：selectMap" + selectMap.toString());
            payTv.setText(CommonUtil.showPrice(price));
            // The address starts empty; the submit check treats empty text as no address chosen,
            // and only onPopItemClick fills it.
            addressxq.setText("");
            // Called last so that Bussid is already set for the request body.
            Czdz();
        } else {
            // With no goods, the adapter, the stored records and the addresses are never loaded,
            // so userInfo stays null.
            showShortToast("没有商品");
        }


    }

    @OnClick({R.id.back_btn, R.id.submit_btn, R.id.AddressLayout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.submit_btn:
                // The empty-list test comes first so that the balance check below, which reads
                // userInfo, is not reached when onCreate skipped loading it.
                if (list.isEmpty()) {
                    showShortToast("没有商品");
                } else if (userInfo.getTotalAsset() < Float.valueOf(CommonUtil.showPrice(price))) {
                    showShortToast("余额不足");
                } else {
                    if (addressxq.getText().toString().equals("")) {
                        showShortToast("请选择收货地址");
                    } else {
                        showNormalDialog();
                    }
                }
                break;
            case R.id.AddressLayout:// 选择配送地址
                String Toptitle = "请选择收货地址";
                // Pop entries are built in addresslist order, so the position reported to
                // onPopItemClick indexes the same address.
                List<PopBean> pops = new ArrayList<>();
                if (addresslist.size() > 0) {
                    for (int i = 0; i < addresslist.size(); i++) {
                        PopBean pop = new PopBean(addresslist.get(i).getAddress(), 0);
                        pops.add(pop);
                    }
                    popWindow = new ListPopWindow(SumitNerbyActivity.this, SumitNerbyActivity.this, SumitNerbyActivity.this, rl, pops, "取消", Toptitle);
                    popWindow.showAtLocation(rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    // Also shown while the Czdz request has not yet returned, since addresslist
                    // stays empty until then.
                    showShortToast("该商家没有设置收货地址");
                }


                break;
        }
    }


    /**
     * Posts the order with pwd as the payment password, either the stored one or one typed into
     * the password dialog. The order type, business fields, total, remark, chosen address id and
     * text, and the selectMap JSON all go as form parameters.
     */
    private void submitOrder(String pwd) {
        showProgress(getTag());
        String addOrderUrl = "http://" + BaseActivity.IP + "/order/addForPhone";

        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                try {
                    Log.e("111", "onResponse: 商品提交请求返回数据s：" + s);
                    // A 301 or 302 before the final reply means the request was redirected, which
                    // is taken here as an expired login.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        Log.e("111", "onResponse: 商品提交请求重定向");
                        showErrorDialog("登录超时，请重新登录");
                        return;
                    } else if (s.equals("noBusiness")) {
                        showErrorDialog("该商户不存在");
                    } else if (s.equals("payError")) {
                        showErrorDialog("支付密码错误");
                    } else if (s.equals("notEnough")) {
                        showErrorDialog("余额不够 ");
                    } else {
                        // Any reply other than the redirect and the three error words is treated
                        // as a placed order.
                        stopProgress();
                        AlertView alterDialog = new AlertView("下单成功", "请在我的订单中查看", null, new String[]{getResources().getString(R.string.confirm)}, null, SumitNerbyActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Result code 466 is set only through the confirm button, while
                                // dismissing the dialog closes the screen without setting it.
                                setResult(466);
                                finish();
                            }
                        });
                        alterDialog.setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(Object o) {
                                finish();
                            }
                        });
                        alterDialog.setCancelable(true);
                        alterDialog.show();
                    }
                } catch (Exception w) {
                    // Exceptions thrown while handling the reply are only logged, so the progress
                    // indicator and dialogs are left as they were.
                    LogUtil.log(getTag(), w);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // The message shown is null when OkHttp reports no exception.
                showErrorDialog(e == null ? null : e.getMessage());
            }
        };

        OkHttpUtils
                .post(addOrderUrl)
                .tag(getTag())
                .params("orderType", "6")
                .params("userId", userId)//用户id
                .params("payPassWd", pwd)//支付密码
                .params("businessMarketAddressId", adressID + "")//配送地址id
                .params("businessMarketAddress", addressxq.getText().toString())//配送地址
                .params("busName", businessUserb.getName())//商家名称
                .params("busIcon", businessUserb.getBusinessInfoAddress())//商家logo
                .params("busId", businessUserb.getId() + "")//商家id
                .params("price", CommonUtil.showPrice(price))//总价
                .params("info", getText(remarkTv))//订单介绍
                .params("map", selectMap)//订单的json
                .params("isOpen", "0")
                .params("phoneType", "2")
                .execute(stringCallback);

    }

    /**
     * Asks the user to confirm paying the total from the account balance. On confirm it checks the
     * host IP, then chooses between the set-password prompt, password-free payment when isAvoidPay
     * is 1, and the password input dialog, whose finishPwd submits the typed password.
     */
    private void showNormalDialog() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(SumitNerbyActivity.this);
        normalDialog.setTitle("确认付款");
        normalDialog.setMessage("将从您的账户余额中扣除 【" + CommonUtil.showPrice(price) + "】 元,成功付款后商家会将商品派送到您的单位");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String ip = CommonUtil.getHostIP();
                        if (isStringNull(ip)) {
                            showErrorDialog("请检查您的网络");
                        } else {
                            preferencesUtil = new PreferencesUtil(SumitNerbyActivity.this);
                            if (isStringNull(paywd)) {
                                showNormalDialogtopwd();
                            } else {
                                if (isAvoidPay == 1) {
                                    //免密支付
                                    submitOrder(paywd);
                                } else {
                                    myInputPwdUtil = new MyInputPwdUtil(SumitNerbyActivity.this);
                                    myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim); //设置动画
                                    myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
                                        @Override
                                        public void hide() {
                                            myInputPwdUtil.hide();
                                        }

                                        @Override
                                        public void forgetPwd() {
                                            // Opens the payment-management screen and closes the
                                            // input without submitting.
                                            openActivity(PayManagerActivity.class);
                                            myInputPwdUtil.hide();
                                        }

                                        @Override
                                        public void finishPwd(String pwd) {
                                            // The order is submitted before the input is hidden,
                                            // using the digits just entered.
                                            submitOrder(pwd);
                                            myInputPwdUtil.hide();
                                        }

                                    });
                                    myInputPwdUtil.show();
                                }
                            }
                        }

                    }
                });
        // The close button has no action of its own; the dialog's default dismiss closes it.
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        // 显示
        normalDialog.show();
    }


    /**
     * Shown when no payment password is stored. It cannot be cancelled by the back key and only
     * leads to the payment-management screen, so no order is sent from here.
     */
    private void showNormalDialogtopwd() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(SumitNerbyActivity.this);
        normalDialog.setTitle("提示：");
        normalDialog.setMessage("您还没有设置支付密码，请前往设置，以便支付");
        normalDialog.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openActivity(PayManagerActivity.class);

                    }
                });
        normalDialog.setCancelable(false);
        // 显示
        normalDialog.show();
    }

    // tancuang
    @Override
    public void onPopItemClick(View view, int position) {
        // position indexes addresslist directly because the pop list was built from it in the same
        // order; the id is later sent as businessMarketAddressId and the text as
        // businessMarketAddress.
        addressxq.setText(addresslist.get(position).getAddress());
        adressID = addresslist.get(position).getId();
        popWindow.dismiss();
    }

    @Override
    public void onBottomClick() {
        // The cancel text at the bottom closes the pop-up and leaves any earlier choice in place.
        popWindow.dismiss();
    }

    //获取地址
    private void Czdz() {
        // Requests the business's delivery addresses using its id and type 1, and parses the reply
        // body as JSON into Dzinfo.
        String xcDz = "http://" + IP + "/department/getAddress";
        RequestParams params = new RequestParams(xcDz);
        params.addBodyParameter("businessId", Bussid);
        params.addBodyParameter("type", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("111", "onSuccess: result====" + result);
                if (result != null && !result.equals("") && !result.equals("error")) {
                    // Only the literal reply sucess clears the list first; any other parsed reply
                    // is appended to what addresslist already holds.
                    if (result.equals("sucess")) {
                        addresslist.clear();
                    }
                    Dzinfo bean = GsonImpl.get().toObject(result, Dzinfo.class);
                    addresslist.addAll(bean.getList());
                } else if ("error".equals(result)) {
                    // A null or empty reply does nothing; only the word error shows the busy
                    // toast.
                    showShortToast("服务器繁忙，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves addresslist empty, so tapping the address row shows the
                // no-address toast.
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
