// Part of the stand-in game server (see GameServer): the bag, its items and their use.
package gameserver;

import java.util.List;

/**
 * The item requests of a role in the world and the answers worked out from its bag and life.
 * Messages (the client leaves their layout open; values as Const names them):
 *   1009 ITEM ← [S action, ...]:
 *     78 (ITEMACT_TMPBAG_LIST, sent when the bag opens) → 1008 [B ITEMINFO_UPDATE 3, (I id, S amount,
 *       B position)*], position an ItemEx.ITEMPOS_ (0 in the bag, 13 the weapon)
 *     4 ITEMACT_USE [I id, I user] → 1008 update of the item (amount 0: it leaves the bag), then
 *       1017 USERATTRIB [I user, (S _USERINFO_ index, I value)*] with the new life; an item that
 *       does not heal is refused: 1009 [S 4, Str why]
 *     3 ITEMACT_DROP [I id, I amount, B pos, S x, S y, I 0] → 1008 update, amount 0; an item the
 *       bag does not hold is refused: 1009 [S 3, Str why]
 *     29 ITEMACT_SAVEITEM / 30 DRAWITEM [I npc, I item id, B pos, S 0, S 0, I 0] → the item
 *       moves between bag and storage (1008 update / ITEMINFO_ADDITEM), then 1009 [S 29, I npc,
 *       (I id, I type, Str name, S amount)*] what the storage holds (as when the NPC's script opens it)
 *     10 ITEMACT_SAVEMONEY / 11 DRAWMONEY [I npc, I amount, ...] → 1017 money and stored money
 *       (_USERINFO_ 15, 16) and the storage; more than there is is refused: 1009 [S act, Str why]
 *     14 ITEMACT_REPAIR [I item id] / 15 REPAIRALL [S 0 worn, 3 in the bag] → durability back to its
 *       top for a money each point (1008 update, 1017), then 1009 [S 14, I npc]; too little money is
 *       refused: 1009 [S act, Str why]. 1009 [S 14, I npc] is also the NPC's script opening repair
 *       (npc 0: the window, if open, shows the new state).
 *       Each blow the role strikes in a fight wears the weapon in hand one point (wear): 1008 update.
 *     5 ITEMACT_EQUIP [I id, B 0] → 1008 updates: the weapon in hand, the one it replaces back in
 *       the bag; what is not a weapon is refused: 1009 [S 5, Str why]
 *   1032 ITEMTYPEINFO ← [B MSG_ITEMINFO_QUERY 1, I item id, I 0] ("Kiểm tra" on an item of a bag,
 *     a worn weapon or a chat link) → [B 1, I id, Str name, Str details, '_' between the lines]
 */
public class Items {
	/** Weapons are the types from 400000000 to 499999999 (ItemEx.TestType 4). */
	public static final int WEAPON = 410010001;
	/** Item types the stand-in knows: name, stack limit, flags (0x80 stacks, 8 not to be dropped, 0x100 not to be given by mail), life healed, price. */
	static final Object[][] TYPES = { { World.POTION, World.POTION_NAME, 20, 0x80, 50, 20 }, { 2000100001, "Lệnh bài tân thủ", 1, 8 | 0x100, 0, 0 },
		{ WEAPON, "Kiếm sắt", 100, 0, 0, 150 }, { WEAPON + 10000, "Kiếm sắt tinh luyện", 120, 0, 0, 300 },
		{ WEAPON + 20000, "Kiếm sắt thượng phẩm", 140, 0, 0, 400 } }; // the next grades: Character's workshop // a weapon's amount is its durability, the limit its top
	/** What the NPC shop sells: the TYPES rows by index. */
	static final int[] GOODS = { 0, 2 };

	static Object[] type(int t) {
		for (Object[] k : TYPES)
			if ((Integer) k[0] == t)
				return k;
		return TYPES[0];
	}

	/**
	 * The 1008 ITEMINFO_ADDITEM of the bag: id, type, name, amount, stack limit, flags, price, use
	 * rule (ItemEx.userRule; tens 1: it heals life, so auto supply may take it) each.
	 */
	static Msg bag(Role r) {
		return add(new Msg(1008).b(1), r.bag);
	}

	static Msg add(Msg m, List<int[]> items) {
		for (int[] it : items) {
			Object[] k = type(it[1]);
			m.i(it[0]).i(it[1]).str((String) k[1]).s(it[2]).s((Integer) k[2]).s((Integer) k[3]).i((Integer) k[5]).s((Integer) k[4] > 0 ? 10 : 0);
		}
		return m;
	}

	/** The NPC's shop, as its script opens it: 1033 [S SCRIPT_PAR_SHOWNPC_SHOP 2880, I npc, (I goods id, I type, Str name, I price)*]. */
	public static Msg shop(int npc) {
		Msg m = new Msg(1033).s(2880).i(npc);
		for (int g = 0; g < GOODS.length; g++) {
			Object[] k = TYPES[GOODS[g]];
			m.i(g + 1).i((Integer) k[0]).str((String) k[1]).i((Integer) k[5]);
		}
		return m;
	}

	/** What the role keeps in the NPC's storage, as its script opens it. */
	public static Msg storage(Role r, int npc) {
		Msg m = new Msg(1009).s(29).i(npc);
		for (int[] it : r.storage)
			m.i(it[0]).i(it[1]).str((String) type(it[1])[1]).s(it[2]);
		return m;
	}

	/** The role's money (_USERINFO_ 15). */
	static Msg money(Role r) {
		return new Msg(1017).i(r.id).s(15).i(r.money);
	}

	/**
	 * 1033 SHOP ← [S MSG_SHOP_BUY 1, I npc, I goods id, S amount]: the price times the amount is
	 * paid, the items join a stack of their kind or come as new items (1008 update or
	 * ITEMINFO_ADDITEM), then the money (1017); too little money is refused: 1033 [S 1, Str why].
	 * [S MSG_SHOP_SELL 2, I npc, I item id]: the item leaves the bag for half its price (a stack
	 * for each of its pieces). [S MSG_SHOP_REDEEMGOODSLIST 9] → [S 9, (I id, I type, Str name,
	 * I price)*] what was sold, for what it brought; [S MSG_SHOP_REDEEMGOODS 10, I item id] buys it
	 * back for that (1008 ITEMINFO_ADDITEM, 1017, the list again); too little money: [S 10, Str why].
	 */
	public static void shopping(GameServer.Session s, Msg m) {
		Role r = s.role;
		if (r == null)
			return;
		if (m.intAt(0) == 1) {
			Object[] k = TYPES[GOODS[m.intAt(2) - 1]];
			int type = (Integer) k[0], n = m.intAt(3), cost = (Integer) k[5] * n;
			if (n <= 0 || cost > r.money) {
				GameServer.send(s, new Msg(1033).s(1).str(n <= 0 ? "Số lượng không đúng." : "Ngân lượng không đủ!"));
				return;
			}
			r.money -= cost;
			int[] it = null;
			for (int[] x : r.bag)
				if (x[1] == type && ((Integer) k[3] & 0x80) != 0 && x[2] + n <= (Integer) k[2])
					it = x;
			if (it != null) {
				it[2] += n;
				update(s, r, it);
			} else {
				List<int[]> bought = new java.util.ArrayList<int[]>();
				for (int i = 0; i < (((Integer) k[3] & 0x80) != 0 ? 1 : n); i++)
					bought.add(new int[] { r.id * 1000 + ++r.lastItem, type, ((Integer) k[3] & 0x80) != 0 ? n : (Integer) k[2] });
				r.bag.addAll(bought);
				GameServer.send(s, add(new Msg(1008).b(1), bought));
			}
			GameServer.send(s, money(r));
		} else if (m.intAt(0) == 2) {
			int[] it = find(r.bag, m.intAt(2));
			if (it == null)
				return;
			int paid = (Integer) type(it[1])[5] / 2 * (((Integer) type(it[1])[3] & 0x80) != 0 ? it[2] : 1);
			r.money += paid;
			r.sold.add(new int[] { it[0], it[1], it[2], paid });
			it[2] = 0;
			update(s, r, it);
			GameServer.send(s, money(r));
		} else if (m.intAt(0) == 10) {
			int[] it = find(r.sold, m.intAt(1));
			if (it != null && it[3] > r.money) {
				GameServer.send(s, new Msg(1033).s(10).str("Ngân lượng không đủ!"));
				return;
			} else if (it != null) {
				r.money -= it[3];
				r.sold.remove(it);
				int[] back = { it[0], it[1], it[2] };
				r.bag.add(back);
				GameServer.send(s, add(new Msg(1008).b(1), java.util.Collections.singletonList(back)));
				GameServer.send(s, money(r));
			}
		}
		if (m.intAt(0) == 9 || m.intAt(0) == 10) { // what was sold, for what it brought
			Msg l = new Msg(1033).s(9);
			for (int[] x : r.sold)
				l.i(x[0]).i(x[1]).str((String) type(x[1])[1]).i(x[3]);
			GameServer.send(s, l);
		}
	}

	/** The role's life and its top (_USERINFO_ 10 and 11). */
	public static Msg life(Role r) {
		return new Msg(1017).i(r.id).s(10).i(r.life).s(11).i(World.maxLife(r));
	}

	public static void handle(GameServer.Session s, Msg m) {
		Role r = s.role;
		if (r == null)
			return;
		int act = m.intAt(0);
		int[] it = find(r.bag, m.intAt(1));
		if (act == 78) {
			Msg u = new Msg(1008).b(3);
			for (int[] x : r.bag)
				u.i(x[0]).s(x[2]).b(0);
			if (r.weapon != null)
				u.i(r.weapon[0]).s(r.weapon[2]).b(13);
			GameServer.send(s, u);
		} else if (act == 4 && (it == null || (Integer) type(it[1])[4] == 0)) {
			GameServer.send(s, new Msg(1009).s(4).str("Vật phẩm này không dùng được."));
		} else if (act == 4) {
			it[2]--;
			r.life = Math.min(World.maxLife(r), r.life + (Integer) type(it[1])[4]);
			update(s, r, it);
			GameServer.send(s, life(r));
		} else if (act == 3) {
			if (it == null || ((Integer) type(it[1])[3] & 8) != 0) {
				GameServer.send(s, new Msg(1009).s(3).str("Không thể vứt vật phẩm này."));
				return;
			}
			it[2] = 0;
			update(s, r, it);
		} else if (act == 29 || act == 30) {
			List<int[]> from = act == 29 ? r.bag : r.storage;
			it = find(from, m.intAt(2));
			if (it == null)
				return;
			from.remove(it);
			(act == 29 ? r.storage : r.bag).add(it);
			if (act == 29)
				GameServer.send(s, new Msg(1008).b(3).i(it[0]).s(0).b(0));
			else
				GameServer.send(s, add(new Msg(1008).b(1), java.util.Collections.singletonList(it)));
			GameServer.send(s, storage(r, m.intAt(1)));
		} else if (act == 10 || act == 11) {
			int n = m.intAt(2);
			if (n <= 0 || n > (act == 10 ? r.money : r.saved)) {
				GameServer.send(s, new Msg(1009).s(act).str("Ngân lượng không đủ!"));
				return;
			}
			r.money += act == 10 ? -n : n;
			r.saved += act == 10 ? n : -n;
			GameServer.send(s, money(r).s(16).i(r.saved));
			GameServer.send(s, storage(r, m.intAt(1)));
		} else if (act == 14 || act == 15) {
			List<int[]> all = new java.util.ArrayList<int[]>(), worn = new java.util.ArrayList<int[]>();
			if (r.weapon != null)
				worn.add(r.weapon);
			if (act == 14)
				all.add(r.weapon != null && r.weapon[0] == m.intAt(1) ? r.weapon : it);
			else
				all.addAll(m.intAt(1) == 0 ? worn : r.bag);
			int cost = 0;
			for (int[] x : all)
				cost += x == null || x[1] / 100000000 != 4 ? 0 : (Integer) type(x[1])[2] - x[2];
			if (cost > r.money) {
				GameServer.send(s, new Msg(1009).s(act).str("Ngân lượng không đủ!"));
				return;
			}
			r.money -= cost;
			for (int[] x : all)
				if (x != null && x[1] / 100000000 == 4) {
					x[2] = (Integer) type(x[1])[2];
					GameServer.send(s, state(x, x == r.weapon ? 13 : 0));
				}
			GameServer.send(s, money(r));
			GameServer.send(s, repairer(0));
		} else if (act == 5) {
			if (it == null || it[1] / 100000000 != 4) {
				GameServer.send(s, new Msg(1009).s(5).str("Không thể trang bị vật phẩm này."));
				return;
			}
			r.bag.remove(it);
			if (r.weapon != null) {
				r.bag.add(r.weapon);
				GameServer.send(s, state(r.weapon, 0));
			}
			r.weapon = it;
			GameServer.send(s, state(it, 13));
		}
	}

	/** A blow of the role (Battle) wears the weapon in hand one point, down to 1 (at 0 the client drops the item). */
	static void wear(GameServer.Session s, Role r) {
		if (r.weapon != null && r.weapon[2] > 1) {
			r.weapon[2]--;
			GameServer.send(s, state(r.weapon, 13));
		}
	}

	/** The details of an item a role keeps, as "Kiểm tra" shows them: amount or durability, what it heals, its price. */
	static void details(GameServer.Session s, int id) {
		for (GameServer.Account a : GameServer.accounts.values())
			for (List<Role> l : a.roles.values())
				for (Role o : l) {
					int[] it = o.weapon != null && o.weapon[0] == id ? o.weapon : o.bag == null ? null : find(o.bag, id);
					if (it == null)
						continue;
					Object[] k = type(it[1]);
					String d = (it[1] / 100000000 == 4 ? "Độ bền: " + it[2] + "/" + k[2] : "Số lượng: " + it[2])
							+ ((Integer) k[4] > 0 ? "_Hồi " + k[4] + " sinh lực" : "") + "_Giá: " + k[5];
					GameServer.send(s, new Msg(1032).b(1).i(id).str((String) k[1]).str(d));
					return;
				}
	}

	static void update(GameServer.Session s, Role r, int[] it) {
		if (it[2] <= 0)
			r.bag.remove(it);
		GameServer.send(s, state(it, 0));
	}

	/** 1008 ITEMINFO_UPDATE of one item: its amount (durability) and where it is. */
	public static Msg state(int[] it, int pos) {
		return new Msg(1008).b(3).i(it[0]).s(it[2]).b(pos);
	}

	/** The NPC's script opens the repair window: 1009 [S ITEMACT_REPAIR 14, I npc]. */
	public static Msg repairer(int npc) {
		return new Msg(1009).s(14).i(npc);
	}

	static int[] find(List<int[]> bag, int id) {
		for (int[] x : bag)
			if (x[0] == id)
				return x;
		return null;
	}

	/** A role of the server by its name (for a test that sets up a state). */
	public static Role role(String name) {
		for (GameServer.Account a : GameServer.accounts.values())
			for (List<Role> l : a.roles.values())
				for (Role x : l)
					if (x.name.equals(name))
						return x;
		return null;
	}
}
