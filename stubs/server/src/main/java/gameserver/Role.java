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
	/** Life; 0 until the role first enters the world. */
	public int life;
	/** The weapon in hand, an item as in the bag, or null. */
	public int[] weapon;
	/** Money, and the number of items the role has had, for new item ids. */
	public int money, lastItem;
	/** What the role keeps in NPC storage: items as in the bag, and money. */
	public java.util.List<int[]> storage = new java.util.ArrayList<int[]>();
	public int saved;
}
