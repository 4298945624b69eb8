// Backend stand-in for the app's tests and runs (not the real backend): the home page's carousel,
// the lucky-draw prizes and the video square (types and videos).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class HomeApi extends Api {

    HomeApi(Data data) {
        super(data);
    }

    @Override
    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("/carouselMap/mapForPhone", this::carousel);
        routes.put("/backPrize/findAllForPhone", this::prizes);
        routes.put("/square/allTypeForPhone", this::videoTypes);
        routes.put("/square/videosForPhone", this::videos);
    }

    /** {"result":"01","carouselMaps":[{address}]}: pictures under /carouselMap/. */
    private Object carousel(Req req) {
        return obj("result", "01", "carouselMaps", data.carouselMaps);
    }

    /** The prizes still in stock: {"result":"success","prizes":[...]}. */
    private Object prizes(Req req) {
        List<Data.Prize> list = new ArrayList<>();
        for (Data.Prize p : data.prizes) {
            if (p.count > 0) {
                list.add(p);
            }
        }
        return obj("result", "success", "prizes", list);
    }

    /** {"result":"success","videoTypes":[{id,name}]}. */
    private Object videoTypes(Req req) {
        return obj("result", "success", "videoTypes", data.videoTypes);
    }

    /**
     * The video square's pages: the videos of one type ("typeId", empty = all) and/or of one
     * business ("businessId", missing = all), newest first by default, paged by "map":
     * {"result":"success","totalPage","videos":[{content, frameAddress (under /video/), address}]}.
     */
    private Object videos(Req req) {
        long typeId = req.str("typeId").isEmpty() ? -1 : req.num("typeId", -1);
        long businessId = req.str("businessId").isEmpty() ? -1 : req.num("businessId", -1);
        List<Data.Video> rows = new ArrayList<>();
        for (Data.Video v : data.videos) {
            if ((typeId < 0 || v.typeId == typeId) && (businessId < 0 || v.businessId == businessId)) {
                rows.add(v);
            }
        }
        Paging paging = req.paging();
        paging.sort(rows, Comparator.comparing(v -> v.createTime == null ? new Date(0) : v.createTime));
        return obj("result", "success", "totalPage", paging.totalPage(rows.size()), "videos", paging.page(rows));
    }
}
