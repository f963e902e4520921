/*
 * Turns a scene's images into sprites once in initFromScene, sorted by render order, then draws
 * them through render. Unbound images get fixed Sprites placed from their stored center and angle.
 * Images on a body get RubePolygonSprites that read the body's position as they draw. Each render
 * method draws one of the two lists, and order holds within each list.
 */
package com.badlogic.gdx.rube.test;

import java.util.Comparator;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.graphics.g2d.RubePolygonSprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Draws a scene's images in their render order: those with no body as sprites, those on a body as
 * polygon sprites that follow it. The textures belong to the AssetManager.
 */
public class SpriteRenderer implements Disposable {
	private final Array<Sprite> sprites = new Array<Sprite>();
	private final Array<RubePolygonSprite> polygonSprites = new Array<RubePolygonSprite>();

	public void initFromScene(RubeScene scene, AssetManager assetManager) {
		// Clears the sprites of an earlier scene so they are not drawn along with the new ones.
		dispose();
		// Sorting a copy leaves the scene's own image list in reading order.
		Array<RubeImage> images = new Array<RubeImage>(scene.getImages());
		images.sort(new Comparator<RubeImage>() {
			@Override
			public int compare(RubeImage a, RubeImage b) {
				return a.renderOrder - b.renderOrder;
			}
		});
		for (RubeImage image : images) {
			// The loader queued each image's texture under this same path.
			Texture texture = assetManager.get(image.file, Texture.class);
			if (image.body != null) {
				polygonSprites.add(new RubePolygonSprite(image, texture));
				continue;
			}
			Sprite sprite = new Sprite(texture);
			// Bounds start half a size from the center: center (3, 1) and size 2 by 2 put the
			// corner at (2, 0).
			sprite.setBounds(image.center.x - image.width / 2, image.center.y - image.height / 2, image.width, image.height);
			// The origin at the middle makes the rotation turn about the image center; angles are
			// stored in radians.
			sprite.setOrigin(image.width / 2, image.height / 2);
			sprite.setRotation(image.angle * MathUtils.radiansToDegrees);
			sprite.flip(image.flip, false);
			sprite.setColor(image.color.r, image.color.g, image.color.b, image.color.a * image.opacity);
			sprites.add(sprite);
		}
	}

	public void render(SpriteBatch batch) {
		for (Sprite sprite : sprites) {
			sprite.draw(batch);
		}
	}

	public void render(PolygonSpriteBatch batch) {
		for (RubePolygonSprite sprite : polygonSprites) {
			sprite.draw(batch);
		}
	}

	@Override
	public void dispose() {
		sprites.clear();
		polygonSprites.clear();
	}
}
