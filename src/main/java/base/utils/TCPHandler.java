package base.utils;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import work.mainjt.Engine;

/**
 * Game traffic over a direct TCP socket to serverIP ("host:port").
 * Client to server: every message goes in its own frame laid out as HttpPoster's request body
 * (FEFE, key, length, usID, rand, count 1, [uint16 length incl. itself][message], CRC, AAAA, the
 * middle XORed with the key), so the server reads both transports with one codec.
 * Server to client: a stream of [uint16 length incl. itself][int16 cmd][tagged values]; each
 * message goes to listener.receiveSocketMsg from a reader thread.
 */
public class TCPHandler extends TCPBase {

	private Vector requestQueue = new Vector();
	private Socket socket;

	/**
	 * servIP is ignored, as in HttpPoster; TCPBase() has already read serverIP.
	 */
	public TCPHandler(String servIP) {
	}

	/**
	 * As in HttpPoster, a call while running replaces the thread, which reconnects.
	 */
	public void start() {
		Engine.getInstance().ison_off = false;
		if (thread == null || (ucCmdDate & HttpPoster.HTTP_POSTER_BRUNING) != 0) {
			ucCmdDate &= ~HttpPoster.HTTP_POSTER_ABORTING;
			ucCmdDate |= HttpPoster.HTTP_POSTER_BRUNING;
			thread = new Thread(this);
			thread.start();
		}
	}

	/**
	 * Only queues; the poster thread writes, so callers never block on the network.
	 */
	public void sendRequest(byte[] b) {
		requestQueue.addElement(b);
	}

	public void run() {
		final Thread ct = Thread.currentThread();
		Socket s = null;
		try {
			// An empty or malformed serverIP throws here and is reported like a lost connection.
			int c = serverIP.lastIndexOf(':');
			s = new Socket(serverIP.substring(0, c), Integer.parseInt(serverIP.substring(c + 1)));
			socket = s;
			final DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			ucCmdDate |= HttpPoster.HTTP_POSTER_POOL;
			new Thread() {
				public void run() {
					try {
						while (true) {
							// The length counts its own two bytes. A length of 2 gives an empty
							// message; 0 or 1 gives a negative size, which throws and ends the
							// connection.
							byte[] msg = new byte[in.readUnsignedShort() - 2];
							in.readFully(msg);
							startWaitTime = Utils.s_currentTimeMillistime;
							listener.receiveSocketMsg(msg);
						}
					} catch (Exception e) {
						lost(ct, e);
					}
				}
			}.start();
			while (thread == ct) {
				while (requestQueue.size() > 0) {
					byte[] b;
					synchronized (requestQueue) {
						if (requestQueue.isEmpty()) {
							break;
						}
						// The message is only peeked here and removed after the write, so a
						// message whose write throws stays queued for the next connection.
						b = (byte[]) requestQueue.elementAt(0);
					}
					out.write(frame(b));
					requestQueue.removeElement(b);
					startWaitTime = Utils.s_currentTimeMillistime;
				}
				synchronized (this) {
					// sendRequest does not notify, so a queued message waits up to 100 ms.
					wait(100);
				}
			}
		} catch (Exception e) {
			lost(ct, e);
		}
		try {
			s.close(); // also ends the reader; s is null when the connect failed
		} catch (Exception e) {
		}
	}

	/**
	 * Only the current thread's connection counts: it clears POOL (connected) and reports.
	 */
	private synchronized void lost(Thread ct, Exception e) {
		// Reader and writer both report here. The first one clears thread, so a loss is reported
		// once, and a replaced or aborted connection's errors are ignored.
		if (thread == ct) {
			thread = null;
			ucCmdDate &= ~HttpPoster.HTTP_POSTER_POOL;
			ucCmdDate |= HttpPoster.HTTP_POSTER_WASERROR;
			listener.receiveError(String.valueOf(e));
		}
	}

	private static byte[] frame(byte[] msg) {
		int n = msg.length + 2;
		// The frame is n + 20 bytes, n being the message plus its 2-byte length. A 10-byte message
		// gives n 12 and a 32-byte frame, with length field 21 at 3, the CRC at 26 over bytes
		// 2..25, and the tail at 30.
		byte[] f = new byte[n + 20];
		Utils.writeshort(f, 0, (short) PACKET_ENCODE_HEAD);
		f[2] = ucSendEncodeKey;
		Utils.writeshort(f, 3, (short) (n + 9));
		Utils.writeInt(f, 5, usID);
		Utils.writeInt(f, 9, randdata);
		f[13] = 1;
		Utils.writeshort(f, 14, (short) n);
		System.arraycopy(msg, 0, f, 16, msg.length);
		// The XOR runs before the CRC, so the checksum covers the key, the length and the encoded
		// bytes.
		Utils.Simple_Encode(f, 5, n + 9, ucSendEncodeKey);
		Utils.writeInt(f, 14 + n, Utils.CRCChecksum(f, 2, 12 + n));
		Utils.writeshort(f, 18 + n, (short) PACKET_ENCODE_TAIL);
		// Each frame takes the next key. Frames are built just before their write, so keys go out
		// in the order they were used.
		ucSendEncodeKey++;
		return f;
	}

	public void stop() {
		ucCmdDate &= ~HttpPoster.HTTP_POSTER_BRUNING;
		abort();
	}

	public void clearAllMsg() {
		requestQueue.removeAllElements();
	}

	/**
	 * Idempotent and safe from any thread (HttpPoster calls it on errors).
	 */
	public synchronized void abort() {
		ucCmdDate |= HttpPoster.HTTP_POSTER_ABORTING;
		thread = null;
		try {
			socket.close(); // socket is null before the first connect
		} catch (Exception e) {
		}
	}
}
