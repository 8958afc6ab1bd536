// Part of the stand-in game server (see GameServer): help questions and recharge for the role in
// the world. Messages (B byte, S short, I int, Str string):
//   1004 TALK     → [Str sender, I id, Str text, S _TXTATR_CHATGM 2026, Str ""] a question to the
//                   service staff, kept with the role; ← 1004 [Str "GM", I 0, Str receipt,
//                   S _TXTATR_GM 2011, Str role name]
//   1511 REMITRMB → [B 1, Str serial, Str code] a card; ← [B 0 paid / 1 unpaid, Str text]
// Billing is not part of this stand-in: a card stays unpaid unless a test's own call sets billing.
package gameserver;

public class Services {
	static final int TALK = 1004, CHATGM = 2026, GM = 2011, REMITRMB = 1511;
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
