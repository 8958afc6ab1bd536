/*
 * Runs the main in-game view. It draws the map with a heads-up layer on top, turns each frame's
 * keys and touches into movement, path finding, menus and server packets, and handles dialog
 * answers. The per-frame update steps message controls, flying item icons, skill cooldowns, map
 * objects and the user's own motion, then acts on keys and touches. draw paints the map, blindness
 * mask, team and target panels, minimap, clock, shortcut bar, controls and overlays in that fixed
 * order. Menu picks and dialog results come back through notifyEvent, which routes them by event
 * code or by the chosen label text. One shared instance is handed out by getInstance, and many
 * fields are static so other classes can set HUD state such as messages, countdowns and war
 * progress.
 */
package work.mainjt;

import base.draw.ISpriteEx;
import base.math.Node;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.ApiEventListener;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Digit;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class GameScreen extends CustomScreen {
	public static byte m_Mdiscretion = 0;
	public static int m_CorrectW = 640;
	public static final int UID_TEXT1 = 3001;
	public static final int UID_GAME_BN3 = 3003;// 快捷栏里的邮件和暂存箱
	public static final int UID_UID_GS_BT4 = 3004;
	public static final int UID_UID_GS_BT5 = 3005;
	public static final int UID_UID_GS_BT6 = 3006;
	public static final int UID_UID_GS_BT7 = 3007;
	public static final int UID_UID_GS_BT8 = 3008;
	public static final int UID_UID_GS_BT9 = 3009;
	public static final int UID_BACK_LIST10 = 3010; // 底框
	public static final int UID_DEAD_TEXTEX11 = 3011;
	public static final int UID_STRINGLIST12 = 3012;
	public static final int UID_GS_GD13 = 3013;
	public static final int UID_GS_BT21 = 3028;
	public static final int UID_GS_BT22 = 3029;
	public static final int UID_GS_BT23 = 3030;
	public static final int UID_GS_BT24 = 3031;
	public static final int UID_GS_BT25 = 3032;
	public static final int UID_GS_BT26 = 3033;
	public static final int UID_GS_BT27 = 3034;
	public static final int UID_GS_BT28 = 3035;
	public static final int UID_GS_BT29 = 3036;
	public static final int UID_GS_BT30 = 3037;

	public static final byte GAMESCREEN_MSG_SCRIPT_ACCEPT = 5; // 任务对话框接受
	public static final byte GAMESCREEN_MSG_SCRIPT_REFUSE = 6;
	public static final byte GAMESCREEN_REVIVE_OTHERPLAYER = 7;
	public static final byte GAMESCREEN_REVIVE_PLACE = 8;
	public static final byte GAMESCREEN_MSG_EXIT = 9;

	public static final byte GAMESCREEN_TUTOR_INVITE_ACCEPT = 21;
	public static final byte GAMESCREEN_TUTOR_INVITE_REFUSE = 22;
	public static final byte GAMESCREEN_SYN_INVITE_ACCEPT = 25; // 帮会邀请
	public static final byte GAMESCREEN_SYN_INVITE_REJECT = 26;
	public static final byte GAMESCREEN_SYN_ALLY_ACCEPT = 27; // 帮会结盟邀请
	public static final byte GAMESCREEN_SYN_ALLY_REJECT = 28;
	public static final byte GAMESCREEN_REHEARSE_ACCEPT = 29; // 演武
	public static final byte GAMESCREEN_REHEARSE_OPEN = 30;
	public static final byte GAMESCREEN_TEAM_PK_ACCEPT = 31; // 团队pk
	public static final byte GAMESCREEN_CHOOSE_EUDEMON_ACCEPT = 46; // 精灵选择确定
	public static final byte GAMESCREEN_CHOOSE_EUDEMON_REJECT = 47;
	public static final byte GAMESCREEN_Save_FuBen_Return = 52;
	public static final byte GAMESCREEN_Save_FuBen_OK = 53;
	public static final byte GAMESCREEN_SYNWARINVITE_ACCEPE = 54; // 帮会战
	public static final byte GAMESCREEN_SYNWAR_QUERYBATTLE_ACCEPT = 55;
	public static final byte GAMESCREEN_SYNWAR_QUERYBATTLE_REJECT = 56;
	public static final byte GAMESCREEN_TRY_REGISTER_ACCEPE = 50;// 玩家注册

	public static final byte GAMESCREEN_CONGTINUE_FIND_ROAD_ACCEPT = 39; // 可否继续寻路
	public static final byte GAMESCREEN_CONGTINUE_FIND_ROAD_REJECT = 40;
	public static final byte GAMESCREEN_TEAMPK_OK = 41;

	public static final byte MODE_SURE_CRUSH_TEAM = 10;// 确认解散团队
	public static final byte MODE_NOTSURE_CRUSH_TEAM = 11;// 询问解散团队
	public static final byte MODE_SURE_LEADER_LEAVE_TEAM = 12;// 队长确定脱离团队
	public static final byte MODE_NOTSURE_LEADER_LEAVE_TEAM = 13;// 询问队长脱离团队
	public static final byte MODE_SURE_MEMBER_LEAVE_TEAM = 14;// 队员确定脱离团队
	public static final byte MODE_NOTSURE_MEMBER_LEAVE_TEAM = 15;// 询问队员脱离团队

	/**
	 * Frame image drawn behind each of the eight shortcut buttons; created in initShortcutButton,
	 * so drawShortCut needs onInit to have run first.
	 */
	public ImagePointer m_ImgCrossband;
	public ImagePointer m_ImgExp;
	/**
	 * Title in slot 0 and death options after it, kept by activeDeadthBox when the death controls
	 * do not exist yet; onInit replays it once and clears it.
	 */
	private String[] m_deadDes;

	public static String EditBoxString = "";

	public static boolean m_showHelp = true;
	public static boolean m_showNpcName = true;
	public static boolean m_showstateword = true;
	public static boolean m_showDrawLife;

	/**
	 * Starts at -1; no code in this class reads or writes it.
	 */
	public static int serverColorIndex = -1;
	public static MyDataType[] m_AutoAddDate = new MyDataType[8];
	public static Digit digit_X = new Digit(5, 7, 2, 0, 0);
	public static Digit digit_Y = new Digit(5, 7, 2, 0, 0);
	public static int Dark_Level = 0;
	public static Image m_wndTransImg = null;
	public static long m_darkTime = 0L;
	public static ISpriteEx m_eLoadIcon = null;

	public ImagePointer m_ImgMiniMap = new ImagePointer(5520000);
	// 血
	private ImagePointer m_ImgBlood = new ImagePointer(40011);
	// 法
	private ImagePointer m_ImgMana = new ImagePointer(40012);
	// 血量数
	private ISpriteEx BloodSprite = ISpriteEx.readSpriteEx(40010, 1);

	private Digit digit_level = new Digit(5, 7, 2, 0, 0);
	private Digit Digit_Pet_Lv = new Digit(5, 7, 2, 0, 0);
	private ImagePointer m_Icon557 = new ImagePointer(5570000);
	private ImagePointer m_Icon558 = new ImagePointer(5580000);
	private ImagePointer m_Icon553 = new ImagePointer(5530000);

	private Engine m_Engine = Engine.getInstance();

	private Business m_Business = Business.getBusiness();
	private BusinessTwo m_BusinessTwo = BusinessTwo.getBusiness();
	// 上次执行GC的时间
	private long m_GcTime = System.currentTimeMillis();

	/**
	 * Shared instance created on first getInstance call.
	 */
	private static GameScreen gs = null;

	/**
	 * Buttons flying toward a target point, added by newItems, moved each update by updateItemPos
	 * and drawn after the controls in draw.
	 */
	private Vector itemS = new Vector();

	// Mail 与 Build的显示
	public static String m_showBuild = "";

	/**
	 * Line limit for the bottom message text; addShowMsg copies it into the TextEx on every call,
	 * so a new value applies at the next message.
	 */
	public static int m_MagAmount = 1;

	/**
	 * Adds a flying item icon. The button's spare fields are reused: downID holds the item type
	 * id, leftID the quality times 10000, and upID/rightID the target x/y that itemMove heads for.
	 */
	public void newItems(int itemid, int quality, int px, int py, int topx, int topy) {
		Button b = new Button("", 0, 0);
		// Ids run on from the last queued button while it is below 3999 and wrap back to 3100
		// otherwise. The assignment inside the condition is overwritten in the else branch, so an
		// empty list or a last id of 3999 both give 3100.
		if (itemS.size() > 0 && (b.id = ((Button) itemS.lastElement()).getID()) < 3999) {
			b.id += 1;
		} else {
			b.id = 3100;
		}
		b.downID = itemid;
		b.leftID = quality * 10000;

		b.upID = topx;
		b.rightID = topy;
		int j = itemS.size();
		// Only the first queued button at the exact same start point causes a shift. It moves the
		// new icon up and right by 10 px per later entry: with 3 queued and a match at index 1,
		// the shift is (3 - 1) * 10 = 20 px. The result is clamped to the canvas width and to the
		// top edge.
		for (int i = 0; i <= j - 1; ) {
			Button bt = (Button) itemS.elementAt(i);
			if (bt.px == px && bt.py == py) {
				py -= (j - i) * 10;
				px += (j - i) * 10;
				if (px > MyGameCanvas.cw) {
					px = MyGameCanvas.cw;
				}
				if (py < 0) {
					py = 0;
				}
				break;
			}
			i++;
		}

		b.px = (short) px;
		b.py = (short) py;
		b.setActive(true);
		b.setImage(ItemEx.getItemTypeImageIndex(itemid));
		b.setItemQualityByTypeID(quality);// 道具的品质
		itemS.addElement(b);
	}

	/**
	 * Walks backwards so removing an arrived button does not skip the element that follows it.
	 */
	private void updateItemPos() {
		for (int i = itemS.size() - 1; i >= 0; i--) {
			Button b = (Button) itemS.elementAt(i);
			if (itemMove(b, b.upID, b.rightID)) {
				itemS.removeElement(b);
			}
		}
	}

	/**
	 * Moves the button one easing step toward its target and reports whether it has arrived. The
	 * distance is taken before the step, so arrival means the distance was under 10 px on both
	 * axes at the start of this call.
	 */
	private boolean itemMove(Button b, int objx, int objy) {
		int py = objy - b.py;
		int px = objx - b.px;
		// Each step covers about a seventh of the gap, plus one pixel when the gap is odd: a gap
		// of 70 moves 10, a gap of 15 moves 2 + 1 = 3, and a gap of -15 moves -2 - 1 = -3, so
		// small gaps still close.
		b.px += px / 7 + px % 2;
		b.py += py / 7 + py % 2;
		if (Math.abs(px) < 10 && Math.abs(py) < 10) { return true; }
		return false;
	}

	public GameScreen() {
		super(0, 0, 0, -1);
	}

	public void reOnInit() {
		OtherPlayer.DrawTitleKey = 0;
	}

	/**
	 * Lazily creates the shared instance; the same object is reused on every later call.
	 */
	public static GameScreen getInstance() {
		if (gs == null) {
			gs = new GameScreen();
		}
		return gs;
	}

	/**
	 * Runs on screen entry. super.onInit must come before the shortcut layout and images, because
	 * those look up child controls by id with getCtrl.
	 */
	public boolean onInit() {
		m_Engine.requestLogExec(0, true);

		BusinessOne.getBusiness().m_LoginRole = null; // 释放掉不用到的变量
		// The login role reference is dropped before the base init; nothing below reads it.
		super.onInit();
		initColor();
		initShortcutButton();
		setShortcutImg();
		setMapPxy(true);
		// 初始透明底图
		if (m_wndTransImg == null) {
			// Built once and kept in a static field, so later re-entries reuse it for the
			// blindness mask.
			m_wndTransImg = Utils.getTransImage(60, 60, 0);
		}
		// Replays a death box that arrived before the controls existed: element 0 is the title and
		// the rest are the list options. It is cleared afterward so it is shown only once.
		if (m_deadDes != null) {
			String[] sa = new String[m_deadDes.length - 1];
			System.arraycopy(m_deadDes, 1, sa, 0, m_deadDes.length - 1);
			activeDeadthBox(m_deadDes[0], sa);
			m_deadDes = null;
		}
		return true;
	}

	// 快捷栏里的邮件和暂存箱
	private boolean isMsg(int x, int y) {
		// Hit test for the mail/storage button: a 20 by 16 box at the button's position, with
		// strict bounds, so its edge pixels do not count.
		ScreenBase gBt10 = getCtrl(UID_GAME_BN3);
		if (gBt10.isVisible()) {
			if (x > gBt10.px && x < gBt10.px + 20 && y > gBt10.py && y < gBt10.py + 16) {
				return true;
			}
		}
		return false;
	}

	private void updateMapObject(Vector vct) {
		for (int i = vct.size() - 1; i >= 0; i--) {
			((MapObject) vct.elementAt(i)).update();
		}
	}

	public static int download_focusedMapObjId = -1;
	public static int focusedMapObjId;
	public static String focusedMapObjName = "";

	/**
	 * A mapped pointer key runs one update with the mapped key (direction entry 6) as both type
	 * and key, or with no key if entry 6 is zero. Either way the coordinates are -1, so no touch
	 * logic runs. Otherwise control touches are tried, and false means neither path took the
	 * input.
	 */
	public boolean WndSystemKey(int key, int flag) {
		if (Utils.getPointKey(key, flag)) {
			if (Utils.m_dirctPointerData[6] > 0) {
				update(Const.KEY_VALUE[Utils.m_dirctPointerData[6]], Const.KEY_VALUE[Utils.m_dirctPointerData[6]], -1, -1);
			} else {
				update(0, 0, -1, -1);
			}
			return true;
		} else if (screenCtrlTouch(key, flag)) {
			return true;
		}
		return false;
	}

	/**
	 * A touch on a shortcut button first primes the canvas key codes when the stored shortcut type
	 * is 14 to 17, then acts as a KEY_VALUE[6] press on the focused control.
	 */
	public void wndTouchFocuseProcess(ScreenBase focuserCtrl) {
		if (focuserCtrl.getID() >= UID_GS_BT21) {
			// Control ids from UID_GS_BT21 upward map to shortcut slots by id % 1000; for example,
			// control 3028 is slot 28.
			MyDataType[] sDatas = EntityManager.getShortCutDB(focuserCtrl.getID() % 1000, EntityManager.getShortCutVector());
			if (sDatas != null) {
				switch (sDatas[0].getData()) {
				case 14:
				case 15:
				case 16:
				case 17:
					// Types 14..17 map to KEY_VALUE[2]..[5]: type 15 gives index 15 - 14 + 2 = 3.
					// Both the click and serial codes are set so the press behaves like a held
					// key.
					MyGameCanvas.m_clickKeyCode = MyGameCanvas.m_serialKeyCode = (short) Const.KEY_VALUE[sDatas[0].getData() - 14 + 2];
					break;
				}
			}
		}
		wndCtrlTouchProcess(Const.KEY_VALUE[6], Const.KEY_VALUE[6]);
	}

	/**
	 * Main per-frame step. Control-button presses are handled and return at once. Otherwise it
	 * filters input, advances the mini NPC search, updates messages, items, cooldowns, map objects
	 * and the user, then handles keys and touches. It ends with the map coordinate refresh and the
	 * 30 s housekeeping. Any exception ends the frame's update silently.
	 */
	public void update(int type, int key, int x, int y) {
		// 系统按钮
		if (upID != -1 && upID != UID_STRINGLIST12 && key == Const.KEY_VALUE[6]) {
			// Reached only when a control other than the death list has focus and KEY_VALUE[6]
			// arrives. Each button id runs its action, and the return skips all world updates for
			// this call.
			if (upID == UID_UID_GS_BT4) {
				BusinessOne.lookMapObject();
			} else if (upID == UID_UID_GS_BT5) {
				m_Business.selectCurrentNpc(0);
			} else if (upID == UID_UID_GS_BT9) {
				createMenu(1);
			} else if (upID == UID_UID_GS_BT6) {
				createMenu(2);
			} else if (upID == UID_UID_GS_BT7) {
				BusinessOne.getBusiness().openChatScreen((BusinessOne.getBusiness().getMonogmyMsgCont() > 0 ? Const.button_str[12] : null));
			} else if (upID == UID_UID_GS_BT8) {
				ctrlMainObj();
			} else if (upID == UID_GS_GD13) {
				EntityManager.s_pUser.removeFindPathVec(true);
			} else if (upID >= UID_GS_BT21) {
				BusinessOne.getBusiness().notify_shortCut_event(upID % 1000);
			}
			return;
		}
		try {
			// 特殊按键状态下屏蔽其它按键与触点
			if (MyGameCanvas.Key_State / 10 == 64 || MyGameCanvas.Key_State % 10 == 4) {
				// In the special key states (Key_State / 10 == 64 or Key_State % 10 == 4), only no
				// key or KEY_VALUE[2] to [5] pass; anything else is cleared. Touch coordinates are
				// always dropped, so the touch branch below cannot fire.
				if (key != 0 && key != Const.KEY_VALUE[2] && key != Const.KEY_VALUE[3] && key != Const.KEY_VALUE[4] && key != Const.KEY_VALUE[5]) {
					key = type = 0;
				}
				x = y = -1;
			}

			// While a mini NPC search has tries left, KEY_VALUE[14] as the number key cancels it.
			// Otherwise, at most every 3000 ms and only with no message window open, the next
			// matching NPC is targeted.
			if (User.FindNpc_Times > 0) {
				if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[14]) {
					SendMsg_findMiniNpc(false);
				} else {
					if ((System.currentTimeMillis() - FindMiniNpc_Time) > 3000 && CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MSGWND_WND) == null) {
						FindMiniNpc_Time = System.currentTimeMillis();
						FindMiniNpc_Goto(true);
					}
				}
			}

			m_BusinessTwo.updateMsgCtrl();
			updateItemPos();
			updateSkillCoolDown();
			User ur = EntityManager.s_pUser;
			// Stops here when no user exists, but only after messages, flying items and cooldowns
			// were stepped above.
			if (ur == null) return;
			// Team state is read once per frame and shared by the move step and both auto team
			// tasks below.
			byte teamMode = Business.isInATeam();
			updateMapObject(EntityManager.s_NpcDB);
			updateMapObject(EntityManager.s_OtherPlayerDB);

			ur.update();

			updateUserMove(type, teamMode, ur);

			if (User.autoJoinFlag && teamMode == 0) {
				m_Business.beginAutoJoinTask();
			}

			// Auto-asking new members runs only for team mode 1 while fewer than 9 members are
			// listed.
			if (teamMode == 1 && Const.autoAskingFlag) {
				if (EntityManager.s_teamMembers.size() < 9) {
					m_Business.beginAutoAskingJoinTeam();
				}
			}

			// KEY_VALUE[1] opens the left menu (mode 1). curOther is cleared first unless a mini
			// NPC search is running.
			if (key == Const.KEY_VALUE[1]) {
				if (User.FindNpc_Times <= 0) {
					EntityManager.curOther = null;
				}
				createMenu(1);
			} else if (key == Const.KEY_VALUE[6] && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
				// When the user is dead, KEY_VALUE[6] only acts on the death option list.
				// Selection 1 asks for confirmation through an edit box whose result comes back as
				// GAMESCREEN_REVIVE_PLACE. Any other selection sends the revive packet at once
				// with the selection byte. The frame always ends here.
				if (ur.isDead(false)) {
					if (upID == UID_STRINGLIST12) {
						StringList slt = (StringList) getCtrl(UID_STRINGLIST12);
						int sel = slt.getSel();
						if (sel == 1) {// 复活并输入
							CtrlManager.EditBox("Xác nhận chọn" + ((StringList) getCtrl(UID_STRINGLIST12)).getString(), "", getWndEventType(GAMESCREEN_REVIVE_PLACE), -1, false, this, null);
						} else {
							PacketProcess.getInstance().createPacket(1049, new MyShort((short) 1), new MyByte((byte) sel), new MyInteger(ur.getID()));
							MyGameCanvas.setConnectNowTime(true, false);
						}
					}
					return;
				} else {
					ctrlMainObj();
					return;
				}
			} else if (key == Const.KEY_VALUE[0]) {
				// KEY_VALUE[0] handling, first match wins: cancel an active path (not during a
				// mini NPC search), else clear a focus on another object when sign bit 0x10 is
				// set, else open the right menu (mode 2).
				if (User.FindNpc_Times <= 0 && EntityManager.s_pUser.vecFindRoad != null) {
					EntityManager.s_pUser.removeFindPathVec(true);
				} else if ((User.user_show_sign & 0x10) != 0 && MapObject.getFocusedMapObjID() != -1 && MapObject.getFocusedMapObjID() != EntityManager.s_pUser.getID()) {
					MapObject.setFocusedMapObj(null, 3);
				} else {
					if (User.FindNpc_Times <= 0) {
						EntityManager.curOther = null;
					}
					createMenu(2);
				}
			} else if (upID == UID_STRINGLIST12) {
				focusedCtrl.update(type, key, x, y);
			}

			// Touch handling runs only for a pure pointer event (type and key both 0) inside the
			// canvas window. Checks go in priority order: shortcut change, mail button, top-left
			// 20 px portrait, target name strip left of the minimap, then plain map ground.
			if (type == 0 && key == 0 && MyGameCanvas.isPointerInWnd(x, y)) {
				int m = isShortCutChg(x, y);
				if (m != -1) {
					// Value 9 toggles user mode 8 from the current 0x8 sign bit; any other hit
					// sets it on only for value 1. The shortcut images are then refreshed.
					if (m == 9) {// 隐身
						User.setUserMode(8, ((User.user_show_sign & 8) == 0));
					} else {
						User.setUserMode(8, m == 1);
					}
					setShortcutImg();
				} else if (isMsg(x, y)) {
					BusinessOne.getBusiness().openChatScreen((BusinessOne.getBusiness().getMonogmyMsgCont() > 0 ? Const.button_str[12] : null));
				} else if (Utils.IsInRect(x, y, 1, 20, 1, 20)) {
					// The top-left 1..20 by 1..20 box opens the user's own status panel.
					m_Business.openPlayerStatus(null, 0, 0, new MyInteger(ur.getID()));
				} else if (MapObject.getFocusedMapObject() != null && Utils.IsInRect(x, y, MyGameCanvas.cw - m_ImgMiniMap.m_imgw - 80, MyGameCanvas.cw - m_ImgMiniMap.m_imgw, 1, 30)) { // 鼠标所指npc名字区
					BusinessOne.lookMapObject();
				} else if (!ur.isDead(false) && !isHaveFindRoadTip()
						&& !MapEx.getInstance().getMapObjectAtPosition(MapEx.getInstance().m_Left + x, MapEx.getInstance().m_Top + y)
						&& !Utils.IsInRect(x, y, 0, MyGameCanvas.cw, getCtrl(UID_GS_BT21).py, MyGameCanvas.ch)
						&& ur.isCanTouch(false) && !User.followLeaderFlag) {
					// Ground touches start path finding only when the user is alive, no path tip
					// is shown, no map object is under the point, the point is above the shortcut
					// row (top of UID_GS_BT21 down), touching is allowed, and the user is not
					// following a leader. A running cycle skill is broken first.
					BattleBusiness.cycleSkillBreak(ur, Const.KEY_VALUE[2]);
					User.m_TouchFlag = true;

					// Screen coordinates are turned into a map tile node, which is both the path
					// goal and the touch marker position.
					Node node = MapEx.getInstance().point2Index(x, y);
					EntityManager.s_pUser.findRoadCtrl(node.x, node.y, false);
					MapEx.getInstance().setTouchPoint(node.x, node.y);
				}
			}

			// Runs every frame, but setMapPxy only rewrites the coordinates when the user is
			// moving.
			setMapPxy(false);

			// Every 30 s, a GC is requested and the oldest bottom message line is removed through
			// addShowMsg's clear path.
			if ((System.currentTimeMillis() - m_GcTime) > 30000) {
				m_GcTime = System.currentTimeMillis();
				System.gc();
				addShowMsg("", true);
			}
		} catch (Exception e) {}
	}

	/**
	 * Team mode 2 hands movement to AutoMove(-1) and ignores input. Otherwise a living user whose
	 * focus is not on the death list steps by the input type.
	 */
	private void updateUserMove(int type, int teamMode, User user) {
		if (teamMode == 2) {
			user.AutoMove(-1);
		} else {
			if (upID != UID_STRINGLIST12 && !user.isDead(false)) {
				// 循环技能打断
				BattleBusiness.cycleSkillBreak(user, type);
				boolean play_sameAction;
				// Manual movement applies only while event 6 is not pending and no path is queued;
				// in those cases the step counts as a repeated action.
				if (user.m_eventWillToDo != 6 && (user.vecFindRoad == null || user.vecFindRoad.size() == 0)) {
					play_sameAction = user.userMove(type);
				} else {
					play_sameAction = true;
				}

				// While the user moves, usable and unusable shortcut images are re-evaluated,
				// since consumption checks can depend on movement.
				if (play_sameAction) {
					if (user.isMove(false)) {
						procShortCutGrayImage();
					}
				}

				// Action flag 1 re-centres the map on the user's tile. If the move step reported
				// no repeated action, the user is first put back to the normal action.
				if (user.m_ucActionFlag == 1) {
					if (!play_sameAction) {
						user.setNormalAction();
					}
					MapEx.getInstance().switchMap((short) user.m_ucmapX, (short) user.m_ucmapY);
				}
			}
		}
	}

	/**
	 * Draws the bottom HUD. Shortcut frames are drawn only when no window is layered above
	 * (DrawWnd_BegineIndex 0). The experience bar image is centred at the bottom, and the user
	 * panel is drawn at the top-left. Clips are restored at the end.
	 */
	private void drawShortCut(Graphics g) {
		if (CtrlManager.DrawWnd_BegineIndex == 0) {
			for (int k = 0; k < 8; k++) {
				ScreenBase sb = getCtrl(UID_GS_BT21 + k);
				m_ImgCrossband.draw(g, sb.px - 3, sb.py - 3, 0);
			}
		}
		// Centring: with a 640 px canvas and a 400 px bar image, x = (640 - 400) >> 1 = 120.
		int x = (MyGameCanvas.cw - m_ImgExp.getImageWidth()) >> 1;
		int y = MyGameCanvas.ch - m_ImgExp.getImageHeight();
		m_ImgExp.draw(g, x, y, 0);
		User user = EntityManager.s_pUser;
		if (user == null) return;

		// Up to six status icons for the user, drawn along y = 40.
		drawMapObjectStatusImg(g, 0, 40, user);
		int Grade = user.getLevel();

		int lifeValue = user.getIntParamAt(10); // 血
		int lifemax = user.getIntParamAt(11);
		int mana = user.getIntParamAt(12);
		int maxMana = user.getIntParamAt(13);
		short Hp = user.getCurAngerp();
		int m_camp = user.getByteParamAt(6);
		// 当前经验参数
		int CEXP = user.getIntParamAt(18); // 经验参数
		int LEXP = user.getIntParamAt(19);

		// The camp byte is reduced to its tens digit: 15 gives 1, 23 gives 2. The sprite action is
		// anger plus 0 for camp 1, or plus 8 for any other camp.
		m_camp /= 10;
		int imgScan = user.getScan() - 1;

		BloodSprite.setActionEx(Hp + (m_camp == 1 ? 0 : 8));
		BloodSprite.paint(0, 0, g);
		BloodSprite.nextActionFrame(0);
		// Bar widths are scaled into 72 px through the clip: 300 of 1200 life gives 300 * 72 /
		// 1200 = 18 px. The maxima must be nonzero; a zero maximum throws ArithmeticException,
		// which draw's catch absorbs for the rest of this pass.
		g.setClip(26, 9, lifeValue * 72 / (lifemax), 4);
		m_ImgBlood.draw(g, 26, 9, 0);
		g.setClip(26, 15, mana * 72 / (maxMana), 4);
		m_ImgMana.draw(g, 26, 15, 0);
		g.setClip(3, 9, 22, 22);
		// The portrait index is scan - 1 modulo the 8-entry ScanImg table: scan 3 picks entry 2,
		// shown as 644 * 10000.
		ImagePointer scanPng = new ImagePointer(ScanImg[imgScan % ScanImg.length] * 10000);
		scanPng.draw(g, 3, 9, 0);
		digit_level.setDigitVal(Grade);
		digit_level.draw(g);
		if (user.m_showPet != null) {
			int pet_LifeValue = user.m_showPet.getCurLifeValue();
			int pet_lifemax = user.m_showPet.getMaxLifeValue();
			int pet_maxMana = user.m_showPet.getMaxManaValue();
			int pet_mana = user.m_showPet.getCurManaValue();
			m_Icon557.draw(g, 0, 50, 0);
			g.setClip(17, 58, pet_LifeValue * 19 / (pet_lifemax), 3);
			m_ImgBlood.draw(g, 17, 58, 0);
			g.setClip(17, 64, pet_mana * 19 / (pet_maxMana), 3);
			m_ImgMana.draw(g, 17, 64, 0);
			Digit_Pet_Lv.setDigitVal(user.m_showPet.getLevel());
			Digit_Pet_Lv.draw(g);
			new ImagePointer(6730000).draw(g, 0, 50 + 2, 0);
		}
		// The experience fill is clipped to a 326 x 2 strip, with its width from ChangeEXP (for
		// example, 500 of 1000 gives 163 px). It uses whatever colour the Graphics currently
		// holds.
		g.setClip(x + 17, y + 6, 326, 2);
		g.fillRect(x + 17, y + 6, ChangeEXP(CEXP, LEXP, 326), 2);
		Utils.resumeClips(g);
	}

	// 绘制MapObject头像里的状态
	private void drawMapObjectStatusImg(Graphics g, int x, int y, MapObject mo) {
		// Shows at most six entries (indices 0..5), 10 px apart from x. Each entry is an Object[]
		// whose slot 1 is the ImagePointer.
		int s = mo.m_battleStatusData.size() - 1;
		if (s > 5) {
			s = 5;
		}
		for (; s >= 0; s--) {
			((ImagePointer) (((Object[]) mo.m_battleStatusData.elementAt(s))[1])).draw(g, x + s * 10, y, 0);
		}
	}

	/**
	 * Scales progress S out of L into a bar of n pixels. Reaching or passing L fills the bar. Zero
	 * progress, or progress below one pixel's worth (L / S > n), draws nothing.
	 */
	private int ChangeEXP(int S, int L, int n) {
		if (L <= S) { return n; }
		if (S == 0 || L / S > n) { return 0; }
		// Large values are divided by 1000 so that n * S stays inside int range; 326 * 999999
		// still fits.
		if (S > 999999) {
			S /= 1000;
			L /= 1000;
		}
		// Example: S = 500, L = 1000, n = 326 gives 326 * 500 / 1000 = 163.
		return (n * S) / L;
	}

	/**
	 * Runs each update. It advances the life-resume timestamp once per elapsed second. For each
	 * active cooldown it sets the matching shortcut button's overlay height in leftID, and drops
	 * cooldowns that have finished or never started.
	 */
	private void updateSkillCoolDown() {
		long curTime = System.currentTimeMillis();
		// After each passed second the stored time moves on by exactly 1000 ms, so a later frame
		// catches up one second at a time.
		if (m_lifeResume_time != 0 && curTime - m_lifeResume_time > 1000) {
			setObjectLifeResume(1000, true);
		}
		if (EntityManager.m_skillCoolDown.size() > 0) {
			Vector onUI = new Vector();
			// Only buttons holding a skill (upID 131072) or an item (upID 32) among
			// UID_GS_BT21..UID_GS_BT28 can show a cooldown. Each is removed once matched, so a
			// button follows only one cooldown per frame.
			for (int i = UID_GS_BT21; i <= UID_GS_BT28; i++) {
				Button onShort = (Button) getCtrl(i);
				if (onShort != null && (onShort.upID == 131072 || onShort.upID == 32)) {
					onUI.addElement(onShort);
				}
			}
			MyDataType[] skillDB = null;
			for (int i = EntityManager.m_skillCoolDown.size() - 1; i >= 0; i--) {
				skillDB = (MyDataType[]) EntityManager.m_skillCoolDown.elementAt(i);
				long startTime = ((MyLong) skillDB[22]).lData;
				if (startTime != 0) {
					int totalCdTime = skillDB[13].getData();
					// Remaining time is the absolute total minus the time elapsed since start. A
					// negative total marks the instant public cooldown, and the abs still gives
					// its length.
					int cdTime = (int) (Math.abs(totalCdTime) - (curTime - startTime));
					if (skillDB[1] != null) {
						// A MyByte in slot 3 marks a skill cooldown, matched against skill buttons
						// by the id in slot 1. Otherwise slot 3 holds the item id, matched against
						// item buttons.
						int cutType = (skillDB[3] instanceof MyByte ? 131072 : 32);
						int cutid = (skillDB[3] instanceof MyByte ? skillDB[1] : skillDB[3]).getData();
						Button sb = null;
						for (int j = onUI.size() - 1; j >= 0; j--) {
							sb = (Button) onUI.elementAt(j);
							if (sb != null && sb.upID == cutType && sb.downID == cutid) {
								if (cdTime >= 0) {
									if (totalCdTime == -BattleBusiness.INSTANT_SKILL_PUBLIC_CD) {
										sb.leftID = sb.height;
									} else {
										// The overlay shrinks linearly: a 48 px button with 1500
										// of 3000 ms left gets 48 * 1500 / 3000 = 24. The public
										// instant cooldown keeps the overlay full until it ends.
										sb.leftID = (sb.height * cdTime) / totalCdTime;
									}
								} else {
									sb.leftID = -1;
									if (totalCdTime != -BattleBusiness.INSTANT_SKILL_PUBLIC_CD) {
										sb.setSkillQuality();
									}
								}
								onUI.removeElement(sb);
							}
						}
					}
					// Only running cooldowns stay in the list. Expired ones, and those whose start
					// time is 0, fall through and have their time and total reset before removal.
					// The list is walked backwards so removal is safe.
					if (cdTime >= 0) {
						continue;
					}
				}
				skillDB[13].setType(0);
				skillDB[22].setType(0);
				EntityManager.m_skillCoolDown.removeElement(skillDB);
			}
		}
	}

	/***************************************************************************************************************************************************************************
	 * 快捷图更新图形
	 ***************************************************************************************************************************************************************************/
	public void procShortCutGrayImage() {
		// Re-evaluates each skill or item shortcut among UID_GS_BT21..UID_GS_BT28 against the
		// user's current state.
		for (int i = UID_GS_BT21; i <= UID_GS_BT28; i++) {
			Button sb = (Button) getCtrl(i);
			if (sb != null) {
				if (sb.upID == 131072 || sb.upID == 32) {
					procCtrlGray_skill(sb, false);
				}
			}
		}
	}

	/**
	 * Sets the image of control button 8 from the focus: 40006 with no focus or a focus of object
	 * type 1, 40005 for a positive camp relation, else 40002. The image is created on first use.
	 */
	public void seCutFocusObj() {
		Button bt = (Button) getCtrl(UID_UID_GS_BT8);
		if (bt == null) return;
		ImagePointer png = bt.getButtonImg();
		if (png == null) {
			png = new ImagePointer(40006);
			bt.setImage(png);
		}
		MapObject o = MapObject.getFocusedMapObject();
		if (o == null || o.m_ObjType == 1) {
			png.resetImgID(40006);
		} else {
			if (o.getCampRelationShip() > 0) {
				png.resetImgID(40005);
			} else {
				png.resetImgID(40002);
			}
		}
	}

	/**
	 * Picks the base image (id % 10000000) when the shortcut's skill can be paid for, else the
	 * variant offset by 90000000. For example, base 5123456 gives 95123456. Item shortcuts that
	 * fail TestType(219) always get the base image; an item that is no longer held has no skill
	 * data and gets the variant.
	 */
	private void procCtrlGray_skill(Button btn, boolean isStandAction) {
		int index = 0;
		MyDataType[] skillData = null;
		if (btn.upID == 131072) {
			index = btn.downID;
			skillData = EntityManager.getSkillData(index, EntityManager.m_skillLearnLook);
		} else if (btn.upID == 32) {
			index = btn.downID;
			ItemEx item = EntityManager.getItemByTypeID(index, EntityManager.itemDB, false);
			if (item != null) {
				if (!ItemEx.TestType(219, item.itemTypeID)) {
					ImagePointer imgp = btn.getButtonImg();
					resetButtonImgID(btn.getID(), imgp, (imgp.imgID % 10000000));
					return;
				}
				skillData = item.m_skillInfo;
			}
		} else return;
		ImagePointer imgp = btn.getButtonImg();
		if (skillData != null && EntityManager.s_pUser.skillConsumeJudge(skillData, isStandAction)) {
			resetButtonImgID(btn.getID(), imgp, (imgp.imgID % 10000000));
		} else {
			resetButtonImgID(btn.getID(), imgp, (imgp.imgID % 10000000) + 90000000);
		}
	}

	/**
	 * Resets the image only when its id actually changes, so per-frame calls do not redo
	 * resetImgID with the same value.
	 */
	private void resetButtonImgID(int id, ImagePointer imgp, int val) {
		if (imgp.getID() != val) {
			imgp.resetImgID(val);
		}
	}

	/**
	 * Updates every shortcut bound to this item type. The count shown is capped at 99. A count of
	 * zero forces the variant image; otherwise the image is re-evaluated only when isStandAction
	 * is false.
	 */
	public void processShortCutItem(int modelID, boolean isStandAction) {
		int amount = EntityManager.getItemAmount(modelID);
		if (amount > 99) amount = 99;
		for (int i = 7; i >= 0; i--) {
			int id = UID_GS_BT21 + i;
			Button btn = (Button) getCtrl(id);
			if (btn != null && btn.upID == 32 && btn.downID == modelID) {
				btn.m_amount = amount;
				if (amount == 0) {
					ImagePointer imgp = btn.getButtonImg();
					resetButtonImgID(id, imgp, (imgp.imgID % 10000000) + 90000000);
				} else if (!isStandAction) procCtrlGray_skill(btn, false);
			}
		}
	}

	/**
	 * Handles blinking on an 800 ms cycle. Nothing runs until 400 ms have passed since
	 * m_MsgImgTime. From then until 800 ms, each draw flips the mail button's visibility while
	 * private messages are waiting, and the build and edit texts are drawn. The timestamp then
	 * resets.
	 */
	private void drawTempBagAndMail(Graphics g) {
		long curtime = System.currentTimeMillis();
		if (curtime - m_MsgImgTime > 400) {
			short py = (short) (MyGameCanvas.ch / 7 + 15);
			int msgpx = MyGameCanvas.cw / 24;
			// Texts are right-aligned against the width of button_str[62] plus a margin of cw /
			// 24, starting at ch / 7 + 15.
			int x = MyGameCanvas.cw - txtFont.stringWidth(Const.button_str[62]) - msgpx;
			if (BusinessOne.getBusiness().getMonogmyMsgCont() > 0) {
				if (getCtrl(UID_GAME_BN3).isVisible()) {
					disactiveCtrl(UID_GAME_BN3);
				} else {
					activeCtrl(UID_GAME_BN3);
				}
			} else {
				disactiveCtrl(UID_GAME_BN3);
			}
			if (!m_showBuild.equals("")) {
				Utils.drawString(g, m_showBuild, x, py, Const.colorValArray[3]);
				py += Const.m_fontHeight; // 如果有,再往下调整
			}
			if (!EditBoxString.equals("")) {
				Utils.drawString(g, EditBoxString, x, py, Const.colorValArray[4]);
			}
			if (curtime - m_MsgImgTime > 800) {
				m_MsgImgTime = curtime;
			}
		}
	}

	private static TextEx m_msgText;
	public static int m_ShowType = 1;
	private static long m_MsgImgTime = System.currentTimeMillis();

	/**
	 * Paint order sets the layering: map, blindness mask, team and target panels, war bar, minimap
	 * with the clock under it, mail and build texts, shortcut bar, child controls and flying
	 * items, message text, mail icon, cycle skill, countdown, then the focus outline. Any
	 * exception ends the pass silently.
	 */
	public void draw(Graphics g) {
		try {
			MapEx.getInstance().draw(g);
			// While the map is in its object-drawing mode, nothing else is painted this frame.
			if (MapEx.m_drawObjSign) return;
			drawWndTransImg(g);
			drawTeamMembers(g);

			drawFouceObjIcon(g);
			drawWarPercentage(g);

			int mapBottom = Utils.drawMiniMap(g, EntityManager.m_npcVecInScreen);
			resetTime(System.currentTimeMillis());
			Utils.drawStringWithBorder(g, TimeStr, MyGameCanvas.cw - Const.fontSmall.stringWidth(TimeStr), mapBottom, 0x00ff00, 0);

			drawTempBagAndMail(g);
			drawShortCut(g);

			// Child controls and flying items are drawn only when no window is layered on top
			// (DrawWnd_BegineIndex 0).
			if (CtrlManager.DrawWnd_BegineIndex == 0) {
				super.draw(g);
				for (int i = 0; i < itemS.size(); i++) {
					((Button) itemS.elementAt(i)).draw(g);
				}
			}

			drawBetweenBK_AND_CTRLS(g);

			ScreenBase bt = getCtrl(UID_GAME_BN3);
			if (bt != null && bt.isVisible()) {
				Utils.drawIcon(EntityManager.IconImg, 0, bt.px, bt.py + 15, g);
			}

			BattleBusiness.drawCycleUseSkill(g);

			drawCountDownTime(g);
			// A focused control other than the death list gets a 2 px red outline from two nested
			// rectangles. Focus is then moved to the death list if it is visible, or to none, so
			// the outline shows on a single pass.
			if (upID != -1 && upID != UID_STRINGLIST12) {
				g.setColor(0xff0000);
				ScreenBase sb = getCtrl(upID);
				Utils.resumeClips(g);
				g.drawRect(sb.px, sb.py, sb.width, sb.height);
				g.drawRect(sb.px + 1, sb.py + 1, sb.width - 2, sb.height - 2);
				setFocusedId(getCtrl(UID_STRINGLIST12).isVisible() ? UID_STRINGLIST12 : -1);
			}

		} catch (Exception e) {}
	}

	/**
	 * While a blindness range is set, everything outside a 2w by 2h window around the user is
	 * filled black. The 60 x 60 mask image is painted four times to fill that window.
	 */
	private void drawWndTransImg(Graphics g) {
		try {
			if (BattleBusiness.m_blindnessRange != -1 && m_wndTransImg != null) {
				int w = m_wndTransImg.getWidth();
				int h = m_wndTransImg.getHeight();
				if (EntityManager.s_pUser == null) return;
				User u = EntityManager.s_pUser;
				int screenx = MapEx.getInstance().worldtoscreenPosX(u.m_Left);
				int screeny = MapEx.getInstance().worldtoscreenPosY(u.m_Top);
				int y = MapEx.getInstance().getHeight(u.m_ucmapX, u.m_ucmapY);
				screeny -= y;

				int cw = MyGameCanvas.cw;
				int ch = MyGameCanvas.ch;
				// The window is placed w to the left of the user and 1.5h above the user's
				// height-adjusted screen point, then clamped so all of it stays on the canvas.
				screenx -= w;
				if (screenx < 0) screenx = 0;
				else if (screenx + w * 2 > cw) screenx = cw - w * 2;
				screeny -= (h * 3) / 2;
				if (screeny < 0) screeny = 0;
				else if (screeny + h * 2 > ch) screeny = ch - h * 2;
				g.setColor(0);
				// Four black rectangles cover the strips above, below, left and right of the
				// window.
				g.fillRect(0, 0, cw, screeny);
				g.fillRect(0, screeny + h * 2, cw, ch - (screeny + h * 2));
				g.fillRect(0, screeny, screenx, h * 2);
				g.fillRect(screenx + w * 2, screeny, cw - (screenx + w * 2), h * 2);
				g.drawImage(m_wndTransImg, screenx, screeny, 0);
				// The same image is drawn into the other three quadrants with transform codes 2, 1
				// and 3.
				ISpriteEx.drawRegion(g, m_wndTransImg, 0, 0, w, h, 2, screenx + w, screeny, 0);
				ISpriteEx.drawRegion(g, m_wndTransImg, 0, 0, w, h, 1, screenx, screeny + h, 0);
				ISpriteEx.drawRegion(g, m_wndTransImg, 0, 0, w, h, 3, screenx + w, screeny + h, 0);
			}
		} catch (Exception ex) {}
	}

	private static String TimeStr = null;

	/**
	 * Rebuilds the clock text as H:MM only at the first pass, or on a pass whose whole-second
	 * count falls on a minute boundary; in between, the cached text is reused.
	 */
	private static void resetTime(long curtime) {
		if (((curtime / 1000) % 60) == 0 || TimeStr == null) {
			// Example: 3725 s into the day gives hour 1 and mm = 125; since 125 < 600 a leading 0
			// is added, then 125 / 60 = 2, giving "1:02".
			long secs = ((curtime + 25200000L) / 1000) % 86400; // 当天的秒数(UTC+7)
			StringBuffer sb = Utils.AppendStr(null, secs / 3600);
			Utils.AppendStr(sb, ":");
			long mm = secs % 3600;
			if (mm < 600) Utils.AppendStr(sb, 0L);
			Utils.AppendStr(sb, mm / 60);
			TimeStr = sb.toString();
		}
	}

	/**
	 * True when the path-progress grid exists and is visible; the touch handler will not start a
	 * new path while it shows.
	 */
	public boolean isHaveFindRoadTip() {
		ScreenBase sb = getCtrl(UID_GS_GD13);
		return sb != null && sb.isVisible();
	}

	/**
	 * Hides the path tip when asked to, or when no path is queued. Otherwise it fills the three
	 * grid cells with a label, a progress button and a cancel hint.
	 */
	public void FindRoadTip(boolean find_visible) {
		if (!find_visible || EntityManager.s_pUser.vecFindRoad == null || EntityManager.s_pUser.vecFindRoad.size() <= 0) {
			disactiveCtrl(UID_GS_GD13);
			return;
		}
		Grid grid = (Grid) getCtrl(UID_GS_GD13);
		int size = EntityManager.s_pUser.vecFindRoad.size();
		int totalCnt = EntityManager.s_pUser.m_maxSize;
		// With an invalid total (zero, or below the remaining count), the method returns and the
		// grid keeps whatever it showed before.
		if (totalCnt <= 0 || totalCnt - size < 0) return;
		activeCtrl(UID_GS_GD13);
		grid.setGridObj(new Button("Đang dẫn đường", Const.colorValArray[6], 0), 0);
		Button bt = new Button("", grid.getGridArryWidth(0), 12, 0, 0);
		// Progress is stored in tenths of a percent, rounded down to whole percent first: 30 steps
		// left of 120 gives (90 * 100 / 120) * 10 = 750.
		bt.m_SaveVal = ((totalCnt - size) * 100 / totalCnt) * 10;
		grid.setGridObj(bt, 1);
		grid.setGridObj(new Button("Ấn huỷ", Const.colorValArray[6], 0), 2);
	}

	public static byte m_warPercentage = -1;

	/**
	 * Draws the war bar while the percentage is 0 or more. The fill from image 0 is clipped so it
	 * starts after a gap that grows as the value moves away from 100, and image 2 marks the edge.
	 */
	private static void drawWarPercentage(Graphics g) {
		if (m_warPercentage >= 0) {
			ImagePointer[] drawimg = new ImagePointer[] { new ImagePointer(6003), new ImagePointer(6004), new ImagePointer(6005) };
			int x = ((MyGameCanvas.cw - 258) + 91) >> 1;
			drawimg[1].draw(g, x, 40, 0);
			Utils.saveClips(g);
			// Gap width: 40 gives |100 - 40| * 91 / 100 = 54 px, so the fill and marker start 54
			// px to the right.
			int width = (Math.abs(100 - m_warPercentage) * 91) / 100;
			g.setClip(x + width + 38, 40, 129 - width, drawimg[0].getImageHeight());
			drawimg[0].draw(g, x + 38, 40, 0);
			Utils.resumeOldClips(g);
			drawimg[2].draw(g, x + 38 + width - 2, 40 + (drawimg[0].getImageHeight() - drawimg[2].getImageHeight()) / 2, 0);
		}
	}

	/***************************************************************************************************************************************************************************
	 * 加载倒计时
	 ***************************************************************************************************************************************/
	public static Digit m_digitCountDown;
	public static long m_countDownTime;

	/**
	 * Replaces any running countdown with a new centred digit. upID stores the caller's tag, which
	 * drawCountDownTime checks when the count reaches zero.
	 */
	public static void setContDownTime(int downTime, int upID) {
		m_digitCountDown = new Digit(30, 24, 0, 0, 0);
		m_digitCountDown.setDigitVal(downTime);
		m_digitCountDown.upID = upID;
		m_digitCountDown.setPospx((MyGameCanvas.cw - m_digitCountDown.width) >> 1, (MyGameCanvas.ch - m_digitCountDown.height) >> 1);
		m_countDownTime = System.currentTimeMillis();
	}

	private void drawCountDownTime(Graphics g) {
		if (m_digitCountDown != null) {
			int downTime = m_digitCountDown.getDigitVal();
			// The count drops by one each second. Adding 1000 to the base time, rather than
			// resetting it to now, keeps the timing from drifting when frames are late.
			if (System.currentTimeMillis() - m_countDownTime > 1000) {
				if (downTime > 0) {
					m_digitCountDown.setDigitVal(m_digitCountDown.getDigitVal() - 1);
					m_countDownTime += 1000;
				} else if (m_digitCountDown.upID == 9 || m_digitCountDown.upID == 7 && User.m_TeamPK_EnemyPerson.getCount() != 0) {
					// At zero, the digit is removed only for tag 9, or for tag 7 while the enemy
					// team count is nonzero; && binds tighter than ||. Otherwise 0 stays on
					// screen.
					m_digitCountDown = null;
					return;
				}
			}
			m_digitCountDown.draw(g);
		}
	}

	private void drawBetweenBK_AND_CTRLS(Graphics g) {
		if (m_msgText != null && m_msgText.getStringLen() > 0) {
			m_msgText.draw(g);
		}
	}

	/**
	 * eventType runs first. Only when it reports the event unhandled does the source control
	 * matter: the mini NPC tip cancels the search, and anything else cancels an active path.
	 */
	public void notifyEvent(int eventCode, ScreenBase sb) {
		int id = sb.getID();
		boolean isEventCode = eventType(eventCode);

		if (!isEventCode) {
			if (id == UID_TEXT1) {
				SendMsg_findMiniNpc(false);
			} else {
				if (EntityManager.s_pUser.vecFindRoad != null) {
					EntityManager.s_pUser.removeFindPathVec(true);
				}
			}
		}
	}

	/**
	 * Returns true only when a menu selection was handled. Dialog answers come in as the screen id
	 * plus one of the GAMESCREEN_ or MODE_ constants (see getWndEventType and showApplyDlg). This
	 * branch takes codes whose thousands digit is 3 and uses the remainder as the command.
	 */
	private boolean eventType(int eventCode) {
		if (eventCode == 1789450000) { // 选中某个菜单项后执行
			return menuLeftCtrl();
		}
		if (eventCode / 1000 == 3) {
			int cmd = eventCode % 1000;
			switch (cmd) {
			case MODE_SURE_LEADER_LEAVE_TEAM:
				m_Business.teamLeaderLeaveTeam();
				return false;
			// Cases that return directly keep EntityManager.m_invite_data; cases that break fall
			// through to clear it after their packet is sent.
			case MODE_SURE_MEMBER_LEAVE_TEAM:
				m_Business.leaveTeam(EntityManager.s_pUser.getID());
				return false;
			case GAMESCREEN_TUTOR_INVITE_ACCEPT:
				PacketProcess.getInstance().createPacket(1132, new MyShort((short) 26), EntityManager.m_invite_data);
				break;
			case GAMESCREEN_CHOOSE_EUDEMON_ACCEPT:
				PacketProcess.getInstance().createPacket(1403, new MyShort((short) 18),
						new MyInteger(BusinessOne.getBusiness().m_SmsData[1].getData()),
						(MyInteger) EntityManager.m_invite_data, new MyInteger(0),
						new MyInteger(BusinessOne.getBusiness().m_SmsData[4].getData()),
						new MyByte((byte) BusinessOne.getBusiness().m_SmsData[5].getData()),
						new MyInteger(BusinessOne.getBusiness().m_SmsData[6].getData()),
						new MyByte((byte) BusinessOne.getBusiness().m_SmsData[7].getData()),
						new MyByte((byte) BusinessOne.getBusiness().m_SmsData[8].getData()));
				BusinessOne.getBusiness().m_SmsData = null;
				break;
			case GAMESCREEN_TRY_REGISTER_ACCEPE:
				m_Business.openRegisterWnd(1);
				return false;
			// Takes the stored packet from the edit box window, resets its slot 2 value, copies
			// the edit text into the last slot when control 1003 is visible, and sends it. A
			// refusal of a 1023/55 request is also recorded with its time, keyed by the asker's
			// id.
			case GAMESCREEN_MSG_SCRIPT_REFUSE: {
				CustomScreen screen = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND);
				MyDataType[] types = (MyDataType[]) screen._getVarAt(2);
				types[2].setType(0);
				if (screen.getCtrl(1003).isVisible()) {
					((MyString) types[types.length - 1]).setString(screen.getCtrl(1003).getString());
				}
				PacketProcess.getInstance().createPacket(types, 0);
				if (types[0].getData() == 1023 && types[1].getData() == 55) {
					EntityManager.s_refusedAskerList.put(new Integer(types[3].getData()), new Long(System.currentTimeMillis()));
				}
				return false;
			}
			case GAMESCREEN_REVIVE_OTHERPLAYER:
				PacketProcess.getInstance().createPacket(1049, new MyShort((short) 1), new MyByte((byte) 0), new MyInteger(MapObject.getFocusedMapObjID()));
				MyGameCanvas.setConnectNowTime(true, false);
				return false;
			case GAMESCREEN_REVIVE_PLACE:
				PacketProcess.getInstance().createPacket(1049, new MyShort((short) 1), new MyByte((byte) 1), new MyInteger(EntityManager.s_pUser.getID()));
				MyGameCanvas.setConnectNowTime(true, false);
				return false;
			// Exit dialog: selection 0 and 1 start a 10 s timed leave or role switch. They set var
			// 1 to the deadline, var 9 to mode 1 or 2 and var 10 to the text, and hide control
			// 1004. Selection 2 opens the account-lock script window.
			case GAMESCREEN_MSG_EXIT: {
				CustomScreen screen = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND);
				if (screen != null) {
					int sel = ((StringList) screen.getCtrl(1006)).getSel();
					if (sel == 0) { // 离开游戏
						Business.getBusiness().editShow("Đang rời khỏi trò chơi.._*2", "", 126, 126, false, null, screen, null);
						screen.setVarAt(1, new MyLong(System.currentTimeMillis() + 10000));
						screen.setVarAt(9, new MyInteger(1));
						screen.setVarAt(10, new MyString("Đang rời khỏi trò chơi.._*2"));
						screen.disactiveCtrl(1004);
					} else if (sel == 1) { // 切换角色
						Business.getBusiness().editShow("Chuẩn bị đổi nhân vật.._*2", "", 125, 125, false, null, screen, null);
						screen.setVarAt(1, new MyLong(System.currentTimeMillis() + 10000));
						screen.setVarAt(9, new MyInteger(2));
						screen.setVarAt(10, new MyString("Chuẩn bị đổi nhân vật.._*2"));
						screen.disactiveCtrl(1004);
					} else if (sel == 2) { // 账号加锁
						m_Business.openSeeWndScript(null, true, "Mở thêm khoá", "", new MyDataType[] { new MyInteger(1205), new MyShort((short) 7) }).titleCtrl("Thuyết minh khoá an toàn");
					}
				}
				return false;
			}
			case MODE_SURE_CRUSH_TEAM:
				PacketProcess.getInstance().createPacket(1023, new MyShort((short) 9));
				PacketProcess.getInstance().createPacket(1023, new MyShort((short) 11), new MyInteger(EntityManager.s_pUser.getID()));
				CtrlManager.closeCtrl(43);
				return false;
			case GAMESCREEN_SYN_INVITE_ACCEPT:
				PacketProcess.getInstance().createPacket(1107, new MyShort((short) 30), (MyInteger) EntityManager.m_invite_data);
				break;
			case GAMESCREEN_SYN_INVITE_REJECT:
				PacketProcess.getInstance().createPacket(1107, new MyShort((short) 25), (MyInteger) EntityManager.m_invite_data);
				break;
			case GAMESCREEN_SYN_ALLY_ACCEPT:
				PacketProcess.getInstance().createPacket(1107, new MyShort((short) 40), (MyString) EntityManager.m_invite_data);
				break;
			case GAMESCREEN_SYN_ALLY_REJECT:
				PacketProcess.getInstance().createPacket(1107, new MyShort((short) 41), (MyString) EntityManager.m_invite_data);
				break;
			case GAMESCREEN_REHEARSE_ACCEPT:
				PacketProcess.getInstance().createPacket(1157, new MyShort((short) 3), new MyInteger(EntityManager.s_pUser.getID()), EntityManager.m_invite_data);
				break;
			case GAMESCREEN_REHEARSE_OPEN:
				Business.isAskPkOpen = true;
				return false;
			case GAMESCREEN_TEAM_PK_ACCEPT:
				PacketProcess.getInstance().createPacket(1158, new MyByte((byte) 6), new MyInteger(EntityManager.s_pUser.getID()), EntityManager.m_invite_data);
				break;
			case GAMESCREEN_CONGTINUE_FIND_ROAD_ACCEPT:
				EntityManager.s_pUser.AutoMove(-1);
				return false;
			case GAMESCREEN_CONGTINUE_FIND_ROAD_REJECT:
				EntityManager.s_pUser.removeFindPathVec(true);
				return false;
			case GAMESCREEN_TEAMPK_OK:
				PacketProcess.getInstance().createPacket(1518, new MyByte((byte) 1));
				return false;
			case GAMESCREEN_Save_FuBen_Return:
			case GAMESCREEN_Save_FuBen_OK:
				// Both cases share one packet; the last byte is the command minus
				// GAMESCREEN_Save_FuBen_Return, giving 0 for Return and 1 for OK.
				PacketProcess.getInstance().createPacket(1170, new MyShort((short) 0), EntityManager.m_invite_data, new MyByte((byte) (cmd - GAMESCREEN_Save_FuBen_Return)));
				break;
			case GAMESCREEN_SYNWARINVITE_ACCEPE: {
				CustomScreen screen = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND);
				if (screen != null) {
					// Selection 1 sends agree = 0; any other selection sends 1.
					int agree = ((StringList) screen.getCtrl(1006)).getSel() == 1 ? 0 : 1;
					PacketProcess.getInstance().createPacket(1175, new MyByte((byte) 1), new MyByte((byte) agree));
				}
				return false;
			}
			case GAMESCREEN_SYNWAR_QUERYBATTLE_ACCEPT:
				PacketProcess.getInstance().createPacket(1176, new MyByte((byte) 4), EntityManager.m_invite_data);
				break;
			default:
				break;
			}
			EntityManager.m_invite_data = null;
		}
		return false;
	}

	/**
	 * Builds a dialog event code from this screen's id, which eventType later splits again with /
	 * 1000 and % 1000.
	 */
	private int getWndEventType(byte eventCode) {
		return id + eventCode;
	}

	/**
	 * Codes 28..35 focus the matching shortcut button: 28 focuses UID_GS_BT21 (id 3028), in line
	 * with the id % 1000 slot mapping. Every code is then passed on as a shortcut event.
	 */
	public void notifyEventScreen(int eventCode, ApiEventListener ael) {
		if (27 < eventCode && eventCode < 36) {
			setFocusedId(UID_GS_BT21 + eventCode - 27 - 1);
		}
		BusinessOne.getBusiness().notify_shortCut_event(eventCode);
	}

	/**
	 * Builds the popup for the given mode: 1 is the left main menu, 2 the right menu, 3 to 5 the
	 * other-player menus. Picks return as labels through menuLeftCtrl and subMenuCommand. Any
	 * other mode opens nothing.
	 */
	public void createMenu(int mode) {
		if (mode == 1) {
			String t[] = { Const.button_str[106], Const.button_str[63], Const.text_str[52], Const.text_str[73], Const.text_str[92], Const.button_str[115], Const.button_str[31], Const.button_str[58], };
			int colors[];
			// When getMake() is 0 and the level is above 59, the sixth entry gets colour 5 and the
			// rest colour 0; otherwise default colours are used.
			if (EntityManager.s_pUser.getMake() == 0 && EntityManager.s_pUser.getLevel() > 59) {
				colors = new int[] { Const.colorValArray[0], Const.colorValArray[0], Const.colorValArray[0], Const.colorValArray[0], Const.colorValArray[0], Const.colorValArray[5], Const.colorValArray[0], Const.colorValArray[0] };
			} else {
				colors = null;
			}
			Engine.createMenu(-2, -2, 1, 0, colors, t, this);
		} else if (mode == 2) {
			String t[] = { Const.button_str[50], Const.text_str[17], Const.button_str[81], Const.button_str[119], Const.text_str[89] };
			Engine.createMenu(-2, -2, 1, 0, t, this);
		} else if (mode == 3) {
			String t[] = { Const.button_str[2], Const.button_str[23], Const.button_str[12], Const.button_str[22], Const.text_str[153], Const.button_str[20], Const.button_str[72], Const.text_str[12],
					"" };

			// The ninth entry stays empty unless the user meets the level in m_tutorMode % 10000,
			// which gives text_str[56]. Failing that, the ten-thousands digit of m_tutorMode being
			// 0 gives text_str[55].
			if (EntityManager.s_pUser.getLevel() >= User.m_tutorMode % 10000) { // 收徒条件
				t[8] = Const.text_str[56];
			} else if ((User.m_tutorMode / 10000) % 10 == 0) { // 收徒
				t[8] = Const.text_str[55];
			}
			Engine.createMenu(-2, -2, 2, 0, t, this);
		} else if (mode == 4) {
			String t[] = { Const.button_str[2], Const.button_str[12], Const.button_str[20] };
			Engine.createMenu(-2, -2, 2, 0, t, this);
		} else if (mode == 5) {
			String t[] = { Const.button_str[2], Const.button_str[12], Const.text_str[153], Const.button_str[20] };
			Engine.createMenu(-2, -2, 2, 0, t, this);
		}
	}

	// 绘制队友状态
	private void drawTeamMembers(Graphics g) {
		// Draws nothing unless the user is in a team with at least one other member.
		if (EntityManager.s_pUser == null || Business.isInATeam() <= 0 || EntityManager.s_teamMembers.size() <= 1) {
			return;
		}
		int w = 60;

		int myid = EntityManager.s_pUser.getID();
		int i = 0, k = 0;
		MyDataType[] teamDB = null;
		int n = EntityManager.s_teamMembers.size();
		int left, top;
		int m;

		// Up to five other members are drawn in 60 px columns starting at x = 120; the user's own
		// entry is skipped and takes no column.
		for (i = 0; i < n && k < 5; i++) {
			teamDB = (MyDataType[]) EntityManager.s_teamMembers.elementAt(i);
			if (teamDB[0].getData() == myid) {
				continue;
			}
			short grade = ((MyShort) teamDB[2]).sData;

			int life = Utils.shortConvertInt(teamDB[4].getData());
			int FullLift = Utils.shortConvertInt(teamDB[3].getData());

			m = Utils.shortConvertInt(teamDB[6].getData());
			int FULL_MANA = Utils.shortConvertInt(teamDB[7].getData());

			int ScanIndex = Utils.shortConvertInt(teamDB[5].getData());

			// Current values are capped at their maxima so the bars never overfill.
			life = (life > FullLift ? FullLift : life);
			m = (m > FULL_MANA ? FULL_MANA : m);
			// 血条
			top = 0;
			left = k * w + 120;
			m_Icon558.draw(g, left + 0, top, 0);

			Utils.fillRectExp(g, left + 22, top + 9, 26, 3, life, FullLift, Const.colorValArray[3], 4079166, false);
			Utils.fillRectExp(g, left + 22, top + 16, 26, 3, m, FULL_MANA, Const.colorValArray[8], 4079166, false);
			digitLevel.setDigitVal(grade);
			digitLevel.setPospx(left + 6, top + 25);
			digitLevel.draw(g);
			// Scan values are 1-based, hence the pre-decrement before the modulo lookup into
			// ScanImg.
			new ImagePointer(ScanImg[--ScanIndex % ScanImg.length] * 10000).draw(g, left + 2, top + 5, 0);

			k++;
		}
	}

	// 绘制当前焦点对象的头像与状态
	private void drawFouceObjIcon(Graphics g) {
		// Draws the focused object's panel 140 px in from the right edge: status icons run
		// leftward from x - 10, then the frame, life and mana bars, level, and portrait.
		MapObject o = MapObject.getFocusedMapObject();
		if (o == null) return;
		int x = MyGameCanvas.cw - 140;
		int level = o.getLevel();
		int life = o.getCurLifeValue();
		int lifeMax = o.getMaxLifeValue();
		int mana = o.getCurManaValue();
		int manaMax = o.getMaxManaValue();
		int imgScan = o.getScan() - 1;
		if (life > lifeMax) life = lifeMax;
		if (mana > manaMax) mana = manaMax;
		int s = o.m_battleStatusData.size() - 1;
		if (s > 5) s = 5;
		for (; s >= 0; s--) {
			((ImagePointer) (((Object[]) o.m_battleStatusData.elementAt(s))[1])).draw(g, x - s * 10 - 10, 32, 0);
		}
		int left = x - 80;
		m_Icon553.draw(g, left, 0, 0);
		// Bars shrink toward the right edge: the start moves right by the missing share of 50 px.
		// Life 30 of 120 starts (120 - 30) * 50 / 120 = 37 px in. Zero maxima throw and end this
		// draw pass.
		Utils.fillRectExp(g, left + 6 + (lifeMax - life) * 50 / lifeMax, 9, 50, 3, life, lifeMax, Const.colorValArray[3], 4079166, false);
		Utils.fillRectExp(g, left + 6 + 50 * (manaMax - mana) / manaMax, 16, 50, 3, mana, manaMax, Const.colorValArray[8], 4079166, false);
		digitLevel.setDigitVal(level);
		digitLevel.setPospx(left + 39, 22);
		digitLevel.draw(g);
		// A scan of 0 or less means no portrait is drawn.
		if (imgScan <= -1) return;
		new ImagePointer(ScanImg[imgScan % ScanImg.length] * 10000).draw(g, left + 59, 5, 0);
	}

	public static int Color_Index = 6;

	public void initColor() {}

	private int[] ScanImg = new int[] { 645, 633, 644, 634, 642, 635, 639, 641 };

	private Digit digitLevel = new Digit(5, 7, 2, 0, 0);

	/**
	 * Time of the last automatic retarget in the mini NPC search; update waits 3000 ms between
	 * tries.
	 */
	private long FindMiniNpc_Time = 0;
	private int FindMiniNpc_ID = 0;
	private String FindMiniNpc_name = "";

	/**
	 * Picks a type-200 NPC on screen whose name matches the search name, or any such NPC when the
	 * search name equals other_str[175]. The NPC visited last is skipped, and the user walks to
	 * talk to the first one found, which is remembered. With loop true, the scan runs once more on
	 * failure.
	 */
	private boolean FindMiniNpc_Goto(boolean loop) {
		Vector vec = new Vector();
		m_Business.getScreenNpcIndex(EntityManager.s_NpcDB, vec, true);
		Npc npc = null;
		for (int i = 0; i < vec.size(); i++) {
			npc = (Npc) vec.elementAt(i);
			if (npc.getNpcType() == 200 && (FindMiniNpc_name.equals(Const.other_str[175]) || FindMiniNpc_name.equals(npc.getName()))) {
				if (FindMiniNpc_ID == npc.getID()) continue;
				FindMiniNpc_ID = npc.getID();
				MapEx.gotoTalkNpc(npc, null);
				return true;
			}
		}
		if (loop) return FindMiniNpc_Goto(false);
		return false;
	}

	/**
	 * Gate for NPC dialog packets: type 100 closes it, and it reopens once no NPC dialog window is
	 * open.
	 */
	boolean openNpc = true;

	/**
	 * Reads byte 4 as the entry number, byte 5 as the content type and string 6 as the text. Types
	 * 1 to 3 add text of kind 0, 3 or 2. Type 3 also applies a character limit from short 3 when
	 * it is positive. Type 100 finishes the dialog.
	 */
	public void makeNPCDialog(PacketProcess pak) {
		if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_NPCDIALOG_WND) == null) {
			openNpc = true;
		}
		if (!openNpc) { return; }

		byte nNum = pak.getByteParamAt(4);
		byte m_type = pak.getByteParamAt(5);
		String str = pak.getStringParamAt(6);
		CustomScreen each_screen = CtrlManager.openCtrl(CtrlManager.CTRL_NPCDIALOG_WND, (byte) 1, new CustomScreen(0, 0, 0, -1));
		switch (m_type) {
		case 1:
			m_Business.addText(0, nNum, str, each_screen);
			break;
		case 2:
			m_Business.addText(3, nNum, str, each_screen);
			break;
		case 3: {
			m_Business.addText(2, nNum, str, each_screen);
			short num = pak.getShortParamAt(3);

			if (num > 0) {
				Edit ed = (Edit) each_screen.getCtrl(6005);
				ed.setCharLimit(num);
			}
		}
			break;
		// Finishing stops the connection wait, blocks further dialog packets until the window
		// closes, and closes any message box. A fresh dialog window is built and titled with the
		// focused object's name only if the one just updated is not visible.
		case 100:
			MyGameCanvas.setConnectNowTime(false, false);
			openNpc = false;
			m_Business.addText(1, nNum, "", each_screen);

			CtrlManager.closeCtrl(CtrlManager.CTRL_MESSAGEBOX_WND);
			if (each_screen.isVisible()) { return; }

			CustomScreen scUser = CtrlManager.openCtrl(CtrlManager.CTRL_NPCDIALOG_WND);
			m_Business.create(scUser);
			scUser.titleCtrl(focusedMapObjName);
			return;
		}
	}

	/**
	 * Shows the death box. If its text control does not exist yet, title and options are stored
	 * for onInit and nothing else happens. des must not be null when title is given, because its
	 * length sizes the list.
	 */
	public void activeDeadthBox(String title, String[] des) {
		TextEx tet = (TextEx) getCtrl(UID_DEAD_TEXTEX11);
		if (tet == null) {
			if (des != null) {
				m_deadDes = new String[des.length + 1];
				m_deadDes[0] = title;
				System.arraycopy(des, 0, m_deadDes, 1, des.length);
			}
			return;
		}
		// The three death controls are switched on only for a dead user with existing text or new
		// options; the list control gets focus.
		if (EntityManager.s_pUser.isDead(false) && (tet.getTotalHeight() > 0 || des != null)) {
			activeCtrl(UID_BACK_LIST10, false);
			activeCtrl(UID_DEAD_TEXTEX11, false);
			activeCtrl(UID_STRINGLIST12, true);
		}
		if (title == null) return;
		tet.clean();
		tet.addContent(title);
		tet.setWH(0, tet.getTotalHeight());

		StringList stList = (StringList) getCtrl(UID_STRINGLIST12);
		stList.setSel(0);
		// The list height is one row per option. The back panel is text height plus list height
		// plus 15 px, centred vertically, with the text 5 px below its top and the list right
		// under the text.
		stList.setWH(0, stList.listHeight * des.length);
		stList.addStringArray(des);

		ScreenBase sb = getCtrl(UID_BACK_LIST10);
		sb.height = tet.height + stList.height + 15;
		sb.setPospx(0, (MyGameCanvas.ch - sb.height) >> 1);
		tet.setPospx(0, sb.py + 5);
		stList.setPospx(0, tet.py + tet.height);
	}

	public void disactiveDeadBox() {
		TextEx tet = (TextEx) getCtrl(UID_DEAD_TEXTEX11);
		if (tet != null) {
			disactiveCtrl(UID_BACK_LIST10);
			disactiveCtrl(UID_DEAD_TEXTEX11);
			tet.clean();
			disactiveCtrl(UID_STRINGLIST12);
		}
	}

	public static boolean m_isResume;
	private static long m_lifeResume_time;

	/**
	 * With isResume true the time advances by elapsedTime, which updateSkillCoolDown does once per
	 * second; with false it is set outright, and 0 stops the per-second advance.
	 */
	public static void setObjectLifeResume(long elapsedTime, boolean isResume) {
		if (isResume) {
			m_lifeResume_time += elapsedTime;
		} else {
			m_lifeResume_time = elapsedTime;
		}
		m_isResume = isResume;
	}

	private int isShortCutChg(int x, int y) {
		return -1;
	}

	/**
	 * Reads the chosen label from the open menu; an empty label means nothing was chosen and the
	 * event counts as unhandled.
	 */
	private boolean menuLeftCtrl() {
		String value = m_Engine.getMenuSelStr(0);
		if (!value.equals("")) {
			subMenuCommand(value);
			return true;
		}
		return false;
	}

	/**
	 * Passes the label down a chain of handlers until one recognises it. Matching is by displayed
	 * text, so when two menus share a label, the earlier handler wins.
	 */
	private void subMenuCommand(String value) {
		if (!LeftMenuOne(value)) {
			if (!LeftMenuTwo(value)) {
				if (!LeftMenuThree(value)) {
					if (!RightMenuOne(value)) {
						if (!RightMenuTwo(value)) {
							OtherPlayerMenu(value);
						}
					}
				}
			}
		}
	}

	/**
	 * Actions on the player in EntityManager.curOther. Team, relation and blacklist entries check
	 * for null, and two of them fall back to opening a list window. The others read curOther
	 * directly. A handled label also closes the menu.
	 */
	private boolean OtherPlayerMenu(String value) {
		if (value.equals(Const.button_str[2])) {
			m_Business.openPlayerStatus(null, 10, 0, new MyInteger(EntityManager.curOther.getID()));
		} else if (value.equals(Const.button_str[23])) {
			m_Engine.applyFriend(EntityManager.curOther.getID(), EntityManager.curOther.getName());
		} else if (value.equals(Const.button_str[12])) {
			BusinessOne.getBusiness().chatPrivate(EntityManager.curOther.getName(), "");
		} else if (Const.button_str[22].equals(value)) {
			if (EntityManager.curOther != null) {
				m_Business.askForJoinTeam(new MyInteger(EntityManager.curOther.getID()));
			}
		} else if (value.equals(Const.text_str[153])) {
			if (EntityManager.curOther != null) {
				BusinessOne.playerRelationCommand(EntityManager.curOther.getID(), 2);
			} else {
				BusinessOne.getBusiness().openItCtrlWnd(null, 5, 2, 0);
			}
		} else if (value.equals(Const.button_str[20])) {
			if (EntityManager.curOther != null) {
				PacketProcess.getInstance().createPacket(1056, new MyShort((short) 1), new MyInteger(EntityManager.curOther.getID()));
			} else {
				BusinessOne.getBusiness().openItCtrlWnd(null, 5, 1, 0);
			}
		} else if (value.equals(Const.button_str[72])) {
			if (EntityManager.curOther != null) {
				showApplyDlg("", Const.other_str[272] + EntityManager.curOther.getName(), GAMESCREEN_TUTOR_INVITE_ACCEPT, GAMESCREEN_TUTOR_INVITE_REFUSE);
				EntityManager.m_invite_data = new MyInteger(EntityManager.curOther.getID());
			}
		} else if (value.equals(Const.text_str[55])) {
			PacketProcess.getInstance().createPacket(1132, new MyShort((short) 4), new MyInteger(EntityManager.curOther.getID()));
		} else if (value.equals(Const.text_str[56])) {
			PacketProcess.getInstance().createPacket(1132, new MyShort((short) 1), new MyInteger(EntityManager.curOther.getID()));
		} else {
			return false;
		}
		Engine.closeMenuWnd();
		return true;
	}

	private boolean RightMenuTwo(String value) {
		if (value.equals(Const.button_str[9])) {
			// Opening the shop needs level 5 or more. The four shop item lists are recreated empty
			// before the request packet, so stale entries are not shown.
			if (EntityManager.s_pUser.getLevel() >= 5) {
				m_Business.m_vipShopItem = new Vector[] { new Vector(), new Vector(), new Vector(), new Vector() };
				PacketProcess.getInstance().createPacket(1508, new MyByte((byte) 1));
				MyGameCanvas.setConnectNowTime(true, false);
				BusinessOne.getBusiness().openItCtrlWnd(null, 2, 1, 0);
			} else {
				CtrlManager.MessageBox("Bạn phải lên được lv 5 mới vào được thương thành！");
			}
		} else if (value.equals(Const.button_str[132])) {
			m_BusinessTwo.openAccountRecharg();
		} else if (value.equals(Const.button_str[79])) {
			m_Business.openMapFindRoadWnd(1);
		} else if (value.equals(Const.text_str[54])) {
			m_Business.currMapWndInit(null, 0);
		} else if (value.equals(Const.text_str[39])) {
			CtrlManager.MessageBox(Const.other_str[13]);
		} else if (value.equals(Const.button_str[133])) {
			m_Business.openRegisterWnd(1);
		} else if (value.equals(Const.button_str[82])) {
			BusinessOne.getBusiness().openSystemSetWnd(null);
		} else if (value.equals(Const.other_str[443])) {
			InputForm.displayable(Const.other_str[375], 100, 0, "", this);
		} else if (value.equals(Const.text_str[198])) {
			m_Business.openCalendarWnd(null, 1, 0);
		} else if (value.equals(Const.button_str[147])) {
			PacketProcess.getInstance().createPacket(2032, new MyShort((short) 0), new MyShort((short) 0), new MyInteger(150000), new MyShort((short) 0), new MyByte((byte) 0), new MyByte((byte) 102),
					new MyString(""));
		} else if (value.equals(Const.text_str[170])) {
			// Opens the three-option exit dialog; its result code 9 + id is handled as
			// GAMESCREEN_MSG_EXIT in eventType.
			CtrlManager.EditBox("", "", 9 + id, -1, false, this, new String[] { "Đăng nhập lại", "Đổi nhân vật", "Tài khoản thêm khoá" });
		} else {
			return false;
		}
		Engine.closeMenuWnd();
		return true;
	}

	/**
	 * Labels from the right menu either open a submenu through createMenu_2_3, or act directly and
	 * close the menu. Returns false for labels it does not own.
	 */
	private boolean RightMenuOne(String value) {
		String[] menus = null;
		if (value.equals(Const.button_str[50])) {
			menus = new String[] { Const.button_str[9], Const.button_str[132] };
		} else if (Const.text_str[17].equals(value)) {
			m_Business.openMapFindRoadWnd(0);
		} else if (value.equals(Const.button_str[81])) {
			menus = new String[] { Const.button_str[79], Const.text_str[54], Const.text_str[39] };
		} else if (value.equals(Const.button_str[119])) {
			PacketProcess.getInstance().createPacket(1531, new MyByte((byte) 7));
		} else if (value.endsWith(Const.text_str[89])) {
			// Byte parameter 41 equal to 1 adds button_str[133] to the front of the settings
			// submenu.
			if (EntityManager.s_pUser.getByteParamAt(41) == 1) {
				menus = new String[] { Const.button_str[133], Const.button_str[82], Const.other_str[443], Const.text_str[198], Const.button_str[147], Const.text_str[170] };
			} else {
				menus = new String[] { Const.button_str[82], Const.other_str[443], Const.text_str[198], Const.button_str[147], Const.text_str[170] };
			}
		} else { return false; }
		if (menus != null) {
			Engine.getInstance();
			Engine.createMenu_2_3(0, 0, 1, null, menus, this);
		} else {
			Engine.closeMenuWnd();
		}
		return true;
	}

	/**
	 * Handles the technology, skill and friend items from the text_str[88] submenu; each one
	 * closes the menu after acting.
	 */
	private boolean LeftMenuThree(String value) {
		if (value.equals(Const.button_str[28])) {
			m_BusinessTwo.openSynTechWnd(null, 31, 0, 0);
		} else if (value.equals(Const.button_str[26])) {
			m_Business.openSkillLL(null, 2, 37);
		} else if (value.equals(Const.button_str[144])) {
			m_BusinessTwo.openSynTechWnd(null, 34, 0, 0);
		} else if (value.equals(Const.text_str[87])) {
			CmdProcessor.sendActionPacket((short) 228, 0, (short) 0, (short) 0, (short) 0, EntityManager.s_pUser.getID());
		} else if (value.equals(Const.text_str[40])) {
			m_Business.openFriendWnd(null, 3);
		} else { return false; }

		Engine.closeMenuWnd();
		return true;
	}

	/**
	 * Handles labels from the status and guild submenus. Most open a window or send a request.
	 * text_str[88] opens a further submenu, and any other handled label closes the menu.
	 */
	private boolean LeftMenuTwo(String value) {
		String[] menus = null;
		if (value.equals(Const.button_str[107])) {
			m_Business.openPlayerStatus(null, 0, 0, new MyInteger(EntityManager.s_pUser.getID()));
		} else if (value.equals(Const.text_str[47])) {
			m_Business.openPlayerStatus(null, 0, 2, new MyInteger(EntityManager.s_pUser.getID()));
		} else if (value.equals(Const.text_str[48])) {
			BusinessOne.getBusiness().skillListOkCtrl(null, 1, 1);
		} else if (value.equals(Const.text_str[60])) {
			BusinessOne.getBusiness().openSkillLiveListWnd(null, 0);
		} else if (value.equals(Const.text_str[66])) {
			BusinessOne.getBusiness().tabFirst(null, 0);
		} else if (value.equals(Const.button_str[17])) {
			m_BusinessTwo.openTaskMainWnd(null, 1, 0);
		} else if (value.equals(Const.text_str[28])) {
			m_Business.openCalendarWnd(null, 3, 0);
		} else if (value.equals(Const.text_str[107])) {
			m_BusinessTwo.openAchieveMentWnd(null, 0, 1, 0);
		} else if (value.equals(Const.text_str[12])) {
			// Opens achievements for the selected other player when one is set, else for the user.
			m_BusinessTwo.openAchieveMentWnd(null, 0, 0, EntityManager.curOther != null ? EntityManager.curOther.getID() : EntityManager.s_pUser.getID());
		} else if (value.equals(Const.button_str[105])) {
			m_BusinessTwo.synSystemInit(null, 0, 0);
		} else if (value.equals(Const.button_str[67])) {
			m_BusinessTwo.openSpeicalShopWnd(null, 0);
		} else if (value.equals(Const.text_str[88])) {
			menus = new String[] { Const.button_str[28], Const.button_str[26], Const.button_str[144], Const.text_str[40] };
		} else if (value.equals(Const.text_str[1])) {
			BusinessOne.getBusiness().openItCtrlWnd(null, 5, 9, 0);
		} else if (value.equals(Const.button_str[11])) {
			m_BusinessTwo.synSystemInit(null, 10, 0);
		} else if (value.equals(Const.text_str[104])) {
			m_BusinessTwo.openAchDetailWnd(null, 0, 0, 1);
		} else if (value.equals(Const.button_str[4]) || value.equals(Const.button_str[78])) {
			m_BusinessTwo.openSynListWnd(null, 12);
		} else if (value.equals(Const.button_str[68])) {
			m_BusinessTwo.openMailReceWnd(null, 2, 0);
		} else if (value.equals(Const.button_str[100])) {
			PacketProcess.getInstance().createPacket(1107, new MyShort((short) 3));
		} else if (value.equals(Const.text_str[79])) {
			m_Business.openFriendWnd(null, 0);
		} else if (value.equals(Const.text_str[53])) {
			m_BusinessTwo.openMasterWnd(null, 0);
		} else if (value.equals(Const.text_str[86])) {
			BusinessOne.itctrl_add_title(CtrlManager.openCtrl(CtrlManager.CTRL_PAAVISYSTEM_WND), 0, 0, 0, 38002);
			PacketProcess.getInstance().createPacket(1132, new MyShort((short) 28));
		} else if (value.equals("Bảng xếp hạng")) {
			BusinessOne.getBusiness().tabFirst(null, 1);
		} else if (value.equals(Const.text_str[197])) {
			CustomScreen screen = CtrlManager.openCtrl(CtrlManager.CTRL_ALLSERVER_RANK_WND);
			PacketProcess.getInstance().createPacket(1610, new MyByte((byte) 1), new MyInteger(1), new MyInteger(EntityManager.s_pUser.getID()));
			((StringList) screen.getCtrl(123011)).setSel(1);
			screen.disactiveCtrl(123015);
		} else if (value.equals(Const.text_str[159])) {
			CustomScreen screen = CtrlManager.openCtrl(CtrlManager.CTRL_PAAVISYSTEM_WND);
			PacketProcess.getInstance().createPacket(1312, new MyShort((short) 11), new MyInteger(EntityManager.s_pUser.getID()));
			screen.titleCtrl(Const.text_str[159]);
			BusinessOne.itctrl_add_title(screen, 0, 0, 0, 38002);
		} else if (value.equals(Const.text_str[103])) {
			m_BusinessTwo.openTaskMainWnd(null, 22, 0);
		} else if (value.equals(Const.text_str[69])) {
			m_Business.openCalendarWnd(null, 0, 0);
		} else if (value.equals(Const.text_str[67])) {
			m_Business.openCalendarWnd(null, 2, 0);
		} else { return false; }
		if (menus != null) {
			Engine.getInstance();
			Engine.createMenu_2_3(0, 0, 1, null, menus, this);
		} else {
			Engine.closeMenuWnd();
		}
		return true;
	}

	/**
	 * Handles the eight left main-menu labels. Bag, pet, team and chat act at once. The others
	 * build a submenu, with colours only for the social submenu.
	 */
	private boolean LeftMenuOne(String value) {
		String[] menus = null;
		int[] colors = null;
		if (value.equals(Const.button_str[106])) {
			BusinessOne.getBusiness().openItCtrlWnd(null, 0, 0, 0);
		} else if (value.equals(Const.button_str[63])) {
			menus = new String[] { Const.button_str[107], Const.text_str[47], Const.text_str[48], Const.text_str[60], Const.text_str[66], Const.button_str[17], Const.text_str[28], Const.text_str[12] };
		} else if (value.equals(Const.text_str[52])) {
			Eudemon.getInstance().openPetCtrl(null, 0, 0, 0);
		} else if (value.equals(Const.text_str[73])) {
			// Team windows are refused on maps with type flag 0x80000 or 0x200000 set. Elsewhere,
			// a member opens the team detail and a non-member the team window.
			if (((MapEx.getInstance().m_Type & 0x80000) != 0) || ((MapEx.getInstance().m_Type & 0x200000) != 0)) {
				CtrlManager.MessageBox(Const.other_str[599]);
			} else {
				if (Business.isInATeam() > 0) {

					m_BusinessTwo.openAchDetailWnd(null, -1, 0, 2);
				} else {
					m_Business.openTeamWnd(null);
				}
			}
		} else if (value.equals(Const.text_str[92])) {
			// Rank 0 gets only the join and mail entries. Ranks 1 to 4 get the full list including
			// text_str[1]; higher rank values get the same list without it.
			byte mt_rank = EntityManager.s_pUser.get_SYN_rank();

			if (mt_rank == 0) {
				menus = new String[] { Const.button_str[78], Const.button_str[68] };
			} else {
				if (mt_rank <= 4) {
					menus = new String[] { Const.button_str[105], Const.button_str[67], Const.text_str[88], Const.text_str[1], Const.button_str[11], Const.text_str[104], Const.button_str[4],
							Const.button_str[68], Const.button_str[100] };
				} else {
					menus = new String[] { Const.button_str[105], Const.button_str[67], Const.text_str[88], Const.button_str[11], Const.text_str[104], Const.button_str[4], Const.button_str[68],
							Const.button_str[100] };
				}
			}
		} else if (value.equals(Const.button_str[115])) {
			menus = new String[] { Const.text_str[79], Const.text_str[53], Const.text_str[86], "Bảng xếp hạng", Const.text_str[197], Const.text_str[159] };
			// The same level and getMake() rule as createMenu gives the fifth social entry colour
			// 5.
			if (EntityManager.s_pUser.getMake() == 0 && EntityManager.s_pUser.getLevel() > 59) {
				colors = new int[] { Const.colorValArray[0], Const.colorValArray[0], Const.colorValArray[0], Const.colorValArray[0], Const.colorValArray[5] };
			} else {
				colors = null;
			}
		} else if (value.equals(Const.button_str[31])) {
			menus = new String[] { Const.text_str[103], Const.text_str[69], Const.text_str[67] };
		} else if (value.equals(Const.button_str[58])) {
			BusinessOne.getBusiness().openChatScreen((BusinessOne.getBusiness().getMonogmyMsgCont() > 0 ? Const.button_str[12] : null));
		} else { return false; }
		if (menus != null) {
			Engine.getInstance();
			Engine.createMenu_2_3(0, 0, 1, colors, menus, this);
		} else {
			Engine.closeMenuWnd();
		}
		return true;
	}

	/**
	 * Acts on the focused object. With none, or with object type 1, the current NPC is selected.
	 * Types 2 and 8 are approached to talk unless dead with relation 0. Type 64 when dead offers a
	 * revive if the relation is positive. Other types do nothing.
	 */
	public void ctrlMainObj() {
		MapObject o = MapObject.getFocusedMapObject();
		if (o == null || o.m_ObjType == 1) {
			m_Business.tempPosX = 0;
			m_Business.selectCurrentNpc(0);
		} else {
			switch (o.m_ObjType) {
			case 2:
			case 8:
				if (o.getCampRelationShip() == 0 && o.isDead(false)) {
					BattleBusiness.battleMessage(Const.other_str[11]);
					return;
				}
				MapEx.gotoTalkNpc(o, null);
				break;
			case 64:
				if (o.isDead(false)) {
					if (o.getCampRelationShip() > 0) {
						// Answering yes comes back as GAMESCREEN_REVIVE_OTHERPLAYER, which revives
						// the focused object by id.
						CtrlManager.EditBox("Bạn có muốn giúp đỡ [*6" + o.getName() + "]*0 không?", "", getWndEventType(GAMESCREEN_REVIVE_OTHERPLAYER), -1, false, this, null);
					} else {
						BattleBusiness.battleMessage(Const.other_str[11]);
					}
					return;
				}
				MapEx.gotoTalkNpc(o, null);
				break;
			}
		}
	}

	/**
	 * newSet false cancels: the path and tip are cleared, and a packet is sent only if a search
	 * was running. newSet true shows the tip and, only if no search is running, sets 30 tries and
	 * sends the start packet. The packet carries flag 1 to start or 0 to stop.
	 */
	public void SendMsg_findMiniNpc(boolean newSet) {
		if (!newSet) {
			MapObject.canTalkNpcKey = false;
			EntityManager.s_pUser.removeFindPathVec(true);
			disactiveCtrl(UID_TEXT1);
			if (User.FindNpc_Times <= 0) return;
			User.FindNpc_Times = 0;
		} else {
			loadAutoTip(this, UID_TEXT1);
			if (User.FindNpc_Times > 0) return;
			User.FindNpc_Times = 30;
		}
		PacketProcess.getInstance().createPacket(1040, new MyByte((byte) 0x10), new MyInteger(newSet ? 1 : 0));
	}

	/**
	 * Fills the tip text only while tries remain, adding the remaining count once it drops below
	 * 30. The text is sized to fit and right-aligned to the screen width at the top.
	 */
	private void loadAutoTip(CustomScreen screen, int id) {
		if (User.FindNpc_Times <= 0) return;
		screen.activeCtrl(id);
		TextEx tex = ((TextEx) (screen.getCtrl(id)));
		tex.clean();
		tex.setWH(width, 0);
		String st = "*2" + FindMiniNpc_name + (User.FindNpc_Times < 30 ? "_Còn dư*2" + User.FindNpc_Times + "*0 lần" : "");
		tex.addContent(st + "_Ấn phím /5 huỷ");
		tex.setWH(tex.getStringLen(), tex.getTotalHeight());
		tex.setPospx(screen.width - tex.getStringLen(), 0);
	}

	/**
	 * Refreshes the coordinate digits while the user moves, or when forced at init. It also writes
	 * the user's virtual world point into slots 1 and 2 of the first entry of the list that draw
	 * passes to Utils.drawMiniMap.
	 */
	public void setMapPxy(boolean user) {
		if (EntityManager.s_pUser == null) return;
		if (EntityManager.s_pUser.isMove(false) || user) {
			digit_X.setDigitVal(EntityManager.s_pUser.m_ucmapX);
			digit_Y.setDigitVal(EntityManager.s_pUser.m_ucmapY);
			Vector npcs = EntityManager.m_npcVecInScreen;
			if (npcs != null && npcs.size() > 0) {
				MyDataType[] sDatas = (MyDataType[]) npcs.elementAt(0);
				Node node = MapEx.getInstance().index2worldPoint(EntityManager.s_pUser.m_ucmapX, EntityManager.s_pUser.m_ucmapY);
				node = m_Business.getVirtual_nodeWorldPoint(node);
				sDatas[1] = new MyInteger(node.x);
				sDatas[2] = new MyInteger(node.y);
			}
		}
	}

	// 添加快捷键Button
	private void initShortcutButton() {
		// 血条及蓝条Sprites
		BloodSprite.setActionEx(0);
		BloodSprite.setActionCoutiune(1, true); // 特效动起来了
		m_ImgCrossband = new ImagePointer(4440000);

		m_ImgExp = new ImagePointer(40008);
		// Pet level sits 40 px under the user level, matching the pet panel drawn 40 px lower in
		// drawShortCut.
		int nextlevel_Y = 31, px, py;
		digit_level.setPospx(4, nextlevel_Y);
		Digit_Pet_Lv.setPospx(4, nextlevel_Y + 40);

		// 设置基本快捷按钮
		int pxDel = (MyGameCanvas.cw - 80) / 10;
		// Layout uses ten equal columns of (cw - 80) / 10 px: 56 px on a 640 px canvas. Control
		// buttons 9, 6, 4 and 29 take the first four columns at x = 1, 57, 113, 169, 60 px above
		// the bottom.
		ScreenBase bt = getCtrl(UID_UID_GS_BT8);
		bt.setPospx(MyGameCanvas.cw - 5 - bt.width, MyGameCanvas.ch - 80);
		getCtrl(UID_UID_GS_BT5).setPospx(MyGameCanvas.cw - getCtrl(UID_UID_GS_BT5).width, MyGameCanvas.ch - 200);
		getCtrl(UID_UID_GS_BT7).setPospx(MyGameCanvas.cw - 140, 1);
		getCtrl(UID_UID_GS_BT9).setPospx(1, MyGameCanvas.ch - 60);
		getCtrl(UID_UID_GS_BT6).setPospx(pxDel + 1, MyGameCanvas.ch - 60);
		getCtrl(UID_UID_GS_BT4).setPospx(pxDel * 2 + 1, MyGameCanvas.ch - 60);
		getCtrl(UID_GS_BT29).setPospx(pxDel * 3 + 1, MyGameCanvas.ch - 60);

		// 快捷键按钮的位置
		pxDel = (pxDel - 48) >> 1;
		// pxDel becomes the margin that centres a 48 px button in a column: (56 - 48) >> 1 = 4.
		// Shortcuts BT21..BT26 then take columns 4 to 9, so BT21 sits at 4 + 4 * 56 = 228 on a 640
		// px canvas.
		for (int i = 0; i < 6; i++) {
			py = 48 + 10;
			getCtrl(UID_GS_BT21 + i).setPospx(pxDel + (i + 4) * ((MyGameCanvas.cw - 80) / 10), MyGameCanvas.ch - py);
		}

		// BT27 sits centred in the space right of BT26, measured with BT21's width, above the row;
		// BT28 is 2 px from the right edge, slightly higher.
		px = getCtrl(UID_GS_BT26).px + (MyGameCanvas.cw - getCtrl(UID_GS_BT26).px - getCtrl(UID_GS_BT21).width * 2) / 2;
		py = MyGameCanvas.ch - 110 - pxDel - 10;
		getCtrl(UID_GS_BT27).setPospx(px, py);

		px = MyGameCanvas.cw - getCtrl(UID_GS_BT28).width - 2;
		py = MyGameCanvas.ch - 125 - pxDel - 10;
		getCtrl(UID_GS_BT28).setPospx(px, py);

		digit_level.setPospx(4, nextlevel_Y);
		digit_X.setPospx(16, 111);
		digit_Y.setPospx(16 + 33, 111);
	}

	/**
	 * Rebinds shortcut buttons from the stored shortcut list. Slots 28..35 map to controls
	 * 3028..3035. Each button is cleared first, then bound by the entry's millions digit: 8 binds
	 * an item with its count, 9 a learned skill. Anything else keeps only the default image.
	 */
	public void setShortcutImg() {
		Vector v = EntityManager.getShortCutVector();
		for (int i = 0; i < v.size(); i++) {
			MyDataType[] sd = (MyDataType[]) v.elementAt(i);
			if (sd[1].getData() < 28 || sd[1].getData() > 35) continue;
			ScreenBase b = getCtrl(sd[1].getData() + 3000);
			if (b == null || b.ucnameflag != 2) continue;
			Button imgit = (Button) b;
			imgit.upID = -1;
			imgit.downID = -1;
			imgit.leftID = -1;
			imgit.m_amount = 0;
			imgit.setMode(128, true);
			ImagePointer imageDefault = BusinessOne.getShortCutImg(sd[0].getData(), true);
			// Image id 5610000 leaves the button without an image.
			if (imageDefault.imgID == 5610000) {
				imgit.setImage(null);
			} else {
				imgit.setImage(imageDefault);
			}
			int cutID = sd[0].getData() / 1000000;

			if (cutID == 8) {
				imgit.upID = 32;
				int amount = EntityManager.getItemAmount(sd[3].getData());
				if (amount > 99) amount = 99;
				// The count is shown only above 1 and capped at 99; a single item leaves m_amount
				// at 0.
				if (amount > 1) imgit.m_amount = amount;
			} else if (cutID == 9 && EntityManager.getSkillData(sd[3].getData(), EntityManager.m_skillLearnLook) != null) {
				imgit.upID = 131072;
			} else {
				continue;
			}
			imgit.downID = sd[3].getData();
			procCtrlGray_skill(imgit, false);
		}
	}

	/**
	 * The result codes are the screen id plus the two constants, so the answer arrives in
	 * eventType as that command.
	 */
	public void showApplyDlg(String title, String text, byte confirN, byte confirN2) {
		StringBuffer sb = Utils.AppendStr(null, title);
		Utils.AppendStr(sb, text);
		CtrlManager.EditBox((sb.toString()), "", id + confirN, id + confirN2, false, this, null);

	}

	public void updateHair() {}

	/**
	 * Keeps one static multi-line message text above the shortcut bar. It is created on first use,
	 * with a width that leaves the space left of the message area free on both sides. clear true
	 * removes the oldest line; otherwise s is appended and the line limit applied.
	 */
	public void addShowMsg(String s, boolean clear) {
		if (m_msgText == null) {
			ScreenBase imgCL = getCtrl(UID_UID_GS_BT6);
			int x = imgCL.px + imgCL.width + 20;
			m_msgText = new TextEx(MyGameCanvas.cw - x * 2, 50, 1000, 0x80, -1);
			m_msgText.setPospx(x, 0);
		}

		// Syncs the line limit with m_MagAmount on every call, so a changed setting applies
		// immediately.
		if (m_msgText.getMaxCount() != m_MagAmount) m_msgText.setMaxCount(m_MagAmount);
		if (!clear) {
			m_msgText.addString(s);
			m_msgText.setMaxLine(m_MagAmount);
		} else {
			m_msgText.removeStringAt(0);
		}
		int th = m_msgText.getTotalHeight();
		m_msgText.setWH(0, th);
		// After each change the box is resized to its content and bottom-anchored 64 px above the
		// canvas bottom, so new lines push the text upward.
		m_msgText.setPospx(0, MyGameCanvas.ch - th - 64);
	}

}
