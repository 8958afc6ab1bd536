package work.mainjt;

import base.math.Node;
import base.utils.MyBoolean;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;

import java.util.Vector;

import work.api.ApiEventListener;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.highwnd.InputForm;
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
	public static boolean isaskPkOPpen = true;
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
	public static byte isInATeam() { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public static boolean isInATeam(int playerId) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public static boolean isInTeam(OtherPlayer op) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public static void resetTeamMemberData(int playerId, int index, int value) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void askForJoinTeam(MyInteger playerId) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void leaveTeam(int playerId) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void teamLeaderLeaveTeam() { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void beginAutoJoinTask() { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void beginAutoAskingJoinTeam() { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void openTeamWnd(CustomScreen screen) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void openFriendWnd(CustomScreen screen, int type) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }

	// ---------------------------------------------------------------- map, targets, NPC dialog
	public boolean selectCurrentNpc(int mode) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public static void deleteObjFromSelectVec(MapObject obj) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public void getScreenNpcIndex(Vector src, Vector out, boolean flag) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public void addText(int kind, int index, String text, CustomScreen dlg) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public void create(CustomScreen dlg) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public CustomScreen openSeeWndScript(CustomScreen screen, boolean showButton, String buttonText, String text, MyDataType[] packet) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public void openMapFindRoadWnd(int type) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public Grid mapFindRoadInit(CustomScreen screen) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public void currMapWndInit(CustomScreen screen, int mode) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public void setMapMultiple() { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }
	public Node getVirtual_nodeWorldPoint(Node worldPt) { throw new UnsupportedOperationException("Walk the map, meet players and NPCs, talk to NPCs, find the way"); }

	// ---------------------------------------------------------------- character, pets, skills
	public void openPlayerStatus(CustomScreen screen, int wndType, int tab, MyInteger playerId) { throw new UnsupportedOperationException("Character, pets and skills"); }
	public void playerStatusInit(CustomScreen screen, boolean flag) { throw new UnsupportedOperationException("Character, pets and skills"); }
	public void openPetStatusWnd(CustomScreen screen, int wndType, int tab, int petId) { throw new UnsupportedOperationException("Character, pets and skills"); }
	public void openSkillLL(CustomScreen screen, int mode, int id) { throw new UnsupportedOperationException("Character, pets and skills"); }
	public void openFormulaWnd(CustomScreen screen, int npcScriptType, int skillId) { throw new UnsupportedOperationException("Character, pets and skills"); }

	// ---------------------------------------------------------------- bag, quests
	public void deleteItem(int itemId) { throw new UnsupportedOperationException("Bag, items, shops, storage, repair and trade"); }
	public void openCalendarWnd(CustomScreen screen, int type, int sel) { throw new UnsupportedOperationException("Quests, activities, achievements, mail, settings, help, recharge and account lock"); }

	// ---------------------------------------------------------------- login, network
	public void openRegisterWnd(int mode) { throw new UnsupportedOperationException("Log in and enter the world, through a stand-in game server"); }
	public static void saveSetNetRms(int v) { throw new UnsupportedOperationException("Log in and enter the world, through a stand-in game server"); }
	public static int getFenBaoID(int v) { throw new UnsupportedOperationException("Log in and enter the world, through a stand-in game server"); }

	// ---------------------------------------------------------------- window hooks (CustomScreen)
	/** Runs after BusinessOne's hook when any window opens (CustomScreen.onInit). */
	public void businessOnInit(int wndId, CustomScreen cs) {
	}

	/** Runs after BusinessOne's hook when any window closes (CustomScreen.destroy). */
	public void destroyBusiness(int wndId) {
	}

	/** OK on a window whose handler is not in BusinessOne; false when nothing handled it. */
	public boolean businessLeftCtrl(int wndId, CustomScreen cs) {
		switch (wndId) {
		case CtrlManager.CTRL_EDITBOX_WND:
			return editBoxReply(cs, 5);
		case CtrlManager.CTRL_LOGIN_WND:
			if (cs.focusedCtrl instanceof Edit) {
				// Account and password are typed together in the Android form, whose first field
				// comes back into the focused edit.
				cs.setFocusedId(2002);
				InputForm.LoginDisplayable("", -1, 0, 2002, 2004, cs);
				return true;
			}
			throw new UnsupportedOperationException("Log in and enter the world, through a stand-in game server");
		}
		return false;
	}

	/** Right soft key; false lets CustomScreen close the window. */
	public boolean businessRightCtrl(int wndId, CustomScreen cs) {
		return wndId == CtrlManager.CTRL_EDITBOX_WND && editBoxReply(cs, 6);
	}

	/** Menu picks, bag returns, edit-box replies and list changes that BusinessOne does not take. */
	public boolean businessMenuComm(int wndId, CustomScreen cs, int cmd) {
		return false;
	}

	/** Text from the Android form for a window with no edit in focus (GameScreen's "Liên hệ phục vụ"). */
	public void businessInput(int wndId, CustomScreen cs, String t1, String t2, int type) {
		throw new UnsupportedOperationException("Quests, activities, achievements, mail, settings, help, recharge and account lock");
	}

	/**
	 * Sends the edit box's OK (var 5) or cancel (var 6) code to its listener, then closes the box
	 * unless the listener reused it or the box runs itself (var 0).
	 */
	private boolean editBoxReply(CustomScreen box, int slot) {
		int ev = box.getVarAt(slot).getData();
		if (ev != -1 && box.listener != null) {
			box.listener.notifyEvent(ev, box);
		}
		if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND) == box && !((MyBoolean) box.getVarAt(0)).bData) {
			CtrlManager.closeCtrl(CtrlManager.CTRL_EDITBOX_WND);
		}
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
		box.setVarAt(1, new MyLong(System.currentTimeMillis() + showTime));
		box.height = text.height + ((text.py - box.py) << 1);
		return box.height;
	}

	/** Moves the box to y, its controls with it. */
	public void setPospx(int y, CustomScreen box) {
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
}
