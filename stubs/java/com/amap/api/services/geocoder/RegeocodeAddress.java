// Stand-in for the AMap (Gaode) search SDK (com.amap.api.services), which needs the network service of
// the maker. Written from the app's callers only: a reverse geocoder answering from the location setting.
package com.amap.api.services.geocoder;

/**
 * The address found for a point.
 */
public class RegeocodeAddress {

    /**
     * Only this line is held; AMap's address also gives province, city and district.
     */
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /** The full address as one line of text. */
    public String getFormatAddress() {
        return formatAddress;
    }
}
