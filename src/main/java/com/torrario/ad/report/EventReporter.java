package com.torrario.ad.report;

import com.torrario.ad.config.AdFileManager;
import com.torrario.ad.config.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends promotion events, with the market and the packages they concern, to the analytics agent.
 */
public class EventReporter {

    /**
     * Each event sends the market as a decimal string plus both package names; a null package goes
     * into the map as given.
     */
    public void report(int market, String event, String packageName, String fromPackage) {
        Map<String, String> values = new HashMap<String, String>();
        values.put("market", String.valueOf(market));
        values.put("package", packageName);
        values.put("from", fromPackage);
        MobclickAgent.onEvent(AdFileManager.appContext, event, values);
        // Logged after the send, so the log shows the values the agent received.
        Logger.info("EventReporter", event + " " + values);
    }
}
