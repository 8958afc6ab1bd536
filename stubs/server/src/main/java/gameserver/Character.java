// Part of the stand-in game server (see GameServer): the character window, the skills, the pets and the workshop.
// Messages (B byte, S short, I int, Str string), client → server, ← answer:
//   1006 USERINFO   → [B 1]             ← [B 1, the role's _USERINFO_ table] (World.userInfo)
//   1303 PLAYERINFO → [B 1, I role id] or [B 1, I 0, Str name] (from the chat's name menu)
//                   ← [B 1, that role's table]; nothing for an unknown role
//   1103 MAGICINFO  → [S 55/56/57 page 0-2, ...] ← [S page, a row each: I icon type, I row id, I row id,
//                     Str name, B skills learned, B skills, I 1; then I skill points]
//                   → [S 66] meridians (page 3) ← [S 66, I points]: this world has none
//                   → [S 65, I row id, I grid id] ← [S 65, a skill each: I icon type, I skill id * 1000 + level, I row id,
//                     Str name, B level, B top level, I 1; then I grid id, I points]
//   1032 ITEMTYPEINFO → [B 1, I item id, I 0] an item's details (Items.details);
//                     [B 9, I row id, I skill id * 1000 + level, I page, I grid id] learn the skill
//                     or raise it one level, for the new level in points ← the row's skills and its
//                     page again (1103 S 65, S 55+page), or [B 9, Str why] when refused
//   1103 MAGICINFO  → [S 36 life / 37 guild skills, S page, S rows] ← [S 36/37, a skill each: I 1, I skill id * 1000 + level,
//                     B 1 at the top level, Str name]; a role without a guild has no guild skills
//   1103 MAGICINFO  → [S 20 SCRIPT_SYNMAGIC_STUDY, I skill id] learn a guild skill or raise it one level, for the new
//                     level in points (window 35 asks its page again), or ← [B 9, Str why] as 1032 when refused
//   1521 MATERIALMADE → [S 5 ABLEUSE_FORMULA_QUERY, S page, S rows, I life skill] ← [S 5, a formula each: Str name,
//                     Str materials, B 1 while the skill's level is below the formula's]
//   1127 EUDEMONINFO ← [B 1 ADDEUDEMON, the _EUDEMONINFO_ table 0..18] an own pet, on entering and after each change
//                   → [B 29 EUDEBASEINFO, I pet id] ← [B 29, that pet's table]
//   1130 EUDEMON    → [B 10 FIGHT_FLAG, I pet id, B 0] on standby, [B 11 TOPLAY_FLAG, I pet id, B 1] out with the
//                     role (shown on the map), [B 15 CHANGE_NAME, I pet id, Str name] ← 1127 B 1, also to the others on
//                     the map for a pet (they see it beside the role while out, and on coming into sight);
//                     [B 1 DROP, I pet id] released ← [B 1, I pet id]
//   1532 USER_STRENGTH → [S part: 0 base, 1 equipment, 2 skills] ← [S part, I its strength, I the whole]:
//                     10 a level, a tenth of the worn weapon's price for equipment, 5 a skill level
//   1313 MAKEEUQIPINFO ← [S kind (a SCRIPT_PAR_SHOWNPC_ value), I npc, Str note, S n, n × I bag item for the first
//                     slot, S m, m × I bag item for the second] the smith's dialog opens window 57 (workshop): the
//                     weapons that have a next grade, and for EQUIPFUSE 2847 the materials (what is not equipment)
//                   → [S kind, I npc, I first item, I second item] the weapon becomes its next grade (the type 10000
//                     higher): fusing uses up one of the material, making (2826, the kind the client's
//                     bagScreenForUpClothEvent knows for equipment) costs the new grade's price ← 1008 updates (1017
//                     money), [S kind, Str what came of it], then the lists again; what does not fit is refused with
//                     [S kind, Str why]
// The rows of 7 values are EntityManager.addSkillListData's; count = size / 7 leaves the 1-2 trailing values out.
package gameserver;

import java.util.List;

public class Character {
	/** Skill rows {page, row id, name} and skills {row id, skill id, top level, name}. */
	static final Object[][] ROWS = { { 0, 1, "Kiếm pháp" }, { 0, 2, "Quyền cước" }, { 1, 3, "Nội công" }, { 2, 4, "Thân pháp" } };
	static final Object[][] SKILLS = { { 1, 101, 3, "Phá Không Kiếm" }, { 1, 102, 3, "Liên Hoàn Kiếm" }, { 2, 201, 2, "Thiết Quyền" },
		{ 3, 301, 3, "Dưỡng Khí Quyết" }, { 4, 401, 2, "Lăng Ba Bộ" } };
	/** Life skills {id, top level, name} a role has from the start at level 1 (ids the client's BusinessOne.useSkill_live knows). */
	static final Object[][] LIFE = { { 319501, 5, "Rèn đúc" }, { 319532, 5, "Nấu ăn" } };
	/** Guild skills {id, top level, name}, for a role in a guild. */
	static final Object[][] GUILD = { { 501, 3, "Hộ bang tâm pháp" }, { 502, 2, "Đồng tâm quyết" } };
	/** Formulas {life skill, level, name, materials}. */
	static final Object[][] FORMULAS = { { 319501, 1, "Thiết kiếm", "Sắt x3" }, { 319501, 1, "Giáp da", "Da thú x4" },
		{ 319501, 2, "Thép kiếm", "Thép x3, Gỗ x1" }, { 319532, 1, "Cháo thịt", "Thịt x2, Gạo x1" } };
	/** The icon the skills show: the one item type of the stand-in. */
	static final int ICON = World.POTION;

	static void handle(GameServer.Session s, Msg m) {
		Role r = s.role;
		switch (m.cmd) {
		case 1006:
			GameServer.send(s, World.userInfo(r, 1));
			return;
		case 1303:
			for (GameServer.Account a : GameServer.accounts.values())
				for (List<Role> l : a.roles.values())
					for (Role o : l)
						if ((m.intAt(1) != 0 ? o.id == m.intAt(1) : o.name.equals(m.strAt(2))) && o.bag != null)
							GameServer.send(s, playerInfo(o));
			return;
		case 1103:
			int sub = m.intAt(0);
			if (sub >= 55 && sub <= 57 || sub == 66)
				GameServer.send(s, page(r, sub));
			else if (sub == 36 || sub == 37) {
				Msg p = new Msg(1103).s(sub);
				Object[][] t = sub == 36 ? LIFE : r.guild != null ? GUILD : new Object[0][];
				for (int i = 0; i < t.length; i++)
					if (i >= m.intAt(1) * m.intAt(2) && i < (m.intAt(1) + 1) * m.intAt(2)) {
						int id = (Integer) t[i][0], l = sub == 36 ? Math.max(1, level(r, id)) : level(r, id);
						p.i(1).i(id * 1000 + l).b(l >= (Integer) t[i][1] ? 1 : 0).str((String) t[i][2]);
					}
				GameServer.send(s, p);
			} else if (sub == 20) {
				Object[] g = null;
				for (Object[] x : GUILD)
					if (r.guild != null && x[0].equals(m.intAt(1)))
						g = x;
				int level = level(r, m.intAt(1));
				String why = g == null ? "Không có võ học bang này." : level >= (Integer) g[1] ? "Võ học bang đã đạt cấp cao nhất."
					: r.skillPoints < level + 1 ? "Không đủ điểm kĩ năng: cần " + (level + 1) + ", còn " + r.skillPoints + "." : null;
				if (why != null)
					GameServer.send(s, new Msg(1032).b(9).str(why));
				else {
					r.skillPoints -= level + 1;
					r.skills.put(m.intAt(1), level + 1);
				}
			} else if (sub == 65)
				GameServer.send(s, rowSkills(r, m.intAt(1)).i(m.intAt(2)).i(r.skillPoints));
			return;
		case 1127:
			if (m.intAt(0) == 29)
				for (GameServer.Account a : GameServer.accounts.values())
					for (List<Role> l : a.roles.values())
						for (Role o : l)
							for (int i = 0; o.pets != null && i < o.pets.size(); i++)
								if (o.pets.get(i).id == m.intAt(1))
									GameServer.send(s, pet(o, o.pets.get(i), 29));
			return;
		case 1130:
			for (Pet p : r.pets) {
				if (p.id != m.intAt(1))
					continue;
				int act = m.intAt(0);
				if (act == 1) {
					r.pets.remove(p);
					p.flag = 0;
					seen(r, p);
					GameServer.send(s, new Msg(1130).b(1).i(p.id));
					return;
				}
				if (act == 10 || act == 11) {
					for (Pet o : r.pets) // one pet and one mount out at a time
						if (o != p && o.kind == p.kind && o.flag == 1 && act == 11) {
							o.flag = 0;
							GameServer.send(s, pet(r, o, 1));
						}
					p.flag = act == 11 ? 1 : 0;
				} else if (act == 15 && m.strAt(2).trim().length() > 0)
					p.name = m.strAt(2).trim();
				GameServer.send(s, pet(r, p, 1));
				seen(r, p);
				return;
			}
			return;
		case 1532: {
			int[] part = strength(r);
			GameServer.send(s, new Msg(1532).s(m.intAt(0)).i(part[Math.min(2, Math.max(0, m.intAt(0)))]).i(part[0] + part[1] + part[2]));
			return;
		}
		case 1521:
			if (m.intAt(0) != 5)
				return;
			Msg p = new Msg(1521).s(5);
			int k = 0, skill = m.intAt(3);
			for (Object[] f : FORMULAS)
				if (f[0].equals(skill) && k++ >= m.intAt(1) * m.intAt(2) && k <= (m.intAt(1) + 1) * m.intAt(2))
					p.str((String) f[2]).str((String) f[3]).b((Integer) f[1] > Math.max(1, level(r, skill)) ? 1 : 0);
			GameServer.send(s, p);
			return;
		case 1313: {
			int[] a = null, b = null;
			for (int[] it : r.bag) {
				a = it[0] == m.intAt(2) ? it : a;
				b = it[0] == m.intAt(3) ? it : b;
			}
			Object[] next = a == null || a[1] / 100000000 != 4 ? null : grade(a[1] + 10000);
			int kind = m.intAt(0), price = next == null ? 0 : (Integer) next[5];
			String why = kind != FUSE && kind != MAKE ? "Ở đây không làm việc này." : next == null ? "Hãy chọn một trang bị còn nâng được."
				: kind == FUSE && (b == null || b[1] / 100000000 == 4) ? "Hãy chọn một nguyên liệu."
				: kind == MAKE && r.money < price ? "Không đủ ngân lượng: cần " + price + "." : null;
			if (why == null) {
				r.bag.remove(a);
				GameServer.send(s, Items.state(new int[] { a[0], a[1], 0 }, 0));
				int[] n = { r.id * 1000 + ++r.lastItem, a[1] + 10000, a[2] };
				r.bag.add(n);
				GameServer.send(s, Items.add(new Msg(1008).b(1), java.util.Collections.singletonList(n)));
				if (kind == MAKE) {
					r.money -= price;
					GameServer.send(s, Items.money(r));
				} else {
					if (--b[2] == 0)
						r.bag.remove(b);
					GameServer.send(s, Items.state(b, 0));
				}
				why = (kind == FUSE ? "Dung hợp thành " : "Nâng cấp thành ") + next[1] + ".";
			}
			GameServer.send(s, new Msg(1313).s(m.intAt(0)).str(why));
			GameServer.send(s, workshop(r, m.intAt(0), m.intAt(1)));
			return;
		}
		case 1032:
			if (m.intAt(0) == 1)
				Items.details(s, m.intAt(1));
			if (m.intAt(0) != 9)
				return;
			int id = m.intAt(2) / 1000, level = level(r, id);
			Object[] sk = null;
			for (Object[] x : SKILLS)
				if ((Integer) x[1] == id && (Integer) x[0] == m.intAt(1))
					sk = x;
			String why = sk == null ? "Không có chiêu thức này." : level >= (Integer) sk[2] ? "Chiêu thức đã đạt cấp cao nhất."
				: r.skillPoints < level + 1 ? "Không đủ điểm kĩ năng: cần " + (level + 1) + ", còn " + r.skillPoints + "." : null;
			if (why != null) {
				GameServer.send(s, new Msg(1032).b(9).str(why));
				return;
			}
			r.skillPoints -= level + 1;
			r.skills.put(id, level + 1);
			GameServer.send(s, rowSkills(r, m.intAt(1)).i(m.intAt(4)).i(r.skillPoints));
			GameServer.send(s, page(r, 55 + m.intAt(3)));
		}
	}

	/** The strength window's parts (1532): base, equipment, skills; the ranking's "Thực lực" (Social.value) is their sum. */
	static int[] strength(Role r) {
		int sk = 0;
		for (int l : r.skills.values())
			sk += 5 * l;
		return new int[] { 10 * r.level, r.weapon == null ? 0 : (Integer) Items.type(r.weapon[1])[5] / 10, sk };
	}

	/** Another role's table, as 1006 gives the own. */
	public static Msg playerInfo(Role o) {
		Msg u = new Msg(1303);
		u.values.addAll(World.userInfo(o, 1).values);
		return u;
	}

	/** A pet the server keeps for its role. */
	public static class Pet {
		public int id, look = 120000, level = 1, flag, kind;
		public String name;
	}

	/** A role's pets, after World.enter: a new role is given its first pet and mount. */
	static void pets(GameServer.Session s) {
		Role r = s.role;
		if (r.pets == null) {
			r.pets = new java.util.ArrayList<Pet>();
			Pet p = new Pet();
			p.id = r.id * 100 + 1;
			p.name = "Tiểu Hổ";
			r.pets.add(p);
			p = new Pet();
			p.id = r.id * 100 + 2;
			p.name = "Ngựa Ô";
			p.kind = 1;
			r.pets.add(p);
		}
		for (Pet p : r.pets)
			GameServer.send(s, pet(r, p, 1));
	}

	/** The others on the role's map see its pet (not a mount) come out beside it or go in. */
	static void seen(Role r, Pet p) {
		if (p.kind == 0)
			Field.others(r, r.mapId, pet(r, p, 1));
	}

	/** The role's pet out beside it, for a session that comes to see the role (Field.enter). */
	static void petOut(GameServer.Session s, Role r) {
		for (int i = 0; r.pets != null && i < r.pets.size(); i++)
			if (r.pets.get(i).flag == 1 && r.pets.get(i).kind == 0)
				GameServer.send(s, pet(r, r.pets.get(i), 1));
	}

	/** _EUDEMONINFO_: 0 id, 1 look, 2 owner, 3 name, 4 level, 5 out, 6 evolution, 7 score, 8 kind (0 pet, 1 mount: ridden while out),
	 * 9 photo, 10 strength, 11-13 regain and speed, 14-17 life and mana, 18 play flag. */
	public static Msg pet(Role r, Pet p, int sub) {
		int life = 60 + 15 * p.level, mana = 20 + 5 * p.level;
		return new Msg(1127).b(sub).i(p.id).i(p.look).i(r.id).str(p.name).s(p.level).b(p.flag).s(0).i(10000 * p.level)
			.s(p.kind).i(p.look).str("Bình thường").s(0).s(0).s(6).i(life).i(life).i(mana).i(mana).b(p.flag);
	}

	/** The workshop's kinds (SCRIPT_PAR_SHOWNPC_): fusing, making, joining two pets (the client lists the pets itself). */
	static final int FUSE = 2847, MAKE = 2826, COMPOSE = 2878;

	/** The known item type of that grade, or null. */
	static Object[] grade(int type) {
		for (Object[] k : Items.TYPES)
			if (k[0].equals(type))
				return k;
		return null;
	}

	/** The NPC's script opens the workshop, window 57, for kind; for fusing, what may go into each slot. */
	public static Msg workshop(Role r, int kind, int npc) {
		Msg m = new Msg(1313).s(kind).i(npc).str(kind == FUSE ? "Dung hợp trang bị với nguyên liệu." : kind == MAKE ? "Nâng cấp trang bị bằng ngân lượng." : "Hợp thể hai thú nuôi từ cấp 20.");
		for (int slot = 0; slot < 2; slot++) {
			List<Integer> ids = new java.util.ArrayList<Integer>();
			for (int[] it : r.bag)
				if (slot == 0 ? (kind == FUSE || kind == MAKE) && it[1] / 100000000 == 4 && grade(it[1] + 10000) != null
					: kind == FUSE && it[1] / 100000000 != 4)
					ids.add(it[0]);
			m.s(ids.size());
			for (int id : ids)
				m.i(id);
		}
		return m;
	}

	static int level(Role r, int id) {
		Integer l = r.skills.get(id);
		return l == null ? 0 : l;
	}

	/** A page of rows, each with how many of its skills are learned. */
	static Msg page(Role r, int sub) {
		Msg m = new Msg(1103).s(sub);
		for (Object[] row : ROWS) {
			if ((Integer) row[0] != sub - 55)
				continue;
			int n = 0, learned = 0;
			for (Object[] x : SKILLS)
				if (x[0].equals(row[1])) {
					n++;
					learned += level(r, (Integer) x[1]) > 0 ? 1 : 0;
				}
			m.i(ICON).i((Integer) row[1]).i((Integer) row[1]).str((String) row[2]).b(learned).b(n).i(1);
		}
		return m.i(r.skillPoints);
	}

	static Msg rowSkills(Role r, int row) {
		Msg m = new Msg(1103).s(65);
		for (Object[] x : SKILLS)
			if ((Integer) x[0] == row)
				m.i(ICON).i((Integer) x[1] * 1000 + level(r, (Integer) x[1])).i(row).str((String) x[3]).b(level(r, (Integer) x[1])).b((Integer) x[2]).i(1);
		return m;
	}
}
