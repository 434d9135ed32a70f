// Stand-in for AMap's GeocodeResult (com.amap.api.services.geocoder): the places found for a GeocodeQuery.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    // 不认识的地名为空表
    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
