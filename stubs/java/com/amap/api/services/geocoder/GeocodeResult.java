// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which needs the network service of
// the maker. Written from the app's callers only: a reverse geocoder answering from the location setting.
package com.amap.api.services.geocoder;

/**
 * The answer to a forward (address to point) geocoding request. The app runs no such request, so
 * {@link GeocodeSearch} never hands one out; the type only appears in
 * {@link GeocodeSearch.OnGeocodeSearchListener#onGeocodeSearched}.
 */
public class GeocodeResult {

    private GeocodeResult() {
    }
}
