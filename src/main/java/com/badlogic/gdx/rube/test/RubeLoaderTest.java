/*
 * Runs a libGDX game built from RUBE scenes: a menu scene and three levels are loaded through two
 * AssetManagers, Box2D physics is stepped, and sprites, polygon sprites and text are drawn each
 * frame. create() resets shared static state, reads saved progress from Preferences and queues
 * scene files. render() then polls the managers until both finish, and chooseLevel() and
 * getAllElements() bind the loaded scene before the game loop or Menu() runs. Input handlers only
 * set flags such as MENU, restart, pushed, left and right, which the next frame acts on; restart()
 * frees the graphics objects and calls create() again. Lives regenerate over time in
 * lifeTimeCalc() and are kept in Preferences.
 */
package com.badlogic.gdx.rube.test;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.RubeSceneLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.rube.RubeImage;
import com.badlogic.gdx.rube.RubeScene;
import com.badlogic.gdx.rube.graphics.g2d.RubePolygonSprite;
import com.badlogic.gdx.rube.test.levels.Level_01;
import com.badlogic.gdx.rube.test.levels.Level_02;
import com.badlogic.gdx.rube.test.levels.Level_03;
import com.badlogic.gdx.rube.test.levels.Menu;

/**
 * Serves as both the application listener and its own input processor; create() registers it with
 * Gdx.input. Most fields are public and static so other classes can reach them, and this class
 * reads and writes static fields of Menu and the level classes directly.
 */
public class RubeLoaderTest implements ApplicationListener, InputProcessor {

	public SpriteBatch batch;
	public Box2DDebugRenderer renderer ;

	/**
	 * Cheat counter. keyUp raises it, and keyDown acts at 10 (immortal) and 15 (upward force on
	 * carBody); textek shows a label at each threshold. create() resets it to 0.
	 */
	int debug = 1 ;

	private final Vector3 mCamPos = new Vector3();
	private final Vector3 mCurrentPos = new Vector3();


	public static BitmapFont font;

	public static SpriteRenderer render;

	public static RubeScene scene;
	public PolygonSpriteBatch polygonBatch;
	public boolean useAssetManager;
	public static Body tyreBody;
	public static Body carBody;
	public static Body boxBody;



	public static Fixture grou;
	public static Body tyre;
	public static Body car;
	public static World world ;

	float  w,h;
	/**
	 * Viewport size times zoom, recomputed every frame in render() before cameraPosiUpdate reads
	 * it.
	 */
	public static  float  effCamWidth= 0,effCamHeight=0;
	public static Body box;
	public static boolean tyreVisible;
	public static float carX;
	public static float carY;
	public static float cameraViewportWidth;
	public static float tyreX;
	float camX,camY;
	public static float tyreY;
	public static float speedX,speedY;
	public static float carSpeedX,carSpeedY;
	public static RubeImage brake;
	public static Vector3 touchPoint;
	public static boolean pushed;
	public static float cameraViewportHeight;
	public static OrthographicCamera camera;
	public static Fixture  ground, upsideSensor , upside;
	public static Preferences prefs;
	public static WheelJoint wheel ;
	public static Vector3 t;
	public static boolean gameOver,gameEnd,zoomIn,zoomOut,restart, immortal;
	public static  Joint  motorJoint;
	public static boolean left, right;
	public static int distance;
	public static int createCounter;
	/**
	 * An instance field, so it keeps its count across restart(). It counts frames spent in game
	 * over with no touch held; gameMotor returns to the menu only after more than 30 such frames.
	 */
	int vegeVanEngeddEl;
	public static MozgoHatter mh;
	/**
	 * Seconds left until the next life, computed in lifeTimeCalc and clamped at 0; Menu() prints
	 * it.
	 */
	public static int waitLifeTime = 0;
	/**
	 * Length in seconds of one life-regeneration period in lifeTimeCalc.
	 */
	public static int ennyitVarj=60;
	public static long  elapsedLifeTime;
	public static int life = 5;
	public static int touchedX;
	public static int touchedY;
	public static int menuChosen=0;
	public static int unlockedLevels = 1;
	/**
	 * startTime and actualTime are in milliseconds. totalTime, bestTime and lifeTime are in
	 * seconds, and lifeTime is measured from the epoch.
	 */
	public static  long startTime,actualTime,totalTime,bestTime,lifeTime;
	public static BitmapFont textFont;
	public static int menuX = 0;
	public static int menuY = 0;
	/**
	 * True while the menu scene is shown. touchUp clears it when a level is started; BACK, the
	 * MENU key and gameMotor set it again together with restart.
	 */
	public static boolean MENU = true;
	public static Fixture menuPlayFix,menuLeftFix,menuRightFix,menuFacebookFix,menuSettingsFix;
	public static  Fixture menuPlay, menuLeft, menuRight, menuFacebook, menuSettings;
	public static int level = 1;
	public static int lastLoadedLevel = 0;
	/**
	 * Guards the one-time creation of both asset managers in create(); only dispose() clears it.
	 */
	public static boolean firstMenuLoad;
	public static Body bg_01Body,bg_02,bg_02Body,bg_03,bg_03Body;
	public static Body bg_04,bg_04Body,bg_05,bg_05Body,bg_01;
	public static boolean loaded;
	/**
	 * Holds the menu scene and the font. It is created once and not rebuilt on restart, so
	 * textFont taken from it stays valid.
	 */
	private AssetManager assetManagerMenu;
	private AssetManager assetManager;
	FreetypeFontLoader.FreeTypeFontLoaderParameter fontParams;
	public static int loadedCounter;
	/**
	 * True when the camera's left edge is more than 5 units right of the background's left edge.
	 * It gates leftward camera following and the shrinking of zoom.
	 */
	public static boolean nincsHatterBalVege = true;
	public static String tempMsg = "";
	public static float bg_01x,bg_02x,bg_03x,bg_04x,bg_05x,camXX,camYY;
	public static boolean createFinished = false;
	public static boolean csakEgyszer=true;
	public static SpriteBatch textBatch;
	public OrthographicCamera textCamera;
	public static int cantSee = 0;
	public static  String menuMsg="0";


	/**
	 * Stores whether scenes come through AssetManager; render() polls the managers only when this
	 * is true.
	 */
	public RubeLoaderTest (boolean useAssetManager,String sceneToLoad) {
		this.useAssetManager = useAssetManager;
	}

	@Override
	public void create () {

		gameOver = false;
		gameEnd = false;
		zoomIn = false;
		zoomOut = false;

		font = new BitmapFont();
		loaded = false;
		mh = new MozgoHatter();
		Level_02.headDown= false;
		loadedCounter = 0;
		tempMsg = "";

		w = Gdx.graphics.getWidth();
		h = Gdx.graphics.getHeight();

		prefs = Gdx.app.getPreferences("gamePrefs");
		// The key uses the level held before the next line reloads it. At first start that is 1;
		// after a restart it is the level touchUp just saved.
		bestTime = prefs.getLong("bestTime"+ level, 0);
		level = prefs.getInteger("level", 1);
		life = prefs.getInteger("life", 5);
		// Defaults to the current time in seconds, so a first run starts with no regeneration
		// pending.
		lifeTime = prefs.getLong("lifeTime", System.currentTimeMillis()/1000);
		unlockedLevels = prefs.getInteger("unlockedlevels", 1);

		// Makes BACK reach keyDown instead of leaving the app. keyDown releases it while the menu
		// is shown.
		Gdx.input.setCatchBackKey(true);

		debug = 0;
		distance = 0;
		gameOver = false;
		gameEnd =  false;
		immortal = false;
		cantSee = 0;

		startTime = System.currentTimeMillis();
		createCounter=0;

		Gdx.input.setInputProcessor(this);


		// The world view is 20 units wide, and the height keeps the screen's aspect. For example,
		// 1280x720 gives 20*720/1280 = 11.25.
		cameraViewportWidth = 20 ;
		cameraViewportHeight = ((cameraViewportWidth * h) / w);
		camera = new OrthographicCamera(cameraViewportWidth, cameraViewportHeight);
		// The text camera is 100 times larger, so text coordinates are world units times 100 and
		// are centred on the origin. With the example above it is 2000 by 1125.
		textCamera = new OrthographicCamera(cameraViewportWidth*100, cameraViewportHeight*100);


		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// camXX and camYY mirror the camera position. cameraPosiUpdate adds each translation to
		// them so they stay in step with the camera.
		camXX= camera.position.x;
		camYY= camera.position.y;

		renderer = new Box2DDebugRenderer();
		batch = new SpriteBatch();
		textBatch = new SpriteBatch();
		polygonBatch = new PolygonSpriteBatch();

		render = new SpriteRenderer();

		// Pixels per world unit is the screen width over 20. For example, 1280/20 = 64.
		RubePolygonSprite.setPixelPerMeters(w / cameraViewportWidth);



		if (useAssetManager) {
			if(!firstMenuLoad){
				assetManagerMenu = new AssetManager();

				assetManagerMenu.setLoader(RubeScene.class, new RubeSceneLoader(new InternalFileHandleResolver()));

				FileHandleResolver resolver = new InternalFileHandleResolver();

				assetManagerMenu.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
				// .ttf requests go to FreetypeFontLoader. The asset key size20.ttf only names the
				// result; the glyphs come from data/font.ttf at size 30.
				assetManagerMenu.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

				fontParams = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
				fontParams.fontFileName = "data/font.ttf";
				fontParams.fontParameters.size = 30;
				assetManagerMenu.load("size20.ttf", BitmapFont.class, fontParams);
				assetManagerMenu.load("data/menu.json", RubeScene.class);




				// Level scenes live in this separate manager, so they can be dropped without
				// reloading the menu or the font.
				assetManager = new AssetManager();

				assetManager.setLoader(RubeScene.class, new RubeSceneLoader(new InternalFileHandleResolver()));

				firstMenuLoad = true;  }


			// lastLoadedLevel was just zeroed, so in game mode the level check passes for any
			// nonzero level and a fresh assetManager is made every time, the old one with its
			// textures disposed. Only levels 1–3 queue a scene here.
			lastLoadedLevel = 0;
			if(MENU==false){
				if(level != lastLoadedLevel ){

					// Disposing the old manager frees the previous level scene and its textures
					// before the new one is queued.
					assetManager.dispose();
					assetManager = new AssetManager();

					assetManager.setLoader(RubeScene.class, new RubeSceneLoader(new InternalFileHandleResolver()));


					if(level == 1){


						assetManager.load("data/level_01.json", RubeScene.class);


						lastLoadedLevel = level;
					}

					if(level == 2){


						assetManager.load("data/level_02.json", RubeScene.class);


						lastLoadedLevel = level;
					}
					if(level == 3){


						assetManager.load("data/level_03.json", RubeScene.class);


						lastLoadedLevel = level;
					}



				}
			}

			// Sends render() back to polling both managers until the new scene is ready.
			loaded = false;
		}
		csakEgyszer = true;
		createFinished = true;
	}


	@Override
	public void dispose () {
		firstMenuLoad =false;

		prefs.putLong("lifeTime", lifeTime);



		prefs.putFloat("keretx", Menu.keret.getPosition().x);
		prefs.putFloat("keretvel", Menu.keret.getLinearVelocity().x);
		prefs.putFloat("l1x", -100);
		prefs.putFloat("l1y", 0);
		prefs.putFloat("l2x", -100);
		prefs.putFloat("l2y", 0);
		prefs.putFloat("l3x", -100);
		prefs.putFloat("l3y", 0);
		prefs.putFloat("l4x", -100);
		prefs.putFloat("l4y", 0);
		prefs.putFloat("l5x", -100);
		prefs.putFloat("l5y", 0);
		prefs.putFloat("l6x", -100);
		prefs.putFloat("l6y", 0);
		prefs.putFloat("l7x", -100);
		prefs.putFloat("l7y", 0);
		prefs.putFloat("l8x", -100);
		prefs.putFloat("l8y", 0);
		prefs.flush();

		scene.world.dispose();
		scene.clear();

		render.dispose();
		renderer.dispose();
		batch.dispose();
		textBatch.dispose();
		polygonBatch.dispose();
		font.dispose();
	}

	@Override
	public void render () {
		if(useAssetManager&&!loaded){



			// Both update() calls must return true. Because && short-circuits, the menu manager is
			// only updated once the level manager has finished.
			if(assetManager.update()&&assetManagerMenu.update()){
				chooseLevel();


				// The font is fetched once. It stays valid across restarts because the menu
				// manager is never rebuilt.
				if(textFont==null){
					textFont =  assetManagerMenu.get("size20.ttf", BitmapFont.class);
				}



				getAllElements();
				loaded = true;

			}

		}
		else{



			// Runs every frame in both menu and game, so lives regenerate while playing too.
			lifeTimeCalc();
			// ON_MATRIX_CALLBACK
			cameraViewportWidth = camera.viewportWidth;
			camXX= camera.position.x;
			camYY= camera.position.y;
			effCamWidth = camera.viewportWidth * camera.zoom;
			effCamHeight = camera.viewportHeight * camera.zoom;



			if(createFinished&&loaded&&MENU==false){
				// callback ON_PHYSICS_ENGINE_STEP
				scene.world.step(1f/scene.stepsPerSecond, scene.velocityIterations, scene.positionIterations);
				world = scene.world;
				// Restart is handled after the step. It is set here only by starting a level,
				// whose life touchUp has already spent and saved.
				if(restart){
					world.setContactListener(null);
					if(gameOver||gameEnd){
						lastLoadedLevel = 0;
					}

					restart =  false;
					restart();
				}
				// A new contact listener is installed every frame, after any restart has run.
				world.setContactListener(new MyContactListener());

				gameMotor();
				cameraPosiUpdate(camera);
				mh.posiUpdate();
				// ON_MATRIX_CALLBACK before rendering
				batch.setProjectionMatrix(camera.projection);
				batch.setTransformMatrix(camera.view);
				batch.begin();
				// callback ON_RENDER
				render.render(batch);
				batch.end();
				// Text is drawn between the two batches, so polygon sprites drawn afterwards cover
				// it.
				textek();
				// ON_MATRIX_CALLBACK before rendering
				polygonBatch.setProjectionMatrix(camera.projection);
				polygonBatch.setTransformMatrix(camera.view);
				polygonBatch.begin();
				// callback ON_RENDER
				render.render(polygonBatch);
				polygonBatch.end();

			}
			else if(createFinished&&loaded){
				Menu();
				Menu.keretMover();
			}


			// textFont exists only after the first load completes, so this loading label appears
			// only on later loads, such as after a restart.
			if(textFont!=null&&!loaded){
				textBatch.setProjectionMatrix(textCamera.projection);
				textBatch.setTransformMatrix(textCamera.view);
				textBatch.begin();
				assetManager.update();

				text("BETÖLTÉS", Color.GRAY ,1,2, -120,30);

				textBatch.end();

			}

		}
	}

	/**
	 * The menu frame follows the same order as the game frame, but without gameMotor. On restart
	 * it also saves lifeTime before reloading.
	 */
	public  void Menu(){
		// callback ON_PHYSICS_ENGINE_STEP
		scene.world.step(1f/scene.stepsPerSecond, scene.velocityIterations, scene.positionIterations);

		if(restart){

			if(gameOver||gameEnd){
				lastLoadedLevel = 0;
			}

			prefs.putLong("lifeTime", lifeTime);
			prefs.flush();

			restart =  false;
			restart();
		}
		world = scene.world;

		world.setContactListener(new MyContactListener());

		cameraPosiUpdate(camera);
		// ON_MATRIX_CALLBACK before rendering
		batch.setProjectionMatrix(camera.projection);
		batch.setTransformMatrix(camera.view);
		batch.begin();
		// callback ON_RENDER
		render.render(batch);

		batch.end();

		textBatch.setProjectionMatrix(textCamera.projection);
		textBatch.setTransformMatrix(textCamera.view);
		textBatch.begin();
		// Built every frame. It is drawn only when a wait is pending and more than 10 frames have
		// passed since loading.
		menuMsg = ""+waitLifeTime;
		if(waitLifeTime>0 && createCounter>10){
			// The text position converts keret x and y into textCamera units by the factor 100.
			text(menuMsg, Color.RED, 1,2,Menu.keret.getPosition().x*100-13-camXX*100,Menu.keret.getPosition().y*100-497-camYY*100);}

		// Counts up to 11 and then stops. The countdown text and, in game, the distance and time
		// appear only after it passes 10.
		if(createCounter<11){
			createCounter++;
		}

		textBatch.end();


		// ON_MATRIX_CALLBACK before rendering
		polygonBatch.setProjectionMatrix(camera.projection);
		polygonBatch.setTransformMatrix(camera.view);
		polygonBatch.begin();
		// callback ON_RENDER
		render.render(polygonBatch);
		polygonBatch.end();
	}

	/**
	 * Per-frame game logic: it updates visibility and distance, runs the current level's logic,
	 * copies car and tyre state, drives the wheel motor, and handles leaving after game over.
	 */
	public void gameMotor(){


		if(tyre != null){
			// The tyre counts as visible within 0.7 viewport widths of the camera centre. For
			// example, with camXX 30 and width 20 that is between 16 and 44.
			if(tyre.getPosition().x> camXX- cameraViewportWidth*0.7 &&
					tyre.getPosition().x< camXX+ cameraViewportWidth*0.7
					){
				tyreVisible = true;
			}


		}
		else{
			tyreVisible = false;
		}

		if(tyre!=null && gameOver==false && gameEnd==false && createCounter>10){
			// The cast applies before the division. For example, tyre x 68 gives (68-8)/3 = 20,
			// and tyre x 12.5 gives (int)4.5 = 4, then 4/3 = 1.
			distance = (int) (tyre.getPosition().x-8)/3;
		}
		if(createCounter<11){
			createCounter++;
		}
		// Any level other than 2 or 3 runs Level_01's logic.
		switch(level){
			case 1:
				Level_01.gameMotor();
				break;

			case 2:
				Level_02.gameMotor();
				break;

			case 3:
				Level_03.gameMotor();
				break;

			default:
				Level_01.gameMotor();
				break;
		}


		// These copies feed cameraPosiUpdate, whose zoom uses carSpeed, and the motor rules below,
		// which use speedX.
		if(car!=null){
			carX = car.getPosition().x;
			carY = car.getPosition().y;
			carSpeedX = car.getLinearVelocity().x;
			carSpeedY = car.getLinearVelocity().y;
		}

		if(tyre!=null){
			tyreX = tyre.getPosition().x;
			tyreY = tyre.getPosition().y;
			speedX = tyre.getLinearVelocity().x;
			speedY = tyre.getLinearVelocity().y;

		}

		if(wheel!=null){

			// A touch on the left half brakes when speedX is above 2 (speed 0, torque 200), spins
			// at 70 when speedX is below -5, and otherwise spins at 20. A touch on the right half
			// spins at -70 with torque 60 when speedX is above 5, and otherwise at -20 with torque
			// 200.
			if(pushed && !gameOver){
				wheel.enableMotor(true);
				wheel.setMaxMotorTorque(60);



				if(left){
					if(speedX>2){
						wheel.setMaxMotorTorque(200);
						wheel.setMotorSpeed(0);
					}
					else if(speedX<-5){

						wheel.setMaxMotorTorque(60);
						wheel.setMotorSpeed(70);

					}
					else{
						wheel.setMaxMotorTorque(60);
						wheel.setMotorSpeed(20);
					}

				}
				else if(right){

					if(speedX>5){
						wheel.setMaxMotorTorque(60);
						wheel.setMotorSpeed(-70);
					}
					else{
						wheel.setMaxMotorTorque(200);
						wheel.setMotorSpeed(-20);
					}

				}

			}
			else{
				wheel.enableMotor(false);
			}

		}





		if(gameOver && !pushed){
			vegeVanEngeddEl++;
		}

		// The player has to release the screen for more than 30 frames and then touch again. The
		// level flags are cleared before the menu reloads.
		if(gameOver && pushed && vegeVanEngeddEl>30){
			vegeVanEngeddEl = 0;
			Level_01.only1 = false;
			Level_02.only1 = false;
			Level_03.only1 = false;
			MENU = true;
			restart = true;
		}


	}



	@Override
	public void resize (int width, int height) {
	}

	public void cameraPosiUpdate(OrthographicCamera camera){
		// In the menu, the camera eases toward a point offset from keret by (+2.5, -1.2). Each
		// frame it moves 1/20 of the gap to a target shifted a tenth of the viewport. For example,
		// with width 20, camXX 10 and X 14, the move is -((-4+2)/20) = 0.1.
		if(MENU){

			if(Menu.keret != null){
				float X = Menu.keret.getPosition().x+2.5f;
				float Y = Menu.keret.getPosition().y-1.2f;
				if(camXX - X>0){
					float x = ((camXX - X)
							/ 20) * -1;

					camera.translate(x, 0);
					camXX+=x;
					camera.update();
				}
				if(camXX -X<0
						){
					float x = ((camXX - X+cameraViewportWidth/10
							)
							/ 20) * -1;

					camera.translate(x, 0);
					camXX+=x;
					camera.update();

				}

				if(camYY - Y>0){
					float x = ((camYY - Y-cameraViewportHeight/10
							)
							/ 20) * -1;

					camera.translate(0,x);

					camYY+=x;
					camera.update();
				}
				if(camYY -Y<0
						){
					float x = ((camYY - Y+cameraViewportHeight/10
							)
							/ 20) * -1;


					camera.translate(0,x);
					camYY+=x;
					camera.update();
				}
			}
		}
		else{

			if(loaded){
				// Left edge of the visible area. Below it, the background's left edge and bottom
				// default to -25 and -15 when the level has no bgImg.
				float camEleje = camXX-effCamWidth/2;

				float kepEleje = -25;
				float kepAlja = -15;


				switch(level){
					case 1:
						if(Level_01.bgImg!=null){
							kepEleje = Level_01.bgImg.center.x-Level_01.bgImg.width/2;
						}
						break;

					case 2:
						if(Level_02.bgImg!=null){
							kepEleje = Level_02.bgImg.center.x-Level_02.bgImg.width/2;
						}
						break;

					case 3:
						if(Level_03.bgImg!=null){
							kepEleje = Level_03.bgImg.center.x-Level_03.bgImg.width/2;
							kepAlja = Level_03.bgImg.center.y-Level_03.bgImg.height/2;
							tempMsg = ""+kepAlja;
						}
						break;

					default:
						if(Level_02.bgImg!=null){
							kepEleje = Level_02.bgImg.center.x-Level_02.bgImg.width/2;
						}
						break;
				}


				if(camEleje>5+kepEleje){
					nincsHatterBalVege = true;
				}
				else{
					nincsHatterBalVege = false;
				}

				camX = camera.position.x;
				camY = camera.position.y;
				float alja = -15;

				if(level ==3){
					alja = -47;}

				// The camera moves left toward the tyre only while the tyre lies between alja and
				// 50 and there is still background to the left.
				if(camXX- tyreX >0 && tyreY>alja && tyreY<50 && nincsHatterBalVege){
					float x = ((camXX- tyreX
							-0)
							/ 20) * -1;

					camera.translate(x, 0);
					camXX+=x;
					camera.update();
				}
				// The camera moves right once the tyre is more than a tenth of the width ahead,
				// aiming at tyreX minus that tenth. For example, with camXX 10, tyreX 14 and width
				// 20, x = -((-4+2)/20) = 0.1.
				if(camXX - tyreX
						< cameraViewportWidth/10 * -1
						&& tyreY>alja &&  tyreY<50){
					float x = ((camXX- tyreX
							+cameraViewportWidth/10
							)
							/ 20) * -1;


					camera.translate(x, 0);
					camXX+=x;
					camera.update();
				}

				boolean tooLow;

				// When the bottom edge of the view reaches kepAlja, the downward follow below is
				// blocked.
				if(camYY - effCamHeight/2 > kepAlja){
					tooLow = false;
				}
				else{
					tooLow = true;
				}

				// The camera follows downward toward tyreY plus a tenth of the height, starting
				// once the tyre is less than a fifteenth of the height above the centre.
				if(camYY - tyreY
						> -cameraViewportHeight/15  && tyreY>alja && tooLow==false){
					float x = ((camYY -  tyreY
							-cameraViewportHeight/10
							)
							/ 20) * -1;


					camera.translate(0,x);
					camYY+=x;
					camera.update();
				}

				// The camera follows upward toward tyreY minus a tenth of the height once the tyre
				// rises more than a tenth of the height above the centre, up to 50.
				if(camYY -  tyreY
						< cameraViewportHeight/10 * -1

						&& tyreY<50
						){

					float x = ((camYY -  tyreY
							+cameraViewportHeight/10
							)
							/ 20) * -1;


					camera.translate(0,x);
					camYY+=x;
					camera.update();
				}

				// Zoom targets the larger absolute car speed component divided by 6. For example,
				// speed 12 gives target 2, so zoom 1 grows by (2-1)/30 ≈ 0.033 per frame. Zoom
				// stays below 4 and shrinks by (target+zoom)/500 while staying above 1.
				float zoomX = carSpeedX;
				float zoomY = carSpeedY;

				if(zoomX<0){
					zoomX =  zoomX * -1;
				}
				if(zoomY<0){
					zoomY =  zoomY * -1;
				}

				if(zoomY>zoomX){
					zoomX= zoomY;
				}
				if(zoomIn== false && zoomOut==false){
					if(zoomX/6>camera.zoom&&
							camera.zoom <4 &&
							camera.zoom+((zoomX/6-camera.zoom)/30) <4	){
						camera.zoom +=((zoomX/6-camera.zoom)/30);
					}

					if(zoomX/6<camera.zoom&&
							camera.zoom >1 &&
							camera.zoom-((zoomX/6+camera.zoom)/500) >1
							&& nincsHatterBalVege
							){
						camera.zoom -=((zoomX/6+camera.zoom)/500);
					}
				}
				else if(zoomIn==false&&zoomOut==true){
					// With only zoomOut set, zoom rises by 0.01 per frame up to 4. With zoomIn
					// set, this method leaves zoom unchanged.
					if(camera.zoom <4	){
						camera.zoom +=0.01f;
					}
				}
				camera.update();
			}
		}}

	@Override
	public void pause () {
	}

	@Override
	public void resume () {
	}

	@Override
	public boolean keyDown (int keycode) {

		if(keycode==Keys.MENU){
			if(debug>=10){
				immortal = true;
			}

			if(debug>=15){
				Vector2 force=new Vector2(0,10000);
				carBody.applyForceToCenter(force,true);


			}
			if(MENU==false&&gameEnd){
				MENU=true;
				restart = true;
			}

		}

		if(keycode == Keys.BACK){
			if(MENU==false){
				MENU=true;
				restart = true;
			}
			else{Gdx.input.setCatchBackKey(false);
			}}

		return false;
	}

	@Override
	public boolean keyUp (int keycode) {

		// The cheat counter advances only on the MENU key, only while life is exactly 3 and the
		// level is not finished.
		if(keycode==Keys.MENU&&gameEnd==false&&life==3)
		{
			debug+=1;
		}



		return false;
	}

	@Override
	public boolean keyTyped (char character) {
		return false;
	}


	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		if(
				x-touchedX<-20||
						x-touchedX>20||
						y-touchedY<-20||
						y-touchedY>20){


			if(MENU){
				pushed = false;
				touchPoint = new Vector3();
				camera.unproject(touchPoint.set(x, y,0));


				if(Menu.keret!=null ){




					// Four times the world-unit drag from the touchDown point, clamped to ±4. For
					// example, a 0.5-unit drag gives 2 and a 1.5-unit drag gives 4.
					float mozgasX = (touchPoint.x-t.x)*4;

					if(mozgasX>4){
						mozgasX=4;
					}
					if(mozgasX<-4){
						mozgasX=-4;
					}



					// Dragging left moves keret only when level is above 1 and keret x is above
					// 0.23. Dragging right moves it only below unlockedLevels. Other cases go to
					// Menu.stay.
					if(mozgasX<0&&level>1&&Menu.keret.getPosition().x>0.23f){
						Menu.keret.setLinearVelocity(mozgasX,0);
					}
					else{
						Menu.stay(mozgasX);
					}
					if(mozgasX>0&&level<unlockedLevels){
						Menu.keret.setLinearVelocity(new Vector2(mozgasX,0));
					}

					else{
						Menu.stay(mozgasX);
					}
				}




			}}

		return true;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only the first press records the start point, both in pixels and in world units as t.
		// Touches made while pushed is set do not overwrite it.
		if(pushed == false){
			menuChosen=0;
			Vector3 k = new Vector3(x,y,0);
			t = camera.unproject(k);

			touchedX = x;
			touchedY = y;

			pushed =  true;
		}


		// In the game, the screen half picks the direction. A touch exactly at w/2 changes neither
		// flag.
		if(MENU==false){
			if(x>w/2){
				left = false;
				right = true;
			}
			if(x<w/2){
				right = false;
				left = true;

			}
		}

		return true;
	}



	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		// Any release clears the press and both directions.
		if(pushed){
			pushed=false;
		}
		right = false;
		left = false;


		Vector3 k = new Vector3(x,y,0);
		Vector3 f = camera.unproject(k);

		// Starting a level needs lives left, the menu shown, keret at rest, the release inside
		// Menu.start, and level below 4. It saves keret's state and the l1 to l8 placeholder
		// values, spends and saves a life, and flags restart.
		if(life>0 &&
				MENU &&Menu.keret.getLinearVelocity().x==0&&
				Menu.start.testPoint(f.x, f.y)&&
				level<4
				){

			prefs.putFloat("keretx", Menu.keret.getPosition().x);
			prefs.putFloat("keretvel", Menu.keret.getLinearVelocity().x);
			prefs.putFloat("l1x", -100);
			prefs.putFloat("l1y", 0);
			prefs.putFloat("l2x", -100);
			prefs.putFloat("l2y", 0);
			prefs.putFloat("l3x", -100);
			prefs.putFloat("l3y", 0);
			prefs.putFloat("l4x", -100);
			prefs.putFloat("l4y", 0);
			prefs.putFloat("l5x", -100);
			prefs.putFloat("l5y", 0);
			prefs.putFloat("l6x", -100);
			prefs.putFloat("l6y", 0);
			prefs.putFloat("l7x", -100);
			prefs.putFloat("l7y", 0);
			prefs.putFloat("l8x", -100);
			prefs.putFloat("l8y", 0);
			prefs.flush();

			life-=1;
			prefs.putInteger("level", level);
			prefs.putInteger("life", life);
			prefs.flush();

			menuChosen=1;
			MENU= false;
			restart = true;
		}

		// A release on the store fixture in the menu opens an external link through Gdx.net.
		if( Menu.storeFix!=null&&MENU &&Menu.storeFix.testPoint(f.x, f.y)){

			Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.game");

		}



		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return true;
	}

	/**
	 * Splits seconds into hours, minutes and seconds, each padded to two digits, and shows hours
	 * only from 3600 up. For example, 125 gives "02:05" and 3725 gives "01:02:05".
	 */
	public static String secondConverter(String prefix, long elapsedTime, String postfix){
		long temp;
		temp = elapsedTime;
		int s = 0;
		int h=0,m =0;
		h= (int) temp / (3600);
		temp = (int) temp - h * (3600);
		m = (int) temp / 60;
		temp -= m*60;
		s=(int) temp;
		String strH="";
		String strM="";
		String strS="";
		String str;
		if(h<1){
			if(m == 0){
				strM = "00";
			}
			if(m>0 && m<10){
				strM = "0"+m;
			}
			if(m>9){
				strM = ""+m;
			}

			if(s == 0){
				strS = "00";
			}
			if(s>0 && s<10){
				strS = "0"+s;
			}
			if(s>9){
				strS = ""+s;
			}


			str= prefix+strM+":"+strS+postfix;
		}
		else{
			if(h<10){
				strH="0"+h;
			}
			if(h>9){
				strH=""+h;
			}
			if(m == 0){
				strM = "00";
			}
			if(m>0 && m<10){
				strM = "0"+m;
			}
			if(m>9){
				strM = ""+m;
			}

			if(s == 0){
				strS = "00";
			}
			if(s>0 && s<10){
				strS = "0"+s;
			}
			if(s>9){
				strS = ""+s;
			}

			str= prefix+strH+":"+strM+":"+strS+postfix;
		}
		return str;
	}

	public void textek(){

		if(tyreVisible){
			textBatch.setProjectionMatrix(textCamera.projection);
			textBatch.setTransformMatrix(textCamera.view);
			textBatch.begin();

			float cheatX = 400;
			float cheatY = -200;


			switch(level){
				case 1:

					Level_01.text();
					break;

				case 2:
					Level_02.text();

					break;

				case 3:

					Level_03.text();
					break;

				default:
					Level_01.text();
					break;
			}


			if(debug>=10){
				text("HALHATATLANSÁG", Color.RED ,2,cheatX, cheatY);
			}

			if(debug>=15){
				text("REPÜLÉS", Color.RED ,2,cheatX, cheatY-150);
			}

			if(createCounter>10){
				if(level!=3){
					text(distance+"/100 méter", Color.GRAY ,2,-850, 360);
				}
			}


			// Once the game ends or is over, actualTime stops updating, so totalTime freezes at
			// the final run time.
			if(gameEnd==false && gameOver==false){
				actualTime = System.currentTimeMillis();}
			totalTime = ((actualTime-startTime)/1000);


			String time = secondConverter("",totalTime,"");

			String best = secondConverter("",bestTime,"");


			if(createCounter>10){
				text(""+time, Color.GRAY ,2,600, 360); }

			if(gameEnd){
				text(""+best, Color.GRAY ,2,600, 280);
				text(" Utolsó: ", Color.GRAY ,2,300, 360);
				text("Legjobb: ", Color.GRAY ,2,300, 280);

			}

			textBatch.end();
		}
	}


	/**
	 * Sets colour and scale on the shared textFont, and these settings carry over to later draws.
	 * It must be called between textBatch.begin() and end().
	 */
	public static void text(String message, Color color,  float size, float positionX, float positionY) {
		textFont.setColor(color);
		textFont.setScale(size);
		textFont.draw(textBatch, message, positionX, positionY);
	}

	/**
	 * Same as the static version, but then replaces the colour's alpha with opacity.
	 */
	public void text(String message, Color color, float opacity, float size, float positionX, float positionY) {
		textFont.setColor(color);
		textFont.setScale(size);
		textFont.setColor(color.r, color.g, color.b, opacity);
		textFont.draw(textBatch, message, positionX, positionY);
	}


	/**
	 * Runs once after chooseLevel has bound the scene. It fetches the menu elements or the current
	 * level's elements; the moving background's elements are fetched only in game.
	 */
	public  void getAllElements(){

		if(MENU){
			Menu.getElements();
		}
		else{

			switch(level){
				case 1:
					Level_01.getElements();
					break;

				case 2:
					Level_02.getElements();
					break;

				case 3:
					Level_03.getElements();
					break;

				default:
					Level_01.getElements();
					break;
			}

			mh.getElements();}	}


	/**
	 * Binds scene from the matching manager and prepares the sprite renderer from it. Levels 1 to
	 * 3 use the files create() queues.
	 */
	public  void chooseLevel(){
		if(MENU){

			scene = assetManagerMenu.get("data/menu.json", RubeScene.class);

			render.initFromScene(scene, assetManagerMenu);
		}
		else{
			switch(level){

				case 1:
					scene = assetManager.get("data/level_01.json", RubeScene.class);

					render.initFromScene(scene, assetManager);
					break;

				case 2:
					scene = assetManager.get("data/level_02.json", RubeScene.class);

					render.initFromScene(scene, assetManager);
					break;

				case 3:
					scene = assetManager.get("data/level_03.json", RubeScene.class);
					render.initFromScene(scene, assetManager);
					break;

				case 4:

					scene = assetManager.get("data/proba.json", RubeScene.class);

					render.initFromScene(scene, assetManager);
					break;

				case 5:

					scene = assetManager.get("data/proba.json", RubeScene.class);

					render.initFromScene(scene, assetManager);
					break;

				case 6:

					scene = assetManager.get("data/menu.json", RubeScene.class);

					render.initFromScene(scene, assetManager);
					break;

				default:

					scene = assetManager.get("data/proba.json", RubeScene.class);

					render.initFromScene(scene, assetManager);

			}
		}
	}

	/**
	 * Resets MozgoHatter's five saved values to 1001 before reloading the frame state through
	 * create().
	 */
	public  void restart(){

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		MozgoHatter.camXXSavedX1 = 1001;
		MozgoHatter.camXXSavedX2 = 1001;
		MozgoHatter.camXXSavedX3 = 1001;
		MozgoHatter.camXXSavedX4 = 1001;
		MozgoHatter.camXXSavedX5 = 1001;

		// create() makes the renderers, batches and font anew, so the old ones are let go first.
		render.dispose();
		renderer.dispose();
		batch.dispose();
		textBatch.dispose();
		polygonBatch.dispose();
		font.dispose();

		createFinished = false;
		create();
	}


	/**
	 * Called every frame. Below 5 lives, it measures seconds since lifeTime and adds one life per
	 * full ennyitVarj period, up to 5. lifeTime advances by the periods used, so leftover seconds
	 * carry over. For example, life 2 with 130 seconds elapsed falls in the second band: life
	 * becomes 4, lifeTime gains 120, and 10 seconds already count toward the next life.
	 */
	public static void lifeTimeCalc(){

		if(life<5){
			elapsedLifeTime = ((System.currentTimeMillis()/1000)-lifeTime);


			waitLifeTime = (int)(ennyitVarj - elapsedLifeTime);

			if(waitLifeTime<0){
				waitLifeTime=0;
			}

			if(elapsedLifeTime!=0){

				if(elapsedLifeTime>ennyitVarj-1&&elapsedLifeTime<ennyitVarj*2){

					life+=1;
					lifeTime += ennyitVarj;
					if(life==5){
						lifeTime = (System.currentTimeMillis()/1000);
					}
					prefs.putInteger("life", life);
					prefs.putLong("lifeTime", lifeTime);
					prefs.flush();

				}


				else if(elapsedLifeTime>ennyitVarj*2-1&&elapsedLifeTime<ennyitVarj*3){
					if(life<4){
						life+=2;
					}
					else if(life==4){
						life+=1;
					}

					lifeTime +=(ennyitVarj*2);
					if(life==5){
						lifeTime = (System.currentTimeMillis()/1000);
					}
					prefs.putInteger("life", life);
					prefs.putLong("lifeTime", lifeTime);
					prefs.flush();
				}

				else if(elapsedLifeTime>ennyitVarj*3-1&&elapsedLifeTime<ennyitVarj*4){

					if(life<3){
						life+=3;
					}
					else if(life==3){
						life+=2;

					}
					else if(life==4){
						life+=1;
					}


					lifeTime +=(ennyitVarj*3);

					if(life==5){
						lifeTime = (System.currentTimeMillis()/1000);
					}
					prefs.putInteger("life", life);
					prefs.putLong("lifeTime", lifeTime);
					prefs.flush();

				}

				else if(elapsedLifeTime>ennyitVarj*4-1&&elapsedLifeTime<ennyitVarj*5){

					if(life<2){
						life+=4;
					}
					else if(life==2){
						life+=3;

					}
					else if(life==3){
						life+=2;

					}
					else if(life==4){
						life+=1;
					}

					lifeTime +=(ennyitVarj*4);

					if(life==5){
						lifeTime = (System.currentTimeMillis()/1000);
					}
					prefs.putInteger("life", life);
					prefs.putLong("lifeTime", lifeTime);
					prefs.flush();

				}

				else if(elapsedLifeTime>ennyitVarj*5-1){

					life+=(5-life);
					if(life==5){
						lifeTime = (System.currentTimeMillis()/1000);
					}
					prefs.putInteger("life", life);
					prefs.putLong("lifeTime", lifeTime);
					prefs.flush();
				}}


			// If the current time is earlier than lifeTime, life is set straight to 5.
			if((System.currentTimeMillis()/1000)<lifeTime){
				life=5;
			}

		}
		else{
			// At full lives, lifeTime tracks the present, so the countdown starts from the moment
			// a life is spent.
			lifeTime = (System.currentTimeMillis()/1000);
			waitLifeTime=0;
		}
	}
}
