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
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

public class BusinessOne {

    private Engine m_Engine = Engine.getInstance();
    public Business m_Business;
    public BusinessTwo m_BusinessTwo;
    public Vector m_itCtrl_vec;//要使用包裹的窗口指定的容器
    public byte m_unBinding;//1.绑定 2.解除 
    public static Vector[] m_skillListData;//全部技能的数据

    public void itCtrlMenuComm(CustomScreen screen) {
		String command = m_Engine.getMenuSelStr(10);
		ScreenBase toButton = CustomScreen.getScreenBase(screen, 145005, 1000);

		int screenType = screen.getVarAt(0).getData();
		// screenType 5 is the player menu; inside this branch screenType cannot be 4, so
		// targetName always comes from cell 1000 of 145005.
		if (screenType == 5) { //与物品关连的菜单，玩家
			String targetName = (screenType == 4 && CustomScreen.getListCurStr(screen, 145003).equals(Const.button_str[122])) ? 
				toButton.getString() : CustomScreen.getScreenBase(screen, 145005, 1000).getString();
			// Commands that playerMenuCommand does not recognise fall through to the two extra
			// options that send packet 1132.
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
				CtrlManager.closeCtrl(145);
			}
			return;
		}

		if (command.equals(Const.button_str[2])) {//使用物品
			MyGameCanvas.setConnectNowTime(true, false);

            int para2 = screen.getVarAt(1).getData();//目标类型
			
			// && binds tighter than ||, so this is (type 2 and (para2 1 or the list shows
			// button_str[9])) or (type 6 and para2 2).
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
				// Flag 0x40 in ucMonopoly asks for confirmation in an edit box (id screen.id + 2)
				// instead of dropping the item directly.
				if ((item.ucMonopoly & 0x40) != 0) {
					CtrlManager.EditBox(Const.other_str[14], "", screen.id + 2, -1, false, screen, null);
				} else {
					m_Engine.dropItem(item, item.amount);
					// For type 203 the item stays in the local list after dropping.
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
                        // The item is removed from the local list before the packet is sent and
                        // the bag reloaded, so the grid no longer shows it while the server
                        // handles the trade.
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
			// The offered price is half the item's money, or 1.3 times that when user info slot 21
			// is 1, rounding to the nearest tenth: money 100 gives (1300+5)/10/2 = 65.
			int iTemp = item.money / 2, iMoneyDouble = item.amount;
			if (((MyByte) EntityManager.s_pUser.m_InfoData.elementAt(21)).bData == 1) {
				iTemp = (item.money * 13 + 5) / 10 / 2;
			}
			// Flag 0x80 prices the whole stack, multiplying by amount.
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
            // On screen 43 the invite goes out as team packet 60 with target 0 instead of a
            // request naming the player.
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
		if (screen.getVarAt(0) != null && screen.getVarAt(0).getData() == 2) {
			if (screen.getVarAt(1).getData() == 1) {
				if (screen.getfocusedID() == 145005) {
					Grid grid = (Grid) screen.focusedCtrl;
					// Each grid line holds several cells; the name and extra text are read from
					// cells 1 and 2 after the line's first cell.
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
		if (operation == 2) {
			// While isaskPkOPpen is false a prompt with id 3030 appears instead of sending a duel
			// request.
			if (!Business.isaskPkOPpen) {
				CtrlManager.EditBox(Const.other_str[395], "",  3030, -1, false, GameScreen.getInstance(), null);
			} else if (EntityManager.getOtherPlayer(playerId) != null) {//判断是否同屏
				PacketProcess.getInstance().createPacket(1157, 
                    new MyShort((short) 2), 
                    new MyInteger(EntityManager.s_pUser.getID()), 
                    new MyInteger(playerId));
				// Returns true only when a packet was sent.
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
		// The returned value is not used.
		CustomScreen.getScreenBase(screen, focusedCtrl, 1000);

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
                // Page 3 keeps buttons 36020..36020+Ligature()+1, and 36029 onward only when
                // Ligature() is non-zero; the other pages hide 36020..36035 and show the skill
                // rows instead.
                setActive(screen, true, 20, 21 + Ligature(), 36000);
                if (Ligature() != 0) {
                    setActive(screen, true, 29, Ligature() + 29, 36000);
                }
                screen.setFocusedId(36021);
                // The window height is cut to end 20 units above the bottom of button 36020.
                screen.wnd_height = screen.getCtrl(36020).py + screen.getCtrl(36020).height - 20;
                PacketProcess.getInstance().createPacket(1103, 
                   new MyShort((short) 66));
                // Page 3 returns early, so FlushSkillList is never called for it from here and it
                // always sends request 66.
                return;
            default:
                break;
		}
		FlushSkillList(screen, index, true);
        
		//向服务器请求法术
		if (command >= 0 && ((Grid) screen.getCtrl(36004)).getGridObj(0) == null) {
			PacketProcess.getInstance().createPacket(1103, new MyShort((short) command));
		}
	}
	
    /**
     * Both bounds are included, e.g. start 20, maxValue 35, temp 36000 touches ids 36020..36035.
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
    	// Even ids are row grids and odd ids their detail grids; an odd index closes its own grid
    	// and steps back to the row so the "+" label is restored on the right button.
    	if (index % 2 == 0) {
			if (toOpen) {
                // Opening only acts when the detail grid is hidden, so opening an already-open row
                // does not reset its selection to 0.
                if (!screen.getCtrl(index + 1).isVisible()) {
				    ((Button) CustomScreen.getScreenBase(screen, index, 0)).setText("-");
				    screen.activeCtrl(index + 1, false);
				    ((Grid) screen.getCtrl(index + 1)).setSel(0);
                    screen.setWndCtrlPos(index);
				    // Every path returns false, so callers cannot use the result to tell whether a
				    // row was opened.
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
        // Only the page currently selected in list 36002 is redrawn, so data for another page
        // arriving from the server does not overwrite the visible one.
        if (((StringList) screen.getCtrl(36002)).getSel() != index1) {
			return;
		}
        // m_skillListData stays null until the skill data is filled in, so this guard must run
        // before any index1 lookup.
        if (m_skillListData == null || screen == null) {
			return;
		}
        correctChatWnd(screen, true);
        int iColor, i = 0, index;
        //更新技能清单
        for (i = 0; i < m_skillListData[index1].size(); i++) {
            MyDataType[] data = (MyDataType[]) m_skillListData[index1].elementAt(i);
            // data[4] is the current level and data[5] the maximum; level 0 switches the row to
            // the "not learned" colour.
            if (data[4].getData() == 0) { //等级为0  设置其颜色
                iColor = 1;                
            } else {
                iColor = 0;
            }
            // Each skill row uses two control ids: the even id (36004 + 2*i) is the row grid and
            // the next odd id is its detail grid, e.g. row 3 is 36010 with detail 36011.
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
            // On page 3 a skill with a non-zero maximum switches back to the normal colour and
            // shows level/maximum even while its level is 0.
            if (data[5].getData() != 0 && index1 == 3) {//更换骑术的颜色
                iColor = 0;
            }
            list.setGridObj(new Button(data[3].toString(), Const.colorValArray[iColor], 0), 2);// 第三个为技能名称	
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
            // With checkFocus each row's detail grid is also hidden and emptied, so opening a page
            // always shows every row collapsed.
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
                // After the loop i is the row count, so the last used detail id is 36004 + 2*i -
                // 1; with 3 rows that is 36009, and 36010..36019 are cleared. With no rows,
                // clearing starts at 36004.
                index = (i * 2 - 1) + 36004;
            }
            // 36019 is the last detail id, which allows at most 8 rows (36004..36019); a list
            // longer than that would reach the icon buttons that start at 36020.
            for (int j = index + 1; j <= 36019; j++) {
				screen.disactiveCtrl(j);
                ((Grid) screen.getCtrl(j)).clear();
			}
		}
        screen.setWndCtrlPos(36004);
	}
	
}
