/*
 * A libgdx screen that shows one splash image over the whole stage on a dark grey background. show
 * builds the stage and loads the atlas, and render uses the stage, so render depends on show
 * having run. hide frees nothing, so both live until dispose.
 */
package com.brarevel.libgdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

/**
 * Shows the splash region over the whole stage. MyGame hides the ads while it shows.
 */
public class SplashScreen implements Screen {

	private TextureAtlas atlas;
	
	private Stage stage;

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0.2f, 0.2f, 0.2f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// act() with no argument takes the frame time from Gdx.graphics.
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// The viewport is sized from the screen at show time. resize is empty, so later size
		// changes don't reach it.
		stage = new Stage(new ScalingViewport(Scaling.fit, Gdx.graphics.getWidth(),Gdx.graphics.getHeight()));
		atlas = new TextureAtlas(Gdx.files.internal("splash.pack"));
		
		Image bg = new Image(atlas.findRegion("splash"));
		bg.setBounds(0, 0, stage.getWidth(), stage.getHeight());
		stage.addActor(bg);
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// The null checks let dispose run even if show never did.
		if(stage != null) stage.dispose();
		if(atlas != null) atlas.dispose();
	}

}
