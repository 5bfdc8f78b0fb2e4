/*
 * Plays the game screen after starting it from the menu, with scripted touches and frames of 1/30
 * s each. The tests cover killing soldiers by touch, moving and firing the player by tap, and
 * dragging the camera across the background. They also cover soldiers coming back, soldiers
 * wearing down the player's life until the game over screen, and the back, pause and resume
 * handling.
 */
package com.brarevel.libgdx;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GameTest extends GameTestBase {

	@Before
	public void startGame() {
		click(find("start"));
		render(1);
	}

	/** The first soldier in view. */
	private Soldier soldier() {
		// Actors at x 800 or more lie outside the first 800-wide view, so a click on their centre
		// would miss the screen.
		for (Actor actor : stage().getActors()) {
			if (actor instanceof Soldier && actor.getX() < 800) return (Soldier) actor;
		}
		return null;
	}
	
	@Test
	public void twoTouchesKillASoldier() {
		Soldier s = soldier();
		click(s);
		render(1);
		assertTrue(stage().getActors().contains(s, true));
		click(s);
		render(1);
		assertFalse(stage().getActors().contains(s, true));
		assertEquals("Kill: 1", label("killed"));
	}

	@Test
	public void tapMovesThePlayerAndFires() {
		Player p = find("player");
		tap(400, 100);
		assertEquals(400, p.getX(), 0.01f);
		assertEquals(-15, p.getY(), 0.01f);
		// The bomb fired by the tap is the last actor added to the stage.
		Actor bomb = stage().getActors().peek();
		float y = bomb.getY();
		// Ten frames is a third of a second, partway through the one-second climb.
		render(10);
		assertTrue(bomb.getY() > y);
		// After 35 frames, about 1.17 seconds, the climb is over and the bomb has removed itself.
		render(25);
		assertFalse(stage().getActors().contains(bomb, true));
		tap(100, 470);
		// A tap 10 pixels above the screen's bottom puts the player's top at stage y 10.
		assertEquals(10 - p.getPrefHeight(), p.getY(), 0.01f);
	}

	@Test
	public void dragScrollsWithinTheBackground() {
		Player p = find("player");
		Actor life = find("life");
		float lifeX = life.getX();
		touch(ACTION_DOWN, 700, 240);
		touch(ACTION_MOVE, 680, 240);
		// Dragging 20 pixels left moves the camera centre 20 to the right, from 400 to 420.
		assertEquals(420, stage().getCamera().position.x, 0.01f);
		assertEquals(320, p.getX(), 0.01f);
		// The life label moves with the camera, so it stays at the same place on screen.
		assertEquals(lifeX + 20, life.getX(), 0.01f);
		touch(ACTION_MOVE, 685, 240);
		assertEquals(420, stage().getCamera().position.x, 0.01f);
		touch(ACTION_MOVE, 785, 240);
		// The camera centre stays between 400 and 874, half the 800-wide view in from 0 and from
		// 1274.
		assertEquals(400, stage().getCamera().position.x, 0.01f);
		touch(ACTION_MOVE, 5, 240);
		assertEquals(1274 - 400, stage().getCamera().position.x, 0.01f);
		touch(ACTION_UP, 5, 240);
		assertEquals(774, p.getX(), 0.01f);
	}

	@Test
	public void aKilledSoldierComesBack() {
		Soldier s = soldier();
		click(s);
		click(s);
		render(30);
		assertFalse(stage().getActors().contains(s, true));
		// Fixing the reported frame rate and the random seed makes the return happen within the
		// next 22 frames on every run.
		when(graphics.getFramesPerSecond()).thenReturn(2);
		MathUtils.random.setSeed(1);
		render(22);
		assertTrue(stage().getActors().contains(s, true));
		// Back at 100 life, a hit of 50 leaves it alive, so adding it to the stage again reset its
		// life.
		assertFalse(s.reduceLife(50));
	}

	@Test
	public void soldiersShootThePlayerDown() {
		Player p = find("player");
		Soldier s = soldier();
		click(s);
		click(s);
		// 150 frames is 5 seconds, past the 3-second wait plus the one-second flight, so a
		// remaining soldier has hit the player.
		render(150);
		assertNotEquals(100, p.getLife());
		assertEquals("Life: " + p.getLife(), label("life"));
		// The loop ends at the game over screen or after 1000 frames, so a game that never ends
		// fails the next assert instead of hanging.
		for (int i = 0; i < 1000 && game.getScreen() instanceof GameScreen; i++) {
			render(1);
		}
		assertTrue(game.getScreen() instanceof GameOverScreen);
		assertTrue(shows("Killed: 1"));
	}

	@Test
	public void backShowsTheMenu() {
		Gdx.input.getInputProcessor().keyUp(Keys.BACK);
		assertTrue(game.getScreen() instanceof MenuScreen);
		render(1);
	}

	@Test
	public void pauseStopsRenderingAndResumeRestartsIt() {
		game.pause();
		// Calls recorded before the pause are dropped, so never() sees only the frame rendered
		// while paused.
		clearInvocations(gl);
		render(1);
		verify(gl, never()).glClear(anyInt());
		game.resume();
		render(1);
		verify(gl).glClear(anyInt());
	}
}
