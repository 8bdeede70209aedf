/*
 * Common contract every ad network wrapper here implements: a readiness check, showing with a
 * completion callback, and loading.
 */
package com.torrario.ad.adapter;

import com.torrario.ad.AdPlugin;

public interface AdAdapter {
    boolean isReady();
    boolean show(AdPlugin.adShowListener listener);
    boolean load();
}
