/*
 * Shows the final score on the end screen by reading the "score" int extra once, when the activity
 * is created, and formatting it with the final_score string into the layout's score view.
 */
package com.example.glow_chase;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.glowgame.glow_chase.R;

/**
 * End screen. Shows the final score that the game hands on as the "score" extra. The game has
 * finished itself, so Back returns to the title screen.
 */
public class EndGame extends Activity {
	
	TextView score;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.endgame);
		score = findViewById(R.id.score);
		// A missing "score" extra shows 0, the default passed to getIntExtra.
		score.setText(getString(R.string.final_score, getIntent().getIntExtra("score", 0)));
	}
}
