/*
 * Runs a shooting round over a background wider than the screen, with kill and life labels, four
 * soldiers at fixed spots and a player actor. Each frame render refreshes the labels from the kill
 * count and the player's life and advances the stage; at zero life it disposes itself and opens
 * GameOverScreen. One shared touch listener handles play: tapping a soldier takes 50 life and on
 * death removes it and counts a kill; a tap without a drag moves the player and fires; a
 * horizontal drag scrolls the camera through changeDirect, limitBounds and cameraMove.
 * randomMakSoldier puts removed soldiers back on the stage after a random delay.
 */
package com.brarevel.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class GameScreen implements Screen {

	private MyGame game;
	
	private TextureAtlas atlas;
	
	private Stage stage;
	
	private BitmapFont font;
	
	private int killed;

	/**
	 * Gates all of render; cleared by hide, pause and the game-over hand-off so no frame touches a
	 * disposed stage.
	 */
	private boolean gameIsRunning = true;
	
	/**
	 * Written by changeDirect and then clamped in place by limitBounds during cameraMove;
	 * overwritten on every scrolling drag event.
	 */
	private Vector3 moveVector = new Vector3(0, 0, 0);
	
	/**
	 * Bounds of the background image, set in show; limitBounds keeps the camera view inside it.
	 */
	private Rectangle map = new Rectangle();
	
	/**
	 * Holds every soldier ever created, including ones removed from the stage, so they can be
	 * re-added later.
	 */
	private Array<Actor> soldier = new Array<Actor>();
	
	/**
	 * Frame counter used to time soldier reappearance; reset to 0 whenever one is re-added.
	 */
	private int fireCount = 0;
	
	public GameScreen(MyGame game){
		this.game = game;
	}

	@Override
	public void render(float delta) {
		if(gameIsRunning){
			
			Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			randomMakSoldier();
			
			// Labels and the player are found by the names set in show; a renamed actor would make
			// these lookups null.
			Label lblKilled = stage.getRoot().findActor("killed");
			lblKilled.setText("Kill: "+killed);
			
			Label lblLife = stage.getRoot().findActor("life");
			Player p = stage.getRoot().findActor("player");
			lblLife.setText("Life: "+p.getLife());
			
			stage.act();
			stage.draw();
			
			// Checked after drawing so the last frame shows the final life; the round ends only
			// when life is exactly 0.
			if(p.getLife() == 0){
				gameIsRunning = false;
				// The stage is disposed here, so gameIsRunning is cleared first to stop any
				// further render work on this screen.
				dispose();
				game.setScreen(new GameOverScreen(game, killed));
			}
		}
	}

	private void randomMakSoldier(){
		// In the first frames the rate can be 0, and the check below skips spawning then to avoid
		// dividing by zero.
		int fps = Gdx.graphics.getFramesPerSecond();
		for(Actor actor : soldier){
			if(!stage.getActors().contains(actor, true) && fps != 0){
				//每隔random(7~10)出现一次新sodlier
				if(fireCount++/fps == MathUtils.random(7, 10)){
					stage.addActor(actor);
					fireCount = 0;
				}
			}
		}
	}
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		Gdx.input.setCatchBackKey(true);
		
		// The atlas must be loaded before the soldiers and the player are built from it.
		atlas = new TextureAtlas(Gdx.files.internal("main.pack"));
		stage = new Stage(new ScalingViewport(Scaling.fit, Gdx.graphics.getWidth(),Gdx.graphics.getHeight()));
		font = new BitmapFont(Gdx.files.internal("fonts/chinese.fnt"), false);
		
		TextureAtlas.AtlasRegion region = atlas.findRegion("main_bg");
		Image bg = new Image(region);
		this.stage.addActor(bg);
		bg.setName("main_bg");
		// The background is stretched to its region width plus 250 and a fixed 480 high; for a
		// 1000-wide region the map becomes 1250 by 480, which sets how far the camera can scroll.
		bg.setBounds(0, 0, region.getRegionWidth() + 250, 480);
		bg.addListener(processer);
		map.set(0, 0, bg.getWidth(), bg.getHeight());
		
		Label lblKilled = new Label("Kill:" + killed, new Label.LabelStyle(this.font, this.font.getColor()));
		lblKilled.setName("killed");
		lblKilled.setX(15);
		// Placed at the top-left; the height comes from the label's text when it is created.
		lblKilled.setY(stage.getHeight() - lblKilled.getHeight() );
		stage.addActor(lblKilled);
		
		Label lblLife = new Label("Life:100", new Label.LabelStyle(this.font, this.font.getColor()));
		lblLife.setName("life");
		// Right-aligned with a 15-unit margin, using the width measured for the text "Life:100".
		lblLife.setX(stage.getWidth() - lblLife.getWidth() -15);
		lblLife.setY(stage.getHeight() - lblLife.getHeight() );
		stage.addActor(lblLife);
		
		// Soldiers are added before the player, so the stage draws the player over them.
		batchMakeSolider();
		
		region = atlas.findRegion("me");
		Player player = new Player(region, atlas);
		player.setName("player");
		player.setX(300);
		player.setY(-5);
		// The bullet starts at the player's own position until a tap moves the player.
		player.setBulletX(player.getX());
		player.setBulletY(player.getY());
		
		player.addListener(processer);
		this.stage.addActor(player);
		
		InputMultiplexer inputMulti = new InputMultiplexer();
		// Added before the stage so BACK is taken by the key handler and not passed on to the
		// stage.
		inputMulti.addProcessor(inputProcessor);
		inputMulti.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMulti);
	}

	@Override
	public void hide() {
		gameIsRunning = false;
	}

	@Override
	public void pause() {
		// Unlike the menu, pausing only stops rendering; the stage and assets are kept for resume.
		gameIsRunning = false;
	}

	@Override
	public void resume() {
		gameIsRunning = true;
	}

	@Override
	public void dispose() {
		if(stage != null) stage.dispose();
		if(atlas != null) atlas.dispose();
		if(font != null) font.dispose();
	}
	
	private void batchMakeSolider(){
		TextureRegion region = atlas.findRegion("soldier");
		// Both crops start at the region's top, so they drop 100 and 130 pixels from the bottom of
		// the soldier image.
		TextureRegion splitRegion = new TextureRegion(region, 0, 0, region.getRegionWidth(), region.getRegionHeight() - 100);
		TextureRegion splitRegion2 = new TextureRegion(region, 0, 0, region.getRegionWidth(), region.getRegionHeight() - 130);
		
		Soldier img = new Soldier(splitRegion2, atlas);
		img.setX(830);
		img.setY(283);
		// scaleBy() adds to the current scale, so 1 becomes 0.5.
		img.scaleBy(-0.5f);
		// Each soldier has its own hand-set bullet origin offsets, measured from its position.
		img.setBulletX(img.getX()+5);
		img.setBulletY(img.getY() + 7);
		img.addListener(processer);
		
		// Each soldier goes both into the list for later re-adding and onto the stage at once.
		soldier.add(img);
		stage.addActor(img);
		
		Soldier img1 = new Soldier(splitRegion2, atlas);
		img1.setX(575);
		img1.setY(307);
		img1.scaleBy(-0.5f);
		img1.setBulletX(img1.getX());
		img1.setBulletY(img1.getY() + 7);
		img1.addListener(processer);
		
		soldier.add(img1);
		stage.addActor(img1);
		
		Soldier img2 = new Soldier(splitRegion, atlas);
		img2.setX(210);
		img2.setY(230);
		img2.scaleBy(-0.2f);
		img2.setBulletX(img2.getX()+20);
		img2.setBulletY(img2.getY() + 50);
		img2.addListener(processer);
		
		soldier.add(img2);
		stage.addActor(img2);
		
		// The uncropped region is used for this soldier, with only a 0.1 scale reduction.
		Soldier img3 = new Soldier(region, atlas);
		img3.setX(1000);
		img3.setY(128);
		img3.scaleBy(-0.1f);
		img3.setBulletX(img3.getX()+10);
		img3.setBulletY(img3.getY() + img3.getHeight() - 65);
		img3.addListener(processer);
		
		soldier.add(img3);
		stage.addActor(img3);
	}
	
	private EventListener processer = new InputListener(){

		// State for the current gesture: the pointer that started it, its last screen position and
		// whether it became a drag.
		private boolean touchDragged;
		private int lastPointor;
		private float lastX, lastY;
		private Vector2 touchPoint = new Vector2();
		
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			lastPointor = pointer;
			// Raw screen coordinates from Gdx.input rather than the event's local x and y, so drag
			// distances are in screen pixels.
			lastX = Gdx.input.getX(pointer);
			lastY = Gdx.input.getY(pointer);
			
			Actor actor = event.getListenerActor();
			// The listener is also attached to the background and the player; only soldiers take
			// damage.
			if(actor instanceof Soldier){
				Soldier s = (Soldier)actor;
				// A true result is treated as the soldier's death: its firing stops, it leaves the
				// stage and the kill is counted.
				if(s.reduceLife(50)){
					s.stopFire();
					actor.remove();
					killed++;
				}
			}
			touchDragged = false;
			// Returning true claims the touch, so this listener also receives the matching touchUp
			// and touchDragged.
			return true;
		}
		
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			// Acts only for the pointer that started the gesture and only when no scrolling drag
			// happened.
			if(pointer == lastPointor && !touchDragged){
				Player p = stage.getRoot().findActor("player");
				//左右移动
				touchPoint.set(Gdx.input.getX(pointer), Gdx.input.getY(pointer));
				// Converts screen pixels, with y pointing down, into stage coordinates after any
				// camera scroll.
				stage.screenToStageCoordinates(touchPoint);
				p.setX(Math.max(touchPoint.x, 0));
				// The y is capped at -15; for a touch at stage y 200 and preferred height 150,
				// min(50, -15) gives -15.
				p.setY(Math.min(touchPoint.y - p.getPrefHeight(), -15));
				
				p.setBulletX(p.getX() + 50);
				// The bullet origin is set relative to the player's new position before firing.
				p.setBulletY(p.getY() + p.getPrefHeight() - 40);
				
				//发射子弹
				p.setFireStat(true);
				p.fire(atlas.findRegion("bomb"));
			}
		}

		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if(pointer == lastPointor){
				float currentX = Gdx.input.getX(pointer);
				float currentY = Gdx.input.getY(pointer);
				// The last position is updated on every event, so moves of 10 pixels or less per
				// event never scroll; a slow drag of 5 pixels per event does nothing.
				float xDistince = currentX - lastX;
				lastX = currentX;
				lastY = currentY;
				
				if(xDistince > 10){
					touchDragged = true;
					// A rightward drag uses id 3, which moves the camera left, so the background
					// follows the finger.
					changeDirect(3, Math.abs(xDistince));
					cameraMove(moveVector);
				}else if(xDistince < -10){
					touchDragged = true;
					changeDirect(4, Math.abs(xDistince));
					cameraMove(moveVector);
				}
			}
		}
		
	};
	
	private void cameraMove(Vector3 offset){
		// limitBounds rewrites offset in place, so only the clamped amount is applied below.
		limitBounds(offset);

		stage.getCamera().position.add(offset);
		// The player and both labels move by the same offset as the camera, so they stay at the
		// same place on screen.
		Actor actor = stage.getRoot().findActor("player");
		actor.setX(offset.x + actor.getX());
		actor.setY(offset.y + actor.getY());
		
		actor = stage.getRoot().findActor("killed");
		actor.setX(offset.x + actor.getX());
		actor.setY(offset.y + actor.getY());
		
		actor = stage.getRoot().findActor("life");
		actor.setX(offset.x + actor.getX());
		actor.setY(offset.y + actor.getY());
	}
	
	private Vector3 limitBounds(Vector3 offset){
		// Works on a copy, so the camera itself is moved only in cameraMove.
		Vector3 viewport = stage.getCamera().position.cpy();
		viewport = viewport.add(offset);
		//z bound
		Vector3 zbound = new Vector3(stage.getWidth() / 2, stage.getHeight() / 2, 0).add(viewport);
		if(zbound.x > map.getWidth()){
			// Example: stage width 800, map width 1250, camera x 800 and offset +100 give centre
			// 900 and far edge 1300, so the centre is clamped to 850 and the offset becomes 50.
			viewport.x = map.getWidth() - (stage.getWidth() / 2);
		}
		if(zbound.y > map.getHeight()){
			viewport.y = map.getHeight() - (stage.getHeight() / 2);
		}
		
		//f bound
		Vector3 fbound = new Vector3(-stage.getWidth() / 2, -stage.getHeight() / 2, 0).add(viewport);
		// The near edge is checked after the far one, so when the map is smaller than the stage
		// the near clamp sets the final centre.
		if(fbound.x < 0){
			viewport.x = stage.getWidth() / 2;
		}
		if(fbound.y < 0){
			viewport.y = stage.getHeight() / 2;
		}
		
		Vector3 old = stage.getCamera().position;
		// Turns the clamped centre back into an offset from the current camera position.
		viewport.add(-old.x, -old.y, -old.z);
		
		offset.set(viewport);
		
		return viewport;
	}
	
	private void changeDirect(int typeId, float delta){
		// Ids 1 and 2 move vertically, 3 and 4 horizontally; only 3 and 4 are passed in this file,
		// and any other id leaves moveVector unchanged.
		switch (typeId) {
		case 1:
			moveVector.set(0, delta, 0);
			break;
		case 2:
			moveVector.set(0, -delta, 0);
			break;
		case 3:
			moveVector.set(-delta, 0, 0);
			break;
		case 4:
			moveVector.set(delta, 0, 0);
			break;
		}
	}
	
	private InputProcessor inputProcessor = new InputAdapter(){
		@Override
		public boolean keyUp(int keycode) {
			// Leaves the round for the shared menu screen, releasing this screen's stage and
			// assets first.
			if(keycode == Keys.BACK){
				dispose();
				game.setMenuScreen();
				return true;
			}
			return false;
		}
	};
	
}
