package com.torrario.ad.json.op;

/**
 * The op push: between start and end ("MM/dd/yyyy HH:mm"), each content at most once per interval
 * seconds.
 */
public class OpPush {
    public String start;
    public String end;
    /**
     * In seconds. OpConfigStore multiplies it by 1000 for the alarm, so 3600 repeats hourly.
     */
    public int interval;
    public PushContent[] contents;
}
