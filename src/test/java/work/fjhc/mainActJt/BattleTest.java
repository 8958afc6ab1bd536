package work.fjhc.mainActJt;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import base.utils.MyDataType;

import gameserver.Bot;
import gameserver.Field;
import gameserver.GameServer;
import gameserver.Msg;
import gameserver.Peer;
import gameserver.Role;

import java.io.File;
import java.util.Arrays;
import java.util.function.Consumer;

import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.mainjt.Business;
import work.mainjt.GameScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The combat jobs, in order on one start of the program against the stand-in server: a monster
 * fought until it dies, a monster that kills the role, and the revival; a duel with a second role.
 * It is the role's second start: the session of its first start entered the world and went quiet.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
	/**
	 * Static, because JUnit makes a new instance for each test while the server and the login must
	 * happen once; the tests then build on what earlier ones left, in name order.
	 */
	static boolean started;

	@Before
	public void start() throws Exception {
		if (!started) {
			started = true;
			// The server takes any free port (0), and its port goes into game.server before
			// Host.start, so the client finds it.
			System.setProperty("game.server", "127.0.0.1:" + GameServer.start(0));
			new File("target/shots").mkdirs();
			// Made before Host.start, so the server already holds the earlier session when this
			// start logs in.
			new Peer("an", "An"); // the first start, whose program has ended since
			Host.start();
			// Login button, then the account and password joined by "|", then confirm, the
			// server's row, and entering as An.
			LoginTest.tap(2, 2002);
			LoginTest.type("an|secret");
			LoginTest.tap(2, 2005);
			LoginTest.waitFor(4);
			LoginTest.tapRow(4, 4001, "Máy chủ 1");
			LoginTest.waitFor(11);
			LoginTest.enterWithAn();
		}
	}

	/** Focuses a monster (as a tap on it does) and presses OK on it: the role attacks. */
	static Npc attack(int id) throws Exception {
		Npc n = EntityManager.getNpc(id);
		MapObject.setFocusedMapObj(n, 6);
		// OK with a monster focused makes the role attack it; the monster is returned so the
		// caller can watch its life.
		Host.key(23);
		return n;
	}

	@Test
	public void a_aMonsterFoughtUntilItDiesGivesItsReward() throws Exception {
		// OK on the rabbit five cells away: the role walks up to it and strikes on arrival.
		FieldTest.tapCell(23, 11);
		FieldTest.walkedTo(23, 11);
		Npc rabbit = attack(500001);
		assertEquals(rabbit, MapObject.getFocusedMapObject());
		// Each blow takes the role's attack 20 less the rabbit's defence 2 off its 76, drawn over it.
		Host.until("a blow on the rabbit", () -> rabbit.getCurLifeValue() != 76);
		// One blow leaves 76 − 18 = 58; a second may land before the check, leaving 40.
		assertTrue(rabbit.getCurLifeValue() == 58 || rabbit.getCurLifeValue() == 40);
		Host.frames(2);
		Host.shot("target/shots/battle-hit.png");
		// Walked off, out of the attack's reach (2 cells), the role strikes no more: its last blow
		// grows older than the second the attack repeats in, and the rabbit lives.
		Role r = Field.role("An");
		FieldTest.tapCell(23, 11);
		FieldTest.walkedTo(23, 11);
		// Waiting 1500 ms gives the one-second repeat half a second to spare, so any blow still
		// due would have landed.
		Host.until("a blow's second past", () -> System.currentTimeMillis() - r.struck > 1500);
		assertTrue("the rabbit lives: " + rabbit.getCurLifeValue(), rabbit.getCurLifeValue() > 0);
		// Back in reach, the attack goes on until the rabbit falls; its body goes and the reward shows.
		FieldTest.tapCell(20, 11);
		// The monster is gone from the manager once its body leaves the map.
		Host.until("the rabbit's body goes", () -> EntityManager.getNpc(500001) == null);
		Host.until("the reward shows", () -> User.Msgs.contains("Kinh nghiệm+20"));
		Host.shot("target/shots/battle-reward.png");
		// The character window shows the experience risen with it.
		CharacterTest.menu("Thuộc tính");
		LoginTest.waitFor(7);
		// 20 from the rabbit out of level 1's maximum of 100.
		assertTrue(FieldTest.text(7, 7007), FieldTest.text(7, 7007).contains("Kinh nghiệm: 20/100"));
		Host.key(4);
	}

	@Test
	public void b_aSkillFromTheShortcutBarCoolsDownAndCannotBeUsedMeanwhile() throws Exception {
		Npc tiger = EntityManager.getNpc(500002);
		MapObject.setFocusedMapObj(tiger, 6);
		MyDataType[] skill = EntityManager.getSkillData(2000, EntityManager.m_skillLearnLook);
		LoginTest.tap(3, 3028);
		// Twice the role's attack, less the tiger's defence 20 (a normal blow, 1, may come with it),
		// and the server's cooldown of 10 s.
		Host.until("the skill hits the tiger", () -> tiger.getCurLifeValue() <= 881);
		// From 900, the skill's 2 × 20 − 20 = 20 leaves 880, and a normal blow of 1 with it leaves
		// 879; waiting for ≤ 881 accepts both.
		assertTrue("" + tiger.getCurLifeValue(), tiger.getCurLifeValue() == 880 || tiger.getCurLifeValue() == 879);
		// Entry 13 of the skill's data holds the cooldown in milliseconds: 10 s is 10000.
		assertEquals(10000, skill[13].getData());
		Host.shot("target/shots/battle-skill.png");
		// Used again while it cools down: the client says how long to wait and sends nothing.
		LoginTest.tap(3, 3028);
		assertTrue(User.Msgs.toString(), User.Msgs.toString().matches(".*Cần hồi phục\\d+s.*"));
		// A second hit would bring it to 880 − 20 = 860 or below, so staying above 860 shows the
		// skill was not sent.
		assertTrue(tiger.getCurLifeValue() > 860);
	}

	@Test
	public void c_aStrongMonsterKillsTheRoleWhoRevives() throws Exception {
		User u = EntityManager.s_pUser;
		// Nothing here starts a fight: the tiger's blows carry on from b until the role dies, so
		// this test must run after b.
		Host.until("the tiger kills An", () -> u.isDead(false));
		Host.until("the revive box", () -> GameScreen.getInstance().getCtrl(GameScreen.UID_STRINGLIST12).isVisible());
		Host.settle();
		Host.shot("target/shots/battle-dead.png");
		// The first choice of the box: revive where the role fell.
		LoginTest.tapRow(3, GameScreen.UID_STRINGLIST12, "Hồi sinh tại chỗ");
		Host.until("An revives", () -> !u.isDead(false));
		// Reviving where it fell gives the role its full life of 100.
		assertEquals(100, u.getCurLifeValue());
		assertTrue(!GameScreen.getInstance().getCtrl(GameScreen.UID_STRINGLIST12).isVisible());
		Host.shot("target/shots/battle-revived.png");
		// Its fall ended the fight: it walks off unharmed.
		FieldTest.tapCell(23, 12);
		FieldTest.walkedTo(23, 12);
		Host.settle();
		assertEquals(100, u.getCurLifeValue());
	}

	@Test
	public void d_afterTheRevivalTheRoleAttacksAgainFallsAndRevivesAtTheEntry() throws Exception {
		User u = EntityManager.s_pUser;
		Npc tiger = EntityManager.getNpc(500002);
		int life = tiger.getCurLifeValue();
		MapObject.setFocusedMapObj(tiger, 6);
		// OK on it, five cells away: the role walks up and strikes (the attack button 3008 does the
		// same, GameScreen.ctrlMainObj, but has no art: its pictures 40002/40005/40006 are not in
		// the client's image index, so it has no size).
		Host.key(23);
		// A normal blow: the role's attack 20 less the tiger's defence 20, but at least 1.
		Host.until("a blow on the tiger", () -> tiger.getCurLifeValue() != life);
		// 20 − 20 = 0, raised to the least blow of 1.
		assertEquals(life - 1, tiger.getCurLifeValue());
		Host.until("the tiger kills An", () -> u.isDead(false));
		Host.until("the revive box", () -> GameScreen.getInstance().getCtrl(GameScreen.UID_STRINGLIST12).isVisible());
		Host.settle();
		// The second choice is asked again before the role goes back to the map's entry.
		LoginTest.tapRow(3, GameScreen.UID_STRINGLIST12, "Về điểm vào bản đồ");
		// A confirm box (window 1) over the map screen (3); 1004 is its yes.
		assertEquals(Arrays.asList(3, 1), Host.windows());
		LoginTest.tap(1, 1004);
		Host.until("An revives", () -> !u.isDead(false));
		assertEquals(20, u.m_ucmapX);
		assertEquals(12, u.m_ucmapY);
	}

	/** Whether the server has sent Binh a message cmd whose first number is k0 (and the second k1). */
	static boolean got(Bot b, int cmd, int k0, int k1) {
		// Scans every message Binh has received so far, so a message from earlier still counts; k1
		// of -1 accepts any second number.
		for (Msg m : b.messages())
			if (m.cmd == cmd && m.intAt(0) == k0 && (k1 == -1 || m.intAt(1) == k1))
				return true;
		return false;
	}

	@Test
	public void e_aSecondRoleIsChallengedAndFoughtInADuel() throws Exception {
		User u = EntityManager.s_pUser;
		Bot binh = new Bot("binh", "Binh");
		binh.walk(22, 12);
		Host.until("Binh at 22,12", () -> EntityManager.getOtherPlayer(binh.id) != null && EntityManager.getOtherPlayer(binh.id).m_ucmapX == 22);
		OtherPlayer o = EntityManager.getOtherPlayer(binh.id);
		// With the duel setting off, the challenge from the player menu asks to turn it on and
		// sends nothing; yes turns it on, and the challenge then goes to Binh.
		Business.isAskPkOpen = false;
		for (int i = 0; i < 2; i++) {
			MapObject.setFocusedMapObj(o, 6);
			LoginTest.tap(3, 3004);
			LoginTest.tapRow(28, 28001, "Thách đấu");
			if (i == 0) {
				assertEquals(Arrays.asList(3, 1), Host.windows());
				Host.shot("target/shots/battle-duel-off.png");
				LoginTest.tap(1, 1004);
				assertTrue(Business.isAskPkOpen);
				// Checked before the second pass, so no challenge can have been sent yet for the
				// scan to find.
				assertTrue(!got(binh, 1157, 2, u.getID()));
			}
		}
		Host.until("the challenge reaches Binh", () -> got(binh, 1157, 2, u.getID()));
		// Binh challenges An: An's answer box, and yes starts the duel after a count-down of 3 s.
		binh.send(new Msg(1157).s(2).i(binh.id).i(u.getID()));
		assertEquals(Arrays.asList(3, 1), LoginTest.waitFor(1));
		Host.shot("target/shots/battle-duel-ask.png");
		LoginTest.tap(1, 1004);
		Host.until("the duel starts for Binh", () -> got(binh, 1157, 8, u.getID()));
		assertEquals(0, o.getCampRelationShip());
		Host.until("the count-down ends", () -> GameScreen.m_digitCountDown == null);
		// An attacks Binh: each blow An's attack 20 less Binh's defence 4, seen by both.
		MapObject.setFocusedMapObj(o, 6);
		Host.key(23);
		Host.until("An's blow on Binh", () -> o.getCurLifeValue() != 100);
		// 100 − (20 − 4) = 84.
		assertEquals(84, o.getCurLifeValue());
		assertTrue(got(binh, 1041, 1000001, u.getID()));
		Host.shot("target/shots/battle-duel.png");
		// Binh strikes back once.
		binh.send(new Msg(1041).i(1).i(binh.id).i(64).i(u.getID()).i(1).i(1000).i(1).s(20).s(12));
		binh.send(new Msg(1415).s(1).i(binh.id).b(0).i(1000).s(1));
		Host.until("Binh's blow on An", () -> u.getCurLifeValue() != 100);
		// Binh's blow takes the same 16: 100 − 16 = 84.
		assertEquals(84, u.getCurLifeValue());
		// An's blows go on until Binh falls; the duel is over and Binh gets the revive box.
		Host.until("Binh falls", () -> o.isDead(false));
		assertEquals(0, User.m_TeamPK_EnemyPerson.getCount());
		assertTrue(got(binh, 1157, 11, -1));
		assertTrue(got(binh, 1049, 0, -1));
		Host.shot("target/shots/battle-duel-won.png");
	}

	@Test
	public void f_killsRaiseTheLevelWithTheExcessCarriedOver() throws Exception {
		// 20 from the rabbit and 300 from the tiger: level 2 at 100, then 3 at 200 more (the
		// stand-in's maximum is 100 × the level), which the character window shows.
		killTheTiger();
		Host.until("the level the kills brought", () -> EntityManager.s_pUser.getLevel() == 3);
		CharacterTest.menu("Thuộc tính");
		LoginTest.waitFor(7);
		assertTrue(FieldTest.text(7, 7007), FieldTest.text(7, 7007).contains("Cấp: 3"));
		// 320 − 100 − 200 = 20 left, out of level 3's maximum of 300.
		assertTrue(FieldTest.text(7, 7007), FieldTest.text(7, 7007).contains("Kinh nghiệm: 20/300"));
		Host.shot("target/shots/battle-level.png");
		Host.key(4);
	}

	/**
	 * Takes the sword from the bag in hand and fights the tiger (reviving where the role falls)
	 * until it falls: its 300 experience; the roll for its drop is left.
	 */
	static void killTheTiger() throws Exception {
		BagTest.bag();
		BagTest.tapItem("Kiếm sắt", "Sử dụng");
		Host.until("the sword in hand", () -> EntityManager.equipUserDB.size() == 1);
		Host.key(4);
		Npc tiger = EntityManager.getNpc(500002);
		// Repeats the fight while the tiger lives; the role revives where it falls between rounds.
		while (tiger.getCurLifeValue() > 0)
			BagTest.fight(500002);
		// The drop's window (90) is closed unanswered, which leaves the roll for the drop.
		LoginTest.waitFor(90);
		Host.key(4);
	}

	/** The same for a second player's role r, by the messages its client sends (send), from the tiger's side. */
	static void killTheTiger(Role r, Consumer<Msg> send) {
		// The cell 19,13 goes as one number, x × 1000 + y = 19013.
		send.accept(new Msg(1005).i(r.id).i(19 * 1000 + 13).i(r.mapId));
		send.accept(new Msg(1009).s(5).i(r.id * 1000 + 3).b(0)); // its sword in hand
		int exp = r.exp, level = r.level;
		// Stops once the experience or the level changes, which is when the tiger has fallen; each
		// pass revives first, so a role the tiger killed fights on; at most 30 passes.
		for (int i = 0; i < 30 && r.exp == exp && r.level == level; i++) { // a blow each, and the tiger's back
			send.accept(new Msg(1049).s(1).b(0).i(r.id)); // revives where it fell
			send.accept(new Msg(1041).i(1).i(r.id).i(0).i(500002).i(3).i(1000).i(1).s(19).s(13));
			send.accept(new Msg(1415).s(1).i(r.id).b(0).i(1000).s(1));
		}
	}
}
