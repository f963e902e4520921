package com.badlogic.gdx.rube.test;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "RubeLoaderTest";
		config.width = 1280;
		config.height = 720;
		new LwjglApplication(new RubeLoaderTest(true, "data/menu.json"), config);
	}
}
