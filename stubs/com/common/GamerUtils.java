// Stand-in for the maker's decoder of app_info_en: it decodes nothing and hands the value on
// unchanged, so the stand-in parameters hold app_info_en as plain JSON.
package com.common;

public class GamerUtils {
    public static String stringDecode(String value) {
        return value;
    }
}
