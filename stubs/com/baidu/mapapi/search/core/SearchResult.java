// Stands in for the Baidu map SDK's SearchResult: whether a search found an answer.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, NETWORK_ERROR
	}

	public ERRORNO error;
}
