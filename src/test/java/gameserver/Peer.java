package gameserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A second player for the tests: a session of the stand-in server that the test drives with the
 * messages a client sends (register, log in, create a role, enter the world), reading its answers.
 */
public class Peer {
	final GameServer.Session s = new GameServer.Session();
	public final Role role;

	public Peer(String account, String name) {
		synchronized (GameServer.class) {
			// nextInt(MAX_VALUE - 1) + 1 gives 1 to MAX_VALUE - 1, so the id is never 0 or
			// negative; registering it routes the answers into s.queue.
			s.id = GameServer.random.nextInt(Integer.MAX_VALUE - 1) + 1;
			GameServer.sessions.put(Integer.valueOf(s.id), s);
		}
		send(new Msg(1001).b(0).str(account).str("secret"));
		send(new Msg(1051).str(account).str("secret"));
		send(new Msg(1052).i(1));
		send(new Msg(1001).b(1).str(name));
		// The account has just created its only role, so it is the first.
		role = GameServer.roles(s).get(0);
		send(new Msg(1081).i(role.id).b(0));
	}

	/** Hands m to the server as from this player; the answers waiting for it. */
	public List<Msg> send(Msg m) {
		synchronized (GameServer.class) {
			GameServer.handle(s, m);
		}
		return take();
	}

	/**
	 * Drains the queue, so each answer is returned once; every queued message keeps its two length
	 * bytes, which decode skips.
	 */
	public List<Msg> take() {
		List<Msg> l = new ArrayList<Msg>();
		synchronized (GameServer.class) {
			for (byte[] b; (b = s.queue.poll()) != null; ) {
				try {
					l.add(Msg.decode(Arrays.copyOfRange(b, 2, b.length)));
				} catch (java.io.IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return l;
	}

	/** The role the server holds with that id. */
	public static Role role(int id) {
		synchronized (GameServer.class) {
			return Social.byId(Social.allRoles(), id);
		}
	}
}
