/*
 * Reads a command short, hands the rest of the stream to a new PacketProcess, then closes it; any
 * exception leaves m_sCmd at 0.
 */
package work.mainjt;

import java.io.DataInputStream;

class CNetPacketData{
	public short    m_sCmd;
	public PacketProcess  m_pPacketProcess;
   	public CNetPacketData(DataInputStream dis){
	    try { 
	    	m_sCmd  = dis.readShort();
	    	m_pPacketProcess=new PacketProcess(); 
	    	m_pPacketProcess.processDataInputStream(dis);
	    	dis.close();
		}
	    catch (Exception e) { 
			m_sCmd=0;
		}
   	}
}
