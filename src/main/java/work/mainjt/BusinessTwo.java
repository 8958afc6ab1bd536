package work.mainjt;

import base.utils.MyByte;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.User;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.TextEx;

/**
 * Second part of the shared window logic, one lazily created instance like Business. Besides the
 * window openers it keeps the message UI running: message-box closing, the edit-box countdown and
 * the tip drawn over all windows.
 */
public class BusinessTwo {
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
			if ((mode & Const.MODE_MSGBOX_TIME_CLOSE) != 0 && now > ((MyLong) box.getVarAt(1)).lData
					|| (mode & Const.MODE_MSGBOX_CLICK_CLOSE) != 0 && CtrlManager.getTopWnd() == CtrlManager.CTRL_MESSAGEBOX_WND
					&& (MyGameCanvas.m_clickKeyCode != 0 || MyGameCanvas.Key_State / 10 == MyGameCanvas.Touch_Up)) {
				CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
			}
		}
		box = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND);
		if (box != null && box.getVarAt(Const.EDITBOX_Time) != null) {
			// Whole seconds left, rounded up: 10 is shown first and the box ends after 1.
			int left = (int) ((((MyLong) box.getVarAt(Const.EDITBOX_Time)).lData - now + 999) / 1000);
			if (left <= 0) {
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
		CtrlManager.closeCtrl(CtrlManager.CTRL_EDITBOX_WND);
		PacketProcess.getInstance().createPacket(Const._MSG_LOGIN_GAME, new MyInteger(EntityManager.s_pUser.getID()),
				new MyByte(event == 1 ? Const.LOGINGAME_ACT_LOGOUT : Const.LOGINGAME_ACT_CHOOSEROLE));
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
		w += 12;
		int h = m_tipStr.length * Const.m_fontHeight + 8;
		int x = Math.max(0, Math.min(m_tipX, MyGameCanvas.cw - w));
		int y = Math.max(0, Math.min(m_tipY, MyGameCanvas.ch - h));
		Utils.drawTip(g, x, y, w, h, false);
		for (int i = 0; i < m_tipStr.length; i++) {
			Utils.drawString(g, m_tipStr[i], x + 6, y + 4 + i * Const.m_fontHeight, 0xffffff);
		}
	}

	public void getTipInFo(int ctrlId, int x, int y, String[] lines) { throw new UnsupportedOperationException("Bag, items, shops, storage, repair and trade"); }
	public void setTipVisble(int ctrlId) { throw new UnsupportedOperationException("Bag, items, shops, storage, repair and trade"); }
	/** Shows a text (a target's description) in window 103, under title when there is one. */
	public void openMsgWnd(String text, String title) {
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_MSGWND_WND);
		TextEx t = (TextEx) cs.getCtrl(103001);
		t.clean();
		t.addContent(text);
		if (title != null) {
			cs.titleCtrl(title);
		}
	}
	/** Shows the server's tip (SystemHelpStr, encoded for TextEx) in the loading window 61. */
	public void setLoginTempoTextInit(String text) {
		TextEx t = (TextEx) CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_TEMPO_WND).getCtrl(61001);
		t.clean();
		t.addContent(text);
	}

	// ---------------------------------------------------------------- combat
	/** The team-PK tip under the minimap; -1 (the caller keeps its y) while no team PK runs. */
	public int drawTeamPKMainTip(Graphics g, int screenW, int y) {
		if (User.m_TeamPK_EnemyPerson.getCount() == 0) {
			return -1;
		}
		throw new UnsupportedOperationException("Combat: fight monsters and players, skills in battle, death and revival");
	}
	/** Drops the team-PK tip when the world is left (EntityManager.clearEntity); nothing is kept while no team PK runs. */
	public void free_team_pk_tip() {
		if (User.m_TeamPK_EnemyPerson.getCount() == 0) {
			return;
		}
		throw new UnsupportedOperationException("Combat: fight monsters and players, skills in battle, death and revival");
	}

	// ---------------------------------------------------------------- character, bag
	public boolean isCanFuse(Vector allowed, int itemId) { throw new UnsupportedOperationException("Character, pets and skills"); }
	public void openEditBox_buyItem(CustomScreen shop, String itemName, int eventId) { throw new UnsupportedOperationException("Bag, items, shops, storage, repair and trade"); }
	public void openSpeicalShopWnd(CustomScreen screen, int type) { throw new UnsupportedOperationException("Bag, items, shops, storage, repair and trade"); }

	// ---------------------------------------------------------------- team, master, guild
	public void openMasterWnd(CustomScreen screen, int type) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void openAchDetailWnd(CustomScreen screen, int sel, int x, int mode) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void synSystemInit(CustomScreen screen, int mode, int sel) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void openSynListWnd(CustomScreen screen, int type) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }
	public void openSynTechWnd(CustomScreen screen, int mode, int a, int b) { throw new UnsupportedOperationException("Team, friends, master and apprentice, guild, rankings and farm"); }

	// ---------------------------------------------------------------- quests, achievements, mail, recharge
	public void openTaskMainWnd(CustomScreen screen, int type, int ctrl) { throw new UnsupportedOperationException("Quests, activities, achievements, mail, settings, help, recharge and account lock"); }
	public void openTaskDesWnd(CustomScreen screen, int type, int taskId) { throw new UnsupportedOperationException("Quests, activities, achievements, mail, settings, help, recharge and account lock"); }
	public void openAchieveMentWnd(CustomScreen screen, int sel, int type, int playerId) { throw new UnsupportedOperationException("Quests, activities, achievements, mail, settings, help, recharge and account lock"); }
	public void openMailReceWnd(CustomScreen screen, int type, int id) { throw new UnsupportedOperationException("Quests, activities, achievements, mail, settings, help, recharge and account lock"); }
	public void openAccountRecharg() { throw new UnsupportedOperationException("Quests, activities, achievements, mail, settings, help, recharge and account lock"); }
}
