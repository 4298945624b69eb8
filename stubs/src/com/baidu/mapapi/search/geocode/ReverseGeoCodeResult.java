// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: the address found for a point. This
// stand-in does no reverse geocoding, so none is ever delivered.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
