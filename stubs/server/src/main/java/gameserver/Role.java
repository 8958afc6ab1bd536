// Part of the stand-in game server (see GameServer): a role the server keeps in memory.
package gameserver;

/** A player's role: who it is, and where it stands. */
public class Role {
	public int id;
	public String name;
	public int look;
	public int mapId;
	public int x, y;
	public int level = 1;
	/** The bag, one {item id, item type, amount} each; null until the role first enters the world (World.enter). */
	public java.util.List<int[]> bag;
	/** The team, guild and camp the role belongs to (0 none), and the chat types it does not receive (Chat). */
	public int team, guild, camp;
	public java.util.Set<Integer> muted = new java.util.HashSet<Integer>();
}
