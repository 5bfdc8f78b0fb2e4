/*
 * Tests the menu screen, the first screen after startup, together with the hosting activity. They
 * check the ad banner's visibility across screens, and that start opens a new game with four
 * soldiers and disposes the menu textures. They also check that "more", "gif" and "review" start
 * the right activities and log their events, and that pause and resume rebuild the menu stage.
 */
package com.brarevel.libgdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.brarevel.funnygif.GifDetailPage_;
import com.brarevel.funnygif.R;

public class MenuTest extends GameTestBase {

	private View adView() {
		// The content view's first child is GameApp's RelativeLayout, and its child 1 is the
		// banner, added after the game view.
		return ((ViewGroup) ((ViewGroup) app.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
	}

	@Test
	public void appStartsOnTheMenuWithAds() {
		assertSame(app, game.getContext());
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertNotNull(find("start"));
		assertEquals(View.VISIBLE, adView().getVisibility());
	}

	@Test
	public void adsHideOnlyForTheSplash() {
		game.setScreen(new SplashScreen());
		render(1);
		// The test thread is Robolectric's UI thread, so the visibility change from showAds has
		// already run when this assert reads it.
		assertEquals(View.GONE, adView().getVisibility());
		game.setMenuScreen();
		assertEquals(View.VISIBLE, adView().getVisibility());
	}

	@Test
	public void startShowsANewGameAndFreesTheMenu() {
		Texture menu = texture("start");
		click(find("start"));
		assertTrue(game.getScreen() instanceof GameScreen);
		assertEquals(0, menu.getTextureObjectHandle());
		assertEquals("game_start_click", lastEvent());
		render(1);
		assertEquals("Kill: 0", label("killed"));
		assertEquals("Life: 100", label("life"));
		assertTrue(find("player") instanceof Player);
		int soldiers = 0;
		for (Actor actor : stage().getActors()) {
			if (actor instanceof Soldier) soldiers++;
		}
		// Four soldiers in all, counting those beyond the first view.
		assertEquals(4, soldiers);
	}

	@Test
	public void moreAndGifOpenTheGifPage() {
		click(find("more"));
		assertEquals("game_more_click", lastEvent());
		assertEquals(GifDetailPage_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		click(find("gif"));
		assertEquals("game_gif_click", lastEvent());
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The page is built from the intent that was actually started, to check that its layout
		// puts an image into the gif view.
		GifDetailPage_ page = Robolectric.buildActivity(GifDetailPage_.class, intent).setup().get();
		assertNotNull(((ImageView) page.findViewById(R.id.gif)).getDrawable());
	}

	@Test
	public void reviewOpensTheMarket() {
		click(find("review"));
		assertEquals("game_review_click", lastEvent());
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The id is the test app's own package name, which goMarket appends.
		assertEquals("market://details?id=com.brarevel.funnygif", intent.getDataString());
	}

	@Test
	public void pauseFreesTheMenuAndResumeRebuildsIt() {
		Stage before = stage();
		game.pause();
		game.resume();
		// A new stage after pause and resume shows the menu was rebuilt rather than kept.
		assertNotSame(before, stage());
		assertNotNull(find("start"));
		render(1);
	}
}
