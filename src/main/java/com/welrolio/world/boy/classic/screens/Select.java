/*
 * Runs the level-select menu: it loads and saves progress and settings in Preferences, and draws
 * 32 level buttons grouped eight to a world across four horizontally scrolled world pages. Gesture
 * callbacks go either to the world view or to the Upgrade shop. The constructor restores saved
 * data, and load() resets the camera, installs the gesture detector, starts the intro tweens and
 * shows the daily-gift, rating or agreement prompt. Each frame, update() runs before draw().
 * updateSwipe applies fling and snapping to menuPos, and moveLevelBtn places levelRect from it;
 * guiClick hit-tests those same rectangles. iconTween drives the intro scale of every element, and
 * worldTween animates only the tapped level button.
 */
package com.welrolio.world.boy.classic.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Quad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;
import com.welrolio.world.boy.classic.Main;
import com.welrolio.world.boy.classic.utils.Assets;
import com.welrolio.world.boy.classic.utils.Dialog;
import com.welrolio.world.boy.classic.utils.Tweenable;

public class Select extends GestureDetector.GestureAdapter {
	/**
	 * Screen ids: GAME is passed to main.chgScreen, while WORLD and SHOP are compared against
	 * screen.
	 */
	private static final int GAME = 1, WORLD = 0, SHOP = 2;
	protected static final int totalLevel = 32;
	/**
	 * Ratio of the real screen size to the 800x480 design size, read once at class initialization,
	 * so Gdx.graphics must exist by then; fling and pan divide by Sx to turn screen pixels into
	 * design units.
	 */
	protected static final float Sx = Gdx.graphics.getWidth() / 800f, Sy = Gdx.graphics.getHeight() / 480f;

	public static final int MUSIC = 0, SOUND = 1, NOTIF = 2;
	/**
	 * Prompts picked at random for the feedback dialog in load.
	 */
	private static String[] messageReview = { "Is it easy to control?", "Did you find a problem?",
			"Did you find a dead end??", "Would you help rating this game?" };
	private final boolean UNLOCK_MENU = false;
	/** Decide variable screen will be shown */
	public int levelToLoad, screen, starsBought;
	public boolean active, loadingWorld;
	/**
	 * distance is the design width of one world page (800); tappedLevel is the index of the button
	 * that follows worldTween while loadingWorld is set.
	 */
	private int distance, tappedLevel;
	/**
	 * btnEffect is recomputed every update and swings between 0.95 and 1.05.
	 */
	float btnEffect, btnEffectF;
	/**
	 * menuPos is the horizontal scroll offset, where -800 * w puts world w in view, and it is
	 * clamped to [-2800, 400]; flingVel is added to menuPos each frame while large enough;
	 * worldScale holds one scale per world.
	 */
	private float delta, menuPos, flingVel, worldScale[];
	/**
	 * settings is indexed by MUSIC, SOUND and NOTIF.
	 */
	public boolean[] settings, levelUnlocked;
	/**
	 * Per-level star counts, used directly as an index into assets.levelStarR, so each value must
	 * stay within that array.
	 */
	public int[] starsCollected;
	private Main main;
	private Assets assets;
	private ShapeRenderer debug;
	private Preferences prefs;
	private SpriteBatch batch;
	/**
	 * All hit rectangles are in 800x480 design coordinates and are tested against main.x and
	 * main.y.
	 */
	private Rectangle scrollableArea, shopScrollableRect, shopRect, nextRect, prevRect, toolRect, shareRect, rateRect,
			levelRect[];
	private Upgrade shop;
	Tweenable iconTween, starTween;
	private Tweenable worldTween, btnTween;
	private GestureDetector detector;
	/**
	 * One row of four costs for each of the six entries in itemType; itemUnlock holds one saved
	 * value per item.
	 */
	int[][] itemCost;
	public int[] itemUnlock;
	public String[] itemType;
	public float[] itemQuant;

	public Select(Main main) {
		this.main = main;
		batch = main.batch;
		assets = main.assets;
		debug = main.debug;
		prefs = main.prefs;
		shop = new Upgrade(main);
		distance = 800;
		worldScale = new float[4];
		settings = new boolean[3];
		levelUnlocked = new boolean[totalLevel];
		starsCollected = new int[totalLevel];

		scrollableArea = new Rectangle(0, 80, 800, 302);
		shopScrollableRect = new Rectangle(0, 80, 800, 300);

		// Bottom bar of four equal buttons spaced 1.27 widths (120.65) apart: shop at x 170, rate
		// at 290.65, share at 411.3 and settings at 531.95.
		shopRect = new Rectangle(170, 0, 95, 83);
		rateRect = new Rectangle(shopRect.x + shopRect.width * 1.27f, shopRect.y, shopRect.width, shopRect.height);
		shareRect = new Rectangle(rateRect.x + shopRect.width * 1.27f, shopRect.y, shopRect.width, shopRect.height);
		toolRect = new Rectangle(shareRect.x + shopRect.width * 1.27f, shopRect.y, shopRect.width, shopRect.height);

		levelRect = new Rectangle[totalLevel];
		prevRect = new Rectangle(20, 200, 82, 98);
		nextRect = new Rectangle(698, 200, 82, 98);
		iconTween = new Tweenable();
		starTween = new Tweenable();
		worldTween = new Tweenable();
		btnTween = new Tweenable();

		detector = new GestureDetector(this);

		// Only the size is fixed here (105x141); moveLevelBtn sets the positions every frame the
		// menu scrolls.
		for (int i = 0; i < levelRect.length; i++) {
			levelRect[i] = new Rectangle(0, 0, 105, 141);
		}

		itemCost = new int[][] { { 10, 15, 20, 25 }, { 15, 20, 25, 30 }, { 20, 25, 30, 35 }, { 25, 30, 35, 40 },
				{ 30, 35, 40, 45 }, { 50, 50, 50, 50 } };
		itemUnlock = new int[6];
		itemType = new String[] { "The Flash", "Stop Time", "Shield", "Magnet", "Oxy Tank", "Stars" };
		itemQuant = new float[] { 0f, 0.25f, 0.5f, 0.75f, 1f };

		// Runs last because it fills the arrays allocated above.
		loadData();
	}

	public void postConstruct() {
		load();
	}

	/**
	 * Clearing active makes every gesture callback ignore input until load runs again.
	 */
	public void dispose() {
		active = false;
		assets.loadMenu(false);
	}

	public void load() {
		// Puts the camera at the origin with zoom 1, so design coordinates map straight to the
		// view.
		main.camHandler.getCam().zoom = 1;
		main.camHandler.setValues(0, 0, 1f);
		main.camHandler.update();

		active = true;
		screen = WORLD;

		assets.loadMenu(true);
		Gdx.input.setInputProcessor(detector);
		// Restarts the intro: icons grow from 0 to 1 over one second after 0.5 s, stars after 1.5
		// s, and worldTween starts at full size.
		iconTween.setX(0);
		starTween.setX(0);
		worldTween.setX(1);
		btnTween.setX(0);
		Tween.to(iconTween, 0, 1f).target(1f).delay(0.5f).ease(TweenEquations.easeOutBack).start(main.tweenManager);
		Tween.to(starTween, 0, 1f).target(1f).delay(1.5f).ease(TweenEquations.easeOutBack).start(main.tweenManager);

		// Play music
		assets.loadMusic(0);
		main.MUSIC_VOLUME = 0.5f;

		// Gifts and the rating prompt appear only after the privacy agreement has been accepted.
		if (prefs.getBoolean("agreement")) {
			if (main.com.dailyCoins()) {
				// nextInt(5) gives 0 to 4, so the gift is 10000 to 50000 in steps of 10000; a roll
				// of 2 gives 30000.
				int coins = (main.gen.nextInt(5) + 1) * 10000;
				main.showDialog("Daily Gifts", "You've got daily " + coins + " Coins", null, 4);
				main.addCoins(coins);

				// Stored time is what getLastOpen returns later.
				prefs.putInteger("lastOpen", main.com.currentTime());
				prefs.flush();
			} else {
				// The rating prompt is considered only on loads without a daily gift, and never
				// once ratedApp is set.
				if (main.showRatePrompt() && !main.game.ratedApp) {
					main.showDialog("Feedback", messageReview[main.gen.nextInt(messageReview.length)], new Dialog.DialogListener() {
						@Override
						public void confirm() {
							showRateDialog();
						}
					}, 0);
				}
			}
		} else {
			main.com.showPrivacyAgreement();
		}
	}

	/**
	 * Key names must match loadData exactly: "setting0".."setting2",
	 * "starsCollected0".."starsCollected31", "levelUnlocked0".."levelUnlocked31" and
	 * "itemUnlock0".."itemUnlock5".
	 */
	public void saveData() {
		// Save settings
		for (int i = 0; i < settings.length; i++) {
			prefs.putBoolean("setting" + i, settings[i]);
		}
		prefs.putBoolean("ratedApp", main.game.ratedApp);

		// Save gameplay
		for (int i = 0; i < starsCollected.length; i++) {
			prefs.putInteger("starsCollected" + i, starsCollected[i]);
		}
		prefs.putInteger("starsBought", starsBought);
		for (int i = 0; i < levelUnlocked.length; i++) {
			prefs.putBoolean("levelUnlocked" + i, levelUnlocked[i]);
		}

		// Save items
		for (int i = 0; i < itemUnlock.length; i++) {
			prefs.putInteger("itemUnlock" + i, itemUnlock[i]);
		}
	}

	private void loadData() {
		// The presence of "setting0" marks saved data; otherwise the first-run defaults are all
		// settings on, only level 0 unlocked and no items.
		if (prefs.contains("setting0")) {
			// Load Settings
			for (int i = 0; i < settings.length; i++) {
				settings[i] = prefs.getBoolean("setting" + i);
			}
			main.game.ratedApp = prefs.getBoolean("ratedApp");

			// Load gameplay
			for (int i = 0; i < starsCollected.length; i++) {
				starsCollected[i] = prefs.getInteger("starsCollected" + i);
			}
			starsBought = prefs.getInteger("starsBought");
			for (int i = 0; i < levelUnlocked.length; i++) {
				levelUnlocked[i] = prefs.getBoolean("levelUnlocked" + i);
			}

			// Load items
			for (int i = 0; i < itemUnlock.length; i++) {
				itemUnlock[i] = prefs.getInteger("itemUnlock" + i);
			}
		} else {
			for (int i = 0; i < settings.length; i++) {
				settings[i] = true;
			}
			levelUnlocked[0] = true;

			for (int i = 0; i < itemUnlock.length; i++) {
				itemUnlock[i] = 0;
			}
		}
	}

	/**
	 * Returns 0 when no time has been stored yet.
	 */
	public int getLastOpen() {
		return prefs.getInteger("lastOpen", 0);
	}

	private void showRateDialog() {
		main.showDialog("Rating", "Would you like to Rate?", new Dialog.DialogListener() {
			@Override
			public void confirm() {
				main.game.ratedApp = true;
				main.com.openURL("market://details?id=" + main.com.getPackage());
			}
		}, 0);
	}

	/**
	 * The world branch handles scrolling and the back key, and every other screen value hands the
	 * frame to the shop.
	 */
	public void update(float delta) {
		this.delta = delta;
		if (screen == WORLD) {
			updateZone();
		} else {
			shop.update(delta);
		}
		// btnEffectF advances 300 degrees per second; at a sine of 1 the effect is (1 + 20) * 0.05
		// = 1.05.
		btnEffectF += delta * 300;
		btnEffect = (MathUtils.sinDeg(btnEffectF) + 20) * 0.05f;
	}

	public void draw() {
		assets.font.setColor(1, 1, 1, 1);
		batch.setColor(1, 1, 1, 1);
		batch.begin();
		// The background covers the whole 800x480 area, so blending is switched off just for it.
		batch.disableBlending();
		batch.draw(assets.menuBgR, 0, 0, 800, 480);
		batch.enableBlending();
		if (screen == WORLD) {
			batch.draw(assets.shopPanelR, 400 - assets.getTextureWidth(assets.shopPanelR) / 2,
					240 - assets.getTextureHeight(assets.shopPanelR) / 2, assets.getTextureWidth(assets.shopPanelR) / 2,
					assets.getTextureHeight(assets.shopPanelR) / 2, assets.getTextureWidth(assets.shopPanelR),
					assets.getTextureHeight(assets.shopPanelR), iconTween.getX(), iconTween.getX(), 0);

			// Draw total stars
			batch.draw(assets.starCollectedR, 10, 470 - assets.getTextureHeight(assets.starCollectedR),
					assets.getTextureWidth(assets.starCollectedR) / 2, assets.getTextureHeight(assets.starCollectedR) / 2,
					assets.getTextureWidth(assets.starCollectedR), assets.getTextureHeight(assets.starCollectedR), iconTween.getX(),
					iconTween.getX(), 0);
			// The lower bound keeps the font scale above zero while iconTween starts at 0.
			assets.font.getData().setScale(Math.max(0.01f, Math.min(0.7f, iconTween.getX())));
			assets.font.draw(batch, starsCollected() + "", 70, 435 + Math.min(0.7f, iconTween.getX()) * 20, 100, Align.center,
					true);

			batch.draw(assets.levelSelectTitleR, 400 - assets.getTextureWidth(assets.levelSelectTitleR) / 2,
					475 - assets.getTextureHeight(assets.levelSelectTitleR), assets.getTextureWidth(assets.levelSelectTitleR) / 2,
					assets.getTextureHeight(assets.levelSelectTitleR) / 2, assets.getTextureWidth(assets.levelSelectTitleR),
					assets.getTextureHeight(assets.levelSelectTitleR), iconTween.getX(), iconTween.getX(), 0);

			// Sprites batched so far are flushed before clipping starts, so only the level buttons
			// are limited to clipBounds.
			batch.flush();
			ScissorStack.calculateScissors(main.camHandler.getCam(), batch.getTransformMatrix(), clipBounds, scissors);
			ScissorStack.pushScissors(scissors);
			for (int i = 0; i < totalLevel; i++) {
				// Eight levels per world: level 13 gives world 1 and its button texture.
				int currentWorld = i / 8;
				TextureRegion worldTexture = assets.levelButtonR[currentWorld];

				// Check bound
				if (levelRect[i].x + levelRect[i].width > 0 && levelRect[i].x < 800) {
					// Only the button of tappedLevel follows worldTween while loadingWorld is
					// set. All others keep iconTween's intro scale.
					if (loadingWorld && i == tappedLevel) {
						if (levelUnlocked[i]) {
							batch.draw(worldTexture, levelRect[i].x, levelRect[i].y, assets.getTextureWidth(worldTexture) / 2,
									assets.getTextureHeight(worldTexture) / 2, assets.getTextureWidth(worldTexture),
									assets.getTextureHeight(worldTexture), worldTween.getX(), worldTween.getX(), 0);
							int star = starsCollected[i];
							// The star row rises as the button grows: at worldTween 1 it is 20
							// above the button's y, and at 1.5 it reaches the button's y.
							batch.draw(assets.levelStarR[star], levelRect[i].x + 10, levelRect[i].y + 60 - 40 * worldTween.getX(),
									assets.getTextureWidth(assets.levelStarR[star]) / 2,
									assets.getTextureHeight(assets.levelStarR[star]) / 2,
									assets.getTextureWidth(assets.levelStarR[star]), assets.getTextureHeight(assets.levelStarR[star]),
									worldTween.getX(), worldTween.getX(), 0);
							assets.font.getData().setScale(Math.max(0.01f, worldTween.getX() * 0.66f));
							assets.font.draw(batch, Integer.toString(i + 1), levelRect[i].x + 5, levelRect[i].y + 50 + 50 * worldTween.getX(), 100,
									Align.center, true);
						} else {// Show disable icon
							batch.setColor(Color.GRAY);
							batch.draw(worldTexture, levelRect[i].x, levelRect[i].y, assets.getTextureWidth(worldTexture) / 2,
									assets.getTextureHeight(worldTexture) / 2, assets.getTextureWidth(worldTexture),
									assets.getTextureHeight(worldTexture), worldTween.getX(), worldTween.getX(), 0);
							batch.setColor(1f, 1f, 1f, 1f);
							batch.draw(assets.levelDisableR, levelRect[i].x + 30, levelRect[i].y + 40, assets.getTextureWidth(assets.levelDisableR) / 2,
									assets.getTextureHeight(assets.levelDisableR) / 2, assets.getTextureWidth(assets.levelDisableR),
									assets.getTextureHeight(assets.levelDisableR), worldTween.getX(), worldTween.getX(), 0);
						}
					} else {
						if (levelUnlocked[i]) {
							batch.draw(worldTexture, levelRect[i].x, levelRect[i].y, assets.getTextureWidth(worldTexture) / 2,
									assets.getTextureHeight(worldTexture) / 2, assets.getTextureWidth(worldTexture),
									assets.getTextureHeight(worldTexture), iconTween.getX(), iconTween.getX(), 0);
							int star = starsCollected[i];
							batch.draw(assets.levelStarR[star], levelRect[i].x + 10, levelRect[i].y + 20 * iconTween.getX(),
									assets.getTextureWidth(assets.levelStarR[star]) / 2,
									assets.getTextureHeight(assets.levelStarR[star]) / 2,
									assets.getTextureWidth(assets.levelStarR[star]), assets.getTextureHeight(assets.levelStarR[star]),
									iconTween.getX(), iconTween.getX(), 0);

							// Level number
							assets.font.getData().setScale(Math.max(0.01f, iconTween.getX() * 0.66f));
							assets.font.draw(batch, Integer.toString(i + 1), levelRect[i].x + 5, levelRect[i].y + 50 + 50 * iconTween.getX(),
									100, Align.center, true);
						} else {// Show disable icon
							batch.setColor(Color.GRAY);
							batch.draw(worldTexture, levelRect[i].x, levelRect[i].y, assets.getTextureWidth(worldTexture) / 2,
									assets.getTextureHeight(worldTexture) / 2, assets.getTextureWidth(worldTexture),
									assets.getTextureHeight(worldTexture), iconTween.getX(), iconTween.getX(), 0);
							batch.setColor(1f, 1f, 1f, 1f);
							batch.draw(assets.levelDisableR, levelRect[i].x + 30, levelRect[i].y + 40, assets.getTextureWidth(assets.levelDisableR) / 2,
									assets.getTextureHeight(assets.levelDisableR) / 2, assets.getTextureWidth(assets.levelDisableR),
									assets.getTextureHeight(assets.levelDisableR), iconTween.getX(), iconTween.getX(), 0);
						}
					}
				}
			}
			// Flushed while the scissor is still pushed, so the batched level sprites are clipped.
			batch.flush();
			ScissorStack.popScissors();
			batch.draw(assets.levelPrevBtnR, prevRect.x + prevRect.width / 2 - assets.getTextureWidth(assets.levelPrevBtnR) / 2,
					prevRect.y + prevRect.height / 2 - assets.getTextureHeight(assets.levelPrevBtnR) / 2,
					assets.getTextureWidth(assets.levelPrevBtnR) / 2, assets.getTextureHeight(assets.levelPrevBtnR) / 2,
					assets.getTextureWidth(assets.levelPrevBtnR), assets.getTextureHeight(assets.levelPrevBtnR), iconTween.getX(),
					iconTween.getX(), 0);

			batch.draw(assets.levelNextBtnR, nextRect.x + nextRect.width / 2 - assets.getTextureWidth(assets.levelNextBtnR) / 2,
					nextRect.y + nextRect.height / 2 - assets.getTextureHeight(assets.levelNextBtnR) / 2,
					assets.getTextureWidth(assets.levelNextBtnR) / 2, assets.getTextureHeight(assets.levelNextBtnR) / 2,
					assets.getTextureWidth(assets.levelNextBtnR), assets.getTextureHeight(assets.levelNextBtnR), iconTween.getX(),
					iconTween.getX(), 0);

			batch.setColor(1f, 1f, 1f, 1f);
			batch.draw(assets.optBtnR, toolRect.x, toolRect.y, assets.getTextureWidth(assets.optBtnR) / 2,
					assets.getTextureHeight(assets.optBtnR) / 2, assets.getTextureWidth(assets.optBtnR), assets.getTextureHeight(assets.optBtnR),
					iconTween.getX(), iconTween.getX(), 0);

			batch.draw(assets.fbBtnR, shareRect.x, shareRect.y, assets.getTextureWidth(assets.fbBtnR) / 2,
					assets.getTextureHeight(assets.fbBtnR) / 2, assets.getTextureWidth(assets.fbBtnR), assets.getTextureHeight(assets.fbBtnR),
					iconTween.getX(), iconTween.getX(), 0);

			batch.draw(assets.shopBtnR, shopRect.x, shopRect.y, assets.getTextureWidth(assets.shopBtnR) / 2,
					assets.getTextureHeight(assets.shopBtnR) / 2, assets.getTextureWidth(assets.shopBtnR), assets.getTextureHeight(assets.shopBtnR),
					iconTween.getX(), iconTween.getX(), 0);
			batch.draw(assets.rateBtnR, rateRect.x, rateRect.y, assets.getTextureWidth(assets.rateBtnR) / 2,
					assets.getTextureHeight(assets.rateBtnR) / 2, assets.getTextureWidth(assets.rateBtnR), assets.getTextureHeight(assets.rateBtnR),
					iconTween.getX(), iconTween.getX(), 0);
		} else {
			shop.draw();
		}
		batch.end();
	}

	/**
	 * Checks the buttons in a fixed order (settings, rate, share, shop, previous, next) and falls
	 * through to the level buttons only when none of them contains the touch.
	 */
	private void guiClick() {
		int levelIndex = -1;
		if (toolRect.contains(main.x, main.y)) {
			main.showDialog("Settings", "", null, 6);
		} else if (rateRect.contains(main.x, main.y)) {
			main.showDialog("Feedback", "Would you like to rate and review? Help us fix error.", new Dialog.DialogListener() {
				@Override
				public void confirm() {
					main.game.ratedApp = true;
					main.com.openURL("market://details?id=" + main.com.getPackage());
				}
			}, 0);
		} else if (shareRect.contains(main.x, main.y)) {
			main.playSound(assets.messageS, 1f);
			main.com.share();
		} else if (shopRect.contains(main.x, main.y)) {
			main.playSound(assets.menu_pickS, 1f);
			shop.setScreen(true);
		} else if (prevRect.contains(main.x, main.y)) {
			// A positive fling scrolls back toward world 0; the 60 kick is skipped while a fling
			// of at least 20 is already running that way.
			if (flingVel < 20) {
				flingVel = 60f;
			}
		} else if (nextRect.contains(main.x, main.y)) {
			if (flingVel > -20) {
				flingVel = -60f;
			}
		} else {
			for (int i = 0; i < levelRect.length; i++) {
				if (levelRect[i].contains(main.x, main.y)) {
					levelIndex = i;
				}
			}
		}
		// Any GUI button other than a level leaves levelIndex at -1 and stops here, as does a
		// level tap while a level button's tween runs. A level tap uses the last matching rectangle.
		if (levelIndex < 0 || loadingWorld) {
			return;
		}

		tappedLevel = levelIndex;
		if (levelUnlocked[levelIndex]) { // Open level
			int totalStar = starsCollected();
			// Total stars a world needs before its unlocked levels open, indexed by world.
			int[] starReq = new int[] { 0, 18, 36, 54 };
			int world = 0;
			// Counts how many multiples of 8 ending at 7 lie below the index: level 8 gives world
			// 1, level 16 gives world 2 and level 31 gives world 3.
			for (int i = 7; i < levelIndex; i += 8) {
				world++;
			}
			if (totalStar >= starReq[world]) {
				levelToLoad = levelIndex;
				// loadingWorld blocks further level taps and freezes scrolling while the button
				// grows from 1 to 1.5 over 0.5 s; the callback then changes to the game screen and
				// removes this input processor.
				loadingWorld = true;
				main.playSound(assets.levelS, 1f);
				main.MUSIC_VOLUME = 0;
				worldTween.setX(1);
				Tween.to(worldTween, 0, 0.5f).target(1.5f).ease(Quad.INOUT).start(main.tweenManager).setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						main.chgScreen(GAME);
						Gdx.input.setInputProcessor(null);
					}
				});
			} else {
				// With 30 stars and world 2 needing 36, the message asks for 6 more.
				int totalStarNeed = starReq[world] - totalStar;
				main.showDialog("Opps!", "You need " + totalStarNeed + " more Star to continue", null, 4);
			}
		} else {
			main.playSound(assets.menu_noS, 1f);
			// A locked level bounces from 0.8 to 1 in 0.2 s, and the callback clears loadingWorld
			// so taps work again.
			loadingWorld = true;
			worldTween.setX(0.8f);
			Tween.to(worldTween, 0, 0.2f).target(1f).ease(Bounce.INOUT).start(main.tweenManager).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					loadingWorld = false;
				}
			});
		}
	}

	private void updateZone() {
		if (Gdx.input.isKeyPressed(Keys.BACK)) {
			// The exit dialog opens only while main.backDelay is negative, and setting it to 0.5
			// keeps a held key from reopening it at once.
			if (main.backDelay < 0) {
				main.backDelay = 0.5f;
				main.showDialog("Exit", "Quit the game?", new Dialog.DialogListener() {
					@Override
					public void confirm() {
						main.com.exitapp();
					}
				}, 0);
			}
		}
		// While the shop is on screen or a level tween runs, scrolling stops and moveLevelBtn is
		// not called, so the buttons keep their last positions.
		if (!shop.onScreen() && !loadingWorld) {
			updateSwipe();
		}
	}

	private void updateSwipe() {
		// Fling velocity
		if (flingVel > 23.5f || flingVel < -23.5f) {
			menuPos += flingVel;
		}
		flingVel *= 0.95f; // Friction

		// Bound
		if (menuPos > 400) {
			menuPos = 400;
			flingVel = 0;
		}
		if (menuPos < -2800) {
			menuPos = -2800;
			flingVel = 0;
		}

		// Scale each world by its distance from the current scroll position
		for (int i = 0; i < worldScale.length; i++) {
			// A world's scale drops by 0.1 for each full world width (800) it sits from the scroll
			// position. With menuPos -800, world 1 gets iconTween.x and worlds 0 and 2 get 0.1
			// less.
			worldScale[i] = iconTween.getX()
					- (Math.abs(-distance * i - menuPos) / distance * 0.1f);
		}
		// Snapping runs only with no touch and a settled fling; the strict comparison picks the
		// lowest-index world on a tie.
		if (!main.isTouched && flingVel >= -23.5f && flingVel <= 23.5f) {
			int worldOnScreen = -1;
			float worldHighestScale = -1;
			// Get highest scale
			for (int i = 0; i < worldScale.length; i++) {
				if (worldScale[i] > worldHighestScale) {
					worldHighestScale = worldScale[i];
					worldOnScreen = i;
				}
			}
			float goingWorld = -distance * worldOnScreen;

			// Tween to closest
			if (menuPos > goingWorld) {
				// The step grows with the gap: a 200 gap at delta 1/60 moves 290 / 60 * (200 / 20
				// + 0.1) ≈ 48.8, and the clamp stops overshoot.
				menuPos -= delta * 290 * (Math.abs(goingWorld - menuPos) / 20f + 0.1f);
				if (menuPos < goingWorld) {
					menuPos = goingWorld;
				}
			}
			if (menuPos < goingWorld) {
				menuPos += delta * 290 * (Math.abs(goingWorld - menuPos) / 20f + 0.1f);
				if (menuPos > goingWorld) {
					menuPos = goingWorld;
				}
			}
		}
		moveLevelBtn();
	}

	/**
	 * scissors is filled by calculateScissors on each draw from clipBounds, which is the level
	 * panel area in design coordinates.
	 */
	private Rectangle scissors = new Rectangle(), clipBounds = new Rectangle(80, 53, 640, 374);

	/** Lays out the level buttons: 8 per world, in two rows of 4 */
	private void moveLevelBtn() {
		// Half the button width (52.5) shifts each button so that its column position is its
		// centre.
		float baseWidth = levelRect[0].width / 2;
		int r = 0, worldIndex = 0;
		// Each pass lays out eight rectangles for one world, so the loop needs totalLevel to be a
		// multiple of 8 with one worldScale entry per world (32 and 4 here).
		for (int i = 0; i < levelRect.length;) {
			int worldPos = worldIndex * distance;
			for (int a = 0; a < 2; a++) {
				for (int b = 0; b < 4; b++) {
					// With a world scale of 1, the rows sit 75 above and below 165 (y 240 and 90);
					// at menuPos 0, world 0's first column is at x 137.5.
					levelRect[r++].setPosition(190 + b * 140 + worldPos + menuPos - baseWidth,
							(float) (165 + 150 * (1.5 - worldScale[worldIndex]) * (a < 1 ? 1 : -1)));
					i++;
				}
			}
			worldIndex++;
		}
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		if (active) {
			if (screen == WORLD) {
				guiClick();
			} else if (shop.onScreen()) {
				shop.shopTap();
			}
		}
		return false;
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		if (active && screen == WORLD) {
			scrollableArea.contains(main.x, main.y);
		}
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		if (active) {
			if (screen == WORLD) {
				// Converts pixels per second to a per-frame scroll step in design units: 2100 px/s
				// on an 800-wide screen gives 60, the same as the arrow buttons.
				flingVel = velocityX / 35f / Sx;
			} else if (screen == SHOP) {
				if (shopScrollableRect.contains(main.x, main.y)) {
					shop.shopFlingVel(velocityX / 35f / Sx);
				}
			}
		}
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		if (active) {
			if (screen == WORLD) {
				// Panning moves menuPos directly, and btnTween shrinks to 0 when it is at 1.
				menuPos += deltaX / Sx;
				if (btnTween.getX() == 1) {
					Tween.to(btnTween, 0, 0.3f).target(0).ease(Back.IN).start(main.tweenManager);
				}
			} else if (screen == SHOP) {
				if (shopScrollableRect.contains(main.x, main.y)) {
					shop.shopPos(deltaX / Sx);
				}
			}
		}
		return false;
	}

	/** Get total stars collected from starsCollected[] array */
	private int starsCollected() {
		int total = 0;
		for (int times : starsCollected) {
			total += times;
		}
		// Stars earned in levels plus stars bought make the total that the world thresholds check.
		return total + starsBought;
	}

	/** Returns whether enough stars are collected to open the world of the given level */
	public boolean levelOpen(int level) {
		// Uses the same level-to-world mapping and thresholds as guiClick, so both agree on which
		// worlds are open.
		int starReq[] = new int[] { 0, 18, 36, 54 };
		int worldIndex = 0;
		for (int i = 7; i < level; i += 8) {
			worldIndex++;
		}
		if (starsCollected() >= starReq[worldIndex]) {
			return true;
		}
		return false;
	}
}
