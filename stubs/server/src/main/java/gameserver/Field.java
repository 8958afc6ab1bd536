// Part of the stand-in game server (see GameServer): walking, sight, portals and NPC dialogs.
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The roles in the world, where they stand and whom they see; the NPCs of the two maps, their
 * portals, and the NPCs' dialogs, worked out from what the player chose. Messages (B byte, S short,
 * I int, Str string; the client's Const names):
 *   1005 WALK      → [I id, I dir*1000000 + x*1000 + y, I map]; the others on the map
 *                  ← [I id, B dir, B MOVE_WALK 0, S x, S y, B 1]
 *   1014 PLAYER    ← the 37 _OTHERPLAYER_ values: a role comes into sight
 *   1010 ACTION    → [I id, I map, S x, S y, S 0, I portal, S acitonChgMap 130] through a portal
 *                  ← [I id, I new map, S x, S y, S 0, I 0, S 130], then World.enter's map packets;
 *                  the others on the old map ← [I id, I map, S x, S y, S 0, I 0, S actionLeaveMap 141]
 *   2030 NPCINFO   ← the 16 _NPCINFO_ values
 *   1126 MAPPORTAL ← [S n, n × (B portal, S x, S y)]
 *   1141 MAPFINDROAD ← the map's route points for the routing windows: [S n, n × (I npc, Str name,
 *                  I map, B x, B y, B 0 an NPC's point, S npc type, B 0 active)]; x, y is where one
 *                  stands to talk to the NPC, the cell below it
 *   1147 NPCDIALOG → [B 1, I npc] ← [B 1, I npc, Str description]
 *   2032 TASKDIALOG → [S x, S y, I npc, S 0, B option, B type, Str text]: type 0 talk to npc, 102 run
 *                  the script npc (150000 change line), 101 TASK_ANSWER (the option chosen, or the
 *                  typed text); ← lines [S 0, S 0, I npc, S limit, B option, B type, Str text] of
 *                  type 1 text, 2 option, 3 input (limit = its length), 100 end; the smith's options
 *                  open his shop, the storage or repair instead (Items.shop, storage, repairer), and
 *                  his workshop's choices its window (Character.workshop)
 */
public class Field {
	public static final int MAP2 = 1002, LINE_NPC = 150000;
	/**
	 * Portals: map, index, x, y, then the map and place they lead to. The forest fits the screen, so
	 * its arrival and its portal back lie right of the D-pad (x below 8 is under it).
	 */
	static final int[][] PORTALS = { { World.MAP, 1, 35, 12, MAP2, 13, 10 }, { MAP2, 1, 9, 10, World.MAP, 30, 12 } };
	/** NPCs: id, map, x, y, type (2 task, 1 shop), look; names and descriptions below. */
	static final int[][] NPCS = { { 5001, World.MAP, 24, 9, 2, 410000 }, { 5002, World.MAP, 30, 15, 1, 410000 },
			{ 5003, MAP2, 12, 8, 2, 410000 } };
	static final String[] NAMES = { "Lão Trương", "Thợ rèn Vương", "Sơn tặc" };
	static final String[] DESCRIPTIONS = { "Trưởng thôn, biết mọi lối đi quanh đồng cỏ.", "Rèn và sửa binh khí cho khách qua đường.",
			"Kẻ canh giữ Rừng trúc." };
	/** The smith's choices (options 1, 2, 3): his shop, the storage, repair. */
	static final String[] SMITH = { "Mua bán", "Cất giữ", "Sửa chữa" };
	/** The smith's workshop (option 6), then its choices (options 7, 8, 9): the kinds of Character.workshop they open. */
	static final String[] WORKSHOP = { "Xưởng rèn", "Dung hợp trang bị", "Nâng cấp trang bị", "Hợp thể thú nuôi" };
	static final int[] KINDS = { Character.FUSE, Character.MAKE, Character.COMPOSE };
	static final byte[] DATA2;

	static {
		// Map 2, "Rừng trúc": grass with one road along row 10 that starts at the portal back.
		int cols = 30, rows = 20, n = cols * rows;
		byte[] map = new byte[5 + n + 3 * ((n + 7) / 8)];
		map[1] = (byte) cols;
		map[2] = (byte) rows;
		map[3] = map[4] = World.CELL;
		for (int k = 0; k < n; k++)
			map[5 + k] = (byte) (k / cols == 10 && k % cols >= PORTALS[1][2] ? World.ROAD : World.GRASS);
		DATA2 = World.zip(map);
	}

	/** The roles in the world and their sessions; whom each session is talking to. */
	static final Map<Role, GameServer.Session> online = new HashMap<Role, GameServer.Session>();
	static final Map<GameServer.Session, Integer> talking = new HashMap<GameServer.Session, Integer>();
	/** The line (thông đạo) each session chose. */
	static final Map<GameServer.Session, Integer> lines = new HashMap<GameServer.Session, Integer>();

	/** The role with this name while it is in the world (for the tests), or null. */
	public static synchronized Role role(String name) {
		for (Role r : online.keySet())
			if (r.name.equals(name))
				return r;
		return null;
	}

	static Role roleOf(GameServer.Session s) {
		for (Map.Entry<Role, GameServer.Session> e : online.entrySet())
			if (e.getValue() == s)
				return e.getKey();
		return null;
	}

	/** The role has entered its map (after World.enter's packets): what it sees, and who sees it. */
	static void enter(GameServer.Session s, Role r) {
		online.values().remove(s);
		online.put(r, s);
		Msg portals = new Msg(1126).s(0);
		int np = 0;
		for (int[] p : PORTALS)
			if (p[0] == r.mapId) {
				portals.b(p[1]).s(p[2]).s(p[3]);
				np++;
			}
		portals.values.set(0, Short.valueOf((short) np));
		GameServer.send(s, portals);
		Msg route = new Msg(1141).s(0);
		for (int i = 0; i < NPCS.length; i++) {
			int[] c = NPCS[i];
			if (c[1] == r.mapId)
				route.i(c[0]).str(NAMES[i]).i(c[1]).b(c[2]).b(c[3] + 1).b(0).s(c[4]).b(0);
		}
		route.values.set(0, Short.valueOf((short) ((route.size() - 1) / 8)));
		GameServer.send(s, route);
		for (int i = 0; i < NPCS.length; i++) {
			int[] c = NPCS[i];
			if (c[1] == r.mapId)
				GameServer.send(s, new Msg(2030).i(c[0]).s(c[2]).s(c[3]).i(0).b(0).i(100).i(100).i(100).i(100).i(c[5]).s(c[4])
						.str(NAMES[i]).i(0).i(0).s(10).i(0));
		}
		if (r.mapId == World.MAP)
			Services.marker(s, r);
		Battle.sight(s, r);
		for (Map.Entry<Role, GameServer.Session> e : online.entrySet()) {
			Role o = e.getKey();
			if (o != r && o.mapId == r.mapId) {
				GameServer.send(s, player(o));
				GameServer.send(e.getValue(), player(r));
				Character.petOut(s, o);
				Character.petOut(e.getValue(), r);
			}
		}
	}

	/** The _OTHERPLAYER_ values of a role: id, look, effects, weapon, shoulder, level, place, hair, ... name, ... life, mana, speed. */
	static Msg player(Role r) {
		int life = 80 + 20 * r.level, mana = 40 + 10 * r.level;
		return new Msg(1014).i(r.id).i(r.look).i(0).i(0).i(0).s(r.level).s(r.x).s(r.y).s(0).b(0).b(0).b(0).b(0).i(0).s(0).i(0)
				.s(0).str(r.name).i(0).b(r.look / 10000 % 100).b(0).b(0).i(0).str("").i(0).b(0).b(0).str("").i(0).i(life).i(life)
				.i(mana).i(mana).s(0).s(0).s(6).i(0);
	}

	/** Sends m to every other role on map. */
	static void others(Role r, int map, Msg m) {
		for (Map.Entry<Role, GameServer.Session> e : online.entrySet())
			if (e.getKey() != r && e.getKey().mapId == map)
				GameServer.send(e.getValue(), m);
	}

	static void handle(GameServer.Session s, Msg m) {
		Role r = roleOf(s);
		if (r == null)
			return;
		switch (m.cmd) {
		case 1005: { // WALK
			int v = m.intAt(1);
			r.x = v / 1000 % 1000;
			r.y = v % 1000;
			others(r, r.mapId, new Msg(1005).i(r.id).b(v / 1000000).b(0).s(r.x).s(r.y).b(1));
			Social.follow(r);
			return;
		}
		case 1010: // ACTION: through a portal the role stands at (within a cell, as the client checks)
			if (m.intAt(6) != 130)
				return;
			for (int[] p : PORTALS)
				if (p[0] == r.mapId && p[1] == m.intAt(5) && Math.abs(m.intAt(2) - p[2]) <= 1 && Math.abs(m.intAt(3) - p[3]) <= 1) {
					others(r, r.mapId, new Msg(1010).i(r.id).i(r.mapId).s(r.x).s(r.y).s(0).i(0).s(141));
					r.mapId = p[4];
					r.x = p[5];
					r.y = p[6];
					GameServer.send(s, new Msg(1010).i(r.id).i(r.mapId).s(r.x).s(r.y).s(0).i(0).s(130));
					for (Msg x : World.enter(r))
						if (x.cmd == 1110 || x.cmd == 1407 || x.cmd == 1010)
							GameServer.send(s, x);
					enter(s, r);
				}
			return;
		case 1147: // NPCDIALOG: look at an NPC
			for (int i = 0; i < NPCS.length; i++)
				if (NPCS[i][0] == m.intAt(1))
					GameServer.send(s, new Msg(1147).b(1).i(NPCS[i][0]).str(DESCRIPTIONS[i]));
			return;
		case 2032: // TASKDIALOG
			int type = m.intAt(5), npc = m.intAt(2);
			if (type == 101) {
				npc = talking.containsKey(s) ? talking.get(s) : 0;
			} else {
				talking.put(s, Integer.valueOf(npc));
				if (npc == NPCS[0][0]) { // what the smith's quest asks
					r.elderTalks++;
					Services.marker(s, r);
				}
			}
			dialog(s, r, npc, type == 101 ? m.intAt(4) : 0, m.strAt(6));
		}
	}

	/**
	 * The NPC's answer to what the player chose (option 0 opens the talk): text lines, options, an
	 * input, then the end.
	 */
	static void dialog(GameServer.Session s, Role r, int npc, int option, String text) {
		List<Msg> d = new ArrayList<Msg>();
		if (npc == LINE_NPC) {
			if (option == 0) {
				Integer now = lines.get(s);
				line(d, npc, 1, "Ngươi đang ở thông đạo " + (now == null ? 1 : now) + ". Chọn thông đạo:", 0, 0);
				line(d, npc, 2, "Thông đạo 1", 1, 0);
				line(d, npc, 2, "Thông đạo 2", 2, 0);
			} else {
				lines.put(s, Integer.valueOf(option));
				line(d, npc, 1, "Đã đổi sang thông đạo " + option + ".", 0, 0);
			}
		} else if (npc == NPCS[0][0]) {
			if (option == 0 && text.length() > 0) { // the typed name
				line(d, npc, 1, "Hân hạnh được biết ngươi, " + text + "!", 0, 0);
			} else if (option == 1) {
				line(d, npc, 1, "Đi theo con đường về phía đông là tới Rừng trúc.", 0, 0);
				line(d, npc, 2, "Cảm ơn lão", 3, 0);
			} else if (option == 2) {
				line(d, npc, 3, "Ngươi tên là gì? (tối đa 8 chữ)", 0, 8);
			} else if (option == 3) {
				line(d, npc, 1, "Đi đường cẩn thận, " + r.name + ".", 0, 0);
			} else {
				line(d, npc, 1, "Chào " + r.name + "! Ngươi cần gì ở lão?", 0, 0);
				line(d, npc, 2, "Hỏi đường", 1, 0);
				line(d, npc, 2, "Xưng danh", 2, 0);
			}
		} else if (npc == NPCS[1][0] && option > 0 && option <= SMITH.length) { // the smith's script opens his shop, the storage or repair
			GameServer.send(s, option == 1 ? Items.shop(npc) : option == 2 ? Items.storage(r, npc) : Items.repairer(npc));
		} else if (npc == NPCS[1][0] && option == 6) {
			line(d, npc, 1, "Thợ rèn Vương: Ngươi muốn rèn gì?", 0, 0);
			for (int k = 1; k < WORKSHOP.length; k++)
				line(d, npc, 2, WORKSHOP[k], 6 + k, 0);
		} else if (npc == NPCS[1][0] && option > 6 && option <= 6 + KINDS.length) {
			GameServer.send(s, Character.workshop(r, KINDS[option - 7], npc));
		} else if (npc == Services.SMITH || npc == Services.GUIDE) {
			if (npc == Services.SMITH) Services.smith(d, s, r, option); else Services.guide(d, option);
		} else {
			for (int i = 0; i < NPCS.length; i++)
				if (NPCS[i][0] == npc)
					line(d, npc, 1, NAMES[i] + ": " + DESCRIPTIONS[i], 0, 0);
		}
		if (d.isEmpty())
			return;
		line(d, npc, 100, "", 0, 0);
		for (Msg x : d)
			GameServer.send(s, x);
	}

	static void line(List<Msg> d, int npc, int type, String text, int option, int limit) {
		d.add(new Msg(2032).s(0).s(0).i(npc).s(limit).b(option).b(type).str(text));
	}

	/** The role leaves the world (logout, role change, its session over): the others stop seeing it, and it leaves its team. */
	static void leave(GameServer.Session s) {
		Role r = roleOf(s);
		if (r != null) {
			online.remove(r);
			others(r, r.mapId, new Msg(1010).i(r.id).i(r.mapId).s(r.x).s(r.y).s(0).i(0).s(141));
			Social.team(s, r, 11, null);
		}
	}
}
