/*
 * Sends queued client messages to the game server as HTTP POST bodies and passes each reply body
 * to the listener. sendRequest length-prefixes a message and adds it to a static queue. run, on
 * the poster's own thread, calls readySend about every 100 ms while the running bit is set.
 * readySend packs queued messages into one framed, encoded, CRC-checked request, or sends a short
 * heartbeat when the poll bit is set, and hands it to doSend. doSend posts it, retries every 3
 * seconds on failure, takes the session values from the reply, and stops or closes the engine
 * depending on ucCmdDate bits and Engine.ison_off.
 */
package base.utils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

import work.mainjt.Engine;

public class HttpPoster extends TCPBase {

	/**
	 * HttpTest.testconnect sets this to 2 when its test connection opens and to 1 otherwise.
	 */
	public static byte connPlace;
	/**
	 * These are single bits OR-ed together in ucCmdDate, so several can be set at once.
	 */
	public static final byte HTTP_POSTER_NONE = 0;
	public static final byte HTTP_POSTER_POOL = 1; // 发送心跳包
	public static final byte HTTP_POSTER_BRUNING = 2; // 跑动中
	public static final byte HTTP_POSTER_SEND = 4; // 数据发送中
	public static final byte HTTP_POSTER_ABORTING = 8; // abort
	public static final byte HTTP_POSTER_WASERROR = 0x10; // 发送出错
	public static final byte HTTP_POSTER_TIMEOUT = 0x20; // 超时
	public static final byte HTTP_POSTER_RESENDMSG = 0x40; // 2次发送

	private short cmdBufLen;
	/**
	 * Shared cursor for the write and read helpers; it is an offset into whichever buffer is
	 * passed, so it is reset to 0 before each new buffer is built or parsed.
	 */
	private int readPtr;
	/**
	 * The frame being sent; readySend resends it if it is still set and clears it after each send
	 * completes.
	 */
	public byte[] request;
	private byte sendTimeS = 0;
	private long nTimeOut = 0;
	public static boolean theFirstConnHttp = true;// 只连接一次

	public HttpPoster(String servIP) {

		// The servIP parameter is ignored; every request goes to this fixed proxy, and the real
		// host travels in X-Online-Host (unless the setting SERVER names a server to go to).
		url = SERVER != null ? "http://" + SERVER : "http://10.0.0.172:80";

		// Starting with SEND set makes canExit true while the queue is empty, before any post has
		// been answered.
		ucCmdDate = HTTP_POSTER_SEND;
	}

	public void start() {
		Engine.getInstance().ison_off = false;
		// A thread is started when none exists or when the running bit is already set; clearing
		// ABORTING lets the new thread's loop run.
		if (thread == null || (ucCmdDate & HTTP_POSTER_BRUNING) != 0) {
			ucCmdDate &= ~HTTP_POSTER_ABORTING;
			ucCmdDate |= HTTP_POSTER_BRUNING;
			thread = new Thread(this);
			thread.start();
		}
	}

	HttpConnection conn = null;
	InputStream in = null;
	OutputStream out = null;

	/**
	 * Static, so all HttpPoster objects share one queue of pending messages.
	 */
	private static Vector requestQueue = new Vector();

	public void sendRequest(byte[] request) {
		// Each queued entry is the message behind a 2-byte length that counts itself, so a 10-byte
		// message is stored as 12 bytes starting with 12.
		byte[] requestqueue = new byte[request.length + 2];
		System.arraycopy(request, 0, requestqueue, 2, request.length);
		Utils.writeshort(requestqueue, 0, (short) requestqueue.length);
		requestQueue.addElement(requestqueue);
	}

	public boolean canExit() {
		// True only when nothing is queued and the last post got a non-gateway 200 reply, since
		// readySend clears SEND and doSend sets it again on such a reply.
		return requestQueue.size() == 0 && (ucCmdDate & HTTP_POSTER_SEND) != 0;
	}

	public void run() {
		if (theFirstConnHttp) {
			theFirstConnHttp = false;
			HttpTest httpTest = new HttpTest();
			httpTest.start(false);
		}
		
		Thread ct = Thread.currentThread();
		// The loop ends once abort sets ABORTING or thread stops pointing at this thread, which
		// also ends an older loop after start replaced the thread; exceptions are swallowed so
		// polling goes on.
		while ((ucCmdDate & HTTP_POSTER_ABORTING) == 0 && thread == ct) {
			try {
				if ((ucCmdDate & HTTP_POSTER_BRUNING) != 0) {
					readySend();
				}
				synchronized (this) {
					wait(100);
				}
				Thread.yield();
			} catch (Exception e) {
			}
		}
	}

	public void readySend() {

		if (request != null) {
			doSend(request, true);
		} else {
			ucCmdDate &= ~HTTP_POSTER_SEND;
			if (requestQueue.size() > 0) {
				// A batch stops before reaching 1000 bytes; a single message of 1000 bytes or more
				// cannot fit in any batch and is dropped from the queue head.
				byte[] buf = new byte[1000];
				int index = 0;
				int total_len = 0;
				for (index = 0; requestQueue.size() > 0; index++) {
					byte[] request = (byte[]) requestQueue.elementAt(0);
					if (request.length + total_len >= 1000) {
						if (total_len == 0) {
							requestQueue.removeElement(request);
							index--;
							continue;
						}
						break;
					}
					System.arraycopy(request, 0, buf, total_len, request.length);
					total_len += request.length;

					requestQueue.removeElement(request);
				}

				if (total_len > 0) {
					// Frame layout: 0xFEFE, key byte, 2-byte length, usID, randdata, message
					// count, the messages, a 4-byte CRC and a 0xAAAA trailer, 20 bytes around the
					// payload; one 12-byte entry gives len 32 and clen 21.
					int len = total_len + 2 + 1 + 2 + 4 + 4 + 1 + 4 + 2;
					request = new byte[len];
					readPtr = 0;
					writeShort(0xfe_fe, request); // 数据头
					writeByte(ucSendEncodeKey, request); // 密钥

					// clen covers usID, randdata, the count byte and the messages
					// (4+4+1+total_len), which is exactly the span encoded from offset 5.
					int clen = total_len + 9;
					writeShort(clen, request); // 总数据长度

					writeInt(usID, request);
					writeInt(randdata, request);
					writeByte(index, request);

					System.arraycopy(buf, 0, request, 2 + 1 + 2 + 4 + 4 + 1, total_len);
					Utils.Simple_Encode(request, 5, clen, ucSendEncodeKey);// 加密数据
					// The CRC is taken after encoding, from the key byte at offset 2 to the end of
					// the messages, and is written right after them.
					int crc = Utils.CRCChecksum(request, 2, 5 + 4 + 2 + 1
							+ total_len);
					Utils.writeInt(request, 2 + 1 + 2 + 4 + 4 + 1 + total_len, crc);
					Utils.writeshort(request, 2 + 1 + 2 + 4 + 4 + 1 + total_len + 4,
							(short) 0xAAAA);

					// Each batch is encoded with the next key value.
					ucSendEncodeKey++;
					doSend(request, true);
				}

			} else if ((ucCmdDate & HTTP_POSTER_POOL) != 0) {
				// The heartbeat is 11 bytes: a zero length, the two session values and command
				// byte 254, with no header, encoding or CRC.
				request = new byte[4 + 4 + 2 + 1];
				readPtr = 0;
				writeShort(0, request); // 总数据长度
				writeInt(usID, request);
				writeInt(randdata, request);
				writeByte(254, request);
				doSend(request, true);
			}
		}
		// doSend returns only after its last retry, so clearing here drops the frame whether or
		// not it was delivered.
		request = null;
	}

	private void doSend(byte[] buf, boolean firstSend) {
		// Only the first attempt resets the 20-second clock and the attempt count; retries keep
		// both.
		if (firstSend) {
			nTimeOut = Utils.s_currentTimeMillistime;
			sendTimeS = 0;
		}
		sendTimeS++;
		conn = null;
		in = null;
		out = null;
		ucCmdDate &= ~HTTP_POSTER_WASERROR;
		ucCmdDate &= ~HTTP_POSTER_RESENDMSG;
		try {

			conn = (HttpConnection) this.open(url);
			conn.setRequestProperty("X-Online-Host", serverIP);
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestMethod(HttpConnection.POST);
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			conn.setRequestProperty("Content-Length", String.valueOf(buf.length));
			out = conn.openOutputStream();
			out.write(buf);
			startWaitTime = Utils.s_currentTimeMillistime;
			// code stays 0 if getResponseCode throws, which marks the message for resending.
			int code = 0;
			try {
				code = conn.getResponseCode();
			} catch (Exception e) {

			}
			startWaitTime = Utils.s_currentTimeMillistime;
			if (code == 0) {
				ucCmdDate |= HTTP_POSTER_RESENDMSG;

			} else if (code == HttpConnection.HTTP_OK) {
				if (conn != null) {
					// 返回的是WAP网关页面时重发
					String contentType = conn.getHeaderField("Content-Type");
					// A WML content type means a gateway page came back instead of server data, so
					// the message is resent.
					if (contentType != null
							&& (contentType.startsWith("text/vnd.wap.wml") || contentType
									.startsWith("application/vnd.wap.wmlc"))) {
						ucCmdDate |= HTTP_POSTER_RESENDMSG;
					} else {
						ucCmdDate |= HTTP_POSTER_SEND;
						// When the engine is switching off and nothing is left to send, the
						// session values are dropped and the engine is closed instead of reading
						// the reply.
						if (Engine.getInstance().ison_off && canExit()) {
							stop();
							usID = 0;
							randdata = 0;
							clearAllMsg();
							Engine.getInstance().close(true);
						} else if (!Engine.getInstance().ison_off) {
							in = conn.openInputStream();
							readPtr = 0;
							byte[] bs = new byte[2];
							readBuffer(in, bs);
							// The reply starts with a 2-byte length covering id, random value and
							// body; 20 leaves a 12-byte body, and any value under 8 is thrown as
							// an IOException, which leads to a retry.
							cmdBufLen = (short) readShort(bs);
							if (cmdBufLen < 4 + 4) {
								throw new IOException("Invalid data length");
							}

							readPtr = 0;
							byte[] bid = new byte[4];
							readBuffer(in, bid);
							int id = readInt(bid);
							// The session id and random value are taken from the server only while
							// they are still zero, so later replies cannot change them.
							if (id != 0 && usID == 0) {
								usID = id;
							}
							readPtr = 0;
							byte[] brand = new byte[4];
							readBuffer(in, brand);
							int rand = readInt(brand);
							if (rand != 0 && randdata == 0) {
								randdata = rand;
							}
							byte[] body = new byte[cmdBufLen - (4 + 4)];
							readBuffer(in, body);
							if (listener != null) {
								// Without the poll bit the poster stops before delivering, so one
								// reply ends the run loop; stop closes the connection, but the
								// body has already been read.
								if ((ucCmdDate & HTTP_POSTER_POOL) == 0) {
									stop();
								}
								listener.receiveMsg(bufferToDataInputStream(body));
							}
							// If no session was set up, the poster stops and drops all queued
							// messages.
							if (usID == 0 && randdata == 0) {
								stop();
								clearAllMsg();
							}
						}
					}
				}
			}
		} catch (IOException e) {

			if (Engine.getInstance().ison_off && canExit()) {
				stop();
				usID = 0;
				randdata = 0;
				clearAllMsg();
				Engine.getInstance().close(true);
			}
			// The error bit triggers the 3-second retry below unless the attempt or time limit has
			// been reached.
			ucCmdDate |= HTTP_POSTER_WASERROR;
		} catch (java.lang.SecurityException e) {
			Engine.getInstance().tcpPoster.abort();
			Engine.getInstance().tcpPoster.clearAllMsg();
			ucCmdDate |= HTTP_POSTER_WASERROR;
		} catch (Exception e) {
			Engine.getInstance().tcpPoster.abort();
			Engine.getInstance().tcpPoster.clearAllMsg();
			ucCmdDate |= HTTP_POSTER_WASERROR;
		} finally {
			closehttp();
		}
		// 连接失败超过7次或超过20秒,放弃本次发送
		if (sendTimeS > 7 || Utils.s_currentTimeMillistime - nTimeOut > 20000) {
			// This check runs after every attempt, success included; at most 8 attempts are made,
			// since the eighth raises sendTimeS to 8 and returns here.
			sendTimeS = 0;
			return;
		}

		if ((ucCmdDate & HTTP_POSTER_RESENDMSG) != 0
				|| (ucCmdDate & HTTP_POSTER_WASERROR) != 0) {
			// 发送失败,3秒后重发
			try {
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
			}
			// Retrying by recursion reuses the same buffer; the chain ends when an attempt
			// succeeds, the limit is hit, or the status is neither 0 nor 200, which sets neither
			// retry bit.
			doSend(buf, false);
		}
	}

	public void closehttp() {
		// Each of in, out and conn is set to null even when its close throws, so later calls skip
		// it.
		if (in != null) {
			try {
				in.close();
				synchronized (this) {
					in = null;
				}
			} catch (Exception e4) {
				in = null;
			}
		}
		if (out != null) {
			try {
				out.close();
				synchronized (this) {
					out = null;
				}
			} catch (Exception e4) {
				out = null;
			}
		}
		if (conn != null) {
			try {
				conn.close();
				synchronized (this) {
					conn = null;
				}
			} catch (Exception e3) {
				conn = null;
			}
		}
	}

	public static DataInputStream bufferToDataInputStream(byte[] buff) {
		ByteArrayInputStream bostr = new ByteArrayInputStream(buff);
		DataInputStream is = new DataInputStream(bostr);
		return is;
	}

	public static InputStream bufferToInputStream(byte[] buff) {
		InputStream is = new ByteArrayInputStream(buff);
		return is;
	}

	/**
	 * These helpers write or read at readPtr in the given buffer and advance it by the value's
	 * size.
	 */
	public void writeByte(int v, byte[] buf) {
		buf[readPtr++] = (byte) (v & 0xff);
	}

	public void writeShort(int v, byte[] buf) {
		Utils.writeshort(buf, readPtr, (short) v);
		readPtr += 2;
	}

	public void writeInt(int v, byte[] buf) {
		Utils.writeInt(buf, readPtr, v);
		readPtr += 4;
	}

	public int readShort(byte[] buf) {
		int t = Utils.readshort(buf, readPtr);
		readPtr += 2;
		return t;
	}

	public int readInt(byte[] buf) {
		int t = Utils.readInt(buf, readPtr);
		readPtr += 4;
		return t;
	}

	public static String readString(DataInputStream data) {
		try {
			byte[] str = readStringBuf(data);
			if (str != null) {
				return new String(str, "UTF-8");
			}
		} catch (IOException e) {

		}
		return "";
	}

	/**
	 * Reads an unsigned 2-byte length, then that many bytes; it returns null for length 0 or any
	 * read error, and readString turns that into an empty string.
	 */
	public static byte[] readStringBuf(DataInputStream data) {
		try {
			int temp = data.readUnsignedShort();
			byte[] str;
			if (temp > 0) {
				str = new byte[temp];
				data.readFully(str, 0, temp);
				return str;
			}
		} catch (IOException e) {

		}
		return null;
	}

	/**
	 * Calls read again until buf is full, since one read may return fewer bytes; end of stream
	 * before then throws IOException.
	 */
	public static void readBuffer(InputStream in, byte[] buf) throws IOException {
		int bytesRead;
		for (int br = 0; br < buf.length; br += bytesRead) {
			bytesRead = in.read(buf, br, buf.length - br);
			if (bytesRead == -1) {
				throw new IOException("Input stream closed");
			}
		}

	}

	/**
	 * Clearing the running bit stops readySend from being called, and abort ends the run loop and
	 * closes any open connection.
	 */
	public void stop() {
		ucCmdDate &= ~HTTP_POSTER_BRUNING;
		abort();
	}

	public void clearAllMsg() {
		synchronized (this) {
			requestQueue.removeAllElements();
		}
	}

	public synchronized void abort() {
		ucCmdDate |= HTTP_POSTER_ABORTING;
		closehttp();
		thread = null;
	}
}
