package work.fjhc.mainActJt;

import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import base.utils.MyInteger;
import gameserver.Bot;
import gameserver.Items;
import gameserver.Msg;
import gameserver.Role;

import gameserver.Services;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.User;
import work.mainjt.Engine;
import work.mainjt.GameScreen;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.StringList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static work.fjhc.mainActJt.LoginTest.*;

/**
 * The bag and shop jobs, in order on one start of the program against the stand-in server: from
 * the game screen through the menus and windows as a player taps them.
 */
@RunWith(Host.Runner.class)
@Config(shadows = Host.Screen.class, qualifiers = "w480dp-h320dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BagTest {
	/**
	 * JUnit makes a new instance for each test, so the one entry into the world needs a static
	 * flag; the tests run in name order and each starts from what the last left.
	 */
	static boolean started;

	@Before
	public void start() throws Exception {
		if (!started) {
			started = true;
			enterWorld("an", "An");
		}
	}

	@Test
	public void a_bagShowsTheItemsTheServerGave() throws Exception {
		bag();
		shot("open");
		// One row for each of the three items the new role was given.
		assertEquals(3, ((Grid) ctrl(145, 145005)).getSelMaxLine());
		for (String name : new String[] { "Kim sang dược", "Lệnh bài tân thủ", "Kiếm sắt" })
			row(name);
		// A tap chooses a row (and opens its menu): the bag marks the chosen one.
		Grid g = (Grid) ctrl(145, 145005);
		// The grid has three cells to a row with the name in the middle, so cell 3 + 1 is the
		// second row's name.
		Host.tap(g.getGridPosX(3 + 1, true), g.getGridPosY(3 + 1, true));
		waitFor(28);
		shot("chosen");
		assertTrue("the second row is marked, the first not", marked(g, 1) && !marked(g, 0));
		// Key 4 is Android's back key; it closes the top window.
		Host.key(4);
	}

	/** The frame Grid.draw puts round the chosen row (Utils.DrawRectBox) shows its light line left of the row. */
	static boolean marked(Grid g, int row) {
		// Probes one pixel left of the grid, at the height of the row's first cell.
		return Host.screen().getPixel(g.px - 1, g.getGridPosY(row * g.getSelMaxCol(), true)) == 0xffb1dadf;
	}

	@Test
	public void aa_kiemTraShowsAnItemsDetailsAndTheBagGoesOn() throws Exception {
		tapItem("Kim sang dược", "Kiểm tra");
		assertEquals(Arrays.asList(3, 145, 103), waitFor(103));
		shot("details");
		// The lines of the details come joined with no separator.
		assertEquals("Số lượng: 5Hồi 50 sinh lựcGiá: 20", FieldTest.text(103, 103001));
		tap(103, 103002); // "Đóng"
		tapItem("Kiếm sắt", "Kiểm tra"); // the bag takes taps again
		assertEquals(Arrays.asList(3, 145, 103), waitFor(103));
		assertEquals("Độ bền: 100/100Giá: 150", FieldTest.text(103, 103001));
		tap(103, 103002);
		assertEquals(Arrays.asList(3, 145), Host.windows());
	}

	@Test
	public void b_aPotionRaisesLife() throws Exception {
		// The role loses life fighting the rabbit: each of its blows back takes 1.
		Host.key(4); // the bag closes
		Role r = Items.role("An");
		fight(500001);
		Host.until("the rabbit's body gone", () -> EntityManager.getNpc(500001) == null);
		// 100 less four blows back of 1 each; param 10 of the user is its life.
		assertEquals(96, r.life);
		assertEquals(96, EntityManager.s_pUser.getIntParamAt(10));
		bag();
		tapItem("Kim sang dược", "Sử dụng");
		Host.until("the life the potion gave", () -> EntityManager.s_pUser.getIntParamAt(10) == 100);
		shot("used");
		// 96 + 50 would pass 100; the life stops at 100.
		assertEquals(100, r.life); // at most the top
		// 5 potions less the one used.
		assertEquals(4, EntityManager.getItem(r.bag.get(0)[0], EntityManager.itemDB).amount);
	}

	@Test
	public void c_dropItems() throws Exception {
		// The token may not be dropped: the bag code keeps it and sends nothing.
		tapItem("Lệnh bài tân thủ", "Vứt");
		assertEquals(3, EntityManager.itemDB.size());
		assertEquals(3, Items.role("An").bag.size());
		tapItem("Kim sang dược", "Vứt");
		Host.until("the potions dropped", () -> EntityManager.itemDB.size() == 2);
		shot("dropped");
		assertEquals(2, EntityManager.itemDB.size());
		assertEquals(2, Items.role("An").bag.size());
		assertEquals(2, ((Grid) ctrl(145, 145005)).getSelMaxLine());
	}

	@Test
	public void d_equipAWeapon() throws Exception {
		tapItem("Kiếm sắt", "Sử dụng");
		Host.until("the sword in hand", () -> EntityManager.equipUserDB.size() == 1);
		shot("equipped");
		ItemEx w = (ItemEx) EntityManager.equipUserDB.elementAt(0);
		assertEquals("Kiếm sắt", w.m_Name);
		assertEquals(ItemEx.ITEMPOS_WEAPON, w.ucPosition);
		// The hundreds digit of m_equipType is what is held in hand.
		assertEquals(1, EntityManager.s_pUser.m_equipType / 100); // a weapon in hand
		assertEquals(1, EntityManager.itemDB.size());
		assertEquals(Items.WEAPON, Items.role("An").weapon[1]);
		// The token is of no use: the server refuses and the client shows why.
		tapItem("Lệnh bài tân thủ", "Sử dụng");
		assertEquals(Arrays.asList(3, 145, 50), waitFor(50));
		shot("notaweapon");
		closeMessage();
		assertEquals(1, EntityManager.itemDB.size());
		assertEquals(1, Items.role("An").bag.size());
	}

	@Test
	public void e_buyAndSellInAnNpcShop() throws Exception {
		Host.key(4); // the bag closes
		assertEquals(Arrays.asList(3), Host.windows());
		// The smith's script opens his shop: a choice of his dialog.
		smith("Mua bán");
		assertEquals(Arrays.asList(3, 145), waitFor(145));
		shot("shop");
		// Potions cost 20, so buying 2 takes 40.
		int had = Items.role("An").money; // 500, and the rabbit's 15
		buy("Kim sang dược", "2");
		Host.until("the potions paid", () -> money() == had - 40);
		assertEquals(2, EntityManager.getItem(Items.role("An").bag.get(1)[0], EntityManager.itemDB).amount);
		// Four swords cost more than the role has: the server refuses.
		buy("Kiếm sắt", "4");
		assertEquals(Arrays.asList(3, 145, 50), waitFor(50));
		shot("poor");
		closeMessage();
		assertEquals(had - 40, money());
		assertEquals(2, Items.role("An").bag.size());
		// Selling the two potions brings half their price.
		tapRow(145, 145003, "Bán");
		shot("sell");
		tapItem("Kim sang dược", "Bán");
		assertEquals(Arrays.asList(3, 145, 1), waitFor(1));
		tap(1, 1004);
		// Half of 20 for each of 2 potions brings back 20: had - 40 + 20.
		Host.until("the money the sale brought", () -> money() == had - 20);
		assertEquals(1, EntityManager.itemDB.size());
	}

	@Test
	public void f_storageKeepsItemsAndMoney() throws Exception {
		Host.key(4); // the shop closes
		assertEquals(Arrays.asList(3), Host.windows());
		int had = money();
		// The smith's script opens the storage.
		smith("Cất giữ");
		assertEquals(Arrays.asList(3, 145), waitFor(145));
		tapItem("Lệnh bài tân thủ", "Cất");
		Host.until("the token stored", () -> EntityManager.itemDB.size() == 0);
		storeMoney("100");
		shot("stored");
		assertEquals(had - 100, money());
		// Param 16 of the user is the stored money.
		assertEquals(100, EntityManager.s_pUser.getIntParamAt(16));
		tapRow(145, 145003, "Lấy ra");
		shot("storage");
		tapItem("Lệnh bài tân thủ", "Lấy");
		Host.until("the token back", () -> EntityManager.itemDB.size() == 1);
		storeMoney("100");
		assertEquals("Lệnh bài tân thủ", ((ItemEx) EntityManager.itemDB.elementAt(0)).m_Name);
		assertEquals(had, money());
		assertEquals(0, Items.role("An").saved);
		assertEquals(0, Items.role("An").storage.size());
	}

	@Test
	public void g_repairTheWeapon() throws Exception {
		Host.key(4); // the storage closes
		// Each blow wears the sword a point: two at the tiger, whose blows back fell the role.
		int[] sword = Items.role("An").weapon;
		int had = money();
		fight(500002);
		// 100 less one point for each of the two blows.
		assertEquals(98, sword[2]);
		// The smith's script opens the repair window.
		smith("Sửa chữa");
		assertEquals(Arrays.asList(3, 25), waitFor(25));
		Grid g = (Grid) ctrl(25, 25015);
		assertEquals("98/100", g.getGridObj(2).getString());
		shot("worn");
		// Stops as soon as the money changes, so a repair is never paid twice.
		for (int i = 0; i < 2 && money() == had; i++) // a tap picks the row, or repairs it once picked
			Host.tap(g.getGridPosX(1, true), g.getGridPosY(1, true));
		Host.until("the repair paid", () -> money() == had - 2); // 2 points, a money each
		shot("repaired");
		assertEquals(100, ((ItemEx) EntityManager.equipUserDB.elementAt(0)).amount);
		Host.until("the repair shown", () -> "100/100".equals(((Grid) ctrl(25, 25015)).getGridObj(2).getString()));
		// Worn again, then "Sửa tất cả" repairs everything worn.
		Host.key(4);
		fight(500002);
		assertEquals(98, sword[2]);
		smith("Sửa chữa");
		waitFor(25);
		for (int i = 0; i < 2 && money() == had - 2; i++)
			tap(25, 25014);
		// The second repair also costs 2, so 4 in all.
		Host.until("all repaired", () -> money() == had - 4);
		assertEquals(100, sword[2]);
	}

	@Test
	public void m1_buyInTheCoinMall() throws Exception {
		Host.key(4); // the repair window closes
		assertEquals(Arrays.asList(3), Host.windows());
		// The role has grown to level 5, the mall's least (FieldTest l: below it the mall is shut).
		// The stand-in's role is set to that level; the client learns it, as from any server, on
		// entering the world again.
		Role r = Items.role("An");
		// Only the server's role changes here; the client learns the new level from the world
		// entry that follows.
		r.level = 5;
		LoginTest.logOut("Đổi nhân vật");
		waitFor(11);
		LoginTest.enterWithAn();
		// Coins come only from a paid card: the test stands in for the billing (ServicesTest's job);
		// the system menu → "Thương thành xu" → "Nạp thẻ".
		SocialTest.menu(4);
		tapRow(28, 28001, Const.button_str[50]);
		waitFor(29);
		tapRow(29, 28001, Const.button_str[132]);
		waitFor(77);
		tap(77, 77002);
		tap(78, 78002);
		type("5012345678");
		tap(78, 78004);
		type("99887766");
		// Set only around the confirming tap and cleared after it, so no later test gets coins.
		Services.paid = true;
		tap(78, 78005);
		waitFor(50);
		Services.paid = false;
		closeMessage();
		Host.key(4);
		assertEquals(100, r.emoney);
		mall();
		assertEquals(Arrays.asList(3, 145), waitFor(145));
		shown("Kim sang dược");
		shot("mall");
		buy("Kim sang dược", "2"); // 10 coins each
		// 100 coins less 2 × 10; param 17 of the user is the coins.
		Host.until("the coins paid", () -> EntityManager.s_pUser.getIntParamAt(17) == 80);
		assertEquals(80, r.emoney);
		assertEquals(2, EntityManager.getItem(r.bag.get(1)[0], EntityManager.itemDB).amount);
		// Two swords cost 120 coins: the server refuses.
		tapRow(145, 145003, Const.text_str[44]);
		shown("Kiếm sắt");
		buy("Kiếm sắt", "2");
		assertEquals(Arrays.asList(3, 145, 50), waitFor(50));
		shot("fewcoins");
		closeMessage();
		assertEquals(80, r.emoney);
	}

	@Test
	public void m2_buyInTheGuildTreasury() throws Exception {
		Host.key(4); // the mall closes
		assertEquals(Arrays.asList(3), Host.windows());
		// The special shop is the guild's treasury: An joins a guild first (SocialTest's job).
		SocialTest.joinGuild("Thanh Long");
		SocialTest.guild(Const.button_str[67]); // "Bảo khố bang"
		assertEquals(Arrays.asList(3, 145), waitFor(145));
		shown("Kiếm sắt");
		shot("treasury");
		int had = money();
		// 3 × 120 = 360, and the swords land as the bag's fifth entry.
		buy("Kiếm sắt", "3"); // 120 money each: the bag is full, with the token and the potions
		Host.until("the swords paid", () -> money() == had - 360);
		assertEquals(Items.WEAPON, Items.role("An").bag.get(4)[1]);
		assertEquals("Kiếm sắt", ((ItemEx) EntityManager.itemDB.elementAt(4)).m_Name);
	}

	@Test
	public void m3_rollForABossDrop() throws Exception {
		Host.key(4); // the treasury closes
		assertEquals(Arrays.asList(3), Host.windows());
		// The tiger is a boss: An fights it (reviving where it falls) until it falls, and the roll
		// for its drop, a sword and a potion, opens.
		Role r = Items.role("An");
		Npc tiger = EntityManager.getNpc(500002);
		// Each fight may end with the role fallen and revived; the loop goes on until the tiger's
		// life is 0.
		while (tiger.getCurLifeValue() > 0)
			fight(500002);
		assertEquals(Arrays.asList(3, 90), waitFor(90));
		shot("roll");
		assertEquals("Kiếm sắt", ((Grid) ctrl(90, 90024)).getGridObj(1).getString());
		assertEquals("Kim sang dược", ((Grid) ctrl(90, 90014)).getGridObj(1).getString());
		tap(90, 90025); // need the sword, which does not fit the full bag; the potion's row moves down
		Host.until("the potion's row moved", () -> "Kim sang dược".equals(((Grid) ctrl(90, 90024)).getGridObj(1).getString()));
		tap(90, 90025); // need the potion too, which joins the potions in the bag
		assertEquals(Arrays.asList(3), Host.windows());
		Host.until("the potion won", () -> potions() == 3);
		// The won sword did not fit, so it waits in tempBag while the potion joined the stack in
		// the bag.
		assertEquals(5, r.bag.size());
		assertEquals(1, r.tempBag.size());
		assertEquals(Items.WEAPON, r.tempBag.get(0)[1]);
		assertEquals("Kiếm sắt", ((ItemEx) EntityManager.m_tempItemDB.elementAt(0)).m_Name);
	}

	@Test
	public void m4_takeFromTheTemporaryBag() throws Exception {
		bag();
		tapRow(145, 145003, Const.button_str[120]); // "Tạm thời"
		shown("Kiếm sắt");
		shot("tempbag");
		// The third cell of the row shows the time left.
		assertEquals("Còn lại59Phút", ((Grid) ctrl(145, 145005)).getGridObj(row("Kiếm sắt") * 3 + 2).getString());
		// The full bag takes nothing; once a sword is dropped from it, the won one is taken.
		tapItem("Kiếm sắt", Const.button_str[8]); // "Lấy"
		assertEquals(Arrays.asList(3, 145, 50), waitFor(50));
		assertEquals("Hành trang đã đầy.", SocialTest.message());
		closeMessage();
		tapRow(145, 145003, Const.other_str[175]); // "Toàn bộ"
		shown("Kiếm sắt");
		tapItem("Kiếm sắt", "Vứt");
		// Dropping a sword leaves 4 entries, room for the one in tempBag.
		Host.until("a sword dropped", () -> EntityManager.itemDB.size() == 4);
		tapRow(145, 145003, Const.button_str[120]);
		shown("Kiếm sắt");
		tapItem("Kiếm sắt", Const.button_str[8]);
		Host.until("the sword taken", () -> EntityManager.m_tempItemDB.size() == 0);
		assertEquals(0, Items.role("An").tempBag.size());
		Host.until("the sword in the bag", () -> EntityManager.itemDB.size() == 5);
		assertEquals(5, Items.role("An").bag.size());
	}

	@Test
	public void m5_autoSupplyIsKept() throws Exception {
		Host.key(4); // the bag closes
		ServicesTest.systemMenu(Const.button_str[82]); // "Thiết lập hệ thống"
		assertEquals(Arrays.asList(3, 23), waitFor(23));
		tapRow(23, 23008, "Chức năng");
		// Third row, third cell.
		ServicesTest.tapCell(23, 23003, 2 * 3 + 2); // "Tự động uống thuốc"
		assertEquals(Arrays.asList(3, 23, 17), waitFor(17));
		tap(17, 17006); // the item for life: the bag picker shows the bag's goods
		assertEquals(Arrays.asList(3, 23, 17, 93), waitFor(93));
		shot("picker");
		Grid g = (Grid) ctrl(93, 93005);
		int i = 0;
		while (!g.getGridObj(i * 3 + 1).getString().equals("Kim sang dược"))
			i++;
		// The first tap may only pick the row; the loop stops once the picker closes.
		for (int t = 0; t < 2 && CtrlManager.getTopWnd() == 93; t++)
			Host.tap(g.getGridPosX(i * 3 + 1, true), g.getGridPosY(i * 3 + 1, true));
		assertEquals(Arrays.asList(3, 23, 17), waitFor(17));
		assertEquals("Kim sang dược", ((Grid) ctrl(17, 17006)).getGridObj(2).getString());
		tap(17, 17005); // below how much life
		waitFor(28);
		tapRow(28, 28001, Const.other_str[92]); // "[50%]"
		shot("autosupply");
		assertEquals(Const.other_str[92], ((Grid) ctrl(17, 17005)).getGridObj(0).getString());
		Host.key(4); // closing keeps the choice
		assertEquals(Arrays.asList(3, 23), Host.windows());
		// Cleared before the reload, so the assertions pass only if the saved choice is read back.
		GameScreen.m_AutoAddDate[2] = new MyInteger(0);
		Engine.loadSystemSetRms_AutoAdd();
		// The saved item is the potion's type ([1] of its bag entry); the "[50%]" choice is saved
		// as 2.
		assertEquals(Items.role("An").bag.get(1)[1], GameScreen.m_AutoAddDate[2].getData());
		assertEquals(2, GameScreen.m_AutoAddDate[3].getData());
		Host.key(4);
	}

	@Test
	public void m6_compareWithTheWornWeapon() throws Exception {
		assertEquals(Arrays.asList(3), Host.windows());
		bag();
		tapItem("Kiếm sắt", Const.button_str[113]); // "So sánh"
		assertEquals(Arrays.asList(3, 145, 18), waitFor(18));
		shot("compare");
		Grid g = (Grid) ctrl(18, 18003);
		// The compare grid holds 8 cells; cells 3 and 4 are the worn weapon's name and wear.
		assertEquals(8, g.getSelMaxLine() * g.getSelMaxCol());
		assertEquals("Kiếm sắt", g.getGridObj(3).getString()); // the one worn
		assertEquals("Độ bền 100/100", g.getGridObj(4).getString());
	}

	/** The system menu's "Thương thành xu" → "Mua". */
	static void mall() throws Exception {
		Host.key(4);
		waitFor(28);
		tapRow(28, 28001, Const.button_str[50]);
		waitFor(29);
		tapRow(29, 28001, Const.button_str[9]);
	}

	@Test
	public void t1_buyBackWhatWasSold() throws Exception {
		// Up to four back presses, stopping once the game screen (3) is on top.
		for (int i = 0; i < 4 && CtrlManager.getTopWnd() != 3; i++)
			Host.key(4); // the open windows close
		int before = Items.role("An").money, had = potions(); // with the tiger's 100
		smith("Mua bán");
		assertEquals(Arrays.asList(3, 145), waitFor(145));
		tapRow(145, 145003, "Chuộc");
		shown("Kim sang dược");
		shot("buyback");
		Grid g = (Grid) ctrl(145, 145005);
		int i = row("Kim sang dược");
		for (int k = 0; k < 2 && Items.role("An").money == before; k++) // a tap picks the row, or buys it once picked
			Host.tap(g.getGridPosX(i * 3 + 1, true), g.getGridPosY(i * 3 + 1, true));
		// Buying back costs what the sale brought: 20 for the two potions.
		Host.until("the potions bought back", () -> money() == before - 20); // what the two potions brought
		assertEquals(before - 20, Items.role("An").money);
		assertEquals(had + 2, potions());
	}

	/** How many potions the client's bag holds. */
	static int potions() {
		int n = 0;
		for (int i = 0; i < EntityManager.itemDB.size(); i++)
			if ("Kim sang dược".equals(((ItemEx) EntityManager.itemDB.elementAt(i)).m_Name))
				n += ((ItemEx) EntityManager.itemDB.elementAt(i)).amount;
		return n;
	}

	/**
	 * Static so that Binh is still in the world for the next test's new instance.
	 */
	static Bot binh;

	@Test
	public void t2_tradeAPotionForMoneyWithASecondRole() throws Exception {
		Host.key(4); // the shop closes
		binh = new Bot("binh", "Binh");
		Host.until("An sees Binh", () -> EntityManager.getOtherPlayer(binh.id) != null);
		Role b = Items.role("Binh"), a = Items.role("An");
		int binhMoney = b.money, anMoney = a.money, had = potions();
		// Binh asks; An sees it and asks back from Binh's player menu: the trade opens.
		binh.send(new Msg(1056).s(1).i(EntityManager.s_pUser.getID()));
		assertEquals(Arrays.asList(3, 50), waitFor(50));
		assertEquals("Binh muốn giao dịch với bạn.", SocialTest.message());
		closeMessage();
		FieldTest.tapCell(22, 12); // next to Binh, who has come in at the entry
		Host.until("An next to Binh", () -> EntityManager.s_pUser.m_ucmapX == 22 && EntityManager.s_pUser.m_ucmapY == 12);
		// Each 3005 tap moves the focus to the next object; up to 8 tries to reach Binh.
		for (int i = 0; i < 8 && MapObject.getFocusedMapObjID() != binh.id; i++)
			tap(3, 3005);
		assertEquals(binh.id, MapObject.getFocusedMapObjID());
		tap(3, 3004);
		assertEquals(Arrays.asList(3, 28), waitFor(28));
		tapRow(28, 28001, "Giao dịch");
		assertEquals(Arrays.asList(3, 20), waitFor(20));
		// The first row of the offer takes one of the two potions from the bag picker.
		Grid g = (Grid) ctrl(20, 20004);
		// The first tap may only pick the row; the second opens the picker.
		for (int i = 0; i < 2 && CtrlManager.getTopWnd() != 93; i++)
			Host.tap(g.getGridPosX(1, true), g.getGridPosY(1, true));
		assertEquals(Arrays.asList(3, 20, 93), waitFor(93));
		shot("tradebag");
		tapItem(93, "Kim sang dược", "Chọn");
		// An amount of 0 is answered by the bag code: "Trị số không đúng, hãy nhập lại!"
		offer("0");
		assertEquals(Arrays.asList(3, 20, 93, 50), waitFor(50));
		assertEquals("Trị số không đúng, hãy nhập lại!", SocialTest.message());
		closeMessage();
		assertEquals(Arrays.asList(3, 20, 93), Host.windows());
		tapItem(93, "Kim sang dược", "Chọn");
		offer("1");
		assertEquals(Arrays.asList(3, 20), waitFor(20));
		assertEquals("x1", ((Grid) ctrl(20, 20004)).getGridObj(2).getString());
		// Binh locks 50 money; An locks the potion and accepts: nothing has moved yet.
		binh.send(new Msg(1056).s(9).i(50));
		tap(20, 20007);
		tap(20, 20008);
		Host.until("Binh's offer shown", () -> "Ngân lượng: 50".equals(ctrl(20, 20010).getString()));
		shot("trade");
		assertEquals(anMoney, a.money);
		assertEquals(binhMoney, b.money);
		// Binh accepts too: the potion goes to Binh, the money to An.
		binh.send(new Msg(1056).s(10));
		assertEquals(Arrays.asList(3, 50), waitFor(50));
		closeMessage();
		Host.until("Binh's money", () -> money() == anMoney + 50);
		assertEquals(anMoney + 50, a.money);
		assertEquals(had - 1, potions());
		assertEquals(binhMoney - 50, b.money);
		// Binh's last bag entry is the potion, with an amount ([2]) of 1.
		int[] got = b.bag.get(b.bag.size() - 1);
		assertEquals(1, got[2]);
	}

	@Test
	public void t3_aCancelledTradeMovesNothing() throws Exception {
		Role b = Items.role("Binh"), a = Items.role("An");
		int binhMoney = b.money, bagB = b.bag.size(), anMoney = a.money;
		binh.send(new Msg(1056).s(1).i(EntityManager.s_pUser.getID()));
		waitFor(50);
		closeMessage();
		tap(3, 3004);
		waitFor(28);
		tapRow(28, 28001, "Giao dịch");
		assertEquals(Arrays.asList(3, 20), waitFor(20));
		binh.send(new Msg(1056).s(9).i(30));
		binh.send(new Msg(1056).s(10));
		// Closing after Binh accepted still cancels; nothing may move.
		Host.key(4); // An closes the trade
		assertEquals(Arrays.asList(3, 50), waitFor(50));
		assertEquals("Giao dịch đã huỷ.", SocialTest.message());
		closeMessage();
		assertEquals(anMoney, a.money);
		assertEquals(binhMoney, b.money);
		assertEquals(bagB, b.bag.size());
		assertEquals(null, a.tradeWith);
	}

	@Test
	public void t4_setASkillOnTheShortcutBar() throws Exception {
		// "Thiết lập hệ thống" → "Chức năng" → "Thiết lập phím": the keys as the server keeps them.
		ServicesTest.systemMenu("Thiết lập hệ thống");
		assertEquals(Arrays.asList(3, 23), waitFor(23));
		tapRow(23, 23008, "Chức năng");
		ServicesTest.tapCell(23, 23003, 2);
		assertEquals(Arrays.asList(3, 23, 122), waitFor(122));
		Grid keys = (Grid) ctrl(122, 122005);
		// The keys come from the server, so the grid fills only once its 12 rows arrive.
		Host.until("the keys the server keeps", () -> keys.getSelMaxLine() == 12);
		assertEquals("Liên hoàn trảm", keys.getGridObj(1).getString()); // key 1, the bar's first button
		// The second key takes the skill from the picker's "Võ học".
		for (int i = 0; i < 2 && CtrlManager.getTopWnd() != 93; i++)
			Host.tap(keys.getGridPosX(5, true), keys.getGridPosY(5, true));
		assertEquals(Arrays.asList(3, 23, 122, 93), waitFor(93));
		tapRow(93, 93006, "Sinh hoạt"); // the life skills the server listed
		shown(93, "Rèn đúc");
		tapRow(93, 93006, "Võ học");
		shown(93, "Liên hoàn trảm");
		tapItem(93, "Liên hoàn trảm", "Chọn");
		assertEquals(Arrays.asList(3, 23, 122), waitFor(122));
		Host.until("the key set", () -> "Liên hoàn trảm".equals(((Grid) ctrl(122, 122005)).getGridObj(5).getString()));
		shot("shortcut");
		assertEquals("Liên hoàn trảm", ((Grid) ctrl(122, 122005)).getGridObj(5).getString());
		// Slot 29 holds the second key, on the client and in the server's keys[0] alike.
		assertEquals("Liên hoàn trảm", EntityManager.getShortCutDB(29, EntityManager.m_shortCutDB)[2].toString());
		assertEquals("Liên hoàn trảm", Items.role("An").keys[0].get(29)[1]);
	}

	/** Types the amount of the item chosen for the trade. */
	static void offer(String amount) throws Exception {
		waitFor(1);
		assertEquals(1, CtrlManager.getTopWnd());
		tap(1, 1003);
		type(amount);
		tap(1, 1004);
	}

	/**
	 * Talks to the smith (walking up to him) and picks choices of his dialog in turn; the caller
	 * waits for the window the last opens.
	 */
	static void smith(String... choices) throws Exception {
		// From a cell clear of the shortcut buttons at the right.
		ServicesTest.talkTo(5002, 28, 13);
		for (String choice : choices) {
			Host.until(choice + " in the smith's dialog", () -> CtrlManager.getTopWnd() == 6 && FieldTest.rows(6, 6002).contains(choice));
			for (int i = 0; i < 2 && CtrlManager.getTopWnd() == 6 && FieldTest.rows(6, 6002).contains(choice); i++)
				tapRow(6, 6002, choice); // a tap may come while the dialog lays out its rows
		}
	}

	/** Taps the money line of the storage and types the amount: the money moves. */
	static void storeMoney(String amount) throws Exception {
		int before = money();
		tap(145, 145004);
		// The first tap may only pick the money line; a second one opens the amount window.
		if (CtrlManager.getTopWnd() != 1)
			tap(145, 145004);
		assertEquals(Arrays.asList(3, 145, 1), waitFor(1));
		tap(1, 1003);
		type(amount);
		tap(1, 1004);
		Host.until("the money moved", () -> money() != before);
	}

	/** Buys the amount of the item; the caller waits for what the server answers. */
	static void buy(String name, String amount) throws Exception {
		tapItem(name, "Mua");
		assertEquals(Arrays.asList(3, 145, 1), waitFor(1));
		tap(1, 1003);
		type(amount);
		tap(1, 1004);
	}

	/** Opens the bag from the main menu. */
	static void bag() throws Exception {
		Host.key(82);
		waitFor(28);
		tapRow(28, 28001, "Hành trang");
		assertEquals(Arrays.asList(3, 145), waitFor(145));
	}

	/**
	 * From the map's entry, next to both monsters, taps the monster (it becomes the target) and
	 * presses OK: the role attacks it until one of them falls; a fallen role revives where it fell.
	 */
	static void fight(int id) throws Exception {
		User u = EntityManager.s_pUser;
		Npc n = EntityManager.getNpc(id);
		Role r = Items.role(u.getName());
		int life = n.getCurLifeValue();
		// Tried again while no blow has come: a tap while the map scrolls, or an OK while the
		// role still walks, misses.
		for (int i = 0; i < 3 && r.target == 0 && !u.isDead(false) && n.getCurLifeValue() == life; i++) {
			// Cell (20, 12), the map's entry, is next to both monsters.
			if (u.m_ucmapX != 20 || u.m_ucmapY != 12)
				FieldTest.tapCell(20, 12);
			Host.until("the role at the entry", () -> u.m_ucmapX == 20 && u.m_ucmapY == 12 && u.vecFindRoad == null);
			FieldTest.focus(n);
			assertEquals(id, MapObject.getFocusedMapObjID());
			Host.key(23);
		}
		Host.until("the fight's end", () -> u.isDead(false) || n.getCurLifeValue() == 0);
		if (!u.isDead(false))
			return;
		// A fallen role revives where it fell, so the next fight starts from the entry again.
		Host.until("the revive box", () -> GameScreen.getInstance().getCtrl(GameScreen.UID_STRINGLIST12).isVisible());
		tapRow(3, GameScreen.UID_STRINGLIST12, "Hồi sinh tại chỗ");
		Host.until("the revival", () -> !u.isDead(false));
	}

	static int money() {
		// Param 15 of the user is its money.
		return EntityManager.s_pUser.getIntParamAt(15);
	}

	/** The row of the item grid that shows name. */
	static int row(String name) {
		return row(145, name);
	}

	static int row(int wnd, String name) {
		int i = find(wnd, name);
		if (i < 0)
			throw new AssertionError(name + " not in the bag");
		return i;
	}

	static int find(int wnd, String name) {
		// The item grid's id is the window's times 1000 plus 5, so 145 gives 145005; names are in
		// the middle of three cells.
		Grid g = (Grid) ctrl(wnd, wnd * 1000 + 5);
		for (int i = 0; i < g.getSelMaxLine(); i++)
			if (g.getGridObj(i * 3 + 1).getString().equals(name))
				return i;
		return -1;
	}

	/** Waits until the item grid shows name (the server's list has come). */
	static void shown(String name) {
		shown(145, name);
	}

	static void shown(int wnd, String name) {
		Host.until(name + " in window " + wnd, () -> find(wnd, name) >= 0);
	}

	/** Taps the item's row in the item grid, then the menu line. */
	static void tapItem(String name, String command) throws Exception {
		tapItem(145, name, command);
	}

	static void tapItem(int wnd, String name, String command) throws Exception {
		int i = row(wnd, name);
		Grid g = (Grid) ctrl(wnd, wnd * 1000 + 5);
		Host.tap(g.getGridPosX(i * 3 + 1, true), g.getGridPosY(i * 3 + 1, true));
		// The first tap may only pick the row; the second opens its menu.
		if (CtrlManager.getTopWnd() != 28)
			Host.tap(g.getGridPosX(i * 3 + 1, true), g.getGridPosY(i * 3 + 1, true));
		waitFor(28);
		StringList l = (StringList) ctrl(28, 28001);
		// ListVector_all keeps empty entries that take no row, so the row is the count of
		// non-empty entries before command; a command not in the list makes subList throw.
		int k = 0; // empty entries take no row
		for (Object o : l.ListVector_all.subList(0, l.ListVector_all.indexOf(command)))
			k += o.equals("") ? 0 : 1;
		// Pressed at the middle of that row.
		press(l.getCurGridPosX(k) + l.listWidth / 2, l.getCurGridPosY(k) + l.listHeight / 2);
	}

	/** A finger put down and lifted after a while, as on a device. */
	static void press(int x, int y) {
		long t = System.currentTimeMillis();
		MyMidlet.m_Gamecan.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Frames pass between down and up and the up is stamped 300 ms after the down, so the view
		// sees a held finger.
		Host.frames(2);
		MyMidlet.m_Gamecan.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
		Host.settle();
	}

	static void shot(String name) throws Exception {
		Host.shot("target/shots/bag-" + name + ".png");
	}
}
