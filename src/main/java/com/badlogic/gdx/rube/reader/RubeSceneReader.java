/*
 * Parses a RubeScene from a JSON file with one Json set up in the constructor, which hands
 * RubeScene decoding to a RubeSceneSerializer built on that same Json.
 */
package com.badlogic.gdx.rube.reader;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.reader.serializer.RubeSceneSerializer;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;

public class RubeSceneReader {
	private final RubeSceneSerializer sceneSerializer;
	private final Json json;

	public RubeSceneReader() {
		json = new Json();

		// Type names are off, and JSON keys with no matching field are skipped rather than failing
		// the read.
		json.setTypeName(null);
		json.setUsePrototypes(false);
		json.setIgnoreUnknownFields(true);

		sceneSerializer = new RubeSceneSerializer(json);
		json.setSerializer(RubeScene.class, sceneSerializer);
	}

	public RubeScene readScene(FileHandle file) {
		return readScene(file, false);
	}

	public RubeScene readScene(FileHandle file, boolean stripImageFile) {
		try {
			// Stays set on the shared serializer until the next read overwrites it.
			sceneSerializer.stripImageFile = stripImageFile;
			return json.fromJson(RubeScene.class, file);
		} catch (SerializationException ex) {
			throw new SerializationException("Error reading file: " + file, ex);
		}
	}
}
