/*
 * Checks the level select menu through taps and frames: the first view, opening a level and coming
 * back, and the locked-level bounce. It also covers paging by whole worlds, what survives a
 * restart and the star gates of each world. Positions are read through the private levelRect
 * array, whose x moves as the list scrolls.
 */
package com.welrolio.world.boy.classic;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.math.Rectangle;
import com.welrolio.world.boy.classic.screens.Select;

public class MenuTest extends GameTest
{
	/** Left edge of level button i, which the scroll position moves. */
	static float levelX(Main m, int i) throws ReflectiveOperationException
	{
		java.lang.reflect.Field f = Select.class.getDeclaredField("levelRect");
		f.setAccessible(true);
		return ((Rectangle[]) f.get(m.menu))[i].x;
	}

	@Test
	public void theStartShowsTheActiveMenuOnItsWorlds()
	{
		agreed();
		Main m = start();
		assertTrue(m.menu.active);
		assertEquals(0, m.menu.screen);
		assertFalse(m.dialog.active);
	}

	@Test
	public void anUnlockedLevelOpensTheGameAndTheMenuScrollsAfterIt() throws ReflectiveOperationException
	{
		Main m = ready();
		m.menu.levelUnlocked[1] = true;
		tap(m, 190, 310);
		tap(m, 330, 310);
		frames(m, 0.6f);
		assertEquals(1, m.screen);
		// The game gets level 0, the first one tapped, although level 1 was unlocked and tapped
		// next.
		assertEquals(0, m.game.level);
		assertFalse(m.menu.active);

		// The release of this tap is what sends the game back to the menu.
		tap(m, 400, 240);
		assertEquals(0, m.screen);
		assertTrue(m.menu.active);
		m.menu.fling(-2000, 0, 0);
		frames(m, 2);
		assertEquals(levelX(m, 0) + 800, levelX(m, 8), 0.01f);
		// A world is one 800-wide page: level 8 settles at 137.5 and level 0 a page left, at
		// -662.5.
		assertEquals(137.5f, levelX(m, 8), 0.01f);
	}

	@Test
	public void aLockedLevelBouncesAndOpensNothing()
	{
		Main m = ready();
		tap(m, 330, 310);
		// The bounce lasts under 0.3 seconds, after which no world is loading and the menu still
		// shows.
		assertTrue(m.menu.loadingWorld);
		frames(m, 0.3f);
		assertFalse(m.menu.loadingWorld);
		assertEquals(0, m.screen);
	}

	@Test
	public void prevAndNextMoveTheListByOneWorld() throws ReflectiveOperationException
	{
		Main m = ready();
		tap(m, 739, 249);
		frames(m, 2);
		assertEquals(137.5f, levelX(m, 8), 0.01f);
		tap(m, 739, 249);
		frames(m, 2);
		assertEquals(137.5f, levelX(m, 16), 0.01f);
		tap(m, 60, 249);
		frames(m, 2);
		assertEquals(137.5f, levelX(m, 8), 0.01f);
	}

	@Test
	public void progressAndSettingsSurviveARestart()
	{
		agreed();
		Main m = start();
		m.menu.starsCollected[3] = 2;
		m.menu.levelUnlocked[9] = true;
		m.menu.settings[Select.NOTIF] = false;
		m.menu.itemUnlock[1] = 3;
		m.menu.starsBought = 4;
		m.game.ratedApp = true;
		m.pause();

		Main r = start();
		assertEquals(2, r.menu.starsCollected[3]);
		assertTrue(r.menu.levelUnlocked[9]);
		assertFalse(r.menu.levelUnlocked[1]);
		assertFalse(r.menu.settings[Select.NOTIF]);
		assertTrue(r.menu.settings[Select.MUSIC]);
		assertEquals(3, r.menu.itemUnlock[1]);
		assertEquals(4, r.menu.starsBought);
		assertTrue(r.game.ratedApp);
	}

	@Test
	public void worldsOpenAt18_36And54Stars()
	{
		agreed();
		Select s = start().menu;
		assertTrue(s.levelOpen(7));
		for(int world = 1; world < 4; world++)
		{
			// 17, 35 and 53 bought stars keep levels 8, 16 and 24 shut; one more opens each.
			s.starsBought = 18 * world - 1;
			assertFalse(s.levelOpen(8 * world));
			s.starsBought++;
			assertTrue(s.levelOpen(8 * world));
		}
	}
}
