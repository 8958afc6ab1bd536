package work.fjhc.mainActJt;

import android.view.KeyEvent;
import android.view.MotionEvent;

import gameserver.Bot;
import gameserver.Field;
import gameserver.Msg;
import gameserver.Role;
import gameserver.World;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import base.utils.MyDataType;
import base.utils.Utils;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.mainjt.GameScreen;
import work.mainjt.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Walking the map, other players, portals, targets, NPC dialogs, menus and routing, in order on one
 * start of the program against the stand-in server: taps and keys as a player does them.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FieldTest {
	/**
	 * Static because JUnit makes a new instance for each test. Only the first test enters the
	 * world, and later tests continue from where the previous one left the role and windows.
	 */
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
		// Cells are 16 pixels, +8 is the middle, and the map's scroll is subtracted. For example,
		// cell 24 with m_Left 100 gives 24*16+8-100 = 292.
		Host.tap(x * 16 + 8 - m.m_Left, y * 16 + 8 - m.m_Top);
	}

	/** The open windows once wnd is on top (the role may walk to an NPC first). */
	static List<Integer> waitFor(int wnd) throws Exception {
		return LoginTest.waitFor(wnd);
	}

	/** Chooses a row of the dialog (or its send button when row is null) and waits for the NPC's next dialog. */
	static void answer(String row) throws Exception {
		// The test keeps the old dialog so the wait needs a different window 6, not the same one
		// still open.
		CustomScreen old = CtrlManager.QueryCustomScreen(6);
		if (row == null)
			LoginTest.tap(6, 6006);
		else
			LoginTest.tapRow(6, 6002, row);
		Host.until("the NPC's next dialog", () -> CtrlManager.QueryCustomScreen(6) != null && CtrlManager.QueryCustomScreen(6) != old
				&& CtrlManager.getTopWnd() == 6);
		Host.settle();
		assertEquals(Arrays.asList(3, 6), Host.windows());
	}

	/** Taps the body of an object where it is drawn standing on its cell. */
	static void tapObject(MapObject o) {
		MapEx m = MapEx.getInstance();
		// x is the cell's left edge and y is 20 pixels above the cell's top, where the body is
		// drawn.
		Host.tap(o.m_ucmapX * MapEx.cellWidth - m.m_Left, o.m_ucmapY * MapEx.cellHeight - 20 - m.m_Top);
	}

	/** Waits until the role stands on (x, y) and the server knows it there. */
	static void walkedTo(int x, int y) {
		Host.until("An standing at " + x + "," + y + " as the server knows", () -> standing() && EntityManager.s_pUser.m_ucmapX == x
				&& EntityManager.s_pUser.m_ucmapY == y);
	}

	/** The role has stopped, and the server knows where. */
	static boolean standing() {
		User u = EntityManager.s_pUser;
		Role r = Field.role("An");
		// The role must be idle with no route left, and the server's position must match. A walk
		// that has stopped on screen but is not yet synced counts as not standing.
		return u.isAction(MapObject.ACTION_OBJ_NORMAL) && u.vecFindRoad == null && r.x == u.m_ucmapX && r.y == u.m_ucmapY;
	}

	/** Taps an object on the map until it is the target: a tap that comes while the map re-sorts its objects misses. */
	static void focus(MapObject o) {
		// At most three taps. The caller checks whether the object became the target.
		for (int i = 0; i < 3 && MapObject.getFocusedMapObjID() != o.getID(); i++)
			tapObject(o);
	}

	@Test
	public void a_tapOnTheMapWalksThereAndTheServerKeepsIt() throws Exception {
		User u = EntityManager.s_pUser;
		tapCell(24, 12);
		walkedTo(24, 12);
		shot("a-walked");
		assertEquals(24, u.m_ucmapX);
		assertEquals(12, u.m_ucmapY);
		Role r = Field.role("An");
		assertEquals(24, r.x);
		assertEquals(12, r.y);
	}

	@Test
	public void aa_aShortWalkOfACellEndsWithTheServerKnowingIt() throws Exception {
		// One cell each way, several times: the sync (once a second) must not miss a walk that
		// starts and ends between two of its rounds.
		int[][] cells = { { 26, 12 }, { 24, 12 }, { 25, 13 }, { 23, 12 } };
		for (int[] c : cells) {
			tapCell(c[0], c[1]);
			walkedTo(c[0], c[1]);
			assertEquals(c[0], EntityManager.s_pUser.m_ucmapX);
			assertEquals(c[1], EntityManager.s_pUser.m_ucmapY);
			assertEquals(c[0] + "," + c[1], Field.role("An").x + "," + Field.role("An").y);
		}
	}

	@Test
	public void b_theArrowKeysAndThePadWalk() throws Exception {
		User u = EntityManager.s_pUser;
		// Key 22 is Android's DPAD_RIGHT. The key stays down until the role has moved, which holds
		// it.
		MyMidlet.m_Gamecan.onKeyDown(22, new KeyEvent(KeyEvent.ACTION_DOWN, 22)); // right, held
		Host.until("An walks right", () -> u.m_ucmapX > 24);
		MyMidlet.m_Gamecan.onKeyUp(22, new KeyEvent(KeyEvent.ACTION_UP, 22));
		Host.until("An stops", FieldTest::standing);
		int x = u.m_ucmapX;
		assertTrue("walked right: " + x, x > 24);
		assertEquals(x, Field.role("An").x);
		// the pad's left side, held
		long t = System.currentTimeMillis();
		// Both events share the down time t, so the up ends the same touch at (25, 160).
		MyMidlet.m_Gamecan.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 25, 160, 0));
		Host.until("An walks left", () -> u.m_ucmapX < x);
		MyMidlet.m_Gamecan.onTouchEvent(MotionEvent.obtain(t, System.currentTimeMillis(), MotionEvent.ACTION_UP, 25, 160, 0));
		Host.until("An stops", FieldTest::standing);
		assertTrue("walked left: " + u.m_ucmapX, u.m_ucmapX < x);
		assertEquals(12, u.m_ucmapY);
		assertEquals(u.m_ucmapX, Field.role("An").x);
	}

	static Bot binh;

	@Test
	public void c_aSecondRoleNearbyAndTheRoleSeeEachOtherAndMove() throws Exception {
		binh = new Bot("binh", "Binh");
		Host.until("An sees Binh", () -> EntityManager.getOtherPlayer(binh.id) != null);
		Host.settle();
		OtherPlayer o = EntityManager.getOtherPlayer(binh.id);
		assertEquals("Binh", o.getName());
		assertEquals(20, o.m_ucmapX);
		// The check finds a 1014 whose string at index 17 is "An".
		assertTrue("Binh sees An", has(binh, 1014, 17, "An"));
		// Before either moves, Binh is drawn where he stands, and a tap there makes him the target.
		assertTrue("Binh is drawn", MapEx.getInstance().m_DrawObjVec.contains(o));
		focus(o);
		assertEquals(binh.id, MapObject.getFocusedMapObjID());
		shot("c-binh-standing");
		binh.walk(21, 15);
		Host.until("Binh at 21,15", () -> o.m_ucmapX == 21 && o.m_ucmapY == 15);
		shot("c-binh");
		// A walk long enough for the sync (once a second) to catch it on the way, then back a little.
		tapCell(31, 10);
		walkedTo(31, 10);
		tapCell(27, 10);
		walkedTo(27, 10);
		Host.until("Binh sees An walk past column 24", () -> {
			for (Msg m : binh.messages())
				if (m.cmd == 1005 && m.intAt(0) == EntityManager.s_pUser.getID() && m.intAt(3) > 24)
					return true;
			return false;
		});
	}

	static boolean has(Bot b, int cmd, int k, String v) {
		// A negative k matches on cmd alone.
		for (Msg m : b.messages())
			if (m.cmd == cmd && (k < 0 || m.strAt(k).equals(v)))
				return true;
		return false;
	}

	@Test
	public void d_targetsCycleNearestFirstAndLookingShowsTheDescription() throws Exception {
		// Every target on screen once, nearest first (the NPCs, Binh and the monsters the server
		// keeps), then round again from the nearest.
		java.util.List<Integer> seen = new java.util.ArrayList<Integer>();
		// At most ten taps. The cycle ends when the first target comes round again. Distance is
		// the larger of the column and row gaps, and it must never shrink; last starts at -1, so
		// the first target passes.
		for (int i = 0, last = -1; i < 10; i++) {
			LoginTest.tap(3, 3005);
			MapObject o = MapObject.getFocusedMapObject();
			if (!seen.isEmpty() && o.getID() == seen.get(0))
				break;
			int d = Math.max(Math.abs(o.m_ucmapX - EntityManager.s_pUser.m_ucmapX), Math.abs(o.m_ucmapY - EntityManager.s_pUser.m_ucmapY));
			assertTrue("nearest first", d >= last);
			last = d;
			seen.add(o.getID());
		}
		assertTrue(seen.toString(), seen.containsAll(Arrays.asList(5001, 5002, binh.id)));
		// Cycling stops on 5001 after at most one round.
		for (int i = 0; i < seen.size() && MapObject.getFocusedMapObjID() != 5001; i++)
			LoginTest.tap(3, 3005);
		LoginTest.tap(3, 3004);
		assertEquals(Arrays.asList(3, 103), LoginTest.waitFor(103));
		assertEquals("Trưởng thôn, biết mọi lối đi quanh đồng cỏ.", EntityManager.getNpc(5001).getNpcTipDescribe());
		shot("d-look");
		LoginTest.tap(103, 103002);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void e_lookingAtAnotherPlayerOpensThePlayerMenu() throws Exception {
		for (int i = 0; i < 6 && MapObject.getFocusedMapObjID() != binh.id; i++)
			LoginTest.tap(3, 3005);
		assertEquals(binh.id, MapObject.getFocusedMapObjID());
		LoginTest.tap(3, 3004);
		assertEquals(Arrays.asList(3, 28), LoginTest.waitFor(28));
		shot("e-playermenu");
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void f_theMainAndSystemMenus() throws Exception {
		Host.key(82);
		assertEquals(Arrays.asList(3, 28), Host.windows());
		assertTrue(rows(28, 28001).contains("Hành trang"));
		shot("f-main");
		Host.key(4);
		Host.key(4);
		assertEquals(Arrays.asList(3, 28), Host.windows());
		assertTrue(rows(28, 28001).contains("Tìm đường bản đồ"));
		shot("f-system");
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	static List<Object> rows(int wnd, int id) {
		// A copy, so later changes to the list leave the result as it was.
		return new ArrayList<Object>(((StringList) LoginTest.ctrl(wnd, id)).ListVector_all);
	}

	@Test
	public void g_tappingAnNpcOpensItsDialogAndTheChoicesLeadOn() throws Exception {
		// From afar, a first tap on the NPC makes it the target, a second walks up to it and talks.
		User u = EntityManager.s_pUser;
		// The NPC must be more than two columns away, or the first tap would not just target it.
		assertTrue("afar: " + u.m_ucmapX, Math.abs(u.m_ucmapX - EntityManager.getNpc(5001).m_ucmapX) > 2);
		ServicesTest.talkTo(5001, u.m_ucmapX, u.m_ucmapY);
		assertEquals(5001, MapObject.getFocusedMapObjID());
		assertEquals(Arrays.asList("Hỏi đường", "Xưng danh"), rows(6, 6002));
		shot("g-dialog");
		answer("Hỏi đường");
		assertEquals(Arrays.asList("Cảm ơn lão"), rows(6, 6002));
		shot("g-next");
		answer("Cảm ơn lão");
		assertTrue("the end has no options", !LoginTest.ctrl(6, 6002).isVisible());
		LoginTest.tap(6, 6007);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void h_anInputStepTakesTypedTextCutToTheServersLimit() throws Exception {
		ServicesTest.talkTo(5001, 22, 10); // still the target: the tap talks to it
		answer("Xưng danh");
		assertTrue(LoginTest.ctrl(6, 6005).isVisible());
		LoginTest.tap(6, 6005);
		// Longer than the 8 letters the server allows: the input form cuts it.
		LoginTest.type("Nguyễn Văn Anh");
		// "Nguyễn V" is the first eight letters, counting the space.
		assertEquals("Nguyễn V", LoginTest.ctrl(6, 6005).getString());
		shot("h-input");
		answer(null);
		shot("h-answer");
		LoginTest.tap(6, 6007);
	}

	@Test
	public void i_changeLineIsAServerScript() throws Exception {
		Host.key(4);
		LoginTest.tapRow(28, 28001, "Chức năng hệ thống");
		LoginTest.tapRow(29, 28001, "Đổi thông đạo");
		assertEquals(Arrays.asList(3, 6), waitFor(6));
		assertEquals(Arrays.asList("Thông đạo 1", "Thông đạo 2"), rows(6, 6002));
		answer("Thông đạo 2");
		shot("i-line");
		LoginTest.tap(6, 6007);
	}

	/** Taps the row of window 45 that shows name. */
	static void tapRouteRow(String name) {
		Grid g = (Grid) LoginTest.ctrl(45, 45002);
		for (int i = 0; i < g.getSelMaxLine(); i++)
			if (g.getGridObj(i * 3 + 1).getString().equals(name)) {
				Host.tap(g.getGridPosX(i * 3 + 1, true), g.getGridPosY(i * 3 + 1, true));
				if (CtrlManager.getTopWnd() == 45)
					Host.tap(g.getGridPosX(i * 3 + 1, true), g.getGridPosY(i * 3 + 1, true));
				return;
			}
		throw new AssertionError(name + " not in the routing list");
	}

	/** The text a TextEx shows. */
	static String text(int wnd, int id) throws Exception {
		StringBuffer sb = new StringBuffer();
		SocialTest.text(SocialTest.field(LoginTest.ctrl(wnd, id), work.ui.TextEx.class, "stringVector"), sb);
		return sb.toString();
	}

	static void openRouting() throws Exception {
		Host.key(4);
		LoginTest.tapRow(28, 28001, "Tìm đường bản đồ");
		LoginTest.tapRow(29, 28001, "Tự động tìm đường");
		assertEquals(Arrays.asList(3, 45), LoginTest.waitFor(45));
	}

	@Test
	public void j_mapRoutingWalksToTheChosenNpcByTheRoute() throws Exception {
		openRouting();
		Grid g = (Grid) LoginTest.ctrl(45, 45002);
		assertEquals("Lão Trương", g.getGridObj(1).getString());
		assertEquals("Thợ rèn Vương", g.getGridObj(4).getString());
		assertEquals("(30,16)", g.getGridObj(5).getString());
		shot("j-routing");
		tapRouteRow("Thợ rèn Vương");
		assertEquals(Arrays.asList(3), Host.windows());
		assertTrue("the route tip shows", GameScreen.getInstance().isHaveFindRoadTip());
		shot("j-walking");
		// On arrival the role stands by the smith, and his dialog opens.
		assertEquals(Arrays.asList(3, 6), waitFor(6));
		User u = EntityManager.s_pUser;
		// 30,16 is the cell the routing list showed for the smith.
		assertEquals("next to the smith", "30,16", u.m_ucmapX + "," + u.m_ucmapY);
		assertTrue("the route tip is gone", !GameScreen.getInstance().isHaveFindRoadTip());
		assertTrue(rows(6, 6002).toString(), rows(6, 6002).contains("Mua bán"));
		// The role is there on screen already, and this also waits until the server knows it.
		walkedTo(30, 16);
		shot("j-arrived");
		LoginTest.tap(6, 6007);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void k_theCurrentMapShowsItsNpcsAndARouteIsCancelledWith3013() throws Exception {
		Host.key(4);
		LoginTest.tapRow(28, 28001, "Tìm đường bản đồ");
		LoginTest.tapRow(29, 28001, "Tìm khu vực");
		assertEquals(Arrays.asList(3, 48), LoginTest.waitFor(48));
		assertEquals(Arrays.asList("Lão Trương", "Thợ rèn Vương"), rows(48, 48002));
		shot("k-map");
		LoginTest.tapRow(48, 48002, "Lão Trương");
		assertEquals(Arrays.asList(3), Host.windows());
		assertTrue(GameScreen.getInstance().isHaveFindRoadTip());
		ScreenBase tip = LoginTest.ctrl(3, 3013);
		Host.tap(tip.px + 40, tip.py + 20);
		assertTrue("the route tip is gone", !GameScreen.getInstance().isHaveFindRoadTip());
		assertNull(EntityManager.s_pUser.vecFindRoad);
		assertEquals(Const.other_str[77], SocialTest.message());
		LoginTest.closeMessage();
		Host.until("An stops", FieldTest::standing);
		User u = EntityManager.s_pUser;
		assertTrue("stopped on the way: " + u.m_ucmapX + "," + u.m_ucmapY, u.m_ucmapX > 24);
	}

	@Test
	public void l_theCoinMallBelowLevel5IsRefusedAsTheCodeSays() throws Exception {
		Host.key(4);
		LoginTest.tapRow(28, 28001, "Thương thành xu");
		LoginTest.tapRow(29, 28001, "Mua");
		assertEquals("Bạn phải lên được lv 5 mới vào được thương thành！", SocialTest.message());
		shot("l-mall");
		LoginTest.closeMessage();
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void m_theNearbyPlayersListBinhAndChoosingHimWalksToHim() throws Exception {
		Host.key(4);
		LoginTest.tapRow(28, 28001, "Người chơi xung quanh");
		assertEquals(Arrays.asList(3, 45), LoginTest.waitFor(45));
		Grid g = (Grid) LoginTest.ctrl(45, 45002);
		assertEquals(binh.id, g.getGridObj(0).upID);
		assertEquals("Binh", g.getGridObj(1).getString());
		shot("m-players");
		tapRouteRow("Binh");
		assertEquals(Const.other_str[76], SocialTest.message());
		// Choosing Binh moves An to Binh's cell, 21,15 from test c, by the time the message shows.
		assertEquals("21,15", EntityManager.s_pUser.m_ucmapX + "," + EntityManager.s_pUser.m_ucmapY);
		LoginTest.closeMessage();
	}

	@Test
	public void z_walkingOntoThePortalLoadsTheSecondMap() throws Exception {
		// The walk to the portal starts from a known cell, 28,12.
		tapCell(28, 12);
		walkedTo(28, 12);
		tapCell(34, 12);
		Host.until("the bamboo forest", () -> MapEx.getInstance().m_ID == Field.MAP2);
		assertEquals(Arrays.asList(3), LoginTest.waitFor(3));
		shot("z-map2");
		assertEquals(Field.MAP2, MapEx.getInstance().m_ID);
		assertEquals(13, EntityManager.s_pUser.m_ucmapX);
		assertEquals(Field.MAP2, Field.role("An").mapId);
		assertNull("Binh is left behind", EntityManager.getOtherPlayer(binh.id));
		assertNotNull(EntityManager.getNpc(5003));
		// The role and the portal back are seen beside the D-pad; a tap on the portal goes back.
		MyDataType[] back = (MyDataType[]) EntityManager.switchPointsList.elementAt(0);
		assertTrue("the role is seen", seen(EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY));
		assertTrue("the portal back is seen", seen(back[1].getData(), back[2].getData()));
		tapCell(back[1].getData(), back[2].getData());
		Host.until("the meadow", () -> MapEx.getInstance().m_ID == World.MAP);
	}

	/** Cell (x, y) is on the screen and clear of the D-pad (Utils.drawRange: a square of twice its range about its centre). */
	static boolean seen(int x, int y) {
		MapEx m = MapEx.getInstance();
		int[] pad = Utils.m_dirctPointerData;
		// The cell must lie wholly on the screen. The pad is the square of half-side pad[2] about
		// (pad[0], pad[1]), and the cell is clear of it only when it is right of, below or above
		// that square. For example, centre (60, 260) with range 40 clears at left >= 100.
		int left = x * MapEx.cellWidth - m.m_Left, top = y * MapEx.cellHeight - m.m_Top;
		return left >= 0 && top >= 0 && left + MapEx.cellWidth <= MyGameCanvas.cw && top + MapEx.cellHeight <= MyGameCanvas.ch
				&& (left >= pad[0] + pad[2] || top >= pad[1] + pad[2] || top + MapEx.cellHeight <= pad[1] - pad[2]);
	}

	static void shot(String name) throws Exception {
		Host.shot("target/shots/field-" + name + ".png");
	}
}
