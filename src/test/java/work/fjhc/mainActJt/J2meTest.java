package work.fjhc.mainActJt;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import base.utils.RMS;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The J2ME stand-ins keep MIDP's rules for clips, anchors and record stores. */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J2meTest {
	@Test
	public void setClipReplacesTheClipAndAnchorsPlaceImages() {
		Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		Graphics g = new Graphics(new Canvas(b));
		g.setClip(0, 0, 10, 10);
		// A second setClip replaces the first rather than intersecting it, so only 20..29 on each
		// axis is painted and (5,5) and (35,35) stay transparent 0.
		g.setClip(20, 20, 10, 10);
		g.setColor(0xff0000);
		g.fillRect(0, 0, 60, 60);
		assertEquals(0, b.getPixel(5, 5));
		assertEquals(0xffff0000, b.getPixel(25, 25));
		assertEquals(0, b.getPixel(35, 35));

		Bitmap dot = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		dot.eraseColor(0xff00ff00);
		g.setClip(0, 0, 60, 60);
		// BOTTOM|RIGHT puts the 4×4 image's bottom-right corner at (50,50), so it covers 46..49:
		// (47,47) is green and (50,50) is untouched.
		g.drawImage(Image.createImage(dot), 50, 50, Graphics.BOTTOM | Graphics.RIGHT);
		assertEquals(0xff00ff00, b.getPixel(47, 47));
		assertEquals(0, b.getPixel(50, 50));
	}

	@Test
	public void recordStoresKeepRecordsAndMissingOnesReadAsNull() {
		// The activity is built without setup(), so no lifecycle runs; only the static field is
		// set.
		MyMidlet.m_Midlet = Robolectric.buildActivity(MyMidlet.class).get();
		assertNull(RMS.loadRms("PET_OL_Login_A", 1));
		RMS.saveRms("PET_OL_Login_A", 2, "0100000");
		assertEquals("0100000", RMS.loadRms("PET_OL_Login_A", 2));
		// Saving record 2 must not create record 1.
		assertNull(RMS.loadRms("PET_OL_Login_A", 1));
	}
}
