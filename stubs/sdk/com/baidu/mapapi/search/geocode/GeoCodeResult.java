// Stands in for the Baidu Map SDK's GeoCodeResult (com.baidu.mapapi.search.geocode): an address to
// a point (the stand-in answers only reverse geocoding).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
