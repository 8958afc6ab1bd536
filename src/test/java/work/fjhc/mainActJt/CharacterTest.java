package work.fjhc.mainActJt;

import gameserver.Bot;
import gameserver.Character;
import gameserver.Field;
import gameserver.Msg;

import java.util.Arrays;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.mainjt.BusinessOne;
import work.mainjt.BusinessTwo;
import work.mainjt.Engine;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.fjhc.mainActJt.LoginTest.*;

/**
 * The character jobs, in order on one start of the program against the stand-in server: the
 * character window and its pages, another role's window and pet, the skill list and learning a skill, life
 * skills and formulas, the pets and the mount, guild skills, the workshop; and a mistake the client's
 * own code answers (a pet below level 20 chosen to be joined).
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CharacterTest {
	/**
	 * Static, because JUnit makes a new instance for each test while entering the world must
	 * happen once; the tests go on from the windows earlier ones left open.
	 */
	static boolean started;

	@Before
	public void start() throws Exception {
		if (!started) {
			started = true;
			enterWorld("an", "An");
		}
	}

	/** The main menu's "Thông tin nhân vật" → entry. */
	static void menu(String entry) throws Exception {
		Host.key(82);
		// The second menu opens as window 29 but keeps the list id 28001.
		tapRow(28, 28001, "Thông tin nhân vật");
		tapRow(29, 28001, entry);
	}

	/** How many strings the program put into a text control (its lines are drawn, not kept as text). */
	static int lines(int wnd, int id) throws Exception {
		// TextEx keeps its strings in the private field stringVector; renaming that field makes
		// this throw NoSuchFieldException.
		java.lang.reflect.Field f = TextEx.class.getDeclaredField("stringVector");
		f.setAccessible(true);
		return ((java.util.Vector) f.get(ctrl(wnd, id))).size();
	}

	static CustomScreen wnd(int id) {
		return CtrlManager.QueryCustomScreen(id);
	}

	@Test
	public void a_characterWindowPagesThroughTheRoleTheServerKeeps() throws Exception {
		menu("Thuộc tính");
		// The window asked for the table again (1006 B 1): the server's answer is the role's table.
		assertEquals(Arrays.asList(3, 7), waitFor(7));
		assertEquals("An", wnd(7).getVarAt(2).toString());
		assertEquals(100, EntityManager.s_pUser.getIntParamAt(11));
		assertEquals(7, lines(7, 7007));
		Host.shot("target/shots/character-status.png");
		Host.key(22); // RIGHT on the page steps to the next tab
		// Tabs count from 0, so the second tab is 1.
		assertEquals(1, ((StringList) ctrl(7, 7003)).getSel());
		assertEquals(5, lines(7, 7007));
		Host.shot("target/shots/character-status2.png");
		tapRow(7, 7003, "Trang bị");
		assertEquals(2, ((StringList) ctrl(7, 7003)).getSel());
		assertEquals(1, lines(7, 7007)); // no equipment
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void b_anotherRolesWindowAndPetOpenByALookAtThemOnTheMap() throws Exception {
		Bot binh = new Bot("binh", "Binh"); // a second client, who comes to stand beside An
		binh.walk(22, 12);
		// Presence alone is not enough: the wait lasts until An's copy of Binh stands at column
		// 22, where his walk ends.
		Host.until("An to see Binh", () -> EntityManager.getOtherPlayer(binh.id) != null && EntityManager.getOtherPlayer(binh.id).m_ucmapX == 22);
		OtherPlayer o = EntityManager.getOtherPlayer(binh.id);
		// The look button (3004) on Binh: the player menu, whose "Kiểm tra" opens his window (1303)
		target(o);
		tap(3, 3004);
		tapRow(28, 28001, "Kiểm tra");
		assertEquals(Arrays.asList(3, 7), waitFor(7));
		assertEquals("Binh", wnd(7).getVarAt(2).toString());
		assertEquals(10, wnd(7).getVarAt(0).getData());
		assertEquals(7, lines(7, 7007));
		Host.shot("target/shots/character-other.png");
		Host.key(4);
		// Binh calls out his pet, which comes beside him; the look button on it opens its window (1127 EUDEBASEINFO)
		int pet = Field.role("Binh").pets.get(0).id;
		binh.send(new Msg(1130).b(11).i(pet).b(1));
		Host.until("Binh's pet beside him", () -> o.getShowPet() != null);
		target(o.getShowPet());
		tap(3, 3004);
		assertEquals(Arrays.asList(3, 8), waitFor(8));
		assertEquals(10, wnd(8).getVarAt(0).getData());
		assertEquals(5, lines(8, 8007));
		// The pet belongs to Binh, so An's own pet list has no entry for it.
		assertEquals(null, EntityManager.getEud(pet)); // not among the own pets
		Host.key(4);
		// A tap on the targeted pet asks for its table without a window: the answer opens it.
		MapEx m = MapEx.getInstance();
		// Map position less the map's offset gives the screen point; 50 higher aims at the pet's
		// body.
		Host.tap(o.getShowPet().m_Left - m.m_Left, o.getShowPet().m_Top - 50 - m.m_Top);
		assertEquals(Arrays.asList(3, 8), waitFor(8));
		assertEquals(pet, wnd(8).getVarAt(1).getData());
		assertEquals(5, lines(8, 8007));
		Host.key(4);
		// Binh leaves, so later tests do not find him on the map.
		binh.send(new Msg(1081).i(binh.id).b(3)); // Binh leaves for his role list
		Host.until("Binh to leave", () -> EntityManager.getOtherPlayer(binh.id) == null);
	}

	/** Taps the target button (3005, the nearest first) until o is the target. */
	static void target(MapObject o) {
		// At most 8 taps: if o is not the target by then, the assertion fails.
		for (int i = 0; i < 8 && MapObject.getFocusedMapObjID() != o.getID(); i++)
			tap(3, 3005);
		assertEquals(o.getID(), MapObject.getFocusedMapObjID());
	}

	@Test
	public void c_learningASkillCostsItsPoints() throws Exception {
		menu("Chiêu thức võ học");
		waitFor(36);
		assertEquals(5, wnd(36).getVarAt(3).getData());
		assertEquals("Kiếm pháp", ((Grid) ctrl(36, 36004)).getGridObj(2).getString());
		// The two-argument tapCell works on window 36.
		tapCell(36004, 2); // opens the row: its skills come into 36005
		Grid g = (Grid) ctrl(36, 36005);
		assertEquals("Phá Không Kiếm", g.getGridObj(2).getString());
		assertEquals("chưa học", g.getGridObj(4).getString());
		for (int i = 0; i < 2; i++) {
			tapCell(36005, 2);
			waitFor(28);
			// The first pass learns the skill, the second raises the same row.
			tapRow(28, 28001, i == 0 ? "Học" : "Thăng cấp");
		}
		g = (Grid) ctrl(36, 36005);
		assertEquals("2/3", g.getGridObj(4).getString());
		// From 5 points: level 1 costs 1 and level 2 costs 2, leaving 2, which is less than level
		// 3's 3.
		assertEquals(2, wnd(36).getVarAt(3).getData()); // 1 + 2 points spent
		assertEquals("1/2", ((Grid) ctrl(36, 36004)).getGridObj(4).getString());
		Host.shot("target/shots/character-skills.png");
		// Level 3 costs 3 points; only 2 are left: the server refuses, and the level stays.
		tapCell(36005, 2);
		waitFor(28);
		tapRow(28, 28001, "Thăng cấp");
		// The refusal comes as a message window (50) over the skill window.
		assertEquals(Arrays.asList(3, 36, 50), waitFor(50));
		Host.shot("target/shots/character-skills-refused.png");
		closeMessage();
		assertEquals("2/3", ((Grid) ctrl(36, 36005)).getGridObj(4).getString());
	}

	@Test
	public void d_lifeSkillsLeadToTheirFormulas() throws Exception {
		// Closes the skill window c left open.
		Host.key(4);
		menu("Kĩ năng sinh hoạt");
		waitFor(51);
		Grid g = (Grid) ctrl(51, 51006);
		assertEquals("Rèn đúc", g.getGridObj(0).getString());
		assertEquals("Cấp 1", g.getGridObj(1).getString());
		assertEquals("Nấu ăn", g.getGridObj(2).getString());
		Host.shot("target/shots/character-life.png");
		tapCell(51, 51006, 0);
		waitFor(28);
		tapRow(28, 28001, "Sử dụng");
		assertEquals(Arrays.asList(3, 51, 56), waitFor(56));
		g = (Grid) ctrl(56, 56003);
		assertEquals("Thiết kiếm", g.getGridObj(0).getString());
		assertEquals("Sắt x3", g.getGridObj(1).getString());
		assertEquals("Thép kiếm", g.getGridObj(4).getString()); // needs level 2: shown in the other colour
		// Two cells for each formula (name, then material): cells 0, 2 and 4 hold the three
		// formulas, and 6 is empty.
		assertEquals(null, g.getGridObj(6));
		Host.shot("target/shots/character-formulas.png");
	}

	@Test
	public void e_petIsShownOnTheMapAndRenamed() throws Exception {
		// Closes the formula window and then the life-skill window that d left open.
		Host.key(4);
		Host.key(4);
		Host.key(82);
		tapRow(28, 28001, "Thị vệ thú cưỡi");
		waitFor(146);
		Pet pet = (Pet) EntityManager.m_eudemonVec.elementAt(0); // the stand-in's first pet, sent on entering
		assertEquals("Tiểu Hổ", ((Grid) ctrl(146, 146005)).getGridObj(1).getString());
		Host.shot("target/shots/character-pets.png");
		// A tap on the pet: its menu, and over it the pet's window
		tapCell(146, 146005, 1);
		// The pet's menu (28) opens with the pet's window (8) over it; BACK then closes window 8
		// only, leaving the menu for "Xuất chiến".
		assertEquals(Arrays.asList(3, 146, 28, 8), waitFor(8));
		assertEquals(pet.getID(), wnd(8).getVarAt(1).getData());
		assertEquals(5, lines(8, 8007));
		Host.shot("target/shots/character-pet.png");
		Host.key(4);
		tapRow(28, 28001, "Xuất chiến");
		assertEquals(1, pet.getFightFlag());
		assertEquals(pet, EntityManager.s_pUser.getShowPet());
		// Renamed from the pet's window: OK there, "Sửa tên", the new name
		tapCell(146, 146005, 1);
		waitFor(8);
		Host.key(23);
		waitFor(28);
		tapRow(28, 28001, "Sửa tên");
		waitFor(1);
		tap(1, 1003);
		type("Bạch Hổ");
		tap(1, 1004);
		Host.until("the new name", () -> pet.getName().equals("Bạch Hổ"));
		assertEquals("Bạch Hổ", ((Grid) ctrl(146, 146005)).getGridObj(1).getString());
		Host.shot("target/shots/character-pet-renamed.png");
		Host.key(4);
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
		Host.shot("target/shots/character-pet-map.png");
	}

	@Test
	public void f_strengthWindowShowsEachPart() throws Exception {
		menu("Thực lực nhân vật");
		waitFor(39);
		assertEquals("Cơ bản", ctrl(39, 39002).getString());
		assertEquals(2, lines(39, 39005));
		tapRow(39, 39002, "Võ học");
		assertEquals("Võ học", ctrl(39, 39002).getString());
		assertEquals(2, lines(39, 39005));
		Host.shot("target/shots/character-strength.png");
	}

	@Test
	public void g_tapsOnTheOwnPetAndOnThePortraitOpenTheirWindows() throws Exception {
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
		Pet pet = EntityManager.s_pUser.getShowPet();
		// The pet follows beside the role, below a monster: the top of its body is clear of both; tapped twice (focus, then act)
		MapEx m = MapEx.getInstance();
		// The first tap focuses the pet and ends the loop; the tap after it acts on the pet. At
		// most 3 tries to focus.
		for (int i = 0; i < 3 && work.gameobj.MapObject.getFocusedMapObjID() != pet.getID(); i++)
			Host.tap(pet.m_Left - m.m_Left, pet.m_Top - 50 - m.m_Top);
		Host.tap(pet.m_Left - m.m_Left, pet.m_Top - 50 - m.m_Top);
		assertEquals(Arrays.asList(3, 8), waitFor(8));
		assertEquals(pet.getID(), wnd(8).getVarAt(1).getData());
		assertEquals(5, lines(8, 8007));
		Host.key(4);
		Host.tap(10, 10); // the portrait
		assertEquals(Arrays.asList(3, 7), waitFor(7));
		assertEquals("An", wnd(7).getVarAt(2).toString());
		assertEquals(7, lines(7, 7007));
		Host.key(4);
	}

	@Test
	public void h_theMountIsRiddenThePetCalledBackAndReleased() throws Exception {
		Host.key(82);
		tapRow(28, 28001, "Thị vệ thú cưỡi");
		waitFor(146);
		// The pet that test e sent out.
		Pet pet = EntityManager.s_pUser.getShowPet(), horse = (Pet) EntityManager.m_HorseVec.elementAt(0);
		tapRow(146, 146004, "Thú cưỡi");
		assertEquals("Ngựa Ô", ((Grid) ctrl(146, 146005)).getGridObj(1).getString());
		tapCell(146, 146005, 1);
		waitFor(8);
		Host.key(4);
		tapRow(28, 28001, "Xuất chiến");
		Host.until("the mount ridden", () -> horse.getFightFlag() == 1);
		assertEquals(pet, EntityManager.s_pUser.getShowPet()); // ridden, and the pet still follows
		// Called back from its window ("Đợi lệnh"): it leaves the map
		tapRow(146, 146004, "Thị vệ");
		tapCell(146, 146005, 1);
		waitFor(8);
		Host.key(23);
		waitFor(28);
		tapRow(28, 28001, "Đợi lệnh");
		Host.until("the pet called back", () -> pet.getFightFlag() == 0);
		assertEquals(null, EntityManager.s_pUser.getShowPet());
		// Released from its window: the server forgets it, the list loses it
		Host.key(4);
		tapCell(146, 146005, 1);
		waitFor(8);
		Host.key(23);
		waitFor(28);
		tapRow(28, 28001, "Phóng sinh");
		Host.until("the pet released", () -> EntityManager.m_eudemonVec.size() == 0);
		assertEquals(null, EntityManager.s_pUser.getShowPet());
		assertEquals(1, Field.role("An").pets.size());
		assertEquals(Arrays.asList(3, 146), Host.windows());
		Host.shot("target/shots/character-released.png");
		Host.key(4);
	}

	@Test
	public void i_guildSkillsAreLearnedInTheirWindow() throws Exception {
		SocialTest.joinGuild("Bạch Vân"); // join a guild first
		SocialTest.guild(Const.text_str[88]); // "Bang phái bí thuật" → "Học"
		waitFor(30);
		tapRow(30, 28001, Const.button_str[26]);
		waitFor(35);
		Grid g = (Grid) ctrl(35, 35001);
		assertEquals("Hộ bang tâm pháp", g.getGridObj(0).getString());
		assertEquals("Cấp 0", g.getGridObj(1).getString());
		assertEquals("Đồng tâm quyết", g.getGridObj(2).getString());
		// Read before learning, so the cost shows as a difference of one point.
		int points = Field.role("An").skillPoints;
		tapCell(35, 35001, 0);
		waitFor(28);
		tapRow(28, 28001, Const.button_str[26]);
		assertEquals("Cấp 1", ((Grid) ctrl(35, 35001)).getGridObj(1).getString());
		assertEquals(points - 1, Field.role("An").skillPoints);
		Host.shot("target/shots/character-guild-skills.png");
		Host.key(4);
	}

	@Test
	public void j_theWorkshopFusesAWeaponWithAMaterial() throws Exception {
		// The smith's workshop, a choice of his dialog, opens the workshop window for fusing.
		BagTest.smith("Xưởng rèn", "Dung hợp trang bị");
		assertEquals(Arrays.asList(3, 57), waitFor(57));
		assertEquals(1, BusinessTwo.m_screenTempData.size()); // the sword; the potions and the token are materials
		assertEquals(2, BusinessTwo.m_screenTempData2.size());
		tapCell(57, 57004, 0);
		waitFor(93);
		assertEquals("Kiếm sắt", bagCell(0));
		assertEquals(null, bagCell(1)); // what the server did not list for the slot is not offered
		pick(0);
		assertEquals("Kiếm sắt", ((Grid) ctrl(57, 57004)).getGridObj(0).getString());
		tapCell(57, 57010, 0);
		waitFor(93);
		// The first two cells are compared here, and the third must be empty.
		assertEquals(Arrays.asList("Lệnh bài tân thủ", "Kim sang dược"), Arrays.asList(bagCell(0), bagCell(1), bagCell(2)).subList(0, 2));
		assertEquals(null, bagCell(2));
		pick(1);
		Host.shot("target/shots/character-workshop.png");
		tap(57, 57012);
		assertEquals("Dung hợp thành Kiếm sắt tinh luyện.", SocialTest.message());
		closeMessage();
		assertEquals("(chạm để chọn)", ((Grid) ctrl(57, 57004)).getGridObj(0).getString()); // emptied
		assertEquals(1, BusinessTwo.m_screenTempData.size()); // the new grade has a next one
		int swords = 0, potions = 0;
		for (Object o : EntityManager.itemDB) {
			ItemEx it = (ItemEx) o;
			// A plain sword weighs 10 and a refined one 1, so a total of exactly 1 means one
			// refined sword and no plain one left; one of each would give 11.
			swords += it.m_Name.equals("Kiếm sắt tinh luyện") ? 1 : it.m_Name.equals("Kiếm sắt") ? 10 : 0;
			// Counts the amounts over every stack of potions.
			potions += it.m_Name.equals("Kim sang dược") ? it.amount : 0;
		}
		assertEquals(1, swords);
		assertEquals(4, potions);
		Host.key(4);
	}

	@Test
	public void k_aPetBelowLevel20CannotBeJoined() throws Exception {
		// The client's own check (BusinessOne.bagScreenForUpClothEvent): a pet chosen to be joined must be level 20
		BagTest.smith("Xưởng rèn", "Hợp thể thú nuôi");
		waitFor(57);
		tapCell(57, 57004, 0);
		waitFor(93);
		assertEquals("Ngựa Ô", bagCell(0));
		tapCell(93, 93005, 0);
		waitFor(28);
		tapRow(28, 28001, Const.text_str[9]);
		Host.shot("target/shots/character-join-refused.png");
		assertEquals(Const.other_str[540], SocialTest.message());
		closeMessage();
		assertEquals("(chạm để chọn)", ((Grid) ctrl(57, 57004)).getGridObj(0).getString()); // still empty
		Host.key(4);
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	@Test
	public void l_theWorkshopRaisesAWeaponForMoney() throws Exception {
		BagTest.smith("Xưởng rèn", "Nâng cấp trang bị");
		waitFor(57);
		assertEquals(false, ctrl(57, 57010).isVisible()); // no material to make with
		tapCell(57, 57004, 0);
		waitFor(93);
		assertEquals("Kiếm sắt tinh luyện", bagCell(0));
		pick(0);
		tap(57, 57012);
		assertEquals("Nâng cấp thành Kiếm sắt thượng phẩm.", SocialTest.message());
		closeMessage();
		// Entry 15 of the role's data holds its money: 500 less the raise's 400 is 100, and the
		// server's own record agrees.
		assertEquals(500 - 400, ((base.utils.MyDataType) EntityManager.s_pUser.m_InfoData.elementAt(15)).getData());
		assertEquals(100, Field.role("An").money);
		Host.key(4);
	}

	@Test
	public void m_theStrengthWindowsEquipmentPartRisesWithTheSwordWorn() throws Exception {
		String part = Const.other_str[169]; // "Trang bị"
		menu("Thực lực nhân vật");
		waitFor(39);
		tapRow(39, 39002, part);
		StringBuffer line = new StringBuffer();
		// The strength window's lines are drawn, so the first one is read from stringVector
		// through SocialTest.
		SocialTest.text(((java.util.Vector) SocialTest.field(ctrl(39, 39005), TextEx.class, "stringVector")).elementAt(0), line);
		assertEquals(part + ": 0", line.toString());
		Host.key(4);
		Host.key(82);
		tapRow(28, 28001, "Hành trang");
		waitFor(145);
		BagTest.tapItem("Kiếm sắt thượng phẩm", "Sử dụng");
		Host.until("the sword worn", () -> EntityManager.equipUserDB.size() == 1);
		Host.key(4);
		menu("Thực lực nhân vật");
		waitFor(39);
		tapRow(39, 39002, part);
		line.setLength(0);
		SocialTest.text(((java.util.Vector) SocialTest.field(ctrl(39, 39005), TextEx.class, "stringVector")).elementAt(0), line);
		// 40 is a tenth of the sword's price.
		assertEquals("a tenth of the sword's price", part + ": 40", line.toString());
		Host.shot("target/shots/character-strength-equipment.png");
		line.setLength(0);
		SocialTest.text(((java.util.Vector) SocialTest.field(ctrl(39, 39005), TextEx.class, "stringVector")).elementAt(1), line);
		// The value after ": " on the second line.
		String whole = line.substring(line.indexOf(": ") + 2);
		Host.key(4);
		// The ranking's "Thực lực" shows the same whole for the role.
		SocialTest.social("Bảng xếp hạng");
		waitFor(39);
		Grid g = (Grid) ctrl(39, 39004);
		Host.until("the ranking", () -> g.getGridObj(0) != null);
		int k = 0;
		// Two cells for each ranking row: the name cell ends in ". An", and the next cell holds
		// its strength.
		while (!g.getGridObj(k).getString().endsWith(". An"))
			k += 2;
		assertEquals(whole, g.getGridObj(k + 1).getString());
		Host.shot("target/shots/character-ranking.png");
		Host.key(4);
		assertEquals(Arrays.asList(3), Host.windows());
	}

	/** The name a cell of the bag window shows, or null. */
	static String bagCell(int cell) {
		java.util.Vector v = BusinessOne.getBusiness().m_bagScreenItemVec;
		// A cell past the end of the list gives null rather than an exception.
		Object o = cell < v.size() ? v.elementAt(cell) : null;
		// A bag row holds either an item or a pet.
		return o == null ? null : o instanceof ItemEx ? ((ItemEx) o).m_Name : ((Pet) o).getName();
	}

	/** Chooses a row of the bag for the slot ("Chọn"), back in window 57. */
	static void pick(int row) throws Exception {
		// Three grid cells for each bag row, so row n starts at cell 3n.
		tapCell(93, 93005, row * 3);
		waitFor(28);
		tapRow(28, 28001, Const.text_str[9]);
		// Choosing a row takes the client back to the workshop window (57).
		assertEquals(Arrays.asList(3, 57), waitFor(57));
	}

	static void tapCell(int id, int cell) {
		tapCell(36, id, cell);
	}

	static void tapCell(int wnd, int id, int cell) {
		Grid g = (Grid) ctrl(wnd, id);
		Host.tap(g.getGridPosX(cell, true), g.getGridPosY(cell, true));
	}
}
