// Part of the stand-in game server (see GameServer): the guilds of the roles it holds.
package gameserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1107 SYNDICATE, the sub-command (Const.MSG_SYN_) first, as a short; [S sub, Str text] answers
 * are notices the client shows.
 * The stand-in keeps the guilds of GUILDS from its start, each empty until a role joins it.
 *   → [S QUERY_NAME 5] ← [S 5, S n, n × (I guild id, Str name, S members)]
 *   → [S JOIN_BY_ID 27, I guild id] ask to join: the first to join an empty guild leads it at once;
 *     else the leader gets [S 27, I asker, Str text] and answers [S 27, S accept 1/0, I asker, Str text]
 *   → [S INVITE_BY_ID 29, I role id] recruit: the role gets [S 29, I inviter, Str text] and
 *     answers [S INVITE_ACCEPT 30, I inviter] or [S INVITE_REJECT 25, I inviter]
 *   → [S LEAVE 3] leave (the next member leads; the last one leaves the guild empty)
 *   → [S SET_ANNOUNCE 20, Str text] the leader's notice
 *   → [S QUERY_INFO 11] ← [S 11, I guild id, Str name, B rank, Str notice, S n, n × (I id, Str name,
 *     B rank)]; also to every member at each change. Rank 1 the leader, 5 a member, 0 no guild.
 * 1103 MAGICINFO, the guild's arts (window 59), with the science sub-commands of Const:
 *   → [S SCIENCEABLELIST_QUERYEX_1 31] those it can still research, [S SCIENCEABLECOMPLTET_1 34]
 *     those researched ← [S sub, S n, n × (I art, Str name, B level, B top)]
 *   → [S SCIENCEABLELIST_QUERYEX_2 32, I art] the leader researches it a level further ← [S 32, Str
 *     text], then the list of 31
 */
public class Guild {
	int id;
	String name, notice = "";
	/** The leader first. */
	final List<Role> members = new ArrayList<Role>();

	/** The guild's arts {name, top level}, and the level each has reached. */
	static final Object[][] ARTS = { { "Cường thân", 5 }, { "Ngự phong", 5 }, { "Tụ linh", 3 } };
	final int[] art = new int[ARTS.length];

	static final String[] GUILDS = { "Thanh Long", "Bạch Vân", "Trúc Lâm" };
	static final List<Guild> guilds = new ArrayList<Guild>();
	static {
		for (String n : GUILDS) {
			Guild g = new Guild();
			g.id = guilds.size() + 1;
			g.name = n;
			guilds.add(g);
		}
	}
	/** Open questions: asked role id → {asker id, sub}. */
	static final Map<Integer, int[]> asks = new HashMap<Integer, int[]>();

	static void handle(GameServer.Session s, Role r, int sub, Msg m) {
		Guild g = r.guild;
		switch (sub) {
		case 5: {
			Msg a = new Msg(1107).s(5).s(guilds.size());
			for (Guild x : guilds)
				a.i(x.id).str(x.name).s(x.members.size());
			GameServer.send(s, a);
			return;
		}
		case 27:
		case 29: {
			if (m.size() >= 4) { // the leader's answer to a request to join
				int[] q = asks.remove(Integer.valueOf(r.id));
				Role asker = q == null || q[0] != m.intAt(2) || q[1] != 27 ? null : Social.online(q[0], null);
				if (asker != null && g != null && asker.guild == null && m.intAt(1) == 1)
					g.join(asker);
				else if (asker != null)
					Social.send(asker, new Msg(1107).s(sub).str(r.name + " đã từ chối."));
				return;
			}
			Role t = null;
			if (sub == 29)
				t = Social.online(m.intAt(1), null);
			else
				for (Guild x : guilds)
					if (x.id == m.intAt(1) && x.members.isEmpty() && g == null) {
						x.join(r); // the first to join an empty guild leads it
						return;
					} else if (x.id == m.intAt(1))
						t = x.members.isEmpty() ? r : x.members.get(0); // r: refused below, being in a guild
			String why = t == null ? "Không tìm thấy." : sub == 27 && g != null ? "Bạn đã ở trong bang."
					: sub == 29 && g == null ? "Bạn chưa có bang." : sub == 29 && t.guild != null ? t.name + " đã có bang." : null;
			if (why == null) {
				asks.put(Integer.valueOf(t.id), new int[] { r.id, sub });
				Social.send(t, new Msg(1107).s(sub).i(r.id).str(sub == 29 ? r.name + " mời bạn vào bang " + g.name + "."
						: r.name + " xin vào bang."));
				why = "Đã gửi lời tới " + t.name + ".";
			}
			Social.tell(s, 1107, sub, why);
			return;
		}
		case 30:
		case 25: {
			int[] q = asks.remove(Integer.valueOf(r.id));
			Role inviter = q == null || q[0] != m.intAt(1) || q[1] != 29 ? null : Social.online(q[0], null);
			if (inviter == null || inviter.guild == null)
				return;
			if (sub == 30 && g == null)
				inviter.guild.join(r);
			else
				Social.send(inviter, new Msg(1107).s(sub).str(r.name + " đã từ chối."));
			return;
		}
		case 3:
			if (g != null) {
				g.members.remove(r);
				r.guild = null;
				info(s, r);
				g.tellAll();
			}
			return;
		case 20:
			if (g == null || g.members.get(0) != r) {
				Social.tell(s, 1107, sub, "Chỉ bang chủ được sửa công cáo.");
				return;
			}
			g.notice = m.strAt(1);
			g.tellAll();
			return;
		case 11:
			info(s, r);
		}
	}

	/** The guild's arts (1103 31 to 34); false for any other message. */
	static boolean arts(GameServer.Session s, Msg m) {
		int sub = m.cmd == 1103 ? m.intAt(0) : 0;
		if (sub < 31 || sub > 34 || s.role == null)
			return false;
		Guild g = s.role.guild;
		if (g == null) {
			Social.tell(s, 1103, sub, "Bạn chưa có bang.");
			return true;
		}
		if (sub == 32) {
			int t = m.intAt(1);
			Social.tell(s, 1103, sub, g.members.get(0) != s.role ? "Chỉ bang chủ được nghiên cứu."
					: t < 0 || t >= ARTS.length || g.art[t] >= (Integer) ARTS[t][1] ? "Không nghiên cứu được."
					: ARTS[t][0] + " đã lên cấp " + ++g.art[t] + ".");
			sub = 31;
		}
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < ARTS.length; i++)
			if (sub == 31 ? g.art[i] < (Integer) ARTS[i][1] : g.art[i] > 0)
				l.add(i);
		Msg a = new Msg(1103).s(sub).s(l.size());
		for (int i : l)
			a.i(i).str((String) ARTS[i][0]).b(g.art[i]).b((Integer) ARTS[i][1]);
		GameServer.send(s, a);
		return true;
	}

	void join(Role r) {
		members.add(r);
		r.guild = this;
		tellAll();
	}

	void tellAll() {
		for (Role x : members)
			info(Social.sessionOf(x), x);
	}

	static void info(GameServer.Session s, Role r) {
		Guild g = r.guild;
		if (s == null)
			return;
		Msg a = new Msg(1107).s(11).i(g == null ? 0 : g.id).str(g == null ? "" : g.name).b(g == null ? 0 : rank(g, r))
				.str(g == null ? "" : g.notice).s(g == null ? 0 : g.members.size());
		if (g != null)
			for (Role x : g.members)
				a.i(x.id).str(x.name).b(rank(g, x));
		GameServer.send(s, a);
	}

	static int rank(Guild g, Role r) {
		return g.members.get(0) == r ? 1 : 5;
	}
}
