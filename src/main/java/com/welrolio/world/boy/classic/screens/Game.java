package com.welrolio.world.boy.classic.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.utils.Align;
import com.welrolio.world.boy.classic.Main;
import com.welrolio.world.boy.classic.utils.BaseClass;

/**
 * The game screen. Gameplay is not part of this project: the screen shows the level that was
 * chosen and goes back to the menu when a touch is released or Back is pressed.
 */
public class Game extends BaseClass
{
	public boolean ratedApp;
	public int level;
	private boolean pressed;

	public Game(Main m)
	{
		super(m);
	}

	public void load(int level)
	{
		this.level = level;
		// Cleared so that state from a previous visit cannot send the game straight back.
		pressed = false;
	}

	public void update()
	{
		// The return happens on the frame the touch lifts, so a held touch does not reach the
		// menu.
		if(Gdx.input.isTouched())
		{
			pressed = true;
		}
		else if(pressed || (Gdx.input.isKeyPressed(Keys.BACK) && m.backDelay < 0))
		{
			// The delay keeps a held Back key from also asking to quit on the menu.
			m.backDelay = 0.5f;
			m.chgScreen(0);
		}
	}

	public void draw()
	{
		batch.begin();
		assets.font.getData().setScale(2f);
		// Levels are counted from 0 but shown from 1.
		assets.font.draw(batch, "Level " + (level + 1), 0, 280, 800, Align.center, false);
		assets.font.getData().setScale(1f);
		assets.font.draw(batch, "Tap to go back to the menu", 0, 200, 800, Align.center, false);
		batch.end();
	}
}
