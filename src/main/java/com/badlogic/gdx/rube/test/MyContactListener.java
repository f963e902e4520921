/*
 * Routes Box2D contact begin and end events to the static handlers of the current level while
 * RubeLoaderTest.MENU is false; levels 1, 3 and 4 use Level_01, level 2 uses Level_02, and any
 * other level value does nothing.
 */
package com.badlogic.gdx.rube.test;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.rube.test.levels.Level_01;
import com.badlogic.gdx.rube.test.levels.Level_02;

public class MyContactListener implements ContactListener {

    @Override
    public void beginContact(Contact contact) {
    	if (!RubeLoaderTest.MENU)
    		
			switch (RubeLoaderTest.level) {
			case 1:
				Level_01.contactBegin(contact);
				break;
			case 2:
				Level_02.contactBegin(contact);
				break;
			case 3:
				Level_01.contactBegin(contact);
				break;
			case 4:
				Level_01.contactBegin(contact);
				break;
			}

    }

    @Override
    public void endContact(Contact contact) {
    	if (!RubeLoaderTest.MENU)
    		
			switch (RubeLoaderTest.level) {
			case 1:
				Level_01.contactEnd(contact);
				break;
			case 2:
				Level_02.contactEnd(contact);
				break;
			case 3:
				Level_01.contactEnd(contact);
				break;
			case 4:
				Level_01.contactEnd(contact);
				break;
			}

    }

    /**
     * Pre- and post-solve are left empty, so collision responses are not altered here.
     */
    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {  
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
    }
}
