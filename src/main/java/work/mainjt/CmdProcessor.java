package work.mainjt;

import base.utils.MyByte;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;

import work.gameobj.EntityManager;

/**
 * Hands each packet from the server to its handler, and builds the requests whose layout is fixed
 * here. Every request, these and PacketProcess's, goes out through engine.exec, i.e. the game
 * poster.
 */
public class CmdProcessor {
	/** Set once by Engine.initialize. */
	public static Engine engine;

	public CmdProcessor(Engine e) {
		engine = e;
	}

	/** Called by Engine.processorrevmsg for every received packet, on the game thread. */
	public static void processHttpResponse(CNetPacketData data) { throw new UnsupportedOperationException("Log in and enter the world, through a stand-in game server"); }

	/**
	 * 1010 action: [I own id, I data, S x, S y, S dir, I param, S action], the order of the 1010
	 * that BusinessOne.readPassWord builds by hand.
	 */
	public static void sendActionPacket(short action, int data, short x, short y, short dir, int param) {
		PacketProcess.getInstance().createPacket(1010, new MyInteger(EntityManager.s_pUser.getID()), new MyInteger(data),
				new MyShort(x), new MyShort(y), new MyShort(dir), new MyInteger(param), new MyShort(action));
	}

	/** 1009 item command: [S action, I id1, I id2, B pos, S x, S y, I data]. */
	public static void sendItemCmdPacket(short action, int id1, int id2, byte pos, short x, short y, int data) {
		PacketProcess.getInstance().createPacket(1009, new MyShort(action), new MyInteger(id1), new MyInteger(id2),
				new MyByte(pos), new MyShort(x), new MyShort(y), new MyInteger(data));
	}

	/**
	 * 1004 chat line: [Str sender, I sender id, Str text, S type, Str target], the order in which
	 * BusinessOne.inceptChatMag takes a received line, so the server can pass it on as it is.
	 */
	public static void sendTalkPacket(int msgType, String text, String target, String sender) {
		PacketProcess.getInstance().createPacket(1004, new MyString(sender), new MyInteger(EntityManager.s_pUser.getID()),
				new MyString(text), new MyShort((short) msgType), new MyString(target));
	}

	/**
	 * 2032 talk to an NPC: [S x, S y, I npc id, S data, B 0, B type, Str ""], the layout of the
	 * other 2032 requests and of the dialog lines GameScreen.makeNPCDialog reads.
	 */
	public static void sendTaskNPCPacket(int type, int npcId, short x, short y, short data) {
		PacketProcess.getInstance().createPacket(2032, new MyShort(x), new MyShort(y), new MyInteger(npcId),
				new MyShort(data), new MyByte((byte) 0), new MyByte((byte) type), new MyString(""));
	}
}
