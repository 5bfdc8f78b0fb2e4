/*
 * Tests the game over screen. Before each test it is entered directly with a kill count of 3 and
 * rendered once. The tests check that "again" opens a new game at full life and "more" starts the
 * gif page. They also check that back returns to the menu and disposes the game over textures, and
 * that pause and resume rebuild the stage with the kill count. Each click logs an analytics event,
 * read back through lastEvent.
 */
package com.brarevel.libgdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.brarevel.funnygif.GifDetailPage_;

public class GameOverTest extends GameTestBase {

	@Before
	public void gameOver() {
		game.setScreen(new GameOverScreen(game, 3));
		render(1);
	}

	@Test
	public void againStartsANewGame() {
		click(find("again"));
		assertEquals("gameover_again_click", lastEvent());
		assertTrue(game.getScreen() instanceof GameScreen);
		render(1);
		assertEquals("Life: 100", label("life"));
	}

	@Test
	public void moreOpensTheGifPage() {
		click(find("more"));
		assertEquals("gameover_more_click", lastEvent());
		assertEquals(GifDetailPage_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsTheMenuAndFreesTheGameOver() {
		Texture gameOver = texture("again");
		Gdx.input.getInputProcessor().keyUp(Keys.BACK);
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertEquals(0, gameOver.getTextureObjectHandle());
		// One more frame checks that the menu draws after the switch.
		render(1);
	}

	@Test
	public void pauseFreesItAndResumeRebuildsIt() {
		Stage before = stage();
		game.pause();
		game.resume();
		assertNotSame(before, stage());
		// The rebuilt stage still shows the count of 3 passed in the setup.
		assertTrue(shows("Killed: 3"));
		render(1);
	}
}
