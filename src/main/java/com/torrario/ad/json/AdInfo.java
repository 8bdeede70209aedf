package com.torrario.ad.json;

/**
 * One ad network of app_info's "ads": its name and the ids that network takes.
 */
public class AdInfo {
    /**
     * Fields are filled by name from the JSON. Absent keys stay null.
     */
    public String ad;
    public String id1;
    public String id2;
}
