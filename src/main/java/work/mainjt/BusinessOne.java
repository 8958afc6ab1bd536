package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Vector;

import work.api.AdvancedString;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.highwnd.InputForm;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.StringList;
import work.ui.TextEx;

/**
 * Holds chat state and chat-window handlers behind one lazily created shared instance. The
 * instance is not synchronized, so it should be created from a single thread.
 */
public class BusinessOne {
	private static BusinessOne bs;
	public static String m_passWord;
	public static Vector[] m_skillListData;
	public static int talkTimeDis = 30000;

	public static BusinessOne getBusiness() {
		if (bs == null) {
			bs = new BusinessOne();
		}

		return bs;
	}

	public Business m_Business;
	public BusinessTwo m_BusinessTwo;
	public Vector m_LoginRole;
	public MyDataType[] m_SmsData;
	public long m_worldTime;
	// //////////////////////聊天数据开始↓↓↓//////////////////////////////////
	public Vector m_FriendMsg = new Vector(5);// 好友
	public Vector m_FationMsg = new Vector(5);// 帮派
	public Vector m_TeamMsg = new Vector(5);// 小队
	public Vector m_WorldMsg = new Vector(5);
	public Vector m_SystemMsg = new Vector();
	public Vector m_CampMsg = new Vector();
	private long m_campMsgTime;
	public Vector m_ScreenPlayer = new Vector(5);// 被屏蔽的玩家
	public Vector m_PrivateLog = new Vector(5);
	private final static byte PRIVATE_MEMBER_CONT = 10;
	/**
	 * PRIVATE_MESSAGE_CONT is declared further down, but it is a compile-time constant, so the
	 * array already has its 10 slots when instance fields are initialized.
	 */
	public Vector[] m_PrivateLogMsg = new Vector[PRIVATE_MESSAGE_CONT];
	private final static byte PRIVATE_MESSAGE_CONT = 10;
	private int m_Mhannel;
	public int m_ChatType = -1; // 1为私聊
	public String m_MonogName = ""; // 私聊对象
	public String m_MonogMsg = "";
	private Engine m_Engine = Engine.getInstance();

	// 打开聊天窗口
	public CustomScreen openChatScreen(String group) {
		CustomScreen ctx = CtrlManager.openCtrl(21);
		StringList strList = (StringList) ctx.getCtrl(21007);
		String str[];
		// The channel list depends on team and faction membership. Indexes therefore shift between
		// cases, which is why the group is matched by its text rather than by position.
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
		int chanel = 0;
		// When group is null or not found, the first channel is selected.
		if (group != null) {
			for (int i = 0, j = str.length; i < j; i++) {
				if (str[i].equals(group)) {
					chanel = i;
					break;
				}
			}
		}
		if (chanel < strList.maxAmount) {
			strList.setSel(chanel);
		}

		switchChatWnd(0, strList.getString(), 0, ctx);
		return ctx;
	}

	// 切换聊天频道列表
	public void updateSetChatWnd(CustomScreen chatWnd, int ON_KEY_VALE) {
		int tempIndex = -1;
		StringList strList = (StringList) chatWnd.getCtrl(21007);
		if (chatWnd.getfocusedID() == 21007 || chatWnd.getfocusedID() == 21013
				|| chatWnd.getfocusedID() == 21001
				|| chatWnd.getfocusedID() == 21012) {
			// When the list itself has focus, its own selection is used unchanged, and only the
			// content is refreshed.
			if (chatWnd.getfocusedID() != 21007) {
				tempIndex = strList.getSel();
				// Stepping back from index 0 gives -1 % max = -1, and Math.abs turns that into 1.
				// Any other step stays within 0..max-1.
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
		if (screen.getfocusedID() / 1000 == 8) {
			strList = (StringList) screen.getCtrl(8003);
		}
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
			// Only the controls around the list, not the list itself, step its selection. The
			// thousands digit of the focused id picks which list, 7003 or 8003, is stepped.
			if ((screen.getfocusedID() != 7003 && screen.getfocusedID() / 1000 == 7)
					|| (screen.getfocusedID() != 8003 && screen.getfocusedID() / 1000 == 8)) {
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
			m_Business.playerStatusInit(screen, true);
		}
	}

	// 聊天框左辅助键响应
	public void chatLeftCtrl(CustomScreen chatWnd) {
		int index = chatWnd.getfocusedID();
		if (21005 == index) {
			sendChatMag();
		} else if (21006 == index) {
			InputForm.displayable(Const.other_str[375], 80, 0, 21006, chatWnd);
		} else if (21001 == index) {
			// A message area less than 5 pixels high is treated as empty, and focus moves to the
			// input box instead of opening the player menu.
			if (chatWnd.getCtrl(21001).height < 5) {
				chatWnd.setFocusedId(21006);
				return;
			}
			String str = AdvancedString.getCurIndexItemId();
			// A link to an item, pet or task is opened directly. The player menu is only shown for
			// plain text.
			if (chatWnd_lookItemOrPet(AdvancedString.getStrOnImg())) {
				return;
			}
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
		// The values 1, 2 and 3 of getStrOnImg select item, pet and task. Any other value returns
		// false so the caller can handle plain text. The current index id must parse as an int,
		// otherwise parseInt throws.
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
		CustomScreen screen = CtrlManager.QueryCustomScreen(1);
		CustomScreen roleScreen = CtrlManager.QueryCustomScreen(11);
		// When screen 1 is not open, pwd is null, and the comparison fails into the error message.
		// m_passWord itself must be set before this call.
		String pwd = screen != null ? screen.getCtrl(1003).getString() : null;
		if (m_passWord.equals(pwd)) {
			if (type == 1) {
				// The role index is the focused control id counted from 11001, so it must stay
				// within m_LoginRole.
				int index = roleScreen.getfocusedID() - 11001;
				PacketProcess.getInstance().createPacket(1081,
						new MyInteger(((MyDataType[]) m_LoginRole.elementAt(index))[0].getData()),
						new MyByte((byte) 1));
			} else {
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
		Engine.createMenu(new String[] { "Bi\u1ec3u c\u1ea3m",
				Const.button_str[121], Const.button_str[69],
				Const.button_str[80] }, chatWnd);
	}

	// 点击发送物品
	public void ChatMenuCommand(CustomScreen screen, int kind, int indexID) {
		if (kind == (1930000000)
				|| kind == (1940000000)) {
			Object obj = get_bag_obj(true);
			String lookItem = null;
			if ((1930000000) == kind) {
				Vector vec = EntityManager
						.get_bag_obj_vec(1, -1);
				int id = ((ItemEx) obj).m_ID;
				for (int i = 0, j = vec.size(); i < j; i++) {
					ItemEx item = (ItemEx) vec.elementAt(i);
					if (item.m_ID == id) {
						// The tag number is counted from the end of the list so it decodes back to
						// the same item in getItemInfo. For example, element 2 of 5 gives "a3".
						lookItem = "a" + (vec.size() - i);
						break;
					}
				}
			} else {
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
				// A pet not found in the list from get_bag_obj_vec(2048, -1) is looked up in the
				// list from get_bag_obj_vec(16384, -1) and tagged "m" instead of "j". If neither
				// list holds it, lookItem stays null.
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
			if (indexID == (21006)) {
				setImgMsg(21002, 21006, 21001, lookItem, screen);
			} else if (indexID == (22001)) {
				setImgMsg(22011, 22001, 22003, lookItem, screen);
			} else if (indexID == 20023) {
				setImgMsg(20025, 20023, 20024, lookItem, screen);
			}
		} else {
			ChatMenu(screen, m_Engine.getMenuSelStr(10), indexID);
		}
	}

	// 聊天菜单
	public void ChatMenu(CustomScreen screen, String ChatStr, int indexID) {
		String strIndexItem = AdvancedString.getCurIndexItemId();
		if (ChatStr.equals(Const.button_str[20])) {
			PacketProcess.getInstance().createPacket(1056, new MyShort((short)1), 
					new MyInteger(0), new MyString(strIndexItem));
		} else if (ChatStr.equals(Const.button_str[21])) { // copy
			if (AdvancedString.getStrOnImg() == 0) {
				String msg = copyStr(AdvancedString.getCurStrIndex());
				if (!msg.equals("")) {
					// Keeps the text after the full-width colon, skipping 3 characters from the
					// colon. If there is no colon, indexOf gives -1 and the first 2 characters are
					// dropped.
					msg = msg.substring(msg.indexOf("\uff1a") + 3, msg.length());
				}
				if (indexID != -1) {
					m_MonogMsg = msg;
					screen.setEditString(indexID, m_MonogMsg);
					screen.setFocusedId(indexID);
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
					.QueryCustomScreen(22);
			CustomScreen ctx1 = CtrlManager
					.QueryCustomScreen(20);
			int indexEditId = 21002;
			if (ctx != null) {
				indexEditId = 22011;
			} else if (ctx1 != null) {
				indexEditId = 20025;
			}
			if (ChatStr.equals("Bi\u1ec3u c\u1ea3m")) {
				switchChatWnd(8, "", indexEditId, screen);
			} else if (ChatStr.equals(Const.button_str[121])) {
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
				CtrlManager.EditBox("", Const.other_str[123], screen.id + 2,
						-1, true, screen, null);
			} else if (ChatStr.equals(Const.button_str[41])) {
				delMonogmyMsg(CustomScreen.getScreenBase(screen, 21013, 1000)
						.getString(), screen);
			} else if (ChatStr.equals(Const.button_str[2])
					&& screen.getfocusedID() == 21013) {
				chatPrivate(
						CustomScreen.getScreenBase(screen, 21013, 1000)
								.getString(), Const.button_str[12]);
			} else if (strIndexItem.equals(EntityManager.s_pUser.getName())
					|| strIndexItem.equals("")) {
				return;
			} else if (ChatStr.equals(Const.button_str[12])) {
				chatPrivate(strIndexItem, ""); // "私聊"
			} else if (ChatStr.equals(Const.button_str[2])) {
				MyGameCanvas.setConnectNowTime(true, false);
				// A link under the cursor is shown instead of sending the player request.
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
		// The public chat window is closed before the private one opens, so only one of them is up
		// at a time.
		CtrlManager.closeCtrl(21);
		CustomScreen ctx = CtrlManager.openCtrl(22); // 私聊
		if (desc.equals(Const.button_str[12])) {
			// Variable slot 0 is set to 1 only when the window is opened from the private-chat
			// list button.
			ctx.setVarAt(0, new MyByte((byte) 1));
		}
		correctChatWnd(ctx, true);
		m_ChatType = 1;
		AdvancedString.setclear();
		loadMonogamMsg(name, ctx);
	}

	// 聊天框右辅助键响应
	public void chatRightCtrl(CustomScreen chatWnd) {
		// While the face picker is visible, the right key closes only the picker. A second press
		// closes the chat window.
		if (chatWnd.getCtrl(21002).isVisible()) {
			chatWnd.disactiveCtrl(21002);
			chatWnd.setFocusedId(21008);
			correctChatWnd(chatWnd, true);
		} else {
			CtrlManager.closeCtrl(21);
		}
	}

	// 格式化上传的聊天字串
	public String Add_ZhongKuoHao(String mag) {
		String keyStr[] = new String[] { "a", "d", "g", "j", "m", "p" };
		for (int i = 0; i < keyStr.length; i++) {
			mag = Add_For_Char(mag, keyStr[i]);
		}
		return mag;
	}

	/**
	 * Puts '[' in front of each keyChar that is followed by a digit, leaving a keyChar that
	 * already has '[' before it alone. For example, with key "a", "xa3a[a5" becomes "x[a3a[a5". A
	 * keyChar at the last position is copied as it is because no digit can follow it.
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
				if ((index1 != 0 && putStr.charAt(index1 - 1) == '[')
						|| index1 >= putStr.length() - 1) {
					buffer.append(putStr.substring(0, index1 + 1));
					putStr = putStr.substring(index1 + 1, putStr.length());
					continue;
				}
				// Only the single character after the key is tested, so "a12" becomes "[a12", with
				// the second digit passed through untouched.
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

	String[] m_bagScreenMenu;
	public Vector m_bagScreenItemVec;
	public Vector m_itCtrl_vec;
	public Vector m_petCtrl_vec;
	public byte m_unBinding;

	// 拼接任务链接
	public boolean getTaskInfo(StringBuffer buffer, String chatStr, int extra) {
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
		Vector vec = EntityManager.get_bag_obj_vec(itemType, -1);
		// An index that is out of range writes nothing but still reports true. The pet variant
		// below reports false in the same case.
		if (itemIndex <= 0 || vec.size() <= 0 || itemIndex > vec.size()) {
			return true;
		}
		// The index counts from the end of the bag list: with 5 items, index 1 is element 4 and
		// index 5 is element 0. This matches the "size - i" numbering built in ChatMenuCommand.
		ItemEx item = (ItemEx) vec.elementAt(vec.size() - itemIndex);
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
		if (eudaIndex <= 0 || vec.size() <= 0 || eudaIndex > vec.size()) {
			return false;
		}
		Pet pet = (Pet) vec.elementAt(vec.size() - eudaIndex);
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
		Utils.AppendStr(buffer, "#(");
		Utils.AppendStr(buffer, expIndex);
		Utils.AppendStr(buffer, ",0p)"); // p
		return true;
	}

	// 将聊天中的物品、宠物、表情标记转换为显示格式
	public String _chatEncode(String containerStr, String msg) {
		String[] elements = { "[a", "[d", "[g", "[j", "[m", "[p" };
		int j = 0, index;
		int elementsLen = elements.length;
		while (j < elementsLen) {
			int len;
			StringBuffer buffer = Utils.AppendStr(null, "");
			while (true) {
				int i = msg.indexOf(elements[j]);
				if (i < 0) {
					Utils.AppendStr(buffer, msg);
					msg = buffer.toString();
					break;
				}
				// A two-digit index is tried before a one-digit index. That means "[a12" reads as
				// index 12, not as index 1 followed by a "2".
				if ((i + 2 + 2 <= msg.length())
						&& AdvancedString.unmeralStringInt(msg.substring(i + 2,
								i + 4))) {
					len = 2;
				} else if ((i + 2 + 1) <= msg.length()
						&& AdvancedString.unmeralStringInt(msg.substring(i + 2,
								i + 3))) {
					len = 1;
				} else {
					// A marker with no digit after it is copied through as literal text, and the
					// search resumes after it.
					Utils.AppendStr(buffer, msg.substring(0, i + 2));
					msg = msg.substring(i + 2, msg.length());
					continue;
				}
				String str = msg.substring(i + 2, i + 2 + len);
				index = Integer.parseInt(str);
				Utils.AppendStr(buffer, msg.substring(0, i));
				if (j < 3) {
					int itemType = 1;
					if (j == 1) {
						itemType = 2;
					} else if (j == 2) {
						itemType = 8;
					}
					// The buffer length caps the number of links. Once the buffer reaches 100
					// characters (120 for faces), a marker is dropped without output, although its
					// text is still consumed.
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
				msg = msg.substring(i + 2 + len, msg.length());
			}
			j++;
		}
		return msg;
	}

	// 获取是否屏蔽该玩家
	public boolean getMsgScreen(String playerName) {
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
			// The name is added even if it is already listed. Unblocking removes only the first
			// match, so a name added twice stays blocked after one unblock.
			m_ScreenPlayer.addElement(name);
			str = ": \u0111\u00e3 b\u1ecb ch\u1eb7n!";
		}
		CtrlManager.MessageBox(name + str);
	}

}
