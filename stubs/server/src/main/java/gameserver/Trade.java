// Part of the stand-in game server (see GameServer): trade between two roles in the world.
package gameserver;

import java.util.Collections;

/**
 * Two roles trade items and money; nothing moves until both have locked their offers and both
 * have accepted. Messages 1056 TRADE (the client's Const MSG_TRADE_ names; B byte, S short, I int,
 * Str string):
 *   → [S APPLY 1, I role id] (or [S 1, I 0, Str name]) asks the other, who ← [S 1, I id, Str text];
 *     once each has asked the other, both ← [S START 5, I other's id, Str other's name]
 *   → [S LOCK_ITEM 9, I money, (I item id, I amount)*] the offer, locked (the other's acceptance
 *     is taken back): both ← [S 9, I role id, I money, (I id, I type, Str name, S amount)*]
 *   → [S OK 10] accepts: both ← [S 10, I role id]; once both have, the items and money move both
 *     ways (1008 update / ITEMINFO_ADDITEM, 1017 money), then both ← [S SUCCESS 11]
 *   → [S QUIT 4] cancels: both ← [S 4], nothing moves
 *   refused (more than the role has, an offer not locked, the other busy or away) ← [S FAIL 12, Str why]
 */
public class Trade {
	public static void handle(GameServer.Session s, Msg m) {
		Role r = s.role, o = r == null ? null : r.tradeWith;
		int act = m.intAt(0);
		if (r == null) {
		} else if (act == 1) {
			Role t = null;
			for (Role x : Field.online.keySet())
				if (x != r && (x.id == m.intAt(1) || m.intAt(1) == 0 && x.name.equals(m.strAt(2))))
					t = x;
			if (t == null || t.tradeWith != null || o != null) {
				GameServer.send(s, new Msg(1056).s(12).str("Đối phương không thể giao dịch lúc này."));
			} else if (t.tradeAsked == r) {
				t.tradeAsked = null;
				r.tradeWith = t;
				t.tradeWith = r;
				GameServer.send(s, new Msg(1056).s(5).i(t.id).str(t.name));
				GameServer.send(Field.online.get(t), new Msg(1056).s(5).i(r.id).str(r.name));
			} else {
				r.tradeAsked = t;
				GameServer.send(Field.online.get(t), new Msg(1056).s(1).i(r.id).str(r.name + " muốn giao dịch với bạn."));
			}
		} else if (o == null) {
		} else if (act == 9) {
			int[] offer = new int[m.values.size() - 1];
			boolean has = (offer[0] = m.intAt(1)) >= 0 && offer[0] <= r.money;
			for (int k = 2; k + 1 < m.values.size(); k += 2) {
				int[] it = Items.find(r.bag, offer[k - 1] = m.intAt(k));
				has &= it != null && (offer[k] = m.intAt(k + 1)) > 0 && offer[k] <= it[2];
			}
			if (!has) {
				GameServer.send(s, new Msg(1056).s(12).str("Vật phẩm hoặc ngân lượng không đủ."));
				return;
			}
			r.offer = offer;
			r.tradeOk = o.tradeOk = false;
			Msg l = new Msg(1056).s(9).i(r.id).i(offer[0]);
			for (int k = 1; k + 1 < offer.length; k += 2) {
				int[] it = Items.find(r.bag, offer[k]);
				l.i(it[0]).i(it[1]).str((String) Items.type(it[1])[1]).s(offer[k + 1]);
			}
			both(r, l);
		} else if (act == 10) {
			if (r.offer == null || o.offer == null) {
				GameServer.send(s, new Msg(1056).s(12).str(r.offer == null ? "Xin lỗi, bạn chưa khoá vật phẩm giao dịch" : "Đối phương chưa khoá vật phẩm giao dịch"));
				return;
			}
			r.tradeOk = true;
			both(r, new Msg(1056).s(10).i(r.id));
			if (o.tradeOk) {
				give(r, o);
				give(o, r);
				end(r, 11);
			}
		} else if (act == 4) {
			end(r, 4);
		}
	}

	/** Sends m to the role and the one it trades with. */
	static void both(Role r, Msg m) {
		GameServer.send(Field.online.get(r), m);
		GameServer.send(Field.online.get(r.tradeWith), m);
	}

	/** What from offered goes to to: the money, whole items, or the part of a stack. */
	static void give(Role from, Role to) {
		GameServer.Session sf = Field.online.get(from), st = Field.online.get(to);
		from.money -= from.offer[0];
		to.money += from.offer[0];
		for (int k = 1; k + 1 < from.offer.length; k += 2) {
			int[] it = Items.find(from.bag, from.offer[k]);
			int n = ((Integer) Items.type(it[1])[3] & 0x80) != 0 ? from.offer[k + 1] : it[2];
			int[] got = { n < it[2] ? to.id * 1000 + ++to.lastItem : it[0], it[1], n };
			it[2] -= n;
			Items.update(sf, from, it);
			to.bag.add(got);
			GameServer.send(st, Items.add(new Msg(1008).b(1), Collections.singletonList(got)));
		}
		GameServer.send(sf, Items.money(from));
		GameServer.send(st, Items.money(to));
	}

	/** The trade ends (act: done or cancelled) for both. */
	static void end(Role r, int act) {
		Role o = r.tradeWith;
		both(r, new Msg(1056).s(act));
		r.tradeWith = o.tradeWith = null;
		r.offer = o.offer = null;
		r.tradeOk = o.tradeOk = false;
	}
}
