/*
 * Runs one level's per-frame logic through static state held on RubeLoaderTest. getElements looks
 * up named scene images, a joint, fixtures and bodies, copies them into those shared fields and
 * tags some fixtures with string user data. gameMotor clamps and completes the distance progress
 * and saves best time and unlocked levels to preferences. text reads the same flags to pick one
 * status message. contactBegin and contactEnd react to fixture pairs found by exact density
 * values, and gameMotor pushes the box that getElements stored.
 */
package com.badlogic.gdx.rube.test.levels;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.test.RubeLoaderTest;
import com.badlogic.gdx.utils.Array;

public class Level_01 {

	public static boolean only1 = false;
	
	public static RubeImage bgImg, bgImg2;
	/**
	 * Centers are copied once in getElements, when each image is found, and are not refreshed
	 * here.
	 */
	public static float bgImgX = 0, bgImgY = 0, bgImg2X = 0, bgImg2Y = 0;

	public static void text() {

		// Every message is drawn at this position, and the branches are tested in order, so only
		// the first match is shown.
		float x = -900, y = 500;

		if(RubeLoaderTest.gameOver) {
			
			RubeLoaderTest.text("GAME OVER!  Összetört a Béla bora...", Color.RED, 3, x, y);
			
		} else if(RubeLoaderTest.cantSee <= 0 && RubeLoaderTest.distance < 90 && !RubeLoaderTest.gameEnd
				&& !RubeLoaderTest.gameOver && RubeLoaderTest.createCounter > 10) {

			// Requires cantSee at or below zero, distance under 90 and createCounter above 10.
			RubeLoaderTest.text("Vidd el a bort Bélához!", Color.GREEN, 3, x, y);
			
		} else if(RubeLoaderTest.cantSee <= 0 && RubeLoaderTest.distance > 90 && RubeLoaderTest.distance < 100
				&& !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver) {

			// Requires distance strictly between 90 and 100 with cantSee at or below zero.
			RubeLoaderTest.text("Mindjárt ott vagy!", Color.GREEN, 3, x, y);

		} else if(RubeLoaderTest.cantSee > 0 && RubeLoaderTest.distance < 100 && !RubeLoaderTest.gameEnd) {

			// cantSee is raised and lowered by contactBegin and contactEnd, so this shows while at
			// least one counted contact is open.
			RubeLoaderTest.text("A doboztól nem látsz! Óvatosan!", Color.ORANGE, 3, x, y);

		} else if(RubeLoaderTest.distance >= 100 && !RubeLoaderTest.gameOver) {

			// Once gameEnd holds, gameMotor pins distance at 100, so this message stays on later
			// frames.
			RubeLoaderTest.text("SIKERÜLT! Jár az ajándék malac!", Color.GREEN, 3, x, y);

		} else {
			
			// Reached when no branch matches. For example, with distance 50 and createCounter
			// still 5, nothing is drawn and gameEnd is cleared.
			RubeLoaderTest.gameEnd = false;
		}

	} 

	public static void gameMotor() {
		
		// tempMsg changes only when both background images were found, and it tests cantSee for
		// exactly 0.
		if(bgImg != null && bgImg2 != null) {
			
			if(RubeLoaderTest.cantSee == 0) {
				
				RubeLoaderTest.tempMsg = "helyén van";
			} else {
				
				RubeLoaderTest.tempMsg = "eltűnt";
			}
		}
		
		if(RubeLoaderTest.distance < 0) {
			
			RubeLoaderTest.distance = 0;
		}
		
		// gameEnd and distance of 100 or more feed each other. For example, distance 100.4 sets
		// gameEnd, and on the next frame distance is pinned to 100.
		if(RubeLoaderTest.gameEnd) {
			
			RubeLoaderTest.distance = 100;
		}
		
		if(RubeLoaderTest.distance >= 100 && !RubeLoaderTest.gameOver) {
			
			RubeLoaderTest.gameEnd = true;
		}
		
		if(RubeLoaderTest.gameEnd && RubeLoaderTest.box != null) {

			// Pushes the box upward with a force of 10 and wakes it, on every frame after the
			// level ends.
			RubeLoaderTest.box.applyForceToCenter(new Vector2(0, 10), true);
		}
		
		if(RubeLoaderTest.gameEnd && RubeLoaderTest.csakEgyszer && RubeLoaderTest.createFinished && RubeLoaderTest.loaded && RubeLoaderTest.createCounter > 10) {
			
			// Clearing csakEgyszer first keeps this save block from running again on later frames.
			RubeLoaderTest.csakEgyszer = false;
			
			// A bestTime of 0 counts as no record. For example, with bestTime 0 and totalTime 42,
			// 42 is saved under "bestTime" plus the level number.
			if(RubeLoaderTest.totalTime < RubeLoaderTest.bestTime || RubeLoaderTest.bestTime == 0) {
				
				RubeLoaderTest.bestTime = RubeLoaderTest.totalTime;
				RubeLoaderTest.prefs.putLong("bestTime"+RubeLoaderTest.level, RubeLoaderTest.bestTime);
			}
			
			// Unlocks only when this level is the highest one unlocked. For example,
			// unlockedLevels 1 on level 1 becomes 2, while replaying an earlier level changes
			// nothing.
			if(RubeLoaderTest.unlockedLevels == RubeLoaderTest.level) {
				
				RubeLoaderTest.unlockedLevels++;
				RubeLoaderTest.prefs.putInteger("level", RubeLoaderTest.level);
				RubeLoaderTest.prefs.putInteger("unlockedlevels", RubeLoaderTest.unlockedLevels);				
			}
			
			RubeLoaderTest.prefs.flush();
		}
	}
	
	/**
	 * Looks up named scene items. A missing item leaves the matching field, such as wheel or box,
	 * at its earlier value.
	 */
	public static void getElements() {

		// Images
		bgImg = RubeLoaderTest.scene.get(RubeImage.class, "level_img");

		if(bgImg != null) {

			bgImgX = bgImg.center.x;
			bgImgY = bgImg.center.y;
		}
		
		bgImg2 = RubeLoaderTest.scene.get(RubeImage.class, "level_img2");

		if(bgImg2 != null) {

			bgImg2X = bgImg2.center.x;
			bgImg2Y = bgImg2.center.y;
		}
		
		// Get named joint
		RubeLoaderTest.motorJoint = RubeLoaderTest.scene.get(Joint.class, "tyreJoint");

		// instanceof is false for null, so wheel keeps its earlier value when the joint is missing
		// or is not a WheelJoint.
		if(RubeLoaderTest.motorJoint instanceof WheelJoint) {

			RubeLoaderTest.wheel = (WheelJoint) RubeLoaderTest.motorJoint;
		}
		
		RubeLoaderTest.upsideSensor = RubeLoaderTest.scene.get(Fixture.class, "upsideSensor");

		if(RubeLoaderTest.upsideSensor != null) {

			RubeLoaderTest.upside = RubeLoaderTest.upsideSensor;
			
			if(RubeLoaderTest.upside != null) {
				
				RubeLoaderTest.upside.setUserData("upside"); // UserData tipusa Object
			}
		}
		
		RubeLoaderTest.ground = RubeLoaderTest.scene.get(Fixture.class, "ground");

		if(RubeLoaderTest.ground != null) {

			RubeLoaderTest.grou = RubeLoaderTest.ground;
			
			if(RubeLoaderTest.grou != null) {
				
				RubeLoaderTest.grou.setUserData("ground"); // UserData tipusa Object
			}
		}
		
		// Get named Bodies
		RubeLoaderTest.boxBody = RubeLoaderTest.scene.get(Body.class, "box");

		if(RubeLoaderTest.boxBody != null) {

			RubeLoaderTest.box = RubeLoaderTest.boxBody;

			Array<Fixture> boxFixtures = RubeLoaderTest.box.getFixtureList();

			if(boxFixtures != null) {

				// Only the first fixture of the box body is tagged, and get(0) needs the body to
				// have at least one fixture.
				boxFixtures.get(0).setUserData("box"); // UserData tipusa Object 

			} else
				RubeLoaderTest.tempMsg = "null";
		}
		
		RubeLoaderTest.tyreBody = RubeLoaderTest.scene.get(Body.class, "tyre");

		if(RubeLoaderTest.tyreBody != null) {

			RubeLoaderTest.tyre = RubeLoaderTest.tyreBody;

		}

		RubeLoaderTest.carBody = RubeLoaderTest.scene.get(Body.class, "car");

		if(RubeLoaderTest.carBody != null) {
			
			RubeLoaderTest.car = RubeLoaderTest.carBody;
			
			if(RubeLoaderTest.car != null) {
				
				// Position and velocity are a snapshot taken at lookup and are not updated by this
				// method.
				RubeLoaderTest.carX = RubeLoaderTest.car.getPosition().x;
				RubeLoaderTest.carY = RubeLoaderTest.car.getPosition().y;
				RubeLoaderTest.carSpeedX = RubeLoaderTest.car.getLinearVelocity().x;
				RubeLoaderTest.carSpeedY = RubeLoaderTest.car.getLinearVelocity().y;
			}
		}

	}

	public static void contactBegin(Contact contact) {
			
		// Box2D does not fix the order of fixtures A and B, so each test below checks both orders.
		Fixture x1 = contact.getFixtureA();
		Fixture x2 = contact.getFixtureB();
		
		// Densities are compared with exact float equality. The pair ends the game only when
		// immortal, gameOver and gameEnd are all false.
		if(((x1.getDensity() == 0.78f && x2.getDensity() == 0.76f) && !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd)
				|| ((x1.getDensity() == 0.76f && x2.getDensity() == 0.78f) && !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd)) {

			if(RubeLoaderTest.distance < 100) {

				RubeLoaderTest.gameOver = true;
			}
			// Both fixtures become sensors, which stops their collision response, even when
			// distance is already 100 and gameOver stays false.
			x1.setSensor(true);
			x2.setSensor(true);
		}
		if((x1.getDensity() == 0.78f && x2.getDensity() == 0.77f) || (x1.getDensity() == 0.77f && x2.getDensity() == 0.78f)) {
			
			// Counts open contacts, so overlaps nest. For example, two begins give 2, and after
			// one end cantSee is still 1 and the view stays blocked.
			RubeLoaderTest.cantSee++;
		}		
	}

	public static void contactEnd(Contact contact) {

		Fixture x1 = contact.getFixtureA();
		Fixture x2 = contact.getFixtureB();

		if((x1.getDensity() == 0.78f && x2.getDensity() == 0.77f) || (x1.getDensity() == 0.77f && x2.getDensity() == 0.78f)) {
			
			// Mirrors the increment in contactBegin, and the matching pair must be identical so
			// the counter returns to 0.
			RubeLoaderTest.cantSee--;
		}		
	}
}
