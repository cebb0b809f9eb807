/*
 * Lists the share targets, plus none, each with a numeric type from 0 to 4. Helpers convert
 * between constants, type numbers, display names and constant names, and a static map gives
 * platform codes. The numbers 1 to 4 appear in the constructor arguments, in the switches and in
 * the map, so a new constant has to be added in each place.
 */
package com.example.ewansocialsdk.share3;

import java.util.HashMap;
import java.util.Map;

public enum SharePlatform {
    none(0),
    tx(1), sina(2), qzone(3), wxcircle(4);

    int type = 0;
    /**
     * none has no entry, so getPlatformCode(none) unboxes a null, throws NullPointerException, and
     * ends in the catch with -1.
     */
    private static Map<SharePlatform, Integer> map;
    static {
        map = new HashMap<SharePlatform, Integer>();
        map.put(tx, 1);
        map.put(sina, 2);
        map.put(qzone, 3);
        map.put(wxcircle, 4);
    }

    private SharePlatform(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Any number outside 1 to 4, including 0 and negatives, maps to none.
     */
    public static SharePlatform fromType(int type) {
        switch (type) {
        case 1:
            return tx;
        case 2:
            return sina;
        case 3:
            return qzone;
        case 4:
            return wxcircle;
        default:
            return none;
        }
    }

    public static int toIndex(SharePlatform type) {
        switch (type) {
        case tx:
            return 1;
        case sina:
            return 2;
        case qzone:
            return 3;
        case wxcircle:
            return 4;
        default:
            return 0;
        }
    }

    /**
     * none and any unlisted constant get an empty string.
     */
    public static String getDisplayName(SharePlatform type) {
        switch (type) {
        case tx:
            return "腾讯微博";
        case sina:
            return "新浪微博";
        case qzone:
            return "QQ空间";
        case wxcircle:
            return "朋友圈";
        }
        return "";
    }

    /**
     * Matches the exact, case-sensitive constant name; "Sina" or a null name gives null, not none.
     */
    public static SharePlatform fromName(String name) {
        SharePlatform[] values = values();
        for (SharePlatform value : values) {
            if (value.toString().trim().equals(name)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Builds a new array on each call, so callers may change it freely; none is left out.
     */
    public static SharePlatform[] getShareTargets() {
        SharePlatform[] shareTargets = { tx, sina, qzone, wxcircle };

        return shareTargets;
    }

    public static int getPlatformCode(SharePlatform platform) {
        try {
            if (platform == null)
                return -1;

            return map.get(platform);

        } catch (Exception e) {
            // platforms without a code (none) end up here
        }

        return -1;
    }
}
