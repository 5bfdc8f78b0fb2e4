/*
 * Game root that holds the Android Context for screens, shows the menu first, and turns ads on or
 * off on each screen change.
 */
package com.brarevel.libgdx;

import android.content.Context;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

public class MyGame extends Game {

	private Context context;
	
	private Screen menuScreen;
	
	public MyGame(Context context){
		this.context = context;
	}
	
	@Override
	public void create() {
		// The stored instance is the one setMenuScreen returns to; a separate instance is shown at
		// start.
		this.menuScreen = new MenuScreen(this);
		this.setScreen(new MenuScreen(this));
	}
	
	public void setMenuScreen(){
		this.setScreen(menuScreen);
	}
	
	public Context getContext() {
		return context;
	}
	
	@Override
	public void setScreen(Screen screen) {
		super.setScreen(screen);
		
		if(this.context instanceof GameApp){
			GameApp app = (GameApp)this.context;
			// Ads are hidden only for SplashScreen and shown for every other screen; nothing
			// happens unless the Context is a GameApp.
			if(screen instanceof SplashScreen){
				app.showAds(false);
			}else{
				app.showAds(true);
			}
		}
	}

}
