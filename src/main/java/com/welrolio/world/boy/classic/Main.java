/*
 * Creates the shared objects in a fixed order, then drives one frame per render call. Each frame
 * it maps the touch into design space, counts down the Back delay, advances the tweens and sets
 * the music volume. It then updates and draws either the menu or the game, and after that the ad
 * and the dialog. chgScreen swaps the two screens by freeing the menu's textures or loading them
 * again. pause writes the menu's data and flushes the preferences, and dispose reuses it on exit.
 */
package com.welrolio.world.boy.classic;

import java.util.Random;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.welrolio.world.boy.classic.interfaces.Communicator;
import com.welrolio.world.boy.classic.redirects.RedirectManager;
import com.welrolio.world.boy.classic.screens.Game;
import com.welrolio.world.boy.classic.screens.Select;
import com.welrolio.world.boy.classic.utils.Assets;
import com.welrolio.world.boy.classic.utils.CamHandler;
import com.welrolio.world.boy.classic.utils.Dialog;

/**
 * The game: it holds what the screens share, runs the current screen (0 the level select menu, 1
 * the game), then the custom ad and the dialog over it.
 */
public class Main extends ApplicationAdapter
{
	public SpriteBatch batch;
	public Assets assets;
	public ShapeRenderer debug;
	public Preferences prefs;
	public CamHandler camHandler;
	public TweenManager tweenManager;
	public Communicator com;
	public Random gen = new Random();
	public Select menu;
	public Game game;
	public Dialog dialog;
	public RedirectManager redirect;
	/** Touch point in the 800x480 design space. */
	public float x, y;
	public boolean isTouched;
	public float backDelay, MUSIC_VOLUME;
	int screen;
	private Vector3 touch = new Vector3();

	public Main(Communicator com)
	{
		this.com = com;
	}

	@Override
	public void create()
	{
		prefs = Gdx.app.getPreferences("com.welrolio.world.boy.classic");
		batch = new SpriteBatch();
		debug = new ShapeRenderer();
		assets = new Assets();
		tweenManager = new TweenManager();
		// From here on every part copies m.prefs, m.batch and m.assets in its BaseClass
		// constructor, so those three must already be set above.
		camHandler = new CamHandler(this);
		dialog = new Dialog(this);
		game = new Game(this);
		menu = new Select(this);
		redirect = new RedirectManager(this);
		// Runs last, once the dialog, game and ad manager that it can reach through m all exist.
		menu.postConstruct();
	}

	@Override
	public void render()
	{
		float delta = Gdx.graphics.getDeltaTime();
		camHandler.getCam().unproject(touch.set(Gdx.input.getX(), Gdx.input.getY(), 0));
		x = touch.x;
		y = touch.y;
		isTouched = Gdx.input.isTouched();
		// Keeps falling below zero while unused; Game takes Back only once it is negative again.
		backDelay -= delta;
		tweenManager.update(delta);
		assets.music.setVolume(menu.settings[Select.MUSIC] ? MUSIC_VOLUME : 0);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if(screen == 0)
		{
			menu.update(delta);
			menu.draw();
			if(redirect.isReady() && menu.active && !dialog.active) redirect.show();
		}
		else
		{
			game.update();
			game.draw();
		}
		// Ad and dialog come after the screen so they draw over it, with the dialog last.
		redirect.update();
		redirect.draw();
		dialog.update();
		dialog.draw();
	}

	/** 0 the level select menu; 1 the game, with the level the menu chose. */
	public void chgScreen(int s)
	{
		screen = s;
		if(s == 1)
		{
			menu.dispose();
			game.load(menu.levelToLoad);
		}
		else
		{
			menu.loadingWorld = false;
			menu.load();
		}
	}

	public void showDialog(String title, String message, Dialog.DialogListener listener, int type)
	{
		dialog.show(title, message, listener, type);
	}

	public void addCoins(int coins)
	{
		// A missing key reads as 0, and a negative amount spends coins. Nothing is flushed here,
		// so the value reaches disk on the caller's flush or on pause.
		prefs.putInteger("coins", prefs.getInteger("coins") + coins);
	}

	/** True on every third time it is asked, starting with the first. */
	public boolean showRatePrompt()
	{
		int asked = prefs.getInteger("rateAsked");
		prefs.putInteger("rateAsked", asked + 1);
		return asked % 3 == 0;
	}

	public void playSound(Sound s, float volume)
	{
		if(menu.settings[Select.SOUND]) s.play(volume);
	}

	@Override
	public void pause()
	{
		menu.saveData();
		prefs.flush();
	}

	@Override
	public void dispose()
	{
		pause();
	}
}
