// Part of the stand-in game server (see GameServer): chat between the roles in the world.
// Messages (the client's CmdProcessor.sendTalkPacket and BusinessOne.sendSetReceiveMessage):
//   1004 TALK → [Str sender, I sender id, Str text, S type, Str target]; passed on as it is to the
//             roles of the channel: world 2021 all, area 2000 the same map, team 2003, guild 2004,
//             camp 2017 the same team, guild or camp, private 2001 the role named target; a name
//             nobody has is answered with a system line [Str "", I 0, Str why, S 2022 (always received), Str ""]
//   1528 SETRECEIVEMESSAGE → [B 1, S type, B 1 receive / 0 mute]; a muted type is not passed on
package gameserver;

public class Chat {
	static final int WORLD = 2021, PRIVATE = 2001, AREA = 2000, TEAM = 2003, GUILD = 2004, CAMP = 2017, SYSTEM = 2022;

	static void handle(GameServer.Session s, Msg m) {
		Role from = s.role;
		if (from == null) {
			return;
		}
		if (m.cmd == 1528) {
			if (m.intAt(2) == 0) {
				from.muted.add(m.intAt(1));
			} else {
				from.muted.remove(m.intAt(1));
			}
			return;
		}
		int type = m.intAt(3);
		boolean sent = false;
		for (GameServer.Session t : GameServer.sessions.values()) {
			Role r = t.role;
			if (r == null || r == from || !(type == PRIVATE ? r.name.equals(m.strAt(4)) : type == WORLD
					|| type == AREA && r.mapId == from.mapId || type == TEAM && r.team != null && r.team == from.team
					|| type == GUILD && r.guild != null && r.guild == from.guild || type == CAMP && r.camp != 0 && r.camp == from.camp)) {
				continue;
			}
			sent = true;
			if (!r.muted.contains(type)) {
				GameServer.send(t, m);
			}
		}
		if (type == PRIVATE && !sent) {
			GameServer.send(s, new Msg(1004).str("").i(0).str("Không có người chơi tên " + m.strAt(4) + " trong trò chơi.").s(SYSTEM).str(""));
		}
	}
}
