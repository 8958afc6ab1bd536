/*
 * Keeps the client's shared entity state in static collections: NPCs, other players, the user,
 * items, pets, horses, skills, shortcuts and build bags. Helpers on top of these collections look
 * entities up, add them and remove them, mostly by scanning a Vector for a matching ID.
 * InitEntityManager must run first, because it allocates most of the collections the other methods
 * read without null checks. Removing an entity also calls MapEx.updateMapObj and drops its key
 * from MapObject.MiniMapData. clearEntity rebuilds the map-level collections on every call and
 * wipes the user's session data only when asked.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Hashtable;
import java.util.Vector;

import work.api.Const;
import work.api.ImagePointer;
import work.mainjt.BattleBusiness;
import work.mainjt.Business;
import work.mainjt.BusinessOne;
import work.mainjt.BusinessTwo;
import work.mainjt.Engine;
import work.mainjt.GameScreen;
import work.mainjt.MyGameCanvas;
import work.mainjt.PacketProcess;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

public class EntityManager {
	public static Vector s_OtherPlayerDB = null;
	public static Vector s_NpcDB = null;
	/**
	 * Maps a bag-type flag to a Vector; any unlisted flag returns null. Some cases return the live
	 * collection, so callers editing it change the shared state. Others build a new Vector, and
	 * the build-bag and skill cases return an empty one when their source is null. The backward
	 * loops with insertElementAt(…, 0) keep source order. Appending a second source the same way
	 * places it in front: for 1024 the result is all pets followed by all horses.
	 */
	public static Vector get_bag_obj_vec(int bagType, int sub_type) {
		Vector temp = null;
		switch (bagType) {
			case 1:
				return EntityManager.itemDB;
			case 2:
			case 4:
			case 8:
			// Types 2, 4, 8 and 16 share the main itemDB and differ only in the
			// ItemEx.testItemBagType filter.
			case 16:
				// items of the bag filtered by bag type
				temp = new Vector();
				Vector store = EntityManager.itemDB;
				for (int i = store.size() - 1; i >= 0; --i) {
					ItemEx item = (ItemEx) store.elementAt(i);
					if (ItemEx.testItemBagType(bagType, item.itemTypeID, sub_type)) {
						temp.insertElementAt(item, 0);
					}
				}
				return temp;
			case 32:
				temp = EntityManager.m_tempItemDB;
				return temp;
			case 65536:
				return EntityManager.m_skillLearnLook;
			case 131072:
				if(BusinessTwo.m_skillequipmagic != null){
					temp = BusinessTwo.m_skillequipmagic;
				}else{
					temp = new Vector();
				}
				return temp;
			case 262144:
				if(BusinessTwo.m_skillequipmagic_eudemon == null){
					return EntityManager.m_eudemonSkillVec;
				}
				temp = new Vector();
				for(int i = BusinessTwo.m_skillequipmagic_eudemon.size()-1; i >= 0; --i){
					temp.insertElementAt(BusinessTwo.m_skillequipmagic_eudemon.elementAt(i), 0);
				}
				// This loop runs second, so m_eudemonSkillVec entries end up ahead of the equipped
				// eudemon magic.
				for(int i = EntityManager.m_eudemonSkillVec.size()-1; i >= 0; --i){
					temp.insertElementAt(EntityManager.m_eudemonSkillVec.elementAt(i), 0);
				}
				return temp;
			case 2048:
				return EntityManager.m_eudemonVec;
			case 1024:
				temp = new Vector();
				for(int i = EntityManager.m_HorseVec.size()-1; i >= 0; --i){
					temp.insertElementAt(EntityManager.m_HorseVec.elementAt(i), 0);
				}
				for(int i = EntityManager.m_eudemonVec.size()-1; i >= 0; --i){
					temp.insertElementAt(EntityManager.m_eudemonVec.elementAt(i), 0);
				}
				return temp;
			case 16384:
				return EntityManager.m_HorseVec;
			case 524288:
				temp = EntityManager.m_Bag_Build_Npc;
				if(temp == null){
					temp = new Vector();
				}
				return temp;
			case 1048576:
				temp = EntityManager.m_Bag_Build_Base;
				if(temp == null){
					temp = new Vector();
				}
				return temp;
			case 2097152:
				temp = EntityManager.m_Bag_Build_Adorn;
				if(temp == null){
					temp = new Vector();
				}
				return temp;
			case 4194304:
				temp = EntityManager.m_Bag_Build_Special;
				if(temp == null){
					temp = new Vector();
				}
				return temp;
			case 256:
				return EntityManager.s_OtherPlayerDB;
		}
		return null;
	}


	public static String GM_Message;

	public static int GM_MeColor;

	public static String m_exitGame_address = "";

	public static MyDataType m_invite_data;

	/**
	 * The packet holds a count at index, followed by count records of 22 values each. For every
	 * record the method builds a 23-slot array whose last slot is a fresh MyLong(0). Example:
	 * index 5, second record (i=1), j=0 reads element 5+1+22+0 = 28. Each skill is either merged
	 * by ID or appended, then registered with the battle cooldown logic. Only the last skill built
	 * is returned, and null is returned when the count is 0.
	 */
	public static MyDataType[] addSkillData(boolean isAdd,
			int index, PacketProcess pp, Vector toVec) {
		int number = ((MyDataType) pp.m_vecPacket.elementAt(index)).getData();
		MyDataType[] skill = null;
		for (int i = 0; i < number; ++i) {
			skill = new MyDataType[7 + 15 + 1];
			for (int j = 0; j < skill.length; ++j) {
				if (j < (skill.length - 1)) {
					skill[j] = (MyDataType) pp.m_vecPacket
							.elementAt(index + 1 + i * (skill.length - 1) + j);
				} else {
					skill[j] = new MyLong(0);
				}
			}
			if (isAdd) {
				skillIsAdd(skill, toVec);
			} else {
				toVec.addElement(skill);
			}

			BattleBusiness.skillNewInCooldown(skill);
		}
		return skill;
	}

	public static MyDataType[] addSkillListData(boolean isAdd,
			PacketProcess pp, Vector toVec) {
		// The number of records is size/7, but reading starts at offset 1. A packet of 15 values
		// therefore yields two records, starting at elements 1 and 8.
		int number = pp.m_vecPacket.size() / 7;
		MyDataType[] skill = null;
		for (int i = 0; i < number; ++i) {
			skill = Utils.dataVector(7, 1 + i * 7, pp.m_vecPacket);
			if (isAdd) {
				skillIsAdd(skill, toVec);
			} else {
				toVec.addElement(skill);
			}
		}
		return skill;
	}

	/**
	 * Slot 1 of a skill array is its ID. An existing entry with the same ID is replaced in place
	 * so its list position is kept; otherwise the skill is appended.
	 */
	private static void skillIsAdd(MyDataType[] skill, Vector toVec) {
		MyDataType[] skillDB;
		int nSize = toVec.size();
		for (int i = 0; i < nSize; ++i) {
			skillDB = (MyDataType[]) toVec.elementAt(i);
			if (skillDB[1].getData() == skill[1].getData()) {
				toVec.setElementAt(skill, i);
				return;
			}
		}
		toVec.addElement(skill);
	}

	/**
	 * Scans from the end, so if an ID appears twice the later entry is returned.
	 */
	public static MyDataType[] getSkillData(int id, Vector skillDB) {
		for (int i = skillDB.size() - 1; i >= 0; --i) {
			MyDataType[] skill = (MyDataType[]) skillDB.elementAt(i);
			if (skill[1].getData() == id) {
				return skill;
			}
		}
		return null;
	}

	public static Npc getNpc(int eid) {
		Npc e;
		int nSize = s_NpcDB.size();
		for (int i = 0; i < nSize; ++i) {
			e = (Npc) s_NpcDB.elementAt(i);
			if (e.getID() == eid) {
				return e;
			}
		}
		return null;
	}

	public static Npc getNpc(int x, int y) {
		Npc e;
		int nSize = s_NpcDB.size();
		for (int i = 0; i < nSize; ++i) {
			e = (Npc) s_NpcDB.elementAt(i);
			if (e.m_ucmapX == x && e.m_ucmapY == y) {
				return e;
			}
		}
		return null;
	}

	/**
	 * When the ID is already known, the existing Npc is refreshed on the map and returned, and
	 * sourceID is ignored. Otherwise a new Npc is built from sourceID alone and appended.
	 */
	public static Npc addNPC(int id, int sourceID) {
		Npc pNPC = getNpc(id);
		if (pNPC == null) {
			pNPC = new Npc(sourceID);
			s_NpcDB.addElement(pNPC);
		} else {
			MapEx.getInstance().updateMapObj(pNPC, true);
		}
		return pNPC;
	}

	/**
	 * Only the first NPC with a matching ID is removed, and the loop breaks right away, so the
	 * cached nSize is never used after removeElementAt. Minimap entries are keyed by the ID as a
	 * decimal string.
	 */
	public static void delNpc(int id, Npc npc) {
		Npc e = null;
		int nSize = s_NpcDB.size();
		for (int i = 0; i < nSize; ++i) {
			e = (Npc) s_NpcDB.elementAt(i);
			if (e.getID() == id) {
				s_NpcDB.removeElementAt(i);
				MapEx.getInstance().updateMapObj(e, true);
				MapObject.MiniMapData.remove("" + id);
				break;
			}
		}

	}

	/**
	 * Updates the flag on the live Npc and redraws it on the minimap, then patches the matching
	 * on-screen summary row. In that row slot 0 is the ID and slot 3 is the flag.
	 */
	public static void updateNpcFlag(int ID, byte taskNpcFlag) {
		Npc e = getNpc(ID);
		if (e != null) {
			e.s_taskNpcFlag = taskNpcFlag;
			e.addToMiniMap();
		}
		if (m_npcVecInScreen != null) {
			MyDataType[] temp;
			// The scan starts at index 1, so element 0 of m_npcVecInScreen is never matched.
			for (int i = 1; i < m_npcVecInScreen.size(); ++i) {
				temp = (MyDataType[]) m_npcVecInScreen.elementAt(i);
				if (temp[0].getData() == ID) {
					temp[3] = new MyInteger(taskNpcFlag);
					break;
				}
			}
		}
	}

	public static MyDataType[] getTempNpcDB(int id) {
		MyDataType[] temp = null;
		for (int i = m_tempNpcDB.size() - 1; i >= 0; --i) {
			temp = (MyDataType[]) m_tempNpcDB.elementAt(i);
			if (temp[0].getData() == id) {
				return temp;
			}
		}
		return null;
	}

	public static void SomeBodyAddEffect(int ID, int id, int time) {

		// For the user, a player-status window whose var 0 is 0 gets var 2 cleared, and packet
		// 1006 with byte 1 is sent. The early return keeps the other-player lookup from running
		// for the user's own ID.
		if (s_pUser != null && s_pUser.getID() == ID) {
			s_pUser.effectMgr.addEffect(id, time);
			CustomScreen cs = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_PLAYERSTATUS_1_WND);
			
			if(cs != null && cs.getVarAt(0).getData() == 0){
				cs.setVarAt(2, new MyString(""));
				MyGameCanvas.setConnectNowTime(true, false);
				PacketProcess.getInstance().createPacket(1006, new MyByte((byte)1));
			}
			
			return;
		}

		OtherPlayer otherPlayer = getOtherPlayer(ID);
		if (otherPlayer != null) {
			otherPlayer.effectMgr.addEffect(id, time);
		}

	}
	

	public static User s_pUser = null;

	public static MyDataType[] teamLeader = null;

	/**
	 * Returns null for every ID while no user is set, even if the ID is in s_OtherPlayerDB. The
	 * user's own ID returns s_pUser itself rather than an entry from the list.
	 */
	public static OtherPlayer getOtherPlayer(int id) {
		if (s_pUser == null) {
			return null;
		}
		if (id == s_pUser.getID()) {
			return s_pUser;
		}
		int nSize = s_OtherPlayerDB.size();
		OtherPlayer e = null;
		for (int i = 0; i < nSize; i++) {
			e = (OtherPlayer) s_OtherPlayerDB.elementAt(i);
			if (e.getID() == id) {
				return e;
			}
		}
		return null;
	}

	/**
	 * An existing player is only refreshed on the map. Its name, position and other fields are not
	 * overwritten with the new arguments.
	 */
	public static OtherPlayer addOtherPlayer(int id, String name, int spriteId, int x, int y,
			int direction, int faction, int nameFlag) {
		OtherPlayer pOther = getOtherPlayer(id);
		if (pOther == null) {
			pOther = new OtherPlayer(x,
								y,
								(byte) 0,
								direction, faction, nameFlag, id, name);
			s_OtherPlayerDB.addElement(pOther);
		} else {
			MapEx.getInstance().updateMapObj(pOther, true);
		}
		return pOther;
	}

	/**
	 * The player argument may be null, in which case the first entry with a matching ID is looked
	 * up and removed.
	 */
	public static void delOtherPlayer(int id, OtherPlayer player) {
		if (player == null) {
			OtherPlayer tmpOtherPlayer = null;
			for (int i = 0, nSize = s_OtherPlayerDB.size(); i < nSize; ++i) {
				tmpOtherPlayer = (OtherPlayer) s_OtherPlayerDB.elementAt(i);
				if (tmpOtherPlayer.getID() == id) {
					player = tmpOtherPlayer;
					break;
				}
			}
		}
		if (player != null) {
			s_OtherPlayerDB.removeElement(player);
			MapObject.MiniMapData.remove("" + player.getID());
			MapEx.getInstance().updateMapObj(player, true);
		}
	}

	public static void resetMapObjectCampRelationShip() {
		for (int i = s_OtherPlayerDB.size()-1; i >=0; --i) {
			((OtherPlayer) s_OtherPlayerDB.elementAt(i)).reSetCampRelationShip();
		}
		for(int i = s_NpcDB.size() - 1; i >= 0; --i){
			((Npc)s_NpcDB.elementAt(i)).reSetCampRelationShip();
		}
	}

	/**
	 * Search order is the user's shown pet, then the user's own pets and horses via getEud, then
	 * each other player's shown pet. ID 0 always means no pet. s_pUser must be non-null here.
	 */
	public static Pet getShowPet(int id) {
		if (id == 0) {
			return null;
		}
		if (s_pUser.getShowPet() != null
				&& s_pUser.getShowPet().getID() == id) {
			return s_pUser.getShowPet();
		}
		Pet pEudemon = getEud(id);
		if(pEudemon != null) return pEudemon;
		OtherPlayer player;
		for (int i = 0, nSize = s_OtherPlayerDB.size(); i < nSize; i++) {
			player = (OtherPlayer) s_OtherPlayerDB.elementAt(i);
			if (player.getShowPet() != null
					&& player.getShowPet().getID() == id) {
				return player.getShowPet();
			}
		}
		return null;
	}

	public static void deleteShowPet_ByPlayer(int playerID) {
		OtherPlayer pPlayer = getOtherPlayer(playerID);
		if (pPlayer != null) {
			if (pPlayer.getShowPet() != null) {
				MapEx.getInstance().updateMapObj(pPlayer.getShowPet(), true);
				pPlayer.setShowPet(null);
			}
		}
	}


	/**
	 * Only the first pet whose byte parameter 5 equals 1 becomes the user's shown pet, placed at
	 * the user's position.
	 */
	public static void addShowPetForUser() {
		Pet temp;
		for (int i = 0, nSize = m_eudemonVec.size(); i < nSize; i++) {
			temp = (Pet) m_eudemonVec.elementAt(i);
			if (temp.getByteParamAt(5) == 1) {
				temp.followObject_setPosTo(s_pUser);
				s_pUser.setShowPet(temp);
				break;
			}
		}
	}
	
	/**
	 * Passing the pet already shown, with addToMap false, returns without any change. In every
	 * other case an existing shown pet is first refreshed off the map via updateMapObj before
	 * being replaced. The new pet copies its owner's camp relation and name colour.
	 */
	public static void addShowPet(OtherPlayer pPlayer, Pet pPet, boolean addToMap) {
		if (pPlayer.getShowPet() != null) {
			if (addToMap || pPet == null || pPlayer.getShowPet().getID() != pPet.getID()) {
				MapEx.getInstance().updateMapObj(pPlayer.getShowPet(), true);
			} else return;
		}
		pPlayer.setShowPet(pPet);
		if (pPet == null) {
			return;
		}
		pPet.followObject_setPosTo(pPlayer);
		pPet.setCampRelationShip(pPlayer.getCampRelationShip());
		pPet.setNameColor(pPlayer.nameColor);
	}

	public static ItemEx addItem(int id, int id2, String name, Vector itemDB) {
		ItemEx item = new ItemEx(id, id2, name);
		itemDB.addElement(item);
		return item;
	}

	/**
	 * An item at position 0 triggers a shortcut refresh for its type. An item at any other
	 * position clears the weapon flag for that slot on its keeper.
	 */
	public static boolean delItem(int id, Vector itemDB) {
		ItemEx temp;
		for (int i = 0, nSize = itemDB.size(); i < nSize; ++i) {
			temp = (ItemEx) itemDB.elementAt(i);
			if (temp.m_ID == id) {
				itemDB.removeElementAt(i);
				if (temp.ucPosition == 0) {
					GameScreen.getInstance().processShortCutItem(
							temp.itemTypeID, true);
				} else {
					isItemWeapon(temp.idKeeper, temp.ucPosition, 0);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the user's own equipment counts. Example: m_equipType 205, position 9, isWeapon 0 gives
	 * 2*100+0 = 200; position 13, isWeapon 1 gives 1*100+5 = 105.
	 */
	public static boolean isItemWeapon(int id, int position, int isWeapon) {
		if (id != s_pUser.getID()) {
			return false;
		}
		// m_equipType keeps position 13 in the hundreds and position 9 in the units
		if (position == 13) {
			s_pUser.m_equipType = (short) (isWeapon * 100 + s_pUser.m_equipType
					% 100);
		} else if (position == 9) {
			s_pUser.m_equipType = (short) ((s_pUser.m_equipType / 100) * 100 + isWeapon);
		} else {
			return false;
		}
		GameScreen.getInstance().procShortCutGrayImage();
		return true;
	}

	public static ItemEx getItem(int id, Vector itemDB) {
		for (int i = 0, nSize = itemDB.size(); i < nSize; ++i) {
			ItemEx temp = (ItemEx) itemDB.elementAt(i);
			if (temp.m_ID == id) {
				return temp;
			}
		}
		return null;
	}

	/**
	 * A non-stacking item, or minAmount false, returns the first match. With minAmount true and a
	 * stacking type, the stack with the smallest amount wins, and the earliest one wins a tie.
	 */
	public static ItemEx getItemByTypeID(int itemTypeID, Vector itemDB, boolean minAmount) {
		ItemEx item, returnItem = null;
		for (int i = 0, nSize = itemDB.size(); i < nSize; ++i) {
			item = (ItemEx) itemDB.elementAt(i);
			if (item.itemTypeID == itemTypeID) {
				if(!item.typeOverAdd() || !minAmount){
					return item;
				}
				if(returnItem == null || returnItem.amount > item.amount){
					returnItem = item;
				}
			}
		}
		return returnItem;
	}

	/**
	 * Stacking types return the summed amount over all stacks. A non-stacking type returns 1 as
	 * soon as any copy is found, not the number of copies.
	 */
	public static int getItemAmount(int itemTypeID) {
		int itemCount = 0;
		Vector itemDB = EntityManager.itemDB;
		ItemEx item;
		for (int i = itemDB.size() - 1; i >= 0; --i) {
			item = (ItemEx) itemDB.elementAt(i);
			if (item.itemTypeID == itemTypeID) {
				if(!item.typeOverAdd()){
					return 1;
				}
				itemCount += item.amount;
			}
		}
		return itemCount;
	}

	/**
	 * Pets are searched before horses, so an ID present in both lists resolves to the pet.
	 */
	public static Pet getEud(int id) {
		Pet pet = getPet(id);
		return pet == null ? getHorse(id) : pet;
	}

	public static Pet getPet(int id) {
		for (int i = 0; i < m_eudemonVec.size(); ++i) {
			if (((Pet) m_eudemonVec.elementAt(i)).getID() == id) {
				return (Pet) m_eudemonVec.elementAt(i);
			}
		}
		return null;
	}

	public static Pet getHorse(int id) {
		for (int i = 0; i < m_HorseVec.size(); ++i) {
			if (((Pet) m_HorseVec.elementAt(i)).getID() == id) {
				return (Pet) m_HorseVec.elementAt(i);
			}
		}
		return null;
	}

	/**
	 * Type 64 resolves like type 1 but without the ID-0 guard. Types 4 and 8 both resolve to NPCs,
	 * and any other type returns null.
	 */
	public static MapObject getMapObj(int id, int type) {
		switch (type) {
			case 1:
				if (id == 0) {
					return null;
				}
				return getOtherPlayer(id);
			case 2:
				return getShowPet(id);
			case 4:
			case 8:
				return getNpc(id);
			case 64:
				return getOtherPlayer(id);
		}
		return null;
	}

	public static MyDataType[] getShortCutDB(int id, Vector shortCutDB) {
		for (int i = shortCutDB.size() - 1; i >= 0; --i) {
			MyDataType[] shortCut = (MyDataType[]) shortCutDB.elementAt(i);
			if (shortCut[1].getData() == id) {
				return shortCut;
			}
		}
		return null;
	}

	/**
	 * Bit 8 of User.user_show_sign selects the battle shortcut list.
	 */
	public static Vector getShortCutVector() {
		if ((User.user_show_sign & 8) != 0) {
			return m_shortCutDB_battle;
		}
		return m_shortCutDB;
	}

	public static Vector s_teamMembers = null;

	public static Vector m_HorseVec = null;

	public static Vector itemDB = null; // ItemEx对象
	public static Vector m_shortCutDB;
	public static Vector m_shortCutDB_battle; // 战斗快捷方式数据

	public static Vector equipUserDB = null;

	public static Vector m_tempItemDB = null;

	public static Hashtable s_refusedAskerList = null;

	public static Vector m_npcVecInScreen = null;

	public static Vector m_tempNpcDB = null;

	public static Vector m_mapFindRoadVec = null;

	public static OtherPlayer curOther;

	public static Vector m_eudemonVec;

	public static Vector m_equipEudemonDB;

	public static Vector m_equipHorseDB;

	public static ISpriteEx IcoSprie = null;
	public static ISpriteEx ConnectSprie = null;
	public static ISpriteEx MiningSprite = null;
	static public ImagePointer IconImg = null;

	public static MyDataType[] m_skillNormal;

	public static ImagePointer TeamIconImg = null;
	public static ImagePointer RunDartImg = null;
	public static String HELP_Message;
	public static String HELPTop_Message;
	public static Vector m_skillLearnLook;
	public static Vector m_skillCoolDown;
	public static Vector m_eudemonSkillVec;
	public static Vector m_Bag_Build_Npc;		//npc包裹
	public static Vector m_Bag_Build_Base;	//基础包裹
	public static Vector m_Bag_Build_Adorn;	//装涨包裹
	public static Vector m_Bag_Build_Special;//特殊包裹
	public static ISpriteEx LogoSprite;
	public static ISpriteEx m_CLogoSprite;
	public static ISpriteEx m_CLogoSprite_1;
	public static ISpriteEx m_CLogoSprite_2;
	public static ISpriteEx m_JtLogoSprite;
	public static Vector m_switchPointDB;
	public static Vector switchPointsList;

	/**
	 * Must run before any lookup here, since most methods dereference these Vectors directly. The
	 * two sprites have playTimeS set to 999000.
	 */
	public static void InitEntityManager() {
		m_HorseVec = new Vector();

		equipUserDB = new Vector(2);

		itemDB = new Vector(2);

		m_tempItemDB = new Vector();

		s_NpcDB = new Vector(2);

		m_tempNpcDB = new Vector();

		s_OtherPlayerDB = new Vector(2);

		m_skillLearnLook = new Vector(7);

		m_skillCoolDown = new Vector();

		s_teamMembers = new Vector();

		s_refusedAskerList = new Hashtable();

		m_npcVecInScreen = new Vector();

		m_mapFindRoadVec = new Vector(2);

		m_eudemonVec = new Vector();

		m_equipEudemonDB = new Vector(2);

		m_equipHorseDB = new Vector(2);

		m_eudemonSkillVec = new Vector(2);
		
		m_switchPointDB = new Vector(2);

		switchPointsList = new Vector();

		IcoSprie = ISpriteEx.read_ISpriteEx(2020000, 0);
		IcoSprie.playTimeS = 999000;

		ConnectSprie = ISpriteEx.read_ISpriteEx(6040000, 0);
		ConnectSprie.playTimeS = 999000;

		MiningSprite = ISpriteEx.read_ISpriteEx(2070000, 0);

		IconImg = new ImagePointer(4521916, 0);

		TeamIconImg = new ImagePointer(30014);

		RunDartImg = ItemEx.getItemTypeImageIndex(2911);

		m_shortCutDB = new Vector();
		m_shortCutDB_battle = new Vector();
	}

	
	/**
	 * The user's path list is cleared while s_pUser is still set. With resetSelf true, the user,
	 * items, equipment, team, pets, skills and shortcuts are dropped as well. Map-level data is
	 * rebuilt on every call: NPCs, other players, route and switch points, draw lists, battle data
	 * and the minimap.
	 */
	public static void clearEntity(boolean resetSelf) {
		if(s_pUser != null){
			s_pUser.removeFindPathVec(false);
		}
		if (resetSelf) {
			BusinessTwo.getBusiness().SystemHelpStr = null;
			BusinessOne.getBusiness().m_unBinding = 0;
			s_pUser = null;

			equipUserDB = null;
			m_tempItemDB = null;
			// These are new Vector objects, so anyone still holding the old item or equipment
			// lists keeps the stale contents.
			m_tempItemDB = new Vector();
			equipUserDB = new Vector(2);

			s_teamMembers.removeAllElements();

			itemDB = null;
			itemDB = new Vector(2);
			
			teamLeader = null;
			User.autoJoinFlag = false;
			User.followLeaderFlag = false;
			User.m_tutorMode = 0;
			User.EnemyCampS = null;
			User.m_enenyCampSpecial = -1;
			
			Const.autoAskingFlag = false;
			BusinessOne.getBusiness().onInitChat();

			m_skillLearnLook.removeAllElements();
			m_skillCoolDown.removeAllElements();

			m_eudemonVec.removeAllElements();
			m_HorseVec.removeAllElements();
			m_equipEudemonDB.removeAllElements();
			m_equipHorseDB.removeAllElements();
			m_skillNormal = null;
			m_invite_data = null;
			m_eudemonSkillVec.removeAllElements();
			if(s_pUser != null){
				s_pUser.m_autoFindRoad = null;
			}
			Engine.getInstance().enterState(-1, true);
			m_shortCutDB.removeAllElements();
			m_shortCutDB_battle.removeAllElements();
			BusinessTwo.getBusiness().free_team_pk_tip();
		}

		OtherPlayer.DrawTitleKey = 0;
		curOther = null;

		s_NpcDB = null;
		s_NpcDB = new Vector(2);

		m_tempNpcDB = null;
		m_tempNpcDB = new Vector();

		s_OtherPlayerDB = null;
		s_OtherPlayerDB = new Vector(2);

		m_mapFindRoadVec = null;
		m_mapFindRoadVec = new Vector(2);
		// This state change comes after the NPC and player lists are replaced, and in the
		// resetSelf branch after enterState(-1, true).
		Engine.getInstance().enterState(1, false);

		m_switchPointDB = null;
		m_switchPointDB = new Vector(2);
		switchPointsList.removeAllElements();

		m_npcVecInScreen = null;
		m_npcVecInScreen = new Vector();

		MapEx.getInstance().m_DrawObjVec = new Vector(5);
		ImagePointer.clearObjImg();
		Business.screenNpcIndex.removeAllElements();

		BattleBusiness.clearBattleData();

		User.m_TeamPK_EnemyPerson.clear();
		User.m_PK_banner = null;

		GameScreen.setObjectLifeResume(0, false);
		GameScreen.m_digitCountDown = null;
		GameScreen.m_warPercentage = -1;

		MapObject.m_focusMapObject = null;
		MapObject.MiniMapData.clear();
		
		// Build bags are emptied in place rather than replaced, and only if they have been
		// allocated, since InitEntityManager leaves them null.
		if(m_Bag_Build_Npc!=null)
		{
			m_Bag_Build_Npc.removeAllElements();
		}
		
		if(m_Bag_Build_Base!=null)
		{
			m_Bag_Build_Base.removeAllElements();
		}
		
		if(m_Bag_Build_Adorn!=null)
		{
			m_Bag_Build_Adorn.removeAllElements();
		}
		
		if(m_Bag_Build_Special!=null)
		{
			m_Bag_Build_Special.removeAllElements();
		}
	}
}
