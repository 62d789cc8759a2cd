/*
 * Shows the title layout and wires its two buttons. A touch down swaps in a pressed background
 * image and opens the game or the instructions screen, looked up by full class name. A touch up
 * restores the normal image.
 */
package com.example.glow_chase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.glowgame.glow_chase.R;

public class Glow_Menu extends Activity {
	
	Button play, instruct;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);
		play = findViewById(R.id.play);
		play.setOnTouchListener(new View.OnTouchListener() {	
			
			public boolean onTouch(View v, MotionEvent event) {
		       	switch (event.getAction()) { 
			       	case MotionEvent.ACTION_DOWN:{           
	        			play.setBackgroundDrawable(getResources().getDrawable(R.drawable.playclick));
	        			// If the class name cannot be found, the stack trace is printed and no
	        			// screen opens, but the pressed image stays until touch up.
	        			try {
	        				Class ourClass = Class.forName("com.example.glow_chase.Game");
	        				Intent ourIntent = new Intent(Glow_Menu.this, ourClass);
	        				startActivity(ourIntent);
	        			
	        			} catch (ClassNotFoundException e) {
	        				e.printStackTrace();
	        			}
		       			break;
	        		}
			        case MotionEvent.ACTION_UP:{
			        	play.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
			        	break;
			        }
		      	}
		      	// Returning false does not consume the event, so the button's own touch handling
		      	// still runs after this listener.
		      	return false;
			}
		});
		instruct = findViewById(R.id.instruct);
		// Works the same way as the play listener, with its own pressed and normal images and the
		// instructions screen as the target.
		instruct.setOnTouchListener(new View.OnTouchListener(){
			
			public boolean onTouch(View v, MotionEvent me) {
		       	switch (me.getAction()) { 
			       	case MotionEvent.ACTION_DOWN:{           
	        			instruct.setBackgroundDrawable(getResources().getDrawable(R.drawable.instructb2));
	        			try {
	        				Class ourClass = Class.forName("com.example.glow_chase.Instructions");
	        				Intent ourIntent = new Intent(Glow_Menu.this, ourClass);
	        				startActivity(ourIntent);
	        			
	        			} catch (ClassNotFoundException e) {
	        				e.printStackTrace();
	        			}
		       			break;
	        		}
			        case MotionEvent.ACTION_UP:{
			        	instruct.setBackgroundDrawable(getResources().getDrawable(R.drawable.instructb1));
			        	break;
			        }
		      	}
		      	return false;
			}
		});
	}
}
