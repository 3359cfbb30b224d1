/*
 * Defines three fixed public float gravity constants and no behavior.
 */
package com.welrolio.world.boy.classic.values;

public class Physics {
	public static final float PLAYER_GRAVITY = 25.0F;
	public static final float OBJ_GRAVITY = 15.0F;
	public static final float HIGH_VERT_GRAV = 30.0F;
}
