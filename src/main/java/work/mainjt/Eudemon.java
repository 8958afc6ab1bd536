/*
 * Drives the pet window. It opens the window with page data and titles, shows the combined pet and
 * mount count against the upper limit, builds the left-key menu, and turns menu choices into
 * packet 1130 requests or an edit box. One lazily created instance keeps the Business and
 * BusinessOne singletons. Menu handling depends on the grid entry selected in control 146005,
 * whose upID identifies the pet.
 */
package work.mainjt;

import base.utils.MyByte;
import base.utils.MyInteger;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Digit;
import work.ui.Edit;
import work.ui.Grid;
import work.ui.ScreenBase;

public class Eudemon {
	private Business m_Business;
	private BusinessOne m_BusinessOne;
	private static Eudemon eudemon;
	
	private Eudemon() {
		m_Business = Business.getBusiness();
		m_BusinessOne = BusinessOne.getBusiness();
	}
	
	
	/**
	 * Creates the instance on the first call, without locking.
	 */
	public static Eudemon getInstance() {
		if (eudemon == null) {
			eudemon = new Eudemon();
		}
		return eudemon;
	}
	
	/**
	 * A null screen makes it open a new pet window. Grid 146005 is paged by its visible line
	 * count. The father id and type id are kept in vars 0 and 1 for later use.
	 */
	public CustomScreen openPetCtrl(CustomScreen customscreen, int n_fatherid, int typeid, int showtype) {
		if (customscreen == null) {
			customscreen = CtrlManager.openCtrl(CtrlManager.CTRL_PETCTRL_WND);
		}
		customscreen.initPageData(146005, 2, (byte)0, ((Grid)customscreen.getCtrl(146005)).getSelMaxLine(), null);
		customscreen.getVarAt(0).setType(n_fatherid);
		customscreen.getVarAt(1).setType(typeid);
		petWndFlushCount(customscreen);
		BusinessOne.itctrl_add_title(customscreen, n_fatherid, typeid, showtype, 146004);
		m_BusinessOne._reLoadBagObject(customscreen, 146005, 146004, 0, -1, -1);
		return customscreen;
	}
	
	public void petWndFlushCount(CustomScreen customscreen) {
		// The window type is the screen id divided by 1000: the pet window fills grid 146006, and
		// any other screen fills 145004.
		Grid grid = (Grid)customscreen.getCtrl(((customscreen.id / 1000 == CtrlManager.CTRL_PETCTRL_WND) ? 146006 : 145004));
		Button button = new Button("", 0, 0);
		button.setImage(ItemEx.getImage(4200));
		grid.setGridObj(button, 0);
		// Pets and mounts share one limit. For example, 3 pets and 2 mounts show as 5 over the
		// limit cast to int.
		int n_allcount = EntityManager.m_eudemonVec.size() + EntityManager.m_HorseVec.size();
		Digit digit = null;
		// Screens narrower than 240 pixels use digit style 2, and wider ones use style 1.
		if (MyGameCanvas.cw < 240) {
			digit = new Digit(30, 8, (byte)2, 0, n_allcount + "/" + (int)Const.EUDEMON_UPPPER_LIMIT);   
		} else {
			digit = new Digit(30, 8, (byte)1, 0, n_allcount + "/" + (int)Const.EUDEMON_UPPPER_LIMIT);
		}
		grid.setGridObj(digit, 1);
	}
	
	public void petCtrlLeftCtrl(CustomScreen customscreen) {
		String statusItem = Const.button_str[2];
		String rideItem = Const.other_str[141];
		String[] strings = { statusItem, rideItem };
		
		Engine.getInstance();
		Engine.createMenu(strings, customscreen);
		
		customscreen.getVarAt(0).getData();
		// Only when the pet grid has focus does it refresh the bag list and open the status window
		// for the selected entry.
		if (customscreen.getfocusedID() == 146005) {
			m_BusinessOne.get_bag_obj(customscreen, 146004, 146005, m_BusinessOne.m_petCtrl_vec, false);
			ScreenBase screenbase = CustomScreen.getScreenBase(customscreen, 146005, 1000);
			if (screenbase != null) {
				m_Business.openPetStatusWnd(null, 0, 0, screenbase.upID);
			}
		}
	}
	
	public void petCtrlMenuCommand(CustomScreen customscreen) {
		String sz_id = Engine.getInstance().getMenuSelStr(10);
		// Every branch below except the edit box needs a selected entry in screenbase.
		ScreenBase screenbase=CustomScreen.getScreenBase(customscreen, 146005,1000);
		if (screenbase == null && !Const.button_str[108].equals(sz_id)) {
			return;
		}
		// Status opens the window. other_str[140] sends flag 10 with 0, and riding sends 11 with
		// 1. button_str[109] sends deal byte 1 with the id. button_str[108] opens a numeric edit
		// box.
		if (sz_id.equals(Const.button_str[2])) {
			m_Business.openPetStatusWnd(null, 0, 0, screenbase.upID);
		} else if (sz_id.equals(Const.other_str[140])) {
			setPetFightFlag((byte)10, screenbase.upID, (byte)0);
		} else if (sz_id.equals("Cưỡi thú") || sz_id.equals(Const.other_str[141])) {
			setPetFightFlag((byte)11, screenbase.upID, (byte)1);
		} else if (sz_id.equals(Const.button_str[109])) {
			PacketProcess.getInstance().createPacket(1130, new MyByte((byte)1), new MyInteger(screenbase.upID));
		} else if (Const.button_str[108].equals(sz_id)) {
			// The edit box gets the id customscreen.id + 2, and its control 1003 is switched to
			// input type 2.
			CustomScreen custom = CtrlManager.EditBox(Const.other_str[151], "", customscreen.id + 2, -1, true, customscreen, null);
			Edit edit = (Edit)custom.getCtrl(1003);
			edit.setInputType(2);
			
		}
	}
	
	/**
	 * Packet 1130 carries the deal flag, the pet's type id and the flag byte, in that order.
	 */
	private void setPetFightFlag(byte n_dealflag, int n_typeid, byte b_flag) {
		PacketProcess.getInstance().createPacket(1130, new MyByte(n_dealflag), new MyInteger(n_typeid), new MyByte(b_flag));
	}
}
