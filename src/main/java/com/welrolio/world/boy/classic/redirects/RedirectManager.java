/*
 * Shows a full-screen promotion for another app, using the image and package name held by the
 * Downloader. show() hides the menu and tweens a value from 0 to 1. draw() uses that value for
 * fade, scale and slide, and update() accepts taps only once it reaches 1. A tap on the image
 * opens the store page, while the close circle animates out before the menu returns.
 */
package com.welrolio.world.boy.classic.redirects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;
import com.welrolio.world.boy.classic.Main;
import com.welrolio.world.boy.classic.utils.BaseClass;
import com.welrolio.world.boy.classic.utils.Tweenable;

public class RedirectManager extends BaseClass
{
	public Downloader downloader;
	public boolean active;
	private boolean redirectReady; 
	private boolean hasShownRedirect;
	
	Rectangle customAdRect = new Rectangle();
	Circle customAdClose = new Circle();
	
	Tweenable tween;
	
	public RedirectManager(Main m)
	{
		super(m);
		downloader = new Downloader(m, this);
		// Tap area around the image in 800x480 screen space, spanning x 91 to 690 and y 62 to 418.
		customAdRect.set(91, 62, 599, 356);
		// Close button centred at (674, 402) with radius 40; it overlaps the rectangle, so the
		// image tap excludes it.
		customAdClose.set(800-126,  402, 40);
		tween = new Tweenable();
	}
	
	public void update()
	{
		if(redirectReady && active)
		{
			if(Gdx.input.justTouched())
			{
				// ignore touches while the ad is still animating
				if(tween.getX() != 1) return;
					
				if(customAdRect.contains(m.x, m.y) && !customAdClose.contains(m.x, m.y))
				{
					// Recording the package in prefs makes isReady false on later runs.
					prefs.putBoolean(downloader.packageName, true);
					active = false;
					m.menu.active = true;
					com.openURL("market://details?id="+downloader.packageName);
				}
				
				else if(customAdClose.contains(m.x, m.y))
				{
					Tween.to(tween, 0, 0.4f)
					.target(0)
					.delay(0f)
					.setCallback(new TweenCallback()
					{
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							active = false;
							m.menu.active = true;
						}
					})
					.ease(Back.IN)
					.start(m.tweenManager);
				}
			}
		}		
	}
	
	public void show()
	{
		active = true;
		m.menu.active = false;
		hasShownRedirect = true;
		tween.setX(0);
		Tween.to(tween, 0, 0.4f)
		.target(1)
		.delay(0f)
		.ease(Back.OUT)
		.start(m.tweenManager);
	}
	
	public void draw()
	{
		if(active && redirectReady)
		{
			batch.begin();
			batch.setColor(1f, 1f, 1f, Math.min(tween.getX(), 0.7f));
			batch.draw(assets.blackR,0,0,800,480);
			
			batch.setColor(1f, 1f, 1f, Math.min(tween.getX(), 1f));		
			// Drawn at 1.6 times region size, centred horizontally and scaled about its middle by
			// the tween; y runs from -172 at 0 to 28 at 1.
			batch.draw(downloader.customAdR, 	400-downloader.customAdR.getRegionWidth()*1.6f/2,  
											200*tween.getX()-172,  
											downloader.customAdR.getRegionWidth()*1.6f/2,  
											downloader.customAdR.getRegionHeight()*1.6f/2, 
											downloader.customAdR.getRegionWidth()*1.6f, 
											downloader.customAdR.getRegionHeight()*1.6f, 
											tween.getX(), 
											tween.getX(), 
											0);
			
			batch.end();		
		}
	}
	
	public void setRedirectReady(boolean ready){redirectReady= ready;}
	/**
	 * Offered only when loaded, not yet shown by this manager and not previously tapped.
	 */
	public boolean isReady(){return redirectReady && !hasShownRedirect &&  !prefs.contains(downloader.packageName);}
	public static final boolean PORTRAIT = false;

	
}
