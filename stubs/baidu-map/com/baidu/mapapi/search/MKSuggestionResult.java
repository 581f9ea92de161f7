/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: a search result the app only names.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
