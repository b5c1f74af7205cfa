/*
 * Runs one play session: it owns every sprite layer, the shared jump physics and the pools that
 * recycle platforms, props and particle emitters. draw calls update and then paints layers back to
 * front; onUpdate advances sprites, while step scrolls the layers and drives the platform spawner.
 * The state field gates the work: Run does everything; WillOver keeps sprites moving and the
 * spawner wrapping but stops HUD, enemy, spawning and collisions; Over freezes both. gameOver
 * reports the score through handler as an R.id.gameover message.
 */
package com.norvero.melverio.game.donkeyjump;

import android.content.Context;
import android.os.Handler;

import com.norvero.melverio.game.donkeyjump.props.Hazard;
import com.norvero.melverio.game.donkeyjump.props.PropManager;
import com.melverio.game.config.Constants;
import com.melverio.game.config.GameMetrics;
import com.melverio.game.opengl.AnimationTimer;
import com.melverio.game.opengl.GL2DView;
import com.melverio.game.opengl.screen.Screen;
import com.melverio.game.sprite.Sprite;

import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameScene extends AnimationTimer {
	private GL2DView view;	
	private ClippedSprite nearSprite;
	private ClippedSprite midSprite;
	private ClippedSprite farSprite;	
	private HeightBar heightBar;
	private Player hero;	
	private GameState state;
    private int heightPx;
    private WingEnemy wingEnemy;
    private CountdownSprite countdown;
    private FireworkLayer effects;   
    private LivesBar livesBar;
    /**
     * Live sprites in draw order; the platform spawner fills this same list, so replacing it
     * requires calling platformSpawner.reset with the new one.
     */
    private ArrayList drawables = new ArrayList(64); 
    /**
     * Pool of removed platforms waiting for reuse by obtainPlatform; platforms enter it only
     * through removeDrawable.
     */
    private ArrayList platforms = new ArrayList(32);    
    /**
     * Pool of removed props, filled by removeDrawable and drained by obtainProp.
     */
    private ArrayList pickups = new ArrayList(32);
    /**
     * Holds particle emitters that are both drawn and updated; obtainObstacle also takes inactive
     * ones out of it for reuse, so an emitter must go back in through addObstacle to be drawn
     * again.
     */
    private ArrayList obstacles = new ArrayList(32);
    private Context context;
    private SpriteSheetConfig resources;
    private PlatformSpawner platformSpawner;  
    private EffectSprite achievementBanner;
    private Random random = new Random();
    /**
     * Launch velocity 20 and gravity 0.65 give a peak of 20*20/(2*0.65), about 307.7, reached
     * after 20/0.65, about 30.8 time units.
     */
    private JumpPhysics jumpPhysics = new JumpPhysics(20, 0.65f); 
    private PropManager propManager;
    private PropStrip hud;
    private BezierCurve bezierCurve;
    private ScrollBackground background;
    private Achievements gameData;
    
    /**
     * Pooled lists must exist before platformSpawner.reset runs at the end, because the spawner is
     * handed the drawables list to fill.
     */
    public GameScene(Context context, SpriteSheetConfig resources, Handler handler) {
    	super(context, handler);
    	
    	this.context = context;
    	this.resources = resources;
        
    	this.state = GameState.Run;
    	this.bezierCurve = new BezierCurve(8);
    	
    	this.gameData = new Achievements();
    	// Achievements are loaded here at construction and again on every reset.
    	this.gameData.load();
    	
    	// Setup background
    	background = new ScrollBackground(this, resources);
    	
    	nearSprite = new ClippedSprite(this, resources, 97, 0, 0, 3, 0);
    	midSprite = new ClippedSprite(this, resources, 100, 0, 0, 50, 0);
    	farSprite = new ClippedSprite(this, resources, 99, 0, 0, 70, 0);
    	      
    	// Setup heightBar
        heightBar = new HeightBar(this, resources, 260, Constants.heightBarX, Constants.heightBarY, 70, 0);
        
        // Setup the hero
        hero = new Player(this, resources);  
        
        // Setup HUD
        hud = new PropStrip(this, resources);                
        
        wingEnemy = new WingEnemy(this, resources);
        
        countdown = new CountdownSprite(this, resources);
        
        effects = new FireworkLayer(this, resources);
        
		livesBar = new LivesBar(this, resources);

		// Setup achievement banner
		achievementBanner = new EffectSprite(this, resources);

        // Setup platform spawner
        platformSpawner = new PlatformSpawner(this, resources);
        platformSpawner.reset(drawables);
        
        propManager = new PropManager(this, resources, hero);
    }
    
    /**
     * view is set only by setView, so this method and getViewWidth need setView to have run first.
     */
    public int getViewHeight() {
    	return view.getScreenHeight();
    }
    
    /**
     * The prop is detached first so a pooled platform keeps no link to a prop that may be reused
     * elsewhere.
     */
    private void recyclePlatform(Platform platform) {    	
    	platform.detachProp();
    	platforms.add(platform); 	
    }
    
    private void recycleProp(Prop pickup) {  
    	pickup.detach();
    	pickups.add(pickup); 	
    }
    
    public SpriteSheetConfig getResources() {
    	return resources;
    }
    
    public CountdownSprite getCountdown() {
    	return countdown;
    }
    
    /**
     * Reuses the first pooled platform of the same type, resetting it and taking it out of the
     * pool; otherwise it builds a new one. The returned platform is in neither list and is not
     * drawn until it is added with addDrawable.
     */
    public Platform obtainPlatform(PlatformType type) {
    	Platform platform = null;
    	for (int i=0; i<platforms.size(); i++) {
    		platform = (Platform) platforms.get(i);
    		if (platform.getType() == type) {   			
    			platform.reset();
    			platforms.remove(platform);
    			return platform;
    		}
    	}
    	platform = new Platform(this, resources, type);
    	return platform;
    }   
    
	/**
	 * Same reuse rule as obtainPlatform, matching on prop type and falling back to Prop.create.
	 */
	public Prop obtainProp(PropType pickupType) {
		Prop prop = null;
		for (int i = 0; i < pickups.size(); i++) {
			prop = (Prop) pickups.get(i);
			if (prop.getType() == pickupType) {
				prop.reset();
				pickups.remove(prop);
				return prop;
			}
		}
		prop = Prop.create(this, resources, pickupType);
		return prop;
	}   

	/**
	 * Each layer is moved by delta, then moved again using the bottom of the layer in front of it,
	 * so mid follows near, far follows mid and the background follows far. Near must go first
	 * because the others read its result.
	 */
	public void step(float delta) {   
	    nearSprite.move(delta);
	    midSprite.move(delta);
	    farSprite.move(delta);
	    background.scroll(delta);	    
	    
	    midSprite.move(nearSprite.getBottom());
	    farSprite.move(midSprite.getBottom());
	    background.scroll(farSprite.getBottom());
	    
	    // Once the far layer has nothing left, the height bar is drawn at 3/5 scale; the scale is
	    // set again on every later step.
	    if (farSprite.getRemaining() <= 0) {
	    	heightBar.setScale(3/5f);
	    }
	    
	    heightBar.move(delta);
		heightBar.move(heightBar.getBottom());        

		// In Over neither branch runs, so the spawner stops moving platforms.
		if (state == GameState.Run) {
			platformSpawner.advance(drawables, delta);
		} else if (state == GameState.WillOver) {
			platformSpawner.wrapXOffset(drawables, delta);
		}
	}  

	/**
	 * Crossing the score threshold shows the flying enemy and starts the effects. Setting it
	 * hidden makes this one-shot until wingEnemy.reset.
	 */
	public void setHeightPx(int heightPx) {
		this.heightPx = heightPx;
		if (!wingEnemy.isHidden() && wingEnemy.isAboveThreshold(getScore())) {
            wingEnemy.setHidden(true);
        	wingEnemy.setActive(true);
        	wingEnemy.setOffsetY(0.6f * Screen.getHeight());
        	effects.start();	
		}		
	}	
	
	public void addObstacle(ParticleEmitter obstacle) {
		obstacles.add(obstacle);		
	}
	
	public void addDrawable(Sprite sprite) {
		drawables.add(sprite);		
	}
	
	public void setView(GL2DView view) {
		this.view = view;
	}
	
	@Override
	public void draw(GL10 gl) {		
		update();

		// Dim the scene while resources are still loading
		if (!resources.isLoaded()) {
			// The scene tint grows linearly with loading progress: 0 gives 0.2, 0.5 gives 0.6 and
			// full progress gives 1.
			float brightness = 0.2f + (0.8f * resources.getProgress());
			gl.glColor4f(brightness, brightness, brightness, 1.0f);
		}
		
		background.draw(gl);
		heightBar.draw(gl);
		farSprite.draw(gl);
		midSprite.draw(gl);
		nearSprite.draw(gl);
		
		for (int i=0; i<drawables.size(); i++) {			
			((Sprite)drawables.get(i)).draw(gl);
		}
		
		for (int i=0; i<obstacles.size(); i++) {
			((ParticleEmitter)obstacles.get(i)).draw(gl);
		}

		// The hero is painted after platforms and obstacles so it appears in front of them.
		hero.draw(gl);
		
		// The colour goes back to white before the HUD layer, so only the play field is dimmed
		// while loading.
		if (!resources.isLoaded()) {
			gl.glColor4f(1, 1, 1, 1);
		}
		
		hud.draw(gl);    
		wingEnemy.draw(gl);
		effects.draw(gl);     
        achievementBanner.draw(gl);
        countdown.draw(gl);
        livesBar.draw(gl);
	}

	@Override
	synchronized public void onUpdate() {
		// Sprites, obstacles, the hero and the banner keep animating in WillOver; Over skips all
		// of it.
		if (state == GameState.Run || state == GameState.WillOver) {
	        for (int i=0; i<drawables.size(); i++) {
	        	Sprite sprite = (Sprite)drawables.get(i);    	
	        		sprite.update();        	
	        }
	        
	        for (int i=0; i<obstacles.size(); i++) {
	        	ParticleEmitter obstacle = (ParticleEmitter)obstacles.get(i);    	
	        	obstacle.update();        	
	        }
	    	
	    	hero.update();     
	    	achievementBanner.update();
	    	
	    	// HUD, enemy, countdown, lives, spawning and collision checks run only in Run.
	    	if (state == GameState.Run) {			
	    		heightBar.update();
	    		hud.update();
	    		wingEnemy.update();
	    		countdown.update();
	            livesBar.update();                 
	            
	            platformSpawner.spawnMonsters();
	            platformSpawner.checkCollisions(drawables, hero);
			}
		}
	}

	/**
	 * Only platforms and props go back to pools; any other sprite is simply dropped from the draw
	 * list.
	 */
	public void removeDrawable(Sprite sprite) {		
		drawables.remove(sprite);
		
		if (sprite instanceof Platform) {
			recyclePlatform((Platform)sprite);
		} else if (sprite instanceof Prop) {
			recycleProp((Prop)sprite);
		}
	}
	
	public PropManager getPropManager() {
		return propManager;
	}

	public int getHeightPx() {
		return heightPx;
	}

	/**
	 * The height is divided by unitHeight, truncated to int, then halved with integer division, so
	 * 25 units give a score of 12 and 1 unit gives 0.
	 */
	public int getScore() {
		return (int) (getHeightPx() / GameMetrics.unitHeight) / 2;
	}	

	/**
	 * Restores every layer and the hero, then replaces all four lists with new empty ones instead
	 * of clearing them. Pooled platforms and props are therefore discarded, and any reference kept
	 * from getDrawables goes stale. The spawner is reset with the new drawables list before state
	 * returns to Run.
	 */
	public void reset() {
		setHeightPx(0);		
		hud.update();
		background.reset();
		nearSprite.reset();
		heightBar.reset();
		farSprite.reset();
		midSprite.reset();
    	countdown.reset();     	
    	wingEnemy.reset();    	        	   
        livesBar.layout();    
        hero.reset();
        jumpPhysics.reset();
        achievementBanner.reset();        
        
        gameData.load();
        
        drawables = new ArrayList(64);
        
        platforms = new ArrayList(32);
        
        pickups = new ArrayList(32);   
        
        obstacles = new ArrayList(32);
        
        platformSpawner.reset(drawables);       
        state = GameState.Run;
	}

	/**
	 * Switching to WillOver stops spawning, collisions and HUD updates in onUpdate and makes step
	 * wrap instead of advance; the hero is then given a Hazard prop.
	 */
	public void startWillOver() {
        state = GameState.WillOver;
        wingEnemy.setActive(false);
        hero.land(0);
        hero.update(0);
        hero.setProp(new Hazard(this, resources, this.hero));   
	}

	public void gameOver() {
		state = GameState.Over;        		
		// arg1 carries the score and arg2 is 0, the form that GameOverHandler.handleMessage reads.
		handler.sendMessage(handler.obtainMessage(R.id.gameover, getScore(), 0));
	}

	/**
	 * Takes the first inactive emitter out of the list for reuse, or creates a new one. Either way
	 * it is not drawn or updated until it is passed to addObstacle.
	 */
	public ParticleEmitter obtainObstacle() {
		ParticleEmitter obstacle = null;
		for (int i=0; i<obstacles.size(); i++) {
			obstacle = (ParticleEmitter)obstacles.get(i);
			if (!obstacle.isActive()) {
				obstacles.remove(obstacle);
				return obstacle;
			}
		}
		obstacle = new ParticleEmitter(this, resources);
		return obstacle;
	}

	/**
	 * Counts only emitters still in the list, so one handed out by obtainObstacle and not yet
	 * added back is not counted.
	 */
	public int countActiveObstacles() {
		int count = 0;
		for (int i=0; i<obstacles.size(); i++) {
			count += ((ParticleEmitter)obstacles.get(i)).isActive() ? 1 : 0;
		}
		return count;
	}

	public Random getRandom() {
		return random;
	}

	public JumpPhysics getJumpPhysics() {
		return jumpPhysics;
	}

	public PlatformSpawner getSpawner() {
		return platformSpawner;
	}

	public ArrayList getDrawables() {
		return drawables;
	}

	public Context getContext() {
		return context;
	}

	public Player getHero() {
		return hero;
	}

	public BezierCurve getBezierCurve() {
		return bezierCurve;
	}

	public ClippedSprite getHeightBar() {
		return heightBar;
	}

	public Achievements getGameData() {
		return gameData;
	}

	public EffectSprite getAchievementBanner() {
		return achievementBanner;
	}

	public int getViewWidth() {
		return view.getScreenWidth();
	}
}
