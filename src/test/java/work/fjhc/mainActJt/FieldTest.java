package work.fjhc.mainActJt;

import gameserver.Field;
import gameserver.Role;

import java.util.Arrays;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.gameobj.User;

import static org.junit.Assert.assertEquals;

/**
 * Walking the map, other players, portals, targets, NPC dialogs, menus and routing, in order on one
 * start of the program against the stand-in server: taps and keys as a player does them.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FieldTest {
	static boolean started;

	@Before
	public void start() throws Exception {
		if (!started) {
			started = true;
			LoginTest.enterWorld("an", "An");
		}
	}

	/** Taps the middle of map cell (x, y). */
	static void tapCell(int x, int y) {
		MapEx m = MapEx.getInstance();
		Host.tap(x * 16 + 8 - m.m_Left, y * 16 + 8 - m.m_Top);
	}

	@Test
	public void a_tapOnTheMapWalksThereAndTheServerKeepsIt() throws Exception {
		User u = EntityManager.s_pUser;
		tapCell(24, 12);
		Host.waitMs(3000);
		shot("a-walked");
		assertEquals(24, u.m_ucmapX);
		assertEquals(12, u.m_ucmapY);
		Role r = Field.role("An");
		assertEquals(24, r.x);
		assertEquals(12, r.y);
	}

	static void shot(String name) throws Exception {
		Host.shot("target/shots/field-" + name + ".png");
	}
}
