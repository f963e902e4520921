/*
 * Plain data record for one scene image: placement, size, tint, draw order and an optional
 * attached body.
 */
package com.badlogic.gdx.rube;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

public class RubeImage {
	public int filter;
	public float angle = 0;
	public Body body = null;

	public Vector2 center = new Vector2();
	public String file = null;
	public String name = null;
	public float opacity = 1;
	public int renderOrder = 0;
	public float scale = 1;
	public float width = 0;
	public float height = 0;
	public boolean flip = false;
	/**
	 * Final, so the tint is changed in place with set rather than by assigning a new Color.
	 */
	public final Color color = new Color();

}
