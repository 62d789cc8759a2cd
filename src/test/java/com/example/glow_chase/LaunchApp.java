/*
 * Starts the app the way a launcher does, under Robolectric, and its test method prints the
 * resulting view tree. start looks up the package's launch intent, loads the class it names and
 * runs it through setup; the other tests use it as their entry point. print walks the tree
 * depth-first, indenting two spaces per level.
 */
package com.example.glow_chase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its Android host: resolves the launcher activity from the
 * packaged manifest, starts it and prints what the screen shows. Run by the README's start
 * command; its name keeps it out of Surefire's default test patterns.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	static Activity start() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass throws if the launcher entry does not name an Activity.
		Class<? extends Activity> ourClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start, resume and visible, so the returned activity is already laid
		// out.
		return Robolectric.buildActivity(ourClass, intent).setup().get();
	}

	@Test
	public void show() throws Exception {
		Activity activity = start();
		System.out.println("Started " + activity.getClass().getName() + ", showing:");
		print(activity.findViewById(android.R.id.content), "");
	}

	static void print(View view, String indent) {
		// Views without an id (NO_ID is -1) print no name; positive ids are turned into their
		// resource entry names.
		String name = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		// Buttons are TextViews too, so their labels are printed.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + name + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
