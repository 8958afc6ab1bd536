/*
 * Keeps an ordered stack of open CustomScreen windows in m_setCustomScreen, with the last element
 * as the top and each entry's id stored as its window constant times 1000. openCtrl reuses an open
 * window or builds a new one through loadData. loadData reads a "u<id>.ui" script, creates the
 * main screen, then creates each child control by its type code. The new window is pushed on top,
 * and the rest of the stack is cleared first unless flag bit 1 is set. Each frame, updatefocused
 * walks the stack from top to bottom and gives the keys and pointer only to the topmost visible
 * window that takes them, while draw paints the visible windows from bottom to top and then the
 * messages.
 */
package work.ui;

import base.utils.MyBoolean;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.ApiEventListener;
import work.api.Const;
import work.mainjt.Business;
import work.mainjt.BusinessTwo;
import work.mainjt.Engine;
import work.mainjt.MyGameCanvas;

public class CtrlManager {

    /**
     * Flags are bits read by openCtrl: value 2 makes the opened window active, and value 1 keeps
     * the other windows on the stack, so OPEN_FOLD_AND_SHOW (3) does both.
     */
    public final static byte OPEN_UNFOLD_AND_SHOW = 2;
    public final static byte OPEN_FOLD_AND_UNSHOW = 1;
    public final static byte OPEN_SHOW = 2;
    public final static byte OPEN_FOLD = 1;
    public final static byte OPEN_FOLD_AND_SHOW = 3;
    /**
     * Stack index written by updatefocused: the highest index, from the handled window downward,
     * whose window isFullWnd accepts.
     */
    public static int DrawWnd_BegineIndex = 0;
    private static CtrlManager s_ctrlMgr = null;

    /**
     * Window constants; stack entries hold these times 1000, and QueryCustomScreen, closeCtrl and
     * getTopWnd convert between the two forms.
     */
    public final static int CTRL_NONE_WND = 0;
    public final static int CTRL_EDITBOX_WND = 1;
    public final static int CTRL_LOGIN_WND = 2;
    public final static int CTRL_GAMESCREEN_WND = 3;
    public final static int CTRL_SEVERLIST_WND = 4;
    public final static int CTRL_LOTTERY_WND = 5;
    public final static int CTRL_NPCDIALOG_WND = 6;
    public final static int CTRL_PLAYERSTATUS_1_WND = 7;
    public final static int CTRL_PETSTATUS_WND = 8;
    public final static int CTRL_SEESCREEN_WND = 9;
    public final static int CTRL_NEWROLE_WND = 10;
    public final static int CTRL_SELROLE_WND = 11;
    public final static int CTRL_FRIENDS_WND = 12;
    public final static int CTRL_TeamPK_WND = 13;
    public final static int CTRL_TEAM_WND = 15;
    public final static int CTRL_BUILDTEAM_WND = 16;
    public final static int CTRL_AUTOADD_WND = 17;
    public final static int CTRL_EQUIPRATHER_WND = 18;
    public final static int CTRL_BUSINESS_1_WND = 20;
    public final static int CTRL_CHATSCREEN_WND = 21;
    public final static int CTRL_MONOGAMYCHAT_WND = 22;
    public final static int CTRL_SYSTEMSET_WND = 23;
    public final static int CTRL_EQUIPREAPIR_WND = 25;
    public final static int CTRL_PETTALEND_WND = 26;
    public final static int CTRL_CURRENYMENU_WND = 28;
    public final static int CTRL_CURRENYMENU_LEVETWO_WND = 29;
    public final static int CTRL_CURRENYMENU_LEVETHREE_WND = 30;
    public final static int CTRL_SYNSYSTEMWARLIST_WND = 31;
    public final static int CTRL_SYNSYSTEMWAR_WND = 32;
    public final static int CTRL_SYNSYSTEM_WND = 33;
    public final static int CTRL_SYNSYSTEMLIST_WND = 34;
    public final static int CTRL_SKILLSORT_WND = 35;
    public final static int CTRL_SKILLLIST_WND = 36;
    public final static int CTRL_PAAVISYSTEM_WND = 38;
    public final static int CTRL_FIRSTSYSTEM_WND = 39;
    public final static int CTRL_SPECIALSHOP_WND = 40;
    public final static int CTRL_MASTER_WND = 41;
    public final static int CTRL_ACHIEVEMENT_WND = 42;
    public final static int CTRL_ACHIEVEMENT_DETAIL_WND = 43;
    public final static int CTRL_MAPFINDROAD_WND = 45;
    public final static int CTRL_SECURITYLOCK_WND = 46;
    public final static int CTRL_SECURITYPASSWORD_WND = 47;
    public final static int CTRL_CURR_MAP_WND = 48;
    public final static int CTRL_MESSAGEBOX_WND = 50;
    public final static int CTRL_SKILL_LIVE_LIST_WND = 51;
    public final static int CTRL_FORMULASHOW_WND = 56;
    public final static int CTRL_MADEEQUIP_1_WND = 57;
    public final static int CTRL_SYNTECHNOLOGY_WND = 59;
    public final static int CTRL_LOGIN_TEMPO_WND = 61;
    public final static int CTRL_TASKMAIN_WND = 66;
    public final static int CTRL_TASKDMSG_WND = 67;
    public final static int CTRL_AUCTIONEER_WND = 70;
    public final static int CTRL_AUCTIONEERLIST_WND = 72;
    public final static int CTRL_AUCTIONEERMONEY_WND = 73;
    public final static int CTRL_ACCRCHG_WND = 77;
    public final static int CTRL_ACCRCHG_CARD_WND = 78;
    public final static int CTRL_WORLD_MAP_WND = 84;
    public final static int CTRL_CALENDAR_LIST_WND = 88;
    public final static int CTRL_CALENDAR_DETAIL_WND = 89;
    public final static int CTRL_BOSSITEM_WND = 90;
    public final static int CTRL_BAGSCREEN_1_WND = 93;
    public final static int CTRL_EUDADVDES_WND = 94;
    public final static int CTRL_MSGWND_WND = 103;
    public final static int CTRL_MAILSEND_WND = 104;
    public final static int CTRL_MAILRECEIVE_WND = 105;
    public final static int CTRL_LOGINHELP_WND = 110;
    public final static int CTRL_REGISTER_WND = 114;
    public final static int CTRL_PASSWORD_WND = 115;
    public final static int CTRL_PASSWORD_SEPER_WND = 119;
    public final static int CTRL_SYSHELP_WND = 118;
    public final static int CTRL_ALLSERVER_RANK_WND = 123;
    public final static int CTRL_SHORTCUTS_1_WND = 122;
    public final static int CTRL_EQUIPCOLOUR_WND = 147;
    public final static int CTRL_PETCTRL_WND = 146;
    public final static int CTRL_ITCTRL_WND = 145;
    private static Vector m_setCustomScreen = new Vector(5);

    /**
     * id is the stored form (window times 1000), and only the first match from the top is
     * affected. isHandleOnly just deactivates the window and leaves it stacked; otherwise it is
     * removed, and destroy runs first only when isSave is true. Returns whether a match was found.
     */
    private static boolean removeCtrlScreen(int id, boolean isHandleOnly, boolean isSave) {
        for (int i = m_setCustomScreen.size() - 1; i >= 0; i--) {
            CustomScreen ctrl = (CustomScreen) m_setCustomScreen.elementAt(i);
            if (ctrl == null) {
                continue;
            }

            if (ctrl.id == id) {
                if (isHandleOnly) {
                    ctrl.setActive(false);
                } else {
                    if (isSave) {
                        ctrl.destroy();
                    }
                    m_setCustomScreen.removeElementAt(i);
                    System.gc();
                }
                return true;
            }
        }
        return false;
    }

    public static int getTopWnd() {
        if (m_setCustomScreen.size() == 0) {
            return CTRL_NONE_WND;
        }

        // A stored id of 50000 gives back 50 (CTRL_MESSAGEBOX_WND).
        CustomScreen topCtrlScreen = (CustomScreen) m_setCustomScreen.lastElement();
        return (topCtrlScreen.id / 1000);
    }

    public static CtrlManager getInstance() {
        if (s_ctrlMgr == null) {
            s_ctrlMgr = new CtrlManager();
        }
        return s_ctrlMgr;
    }

    public CtrlManager() {
        Utils.initBoxImg();//初始化边框图
    }

    /**
     * Walks from the top window down; only the first visible window that is not skipped gets the
     * real key codes and pointer, and every visible window below it gets an idle update.
     */
    public static void updatefocused(int serialKeyCode, int clickKeyCode, int x, int y) {
        try {
            boolean isHadled = true;
            CustomScreen cs = null;
            int maxWndNum = m_setCustomScreen.size();
            // The bound is rechecked against the live size because a window's update can open or
            // close windows during the loop.
            for (int i = maxWndNum - 1; i >= 0 && i < m_setCustomScreen.size(); i--) {
                cs = (CustomScreen) m_setCustomScreen.elementAt(i);
                if (cs.isVisible()) {
                    if (isHadled) {
                        // 检测窗口拖动,判断后置零
                        int moveKey = cs.ctrlMoveUpdate_Dragged();//检点移动拖动的特殊按键值
                        // A non-zero drag key from the window replaces the incoming serial key for
                        // this update.
                        if (moveKey != 0) {
                            serialKeyCode = moveKey;
                        } else if (serialKeyCode == 0 && clickKeyCode == 0 && //屏蔽拖动操作的点击事件
                                MyGameCanvas.isPointerInWnd(x, y) && cs.WndSystemKey(x, y)) {
                            // With no key and the pointer on this window's system area, the window
                            // gets no update this pass; isHadled is cleared, so the windows below
                            // only receive idle updates.
                            isHadled = false;
                            continue;
                        }
                        // DrawWnd_BegineIndex is reset here, so the search for a full window
                        // starts again at the handled window.
                        Utils.resetPointerDirectData();
                        DrawWnd_BegineIndex = 0;
                        notifyEventScreen(clickKeyCode, cs);
                        // When a number key is pending, the canvas's stored codes replace the ones
                        // passed in.
                        if (MyGameCanvas.numberKeyCode != 0) {
                            serialKeyCode = MyGameCanvas.m_serialKeyCode;
                            clickKeyCode = MyGameCanvas.m_clickKeyCode;
                        }
                        BusinessTwo.getBusiness().updateMsgCtrl();
                        cs.update(serialKeyCode, clickKeyCode, x, y);
                        isHadled = false;
                    } else {
                        // Lower windows still update, with no keys and an off-screen pointer of
                        // -1,-1, so they cannot react to input.
                        cs.update(0, 0, -1, -1);
                    }
                    if (m_setCustomScreen.contains(cs)) {
                        // The window's index is looked up again because its update may have
                        // changed the stack. Example: with a skill list (36) as the handled top at
                        // index 2, the index becomes 2.
                        i = m_setCustomScreen.indexOf(cs);
                        if (isFullWnd(cs.id / 1000) && DrawWnd_BegineIndex == 0) {
                            DrawWnd_BegineIndex = i;
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    public static void draw(Graphics cg) {
        // Bottom to top, so windows higher on the stack are painted over the ones beneath;
        // messages are drawn last, above every window.
        for (int i = 0; i < m_setCustomScreen.size(); i++) {
            CustomScreen cs = (CustomScreen) m_setCustomScreen.elementAt(i);
            if (cs.isVisible()) {
                cs.draw(cg);
            }
        }
        // 绘制消息
        BusinessTwo.getBusiness().drawMessage(cg);
    }

    /**
     * Returns false only for the listed login, server, role, map and menu windows, and true for
     * every other id, including unknown ones.
     */
    public static boolean isUseDirectPointer(int destCtrlID) {
        if (destCtrlID == CTRL_LOGIN_WND || destCtrlID == CTRL_SEVERLIST_WND || destCtrlID == CTRL_SYNSYSTEMWAR_WND
            || destCtrlID == CTRL_CURR_MAP_WND || destCtrlID == CTRL_LOGIN_TEMPO_WND
            || destCtrlID == CTRL_LOGINHELP_WND || destCtrlID == CTRL_NEWROLE_WND || destCtrlID == CTRL_SELROLE_WND
            || destCtrlID == CTRL_CURRENYMENU_WND || destCtrlID == CTRL_CURRENYMENU_LEVETWO_WND || destCtrlID == CTRL_CURRENYMENU_LEVETHREE_WND) {
            return false;
        }
        return true;
    }

    private static void notifyEventScreen(int clickKeyCode, CustomScreen cs) {
        // Without a listener, no event is sent.
        if (cs.listener == null) {
            return;
        }
        int number = MyGameCanvas.numberKeyCode;
        // A Key_State ending in 4 drops the number key.
        if ((MyGameCanvas.Key_State % 10 == 4)) {//排除数字串楞按
            number = 0;
        }
        if (number != 0) {
            // Number keys from KEY_VALUE[9] to KEY_VALUE[18] are sent as number + 27 -
            // KEY_VALUE[9], so a key equal to KEY_VALUE[9] becomes event 27. The click keys
            // KEY_VALUE[7] and KEY_VALUE[8] become events 37 and 38.
            if (MyGameCanvas.numberKeyCode >= Const.KEY_VALUE[9] && number <= Const.KEY_VALUE[18]) {
                number = number + 27;
                cs.notifyEventScreen(number - Const.KEY_VALUE[9], cs.listener);
            }
        } else if (clickKeyCode == Const.KEY_VALUE[7]) {
            cs.notifyEventScreen(37, cs.listener);
        } else if (clickKeyCode == Const.KEY_VALUE[8]) {
            cs.notifyEventScreen(38, cs.listener);
        }
    }

    /**
     * 按界面ID查询已打开的界面，不存在时返回null
     * @param id
     * @return
     */
    public static CustomScreen QueryCustomScreen(int id) {
        // Takes the window constant, not the stored form, and returns the match nearest the top.
        for (int i = m_setCustomScreen.size() - 1; i >= 0; i--) {
            CustomScreen wnd = (CustomScreen) m_setCustomScreen.elementAt(i);

            if (wnd == null) {
                continue;
            }
            if (wnd.getID() == (id * 1000)) {
                return wnd;
            }
        }
        return null;
    }

    public static CustomScreen openCtrl(int nCtrlId) {
        // Uses flag 3 (keep the others, show) and a fresh blank template as the parent for
        // loadData.
        return openCtrl(nCtrlId, OPEN_FOLD_AND_SHOW, new CustomScreen(0, 0, 0, -1));
    }

    //打开界面,flag隐藏所有其他界面,data用于数据传递
    public static CustomScreen openCtrl(int nCtrlId, byte flag, CustomScreen data) {
        if (nCtrlId == CTRL_LOGIN_WND) {
            // Opening the login window resets Engine.ConnectStatus to 0.
            Engine.ConnectStatus = 0;
        }

        // 如果所有其他界面都需要隐藏
        if (OPEN_SHOW == flag) {
            // With flag 2, every window except the game screen is destroyed, then the game screen
            // is closed as well.
            closeAllScreen(0);
            closeCtrl(CTRL_GAMESCREEN_WND);
        }
        boolean bIsExists = true;
        // 查询界面是否已打开
        CustomScreen screen = QueryCustomScreen(nCtrlId);
        if (null != screen) {
            bIsExists = true;
        } else {
            bIsExists = false;
        }
        // A new window is built only when none is open and a template is given, so a missing
        // window with null data returns null. Menu levels two and three load the script of
        // CTRL_CURRENYMENU_WND.
        if (!bIsExists && data != null) {
            screen = loadData(data, (CTRL_CURRENYMENU_LEVETWO_WND == nCtrlId || CTRL_CURRENYMENU_LEVETHREE_WND == nCtrlId) ? CTRL_CURRENYMENU_WND : nCtrlId);
        }
        if (screen != null) {
            if (!bIsExists) {
                //首次打开发送消息
                screen.onInit();
            }
            screen.setActive((flag & OPEN_SHOW) != 0);
            // With bit 1 clear, the whole stack is emptied. Otherwise any existing entry is
            // removed without destroy, so an open window moves to the top. Example: flag 3 on a
            // window at index 1 of 4 removes it there and appends it as the top.
            if ((flag & OPEN_FOLD_AND_UNSHOW) == 0) {
                m_setCustomScreen.removeAllElements();
            }else{
                removeCtrlScreen(nCtrlId * 1000, false, false);
            }
            m_setCustomScreen.addElement(screen);
            return screen;
        }
        return null;
    }

    /**
     * screenID is a stored id (times 1000). Every window except the game screen and that one is
     * destroyed and removed, so passing 0 closes all but the game screen. Walking from the top
     * keeps the indices not yet visited valid while removing.
     */
    public static void closeAllScreen(int screenID) {
        for (int i = m_setCustomScreen.size() - 1; i >= 0; i--) {
            CustomScreen screen = (CustomScreen) m_setCustomScreen.elementAt(i);

            if (screen.id != CTRL_GAMESCREEN_WND*1000) {
                if (screenID != screen.id && null != screen) {
                    screen.destroy();
                    m_setCustomScreen.removeElementAt(i);
                }
            }
        }
        System.gc();
    }

    public static boolean closeCtrl(int nCtrlID) {
        // Converts to the stored form and destroys the window before removing it.
        int id = nCtrlID * 1000;
        return removeCtrlScreen(id, false,true);
    }

    /**
     * Script name is "u" + id + ".ui", e.g. 50 gives "u50.ui". The stream holds the main screen
     * record, read by parent.newCtrl, then a one-byte child count, then for each child an int id,
     * a byte type and type-specific data. A missing stream or a failed main screen returns null; a
     * failure among the children is swallowed and keeps the children read so far.
     */
    private static CustomScreen loadData(CustomScreen parent, int nCtrlID) {
        CustomScreen ctrl = null;
        DataInputStream dis = null;

        String szPathName;
        StringBuffer temp = Utils.AppendStr(null, "u");
        Utils.AppendStr(temp, nCtrlID);
        Utils.AppendStr(temp, ".ui");
        szPathName = temp.toString();

        try { 
            InputStream is = Utils.loadScriptFile(szPathName);//加载界面脚本文件
            dis = new DataInputStream(is);
            if (null == is) {
                return null;
            }
        } catch (Exception e) {
        }
        //加载主控件
        try {
            ctrl = loadMainScreen(parent, dis);
        } catch (Exception e) {
        }
        if (ctrl == null) {
            return null;
        }
        //加载子控件
        try {
            int nCtrlCount = dis.readByte();
            ctrl.CtrlID = new int[nCtrlCount];
            for (int i = 0; i < nCtrlCount; i++) {
                // Each child id is recorded even when its type is unknown and no control is added.
                ctrl.CtrlID[i] = loadScreen(ctrl, dis);
            }
        } catch (Exception e) {
        }
        return ctrl;
    }

    private static CustomScreen loadMainScreen(CustomScreen parent, DataInputStream dis) throws IOException {
        return (CustomScreen) parent.newCtrl(parent, dis);
    }
//实例化控件

    private static int loadScreen(CustomScreen parent, DataInputStream dis) throws IOException {
        // Child coordinates are made absolute: px - parent.offset_x + parent.px, e.g. 5 - 0 + 10 =
        // 15.
        int ctrlId = dis.readInt();
        byte ctrlsType = dis.readByte();
        ScreenBase ctrl = newScreen(ctrlId, ctrlsType, dis);
        if (ctrl != null) {
            ctrl.setPospx(ctrl.px - parent.offset_x + parent.px, ctrl.py - parent.offset_y + parent.py);
            // A child with mode bit 0x8000000 inside a parent with bit 0x200000 is stretched to
            // the bottom of the taller of the parent and the canvas, keeping its gap below.
            // Example: parent height 200, canvas 320, child py 150 and height 30 give dirPy 20 and
            // a new height of 320 - 150 - 20 = 150. Grids (type 12) are stretched through
            // _tensileGridAmount instead of setWH.
            int dirPy = (ctrl.mode & 0x8000000) != 0 ? (parent.height - ctrl.py - ctrl.height) : 0;
            int screenHeight = Math.max(parent.height, MyGameCanvas.ch);
            if (((ctrl.mode & 0x8000000) != 0) && (parent.mode & 0x200000) != 0) {
                if (ctrlsType == 12) {
                    ((Grid) ctrl)._tensileGridAmount(screenHeight - ctrl.py - dirPy, 11);
                } else {
                    ctrl.setWH(0, screenHeight - ctrl.py - dirPy);
                }

            }
            parent.addCtrl(ctrl);
        }
        return ctrlId;
    }

    private static ScreenBase newScreen(int ctrlId, byte type, DataInputStream dis) throws IOException {
        // Type codes: 2 Button, 4 StringList, 7 Edit, 11 TextEx, 12 Grid; any other code returns
        // null.
        if (type == 2) {
            return Button.newCtrl(ctrlId, type, dis);
        } else if (type == 4) {
            return StringList.newCtrl(ctrlId, type, dis);
        } else if (type == 7) {
            return Edit.newCtrl(ctrlId, type, dis);
        } else if (type == 11) {
            return TextEx.newCtrl(ctrlId, type, dis);
        } else if (type == 12) {
            return Grid.newCtrl(ctrlId, type, dis);
        }
        return null;
    }

    public static CustomScreen MessageBox(String msg) {
        // Clears m_msgTrue, then opens the box with an empty caption and fixed hold and show-time
        // values.
        BusinessTwo.getBusiness().m_msgTrue = false;
        return MessageBox("", msg, 112, 3500);
    }

    public static CustomScreen MessageBox(String caption, String message, int stringListbHold, long showTime) {
        CustomScreen screen = openCtrl(CTRL_MESSAGEBOX_WND);
        int Hight = Business.getBusiness().setAddString(caption, message, stringListbHold, showTime, screen);
        // Centres the box vertically from the height returned by setAddString: canvas height 320
        // and box height 100 give (320 - 100) >> 1 = 110.
        Business.getBusiness().setPospx((MyGameCanvas.ch - Hight) >> 1, screen);
        return screen;
    }

    public static CustomScreen EditBox(String title, String msg, int length, int limitType, boolean input,
            ApiEventListener listener,
            String[] datasource) {
        // When an edit box is already open and its first variable flag is set, no new box is made
        // and null is returned; otherwise any old box is closed and a fresh one is opened.
        CustomScreen screen = QueryCustomScreen(CTRL_EDITBOX_WND);
        if (screen != null
            && ((MyBoolean) screen.getVarAt(0)).bData) {// 已有一个编辑框存在
            return null;
        }
        if (screen != null) {
            closeCtrl(CTRL_EDITBOX_WND);
        }
        CustomScreen edit = openCtrl(CTRL_EDITBOX_WND);
        Business.getBusiness().editShow(title, msg, length, limitType, input, listener, edit, datasource);
        // Clears the canvas's stored key codes after the new box is set up.
        MyGameCanvas.m_serialKeyCode = 0;
        MyGameCanvas.m_clickKeyCode = 0;
        return edit;
    }

    /**
     * 重新设置聊天框位置
     */
    public static void reSetEditBoxPos() {
        // 找到当前显示聊天框
        CustomScreen chatScreen = CtrlManager.QueryCustomScreen(CTRL_CHATSCREEN_WND);
        if (chatScreen == null) {
            chatScreen = CtrlManager.QueryCustomScreen(CTRL_MONOGAMYCHAT_WND);
        }
        if (chatScreen != null) {
            CustomScreen editScreen = QueryCustomScreen(CTRL_EDITBOX_WND);
            if (editScreen != null) {
                // 排序到聊天框之前
                CtrlManager.m_setCustomScreen.removeElement(editScreen);
                CtrlManager.m_setCustomScreen.insertElementAt(editScreen, CtrlManager.m_setCustomScreen.indexOf(chatScreen));
            }
        }
    }

    private static boolean isFullWnd(int CtrlID) {
        // Returns false for the listed overlay windows and the three menu levels, and true for
        // every other id, including unknown ones.
        if (CtrlID == CTRL_EDITBOX_WND || CtrlID == CTRL_GAMESCREEN_WND || CtrlID == CTRL_NPCDIALOG_WND
            || CtrlID == CTRL_BUILDTEAM_WND || CtrlID == CTRL_CURR_MAP_WND || CtrlID == CTRL_MESSAGEBOX_WND
            || CtrlID == CTRL_BOSSITEM_WND || CtrlID == CTRL_BAGSCREEN_1_WND || CtrlID == CTRL_MSGWND_WND) {
            return false;
        }
        switch (CtrlID) {
            case CtrlManager.CTRL_CURRENYMENU_WND:
            case CtrlManager.CTRL_CURRENYMENU_LEVETWO_WND:
            case CtrlManager.CTRL_CURRENYMENU_LEVETHREE_WND:
                return false;
        }
        return true;
    }

}
