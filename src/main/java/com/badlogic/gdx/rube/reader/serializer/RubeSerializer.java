package com.badlogic.gdx.rube.reader.serializer;

import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.utils.Json;

abstract class RubeSerializer<T> extends Json.ReadOnlySerializer<T> {
	/**
	 * Scene that parsed items are added to; null until setScene is called.
	 */
	protected RubeScene scene;

	public RubeSerializer() {
	}

	public void setScene(RubeScene scene) {
		this.scene = scene;
	}
}
