/*
 * Builds a two-column grid, posts one request for the videos, and on reply either fills the shared
 * list or shows an error line. A tap hands the video's address to any app that plays video.
 * Subclasses pick the filter through addParams; RtspVideoFragment sends a store id instead of
 * typeId. The request runs each time the view is created, and the list is replaced, not appended
 * to, on success.
 */
package com.seldato.uaerdc.ui.fragment.videoground;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.BaseFragment;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.model.bean.Videos;
import com.seldato.uaerdc.support.adapter.VideoControlListAdapter;
import com.seldato.uaerdc.support.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A page of the video square: the videos of one type ("" = all types) as thumbnails; a tap
 * plays the video with the device's player.
 */
public class HttpVideoFragment extends BaseFragment {
    /**
     * Stays "" when no arguments were given, which the class comment takes as all types.
     */
    String typeId = "";
    TextView errorTitle;
    /**
     * The adapter is given this same list, so clearing and filling it, then notifying, is how the
     * grid changes.
     */
    List<Videos> dataList = new ArrayList<>();
    VideoControlListAdapter adapter;

    public static HttpVideoFragment newInstance(String typeId) {
        HttpVideoFragment fragment = new HttpVideoFragment();
        Bundle args = new Bundle();
        args.putString("typeId", typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The default "" also covers a missing key, so typeId never becomes null here.
            typeId = getArguments().getString("typeId", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        errorTitle = (TextView) view.findViewById(R.id.error_title);
        RecyclerView videoList = (RecyclerView) view.findViewById(R.id.video_list);
        // Two spans, so the videos sit two to a row.
        videoList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new VideoControlListAdapter(getActivity(), dataList);
        adapter.setOnItemClickListener(new VideoControlListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The position indexes dataList, which holds the same items the adapter shows.
                play(dataList.get(position));
            }

            @Override
            public void onLongClick(View v, int position) {
            }
        });
        videoList.setAdapter(adapter);
        // Runs on every view creation, so returning to a page whose view was destroyed fetches
        // again.
        getVideos();
        return view;
    }

    /** Adds the parameters that choose the videos of this page. */
    protected void addParams(PostRequest request) {
        request.params("typeId", typeId);
    }

    private void getVideos() {
        // The request is tagged with the fragment's tag, which also labels the logged errors.
        PostRequest request = OkHttpUtils.post("http://" + BaseActivity.IP + "/square/videosForPhone").tag(getTag());
        addParams(request);
        // Asks for page 1 with 50 per page, newest createTime first; no later page is ever
        // requested.
        request.params("map", "{order:\"desc\",orderBy:\"createTime\",pageNo:1,pageSize:50}")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        try {
                            VideoList videoList = new Gson().fromJson(s, VideoList.class);
                            // A reply that does not parse to an object, does not say "success", or
                            // has no list shows the web-error text. An empty list shows "暂无视频"
                            // instead.
                            if (videoList == null || !"success".equals(videoList.result) || videoList.videos == null) {
                                showError(getString(R.string.web_error));
                            } else if (videoList.videos.isEmpty()) {
                                showError("暂无视频");
                            } else {
                                errorTitle.setVisibility(View.GONE);
                                // Replaces the old items rather than appending to them.
                                dataList.clear();
                                dataList.addAll(videoList.videos);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            LogUtil.log(getTag(), e);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        try {
                            // getString throws when the fragment is no longer attached, so this is
                            // wrapped too.
                            showError(getString(R.string.error));
                        } catch (Exception e1) {
                            LogUtil.log(getTag(), e1);
                        }
                    }
                });
    }

    private void showError(String text) {
        errorTitle.setVisibility(View.VISIBLE);
        errorTitle.setText(text);
    }

    /** Hands the video's address to the device's player. */
    private void play(Videos video) {
        // An empty or missing address gives a toast and no intent.
        if (isStringNull(video.getAddress())) {
            showShortToast("该视频暂时无法播放");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(video.getAddress()), "video/*");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showShortToast("没有可以播放视频的应用");
        }
    }

    /** The reply of /square/videosForPhone. */
    static class VideoList {
        String result;
        List<Videos> videos;
    }
}
