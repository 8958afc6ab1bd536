package work.mainjt;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Vector;

import work.api.Const;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.Npc;
import work.gameobj.OtherPlayer;
import work.gameobj.User;
import work.ui.CtrlManager;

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

	/**
	 * Called by Engine.processorrevmsg for every received packet, on the game thread. The message
	 * layouts are listed in the stand-in server (stubs/server, gameserver.GameServer); a command
	 * no case takes is left alone.
	 */
	public static void processHttpResponse(CNetPacketData data) {
		switch (data.m_sCmd) {
		case Const._MSG_LOGIN:
		case Const._MSG_REGISTER:
		case Const._MSG_LOGIN_SERVERLISTNEW:
		case Const._MSG_LOGIN_ROLE:
		case Const._MSG_LOGIN_GAME:
			Business.getBusiness().loginResponse(data.m_sCmd, data.m_pPacketProcess);
			return;
		case Const._MSG_WALK: processField(data); return;
		case Const._MSG_PLAYER: processField(data); return;
		case Const._MSG_NPCINFO: processField(data); return;
		case Const._MSG_MAPPORTAL: processField(data); return;
		case Const._MSG_NPCDIALOG: processField(data); return;
		case Const._MSG_TASKDIALOG: processField(data); return;
		}
		processWorld(data);
	}

	/**
	 * The packets that take the role into the world, in the order the server sends them: the
	 * loading tip, the role, its bag and skills, the map and its data, then the entering, which
	 * places the role and opens the game screen.
	 */
	private static void processWorld(CNetPacketData data) {
		PacketProcess p = data.m_pPacketProcess;
		switch (data.m_sCmd) {
		case Const._MSG_HELP_MANUAL: // [B HELP_MANUAL_ACT_SEND_TITLE, Str tip]
			BusinessTwo.getBusiness().SystemHelpStr = p.getStringParamAt(1);
			return;
		case Const._MSG_USERINFO: // [B 0, the _USERINFO_ values 1..48]
			User u = new User(p.getIntParamAt(35), p.getIntParamAt(36), (byte) 0, p.getIntParamAt(3), p.getShortParamAt(1), 0,
					p.getIntParamAt(2), p.getStringParamAt(4));
			u.m_InfoData = p.m_vecPacket;
			EntityManager.s_pUser = u;
			return;
		case Const._MSG_ITEMINFO: // [B ITEMINFO_ADDITEM, then I id, I type, Str name, S amount, S stack limit, S flags each]
			for (int i = 1; i < p.m_vecPacket.size(); i += 6) {
				ItemEx it = EntityManager.addItem(p.getIntParamAt(i), p.getIntParamAt(i + 1), p.getStringParamAt(i + 2), EntityManager.itemDB);
				it.amount = p.getShortParamAt(i + 3);
				it.amountLimit = p.getShortParamAt(i + 4);
				it.ucMonopoly = p.getShortParamAt(i + 5);
			}
			return;
		case Const._MSG_MAGIC: // [S 1, B 1, the normal attack's 22 SKILLINFO_ values]
			EntityManager.m_skillNormal = EntityManager.addSkillData(false, 1, p, new Vector());
			return;
		case Const._MSG_MAPINFO: // [I id, I type, Str name]
			MapEx.getInstance().setMap(p.getIntParamAt(1), p.getIntParamAt(0), 0, p.getStringParamAt(2));
			return;
		case Const._MSG_MAPDATA: // [B ACT_MAP_ part, buf]: a piece (PNG, REF, MAP) or the last piece (_END)
			MapEx m = MapEx.getInstance();
			byte[] b = p.getBufParamAt(1);
			switch (p.getByteParamAt(0)) {
			case Const.ACT_MAP_PNG: case Const.ACT_MAP_PNG_END: m.dataArrrayCopy(b, 0); break;
			case Const.ACT_MAP_REF: case Const.ACT_MAP_REF_END: m.dataArrrayCopy(b, 3); break;
			case Const.ACT_MAP_IMAGES_END: m.updateArrayBoosImages(b, null, 1); break;
			case Const.ACT_MAP_MAP: m.dataArrrayCopy(b, 4); break;
			case Const.ACT_MAP_MAP_END: m.dataArrrayCopy(b, 4); m.loadZipData(); break;
			}
			return;
		case Const._MSG_ACTION: // [I id, I map, S x, S y, S dir, I data, S action]
			if (p.getShortParamAt(6) != Const.actionEnterMap) {
				processField(data);
				return;
			}
			u = EntityManager.s_pUser;
			u.direct = (byte) p.getShortParamAt(4);
			u.setMapPosition(p.getShortParamAt(2), p.getShortParamAt(3));
			u.addToMiniMap();
			// Row 0 of the minimap list is the role; GameScreen.setMapPxy keeps its place.
			EntityManager.m_npcVecInScreen.insertElementAt(new MyDataType[] { new MyInteger(u.getID()), new MyInteger(0), new MyInteger(0), new MyInteger(-2) }, 0);
			Engine.getInstance().enterState(0x4000, true);
			if (CtrlManager.QueryCustomScreen(CtrlManager.CTRL_GAMESCREEN_WND) != null) { // through a portal: the new map is ready
				CtrlManager.closeCtrl(CtrlManager.CTRL_LOGIN_TEMPO_WND);
				return;
			}
			CtrlManager.openCtrl(CtrlManager.CTRL_GAMESCREEN_WND, CtrlManager.OPEN_SHOW, GameScreen.getInstance());
			return;
		}
	}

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

	/**
	 * Walking, sight, portals and NPCs; the layouts are listed in the stand-in server
	 * (gameserver.Field).
	 */
	private static void processField(CNetPacketData data) {
		PacketProcess p = data.m_pPacketProcess;
		switch (data.m_sCmd) {
		case Const._MSG_WALK: { // [I id, B dir, B mode, S x, S y, B n]: another player walks
			OtherPlayer o = EntityManager.getOtherPlayer(p.getIntParamAt(0));
			if (o != null && o != EntityManager.s_pUser) {
				o.setTarget((byte) p.getShortParamAt(3), (byte) p.getShortParamAt(4), (byte) -1);
			}
			return;
		}
		case Const._MSG_PLAYER: // the _OTHERPLAYER_ values: a player comes into sight
			EntityManager.addOtherPlayer(p.getIntParamAt(0), p.getStringParamAt(17), 0, p.getShortParamAt(6), p.getShortParamAt(7),
					p.getIntParamAt(1), p.getShortParamAt(8), 0).m_InfoData = p.m_vecPacket;
			return;
		case Const._MSG_ACTION: // [I id, I map, S x, S y, S dir, I data, S action]
			if (p.getShortParamAt(6) == Const.acitonChgMap) {
				MapEx.getInstance().readySwitchMap();
			} else if (p.getShortParamAt(6) == Const.actionLeaveMap) {
				EntityManager.delOtherPlayer(p.getIntParamAt(0), null);
			}
			return;
		case Const._MSG_NPCINFO: { // the _NPCINFO_ values
			Npc n = EntityManager.addNPC(p.getIntParamAt(0), p.getIntParamAt(9));
			n.m_InfoData = p.m_vecPacket;
			n.updatePosition();
			n.updateLook();
			n.addToMiniMap();
			return;
		}
		case Const._MSG_MAPPORTAL: // [S n, n × (B index, S x, S y)]
			Utils.insertArrayToVector(p.getShortParamAt(0), 3, 1, p.m_vecPacket, EntityManager.switchPointsList);
			return;
		case Const._MSG_NPCDIALOG: { // [B 1, I npc, Str description]: shown when the NPC is still the target
			MyGameCanvas.setConnectNowTime(false, false);
			Npc n = EntityManager.getNpc(p.getIntParamAt(1));
			if (n != null) {
				n.setNpcTipDescribe(p.getStringParamAt(2));
				if (MapObject.getFocusedMapObject() == n) {
					BusinessOne.lookMapObject();
				}
			}
			return;
		}
		case Const._MSG_TASKDIALOG:
			GameScreen.getInstance().makeNPCDialog(p);
			return;
		}
	}
}
