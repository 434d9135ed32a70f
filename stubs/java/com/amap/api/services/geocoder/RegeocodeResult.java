// Stand-in for AMap's RegeocodeResult (com.amap.api.services.geocoder): the app never asks for a reverse geocode, so none
// is ever made.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private RegeocodeResult() {
    }
}
