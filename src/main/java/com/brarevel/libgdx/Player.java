/*
 * A scene2d image for the player that keeps a life counter and launches bombs. Callers set the
 * launch point with setBulletX and setBulletY and arm it with setFireStat(true). The next fire
 * call then spawns one bomb on the player's stage, so the player must already be on a stage. Each
 * arming gives at most one bomb.
 */
package com.brarevel.libgdx;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * The player. Its life starts at 100 and stops at 0. fire sends a bomb up from (bulletX, bulletY).
 */
public class Player extends Image {

	private int life = 100;
	
	private float bulletX, bulletY;
	
	private boolean fireStat;
	
	public Player(TextureRegion region, TextureAtlas atlas){
		super(region);
	}
	
	public int getLife() {
		return life;
	}
	
	/**
	 * Takes value from the life, which stops at 0, and returns true once none is left.
	 */
	public boolean reduceLife(int value){
		// Clamped at 0, so a hit of 30 on 20 life leaves 0 rather than -10, and any later hit
		// still returns true.
		life = Math.max(life - value, 0);
		return life == 0;
	}
	
	public void setBulletX(float bulletX) {
		this.bulletX = bulletX;
	}
	
	public void setBulletY(float bulletY) {
		this.bulletY = bulletY;
	}
	
	public void setFireStat(boolean fireStat) {
		this.fireStat = fireStat;
	}
	
	/**
	 * While the fire state is set, a bomb flies up out of the view and is removed there. The fire
	 * state goes back to false.
	 */
	public void fire(TextureRegion region){
		if(fireStat){
			Image bomb = new Image(region);
			bomb.setPosition(bulletX, bulletY);
			// The bomb keeps its x and rises to the stage's top edge over one second, then removes
			// itself, so nothing here has to track it.
			bomb.addAction(Actions.sequence(Actions.moveTo(bulletX, getStage().getHeight(), 1f), Actions.removeActor()));
			getStage().addActor(bomb);
			fireStat = false;
		}
	}
}
