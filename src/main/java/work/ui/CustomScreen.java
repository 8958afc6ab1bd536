package work.ui;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.ApiEventListener;
import work.api.Const;
import work.gameobj.MapWorld;
import work.mainjt.Business;
import work.mainjt.BusinessOne;
import work.mainjt.Engine;
import work.mainjt.Eudemon;
import work.mainjt.MyGameCanvas;
import work.mainjt.PacketProcess;

/**
 * A window: the controls of one u<N>.ui file, their focus, scrolling, paging and the routing of
 * their events to the handlers of the window (id / 1000). The focused id is kept in the inherited
 * upID.
 */
public class CustomScreen extends ScreenBase implements ApiEventListener {
	public int[] CtrlID;
	public int offset_x, offset_y;
	public ScreenBase focusedCtrl;
	public String m_ScreenStr = "";
	/** Absolute bottom of the scrollable content; 1 means none. */
	public int wnd_height = 1;
	/** Part of the current vertical drag already turned into scrolling. */
	public int wnd_move;
	public int scrollpy;

	private Vector ctrls = new Vector();
	/** Design y of each child, in file order: children with the same one form a row. */
	private short[] rowY = new short[128];
	private int initFocus = -1;
	private Object[] vars = new Object[16];
	/** [0] control, [1] packet (2 = local grid), [2] sub command / mode, [3] rows, [4..] extra. */
	private MyDataType[] pageData;
	/** The page shown and, once told (resetPageData), how many there are: 0 not told. */
	private int page, pages;
	private int held, swipe;
	private long keyTime;
	/** The window that gets the input of this frame (CtrlManager asks it for drags first). */
	private static CustomScreen s_top;
	/** True while an event is being handled. */
	private static boolean s_busy;

	public CustomScreen(int w, int h, int m, int id) {
		super(w, h, m, id);
	}

	/**
	 * Reads the main record into cs and returns it: int id, byte type, the common block, UTF title.
	 * The up neighbour of the window is its first focused control.
	 */
	public static ScreenBase newCtrl(CustomScreen cs, DataInputStream dis) throws IOException {
		cs.mode = 0;
		cs.upID = -1;
		int rawId = dis.readInt();
		ScreenBase.newCtrl(cs, rawId, dis.readByte(), dis);
		cs.offset_x = cs.px;
		cs.offset_y = cs.py;
		// The common block leaves the first focused control in upID. It is kept as initFocus, and
		// upID is cleared because it holds the focused id from here on.
		cs.initFocus = m_FocusID = cs.upID;
		cs.upID = -1;
		cs.focusedCtrl = null;
		cs.ctrls.removeAllElements();
		String t = dis.readUTF();
		cs.m_ScreenStr = "";
		if (t.length() > 0) {
			cs.titleCtrl(t);
		}
		return cs;
	}

	public void addCtrl(ScreenBase c) {
		c.listener = this;
		// A child's slot in rowY is its index in ctrls, so a window holds at most 128 children
		// before this throws.
		rowY[ctrls.size()] = c.py;
		ctrls.addElement(c);
		// The first focus is taken as soon as that control is added, so children added later do
		// not delay it.
		if (c.id == initFocus) {
			setFocusedId(c.id);
		}
	}

	public ScreenBase getCtrl(int cid) {
		// Searching from the end means a later child with a duplicate id wins, the same one that
		// is hit-tested first.
		for (int i = ctrls.size() - 1; i >= 0; i--) {
			ScreenBase c = (ScreenBase) ctrls.elementAt(i);
			if (c.id == cid) {
				return c;
			}
		}
		return null;
	}

	private boolean isShown(int cid) {
		ScreenBase c = getCtrl(cid);
		return c != null && c.isVisible();
	}

	public void activeCtrl(int cid) {
		activeCtrl(cid, false);
	}

	public void activeCtrl(int cid, boolean focus) {
		ScreenBase c = getCtrl(cid);
		if (c != null) {
			c.setActive(true);
			if (focus) {
				setFocusedId(cid);
			}
		}
	}

	/** Hides the control; its focus goes to a visible neighbour or the first focus, else none. */
	public void disactiveCtrl(int cid) {
		ScreenBase c = getCtrl(cid);
		if (c == null) {
			return;
		}
		c.setActive(false);
		if (c == focusedCtrl) {
			// Candidates are tried in the order up, down, left, right, then the first focus. The
			// control itself is skipped, and if none is shown the focus becomes -1.
			int[] next = { c.upID, c.downID, c.leftID, c.rightID, initFocus };
			int n = -1;
			for (int i = 0; i < next.length && n == -1; i++) {
				if (next[i] != cid && isShown(next[i])) {
					n = next[i];
				}
			}
			setFocusedId(n);
		}
	}

	public void setFocusedId(int cid) {
		if (focusedCtrl != null) {
			focusedCtrl.setFocus(false);
		}
		upID = cid;
		ScreenBase c = focusedCtrl = getCtrl(cid);
		if (c == null) {
			return;
		}
		c.setFocus(true);
		// An empty TextEx has no entry to put its focus on.
		if (!(c instanceof TextEx) || ((TextEx) c).getTotalHeight() > 0) {
			c.notifyEvent_setFocus();
		}
		// In the menu windows 28..30 the focused control must be a StringList, or this cast
		// throws.
		if (id / 1000 >= 28 && id / 1000 <= 30 && height > 0) {
			fitMenu((StringList) c);
		}
		// Controls with mode 0x10 do not scroll, so only the others are brought into view.
		if ((c.mode & 0x10) == 0) {
			showY(c.py - getCtrlMovePy(id), c.height);
		}
	}

	/**
	 * A menu's list (Engine.createMenu sizes and places it) keeps inside the rect of its window's
	 * script: too many rows for its height share it, then the list moves in.
	 */
	private void fitMenu(StringList l) {
		if (l.height > height) {
			int rows = l.height / l.listHeight;
			l.setListWH(l.listWidth, height / rows);
			l.height = rows * l.listHeight;
		}
		// The list is clamped into the window rect. Example: window py 40, height 120, list height
		// 60 at py 150 gives min(150, 100) = 100, then max(40, 100) = 100.
		l.py = (short) Math.max(py, Math.min(l.py, py + height - l.height));
	}

	public int getfocusedID() {
		return upID;
	}

	/** Cell of a grid: sel >= 1000 is column sel-1000 of the selected row, else cell sel. */
	public static ScreenBase getScreenBase(CustomScreen cs, int ctrlId, int sel) {
		ScreenBase c = cs.getCtrl(ctrlId);
		if (!(c instanceof Grid)) {
			return c;
		}
		Grid g = (Grid) c;
		return g.getGridObj(sel >= 1000 ? g.getGridCurLine() * g.getSelMaxCol() + sel - 1000 : sel);
	}

	public static String getListCurStr(CustomScreen cs, int ctrlId) {
		ScreenBase c = cs.getCtrl(ctrlId);
		return c == null ? "" : c.getString();
	}

	/** Shows and focuses ctrlId (focusId) when on, hides it otherwise; returns on. */
	public static boolean isActiveCtrl(CustomScreen cs, int ctrlId, int focusId, boolean on) {
		if (on) {
			cs.activeCtrl(ctrlId);
			cs.setFocusedId(focusId);
		} else {
			cs.disactiveCtrl(ctrlId);
		}
		return on;
	}

	public void setEditString(int ctrlId, String s) {
		((Edit) getCtrl(ctrlId)).setEditString(s);
	}

	/**
	 * Lays the controls from ctrlId on out again after some were shown, hidden or resized: each
	 * following row (same design y) starts right under the visible controls above it.
	 */
	public void setWndCtrlPos(int ctrlId) {
		ScreenBase s = getCtrl(ctrlId);
		// A hidden start control takes no room, so the next row begins at its top.
		int k = ctrls.indexOf(s), y = s.py, bottom = s.isVisible() ? s.py + s.height : s.py;
		for (int i = k + 1; i < ctrls.size(); i++) {
			ScreenBase c = (ScreenBase) ctrls.elementAt(i);
			// Rows are compared on design y because py itself is rewritten by this loop.
			if (rowY[i] != rowY[i - 1]) {
				y = bottom;
			}
			c.py = (short) y;
			if (c.isVisible()) {
				bottom = Math.max(bottom, y + c.height);
			}
		}
		wnd_height = bottom;
		// wnd_height may have shrunk, and moving by 0 clamps the scroll to the new maximum.
		moveCtrlPy(0);
	}

	public void titleCtrl(String t) {
		m_ScreenStr = "\u203b" + t + "\u203b";
	}

	public MyDataType getVarAt(int i) {
		return (MyDataType) vars[i];
	}

	public Object _getVarAt(int i) {
		return vars[i];
	}

	public void setVarAt(int i, Object o) {
		vars[i] = o;
	}

	// ---------------------------------------------------------------- paging
	public void initPageData(int ctrlId, int packet, int sub, int rows, MyDataType[] extra) {
		int n = extra == null ? 0 : extra.length;
		pageData = new MyDataType[4 + n];
		pageData[0] = new MyInteger(ctrlId);
		pageData[1] = new MyInteger(packet);
		pageData[2] = new MyShort((short) sub);
		pageData[3] = new MyShort((short) rows);
		if (n > 0) {
			System.arraycopy(extra, 0, pageData, 4, n);
		}
		// Both are reset, so until resetPageData is called the page count is unbounded above.
		page = pages = 0;
	}

	public MyDataType getPageData(int i) {
		return pageData == null ? null : pageData[i];
	}

	/**
	 * Restarts paging at page of pages, sel the cell chosen on it when the paged control is a grid:
	 * mode > 0 replaces the mode entry (2 grid paging, 3 none).
	 */
	public void resetPageData(int mode, int sel, int page, int pages, int rsv) {
		if (mode > 0) {
			pageData[2].setType(mode);
		}
		this.page = page;
		this.pages = pages;
		if (getCtrl(pageData[0].getData()) instanceof Grid) {
			((Grid) getCtrl(pageData[0].getData())).setSel(sel);
		}
	}

	private boolean isLocalPage() {
		int m = pageData[2].getData();
		// Packet 2 or mode 2 or 3 means no request is sent.
		return pageData[1].getData() == 2 || m == 2 || m == 3;
	}

	/**
	 * Moves dir pages. A local grid flips its saved rows; a server list asks for the page again:
	 * packet [S sub, S page, S rows, extra...].
	 */
	public void notifyFlushPage(int dir) {
		if (pageData == null) {
			return;
		}
		if (isLocalPage()) {
			ScreenBase c = getCtrl(pageData[0].getData());
			if (dir != 0 && pageData[2].getData() == 2 && c instanceof Grid) {
				// KEY_VALUE[8] is forward and [7] back, the same mapping update uses for the page
				// keys.
				Grid.gridNotifyFlushPage((Grid) c, true, Const.KEY_VALUE[dir > 0 ? 8 : 7]);
			}
			return;
		}
		// Example: page 3 of 4 with dir +1 gives min(3, 4) = 3, the same page, so nothing is sent.
		// With pages 0 only the lower bound 0 applies. dir 0 always asks for the current page
		// again.
		int to = Math.max(0, pages > 0 ? Math.min(pages - 1, page + dir) : page + dir);
		if (dir != 0 && to == page) {
			return;
		}
		page = to;
		// Example: 2 extras make pageData 6 long and b 4 long: page, rows, extra1, extra2. The sub
		// command goes in separately as pageData[2].
		MyDataType[] b = new MyDataType[pageData.length - 2];
		b[0] = new MyShort((short) page);
		System.arraycopy(pageData, 3, b, 1, pageData.length - 3);
		PacketProcess.getInstance().createPacket(pageData[1].getData(), pageData[2], b);
		MyGameCanvas.setConnectNowTime(true, false);
	}

	private boolean hasPages() {
		if (pageData == null) {
			return false;
		}
		if (!isLocalPage()) {
			return true;
		}
		ScreenBase c = getCtrl(pageData[0].getData());
		return pageData[2].getData() == 2 && c instanceof Grid && ((Grid) c).m_saveData != null
				&& ((Grid) c).m_saveData[2] > ((Grid) c).m_saveData[1];
	}

	// ---------------------------------------------------------------- scrolling
	private int viewBottom() {
		return height > 0 ? py + height : MyGameCanvas.ch;
	}

	private int maxScroll() {
		return Math.max(0, wnd_height - viewBottom());
	}

	public void moveCtrlPy(int dy) {
		// The scroll offset is kept per window kind (id / 1000) and is always within 0..maxScroll.
		int w = id / 1000, v = m_MovePy[w] + dy;
		m_MovePy[w] = Math.max(0, Math.min(v, maxScroll()));
	}

	/** Scrolls so that the screen rows y..y+h are inside the window. */
	private void showY(int y, int h) {
		// A title takes the top 24 pixels of the window.
		int top = py + (m_ScreenStr.length() > 0 ? 24 : 0), bottom = viewBottom();
		// A control taller than the view is capped to the view height, so scrolling shows its top.
		h = Math.min(h, bottom - top);
		if (y + h > bottom) {
			moveCtrlPy(y + h - bottom);
		} else if (y < top) {
			moveCtrlPy(y - top);
		}
	}

	/**
	 * Turns a vertical drag into scrolling, or into up/down keys when nothing scrolls, and a
	 * sideways swipe into a page flip (to the next page when it starts on the right half).
	 */
	public int ctrlMoveUpdate_Dragged() {
		s_top = this;
		int st = MyGameCanvas.Key_State / 10;
		if (st == 0x80) {
			// wnd_move holds the part already applied. Example: drag total 50 with 30 used gives d
			// = 20, and the view moves by -20.
			int d = MyGameCanvas.saveDragged_H - wnd_move;
			if (maxScroll() > 0) {
				moveCtrlPy(-d);
				wnd_move += d;
			} else if (focusedCtrl != null && Math.abs(d) >= 20) {
				wnd_move += d;
				return Const.KEY_VALUE[d < 0 ? 5 : 4];
			}
			return 0;
		}
		// Any other state ends the drag, so the next one counts from 0.
		wnd_move = 0;
		// The touch point is packed into one int; a swipe from the same point flips only once.
		int t = MyGameCanvas.saveTouchX << 16 | MyGameCanvas.saveTouchY;
		if (st == MyGameCanvas.Touch_Dragged_x && t != swipe && hasPages()) {
			swipe = t;
			notifyFlushPage(MyGameCanvas.saveTouchX > MyGameCanvas.cw / 2 ? 1 : -1);
		}
		return 0;
	}

	// ---------------------------------------------------------------- life cycle
	public boolean onInit() {
		int w = id / 1000;
		listener = this;
		// A fresh array, so values from an earlier opening do not carry over.
		vars = new Object[16];
		m_MovePy[w] = 0;
		wnd_height = 1;
		wnd_move = scrollpy = 0;
		// The first focus is used only if that control is visible.
		setFocusedId(isShown(initFocus) ? initFocus : -1);
		BusinessOne b1 = BusinessOne.getBusiness();
		if (w == 22) {
			setVarAt(0, new MyByte((byte) 0));
		} else if (w == 51) {
			// Window 51 must contain the Grid 51006.
			setVarAt(0, new MyInteger(((Grid) getCtrl(51006)).getSelMaxLine()));
		} else if (w == 36) {
			b1.setImageSkill(this);
		}
		b1.businessOneOnInit(w, this);
		Business.getBusiness().businessOnInit(w, this);
		return true;
	}

	public void destroy() {
		int w = id / 1000;
		BusinessOne.getBusiness().destroyBusinessOne(w);
		Business.getBusiness().destroyBusiness(w);
		for (int i = 0; i < ctrls.size(); i++) {
			((ScreenBase) ctrls.elementAt(i)).destroy();
		}
		m_MovePy[w] = 0;
		listener = null;
	}

	// ---------------------------------------------------------------- input
	public void update(int serial, int click, int x, int y) {
		// Only the window set by ctrlMoveUpdate_Dragged this frame takes keys.
		if (s_top != this) {
			return;
		}
		int w = id / 1000;
		ScreenBase f = focusedCtrl;
		// Clicks -4..-1 are the four direction keys.
		boolean dir = click < 0 && click > -5;
		if (serial == 0) {
			held = 0;
		} else if (serial == held) {
			// A repeat of the key that just moved the focus is passed on as 0, so holding it does
			// not also act on the newly focused control.
			serial = 0;
		}
		if (click == Const.KEY_VALUE[0]) {
			rightCtrl(w);
			return;
		}
		if (w == 84 && dir) {
			MapWorld.getInstance().ChangeFouceCity(click);
			return;
		}
		// An Edit keeps the page keys for itself.
		if (!(f instanceof Edit) && (click == Const.KEY_VALUE[7] || click == Const.KEY_VALUE[8]) && hasPages()) {
			notifyFlushPage(click == Const.KEY_VALUE[8] ? 1 : -1);
			return;
		}
		// Left/right beside the tab list of the chat and status windows step the tabs.
		if ((w == 7 || w == 8 || w == 21) && (click == Const.KEY_VALUE[2] || click == Const.KEY_VALUE[3])
				&& !(f instanceof StringList)) {
			StringList tabs = (StringList) getCtrl(w == 21 ? 21007 : w * 1000 + 3);
			int s = tabs.getSel();
			if (w == 21) {
				BusinessOne.getBusiness().updateSetChatWnd(this, click);
			} else {
				BusinessOne.getBusiness().updatePetstatusWnd(this, click);
			}
			// The key is used up only if the tab actually changed; otherwise it goes on to the
			// focused control.
			if (s != tabs.getSel()) {
				return;
			}
		}
		// A grid first moves inside itself, and only when it cannot does the focus jump to a shown
		// neighbour.
		if (f != null && dir && !(f instanceof Grid && ((Grid) f).switchFocused(click))) {
			int n = f.getswitchFocusId(click);
			if (isShown(n)) {
				held = click;
				setFocusedId(n);
				return;
			}
		}
		if (f != null) {
			f.update(serial, click, -1, -1);
			// The update may have moved the focus, so the grid is scrolled into view only while it
			// still has it.
			if (f instanceof Grid && f == focusedCtrl && (f.mode & 0x10) == 0) {
				Grid g = (Grid) f;
				showY(g.getGridPosY(g.getSel(), false), g.getGridArryHight(g.getGridCurLine()));
			}
		}
		// Grid, Edit and TextEx ignore the left soft key; with no focus OK acts as it too.
		if (f == null ? click == Const.KEY_VALUE[1] || click == Const.KEY_VALUE[6]
				: click == Const.KEY_VALUE[1] && !(f instanceof StringList || f instanceof Button)) {
			leftCtrl(w);
		}
	}

	/**
	 * A touch with no key pressed. Held touches on the D-pad repeat its direction; the soft keys,
	 * page arrows and controls act when the finger is lifted.
	 */
	public boolean WndSystemKey(int x, int y) {
		int w = id / 1000;
		boolean up = MyGameCanvas.Key_State / 10 == MyGameCanvas.Touch_Up;
		if (CtrlManager.isUseDirectPointer(w)) {
			if (Utils.getPointKey(x, y)) {
				int d = Utils.m_dirctPointerData[6];
				// Held D-pad touches repeat at most once every 250 ms.
				if (d > 0 && System.currentTimeMillis() - keyTime > 250) {
					keyTime = System.currentTimeMillis();
					update(Const.KEY_VALUE[d], Const.KEY_VALUE[d], -1, -1);
				}
				return true;
			}
			// The left soft key area maps to KEY_VALUE[1] and the right to KEY_VALUE[0].
			int k = Utils.checkLeftSoftKeyRegion(x, y, Utils.LR_SOFT_Width, Utils.LR_SOFT_Height) ? 1
					: Utils.checkRightSoftKeyRegion(x, y, Utils.LR_SOFT_Width, Utils.LR_SOFT_Height) ? 0 : -1;
			if (k >= 0) {
				if (up) {
					update(0, Const.KEY_VALUE[k], -1, -1);
				}
				return true;
			}
			if (hasPages() && (Utils.checkLeftKey(x, y) || Utils.checkRightKey(x, y))) {
				if (up) {
					notifyFlushPage(Utils.checkRightKey(x, y) ? 1 : -1);
				}
				return true;
			}
		}
		if (screenCtrlTouch(x, y)) {
			return true;
		}
		// A tap beside a menu closes it.
		if (up && w >= 28 && w <= 30) {
			CtrlManager.closeCtrl(w);
			return true;
		}
		return false;
	}

	/** Hit-tests the visible focusable controls, topmost first. */
	public boolean screenCtrlTouch(int x, int y) {
		// Children are drawn in file order, so walking backwards hits the topmost first.
		for (int i = ctrls.size() - 1; i >= 0; i--) {
			ScreenBase c = (ScreenBase) ctrls.elementAt(i);
			// Fixed (0x10) controls are tested at their design y, all others at their scrolled y.
			int cy = c.py - ((c.mode & 0x10) != 0 ? 0 : getCtrlMovePy(c.id));
			if (c.isVisible() && (c.mode & 1) != 0 && Utils.IsInRect(x, y, c.px, c.px + c.width, cy, cy + c.height)) {
				if (MyGameCanvas.Key_State / 10 == MyGameCanvas.Touch_Up) {
					if (c != focusedCtrl) {
						setFocusedId(c.id);
					}
					if (c instanceof Grid) {
						((Grid) c).testArea(x, y);
					} else if (c instanceof StringList) {
						// A tap on a scrolling list outside its items is taken but does not act as
						// OK.
						if (!((StringList) c).testArea(x, y) && (c.mode & 0x10) == 0) {
							return true;
						}
					} else if (c instanceof TextEx) {
						((TextEx) c).resetParentMovePy(x, y);
					}
					// The handlers run by focusing may have moved the focus elsewhere.
					if (focusedCtrl == c) {
						wndTouchFocuseProcess(c);
					}
				}
				return true;
			}
		}
		return false;
	}

	/** A touched control acts as if OK was pressed on it. */
	public void wndTouchFocuseProcess(ScreenBase c) {
		wndCtrlTouchProcess(Const.KEY_VALUE[6], Const.KEY_VALUE[6]);
	}

	public void wndCtrlTouchProcess(int serial, int click) {
		update(serial, click, -1, -1);
	}

	/**
	 * Number keys (27..36 = 0..9): a menu picks the item with that badge; elsewhere 2/4/6/8 become
	 * the direction keys, unless an edit takes the digit.
	 */
	public void notifyEventScreen(int ev, ApiEventListener l) {
		int w = id / 1000;
		if (w >= 28 && w <= 30) {
			int i = StringList.getListIndexOrKeyNum(ev);
			if (i >= 0) {
				((StringList) getCtrl(28001)).setSel(i);
				MyGameCanvas.m_clickKeyCode = Const.KEY_VALUE[6];
			}
		} else if (!(focusedCtrl instanceof Edit) && StringList.get_NumKey_To_DirKey(ev) != -1) {
			MyGameCanvas.m_serialKeyCode = MyGameCanvas.m_clickKeyCode = Const.KEY_VALUE[StringList.get_NumKey_To_DirKey(ev)];
		}
	}

	/** Text from the Android input form goes back into the focused edit (the second into the next edit). */
	public void processInput(String t1, String t2, int type) {
		if (!(focusedCtrl instanceof Edit)) {
			Business.getBusiness().businessInput(id / 1000, this, t1, t2, type);
			return;
		}
		((Edit) focusedCtrl).setEditString(t1);
		int k = ctrls.indexOf(focusedCtrl), n = ctrls.size();
		// The search wraps past the end and starts one after the focused edit, so that edit is
		// never filled twice. An empty second text is not placed.
		for (int i = 1; i < n && t2.length() > 0; i++) {
			Object o = ctrls.elementAt((k + i) % n);
			if (o instanceof Edit) {
				((Edit) o).setEditString(t2);
				break;
			}
		}
	}

	// ---------------------------------------------------------------- event routing
	/**
	 * 3/4/7 = OK of the focused control, 2/5 = its selection changed, 1789450000 = menu pick,
	 * above 0x400000 = bag pick, id+n = reply of an edit box opened by this window.
	 */
	public void notifyEvent(int ev, ScreenBase src) {
		int w = id / 1000;
		// The old flag is restored in finally, so nested events keep it and a thrown handler does
		// not leave it set.
		boolean busy = s_busy;
		// Selection changes made by code (setSel inside a handler, or on a list without focus)
		// are not user choices; handling them would re-enter the handlers.
		if ((ev == 2 || ev == 5) && (busy || src != focusedCtrl || w >= 28 && w <= 30)) {
			return;
		}
		s_busy = true;
		try {
			if (ev == 2 || ev == 5) {
				listChange(w, src.id, ev);
			} else if (ev == 3 || ev == 4 || ev == 7) {
				if (src == focusedCtrl) {
					leftCtrl(w);
				}
			} else if (ev > 7 && ev != 19876543) {
				otherEvent(w, ev);
			}
		} finally {
			s_busy = busy;
		}
	}

	private void leftCtrl(int w) {
		BusinessOne b1 = BusinessOne.getBusiness();
		switch (w) {
		case 17: b1.AutoAddWndLeftCtrl(this); return;
		// Falls through: window 20 uses the chat handler only while 20025 has the focus.
		case 20: if (upID != 20025) break;
		case 21: b1.chatLeftCtrl(this); return;
		case 22: b1.monogamyLeftCtrl(this); return;
		case 23: b1.systemSetLeftCtrl(this); return;
		case 25: b1.equipRepairLeftCtrl(this); return;
		case 28: case 29: case 30: Engine.getInstance().currentMenuLeftCtrl(this); return;
		case 35: b1.skillSortLeftCtrl(this); return;
		case 36: b1.skillListOkCtrl(this, getVarAt(0).getData(), ((StringList) getCtrl(36002)).getSel()); return;
		case 38: b1.PpaaviOkCtrl(this); return;
		case 39: b1.firstOk(this, false); return;
		case 51: b1.skillLiveListWndLeftCtrl(this); return;
		case 84: MapWorld.getInstance().createMenu(this); return;
		case 90: b1.bossItemLeftCtrl(this, upID); return;
		case 93: b1._bagScreenLeftCtrl(this); return;
		case 122: b1.shortCutWndLeftCtrl_1(this); return;
		case 145: b1.itCtrlLeftCtrl(this); return;
		case 146: Eudemon.getInstance().petCtrlLeftCtrl(this); return;
		}
		Business.getBusiness().businessLeftCtrl(w, this);
	}

	private void rightCtrl(int w) {
		if (w == 21) {
			BusinessOne.getBusiness().chatRightCtrl(this);
		} else if (w == 22) {
			BusinessOne.getBusiness().monogamyRightCtrl(this);
		} else if (w >= 28 && w <= 30 || !Business.getBusiness().businessRightCtrl(w, this)) {
			CtrlManager.closeCtrl(w);
		}
	}

	private void listChange(int w, int cid, int ev) {
		BusinessOne b1 = BusinessOne.getBusiness();
		switch (cid) {
		case 7003: case 8003: b1.updatePetstatusWnd(this, 0); return;
		case 21007: b1.updateSetChatWnd(this, 0); return;
		case 23008: b1.openSystemSetWnd(this); return;
		case 25012: b1.reloadEquipReapirWnd(this, true); return;
		case 36002: b1.skillSelPag(this); return;
		case 39002: b1.firstOk(this, true); return;
		case 51004: b1.skillLiveListWndPacket(this); return;
		case 93006: b1._reLoadBagObject(this, 93005, 93006, 0, -1, -1); return;
		case 122004: b1.shortCutWndInit_1(this); return;
		case 145003: b1._reLoadBagObject(this, 145005, 145003, 0, -1, -1); b1.itWndFlushMoney(this); return;
		case 145005: b1.itWndFlushTip(this); return;
		case 146004: b1._reLoadBagObject(this, 146005, 146004, 0, -1, -1); return;
		}
		Business.getBusiness().businessMenuComm(w, this, ev);
	}

	private void otherEvent(int w, int ev) {
		BusinessOne b1 = BusinessOne.getBusiness();
		// 1789450000 is also above 0x400000, so it is excluded from the bag picks.
		boolean menu = ev == 1789450000, bag = ev > 0x400000 && !menu;
		switch (w) {
		case 17: if (menu) b1.AutoAddWndMenu(this); else if (bag) b1.updateAutoAddWnd(this, upID); else break; return;
		// Falls through to the chat handling only for focus ids from 20023 up.
		case 20: if (upID < 20023) break;
		case 21: case 22: if (!menu && !bag) break; b1.ChatMenuCommand(this, ev, w == 20 ? 20023 : w == 21 ? 21006 : 22001); return;
		case 23: if (!menu) break; b1.sysSetMenuComm(this); return;
		case 35: if (!menu) break; b1.skillSortmeun(this); return;
		case 36: if (!menu) break; b1.skillListMenu(this, ev); return;
		case 38: if (!menu) break; b1.PpaaviOkCtrl(this); return;
		case 51: if (!menu) break; b1.skillLiveListWndMenuComm(this); return;
		case 84: if (!menu) break; MapWorld.getInstance().WorldMap_Menu(); return;
		case 93:
			if (menu) b1._bagScreenMenuCommand(this);
			else if (ev == 93001) b1.bagScreenForShopSoldEvent(this);
			else if (ev == 93002) b1.bagScreenNotitfy(this);
			else if (ev == 93003) b1.bagScreenScriptPacket(this);
			else break;
			return;
		case 122: if (!bag) break; b1.shortCutWndBagCommand(this, b1.get_bag_obj(true)); return;
		case 145: if (!menu) break; b1.itCtrlMenuComm(this); return;
		case 146: if (!menu) break; Eudemon.getInstance().petCtrlMenuCommand(this); return;
		}
		Business.getBusiness().businessMenuComm(w, this, ev);
	}

	// ---------------------------------------------------------------- drawing
	/**
	 * Mode 0x200 gives the window a filled frame. Scroll marks and page arrows sit at the bottom
	 * centre; the window with the input also shows the D-pad and the soft keys where they are used.
	 */
	public void draw(Graphics g) {
		int w = id / 1000;
		if (HaveMode(0x200)) {
			Utils.drawRectBox(g, px, py, width, height, Const.COLOR_WNDBK);
			Utils.drawRectBox(g, px, py, width, height);
		}
		if (w == 84) {
			MapWorld.getInstance().drawWorld(g);
			// The clip is reset after the world is drawn, before the controls draw.
			Utils.resumeClips(g);
		}
		if (w == 48) {
			Business.getBusiness().drawCurrMap(g, this);
		}
		for (int i = 0; i < ctrls.size(); i++) {
			ScreenBase c = (ScreenBase) ctrls.elementAt(i);
			if (c.isVisible()) {
				c.draw(g);
			}
		}
		Utils.drawfillRectTitle(g, m_ScreenStr, px, py, width > 0 ? width : MyGameCanvas.cw, height, 0);
		int max = maxScroll();
		if (max > 0) {
			Utils.drawScroll(g, getCtrlMovePy(id), MyGameCanvas.ch - 45, MyGameCanvas.ch - 45 + max);
		}
		if (hasPages()) {
			Utils.drawWndPageSign(g, MyGameCanvas.cw >> 1, MyGameCanvas.ch - 25);
		}
		if (s_top == this && CtrlManager.isUseDirectPointer(w)) {
			Utils.drawRange(g);
			if (w != 3) {
				Utils.draw_Left_Right_Soft(g, 0, 0, 0, 0);
			}
		}
	}

	// ---------------------------------------------------------------- network (Engine listens)
	public void receiveMsg(DataInputStream is) throws IOException {
	}

	public void receiveSocketMsg(byte[] msg) throws IOException {
	}

	public void receiveError(String errorMsg) {
	}
}
