package work.fjhc.mainActJt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import gameserver.Bot;
import gameserver.Msg;
import gameserver.Services;

import work.api.Const;
import work.mainjt.BusinessTwo;
import work.mainjt.Engine;
import work.mainjt.GameScreen;
import work.gameobj.EntityManager;
import work.gameobj.Npc;
import work.gameobj.User;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.fjhc.mainActJt.LoginTest.closeMessage;
import static work.fjhc.mainActJt.LoginTest.tap;
import static work.fjhc.mainActJt.LoginTest.tapRow;
import static work.fjhc.mainActJt.LoginTest.waitFor;

/**
 * The jobs of quests, activities, achievements, mail, settings, help, recharge, account lock, farm
 * friends and a guest's registration, in order on one start of the program against the stand-in
 * server: taps as a player does them.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServicesTest {
	static boolean started;

	@org.junit.Before
	public void start() throws Exception {
		if (!started) {
			started = true;
			LoginTest.enterWorld("an", "An");
		}
	}

	/** System menu → "Chức năng hệ thống" → item. */
	static void systemMenu(String item) throws Exception {
		Host.key(4);
		tapRow(28, 28001, "Chức năng hệ thống");
		// The submenu, window 29, reuses list id 28001.
		tapRow(29, 28001, item);
	}

	static void tapCell(int wnd, int id, int cell) {
		Grid g = (Grid) LoginTest.ctrl(wnd, id);
		Host.tap(g.getGridPosX(cell, true), g.getGridPosY(cell, true));
	}

	/** Each label of the settings' tab shows whole: no wider than its cell (a longer one scrolls through it). */
	static void labelsWhole() {
		Grid g = (Grid) LoginTest.ctrl(23, 23003);
		for (int i = 0; i < g.getSelMaxLine(); i++) {
			// Cells run row by row, so row i's label is cell i * columns. With three columns, row
			// 5's label is cell 15 and its switch is cell 17 (5 * 3 + 2 below).
			String label = g.getGridObj(i * g.getSelMaxCol()).getString();
			// Measured with Const.fontSmall against column 0's width.
			assertTrue(label, Const.fontSmall.stringWidth(label) <= g.getGridArryWidth(0));
		}
	}

	@Test
	public void a_twoSettingsAreKeptAfterARestart() throws Exception {
		systemMenu(Const.button_str[82]);
		assertEquals(Arrays.asList(3, 23), Host.windows());
		// The first tab asks the server for the trade and battle-reward flags, which it keeps for
		// the role; switching one tells the server.
		Host.until("the flags answered", () -> "[Mở]".equals(CustomScreen.getScreenBase(CtrlManager.QueryCustomScreen(23), 23003, 2).getString()));
		assertEquals("[Mở]", CustomScreen.getScreenBase(CtrlManager.QueryCustomScreen(23), 23003, 4 * 3 + 2).getString());
		tapCell(23, 23003, 2); // accepting trades
		// flagsOff[0] is the trade flag the server keeps for the role; the switch reaches it as a
		// request.
		Host.until("the server keeps the flag", () -> Services.role("An").flagsOff[0]);
		assertEquals("[Đóng]", CustomScreen.getScreenBase(CtrlManager.QueryCustomScreen(23), 23003, 2).getString());
		labelsWhole();
		tapRow(23, 23008, "Chức năng");
		labelsWhole();
		tapRow(23, 23008, "Hiển thị");
		labelsWhole();
		// Kept so a flip shows whatever the defaults are, and so they can be put back below.
		boolean hp = GameScreen.m_showDrawLife, npc = GameScreen.m_showNpcName;
		tapCell(23, 23003, 5 * 3 + 2); // "Hiển thị bảng máu"
		tapCell(23, 23003, 6 * 3 + 2); // "Tên NPC"
		Host.shot("target/shots/services-a-settings.png");
		assertEquals(!hp, GameScreen.m_showDrawLife);
		assertEquals(!npc, GameScreen.m_showNpcName);
		Host.key(4); // closing the window keeps them
		assertEquals(Arrays.asList(3), Host.windows());
		// A new process starts from the defaults; its first canvas reads the kept settings
		// (MyGameCanvas's shared setup, which runs once a process).
		GameScreen.m_showDrawLife = hp;
		GameScreen.m_showNpcName = npc;
		Engine.loadSystemSetData();
		assertEquals(!hp, GameScreen.m_showDrawLife);
		assertEquals(!npc, GameScreen.m_showNpcName);
	}

	@Test
	public void b_aHelpMessageReachesTheServiceStaff() throws Exception {
		systemMenu(Const.other_str[443]); // "Liên hệ phục vụ"
		LoginTest.type("Làm sao để nhận nhiệm vụ?");
		Host.until("the question sent", () -> Services.role("An").questions.size() > 0);
		assertEquals(Arrays.asList("Làm sao để nhận nhiệm vụ?"), Services.role("An").questions);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void c_rechargeIsAnsweredUnpaidUnlessBillingPaysIt() throws Exception {
		SocialTest.menu(4); // the system menu → "Thương thành xu" → "Nạp thẻ"
		tapRow(28, 28001, Const.button_str[50]);
		waitFor(29);
		tapRow(29, 28001, Const.button_str[132]);
		assertEquals(Arrays.asList(3, 77), waitFor(77));
		tap(77, 77002);
		assertEquals(Arrays.asList(3, 77, 78), Host.windows());
		tap(78, 78005); // nothing typed yet: the window asks for the card, and nothing is sent
		assertEquals(Arrays.asList(3, 77, 78, 50), Host.windows());
		closeMessage();
		tap(78, 78002);
		LoginTest.type("5012345678");
		tap(78, 78004);
		LoginTest.type("99887766");
		tap(78, 78005);
		// Unpaid, window 78 stays open under the answer and nothing is credited.
		assertEquals(Arrays.asList(3, 77, 78, 50), waitFor(50));
		Host.shot("target/shots/services-c-unpaid.png");
		closeMessage();
		assertEquals(0, Services.role("An").emoney);
		// Services.paid is static. It is set for this one request and cleared below, so later
		// cards are unpaid.
		Services.paid = true; // the test stands in for the billing
		tap(78, 78005);
		// A paid card closes window 78 and credits 100.
		assertEquals(Arrays.asList(3, 77, 50), waitFor(50));
		assertEquals(100, Services.role("An").emoney);
		Services.paid = false;
		closeMessage();
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void d_theCalendarListsActivitiesAndShowsOne() throws Exception {
		// Key 82 is KeyEvent.KEYCODE_MENU.
		Host.key(82); // the left menu → "Hoạt động"-menu → activities
		tapRow(28, 28001, Const.button_str[31]);
		tapRow(29, 28001, Const.text_str[69]);
		assertEquals(Arrays.asList(3, 88), waitFor(88));
		StringList l = (StringList) LoginTest.ctrl(88, 88001);
		Host.until("the activities listed", () -> l.ListVector_all.size() > 0);
		// Two activities; row 1, the second, is tapped by position below.
		assertEquals(2, l.ListVector_all.size());
		assertTrue(l.ListVector_all.get(0).toString().startsWith("Săn thủy quái  10h-12h"));
		Host.tap(l.getCurGridPosX(1) + l.listWidth / 2, l.getCurGridPosY(1) + l.listHeight / 2);
		assertEquals(Arrays.asList(3, 88, 89), waitFor(89));
		Host.shot("target/shots/services-d-activity.png");
		// Two backs: 89 closes, then 88.
		Host.key(4);
		Host.key(4);
		// The system notices are a kind of their own.
		systemMenu(Const.text_str[198]);
		waitFor(88);
		Host.until("the notices listed", () -> ((StringList) LoginTest.ctrl(88, 88001)).ListVector_all.size() > 0);
		assertEquals(Arrays.asList("Máy chủ mở cửa  0h-24h (đang diễn ra)"), ((StringList) LoginTest.ctrl(88, 88001)).ListVector_all);
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void e_achievementsFollowWhatTheRoleDidAndShowTheirDetail() throws Exception {
		Host.key(82); // the left menu → "Thuộc tính"-menu → "Thành tựu"
		tapRow(28, 28001, Const.button_str[63]);
		tapRow(29, 28001, Const.text_str[12]);
		assertEquals(Arrays.asList(3, 42), waitFor(42));
		StringList l = (StringList) LoginTest.ctrl(42, 42001);
		// The list below holds only after b_ and c_ have run before this test, in name order.
		Host.until("the achievements listed", () -> l.ListVector_all.size() > 0);
		// The help message and the paid card of the jobs before count.
		assertEquals(Arrays.asList("Bước vào giang hồ  Đã đạt", "Hiệp khách cấp 10  1/10", "Hỏi đường  Đã đạt",
				"Nạp thẻ đầu tiên  Đã đạt"), l.ListVector_all);
		TextEx detail = (TextEx) LoginTest.ctrl(42, 42002);
		// Empty until a row is tapped.
		assertEquals(0, detail.getTextLineCount());
		Host.tap(l.getCurGridPosX(1) + l.listWidth / 2, l.getCurGridPosY(1) + l.listHeight / 2);
		Host.until("the detail shown", () -> detail.getTextLineCount() > 0);
		Host.shot("target/shots/services-e-achievement.png");
		assertEquals(2, detail.getTextLineCount());
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	static List<Object> questRows() throws Exception {
		// Settled first, since a tab's rows come with the server's answer. Copied, so later
		// changes of the list leave the result alone.
		Host.settle();
		return new ArrayList<Object>(((StringList) LoginTest.ctrl(66, 66001)).ListVector_all);
	}

	static void openQuests() throws Exception {
		Host.key(82); // the left menu → "Hoạt động"-menu → "Cụ thể nhiệm vụ"
		tapRow(28, 28001, Const.button_str[31]);
		tapRow(29, 28001, Const.text_str[103]);
		assertEquals(Arrays.asList(3, 66), waitFor(66));
	}

	@Test
	public void f_takeAQuestFulfilItAndHandItIn() throws Exception {
		openQuests();
		// Before a tab is picked the list is empty.
		assertEquals(Arrays.asList(), questRows());
		tapRow(66, 66002, "Có thể nhận");
		assertEquals(Arrays.asList("Hỏi đường  Có thể nhận", "Nạp thẻ  Có thể nhận", "Tìm trưởng thôn  Có thể nhận"), questRows());
		tapRow(66, 66001, "Hỏi đường  Có thể nhận");
		assertEquals(Arrays.asList(3, 66, 67), waitFor(67));
		Host.shot("target/shots/services-f-quest.png");
		tap(67, 67002); // "Nhận"
		assertEquals(Arrays.asList(3, 66, 50), waitFor(50));
		closeMessage();
		// A taken quest leaves the takeable list.
		assertEquals(Arrays.asList("Nạp thẻ  Có thể nhận", "Tìm trưởng thôn  Có thể nhận"), questRows());
		tapRow(66, 66002, "Đang làm");
		assertEquals(Arrays.asList("Hỏi đường  Đang làm"), questRows());
		// Not done yet: the description offers no hand-in.
		tapRow(66, 66001, "Hỏi đường  Đang làm");
		assertEquals(Arrays.asList(3, 66, 67), waitFor(67));
		Host.until("the description", () -> ((TextEx) LoginTest.ctrl(67, 67001)).getTextLineCount() > 0);
		assertEquals(false, LoginTest.ctrl(67, 67002).isVisible());
		Host.key(4);
		Host.key(4);
		// This question fulfils the quest; the one from b_ was asked before the quest was taken.
		systemMenu(Const.other_str[443]);
		LoginTest.type("Nhiệm vụ đầu tiên làm thế nào?");
		openQuests();
		assertEquals(Arrays.asList("Hỏi đường  Hoàn thành"), questRows());
		tapRow(66, 66001, "Hỏi đường  Hoàn thành");
		waitFor(67);
		Host.until("the hand-in offered", () -> LoginTest.ctrl(67, 67002).isVisible());
		tap(67, 67002); // "Trả nhiệm vụ"
		assertEquals(Arrays.asList(3, 66, 50), waitFor(50));
		closeMessage();
		assertEquals(Arrays.asList(), questRows());
		// The hand-in raised the role to level 2, and h_ takes it to 3.
		assertEquals(2, Services.role("An").level);
		Host.key(4);
	}

	@Test
	public void g_theQuestRewardMailIsReadFromTheMailbox() throws Exception {
		SocialTest.guild(Const.button_str[68]); // the guild menu's "Thông tin lãnh địa", the mailbox
		assertEquals(Arrays.asList(3, 105), waitFor(105));
		StringList l = (StringList) LoginTest.ctrl(105, 105001);
		Host.until("the mails", () -> !l.ListVector_all.isEmpty());
		assertEquals(Arrays.asList("Hệ thống: Phần thưởng nhiệm vụ"), l.ListVector_all);
		tapRow(105, 105001, "Hệ thống: Phần thưởng nhiệm vụ");
		Host.until("the mail's text", () -> ((TextEx) LoginTest.ctrl(105, 105002)).getTextLineCount() > 0);
		Host.shot("target/shots/services-g-mail.png");
		assertTrue(((TextEx) LoginTest.ctrl(105, 105002)).getTextLineCount() >= 2);
		// Opening the mail marks it read on the server.
		assertEquals("read", Services.role("An").mail.get(0)[3]);
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	/**
	 * Talks to the NPC from the cell x,y (walking there first) and waits for its dialog: a first tap
	 * makes it the target, the next talks to it; a walk or tap that missed is tried again.
	 */
	static void talkTo(int npc, int x, int y) throws Exception {
		Npc n = EntityManager.getNpc(npc);
		User u = EntityManager.s_pUser;
		// At most three rounds, each skipped once the dialog window 6 is on top. If it never
		// comes, the assertion below fails.
		for (int i = 0; i < 3 && CtrlManager.getTopWnd() != 6; i++) {
			if (u.m_ucmapX != x || u.m_ucmapY != y) {
				FieldTest.tapCell(x, y);
				// vecFindRoad null means the walk is over.
				Host.until("the walk to " + x + "," + y, () -> u.m_ucmapX == x && u.m_ucmapY == y && u.vecFindRoad == null);
				Host.settle();
			}
			FieldTest.focus(n);
			FieldTest.tapObject(n);
			Host.until("the role to reach the NPC", () -> u.vecFindRoad == null);
			Host.settle();
		}
		assertEquals(Arrays.asList(3, 6), FieldTest.waitFor(6));
	}

	@Test
	public void h_theSmithGivesAQuestInHisDialogAndTakesItBack() throws Exception {
		Npc smith = EntityManager.getNpc(5002);
		// s_taskNpcFlag goes 2 (to take), 3 (taken), 4 (to hand in), 0 (none), as this test's
		// asserts show.
		assertEquals(2, smith.s_taskNpcFlag); // the marker: a quest to take
		talkTo(5002, 28, 14);
		assertEquals(Arrays.asList("Mua bán", "Cất giữ", "Sửa chữa", "Xưởng rèn", "Nhận nhiệm vụ: Tìm trưởng thôn"), FieldTest.rows(6, 6002));
		FieldTest.answer("Nhận nhiệm vụ: Tìm trưởng thôn");
		assertEquals(3, smith.s_taskNpcFlag);
		LoginTest.tap(6, 6007);
		openQuests();
		assertEquals(Arrays.asList("Tìm trưởng thôn  Đang làm"), questRows());
		tapRow(66, 66001, "Tìm trưởng thôn  Đang làm");
		assertEquals(Arrays.asList(3, 66, 67), waitFor(67));
		Host.until("the description", () -> ((TextEx) LoginTest.ctrl(67, 67001)).getTextLineCount() >= 1);
		Host.shot("target/shots/services-h-quest.png");
		Host.key(4);
		Host.key(4);
		// What it asks: a talk with the village head.
		talkTo(5001, 22, 10);
		LoginTest.tap(6, 6007);
		// The talk with the village head fulfils the quest, so the smith's marker turns to 4.
		Host.until("the smith's marker: the quest to hand in", () -> smith.s_taskNpcFlag == 4);
		talkTo(5002, 28, 14);
		assertEquals(Arrays.asList("Mua bán", "Cất giữ", "Sửa chữa", "Xưởng rèn", "Trả nhiệm vụ: Tìm trưởng thôn"), FieldTest.rows(6, 6002));
		FieldTest.answer("Trả nhiệm vụ: Tìm trưởng thôn");
		assertEquals(0, smith.s_taskNpcFlag);
		assertEquals(3, Services.role("An").level);
		LoginTest.tap(6, 6007);
		openQuests();
		assertEquals(Arrays.asList(), questRows());
		tapRow(66, 66002, "Có thể nhận");
		// Of f_'s three takeable quests only "Nạp thẻ" is left.
		assertEquals(Arrays.asList("Nạp thẻ  Có thể nhận"), questRows());
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	/** In the bag window a mail opened: the item's row, OK and the menu's "Chọn". */
	static void chooseItem(String name) throws Exception {
		Grid g = (Grid) LoginTest.ctrl(93, 93005);
		int row = 0;
		// Three columns with the name in column 1. The name must be in the bag, or the loop runs
		// past the last row.
		while (!g.getGridObj(row * 3 + 1).getString().equals(name))
			row++;
		Host.tap(g.getGridPosX(row * 3 + 1, true), g.getGridPosY(row * 3 + 1, true));
		// Key 23 is KeyEvent.KEYCODE_DPAD_CENTER. Only some items then open menu 28, whose row
		// picks them.
		Host.key(23);
		if (CtrlManager.getTopWnd() == 28)
			tapRow(28, 28001, Const.text_str[9]);
	}

	/** The potions, a stack: the bag asks how many. */
	static void choosePotion(String amount) throws Exception {
		chooseItem("Kim sang dược");
		// A stack asks for the amount in window 1.
		waitFor(1);
		tap(1, 1003);
		LoginTest.type(amount);
		tap(1, 1004);
	}

	@Test
	public void i_aMailCarriesAnItemFromTheBagToASecondRole() throws Exception {
		Bot binh = new Bot("binh", "Binh");
		SocialTest.guild(Const.button_str[68]); // the guild menu's "mailbox"
		assertEquals(Arrays.asList(3, 105), waitFor(105));
		tap(105, 105003);
		assertEquals(Arrays.asList(3, 105, 104), waitFor(104));
		tapCell(104, 104009, 0);
		assertEquals(Arrays.asList(3, 105, 104, 93), waitFor(93));
		// The bag's own checks: an item that may not be given, more than the stack of 5.
		chooseItem("Lệnh bài tân thủ");
		assertEquals(Const.other_str[595], SocialTest.message());
		closeMessage();
		// Nine is more than the stack of 5. The bag refuses it with other_str[200] and window 93
		// stays.
		choosePotion("9");
		assertEquals(Const.other_str[200], SocialTest.message());
		closeMessage();
		assertEquals(Arrays.asList(3, 105, 104, 93), Host.windows());
		choosePotion("2");
		assertEquals(Arrays.asList(3, 105, 104), waitFor(104));
		assertEquals("Kim sang dược x2", CustomScreen.getScreenBase(CtrlManager.QueryCustomScreen(104), 104009, 0).getString());
		tap(104, 104002);
		LoginTest.type("Binh");
		tap(104, 104004);
		LoginTest.type("Tặng bạn hai bình thuốc");
		Host.shot("target/shots/services-i-mail.png");
		tap(104, 104006);
		assertEquals(Arrays.asList(3, 105, 50), waitFor(50));
		closeMessage();
		// 5 - 2 = 3 left in An's first bag entry.
		assertEquals(3, Services.role("An").bag.get(0)[2]); // the server took two from the stack
		Host.key(4);
		// Binh reads it: the two potions go into his bag.
		binh.send(new Msg(1500).b(4).b(2));
		binh.send(new Msg(1500).b(3).i(0));
		List<int[]> bag = Services.role("Binh").bag;
		assertEquals(2, bag.get(bag.size() - 1)[2]);
		assertEquals(bag.get(0)[1], bag.get(bag.size() - 1)[1]);
		assertTrue(binh.messages().toString().contains("Kèm theo"));
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void j_theAccountLockOnLeaving() throws Exception {
		// Leaving offers the lock among the choices of window 1.
		systemMenu(Const.text_str[170]); // "Đăng xuất trò chơi"
		tapRow(1, 1006, "Tài khoản thêm khoá");
		assertEquals(Arrays.asList(3, 9), waitFor(9));
		Host.shot("target/shots/services-j-lock.png");
		tap(9, 9002); // "Mở thêm khoá"
		assertEquals("Tài khoản đã được thêm khoá an toàn, lần đăng nhập sau cần mở khoá.", SocialTest.message());
		closeMessage();
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void k_theGuideIsAScriptOfTheServer() throws Exception {
		// The guide opens as a dialog in window 6, like an NPC's.
		Host.key(4);
		tapRow(28, 28001, Const.button_str[119]); // "Hướng dẫn giang hồ"
		assertEquals(Arrays.asList(3, 6), waitFor(6));
		assertEquals(Arrays.asList("Đi lại", "Nhiệm vụ", "Chiến đấu"), FieldTest.rows(6, 6002));
		FieldTest.answer("Nhiệm vụ");
		Host.shot("target/shots/services-k-guide.png");
		assertTrue(((TextEx) LoginTest.ctrl(6, 6001)).getTextLineCount() >= 1);
		// Picking a topic hides the choices and shows its text.
		assertTrue(!LoginTest.ctrl(6, 6002).isVisible());
		LoginTest.tap(6, 6007);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void l_theGuildsTitlesInTheDetailWindow() throws Exception {
		SocialTest.joinGuild("Trúc Lâm");
		SocialTest.guild(Const.text_str[104]); // "Công xưng bang"
		assertEquals(Arrays.asList(3, 43), waitFor(43));
		Host.until("the titles listed", () -> ((StringList) LoginTest.ctrl(43, 43001)).ListVector_all.size() > 0);
		Host.shot("target/shots/services-l-titles.png");
		assertEquals(Arrays.asList("Bang chủ: An"), ((StringList) LoginTest.ctrl(43, 43001)).ListVector_all);
		assertTrue(!LoginTest.ctrl(43, 43002).isVisible());
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void m_aHelpQuestionLongerThanTheFormTakesIsCut() throws Exception {
		StringBuffer q = new StringBuffer();
		// At least 120 letters, 20 more than the form takes.
		while (q.length() < 120)
			q.append("Xin hỏi đường ");
		List<String> asked = Services.role("An").questions;
		// Counted first, since b_ and f_ asked before.
		int before = asked.size();
		systemMenu(Const.other_str[443]); // the form takes 100 letters
		LoginTest.type(q.toString());
		Host.until("the question sent", () -> asked.size() > before);
		// Only the first 100 letters are sent.
		assertEquals(q.substring(0, 100), asked.get(asked.size() - 1));
	}

	/** Every row of the open menu wnd lies on the 480×320 screen. */
	static void menuOnScreen(int wnd) {
		StringList l = (StringList) LoginTest.ctrl(wnd, 28001);
		// 320 is Host.H. A row passes only if both its top and bottom lie on the screen.
		for (int i = 0; i < l.ListVector_all.size(); i++)
			assertTrue(l.ListVector_all.get(i) + " at y " + l.getCurGridPosY(i),
					l.getCurGridPosY(i) >= 0 && l.getCurGridPosY(i) + l.listHeight <= 320);
	}

	@Test
	public void n_theFarmFriendsFromTheGuildArtsMenuAndAVisitToOnesManor() throws Exception {
		Bot chi = new Bot("chi", "Chi");
		BattleTest.killTheTiger(Services.role("Chi"), chi::send); // its 300 experience: the level a manor asks for
		chi.send(new Msg(1312).s(12).i(chi.id));
		// Chi is added by name in window 12, and the answer's message is closed.
		SocialTest.social(Const.text_str[79]); // the friend list: "Chi" added by name
		tap(12, 12002);
		LoginTest.type("Chi");
		tap(12, 12003);
		closeMessage();
		Host.key(4);
		// The main menu's eight rows and the guild leader's nine fit on the screen.
		SocialTest.menu(82);
		menuOnScreen(28);
		tapRow(28, 28001, Const.text_str[92]);
		waitFor(29);
		menuOnScreen(29);
		tapRow(29, 28001, Const.text_str[88]);
		waitFor(30);
		tapRow(30, 28001, Const.text_str[40]); // "Bạn nông trang"
		assertEquals(Arrays.asList(3, 12), waitFor(12));
		Host.until("the farm friends listed", () -> ((StringList) LoginTest.ctrl(12, 12001)).ListVector_all.size() > 0);
		assertEquals(Arrays.asList("Chi (ngoại tuyến)"), ((StringList) LoginTest.ctrl(12, 12001)).ListVector_all); // a bot has no session
		Host.shot("target/shots/services-n-farmfriends.png");
		tapRow(12, 12001, "Chi (ngoại tuyến)");
		assertEquals("Bạn đang ở trang viên của Chi.", SocialTest.message());
		closeMessage();
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void o_aGuestRegistersItsAccountFromTheGame() throws Exception {
		LoginTest.logOut("Đăng nhập lại");
		assertEquals(Arrays.asList(2), waitFor(2));
		tap(2, 2002); // the stand-in's guest account (README)
		LoginTest.type("khach7|7777");
		tap(2, 2005);
		waitFor(4);
		tapRow(4, 4001, "Máy chủ 1");
		waitFor(10);
		tap(10, 10002);
		LoginTest.type("Khach");
		tap(10, 10003);
		waitFor(11);
		tap(11, 11001);
		tapRow(28, 28001, "Vào");
		assertEquals(Arrays.asList(3), waitFor(3));
		SocialTest.menu(4);
		tapRow(28, 28001, Const.text_str[89]);
		waitFor(29);
		// A guest's menu starts with the registration row.
		assertEquals(Const.button_str[133], ((StringList) LoginTest.ctrl(29, 28001)).ListVector_all.get(0));
		tapRow(29, 28001, Const.button_str[133]); // "Du khách đăng ký"
		assertEquals(Arrays.asList(3, 114), waitFor(114));
		tap(114, 114002);
		LoginTest.type("hoa|secret");
		tap(114, 114005);
		assertEquals(Arrays.asList(3, 50), waitFor(50));
		assertEquals("Đăng kí thành công tài khoản hoa.", SocialTest.message());
		Host.shot("target/shots/services-o-guest.png");
		closeMessage();
		assertEquals(Arrays.asList(3), Host.windows());
		SocialTest.menu(4); // no guest any more
		tapRow(28, 28001, Const.text_str[89]);
		waitFor(29);
		// Registered, the account is no longer a guest, so the row is gone.
		assertTrue(!((StringList) LoginTest.ctrl(29, 28001)).ListVector_all.contains(Const.button_str[133]));
		Host.key(4);
		Host.key(4);
		// Logged out, the login window offers the registered account.
		LoginTest.logOut("Đăng nhập lại");
		assertEquals(Arrays.asList(2), waitFor(2));
		// The login window is filled with the registered account and its password.
		assertEquals("hoa", LoginTest.ctrl(2, 2002).getString());
		assertEquals("secret", LoginTest.ctrl(2, 2004).getString());
	}
}
