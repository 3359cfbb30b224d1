/*
 * Declares the platform services the game reaches through one object: opening links, the time,
 * exiting, sharing, dialogs, daily-coin and reward checks, ads, the privacy prompt and the package
 * name.
 */
package com.welrolio.world.boy.classic.interfaces;

public interface Communicator 
{
	public void openURL(String url);
	public int currentTime();
	public void exitapp();
	public void share(String msg);
	public void share();
	public void showDialog(String t, String m, String b);
	public boolean dailyCoins();
	public boolean hasReward();
	
	//ads
		public void showBannerAd(boolean show);
		public void showRewardVideo(boolean show);
		public void showInterstitial();
		public void showRewardVideoOnLoad(boolean show, boolean load);
		public void showPrivacyAgreement();
		
		public String getPackage();
}
