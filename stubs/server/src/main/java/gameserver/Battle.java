// Part of the stand-in game server (see GameServer): the monsters on the map, fights, death and revival.
package gameserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The monsters the server keeps on its map, each with its life; every hit's damage is worked out
 * here from the attacker's attack and the target's defence. Messages (formats this stand-in fixes):
 *   2030 NPCINFO    ← the _NPCINFO_ values 0..15: I id, S x, S y, I wander, B quest, I life, I max
 *                   life, I mana, I max mana, I look, S type, Str name, I low look, I effect flags
 *                   (0x20 dead), S level, I camp (a camp other than the role's is hostile)
 *   1041 BATTLEACT  → I kind (1 skill, 2 item), I attacker id, I type, I target id, I type, I skill,
 *                   I level, S x, S y
 *                   ← I skill*1000+level, I attacker, I target, I kind + attacker type bit*10 +
 *                   target type bit*1000 + key*100000, I 0; after the
 *   1042 BATTLE_ACK ← I key, then per hit I target, I 1 + hurt type*10 + type bit*10000, I amount,
 *                   I param1 (10*10^8: the body goes), I life after the hit (hurt type 22 damage)
 *   1315 REWARD     ← I monster id, then (B REWARD_ kind, I amount) pairs, shown when its body goes;
 *                   then 1017 USERATTRIB [I role, S 5, I level, S 18, I experience, S 19, I its
 *                   maximum]: experience that reaches the maximum (100 × the level) raises the
 *                   level, the excess carried over
 *   1049 BATTLEEND  ← S 0, Str title, Str choices...: the revive box, shown when the role dies
 *                   → S 1 BATTLEENDMSG_REBORN, B choice (0 here, 1 at the map's entry), I role id
 *                   ← S 1, I role id, I life, I mana, S x, S y
 *   1031 MAGIC      ← S 2, B 1, the 22 SKILLINFO_ values of the skill the role has learnt
 *   1523 SHORTCUT   ← B 1, then per slot I 9000000 + photo, B key slot, Str name, I skill id
 *   1415 BREAK      → S 1/2, I id, B 0, I skill, S level: the role stops its attack
 *   1157 REHEARSE   → S 2 REHEARSE_INVITE_REQUEST, I role, I rival: a challenge
 *                   ← (to the rival) S 2, I challenger, Str text: the answer box
 *                   → S 3 REHEARSE_INVITE_TEAM_RESURE, I role, I challenger: accepted; both
 *                   ← S 8 REHEARSE_SEND_RIVAL_ID, I rival; S 7 REHEARSE_START_COUNTDOWN, S seconds
 *                   ← S 11 REHEARSE_COLSE: the duel is over (the loser has fallen)
 * In a duel each blow (1042/1041, as above, both roles type 0) goes to both roles; the loser
 * falls and gets the revive box.
 * An attack repeats every second (the client keeps the normal attack prepared) until the monster
 * or the role dies or the role breaks it off, with no blow while the role stands out of its reach
 * (REACH, from where its walks put it); a monster hit and still alive strikes back at once.
 * A weapon in hand adds its durability to the attack, and each blow of the role wears it one point
 * (Items.wear). The strong monster is a boss: the role that beats it gets the roll for its drop
 * (Market.roll).
 */
public class Battle {
	static final int MONSTER_CAMP = 9, NPC_TYPE = 6, NPC = 3, USER = 0, MANA = 20;
	/** The normal attack (World.enter) and the one skill a role has, twice as strong, with a cooldown (ms). */
	static final int NORMAL = 1000 * 1000 + 1, SKILL = 2000, COOLDOWN = 10000;
	/** The range of both attacks (World.enter, enter): the cells between the role and its target on either axis. */
	static final int REACH = 2;
	/** The skill's icon: a picture of the client's own pack (4704848, frame 0). */
	static final int PHOTO = 7000;
	static final String SKILL_NAME = "Liên hoàn trảm";
	/** The monster whose fall starts the roll for its drop. */
	static final int BOSS = 500002;

	static class Mob {
		int id, look, x, y, life, max, level, attack, defence, exp, money;
		String name;

		Mob(int id, String name, int look, int x, int y, int max, int level, int attack, int defence, int exp, int money) {
			this.id = id; this.name = name; this.look = look; this.x = x; this.y = y; this.max = life = max;
			this.level = level; this.attack = attack; this.defence = defence; this.exp = exp; this.money = money;
		}
	}

	static final List<Mob> mobs = new ArrayList<Mob>();
	static int lastKey;

	static {
		mobs.add(new Mob(500001, "Thỏ hoang", 120001, 18, 11, 76, 1, 4, 2, 20, 15));
		new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
					synchronized (GameServer.class) {
						// A second after the role's last blow, not on a tick of its own: a blow
						// just struck (a skill) is not followed at once by the next.
						for (GameServer.Session s : GameServer.sessions.values())
							if (s.role != null && s.role.target != 0 && System.currentTimeMillis() - s.role.struck >= 1000)
								strike(s, s.role);
					}
				}
			}
		}.start();
		mobs.add(new Mob(500002, "Hổ dữ", 120002, 18, 13, 900, 9, 70, 20, 300, 100));
	}

	static int life(Role r) { return World.maxLife(r); }
	static int attack(Role r) { return 15 + 5 * r.level + (r.weapon == null ? 0 : r.weapon[2]); }
	static int defence(Role r) { return 3 + r.level; }

	/** After World.enter: the role comes in with full life and its skill. */
	static void enter(GameServer.Session s, Role r) {
		r.life = life(r);
		// name, id, level, top level, photo, cost kind, cost, sort, target (enemy, one), active,
		// aura, status, range, cooldown, top cooldown, preparing, cooldown group, weapons, seal
		GameServer.send(s, new Msg(1031).s(2).b(1).str(SKILL_NAME).i(SKILL).b(1).b(5).i(PHOTO).b(2).i(0).b(1).b(10).b(0).b(0)
				.i(0).b(2).i(0).i(COOLDOWN).b(0).i(0).i(0).i(SKILL).b(0).b(0).b(0));
		GameServer.send(s, new Msg(1523).b(1).i(9000000 + PHOTO).b(28).str(SKILL_NAME).i(SKILL));
	}

	/** The role has entered a map (Field.enter): it sees the monsters there, which stand in the meadow; dead ones are back. */
	static void sight(GameServer.Session s, Role r) {
		if (r.mapId != World.MAP)
			return;
		for (Mob m : mobs) {
			m.life = m.life == 0 ? m.max : m.life;
			GameServer.send(s, new Msg(2030).i(m.id).s(m.x).s(m.y).i(0).b(0).i(m.life).i(m.max).i(MANA).i(MANA).i(m.look)
					.s(NPC_TYPE).str(m.name).i(0).i(0).s(m.level).i(MONSTER_CAMP));
		}
	}

	static void handle(GameServer.Session s, Msg m) {
		Role r = s.role;
		if (r == null) {
			return;
		}
		if (m.cmd == 1049) {
			if (m.intAt(0) == 1 && r.life == 0) {
				r.life = life(r);
				if (m.intAt(1) == 1) {
					r.x = World.START_X;
					r.y = World.START_Y;
				}
				GameServer.send(s, new Msg(1049).s(1).i(r.id).i(r.life).i(40 + 10 * r.level).s(r.x).s(r.y));
			}
			return;
		}
		if (m.cmd == 1157) {
			duel(s, r, m);
			return;
		}
		if (m.cmd == 1041 && m.intAt(5) == SKILL && System.currentTimeMillis() < r.ready) {
			return; // still cooling down, as the client tells the player
		}
		r.target = m.cmd == 1041 && r.life > 0 ? m.intAt(3) : 0;
		r.skill = m.intAt(5) * 1000 + m.intAt(6);
		if (r.target != 0) {
			strike(s, r);
		}
	}

	/** One blow of the role at its target, and the monster's answer. */
	static void strike(GameServer.Session s, Role r) {
		if (r.rival != null && r.rival.id == r.target) {
			fight(s, r);
			return;
		}
		Mob mob = null;
		for (Mob x : mobs) {
			if (x.id == r.target && x.life > 0) {
				mob = x;
			}
		}
		if (mob == null) {
			r.target = 0;
			return;
		}
		if (Math.max(Math.abs(mob.x - r.x), Math.abs(mob.y - r.y)) > REACH) {
			return; // no blow from afar; the attack goes on once the role is back in reach
		}
		boolean skill = r.skill / 1000 == SKILL;
		r.struck = System.currentTimeMillis();
		int damage = Math.max(1, attack(r) * (skill ? 2 : 1) - mob.defence);
		mob.life = Math.max(0, mob.life - damage);
		Items.wear(s, r);
		if (skill) {
			r.ready = System.currentTimeMillis() + COOLDOWN;
		}
		hit(s, r.skill, r.id, USER, mob.id, NPC, damage, mob.life, skill ? r.id : 0);
		r.skill = NORMAL; // the client keeps the normal attack going
		if (mob.life == 0) {
			r.target = 0;
			r.exp += mob.exp;
			r.money += mob.money;
			GameServer.send(s, new Msg(1315).i(mob.id).b(3).i(mob.exp).b(1).i(mob.money));
			for (; r.exp >= 100 * r.level; r.level++) // the stand-in's level-up: the excess carries over
				r.exp -= 100 * r.level;
			GameServer.send(s, new Msg(1017).i(r.id).s(5).i(r.level).s(18).i(r.exp).s(19).i(100 * r.level)); // _USERINFO_ 5 level, 18 experience, 19 its maximum
			if (mob.id == BOSS)
				GameServer.send(s, Market.roll(r));
			return;
		}
		damage = Math.max(1, mob.attack - defence(r));
		r.life = Math.max(0, r.life - damage);
		if (r.life == 0) {
			r.target = 0;
			GameServer.send(s, new Msg(1049).s(0).str("Bạn bị " + mob.name + " đánh bại.").str("Hồi sinh tại chỗ").str("Về điểm vào bản đồ"));
		}
		hit(s, NORMAL, mob.id, NPC, r.id, USER, damage, r.life, 0);
	}

	/**
	 * One hit: its hurt list (1042: the damage, and the skill's cooldown (hurt type 37) for the
	 * role cool, when not 0), then the attack that uses it (1041).
	 */
	static void hit(GameServer.Session s, int skill, int from, int fromType, int to, int toType, int damage, int left, int cool) {
		int key = lastKey = lastKey % 20000 + 1;
		Msg ack = new Msg(1042).i(key).i(to).i(1 + 22 * 10 + toType * 10000).i(damage).i(left == 0 && toType == NPC ? 1000000000 : 0).i(left);
		GameServer.send(s, cool == 0 ? ack : ack.i(cool).i(37 * 10 + USER * 10000).i(skill / 1000).i(COOLDOWN).i(0));
		GameServer.send(s, new Msg(1041).i(skill).i(from).i(to).i(1 + fromType * 10 + toType * 1000 + key * 100000).i(0));
	}

	/** A challenge (S 2) passed on to the rival, or its acceptance (S 3), which starts the duel after a count-down. */
	static void duel(GameServer.Session s, Role r, Msg m) {
		for (Map.Entry<Role, GameServer.Session> e : Field.online.entrySet()) {
			Role o = e.getKey();
			if (o.id != m.intAt(2) || o.mapId != r.mapId || o.life == 0 || r.life == 0) {
				continue;
			}
			if (m.intAt(0) == 2) {
				o.asker = r.id;
				GameServer.send(e.getValue(), new Msg(1157).s(2).i(r.id).str(r.name + " muốn thách đấu với bạn, có nhận không?"));
			} else if (m.intAt(0) == 3 && r.asker == o.id) {
				r.asker = 0;
				r.rival = o;
				o.rival = r;
				r.duelFrom = o.duelFrom = System.currentTimeMillis() + 3000;
				GameServer.send(s, new Msg(1157).s(8).i(o.id));
				GameServer.send(s, new Msg(1157).s(7).s(3));
				GameServer.send(e.getValue(), new Msg(1157).s(8).i(r.id));
				GameServer.send(e.getValue(), new Msg(1157).s(7).s(3));
			}
		}
	}

	/** One blow of the role at its rival (none before the count-down ends), seen by both. */
	static void fight(GameServer.Session s, Role r) {
		Role o = r.rival;
		GameServer.Session os = Field.online.get(o);
		if (System.currentTimeMillis() < r.duelFrom) {
			r.target = 0;
			return;
		}
		boolean skill = r.skill / 1000 == SKILL;
		r.struck = System.currentTimeMillis();
		int damage = Math.max(1, attack(r) * (skill ? 2 : 1) - defence(o));
		o.life = Math.max(0, o.life - damage);
		Items.wear(s, r);
		if (skill) {
			r.ready = System.currentTimeMillis() + COOLDOWN;
		}
		hit(s, r.skill, r.id, USER, o.id, USER, damage, o.life, skill ? r.id : 0);
		hit(os, r.skill, r.id, USER, o.id, USER, damage, o.life, 0);
		r.skill = NORMAL;
		if (o.life == 0) {
			r.target = o.target = 0;
			r.rival = o.rival = null;
			GameServer.send(s, new Msg(1157).s(11));
			GameServer.send(os, new Msg(1157).s(11));
			GameServer.send(os, new Msg(1049).s(0).str("Bạn đã thua " + r.name + " trong trận thách đấu.").str("Hồi sinh tại chỗ").str("Về điểm vào bản đồ"));
		}
	}
}
