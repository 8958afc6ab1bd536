/*
 * Drives the client's team, friend, master, ranking, guild and manor features end to end, with An
 * logged in on screen and Peer sessions that the test sends for by hand. The tests run in name
 * order and share state: the static peers, plus the team, guild rank, notice, friend list and
 * levels that earlier tests leave behind, so each test starts where the last one stopped. Screens
 * are reached through the helpers at the bottom, which press menu keys, tap rows and controls by
 * window and control id, and wait with Host.until for a window or a server answer. Peer.send
 * returns what the peer gets back, and take drains what it was sent, so tests call take first to
 * drop earlier traffic. message reads the text of the message box through private fields of TextEx
 * and AdvancedString.
 */
package work.fjhc.mainActJt;

import base.utils.MyInteger;
import base.utils.MyShort;

import gameserver.Msg;
import gameserver.Peer;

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

import work.api.AdvancedString;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.User;
import work.mainjt.Business;
import work.mainjt.PacketProcess;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.StringList;
import work.ui.TextEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.fjhc.mainActJt.LoginTest.closeMessage;
import static work.fjhc.mainActJt.LoginTest.ctrl;
import static work.fjhc.mainActJt.LoginTest.tap;
import static work.fjhc.mainActJt.LoginTest.tapRow;
import static work.fjhc.mainActJt.LoginTest.type;
import static work.fjhc.mainActJt.LoginTest.waitFor;

/**
 * The team, friend, master, ranking, guild and farm jobs, in order on one start of the program: An is the player on the
 * screen, Binh a second session of the stand-in server that the test drives (Peer).
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialTest {
	/**
	 * Static so the peers outlive each test instance, since JUnit builds a new instance for every
	 * test method; chi is set in test g and used by the tests after it.
	 */
	static Peer binh, chi;

	@Before
	public void start() throws Exception {
		// The null check makes only the first test log An in and start Binh; every later test
		// continues the same session.
		if (binh == null) {
			LoginTest.enterWorld("an", "An");
			binh = new Peer("binh", "Binh");
		}
	}

	@Test
	public void a_anInvitesBinhWhoAcceptsThenLeaves() throws Exception {
		int an = EntityManager.s_pUser.getID();
		Business.getBusiness().askForJoinTeam(new MyInteger(binh.role.id)); // the player menu's "Tổ đội"
		assertEquals("Đã gửi lời mời tới Binh.", message());
		closeMessage();
		List<Msg> got = binh.take();
		// Msg.toString gives the type followed by its fields, so this is a 1023 message with
		// action 55, An's id and the invitation text.
		assertEquals("1023 [55, " + an + ", An mời bạn vào đội.]", got.get(0).toString());

		// Binh's reply repeats action 55, adds a 1 and An's id, and the returned list is what the
		// server sends Binh in turn.
		got = binh.send(new Msg(1023).s(55).s(1).i(an).str(""));
		assertEquals("Binh gets the list too", 58, got.get(0).intAt(0));
		// As the tests use it, isInATeam() is 1 while An leads, 2 while he is in someone else's
		// team and 0 when he is in none.
		Host.until("An leads the team", () -> Business.isInATeam() == 1);
		// Lets the screen finish reacting to the new team before windows are counted or a
		// screenshot is taken.
		Host.settle();
		assertTrue(Business.isInATeam(binh.role.id));
		shot("a-members"); // Binh's bars at the top of the game screen
		openTeam();
		// Window 3 stays at the bottom; openTeam shows 43 when An is in a team and 16 when he is
		// not.
		assertEquals(Arrays.asList(3, 43), Host.windows());
		assertEquals(Arrays.asList("\u2605An  Lv.1  100/100", "Binh  Lv.1  100/100"), ((StringList) ctrl(43, 43001)).ListVector_all);
		shot("a-team");

		// Binh sends action 11 with his own id; a team of two loses its second member, so the test
		// waits for isInATeam() to reach 0.
		binh.send(new Msg(1023).s(11).i(binh.role.id));
		Host.until("the team is gone", () -> Business.isInATeam() == 0);
		Host.settle();
		assertEquals("the team window closes", Arrays.asList(3), Host.windows());
	}

	@Test
	public void b_invitingARoleInATeamIsRefusedAndAMemberCannotBreakTheTeamUp() throws Exception {
		// Binh sets up a team of his own first, so An's invitation goes to a role that already has
		// one.
		binh.send(new Msg(1023).s(0));
		Business.getBusiness().askForJoinTeam(new MyInteger(binh.role.id));
		assertEquals("Binh đã có đội.", message());
		closeMessage();
		// Binh invites An, who accepts in the box the invitation opens.
		binh.send(new Msg(1023).s(2).i(EntityManager.s_pUser.getID()));
		// waitFor returns the window stack once window 1, the confirm box, is on top; 1004 accepts
		// in it and 1005 refuses (test n).
		assertEquals(Arrays.asList(3, 1), waitFor(1));
		shot("b-invited");
		tap(1, 1004);
		Host.until("An in Binh's team", () -> Business.isInATeam() == 2);
		openTeam();
		// A member pressing 43003 only gets this message, which is what the test name expects.
		tap(43, 43003);
		assertEquals(Const.other_str[7], message());
		closeMessage();
		tap(43, 43002); // leaving, once confirmed
		tap(1, 1004);
		Host.until("An out of the team", () -> Business.isInATeam() == 0);
		// Read on the Peer side: once An leaves, Binh's team holds no one else, and the assertion
		// expects it to be null.
		assertTrue("Binh's team of one is gone", binh.role.team == null);
	}

	@Test
	public void c_anAddsBinhAsAFriendAndRemovesHim() throws Exception {
		social(Const.text_str[79]);
		assertEquals(Arrays.asList(3, 12), waitFor(12));
		// Pressing add with the name field (12002) still empty must give the empty-name message
		// and add nothing.
		tap(12, 12003);
		assertEquals("an empty name", Const.other_str[152], message());
		closeMessage();
		tap(12, 12002);
		type("Binh");
		tap(12, 12003);
		assertEquals("Đã thêm Binh vào danh sách bạn.", message());
		closeMessage();
		assertEquals(Arrays.asList("Binh"), rows(12, 12001));
		shot("c-friends");
		tapRow(12, 12001, "Binh");
		tap(12, 12004);
		tap(1, 1004);
		// The removal waits for the server's answer, so the test polls the list instead of reading
		// it at once.
		Host.until("Binh off the list", () -> list(12, 12001).isEmpty());
		tap(12, 12005);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void d_anAsksBinhToBeHisMasterAndBinhAccepts() throws Exception {
		int an = EntityManager.s_pUser.getID();
		binh.take(); // what Binh was sent before
		// the player menu's "Bái sư"
		PacketProcess.getInstance().createPacket(Const._MSG_TUTOR, new MyShort(Const.TUTOR_ACT_TEACH_JOIN), new MyInteger(binh.role.id));
		assertEquals("Đã gửi lời tới Binh.", message());
		closeMessage();
		assertEquals("1132 [4, " + an + ", An muốn bái bạn làm sư phụ.]", binh.take().get(0).toString());
		binh.send(new Msg(1132).s(4).s(1).i(an).str(""));
		assertEquals("Binh đã trở thành sư phụ của bạn.", message());
		closeMessage();
		social(Const.text_str[53]);
		assertEquals(Arrays.asList(3, 41), waitFor(41));
		assertEquals(Arrays.asList("Sư phụ: Binh"), rows(41, 41001));
		shot("d-master");
		tap(41, 41002); // "Phản sư"
		assertEquals("Bạn đã rời sư phụ Binh.", message());
		closeMessage();
		// the master's side: Binh asks An, who accepts in the box it opens
		binh.send(new Msg(1132).s(4).i(an));
		assertEquals(Arrays.asList(3, 41, 1), waitFor(1));
		tap(1, 1004);
		assertEquals("Binh đã trở thành đồ đệ của bạn.", message());
		closeMessage();
		// Closes window 41 and opens it again, so its rows are rebuilt from the new relation.
		tap(41, 41003);
		social(Const.text_str[53]);
		assertEquals(Arrays.asList(3, 41), waitFor(41));
		assertEquals(Arrays.asList("Sư phụ: -", "Đồ đệ: Binh"), rows(41, 41001));
		shot("d-apprentice");
		tap(41, 41003);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void e_theServerRankingShowsTheRolesTheServerHolds() throws Exception {
		social(Const.text_str[197]);
		assertEquals(Arrays.asList(3, 123), waitFor(123));
		// Raw List because rows returns the control's untyped vector.
		List all = rows(123, 123001);
		shot("e-ranking");
		assertTrue(all.contains("1. An  Lv.1") && all.contains("2. Binh  Lv.1"));
		tap(123, 123016);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void f_anJoinsAnEmptyGuildLeadsItAndRecruitsBinh() throws Exception {
		int an = EntityManager.s_pUser.getID();
		binh.take();
		joinGuild("Thanh Long");
		// Rank 1 after joining an empty guild is what the test name calls leading it.
		assertEquals(1, EntityManager.s_pUser.get_SYN_rank());
		assertEquals("Thanh Long", EntityManager.s_pUser.get_SYN_name());
		// the player menu's "Mời vào bang"
		PacketProcess.getInstance().createPacket(Const._MSG_SYNDICATE, new MyShort(Const.MSG_SYN_INVITE_BY_ID), new MyInteger(binh.role.id));
		assertEquals("Đã gửi lời tới Binh.", message());
		closeMessage();
		assertEquals("1107 [29, " + an + ", An mời bạn vào bang Thanh Long.]", binh.take().get(0).toString());
		// Binh accepts with the accept action and An's id, and the guild list below then holds
		// both roles.
		binh.send(new Msg(1107).s(Const.MSG_SYN_INVITE_ACCEPT).i(an));
		guild(Const.button_str[11]); // "Công cáo bang": the guild with the leader's notice
		assertEquals(Arrays.asList(3, 33), waitFor(33));
		// Rows are the guild name, the notice (empty so far), then the members, with the star
		// marking the leader.
		assertEquals(Arrays.asList("Thanh Long", "", "\u2605An", "Binh"), rows(33, 33001));
		tap(33, 33002);
		type("Chào mừng");
		tap(33, 33003);
		// The new notice comes back from the server, so the test waits until it shows in the list.
		Host.until("the new notice", () -> list(33, 33001).contains("Chào mừng"));
		assertEquals(Arrays.asList("Thanh Long", "Chào mừng", "\u2605An", "Binh"), rows(33, 33001));
		shot("f-guild");
		tap(33, 33004);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void g_window16StartsATeamTheLeaderInvitesByItselfAndLeaves() throws Exception {
		int an = EntityManager.s_pUser.getID();
		// A second peer gives the auto-invite two roles in sight that are in no team.
		chi = new Peer("chi", "Chi");
		binh.take();
		openTeam();
		assertEquals(Arrays.asList(3, 16), waitFor(16));
		shot("g-build");
		// In window 16, 16002 starts a team, 16003 lists the teams nearby and 16004 turns on
		// auto-join.
		tap(16, 16002);
		Host.until("An leads a team", () -> Business.isInATeam() == 1);
		Host.settle();
		assertEquals("the box closes", Arrays.asList(3), Host.windows());
		openTeam();
		tap(43, 43004); // the leader's auto-invite: the players in sight in no team
		assertTrue(Const.autoAskingFlag);
		String invite = "1023 [55, " + an + ", An mời bạn vào đội.]";
		assertEquals(invite, sent(binh).get(0).toString());
		assertEquals(invite, sent(chi).get(0).toString());
		// Both notices use the same box, so only the later one can be read, whichever peer it
		// names.
		assertTrue(message().startsWith("Đã gửi lời mời tới ")); // one box, the last of the two notices
		closeMessage();
		binh.send(new Msg(1023).s(55).s(1).i(an).str(""));
		chi.send(new Msg(1023).s(55).s(1).i(an).str(""));
		Host.until("three in the team", () -> EntityManager.s_teamMembers.size() == 3);
		tap(43, 43002); // the leader leaves, once confirmed
		tap(1, 1004);
		Host.until("An out of the team", () -> Business.isInATeam() == 0);
		// The auto-invite flag is expected to clear once An leaves the team he led.
		assertTrue(!Const.autoAskingFlag);
		// The Peer team list puts the leader first, so Binh takes over with Chi behind him.
		assertEquals("Binh leads the rest", Arrays.asList(binh.role, chi.role), binh.role.team);
	}

	@Test
	public void h_autoJoinPutsAnIntoBinhsTeamAndAnFollowsBinh() throws Exception {
		openTeam();
		tap(16, 16004);
		assertTrue(User.autoJoinFlag);
		Host.until("An in Binh's team", () -> Business.isInATeam() == 2);
		User.autoJoinFlag = false; // not again once An leaves
		assertEquals(Arrays.asList(binh.role, chi.role, Peer.role(EntityManager.s_pUser.getID())), binh.role.team);
		openTeam();
		tap(43, 43004); // following the leader
		assertTrue(User.followLeaderFlag);
		Host.key(4);
		// Binh moves two cells over; 1005 packs the position as x * 1000 + y, for example x 20 and
		// y 14 give 20014.
		int x = binh.role.x + 2, y = binh.role.y;
		binh.send(new Msg(1005).i(binh.role.id).i(x * 1000 + y).i(binh.role.mapId));
		// Following the leader, An's map position should catch up with Binh's new cell.
		Host.until("An at Binh's side", () -> EntityManager.s_pUser.m_ucmapX == x);
		assertEquals(y, EntityManager.s_pUser.m_ucmapY);
		shot("h-follow");
	}

	@Test
	public void i_refusingInvitationsCannotBeSetInATeam() throws Exception {
		assertEquals(2, Business.isInATeam());
		menu(4);
		tapRow(28, 28001, "Chức năng hệ thống");
		waitFor(29);
		tapRow(29, 28001, "Thiết lập hệ thống");
		assertEquals(Arrays.asList(3, 23), waitFor(23));
		Grid set = (Grid) ctrl(23, 23003); // the first tab asks the server for two settings and waits for them
		// Cells are numbered row by row, so 4 * getSelMaxCol() + 2 is the third cell of the fifth
		// row; the wait needs both settings filled in.
		Host.until("the two settings", () -> set.getGridObj(2).getString().length() > 0
				&& set.getGridObj(4 * set.getSelMaxCol() + 2).getString().length() > 0);
		assertEquals("Cự tuyệt mời", set.getGridObj(6).getString());
		// Taps the cell two after the label; in a team the choice is refused with a message and
		// the refuse flag stays false.
		Host.tap(set.getGridPosX(8, true), set.getGridPosY(8, true));
		assertEquals(Const.other_str[130], message());
		closeMessage();
		assertTrue(!User.refuseOtherAskJoinTeam);
		Host.key(4);
		openTeam();
		tap(43, 43002);
		tap(1, 1004);
		Host.until("An out of the team", () -> Business.isInATeam() == 0);
	}

	@Test
	public void j_theLeaderResearchesAGuildArt() throws Exception {
		guild(Const.text_str[88]);
		waitFor(30);
		tapRow(30, 28001, Const.button_str[28]);
		assertEquals(Arrays.asList(3, 59), waitFor(59));
		assertEquals(Arrays.asList("Cường thân  Cấp 0/5", "Ngự phong  Cấp 0/5", "Tụ linh  Cấp 0/3"), rows(59, 59001));
		tapRow(59, 59001, "Ngự phong  Cấp 0/5");
		// 59002 researches the selected art, which moves it from level 0 to 1.
		tap(59, 59002);
		assertEquals("Ngự phong đã lên cấp 1.", message());
		closeMessage();
		assertEquals("Ngự phong  Cấp 1/5", rows(59, 59001).get(1));
		shot("j-arts");
		binh.take();
		// The same research request from Binh, who is only a member, is answered with a refusal
		// text.
		assertEquals("a member may not", "1103 [32, Chỉ bang chủ được nghiên cứu.]", binh.send(new Msg(1103).s(32).i(0)).get(0).toString());
		tap(59, 59003);
		guild(Const.text_str[88]);
		waitFor(30);
		// The other guild menu entry lists only the arts already learned, with the research button
		// hidden.
		tapRow(30, 28001, Const.button_str[144]);
		assertEquals(Arrays.asList(3, 59), waitFor(59));
		assertEquals(Arrays.asList("Ngự phong  Cấp 1/5"), rows(59, 59001));
		assertTrue(!ctrl(59, 59002).isVisible());
		Host.key(4);
	}

	@Test
	public void k_theRankingPagesShowTheRolesTheServerHolds() throws Exception {
		social("Bảng xếp hạng");
		assertEquals(Arrays.asList(3, 39), waitFor(39));
		Grid g = (Grid) ctrl(39, 39004);
		Host.until("the ranking", () -> g.getGridObj(0) != null);
		// Each ranking row takes two cells, so ranks sit at the even cells 0, 2 and 4.
		assertEquals("1. An", g.getGridObj(0).getString());
		assertEquals("2. Binh", g.getGridObj(2).getString());
		assertEquals("3. Chi", g.getGridObj(4).getString());
		shot("k-ranking");
		// Cell 3 is the second cell of Binh's row; picking it opens his details in window 7.
		pick(g, 3); // Binh's row: his details
		assertEquals(Arrays.asList(3, 39, 7), waitFor(7));
		// Key 4 backs out of the top window, once for window 7 and once for the ranking.
		Host.key(4);
		Host.key(4);
	}

	@Test
	public void l_aRoleOfTheManorsLevelOpensItsManorAndVisitsAFriends() throws Exception {
		social(Const.text_str[159]);
		assertEquals(Arrays.asList(3, 38), waitFor(38));
		assertEquals(Arrays.asList("Trang viên"), ((StringList) ctrl(38, 38002)).ListVector_all);
		Grid own = (Grid) ctrl(38, 38004);
		Host.until("the own manor's button", () -> own.getGridObj(0) != null);
		assertEquals("Mở trang viên", own.getGridObj(0).getString());
		pick(own, 0);
		assertEquals("Cần đạt cấp 3 để mở trang viên.", message());
		closeMessage();
		Host.key(4);
		// Both reach level 3 by the tiger's 300 experience: Binh first, then An, who sees the tiger
		// again when he comes back into the world, fighting from the map's entry, which Chi leaves.
		BattleTest.killTheTiger(binh.role, binh::send);
		assertEquals(3, binh.role.level);
		LoginTest.logOut("Đổi nhân vật");
		waitFor(11);
		// Chi moves to 24 * 1000 + 14 = 24014, off the map's entry where An comes back in.
		chi.send(new Msg(1005).i(chi.role.id).i(24 * 1000 + 14).i(chi.role.mapId));
		LoginTest.enterWithAn();
		BattleTest.killTheTiger();
		// After this message from Binh, the test waits until Binh shows among An's other players.
		binh.send(new Msg(1312).s(12).i(binh.role.id));
		Host.until("Binh in sight", () -> EntityManager.getOtherPlayer(binh.role.id) != null);
		// With Binh focused, 3004 opens the player menu (window 28) for him.
		MapObject.setFocusedMapObj(EntityManager.getOtherPlayer(binh.role.id), 6);
		tap(3, 3004);
		tapRow(28, 28001, Const.button_str[23]); // the player menu's "Kết bạn"
		assertEquals("Đã thêm Binh vào danh sách bạn.", message());
		closeMessage();
		social(Const.text_str[159]);
		assertEquals(Arrays.asList(3, 38), waitFor(38));
		Grid grown = (Grid) ctrl(38, 38004);
		Host.until("the own manor's button", () -> grown.getGridObj(0) != null);
		pick(grown, 0);
		assertEquals(Arrays.asList(3), waitFor(3));
		// After the manor is opened, getMake() reads 1 and the menu then offers entering and
		// visiting.
		assertEquals(1, EntityManager.s_pUser.getMake());
		social(Const.text_str[159]);
		assertEquals(Arrays.asList(3, 38), waitFor(38));
		assertEquals(Arrays.asList("Trang viên", "Thăm bạn"), ((StringList) ctrl(38, 38002)).ListVector_all);
		Grid opened = (Grid) ctrl(38, 38004);
		Host.until("the own manor's button", () -> opened.getGridObj(0) != null);
		assertEquals("Vào trang viên", opened.getGridObj(0).getString());
		pick(opened, 0);
		assertEquals("Bạn đang ở trang viên của An.", message());
		closeMessage();
		tapRow(38, 38002, "Thăm bạn");
		Grid friends = (Grid) ctrl(38, 38003);
		assertTrue(friends.isVisible());
		assertEquals("Binh", friends.getGridObj(0).getString());
		shot("l-farm");
		pick(friends, 0);
		assertEquals("Bạn đang ở trang viên của Binh.", message());
		closeMessage();
		Host.key(4);
	}

	@Test
	public void m_theRolesOfAHigherLevelCanEnlightenAn() throws Exception {
		// Lifted only on the Peer side, so Binh ranks above An while Chi, who killed no tiger,
		// stays below.
		binh.role.level = 70;
		social(Const.text_str[86]);
		assertEquals(Arrays.asList(3, 38), waitFor(38));
		Grid g = (Grid) ctrl(38, 38004);
		Host.until("the roles of a higher level", () -> g.getGridObj(0) != null);
		assertEquals("Binh", g.getGridObj(0).getString());
		// An empty second cell means Binh is the only higher role listed.
		assertEquals(null, g.getGridObj(1));
		tapRow(38, 38002, Const.button_str[18]); // those An can enlighten
		Host.until("the roles of a lower level", () -> g.getGridObj(0) != null && g.getGridObj(0).getString().equals("Chi"));
		shot("m-enlighten");
		Host.key(4);
	}

	@Test
	public void n_anRefusesBinhsInvitationThenAsksToJoinFromTheTeamsNearby() throws Exception {
		binh.take();
		binh.send(new Msg(1023).s(2).i(EntityManager.s_pUser.getID()));
		assertEquals(Arrays.asList(3, 1), waitFor(1));
		tap(1, 1005);
		assertEquals("1023 [2, An từ chối lời mời vào đội.]", sent(binh).get(0).toString());
		// Refusing records Binh in s_refusedAskerList, keyed by his id.
		assertTrue("auto-invite passes Binh by for a while", EntityManager.s_refusedAskerList.containsKey(new Integer(binh.role.id)));
		openTeam();
		tap(16, 16003);
		assertEquals(Arrays.asList(3, 16, 15), waitFor(15));
		// The number in brackets is the team's size, here Binh and Chi.
		assertEquals(Arrays.asList("Binh (2)"), rows(15, 15001));
		shot("n-nearby");
		tapRow(15, 15001, "Binh (2)");
		Host.until("An in Binh's team", () -> Business.isInATeam() == 2);
		Host.settle();
		assertEquals(Arrays.asList(3), Host.windows());
		openTeam();
		tap(43, 43002);
		tap(1, 1004);
		Host.until("An out of the team", () -> Business.isInATeam() == 0);
	}

	@Test
	public void o_theGuildLeaderLogsInAgainAndStillReachesNoticeArtsAndSkills() throws Exception {
		LoginTest.logOut("Đổi nhân vật");
		// Logging out leaves window 2 under the role list window 11.
		assertEquals(Arrays.asList(2, 11), waitFor(11));
		LoginTest.enterWithAn();
		// Rank, notice and art level come back from the server after the new login, not from
		// memory kept in the client.
		assertEquals(1, EntityManager.s_pUser.get_SYN_rank());
		assertEquals("Thanh Long", EntityManager.s_pUser.get_SYN_name());
		guild(Const.button_str[11]);
		assertEquals(Arrays.asList(3, 33), waitFor(33));
		assertEquals(Arrays.asList("Thanh Long", "Chào mừng", "\u2605An", "Binh"), rows(33, 33001));
		tap(33, 33004);
		guild(Const.text_str[88]);
		waitFor(30);
		tapRow(30, 28001, Const.button_str[28]);
		assertEquals(Arrays.asList(3, 59), waitFor(59));
		assertEquals("Ngự phong  Cấp 1/5", rows(59, 59001).get(1));
		tap(59, 59003);
		guild(Const.text_str[88]);
		waitFor(30);
		tapRow(30, 28001, Const.button_str[26]);
		assertEquals(Arrays.asList(3, 35), waitFor(35));
		shot("o-skills");
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void p_theRankingStopsAtItsLastPage() throws Exception {
		// Three more peers make six roles, one more than a page holds.
		for (String name : new String[] { "Dung", "Giang", "Khoa" })
			new Peer(name.toLowerCase(), name);
		social("Bảng xếp hạng");
		assertEquals(Arrays.asList(3, 39), waitFor(39));
		Grid g = (Grid) ctrl(39, 39004);
		Host.until("the ranking", () -> g.getGridObj(0) != null);
		// Binh now heads the ranking because of the level he was given in test m.
		assertEquals("1. Binh", g.getGridObj(0).getString());
		Host.key(18); // "#": the next page
		// Key 18 turns the page; the second page begins at rank 6 and holds a single row, so cell
		// 2 is empty.
		assertEquals("6. Khoa", g.getGridObj(0).getString());
		assertEquals(null, g.getGridObj(2));
		shot("p-last-page");
		Host.key(18);
		// Turning past the last page keeps it showing instead of moving on or clearing the grid.
		assertTrue("the last page stays", g.getGridObj(0) != null && g.getGridObj(0).getString().equals("6. Khoa"));
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	/** Taps a cell of a grid (which chooses it and acts as OK). */
	static void pick(Grid g, int cell) throws Exception {
		// getGridPosX/Y with true give screen coordinates of the cell, which Host.tap then
		// presses.
		Host.tap(g.getGridPosX(cell, true), g.getGridPosY(cell, true));
	}

	/** Opens the main menu (82) or the system menu (4), pressing again if the key was not taken. */
	static void menu(int key) throws Exception {
		// Up to three presses while window 28 is not on top; after three misses the loop simply
		// ends and the next tapRow fails instead.
		for (int i = 0; i < 3 && CtrlManager.getTopWnd() != 28; i++) {
			Host.key(key);
			waitFor(28);
		}
	}

	/** Main menu → "Thông tin bang" → item. */
	static void guild(String item) throws Exception {
		menu(82);
		// Both guild and social go through the main menu (82), then a first-level row, then the
		// submenu in window 29.
		tapRow(28, 28001, Const.text_str[92]);
		waitFor(29);
		tapRow(29, 28001, item);
	}

	/** The guild menu's "Vào bang" → the guild list (window 34) → an empty guild the stand-in keeps: the role leads it. */
	static void joinGuild(String name) throws Exception {
		guild(Const.button_str[78]);
		assertEquals(Arrays.asList(3, 34), waitFor(34));
		// The number in brackets is the member count, so " (0)" finds a guild with no members.
		tapRow(34, 34001, name + " (0)");
		// Joining closes the guild list and leaves only the game screen.
		assertEquals(Arrays.asList(3), waitFor(3));
	}

	/** The rows of a list once the server's answer filled it. */
	static List rows(int wnd, int id) throws Exception {
		// Never returns an empty list, since it waits until the server's answer fills the control.
		Host.until("the rows of " + id, () -> !list(wnd, id).isEmpty());
		return list(wnd, id);
	}

	static List list(int wnd, int id) {
		// Returns the control's own vector, so it shows later changes, which is why the waits in
		// the tests poll it.
		return ((StringList) ctrl(wnd, id)).ListVector_all;
	}

	/** What the server sent the peer, once it sent something. */
	static List<Msg> sent(Peer p) {
		List<Msg> got = new ArrayList<Msg>();
		// addAll returns true once take brings anything; got gathers across polls, so whatever
		// take returns while polling is removed from the peer.
		Host.until("a message to " + p.role.name, () -> got.addAll(p.take()) || !got.isEmpty());
		return got;
	}

	/** Main menu → "Quan hệ xã hội" → item. */
	static void social(String item) throws Exception {
		menu(82);
		tapRow(28, 28001, "Quan hệ xã hội");
		waitFor(29);
		tapRow(29, 28001, item);
	}

	/** Main menu → "Kiểm tra đội". */
	static void openTeam() throws Exception {
		menu(82);
		tapRow(28, 28001, Const.text_str[73]);
		// Either window counts, since which one opens depends on whether An is in a team.
		Host.until("the team window", () -> CtrlManager.getTopWnd() == 16 || CtrlManager.getTopWnd() == 43);
	}

	/** The text of the message box once it shows. */
	static String message() throws Exception {
		waitFor(50);
		// Window 50 must be the top window, not just open somewhere in the stack.
		assertEquals(50, CtrlManager.getTopWnd());
		StringBuffer sb = new StringBuffer();
		// The box's text control 50001 keeps its laid-out lines in the private stringVector field
		// of TextEx.
		text(field(ctrl(50, 50001), TextEx.class, "stringVector"), sb);
		return sb.toString();
	}

	/** The strings of the laid-out text (TextEx's lines, AdvancedString's pieces). */
	static void text(Object o, StringBuffer sb) throws Exception {
		// Walks the laid-out text: strings are appended, Vectors and arrays are walked in order,
		// AdvancedString goes through contentVector, and a TxtFormat adds its str; null and
		// anything else add nothing.
		if (o instanceof String) {
			sb.append(o);
		} else if (o instanceof java.util.Vector) {
			for (Object e : (java.util.Vector) o)
				text(e, sb);
		} else if (o instanceof Object[]) {
			for (Object e : (Object[]) o)
				text(e, sb);
		} else if (o instanceof AdvancedString) {
			text(field(o, AdvancedString.class, "contentVector"), sb);
		} else if (o != null && o.getClass().getSimpleName().equals("TxtFormat") && field(o, o.getClass(), "str") != null) {
			sb.append(field(o, o.getClass(), "str"));
		}
	}

	static Object field(Object o, Class c, String name) throws Exception {
		// getDeclaredField only sees fields declared on c itself, so callers pass the class that
		// declares the field.
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static void shot(String name) throws Exception {
		// Each screenshot goes under target/shots with the social- prefix.
		Host.shot("target/shots/social-" + name + ".png");
	}
}
