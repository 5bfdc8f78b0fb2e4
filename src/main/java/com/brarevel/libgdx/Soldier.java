/*
 * An enemy image that shoots at the actor named "player" on its stage. On each frame act adds the
 * frame time to fireTime. When no bullet is in flight and more than 3 seconds have passed, fire
 * spawns one bullet. The bullet flies to the player's vertical middle over one second, then costs
 * the player 10 life and is cleared through stopFire. setStage resets life and the timer whenever
 * the soldier is put on a stage.
 */
package com.brarevel.libgdx;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A soldier. While on the stage it fires a bullet from (bulletX, bulletY) at the player every 3
 * seconds. A bullet that arrives is removed and costs the player 10 life.
 */
public class Soldier extends Image {

	private TextureAtlas atlas;
	
	private int life;
	
	private float bulletX, bulletY;
	
	private Image bullet;
	
	private float fireTime;
	
	public Soldier(TextureRegion region, TextureAtlas atlas){
		super(region);
		this.atlas = atlas;
	}
	
	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		// A soldier has its full life each time it is added to the stage, also when added back.
		if(stage != null){
			life = 100;
			fireTime = 0;
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		fireTime += delta;
		// fire restarts the timer, so shots come at least 3 seconds apart, and the one-second
		// flight counts toward that wait.
		if(bullet == null && fireTime > 3){
			fire();
		}
	}
	
	private void fire(){
		// The player is looked up by name at each shot, so its position at that moment is the
		// target.
		final Player player = getStage().getRoot().findActor("player");
		bullet = new Image(atlas.findRegion("bullet"));
		bullet.setPosition(bulletX, bulletY);
		// moveTo takes the player's position when the shot is made, so a player that moves
		// afterwards is not followed.
		bullet.addAction(Actions.sequence(Actions.moveTo(player.getX(), player.getY() + player.getHeight() / 2, 1f),
				Actions.run(new Runnable(){
			@Override
			public void run() {
				player.reduceLife(10);
				stopFire();
			}
		})));
		getStage().addActor(bullet);
		fireTime = 0;
	}
	
	/**
	 * Takes value from the life and returns true once none is left.
	 */
	public boolean reduceLife(int value){
		// Unlike Player, life is not clamped. Two hits of 50 take 100 to 0 and return true, and
		// further hits go negative.
		life -= value;
		return life <= 0;
	}
	
	/**
	 * Removes the bullet in flight.
	 */
	public void stopFire(){
		if(bullet != null){
			// Clearing the field as well as removing the actor is what lets act fire again.
			bullet.remove();
			bullet = null;
		}
	}
	
	public void setBulletX(float bulletX) {
		this.bulletX = bulletX;
	}
	
	public void setBulletY(float bulletY) {
		this.bulletY = bulletY;
	}
}
