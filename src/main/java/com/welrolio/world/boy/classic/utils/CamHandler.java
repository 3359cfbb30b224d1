package com.welrolio.world.boy.classic.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.welrolio.world.boy.classic.Main;

/**
 * The 800x480 camera that the batch draws through; setValues moves it from the centre.
 */
public class CamHandler extends BaseClass
{
	private OrthographicCamera cam = new OrthographicCamera(800, 480);

	public CamHandler(Main m)
	{
		super(m);
	}

	public OrthographicCamera getCam(){return cam;}

	public void setValues(float x, float y, float zoom)
	{
		// With x = y = 0 and zoom 1, the view spans 0..800 by 0..480 from the lower left.
		cam.position.set(400 + x, 240 + y, 0);
		cam.zoom = zoom;
	}

	public void update()
	{
		cam.update();
		// The batch only follows the camera after update has run.
		batch.setProjectionMatrix(cam.combined);
	}
}
