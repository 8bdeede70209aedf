/*
 * Gson target for the online_weight parameter, with one Weight for each ad kind.
 */
package com.torrario.ad.json;

public class OnlineWeight {
    public Weight interstitial;
    public Weight vedio;
}
