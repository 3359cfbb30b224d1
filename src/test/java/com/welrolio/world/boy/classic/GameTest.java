package com.welrolio.world.boy.classic;

import static org.mockito.Mockito.*;

import java.nio.IntBuffer;

import org.junit.BeforeClass;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.welrolio.world.boy.classic.desktop.DesktopLauncher;

/**
 * Runs the game headless on an 800x480 screen with GL mocked; touches and the Back key go through
 * a mocked Gdx.input and the menu's own gesture detector, a frame at a time.
 */
public abstract class GameTest
{
	static float px, py;
	static boolean down, just, back;
	static InputProcessor processor;

	@BeforeClass
	public static void gdx()
	{
		// The headless app is made once per JVM and reused by later test classes.
		if(Gdx.app instanceof HeadlessApplication) return;
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Kept apart from the real preference store.
		config.preferencesDirectory = ".prefs-test/";
		// A spy, so exit can be verified and stubbed not to end the run.
		Gdx.app = spy(new HeadlessApplication(new ApplicationAdapter() {}, config));
		doNothing().when(Gdx.app).exit();
		Gdx.net = spy(Gdx.net);
		// Returns true without opening a browser.
		doReturn(true).when(Gdx.net).openURI(anyString());
		Gdx.gl = Gdx.gl20 = mock(GL20.class, inv -> {
			// Shaders and textures are made, compile and link.
			for(Object arg : inv.getArguments()) if(arg instanceof IntBuffer) ((IntBuffer) arg).put(0, 1);
			Class<?> type = inv.getMethod().getReturnType();
			// Ints answer 1, which reads as success for status queries, and strings answer empty.
			return type == int.class ? 1 : type == String.class ? "" : RETURNS_DEFAULTS.answer(inv);
		});
		Graphics graphics = mock(Graphics.class);
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getBackBufferWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		when(graphics.getBackBufferHeight()).thenReturn(480);
		// A fixed delta makes frames(m, s) run exactly s * 60 frames of game time.
		when(graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.graphics = graphics;
		Input input = mock(Input.class);
		when(input.getX()).thenAnswer(i -> (int) px);
		// Window y points down, so a design y of py is 480 - py pixels from the top.
		when(input.getY()).thenAnswer(i -> 480 - (int) py);
		when(input.isTouched()).thenAnswer(i -> down);
		when(input.justTouched()).thenAnswer(i -> just);
		// Only BACK is stubbed. Every other key reads as not pressed.
		when(input.isKeyPressed(Keys.BACK)).thenAnswer(i -> back);
		// Keeps the processor the menu installs, so tap can feed it directly.
		doAnswer(i -> processor = i.getArgument(0)).when(input).setInputProcessor(any());
		Gdx.input = input;
	}

	static Preferences prefs()
	{
		return Gdx.app.getPreferences("com.welrolio.world.boy.classic");
	}

	/** A first install whose agreement is accepted and whose gift and rate prompt are done for today. */
	static void agreed()
	{
		prefs().clear();
		prefs().putBoolean("agreement", true);
		// lastOpen set to now withholds the daily gift. rateAsked 1 gives 1 % 3 ≠ 0, so no rate
		// prompt.
		prefs().putInteger("lastOpen", (int) (System.currentTimeMillis() / 1000));
		prefs().putInteger("rateAsked", 1);
		prefs().flush();
	}

	static Main start()
	{
		// verify then counts only what this start does.
		clearInvocations(Gdx.app, Gdx.net);
		Main m = DesktopLauncher.createMain();
		m.create();
		// The first frame opens any start dialogs.
		m.render();
		return m;
	}

	/** An agreed start whose intro tweens are over, so that the buttons stand in place. */
	static Main ready()
	{
		agreed();
		Main m = start();
		frames(m, 2);
		return m;
	}

	static void frames(Main m, float seconds)
	{
		for(int i = 0; i < seconds * 60; i++) m.render();
	}

	/** Presses and releases at (x, y) in the 800x480 design space, a frame each. */
	static void tap(Main m, float x, float y)
	{
		px = x;
		py = y;
		down = just = true;
		// Gets the same point in window coordinates, y flipped, as the polled input.
		if(processor != null) processor.touchDown((int) x, (int) (480 - y), 0, 0);
		m.render();
		// The release frame, on which dialog buttons act.
		down = just = false;
		if(processor != null) processor.touchUp((int) x, (int) (480 - y), 0, 0);
		m.render();
	}
}
