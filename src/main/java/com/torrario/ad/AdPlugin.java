package com.torrario.ad;

import android.app.Activity;

import com.torrario.ad.config.Logger;

/**
 * Facade a host activity calls from its lifecycle and game code; every call is delegated to one
 * AdManager.
 */
public class AdPlugin {
	/**
	 * instance
	 */
	public AdManager mInst;

	public Activity mActivity;

	private static final String TAG = "AdPlugin";

	/**
	 * Splash and video both default to enabled.
	 */
	public AdPlugin(Activity activity) {

		this(activity, true);

	}

	public AdPlugin(Activity activity, boolean enableSplash) {

		this(activity, enableSplash, true);

	}

	public AdPlugin(Activity activity, boolean enableSplash, boolean enableVideo) {
		mActivity = activity;

		Logger.log(TAG,
				"--------------------ad version 4.0.4-------------------------");
		mInst = new AdManager(mActivity, enableSplash, enableVideo);

	}

	public void HideSystemBar() {
		mActivity.runOnUiThread(new SystemBarHideTask(this));
	}

	/**
	 * when activity resume call this
	 */
	public void onResume() {
		mInst.onResumeAds();
	}

	/**
	 * activity pause call this
	 */
	public void onPause() {
		mInst.onPauseAds();
	}

	/**
	 * Stops ads through a static AdManager call, so it does not depend on this instance.
	 */
	public void onStop() {
		AdManager.stopAds();
	}

	public void onStart() {
		AdManager.startAds();
	}

	public void onDestroy() {
		mInst.destroyAds();
	}

	/**
	 * Show the interstitial
	 */
	public int showInterstitial(String couldShowAt) {

		return mInst.showInterstitialAt(couldShowAt);

	}

    /**
     * Passing null means no placement name is given for the show logic.
     */
    public int showInterstitial() {

		return this.showInterstitial(null);

	}

	/**
	 * cancel the interstitial
	 */
	public void cancelInterstitial() {
		mInst.setForceShow();
	}

	/**
	 * when back press call this first
	 */
	public boolean onBackPressed() {
		return mInst.onBackPressed();
	}

	/**
	 * switch the quit view on the UI thread
	 */
	public void switchQuitViewInUIThread() {
		mInst.toggleMore();
	}

	/**
	 * hide banner
	 */
	public void hideBanner() {
		mInst.pauseBanner();
	}

	/**
	 * show banner
	 */
	public void showBanner() {
		mInst.resumeBanner();
	}

	/**
	 * show the splash interstitial; 0 when one is shown, -1 otherwise
	 */
	public int showSplashInterstitial() {
		return mInst.showSplash();
	}

	/**
	 * show more apps
	 */
	public void showMoreApps() {
		mInst.showMore();
	}

	/**
	 * open app in market
	 */
	public void viewAppInMarket(String appId) {
		// Store, rate and share tasks are posted to the UI thread, so these methods can be called
		// from any thread.
		mActivity.runOnUiThread(new StoreOpenUrlTask(this, appId));
	}

	/**
	 * rate the application
	 */
	public void rate() {
		mActivity.runOnUiThread(new StoreOpenTask(this));
	}

	/**
	 * share the given text
	 */
	public void share(String text) {
		mActivity.runOnUiThread(new ShareTask(this, text));
	}

	/**
	 * set the banner position
	 */
	public void setBannerPos(int rule1, int rule2) {
		mInst.setBannerLayout(rule1, rule2);
	}

	/**
	 * set the logic interstitial displays
	 * 
	 * @param logic
	 */
	public void setInterstitialShowLogic(InterstitialShowLogic logic) {
		mInst.setShowLogic(logic);
	}

	/**
	 * Decides, given a placement name that may be null, whether an interstitial may be shown now.
	 */
	public interface InterstitialShowLogic {
		public boolean isShowTime(String couldShowAt);
	}

	/**
	 * Video and interstitial availability are read from static AdManager state, not from this
	 * instance.
	 */
	public boolean canShowVideo() {
		return AdManager.hasVideo();
	}

	public boolean canShowInterstitial() {
		return AdManager.hasInterstitial();
	}

	public interface adShowListener {
		public void onShowFinish(int errorCode);
	}

	/**
	 * show video ad
	 */
	public boolean showVideoAd(adShowListener listener) {
		return AdManager.showVideo(listener);
	}

	public boolean showInterstitialAd(adShowListener l) {
		return mInst.showInterstitialWithListener(l);

	}
}
