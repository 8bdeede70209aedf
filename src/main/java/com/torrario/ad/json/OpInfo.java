package com.torrario.ad.json;

import com.torrario.ad.json.op.App;
import com.torrario.ad.json.op.Interstitial;
import com.torrario.ad.json.op.OpPush;

/**
 * The op file's content: own interstitials, the "more apps" list and the op push.
 */
public class OpInfo {
    /**
     * push may be null. load needs interstitial.contents, and fetchMaterials needs more.
     */
    public Interstitial interstitial;
    public App[] more;
    public OpPush push;
}
