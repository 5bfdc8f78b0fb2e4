/*
 * Hosts the libgdx game view in a RelativeLayout with an ad banner pinned to the bottom, and lets
 * the game show or hide that banner. onCreate builds the layout once. showAds needs onCreate to
 * have run first, since adView is set only there.
 */
package com.brarevel.libgdx;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ads.AdView;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The app's start: the game's view with an ad banner at its bottom.
 */
public class GameApp extends AndroidApplication {

	private View adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		// initializeForView hands MyGame to the backend and returns its view. It is added first,
		// so the banner added after it draws on top of it.
		layout.addView(initializeForView(new MyGame(this), new AndroidApplicationConfiguration()));
		
		adView = new AdView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(adView, params);
		setContentView(layout);
	}
	
	/**
	 * Called from the game's thread, so the banner is switched on the UI thread.
	 */
	public void showAds(final boolean show){
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// runOnUiThread runs the Runnable at once when called on the UI thread and posts
				// it otherwise.
				adView.setVisibility(show ? View.VISIBLE : View.GONE);
			}
		});
	}
}
