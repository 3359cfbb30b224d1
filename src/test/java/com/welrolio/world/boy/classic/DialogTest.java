/*
 * Drives the game's prompts with real taps: the privacy agreement, the daily gift, the rate flow,
 * the settings dialog, the star gate message and the quit prompt. The tap points follow Dialog's
 * buttons. (495, 140) lies in the Yes button at x 420 to 570, y 110 to 170, which a type 0 dialog
 * uses. (330, 140) lies in the single button at x 325 of the other types.
 */
package com.welrolio.world.boy.classic;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.welrolio.world.boy.classic.screens.Select;

public class DialogTest extends GameTest
{
	static final String STORE = "market://details?id=com.welrolio.world.boy.classic";

	@Test
	public void theFirstStartAsksForTheAgreementAndKeepsTheAnswer()
	{
		prefs().clear();
		Main m = start();
		assertEquals("Privacy", m.dialog.title);
		assertFalse(m.menu.active);
		tap(m, 495, 140);
		assertTrue(prefs().getBoolean("agreement"));
		assertTrue(m.menu.active);
	}

	@Test
	public void theDailyGiftAddsCoinsOnceADay()
	{
		// With no lastOpen stored it reads as 0, so far more than 86400 seconds have passed and
		// the gift is due. The second start finds today's time saved and gives nothing.
		prefs().clear();
		prefs().putBoolean("agreement", true);
		Main m = start();
		int coins = prefs().getInteger("coins");
		assertEquals("Daily Gifts", m.dialog.title);
		assertEquals("You've got daily " + coins + " Coins", m.dialog.message);
		assertTrue(coins >= 10000 && coins <= 50000 && coins % 10000 == 0);
		assertEquals(m.com.currentTime(), prefs().getInteger("lastOpen"), 2);
		assertNotEquals("Daily Gifts", start().dialog.title);
		assertEquals(coins, prefs().getInteger("coins"));
	}

	@Test
	public void theRatePromptLeadsToTheStoreAndTheGameStaysRated()
	{
		agreed();
		// Count 0 makes showRatePrompt true, since 0 % 3 is 0.
		prefs().putInteger("rateAsked", 0);
		Main m = start();
		assertEquals("Feedback", m.dialog.title);
		tap(m, 495, 140);
		assertEquals("Rating", m.dialog.title);
		tap(m, 495, 140);
		verify(Gdx.net).openURI(STORE);
		m.pause();
		assertTrue(start().game.ratedApp);
	}

	@Test
	public void theRateButtonOpensTheStore()
	{
		Main m = ready();
		tap(m, 338, 40);
		assertEquals("Feedback", m.dialog.title);
		tap(m, 495, 140);
		verify(Gdx.net).openURI(STORE);
	}

	@Test
	public void settingsSilenceMusicAndSoundAndAreKept()
	{
		Main m = ready();
		m.assets.music = mock(Music.class);
		m.assets.menu_pickS = mock(Sound.class);
		tap(m, 579, 40);
		assertEquals(6, m.dialog.type);
		// Music row at y 300 to 345, then Sound at 245 to 290; (400, 140) then hits Close, which
		// saves the toggles.
		tap(m, 400, 322);
		tap(m, 400, 267);
		verify(m.assets.music, atLeastOnce()).setVolume(0);
		tap(m, 400, 140);
		tap(m, 217, 40);
		assertEquals(2, m.menu.screen);
		verify(m.assets.menu_pickS, never()).play(anyFloat());
		Select s = start().menu;
		assertFalse(s.settings[Select.MUSIC]);
		assertFalse(s.settings[Select.SOUND]);
		assertTrue(s.settings[Select.NOTIF]);
	}

	@Test
	public void anUnlockedLevelOfAClosedWorldTellsTheStarsNeeded()
	{
		Main m = ready();
		m.menu.levelUnlocked[8] = true;
		m.menu.starsCollected[0] = 3;
		tap(m, 739, 249);
		frames(m, 2);
		tap(m, 190, 310);
		assertEquals("Opps!", m.dialog.title);
		// 15 is the 18 stars of the first gate less the 3 set above.
		assertEquals("You need 15 more Star to continue", m.dialog.message);
		assertFalse(m.menu.loadingWorld);
	}

	@Test
	public void backAsksToQuitAndYesEndsTheGame()
	{
		agreed();
		Main m = start();
		// Back is held for exactly one frame.
		back = true;
		m.render();
		back = false;
		assertEquals("Exit", m.dialog.title);
		tap(m, 495, 140);
		verify(Gdx.app).exit();
	}

	@Test
	public void noRunsNothingAndTheClosingTapStaysOffTheMenu()
	{
		Main m = ready();
		boolean[] confirmed = { false };
		m.showDialog("Question", "", () -> confirmed[0] = true, 0);
		// Both buttons lie over the locked level 6, which a tap that reached the menu would bounce.
		tap(m, 305, 140);
		assertFalse(confirmed[0]);
		m.showDialog("Message", "", null, 4);
		tap(m, 330, 140);
		assertFalse(m.dialog.active);
		assertTrue(m.menu.active);
		assertFalse(m.menu.loadingWorld);
	}
}
