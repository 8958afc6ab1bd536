// Stand-in for the game's account and game server, which is not part of this project: a plain
// program that lets the client's code run on this machine. It keeps accounts, roles and sessions
// in memory and works out every answer from the request (the world a role enters is World's).
// Start: java -cp target/test-classes gameserver.GameServer PORT; the client finds it through the
// Java property game.server=127.0.0.1:PORT (base.utils.TCPBase.SERVER).
package gameserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;

/**
 * One port serves both of the client's transports; the first two bytes tell them apart.
 * HTTP (HttpPoster): each POST body is a request frame or an 11-byte poll, and the reply is
 * [uint16 L][int32 session id][int32 rand][uint8 n][n messages], L counting from the id on; a
 * session's messages wait in its queue for the next request. Socket (TCPHandler): the same request
 * frames back to back, answered at once with [uint16 length incl. itself][message] each. A request
 * frame is FE FE | key | uint16 n+9 | [int32 id, int32 rand, uint8 count, messages] XORed with the
 * key | CRC-32 of bytes 2..13+n without its final XOR | AA AA; a message is [uint16 length incl.
 * itself][int16 cmd][tagged values] (Msg).
 *
 * The session is the id and rand the first reply hands out (a frame with id 0 opens one); the
 * account login runs on the HTTP account poster (Engine.exec_A), then the game poster (either
 * transport) carries the same id. Messages of the account and role phase, the world's in the
 * classes that answer them (B byte, S short, I int, Str string):
 *   1051 LOGIN      → [Str account, Str password]; an unknown account whose name starts with GUEST opens a guest's one
 *                   ← [B 1, Str why] refused; on success the server list follows
 *   1077 LOGIN_SERVERLISTNEW ← [B MSG_SERVERLIST 0, S n, n × (I server id, Str name)]
 *   1001 REGISTER   → [B 0, Str account, Str password] a new account (account poster), or from a
 *                   guest's role in the world its account's own name (game poster; ← also 1017 [I role,
 *                   S 41, I 0], the user info's guest mark cleared)
 *                   → [B 1, Str name] a new role on the chosen server (game poster)
 *                   ← [B REGISTER_STATUS 0 done / 1 refused, Str text]; a new role is answered with 1080
 *   1052 CONNECT    → [I server id], the first message on the game connection ← 1080
 *   1080 LOGIN_ROLE ← [S n, n × (I role id, Str name, I look)]
 *   1081 LOGIN_GAME → [I role id, B LOGINGAME_ACT_]: LOGIN 0 enter the world (← World.enter's
 *                   packets), DEL 1 delete (← 1080), LOGOUT 2 leave the game (← [B 2], then the
 *                   session ends), CHOOSEROLE 3 back to the role list (← 1080)
 * On the client (Business, CmdProcessor): account requests go through Engine.exec_A with
 * Engine.bIsAccount true; picking a server runs Engine.InitTcpPoster (HttpPoster when isCmNet is 0,
 * "Wap tốc độ chậm"; TCPHandler when 1, "Net cao tốc"), clears bIsAccount, sets the poster's POOL
 * bit and starts it, and every later request goes through PacketProcess to that poster. A request
 * that waits for its answer calls MyGameCanvas.setConnectNowTime(true, true) (after 60 s
 * Engine.returnMainMenu), and the answer's handler clears it.
 */
public class GameServer {
	static final String[] SERVERS = { "Máy chủ 1", "Máy chủ 2" };
	static final int MAX_ROLES = 4, LOOK = 110000;

	static class Account {
		String password;
		Map<Integer, List<Role>> roles = new HashMap<Integer, List<Role>>();
		/** The lock put on leaving (Services); a guest's account (GUEST), until it registers in the world. */
		boolean locked, guest;
	}

	static class Session {
		int id, rand, server;
		Account account;
		/** The role in the world, once LOGIN_GAME has entered it. */
		Role role;
		ArrayDeque<byte[]> queue = new ArrayDeque<byte[]>();
		/** The socket of a TCPHandler connection, or null while the client uses HTTP. */
		OutputStream sock;
		/** When the last request came over the network (ms; 0: none has, a player played in this JVM). */
		long seen;
	}

	/**
	 * In the world a client on HTTP polls all the time it runs, and takes its own link for lost
	 * after 50 s without an answer (Engine.SendTime): a session in the world that long without a
	 * request has ended.
	 */
	static final long KEEP_ALIVE = 50 * 1000;

	static final Map<String, Account> accounts = new HashMap<String, Account>();
	static final Map<Integer, Session> sessions = new HashMap<Integer, Session>();
	static final Random random = new Random();
	static int lastRole = 1000;
	/** A login to an account that does not exist, named with this start, opens a guest's account. */
	static final String GUEST = "khach";

	public static void main(String[] args) throws IOException {
		System.out.println("game server on port " + start(Integer.parseInt(args[0])));
	}

	static { // one keep-alive sweep over all sessions, however many ports are listened on
		new Thread() {
			public void run() {
				while (true) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						return;
					}
					synchronized (GameServer.class) {
						for (Session s : new ArrayList<Session>(sessions.values()))
							if (s.role != null && s.sock == null && s.seen != 0 && System.currentTimeMillis() - s.seen > KEEP_ALIVE)
								end(s);
					}
				}
			}
		}.start();
	}

	/** Listens on port (0: a free one) in a background thread and returns the port. */
	public static int start(int port) throws IOException {
		final ServerSocket ss = new ServerSocket(port);
		new Thread() {
			public void run() {
				while (true) {
					try {
						final Socket c = ss.accept();
						new Thread() {
							public void run() {
								serve(c);
							}
						}.start();
					} catch (IOException e) {
						return;
					}
				}
			}
		}.start();
		return ss.getLocalPort();
	}

	static void serve(Socket c) {
		Session s = null;
		OutputStream out = null;
		try {
			InputStream in = new BufferedInputStream(c.getInputStream());
			out = c.getOutputStream();
			in.mark(2);
			boolean socket = in.read() == 0xFE && in.read() == 0xFE;
			in.reset();
			if (!socket) {
				http(in, out);
				return;
			}
			DataInputStream d = new DataInputStream(in);
			while (true) {
				byte[] f = new byte[5];
				d.readFully(f);
				int n = (f[3] & 0xff) << 8 | f[4] & 0xff;
				byte[] all = new byte[n + 11];
				System.arraycopy(f, 0, all, 0, 5);
				d.readFully(all, 5, n + 6);
				s = request(all, out);
			}
		} catch (IOException e) {
			synchronized (GameServer.class) {
				if (s != null && s.sock == out) {
					end(s); // the socket is closed: the session is over
				}
			}
		} finally {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/** One HTTP request: the body is a frame or a poll, the reply the session's waiting messages. */
	static void http(InputStream in, OutputStream out) throws IOException {
		int length = 0;
		for (String line; (line = line(in)).length() > 0; ) {
			if (line.toLowerCase().startsWith("content-length:")) {
				length = Integer.parseInt(line.substring(15).trim());
			}
		}
		byte[] body = new byte[length];
		new DataInputStream(in).readFully(body);
		Session s = request(body, null);
		ByteArrayOutputStream r = new ByteArrayOutputStream();
		int n = 0;
		r.write(0);
		synchronized (GameServer.class) {
			while (s != null && !s.queue.isEmpty() && n < 255 && r.size() + s.queue.peek().length < 60000) {
				byte[] m = s.queue.poll();
				r.write(m, 0, m.length);
				n++;
			}
		}
		byte[] data = s == null ? new byte[0] : r.toByteArray();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		Msg.put(b, data.length + 8, 2);
		Msg.put(b, s == null ? 0 : s.id, 4);
		Msg.put(b, s == null ? 0 : s.rand, 4);
		if (s != null) {
			data[0] = (byte) n;
			b.write(data, 0, data.length);
		}
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + b.size()
				+ "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		b.writeTo(out);
		out.flush();
	}

	static String line(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int c; (c = in.read()) != '\n'; ) {
			if (c < 0) {
				throw new IOException("end of request");
			}
			if (c != '\r') {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/**
	 * Takes a frame (or poll), finds or opens its session, binds a socket to it and handles the
	 * messages; null for a poll without a session or a frame that fails its checks.
	 */
	static synchronized Session request(byte[] f, OutputStream sock) {
		if (f.length == 11 && f[0] == 0 && f[1] == 0) {
			Session s = sessions.get(Integer.valueOf(readInt(f, 2)));
			if (s != null) {
				s.seen = System.currentTimeMillis();
			}
			return s;
		}
		if (f.length < 20 || (f[0] & 0xff) != 0xFE || (f[1] & 0xff) != 0xFE) {
			return null;
		}
		int n = (f[3] & 0xff) << 8 | f[4] & 0xff;
		CRC32 crc = new CRC32();
		crc.update(f, 2, n + 3);
		if (f.length != n + 11 || (int) ~crc.getValue() != readInt(f, n + 5)) {
			return null;
		}
		for (int i = 5; i < n + 5; i++) {
			f[i] ^= f[2];
		}
		int id = readInt(f, 5);
		Session s = sessions.get(Integer.valueOf(id));
		if (s == null) {
			// A frame without a session opens one; an unknown id (the server was restarted) is kept.
			s = new Session();
			s.id = id != 0 ? id : random.nextInt(Integer.MAX_VALUE - 1) + 1;
			s.rand = id != 0 ? readInt(f, 9) : random.nextInt(Integer.MAX_VALUE - 1) + 1;
			sessions.put(Integer.valueOf(s.id), s);
		}
		if (sock != null) {
			s.sock = sock;
		}
		s.seen = System.currentTimeMillis();
		for (int p = 14; p + 4 <= n + 5; ) {
			int len = (f[p] & 0xff) << 8 | f[p + 1] & 0xff;
			byte[] m = new byte[len - 2];
			System.arraycopy(f, p + 2, m, 0, m.length);
			p += len;
			try {
				handle(s, Msg.decode(m));
			} catch (IOException e) {
				System.out.println("bad message: " + e);
			}
		}
		return s;
	}

	static int readInt(byte[] b, int i) {
		return (b[i] & 0xff) << 24 | (b[i + 1] & 0xff) << 16 | (b[i + 2] & 0xff) << 8 | b[i + 3] & 0xff;
	}

	/** Whether r is a role of a guest's account. */
	static boolean guest(Role r) {
		for (Account a : accounts.values())
			for (List<Role> l : a.roles.values())
				if (a.guest && l.contains(r))
					return true;
		return false;
	}

	/**
	 * The session is over (its role entered the world again from another, or its connection is
	 * gone): its role leaves the world, and a request with its id opens a new one.
	 */
	static void end(Session s) {
		Field.leave(s);
		s.role = null;
		s.sock = null;
		sessions.remove(Integer.valueOf(s.id));
	}

	/** Queues m for the session's next HTTP reply, or writes it to its socket. */
	static void send(Session s, Msg m) {
		byte[] body = m.encode();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		Msg.put(o, body.length + 2, 2);
		o.write(body, 0, body.length);
		if (s.sock != null) {
			try {
				o.writeTo(s.sock);
				s.sock.flush();
				return;
			} catch (IOException e) {
				s.sock = null;
			}
		}
		s.queue.add(o.toByteArray());
	}

	static void handle(Session s, Msg m) {
		if (Services.handle(s, m)) return;
		if (Guild.arts(s, m)) return;
		if (Market.handle(s, m)) return;
		switch (m.cmd) {
		case 1006: case 1303: case 1103: case 1032: case 1521: case 1127: case 1130: case 1532: case 1313: if (s.role != null) Character.handle(s, m); return;
		case 1009: Items.handle(s, m); return;
		case 1033: Items.shopping(s, m); return;
		case 1056: Trade.handle(s, m); return;
		case 1523: Shortcuts.handle(s, m); return;
		case 1051: { // LOGIN
			Account a = accounts.get(m.strAt(0));
			if (a == null && m.strAt(0).startsWith(GUEST)) {
				accounts.put(m.strAt(0), a = new Account());
				a.password = m.strAt(1);
				a.guest = true;
			}
			if (a == null || !a.password.equals(m.strAt(1))) {
				send(s, new Msg(1051).b(1).str("Tài khoản hoặc mật khẩu không đúng."));
				return;
			}
			s.account = a;
			Msg list = new Msg(1077).b(0).s(SERVERS.length);
			for (int i = 0; i < SERVERS.length; i++) {
				list.i(i + 1).str(SERVERS[i]);
			}
			send(s, list);
			return;
		}
		case 1001: // REGISTER
			if (m.intAt(0) == 0) {
				if (accounts.containsKey(m.strAt(1))) {
					send(s, new Msg(1001).b(1).str("Tài khoản " + m.strAt(1) + " đã có người dùng."));
					return;
				}
				// A guest in the world registers its own account: it and its roles take the new name.
				boolean guest = s.role != null && s.account.guest;
				Account a = guest ? s.account : new Account();
				accounts.values().remove(a);
				a.password = m.strAt(2);
				a.guest = false;
				accounts.put(m.strAt(1), a);
				send(s, new Msg(1001).b(0).str("Đăng kí thành công tài khoản " + m.strAt(1) + "."));
				if (guest)
					send(s, new Msg(1017).i(s.role.id).s(41).i(0)); // the user info's guest mark
			} else if (s.account != null) {
				String name = m.strAt(1);
				for (Account a : accounts.values()) {
					for (List<Role> l : a.roles.values()) {
						for (Role r : l) {
							if (r.name.equals(name)) {
								send(s, new Msg(1001).b(1).str("Tên " + name + " đã có người dùng."));
								return;
							}
						}
					}
				}
				if (roles(s).size() >= MAX_ROLES) {
					send(s, new Msg(1001).b(1).str("Mỗi máy chủ chỉ được " + MAX_ROLES + " nhân vật."));
					return;
				}
				Role r = new Role();
				r.id = ++lastRole;
				r.name = name;
				r.look = LOOK;
				roles(s).add(r);
				sendRoles(s);
			}
			return;
		case 1005: case 1010: case 1147: case 2032: Field.handle(s, m); return; // walking, portals, NPCs
		case 1052: // CONNECT
			if (s.account != null) {
				s.server = m.intAt(0);
				sendRoles(s);
			}
			return;
		case 1081: { // LOGIN_GAME
			if (s.account == null) {
				return;
			}
			Role r = null;
			for (Role x : roles(s)) {
				if (x.id == m.intAt(0)) {
					r = x;
				}
			}
			int act = m.intAt(1);
			if (act == 0 && r != null) {
				for (Session x : new ArrayList<Session>(sessions.values()))
					if (x != s && x.role == r)
						end(x); // the role entered again: its old session is over
			}
			Field.leave(s);
			s.role = act == 0 ? r : null;
			if (act == 0 && r != null) {
				for (Msg x : World.enter(r)) {
					send(s, x);
				}
				Character.pets(s);
				Field.enter(s, r);
				Battle.enter(s, r);
			} else if (act == 1) {
				roles(s).remove(r);
				sendRoles(s);
			} else if (act == 2) {
				send(s, new Msg(1081).b(2));
				s.account = null;
			} else if (act == 3) {
				sendRoles(s);
			}
			return;
		}
		case 1041: case 1049: case 1415: case 1157: // BATTLEACT, BATTLEEND, BREAK, REHEARSE
			Battle.handle(s, m);
			return;
		case 1004: case 1528: Chat.handle(s, m); return;
		default:
			Social.handle(s, m);
		}
	}

	static List<Role> roles(Session s) {
		List<Role> l = s.account.roles.get(Integer.valueOf(s.server));
		if (l == null) {
			s.account.roles.put(Integer.valueOf(s.server), l = new ArrayList<Role>());
		}
		return l;
	}

	static void sendRoles(Session s) {
		List<Role> l = roles(s);
		Msg m = new Msg(1080).s(l.size());
		for (Role r : l) {
			m.i(r.id).str(r.name).i(r.look);
		}
		send(s, m);
	}
}
