package work.mainjt;

import base.math.Node;
import base.utils.HttpPoster;
import base.utils.HttpTest;
import base.utils.MyBoolean;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Packet;
import base.utils.RMS;
import base.utils.TCPBase;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.ApiEventListener;
import work.api.Const;
import work.fjhc.mainActJt.MyMidlet;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Window and game logic shared through one lazily created instance, like BusinessOne. The
 * instance is created by field initializers (GameScreen, Eudemon) before MyGameCanvas.businessInit
 * wires the references below, so the constructor uses none of them.
 */
public class Business {
	private static Business bs;

	public static Business getBusiness() {
		if (bs == null) {
			bs = new Business();
		}
		return bs;
	}

	/** Set by MyGameCanvas.businessInit. */
	public Engine m_Engine;
	public BusinessOne m_BusinessOne;
	public BusinessTwo m_BusinessTwo;

	/** "Accept duel requests" setting, saved with the system settings. */
	public static boolean isAskPkOpen = true;
	/** Item list of the other side of window 145 (shop goods, storage, special shop); null while 145 is closed. */
	public static Vector m_ItemShop;
	/** The four coin-mall tabs of window 145. */
	public Vector[] m_vipShopItem;
	/** Life-skill rows offered by the shortcut window 122; null while it is closed. */
	public Vector m_shortCutSet_skill;
	/** Cursor into screenNpcIndex when cycling targets. */
	public int tempPosX;
	/** On-screen objects that target selection cycles through. EntityManager.clearEntity empties it. */
	public static Vector screenNpcIndex = new Vector();

	/** Message text of the edit box (window 1) and of the message box (window 50). */
	private static final int EDITBOX_TEXT = 1001;
	private static final int MSGBOX_TEXT = 50001;

	// ---------------------------------------------------------------- team
	/** 0 alone, 1 leading a team, 2 in a team: the role's team effect flags. */
	public static byte isInATeam() {
		int e = EntityManager.s_pUser.getEffectSign();
		// The leader flag is tested first, so a role carrying both flags counts as leading.
		return (byte) ((e & Const.EFFECT_TEAMLEADER) != 0 ? 1 : (e & Const.EFFECT_TEAM) != 0 ? 2 : 0);
	}
	/** Whether playerId is in the role's team (s_teamMembers, id first). */
	public static boolean isInATeam(int playerId) {
		return teamMember(playerId) != null;
	}
	public static boolean isInTeam(OtherPlayer op) {
		return isInATeam(op.getID());
	}
	private static MyDataType[] teamMember(int playerId) {
		for (int i = 0; i < EntityManager.s_teamMembers.size(); i++) {
			MyDataType[] m = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (m[PacketProcess._MSG_TEAMMEMBERS_ID_INT].getData() == playerId) {
				return m;
			}
		}
		return null;
	}
	/** A team mate's value (a PacketProcess._MSG_TEAMMEMBERS_ index, e.g. its life) changed. */
	public static void resetTeamMemberData(int playerId, int index, int value) {
		MyDataType[] m = teamMember(playerId);
		if (m != null) {
			// A player not in s_teamMembers is ignored. index must be within the member's row.
			m[index].setType(value);
		}
	}
	/** Invites the player into the role's team; the server starts one if the role leads none. */
	public void askForJoinTeam(MyInteger playerId) {
		PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_INVITE), playerId);
		MyGameCanvas.setConnectNowTime(true, false);
	}
	public void leaveTeam(int playerId) {
		PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_QUIT), new MyInteger(playerId));
	}
	/** The leader leaves; the server hands the team to the next member. Its auto-invite stops. */
	public void teamLeaderLeaveTeam() {
		// The flag is cleared before leaving, as the role will no longer lead a team to invite
		// into.
		Const.autoAskingFlag = false;
		leaveTeam(EntityManager.s_pUser.getID());
	}
	/** When auto-join last asked and auto-invite last invited. */
	private long m_autoJoinTime, m_autoAskTime;
	/** Asks the server, at most every AUTO_JOIN_TEAM_TIMES, to put the role into a team nearby. */
	public void beginAutoJoinTask() {
		long now = System.currentTimeMillis();
		// The same throttle as beginAutoAskingJoinTeam. Calls inside the interval send nothing.
		if (now - m_autoJoinTime >= Const.AUTO_JOIN_TEAM_TIMES) {
			m_autoJoinTime = now;
			PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_AUTO_JOIN));
		}
	}
	/**
	 * The leader invites, at most every AUTO_ASK_JOIN_TEAM_TIMES, the players in sight who are in
	 * no team, except those who refused within REFUSE_ASK_JOINTEAM_BREAK.
	 */
	public void beginAutoAskingJoinTeam() {
		long now = System.currentTimeMillis();
		// The time is stamped only when invites go out, so calls in between are dropped, not
		// deferred. The first call always passes as the time starts at 0.
		if (now - m_autoAskTime < Const.AUTO_ASK_JOIN_TEAM_TIMES) {
			return;
		}
		m_autoAskTime = now;
		for (int i = 0; i < EntityManager.s_OtherPlayerDB.size(); i++) {
			OtherPlayer op = (OtherPlayer) EntityManager.s_OtherPlayerDB.elementAt(i);
			Long t = (Long) EntityManager.s_refusedAskerList.get(new Integer(op.getID()));
			// Players already in a team or leading one are skipped. Someone who refused is asked
			// again once REFUSE_ASK_JOINTEAM_BREAK has passed since the refusal.
			if ((op.getEffectSign() & (Const.EFFECT_TEAM | Const.EFFECT_TEAMLEADER)) == 0
					&& (t == null || now - t.longValue() >= Const.REFUSE_ASK_JOINTEAM_BREAK)) {
				askForJoinTeam(new MyInteger(op.getID()));
			}
		}
	}
	/**
	 * Window 16 over the game screen (or screen, filled again) for a role in no team: start one, the
	 * teams nearby (window 15, var 0 the server's rows), auto-join.
	 */
	public void openTeamWnd(CustomScreen screen) {
		CustomScreen cs = screen != null ? screen : CtrlManager.openCtrl(CtrlManager.CTRL_BUILDTEAM_WND);
		((Button) cs.getCtrl(16004)).setText("Tự động vào đội " + Const.other_str[User.autoJoinFlag ? 74 : 75]);
	}
	/**
	 * Window 12: the friend list (var 0 the type, var 1 the server's rows [I id, Str name, B
	 * online]), a name to add and removing the chosen friend; for type 3 the friends with a manor,
	 * whose manor OK visits.
	 */
	public void openFriendWnd(CustomScreen screen, int type) {
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_FRIENDS_WND);
		cs.titleCtrl(type == 3 ? Const.text_str[40] : Const.button_str[85]);
		cs.setVarAt(Const.FRIENDWND_INT_WNDTYPE, new MyInteger(type));
		// Type 3 lists friends' manors only. Name entry, add and remove (12002..12004) are
		// switched off and the friend list is not asked for.
		if (type == 3) {
			for (int i = 12002; i <= 12004; i++) {
				cs.disactiveCtrl(i);
			}
			PacketProcess.getInstance().createPacket(Const._MSG_MAKEEUDBUILD, new MyShort(Const.ACT_MAKEEUDBUILD_FRIEND_MANOR_LIST), new MyInteger(EntityManager.s_pUser.getID()));
			return;
		}
		PacketProcess.getInstance().createPacket(Const._MSG_FRIEND, new MyShort(Const.MSG_FRIEND_GETINFO));
	}

	/** OK in the team windows 15, 16 and 43, the friend window 12, the master window 41, the ranking 123 and the guild windows 33, 34 and 59. */
	private void socialLeftCtrl(CustomScreen cs) {
		GameScreen gs = GameScreen.getInstance();
		boolean leader = isInATeam() == 1;
		switch (cs.getfocusedID()) {
		case 15001: { // a team nearby: ask to join it
			Vector v = (Vector) cs._getVarAt(0);
			int sel = ((StringList) cs.focusedCtrl).getSel();
			// The rows var is null until the server answers, and sel is -1 on an empty list, so
			// both are checked before indexing.
			if (v != null && sel >= 0 && sel < v.size()) {
				PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_REQUEST_JOIN), ((MyDataType[]) v.elementAt(sel))[0]);
			}
			return;
		}
		case 16002:
			PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_CREATE));
			return;
		case 16003:
			CtrlManager.openCtrl(CtrlManager.CTRL_TEAM_WND).titleCtrl(Const.text_str[59]);
			PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(Const.MSG_TEAM_NEAR_TEAMS));
			return;
		case 16004:
			User.autoJoinFlag = !User.autoJoinFlag;
			openTeamWnd(cs);
			return;
		case 43002:
			gs.showApplyDlg("", Const.other_str[156], leader ? GameScreen.MODE_SURE_LEADER_LEAVE_TEAM : GameScreen.MODE_SURE_MEMBER_LEAVE_TEAM, (byte) -1);
			return;
		case 43003:
			if (leader) {
				gs.showApplyDlg("", Const.other_str[155], GameScreen.MODE_SURE_CRUSH_TEAM, (byte) -1);
			} else {
				CtrlManager.MessageBox(Const.other_str[7]);
			}
			return;
		case 43004: // the leader's auto-invite, a member's following the leader
			if (leader) {
				Const.autoAskingFlag = !Const.autoAskingFlag;
			} else {
				User.followLeaderFlag = !User.followLeaderFlag;
				PacketProcess.getInstance().createPacket(Const._MSG_TEAM, new MyShort(User.followLeaderFlag ? Const.MSG_TEAM_OPEN_WALK_WITH_LEADER : Const.MSG_TEAM_CLOSE_WALK_WITH_LEADER));
			}
			BusinessTwo.getBusiness().openAchDetailWnd(cs, -1, 0, 2);
			return;
		case 12003: { // add the friend named in 12002
			String name = CustomScreen.getListCurStr(cs, 12002);
			if (name.length() == 0) {
				CtrlManager.MessageBox(Const.other_str[152]);
			} else {
				m_Engine.applyFriend(0, name);
			}
			return;
		}
		case 12001: { // chat's "Chọn bạn" (type 6): private talk with the chosen friend; a farm friend (3): a visit
			MyDataType[] f = chosenFriend(cs);
			if (f != null && cs.getVarAt(Const.FRIENDWND_INT_WNDTYPE).getData() == 6) {
				CtrlManager.closeCtrl(CtrlManager.CTRL_FRIENDS_WND);
				BusinessOne.getBusiness().chatPrivate(((MyString) f[1]).getString(), "");
			} else if (f != null && cs.getVarAt(Const.FRIENDWND_INT_WNDTYPE).getData() == 3) {
				PacketProcess.getInstance().createPacket(Const._MSG_MAKEEUDBUILD, new MyShort(Const.ACT_MAKEEUDBUILD_INTO_MANOR), f[0]);
			}
			return;
		}
		case 12004: { // remove the chosen friend, once confirmed (12014)
			MyDataType[] f = chosenFriend(cs);
			if (f != null) {
				// The answer comes back as cs.id + 14, which businessMenuComm turns into
				// MSG_FRIEND_BREAK.
				CtrlManager.EditBox(Const.other_str[162] + " " + ((MyString) f[1]).getString() + " " + Const.other_str[163], "", cs.id + 14, -1, false, cs, null);
			}
			return;
		}
		case 12002:
			InputForm.displayable(Const.text_str[22], -1, 0, 12002, cs);
			return;
		case 41002: // leaving the master
			PacketProcess.getInstance().createPacket(Const._MSG_TUTOR, new MyShort(Const.TUTOR_ACT_BREAK));
			return;
		case 34001: { // a guild: ask to join it
			Vector v = (Vector) cs._getVarAt(2);
			int sel = ((StringList) cs.focusedCtrl).getSel();
			if (v != null && sel >= 0 && sel < v.size()) {
				PacketProcess.getInstance().createPacket(Const._MSG_SYNDICATE, new MyShort(Const.MSG_SYN_JOIN_BY_ID), ((MyDataType[]) v.elementAt(sel))[0]);
			}
			return;
		}
		case 33002:
			InputForm.displayable("", -1, 0, cs.getfocusedID(), cs);
			return;
		case 33003: { // the leader's notice
			// The notice is typed into the control before the button, 33002.
			String text = CustomScreen.getListCurStr(cs, cs.getfocusedID() - 1);
			if (text.length() == 0) {
				CtrlManager.MessageBox(Const.other_str[152]);
			} else {
				PacketProcess.getInstance().createPacket(Const._MSG_SYNDICATE, new MyShort(Const.MSG_SYN_SET_ANNOUNCE), new MyString(text));
			}
			return;
		}
		case 59002: { // research the chosen art
			Vector v = (Vector) cs._getVarAt(1);
			int sel = ((StringList) cs.getCtrl(59001)).getSel();
			if (v != null && sel >= 0 && sel < v.size()) {
				PacketProcess.getInstance().createPacket(Const._MSG_MAGICINFO, new MyShort(Const.MSG_SCIENCEABLELIST_QUERYEX_2), ((MyDataType[]) v.elementAt(sel))[0]);
			}
			return;
		}
		case 12005: case 15004: case 16005: case 41003: case 43005: case 123016: case 33004: case 34004: case 59003:
			// Control ids are window number × 1000 + n (12005 belongs to window 12), so the
			// division gives the window to close.
			CtrlManager.closeCtrl(cs.id / 1000);
		}
	}
	private static MyDataType[] chosenFriend(CustomScreen cs) {
		Vector v = (Vector) cs._getVarAt(1);
		int sel = ((StringList) cs.getCtrl(12001)).getSel();
		return v != null && sel >= 0 && sel < v.size() ? (MyDataType[]) v.elementAt(sel) : null;
	}

	// ---------------------------------------------------------------- map, targets, NPC dialog
	/** The mode screenNpcIndex was built for. */
	private int m_selectMode = -1;

	/**
	 * Focuses the next target on screen, nearest first: mode 0 any, 1 a friendly one, 2 and 3 a
	 * hostile one, 4 the role itself. The list is built again when the cursor has gone round it
	 * or the mode changed; false when nothing matched.
	 */
	public boolean selectCurrentNpc(int mode) {
		User u = EntityManager.s_pUser;
		if (mode == 4) {
			MapObject.setFocusedMapObj(u, 0);
			return true;
		}
		// tempPosX is the index of the next target. 0 means a fresh cycle and size means the cycle
		// went round. With 3 targets the picks are 0, 1, 2; the fourth call rebuilds and focuses
		// the nearest again.
		if (tempPosX == 0 || tempPosX >= screenNpcIndex.size() || mode != m_selectMode) {
			m_selectMode = mode;
			tempPosX = 0;
			screenNpcIndex.removeAllElements();
			Vector v = MapEx.getInstance().m_DrawObjVec;
			for (int i = 0; i < v.size(); i++) {
				if (!(v.elementAt(i) instanceof MapObject)) { // map tiles
					continue;
				}
				MapObject o = (MapObject) v.elementAt(i);
				int rel = o.getCampRelationShip(), k = 0;
				if (o.m_ObjType == 8 ? !Npc.isCanFocuse(((Npc) o).getNpcType()) : o.m_ObjType != 2 && o.m_ObjType != 64
						|| o == u || o.isDead(false) || mode == 1 && rel == 0 || mode >= 2 && rel != 0) {
					continue;
				}
				// This is an insertion by distance. Using <= puts an object after those at the
				// same distance, so equal ones keep draw order.
				while (k < screenNpcIndex.size() && distance(u, (MapObject) screenNpcIndex.elementAt(k)) <= distance(u, o)) {
					k++;
				}
				screenNpcIndex.insertElementAt(o, k);
			}
		}
		if (screenNpcIndex.isEmpty()) {
			return false;
		}
		MapObject.setFocusedMapObj((MapObject) screenNpcIndex.elementAt(tempPosX++), 0);
		return true;
	}

	/**
	 * This is tile distance with a diagonal step counting as one: (3,4) to (7,6) is max(4, 2) = 4.
	 */
	private static int distance(MapObject a, MapObject b) {
		return Math.max(Math.abs(a.m_ucmapX - b.m_ucmapX), Math.abs(a.m_ucmapY - b.m_ucmapY));
	}

	/** An object left the screen: out of the target list, the cursor kept on the next one. */
	public static void deleteObjFromSelectVec(MapObject obj) {
		int i = screenNpcIndex.indexOf(obj);
		if (i >= 0) {
			screenNpcIndex.removeElementAt(i);
			// The targets after i shift down by one. With A, B, C and the cursor on C (2),
			// removing A leaves B, C with the cursor at 1, still on C.
			if (i < getBusiness().tempPosX) {
				getBusiness().tempPosX--;
			}
		}
	}

	/** Adds to out the NPCs of src that are on screen; only those that can be targeted when focusable. */
	public void getScreenNpcIndex(Vector src, Vector out, boolean focusable) {
		for (int i = 0; i < src.size(); i++) {
			Npc n = (Npc) src.elementAt(i);
			if (MapEx.getInstance().checkAreaRange(n, 0, 0) && (!focusable || Npc.isCanFocuse(n.getNpcType()))) {
				out.addElement(n);
			}
		}
	}

	// NPC dialog, window 6: 6001 the text, 6002 the options, 6005 the input and 6006 its send
	// button, 6007 close. Var 0 is the option number of the input step (null while none is
	// asked), var 1 the option numbers of the rows of 6002 (MyByte each).
	/**
	 * Adds one piece of the dialog the server sends (GameScreen.makeNPCDialog): kind 0 a line of
	 * text, 3 an option, 2 an input step with its question, 1 the end.
	 */
	public void addText(int kind, int index, String text, CustomScreen dlg) {
		// A null var 1 marks the first piece of a new dialog. The option list is started and the
		// old text cleared.
		if (dlg._getVarAt(1) == null) {
			dlg.setVarAt(1, new Vector());
			((TextEx) dlg.getCtrl(6001)).clean();
		}
		if (kind == 3) {
			// Var 1 holds the option number of each row of 6002, at the row's own index. The
			// number is cast to byte, so only -128..127 survive.
			Vector v = (Vector) dlg._getVarAt(1);
			v.addElement(new MyByte((byte) index));
			// The rows are copied out and the whole array is given back with the new row last.
			String[] rows = new String[v.size()];
			StringList l = (StringList) dlg.getCtrl(6002);
			for (int i = 0; i < rows.length - 1; i++) {
				rows[i] = (String) l.ListVector_all.elementAt(i);
			}
			rows[rows.length - 1] = text;
			l.addStringArray(rows);
		} else if (kind != 1) {
			((TextEx) dlg.getCtrl(6001)).addContent(text);
			if (kind == 2) {
				// A kind 2 text is the question; its option number is what 6006 sends.
				dlg.setVarAt(0, new MyByte((byte) index));
			}
		}
	}

	/** Shows the dialog built by addText: the options, or the input, or only the close button. */
	public void create(CustomScreen dlg) {
		StringList l = (StringList) dlg.getCtrl(6002);
		int n = ((Vector) dlg._getVarAt(1)).size();
		l.setWH(0, n * l.listHeight);
		if (n > 0) {
			dlg.activeCtrl(6002, true);
		} else {
			dlg.disactiveCtrl(6002);
		}
		if (dlg.getVarAt(0) != null) {
			dlg.activeCtrl(6006);
			dlg.activeCtrl(6005, true);
		} else {
			dlg.disactiveCtrl(6005);
			dlg.disactiveCtrl(6006);
		}
		// With nothing to choose or type, focus goes to the close button.
		if (n == 0 && dlg.getVarAt(0) == null) {
			dlg.setFocusedId(6007);
		}
		dlg.setWndCtrlPos(6001);
	}

	/** OK in window 6: type the input, send it or the chosen option (TASK_ANSWER), or close. */
	private void npcDialogLeftCtrl(CustomScreen dlg) {
		int c = dlg.getfocusedID();
		if (c == 6005) {
			InputForm.displayable("", -1, 0, 6005, dlg);
			return;
		}
		if (c == 6002 || c == 6006) {
			// The server keeps whom the role talks to.
			MyDataType option = c == 6006 ? dlg.getVarAt(0) : (MyDataType) ((Vector) dlg._getVarAt(1)).elementAt(((StringList) dlg.getCtrl(6002)).getSel());
			PacketProcess.getInstance().createPacket(Const._MSG_TASKDIALOG, new MyShort((short) 0), new MyShort((short) 0), new MyInteger(0),
					new MyShort((short) 0), option, new MyByte(Const.TASK_ANSWER), new MyString(c == 6006 ? CustomScreen.getListCurStr(dlg, 6005) : ""));
			MyGameCanvas.setConnectNowTime(true, false);
		}
		// Every OK ends in closing, including the close button 6007.
		CtrlManager.closeCtrl(CtrlManager.CTRL_NPCDIALOG_WND);
	}

	/**
	 * Opens the script window 9 (or fills screen): the text, and a button that sends the server's
	 * template packet back (PacketProcess.createPacket) when showButton.
	 */
	public CustomScreen openSeeWndScript(CustomScreen screen, boolean showButton, String buttonText, String text, MyDataType[] packet) {
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_SEESCREEN_WND);
		}
		TextEx t = (TextEx) screen.getCtrl(9001);
		t.clean();
		t.addContent(text);
		// The template stays in var 0 for window 9's OK, which sends it back.
		screen.setVarAt(0, packet);
		((Button) screen.getCtrl(9002)).setText(buttonText);
		if (showButton) {
			screen.activeCtrl(9002, true);
		} else {
			screen.disactiveCtrl(9002);
			// With the button hidden, focus goes to 9003.
			screen.setFocusedId(9003);
		}
		return screen;
	}

	/**
	 * Window 45: type 0 the players in sight, 1 the NPCs of the map (the map's route points,
	 * EntityManager.m_mapFindRoadVec). BusinessOne fills the rows 45002 by the one tab 45001: the
	 * players' tab is a bag type, the map's name is not and comes back to mapFindRoadInit.
	 */
	public void openMapFindRoadWnd(int type) {
		CustomScreen screen = CtrlManager.openCtrl(CtrlManager.CTRL_MAPFINDROAD_WND);
		screen.titleCtrl(type == 0 ? Const.text_str[17] : Const.button_str[79]);
		// mapFindRoadLeftCtrl reads var 0; 1 means the NPC list.
		screen.setVarAt(0, new MyByte((byte) type));
		((StringList) screen.getCtrl(45001)).addStringArray(new String[] { type == 0 ? Const.button_str[148] : MapEx.getInstance().m_Name });
		screen.initPageData(45002, 2, 0, ((Grid) screen.getCtrl(45002)).getSelMaxLine(), null);
		BusinessOne.getBusiness()._reLoadBagObject(screen, 45002, 45001, 0, -1, -1);
	}

	/** The rows of window 45 from the route points: the NPC's id on its first cell, its name, its place. */
	public Grid mapFindRoadInit(CustomScreen screen) {
		Vector v = EntityManager.m_mapFindRoadVec;
		if (!CustomScreen.isActiveCtrl(screen, 45002, 45002, v.size() > 0)) {
			return null;
		}
		Grid grid = (Grid) screen.getCtrl(45002);
		// Each row takes getSelMaxCol cells but fills only three. With 3 columns, row 2 starts at
		// cell 6. Route point values 0, 1, 3 and 4 are used.
		int n = grid.getSelMaxCol();
		grid.tensileGridAmount(v.size() * n, false);
		for (int i = 0; i < v.size(); i++) {
			MyDataType[] r = (MyDataType[]) v.elementAt(i);
			Button b = new Button("", 0, 0);
			b.upID = r[0].getData();
			grid.setGridObj(b, i * n);
			grid.setGridObj(new Button(r[1].toString(), Const.colorValArray[0], 0), i * n + 1);
			grid.setGridObj(new Button("(" + r[3].getData() + "," + r[4].getData() + ")", Const.colorValArray[0], 0), i * n + 2);
		}
		return grid;
	}

	/** Window 48: the current map (drawCurrMap) and the list 48002 of its NPCs, the route points. */
	public void currMapWndInit(CustomScreen screen, int mode) {
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_CURR_MAP_WND);
		}
		screen.titleCtrl(MapEx.getInstance().m_Name);
		Vector v = EntityManager.m_mapFindRoadVec;
		String[] names = new String[v.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((MyDataType[]) v.elementAt(i))[1].toString();
		}
		((StringList) screen.getCtrl(48002)).addStringArray(names);
	}

	/** Draws window 48's map into 48001: free cells green, blocked ones dark, the NPCs yellow, the role red. */
	public void drawCurrMap(Graphics g, CustomScreen cs) {
		MapEx m = MapEx.getInstance();
		ScreenBase a = cs.getCtrl(48001);
		// Whole pixels per map cell that fit both axes, at least 1. A 120 × 90 area and a 60 × 40
		// map give min(2, 2) = 2.
		int k = Math.max(1, Math.min(a.width / m.cols, a.height / m.rows));
		for (int y = 0; y < m.rows; y++) {
			for (int x = 0; x < m.cols; x++) {
				g.setColor(m.isBlock(0, x, y) ? 0x304050 : 0x609040);
				g.fillRect(a.px + x * k, a.py + y * k, k, k);
			}
		}
		Vector v = EntityManager.m_mapFindRoadVec;
		for (int i = 0; i < v.size(); i++) {
			MyDataType[] r = (MyDataType[]) v.elementAt(i);
			g.setColor(i == ((StringList) cs.getCtrl(48002)).getSel() ? 0xffffff : 0xffff00);
			// Markers are k + 2 wide, starting one pixel up and left of the cell, so they overlap
			// its neighbours. The row chosen in 48002 draws white.
			g.fillRect(a.px + r[3].getData() * k - 1, a.py + r[4].getData() * k - 1, k + 2, k + 2);
		}
		// The role is drawn last, so it stays on top of an NPC marker on the same cell.
		User u = EntityManager.s_pUser;
		g.setColor(0xff0000);
		g.fillRect(a.px + u.m_ucmapX * k - 1, a.py + u.m_ucmapY * k - 1, k + 2, k + 2);
	}

	/**
	 * OK on a row of window 45 or 48: the auto route (User.m_autoFindRoad, one point on this map)
	 * takes the role to the NPC's route point, where it talks to the NPC (User.removeFindRoadData),
	 * or to the player; the game screen's route tip 3013 shows it until it ends or is cancelled.
	 */
	private void mapFindRoadLeftCtrl(CustomScreen cs) {
		boolean map = cs.id / 1000 == CtrlManager.CTRL_CURR_MAP_WND;
		int c = map ? 48002 : 45002;
		// The window is closed first; cs is still read below for its focus and rows.
		CtrlManager.closeCtrl(cs.id / 1000);
		if (cs.getfocusedID() != c) {
			return;
		}
		Vector v = EntityManager.m_mapFindRoadVec;
		MyDataType[] p = null;
		// The row's first cell carries the NPC's or player's id. Window 48 does not use it.
		int id = CustomScreen.getScreenBase(cs, c, 1000).upID; // the row's NPC or player in window 45
		if (map) {
			p = (MyDataType[]) v.elementAt(((StringList) cs.getCtrl(c)).getSel());
		} else if (cs.getVarAt(0).getData() == 1) {
			for (int i = 0; i < v.size(); i++) {
				if (((MyDataType[]) v.elementAt(i))[0].getData() == id) {
					p = (MyDataType[]) v.elementAt(i);
				}
			}
		} else {
			OtherPlayer o = EntityManager.getOtherPlayer(id);
			if (o != null) {
				// A player gives only a place. With no NPC id, m_autoFindRoadNPC is 0 and nothing
				// is talked to.
				p = new MyDataType[] { null, null, null, new MyInteger(o.m_ucmapX), new MyInteger(o.m_ucmapY) };
			}
		}
		if (p != null) {
			User u = EntityManager.s_pUser;
			u.m_autoFindRoad = new Vector();
			// The single route point is [map id, x, y, 0] on the current map.
			u.m_autoFindRoad.addElement(new MyDataType[] { new MyInteger(MapEx.getInstance().m_ID), p[3], p[4], new MyByte((byte) 0) });
			u.m_autoFindRoadNPC = p[0] == null ? 0 : p[0].getData();
			u.autoFindRoadCtrl();
		}
	}

	/** World pixels per dot of the whole-map minimap (MINI_MAP_Width x MINI_MAP_Height). */
	private int m_mapMultiple = 1;

	/** A map's size is set (MapEx.InitMapExData): the scale that fits it into the minimap. */
	public void setMapMultiple() {
		// Ceiling division per axis, and the larger scale wins so both axes fit. A 1000 × 600
		// world in a 120 × 100 minimap gives max(9, 6) = 9. The scale is at least 1 for an empty
		// size.
		m_mapMultiple = Math.max(1, Math.max((MapEx.nMapWorldW + Const.MINI_MAP_Width - 1) / Const.MINI_MAP_Width,
				(MapEx.nMapWorldH + Const.MINI_MAP_Height - 1) / Const.MINI_MAP_Height));
	}

	/** A point of the map in minimap dots. */
	public Node getVirtual_nodeWorldPoint(Node worldPt) {
		// Integer division, so the dots round toward zero.
		return new Node(worldPt.x / m_mapMultiple, worldPt.y / m_mapMultiple);
	}

	// ---------------------------------------------------------------- character, pets, skills
	/**
	 * Window 7 shows a role's table (the _USERINFO_ values): var 0 is 0 for the own role, 10 for
	 * another; var 1 its id; var 2 the name of the role whose table is up to date, "" when it is to
	 * be asked for; var 3 another role's table (CmdProcessor, from 1303).
	 */
	public void openPlayerStatus(CustomScreen screen, int wndType, int tab, MyInteger playerId) {
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_PLAYERSTATUS_1_WND);
		}
		screen.setVarAt(Const.PLAYERSTATUS_INT_WNDTYPE, new MyInteger(wndType));
		screen.setVarAt(Const.PLAYERSTATUS_INT_ID, playerId);
		// An empty var 2 makes playerStatusInit ask the server for the table.
		screen.setVarAt(Const.PLAYERSTATUS_STR_DATA, new MyString(""));
		((StringList) screen.getCtrl(7003)).setSel(tab);
		playerStatusInit(screen, true);
	}

	/** Fills 7007 with the page chosen in 7003; flag asks the server for a table that is not up to date. */
	public void playerStatusInit(CustomScreen screen, boolean flag) {
		boolean self = screen.getVarAt(Const.PLAYERSTATUS_INT_WNDTYPE).getData() == 0;
		// The pet window 8 comes through here too, from openPetStatusWnd.
		if (screen.id / 1000 == CtrlManager.CTRL_PETSTATUS_WND) {
			petStatusInit(screen, self);
			return;
		}
		if (flag && screen.getVarAt(Const.PLAYERSTATUS_STR_DATA).toString().length() == 0) {
			if (self) {
				PacketProcess.getInstance().createPacket(Const._MSG_USERINFO, new MyByte((byte) 1));
			} else {
				PacketProcess.getInstance().createPacket(Const._MSG_PLAYERINFO, new MyByte((byte) 1), screen.getVarAt(Const.PLAYERSTATUS_INT_ID));
			}
			MyGameCanvas.setConnectNowTime(true, false);
		}
		// Another role's table is var 3, which stays null and leaves the page empty until one is
		// put there.
		Vector d = self ? EntityManager.s_pUser.m_InfoData : (Vector) screen._getVarAt(3);
		TextEx t = (TextEx) screen.getCtrl(7007);
		t.clean();
		if (d == null) {
			return;
		}
		String[] lines;
		switch (((StringList) screen.getCtrl(7003)).getSel()) {
		case 0:
			lines = new String[] { "Tên: " + d.elementAt(4), "Cấp: " + d.elementAt(5), "Sinh lực: " + d.elementAt(10) + "/" + d.elementAt(11),
					"Nội lực: " + d.elementAt(12) + "/" + d.elementAt(13), "Kinh nghiệm: " + d.elementAt(18) + "/" + d.elementAt(19),
					"Ngân lượng: " + d.elementAt(15), "Tốc độ: " + d.elementAt(47) };
			break;
		case 1:
			lines = new String[] { "Bang hội: " + d.elementAt(38), "Phối ngẫu: " + d.elementAt(20), "Danh hiệu: " + d.elementAt(42),
					"Điểm PK: " + d.elementAt(8), "Thực lực: " + d.elementAt(39) };
			break;
		default:
			Vector eq = self ? EntityManager.equipUserDB : null;
			// Equipment is listed only for the own role. With none there is one line, which the
			// loop overwrites when items exist.
			lines = new String[eq == null || eq.size() == 0 ? 1 : eq.size()];
			lines[0] = "Chưa mang trang bị.";
			for (int i = 0; eq != null && i < eq.size(); i++) {
				lines[i] = ((work.gameobj.ItemEx) eq.elementAt(i)).m_Name;
			}
		}
		for (int i = 0; i < lines.length; i++) {
			t.addString(lines[i]);
		}
	}
	/**
	 * Window 8 shows a pet's table (the _EUDEMONINFO_ values): var 0 is 0 for an own pet, 10 for
	 * another's, which is asked for (1127 EUDEBASEINFO) and kept in var 3; var 1 the pet's id.
	 */
	public void openPetStatusWnd(CustomScreen screen, int wndType, int tab, int petId) {
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_PETSTATUS_WND);
		}
		screen.setVarAt(0, new MyInteger(wndType));
		screen.setVarAt(1, new MyInteger(petId));
		((StringList) screen.getCtrl(8003)).setSel(tab);
		// Another's pet is asked for here, so playerStatusInit gets false and does not ask again.
		if (wndType != 0) {
			PacketProcess.getInstance().createPacket(Const._MSG_EUDEMONINFO, new MyByte(Const.EUDEMONSHOW_EUDEBASEINFO), new MyInteger(petId));
			MyGameCanvas.setConnectNowTime(true, false);
		}
		playerStatusInit(screen, false);
	}
	/** Window 8's page: the pet's base values, or its state. */
	private void petStatusInit(CustomScreen screen, boolean own) {
		// An own pet missing from EntityManager falls back to var 3.
		MapObject pet = own ? EntityManager.getEud(screen.getVarAt(1).getData()) : null;
		Vector d = pet != null ? pet.m_InfoData : (Vector) screen._getVarAt(3);
		TextEx t = (TextEx) screen.getCtrl(8007);
		t.clean();
		if (d == null) {
			return;
		}
		String[] lines = ((StringList) screen.getCtrl(8003)).getSel() == 0
				? new String[] { "Tên: " + d.elementAt(3), "Cấp: " + d.elementAt(4), "Sinh lực: " + d.elementAt(14) + "/" + d.elementAt(15),
						"Nội lực: " + d.elementAt(16) + "/" + d.elementAt(17), "Tốc độ: " + d.elementAt(13) }
				: new String[] { ((MyDataType) d.elementAt(5)).getData() == 1 ? "Đang xuất chiến" : "Đang đợi lệnh", "Sức mạnh: " + d.elementAt(10) };
		for (int i = 0; i < lines.length; i++) {
			t.addString(lines[i]);
		}
	}

	/**
	 * Window 35, var 0 the mode: 1 the skills an NPC teaches, 2 the guild's (id is the 1103 query,
	 * 37), both in 35001; 0 the parts of meridian id in 35002 (1103 SKILLMERIDIANSUB + id). The
	 * list comes a page at a time.
	 */
	public void openSkillLL(CustomScreen screen, int mode, int id) {
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_SKILLSORT_WND);
		}
		screen.setVarAt(0, new MyInteger(mode));
		// Mode 0 uses 35002 and passes the meridian id as an extra value. The other modes use
		// 35001, with id as the query.
		int list = mode == 0 ? 35002 : 35001;
		screen.disactiveCtrl(mode == 0 ? 35001 : 35002);
		screen.initPageData(list, Const._MSG_MAGICINFO, mode == 0 ? Const.SCRIPT_QUERY_SKILLMERIDIANSUB : id,
				((Grid) screen.getCtrl(list)).getSelMaxLine(), mode == 0 ? new MyDataType[] { new MyInteger(id) } : null);
		screen.notifyFlushPage(0);
	}
	/**
	 * Window 56: the formulas a life skill makes, asked for a page at a time (1521
	 * ABLEUSE_FORMULA_QUERY + skill); var 0 the NPC script kind, var 1 the page size, var 2 the page.
	 */
	public void openFormulaWnd(CustomScreen screen, int npcScriptType, int skillId) {
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_FORMULASHOW_WND);
		}
		// The page size is the number of lines the grid shows, kept as a byte.
		int rows = ((Grid) screen.getCtrl(56003)).getSelMaxLine();
		screen.setVarAt(Const.FORMULA_SHORT_ABLE_STUDY, new MyInteger(npcScriptType));
		screen.setVarAt(Const.FORMULA_BYTE_PAGE_AMOUNT, new MyByte((byte) rows));
		screen.setVarAt(Const.FORMULA_BYTE_TEMP_PAGE, new MyByte((byte) 0));
		screen.initPageData(56003, Const._MSG_MATERIALMADE, Const.ABLEUSE_FORMULA_QUERY, rows, new MyDataType[] { new MyInteger(skillId) });
		screen.notifyFlushPage(0);
	}

	// ---------------------------------------------------------------- bag, quests
	/** Takes the item out of the bag and out of the item window showing it. */
	public void deleteItem(int itemId) {
		EntityManager.delItem(itemId, EntityManager.itemDB);
		// The bag rows are reloaded only when the item window is open.
		CustomScreen w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ITCTRL_WND);
		if (w != null)
			BusinessOne.getBusiness()._reLoadBagObject(w, 145005, 145003, 0, -1, -1);
	}
	/**
	 * Window 88 lists one kind of activity (0 activities, 1 system notices, 2 dungeons, 3 daily
	 * activity), which the server sends for 2402 [B MSG_CALENDAR_LIST_QUERY, B type]; OK on row sel
	 * asks for that one (2402 [B MSG_CALENDAR_LIST_GETONE, I id]), which window 89 shows.
	 */
	public void openCalendarWnd(CustomScreen screen, int type, int sel) {
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_CALENDAR_LIST_WND);
			// The first call opens the window and asks for the list. Later calls ask for row sel,
			// whose id comes from var 1 at the same index.
			screen.setVarAt(0, new MyInteger(type));
			PacketProcess.getInstance().createPacket(Const._MSG_CALENDARACTION, new MyByte(Const.MSG_CALENDAR_LIST_QUERY), new MyByte((byte) type));
			MyGameCanvas.setConnectNowTime(true, true);
			return;
		}
		int[] ids = (int[]) screen._getVarAt(1);
		if (ids != null && sel >= 0 && sel < ids.length) {
			PacketProcess.getInstance().createPacket(Const._MSG_CALENDARACTION, new MyByte(Const.MSG_CALENDAR_LIST_GETONE), new MyInteger(ids[sel]));
			MyGameCanvas.setConnectNowTime(true, true);
		}
	}

	// ---------------------------------------------------------------- login, network
	/** The account of this login, the servers the account server offers ([I id, Str name] each) and the chosen one's name. */
	private String m_account = "";
	private Vector m_servers;
	private String m_serverName = "";

	/** Opens the register window 114 (var 0 the mode): a new account and its password (mode 0 from the login window, 1 a guest in the game). */
	public void openRegisterWnd(int mode) {
		CtrlManager.openCtrl(CtrlManager.CTRL_REGISTER_WND).setVarAt(0, new MyInteger(mode));
	}

	/** Keeps the network mode (Engine.isCmNet) in record v of the net-setting store; the login window reads it back. */
	public static void saveSetNetRms(int v) {
		RMS.saveRms(Const.strRMS_NetSet, v, String.valueOf(Engine.isCmNet));
	}

	/** The distribution-channel id kept in RMS; v becomes it the first time. */
	public static int getFenBaoID(int v) {
		// The first value stored sticks; a later v is ignored.
		String s = RMS.loadRms(Const.strRMS_FengBaoID, 1);
		if (s == null) {
			RMS.saveRms(Const.strRMS_FengBaoID, 1, String.valueOf(v));
			return v;
		}
		return Integer.parseInt(s);
	}

	/**
	 * OK in the login-phase windows: login 2, register 114, server list 4, role list 11, new role
	 * 10. The focused control says what to do; the account requests go to the account server
	 * (Engine.exec_A), the rest over the game connection started on the chosen server.
	 */
	private void loginLeftCtrl(CustomScreen cs) {
		Engine e = Engine.getInstance();
		int c = cs.getfocusedID();
		switch (c) {
		case 2005: // log in
		case 114005: { // register
			// Edits sit below the button: 2005 - 3 = 2002 for the account, 2004 for the password
			// (114002 and 114004 when registering).
			String acc = CustomScreen.getListCurStr(cs, c - 3), pwd = CustomScreen.getListCurStr(cs, c - 1);
			// The first failing check is shown: empty account, account neither allowed nor an
			// email, empty password, disallowed password.
			String err = acc.length() == 0 ? Const.other_str[376] : !Utils.canUseAccount(acc) && !Utils.Email(acc) ? Const.other_str[377]
					: pwd.length() == 0 ? Const.other_str[378] : !Utils.canUseAccount(pwd) ? Const.other_str[379] : null;
			if (err != null) {
				CtrlManager.MessageBox(err);
				return;
			}
			Packet p = new Packet();
			p.init(c == 2005 ? Const._MSG_LOGIN : Const._MSG_REGISTER);
			if (c == 2005) {
				m_account = acc;
				BusinessOne.m_passWord = pwd;
				// A login leaves any game connection and starts a new session.
				e.tcpPoster.stop();
				// TCPHandler writes usID and randdata into every frame header, so the new
				// session's frames carry 0 in both.
				TCPBase.usID = TCPBase.randdata = 0;
			} else if (cs.getVarAt(0).getData() == 1) { // a guest in the game: over the game connection
				PacketProcess.getInstance().createPacket(Const._MSG_REGISTER, new MyByte((byte) 0), new MyString(acc), new MyString(pwd));
				MyGameCanvas.setConnectNowTime(true, true);
				return;
			} else {
				// A registration through the account server starts with byte 0, as the guest's
				// does; a login has no such byte.
				p.writeByte((byte) 0);
			}
			p.writeString(acc);
			p.writeString(pwd);
			Engine.bIsAccount = true;
			e.exec_A(p.toByteArray());
			e.tcpAccountPoster.start();
			MyGameCanvas.setConnectNowTime(true, true);
			return;
		}
		case 2006:
			openRegisterWnd(0);
			return;
		case 2007: // the network choice Engine.returnMainMenu also offers, answered with id + 4
			CtrlManager.EditBox(cs.focusedCtrl.getString(), "", cs.id + 4, -1, false, cs,
					new String[] { Const.other_str[351], Const.other_str[352], Const.pathsStr[4] });
			return;
		case 2008:
			MyMidlet.m_Midlet.exit(false);
			return;
		case 4001: { // a server: the game connection starts, in the chosen network mode
			// The selection indexes m_servers, which was listed in the same order at
			// _MSG_LOGIN_SERVERLISTNEW.
			MyDataType[] s = (MyDataType[]) m_servers.elementAt(((StringList) cs.focusedCtrl).getSel());
			m_serverName = ((MyString) s[1]).getString();
			e.InitTcpPoster();
			Engine.bIsAccount = false;
			e.tcpPoster.ucCmdDate |= HttpPoster.HTTP_POSTER_POOL;
			e.resetHttp(); // started with its wait time set, so SendTime does not take it for silent and start it again
			// The server's id, value 0 of its row, goes into _MSG_CONNECT.
			PacketProcess.getInstance().createPacket(Const._MSG_CONNECT, s[0]);
			MyGameCanvas.setConnectNowTime(true, true);
			return;
		}
		case 11005:
			CtrlManager.openCtrl(CtrlManager.CTRL_NEWROLE_WND);
			return;
		case 10003: { // create the role named in 10002
			String name = CustomScreen.getListCurStr(cs, 10002);
			if (name.length() == 0) {
				CtrlManager.MessageBox(Const.other_str[152]);
				return;
			}
			PacketProcess.getInstance().createPacket(Const._MSG_REGISTER, new MyByte((byte) 1), new MyString(name));
			MyGameCanvas.setConnectNowTime(true, true);
			return;
		}
		case 4002: case 114006: case 11006: case 10004: // back
			CtrlManager.closeCtrl(cs.id / 1000);
			return;
		}
		if (c > 11000 && c < 11005) { // a role: enter the world or delete it (businessMenuComm)
			Engine.createMenu(new String[] { Const.text_str[11], Const.button_str[41] }, cs);
		}
	}

	/**
	 * The account server's and game server's answers in the login phase (CmdProcessor): a refusal
	 * or a new account, the server list, the role list, the end of a logout.
	 */
	public void loginResponse(int cmd, PacketProcess p) {
		MyGameCanvas.setConnectNowTime(false, false);
		switch (cmd) {
		case Const._MSG_REGISTER: // [B status, Str text]; a new account goes into the login window (a guest's, in the game, into the account it remembers)
			// Status 0 is a new account. Windows 114 and, in mode 0, 2 are expected to be open.
			if (p.getByteParamAt(Const.REGISTER_STATUS_BYTE) == 0) {
				CustomScreen reg = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_REGISTER_WND);
				CustomScreen login = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_WND);
				String acc = CustomScreen.getListCurStr(reg, 114002), pwd = CustomScreen.getListCurStr(reg, 114004);
				Utils.SaveRegister(acc, pwd);
				if (reg.getVarAt(0).getData() == 0) {
					login.setEditString(2002, acc);
					login.setEditString(2004, pwd);
				} else { // kept as entering the world keeps it (Utils.saveMyCharacterRms), for the next role entered and the login window
					// Fields 0, 5 and 6 are kept from the record; account and password are
					// replaced.
					String[] f = Utils.splitString(RMS.loadRms(Const.strRMSLogin, 1), "|");
					Utils.saveMyCharacterRms(Integer.parseInt(f[0]), m_account = acc, BusinessOne.m_passWord = pwd, f[5], f[6]);
				}
				CtrlManager.closeCtrl(CtrlManager.CTRL_REGISTER_WND);
			}
			// the text, as for a refused login
		case Const._MSG_LOGIN: // [B 1, Str why]
			CtrlManager.MessageBox(p.getStringParamAt(1));
			return;
		case Const._MSG_LOGIN_SERVERLISTNEW: { // [B MSG_SERVERLIST, S n, n × (I id, Str name)]
			m_servers = Utils.insertArrayToVector(p.getShortParamAt(1), 2, 2, p.m_vecPacket, new Vector());
			String[] names = new String[m_servers.size()];
			for (int i = 0; i < names.length; i++) {
				names[i] = ((MyString) ((MyDataType[]) m_servers.elementAt(i))[1]).getString();
			}
			((StringList) CtrlManager.openCtrl(CtrlManager.CTRL_SEVERLIST_WND).getCtrl(4001)).addStringArray(names);
			return;
		}
		case Const._MSG_LOGIN_ROLE: { // [S n, n × (I id, Str name, I look)]
			Vector v = Utils.insertArrayToVector(p.getShortParamAt(0), 3, 1, p.m_vecPacket, new Vector());
			BusinessOne.getBusiness().m_LoginRole = v;
			// A role list while the game screen is open means a logout. The world is cleared and
			// the login window is put below the role list.
			if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_GAMESCREEN_WND) != null) {
				// Back from the world: the role list over the login window.
				EntityManager.clearEntity(true);
				Engine.getInstance().close(false);
				CtrlManager.openCtrl(CtrlManager.CTRL_LOGIN_WND, CtrlManager.OPEN_SHOW, new CustomScreen(0, 0, 0, -1));
			}
			CtrlManager.closeCtrl(CtrlManager.CTRL_NEWROLE_WND);
			CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_SELROLE_WND);
			// All four role slots are switched off first, then one is switched on for each role
			// received. Focus goes to the first role, or to "new role" 11005 when there is none.
			for (int i = 0; i < 4; i++) {
				cs.disactiveCtrl(11001 + i);
				if (i < v.size()) {
					((Button) cs.getCtrl(11001 + i)).setText(((MyString) ((MyDataType[]) v.elementAt(i))[1]).getString());
					cs.activeCtrl(11001 + i);
				}
			}
			cs.setFocusedId(v.size() > 0 ? 11001 : 11005);
			if (v.size() == 0) {
				CtrlManager.openCtrl(CtrlManager.CTRL_NEWROLE_WND);
			}
			return;
		}
		// Only the logout answer of _MSG_LOGIN_GAME reaches here.
		case Const._MSG_LOGIN_GAME: // [B LOGINGAME_ACT_LOGOUT]: the game is left
			Engine.returnMainMenu("", false);
		}
	}

	// ---------------------------------------------------------------- window hooks (CustomScreen)
	/** Runs after BusinessOne's hook when any window opens (CustomScreen.onInit). */
	public void businessOnInit(int wndId, CustomScreen cs) {
		if (wndId == CtrlManager.CTRL_LOGIN_WND) {
			// The last account (Utils.saveMyCharacterRms) and the network mode (saveSetNetRms).
			String s = RMS.loadRms(Const.strRMSLogin, 1);
			if (s != null) {
				String[] f = Utils.splitString(s, "|");
				cs.setEditString(2002, f[1]);
				cs.setEditString(2004, f[2]);
			}
			s = RMS.loadRms(Const.strRMS_NetSet, 1);
			if (s != null) {
				// This reads back the String.valueOf(isCmNet) written by saveSetNetRms.
				Engine.isCmNet = Byte.parseByte(s);
			}
		}
	}

	/** Runs after BusinessOne's hook when any window closes (CustomScreen.destroy). */
	public void destroyBusiness(int wndId) {
		if (wndId == CtrlManager.CTRL_SYSTEMSET_WND) {
			Engine.saveSystemSetRms(); // the settings are kept when their window closes
		}
		// Zero means no trade is open, so closing after the trade ended sends nothing.
		if (wndId == CtrlManager.CTRL_BUSINESS_1_WND && m_tradeWith != 0) { // closed during the trade: it is cancelled
			m_tradeWith = 0;
			PacketProcess.getInstance().createPacket(Const._MSG_TRADE, new MyShort(Const.MSG_TRADE_QUIT));
		}
	}

	/** OK on a window whose handler is not in BusinessOne; false when nothing handled it. */
	public boolean businessLeftCtrl(int wndId, CustomScreen cs) {
		switch (wndId) {
		case CtrlManager.CTRL_ACCRCHG_WND:
		case CtrlManager.CTRL_ACCRCHG_CARD_WND:
			return BusinessTwo.getBusiness().rechargeLeftCtrl(cs);
		case CtrlManager.CTRL_TASKMAIN_WND:
		case CtrlManager.CTRL_TASKDMSG_WND:
			return BusinessTwo.getBusiness().taskLeftCtrl(cs);
		case CtrlManager.CTRL_MAILSEND_WND:
			return BusinessTwo.getBusiness().mailSendLeftCtrl(cs);
		case CtrlManager.CTRL_MAILRECEIVE_WND: {
			if (cs.getfocusedID() == 105003) { // "Viết thư"
				BusinessTwo.getBusiness().openMailSendWnd();
				return true;
			}
			int[] ids = (int[]) cs._getVarAt(2);
			int sel = ((StringList) cs.getCtrl(105001)).getSel();
			if (ids != null && sel >= 0 && sel < ids.length) {
				BusinessTwo.getBusiness().openMailReceWnd(cs, cs.getVarAt(Const.MAILRECEIVE_INT_WNDTYPE).getData(), ids[sel]);
			}
			return true;
		}
		case CtrlManager.CTRL_ACHIEVEMENT_WND:
			BusinessTwo.getBusiness().openAchieveMentWnd(cs, ((StringList) cs.getCtrl(42001)).getSel(), 0, 0);
			return true;
		case CtrlManager.CTRL_CALENDAR_LIST_WND:
			openCalendarWnd(cs, cs.getVarAt(0).getData(), ((StringList) cs.getCtrl(88001)).getSel());
			return true;
		case CtrlManager.CTRL_EDITBOX_WND:
			if (cs.focusedCtrl instanceof Edit) {
				InputForm.displayable("", -1, 0, 1003, cs);
				return true;
			}
			// Cancel (1005) answers as the right soft key, using var 6.
			return editBoxReply(cs, cs.getfocusedID() == 1005 ? 6 : 5); // "Huỷ" answers as the right soft key
		case CtrlManager.CTRL_LOGIN_WND:
		case CtrlManager.CTRL_REGISTER_WND:
			if (cs.focusedCtrl instanceof Edit) {
				// Account and password are typed together in the Android form, whose first field
				// comes back into the focused edit.
				cs.setFocusedId(cs.id + 2);
				InputForm.LoginDisplayable("", -1, 0, cs.id + 2, cs.id + 4, cs);
				return true;
			}
			// a button
		case CtrlManager.CTRL_SEVERLIST_WND:
		case CtrlManager.CTRL_SELROLE_WND:
			loginLeftCtrl(cs);
			return true;
		case CtrlManager.CTRL_PETSTATUS_WND:
			return petStatusLeftCtrl(cs);
		case CtrlManager.CTRL_MADEEQUIP_1_WND:
			workshopLeftCtrl(cs);
			return true;
		case CtrlManager.CTRL_FRIENDS_WND: case CtrlManager.CTRL_TEAM_WND: case CtrlManager.CTRL_BUILDTEAM_WND: case CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND: case CtrlManager.CTRL_MASTER_WND: case CtrlManager.CTRL_ALLSERVER_RANK_WND:
		case CtrlManager.CTRL_SYNSYSTEM_WND: case CtrlManager.CTRL_SYNSYSTEMLIST_WND: case CtrlManager.CTRL_SYNTECHNOLOGY_WND: socialLeftCtrl(cs); return true;
		case CtrlManager.CTRL_BUSINESS_1_WND: return tradeLeftCtrl(cs);
		case CtrlManager.CTRL_NPCDIALOG_WND:
			npcDialogLeftCtrl(cs);
			return true;
		case CtrlManager.CTRL_MAPFINDROAD_WND: case CtrlManager.CTRL_CURR_MAP_WND:
			mapFindRoadLeftCtrl(cs);
			return true;
		case CtrlManager.CTRL_SEESCREEN_WND: // the template goes back to the server
			if (cs.getfocusedID() == 9002) {
				PacketProcess.getInstance().createPacket((MyDataType[]) cs._getVarAt(0), 0);
			}
			CtrlManager.closeCtrl(cs.id / 1000);
			return true;
		case CtrlManager.CTRL_MSGWND_WND:
			CtrlManager.closeCtrl(cs.id / 1000);
			return true;
		case CtrlManager.CTRL_NEWROLE_WND:
			if (cs.focusedCtrl instanceof Edit) {
				InputForm.displayable(Const.other_str[151], -1, 0, 10002, cs);
			} else {
				loginLeftCtrl(cs);
			}
			return true;
		}
		return false;
	}

	/** OK on an own pet's window 8 (opened from the pet window 146): what can be done with it. */
	private boolean petStatusLeftCtrl(CustomScreen cs) {
		Pet pet = EntityManager.getEud(cs.getVarAt(1).getData());
		// The pet window 146 must still be open. False lets the OK fall through as unhandled.
		if (pet == null || CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETCTRL_WND) == null) {
			return false;
		}
		// The menu's pick comes back as 1789450000 and goes to Eudemon.petCtrlMenuCommand.
		Engine.createMenu(new String[] { pet.getFightFlag() == 1 ? Const.other_str[140] : Const.other_str[141], Const.button_str[108], Const.button_str[109] }, cs);
		return true;
	}

	/**
	 * OK in the workshop, window 57 (var 0 the NPC's script kind, var 1 the NPC; CmdProcessor opens it): on a slot
	 * the bag (the pets when pets are joined) to choose what goes into it, on the button the request with what the
	 * slots hold.
	 */
	private void workshopLeftCtrl(CustomScreen cs) {
		int kind = cs.getVarAt(0).getData();
		if (cs.getfocusedID() != 57012) {
			// Bag type 1024 lists pets and 1 items. The pick comes back through businessMenuComm
			// above 0x400000.
			BusinessOne.getBusiness()._createBag(kind == Const.SCRIPT_PAR_SHOWNPC_EUDEMON_COMPOSE ? 1024 : 1, cs, 0, new String[] { Const.text_str[9] }, -1);
			return;
		}
		// Each slot's first cell carries the chosen object's id in downID, set when the bag's pick
		// came back.
		PacketProcess.getInstance().createPacket(Const._MSG_MAKEEUQIPINFO, new MyShort((short) kind), cs.getVarAt(1),
				new MyInteger(CustomScreen.getScreenBase(cs, 57004, 0).downID), new MyInteger(CustomScreen.getScreenBase(cs, 57010, 0).downID));
		MyGameCanvas.setConnectNowTime(true, false);
	}

	/** Right soft key; false lets CustomScreen close the window. */
	public boolean businessRightCtrl(int wndId, CustomScreen cs) {
		return wndId == CtrlManager.CTRL_EDITBOX_WND && editBoxReply(cs, 6);
	}

	/** Menu picks, bag returns, edit-box replies and list changes that BusinessOne does not take. */
	public boolean businessMenuComm(int wndId, CustomScreen cs, int cmd) {
		// The selection is checked again, as it may have changed since the box asked.
		if (wndId == CtrlManager.CTRL_FRIENDS_WND && cmd == cs.id + 14 && chosenFriend(cs) != null) { // removing a friend, confirmed
			PacketProcess.getInstance().createPacket(Const._MSG_FRIEND, new MyShort(Const.MSG_FRIEND_BREAK), chosenFriend(cs)[0]);
			return true;
		}
		if (wndId == CtrlManager.CTRL_PAAVISYSTEM_WND && (cmd == 2 || cmd == 5)) { // a tab of the farm (the friends' manors) or of enlightening (who can learn)
			int sel = ((StringList) cs.getCtrl(38002)).getSel();
			if (cs.m_ScreenStr.indexOf(Const.text_str[159]) < 0) {
				PacketProcess.getInstance().createPacket(Const._MSG_TUTOR, new MyShort(sel == 0 ? Const.TUTOR_ACT_QUESTTEACH : Const.TUTOR_ACT_QUESTLEARN));
			} else if (CustomScreen.isActiveCtrl(cs, 38003, 38003, sel == 1)) {
				cs.disactiveCtrl(38004);
			} else {
				cs.activeCtrl(38004, true);
			}
			return true;
		}
		// The edit boxes the item window opens answer with cs.id + 1, + 3 and + 4.
		if (wndId == CtrlManager.CTRL_ITCTRL_WND && cmd > cs.id) return itemBoxReply(cs, cmd);
		// Bag picks come above 0x400000; 1789450000 is the menu's code and is left out.
		if (wndId == CtrlManager.CTRL_MAILSEND_WND && cmd > 0x400000 && cmd != 1789450000) return BusinessTwo.getBusiness().mailItem(cs);
		if (wndId == CtrlManager.CTRL_BUSINESS_1_WND) return tradeMenuComm(cs, cmd);
		if (wndId == CtrlManager.CTRL_CHATSCREEN_WND && cmd == cs.id + 2) { // "Nhập ID": private talk with the name typed
			BusinessOne.getBusiness().chatPrivate(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND).getCtrl(1003).getString(), "");
			return true;
		}
		if (wndId == CtrlManager.CTRL_LOGIN_WND && cmd == cs.id + 4) {
			// The network choice; HttpTest saves it and says which one is used.
			Engine.isCmNet = (byte) (CustomScreen.getListCurStr(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND), 1006)
					.equals(Const.other_str[352]) ? 1 : 0);
			new HttpTest().testConnect();
			return true;
		}
		if (wndId == CtrlManager.CTRL_MADEEQUIP_1_WND && cmd > 0x400000) { // the bag's choice goes into the slot chosen
			Object o = BusinessOne.getBusiness().get_bag_obj(true);
			// The bag shows pets when pets are joined, items otherwise.
			Button b = new Button(o instanceof Pet ? ((Pet) o).getName() : ((work.gameobj.ItemEx) o).m_Name, Const.colorValArray[0], 0);
			b.downID = o instanceof Pet ? ((Pet) o).getID() : ((work.gameobj.ItemEx) o).m_ID;
			((Grid) cs.getCtrl(cs.getfocusedID())).setGridObj(b, 0);
			return true;
		}
		if (wndId == CtrlManager.CTRL_PETSTATUS_WND && cmd == 1789450000) {
			Eudemon.getInstance().petCtrlMenuCommand(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETCTRL_WND));
			return true;
		}
		if (wndId == CtrlManager.CTRL_PETCTRL_WND && cmd == cs.id + 2) { // the new name (Eudemon's "Sửa tên")
			PacketProcess.getInstance().createPacket(Const._MSG_EUDEMON, new MyByte(Const.EUDEMON_ACT_CHANGE_NAME),
					new MyInteger(CustomScreen.getScreenBase(cs, 146005, 1000).upID), new MyString(CustomScreen.getListCurStr(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND), 1003)));
			return true;
		}
		if (wndId != CtrlManager.CTRL_SELROLE_WND || cmd != 1789450000 && cmd != cs.id + 9) {
			return false;
		}
		// The focused role button (11001 + its index in m_LoginRole): the menu's pick, or the
		// password asked for deleting it, which BusinessOne.readPassWord checks.
		if (cmd == cs.id + 9) {
			BusinessOne.getBusiness().readPassWord((byte) 1);
		} else if (Engine.getInstance().getMenuSelIndex(10) == 0) {
			// The focused role button minus 11001 is the role's index: 11003 is index 2.
			MyDataType[] r = (MyDataType[]) BusinessOne.getBusiness().m_LoginRole.elementAt(cs.getfocusedID() - 11001);
			// This writes the record that businessOnInit reads back (fields 1 and 2 are account
			// and password) and that a guest's registration keeps.
			Utils.saveMyCharacterRms(r[2].getData(), m_account, BusinessOne.m_passWord, m_serverName, ((MyString) r[1]).getString());
			PacketProcess.getInstance().createPacket(Const._MSG_LOGIN_GAME, r[0], new MyByte(Const.LOGINGAME_ACT_LOGIN));
			MyGameCanvas.setConnectNowTime(true, true);
		} else {
			// The password shows as stars, as in the login window.
			((Edit) CtrlManager.EditBox(Const.other_str[428], Const.other_str[372], cs.id + 9, -1, true, cs, null).getCtrl(1003)).setInputType(4);
		}
		return true;
	}

	/** Text from the Android form for a window with no edit in focus (GameScreen's "Liên hệ phục vụ"). */
	public void businessInput(int wndId, CustomScreen cs, String t1, String t2, int type) {
		// Empty text sends nothing.
		if (wndId == CtrlManager.CTRL_GAMESCREEN_WND && t1.length() > 0) {
			// The question goes to the service staff as a GM line; their answer comes back as talk.
			CmdProcessor.sendTalkPacket(Const._TXTATR_CHATGM, t1, "", EntityManager.s_pUser.getName());
		}
	}

	/**
	 * Sends the edit box's OK (var 5) or cancel (var 6) code to its listener, then closes the box
	 * unless the listener reused it or the box runs itself (var 0).
	 */
	private boolean editBoxReply(CustomScreen box, int slot) {
		int ev = box.getVarAt(slot).getData();
		// A server question's template goes back only on OK, before the listener runs.
		if (slot == 5 && box._getVarAt(Const.EDITBOX_SERVER_DATAARRAY) instanceof MyDataType[]) { // a server's question: its template, accepted
			PacketProcess.getInstance().createPacket((MyDataType[]) box._getVarAt(Const.EDITBOX_SERVER_DATAARRAY), 0);
		}
		// -1 is the "no event" code, as the callers of EditBox pass for cancel.
		if (ev != -1 && box.listener != null) {
			box.listener.notifyEvent(ev, box);
		}
		// The listener may have opened another edit box in this one's place, so only this box, if
		// it is still current, is closed.
		if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND) == box && !((MyBoolean) box.getVarAt(0)).bData) {
			CtrlManager.closeCtrl(CtrlManager.CTRL_EDITBOX_WND);
		}
		// The key is always taken, so CustomScreen does not close the box as well.
		return true;
	}

	// ---------------------------------------------------------------- edit box and message box
	/**
	 * Fills the edit box (window 1) that CtrlManager.EditBox opened: the text 1001 shows title and
	 * msg (the input prompt), Edit 1003 is shown when input is true, StringList 1006 lists the
	 * choices. Var 5 and var 6 keep the event codes the box's OK and cancel send to its listener,
	 * which becomes the box's own listener. A box without a listener is run by Business itself
	 * (the exit / role-change countdown that GameScreen sets up), so var 0 marks it busy and
	 * CtrlManager.EditBox leaves it open instead of replacing it.
	 */
	public void editShow(String title, String msg, int okEvent, int cancelEvent, boolean input,
			ApiEventListener listener, CustomScreen box, String[] choices) {
		// True marks a box with no listener, which editBoxReply then leaves open.
		box.setVarAt(0, new MyBoolean(listener == null));
		box.setVarAt(5, new MyInteger(okEvent));
		box.setVarAt(6, new MyInteger(cancelEvent));
		if (listener != null) {
			box.listener = listener;
		}
		TextEx text = (TextEx) box.getCtrl(EDITBOX_TEXT);
		text.clean();
		text.addContent(title);
		text.AddContent(msg);
		if (input) {
			box.activeCtrl(1003, true);
		} else {
			box.disactiveCtrl(1003);
		}
		if (choices != null) {
			StringList list = (StringList) box.getCtrl(1006);
			// One row per choice; the row count comes from the height.
			list.setWH(0, choices.length * list.listHeight);
			list.addStringArray(choices);
			box.activeCtrl(1006, true);
		} else {
			box.disactiveCtrl(1006);
		}
		// Without an edit or choices, focus goes to OK (1004).
		if (!input && choices == null) {
			box.setFocusedId(1004);
		}
		box.setWndCtrlPos(EDITBOX_TEXT);
	}

	/**
	 * Puts caption and msg into the message box (window 50) and returns the box height, with the
	 * text's top margin repeated below it. Var 0 keeps the MODE_MSGBOX_ flags and var 1 the time at
	 * which a MODE_MSGBOX_TIME_CLOSE box closes; BusinessTwo.updateMsgCtrl does the closing.
	 */
	public int setAddString(String caption, String msg, int modeFlags, long showTime, CustomScreen box) {
		TextEx text = (TextEx) box.getCtrl(MSGBOX_TEXT);
		text.clean();
		text.addContent(caption);
		text.AddContent(msg);
		box.setVarAt(0, new MyInteger(modeFlags));
		// The absolute close time is now plus showTime.
		box.setVarAt(1, new MyLong(System.currentTimeMillis() + showTime));
		// The text's top margin counts twice. A 40-high text 6 below the box top gives a 52-high
		// box.
		box.height = text.height + ((text.py - box.py) << 1);
		return box.height;
	}

	/** Moves the box to y, its controls with it. */
	public void setPospx(int y, CustomScreen box) {
		// Every control is moved by the same amount. A box going from 100 to 80 moves each control
		// by -20.
		int dy = y - box.py;
		box.py = (short) y;
		for (int i = 0; i < box.CtrlID.length; i++) {
			// An id of an unknown control type has no control behind it.
			ScreenBase ctrl = box.getCtrl(box.CtrlID[i] % 100000000);
			if (ctrl != null) {
				ctrl.py += dy;
			}
		}
	}

	/**
	 * The answers of the edit boxes the item window opened, for its selected row: cs.id + 1 how
	 * many to buy → 1033 [S MSG_SHOP_BUY, I npc, I goods id, S amount] (the coin mall 1508 and the special
	 * shop 1601 [B ..SHOPACT_BUY, I goods id, S amount]); cs.id + 3 sell at the
	 * offered price → 1033 [S MSG_SHOP_SELL, I npc, I item id]; cs.id + 4 money into or out of
	 * the storage → 1009 [S ITEMACT_SAVEMONEY or DRAWMONEY, I npc, I amount, ...].
	 */
	private boolean itemBoxReply(CustomScreen cs, int cmd) {
		// The selected row's first cell carries the goods or item id.
		int id = CustomScreen.getScreenBase(cs, 145005, 1000).upID;
		if (cmd == cs.id + 1) {
			String n = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND).getCtrl(1003).getString();
			int amount;
			try {
				amount = Integer.parseInt(n);
			} catch (NumberFormatException e) {
				// Text that is not a number sends nothing; the reply still counts as handled.
				return true;
			}
			int mode = cs.getVarAt(0).getData();
			// mode 6 is the special shop, and mode 2 with var 1 equal to 1 is the coin mall. The
			// amount is cast to short, so values above 32767 wrap.
			if (mode == 6 || mode == 2 && cs.getVarAt(1).getData() == 1) // the special shop, the coin mall
				PacketProcess.getInstance().createPacket(mode == 6 ? Const._MSG_EXTRASHOP : Const._MSG_VIPSHOP, new MyByte(mode == 6 ? Const.EXTRASHOPACT_BUY
						: Const.VIPSHOPACT_BUY), new MyInteger(id), new MyShort((short) amount));
			else
				PacketProcess.getInstance().createPacket(Const._MSG_SHOP, new MyShort(Const.MSG_SHOP_BUY), new MyInteger(GameScreen.focusedMapObjId),
						new MyInteger(id), new MyShort((short) amount));
		} else if (cmd == cs.id + 4) {
			String n = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND).getCtrl(1003).getString();
			int amount;
			try {
				amount = Integer.parseInt(n);
			} catch (NumberFormatException e) {
				return true;
			}
			// Money is saved when tab 145003 reads button_str[75], drawn otherwise. The NPC is the
			// focused map object.
			CmdProcessor.sendItemCmdPacket(CustomScreen.getListCurStr(cs, 145003).equals(Const.button_str[75]) ? Const.ITEMACT_SAVEMONEY
					: Const.ITEMACT_DRAWMONEY, GameScreen.focusedMapObjId, amount, (byte) 0, (short) 0, (short) 0, 0);
		} else if (cmd == cs.id + 3) {
			PacketProcess.getInstance().createPacket(Const._MSG_SHOP, new MyShort(Const.MSG_SHOP_SELL), new MyInteger(GameScreen.focusedMapObjId),
					new MyInteger(id));
		} else {
			return false;
		}
		// This runs only after a request went out.
		MyGameCanvas.setConnectNowTime(true, false);
		return true;
	}

	// ---------------------------------------------------------------- trade (window 20)
	/** The role traded with (0: none) and the money offered. */
	public int m_tradeWith, m_tradeMoney;

	/** The trade with id starts: window 20, three empty rows of each side's offer, the talk with name below. */
	public void openTradeWnd(int id, String name) {
		CustomScreen w = CtrlManager.openCtrl(CtrlManager.CTRL_BUSINESS_1_WND);
		// A non-zero m_tradeWith marks the trade as open for destroyBusiness.
		m_tradeWith = id;
		m_tradeMoney = 0;
		BusinessOne.getBusiness().m_MonogName = name;
		w.titleCtrl(Const.button_str[20] + ": " + name);
		for (int k = 20004; k <= 20005; k++) {
			Grid g = (Grid) w.getCtrl(k);
			// Three rows of blank cells on each side, laid out for the offers to fill.
			g.tensileGridAmount(3 * g.getSelMaxCol(), false);
			for (int i = 0; i < 3 * g.getSelMaxCol(); i++)
				g.setGridObj(new Button("", 0, 0), i);
		}
	}

	/** OK in the trade window: a row of the offer takes an item from the bag, the money line an amount; lock the offer, accept. */
	private boolean tradeLeftCtrl(CustomScreen cs) {
		int c = cs.getfocusedID();
		if (c == 20004) {
			BusinessOne.getBusiness()._createBag(1, cs, 0, new String[] { Const.text_str[9], Const.button_str[2] }, -1);
		} else if (c == 20006) {
			CtrlManager.EditBox(Const.other_str[17], "", cs.id + 6, -1, true, cs, null);
		} else if (c == 20007) { // [S MSG_TRADE_LOCK_ITEM, I money, (I item id, I amount)*]
			Grid g = (Grid) cs.getCtrl(20004);
			Vector v = new Vector();
			// The packet has a variable length, so it is built as a template whose first value is
			// the command, as createPacket(d, 0) takes it.
			v.addElement(new MyInteger(Const._MSG_TRADE));
			v.addElement(new MyShort(Const.MSG_TRADE_LOCK_ITEM));
			v.addElement(new MyInteger(m_tradeMoney));
			for (int i = 0; i < g.getSelMaxLine(); i++) {
				ScreenBase b = g.getGridObj(i * g.getSelMaxCol());
				// upID 32 marks a row filled from the bag in tradeMenuComm; leftID holds the item
				// id and rightID the amount. Blank rows are skipped.
				if (b.upID == 32) {
					v.addElement(new MyInteger(b.leftID));
					v.addElement(new MyInteger(b.rightID));
				}
			}
			MyDataType[] d = new MyDataType[v.size()];
			v.copyInto(d);
			PacketProcess.getInstance().createPacket(d, 0);
		} else if (c == 20008) {
			PacketProcess.getInstance().createPacket(Const._MSG_TRADE, new MyShort(Const.MSG_TRADE_OK));
		} else {
			return false;
		}
		return true;
	}

	/** The trade window's bag pick (the item and its amount into the chosen row) and the money typed. */
	private boolean tradeMenuComm(CustomScreen cs, int cmd) {
		if (cmd == cs.id + 6) {
			m_tradeMoney = ((Edit) CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND).getCtrl(1003)).getNumString();
			((Button) cs.getCtrl(20006)).setText(Const.button_str[134] + ": " + m_tradeMoney);
			return true;
		}
		// Only bag picks, above 0x400000, put an item in; the menu's code is left out.
		if (cmd <= 0x400000 || cmd == 1789450000) {
			return false;
		}
		ItemEx it = BusinessOne.getBusiness().get_bag_item(true);
		Grid g = (Grid) cs.getCtrl(20004);
		// The first cell of the current row: row 1 with 3 columns is cell 3.
		int k = g.getGridCurLine() * g.getSelMaxCol();
		Button b = new Button("", 0, 0);
		b.setItemQuality(it);
		b.upID = 32;
		b.leftID = it.m_ID;
		// The amount box (a stack of more than one) has put the amount on the row's first cell.
		b.rightID = it.amount > 1 && (it.ucMonopoly & 0x80) != 0 ? g.getGridObj(k).rightID : 1;
		g.setGridObj(b, k);
		g.setGridObj(new Button(it.m_Name, Const.colorValArray[6], 0), k + 1);
		g.setGridObj(new Button("x" + b.rightID, Const.colorValArray[0], 0), k + 2);
		return true;
	}

	/**
	 * 1056 from the server (gameserver.Trade): [S MSG_TRADE_LOCK_ITEM, I role id, I money, (I id, I
	 * type, Str name, S amount)*] an offer locked (the other's fills the right side), [S
	 * MSG_TRADE_OK, I role id] an offer accepted, [S MSG_TRADE_SUCCESS] or [S MSG_TRADE_QUIT] the end.
	 */
	public void tradeAnswer(PacketProcess p) {
		CustomScreen w = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BUSINESS_1_WND);
		int act = p.getShortParamAt(0);
		if (act == Const.MSG_TRADE_SUCCESS || act == Const.MSG_TRADE_QUIT) {
			// This is zeroed before the window closes, so destroyBusiness, which runs on close,
			// sends no MSG_TRADE_QUIT for a trade that has already ended.
			m_tradeWith = 0;
			CtrlManager.closeCtrl(CtrlManager.CTRL_BUSINESS_1_WND);
			CtrlManager.MessageBox(act == Const.MSG_TRADE_SUCCESS ? "Giao dịch thành công!" : "Giao dịch đã huỷ.");
		} else if (w == null) {
		} else if (p.getIntParamAt(1) == EntityManager.s_pUser.getID()) {
			((Button) w.getCtrl(act == Const.MSG_TRADE_OK ? 20008 : 20007)).setText(act == Const.MSG_TRADE_OK ? Const.button_str[6] + " ✓" : Const.other_str[639]);
		} else if (act == Const.MSG_TRADE_OK) {
			((Button) w.getCtrl(20011)).setText(Const.button_str[6] + " ✓");
		} else {
			Grid g = (Grid) w.getCtrl(20005);
			// The values are act, role id and money, then 4 per item, so 11 values give (11 - 3) /
			// 4 = 2 items.
			int c = g.getSelMaxCol(), n = (p.m_vecPacket.size() - 3) / 4;
			// There are at least three rows, so a short offer still shows the empty rows
			// openTradeWnd laid out.
			g.tensileGridAmount(Math.max(3, n) * c, false);
			for (int i = 0; i < Math.max(3, n) * c; i++)
				g.setGridObj(new Button("", 0, 0), i);
			for (int i = 0; i < n; i++) {
				Button b = new Button("", 0, 0);
				// Item i's id, type, name and amount are at 3 + 4i .. 6 + 4i. The second item (i =
				// 1) uses values 7..10.
				b.setItemQuality(new ItemEx(p.getIntParamAt(3 + 4 * i), p.getIntParamAt(4 + 4 * i), p.getStringParamAt(5 + 4 * i)));
				g.setGridObj(b, i * c);
				g.setGridObj(new Button(p.getStringParamAt(5 + 4 * i), Const.colorValArray[6], 0), i * c + 1);
				g.setGridObj(new Button("x" + p.getShortParamAt(6 + 4 * i), Const.colorValArray[0], 0), i * c + 2);
			}
			((Button) w.getCtrl(20010)).setText(Const.button_str[134] + ": " + p.getIntParamAt(2));
			((Button) w.getCtrl(20011)).setText(Const.other_str[639]);
		}
	}
}
