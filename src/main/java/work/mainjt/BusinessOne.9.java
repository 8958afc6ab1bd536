package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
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
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

public class BusinessOne{
	/** 技能列表辅助信息 */
	public static Vector [] m_skillListData;
	/** 与Business交互*/
	public Business m_Business;
	public BusinessTwo m_BusinessTwo;
	public Vector m_bagScreenItemVec;
	String[] m_bagScreenMenu;
	public Vector m_itCtrl_vec;
	public Vector m_petCtrl_vec;
	private Engine m_Engine = Engine.getInstance();

	// 自动补充
	public void updateAutoAddWnd(CustomScreen scr , int id) {
		// Assumes get_bag_item returns an item; a null result would fail on the first field
		// access.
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
		
		// Screen 17006 fills slots 0..2 of m_AutoAddDate and every other screen fills slots 4..6;
		// slots 3 and 7 hold the menu choice set by AutoAddWndMenu.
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
		// Only 17005 and 17007 store a choice; other focused controls just get their button text
		// updated.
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
		 // Any type outside 0..4 gets the same text as type 4.
		 default:s=Const.other_str[94];break;
		}
		return s;
	}
	
	/** 打开快捷键设置界面*/
	public void openShortCutWnd(CustomScreen scr, int flag) {
		if(scr==null){
			// Opening a fresh screen also requests the current shortcut data from the server
			// (1523, sub-command 2).
			scr = CtrlManager.openCtrl(122);
			PacketProcess.getInstance().createPacket(1523, new MyByte((byte) 2));
			scr.titleCtrl(Const.other_str[112]);
		}
		((StringList)scr.getCtrl(122004)).setSel(flag);
		shortCutWndInit_1(scr);
	}
	/** 获得快捷图片*/
	public static ImagePointer getShortCutImg(int quickID, boolean big) {
		// Branch order matters: 11..17 is tested before "< 14", so 1..10 map to image 4200+id-1
		// (e.g. 3 -> 4202) and 11..17 to 4100+id-11 (e.g. 12 -> 4101). The later "== 14" and "<
		// 20" branches can never be reached for 14..17.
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
		// The grid is resized to exactly len rows before filling, so rows left from the other key
		// set do not remain.
		grid.tensileGridAmount(len * col, false);

		for (int i = 0; i < len; i++)
		{
			MyDataType []data = (MyDataType[]) db.elementAt(i);
			int id = StringList.setListIndexOrKeyNum(data[1].getData());

			Button b = new Button("", 0, 0);
			b.upID = data[0].getData();
			// An entry named by this text is shown with the icon of shortcut 18 whatever id it
			// holds.
			if(data[2].toString().equals("Kiểm tra"))
				b.upID = 18;
			b.setImage(getShortCutImg(b.upID, false));
			
			// Each shortcut takes one grid row of col cells: icon at id, name at id+1, key label
			// at id+3; id+2 is left empty.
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
			// Line 8 has no editable shortcut, so selecting it does nothing.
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
				// Builds the 20 fixed shortcuts with ids 1..20 (i + 1); each image index must
				// match getShortCutImg for the same id, or the menu and the bound key show
				// different icons.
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
					// Only skills whose field 9 is 0 are offered for binding.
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
			// Items are stored as photo + 8000000 so notify_shortCut_event can recognise them by
			// shortCutID/1000000 == 8.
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
		// Marks a request as pending until the server replies.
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
			// Cycles 0..3 and wraps; the server only learns whether the mode is 2 or above.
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
			// Flips bit 8 of the user show flags, then refreshes the shortcut image so it matches
			// the new state.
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
					// Items of test type 219 start an NPC talk using their skill info instead of
					// being used, and the method returns without sending the use packet.
					if(ItemEx.TestType(219, (int) ItemEx.convertInt(dbID))){
						MapEx.gotoTalkNpc(MapObject.getFocusedMapObject(), data1.m_skillInfo);
						return;
					}
					PacketProcess.getInstance().createPacket(1009, new MyShort((short) 4),
							new MyInteger(data1.m_ID),
							new MyInteger(EntityManager.s_pUser.getID()));
				} else {
					// The first 4 characters of this message are kept and combined with the
					// shortcut name to report that the item is not in the bag.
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
			// One list for each of four categories, built when screen 36 opens and released in
			// destroyBusinessOne.
			m_skillListData = new Vector[] {new Vector(), new Vector(),new Vector(),new Vector()};
			break;
		case 145:
			// -1 means no focus target was kept, so the current one is left unchanged.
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
		    // Var 4 stores the time the screen was opened.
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
		// Unlisted channels use "*0". Both short and 2000-range codes are accepted for the same
		// channel.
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
		// Unlisted selections return 0, which is not one of the message types.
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
