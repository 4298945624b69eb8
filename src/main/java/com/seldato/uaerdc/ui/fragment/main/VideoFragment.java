/*
 * Shows video categories as tabs over a pager, one page per category between a fixed leading "全部"
 * page and a trailing RtspVideoFragment page. When the view is created, the fragment either
 * rebuilds pages from the categories it already holds or fetches the list with a POST. A
 * successful fetch refills videoTypesList, titles and fragments in step and rebuilds the adapter.
 * ContentAdapter reads titles and fragments by the same index, so the two lists must stay the same
 * length. Tapping the error title repeats the same choice, and curHeadPosition carries the
 * selected tab across rebuilds.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.BaseFragment;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.VideoTypeInfo;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.widget.MyViewPage;
import com.seldato.uaerdc.ui.fragment.videoground.HttpVideoFragment;
import com.seldato.uaerdc.ui.fragment.videoground.RtspVideoFragment;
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

/**
 * Describe: 视频类
 */

public class VideoFragment extends BaseFragment {

	@Bind(R.id.error_title) TextView errorTitle;

	@Bind(R.id.tab_title) TabLayout tabTitle;

	@Bind(R.id.viewPager) MyViewPage viewPager;

	/**
	 * Category list as last received; together with titles and fragments it is rebuilt only in
	 * setVideoTypesList.
	 */
	List<VideoTypeInfo.VideoTypes> videoTypesList = new ArrayList<>();
	List<Fragment> fragments = new ArrayList<>();
	List<String> titles = new ArrayList<>();
	/**
	 * Index of the last selected tab. It is written by the tab listener and reapplied after each
	 * adapter rebuild.
	 */
	int curHeadPosition = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_video, container, false);
		ButterKnife.bind(this, view);
		init();
		return view;
	}

	private void init(){
		errorTitle.setVisibility(View.GONE);

		errorTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three or more held categories count as loaded, so the tap only rebuilds the
				// pages. Fewer categories trigger a new request.
				if(videoTypesList != null && videoTypesList.size() >= 3){
					initFragment();
				}else{
					getVideoType();
				}
			}
		});
		// Fields outlive the fragment's view, so a recreated view with three or more categories
		// still held skips the request.
		if(videoTypesList != null && videoTypesList.size() >= 3){
			initFragment();
		}else{
			getVideoType();
		}
	}

	/**
	 * 获得视频分类
	 */
	private void getVideoType() {
		String getVideoTypeUrl = "http://"+BaseActivity.IP + "/square/allTypeForPhone";
		PostRequest request = OkHttpUtils.post(getVideoTypeUrl);
		request.tag(getTag())
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String responseBody, Request request, @Nullable Response response) {
						try {
							// A 301 or 302 before the final response is treated as an expired
							// login. The body is not parsed and a dialog is shown instead.
							if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
								LogUtil.log(getTag(),"----重定向-----");
								showErrorDialog("登录超时，请重新登录");
							} else {
								GsonBuilder gb = new GsonBuilder();
								Gson gson = gb.create();
								VideoTypeInfo tempDishesInfo = gson.fromJson(responseBody, new TypeToken<VideoTypeInfo>() {}.getType());
								// An empty type list with a success result is only logged, and the
								// error title keeps whatever state it had.
								if (tempDishesInfo != null && (!"success".equals(tempDishesInfo.getResult()) || !tempDishesInfo.getVideoTypes().isEmpty())) {
									// Reaching here means a non-success result or a non-empty
									// list. Success hides the error title and replaces every page,
									// while any other result shows the web error text.
									if (tempDishesInfo.getResult().equals("success")) {
										errorTitle.setVisibility(View.GONE);
										setVideoTypesList(tempDishesInfo.getVideoTypes());
									} else {
										errorTitle.setVisibility(View.VISIBLE);
										errorTitle.setText(R.string.web_error);
									}
								} else {
									LogUtil.log(getTag(), "dishesInfo null");
								}
							}
						} catch (Exception e) {
							// Parse errors, a null response, and a success result with a null type
							// list (which throws at isEmpty) all end here and are only logged.
							LogUtil.log(getTag(), e);
						}
					}
					@Override
					public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
						super.onError(isFromCache, call, response, e);
						// After onDestroyView the binder has nulled errorTitle, so a late failure
						// throws here and the empty catch swallows it.
						try {
							errorTitle.setVisibility(View.VISIBLE);
							errorTitle.setText(R.string.error);
						} catch (Exception e1) {

						}
					}
				});
	}

	/**
	 * Rebuilds the category, title and page lists together. For example, categories A (id 5) and B
	 * (id 0) give titles [全部, A, B, 明厨亮灶] and pages [Http(""), Http("5"), Http(""), Rtsp]. The
	 * method ends by rebuilding the pager, so the views must be bound when it is called.
	 */
	public void setVideoTypesList(List<VideoTypeInfo.VideoTypes> videoType){
		if(videoTypesList == null){
			videoTypesList = new ArrayList<>();
		}
		if(titles == null){
			titles = new ArrayList<>();
		}
		if(fragments == null){
			fragments = new ArrayList<>();
		}
		// All three lists are cleared before refilling, so titles and fragments keep the same
		// length and position.
		videoTypesList.clear();
		titles.clear();
		fragments.clear();
		if(videoType != null && videoType.size() > 0){
			videoTypesList.addAll(videoType);
		}

		titles.add("全部");
		fragments.add(HttpVideoFragment.newInstance(""));
		if(videoTypesList.size() > 0){
			for (VideoTypeInfo.VideoTypes videotype : videoTypesList) {
				titles.add(videotype.getName());
				// An id below 1 becomes an empty string, the same argument the "全部" page uses.
				fragments.add(HttpVideoFragment.newInstance(videotype.getId() < 1 ? "" : ""+videotype.getId()));
			}
		}
		titles.add("明厨亮灶");
		fragments.add(new RtspVideoFragment());

		initFragment();
	}

	private void initFragment() {
		// A new adapter over the child fragment manager is set on every rebuild, so its count
		// follows the current fragments list.
		viewPager.setAdapter(new ContentAdapter(getChildFragmentManager()));
		// Keeps up to five pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(5);
		// Creates one tab per page, labelled from getPageTitle.
		tabTitle.setupWithViewPager(viewPager);
		// Besides switching the pager, this listener records the chosen tab in curHeadPosition.
		tabTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
				curHeadPosition = tab.getPosition();
			}
			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		// Returns to the previously selected tab after the adapter is replaced.
		viewPager.setCurrentItem(curHeadPosition);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * Serves pages and titles by index from the outer fragments and titles lists.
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

		/**
		 * The default id is the position, so the fragment manager knows each page only by its
		 * index.
		 */
		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
