package com.torrario.ad.json.op;

/**
 * One notification of the op push; excludes names the apps that must not show it.
 */
public class PushContent {
    public String id;
    public String name;
    public String desc;
    public int weight;
    public int audio;
    public int vibrate;
    public String[] excludes;
    /**
     * Named as the JSON key "intent". Its fields stay null when absent from the JSON.
     */
    public Target intent;

    public Target getIntent() {
        return intent;
    }

    /** What the notification opens: a uri, in the package component when one is given. */
    public static class Target {
        public String uri;
        public String component;
    }
}
