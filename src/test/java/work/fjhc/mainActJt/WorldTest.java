package work.fjhc.mainActJt;

import android.graphics.Bitmap;

import gameserver.Msg;
import gameserver.Role;
import gameserver.World;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.gameobj.User;
import work.mainjt.Engine;
import work.ui.CtrlManager;

import static org.junit.Assert.assertEquals;

/**
 * Entering the world: the stand-in's packets (World.enter), handed to the client's own code as its
 * poster does, open the game screen on the map with the role where the server keeps it.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorldTest {
	@Test
	public void enteringShowsTheGameScreenWithTheRoleOnTheMap() throws Exception {
		Host.start();
		Role r = new Role();
		r.id = 7;
		r.name = "An";
		r.look = 110000;
		World.enter(r); // a new role starts at the map's entry
		r.x = 26; // then the server keeps it here
		r.y = 18;
		for (Msg m : World.enter(r)) {
			Engine.getInstance().receiveSocketMsg(m.encode());
		}
		Host.until("the game screen", () -> CtrlManager.getTopWnd() == 3);
		Host.frames(2);
		Host.shot("target/world.png");

		assertEquals(Arrays.asList(3), Host.windows());
		User u = EntityManager.s_pUser;
		MapEx map = MapEx.getInstance();
		assertEquals("An", u.getName());
		assertEquals(World.MAP, map.m_ID);
		assertEquals(26, u.m_ucmapX);
		assertEquals(18, u.m_ucmapY);
		// The view follows the role as far as the map's right edge lets it.
		assertEquals(160, map.m_Left);
		assertEquals(128, map.m_Top);
		// The map's tiles in their colours as the client widens RGB565: road, grass, pond.
		Bitmap screen = Host.screen();
		assertEquals(0xff9e9152, screen.getPixel(20 * 16 + 8 - map.m_Left, 120));
		assertEquals(0xff317131, screen.getPixel(28 * 16 + 8 - map.m_Left, 14 * 16 + 8 - map.m_Top));
		assertEquals(0xff2944cd, screen.getPixel(30 * 16 + 8 - map.m_Left, 20 * 16 + 8 - map.m_Top));
		// The role's body (the body stand-in) at its place.
		assertEquals(0xff303030, screen.getPixel(u.m_Left - map.m_Left, u.m_Top - map.m_Top));
	}
}
