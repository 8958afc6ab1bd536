package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.Utils;

import java.util.Vector;
import work.api.Const;
import work.gameobj.ItemEx;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;

public class BusinessOne {

    public Business m_Business;
    public BusinessTwo m_BusinessTwo;
    
    /***********背包当前显示的数据***********/
    public Vector m_bagScreenItemVec;
    String[] m_bagScreenMenu;
    public Vector m_itCtrl_vec;
    public Vector m_petCtrl_vec;
    public byte m_unBinding;
    private Engine m_Engine = Engine.getInstance();    

    /*******刷新玩家列表框*******/
    public Grid reflushWnd_player(CustomScreen screen, String parent_name, int parent_id, Vector vector) {
        Grid ctrl;
        Button button, bt;
        OtherPlayer op;
        int Row, rowSize, index;

        // Returns null when the control is inactive or the list is null or empty; after this point
        // vector is non-null.
        if (!CustomScreen.isActiveCtrl(screen, parent_id, parent_id, vector != null && vector.size() > 0)) {
            return null;
        }
        Vector script_vec = null;
        // Screen ids carry the screen family in the thousands digits; family 93 is the bag screen,
        // which may supply a per-entry script text in place of the level column.
        if (screen.id / 1000 == 93) {
            script_vec = getBagScriptData(screen);
        }
        ctrl = (Grid) screen.getCtrl(parent_id);
        if (parent_name.equals(Const.button_str[148]) && parent_id == 145005) {

            // Only this particular grid takes its column widths from variable slot 3 of the
            // screen.
            ctrl.m_gridArryW = (int[]) screen._getVarAt(3);
        }
        Row = vector.size();
        rowSize = ctrl.getSelMaxCol();
        // One grid cell per column for each row; the cells at row * rowSize plus 0, 1 and 2 are
        // filled, so the grid needs at least three columns.
        ctrl.tensileGridAmount(Row * rowSize, false);

        for (int i = 0; i < Row; i++) {
            op = (OtherPlayer) vector.elementAt(i);
            button = new Button("", 0, 0);
            button.setImage(OtherPlayer.getPlayerStrengImg(op.getStrenghtLevel()));
            // upID keeps the player id; it is the key that getBagScriptDescri uses to find a
            // matching script entry.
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

        if (!CustomScreen.isActiveCtrl(screen, parent_id, parent_id, vector != null && vector.size() > 0)) {
            return null;
        }
        Vector script_vec = null;
        if (screen.id / 1000 == 93) {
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
            // Here the skill id goes into downID, while upID stays unset.
            button.downID = mdt[1].getData();
            index = i * rowSize;
            ctrl.setGridObj(button, index);
            bt = new Button(mdt[0].toString(), Const.colorValArray[0], 0);
            ctrl.setGridObj(bt, index + 1);
            if (script_vec != null) {
                // The lookup uses upID, which this loop never sets, unlike downID.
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

        // The control is fetched before the check so that it can be cleared when there is no data.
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
            // Column index + 1 is left empty in this grid.
            ctrl.setGridObj(bt, index + 2);
        }
        return ctrl;
    }

    /*******按打开背包的界面过滤物品列表（结果倒序）*******/
    public Vector _filterItem(CustomScreen screen, int bag_item_type, Vector src_vec) {
        CustomScreen wnd1 = null;
        ItemEx item;
        int size, tmp_int, focus_id;

        if (screen == null) {
            return null;
        }
        Vector dest_vec = new Vector();
        size = src_vec.size();
        focus_id = screen.getID() / 1000;
        if (focus_id == 93) {
            wnd1 = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
        }

        for (int i = 0; i < size; i++) {
            item = (ItemEx) src_vec.elementAt(i);
            switch (focus_id) {
                case 93:
                    // The inner switch keys on the window that opened the bag, which is a
                    // different window from the bag screen itself (focus 93).
                    switch (Const.CREATE_BAG_WNDID) {
                        case 7:
                            if (ItemEx.testType(CustomScreen.getScreenBase(wnd1, 7010, 1000).leftID, item.itemTypeID)) {
                                // Every match is inserted at index 0, so the filtered list comes
                                // out in reverse source order; grid rows and the index lookup in
                                // get_bag_obj both rely on this order.
                                dest_vec.insertElementAt(item, 0);
                            }
                            break;
                        case 8:
                            if (ItemEx.testType(CustomScreen.getScreenBase(wnd1, 8010, 1000).leftID, item.getItemTypeID())) {
                                dest_vec.insertElementAt(item, 0);
                            }
                            break;
                        case 20:
                            // An item already in the trade grid is hidden only once its whole
                            // stack is placed; a stackable item with amount left stays listed.
                            if (bagScreenFilter_business(wnd1, 32, item.m_ID)) {
                                if (getBusiWndItemSurplusAmount(wnd1, item) == 0) {
                                    continue;
                                }
                            }
                            dest_vec.insertElementAt(item, 0);
                            break;
                        case 17:
                            if (wnd1.getfocusedID() == 17006) {
                                // The tens digit of userRule is tested: 0 hides the item on both
                                // tabs, 2 hides it on tab 17006 and 1 hides it on the other tab.
                                if (item.userRule / 10 == 0 || item.userRule / 10 == 2) {
                                    continue;
                                }
                            } else if (item.userRule / 10 == 0 || item.userRule / 10 == 1) {
                                continue;
                            }
                            dest_vec.insertElementAt(item, 0);
                            break;
                        case 122:
                            // Only items whose userRule has a nonzero units digit are listed for
                            // this window.
                            if (item.userRule % 10 == 0) {
                                continue;
                            }
                            dest_vec.insertElementAt(item, 0);
                            break;
                        case 57:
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
                        case 145:
                            // m_unBinding 1 keeps only unbound items of type 110, 2 keeps only
                            // bound ones of that type, and any other value keeps everything.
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
                case 145:
                    // In mode 2 of screen 145, items with zero money or of type 203 are dropped.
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
        CustomScreen wnd1 = null;
        int size, focus_id;
        Pet pet;
        if (screen == null) {
            return null;
        }
        Vector dest_vec = new Vector();
        size = src_vec.size();
        focus_id = screen.getID() / 1000;
        if (focus_id == 93) {
            wnd1 = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
        }
        for (int i = 0; i < size; i++) {
            pet = (Pet) src_vec.elementAt(i);
            switch (focus_id) {
                case 93:
                    switch (Const.CREATE_BAG_WNDID) {
                        case 20:
                            // Pets already in the trade grid are skipped; the others fall through
                            // into default on purpose.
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
                case 145:
                    // In mode 5, a player is left out only when in the team and with a positive
                    // camp relationship; in every other mode everyone is kept.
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
     * Stores the filtered list in the field that matches the screen family, so later index lookups
     * hit the same list that was drawn; other ids keep no copy.
     */
    private void bagObjDataChg(int focus_id, Vector dest_vec) {
        switch (focus_id) {
            case 93:
                m_bagScreenItemVec = dest_vec;
                break;
            case 145:
                m_itCtrl_vec = dest_vec;
                break;
            case 146:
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
            // A bag type of -1 means the entry is read from the grid cell itself, not from
            // data_vec.
            if (ItemEx.getBagType(getBagTypeStr_chg(screen, StrListIndex)) == -1) {
                obj = CustomScreen.getScreenBase(screen, gridIndex, 1000);
            } else if (data_vec != null) {
                grid = (Grid) screen.getCtrl(gridIndex);
                int index = grid.getGridCurLine();
                // With mode bit 0x2000 set, the grid shows a window of rows, so m_saveData[0] is
                // added as the scroll offset to turn the visible line into a list index.
                if ((grid.mode & 0x2000) != 0) {
                    index += grid.m_saveData[0];
                }
                // An out-of-range index gives null rather than throwing.
                if (index < data_vec.size()) {
                    obj = data_vec.elementAt(index);
                }
            }
        }
        // screen is dereferenced here even when null was passed, so close_screen must be false
        // whenever screen may be null.
        if (close_screen) {
            CtrlManager.closeCtrl(screen.getID() / 1000);
        }
        return obj;
    }

    public Object get_bag_obj(boolean close_screen) {
        return get_bag_obj(CtrlManager.QueryCustomScreen(93), 93006, 93005, m_bagScreenItemVec, close_screen);
    }

    public ItemEx get_bag_item(boolean close_screen) {
        return (ItemEx) get_bag_obj(CtrlManager.QueryCustomScreen(93), 93006, 93005, m_bagScreenItemVec, close_screen);
    }

    public Pet get_bag_Pet(boolean close_screen) {
        return (Pet) get_bag_obj(CtrlManager.QueryCustomScreen(93), 93006, 93005, m_bagScreenItemVec, close_screen);
    }

    /*******背包左键点击事件处理*******/
    public void _bagScreenLeftCtrl(CustomScreen screen) {
        if (screen == null || m_bagScreenItemVec == null) {
            return;
        }
        if (screen.getfocusedID() == 93005) {
            Object obj = get_bag_obj(screen, 93006, 93005, m_bagScreenItemVec, false);
            if (obj != null) {
                if (m_bagScreenMenu != null) {
                    StringList sl = (StringList) screen.getCtrl(93006);
                    // The menu is shown only when the selected list string differs from
                    // text_str[14]; otherwise the bag notifies directly.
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
        String menu_str;
        Object obj;
        ScreenBase sb;
        menu_str = m_Engine.getMenuSelStr(10);
        obj = get_bag_obj(screen, 93006, 93005, m_bagScreenItemVec, false);
        sb = CustomScreen.getScreenBase(screen, 93005, 1000);
        if (menu_str.equals(Const.button_str[2])) {
            // A grid cell (ScreenBase) is classed by upID: 32 for an item, 2 for a pet, 64 for a
            // player, matching the typed objects.
            if (obj instanceof ItemEx || (obj instanceof ScreenBase && ((ScreenBase) obj).upID == 32)) {
                if (Const.CREATE_BAG_WNDID == 8) {
                    CustomScreen wnd_busin = CtrlManager.QueryCustomScreen(8);
                    PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(sb.upID), wnd_busin.getVarAt(1));
                } else {
                    PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(sb.upID), new MyInteger(0));
                }
            } else if (obj instanceof Pet || (obj instanceof ScreenBase && ((ScreenBase) obj).upID == 2)) {
                PacketProcess.getInstance().createPacket(1127, new MyByte((byte) 29), new MyInteger(sb.upID));
            } else if (obj instanceof OtherPlayer || (obj instanceof ScreenBase && ((ScreenBase) obj).upID == 64)) {
                PacketProcess.getInstance().createPacket(1303, new MyByte((byte) 1), new MyInteger(sb.upID));
            } else if (Const.CREATE_BAG_WNDID == 93 && obj instanceof ScreenBase) {
                ScreenBase sb_01 = (ScreenBase) obj;
                if (sb_01.downID == 32) {
                    PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 1), new MyInteger(sb.upID), new MyInteger(0));
                } else if (sb_01.downID == 2) {
                    PacketProcess.getInstance().createPacket(1127, new MyByte((byte) 29), new MyInteger(sb.upID));
                } else if (sb_01.downID == 64) {
                    PacketProcess.getInstance().createPacket(1303, new MyByte((byte) 1), new MyInteger(sb.upID));
                } else if (sb.upID > 1000000000) {
                    CtrlManager.closeCtrl(93);
                    m_Business.openPetStatusWnd(null, 0, 0, sb.upID);
                }
            } else if (Const.CREATE_BAG_WNDID == 122) {
                PacketProcess.getInstance().createPacket(1032, new MyByte((byte) 8), new MyInteger(sb.downID), new MyInteger(0));
            }
        } else if (menu_str.equals(Const.text_str[9])) {
            if (Const.CREATE_BAG_WNDID == 93) {
                String tips = screen.getVarAt(3).toString();
                // An empty tip sends the script packet at once; otherwise a confirm box replaces
                // "@#" with the selected cell's text.
                if (tips.equals("")) {
                    bagScreenScriptPacket(screen);
                } else {
                    tips = Utils.substituteString(tips, "@#", CustomScreen.getScreenBase(screen, 93005, 1001).getString());
                    CtrlManager.EditBox(tips, "", screen.id + 3, -1, false, screen, null);
                }
            } else if (Const.CREATE_BAG_WNDID == 57) {
                bagScreenForUpClothEvent(screen, obj);
            } else if (Const.CREATE_BAG_WNDID == 20) {
                CustomScreen askprice_wnd = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
                if (askprice_wnd != null && askprice_wnd.getfocusedID() == 20004) {
                    shopForSoldGoodsAdd_Menu(screen, obj);
                } else {
                    bagScreenNotitfy(screen);
                }
            } else if (Const.CREATE_BAG_WNDID == 70 || Const.CREATE_BAG_WNDID == 104) {
                shopForSoldGoodsAdd_Menu(screen, obj);
            } else {
                bagScreenNotitfy(screen);
            }
        } else {
            bagScreenNotitfy(screen);
        }
    }

    public void bagScreenNotitfy(CustomScreen screen) {
        CustomScreen wnd = CtrlManager.QueryCustomScreen(Const.CREATE_BAG_WNDID);
        // Without an opener window or a listener, the bag simply closes.
        if (wnd != null && screen.listener != null) {
            wnd.notifyEvent(get_bag_obj_event(screen, 93006), screen);
        } else {
            CtrlManager.closeCtrl(screen.id / 1000);
        }
    }

    /**按背包类型返回通知事件* */
    public int get_bag_obj_event(CustomScreen screen, int index) {
        int bag_type = ItemEx.getBagType(getBagTypeStr_chg(screen, index));
        if (bag_type != -1) {
            // Bag types are bucketed by magnitude, for example 0x80 gives 1930000000, 0x200 gives
            // 1950000000, 0x1000 gives 1940000000 and 0x40000 gives 1960000000; anything from
            // 0x40001 up to 0x400000 falls through to the default event.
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
        // Reached when the bag type is -1 or lies between 0x40001 and 0x400000.
        return 1970000000;
    }

    /**从背包data取出Script的数据* */
    private Vector getBagScriptData(CustomScreen screen) {
        Object obj = screen._getVarAt(2);
        if (obj instanceof Vector) {
            Vector vec = (Vector) obj;
            if (vec.size() > 0) {
                return vec;
            }
        }
        return null;
    }

    private String getBagScriptDescri(int pos, Vector data) {
        int size = data.size();
        MyDataType[] mdt;
        for (int i = 0; i < size; i++) {
            mdt = (MyDataType[]) data.elementAt(i);
            // Entries are matched by the id in mdt[0]; the first match wins, and no match returns
            // an empty string.
            if (mdt[0].getData() == pos) {
                return mdt[1].toString();
            }
        }
        return "";
    }

    public void bagScreenScriptPacket(CustomScreen screen) {
        MyDataType[] mdt = (MyDataType[]) screen._getVarAt(1);
        // The selected cell's upID is written into slot 2 of the stored packet template before it
        // is sent.
        mdt[2].setType(CustomScreen.getScreenBase(screen, 93005, 1000).upID);
        PacketProcess.getInstance().createPacekt(mdt, 0);
        // Slot 4 equal to 0 closes the bag after sending.
        if (screen.getVarAt(4).getData() == 0) { // 判断是否要关闭背包界面
            CtrlManager.closeCtrl(93);
        }
    }

    private boolean bagScreenFilter_business(CustomScreen wnd1, int need_type, int needType_value) {
        // The grid is scanned only while the trade grid 20004 has focus, reading the first column
        // of each line.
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

    public int getBusiWndItemSurplusAmount(CustomScreen wnd1, ItemEx item) {
        // Bit 0x80 marks a stackable item; a non-stackable item returns 0, so it counts as fully
        // placed.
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
                        // The quantity of every matching cell already in trade is subtracted; for
                        // example 10 in the bag with 3 and 4 placed leaves 3.
                        amount -= sb.rightID;
                    }
                }
            }
            return amount;
        } else {
            return item.amount;
        }
    }
    
    private void shopForSoldGoodsAdd_Menu(CustomScreen screen, Object obj) {
        if (obj instanceof Pet) {
            Pet pet = (Pet) obj;
            if (pet.getFightFlag() == 1) {
                if (Const.CREATE_BAG_WNDID == 70) {
                    bagMsgPet(pet);
                } else {
                    CtrlManager.EditBox(Const.other_str[543] + Const.text_str[8], "", screen.id + 2, -1, false, screen, null);
                }
            } else {
                bagScreenNotitfy(screen);
            }
        } else {
            ItemEx item = (ItemEx) obj;
            // Maps the opening window to the rule kind: 20 gives 1, 70 gives 2, anything else
            // gives 3.
            int tmp_int = Const.CREATE_BAG_WNDID == 20 ? 1
                    : (Const.CREATE_BAG_WNDID == 70 ? 2 : 3);
            if (!itemSelectRuleMsg(item, tmp_int)) {
                // The && binds tighter than ||, so each window id pairs only with its own flag
                // bit.
                if (Const.CREATE_BAG_WNDID == 104 && (item.ucMonopoly & 0x200) != 0
                        || (Const.CREATE_BAG_WNDID == 20 && (item.ucMonopoly & 0x20) != 0)) {
                    StringBuffer sb = Utils.AppendStr(null, "*2");
                    Utils.AppendStr(sb, item.m_Name);
                    Utils.AppendStr(sb, Const.other_str[Const.CREATE_BAG_WNDID == 104 ? 596 : 592]);
                    CtrlManager.EditBox(sb.toString(), "", screen.id + 2, -1, false, screen, null);
                } else if (item.amount > 1 && (item.ucMonopoly & 0x80) != 0) {
                    CustomScreen wnd_num = CtrlManager.EditBox(Const.other_str[193],
                            Const.other_str[194], screen.id + 1, -1, true, screen, null);
                    if (wnd_num != null) {
                        Edit ed = (Edit) wnd_num.getCtrl(1003);
                        // The quantity box takes at most 3 characters, which caps input at 999.
                        ed.setCharLimit(3);
                    }
                } else {
                    bagScreenNotitfy(screen);
                }
            }
        }
    }

    private void bagMsgPet(Pet pet) {
        // A nonzero units digit of the pet type selects the mount message.
        if (pet.getEudemonType() % 10 > 0) {
            CtrlManager.MessageBox("Th\u00fa c\u01b0\u1ee1i kh\u00f4ng th\u1ec3 giao d\u1ecbch!");
        } else {
            CtrlManager.MessageBox(Const.other_str[393]);
        }
    }
}
