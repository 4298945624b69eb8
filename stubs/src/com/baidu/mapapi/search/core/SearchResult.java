// Stand-in for the Baidu map SDK's SearchResult: the type every search result extends.
package com.baidu.mapapi.search.core;

public class SearchResult {
}
