/*
 * Runs a one-time network check on its own thread. With true it records the network setting and
 * shows a message naming the connection type. With false it tries to open Engine.TestConnect, sets
 * HttpPoster.connPlace to 2 on success or 1 otherwise, then clears Engine.haveTestConn. test(flag)
 * sends a GET to the test page, through the proxy with X-Online-Host when flag is true and
 * directly otherwise, and returns the status code or -1 on any failure.
 */
package base.utils;

import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import work.api.Const;
import work.mainjt.Business;
import work.mainjt.Engine;
import work.mainjt.MyGameCanvas;
import work.ui.CtrlManager;

public class HttpTest extends TCPBase implements Runnable {

	private boolean iscurtest;

	/**
	 * iscurtest is updated even while a thread is already running, but a new thread starts only
	 * when none is recorded; run clears m_pThread when it finishes.
	 */
	public void start(boolean is) {
		iscurtest = is;
		if (m_pThread == null) {
			m_pThread = new Thread(this);
			m_pThread.start();
		}
	}

	private Thread m_pThread;

	public void run() {
		try {
			if (iscurtest)
				testConnect();
			else{
				testconnect();
			}
			m_pThread = null;
		} catch (Exception e) {
		}
	}

	private int test(boolean flag) {
		HttpConnection conn = null;
		try {
			if (flag) {
				serverIP = "wap.game.example";
				url = "http://" + (SERVER != null ? SERVER : "10.0.0.172:80") + "/zy/zytest.php";
			} else {
				url = "http://" + (SERVER != null ? SERVER : "wap.game.example") + "/zy/zytest.php";
			}
			// Mode 3 is Connector.READ_WRITE, and true asks for timeout exceptions.
			conn = (HttpConnection) Connector.open(url, 3, true);
			if (flag) {
				conn.setRequestProperty("X-Online-Host", serverIP);
			}
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("User-Agent", "Openwave");
			conn.setRequestMethod(HttpConnection.GET);
			return conn.getResponseCode();
		} catch (Exception e) {
			return -1;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {

				}
			}
		}
	}

	public void testConnect() {
		String str = "";
		Business.saveSetNetRms(1);
		try {
			MyGameCanvas.setConnectNowTime(false, false);
			// Engine.isCmNet == 1 picks which of two connection labels the message names.
			if (Engine.isCmNet == 1) {
				str = "Thiết lập mạng thành công, hiện sử dụng:"
						+ Const.other_str[352];
			} else {
				str = "Thiết lập mạng thành công, hiện sử dụng:"
						+ Const.other_str[351];
			}
			CtrlManager.MessageBox("", str, 96, 5000);

		} catch (Exception e1) {

		}
	}

	// 测试连接,根据能否打开连接设置连接方式
	private void testconnect() {
		Connection connection = null;
		try {
			connection = this.open(new String(Engine.TestConnect));
			if (connection != null) {
				HttpPoster.connPlace = 2;
			} else {
				HttpPoster.connPlace = 1;
			}
		} catch (Exception e) {
			HttpPoster.connPlace = 1;
		} finally {
			closeConn(connection);
		}

		Engine.haveTestConn = false;
	}

}
