/*
 * Runs one level's per-frame logic through static state on RubeLoaderTest, on the same pattern of
 * lookup, progress and contact handling. getElements finds named fixtures and writes string tags
 * ("head", "trex", "lend", "auto", "ground") into the user data of them or of every fixture on
 * their bodies. contactBegin then matches pairs by these tags, plus a density pair that drives
 * cantSee. text chooses a message by distance stage, sets RubeLoaderTest.zoomOut for each stage,
 * and after the finish pushes the trex body upward and adds a delayed second message. headDown,
 * latched when head touches ground, turns off the trex game over and changes which messages
 * appear.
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

public class Level_02 {

	public static boolean only1 = false;
	/**
	 * Set true in contactBegin, and no code here sets it back to false.
	 */
	public static boolean headDown = false;
	/**
	 * Seconds since the epoch, stored on the first finished frame. egyszerCsak keeps it from being
	 * overwritten.
	 */
	public static long time = 0;
	public static boolean egyszer = false;
	public static boolean egyszerCsak = false;

	// Level_02:
	public static Fixture lend, head, trex, carF;
	/**
	 * These hold the raw lookup results, and the matching plain fields copy them only when they
	 * are non-null.
	 */
	public static Fixture lendFix, headFix, trexFix, carFix;
	public static RubeImage bgImg;

	public static void text() {

		// z is the y position of the delayed second message, drawn below the first.
		float x = -900, y = 500, z = -400;
		
		// Branches are tested in order. The stages are distance under 6, 6 to 25, 26 to 49 and 50
		// to 80 (both only while headDown is false), 90 to 99, and 100 or more; headDown is
		// handled last.
		if(RubeLoaderTest.gameOver) {
			
			RubeLoaderTest.text("GAME OVER! Leléptek a hattyúk...", Color.RED, 3, x, y);
			RubeLoaderTest.zoomOut = false;
			
		} else if(RubeLoaderTest.distance < 6 && !RubeLoaderTest.gameEnd
				&& !RubeLoaderTest.gameOver && RubeLoaderTest.createCounter > 10) {

			RubeLoaderTest.zoomOut = false;
			RubeLoaderTest.text("A hattyúk megvannak még?", Color.GREEN, 3, x, y);

		} else if(RubeLoaderTest.distance > 6 && RubeLoaderTest.distance < 25
				&& !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver) {

			// Zoom-out is turned on only for the 6 to 25 stage and the 50 to 80 stage.
			RubeLoaderTest.zoomOut = true;
			RubeLoaderTest.text("Kettöstömegü lendkerék veszély!", Color.GREEN, 3, x, y);

		} else if(!headDown && RubeLoaderTest.distance > 26 && RubeLoaderTest.distance < 49
				&& !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver) {

			RubeLoaderTest.zoomOut = false;
			RubeLoaderTest.text("A hattyúk megvannak még?", Color.GREEN, 3, x, y);

		} else if(!headDown && RubeLoaderTest.distance > 50 && RubeLoaderTest.distance < 80
				&& !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver) {

			RubeLoaderTest.text("Vigyázz, egy vérszomjas T-REX!", Color.GREEN, 3, x, y);
			RubeLoaderTest.zoomOut = true;

		} else if(RubeLoaderTest.distance > 90 && RubeLoaderTest.distance < 99
				&& !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver) {

			RubeLoaderTest.text("A hattyúk megvannak még?", Color.GREEN, 3, x, y);
			RubeLoaderTest.zoomOut = false;

		} else if(RubeLoaderTest.distance >= 100 && !RubeLoaderTest.gameOver) {

			RubeLoaderTest.text("MEGVANNAK! Jár a kigyúrt törpe!", Color.GREEN, 3, x, y);
			

			if(!egyszerCsak) {

				time = System.currentTimeMillis()/1000;
				egyszerCsak = true;
			}

			// Uses whole seconds. For example, finishing at 1000 s shows the second message once
			// the current second passes 1003, that is from 1004.
			if(((System.currentTimeMillis()/1000)-time) > 3) {

				RubeLoaderTest.text("Harmadik küldetés coming soon...", Color.GREEN, 3, x, z);
			}
			// Runs on every frame after the finish, and dereferences trex, which getElements sets.
			Level_02.trex.getBody().applyForceToCenter(new Vector2(0, 80), true);

		} else if(headDown && !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver) {

			RubeLoaderTest.text("Túl rövid a keze! Már nem árthat.", Color.GREEN, 3, x, y);
			RubeLoaderTest.zoomOut = false;

		} else {
			
			// Reached when no branch matches, for example with distance exactly 6 or between 80
			// and 90 before the end, and it clears gameEnd.
			RubeLoaderTest.gameEnd = false;
		}
		
		// Runs after the message is chosen. It resets distance while createCounter is under 10, so
		// early frames always start from 0.
		if(RubeLoaderTest.createCounter < 10) {
			
			RubeLoaderTest.distance = 0;
		}

	} 

	public static void gameMotor() {
		
		if(RubeLoaderTest.distance < 0) {
			
			RubeLoaderTest.distance = 0;
		}
		
		// As with the checks around it, gameEnd and distance of 100 or more latch each other
		// unless gameOver is set.
		if(RubeLoaderTest.gameEnd) {
			
			RubeLoaderTest.distance = 100;
		}
		
		if(RubeLoaderTest.distance >= 100 && !RubeLoaderTest.gameOver) {
			
			RubeLoaderTest.gameEnd = true;
		}
		
		if(RubeLoaderTest.gameEnd && RubeLoaderTest.box != null) {
			
			RubeLoaderTest.box.applyForceToCenter(new Vector2(0, 10), true);
		}
		
		if(RubeLoaderTest.gameEnd && RubeLoaderTest.csakEgyszer && RubeLoaderTest.createFinished && RubeLoaderTest.loaded && RubeLoaderTest.createCounter > 10) {
			
			// Cleared first so that the best time and unlock are saved only once.
			RubeLoaderTest.csakEgyszer = false;
			
			// A bestTime of 0 counts as no record, so any totalTime replaces it and is saved per
			// level.
			if(RubeLoaderTest.totalTime < RubeLoaderTest.bestTime || RubeLoaderTest.bestTime == 0) {
				
				RubeLoaderTest.bestTime = RubeLoaderTest.totalTime;
				RubeLoaderTest.prefs.putLong("bestTime"+RubeLoaderTest.level, RubeLoaderTest.bestTime);
			}
			
			// Advances only when this level is the highest unlocked, then flushes both keys
			// together with the best time.
			if(RubeLoaderTest.unlockedLevels == RubeLoaderTest.level) {
				
				RubeLoaderTest.unlockedLevels++;
				RubeLoaderTest.prefs.putInteger("level", RubeLoaderTest.level);
				RubeLoaderTest.prefs.putInteger("unlockedlevels", RubeLoaderTest.unlockedLevels);				
			}
			
			RubeLoaderTest.prefs.flush();
		}
	}

	public static void getElements() {
		
		// Game:
		bgImg = RubeLoaderTest.scene.get(RubeImage.class, "level_img");

		headFix = RubeLoaderTest.scene.get(Fixture.class, "head");
		if(headFix != null) {

			head = headFix;
			if(head != null) {
				
				// Every fixture on the head's body is tagged, so a contact with any part of that
				// body matches "head", not only the named fixture.
				Array<Fixture> headArr = head.getBody().getFixtureList();
				
				for(int i = 0; i < headArr.size; i++) {
					
					headArr.get(i).setUserData("head"); // UserData tipusa Object
				}
			}
		}
		
		trexFix = RubeLoaderTest.scene.get(Fixture.class, "trex");
		if(trexFix != null) {

			trex = trexFix;
			if(trex != null) {
				
				Array<Fixture> trexArr = trex.getBody().getFixtureList();
				
				for(int i = 0; i < trexArr.size; i++) {
					
					trexArr.get(i).setUserData("trex"); // UserData tipusa Object
				}
			}
		}
		
		// Only the named lend fixture is tagged, not the rest of its body. Tagging it twice leaves
		// the same value.
		lendFix = RubeLoaderTest.scene.get(Fixture.class, "lend");
		if(lendFix != null)
			lendFix.setUserData("lend"); // UserData tipusa Object
		if(lendFix != null) {

			lend = lendFix;
			if(lend != null) {

				lend.setUserData("lend"); // UserData tipusa Object
			}
		}
		
		carFix = RubeLoaderTest.scene.get(Fixture.class, "auto");
		if(carFix != null)
			carFix.setUserData("auto"); // UserData tipusa Object
		if(carFix != null) {

			carF = carFix;
			if(carF != null) {
				
				// The named auto fixture is tagged, then every fixture on its body, so the whole
				// car matches "auto".
				Array<Fixture> carArr = carF.getBody().getFixtureList();
				
				for(int i = 0; i < carArr.size; i++) {
					
					carArr.get(i).setUserData("auto"); // UserData tipusa Object
				}
			}
		}
		
		// Get named joint
		RubeLoaderTest.motorJoint = RubeLoaderTest.scene.get(Joint.class, "tyreJoint");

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
				
				// Tags every fixture of the ground body, which contactBegin later turns into
				// sensors all together.
				Array<Fixture> gArr = RubeLoaderTest.grou.getBody().getFixtureList();
				
				for(int i = 0; i < gArr.size; i++) {
					
					gArr.get(i).setUserData("ground"); // UserData tipusa Object
				}
			}
		}
		
		// Get named Bodies
		RubeLoaderTest.boxBody = RubeLoaderTest.scene.get(Body.class, "box");

		if(RubeLoaderTest.boxBody != null) {

			RubeLoaderTest.box = RubeLoaderTest.boxBody;

			Array<Fixture> boxFixtures = RubeLoaderTest.box.getFixtureList();

			if(boxFixtures != null) {

				// Only the first box fixture is tagged, and get(0) needs at least one fixture.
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
				
				// Position and velocity are a snapshot taken at lookup time.
				RubeLoaderTest.carX = RubeLoaderTest.car.getPosition().x;
				RubeLoaderTest.carY = RubeLoaderTest.car.getPosition().y;
				RubeLoaderTest.carSpeedX = RubeLoaderTest.car.getLinearVelocity().x;
				RubeLoaderTest.carSpeedY = RubeLoaderTest.car.getLinearVelocity().y;
			}
		}
	}

	public static void contactBegin(Contact contact) {
			
		// Fixtures without user data never match the tag tests, because both values are checked
		// for null before equals is called.
		Fixture x1 = contact.getFixtureA();
		Fixture x2 = contact.getFixtureB();

		if((x1.getUserData() != null && x2.getUserData() != null) && ((x1.getUserData().equals("auto") && x2.getUserData().equals("lend")
				&& !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd)
				|| (x1.getUserData().equals("lend") && x2.getUserData().equals("auto")
						&& !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd))) {

			if(RubeLoaderTest.distance < 100) {
			}
		}
		
		// The trex and auto pair ends the game only while headDown is false and immortal, gameOver
		// and gameEnd are all false.
		if((x1.getUserData() != null && x2.getUserData() != null) && ((x1.getUserData().equals("trex") && x2.getUserData().equals("auto")
				&& !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd && !headDown)
				|| (x1.getUserData().equals("auto") && x2.getUserData().equals("trex")
						&& !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd && !headDown))) {
			
			if(RubeLoaderTest.distance < 100) {
				
				RubeLoaderTest.gameOver = true;
			}
			
			// Turning every ground fixture into a sensor stops ground collisions for all bodies.
			// This needs grou to have been set by getElements.
			Array<Fixture> gArr = RubeLoaderTest.grou.getBody().getFixtureList();
			
			for(int i = 0; i < gArr.size; i++) {
				
				gArr.get(i).setSensor(true);
			}
			
			// While only1 is false, each such contact costs a life, if one is left, and saves it at
			// once.
			if(!only1 && RubeLoaderTest.life > 0) {
				
				RubeLoaderTest.life--;
				RubeLoaderTest.prefs.putInteger("life", RubeLoaderTest.life);
				RubeLoaderTest.prefs.flush();
			}
		}
		
		if((x1.getUserData() != null && x2.getUserData() != null) && ((x1.getUserData().equals("head") && x2.getUserData().equals("ground")
				&& !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd)
				|| (x1.getUserData().equals("ground") && x2.getUserData().equals("head")
						&& !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd))) {
			
			// Latches once head meets ground, which blocks the trex game over from then on.
			headDown = true;
		}
		
		// Density pair checked in both orders with exact float equality, and matched by the
		// decrement in contactEnd.
		if((x1.getDensity() == 0.78f && x2.getDensity() == 0.77f) || (x1.getDensity() == 0.77f && x2.getDensity() == 0.78f)) {
			
			RubeLoaderTest.cantSee++;
		}
	}

	public static void contactEnd(Contact contact) {

		Fixture x1 = contact.getFixtureA();
		Fixture x2 = contact.getFixtureB();

		if((x1.getDensity() == 0.78f && x2.getDensity() == 0.77f) || (x1.getDensity() == 0.77f && x2.getDensity() == 0.78f)) {
			
			// Must use the same pair as contactBegin so that cantSee returns to 0 once every such
			// contact has ended.
			RubeLoaderTest.cantSee--;
		}		
	}
}
