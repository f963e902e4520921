package com.badlogic.gdx.rube.reader.serializer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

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

	/**
	 * Reads a vector written as {"x": 1.2, "y": 3.4}, or as the number 0 for (0, 0); an absent one is (0, 0).
	 */
	protected static Vector2 vector(JsonValue jsonData, String name) {
		JsonValue value = jsonData.get(name);
		if (value == null || value.isNumber()) {
			return new Vector2();
		}
		return new Vector2(value.getFloat("x", 0), value.getFloat("y", 0));
	}
}
