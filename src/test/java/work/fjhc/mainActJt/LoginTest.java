package work.fjhc.mainActJt;

import android.widget.Button;
import android.widget.EditText;

import base.utils.HttpPoster;
import base.utils.TCPBase;
import base.utils.TCPHandler;

import gameserver.GameServer;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import work.gameobj.EntityManager;
import work.highwnd.InputForm;
import work.mainjt.Engine;
import work.mainjt.MyGameCanvas;
import work.ui.CtrlManager;
import work.ui.ScreenBase;
import work.ui.StringList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The account and role jobs, one test each, in order on one start of the program, which talks to
 * the stand-in game server started in this JVM (the setting game.server points at it): taps and
 * typing as a player does them, then the windows and state the program shows.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
	/**
	 * One program start and one server serve all tests in name order; each test relies on the
	 * state the previous one left.
	 */
	static boolean started;

	@Before
	public void start() throws Exception {
		if (!started) {
			started = true;
			// The server is started on port 0, and the port it returns goes into game.server,
			// which the program and the chat test's second client both read.
			System.setProperty("game.server", "127.0.0.1:" + GameServer.start(0));
			new File("target/shots").mkdirs();
			Host.start();
		}
	}

	@Test
	public void a_emptyAccountIsRefusedByTheClient() throws Exception {
		tap(2, 2005);
		assertEquals(Arrays.asList(2, 50), Host.windows());
		// usID stays 0 until the server has answered, so 0 here means the client refused the empty
		// account itself.
		assertEquals("no request went out", 0, TCPBase.usID);
		shot("a-empty");
		closeMessage();
	}

	@Test
	public void b_registerCreatesTheAccountAndRefusesATakenName() throws Exception {
		for (int i = 0; i < 2; i++) {
			tap(2, 2006);
			tap(114, 114002);
			// The part before "|" goes into the first field and the part after into the second.
			type("an|secret");
			tap(114, 114005);
			shot("b-register" + i);
			// The new account goes into the login window; the second time the name is taken.
			assertEquals(i == 0 ? Arrays.asList(2, 50) : Arrays.asList(2, 114, 50), waitFor(50));
			closeMessage();
		}
		tap(114, 114006);
		assertEquals("an", ctrl(2, 2002).getString());
	}

	@Test
	public void c_wrongPasswordShowsTheRefusalAndTheLoginWindowStays() throws Exception {
		tap(2, 2002);
		type("an|wrong");
		tap(2, 2005);
		assertEquals(Arrays.asList(2, 50), waitFor(50));
		assertNotEquals("the server answered", 0, TCPBase.usID);
		shot("c-wrong");
		closeMessage();
	}

	@Test
	public void d_loginShowsTheServerList() throws Exception {
		tap(2, 2002);
		type("an|secret");
		tap(2, 2005);
		assertEquals(Arrays.asList(2, 4), waitFor(4));
		// The list holds two servers.
		assertEquals(2, ((StringList) ctrl(4, 4001)).ListVector_all.size());
		shot("d-servers");
	}

	@Test
	public void e_pickingAServerShowsTheRoleWindows() throws Exception {
		tapRow(4, 4001, "Máy chủ 1");
		// No role yet: the new-role window over the role list.
		assertEquals(Arrays.asList(2, 4, 11, 10), waitFor(10));
	}

	@Test
	public void f_createAnThenBinh() throws Exception {
		tap(10, 10002);
		type("An");
		tap(10, 10003);
		assertEquals(Arrays.asList(2, 4, 11), waitFor(11));
		tap(11, 11005);
		tap(10, 10002);
		type("Binh");
		tap(10, 10003);
		assertEquals(Arrays.asList(2, 4, 11), waitFor(11));
		shot("f-roles");
		assertEquals("An", ctrl(11, 11001).getString());
		assertEquals("Binh", ctrl(11, 11002).getString());
	}

	@Test
	public void g_deleteBinhAsksThePassword() throws Exception {
		for (String pwd : new String[] { "wrong", "secret" }) {
			tap(11, 11002);
			tapRow(28, 28001, "Xoá");
			assertEquals(Arrays.asList(2, 4, 11, 1), Host.windows());
			tap(1, 1003);
			type(pwd);
			shot("g-password");
			tap(1, 1004);
			if (pwd.equals("wrong")) {
				assertEquals(Arrays.asList(2, 4, 11, 50), Host.windows());
				closeMessage();
			}
		}
		// Deletion is answered by the server later, so the row is awaited before the checks.
		Host.until("Binh gone from the role list", () -> !ctrl(11, 11002).isVisible());
		shot("g-deleted");
		assertTrue(ctrl(11, 11001).isVisible());
		assertTrue("Binh is gone", !ctrl(11, 11002).isVisible());
	}

	@Test
	public void h_enterTheWorldWithAn() throws Exception {
		enterWithAn();
	}

	@Test
	public void i_logOutToTheRoleListAndBackIn() throws Exception {
		logOut("Đổi nhân vật");
		assertEquals(Arrays.asList(2, 11), waitFor(11));
		shot("i-rolelist");
		enterWithAn();
	}

	@Test
	public void j_socketModeLogsInTheSameWay() throws Exception {
		logOut("Đăng nhập lại");
		assertEquals(Arrays.asList(2), waitFor(2));
		// No poster runs at the login window: the keep-alive the game queues there waits for the login.
		Host.until("a keep-alive queued", () -> !Host.empty(HttpPoster.class, null, "requestQueue"));
		tap(2, 2007);
		tapRow(1, 1006, "Net cao tốc");
		assertEquals(1, Engine.isCmNet);
		assertEquals(Arrays.asList(2, 50), Host.windows());
		shot("j-netset");
		closeMessage();
		tap(2, 2005);
		assertEquals(Arrays.asList(2, 4), waitFor(4));
		tapRow(4, 4001, "Máy chủ 1");
		assertEquals(Arrays.asList(2, 4, 11), waitFor(11));
		assertTrue(Engine.getInstance().tcpPoster instanceof TCPHandler);
		enterWithAn();
	}

	@Test
	public void k_theBackKeyClosesTheLoginFormAndTheNextFormHasOneField() throws Exception {
		logOut("Đăng nhập lại");
		assertEquals(Arrays.asList(2), waitFor(2));
		tap(2, 2002);
		// A fresh form's back press stands in for the player leaving the form open after the tap.
		// The game loop is then resumed as type() does.
		Robolectric.buildActivity(InputForm.class).setup().get().onBackPressed();
		Host.surfaceCreated();
		Host.settle();
		tap(2, 2005);
		waitFor(4);
		tapRow(4, 4001, "Máy chủ 1");
		waitFor(11);
		tap(11, 11005);
		tap(10, 10002);
		InputForm f = Robolectric.buildActivity(InputForm.class).setup().get();
		assertNull("the name form has no second field", f.findViewById(R.id.EditText02));
		((EditText) f.findViewById(R.id.EditText01)).setText("Cuong");
		((Button) f.findViewById(R.id.button2)).performClick();
		Host.surfaceCreated();
		Host.settle();
		assertEquals("Cuong", ctrl(10, 10002).getString());
	}

	/**
	 * From the program's start against a new stand-in server: registers account, logs in, picks
	 * the first server, creates role and enters the world with it (for the tests of later jobs).
	 */
	static void enterWorld(String account, String role) throws Exception {
		// Each call starts its own server on a new port, so accounts made by the login tests do
		// not exist there.
		System.setProperty("game.server", "127.0.0.1:" + GameServer.start(0));
		new File("target/shots").mkdirs();
		Host.start();
		tap(2, 2006);
		tap(114, 114002);
		type(account + "|secret");
		tap(114, 114005);
		waitFor(50);
		closeMessage();
		tap(2, 2005);
		waitFor(4);
		tapRow(4, 4001, "Máy chủ 1");
		waitFor(10);
		tap(10, 10002);
		type(role);
		tap(10, 10003);
		waitFor(11);
		tap(11, 11001);
		tapRow(28, 28001, "Vào");
		assertEquals(Arrays.asList(3), waitFor(3));
	}

	static void enterWithAn() throws Exception {
		tap(11, 11001);
		tapRow(28, 28001, "Vào");
		assertEquals(Arrays.asList(3), waitFor(3));
		assertEquals("An", EntityManager.s_pUser.getName());
		shot("world");
	}

	/** System menu → "Chức năng hệ thống" → "Đăng xuất trò chơi" → choice; the 10 s countdown follows. */
	static void logOut(String choice) throws Exception {
		Host.key(4);
		tapRow(28, 28001, "Chức năng hệ thống");
		tapRow(29, 28001, "Đăng xuất trò chơi");
		tapRow(1, 1006, choice);
		assertEquals(Arrays.asList(3, 1), Host.windows());
	}

	/**
	 * Types into the Android form the game opened (it stops its loop for it) and presses OK, as
	 * Host.type does; the form is built here, since the game's activity comes from the first test.
	 */
	static void type(String text) {
		// The game stops its main thread while its input form is open, so this fails if the last
		// tap opened no form.
		assertTrue("the game opened its input form", !MyGameCanvas.m_mainGameThreadbool);
		InputForm f = Robolectric.buildActivity(InputForm.class).setup().get();
		// The limit of 2 keeps any further "|" in the second field: "a|b|c" gives "a" and "b|c".
		String[] parts = text.split("\\|", 2);
		((EditText) f.findViewById(R.id.EditText01)).setText(parts[0]);
		if (parts.length > 1)
			((EditText) f.findViewById(R.id.EditText02)).setText(parts[1]);
		((Button) f.findViewById(R.id.button2)).performClick();
		// The game loop restarts only when its surface is created again; settle then lets it
		// handle the entered text.
		Host.surfaceCreated();
		Host.settle();
	}

	static ScreenBase ctrl(int wnd, int id) {
		return CtrlManager.QueryCustomScreen(wnd).getCtrl(id);
	}

	static void tap(int wnd, int id) {
		ScreenBase c = ctrl(wnd, id);
		Host.tap(c.px + c.width / 2, c.py + c.height / 2);
	}

	/** Taps the row of a list that shows text (empty entries take no row). */
	static void tapRow(int wnd, int id, String text) {
		StringList l = (StringList) ctrl(wnd, id);
		int i = 0;
		// Empty entries take no row, so only non-empty ones advance the index. If text is not in
		// the list, i ends one past the last row.
		for (Object o : l.ListVector_all) {
			if (o.equals(text))
				break;
			if (!o.equals(""))
				i++;
		}
		Host.tap(l.getCurGridPosX(i) + l.listWidth / 2, l.getCurGridPosY(i) + l.listHeight / 2);
	}

	/** The open windows once wnd is on top (the server has answered) and the program is settled. */
	static List<Integer> waitFor(int wnd) throws Exception {
		try {
			Host.until("window " + wnd + " on top", () -> CtrlManager.getTopWnd() == wnd);
		} catch (AssertionError e) {
			// The open windows are added to the failure so a wrong window on top shows in the
			// message.
			throw new AssertionError(e.getMessage() + "; the open windows: " + Host.windows());
		}
		Host.settle();
		return Host.windows();
	}

	static void closeMessage() throws Exception {
		ScreenBase box = CtrlManager.QueryCustomScreen(50);
		Host.tap(box.px + box.width / 2, box.py + 20);
		assertTrue(CtrlManager.getTopWnd() != 50);
	}

	static void shot(String name) throws Exception {
		Host.shot("target/shots/login-" + name + ".png");
	}
}
