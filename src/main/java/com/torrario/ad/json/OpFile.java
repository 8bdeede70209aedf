package com.torrario.ad.json;

/**
 * The op_file_en parameter: which op info to fetch, its version and the store it promotes in.
 */
public class OpFile {
    /**
     * Saved next to the JSON as the "op_version" preference.
     */
    public int op_version;
    /** 0 Google Play, 1 Amazon Appstore. */
    public int market;
    /** Where the op info lies, an http or file link. */
    public String link;
}
