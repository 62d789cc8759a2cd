/*
 * Displays the instructions layout when created, and keeps no state or data from the starting
 * intent.
 */
package com.example.glow_chase;

import android.app.Activity;
import android.os.Bundle;

import com.glowgame.glow_chase.R;

/**
 * Instructions screen. Tells how to play; Back returns to the title screen.
 */
public class Instructions extends Activity {
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
	}
}
