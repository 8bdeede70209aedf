package com.torrario.ad.json.op;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the "more apps" list.
 */
public class App {
    public String name;
    /**
     * Maps the JSON key "package", which is a Java keyword.
     */
    @SerializedName("package")
    public String packageName;
    /** Link of the icon. */
    public String icon;
}
