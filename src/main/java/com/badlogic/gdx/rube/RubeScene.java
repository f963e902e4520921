package com.badlogic.gdx.rube;

import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * A loaded scene: the Box2D world with its step values, its images, and the named bodies, fixtures,
 * joints and images, each found by get(type, name).
 */
public class RubeScene {
	public World world;
	public int stepsPerSecond;
	public int velocityIterations;
	public int positionIterations;

	private final Array<RubeImage> images = new Array<RubeImage>();
	private final ObjectMap<Class<?>, ObjectMap<String, Object>> namedItems = new ObjectMap<Class<?>, ObjectMap<String, Object>>();

	/**
	 * Makes item findable by get(type, name). Items without a name are not kept.
	 */
	public void add(Class<?> type, String name, Object item) {
		if (name == null || name.length() == 0) {
			return;
		}
		ObjectMap<String, Object> items = namedItems.get(type);
		if (items == null) {
			items = new ObjectMap<String, Object>();
			namedItems.put(type, items);
		}
		items.put(name, item);
	}

	/**
	 * @return the Body, Fixture, Joint or RubeImage of that name, or null where there is none.
	 */
	public <T> T get(Class<T> type, String name) {
		ObjectMap<String, Object> items = namedItems.get(type);
		return items == null ? null : type.cast(items.get(name));
	}

	public void addImage(RubeImage image) {
		images.add(image);
		add(RubeImage.class, image.name, image);
	}

	public Array<RubeImage> getImages() {
		return images;
	}

	/**
	 * Lets go of what the scene holds. The world is not disposed here; its owner does that.
	 */
	public void clear() {
		images.clear();
		namedItems.clear();
		world = null;
	}
}
