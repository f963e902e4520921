package com.badlogic.gdx.rube.reader.serializer.utils;

import com.badlogic.gdx.math.Vector2;

public class RubeVertexArray {
	public float x[];
	public float y[];

	public RubeVertexArray() {
	}

	/**
	 * Converts the RubeSerializer's vertices arrays into an array of Vector2.<br>
	 * <br>
	 * RUBE stores the vertices in two separate arrays. This methods converts them into a single array, which is commonly
	 * used in Libgdx's API.
	 *
	 * @return the vertices array. Returns null is vertices could not be converted.
	 */
	public Vector2[] toVector2() {
		Vector2[] ret = null;
		// Both arrays must be present, non-empty and of equal length, or null is returned. For
		// example, x={1,2} and y={3,4} give (1,3) and (2,4).
		if (x != null && y != null && x.length == y.length && x.length != 0) {
			ret = new Vector2[x.length];
			for (int i = 0; i < x.length; ++i) {
				ret[i] = new Vector2(x[i], y[i]);
			}

		}
		return ret;
	}
}
