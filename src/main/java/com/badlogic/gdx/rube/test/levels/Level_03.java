/*
 * Runs one level's rules through static state shared with RubeLoaderTest. getElements finds named
 * bodies, fixtures and a joint in the loaded scene and stores them here and in RubeLoaderTest. It
 * also tags fixtures with user-data strings. contactBegin reads those tags, and contactBegin and
 * contactEnd both compare fixture densities; together they set the loss flag, headDown and the
 * cantSee counter. gameMotor turns body heights and distance into gameOver or gameEnd and saves
 * the best time and unlocked levels to prefs. text picks a hint and the zoomOut flag from the same
 * flags and distance. The tags and fields exist only after getElements has run.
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

/**
 * Every member is static, so fields keep their values between calls until something reassigns
 * them.
 */
public class Level_03 {
	//Defining game elements:
	public static Body yoda;
	public static RubeImage bgImg;
	/**
	 * carF is always assigned the same fixture as carFix, and only when carFix is non-null.
	 */
	public static Fixture carFix, carF;
	/**
	 * Set by contactBegin on a head/ground contact. While it is true, text shows no hint for
	 * distances from 27 to 79, and the trex contact no longer causes a loss.
	 */
	public static boolean headDown;
	/**
	 * Branches are tested in order and the first match wins. A distance in no range, such as
	 * exactly 25 or anything from 80 to 88, falls to the else branch, which only clears gameEnd.
	 * When gameOver and gameEnd are both true, the else branch also runs and drops gameEnd, so the
	 * next call shows the loss message.
	 */
	public static void text(){
		float left = -900;
		float top = 500;
		float bottom = -400;
		//Hinweise:
		 if(RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd){ 						//Die
			RubeLoaderTest.text("GAME OVER! Yoda életben maradt...", Color.RED, 3, left, top);
			 RubeLoaderTest.zoomOut = false;
		 }else if(RubeLoaderTest.distance < 6 && !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver && RubeLoaderTest.createCounter > 10){
			 RubeLoaderTest.zoomOut = false;
				RubeLoaderTest.text("Öld meg Yodát!", Color.GREEN, 3, left, top);
		}else if(RubeLoaderTest.distance > 6 && RubeLoaderTest.distance < 25 && !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver){
				RubeLoaderTest.zoomOut = true;
			RubeLoaderTest.text("Vigyázz, a mosógép bedöglött!", Color.GREEN, 3, left, top);
		}else if(!headDown && RubeLoaderTest.distance > 26 && RubeLoaderTest.distance < 49 && !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver){
			RubeLoaderTest.zoomOut = false;
				RubeLoaderTest.text("Öld meg Yodát!", Color.GREEN, 3, left, top);
		}else if(!headDown && RubeLoaderTest.distance > 48 && RubeLoaderTest.distance < 80 && !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver){
			RubeLoaderTest.text("Öld meg Yodát!", Color.GREEN, 3, left, top);
			RubeLoaderTest.zoomOut = true;
		}else if(RubeLoaderTest.distance > 88 && RubeLoaderTest.distance < 99 && !RubeLoaderTest.gameEnd && !RubeLoaderTest.gameOver){
			RubeLoaderTest.text("Öld meg Yodát!", Color.GREEN, 3, left, top);
			RubeLoaderTest.zoomOut = false;
		}else if(!RubeLoaderTest.gameOver && RubeLoaderTest.gameEnd){ 							//Nyeremény
			RubeLoaderTest.text("Yoda halott! Nyertél egy Trabantot!", Color.GREEN, 3, left, top);
			// time is stamped on the first call after a win, and egyszerCsak keeps it from being
			// stamped again. Times are in whole seconds: with a stamp of 100, the second line
			// appears from second 104 on.
			if(!egyszerCsak){
				time = System.currentTimeMillis()/1000;
				egyszerCsak =  true;
			}
			if(System.currentTimeMillis()/1000 - time > 3){
				RubeLoaderTest.text("Hamarosan kipróbálhatod...", Color.GREEN, 3, left, bottom);
			}
		}else{
			RubeLoaderTest.gameEnd = false;
		}
		 // This runs after the branches, so while createCounter is below 10, every call resets
		 // distance to 0.
		 if(RubeLoaderTest.createCounter < 10){
			 RubeLoaderTest.distance = 0;
		 }
	}
	/**
	 * Falling below y = -55 counts only once distance exceeds 30. The tyre falling loses unless the level
	 * is already won, and yoda falling wins unless it is already lost.
	 */
	public static void gameMotor(){
		if(RubeLoaderTest.tyre != null && RubeLoaderTest.distance > 30 && RubeLoaderTest.tyre.getPosition().y < -55 && !RubeLoaderTest.gameEnd){
			RubeLoaderTest.gameOver = true;
		}
		if(yoda != null && yoda.getPosition().y < -55 && RubeLoaderTest.distance > 30 && !RubeLoaderTest.gameOver){
			RubeLoaderTest.gameEnd = true;
		}
		// Distance is clamped at 0 before the win checks below compare it.
		if(RubeLoaderTest.distance < 0){
			RubeLoaderTest.distance = 0; 
		}
		// A win pins distance at 100. The next check then keeps gameEnd set on later calls unless
		// gameOver is set.
		if(RubeLoaderTest.gameEnd){
			RubeLoaderTest.distance = 100;
		}
		if(RubeLoaderTest.distance >= 100 && !RubeLoaderTest.gameOver){
			RubeLoaderTest.gameEnd = true;
		}
		 // After a win, the box gets an upward force of 10 on every call, and the force also wakes
		 // it.
		 if(RubeLoaderTest.gameEnd && RubeLoaderTest.box != null){
			 RubeLoaderTest.box.applyForceToCenter(new Vector2(0, 10), true);
		 }
		 // Clearing csakEgyszer first lets this block run only once while the flag stays false.
		 if(RubeLoaderTest.gameEnd && RubeLoaderTest.csakEgyszer && RubeLoaderTest.createFinished && RubeLoaderTest.loaded && RubeLoaderTest.createCounter > 10){ //nyeremény 1x
			 RubeLoaderTest.csakEgyszer = false;
			 // A bestTime of 0 counts as no record. With bestTime 0 and totalTime 42 on level 3,
			 // 42 is stored under "bestTime3".
			 if(RubeLoaderTest.totalTime < RubeLoaderTest.bestTime || RubeLoaderTest.bestTime == 0) { 						//endtime and highscore
				 RubeLoaderTest.bestTime = RubeLoaderTest.totalTime;
				 RubeLoaderTest.prefs.putLong("bestTime" + RubeLoaderTest.level, RubeLoaderTest.bestTime);
			 }
			 // A level is unlocked only when the won level is the highest one unlocked. With
			 // unlockedLevels 3, winning level 3 raises it to 4, while replaying level 2 changes
			 // nothing.
			 if(RubeLoaderTest.unlockedLevels == RubeLoaderTest.level){
					RubeLoaderTest.unlockedLevels++;
					RubeLoaderTest.prefs.putInteger("level", RubeLoaderTest.level);
					RubeLoaderTest.prefs.putInteger("unlockedlevels", RubeLoaderTest.unlockedLevels);
				 }
		 RubeLoaderTest.prefs.flush();
		 }
	}
	/**
	 * A name missing from the scene yields null, which is why the tagging steps below check their
	 * lookups before use. The "auto", "ground" and "box" tags set here are strings that
	 * contactBegin compares or that are placed for it.
	 */
	public static void getElements(){
		//Elements from Rube
		bgImg = RubeLoaderTest.scene.get(RubeImage.class, "level_img");
		yoda = RubeLoaderTest.scene.get(Body.class, "yoda");
		carFix = RubeLoaderTest.scene.get(Fixture.class, "auto");
		if(carFix != null){
			carFix.setUserData("auto");
		}
		if(carFix != null){
			carF = carFix;
			if(carF != null){
				// Every fixture of the car body is tagged "auto", so any part of the car can match
				// the trex test in contactBegin.
				Array<Fixture> carArr = carF.getBody().getFixtureList();
				for (int i = 0; i < carArr.size; i++) {
					Fixture fix = carArr.get(i);
					fix.setUserData("auto");
				}
			}
		}
		RubeLoaderTest.motorJoint = RubeLoaderTest.scene.get(Joint.class, "tyreJoint");
		// wheel is assigned only when the joint is a WheelJoint; otherwise it keeps its previous
		// value.
		if (RubeLoaderTest.motorJoint instanceof WheelJoint) {
			RubeLoaderTest.wheel = (WheelJoint) RubeLoaderTest.motorJoint;
		}
		RubeLoaderTest.upsideSensor = RubeLoaderTest.scene.get(Fixture.class, "upsideSensor");
		if (RubeLoaderTest.upsideSensor != null) {
			RubeLoaderTest.upside = RubeLoaderTest.upsideSensor;
			if(RubeLoaderTest.upside != null){
				RubeLoaderTest.upside.setUserData("upside");
			}
		}
		RubeLoaderTest.ground = RubeLoaderTest.scene.get(Fixture.class, "ground");
		if (RubeLoaderTest.ground != null) {
			RubeLoaderTest.grou = RubeLoaderTest.ground;
			if(RubeLoaderTest.grou != null){
				// Every ground fixture is tagged, and contactBegin later turns this whole fixture
				// list into sensors.
				Array<Fixture> gArr = RubeLoaderTest.grou.getBody().getFixtureList();
				for (int i = 0; i < gArr.size; i++) {
					Fixture fix = gArr.get(i);
					fix.setUserData("ground");
				}
			}
		}
		RubeLoaderTest.boxBody = RubeLoaderTest.scene.get(Body.class, "box");
		if (RubeLoaderTest.boxBody != null) {
			RubeLoaderTest.box = RubeLoaderTest.boxBody;
			Array<Fixture> boxFixtures = RubeLoaderTest.box.getFixtureList();
			if(boxFixtures != null){
				// Only the first fixture of the box body gets the "box" tag.
				boxFixtures.get(0).setUserData("box");
			}else{
				RubeLoaderTest.tempMsg = "null";
			}
		}
		RubeLoaderTest.tyreBody = RubeLoaderTest.scene.get(Body.class, "tyre");
		if (RubeLoaderTest.tyreBody != null) {
			RubeLoaderTest.tyre = RubeLoaderTest.tyreBody;
		}
		RubeLoaderTest.carBody = RubeLoaderTest.scene.get(Body.class, "car");
		if (RubeLoaderTest.carBody != null) {
			RubeLoaderTest.car = RubeLoaderTest.carBody;
			if(RubeLoaderTest.car != null){
				// The car's position and velocity are copied once, at load time; nothing here
				// refreshes them.
				RubeLoaderTest.carX = RubeLoaderTest.car.getPosition().x;
				RubeLoaderTest.carY = RubeLoaderTest.car.getPosition().y;
				RubeLoaderTest.carSpeedX = RubeLoaderTest.car.getLinearVelocity().x;
				RubeLoaderTest.carSpeedY = RubeLoaderTest.car.getLinearVelocity().y;
			}
		}
	}
	/**
	 * egyszerCsak and time control the delayed second win message in text. only1 gates the loss of
	 * a life in contactBegin.
	 */
	public static boolean egyszer, egyszerCsak, only1 = false;
	public static long time;
	/**
	 * Box2D gives no fixed order for fixtures A and B, so each test checks both orders. Untagged
	 * fixtures have null user data, which is why equals is called only after the null checks.
	 */
	public static void contactBegin(Contact contact){
		Fixture x1 = contact.getFixtureA();
		Fixture x2 = contact.getFixtureB();
		if(x1.getUserData() != null && x2.getUserData() != null && (x1.getUserData().equals("auto") && x2.getUserData().equals("lend") && !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd || 
				x1.getUserData().equals("lend") && x2.getUserData().equals("auto") && !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd)){
			if(RubeLoaderTest.distance < 100){
			}
		}
		if(x1.getUserData() != null && x2.getUserData() != null && (x1.getUserData().equals("trex") && x2.getUserData().equals("auto") && !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd && !headDown || 
				x1.getUserData().equals("auto") && x2.getUserData().equals("trex") && !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd && !headDown)){
			// Only the gameOver assignment depends on distance < 100. The sensor switch and the
			// life loss below run for every matching contact. Both need grou to be set by
			// getElements.
			if(RubeLoaderTest.distance < 100)
				RubeLoaderTest.gameOver = true;
			// Sensor fixtures report contacts but do not collide, so after a loss, bodies fall
			// through the ground.
			Array<Fixture> gArr = RubeLoaderTest.grou.getBody().getFixtureList();
			for (int i = 0; i < gArr.size; i++) {
				Fixture fix = gArr.get(i);
				fix.setSensor(true);
			}
			if(!only1){
				// The life count is written and flushed at once, so it persists even if the level
				// is left before gameMotor saves.
				RubeLoaderTest.life--;
				RubeLoaderTest.prefs.putInteger("life", RubeLoaderTest.life);
				RubeLoaderTest.prefs.flush();
			}
		}
		if(x1.getUserData() != null && x2.getUserData() != null && (x1.getUserData().equals("head") && x2.getUserData().equals("ground") && !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd || 
				x1.getUserData().equals("ground") && x2.getUserData().equals("head") && !RubeLoaderTest.immortal && !RubeLoaderTest.gameOver && !RubeLoaderTest.gameEnd)){
			headDown = true;
		}
		// The float equality matches only fixtures whose density is exactly these literal values.
		// contactEnd decrements with the same test, so cantSee counts the pairs currently
		// touching.
		if(x1.getDensity()==0.78F && x2.getDensity()==0.77F || x1.getDensity()==0.77F && x2.getDensity()==0.78F){
			RubeLoaderTest.cantSee++;
		}
	}
	public static void contactEnd(Contact contact){
		Fixture x1 = contact.getFixtureA();
		Fixture x2 = contact.getFixtureB();
		if(x1.getDensity()==0.78F && x2.getDensity()==0.77F || x1.getDensity()==0.77F && x2.getDensity()==0.78F){
			RubeLoaderTest.cantSee--;
		}
	}
}
