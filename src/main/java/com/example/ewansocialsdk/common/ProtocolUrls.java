/*
 * Process-wide registry mapping protocol ids to URL strings in a static SparseArray. getUrl
 * returns "" for an id that was never put or was removed by clear.
 */
package com.example.ewansocialsdk.common;

import android.util.SparseArray;

public class ProtocolUrls {
    public final static int protocolIdBase = 100000;
    public final static int protocolIdInit = 100001;
    public final static int protocolIdBind = 100002;
    public final static int protocolIdReward = 100003;
    private static SparseArray<String> urls = new SparseArray<String>();

    public static String getUrl(int protoId){
        return urls.get(protoId,"");
    }

    public static void putUrl(int protoId, String url) {
        urls.put(protoId,url);
    }

    public static void clear() {
        urls.clear();
    }
}
