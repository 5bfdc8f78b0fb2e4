/*
 * Shows the main menu: a background and four image buttons in a centred table. One click listener
 * picks the action by the actor's name; "start" disposes this screen and switches to a new
 * GameScreen, while "more", "gif" and "review" open Android pages and log an analytics event.
 * pause disposes everything and resume rebuilds it through show.
 */
package com.brarevel.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.brarevel.funnygif.GifDetailPage_;
import com.brarevel.tuku.util.Utils;
import com.brarevel.tuku.util.ViewUtil;
import com.umeng.analytics.MobclickAgent;

public class MenuScreen implements Screen {

	private MyGame game;
	
	private TextureAtlas menuAtlas;
	
	private TextureAtlas atlas;
	
	private Stage stage;
	
	public MenuScreen(MyGame game){
		this.game = game;
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// Unlike the game screens, BACK is left to the platform here.
		Gdx.input.setCatchBackKey(false);
		stage = new Stage(new ScalingViewport(Scaling.fit, Gdx.graphics.getWidth(),Gdx.graphics.getHeight()));
		
		InputMultiplexer inputMulti = new InputMultiplexer();
		// Only the stage takes input; there is no key handler on this screen.
		inputMulti.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMulti);
		
		atlas = new TextureAtlas(Gdx.files.internal("splash.pack"));
		
		TextureRegion region = atlas.findRegion("splash");
		Image bg = new Image(region);
		bg.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		stage.addActor(bg);
		
		Table table = new Table();
		table.setSize(stage.getWidth(), stage.getHeight());
		// These defaults apply to every button cell added below.
		table.defaults().space(12).center().pad(5.0f);
		
		menuAtlas = new TextureAtlas(Gdx.files.internal("menu.pack"));
		ImageButton btnStart = new ImageButton(new TextureRegionDrawable(menuAtlas.findRegion("menu_play_normal")),
				new TextureRegionDrawable(menuAtlas.findRegion("menu_play_pressed")));
		btnStart.addListener(processer);
		btnStart.setName("start");
		table.add(btnStart).width(200.0f).height(60.0f);
		table.row();
		
		ImageButton btnMore = new ImageButton(new TextureRegionDrawable(menuAtlas.findRegion("menu_more_normal")),
				new TextureRegionDrawable(menuAtlas.findRegion("menu_more_pressed")));
		btnMore.addListener(processer);
		btnMore.setName("more");
		table.add(btnMore).width(200.0f).height(60.0f);
		table.row();
		
		ImageButton btnReview = new ImageButton(new TextureRegionDrawable(menuAtlas.findRegion("menu_review_normal")),
				new TextureRegionDrawable(menuAtlas.findRegion("menu_review_pressed")));
		btnReview.setName("review");
		btnReview.addListener(processer);
		table.add(btnReview).width(200.0f).height(60.0f);
		table.row();
		
		ImageButton btnGif = new ImageButton(new TextureRegionDrawable(menuAtlas.findRegion("menu_gif_normal")),
				new TextureRegionDrawable(menuAtlas.findRegion("menu_gif_pressed")));
		btnGif.setName("gif");
		// The last button needs no row call since nothing follows it.
		table.add(btnGif).width(200.0f).height(60.0f);
		btnGif.addListener(processer);
		
		stage.addActor(table);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		dispose();
	}

	@Override
	public void resume() {
		// Rebuilds the stage and atlases that pause disposed.
		show();
	}

	@Override
	public void dispose() {
		if(stage != null) stage.dispose();
		if(atlas != null) atlas.dispose();
		if(menuAtlas != null) menuAtlas.dispose();
	}

	/**
	 * Matches clicks on the names given in show; the same listener object is added to all four
	 * buttons.
	 */
	private EventListener processer = new ClickListener(){

		@Override
		public void clicked(InputEvent event, float x, float y) {
			Actor actor = event.getListenerActor();
			if("start".equals(actor.getName())){
				// A new GameScreen is made on each press. This screen is disposed first, as show
				// rebuilds it when the menu returns.
				dispose();
				game.setScreen(new GameScreen(game));
				// Logged after the switch, using the Android Context held by MyGame.
				MobclickAgent.onEvent(game.getContext(), "game_start_click");
			}else if("more".equals(actor.getName())){
				ViewUtil.dynamicImagePage(game.getContext());
				MobclickAgent.onEvent(game.getContext(), "game_more_click");
			}else if("gif".equals(actor.getName())){
				// Starts the activity built by GifDetailPage_.intent on the game's Context.
				GifDetailPage_.intent(game.getContext()).start();
				MobclickAgent.onEvent(game.getContext(), "game_gif_click");
			}else if("review".equals(actor.getName())){
				Utils.goMarket(game.getContext());
				MobclickAgent.onEvent(game.getContext(), "game_review_click");
			}
		}
		
	};
}
