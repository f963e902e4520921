/*
 * Builds one fixture from its entry: fills a FixtureDef with density, friction, restitution, the
 * sensor flag and the collision filter, and builds whichever circle, polygon or chain shape the
 * entry has. It then creates the fixture on the body set by BodySerializer and registers it by
 * name.
 */
package com.badlogic.gdx.rube.reader.serializer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.rube.reader.serializer.utils.RubeVertexArray;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Creates a fixture, with its circle, polygon or chain shape, on the body being read.
 */
class FixtureSerializer extends RubeSerializer<Fixture> {
	/**
	 * The body the fixture is created on; set by the body serializer.
	 */
	Body body;

	/**
	 * Only valid while body points at the body being read; if an entry has more than one shape
	 * key, circle wins over polygon, and polygon over chain.
	 */
	@Override
	public Fixture read(Json json, JsonValue jsonData, Class type) {
		FixtureDef def = new FixtureDef();
		def.density = jsonData.getFloat("density", 0);
		def.friction = jsonData.getFloat("friction", 0);
		def.restitution = jsonData.getFloat("restitution", 0);
		def.isSensor = jsonData.getBoolean("sensor", false);
		// Filter values are read as ints and cut to 16 bits: the mask default 65535 becomes -1 as
		// a short, with all bits set, so the fixture collides with every category.
		def.filter.categoryBits = (short) jsonData.getInt("filter-categoryBits", 1);
		def.filter.maskBits = (short) jsonData.getInt("filter-maskBits", 65535);
		def.filter.groupIndex = (short) jsonData.getInt("filter-groupIndex", 0);

		Shape shape = null;
		if (jsonData.has("circle")) {
			JsonValue circle = jsonData.get("circle");
			CircleShape circleShape = new CircleShape();
			circleShape.setPosition(vector(circle, "center"));
			circleShape.setRadius(circle.getFloat("radius", 0));
			shape = circleShape;
		} else if (jsonData.has("polygon")) {
			PolygonShape polygonShape = new PolygonShape();
			polygonShape.set(vertices(json, jsonData.get("polygon")));
			shape = polygonShape;
		} else if (jsonData.has("chain")) {
			JsonValue chain = jsonData.get("chain");
			ChainShape chainShape = new ChainShape();
			chainShape.createChain(vertices(json, chain));
			// The prev and next vertices are set only when their flags say so, and only after the
			// chain exists.
			if (chain.getBoolean("hasPrevVertex", false)) {
				chainShape.setPrevVertex(vector(chain, "prevVertex"));
			}
			if (chain.getBoolean("hasNextVertex", false)) {
				chainShape.setNextVertex(vector(chain, "nextVertex"));
			}
			shape = chainShape;
		}
		def.shape = shape;

		Fixture fixture = body.createFixture(def);
		// Box2D copies the shape into the fixture, so the native shape can be freed right away.
		shape.dispose();
		scene.add(Fixture.class, jsonData.getString("name", ""), fixture);
		return fixture;
	}

	private static Vector2[] vertices(Json json, JsonValue shape) {
		return json.readValue("vertices", RubeVertexArray.class, shape).toVector2();
	}
}
