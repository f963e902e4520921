/*
 * Keeps five background bodies moving in parallax with the camera, reading and writing static
 * fields of RubeLoaderTest. getElements looks up the bodies named bg_01 to bg_05 in
 * RubeLoaderTest.scene and records their x at that moment. posiUpdate then runs on each call,
 * shifting each found body by a fraction of the camera's x movement and jumping it to the other
 * side of the view once it drifts more than four viewport widths from the camera. Bodies left null
 * are skipped.
 */
package com.badlogic.gdx.rube.test;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.Random;

public class MozgoHatter {
	
	/**
	 * False until the first posiUpdate call, which creates r and the five divisors once.
	 */
	static boolean csakEgyszer;
	/**
	 * Per-body divisors of camera movement; each is a whole number from 2 to 6.
	 */
	public static float x1;
	public static float x2;
	public static float x3;
	public static float x4;
	public static float x5;
	public static Random r;
	/**
	 * 1001 marks a saved camera x as not yet taken; posiUpdate replaces it with camXX on first
	 * sight, so the first call causes no shift.
	 */
	public static float camXXSavedX1 = 1001;
	public static float camXXSavedX2 = 1001;
	public static float camXXSavedX3 = 1001;
	public static float camXXSavedX4 = 1001;
	public static float camXXSavedX5 = 1001;

	public static void getElements() {

        // The Body field and bg_01 end up pointing at the same body; bg_01x keeps its x as of this
        // lookup.
        RubeLoaderTest.bg_01Body = RubeLoaderTest.scene.get(Body.class, "bg_01");
        // A body missing from the scene leaves its field and saved x unchanged.
        if (RubeLoaderTest.bg_01Body != null) {
            RubeLoaderTest.bg_01 = RubeLoaderTest.bg_01Body;
            if (RubeLoaderTest.bg_01 != null) 
            	RubeLoaderTest.bg_01x = RubeLoaderTest.bg_01.getPosition().x;
        }
        RubeLoaderTest.bg_02Body = RubeLoaderTest.scene.get(Body.class, "bg_02");
        if (RubeLoaderTest.bg_02Body != null) {
            RubeLoaderTest.bg_02 = RubeLoaderTest.bg_02Body;
            if (RubeLoaderTest.bg_02 != null) 
            	RubeLoaderTest.bg_02x = RubeLoaderTest.bg_02.getPosition().x;
        }
        RubeLoaderTest.bg_03Body = RubeLoaderTest.scene.get(Body.class, "bg_03");
        if (RubeLoaderTest.bg_03Body != null) {
            RubeLoaderTest.bg_03 = RubeLoaderTest.bg_03Body;
            if (RubeLoaderTest.bg_03 != null) 
            	RubeLoaderTest.bg_03x = RubeLoaderTest.bg_03.getPosition().x;
        }
        RubeLoaderTest.bg_04Body = RubeLoaderTest.scene.get(Body.class, "bg_04");
        if (RubeLoaderTest.bg_04Body != null) {
            RubeLoaderTest.bg_04 = RubeLoaderTest.bg_04Body;
            if (RubeLoaderTest.bg_04 != null) 
            	RubeLoaderTest.bg_04x = RubeLoaderTest.bg_04.getPosition().x;
        }
        RubeLoaderTest.bg_05Body = RubeLoaderTest.scene.get(Body.class, "bg_05");
        if (RubeLoaderTest.bg_05Body != null) {
            RubeLoaderTest.bg_05 = RubeLoaderTest.bg_05Body;
            if (RubeLoaderTest.bg_05 != null) 
            	RubeLoaderTest.bg_05x = RubeLoaderTest.bg_05.getPosition().x;
        }
	}
	
	/**
	 * Meant to be called repeatedly; reads RubeLoaderTest.camXX and cameraViewportWidth on each
	 * call.
	 */
	public static void posiUpdate() {
		
		if (csakEgyszer == false) {
			r = new Random();
			// nextInt(50) gives 0..49 and integer division by 10 gives 0..4, so x1 is 2..6; for
			// example 37 gives 3 and x1 = 5.
			x1 = 2 + r.nextInt(50) / 10;		
			x2 = 2 + r.nextInt(50) / 10;		
			x3 = 2 + r.nextInt(50) / 10;		
			x4 = 2 + r.nextInt(50) / 10;		
			x5 = 2 + r.nextInt(50) / 10;		
			csakEgyszer = true;
		}
		
		if (camXXSavedX1 == 1001)
			camXXSavedX1 = RubeLoaderTest.camXX;
		if (camXXSavedX2 == 1001)
			camXXSavedX2 = RubeLoaderTest.camXX;
		if (camXXSavedX3 == 1001)
			camXXSavedX3 = RubeLoaderTest.camXX;
		if (camXXSavedX4 == 1001)
			camXXSavedX4 = RubeLoaderTest.camXX;
		if (camXXSavedX5 == 1001)
			camXXSavedX5 = RubeLoaderTest.camXX;

		int rr;
		float yy;

		if (RubeLoaderTest.bg_01 != null) {
			
			// rr, 30..59, is drawn for every found body on each call, whether or not a wrap uses
			// it.
			rr = 30 + r.nextInt(30);
			yy = RubeLoaderTest.bg_01.getPosition().y;
			
			// With camXX = 100 and a viewport width of 20, a body left of 20 jumps to 100 + 10 +
			// rr, e.g. 155 for rr = 45; one right of 180 goes to 100 - 20 - rr, e.g. 35. Wraps
			// keep y and set the angle to 0.
			if (RubeLoaderTest.bg_01.getPosition().x < RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_01.setTransform(RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth/2+rr, yy, 0);
			}
			else if(RubeLoaderTest.bg_01.getPosition().x > RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_01.setTransform(RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth-rr, yy, 0);				
			}
			else if (RubeLoaderTest.camXX != camXXSavedX1) {
				RubeLoaderTest.bg_01.setTransform(RubeLoaderTest.bg_01.getPosition().x+((RubeLoaderTest.camXX-camXXSavedX1)/x1), RubeLoaderTest.bg_01.getPosition().y, 0);		
				camXXSavedX1 += (RubeLoaderTest.camXX-camXXSavedX1);
			}
		} 

		// bg_02 to bg_05 repeat the same steps, each with its own divisor and saved camera x.
		if (RubeLoaderTest.bg_02 != null) {		
			rr = 30 + r.nextInt(30);
			yy = RubeLoaderTest.bg_02.getPosition().y;
			
			if (RubeLoaderTest.bg_02.getPosition().x < RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_02.setTransform(RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth/2+rr, yy, 0);
			}
			else if(RubeLoaderTest.bg_02.getPosition().x > RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_02.setTransform(RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth-rr, yy, 0);				
			}			
			else if (RubeLoaderTest.camXX != camXXSavedX2) {
				RubeLoaderTest.bg_02.setTransform(RubeLoaderTest.bg_02.getPosition().x+((RubeLoaderTest.camXX-camXXSavedX2)/x2), RubeLoaderTest.bg_02.getPosition().y, 0);
				camXXSavedX2 += (RubeLoaderTest.camXX-camXXSavedX2);
			}
		} 

		if (RubeLoaderTest.bg_03 != null) {		
			rr = 30 + r.nextInt(30);
			yy = RubeLoaderTest.bg_03.getPosition().y;
			
			if (RubeLoaderTest.bg_03.getPosition().x < RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_03.setTransform(RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth/2+rr, yy, 0);
			}
			else if(RubeLoaderTest.bg_03.getPosition().x > RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_03.setTransform(RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth-rr, yy, 0);				
			}
			else if (RubeLoaderTest.camXX != camXXSavedX3) {
				RubeLoaderTest.bg_03.setTransform(RubeLoaderTest.bg_03.getPosition().x+((RubeLoaderTest.camXX-camXXSavedX3)/x3), RubeLoaderTest.bg_03.getPosition().y, 0);			
				camXXSavedX3 += (RubeLoaderTest.camXX-camXXSavedX3);
			}
		} 

		if (RubeLoaderTest.bg_04 != null) {
			rr = 30 + r.nextInt(30);
			yy = RubeLoaderTest.bg_04.getPosition().y;
			
			if (RubeLoaderTest.bg_04.getPosition().x < RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_04.setTransform(RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth/2+rr, yy, 0);
			}
			else if(RubeLoaderTest.bg_04.getPosition().x > RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_04.setTransform(RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth-rr, yy, 0);				
			}
			else if (RubeLoaderTest.camXX != camXXSavedX4) {
				RubeLoaderTest.bg_04.setTransform(RubeLoaderTest.bg_04.getPosition().x+((RubeLoaderTest.camXX-camXXSavedX4)/x4), RubeLoaderTest.bg_04.getPosition().y, 0);				
				camXXSavedX4 += (RubeLoaderTest.camXX-camXXSavedX4);
			}
		}

		if (RubeLoaderTest.bg_05 != null) {
			rr = 30 + r.nextInt(30);
			yy = RubeLoaderTest.bg_05.getPosition().y;
			
			if (RubeLoaderTest.bg_05.getPosition().x < RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_05.setTransform(RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth/2+rr, yy, 0);
			}
			else if(RubeLoaderTest.bg_05.getPosition().x > RubeLoaderTest.camXX+RubeLoaderTest.cameraViewportWidth*(4)) {
				RubeLoaderTest.bg_05.setTransform(RubeLoaderTest.camXX-RubeLoaderTest.cameraViewportWidth-rr, yy, 0);				
			}
			else if (RubeLoaderTest.camXX != camXXSavedX5) {
				RubeLoaderTest.bg_05.setTransform(RubeLoaderTest.bg_05.getPosition().x+((RubeLoaderTest.camXX-camXXSavedX5)/x5), RubeLoaderTest.bg_05.getPosition().y, 0);				
				camXXSavedX5 += (RubeLoaderTest.camXX-camXXSavedX5);
			}
		}
	}
}
