/*
 * Tests the title screen's two buttons by sending them raw touches. Robolectric shadows then give
 * back the resource each button background was built from and the activity the menu started. press
 * is the shared check: on ACTION_DOWN the pressed image shows and the next screen starts at once,
 * and ACTION_UP only brings back the released image. The started intents are then built into the
 * real Game and Instructions activities to check what those screens show.
 */
package com.example.glow_chase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.glowgame.glow_chase.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlowMenuTest {

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; (10, 10) is in the view's own coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	static int background(View view) {
		// Returns the resource id the background drawable was built from, so it can be compared
		// with R.drawable values.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** Touch down shows the pressed image and opens the screen; release restores the image. */
	static Intent press(Glow_Menu menu, Button button, int pressed, int released, Class<?> opens) {
		touch(button, MotionEvent.ACTION_DOWN);
		assertEquals(pressed, background(button));
		// Checked before ACTION_UP, which shows that the screen opens on touch down alone.
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(opens.getName(), started.getComponent().getClassName());
		touch(button, MotionEvent.ACTION_UP);
		assertEquals(released, background(button));
		return started;
	}

	/** The manifest's launcher opens the title screen with both buttons. */
	@Test
	public void launcherShowsTitleScreen() throws Exception {
		Glow_Menu menu = (Glow_Menu) LaunchApp.start();
		assertEquals("Play", menu.play.getText().toString());
		assertEquals("Instructions", menu.instruct.getText().toString());
	}

	/** Touch down on Play shows the pressed image and opens the game; release restores it. */
	@Test
	public void playOpensGame() throws Exception {
		Glow_Menu menu = (Glow_Menu) LaunchApp.start();
		Intent started = press(menu, menu.play, R.drawable.playclick, R.drawable.play, Game.class);
		Game game = Robolectric.buildActivity(Game.class, started).setup().get();
		// The game's content is its AnimSView itself, as the first child of the content frame.
		assertEquals(game.ourView, ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
	}

	/** Instructions shows the pressed image, opens a screen that tells how to play. */
	@Test
	public void instructOpensInstructions() throws Exception {
		Glow_Menu menu = (Glow_Menu) LaunchApp.start();
		Intent started = press(menu, menu.instruct, R.drawable.instructb2, R.drawable.instructb1, Instructions.class);
		Instructions instructions = Robolectric.buildActivity(Instructions.class, started).setup().get();
		// The instructions layout's root is a single TextView.
		TextView text = (TextView) ((ViewGroup) instructions.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(instructions.getString(R.string.how_to_play), text.getText().toString());
	}
}
