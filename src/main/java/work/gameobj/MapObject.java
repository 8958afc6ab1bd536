/*
 * Models an object placed on the tile map. It keeps a tile position and a world pixel position, an
 * animated sprite body, an action state machine, one pending event, an A* route, and queues of
 * battle visuals. A caller stores an event with setEventData, then calls doEvent each tick.
 * doEvent walks the object through gotoObject or gotoPosition to setTarget, which plans the route,
 * and AutoMove, which steps along it. Each step runs through move, TestMove and checkmove, which
 * update the pixel and tile coordinates together. update runs regeneration, effect timers and
 * action transitions in that order, and draw renders the object. Many life, mana, camp and
 * effect-sign accessors here only return defaults or do nothing, so the behaviour that rests on
 * them comes from overrides.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.math.AStar;
import base.math.Node;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.api.ObjectDatabase;
import work.mainjt.BattleBusiness;
import work.mainjt.Engine;
import work.mainjt.GameScreen;
import work.mainjt.MyGameCanvas;
import work.mainjt.PacketProcess;
import work.ui.CtrlManager;

/**
 * The focused object, mini-map table, focus-ring sprite and prepare-target type are static, so
 * every instance shares them.
 */
public class MapObject extends Entity {

	public String m_Name = "";
	public int m_ID;

	/**
	 * Holds DOWN(0), RIGHT(1), UP(2) or LEFT(3). oldDirect is a saved direction that setAction
	 * restores when the action returns to normal; -1 means nothing is saved.
	 */
	public byte direct;
	public byte oldDirect = -1;// 旧的方向
	/**
	 * Read by index through the get*ParamAt helpers. Each slot must hold the wrapper type the
	 * helper casts to, or the cast throws.
	 */
	public Vector m_InfoData= new Vector();
	public ISpriteEx pBody;

	/**
	 * Stays -1 until the first accepted setAction. Codes 1000–1999 count as battle attack actions,
	 * and changeAction strips the thousands before the sprite lookup.
	 */
	public int m_ucActionFlag = -1;

	public int nameColor = Const.colorValArray[0];

	/**
	 * With 0, names are drawn plain. Any other value picks a border colour from
	 * Const.nameBlackColor, wrapping around with a modulo.
	 */
	public static int nameColorIndex;

	/**
	 * Only one object is focused at a time. Drawing compares each object's ID with it to decide
	 * whether to show the focus ring and the name tip.
	 */
	public static MapObject m_focusMapObject;

	/**
	 * Tiles as Node entries, with the head being the next tile to reach. null means there is no
	 * route. AutoMove consumes it from the front.
	 */
	public Vector vecFindRoad = null;

	/**
	 * World pixel coordinates. flushPosition derives them from the tile, and checkmove shifts them
	 * by per-step offsets.
	 */
	public int m_Left, m_Top;

	/**
	 * Passed to isBlock and to A*. An assault event adds 100 and keeps the low two digits, and
	 * freeEventData takes % 100 to restore it.
	 */
	public byte m_FlightBlock;

	public static byte m_viewRange = 2;

	public byte ucMoveTimes = 0;

	/**
	 * An index into Const.KEY_VALUE, chosen by move(int,int,...) from the direction to the next
	 * tile.
	 */
	public byte ucDirect = DOWN;

	// / <summary>
	// / 效果模式
	// / </summary>
	private short m_EffectMode = 0;

	/** 无人AI开关缓存 */
	public final static short M_BATTLEEFFECT_NPC_AI = 0x0002;

	// / <summary>
	// / 不能物理攻击 无法移动
	// / </summary>
	public final static short M_BATTLEEFFECT_DIZZINESS = 0x0004;

	public final static short M_BATTLEEFFECT_DEL_NPC = 0x0001;

	// / <summary>
	// / 显示人物血槽
	// / </summary>
	public final static short M_BATTLEEFFECT_USER_LIFE = 0x0010;

	// / <summary>
	// / 显示人物蓝槽
	// / </summary>
	public final static short M_BATTLEEFFECT_USER_MANA = 0x0020;

	public final static short M_BATTLEEFFECT_USER_TEAM = 0x0100;

	/** 隐身影蒙着 */
	public final static short M_BATTLEEFFECT_PLAYER_SHADOW = 0x0040;

	/** 隐身 不显示模型 */
	public final static short M_BATTLEEFFECT_STEALTH = 0x0080;

	/** 角色姓名往上提,npc无血槽时名字正常显示 */
	public final static short M_SHOWNAME_NPC = 0x0008;

	/** 动作执行状态 */
	public final static byte ACTION_OBJ_NORMAL = 0;

	public final static byte ACTION_OBJ_WALK = 1;

	public final static byte ACTION_OBJ_DIZZINESS = 2;

	public final static byte ACTION_OBJ_FALLDOWN = 3;

	public final static byte ACTION_OBJ_DEAD = 4;

	public final static byte ACTION_OBJ_KNEEL = 5;

	public final static byte ACTION_OBJ_SITDOWN = 6;

	public final static byte ACTION_OBJ_STANDUP = 7;

	public final static byte ACTION_OBJ_1_ASSAULT = 8;

	public final static byte ACTION_OBJ_BOUNCE = 9;

	public final static byte ACTION_OBJ_ASSAULT = 11;

	public final static byte ACTION_OBJ_SPECIAL = 19;

	public final static byte ACTION_OBJ_ATTACK_PREPARE_MAX = 60;

	public final static byte ACTION_OBJ_ATTACK_1_PREPARE = 20;

	public final static byte ACTION_OBJ_ATTACK_1 = 21;

	public final static byte ACTION_OBJ_ATTACK_2_PREPARE = 22;

	public final static byte ACTION_OBJ_ATTACK_2 = 23;

	public final static byte ACTION_OBJ_ATTACK_3_PREPARE = 24;

	public final static byte ACTION_OBJ_ATTACK_3 = 25;

	public final static byte ACTION_OBJ_ATTACK_4_PREPARE = 26;

	public final static byte ACTION_OBJ_ATTACK_4 = 27;

	public final static byte ACTION_OBJ_ATTACK_5_PREPARE = 28;

	public final static byte ACTION_OBJ_ATTACK_5 = 29;

	public final static byte ACTION_OBJ_ATTACK_MAX = 61;

	public final static byte UP = 2;

	public final static byte RIGHT = 1;

	public final static byte DOWN = 0;

	public final static byte LEFT = 3;

	public final static byte SORT_ACTIONCTRLBUFF = 7;

	public final static byte SORT_MAGICCTRLBUFF = 8;

	public final static byte SORT_BLINDNESSBUFF = 10;

	public final static byte SORT_CORBETBUFF = 11;

	public final static byte SORT_SHADOWBUFF = 14;

	// / <summary>
	// / 每个地图块两线交叉点坐标
	// / </summary>
	public byte m_ucBackMapX, m_ucBackMapY;

	public final static byte FLAG_MOVE_ALL = 2;

	//联动事件
	public final static byte EVENT_1_TALK = 1;
	public final static byte EVENT_3_FOLLOW = 3;
	public final static byte EVENT_4_ActivationAction = 4;
	public final static byte EVENT_5_USESKILL = 5;
	public final static byte EVENT_6_ASSAULT = 6;
	public final static byte EVENT_7_ActivationAction = 7;
	
	/**
	 * A single ring sprite for all objects, so its frame only advances while the focused object is
	 * being drawn.
	 */
	private static ISpriteEx m_focusEffect = ISpriteEx.read_ISpriteEx(2240000, 0);

	protected static ImagePointer m_objImg = new ImagePointer(11001000); 

	public static boolean canTalkNpcKey = false;

	/**
	 * Keyed by the ID as a string. Each value is {camp, 2*tileX, 2*tileY}.
	 */
	public static Hashtable MiniMapData = new Hashtable();

	/**
	 * The current event type (EVENT_* codes). 0 means no event. freeEventData resets it to 0.
	 */
	public int m_eventWillToDo = 0;

	/**
	 * For the player object (type 1), keeps the event target and data alive across freeEventData.
	 * It also tells AutoMove to fire the player action on arrival.
	 */
	public boolean m_battle = false;

	public MyDataType[] m_eventData = null;

	public MapObject m_eventObject = null;

	/**
	 * When filled, holds exactly five entries: [0] MyInteger action ID, [1] MyInteger prepare
	 * action flag, [2] target MapObject or null, [3] effect ISpriteEx or null, [4] MyDataType[]
	 * skill data. Empty means nothing is being prepared.
	 */
	private Vector m_battlePrepareData = new Vector();

	/**
	 * The number of update ticks left before the dead bit is set. setDeadFromDeadTime acts only
	 * once it reaches 0 or below.
	 */
	public byte m_deadTime = 0; // 延迟死亡的计数

	/**
	 * A MyInteger delay marker followed by either a hurt-number ISpriteEx or a {text, rise
	 * counter} array.
	 */
	private Vector m_hurtValueEffect = new Vector();

	/**
	 * Same layout as the hurt list: a MyInteger delay marker, then the main effect sprite and an
	 * optional start sprite.
	 */
	public Vector m_battleEffect = new Vector();

	/**
	 * Keyed by a start sprite's m_IspriteId. Each value is int[5] {x, y, id, step per tick,
	 * arrived flag}, used to move that sprite across the screen.
	 */
	public ObjectDatabase m_battleEffectXY = new ObjectDatabase();

	/**
	 * Queued attack actions, each a MyInteger encoded as startFrame*10000 + action.
	 * setNextBattleAction consumes them from the front.
	 */
	public Vector m_battleATKVec = new Vector();

	/** 连续性攻击以及buff数据 */
	private Vector m_continueValue = new Vector();

	/** 玩家身上带的所有buff */
	public Vector m_battleStatusData = new Vector();

	public short m_moveSpeed = 6;
	
	/**
	 * 0 marks the object hostile to the player: the focus ring uses action 0 and stealth hides the
	 * object. Any other value is treated as friendly.
	 */
	private byte m_campRelation = 1;
	
	//攻城战相关
	public byte m_cityWarCampID = 0;

	/**
	 * A scratch image ID. The number builders write it into one digit slot when a value is scaled
	 * down.
	 */
	int nImgIndex = 0;

	/**
	 * Values at or below nMinBlood, or at or above nMaxBlood, are shown divided by nChange. For
	 * example, 2500000 is shown as 2500 and the lowest digit slot gets the nImgIndex image.
	 */
	int nChange = 1000;

	int nMaxBlood = 1000000;

	int nMinBlood = -1000000;

	public EffectMgr effectMgr = new EffectMgr();
	

	/**
	 * The body sprite comes from the leading digits of spriteID. If no branch matches, or a reader
	 * returns null, pBody stays null, and the action methods then change only the flags.
	 */
	public MapObject(int x, int y, byte direct, int spriteID, int stdmodeType, int magicHitPoint) {
		m_ucOffx = 1;
		m_ucOffy = 1;
		m_ucmapX = (byte) x;
		m_ucmapY = (byte) y;
		this.direct = direct;
		// For example, 213456 gives modelType 2, profession 21 and ht 1.
		// changeProfessionToDatID(21) then selects sprite file 100000.
		int modelType = spriteID / 100000;
		if (modelType == 1 || modelType == 2) {
			int profession = spriteID / 10000;
			int ht = profession % 10;
			pBody = ISpriteEx.readSpriteEx(MapObject.changeProfessionToDatID(profession), 1);
			ISpriteEx.ISpriteImageInit(pBody, modelType, ht);
			setNormalAction();
		} else if (modelType == 4 || modelType == 3) {
			// For example, 345678 gives id 456, so the sprite file becomes 4560000. Type 3 loads
			// the sprite with mode 1 and starts walking; type 4 uses mode 0.
			int id = spriteID % 100000;
			id /= 100;
			spriteID = id * 10000;
			if (modelType == 3) {
				pBody = ISpriteEx.readSpriteEx(spriteID, 1);
			} else {
				pBody = ISpriteEx.readSpriteEx(spriteID, 0);
			}
			if (pBody != null && modelType == 3) {
				setAction(MapObject.ACTION_OBJ_WALK, 0);
			}
		} else if (modelType == 7) {
			pBody = ISpriteEx.readSpriteEx(spriteID, "", 2);
		} else if (modelType == 8) {
			pBody = Engine.createMounts(spriteID, true, null);
		} else if (spriteID == 2010000 || spriteID == 1110000) {// 特殊Npc
			pBody = ISpriteEx.readSpriteEx(spriteID, 0);
			pBody.setAction(0, 0);
		} else if (modelType == 9) {
			pBody = Engine.createCrops(spriteID, null);
		}
	}

	/**
	 * The previous event is freed first, so its cleanup (dropping the path, restoring the flight
	 * block) runs before its data is replaced.
	 */
	public void setEventData(int eventType, MapObject object, MyDataType[] eventData) {
		// 释放与本事件无关的数据
		freeEventData(-1);
		m_eventWillToDo = eventType;
		m_eventObject = object;
		m_eventData = eventData;
		// For example, 3 becomes 103. A second assault keeps 103 instead of going to 203, because
		// only the low two digits are kept.
		if (eventType == EVENT_6_ASSAULT){
			m_FlightBlock = (byte)((m_FlightBlock % 100) + 100);//可以走到所有地图
		}
	}
	
	/**
	 * -1 frees whichever event is active. Any other value frees only a matching event. The event
	 * code is reset to 0 in both cases.
	 */
	public void freeEventData(int eventType) {
		if (eventType == -1 || eventType == m_eventWillToDo) {
			switch (m_eventWillToDo) {
			case EVENT_1_TALK:
			case EVENT_3_FOLLOW:
			case EVENT_4_ActivationAction:
				removeFindPathVec(false);
				break;
			case EVENT_5_USESKILL:
				if (m_ObjType == 1 && isAttackPrepare(m_ucActionFlag)) {
					// Needs at least 16 entries; slot 15 holds the prepare action of the skill.
					// The pose is reset only if that same prepare action is still playing.
					if (m_ucActionFlag == m_eventData[15].getData()) {
						setAction(0, -1);
					}
				}
				break;
			case EVENT_6_ASSAULT:
				m_FlightBlock = (byte)(m_FlightBlock % 100);
				break;
			case EVENT_7_ActivationAction:
				removeFindPathVec(false);
				break;
			default:
				break;
			}
			// While a player object is in m_battle, the target and data survive so that AutoMove
			// can still fire the action on arrival.
			if (m_ObjType == 1) {
				if (!m_battle) {
					m_eventObject = null;
					m_eventData = null;
				}
			} else {
				m_eventObject = null;
				m_eventData = null;
			}
			m_eventWillToDo = 0;
		}
	}
	
	public MyDataType[] getEventData(int type) {
		if (m_eventWillToDo == type) {
			return m_eventData;
		}
		return null;
	}

	public MyDataType[] getEventDataEx() {
		return m_eventData;
	}

	/**
	 * The result is the stop distance for setTarget and gotoObject. Talk uses the skill range, or
	 * 2 without data; follow uses data[0], or 1; anything else gives 0, so the route is not
	 * trimmed.
	 */
	public int getEventRange() {
		switch (m_eventWillToDo) {
		case EVENT_1_TALK:
			if (m_eventData != null) {
				return BattleBusiness.getUseSkillRange(m_eventData);
			}
			return 2;
		case EVENT_3_FOLLOW:
			if (m_eventData != null) {
				return m_eventData[0].getData();
			}
			return 1;
		default:
			break;
		}
		return 0;
	}

	/**
	 * The other object must be in the draw list. For a player caller it must also be drawable,
	 * which excludes hostile stealthed objects. With isCheckState, a dead object is rejected.
	 */
	public static boolean checkEventObjActive(MapObject me, MapObject other, boolean isCheckState) {
		if (other != null && other.isContains() && (me.m_ObjType != 1 || other.getDrawObjectKey())) {
			if (isCheckState) {
				return !other.isAction(MapObject.ACTION_OBJ_DEAD);
			}
			return true;
		}
		return false;
	}

	public boolean isContains() {
		return MapEx.getInstance().m_DrawObjVec.contains(this);
	}

	/**
	 * Refreshes the shortcut grey-out and the screen's focus state. A non-null focus also clears
	 * Npc.CropTip.
	 */
	public static void setFocusedMapObj(MapObject obj, int callWhoOther) {
		m_focusMapObject = obj;
		GameScreen.getInstance().procShortCutGrayImage(); // 调用快捷按钮管理
		GameScreen.getInstance().seCutFocusObj();

		if (m_focusMapObject != null) {
			Npc.CropTip = null;
		}
	}

	public static MapObject getFocusedMapObject() {
		return m_focusMapObject;
	}

	/**
	 * Returns -1 when nothing is focused.
	 */
	public static int getFocusedMapObjID() {
		if (m_focusMapObject != null) {
			return m_focusMapObject.getID();
		}
		return -1;
	}

	public int getID() {
		return m_ID;
	}

	public String getName() {
		return m_Name;
	}

	public int getMaxLifeValue() {
		return 0;
	}

	public int getMaxManaValue() {
		return 0;
	}

	/**
	 * max is delta plus the current maximum, and never less than 1. A negative value keeps the
	 * current life. The value is capped at max, so delta 0, max 500 and value 600 store 500.
	 */
	public void setBlood(int delta, int value, int resume) {
		int max = delta + getMaxLifeValue();
		if (value < 0) {
			value = getCurLifeValue();
		} else if (value == 0 && !isDead(false) && m_deadTime <= 0) {
			// A living object with no countdown running that reaches 0 starts one lasting resume
			// ticks. With resume 0 or less it dies at once.
			m_deadTime = (byte) resume;
			setDeadFromDeadTime();
		}
		// max is forced to at least 1.
		if (max <= 0) {
			max = 1;
		}
		int cur = value > max ? max : value;
		setCurLifeValue(cur);
		setMaxLifeValue(max);
	}

	public void setMana(int delta, int value) {
		int max = delta + getMaxManaValue();
		if (value < 0) {
			value = getCurManaValue();
		}
		if (max <= 0) {
			max = 1;
		}
		int cur = value > max ? max : value;
		setCurManaValue(cur);
		setMaxManaValue(max);
	}

	/**
	 * Tests bit 0x20 of the effect sign. The base getEffectSign returns 0, so only subclasses that
	 * store a sign can be dead.
	 */
	public boolean isDead(boolean isShadow) {
		return (getEffectSign() & 0x20) != 0;
	}

	public int getCurLifeValue() {
		return 0;
	}

	public void setCurLifeValue(int lifeValue) {

	}

	public void setMaxLifeValue(int maxLifeValue) {
		
	}

	public int getCurLifeResume() {
		return 0;
	}

	public int getCurManaValue() {
		return 0;
	}

	public void setCurManaValue(int curManaValue) {
		
	}

	public void setMaxManaValue(int value) {
		
	}

	public int getCurManaResume() {
		return 0;
	}

	public byte getCampRelationShip() {
		return m_campRelation;
	}
	
	public void setCampRelationShip(int camp){
		m_campRelation =(byte)camp;
	}

	/**
	 * Changes nothing unless an enemy list exists and this object has a non-zero camp. Otherwise
	 * it starts as friendly (1). In a city war where both sides have a city camp, it is hostile
	 * unless the camps match; outside one, it is hostile if its camp is on the enemy list. The
	 * name colour is refreshed afterwards.
	 */
	public void reSetCampRelationShip(){
		int camp = getCampID();
		if(User.EnemyCampS !=null && User.EnemyCampS.length != 0 && camp != 0){
			setCampRelationShip(1);
			// The city-war camp comparison takes priority over the enemy camp list.
			if(m_cityWarCampID !=0&&EntityManager.s_pUser.m_cityWarCampID !=0){
				setCampRelationShip ((m_cityWarCampID ==EntityManager.s_pUser.m_cityWarCampID)?1:0);
			}else{
				for(int i = 0 ; i < User.EnemyCampS.length ; i++){
					if(User.EnemyCampS[i] == camp){
						setCampRelationShip(0);
						break;
					}
				}
			}
			reSetNameColor();
		}
	}
	
	public void reSetNameColor(){
		
	}
	
	public void setNameColor(int flag){
		 nameColor = flag;
	}
	
	/**
	 * Reacts to changes in bit 0x20. When the bit clears, the object revives: normal pose, the
	 * player's death UI closed, the delete sign and countdown cleared.
	 */
	public void setDeadAction(int oldEffectSign, int newEffectSign) {
		if ((oldEffectSign & 0x20) != 0 && (newEffectSign & 0x20) == 0) {
			setAction(0, -1);
			if(m_ObjType == 1){
				GameScreen.getInstance().disactiveDeadBox();
				GameScreen.getInstance().procShortCutGrayImage();
				CtrlManager.closeCtrl(CtrlManager.CTRL_EDITBOX_WND);
			}
			setDeleteSign(false);
			m_deadTime = 0;
			return;
		}
		// Nothing is done if the new sign is not dead, or if the object was already dead and is
		// already falling or lying dead.
		if ((newEffectSign & 0x20) == 0 || ((oldEffectSign & 0x20) != 0 && (m_ucActionFlag == ACTION_OBJ_FALLDOWN || m_ucActionFlag == ACTION_OBJ_DEAD))) {
			return;
		}
		// The event, route, queued attacks and dizziness are cleared before falling. Otherwise a
		// later revival would reach setAction still flagged dizzy and be forced back into
		// dizziness.
		freeEventData(-1);
		removeFindPathVec(true);
		freeBattleData(true);
		setEffectMode(M_BATTLEEFFECT_DIZZINESS, false);
		processObjDeadEvent();
		setAction(ACTION_OBJ_FALLDOWN, -1);
		m_deadTime = 0;
	}
	
	protected void processObjDeadEvent(){
		BattleBusiness.userBreakAction(EntityManager.s_pUser, getID());
	}

	/**
	 * Called after each decrement in updateLiefResume. For example, m_deadTime 3 sets the dead bit
	 * on the third update.
	 */
	private void setDeadFromDeadTime() {
		if (m_deadTime <= 0) {
			int oldMode = getEffectSign();
			int newObjMode = oldMode | 0x20;
			setEffectSign(newObjMode);
			setDeadAction(oldMode, newObjMode);
		}
	}

	/**
	 * Returns true only when the sprite action or facing actually changed. Any rejection returns
	 * false and leaves the pose as it was.
	 */
	public boolean setAction(int actionFlag, int direct) {
		if (isDead(false)) {
			if (actionFlag != MapObject.ACTION_OBJ_FALLDOWN && actionFlag != MapObject.ACTION_OBJ_DEAD) {
				return false;
			}
		} else if (checkEffectMode(MapObject.M_BATTLEEFFECT_DIZZINESS)) {
			// While dizzy, any other request becomes DIZZINESS. It is refused outright if a
			// falldown, dizziness or bounce animation is already playing, so that animation is not
			// cut short.
			if (actionFlag != ACTION_OBJ_FALLDOWN && actionFlag != ACTION_OBJ_DIZZINESS && actionFlag != ACTION_OBJ_BOUNCE) {
				if (m_ucActionFlag == ACTION_OBJ_FALLDOWN || m_ucActionFlag == ACTION_OBJ_DIZZINESS || m_ucActionFlag == ACTION_OBJ_BOUNCE) {
					return false;
				}
				actionFlag = MapObject.ACTION_OBJ_DIZZINESS;
			}
		} else if (isBattleATKAction()) {
			if (actionFlag == ACTION_OBJ_WALK) {
				return false;
			}
		}
		// Returning to normal restores a saved facing and consumes it. A negative saved value
		// falls back to DOWN.
		if (actionFlag == ACTION_OBJ_NORMAL && oldDirect != -1) {// 恢复旧的方向
			this.direct = oldDirect;
			oldDirect = -1;
			if (this.direct < 0) {
				this.direct = DOWN;
			}
		}

		// The same action with -1 or the same direction is a no-op. This is why callers that want
		// to restart an animation call setActionCoutiune themselves.
		if (m_ucActionFlag == actionFlag && (direct == -1 || this.direct == direct)) {
			return false;
		}
		if (direct != -1) {
			this.direct = (byte) direct;
		}
		int oldAction = m_ucActionFlag;
		m_ucActionFlag = actionFlag;
		// The flag and facing are already stored, so the logic stays consistent even for objects
		// without a body sprite.
		if (pBody == null) {
			return false;
		}
		// The action is unchanged, so only the facing differs. setActionEx switches the
		// orientation without restarting the animation.
		if (oldAction == m_ucActionFlag) {
			// 同一动作只更新朝向
			pBody.setActionEx(getActionIndex(actionFlag));
		} else {
			setSpriteAction(getActionIndex(actionFlag));
			pBody.setActionCoutiune(1, true);
		}
		return true;
	}

	/**
	 * Picks the direction constant along the larger pixel gap, with ties going horizontal. For
	 * caster (100,100) and target (130,110), dx 30 beats dy 10 and the target lies to the right,
	 * so the result is 1 (RIGHT). The same ID gives -1, which setAction treats as keeping the
	 * facing.
	 */
	public static int getAttackDirect(MapObject caster, MapObject target) {
		if (caster == null) {
			if (target != null) {
				return target.direct;
			}
			return -1;
		}
		if (target != null) {
			if (caster.getID() == target.getID()) {
				return -1;
			}
			int intervalX = Math.abs(caster.m_Left - target.m_Left);
			int intervalY = Math.abs(caster.m_Top - target.m_Top);
			if (intervalX == 0 && intervalY == 0) {
				return 0;
			}
			// Only a strictly larger vertical gap picks UP or DOWN.
			if (intervalY > intervalX) {
				if (caster.m_Top < target.m_Top) {
					return 0;
				} else {
					return 2;
				}
			} else {
				if (caster.m_Left < target.m_Left) {
					return 1;
				} else {
					return 3;
				}
			}
		}
		return caster.direct;
	}

	private void updateAction() {
		if (pBody != null) {
			setSpriteAction(getActionIndex(m_ucActionFlag));
		}
	}

	public void updateAction(int actionID) {
		if (pBody != null) {
			pBody.setAction(actionID, 0);
		}
	}

	public void setSpriteAction(int actionID) {
		if (pBody != null) {
			pBody.setAction(actionID, 0);
		}
	}

	public boolean isAction(int action) {
		return m_ucActionFlag == action;
	}

	public int getActionIndex(int action) {
		return Engine.getIspActionIndex(changeAction(action), direct, pBody);
	}

	/**
	 * Strips the thousands, so 1021 becomes 21. A charge (ASSAULT) uses the walk animation.
	 */
	public static int changeAction(int action) {
		int act = action % 1000;
		if (act == ACTION_OBJ_ASSAULT) {
			act = ACTION_OBJ_WALK;
		}
		return act;
	}

	public int isInBattleAction(int action) {
		return -1;
	}

	public boolean setNormalAction() {
		return setAction(MapObject.ACTION_OBJ_NORMAL, -1);
	}

	/**
	 * Both tile coordinates are stored as bytes. flushPosition then recomputes the world pixels
	 * and re-registers the object with the map.
	 */
	public void setMapPosition(int x, int y) {
		m_ucmapX = (byte) x;
		m_ucmapY = (byte) y;
		flushPosition();
	}

	public void flushPosition() {
		Node pt = MapEx.getInstance().index2worldPoint(m_ucmapX, m_ucmapY);
		m_Left = (short) pt.x;
		m_Top = (short) pt.y;
		MapEx.getInstance().updateMapObj(this, false);
	}

	// / <summary>
	// / 暂时从这里取数据
	// / </summary>
	public byte getByteParamAt(int index) {
		// An index past the end gives 0, or null for strings. A negative index still reaches the
		// Vector and throws.
		if (index < m_InfoData.size()) {
			return ((MyByte) m_InfoData.elementAt(index)).bData;
		}
		return 0;
	}

	public short getShortParamAt(int index) {
		if (index < m_InfoData.size()) {
			return ((MyShort) m_InfoData.elementAt(index)).sData;
		}
		return 0;
	}

	public int getIntParamAt(int index) {
		if (index < m_InfoData.size()) {
			return ((MyInteger) m_InfoData.elementAt(index)).nData;
		}
		return 0;
	}

	public String getStringParamAt(int index) {
		if (index < m_InfoData.size()) {
			return ((MyString) m_InfoData.elementAt(index)).getString();
		}
		return null;
	}

	public void draw(Graphics pDC) {

		// The terrain height of the tile is subtracted so the sprite sits on raised ground.
		int x = MapEx.getInstance().worldtoscreenPosX(m_Left);
		int y = MapEx.getInstance().worldtoscreenPosY(m_Top) - MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);

		drawObject(pDC, x, y);

		drawEffect(pDC, x, y);

		// Type 1024 objects draw their map name 60 pixels higher, starting from a fixed colour
		// that drawMapName may override with a leading digit.
		if (m_ObjType == 1024) {
			nameColor = Const.colorValArray[6];
			y -= 60;
			drawMapName(pDC, x, y - Const.m_fontHeight);
		}
	}

	public void addToMiniMap() {
		updateMiniMapData(this.getID(), -1, m_ucmapX, m_ucmapY);
	}

	/**
	 * Coordinates are stored doubled, so tile (10,7) becomes (20,14). An existing entry is updated
	 * in place instead of being replaced.
	 */
	public static void updateMiniMapData(int id, int camp, int mapX, int mapY) {
		MyDataType data[] = (MyDataType[]) MiniMapData.get("" + id);
		if (data == null) {
			MyDataType newData[] = new MyDataType[3];
			newData[0] = new MyInteger(camp);
			// Doubled so that mini-map entries hold twice the tile coordinate.
			newData[1] = new MyInteger(mapX * 2);
			newData[2] = new MyInteger(mapY * 2);
			MiniMapData.put("" + id, newData);
		} else {
			data[0].setType(camp);
			data[1].setType(mapX * 2);
			data[2].setType(mapY * 2);
		}
	}

	// / <summary>
	// / 删除某个效果
	// / </summary>
	public boolean deleEffect(int id) {
		// Returns whether a sprite matching the encoded type was found and removed from the effect
		// manager.
		boolean switchData = true;
		switchData = effectMgr.m_vecEffect.removeElement(getEffect(id));
		return switchData;
	}

	public ISpriteEx getEffect(int type) {
		// For example, 123045 gives sprite file 1230000 and action position 45. The first match is
		// returned.
		int spriteID = type / 1000 * 10000;
		int sign = type % 1000;
		for (int i = 0; i < effectMgr.getEffectZize(); i++) {
			ISpriteEx pSpr = (ISpriteEx) effectMgr.m_vecEffect.elementAt(i);

			if (pSpr.m_SpriteID == spriteID && pSpr.m_ActionPos == sign) {
				return pSpr;
			}
		}
		return null;
	}

	public void drawEffect(Graphics g, int screenX, int screenY) {
		effectMgr.drawEffect(g, screenX, screenY, true);
	}

	protected void drawObject(Graphics g, int screenX, int screenY) {
		// The focus ring is painted before the body, so the body is drawn over it.
		drawMapObjectEffect(g, screenX, screenY);
		if (pBody != null) {
			pBody.paint(screenX, screenY, g);
		}
	}
	
	protected void drawMapObjectEffect(Graphics g, int screenX, int screenY) {
		if (getFocusedMapObjID() == getID()){
			// The ring uses action 0 for hostile objects and 1 otherwise. Its frame advances by
			// 100 on every draw of the focused object.
			m_focusEffect.setActionEx(getCampRelationShip() == 0 ? 0 : 1);
			m_focusEffect.paint(screenX, screenY, g);
			m_focusEffect.nextActionFrame(100);
		}
	}


	/**
	 * Centres the name on nScreenX and returns the left edge. A focused object also gets the
	 * shaded background box behind its name.
	 */
	public int drawName(Graphics pDC, int nScreenX, int nScreenY, int h) {
		if (m_Name.equals("")) {
			m_Name = getName();
		}
		int sx = nScreenX - (Const.fontSmall.stringWidth(this.m_Name) / 2);
		if (getFocusedMapObjID() == getID()) {
			drawTip(pDC, sx, nScreenY);
		}
		drawName(pDC, this.m_Name, sx, nScreenY);
		return sx;
	}

	protected void drawName(Graphics pDC, String str, int x, int y) {
		if (nameColorIndex == 0) {
			Utils.drawString(pDC, str, x, y, nameColor);
		} else {
			Utils.drawStringWithBorder(pDC, str, x, y, nameColor, Const.nameBlackColor[(nameColorIndex - 1) % Const.nameBlackColor.length]);
		}
	}

	private void drawMapName(Graphics pDC, int nScreenX, int nScreenY) {
		if (this.m_Name.equals("")) {
			this.m_Name = getName();
		}
		String sName = this.m_Name;
		if (sName.length() < 1) {
			return;
		}
		try {
			// A leading digit selects the colour and is removed, so "3Town" is drawn as "Town" in
			// colour 3. A non-digit first character makes parseInt throw, and the whole name is
			// kept.
			String sValue = this.m_Name.substring(0, 1);
			int value = Integer.parseInt(sValue);
			nameColor = Const.colorValArray[value];
			sName = this.m_Name.substring(1, this.m_Name.length());
		} catch (Exception e) {
		}
		int sx = nScreenX - (Const.fontSmall.stringWidth(sName) / 2);
		drawTip(pDC, sx, nScreenY);
		if (nameColorIndex == 0) {
			Utils.drawString(pDC, sName, sx, nScreenY, nameColor);
		} else {
			Utils.drawStringWithBorder(pDC, sName, sx, nScreenY, nameColor, Const.nameBlackColor[(nameColorIndex - 1) % Const.nameBlackColor.length]);
		}
	}

	public void drawTip(Graphics pDC, int sx, int sy) {
		// Width comes from the small font and m_Name; the box is semi-transparent black.
		int width = Const.fontSmall.stringWidth(m_Name);
		int height = Const.m_fontHeight;
		Utils.drawSEMITransBK(pDC, sx, sy, width, height, MyGameCanvas.cw, 0x000000);
	}

	public boolean drawLife(Graphics pDC, int x, int y, int w, int h) {
		int fMax = getMaxLifeValue();
		// Drawn only when a maximum exists and the global life-bar switch is on. The return value
		// tells the caller whether a bar was drawn.
		if (fMax > 0 && GameScreen.m_showDrawLife) {
			int fCur = getCurLifeValue();
			Utils.fillRectExp(pDC, x, y, w, h, fCur, fMax, Const.colorValArray[2], 0x3E3E3E, true);
			return true;
		}
		return false;
	}

	public void updateFrame(int time) {
		if (pBody != null) {
			pBody.nextActionFrame(time);
		}
	}

	/**
	 * True when the other object is higher up (smaller m_Top), or on the same row and further
	 * left. Non-MapObject entities use Entity's rule.
	 */
	public boolean compareMapPos(Entity obj) {
		if (obj instanceof MapObject) {
			MapObject other = (MapObject) obj;
			if (other.m_Top < m_Top)
				return true;
			else if (other.m_Top == m_Top)
				return other.m_Left < m_Left;
		} else {
			return super.compareMapPos(obj);
		}
		return false;
	}

	public int getLevel() {
		return 0;
	}

	public int getLookFace() {
		return 0;
	}

	public int getCampID() {
		return 0;
	}

	public int getSynType() {
		return 0;
	}

	/**
	 * The digit in the hundred-thousands place decides: 2 gives 0, anything else gives 1. For
	 * example, 1230000 gives 12 % 10 = 2, so 0. A negative look gives -1.
	 */
	public static byte getGender(int lookFace) {
		if (lookFace < 0) {
			return -1;
		}
		int type = (lookFace / 100000) % 10;
		if (type == 2) {
			return 0;
		}
		return 1;
	}
	
	public boolean TestMove(int direction, boolean bCheckView, boolean recursion, int dx, int dy) {
		MapEx pMapEx = MapEx.getInstance();
		// Steps are capped at one cell per axis, so one call never skips a tile. The map
		// registration is refreshed only after a successful move.
		dx = dx > MapEx.cellWidth?(int)MapEx.cellWidth:dx;
		dy = dy > MapEx.cellHeight?(int)MapEx.cellHeight:dy;
		boolean s = move(direction,bCheckView, recursion, dx, dy);
		if (s) {
			pMapEx.updateMapObj(this, false);
		}
		return s;
	}

	public boolean move(int direction,boolean bCheckView, boolean recursion, int dx, int dy) {
		// A dead or dizzy object reports success without moving, so callers do not fall back to
		// snapping it to the target tile.
		if (isDead(false) || this.checkEffectMode(MapObject.M_BATTLEEFFECT_DIZZINESS)) {
			return true;
		}
		// KEY_VALUE slots 5, 4, 2 and 3 are down, up, left and right. When a straight step is
		// blocked and recursion is set, TryMove tries a sidestep first.
		if (direction == Const.KEY_VALUE[5]) {
			if (checkmove(DOWN, bCheckView, recursion, 0, dy)) {
				return true;
			}
			if (recursion) {
				return TryMove(5, bCheckView, dx, dy);
			}
		} else if (direction == Const.KEY_VALUE[4]) {
			if (checkmove(UP, bCheckView, recursion, 0, -dy)) {
				return true;
			}
			if (recursion) {
				return TryMove(4, bCheckView, dx, dy);
			}
		} else if (direction == Const.KEY_VALUE[2]) {
			if (checkmove(LEFT, bCheckView, recursion, -dx, 0)) {
				return true;
			}
			if (recursion) {
				return TryMove(2, bCheckView, dx, dy);
			}
		} else if (direction == Const.KEY_VALUE[3]) {
			if (checkmove(RIGHT, bCheckView, recursion, dx, 0)) {
				return true;
			}
			if (recursion) {
				return TryMove(3, bCheckView, dx, dy);
			}
		} else if (direction == 10000) {// 左上
			// A diagonal tries the horizontal step, then the vertical one with recursion off. It
			// reports success if the horizontal step worked, whatever the vertical result. dy is
			// passed positive, and the up or down branch applies the sign.
			if (checkmove(LEFT, bCheckView, recursion, -dx, 0)) {
				// 执行一次上移动
				move(Const.KEY_VALUE[4], bCheckView, false, 0, dy);
				return true;
			} else {
				// 执行一次上移动
				return move(Const.KEY_VALUE[4], bCheckView, false, 0, dy);
			}
		} else if (direction == 10001) {// 左下
			if (checkmove(LEFT, bCheckView, true, -dx, 0)) {
				// 执行一次下移动
				move(Const.KEY_VALUE[5], bCheckView, false, 0, dy);
				return true;
			} else {
				// 执行一次下移动
				return move(Const.KEY_VALUE[5], bCheckView, false, 0, dy);
			}
		} else if (direction == 10002) {// 右上
			if (checkmove(RIGHT, bCheckView, true, dx, 0)) {
				// 执行一次上移动
				move(Const.KEY_VALUE[4], bCheckView, false, 0, dy);
				return true;
			} else {
				// 执行一次上移动
				return move(Const.KEY_VALUE[4], bCheckView, false, 0, dy);
			}
		} else if (direction == 10003) {// 右下
			if (checkmove(RIGHT, bCheckView, true, dx, 0)) {
				// 执行一次下移动
				move(Const.KEY_VALUE[5], bCheckView, false, 0, dy);
				return true;
			} else {
				// 执行一次下移动
				return move(Const.KEY_VALUE[5], bCheckView, false, 0, dy);
			}
		}
		return false;
	}

	private boolean TryMove(int direction, boolean bCheckView, int dx, int dy) {
		// Direction indexes 2–5 are left, right, up and down. For left, it first checks tile (x-1,
		// y-1); if that is free it steps up, then retries left. Otherwise it checks (x+1, y-1) and
		// steps down. All inner moves run with recursion off, so TryMove never nests.
		int t1Flag = (direction == 2 || direction == 3) ? -1 : 1;
		int t2Flag = (direction == 4 || direction == 5) ? -1 : 1;
		int t3Flag = (direction == 3) ? 1 : -1;
		int t4Flag = (direction == 5) ? 1 : -1;
		// 上下移动受阻则先左右平移，左右移动受阻则先上下平移
		if (!MapEx.getInstance().isBlock(m_FlightBlock, m_ucmapX + t3Flag, m_ucmapY + t4Flag)) {
			// The retried straight step's result is ignored; success depends only on the sidestep.
			if (move(Const.KEY_VALUE[(direction > 3 ? 0 : 2) + 2], bCheckView, false, dx, dy)) {
				move(Const.KEY_VALUE[direction], bCheckView, false, dx, dy);
				return true;
			}
		} else if (!MapEx.getInstance().isBlock(m_FlightBlock, m_ucmapX + t1Flag * t3Flag, m_ucmapY + t2Flag * t4Flag)) {
			if (move(Const.KEY_VALUE[(direction > 3 ? 0 : 2) + 3], bCheckView, false, dx, dy)) {
				move(Const.KEY_VALUE[direction], bCheckView, false, dx, dy);
				return true;
			}
		}
		return false;
	}

	private boolean checkmove(byte direction, boolean isContains, boolean judgeMove, int dx, int dy) {
		// The offset is applied first so that checkmove can test the tile at the new pixel
		// position. On failure the old pixels are restored.
		int oldX = m_Left;
		int oldY = m_Top;
		m_Left += dx;
		m_Top += dy;
		// On success the map view follows the object (bCheckView is passed on as isContains) and
		// the mini-map entry is refreshed.
		boolean isMove = checkmove(direction, judgeMove);
		if (!isMove) {
			m_Left = oldX;
			m_Top = oldY;
		} else {
			MapEx.getInstance().move(m_Left, m_Top, isContains);
			addToMiniMap();
		}
		return isMove;
	}

	private boolean checkmove(byte direction, boolean recursionCB) {
		// The tile comes from integer division by the cell size. Blocked tiles and tiles in row 0
		// or column 0 reject the move.
		int mapY = m_Top / MapEx.cellHeight;
		int mapX = m_Left / MapEx.cellWidth;
		if (MapEx.getInstance().isBlock(m_FlightBlock, mapX, mapY)) {
			return false;
		}
		// Row 0 and column 0 are refused even when they are not blocked.
		if (mapX < 1 || mapY < 1) {
			return false;
		}

		m_ucmapX = (byte) mapX;
		m_ucmapY = (byte) mapY;
		// The walk pose is set before any turn. For an object already walking this returns early,
		// so updateAction refreshes the sprite for the new facing.
		setAction(ACTION_OBJ_WALK, -1);
		// Only callers that asked for it turn the object to face the move direction.
		if (recursionCB && this.direct != direction) {
			this.direct = direction;
			updateAction();
		}
		return true;
	}

	public short getMoveSpeed() {
		return m_moveSpeed;
	}

	public void setMoveSpeed(int speed) {
		m_moveSpeed = (short) speed;
	}

	public void move(int mapPtX, int mapPtY,boolean bCheckView, int moveSpeed) {
		// A moveSpeed of -1 means the object's own speed, which is used as the pixel step on both
		// axes.
		short speed = getMoveSpeed();
		speed = moveSpeed != -1 ? (short) moveSpeed : speed;
		int direction = 0;
		// ucDirect 为 Const.KEY_VALUE 的下标
		ucDirect = (byte) -1;
		// For example, moving from (5,5) towards (6,4) gives the up-right code 10002 with ucDirect
		// 3. If the object is already on the target tile, it returns without doing anything.
		if (m_ucmapX < mapPtX && m_ucmapY < mapPtY) {
			ucDirect = 3;
			direction = 10003;
		} else if (m_ucmapX > mapPtX && m_ucmapY > mapPtY) {
			ucDirect = 2;
			direction = 10000;
		} else if (m_ucmapX > mapPtX && m_ucmapY < mapPtY) {
			ucDirect = 2;
			direction = 10001;
		} else if (m_ucmapX < mapPtX && m_ucmapY > mapPtY) {
			ucDirect = 3;
			direction = 10002;
		} else if (m_ucmapX == mapPtX && m_ucmapY < mapPtY) {
			ucDirect = 5;
			direction = Const.KEY_VALUE[ucDirect];
		} else if (m_ucmapX > mapPtX && m_ucmapY == mapPtY) {
			ucDirect = 2;
			direction = Const.KEY_VALUE[ucDirect];
		} else if (m_ucmapX == mapPtX && m_ucmapY > mapPtY) {
			ucDirect = 4;
			direction = Const.KEY_VALUE[ucDirect];
		} else if (m_ucmapX < mapPtX && m_ucmapY == mapPtY) {
			ucDirect = 3;
			direction = Const.KEY_VALUE[ucDirect];
		} else {
			return;
		}
		// If the step fails, a view-following object snaps to the tile when following a leader, or
		// otherwise recentres the map. Other objects snap straight onto the target tile.
		if (ucDirect > 0) {
			if (!TestMove(direction,bCheckView, true, speed, speed)) {
				if (bCheckView) {
					if (m_ObjType == 1 && User.followLeaderFlag) {
						setMapPosition(mapPtX, mapPtY);
					} else {
						MapEx.getInstance().centerToMapObject(this);
					}
				} else {
					setMapPosition(mapPtX, mapPtY);
				}
			}
		}
	}

	public int setTarget(byte nBackMapX, byte nBackMapY, byte nDirect) {
		// Returns the number of steps left on the route, or 0 when the object is on the target,
		// was snapped there, or has no route.
		if (m_ucmapX == nBackMapX && m_ucmapY == nBackMapY) {
			return 0;
		}
		boolean flag = false;
		// Objects that are not visible are teleported instead of routed: drawn but with the body
		// hidden, outside the draw list but with the target in view and the object not drawable,
		// or with the target out of view.
		if (MapEx.getInstance().m_DrawObjVec.contains(this)) {
			flag = !getDrawBodyKey();
		} else if (MapEx.getInstance().checkArea(nBackMapX, nBackMapY, 0, 0)) {
			boolean tmpKey = getDrawObjectKey();
			if (tmpKey) {
				tmpKey = getDrawBodyKey();
			}
			flag = !tmpKey;
		} else {
			flag = true;
		}
		if (flag) {
			setMapPosition(nBackMapX, nBackMapY);
			removeFindRoadData();

			// When a type-64 owner is teleported, an idle pet that is not on AI and not visible is
			// also placed next to it.
			if (m_ObjType == 64) {
				OtherPlayer owner = ((OtherPlayer) this);
				Pet pet = (owner).m_showPet;
				if (pet != null && (!MapEx.getInstance().m_DrawObjVec.contains(pet) || !pet.getDrawBodyKey())) {
					if (pet.m_eventWillToDo == 0 && !pet.checkEffectMode(MapObject.M_BATTLEEFFECT_NPC_AI)) {
						pet.followObject_setPosTo(owner);
					}
				}
			}
			return 0;
		}
		// A route of two or more nodes that already ends on this tile is reused without searching
		// again.
		if (vecFindRoad != null && vecFindRoad.size() > 1) {
			Node tmp = (Node) vecFindRoad.lastElement();
			if (nBackMapX == tmp.x && nBackMapY == tmp.y) {
				return vecFindRoad.size();
			}
		}
		Node start = new Node(m_ucmapX, m_ucmapY);
		Node target = new Node(nBackMapX, nBackMapY);
		// A search limit of 4096. The first node is the current tile, which is removed below.
		vecFindRoad = AStar.getInstance().find(m_FlightBlock, start, target, 4096);
		if (vecFindRoad != null && vecFindRoad.size() > 1) {
			int range = getEventRange();
			// Trailing nodes within range of the target on both axes are dropped. With range 2 and
			// target (10,10), nodes (10,10) and (9,10) are dropped, and the route stops at (8,10),
			// where dx is 2.
			if (range > 0) {
				for (int i = vecFindRoad.size() - 1; i >= 0; i--) {
					Node data = (Node) vecFindRoad.elementAt(i);
					if (Math.abs(data.x - nBackMapX) >= range || Math.abs(data.y - nBackMapY) >= range) {
						break;
					}
					vecFindRoad.removeElementAt(i);
				}
				// If the player is already within range, the route is discarded and player action
				// 3 fires at once.
				if (m_ObjType == 1 && vecFindRoad.size() <= 1) {
					Engine.getInstance().triggerPlayerAction(m_eventObject, 3);
					vecFindRoad = null;
					return 0;
				}
			}
			// The current tile is removed, so the head becomes the first step to take.
			if (vecFindRoad.size() > 1) {
				vecFindRoad.removeElementAt(0);
				return vecFindRoad.size();
			}
		} else {
			unFindRoad();
		}
		return 0;
	}

	/**
	 * Clears the route without resetting the pose, unlike removeFindRoadData.
	 */
	protected void unFindRoad() {
		vecFindRoad = null;
	}

	public boolean AutoMove(int moveSpeed) {
		Node nodePos = null;
		// Returns false when there is no route or the route just finished, and true after a step
		// was issued.
		if (vecFindRoad == null) {
			return false;
		}
		if (vecFindRoad.size() > 0) {
			nodePos = (Node) vecFindRoad.elementAt(0);
		} else {// 自动寻路结束
			// When a battle-mode player reaches the end of its route, the event turns into a talk,
			// the target is focused, and player action 5 fires.
			if (m_ObjType == 1 && m_battle) {
				setFocusedMapObj(m_eventObject, 7);
				m_battle = false;
				m_eventWillToDo = MapObject.EVENT_1_TALK;
				Engine.getInstance().triggerPlayerAction(m_eventObject, 5);
			}
			removeFindRoadData();
			return false;
		}
		// If the object is already on the head tile, the node is popped. If that empties the list,
		// the popped node stays as the target, move does nothing on the same tile, and the next
		// call handles the end.
		if (m_ucmapX == nodePos.x && m_ucmapY == nodePos.y) {
			vecFindRoad.removeElementAt(0);
			if (vecFindRoad.size() > 0) {
				nodePos = (Node) vecFindRoad.elementAt(0);
			}
		}
		move(nodePos.x, nodePos.y,m_ObjType == 1, moveSpeed);

		// For the player, arrival is checked by distance as well, so the action can fire before
		// the route ends.
		if (m_ObjType == 1) {
			MyDataType pEventData[] = EntityManager.s_pUser.getEventDataEx();
			if (pEventData != null && m_eventObject != null) {
				// 目标进入距离范围后触发事件
				MyInteger distance = (MyInteger) User.mapDistanceData.get("" + pEventData[1].getData());
				// The range is looked up by event data[1] in User.mapDistanceData, or 1 if
				// missing. For example, range 2 with the user at (5,5) and the target at (7,4)
				// gives gaps of 2 and 1, so the action fires.
				int maxRutRange = distance != null ? distance.getData() : 1;
				byte xMax = 0;
				byte xMin = 0;
				if (m_eventObject.m_ucmapX >= EntityManager.s_pUser.m_ucmapX){
					xMax = m_eventObject.m_ucmapX;
					xMin = EntityManager.s_pUser.m_ucmapX;
				}else{
					xMax = EntityManager.s_pUser.m_ucmapX;
					xMin = m_eventObject.m_ucmapX;
				}
				int xInterval = xMax - xMin;
				byte yMax = 0;
				byte yMin = 0;
				if (m_eventObject.m_ucmapY >= EntityManager.s_pUser.m_ucmapY){
					yMax = m_eventObject.m_ucmapY;
					yMin = EntityManager.s_pUser.m_ucmapY;
				}else{
					yMax = EntityManager.s_pUser.m_ucmapY;
					yMin = m_eventObject.m_ucmapY;
				}
				// Both axis gaps must be within range, and only in battle mode.
				if(yMax  - yMin <= maxRutRange  && xInterval <= maxRutRange && m_battle) {
					setFocusedMapObj(m_eventObject, 8);
					removeFindRoadData();
					m_battle = false;
					m_eventWillToDo = MapObject.EVENT_1_TALK;
					Engine.getInstance().triggerPlayerAction(m_eventObject, 6);
				}
			}
		}
		return true;
	}

	/**
	 * The pose goes back to normal unconditionally, then the route is dropped.
	 */
	public void removeFindRoadData() {
		setNormalAction();
		vecFindRoad = null;
	}

	/**
	 * Resets the pose only if the object was walking. The return value says whether a route
	 * existed.
	 */
	public boolean removeFindPathVec(boolean isDirectClear) {
		if (vecFindRoad != null) {
			vecFindRoad.removeAllElements();
			vecFindRoad = null;
			if (m_ucActionFlag == MapObject.ACTION_OBJ_WALK) {
				setNormalAction();
			}
			return true;
		}
		return false;
	}

	/**
	 * A null target counts as arrival (true), so the event ends.
	 */
	public boolean gotoObject(MapObject obj) {
		if (obj != null) { // 检测物体是否消失
			return gotoPosition(obj.m_ucmapX, obj.m_ucmapY, getEventRange());
		}
		return true;
	}

	public boolean gotoPosition(int x, int y, int range) {

		// Returns true once within range or when no further step could be issued, and false while
		// still on the way.
		if (!MapEx.IsValidDistance(m_ucmapX, m_ucmapY, x, y, range)) {

			// If the target moved so the route's end is out of range, the route is discarded and
			// planned again.
			if (vecFindRoad != null && vecFindRoad.size() > 0) {
				Node data = (Node) vecFindRoad.lastElement();
				if (!MapEx.IsValidDistance(data.x, data.y, x, y, range)) {
					vecFindRoad.removeAllElements();
					vecFindRoad = null;
				}
			}

			if (vecFindRoad == null) {
				setTarget((byte) x, (byte) y, direct);

			}

			// A false result from AutoMove (route ended or none) counts as arrival.
			boolean isOk = AutoMove(-1);
			if (!isOk) {
				return true;
			}

		} else {
			return true;
		}
		return false;
	}

	public void doEvent() {
		
		// Runs once per tick. Any case that returns early keeps the event; reaching the end frees
		// it.
		switch (m_eventWillToDo) {
		case EVENT_1_TALK:
		case EVENT_3_FOLLOW: {

			// If the target is gone, the case breaks out and the event is freed.
			if (checkEventObjActive(this, m_eventObject, false)) {
				if (!gotoObject(m_eventObject)) {
					return;
				}
				if (m_eventWillToDo == EVENT_1_TALK) {
					if (m_ObjType != 1) {
						m_battle = true;
					} else {
						// The event is kept if the triggered action replaced it with another one.
						if (Engine.getInstance().triggerPlayerAction(m_eventObject, 5)) {
							if (m_eventWillToDo != EVENT_1_TALK) {
								return;
							}
						}
					}
				} else if (m_eventWillToDo == EVENT_3_FOLLOW) {
					// 面向目标
					if (m_ucActionFlag == ACTION_OBJ_NORMAL || m_ucActionFlag == ACTION_OBJ_WALK) {
						// Follow never frees itself while the target is active; it only turns to
						// face the target when idle or walking.
						setAction(ACTION_OBJ_NORMAL, getAttackDirect(this, m_eventObject));
					}
					return;
				}
			}
		}
			break;
		case EVENT_4_ActivationAction:
		case EVENT_7_ActivationAction: {
			//移动到目标所在坐标，执行动作
			if (!gotoPosition(m_eventData[0].getData(), m_eventData[1].getData(), 0)) {
				return;
			}
			//发包给服务器
			if(m_eventWillToDo == EVENT_4_ActivationAction){
				PacketProcess.getInstance().createPacket(2032, new MyShort((short) 0), new MyShort((short) 0),
						new MyInteger(m_eventData[2].getData()), new MyShort((short) 0), new MyByte((byte) 0),
						new MyByte((byte) 102), new MyString(""));
			}
			// Set for both activation kinds once the object reaches the tile.
			m_moveSpeed = 2;
			}
			break;
		// A skill event is never freed here; it ends through freeEventData elsewhere.
		case EVENT_5_USESKILL:
			return;
		case EVENT_6_ASSAULT: {
			// Slots: [0] steps left, [1] direction code, [2]/[3] pixel dx/dy, [4] final action,
			// [5] facing to hold, or -1.
			MyDataType[] assault = m_eventData;
			if (assault != null) {
				// Each tick takes one step with recursion on. This calls move directly, without
				// TestMove's one-cell cap, so the map registration is refreshed by hand.
				if (assault[0].getData() > 0) {
					assault[0].setType(assault[0].getData() - 1);

					move(assault[1].getData(),m_ObjType == 1,true,assault[2].getData(),assault[3].getData());
					MapEx.getInstance().updateMapObj(this, false);

					if (m_ObjType == 1) {
						((User) this).isMove(true);
					}
					if (assault[5].getData() != -1) {
						setAction(ACTION_OBJ_NORMAL, assault[5].getData());
					}
					return;
				} else {
					// When the steps run out, the final action is played facing the target, but
					// only if no queued attack took over and no fixed facing was requested.
					if (!setNextBattleAction() && assault[5].getData() == -1) {
						setAction(assault[4].getData(), getAttackDirect(this, m_eventObject));
					}
				}
			}
		}
			break;
		default:
			break;
		}
		// Freeing an assault also restores the flight block that setEventData raised.
		freeEventData(-1);
	}

	// 更新回血、战斗特效和动作状态
	public void update() {
		// Regeneration and the death countdown run first, then effect timers, then action
		// transitions.
		updateLiefResume();
		updateBattleEffect();
		updateActionFlag();
	}

	/**
	 * A running death countdown takes priority, and no regeneration happens while it counts.
	 */
	private void updateLiefResume() {
		// 延迟死亡倒计时
		if (m_deadTime > 0) {
			m_deadTime--;
			setDeadFromDeadTime();
		} else if (m_ObjType != 8 && GameScreen.m_isResume) {
			if (!isDead(false)) {
				int fAdd = getCurLifeResume();
				if (fAdd > 0) {
					int value = getCurLifeValue();
					if (value < getMaxLifeValue()) {
						setBlood(0, value + fAdd, 0);
					}
				}
				fAdd = getCurManaResume();
				if (fAdd > 0) {
					int value = getCurManaValue();
					if (value < getMaxManaValue()) {
						setMana(0, value + fAdd);
					}
				}
			}
			if (m_ObjType == 1) {
				GameScreen.m_isResume = false;
			}
		}
	}

	/**
	 * Clears only the queued attack actions; effects and prepare data stay.
	 */
	public void freeBattleData(boolean isReplace) {
		m_battleATKVec.removeAllElements();

	}

	/**
	 * Clears every effect queue. An object caught mid-attack drops back to its prepare action if
	 * one is stored, or else to normal.
	 */
	public void removeBattleData() {
		m_hurtValueEffect.removeAllElements();
		m_battleEffect.removeAllElements();
		m_battleEffectXY.clear();
		m_battleATKVec.removeAllElements();

		m_continueValue.removeAllElements();
		// setPrepareAction runs only when an attack is playing.
		if (isBattleATKAction() && !setPrepareAction()) {
			setAction(MapObject.ACTION_OBJ_NORMAL, -1);
		}
	}

	public void updateActionFlag() {

		// Objects outside the draw list still get their frames advanced here, by 100 per tick.
		if (!MapEx.getInstance().m_DrawObjVec.contains(this)) {
			updateFrame(100);
		}
		if (isBattleATKAction()) {
			if (!getActionContinue() && !setNextBattleAction()) {
				// When an attack ends and nothing is queued, sign bit 0x20000 returns the object
				// to the matching prepare pose (attack code minus 1), facing the prepare target.
				// Otherwise it goes back to normal.
				if ((getEffectSign() & 0x20000) != 0) {
					setAction(getBattlePrepareAction(m_ucActionFlag), getAttackDirect(this, getPrepareTarget()));
				} else {
					setAction(ACTION_OBJ_NORMAL, -1);
				}
			}
			return;
		}
		if (isAttackPrepare(m_ucActionFlag)) {
			updatePrepareAction();
			return;
		}
		switch (m_ucActionFlag) {
		// A finished fall settles into lying dead for dead objects and into dizziness for living
		// ones.
		case ACTION_OBJ_FALLDOWN: {
			if (!getActionContinue()) {
				setAction(isDead(false) ? ACTION_OBJ_DEAD : ACTION_OBJ_DIZZINESS, -1);
			}
		}
			break;
		case ACTION_OBJ_BOUNCE:
			if (!getActionContinue()) {
				setAction(ACTION_OBJ_DIZZINESS, -1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * True for codes 1000–1999 and for odd codes from 21 to 61.
	 */
	public boolean isBattleATKAction() {
		if (m_ucActionFlag / 1000 == 1) {
			return true;
		} else if (m_ucActionFlag >= ACTION_OBJ_ATTACK_1 && m_ucActionFlag <= ACTION_OBJ_ATTACK_MAX && m_ucActionFlag % 2 == 1) {
			return true;
		}
		return false;
	}

	/**
	 * True for even codes from 20 to 60, each sitting just below its attack code.
	 */
	public static boolean isAttackPrepare(int action) {
		return action >= ACTION_OBJ_ATTACK_1_PREPARE && action <= ACTION_OBJ_ATTACK_PREPARE_MAX && action % 2 == 0;
	}

	/**
	 * For example, 1023 gives 23 and then prepare 22. Codes outside the attack range fall back to
	 * 20.
	 */
	private static int getBattlePrepareAction(int action) {
		int nAction = action % 1000;
		return nAction >= ACTION_OBJ_ATTACK_1 && nAction <= ACTION_OBJ_ATTACK_MAX ? nAction - 1 : ACTION_OBJ_ATTACK_1_PREPARE;
	}

	// 是否存在BATTLE动作连
	public boolean setNextBattleAction() {
		// Pops the head, decoded as startFrame*10000 + action. For example, 30021 plays action 21
		// from frame 3. pBody must not be null here.
		if (m_battleATKVec.size() > 0) {
			MyInteger value = (MyInteger) m_battleATKVec.elementAt(0);

			m_battleATKVec.removeElement(value);

			// A repeat of the current action would be a no-op in setAction, so the animation is
			// restarted directly.
			if (m_ucActionFlag == value.nData % 10000) {
				pBody.setActionCoutiune(1, true);
			}
			setAction(value.nData % 10000, -1);
			// The start frame is applied after setAction, which resets the sprite action.
			pBody.setActionCurrFram(value.nData / 10000);
			return true;
		} else if (setPrepareAction()) {
			return true;
		}
		return false;
	}

	public int getCurActionLen() {
		if (pBody != null) {
			return pBody.getCurActionLen();
		}
		return 0;
	}

	public boolean getActionContinue() {
		if (pBody != null) {
			return pBody.isActionCoutune();
		}
		return false;
	}

	/**
	 * Appends a delay marker (delay + 1) followed by a number sprite. Nothing is added unless
	 * isSendBlood is set.
	 */
	public void setBattleHurtValueEffect(int nBlood, int type, int nDelayStart,boolean isSendBlood) {
		if (!isSendBlood) {
			return;
		}
		// Negative delays become 0, so the marker starts at 1 and the number shows after one
		// update.
		nDelayStart = nDelayStart <= 0 ? 0 : nDelayStart;
		m_hurtValueEffect.addElement(new MyInteger(nDelayStart + 1));

		ISpriteEx pHurtSprite = ISpriteEx.readSpriteEx(10000, 0);
		boolean nAdd = false;
		switch (type) {
		case 1:
		case 6:
			if(nBlood >=0){
				// Non-negative values move type 1 to 3 and type 6 to 8. A negative value on the
				// player instead flags the digit images that use the 8000 base.
				type = type / 5 * 5 + 3;
				ISpriteEx.setISpImg(pHurtSprite, 0, 4000);
			}else if (m_ObjType == 1){
				ISpriteEx.setISpImg(pHurtSprite, 0, 4004);
				nAdd = true;
			}
			nImgIndex = nBlood >=0? 4007:4005;
			break;
		case 2:
		case 7:
			ISpriteEx.setISpImg(pHurtSprite, 0, nBlood>=0?4001:4003);
			nImgIndex = 4006;
			break;
		}

		// The sign is dropped. Values at or beyond the limits are shown divided by nChange.
		int nShowBlood = Math.abs(nBlood);
		if(nBlood <= nMinBlood || nBlood >= nMaxBlood){
			nShowBlood =Math.abs(nBlood /nChange);
		}
		int index;
		// For types below 12, the action is type/5*6 plus the digit count minus 1. For example,
		// type 3 with 4 digits gives action 3.
		if(type < 12){
			index = type / 5 * 6 + (("" + nShowBlood).length() - 1);
		}else{
			index = type;
		}
		pHurtSprite.setAction(index, 0);
		pHurtSprite.setActionCoutiune(1, true);

		StringBuilder b = new StringBuilder();
		b.append(index);
		System.out.println(" 0 ---------------------  index："+b.toString()+"  data:"+nBlood );
		if(index < 12){
			String sBlood = "" + nShowBlood;
			// The digit image base is type%5*1000, so type 3 uses 3000 + digit.
			int h = type % 5 * 1000;
			if (nAdd) {
				h = 8000;
				nImgIndex = 4008;
			}
			// Slot 1 takes the last digit, and slots count up towards the first digit. For scaled
			// values, slot 1 shows the nImgIndex image instead of a digit.
			for (int i = sBlood.length() - 1, d = 1; i >= 0; i--, d++) {
				if(1 == d&&(nBlood <= nMinBlood || nBlood >= nMaxBlood)){
					ISpriteEx.setISpImg(pHurtSprite, d,nImgIndex);
				}else{
					ISpriteEx.setISpImg(pHurtSprite, d, h + Integer.parseInt("" + sBlood.charAt(i)));
				}
			}
		}
		m_hurtValueEffect.addElement(pHurtSprite);
	}

	/**
	 * A text entry is added even without isSendBlood when the object is the player. Its counter
	 * starts at 0 and rises by one per tick.
	 */
	public void setBattleHurtValueEffect(String text, int nDelayStart, boolean isSendBlood) {
		if (!isSendBlood && m_ObjType != 1) {
			return;
		}
		nDelayStart = nDelayStart <= 0 ? 0 : nDelayStart;
		m_hurtValueEffect.addElement(new MyInteger(nDelayStart + 1));
		MyDataType data[] = new MyDataType[2];
		data[0] = new MyString(text);
		data[1] = new MyInteger(0);
		m_hurtValueEffect.addElement(data);
	}
	
	/**
	 * Nothing is queued unless the main effect sprite loads. startEffect carries the start sprite
	 * ID divided by 100, plus a per-tick speed in its last two digits.
	 */
	public void setBattleEffect(int actionEffect, int startEffect, MapObject caster, MapObject target, int delayStart) {
		ISpriteEx pSpr = createBattleEffect(actionEffect, caster, target);
		if (pSpr != null) {
			// For example, 1234567 gives start sprite 12345 and speed 67.
			ISpriteEx pStartSpr = createBattleEffect(startEffect / 100, caster, target);
			if (pStartSpr != null) {
				int x = MapEx.getInstance().worldtoscreenPosX(caster.m_Left);
				int y = MapEx.getInstance().worldtoscreenPosY(caster.m_Top) - MapEx.getInstance().getHeight(caster.m_ucmapX, caster.m_ucmapY);
				// The ID is the current count plus 10. It links the sprite to its travel entry,
				// which starts at the caster's screen position and is not yet marked as arrived.
				pStartSpr.m_IspriteId = m_battleEffectXY.getCount() + 10;
				int data[] = new int[5];
				data[0] = x;
				data[1] = y;
				data[2] = pStartSpr.m_IspriteId;
				data[3] = startEffect % 100;
				data[4] = 0;
				m_battleEffectXY.add(pStartSpr.m_IspriteId, data);
			}
			m_battleEffect.addElement(new MyInteger(delayStart + 1));
			pSpr.setActionCoutiune(1, true);
			m_battleEffect.addElement(pSpr);
			if (pStartSpr != null) {
				pStartSpr.setActionCoutiune(1, true);
				m_battleEffect.addElement(pStartSpr);
			}
		}
	}

	/**
	 * IDs below 10000 give null. The sprite file is the ten-thousands part and the action is
	 * (spriteID%10000)/10.
	 */
	public static ISpriteEx createBattleEffect(int spriteID, MapObject caster, MapObject target) {
		if (spriteID < 10000) {
			return null;
		}
		ISpriteEx pSpr = ISpriteEx.readSpriteEx(spriteID / 10000 * 10000, 0);
		if (pSpr != null) {
			// A last digit of 1 marks a directional effect. For example, 1234561 aimed RIGHT gives
			// action 457 mirrored, UP gives 458, LEFT gives 457, and DOWN stays 456.
			int index = spriteID % 10000 / 10;
			if (spriteID % 10 == 1) {
				int iDiretion = getAttackDirect(caster, target);
				switch (iDiretion) {
				case MapObject.RIGHT:
					index += 1;
					// 左右镜像
					pSpr.setActionCoutiune(2, true);
					break;
				case MapObject.UP:
					index += 2;
					break;
				case MapObject.LEFT:
					index += 1;
					break;
				default:
					break;
				}
			}
			pSpr.setAction(index, 0);
		}
		return pSpr;
	}

	public void updateBattleEffect() {
		updateBattleEffect(m_battleEffect);
		updateBattleEffect(m_hurtValueEffect);
		updateContinueValue();
	}
	
	/**
	 * Entries come in groups: a delay marker, then the items it gates. The index is advanced by
	 * hand because entries are removed during the loop.
	 */
	private void updateBattleEffect(Vector effect) {
		for (int i = 0; i < effect.size();) {
			// A positive marker counts down, and the element right after it is skipped this tick.
			// A marker at 0 is removed, and the element that slides into its place is also skipped
			// this tick.
			if (effect.elementAt(i) instanceof MyInteger) {
				MyInteger value = (MyInteger) effect.elementAt(i);
				if (value.nData <= 0) {
					effect.removeElement(value);
				} else {
					// 延迟期间跳过其后的特效
					value.nData--;
					i++;
				}
			} else if (effect.elementAt(i) instanceof ISpriteEx) {
				ISpriteEx pSpr = (ISpriteEx) effect.elementAt(i);
				pSpr.nextActionFrame(100);
				if (!pSpr.isActionCoutune()) {
					int xy[] = (int[]) m_battleEffectXY.get(pSpr.m_IspriteId);
					if (xy != null) {
						// A travelling sprite that has not arrived restarts its animation, and the
						// loop handles it again without advancing. Once it arrives, its entry is
						// deleted with the sprite.
						if (xy[4] == 0) {
							pSpr.setActionCoutiune(1, true);
							continue;
						} else {
							m_battleEffectXY.del(pSpr.m_IspriteId);
						}
					}
					effect.removeElement(pSpr);
					continue;
				}
			} else {
				MyDataType data[] = (MyDataType[]) effect.elementAt(i);
				// The counter is post-incremented, so text is removed on the tick it reads 20,
				// after rising 20 ticks.
				int backY = ((MyInteger) data[1]).nData++;
				if (backY >= 20) {
					effect.removeElement(data);
					continue;
				}
			}
			i++;
		}
	}

	/**
	 * Moves x and y towards the target by xy[3] per axis, stopping exactly on the target. For
	 * example, (100,50) with step 8 towards (90,70) goes to (92,58), then (90,66), then (90,70),
	 * and xy[4] becomes 1.
	 */
	private int[] getBattleEffectXY(int xy[], int x, int y) {
		if (xy[0] > x) {
			xy[0] -= xy[3];
			if (xy[0] <= x) {
				xy[0] = x;
			}
		} else {
			xy[0] += xy[3];
			if (xy[0] >= x) {
				xy[0] = x;
			}
		}
		if (xy[1] > y) {
			xy[1] -= xy[3];
			if (xy[1] <= y) {
				xy[1] = y;
			}
		} else {
			xy[1] += xy[3];
			if (xy[1] >= y) {
				xy[1] = y;
			}
		}
		if (xy[0] == x && xy[1] == y) {
			xy[4] = 1;
		} else {
			xy[4] = 0;
		}
		return xy;
	}

	/**
	 * Layers in order: status sprites, battle effects, the prepare effect, hurt numbers offset
	 * (+5,-25), and continuous totals 30 pixels up.
	 */
	public void drawBattleEffect(Graphics pDC, int x, int y, int nHeight) {
		y = changeBattleEffectPosY(y);
		drawbattleStatusEffect(pDC, x, y);
		drawHurtValueEffect(pDC, x, y, m_battleEffect, true);
		ISpriteEx pPrepareSpr = getPrepareEffect();
		if (pPrepareSpr != null) {
			pPrepareSpr.paint(x, y, pDC);
			pPrepareSpr.nextActionFrame(100);
		}
		drawHurtValueEffect(pDC, x + 5, y - 25, m_hurtValueEffect, false);
		// 绘制连续攻击掉血
		y -= 30;
		drawBattleContinue(pDC, x, y);
	}

	/**
	 * A delay marker skips itself, and while it is positive, the element after it. Travelling
	 * sprites replace x and y with their current path position.
	 */
	private void drawHurtValueEffect(Graphics pDC, int x, int y, Vector effect, boolean isBelowBattleEffect) {
		int offset = 0;
		int animBeg = -1;
		int lastFrameCount = 0;// 当前帧被连续渲染的次数
		for (int i = 0; i < effect.size(); i++) {
			if (effect.elementAt(i) instanceof MyInteger) {
				// The marker is consumed here, so the element checked next is the one it gates.
				i++;
				if (((MyInteger) effect.elementAt(i - 1)).getData() > 0) {
					continue;
				}
			}
			if (effect.elementAt(i) instanceof ISpriteEx) {
				ISpriteEx pSpr = (ISpriteEx) effect.elementAt(i);
				int xy[] = (int[]) m_battleEffectXY.get(pSpr.m_IspriteId);

				if (xy != null) {
					getBattleEffectXY(xy, x, y);
					x = xy[0];
					y = xy[1];
				}
				if (isBelowBattleEffect) {
					pSpr.paint(x, y, pDC);
				} else {
					// Counts how many numbers in a row sit on the same animation frame, so they
					// can be spread out.
					if (animBeg == pSpr.getCurActionFrame()) {
						lastFrameCount++;
					} else {
						animBeg = pSpr.getCurActionFrame();
						lastFrameCount = 0;
					}
					// Repeats alternate sides and step further out. The 1st is at (+10,+5), the
					// 2nd at (-10,+10), the 3rd at (+20,+15).
					if (lastFrameCount == 0) {
						pSpr.paint(x, y, pDC);
					} else {// 同一帧重复出现时错开绘制
						pSpr.paint((lastFrameCount % 2 == 0 ? -1 : 1) * ((lastFrameCount + 1) >> 1) * 10 + x, lastFrameCount * 5 + y, pDC);
					}
				}
			} else {
				MyDataType data[] = (MyDataType[]) effect.elementAt(i);
				// Text rises 2 pixels per counter tick and sits one font height up. Each earlier
				// text entry pushes the next one 20 pixels higher.
				Utils.drawStringWithBorder(pDC, data[0].toString(), x, y - ((MyInteger) data[1]).nData * 2 - Const.m_fontHeight - offset * 20, Const.colorValArray[0], Const.colorValArray[1]);
				offset++;
			}
		}
	}
	
	/**
	 * nData layout: [0] countdown, then further countdowns, then [len-2] the per-hit amount and
	 * [len-1] a MyInteger running total.
	 */
	public void setBattleContinueTotalValue(MyDataType nData[]) {
		if (nData == null) {
			return;
		}
		ISpriteEx pSpr = ISpriteEx.readSpriteEx(10000, 0);
		pSpr.setAction(17, 0);
		final int bloodAction = 5;
		// The first display shows the per-hit amount. updateContinueValue replaces it with the
		// total.
		final int nBlood = nData[nData.length - 2].getData();
		int nShowBlood = nBlood;
		System.out.println(" 2 ---------------------  nBlood："+nBlood );
		if(nBlood <= nMinBlood || nBlood >= nMaxBlood){
			nShowBlood =Math.abs(nBlood /nChange);
		} 
		nImgIndex = 4005;
		String sBlood = "" + nShowBlood;
		// Slots 6 down to 1 are cleared, then filled left to right from the leftmost digit. For
		// example, 345 puts 1003, 1004 and 1005 in slots 6, 5 and 4, since the base is 5*200.
		for (int i = 6, d = 0; i > 0; i--, d++) {
			ISpriteEx.setISpImg(pSpr, i, 0);
			if (d < sBlood.length()) {
				if(d == sBlood.length() - 1&&(nBlood <= nMinBlood || nBlood >= nMaxBlood)){
					ISpriteEx.setISpImg(pSpr, i,nImgIndex);
				}else{
					ISpriteEx.setISpImg(pSpr, i, bloodAction * 200 + Integer.parseInt("" + sBlood.charAt(d)));
				}
			}
		}
		m_continueValue.addElement(nData);
		m_continueValue.addElement(pSpr);
	}

	/**
	 * Entries are pairs: a data array or linger counter, then its sprite. Pairs are walked two at
	 * a time.
	 */
	private void updateContinueValue() {
		for (int i = 0; i < m_continueValue.size();) {
			if (m_continueValue.elementAt(i) instanceof MyDataType[]) {
				MyDataType nData[] = (MyDataType[]) m_continueValue.elementAt(i);
				// When the head countdown reaches 0, the amount is added to the total, the digits
				// are redrawn, and the head is dropped. For example, [1,2,30,0] hits on tick 2
				// (total 30), becomes [2,30,30], and hits again on tick 5 (total 60).
				if (nData[0].getData() <= 0) {
					int nData1 = nData[nData.length - 2].getData();
					((MyInteger) nData[nData.length - 1]).nData += nData1;
					int nBlood = nData[nData.length - 1].getData();	
					int nShowBlood = nBlood;
					System.out.println(" 1 ---------------------  nBlood："+nBlood );
					if(nBlood <= nMinBlood || nBlood >= nMaxBlood){
						nShowBlood =Math.abs(nBlood /nChange);
					} 
					ISpriteEx pSpr = (ISpriteEx) m_continueValue.elementAt(i + 1);
					String sBlood = "" + nShowBlood;
					int bloodAction = 5;
					nImgIndex = 4005;
					for (int i1 = 0, d1 = 6; i1 < sBlood.length(); i1++, d1--) {
						if(i1 == sBlood.length() - 1&&(nBlood <= nMinBlood || nBlood >= nMaxBlood)){
							ISpriteEx.setISpImg(pSpr, d1, nImgIndex);
						}else{
							ISpriteEx.setISpImg(pSpr, d1, bloodAction * 200 + Integer.parseInt("" + sBlood.charAt(i1)));
						}
					}
					// With only {countdown, amount, total} left, the array is replaced by a 9-tick
					// linger counter. When that counter runs out, it and its sprite are removed
					// together.
					if (nData.length <= 3) {
						m_continueValue.setElementAt(new MyInteger(9), i);
					} else {
						MyDataType nShortData[] = new MyDataType[nData.length - 1];
						System.arraycopy(nData, 1, nShortData, 0, nShortData.length);
						m_continueValue.setElementAt(nShortData, i);
					}
				} else {
					nData[0].setType(nData[0].getData() - 1);
				}
			} else if (m_continueValue.elementAt(i) instanceof MyInteger) {
				// Removing the counter twice at the same index also removes the sprite that
				// shifted into its place.
				MyInteger value = (MyInteger) m_continueValue.elementAt(i);
				if (value.nData <= 0) {
					m_continueValue.removeElementAt(i);
					m_continueValue.removeElementAt(i);
					continue;
				} else {
					value.nData--;
				}
			} else if (m_continueValue.elementAt(i) instanceof ISpriteEx) {
				// A sprite found at an even index is stepped over by one, to realign the pairs.
				i++;
				continue;
			}
			i += 2;
		}
	}

	private void drawBattleContinue(Graphics pDC, int x, int y) {
		// Pairs are stacked 30 pixels higher per pair index. Arrays whose head is a MyByte are not
		// drawn.
		for (int i = 0; i < m_continueValue.size(); i += 2) {
			if (!(m_continueValue.elementAt(i) instanceof MyDataType[]) || !(((MyDataType[]) m_continueValue.elementAt(i))[0] instanceof MyByte)) {
				((ISpriteEx) m_continueValue.elementAt(i + 1)).paint(x, y - (i / 2) * 30, pDC);
			}
		}
	}

	private void drawbattleStatusEffect(Graphics pDC, int x, int y) {
		// Index 7 of each status entry may hold a sprite, which is painted and advanced on every
		// draw.
		for (int i = m_battleStatusData.size() - 1; i >= 0; i--) {
			Object data[] = (Object[]) m_battleStatusData.elementAt(i);
			if (data[7] != null) {
				((ISpriteEx) data[7]).paint(x, y, pDC);
				((ISpriteEx) data[7]).nextActionFrame(100);
			}
		}
	}

	public void setEffectMode(int iEffect, boolean flag) {
		if (flag) {
			m_EffectMode |= iEffect;
		} else {
			m_EffectMode &= ~iEffect;
		}
	}

	public boolean checkEffectMode(int iEffect) {
		return (m_EffectMode & iEffect) != 0;
	}

	public int getEffectSign() {
		return 0;
	}

	protected void setEffectSign(int nTemp) {

	}

	/**
	 * Hidden only when it is both stealthed and hostile to the player.
	 */
	public boolean getDrawObjectKey() {
		if (checkEffectMode(MapObject.M_BATTLEEFFECT_STEALTH)) {
			if(getCampRelationShip() == 0){
				return false;
			}
		}
		return true;
	}

	protected boolean getDrawBodyKey() {
		return true;
	}

	/**
	 * Returns false if the same action ID is already prepared, or if the target is dead. Otherwise
	 * it stores the new data and returns true unless a skill event is active.
	 */
	public boolean setBattlePrepareData(MapObject target, int actionID, int actionFlag, int spriteID, MyDataType data[]) {

		if (m_battlePrepareData.size() > 0) {
			// Re-preparing the same action keeps the existing data unchanged.
			if (((MyInteger) m_battlePrepareData.elementAt(0)).getData() == actionID) {
				return false;
			}
			// The old prepare pose is cancelled only while it is still playing, and never for a
			// player casting a skill event.
			if (isAttackPrepare(m_ucActionFlag) && m_ucActionFlag == ((MyInteger) m_battlePrepareData.elementAt(1)).getData()) {
				if (!(m_ObjType == 1 && m_eventWillToDo == MapObject.EVENT_5_USESKILL)) {
					setAction(ACTION_OBJ_NORMAL, -1);
					if (m_ObjType == 1) {
						BattleBusiness.freeCastingSkill(null);
					}
				}
			}
			m_battlePrepareData.removeAllElements();
		}
		// The old data is already cleared by this point, so a dead target leaves nothing prepared.
		if (target != null) {
			if (target.isDead(false)) {
				return false;
			}
		}
		m_battlePrepareData.addElement(new MyInteger(actionID));
		m_battlePrepareData.addElement(new MyInteger(actionFlag));
		m_battlePrepareData.addElement(target);
		m_battlePrepareData.addElement(createBattleEffect(spriteID, this, target));
		m_battlePrepareData.addElement(data);
		return m_eventWillToDo != MapObject.EVENT_5_USESKILL;
	}

	/**
	 * A dead target discards the prepared data. Otherwise the stored prepare action plays, facing
	 * the target.
	 */
	public boolean setPrepareAction() {
		if (m_battlePrepareData.size() > 0) {
			MapObject target = (MapObject) m_battlePrepareData.elementAt(2);
			if (target != null) {
				if (target.isDead(false)) {
					m_battlePrepareData.removeAllElements();
					return false;
				}
			}
			setAction(((MyInteger) m_battlePrepareData.elementAt(1)).getData(), getAttackDirect(this, target));
			return true;
		}
		return false;
	}

	/**
	 * Written by getPrepareTarget: 2 when prepare data exists, 3 when it does not.
	 * updatePrepareAction also treats 1 as a reason to free the skill event.
	 */
	protected static byte m_prepareTargetType = 0;

	/**
	 * Returns false and goes back to normal when the target has left view or died. Otherwise it
	 * keeps the prepare action and turns towards the target each tick.
	 */
	protected boolean updatePrepareAction() {
		MapObject target = getPrepareTarget();
		if (target != null) {
			if (!target.isContains() || target.isDead(false)) {
				if (m_prepareTargetType == 1 || m_prepareTargetType == 2) {
					if (m_ObjType == 1) {
						BattleBusiness.freeCastingSkill(null);
					}
					if (m_prepareTargetType == 1) {
						freeEventData(EVENT_5_USESKILL);
					} else {
						m_battlePrepareData.removeAllElements();
					}
				}
				setAction(ACTION_OBJ_NORMAL, -1);
				return false;
			}
		}
		// Repeating the current action only updates the facing. With a null target,
		// getAttackDirect returns the object's own direction.
		setAction(m_ucActionFlag, getAttackDirect(this, target));
		return true;
	}

	/**
	 * actionID 0 matches any prepared action. The pose is reset only if the prepare animation is
	 * still playing.
	 */
	public boolean freePrepareData(int actionID) {
		if (m_battlePrepareData.size() > 0 && (actionID == 0 || actionID == ((MyInteger) m_battlePrepareData.elementAt(0)).getData())) {
			if (isAttackPrepare(m_ucActionFlag) && m_ucActionFlag == ((MyInteger) m_battlePrepareData.elementAt(1)).getData()) {
				if (!(m_ObjType == 1 && m_eventWillToDo == MapObject.EVENT_5_USESKILL)) {
					setAction(ACTION_OBJ_NORMAL, -1);
					if (m_ObjType == 1 && m_eventWillToDo != MapObject.EVENT_5_USESKILL) {
						BattleBusiness.freeCastingSkill(null);
					}
				}
			}
			m_battlePrepareData.removeAllElements();
			return true;
		}
		return false;
	}

	protected MapObject getPrepareTarget() {
		if (m_battlePrepareData.size() > 0) {
			m_prepareTargetType = 2;
			return (MapObject) m_battlePrepareData.elementAt(2);
		}
		m_prepareTargetType = 3;
		return null;
	}

	public int getPrepareSkillID() {
		if (m_battlePrepareData.size() > 0) {
			return ((MyInteger) m_battlePrepareData.elementAt(0)).getData();
		}
		return -1;
	}

	public MyDataType[] getPrepareSkill() {
		if (m_battlePrepareData.size() > 0) {
			return (MyDataType[]) m_battlePrepareData.elementAt(4);
		}
		return null;
	}

	public MapObject getPrepareSkillTarget() {
		if (m_battlePrepareData.size() > 0) {
			return (MapObject) m_battlePrepareData.elementAt(2);
		}
		return null;
	}

	public ISpriteEx getPrepareEffect() {
		if (m_battlePrepareData.size() > 0) {
			return (ISpriteEx) m_battlePrepareData.elementAt(3);
		}
		return null;
	}

	public int getStrenghtLevel() {
		return -1;
	}

	public short getCurAngerp() {
		return 0;
	}

	public void setAngerp(int value) {

	}

	public int getMaxAngerp() {
		return 5;
	}
	
	public void setDeleteSign(boolean isDelete) {

	}

	public void setUserLifeOrManaMode(int type, int max) {
	}

	public byte getScan() {
		return -1;
	}

	public void setISpImg(int index, int imgID) {
		if (pBody != null) {
			setSpriteImageID(pBody, index, imgID);
		}
	}
	
	public static void setSpriteImageID(ISpriteEx pSprite, int index, int imgID) {
		ISpriteEx.setISpImg(pSprite, index, imgID);
	}

	public int getActionEffectBegin(int action) {
		return 3;
	}
	
	/**
	 * Professions 13, 14 and 24 select 200000; 22 and 26 select 300000; any other profession
	 * selects 100000.
	 */
	public static int changeProfessionToDatID(int profession) {
		int typeID = 1;
		switch (profession) {
		case 13:
		case 14:
			typeID = 2;
			break;
		case 22:
			typeID = 3;
			break;
		case 24:
			typeID = 2;
			break;
		case 26:
			typeID = 3;
			break;
		}
		return typeID * 100000;
	}

	/**
	 * Returns y unchanged; drawBattleEffect applies it before any layer is positioned.
	 */
	protected int changeBattleEffectPosY(int y) {
		return y;
	}
	
}
