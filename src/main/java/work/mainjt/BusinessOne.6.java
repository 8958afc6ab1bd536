package work.mainjt;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.Utils;

import java.util.Vector;
import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Digit;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

public class BusinessOne {
	public Business m_Business;

	/**
	 * Takes the amount typed in input screen 1 (defaulting to 1 when that screen is closed),
	 * checks it against what is left of the selected bag item, and stores it on the bag window
	 * before notifying.
	 */
	public void bagScreenForShopSoldEvent(CustomScreen cScreen) {
		CustomScreen inputScr = CtrlManager.QueryCustomScreen(1);
		CustomScreen bagScr = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
		int sellAmount = 1;
		if (inputScr != null)
			sellAmount = ((Edit) inputScr.getCtrl(1003)).getNumString();
		ItemEx ie = get_bag_item(false);
		// The amount must lie between 1 and the item's remaining surplus in the bag window; zero,
		// negative or excess amounts only raise the message.
		if (sellAmount > 0 && sellAmount <= getBusiWndItemSurplusAmount(bagScr, ie)) {
			// Which control holds the chosen amount depends on the bag window id, so this must
			// follow Const.CREATE_BAG_WNDID; a window other than 70 or 20 falls back to control
			// 104009.
			if (Const.CREATE_BAG_WNDID == 70)
				CustomScreen.getScreenBase(bagScr, 70020, 0).rightID = sellAmount;
			else if (Const.CREATE_BAG_WNDID == 20)
				CustomScreen.getScreenBase(bagScr, 20004, 1000).rightID = sellAmount;
			else
				CustomScreen.getScreenBase(bagScr, 104009, 1000).rightID = sellAmount;
			bagScreenNotitfy(cScreen);
		} else {
			CtrlManager.MessageBox(Const.other_str[200]);
		}
	}

	/**
	 * Returns true when a message was shown and the item is refused for this rule, and false when
	 * it may be selected. Only the first matching check speaks.
	 */
	public static boolean itemSelectRuleMsg(ItemEx ie, int preferRule) {
		// Binding 1 refuses under every rule. Binding 2 or 3 refuses unless the rule is 4 or 5.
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

	/**
	 * The message is chosen from the focused control and var 0 of screen 57. obj must be a Pet
	 * when var 0 is 2878 and an ItemEx when it is 2826, or the cast fails. Nothing happens when
	 * screen 57 is closed.
	 */
	private void bagScreenForUpClothEvent(CustomScreen cScreen, Object obj) {
		if (cScreen == null)
			return;
		CustomScreen cs = CtrlManager.QueryCustomScreen(57);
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
					// Takes the fifth digit from the right of the type id, for example 1290123 %
					// 100000 = 90123 and 90123 / 10000 = 9.
					if (ie.getItemTypeID() % 100000 / 10000 == 9)
						msg = Const.other_str[533];
				}
			} else if (focusedID == 57006) {
				int eudO = cs.getVarAt(0).getData();
				if (eudO == 2878) {
					Pet pet = (Pet) obj;
					// Refuses a pet whose id equals the one already held by control 57004.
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
	 * Returns s unchanged so callers can branch on it. A hidden control is activated, while a
	 * visible one only takes focus.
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
	 * Any index other than 0, 1 or 2 falls back to the bag vector from get_bag_obj_vec(2, -1).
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
			cScreen = (CustomScreen) CtrlManager.openCtrl(25);
		// Paging must be set up before the list is reloaded, because the reload fills the grid set
		// up here.
		cScreen.initPageData(25015, 2, 0, ((Grid) cScreen.getCtrl(25015)).getSelMaxLine(), null);
		equRepairWndFlushMoney(cScreen);
		reloadEquipReapirWnd(cScreen, true);
		return cScreen;
	}

	public void equRepairWndFlushMoney(CustomScreen cScreen) {
		if (cScreen == null)
			return;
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
		// The list selection in 25012 chooses which equipment vector is shown.
		Vector v = getEquipArray(((StringList) cs.getCtrl(25012)).getSel());
		// An empty vector hides the grid and shows message control 25020 instead.
		boolean isrc = CustomScreen.isActiveCtrl(cs, 25015, 25015, v.size() > 0);
		if (isrc) {
			int size = v.size();

			Grid g = ((Grid) cs.getCtrl(25015));
			int line = g.getSelMaxCol();
			// Each item takes one grid row of line cells, of which the first three are used. For
			// example, 4 items with 3 columns need 12 cells, and item 2 starts at cell 6.
			g.tensileGridAmount(size * line, false);
			for (int i = 0; i < size; i++) {
				ItemEx ie = (ItemEx) v.elementAt(i);

				Button b1 = new Button("", 0, 0);
				b1.setItemQuality(ie);
				b1.upID = (int) ie.m_ID;
				// downID 1 marks the item as repairable when its amount is at least one below its
				// limit. equipRepairLeftCtrl only sends the repair request when this mark is set.
				if (ie.amountLimit - ie.amount >= 1)
					b1.downID = 1;
				int index = i * line;
				g.setGridObj(b1, index);// +2个位置
				g.setGridObj(new Button(ie.m_Name, Utils.color(ItemEx.convertInt(ie.getItemTypeID()), ie.dwStrengthenTimes), 0), index + 1);
				// An amount of 0 is drawn with colour index 2, and any other amount with index 0.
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
		if (focusId == 25014) {
			if (cScreen.getCtrl(25015).isVisible()) {
				// The request is sent only while the grid is visible, which means the chosen
				// category has items. The category index is sent as a short.
				PacketProcess.getInstance().createPacket(1009, new MyShort((short) 15), new MyShort ((short)
						 ((StringList)
						 cScreen.getCtrl(25012)).getSel()));
				MyGameCanvas.setConnectNowTime(true, false);
			}
		} else if (focusId == 25015) {
			ScreenBase c = CustomScreen.getScreenBase(cScreen, focusId, 1000);
			if (c.downID == 1) {
				// upID holds the item id set in reloadEquipReapirWnd.
				PacketProcess.getInstance().createPacket(1009, new MyShort((short) 14), new MyInteger(c.upID));
				MyGameCanvas.setConnectNowTime(true, false);
			}

			else
				CtrlManager.MessageBox("Trang b\u1ecb n\u00e0y kh\u00f4ng th\u1ec3 s\u1eeda!");
		}
	}

	public void openItCtrlWnd(CustomScreen scr, int mode, int sm, int first) {
		if (scr == null) {
			scr = CtrlManager.openCtrl(145);
		}

		// The selection resets to row 0 on every open.
		scr.initPageData(145005, 2, 0, ((Grid) scr.getCtrl(145005)).getSelMaxLine(), null);
		((Grid) scr.getCtrl(145005)).setSel(0);
		BusinessOne.correctChatWnd(scr, true);
		// Var 0 holds the mode and var 1 the sub mode. itWndFlushMoney and itCtrlLeftCtrl read
		// them back.
		scr.getVarAt(0).setType(mode);
		scr.getVarAt(1).setType(sm);
		// Only mode 0 asks the server for data when opening.
		if (mode == 0)
			PacketProcess.getInstance().createPacket(1009, new MyShort((short) 78));
		itWndFlushMoney(scr);

		itctrl_add_title(scr, mode, sm, first, 145003);
		_reLoadBagObject(scr, 145005, 145003, 0, -1, -1);
	}

	public static void itctrl_add_title(CustomScreen cScreen, int mode, int sm, int first, int id) {
		String[] str = null;

		// The screen family is the id divided by 1000, so screen 145003 belongs to family 145.
		switch (cScreen.id / 1000) {
		case 38:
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
		case 12:
			if (mode == 1 || mode == 6)
				str = new String[]{Const.button_str[85]};
			else
				str = new String[]{Const.button_str[85], "B\u1ea1n th\u00f9"};
			break;
		case 145:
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
			case 6:// 特殊商店
				cScreen.titleCtrl("Cửa hàng đặc biệt");
				cScreen.disactiveCtrl(145003);
				cScreen.disactiveCtrl(145007);
				cScreen.setWndCtrlPos(145003);
				break;
			}

			break;
		case 33:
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
		case 93:
			if (Const.CREATE_BAG_WNDID == 122)
				str = new String[]{Const.text_str[14], Const.button_str[94], Const.button_str[33],
						Const.button_str[110]};
			else
				str = null;
			break;
		case 146:
			cScreen.titleCtrl(Const.button_str[69]);
			if (mode == 0)
				str = new String[]{Const.other_str[175], Const.button_str[69], Const.button_str[111]};
			else
				str = null;
			break;
		case 39:
			if (mode == 1) {
				str = new String[]{Const.text_str[199], Const.other_str[118], Const.button_str[69],
						Const.button_str[143]};
			} else if (mode == 0) {
				str = new String[]{Const.button_str[73], Const.other_str[169], Const.button_str[94]};
			} else
				str = null;
			break;

		}
		// A null str leaves the list untouched. Otherwise first must be a valid index into str.
		if (str != null) {
			((StringList) cScreen.getCtrl(id)).addStringArray(str);
			((StringList) cScreen.getCtrl(id)).setSel(first);
		}
	}

	/**
	 * Returns true for any non-null screen, whatever the command.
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

		int mode = cScreen.getVarAt(0).getData();
		// Family 146 screens show pet counts instead of money, whatever the mode.
		if (cScreen.id / 1000 == 146) {
			Eudemon.getInstance().petWndFlushCount(cScreen);
		} else
			switch (mode) {
			case 0:
			case 1:
			case 2:
				Grid g = (Grid) cScreen.getCtrl(145004);
				// The money grid is activated only once. In mode 1 it is also linked for
				// navigation between 145003 above and 145005 below.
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
				// tail is true when the list shows button_str[76], which switches the grid to shop
				// values.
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
		// Digit mode 1 is used on canvases 240 pixels or wider, and mode 2 on narrower ones.
		int mode = MyGameCanvas.cw >= 240 ? 1 : 2;
		b = new Button("", 0, 0);
		b.setImage(ItemEx.getImage(3200));
		g.setGridObj(b, 0);
		Digit d = new Digit(30, 8, mode, 0, 0);
		// User int parameter 16 is shown when tail is set, and parameter 15 otherwise. Slot 5
		// shows bag count against capacity, or shop count against var 2.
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
		if (focusID == 145004) {
			curStr = CustomScreen.getListCurStr(cScreen, 145003);
			// The edit box id is the screen id plus 4. Its prompt shows the current amount of
			// parameter 15 or 16.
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
				if (sm == 0) {
					// The low four digits of m_tutorMode give a level threshold, and the fifth
					// digit picks the menu below it. For example, with 10030 the threshold is 30
					// and the digit is 1.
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
			default:
				value = CustomScreen.getScreenBase(cScreen, 145005, 1000).downID;
				// ie is only read in the last fallback branch.
				ItemEx ie = (ItemEx) EntityManager.getItem(CustomScreen.getScreenBase(cScreen, 145005, 1000).upID,
						EntityManager.itemDB);

				if (curStr.equals(Const.button_str[80])) {
					// Both sides pass through convertInt, so the range test follows convertInt's
					// ordering rather than plain int order.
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
						if ((value > 2352810000l && value < 2352869999l) || (value > 2342110000l && value < 2342299999l)
								|| (value > 2303000000l && value < 2304999999l))
							str = new String[]{Const.button_str[2], "", "", Const.button_str[5]};
						else if (value > 2315000000l && value < 2319999999l) {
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
			// Branches that send a packet or run a command leave str null, so no menu is opened.
			if (str != null) {
				Engine.createMenu(str, cScreen);
			}
		}
	}

}
