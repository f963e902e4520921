/*
 * Sets up and drives a level-select screen inside a physics scene. getElements finds named bodies
 * and restores the frame and eight life bodies to positions saved in prefs. It also removes part
 * of the background and parks lives beyond the current count at x = -100. keretMover needs lifes
 * and start from getElements. On each call it counts the lives inside the start fixture, limits
 * the frame to the stops of unlocked levels and snaps it to neighbouring stops. It also sets
 * RubeLoaderTest.level from the frame's x and moves missing lives to the frame while it stands
 * still.
 */
package com.badlogic.gdx.rube.test.levels;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.rube.test.RubeLoaderTest;
import com.badlogic.gdx.utils.Array;

public class Menu {
	public static int shownLifes = 0;
	public static int addLife;
	/**
	 * Index of the stop the frame currently sits at. keretMover moves it up or down one step at a
	 * time.
	 */
	public static int actualPosi = 0;
	public static boolean canAddLife;
	public static Fixture startFix, start;
	public static Fixture storeFix;
	public static Body bg, keret, life_01, life_02, life_03, life_04, life_05, life_06, life_07, life_08, posi_01, posi_02, posi_03, posi_04, posi_05;
	public static Body bgBody, keretBody, life_01Body, life_02Body, life_03Body, life_04Body, life_05Body, life_06Body, life_07Body, life_08Body, posi_01Body, posi_02Body, posi_03Body, posi_04Body, posi_05Body;
	public static Body[] lifes;
	public static float camOriginalPosi;
	/**
	 * Rebuilt on each keretMover call from the x positions of posi_01 to posi_04.
	 */
	public static float[] stops;

	public static void getElements(){
		storeFix = RubeLoaderTest.scene.get(Fixture.class, "store");
		bgBody = RubeLoaderTest.scene.get(Body.class, "background");
		if (bgBody != null) {
			bg = bgBody;
			if(bg != null){
				Array<Fixture> arr = bg.getFixtureList();
				// Going from the end means a destroyed fixture's removal from the list does not
				// shift entries that have not been visited yet.
				for (int i = arr.size - 1; i >= 0; i--) {
					Fixture fix = arr.get(i);
					// Any background fixture containing the world point (0, -0.2) is destroyed.
					if(fix.testPoint(0,-0.2F)){
						fix.getBody().destroyFixture(fix);
					}
				}
			}
		}
		keretBody = RubeLoaderTest.scene.get(Body.class, "frame");
		if (keretBody != null) {
			keret = keretBody;
			if(keret != null){
				// Without a saved value, the frame starts at 0.223139, the same x keretMover
				// resets it to.
				float keretX = RubeLoaderTest.prefs.getFloat("keretx", 0.223139F);
				keret.setTransform(keretX,keret.getPosition().y,0);
				// The saved horizontal velocity is restored, so a frame that was moving keeps
				// moving after reload.
				keret.setLinearVelocity(RubeLoaderTest.prefs.getFloat("keretvel",0),0);
			}
		}	
		life_01Body = RubeLoaderTest.scene.get(Body.class, "life_01");
		if (life_01Body != null) {
			life_01 = life_01Body;
			if(life_01 != null){
				float x = RubeLoaderTest.prefs.getFloat("l1x", 0);
				float y = RubeLoaderTest.prefs.getFloat("l1y", 0);
				life_01.setTransform(x, y, 0);
			}
		}
		life_02Body = RubeLoaderTest.scene.get(Body.class, "life_02");
		if (life_02Body != null) {
			life_02 = life_02Body;
			if(life_02 != null){
				float x = RubeLoaderTest.prefs.getFloat("l2x", 0);
				float y = RubeLoaderTest.prefs.getFloat("l2y", 0);
				life_02.setTransform(x, y, 0);
			}
		}
		life_03Body = RubeLoaderTest.scene.get(Body.class, "life_03");
		if (life_03Body != null) {
			life_03 = life_03Body;
			if(life_03 != null){
				float x = RubeLoaderTest.prefs.getFloat("l3x", 0);
				float y = RubeLoaderTest.prefs.getFloat("l3y", 0);
				life_03.setTransform(x, y, 0);
			}
		}
		life_04Body = RubeLoaderTest.scene.get(Body.class, "life_04");
		if (life_04Body != null) {
			life_04 = life_04Body;
			if(life_04 != null){
				float x = RubeLoaderTest.prefs.getFloat("l4x", 0);
				float y = RubeLoaderTest.prefs.getFloat("l4y", 0);
				life_04.setTransform(x, y, 0);
			}
		}
		life_05Body = RubeLoaderTest.scene.get(Body.class, "life_05");
		if (life_05Body != null) {
			life_05 = life_05Body;
			if(life_05 != null){
				float x = RubeLoaderTest.prefs.getFloat("l5x", 0);
				float y = RubeLoaderTest.prefs.getFloat("l5y", 0);
				life_05.setTransform(x, y, 0);
			}
		}
		life_06Body = RubeLoaderTest.scene.get(Body.class, "life_06");
		if (life_06Body != null) {
			life_06 = life_06Body;
			if(life_06 != null){
				float x = RubeLoaderTest.prefs.getFloat("l6x", 0);
				float y = RubeLoaderTest.prefs.getFloat("l6y", 0);
				life_06.setTransform(x, y, 0);
			}
		}
		life_07Body = RubeLoaderTest.scene.get(Body.class, "life_07");
		if (life_07Body != null) {
			life_07 = life_07Body;
			if(life_07 != null){
				float x = RubeLoaderTest.prefs.getFloat("l7x", 0);
				float y = RubeLoaderTest.prefs.getFloat("l7y", 0);
				life_07.setTransform(x, y, 0);
			}
		}
		life_08Body = RubeLoaderTest.scene.get(Body.class, "life_08");
		if (life_08Body != null) {
			life_08 = life_08Body;
			if(life_08 != null){
				float x = RubeLoaderTest.prefs.getFloat("l8x", 0); 
				float y = RubeLoaderTest.prefs.getFloat("l8y", 0);
				life_08.setTransform(x, y, 0);
			}
		}
		posi_01Body = RubeLoaderTest.scene.get(Body.class, "posi_01");
		if (posi_01Body != null) {
			posi_01 = posi_01Body;
		}
		posi_02Body = RubeLoaderTest.scene.get(Body.class, "posi_02");
		if (posi_02Body != null) {
			posi_02 = posi_02Body;
		}
		posi_03Body = RubeLoaderTest.scene.get(Body.class, "posi_03");
		if (posi_03Body != null) {
			posi_03 = posi_03Body;
		}
		posi_04Body = RubeLoaderTest.scene.get(Body.class, "posi_04");
		if (posi_04Body != null) {
			posi_04 = posi_04Body;
		}
		startFix = RubeLoaderTest.scene.get(Fixture.class, "start");
		if (startFix != null) {
			start = startFix;
		}
		lifes = new Body[8];
		lifes[0] = life_01;
		lifes[1] = life_02;
		lifes[2] = life_03;
		lifes[3] = life_04;
		lifes[4] = life_05;
		lifes[5] = life_06;
		lifes[6] = life_07;
		lifes[7] = life_08;
		// Lives from index life onward are parked off screen. With life = 5, indices 5, 6 and 7
		// are moved to x = -100.
		if(RubeLoaderTest.life < lifes.length){
			for (int i = RubeLoaderTest.life; i < lifes.length; i++) {
				lifes[i].setTransform(-100, 0, 0);
			}
		}
		
	}
	public static void keretMover(){
		// posi_05 is not read; start and lifes must already be set by getElements.
		if (keret == null || posi_01 == null || posi_02 == null || posi_03 == null || posi_04 == null) {
			return;
		}else{
			shownLifes = 0;
			for (int i = 0; i < lifes.length; i++) { // check lifes that are ready to enter frame
				// Counts the life bodies whose centre lies inside the start fixture.
				if(start.testPoint(lifes[i].getPosition())){
					shownLifes++;
				}
			}
			stops = new float[4];
			stops[0] = posi_01.getPosition().x;
			stops[1] = posi_02.getPosition().x;
			stops[2] = posi_03.getPosition().x;
			stops[3] = posi_04.getPosition().x;
			// The rightmost reachable stop follows the unlocked levels, capped at index 3. With 2
			// unlocked levels, max is 1; with 7, it is 3.
			int max = RubeLoaderTest.unlockedLevels-1;
			if(max > stops.length-1){
				max = stops.length-1;
			}
			// Bounds are checked before snapping. Past the last unlocked stop, or below x = 0, the
			// frame is stopped and repositioned.
			if(keret.getPosition().x > stops[max]){
				keret.setLinearVelocity(0, 0);
				keret.setTransform(stops[max], keret.getPosition().y, 0);
			}else if(keret.getPosition().x < 0){
				keret.setLinearVelocity(0, 0);
				keret.setTransform(0.223139F, keret.getPosition().y, 0);
			}else if(keret.getPosition().x > stops[actualPosi+1]+0.1){
				keret.setLinearVelocity(0, 0);
				keret.setTransform(stops[actualPosi+1], keret.getPosition().y, 0);
				if(actualPosi < max){
					actualPosi++;
				}
			}else if(keret.getPosition().x < stops[actualPosi]-0.2F){
				keret.setLinearVelocity(0, 0);
				keret.setTransform(stops[actualPosi], keret.getPosition().y, 0);
				if(actualPosi > 0){
					actualPosi--;
				}
			}
			// Levels are chosen by the midpoints between stops. With stops 0, 2, 4 and 6, the
			// midpoints are 1, 3 and 5, so x = 2.5 selects level 2. An x exactly on a midpoint
			// leaves level unchanged.
			float fele_01 = stops[0] + (stops[1]-stops[0])/2;
			float fele_02 = stops[1] + (stops[2]-stops[1])/2;
			float fele_03 = stops[2] + (stops[3]-stops[2])/2;
			if(keret.getPosition().x < fele_01){
				RubeLoaderTest.level = 1;
			}
			if(keret.getPosition().x > fele_01 && keret.getPosition().x < fele_02){
				RubeLoaderTest.level = 2;
			}
			if(keret.getPosition().x > fele_02 && keret.getPosition().x < fele_03){
				RubeLoaderTest.level = 3;
			}
			if(keret.getPosition().x > fele_03 && keret.getPosition().x < stops[3]){
				RubeLoaderTest.level = 4;
			}
			// The velocity must be exactly zero; any drift at all counts as moving.
			if(keret.getLinearVelocity().x == 0F){ // lives are only added while the frame stands still
				canAddLife = true;
			}else{
				canAddLife = false;
			}
			// Missing lives are placed only while the frame is still: each pass places one of
			// lifes[shownLifes] to lifes[life-1] at the frame.
			if(canAddLife && RubeLoaderTest.life > shownLifes){
				// With life = 5 and shownLifes = 2, difi runs 3, 2, 1, so lifes[4], lifes[3] and
				// lifes[2] are placed at the frame and stopped.
				for (int difi = (RubeLoaderTest.life-shownLifes); difi > 0; difi--) {
					lifes[shownLifes+difi-1].setTransform(keret.getPosition().x, keret.getPosition().y, 0);
					lifes[shownLifes+difi-1].setLinearVelocity(0, 0);
				}
				addLife = 0;
			}
		}
	}
	public static void stay(float x){
		// Pans the camera horizontally by x/160 world units, so x = 320 moves it by 2.
		RubeLoaderTest.camera.translate(x/160F, 0);
	}
}
