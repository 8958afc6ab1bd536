/*
 * Engine is a lazily created singleton that owns the account and game network posters, queues
 * incoming server packets, and holds shared helpers for menus, sprites, movement sync and saved
 * settings. Received bytes are wrapped as CNetPacketData in m_RevMsgVec by receiveSocketMsg or
 * receiveMsg and are handed one by one, oldest first, to CmdProcessor.processHttpResponse by
 * processorrevmsg. Outgoing commands go through exec, exec_A or PacketProcess. SendTime is meant
 * to be called repeatedly to send the heartbeat and restart a stalled HTTP link. initialize (or
 * InitTcpPoster) must run before exec can send, because exec drops data while the posters are
 * null.
 */
package work.mainjt;

import base.draw.ISpriteEx;
import base.utils.HttpPoster;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.OFileReader;
import base.utils.Packet;
import base.utils.RMS;
import base.utils.TCPBase;
import base.utils.TCPHandler;
import base.utils.Utils;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.io.Connection;

import work.api.ApiEventListener;
import work.api.Const;
import work.fjhc.mainActJt.MyMidlet;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.ScreenBase;
import work.ui.StringList;

public class Engine implements ApiEventListener{
	/**逻辑运行所需要的timer 超过350变0*/
	public int updateTimeS=0;
	/**
	 * Created on first getInstance call; the check-then-create is not synchronized.
	 */
	static private Engine engine = null;	
	/**
	 * Always an HttpPoster; exec_A sends through it, and it is null after uninitialize.
	 */
	public TCPBase tcpAccountPoster = null;
	/**
	 * HttpPoster when isCmNet is 0 and TCPHandler otherwise (see InitTcpPoster); exec drops data
	 * while this is null.
	 */
	public TCPBase tcpPoster = null;
	/**
	 * Bit set of state flags such as GAME_STATE_RUNNING and GAME_STATE_IS_SWITCHMAPING, changed
	 * only through enterState.
	 */
	private int gameState =0;
	
	
	/**是否关闭*/
	 public boolean  ison_off;
	 /**运行中*/
	public static final byte GAME_STATE_RUNNING = 0x01;
	/**转换地图*/
	public static final int GAME_STATE_IS_SWITCHMAPING=0x4000;
	/**所有的状态*/
	public static final int GAME_STATE_IS_ALL = -1;	
	/*放每次都单步执行搬家的*/
	public int m_placeT_1=20;
	/**接口返回过来用于处理的容器*/
	public  Vector  m_RevMsgVec;
	
	public static boolean m_openLog=true;
	/**判断是否联网*/
	public static boolean bIsAccount = true; 
	/**
	 * Counts consecutive soft HTTP restarts in SendTime; receiveMsg sets it back to 0 whenever an
	 * HTTP batch arrives.
	 */
	public static byte m_ucHttpConntimes=0;
	public static long m_WalkTime;
	 public Engine(){
		 // Reading start.o here also sets Const.MS_KEY_SPEED, or sets closeClient when the file is
		 // missing, so both are known once the singleton exists.
		 getClientStr();
		 m_RevMsgVec=new Vector();
	 }
	 
	 public void close(boolean flag) {
	        // Clearing ison_off lets SendTime run its heartbeat and reconnect checks again after
	        // resetHttpPoster set it.
	        ison_off = false;	        
	        MapEx.clean();
	   } 
	public static Engine getInstance() {
		if (engine == null) {
			engine = new Engine();
		}
		return engine;
	}
	
	
	/**
	 * 判断是否是状态
	 * @param state
	 * @return
	 */
	public boolean isCurrentState(int state){
		// True if any bit of state is set, so GAME_STATE_IS_ALL (-1) asks whether any state is
		// active at all.
		return (state & gameState) !=0;
	}	
	public void enterState(int state, boolean clear){
		// clear=true removes the bits and false adds them; enterState(0x4000,false) makes
		// isCurrentState(GAME_STATE_IS_SWITCHMAPING) true until enterState(0x4000,true).
		if(clear)
			gameState &=	~state;
		else
			gameState |= state;
	}
	
    
	
	
	public boolean initialize() {	
		tcpAccountPoster = new HttpPoster("");
		tcpAccountPoster.setListener(this);
		tcpPoster = new TCPHandler("");
		tcpPoster.setListener(this);
		// The processor receives this engine in its constructor; no reference is kept here.
		new CmdProcessor(this);	
		return true;		
	}

	

	/**
	 * 创建一个连接用于游戏逻辑
	 */
	public void InitTcpPoster() {
		
		if(tcpPoster!=null){
			// The old poster is stopped before it is replaced so its connection does not keep
			// running beside the new one.
			tcpPoster.stop();//如果该连接存在，全部删除 				
			tcpPoster=null;
		}
		
		if(Engine.isCmNet ==0){
			tcpPoster = new HttpPoster("");
			tcpPoster.setListener(this);
		}else{
			tcpPoster = new TCPHandler("");
			tcpPoster.setListener(this);
		}
	}
	
	/**
	 * 重新连接Socket
	 */
	public void resetHttp(){
			if(tcpPoster != null){					
				tcpPoster.start();	
				// Restarting the wait clock means SendTime's 50-second check counts from this
				// restart.
				tcpPoster.startWaitTime=Utils.s_currentTimeMillistime;
		      }
	}

	public void uninitialize() {
		stopMainThread();

		if (tcpAccountPoster != null) {
			tcpAccountPoster.stop();
			tcpAccountPoster = null;
		}
		

		if (tcpPoster != null) {
			tcpPoster.stop();
			tcpPoster = null;
		}
		
	}
	
	public void stopMainThread(){	 	
 		// Sets the canvas thread flag and drops the thread and canvas references, then clears
 		// every entity.
 		MyGameCanvas.m_mainGameThreadbool = true;							
	 	MyGameCanvas.m_GameThread=null;
	 	MyMidlet.m_Gamecan=null;	
	 	EntityManager.clearEntity(true);
	}

	
	/**
	 * 重新连接游戏Poster
	 */
	public void resetHttpPoster() throws java.io.IOException {
			if(tcpAccountPoster!=null){				
				// Both posters stop and their queued messages are discarded.
				tcpAccountPoster.stop();
				tcpAccountPoster.clearAllMsg();				
			}
			
		       
		        if (tcpPoster != null){	        	
		        		tcpPoster.stop();
		        		tcpPoster.clearAllMsg();
		        		// Bit 4 is set on the game poster and ison_off becomes true, so SendTime
		        		// does nothing more until close() clears ison_off.
		        		tcpPoster.ucCmdDate |=4;
		        		ison_off=true;		        		
		        }
	}
	


	/**
	 * 处理来自游戏界面的命令
	 */
	public void exec_A(byte[] data) {
		if(tcpAccountPoster==null)
			return;
		
		try {			
			// Any send failure is swallowed, so the caller gets no sign that the data was lost.
			tcpAccountPoster.sendRequest(data);
		} catch(Exception e) {
		}
	}
	public void exec(byte[] data) {
		if(tcpPoster==null)
			return;
		
		try {			
			tcpPoster.sendRequest(data);
		} catch(Exception e) {
		}
	}

	/**
	 * 游戏客户端与游戏后台之间交互，接收到的socket消息处理，按照一定格式解析
	 * @param data 接受到的socket消息字节流
	 * @throws java.io.IOException
	 */
	public void receiveSocketMsg(byte[] data) throws java.io.IOException {
	    // Socket mode: each call carries exactly one packet, which is queued whole.
	    m_RevMsgVec.addElement(new CNetPacketData(HttpPoster.bufferToDataInputStream(data)));	   
	}
	
	
	/**
	 * 游戏客户端与游戏后台之间交互，接收到的消息处理
	 * @param dis 数据流
	 * @throws java.io.IOException
	 */
	public void receiveMsg(DataInputStream dis) throws java.io.IOException {
		int arrLen;
		byte[] arr;

		// HTTP framing (also used before login): one count byte, then for each packet a two-byte
		// big-endian length that includes those two bytes. Bytes 00 07 therefore announce a 5-byte
		// body. At end of stream read() returns -1, giving length -1, so the length check throws.
		if (bIsAccount || isCmNet == 0){
		   int content = dis.read();
		    for (int i=0; i<content; i++) {
			    arrLen = (dis.read() << 8) | dis.read();
			    if (arrLen < 2)
			    	throw new java.io.IOException("invalid packet length: " + arrLen);
			    arr = new byte[arrLen - 2];
			   
			   HttpPoster.readBuffer(dis, arr);
			   m_RevMsgVec.addElement(new CNetPacketData(HttpPoster.bufferToDataInputStream(arr)));			   
		    }
		    // A full batch arrived, so the stalled-link counter used by SendTime starts again.
		    m_ucHttpConntimes=0;			   
		}else{
				   // TCP mode: the stream itself is queued as a single packet without unpacking.
				   m_RevMsgVec.addElement(new CNetPacketData(dis));				  
		}
	}
	
	/**
	 * 时间消息
	 */
	 public void sendUpdateTime(){	 	
		 updateTimeS++;
		 // The counter runs 1..351, so every 351st call sends packet 1311 subtype 7 and starts
		 // over.
		 if(updateTimeS > 350){
		 updateTimeS=0;
		 PacketProcess.getInstance().createPacket(1311, new MyByte((byte)7));
		 }
	 }
	 
		static public long SendTimeRecord = System.currentTimeMillis();
		/**测试是否断网*/
		public void SendTime(){																		
				try {	
					// Refreshes the shared clock that resetHttp stores as the poster's wait start.
					Utils.s_currentTimeMillistime = System.currentTimeMillis();		
					
					if (tcpPoster != null && !ison_off){

						// Without bit 1 of ucCmdDate nothing is sent; returnMainMenu sets the
						// field to 0, which stops heartbeats.
						if ((tcpPoster.ucCmdDate & 1) == 0)
							return;
						/*HTTP方式下超过50秒没有发出消息则重连*/
						if(Engine.isCmNet == 0 && TCPBase.randdata!=0){							
									// When HTTP mode has waited 50 seconds, the first three hits
									// (counter 0, 1, 2) only restart the poster. The fourth, with
									// counter 3, calls resetHttpPoster, which stops both posters
									// and sets ison_off.
									if(Utils.s_currentTimeMillistime-tcpPoster.startWaitTime>=50 * 1000){
										if(m_ucHttpConntimes > 2 ){
											resetHttpPoster();
										}else{
											resetHttp();
											m_ucHttpConntimes++;
										}													
								}			
											
						}
								
						//发送客户端时间
						if (Utils.s_currentTimeMillistime - SendTimeRecord > 30 * 1000) {
											SendTimeRecord = Utils.s_currentTimeMillistime;
											// The millisecond clock is cut to its last nine digits
											// to fit an int: 1234567890123 % 1000000000 =
											// 567890123.
											PacketProcess.getInstance().createPacket(1311, new MyByte((byte)0), new MyInteger((int)(SendTimeRecord%1000000000L)));	
											testconnect();		
						}	

					}	
				} catch (Exception e) {
				}	
		}
		
		
		   static public boolean bSendWapFlag=false;
		   /**
		    * 0 selects HTTP posters and batched framing in receiveMsg; any other value selects
		    * TCPHandler and whole-stream packets.
		    */
		   static public byte	isCmNet=0;
		  public static boolean closeClient=false;
		  public static final byte QUEST_MODE=1;//可以调用任务查询的指令
		  public static final byte ACTIVITIES_MODE=2;//可以调用活动查询的指令
		  public static byte m_ucQuestMode=0;
		/**
		 * Tries up to three probes in order, and a later one runs only when the earlier ones set
		 * no bit. The result is 1, 2, 4 or 0; a non-zero result is also sent as packet 1311
		 * subtype 8 on the game poster. A Class.forName failure is caught and leaves its bit
		 * clear.
		 */
		public final static int isKemulator(){
			int flags=0;
					
				try {
					if(Class.forName(new String(new byte[]{})) != null){
						flags|=1;
					}
				} catch (Exception e) {
				}
				
				if(flags==0)
				try {
					if(Class.forName(new String(new byte[]{})) != null){
						flags|=2;
					}
				} catch (Exception e) {
				}
				if(flags==0 && Runtime.getRuntime().totalMemory() == 8888888L){
					flags|=4;
				}
				
				if(flags != 0){
					//出模拟器协议
					Packet packet=new Packet();
					packet.init(1311);
					packet.writeByte((byte)8);
					packet.writeInt(flags);
					getInstance().exec(packet.toByteArray());
				}
			return flags;
		}
		  public static byte[] TestConnect={};
		  public static boolean haveTestConn=false;
		 public static void testconnect(){
			 // The probe connection is tried once per run; if it opens, connPlace becomes 2 and
			 // later calls skip the probe.
			 if(HttpPoster.connPlace!=2){
				 if(haveTestConn)
					 return;
				 else
					 haveTestConn=true;
				 Connection conn = TCPBase.open(new String(TestConnect));	
				 if(conn!=null){
					 HttpPoster.connPlace=2;
				 }
				  // Called whether or not the connection opened.
				  TCPBase.closeConn(conn);
			 }
			// Every call reports the current connPlace as packet 1074, even when the probe is
			// skipped.
			Packet packet=new Packet();
			packet.init(1074);
			packet.writeByte(HttpPoster.connPlace);
			getInstance().exec(packet.toByteArray());
		 }
		
	/**
	 * 处理服务器发送过来的消息
	 */
	public  boolean processorrevmsg(){
			try{
					// Returns false when the queue is empty or a handler throws, and true after
					// draining it. On an exception the remaining packets stay queued for the next
					// call.
					if(m_RevMsgVec.size()<=0)
						return false;
					while(m_RevMsgVec.size()!=0){
						if(m_RevMsgVec.elementAt(0)!=null){
							CNetPacketData	packetData =(CNetPacketData)m_RevMsgVec.elementAt(0);
							// Removed before processing, so a packet whose handler throws is not
							// tried again.
							m_RevMsgVec.removeElementAt(0);				
							CmdProcessor.processHttpResponse(packetData);
						}						
					}
					return true;
				}catch(Exception e){
				}
				return false;
		}
	
	
	/**
	 * 玩家速度
	 * @param time
	 */
	public  void checkSpeed(long time){
		Packet packet=new Packet();
		packet.init(1311);
		packet.writeByte((byte)10);
		// The time is cut to an int, and the client string is read from start.o again on every
		// call.
		packet.writeInt((int)time);
		packet.writeString(getInstance().getClientStr());
		getInstance().exec(packet.toByteArray());
	}
	
	public boolean triggerPlayerAction(MapObject otherObj,int comType){
		if(otherObj==null)
			return false;
		
		boolean result = false;
		// Pending event data in slot 1 means a skill is waiting for a target; otherwise the click
		// is dispatched on m_ObjType.
		MyDataType eventData[] = EntityManager.s_pUser.getEventData(1);		
		if(eventData != null){//调用战斗				
					if(BattleBusiness.checkSkillTargetType(eventData, otherObj,true)){
						BattleBusiness.saveUseSkill(EntityManager.s_pUser, otherObj, eventData);
						// A MyByte in slot 3 selects battle mode 1 and any other type selects mode
						// 2.
						BattleBusiness.saveAoutDataSendBattleInfo((eventData[3] instanceof MyByte) ? 1 : 2, EntityManager.s_pUser, otherObj, eventData[1].getData(), eventData[2].getData(),0,0);
						result = true;
					}	
		}else{
			// Type 8 opens an NPC dialogue, type 2 handles a pet, type 64 opens a player menu;
			// other types return false.
			switch(otherObj.m_ObjType) {
			case 8:				
					GameScreen.getInstance();
						
					//记录下当前点击的NPC的ID
					GameScreen.focusedMapObjName = otherObj.getName();
					GameScreen.focusedMapObjId = otherObj.getID();
					result = processNpcAction((Npc)otherObj);
					break;
			case 2:
					// Clicking your own pet opens its status window; another owner's pet is
					// queried with packet 1127 subtype 29.
					if(((Pet)otherObj).getOwnerID() == EntityManager.s_pUser.getID()){
						Business.getBusiness().openPetStatusWnd(null, 0, 0, otherObj.getID());
					}
					else
						PacketProcess.getInstance().createPacket(1127, new MyByte((byte)29), new MyInteger(otherObj.getID()));					
					
				result = true;
				break;
			case 64:
				// Only when the game screen is on top: relation 0 gives menu 4 or 5 (by bit 1 of
				// the map type), and any other relation gives menu 3.
				if(CtrlManager.getTopWnd()==CtrlManager.CTRL_GAMESCREEN_WND){
					EntityManager.curOther = (OtherPlayer)otherObj;
					if(otherObj.getCampRelationShip() == 0)
						GameScreen.getInstance().createMenu((MapEx.getInstance().m_Type & 1) ==0 ? 4 : 5);
					else 
						GameScreen.getInstance().createMenu(3);
					result = true;
				}
				break;
			default:
				break;
			}
		}
		
		// Slot 1 is freed even when the skill did not apply, so a pending skill is used up by any
		// non-null click.
		EntityManager.s_pUser.freeEventData(1);
		return result;
	}

	
	/**
	 * 选中Npc之后开始和npc对话
	 * @param npc
	 * @return
	 */
	private boolean processNpcAction(Npc npc){
		int npcType=npc.getNpcType();
		
		MyGameCanvas.setConnectNowTime(true,false);
		
		// NPC types outside this list get no packet, yet the method still reports the click as
		// handled.
		if( !(	npcType == 1  ||
				npcType == 2 ||
				npcType == 3 ||
				npcType == 9  ||
				npcType == 10  ||
				npcType == 38  ||
			    npcType == 204 || 
				npcType == 200||
				npcType == 201)) {
			return true;
		}

		// Sends the NPC id and its map tile, each cut to a short.
		CmdProcessor.sendTaskNPCPacket(0,npc.getID(),(short)npc.m_ucmapX,(short)npc.m_ucmapY,(short)0);
		return true;
	}	

	/**
	 * 丢弃一个物品
	 * @param item 需要丢弃的物品
	 * @param num 丢弃的物品的数量
	 */
	public void dropItem(ItemEx item, int num) {
		MyGameCanvas.setConnectNowTime(true,false);
		
		// Item command 3 with the given item id and count.
		CmdProcessor.sendItemCmdPacket((short)3,item.m_ID, num, (byte)-2, (short)0, (short)0, 0);
	}
	
	/**
	 * 同步通知他人角色所处的位置
	 */
	public void notifySynWalkPos(){
		User pUser = EntityManager.s_pUser;
		
		if(pUser != null){
			// While following a leader the own position is not sent.
			if(!User.followLeaderFlag)
				packetUserWalk(pUser);
		}
	}
	
	/**
	 * 打包同步角色的位置
	 * @param pUser
	 * @return
	 */
	static public boolean packetUserWalk(User pUser){
		if(pUser.isMove(true)){
			// Direction and tile are packed into one int as direct*1000000 + x*1000 + y: direct 3,
			// x 45, y 120 gives 3045120. x and y stay apart only while both are below 1000.
			PacketProcess.getInstance().createPacket(1005, new MyInteger(pUser.getID()),
					new MyInteger((pUser.direct * 1000000) + ( pUser.m_ucmapX *1000)+pUser.m_ucmapY)
					, new MyInteger(MapEx.getInstance().m_ID));
			removePlayerOrNpc(pUser.m_ucmapX,pUser.m_ucmapY);
			
			// The first move of the run also starts the one-off connection probe.
			if(!bSendWapFlag){
				bSendWapFlag=true;
				testconnect();
			}
			return true;
		}
		return false;
	}
	/**
	 * 删除不在视野内的人物
	 * @param usercurx
	 * @param usercury
	 */
	static private void removePlayerOrNpc(int usercurx, int usercury){
		int i=0;
		OtherPlayer otherChar=null;
		// Players more than 24 tiles away on either axis are removed.
		int sight = 24;

		while(i < EntityManager.s_OtherPlayerDB.size()) {
			otherChar = (OtherPlayer)EntityManager.s_OtherPlayerDB.elementAt(i);

			if(Math.abs(usercurx - otherChar.m_ucmapX)>sight) {
				EntityManager.delOtherPlayer(otherChar.getID(),otherChar);
				
			} else if(Math.abs(usercury - otherChar.m_ucmapY)>sight){
				EntityManager.delOtherPlayer(otherChar.getID(),otherChar);
				
			} else {
				// The index moves only past kept players, which relies on delOtherPlayer removing
				// the entry from s_OtherPlayerDB so the next one slides into slot i.
				i++;
			}
		}
	}	
	/**
	 * 选择排队网络闪退
	 * @param mainMenu
	 * @param MenuCmdNo
	 */
	public static void returnMainMenu(String mainMenu, boolean MenuCmdNo) {
		MyGameCanvas.setConnectNowTime(false,false);
		
		if(Engine.getInstance().tcpPoster!=null){
			Engine.getInstance().tcpPoster.clearAllMsg();
			Engine.getInstance().tcpPoster.stop();
			// Zeroing ucCmdDate also stops SendTime's heartbeat until the field is set again.
			Engine.getInstance().tcpPoster.ucCmdDate=0;
		}
		
		CtrlManager.closeAllScreen(0);
		
		CustomScreen cs = CtrlManager.openCtrl(CtrlManager.CTRL_LOGIN_WND,(byte)2 ,
				new CustomScreen(0,0,0,-1));
		String[] strs = new String[]{Const.other_str[351], Const.other_str[352],Const.pathsStr[4]};						

		// true shows an edit box with the three fixed strings; false shows a message box, and only
		// for non-empty text.
		if(MenuCmdNo) {
			CtrlManager.EditBox(mainMenu, "",cs.id + 4, -1, false, cs, strs);	
		}else {
			if(!mainMenu.equals("")) {
				CtrlManager.MessageBox(mainMenu);
			}
		}
		
		EntityManager.clearEntity(true);//清空所有数据
		Engine.getInstance().close(false);
	}	
	
	/**
	 * 申请加为好友
	 * @param playerId
	 * @param name
	 */
	public void applyFriend(int playerId, String name) {
		MyGameCanvas.setConnectNowTime(true,false);
		PacketProcess.getInstance().createPacket(1019, new MyShort((short)10), new MyInteger(playerId), new MyString(name));
	}
	
	/**
	 * 在当前焦点控件处弹出菜单
	 * @param menuItems
	 * @param screen
	 */
	public static void createMenu(String[] menuItems, CustomScreen screen) {
		ScreenBase focused = screen.getCtrl(screen.getfocusedID());
		int posX;
		int posY;
		if(focused != null) {
			posX = focused.getmenuPosX();
			posY = focused.getmenuPosY();
		} else {
			posX = 1;
			posY = 1;
		}
		// Six or more items use two columns; with no focused control the menu anchors at (1,1).
		createMenu(posX, posY, menuItems.length >= 6 ? 2 : 1, 0, menuItems, screen);
	}
	
	/**
	 * 在已打开的菜单上再弹出二级或三级菜单
	 */
	public static void createMenu_2_3(int x, int y, int columns, int[] colors, String[] menuItems, CustomScreen screen) {
		if(menuItems == null)
			return;
		
		CustomScreen menuScreen = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_CURRENYMENU_WND);
		CustomScreen secondMenu = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_CURRENYMENU_LEVETWO_WND);
		// A second-level menu, when open, becomes the parent instead of the first level.
		if(secondMenu != null)
			menuScreen = secondMenu;
		
		if(menuScreen != null) {
			// The new menu's level comes from the parent's id; with x of -1 or -2 the parent is
			// made inactive.
			createMenu(x, y, columns, menuScreen.id / 1000 - 27, colors, menuItems, screen);
			if(x == -1 || x == -2)
				menuScreen.setActive(false);
		}
	}
	
	public static void createMenu(int x, int y, int columns, int level, String[] menuItems, CustomScreen screen) {
		createMenu(x, y, columns, level, null, menuItems, screen);
	}
	
	/**
	 * 创建菜单
	 * @param x 横坐标，-1 跟随上级菜单当前项，-2 居中
	 * @param y 纵坐标
	 * @param columns 列数
	 * @param level 菜单层级
	 * @param colors 每项的文字颜色，可为空
	 * @param menuItems 菜单项
	 * @param screen 弹出菜单的界面
	 */
	public static void createMenu(int x, int y, int columns, int level, int[] colors, String[] menuItems, CustomScreen screen) {
		// Width starts at 45 and grows to the widest text plus 30: a widest item of 60 pixels
		// gives 90, so each grid cell is 90*5/3 = 150 wide.
		int itemWidth = 45;
		for(int n = 0; n < menuItems.length; n++) {
			if(itemWidth - 30 < CustomScreen.txtFont.stringWidth(menuItems[n])) {
				itemWidth = CustomScreen.txtFont.stringWidth(menuItems[n]) + 30;
			}
		}
		
		Const.CREATE_MENU_WNDID = screen.getID() / 1000;
		// Levels 0, 1 and 2 use windows 28, 29 and 30, each with list control 28001, and the level
		// is added to the id in thousands.
		int menuWndId = level + 28;
		CustomScreen menuScreen = CtrlManager.openCtrl(menuWndId);
		menuScreen.id += level * 1000;
		
		StringList list = (StringList)menuScreen.getCtrl(28001);
		list.setMode(68, true);
		int amount = StringList.getTrueAmount(menuItems);
		// Rows round up: 7 items in 2 columns give 3 rows plus 1 for the remainder, so 4 rows and
		// a height of 164.
		int rows = amount / columns;
		if(amount % columns > 0)
			rows++;
		int gridWidth = itemWidth * 5 / 3;
		list.setListWH(gridWidth, 41);
		list.width = columns * gridWidth;
		list.height = rows * 41;
		list.addStringArray(menuItems);
		if(colors != null) {
			list.setMode(256, true);
			list.addtxtColor(colors);
		}
		
		if(level > 0) {
			StringList parentList = (StringList)CtrlManager.QueryCustomScreen(menuWndId - 1).focusedCtrl;
			// x of -1 places the submenu on the parent's current cell; any other x except -2 puts
			// it half a parent list width plus 10 to the right.
			if(x == -1) {
				x = parentList.getCurGridPosX(0);
				y = parentList.getCurGridPosY(0);
			} else if(x != -2) {
				x = parentList.getCurGridPosX(-1) + (parentList.listWidth >> 1) + 10;
				y = parentList.getCurGridPosY(-1);
			}
		}
		
		StringList.addStringListNumImg(list);
		
		if(x != -2 && y != -2) {
			// A y below 5 means no usable position, so the menu sits at the bottom above the
			// soft-key bar.
			if(y < 5) {
				y = MyGameCanvas.ch - list.height - (Utils.LR_SOFT_Height + 3);
			}
		} else {
			//居中显示
			x = (MyGameCanvas.cw - list.width) / 2;
			y = (MyGameCanvas.ch - list.height) / 2;
		}
		
		//超出屏幕时调整位置
		if(list.width + x > MyGameCanvas.cw) {
			x -= list.width;
			if(x < 0)
				x = (MyGameCanvas.cw >> 1) - (list.width >> 1);
		}
		if(list.height + y > MyGameCanvas.ch - 20) {
			y = MyGameCanvas.ch - 20 - list.height;
			if(y < 0)
				y = (MyGameCanvas.ch >> 1) - (list.height >> 1);
		}
		
		list.reset();
		list.px = (short)x;
		list.py = (short)y;
		menuScreen.setFocusedId(28001);
	}
	
	/**
	 * 取最上层菜单当前选中的文字
	 * @param closeFlag 大于等于10时关闭菜单
	 */
	public String getMenuSelStr(int closeFlag) {
		CustomScreen menuScreen = null;
		// Searches levels 2, 1, 0 so the topmost open menu answers; with no menu the text is
		// empty.
		for(int level = 2; level > -1; level--) {
			menuScreen = CtrlManager.QueryCustomScreen(level + 28);
			if(menuScreen != null)
				break;
		}
		
		String selStr = menuScreen != null ? menuScreen.getCtrl(28001).getString() : "";
		if(closeFlag >= 10)
			closeMenuWnd();
		return selStr;
	}
	
	/**
	 * 取菜单当前选中的序号
	 * @param menuFlag 个位为菜单层级，大于等于10时关闭菜单
	 */
	public int getMenuSelIndex(int menuFlag) {
		// The ones digit picks the level and 10 or more also closes the menus: 11 reads level 1,
		// then closes.
		CustomScreen menuScreen = CtrlManager.QueryCustomScreen(menuFlag % 10 + 28);
		int sel = menuScreen != null ? ((StringList)menuScreen.getCtrl(28001)).getSel() : -1;
		if(menuFlag >= 10)
			closeMenuWnd();
		return sel;
	}
	
	public static void closeMenuWnd() {
		// Closes all three menu levels whatever the current depth.
		for(int level = 0; level < 3; level++) {
			CtrlManager.closeCtrl(level + 28);
		}
	}
	
	/**
	 * 菜单左软键，通知弹出菜单的界面
	 * @param menu
	 */
	public void currentMenuLeftCtrl(CustomScreen menu) {
		CustomScreen srcScreen = CtrlManager.QueryCustomScreen(Const.CREATE_MENU_WNDID);
		// With a listener, the screen that opened the menu gets event 1789450000; screen 3 is cast
		// to GameScreen first. Otherwise the menu window is closed.
		if(srcScreen != null && menu.listener != null) {
			if(Const.CREATE_MENU_WNDID == 3) {
				((GameScreen)srcScreen).notifyEvent(1789450000, menu);
				return;
			}
			srcScreen.notifyEvent(1789450000, menu);
			return;
		}
		CtrlManager.closeCtrl(menu.id / 1000);
	}
	
	/**
	 * 取精灵动作对应的序号
	 * @param actionId
	 * @param subAction
	 * @param sprite
	 * @return
	 */
	public static int getIspActionIndex(int actionId, int subAction, ISpriteEx sprite) {
		if(sprite == null)
			return 0;
		
		// Sub-action 3 is looked up as 1 with continuation of action slot 2 turned off, and
		// sub-action 1 turns it on.
		if(subAction == 3) {
			sprite.setActionCoutiune(2, false);
			subAction = 1;
		} else if(subAction == 1) {
			sprite.setActionCoutiune(2, true);
		}
		
		// Lookups go from most to least specific: actionId 35 with sub-action 1 tries key 3501,
		// then 2101 (35 is odd), then 1, then returns 0.
		String index = sprite.getActionIndex(actionId * 100 + subAction);
		if(index != null)
			return Integer.parseInt(index);
		
		if(actionId >= 20 && actionId <= 61) {
			index = sprite.getActionIndex((actionId % 2 + 20) * 100 + subAction);
			if(index != null)
				return Integer.parseInt(index);
		}
		
		index = sprite.getActionIndex(subAction);
		if(index != null)
			return Integer.parseInt(index);
		return 0;
	}


		public static byte ConnectStatus=0;
		
		//地址放在一个文件里面
		public String getHttpStr(String subStr,boolean blongPott){
			// A set TCPBase.SERVER overrides the file, optionally with subStr prefixed.
			if (TCPBase.SERVER != null)
				return blongPott ? subStr + TCPBase.SERVER : TCPBase.SERVER;
			String str = "";
			try {		
					OFileReader f=new OFileReader("connect_b.o");
					int i=0;
					while(f.hasMoreLine()){
						str +=f.readInteger()+"";
						
						// Integers from connect_b.o are joined with a dot after each of the first
						// three and a colon after the fourth, so five lines a..e give "a.b.c.d:e".
						if(i==3){	
							str +=":";
						}else if(i<3){
							str +=".";
						}
						
						i++;
					}
			} catch (Exception e) {
			}

			if(!str.equals("")){
				if(blongPott)
					return subStr+str;
				else
					return str;
			}
			
			// With no server and no readable file, the prefixed form falls back to a fixed default
			// URL and the plain form to an empty string.
			if(blongPott)
				return "http://203.0.113.16:13012";
			else
				return "";			
		}
		
		public String getClientStr(){
			String str = "";
			try {		
					OFileReader f=new OFileReader("start.o");
					// A missing start.o sets closeClient and yields an empty client string.
					if(f.isNullOfile()){
						closeClient=true;
						return "";
					}
					int i=0;
					while(f.hasMoreLine()){
						// The first line is the client string, the second sets Const.MS_KEY_SPEED,
						// and later lines are skipped.
						i++;			
						if(i==1)
						str +=f.read();
						if(i==2)
							Const.MS_KEY_SPEED=f.readInteger();
						if(i>2)
							f.skip();
					}
			} catch (Exception e) {
			}
			return str;			
		}



	/**
	 * 无论是人物还是npc都用这个创建身体
	 */
	public static ISpriteEx createCrops(int weaponImgs,MapObject object) {
		// The thousands give the data id and the low three digits the image id, each times 10000:
		// 12034 gives 120000 and 340000.
		int realdatID = weaponImgs/1000*10000;
		int realImgID = (weaponImgs%1000)*10000;

		if(weaponImgs==0 && object == null)
			return null;	

		ISpriteEx spThing = null;	
		spThing = ISpriteEx.readSpriteEx(realdatID,0);
		// Only image slot 0 gets the body image; slots 1 to 4 are set to 0.
		ISpriteEx.setISpImg(spThing, 0, realImgID);
		ISpriteEx.setISpImg(spThing, 1, 0);
		ISpriteEx.setISpImg(spThing, 2, 0);
		ISpriteEx.setISpImg(spThing, 3, 0);
		ISpriteEx.setISpImg(spThing, 4, 0);
		if(object != null)
			object.pBody = spThing;

		return spThing;
	}
	/**
	 * @param weaponImgs
	 * @param direct false 人物朝向火 true 坐骑朝向火
	 * @param object
	 * @return 最终创建的人物 只返回坐骑 或 空
	 */
	public static ISpriteEx createMounts(int weaponImgs,boolean direct,MapObject object) {
		int realdatID = weaponImgs/1000*10000;
		int realImgID = (weaponImgs%1000)*10000;
		ISpriteEx spNew = null;	
		ISpriteEx spBody = null;		
		
		
		// With no mount id the body is rebuilt from the look face, but only when its leading digit
		// (facedata/100000) is 1 or 2.
		if(weaponImgs==0){
			if(object!=null){
				int facedata =object.getLookFace();
				
				int posindex = facedata/ 100000;
				if (posindex == 1 || posindex == 2 ) {
						int bodyType =MapObject.changeProfessionToDatID(facedata /10000);
						spBody = ISpriteEx.readSpriteEx(bodyType,1);
						spNew = spBody;
				}										
			}			
		} else {
			spNew = ISpriteEx.readSpriteEx(realdatID,0);
			// An unknown mount data id falls back to sprite 8000000 with the same image id.
			if(spNew == null){
				spNew = ISpriteEx.readSpriteEx(8000000,0);
				realImgID = 8000000;
			}
		}
		
		if(spNew!=null){
			ISpriteEx.mountsSpriteImg(spNew, realImgID, direct);
			if(object != null) {
				// Colour and the images at PLAYER_HORSE_POSITION are copied from the current body,
				// so object.pBody must already exist, and the mount then replaces it.
				spNew.setRGB(object.pBody.getRGB());
				ISpriteEx.copyISpImg(object.pBody, spNew, OtherPlayer.PLAYER_HORSE_POSITION);
				object.pBody = spNew;	
				
				spNew.setAction(object.getActionIndex(object.m_ucActionFlag), 0);
				spNew.setActionCoutiune(1,true);	
				
				if(object instanceof OtherPlayer && object.checkEffectMode(64)) {
					((OtherPlayer)object).resetShadowPos();
				}
			}				
		}
		
		return spNew;
	}
	

	
	
	public static void saveSystemSetRms() {
		try {
			// Fourteen fields are joined with "|"; loadSystemSetData reads them by position, so
			// their order must stay in step (view range is field 9, name colour field 10).
			StringBuffer temp = Utils.AppendStr(null, GameScreen.m_MagAmount);
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, Business.isAskPkOpen?(long)1:(long)0);	
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, GameScreen.m_showDrawLife?(long)1:(long)0);
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, GameScreen.m_showHelp?(long)1:(long)0);
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, GameScreen.m_ShowType);
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, User.user_show_sign);
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, GameScreen.m_showstateword?(long)1:(long)0);
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, GameScreen.Color_Index);	
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, GameScreen.serverColorIndex);
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, MapObject.m_viewRange);
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, MapObject.nameColorIndex);	
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, GameScreen.m_showNpcName?(long)1:(long)0);
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, Utils.MiniMapType);	
			Utils.AppendStr(temp, "|");
			Utils.AppendStr(temp, User.refuseOtherAskJoinTeam?(long)1:(long)0);								
			
			RMS.saveRms(Const.strRMS_SystemSet, 1, temp.toString());
		} catch (Exception e) {
			 
		}
}

	
	public static void loadSystemSetData() {
		try {
			String strset = RMS.loadRms(Const.strRMS_SystemSet, 1);

			// A missing record leaves the current values. A parse error stops partway and rewrites
			// the record from the values held at that moment.
			if (strset != null) {
				String[] dara = Utils.splitString(strset, "|");
				GameScreen.m_MagAmount = Integer.parseInt(dara[0]);
				Business.isAskPkOpen = (dara[1].equals("1")) ? true : false;
				GameScreen.m_showDrawLife = (dara[2].equals("1")) ? true : false;
				GameScreen.m_showHelp = (dara[3].equals("1")) ? true : false;
				GameScreen.m_ShowType = Integer.parseInt(dara[4]);
				User.user_show_sign = Integer.parseInt(dara[5]);
				GameScreen.m_showstateword = (dara[6].equals("1")) ? true : false;
				GameScreen.Color_Index = Integer.parseInt(dara[7]);
				GameScreen.serverColorIndex = Integer.parseInt(dara[8]);
				MapObject.nameColorIndex = Integer.parseInt(dara[10]);
				GameScreen.m_showNpcName = (dara[11].equals("1")) ? true : false;
				MapObject.m_viewRange = (byte) Integer.parseInt(dara[9]);
				Utils.MiniMapType = (byte)Integer.parseInt(dara[12]);	
				User.refuseOtherAskJoinTeam = (dara[13].equals("1")) ? true : false;		
			}
		} catch (Exception e) {
			saveSystemSetRms();
		}
		
		// A server colour other than -1 overrides the locally saved one.
		if(GameScreen.serverColorIndex!=-1){
			GameScreen.Color_Index = GameScreen.serverColorIndex;
		}
		
		GameScreen.getInstance().initColor();
	}

	
	public static void saveSystemSetRms_AutoAdd() {
	
		try {
			// The first element is written with getData and the rest with toString.
			StringBuffer temp = Utils.AppendStr(null, (GameScreen.m_AutoAddDate[0]).getData());

			for (int i = 1; i < GameScreen.m_AutoAddDate.length; i++) {
				Utils.AppendStr(temp, "|");
				Utils.AppendStr(temp,
						GameScreen.m_AutoAddDate[i].toString());
			}

			RMS.saveRms(Const.strRMS_AutoAddDate, 1, temp.toString());
		} catch (Exception e) {
		}
	}
	
	public static void loadSystemSetRms_AutoAdd() {
		
		String rtnStr = RMS.loadRms(Const.strRMS_AutoAddDate, 1);
		if (rtnStr != null) {
			String[] dara = Utils.splitString(rtnStr, "|");

			for (int i = 0; i < dara.length; i++) {
				// Fields 1 and 5 hold text and all others integers; with no record, those two get
				// a fixed text and the rest 0.
				if (i == 1 || i == 5) {
					GameScreen.m_AutoAddDate[i] = new MyString(
							dara[i]);
				} else {
					GameScreen.m_AutoAddDate[i] = new MyInteger(
							Integer.parseInt(dara[i]));
				}
			}
		} else {
			for (int i = 0; i < GameScreen.m_AutoAddDate.length; i++) {
				
				if (i == 1 || i == 5) {
					GameScreen.m_AutoAddDate[i] = new MyString("Không");
				}else {
					GameScreen.m_AutoAddDate[i] = new MyInteger(0);
				}
			}
		}
	}
	
	/***
	 * 请求覆盖更新
	 */
	public void requestLogExec(final int counts, boolean isRequest){	
		try {
			// false stores counts; true sends the stored count (0 if none) with the client string
			// as packet 1311 subtype 9.
			if(!isRequest)
				RMS.saveRms(Const.strRMS_coverIndex, 1, counts+"");
			else{
				String rmsStr = RMS.loadRms(Const.strRMS_coverIndex, 1);
				if(rmsStr==null || rmsStr.equals(""))
					rmsStr="0";
				PacketProcess.getInstance().createPacket(1311, new MyByte((byte)9),
						new MyInteger(Integer.parseInt(rmsStr)),new MyString(getClientStr()));
			}	
		} catch (Exception e) {
		}		
	}

	/**
	 * Empty: listener events from the posters and screens are ignored here.
	 */
	public void notifyEvent(int eventID, ScreenBase srcCtrl) {

	}

	public void notifyEventScreen(int eventID, ApiEventListener srcScr) {

	}

	public void processInput(String inputStr, String param, int actionID) {

	}

	public void notifySwitchFocus(byte dir, ScreenBase ctrl) {

	}

	public void receiveError(String error) {
		
	}	
			
}
