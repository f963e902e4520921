package com.badlogic.gdx.rube.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSprite;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.rube.RubeImage;

/**
 * Draws one image that sits on a body, where the body is now and turned as it is. The sprite is
 * sized in pixels and drawn at scale 1/pixelPerMeters, so it stands in world units.
 */
public class RubePolygonSprite extends PolygonSprite {
	private static float pixelPerMeters = 1;

	private final RubeImage image;

	public static void setPixelPerMeters(float pixelPerMeters) {
		RubePolygonSprite.pixelPerMeters = pixelPerMeters;
	}

	public RubePolygonSprite(RubeImage image, Texture texture) {
		super(new PolygonRegion(region(texture, image.flip), new float[] {0, 0, texture.getWidth(), 0, texture.getWidth(),
				texture.getHeight(), 0, texture.getHeight()}, new short[] {0, 1, 2, 0, 2, 3}));
		this.image = image;
		setSize(image.width * pixelPerMeters, image.height * pixelPerMeters);
		setOrigin(getWidth() / 2, getHeight() / 2);
		setScale(1 / pixelPerMeters);
		setColor(image.color.r, image.color.g, image.color.b, image.color.a * image.opacity);
	}

	private static TextureRegion region(Texture texture, boolean flip) {
		TextureRegion region = new TextureRegion(texture);
		region.flip(flip, false);
		return region;
	}

	@Override
	public void draw(PolygonSpriteBatch spriteBatch) {
		Body body = image.body;
		Vector2 center = body.getWorldPoint(image.center);
		setPosition(center.x - getOriginX(), center.y - getOriginY());
		setRotation((body.getAngle() + image.angle) * MathUtils.radiansToDegrees);
		super.draw(spriteBatch);
	}
}
