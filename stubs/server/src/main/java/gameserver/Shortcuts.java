// Part of the stand-in game server (see GameServer): the role's shortcut keys.
package gameserver;

import java.util.Map;
import java.util.TreeMap;

/**
 * What each shortcut key of a role holds, normal and battle set. Messages 1523 SHORTCUT (the
 * client's Const MSG_SHORTCUT_ names; B byte, I int, Str string), a key as [I code, B key, Str
 * name, I id]: code 0 nothing, 1..20 a built-in function, 8000000 + photo an item (id its type),
 * 9000000 + photo a skill (id skill*1000 + level); keys 27..38 (28..35 the bar's buttons):
 *   → [B SET_OPEN 2] the setup window opened ← [B SEND 1, the 12 keys], [B BATTLE_SEND 6, the 12 keys],
 *     [B 2, (I code, I icon item type, Str name, I id)*] the life skills a key may take too
 *   → [B SET 3 or BATTLE_SET 7, I code, B key, I id] the key takes it ← [B 1 or 6, that key]
 */
public class Shortcuts {
	public static void handle(GameServer.Session s, Msg m) {
		Role r = s.role;
		if (r == null)
			return;
		if (r.keys == null) { // at first the bar's first button holds the skill (Battle.enter)
			r.keys = new Map[] { new TreeMap<Integer, Object[]>(), new TreeMap<Integer, Object[]>() };
			r.keys[0].put(28, new Object[] { 9000000 + Battle.PHOTO, Battle.SKILL_NAME, Battle.SKILL });
		}
		int act = m.intAt(0);
		if (act == 2) {
			for (int set = 0; set < 2; set++) {
				Msg l = new Msg(1523).b(set == 0 ? 1 : 6);
				for (int key = 27; key <= 38; key++)
					key(l, r.keys[set], key);
				GameServer.send(s, l);
			}
			Msg life = new Msg(1523).b(2);
			for (Object[] x : Character.LIFE)
				life.i(9000000 + Character.ICON % 1000000).i(Character.ICON).str((String) x[2]).i((Integer) x[0]);
			GameServer.send(s, life);
		} else if (act == 3 || act == 7) {
			int code = m.intAt(1), id = m.intAt(3);
			String name = "";
			if (code / 1000000 == 8)
				name = (String) Items.type(id)[1];
			for (Object[] x : Character.LIFE)
				name = code / 1000000 == 9 && (Integer) x[0] == id ? (String) x[2] : name;
			for (Object[] x : Character.SKILLS)
				name = code / 1000000 == 9 && (Integer) x[1] == id / 1000 ? (String) x[3] : name;
			name = code / 1000000 == 9 && id / 1000 == Battle.SKILL ? Battle.SKILL_NAME : name;
			r.keys[act == 3 ? 0 : 1].put(m.intAt(2), new Object[] { code, name, id });
			GameServer.send(s, key(new Msg(1523).b(act == 3 ? 1 : 6), r.keys[act == 3 ? 0 : 1], m.intAt(2)));
		}
	}

	static Msg key(Msg m, Map<Integer, Object[]> keys, int key) {
		Object[] k = keys.get(key);
		return k == null ? m.i(0).b(key).str("").i(0) : m.i((Integer) k[0]).b(key).str((String) k[1]).i((Integer) k[2]);
	}
}
