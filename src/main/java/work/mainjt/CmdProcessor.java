package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.OtherPlayer;
import work.gameobj.Npc;
import work.gameobj.MapObject;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Hands each packet from the server to its handler, and builds the requests whose layout is fixed
 * here. Every request, these and PacketProcess's, goes out through engine.exec, i.e. the game
 * poster.
 */
public class CmdProcessor {
	/** Set once by Engine.initialize. */
	public static Engine engine;

	public CmdProcessor(Engine e) {
		// Each construction replaces the one static engine.
		engine = e;
	}

	/**
	 * Called by Engine.processorrevmsg for every received packet, on the game thread. The message
	 * layouts are listed in the stand-in server (stubs/server, gameserver.GameServer); a command
	 * no case takes is left alone.
	 */
	public static void processHttpResponse(CNetPacketData data) {
		// A command can be taken in both switches. When processCharacter returns false, the packet
		// falls through to the second switch, and anything neither switch takes goes on to
		// processWorld. So a 1006 with B 0 reaches processWorld, a 1103 with S 31 or 34 reaches
		// processSynTech, and a packet no handler takes is dropped there.
		switch (data.m_sCmd) {
		case Const._MSG_LOGIN:
		case Const._MSG_REGISTER:
		case Const._MSG_LOGIN_SERVERLISTNEW:
		case Const._MSG_LOGIN_ROLE:
		case Const._MSG_LOGIN_GAME:
			Business.getBusiness().loginResponse(data.m_sCmd, data.m_pPacketProcess);
			return;
		case Const._MSG_NPCINFO: processBattle(data); return;
		case Const._MSG_BATTLE_ACK: processBattle(data); return;
		case Const._MSG_BATTLEACT: processBattle(data); return;
		case Const._MSG_REWARD: processBattle(data); return;
		case Const._MSG_BATTLEEND: processBattle(data); return;
		case Const._MSG_SHORTCUT: processBattle(data); return;
		case Const._MSG_REHEARSE: processBattle(data); return;
		case Const._MSG_WALK: processField(data); return;
		case Const._MSG_PLAYER: processField(data); return;
		case Const._MSG_MAPPORTAL: processField(data); return;
		case Const._MSG_MAPFINDROAD: processField(data); return;
		case Const._MSG_NPCDIALOG: processField(data); return;
		case Const._MSG_TASKDIALOG: processField(data); return;
		case Const._MSG_TALK: processChat(data.m_pPacketProcess); return;
		case Const._MSG_SHOP: processItem(data); return;
		case Const._MSG_TRADE: processTrade(data.m_pPacketProcess); return;
		case Const._MSG_ITEM: case Const._MSG_USERATTRIB: processItem(data); return;
		case Const._MSG_TEAM: processTeam(data.m_pPacketProcess); return;
		case Const._MSG_FRIEND: processFriend(data.m_pPacketProcess); return;
		case Const._MSG_TUTOR: processTutor(data.m_pPacketProcess); return;
		case Const._MSG_USERRANKING_LISTEX: processRanking(data.m_pPacketProcess); return;
		case Const._MSG_SYNDICATE: processSyn(data.m_pPacketProcess); return;
		case Const._MSG_USERINFO: case Const._MSG_PLAYERINFO: case Const._MSG_MAGICINFO: case Const._MSG_ITEMTYPEINFO: case Const._MSG_MATERIALMADE:
		case Const._MSG_EUDEMONINFO: case Const._MSG_EUDEMON: case Const._MSG_USER_STRENGTH:
			if (processCharacter(data)) return; break;
		}
		switch (data.m_sCmd) {
		case Const._MSG_REMITRMB: processRecharge(data.m_pPacketProcess); return;
		case Const._MSG_CALENDARACTION: processCalendar(data.m_pPacketProcess); return;
		case Const._MSG_ACHIEVEMENT: processAchievement(data.m_pPacketProcess); return;
		case Const._MSG_ACTQUEST: processQuest(data.m_pPacketProcess); return;
		case Const._MSG_MAILBOX: processMail(data.m_pPacketProcess); return;
		case Const._MSG_MAGICINFO: processSynTech(data.m_pPacketProcess); return;
		case Const._MSG_RANK: processRank(data.m_pPacketProcess); return;
		case Const._MSG_MAKEEUDBUILD: processFarm(data.m_pPacketProcess); return;
		case Const._MSG_TEAMWALK: processTeamWalk(data.m_pPacketProcess); return;
		case Const._MSG_MAKEEUQIPINFO: processWorkshop(data.m_pPacketProcess); return;
		case Const._MSG_NPC: processServices(data.m_sCmd, data.m_pPacketProcess); return;
		case Const._MSG_BATTLE: processServices(data.m_sCmd, data.m_pPacketProcess); return;
		case Const._MSG_ACCOUNTSAFEKEY: processServices(data.m_sCmd, data.m_pPacketProcess); return;
		case Const._MSG_SYNTITLE: processServices(data.m_sCmd, data.m_pPacketProcess); return;
		case Const._MSG_VIPSHOP: processMarket(data); return;
		case Const._MSG_EXTRASHOP: processMarket(data); return;
		case Const._MSG_ROLLITEM: processMarket(data); return;
		}
		processWorld(data);
	}

	/**
	 * The packets that take the role into the world, in the order the server sends them: the
	 * loading tip, the role, its bag and skills, the map and its data, then the entering, which
	 * places the role and opens the game screen.
	 */
	private static void processWorld(CNetPacketData data) {
		PacketProcess p = data.m_pPacketProcess;
		switch (data.m_sCmd) {
		case Const._MSG_HELP_MANUAL: // [B HELP_MANUAL_ACT_SEND_TITLE, Str tip]
			BusinessTwo.getBusiness().SystemHelpStr = p.getStringParamAt(1);
			return;
		case Const._MSG_USERINFO: // [B 0, the _USERINFO_ values 1..48]
			User u = new User(p.getIntParamAt(35), p.getIntParamAt(36), (byte) 0, p.getIntParamAt(3), p.getShortParamAt(1), 0,
					p.getIntParamAt(2), p.getStringParamAt(4));
			// The sub byte is kept at index 0, so an _USERINFO_ index is the vector index. Later
			// code relies on this: 1017 pairs, guild values at 22/37/38, and effects at 33.
			u.m_InfoData = p.m_vecPacket;
			EntityManager.s_pUser = u;
			return;
		case Const._MSG_ITEMINFO: // [B ITEMINFO_ADDITEM, then I id, I type, Str name, S amount, S stack limit, S flags, I price, S use rule each]
			if (p.getByteParamAt(0) == Const.ITEMINFO_UPDATE) { processItem(data); return; }
			// Items are eight values each, starting after the sub byte. An ITEMINFO_UPDATE is read
			// three at a time by processItem instead.
			for (int i = 1; i < p.m_vecPacket.size(); i += 8) {
				ItemEx it = EntityManager.addItem(p.getIntParamAt(i), p.getIntParamAt(i + 1), p.getStringParamAt(i + 2), EntityManager.itemDB);
				it.amount = p.getShortParamAt(i + 3);
				it.amountLimit = p.getShortParamAt(i + 4);
				it.ucMonopoly = p.getShortParamAt(i + 5);
				it.money = p.getIntParamAt(i + 6);
				it.userRule = p.getShortParamAt(i + 7);
			}
			CustomScreen bag = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
			if (bag != null)
				BusinessOne.getBusiness()._reLoadBagObject(bag, 145005, 145003, 0, -1, -1);
			return;
		case Const._MSG_MAGIC: // [S 1, B 1, the normal attack's 22 SKILLINFO_ values]
			// S 2 (the learnt skills) belongs to processBattle.
			if (p.getShortParamAt(0) != 1) { processBattle(data); return; }
			EntityManager.m_skillNormal = EntityManager.addSkillData(false, 1, p, new Vector());
			return;
		case Const._MSG_MAPINFO: // [I id, I type, Str name]
			// setMap takes the type before the id, the reverse of the packet's order.
			MapEx.getInstance().setMap(p.getIntParamAt(1), p.getIntParamAt(0), 0, p.getStringParamAt(2));
			return;
		case Const._MSG_MAPDATA: // [B ACT_MAP_ part, buf]: a piece (PNG, REF, MAP) or the last piece (_END)
			MapEx m = MapEx.getInstance();
			byte[] b = p.getBufParamAt(1);
			// PNG and REF pieces are appended to slots 0 and 3, and map pieces to slot 4. Only
			// ACT_MAP_MAP_END unpacks the data, so every other piece has to arrive before it.
			switch (p.getByteParamAt(0)) {
			case Const.ACT_MAP_PNG: case Const.ACT_MAP_PNG_END: m.dataArrrayCopy(b, 0); break;
			case Const.ACT_MAP_REF: case Const.ACT_MAP_REF_END: m.dataArrrayCopy(b, 3); break;
			case Const.ACT_MAP_IMAGES_END: m.updateArrayBoosImages(b, null, 1); break;
			case Const.ACT_MAP_MAP: m.dataArrrayCopy(b, 4); break;
			case Const.ACT_MAP_MAP_END: m.dataArrrayCopy(b, 4); m.loadZipData(); break;
			}
			return;
		case Const._MSG_ACTION: // [I id, I map, S x, S y, S dir, I data, S action]
			// Only entering a map is handled here. Changing and leaving maps go to processField.
			if (p.getShortParamAt(6) != Const.actionEnterMap) {
				processField(data);
				return;
			}
			u = EntityManager.s_pUser;
			u.direct = (byte) p.getShortParamAt(4);
			u.setMapPosition(p.getShortParamAt(2), p.getShortParamAt(3));
			u.addToMiniMap();
			// Row 0 of the minimap list is the role; GameScreen.setMapPxy keeps its place.
			EntityManager.m_npcVecInScreen.insertElementAt(new MyDataType[] { new MyInteger(u.getID()), new MyInteger(0), new MyInteger(0), new MyInteger(-2) }, 0);
			BusinessOne.getBusiness().loadTalkSet();
			Engine.getInstance().enterState(0x4000, true);
			// If the game screen is already open, the role came through a portal. The screen is
			// not opened again; only the loading window closes.
			if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_GAMESCREEN_WND) != null) { // through a portal: the new map is ready
				CtrlManager.closeCtrl(CtrlManager.CTRL_LOGIN_TEMPO_WND);
				return;
			}
			CtrlManager.openCtrl(CtrlManager.CTRL_GAMESCREEN_WND, CtrlManager.OPEN_SHOW, GameScreen.getInstance());
			return;
		}
	}

	/**
	 * 1010 action: [I own id, I data, S x, S y, S dir, I param, S action], the order of the 1010
	 * that BusinessOne.readPassWord builds by hand.
	 */
	public static void sendActionPacket(short action, int data, short x, short y, short dir, int param) {
		// The action is the method's first argument but the packet's last value.
		PacketProcess.getInstance().createPacket(1010, new MyInteger(EntityManager.s_pUser.getID()), new MyInteger(data),
				new MyShort(x), new MyShort(y), new MyShort(dir), new MyInteger(param), new MyShort(action));
	}

	/** 1009 item command: [S action, I id1, I id2, B pos, S x, S y, I data]. */
	public static void sendItemCmdPacket(short action, int id1, int id2, byte pos, short x, short y, int data) {
		PacketProcess.getInstance().createPacket(1009, new MyShort(action), new MyInteger(id1), new MyInteger(id2),
				new MyByte(pos), new MyShort(x), new MyShort(y), new MyInteger(data));
	}

	/**
	 * 1004 chat line: [Str sender, I sender id, Str text, S type, Str target], the order in which
	 * BusinessOne.inceptChatMag takes a received line, so the server can pass it on as it is.
	 */
	public static void sendTalkPacket(int msgType, String text, String target, String sender) {
		PacketProcess.getInstance().createPacket(1004, new MyString(sender), new MyInteger(EntityManager.s_pUser.getID()),
				new MyString(text), new MyShort((short) msgType), new MyString(target));
	}

	/**
	 * 2032 talk to an NPC: [S x, S y, I npc id, S data, B 0, B type, Str ""], the layout of the
	 * other 2032 requests and of the dialog lines GameScreen.makeNPCDialog reads.
	 */
	public static void sendTaskNPCPacket(int type, int npcId, short x, short y, short data) {
		// The type goes in the second of the two bytes; the first is always 0.
		PacketProcess.getInstance().createPacket(2032, new MyShort(x), new MyShort(y), new MyInteger(npcId),
				new MyShort(data), new MyByte((byte) 0), new MyByte((byte) type), new MyString(""));
	}

	/**
	 * The character and skill answers; false leaves the packet to the other handlers. 1006 [B 1,
	 * the _USERINFO_ table] and 1303 [B 1, the same table of another role] refresh window 7; 1103
	 * [S 55/56/57/66 page, 7-value skill rows (EntityManager.addSkillListData), I skill points] fills
	 * a page of window 36 (var 3 keeps the points), [S 65, rows, I detail grid id, I points] the skills of a row;
	 * 1032 [B 9, Str why] a refused learning, [B 1, ...] an item's details; 1103 [S 36/37, rows] a page of life or guild skills
	 * and 1521 [S 5, rows] one of formulas; 1532 a part of the strength (window 39); 1127 and 1130
	 * the pets (1127 B 1 also another role's, on the map).
	 */
	private static boolean processCharacter(CNetPacketData data) {
		PacketProcess p = data.m_pPacketProcess;
		// Element 0 is read as whatever type it has: a byte sub for 1006, 1127 and 1032, a short
		// page for 1103. It is read before 1127 removes it at the EUDEMONINFO case.
		int sub = ((MyDataType) p.m_vecPacket.elementAt(0)).getData();
		CustomScreen cs;
		switch (data.m_sCmd) {
		case Const._MSG_USERINFO:
			if (sub != 1) {
				return false;
			}
			// There is no break here. The role's own refresh goes on into the PLAYERINFO code, so
			// an open window 7 shows the new values.
			EntityManager.s_pUser.m_InfoData = p.m_vecPacket;
		case Const._MSG_PLAYERINFO:
			cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PLAYERSTATUS_1_WND);
			// Only another role's info opens window 7. The role's own info refreshes it only while
			// it is already open.
			if (cs == null && data.m_sCmd == Const._MSG_PLAYERINFO) { // asked for from a menu, not from the window
				cs = CtrlManager.openCtrl(CtrlManager.CTRL_PLAYERSTATUS_1_WND);
				((StringList) cs.getCtrl(7003)).setSel(0);
			}
			if (cs != null) {
				// Vars 0, 1 and 3 are set only for another role. A refresh of the role's own info
				// keeps what the window already holds.
				if (data.m_sCmd == Const._MSG_PLAYERINFO) {
					cs.setVarAt(Const.PLAYERSTATUS_INT_WNDTYPE, new MyInteger(10));
					cs.setVarAt(Const.PLAYERSTATUS_INT_ID, new MyInteger(p.getIntParamAt(2)));
					cs.setVarAt(3, p.m_vecPacket);
				}
				cs.setVarAt(Const.PLAYERSTATUS_STR_DATA, new MyString(p.getStringParamAt(4)));
				Business.getBusiness().playerStatusInit(cs, false);
			}
			MyGameCanvas.setConnectNowTime(false, false);
			return true;
		case Const._MSG_USER_STRENGTH: // [S part, I its strength, I the whole]
			cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_FIRSTSYSTEM_WND);
			if (cs == null) {
				return false;
			}
			MyGameCanvas.setConnectNowTime(false, false);
			TextEx t = (TextEx) cs.getCtrl(39005);
			t.clean();
			t.addString(cs.getCtrl(39002).getString() + ": " + p.getIntParamAt(1));
			t.addString("Tổng thực lực: " + p.getIntParamAt(2));
			return true;
		case Const._MSG_EUDEMON: // [B EUDEMON_ACT_DROP, I pet id]: released
			Pet pet = EntityManager.getEud(p.getIntParamAt(1));
			if (sub != Const.EUDEMON_ACT_DROP || pet == null) {
				return false;
			}
			// A ridden pet lives in m_HorseVec, so the released one is removed from both lists.
			EntityManager.m_eudemonVec.removeElement(pet);
			EntityManager.m_HorseVec.removeElement(pet);
			if (EntityManager.s_pUser.getShowPet() == pet) {
				EntityManager.addShowPet(EntityManager.s_pUser, null, true);
			}
			CtrlManager.closeCtrl(CtrlManager.CTRL_PETSTATUS_WND);
			petsChanged();
			return true;
		case Const._MSG_EUDEMONINFO: // [B ADDEUDEMON an own pet / EUDEBASEINFO any pet's, the _EUDEMONINFO_ table 0..18]
			// Dropping the sub byte makes a vector index equal an _EUDEMONINFO_ index. From here
			// on, param 0 is the pet id, not the sub, which was read earlier.
			p.m_vecPacket.removeElementAt(0);
			cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETSTATUS_WND);
			if (sub == Const.EUDEMONSHOW_EUDEBASEINFO) {
				if (cs == null) { // asked for from a chat link or a pet on the map, not from the window
					cs = CtrlManager.openCtrl(CtrlManager.CTRL_PETSTATUS_WND);
					cs.setVarAt(0, new MyInteger(10));
					cs.setVarAt(1, new MyInteger(p.getIntParamAt(0)));
					((StringList) cs.getCtrl(8003)).setSel(0);
				}
				cs.setVarAt(3, p.m_vecPacket);
				Business.getBusiness().playerStatusInit(cs, false);
				MyGameCanvas.setConnectNowTime(false, false);
				return true;
			}
			pet = EntityManager.getEud(p.getIntParamAt(0));
			boolean mount = p.getShortParamAt(8) % 10 > 0; // ridden while out: it does not follow on the map
			OtherPlayer owner = EntityManager.getOtherPlayer(p.getIntParamAt(2));
			// getOtherPlayer can return the role itself. Only a pet of another role takes this
			// path. If that role is not in sight (owner null), the packet is consumed and nothing
			// is kept.
			if (owner != EntityManager.s_pUser) { // another role's pet, shown beside the role (in sight) while out
				if (owner != null) {
					// The shown pet object is reused when its id matches, so a refresh does not
					// replace the instance the map draws.
					pet = owner.getShowPet() != null && owner.getShowPet().getID() == p.getIntParamAt(0) ? owner.getShowPet()
							: new Pet(p.getIntParamAt(0), p.getIntParamAt(2), p.getIntParamAt(1), p.getIntParamAt(7));
					pet.m_InfoData = p.m_vecPacket;
					pet.m_Name = p.getStringParamAt(3);
					EntityManager.addShowPet(owner, pet.getFightFlag() == 1 && !mount ? pet : null, true);
				}
				return true;
			}
			if (pet == null) {
				pet = new Pet(p.getIntParamAt(0), p.getIntParamAt(2), p.getIntParamAt(1), p.getIntParamAt(7));
				(mount ? EntityManager.m_HorseVec : EntityManager.m_eudemonVec).addElement(pet);
			}
			pet.m_InfoData = p.m_vecPacket;
			pet.m_Name = p.getStringParamAt(3);
			if (pet.getFightFlag() == 1 && !mount) {
				EntityManager.addShowPet(EntityManager.s_pUser, pet, true);
			} else if (EntityManager.s_pUser.getShowPet() == pet) {
				EntityManager.addShowPet(EntityManager.s_pUser, null, true);
			}
			petsChanged();
			return true;
		case Const._MSG_ITEMTYPEINFO:
			if (sub != 9 && sub != Const.MSG_ITEMINFO_QUERY) {
				return false;
			}
			MyGameCanvas.setConnectNowTime(false, false);
			if (sub == Const.MSG_ITEMINFO_QUERY) // [B 1, I item id, Str name, Str details]: "Kiểm tra" on an item
				BusinessTwo.getBusiness().openMsgWnd(p.getStringParamAt(3), p.getStringParamAt(2));
			else
				CtrlManager.MessageBox(p.getStringParamAt(1));
			return true;
		}
		// Only 1103 and 1521 get this far; the other commands have returned above. For 1103, only
		// the life and guild skill subs take the grid path.
		if (data.m_sCmd == Const._MSG_MATERIALMADE || sub == Const.SCRIPT_QUERY_MYLIVEMAGIC || sub == Const.SCRIPT_QUERY_SYNMAGIC) {
			// A page of window 51 (life or guild skills) or 56 (formulas): two cells a row.
			boolean live = data.m_sCmd == Const._MSG_MAGICINFO;
			// A guild skill page fills the learning window 35 while it is open. Otherwise it goes
			// to the list window.
			CustomScreen learn = sub == Const.SCRIPT_QUERY_SYNMAGIC ? CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SKILLSORT_WND) : null;
			cs = learn != null ? learn : CtrlManager.QueryCustomScreen(live ? CtrlManager.CTRL_SKILL_LIVE_LIST_WND : CtrlManager.CTRL_FORMULASHOW_WND);
			if (cs == null) {
				return false;
			}
			MyGameCanvas.setConnectNowTime(false, false);
			Grid g = (Grid) cs.getCtrl(learn != null ? 35001 : live ? 51006 : 56003);
			g.clear();
			// Rows are 4 values wide for skills and 3 for formulas. Each row fills two cells:
			// skill rows at 1, 5, 9 go to cells 0, 2, 4.
			for (int i = 1, k = 0; i < p.m_vecPacket.size(); i += live ? 4 : 3, k += 2) {
				// A non-zero byte at i + 2 picks colour 1. For a skill it marks the top level; for
				// a formula it marks a level still too low.
				Button b = new Button(p.getStringParamAt(live ? i + 3 : i), Const.colorValArray[p.getByteParamAt(i + 2) == 0 ? 0 : 1], 0);
				if (live) { // [I 1, I skill id * 1000 + level, B 1 at the top level, Str name]
					b.upID = p.getIntParamAt(i);
					b.downID = p.getIntParamAt(i + 1);
					b.leftID = p.getByteParamAt(i + 2);
				}
				g.setGridObj(b, k);
				// formulas: [Str name, Str materials, B 1 while the skill's level is too low]
				g.addGridStrObj(live ? "Cấp " + b.downID % 1000 : p.getStringParamAt(i + 1), Const.colorValArray[0], k + 1);
				g.getGridObj(k + 1).upID = b.downID / 1000; // the skill window 35 learns (BusinessOne.skillSortmeun)
			}
			cs.activeCtrl(g.id);
			return true;
		}
		cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SKILLLIST_WND);
		BusinessOne b1 = BusinessOne.getBusiness();
		// Accepted pages are 55..57 and 65..66. Any other sub returns false, so a 1103 for the
		// guild's arts goes on to processSynTech.
		if (cs == null || BusinessOne.m_skillListData == null || sub < 55 || sub > 66 || sub > 57 && sub < 65) {
			return false;
		}
		MyGameCanvas.setConnectNowTime(false, false);
		Vector rows = new Vector();
		EntityManager.addSkillListData(false, p, rows);
		Vector v = p.m_vecPacket;
		// The points are always the last value. For sub 65, the detail grid's id sits just before
		// them.
		cs.setVarAt(3, v.lastElement()); // the skill points
		((TextEx) cs.getCtrl(36003)).clean();
		((TextEx) cs.getCtrl(36003)).addString("Điểm kĩ năng: " + v.lastElement());
		if (sub != 65) {
			// The pages map as 55 → 0, 56 → 1, 57 → 2, 66 → 3.
			int page = sub == 66 ? 3 : sub - 55;
			BusinessOne.m_skillListData[page] = rows;
			b1.FlushSkillList(cs, page, false);
			return true;
		}
		// The skills of one row, in its detail grid: level/top, icon (skill, row, kind), name, -, level.
		Grid g = (Grid) cs.getCtrl(((MyDataType) v.elementAt(v.size() - 2)).getData());
		// There are five cells per row. Cell 3 is left as it is; the others get level/top, icon,
		// name and level text.
		g.tensileGridAmount(rows.size() * 5, false);
		for (int i = 0; i < rows.size(); i++) {
			MyDataType[] r = (MyDataType[]) rows.elementAt(i);
			Button b = new Button("", 0, 0);
			b.upID = r[4].getData();
			b.downID = r[5].getData();
			g.setGridObj(b, i * 5);
			b = new Button("", 0, 0);
			b.upID = r[1].getData();
			b.downID = r[2].getData();
			b.leftID = r[6].getData();
			b.setImage(ItemEx.getItemTypeImageIndex(r[0].getData()));
			g.setGridObj(b, i * 5 + 1);
			// An unlearnt skill (level 0) is drawn in colour 1, and a learnt one in colour 0.
			int c = Const.colorValArray[r[4].getData() == 0 ? 1 : 0];
			g.setGridObj(new Button(r[3].toString(), c, 0), i * 5 + 2);
			g.setGridObj(new Button(r[4].getData() == 0 ? "chưa học" : r[4] + "/" + r[5], c, 0), i * 5 + 4);
		}
		cs.setWndCtrlPos(36004);
		return true;
	}

	/** The own pets changed: the pet window's list and an open pet window 8 show them again. */
	private static void petsChanged() {
		MyGameCanvas.setConnectNowTime(false, false);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETCTRL_WND);
		if (cs != null) {
			Eudemon.getInstance().petWndFlushCount(cs);
			BusinessOne.getBusiness()._reLoadBagObject(cs, 146005, 146004, 0, -1, -1);
		}
		cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETSTATUS_WND);
		if (cs != null) {
			Business.getBusiness().playerStatusInit(cs, false);
		}
	}

	/**
	 * 1023 team (the layouts in gameserver.Social): the member list, the nearby teams for window
	 * 15, an invitation, or a notice [S sub, Str text].
	 */
	private static void processTeam(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		switch (p.getShortParamAt(0)) {
		case Const.MSG_TEAM_TEAM_MEMBERINFO: { // [S 58, I leader, S n, n × 8 member values]
			Vector v = EntityManager.s_teamMembers;
			v.removeAllElements();
			Utils.insertArrayToVector(p.getShortParamAt(2), 8, 3, p.m_vecPacket, v);
			// The leader is found by id among the members. If none matches, teamLeader stays null.
			int leader = p.getIntParamAt(1), me = EntityManager.s_pUser.getID();
			EntityManager.teamLeader = null;
			for (int i = 0; i < v.size(); i++) {
				if (((MyDataType[]) v.elementAt(i))[0].getData() == leader) {
					EntityManager.teamLeader = (MyDataType[]) v.elementAt(i);
				}
			}
			// Value 33 of the role holds the effect bits. Both team bits are cleared first, then
			// at most one is set: leader, member, or neither for an empty list.
			MyDataType e = (MyDataType) EntityManager.s_pUser.m_InfoData.elementAt(33);
			e.setType(e.getData() & ~(Const.EFFECT_TEAM | Const.EFFECT_TEAMLEADER)
					| (v.size() == 0 ? 0 : leader == me ? Const.EFFECT_TEAMLEADER : Const.EFFECT_TEAM));
			if (v.size() == 0) {
				// An empty list means the role has left the team. Clearing the flag stops
				// processTeamWalk from moving the role.
				User.followLeaderFlag = false;
				CtrlManager.closeCtrl(CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND);
			} else {
				CtrlManager.closeCtrl(CtrlManager.CTRL_TEAM_WND);
				CtrlManager.closeCtrl(CtrlManager.CTRL_BUILDTEAM_WND);
				if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND) != null) {
					BusinessTwo.getBusiness().openAchDetailWnd(null, -1, 0, 2);
				}
			}
			return;
		}
		case Const.MSG_TEAM_NEAR_TEAMS: { // [S 50, S n, n × (I leader, Str name, S members)]
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_TEAM_WND);
			if (cs != null) {
				Vector v = Utils.insertArrayToVector(p.getShortParamAt(1), 3, 2, p.m_vecPacket, new Vector());
				cs.setVarAt(0, v);
				((StringList) cs.getCtrl(15001)).addStringArray(nameAndCount(v));
			}
			return;
		}
		case Const.MSG_TEAM_INVITE_SCRIPT: // [S 55, I inviter, Str text]: accept or refuse in the edit box
			// Only the three-value form is an invitation. Any other 55 falls out of the switch to
			// the notice below.
			if (p.m_vecPacket.size() == 3) {
				ask(Const._MSG_TEAM, p);
				return;
			}
		}
		CtrlManager.MessageBox(p.getStringParamAt(1));
	}

	/** 1019 friends: the list for window 12 [S 15, S n, n × (I id, Str name, B online)], or a notice [S sub, Str text]. */
	private static void processFriend(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		if (p.getShortParamAt(0) != Const.MSG_FRIEND_GETINFO) {
			CtrlManager.MessageBox(p.getStringParamAt(1));
		} else {
			friendList(p);
		}
	}

	/** Window 12's list (var 1 the rows) from [S sub, S n, n × (I id, Str name, B online)]. */
	private static void friendList(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_FRIENDS_WND);
		if (cs != null) {
			Vector v = Utils.insertArrayToVector(p.getShortParamAt(1), 3, 2, p.m_vecPacket, new Vector());
			cs.setVarAt(1, v);
			String[] s = new String[v.size()];
			for (int i = 0; i < s.length; i++) {
				MyDataType[] t = (MyDataType[]) v.elementAt(i);
				s[i] = ((MyString) t[1]).getString() + (t[2].getData() == 1 ? "" : " (ngoại tuyến)");
			}
			((StringList) cs.getCtrl(12001)).addStringArray(s);
		}
	}

	/**
	 * A question of another player [S sub, I asker, Str text] in the edit box, answered with the
	 * template [cmd, S sub, S accept, I asker, Str ""] (GameScreen's refusal sets accept to 0).
	 */
	private static void ask(int cmd, PacketProcess p) {
		GameScreen gs = GameScreen.getInstance();
		CtrlManager.EditBox(p.getStringParamAt(2), "", gs.id + GameScreen.GAMESCREEN_MSG_SCRIPT_ACCEPT, gs.id + GameScreen.GAMESCREEN_MSG_SCRIPT_REFUSE,
				false, gs, null).setVarAt(Const.EDITBOX_SERVER_DATAARRAY, new MyDataType[] { new MyShort((short) cmd),
				new MyShort(p.getShortParamAt(0)), new MyShort((short) 1), new MyInteger(p.getIntParamAt(1)), new MyString("") });
	}

	/**
	 * 1132 master: a request [S TEACH_JOIN / TEACH_INVITE, I asker, Str text], window 41's lines, the
	 * roles of window 38 who can enlighten the role or whom it can [S QUESTTEACH / QUESTLEARN, S n, n ×
	 * (I id, Str name)], or a notice [S sub, Str text].
	 */
	private static void processTutor(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MASTER_WND);
		if (p.getShortParamAt(0) == Const.TUTOR_ACT_QUESTTEACH || p.getShortParamAt(0) == Const.TUTOR_ACT_QUESTLEARN) {
			ppaavi(p, 38004, "");
		} else if (p.getShortParamAt(0) != Const.TUTOR_ACT_SELFINFO) {
			if (p.m_vecPacket.size() == 3) {
				ask(Const._MSG_TUTOR, p);
			} else {
				CtrlManager.MessageBox(p.getStringParamAt(1));
			}
		} else if (cs != null) { // [S 33, I master, Str name, S n, n × (I id, Str name)]
			// Row 0 is the master. Pupil i's name is at 3 + 2i, e.g. 5 and 7 for the first two.
			String[] s = new String[p.getShortParamAt(3) + 1];
			s[0] = "Sư phụ: " + (p.getIntParamAt(1) == 0 ? "-" : p.getStringParamAt(2));
			for (int i = 1; i < s.length; i++) {
				s[i] = "Đồ đệ: " + p.getStringParamAt(3 + 2 * i);
			}
			((StringList) cs.getCtrl(41001)).addStringArray(s);
		}
	}

	/** 1610 the server's ranking for window 123: [B 1, S n, n × (I place, Str name, B level)]. */
	private static void processRanking(PacketProcess p) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ALLSERVER_RANK_WND);
		if (cs != null) {
			String[] s = new String[p.getShortParamAt(1)];
			for (int i = 0; i < s.length; i++) {
				s[i] = p.getIntParamAt(2 + 3 * i) + ". " + p.getStringParamAt(3 + 3 * i) + "  Lv." + p.getByteParamAt(4 + 3 * i);
			}
			((StringList) cs.getCtrl(123001)).addStringArray(s);
		}
	}

	/**
	 * 1107 guild (gameserver.Guild): the role's guild [S 11, I id, Str name, B rank, Str notice, S n,
	 * n × (I id, Str name, B rank)] into its values and window 33, the guild list of window 34, a
	 * recruiting or a request to join to answer, or a notice [S sub, Str text].
	 */
	private static void processSyn(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		switch (p.getShortParamAt(0)) {
		case Const.MSG_SYN_QUERY_INFO: {
			Vector u = EntityManager.s_pUser.m_InfoData;
			((MyDataType) u.elementAt(22)).setType(p.getByteParamAt(3));
			((MyDataType) u.elementAt(37)).setType(p.getIntParamAt(1));
			((MyString) u.elementAt(38)).setString(p.getStringParamAt(2));
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYNSYSTEM_WND);
			// With a guild the list window 34 closes; without one, window 33 closes.
			if (p.getIntParamAt(1) != 0) {
				CtrlManager.closeCtrl(CtrlManager.CTRL_SYNSYSTEMLIST_WND);
			} else {
				CtrlManager.closeCtrl(CtrlManager.CTRL_SYNSYSTEM_WND);
			}
			if (cs != null && p.getIntParamAt(1) != 0) {
				int n = p.getShortParamAt(5);
				String[] s = new String[n + 2];
				s[0] = p.getStringParamAt(2);
				s[1] = p.getStringParamAt(4);
				for (int i = 0; i < n; i++) {
					// Members start after the notice and the count: id at 6 + 3i, name at 7 + 3i,
					// rank at 8 + 3i. Rank 1 gets a star.
					s[i + 2] = (p.getByteParamAt(8 + 3 * i) == 1 ? "\u2605" : "") + p.getStringParamAt(7 + 3 * i);
				}
				((StringList) cs.getCtrl(33001)).addStringArray(s);
			}
			return;
		}
		case Const.MSG_SYN_QUERY_NAME: { // [S 5, S n, n × (I id, Str name, S members)]
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYNSYSTEMLIST_WND);
			if (cs != null) {
				Vector v = Utils.insertArrayToVector(p.getShortParamAt(1), 3, 2, p.m_vecPacket, new Vector());
				cs.setVarAt(2, v);
				((StringList) cs.getCtrl(34001)).addStringArray(nameAndCount(v));
			}
			return;
		}
		case Const.MSG_SYN_INVITE_BY_ID: // [S 29, I inviter, Str text]: GameScreen sends the answer
			if (p.m_vecPacket.size() == 3) {
				EntityManager.m_invite_data = new MyInteger(p.getIntParamAt(1));
				GameScreen.getInstance().showApplyDlg("", p.getStringParamAt(2), GameScreen.GAMESCREEN_SYN_INVITE_ACCEPT, GameScreen.GAMESCREEN_SYN_INVITE_REJECT);
				return;
			}
			// An invitation has exactly three values; the other forms end at the notice below.
			break;
		case Const.MSG_SYN_JOIN_BY_ID:
			if (p.m_vecPacket.size() == 3) {
				ask(Const._MSG_SYNDICATE, p);
				return;
			}
		}
		CtrlManager.MessageBox(p.getStringParamAt(1));
	}

	/** 1511 [B 1, Str text]: the billing's answer to a card; the card window closes when it is paid (B 0). */
	private static void processRecharge(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		if (p.getByteParamAt(0) == 0) {
			CtrlManager.closeCtrl(CtrlManager.CTRL_ACCRCHG_CARD_WND);
		}
		CtrlManager.MessageBox(p.getStringParamAt(1));
	}

	/**
	 * 2402 [B MSG_CALENDAR_LIST_QUERY, Str title, S n, n × (I id, Str name, Str time)] fills the
	 * list of window 88; [B MSG_CALENDAR_LIST_GETONE, Str name, Str text] shows one in window 89.
	 */
	private static void processCalendar(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_CALENDAR_LIST_WND);
		if (cs == null) {
			return;
		}
		if (p.getByteParamAt(0) == Const.MSG_CALENDAR_LIST_QUERY) {
			titledRows(cs, p, 88001);
			return;
		}
		cs = CtrlManager.openCtrl(CtrlManager.CTRL_CALENDAR_DETAIL_WND);
		cs.titleCtrl(p.getStringParamAt(1));
		((TextEx) cs.getCtrl(89001)).addContent(p.getStringParamAt(2));
	}

	/**
	 * [B sub, Str title, S n, n × (I id, Str name, Str state)]: the window's title, and the rows "name  state"
	 * of its list, their ids in var 1 (the calendar's and the achievements' lists).
	 */
	private static void titledRows(CustomScreen cs, PacketProcess p, int list) {
		cs.titleCtrl(p.getStringParamAt(1));
		int n = p.getShortParamAt(2);
		int[] ids = new int[n];
		String[] rows = new String[n];
		for (int i = 0; i < n; i++) {
			ids[i] = p.getIntParamAt(3 + i * 3);
			rows[i] = p.getStringParamAt(4 + i * 3) + "  " + p.getStringParamAt(5 + i * 3);
		}
		cs.setVarAt(1, ids);
		((StringList) cs.getCtrl(list)).addStringArray(rows);
	}

	/**
	 * 1314 [B VIEW_GENERAL_INFO, Str title, S n, n × (I id, Str name, Str state)] fills window 42's
	 * list; [B TYPE_INFO_DETAILS, Str name, Str text] shows one under it (42002).
	 */
	private static void processAchievement(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ACHIEVEMENT_WND);
		if (cs == null) {
			return;
		}
		TextEx t = (TextEx) cs.getCtrl(42002);
		t.clean();
		if (p.getByteParamAt(0) == Const.ACHIEVEMENT_VIEW_GENERAL_INFO) {
			titledRows(cs, p, 42001);
			return;
		}
		t.addContent(p.getStringParamAt(1));
		t.AddContent(p.getStringParamAt(2));
	}

	/**
	 * 1403 [S list, S n, n × (I id, Str name, Str state)] fills window 66's list; [S TASKDETAIL, Str
	 * name, Str text, B offer: 0 none, 1 take, 2 hand in, Str button] fills window 67; [S
	 * MSG_CURRENTTASK_TASK or MSG_CANRECEIVETASK_TASK, Str text] a quest was handed in or taken: the
	 * description closes, the list is asked again and the text shown.
	 */
	private static void processQuest(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		int sub = p.getShortParamAt(0);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_TASKMAIN_WND);
		if (sub == Const.ACTQUEST_QUEST_TASKDETAIL) {
			cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_TASKDMSG_WND);
			if (cs == null) {
				return;
			}
			cs.titleCtrl(p.getStringParamAt(1));
			TextEx t = (TextEx) cs.getCtrl(67001);
			t.clean();
			t.addContent(p.getStringParamAt(2));
			cs.setVarAt(2, new MyInteger(p.getByteParamAt(3)));
			// The button works only when there is something to take or hand in. Var 2 keeps the
			// offer for it.
			cs.getCtrl(67002).setActive(p.getByteParamAt(3) != 0);
			((work.ui.Button) cs.getCtrl(67002)).setText(p.getStringParamAt(4));
		} else if (sub == Const.MSG_CURRENTTASK_TASK || sub == Const.MSG_CANRECEIVETASK_TASK) {
			CtrlManager.closeCtrl(CtrlManager.CTRL_TASKDMSG_WND);
			if (cs != null) {
				// The list is asked again for the type the window shows.
				BusinessTwo.getBusiness().openTaskMainWnd(cs, cs.getVarAt(Const.TASKMAIN_INT_WNDTYPE).getData(), 0);
			}
			CtrlManager.MessageBox(p.getStringParamAt(1));
		} else if (cs != null) {
			int n = p.getShortParamAt(1);
			int[] ids = new int[n];
			String[] rows = new String[n];
			for (int i = 0; i < n; i++) {
				ids[i] = p.getIntParamAt(2 + i * 3);
				rows[i] = p.getStringParamAt(3 + i * 3) + "  " + p.getStringParamAt(4 + i * 3);
			}
			cs.setVarAt(2, ids);
			((StringList) cs.getCtrl(66001)).addStringArray(rows);
		}
	}

	/**
	 * 1500 [B MAILACTION_QUERY_LIST, S n, n × (I id, Str from, Str subject)] fills window 105's list
	 * ("Hộp thư trống" when empty); [B MAILACTION_ACCEPT, Str from, Str text] shows one mail under it.
	 */
	private static void processMail(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MAILRECEIVE_WND);
		// The mail-sent answer is handled before the window check, so it is shown even when the
		// mailbox is closed.
		if (p.getByteParamAt(0) == Const.MAILACTION_SEND_MAIL_NEW) { // [B 14, B 0 sent / 1 not, Str text]
			if (p.getByteParamAt(1) == 0) {
				CtrlManager.closeCtrl(CtrlManager.CTRL_MAILSEND_WND);
			}
			CtrlManager.MessageBox(p.getStringParamAt(2));
			return;
		}
		if (cs == null) {
			return;
		}
		TextEx t = (TextEx) cs.getCtrl(105002);
		t.clean();
		if (p.getByteParamAt(0) == Const.MAILACTION_QUERY_LIST) {
			int n = p.getShortParamAt(1);
			int[] ids = new int[n];
			String[] rows = new String[n];
			for (int i = 0; i < n; i++) {
				ids[i] = p.getIntParamAt(2 + i * 3);
				rows[i] = p.getStringParamAt(3 + i * 3) + ": " + p.getStringParamAt(4 + i * 3);
			}
			cs.setVarAt(2, ids);
			((StringList) cs.getCtrl(105001)).addStringArray(rows);
			if (n == 0) {
				t.addContent("Hộp thư trống.");
			}
			return;
		}
		t.addContent(p.getStringParamAt(1));
		t.AddContent(p.getStringParamAt(2));
	}

	/**
	 * The bag's answers: 1008 ITEMINFO_UPDATE [B 3, (I id, S amount, B position)*] (amount 0: the
	 * item is gone; position ItemEx.ITEMPOS_*, 0 in the bag), 1017 USERATTRIB [I id, (S _USERINFO_ index, I value)*] for the role, 1009 ITEM
	 * [S action, Str why] a refused item command or [S ITEMACT_SAVEITEM, I npc, (I id, I type, Str
	 * name, S amount)*] what the NPC's storage holds (opening it at first) or [S ITEMACT_REPAIR, I
	 * npc] the repair window opened or brought up to date, 1033 SHOP [S SCRIPT_PAR_SHOWNPC_SHOP, I npc,
	 * (I goods id, I type, Str name, I price)*] an NPC's shop opened by its script, or [S
	 * MSG_SHOP_, Str why] a refused buy or sale, or [S MSG_SHOP_REDEEMGOODSLIST, (I id, I type, Str
	 * name, I price)*] what the role sold, to buy back.
	 */
	private static void processItem(CNetPacketData data) {
		PacketProcess p = data.m_pPacketProcess;
		CustomScreen w;
		MyGameCanvas.setConnectNowTime(false, false);
		switch (data.m_sCmd) {
		case Const._MSG_ITEMINFO:
			// Updates are three values each. An item is looked for in the bag, then among worn
			// items. `from` remembers which list held it, so a move removes it from the right one.
			for (int i = 1; i < p.m_vecPacket.size(); i += 3) {
				Vector from = EntityManager.itemDB;
				ItemEx it = EntityManager.getItem(p.getIntParamAt(i), from);
				if (it == null)
					it = EntityManager.getItem(p.getIntParamAt(i), from = EntityManager.equipUserDB);
				byte pos = p.getByteParamAt(i + 2);
				if (it == null) {
				} else if ((it.amount = p.getShortParamAt(i + 1)) <= 0) {
					Business.getBusiness().deleteItem(it.m_ID);
				} else if (pos != it.ucPosition) { // put on (pos > 0) or taken off
					from.removeElement(it);
					(pos == ItemEx.ITEMPOS_GRID ? EntityManager.itemDB : EntityManager.equipUserDB).addElement(it);
					// This runs before ucPosition changes. Putting an item on passes the new
					// position with 1; taking it off passes the old position with 0.
					EntityManager.isItemWeapon(it.idKeeper = EntityManager.s_pUser.getID(), pos > 0 ? pos : it.ucPosition, pos > 0 ? 1 : 0);
					it.ucPosition = pos;
				}
			}
			w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
			if (w != null)
				BusinessOne.getBusiness()._reLoadBagObject(w, 145005, 145003, 0, -1, -1);
			return;
		case Const._MSG_USERATTRIB:
			// Only the role's own attributes are applied. Each index goes straight into
			// m_InfoData, where the sub byte keeps _USERINFO_ indexes aligned.
			if (EntityManager.s_pUser.getID() == p.getIntParamAt(0))
				for (int i = 1; i < p.m_vecPacket.size(); i += 2)
					((MyDataType) EntityManager.s_pUser.m_InfoData.elementAt(p.getShortParamAt(i))).setType(p.getIntParamAt(i + 1));
			return;
		case Const._MSG_SHOP:
			if (p.getShortParamAt(0) == Const.SCRIPT_PAR_SHOWNPC_SHOP) {
				GameScreen.focusedMapObjId = p.getIntParamAt(1);
				BusinessOne.getBusiness().openItCtrlWnd(null, 2, 0, 0);
				for (int i = 2; i < p.m_vecPacket.size(); i += 4)
					EntityManager.addItem(p.getIntParamAt(i), p.getIntParamAt(i + 1), p.getStringParamAt(i + 2), Business.m_ItemShop).money = p.getIntParamAt(i + 3);
				BusinessOne.getBusiness()._reLoadBagObject(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND), 145005, 145003, 0, -1, -1);
				return;
			}
			if (p.getShortParamAt(0) == Const.MSG_SHOP_REDEEMGOODSLIST) { // what was sold, to buy back, in the shop's "Chuộc"
				Vector sold = new Vector();
				for (int i = 1; i < p.m_vecPacket.size(); i += 4)
					EntityManager.addItem(p.getIntParamAt(i), p.getIntParamAt(i + 1), p.getStringParamAt(i + 2), sold).money = p.getIntParamAt(i + 3);
				// The bought-back list is shown only while the shop's list shows text_str[10]. It
				// also becomes m_itCtrl_vec.
				if ((w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND)) != null && CustomScreen.getListCurStr(w, 145003).equals(Const.text_str[10]))
					BusinessOne.getBusiness().reflushWnd_item(w, Const.text_str[10], 145005, BusinessOne.getBusiness().m_itCtrl_vec = sold);
				return;
			}
		// A 1033 not taken above falls through here. processMarket does not take 1033, so unless
		// its sub matches one of the item actions below, the refusal text at 810 is shown.
		case Const._MSG_ITEM:
			// The equipment comparison and the temporary bag are taken by processMarket.
			if (processMarket(data)) return;
			if (p.getShortParamAt(0) == Const.ITEMACT_REPAIR) {
				if ((w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EQUIPREAPIR_WND)) == null)
					BusinessOne.getBusiness().openEquipRepeWnd(null);
				else {
					BusinessOne.getBusiness().equRepairWndFlushMoney(w);
					BusinessOne.getBusiness().reloadEquipReapirWnd(w, true);
				}
				return;
			}
			if (p.getShortParamAt(0) == Const.ITEMACT_SAVEITEM) {
				if ((w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND)) == null) {
					GameScreen.focusedMapObjId = p.getIntParamAt(1);
					BusinessOne.getBusiness().openItCtrlWnd(null, 1, 0, 0);
					w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
				}
				// Storage is emptied before it is filled, so each answer replaces what the window
				// lists.
				Business.m_ItemShop.removeAllElements();
				for (int i = 2; i < p.m_vecPacket.size(); i += 4)
					EntityManager.addItem(p.getIntParamAt(i), p.getIntParamAt(i + 1), p.getStringParamAt(i + 2), Business.m_ItemShop).amount = p.getShortParamAt(i + 3);
				BusinessOne.getBusiness()._reLoadBagObject(w, 145005, 145003, 0, -1, -1);
				BusinessOne.getBusiness().itWndFlushMoney(w);
				return;
			}
			CtrlManager.MessageBox(p.getStringParamAt(1));
			return;
		}
	}

	/** 1004 a chat line from the server: [Str sender, I sender id, Str text, S type, Str target], as sendTalkPacket writes it. */
	private static void processChat(PacketProcess p) {
		BusinessOne.getBusiness().inceptChatMag(p.getStringParamAt(0), p.getIntParamAt(1), p.getStringParamAt(2), p.getShortParamAt(3), p.getStringParamAt(4));
	}

	/**
	 * Walking, sight, portals and NPCs; the layouts are listed in the stand-in server
	 * (gameserver.Field).
	 */
	private static void processField(CNetPacketData data) {
		PacketProcess p = data.m_pPacketProcess;
		switch (data.m_sCmd) {
		case Const._MSG_WALK: { // [I id, B dir, B mode, S x, S y, B n]: another player walks
			OtherPlayer o = EntityManager.getOtherPlayer(p.getIntParamAt(0));
			if (o != null && o != EntityManager.s_pUser) {
				// The role's own walk is skipped.
				o.setTarget((byte) p.getShortParamAt(3), (byte) p.getShortParamAt(4), (byte) -1);
			}
			return;
		}
		case Const._MSG_PLAYER: { // the _OTHERPLAYER_ values: a player comes into sight
			OtherPlayer o = EntityManager.addOtherPlayer(p.getIntParamAt(0), p.getStringParamAt(17), 0, p.getShortParamAt(6), p.getShortParamAt(7),
					p.getIntParamAt(1), p.getShortParamAt(8), 0);
			o.m_InfoData = p.m_vecPacket;
			o.flushPosition(); // placed on its cell and joined to the map's draw list, as a walk's step does
			return;
		}
		case Const._MSG_ACTION: // [I id, I map, S x, S y, S dir, I data, S action]
			if (p.getShortParamAt(6) == Const.acitonChgMap) {
				MapEx.getInstance().readySwitchMap();
			} else if (p.getShortParamAt(6) == Const.actionLeaveMap) {
				EntityManager.delOtherPlayer(p.getIntParamAt(0), null);
			}
			return;
		case Const._MSG_MAPPORTAL: // [S n, n × (B index, S x, S y)]
			// The portals are added to the existing list.
			Utils.insertArrayToVector(p.getShortParamAt(0), 3, 1, p.m_vecPacket, EntityManager.switchPointsList);
			return;
		case Const._MSG_MAPFINDROAD: // [S n, n × (I npc, Str name, I map, B x, B y, B kind, S type, B state)]: the routing's points
			// The routing's points are added to the existing list.
			Utils.insertArrayToVector(p.getShortParamAt(0), 8, 1, p.m_vecPacket, EntityManager.m_mapFindRoadVec);
			return;
		case Const._MSG_NPCDIALOG: { // [B 1, I npc, Str description]: shown when the NPC is still the target
			MyGameCanvas.setConnectNowTime(false, false);
			Npc n = EntityManager.getNpc(p.getIntParamAt(1));
			if (n != null) {
				n.setNpcTipDescribe(p.getStringParamAt(2));
				if (MapObject.getFocusedMapObject() == n) {
					BusinessOne.lookMapObject();
				}
			}
			return;
		}
		case Const._MSG_TASKDIALOG:
			GameScreen.getInstance().makeNPCDialog(p);
			return;
		}
	}

	/** Rows of [I id, Str name, a count] as "name (count)", for the team and guild lists. */
	private static String[] nameAndCount(Vector v) {
		String[] s = new String[v.size()];
		for (int i = 0; i < s.length; i++) {
			MyDataType[] t = (MyDataType[]) v.elementAt(i);
			s[i] = ((MyString) t[1]).getString() + " (" + t[2].getData() + ")";
		}
		return s;
	}

	/**
	 * Fights, in the layouts the stand-in server lists (gameserver.Battle): a monster in sight, the
	 * hurt list of an attack before the attack itself, a dead monster's reward, the revive box and
	 * the revival.
	 */
	private static void processBattle(CNetPacketData data) {
		PacketProcess p = data.m_pPacketProcess;
		Vector v = p.m_vecPacket;
		User u = EntityManager.s_pUser;
		switch (data.m_sCmd) {
		case Const._MSG_NPCINFO: { // the _NPCINFO_ values 0..15
			Npc n = EntityManager.addNPC(p.getIntParamAt(0), p.getIntParamAt(9));
			n.m_InfoData = v;
			n.updatePosition();
			n.updateLook();
			n.addToMiniMap();
			// A monster of another camp than the role's is an enemy; camp 0 is no one's.
			n.setCampRelationShip(n.getCampID() != 0 && n.getCampID() != u.getCampID() ? 0 : 1);
			n.reSetNameColor();
			return;
		}
		case Const._MSG_MAGIC: // [S 2, B n, n × 22 SKILLINFO_ values]: skills the role has learnt
			EntityManager.addSkillData(true, 1, p, EntityManager.m_skillLearnLook);
			return;
		case Const._MSG_SHORTCUT: { // [B MSG_SHORTCUT_SEND or BATTLE_SEND, then per slot I code, B key slot, Str name, I id]: each replaces its key's
			// Each slot is four values, and a short tail is ignored. The picker list exists only
			// while it is being set up.
			if (p.getByteParamAt(0) == Const.MSG_SHORTCUT_SET_OPEN) { // [B 2, (I code, I icon type, Str name, I id)*]: the life skills for the picker
				if (Business.getBusiness().m_shortCutSet_skill != null)
					for (int i = 1; i + 4 <= v.size(); i += 4)
						Business.getBusiness().m_shortCutSet_skill.addElement(Utils.dataVector(4, i, p));
				return;
			}
			Vector db = p.getByteParamAt(0) == Const.MSG_SHORTCUT_BATTLE_SEND ? EntityManager.m_shortCutDB_battle : EntityManager.m_shortCutDB;
			for (int i = 1; i + 4 <= v.size(); i += 4) {
				// The slot already on that key is removed first, so each key holds one shortcut.
				db.removeElement(EntityManager.getShortCutDB(p.getByteParamAt(i + 1), db));
				db.addElement(Utils.dataVector(4, i, p));
			}
			GameScreen.getInstance().setShortcutImg();
			MyGameCanvas.setConnectNowTime(false, false);
			if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SHORTCUTS_1_WND) != null)
				BusinessOne.getBusiness().shortCutWndInit_1(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SHORTCUTS_1_WND));
			return;
		}
		case Const._MSG_BATTLE_ACK: { // [I key, then per hit I target, I packed, I amount, I param1, I param2]
			Vector hits = new Vector();
			// Hits are five values each, after the key. A short tail is ignored.
			for (int i = 1; i + 5 <= v.size(); i += 5)
				hits.addElement(Utils.dataVector(5, i, p));
			BattleBusiness.setBattleData_Effect(p.getIntParamAt(0), hits);
			return;
		}
		case Const._MSG_BATTLEACT: // [I skill*1000+level, I attacker, I target, I packed, I item skill]
			BattleBusiness.updateBattleData(Utils.dataVector(5, 0, p));
			return;
		case Const._MSG_REWARD: { // [I monster id, (B kind, I amount)...]: shown when the body goes
			Npc n = EntityManager.getNpc(p.getIntParamAt(0));
			// Everything after the monster id is kept as the reward pairs.
			MyDataType[] pairs = Utils.dataVector(v.size() - 1, 1, p);
			if (n != null)
				n.m_ReWard = pairs;
			else
				BattleBusiness.ReWardMessage(pairs);
			return;
		}
		case Const._MSG_REHEARSE: // [S REHEARSE_, ...]: a duel
			switch (p.getShortParamAt(0)) {
			case Const.REHEARSE_INVITE_REQUEST: // [S 2, I challenger, Str text]: GameScreen sends the answer
				EntityManager.m_invite_data = new MyInteger(p.getIntParamAt(1));
				GameScreen.getInstance().showApplyDlg("", p.getStringParamAt(2), GameScreen.GAMESCREEN_REHEARSE_ACCEPT, (byte) -1);
				break;
			case Const.REHEARSE_START_COUNTDOWN: // [S 7, S seconds]
				GameScreen.setContDownTime(p.getShortParamAt(1), Const.REHEARSE_START_COUNTDOWN);
				break;
			case Const.REHEARSE_SEND_RIVAL_ID: { // [S 8, I rival]: an enemy until the duel is over
				OtherPlayer o = EntityManager.getOtherPlayer(p.getIntParamAt(1));
				User.add_PK_Player(p.getIntParamAt(1), o);
				if (o != null)
					o.reSetNameColor();
				break;
			}
			case Const.REHEARSE_COLSE: { // [S 11]
				// The rivals are copied before free_team_pk_tip, so the same ones are recoloured
				// after it, whatever it does to the table.
				Vector rivals = new Vector();
				for (java.util.Enumeration e = User.m_TeamPK_EnemyPerson.getEnum(); e.hasMoreElements(); )
					rivals.addElement(e.nextElement());
				BusinessTwo.getBusiness().free_team_pk_tip();
				for (int i = 0; i < rivals.size(); i++)
					((MapObject) rivals.elementAt(i)).reSetNameColor();
				break;
			}
			}
			return;
		case Const._MSG_BATTLEEND:
			if (p.getShortParamAt(0) == 0) { // [S 0, Str title, Str choices...]: the box of the role's death
				// The choices are everything after the sub and the title.
				String[] choices = new String[v.size() - 2];
				for (int i = 0; i < choices.length; i++)
					choices[i] = p.getStringParamAt(i + 2);
				GameScreen.getInstance().activeDeadthBox(p.getStringParamAt(1), choices);
			} else { // [S BATTLEENDMSG_REBORN, I id, I life, I mana, S x, S y]
				MyGameCanvas.setConnectNowTime(false, false);
				// The sign is read before bit 0x20 is cleared, so setDeadAction gets both the old
				// and the new value.
				int old = u.getEffectSign();
				((MyDataType) u.m_InfoData.elementAt(33)).setType(old & ~0x20);
				u.setBlood(0, p.getIntParamAt(2), 0);
				u.setMana(0, p.getIntParamAt(3));
				u.setDeadAction(old, old & ~0x20);
				u.setMapPosition(p.getShortParamAt(4), p.getShortParamAt(5));
			}
			return;
		}
	}

	/**
	 * 1103 the guild's arts for window 59 [S 31 / 34, S n, n × (I id, Str name, B level, B top)], or a
	 * notice [S sub, Str text].
	 */
	private static void processSynTech(PacketProcess p) {
		int sub = p.getShortParamAt(0);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYNTECHNOLOGY_WND);
		// Subs outside the guild-art range are dropped.
		if (sub < Const.MSG_SCIENCEABLELIST_QUERYEX_1 || sub > Const.MSG_SCIENCEABLECOMPLTET_1) {
			return;
		}
		MyGameCanvas.setConnectNowTime(false, false);
		// A string in second place marks a notice. Otherwise it is the count of a list.
		if (p.m_vecPacket.elementAt(1) instanceof MyString) {
			CtrlManager.MessageBox(p.getStringParamAt(1));
		} else if (cs != null) {
			Vector v = Utils.insertArrayToVector(p.getShortParamAt(1), 4, 2, p.m_vecPacket, new Vector());
			cs.setVarAt(1, v);
			String[] s = new String[v.size()];
			for (int i = 0; i < s.length; i++) {
				MyDataType[] t = (MyDataType[]) v.elementAt(i);
				s[i] = t[1] + "  Cấp " + t[2].getData() + "/" + t[3].getData();
			}
			((StringList) cs.getCtrl(59001)).addStringArray(s);
		}
	}

	/**
	 * 1151 a page of window 39's ranking [S 1, S code, S page, S pages, S n, n × (S place, I id, Str name,
	 * I value)]: the place and name, and the value, whose id OK looks at (BusinessOne.firstOk); the
	 * page and how many there are go to the window's paging.
	 */
	private static void processRank(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_FIRSTSYSTEM_WND);
		if (cs == null) {
			return;
		}
		cs.resetPageData(0, -1, p.getShortParamAt(2), p.getShortParamAt(3), 0);
		Grid g = (Grid) cs.getCtrl(39004);
		g.clear();
		// Rows are four values from 5: place k, id k + 1, name k + 2, value k + 3. Row 0 reads
		// 5..8 and row 1 reads 9..12, into cells 0/1 and 2/3.
		for (int i = 0, k = 5; i < p.getShortParamAt(4); i++, k += 4) {
			g.setGridObj(new Button(p.getShortParamAt(k) + ". " + p.getStringParamAt(k + 2), Const.colorValArray[0], 0), i * 2);
			Button b = new Button(String.valueOf(p.getIntParamAt(k + 3)), Const.colorValArray[0], 0);
			b.upID = p.getIntParamAt(k + 1);
			g.setGridObj(b, i * 2 + 1);
		}
		cs.disactiveCtrl(39005); // the text of a strength part, in the grid's place
		cs.activeCtrl(39004);
	}

	/**
	 * 1312 the farm of window 38: [S CLICK_MANOR 11, B the role has a manor, S n, n × (I id, Str
	 * name)] its own manor and the friends' ones; [S OPENING_MANOR 12, B 1] the role's manor opened;
	 * [S FRIEND_MANOR_LIST 14, S n, n × (I id, Str name, B online)] the farm friends of window 12;
	 * or a notice [S sub, Str text].
	 */
	private static void processFarm(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		// A string in second place marks a notice, whatever the sub.
		if (p.m_vecPacket.elementAt(1) instanceof MyString) {
			CtrlManager.MessageBox(p.getStringParamAt(1));
		} else if (p.getShortParamAt(0) == Const.ACT_MAKEEUDBUILD_FRIEND_MANOR_LIST) {
			friendList(p);
		} else if (p.getShortParamAt(0) == Const.ACT_MAKEEUDBUILD_OPENING_MANOR) {
			((MyDataType) EntityManager.s_pUser.m_InfoData.elementAt(PacketProcess._USERINFO_MAKEEUDBUILD_BYIE)).setType(1);
			CtrlManager.closeCtrl(CtrlManager.CTRL_PAAVISYSTEM_WND);
		} else {
			// Byte 1 says whether the role already has a manor. ppaavi removes it so the rest
			// reads as [S sub, S n, rows].
			ppaavi(p, 38003, p.getByteParamAt(1) == 1 ? "Vào trang viên" : "Mở trang viên");
		}
	}

	/**
	 * Fills a grid of window 38, one role a row (upID its id) from [S sub, S n, n × (I id, Str name)];
	 * a non-empty own is the one button of 38004 (the role's own manor).
	 */
	private static void ppaavi(PacketProcess p, int grid, String own) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PAAVISYSTEM_WND);
		if (cs == null) {
			return;
		}
		if (own.length() > 0) {
			// Removing the manor flag moves the count to index 1, where the loop expects it.
			p.m_vecPacket.removeElementAt(1);
			((Grid) cs.getCtrl(38004)).setGridObj(new Button(own, Const.colorValArray[0], 0), 0);
		}
		Grid g = (Grid) cs.getCtrl(grid);
		g.clear();
		// Row i's id is at 2 + 2i and its name at 3 + 2i.
		for (int i = 0; i < p.getShortParamAt(1); i++) {
			Button b = new Button(p.getStringParamAt(3 + 2 * i), Const.colorValArray[0], 0);
			b.upID = p.getIntParamAt(2 + 2 * i);
			g.setGridObj(b, i);
		}
	}

	/** 1038 the role, following its team's leader, walks after it: [I id, S x, S y]. */
	private static void processTeamWalk(PacketProcess p) {
		if (User.followLeaderFlag) {
			EntityManager.s_pUser.setTarget((byte) p.getShortParamAt(1), (byte) p.getShortParamAt(2), (byte) -1);
		}
	}

	/**
	 * 1313 (gameserver.Character): the NPC's workshop, window 57, opened or brought up to date [S kind, I npc, Str note,
	 * S n, n × I item for 57004, S m, m × I item for 57010] (BusinessTwo.m_screenTempData, m_screenTempData2), with
	 * the slots emptied; or what came of a request [S kind, Str text].
	 */
	private static void processWorkshop(PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		// A two-value answer is only a result text.
		if (p.m_vecPacket.size() == 2) {
			CtrlManager.MessageBox(p.getStringParamAt(1));
			return;
		}
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MADEEQUIP_1_WND);
		if (cs == null)
			cs = CtrlManager.openCtrl(CtrlManager.CTRL_MADEEQUIP_1_WND);
		cs.setVarAt(0, new MyInteger(p.getShortParamAt(0)));
		cs.setVarAt(1, new MyInteger(p.getIntParamAt(1)));
		((TextEx) cs.getCtrl(57001)).clean();
		((TextEx) cs.getCtrl(57001)).addString(p.getStringParamAt(2));
		int n = p.getShortParamAt(3);
		// The first n items start at 4. The second count is at 4 + n and its items start at 5 + n.
		// For n = 2: items at 4 and 5, count at 6, items from 7.
		BusinessTwo.m_screenTempData = Utils.copyVectorData(n, 4, p.m_vecPacket, new Vector());
		BusinessTwo.m_screenTempData2 = Utils.copyVectorData(p.getShortParamAt(4 + n), 5 + n, p.m_vecPacket, new Vector());
		// Controls 57008 and 57010 are active only for fusing.
		for (int id = 57008; id <= 57010; id += 2) // the second slot is for fusing
			CustomScreen.isActiveCtrl(cs, id, 57004, p.getShortParamAt(0) == Const.SCRIPT_PAR_SHOWNPC_EQUIPFUSE);
		((Grid) cs.getCtrl(57004)).setGridObj(new Button("(chạm để chọn)", Const.colorValArray[1], 0), 0);
		((Grid) cs.getCtrl(57010)).setGridObj(new Button("(chạm để chọn)", Const.colorValArray[1], 0), 0);
	}

	/**
	 * 2031 [I npc, B flag] an NPC's quest marker; 1056 [S MSG_TRADE_OPENFLAG / CLOSEFLAG] and 1040 [B
	 * BATTLE_ACTION_SHOWAWARD_OPENFLAG / CLOSEFLAG] the two flags the settings' first tab asked for
	 * (rows 0 and 4); 1205 [S MSG_SAFEKEY_CHECK_NEW, Str text] the account lock; 1606 [B SYN_TITLE_OPEN,
	 * Str title, S n, n × Str] the guild's titles in window 43.
	 */
	private static void processServices(int cmd, PacketProcess p) {
		CustomScreen cs;
		if (cmd == Const._MSG_NPC) {
			EntityManager.updateNpcFlag(p.getIntParamAt(0), p.getByteParamAt(1));
			return;
		}
		MyGameCanvas.setConnectNowTime(false, false);
		if (cmd == Const._MSG_ACCOUNTSAFEKEY) {
			CtrlManager.MessageBox(p.getStringParamAt(1));
		} else if (cmd == Const._MSG_SYNTITLE) {
			if ((cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND)) != null) {
				cs.titleCtrl(p.getStringParamAt(1));
				String[] rows = new String[p.getShortParamAt(2)];
				for (int i = 0; i < rows.length; i++)
					rows[i] = p.getStringParamAt(3 + i);
				((StringList) cs.getCtrl(43001)).addStringArray(rows);
			}
		} else if ((cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SYSTEMSET_WND)) != null) {
			// Trade is row 0 of the first tab and the award flag is row 4. The text is in column
			// 2.
			int row = cmd == Const._MSG_TRADE ? 0 : 4;
			boolean open = cmd == Const._MSG_TRADE ? p.getShortParamAt(0) == Const.MSG_TRADE_OPENFLAG
					: p.getByteParamAt(0) == Const.BATTLE_ACTION_SHOWAWARD_OPENFLAG;
			Grid g = (Grid) cs.getCtrl(23003);
			ScreenBase b = g.getGridObj(row * g.getSelMaxCol() + 2);
			// The row's upID shows whether the first tab is still on screen. Otherwise the cell
			// belongs to another tab and is left alone.
			if (b != null && b.upID == row) { // the first tab is still shown
				((Button) b).setText(Const.other_str[open ? 74 : 75]);
			}
		}
	}

	/**
	 * The coin mall, the special shop, the boss-drop roll and the temporary bag: 1508 VIPSHOP [B 1,
	 * (B tab, I goods id, I type, Str name, I price in coins, Str text)*] the mall's goods, 1601
	 * EXTRASHOP [B 1, I shop, (I goods id, I type, Str name, I price)*] the special shop's, either
	 * [B ..SHOPACT_BUY, Str why] a refused buy; 1171 ROLLITEM [S roll, (I row, I type, Str name, I
	 * image type)*] a boss's drop to roll for; 1009 ITEM [S ITEMACT_TMPBAG_LIST, (I id, I type, Str
	 * name, S amount, I seconds left)*] the temporary bag, or [S ITEMACT_EQUIP_COMPARE, (Str chosen, Str
	 * worn)*] the lines of the comparison window. False: another message.
	 */
	private static boolean processMarket(CNetPacketData data) {
		PacketProcess p = data.m_pPacketProcess;
		int n = p.m_vecPacket.size();
		Vector to;
		switch (data.m_sCmd) {
		case Const._MSG_ROLLITEM: {
			CustomScreen w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BOSSITEM_WND);
			// Rows go into the open window's list (var 0), or into a new one when it is closed.
			// Each row is stamped with the time it came.
			to = w == null ? new Vector() : (Vector) w._getVarAt(0);
			for (int i = 1; i < n; i += 4)
				to.addElement(new MyDataType[] { new MyInteger(p.getIntParamAt(i)), new MyInteger(p.getIntParamAt(i + 1)),
						new MyString(p.getStringParamAt(i + 2)), new MyInteger(p.getIntParamAt(i + 3)), new MyLong(System.currentTimeMillis()) });
			BusinessOne.getBusiness().openBossItemWnd(w, to, p.getShortParamAt(0));
			return true;
		}
		case Const._MSG_ITEM:
			if (p.getShortParamAt(0) == Const.ITEMACT_EQUIP_COMPARE) {
				CustomScreen w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EQUIPRATHER_WND);
				if (w == null)
					w = CtrlManager.openCtrl(CtrlManager.CTRL_EQUIPRATHER_WND);
				Grid g = (Grid) w.getCtrl(18003);
				g.tensileGridAmount(n + 1, false);
				BusinessOne.getBusiness().openEquipRatherWnd(w); // the two headers, then the lines
				for (int i = 1; i < n; i++)
					g.setGridObj(new Button(p.getStringParamAt(i), Const.colorValArray[0], 0), i + 1);
				return true;
			}
			if (p.getShortParamAt(0) != Const.ITEMACT_TMPBAG_LIST)
				return false;
			// The temporary bag is emptied first, so each answer replaces it. The seconds left go
			// into place.
			EntityManager.m_tempItemDB.removeAllElements();
			for (int i = 1; i < n; i += 5) {
				ItemEx it = EntityManager.addItem(p.getIntParamAt(i), p.getIntParamAt(i + 1), p.getStringParamAt(i + 2), EntityManager.m_tempItemDB);
				it.amount = p.getShortParamAt(i + 3);
				it.place = (short) p.getIntParamAt(i + 4);
			}
			break;
		case Const._MSG_VIPSHOP: case Const._MSG_EXTRASHOP:
			MyGameCanvas.setConnectNowTime(false, false);
			// Anything but B 1 is a refused buy with its reason.
			if (p.getByteParamAt(0) != 1) {
				CtrlManager.MessageBox(p.getStringParamAt(1));
				return true;
			}
			boolean mall = data.m_sCmd == Const._MSG_VIPSHOP;
			// A mall row is six values: the tab, read with i++, and then five. Rows from 1 read
			// tab 1, goods 2..6, next row 7. The special shop's rows are four values from 2, after
			// the shop id.
			for (int i = mall ? 1 : 2; i < n; i += mall ? 5 : 4) { // the mall's tab is read first
				to = !mall ? Business.m_ItemShop : Business.getBusiness().m_vipShopItem == null ? null
						: Business.getBusiness().m_vipShopItem[p.getByteParamAt(i++)];
				// If there is no tab list, the rest of the packet is dropped and the bag is not
				// redrawn.
				if (to == null)
					return true;
				ItemEx it = EntityManager.addItem(p.getIntParamAt(i), p.getIntParamAt(i + 1), p.getStringParamAt(i + 2), to);
				it.money = p.getIntParamAt(i + 3);
				it.m_itDescri = mall ? p.getStringParamAt(i + 4) : "";
			}
			break;
		default:
			return false;
		}
		CustomScreen w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
		if (w != null)
			BusinessOne.getBusiness()._reLoadBagObject(w, 145005, 145003, 0, -1, -1);
		return true;
	}

	/**
	 * 1056 TRADE (gameserver.Trade): [S MSG_TRADE_APPLY, I id, Str text] another role asks, [S
	 * MSG_TRADE_START, I id, Str name] the trade opens, [S MSG_TRADE_FAIL, Str why] refused; the
	 * offers and the end go to the trade window (Business.tradeAnswer).
	 */
	private static void processTrade(PacketProcess p) {
		switch (p.getShortParamAt(0)) {
		case Const.MSG_TRADE_APPLY: CtrlManager.MessageBox(p.getStringParamAt(2)); return;
		case Const.MSG_TRADE_START: Business.getBusiness().openTradeWnd(p.getIntParamAt(1), p.getStringParamAt(2)); return;
		case Const.MSG_TRADE_FAIL: CtrlManager.MessageBox(p.getStringParamAt(1)); return;
		// These two subs are the settings' trade flag and go to row 0 there.
		case Const.MSG_TRADE_OPENFLAG: case Const.MSG_TRADE_CLOSEFLAG: processServices(Const._MSG_TRADE, p); return; // the settings' flag
		default: Business.getBusiness().tradeAnswer(p);
		}
	}
}
