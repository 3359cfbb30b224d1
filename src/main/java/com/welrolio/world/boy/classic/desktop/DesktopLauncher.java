package com.welrolio.world.boy.classic.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.welrolio.world.boy.classic.Main;
import com.welrolio.world.boy.classic.interfaces.Communicator;
import com.welrolio.world.boy.classic.utils.Dialog;

/**
 * Desktop start and platform side. A desktop has no store, share sheet or ad network: addresses
 * go to the system browser and are logged, sharing is logged, and the ad calls are a stand-in that
 * only logs (no reward is ever given). Escape is the Back key.
 */
public class DesktopLauncher implements Communicator
{
	private Main main;

	public static Main createMain()
	{
		DesktopLauncher com = new DesktopLauncher();
		// Main needs the launcher in its constructor, and the launcher needs Main for dialogs, so
		// the link is closed here.
		return com.main = new Main(com);
	}

	public static void main(String[] args)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("World Boy Classic");
		// The window matches the 800x480 design space.
		config.setWindowedMode(800, 480);
		config.setForegroundFPS(60);
		new Lwjgl3Application(createMain(), config)
		{
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window)
			{
				return new DefaultLwjgl3Input(window)
				{
					@Override
					public boolean isKeyPressed(int key)
					{
						// Code polls Keys.BACK, which a desktop keyboard lacks, so Escape answers
						// for it. Other keys pass through unchanged.
						return super.isKeyPressed(key == Keys.BACK ? Keys.ESCAPE : key);
					}
				};
			}
		};
	}

	@Override
	public void openURL(String url)
	{
		Gdx.app.log("Communicator", "open " + url);
		Gdx.net.openURI(url);
	}

	@Override
	public int currentTime(){return (int) (System.currentTimeMillis() / 1000);}

	@Override
	public void exitapp(){Gdx.app.exit();}

	@Override
	public void share(String msg){Gdx.app.log("Communicator", "share: " + msg);}

	/**
	 * Shares the store page of this game's own package.
	 */
	@Override
	public void share(){share("Play World Boy Classic: market://details?id=" + getPackage());}

	/**
	 * The button text is ignored. Type 4 shows a single OK button.
	 */
	@Override
	public void showDialog(String t, String m, String b){main.showDialog(t, m, null, 4);}

	/** True once a day: lastOpen is stored when the gift is given. */
	@Override
	public boolean dailyCoins(){return currentTime() - main.menu.getLastOpen() >= 86400;}

	@Override
	public boolean hasReward(){return false;}

	@Override
	public void showBannerAd(boolean show){Gdx.app.log("Communicator", "banner ad " + show);}

	@Override
	public void showRewardVideo(boolean show){Gdx.app.log("Communicator", "reward video " + show);}

	@Override
	public void showInterstitial(){Gdx.app.log("Communicator", "interstitial ad");}

	@Override
	public void showRewardVideoOnLoad(boolean show, boolean load){Gdx.app.log("Communicator", "reward video " + show + " " + load);}

	@Override
	public void showPrivacyAgreement()
	{
		main.showDialog("Privacy", "Your progress and settings are kept on this device. Do you accept the privacy agreement?",
				new Dialog.DialogListener()
				{
					@Override
					public void confirm()
					{
						// Flushed at once, so the answer is on disk even if the app ends before
						// pause.
						main.prefs.putBoolean("agreement", true);
						main.prefs.flush();
					}
				}, 0);
	}

	/**
	 * Also the name of the preference store Main opens.
	 */
	@Override
	public String getPackage(){return "com.welrolio.world.boy.classic";}
}
