// Stands in for the Baidu Map SDK's SearchResult (com.baidu.mapapi.search.core): a search answer
// and its error.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
