/*
 * Builds one Box2D joint per entry. The type string picks a JointDef subclass, and each branch
 * copies only the keys that subclass uses, with a default for any absent key. The two bodies and
 * the collide flag are then filled in for all types, the world creates the joint, and the joint is
 * registered by name. An unknown or missing type stops the read with SerializationException.
 */
package com.badlogic.gdx.rube.reader.serializer;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.badlogic.gdx.physics.box2d.joints.FrictionJointDef;
import com.badlogic.gdx.physics.box2d.joints.MotorJointDef;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

/**
 * Creates a revolute, prismatic, distance, wheel, weld, friction, rope or motor joint between two
 * bodies of the scene, given by their index in the body array.
 */
class JointSerializer extends RubeSerializer<Joint> {
	/**
	 * The array RubeSceneSerializer reads before any joint, so the bodyA and bodyB indexes point
	 * at bodies already in the world.
	 */
	Array<Body> bodies;

	@Override
	public Joint read(Json json, JsonValue jsonData, Class type) {
		String jointType = jsonData.getString("type", "");
		JointDef def;
		// Anchors are given in each body's own frame, as the localAnchor fields take them.
		if (jointType.equals("revolute")) {
			RevoluteJointDef revolute = new RevoluteJointDef();
			revolute.localAnchorA.set(vector(jsonData, "anchorA"));
			revolute.localAnchorB.set(vector(jsonData, "anchorB"));
			revolute.referenceAngle = jsonData.getFloat("refAngle", 0);
			revolute.enableLimit = jsonData.getBoolean("enableLimit", false);
			// lowerLimit and upperLimit hold angles here; the prismatic branch reads the same keys
			// as translations along its axis.
			revolute.lowerAngle = jsonData.getFloat("lowerLimit", 0);
			revolute.upperAngle = jsonData.getFloat("upperLimit", 0);
			revolute.enableMotor = jsonData.getBoolean("enableMotor", false);
			revolute.motorSpeed = jsonData.getFloat("motorSpeed", 0);
			revolute.maxMotorTorque = jsonData.getFloat("maxMotorTorque", 0);
			def = revolute;
		} else if (jointType.equals("prismatic")) {
			PrismaticJointDef prismatic = new PrismaticJointDef();
			prismatic.localAnchorA.set(vector(jsonData, "anchorA"));
			prismatic.localAnchorB.set(vector(jsonData, "anchorB"));
			// The axis is normalized, so (0, 2) in the file becomes (0, 1).
			prismatic.localAxisA.set(vector(jsonData, "localAxisA")).nor();
			prismatic.referenceAngle = jsonData.getFloat("refAngle", 0);
			prismatic.enableLimit = jsonData.getBoolean("enableLimit", false);
			prismatic.lowerTranslation = jsonData.getFloat("lowerLimit", 0);
			prismatic.upperTranslation = jsonData.getFloat("upperLimit", 0);
			prismatic.enableMotor = jsonData.getBoolean("enableMotor", false);
			prismatic.motorSpeed = jsonData.getFloat("motorSpeed", 0);
			prismatic.maxMotorForce = jsonData.getFloat("maxMotorForce", 0);
			def = prismatic;
		} else if (jointType.equals("distance")) {
			DistanceJointDef distance = new DistanceJointDef();
			distance.localAnchorA.set(vector(jsonData, "anchorA"));
			distance.localAnchorB.set(vector(jsonData, "anchorB"));
			// length is the distance the joint holds between the two anchors.
			distance.length = jsonData.getFloat("length", 0);
			distance.frequencyHz = jsonData.getFloat("frequency", 0);
			distance.dampingRatio = jsonData.getFloat("dampingRatio", 0);
			def = distance;
		} else if (jointType.equals("wheel")) {
			WheelJointDef wheel = new WheelJointDef();
			wheel.localAnchorA.set(vector(jsonData, "anchorA"));
			wheel.localAnchorB.set(vector(jsonData, "anchorB"));
			wheel.localAxisA.set(vector(jsonData, "localAxisA")).nor();
			wheel.enableMotor = jsonData.getBoolean("enableMotor", false);
			wheel.motorSpeed = jsonData.getFloat("motorSpeed", 0);
			wheel.maxMotorTorque = jsonData.getFloat("maxMotorTorque", 0);
			// The wheel's spring uses its own keys, springFrequency and springDampingRatio, not
			// the frequency and dampingRatio keys read for distance and weld joints.
			wheel.frequencyHz = jsonData.getFloat("springFrequency", 0);
			wheel.dampingRatio = jsonData.getFloat("springDampingRatio", 0);
			def = wheel;
		} else if (jointType.equals("weld")) {
			WeldJointDef weld = new WeldJointDef();
			weld.localAnchorA.set(vector(jsonData, "anchorA"));
			weld.localAnchorB.set(vector(jsonData, "anchorB"));
			weld.referenceAngle = jsonData.getFloat("refAngle", 0);
			weld.frequencyHz = jsonData.getFloat("frequency", 0);
			weld.dampingRatio = jsonData.getFloat("dampingRatio", 0);
			def = weld;
		} else if (jointType.equals("friction")) {
			FrictionJointDef friction = new FrictionJointDef();
			friction.localAnchorA.set(vector(jsonData, "anchorA"));
			friction.localAnchorB.set(vector(jsonData, "anchorB"));
			friction.maxForce = jsonData.getFloat("maxForce", 0);
			friction.maxTorque = jsonData.getFloat("maxTorque", 0);
			def = friction;
		} else if (jointType.equals("rope")) {
			RopeJointDef rope = new RopeJointDef();
			rope.localAnchorA.set(vector(jsonData, "anchorA"));
			rope.localAnchorB.set(vector(jsonData, "anchorB"));
			rope.maxLength = jsonData.getFloat("maxLength", 0);
			def = rope;
		} else if (jointType.equals("motor")) {
			MotorJointDef motor = new MotorJointDef();
			// The motor joint has no anchors: anchorA is taken as its linear offset and refAngle
			// as its angular offset.
			motor.linearOffset.set(vector(jsonData, "anchorA"));
			motor.angularOffset = jsonData.getFloat("refAngle", 0);
			motor.maxForce = jsonData.getFloat("maxForce", 0);
			motor.maxTorque = jsonData.getFloat("maxTorque", 0);
			motor.correctionFactor = jsonData.getFloat("correctionFactor", 0);
			def = motor;
		} else {
			// An empty type, from an absent key, also ends here; nothing has been created for this
			// entry yet.
			throw new SerializationException("Unknown joint type: " + jointType);
		}
		// These keys have no default: JsonValue.getInt throws when one is absent, and an index
		// past the array's end makes Array.get throw.
		def.bodyA = bodies.get(jsonData.getInt("bodyA"));
		def.bodyB = bodies.get(jsonData.getInt("bodyB"));
		def.collideConnected = jsonData.getBoolean("collideConnected", false);

		// The world builds the joint type that matches the def, so the returned Joint can be cast
		// to RevoluteJoint and the other types, as the reader test does.
		Joint joint = scene.world.createJoint(def);
		scene.add(Joint.class, jsonData.getString("name", ""), joint);
		return joint;
	}
}
