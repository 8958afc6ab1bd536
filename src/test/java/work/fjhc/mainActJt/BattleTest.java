package work.fjhc.mainActJt;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import base.utils.MyDataType;

import work.gameobj.EntityManager;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.User;
import work.mainjt.GameScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The combat jobs, in order on one start of the program against the stand-in server: a monster
 * fought until it dies, a monster that kills the role, and the revival.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest {
	static boolean started;

	@Before
	public void start() throws Exception {
		if (!started) {
			started = true;
			LoginTest.enterWorld("an", "An");
		}
	}

	/** Focuses a monster (as a tap on it does) and presses OK on it: the role attacks. */
	static Npc attack(int id) throws Exception {
		Npc n = EntityManager.getNpc(id);
		MapObject.setFocusedMapObj(n, 6);
		Host.key(23);
		Host.waitMs(300);
		return n;
	}

	@Test
	public void a_aMonsterFoughtUntilItDiesGivesItsReward() throws Exception {
		Npc rabbit = attack(500001);
		assertEquals(rabbit, MapObject.getFocusedMapObject());
		// Each blow takes the role's attack 20 less the rabbit's defence 2 off its 40, drawn over it.
		for (int t = 0; t < 30 && rabbit.getCurLifeValue() == 40; t++)
			Host.waitMs(50);
		assertTrue(rabbit.getCurLifeValue() == 22 || rabbit.getCurLifeValue() == 4);
		Host.waitMs(100);
		Host.shot("target/shots/battle-hit.png");
		// The attack repeats until the rabbit falls; its body goes and the reward shows.
		for (int t = 0; t < 60 && EntityManager.getNpc(500001) != null; t++)
			Host.waitMs(100);
		assertNull(EntityManager.getNpc(500001));
		assertTrue(User.Msgs.toString(), User.Msgs.contains("Kinh nghiệm+20"));
		Host.shot("target/shots/battle-reward.png");
	}

	@Test
	public void b_aSkillFromTheShortcutBarCoolsDownAndCannotBeUsedMeanwhile() throws Exception {
		Npc tiger = EntityManager.getNpc(500002);
		MapObject.setFocusedMapObj(tiger, 6);
		MyDataType[] skill = EntityManager.getSkillData(2000, EntityManager.m_skillLearnLook);
		LoginTest.tap(3, 3028);
		// Twice the role's attack, less the tiger's defence 20 (a normal blow, 1, may come with it),
		// and the server's cooldown of 10 s.
		for (int t = 0; t < 30 && tiger.getCurLifeValue() > 881; t++)
			Host.waitMs(50);
		assertTrue("" + tiger.getCurLifeValue(), tiger.getCurLifeValue() == 880 || tiger.getCurLifeValue() == 879);
		assertEquals(10000, skill[13].getData());
		Host.shot("target/shots/battle-skill.png");
		// Used again while it cools down: the client says how long to wait and sends nothing.
		LoginTest.tap(3, 3028);
		assertTrue(User.Msgs.toString(), User.Msgs.toString().matches(".*Cần hồi phục\\d+s.*"));
		assertTrue(tiger.getCurLifeValue() > 860);
	}

	@Test
	public void c_aStrongMonsterKillsTheRoleWhoRevives() throws Exception {
		User u = EntityManager.s_pUser;
		for (int t = 0; t < 60 && !u.isDead(false); t++)
			Host.waitMs(100);
		assertTrue(u.isDead(false));
		Host.waitMs(1500);
		Host.shot("target/shots/battle-dead.png");
		assertTrue(GameScreen.getInstance().getCtrl(GameScreen.UID_STRINGLIST12).isVisible());
		// The first choice of the box: revive where the role fell.
		LoginTest.tapRow(3, GameScreen.UID_STRINGLIST12, "Hồi sinh tại chỗ");
		for (int t = 0; t < 30 && u.isDead(false); t++)
			Host.waitMs(100);
		assertTrue(!u.isDead(false));
		assertEquals(100, u.getCurLifeValue());
		assertTrue(!GameScreen.getInstance().getCtrl(GameScreen.UID_STRINGLIST12).isVisible());
		Host.shot("target/shots/battle-revived.png");
	}
}
