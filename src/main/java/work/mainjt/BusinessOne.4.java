package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Utils;

import java.util.Vector;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

/**
 * Builds the contents of bag window 93 and boss-item window 90, fills their grids and sends the
 * related packets. Control ids follow the pattern windowId * 1000 + local index.
 */
public class BusinessOne {

	public Business m_Business;
	String[] m_bagScreenMenu;
	public Vector m_itCtrl_vec;

	/**
	 * If the row's item grid is visible, copies its icon and name cells and the saved value of its
	 * button into the controls 10 ids higher. This moves a row down one slot. Returns whether
	 * anything was copied.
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
	 * Rows are five consecutive control ids starting at begin. All five are shown or hidden
	 * together.
	 */
	private void bossItemWndCtrlVisiable(CustomScreen screen, int begin, boolean visiable) {

		for (int i = 0; i < 5; ++i)
			if (visiable)
				screen.activeCtrl(i + begin, false);
			else
				screen.disactiveCtrl(i + begin);
	}
	/**
	 * Handles a click on a boss-item row. id % 10 picks the action: 4 sends packet 1032 for the
	 * item, 5 and 6 send packet 1171 with a last byte of 1 or 0. Any other value closes window 90
	 * and returns false.
	 */
	public boolean bossItemLeftCtrl(CustomScreen screen, int id) {

		ScreenBase sb;
		short type = (short) screen.getVarAt(2).getData();
		int mod = id % 10;
		if (mod == 4) {
			sb = CustomScreen.getScreenBase(screen, id, 1000);
			PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 16),
					new MyInteger(sb.downID));
			return true;
		} else if (mod == 5) {
			// The item grid sits at id - 1 for action 5 and at id - 2 for action 6. Both read upID
			// from the same grid as action 4.
			sb = CustomScreen.getScreenBase(screen, id - 1, 1000);
			PacketProcess.getInstance().createPacket(1171, new MyShort(type),
					new MyByte((byte) 1), new MyShort((short) sb.upID), new MyByte((byte) 1));
		} else if (mod == 6) {
			sb = CustomScreen.getScreenBase(screen, id - 2, 1000);
			PacketProcess.getInstance().createPacket(1171, new MyShort(type),
					new MyByte((byte) 1), new MyShort((short) sb.upID), new MyByte((byte) 0));
		} else {
			CtrlManager.closeCtrl(90);
			return false;
		}

		// Slot 0 holds the item list. After the packet, an empty list means this row is used up,
		// and the rows above are moved down into it.
		Vector itemdata = (Vector) screen._getVarAt(0);
		if (itemdata.size() == 0) {
			// no items left: shift the remaining rows or close the window
			if (id == 90025 || id == 90026) {
				// From the third row (9002x), pull row 2 into row 3 if it is visible, then row 1
				// into row 2. If row 2 is already hidden, nothing is left, so the window closes.
				if (bossItemCheckVisiable(screen, 90014)) {
					if (bossItemCheckVisiable(screen, 90004))
						bossItemWndCtrlVisiable(screen, 90003, false);
					else
						bossItemWndCtrlVisiable(screen, 90013, false);
				} else {
					CtrlManager.closeCtrl(90);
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
				// First row: hide it and move focus to the second row's action button.
				bossItemWndCtrlVisiable(screen, 90003, false);
				screen.setFocusedId(90015);
			}
		} else {
			// Rounds the id down to the row base plus 4, which is that row's item grid. For
			// example, 90016 becomes 90014. The button is then ctrlId + 3.
			int ctrlId = (id / 10) * 10 + 4;
			bossItemWndAddData(screen, (Grid) screen.getCtrl(ctrlId), itemdata, ctrlId + 3);
		}
		return true;
	}
	
	/**
	 * Reopens the bag window 93, reusing it with onInit if it already exists. bagtype is a bit
	 * mask of bag tabs. In bagmode, bit 1 means show no tab list, and bit 2 changes how the grid
	 * saves its selection.
	 */
	public CustomScreen _createBag(int bagtype, CustomScreen mindScreen,
			int bagmode, String[] menu, int searchType) {

		CustomScreen screen = null;
		if ((screen = CtrlManager.QueryCustomScreen(93)) != null)
			screen.onInit();
		else
			screen = CtrlManager.openCtrl(93);
		// CREATE_BAG_WNDID keeps the window id of the caller, which is the screen id / 1000, or 93
		// when there is no caller. Later code branches on it.
		if (mindScreen == null)
			Const.CREATE_BAG_WNDID = 93;
		else
			Const.CREATE_BAG_WNDID = mindScreen.getID() / 1000;

		// The 0x20 tab needs data from the server, requested with packet 1009.
		if ((bagtype & 0x20) != 0)
			PacketProcess.getInstance().createPacket(1009,
					new MyShort((short) 78));

		m_bagScreenMenu = menu;

		screen.initPageData(93005, 2, 0,
				((Grid) screen.getCtrl(93005)).getSelMaxLine(), null);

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
	

	/**
	 * Adds one tab name for each bit set in bagtype, from 1 up to 4194304 (bit 22). Values below 1
	 * are treated as 1.
	 */
	private void _setBagMode(CustomScreen screen, int bagtype) {

		if (bagtype < 1)
			bagtype = 1;
		Vector bagVec = new Vector();
		int type = 1;
		for (int i = 1; i <= 4194304; i *= 2) {
			if ((bagtype & i) != 0) {
				// If bit 1024 is set without bit 1, the tab gets bag 1's name and the list type
				// becomes 1024. Otherwise the type stays 1.
				if (i == 1024 && ((bagtype & 1) == 0)) {
					bagVec.addElement(ItemEx.getBagName(1));
					type = 1024;
				} else
					bagVec.addElement(ItemEx.getBagName(i));

				// An exact one-bit mask adds its tab and stops early.
				if (bagtype == i) {
					break;
				}
			}
		}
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

		CustomScreen screen = null;
		if ((screen = CtrlManager.QueryCustomScreen(93)) != null)
			screen.onInit();
		else
			screen = CtrlManager.openCtrl(93);

		// mindScreen must not be null here, unlike in _createBag. Slot 5 stores caller data for
		// reflushWnd_other.
		Const.CREATE_BAG_WNDID = mindScreen.getID() / 1000;
		m_bagScreenMenu = menu;
		screen.setVarAt(5, data);
		itctrl_add_title(screen, 0, 0, 0, 93006);
		screen.initPageData(93005, 2, 0,
				((Grid) screen.getCtrl(93005)).getSelMaxLine(), null);

		_reLoadBagObject(screen, 93005, 93006, 0, -1, -1);
		return screen;
	}

	/**
	 * Each row uses getSelMaxCol cells. The first cell is the icon with upID from objs[1], and the
	 * second is the name from objs[2]. An empty or null list deactivates the grid and returns
	 * null.
	 */
	private Grid reflushWnd_bagFunction(CustomScreen screen, String curType, int ctrlid,
			Vector targetData) {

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
	/**
	 * Rows are MyDataType arrays laid out as [id, item type, name, downID]. The icon comes from
	 * the item type.
	 */
	private Grid reflushWnd_bagSkill(CustomScreen screen, String curType, int ctrlid,
			Vector targetData) {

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

	/**
	 * Turns the selected tab text into the key used by ItemEx.getBagType. Some windows map the
	 * shown label to another key or refresh counters as a side effect. Mode 6 of window 145 always
	 * gives "".
	 */
	public String getBagTypeStr_chg(CustomScreen screen, int ctrlid) {

		if (screen.id / 1000 == 93) {
			String value = CustomScreen.getListCurStr(screen, ctrlid);
			if (value.equals(Const.other_str[175])) {
				if ((screen.getVarAt(0).getData() & 0x400) != 0) {
					value = "Thú nuôi/Cưỡi";
				}
			}
			return value;
		} else if (screen.id / 1000 == 145) {
			String value = CustomScreen.getListCurStr(screen, ctrlid);
			int page = screen.getVarAt(1).getData();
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
		} else if (screen.id / 1000 == 146) {
			String value = CustomScreen.getListCurStr(screen, ctrlid);
			if (value.equals(Const.other_str[175])) {
				value = "Thú nuôi/Cưỡi";
			}
			return value;
		} else {
			return CustomScreen.getListCurStr(screen, ctrlid);
		}
	}
	
	/**
	 * forced_type -1 means take the type from the selected tab. The ranges of forced_type pick the
	 * renderer: below 256 items, below 1024 players, below 65536 pets, up to 262144 skills, up to
	 * 4194304 builds. A null object list falls back to reflushWnd_other.
	 */
	public void _reLoadBagObject(CustomScreen screen, int gridid, int txtlst, int mode,
			int forced_type, int searchType) {

		Vector objVec = null;
		String curType = getBagTypeStr_chg(screen, txtlst);
		if (forced_type == -1) {
			forced_type = ItemEx.getBagType(curType);
		}
		objVec = EntityManager.get_bag_obj_vec(forced_type, searchType);
		Grid grid = null;
		if (objVec == null) {
			grid = reflushWnd_other(screen, curType, gridid);
		} else {
			if (forced_type < 256)
				grid = reflushWnd_item(screen, curType, gridid, _filterItem(screen, forced_type, objVec));
			else if (forced_type < 1024)
				grid = reflushWnd_player(screen, curType, gridid, _filterPlayer(screen, forced_type, objVec));
			else if (forced_type < 65536)
				grid = reflushWnd_pet(screen, curType, gridid, _filterPet(screen, forced_type, objVec));
			else if (forced_type <= 262144)
				grid = reflushWnd_skill(screen, gridid, _filterSkill(screen, forced_type, objVec));
			else if (forced_type <= 4194304) {
				bagObjDataChg(93, objVec);
				grid = reflushWnd_Build(screen, gridid, objVec);
			}
		}

		// If page data 2 is already above 3, the mode and position setup below is skipped.
		if (screen.getPageData(2).getData() > 3)
			return;

		boolean onSelf = false;
		if (grid == null) {
			// With no grid, or on any window other than 93, page mode is set to 3 and grid mode
			// 8192 is cleared.
			screen.getPageData(2).setType(3);
			screen.getCtrl(gridid).setMode(8192, false);
		} else {
			if (screen.id / 1000 != 93) {
				screen.getPageData(2).setType(3);
				screen.getCtrl(gridid).setMode(8192, false);
			} else {
				screen.getPageData(2).setType(2);
				grid.setMode(8192, true);
				Grid.saveGridObj(grid, (mode & 2) == 0 ? true : onSelf);
			}
		}
		if (screen.id / 1000 != 93) {
			if (txtlst > 0)
				screen.setWndCtrlPos(txtlst);
			else
				screen.setWndCtrlPos(gridid);
		}
	}
	/**
	 * Fills windows whose tab content does not come from the bag lists. For window 93 opened by
	 * 122, slot 5 holds a Vector[3] of function, skill and second skill data.
	 */
	public Grid reflushWnd_other(CustomScreen screen, String curType, int ctrlid) {

		switch (screen.getID() / 1000) {
		case 93:
			if (Const.CREATE_BAG_WNDID == 122) {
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
		case 45:// 地图内寻路
			return m_Business.mapFindRoadInit(screen);
		case 145: {
			// set when a request was sent and the list waits for the server
			boolean waitServer = false;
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
					int op = screen.getVarAt(1).getData() == 1 ? 63 : 2;
					PacketProcess.getInstance().createPacket(1130, new MyByte((byte) op),
							new MyInteger(GameScreen.focusedMapObjId));
					waitServer = true;
				}
				break;
			case 6:
				return reflushWnd_item(screen, curType, ctrlid, m_itCtrl_vec = Business.m_ItemShop);
			}
			// The grid is cleared and disabled until the server replies.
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

	/**
	 * Fills item rows with the icon, the name coloured by strengthen level, and a third cell. The
	 * third cell depends on the window: time left, script text, sell price, bag name, or shop
	 * price with an optional currency icon.
	 */
	public Grid reflushWnd_item(CustomScreen screen, String curType, int ctrlid, Vector targetData) {

		int priceDisplayMode = 0;
		ImagePointer image = null;
		Vector scriptData = null;
		CustomScreen bagScreen = null;
		if (screen.id / 1000 == 145) {
			int curMode = screen.getVarAt(0).getData();
			if (curMode == 0) {
				if (screen.getPageData(2).getData() > 3)
					screen.resetPageData(2, 0, 0, 1, 0);
			} else if (curMode == 2) {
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
		} else if (screen.id / 1000 == 93) {
			scriptData = getBagScriptData(screen);
			if (Const.CREATE_BAG_WNDID == 20) {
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
				// bagScreen is non-null only when the bag was opened from window 20.
				btn.m_amount = getBusiWndItemSurplusAmount(bagScreen, item);

				int itemIndex = item.getItemTypeID();
				int forColor = Utils.color(itemIndex, item.dwStrengthenTimes);
				grid.setGridObj(new Button(item.m_Name, forColor, 0), offset + 1);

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
					int price = item.money;
					// On that tab, the price is half of money. Items with monopoly flag 0x80
					// multiply that by amount. For example, money 25 and amount 3 gives 36. Every
					// price shown is at least 1.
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
		
	/**
	 * Colour order for pets: flag 1 comes first, then fight flag 1, then fight flag 2. Window 93
	 * shows script text, window 146 shows level in cell 2 and strength in cell 4, and other
	 * windows show the type name.
	 */
	public Grid reflushWnd_pet(CustomScreen screen, String curType, int ctrlid,
			Vector targetData) {

		if (CustomScreen.isActiveCtrl(screen, ctrlid, ctrlid, targetData != null
				&& targetData.size() > 0)) {
			Vector data = null;
			int flag = 0;
			if (screen.id / 1000 == 93) {
				flag = 1;
				data = getBagScriptData(screen);
			}else if (screen.id / 1000 == 146){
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
				offset = j;
				btn = new Button("", 0, 0);
				btn.upID = pet.getID();
				btn.downID = eudemonType;

				btn.setImage(Pet.getEudPhotoImg(pet, 0));
				grid.setGridObj(btn, offset);
				grid.setGridObj(new Button(pet.getName(), forColor, 0), offset + 1);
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
				// j moves forward by c cells for each pet, so offset is always i * c.
				++j;
				j += c - 1;
			}
			return grid;
		} else {
			return null;
		}
	}

}
