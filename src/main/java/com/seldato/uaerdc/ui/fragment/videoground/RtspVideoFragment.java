package com.seldato.uaerdc.ui.fragment.videoground;

import com.lzy.okhttputils.request.PostRequest;
import com.seldato.uaerdc.model.bean.StoreInfo;

/**
 * The "明厨亮灶" page of the video square: the live streams of the store the square was opened
 * for ("store"), or of every store.
 */
public class RtspVideoFragment extends HttpVideoFragment {

    @Override
    protected void addParams(PostRequest request) {
        StoreInfo.BusinessUser store = getActivity() == null ? null
                : (StoreInfo.BusinessUser) getActivity().getIntent().getSerializableExtra("store");
        if (store != null) {
            request.params("businessId", store.getId() + "");
        }
    }
}
