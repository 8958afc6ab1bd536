/*
 * Runs many game client windows through one shared instance from getBusiness: chat channels and
 * private chat, the settings page, the boss loot prompt, the bag and item lists, equipment repair,
 * the skill trees, shortcut keys and auto refill. Chat text goes from sendChatMag or inceptChatMag
 * through Add_ZhongKuoHao and _chatEncode into the per-channel buffers kept by addMsg. Each
 * channel's receive switch is a digit in RMS record 2, mirrored in m_channelMask. Bag windows fill
 * a Grid through _reLoadBagObject, a _filter method and a reflushWnd method; the filtered list is
 * kept so get_bag_obj can map the selected grid line back to an object, and Const.CREATE_BAG_WNDID
 * names the opener that decides filtering and gets the pick. businessOneOnInit creates the
 * per-window state for a window id and destroyBusinessOne drops it, so code reading that state
 * expects to run between those two calls.
 */
package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.RMS;
import base.utils.Utils;

import java.util.Vector;

import work.api.AdvancedString;
import work.api.Const;
import work.api.ImagePointer;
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
import work.ui.Digit;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessOne {
	/**
	 * The single instance handed out by getBusiness; it is created on the first call and reused
	 * afterwards, so every caller shares the chat buffers and list state held below.
	 */
	private static BusinessOne bs;
	/**
	 * Password that readPassWord compares with the typed text; equals is called on this field, so
	 * it has to be set before that method runs.
	 */
	public static String m_passWord;
	//全部技能的数据
	/** 技能列表辅助信息 */
	public static Vector[] m_skillListData;
	/**
	 * Minimum gap in milliseconds between two sends on the world channel; sendChatMag compares it
	 * with m_worldTime and shows talkTimeDis/1000, here 30 seconds, in the refusal text.
	 */
	public static int talkTimeDis = 30000;

	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static BusinessOne getBusiness() {
		if (bs == null) {
			bs = new BusinessOne();
		}

		return bs;
	}

	/** 与Business交互*/
	public Business m_Business;
	public BusinessTwo m_BusinessTwo;
	/**
	 * Roles shown on the role selection window; each element is a MyDataType[] whose value 0 is
	 * the role id that readPassWord sends, and a role's position equals the focused control id
	 * minus 11001.
	 */
	public Vector m_LoginRole;
	public MyDataType[] m_SmsData;
	/**
	 * Time of the last world channel send. It is stored only when a send goes ahead, and it starts
	 * at 0, so the first world message is never held back.
	 */
	public long m_worldTime;
	// //////////////////////聊天数据开始↓↓↓//////////////////////////////////
	public Vector m_FriendMsg = new Vector(5);// 好友
	/**
	 * This buffer and the other per-channel buffers keep at most 50 lines each through insertMsg,
	 * oldest first and newest last; copyStr and chatLoadMag both depend on that order.
	 */
	public Vector m_FationMsg = new Vector(5);// 帮派
	public Vector m_TeamMsg = new Vector(5);// 小队
	//频道系统，所有信息都会添加到这里
	public Vector m_WorldMsg = new Vector(5);
	/**
	 * Lines of the system channel (local type 7, server types 2005 and 2022); the player can read
	 * them, but sendChatMag refuses to post while m_ChatType is 7.
	 */
	public Vector m_SystemMsg = new Vector();
	/**
	 * Lines of the camp channel, local type 6 or server type 2017.
	 */
	public Vector m_CampMsg = new Vector();
	/**
	 * Time of the last camp channel send; sendChatMag allows one camp message per 10 seconds and
	 * stores the time only for an accepted send.
	 */
	private long m_campMsgTime;
	/**
	 * Names whose incoming messages inceptChatMag drops. Matching uses exact equals, and
	 * setScreenMsg appends a name without looking for an existing copy.
	 */
	public Vector m_ScreenPlayer = new Vector(5);// 被屏蔽的玩家
	//保存私聊角色名字和信息状态,名字在偶数index,信息状态在奇数index
	public Vector m_PrivateLog = new Vector(5);
	private final static byte PRIVATE_MEMBER_CONT = 10;
	/**
	 * Message lists of the private conversations: slot i belongs to the name at position 2i of
	 * m_PrivateLog. The slots start null and addMonogamyWnd creates all ten at once when slot 0 is
	 * null. Slots shift down whenever a conversation is dropped, so they stay aligned with the
	 * name pairs.
	 */
	public Vector[] m_PrivateLogMsg = new Vector[PRIVATE_MESSAGE_CONT];
	private final static byte PRIVATE_MESSAGE_CONT = 10;
	/**
	 * Receive switches per chat channel: bit 2 to the power i+1 mirrors digit i of the saved
	 * setting string, and a set bit means the channel is received. setChatOff rebuilds it on every
	 * call.
	 */
	private int m_channelMask;
	/**
	 * Current channel as set by switchChatWnd: 0 world, 1 private, 2 team, 3 m_FationMsg, 4
	 * m_FriendMsg, 6 camp, 7 system. copyStr, addMsg, getTalkColor and sendChatMag all key on it.
	 */
	public int m_ChatType = -1; // 1为私聊
	/**
	 * Name of the private chat partner. loadMonogamMsg sets it; sendChatMag uses it as the send
	 * target and as the key of the private log.
	 */
	public String m_MonogName = ""; // 私聊对象
	/**
	 * Last text sent or copied; sendChatMag stores every accepted message here, and the copy menu
	 * stores the copied line here before writing it into the input.
	 */
	public String m_MonogMsg = "";
	private Engine m_Engine = Engine.getInstance();

	// 打开聊天窗口
	public CustomScreen openChatScreen(String group) {
		// Opens the chat window, fills its channel list 21007 with the channels the player can
		// use, then loads the chosen one.
		CustomScreen ctx = CtrlManager.openCtrl(CtrlManager.CTRL_CHATSCREEN_WND);
		StringList strList = (StringList) ctx.getCtrl(21007);
		String str[];
		// The list always starts with world (text_str[13]) and private (button_str[12]) and ends
		// with camp, friends and system. Team (button_str[22]) is added only in a team and guild
		// (text_str[27]) only with a nonzero guild rank, giving 7, 6, 6 or 5 entries.
		if (Business.isInATeam() > 0
				&& EntityManager.s_pUser.get_SYN_rank() != 0) {
			str = new String[] { Const.text_str[13],
					Const.button_str[12], Const.button_str[22],
					Const.text_str[27], Const.button_str[77],
					Const.button_str[116], Const.text_str[169] };
		} else if (EntityManager.s_pUser.get_SYN_rank() != 0) {
			str = new String[] { Const.text_str[13],
					Const.button_str[12], Const.text_str[27],
					Const.button_str[77], Const.button_str[116],
					Const.text_str[169] };
		} else if (Business.isInATeam() > 0) {
			str = new String[] { Const.text_str[13],
					Const.button_str[12], Const.button_str[22],
					Const.button_str[77], Const.button_str[116],
					Const.text_str[169] };
		} else {
			str = new String[] { Const.text_str[13],
					Const.button_str[12], Const.button_str[77],
					Const.button_str[116], Const.text_str[169] };
		}
		strList.addStringArray(str);
		// Picks the entry whose text equals group; a null or unmatched group keeps the world
		// channel at index 0. For group button_str[12] the index is 1 in every variant, since
		// private is always second.
		int chanel = 0;
		if (group != null) {
			for (int i = 0, j = str.length; i < j; i++) {
				if (str[i].equals(group)) {
					chanel = i;
					break;
				}
			}
		}
		// Keeps setSel from being given an index past the list length.
		if (chanel < strList.maxAmount) {
			strList.setSel(chanel);
		}

		// switchChatWnd reads the selected label, sets m_ChatType and fills the message area from
		// that channel's buffer.
		switchChatWnd(0, strList.getString(), 0, ctx);
		return ctx;
	}

	// 切换聊天频道列表
	public void updateSetChatWnd(CustomScreen chatWnd, int ON_KEY_VALE) {
		// Steps the channel list when a direction key is pressed on the list or on controls 21013,
		// 21001 or 21012, then reloads the chosen channel; other focused controls ignore the key.
		int tempIndex = -1;
		StringList strList = (StringList) chatWnd.getCtrl(21007);
		if (chatWnd.getfocusedID() == 21007 || chatWnd.getfocusedID() == 21013
				|| chatWnd.getfocusedID() == 21001
				|| chatWnd.getfocusedID() == 21012) {
			// While list 21007 itself has focus, its selection is not stepped here, only reloaded;
			// from the other controls the key moves the selection.
			if (chatWnd.getfocusedID() != 21007) {
				tempIndex = strList.getSel();
				// KEY_VALUE[2] steps back, any other key steps forward, and the remainder wraps
				// the index: with 5 entries, forward from 4 gives 5 % 5 = 0. Going back from 0
				// gives -1 % 5 = -1 in Java, which Math.abs turns into 1.
				if (ON_KEY_VALE == Const.KEY_VALUE[2]) {
					tempIndex--;
					tempIndex %= strList.maxAmount;
				} else {
					tempIndex++;
					tempIndex %= strList.maxAmount;
				}
				tempIndex = Math.abs(tempIndex);
				strList.setSel(tempIndex);
			}
			switchChatWnd(0, strList.getString(), 0, chatWnd);
		}
	}

	// 切换状态窗口列表
	public void updatePetstatusWnd(CustomScreen screen, int ON_KEY_VALE) {
		int tempIndex = -1;
		StringList strList = (StringList) screen.getCtrl(7003);
		// The status window has two pages: controls 7xxx use list 7003 and controls 8xxx use list
		// 8003, chosen by the thousands of the focused id.
		if (screen.getfocusedID() / 1000 == 8) {
			strList = (StringList) screen.getCtrl(8003);
		}
		// Only these focused controls react. On the lists themselves (7003, 8003) the page is
		// redrawn without stepping; on the others the list selection moves first.
		if (screen.getfocusedID() == 7003 || screen.getfocusedID() == 7007
				|| screen.getfocusedID() == 7008
				|| screen.getfocusedID() == 7009
				|| screen.getfocusedID() == 7010
				|| screen.getfocusedID() == 7011
				|| screen.getfocusedID() == 7012
				|| screen.getfocusedID() == 8003
				|| screen.getfocusedID() == 8007
				|| screen.getfocusedID() == 8008
				|| screen.getfocusedID() == 8009
				|| screen.getfocusedID() == 8010
				|| screen.getfocusedID() == 8014
				|| screen.getfocusedID() == 8038) {
			if ((screen.getfocusedID() != 7003 && screen.getfocusedID() / 1000 == 7)
					|| (screen.getfocusedID() != 8003 && screen.getfocusedID() / 1000 == 8)) {
				// Same wrap rule as updateSetChatWnd: forward wraps through the remainder, and
				// back from 0 becomes 1 through Math.abs.
				tempIndex = strList.getSel();
				if (ON_KEY_VALE == Const.KEY_VALUE[2]) {
					tempIndex--;
					tempIndex %= strList.maxAmount;
				} else {
					tempIndex++;
					tempIndex %= strList.maxAmount;
				}
				tempIndex = Math.abs(tempIndex);
				strList.setSel(tempIndex);
			}
			// playerStatusInit redraws the page for the current selection.
			m_Business.playerStatusInit(screen, true);
		}
	}

	// 聊天框左辅助键响应
	public void chatLeftCtrl(CustomScreen chatWnd) {
		// Dispatches the left soft key by the focused control: 21005 sends, 21006 opens the input
		// form, 21001 acts on the clicked line, 21008 opens the settings menu, and the face grids
		// insert a face token.
		int index = chatWnd.getfocusedID();
		if (21005 == index) {
			sendChatMag();
		} else if (21006 == index) {
			InputForm.displayable(Const.other_str[375], 80, 0, 21006, chatWnd);
		} else if (21001 == index) {
			// A message area under 5 high holds no text, since setChatTextH shrinks an empty area
			// to height 1, so focus simply moves to the input.
			if (chatWnd.getCtrl(21001).height < 5) {
				chatWnd.setFocusedId(21006);
				return;
			}
			String str = AdvancedString.getCurIndexItemId();
			// A click on an item, pet or task link opens it and stops; otherwise a player menu is
			// shown for the clicked name.
			if (chatWnd_lookItemOrPet(AdvancedString.getStrOnImg())) {
				return;
			}
			// The last menu entry toggles: unblock (button_str[25]) when the name is already
			// blocked, block (button_str[24]) otherwise.
			String s_friend = getMsgScreen(str) ? Const.button_str[25]
					: Const.button_str[24];
			Engine.createMenu(
					new String[] { Const.button_str[21], Const.button_str[20],
							Const.button_str[12], Const.button_str[2],
							Const.button_str[22], Const.button_str[23],
							s_friend }, chatWnd);
		} else if (21008 == index) {
			chatSetMenu(chatWnd);
		} else {
			if (index == 21002) { // 选择表情
				// Each face grid appends its selection to its own input: 21002 to 21006 in the
				// chat window, 20025 to 20023 in the business window.
				setImgMsg(21002, 21006, 21001, null, chatWnd);
			} else if (index == 20025) {
				setImgMsg(20025, 20023, 20024, null, chatWnd);
			} else if (index == 21012) {
				Engine.createMenu(new String[] { Const.other_str[120],
						Const.other_str[121] }, chatWnd);
			} else if (index == 21013) {
				Engine.createMenu(new String[] { Const.button_str[2],
						Const.button_str[41] }, chatWnd);
			} else if (index == 21007) {
				updateSetChatWnd(chatWnd, 0);
			}
		}
	}

	// 查看聊天中的物品、宠物或任务
	public boolean chatWnd_lookItemOrPet(int lookType) {
		// Opens the link under the cursor by the kind from AdvancedString.getStrOnImg: 1 item, 2
		// pet, 3 task. The link id goes through Integer.parseInt, so a non-numeric id throws
		// NumberFormatException. Returns true when the kind was handled, so callers can fall back
		// to their own menu.
		if (lookType == 1) {
			PacketProcess.getInstance().createPacket(
					(1032),
					new MyByte((byte) 1),
					new MyInteger(Integer.parseInt(AdvancedString
							.getCurIndexItemId())), new MyInteger(0));
			return true;
		}
		if (lookType == 2) {
			PacketProcess.getInstance().createPacket(
					1127,
					new MyByte((byte) 29),
					new MyInteger(Integer.parseInt(AdvancedString
							.getCurIndexItemId())));
			return true;
		}
		if (lookType == 3) {
			m_BusinessTwo.openTaskDesWnd(null,
					23,
					Integer.parseInt(AdvancedString.getCurIndexItemId()));
			return true;
		}
		return false;
	}

	// 校验密码后发送请求
	public void readPassWord(byte type) {
		// Checks the typed password against m_passWord before sending a request. With no edit box
		// open the text is null, the check fails and a message box is shown.
		CustomScreen screen = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND);
		CustomScreen roleScreen = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SELROLE_WND);
		String pwd = screen != null ? screen.getCtrl(1003).getString() : null;
		if (m_passWord.equals(pwd)) {
			if (type == 1) {
				// Type 1 sends the role under focus: the index is the focused id minus 11001, so
				// focus 11003 sends the id from m_LoginRole element 2 with packet 1081.
				int index = roleScreen.getfocusedID() - 11001;
				PacketProcess.getInstance().createPacket(1081,
						new MyInteger(((MyDataType[]) m_LoginRole.elementAt(index))[0].getData()),
						new MyByte((byte) 1));
			} else {
				// Any other type sends packet 1010 with the user id and fixed values, including a
				// final short of 149.
				PacketProcess.getInstance().createPacket(1010,
						new MyInteger(EntityManager.s_pUser.getID()), new MyInteger(0),
						new MyShort((short) 0), new MyShort((short) 0), new MyShort((short) 0),
						new MyInteger(0), new MyShort((short) 149));
			}
		} else {
			CtrlManager.MessageBox(Const.other_str[640]);
		}
	}

	// 打开聊天设置菜单
	public void chatSetMenu(CustomScreen chatWnd) {
		// The first entry is a literal label that ChatMenu compares with the same literal to open
		// the face grid; the others open the item bag, the pet bag and the task list.
		Engine.createMenu(new String[] { "Bi\u1ec3u c\u1ea3m",
				Const.button_str[121], Const.button_str[69],
				Const.button_str[80] }, chatWnd);
	}

	// 点击发送物品
	public void ChatMenuCommand(CustomScreen screen, int kind, int indexID) {
		// kind is the event code a bag sends back, 1930000000 for an item and 1940000000 for a pet
		// (see get_bag_obj_event). Both turn the chosen object into a link token that is appended
		// to the input named by indexID.
		if (kind == (1930000000)
				|| kind == (1940000000)) {
			// get_bag_obj(true) reads the chosen object and closes the bag window in the same
			// call.
			Object obj = get_bag_obj(true);
			String lookItem = null;
			if ((1930000000) == kind) {
				Vector vec = EntityManager
						.get_bag_obj_vec(1, -1);
				int id = ((ItemEx) obj).m_ID;
				// The token counts from the end of the unfiltered list, because _chatEncode reads
				// it back as size minus index: in a list of 5 the match at i = 1 gives a4, which
				// decodes to element 5 - 4 = 1.
				for (int i = 0, j = vec.size(); i < j; i++) {
					ItemEx item = (ItemEx) vec.elementAt(i);
					if (item.m_ID == id) {
						lookItem = "a" + (vec.size() - i);
						break;
					}
				}
			} else {
				// Pets are first looked up in bag type 2048 with token letter j, and only when
				// absent in bag type 16384 with letter m; _chatEncode maps j to m_eudemonVec and m
				// to m_HorseVec.
				Vector vec = EntityManager.get_bag_obj_vec(2048,
						-1);
				int id = ((Pet) obj).getID();
				for (int i = 0, j = vec.size(); i < j; i++) {
					Pet pet = (Pet) vec.elementAt(i);
					if (pet.getID() == id) {
						lookItem = "j" + (vec.size() - i);
						break;
					}
				}
				if (lookItem == null) {
					vec = EntityManager.get_bag_obj_vec(16384, -1);
					for (int i = 0, j = vec.size(); i < j; i++) {
						Pet pet = (Pet) vec.elementAt(i);
						if (pet.getID() == id) {
							lookItem = "m" + (vec.size() - i);
							break;
						}
					}
				}
			}
			// If no match was found lookItem is still null, and setImgMsg then appends a face
			// token from the face grid instead.
			if (indexID == (21006)) {
				setImgMsg(21002, 21006, 21001, lookItem, screen);
			} else if (indexID == (22001)) {
				setImgMsg(22011, 22001, 22003, lookItem, screen);
			} else if (indexID == 20023) {
				setImgMsg(20025, 20023, 20024, lookItem, screen);
			}
		} else {
			// Any other kind is an ordinary menu pick and is handed to ChatMenu by its text.
			ChatMenu(screen, m_Engine.getMenuSelStr(10), indexID);
		}
	}

	// 聊天菜单
	public void ChatMenu(CustomScreen screen, String ChatStr, int indexID) {
		// strIndexItem is the name or id under the cursor in the message area; each branch below
		// matches the chosen menu text.
		String strIndexItem = AdvancedString.getCurIndexItemId();
		// button_str[20] sends request 1056 with sub-command 1 for the player named under the
		// cursor.
		if (ChatStr.equals(Const.button_str[20])) {
			PacketProcess.getInstance().createPacket(1056, new MyShort((short)1), 
					new MyInteger(0), new MyString(strIndexItem));
		} else if (ChatStr.equals(Const.button_str[21])) { // copy
			if (AdvancedString.getStrOnImg() == 0) {
				// Copies a plain text line into the input; copyStr counts the index from the
				// newest line, the same way chatLoadMag adds lines.
				String msg = copyStr(AdvancedString.getCurStrIndex());
				if (!msg.equals("")) {
					// Drops everything up to the full-width colon plus the two characters after
					// it. With no colon indexOf gives -1, so only the first two characters are
					// cut.
					msg = msg.substring(msg.indexOf("\uff1a") + 3, msg.length());
				}
				// indexID of -1 means there is no input to fill.
				if (indexID != -1) {
					m_MonogMsg = msg;
					screen.setEditString(indexID, m_MonogMsg);
					screen.setFocusedId(indexID);
					// In the business window the text area releases focus, the layout is reset and
					// the window content is moved by 30.
					if (indexID == 20023) {
						((TextEx) screen.getCtrl(20024)).freeFouceAs();
						correctChatWnd(screen, false);
						screen.moveCtrlPy(30);
					}
				}
			} else {
				chatWnd_lookItemOrPet(AdvancedString.getStrOnImg());
			}
		} else {
			CustomScreen ctx = CtrlManager
					.QueryCustomScreen(CtrlManager.CTRL_MONOGAMYCHAT_WND);
			CustomScreen ctx1 = CtrlManager
					.QueryCustomScreen(CtrlManager.CTRL_BUSINESS_1_WND);
			// The face grid to open depends on which window is open: 22011 in the private window,
			// 20025 in the business window, otherwise 21002 in the chat window.
			int indexEditId = 21002;
			if (ctx != null) {
				indexEditId = 22011;
			} else if (ctx1 != null) {
				indexEditId = 20025;
			}
			if (ChatStr.equals("Bi\u1ec3u c\u1ea3m")) {
				// key 8 with an empty label reaches chatLoadFace, because an empty label matches
				// no channel in switchChatWnd.
				switchChatWnd(8, "", indexEditId, screen);
			} else if (ChatStr.equals(Const.button_str[121])) {
				// 15 asks for bag types 1, 2, 4 and 8 together and 2048 asks for pets; the bag
				// answers with an event that ChatMenuCommand turns into a link.
				_createBag(15, screen, 0, new String[] {
						Const.text_str[9], Const.button_str[2] }, -1);
			} else if (ChatStr.equals(Const.button_str[69])) {
				_createBag(2048, screen, 0, new String[] {
						Const.text_str[9], Const.button_str[2] }, -1);
			} else if (ChatStr.equals(Const.button_str[80])) {
				m_BusinessTwo.openTaskMainWnd(null, 22, 1);
			} else if (ChatStr.equals(Const.other_str[120])) {
				m_Business.openFriendWnd(null, 6);

			} else if (ChatStr.equals(Const.other_str[121])) {
				// Opens an edit box whose answer comes back under id screen.id + 2.
				CtrlManager.EditBox("", Const.other_str[123], screen.id + 2,
						-1, true, screen, null);
			} else if (ChatStr.equals(Const.button_str[41])) {
				// Deletes the conversation whose name is in the focused row of grid 21013.
				delMonogmyMsg(CustomScreen.getScreenBase(screen, 21013, 1000)
						.getString(), screen);
			} else if (ChatStr.equals(Const.button_str[2])
					&& screen.getfocusedID() == 21013) {
				chatPrivate(
						CustomScreen.getScreenBase(screen, 21013, 1000)
								.getString(), Const.button_str[12]);
			} else if (strIndexItem.equals(EntityManager.s_pUser.getName())
					|| strIndexItem.equals("")) {
				// The remaining entries act on the name under the cursor, so nothing happens for
				// the player's own name or an empty one.
				return;
			} else if (ChatStr.equals(Const.button_str[12])) {
				chatPrivate(strIndexItem, ""); // "私聊"
			} else if (ChatStr.equals(Const.button_str[2])) {
				// Marks the client as waiting for a reply; a link under the cursor is opened
				// instead of sending the player lookup 1303.
				MyGameCanvas.setConnectNowTime(true, false);
				if (chatWnd_lookItemOrPet(AdvancedString.getStrOnImg())) {
					return;
				}
				PacketProcess.getInstance().createPacket(1303, new MyByte((byte)1), 
						new MyInteger(0), new MyString(strIndexItem));
			} else if (ChatStr.equals(Const.button_str[22])) {
				PacketProcess
						.getInstance()
						.createPacket(1023,
								new MyShort((short) 53), 
								new MyInteger(0), new MyString(strIndexItem));
			} else if (ChatStr.equals(Const.button_str[23])) { // "加为好友"
				m_Engine.applyFriend(0, strIndexItem);
			} else if (ChatStr.equals(Const.button_str[24])) { // 屏蔽
				setScreenMsg(strIndexItem, true);
			} else if (ChatStr.equals(Const.button_str[25])) { // 解除屏蔽
				setScreenMsg(strIndexItem, false);
			}
		}
	}

	/**
	 * 私聊
	 *
	 * @param name
	 *            私聊者名字
	 */
	public void chatPrivate(String name, String desc) {
		// Switches from the channel window to the private window. A desc equal to button_str[12]
		// sets var 0 to 1, so monogamyRightCtrl reopens the channel window on its private tab when
		// this one closes.
		CtrlManager.closeCtrl(CtrlManager.CTRL_CHATSCREEN_WND);
		CustomScreen ctx = CtrlManager.openCtrl(CtrlManager.CTRL_MONOGAMYCHAT_WND); // 私聊
		if (desc.equals(Const.button_str[12])) {
			ctx.setVarAt(0, new MyByte((byte) 1));
		}
		correctChatWnd(ctx, true);
		m_ChatType = 1;
		AdvancedString.setclear();
		// An empty name opens the first conversation that has unread lines.
		loadMonogamMsg(name, ctx);
	}

	// 聊天框右辅助键响应
	public void chatRightCtrl(CustomScreen chatWnd) {
		// The right key first closes the face grid and restores the layout; with the grid already
		// hidden it closes the chat window.
		if (chatWnd.getCtrl(21002).isVisible()) {
			chatWnd.disactiveCtrl(21002);
			chatWnd.setFocusedId(21008);
			correctChatWnd(chatWnd, true);
		} else {
			CtrlManager.closeCtrl(CtrlManager.CTRL_CHATSCREEN_WND);
		}
	}

	// 格式化上传的聊天字串
	public String Add_ZhongKuoHao(String mag) {
		// Runs Add_For_Char once per link letter, in the order a, d, g, j, m, p, so each letter
		// that starts a link gains the leading '[' that _chatEncode looks for.
		String keyStr[] = new String[] { "a", "d", "g", "j", "m", "p" };
		for (int i = 0; i < keyStr.length; i++) {
			mag = Add_For_Char(mag, keyStr[i]);
		}
		return mag;
	}

	/**
	 * Copies putStr into a buffer, inserting '[' before each keyChar whose next character passes
	 * AdvancedString.unmeralString. Each round consumes the handled prefix of putStr, so the loop
	 * ends once no occurrence is left. A null argument returns putStr unchanged.
	 */
	public String Add_For_Char(String putStr, String keyChar) {
		StringBuffer buffer = Utils.AppendStr(null, "");
		if (putStr == null || keyChar == null) {
			return putStr;
		}
		while (true) {
			int index1 = putStr.indexOf(keyChar);
			if (index1 == -1) {
				return buffer.append(putStr.substring(0, putStr.length())).toString();
			} else {
				// An occurrence already preceded by '[' or standing last, with nothing after it,
				// is copied unchanged.
				if ((index1 != 0 && putStr.charAt(index1 - 1) == '[')
						|| index1 >= putStr.length() - 1) {
					buffer.append(putStr.substring(0, index1 + 1));
					putStr = putStr.substring(index1 + 1, putStr.length());
					continue;
				}
				// Only the single character right after keyChar is checked.
				String str_number = putStr.substring(index1 + 1, index1 + 2);
				boolean curFlag = AdvancedString.unmeralString(str_number);
				if (curFlag) {
					buffer.append(putStr.substring(0, index1));
					buffer.append('[');
					buffer.append(putStr.substring(index1, index1 + 2));
					putStr = putStr.substring(index1 + 2, putStr.length());
				} else {
					buffer.append(putStr.substring(0, index1 + 1));
					putStr = putStr.substring(index1 + 1, putStr.length());
				}
			}
		}
	}

	/**
	 * Menu shown when a bag entry is picked; set by _createBag and openBagScreenWnd and cleared
	 * when window 93 is destroyed. When it is null a pick notifies the opener directly.
	 */
	String[] m_bagScreenMenu;
    /***********背包当前显示的数据***********/
	public Vector m_bagScreenItemVec;
	//要使用包裹的窗口指定的容器
	public Vector m_itCtrl_vec;
	/**
	 * Filtered lists kept by bagObjDataChg for the item control window (m_itCtrl_vec) and the pet
	 * control window; itCtrlMenuComm looks items up in m_itCtrl_vec by id.
	 */
	public Vector m_petCtrl_vec;
	//1.绑定 2.解除
	public byte m_unBinding;

	// 拼接任务链接
	public boolean getTaskInfo(StringBuffer buffer, String chatStr, int extra) {
		// Builds a task link with the fixed image 2810 and task id extra, then restores the
		// channel color. With extra 15, chatStr Quest and channel 0 it appends
		// *2【#(2810,15r)*3Quest*2】*0. Always returns true.
		Utils.AppendStr(buffer, "*2\u3010#(");
		Utils.AppendStr(buffer, 2810L);
		Utils.AppendStr(buffer, ",");
		Utils.AppendStr(buffer, extra);
		Utils.AppendStr(buffer, "r)");
		Utils.AppendStr(buffer, "*3");
		Utils.AppendStr(buffer, chatStr + "*2\u3011");
		Utils.AppendStr(buffer, getTalkColor(m_ChatType));
		return true;
	}

	// ////解析物品
	private boolean getItemInfo(StringBuffer buffer, int itemType,
			int itemIndex, String exp) {
		// itemIndex counts from the end of the bag list, so 1 is the last element. Out-of-range
		// indexes write nothing yet still return true.
		Vector vec = EntityManager.get_bag_obj_vec(itemType, -1);
		if (itemIndex <= 0 || vec.size() <= 0 || itemIndex > vec.size()) {
			return true;
		}
		ItemEx item = (ItemEx) vec.elementAt(vec.size() - itemIndex);
		// Writes #(photo,id followed by a), then the item color, the name and exp, which restores
		// the message color; photo 300 and id 77 give #(300,77a).
		Utils.AppendStr(buffer, "#(");
		Utils.AppendStr(buffer, item.m_Photo);
		Utils.AppendStr(buffer, ",");
		Utils.AppendStr(buffer, item.m_ID);
		Utils.AppendStr(buffer, "a)");
		Utils.AppendStr(buffer,
				Utils.colorStr(item.getItemTypeID(), item.dwStrengthenTimes));
		Utils.AppendStr(buffer, item.m_Name);
		Utils.AppendStr(buffer, exp);
		return true;
	}

	// ///解析宠物
	private boolean getEudemonInfo(StringBuffer buffer, Vector vec,
			int eudaIndex, String exp) {
		// Pet version of getItemInfo, counting from the end of vec; here an out-of-range index
		// returns false.
		if (eudaIndex <= 0 || vec.size() <= 0 || eudaIndex > vec.size()) {
			return false;
		}
		Pet pet = (Pet) vec.elementAt(vec.size() - eudaIndex);
		// Writes #(photo,id followed by j) then *0 and the pet name; the letter j is written for
		// pets and mounts alike.
		Utils.AppendStr(buffer, "#(");
		Utils.AppendStr(buffer, pet.getIntParamAt(9));
		Utils.AppendStr(buffer, ",");
		Utils.AppendStr(buffer, pet.getID());
		Utils.AppendStr(buffer, "j)*0");
		Utils.AppendStr(buffer, pet.getName());
		Utils.AppendStr(buffer, exp);
		return true;
	}

	// ///////解析表情
	private boolean getFaccialExp(StringBuffer buffer, int expIndex) {
		// A face becomes #(index,0p); face 5 gives #(5,0p).
		Utils.AppendStr(buffer, "#(");
		Utils.AppendStr(buffer, expIndex);
		Utils.AppendStr(buffer, ",0p)"); // p
		return true;
	}

	// 将聊天中的物品、宠物、表情标记转换为显示格式
	public String _chatEncode(String containerStr, String msg) {
		// Replaces each [letter+number marker in msg with a display link, handling one marker kind
		// per outer pass in the order of elements; containerStr is appended after each link to
		// restore the message color.
		String[] elements = { "[a", "[d", "[g", "[j", "[m", "[p" };
		int j = 0, index;
		int elementsLen = elements.length;
		while (j < elementsLen) {
			int len;
			StringBuffer buffer = Utils.AppendStr(null, "");
			// Each pass rebuilds msg in a buffer: text before a marker is copied, the marker
			// becomes a link, and the rest is scanned again until no marker of this kind is left.
			while (true) {
				int i = msg.indexOf(elements[j]);
				if (i < 0) {
					Utils.AppendStr(buffer, msg);
					msg = buffer.toString();
					break;
				}
				// Tries two digits after the marker first, then one, each through
				// AdvancedString.unmeralStringInt; a marker with neither is copied as is and
				// scanning resumes after it.
				if ((i + 2 + 2 <= msg.length())
						&& AdvancedString.unmeralStringInt(msg.substring(i + 2,
								i + 4))) {
					len = 2;
				} else if ((i + 2 + 1) <= msg.length()
						&& AdvancedString.unmeralStringInt(msg.substring(i + 2,
								i + 3))) {
					len = 1;
				} else {
					Utils.AppendStr(buffer, msg.substring(0, i + 2));
					msg = msg.substring(i + 2, msg.length());
					continue;
				}
				String str = msg.substring(i + 2, i + 2 + len);
				index = Integer.parseInt(str);
				Utils.AppendStr(buffer, msg.substring(0, i));
				// Marker kinds 0 to 2 (a, d, g) are items of bag types 1, 2 and 8; kinds 3 and 4
				// (j, m) are pets and mounts; kind 5 (p) is a face.
				if (j < 3) {
					int itemType = 1;
					if (j == 1) {
						itemType = 2;
					} else if (j == 2) {
						itemType = 8;
					}
					// A link is written only while the buffer is under 100 characters, 120 for
					// faces; past that the marker and its number are dropped from the text.
					if (buffer.length() < 100) {
						getItemInfo(buffer, itemType, index, containerStr);
					}
				} else if (j < 5) {
					if (buffer.length() < 100) {
						getEudemonInfo(buffer, (j == 3 ? EntityManager.m_eudemonVec
								: EntityManager.m_HorseVec), index,
								containerStr);
					}
				} else if (j == 5) {
					if (buffer.length() < 120) {
						getFaccialExp(buffer, index);
					}
				}
				// Scanning continues after the marker and its one or two digits. For msg *0hi[p3,
				// if unmeralStringInt accepts 3, the face pass writes *0hi, then #(3,0p), and
				// leaves an empty rest.
				msg = msg.substring(i + 2 + len, msg.length());
			}
			j++;
		}
		return msg;
	}

	// 获取是否屏蔽该玩家
	public boolean getMsgScreen(String playerName) {
		// Linear search with exact, case-sensitive equals.
		String name;
		for (int i = 0, j = m_ScreenPlayer.size(); i < j; i++) {
			name = (String) m_ScreenPlayer.elementAt(i);
			if (name.equals(playerName)) {
				return true;
			}
		}
		return false;
	}

	// 设置玩家屏蔽
	public void setScreenMsg(String name, boolean flag) {
		// Unblocking removes only the first matching entry; blocking appends the name. Either way
		// a message box with the name and a fixed suffix confirms the change.
		String str = "";
		String name1;
		if (!flag) {
			for (int i = 0, j = m_ScreenPlayer.size(); i < j; i++) {
				name1 = (String) m_ScreenPlayer.elementAt(i);
				if (name1.equals(name)) {
					m_ScreenPlayer.removeElementAt(i);
					break;
				}
			}
			str = ": ch\u1eb7n \u0111\u00e3 m\u1edf!";
		} else {
			m_ScreenPlayer.addElement(name);
			str = ": \u0111\u00e3 b\u1ecb ch\u1eb7n!";
		}
		CtrlManager.MessageBox(name + str);
	}

    public String copyStr(int index)
	{
		Vector vMsg;
		// Picks the buffer of the current channel; a channel not listed, such as 7, gives an empty
		// string. For private chat addMonogamyWnd also registers m_MonogName when it is not yet in
		// the log.
		switch(m_ChatType)
		{
			case 0: vMsg = m_WorldMsg; break;
			case 1: vMsg = addMonogamyWnd(m_MonogName, false, null); break;
			case 2: vMsg = m_TeamMsg; break;
			case 3: vMsg = m_FationMsg; break;
			case 4: vMsg = m_FriendMsg; break;
			case 6: vMsg = m_CampMsg; break;
			default: return "";
		}
		int size = vMsg.size();
		// index counts from the newest line: with 5 lines, index 0 returns element 4 and index 4
		// returns element 0.
		if(index < size)
		{
			// newest message is at the end of the list
			return (String)vMsg.elementAt(size-index-1);
		}
		return "";
	}

    public void inceptChatMag(String name1, int senderId, String msg1, int nType, String name)
	{
		// Drops the message when its channel is switched off, the sender is blocked or no user
		// exists yet; setChatOff is asked with the raw server type before it is mapped.
		if(setChatOff(nType) && !getMsgScreen(name1) && EntityManager.s_pUser!=null)
		{
			String msg = msg1;
			try
			{
				// A message starting with "*" followed by a digit already carries a color code, so
				// no channel color is prepended; a message shorter than two characters gets the
				// channel color.
				if(!(msg1.length() >= 2 && (msg1.substring(0, 1)).equals("*") && AdvancedString.unmeralString(msg1.substring(1, 2))))
				{
					msg = getTalkColor(nType) + msg1;
				}
			}catch(Exception e)
			{
			}

			// map the received message type to a chat channel
	        switch (nType)
	        {
	            // Server types become the local channel numbers of m_ChatType; any other type
	            // keeps its value, and addMsg then files the line only under world.
	            case 2000:
	                nType = 4;
	            break;

	            case 2001:
	            case 2026:
	                nType = 1;
	            break;

	            case 2017:
	                nType = 6;
	            break;

	            case 2021:
	                nType = 0;
	            break;

	            case 2022:
	            case 2005:
	                nType = 7;
	            break;

	            case 2003:
	                nType = 2;
	            break;

	            case 2004:
	                nType = 3;
	            break;
	        }

			// The first two characters of msg are passed to the encoder; msg has at least two
			// characters here, since a shorter message got the channel color above.
			msg = _chatEncode(msg.substring(0, 2),msg);
			// Two headers are built: the stored line carries a sender link (withLink true), the
			// floating line on the game screen carries none.
			StringBuffer buffer=Utils.AppendStr(null, getChatStr(nType, senderId, name1, name, false, true));
			Utils.AppendStr(buffer,msg);
			// store true raises the unread count of a private conversation.
			addMsg(nType, buffer.toString(), name1, true);
			buffer=Utils.AppendStr(null, getChatStr(nType, senderId, name1, name, false, false));
			Utils.AppendStr(buffer,msg);
			GameScreen.getInstance().addShowMsg(buffer.toString(),false);
		}
	}
	
    public void sendChatMag()
    {	
    	// Takes the text from the open input: the private window first, then the chat window
    	// (which also gives the selected channel label), then the business window. The input is
    	// cleared at once, even when the send is refused below.
    	CustomScreen cs_21 = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_CHATSCREEN_WND);
    	CustomScreen cs_22 = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MONOGAMYCHAT_WND);
    	CustomScreen cs_20 = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BUSINESS_1_WND);
		String sendMsg="";
		String name = "";
		String channel	= "";
		if (cs_22 != null)
		{
            sendMsg = cs_22.getCtrl(22001).getString();
            cs_22.setEditString(22001, "");
		}else if (cs_21 != null)
		{
			sendMsg = cs_21.getCtrl(21006).getString();
			cs_21.setEditString(21006, "");
			channel = cs_21.getCtrl(21007).getString();
		}else if (cs_20 != null)
		{
			sendMsg = cs_20.getCtrl(20023).getString();
			cs_20.setEditString(20023, "");
		}
		// Refused for the system channel, for the chat window's private tab and for empty text;
		// the refusal shows a literal message.
		if(7 != m_ChatType &&!channel.equals(Const.button_str[12]) && !sendMsg.equals("")){
			m_MonogMsg = sendMsg;
				if (m_ChatType==0){
					// The world channel allows one send per talkTimeDis and camp one per 10
					// seconds; the send time is stored only when the send goes ahead.
					if(System.currentTimeMillis()-m_worldTime<talkTimeDis){
						CtrlManager.MessageBox(Const.text_str[13]+Const.other_str[263] + (talkTimeDis/1000)+Const.other_str[264]);
						return;
					}
					m_worldTime=System.currentTimeMillis();
				}else if (m_ChatType==6){
					if(System.currentTimeMillis()-m_campMsgTime<10*1000){
						CtrlManager.MessageBox(Const.button_str[77]+Const.other_str[263] + (10+Const.other_str[264]));
						return;
					}
					m_campMsgTime=System.currentTimeMillis();
				}
				// Prefixes the channel color, adds '[' before link letters and encodes the links,
				// so the echoed line has the same form as a received one.
				String colorMsg = getTalkColor(m_ChatType)+sendMsg;
				if (cs_22!=null)name=m_MonogName;
				else if (cs_20!=null)name=m_MonogName;
				sendMsg = _chatEncode(getTalkColor(m_ChatType), Add_ZhongKuoHao(colorMsg));
				StringBuffer buffer=Utils.AppendStr(null, getChatStr(m_ChatType, EntityManager.s_pUser.getID(), EntityManager.s_pUser.getName(), name, true, true));
				Utils.AppendStr(buffer,sendMsg);
				// Echoes the line locally with store false, so a private log gains the line
				// without counting it as unread.
				addMsg(m_ChatType,buffer.toString(),m_MonogName,false);
				buffer=Utils.AppendStr(null, getChatStr(m_ChatType, EntityManager.s_pUser.getID(), EntityManager.s_pUser.getName(), m_MonogName, true, false));
				Utils.AppendStr(buffer,sendMsg);
                GameScreen.getInstance().addShowMsg(buffer.toString(),false);
				// When the typed text starts with '/', right after the two-character color, the
				// color is cut off the encoded text before it is sent.
				if(colorMsg.substring(2, 3).equals("/")) {
					sendMsg = sendMsg.substring(2, sendMsg.length());
				}
				// getChatMsgType turns the channel into the server message type; a channel it does
				// not list gives 0.
				CmdProcessor.sendTalkPacket(getChatMsgType(m_ChatType), sendMsg, m_MonogName, EntityManager.s_pUser.getName());
				return;			
		}
		else CtrlManager.MessageBox("Xin lỗi, bạn không thể gửi tin này!");
    }
	
	
    public String getChatStr(int chatType, int senderId, String sender, String target, boolean isself, boolean withLink)
	{
		// chatType % 7 picks the channel label, so system type 7 uses chat_str[0].
		int idx = chatType%7;
        StringBuffer buffer= Utils.AppendStr(null,"*3*(");
        Utils.AppendStr(buffer,Const.chat_str[idx]);
        Utils.AppendStr(buffer,")");
		// The link part is senderId|name+, naming the target on own lines and the sender on
		// received lines.
		if(withLink)
		{
            Utils.AppendStr(buffer,senderId);
            Utils.AppendStr(buffer,"|");
			if(isself)Utils.AppendStr(buffer,target);
			else Utils.AppendStr(buffer,sender);
            Utils.AppendStr(buffer,"+");
		}	
		// Own lines: other_str[81], for private chat also other_str[83] and the target, then
		// other_str[82]. Example: chatType 1, target Bob, withLink false joins *3*(, chat_str[1],
		// ), other_str[81], other_str[83], Bob and other_str[82] with no spaces.
		if(isself)
		{
			Utils.AppendStr(buffer,Const.other_str[81]);
			if(chatType == 1)
			{
				Utils.AppendStr(buffer,Const.other_str[83]);
                Utils.AppendStr(buffer,target);
			}
			Utils.AppendStr(buffer,Const.other_str[82]);
		}
		else
		{
			// System lines, and senders named like the system label, end with chat_str[7] and skip
			// the closing text.
			if(chatType == 7 || sender.equals(Const.text_str[169]))
			{
				Utils.AppendStr(buffer,Const.chat_str[7]);
				return buffer.toString();
			}
            Utils.AppendStr(buffer,sender);
			if(chatType == 1)
			{
				Utils.AppendStr(buffer,Const.other_str[83]);
				Utils.AppendStr(buffer,Const.other_str[84]);
			}
            Utils.AppendStr(buffer,Const.other_str[82]);
		}	
		return buffer.toString() ;
	}
	

	public void	switchChatWnd(int key,String button_str,int ctrlID,CustomScreen cs)
	{

		// Only the channel window is reset: the private grid and its menu hide, focus returns to
		// the list, down from the list leads to the message area, and scroll offsets are cleared.
		if(cs.id/1000 == CtrlManager.CTRL_CHATSCREEN_WND)
		{
			cs.disactiveCtrl(21013);
            cs.disactiveCtrl(21012);
            cs.setFocusedId(21007);
            cs.getCtrl(21007).downID = 21001;
            correctChatWnd(cs, true);
		}
		// Matches the label against each channel name, sets m_ChatType and loads that buffer into
		// area 21001.
		if (Const.text_str[13].equals(button_str))
		{
			m_ChatType = 0;
			chatLoad(21001,m_WorldMsg,cs);
		}else if(Const.button_str[22].equals(button_str))
		{
			m_ChatType = 2;
			chatLoad(21001,m_TeamMsg,cs);
		}
		else if(Const.text_str[27].equals(button_str))
		{
			m_ChatType = 3;
			chatLoad(21001,m_FationMsg,cs);
		}else if(Const.button_str[116].equals(button_str))
		{
			m_ChatType = 4;
			chatLoad(21001,m_FriendMsg,cs);
		}
		else if(Const.text_str[169].equals(button_str))
		{
			m_ChatType = 7;
			chatLoad(21001,m_SystemMsg,cs);
		}
		else if(Const.button_str[12].equals(button_str))
		{
            ((StringList)cs.getCtrl(21007)).setSel(1);
            // The private tab lists conversations instead of lines and keeps m_ChatType; it
            // selects index 1, where openChatScreen always puts private, and down from the list
            // leads to 21012.
            cs.getCtrl(21007).downID = 21012;
            cs.activeCtrl(21012,true);
			chatListTemporary(21013, cs);
		}
		else if(Const.button_str[77].equals(button_str))
		{
			m_ChatType = 6;
			chatLoad(21001,m_CampMsg,cs);
		}else if(8 == key){
			chatLoadFace(ctrlID,cs);
		}
	}
	
	public void chatListTemporary(int gid, CustomScreen cs){
	
		((TextEx)cs.getCtrl(21001)).clean();
		int max = m_PrivateLog.size()/2;
		if(max < 1) {
            return;
        }
        Grid grid = (Grid) cs.getCtrl(gid);
        cs.activeCtrl(gid,true);
        grid.tensileGridAmount(max*3);
        
		for(int i=0; i<max; i++){
			String s1 = (String)m_PrivateLog.elementAt(i*2);
			String s2 = (String)m_PrivateLog.elementAt(i*2+1);
			grid.addGridStrObj(s1,0xffffff,i*3 );
			// Shows the count as count/10, since addMonogamyWnd caps it at 10; a count of 3 shows
			// 3/10.
			s2 = Utils.AppendStr( Utils.AppendStr(Utils.AppendStr( null,s2),"/"),10L).toString();
			grid.addGridStrObj(s2,0xffffff,i*3+2 );
		}
        // The window height follows the grid bottom minus 20.
        cs.wnd_height = grid.py+grid.height-20;
	}

	public void chatListSwitc(int gid, CustomScreen cs){
        // Draws six channel rows of three cells: the channel name at i*3+1 and its on or off label
        // at i*3+2, read from digit i of RMS record 2.
        Grid grid = (Grid) cs.getCtrl(gid);
        cs.activeCtrl(gid,true);
        int max = 6;
        grid.tensileGridAmount(max*3);
        String ret = RMS.loadRms(Const.strRMSLogin, 2);
		for(int i=0; i<max; i++){
			StringBuffer str = Utils.AppendStr(Utils.AppendStr(Utils.AppendStr(null,"【"),Const.text_str[i+120]),"】");
			Button ctrl = new Button(str.toString(), 75, 18, 0, 0);
			ctrl.mode = 0;
			ctrl.txtColor = Const.colorValArray[6];
			grid.setGridObj(ctrl, i*3+1);
			if(ret != null){
				int c = 0;
				// A missing or non-numeric digit counts as 0. The digit c picks label other_str[74
				// + c], and only a 1 switches to color 2; record 0100000 shows row 1 as
				// other_str[75].
				try{
					c = Integer.parseInt(ret.substring(i,i+1));
				}catch(Exception e){
				}
				
				int color =Const.colorValArray[3];
				if(c==1) {
					color = Const.colorValArray[2];
				}
                Button ctrl1 = new Button(Const.other_str[74+c], color, 0);
                grid.setGridObj(ctrl1, i*3+2);
			}
			else{
                // Without a saved record every row shows other_str[74].
                Button ctrl2 = new Button(Const.other_str[74], Const.colorValArray[3], 0);
                grid.setGridObj(ctrl2,  i*3+2);
			}
		}
	}
	
    public boolean setChatOff(int mag)
    {
		// System types 2022 and 2005 are always accepted.
		if(mag == 2022 || mag == 2005) return true;
		// saved setting per channel: '0' means the channel is received
		String ret = RMS.loadRms(Const.strRMSLogin, 2);
        // Rebuilds m_channelMask from the saved digits each call: digit i drives bit 2 to the
        // power i+1, so digit 0 is bit 0x02. A 0, a bad digit or no record means received; any
        // other digit clears the bit.
        int bit=1;
		for(int i=0;i<7;i++)
		{
			bit*=2;
			if(ret != null)
			{
                int t=0;
                try
				{
					t = Integer.parseInt(ret.substring(i,i+1));
				}catch(Exception e)
				{
					m_channelMask |= bit;
				}
				if(t==0) m_channelMask|= bit;
				else m_channelMask &= ~bit;
			}else
			{
				m_channelMask|= bit;
			}
		}
		// Each type maps to one bit, local numbers and server types side by side. For record
		// 0010000 bit 0x08 is clear, so types 4 and 2003 return false. Types not listed return
		// false.
		switch(mag)
		{
			case 0:
			case 2021:
				return (m_channelMask&0x02) !=0? true:false;
			case 1:
			case 2001:
			case 2026:
				return (m_channelMask&0x04) !=0? true:false;
			case 4:
			case 2003:
				return (m_channelMask&0x08) !=0? true:false;
			case 3:
			case 2004:
				return (m_channelMask&0x10) !=0? true:false;
			case 5:
			case 2000:
				return (m_channelMask&0x20) !=0? true:false;
			case 6:
			case 2017:
				return (m_channelMask&0x40) !=0? true:false;
		}
		return false;
	}
	public void chatOff(CustomScreen cs, int gid){
        Grid grid = (Grid) cs.getCtrl(gid);
		// The grid has three cells per row, so the selected cell divided by 3 is the row; cell 7
		// is row 2.
		int sel = grid.getSel()/3;
		String ret = RMS.loadRms(Const.strRMSLogin, 2);
        StringBuffer newRet = Utils.AppendStr(null,"");
		int bit = 1;
		int pos=0;
		// Builds the new seven-digit record: the selected digit flips and the server is told, the
		// others are copied and mirrored into the mask. A non-numeric digit resets the record to
		// seven zeros and stops the loop.
		for(int i=0;i<7;i++){
			pos = 0;
			if(ret != null){
				try{
					pos = Integer.parseInt(ret.substring(i,i+1));
				}catch(Exception e){
	                newRet = Utils.AppendStr(null,"0000000");
					break;
				}
			}
			bit*=2;
			if(sel==i){
				 // A stored 1 becomes 0 and enables the channel; anything else becomes 1 and
				 // disables it; with no record the selected digit starts at 1. Example: 0000000
				 // with row 2 gives 0010000, clears bit 0x08 and sends a switch-off for index 2.
				 if(ret != null){
					 if(pos==1)
					 { Utils.AppendStr(newRet,"0"); m_channelMask |= bit; sendSetReceiveMessage(i, true); }
					 else 
					 {Utils.AppendStr(newRet,"1"); m_channelMask &= ~bit; sendSetReceiveMessage(i, false); }
				 }else 
				 { Utils.AppendStr(newRet,"1"); m_channelMask &= ~bit; sendSetReceiveMessage(i, false); }
			}
			else{
				// Other rows keep their digit; with no record they get 0, meaning received.
				if (ret!=null)
				{
					if(pos==0) m_channelMask |= bit;
					else m_channelMask &= ~bit;
                    Utils.AppendStr(newRet,pos);
				}else{
                    Utils.AppendStr(newRet,"0");
					m_channelMask |= bit;
				}
			}
		}
		// A failed save is ignored; the list is then redrawn from whatever RMS holds.
		try{
            RMS.saveRms(Const.strRMSLogin, 2,newRet.toString());
		}catch(Exception e){
		}
		chatListSwitc(gid, cs);
	}
	
    public void loadTalkSet() {
    	try{
    		// Applies the saved switches: one request per digit, seven in all, with the mask
    		// updated to match. Without a record nothing is sent.
    		String ret = RMS.loadRms(Const.strRMSLogin, 2);
    		if(ret == null) return ;
    		int bit=1;
    		for(int i=0;i<7;i++){
    			bit *= 2; 
    			int pos = 0;
    			try{
    				pos = Integer.parseInt(ret.substring(i,i+1));
    			}catch(Exception e){
    			}
    			if(pos==0) {
    				m_channelMask |= bit;
    				sendSetReceiveMessage(i, true);
    			} else {
    				m_channelMask &= ~bit;
    				sendSetReceiveMessage(i, false);
    			}
    		}
    	}catch(Exception e)
    	{}
    }

	// tells the server whether messages of the channel at this index are received
    public static void sendSetReceiveMessage(int mask, boolean bool){
		// The array is indexed by the row of chatListSwitc (the saved setting string), as setChatOff
		// reads it: world, private, team, guild, area, camp; 6 is the help channel. A mask outside 0..7 throws.
		short[] opcodes = new short[]{2021, 2001, 2003, 2004, 2000, 2017, 2022, 2017};
		// The packet carries the server message type and 1 to receive or 0 to block.
		MyDataType[] args = new MyDataType[]{
			new MyShort(opcodes[mask]),
			new MyByte((byte) (bool?1:0))
		};
        PacketProcess.getInstance().createPacket(1528, new MyByte((byte) 1), args);

	}


	public void chatLoadFace(int ctrlID,CustomScreen cs)
	{		
		// The business window's face grid first resets that window's scroll.
		if(ctrlID == 20025)
			correctChatWnd(cs, true);
        Grid grid = (Grid) cs.getCtrl(ctrlID);
        grid.clear();
        grid.setSel(0);
        cs.activeCtrl(ctrlID,false);
        cs.setFocusedId(ctrlID);
        // Fills 23 face buttons with images 0 to 22 of one image set; a button's grid position is
        // the number setImgMsg appends after p.
        grid.setMode(64,true);
		for(int i=0;i<23;i++)
		{
			Button ctrl = new Button("", 0, 0);
			ctrl.setImage(new ImagePointer(4492222, i));
			grid.setGridObj(ctrl, i);
		}
	}
	
    public void chatLoadMag(int ctrlID,Vector vMsg,CustomScreen cs) {
		int count=vMsg.size();
        TextEx ctrl = (TextEx) cs.getCtrl(ctrlID);
        ctrl.clean();
		AdvancedString.setclear();
		// Walks from the end of the buffer, so the newest line is added first; copyStr counts its
		// index the same way. AdvancedString.setclear runs before any line is added.
		for(int i=count-1;i>=0;i--)
		{
			ctrl.addString((String)vMsg.elementAt(i), true);
		}
        setChatTextH(ctrlID, cs);
		// Resets this window's scroll and slot 21 of the shared offsets, whatever window cs is.
		cs.wnd_move=0;
		CustomScreen.m_MovePy[21]=0;
	}

    public void addMsg(int LogType, String str, String from, boolean store) {
        CustomScreen cs_21 = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_CHATSCREEN_WND);
        CustomScreen cs_22 = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MONOGAMYCHAT_WND);
        CustomScreen cs_20 = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BUSINESS_1_WND);
        // Every line goes into the world buffer first, so the world channel shows all traffic; the
        // switch then adds it to its own channel. Local 1 and server type 2001 go to the private
        // log of from.
        insertMsg(m_WorldMsg, str);
        switch (LogType)
        {
            case 1:
            case 2001:
                addMonogamyWnd(from, store, str);
                break;

            case 4:
            case 2000:
                insertMsg(m_FriendMsg, str);
                break;

            case 3:
            case 2004:
                insertMsg(m_FationMsg, str);
                break;

            case 2:
            case 2003:
                insertMsg(m_TeamMsg, str);
                break;

            case 6:
            case 2017:
                insertMsg(m_CampMsg, str);
                break;

            case 7:
            case 2005:
            case 2022:
                insertMsg(m_SystemMsg, str);
                break;
        }
        // Refreshes open windows when the line belongs to the shown channel or the world channel
        // is shown. On the channel window's private tab the conversation list is rebuilt, so
        // counts update.
        if (m_ChatType == LogType || m_ChatType == 0)//世界切换
        {
            if (cs_21 != null)
            {
                String chatType = cs_21.getCtrl(21007).getString();
                if (!chatType.equals(Const.button_str[12]))
                    inSertMessage(21001, str, cs_21);
                else
                    switchChatWnd(0, chatType, 0, cs_21);
            }
            // The private or business window shows the line only when it comes from, or goes to,
            // the current partner.
            if (cs_22 != null)
            {
                if (from.equals(m_MonogName))
                    inSertMessage(22003, str, cs_22);
            }
            else if (cs_20 != null)
            {
                if (from.equals(m_MonogName))
                {
                    inSertMessage(20024, str, cs_20);
                    setChatTextH(20024, cs_20);
                }
            }
        }
        else if (cs_21 != null)
        {
            // A line of another channel still rebuilds the private tab list, since the unread
            // counts may have changed.
            String chatType = cs_21.getCtrl(21007).getString();
            if (chatType.equals(Const.button_str[12]))
                switchChatWnd(0, chatType, 0, cs_21);
        }

    }

	private Vector insertMsg(Vector v,String str)
	{
		// At 50 lines the oldest (index 0) is dropped before adding, so a full buffer stays at 50.
		if(v.size()>=50)
			v.removeElementAt(0);
		v.addElement(str);
		return v;
	}
	
	private void setChatTextH(int ctrlID,CustomScreen cs)
	{
		// Sizes a text control to its content: empty text hides it with height 1, otherwise it is
		// shown at full height. It is scrolled to the top and the window height ends at its
		// bottom.
		int h=0;
        TextEx ctrl = (TextEx) cs.getCtrl(ctrlID);
		h=ctrl.getTotalHeight();
		if(h==0)
		{
			cs.disactiveCtrl(ctrlID);
			h=1;
		}else
		{
			cs.activeCtrl(ctrlID);
		}
		ctrl.setWH(0, h);
		ctrl.scrollY = 0;
		ctrl.m_FirstLinePy = 0;
		cs.wnd_height =ctrl.py+ctrl.height;
	}
	public void chatLoad(int ctrlID,Vector vMsg,CustomScreen cs)
	{
		chatLoadMag(ctrlID,vMsg,cs);
		setChatTextH(ctrlID,cs);
	}
	public void  inSertMessage(int ctrlID,String msg,CustomScreen cs)
	{
        // Adds one line to the shown text without reloading the buffer, then resizes.
        TextEx ctrl = (TextEx) cs.getCtrl(ctrlID);
        ctrl.insert(msg, true);
		setChatTextH(ctrlID,cs);
	}


	public static void correctChatWnd(CustomScreen cs, boolean releaseH)
	{
		// Null is ignored. The shared scroll slot id / 1000 is cleared only when it lies inside
		// m_MovePy and above 0; releaseH shrinks the window height to 1, and the next fill sets it
		// again.
		if(cs == null) return ;
		if( ScreenBase.m_MovePy.length > (cs.id/1000)&&(cs.id/1000) > 0)
			ScreenBase.m_MovePy[cs.id/1000] = 0;
		cs.wnd_move = 0;
		cs.scrollpy = 0;
		if(releaseH)
			cs.wnd_height = 1;
	}

    public void onInitChat()
    {
    	// Empties every chat buffer, the block list and the private log; the message slots become
    	// ten nulls that addMonogamyWnd refills on next use. m_ChatType, m_MonogName and
    	// m_channelMask keep their values.
    	m_FriendMsg.removeAllElements();
    	m_FationMsg.removeAllElements();
    	m_TeamMsg.removeAllElements();
    	m_WorldMsg.removeAllElements();
    	m_CampMsg.removeAllElements();
    	m_SystemMsg.removeAllElements();
    	m_ScreenPlayer.removeAllElements();
    	m_PrivateLog.removeAllElements();
    	m_PrivateLogMsg = new Vector[10];
    }
	/**
	 * 私聊窗口导航按扭的处理
	*/
	
	public void monogamyLeftCtrl(CustomScreen Screen)
	{
		// Dispatches the left key in the private window: 22001 input, 22002 send as private, 22008
		// settings menu, 22011 face grid, 22003 clicked line.
		int focusedId = Screen.getfocusedID();
		
		if  (focusedId == 22001)
		{
			InputForm.displayable(Const.other_str[375],80,0,22001,Screen);
			
		}//发送
		else  if ( focusedId == 22002 )
		{
			// Forces the private channel so sendChatMag files the line under m_MonogName.
			m_ChatType = 1;
			sendChatMag();
			
		}//表情
		else   if ( 22008 == focusedId )
		{
			chatSetMenu(Screen);
		}
		//选择表情
		else   if ( focusedId == 22011 )
		{
			setImgMsg(22011,22001,22003,null,Screen);
		}//处理聊天区域点击问题
		else   if ( focusedId == 22003 )
		{
			// An area under 5 high has no lines, so focus returns to the input.
			if ( ((TextEx)Screen.getCtrl(22003)).getTotalHeight()<5 )
			{
				Screen.setFocusedId( 22001 );
				return;
			}

			String[] menu = null ;
			
			// Plain text gets the copy, look, team and friend menu; a link is opened instead.
			if ( AdvancedString.getStrOnImg() == 0 )
			{
				 menu = new String[]{
								Const.button_str[21],
								Const.button_str[2],
								Const.button_str[22],
								Const.button_str[23]
				};
			}
			else 
			{
				if ( chatWnd_lookItemOrPet(AdvancedString.getStrOnImg()) )
				{
					return;
				}
			}
		
			Engine.createMenu( menu,Screen );
		}
	}//end monogamyLeftCtrl
	
	public void setImgMsg(int sourcerId ,int display ,int _TextExId,String htmlstr, CustomScreen screen )
	{
		// Appends to the input either p plus the face grid selection, or the given link token.
		// Input hi with face 4 becomes hip4, which Add_ZhongKuoHao later turns into hi[p4 when
		// unmeralString accepts 4.
		StringBuffer msg = Utils.AppendStr(null,screen.getCtrl(display).getString() );
		
		if ( htmlstr == null )
		{
			Utils.AppendStr(msg,"p");
			Utils.AppendStr(msg,((Grid)screen.getCtrl(sourcerId)).getSel());
		}
		else Utils.AppendStr(msg,htmlstr);
		
		screen.setEditString(display,msg.toString() );
		
		// Hides the picker, focuses the input and sizes the window to the text area bottom minus
		// 20, at least 1.
		screen.disactiveCtrl( sourcerId );
		
		screen.setFocusedId( display );
		
		screen.wnd_height =screen.getCtrl( _TextExId ).py + screen.getCtrl( _TextExId ).height-20;
				
		if ( screen.wnd_height == 0 )
			screen.wnd_height  = 1;
	}
	
	
	/***
	 * 得到所有私聊消息
	 */
	public void loadMonogamMsg( String monogName ,CustomScreen Screen )
	{
		
		// Finds the conversation for monogName, or with an empty name the first whose count is not
		// 0, marks it read by setting its count to 0 and makes it the current partner.
		int index1 = -1;
		for( int i =0; i < m_PrivateLog.size()/2;i++  )
		{
			String user_name = (String)m_PrivateLog.elementAt( i*2 );
			String isnew = (String)m_PrivateLog.elementAt( i*2+1 );
			if(  user_name.equals(monogName) 
				||
				(
				 monogName.equals("") && !isnew.equals("0") 
				)
				)
			{
				index1 = i;
				m_PrivateLog.setElementAt( Integer.toString(0),i*2+1 );
				m_MonogName = user_name;
				monogName = user_name;
				break;
			}
		}
		// With an empty name and nothing unread, m_MonogName is left unchanged and the title
		// carries no name.
		if ( !monogName.equals("") )  m_MonogName = monogName; 
		Screen.titleCtrl("v\u00e0 "+monogName+" \u0111ang \u0111\u1ed1i tho\u1ea1i");

		// An unknown name clears the area; a known one loads its slot of m_PrivateLogMsg.
		if ( index1 == -1 )
		{
			((TextEx)Screen.getCtrl(22003)).clean();
		}
		else
		{
			chatLoadMag(22003, m_PrivateLogMsg[ index1 ] ,Screen );
			setChatTextH( 22003,Screen );
		}
	}
	
	/***
	 * 私聊窗口表情按钮
	 */
	public void monogamyRightCtrl( CustomScreen Screen )
	{
		// Closes the face grid first if it is open; otherwise leaves the private window, reopening
		// the channel window on its private tab when chatPrivate set var 0.
		if ( Screen.getCtrl(22011).isVisible() )
		{
			Screen.disactiveCtrl(22011);
			correctChatWnd( Screen,true );
			Screen.wnd_height = ((TextEx)Screen.getCtrl(22003)).getTotalHeight();
			if (  Screen.wnd_height == 0 )
				Screen.wnd_height  = 1;
		}
		else 
		{
			if ( Screen.getVarAt(0).getData() == 1 )
		    	switchChatWnd( 0,Const.button_str[12], 1, openChatScreen(null) );
			CtrlManager.closeCtrl(CtrlManager.CTRL_MONOGAMYCHAT_WND);
		}
	}
	
	/**
	 * 获得,加添新的私聊对象
	 */
	public Vector addMonogamyWnd( String monogName,boolean updata, String msg )
	{
		// Finds or adds the conversation for monogName and returns its message list, appending msg
		// when it is not null. All ten slots are created together the first time slot 0 is null.
		int msgSize = 10;
		if ( m_PrivateLogMsg[0] == null )
		{
			for( int i =0;i<msgSize;i++ )
			{
				m_PrivateLogMsg[i] = new Vector(msgSize/2);
			}
		}
		
		int index1 = -1;
		boolean noDel = false;

		// Names sit at even positions and counts at the odd position after. updata adds one unread
		// line, capped at 10, so a count of 10 stays 10.
		for( int i =0; i < m_PrivateLog.size();i+=2  )
		{
			String user_name = (String)m_PrivateLog.elementAt( i );
			String textSize = (String)m_PrivateLog.elementAt( i+1 );
			if(  user_name.equals( monogName ) )
			{
				int size = Integer.parseInt(textSize);
				if ( updata ) size++;
				if ( size>msgSize )   size = msgSize;
				m_PrivateLog.setElementAt(Integer.toString(size),i+1 );
				noDel = true;
				index1 = i/2;
				break;
			}
		}

		// A new name is appended with count 1 or 0. Past ten conversations the oldest pair is
		// removed and the slots shift down one, with a fresh list last, so slot i keeps matching
		// pair i.
		if ( !noDel )
		{
			 m_PrivateLog.addElement(monogName);
			 m_PrivateLog.addElement( Integer.toString(updata?1:0) );
			
			if ( m_PrivateLog.size()/2>msgSize )
			{
				m_PrivateLog.removeElementAt(0);
				m_PrivateLog.removeElementAt(0);
				
				for( int i =0; i<m_PrivateLogMsg.length-1;i++ )
				{
					m_PrivateLogMsg[i] = m_PrivateLogMsg[i+1];
				}
				m_PrivateLogMsg[m_PrivateLogMsg.length-1] = new Vector();
			}
			// The name's element index divided by 2 is its slot; a name at element 18 uses slot 9.
			index1 = m_PrivateLog.indexOf( monogName );
			index1 = index1/2;
		}

		// Each conversation keeps its last 10 lines; an eleventh drops the oldest.
		if ( msg != null )
		{
			m_PrivateLogMsg[index1].addElement( msg );
			if ( m_PrivateLogMsg[index1].size()>msgSize ) m_PrivateLogMsg[index1].removeElementAt(0);
		}
		return m_PrivateLogMsg[index1];
	}
	
	/***
	 * 统计未读私聊消息个数
	 */
	public int getMonogmyMsgCont()
	{
		// Counts conversations with any unread line, not lines: counts 3, 0 and 1 give 2.
		int count = 0;
		int max = m_PrivateLog.size()/2;
		for( int i = 0; i < max;i++  )
		{
			String textSize = (String)m_PrivateLog.elementAt( i*2+1 );
			if ( !textSize.equals("0"))
			{
				count ++;
			}
		}
		return count;
	}
	
	/***
	 * 删除私聊消息
	 */
	private void delMonogmyMsg( String monogName ,CustomScreen Screen )
	{
		// Removes the name and count pair, turns the element index into a slot (element 4 becomes
		// slot 2) and shifts the later slots down with a new empty list last, then removes the
		// focused row of grid 21013.
		int max = m_PrivateLog.size();
		for( int i = 0; i < max;i+=2  )
		{
			String user_name = (String)m_PrivateLog.elementAt( i );
			if ( monogName.equals( user_name )  )
			{
				m_PrivateLog.removeElementAt(i);
				m_PrivateLog.removeElementAt(i);
				i /=2;
				
				for( ; i<m_PrivateLogMsg.length-1;i++ )
				{
					m_PrivateLogMsg[i] = m_PrivateLogMsg[i+1];
				}
				m_PrivateLogMsg[m_PrivateLogMsg.length-1] = new Vector();
				Grid.deleteGridObjOfRow( Screen, 21013, -1,"" );
				return;
			}
		}
		return;
	}
	
	
	
//=========================================================================
	
	
	/**
	 * 创建系统设置窗口
	 * 
	 * @param screen
	 */
	public CustomScreen openSystemSetWnd( CustomScreen screen )
	{
		// Opens the settings window when screen is null, then fills grid 23003 for the tab in list
		// 23008: tab 2 display options, tab 1 shortcut and auto options, any other tab the general
		// page.
		if ( screen == null )
			screen =  CtrlManager.openCtrl( CtrlManager.CTRL_SYSTEMSET_WND );
		
		int index1 = ((StringList)screen.getCtrl(23008)).getSel();
		
		String []str1,str2;
		
		switch( index1 )
		{
			case 2:
			{
				str1 = new String[]{Const.other_str[430],  Const.other_str[108], Const.other_str[442]+Const.button_str[103],
				"Hi\u1ec3n th\u1ecb bang", "T\u00ean hi\u1ec7u qu\u1ea3", "Hi\u1ec3n th\u1ecb b\u1ea3ng m\u00e1u",
			                        "T\u00ean NPC", Const.text_str[130] };
				// str2 holds the current value for each label in str1, mostly other_str[74] or
				// other_str[75] for the two states.
				str2 = new String[]{  getShowTypeStr(-1), getShowMsgAmount(-1), 
						GameScreen.m_showHelp?Const.other_str[74]:Const.other_str[75], 
						((User.user_show_sign&2)==0)?Const.other_str[74]:Const.other_str[75], 
						Const.text_str[110+MapObject.nameColorIndex],
						GameScreen.m_showDrawLife?Const.other_str[74]:Const.other_str[75],
						GameScreen.m_showNpcName?Const.other_str[74]:Const.other_str[75],
						Const.text_str[130+MapObject.m_viewRange]
				};
			}break;
			case 1:
			{
				str1 = new String[]{Const.other_str[112],Const.text_str[15]+Const.button_str[95],
				Const.text_str[140],"T\u1ef1 \u0111\u1ed9ng ch\u1ecdn m\u1ee5c ti\u00eau g\u1ea7n"};
			
				str2 = new String[]{Const.text_str[16],Const.text_str[16],
				Const.text_str[16],
	             ((User.user_show_sign&0x10)==0)?Const.other_str[74]:Const.other_str[75]	};	
			}break;
			default:
			{
				str1 = new String[]{
					Const.button_str[20]+Const.text_str[14],	Const.text_str[153]+Const.text_str[14],
					"C\u1ef1 tuy\u1ec7t m\u1eddi",    "Mini map", "Hi\u1ec3n th\u1ecb th\u01b0\u1edfng chi\u1ebfn \u0111\u1ea5u"
				};
				str2 = new String[]{
						 ""
						,Business.isAskPkOpen? Const.other_str[74]:Const.other_str[75]
						,User.refuseOtherAskJoinTeam? Const.other_str[74]:Const.other_str[75]
						,Const.other_str[20+Utils.MiniMapType]
						,""
				};		
				
				// The general page sends requests 1056 (0x21) and 1040 (0xE) and marks the client
				// as waiting; its first and last values start empty.
				PacketProcess.getInstance().createPacket(1056,
						new MyShort((short) 0x21) );
				PacketProcess.getInstance().createPacket(1040,
						new MyByte((byte) 0xE) );
				MyGameCanvas.setConnectNowTime( true,false );
			}break;
		}
		 
		Grid grid = (Grid)screen.getCtrl(23003);
		// Each row uses cols cells: the label at i*cols and the value at i*cols+2. The value's
		// upID is tab*100 + row, the code systemSetLeftCtrl and sysSetMenuComm switch on; tab 2
		// row 5 gives 205.
		int cols = grid.getSelMaxCol();

		grid.tensileGridAmount( str1.length*cols,false );

		for( int i = str1.length-1; i >=0; i-- )
		{
			int index = i*cols;
			Button btn = new Button( str1[ i ] ,Const.colorValArray[6],0 );
			grid.setGridObj( btn, index );
			btn = new Button( str2[ i ], Const.colorValArray[0], 0 );
			btn.upID = index1*100+i;
			grid.setGridObj( btn, index+2 );
		}
		
		screen.wnd_height = grid.py + grid.height - 10;
		return screen;
	}
	
	public void systemSetLeftCtrl( CustomScreen screen )
	{
		// 23008 (the tab list) does nothing here; 23003 acts on the value of the focused row;
		// 23005 toggles a channel in the receive list.
		int ctrlId = screen.getfocusedID();
		if ( ctrlId == 23008 )
		{
			return;
		}
		else if ( ctrlId == 23003 )
		{
			ScreenBase base = CustomScreen.getScreenBase( screen,ctrlId, 1002 );
			// upID is the tab*100 + row code set by openSystemSetWnd.
			int index1 = base.upID;
			String []aa = null;
			
			switch( index1 )
			{
				case 0:
				case 4:
				{
					// Rows 0 and 4 of the general page send a toggle request (1056 0x1F or 1040
					// 0xD) and flip the shown label between other_str[74] and other_str[75]; an
					// empty label becomes other_str[74].
					if ( base.upID == 0 )
						PacketProcess.getInstance().createPacket(1056,
						new MyShort((short) 0x1F) );
					else PacketProcess.getInstance().createPacket(1040,
						new MyByte((byte) 0xD) );
					
					if ( base.getString().equals(Const.other_str[74]) )
					{
						((Button)base).setText(Const.other_str[75]);
					}
					else
					{
						((Button)base).setText(Const.other_str[74]);
					}
				}break;
				case 1: 
				{
					Business.isAskPkOpen = !Business.isAskPkOpen;
					((Button)base).setText(Business.isAskPkOpen? Const.other_str[74]:Const.other_str[75]);
				}break;
				// The team invite refusal cannot change while in a team; a message box says so.
				case 2:
				{
					if ( 0 != Business.isInATeam() )
					{
						CtrlManager.MessageBox(Const.other_str[130]);
						break;
					}
					User.refuseOtherAskJoinTeam = !User.refuseOtherAskJoinTeam ;
					((Button)base).setText(User.refuseOtherAskJoinTeam? Const.other_str[74]:Const.other_str[75]);
				}break;
				// Codes 3, 200, 201, 204 and 207 open a choice menu; sysSetMenuComm applies the
				// pick.
				case 3:  {	aa = new String[]{ Const.other_str[20],Const.other_str[21],Const.other_str[22],Const.other_str[23] };						}break;
				case 103:{	User.setUserMode( 16, (User.user_show_sign&0x10)==0 );	
					        ((Button)base).setText((User.user_show_sign&0x10)==0?Const.other_str[74]:Const.other_str[75]);	}break;		
				case 100:{	 openShortCutWnd( null,0 ); 										}break; 
				// Shows the channel receive list and centers it vertically: a screen 320 high and
				// a list 200 high give y 60.
				case 101:{    chatListSwitc( 23005 , screen );
				              screen.focusedCtrl.setPospx(0,((MyGameCanvas.ch - screen.focusedCtrl.height)>>1) );}break;
				case 102:{                openAutoAddWnd(null);							}break;
				case 200: { aa = new String[]{ getShowTypeStr(0),getShowTypeStr(1),getShowTypeStr(2),getShowTypeStr(3) };	}break;
				case 201: { aa = new String[]{ getShowMsgAmount(1),getShowMsgAmount(2),getShowMsgAmount(3),getShowMsgAmount(4) }; }break;
				// The help switch also tells the server through index 6 of sendSetReceiveMessage.
				case 202: { GameScreen.m_showHelp = !GameScreen.m_showHelp;	
					        ((Button)base).setText(GameScreen.m_showHelp? Const.other_str[74]:Const.other_str[75]);
					        sendSetReceiveMessage( 6, GameScreen.m_showHelp );
					   } break;
				case 203: { User.setUserMode( 2,
						(User.user_show_sign&2)==0 );	
					    ((Button)base).setText((User.user_show_sign&2)==0?
					    		                                Const.other_str[74]:Const.other_str[75]); 	}break;
				case 204: {aa = new String[]{ Const.text_str[110], Const.text_str[111], Const.text_str[112] }; 						}break;
				case 205: {GameScreen.m_showDrawLife = !GameScreen.m_showDrawLife;	
				          ((Button)base).setText(GameScreen.m_showDrawLife? Const.other_str[74]:Const.other_str[75]);    }break; 
				case 206: {GameScreen.m_showNpcName = !GameScreen.m_showNpcName;	
		                 ((Button)base).setText(GameScreen.m_showNpcName? Const.other_str[74]:Const.other_str[75]);      }break;  
				case 207: { aa = new String[]{ Const.text_str[131], Const.text_str[132], Const.text_str[133] }; 						}break;    
			}
			if ( aa == null ) return;
			Engine.createMenu(aa,screen);
		}
		else if ( ctrlId == 23005 )
		{
			chatOff( screen,23005 );
		}
	}
	/***
	 * 系统设置窗口的菜单点击
	 * @param screen
	 */
	public void sysSetMenuComm( CustomScreen screen )
    {
    	// Applies a settings menu pick to the focused value button: index is the chosen row and
    	// str its text, which becomes the label unless the case returns first.
    	ScreenBase base = CustomScreen.getScreenBase( screen,screen.getfocusedID(), 1002 );
    	int index = m_Engine.getMenuSelIndex(0);
    	String str = m_Engine.getMenuSelStr(10);

    	switch( base.upID )
		{
			case 3:   { Utils.MiniMapType = (byte) index; 												}break;     //mini类型
			case 102:{ 																			}return;      //自动放技能
			// Display type also tells the server 1 for types 2 and 3, else 0.
			case 200:{ GameScreen.m_ShowType = index;
					   PacketProcess.getInstance().createPacket(1040, new MyByte((byte) 0x12),
									new MyInteger(index>=2?1:0));    }break;     			//显示类型
			// Message amount is index + 1, so the third entry gives 3; the label is rebuilt by
			// getShowMsgAmount.
			case 201:{ GameScreen.m_MagAmount = index+1; ((Button)base).setText( getShowMsgAmount(-1) );		}return;			//最大显示消息量
			// View range is index + 1 with label text_str[130 + range]; the menu text then
			// replaces that label.
			case 207:{ MapObject.m_viewRange = (byte)(index+1); ((Button)base).setText( Const.text_str[130+MapObject.m_viewRange]);	}break;			//管理玩家视野
			case 204:{ MapObject.nameColorIndex = index; 												}break;			//名字颜色
		}
    	
    	((Button) base).setText( str );
    }
	
	private String getShowTypeStr( int index )
	{
		// -1 means the current display type; values outside 0 to 3 give an empty string.
		if ( index == -1 ) index = GameScreen.m_ShowType;
		switch(index)
		{
			case 0: return Const.other_str[425];
			case 1: return Const.other_str[426];
			case 2: return Const.other_str[427];
			case 3: return Const.other_str[422];
		}
		return "";
	}
	private String getShowMsgAmount( int index )
	{
		// Builds other_str[483], the number and other_str[109]; -1 uses the current amount.
		if ( index == -1 ) index = GameScreen.m_MagAmount;
		
		StringBuffer buffer = Utils.AppendStr(null,Const.other_str[483]);
		Utils.AppendStr(buffer,index);
		Utils.AppendStr(buffer,Const.other_str[109]);
		return buffer.toString();
	}
	
	
//-------------------------------------------------------------------------------------------------	

	/***
	 * 创建bossItem宠物界面上的提示
	 * 
	 * @param screen
	 * @param vector
	 * @return
	 */
	public CustomScreen openBossItemWnd( CustomScreen screen,Vector vector, short plyerId )
	{
		// On first open stores the queued entries in var 0, the open time in var 1 and the type
		// sent with answers in var 2.
		if ( screen == null )
		{
			screen =  CtrlManager.openCtrl( CtrlManager.CTRL_BOSSITEM_WND );
		
			screen.setVarAt( 0,vector );
			screen.setVarAt( 1, new MyLong( System.currentTimeMillis() ) );
			screen.setVarAt( 2, new MyShort(plyerId) );
		}
			
		Vector tempVector = (Vector)screen._getVarAt(0);
		
		int size = tempVector.size(); 
		
		// Three rows keyed by grid ids 90024, 90014 and 90004; each hidden row takes the next
		// queued entry and shows its five controls, from the grid id minus 1 to plus 3.
		final int[] ints = new int[]{90024,90014,90004};
		
		if ( size > 0 )
		{
			for( int i =0; i < 3; i++ )
			{
				Grid m_grid = (Grid)screen.getCtrl( ints[i] );
			
				if ( !m_grid.isVisible() )
				{
					bossItemWndAddData( screen, m_grid, tempVector, ints[i]+3 );
					bossItemWndCtrlVisiable( screen,ints[i]-1, true );
					screen.setFocusedId( ints[i] );
					// Stops once the queue is empty; an empty queue at the start closes the window
					// and returns null.
					if ( tempVector.size() == 0 )
						return screen;
				}
			}
		}
		else 
		{
			CtrlManager.closeCtrl(CtrlManager.CTRL_BOSSITEM_WND);
			return null;
		}
		return screen;
	}

	private void bossItemWndAddData( CustomScreen screen, Grid g, Vector vector, int ctrlId )
	{
		// Each entry is a MyDataType[]: 0 id, 1 item type id, 2 name, 3 image type, 4 MyLong time.
		// It stays usable for 100000 ms after that time; an older entry is removed without filling
		// the row.
		MyDataType [] myData = (MyDataType[])vector.elementAt( 0 );
		
		long size = 100000-(System.currentTimeMillis()-((MyLong)myData[4]).lData);

		if (size <=0)
		{
			vector.removeElementAt( 0 );
			return;
		}
		
		//id 类型ID 名字 类型 时间
		
		Button bt = new Button( "",0,0 );
		bt.upID = myData[0].getData();
		bt.downID = myData[1].getData(); 
		
		bt.setImage( ItemEx.getItemTypeImageIndex(myData[3].getData() ) );
		bt.setItemQualityByTypeID( bt.downID );
		
		// Cell 0 gets the icon with the id in upID and type in downID, cell 1 the colored name.
		// The timer button gets seconds left times 10 plus 3: 45500 ms left gives 45 * 10 + 3 =
		// 453.
		g.setGridObj( bt,0 );
		g.setGridObj( new Button(myData[2].toString(),Utils.color(bt.downID,0),0),1 ); 
						
		((Button)screen.getCtrl( ctrlId )).m_SaveVal = (int) ((size/1000)*10+3);

		// The head entry is consumed either way, so one call shows at most one entry.
		vector.removeElementAt( 0 );
	}

	/**
	 * If the row at ctrlid is shown, copies its icon, name and timer into the row ten ids higher
	 * and returns true; used to move rows up when the queue is empty.
	 */
	private boolean bossItemCheckVisiable(CustomScreen screen, int ctrlid) {

		Grid itemGrid = (Grid) screen.getCtrl(ctrlid);
		if (itemGrid.isVisible()) {
			Grid bgGrid = (Grid) screen.getCtrl(ctrlid + 10);
			bgGrid.setGridObj(itemGrid.getGridObj(0), 0);
			bgGrid.setGridObj(itemGrid.getGridObj(1), 1);
			((Button) screen.getCtrl(ctrlid + 13)).m_SaveVal = ((Button) screen.getCtrl(ctrlid + 3)).m_SaveVal;
			return true;
		}
		return false;
	}

	/**
	 * Shows or hides the five consecutive controls starting at begin.
	 */
	private void bossItemWndCtrlVisiable(CustomScreen screen, int begin, boolean visiable) {

		for (int i = 0; i < 5; ++i)
			if (visiable)
				screen.activeCtrl(i + begin, false);
			else
				screen.disactiveCtrl(i + begin);
	}
	public boolean bossItemLeftCtrl(CustomScreen screen, int id) {

		ScreenBase sb;
		short type = (short) screen.getVarAt(2).getData();
		// The last digit of id names the control: 4 is the item grid (look request, no refill), 5
		// and 6 are the answer buttons that send 1171 with flag 1 or 0 for the entry one or two
		// ids lower, anything else closes the window.
		int mod = id % 10;
		if (mod == 4) {
			sb = CustomScreen.getScreenBase(screen, id, 1000);
			PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 16),
					new MyInteger(sb.downID));
			return true;
		} else if (mod == 5) {
			sb = CustomScreen.getScreenBase(screen, id - 1, 1000);
			PacketProcess.getInstance().createPacket(1171, new MyShort(type),
					new MyByte((byte) 1), new MyShort((short) sb.upID), new MyByte((byte) 1));
		} else if (mod == 6) {
			sb = CustomScreen.getScreenBase(screen, id - 2, 1000);
			PacketProcess.getInstance().createPacket(1171, new MyShort(type),
					new MyByte((byte) 1), new MyShort((short) sb.upID), new MyByte((byte) 0));
		} else {
			CtrlManager.closeCtrl(CtrlManager.CTRL_BOSSITEM_WND);
			return false;
		}

		Vector itemdata = (Vector) screen._getVarAt(0);
		// With nothing queued, lower rows move up (90014 into 90024, 90004 into 90014) and the
		// last used row is hidden; if nothing is left to move the window closes.
		if (itemdata.size() == 0) {
			// no items left: shift the remaining rows or close the window
			if (id == 90025 || id == 90026) {
				if (bossItemCheckVisiable(screen, 90014)) {
					if (bossItemCheckVisiable(screen, 90004))
						bossItemWndCtrlVisiable(screen, 90003, false);
					else
						bossItemWndCtrlVisiable(screen, 90013, false);
				} else {
					CtrlManager.closeCtrl(CtrlManager.CTRL_BOSSITEM_WND);
					return false;
				}
			} else if (id == 90015 || id == 90016) {
				if (bossItemCheckVisiable(screen, 90004))
					bossItemWndCtrlVisiable(screen, 90003, false);
				else {
					bossItemWndCtrlVisiable(screen, 90013, false);
					screen.setFocusedId(90025);
				}
			} else {
				bossItemWndCtrlVisiable(screen, 90003, false);
				screen.setFocusedId(90015);
			}
		} else {
			// Otherwise the answered row gets the next entry: id 90015 gives grid 90014 and timer
			// 90017.
			int ctrlId = (id / 10) * 10 + 4;
			bossItemWndAddData(screen, (Grid) screen.getCtrl(ctrlId), itemdata, ctrlId + 3);
		}
		return true;
	}
	
	public CustomScreen _createBag(int bagtype, CustomScreen mindScreen,
			int bagmode, String[] menu, int searchType) {

		CustomScreen screen = null;
		// Reuses an open bag window after onInit or opens one, and records the opener's window
		// index in Const.CREATE_BAG_WNDID; a null opener records the bag window itself.
		if ((screen = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BAGSCREEN_1_WND)) != null)
			screen.onInit();
		else
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_BAGSCREEN_1_WND);
		if (mindScreen == null)
			Const.CREATE_BAG_WNDID = CtrlManager.CTRL_BAGSCREEN_1_WND;
		else
			Const.CREATE_BAG_WNDID = mindScreen.getID() / 1000;

		// Bit 0x20 first sends request 1009 with code 78.
		if ((bagtype & 0x20) != 0)
			PacketProcess.getInstance().createPacket(1009,
					new MyShort((short) 78));

		m_bagScreenMenu = menu;

		screen.initPageData(93005, 2, 0,
				((Grid) screen.getCtrl(93005)).getSelMaxLine(), null);

		// bagmode bit 1 leaves the type list empty and hidden and loads nothing; otherwise the
		// list gets one name per type bit and the selected type is loaded.
		if ((bagmode&1) != 0)
		{
			((StringList) screen.getCtrl(93006)).clear();
			screen.disactiveCtrl(93006);
		}
		else
		{
			_setBagMode(screen, bagtype);
			_reLoadBagObject(screen, 93005,
					93006, bagmode, -1, searchType);
		}
		return screen;
	}
	

	private void _setBagMode(CustomScreen screen, int bagtype) {

		// Adds one bag name per set bit, from 1 up to 4194304; bit 1024 without bit 1 is shown
		// under the name of bag 1 and marks type 1024. When bagtype is a single bit the loop stops
		// at it. Example: 15 gives four names and type 1; 2048 gives one name.
		if (bagtype < 1)
			bagtype = 1;
		Vector bagVec = new Vector();
		int type = 1;
		for (int i = 1; i <= 4194304; i *= 2) {
			if ((bagtype & i) != 0) {
				if (i == 1024 && ((bagtype & 1) == 0)) {
					bagVec.addElement(ItemEx.getBagName(1));
					type = 1024;
				} else
					bagVec.addElement(ItemEx.getBagName(i));

				if (bagtype == i) {
					break;
				}
			}
		}
		// The type stored in var 0 is later tested for bit 0x400 by getBagTypeStr_chg.
		screen.getVarAt(0).setType(type);
		int count = bagVec.size();
		String []strs = new String[count];
		for (int i = 0; i < count; ++i)
			strs[i] = (String) bagVec.elementAt(i);
		((StringList) screen.getCtrl(93006)).addStringArray(strs);
	}

	//入口 纯大包
	public CustomScreen openBagScreenWnd(CustomScreen mindScreen,
			 String[] menu, Object data) {

		// Opens the bag as a picker for mindScreen, which must not be null; data goes to var 5,
		// where the shortcut window passes a Vector[] of function, skill and other lists.
		CustomScreen screen = null;
		if ((screen = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BAGSCREEN_1_WND)) != null)
			screen.onInit();
		else
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_BAGSCREEN_1_WND);

		Const.CREATE_BAG_WNDID = mindScreen.getID() / 1000;
		m_bagScreenMenu = menu;
		screen.setVarAt(5, data);
		itctrl_add_title(screen, 0, 0, 0, 93006);
		screen.initPageData(93005, 2, 0,
				((Grid) screen.getCtrl(93005)).getSelMaxLine(), null);

		_reLoadBagObject(screen, 93005, 93006, 0, -1, -1);
		return screen;
	}

	private Grid reflushWnd_bagFunction(CustomScreen screen, String curType, int ctrlid,
			Vector targetData) {

		// Shows grid ctrlid only when targetData has entries, else hides it and returns null. Each
		// entry is an Object[] of image, MyDataType id (into upID) and label; row i uses cells
		// i*cols and i*cols+1.
		if (CustomScreen.isActiveCtrl(screen, ctrlid, ctrlid, targetData != null && targetData.size() > 0)) {
			Grid grid = (Grid) screen.getCtrl(ctrlid);
			int size = targetData.size();
			int gridArry = grid.getSelMaxCol();
			grid.tensileGridAmount(size * gridArry, false);
			for (int i = 0; i < size; ++i) {
				Object[] objs = (Object[]) targetData.elementAt(i);
				Button btn = new Button("", 0, 0);
				btn.setImage((ImagePointer) objs[0]);
				btn.upID = ((MyDataType) objs[1]).getData();
				btn.downID = 0;
				grid.setGridObj(btn, i * gridArry);
				grid.setGridObj(new Button(objs[2].toString(), Const.colorValArray[0], 0), i * gridArry + 1);
			}
			return grid;
		} else {
			return null;
		}
	}
	private Grid reflushWnd_bagSkill(CustomScreen screen, String curType, int ctrlid,
			Vector targetData) {

		// Each entry is a MyDataType[]: 0 id into upID, 1 image type, 2 name, 3 id into downID,
		// the layout shortCutWndLeftCtrl_1 builds.
		if (CustomScreen.isActiveCtrl(screen, ctrlid, ctrlid, targetData != null && targetData.size() > 0)) {
			Grid grid = (Grid) screen.getCtrl(ctrlid);
			int size = targetData.size();
			int gridArry = grid.getSelMaxCol();
			grid.tensileGridAmount(size * gridArry, false);
			MyDataType[] values;
			for (int i = 0; i < size; ++i) {
				values = (MyDataType[]) targetData.elementAt(i);
				Button btn = new Button("", 0, 0);
				btn.upID = values[0].getData();
				btn.downID = values[3].getData();
				btn.setImage(ItemEx.getItemTypeImageIndex(values[1].getData()));
				grid.setGridObj(btn, i * gridArry);
				grid.setGridObj(new Button(values[2].toString(), Const.colorValArray[0], 0), i * gridArry + 1);
			}
			return grid;
		} else {
			return null;
		}
	}

	public String getBagTypeStr_chg(CustomScreen screen, int ctrlid) {

		// Returns the label of list ctrlid, swapped where another label lets ItemEx.getBagType
		// resolve the intended bag type.
		if (screen.id / 1000 == CtrlManager.CTRL_BAGSCREEN_1_WND) {
			String value = CustomScreen.getListCurStr(screen, ctrlid);
			// In the bag window other_str[175] is swapped for a literal label when the stored type
			// has bit 0x400.
			if (value.equals(Const.other_str[175])) {
				if ((screen.getVarAt(0).getData() & 0x400) != 0) {
					value = "Thú nuôi/Cưỡi";
				}
			}
			return value;
		} else if (screen.id / 1000 == CtrlManager.CTRL_ITCTRL_WND) {
			String value = CustomScreen.getListCurStr(screen, ctrlid);
			int page = screen.getVarAt(1).getData();
			// In the item control window by mode: 1 swaps button_str[75] for other_str[175] and
			// refreshes money, 2 swaps button_str[10], 3 swaps button_str[75] for the pet or mount
			// label by page and refreshes the count, 6 gives an empty label.
			switch (screen.getVarAt(0).getData()) {
				case 1:
					if (value.equals(Const.button_str[75]))
						value = Const.other_str[175];
					itWndFlushMoney(screen);
					break;
				case 2:
					if (value.equals(Const.button_str[10]))
						value = Const.other_str[175];
					break;
				case 3:
					if (value.equals(Const.button_str[75])) {
						if (page == 0)
							value = Const.button_str[69];
						else
							value = Const.button_str[111];
						Eudemon.getInstance().petWndFlushCount(screen);
					}
					break;
				case 6:
					value = "";
					break;
			}
			return value;
		} else if (screen.id / 1000 == CtrlManager.CTRL_PETCTRL_WND) {
			String value = CustomScreen.getListCurStr(screen, ctrlid);
			if (value.equals(Const.other_str[175])) {
				value = "Thú nuôi/Cưỡi";
			}
			return value;
		} else {
			return CustomScreen.getListCurStr(screen, ctrlid);
		}
	}
	
	public void _reLoadBagObject(CustomScreen screen, int gridid, int txtlst, int mode,
			int forced_type, int searchType) {

		Vector objVec = null;
		// Resolves the bag type from the list label unless forced_type is given, fetches the
		// objects and picks a filter and drawer by type range.
		String curType = getBagTypeStr_chg(screen, txtlst);
		if (forced_type == -1) {
			forced_type = ItemEx.getBagType(curType);
		}
		objVec = EntityManager.get_bag_obj_vec(forced_type, searchType);
		Grid grid = null;
		// No list for the type means a window-specific list, drawn by reflushWnd_other.
		if (objVec == null) {
			grid = reflushWnd_other(screen, curType, gridid);
		} else {
			// Ranges: below 256 items, below 1024 players, below 65536 pets, up to 262144 skills,
			// up to 4194304 build rows. Type 2048 is therefore drawn as pets.
			if (forced_type < 256)
				grid = reflushWnd_item(screen, curType, gridid, _filterItem(screen, forced_type, objVec));
			else if (forced_type < 1024)
				grid = reflushWnd_player(screen, curType, gridid, _filterPlayer(screen, forced_type, objVec));
			else if (forced_type < 65536)
				grid = reflushWnd_pet(screen, curType, gridid, _filterPet(screen, forced_type, objVec));
			else if (forced_type <= 262144)
				grid = reflushWnd_skill(screen, gridid, _filterSkill(screen, forced_type, objVec));
			else if (forced_type <= 4194304) {
				bagObjDataChg(CtrlManager.CTRL_BAGSCREEN_1_WND, objVec);
				grid = reflushWnd_Build(screen, gridid, objVec);
			}
		}

		// Page data 2 above 3 leaves the paging state untouched.
		if (screen.getPageData(2).getData() > 3)
			return;

		boolean onSelf = false;
		// No rows, or a window other than the bag, turns paging flag 8192 off with page mode 3;
		// the bag window uses mode 2 with the flag on, which get_bag_obj relies on to add the page
		// offset.
		if (grid == null) {
			screen.getPageData(2).setType(3);
			screen.getCtrl(gridid).setMode(8192, false);
		} else {
			if (screen.id / 1000 != CtrlManager.CTRL_BAGSCREEN_1_WND) {
				screen.getPageData(2).setType(3);
				screen.getCtrl(gridid).setMode(8192, false);
			} else {
				screen.getPageData(2).setType(2);
				grid.setMode(8192, true);
				// mode bit 2 clear passes true to saveGridObj; set passes false.
				Grid.saveGridObj(grid, (mode & 2) == 0 ? true : onSelf);
			}
		}
		// Windows other than the bag lay out their controls around the type list, or around the
		// grid when no list id is given.
		if (screen.id / 1000 != CtrlManager.CTRL_BAGSCREEN_1_WND) {
			if (txtlst > 0)
				screen.setWndCtrlPos(txtlst);
			else
				screen.setWndCtrlPos(gridid);
		}
	}
	public Grid reflushWnd_other(CustomScreen screen, String curType, int ctrlid) {

		// Fills windows whose lists do not come from get_bag_obj_vec; returns null when nothing
		// was drawn.
		switch (screen.getID() / 1000) {
		case CtrlManager.CTRL_BAGSCREEN_1_WND:
			// A bag opened from the shortcut window draws the function, skill or other lists
			// stored in var 5, chosen by label.
			if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_SHORTCUTS_1_WND) {
				if (curType.equals(Const.text_str[14])) {
					return reflushWnd_bagFunction(screen, curType, ctrlid,
							((Vector[]) screen._getVarAt(5))[0]);
				} else if (curType.equals(Const.button_str[94])) {
					return reflushWnd_bagSkill(screen, curType, ctrlid,
							((Vector[]) screen._getVarAt(5))[1]);
				} else if (curType.equals(Const.button_str[110])) {
					return reflushWnd_bagSkill(screen, curType, ctrlid,
							((Vector[]) screen._getVarAt(5))[2]);
				}
			}
			break;
		case CtrlManager.CTRL_MAPFINDROAD_WND:// 地图内寻路
			return m_Business.mapFindRoadInit(screen);
		case CtrlManager.CTRL_ITCTRL_WND: {
			// set when a request was sent and the list waits for the server
			boolean waitServer = false;
			// Item control window by mode: shop lists come from Business.m_ItemShop or
			// m_vipShopItem[0..3] and are also kept in m_itCtrl_vec; some labels ask the server
			// instead and wait.
			switch (screen.getVarAt(0).getData()) {
			case 1:
				if (curType.equals(Const.button_str[76]))
					return reflushWnd_item(screen, curType, ctrlid, m_itCtrl_vec = Business.m_ItemShop);
				break;
			case 2:
				if (curType.equals(Const.text_str[10])) {
					PacketProcess.getInstance().createPacket(1033, new MyShort((short) 9));
					waitServer = true;
				} else if (curType.equals(Const.text_str[43])) {
					return reflushWnd_item(screen, curType, ctrlid, m_itCtrl_vec = m_Business.m_vipShopItem[0]);
				} else if (curType.equals(Const.text_str[44])) {
					return reflushWnd_item(screen, curType, ctrlid, m_itCtrl_vec = m_Business.m_vipShopItem[1]);
				} else if (curType.equals(Const.text_str[45])) {
					return reflushWnd_item(screen, curType, ctrlid, m_itCtrl_vec = m_Business.m_vipShopItem[2]);
				} else if (curType.equals(Const.text_str[46])) {
					return reflushWnd_item(screen, curType, ctrlid, m_itCtrl_vec = m_Business.m_vipShopItem[3]);
				} else if (curType.equals(Const.button_str[9])) {
					return reflushWnd_item(screen, curType, ctrlid, m_itCtrl_vec = Business.m_ItemShop);
				}
				break;
			case 3:
				if (curType.equals(Const.button_str[76])) {
					// Mode 3 asks for the stall list of the focused map object: op 63 on page 1,
					// else 2.
					int op = screen.getVarAt(1).getData() == 1 ? 63 : 2;
					PacketProcess.getInstance().createPacket(1130, new MyByte((byte) op),
							new MyInteger(GameScreen.focusedMapObjId));
					waitServer = true;
				}
				break;
			case 6:
				return reflushWnd_item(screen, curType, ctrlid, m_itCtrl_vec = Business.m_ItemShop);
			}
			// While waiting the grid is cleared and hidden and the client marked as waiting for a
			// reply.
			if (waitServer) {
				((Grid) screen.getCtrl(145005)).clear();
				screen.disactiveCtrl(145005);
				MyGameCanvas.setConnectNowTime(true, false);
			}
			break;
		}
		}
		return null;
	}

	public Grid reflushWnd_item(CustomScreen screen, String curType, int ctrlid, Vector targetData) {

		// Draws ItemEx rows: an icon (upID item id, downID type id, m_amount), the colored name
		// and a third cell set by priceDisplayMode: 0 none, 1 sell price, 2 bag name, 3 price with
		// image and description, 4 price with description.
		int priceDisplayMode = 0;
		ImagePointer image = null;
		Vector scriptData = null;
		CustomScreen bagScreen = null;
		if (screen.id / 1000 == CtrlManager.CTRL_ITCTRL_WND) {
			int curMode = screen.getVarAt(0).getData();
			if (curMode == 0) {
				if (screen.getPageData(2).getData() > 3)
					screen.resetPageData(2, 0, 0, 1, 0);
			} else if (curMode == 2) {
				// Mode 2 shows sell prices on page 0 and a price with image 3201 on other pages.
				if (screen.getVarAt(1).getData() == 0) {
					priceDisplayMode = 1;
				} else {
					priceDisplayMode = 3;
					image = ItemEx.getImage(3201);
				}
			} else if (curMode == 1) {
				priceDisplayMode = 2;
			} else if (curMode == 6) {
				priceDisplayMode = 4;
			}
		} else if (screen.id / 1000 == CtrlManager.CTRL_BAGSCREEN_1_WND) {
			// In the bag window script descriptions replace prices; a bag opened from the business
			// window gets that window, so amounts already offered are taken off the shown amount.
			scriptData = getBagScriptData(screen);
			if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_BUSINESS_1_WND) {
				bagScreen = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
			}
		}

		Grid grid = null;
		int arrayCount = targetData != null ? targetData.size() : 0;

		if (CustomScreen.isActiveCtrl(screen, ctrlid, ctrlid, arrayCount >= 1)) {
			grid = (Grid) screen.getCtrl(ctrlid);
			int c = grid.getSelMaxCol();
			grid.tensileGridAmount(arrayCount * c, false);
			for (int i = 0; i < arrayCount; i++) {
				ItemEx item = (ItemEx) targetData.elementAt(i);

				Button btn = new Button("", 0, 0);
				btn.setItemQuality(item);
				btn.upID = item.m_ID;
				btn.downID = item.getItemTypeID();

				int offset = i * c;
				grid.setGridObj(btn, offset);
				btn.m_amount = getBusiWndItemSurplusAmount(bagScreen, item);

				int itemIndex = item.getItemTypeID();
				int forColor = Utils.color(itemIndex, item.dwStrengthenTimes);
				grid.setGridObj(new Button(item.m_Name, forColor, 0), offset + 1);

				// On the button_str[120] tab the third cell shows place / 60, at least 1: 150
				// gives 2 and 30 gives 1; a negative place is first set to 0.
				if (curType.equals(Const.button_str[120])) {
					// remaining time in minutes, at least 1
					if (item.place < 0)
						item.place = 0;
					int t = item.place / 60;
					if (t == 0)
						t = 1;

					grid.setGridObj(new Button("Còn lại" + t + "Phút",
							Const.colorValArray[2], 0), offset + 2);

				} else if (scriptData != null) {
					grid.setGridObj(
							new Button(getBagScriptDescri(item.m_ID, scriptData),
									Const.colorValArray[0], 0), offset + 2);
				} else if (priceDisplayMode == 1) {
					// Under other_str[175] the sell price is half of money, times amount for
					// stackable items (flag 0x80): money 25 and amount 4 give 12 * 4 = 48. Other
					// labels show money as is; the shown price is at least 1.
					int price = item.money;
					if (curType.equals(Const.other_str[175])) {
						if ((item.ucMonopoly & 0x80) != 0) {
							price = (item.money / 2) * item.amount;
						} else {
							price = item.money / 2;
						}
					}
					price = price < 1 ? 1 : price;
					Button priceText = new Button("" + price, Const.colorValArray[0], 0);
					priceText.width = grid.getGridArryWidth(2) - 2;
					priceText.setMode(8, true);
					grid.setGridObj(priceText, offset + 2);
				} else if (priceDisplayMode == 2) {
					int bagType = ItemEx.getItemBagType(item.getItemTypeID());
					grid.setGridObj(
							new Button(ItemEx.getBagName(bagType), Const.colorValArray[0], 0),
							offset + 2);

				} else if (priceDisplayMode == 3) {
					Button money = new Button("", Const.colorValArray[0], 0);
					money.setImage(image);
					money.setText(item.money < 1 ? 1 + "" : item.money + "");
					money.m_SaveStr = item.m_itDescri;
					grid.setGridObj(money, offset + 2);
				} else if (priceDisplayMode == 4) {
					Button money = new Button("", Const.colorValArray[0], 0);
					money.setText(item.money < 1 ? 1 + "" : item.money + "");
					money.m_SaveStr = item.m_itDescri;
					grid.setGridObj(money, offset + 2);
				}
			}
		}
		return grid;
	}
		
	public Grid reflushWnd_pet(CustomScreen screen, String curType, int ctrlid,
			Vector targetData) {

		if (CustomScreen.isActiveCtrl(screen, ctrlid, ctrlid, targetData != null
				&& targetData.size() > 0)) {
			// flag is 1 in the bag window, 2 in the pet control window, 0 elsewhere. Name color:
			// pet flag 1 first, then fight flag 1 or 2, else the default color.
			Vector data = null;
			int flag = 0;
			if (screen.id / 1000 == CtrlManager.CTRL_BAGSCREEN_1_WND) {
				flag = 1;
				data = getBagScriptData(screen);
			}else if (screen.id / 1000 == CtrlManager.CTRL_PETCTRL_WND){
				flag = 2;
			}
			Grid grid = ((Grid) screen.getCtrl(ctrlid));
			int offset;
			int c;
			int petAmount = targetData.size();
			c = grid.getSelMaxCol();
			grid.tensileGridAmount(petAmount * c, false);
			Pet pet;
			Button btn;
			int forColor;
			short eudemonType;
			int j = 0;
			byte fightFlag;
			for (int i = 0; i < petAmount; ++i) {
				pet = (Pet) targetData.elementAt(i);
				fightFlag = pet.getFightFlag();
				if (pet.getFlag() == 1)
					forColor = Const.colorValArray[5];
				else if (fightFlag == 1)
					forColor = Const.colorValArray[3];
				else if (fightFlag == 2)
					forColor = Const.colorValArray[2];
				else
					forColor = Const.colorValArray[0];

				eudemonType = pet.getEudemonType();
				// j advances by cols each row, so offset equals i*cols.
				offset = j;
				btn = new Button("", 0, 0);
				btn.upID = pet.getID();
				btn.downID = eudemonType;

				btn.setImage(Pet.getEudPhotoImg(pet, 0));
				grid.setGridObj(btn, offset);
				grid.setGridObj(new Button(pet.getName(), forColor, 0), offset + 1);
				// Third cell: a script description, the type name when flag is 0, otherwise level
				// at +2 and strength at +4, which includes the bag window without script data.
				if (data != null) {
					grid.setGridObj(new Button(getBagScriptDescri(btn.upID, data), forColor, 0),
							offset + 2);
				} else if(flag==0){
					grid.setGridObj(new Button(Pet.getEudTypeName(eudemonType), forColor, 0),
							offset + 2);
				}else{
					grid.setGridObj(new Button(pet.getStrength(), forColor, 0),
							offset + 4);
					grid.setGridObj(new Button("Lv" + pet.getLevel(), forColor, 0),
							offset + 2);
				}
				++j;
				j += c - 1;
			}
			return grid;
		} else {
			return null;
		}
	}

    /*******刷新玩家列表框*******/
    public Grid reflushWnd_player(CustomScreen screen, String parent_name, int parent_id, Vector vector) {
        Grid ctrl;
        Button button, bt;
        OtherPlayer op;
        int Row, rowSize, index;

        // Rows: a strength icon with the player id in upID, the name, and a script description or
        // Lv:level.
        if (!CustomScreen.isActiveCtrl(screen, parent_id, parent_id, vector != null && vector.size() > 0)) {
            return null;
        }
        Vector script_vec = null;
        if (screen.id / 1000 == CtrlManager.CTRL_BAGSCREEN_1_WND) {
            script_vec = getBagScriptData(screen);
        }
        ctrl = (Grid) screen.getCtrl(parent_id);
        // The nearby player list in grid 145005 uses the column widths saved in var 3 by
        // businessOneOnInit.
        if (parent_name.equals(Const.button_str[148]) && parent_id == 145005) {

            ctrl.m_gridArryW = (int[]) screen._getVarAt(3);
        }
        Row = vector.size();
        rowSize = ctrl.getSelMaxCol();
        ctrl.tensileGridAmount(Row * rowSize, false);

        for (int i = 0; i < Row; i++) {
            op = (OtherPlayer) vector.elementAt(i);
            button = new Button("", 0, 0);
            button.setImage(OtherPlayer.getPlayerStrengImg(op.getStrenghtLevel()));
            button.upID = op.getID();
            index = i * rowSize;
            ctrl.setGridObj(button, index);
            bt = new Button(op.getName(), Const.colorValArray[0], 0);
            ctrl.setGridObj(bt, index + 1);
            if (script_vec != null) {
                bt = new Button(getBagScriptDescri(button.upID, script_vec), Const.colorValArray[0], 0);
                ctrl.setGridObj(bt, index + 2);
            } else {
                bt = new Button("Lv:" + op.getLevel(), Const.colorValArray[0], 0);
                ctrl.setGridObj(bt, index + 2);
            }
        }
        return ctrl;
    }

    /*******刷新技能列表框*******/
    public Grid reflushWnd_skill(CustomScreen screen, int parent_id, Vector vector) {
        Grid ctrl;
        Button button, bt;
        int Row, rowSize, index;

        // Each row is a MyDataType[]: 4 image type, 1 id into downID, 0 name; a script
        // description, when present, goes to cell 2.
        if (!CustomScreen.isActiveCtrl(screen, parent_id, parent_id, vector != null && vector.size() > 0)) {
            return null;
        }
        Vector script_vec = null;
        if (screen.id / 1000 == CtrlManager.CTRL_BAGSCREEN_1_WND) {
            script_vec = getBagScriptData(screen);
        }
        ctrl = (Grid) screen.getCtrl(parent_id);
        Row = vector.size();
        rowSize = ctrl.getSelMaxCol();
        ctrl.tensileGridAmount(Row * rowSize, false);

        for (int i = 0; i < Row; i++) {
            MyDataType[] mdt = (MyDataType[]) vector.elementAt(i);
            button = new Button("", 0, 0);
            button.setImage(ItemEx.getItemTypeImageIndex(mdt[4].getData()));
            button.downID = mdt[1].getData();
            index = i * rowSize;
            ctrl.setGridObj(button, index);
            bt = new Button(mdt[0].toString(), Const.colorValArray[0], 0);
            ctrl.setGridObj(bt, index + 1);
            if (script_vec != null) {
                bt = new Button(getBagScriptDescri(button.upID, script_vec), Const.colorValArray[0], 0);
                ctrl.setGridObj(bt, index + 2);
            }
        }
        return ctrl;
    }

    /*******刷新建造列表框，无数据时清空*******/
    public Grid reflushWnd_Build(CustomScreen screen, int parent_id, Vector vector) {
        Grid ctrl;
        Button button, bt;
        int Row, rowSize, index;

        // Build rows: value 0 as text in cell 0 with downID from value 1, value 2 in cell 2; with
        // no rows the grid is cleared and hidden.
        ctrl = (Grid) screen.getCtrl(parent_id);
        if (!CustomScreen.isActiveCtrl(screen, parent_id, parent_id, vector != null && vector.size() > 0)) {
            ctrl.clear();
            return null;
        }
        Row = vector.size();
        rowSize = ctrl.getSelMaxCol();
        ctrl.tensileGridAmount(Row * rowSize, false);

        for (int i = 0; i < Row; i++) {
            MyDataType[] mdt = (MyDataType[]) vector.elementAt(i);
            button = new Button(mdt[0].toString(), Const.colorValArray[0], 0);
            button.downID = mdt[1].getData();
            index = i * rowSize;
            ctrl.setGridObj(button, index);
            bt = new Button(mdt[2].toString(), Const.colorValArray[0], 0);
            ctrl.setGridObj(bt, index + 2);
        }
        return ctrl;
    }

    /*******按打开背包的界面过滤物品列表（结果倒序）*******/
    public Vector _filterItem(CustomScreen screen, int bag_item_type, Vector src_vec) {
        // Filters src_vec for the window showing it and returns the kept items in reverse order,
        // since each is inserted at index 0; the result is also stored by bagObjDataChg. A null
        // screen returns null.
        CustomScreen wnd1 = null;
        ItemEx item;
        int size, tmp_int, focus_id;

        if (screen == null) {
            return null;
        }
        Vector dest_vec = new Vector();
        size = src_vec.size();
        focus_id = screen.getID() / 1000;
        // In the bag window the rules depend on the opener named by Const.CREATE_BAG_WNDID.
        if (focus_id == CtrlManager.CTRL_BAGSCREEN_1_WND) {
            wnd1 = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
        }

        for (int i = 0; i < size; i++) {
            item = (ItemEx) src_vec.elementAt(i);
            switch (focus_id) {
                case CtrlManager.CTRL_BAGSCREEN_1_WND:
                    switch (Const.CREATE_BAG_WNDID) {
                        case CtrlManager.CTRL_PLAYERSTATUS_1_WND:
                            // Status windows keep items whose type fits the focused slot, read
                            // from leftID of control 7010 or 8010.
                            if (ItemEx.testType(CustomScreen.getScreenBase(wnd1, 7010, 1000).leftID, item.itemTypeID)) {
                                dest_vec.insertElementAt(item, 0);
                            }
                            break;
                        case CtrlManager.CTRL_PETSTATUS_WND:
                            if (ItemEx.testType(CustomScreen.getScreenBase(wnd1, 8010, 1000).leftID, item.getItemTypeID())) {
                                dest_vec.insertElementAt(item, 0);
                            }
                            break;
                        case CtrlManager.CTRL_BUSINESS_1_WND:
                            // From the business window an item already offered is dropped when
                            // nothing is left; non-stackable items always count 0 left, so an
                            // offered one is always dropped.
                            if (bagScreenFilter_business(wnd1, 32, item.m_ID)) {
                                if (getBusiWndItemSurplusAmount(wnd1, item) == 0) {
                                    continue;
                                }
                            }
                            dest_vec.insertElementAt(item, 0);
                            break;
                        case CtrlManager.CTRL_AUTOADD_WND:
                            // Auto refill uses the tens digit of userRule: slot 17006 drops 0 and
                            // 2, the other slot drops 0 and 1. userRule 15 (tens 1) stays for
                            // 17006 only.
                            if (wnd1.getfocusedID() == 17006) {
                                if (item.userRule / 10 == 0 || item.userRule / 10 == 2) {
                                    continue;
                                }
                            } else if (item.userRule / 10 == 0 || item.userRule / 10 == 1) {
                                continue;
                            }
                            dest_vec.insertElementAt(item, 0);
                            break;
                        case CtrlManager.CTRL_SHORTCUTS_1_WND:
                            // Shortcut picking drops items whose userRule ones digit is 0.
                            if (item.userRule % 10 == 0) {
                                continue;
                            }
                            dest_vec.insertElementAt(item, 0);
                            break;
                        case CtrlManager.CTRL_MADEEQUIP_1_WND:
                            // Equipment making filters by the focused slot and the recipe in var
                            // 0: 2852 drops type 780, 2870 and 2872 keep only type 780, 2847 keeps
                            // what isCanFuse allows.
                            if (wnd1.getfocusedID() == 57004) {
                                tmp_int = wnd1.getVarAt(0).getData();
                                if (tmp_int == 2852) {
                                    if (ItemEx.TestType(780, item.getItemTypeID())) {
                                        continue;
                                    }
                                } else if (tmp_int == 2870 || tmp_int == 2872) {
                                    if (!ItemEx.TestType(780, item.getItemTypeID())) {
                                        continue;
                                    }
                                } else if (tmp_int == 2847) {
                                    if (!m_BusinessTwo.isCanFuse(BusinessTwo.m_screenTempData, item.m_ID)) {
                                        continue;
                                    }
                                }
                            } else if (wnd1.getfocusedID() == 57010) {
                                if (wnd1.getVarAt(0).getData() == 2847) {
                                    if (!m_BusinessTwo.isCanFuse(BusinessTwo.m_screenTempData2, item.m_ID)) {
                                        continue;
                                    }
                                }
                            }

                            dest_vec.insertElementAt(item, 0);
                            break;
                        case CtrlManager.CTRL_ITCTRL_WND:
                            // m_unBinding 1 keeps unbound items of type 110, 2 keeps bound ones of
                            // type 110, any other value keeps all.
                            if (m_unBinding == 1) {
                                if (item.ucBinding == 1 || !ItemEx.TestType(110, item.getItemTypeID())) {
                                    continue;
                                }
                            } else if (m_unBinding == 2) {
                                if (item.ucBinding == 0 || !ItemEx.TestType(110, item.getItemTypeID())) {
                                    continue;
                                }
                            }
                            dest_vec.insertElementAt(item, 0);
                            break;
                        default:
                            dest_vec.insertElementAt(item, 0);
                            break;
                    }
                    break;
                case CtrlManager.CTRL_ITCTRL_WND:
                    // The item control window in mode 2 drops items worth 0 or of type 203.
                    if (screen.getVarAt(0).getData() == 2 && (item.money == 0 || ItemEx.TestType(203, item.getItemTypeID()))) {
                        continue;
                    }
                    dest_vec.insertElementAt(item, 0);
                    break;
                default:
                    dest_vec.insertElementAt(item, 0);
                    break;
            }
        }
        bagObjDataChg(focus_id, dest_vec);
        return dest_vec;
    }

    /*******过滤宠物列表*******/
    public Vector _filterPet(CustomScreen screen, int bag_eudemon_type, Vector src_vec) {
        // Keeps the order of src_vec; in a bag opened from the business window pets already
        // offered are dropped and the rest fall through to the default add.
        CustomScreen wnd1 = null;
        int size, focus_id;
        Pet pet;
        if (screen == null) {
            return null;
        }
        Vector dest_vec = new Vector();
        size = src_vec.size();
        focus_id = screen.getID() / 1000;
        if (focus_id == CtrlManager.CTRL_BAGSCREEN_1_WND) {
            wnd1 = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
        }
        for (int i = 0; i < size; i++) {
            pet = (Pet) src_vec.elementAt(i);
            switch (focus_id) {
                case CtrlManager.CTRL_BAGSCREEN_1_WND:
                    switch (Const.CREATE_BAG_WNDID) {
                        case CtrlManager.CTRL_BUSINESS_1_WND:
                            if (bagScreenFilter_business(wnd1, 2, pet.getID())) {
                                continue;
                            }
                            // 未在交易框中的宠物继续加入
                        default:
                            dest_vec.addElement(pet);
                            break;
                    }
                    break;
                default:
                    dest_vec.addElement(pet);
                    break;
            }
        }

        bagObjDataChg(focus_id, dest_vec);
        return dest_vec;
    }

    /*******过滤玩家列表*******/
    public Vector _filterPlayer(CustomScreen screen, int bag_item_type, Vector src_vec) {
        // In the item control window mode 5 drops players who are team members with a camp
        // relationship above 0; every other player is kept.
        int size, focus_id;
        OtherPlayer op;

        if (screen == null) {
            return null;
        }
        Vector dest_vec = new Vector();
        size = src_vec.size();
        focus_id = screen.getID() / 1000;

        for (int i = 0; i < size; i++) {
            op = (OtherPlayer) src_vec.elementAt(i);

            switch (focus_id) {
                case CtrlManager.CTRL_ITCTRL_WND:
                    if (screen.getVarAt(0).getData() != 5 || !Business.isInTeam(op) || op.getCampRelationShip() <= 0) {
                        dest_vec.addElement(op);
                    }
                    break;
                default:
                    dest_vec.addElement(op);
                    break;
            }
        }

        bagObjDataChg(focus_id, dest_vec);
        return dest_vec;
    }

    /*******复制技能列表*******/
    public Vector _filterSkill(CustomScreen screen, int bag_item_type, Vector src_vec) {
        // Copies the skill rows unchanged and stores the copy for the window.
        int size, focus_id;

        if (screen == null) {
            return null;
        }
        Vector dest_vec = new Vector();
        size = src_vec.size();
        focus_id = screen.getID() / 1000;
        for (int i = 0; i < size; i++) {
            dest_vec.addElement((MyDataType[]) src_vec.elementAt(i));
        }
        bagObjDataChg(focus_id, dest_vec);
        return dest_vec;
    }

    /**
     * Keeps the filtered list for the window index, so get_bag_obj and the menu handlers index the
     * same rows the grid shows.
     */
    private void bagObjDataChg(int focus_id, Vector dest_vec) {
        switch (focus_id) {
            case CtrlManager.CTRL_BAGSCREEN_1_WND:
                m_bagScreenItemVec = dest_vec;
                break;
            case CtrlManager.CTRL_ITCTRL_WND:
                m_itCtrl_vec = dest_vec;
                break;
            case CtrlManager.CTRL_PETCTRL_WND:
                m_petCtrl_vec = dest_vec;
                break;
            default:
                break;
        }
    }

    public Object get_bag_obj(CustomScreen screen, int StrListIndex, int gridIndex, Vector data_vec, boolean close_screen) {
        Object obj = null;
        Grid grid;
        if (screen != null) {
            if (ItemEx.getBagType(getBagTypeStr_chg(screen, StrListIndex)) == -1) {
                obj = CustomScreen.getScreenBase(screen, gridIndex, 1000);
            } else if (data_vec != null) {
                grid = (Grid) screen.getCtrl(gridIndex);
                int index = grid.getGridCurLine();
                if ((grid.mode & 0x2000) != 0) {
                    index += grid.m_saveData[0];
                }
                if (index < data_vec.size()) {
                    obj = data_vec.elementAt(index);
                }
            }
        }
        if (close_screen) {
            CtrlManager.closeCtrl(screen.getID() / 1000);
        }
        return obj;
    }

    /**
     * Shortcuts bound to list 93006 and grid 93005 of the bag window; the typed variants cast to
     * the kind the caller expects.
     */
    public Object get_bag_obj(boolean close_screen) {
        return get_bag_obj(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BAGSCREEN_1_WND), 93006, 93005, m_bagScreenItemVec, close_screen);
    }

    public ItemEx get_bag_item(boolean close_screen) {
        return (ItemEx) get_bag_obj(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BAGSCREEN_1_WND), 93006, 93005, m_bagScreenItemVec, close_screen);
    }

    public Pet get_bag_Pet(boolean close_screen) {
        return (Pet) get_bag_obj(CtrlManager.QueryCustomScreen(CtrlManager.CTRL_BAGSCREEN_1_WND), 93006, 93005, m_bagScreenItemVec, close_screen);
    }

    /*******背包左键点击事件处理*******/
    public void _bagScreenLeftCtrl(CustomScreen screen) {
        // Picks a bag row: shows m_bagScreenMenu unless it is null or the list is on text_str[14],
        // in which case the opener is notified at once.
        if (screen == null || m_bagScreenItemVec == null) {
            return;
        }
        if (screen.getfocusedID() == 93005) {
            Object obj = get_bag_obj(screen, 93006, 93005, m_bagScreenItemVec, false);
            if (obj != null) {
                if (m_bagScreenMenu != null) {
                    StringList sl = (StringList) screen.getCtrl(93006);
                    if (!sl.getString().equals(Const.text_str[14])) {
                        Engine.createMenu(m_bagScreenMenu, screen);
                        return;
                    }
                }
                bagScreenNotitfy(screen);
            }
        }
    }

    /*******背包菜单命令处理*******/
    public void _bagScreenMenuCommand(CustomScreen screen) {
        // Handles a bag menu pick: button_str[2] looks at the object, text_str[9] confirms it for
        // the opener, anything else notifies the opener.
        String menu_str;
        Object obj;
        ScreenBase sb;
        menu_str = m_Engine.getMenuSelStr(10);
        obj = get_bag_obj(screen, 93006, 93005, m_bagScreenItemVec, false);
        sb = CustomScreen.getScreenBase(screen, 93005, 1000);
        if (menu_str.equals(Const.button_str[2])) {
            // Look requests by kind: items 1032, pets 1127, players 1303; function buttons carry
            // the same kind tags in upID (32, 2, 64). From pet status the request also carries
            // that window's var 1.
            if (obj instanceof ItemEx || (obj instanceof ScreenBase && ((ScreenBase) obj).upID == 32)) {
                if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_PETSTATUS_WND) {
                    CustomScreen wnd_busin = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PETSTATUS_WND);
                    PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(sb.upID), wnd_busin.getVarAt(1));
                } else {
                    PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(sb.upID), new MyInteger(0));
                }
            } else if (obj instanceof Pet || (obj instanceof ScreenBase && ((ScreenBase) obj).upID == 2)) {
                PacketProcess.getInstance().createPacket(1127, new MyByte((byte) 29), new MyInteger(sb.upID));
            } else if (obj instanceof OtherPlayer || (obj instanceof ScreenBase && ((ScreenBase) obj).upID == 64)) {
                PacketProcess.getInstance().createPacket(1303, new MyByte((byte) 1), new MyInteger(sb.upID));
            } else if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_BAGSCREEN_1_WND && obj instanceof ScreenBase) {
                ScreenBase sb_01 = (ScreenBase) obj;
                if (sb_01.downID == 32) {
                    PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(sb.upID), new MyInteger(0));
                } else if (sb_01.downID == 2) {
                    PacketProcess.getInstance().createPacket(1127, new MyByte((byte) 29), new MyInteger(sb.upID));
                } else if (sb_01.downID == 64) {
                    PacketProcess.getInstance().createPacket(1303, new MyByte((byte) 1), new MyInteger(sb.upID));
                } else if (sb.upID > 1000000000) {
                    CtrlManager.closeCtrl(CtrlManager.CTRL_BAGSCREEN_1_WND);
                    m_Business.openPetStatusWnd(null, 0, 0, sb.upID);
                }
            } else if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_SHORTCUTS_1_WND) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 8), new MyInteger(sb.downID), new MyInteger(0));
            }
        } else if (menu_str.equals(Const.text_str[9])) {
            // Confirm in a bag opened on itself: an empty tip in var 3 sends the script packet,
            // otherwise an edit box shows the tip with @# replaced by the row name.
            if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_BAGSCREEN_1_WND) {
                String tips = screen.getVarAt(3).toString();
                if (tips.equals("")) {
                    bagScreenScriptPacket(screen);
                } else {
                    tips = Utils.substituteString(tips, "@#", CustomScreen.getScreenBase(screen, 93005, 1001).getString());
                    CtrlManager.EditBox(tips, "", screen.id + 3, -1, false, screen, null);
                }
            } else if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_MADEEQUIP_1_WND) {
                bagScreenForUpClothEvent(screen, obj);
            } else if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_BUSINESS_1_WND) {
                CustomScreen askprice_wnd = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
                if (askprice_wnd != null && askprice_wnd.getfocusedID() == 20004) {
                    shopForSoldGoodsAdd_Menu(screen, obj);
                } else {
                    bagScreenNotitfy(screen);
                }
            } else if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_AUCTIONEER_WND || Const.CREATE_BAG_WNDID == CtrlManager.CTRL_MAILSEND_WND) {
                shopForSoldGoodsAdd_Menu(screen, obj);
            } else {
                bagScreenNotitfy(screen);
            }
        } else {
            bagScreenNotitfy(screen);
        }
    }

    public void bagScreenNotitfy(CustomScreen screen) {
        // Sends the opener an event code for the chosen kind when the opener is open and the bag
        // has a listener; otherwise the bag just closes.
        CustomScreen wnd = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
        if (wnd != null && screen.listener != null) {
            wnd.notifyEvent(get_bag_obj_event(screen, 93006), screen);
        } else {
            CtrlManager.closeCtrl(screen.id / 1000);
        }
    }

    /**按背包类型返回通知事件* */
    public int get_bag_obj_event(CustomScreen screen, int index) {
        // Event codes by bag type: below 0x100 1930000000, below 0x400 1950000000, below 0x10000
        // 1940000000, up to 0x40000 1960000000, above 0x400000 the type itself; -1 and the rest
        // give 1970000000. Type 2048 gives 1940000000, which ChatMenuCommand treats as a pet.
        int bag_type = ItemEx.getBagType(getBagTypeStr_chg(screen, index));
        if (bag_type != -1) {
            if (bag_type < 0x100) {
                return 1930000000;
            } else if (bag_type < 0x400) {
                return 1950000000;
            } else if (bag_type < 0x10000) {
                return 1940000000;
            } else if (bag_type <= 0x40000) {
                return 1960000000;
            } else if (bag_type > 0x400000) {
                return bag_type;
            }
        }
        return 1970000000;
    }

    /**从背包data取出Script的数据* */
    private Vector getBagScriptData(CustomScreen screen) {
        // var 2 counts as script rows only when it is a non-empty Vector; businessOneOnInit sets
        // it to an empty MyString, so by default there are none.
        Object obj = screen._getVarAt(2);
        if (obj instanceof Vector) {
            Vector vec = (Vector) obj;
            if (vec.size() > 0) {
                return vec;
            }
        }
        return null;
    }

    /**
     * The first row whose value 0 equals pos gives its value 1 as text; no match gives an empty
     * string.
     */
    private String getBagScriptDescri(int pos, Vector data) {
        int size = data.size();
        MyDataType[] mdt;
        for (int i = 0; i < size; i++) {
            mdt = (MyDataType[]) data.elementAt(i);
            if (mdt[0].getData() == pos) {
                return mdt[1].toString();
            }
        }
        return "";
    }

    /**
     * Writes the chosen id into value 2 of the packet template in var 1 and sends it; var 4 of 0
     * closes the bag afterwards.
     */
    public void bagScreenScriptPacket(CustomScreen screen) {
        MyDataType[] mdt = (MyDataType[]) screen._getVarAt(1);
        mdt[2].setType(CustomScreen.getScreenBase(screen, 93005, 1000).upID);
        PacketProcess.getInstance().createPacket(mdt, 0);
        if (screen.getVarAt(4).getData() == 0) { // 判断是否要关闭背包界面
            CtrlManager.closeCtrl(CtrlManager.CTRL_BAGSCREEN_1_WND);
        }
    }

    /**
     * Searches the first column of trade grid 20004 for a row with kind need_type in upID and id
     * in leftID; only while that grid has focus.
     */
    private boolean bagScreenFilter_business(CustomScreen wnd1, int need_type, int needType_value) {
        if (wnd1.getfocusedID() == 20004) {
            Grid grid = (Grid) wnd1.getCtrl(20004);
            ScreenBase sb;
            int maxCol = grid.getSelMaxCol();
            for (int i = grid.getSelMaxLine() - 1; i >= 0; i--) {
                sb = grid.getGridObj(i * maxCol);
                if (sb != null) {
                    if (sb.upID == need_type && sb.leftID == needType_value) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Non-stackable items give 0. For stackable ones with the trade grid focused, the offered
     * amounts (rightID) of rows with the same item are subtracted: 20 minus 5 and 8 gives 7.
     * Otherwise the full amount.
     */
    public int getBusiWndItemSurplusAmount(CustomScreen wnd1, ItemEx item) {
        if ((item.ucMonopoly & 0x80) == 0) { //是否可以叠加
            return 0;
        }
        if (wnd1 != null && wnd1.getfocusedID() == 20004) {
            Grid grid = (Grid) wnd1.getCtrl(20004);
            ScreenBase sb;
            int amount = item.amount;
            int maxCol = grid.getSelMaxCol();
            for (int i = grid.getSelMaxLine() - 1; i >= 0; i--) {
                sb = grid.getGridObj(i * maxCol);
                if (sb != null) {
                    if (sb.upID == 32 && sb.leftID == item.m_ID) {
                        amount -= sb.rightID;
                    }
                }
            }
            return amount;
        } else {
            return item.amount;
        }
    }
    
    /**
     * Pets in fight state 1 get a message at the auction or an edit box elsewhere; other pets go
     * on. Items are checked with rule 1 for business, 2 for auction, 3 for mail.
     */
    private void shopForSoldGoodsAdd_Menu(CustomScreen screen, Object obj) {
        if (obj instanceof Pet) {
            Pet pet = (Pet) obj;
            if (pet.getFightFlag() == 1) {
                if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_AUCTIONEER_WND) {
                    bagMsgPet(pet);
                } else {
                    CtrlManager.EditBox(Const.other_str[543] + Const.text_str[8], "", screen.id + 2, -1, false, screen, null);
                }
            } else {
                bagScreenNotitfy(screen);
            }
        } else {
            ItemEx item = (ItemEx) obj;
            int tmp_int = Const.CREATE_BAG_WNDID == CtrlManager.CTRL_BUSINESS_1_WND ? 1
                    : (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_AUCTIONEER_WND ? 2 : 3);
            if (!itemSelectRuleMsg(item, tmp_int)) {
                // Mail items with flag 0x200 and business items with flag 0x20 get a warning box
                // first.
                if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_MAILSEND_WND && (item.ucMonopoly & 0x200) != 0
                        || (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_BUSINESS_1_WND && (item.ucMonopoly & 0x20) != 0)) {
                    StringBuffer sb = Utils.AppendStr(null, "*2");
                    Utils.AppendStr(sb, item.m_Name);
                    Utils.AppendStr(sb, Const.other_str[Const.CREATE_BAG_WNDID == CtrlManager.CTRL_MAILSEND_WND ? 596 : 592]);
                    CtrlManager.EditBox(sb.toString(), "", screen.id + 2, -1, false, screen, null);
                } else if (item.amount > 1 && (item.ucMonopoly & 0x80) != 0) {
                    CustomScreen wnd_num = CtrlManager.EditBox(Const.other_str[193],
                            Const.other_str[194], screen.id + 1, -1, true, screen, null);
                    if (wnd_num != null) {
                        Edit ed = (Edit) wnd_num.getCtrl(1003);
                        ed.setCharLimit(3);
                    }
                } else {
                    bagScreenNotitfy(screen);
                }
            }
        }
    }

    private void bagMsgPet(Pet pet) {
        // A pet type ending in a nonzero digit gets a literal message, others get other_str[393].
        if (pet.getEudemonType() % 10 > 0) {
            CtrlManager.MessageBox("Th\u00fa c\u01b0\u1ee1i kh\u00f4ng th\u1ec3 giao d\u1ecbch!");
        } else {
            CtrlManager.MessageBox(Const.other_str[393]);
        }
    }

	public void bagScreenForShopSoldEvent(CustomScreen cScreen) {
		// Reads the quantity (1 when no edit box is open), checks it against what is left and
		// writes it into rightID of the opener's focused row: 70020 at the auction, 20004 in
		// business, 104009 otherwise.
		CustomScreen inputScr = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_EDITBOX_WND);
		CustomScreen bagScr = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
		int sellAmount = 1;
		if (inputScr != null)
			sellAmount = ((Edit) inputScr.getCtrl(1003)).getNumString();
		ItemEx ie = get_bag_item(false);
		// Non-stackable items count 0 left, so only stackable items can pass this check.
		if (sellAmount > 0 && sellAmount <= getBusiWndItemSurplusAmount(bagScr, ie)) {
			if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_AUCTIONEER_WND)
				CustomScreen.getScreenBase(bagScr, 70020, 0).rightID = sellAmount;
			else if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_BUSINESS_1_WND)
				CustomScreen.getScreenBase(bagScr, 20004, 1000).rightID = sellAmount;
			else
				CustomScreen.getScreenBase(bagScr, 104009, 1000).rightID = sellAmount;
			bagScreenNotitfy(cScreen);
		} else {
			CtrlManager.MessageBox(Const.other_str[200]);
		}
	}

	/**
	 * Shows why an item cannot be used under preferRule and returns true; false means allowed.
	 * Binding 1 always blocks; 2 and 3 block unless rule 4 or 5; flag 4 blocks rules 1 and 2, flag
	 * 256 rule 3, flag 8 rule 5. Callers pass 1 business, 2 auction, 3 mail, 4 sell prompt, 5
	 * discard.
	 */
	public static boolean itemSelectRuleMsg(ItemEx ie, int preferRule) {
		if (ie.ucBinding == 1) {
			CtrlManager.MessageBox(ie.m_Name + Const.other_str[638]);
		} else if (((ie.ucBinding == 2) || (ie.ucBinding == 3)) && preferRule != 4 && preferRule != 5) {
			CtrlManager.MessageBox(ie.m_Name + Const.other_str[639]);
		} else if ((preferRule == 1 || preferRule == 2) && (ie.ucMonopoly & 4) != 0) {
			CtrlManager.MessageBox(Const.other_str[308]);
		} else if (preferRule == 3 && (ie.ucMonopoly & 256) != 0) {
			CtrlManager.MessageBox(Const.other_str[595]);
		} else if ((preferRule == 5) && (ie.ucMonopoly & 8) != 0) {
			CtrlManager.MessageBox(Const.other_str[590]);
		} else
			return false;
		return true;
	}

	private void bagScreenForUpClothEvent(CustomScreen cScreen, Object obj) {
		if (cScreen == null)
			return;
		// Checks the pick against the equipment making window: recipe 2878 wants pets of level 20
		// or more, 2826 refuses type ids with 9 in the ten-thousands place (390000 % 100000 /
		// 10000 = 9), and slot 57006 refuses the pet already in 57004.
		CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_MADEEQUIP_1_WND);
		if (cs != null) {
			String msg = null;
			int focusedID = cs.getfocusedID();
			if (focusedID == 57004) {
				int eudO = cs.getVarAt(0).getData();
				if (eudO == 2878) {
					Pet pet = (Pet) obj;
					if (pet.getLevel() < 20) {
						msg = Const.other_str[540];
						if ((pet.getEudemonType() % 10) > 0)
							msg = Utils.substituteString(msg, Const.button_str[69], Const.button_str[111]);
					}
				} else if (eudO == 2826) {
					ItemEx ie = (ItemEx) obj;
					if (ie.getItemTypeID() % 100000 / 10000 == 9)
						msg = Const.other_str[533];
				}
			} else if (focusedID == 57006) {
				int eudO = cs.getVarAt(0).getData();
				if (eudO == 2878) {
					Pet pet = (Pet) obj;
					if (pet.getID() == CustomScreen.getScreenBase(cs, 57004, 1000).downID)
						msg = Const.other_str[542];
				}
			}
			if (msg != null)
				CtrlManager.MessageBox(msg);
			else
				bagScreenNotitfy(cScreen);
		}

	}

	/**
	 * Shows control id (activating it if hidden, focusing it if visible) or hides it, and returns
	 * s.
	 */
	public boolean isActiveCtrl(CustomScreen cScreen, int id, boolean s) {
		if (s) {
			if (!cScreen.getCtrl(id).isVisible())
				cScreen.activeCtrl(id, true);
			else
				cScreen.setFocusedId(id);
		} else
			cScreen.disactiveCtrl(id);
		return s;
	}

	/**
	 * 0 user equipment, 1 pet equipment, 2 mount equipment, any other index the bag type 2 list.
	 */
	public Vector getEquipArray(int index) {
		switch (index) {
		case 0:
			return EntityManager.equipUserDB;
		case 1:
			return EntityManager.m_equipEudemonDB;
		case 2:
			return EntityManager.m_equipHorseDB;
		default:
			return EntityManager.get_bag_obj_vec(2, -1);
		}
	}

	public CustomScreen openEquipRepeWnd(CustomScreen cScreen) {
		if (cScreen == null)
			cScreen = CtrlManager.openCtrl(CtrlManager.CTRL_EQUIPREAPIR_WND);
		cScreen.initPageData(25015, 2, 0, ((Grid) cScreen.getCtrl(25015)).getSelMaxLine(), null);
		equRepairWndFlushMoney(cScreen);
		reloadEquipReapirWnd(cScreen, true);
		return cScreen;
	}

	public void equRepairWndFlushMoney(CustomScreen cScreen) {
		if (cScreen == null)
			return;
		// Money cell: icon 3200 and the value of user parameter 15.
		Grid g = (Grid) cScreen.getCtrl(25013);
		Button b = null;
		b = new Button("", 0, 0);
		b.setImage(ItemEx.getImage(3200));
		g.setGridObj(b, 0);
		Digit d = new Digit(30, 8, 2, 0, 0);
		int money = EntityManager.s_pUser.getIntParamAt(15);
		d.setDigitVal(money);
		g.setGridObj(d, 1);

	}

	public void reloadEquipReapirWnd(CustomScreen cs, boolean remain) {
		// Lists the equipment of the selected tab; an empty list hides the grid and shows message
		// control 25020.
		Vector v = getEquipArray(((StringList) cs.getCtrl(25012)).getSel());
		boolean isrc = CustomScreen.isActiveCtrl(cs, 25015, 25015, v.size() > 0);
		if (isrc) {
			int size = v.size();

			Grid g = ((Grid) cs.getCtrl(25015));
			int line = g.getSelMaxCol();
			g.tensileGridAmount(size * line, false);
			for (int i = 0; i < size; i++) {
				ItemEx ie = (ItemEx) v.elementAt(i);

				Button b1 = new Button("", 0, 0);
				b1.setItemQuality(ie);
				b1.upID = ie.m_ID;
				// downID 1 marks rows whose amount is below amountLimit by at least 1: 30/50 can
				// be repaired, 50/50 cannot. The third cell shows amount/limit, in color 2 when
				// amount is 0.
				if (ie.amountLimit - ie.amount >= 1)
					b1.downID = 1;
				int index = i * line;
				g.setGridObj(b1, index);// +2个位置
				g.setGridObj(new Button(ie.m_Name, Utils.color(ItemEx.convertInt(ie.getItemTypeID()), ie.dwStrengthenTimes), 0), index + 1);
				Button b2 = new Button((int) ie.amount + "/" + (int) ie.amountLimit, Const.colorValArray[ie.amount == 0 ? 2 : 0], 0);
				g.setGridObj(b2, index + 2);
			}

			Grid.saveGridObj(g, remain);
			cs.disactiveCtrl(25020);// 关闭消息
		} else {
			cs.disactiveCtrl(25015);// 关闭
			cs.activeCtrl(25020, false);// 打开
		}
	}

	public void equipRepairLeftCtrl(CustomScreen cScreen) {
		int focusId = cScreen.getfocusedID();
		// 25014 asks to repair the whole tab (1009 code 15 with the tab index) while the list
		// shows; 25015 repairs one row marked with downID 1 and shows a literal message for
		// others.
		if (focusId == 25014) {
			if (cScreen.getCtrl(25015).isVisible()) {
				PacketProcess.getInstance().createPacket(1009, new MyShort((short) 15), new MyShort ((short)
						 ((StringList)
						 cScreen.getCtrl(25012)).getSel()));
				MyGameCanvas.setConnectNowTime(true, false);
			}
		} else if (focusId == 25015) {
			ScreenBase c = CustomScreen.getScreenBase(cScreen, focusId, 1000);
			if (c.downID == 1) {
				PacketProcess.getInstance().createPacket(1009, new MyShort((short) 14), new MyInteger(c.upID));
				MyGameCanvas.setConnectNowTime(true, false);
			}

			else
				CtrlManager.MessageBox("Trang b\u1ecb n\u00e0y kh\u00f4ng th\u1ec3 s\u1eeda!");
		}
	}

	/**
	 * Opens the item control window with mode in var 0 and sub-mode in var 1, resets paging and
	 * scroll, asks for bag data in mode 0, then draws money, tabs and the list.
	 */
	public void openItCtrlWnd(CustomScreen scr, int mode, int sm, int first) {
		if (scr == null) {
			scr = CtrlManager.openCtrl(CtrlManager.CTRL_ITCTRL_WND);
		}

		scr.initPageData(145005, 2, 0, ((Grid) scr.getCtrl(145005)).getSelMaxLine(), null);
		((Grid) scr.getCtrl(145005)).setSel(0);
		BusinessOne.correctChatWnd(scr, true);
		scr.getVarAt(0).setType(mode);
		scr.getVarAt(1).setType(sm);
		if (mode == 0)
			PacketProcess.getInstance().createPacket(1009, new MyShort((short) 78));
		itWndFlushMoney(scr);

		itctrl_add_title(scr, mode, sm, first, 145003);
		_reLoadBagObject(scr, 145005, 145003, 0, -1, -1);
	}

	public static void itctrl_add_title(CustomScreen cScreen, int mode, int sm, int first, int id) {
		String[] str = null;

		// Fills list id with tab labels by window kind and mode, then selects first; a null set
		// leaves the list untouched.
		switch (cScreen.id / 1000) {
		case CtrlManager.CTRL_PAAVISYSTEM_WND:
			if (cScreen.m_ScreenStr.equals("\u203b" + Const.text_str[159] + "\u203b")) {
				cScreen.setFocusedId(38004);
				if (EntityManager.s_pUser.getMake() == 0) {
					str = new String[]{"Trang vi\u00ean"};
				} else
					str = new String[]{"Trang vi\u00ean", "Th\u0103m b\u1ea1n"};

			} else {
				str = new String[]{Const.button_str[72], Const.button_str[18]};
			}
			break;
		// Friends: modes 1 and 6 get one tab, others two.
		case CtrlManager.CTRL_FRIENDS_WND:
			if (mode == 1 || mode == 6)
				str = new String[]{Const.button_str[85]};
			else
				str = new String[]{Const.button_str[85], "B\u1ea1n th\u00f9"};
			break;
		case CtrlManager.CTRL_ITCTRL_WND:
			switch (mode) {
			case 0:
				cScreen.titleCtrl(Const.text_str[4]);
				str = new String[]{Const.other_str[175], Const.other_str[169], Const.button_str[33],
						Const.button_str[80], Const.button_str[120]};
				break;
			case 1:
				str = new String[]{Const.button_str[75], Const.button_str[76]};
				break;
			case 2:
				if (sm == 0) {
					cScreen.titleCtrl(Const.text_str[0]);
					str = new String[]{Const.button_str[9], Const.button_str[10], Const.text_str[10]};
				} else {
					cScreen.titleCtrl(Const.button_str[50]);
					str = new String[]{Const.text_str[43], Const.text_str[44], Const.text_str[45],
							Const.text_str[46]};
				}
				break;
			case 3:
				str = new String[]{Const.button_str[75], Const.button_str[76]};
				break;
			case 5:
				str = new String[]{Const.button_str[148]};
				cScreen.titleCtrl("Xung quanh" + str[0]);
				break;
			// The special shop hides the tab list and control 145007.
			case 6:// 特殊商店
				cScreen.titleCtrl("Cửa hàng đặc biệt");
				cScreen.disactiveCtrl(145003);
				cScreen.disactiveCtrl(145007);
				cScreen.setWndCtrlPos(145003);
				break;
			}

			break;
		// Guild window: a mode with ones digit 0 and tens 1 shows three tabs, the first cut from
		// text_str[198]; other tens show five tabs at rank 4 or below and four above; other ones
		// digits show one tab.
		case CtrlManager.CTRL_SYNSYSTEM_WND:
			if (mode % 10 == 0) {
				if (mode / 10 == 1) {
					str = new String[]{Const.text_str[198].substring(2, 4), Const.button_str[15], Const.text_str[78]};
				} else {
					if (EntityManager.s_pUser.get_SYN_rank() <= 4) {
						str = new String[]{Const.button_str[103], Const.button_str[122], Const.text_str[76],
								Const.text_str[77], Const.text_str[75]};
					} else
						str = new String[]{Const.button_str[103], Const.button_str[122], Const.text_str[76],
								Const.text_str[75]};
				}

			} else

				str = new String[]{Const.button_str[103]};
			break;
		case CtrlManager.CTRL_BAGSCREEN_1_WND:
			if (Const.CREATE_BAG_WNDID == CtrlManager.CTRL_SHORTCUTS_1_WND)
				str = new String[]{Const.text_str[14], Const.button_str[94], Const.button_str[33],
						Const.button_str[110]};
			else
				str = null;
			break;
		case CtrlManager.CTRL_PETCTRL_WND:
			cScreen.titleCtrl(Const.button_str[69]);
			if (mode == 0)
				str = new String[]{Const.other_str[175], Const.button_str[69], Const.button_str[111]};
			else
				str = null;
			break;
		case CtrlManager.CTRL_FIRSTSYSTEM_WND:
			if (mode == 1) {
				str = new String[]{Const.text_str[199], Const.other_str[118], Const.button_str[69],
						Const.button_str[143]};
			} else if (mode == 0) {
				str = new String[]{Const.button_str[73], Const.other_str[169], Const.button_str[94]};
			} else
				str = null;
			break;

		}
		if (str != null) {
			((StringList) cScreen.getCtrl(id)).addStringArray(str);
			((StringList) cScreen.getCtrl(id)).setSel(first);
		}
	}

	/**
	 * Command 0 closes window 43; returns false only for a null screen.
	 */
	public boolean itctrl_wnd_command(CustomScreen cScreen, int command) {
		if (cScreen != null) {
			switch (command) {
			case 0:
				CtrlManager.closeCtrl(43);
				break;
			}

			return true;
		} else
			return false;
	}

	public void itWndFlushMoney(CustomScreen cScreen) {

		// Pet control windows refresh the pet count. Modes 0 to 2 show money grid 145004, and mode
		// 1 also links the tab list, money grid and item grid for up and down moves. The
		// button_str[76] tab shows parameter 16 and the shop count.
		int mode = cScreen.getVarAt(0).getData();
		if (cScreen.id / 1000 == CtrlManager.CTRL_PETCTRL_WND) {
			Eudemon.getInstance().petWndFlushCount(cScreen);
		} else
			switch (mode) {
			case 0:
			case 1:
			case 2:
				Grid g = (Grid) cScreen.getCtrl(145004);
				if (!g.isVisible()) {
					cScreen.activeCtrl(145004, false);
					if (mode == 1) {
						g.setMode(1, true);
						g.upID = 145003;
						g.downID = 145005;
						cScreen.getCtrl(145003).downID = 145004;
						cScreen.getCtrl(145005).upID = 145004;
					}

				}
				_wndFlushMoney(cScreen, 145004, CustomScreen.getListCurStr(cScreen, 145003).equals(Const.button_str[76]));
				break;
			case 3:
				cScreen.activeCtrl(145004, false);
				Eudemon.getInstance().petWndFlushCount(cScreen);
				break;
			}
	}

	public void _wndFlushMoney(CustomScreen cScreen, int CtrlId, boolean tail) {
		// 显示金钱; tail 为 true 时显示商店物品数量
		if (cScreen == null)
			return;
		Grid g = (Grid) cScreen.getCtrl(CtrlId);
		Button b = null;
		// Digit style 1 on screens 240 wide or more, 2 below.
		int mode = MyGameCanvas.cw >= 240 ? 1 : 2;
		b = new Button("", 0, 0);
		b.setImage(ItemEx.getImage(3200));
		g.setGridObj(b, 0);
		Digit d = new Digit(30, 8, mode, 0, 0);
		// Cells 0 to 5: icon and money (parameter 16 for the shop tab, 15 otherwise), icon and
		// parameter 17, icon and a count: bag items over parameter 9, such as 23/40, or shop items
		// over var 2.
		int money = EntityManager.s_pUser.getIntParamAt(tail ? 16 : 15);
		d.setDigitVal(money);
		g.setGridObj(d, 1);

		b = new Button("", 0, 0);
		b.setImage(ItemEx.getImage(3201));

		g.setGridObj(b, 2);
		d = new Digit(30, 8, mode, 0, 0);
		money = EntityManager.s_pUser.getIntParamAt(17);
		d.setDigitVal(money);
		g.setGridObj(d, 3);

		b = new Button("", 0, 0);
		b.setImage(ItemEx.getImage(4200));

		g.setGridObj(b, 4);
		d = new Digit(30, 8, mode, 0, 0);
		String str = "";
		if (!tail) {
			int count = EntityManager.itemDB.size();
			int c = (int) EntityManager.s_pUser.getShortParamAt(9);
			str = count + "/" + c;
		} else
			str = Business.m_ItemShop.size() + "/" + cScreen.getVarAt(2).getData();
		d.setDigitVal(str);
		g.setGridObj(d, 5);

	}

	public void itCtrlLeftCtrl(CustomScreen cScreen) {
		int mode = cScreen.getVarAt(0).getData();
		int value = 0;
		String[] str = null;
		Grid g;
		String curStr;

		int focusID = cScreen.getfocusedID();
		// 145004 in mode 1 opens an amount box showing parameter 15, or 16 on the other tab; its
		// answer comes under id screen.id + 4.
		if (focusID == 145004) {
			curStr = CustomScreen.getListCurStr(cScreen, 145003);
			if (mode == 1) {
				if (curStr.equals(Const.button_str[75])) {
					int money = EntityManager.s_pUser.getIntParamAt(15);

					CtrlManager.EditBox(Const.other_str[417] + money, Const.other_str[418], cScreen.id + 4, -1, true,
							cScreen, null);// 创建编辑框
				} else {
					int money = EntityManager.s_pUser.getIntParamAt(16);
					CtrlManager.EditBox(Const.other_str[416] + money, Const.other_str[418], cScreen.id + 4, -1, true,
							cScreen, null);// 创建一个编辑框
				}
			}
		} else if (focusID == 145005) {
			// 145005 builds a menu by mode; empty strings keep later entries in fixed positions.
			curStr = CustomScreen.getListCurStr(cScreen, 145003);
			g = (Grid) cScreen.getCtrl(145005);
			str = null;
			switch (mode) {
			case 1:
			case 3:
				if (curStr.equals(Const.button_str[75]))
					str = new String[]{Const.button_str[2], Const.button_str[7]};
				else
					str = new String[]{Const.button_str[2], Const.button_str[8]};
				break;
			// Mode 2 on text_str[10] asks the server (1033 code 10) instead of showing a menu.
			case 2:
				if (curStr.equals(Const.text_str[10]))
					PacketProcess.getInstance().createPacket(1033, new MyShort ((short) 10), new MyInteger 
							(CustomScreen.getScreenBase(cScreen, 145005, 1000).upID));
				else {
					if (curStr.equals(Const.button_str[10]))
						str = new String[]{Const.button_str[10], Const.button_str[2], Const.button_str[5]};
					else
						str = new String[]{Const.button_str[9], Const.button_str[2]};
				}
				break;

			case 5:
				int sm = cScreen.getVarAt(1).getData();
				// Sub-mode 0 picks the menu by level: at or above m_tutorMode % 10000 the last
				// entry is text_str[56]; below, it is text_str[55] when the ten-thousands digit is
				// 0 and absent otherwise. m_tutorMode 10030 gives level 30 and digit 1.
				if (sm == 0) {
					str = EntityManager.s_pUser.getLevel() >= User.m_tutorMode % 10000
							? new String[]{Const.button_str[2], Const.button_str[12], Const.button_str[23],
									Const.text_str[153], Const.button_str[20], Const.text_str[68],
									Const.text_str[56]}
							: (((User.m_tutorMode / 10000) % 10) == 0 ? new String[]{Const.button_str[2],
									Const.button_str[12], Const.button_str[23], Const.text_str[153],
									Const.button_str[20], Const.text_str[68], Const.text_str[55]}
									: new String[]{Const.button_str[2], Const.button_str[12], Const.button_str[23],
											Const.text_str[153], Const.button_str[20], Const.text_str[68]});
				} else if (sm == 15) {
					m_Business.askForJoinTeam(
							new MyInteger(CustomScreen.getScreenBase(cScreen, 145005, 1000).upID));
				} else if (sm == 9) {
					str = new String[]{Const.text_str[1], Const.button_str[2], Const.button_str[12]};
				} else {
					playerRelationCommand(CustomScreen.getScreenBase(cScreen, 145005, 1000).upID, sm);
				}
				break;
			case 6:
				str = new String[]{Const.button_str[9], Const.button_str[2]};
				break;
			// Default mode builds item menus from type tests on the type id in downID.
			default:
				value = CustomScreen.getScreenBase(cScreen, 145005, 1000).downID;
				ItemEx ie = EntityManager.getItem(CustomScreen.getScreenBase(cScreen, 145005, 1000).upID,
						EntityManager.itemDB);

				if (curStr.equals(Const.button_str[80])) {
					if (ItemEx.convertInt(value) > ItemEx.convertInt(-2104967297))
						if (ItemEx.convertInt(value) <= ItemEx.convertInt(-2094967297))
							str = new String[]{Const.button_str[2], Const.button_str[3], "",
									Const.button_str[5]};
						else
							str = new String[]{Const.button_str[2], "", Const.button_str[5]};
					else
						str = new String[]{Const.button_str[2], "", Const.button_str[5]};
				}

				else if (curStr.equals(Const.button_str[120])) {
					str = new String[]{Const.button_str[2], Const.button_str[8], Const.button_str[140],
							Const.button_str[5]};
				} else {
					if (value == -1962864182 || value == -1952864180) {
						str = new String[]{Const.button_str[2], "", "", Const.button_str[5]};
					} else if (ItemEx.TestType(110, value) && !(ItemEx.TestType(208, value))) {
						str = new String[]{Const.button_str[2], Const.button_str[3], Const.button_str[113],
								Const.button_str[5]};
					} else if (ItemEx.TestType(208, value))
						str = new String[]{Const.button_str[2], Const.button_str[3], "", Const.button_str[5]};
					else if (ItemEx.TestType(205, value) || ItemEx.TestType(203, value)) {
						if (ItemEx.convertInt(value) > ItemEx.convertInt(-2104967297))
							if (ItemEx.convertInt(value) <= ItemEx.convertInt(-2094967297))
								str = new String[]{Const.button_str[2], Const.button_str[3], "",
										Const.button_str[5]};
							else
								str = new String[]{Const.button_str[2], "", "", Const.button_str[5]};
						else
							str = new String[]{Const.button_str[2], "", "", Const.button_str[5]};
					} else {
						if ((ItemEx.convertInt(value) > 2352810000l && ItemEx.convertInt(value) < 2352869999l) || (ItemEx.convertInt(value) > 2342110000l && ItemEx.convertInt(value) < 2342299999l)
								|| (ItemEx.convertInt(value) > 2303000000l && ItemEx.convertInt(value) < 2304999999l))
							str = new String[]{Const.button_str[2], "", "", Const.button_str[5]};
						else if (ItemEx.convertInt(value) > 2315000000l && ItemEx.convertInt(value) < 2319999999l) {
							str = new String[]{Const.button_str[2], Const.button_str[3], "", Const.button_str[5]};
						} else if (value > -1934967296l && value < -1924967297l) {
							str = new String[]{Const.button_str[2], "", "", Const.button_str[5]};
						} else {
							if (ie.userRule % 10 == 1)
								str = new String[]{Const.button_str[2], Const.button_str[3], Const.button_str[95],
										Const.button_str[5]};
							else
								str = new String[]{Const.button_str[2], Const.button_str[3], "", Const.button_str[5]};
						}
					}
				}
				break;
			}
			if (str != null) {
				Engine.createMenu(str, cScreen);
			}
		}
	}

    public void itCtrlMenuComm(CustomScreen screen) {
		String command = m_Engine.getMenuSelStr(10);
		ScreenBase toButton = CustomScreen.getScreenBase(screen, 145005, 1000);

		// Mode 5 lists players: shared commands go through playerMenuCommand, text_str[55] and
		// [56] send 1132 with 4 or 1, and the window closes.
		int screenType = screen.getVarAt(0).getData();
		if (screenType == 5) { //与物品关连的菜单，玩家
			String targetName = (screenType == 4 && CustomScreen.getListCurStr(screen, 145003).equals(Const.button_str[122])) ? 
				toButton.getString() : CustomScreen.getScreenBase(screen, 145005, 1000).getString();
			if (!playerMenuCommand(screen, toButton.upID, targetName, command)) {
				if (command.equals(Const.text_str[55])) {
					PacketProcess.getInstance().createPacket(1132,
						  new MyShort((short) 4), 
						  new MyInteger(toButton.upID));
				} else if (command.equals(Const.text_str[56])) {
					PacketProcess.getInstance().createPacket(1132,
					      new MyShort((short) 1), 
					      new MyInteger(toButton.upID));
				}
			}

			if (screenType == 5) {
				CtrlManager.closeCtrl(CtrlManager.CTRL_ITCTRL_WND);
			}
			return;
		}

		// Use: shop lists (mode 2 with sub-mode 1 or the button_str[9] tab, or mode 6 with
		// sub-mode 2) look up by type id with 1032 16, or 22 on the text_str[46] tab; mode 3 opens
		// pet status; otherwise a 1032 look by item id.
		if (command.equals(Const.button_str[2])) {//使用物品
			MyGameCanvas.setConnectNowTime(true, false);

            int para2 = screen.getVarAt(1).getData();//目标类型
			
			if (screenType == 2 && (para2 == 1 || CustomScreen.getListCurStr(screen, 145003).equals(Const.button_str[9])) || (screenType == 6 && para2 == 2)) {
				if (para2 == 1 && CustomScreen.getListCurStr(screen, 145003).equals(Const.text_str[46])) {
					PacketProcess.getInstance().createPacket(1032,
					new MyByte((byte) 22), 
					new MyInteger(toButton.downID));
				} else {
					PacketProcess.getInstance().createPacket(1032,
					new MyByte((byte) 16), 
					new MyInteger(toButton.downID));
				}
			} else if (screenType == 3) {
				m_Business.openPetStatusWnd(null, 0, 0, toButton.upID);
			} else {
				PacketProcess.getInstance().createPacket(1032,
					new MyByte((byte) 1),
					new MyInteger(toButton.upID), 
					new MyInteger(0));
			}
		} else if (command.equals(Const.button_str[3])) { //装备
			// Equip or use on the item from m_itCtrl_vec: type 110 uses 1009 code 99, 100 or 5 by
			// sub-type; the type id range checked next sends code 111 and stops; type 219 walks to
			// an NPC; 213 and 212 open the bag with m_unBinding 1 or 2; the rest use code 4 on the
			// player.
			ItemEx item = EntityManager.getItem(toButton.upID, m_itCtrl_vec);
			int itemTypeId = item.getItemTypeID();
			if (ItemEx.TestType(110, itemTypeId)) {//骑乘物品
				if (ItemEx.TestType(180, itemTypeId)) {
					PacketProcess.getInstance().createPacket(1009,
                        new MyShort((short) 99),
                        new MyInteger(item.m_ID));
				} else if (ItemEx.TestType(780, itemTypeId)) {
					PacketProcess.getInstance().createPacket(1009,
                        new MyShort((short) 100),
                        new MyInteger(item.m_ID));
				} else {
					PacketProcess.getInstance().createPacket(1009, 
                        new MyShort((short) 5), 
                        new MyInteger(item.m_ID),
				        new MyByte((byte) 0));
                }
			} else if (ItemEx.convertInt(itemTypeId) > 2315000000L && ItemEx.convertInt(itemTypeId) < 2319999999L) {//烟花类
				PacketProcess.getInstance().createPacket(1009,  
				new MyShort((short) 111));
				return;
			} else if (ItemEx.TestType(219, itemTypeId)) {
				//由ItemEx.m_skillInfo 存ItemEx的服务器id
                MapEx.gotoTalkNpc(MapObject.getFocusedMapObject(), item.m_skillInfo);
			} else if (ItemEx.TestType(200, itemTypeId)) {//主动物品
				PacketProcess.getInstance().createPacket(1009, 
                        new MyShort((short) 4),
                        new MyInteger(item.m_ID),
				        new MyInteger(EntityManager.s_pUser.getID()));
			} else if (ItemEx.TestType(204, itemTypeId)) {
				if (ItemEx.TestType(213, itemTypeId)) {
					m_unBinding = 1;
					MyGameCanvas.setConnectNowTime(false, false);
					_createBag(1, screen, 0, new String[] { Const.text_str[9], Const.button_str[2] }, -1);
				} else if (ItemEx.TestType(212, itemTypeId)) {
					m_unBinding = 2;
					MyGameCanvas.setConnectNowTime(false, false);
					_createBag(1, screen, 0, new String[] { Const.text_str[9], Const.button_str[2] }, -1);
				} else if (ItemEx.TestType(214, itemTypeId)) {
					PacketProcess.getInstance().createPacket(1130,
							new MyByte((byte) 57));
				} else if (ItemEx.TestType(215, itemTypeId)) {
					PacketProcess.getInstance().createPacket(1130,
							new MyByte((byte) 58));
				} else {
					PacketProcess.getInstance().createPacket(	1009, 
                        new MyShort((short) 4), 
                        new MyInteger(item.m_ID),
					    new MyInteger(EntityManager.s_pUser.getID()));
				}
			} else {
				PacketProcess.getInstance().createPacket(1009,  
                        new MyShort((short) 4), 
                        new MyInteger(item.m_ID),
				        new MyInteger(EntityManager.s_pUser.getID()));
			}
		} else if (command.equals(Const.button_str[5])) {//扔掉物品
			// Discard: the button_str[120] tab sends code 62; otherwise rule 5 is checked, flag
			// 0x40 asks first, and else the whole amount is dropped and the item removed locally
			// unless it is type 203.
			if (CustomScreen.getListCurStr(screen, 145003).equals(Const.button_str[120])) {
				PacketProcess.getInstance().createPacket(1009, 
                        new MyShort((short) 62), 
                        new MyInteger(toButton.upID));
				MyGameCanvas.setConnectNowTime(true, false);
			} else {
				ItemEx item = EntityManager.getItem(toButton.upID, EntityManager.itemDB);
				if (itemSelectRuleMsg(item, 5)) {
					return;
				}
				if ((item.ucMonopoly & 0x40) != 0) {
					CtrlManager.EditBox(Const.other_str[14], "", screen.id + 2, -1, false, screen, null);
				} else {
					m_Engine.dropItem(item, item.amount);
					if (ItemEx.TestType(203, item.getItemTypeID())) {
						return;
					}
					m_Business.deleteItem(item.m_ID);
				}
			}
		} else if (command.equals(Const.button_str[140])) {
			PacketProcess.getInstance().createPacket(1009, 
			        new MyShort((short) 79));
		} else if (command.equals(Const.button_str[8]) || command.equals(Const.button_str[7])) {//物品摆摊时 8.买 7.卖 
			// Mode 3 buys (4) or sells (3) at the stall of the focused object; the button_str[120]
			// tab buys with code 59; otherwise the item leaves the shop or bag list before the 30
			// (buy) or 29 (sell) packet, and the list is redrawn.
			if (screenType == 3) {
				int iCommand = command.equals(Const.button_str[8]) ? 
                    4:
                    3;
				PacketProcess.getInstance().createPacket(1130, 
                        new MyByte((byte) iCommand), 
                        new MyInteger(toButton.upID),
                        new MyInteger(GameScreen.focusedMapObjId));
			} else {
				if (CustomScreen.getListCurStr(screen, 145003).equals(Const.button_str[120])) {
					if (command.equals(Const.button_str[8])) {
						PacketProcess.getInstance().createPacket(1009, 
                            new MyShort((short) 59), 
                            new MyInteger(toButton.upID));
					}

				} else {
					ItemEx item = EntityManager.getItem(toButton.upID, m_itCtrl_vec);
					int iCommand;
					if (command.equals(Const.button_str[8])) { // 买
                        EntityManager.delItem(item.m_ID, Business.m_ItemShop);
                        iCommand = 30;
					} else { // 卖
                        EntityManager.delItem(item.m_ID, EntityManager.itemDB);
                        iCommand = 29;
					}
					_reLoadBagObject(screen, 145005, 145003, 2, -1, -1);
                    CmdProcessor.sendItemCmdPacket((short)iCommand, 
                        GameScreen.focusedMapObjId, 
                        item.m_ID, 
                        item.ucPosition, 
                        (short)0, 
                        (short)0,
                        0);
				}
			}
			MyGameCanvas.setConnectNowTime(true, false);
		} else if (command.equals(Const.button_str[9])) {//编辑，买物品
			String tstr = CustomScreen.getScreenBase(screen, 145005, 1001).getString();
			m_BusinessTwo.openEditBox_buyItem(screen, tstr, screen.id + 1);
		} else if (command.equals(Const.button_str[10])) {//编辑，卖物品
			ItemEx item = EntityManager.getItem(toButton.upID, m_itCtrl_vec);
			if (itemSelectRuleMsg(item, 4)) {
				return;
			}
			// Sell price: half of money, or (money * 13 + 5) / 10 / 2 when user info byte 21 is 1;
			// money 100 gives 50 or 65. Stackable items multiply by amount, and at least 1 is
			// shown.
			int iTemp = item.money / 2, iMoneyDouble = item.amount;
			if (((MyByte) EntityManager.s_pUser.m_InfoData.elementAt(21)).bData == 1) {
				iTemp = (item.money * 13 + 5) / 10 / 2;
			}
			if ((item.ucMonopoly & 0x80) != 0) {
				iTemp = iTemp * iMoneyDouble;
			}
			//防止金钱显示上为0
			if (iTemp < 1) {
				iTemp = 1;
			}
			CtrlManager.EditBox(Const.other_str[409] + "*2" + item.m_Name + "*0" + Const.other_str[43], 
                    Const.other_str[410] + ":" + iTemp,  screen.id + 3, -1, false, screen, null);
		} else if (command.equals(Const.button_str[95])) {
			openShortCutWnd(null, 0);
		} else if (command.equals(Const.button_str[113])) {
			PacketProcess.getInstance().createPacket(1009, 
                new MyShort((short) 37), 
                new MyInteger(toButton.upID));
		}
	}

    /**
     * Handles menu entries shared by player lists and returns false when menuItem matches none, so
     * callers can try their own.
     */
    public boolean playerMenuCommand(CustomScreen screen, int playerId, String name, String menuItem) {
        if (menuItem.equals(Const.button_str[2])) {
			PacketProcess.getInstance().createPacket(1303,
                new MyByte((byte)1), 
                new MyInteger(playerId));
        } else if (menuItem.equals(Const.button_str[12])) {//私聊
			chatPrivate(name, "");
        } else if (menuItem.equals(Const.button_str[23])) {//添加好友
			m_Engine.applyFriend(playerId, name);
        } else if (menuItem.equals(Const.text_str[153])) {//切磋
			playerRelationCommand(playerId, 2);
        } else if (menuItem.equals(Const.button_str[20])) {//交易
			playerRelationCommand(playerId, 1);
		} else if (menuItem.equals(Const.text_str[1])) {//加黑名单
			PacketProcess.getInstance().createPacket(1107,
			       new MyShort((short)29),
                   new MyInteger(playerId));	
        } else if (menuItem.equals(Const.text_str[68])) {//邀请入队
            // In window 43 a team invite sends 1023 code 60 with id 0 instead of naming the
            // player.
            if (screen.id / 1000 == 43) {
                PacketProcess.getInstance().createPacket(1023,
                      new MyShort((short) 60), 
                      new MyInteger(0));
            } else {
                m_Business.askForJoinTeam(new MyInteger(playerId));
            }
        } else {
            return false;
        }
        return true;
    }
	
    public void itWndFlushTip(CustomScreen screen) {
		// Only in mode 2 with sub-mode 1: the focused row gets a tip with its name and the
		// description kept in m_SaveStr of its price cell; any other focus hides the tip.
		if (screen.getVarAt(0) != null && screen.getVarAt(0).getData() == 2) {
			if (screen.getVarAt(1).getData() == 1) {
				if (screen.getfocusedID() == 145005) {
					Grid grid = (Grid) screen.focusedCtrl;
					int index = grid.getGridCurLine() * grid.getSelMaxCol();
					String[] tips = new String[]{Const.other_str[6] + grid.getGridObj(index + 1).getString(), 
						Const.other_str[467] + ((Button) grid.getGridObj(index + 2)).m_SaveStr};
					m_BusinessTwo.getTipInFo(145005, grid.getGridPosX(grid.getSel(), true), grid.getGridPosY(grid.getSel(), true), tips);
					m_BusinessTwo.setTipVisble(145005);
				} else {
					m_BusinessTwo.setTipVisble(0);
				}
			}
		}
	}
	
    //在角色操作中增加游戏关系的命令
    public static boolean playerRelationCommand(int playerId, int operation) {
		// Returns true only when a request was sent: 2 asks for a duel with a player on screen, 1
		// asks for a trade.
		if (operation == 2) {
			// While isAskPkOpen is false a prompt with id 3030 appears instead of sending a duel
			// request.
			if (!Business.isAskPkOpen) {
				CtrlManager.EditBox(Const.other_str[395], "",  3030, -1, false, GameScreen.getInstance(), null);
			} else if (EntityManager.getOtherPlayer(playerId) != null) {//判断是否同屏
				PacketProcess.getInstance().createPacket(1157, 
                    new MyShort((short) 2), 
                    new MyInteger(EntityManager.s_pUser.getID()), 
                    new MyInteger(playerId));
				return true;
			} else {
				CtrlManager.MessageBox(Const.other_str[473]);
			}
		} else if (operation == 1) {//交易
			PacketProcess.getInstance().createPacket(1056, 
                new MyShort((short) 1),
                new MyInteger(playerId));
			return true;
		}
        return false;
	}
    //－－－－－－－－－－技能－－－－－－－－－－－－－－－
    //技能排序的玩家信息控制
    public void skillSortLeftCtrl(CustomScreen screen) {
		// 35001 offers use and button_str[26]; 35002 offers other_str[55] until the level in upID
		// reaches the maximum in downID, and button_str[2] once any level is learned.
		int focusedId = screen.getfocusedID();
		ScreenBase select = CustomScreen.getScreenBase(screen, screen.getfocusedID(), 1000);
		String[] menus = null;
		if (focusedId == 35001) {
			menus = new String[]{Const.button_str[2], Const.button_str[26]};
		} else if (focusedId == 35002) {
			if (select.upID == 0) {
				menus = new String[]{Const.other_str[55]};
			} else if (select.upID < select.downID) {// 如果level小于maxlevel则可进行学习
				menus = new String[]{Const.other_str[55], Const.button_str[2]};
			} else {
				menus = new String[]{Const.button_str[2]};
			}
		}
		if (menus != null) {
			Engine.createMenu(menus, screen);
		}
	}
	
    public void skillSortmeun(CustomScreen screen) {
		String command = m_Engine.getMenuSelStr(10);
		int focusedCtrl = screen.getfocusedID();
		Button toButton = (Button) CustomScreen.getScreenBase(screen, focusedCtrl, 1001);
		CustomScreen.getScreenBase(screen, focusedCtrl, 1000);

		// On 35001, use sends 1032 code 8; button_str[26] sends 1103 code 35 with the focused
		// object when var 0 is 1, else code 20, then refreshes page 0.
		if (focusedCtrl == 35001) {
			int option = screen.getVarAt(0).getData();
			if (toButton != null) {
				if (command.equals(Const.button_str[2])) {
					PacketProcess.getInstance().createPacket(1032,
                        new MyByte((byte) 8),
                        new MyInteger(toButton.upID),
				        new MyByte((byte) 1));
				} else if (command.equals(Const.button_str[26])) {
					if (option == 1) {
						PacketProcess.getInstance().createPacket(1103,
							new MyShort((short) 35),
							new MyInteger(toButton.upID), 
							new MyInteger(GameScreen.focusedMapObjId));
					} else {
						PacketProcess.getInstance().createPacket(1103,
							new MyShort((short) 20),
							new MyInteger(toButton.upID));
					}
					screen.notifyFlushPage(0);
					MyGameCanvas.setConnectNowTime(true, false);
				}
			}
		} else if (focusedCtrl == 35002) {
			if (command.equals(Const.other_str[55])) {
				PacketProcess.getInstance().createPacket(1032,
						new MyByte((byte) 9),
						new MyInteger(toButton.downID), new MyInteger(toButton.upID),
						new MyInteger(3), new MyInteger(focusedCtrl));
			} else if (command.equals(Const.button_str[2])) {
				PacketProcess.getInstance().createPacket(1032,
				        new MyByte((byte) 8),
					    new MyInteger(toButton.upID), 
                        new MyInteger(0));
			}
		}
    }

    public void skillSelPag(CustomScreen screen) {
        // Tabs 0 to 2 hide the life skill tree (36020 to 36035) and choose request 55, 56 or 57;
        // tab 3 hides the list rows, shows the tree nodes up to Ligature() and requests 66.
        int index = ((StringList) screen.getCtrl(36002)).getSel();
        int command = -1;
        switch (index) {
            case 0:
                setActive(screen, false, 20, 35, 36000);
                command = 55;
                break;
            case 1:
                setActive(screen, false, 20, 35, 36000);
                command = 56;
                break;
            case 2:
                setActive(screen, false, 20, 35, 36000);
                command = 57;
                break;
            case 3:
                setActive(screen, false, 4, 19, 36000);
                setActive(screen, true, 20, 21 + Ligature(), 36000);
                if (Ligature() != 0) {
                    setActive(screen, true, 29, Ligature() + 29, 36000);
                }
                screen.setFocusedId(36021);
                screen.wnd_height = screen.getCtrl(36020).py + screen.getCtrl(36020).height - 20;
                PacketProcess.getInstance().createPacket(1103, 
                   new MyShort((short) 66));
                return;
            default:
                break;
		}
		// The request is sent only while the first list row is empty, so data already received is
		// reused.
		FlushSkillList(screen, index, true);
        
		//向服务器请求法术
		if (command >= 0 && ((Grid) screen.getCtrl(36004)).getGridObj(0) == null) {
			PacketProcess.getInstance().createPacket(1103, new MyShort((short) command));
		}
	}
	
    /**
     * Changes ids start + temp through maxValue + temp, both ends included: (20, 35, 36000) covers
     * 36020 to 36035.
     */
    public void setActive(CustomScreen screen, boolean actived, int start, int maxValue, int temp) { //temp 通用的数字
		if (actived) {
			for (int i = start; i <= maxValue; i++) {
				screen.activeCtrl(i + temp);
			}
		} else {
			for (int i = start; i <= maxValue; i++) {
				screen.disactiveCtrl(i + temp);
			}
		}
	}
	
    //设置技能窗口的图标
    public void setImageSkill(CustomScreen screen) {
		((Button) screen.getCtrl(36020)).setImage(new ImagePointer(40034));
		// Tree images: 36020 the root, 36021 to 36028 one shared image, 36029 to 36035 one image
		// each.
		for (int i = 0; i < 8; i++) {
			((Button) screen.getCtrl(i + 36021)).setImage(new ImagePointer(40025));
		}
		((Button) screen.getCtrl(36029)).setImage(new ImagePointer(40030));
		((Button) screen.getCtrl(36030)).setImage(new ImagePointer(40032));
		((Button) screen.getCtrl(36031)).setImage(new ImagePointer(40029));
		((Button) screen.getCtrl(36032)).setImage(new ImagePointer(40033));
		((Button) screen.getCtrl(36033)).setImage(new ImagePointer(40031));
		((Button) screen.getCtrl(36034)).setImage(new ImagePointer(40028));
		((Button) screen.getCtrl(36035)).setImage(new ImagePointer(40027));
	}
	
    //总是返回false
    public boolean skillListopen(CustomScreen screen, int index, boolean toOpen) {
    	// An even index is a header whose detail grid is index + 1: opening shows the detail with
    	// - on the header, closing hides it with +. An odd index is the detail itself: it hides
    	// and its header is reset to +.
    	if (index % 2 == 0) {
			if (toOpen) {
                if (!screen.getCtrl(index + 1).isVisible()) {
				    ((Button) CustomScreen.getScreenBase(screen, index, 0)).setText("-");
				    screen.activeCtrl(index + 1, false);
				    ((Grid) screen.getCtrl(index + 1)).setSel(0);
                    screen.setWndCtrlPos(index);
				    return false;
			    }
			}
			if (!toOpen) {
                ((Button) CustomScreen.getScreenBase(screen, index, 0)).setText("+");
				screen.disactiveCtrl(index + 1);
			}
		} else {
			screen.disactiveCtrl(index);
			index--;
			((Button) CustomScreen.getScreenBase(screen, index, 0)).setText("+");
		}
        screen.setWndCtrlPos(index);
		return false;
	}
	
    //根据游戏服务器传来的资料更新技能资料。
    public void FlushSkillList(CustomScreen screen, int index1, boolean checkFocus) {
        // Draws m_skillListData[index1] only when that tab is selected.
        if (((StringList) screen.getCtrl(36002)).getSel() != index1) {
			return;
		}
        if (m_skillListData == null || screen == null) {
			return;
		}
        correctChatWnd(screen, true);
        int iColor, i = 0, index;
        //更新技能清单
        for (i = 0; i < m_skillListData[index1].size(); i++) {
            // Each skill uses a header grid 36004 + 2i and the detail grid after it, up to 36019.
            // Fields: 0 image type, 1 and 2 ids, 3 name, 4 level, 5 maximum, 6 leftID; level 0
            // uses color 1.
            MyDataType[] data = (MyDataType[]) m_skillListData[index1].elementAt(i);
            if (data[4].getData() == 0) { //等级为0  设置其颜色
                iColor = 1;                
            } else {
                iColor = 0;
            }
            index = i * 2 + 36004;
            screen.activeCtrl(index);
            
            if (i == 0) {
                if (checkFocus || (screen.getfocusedID() < 36004)) {
                    screen.setFocusedId(index);
                }    
            }  
            Grid list = (Grid) screen.getCtrl(index);

            Button button = new Button("+", Const.colorValArray[iColor], 0);
            button.upID = data[4].getData();
            button.downID = data[5].getData();
            list.setGridObj(button, 0);//第一个设置为+
            button = new Button("", 0, 0);
            button.upID = data[1].getData();
            button.downID = data[2].getData();
            button.leftID = data[6].getData();
            button.setImage(ItemEx.getItemTypeImageIndex(data[0].getData()));
            list.setGridObj(button, 1);//第二个为图片
            if (data[5].getData() != 0 && index1 == 3) {//更换骑术的颜色
                iColor = 0;
            }
            list.setGridObj(new Button(data[3].toString(), Const.colorValArray[iColor], 0), 2);// 第三个为技能名称	
            // Level text is level/maximum, such as 3/10; tab 3 shows it whenever a maximum exists.
            if (data[4].getData() != 0 || (data[5].getData() != 0 && index1 == 3)) {	
                StringBuffer allSb = Utils.AppendStr(null, data[4].toString());
                Utils.AppendStr(allSb, "/");
                Utils.AppendStr(allSb, data[5].toString());
                list.setGridObj(new Button(allSb.toString(), 
                    Const.colorValArray[iColor], 0), 4);//第五个显示等级
            } else {
                if (index1 == 3) {
                    list.setGridObj(new Button("kh\u00f4ng \u0111\u1ea3 th\u00f4ng", 
                        Const.colorValArray[iColor], 0), 4);//第五个显示没学习的信息。 
                } else {
                    list.setGridObj(new Button("kh\u00f4ng h\u1ecdc t\u1eadp", 
                        Const.colorValArray[iColor], 0), 4);//第五个显示没学习的信息。 
                }   
            }
            if (checkFocus) {
				index++;
				screen.disactiveCtrl(index);
				((Grid) screen.getCtrl(index)).clear();
			}
		}
        //清空后面没数据的。        
        if (checkFocus) {
			index = 36003;
            if (i > 0) {
                index = (i * 2 - 1) + 36004;
            }
            for (int j = index + 1; j <= 36019; j++) {
				screen.disactiveCtrl(j);
                ((Grid) screen.getCtrl(j)).clear();
			}
		}
        screen.setWndCtrlPos(36004);
	}

	public void skillListOkCtrl(CustomScreen pScreen, int nListIdx, int sel)
	{
		CustomScreen screen = null;
		if (pScreen == null)
		{
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_SKILLLIST_WND);
			screen.setVarAt(0, new MyByte((byte)nListIdx));
			//用来存放焦点ID
			screen.setVarAt(1, new MyInteger(screen.getfocusedID()));
			PacketProcess.getInstance().createPacket(0x44f, new MyShort((short)55), new MyShort((short)nListIdx));
			return;
		}
		screen = pScreen;
		final Button pSkillBtn = (Button)CustomScreen.getScreenBase(screen, screen.getfocusedID(), 1001);
		ScreenBase pSkillInfo = CustomScreen.getScreenBase(screen, screen.getfocusedID(), 1000);
		if(pSkillBtn == null){
			return;
		}
		String []str = null;
		int nFocusID = screen.getfocusedID();
		int index=nListIdx;
		int nSkillID = pSkillBtn.leftID;
		//判断点击的是否是技能树的按钮
		int skillStartID=36004;
		int skillEndID=36019;
		
		if(nFocusID >= skillStartID && nFocusID <= skillEndID){
			StringList m_skill = ((StringList)screen.getCtrl(36002));
			int backindex=0;
			int var=m_skill.getSel();
			
			if((screen.getCtrl(nFocusID+1).isVisible() || nFocusID%2 != 0)){
				if(nSkillID == 0){
					str = new String[]{Const.text_str[81]};
				}else if(nSkillID == 1 || nSkillID == 0){
					int tem =nSkillID;
					str = new String[]{""};
				}else{
					str = new String[]{Const.text_str[82]};
				}
				
				if(var >= 3){
					if(pSkillInfo.upID == 0){
						str = new String[]{Const.other_str[53]};//升级
					}else if(pSkillInfo.upID >= 1 && pSkillInfo.upID < pSkillInfo.downID){
						str = new String[]{Const.other_str[53], Const.other_str[54]};
					}else{
						str = new String[]{Const.other_str[54]};//删除
					}
				}else if(pSkillInfo.upID == 0){
					str = new String[]{Const.button_str[26]};//学习
					
				}else if(pSkillInfo.upID < pSkillInfo.downID){
					str = new String[]{Const.button_str[27],Const.button_str[2],Const.button_str[95],str[backindex]};//升级，忘记，配置快捷键
					
				}else
					str = new String[]{Const.button_str[2],Const.button_str[95],str[backindex]};
			}else{
				boolean bOpen = !screen.getCtrl(nFocusID+1).isVisible();
				Button m_btnskill;
				for(int i = skillStartID; i <= screen.posyIndex/100; i+=2){
					m_btnskill = (Button)CustomScreen.getScreenBase(screen, i, 0);
					if(m_btnskill != null){
						if(bOpen)
							m_btnskill.setText("+");
					}
					screen.disactiveCtrl(i+1);
				}

				skillListopen(screen, screen.getfocusedID(), bOpen);

				ScreenBase _Info = CustomScreen.getScreenBase(screen, nFocusID+1, 1001);
				if(var >= 3){//生活,采集
					if(_Info == null || _Info.downID != pSkillBtn.upID){
						if(_Info != null){
							(((Grid)screen.focusedCtrl)).clear();
						}
						PacketProcess.getInstance().createPacket(0x44f, new MyShort((short)65), new MyInteger(pSkillBtn.upID),new MyInteger(nFocusID+1));
					}
					
				}else{
					if(_Info == null || _Info.downID != pSkillBtn.downID){
						if(_Info != null){
							(((Grid)screen.focusedCtrl)).clear();
						}
						PacketProcess.getInstance().createPacket(0x44f, new MyShort((short)65), new MyInteger(pSkillBtn.downID),new MyInteger(nFocusID+1));
						
					}
				}
				screen.setWndCtrlPos(36004);
				return ;
			}
		}else if(nFocusID >= 36021 && nFocusID <= 36028){
			if(UPSKill(nFocusID - 36021)){
				index = nFocusID - 36021;
				MyDataType[] skillcom = (MyDataType[])m_skillListData[3].elementAt(index);
				if( skillcom[4].getData() >= 1 && skillcom[4].getData() == skillcom[5].getData())
					str = new String[]{Const.other_str[52],Const.other_str[54]};
				else 
					str = new String[]{Const.other_str[52],Const.other_str[53]};
			}else
				return;
		}else
			return;

		Engine.createMenu(str, screen);

	}
	
	public boolean UPSKill(int tem){
		if(tem > m_skillListData[3].size()-1){
			return false;
		}else{
			MyDataType[] skillcom = (MyDataType[])m_skillListData[3].elementAt(tem);
			if(tem > 0 ){
				MyDataType[] skillcom2 = (MyDataType[])m_skillListData[3].elementAt(tem - 1);
				return  skillcom[4].getData() <= skillcom[5].getData() && skillcom2[4].getData() >= 1;
			}else{
				return  true;
			}
		}
	}
	
	public int Ligature(){
		int skillsize = m_skillListData[3].size();
		int skillID = 0;
		for(int i = 0;i<skillsize;i++ ){
			if(UPSKill(i)){
				skillID = i;
			}
		}
		return skillID;
		
	}
	
	private int UPSKillrank(int tem,int index){
		MyDataType[] skillcom = (MyDataType[])m_skillListData[3].elementAt(tem - 36021);
		return skillcom[index].getData();
	}
	/**
	 * 生活技能弹框选项判定
	 * */
	public void skillListMenu(CustomScreen screen, int nParam)
	{
		int nFocusID = screen.getfocusedID();
		StringList pList = ((StringList)screen.getCtrl(36002));
		final int Skillclass = pList.getSel();
		Button pSkillBtn = null;
		ScreenBase pSkillInfo = null;
		int ids=nFocusID;
		if(Skillclass<3){
			 pSkillBtn = (Button)CustomScreen.getScreenBase(screen, screen.getfocusedID(), 1001);
			 pSkillInfo = CustomScreen.getScreenBase(screen, screen.getfocusedID(), 1000);
		}
		if(nParam != 1789450000){
			return ;
		}
		
		int skillidd=0;
		String selstr = m_Engine.getMenuSelStr(10);
		if(Skillclass<3){
		if(ids%2 == 0){
			if(pSkillInfo.upID == 0){
				skillidd=pSkillBtn.upID * 1000 + pSkillInfo.upID+1;
			}else{
				skillidd=pSkillBtn.upID * 1000 + pSkillInfo.upID;
			}
		}else{
			skillidd=pSkillBtn.upID;
		}
		}
		if(selstr.equals(Const.button_str[2])){//忘记
			PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x08), new MyInteger(skillidd),new MyByte((byte)0));
		}else if(selstr.equals(Const.button_str[26])||selstr.equals(Const.button_str[27])){//学习||升级
			if(ids%2 == 0){
				PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x09), new MyInteger(0),new MyInteger(skillidd),new MyInteger(Skillclass),new MyInteger(0));
			}else{
				PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x09), new MyInteger(pSkillBtn.downID),new MyInteger(skillidd),new MyInteger(Skillclass),new MyInteger(ids));
			}
			screen.setVarAt(1, new MyInteger(Skillclass));
			screen.setVarAt(2, new MyInteger(ids));
		/** 配置快捷键 */	
		}else if(selstr.equals(Const.button_str[95])){
			openShortCutWnd(null,1);
		}else if(selstr.equals(Const.text_str[81])){
			PacketProcess.getInstance().createPacket(0x44f, new MyShort((short)61), new MyInteger(((CustomScreen.getScreenBase(screen, screen.getfocusedID()-1, 1001))).downID),new MyInteger(skillidd),new MyInteger(ids));
			
		}else if(selstr.equals(Const.text_str[82])){
			
			CtrlManager.EditBox(Const.other_str[19], "", screen.id+2, -1, false, screen, null);
		}else if (selstr.equals(Const.other_str[52])){
			m_Business.openSkillLL(null, 0,UPSKillrank(ids, 1));
		}else if (selstr.equals(Const.other_str[53])){//升级
			PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x09), new MyInteger(UPSKillrank(ids, 1)),new MyInteger(UPSKillrank(ids, 1)*1000+UPSKillrank(ids, 4)),new MyInteger(Skillclass),new MyInteger(0));
		}else if (selstr.equals(Const.other_str[54])){//删除
			PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x08), new MyInteger(UPSKillrank(ids, 1)*1000+UPSKillrank(ids, 4)),new MyByte((byte)0));
		}
	}
	
	public void openSkillLiveListWnd(CustomScreen screen, int nIndex)
	{
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_SKILL_LIVE_LIST_WND);
		}

		((StringList) screen.getCtrl(51004)).setSel(nIndex);
		skillLiveListWndPacket(screen);
	}

	public void skillLiveListWndPacket(CustomScreen screen)
	{
		MyGameCanvas.setConnectNowTime(true, false);
		String string = CustomScreen.getListCurStr(screen, 51004);
		if (string.equals(Const.text_str[97])) {
			screen.initPageData(51006, 1103, 36, screen.getVarAt(0).getData(), null);
		} else {
			screen.initPageData(51006, 1103, 37, screen.getVarAt(0).getData(), null);
		}
		screen.notifyFlushPage(0);

		((TextEx) screen.getCtrl(51005)).clean();
		screen.disactiveCtrl(51006);
	}
	
	public void UpdateskillLiveList(CustomScreen screen){ 
		
		CustomScreen skillwnd = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_SKILL_LIVE_LIST_WND);
		MyDataType[] dd = (MyDataType[]) screen._getVarAt(0);	
		PacketProcess.getInstance().createPacket(dd, 0);
		MyGameCanvas.setConnectNowTime(true, false);
		if(skillwnd!=null){
			skillwnd.notifyFlushPage(0);
		}
	}
	
	public void UpdateskillAcce(CustomScreen screen){
		MyDataType[] pData = (MyDataType[]) screen._getVarAt(0);
		PacketProcess.getInstance().createPacket(0x44f, new MyShort((short)68), pData[2]);
		MyGameCanvas.setConnectNowTime(true, false);
	}
	
	public void skillLiveListWndLeftCtrl(CustomScreen screen)
	{
		int nFocusID = screen.getfocusedID();
		ScreenBase pSkillInfo = CustomScreen.getScreenBase(screen, nFocusID, 1000);
		if(pSkillInfo == null)return;
		if(nFocusID == 51006){
			int sel  = ((StringList)screen.getCtrl(51004)).getSel();
			if(pSkillInfo.upID == 0){
				PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x08), new MyInteger(pSkillInfo.downID),new MyByte((byte)0));
			}else if(sel == 0){
				if(pSkillInfo.leftID == 0){
					Engine.createMenu(new String[]{Const.button_str[3],Const.button_str[2],Const.button_str[27],Const.button_str[95]}, screen);
				}else{
					Engine.createMenu(new String[]{Const.button_str[3],Const.button_str[2],Const.button_str[95]}, screen);
				}
			}else{
				if(pSkillInfo.leftID == 0){
					Engine.createMenu(new String[]{Const.button_str[27],Const.button_str[2]}, screen);
				}else{
					Engine.createMenu(new String[]{Const.button_str[2]}, screen);
				}
			}
		}
	}
	
	public void skillLiveListWndMenuComm(CustomScreen screen)
	{
		String selstr = m_Engine.getMenuSelStr(10);
		ScreenBase pSkillInfo = CustomScreen.getScreenBase(screen, 51006, 1000);
		if(selstr.equals(Const.button_str[3])){//使用
			useSkill_live(pSkillInfo.upID,pSkillInfo.downID/1000);
		}else if(selstr.equals(Const.button_str[2])){//忘记
			PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x08), new MyInteger(pSkillInfo.downID),new MyByte((byte)0));
		}else if(selstr.equals(Const.button_str[27])){//升级
			PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x09), new MyInteger(0),new MyInteger(pSkillInfo.downID),new MyInteger(0),new MyInteger(screen.getVarAt(0).getData()));
		}else if(selstr.equals(Const.button_str[95])){
			openShortCutWnd(null,1);
		}
	}
	
	private void useSkill_live(int begin,int SkillID){
		//查询技能ID, 320001~339999 归为同一类
		int nSkillID = (SkillID >= 320001 && SkillID <= 339999) ? 320001 : SkillID;
		switch (nSkillID)
		{
		case 319501:
		case 319502:
		case 319503:
		case 319504:
		case 320001:
			m_Business.openFormulaWnd(null, 2804, SkillID);
			break;
		case 319531:
			PacketProcess.getInstance().createPacket(0x5f1, new MyShort((short)0xd), new MyInteger(SkillID));
			break;
		case 319532:
			m_Business.openFormulaWnd(null, 2812, SkillID);
			break;
		}
	}
	public void openEquipRatherWnd(CustomScreen screen)
	{
		CustomScreen rather = (screen == null? CtrlManager.openCtrl(CtrlManager.CTRL_EQUIPRATHER_WND) :screen);
		Grid ctrl = ((Grid) rather.getCtrl(18003));
		ctrl.setGridObj(new Button("Trang b\u1ecb \u0111ang ch\u1ecdn", Const.colorValArray[3], 0), 0);
		ctrl.setGridObj(new Button("Trang b\u1ecb hi\u1ec7n t\u1ea1i", Const.colorValArray[2], 0), 1);
	}
	
	public void PpaaviOkCtrl(CustomScreen pScreen)
	{
		String selstr = m_Engine.getMenuSelStr(10);
		if(pScreen.getfocusedID() == 38004){
			Button pTrainBtn = (Button)CustomScreen.getScreenBase(pScreen, pScreen.getfocusedID(), 1000);
			if(pTrainBtn == null) { return; }
			if(pTrainBtn.getString().equals("V\u00e0o trang vi\u00ean")){
				PacketProcess.getInstance().createPacket(0x520, new MyShort((short)13), new MyInteger(EntityManager.s_pUser.getID()));
			}else if(pTrainBtn.getString().equals("M\u1edf trang vi\u00ean")){
				PacketProcess.getInstance().createPacket(0x520, new MyShort((short)12), new MyInteger(EntityManager.s_pUser.getID()));
			}else{
				if(selstr.equals(Const.button_str[2])){//查看
					PacketProcess.getInstance().createPacket(0x517, new MyByte((byte)1), new MyInteger(pTrainBtn.upID));
				}else if(selstr.equals(Const.button_str[12])){//私聊
					chatPrivate(pTrainBtn.getString(), "");
				}else{
					Engine.createMenu(new String[]{Const.button_str[2],Const.button_str[12]}, pScreen);
				}
			}
		} if (pScreen.getfocusedID() == 38003) {
			Button pTrainBtn = (Button)CustomScreen.getScreenBase(pScreen, pScreen.getfocusedID(), 1000);
			if(pTrainBtn == null) { return; }
			PacketProcess.getInstance().createPacket(0x520, new MyShort((short)13), new MyInteger(pTrainBtn.upID));
			
		}
	}
	
	/**
	 * first为true时按当前标题请求列表,否则处理选中项
	 * */
	public void firstOk(CustomScreen pScreen,boolean first)
	{
		int nType = pScreen.getVarAt(0).getData();
		
		String selstr = pScreen.getCtrl(39002).getString();
		MyDataType[] _MyData = null;
		if(first){
			if(selstr.equals(Const.text_str[199])){
				_MyData=new MyDataType[]{new MyShort((short)10)};
			}else if(selstr.equals(Const.other_str[118])){
				_MyData=new MyDataType[]{new MyShort((short)40)};
			}else if(selstr.equals(Const.button_str[69])){
				_MyData=new MyDataType[]{new MyShort((short)70)};
			}else if(selstr.equals(Const.button_str[73])){
				_MyData=new MyDataType[]{new MyShort((short)0)};
			}else if(selstr.equals(Const.other_str[169])){
				_MyData=new MyDataType[]{new MyShort((short)1)};
			}else if(selstr.equals(Const.button_str[94])){
				_MyData=new MyDataType[]{new MyShort((short)2)};
			}else if(selstr.equals(Const.button_str[143])){
				_MyData=new MyDataType[]{new MyShort((short)65)};
			}
			if(nType == 1){
				if(pScreen.getPageData(0) == null){
					pScreen.initPageData(0, 1151, 1, ((Grid)pScreen.getCtrl(39004)).getSelMaxLine(), _MyData);
				}else{
					pScreen.resetPageData(0, -1, 0, 1, 0);
					pScreen.getPageData(4).setType(_MyData[0].getData());
				}
				
				((TextEx)pScreen.getCtrl(39005)).clean();
				pScreen.notifyFlushPage(0);
			}else if(nType == 0){
				if(_MyData[0].getData() == 1){
					pScreen.activeCtrl(39003);
					pScreen.setWndCtrlPos(39004);
				}else{
					pScreen.disactiveCtrl(39003);
				}
				pScreen.disactiveCtrl(39004);
				PacketProcess.getInstance().createPacket(0x5fc, _MyData[0]);
			}
		}else{
			if (pScreen.getfocusedID() == 39004) {
				Button pTrainBtn = (Button)CustomScreen.getScreenBase(pScreen, pScreen.getfocusedID(), 1001);
				if(pTrainBtn == null){
					return;
				}
				if(selstr.equals(Const.text_str[199]) ||selstr.equals(Const.other_str[118])||selstr.equals(Const.button_str[143])){
					PacketProcess.getInstance().createPacket(0x517, new MyByte((byte)1), new MyInteger(pTrainBtn.upID));
					return;
				}else if(selstr.equals(Const.button_str[69])){
					PacketProcess.getInstance().createPacket(0x467, new MyByte((byte)15), new MyInteger(pTrainBtn.upID));
					return;
				}else if(selstr.equals(Const.other_str[169])){
					PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)1), new MyInteger(pTrainBtn.upID),new MyInteger(0));
				}
			}else if (pScreen.getfocusedID() == 39003) {
				m_BusinessTwo.openAchieveMentWnd(null, -1,2, -1);
			}
		}

	}
	
	/**
	 * 添加标题栏
	 * */
	public void tabFirst(CustomScreen screen,int nIndex)
	{
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_FIRSTSYSTEM_WND);
		}
		screen.setVarAt(0, new MyShort((short)nIndex));	
		itctrl_add_title(screen, nIndex, 0, 0, 39002);
		if (nIndex == 2) {
			screen.disactiveCtrl(39001);
			screen.disactiveCtrl(39002);
			screen.getCtrl(39005).setPospx(0, screen.getCtrl(39002).py);

			screen.initPageData(0, 1151, 1, ((Grid)screen.getCtrl(39004)).getSelMaxLine(), new MyDataType[] { new MyShort((short)91) });
			screen.notifyFlushPage(0);
		} else
			firstOk(screen, true);
	}
	
	/**自动加血框*/
	public void openAutoAddWnd(CustomScreen screen)
	{
		if (screen == null) {
			screen = CtrlManager.openCtrl(CtrlManager.CTRL_AUTOADD_WND);
			screen.titleCtrl(Const.text_str[140]);
		}
		Grid pGrid = null;
		for (int i = 17005; i <= 17008; i++) {
			pGrid = (Grid)screen.getCtrl(i);
			if (i == 17005) {
				pGrid.setGridObj(new Button(setAutoAdd(GameScreen.m_AutoAddDate[3].getData()), Const.colorValArray[0], 0), 0);
			} else if (i == 17007) {
				pGrid.setGridObj(new Button(setAutoAdd(GameScreen.m_AutoAddDate[7].getData()), Const.colorValArray[0], 0), 0);
			}else if(i == 17006 || i == 17008){
				Button bt = new Button("",0,0);
				pGrid.setGridObj(new Button("[", Const.colorValArray[0], 0), 0);
				pGrid.setGridObj(new Button("]", Const.colorValArray[0], 0), 3);
				if (i == 17006) {
					pGrid.setGridObj(new Button(GameScreen.m_AutoAddDate[1].toString(), Const.colorValArray[0], 0), 2);
					bt.setImage( getShortCutImg(GameScreen.m_AutoAddDate[0].getData(), false));
				} else {
					pGrid.setGridObj(new Button(GameScreen.m_AutoAddDate[5].toString(), Const.colorValArray[0], 0), 2);
					bt.setImage( getShortCutImg(GameScreen.m_AutoAddDate[4].getData(), false));
				}
				
				pGrid.setGridObj(bt, 1);
				
				
			}
		}
	}
	public void AutoAddWndLeftCtrl(CustomScreen screen)
	{
		int nFocusID = screen.getfocusedID();
		if (nFocusID == 17005 || nFocusID == 17007) {
			String str[] = new String[]{
				Const.other_str[90],
				Const.other_str[91],
				Const.other_str[92],
				Const.other_str[93],
				Const.other_str[94],
			};
			Engine.createMenu(str, screen);
		} else if (nFocusID == 17006 || nFocusID == 17008) {
			_createBag(8, screen, 0, null, -1);
		}
	}

	// 自动补充
	public void updateAutoAddWnd(CustomScreen scr , int id) {
		ItemEx b = get_bag_item(true);
		int pos=1;
		Button button = (Button) (((Grid)scr.getCtrl(id)).getGridObj(pos++));
		button.upID = b.m_ID;
		button.leftID = 32;
		button.downID = b.getItemTypeID();//物品ID
		button.setItemQuality(b); 

		button=(Button) (((Grid)scr.getCtrl(id)).getGridObj(pos++));
		button.setText(b.m_Name);
		button.txtColor = Utils.color(b.getItemTypeID(), b.dwStrengthenTimes);
		
		if (id==17006) {
			GameScreen.m_AutoAddDate[0] = new MyInteger(b.m_Photo);
			GameScreen.m_AutoAddDate[1] = new MyString(b.m_Name);
			GameScreen.m_AutoAddDate[2] = new MyInteger(b.getItemTypeID());
		}else {
			GameScreen.m_AutoAddDate[4] = new MyInteger(b.m_Photo);
			GameScreen.m_AutoAddDate[5] = new MyString(b.m_Name);
			GameScreen.m_AutoAddDate[6] = new MyInteger(b.getItemTypeID());
		}
	}
	// 自动补充
	public void AutoAddWndMenu(CustomScreen scr) {
		int id = scr.getfocusedID();
		ScreenBase obj = CustomScreen.getScreenBase(scr, id, 1000);
		int selValDB = m_Engine.getMenuSelIndex(0);
		String s =m_Engine. getMenuSelStr(10);
		((Button) obj).setText(s);
		if (id==17005) {
			GameScreen.m_AutoAddDate[3] = new MyInteger(selValDB);
		}else {
			if (id==17007) {
				GameScreen.m_AutoAddDate[7] = new MyInteger(selValDB);
			}
		}
		
	}
	/** 自动补充类型对应的文字*/
	public String setAutoAdd(int type) {
		String s = null;
		switch (type) {
		 case 0:s=Const.other_str[90];break;
		 case 1:s=Const.other_str[91];break;
		 case 2:s=Const.other_str[92];break;
		 case 3:s=Const.other_str[93];break;
		 case 4:s=Const.other_str[94];break;
		 default:s=Const.other_str[94];break;
		}
		return s;
	}
	
	/** 打开快捷键设置界面*/
	public void openShortCutWnd(CustomScreen scr, int flag) {
		if(scr==null){
			scr = CtrlManager.openCtrl(CtrlManager.CTRL_SHORTCUTS_1_WND);
			PacketProcess.getInstance().createPacket(1523, new MyByte((byte) 2));
			scr.titleCtrl(Const.other_str[112]);
		}
		((StringList)scr.getCtrl(122004)).setSel(flag);
		shortCutWndInit_1(scr);
	}
	/** 获得快捷图片*/
	public static ImagePointer getShortCutImg(int quickID, boolean big) {
		return quickID == 0 || quickID == 100
				? new ImagePointer(5610000)
				: quickID >= 11 && quickID <= 17 ? ItemEx.getImage_Big(quickID - 11 + 4100, big)
				: quickID < 14 ? ItemEx.getImage_Big(quickID - 1 + 4200, big)
				: quickID == 18 ? ItemEx.getImage_Big(quickID - 8 + 4200, big)
				: quickID == 19 ? ItemEx.getImage_Big(4100, big)
				: quickID == 20 ? ItemEx.getImage_Big(quickID - 9 + 4200, big)
				: quickID == 14 ? ItemEx.getImage_Big(3300, big)
				: quickID < 20 ? new ImagePointer(5610000)
				: ItemEx.getImage_Big(quickID % 1000000, big);

	}
	/** 快捷键设置*/
	public void shortCutWndInit_1(CustomScreen scr)
	{
		Vector db;
		if (((StringList) scr.getCtrl(122004)).getSel() == 0)	db = EntityManager.m_shortCutDB;
		else				db = EntityManager.m_shortCutDB_battle;

		int len = db.size();
		Grid grid = (Grid) scr.getCtrl(122005);
		int col = grid.getSelMaxCol();
		grid.tensileGridAmount(len * col, false);

		for (int i = 0; i < len; i++)
		{
			MyDataType []data = (MyDataType[]) db.elementAt(i);
			int id = StringList.setListIndexOrKeyNum(data[1].getData());

			Button b = new Button("", 0, 0);
			b.upID = data[0].getData();
			if(data[2].toString().equals("Kiểm tra"))
				b.upID = 18;
			b.setImage(getShortCutImg(b.upID, false));
			
			id *= col;
			grid.setGridObj(b, id);
			grid.setGridObj(new Button(data[2].toString(), Const.colorValArray[6], 0), id + 1);
			grid.setGridObj(new Button(StringList.getNumberStr(data[1].getData()), Const.colorValArray[0], 0), id + 3);
		}
		scr.setWndCtrlPos(122005);
	}
	/** 左软键命令处理*/
	public void shortCutWndLeftCtrl_1(CustomScreen scr)
	{
		int focusedID = scr.getfocusedID();
		if (focusedID == 122004)		shortCutWndInit_1(scr);
		else if (focusedID == 122005)
		{
			int line = ((Grid) scr.getCtrl(122005)).getGridCurLine();
			if (line == 8) 		return;

			Vector []itemVecs =
			{
				new Vector(), new Vector(), new Vector()
			};
			int sel = ((StringList) scr.getCtrl(122004)).getSel();
			if (sel == 0 || sel == 1)
			{
				String[] menus =
				{
					Const.button_str[106], Const.button_str[63], Const.button_str[69],
					Const.button_str[31], Const.button_str[22], Const.button_str[81],
					Const.button_str[24], Const.text_str[54], Const.text_str[79],
					Const.button_str[58], Const.button_str[87] + "Ngẫu nhiên", Const.button_str[87] + "Bạn", 
					Const.button_str[87] + "Địch", Const.text_str[32], Const.text_str[33],Const.text_str[34], 
					Const.text_str[35],Const.button_str[2], Const.text_str[36],Const.text_str[37]
				};
				for (int i = 0; i < 20; i++)
				{
					if (i < 10) 
					{
						itemVecs[0].addElement(new Object[]
												{
								ItemEx.getImage(i + 4200),
								new MyInteger(i + 1), menus[i]
												});
					} else if (i > 9 && i < 12) {
						itemVecs[0]
								.addElement(new Object[]
												{
										ItemEx
												.getImage(i
														- 10
														+ 4100),
										new MyInteger(i + 1), menus[i]
												});
					} else if (i == 19) {
						itemVecs[0].addElement(new Object[]
												{
								ItemEx
										.getImage(i
												- 8 + 4200),
								new MyInteger(i + 1), menus[i]
												});
					} else if (i == 18) {
						itemVecs[0].addElement(new Object[]
														{
								ItemEx
										.getImage(4100),
								new MyInteger(i + 1), menus[i]
														});
					} else if (i == 17) {
						itemVecs[0].addElement(new Object[]
												{
								ItemEx.getImage(i - 7
										+ 4200),
								new MyInteger(i + 1), menus[i]
												});
					} else {
						itemVecs[0]
								.addElement(new Object[]
												{
										ItemEx
												.getImage(i
														- 10
														+ 4100),
										new MyInteger(i + 1), menus[i]
												});
					}
				}
				int skillCount = EntityManager.m_skillLearnLook.size();
				for (int i = 0; i < skillCount; i++)
				{
					MyDataType[] skillData = (MyDataType[]) EntityManager.m_skillLearnLook
							.elementAt(i);
					if (skillData[9].getData() == 0) {
						itemVecs[1].addElement(new MyDataType[]
																{ new MyInteger(skillData[4].getData() + 9000000),
								skillData[4], skillData[0],
								new MyInteger(skillData[1].getData() * 1000 + skillData[2].getData()) });
					}
				}
				itemVecs[2] = m_Business.m_shortCutSet_skill;
			}
			openBagScreenWnd(scr, new String[]
	                                { Const.text_str[9], Const.button_str[2] }, itemVecs);
		} else if (focusedID == 122006) {
			CtrlManager.EditBox("Có chuyển phím về trạng thái mặc định không?", "", scr.id + 2, -1, false, scr, null);
		}
	}
	/** 打开背包里面的技能设置*/
	public void shortCutWndBagCommand(CustomScreen scr, Object invoker)
	{
		int objDBID = 0, dbID = 0;
		if (invoker instanceof ItemEx) {
			ItemEx it = (ItemEx) invoker;
			objDBID = it.m_Photo + 8000000;
			dbID = it.getItemTypeID();
		} else {
			ScreenBase sb = (ScreenBase) invoker;
			objDBID = sb.upID;
			dbID = sb.downID;
		}

		int id = StringList.setListIndexOrKeyNum(((Grid) scr.getCtrl(122005))
				.getGridCurLine());

		PacketProcess.getInstance().createPacket(
				1523,
				new MyByte((byte) (((StringList) scr.getCtrl(122004))
						.getSel() == 0 ? 3 : 7)), new MyInteger(objDBID),
				new MyByte((byte) id), new MyInteger(dbID));
		MyGameCanvas.setConnectNowTime(true, false);
	}
	/** 按键事件通知*/
	public void notify_shortCut_event(int event)
	{
		MyDataType [] data = EntityManager.getShortCutDB(event, EntityManager.getShortCutVector());
		if (data ==null)	return;
		int shortCutID = data[0].getData();
		switch (shortCutID)
		{
		case 0:
		case 21:
		case 22:
		case 23:
		case 24:
			break;
		case 1:openItCtrlWnd(null, 0, 0, 0);		break;
		case 2:m_Business.openPlayerStatus(null, 0, 0, new MyInteger(EntityManager.s_pUser.getID()));break;
		case 3:
			Eudemon.getInstance().openPetCtrl(null,0,0,0);
			break;
		case 4:m_BusinessTwo.openTaskMainWnd(null, 22, 0);break;
		case 5:
			if (Business.isInATeam() > 0)	m_BusinessTwo.openAchDetailWnd(null, -1, 0, 2);
			else				m_Business.openTeamWnd(null);break;
		case 6:m_Business.currMapWndInit(null, 0);break;
		case 7:
			GameScreen.m_ShowType ++;
			if (GameScreen.m_ShowType > 3)	GameScreen.m_ShowType = 0;
			PacketProcess.getInstance().createPacket(1040,
					new MyByte((byte) 18),
					new MyInteger(GameScreen.m_ShowType >= 2 ? 1 : 0));
			MyGameCanvas.ClearAllDrawObjKey = true;
			CtrlManager.MessageBox(getShowTypeStr(-1));
			Engine.saveSystemSetRms();
			break;
		case 8:m_Business.openMapFindRoadWnd(0);	break;
		case 9:m_Business.openFriendWnd(null, 0);	break;
		case 10:openChatScreen(getMonogmyMsgCont() > 0 ?
				Const.button_str[12]
				                         : null);break;
		case 11:m_Business.selectCurrentNpc(0);		break;
		case 12:m_Business.selectCurrentNpc(1);		break;
		case 13:m_Business.selectCurrentNpc(2);		break;
		case 14:
		case 15:
		case 16:
		case 17:
			MyGameCanvas.m_serialKeyCode = MyGameCanvas.m_clickKeyCode = (short)
			Const.KEY_VALUE[(data[0].getData() - 14) + 2];
			break;
		case 18:
			lookMapObject();
			break;
		case 19:
			User.setUserMode(8, (User.user_show_sign & 8) == 0);
			GameScreen.getInstance().setShortcutImg();
			break;
		case 20:
			CtrlManager.MessageBox("Tạm thời chưa mở!");
			break;
		default:
			// 技能或物品快捷键：按编号的百万位区分类型
			int type =shortCutID/1000000;
			int dbID = data[3].getData();
			if (type==9) {
				MyDataType[]data1 = EntityManager.getSkillData(dbID, EntityManager.m_skillLearnLook);
				if(data1!=null){
					MapEx.gotoTalkNpc(MapObject.getFocusedMapObject(), data1);
				}else {
					useSkill_live(0, dbID);
				}
			} else if (type==8) {
				ItemEx data1 = EntityManager.getItemByTypeID(dbID, EntityManager.itemDB, true);
				if (data1 != null) {
					if(ItemEx.TestType(219, (int) ItemEx.convertInt(dbID))){
						MapEx.gotoTalkNpc(MapObject.getFocusedMapObject(), data1.m_skillInfo);
						return;
					}
					PacketProcess.getInstance().createPacket(1009, new MyShort((short) 4),
							new MyInteger(data1.m_ID),
							new MyInteger(EntityManager.s_pUser.getID()));
				} else {
					BattleBusiness.battleMessage(Const.other_str[10].substring(0, 4)
									+ data[2].toString()
									+ Const.text_str[142]);
				}
			}
			break;
		}
	}
	
	/** 察看目标操作*/
	public static void lookMapObject(){
		MapObject obj = MapObject.getFocusedMapObject();
		if (obj!=null) {
			switch (obj.m_ObjType) {
			case 8://察看npc	
				String str = ((Npc)obj).getNpcTipDescribe();
				if (str!=null) {
					BusinessTwo.getBusiness().openMsgWnd(str, null);
				}
				break;
			case 2://察看宠物
				Business.getBusiness().openPetStatusWnd(null,
						((Pet)obj).getOwnerID()==EntityManager.s_pUser.getID()?0:10,0,obj.m_ID);
				break;
			case 64:
				Engine.getInstance().triggerPlayerAction(obj, 11);
				break;
			}
		}
	}
	
	public void businessOneOnInit(int id, CustomScreen scr) {
		switch (id) {
		case 36:	//技能列表辅助信息
			m_skillListData = new Vector[] {new Vector(), new Vector(),new Vector(),new Vector()};
			break;
		case 145:
			if(GameScreen.download_focusedMapObjId != -1){
				GameScreen.focusedMapObjId = GameScreen.download_focusedMapObjId;
			}
			m_itCtrl_vec = new Vector();
			Business.m_ItemShop = new Vector();
			// 145 与 146 共用下面的初始化
		case 146:
			if (id==146) {
				m_petCtrl_vec  = new Vector();
				
			}
			scr.setVarAt(0, new MyInteger(0));
			scr.setVarAt(1, new MyInteger(0));
			scr.setVarAt(2, new MyInteger(1));
			scr.setVarAt(3, ((Grid) scr.getCtrl(scr.id+5)).m_gridArryW);
		    scr.setVarAt(4,new MyLong(System.currentTimeMillis()));
			break;
		case 122://快捷键设置界面
			m_Business.m_shortCutSet_skill = new Vector();
			break;
		case 93:
			 ((Grid) scr.getCtrl(93005)).setColMode(Grid.m_grid_colMode[1], true);
			m_bagScreenItemVec = new Vector(5);

			scr.setVarAt(0, new MyInteger(1));
			scr.setVarAt(1, new MyInteger(0));
			scr.setVarAt(2, new MyString(""));
			scr.setVarAt(3, new MyString(""));
			scr.setVarAt(4, new MyInteger(0));
			scr.setVarAt(5, null);

			break;
		}
		
	}
	/** 销毁指定*/
	public void destroyBusinessOne(int id) {
		switch (id) {
		case 36://技能列表辅助信息
			m_skillListData = null;
			break;
		case 145:
			m_itCtrl_vec = null;
			Business.m_ItemShop = null; 
			m_Business.m_vipShopItem = null;
			m_BusinessTwo.setTipVisble(0);
			GameScreen.download_focusedMapObjId=-1;
			break;
		case 146:	//宠物旧数据
			m_petCtrl_vec  = null;
			break;
		case 122://快捷键设置数据
			m_Business.m_shortCutSet_skill  = null;
			break;
		case 93:
			m_bagScreenItemVec = null;
			m_bagScreenMenu = null;
			break;
		case 21:
		case 22:  AdvancedString.destroyFocusedPosY();
			break;
		case 17:  Engine.saveSystemSetRms_AutoAdd();
			break;
		}
	} 
	
	/**  取得聊天语言颜色
	 * @param  color  聊天类型
	 * @return String  语言颜色字符
	 */
	private String getTalkColor(int color){
		String str = "*0";
		switch (color) {
		case  7:
		case 2026:str = "*2";break;
		case  2:
		case  2003:str = "*6";break;//私聊
		case  6:str = "*5";break;//用户
		case  1:
		case  2001:str = "*3";break;//系统
		case  3:
		case  2004:str = "*7";break;//队伍
		case  4:
		case  2000:str = "*4";break;//帮派
		case  2017:str = "*5";break;//系统滚动
		}
		return str;
	}
	
	public int getChatMsgType(int selval){
		int msgType = 0;
		switch (selval) {
		case 0:msgType=2021;break;//公共
		case 3:msgType=2004;break;
		case 4:msgType=2000;break;
		case 1:msgType=2001;break;
		case 2:msgType=2003;break;
		case 6:msgType=2017;break;
		}
		
		return msgType;
	}

}
