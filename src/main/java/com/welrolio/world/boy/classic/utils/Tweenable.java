package com.welrolio.world.boy.classic.utils;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * One float that the tween engine animates; the tween type is not used.
 */
public class Tweenable implements TweenAccessor<Tweenable>
{
	private float x;

	public float getX(){return x;}
	public void setX(float x){this.x = x;}

	@Override
	public int getValues(Tweenable target, int tweenType, float[] returnValues)
	{
		// Works on target rather than this, so one instance can serve as the accessor for any
		// Tweenable.
		returnValues[0] = target.x;
		// The engine is told that one value is animated.
		return 1;
	}

	@Override
	public void setValues(Tweenable target, int tweenType, float[] newValues)
	{
		target.x = newValues[0];
	}
}
