/*
 * Shows one goods item passed in the "look" extra. The screen has an image banner, a header with
 * name, price, weight, origin and description, and a paged comment list under the header. onCreate
 * binds views and runs initData, which reads the item, sets up the comment list with the header,
 * fills the header and requests page 1. showBanner then builds the image URLs. getData posts the
 * item id with a paging map. Its response appends comments to dataList, and the response's total
 * page count becomes maxPage, which bounds onLoadMore. page and maxPage are shared between the
 * refresh listener and the responses.
 */
package com.seldato.uaerdc.ui.fragment.main.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.library.Info;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.CommentInfo;
import com.seldato.uaerdc.support.adapter.CommentListAdapter;
import com.seldato.uaerdc.support.utils.GlideImageLoader;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.widget.ScrollForeverTextView;
import com.seldato.uaerdc.ui.activity.ShowImageActivity;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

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
 * Describe: 查看商品详情
 */

public class LookGoodsActivity extends BaseActivity {

	@Bind(R.id.back_btn) ImageView backBtn;

	@Bind(R.id.recyclerView) RefreshRecyclerView recyclerView;

	@Bind(R.id.banner) Banner banner;

	/**
	 * Header views, looked up in the inflated header rather than bound by ButterKnife.
	 */
	ScrollForeverTextView titleTv, newPriceTv, contentTv;
	TextView from_tv, saleNumberTv;
	LinearLayout fromlayout;


	CommentListAdapter commentListAdapter;
	/**
	 * dataList backs the adapter, while addDataList holds only the page just returned and is
	 * emptied before each request.
	 */
	ArrayList<CommentInfo.Comment> dataList = new ArrayList<>();
	ArrayList<CommentInfo.Comment> addDataList = new ArrayList<>();
	/**
	 * page is the last requested page number. maxPage starts at 10 until a successful response
	 * replaces it with the server's total.
	 */
	int page = 1, maxPage = 10;
	public static final int PULL_DOWN = 0;
	public static final int LOAD_MORE = 1;
	/**
	 * Stays null when initData finishes early, which makes showBanner do nothing.
	 */
	GoodsInfo.Menus dataInfo;
	List<String> images = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_goods);
		ButterKnife.bind(this);
		// initData must run first, because it sets dataInfo and showBanner reads it.
		initData();
		showBanner();

	}

	private void showBanner(){
		if(dataInfo != null) {
			String str = dataInfo.getMenuIcon();
			Log.e("111", "onCreate: 查看详情图片的地址是menuIcon--str:" + str);
			if (str == null) {
				// 没有图片地址时使用本地默认图片
				images.add("file:///android_asset/default_imagea.png");
			} else {
				// "a.jpg" gives one URL; "a.jpg,b.jpg" gives two, each prefixed with the host and
				// /menu/.
				if (!str.contains(",")) {
					// 1、url是一张图片的情况下
					images.add("http://" + BaseActivity.IP + "/menu/" + str);
				} else {
					// 2、url是多张图片的情况下
					// split drops trailing empty entries, so "a,b," still gives two images.
					String[] split = str.split(",");

					for (String aSplit : split) {
						images.add("http://" + BaseActivity.IP + "/menu/" + aSplit);
					}
				}
			}
			banner.setImageLoader(new GlideImageLoader());
			banner.setImages(images);
			// Autoplay is turned off, so the user swipes between images.
			banner.isAutoPlay(false);
			banner.start();
			banner.setOnBannerListener(new OnBannerListener() {
				@Override
				public void OnBannerClick(int i) {
					if(images.get(i) != null){
						Intent intent = new Intent(LookGoodsActivity.this, ShowImageActivity.class);
						Bundle bundle = new Bundle();
						// The tapped image's URL goes to ShowImageActivity under the "image" key.
						bundle.putSerializable("image", "" + images.get(i));
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						Toast.makeText(LookGoodsActivity.this, "没有图片可预览", Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Without a "look" extra the activity shows a toast and finishes. onCreate still goes on
		// to showBanner, which skips because dataInfo stays null.
		if (bundle.getSerializable("look") == null) {
			showShortToast(R.string.info_error);
			finish();
		} else {
			try {
				// If the extra is not a GoodsInfo.Menus, the cast throws and the catch below
				// closes the activity.
				dataInfo = (GoodsInfo.Menus) bundle.getSerializable("look");

				// The adapter is given dataList itself, so appending to dataList and then
				// notifying is what updates the screen.
				commentListAdapter = new CommentListAdapter(this, dataList);
				commentListAdapter.setOnItemClickListener(new CommentListAdapter.OnItemClickListener() {
					@Override
					public void onClick(View itemView, int position) {

					}

					@Override
					public void onLongClick(View itemView, int position) {

					}

					@Override
					public void onImageClick(String image_path, Info info) {
						LogUtil.log(getTag(), "图片点击");

						Intent intent = new Intent(LookGoodsActivity.this, ShowImageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("image", image_path);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

				// The header is inflated without a parent and added to the list as a header view.
				// The text views below are found inside it.
				View cv = LayoutInflater.from(this).inflate(R.layout.scroll_look_goods, null, false);
				// BOTH mode turns on both pull-to-refresh and load-more on the same list.
				RecyclerViewManager.with(commentListAdapter, new LinearLayoutManager(this)).addHeaderView(cv).setMode(RecyclerMode.BOTH)
						.setOnBothRefreshListener(new OnBothRefreshListener() {
							@Override
							public void onPullDown() {
								// A refresh restarts at page 1 and empties the list first, because
								// PULL_DOWN only appends the returned page to dataList.
								page = 1;
								dataList.clear();
								commentListAdapter.notifyDataSetChanged();
								getData(page, PULL_DOWN);
							}

							@Override
							public void onLoadMore() {
								// With maxPage 3 and page 3, load-more only stops the spinner and
								// sends no request.
								if (page < maxPage) {
									page++;
									getData(page, LOAD_MORE);
								} else {
									// 没有更多数据
									recyclerView.onRefreshCompleted();
								}
							}
						}).into(recyclerView, this);

				DisplayMetrics localDisplayMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
				int heightPixels = localDisplayMetrics.heightPixels;
				int mScreenWidth = localDisplayMetrics.widthPixels;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);

				if (isStringNull(dataInfo.getMenuIcon())) {

				} else {

				}

				titleTv = (ScrollForeverTextView) cv.findViewById(R.id.title_tv);
				newPriceTv = (ScrollForeverTextView) cv.findViewById(R.id.new_price_tv);
				saleNumberTv = (TextView) cv.findViewById(R.id.sale_number_tv);
				contentTv = (ScrollForeverTextView) cv.findViewById(R.id.content_tv);
				from_tv = (TextView)cv.findViewById(R.id.from_tv);
				fromlayout = (LinearLayout)cv.findViewById(R.id.fromlayout);
				titleTv.setText(dataInfo.getName());
				newPriceTv.setText("¥" + dataInfo.getPrice());

				String ke = "克";
				// Unit codes 0 to 3 map to 克, 千克, 两 and 斤, and any other code keeps 克. For
				// example, unit 3 with weight 2 shows "2斤" after the label.
				if(dataInfo.getUnit() == 0){
					ke = "克";
				}else if(dataInfo.getUnit() == 1){
					ke = "千克";
				}else if(dataInfo.getUnit() == 2){
					ke = "两";
				}else if(dataInfo.getUnit() == 3){
					ke = "斤";
				}
				saleNumberTv.setText(""+getText(R.string.order_weight) + dataInfo.getWeight() + ke);
				// When isStringNull reports the address, the whole origin row is hidden instead of
				// showing an empty label.
				if(isStringNull(dataInfo.getAddress())){
					fromlayout.setVisibility(View.GONE);
				}else{
					from_tv.setText("产地：" + dataInfo.getAddress());
				}
				contentTv.setText(isStringNull(dataInfo.getInfo()) ? "" : dataInfo.getInfo());

				// Loads the first page of comments once the header is filled.
				getData(page, PULL_DOWN);
			} catch (Exception e) {
				LogUtil.log(getTag(), e);
				Toast.makeText(this, "数据有误", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	/**
	 * page is sent as pageNo, and state chooses between a full refresh and a range insert once
	 * results return.
	 */
	private void getData(final int page, final int state) {
		// Emptied first so that only the comments from this response get appended to dataList.
		if (addDataList != null && addDataList.size() > 0) {
			addDataList.clear();
		}
		String dataUrl = "http://"+BaseActivity.IP + "/comment/findForPhone";
		PostRequest request = OkHttpUtils.post(dataUrl);
		request.tag(getTag())
				.params("menuId", "" + dataInfo.getId())
				.params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:" + page + ",pageSize:15}")
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String responseBody, Request request, @Nullable Response response) {
						try {
							// A 301 or 302 before the final response is treated as an expired
							// login, and the body is ignored.
							if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
								LogUtil.log(getTag(), "----重定向-----");
								showErrorDialog("登录超时，请重新登录");
							} else {
								GsonBuilder gb = new GsonBuilder();
								Gson gson = gb.create();
								CommentInfo teamInfo = null;
								// On a parse failure, the loading indicator is stopped and the
								// handler returns without touching the list.
								try {
									teamInfo = gson.fromJson(responseBody, new TypeToken<CommentInfo>() {
									}.getType());
								} catch (Exception e) {
									LogUtil.log(getTag(), e);
									commentListAdapter.notifyDataSetChanged();
									recyclerView.onRefreshCompleted();
									return;
								}
								if (teamInfo != null && teamInfo.getCommentList() != null) {
									if ("success".equals(teamInfo.getResult())) {
										addDataList.addAll(teamInfo.getCommentList());

										// The server's total page count replaces maxPage after
										// each successful page, and onLoadMore checks against it.
										maxPage = teamInfo.getTotalPage();
										switch (state) {
											case PULL_DOWN:
												dataList.addAll(addDataList);
												commentListAdapter.notifyDataSetChanged();
												recyclerView.onRefreshCompleted();
												break;
											case LOAD_MORE:
												// start_position is the count before appending; 15
												// existing plus 15 new reports positions 15 to 29 as inserted.
												int start_position = dataList.size();
												dataList.addAll(addDataList);
												commentListAdapter.notifyItemRangeInserted(start_position, addDataList.size());
												recyclerView.onRefreshCompleted();
												break;
										}
										// The progress indicator is stopped only on a successful
										// result.
										stopProgress();
										LogUtil.log(getTag(), "页数：" + maxPage);
									} else {
										// A non-success result or a missing comment list leaves
										// dataList as it was and only ends the refresh.
										commentListAdapter.notifyDataSetChanged();
										recyclerView.onRefreshCompleted();
									}
								} else {
									commentListAdapter.notifyDataSetChanged();
									recyclerView.onRefreshCompleted();
								}
							}
						} catch (Exception e) {

						}
					}
					@Override
					public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
						// A network failure only ends the refresh. The wrapper catches errors
						// raised if the views are already gone.
						try {
							commentListAdapter.notifyDataSetChanged();
							recyclerView.onRefreshCompleted();
						} catch (Exception e1) {
							LogUtil.log(getTag(), "出错了");
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		setResult(545);
		super.onDestroy();
	}

	/**
	 * Bound to the back button through the generated binder, and ends the activity.
	 */
	@OnClick(R.id.back_btn)
	public void onClick() {
		finish();
	}
}
