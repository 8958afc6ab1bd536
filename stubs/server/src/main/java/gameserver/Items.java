// Part of the stand-in game server (see GameServer): the bag, its items and their use.
package gameserver;

import java.util.List;

/**
 * The item requests of a role in the world and the answers worked out from its bag and life.
 * Messages (the first commit leaves their layout open; values as Const names them):
 *   1009 ITEM ← [S action, ...]:
 *     78 (ITEMACT_TMPBAG_LIST, sent when the bag opens) → 1008 [B ITEMINFO_UPDATE 3, (I id, S amount)*]
 *     4 ITEMACT_USE [I id, I user] → 1008 update of the item (amount 0: it leaves the bag), then
 *       1017 USERATTRIB [I user, (S _USERINFO_ index, I value)*] with the new life
 *     3 ITEMACT_DROP [I id, I amount, B pos, S x, S y, I 0] → 1008 update, amount 0; an item the
 *       bag does not hold is refused: 1009 [S 3, Str why]
 */
public class Items {
	/** Item types the stand-in knows: name, stack limit, flags (0x80 stacks, 8 not to be dropped), life healed. */
	static final Object[][] TYPES = { { World.POTION, World.POTION_NAME, 20, 0x80, 50 }, { 2000100001, "Lệnh bài tân thủ", 1, 8, 0 } };

	static Object[] type(int t) {
		for (Object[] k : TYPES)
			if ((Integer) k[0] == t)
				return k;
		return TYPES[0];
	}

	/** The 1008 ITEMINFO_ADDITEM of the bag: id, type, name, amount, stack limit, flags each. */
	static Msg bag(Role r) {
		Msg m = new Msg(1008).b(1);
		for (int[] it : r.bag) {
			Object[] k = type(it[1]);
			m.i(it[0]).i(it[1]).str((String) k[1]).s(it[2]).s((Integer) k[2]).s((Integer) k[3]);
		}
		return m;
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
				u.i(x[0]).s(x[2]);
			GameServer.send(s, u);
		} else if (act == 4 && it != null) {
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
		}
	}

	static void update(GameServer.Session s, Role r, int[] it) {
		if (it[2] <= 0)
			r.bag.remove(it);
		GameServer.send(s, new Msg(1008).b(3).i(it[0]).s(it[2]));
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
