// Stand-in for the Baidu map SDK's GeoCoder (a map service not rebuilt here): geocodes the cities
// of a small table (municipalities, provincial capitals and a few large cities; the point is the
// city centre, approximate) by the option's city name, with or without "市"; any other city is
// "not found". Like the SDK, the result comes later on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {
    private static final Map<String, LatLng> CITIES = new HashMap<>();

    static {
        city("北京", 39.9042, 116.4074);
        city("上海", 31.2304, 121.4737);
        city("天津", 39.0842, 117.2010);
        city("重庆", 29.5630, 106.5516);
        city("广州", 23.1291, 113.2644);
        city("深圳", 22.5431, 114.0579);
        city("杭州", 30.2741, 120.1551);
        city("宁波", 29.8683, 121.5440);
        city("温州", 27.9938, 120.6994);
        city("南京", 32.0603, 118.7969);
        city("苏州", 31.2990, 120.5853);
        city("无锡", 31.4912, 120.3119);
        city("合肥", 31.8206, 117.2272);
        city("福州", 26.0745, 119.2965);
        city("厦门", 24.4798, 118.0894);
        city("南昌", 28.6829, 115.8582);
        city("济南", 36.6512, 117.1201);
        city("青岛", 36.0671, 120.3826);
        city("郑州", 34.7466, 113.6254);
        city("武汉", 30.5928, 114.3055);
        city("长沙", 28.2282, 112.9388);
        city("南宁", 22.8170, 108.3665);
        city("海口", 20.0440, 110.1999);
        city("成都", 30.5728, 104.0668);
        city("贵阳", 26.6470, 106.6302);
        city("昆明", 24.8801, 102.8329);
        city("拉萨", 29.6520, 91.1721);
        city("西安", 34.3416, 108.9398);
        city("兰州", 36.0611, 103.8343);
        city("西宁", 36.6171, 101.7782);
        city("银川", 38.4872, 106.2309);
        city("乌鲁木齐", 43.8256, 87.6168);
        city("石家庄", 38.0428, 114.5149);
        city("太原", 37.8706, 112.5489);
        city("呼和浩特", 40.8414, 111.7519);
        city("沈阳", 41.8057, 123.4315);
        city("大连", 38.9140, 121.6147);
        city("长春", 43.8171, 125.3235);
        city("哈尔滨", 45.8038, 126.5349);
    }

    private static void city(String name, double latitude, double longitude) {
        CITIES.put(name, new LatLng(latitude, longitude));
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Starts the search; false when there is no listener to tell or no city to look up. */
    public boolean geocode(GeoCodeOption option) {
        if (listener == null || option == null || option.city == null) {
            return false;
        }
        String name = option.city.trim();
        if (name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        final GeoCodeResult result = new GeoCodeResult(CITIES.get(name));
        final OnGetGeoCoderResultListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetGeoCodeResult(result);
            }
        });
        return true;
    }
}
