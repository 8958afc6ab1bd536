package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyShort;
import base.utils.RMS;
import base.utils.Utils;

import java.util.Vector;

import work.api.AdvancedString;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.CustomScreen;
import work.ui.Grid;
import work.ui.ScreenBase;
import work.ui.StringList;
import work.ui.TextEx;

public class BusinessOne {

    public	Vector	m_FriendMsg	                = new Vector(5);
    public	Vector	m_FationMsg		    = new Vector(5);
    public	Vector	m_TeamMsg			= new Vector(5);
    public	Vector	m_WorldMsg			= new Vector(5);  //频道系统，所有信息都会添加到这里
    public	Vector	m_SystemMsg			= new Vector();
    public	Vector	m_CampMsg			= new Vector();
    public	Vector	m_PrivateLog		= new Vector(5);
    public	int	m_ChatType = -1;
    public	String	m_MonogName = "";
    public	String	m_MonogMsg = "";
    private	int		m_Mhannel;
    public static int talkTimeDis = 30*1000;
    public long m_worldTime;
    private long m_campMsgTime; 

    public String copyStr(int index)
	{
		Vector vMsg;
		switch(m_ChatType)
		{
			case 0: vMsg = m_WorldMsg; break;
			case 1: vMsg = addMonogamyWnd(m_MonogName, false, null); break;
			case 2: vMsg = m_TeamMsg; break;
			case 3: vMsg = m_FationMsg; break;
			case 4: vMsg = m_FriendMsg; break;
			case 6: vMsg = m_CampMsg; break;
			default: return "";
		}
		int size = vMsg.size();
		if(index < size)
		{
			// newest message is at the end of the list
			return (String)vMsg.elementAt(size-index-1);
		}
		return "";
	}

    public void inceptChatMag(String name1, int senderId, String msg1, int nType, String name)
	{
		if(setChatOff(nType) && !getMsgScreen(name1) && EntityManager.s_pUser!=null)
		{
			String msg = msg1;
			try
			{
				// A message starting with "*" followed by a digit already carries a color code, so
				// no channel color is prepended; a message shorter than two characters lands in
				// the empty catch and is left uncolored.
				if(!((msg1.substring(0, 1)).equals("*") && AdvancedString.unmeralString(msg1.substring(1, 2))))
				{
					msg = getTalkColor(nType) + msg1;
				}
			}catch(Exception e)
			{
			}

			// map the received message type to a chat channel
	        switch (nType)
	        {
	            case 2000:
	                nType = 4;
	            break;

	            case 2001:
	            case 2026:
	                nType = 1;
	            break;

	            case 2017:
	                nType = 6;
	            break;

	            case 2021:
	                nType = 0;
	            break;

	            case 2022:
	            case 2005:
	                nType = 7;
	            break;

	            case 2003:
	                nType = 2;
	            break;

	            case 2004:
	                nType = 3;
	            break;
	        }

			// The first two characters of msg are passed to the encoder; a message shorter than
			// two characters throws here, outside the try block above.
			msg = _chatEncode(msg.substring(0, 2),msg);
			StringBuffer buffer=Utils.AppendStr(null, getChatStr(nType, senderId, name1, name, false, true));
			Utils.AppendStr(buffer,msg);
			addMsg(nType, buffer.toString(), name1, true);
			buffer=Utils.AppendStr(null, getChatStr(nType, senderId, name1, name, false, false));
			Utils.AppendStr(buffer,msg);
			GameScreen.getInstance().addShowMsg(buffer.toString(),false);
		}
	}
	
    public void sendChatMag()
    {	
    	CustomScreen cs_21 = CtrlManager.QueryCustomScreen(21);
    	CustomScreen cs_22 = CtrlManager.QueryCustomScreen(22);
    	CustomScreen cs_20 = CtrlManager.QueryCustomScreen(20);
		String sendMsg="";
		String name = "";
		String channel	= "";
		if (cs_22 != null)
		{
            sendMsg = cs_22.getCtrl(22001).getString();
            cs_22.setEditString(22001, "");
		}else if (cs_21 != null)
		{
			sendMsg = cs_21.getCtrl(21006).getString();
			cs_21.setEditString(21006, "");
			channel = cs_21.getCtrl(21007).getString();
		}else if (cs_20 != null)
		{
			sendMsg = cs_20.getCtrl(20023).getString();
			cs_20.setEditString(20023, "");
		}
		// Sending is refused in the system channel, in the private-list view and for an empty
		// message.
		if(7 != m_ChatType &&!channel.equals(Const.button_str[12]) && !sendMsg.equals("")){
			m_MonogMsg = sendMsg;
				if (m_ChatType==0){
					// World chat allows one message per talkTimeDis (30 s); the timestamp is only
					// updated after the check passes, so a refused attempt does not restart the
					// wait.
					if(System.currentTimeMillis()-m_worldTime<talkTimeDis){
						CtrlManager.MessageBox(Const.text_str[13]+Const.other_str[263] + (talkTimeDis/1000)+Const.other_str[264]);
						return;
					}
					m_worldTime=System.currentTimeMillis();
				}else if (m_ChatType==6){
					// Camp chat has its own fixed 10 s interval.
					if(System.currentTimeMillis()-m_campMsgTime<10*1000){
						CtrlManager.MessageBox(Const.button_str[77]+Const.other_str[263] + (10+Const.other_str[264]));
						return;
					}
					m_campMsgTime=System.currentTimeMillis();
				}
				String colorMsg = getTalkColor(m_ChatType)+sendMsg;
				if (cs_22!=null)name=m_MonogName;
				else if (cs_20!=null)name=m_MonogName;
				sendMsg = _chatEncode(getTalkColor(m_ChatType), Add_ZhongKuoHao(colorMsg));
				StringBuffer buffer=Utils.AppendStr(null, getChatStr(m_ChatType, EntityManager.s_pUser.getID(), EntityManager.s_pUser.getName(), name, true, true));
				Utils.AppendStr(buffer,sendMsg);
				addMsg(m_ChatType,buffer.toString(),m_MonogName,false);
				buffer=Utils.AppendStr(null, getChatStr(m_ChatType, EntityManager.s_pUser.getID(), EntityManager.s_pUser.getName(), m_MonogName, true, false));
				Utils.AppendStr(buffer,sendMsg);
                GameScreen.getInstance().addShowMsg(buffer.toString(),false);
				// When the text after the two-character color prefix starts with "/", the first
				// two characters of the encoded message are dropped before it is sent, so the
				// server receives no color prefix for it.
				if(colorMsg.substring(2, 3).equals("/")) {
					sendMsg = sendMsg.substring(2, sendMsg.length());
				}
				CmdProcessor.sendTalkPacket(getChatMsgType(m_ChatType), sendMsg, m_MonogName, EntityManager.s_pUser.getName());
				return;			
		}
		else CtrlManager.MessageBox("Xin lỗi, bạn không thể gửi tin này!");
    }
	
	
    public String getChatStr(int chatType, int senderId, String sender, String target, boolean isself, boolean withLink)
	{
		// The modulo keeps the label index in range of the first seven chat labels; type 7 maps to
		// label 0 here, while system messages take label 7 in the branch below.
		int idx = chatType%7;
        StringBuffer buffer= Utils.AppendStr(null,"*3*(");
        Utils.AppendStr(buffer,Const.chat_str[idx]);
        Utils.AppendStr(buffer,")");
		if(withLink)
		{
            // The link part is "id|name+", where name is the other party: the target for own
            // messages, the sender otherwise.
            Utils.AppendStr(buffer,senderId);
            Utils.AppendStr(buffer,"|");
			if(isself)Utils.AppendStr(buffer,target);
			else Utils.AppendStr(buffer,sender);
            Utils.AppendStr(buffer,"+");
		}	
		if(isself)
		{
			Utils.AppendStr(buffer,Const.other_str[81]);
			if(chatType == 1)
			{
				Utils.AppendStr(buffer,Const.other_str[83]);
                Utils.AppendStr(buffer,target);
			}
			Utils.AppendStr(buffer,Const.other_str[82]);
		}
		else
		{
			// System messages, and senders whose name equals the system label, show only the
			// system label and no name.
			if(chatType == 7 || sender.equals(Const.text_str[169]))
			{
				Utils.AppendStr(buffer,Const.chat_str[7]);
				return buffer.toString();
			}
            Utils.AppendStr(buffer,sender);
			if(chatType == 1)
			{
				Utils.AppendStr(buffer,Const.other_str[83]);
				Utils.AppendStr(buffer,Const.other_str[84]);
			}
            Utils.AppendStr(buffer,Const.other_str[82]);
		}	
		return buffer.toString() ;
	}
	

	public void	switchChatWnd(int key,String button_str,int ctrlID,CustomScreen cs)
	{

		// Screen ids are grouped by thousands; all ids in the 21000 range hide the private-list
		// controls and reset the window before switching.
		if(cs.id/1000 == 21)
		{
			cs.disactiveCtrl(21013);
            cs.disactiveCtrl(21012);
            cs.setFocusedId(21007);
            cs.getCtrl(21007).downID = 21001;
            correctChatWnd(cs, true);
		}
		if (Const.text_str[13].equals(button_str))
		{
			m_ChatType = 0;
			chatLoad(21001,m_WorldMsg,cs);
		}else if(Const.button_str[22].equals(button_str))
		{
			m_ChatType = 2;
			chatLoad(21001,m_TeamMsg,cs);
		}
		else if(Const.text_str[27].equals(button_str))
		{
			m_ChatType = 3;
			chatLoad(21001,m_FationMsg,cs);
		}else if(Const.button_str[116].equals(button_str))
		{
			m_ChatType = 4;
			chatLoad(21001,m_FriendMsg,cs);
		}
		else if(Const.text_str[169].equals(button_str))
		{
			m_ChatType = 7;
			chatLoad(21001,m_SystemMsg,cs);
		}
		else if(Const.button_str[12].equals(button_str))
		{
            ((StringList)cs.getCtrl(21007)).setSel(1);
            cs.getCtrl(21007).downID = 21012;
            cs.activeCtrl(21012,true);
			chatListTemporary(21013, cs);
		}
		else if(Const.button_str[77].equals(button_str))
		{
			m_ChatType = 6;
			chatLoad(21001,m_CampMsg,cs);
		}else if(8 == key){
			chatLoadFace(ctrlID,cs);
		}
	}
	
	public void chatListTemporary(int gid, CustomScreen cs){
	
		((TextEx)cs.getCtrl(21001)).clean();
		// The private log holds pairs of entries, so the row count is half its size; an odd
		// trailing entry is ignored.
		int max = m_PrivateLog.size()/2;
		if(max < 1) {
            return;
        }
        Grid grid = (Grid) cs.getCtrl(gid);
        cs.activeCtrl(gid,true);
        grid.tensileGridAmount(max*3);
        
		// Each pair fills cells 0 and 2 of a three-cell row; the middle cell stays empty.
		for(int i=0; i<max; i++){
			String s1 = (String)m_PrivateLog.elementAt(i*2);
			String s2 = (String)m_PrivateLog.elementAt(i*2+1);
			grid.addGridStrObj(s1,0xffffff,i*3 );
			s2 = Utils.AppendStr( Utils.AppendStr(Utils.AppendStr( null,s2),"/"),10L).toString();
			grid.addGridStrObj(s2,0xffffff,i*3+2 );
		}
        cs.wnd_height = grid.py+grid.height-20;
	}

	public void chatListSwitc(int gid, CustomScreen cs){
        Grid grid = (Grid) cs.getCtrl(gid);
        cs.activeCtrl(gid,true);
        int max = 6;
        grid.tensileGridAmount(max*3);
        String ret = RMS.loadRms(Const.strRMSLogin, 2);
		for(int i=0; i<max; i++){
			StringBuffer str = Utils.AppendStr(Utils.AppendStr(Utils.AppendStr(null,"【"),Const.text_str[i+120]),"】");
			Button ctrl = new Button(str.toString(), 75, 18, 0, 0);
			ctrl.mode = 0;
			ctrl.txtColor = Const.colorValArray[6];
			grid.setGridObj(ctrl, i*3+1);
			if(ret != null){
				int c = 0;
				try{
					// A missing or unparseable digit leaves c at 0, which is shown as received.
					c = Integer.parseInt(ret.substring(i,i+1));
				}catch(Exception e){
				}
				
				int color =Const.colorValArray[3];
				if(c==1) {
					color = Const.colorValArray[2];
				}
                Button ctrl1 = new Button(Const.other_str[74+c], color, 0);
                grid.setGridObj(ctrl1, i*3+2);
			}
			else{
                Button ctrl2 = new Button(Const.other_str[74], Const.colorValArray[3], 0);
                grid.setGridObj(ctrl2,  i*3+2);
			}
		}
	}
	
    public boolean setChatOff(int mag)
    {
		if(mag == 2022) return true;
		// saved setting per channel: '0' means the channel is received
		String ret = RMS.loadRms(Const.strRMSLogin, 2);
        // bit starts at 1 and is doubled before use, so channel index i maps to bit 1<<(i+1); bit
        // 0x01 is never used. Index 0 is 0x02, index 6 is 0x40.
        int bit=1;
		for(int i=0;i<7;i++)
		{
			bit*=2;
			if(ret != null)
			{
                int t=0;
                try
				{
					t = Integer.parseInt(ret.substring(i,i+1));
				}catch(Exception e)
				{
					m_Mhannel |= bit;
				}
				if(t==0) m_Mhannel|= bit;
				else m_Mhannel &= ~bit;
			}else
			{
				m_Mhannel|= bit;
			}
		}
		// Both local chat types and server message codes are accepted here, each tested against
		// the bit of its stored index; 2022 returned earlier, so it is always received.
		switch(mag)
		{
			case 0:
			case 2021:
				return (m_Mhannel&0x02) !=0? true:false;
			case 1:
			case 2001:
			case 2026:
				return (m_Mhannel&0x04) !=0? true:false;
			case 4:
			case 2003:
				return (m_Mhannel&0x08) !=0? true:false;
			case 3:
			case 2004:
				return (m_Mhannel&0x10) !=0? true:false;
			case 5:
			case 2000:
				return (m_Mhannel&0x20) !=0? true:false;
			case 6:
			case 2017:
				return (m_Mhannel&0x40) !=0? true:false;
		}
		return false;
	}
	public void chatOff(CustomScreen cs, int gid){
        Grid grid = (Grid) cs.getCtrl(gid);
		// Each row of the settings grid takes three cells, so dividing the selected cell by 3
		// gives the channel index, e.g. cell 7 is channel 2.
		int sel = grid.getSel()/3;
		String ret = RMS.loadRms(Const.strRMSLogin, 2);
        StringBuffer newRet = Utils.AppendStr(null,"");
		int bit = 1;
		int pos=0;
		for(int i=0;i<7;i++){
			pos = 0;
			if(ret != null){
				try{
					pos = Integer.parseInt(ret.substring(i,i+1));
				}catch(Exception e){
	                // Any unreadable setting discards everything built so far and stores seven
	                // zeros, which means every channel is received again and the selected row is
	                // not toggled.
	                newRet = Utils.AppendStr(null,"0000000");
					break;
				}
			}
			bit*=2;
			if(sel==i){
				 if(ret != null){
					 // The stored digit is flipped for the selected channel: '1' becomes '0'
					 // (received) and the server is told so, and the reverse. With no saved
					 // setting the first toggle always turns the channel off.
					 if(pos==1)
					 { Utils.AppendStr(newRet,"0"); m_Mhannel |= bit; sendSetReceiveMessage(i, true); }
					 else 
					 {Utils.AppendStr(newRet,"1"); m_Mhannel &= ~bit; sendSetReceiveMessage(i, false); }
				 }else 
				 { Utils.AppendStr(newRet,"1"); m_Mhannel &= ~bit; sendSetReceiveMessage(i, false); }
			}
			else{
				if (ret!=null)
				{
					if(pos==0) m_Mhannel |= bit;
					else m_Mhannel &= ~bit;
                    Utils.AppendStr(newRet,pos);
				}else{
                    Utils.AppendStr(newRet,"0");
					m_Mhannel |= bit;
				}
			}
		}
		try{
            RMS.saveRms(Const.strRMSLogin, 2,newRet.toString());
		}catch(Exception e){
		}
		chatListSwitc(gid, cs);
	}
	
    public void loadTalkSet() {
    	try{
    		String ret = RMS.loadRms(Const.strRMSLogin, 2);
    		if(ret == null) return ;
    		int bit=1;
    		for(int i=0;i<7;i++){
    			bit *= 2; 
    			int pos = 0;
    			try{
    				pos = Integer.parseInt(ret.substring(i,i+1));
    			}catch(Exception e){
    			}
    			if(pos==0) {
    				m_Mhannel |= bit;
    				sendSetReceiveMessage(i, true);
    			} else {
    				m_Mhannel &= ~bit;
    				sendSetReceiveMessage(i, false);
    			}
    		}
    	}catch(Exception e)
    	{}
    }

	// tells the server whether messages of the channel at this index are received
    public static void sendSetReceiveMessage(int mask, boolean bool){
		// The array is indexed by channel position in the saved setting string; indexes 2 and 5
		// both send 2000. A mask outside 0..7 throws.
		short[] opcodes = new short[]{2021, 2001, 2000, 2004, 2003, 2000, 2022, 2017};
		MyDataType[] args = new MyDataType[]{
			new MyShort(opcodes[mask]),
			new MyByte((byte) (bool?1:0))
		};
        PacketProcess.getInstance().createPacket(1528, new MyByte((byte) 1), args);

	}


	public void chatLoadFace(int ctrlID,CustomScreen cs)
	{		
		if(ctrlID == 20025)
			correctChatWnd(cs, true);
        Grid grid = (Grid) cs.getCtrl(ctrlID);
        grid.clear();
        grid.setSel(0);
        cs.activeCtrl(ctrlID,false);
        cs.setFocusedId(ctrlID);
        grid.setMode(64,true);
		for(int i=0;i<23;i++)
		{
			Button ctrl = new Button("", 0, 0);
			ctrl.setImage(new ImagePointer(4492222, i));
			grid.setGridObj(ctrl, i);
		}
	}
	
    public void chatLoadMag(int ctrlID,Vector vMsg,CustomScreen cs) {
		int count=vMsg.size();
        TextEx ctrl = (TextEx) cs.getCtrl(ctrlID);
        ctrl.clean();
		AdvancedString.setclear();
		// Messages are stored oldest first and added newest first.
		for(int i=count-1;i>=0;i--)
		{
			ctrl.addString((String)vMsg.elementAt(i), true);
		}
        setChatTextH(ctrlID, cs);
		cs.wnd_move=0;
		CustomScreen.m_MovePy[21]=0;
	}

    public void addMsg(int LogType, String str, String from, boolean store) {
        CustomScreen cs_21 = CtrlManager.QueryCustomScreen(21);
        CustomScreen cs_22 = CtrlManager.QueryCustomScreen(22);
        CustomScreen cs_20 = CtrlManager.QueryCustomScreen(20);
        // Every message, whatever its channel, is also added to the world list.
        insertMsg(m_WorldMsg, str);
        switch (LogType)
        {
            case 1:
            case 2001:
                addMonogamyWnd(from, store, str);
                break;

            case 4:
            case 2000:
                insertMsg(m_FriendMsg, str);
                break;

            case 3:
            case 2004:
                insertMsg(m_FationMsg, str);
                break;

            case 2:
            case 2003:
                insertMsg(m_TeamMsg, str);
                break;

            case 6:
            case 2017:
                insertMsg(m_CampMsg, str);
                break;

            case 7:
            case 2005:
            case 2022:
                insertMsg(m_SystemMsg, str);
                break;
        }
        // The open chat window is updated only when it shows this channel or the world channel; in
        // the private-list view the list is rebuilt instead of appending text.
        if (m_ChatType == LogType || m_ChatType == 0)//世界切换
        {
            if (cs_21 != null)
            {
                String chatType = cs_21.getCtrl(21007).getString();
                if (!chatType.equals(Const.button_str[12]))
                    inSertMessage(21001, str, cs_21);
                else
                    switchChatWnd(0, chatType, 0, cs_21);
            }
            if (cs_22 != null)
            {
                if (from.equals(m_MonogName))
                    inSertMessage(22003, str, cs_22);
            }
            else if (cs_20 != null)
            {
                if (from.equals(m_MonogName))
                {
                    inSertMessage(20024, str, cs_20);
                    setChatTextH(20024, cs_20);
                }
            }
        }
        else if (cs_21 != null)
        {
            String chatType = cs_21.getCtrl(21007).getString();
            if (chatType.equals(Const.button_str[12]))
                switchChatWnd(0, chatType, 0, cs_21);
        }

    }

	private Vector insertMsg(Vector v,String str)
	{
		// Each list keeps at most 50 entries; the oldest is dropped first.
		if(v.size()>=50)
			v.removeElementAt(0);
		v.addElement(str);
		return v;
	}
	
	private void setChatTextH(int ctrlID,CustomScreen cs)
	{
		int h=0;
        TextEx ctrl = (TextEx) cs.getCtrl(ctrlID);
		h=ctrl.getTotalHeight();
		// An empty text control is deactivated and given height 1 instead of 0.
		if(h==0)
		{
			cs.disactiveCtrl(ctrlID);
			h=1;
		}else
		{
			cs.activeCtrl(ctrlID);
		}
		ctrl.setWH(0, h);
		ctrl.scrollY = 0;
		ctrl.m_FirstLinePy = 0;
		cs.wnd_height =ctrl.py+ctrl.height;
	}
	public void chatLoad(int ctrlID,Vector vMsg,CustomScreen cs)
	{
		chatLoadMag(ctrlID,vMsg,cs);
		setChatTextH(ctrlID,cs);
	}
	public void  inSertMessage(int ctrlID,String msg,CustomScreen cs)
	{
        TextEx ctrl = (TextEx) cs.getCtrl(ctrlID);
        ctrl.insert(msg, true);
		setChatTextH(ctrlID,cs);
	}


	public static void correctChatWnd(CustomScreen cs, boolean releaseH)
	{
		if(cs == null) return ;
		// The screen id divided by 1000 is the slot in the scroll offset table; it is reset only
		// when that slot lies inside the table and is above 0.
		if( ScreenBase.m_MovePy.length > (cs.id/1000)&&(cs.id/1000) > 0)
			ScreenBase.m_MovePy[cs.id/1000] = 0;
		cs.wnd_move = 0;
		cs.scrollpy = 0;
		if(releaseH)
			cs.wnd_height = 1;
	}
    
}
