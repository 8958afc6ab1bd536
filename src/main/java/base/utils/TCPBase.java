/*
 * Base for a network channel. Here start, stop, run, sendRequest, clearAllMsg and abort do
 * nothing, and canExit returns true. It holds a listener and a server address that the Engine
 * singleton supplies when each instance is built. The static helpers open and close a
 * javax.microedition.io connection by URL.
 */
package base.utils;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

import work.api.ApiEventListener;
import work.mainjt.Engine;

/**
 * 通道交互数据接口
 */
public class TCPBase implements Runnable {

    public ApiEventListener listener;
    public Thread thread;
    public static final byte TCPBASE_WAP = 0;
    public static final byte TCPBASE_NET = 1;
    public static final byte TCPBASE_WAP2NET = 2;
    public static final int PACKET_ENCODE_HEAD = 0xFEFE;
    public static final int PACKET_ENCODE_TAIL = 0xAAAA;
    public static byte ucSendEncodeKey = 1;
    public static int usID;
    public static int randdata;
    public static int region;
    /** The one setting: Java property game.server = "host:port" points all traffic there (a server on this machine); without it the code's own addresses stand. */
    public static final String SERVER = System.getProperty("game.server");
    public String serverIP = "";
    public String url = "";
    public byte ucCmdDate;
    public byte bOpenHead;
    public byte[] bHeader = {66, 49};
    public long startWaitTime;

    public TCPBase() {
        serverIP = Engine.getInstance().getHttpStr("", false);
    }

    public void setListener(ApiEventListener l) {
        listener = l;
    }

    public void start() {
    }

    public void stop() {
    }

    public static Connection open(String m_url) {
        Connection conn = null;
        try {
            // Opens read-write with timeout exceptions enabled; any IOException, including an
            // unsupported protocol, yields null, so callers must check for null.
            conn = Connector.open(m_url, Connector.READ_WRITE, true);
        } catch (IOException ex) {
            conn = null;
        }
        return conn;
    }

    /**
     * Always returns null so callers can write conn = closeConn(conn) to drop their reference in
     * one step. A failed close is ignored, and anything other than a Connection makes the cast
     * throw.
     */
    public static Object closeConn(Object conns) {
        Connection conn;
        if (conns != null) {
            conn = (Connection) conns;
            try {
                conn.close();
            } catch (IOException e) {
            }
        }

        return null;
    }

    public void run() {
    }

    public void sendRequest(byte[] b) {
    }

    public void clearAllMsg() {
    }

    public boolean canExit() {
        return true;
    }

    public void abort() {
    }
}
