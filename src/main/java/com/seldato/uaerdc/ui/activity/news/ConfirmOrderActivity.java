/*
 * Lets the user confirm a dish order and pay it from the account balance. init reads the launch
 * bundle and the stored user and business records, sums the total, computes today's cutoffs per
 * meal period and starts Czdate, whose async reply fills three slot lists. OnClick routes every
 * tap: period buttons set statuse and a slot, YdLayout and JCDateLayout open pickers, and
 * submit_btn checks cutoff, balance and address or seat. showNormalDialog then gates submitOrder
 * behind a payment password unless password-free payment applies. Picker replies come back through
 * onActivityResult into the shared fields that submitOrder sends.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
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
import com.seldato.uaerdc.db.DbHelper;
import com.seldato.uaerdc.model.bean.AddressInfo;
import com.seldato.uaerdc.model.bean.DishesInfo;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.model.bean.MenuNodeBean;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.model.bean.Temp;
import com.seldato.uaerdc.model.bean.VoucheredInfo;
import com.seldato.uaerdc.support.adapter.ShowSelectDishesListAdapter;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.widget.MyRecyclerView;
import com.seldato.uaerdc.support.widget.RecyclerViewDecoration;
import com.seldato.uaerdc.support.widget.RecyclerViewItemAnimator;
import com.seldato.uaerdc.ui.activity.news.beans.JcdateInfo;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;
import com.seldato.uaerdc.ui.activity.pay.PayManagerActivity;
import com.google.gson.Gson;
import com.hankkin.library.ListPopWindow;
import com.hankkin.library.PopBean;
import com.kyleduo.switchbutton.SwitchButton;
import com.melmezo.mypwdinputlibrary.InputPwdView;
import com.melmezo.mypwdinputlibrary.MyInputPwdUtil;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：确认菜品
 */
public class ConfirmOrderActivity extends BaseActivity implements ListPopWindow.OnPopItemClickListener, ListPopWindow.OnBottomTextviewClickListener {

    public static final int VOUCHER_REQUEST_CODE = 710;
    public static final int CONFIRM_ORDER_REQUEST_CODE = 810;

    /**
     * Request codes for the two pickers. ZWYD starts Zuoweiyd, which replies with zw, id and time,
     * and YDSCADRESS starts SeclectFoodadress, which replies with an address. onActivityResult
     * tells the replies apart by these values.
     */
    public static final int ZWYD = 111;
    public static final int YDSCADRESS = 10000;


    /**
     * The fields below are filled by ButterKnife.bind in onCreate. init reads and sets several of
     * them, so init must not run before that call.
     */
    @Bind(R.id.back_btn)
    ImageView backBtn;

    @Bind(R.id.address_tv)
    TextView addressTv;
    @Bind(R.id.appoint_btn)
    RelativeLayout appointBtn;
    @Bind(R.id.appoint_ll)
    LinearLayout appointLl;

    @Bind(R.id.recyclerView)
    MyRecyclerView recyclerView;

    @Bind(R.id.remark_tv)
    EditText remarkTv;
    @Bind(R.id.pay_tv)
    TextView payTv;
    @Bind(R.id.submit_btn)
    TextView submitBtn;
    @Bind(R.id.pay_style_btn)
    RelativeLayout pay_style_btn;
    @Bind(R.id.voucher_btn)
    RelativeLayout voucherBtn;
    @Bind(R.id.zaocan)
    LinearLayout zaocan;
    @Bind(R.id.wucan)
    LinearLayout wucan;
    @Bind(R.id.wancan)
    LinearLayout wancan;
    @Bind(R.id.zuoweiydxq)
    TextView zuoweiydxq;
    @Bind(R.id.JCDateLayout)
    RelativeLayout JCDateLayout;
    @Bind(R.id.jcdateText)
    TextView jcdateText;
    @Bind(R.id.YdLayout)
    RelativeLayout YdLayout;
    @Bind(R.id.switchButton)
    SwitchButton switchButton;
    @Bind(R.id.ydzwText)
    TextView ydzwText;

    @Bind(R.id.rl)
    LinearLayout rl;


    /**
     * Order total, summed in init as price times selectNumber over dishes with a positive count.
     * It starts at 0, which is why payTv is set once before the sum and again after it.
     */
    double selectAllPrice = 0;
    double oldSelectAllPrice = 0;
    int payType = 0;
    boolean isShiTang = false;

    IWXAPI api;
    /**
     * Dishes from the Temp in the launch bundle. The adapter displays this same list, and the
     * total and selectMap loops walk it.
     */
    List<DishesInfo.Menus> selectDishesList = new ArrayList<>();
    ShowSelectDishesListAdapter showSelectDishesListAdapter;

    AddressInfo.AddressList defaultAddress;
    VoucheredInfo.UserCoupon voucher;
    int type;

    int isSpel = 0;
    //桌号
    int tableNumber = -1;
    //订单号
    String orderId;
    boolean isSeclect = false;
    boolean isSeclectzao = false;
    //餐选的状态0为早餐，1为午餐,2为晚餐
    int statuse = 0;
    //判断是否使用送餐
    int s = 1;
    //座位选择的座位号码
    int zw = 0;
    /**
     * Id of the chosen time slot, or the id returned by the seat picker; it is sent as
     * busSittingId. Changing the meal period resets it to 0 before the new period's first slot is
     * taken.
     */
    int ID = 0;
    /**
     * Address id from SeclectFoodadress or the user's default. Submitting in delivery mode refuses
     * 0 or less, and switching delivery off resets it to 0.
     */
    int adressID = 0;
    /**
     * Business id posted by Czdate. init sets it from the stored business record, and the
     * IsDefaultbuss broadcast's bussid extra overwrites it.
     */
    String Bussid;
    BroadcastReceiver mReceiver;
    /**
     * Time text returned with a seat and shown after the seat number. It is cleared whenever the
     * meal period or the delivery switch changes.
     */
    String time = null;
    /**
     * Delivery address text, sent as businessAddress. A delivery order also needs it non-empty,
     * not only adressID positive.
     */
    String adress = null;

    /**
     * Decoded from PreferencesUtil JSON in init and used later without null checks. A missing
     * stored record throws inside init, whose catch closes the screen.
     */
    StoreInfo.BusinessUser businessUserb = null;
    GetUserInfo.User userInfo = null;

    /**
     * Today's ordering cutoffs in epoch milliseconds for periods 0, 1 and 2. A value of 0 means
     * the business set no end time, and checkIsYuDing then never blocks that period.
     */
    long stopBreakfastTime = 0;
    long stopLunchTime = 0;
    long stopSupperTime = 0;
    /**
     * 商家的座位预定标识，为 1 时不需要选择座位
     */
    int isOpenYuDing = 0;

    /**
     * Recreated when payment is confirmed. The success handler reads and writes the user record
     * through it.
     */
    PreferencesUtil preferencesUtil = null;
    private MyInputPwdUtil myInputPwdUtil;
    /**
     * From the user record. A value of 1 skips the password input, but only when the isOpenorClose
     * preference is empty.
     */
    int isAvoidPay;
    /**
     * Payment password from the user record. Only its emptiness matters here: together with payPd
     * it decides whether the user is told to set a password first.
     */
    String paywd;
    /**
     * Business width and height, set in init. OnClick treats H == 0 as no seat layout and never
     * opens the seat picker then.
     */
    int H, L;
    //获取用户的userId
    String userId;
    String bussinfo;
    String dtime;
    String defaltadress;
    /**
     * Read from the payPd preference each time payment is confirmed. The typed password must equal
     * it, and it is sent as payPassWd.
     */
    String payPd;
    int defaltadressId;
    /**
     * JSON array of MenuNodeBean (count, menu id, menu type id), one per dish with a positive
     * count. init builds it and submitOrder sends it as map.
     */
    String selectMap;

    /**
     * Time slots from Czdate, split by orderType: list holds 0, list1 holds 1 and list2 every
     * other value. statuse picks which list OnClick and onPopItemClick read.
     */
    List<JcdateInfo.ListBean> list = new ArrayList<>();
    List<JcdateInfo.ListBean> list1 = new ArrayList<>();
    List<JcdateInfo.ListBean> list2 = new ArrayList<>();
    /**
     * Slot chooser, built anew on each JCDateLayout tap with slots. onPopItemClick and
     * onBottomClick dismiss it, so they rely on it having been created.
     */
    ListPopWindow popWindow;
    Temp temp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        // Binding must precede init, which reads and sets the bound views.
        ButterKnife.bind(this);

        init();

        // Attached only after init. init may call setChecked(true) for a stored default address,
        // and this handler would then null adress and blank the address label init just filled.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked means delivery (s = 0). The row becomes the address chooser, and the
                // seat, slot time and address picked earlier are dropped.
                if (b == true) {
                    s = 0;
                    YdLayout.setVisibility(View.VISIBLE);
                    ydzwText.setText("请选择送餐地址");
                    zuoweiydxq.setText("");
                    zw = 0;
                    time = null;
                    adress = null;
                } else {
                    // Unchecked returns to s = 1. With isOpenYuDing 1 the seat row is hidden;
                    // otherwise it is relabelled for seat booking. Seat, time and both address
                    // fields are cleared so an old address is not sent with the order.
                    s = 1;
                    if (isOpenYuDing == 1) {
                        YdLayout.setVisibility(View.GONE);
                    } else {
                        ydzwText.setText("预定座位");
                        zuoweiydxq.setText("");
                    }
                    zw = 0;
                    time = null;
                    adress = null;
                    adressID = 0;
                }
            }
        });

    }

    /**
     * One handler for the seven views given listeners in bind, dispatched on view id. The cases
     * share statuse, zw, ID and time, which later feed submitOrder.
     */
    @OnClick({R.id.back_btn, R.id.submit_btn,
            R.id.zaocan,
            R.id.wucan,
            R.id.wancan, R.id.YdLayout, R.id.JCDateLayout})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.zaocan:
                jcdateText.setText("");
                // zw, ID and time are reset only when the period actually changes. Tapping the
                // current period again keeps zw and time, although ID is still overwritten by the
                // first slot below.
                if (statuse != 0) {
                    zw = 0;
                    ID = 0;
                    time = null;
                }
                isSeclectzao = true;
                // The first slot and the highlight are applied only on API 16 and up, because
                // setBackground needs it. Below that, ID stays 0 after a period change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (list.size() > 0) {
                        // Shows the slot as start--end from the first five characters of each
                        // time. For example, 07:30:00 and 09:00:00 would show as 07:30--09:00, if
                        // the server sends that format.
                        jcdateText.setText(list.get(0).getStartTime().substring(0, 5).toString() + "--" + list.get(0).getEndTime().substring(0, 5).toString());
                        ID = list.get(0).getId();
                    }
                    zaocan.setBackground(getResources().getDrawable(R.drawable.selector_btn_green));
                    wucan.setBackground(getResources().getDrawable(R.drawable.selector_btn_juxing));
                    wancan.setBackground(getResources().getDrawable(R.drawable.selector_btn_juxing));
                }
                isSeclect = true;
                statuse = 0;

                // The period stays selected even past its cutoff. The toast only warns, and
                // submit_btn checks the cutoff again.
                if (!checkIsYuDing(statuse)) {
                    showShortToast("已超过早餐下单时间");
                }
                break;
            // Same flow as zaocan, for period 1 with list1.
            case R.id.wucan:
                jcdateText.setText("");
                if (statuse != 1) {
                    zw = 0;
                    ID = 0;
                    time = null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (list1.size() > 0) {
                        jcdateText.setText(list1.get(0).getStartTime().substring(0, 5).toString() + "--" + list1.get(0).getEndTime().substring(0, 5).toString());
                        ID = list1.get(0).getId();
                    }
                    wucan.setBackground(getResources().getDrawable(R.drawable.selector_btn_green));
                    zaocan.setBackground(getResources().getDrawable(R.drawable.selector_btn_juxing));
                    wancan.setBackground(getResources().getDrawable(R.drawable.selector_btn_juxing));
                }
                isSeclect = true;
                isSeclectzao = true;
                statuse = 1;
                if (!checkIsYuDing(statuse)) {
                    showShortToast("已超过午餐下单时间");
                }
                break;
            // Same flow as zaocan, for period 2 with list2.
            case R.id.wancan:
                jcdateText.setText("");
                if (statuse != 2) {
                    zw = 0;
                    ID = 0;
                    time = null;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (list2.size() > 0) {
                        jcdateText.setText(list2.get(0).getStartTime().substring(0, 5).toString() + "--" + list2.get(0).getEndTime().substring(0, 5).toString());
                        ID = list2.get(0).getId();
                    }

                    wancan.setBackground(getResources().getDrawable(R.drawable.selector_btn_green));
                    zaocan.setBackground(getResources().getDrawable(R.drawable.selector_btn_juxing));
                    wucan.setBackground(getResources().getDrawable(R.drawable.selector_btn_juxing));
                }
                isSeclect = true;
                isSeclectzao = true;
                statuse = 2;
                if (!checkIsYuDing(statuse)) {
                    showShortToast("已超过晚餐下单时间");
                }
                break;
            case R.id.YdLayout:

                // In delivery mode the row always opens the address picker. The reply arrives in
                // onActivityResult under YDSCADRESS.
                if (s == 0) {
                    Intent intent1 = new Intent(this, SeclectFoodadress.class);
                    startActivityForResult(intent1, YDSCADRESS);
                } else {
                    // In seat mode the address picker opens only when the label holds exactly this
                    // text. The seat checks below run afterwards in any case.
                    if (ydzwText.getText().toString().equals("请选择就餐地址")) {
                        Intent intent1 = new Intent(this, SeclectFoodadress.class);
                        startActivityForResult(intent1, YDSCADRESS);
                    }
                    // H == 0 means the business has no seat layout, so no seat picker opens. Which
                    // toast appears depends on isOpenYuDing.
                    if (H == 0) {
                        if (isOpenYuDing == 0) {
                            showShortToast("该商家未设置座次");
                        } else {
                            showShortToast("该商家未开放座位预定功能");
                        }
                    } else {
                        // Booking a seat past the current period's cutoff is refused with the same
                        // toast the period buttons show.
                        if (!checkIsYuDing(statuse)) {
                            if (statuse == 0) {
                                showShortToast("已超过早餐下单时间");
                            } else if (statuse == 1) {
                                showShortToast("已超过午餐下单时间");
                            } else if (statuse == 2) {
                                showShortToast("已超过晚餐下单时间");
                            }
                        } else {
                            // Zuoweiyd gets the period and the order date. It replies with zw, id
                            // and time under ZWYD.
                            Intent intent = new Intent(this, Zuoweiyd.class);
                            intent.putExtra("statuse", statuse);
                            intent.putExtra("Dtime", dtime);
                            startActivityForResult(intent, ZWYD);
                        }

                    }
                }

                break;
            case R.id.JCDateLayout:

                // Builds one PopBean per slot of the current period, in list order, so the
                // position later given to onPopItemClick indexes that same list. An empty list
                // shows a toast instead of an empty chooser.
                String Toptitle = "请选择就餐时间段";
                List<PopBean> pops = new ArrayList<>();
                if (statuse == 0) {

                    if (list.size() > 0) {

                        for (int i = 0; i < list.size(); i++) {
                            PopBean pop = new PopBean(list.get(i).getStartTime().substring(0, 5).toString() + "--" + list.get(i).getEndTime().substring(0, 5).toString(), 0);
                            pops.add(pop);
                        }


                        // The activity serves as both the item listener and the cancel listener.
                        // The window is shown at the bottom, centred, relative to rl.
                        popWindow = new ListPopWindow(this, this, this, rl, pops, "取消", Toptitle);
                        popWindow.showAtLocation(rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);


                    } else {
                        showShortToast("该商家没有设置早餐时间段");
                    }
                } else if (statuse == 1) {
                    if (list1.size() > 0) {
                        for (int i = 0; i < list1.size(); i++) {
                            PopBean pop = new PopBean(list1.get(i).getStartTime().substring(0, 5).toString() + "--" + list1.get(i).getEndTime().substring(0, 5).toString(), 0);
                            pops.add(pop);
                        }


                        popWindow = new ListPopWindow(this, this, this, rl, pops, "取消", Toptitle);
                        popWindow.showAtLocation(rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        showShortToast("该商家没有设置午餐时间段");
                    }

                } else if (statuse == 2) {
                    if (list2.size() > 0) {
                        for (int i = 0; i < list2.size(); i++) {
                            PopBean pop = new PopBean(list2.get(i).getStartTime().substring(0, 5).toString() + "--" + list2.get(i).getEndTime().substring(0, 5).toString(), 0);
                            pops.add(pop);
                        }


                        popWindow = new ListPopWindow(this, this, this, rl, pops, "取消", Toptitle);
                        popWindow.showAtLocation(rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        showShortToast("该商家没有设置晚餐时间段");
                    }

                }
                break;
            case R.id.submit_btn:

                // Checks run in this order: cutoff, balance, then address or seat. Any failure
                // shows a toast and stops before the payment dialog.
                if (checkIsYuDing(statuse)) {

                    // The balance is compared with the total formatted by showPrice and parsed
                    // back as a float. For example, if the total shows as 33.00, a balance of
                    // 32.99 gets the insufficient-balance toast.
                    if (userInfo.getTotalAsset() < Float.valueOf(CommonUtil.showPrice(selectAllPrice))) {
                        showShortToast("余额不足");
                    } else {

                        if (s == 0) {
                            // Delivery needs both a positive adressID and non-empty address text.
                            // Either one missing gives the same toast.
                            if (adressID <= 0) {
                                showShortToast("请选择就餐地址");
                            } else {
                                if (adress == null || adress.isEmpty()) {
                                    showShortToast("请选择就餐地址");
                                } else {
                                    showNormalDialog();
                                }
                            }
                        } else {
                            // When DeparmentStat is 1, no seat is needed: zw is forced to 0, and
                            // tableNo is later sent as null. Otherwise a seat must have been
                            // chosen.
                            if (businessUserb.getDeparmentStat() == 1) {
                                zw = 0;
                            } else {
                                if (zw <= 0) {
                                    showShortToast("请选择座位号");
                                    // This break leaves the whole switch, so the payment dialog
                                    // never opens without a seat.
                                    break;
                                }
                            }

                            for (DishesInfo.Menus menu : selectDishesList) {
                                if (menu.getType() == 1) {
                                    break;
                                }
                            }


                            showNormalDialog();
                        }
                    }
                } else if (statuse == 0) {
                    showShortToast("已超过早餐下单时间");
                } else if (statuse == 1) {
                    showShortToast("已超过午餐下单时间");
                } else if (statuse == 2) {
                    showShortToast("已超过晚餐下单时间");
                }
                break;
            default:
                break;
        }
    }


    //弹出确认订单的信息
    private void showNormalDialog() {

        // Shows the showPrice total. Only the positive button continues, and its handler chooses
        // between asking the user to set a password, paying directly and asking for the password.
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ConfirmOrderActivity.this);
        normalDialog.setTitle("确认付款");
        normalDialog.setMessage("将从您的账户余额中扣除 【" + CommonUtil.showPrice(selectAllPrice) + "】 元");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                        // 检查网络ip地址
                        String ip = CommonUtil.getHostIP();
                        // An empty host IP is treated as no network, and the flow stops before any
                        // password handling.
                        if (isStringNull(ip)) {
                            showErrorDialog("请检查您的网络");
                            return;
                        }
                        // Both preferences are read at confirm time, so changes made in
                        // PayManagerActivity apply to the next confirm.
                        payPd = (String) SPUtils.get(ConfirmOrderActivity.this, "payPd", "");
                        String isOpen = (String) SPUtils.get(ConfirmOrderActivity.this, "isOpenorClose", "");
                        preferencesUtil = new PreferencesUtil(ConfirmOrderActivity.this);
                        // The user is sent to set a password only when both the record's password
                        // and the stored payPd are empty. If either one is present, payment
                        // continues.
                        if (isStringNull(paywd) && isStringNull(payPd)) {
                            showNormalDialogtopwd();

                        } else {
                            // isOpen empty with isAvoidPay 1, or isOpen equal to "1", pays without
                            // a password. Every other combination shows the password input first.
                            if (isStringNull(isOpen)) {
                                if (isAvoidPay == 1) {
                                    submitOrder();
                                } else {
                                    // Built anew on each confirm. hide, forgetPwd and finishPwd
                                    // all act through this field.
                                    myInputPwdUtil = new MyInputPwdUtil(ConfirmOrderActivity.this);
                                    myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
                                    myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
                                        @Override
                                        public void hide() {
                                            myInputPwdUtil.hide();
                                        }

                                        @Override
                                        public void forgetPwd() {


                                            // Forgetting the password opens PayManagerActivity and
                                            // closes the input; the order is not submitted.
                                            openActivity(PayManagerActivity.class);
                                            myInputPwdUtil.hide();

                                        }

                                        @Override
                                        public void finishPwd(String pwd) {

                                            // An empty payPd stops with an error toast. Otherwise
                                            // the typed password must equal payPd exactly, and a
                                            // mismatch leaves the input open for another try.
                                            if (isStringNull(payPd)) {
                                                Log.e("111", "finishPwd: payPd" + payPd);
                                                showShortToast("系统出错，请退出程序重试");
                                            } else {
                                                if (payPd.equals(pwd)) {
                                                    // submitOrder starts the request before the input is
                                                    // hidden.
                                                    submitOrder();
                                                    myInputPwdUtil.hide();
                                                } else {
                                                    showShortToast("密码输入错误");
                                                }
                                            }

                                        }
                                    });
                                    myInputPwdUtil.show();
                                }
                            } else {
                                if (isOpen.equals("1")) {
                                    submitOrder();
                                } else {
                                    myInputPwdUtil = new MyInputPwdUtil(ConfirmOrderActivity.this);
                                    myInputPwdUtil.getMyInputDialogBuilder().setAnimStyle(R.style.dialog_anim);
                                    myInputPwdUtil.setListener(new InputPwdView.InputPwdListener() {
                                        @Override
                                        public void hide() {
                                            myInputPwdUtil.hide();
                                        }

                                        @Override
                                        public void forgetPwd() {


                                            openActivity(PayManagerActivity.class);
                                            myInputPwdUtil.hide();

                                        }

                                        @Override
                                        public void finishPwd(String pwd) {

                                            // Same password flow as the branch above; only the
                                            // toast for an empty payPd differs.
                                            if (isStringNull(payPd)) {
                                                showShortToast("请设置密码");
                                                Log.e("111", "finishPwd: ppp==" + payPd);
                                            } else {
                                                if (payPd.equals(pwd)) {
                                                    submitOrder();
                                                    myInputPwdUtil.hide();
                                                } else {
                                                    showShortToast("密码输入错误");
                                                }
                                            }

                                        }
                                    });
                                    myInputPwdUtil.show();
                                }
                            }

                        }

                    }
                });
        // Closing just dismisses the dialog; no order state changes.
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
     * A non-cancelable prompt whose only button opens PayManagerActivity. No order is submitted
     * from here, so after setting a password the user has to confirm payment again.
     */
    private void showNormalDialogtopwd() {
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(ConfirmOrderActivity.this);
        normalDialog.setTitle("提示：");
        normalDialog.setMessage("您还没有设置支付密码，请前往设置，以便支付");
        normalDialog.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openActivity(PayManagerActivity.class);
                    }
                });

        // 显示
        normalDialog.setCancelable(false);
        normalDialog.show();

    }


    /**
     * 检查所选餐次今天是否还未超过下单截止时间
     *
     * @return 未超过截止时间时为 true
     */
    private boolean checkIsYuDing(int status) {


        // Only an order dated today can be blocked. dtime is compared with the first ten
        // characters of the current date-time string, so an order for another day always passes.
        // dtime must be non-null, or this line throws.
        String newDate = DateUtil.convertDate2String(new Date(), DateUtil.DEFAULT_DATE_TIME);
        if (dtime.equals(newDate.substring(0, 10))) {
            if (status == 0) {
                // A cutoff of 0 never blocks. Otherwise, even one millisecond past it returns
                // false.
                if (0 != stopBreakfastTime) {
                    if (new Date().getTime() > stopBreakfastTime) {
                        return false;
                    }
                }
            } else if (status == 1) {
                if (0 != stopLunchTime) {
                    if (new Date().getTime() > stopLunchTime) {
                        return false;
                    }
                }
            } else if (status == 2) {
                if (0 != stopSupperTime) {
                    if (new Date().getTime() > stopSupperTime) {
                        return false;
                    }
                }
            }
        }

        // Reached for another date, an unset or future cutoff, or any status outside 0 to 2.
        return true;

    }

    /**
     * 查询当前餐馆的就餐时间段
     */
    private void Czdate() {

        // Posts businessId and returns at once. The slot lists stay empty until onSuccess runs, so
        // period buttons tapped before then show no slot.
        String xcdate = "http://" + IP + "/department/getSit";

        RequestParams params = new RequestParams(xcdate);

        params.addBodyParameter("businessId", Bussid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("111", "onSuccess: result====" + result);
                // A null or empty body leaves the existing lists as they are.
                if (result == null || result.equals("")) {

                    showShortToast("系统繁忙，请稍后再试！");
                } else {

                    // The lists are cleared before refilling, so a reply never appends to older
                    // slots.
                    list.clear();
                    list1.clear();
                    list2.clear();


                    JcdateInfo mealPeriods = GsonImpl.get().toObject(result, JcdateInfo.class);
                    if (mealPeriods.getList() != null) {
                        for (int i = 0; i < mealPeriods.getList().size(); i++) {

                            // Any orderType other than 0 or 1 lands in list2, with period 2.
                            if (mealPeriods.getList().get(i).getOrderType() == 0) {
                                list.add(mealPeriods.getList().get(i));
                            } else if (mealPeriods.getList().get(i).getOrderType() == 1) {
                                list1.add(mealPeriods.getList().get(i));
                            } else {
                                list2.add(mealPeriods.getList().get(i));
                            }

                        }

                        // Only period 0 gets its first slot preselected, because statuse starts at
                        // 0. If the user switched periods before the reply arrived, nothing is
                        // preset and ID keeps its value.
                        if (statuse == 0) {

                            if (list.size() > 0) {

                                jcdateText.setText(list.get(0).getStartTime().substring(0, 5).toString() + "--" + list.get(0).getEndTime().substring(0, 5).toString());
                                ID = list.get(0).getId();
                            }

                        }


                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only toasts. The lists stay empty, so JCDateLayout then reports
                // that no slots are set.
                showShortToast("网络有错误");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    /**
     * Indexes the list for the current statuse with the chooser position; the chooser was built
     * from that list in the same order. It shows the slot, stores its id in ID and closes the
     * window.
     */
    @Override
    public void onPopItemClick(View view, int position) {


        if (statuse == 0) {
            jcdateText.setText(list.get(position).getStartTime().substring(0, 5).toString() + "--" + list.get(position).getEndTime().substring(0, 5).toString());
            ID = list.get(position).getId();

        } else if (statuse == 1) {
            jcdateText.setText(list1.get(position).getStartTime().substring(0, 5).toString() + "--" + list1.get(position).getEndTime().substring(0, 5).toString());
            ID = list1.get(position).getId();

        } else if (statuse == 2) {
            jcdateText.setText(list2.get(position).getStartTime().substring(0, 5).toString() + "--" + list2.get(position).getEndTime().substring(0, 5).toString());
            ID = list2.get(position).getId();

        }
        popWindow.dismiss();
    }

    /**
     * Cancel button of the chooser. It only closes the window, so the slot and ID stay unchanged.
     */
    @Override
    public void onBottomClick() {

        popWindow.dismiss();

    }

    /**
     * 初始化
     */
    private void init() {

        // Any exception while reading the bundle or the stored records falls to the catch below,
        // which toasts and closes the screen.
        try {

            // The receiver only replaces Bussid; it does not request the slots again.
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);

            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("android.intent.action.IsDefaultbuss");

            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    if (intent != null) {
                        Bussid = intent.getStringExtra("bussid");
                    }

                }

            };

            broadcastManager.registerReceiver(mReceiver, intentFilter);


            // The launch bundle must carry Dtime and a Temp under select. A missing bundle or Temp
            // throws here or in the addAll below, and the catch closes the screen.
            Bundle bundle = getIntent().getExtras();
            dtime = bundle.getString("Dtime");
            temp = (Temp) bundle.getSerializable("select");
            type = bundle.getInt("type");
            payType = bundle.getInt("payType", 0);
            tableNumber = bundle.getInt("tableNumber", -1);
            orderId = bundle.getString("orderId", null);
            isShiTang = bundle.getBoolean("isShiTang", true);

            selectDishesList.addAll(temp.getDishes());

            showSelectDishesListAdapter = new ShowSelectDishesListAdapter(this, selectDishesList);

            // Shows 0 until the sum further down runs.
            payTv.setText(CommonUtil.showPrice(selectAllPrice));

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(new RecyclerViewDecoration(this, true));
            recyclerView.setItemAnimator(new RecyclerViewItemAnimator());
            recyclerView.setAdapter(showSelectDishesListAdapter);
            preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();

            bussinfo = preferencesUtil.getBusInfo();
            // Both records are decoded before Czdate, so Bussid is already set when the slot
            // request is built.
            businessUserb = GsonImpl.get().toObject(bussinfo, StoreInfo.BusinessUser.class);
            userInfo = GsonImpl.get().toObject(preferencesUtil.getUserInfo(), GetUserInfo.User.class);
            Bussid = businessUserb.getId() + "";

            // Starts the async slot request; nothing after this line waits for it.
            Czdate();

            paywd = userInfo.getPayPassword();
            isAvoidPay = userInfo.getIsAvoidPay();

            isOpenYuDing = businessUserb.getDeparmentStat();
            defaltadress = userInfo.getAddress();
            defaltadressId = userInfo.getAddressId();
            // A default address id above 0 starts in delivery mode with that address chosen, so
            // the order can be submitted without opening the picker.
            if (defaltadressId > 0) {
                switchButton.setChecked(true);
                s = 0;
                YdLayout.setVisibility(View.VISIBLE);
                ydzwText.setText("请选择送餐地址");
                zuoweiydxq.setText(defaltadress);
                adressID = defaltadressId;
                adress = defaltadress;
            } else {
                // With no default address, the seat row is shown only when isOpenYuDing is 0.
                if (isOpenYuDing == 0) {
                    YdLayout.setVisibility(View.VISIBLE);
                    ydzwText.setText("预定座位");
                    zuoweiydxq.setText("");
                } else {
                    YdLayout.setVisibility(View.GONE);
                }
                switchButton.setChecked(false);
                s = 1;
            }

            H = businessUserb.getWidth();
            L = businessUserb.getHeight();

            DateUtil.getCurTime();
            String breakfastTime_end = businessUserb.getBreakfastTimeEnd();
            String lunchTime_end = businessUserb.getLunchTimeEnd();
            String supperTime_end = businessUserb.getSupperTimeEnd();

            // Each cutoff joins today's date, a space and the business's end time, and getNowLong
            // parses the result. An empty or missing end time leaves the cutoff at 0, meaning no
            // limit.
            if (breakfastTime_end != null && !breakfastTime_end.isEmpty()) {
                String date = DateUtil.convertDate2String(new Date(), DateUtil.DEFAULT_DATE_TIME);
                stopBreakfastTime = DateUtil.getNowLong(date.substring(0, 10) + " " + breakfastTime_end);
            }

            if (lunchTime_end != null && !lunchTime_end.isEmpty()) {
                String date = DateUtil.convertDate2String(new Date(), DateUtil.DEFAULT_DATE_TIME);
                stopLunchTime = DateUtil.getNowLong(date.substring(0, 10) + " " + lunchTime_end);
            }
            if (supperTime_end != null && !supperTime_end.isEmpty()) {
                String date = DateUtil.convertDate2String(new Date(), DateUtil.DEFAULT_DATE_TIME);
                stopSupperTime = DateUtil.getNowLong(date.substring(0, 10) + " " + supperTime_end);
            }


            // Without a user id the screen closes before the total and selectMap are built.
            if (isStringNull(userId)) {
                showShortToast(R.string.login_again);
                finish();
            } else {

                List<MenuNodeBean> beans = new ArrayList<>();
                for (int i = 0; i < selectDishesList.size(); i++) {
                    // Worked example: dishes at 12.5 x 2 and 8 x 1 give selectAllPrice 33.0 and
                    // two MenuNodeBean entries. Dishes with count 0 are left out of both.
                    if (selectDishesList.get(i).getSelectNumber() > 0) {
                        MenuNodeBean bean = new MenuNodeBean();

                        bean.setCount(selectDishesList.get(i).getSelectNumber());
                        bean.setMenuId(selectDishesList.get(i).getId());
                        bean.setMenuTypeId(selectDishesList.get(i).getTypeId());
                        beans.add(bean);
                        selectAllPrice += selectDishesList.get(i).getPrice() * selectDishesList.get(i).getSelectNumber();
                    }
                }
                selectMap = new Gson().toJson(beans);
                LogUtil.log(getTag(), "selectMap" + selectMap);
                oldSelectAllPrice = selectAllPrice;
                payTv.setText(CommonUtil.showPrice(selectAllPrice));

            }


        } catch (Exception e) {
            // A failure here closes the screen, so the activity never stays open with a partly
            // loaded order.
            LogUtil.log(getTag(), e);
            showShortToast(R.string.info_transmission_fail);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in init(), so a closed checkout no longer receives the broadcast.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }


    /**
     * 提交订单
     */
    private void submitOrder() {
        // Both the progress indicator and the request use getTag(). On the success path
        // stopProgress is called right before the success dialog.
        showProgress(getTag());


        String addOrderUrl = "http://" + BaseActivity.IP + "/order/addForPhone";

        StringCallback stringCallback = new StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                try {

                    // A prior response with 301 or 302 means the request was redirected, which
                    // this handler reports as an expired login.
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {

                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");

                    } else {
                        // The server answers with a plain string. These exact values map to error
                        // dialogs, and any other body counts as success.
                        if (result.equals("noBusiness")) {
                            showErrorDialog("该商户不存在");
                        } else if (result.equals("outTime")) {
                            showErrorDialog("超过下单时间");
                        } else if (result.equals("notEnough")) {
                            showErrorDialog("余额不够 ");
                        } else if (result.equals("payError")) {
                            showErrorDialog("支付密码错误");
                        } else if ("02".equals(result) || "error".equals(result)) {
                            showWebErrorDialog(null);
                        } else {


                            stopProgress();
                            AlertView alterDialog = new AlertView("下单成功", "请在我的订单中查看", null,
                                    new String[]{getResources().getString(R.string.confirm)}, null, ConfirmOrderActivity.this,
                                    AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // The balance is updated locally. The stored user record is
                                    // reloaded, selectAllPrice is subtracted (for example 100.0 -
                                    // 33.0 stores 67.0), and the record is written back.
                                    userInfo = GsonImpl.get().toObject(preferencesUtil.getUserInfo(), GetUserInfo.User.class);
                                    userInfo.setTotalAsset((float) (userInfo.getTotalAsset() - selectAllPrice));
                                    Log.e("111", "onItemClick: Toasser===" + (float) (userInfo.getTotalAsset() - selectAllPrice));
                                    preferencesUtil.setUserInfo(GsonImpl.get().toJson(userInfo));
                                    isOpenYuDing = businessUserb.getDeparmentStat();

                                    // Clears every row from the DAO returned by
                                    // getBusTangshiOrderDao after the order succeeds.
                                    DbHelper dbHelper = new DbHelper(getApplicationContext());
                                    dbHelper.getBusTangshiOrderDao().deleteAll();

                                    // ERROR_CODE and result code 465 are set before finish, so
                                    // they are in place when the calling screen resumes.
                                    BaseActivity.ERROR_CODE = -10001;

                                    setResult(465);
                                    finish();

                                }
                            });
                            // Dismissing the dialog without tapping confirm still closes the
                            // screen. It skips the balance update, the DAO clear and the result
                            // code.
                            alterDialog.setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss(Object o) {
                                    finish();
                                }
                            });
                            alterDialog.setCancelable(true);
                            alterDialog.show();

                        }
                    }

                } catch (Exception ex) {
                    // Any exception while handling the reply, including a null response, is only
                    // logged.
                    LogUtil.log(getTag(), ex);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Any transport failure shows a generic error dialog; nothing is retried.
                showErrorDialog(null);
            }
        };

        // A seat number is sent only when one was chosen; otherwise tableNo goes as null.
        String tableNo = null;
        if (zw != 0) {
            tableNo = zw + "";
        }
        // The request carries what this screen gathered: dtime, the slot ID, the showPrice total,
        // the remark text, selectMap, both address fields, statuse as orderOpenType and the seat.
        OkHttpUtils.post(addOrderUrl).tag(getTag())
                .params("orderType", "3")
                .params("userId", userId)
                .params("orderTimes", dtime)
                .params("payPassWd", payPd)
                .params("busSittingId", ID + "")
                .params("busName", businessUserb.getName())
                .params("busIcon", businessUserb.getBusinessInfoAddress())
                .params("busId", businessUserb.getId() + "")
                .params("price", CommonUtil.showPrice(selectAllPrice))
                .params("info", getText(remarkTv))
                .params("map", selectMap)
                .params("isOpen", "1")
                .params("phoneType", "2")
                .params("businessAddress", adress)
                .params("businessAddressId", adressID + "")
                .params("orderOpenType", statuse + "")
                .params("tableNo", tableNo)
                .execute(stringCallback);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. If a picker returns without data, the first getStringExtra
        // throws before any field changes, and the catch logs it, so the earlier choice stays.
        try {
            if (requestCode == YDSCADRESS) {
                adress = data.getStringExtra("adress");
                adressID = data.getIntExtra("adressid", 0);
                // An empty address clears the label. adress keeps the empty string, which
                // submit_btn rejects in delivery mode.
                if (adress.length() > 0) {
                    zuoweiydxq.setText(adress);
                } else {
                    zuoweiydxq.setText("");
                }
            }
            if (requestCode == ZWYD) {
                zw = data.getIntExtra("zw", 0);
                ID = data.getIntExtra("id", 0);
                time = data.getStringExtra("time");
                // A positive zw shows the seat number followed by the returned time. zw 0 clears
                // the label, and submit_btn will then ask for a seat unless the business needs
                // none.
                if (zw > 0) {
                    zuoweiydxq.setText(zw + "号座位  " + time);
                } else {
                    zuoweiydxq.setText("");
                }
            }
        } catch (Exception e) {
            LogUtil.log(getTag(), e);
        }

    }

}
