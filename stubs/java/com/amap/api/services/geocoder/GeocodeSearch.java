// Stand-in for AMap's GeocodeSearch (com.amap.api.services.geocoder), an online service: looks a city name ("北京" or "北京市")
// up in cities.txt beside it, a small table of city coordinates; a name it does not know gets an empty address list.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    // 查询成功
    public static final int CODE_SUCCESS = 1000;
    // 读不到城市表
    public static final int CODE_SERVICE_ERROR = 1902;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    // 结果稍后在主线程交给监听器；城市表全国通用，不看 query 的城市
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<GeocodeAddress> found = new ArrayList<>();
                int code = CODE_SUCCESS;
                try {
                    // The name is matched only against the bundled table, and query.getCity() is
                    // ignored. AMap instead geocodes any address online within the given city.
                    GeocodeAddress address = lookUp(query.getLocationName());
                    if (address != null) {
                        found.add(address);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    code = CODE_SERVICE_ERROR;
                }
                if (listener != null) {
                    listener.onGeocodeSearched(code == CODE_SUCCESS ? new GeocodeResult(found) : null, code);
                }
            }
        });
    }

    // cities.txt 每行：城市名 行政区划代码 纬度 经度
    private static GeocodeAddress lookUp(String name) throws Exception {
        String city = name == null ? "" : name.trim();
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                GeocodeSearch.class.getResourceAsStream("cities.txt"), "UTF-8"));
        try {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 4 && fields[0].equals(city)) {
                    return new GeocodeAddress(new LatLonPoint(Double.parseDouble(fields[2]), Double.parseDouble(fields[3])), fields[1]);
                }
            }
        } finally {
            reader.close();
        }
        return null;
    }
}
