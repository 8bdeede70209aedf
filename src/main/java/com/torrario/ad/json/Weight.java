package com.torrario.ad.json;

/**
 * Weights of one format: op against ad networks, and each network's share.
 */
public class Weight {
    /**
     * Fields are named as the JSON keys. Absent numbers read 0.
     */
    public int op;
    public int ad;
    public AdsWeight[] ads_weight;

    public static class AdsWeight {
        public String id;
        public int weight;
    }
}
