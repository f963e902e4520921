/*
 * Loads a scene asset in two steps for the AssetManager: getDependencies reads the whole scene
 * file, rewrites each image's file to a path beside the scene and asks for that texture, and
 * loadSync later hands out the scene read then. The scene waits in a field between the two calls,
 * so getDependencies must run first for the same file.
 */
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.reader.RubeSceneReader;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a scene file with RubeSceneReader. Each image's texture is a dependency, found at the
 * image's file resolved against the scene file's folder; the image's file then holds that path.
 */
public class RubeSceneLoader extends AsynchronousAssetLoader<RubeScene, RubeSceneLoader.RubeSceneParameters> {
	private final RubeSceneReader reader = new RubeSceneReader();
	private RubeScene scene;

	public RubeSceneLoader(FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, RubeSceneParameters parameter) {
		// A null parameter reads as no stripping.
		scene = reader.readScene(file, parameter != null && parameter.stripImageFile);
		Array<AssetDescriptor> dependencies = new Array<AssetDescriptor>();
		for (RubeImage image : scene.getImages()) {
			// For scene rube/scene.json and image file images/tile.png this gives
			// rube/images/tile.png, the path SpriteRenderer later asks the AssetManager for.
			image.file = file.parent().child(image.file).path();
			dependencies.add(new AssetDescriptor<Texture>(image.file, Texture.class));
		}
		return dependencies;
	}

	/**
	 * The file was already read in getDependencies, so nothing is left to do here.
	 */
	@Override
	public void loadAsync(AssetManager manager, String fileName, FileHandle file, RubeSceneParameters parameter) {
	}

	@Override
	public RubeScene loadSync(AssetManager manager, String fileName, FileHandle file, RubeSceneParameters parameter) {
		RubeScene loaded = scene;
		// Clearing the field drops the loader's reference once the scene is handed over.
		scene = null;
		return loaded;
	}

	static public class RubeSceneParameters extends AssetLoaderParameters<RubeScene> {
		public boolean stripImageFile;
	}
}
