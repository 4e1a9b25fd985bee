/*
 * Callback that receives a sorted string-to-string map through getMap.
 */
package com.ixbezo.utils;

import java.util.TreeMap;

public interface GetCallBack {
    void getMap(TreeMap<String, String> signMap);
}
