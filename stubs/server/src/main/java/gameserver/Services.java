// Part of the stand-in game server (see GameServer): help questions and recharge for the role in
// the world. Messages (B byte, S short, I int, Str string):
//   1004 TALK     → [Str sender, I id, Str text, S _TXTATR_CHATGM 2026, Str ""] a question to the
//                   service staff, kept with the role; ← 1004 [Str "GM", I 0, Str receipt,
//                   S _TXTATR_GM 2011, Str role name]
//   1511 REMITRMB → [B 1, Str serial, Str code] a card; ← [B 0 paid / 1 unpaid, Str text]
//   2402 CALENDARACTION → [B 0 LIST_QUERY, B kind] ← [B 0, Str title, S n, n × (I id, Str name,
//                   Str hours and whether it runs now)]; → [B 1 LIST_GETONE, I id] ← [B 1, Str name, Str text]
//   1314 ACHIEVEMENT → [B 1 VIEW_GENERAL_INFO, I role id, B 0 achievements / 1, 2 titles won]
//                   ← [B 1, Str title, S n, n × (I id, Str name, Str progress)], worked out from
//                   what the server keeps of the role; → [B 19 TYPE_INFO_DETAILS, I id] ← [B 19, Str name, Str text]
//   1403 ACTQUEST → [S 22 current / 21 can take / 1 reputation] ← [S list, S n, n × (I id, Str name, Str state)];
//                   [S 23 TASKDETAIL, I id] ← [S 23, Str name, Str text, B 0 / 1 take / 2 hand in, Str button];
//                   [S 2 take, I id] / [S 6 hand in, I id] ← [S 2 / 6, Str text]. A quest is fulfilled by
//                   what the role does after taking it; handing it in raises the role's level.
//   1500 MAILBOX → [B 4 QUERY_LIST, B box] ← [B 4, S n, n × (I id, Str from, Str subject)];
//                   [B 3 ACCEPT, I id] ← [B 3, Str from, Str text] (the mail is marked read)
// Billing is not part of this stand-in: a card stays unpaid unless a test's own call sets billing.
package gameserver;

import java.util.ArrayList;
import java.util.List;

public class Services {
	static final int TALK = 1004, CHATGM = 2026, GM = 2011, REMITRMB = 1511, CALENDAR = 2402;
	static final String[] KINDS = { "Cụ thể hoạt động", "Công cáo hệ thống", "Cụ thể phụ bản", "Sôi nổi hằng ngày" };
	static final int QUEST = 1403;
	static final String[][] QUESTS = { { "Hỏi đường", "Gửi một câu hỏi cho nhân viên phục vụ (Chức năng hệ thống → Liên hệ phục vụ)." },
		{ "Nạp thẻ", "Nạp một thẻ thành công." } };

	/** Whether the role, which took quest i, has done what it asks since. */
	static boolean fulfilled(Role r, int i) {
		return i == 0 ? r.questions.size() > r.quests.get(i) : r.emoney > r.quests.get(i);
	}

	static void quest(GameServer.Session s, Role r, Msg m) {
		int sub = m.intAt(0), id = m.intAt(1);
		boolean known = id >= 0 && id < QUESTS.length, taken = r.quests.containsKey(id), open = known && !taken && !r.questsDone.contains(id);
		if (sub == 22 || sub == 21 || sub == 1) {
			Msg a = new Msg(QUEST).s(sub);
			List<Msg> rows = new ArrayList<Msg>();
			for (int i = 0; i < QUESTS.length; i++) {
				if (sub == 22 && r.quests.containsKey(i))
					rows.add(new Msg(0).i(i).str(QUESTS[i][0]).str(fulfilled(r, i) ? "Hoàn thành" : "Đang làm"));
				else if (sub == 21 && !r.quests.containsKey(i) && !r.questsDone.contains(i))
					rows.add(new Msg(0).i(i).str(QUESTS[i][0]).str("Có thể nhận"));
			}
			if (sub == 1) rows.add(new Msg(0).i(0).str("Danh vọng phe").str(String.valueOf(r.questsDone.size() * 10)));
			a.s(rows.size());
			for (Msg x : rows) a.values.addAll(x.values);
			GameServer.send(s, a);
		} else if (sub == 23 && known) {
			int offer = open ? 1 : taken && fulfilled(r, id) ? 2 : 0;
			GameServer.send(s, new Msg(QUEST).s(23).str(QUESTS[id][0]).str(QUESTS[id][1]).b(offer)
					.str(offer == 1 ? "Nhận" : "Trả nhiệm vụ"));
		} else if (sub == 2 && open) {
			r.quests.put(id, id == 0 ? r.questions.size() : r.emoney);
			GameServer.send(s, new Msg(QUEST).s(2).str("Đã nhận nhiệm vụ " + QUESTS[id][0] + "."));
		} else if (sub == 6 && taken && fulfilled(r, id)) {
			r.quests.remove(id);
			r.questsDone.add(id);
			r.level++;
			GameServer.send(s, new Msg(QUEST).s(6).str("Hoàn thành nhiệm vụ " + QUESTS[id][0] + ", lên cấp " + r.level + "."));
			r.mail.add(new String[] { "Hệ thống", "Phần thưởng nhiệm vụ", "Chúc mừng đã hoàn thành nhiệm vụ " + QUESTS[id][0] + ".", null });
		}
	}

	static final int ACHIEVEMENT = 1314, MAILBOX = 1500;
	static final String[][] ACHIEVEMENTS = { { "Bước vào giang hồ", "Vào thế giới lần đầu." },
		{ "Hiệp khách cấp 10", "Đạt cấp 10." }, { "Hỏi đường", "Gửi một câu hỏi cho nhân viên phục vụ." },
		{ "Nạp thẻ đầu tiên", "Nạp thẻ thành công một lần." } };

	/** How far the role is in achievement i, out of its goal (progress[1]). */
	static int[] progress(Role r, int i) {
		switch (i) {
		case 0: return new int[] { 1, 1 };
		case 1: return new int[] { Math.min(r.level, 10), 10 };
		case 2: return new int[] { Math.min(r.questions.size(), 1), 1 };
		default: return new int[] { r.emoney > 0 ? 1 : 0, 1 };
		}
	}

	/** The server's calendar: kind, name, first hour, hour after the last, text. */
	static final Object[][] CALENDAR_ROWS = {
		{ 0, "Săn thủy quái", 10, 12, "Thủy quái xuất hiện ở hồ phía đông, diệt được nhận kinh nghiệm gấp đôi." },
		{ 0, "Đấu trường", 20, 22, "Tỉ thí cùng người chơi khác, thắng được điểm vinh dự." },
		{ 1, "Máy chủ mở cửa", 0, 24, "Chào mừng đến máy chủ mới, chúc các vị hiệp khách chơi vui." },
		{ 2, "Động hắc phong", 0, 24, "Phụ bản cho đội từ cấp 20, mỗi ngày vào được ba lần." },
		{ 3, "Nhiệm vụ hằng ngày", 0, 24, "Hoàn thành nhiệm vụ hằng ngày để nhận điểm sôi nổi." } };
	/** What the stand-in billing answers; only a test sets it. */
	public static boolean paid;

	/** Takes the messages of these jobs; false leaves m to others. */
	static boolean handle(GameServer.Session s, Msg m) {
		Role r = s.role;
		if (r == null) {
			return false;
		}
		if (m.cmd == TALK && m.intAt(3) == CHATGM) {
			r.questions.add(m.strAt(2));
			GameServer.send(s, new Msg(TALK).str("GM").i(0)
					.str("Đã nhận câu hỏi thứ " + r.questions.size() + ", nhân viên sẽ trả lời sớm.").s(GM).str(r.name));
			return true;
		}
		if (m.cmd == REMITRMB && m.intAt(0) == 1) {
			if (paid) {
				r.emoney += 100;
			}
			GameServer.send(s, new Msg(REMITRMB).b(paid ? 0 : 1).str(paid ? "Nạp thẻ " + m.strAt(1) + " thành công."
					: "Thẻ " + m.strAt(1) + " chưa được thanh toán."));
			return true;
		}
		if (m.cmd == QUEST) {
			quest(s, r, m);
			return true;
		}
		if (m.cmd == MAILBOX) {
			if (m.intAt(0) == 4) {
				Msg a = new Msg(MAILBOX).b(4).s(r.mail.size());
				for (int i = 0; i < r.mail.size(); i++) {
					String[] x = r.mail.get(i);
					a.i(i).str(x[0]).str((x[3] == null ? "" : "(đã đọc) ") + x[1]);
				}
				GameServer.send(s, a);
			} else if (m.intAt(0) == 3 && m.intAt(1) >= 0 && m.intAt(1) < r.mail.size()) {
				String[] x = r.mail.get(m.intAt(1));
				x[3] = "read";
				GameServer.send(s, new Msg(MAILBOX).b(3).str(x[0] + ": " + x[1]).str(x[2]));
			}
			return true;
		}
		if (m.cmd == ACHIEVEMENT) {
			if (m.intAt(0) == 1) {
				Role who = r;
				for (GameServer.Session o : GameServer.sessions.values())
					if (o.role != null && o.role.id == m.intAt(1)) who = o.role;
				int type = m.intAt(2);
				Msg a = new Msg(ACHIEVEMENT).b(1).str(type == 0 ? "Thành tựu của " + who.name : "Danh hiệu của " + who.name);
				List<Msg> rows = new ArrayList<Msg>();
				for (int i = 0; i < ACHIEVEMENTS.length; i++) {
					int[] p = progress(who, i);
					if (type == 0 || p[0] == p[1])
						rows.add(new Msg(0).i(i).str(ACHIEVEMENTS[i][0]).str(p[0] == p[1] ? "Đã đạt" : p[0] + "/" + p[1]));
				}
				a.s(rows.size());
				for (Msg x : rows) a.values.addAll(x.values);
				GameServer.send(s, a);
			} else if (m.intAt(1) >= 0 && m.intAt(1) < ACHIEVEMENTS.length) {
				int[] p = progress(r, m.intAt(1));
				GameServer.send(s, new Msg(ACHIEVEMENT).b(19).str(ACHIEVEMENTS[m.intAt(1)][0])
						.str(ACHIEVEMENTS[m.intAt(1)][1] + " (" + p[0] + "/" + p[1] + ")"));
			}
			return true;
		}
		if (m.cmd == CALENDAR) {
			int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
			if (m.intAt(0) == 0) {
				Msg a = new Msg(CALENDAR).b(0).str(KINDS[m.intAt(1)]);
				List<Object[]> rows = new ArrayList<Object[]>();
				for (Object[] c : CALENDAR_ROWS)
					if ((Integer) c[0] == m.intAt(1)) rows.add(c);
				a.s(rows.size());
				for (Object[] c : rows) {
					int from = (Integer) c[2], to = (Integer) c[3];
					a.i(java.util.Arrays.asList(CALENDAR_ROWS).indexOf(c)).str((String) c[1])
						.str(from + "h-" + to + "h" + (hour >= from && hour < to ? " (đang diễn ra)" : ""));
				}
				GameServer.send(s, a);
			} else if (m.intAt(1) >= 0 && m.intAt(1) < CALENDAR_ROWS.length) {
				Object[] c = CALENDAR_ROWS[m.intAt(1)];
				GameServer.send(s, new Msg(CALENDAR).b(1).str((String) c[1]).str((String) c[4]));
			}
			return true;
		}
		return false;
	}

	/** The role of that name, for a test to look at what the server keeps. */
	public static synchronized Role role(String name) {
		for (GameServer.Account a : GameServer.accounts.values())
			for (java.util.List<Role> l : a.roles.values())
				for (Role r : l)
					if (r.name.equals(name)) return r;
		return null;
	}
}
