package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A second player for the tests: a session of the stand-in server run through the server's own
 * dispatch (GameServer.handle), which keeps every message the server sends it.
 */
public class Bot {
	/**
	 * Unlike Peer's, this session is never put in GameServer.sessions, so its answers are read
	 * back from got, not from a queue.
	 */
	final GameServer.Session s = new GameServer.Session();
	final ByteArrayOutputStream got = new ByteArrayOutputStream();
	public int id;

	/** Whether the stand-in holds no message for session id that waits for the client's next request or poll. */
	public static boolean delivered(int id) {
		synchronized (GameServer.class) {
			GameServer.Session s = GameServer.sessions.get(Integer.valueOf(id));
			return s == null || s.queue.isEmpty();
		}
	}

	/** Registers the account, picks the first server, creates the role and enters the world. */
	public Bot(String account, String role) {
		s.id = -1;
		s.sock = got;
		send(new Msg(1001).b(0).str(account).str("secret"));
		send(new Msg(1051).str(account).str("secret"));
		send(new Msg(1052).i(1));
		send(new Msg(1001).b(1).str(role));
		// The role id is the int at index 1 of a 1080 answer; if several come the last wins, and
		// if none comes id stays 0.
		for (Msg m : messages())
			if (m.cmd == 1080)
				id = m.intAt(1);
		send(new Msg(1081).i(id).b(0));
	}

	public void send(Msg m) {
		synchronized (GameServer.class) {
			GameServer.handle(s, m);
		}
	}

	/** Reports the role's place as the client's walk sync does. */
	public void walk(int x, int y) {
		// The place is packed as x * 1000 + y, so (20, 12) is sent as 20012; y must stay below
		// 1000.
		send(new Msg(1005).i(id).i(x * 1000 + y).i(World.MAP));
	}

	/** Everything the server has sent this player so far. */
	public List<Msg> messages() {
		List<Msg> l = new ArrayList<Msg>();
		byte[] b;
		// The copy is taken under the lock that send holds, so it never catches a message half
		// written.
		synchronized (GameServer.class) {
			b = got.toByteArray();
		}
		for (int p = 0; p < b.length; ) {
			// Each frame starts with a big-endian two-byte length that counts those two bytes too:
			// n = 10 means 8 body bytes, and the next frame starts at p + 10.
			int n = (b[p] & 0xff) << 8 | b[p + 1] & 0xff;
			byte[] body = new byte[n - 2];
			System.arraycopy(b, p + 2, body, 0, body.length);
			try {
				l.add(Msg.decode(body));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			p += n;
		}
		return l;
	}
}
