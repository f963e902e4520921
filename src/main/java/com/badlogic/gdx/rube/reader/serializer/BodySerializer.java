/*
 * Turns one body entry into a Box2D body in the scene's world, with a default for any absent key,
 * and creates the body's fixtures by handing the body to the shared FixtureSerializer. It then
 * applies any stored mass data and registers the body by name.
 */
package com.badlogic.gdx.rube.reader.serializer;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Creates a body in the scene's world, then its fixtures through the fixture serializer.
 */
class BodySerializer extends RubeSerializer<Body> {
	private final FixtureSerializer fixtureSerializer;

	BodySerializer(FixtureSerializer fixtureSerializer) {
		this.fixtureSerializer = fixtureSerializer;
	}

	@Override
	public Body read(Json json, JsonValue jsonData, Class type) {
		BodyDef def = new BodyDef();
		// 0 static, 1 kinematic, 2 dynamic: the order of BodyType.
		def.type = BodyType.values()[jsonData.getInt("type", 0)];
		def.position.set(vector(jsonData, "position"));
		def.angle = jsonData.getFloat("angle", 0);
		def.linearVelocity.set(vector(jsonData, "linearVelocity"));
		def.angularVelocity = jsonData.getFloat("angularVelocity", 0);
		def.linearDamping = jsonData.getFloat("linearDamping", 0);
		def.angularDamping = jsonData.getFloat("angularDamping", 0);
		def.gravityScale = jsonData.getFloat("gravityScale", 0);
		def.awake = jsonData.getBoolean("awake", false);
		def.bullet = jsonData.getBoolean("bullet", false);
		def.fixedRotation = jsonData.getBoolean("fixedRotation", false);

		Body body = scene.world.createBody(def);
		// The fixture serializer creates fixtures on this field, so it must point at the new body
		// before the fixture array is read.
		fixtureSerializer.body = body;
		json.readValue("fixture", Array.class, Fixture.class, jsonData);

		// Box2D recomputes the mass when a fixture with density is added, so stored mass data goes
		// on only after all fixtures, or it would be overwritten.
		if (jsonData.has("massData-mass")) {
			MassData massData = new MassData();
			massData.mass = jsonData.getFloat("massData-mass");
			massData.center.set(vector(jsonData, "massData-center"));
			massData.I = jsonData.getFloat("massData-I", 0);
			body.setMassData(massData);
		}
		// An absent name gives the empty string, which RubeScene.add ignores, so such bodies exist
		// in the world but cannot be looked up.
		scene.add(Body.class, jsonData.getString("name", ""), body);
		return body;
	}
}
