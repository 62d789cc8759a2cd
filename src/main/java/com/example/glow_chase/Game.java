package com.example.glow_chase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.glowgame.glow_chase.R;

/**
 * Full-screen chase game. The player bitmap follows the finger at a capped speed, two chasers
 * accelerate toward it, and touching the goal scores a point.
 */
public class Game extends Activity implements View.OnTouchListener{

	public class FloatSet {
	    float x;
	    float y;
	    float mx;
	    float my;
	    FloatSet(float x, float y) {
	    	this.x = x;
	    	this.y = y;
	    }
	    FloatSet(float x, float y, float mx, float my) {
	    	this.x = x;
	    	this.y = y;
	    	this.mx = mx;
	    	this.my = my;
	    }
	}
	
	/**
	 * scale is the shorter screen side in pixels. Sprite sizes, speeds and text size all derive
	 * from it, so play feels similar across screen sizes.
	 */
	int state, score, scale;
	float width, height, c1x, c1y, c2x, c2y, x, y, dx, dy, fx, fy, gx, gy, m1x, m1y, m2x, m2y, max, accel;
	AnimSView ourView;
	boolean started = false;
	Bitmap chaser1, chaser2, player, player2, goal;
	Physics chaser1P, chaser2P, playerP;
	float time;
	
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// Make sizes for game.
	   	width = size.x;
	   	height = size.y;
	   	scale = (int) Math.min(width, height);
	   	System.out.println("NOWSCALE " + scale);
	   	chaser1 = BitmapFactory.decodeResource(getResources(), R.drawable.chaserv1);
	   	chaser2 = BitmapFactory.decodeResource(getResources(), R.drawable.chaserv2);
	   	player = BitmapFactory.decodeResource(getResources(), R.drawable.playerv2);
	   	goal = BitmapFactory.decodeResource(getResources(), R.drawable.goal1);
	   	
	   	// Scale bitmaps to device.
	   	chaser1 = Bitmap.createScaledBitmap(chaser1, (scale/9), (scale/9), false);
	   	chaser2 = Bitmap.createScaledBitmap(chaser2, (scale/9), (scale/9), false);
	   	player = Bitmap.createScaledBitmap(player, (scale/5), (scale/5), false);
	   	goal = Bitmap.createScaledBitmap(goal, (scale/7), (scale/7), false);

	   	m1y=0; m1x=0; m2x=0; m2y=0; fy=0; fx=0;
  
	   	// Acceleration is related to screen size.
	   	accel = (scale/240000f);
	   	
	   	// Characters motion and position.
	   	playerP = new Physics(0, 0, 0, 0, 0, 0, scale); 
	   	chaser1P = new Physics(0, 0, 0, 0, 0, 0, scale); 
	   	chaser2P = new Physics(0, 0, 0, 0, 0, 0, scale); 
	   	
	   	state = 0;
	   	
	   	// Position of first goal.
	   	gx=(float) (Math.random()*width);
	   	gy=(float) (Math.random()*height);
	   	
	   	score = 0;
	   	
	   	// Max velocity of player.
	   	max = scale/24;
	   	ourView = new AnimSView(this);
	   	ourView.setOnTouchListener(this);
	   	setContentView(ourView);
	   	
		// Flag to prevent display from locking.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	protected void onPause() {
		super.onPause();
		ourView.pause();
	}
	
	protected void onResume() {
		super.onResume();
		ourView.resume();
	}
	
	/**
	 * Returning true keeps the move events coming after the down event. The first touch also ends
	 * the waiting screen.
	 */
	public boolean onTouch(View v, MotionEvent me) {		
		switch (me.getAction()){
		case MotionEvent.ACTION_DOWN:{
			started = true;
			x = me.getX();
			y = me.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE:{
			x = me.getX();
			y = me.getY();
			break;
		}
		}
		return true;
	}
	
	public int getScore() {
		return score;
	}
	
	public class AnimSView extends SurfaceView implements Runnable {
		volatile Thread ourThread = null;
		volatile boolean isRunning = false;
		SurfaceHolder ourHolder;
		Paint paint = new Paint();

		/**
		 * The thread started here returns at once: isRunning is false, or resume has already
		 * replaced it as ourThread. The loop that draws is the one started by resume.
		 */
		public AnimSView(Context context) {
			super(context);
			
			// Text size follows the screen size.
			float textSize = scale/15;
			
			System.out.println("SCALE" + scale);
			System.out.println(scale/15);
			System.out.println(textSize);
			paint.setTextSize(textSize);
			paint.setColor(Color.WHITE);
			ourHolder = getHolder();
			ourThread = new Thread(this);
			ourThread.start();
		}
		/**
		 * A chaser past an edge is pushed back by its offset from the player as a fraction of the
		 * screen size. The chaser pair test uses a square box of one chaser height on each axis.
		 */
		public void collisionDetection(){
			// Bounce chasers off the screen edges.
			if(chaser1P.x > width || chaser1P.x < 0){
				chaser1P.collision(0, (fx-chaser1P.x)/width, (fy-chaser1P.y)/height);
			}
			if(chaser1P.y > height || chaser1P.y < 0){
				chaser1P.collision(1, (fx-chaser1P.x)/width, (fy-chaser1P.y)/height);
			}
			if(chaser2P.x > width || chaser2P.x < 0){
				chaser2P.collision(0, (fx-chaser2P.x)/width, (fy-chaser2P.y)/height);
			}
			if(chaser2P.y > height || chaser2P.y < 0){
				chaser2P.collision(1, (fx-chaser2P.x)/width, (fy-chaser2P.y)/height);
			}
			if(Math.abs(chaser1P.x-chaser2P.x)<chaser1.getHeight() && Math.abs(chaser1P.y-chaser2P.y)<chaser1.getHeight()){
				chaser1P.chaserCollision();
				chaser2P.chaserCollision();
			}
		}	
		public void userCollision(){
			// Detect the collision between user and the goal.
			if(Math.abs(fx-gx)<player.getWidth()/2 && Math.abs(fy-gy)<player.getHeight()/2){
				newGoal();
			}
			// Collision between chaser and user.
			if(Math.abs(fx-chaser1P.x)<player.getWidth()/2 && Math.abs(fy-chaser1P.y)<player.getHeight()/2){
				try {
					// The score goes to the end screen as the "score" extra. finish closes this
					// game so Back does not return to it, and the loop stops so the end screen
					// opens once; the second chaser is checked only when the first has not caught.
					Class ourClass = Class.forName("com.example.glow_chase.EndGame");
					Intent ourIntent = new Intent(Game.this, ourClass);
					ourIntent.putExtra("score", score);
					startActivity(ourIntent);
					finish();
					isRunning = false;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			else if(Math.abs(fx-chaser2P.x)<player.getWidth()/2 && Math.abs(fy-chaser2P.y)<player.getHeight()/2){
				try {
					Class ourClass = Class.forName("com.example.glow_chase.EndGame");
					Intent ourIntent = new Intent(Game.this, ourClass);
					ourIntent.putExtra("score", score);
					startActivity(ourIntent);
					finish();
					isRunning = false;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		/**
		 * This caps speed per axis. An axis closer than max snaps straight to the finger, and a
		 * farther one moves max pixels toward it.
		 */
		public void maxMove(){
			// Limits max velocity of player.
			if(Math.abs(dx)<max && Math.abs(dy)<max){
				fx = x;
				fy = y;
			}
			// If we are using both x and y.
			else if(Math.abs(dx)>max && Math.abs(dy)>max){
				fx += max*Math.signum(dx);
				fy += max*Math.signum(dy);
			}
			else if (Math.abs(dx)>max){
				fx += max*Math.signum(dx);
				fy = y;
			}
			else if(Math.abs(dy)>max){
				fx = x;
				fy += max*Math.signum(dy);
			}
		}
		/**
		 * Random points are redrawn until both lie at least half the goal height inside the edges.
		 * The whole pick then repeats by recursion until the goal is at least half the screen
		 * width from the old one. score only rises when a goal is accepted.
		 */
		public void newGoal() {
				double newX = Math.random()*width;
				double newY = Math.random()*height;
				// Keep the new goal inside the screen borders.
				while(newX > width-(goal.getHeight()/2) || newX < (goal.getHeight()/2)){
					newX = Math.random()*width;
				}
				while(newY > height-(goal.getHeight()/2) || newY < (goal.getHeight()/2)){
					newY = Math.random()*height;
				}
				// Keep the new goal at least half the screen width from the old one.
				if(Math.sqrt((newX-gx)*(newX-gx)+(newY-gy)*(newY-gy)) < (width)/2){
					newGoal();
				} 
				else {
					gx = (float) newX;
					gy = (float) newY;
					score++;
				}
		}
		/**
		 * Acceleration grows with distance to the player position fx, fy. Physics.update may
		 * refuse values over its limits and keep the previous ones.
		 */
		public void update(Physics chaser, float x, float y){
			// Get distance from point to chaser.
			float distx = fx-chaser.x;
			float disty = fy-chaser.y;
			// Acceleration function def here.
			float ax = (accel*(distx));
			float ay = (accel*(disty));
			float vx = chaser.vx+ax;
			float vy = chaser.vy+ay;
			//Motion function as scaled velocity and acceleration.
			float nx = chaser.x+(vx);
			float ny = chaser.y+(vy);
			chaser.update(nx, ny, ax, ay, vx, vy);
		}
		/**
		 * isRunning is cleared first so run leaves its loop. join then waits for the frame in
		 * progress to finish before the surface can go away.
		 */
		public void pause(){
			isRunning = false;
			while(true){
				try {
					ourThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				break;
			}
			ourThread = null;
		}
		public void resume(){
			ourThread = new Thread(this);
			isRunning = true;
			ourThread.start();
		}
		public void run(){
			// Only the thread that resume started last draws.
			while (isRunning && Thread.currentThread() == ourThread){
				// lockCanvas needs a valid surface, so the loop spins until one exists.
				if(!ourHolder.getSurface().isValid())
					continue;
				if(started){
					// Delta Mouse-Player.
					dx = x-fx;
					dy = y-fy;
					maxMove();
					
					Canvas canvas = ourHolder.lockCanvas();
					
					// Color the screen.
					canvas.drawColor(Color.BLACK);
					
					// Check for and handle collisions.
					userCollision();
					
					update(chaser1P,fx,fy);
					update(chaser2P,fx,fy);
					// This runs after the move, so chasers pushed off-screen are turned back
					// before they are drawn.
					collisionDetection();
					
					canvas.drawBitmap(goal,(gx - goal.getWidth()/2), (gy - goal.getWidth()/2), null);
					canvas.drawBitmap(player,(fx - player.getWidth()/2), (fy - player.getWidth()/2), null);
					canvas.drawBitmap(chaser1, (chaser1P.x - chaser1.getWidth()/2), (chaser1P.y - chaser1.getWidth()/2), null);
					canvas.drawBitmap(chaser2, (chaser2P.x - chaser1.getWidth()/2), (chaser2P.y - chaser1.getWidth()/2), null);
					
					canvas.drawText(String.valueOf(score), (canvas.getWidth()*6/8), (canvas.getHeight()*1/16), paint);
					ourHolder.unlockCanvasAndPost(canvas);
				}
				// Display waits for screen to be touched.
				else {
					Canvas canvas = ourHolder.lockCanvas();
					canvas.drawColor(Color.BLACK);
					// Until the first touch, chasers are reset to the upper quarter points every
					// frame. fx, fy hold the player's top-left corner so it is drawn centred.
					c1x = (float) (ourView.getWidth()*0.25); c1y = (float) (ourView.getHeight()*0.25);
					c2x = (float) (ourView.getWidth()*0.75); c2y = (float) (ourView.getHeight()*0.25);
					fx = ourView.getWidth()/2 - player.getWidth()/2;
					fy = ourView.getHeight()/2 - player.getHeight()/2;
					
					// Draw player at center
					canvas.drawBitmap(player,fx, fy, null);
					
					// Place chasers according to screen size.
					chaser1P.updateXY(c1x, c1y);
					chaser2P.updateXY(c2x, c2y);
					canvas.drawBitmap(chaser1, (chaser1P.x - chaser1.getHeight()/2), (chaser1P.y - chaser1.getHeight()/2), null);
					canvas.drawBitmap(chaser2, (chaser2P.x - chaser1.getHeight()/2), (chaser2P.y - chaser1.getHeight()/2), null);
										
					ourHolder.unlockCanvasAndPost(canvas); 
				}
			}
		}
	}
}
