/*
 * Reads a whole scene in a fixed order: the world from the root settings, then bodies, then
 * joints, then images, with each element handled by a child serializer registered on the Json.
 * Bodies come first because joints and images refer to them by index. Every child shares the same
 * RubeScene, set at the start of each read.
 */
package com.badlogic.gdx.rube.reader.serializer;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads the root of a scene file: the world and its settings, then its bodies, joints and images.
 */
public class RubeSceneSerializer extends RubeSerializer<RubeScene> {
	/**
	 * When set, image file names are kept without their folders.
	 */
	public boolean stripImageFile;

	private final BodySerializer bodySerializer;
	private final FixtureSerializer fixtureSerializer;
	private final JointSerializer jointSerializer;
	private final ImageSerializer imageSerializer;

	/**
	 * Registering on the Json sends every nested readValue for these classes to the child
	 * serializers; the one fixture serializer is shared with the body serializer so that fixtures
	 * land on the current body.
	 */
	public RubeSceneSerializer(Json json) {
		fixtureSerializer = new FixtureSerializer();
		bodySerializer = new BodySerializer(fixtureSerializer);
		jointSerializer = new JointSerializer();
		imageSerializer = new ImageSerializer();
		json.setSerializer(Body.class, bodySerializer);
		json.setSerializer(Fixture.class, fixtureSerializer);
		json.setSerializer(Joint.class, jointSerializer);
		json.setSerializer(RubeImage.class, imageSerializer);
	}

	@Override
	public RubeScene read(Json json, JsonValue jsonData, Class type) {
		RubeScene scene = new RubeScene();
		// Each child adds its items to this scene, so all of them must see it before anything is
		// read.
		bodySerializer.setScene(scene);
		fixtureSerializer.setScene(scene);
		jointSerializer.setScene(scene);
		imageSerializer.setScene(scene);

		// The world must exist before bodies are read, since BodySerializer creates them in it.
		scene.world = new World(vector(jsonData, "gravity"), jsonData.getBoolean("allowSleep", false));
		scene.world.setAutoClearForces(jsonData.getBoolean("autoClearForces", false));
		scene.world.setWarmStarting(jsonData.getBoolean("warmStarting", false));
		scene.world.setContinuousPhysics(jsonData.getBoolean("continuousPhysics", false));
		scene.stepsPerSecond = jsonData.getInt("stepsPerSecond", 0);
		scene.velocityIterations = jsonData.getInt("velocityIterations", 0);
		scene.positionIterations = jsonData.getInt("positionIterations", 0);

		// Joints and images name their bodies by index into the body array.
		Array<Body> bodies = json.readValue("body", Array.class, Body.class, jsonData);
		jointSerializer.bodies = bodies;
		imageSerializer.bodies = bodies;
		// Copied on each read, so the public flag must be set before read is called.
		imageSerializer.stripImageFile = stripImageFile;
		// The returned arrays are dropped: joints live in the world and images in the scene.
		json.readValue("joint", Array.class, Joint.class, jsonData);
		json.readValue("image", Array.class, RubeImage.class, jsonData);
		return scene;
	}
}
