/*
 * Tests the game activity under Robolectric, starting it the way the title screen's Play button
 * does. Some tests drive it through its drawing thread. They place a StandInHolder on the view
 * before start and resume, so every frame the thread draws lands in that holder, and then poll its
 * frame counter with await. The other tests never resume. They set the game's fields directly
 * (player fx/fy, goal gx/gy, chaser positions and velocities) and then call a single view step
 * such as maxMove, update, collisionDetection or userCollision, so each step is checked on its
 * own.
 */
package com.example.glow_chase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Stand-in for the host's drawing surface, which Robolectric's SurfaceView lacks: the surface
	 * is valid and each frame draws into one Bitmap.
	 */
	static class StandInHolder implements SurfaceHolder {
		/**
		 * Every lockCanvas call wraps this one bitmap, so each frame draws over the one before.
		 */
		final Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		/**
		 * Volatile because the game's drawing thread writes these fields while the test thread
		 * reads them in await and in assertions.
		 */
		volatile int frames;
		volatile Canvas last;

		public Surface getSurface() {
			// Returns an anonymous Surface whose isValid always answers true, so any validity
			// check on the holder's surface passes.
			return new Surface() {
				public boolean isValid() {
					return true;
				}
			};
		}
		/**
		 * Each call builds a new Canvas, so the drawing record kept in that canvas's shadow covers
		 * one frame only; the dirty-rect overload below comes here too.
		 */
		public Canvas lockCanvas() {
			return new Canvas(bitmap);
		}
		/**
		 * Keeps the posted canvas so a test can read the latest frame's drawn text through its
		 * shadow, and counts the frame for await.
		 */
		public void unlockCanvasAndPost(Canvas canvas) {
			last = canvas;
			frames++;
		}
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		/**
		 * Callbacks and surface settings are ignored, so nothing is ever told of surface changes.
		 */
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		/**
		 * Matches the bitmap's 320 by 470 size.
		 */
		public Rect getSurfaceFrame() { return new Rect(0, 0, 320, 470); }
	}

	/** The game as the title screen's Play button starts it, created but not yet resumed. */
	static ActivityController<Game> game() throws Exception {
		// Going through the launcher means the intent that reaches Game is exactly the one the
		// menu sends.
		Glow_Menu menu = (Glow_Menu) LaunchApp.start();
		// ACTION_DOWN alone is enough, because the menu starts the next screen on touch down.
		GlowMenuTest.touch(menu.play, MotionEvent.ACTION_DOWN);
		// Only create() runs here, so callers can still swap ourHolder or set fields before start
		// and resume.
		return Robolectric.buildActivity(Game.class, shadowOf(menu).getNextStartedActivity()).create();
	}

	/**
	 * Polls every millisecond for up to 10 seconds and fails with "timed out" after that; it
	 * returns at once if the condition already holds.
	 */
	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(1);
		}
	}

	/** Until the first touch the player sits centred and the chasers at the upper quarter points;
	 * the first touch starts play, which draws the score. */
	@Test
	public void waitsForFirstTouch() throws Exception {
		ActivityController<Game> controller = game();
		Game game = controller.get();
		Game.AnimSView view = game.ourView;
		StandInHolder holder = new StandInHolder();
		// Set before resume so the drawing thread posts every frame to this holder.
		view.ourHolder = holder;
		game.gx = 300;
		game.gy = 20;
		controller.start().resume().visible();
		// Frames posted so far are ignored, so the position checks run only after three more
		// frames.
		int laidOut = holder.frames;
		await(() -> holder.frames > laidOut + 2);
		// Example: a 320-wide view and a 40-wide player bitmap give fx = 160 - 20 = 140.
		assertEquals(view.getWidth() / 2 - game.player.getWidth() / 2, game.fx, 0);
		assertEquals(view.getWidth() * 0.25f, game.chaser1P.x, 0.01);
		assertEquals(view.getWidth() * 0.75f, game.chaser2P.x, 0.01);
		assertEquals(view.getHeight() * 0.25f, game.chaser2P.y, 0.01);
		touch(view, 160, 400);
		// The player may need several frames to reach the touch point, so the test waits for exact
		// equality instead of checking once.
		await(() -> game.fx == 160 && game.fy == 400);
		// Text event 0 of the latest frame is the score, which is still 0 because the goal was
		// moved away from the player.
		assertEquals("0", shadowOf(holder.last).getDrawnTextEvent(0).text);
		// Stops the drawing thread so it does not outlive the test.
		controller.pause();
	}

	static void touch(Game.AnimSView view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/** As run does: the finger's offset from the player, then maxMove. */
	static void move(Game game, float x, float y) {
		game.x = x;
		game.y = y;
		game.dx = x - game.fx;
		game.dy = y - game.fy;
		// maxMove reads dx and dy, which is why they are set from fx and fy first.
		game.ourView.maxMove();
	}

	/** The player moves at most max per axis toward a far finger and snaps to a near one. */
	@Test
	public void playerFollowsFingerAtCappedSpeed() throws Exception {
		Game game = game().get();
		// Before resume, fx and fy are still 0, so a finger at (100, 90) is farther than max on
		// both axes and the player moves exactly max on each.
		move(game, 100, 90);
		assertEquals(game.max, game.fx, 0);
		assertEquals(game.max, game.fy, 0);
		// x is still far away, so it gains another max; y is only 3 away, so it snaps to the
		// finger.
		move(game, 100, game.fy + 3);
		assertEquals(2 * game.max, game.fx, 0);
		assertEquals(game.max + 3, game.fy, 0);
		// Offsets of +2 and -1 are both within max, so both axes snap, and fy becomes max + 3 - 1.
		move(game, game.fx + 2, game.fy - 1);
		assertEquals(2 * game.max + 2, game.fx, 0);
		assertEquals(game.max + 2, game.fy, 0);
	}

	/** A chaser accelerates toward the player. */
	@Test
	public void chaserAcceleratesTowardPlayer() throws Exception {
		Game game = game().get();
		game.fx = 200;
		game.fy = 100;
		// The chaser is level with the player and 100 to its left, so only x feels a pull and vy
		// stays 0.
		game.chaser1P.updateXY(100, 100);
		game.ourView.update(game.chaser1P, game.fx, game.fy);
		assertTrue(game.chaser1P.vx > 0);
		assertTrue(game.chaser1P.x > 100);
		assertEquals(0, game.chaser1P.vy, 0);
	}

	/** A value over its limit (acceleration scale/24000, velocity scale/48) keeps the old one. */
	@Test
	public void physicsKeepsOldValueOverLimit() {
		// With 320 as the scale, the limits are about 0.0133 for acceleration and about 6.67 for
		// velocity.
		Physics physics = new Physics(0, 0, 0.01f, 0.01f, 1, 1, 320);
		// 0.02 and 7 are over their limits and are dropped, while -0.005 and -2 are within them
		// and kept; positions have no limit.
		physics.update(5, 6, 0.02f, -0.005f, 7, -2);
		assertEquals(5, physics.x, 0);
		assertEquals(6, physics.y, 0);
		assertEquals(0.01f, physics.ax, 0);
		assertEquals(-0.005f, physics.ay, 0);
		assertEquals(1, physics.vx, 0);
		assertEquals(-2, physics.vy, 0);
	}

	/** Chasers past an edge are turned back, and overlapping chasers are sent apart. */
	@Test
	public void chasersBounceOffEdgesAndEachOther() throws Exception {
		Game game = game().get();
		game.fx = 160;
		game.fy = 200;
		// Chaser 1 starts 5 past the right edge moving right, and chaser 2 starts 5 past the
		// bottom moving down.
		game.chaser1P.updateXY(game.width + 5, 100);
		game.chaser1P.vx = 5;
		game.chaser2P.updateXY(100, game.height + 5);
		game.chaser2P.vy = 5;
		game.ourView.collisionDetection();
		// Each chaser must both reverse and be moved back inside along that axis.
		assertTrue(game.chaser1P.vx < 0 && game.chaser1P.x < game.width + 5);
		assertTrue(game.chaser2P.vy < 0 && game.chaser2P.y < game.height + 5);

		game.chaser1P.updateXY(100, 100);
		game.chaser1P.vx = 2;
		// The chasers are 10 apart and closing at 2 each; the check reverses each velocity and
		// applies it, giving 100 - 2 = 98 and 110 + 2 = 112.
		game.chaser2P.updateXY(110, 100);
		game.chaser2P.vx = -2;
		game.ourView.collisionDetection();
		assertEquals(98, game.chaser1P.x, 0);
		assertEquals(112, game.chaser2P.x, 0);
		assertTrue(game.chaser1P.vx < 0 && game.chaser2P.vx > 0);
	}

	/** The goal scores a point and moves inside the edges, half a width away. */
	@Test
	public void goalScoresAndMovesAway() throws Exception {
		Game game = game().get();
		game.gx = game.fx = 200;
		game.gy = game.fy = 300;
		game.ourView.userCollision();
		assertEquals(1, game.getScore());
		// The division is done on ints before widening, so a 45-pixel goal gives 22. The goal's
		// height serves as its size on both axes.
		float half = game.goal.getHeight() / 2;
		assertTrue(game.gx >= half && game.gx <= game.width - half);
		assertTrue(game.gy >= half && game.gy <= game.height - half);
		// The new goal spot is at least half the screen width from the old one, measured in a
		// straight line.
		assertTrue(Math.hypot(game.gx - 200, game.gy - 300) >= game.width / 2);
	}

	/** A catch opens one end screen with the score and closes the game, also when
	 * both chasers catch at once. */
	@Test
	public void caughtOpensEndScreenWithScore() throws Exception {
		ActivityController<Game> controller = game();
		Game game = controller.get();
		// Scoring once before play starts makes the score sent to the end screen non-zero.
		game.gx = game.fx = 200;
		game.gy = game.fy = 300;
		game.ourView.userCollision();
		StandInHolder holder = new StandInHolder();
		game.ourView.ourHolder = holder;
		controller.start().resume().visible();
		touch(game.ourView, 80, 117);
		// join waits up to 10 seconds; isAlive then shows that the thread ended rather than the
		// wait timing out.
		game.ourView.ourThread.join(10000);
		assertFalse(game.ourView.ourThread.isAlive());
		assertTrue(game.isFinishing());
		Intent ended = shadowOf(game).getNextStartedActivity();
		assertEquals(EndGame.class.getName(), ended.getComponent().getClassName());
		// At least 1: the point scored above, plus any the player picks up on the way.
		assertTrue(game.getScore() >= 1);
		assertEquals(game.getScore(), ended.getIntExtra("score", -1));
		// The catch started exactly one activity.
		assertNull(shadowOf(game).getNextStartedActivity());
		EndGame end = Robolectric.buildActivity(EndGame.class, ended).setup().get();
		assertEquals(end.getString(com.glowgame.glow_chase.R.string.final_score, game.getScore()), end.score.getText().toString());
		// Both chasers on the player in one frame still open one end screen.
		game.chaser1P.updateXY(game.fx, game.fy);
		game.chaser2P.updateXY(game.fx, game.fy);
		game.ourView.userCollision();
		assertNotNull(shadowOf(game).getNextStartedActivity());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	/** Pausing stops and joins the drawing thread; resuming draws again. */
	@Test
	public void pauseStopsDrawingAndResumeRestartsIt() throws Exception {
		ActivityController<Game> controller = game();
		Game.AnimSView view = controller.get().ourView;
		StandInHolder holder = new StandInHolder();
		view.ourHolder = holder;
		controller.start().resume();
		await(() -> holder.frames > 0);
		Thread drawing = view.ourThread;
		// pause returns only after the thread has ended, so isAlive is false at once, without an
		// await.
		controller.pause();
		assertFalse(drawing.isAlive());
		int stopped = holder.frames;
		controller.resume();
		await(() -> holder.frames > stopped);
		controller.pause();
	}
}
