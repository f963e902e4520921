/*
 * Reads a fixed scene file straight from the source tree with RubeSceneReader and checks that
 * every kind of item comes through. That covers the world settings, the three body types, circle,
 * polygon and chain fixtures with their filters, one joint of each of the eight types, and both
 * images. It also checks folder stripping on and off, and that a broken file fails with a
 * SerializationException naming the file.
 */
package com.badlogic.gdx.rube.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.DistanceJoint;
import com.badlogic.gdx.physics.box2d.joints.FrictionJoint;
import com.badlogic.gdx.physics.box2d.joints.MotorJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.utils.SerializationException;

public class RubeSceneReaderTest {
	/**
	 * A path relative to the working directory, so the tests expect to run from the project root.
	 */
	private static final FileHandle SCENE = new FileHandle(new File("src/test/resources/rube/scene.json"));
	private static final float E = 1e-4f;

	@Test
	public void readsWorldBodiesFixturesJointsAndImages() {
		RubeScene scene = new RubeSceneReader().readScene(SCENE);
		assertEquals(-9.5f, scene.world.getGravity().y, E);
		assertEquals(50, scene.stepsPerSecond);
		assertEquals(7, scene.velocityIterations);
		assertEquals(2, scene.positionIterations);
		// Eight joints: one for each type JointSerializer knows.
		assertEquals(3, scene.world.getBodyCount());
		assertEquals(8, scene.world.getJointCount());

		Body ball = scene.get(Body.class, "ball");
		assertEquals(BodyType.DynamicBody, ball.getType());
		assertEquals(1, ball.getPosition().x, E);
		assertEquals(0.5f, ball.getAngle(), E);
		assertEquals(3, ball.getLinearVelocity().x, E);
		assertEquals(0.2f, ball.getAngularDamping(), E);
		assertTrue(ball.isBullet() && ball.isAwake());
		// The mass is checked after loading, where the fixtures' density and any stored mass data
		// have both had their effect.
		assertEquals(4, ball.getMass(), E);
		Body crate = scene.get(Body.class, "crate");
		assertEquals(BodyType.KinematicBody, crate.getType());
		assertTrue(crate.isFixedRotation());
		assertEquals(BodyType.StaticBody, scene.get(Body.class, "ground").getType());

		Fixture ballFix = scene.get(Fixture.class, "ballFix");
		// The fixture was created on the same Body object that the scene returns by name.
		assertSame(ball, ballFix.getBody());
		assertEquals(0.5f, ballFix.getRestitution(), E);
		CircleShape circle = (CircleShape) ballFix.getShape();
		assertEquals(0.3f, circle.getRadius(), E);
		assertEquals(0.5f, circle.getPosition().x, E);
		Fixture crateFix = scene.get(Fixture.class, "crateFix");
		assertEquals(4, ((PolygonShape) crateFix.getShape()).getVertexCount());
		assertEquals(2, crateFix.getDensity(), E);
		assertTrue(crateFix.isSensor());
		Filter filter = crateFix.getFilterData();
		assertEquals(2, filter.categoryBits);
		assertEquals(5, filter.maskBits);
		// A groupIndex of -1 shows that negative values survive the short cast.
		assertEquals(-1, filter.groupIndex);
		Fixture floor = scene.get(Fixture.class, "floor");
		assertEquals(3, ((ChainShape) floor.getShape()).getVertexCount());
		// absent filter values: category 1, mask 65535
		assertEquals(1, floor.getFilterData().categoryBits);
		// The 65535 mask cast to short reads back as -1, with all sixteen bits set.
		assertEquals(-1, floor.getFilterData().maskBits);

		RevoluteJoint revolute = (RevoluteJoint) scene.get(Joint.class, "revolute");
		// Body indexes in the joint entry resolve to the same Body objects.
		assertSame(ball, revolute.getBodyB());
		assertEquals(0.7f, revolute.getUpperLimit(), E);
		assertEquals(10, revolute.getMaxMotorTorque(), E);
		assertEquals(1, ((PrismaticJoint) scene.get(Joint.class, "prismatic")).getUpperLimit(), E);
		assertEquals(3, ((DistanceJoint) scene.get(Joint.class, "distance")).getLength(), E);
		WheelJoint wheel = (WheelJoint) scene.get(Joint.class, "wheel");
		assertEquals(-3, wheel.getMotorSpeed(), E);
		// Read from the springFrequency key.
		assertEquals(4, wheel.getSpringFrequencyHz(), E);
		assertEquals(2, ((WeldJoint) scene.get(Joint.class, "weld")).getFrequency(), E);
		assertEquals(8, ((FrictionJoint) scene.get(Joint.class, "friction")).getMaxTorque(), E);
		assertEquals(6, ((RopeJoint) scene.get(Joint.class, "rope")).getMaxLength(), E);
		MotorJoint motor = (MotorJoint) scene.get(Joint.class, "motor");
		// The linear offset comes from the entry's anchorA and the angular offset from refAngle.
		assertEquals(1, motor.getLinearOffset().x, E);
		assertEquals(0.3f, motor.getAngularOffset(), E);

		RubeImage onBody = scene.get(RubeImage.class, "onBody");
		assertSame(ball, onBody.body);
		// Read without stripping, so the folder stays and nothing is resolved against the scene
		// path here.
		assertEquals("images/tile.png", onBody.file);
		assertEquals(2, onBody.width, E);
		assertEquals(2, onBody.height, E);
		assertEquals(0.1f, onBody.angle, E);
		assertTrue(onBody.flip);
		assertEquals(0.5f, onBody.opacity, E);
		assertEquals(2, onBody.renderOrder);
		// colorTint is divided by 255 per channel.
		assertEquals(new Color(1, 0, 0.2f, 1), onBody.color);
		// An unbound image has no body.
		assertNull(scene.get(RubeImage.class, "free").body);
		assertEquals(2, scene.getImages().size);

		// a name of another kind, or none at all
		assertNull(scene.get(Body.class, "ballFix"));
		assertNull(scene.get(Joint.class, "nothing"));
	}

	@Test
	public void stripsImageFoldersOnlyWhenAsked() {
		RubeSceneReader reader = new RubeSceneReader();
		// The same reader reads twice; the strip flag applies only to the call that passes it.
		assertEquals("tile.png", reader.readScene(SCENE, true).get(RubeImage.class, "free").file);
		assertEquals("images/tile.png", reader.readScene(SCENE).get(RubeImage.class, "free").file);
	}

	@Test
	public void brokenFileNamesTheFileAndKeepsTheCause() throws Exception {
		// Truncated JSON: an array opened but never closed.
		FileHandle broken = new FileHandle(File.createTempFile("broken", ".json"));
		// false overwrites the file rather than appending to it.
		broken.writeString("{\"body\": [", false);
		try {
			new RubeSceneReader().readScene(broken);
			fail();
		} catch (SerializationException ex) {
			// The message must start with the file handle's text, and the parser's own
			// SerializationException must be kept as the cause.
			assertTrue(ex.getMessage().startsWith("Error reading file: " + broken));
			assertTrue(ex.getCause() instanceof SerializationException);
		}
	}
}
