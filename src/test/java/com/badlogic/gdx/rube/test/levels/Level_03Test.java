package com.badlogic.gdx.rube.test.levels;

import static com.badlogic.gdx.rube.test.Game.run;
import static com.badlogic.gdx.rube.test.Game.waitFor;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.rube.test.Game;
import com.badlogic.gdx.rube.test.RubeLoaderTest;

public class Level_03Test {
	@BeforeClass
	public static void startGame() {
		Game.start();
	}

	@Before
	public void startLevel() {
		Game.restartLevel(3);
	}

	@Test
	public void yodaInThePitWins() {
		Game.moveCar(103);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RubeLoaderTest.distance > 30;
			}
		});
		run(new Runnable() {
			public void run() {
				Level_03.yoda.setTransform(111, -40, 0);
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RubeLoaderTest.gameEnd;
			}
		});
		assertFalse(RubeLoaderTest.gameOver);
	}

	@Test
	public void tyreInThePitLoses() {
		Game.moveCar(109);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return RubeLoaderTest.gameOver;
			}
		});
		assertFalse(RubeLoaderTest.gameEnd);
	}
}
