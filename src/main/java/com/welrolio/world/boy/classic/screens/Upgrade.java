package com.welrolio.world.boy.classic.screens;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.welrolio.world.boy.classic.Main;
import com.welrolio.world.boy.classic.utils.BaseClass;

/**
 * The shop: a row of the items that Select lists, dragged and flung sideways. A tap on an item buys
 * its next level with coins. It draws inside Select's open batch.
 */
public class Upgrade extends BaseClass
{
	/**
	 * Values of Select.screen: 0 is the world list and 2 is the shop.
	 */
	private static final int WORLD = 0, SHOP = 2;
	/**
	 * pos is the row offset, kept between -720 and 0. vel is added to it each frame.
	 */
	private float pos, vel;
	private Rectangle closeRect = new Rectangle(20, 400, 150, 60), itemRect = new Rectangle(0, 100, 200, 260);

	public Upgrade(Main m)
	{
		super(m);
	}

	public void setScreen(boolean open){m.menu.screen = open ? SHOP : WORLD;}
	public boolean onScreen(){return m.menu.screen == SHOP;}
	public void shopFlingVel(float v){vel = v;}
	public void shopPos(float dx){pos += dx;}

	public void update(float delta)
	{
		pos += vel;
		// Applied per frame, not per second. At 60 fps, 0.95^60 ≈ 0.046 of the speed is left after
		// one second.
		vel *= 0.95f; // Friction
		// Six items 240 apart make a row 1520 wide, kept inside the 800 wide screen.
		pos = MathUtils.clamp(pos, -720, 0);
	}

	private Rectangle item(int i)
	{
		// Reuses one Rectangle, so each result must be used before item is called again.
		return itemRect.setX(60 + i * 240 + pos);
	}

	public void shopTap()
	{
		if(closeRect.contains(m.x, m.y))
		{
			m.playSound(assets.menu_pickS, 1f);
			setScreen(false);
			return;
		}
		// itemCost and itemUnlock need at least as many entries as itemType.
		for(int i = 0; i < m.menu.itemType.length; i++)
		{
			// Items are 200 wide and 240 apart, so at most one can contain the tap.
			if(item(i).contains(m.x, m.y)) buy(i);
		}
	}

	private void buy(int i)
	{
		Select s = m.menu;
		int level = s.itemUnlock[i];
		// A level equal to the number of costs means fully bought, which is shown as "Full".
		if(level >= s.itemCost[i].length) return;
		int cost = s.itemCost[i][level];
		// A missing coin count reads as 0.
		if(prefs.getInteger("coins") < cost)
		{
			m.showDialog("Shop", "Not enough coins: " + s.itemType[i] + " costs " + cost, null, 4);
			return;
		}
		m.addCoins(-cost);
		s.itemUnlock[i]++;
		// The last item is a star, which counts toward the world gates.
		if(i == s.itemType.length - 1) s.starsBought++;
		// Saved and flushed at once, so a purchase survives a crash.
		s.saveData();
		prefs.flush();
		m.playSound(assets.menu_pickS, 1f);
	}

	public void draw()
	{
		Select s = m.menu;
		assets.font.getData().setScale(1.2f);
		assets.font.draw(batch, "Coins: " + prefs.getInteger("coins"), 200, 450, 580, Align.right, false);
		batch.draw(assets.buttonR, closeRect.x, closeRect.y, closeRect.width, closeRect.height);
		assets.font.draw(batch, "Close", closeRect.x, closeRect.y + 38, closeRect.width, Align.center, false);
		for(int i = 0; i < s.itemType.length; i++)
		{
			Rectangle r = item(i);
			// Items lying wholly outside 0..800 are not drawn.
			if(r.x + r.width < 0 || r.x > 800) continue;
			int level = s.itemUnlock[i];
			batch.draw(assets.panelR, r.x, r.y, r.width, r.height);
			assets.font.draw(batch, s.itemType[i], r.x, r.y + 235, r.width, Align.center, false);
			batch.draw(assets.blackR, r.x + 20, r.y + 120, 160, 24);
			// The bar fills 160 px scaled by itemQuant for the item's current level.
			batch.draw(assets.buttonR, r.x + 20, r.y + 120, 160 * s.itemQuant[level], 24);
			assets.font.draw(batch, level < s.itemCost[i].length ? "Cost " + s.itemCost[i][level] : "Full", r.x, r.y + 70, r.width,
					Align.center, false);
		}
	}
}
