package com.welrolio.world.boy.classic.utils;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.welrolio.world.boy.classic.Main;
import com.welrolio.world.boy.classic.interfaces.Communicator;

/**
 * Base of the game parts that draw and save: it keeps the shortcuts to what Main shares.
 */
public class BaseClass
{
	protected Main m;
	protected Preferences prefs;
	protected Communicator com;
	protected SpriteBatch batch;
	protected Assets assets;

	public BaseClass(Main m)
	{
		this.m = m;
		// Copied once, so a later reassignment of these fields in Main is not seen here.
		prefs = m.prefs;
		com = m.com;
		batch = m.batch;
		assets = m.assets;
	}
}
