/*
 * Loads every region as a whole texture from images/<name>.png. The black, panel and button
 * regions made in the constructor are kept for the whole run. The menu's regions are recorded in
 * menuTextures, so that loadMenu(false) disposes exactly those and empties the list. loadMusic
 * replaces the single looping track.
 */
package com.welrolio.world.boy.classic.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Fonts, images and sounds. The images and sounds are blank placeholders under
 * src/main/resources; the menu images are loaded and disposed with the menu.
 */
public class Assets
{
	public BitmapFont font = new BitmapFont();
	public TextureRegion menuBgR, shopPanelR, starCollectedR, levelSelectTitleR, levelDisableR, levelPrevBtnR, levelNextBtnR,
			optBtnR, fbBtnR, shopBtnR, rateBtnR, blackR, panelR, buttonR;
	public TextureRegion[] levelButtonR = new TextureRegion[4], levelStarR = new TextureRegion[4];
	public Sound messageS, menu_pickS, levelS, menu_noS;
	public Music music;
	/**
	 * Owns only the menu textures; the constructor's textures are never added, so they outlive
	 * each menu unload.
	 */
	private Array<Texture> menuTextures = new Array<Texture>();

	public Assets()
	{
		blackR = region("black", null);
		panelR = region("panel", null);
		buttonR = region("button", null);
		// One silent placeholder serves every sound.
		messageS = menu_pickS = levelS = menu_noS = Gdx.audio.newSound(Gdx.files.internal("silent.wav"));
	}

	public void loadMenu(boolean load)
	{
		if(!load)
		{
			// After this the menu regions still point at disposed textures until loadMenu(true)
			// makes new ones.
			for(Texture t : menuTextures) t.dispose();
			menuTextures.clear();
			return;
		}
		menuBgR = region("menuBg", menuTextures);
		shopPanelR = region("shopPanel", menuTextures);
		starCollectedR = region("starCollected", menuTextures);
		levelSelectTitleR = region("levelSelectTitle", menuTextures);
		levelDisableR = region("levelDisable", menuTextures);
		levelPrevBtnR = region("levelPrevBtn", menuTextures);
		levelNextBtnR = region("levelNextBtn", menuTextures);
		optBtnR = region("optBtn", menuTextures);
		fbBtnR = region("fbBtn", menuTextures);
		shopBtnR = region("shopBtn", menuTextures);
		rateBtnR = region("rateBtn", menuTextures);
		// Fills indices 0 to 3 of both arrays from levelButton0..3 and levelStar0..3.
		for(int i = 0; i < 4; i++)
		{
			levelButtonR[i] = region("levelButton" + i, menuTextures);
			levelStarR[i] = region("levelStar" + i, menuTextures);
		}
	}

	/** Plays track n in a loop; Main sets its volume each frame. */
	public void loadMusic(int n)
	{
		// The old track is freed before the next is made, so only one Music is open at a time.
		if(music != null) music.dispose();
		music = Gdx.audio.newMusic(Gdx.files.internal("music" + n + ".wav"));
		music.setLooping(true);
		music.play();
	}

	public float getTextureWidth(TextureRegion r){return r.getRegionWidth();}
	public float getTextureHeight(TextureRegion r){return r.getRegionHeight();}

	private TextureRegion region(String name, Array<Texture> owner)
	{
		Texture t = new Texture(Gdx.files.internal("images/" + name + ".png"));
		// A null owner leaves the texture unrecorded, so no menu unload frees it.
		if(owner != null) owner.add(t);
		return new TextureRegion(t);
	}
}
