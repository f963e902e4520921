/*
 * Starts the test game in a 1280 by 720 desktop window, passing it data/menu.json, and turns
 * Escape and M into the phone's BACK and MENU keys.
 */
package com.badlogic.gdx.rube.test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "RubeLoaderTest";
		config.width = 1280;
		config.height = 720;
		new LwjglApplication(game(), config);
	}

	/** The game as the launcher starts it: Escape and M stand for the phone's BACK and MENU keys. */
	public static RubeLoaderTest game() {
		return new RubeLoaderTest(true, "data/menu.json") {
			@Override
			public boolean keyDown(int keycode) {
				return super.keyDown(phoneKey(keycode));
			}

			@Override
			public boolean keyUp(int keycode) {
				return super.keyUp(phoneKey(keycode));
			}
		};
	}

	static int phoneKey(int keycode) {
		// Any other key passes through unchanged; presses and releases are mapped alike, so the
		// game sees matching pairs.
		return keycode == Keys.ESCAPE ? Keys.BACK : keycode == Keys.M ? Keys.MENU : keycode;
	}
}
