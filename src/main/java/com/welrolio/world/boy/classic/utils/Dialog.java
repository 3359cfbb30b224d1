package com.welrolio.world.boy.classic.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.welrolio.world.boy.classic.Main;

/**
 * Prompt drawn over the screen. Type 0 asks (confirm and cancel), type 4 tells (one button), type 6
 * holds the settings toggles. A button acts when the touch that pressed it is released over it, so
 * the same tap does not also reach the menu, which takes no taps while a dialog is open.
 */
public class Dialog extends BaseClass
{
	public interface DialogListener
	{
		void confirm();
	}

	private static final String[] SETTING_NAMES = { "Music", "Sound", "Notifications" };
	public boolean active;
	public String title, message;
	public int type;
	private DialogListener listener;
	/**
	 * -1 means no button is held.
	 */
	private int pressed = -1;
	// 0 confirm or close, 1 cancel, 2 to 4 the settings toggles
	private Rectangle[] buttons = { new Rectangle(), new Rectangle(230, 110, 150, 60), new Rectangle(275, 300, 250, 45),
			new Rectangle(275, 245, 250, 45), new Rectangle(275, 190, 250, 45) };

	public Dialog(Main m)
	{
		super(m);
	}

	public void show(String title, String message, DialogListener listener, int type)
	{
		this.title = title;
		this.message = message;
		this.listener = listener;
		this.type = type;
		// The confirm button sits at 420, beside No at 230, when both show. Alone it is centred:
		// (800 - 150) / 2 = 325.
		buttons[0].set(type == 0 ? 420 : 325, 110, 150, 60);
		pressed = -1;
		active = true;
		m.menu.active = false;
	}

	public void update()
	{
		if(!active) return;
		if(Gdx.input.justTouched())
		{
			// Remembers the button under the first frame of a touch, or -1 for none.
			pressed = buttonAt();
		}
		else if(!Gdx.input.isTouched() && pressed >= 0)
		{
			int p = pressed;
			pressed = -1;
			// Acts only when the touch is released over the same button it pressed.
			if(buttonAt() == p) press(p);
		}
	}

	private void press(int button)
	{
		// Toggles flip a setting and leave the dialog open.
		if(button > 1)
		{
			m.menu.settings[button - 2] = !m.menu.settings[button - 2];
			return;
		}
		active = false;
		m.menu.active = true;
		if(type == 6)
		{
			// Settings are saved as the settings dialog closes.
			m.menu.saveData();
			prefs.flush();
		}
		// Closed first, so that a listener may open the next dialog.
		if(button == 0 && listener != null) listener.confirm();
	}

	private boolean shown(int button)
	{
		// Button 0 always shows, button 1 only for type 0, and the toggles only for type 6.
		return button == 0 || (button == 1 ? type == 0 : type == 6);
	}

	private int buttonAt()
	{
		for(int i = 0; i < buttons.length; i++)
		{
			if(shown(i) && buttons[i].contains(m.x, m.y)) return i;
		}
		return -1;
	}

	private String label(int button)
	{
		if(button > 1) return SETTING_NAMES[button - 2] + (m.menu.settings[button - 2] ? ": On" : ": Off");
		return button == 1 ? "No" : type == 0 ? "Yes" : type == 6 ? "Close" : "OK";
	}

	public void draw()
	{
		if(!active) return;
		batch.begin();
		// Black at 0.6 alpha dims the screen behind the dialog.
		batch.setColor(1f, 1f, 1f, 0.6f);
		batch.draw(assets.blackR, 0, 0, 800, 480);
		batch.setColor(1f, 1f, 1f, 1f);
		batch.draw(assets.panelR, 150, 90);
		assets.font.setColor(1, 1, 1, 1);
		assets.font.getData().setScale(1.6f);
		assets.font.draw(batch, title, 150, 375, 500, Align.center, false);
		assets.font.getData().setScale(1.1f);
		assets.font.draw(batch, message, 170, 330, 460, Align.center, true);
		for(int i = 0; i < buttons.length; i++)
		{
			if(!shown(i)) continue;
			Rectangle r = buttons[i];
			batch.draw(assets.buttonR, r.x, r.y, r.width, r.height);
			// Label text sits 8 px above the button's middle.
			assets.font.draw(batch, label(i), r.x, r.y + r.height / 2 + 8, r.width, Align.center, false);
		}
		batch.end();
	}
}
