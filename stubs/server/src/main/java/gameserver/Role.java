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
	/** Skill points still to spend, and the level of each learned skill by its id (Character). */
	public int skillPoints = 5;
	public java.util.Map<Integer, Integer> skills = new java.util.HashMap<Integer, Integer>();
	/** The role's pets (Character.Pet); null until the role first enters the world. */
	public java.util.List<Character.Pet> pets;
	/** The team (its leader first, shared by its members) or null; the friend list (Social). */
	public java.util.List<Role> team, friends = new java.util.ArrayList<Role>();
	/** The role's master (Social), or null. */
	public Role master;
	/** The role's guild (Guild), or null. */
	public Guild guild;
	/** Questions to the service staff, and the recharged e-money (Services). */
	public java.util.List<String> questions = new java.util.ArrayList<String>();
	public int emoney;
	/** The quests taken (id → the count of what it asks for when it was taken), and those handed in (Services). */
	public java.util.Map<Integer, Integer> quests = new java.util.HashMap<Integer, Integer>();
	public java.util.List<Integer> questsDone = new java.util.ArrayList<Integer>();
	/** Received mail: from, subject, text, and non-null once read (Services). */
	public java.util.List<String[]> mail = new java.util.ArrayList<String[]>();
	/** Life; 0 until the role first enters the world. */
	public int life;
	/** The weapon in hand, an item as in the bag, or null. */
	public int[] weapon;
	/** Money, and the number of items the role has had, for new item ids. */
	public int money, lastItem;
	/** What the role keeps in NPC storage: items as in the bag, and money. */
	public java.util.List<int[]> storage = new java.util.ArrayList<int[]>();
	public int saved;
	/** The camp the role belongs to (0 none), and the chat types it does not receive (Chat). */
	public int camp;
	public java.util.Set<Integer> muted = new java.util.HashSet<Integer>();
	/** Experience won in fights (Battle); life and money are above. */
	public int exp;
	/** The monster the role keeps attacking (0: none), and with which skill (id*1000+level). */
	public int target, skill;
	/** When the role's skill has cooled down, and when it last struck (ms). */
	public long ready, struck;
	/** A duel (Battle.duel): the role that last challenged this one, the rival, and when the blows may start. */
	public int asker;
	public Role rival;
	public long duelFrom;
	/** Whether the role opened its manor (Social's farm), and whether it follows its team's leader. */
	public boolean manor, follow;
	/** Talks with the village head, the trade and battle-reward flags switched off, and the items mail carries (Services). */
	public int elderTalks;
	public boolean[] flagsOff = new boolean[2];
	public java.util.Map<String[], int[]> parcels = new java.util.HashMap<String[], int[]>();
	/** The temporary bag (Market): items as in the bag, and the second they leave it. */
	public java.util.List<int[]> tempBag = new java.util.ArrayList<int[]>();
	/** What the role has sold to NPC shops, for buying back: id, type, amount, the money it brought (Items). */
	public java.util.List<int[]> sold = new java.util.ArrayList<int[]>();
	/** Trade (Trade): whom the role trades with, whom it has asked; its locked offer (money, then item id and amount pairs) or null, and whether it accepted. */
	public Role tradeWith, tradeAsked;
	public int[] offer;
	public boolean tradeOk;
	/** The shortcut keys, normal and battle set: key → {code, name, id} (Shortcuts); null until first asked. */
	public java.util.Map<Integer, Object[]>[] keys;
}
