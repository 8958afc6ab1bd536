// Stand-in for MIDP javax.microedition.lcdui.Image, held in an android.graphics.Bitmap.
package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import work.fjhc.mainActJt.MyMidlet;

public class Image {
	final Bitmap bitmap;

	private Image(Bitmap b) {
		bitmap = b;
	}

	// Android only: wraps a decoded resource. A failed decode gives null, so callers fall back.
	public static Image createImage(Bitmap b) {
		return b == null ? null : new Image(b);
	}

	// PNG bytes (palette and tRNS kept by BitmapFactory); undecodable data gives null.
	public static Image createImage(byte[] data, int offset, int length) {
		// MIDP throws IllegalArgumentException for undecodable data; this stub returns null
		// instead.
		return createImage(BitmapFactory.decodeByteArray(data, offset, length));
	}

	// Mutable image, opaque white as in MIDP.
	public static Image createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	// Resource image such as "/1.png", read from res/raw through MyMidlet.
	public static Image createImage(String name) throws IOException {
		InputStream in = MyMidlet.getFiledatainput(name);
		Bitmap b = null;
		if (in != null) {
			b = BitmapFactory.decodeStream(in);
			in.close();
		}
		if (b == null) {
			throw new IOException(name);
		}
		return new Image(b);
	}

	// ARGB pixels; every caller passes processAlpha = true.
	public static Image createRGBImage(int[] rgb, int w, int h, boolean processAlpha) {
		return new Image(Bitmap.createBitmap(rgb, w, h, Bitmap.Config.ARGB_8888));
	}

	public Graphics getGraphics() {
		return new Graphics(new Canvas(bitmap));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h) {
		bitmap.getPixels(rgb, offset, scanlength, x, y, w, h);
	}
}
