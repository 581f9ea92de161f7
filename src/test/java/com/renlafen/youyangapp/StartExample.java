package com.renlafen.youyangapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.renlafen.youyangapp.main.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on Robolectric's phone, with the content server's stand-in: prints the page
 * shown and writes a screenshot of it to target/start.png. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		System.out.println("Shown: " + main.getClass().getSimpleName() + " / "
				+ main.getSupportFragmentManager().findFragmentById(com.renlafen.youyangapp.main.R.id.content).getClass().getSimpleName());
		View screen = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}
}
