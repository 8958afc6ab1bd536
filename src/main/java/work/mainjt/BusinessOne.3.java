package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.Utils;

import java.util.Vector;

import work.api.AdvancedString;
import work.api.Const;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.gameobj.User;
import work.highwnd.InputForm;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessOne 
{	
	public Vector m_FriendMsg = new Vector(5);
	public Vector m_FationMsg = new Vector(5);
	public Vector m_TeamMsg = new Vector(5);
	public Vector m_WorldMsg = new Vector(5);
	public Vector m_SystemMsg = new Vector();
	public Vector m_CampMsg = new Vector();
	public Vector m_ScreenPlayer = new Vector(5);
	
	/**
	 * Each partner takes two slots: the name at 2*k and, at 2*k+1, an unread count kept as a
	 * decimal string ("0" means read). Partner k's messages live in m_PrivateLogMsg[k], so both
	 * must shift together.
	 */
	public Vector m_PrivateLog = new Vector(5);    //保存私聊角色名字和信息状态,名字在偶数index,信息状态在奇数index
	public   Vector[] m_PrivateLogMsg = new Vector[10];
	
	public int m_ChatType = -1;
	public String m_MonogName  = "";
	
    private Engine m_Engine = Engine.getInstance();
    
    public void onInitChat()
    {
    	m_FriendMsg.removeAllElements();
    	m_FationMsg.removeAllElements();
    	m_TeamMsg.removeAllElements();
    	m_WorldMsg.removeAllElements();
    	m_CampMsg.removeAllElements();
    	m_SystemMsg.removeAllElements();
    	m_ScreenPlayer.removeAllElements();
    	m_PrivateLog.removeAllElements();
    	// A fresh null array makes addMonogamyWnd rebuild all ten message lists on its next call.
    	m_PrivateLogMsg = new Vector[10];
    }
	/**
	 * 私聊窗口导航按扭的处理
	*/
	
	public void monogamyLeftCtrl(CustomScreen Screen)
	{
		int focusedId = Screen.getfocusedID();
		
		if  (focusedId == 22001)
		{
			InputForm.displayable(Const.other_str[375],80,0,22001,Screen);
			
		}//发送
		else  if ( focusedId == 22002 )
		{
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
			// A total height under 5 is treated as an empty chat area, so focus goes back to the
			// input line and no menu opens.
			if ( ((TextEx)Screen.getCtrl(22003)).getTotalHeight()<5 )
			{
				Screen.setFocusedId( 22001 );
				return;
			}

			String[] menu = null ;
			
			// A value of 0 means the tap did not land on an embedded image, so the plain text menu
			// is shown. Otherwise the item or pet view may handle the tap and end here.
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
		StringBuffer msg = Utils.AppendStr(null,screen.getCtrl(display).getString() );
		
		if ( htmlstr == null )
		{
			Utils.AppendStr(msg,"p");
			Utils.AppendStr(msg,((Grid)screen.getCtrl(sourcerId)).getSel());
		}
		else Utils.AppendStr(msg,htmlstr);
		
		screen.setEditString(display,msg.toString() );
		
		screen.disactiveCtrl( sourcerId );
		
		screen.setFocusedId( display );
		
		// A window height of 0 is replaced by 1 below, so 0 never stays in wnd_height.
		screen.wnd_height =screen.getCtrl( _TextExId ).py + screen.getCtrl( _TextExId ).height-20;
				
		if ( screen.wnd_height == 0 )
			screen.wnd_height  = 1;
	}
	
	
	/***
	 * 得到所有私聊消息
	 */
	public void loadMonogamMsg( String monogName ,CustomScreen Screen )
	{
		
		int index1 = -1;
		// An empty monogName selects the first partner with unread messages. Whichever partner
		// matches is marked read by resetting its count to "0".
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
		if ( !monogName.equals("") )  m_MonogName = monogName; 
		Screen.titleCtrl("v\u00e0 "+monogName+" \u0111ang \u0111\u1ed1i tho\u1ea1i");

		// No matching partner means there is no history to show, so the text area is cleared.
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
		if ( Screen.getCtrl(22011).isVisible() )
		{
			Screen.disactiveCtrl(22011);
			correctChatWnd( Screen,true );
			// The height is forced to at least 1 below, since 0 is never left in wnd_height.
			Screen.wnd_height = ((TextEx)Screen.getCtrl(22003)).getTotalHeight();
			if (  Screen.wnd_height == 0 )
				Screen.wnd_height  = 1;
		}
		else 
		{
			if ( Screen.getVarAt(0).getData() == 1 )
		    	switchChatWnd( 0,Const.button_str[12], 1, openChatScreen(null) );
			CtrlManager.closeCtrl(22);
		}
	}
	
	/**
	 * 获得,加添新的私聊对象
	 */
	public Vector addMonogamyWnd( String monogName,boolean updata, String msg )
	{
		// Up to 10 partners are kept, each with up to 10 messages. The lists are created on first
		// use.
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

		// The flat log is walked in steps of 2. The partner slot is i/2, so flat index 6 is
		// partner 3.
		for( int i =0; i < m_PrivateLog.size();i+=2  )
		{
			String user_name = (String)m_PrivateLog.elementAt( i );
			String textSize = (String)m_PrivateLog.elementAt( i+1 );
			if(  user_name.equals( monogName ) )
			{
				int size = Integer.parseInt(textSize);
				// Only an update raises the unread count, and it is capped at msgSize. Ten or more
				// unread messages all show as "10".
				if ( updata ) size++;
				if ( size>msgSize )   size = msgSize;
				m_PrivateLog.setElementAt(Integer.toString(size),i+1 );
				noDel = true;
				index1 = i/2;
				break;
			}
		}

		if ( !noDel )
		{
			 m_PrivateLog.addElement(monogName);
			 m_PrivateLog.addElement( Integer.toString(updata?1:0) );
			
			// An 11th partner evicts the oldest one: its name and count are dropped from the
			// front, and every message list moves down one slot so indexes stay aligned.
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
			// indexOf returns the even name slot, and halving it gives the message-list slot.
			index1 = m_PrivateLog.indexOf( monogName );
			index1 = index1/2;
		}

		if ( msg != null )
		{
			m_PrivateLogMsg[index1].addElement( msg );
			// Each partner's history is a FIFO of at most msgSize lines, so the oldest line is
			// dropped.
			if ( m_PrivateLogMsg[index1].size()>msgSize ) m_PrivateLogMsg[index1].removeElementAt(0);
		}
		return m_PrivateLogMsg[index1];
	}
	
	/***
	 * 统计未读私聊消息个数
	 */
	public int getMonogmyMsgCont()
	{
		// This counts partners with unread messages, not the messages themselves.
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
		int max = m_PrivateLog.size();
		for( int i = 0; i < max;i+=2  )
		{
			String user_name = (String)m_PrivateLog.elementAt( i );
			if ( monogName.equals( user_name )  )
			{
				m_PrivateLog.removeElementAt(i);
				m_PrivateLog.removeElementAt(i);
				// This turns the flat name index into the partner slot, then shifts the later
				// message lists down so they stay aligned with the shortened log.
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
		if ( screen == null )
			screen =  CtrlManager.openCtrl( 23 );
		
		int index1 = ((StringList)screen.getCtrl(23008)).getSel();
		
		String []str1,str2;
		
		// The selected tab, 0 to 2, becomes the hundreds digit of each value button's upID.
		// systemSetLeftCtrl and sysSetMenuComm switch on that code: tab 1, row 3 gives 103.
		switch( index1 )
		{
			case 2:
			{
				str1 = new String[]{Const.other_str[430],  Const.other_str[108], Const.other_str[442]+Const.button_str[103],
				"Hi\u1ec3n th\u1ecb bang", "T\u00ean hi\u1ec7u qu\u1ea3", "Hi\u1ec3n th\u1ecb b\u1ea3ng m\u00e1u",
			                        "T\u00ean NPC", Const.text_str[130] };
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
						,Business.isaskPkOPpen? Const.other_str[74]:Const.other_str[75]
						,User.refuseOtherAskJoinTeam? Const.other_str[74]:Const.other_str[75]
						,Const.other_str[20+Utils.MiniMapType]
						,""
				};		
				
				// Opening the default tab sends these two packets each time the window is built or
				// refreshed for it.
				PacketProcess.getInstance().createPacket(1056,
						new MyShort((short) 0x21) );
				PacketProcess.getInstance().createPacket(1040,
						new MyByte((byte) 0xE) );
				MyGameCanvas.setConnectNowTime( true,false );
			}break;
		}
		 
		Grid grid = (Grid)screen.getCtrl(23003);
		int cols = grid.getSelMaxCol();

		grid.tensileGridAmount( str1.length*cols,false );

		// Each row puts its label in column 0 and its current value in column 2. Only the value
		// button carries the tab*100+row code.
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
		int ctrlId = screen.getfocusedID();
		if ( ctrlId == 23008 )
		{
			return;
		}
		else if ( ctrlId == 23003 )
		{
			ScreenBase base = CustomScreen.getScreenBase( screen,ctrlId, 1002 );
			int index1 = base.upID;
			String []aa = null;
			
			// Cases that set aa open a choice menu, and sysSetMenuComm later applies the choice.
			// The other cases toggle the setting in place and return.
			switch( index1 )
			{
				case 0:
				case 4:
				{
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
					Business.isaskPkOPpen = !Business.isaskPkOPpen;
					((Button)base).setText(Business.isaskPkOPpen? Const.other_str[74]:Const.other_str[75]);
				}break;
				case 2:
				{
					// While isInATeam() is non-zero the team-invite setting is not changed. A
					// message box is shown instead.
					if ( 0 != Business.isInATeam() )
					{
						CtrlManager.MessageBox(Const.other_str[130]);
						break;
					}
					User.refuseOtherAskJoinTeam = !User.refuseOtherAskJoinTeam ;
					((Button)base).setText(User.refuseOtherAskJoinTeam? Const.other_str[74]:Const.other_str[75]);
				}break;
				case 3:  {	aa = new String[]{ Const.other_str[20],Const.other_str[21],Const.other_str[22],Const.other_str[23] };						}break;
				case 103:{	User.setUserMode( 16, (User.user_show_sign&0x10)==0 );	
					        ((Button)base).setText((User.user_show_sign&0x10)==0?Const.other_str[74]:Const.other_str[75]);	}break;		
				case 100:{	 openShortCutWnd( null,0 ); 										}break; 
				case 101:{    chatListSwitc( 23005 , screen );
				              screen.focusedCtrl.setPospx(0,((MyGameCanvas.ch - screen.focusedCtrl.height)>>1) );}break;
				case 102:{                openAutoAddWnd(null);							}break;
				case 200: { aa = new String[]{ getShowTypeStr(0),getShowTypeStr(1),getShowTypeStr(2),getShowTypeStr(3) };	}break;
				case 201: { aa = new String[]{ getShowMsgAmount(1),getShowMsgAmount(2),getShowMsgAmount(3),getShowMsgAmount(4) }; }break;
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
    	ScreenBase base = CustomScreen.getScreenBase( screen,screen.getfocusedID(), 1002 );
    	int index = m_Engine.getMenuSelIndex(0);
    	String str = m_Engine.getMenuSelStr(10);

    	switch( base.upID )
		{
			case 3:   { Utils.MiniMapType = (byte) index; 												}break;     //mini类型
			// Returns early, skipping the shared setText at the end, so the button text stays
			// unchanged.
			case 102:{ 																			}return;      //自动放技能
			case 200:{ GameScreen.m_ShowType = index;
					   PacketProcess.getInstance().createPacket(1040, new MyByte((byte) 0x12),
									new MyInteger(index>=2?1:0));    }break;     			//显示类型
			// Returns before the shared setText so the button keeps its formatted count text
			// instead of the raw menu string.
			case 201:{ GameScreen.m_MagAmount = index+1; ((Button)base).setText( getShowMsgAmount(-1) );		}return;			//最大显示消息量
			// The menu index is 0-based while the stored range starts at 1.
			case 207:{ MapObject.m_viewRange = (byte)(index+1); ((Button)base).setText( Const.text_str[130+MapObject.m_viewRange]);	}break;			//管理玩家视野
			case 204:{ MapObject.nameColorIndex = index; 												}break;			//名字颜色
		}
    	
    	((Button) base).setText( str );
    }
	
	/**
	 * An index of -1 means the current GameScreen.m_ShowType. Values outside 0 to 3 give "".
	 */
	private String getShowTypeStr( int index )
	{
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
		// Only the first call stores the pending list, the open time and the player id. Later
		// calls reuse the vector stored in var 0.
		if ( screen == null )
		{
			screen =  CtrlManager.openCtrl( 90 );
		
			screen.setVarAt( 0,vector );
			screen.setVarAt( 1, new MyLong( System.currentTimeMillis() ) );
			screen.setVarAt( 2, new MyShort(plyerId) );
		}
			
		Vector tempVector = (Vector)screen._getVarAt(0);
		
		int size = tempVector.size(); 
		
		final int[] ints = new int[]{90024,90014,90004};
		
		// Up to three hidden grids are filled, each taking the head of the list. An empty list
		// closes the window and returns null.
		if ( size > 0 )
		{
			for( int i =0; i < 3; i++ )
			{
				Grid m_grid = (Grid)screen.getCtrl( ints[i] );
			
				if ( !m_grid.isVisible() )
				{
					// bossItemWndAddData always removes the head entry, even when it has expired
					// and the grid stays empty.
					bossItemWndAddData( screen, m_grid, tempVector, ints[i]+3 );
					bossItemWndCtrlVisiable( screen,ints[i]-1, true );
					screen.setFocusedId( ints[i] );
					if ( tempVector.size() == 0 )
						return screen;
				}
			}
		}
		else 
		{
			CtrlManager.closeCtrl(90);
			return null;
		}
		return screen;
	}

	private void bossItemWndAddData( CustomScreen screen, Grid g, Vector vector, int ctrlId )
	{
		MyDataType [] myData = (MyDataType[])vector.elementAt( 0 );
		
		// Each entry lasts 100000 ms from the time stored in myData[4]. Expired entries are
		// dropped without being shown.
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
		
		g.setGridObj( bt,0 );
		g.setGridObj( new Button(myData[2].toString(),Utils.color(bt.downID,0),0),1 ); 
						
		((Button)screen.getCtrl( ctrlId )).m_SaveVal = (int) ((size/1000)*10+3);

		vector.removeElementAt( 0 );
	}
}
