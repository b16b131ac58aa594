package de.nornera.bfi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

// Starts the app as Android would: Robolectric launches MainActivity, and a picture of its window
// is saved. Not a test: run it with mvn test -Dtest=Launch (see README.md).
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		MainActivity activity=Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View window=activity.getWindow().getDecorView();
		Bitmap bitmap=Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File picture=new File("target/main-screen.png");
		try (FileOutputStream out=new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Main screen: "+picture.getAbsolutePath());
	}
}
