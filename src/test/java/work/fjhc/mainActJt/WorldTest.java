package work.fjhc.mainActJt;

import android.graphics.Bitmap;

import gameserver.World;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.gameobj.User;

import static org.junit.Assert.assertEquals;

/**
 * Entering the world from the program's start against the stand-in server opens the game screen on
 * the map, drawn with the role where it walks.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldTest {
	@Test
	public void enteringShowsTheGameScreenWithTheRoleOnTheMap() throws Exception {
		LoginTest.enterWorld("wt", "An"); // a new role starts at the map's entry
		User u = EntityManager.s_pUser;
		// The cells are walked in order. Each walk is finished only when the role stands on the
		// cell and has no road left.
		for (int[] c : new int[][] { { 24, 15 }, { 25, 18 } }) { // then walks where the view meets the map's edge
			FieldTest.tapCell(c[0], c[1]);
			Host.until("the walk to " + c[0] + "," + c[1], () -> u.m_ucmapX == c[0] && u.m_ucmapY == c[1] && u.vecFindRoad == null);
		}
		// Two more frames are drawn so that the screenshot and the pixels below show the final
		// position.
		Host.frames(2);
		Host.shot("target/world.png");

		assertEquals(Arrays.asList(3), Host.windows());
		MapEx map = MapEx.getInstance();
		assertEquals("An", u.getName());
		assertEquals(World.MAP, map.m_ID);
		assertEquals(25, u.m_ucmapX);
		assertEquals(18, u.m_ucmapY);
		// The view follows the role as far as the map's right edge lets it.
		assertEquals(160, map.m_Left);
		// The view is 128 px down the map, so screen row 120 lies in map cell row 15 (120 + 128 =
		// 248, and 248 / 16 = 15).
		assertEquals(128, map.m_Top);
		// The map's tiles in their colours as the client widens RGB565: road, grass, pond.
		Bitmap screen = Host.screen();
		// A tile's centre on screen is cell × 16 + 8 minus the view's offset. Here cell column 20
		// gives 328 − 160 = 168.
		assertEquals(0xff9e9152, screen.getPixel(20 * 16 + 8 - map.m_Left, 120));
		// Cell 28,14 gives 456 − 160 = 296 across and 232 − 128 = 104 down.
		assertEquals(0xff317131, screen.getPixel(28 * 16 + 8 - map.m_Left, 14 * 16 + 8 - map.m_Top));
		// Cell 30,20 gives 488 − 160 = 328 across and 328 − 128 = 200 down.
		assertEquals(0xff2944cd, screen.getPixel(30 * 16 + 8 - map.m_Left, 20 * 16 + 8 - map.m_Top));
		// The role's body (the body stand-in) at its place.
		assertEquals(0xff303030, screen.getPixel(u.m_Left - map.m_Left, u.m_Top - map.m_Top));
	}
}
