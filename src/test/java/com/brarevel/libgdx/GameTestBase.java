/*
 * Shared setup and helpers for the game tests. startApp builds the activity, puts the mocks into
 * Gdx, and calls create, resize and one render on the test thread. JUnit runs it before any
 * subclass @Before, so those start on a ready menu screen. The helpers feed input as the view
 * would: touches go into the app's input queue and are processed at once, and render handles
 * queued input before each frame. All lookups go through stage(), the stage of whichever screen is
 * shown, so they follow screen changes.
 */
package com.brarevel.libgdx;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.stubbing.Answer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Starts GameApp under Robolectric. Its GL thread never gets a surface, so the test thread runs
 * the game on a mocked GL20 and Graphics, with the app's own input and files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android.AndroidGraphics")
public abstract class GameTestBase {

	protected GameApp app;
	
	protected MyGame game;
	
	protected GL20 gl = mock(GL20.class);
	
	protected Graphics graphics = mock(Graphics.class);

	@Before
	public void startApp() {
		app = Robolectric.buildActivity(GameApp.class).setup().get();
		// Shaders, programs and textures get id 1, so libgdx sees a created object instead of 0.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		when(gl.glGenTexture()).thenReturn(1);
		// Writes 1 into slot 0 of the IntBuffer passed as the third argument, so compile and link
		// report success.
		Answer<Void> ok = inv -> {
			inv.<IntBuffer>getArgument(2).put(0, 1);
			return null;
		};
		doAnswer(ok).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(ok).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		// Set after the activity is built and before create, so the game's setup runs on these
		// mocks.
		Gdx.gl = Gdx.gl20 = gl;
		when(graphics.getWidth()).thenReturn(800);
		when(graphics.getHeight()).thenReturn(480);
		// Every frame counts as 1/30 s, so 30 rendered frames make one second of game time.
		when(graphics.getDeltaTime()).thenReturn(1 / 30f);
		Gdx.graphics = graphics;
		// The listener is the MyGame passed to initializeForView. It is created and sized here by
		// hand because no GL thread does it.
		game = (MyGame) app.getApplicationListener();
		game.create();
		game.resize(800, 480);
		render(1);
	}

	protected void render(int frames) {
		for (int i = 0; i < frames; i++) {
			// Queued touch and key events reach the input processor before each frame.
			app.getInput().processEvents();
			game.render();
		}
	}

	/** The shown screen's stage, found among its input processors. */
	protected Stage stage() {
		for (InputProcessor p : ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors()) {
			// The first Stage among the multiplexer's processors is returned, or null when there
			// is none.
			if (p instanceof Stage) return (Stage) p;
		}
		return null;
	}
	
	protected <T extends Actor> T find(String name) {
		// findActor searches at any depth. The cast to T is unchecked, so a wrong type surfaces as
		// a ClassCastException at the caller.
		return stage().getRoot().findActor(name);
	}
	
	/** Sends a touch at screen (x, y) to the app's input, as the game's view does. */
	protected void touch(int action, float x, float y) {
		app.getInput().onTouch(null, MotionEvent.obtain(0, 0, action, x, y, 0));
		// Processing right after queueing delivers the event now, without waiting for a render.
		app.getInput().processEvents();
	}
	
	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}
	
	protected void click(Actor actor) {
		// The actor's centre in its own coordinates goes to stage and then to screen coordinates,
		// where y grows downward, so the tap lands on that actor.
		Vector2 v = stage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		tap(v.x, v.y);
	}
	
	/** The texture of a button's up image; its handle is 0 once the texture is disposed. */
	protected Texture texture(String button) {
		// Only fits an ImageButton whose up image is a TextureRegionDrawable.
		return ((TextureRegionDrawable) this.<ImageButton>find(button).getStyle().imageUp).getRegion().getTexture();
	}
	
	protected String label(String name) {
		return this.<Label>find(name).getText().toString();
	}
	
	/** Whether a label with this text is on the stage, at any depth. */
	protected boolean shows(String text) {
		return shows(stage().getRoot(), text);
	}
	
	private boolean shows(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			// Recursing into groups lets labels inside tables or other nested groups count.
			if (actor instanceof Label && text.contentEquals(((Label) actor).getText())
					|| actor instanceof Group && shows((Group) actor, text)) return true;
		}
		return false;
	}
	
	protected String lastEvent() {
		// Events come from the log lines that the MobclickAgent stub writes under its tag,
		// captured by ShadowLog. The result is null when none was logged.
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}
}
