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
//                   [B 3 ACCEPT, I id] ← [B 3, Str from, Str text] (the mail is marked read; an item it
//                   carries goes into the reader's bag: 1008 ITEMINFO_ADDITEM);
//                   [B 14 SEND_MAIL_NEW, Str to, Str text, I item id or 0, S amount] ← [B 14, B 0 sent / 1 not,
//                   Str text]; the item leaves the sender's bag (1008 update), a whole one unless it stacks
//   2031 NPC     ← [I npc, B flag] the quest marker of the smith (5002), who gives "Tìm trưởng thôn" in his
//                   dialog (Field) and takes it back: 2 a quest to take, 3 taken, 4 to hand in, 0 none
//   1056 TRADE   → [S 0x21 OPENFLAG] ← [S 0x21 open / 0x22 CLOSEFLAG]; [S 0x1F SWITCH] switches it
//   1040 BATTLE  → [B 0x0E SHOWAWARD_OPENFLAG] ← [B 0x0E shown / 0x0F CLOSEFLAG]; [B 0x0D SWITCH] switches it
//   1205 ACCOUNTSAFEKEY → [S 7 CHECK_NEW] the account gets the lock ← [S 7, Str text]
//   1531 HELP_MANUAL → [B 7 EXECUTIVELUA] runs the guide's script: a dialog (Field's 2032 lines)
//   1606 SYNTITLE → [B 1 OPEN] ← [B 1, Str title, S n, n × Str] the titles in the role's guild
// Billing is not part of this stand-in: a card stays unpaid unless a test's own call sets billing.
package gameserver;

import java.util.ArrayList;
import java.util.List;

public class Services {
	static final int TALK = 1004, CHATGM = 2026, GM = 2011, REMITRMB = 1511, CALENDAR = 2402;
	static final String[] KINDS = { "Cụ thể hoạt động", "Công cáo hệ thống", "Cụ thể phụ bản", "Sôi nổi hằng ngày" };
	static final int QUEST = 1403;
	static final String[][] QUESTS = { { "Hỏi đường", "Gửi một câu hỏi cho nhân viên phục vụ (Chức năng hệ thống → Liên hệ phục vụ)." },
		{ "Nạp thẻ", "Nạp một thẻ thành công." }, { "Tìm trưởng thôn", "Thợ rèn Vương nhờ ngươi đến hỏi thăm Lão Trương rồi quay về báo lại." } };
	static final int NPC = 2031, SMITH = 5002, GUIDE = 150001;

	/** The count of what quest i asks for: questions, e-money, talks with the village head. */
	static int count(Role r, int i) {
		return i == 0 ? r.questions.size() : i == 1 ? r.emoney : r.elderTalks;
	}

	/** Whether the role, which took quest i, has done what it asks since. */
	static boolean fulfilled(Role r, int i) {
		return count(r, i) > r.quests.get(i);
	}

	static String take(GameServer.Session s, Role r, int id) {
		r.quests.put(id, count(r, id));
		marker(s, r);
		return "Đã nhận nhiệm vụ " + QUESTS[id][0] + ".";
	}

	static String handIn(GameServer.Session s, Role r, int id) {
		r.quests.remove(id);
		r.questsDone.add(id);
		r.level++;
		r.mail.add(new String[] { "Hệ thống", "Phần thưởng nhiệm vụ", "Chúc mừng đã hoàn thành nhiệm vụ " + QUESTS[id][0] + ".", null });
		marker(s, r);
		return "Hoàn thành nhiệm vụ " + QUESTS[id][0] + ", lên cấp " + r.level + ".";
	}

	/** The smith's quest marker as the role's quest 2 stands. */
	static void marker(GameServer.Session s, Role r) {
		boolean taken = r.quests.containsKey(2);
		GameServer.send(s, new Msg(NPC).i(SMITH).b(r.questsDone.contains(2) ? 0 : !taken ? 2 : fulfilled(r, 2) ? 4 : 3));
	}

	/** The smith's dialog: his shop, the storage and repair (options 1..3, Field.dialog), his quest to take (4) or to hand in (5). */
	static void smith(List<Msg> d, GameServer.Session s, Role r, int option) {
		boolean open = !r.quests.containsKey(2) && !r.questsDone.contains(2), ready = r.quests.containsKey(2) && fulfilled(r, 2);
		if (option == 4 && open) {
			Field.line(d, SMITH, 1, take(s, r, 2) + " Lão Trương đứng ở phía bắc.", 0, 0);
		} else if (option == 5 && ready) {
			Field.line(d, SMITH, 1, handIn(s, r, 2), 0, 0);
		} else {
			Field.line(d, SMITH, 1, "Thợ rèn Vương: Rèn và sửa binh khí cho khách qua đường.", 0, 0);
			for (int i = 0; i < Field.SMITH.length; i++) // options 1..3 (Field.dialog)
				Field.line(d, SMITH, 2, Field.SMITH[i], i + 1, 0);
			Field.line(d, SMITH, 2, Field.WORKSHOP[0], 6, 0); // his workshop's choices (Field.dialog)
			if (open) Field.line(d, SMITH, 2, "Nhận nhiệm vụ: " + QUESTS[2][0], 4, 0);
			if (ready) Field.line(d, SMITH, 2, "Trả nhiệm vụ: " + QUESTS[2][0], 5, 0);
		}
	}

	static final String[][] GUIDE_TOPICS = { { "Đi lại", "Chạm vào bản đồ để đi tới đó; chạm vào NPC để nói chuyện." },
		{ "Nhiệm vụ", "NPC có dấu trên đầu có nhiệm vụ; mở Hoạt động → Cụ thể nhiệm vụ để xem." },
		{ "Chiến đấu", "Chạm vào quái để chọn, bấm OK để đánh." } };

	/** The guide's script: its topics, then the chosen one. */
	static void guide(List<Msg> d, int option) {
		if (option > 0 && option <= GUIDE_TOPICS.length) {
			Field.line(d, GUIDE, 1, GUIDE_TOPICS[option - 1][1], 0, 0);
		} else {
			Field.line(d, GUIDE, 1, "Hướng dẫn giang hồ: ngươi muốn biết điều gì?", 0, 0);
			for (int i = 0; i < GUIDE_TOPICS.length; i++)
				Field.line(d, GUIDE, 2, GUIDE_TOPICS[i][0], i + 1, 0);
		}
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
			GameServer.send(s, new Msg(QUEST).s(2).str(take(s, r, id)));
		} else if (sub == 6 && taken && fulfilled(r, id)) {
			GameServer.send(s, new Msg(QUEST).s(6).str(handIn(s, r, id)));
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
				int[] it = r.parcels.remove(x);
				if (it != null) {
					it[0] = r.id * 1000 + ++r.lastItem;
					r.bag.add(it);
					GameServer.send(s, Items.add(new Msg(1008).b(1), java.util.Collections.singletonList(it)));
				}
				GameServer.send(s, new Msg(MAILBOX).b(3).str(x[0] + ": " + x[1]).str(x[2]
						+ (it == null ? "" : " Kèm theo: " + Items.type(it[1])[1] + " x" + it[2] + ", đã vào túi.")));
			} else if (m.intAt(0) == 14) {
				Role to = role(m.strAt(1));
				int[] it = Items.find(r.bag, m.intAt(3));
				int n = it == null || ((Integer) Items.type(it[1])[3] & 0x80) != 0 ? m.intAt(4) : it[2];
				String why = to == null ? "Không có nhân vật " + m.strAt(1) + "." : it != null && (n <= 0 || n > it[2]) ? "Số lượng không đúng." : null;
				if (why == null) {
					String[] x = { r.name, "Thư của " + r.name, m.strAt(2), null };
					to.mail.add(x);
					if (it != null) {
						to.parcels.put(x, new int[] { 0, it[1], n });
						it[2] -= n;
						Items.update(s, r, it);
					}
				}
				GameServer.send(s, new Msg(MAILBOX).b(14).b(why == null ? 0 : 1).str(why == null ? "Đã gửi thư cho " + to.name + "." : why));
			}
			return true;
		}
		if (m.cmd == 1056 && (m.intAt(0) == 0x21 || m.intAt(0) == 0x1F) || m.cmd == 1040 && (m.intAt(0) == 0x0E || m.intAt(0) == 0x0D)) {
			int k = m.cmd == 1056 ? 0 : 1;
			if (m.intAt(0) == 0x1F || m.intAt(0) == 0x0D) {
				r.flagsOff[k] = !r.flagsOff[k];
			} else {
				GameServer.send(s, k == 0 ? new Msg(1056).s(r.flagsOff[0] ? 0x22 : 0x21) : new Msg(1040).b(r.flagsOff[1] ? 0x0F : 0x0E));
			}
			return true;
		}
		if (m.cmd == 1205 && m.intAt(0) == 7) {
			s.account.locked = true;
			GameServer.send(s, new Msg(1205).s(7).str("Tài khoản đã được thêm khoá an toàn, lần đăng nhập sau cần mở khoá."));
			return true;
		}
		if (m.cmd == 1531 && m.intAt(0) == 7) {
			Field.talking.put(s, Integer.valueOf(GUIDE));
			Field.dialog(s, r, GUIDE, 0, "");
			return true;
		}
		if (m.cmd == 1606 && m.intAt(0) == 1) {
			Msg a = new Msg(1606).b(1).str(r.guild == null ? "Chưa vào bang" : "Công xưng bang " + r.guild.name);
			List<Role> l = r.guild == null ? new ArrayList<Role>() : r.guild.members;
			a.s(l.size());
			for (Role x : l)
				a.str((x == l.get(0) ? "Bang chủ: " : "Bang chúng: ") + x.name);
			GameServer.send(s, a);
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
