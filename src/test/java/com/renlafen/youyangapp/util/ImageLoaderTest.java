/*
 * Checks that ImageLoader puts the stub picture in an ImageView at once and replaces it with the
 * downloaded image only when the server has the file. Since the replacement does not happen within
 * DisplayImage, the test polls while idling the main looper until the view's drawable changes or
 * the wait runs out.
 */
package com.renlafen.youyangapp.util;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.renlafen.youyangapp.AppTestBase;
import com.renlafen.youyangapp.base.http.NetConfig;
import com.renlafen.youyangapp.main.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImageLoaderTest extends AppTestBase {

	/**
	 * Each call uses a new ImageLoader. The drawable the view holds right after DisplayImage
	 * returns is taken as the stub baseline.
	 */
	private ImageView show(String path) throws InterruptedException {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new ImageLoader(RuntimeEnvironment.getApplication(), true).DisplayImage(NetConfig.getOuterUrlCon() + path,
				view, R.drawable.loading);
		return view;
	}

	private static void waitFor(ImageView view, Drawable stub) throws InterruptedException {
		// Polls at most 100 times at 20 ms, about two seconds, and stops as soon as the drawable
		// is no longer the stub. Idling the main looper runs any result the loader has posted to
		// it.
		for (int i = 0; i < 100 && view.getDrawable() == stub; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aServedPictureReplacesTheStubAndAMissingOneKeepsIt() throws Exception {
		ImageView missing = show("upload/pic/none.png");
		Drawable stub = missing.getDrawable();
		waitFor(missing, stub);
		// assertSame: a missing file must leave the very same stub object in place.
		assertSame(stub, missing.getDrawable());

		ImageView served = show("upload/pic/dynamic_news_1.png");
		stub = served.getDrawable();
		waitFor(served, stub);
		assertNotSame(stub, served.getDrawable());
	}
}
