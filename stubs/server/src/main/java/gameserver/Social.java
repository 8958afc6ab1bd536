// Part of the stand-in game server (see GameServer): teams, friend lists, masters, the rankings and the manors
// of the roles it holds.
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages of the roles in the world about each other (B byte, S short, I int, Str string);
 * every request names its sub-command (Const.MSG_TEAM_, MSG_FRIEND_) first, and an answer of
 * [S sub, Str text] is a refusal or notice the client shows.
 *   1023 TEAM → [S CREATE 0] a team of one, led by the role
 *             → [S INVITE 2, I id] / [S OTHER_PROCESS 53, I 0, Str name] invite a role (the leader,
 *               or one in no team); the invited gets [S INVITE_SCRIPT 55, I inviter id, Str text]
 *             → [S INVITE_SCRIPT 55, S accept 1/0, I inviter id, Str text] the answer to it
 *             → [S QUIT 11, I id] leave (a leader hands the team to the next member);
 *               [S APPLY_CLEAR 9] the leader breaks the team up
 *             → [S NEAR_TEAMS 50] ← [S 50, S n, n × (I leader id, Str leader name, S members)]
 *             → [S AUTO_JOIN 52] join the first team on the map with room; [S REQUEST_JOIN 6, I leader]
 *               join that one
 *             → [S OPEN_WALK_WITH_LEADER 17] / [S CLOSE_WALK_WITH_LEADER 18] a member follows the leader,
 *               or stops: where the leader walks (1005) it walks too, and gets 1038 TEAMWALK [I id, S x, S y]
 *             ← [S TEAM_MEMBERINFO 58, I leader id, S n, n × (I id, Str name, S level, I max life,
 *               I life, S profession, I mana, I max mana)] to every member at each change; n 0 = no team
 *   1019 FRIEND → [S APPLY 10, I id, Str name] add a friend (id 0: by name) ← [S 10, Str text], the list
 *               → [S GETINFO 15] ← [S 15, S n, n × (I id, Str name, B online)]
 *               → [S BREAK 14, I id] remove one ← the list again
 *   1132 TUTOR → [S TEACH_JOIN 4, I id] ask id to be the role's master; [S TEACH_INVITE 1, I id]
 *                offer to be id's master; the other gets [S 4 / 1, I asker id, Str text]
 *              → [S 4 / 1, S accept 1/0, I asker id, Str text] the answer to it
 *              → [S BREAK 8] leave the master
 *              → [S SELFINFO 33] ← [S 33, I master id, Str master name, S n, n × (I id, Str name)] the apprentices
 *              → [S QUESTTEACH 28] / [S QUESTLEARN 27] ← [S 28 / 27, S n, n × (I id, Str name)] the roles in
 *                the world of a higher level, who can enlighten the role, or of a lower one (window 38)
 *   1610 USERRANKING_LISTEX → [B 1, I page, I role id] ← [B 1, S n, n × (I place, Str name, B level)]
 *              every role the server holds, by level
 *   1151 RANK → [S 1, S page, S rows, S code] ← [S 1, S code, S page, S pages, S n, n × (S place, I id, Str name, I value)]
 *              a page of the roles the server holds by the code's value, best first: 65 money, 10
 *              strength (the strength window's whole, Character.strength), else level (40 PLAYER_LEVEL_ALL)
 *   1312 MAKEEUDBUILD → [S CLICK_MANOR 11, I id] ← [S 11, B has a manor, S n, n × (I id, Str name)]
 *              the friends with a manor; → [S OPENING_MANOR 12, I id] open the role's manor (level
 *              MANOR_LEVEL) ← [S 12, B 1]; → [S INTO_MANOR 13, I owner] ← [S 13, Str text];
 *              → [S FRIEND_MANOR_LIST 14, I id] ← [S 14, S n, n × (I id, Str name, B online)] the friends with a manor
 */
public class Social {
	static final int TEAM_MAX = 10;
	/** Open team invitations: invited role id → inviter role id. */
	static final Map<Integer, Integer> invites = new HashMap<Integer, Integer>();

	static void handle(GameServer.Session s, Msg m) {
		Role r = s.role;
		if (r == null || m.size() == 0)
			return;
		int sub = m.intAt(0);
		if (m.cmd == 1023)
			team(s, r, sub, m);
		else if (m.cmd == 1019)
			friend(s, r, sub, m);
		else if (m.cmd == 1132)
			tutor(s, r, sub, m);
		else if (m.cmd == 1610)
			ranking(s);
		else if (m.cmd == 1107)
			Guild.handle(s, r, sub, m);
		else if (m.cmd == 1151)
			rank(s, m);
		else if (m.cmd == 1312)
			farm(s, r, sub, m);
	}

	static final int MANOR_LEVEL = 3;

	static void farm(GameServer.Session s, Role r, int sub, Msg m) {
		Role o = byId(allRoles(), m.intAt(1));
		if (sub == 12) {
			if (r.level < MANOR_LEVEL || r.manor)
				tell(s, 1312, sub, r.manor ? "Bạn đã có trang viên." : "Cần đạt cấp " + MANOR_LEVEL + " để mở trang viên.");
			else {
				r.manor = true;
				GameServer.send(s, new Msg(1312).s(sub).b(1));
			}
		} else if (sub == 13) {
			tell(s, 1312, sub, o == null || !o.manor ? "Chưa có trang viên." : "Bạn đang ở trang viên của " + o.name + ".");
		} else if (sub == 11 || sub == 14) {
			List<Role> l = new ArrayList<Role>(), on = inWorld();
			for (Role f : r.friends)
				if (f.manor)
					l.add(f);
			if (sub == 11) {
				names(new Msg(1312).s(sub).b(r.manor ? 1 : 0), l, s);
				return;
			}
			Msg a = new Msg(1312).s(sub).s(l.size());
			for (Role f : l)
				a.i(f.id).str(f.name).b(on.contains(f) ? 1 : 0);
			GameServer.send(s, a);
		}
	}

	/** Sends a with the count and the (id, name) of each role of l appended. */
	static void names(Msg a, List<Role> l, GameServer.Session s) {
		a.s(l.size());
		for (Role x : l)
			a.i(x.id).str(x.name);
		GameServer.send(s, a);
	}

	static void rank(GameServer.Session s, Msg m) {
		int page = m.intAt(1), rows = m.intAt(2), code = m.intAt(3);
		List<Role> l = allRoles();
		l.sort((a, b) -> value(a, code) != value(b, code) ? value(b, code) - value(a, code) : a.id - b.id);
		int pages = Math.max(1, (l.size() + rows - 1) / rows);
		l = l.subList(Math.min(l.size(), page * rows), Math.min(l.size(), (page + 1) * rows));
		Msg a = new Msg(1151).s(1).s(code).s(page).s(pages).s(l.size());
		for (int i = 0; i < l.size(); i++)
			a.s(page * rows + i + 1).i(l.get(i).id).str(l.get(i).name).i(value(l.get(i), code));
		GameServer.send(s, a);
	}

	static int value(Role x, int code) {
		if (code != 10)
			return code == 65 ? x.money : x.level;
		int[] st = Character.strength(x);
		return st[0] + st[1] + st[2];
	}

	/** The roles the server holds by level (then by age), best first. */
	static void ranking(GameServer.Session s) {
		List<Role> all = allRoles();
		all.sort((a, b) -> a.level != b.level ? b.level - a.level : a.id - b.id);
		Msg a = new Msg(1610).b(1).s(all.size());
		for (int i = 0; i < all.size(); i++)
			a.i(i + 1).str(all.get(i).name).b(all.get(i).level);
		GameServer.send(s, a);
	}

	static void team(GameServer.Session s, Role r, int sub, Msg m) {
		switch (sub) {
		case 0:
			if (r.team != null) {
				tell(s, 1023, sub, "Bạn đã ở trong đội.");
				return;
			}
			r.team = new ArrayList<Role>();
			r.team.add(r);
			members(r.team, r.team);
			return;
		case 2:
		case 53: {
			Role t = sub == 2 ? online(m.intAt(1), null) : online(0, m.strAt(2));
			String why = t == null ? "Người chơi không có trên mạng." : t == r ? "Không thể mời chính mình."
					: t.team != null ? t.name + " đã có đội." : r.team != null && r.team.get(0) != r ? "Chỉ đội trưởng được mời."
					: r.team != null && r.team.size() >= TEAM_MAX ? "Đội đã đủ người." : null;
			if (why == null) {
				invites.put(Integer.valueOf(t.id), Integer.valueOf(r.id));
				send(t, new Msg(1023).s(55).i(r.id).str(r.name + " mời bạn vào đội."));
				why = "Đã gửi lời mời tới " + t.name + ".";
			}
			tell(s, 1023, sub, why);
			return;
		}
		case 55: {
			Integer from = invites.remove(Integer.valueOf(r.id));
			Role l = from == null || from.intValue() != m.intAt(2) ? null : online(from.intValue(), null);
			if (l == null)
				return;
			if (m.intAt(1) == 0) {
				send(l, new Msg(1023).s(2).str(r.name + " từ chối lời mời vào đội."));
			} else if (r.team != null || l.team != null && (l.team.get(0) != l || l.team.size() >= TEAM_MAX)) {
				tell(s, 1023, sub, "Không vào được đội.");
			} else {
				if (l.team == null) {
					l.team = new ArrayList<Role>();
					l.team.add(l);
				}
				join(r, l.team);
			}
			return;
		}
		case 9:
		case 11:
			if (r.team == null)
				return;
			List<Role> t = r.team;
			if (sub == 9 && t.get(0) != r)
				return;
			List<Role> left = new ArrayList<Role>(sub == 9 ? t : java.util.Collections.singletonList(r));
			t.removeAll(left);
			if (t.size() == 1)
				left.add(t.remove(0)); // one alone is no team
			for (Role x : left) {
				x.team = null;
				x.follow = false;
			}
			members(left, null);
			members(t, t.isEmpty() ? null : t);
			return;
		case 17:
		case 18:
			r.follow = sub == 17 && r.team != null && r.team.get(0) != r;
			return;
		case 50: {
			List<List<Role>> near = new ArrayList<List<Role>>();
			for (Role x : inWorld())
				if (x.team != null && x.team.get(0) == x && x.mapId == r.mapId)
					near.add(x.team);
			Msg a = new Msg(1023).s(50).s(near.size());
			for (List<Role> x : near)
				a.i(x.get(0).id).str(x.get(0).name).s(x.size());
			GameServer.send(s, a);
			return;
		}
		case 6:
		case 52:
			if (r.team != null)
				return;
			for (Role x : inWorld())
				if (x.team != null && x.team.get(0) == x && x.mapId == r.mapId && x.team.size() < TEAM_MAX && (sub == 52 || x.id == m.intAt(1))) {
					join(r, x.team);
					return;
				}
			tell(s, 1023, sub, "Không có đội nào gần đây.");
			return;
		}
	}

	/** The members following r, its team's leader, walk where it walked. */
	static void follow(Role r) {
		if (r.team != null && r.team.get(0) == r)
			for (Role x : r.team)
				if (x.follow && x.mapId == r.mapId) {
					x.x = r.x;
					x.y = r.y;
					send(x, new Msg(1038).i(x.id).s(x.x).s(x.y));
					Field.others(x, x.mapId, new Msg(1005).i(x.id).b(0).b(0).s(x.x).s(x.y).b(1));
				}
	}

	static void join(Role r, List<Role> t) {
		t.add(r);
		r.team = t;
		members(t, t);
	}

	/** Sends the member list t (null: no team) to every role of to. */
	static void members(List<Role> to, List<Role> t) {
		Msg a = new Msg(1023).s(58).i(t == null ? 0 : t.get(0).id).s(t == null ? 0 : t.size());
		if (t != null)
			for (Role x : t) {
				int life = 80 + 20 * x.level, mana = 40 + 10 * x.level;
				a.i(x.id).str(x.name).s(x.level).i(life).i(life).s(x.look / 10000 % 100).i(mana).i(mana);
			}
		for (Role x : new ArrayList<Role>(to))
			send(x, a);
	}

	static void friend(GameServer.Session s, Role r, int sub, Msg m) {
		if (sub == 10) {
			Role f = null;
			for (Role x : allRoles())
				if (m.intAt(1) != 0 ? x.id == m.intAt(1) : x.name.equals(m.strAt(2)))
					f = x;
			String why = f == null ? "Không tìm thấy " + m.strAt(2) + "." : f == r ? "Không thể kết bạn với chính mình."
					: r.friends.contains(f) ? f.name + " đã là bạn của bạn." : null;
			if (why == null) {
				r.friends.add(f);
				why = "Đã thêm " + f.name + " vào danh sách bạn.";
			}
			tell(s, 1019, sub, why);
		}
		if (sub == 14)
			r.friends.remove(byId(r.friends, m.intAt(1)));
		if (sub == 10 || sub == 14 || sub == 15) {
			List<Role> on = inWorld();
			Msg a = new Msg(1019).s(15).s(r.friends.size());
			for (Role f : r.friends)
				a.i(f.id).str(f.name).b(on.contains(f) ? 1 : 0);
			GameServer.send(s, a);
		}
	}

	/** Open master requests: asked role id → {asker id, sub}. */
	static final Map<Integer, int[]> tutorAsks = new HashMap<Integer, int[]>();

	static void tutor(GameServer.Session s, Role r, int sub, Msg m) {
		if ((sub == 1 || sub == 4) && m.size() < 4) {
			Role t = online(m.intAt(1), null);
			Role master = sub == 4 ? t : r, student = sub == 4 ? r : t;
			String why = t == null ? "Người chơi không có trên mạng." : t == r ? "Không thể bái chính mình."
					: student.master != null ? student.name + " đã có sư phụ." : master.master == student ? "Đồ đệ không thể làm sư phụ." : null;
			if (why == null) {
				tutorAsks.put(Integer.valueOf(t.id), new int[] { r.id, sub });
				send(t, new Msg(1132).s(sub).i(r.id).str(sub == 4 ? r.name + " muốn bái bạn làm sư phụ." : r.name + " muốn nhận bạn làm đồ đệ."));
				why = "Đã gửi lời tới " + t.name + ".";
			}
			tell(s, 1132, sub, why);
		} else if (sub == 1 || sub == 4) {
			int[] a = tutorAsks.remove(Integer.valueOf(r.id));
			Role asker = a == null || a[0] != m.intAt(2) || a[1] != sub ? null : online(a[0], null);
			if (asker == null)
				return;
			Role master = sub == 4 ? r : asker, student = sub == 4 ? asker : r;
			if (m.intAt(1) == 0 || student.master != null) {
				tell(sessionOf(asker), 1132, sub, r.name + " đã từ chối.");
				return;
			}
			student.master = master;
			tell(sessionOf(student), 1132, sub, master.name + " đã trở thành sư phụ của bạn.");
			tell(sessionOf(master), 1132, sub, student.name + " đã trở thành đồ đệ của bạn.");
		} else if (sub == 8) {
			tell(s, 1132, sub, r.master == null ? "Bạn chưa có sư phụ." : "Bạn đã rời sư phụ " + r.master.name + ".");
			r.master = null;
		} else if (sub == 27 || sub == 28) {
			List<Role> l = new ArrayList<Role>();
			for (Role x : inWorld())
				if (sub == 28 ? x.level > r.level : x.level < r.level)
					l.add(x);
			names(new Msg(1132).s(sub), l, s);
		}
		if (sub == 8 || sub == 33) {
			Msg a = new Msg(1132).s(33).i(r.master == null ? 0 : r.master.id).str(r.master == null ? "" : r.master.name);
			List<Role> st = new ArrayList<Role>();
			for (Role x : allRoles())
				if (x.master == r)
					st.add(x);
			a.s(st.size());
			for (Role x : st)
				a.i(x.id).str(x.name);
			GameServer.send(s, a);
		}
	}

	static List<Role> allRoles() {
		List<Role> all = new ArrayList<Role>();
		for (GameServer.Account a : GameServer.accounts.values())
			for (List<Role> l : a.roles.values())
				all.addAll(l);
		return all;
	}

	/** The session the role last entered the world with (Field), or null. */
	static GameServer.Session sessionOf(Role r) {
		return Field.online.get(r);
	}

	static Role byId(List<Role> l, int id) {
		for (Role x : l)
			if (x.id == id)
				return x;
		return null;
	}

	static void tell(GameServer.Session s, int cmd, int sub, String text) {
		GameServer.send(s, new Msg(cmd).s(sub).str(text));
	}

	/** The roles in the world, one for each session that entered with it. */
	static List<Role> inWorld() {
		List<Role> l = new ArrayList<Role>();
		for (GameServer.Session x : GameServer.sessions.values())
			if (x.role != null && x.account != null)
				l.add(x.role);
		return l;
	}

	/** The role in the world with that id (or, id 0, that name). */
	static Role online(int id, String name) {
		for (Role x : inWorld())
			if (id != 0 ? x.id == id : x.name.equals(name))
				return x;
		return null;
	}

	static void send(Role r, Msg m) {
		if (sessionOf(r) != null)
			GameServer.send(sessionOf(r), m);
	}
}
