package com.privabex.coolfacts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as Android would: the application from the manifest,
 * then MainAppActivity. Prints the page shown and writes a screenshot to target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		// setup() runs create, start and resume and makes the window visible, so the decor view is
		// measured before it is drawn.
		MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();

		System.out.println(((TextView) activity.findViewById(R.id.top_label)).getText());
		System.out.println(((TextView) activity.findViewById(R.id.fact_text)).getText());

		View decorView = activity.getWindow().getDecorView();
		// createBitmap throws for a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
		decorView.draw(new Canvas(bitmap));
		// Relative to the working directory; target must already exist, else the stream throws.
		File screenshot = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(screenshot);
		try
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		finally
		{
			out.close();
		}
		System.out.println("Screenshot: " + screenshot.getAbsolutePath());
	}
}
