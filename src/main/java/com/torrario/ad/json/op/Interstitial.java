package com.torrario.ad.json.op;

import com.google.gson.annotations.SerializedName;

/**
 * Own interstitials, shown between start and end ("MM/dd/yyyy HH:mm").
 */
public class Interstitial {
    public String start;
    public String end;
    public Content[] contents;

    public static class Content {
        public String id;
        /**
         * Weight 0 is never picked by weight. The image link also names the cache file.
         */
        public int weight;
        @SerializedName("package")
        public String packageName;
        /** Link of the picture shown. */
        public String image;
    }
}
