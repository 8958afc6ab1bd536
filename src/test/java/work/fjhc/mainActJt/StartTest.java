package work.fjhc.mainActJt;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import work.mainjt.Engine;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

/** The program starts into its login window; a tap on the account field types into it through InputForm. */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startOpensLoginWindowAndTypesIntoIt() throws Exception {
		Host.start();
		assertEquals(Arrays.asList(2), Host.windows());
		CustomScreen login = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_WND);
		assertNotNull(login.getCtrl(2002));
		assertNotNull(login.getCtrl(2004));
		// The account field is drawn (a light box on the dark window) where the tap lands.
		Bitmap screen = Host.screen();
		int field = screen.getPixel(login.getCtrl(2002).px + 150, login.getCtrl(2002).py + 5);
		assertNotEquals(screen.getPixel(5, Host.H - 5), field);

		Host.tap(login.getCtrl(2002).px + 10, login.getCtrl(2002).py + 10);
		assertTrue("InputForm opens", Host.type("an|secret"));
		assertEquals("an", login.getCtrl(2002).getString());
		assertEquals("secret", login.getCtrl(2004).getString());
		assertEquals(Arrays.asList(2), Host.windows());
	}

	/**
	 * A start file with lines beyond the two the client reads (the shipped one, then two more): the
	 * program starts, and the client string is still the first line.
	 */
	@Test
	@Config(shadows = { Host.Screen.class, FourLineStartFile.class })
	public void aStartFileWithMoreLinesKeepsItsFirstLineAsTheClientString() throws Exception {
		Host.start();
		assertEquals(Arrays.asList(2), Host.windows());
		assertEquals("12.0", Engine.getInstance().getClientStr());
	}

	/** Serves start.o with four lines: the version, the key speed, 1 and 2. */
	@Implements(Resources.class)
	public static class FourLineStartFile extends ShadowResources {
		@RealObject
		Resources real;

		@Implementation
		protected InputStream openRawResource(int id) {
			if (!real.getResourceEntryName(id).equals("start"))
				return reflector(ResourcesReflector.class, real).openRawResource(id);
			return new ByteArrayInputStream(new byte[] { 4, 6, (byte) 0xC0, 4, '1', '2', '.', '0', 2, 0x40, (byte) 0xC8, 1, 1, 1, 2 });
		}

		@ForType(Resources.class)
		interface ResourcesReflector {
			@Direct
			InputStream openRawResource(int id);
		}
	}
}
