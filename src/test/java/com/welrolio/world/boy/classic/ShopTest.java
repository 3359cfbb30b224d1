/*
 * Drives the shop with screen taps on a ready game, checking the menu state and the coin count
 * kept in prefs.
 */
package com.welrolio.world.boy.classic;

import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest extends GameTest
{
	@Test
	public void buyingTakesTheCostAndBoughtStarsOpenAWorld()
	{
		Main m = ready();
		prefs().putInteger("coins", 65);
		tap(m, 217, 40);
		assertEquals(2, m.menu.screen);
		tap(m, 160, 230);
		assertEquals(1, m.menu.itemUnlock[0]);
		// The first item costs 10 here, so 65 coins drop to 55.
		assertEquals(55, prefs().getInteger("coins"));

		// Stars, the last item, is scrolled into view; 17 stars and one bought open world 1.
		for(int i = 0; i < 6; i++) m.menu.starsCollected[i] = i < 5 ? 3 : 2;
		m.menu.pan(0, 0, -720, 0);
		m.render();
		tap(m, 640, 230);
		assertEquals(1, m.menu.starsBought);
		// Buying stars costs 50 here, so 55 coins drop to 5.
		assertEquals(5, prefs().getInteger("coins"));
		assertTrue(m.menu.levelOpen(8));

		// With 5 coins left, a second tap brings up the Shop dialog, and a freshly started game
		// still reads one bought star.
		tap(m, 640, 230);
		assertEquals("Shop", m.dialog.title);
		assertEquals(1, m.menu.itemUnlock[5]);
		assertEquals(1, start().menu.starsBought);
	}

	@Test
	public void aFullItemBuysNothingAndCloseReturnsToTheWorlds()
	{
		Main m = ready();
		prefs().putInteger("coins", 100);
		// An item level of 4 counts as full, so the tap changes neither it nor the 100 coins.
		m.menu.itemUnlock[0] = 4;
		tap(m, 217, 40);
		tap(m, 160, 230);
		assertEquals(4, m.menu.itemUnlock[0]);
		assertEquals(100, prefs().getInteger("coins"));
		tap(m, 95, 430);
		assertEquals(0, m.menu.screen);
	}
}
