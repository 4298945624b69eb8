/*
 * Shows one store's goods as a two-pane picker: a category list, a sticky-header dish list,
 * running count and price totals, and a cart dialog. getHallList finds the store, and getData then
 * loads its categories and dishes. Those dishes are flattened into dishesList in category order
 * and seeded with counts from a passed order, from saved database rows, or with none, and initUI
 * then builds both lists. Dish-list and cart-dialog clicks update the shared counters, labels and
 * category totals, and onDestroyView writes the selection back to the database. A local broadcast
 * can switch the store and reload everything.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.BaseFragment;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.db.BusTangshiOrder;
import com.seldato.uaerdc.db.DbHelper;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.model.bean.QrCodeInfo;
import com.seldato.uaerdc.model.bean.SelectDishes;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.CommonUtil;
import com.seldato.uaerdc.support.utils.GoodsUtil;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.support.widget.MyBottomDialog;
import com.seldato.uaerdc.support.widget.RecyclerViewItemAnimator;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.fragment.main.goods.LookGoodsActivity;
import com.seldato.uaerdc.ui.fragment.main.goods.SumitNerbyActivity;
import com.seldato.uaerdc.ui.fragment.main.goods.adapter.oidadapter.GoodsListAdapter;
import com.seldato.uaerdc.ui.fragment.main.goods.adapter.oidadapter.GoodsMenuListAdapter;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsInfo;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsTemp;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.NewGoodsInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class NearbyFragmenttest extends BaseFragment {

	@Bind(R.id.menu_recyclerView)
	RecyclerView menuRecyclerView;
	@Bind(R.id.dishes_recyclerView)
	RecyclerView dishesRecyclerView;
	@Bind(R.id.select_all_price_tv)
	TextView selectAllPriceTv;
	@Bind(R.id.submit_btn)
	Button submitBtn;
	@Bind(R.id.bottom_bar_btn)
	RelativeLayout bottomBarBtn;
	@Bind(R.id.shopping_car)
	ImageView shoppingCar;
	@Bind(R.id.select_number_tv)
	TextView selectNumberTv;
	@Bind(R.id.error_title)
	TextView errorTitle;
	/**
	 * Category list; each entry owns its dishes and a selectNumber total. dishesList holds the
	 * same dish objects flattened in category order, so category i's dishes start at the sum of
	 * the sizes of categories 0 to i-1, and getMenuSelectNumber relies on that layout.
	 */
	List<GoodsInfo.ListMenuTypes> menuList = new ArrayList<>();
	List<GoodsInfo.Menus> dishesList = new ArrayList<>();
	/**
	 * Cart rows rebuilt from dishesList when the bottom bar is tapped. Each row keeps its index
	 * into dishesList so the cart dialog can edit the dish it came from.
	 */
	List<SelectDishes> selectDishesList = new ArrayList<>();
	/**
	 * Dishes of an order already placed at a shared table, shown in the cart dialog alongside the
	 * new selection.
	 */
	List<OrderInfo.OrderMenuRelation> lasrSelectDishesList = new ArrayList<>();
	List<BusTangshiOrder> dbDataList = new ArrayList<>();
	GoodsMenuListAdapter menuListAdapter;
	GoodsListAdapter dishesListAdapter;
	BroadcastReceiver mReceiver;
	StickyHeaderLayoutManager stickyHeaderLayoutManager;
	/**
	 * autoMove marks a scroll toward an off-screen target whose alignment the scroll listener must
	 * finish on its next callback. curDisheesItem is the last first-visible dish position seen,
	 * compared by dealFirstPosition to move the category highlight.
	 */
	boolean autoMove = false;
	int targetDishesItem = 0;
	int curMenuItem = 0;
	int curDisheesItem = 0;
	/**
	 * Running totals shown in selectNumberTv and selectAllPriceTv. initUI recomputes them from
	 * scratch, and the click handlers adjust them one item at a time.
	 */
	int selectNumber = 0;
	double selectAllPrice = 0d;
	OrderInfo.Order order;
	String codeId, userId, orderId;
	LocationInfo locationInfo;
	MyBottomDialog myBottomDialog;
	PreferencesUtil preferencesUtil;
	GoodsUtil goodsAnimUtil;
	StoreInfo.BusinessUser busInfo;
	GetUserInfo.User userInfo;
	boolean isGetData = false;
	/**
	 * init asks the server about a scanned table code only when isSpel is 1.
	 */
	int isSpel = 0;
	int tableNumber = -1;
	int payType = 0;//支付方式
	/**
	 * getStoreInfo sets this back to true on every QR lookup and to false only for a table whose
	 * order is already shared. It picks the cart dialog mode and whether SEARCH_CODE is sent.
	 */
	boolean isFirstOrder = true; // 是否是第一次扫描桌子
	public static final int ORDER_REQUEST_CODE = 800;
	public static final int SEARCH_CODE = 810;
	public static final int SEARCH_TIME = 8000;
	IntentFilter intentFilter;
	LocalBroadcastManager broadcastManager;
	DbHelper dbHelper;
	/*新的广播获取店铺id*/
	String Bussid;
	boolean isShiTang=false;
	public void setShiTang(boolean shiTang) {
		isShiTang = shiTang;
	}

	/**
	 * Only locationInfo goes into the arguments. busInfo is filled in later by getHallList, which
	 * needs locationInfo to be present.
	 */
	public static NearbyFragmenttest newInstance (LocationInfo locationInfo,StoreInfo.BusinessUser busInfo ) {
		NearbyFragmenttest fragment = new NearbyFragmenttest();
		Bundle args = new Bundle();
		args.putSerializable("locationInfo", locationInfo);
		fragment.setArguments(args);
		return fragment;
	}

	public NearbyFragmenttest() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			locationInfo = (LocationInfo) getArguments().getSerializable("locationInfo" );
			Log.e("111","onCreate: 发现页面businfo:" +busInfo);
		}


	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		preferencesUtil = new PreferencesUtil(getContext());
		// User info is restored from the JSON kept in preferences.
		userInfo = GsonImpl.get().toObject(preferencesUtil.getUserInfo(), GetUserInfo.User.class);
		//广播
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.IsDefaultbuss");
		// On the store-switch broadcast, the sent business id replaces the id getData would take
		// from busInfo, and both the store list and the goods are fetched again. getData clears
		// its lists before refilling, so the reload replaces rather than appends.
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent!=null){
					Bussid = intent.getStringExtra("bussid");
					Log.e("111","onReceive: 收到广播Bussid是："+Bussid );
					getHallList();
					getData(); }

			}
		};
		// Registered here and unregistered in onDetach, so the receiver lives only while the
		// fragment is attached.
		broadcastManager.registerReceiver(mReceiver,intentFilter);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		broadcastManager.unregisterReceiver(mReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_nearby, container, false);
		ButterKnife.bind(this, view);


		init();
		// The store lookup's response stores the chosen store in busInfo and calls init again, and
		// that later init is the one that loads the goods.
		getHallList();
		return view;
	}

	/**
	 * Chooses how to fill the screen. If categories are already loaded, it redraws them with
	 * initUI. Otherwise a scanned code with isSpel 1 goes through getStoreInfo, a passed order
	 * goes straight to getData, and anything else first reads the saved selection from the
	 * database. Exceptions are logged, not thrown.
	 */
	private void init() {
		preferencesUtil = new PreferencesUtil(getActivity());
		userId = preferencesUtil.getUserID();

		if (busInfo == null) {
			errorTitle.setVisibility(View.VISIBLE);
			errorTitle.setText(R.string.info_transmission_fail);
		}
		try {
			errorTitle.setVisibility(View.GONE);
			if (!isStringNull(menuList)) {//判断是否为第二次进入
				initUI();
			} else {
				// 扫码进入时获取桌台信息
				if (!isStringNull(codeId) && isSpel == 1) {
					getStoreInfo(codeId);
				} else if (order != null) {
					getData();
				} else {
					getDbData();
				}
			}
		} catch (Exception e) {
			LogUtil.log(getTag(), e);
		}

	}

	/**
	 * Loads the rows onDestroyView saved for the current store, which getData's callback merges in
	 * through addDbData; busInfo must be set.
	 */
	private void getDbData() {
		if (dbHelper == null) {
			dbHelper = new DbHelper(getActivity());
		}
		dbDataList.clear();
		dbDataList.addAll(dbHelper.searchBusTangshiOrderByBusId(busInfo.getId()));
		getData();
	}

	/**
	 * Looks up the table behind a scanned code. 'newOrder' and 'notSupport' start an empty
	 * selection. 'repeat' means the table's order is already shared, so its id and payment type
	 * are kept and its dishes are shown in the cart dialog. Each of the three drops any stored
	 * database selection, and any other result shows the web error dialog.
	 */
	private void getStoreInfo(String codeId) {
		String dataUrl = "http://" + BaseActivity.IP + "/businessUser/findByQrcodeForPhone";

		OkHttpUtils
				.post(dataUrl)
				.tag(getTag())
				.params("codeId", codeId + "")
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
						try {
							// A 301 or 302 before the final response is handled as an expired
							// login, and the body is not parsed.
							if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
								LogUtil.log(getTag(), "----重定向-----");
								showErrorDialog("登录超时，请重新登录");
								return;
							}
							GsonBuilder gb = new GsonBuilder();
							Gson gson = gb.create();
							QrCodeInfo tempInfo = gson.fromJson(s, new TypeToken<QrCodeInfo>() {
							}.getType());
							if ("error".equals(tempInfo.getResult())) {
								showShortToast(R.string.web_error);
							} else {
								isFirstOrder = true;
								if ("newOrder".equals(tempInfo.getResult())) {
									showShortToast("扫码进入，该桌支持拼桌，请点餐");
									dbDataList.clear();
									getData();
								} else if ("repeat".equals(tempInfo.getResult())) {
									showShortToast("扫码进入，该桌正在拼桌，请点餐");
									isFirstOrder = false;
									dbDataList.clear();
									getData();
									orderId = tempInfo.getOrder().getId() + "";
									payType = tempInfo.getOrder().getPaymentType();
									showLastOrder(tempInfo.getOrder());
								} else if ("notSupport".equals(tempInfo.getResult())) {
									showShortToast("扫码进入，该桌不支持拼桌，请点餐");
									dbDataList.clear();
									getData();
								} else {
									showWebErrorDialog(null);
								}
							}
						} catch (Exception e) {
							LogUtil.log(getTag(), e);
						}
					}
				});
	}

	private void showLastOrder(OrderInfo.Order lastOrder) {
		// Cleared first so that a repeated lookup does not double the list; the dialog opens only
		// when the earlier order has items.
		lasrSelectDishesList.clear();
		if (!isStringNull(lastOrder.getOrderMenus())) {
			lasrSelectDishesList.addAll(lastOrder.getOrderMenus());
			showBottomDialog(true);
		}
	}

	/**
	 * Fetches the categories and their dishes for Bussid. With no broadcast, Bussid defaults to
	 * busInfo's id, so busInfo must then be set.
	 */
	private void getData() {


		if (Bussid==null){
			Bussid = busInfo.getId()+"";
		}
		String getTypeUrl = "http://" + BaseActivity.IP + "/menuType/allMenuTypeForPhone";
		OkHttpUtils
				.post(getTypeUrl)
				.tag(getTag())
				.params("businessId", Bussid)
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
						try {
							if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
								Log.e("111", "onResponse: ----重定向----");
								showErrorDialog("登录超时，请重新登录");
								return;
							}
							Log.e("111", "onResponse: 超市商品数据返回值s:"+s );
							GsonBuilder gb = new GsonBuilder();
							Gson gson = gb.create();
							NewGoodsInfo newInfo = gson.fromJson(s, new TypeToken<NewGoodsInfo>() {
							}.getType());
							// Both lists are cleared before any branch, so a reload replaces the
							// old data and an empty or failed answer leaves empty lists for
							// initDishes to draw.
							menuList.clear();
							dishesList.clear();
							if (newInfo != null && newInfo.getListMenuTypes() != null) {
								if (newInfo.getListMenuTypes().isEmpty()) {
									showShortToast(getResources().getString(R.string.no_goods));
									isGetData = true;
									initDishes();
								} else if ("01".equals(newInfo.getResult()) || "success".equals(newInfo.getResult())) {
									errorTitle.setVisibility(View.GONE);
									isGetData = true;
									for (int i = 0; i < newInfo.getListMenuTypes().size(); i++) {
										List<GoodsInfo.Menus> newMenuLists = new ArrayList<>();
										// Each server dish is copied into a GoodsInfo.Menus and
										// tagged with its category's id and name. Null entries are
										// skipped, so a category can end with fewer dishes than
										// the server listed.
										List<NewGoodsInfo.ListMenuTypesBean.MenusBean> list = newInfo.getListMenuTypes().get(i).getMenus();
										for (int j = 0; j < list.size(); j++) {
											if (list.get(j) != null) {
												GoodsInfo.Menus menu = new GoodsInfo().new Menus();
												menu.setName(list.get(j).getName());
												menu.setId(list.get(j).getId());
												menu.setBusinessId(list.get(j).getBusinessId());
												menu.setCount(list.get(j).getCount());
												menu.setCreateTime(list.get(j).getCreateTime());
												menu.setInfo(list.get(j).getInfo());
												menu.setMaxCount(list.get(j).getMaxCount());
												menu.setMenuIcon(list.get(j).getMenuIcon());
												menu.setMinCount(list.get(j).getMinCount());
												menu.setWeight(list.get(j).getWeight());
												menu.setUnit(list.get(j).getUnit());
												menu.setAddress(list.get(j).getAddress());
												menu.setPrice(list.get(j).getPrice());
												menu.setSoldCount(list.get(j).getSoldCount());
												menu.setStatus(list.get(j).getStatus());
												menu.setTypeId(newInfo.getListMenuTypes().get(i).getId());
												menu.setTypeName(newInfo.getListMenuTypes().get(i).getName());
												menu.setType(list.get(j).getType());
												newMenuLists.add(menu);
											}

										}
										GoodsInfo.ListMenuTypes info = new GoodsInfo().new ListMenuTypes();
										info.setStatus(newInfo.getListMenuTypes().get(i).getStatus());
										info.setBusinessId(newInfo.getListMenuTypes().get(i).getBusinessId());
										info.setCreateaTime(newInfo.getListMenuTypes().get(i).getCreateaTime());
										info.setId(newInfo.getListMenuTypes().get(i).getId());
										info.setName(newInfo.getListMenuTypes().get(i).getName());
										info.setPriority(newInfo.getListMenuTypes().get(i).getPriority());
										info.setMenus(newMenuLists);
										info.setType(newInfo.getListMenuTypes().get(i).getType());
										menuList.add(info);
									}
									Log.e("111", "onResponse: 商品数据大小:"+menuList.size()+"onResponse: 商品数据:"+menuList.get(0).getMenus());
									// Without a table code, counts come from the passed order if
									// there is one, else from the database rows if any, else none.
									// With a table code, counts always start empty, and on a first
									// order SEARCH_CODE is also sent to the handler.
									if (isStringNull(codeId)) {//判断从哪个页面调过来的
										if (order != null) {
											addOrderData();
											initUI();
										} else if (isStringNull(dbDataList)) {
											addEmptyData();
											initUI();
										} else {
											addDbData();
											initUI();
										}
									} else {
										if (isFirstOrder) {
											handler.sendEmptyMessage(SEARCH_CODE);
											addEmptyData();
											initUI();
										} else {
											addEmptyData();
											initUI();
										}
									}
								} else {
									errorTitle.setVisibility(View.VISIBLE);
									errorTitle.setText(R.string.web_error);
									isGetData = false;
									initDishes();
								}
							} else {
								showWebErrorDialog(null);
								isGetData = false;
								initDishes();
							}
						} catch (Exception e) {
							LogUtil.log(getTag(), e);
						}
					}

					@Override
					public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
						// A failed request shows the generic error text and leaves isGetData
						// false; any exception raised here is swallowed.
						try {
							stopProgress();
							isGetData = false;
							errorTitle.setVisibility(View.VISIBLE);
							errorTitle.setText(R.string.error);
						} catch (Exception e1) {
						}
					}

					@Override
					public void onAfter(boolean isFromCache, @Nullable String s, Call call, @Nullable Response response, @Nullable Exception e) {
						// onAfter runs after both success and error, so the progress indicator
						// stops either way.
						super.onAfter(isFromCache, s, call, response, e);
						stopProgress();
					}
				});
	}

	/**
	 * Reports one dish's current count for the scanned table to the server. The response is not
	 * inspected.
	 */
	private void updateSelectDishes(GoodsInfo.Menus menus) {
		String dataUrl = "http://" + BaseActivity.IP + "/menu/addMenuCodeForPhone";

		OkHttpUtils
				.post(dataUrl)
				.tag(getTag())
				.params("codeId", codeId + "")
				.params("menuId", menus.getId() + "")
				.params("businessId", menus.getBusinessId() + "")
				.params("number", menus.getSelectNumber() + "")
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
					}

				});
	}

	/**
	 * SEARCH_CODE messages only log. onResume re-sends one, onStop removes pending ones, and
	 * getData sends one after loading a first order at a table.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null && msg.what == SEARCH_CODE) {
				Log.e(getClass().getSimpleName(), "searchOrder");
			}
		}
	};

	/**
	 * For each category, first totals the counts of order lines whose menu id matches one of its
	 * dishes. If that total is positive, each dish takes its count from its matching line, but a
	 * line whose menu status is not 1 gives the dish 0 and is subtracted from the category total.
	 * Example: A ordered 2 with status 1 and B ordered 1 with status 0 give A=2, B=0 and a total
	 * of 3-1=2. Each category's dishes are then appended to dishesList in order.
	 */
	private void addOrderData() {
		for (int i = 0; i < menuList.size(); i++) {
			String typeName = menuList.get(i).getName();
			int tempSelectNumber = 0;
			for (OrderInfo.OrderMenuRelation temp : order.getOrderMenus()) {
				for (int j = 0; j < menuList.get(i).getMenus().size(); j++) {
					if (temp.getMenuId() == menuList.get(i).getMenus().get(j).getId()) {
						tempSelectNumber += temp.getCount();
					}
				}
			}
			menuList.get(i).setSelectNumber(tempSelectNumber);
			if (menuList.get(i).getSelectNumber() > 0) {
				for (int j = 0; j < menuList.get(i).getMenus().size(); j++) {
					GoodsInfo.Menus dishes = menuList.get(i).getMenus().get(j);
					dishes.setTypeName(typeName);
					for (OrderInfo.OrderMenuRelation orderMenuRelation : order.getOrderMenus()) {
						if (orderMenuRelation.getMenu().getId() == dishes.getId()) {
							if (orderMenuRelation.getMenu().getStatus() == 1) {
								dishes.setSelectNumber(orderMenuRelation.getCount());
							} else {
								dishes.setSelectNumber(0);
								menuList.get(i).setSelectNumber(menuList.get(i).getSelectNumber() - orderMenuRelation.getCount());
							}
						}
					}
				}
			} else {
				for (GoodsInfo.Menus dishes : menuList.get(i).getMenus()) {
					dishes.setTypeName(typeName);
				}
			}
			dishesList.addAll(menuList.get(i).getMenus());
		}
	}

	/**
	 * Tags each dish with its category name and appends every category's dishes to dishesList in
	 * order, leaving the counts as parsed.
	 */
	private void addEmptyData() {
		for (int i = 0; i < menuList.size(); i++) {
			String typeName = menuList.get(i).getName();
			for (GoodsInfo.Menus dishes : menuList.get(i).getMenus()) {
				dishes.setTypeName(typeName);
			}
			dishesList.addAll(menuList.get(i).getMenus());
		}
	}

	/**
	 * Same merge as addOrderData but from saved rows. A category's total sums rows whose getMenuId
	 * equals the category id, and each dish takes the count of the row with its dish id. A dish
	 * whose own status is not 1 gets 0 and its row count is taken off the total; e.g. rows of 3
	 * and 2 give 5, or 3 if the second dish has status 0.
	 */
	private void addDbData() {
		for (int i = 0; i < menuList.size(); i++) {
			String typeName = menuList.get(i).getName();
			int tempSelectNumber = 0;
			for (BusTangshiOrder busTangshiOrder : dbDataList) {
				if (busTangshiOrder.getMenuId() == menuList.get(i).getId()) {
					tempSelectNumber = tempSelectNumber + busTangshiOrder.getDishesNumber();
				}
			}
			menuList.get(i).setSelectNumber(tempSelectNumber);
			if (menuList.get(i).getSelectNumber() > 0) {
				for (int j = 0; j < menuList.get(i).getMenus().size(); j++) {
					GoodsInfo.Menus dishes = menuList.get(i).getMenus().get(j);
					dishes.setTypeName(typeName);
					for (BusTangshiOrder busTangshiOrder : dbDataList) {
						if (busTangshiOrder.getDishesId() == dishes.getId()) {
							if (dishes.getStatus() == 1) {
								dishes.setSelectNumber(busTangshiOrder.getDishesNumber());
							} else {
								dishes.setSelectNumber(0);
								menuList.get(i).setSelectNumber(menuList.get(i).getSelectNumber() - busTangshiOrder.getDishesNumber());
							}
						}
					}
				}
			} else {
				for (GoodsInfo.Menus dishes : menuList.get(i).getMenus()) {
					dishes.setTypeName(typeName);
				}
			}
			dishesList.addAll(menuList.get(i).getMenus());
		}
	}

	/**
	 * Recomputes the totals from the loaded data: the count sums the category totals, and the
	 * price sums count times price over selected dishes. For example, 2 at 12.5 and 1 at 8 give 3
	 * and 33.0. The dish list is built before the category list, whose click handler uses
	 * dishesListAdapter.
	 */
	private synchronized void initUI() {
		try {
			goodsAnimUtil = new GoodsUtil(getActivity());
			int tempCount = 0;
			double tempPrice = 0d;
			for (GoodsInfo.ListMenuTypes menu : menuList) {
				tempCount = tempCount + menu.getSelectNumber();
			}
			for (GoodsInfo.Menus dishes : dishesList) {
				if (dishes.getSelectNumber() > 0) {
					tempPrice = tempPrice + dishes.getSelectNumber() * dishes.getPrice();
				}
			}
			selectNumber = tempCount;
			selectAllPrice = tempPrice;
			selectNumberTv.setText(selectNumber + "");
			selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
			initDishes();
			initMenuList();
		} catch (Exception e) {
			LogUtil.log(getTag(), e);
		}
	}

	/**
	 * Builds a new adapter and sticky-header layout manager on each call. The adapter is handed
	 * the same list objects this fragment edits, so later count changes appear through notify
	 * calls.
	 */
	private synchronized void initDishes() {
		dishesListAdapter = new GoodsListAdapter(getActivity());
		stickyHeaderLayoutManager = new StickyHeaderLayoutManager(getActivity());
		dishesRecyclerView.setLayoutManager(stickyHeaderLayoutManager);
		dishesRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
		dishesRecyclerView.setAdapter(dishesListAdapter);
		dishesRecyclerView.addOnScrollListener(new RecyclerViewListener());
		dishesListAdapter.setTempDataList(dishesList, menuList);
		dishesListAdapter.setOnItemClickListener(new GoodsListAdapter.OnItemClickListener() {
			@Override
			public void onClick(View itemView, int sectionIndex, int position, int adapterPosition) {
				Intent intent = new Intent(getActivity(), LookGoodsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("look", dishesList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onImageClick(View itemView, int sectionIndex, int position, int adapterPosition) {

			}

			@Override
			public void onHeadClick(View itemView, int sectionIndex, int headerType, int adapterPosition) {
				Log.e(getTag(), "sectionIndex:" + sectionIndex + " headerType:" + headerType + " adapterPosition:" + adapterPosition);
			}

			@Override
			public void onLongClick(View itemView, int sectionIndex, int position, int adapterPosition) {

			}

			@Override
			public void onMinusClick(View itemView, int sectionIndex, int position, int adapterPosition) {
				// Takes one of this dish off the totals, then reads the category total back from
				// dishesList, so that total reflects whatever count the dish holds when this
				// callback runs.
				LogUtil.log(getTag(), "sectionIndex:" + sectionIndex + "    position:" + position + "    selectNumber:" + dishesList.get(position).getSelectNumber());
				selectNumber = selectNumber - 1;
				selectAllPrice = selectAllPrice - dishesList.get(position).getPrice();
				selectNumberTv.setText(selectNumber + "");
				selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
				menuList.get(sectionIndex).setSelectNumber(getMenuSelectNumber(sectionIndex));
				menuListAdapter.notifyItemChanged(sectionIndex);
				// The server hears of the change only with a table number set, a scanned code and
				// a first order.
				if (tableNumber >= 0 && !isStringNull(codeId) && isFirstOrder) {
					updateSelectDishes(dishesList.get(position));
				}
			}

			@Override
			public void onPlusClick(View itemView, int sectionIndex, int position, int adapterPosition) {
				menuList.get(sectionIndex).setSelectNumber(getMenuSelectNumber(sectionIndex));
				menuListAdapter.notifyItemChanged(sectionIndex);
				selectAllPrice = selectAllPrice + dishesList.get(position).getPrice();
				selectNumber = selectNumber + 1;
				// The totals change at once, but the labels are refreshed only when the animation
				// from the item to the cart icon ends.
				goodsAnimUtil.setAnim(itemView, shoppingCar);
				goodsAnimUtil.setOnEndAnimListener(new GoodsUtil.OnEndAnimListener() {
					@Override
					public void onEndAnim() {
						LogUtil.log(getTag(), dishesList.get(position).getSelectNumber() + "");
						selectNumberTv.setText(selectNumber + "");
						selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
					}
				});
			}
		});
	}

	private synchronized void initMenuList() {
		menuListAdapter = new GoodsMenuListAdapter(getActivity(), menuList);
		menuListAdapter.setOnItemClickListener(new GoodsMenuListAdapter.OnItemClickListener() {
			@Override
			public void onClick(View itemView, int position) {
				dishesRecyclerView.stopScroll();
				// n is the adapter position of the section's header, and the first dish after it
				// is n+1; e.g. a header at 7 targets 8. A header at 0 uses a smooth scroll to 1
				// instead of moveToPosition.
				int n = dishesListAdapter.getAdapterPositionForSectionHeader(position);
				if (n >= 0 && n < dishesListAdapter.getItemCount()) {
					if (n == 0) {
						targetDishesItem = 1;
						dishesRecyclerView.smoothScrollToPosition(1);
					} else {
						n = n + 1;
						targetDishesItem = n;
						moveToPosition(n);
					}
					refreshMenuItem(position);
				}
			}

			@Override
			public void onLongClick(View itemView, int position) {
			}
		});
		menuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		menuRecyclerView.setItemAnimator(new RecyclerViewItemAnimator());
		menuRecyclerView.setAdapter(menuListAdapter);
		// Restores the highlight of the last selected category after the rebuild.
		refreshMenuItem(curMenuItem);

	}

	/**
	 * Submit sends every dish with a positive count, together with busInfo, to the checkout screen
	 * under request code 466, which onActivityResult matches to clear the cart. The bottom bar
	 * rebuilds the cart rows and opens the cart dialog.
	 */
	@OnClick({R.id.submit_btn, R.id.bottom_bar_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.submit_btn:
				try {
					if (selectNumber < 0 || selectNumber == 0) {
						showShortToast("请先选择你需要的商品");
					} else {
						List<GoodsInfo.Menus> selects = new ArrayList<>();
						for (int i = 0; i < dishesList.size(); i++) {
							if (dishesList.get(i).getSelectNumber() > 0) {
								selects.add(dishesList.get(i));
							}
						}
						GoodsTemp tempss = new GoodsTemp();
						tempss.setGoods(selects);
						tempss.setBusInfo(busInfo);
						Intent intents = new Intent(getActivity(), SumitNerbyActivity.class);
						Bundle bundles = new Bundle();
						bundles.putSerializable("select", tempss);
						bundles.putInt("type", 3);
						bundles.putBoolean("isShiTang",true);
						intents.putExtras(bundles);
						startActivityForResult(intents, 466);
					}
				} catch (Exception e) {
					Log.e("111", "onClick: 发现页面调到结算页面异常：" + e);
				}

				break;
			case R.id.bottom_bar_btn:
				try {
					selectDishesList.clear();
					for (int i = 0; i < dishesList.size(); i++) {
						if (dishesList.get(i).getSelectNumber() > 0) {
							GoodsInfo.Menus dishes = dishesList.get(i);
							// i is kept so that the dialog's plus and minus handlers reach the
							// same dish in dishesList.
							SelectDishes selectDishes = new SelectDishes(dishes.getName(), dishes.getPrice(), dishes.getSelectNumber(), i);
							selectDishesList.add(selectDishes);
						}
					}
					// With no table code the dialog opens in normal mode. With a code it opens
					// only if there is a new or earlier selection, in shared-table mode when this
					// table's order is already shared.
					if (isStringNull(codeId)) {
						showBottomDialog(false);
					} else {
						if (!isStringNull(selectDishesList) || !isStringNull(lasrSelectDishesList)) {
							if (isFirstOrder) {
								showBottomDialog(false);
							} else {
								showBottomDialog(true);
							}
						}
					}
				} catch (Exception e) {
					LogUtil.log(getTag(), e);
				}

				break;
		}
	}

	private void showBottomDialog(boolean tisPingzhuo) {
		// Both lists are passed by reference, so the handlers below that edit selectDishesList
		// change what the dialog shows.
		myBottomDialog = new MyBottomDialog(getActivity(), lasrSelectDishesList, selectDishesList, tisPingzhuo);
		myBottomDialog.setCanceledOnTouchOutside(true);
		myBottomDialog.setCancelable(true);
		myBottomDialog.setOnItemClickListener(new MyBottomDialog.OnItemClickListener() {
			@Override
			public void onClick(View itemView, int position) {

			}

			@Override
			public void onClear() {
				// Counts and totals are reset only when the cart had rows, but the dialog is
				// dismissed either way.
				if (!isStringNull(selectDishesList)) {
					selectDishesList.clear();
					for (int i = 0; i < dishesList.size(); i++) {
						dishesList.get(i).setSelectNumber(0);
					}
					dishesListAdapter.notifyDataSetChanged();
					for (int j = 0; j < menuList.size(); j++) {
						menuList.get(j).setSelectNumber(0);
					}
					menuListAdapter.notifyDataSetChanged();
					selectNumber = 0;
					selectAllPrice = 0d;
					selectNumberTv.setText(selectNumber + "");
					selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
				}
				if (myBottomDialog != null && myBottomDialog.isShowing()) {
					myBottomDialog.dismiss();
				}
			}

			@Override
			public void onPlusClick(View itemView, int position) {
				int dishesPosition = selectDishesList.get(position).getPosition();
				int count = dishesList.get(dishesPosition).getSelectNumber() + 1;
				// Dishes of type 1 are capped at maxCount minus soldCount; with max 10 and sold 8,
				// two are allowed and a third is refused with a toast.
				if (dishesList.get(dishesPosition).getType() == 1 && count > (dishesList.get(dishesPosition).getMaxCount() - dishesList.get(dishesPosition).getSoldCount())) {
					Toast.makeText(getActivity(), "您选择的特色菜已超过上限数量", Toast.LENGTH_SHORT).show();
				} else {
					dishesList.get(dishesPosition).setSelectNumber(dishesList.get(dishesPosition).getSelectNumber() + 1);
					selectDishesList.get(position).setSelectNumber(selectDishesList.get(position).getSelectNumber() + 1);
					selectNumber = selectNumber + 1;
					selectAllPrice = selectAllPrice + dishesList.get(dishesPosition).getPrice();
					selectNumberTv.setText(selectNumber + "");
					selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
					// The section index from getHeadPosition picks which category total is
					// recomputed and redrawn.
					int section = dishesListAdapter.getHeadPosition(dishesPosition);
					menuList.get(section).setSelectNumber(getMenuSelectNumber(section));
					menuListAdapter.notifyItemChanged(section);
					dishesListAdapter.notifyItemChange(dishesPosition);
					myBottomDialog.getPopSelectDishesListAdapter().notifyItemChanged(position);
				}
			}

			@Override
			public void onMinusClick(View itemView, int position) {
				int dishesPosition = selectDishesList.get(position).getPosition();
				dishesList.get(dishesPosition).setSelectNumber(dishesList.get(dishesPosition).getSelectNumber() - 1);
				selectDishesList.get(position).setSelectNumber(selectDishesList.get(position).getSelectNumber() - 1);
				selectNumber = selectNumber - 1;
				selectAllPrice = selectAllPrice - dishesList.get(dishesPosition).getPrice();
				selectNumberTv.setText(selectNumber + "");
				selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
				int section = dishesListAdapter.getHeadPosition(dishesPosition);
				menuList.get(section).setSelectNumber(getMenuSelectNumber(section));
				menuListAdapter.notifyItemChanged(section);
				dishesListAdapter.notifyItemChange(dishesPosition);
				// A dish that drops below 1 loses its cart row, and the rows after it shift up,
				// hence the removed and range-changed notifications. The dialog closes when the
				// last row goes.
				if (dishesList.get(dishesPosition).getSelectNumber() < 1) {
					selectDishesList.remove(position);
					if (isStringNull(selectDishesList)) {
						myBottomDialog.dismiss();
					}
					myBottomDialog.getPopSelectDishesListAdapter().notifyItemRemoved(position);
					myBottomDialog.getPopSelectDishesListAdapter().notifyItemRangeChanged(position, selectDishesList.size());
				} else {
					myBottomDialog.getPopSelectDishesListAdapter().notifyItemChanged(position);
				}
			}
		});
		myBottomDialog.show();
	}

	/**
	 * Finds the category's slice of dishesList by summing the sizes of the earlier categories. For
	 * sizes 3, 2 and 4, section 2 starts at 5 and sums indexes 5 to 8. Returns 0 when the list or
	 * the category is empty.
	 */
	private synchronized int getMenuSelectNumber(int sectionIndex) {
		int temp = 0;
		if (!isStringNull(menuList) && sectionIndex <= menuList.size() && !isStringNull(menuList.get(sectionIndex).getMenus())) {
			int start = 0;
			for (int i = 0; i < sectionIndex; i++) {
				start = start + menuList.get(i).getMenus().size();
			}
			for (int j = start; j < menuList.get(sectionIndex).getMenus().size() + start; j++) {
				temp = temp + dishesList.get(j).getSelectNumber();
			}
			LogUtil.log(getTag(), "sectionIndex:" + sectionIndex + "   number:" + temp);
		}
		return temp;
	}

	/**
	 * Out-of-range indexes are logged and ignored, which also keeps dealFirstPosition from
	 * stepping past the first or last category. Only one category is flagged selected afterward.
	 */
	private void refreshMenuItem(int item) {
		if (item < 0 || item > menuList.size() - 1) {
			LogUtil.log(getTag(), "超出范围");
			return;
		}
		curMenuItem = item;
		for (int i = 0; i < menuList.size(); i++) {
			menuList.get(i).setSelect(false);
		}
		menuList.get(item).setSelect(true);
		menuListAdapter.notifyDataSetChanged();
	}

	/**
	 * With the first and last visible rows at 4 and 10, a target of 3 is scrolled to directly. A
	 * target of 7 is the fourth child, so scrolling by its top lifts it to the top. A target of 15
	 * is only brought into view, and autoMove lets the scroll listener lift it on its next
	 * callback.
	 */
	private void moveToPosition(int position) {
		curDisheesItem = position;
		int firstItem = stickyHeaderLayoutManager.findFirstVisibleItemPosition();
		int lastItem = stickyHeaderLayoutManager.findLastVisibleItemPosition();
		if (position <= firstItem) {
			dishesRecyclerView.scrollToPosition(position);
		} else if (position <= lastItem) {
			int top = dishesRecyclerView.getChildAt(position - firstItem).getTop();
			dishesRecyclerView.scrollBy(0, top);
		} else {
			dishesRecyclerView.scrollToPosition(position);
			autoMove = true;
		}
	}

	/**
	 * Compares the new first visible row with the last one seen. From 5 to 8 the gap 3 exceeds 1,
	 * so the highlight moves to the next category; from 8 to 5 it moves back one. Moves of one row
	 * or less leave the highlight alone.
	 */
	private void dealFirstPosition(int firstVisibleItemPosition) {
		LogUtil.log(getTag(), "firstVisibleItemPosition:" + firstVisibleItemPosition);
		if (firstVisibleItemPosition - curDisheesItem > 1) {
			refreshMenuItem(curMenuItem + 1);
		}
		if (firstVisibleItemPosition - curDisheesItem < -1) {
			refreshMenuItem(curMenuItem - 1);
		}
		curDisheesItem = firstVisibleItemPosition;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 466 from the checkout screen clears the whole selection, the same way
		// the cart dialog's clear does.
		if (requestCode == 466 && resultCode == 466) {
			try {
				selectDishesList.clear();
				for (int i = 0; i < dishesList.size(); i++) {
					dishesList.get(i).setSelectNumber(0);
				}
				dishesListAdapter.notifyDataSetChanged();
				for (int j = 0; j < menuList.size(); j++) {
					menuList.get(j).setSelectNumber(0);
				}
				menuListAdapter.notifyDataSetChanged();
				selectNumber = 0;
				selectAllPrice = 0d;
				selectNumberTv.setText(selectNumber + "");
				selectAllPriceTv.setText("¥" + CommonUtil.showPrice(selectAllPrice));
			} catch (Exception e) {
				Log.e("111", "onActivityResult: 商品选择页面onActivityResult清空购物车异常：" + e);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (handler != null && !isStringNull(codeId) && isFirstOrder) {
			// Removing first keeps at most one SEARCH_CODE message queued.
			handler.removeMessages(SEARCH_CODE);
			handler.sendEmptyMessage(SEARCH_CODE);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (handler != null) {
			handler.removeMessages(SEARCH_CODE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		try {
			// Replaces this store's saved rows with one row per dish with a positive count, so
			// getDbData can restore the selection when the view is built again. Views are unbound
			// only after the save.
			dbHelper.deleteBusTangshiOrder(busInfo.getId());
			for (int i = 0; i < dishesList.size(); i++) {
				if (dishesList.get(i).getSelectNumber() > 0) {
					GoodsInfo.Menus dishes = dishesList.get(i);
					BusTangshiOrder busTangshiOrder = new BusTangshiOrder(null, dishes.getBusinessId(), dishes.getTypeId(), dishes.getId(), dishes.getSelectNumber());
					dbHelper.addBusTangshiOrder(busTangshiOrder);
				}
			}
		} catch (Exception e) {
			Log.e("111", "OrderFragment--onDestroyView:异常： " + e);
		}
		ButterKnife.unbind(this);

	}




	/**
	 * Asks for stores near locationInfo for userId. It picks the store flagged isDefaultBusiness
	 * 1, or the first one, saves it as JSON in preferences and runs init again to load its goods.
	 * An empty store list changes nothing.
	 */
	private void getHallList() {
		String dataUrl = "http://" + BaseActivity.IP + "/department/findForPhone";
		OkHttpUtils
				.post(dataUrl)
				.tag(getTag())
				.params("longitude", isStringNull(locationInfo.getLongitude()) ? "" : locationInfo.getLongitude())
				.params("latitude", isStringNull(locationInfo.getLatitude()) ? "" : locationInfo.getLatitude())
				.params("userId", userId)
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
						try {
							if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
								LogUtil.log(getTag(), "----重定向-----");
								showErrorDialog("登录超时，请重新登录");
								return;
							}
							GsonBuilder gb = new GsonBuilder();
							Gson gson = gb.create();
							StoreInfo tempInfo = gson.fromJson(s, new TypeToken<StoreInfo>() {
							}.getType());//解析成对象

							if ("success".equals(tempInfo.getResult())) {
								List<StoreInfo.BusinessUser> tempList = tempInfo.getbusinessUsers();
								if (tempList == null || tempList.size() == 0) {
								} else {
									// 优先使用默认店铺，没有则取第一个
									busInfo = tempList.get(0).getBusUser();
									for (int i = 0; i < tempList.size();i++){
										if (tempList.get(i).getIsDefaultBusiness() == 1){
											busInfo=tempList.get(i).getBusUser();
											break;
										}
									}

									preferencesUtil.setBusInfo(GsonImpl.get().toJson(busInfo));
									init();
									stopProgress();
								}
							} else if ("error".equals(tempInfo.getResult())) {
								showShortToast(R.string.web_error);
							} else {
								showShortToast(R.string.other_error);
							}
						} catch (Exception e) {
							LogUtil.log(getTag(), e);
						}
					}

					@Override
					public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
						showShortToast(R.string.error);
					}
				});
	}




	/**
	 * After moveToPosition scrolls an off-screen target into view, the next callback lifts the
	 * target to the top by its child's offset. Any other scroll passes the first visible position
	 * to dealFirstPosition so the category highlight follows the list.
	 */
	class RecyclerViewListener extends RecyclerView.OnScrollListener {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (autoMove) {
				autoMove = false;
				int n = targetDishesItem - stickyHeaderLayoutManager.findFirstVisibleItemPosition();
				if (n >= 0 && n < dishesRecyclerView.getChildCount()) {
					int top = dishesRecyclerView.getChildAt(n).getTop();
					dishesRecyclerView.scrollBy(0, top);
				}
			} else {
				dealFirstPosition(stickyHeaderLayoutManager.findFirstVisibleItemPosition());
			}
		}
	}
}
