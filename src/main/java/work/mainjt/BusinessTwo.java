package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.ui.CtrlManager;
import work.ui.Button;
import work.ui.CustomScreen;
import work.ui.StringList;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.TextEx;

/**
 * Second part of the shared window logic, one lazily created instance like Business. Besides the
 * window openers it keeps the message UI running: message-box closing, the edit-box countdown and
 * the tip drawn over all windows.
 */
public class BusinessTwo {
	/**
	 * The one instance getBusiness hands out; it is created on the first call and never replaced.
	 */
	private static BusinessTwo bs;

	public static BusinessTwo getBusiness() {
		if (bs == null) {
			bs = new BusinessTwo();
		}
		return bs;
	}

	/** Set by MyGameCanvas.businessInit. */
	public Business m_Business;
	public BusinessOne m_BusinessOne;
	public Engine m_Engine;

	/** Skills granted by equipment, for the player and for the eudemon; null when there are none. */
	public static Vector m_skillequipmagic;
	public static Vector m_skillequipmagic_eudemon;
	/** Items allowed in the two fuse slots of window 57. */
	public static Vector m_screenTempData;
	public static Vector m_screenTempData2;
	/** Server help text for the loading screen; MyGameCanvas shows it once and then empties it. */
	public String SystemHelpStr;
	/**
	 * True while the tip (m_tipStr at m_tipX, m_tipY) is shown over the windows. A message box
	 * clears it so the tip does not cover the box.
	 */
	public boolean m_msgTrue;
	private String[] m_tipStr;
	private int m_tipX;
	private int m_tipY;

	// ---------------------------------------------------------------- message UI
	/**
	 * Runs every frame: closes the message box (window 50) when its time is up or, for
	 * MODE_MSGBOX_CLICK_CLOSE, on a key or a tap while it is on top; counts down an edit box
	 * (window 1) that has an end time in var 1, showing the seconds left after the text of var 10.
	 */
	public void updateMsgCtrl() {
		long now = System.currentTimeMillis();
		CustomScreen box = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MESSAGEBOX_WND);
		if (box != null && box.getVarAt(1) != null) {
			int mode = box.getVarAt(0).getData();
			// var 2: the box was there at an earlier check, so the tap that opened it is not its click
			boolean seen = box._getVarAt(2) != null;
			// Var 2 is marked on every pass, so the check on the next frame sees the box as
			// already shown.
			box.setVarAt(2, box);
			// && binds tighter than ||. The box closes on its time alone, or on a click once seen,
			// with the box on top and a key or a touch release this frame.
			if ((mode & Const.MODE_MSGBOX_TIME_CLOSE) != 0 && now > ((MyLong) box.getVarAt(1)).lData
					|| seen && (mode & Const.MODE_MSGBOX_CLICK_CLOSE) != 0 && CtrlManager.getTopWnd() == CtrlManager.CTRL_MESSAGEBOX_WND
					&& (MyGameCanvas.m_clickKeyCode != 0 || MyGameCanvas.Key_State / 10 == MyGameCanvas.Touch_Up)) {
				CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
			}
		}
		box = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND);
		if (box != null && box.getVarAt(Const.EDITBOX_Time) != null) {
			// Whole seconds left, rounded up: 10 is shown first and the box ends after 1.
			int left = (int) ((((MyLong) box.getVarAt(Const.EDITBOX_Time)).lData - now + 999) / 1000);
			// Java's integer division truncates toward zero, so up to 999 ms past the end also
			// gives 0 (e.g. -500 + 999 = 499, 499 / 1000 = 0), and the time-out runs at once.
			if (left <= 0) {
				// The end time is cleared before the event is handled, so the time-out fires only
				// once even if the box stays open.
				box.setVarAt(Const.EDITBOX_Time, null);
				editBoxTimeOut(box.getVarAt(Const.EDITBOX_Time_Event).getData());
			} else if (box.getVarAt(Const.EDITBOX_Time_Save) == null || box.getVarAt(Const.EDITBOX_Time_Save).getData() != left) {
				box.setVarAt(Const.EDITBOX_Time_Save, new MyInteger(left));
				TextEx text = (TextEx) box.getCtrl(1001);
				text.clean();
				text.AddContent(((MyString) box.getVarAt(Const.EDITBOX_Time_Str)).getString() + left);
			}
		}
	}

	/**
	 * The countdown of the exit (event 1) or role-change (event 2) box has run out: the server is
	 * told, and its answer leads back to the login window or to the role list (Business.loginResponse).
	 */
	private void editBoxTimeOut(int event) {
		// The box closes before the request goes out; any event other than 1 is sent as the role
		// change.
		CtrlManager.closeCtrl(CtrlManager.CTRL_EDITBOX_WND);
		PacketProcess.getInstance().createPacket(Const._MSG_LOGIN_GAME, new MyInteger(EntityManager.s_pUser.getID()),
				new MyByte(event == 1 ? Const.LOGINGAME_ACT_LOGOUT : Const.LOGINGAME_ACT_CHOOSEROLE));
		// Starts the wait for the answer; the CmdProcessor handlers end it with
		// setConnectNowTime(false, ...).
		MyGameCanvas.setConnectNowTime(true, true);
	}

	/** Draws what lies over all windows: the tip, kept inside the screen. */
	public void drawMessage(Graphics g) {
		if (!m_msgTrue || m_tipStr == null) {
			return;
		}
		int w = 0;
		for (int i = 0; i < m_tipStr.length; i++) {
			w = Math.max(w, Const.fontSmall.stringWidth(m_tipStr[i]));
		}
		// The box is the widest line plus 6 pixels on each side, with 4 above and below the lines,
		// matching the text offsets x + 6 and y + 4.
		w += 12;
		int h = m_tipStr.length * Const.m_fontHeight + 8;
		// min keeps the right edge on screen, then max puts the left edge at 0 when the box is
		// wider than the screen; e.g. a 240-wide screen, w 100 and m_tipX 200 give x 140.
		int x = Math.max(0, Math.min(m_tipX, MyGameCanvas.cw - w));
		int y = Math.max(0, Math.min(m_tipY, MyGameCanvas.ch - h));
		Utils.drawTip(g, x, y, w, h, false);
		for (int i = 0; i < m_tipStr.length; i++) {
			Utils.drawString(g, m_tipStr[i], x + 6, y + 4 + i * Const.m_fontHeight, 0xffffff);
		}
	}

	/** Keeps the tip's lines and place (beside control ctrlId); setTipVisble shows it. */
	public void getTipInFo(int ctrlId, int x, int y, String[] lines) {
		// The array is kept as given, so changes to it show on the next frame.
		m_tipStr = lines;
		m_tipX = x;
		m_tipY = y;
	}

	/** Shows the tip kept last (ctrlId of its control), or hides it (0). */
	public void setTipVisble(int ctrlId) {
		// Any non-zero id shows the tip; its text stays until getTipInFo replaces it.
		m_msgTrue = ctrlId != 0;
	}
	/** Shows a text (a target's description) in window 103, under title when there is one. */
	public void openMsgWnd(String text, String title) {
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_MSGWND_WND);
		TextEx t = (TextEx) cs.getCtrl(103001);
		t.clean();
		t.addContent(text);
		// With no title the window keeps the one it had.
		if (title != null) {
			cs.titleCtrl(title);
		}
	}
	/** Shows the server's tip (SystemHelpStr, encoded for TextEx) in the loading window 61. */
	public void setLoginTempoTextInit(String text) {
		// Expects the loading window 61 to be open.
		TextEx t = (TextEx) CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_TEMPO_WND).getCtrl(61001);
		t.clean();
		t.addContent(text);
	}

	// ---------------------------------------------------------------- combat
	/** The team-PK tip under the minimap; -1 (the caller keeps its y) while no team PK runs. */
	public int drawTeamPKMainTip(Graphics g, int screenW, int y) {
		// The enemy list has rows only during a team PK, so an empty one means nothing to draw.
		if (User.m_TeamPK_EnemyPerson.getCount() == 0) {
			return -1;
		}
		// The count of enemies still standing, under the minimap, left of the button column (54 wide).
		int alive = 0;
		for (Enumeration e = User.m_TeamPK_EnemyPerson.getEnum(); e.hasMoreElements(); ) {
			alive += ((MapObject) e.nextElement()).isDead(false) ? 0 : 1;
		}
		String tip = "Đối thủ PK: " + alive + "/" + User.m_TeamPK_EnemyPerson.getCount();
		// The right end of the text sits 58 pixels from the screen's right edge: the 54-wide
		// column plus 4.
		Utils.drawStringWithBorder(g, tip, screenW - 58 - Const.fontSmall.stringWidth(tip), y, Const.colorValArray[2], 0);
		// The next tip goes one font line lower.
		return y + Const.m_fontHeight;
	}
	/** Drops the team-PK tip when the world is left (EntityManager.clearEntity); nothing is kept while no team PK runs. */
	public void free_team_pk_tip() {
		if (User.m_TeamPK_EnemyPerson.getCount() == 0) {
			return;
		}
		// Once the list is empty, drawTeamPKMainTip stops drawing until the next team PK fills it.
		User.m_TeamPK_EnemyPerson.clear();
	}

	// ---------------------------------------------------------------- character, bag
	/** A bag item may go into a fuse slot when the server listed its id for that slot (m_screenTempData, m_screenTempData2: MyInteger). */
	public boolean isCanFuse(Vector allowed, int itemId) {
		// A null list allows nothing; items are compared by id only.
		for (int i = 0; allowed != null && i < allowed.size(); i++) {
			if (((MyInteger) allowed.elementAt(i)).getData() == itemId) {
				return true;
			}
		}
		return false;
	}
	/** Asks how many of the shop's item to buy (digits); OK answers the shop window with eventId. */
	public void openEditBox_buyItem(CustomScreen shop, String itemName, int eventId) {
		((Edit) CtrlManager.EditBox(Const.button_str[9] + " " + itemName, Const.other_str[194], eventId, -1, true, shop, null).getCtrl(1003)).setInputType(1);
	}
	/** The special shop (type 0 the guild treasury): window 145 in mode 6, its goods asked of the server (1601 [B 1, I type]). */
	public void openSpeicalShopWnd(CustomScreen screen, int type) {
		// The window opens before the request, so goods that processMarket adds to
		// Business.m_ItemShop reload into the open window 145 when they arrive.
		BusinessOne.getBusiness().openItCtrlWnd(screen, 6, type, 0);
		PacketProcess.getInstance().createPacket(Const._MSG_EXTRASHOP, new MyByte((byte) 1), new MyInteger(type));
		MyGameCanvas.setConnectNowTime(true, false);
	}

	// ---------------------------------------------------------------- team, master, guild
	/** Window 41: the role's master and apprentices (from the server), and leaving the master. */
	public void openMasterWnd(CustomScreen screen, int type) {
		// The window must be open before the answer arrives, because processTutor fills its list
		// only while it is open.
		CtrlManager.openCtrl(CtrlManager.CTRL_MASTER_WND).titleCtrl(Const.text_str[53]);
		PacketProcess.getInstance().createPacket(Const._MSG_TUTOR, new MyShort(Const.TUTOR_ACT_SELFINFO));
	}
	/**
	 * Window 43, a list of details; mode 2 the role's team (s_teamMembers), the leader marked,
	 * with leaving, breaking up and the leader's auto-invite or a member's following the leader;
	 * otherwise ("Công xưng bang") the titles in the role's guild, which the server sends for 1606
	 * [B SYN_TITLE_OPEN].
	 */
	public void openAchDetailWnd(CustomScreen screen, int sel, int x, int mode) {
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND);
		// An open window is reused, so processTeam's call after a member change redraws it in
		// place.
		if (cs == null) {
			cs = CtrlManager.openCtrl(CtrlManager.CTRL_ACHIEVEMENT_DETAIL_WND);
		}
		if (mode != 2) {
			// Outside the team view, the team buttons 43002 to 43004 are switched off and the
			// focus goes to the list.
			for (int i = 43002; i <= 43004; i++) {
				cs.disactiveCtrl(i);
			}
			cs.setFocusedId(43001);
			PacketProcess.getInstance().createPacket(Const._MSG_SYNTITLE, new MyByte(Const.SYN_TITLE_OPEN));
			MyGameCanvas.setConnectNowTime(true, true);
			return;
		}
		cs.titleCtrl(Const.text_str[42]);
		Vector v = EntityManager.s_teamMembers;
		String[] s = new String[v.size()];
		for (int i = 0; i < s.length; i++) {
			MyDataType[] m = (MyDataType[]) v.elementAt(i);
			// The leader is found by the identity of its row array, which processTeam takes from
			// this same vector. A row reads name, level, then values 4/3.
			s[i] = (m == EntityManager.teamLeader ? "\u2605" : "") + ((MyString) m[1]).getString() + "  Lv." + m[2].getData()
					+ "  " + m[4].getData() + "/" + m[3].getData();
		}
		((StringList) cs.getCtrl(43001)).addStringArray(s);
		// The last button is the leader's auto-invite or a member's following, and shows the state
		// of that flag.
		boolean leader = Business.isInATeam() == 1;
		((Button) cs.getCtrl(43004)).setText((leader ? "Tự động mời " : "Theo đội trưởng ")
				+ Const.other_str[(leader ? Const.autoAskingFlag : User.followLeaderFlag) ? 74 : 75]);
	}
	/**
	 * Window 33, the role's guild (name, notice, members, from the server): mode 0 "Quản lý
	 * bang", 10 "Công cáo bang" with the leader's new notice (var SYNSYSTEM_STATUS_CURWND the mode).
	 */
	public void synSystemInit(CustomScreen screen, int mode, int sel) {
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_SYNSYSTEM_WND);
		cs.titleCtrl(Const.button_str[mode == 10 ? 11 : 105]);
		// Only mode 10 keeps 33002 and 33003 active; the var tells later handlers which view is
		// shown.
		cs.setVarAt(Const.SYNSYSTEM_STATUS_CURWND, new MyInteger(mode));
		if (mode != 10) {
			cs.disactiveCtrl(33002);
			cs.disactiveCtrl(33003);
		}
		PacketProcess.getInstance().createPacket(Const._MSG_SYNDICATE, new MyShort(Const.MSG_SYN_QUERY_INFO));
	}
	/** Window 34: the guilds (var 2, from the server) to ask to join (var SYNLIST_INT_WNDTYPE the type). */
	public void openSynListWnd(CustomScreen screen, int type) {
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_SYNSYSTEMLIST_WND);
		cs.titleCtrl(Const.button_str[78]);
		// processSyn stores the answered list in var 2 and shows it only while this window is
		// open.
		cs.setVarAt(Const.SYNLIST_INT_WNDTYPE, new MyInteger(type));
		PacketProcess.getInstance().createPacket(Const._MSG_SYNDICATE, new MyShort(Const.MSG_SYN_QUERY_NAME));
	}
	/**
	 * Window 59, the guild's arts from the server (1103, var 1 the rows [I id, Str name, B level,
	 * B top]): mode 31 (MSG_SCIENCEABLELIST_QUERYEX_1) those it can still research, OK researching
	 * the chosen one a level further; 34 (MSG_SCIENCEABLECOMPLTET_1) those researched.
	 */
	public void openSynTechWnd(CustomScreen screen, int mode, int a, int b) {
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_SYNTECHNOLOGY_WND);
		cs.titleCtrl(Const.button_str[mode == Const.MSG_SCIENCEABLELIST_QUERYEX_1 ? 28 : 144]);
		// 59002 is only active in the research view.
		if (mode != Const.MSG_SCIENCEABLELIST_QUERYEX_1) {
			cs.disactiveCtrl(59002);
		}
		// The mode goes out as the sub-command; processSynTech takes only subs from
		// MSG_SCIENCEABLELIST_QUERYEX_1 to MSG_SCIENCEABLECOMPLTET_1.
		PacketProcess.getInstance().createPacket(Const._MSG_MAGICINFO, new MyShort((short) mode));
		MyGameCanvas.setConnectNowTime(true, false);
	}

	// ---------------------------------------------------------------- quests, achievements, mail, recharge
	/**
	 * Window 66: the role's quests of a list (22 current, 21 those it can take, 1 faction
	 * reputation), which the server sends for 1403 [S type]; tab 66002 switches between current and
	 * can-take. ctrl 1 is the chat's pick of a quest to link. OK on a row opens its description.
	 */
	public void openTaskMainWnd(CustomScreen screen, int type, int ctrl) {
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_TASKMAIN_WND);
			// The chat pick (ctrl) is set only when the window opens; a tab switch passes the
			// screen and keeps it.
			screen.setVarAt(Const.TASKMAIN_INT_WND_CTLR, new MyInteger(ctrl));
		}
		// The list is emptied before the request, so the other list's rows do not show while the
		// answer is awaited. Var 2 keeps the old ids until then, which taskLeftCtrl's bounds check
		// covers.
		screen.setVarAt(Const.TASKMAIN_INT_WNDTYPE, new MyInteger(type));
		((StringList) screen.getCtrl(66001)).addStringArray(new String[0]);
		PacketProcess.getInstance().createPacket(Const._MSG_ACTQUEST, new MyShort((short) type));
		MyGameCanvas.setConnectNowTime(true, true);
	}

	/**
	 * Window 67: a quest's description (1403 [S ACTQUEST_QUEST_TASKDETAIL, I id]); its button 67002
	 * takes the quest (1403 [S MSG_CANRECEIVETASK_TASK, I id]) or hands it in (1403 [S
	 * MSG_CURRENTTASK_TASK, I id]) as the server's answer offers.
	 */
	public void openTaskDesWnd(CustomScreen screen, int type, int taskId) {
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_TASKDMSG_WND);
		}
		// processQuest fills the title, the text and the offer in var 2 when the answer comes.
		screen.setVarAt(Const.TASKDES_INT_WNDTYPE, new MyInteger(type));
		screen.setVarAt(Const.TASKDES_INT_TASKID, new MyInteger(taskId));
		PacketProcess.getInstance().createPacket(Const._MSG_ACTQUEST, new MyShort(Const.ACTQUEST_QUEST_TASKDETAIL), new MyInteger(taskId));
		MyGameCanvas.setConnectNowTime(true, true);
	}

	/** OK in the quest windows (Business.businessLeftCtrl). */
	public boolean taskLeftCtrl(CustomScreen cs) {
		int c = cs.getfocusedID();
		if (c == 66001) {
			// Var 2 holds the ids of the shown rows, set by processQuest. The bounds check also
			// covers no selection (-1) and a list that is still empty.
			int[] ids = (int[]) cs._getVarAt(2);
			int sel = ((StringList) cs.getCtrl(c)).getSel();
			if (ids != null && sel >= 0 && sel < ids.length) {
				openTaskDesWnd(null, cs.getVarAt(Const.TASKMAIN_INT_WNDTYPE).getData(), ids[sel]);
			}
		} else if (c == 66002) {
			// Tab 0 is the current quests; any other tab is the quests that can be taken.
			openTaskMainWnd(cs, ((StringList) cs.getCtrl(c)).getSel() == 0 ? Const.MSG_CURRENTTASK_TASK1 : Const.MSG_CANRECEIVETASK_TASK1, 0);
		} else if (c == 67002 && cs._getVarAt(2) != null) {
			PacketProcess.getInstance().createPacket(Const._MSG_ACTQUEST, new MyShort(cs.getVarAt(2).getData() == 1 ? Const.MSG_CANRECEIVETASK_TASK
					: Const.MSG_CURRENTTASK_TASK), new MyInteger(cs.getVarAt(Const.TASKDES_INT_TASKID).getData()));
			MyGameCanvas.setConnectNowTime(true, true);
		}
		return true;
	}
	/**
	 * Window 42: the achievements (type 0) or the titles won (1, or 2 from the ranking window) of a
	 * player (-1 the one shown there), which the server sends for 1314 [B VIEW_GENERAL_INFO, I
	 * player, B type]. With the window open, OK on row sel asks for its detail (1314 [B
	 * TYPE_INFO_DETAILS, I id]), shown under the list.
	 */
	public void openAchieveMentWnd(CustomScreen screen, int sel, int type, int playerId) {
		// Without a window the list is asked for and sel goes unused; with one, sel picks a row of
		// the list.
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_ACHIEVEMENT_WND);
			// -1 means the role's own id.
			PacketProcess.getInstance().createPacket(Const._MSG_ACHIEVEMENT, new MyByte(Const.ACHIEVEMENT_VIEW_GENERAL_INFO),
					new MyInteger(playerId == -1 ? EntityManager.s_pUser.getID() : playerId), new MyByte((byte) type));
			MyGameCanvas.setConnectNowTime(true, true);
			return;
		}
		// Var 1 holds the row ids stored by CmdProcessor.titledRows.
		int[] ids = (int[]) screen._getVarAt(1);
		if (ids != null && sel >= 0 && sel < ids.length) {
			PacketProcess.getInstance().createPacket(Const._MSG_ACHIEVEMENT, new MyByte(Const.MSG_ACIEVEMENT_TYPE_INFO_DETAILS), new MyInteger(ids[sel]));
			MyGameCanvas.setConnectNowTime(true, true);
		}
	}
	/**
	 * Window 105: the role's received mail of a box (type), which the server sends for 1500 [B
	 * MAILACTION_QUERY_LIST, B type]; OK on a mail asks for it (1500 [B MAILACTION_ACCEPT, I id]),
	 * whose text shows under the list.
	 */
	public void openMailReceWnd(CustomScreen screen, int type, int id) {
		if (screen == null) {
			// The box type is kept only when the window opens.
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_MAILRECEIVE_WND);
			screen.setVarAt(Const.MAILRECEIVE_INT_WNDTYPE, new MyInteger(type));
			PacketProcess.getInstance().createPacket(Const._MSG_MAILBOX, new MyByte(Const.MAILACTION_QUERY_LIST), new MyByte((byte) type));
		} else {
			// The id of the mail asked for is kept in the window.
			screen.setVarAt(Const.MAILRECEIVE_INT_ID, new MyInteger(id));
			PacketProcess.getInstance().createPacket(Const._MSG_MAILBOX, new MyByte(Const.MAILACTION_ACCEPT), new MyInteger(id));
		}
		MyGameCanvas.setConnectNowTime(true, true);
	}
	/**
	 * OK in window 104, writing a mail: an edit takes its text from the input form; the item cell
	 * 104009 opens the bag, whose pick comes back to mailItem as the bag code does it for this
	 * window (a stack's amount asked there lands in the cell's rightID first); 104006 sends 1500 [B
	 * MAILACTION_SEND_MAIL_NEW, Str to, Str text, I item id or 0, S amount].
	 */
	public boolean mailSendLeftCtrl(CustomScreen cs) {
		int c = cs.getfocusedID();
		// In the item cell, upID 32 marks that an item is picked, leftID holds its id and rightID
		// the amount.
		ScreenBase cell = CustomScreen.getScreenBase(cs, 104009, 1000);
		if (c == 104002 || c == 104004) {
			// The current text is read from control c - 1; 12 is passed for the receiver and 40
			// for the text.
			InputForm.displayable(cs.getCtrl(c - 1).getString(), c == 104002 ? 12 : 40, 0, c, cs);
		} else if (c == 104009) {
			// rightID is reset so that mailItem takes the whole stack unless an amount is asked
			// for this pick.
			cell.rightID = 0;
			BusinessOne.getBusiness()._createBag(1, cs, 0, new String[] { Const.text_str[9], Const.button_str[2] }, -1);
		} else if (c == 104006) {
			// Without upID 32 the mail goes with item 0.
			PacketProcess.getInstance().createPacket(Const._MSG_MAILBOX, new MyByte(Const.MAILACTION_SEND_MAIL_NEW), new MyString(cs.getCtrl(104002).getString()),
					new MyString(cs.getCtrl(104004).getString()), new MyInteger(cell.upID == 32 ? cell.leftID : 0), new MyShort((short) cell.rightID));
			MyGameCanvas.setConnectNowTime(true, true);
		} else {
			// Any other control closes the window; cs.id / 1000 is the window number closeCtrl
			// takes.
			CtrlManager.closeCtrl(cs.id / 1000);
		}
		return true;
	}

	/** The bag's pick for window 104: the item and how many of it go with the mail (a whole item unless it stacks). */
	public boolean mailItem(CustomScreen cs) {
		ItemEx it = BusinessOne.getBusiness().get_bag_item(true);
		ScreenBase cell = CustomScreen.getScreenBase(cs, 104009, 1000);
		if (it != null) {
			cell.upID = 32;
			cell.leftID = it.m_ID;
			// Without bit 0x80 of ucMonopoly one item goes. With it, the amount asked (rightID
			// above 0) goes, or else the whole stack: a stack of 20 with 5 asked gives 5, with
			// none asked 20.
			cell.rightID = (it.ucMonopoly & 0x80) == 0 ? 1 : cell.rightID > 0 ? cell.rightID : it.amount;
			((Button) cell).setText(it.m_Name + " x" + cell.rightID);
		}
		return true;
	}

	/** Window 104 from the mailbox: no item yet in its cell. */
	public void openMailSendWnd() {
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_MAILSEND_WND);
		Grid g = (Grid) cs.getCtrl(104009);
		// One cell only, with a placeholder button until mailItem sets the pick.
		g.tensileGridAmount(1, false);
		g.setGridObj(new Button("Chọn vật phẩm", Const.colorValArray[0], 0), 0);
	}
	/** "Nạp thẻ": window 77 offers the card top-up, window 78 takes the card's serial and code. */
	public void openAccountRecharg() {
		CtrlManager.openCtrl(CtrlManager.CTRL_ACCRCHG_WND);
	}

	/**
	 * OK in the recharge windows: 77002 opens the card window; in 78 an edit takes its text from the
	 * input form, 78005 sends the card (1511 [B 1, Str serial, Str code]) once both are filled.
	 */
	public boolean rechargeLeftCtrl(CustomScreen cs) {
		int c = cs.getfocusedID();
		if (c == 77002) {
			CtrlManager.openCtrl(CtrlManager.CTRL_ACCRCHG_CARD_WND);
		} else if (c == 78002 || c == 78004) {
			// 20 is passed for both the serial and the code.
			InputForm.displayable(cs.getCtrl(c - 1).getString(), 20, 0, c, cs);
		} else if (c == 78005) {
			String serial = cs.getCtrl(78002).getString(), code = cs.getCtrl(78004).getString();
			// Nothing is sent until both fields hold text; the card window stays open.
			if (serial.length() == 0 || code.length() == 0) {
				CtrlManager.MessageBox("Hãy nhập số sê-ri và mã thẻ.");
				return true;
			}
			// processRecharge closes the card window when the answer's first byte is 0.
			PacketProcess.getInstance().createPacket(Const._MSG_REMITRMB, new MyByte((byte) 1), new MyString(serial), new MyString(code));
			MyGameCanvas.setConnectNowTime(true, true);
		} else {
			CtrlManager.closeCtrl(cs.id / 1000);
		}
		return true;
	}
}
