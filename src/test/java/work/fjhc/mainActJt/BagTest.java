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

import gameserver.Bot;
import gameserver.Items;
import gameserver.Msg;
import gameserver.Role;

import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.mainjt.Engine;
import work.ui.CtrlManager;
import work.ui.Grid;
import work.ui.StringList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
		Host.key(82); // the main menu
		waitFor(28);
		tapRow(28, 28001, "Hành trang");
		assertEquals(Arrays.asList(3, 145), waitFor(145));
		shot("open");
		assertEquals(3, ((Grid) ctrl(145, 145005)).getSelMaxLine());
		for (String name : new String[] { "Kim sang dược", "Lệnh bài tân thủ", "Kiếm sắt" })
			row(name);
	}

	@Test
	public void b_aPotionRaisesLife() throws Exception {
		// The role has lost life (in a fight): the server's value, sent as it sends it.
		Role r = Items.role("An");
		r.life = 30;
		Engine.getInstance().receiveSocketMsg(Items.life(r).encode());
		Host.waitMs(200);
		assertEquals(30, EntityManager.s_pUser.getIntParamAt(10));
		tapItem("Kim sang dược", "Sử dụng");
		Host.waitMs(800);
		shot("used");
		assertEquals(80, EntityManager.s_pUser.getIntParamAt(10));
		assertEquals(80, r.life);
		assertEquals(4, EntityManager.getItem(Items.role("An").bag.get(0)[0], EntityManager.itemDB).amount);
	}

	@Test
	public void c_dropItems() throws Exception {
		// The token may not be dropped: the bag code keeps it and sends nothing.
		tapItem("Lệnh bài tân thủ", "Vứt");
		assertEquals(3, EntityManager.itemDB.size());
		assertEquals(3, Items.role("An").bag.size());
		tapItem("Kim sang dược", "Vứt");
		Host.waitMs(800);
		shot("dropped");
		assertEquals(2, EntityManager.itemDB.size());
		assertEquals(2, Items.role("An").bag.size());
		assertEquals(2, ((Grid) ctrl(145, 145005)).getSelMaxLine());
	}

	@Test
	public void d_equipAWeapon() throws Exception {
		tapItem("Kiếm sắt", "Sử dụng");
		Host.waitMs(800);
		shot("equipped");
		ItemEx w = (ItemEx) EntityManager.equipUserDB.elementAt(0);
		assertEquals("Kiếm sắt", w.m_Name);
		assertEquals(ItemEx.ITEMPOS_WEAPON, w.ucPosition);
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
		Host.waitMs(500);
		assertEquals(Arrays.asList(3), Host.windows());
		// The smith's script opens his shop: a choice of his dialog.
		smith("Mua bán");
		assertEquals(Arrays.asList(3, 145), waitFor(145));
		shot("shop");
		assertEquals(500, money());
		buy("Kim sang dược", "2");
		assertEquals(460, money());
		assertEquals(2, EntityManager.getItem(Items.role("An").bag.get(1)[0], EntityManager.itemDB).amount);
		// Four swords cost more than the role has: the server refuses.
		buy("Kiếm sắt", "4");
		assertEquals(Arrays.asList(3, 145, 50), waitFor(50));
		shot("poor");
		closeMessage();
		assertEquals(460, money());
		assertEquals(2, Items.role("An").bag.size());
		// Selling the two potions brings half their price.
		tapRow(145, 145003, "Bán");
		Host.waitMs(300);
		shot("sell");
		tapItem("Kim sang dược", "Bán");
		assertEquals(Arrays.asList(3, 145, 1), waitFor(1));
		tap(1, 1004);
		Host.waitMs(800);
		assertEquals(480, money());
		assertEquals(1, EntityManager.itemDB.size());
	}

	@Test
	public void f_storageKeepsItemsAndMoney() throws Exception {
		Host.key(4); // the shop closes
		Host.waitMs(300);
		assertEquals(Arrays.asList(3), Host.windows());
		// The smith's script opens the storage.
		smith("Cất giữ");
		assertEquals(Arrays.asList(3, 145), waitFor(145));
		tapItem("Lệnh bài tân thủ", "Cất");
		Host.waitMs(800);
		storeMoney("100");
		shot("stored");
		assertEquals(0, EntityManager.itemDB.size());
		assertEquals(380, money());
		assertEquals(100, EntityManager.s_pUser.getIntParamAt(16));
		tapRow(145, 145003, "Lấy ra");
		Host.waitMs(300);
		shot("storage");
		tapItem("Lệnh bài tân thủ", "Lấy");
		Host.waitMs(800);
		storeMoney("100");
		assertEquals("Lệnh bài tân thủ", ((ItemEx) EntityManager.itemDB.elementAt(0)).m_Name);
		assertEquals(480, money());
		assertEquals(0, Items.role("An").saved);
		assertEquals(0, Items.role("An").storage.size());
	}

	@Test
	public void g_repairTheWeapon() throws Exception {
		Host.key(4); // the storage closes
		Host.waitMs(300);
		// The sword has worn down (in fights): the server's state of it, as it sends it.
		int[] sword = Items.role("An").weapon;
		sword[2] = 40;
		Engine.getInstance().receiveSocketMsg(Items.state(sword, ItemEx.ITEMPOS_WEAPON).encode());
		// The smith's script opens the repair window.
		smith("Sửa chữa");
		assertEquals(Arrays.asList(3, 25), waitFor(25));
		Grid g = (Grid) ctrl(25, 25015);
		assertEquals("40/100", g.getGridObj(2).getString());
		shot("worn");
		for (int i = 0; i < 2 && money() == 480; i++)
			Host.tap(g.getGridPosX(1, true), g.getGridPosY(1, true));
		Host.waitMs(800);
		shot("repaired");
		assertEquals(420, money()); // 60 points, a money each
		assertEquals(100, ((ItemEx) EntityManager.equipUserDB.elementAt(0)).amount);
		assertEquals("100/100", ((Grid) ctrl(25, 25015)).getGridObj(2).getString());
		// Worn again, then "Sửa tất cả" repairs everything worn.
		sword[2] = 90;
		Engine.getInstance().receiveSocketMsg(Items.state(sword, ItemEx.ITEMPOS_WEAPON).encode());
		for (int i = 0; i < 2 && money() == 420; i++)
			tap(25, 25014);
		Host.waitMs(800);
		assertEquals(410, money());
		assertEquals(100, sword[2]);
	}

	@Test
	public void t1_buyBackWhatWasSold() throws Exception {
		Host.key(4); // the repair window closes
		Host.waitMs(300);
		smith("Mua bán");
		assertEquals(Arrays.asList(3, 145), waitFor(145));
		tapRow(145, 145003, "Chuộc");
		Host.waitMs(800);
		shot("buyback");
		Grid g = (Grid) ctrl(145, 145005);
		int i = row("Kim sang dược");
		for (int k = 0; k < 2 && money() == 410; k++, Host.waitMs(800))
			Host.tap(g.getGridPosX(i * 3 + 1, true), g.getGridPosY(i * 3 + 1, true));
		assertEquals(390, money()); // what the two potions brought
		assertEquals(390, Items.role("An").money);
		ItemEx p = (ItemEx) EntityManager.itemDB.lastElement();
		assertEquals("Kim sang dược", p.m_Name);
		assertEquals(2, p.amount);
	}

	static Bot binh;

	@Test
	public void t2_tradeAPotionForMoneyWithASecondRole() throws Exception {
		Host.key(4); // the shop closes
		binh = new Bot("binh", "Binh");
		Host.waitMs(1000);
		Role b = Items.role("Binh"), a = Items.role("An");
		int binhMoney = b.money;
		// Binh asks; An sees it and asks back from Binh's player menu: the trade opens.
		binh.send(new Msg(1056).s(1).i(EntityManager.s_pUser.getID()));
		assertEquals(Arrays.asList(3, 50), waitFor(50));
		assertEquals("Binh muốn giao dịch với bạn.", SocialTest.message());
		closeMessage();
		assertNotNull("An sees Binh", EntityManager.getOtherPlayer(binh.id));
		FieldTest.tapCell(22, 12); // next to Binh, who has come in at the entry
		Host.waitMs(3000);
		for (int i = 0; i < 8 && MapObject.getFocusedMapObjID() != binh.id; i++)
			tap(3, 3005);
		assertEquals(binh.id, MapObject.getFocusedMapObjID());
		tap(3, 3004);
		assertEquals(Arrays.asList(3, 28), waitFor(28));
		tapRow(28, 28001, "Giao dịch");
		assertEquals(Arrays.asList(3, 20), waitFor(20));
		// The first row of the offer takes one of the two potions from the bag picker.
		Grid g = (Grid) ctrl(20, 20004);
		for (int i = 0; i < 2 && CtrlManager.getTopWnd() != 93; i++, Host.waitMs(300))
			Host.tap(g.getGridPosX(1, true), g.getGridPosY(1, true));
		assertEquals(Arrays.asList(3, 20, 93), waitFor(93));
		shot("tradebag");
		tapItem(93, "Kim sang dược", "Chọn");
		// An amount of 0 is answered by the bag code: "Trị số không đúng, hãy nhập lại!"
		offer("0");
		assertEquals(Arrays.asList(3, 20, 93, 50), waitFor(50));
		assertEquals("Trị số không đúng, hãy nhập lại!", SocialTest.message());
		closeMessage();
		Host.waitMs(300);
		assertEquals(Arrays.asList(3, 20, 93), Host.windows());
		tapItem(93, "Kim sang dược", "Chọn");
		offer("1");
		assertEquals(Arrays.asList(3, 20), waitFor(20));
		assertEquals("x1", ((Grid) ctrl(20, 20004)).getGridObj(2).getString());
		// Binh locks 50 money; An locks the potion and accepts: nothing has moved yet.
		binh.send(new Msg(1056).s(9).i(50));
		tap(20, 20007);
		Host.waitMs(800);
		tap(20, 20008);
		Host.waitMs(800);
		shot("trade");
		assertEquals("Ngân lượng: 50", ctrl(20, 20010).getString());
		assertEquals(390, a.money);
		assertEquals(binhMoney, b.money);
		// Binh accepts too: the potion goes to Binh, the money to An.
		binh.send(new Msg(1056).s(10));
		assertEquals(Arrays.asList(3, 50), waitFor(50));
		closeMessage();
		assertEquals(440, money());
		assertEquals(440, a.money);
		assertEquals(1, ((ItemEx) EntityManager.itemDB.lastElement()).amount);
		assertEquals(binhMoney - 50, b.money);
		int[] got = b.bag.get(b.bag.size() - 1);
		assertEquals(1, got[2]);
		assertEquals(a.bag.get(a.bag.size() - 1)[1], got[1]);
	}

	@Test
	public void t3_aCancelledTradeMovesNothing() throws Exception {
		Role b = Items.role("Binh"), a = Items.role("An");
		int binhMoney = b.money, bagB = b.bag.size();
		binh.send(new Msg(1056).s(1).i(EntityManager.s_pUser.getID()));
		waitFor(50);
		closeMessage();
		tap(3, 3004);
		waitFor(28);
		tapRow(28, 28001, "Giao dịch");
		assertEquals(Arrays.asList(3, 20), waitFor(20));
		binh.send(new Msg(1056).s(9).i(30));
		binh.send(new Msg(1056).s(10));
		Host.key(4); // An closes the trade
		assertEquals(Arrays.asList(3, 50), waitFor(50));
		assertEquals("Giao dịch đã huỷ.", SocialTest.message());
		closeMessage();
		assertEquals(440, a.money);
		assertEquals(binhMoney, b.money);
		assertEquals(bagB, b.bag.size());
		assertEquals(null, a.tradeWith);
	}

	@Test
	public void t4_setASkillOnTheShortcutBar() throws Exception {
		// "Thiết lập hệ thống" → "Chức năng" → "Thiết lập phím": the keys as the server keeps them.
		ServicesTest.systemMenu("Thiết lập hệ thống");
		assertEquals(Arrays.asList(3, 23), waitFor(23));
		Host.waitMs(4200); // the first tab waits for two settings the stand-in does not answer
		tapRow(23, 23008, "Chức năng");
		ServicesTest.tapCell(23, 23003, 2);
		assertEquals(Arrays.asList(3, 23, 122), waitFor(122));
		Host.waitMs(800);
		Grid keys = (Grid) ctrl(122, 122005);
		assertEquals(12, keys.getSelMaxLine());
		assertEquals("Liên hoàn trảm", keys.getGridObj(1).getString()); // key 1, the bar's first button
		// The second key takes the skill from the picker's "Võ học".
		for (int i = 0; i < 2 && CtrlManager.getTopWnd() != 93; i++, Host.waitMs(300))
			Host.tap(keys.getGridPosX(5, true), keys.getGridPosY(5, true));
		assertEquals(Arrays.asList(3, 23, 122, 93), waitFor(93));
		tapRow(93, 93006, "Sinh hoạt"); // the life skills the server listed
		Host.waitMs(300);
		row(93, "Rèn đúc");
		tapRow(93, 93006, "Võ học");
		Host.waitMs(300);
		tapItem(93, "Liên hoàn trảm", "Chọn");
		assertEquals(Arrays.asList(3, 23, 122), waitFor(122));
		Host.waitMs(800);
		shot("shortcut");
		assertEquals("Liên hoàn trảm", ((Grid) ctrl(122, 122005)).getGridObj(5).getString());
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
		Host.waitMs(800);
	}

	/** Talks to the smith (walking up to him) and picks a choice of his dialog. */
	static void smith(String choice) throws Exception {
		Npc n = EntityManager.getNpc(5002);
		// From a cell clear of the shortcut buttons at the right, a first tap makes him the target,
		// the next talks to him (the role may walk up to him first).
		for (int i = 0; i < 3 && CtrlManager.getTopWnd() != 6; i++) {
			if (EntityManager.s_pUser.m_ucmapX != 28 || EntityManager.s_pUser.m_ucmapY != 13) {
				FieldTest.tapCell(28, 13);
				Host.waitMs(3000);
			}
			if (MapObject.getFocusedMapObjID() != 5002) {
				FieldTest.tapObject(n);
				Host.waitMs(500);
			}
			FieldTest.tapObject(n);
			for (int t = 0; t < 80 && CtrlManager.getTopWnd() != 6; t++)
				Host.waitMs(100);
		}
		if (CtrlManager.getTopWnd() != 6)
			shot("nosmith");
		assertEquals(Arrays.asList(3, 6), waitFor(6));
		for (int t = 0; t < 30 && !FieldTest.rows(6, 6002).contains(choice); t++)
			Host.waitMs(100);
		for (int i = 0; i < 2 && CtrlManager.getTopWnd() == 6; i++) {
			tapRow(6, 6002, choice);
			for (int t = 0; t < 20 && CtrlManager.getTopWnd() == 6; t++)
				Host.waitMs(100);
		}
	}

	/** Taps the money line of the storage and types the amount. */
	static void storeMoney(String amount) throws Exception {
		tap(145, 145004);
		if (CtrlManager.getTopWnd() != 1)
			tap(145, 145004);
		assertEquals(Arrays.asList(3, 145, 1), waitFor(1));
		tap(1, 1003);
		type(amount);
		tap(1, 1004);
		Host.waitMs(800);
	}

	static void buy(String name, String amount) throws Exception {
		tapItem(name, "Mua");
		assertEquals(Arrays.asList(3, 145, 1), waitFor(1));
		tap(1, 1003);
		type(amount);
		tap(1, 1004);
		Host.waitMs(800);
	}

	static int money() {
		return EntityManager.s_pUser.getIntParamAt(15);
	}

	/** The row of the item grid that shows name. */
	static int row(String name) {
		return row(145, name);
	}

	static int row(int wnd, String name) {
		Grid g = (Grid) ctrl(wnd, wnd * 1000 + 5);
		for (int i = 0; i < g.getSelMaxLine(); i++)
			if (g.getGridObj(i * 3 + 1).getString().equals(name))
				return i;
		throw new AssertionError(name + " not in the bag");
	}

	/** Taps the item's row in the item grid, then the menu line. */
	static void tapItem(String name, String command) throws Exception {
		tapItem(145, name, command);
	}

	static void tapItem(int wnd, String name, String command) throws Exception {
		int i = row(wnd, name);
		Grid g = (Grid) ctrl(wnd, wnd * 1000 + 5);
		Host.tap(g.getGridPosX(i * 3 + 1, true), g.getGridPosY(i * 3 + 1, true));
		Host.waitMs(300);
		if (CtrlManager.getTopWnd() != 28)
			Host.tap(g.getGridPosX(i * 3 + 1, true), g.getGridPosY(i * 3 + 1, true));
		waitFor(28);
		StringList l = (StringList) ctrl(28, 28001);
		int k = 0; // empty entries take no row
		for (Object o : l.ListVector_all.subList(0, l.ListVector_all.indexOf(command)))
			k += o.equals("") ? 0 : 1;
		press(l.getCurGridPosX(k) + l.listWidth / 2, l.getCurGridPosY(k) + l.listHeight / 2);
	}

	/** A finger put down and lifted after a while, as on a device. */
	static void press(int x, int y) {
		long t = System.currentTimeMillis();
		MyMidlet.m_Gamecan.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		Host.waitMs(300);
		MyMidlet.m_Gamecan.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
		Host.waitMs(300);
	}

	static void shot(String name) throws Exception {
		Host.shot("target/shots/bag-" + name + ".png");
	}
}
