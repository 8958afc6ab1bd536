package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;

import java.util.Vector;
import work.api.Const;
import work.gameobj.EntityManager;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessOne
{

	public static Vector []m_skillListData = null;
	
	private Engine m_Engine = Engine.getInstance();
	
	public Business m_Business;
	public BusinessTwo m_BusinessTwo;

	/**
	 * Entry for the skill tree window. A null screen opens window 36 and requests its data; a
	 * non-null screen handles a confirm on the focused control and usually ends in a popup menu.
	 */
	public void skillListOkCtrl(CustomScreen pScreen, int nListIdx, int sel)
	{
		CustomScreen screen = null;
		if (pScreen == null)
		{
			// Var 0 keeps the list index and var 1 keeps the focus ID, so later handlers can read
			// them back from the screen.
			screen = CtrlManager.openCtrl(36);
			screen.setVarAt(0, new MyByte((byte)nListIdx));
			//用来存放焦点ID
			screen.setVarAt(1, new MyInteger(screen.getfocusedID()));
			// On first open we only send the request and return; the menu logic below needs the
			// controls that the reply fills.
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
			
			// The menu is shown when the info row is already open or the focus sits on an odd
			// (info) row; otherwise the category is toggled below.
			if((screen.getCtrl(nFocusID+1).isVisible() || nFocusID%2 != 0)){
				if(nSkillID == 0){
					str = new String[]{Const.text_str[81]};
				}else if(nSkillID == 1 || nSkillID == 0){
					int tem =nSkillID;
					str = new String[]{""};
				}else{
					str = new String[]{Const.text_str[82]};
				}
				
				// Selections 3 and up use the upgrade/delete option set instead of
				// learn/upgrade/forget.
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
					// str[backindex] reuses the first entry chosen above (index 0), so that option
					// is kept at the end of the menu.
					str = new String[]{Const.button_str[27],Const.button_str[2],Const.button_str[95],str[backindex]};//升级，忘记，配置快捷键
					
				}else
					str = new String[]{Const.button_str[2],Const.button_str[95],str[backindex]};
			}else{
				boolean bOpen = !screen.getCtrl(nFocusID+1).isVisible();
				Button m_btnskill;
				// Collapses every category pair up to posyIndex/100, stepping by 2 over the button
				// IDs, before the focused one is reopened.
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
					// The list is cleared and requested again only when the cached info row
					// belongs to a different ID. Otherwise the loaded rows are reused.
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
				// Field 4 equal to field 5 and at least 1 selects the option pair with
				// other_str[54]; any other case offers other_str[53].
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
	
	/**
	 * An index past the end gives false. Index 0 is always allowed. A later entry needs its field
	 * 4 to be no more than field 5, and the previous entry's field 4 to be at least 1.
	 */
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
	
	/**
	 * Returns the last index that UPSKill allows, or 0 when none is allowed or the list is empty.
	 */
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
	
	/**
	 * tem is a control ID, not a list index; 36021 is subtracted, so 36023 reads entry 2.
	 */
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
		// Only this menu-confirm code is handled; any other value returns before a packet is sent.
		if(nParam != 1789450000){
			return ;
		}
		
		int skillidd=0;
		String selstr = m_Engine.getMenuSelStr(10);
		// For selections 3 and up, skillidd stays 0 and the upgrade/delete branches read
		// UPSKillrank instead.
		if(Skillclass<3){
		// Skill ID = base * 1000 + level, where a level of 0 becomes 1 when learning. Base 12 at
		// level 0 gives 12001; at level 3 it gives 12003.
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
			// An even (button) focus sends 0 and ID 0; an odd focus sends the button's downID and
			// its own ID.
			if(ids%2 == 0){
				PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x09), new MyInteger(0),new MyInteger(skillidd),new MyInteger(Skillclass),new MyInteger(0));
			}else{
				PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x09), new MyInteger(pSkillBtn.downID),new MyInteger(skillidd),new MyInteger(Skillclass),new MyInteger(ids));
			}
			// Class and focus are kept in vars 1 and 2 so the reply can refresh the same node.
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
			// The same base*1000+level form is used, built from fields 1 and 4 of the list entry.
			PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x09), new MyInteger(UPSKillrank(ids, 1)),new MyInteger(UPSKillrank(ids, 1)*1000+UPSKillrank(ids, 4)),new MyInteger(Skillclass),new MyInteger(0));
		}else if (selstr.equals(Const.other_str[54])){//删除
			PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x08), new MyInteger(UPSKillrank(ids, 1)*1000+UPSKillrank(ids, 4)),new MyByte((byte)0));
		}
	}
	
	public void openSkillLiveListWnd(CustomScreen screen, int nIndex)
	{
		if (screen == null) {
			screen = CtrlManager.openCtrl(51);
		}

		((StringList) screen.getCtrl(51004)).setSel(nIndex);
		skillLiveListWndPacket(screen);
	}

	public void skillLiveListWndPacket(CustomScreen screen)
	{
		MyGameCanvas.setConnectNowTime(true, false);
		String string = CustomScreen.getListCurStr(screen, 51004);
		// The page type is 36 for the text_str[97] tab and 37 for any other tab.
		if (string.equals(Const.text_str[97])) {
			screen.initPageData(51006, 1103, 36, screen.getVarAt(0).getData(), null);
		} else {
			screen.initPageData(51006, 1103, 37, screen.getVarAt(0).getData(), null);
		}
		screen.notifyFlushPage(0);

		((TextEx) screen.getCtrl(51005)).clean();
		screen.disactiveCtrl(51006);
	}
	
	public void UpdateskillLiveList(CustomScreen scren){ 
		
		CustomScreen skillwnd = CtrlManager.QueryCustomScreen(51);
		MyDataType[] dd = (MyDataType[]) scren._getVarAt(0);	
		PacketProcess.getInstance().createPacekt(dd, 0);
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
			// An upID of 0 sends the forget packet right away, with no menu.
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
	
	public void skillLiveListWndMenuComm(CustomScreen scren)
	{
		String selstr = m_Engine.getMenuSelStr(10);
		ScreenBase pSkillInfo = CustomScreen.getScreenBase(scren, 51006, 1000);
		if(selstr.equals(Const.button_str[3])){//使用
			// downID/1000 removes the level part, so 319501007 becomes 319501.
			useSkill_live(pSkillInfo.upID,pSkillInfo.downID/1000);
		}else if(selstr.equals(Const.button_str[2])){//忘记
			PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x08), new MyInteger(pSkillInfo.downID),new MyByte((byte)0));
		}else if(selstr.equals(Const.button_str[27])){//升级
			PacketProcess.getInstance().createPacket(0x408, new MyByte((byte)0x09), new MyInteger(0),new MyInteger(pSkillInfo.downID),new MyInteger(0),new MyInteger(scren.getVarAt(0).getData()));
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
	/**
	 * A null screen opens window 18; otherwise the given screen is filled again.
	 */
	public void OpeneQuipRaher(CustomScreen screen)
	{
		CustomScreen raher = (screen == null? CtrlManager.openCtrl(18) :screen);
		Grid ctrl = ((Grid) raher.getCtrl(18003));
		ctrl.setGridObj(new Button("Trang b\u1ecb \u0111ang ch\u1ecdn", Const.colorValArray[3], 0), 0);
		ctrl.setGridObj(new Button("Trang b\u1ecb hi\u1ec7n t\u1ea1i", Const.colorValArray[2], 0), 1);
	}
	
	public void PpaaviOkCtrl(CustomScreen pScreen)
	{
		String selstr = m_Engine.getMenuSelStr(10);
		// These two checks are not chained, but they test different focus IDs, so at most one
		// runs.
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
					// When the menu choice matches neither option, the menu is built; the next
					// confirm comes back here with a selection.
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
		// The title string chooses the request code. A title matching none leaves _MyData null.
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
				// The first use creates page 0; later uses reset it and only change the type.
				if(pScreen.getPageData(0) == null){
					pScreen.initPageData(0, 1151, 1, ((Grid)pScreen.getCtrl(39004)).getSelMaxLine(), _MyData);
				}else{
					pScreen.resetPageData(0, -1, 0, 1, 0);
					pScreen.getPageData(4).setType(_MyData[0].getData());
				}
				
				((TextEx)pScreen.getCtrl(39005)).clean();
				pScreen.notifyFlushPage(0);
			}else if(nType == 0){
				// Code 1 shows control 39003 and moves the window to the grid; other codes hide
				// it.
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
				// These title types open a view by ID and return. The other_str[169] type sends
				// its packet and falls through.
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
			screen = CtrlManager.openCtrl(39);
		}
		screen.setVarAt(0, new MyShort((short)nIndex));	
		itctrl_add_title(screen, nIndex, 0, 0, 39002);
		// Mode 2 hides both title controls and moves 39005 up to their row, then loads a fixed
		// list type instead of using the title.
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
			screen = CtrlManager.openCtrl(17);
			screen.titleCtrl(Const.text_str[140]);
		}
		Grid pGrid = null;
		// Grids 17005/17007 show a single setting. 17006/17008 lay out "[", icon, value, "]" in
		// columns 0 to 3.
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
				// The first row reads fields 0, 1 and 3 of m_AutoAddDate; the second reads 4, 5
				// and 7.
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
	public void AutoAddWndLeftCtrl(CustomScreen scren)
	{
		int nFocusID = scren.getfocusedID();
		// Setting rows open the five-option menu, and item rows open the bag picker.
		if (nFocusID == 17005 || nFocusID == 17007) {
			String str[] = new String[]{
				Const.other_str[90],
				Const.other_str[91],
				Const.other_str[92],
				Const.other_str[93],
				Const.other_str[94],
			};
			Engine.createMenu(str, scren);
		} else if (nFocusID == 17006 || nFocusID == 17008) {
			_createBag(8, scren, 0, null, -1);
		}
	}

}
