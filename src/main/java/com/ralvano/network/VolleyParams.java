/*
 * Map of string request parameters; add simply calls put.
 */
package com.ralvano.network;

import java.util.HashMap;

/*
 *  网络请求参数
 */
public class VolleyParams extends HashMap<String, String> {
    public void add(String key, String value) {
        put(key, value);
    }

}
