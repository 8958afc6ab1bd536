package work.fjhc.mainActJt;

import android.graphics.Bitmap;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import work.ui.CtrlManager;
import work.ui.CustomScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The program starts into its login window; a tap on the account field types into it through InputForm. */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startOpensLoginWindowAndTypesIntoIt() throws Exception {
		Host.start();
		// After start exactly one window is open, the login window with id 2.
		assertEquals(Arrays.asList(2), Host.windows());
		CustomScreen login = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_WND);
		assertNotNull(login.getCtrl(2002));
		assertNotNull(login.getCtrl(2004));
		// The account field is drawn (a light box on the dark window) where the tap lands.
		Bitmap screen = Host.screen();
		// This samples the account field 150 px right of its corner. It is compared below with a
		// pixel 5 px inside the screen's bottom-left corner.
		int field = screen.getPixel(login.getCtrl(2002).px + 150, login.getCtrl(2002).py + 5);
		assertNotEquals(screen.getPixel(5, Host.H - 5), field);

		Host.tap(login.getCtrl(2002).px + 10, login.getCtrl(2002).py + 10);
		// "an|secret" fills both fields from one form: the account field (2002), then the password
		// field (2004).
		assertTrue("InputForm opens", Host.type("an|secret"));
		assertEquals("an", login.getCtrl(2002).getString());
		assertEquals("secret", login.getCtrl(2004).getString());
		// Typing through InputForm leaves the open windows unchanged.
		assertEquals(Arrays.asList(2), Host.windows());
	}
}
