package com.torrario.ad.push;

/**
 * The return reminder stored under com.cosplay.PUSH_ACTION: the activity it opens and its text.
 */
public class PushItem {
    /**
     * cls is the class name of the activity the reminder notification opens.
     */
    public String cls;
    public int iconId;
    public String title;
    public String text;
}
