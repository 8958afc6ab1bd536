// Part of the stand-in game server (see GameServer): the coin mall, the special shop, the boss-drop roll and the temporary bag.
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages (the client leaves their layout open; values as Const names them):
 *   1508 VIPSHOP ← [B VIPSHOPACT_CLEAR 1] the mall opens → [B 1, (B tab, I goods id, I type, Str name,
 *     I price in coins, Str text)*]; ← [B VIPSHOPACT_BUY 3, I goods id, S amount] → the coins (e-money,
 *     _USERINFO_ 17, which only a paid recharge brings) pay price × amount, the items join the bag
 *     (1008), then 1017 [S 17]; too few coins: [B 3, Str why]
 *   1601 EXTRASHOP ← [B 1, I shop] (0 the guild treasury) → [B 1, I shop, (I goods id, I type, Str
 *     name, I price)*]; ← [B EXTRASHOPACT_BUY 3, I goods id, S amount] → paid in money (1017 [S 15]);
 *     a role outside a guild or without the money: [B 3, Str why]
 *   1171 ROLLITEM → [S roll, (I row, I type, Str name, I image type)*] a boss's drop, when the boss
 *     falls in the role's fight (Battle); ← [S roll, B 1, S row, B 1 need / 0 pass]: a needed item
 *     joins the bag (1008) if it fits (it joins a stack, or the bag holds fewer than ROWS items),
 *     else the temporary bag (1009 S 78); a passed one goes to no one
 *   1009 ITEM ← [S ITEMACT_TMPBAG_LIST 78] → [S 78, (I id, I type, Str name, S amount, I seconds
 *     left)*], besides Items' answer; ← [S TMPBAG_PICKUP 59, I id] or [S TMPBAG_PICKUP_ALL 79] → into
 *     the bag while it holds fewer than ROWS items (1008 ITEMINFO_ADDITEM), then the list; a full bag
 *     takes nothing: [S act, Str why]; ← [S TMPBAG_DROPITEM 62, I id] → gone, then the list;
 *     ← [S ITEMACT_EQUIP_COMPARE 37, I id] → [S 37, (Str the item's, Str the worn weapon's)*]: name,
 *     durability, price (for a weapon; another item is compared with nothing)
 */
public class Market {
	/** The mall: tab, item type, price in coins, text. */
	static final Object[][] MALL = { { 0, World.POTION, 10, "Hồi 50 sinh lực." }, { 1, Items.WEAPON, 60, "Kiếm rèn bằng sắt tốt." } };
	/** The guild treasury: item type, price in money. */
	static final int[][] TREASURY = { { World.POTION, 15 }, { Items.WEAPON, 120 } };
	/** How long an item stays in the temporary bag, in seconds; how many items the bag holds (its rows, _USERINFO_ 9 of World.userInfo). */
	static final int KEEP = 3600, ROWS = 5;
	/** Open rolls: roll id → the role's id, then the item type of each row (row k at index k). */
	static final Map<Integer, int[]> rolls = new HashMap<Integer, int[]>();
	static int lastRoll;

	/** What a boss drops, by item type. */
	static final int[] DROP = { Items.WEAPON, World.POTION };

	/** A boss of the role's fight falls: the roll for its drop that the server sends. */
	static Msg roll(Role r) {
		int[] v = new int[DROP.length + 1];
		v[0] = r.id;
		System.arraycopy(DROP, 0, v, 1, DROP.length);
		rolls.put(++lastRoll, v);
		Msg m = new Msg(1171).s(lastRoll);
		for (int k = 1; k < v.length; k++)
			m.i(k).i(v[k]).str((String) Items.type(v[k])[1]).i(v[k]);
		return m;
	}

	/** Takes the messages of these jobs; false leaves m to others (a 1009 list request to Items as well). */
	static boolean handle(GameServer.Session s, Msg m) {
		Role r = s.role;
		if (r == null || m.cmd != 1508 && m.cmd != 1601 && m.cmd != 1171 && m.cmd != 1009)
			return false;
		int act = m.intAt(0);
		if (m.cmd == 1508 || m.cmd == 1601) {
			boolean mall = m.cmd == 1508;
			if (act == 1) {
				Msg a = new Msg(m.cmd).b(1);
				if (!mall)
					a.i(m.intAt(1));
				for (int g = 0; g < (mall ? MALL.length : TREASURY.length); g++) {
					int type = mall ? (Integer) MALL[g][1] : TREASURY[g][0];
					if (mall)
						a.b((Integer) MALL[g][0]);
					a.i(g + 1).i(type).str((String) Items.type(type)[1]).i(mall ? (Integer) MALL[g][2] : TREASURY[g][1]);
					if (mall)
						a.str((String) MALL[g][3]);
				}
				GameServer.send(s, a);
			} else if (act == 3) {
				int g = m.intAt(1) - 1, n = m.intAt(2), cost = n * (mall ? (Integer) MALL[g][2] : TREASURY[g][1]);
				String why = n <= 0 ? "Số lượng không đúng." : !mall && r.guild == null ? "Chỉ thành viên bang mới mua được."
						: cost > (mall ? r.emoney : r.money) ? (mall ? "Xu không đủ!" : "Ngân lượng không đủ!") : null;
				if (why != null) {
					GameServer.send(s, new Msg(m.cmd).b(3).str(why));
					return true;
				}
				if (mall)
					r.emoney -= cost;
				else
					r.money -= cost;
				give(s, r, mall ? (Integer) MALL[g][1] : TREASURY[g][0], n);
				GameServer.send(s, mall ? new Msg(1017).i(r.id).s(17).i(r.emoney) : Items.money(r));
			}
			return true;
		}
		if (m.cmd == 1171) {
			int[] v = rolls.get(act);
			int row = m.intAt(2);
			if (v != null && v[0] == r.id && row > 0 && row < v.length && v[row] != 0) {
				if (m.intAt(3) == 1 && fits(r, v[row]))
					give(s, r, v[row], 1);
				else if (m.intAt(3) == 1)
					r.tempBag.add(new int[] { r.id * 1000 + ++r.lastItem, v[row], ((Integer) Items.type(v[row])[3] & 0x80) != 0 ? 1
							: (Integer) Items.type(v[row])[2], (int) (System.currentTimeMillis() / 1000) + KEEP });
				v[row] = 0;
				GameServer.send(s, list(r));
			}
			return true;
		}
		if (m.cmd == 1009 && act == 37) {
			int[] it = Items.find(r.bag, m.intAt(1)), w = it != null && it[1] / 100000000 == 4 ? r.weapon : null;
			if (it == null)
				return true;
			Msg a = new Msg(1009).s(37);
			for (int[] x : new int[][] { it, w })
				a.str(x == null ? "Không có" : (String) Items.type(x[1])[1]);
			for (int[] x : new int[][] { it, w })
				a.str(x == null ? "" : "Độ bền " + x[2] + "/" + Items.type(x[1])[2]);
			for (int[] x : new int[][] { it, w })
				a.str(x == null ? "" : "Giá " + Items.type(x[1])[5]);
			GameServer.send(s, a);
			return true;
		}
		if (act != 78 && act != 59 && act != 79 && act != 62)
			return false;
		List<int[]> taken = new ArrayList<int[]>();
		for (int[] x : r.tempBag)
			if ((act == 79 || act != 78 && x[0] == m.intAt(1)) && (act == 62 || r.bag.size() + taken.size() < ROWS))
				taken.add(x);
		if ((act == 59 || act == 79) && taken.isEmpty() && r.bag.size() >= ROWS)
			GameServer.send(s, new Msg(1009).s(act).str("Hành trang đã đầy."));
		r.tempBag.removeAll(taken);
		if (act != 62 && !taken.isEmpty()) {
			for (int[] x : taken)
				r.bag.add(new int[] { x[0], x[1], x[2] });
			GameServer.send(s, Items.add(new Msg(1008).b(1), r.bag.subList(r.bag.size() - taken.size(), r.bag.size())));
		}
		GameServer.send(s, list(r));
		return act != 78;
	}

	/** 1009 [S ITEMACT_TMPBAG_LIST, ...]: what the temporary bag holds and for how long. */
	static Msg list(Role r) {
		Msg m = new Msg(1009).s(78);
		int now = (int) (System.currentTimeMillis() / 1000);
		for (int[] x : r.tempBag)
			if (x[3] > now)
				m.i(x[0]).i(x[1]).str((String) Items.type(x[1])[1]).s(x[2]).i(x[3] - now);
		return m;
	}

	/** Whether one item of type fits the bag: it joins a stack, or the bag holds fewer than ROWS items. */
	static boolean fits(Role r, int type) {
		Object[] k = Items.type(type);
		for (int[] x : r.bag)
			if (((Integer) k[3] & 0x80) != 0 && x[1] == type && x[2] < (Integer) k[2])
				return true;
		return r.bag.size() < ROWS;
	}

	/** The items join a stack of their kind or come as new items (1008 update or ITEMINFO_ADDITEM). */
	static void give(GameServer.Session s, Role r, int type, int n) {
		Object[] k = Items.type(type);
		boolean stacks = ((Integer) k[3] & 0x80) != 0;
		for (int[] x : r.bag)
			if (stacks && x[1] == type && x[2] + n <= (Integer) k[2]) {
				x[2] += n;
				GameServer.send(s, Items.state(x, 0));
				return;
			}
		List<int[]> l = new ArrayList<int[]>();
		for (int i = 0; i < (stacks ? 1 : n); i++)
			l.add(new int[] { r.id * 1000 + ++r.lastItem, type, stacks ? n : (Integer) k[2] });
		r.bag.addAll(l);
		GameServer.send(s, Items.add(new Msg(1008).b(1), l));
	}
}
