/*
 * Relays key/detail events to a single static listener; events posted before init, or after
 * init(null), are dropped.
 */
package com.torrario.ad;

public class AdPluginJni {
	public interface JniListener {
		public void onEvent(String key, String detail);
	}

	private static JniListener sListener = null;

	public static void init(JniListener listener) {
		sListener = listener;
	}

	public static void postEvnet(String key, String detail) {
		if (sListener != null)
			sListener.onEvent(key, detail);
	}
}
