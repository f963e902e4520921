/*
 * Loads a scene through an AssetManager with RubeSceneLoader and checks that an image's path was
 * resolved beside the scene file and its texture loaded. It then draws the scene and reads back
 * pixels to check that the image on the ball is drawn at the ball and moves with it.
 */
package com.badlogic.gdx.assets.loaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import org.junit.Test;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.graphics.g2d.RubePolygonSprite;
import com.badlogic.gdx.rube.test.Game;
import com.badlogic.gdx.rube.test.SpriteRenderer;

public class RubeSceneLoaderTest {
	@Test
	public void loadsTheSceneWithItsTexturesAndDrawsItsImagesWhereTheyAre() {
		Game.open(new ApplicationAdapter() {
		});
		Game.run(new Runnable() {
			public void run() {
				AssetManager assetManager = new AssetManager();
				assetManager.setLoader(RubeScene.class, new RubeSceneLoader(new InternalFileHandleResolver()));
				assetManager.load("rube/scene.json", RubeScene.class);
				assetManager.finishLoading();
				RubeScene scene = assetManager.get("rube/scene.json", RubeScene.class);
				RubeImage onBody = scene.get(RubeImage.class, "onBody");
				// The file says images/tile.png, and the loader resolved it against the rube
				// folder.
				assertEquals("rube/images/tile.png", onBody.file);
				assertTrue(assetManager.isLoaded(onBody.file, Texture.class));

				// Must be set before initFromScene, because RubePolygonSprite reads it when it is
				// built.
				RubePolygonSprite.setPixelPerMeters(64);
				SpriteRenderer renderer = new SpriteRenderer();
				renderer.initFromScene(scene, assetManager);
				OrthographicCamera camera = new OrthographicCamera(20, 11.25f);
				camera.update();
				Body ball = onBody.body;
				// getWorldPoint returns a vector the body reuses, so it is copied before the later
				// call at the moved position.
				Vector2 center = new Vector2(ball.getWorldPoint(onBody.center));
				// The first pixel check expects the tint times half opacity: 255 × 0.5 rounds to
				// 128, and 0.2 × 255 × 0.5 = 25.5 comes to about 26.
				draw(renderer, camera);
				// red tint at half opacity over black
				assertColor(128, 0, 26, pixel(camera, center.x, center.y));
				assertColor(0, 255, 0, pixel(camera, 4, 4));
				// Only the body moves; the same renderer picks up the new place because
				// RubePolygonSprite reads the body on every draw.
				ball.setTransform(-5, -2, ball.getAngle());
				draw(renderer, camera);
				assertColor(0, 0, 0, pixel(camera, center.x, center.y));
				Vector2 moved = ball.getWorldPoint(onBody.center);
				assertColor(128, 0, 26, pixel(camera, moved.x, moved.y));
			}
		});
	}

	/**
	 * Clears to black, then draws the body-free sprites and, over them, the sprites on bodies.
	 */
	private static void draw(SpriteRenderer renderer, OrthographicCamera camera) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		SpriteBatch batch = new SpriteBatch();
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		renderer.render(batch);
		batch.end();
		PolygonSpriteBatch polygonBatch = new PolygonSpriteBatch();
		polygonBatch.setProjectionMatrix(camera.combined);
		polygonBatch.begin();
		renderer.render(polygonBatch);
		polygonBatch.end();
	}

	/**
	 * Each channel may be off by 3, which covers the rounding of values such as 25.5.
	 */
	private static void assertColor(int r, int g, int b, int[] pixel) {
		assertEquals(r, pixel[0], 3);
		assertEquals(g, pixel[1], 3);
		assertEquals(b, pixel[2], 3);
	}

	private static int[] pixel(OrthographicCamera camera, float x, float y) {
		Vector3 at = camera.project(new Vector3(x, y, 0));
		ByteBuffer rgba = ByteBuffer.allocateDirect(4);
		// project turns world units into window pixels; the & 0xff makes the signed bytes read 0
		// to 255, so byte -128 gives 128.
		Gdx.gl.glReadPixels((int) at.x, (int) at.y, 1, 1, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, rgba);
		return new int[] {rgba.get(0) & 0xff, rgba.get(1) & 0xff, rgba.get(2) & 0xff};
	}
}
