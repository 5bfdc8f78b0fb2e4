/*
 * Shows the end-of-round screen with a background, a "Game Over" label, the kill count passed in
 * by the caller, and two image buttons. show builds the stage and loads two atlases and a font,
 * and dispose releases them; pause and resume tear down and rebuild the whole stage. Input goes
 * first to a key handler that returns to the menu on BACK, then to the stage, where one shared
 * click listener tells the buttons apart by actor name.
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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.brarevel.tuku.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

public class GameOverScreen implements Screen {

	private MyGame game;
	
	private TextureAtlas atlas;
	
	private TextureAtlas menuAtlas;
	
	private BitmapFont font;
	
	private Stage stage;
	
	/**
	 * Kill count shown in the label; fixed at construction and only read.
	 */
	private int killed;
	
	/**
	 * Only stores its arguments; the stage and assets are created in show, so render must not run
	 * before show.
	 */
	public GameOverScreen(MyGame game, int killed){
		this.game = game;
		this.killed = killed;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The no-argument act uses the library's own frame delta rather than the delta passed to
		// render.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Catching BACK lets keyUp below receive it instead of the platform handling the key.
		Gdx.input.setCatchBackKey(true);
		// The world size is the screen size at the moment show runs; resize is empty, so the
		// viewport is never updated later.
		stage = new Stage(new ScalingViewport(Scaling.fit, Gdx.graphics.getWidth(),Gdx.graphics.getHeight()));
		
		InputMultiplexer inputMulti = new InputMultiplexer();
		// Added before the stage so BACK is handled first and never reaches the stage.
		inputMulti.addProcessor(inputProcessor);
		inputMulti.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMulti);
		
		atlas = new TextureAtlas(Gdx.files.internal("splash.pack"));
		
		TextureRegion region = atlas.findRegion("splash");
		Image bg = new Image(region);
		bg.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		stage.addActor(bg);
		
		this.font = new BitmapFont(Gdx.files.internal("fonts/default.fnt"), false);
		Label lblGameOver = new Label("Game Over", new Label.LabelStyle(this.font, this.font.getColor()));
		
		Label lblKill = new Label("Killed: "+killed, new Label.LabelStyle(this.font, this.font.getColor()));
		
		Table table = new Table();
		table.setSize(stage.getWidth(), stage.getHeight());
		// These defaults apply to every cell added to the table afterwards.
		table.defaults().space(12).center().pad(5.0f);
		
		table.add(lblGameOver).height(80).row();
		table.add(lblKill).row();
		
		menuAtlas = new TextureAtlas(Gdx.files.internal("menu.pack"));
		ImageButton btnAgain = new ImageButton(new TextureRegionDrawable(menuAtlas.findRegion("menu_again_normal")),
				new TextureRegionDrawable(menuAtlas.findRegion("menu_again_pressed")));
		// The same listener serves both buttons; the names set next are what it uses to pick the
		// action.
		btnAgain.addListener(processer);
		btnAgain.setName("again");
		table.add(btnAgain).width(200.0f).height(60.0f);
		table.row();
		
		ImageButton btnMore = new ImageButton(new TextureRegionDrawable(menuAtlas.findRegion("menu_more_normal")),
				new TextureRegionDrawable(menuAtlas.findRegion("menu_more_pressed")));
		btnMore.addListener(processer);
		btnMore.setName("more");
		table.add(btnMore).width(200.0f).height(60.0f);
		table.row();
		
		stage.addActor(table);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		// Releases everything; resume then calls show, which creates a new stage, atlases and
		// font.
		dispose();
	}

	@Override
	public void resume() {
		show();
	}

	@Override
	public void dispose() {
		if(stage != null) stage.dispose();
		if(atlas != null) atlas.dispose();
		if(menuAtlas != null) menuAtlas.dispose();
		if(font != null) font.dispose();
	}
	
	/**
	 * Dispatches clicks by the name of the actor the listener is attached to; unnamed actors do
	 * nothing.
	 */
	private EventListener processer = new ClickListener(){

		@Override
		public void clicked(InputEvent event, float x, float y) {
			Actor actor = event.getListenerActor();
			if("again".equals(actor.getName())){
				MobclickAgent.onEvent(game.getContext(), "gameover_again_click");
				// Releases this screen's assets before the new GameScreen builds its own in show.
				dispose();
				game.setScreen(new GameScreen(game));
			}else if("more".equals(actor.getName())){
				ViewUtil.dynamicImagePage(game.getContext());
				MobclickAgent.onEvent(game.getContext(), "gameover_more_click");
			}
		}
		
	};
	
	private InputProcessor inputProcessor = new InputAdapter(){
		@Override
		public boolean keyUp(int keycode) {
			if(keycode == Keys.BACK){
				// Returns to the shared menu instance held by MyGame, whose show rebuilds its
				// stage.
				dispose();
				game.setMenuScreen();
				return true;
			}
			return false;
		}
	};

}
