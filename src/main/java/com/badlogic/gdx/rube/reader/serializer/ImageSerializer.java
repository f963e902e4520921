/*
 * Builds one RubeImage per entry, resolves its body through the body array read earlier, and adds
 * it to the scene's image list and name table.
 */
package com.badlogic.gdx.rube.reader.serializer;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.reader.serializer.utils.RubeVertexArray;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Reads an image: its size from its four corners, its tint from colorTint (0-255), and its body
 * from the body index (-1 for none).
 */
class ImageSerializer extends RubeSerializer<RubeImage> {
	/**
	 * Set by RubeSceneSerializer before images are read; an image's body value indexes into it.
	 */
	Array<Body> bodies;
	boolean stripImageFile;

	@Override
	public RubeImage read(Json json, JsonValue jsonData, Class type) {
		RubeImage image = new RubeImage();
		image.name = jsonData.getString("name", "");
		image.file = jsonData.getString("file", "");
		if (stripImageFile) {
			// Keeps what follows the last slash: images/tile.png becomes tile.png, and a name with
			// no slash stays whole because lastIndexOf gives -1.
			image.file = image.file.substring(image.file.lastIndexOf('/') + 1);
		}
		int body = jsonData.getInt("body", -1);
		if (body >= 0) {
			image.body = bodies.get(body);
		}
		image.center.set(vector(jsonData, "center"));
		image.angle = jsonData.getFloat("angle", 0);
		image.scale = jsonData.getFloat("scale", 0);
		image.flip = jsonData.getBoolean("flip", false);
		image.filter = jsonData.getInt("filter", 0);
		image.opacity = jsonData.getFloat("opacity", 0);
		image.renderOrder = jsonData.getInt("renderOrder", 0);

		// Corners run bottom left, bottom right, top right, top left.
		Vector2[] corners = json.readValue("corners", RubeVertexArray.class, jsonData).toVector2();
		// Corners (-1,-1), (1,-1), (1,1), (-1,1) give width 2 and height 2.
		image.width = corners[0].dst(corners[1]);
		image.height = corners[1].dst(corners[2]);

		// With no colorTint the zero array makes the color fully transparent black; 255, 0, 51,
		// 255 becomes 1, 0, 0.2, 1.
		float[] tint = jsonData.has("colorTint") ? jsonData.get("colorTint").asFloatArray() : new float[4];
		image.color.set(tint[0] / 255, tint[1] / 255, tint[2] / 255, tint[3] / 255);

		scene.addImage(image);
		return image;
	}
}
