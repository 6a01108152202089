// Stand-in for the Baidu map SDK's SDKInitializer: the app shows no map, so there is no map engine to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
        // The real SDK loads its map engine and checks the manifest's API key with the Baidu
        // server; nothing in the app draws a map, and no server is asked here.
    }
}
