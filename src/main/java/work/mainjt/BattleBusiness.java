/*
 * Client-side combat logic kept entirely in static fields and methods: it checks whether a skill
 * may be used (target kind, range, cooldown, cost, seal, weapon and required status), records the
 * local user's skill use and sends it to the server, and applies battle results to map objects.
 * Hurt entries arrive through setBattleData_Effect and are grouped under a key. updateBattleData
 * consumes each group once: it picks the attacker's animation via battleAttackObjEffect, then
 * applies damage, healing, movement and status changes to every target through setHurtObjEffect
 * and processHurtValueOrStauts. Shared state includes the casting progress bar, the blindness
 * range cap, the combo table m_continueAtk and the effect offset m_battleEffectOff;
 * updateBattleData resets the last two per group before the per-target methods read them. Skill
 * records are MyDataType arrays read by fixed slots, such as 1 for id, 2 for level, 13 for
 * cooldown, 16 for cast time and 22 for start time.
 */
package work.mainjt;

import base.draw.ISpriteEx;
import base.math.Node;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.MyLong;
import base.utils.MyShort;
import base.utils.MyString;
import base.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.api.ObjectDatabase;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.OtherPlayer;
import work.gameobj.Pet;
import work.gameobj.User;
import work.ui.CtrlManager;

public class BattleBusiness {
	    private static final int LIFE_VALUE_OFFSET = 100000000;
	    /**
	     * 敌方目标
	     */
	    public static final byte SKILL_TARGET_ENEMY = 1;
	    /**
	     * 友方目标(不含自己)
	     */
	    public static final byte SKILL_TARGET_FRIENDLY_NO_MINE = 2;
	    /**
	     * 友方目标
	     */
	    public static final byte SKILL_TARGET_FRIENDLY = 3;
	    /**
	     * 任意目标
	     */
	    public static final byte SKILL_TARGET_ALL = 4;
	    /**
	     * 不需要目标
	     */
	    public static final byte SKILL_TARGET_NO = 5;

	    public static BattleBusiness m_battleBusiness = null;
	    /**
	     * 战斗状态显示字符串
	     */
	    public static String[] m_battleShowStr = null;
	    /**
	     * 技能消耗修正系数
	     */
	    public static short[][] m_skillConsumption = new short[4][4];
	    /**
	     * 瞬发技能技能公用Cd
	     */
	    public static short INSTANT_SKILL_PUBLIC_CD = 1500;
	    /**
	     * 战斗数据
	     */
	    private static ObjectDatabase m_battleEffect = new ObjectDatabase();
	    /**
	     * 是否已发送技能数据请求
	     */
	    public static boolean m_isSend = false;

	    /**
	     * 技能属性信息
	     */
	    private static ObjectDatabase m_skillDataRMS = new ObjectDatabase();
	    /**
	     * 读条开始时间
	     */
	    public static long m_cycleSkillTime = 0L;
	    /**
	     * 读条总时间
	     */
	    public static int m_maxCycleSkillTime = 0;
	    /**
	     * 读条特效
	     */
	    public static ISpriteEx m_cycleSkillEffect = null;
	    /**
	     * 致盲状态下的技能范围,-1表示无限制
	     */
	    public static int m_blindnessRange = -1;
	    /**
	     * Creates the shared instance on the first call and returns that same object afterwards.
	     * Every field of the class is static, so the instance holds no state of its own.
	     */
	    public static BattleBusiness getInstance(){
	    	if(m_battleBusiness == null){
	    		m_battleBusiness = new BattleBusiness();
	    	}
	    	return m_battleBusiness;
	    }

	    /**
	     * Returns an empty string when the table is not loaded or the converted index is past its
	     * end. saveBattleStatus treats that empty result as no message.
	     */
	    private static String getBattleShowStr(int index) {
	        int key = Utils.byteConvertInt(index);
	        if (m_battleShowStr != null && key < m_battleShowStr.length)
	            return m_battleShowStr[key];
	        return "";
	    }
	    
	    /**
	     * 本次战斗数据中是否已显示过未命中
	     */
	    public static boolean m_isAddMistakes = false;
	    /**
	     * Drops every queued hurt group, stops the casting bar and lifts the blindness cap. It
	     * also swaps in an all-zero cost table, which makes skillConsumptionChange return its
	     * input unchanged: for 120, (120+0-0)*1000/1000*(1000-0)/1000 = 120.
	     */
	    public static  void  clearBattleData(){
	    	m_battleEffect.clear();
	        freeCastingSkill(null);

	        m_blindnessRange = -1;
	        m_skillConsumption = new short[4][4];

	    }
	    /**
	     * 连击数据:每两项为一组,[动作ID, 动作长度]
	     */
	    private static int[] m_continueAtk;
	    /**
	     * 是否正在自动使用物品
	     */
	    public static boolean m_isAutoUseItem = false;

	    /**
	     * 释放角色读条技能设置(攻击对象)
	     * 
	     * @param pObj
	     */
	    public static void atkObjFreeCycleSkill(MapObject pObj) {
	        // Prepared-skill data is released first, then the global casting state. A null object
	        // only clears the global casting bar.
	        if (pObj != null)
	            pObj.freePrepareData(0);
	        freeCastingSkill(pObj);
	    }

	    /**
	     * 攻击目标为指定对象时强制解除读条和预备技能
	     * 
	     * @param pObj
	     * @param targetID
	     */
	    public static void userBreakAction(MapObject pObj, int targetID) {
	        // Event code 5 marks an ongoing cast. The cast is cancelled when either the cast's
	        // target or the prepared skill's target has the given id.
	        if ((pObj.m_eventWillToDo == 5 && pObj.m_eventObject != null && pObj.m_eventObject.getID() == targetID)
	                || (pObj.getPrepareSkillTarget() != null && pObj.getPrepareSkillTarget().getID() == targetID))
	            atkObjFreeCycleSkill(pObj);
	    }

	    /**
	     * 清除各角色读条信息
	     * 
	     * @param pObj
	     */
	    public static void freeCastingSkill(MapObject pObj) {
	        // These globals drive drawCycleUseSkill. They are reset even when pObj is null, so the
	        // bar disappears regardless of which object was casting.
	        m_cycleSkillTime = 0;
	        m_maxCycleSkillTime = 0;
	        m_cycleSkillEffect = null;

	        if (pObj != null)
	            pObj.freeEventData(5);
	    }

	    /**
	     * 得到技能最大使用范围
	     * 
	     * @param pSkill
	     * @return
	     */
	    public static int getUseSkillRange(MyDataType[] pSkill) {
	        if (pSkill != null) {
	            // Slot 12 holds the range, and its sign is ignored. While blinded, the smaller
	            // value wins: a range of 8 with a blindness range of 3 gives 3.
	            int range = Math.abs(pSkill[12].getData());
	            if (m_blindnessRange != -1 && m_blindnessRange < range)
	                return m_blindnessRange;
	            return range;
	        }
	        // With no skill, the blindness cap itself is returned, and -1 means no limit.
	        return m_blindnessRange;
	    }

	    /**
	     * 得到技能的目标类型
	     * 
	     * @param skill
	     * @return
	     */
	    public static int getSkillTargetType(MyDataType[] skill) {
	        // Slot 8 packs two digits: the tens give the target kind compared with the
	        // SKILL_TARGET_* constants, and the units give the shape read in processSkillTargetNo.
	        // For example, 35 gives target kind 3 and shape 5.
	        return skill[8].getData() / 10;
	    }

	    /**
	     * 判断技能的对象类型是否适合对该对象使用
	     * 
	     * @param skill
	     * @param pObj
	     * @param isPrompt
	     * @return
	     */

	    public static boolean checkSkillTargetType(MyDataType[] skill, MapObject pObj, boolean isPrompt) {
	        // A dead target is rejected for every kind except SKILL_TARGET_NO. With isPrompt, the
	        // rejection also shows a message.
	        int targetType = getSkillTargetType(skill);
	        if (targetType != SKILL_TARGET_NO && pObj != null && pObj.isDead(false)) {
	            if (isPrompt)
	                battleMessage(Const.other_str[11]);
	            return false;
	        }
	        switch (targetType) {
	            case SKILL_TARGET_ENEMY: {
	                // Relationship 0 is treated as hostile. Positive values are accepted by the
	                // friendly kinds below.
	                if (pObj != null && pObj.getCampRelationShip() == 0) {
	                    // When bit 1 of the map type is set, any hostile target whose object type
	                    // is not 8 must be listed in m_TeamPK_EnemyPerson. A type-2 object (a pet)
	                    // is looked up by its owner's id, and a type-64 object by its own id.
	                    // Anything else fails with its own message.
	                    if (pObj.m_ObjType != 8 && (MapEx.getInstance().m_Type & 1) != 0) {// 组队PK地图
	                        if (pObj.m_ObjType == 2) {
	                            if (User.m_TeamPK_EnemyPerson.get(((Pet) pObj).getOwnerID()) != null)
	                                return true;
	                        } else if (pObj.m_ObjType == 64 && User.m_TeamPK_EnemyPerson.get(pObj.getID()) != null)
	                            return true;

	                        if (isPrompt)
	                            battleMessage(Const.other_str[16]);
	                        return false;
	                    } else
	                        return true;
	                }
	                break;
	            }
	            case SKILL_TARGET_FRIENDLY_NO_MINE: {
	                // Object type 1 is excluded here, so this kind accepts friendly objects of
	                // every other type.
	                if (pObj != null && pObj.m_ObjType == 1)
	                    break;
	                if (pObj != null && pObj.getCampRelationShip() > 0)
	                    return true;
	                break;
	            }
	            case SKILL_TARGET_FRIENDLY: {
	                if (pObj != null && pObj.getCampRelationShip() > 0)
	                    return true;
	                break;
	            }
	            case SKILL_TARGET_ALL: {
	                if (pObj != null)
	                    return true;
	                break;
	            }
	            default:
	                // SKILL_TARGET_NO and any unknown kind pass without looking at the object.
	                return true;
	        }
	        // Each case that breaks out of the switch ends here with the generic wrong-target
	        // message.
	        if (isPrompt)
	            battleMessage(Const.other_str[18]);
	        return false;
	    }

	    /**
	     * 目标类型为不需要目标时,按角色方向计算目标坐标并发送技能使用信息
	     * 
	     * @param pObj
	     * @param target
	     * @param skillInfo
	     * @return
	     */
	    public static boolean processSkillTargetNo(MapObject pObj, MapObject target, MyDataType[] skillInfo) {
	        int value = 0;
	        // Only no-target skills are handled. It returns false otherwise, so the caller can
	        // fall back to normal targeting.
	        if (skillInfo != null && getSkillTargetType(skillInfo) == SKILL_TARGET_NO) {
	            int range = getUseSkillRange(skillInfo);
	            // The aim point starts at the caster's own cell. For a skill with range 0 it stays
	            // there.
	            short targetX = (short) pObj.m_ucmapX;
	            short targetY = (short) pObj.m_ucmapY;
	            if (range > 0) {
	                // The shape digit is the units of slot 8. Shapes 3 and 4 put the aim point
	                // exactly range cells ahead of the caster. Shape 5 walks a straight line, and
	                // any other shape keeps the caster's cell.
	                value = skillInfo[8].getData() % 10;
	                if ((value == 3) || (value == 4)) {
	                    // Facing 0 adds to y, 1 adds to x, 2 subtracts from y and 3 subtracts from
	                    // x. The same mapping is used in saveAoutDataSendBattleInfo.
	                    switch (pObj.direct) {
	                    case 0:
	                        targetY += range;
	                        break;
	                    case 1:
	                        targetX += range;
	                        break;
	                    case 2:
	                        targetY -= range;
	                        break;
	                    case 3:
	                        targetX -= range;
	                        break;
	                    }
	                } else if (value == 5) {// 直线
	                    int valueX = 0;
	                    int valueY = 0;
	                    switch (pObj.direct) {
	                        case 0: {
	                            valueX = 0;
	                            valueY = 1;
	                            break;
	                        }
	                        case 1: {
	                            valueX = 1;
	                            valueY = 0;
	                            break;
	                        }
	                        case 2: {
	                            valueX = 0;
	                            valueY = -1;
	                            break;
	                        }
	                        case 3: {
	                            valueX = -1;
	                            valueY = 0;
	                            break;
	                        }
	                    }

	                    // Steps outward one cell at a time, using the caster's flight block
	                    // setting to test each cell. The aim point becomes the last free cell
	                    // before a block, or the cell at full range if none is blocked.
	                    for (int i = 1; i <= range; i++) {
	                        MapEx map = MapEx.getInstance();
	                        byte block = pObj.m_FlightBlock;
	                        int mapX = targetX + valueX * i;
	                        int MapY = targetY + valueY * i;
	                        if (map.isBlock(block, mapX, MapY)) {
	                            // A block on the very first step shows a message and returns true
	                            // without recording or sending the skill. The caller therefore
	                            // treats the use as handled.
	                            if (i == 1) {
	                                battleMessage(Const.other_str[80]);
	                                return true;
	                            }
	                            // Trace from (10,10) facing 1 with range 4 and a block at (13,10):
	                            // at i=3 the cell is blocked, so targetX = 10 + 1*2 = 12.
	                            targetX += valueX * (i - 1);
	                            targetY += valueY * (i - 1);
	                            break;
	                        }
	                        if (i == range) {
	                            targetX = (short) mapX;
	                            targetY = (short) MapY;
	                            break;
	                        }
	                    }
	                }
	            }

	            // The skill is recorded locally with no target object before the packet is built.
	            // Action type 1 is sent when slot 3 is a MyByte, otherwise 2.
	            saveUseSkill(pObj, null, skillInfo);
	            saveAoutDataSendBattleInfo(skillInfo[3] instanceof MyByte ? 1 : 2, pObj, null, skillInfo[1].getData(), skillInfo[2].getData(),
	                    targetX, targetY);
	            return true;
	        }
	        return false;
	    }

	    public static void saveAoutDataSendBattleInfo(int actionType, MapObject pObj, MapObject pTarget, int skillId, int skillLevel, int targetX,
	            int targetY) {
	        // Ids and types stay 0 when the corresponding object is null. The server packet
	        // therefore always carries all fields.
	        int targetID = 0;
	        int targetType = 0;
	        int userID = 0;
	        int userType = 0;
	        if (pObj != null) {
	            userID = pObj.getID();
	            userType = pObj.m_ObjType;
	        }
	        if (pTarget != null) {
	            targetID = pTarget.getID();
	            targetType = pTarget.m_ObjType;

	            // A target object overrides the passed coordinates with its own cell.
	            targetX = pTarget.m_ucmapX;
	            targetY = pTarget.m_ucmapY;
	            // When caster and target share a cell, the aim point is pushed one cell in the
	            // caster's facing direction, using the same direction mapping as
	            // processSkillTargetNo.
	            if (pObj != null && pObj.m_ucmapX == targetX && pObj.m_ucmapY == targetY) {
	                switch (pObj.direct) {
	                case 3:
	                    targetX--;
	                    break;
	                case 0:
	                    targetY++;
	                    break;
	                case 1:
	                    targetX++;
	                    break;
	                case 2:
	                    targetY--;
	                    break;
	                }
	            }
	        }

	        // The user's walk packet is queued before the 1041 skill packet, with coordinates
	        // narrowed to short.
	        Engine.packetUserWalk(EntityManager.s_pUser);
	        PacketProcess.getInstance().createPacket(1041, new MyInteger(actionType), new MyInteger(userID),
	                new MyInteger(userType), new MyInteger(targetID), new MyInteger(targetType), new MyInteger(skillId), new MyInteger(
	                        skillLevel), new MyShort((short) targetX), new MyShort((short) targetY));
	    }

	    /**
	     * 读条技能读完前可以用方向按键打断读条
	     * 
	     * @param pObj
	     * @param c
	     */
	    public static void cycleSkillBreak(MapObject pObj, int c) {
	        // Only a direction key interrupts, and only while a cast (event 5) is running or a
	        // prepared skill with a cast time in slot 16 is waiting.
	        if ((Utils.isDirectClick(c))
	                && (pObj.m_eventWillToDo == 5 || (pObj.getPrepareSkill() != null && pObj.getPrepareSkill()[16].getData() > 0))) {
	            // The skill record is picked before atkObjFreeCycleSkill runs, so the break packet
	            // still names the skill being cast.
	            MyDataType[] skillInfo = (pObj.m_eventWillToDo == 5) ? pObj.m_eventData : pObj.getPrepareSkill();
	            atkObjFreeCycleSkill(pObj);
	            packetSkillBreak((short) 1, pObj, skillInfo);
	        }
	    }
	    public static void packetSkillBreak(short value, MapObject pObj, MyDataType[] skillInfo){
	        // Packet 1415 carries the reason code and the skill's id and level. The callers here
	        // pass 1 for a key or blindness break and 2 when the skill can no longer be paid for.
	        PacketProcess.getInstance().createPacket(1415, new MyShort(value), new MyInteger(pObj.getID()), new MyByte((byte)0), new MyInteger(skillInfo[1].getData()), new MyShort((short)skillInfo[2].getData()));
	    }
	    
	    /**
	     * 保存要使用技能的数据(包括读条和技能CD处理)
	     * @param pObj
	     * @param target
	     * @param currentSkillInfo
	     */
	    public static void saveUseSkill(MapObject pObj,MapObject target , MyDataType[] currentSkillInfo){
	        // Any previous cast is cleared first, so only one casting bar is ever tracked. The
	        // cast to User means only the local user is expected here.
	        freeCastingSkill(pObj);
	        User user = (User)pObj;
	        boolean bHorse = user.haveHorse;
	       
	        
	        // Nothing is recorded when a mounted user picks a slot-7 type 10 skill, or for a
	        // slot-7 type 2 skill whose slot 10 equals 1.
	        if ((bHorse && currentSkillInfo[7].getData() == 10) || (currentSkillInfo[7].getData() == 2 && currentSkillInfo[10].getData() == 1)) {
	            return;
	        }

	        // A positive slot 16 means a cast with a duration; otherwise the skill is treated as
	        // instant.
	        if (currentSkillInfo[16].getData() > 0) {
	            // When the skill has a cast action in slot 15, the user stops auto-walking, is
	            // dismounted and plays that action facing the target. The effect from slot 17 is
	            // kept as the casting effect.
	            if (currentSkillInfo[15].getData() > 0) {
	                if (pObj.vecFindRoad != null)
	                    pObj.removeFindPathVec(true);

	                if (bHorse) {
	                    user.haveHorse = false;
	                    Engine.createMounts(0, false, pObj);
	                }  
	                pObj.setAction(currentSkillInfo[15].getData(), MapObject.getAttackDirect(pObj, target));
	                m_cycleSkillEffect = MapObject.createBattleEffect(currentSkillInfo[17].getData(), pObj, target);
	            }

	            // Event 5 holds the cast until updateBattleData sees the matching result. The
	            // normal attack never starts the progress bar.
	            pObj.setEventData(5, target, currentSkillInfo);
	            if (currentSkillInfo[1].getData() != EntityManager.m_skillNormal[1].getData()) {
	                m_cycleSkillTime = System.currentTimeMillis();
	                m_maxCycleSkillTime = currentSkillInfo[16].getData();
	            }
	        } else {
	            // Remove-then-add moves the skill to the end of the cooldown list without
	            // duplicating it. The start time is stamped in slot 22.
	            EntityManager.m_skillCoolDown.removeElement(currentSkillInfo);
	            EntityManager.m_skillCoolDown.addElement(currentSkillInfo);
	            ((MyLong) currentSkillInfo[22]).lData = System.currentTimeMillis();
	            // The negative public cooldown is written to slot 13 as a marker. isSkillCoolDown
	            // compares against it, so this skill reports not ready without a countdown
	            // message.
	            currentSkillInfo[13].setType(-INSTANT_SKILL_PUBLIC_CD);// 瞬发技能不影响其它技能CD

	            // If the prepared skill is the normal attack, an instant skill leaves it prepared.
	            if (pObj.getPrepareSkill() != null && pObj.getPrepareSkill()[1].getData() == EntityManager.m_skillNormal[1].getData())
	                return;
	        }

	        // Only skill types 1, 3, 4 and 5 may leave something prepared; all other types release
	        // prepared data at the end.
	        int skillType = currentSkillInfo[7].getData();
	        if (skillType == 1 || skillType == 3 || skillType == 4 || skillType == 5) {
	            MyDataType[] skill;
	            // A skill with a nonzero slot 14 aimed at a hostile target prepares the normal
	            // attack instead. Aimed at a non-hostile target, it keeps itself and, failing the
	            // next test, releases preparation.
	            if (currentSkillInfo[14].getData() != 0 && target != null && target.getCampRelationShip() == 0)
	                skill = EntityManager.m_skillNormal;
	            else
	                skill = currentSkillInfo;
	            if (skill[14].getData() == 0) {
	                pObj.setBattlePrepareData(target, skill[1].getData(), skill[15].getData(), skill[17].getData(), skill);
	                return;
	            }
	        }
	        pObj.freePrepareData(0);
	    }
	    /**
	     * 当前读条技能增长展示
	     * @param g
	     */
	    public static void drawCycleUseSkill(Graphics g) {
	        // m_cycleSkillTime is 0 whenever no cast is in progress, so nothing is drawn.
	        if (m_cycleSkillTime == 0)// 没有读条技能
	            return;

	        // The bar is 80 pixels wide and 10 high, centred horizontally and 80 pixels above the
	        // map's bottom edge.
	        int x = (MapEx.width - 80) >> 1;
	        int y = MapEx.height - 80;
	        long usedTime = System.currentTimeMillis() - m_cycleSkillTime;
	        // Elapsed time is clamped so the bar stays full once the cast time has passed. For
	        // example, 2300 ms elapsed of a 2000 ms cast draws as 2000.
	        usedTime = (usedTime > m_maxCycleSkillTime) ? m_maxCycleSkillTime : usedTime;
	        MyGameCanvas.drawLoadMap(g, x, y, 80, 10, (int) usedTime, m_maxCycleSkillTime, Const.colorValArray[3], 0);
	    }
	    
	    /**
	     * 设置战斗数据
	     * 
	     * @param key
	     * @param pVec
	     */
	    public static void setBattleData_Effect(int key, Vector pVec) {
	        // Hurt entries are grouped by the key that updateBattleData later derives from its
	        // header value.
	        Vector vec = (Vector) m_battleEffect.get(key);
	        if (vec == null) {
	            int len = pVec.size();
	            // For a new group, the last charge entry (action code 39 in the tens-to-hundreds
	            // digits of slot 1) is moved to the front. The charge is then handled before any
	            // ordinary hit.
	            for (int i = len - 1; i >= 0; i--) {
	                MyDataType[] action = (MyDataType[]) pVec.elementAt(i);
	                if ((action[1].getData() / 10 % 1000) == 39) {
	                    pVec.removeElement(action);
	                    pVec.insertElementAt(action, 0);
	                    break;
	                }
	            }
	            // The incoming vector itself is stored, not a copy.
	            m_battleEffect.add(key, pVec);
	        } else {
	            int len = pVec.size();
	            // When merging into an existing group, the incoming vector is walked from its end.
	            // Charge entries are put at the front and the rest are appended, so appended
	            // entries land in reverse of their incoming order.
	            for (int i = len - 1; i >= 0; i--) {
	                MyDataType[] action = (MyDataType[]) pVec.elementAt(i);
	                if ((action[1].getData() / 10 % 1000) == 39)
	                    vec.insertElementAt(action, 0);
	                else
	                    vec.addElement(action);
	            }
	        }
	    }

	    /**
	     * 处理一次攻击的战斗数据
	     * 
	     * @param data
	     */
	public static void updateBattleData(MyDataType[] data) {
	        // The header value packs several fields. Trace 123402011: units 1 give the source
	        // type, (v/10)%100 = 1 gives the attacker's object-type code, (v/1000)%100 = 2 gives
	        // the target's, and v/100000 = 1234 is the key of the hurt group.
	        int value1 = data[3].getData();

	        int sourceType = value1 % 10;
	        int value2 = data[0].getData();
	        // The effect parameters loaded by loadRmsSkillData are keyed by the skill value
	        // divided by 1000. Source type 2 reads that value from data[4] instead of data[0].
	        // With no entry, all three parameters stay 0.
	        int[] param = (int[]) m_skillDataRMS.get((sourceType == 2) ? data[4].getData() / 1000 : value2 / 1000);
	        int value3Base = 0;
	        int value4HurtVlaue = 0;
	        int value5Value = 0;
	        if (param != null) {
	            value3Base = param[0];
	            value4HurtVlaue = param[1];
	            value5Value = param[2];
	        }
	        int attackUserID = data[1].getData();
	        int attackEnemyID = data[2].getData();
	        short hurtKey = (short) (value1 / 100000);

	        MapObject pSource = EntityManager.getMapObj(attackUserID, Utils.getObjType((value1 / 10) % 100));
	        EntityManager.getMapObj(attackEnemyID, Utils.getObjType((value1 / 1000) % 100));
	        // The group is removed as it is read, so each group is applied once. A missing group
	        // gives a count of 0 and skips every effect.
	        Vector vecHurt = (Vector) m_battleEffect.get(hurtKey);
	        m_battleEffect.del(hurtKey);

	        int hurtDataCount = vecHurt == null ? 0 : vecHurt.size();
	        byte processSkillCD = 0;
	        // Only results for the local user's own attacks, from a source type other than 3,
	        // touch the casting state.
	        if (sourceType != 3 && attackUserID == EntityManager.s_pUser.getID()) {
	            MyDataType[] curData = pSource.getEventData(5);
	            // Pass 0 compares against the running cast (event 5); a match ends the casting
	            // bar. Pass 1 compares against the prepared skill; a match flags it for the
	            // affordability check below and, for a timed skill that is not the normal attack,
	            // restarts the bar.
	            for (int pro = 0; pro < 2; pro++) {
	                if (curData != null) {
	                    // Source type 2 matches on the bare id in slot 1. Other types match on
	                    // id*1000 + level: skill 215 at level 3 gives 215003.
	                    if (value2 == ((sourceType == 2) ? curData[1].getData() : (curData[1].getData() * 1000 + curData[2].getData()))) {
	                        if (pro == 0)
	                            freeCastingSkill(pSource);
	                        else {
	                            processSkillCD |= 0x01;
	                            if (curData[16].getData() > 0 && curData[1].getData() != EntityManager.m_skillNormal[1].getData()) {
	                                m_cycleSkillTime = System.currentTimeMillis();
	                                m_maxCycleSkillTime = curData[16].getData();
	                            }
	                        }
	                    }
	                }
	                if (pro == 0)
	                    curData = pSource.getPrepareSkill();
	            }
	        }

	       
	        if (hurtDataCount > 0) {
	            // The per-group globals are reset here, before battleAttackObjEffect and the hurt
	            // loop read them.
	            m_battleEffectOff = 0;
	            m_continueAtk = null;
	            m_atkEffectUse = false;
	            if (pSource != null) {
	                // Stops at the first entry whose attacker animation was set up. The attacker's
	                // own effect is added at most once per group, and never for a combo.
	                for (int j = 0; j < hurtDataCount; j++) {
	                    MyDataType[] action = (MyDataType[]) vecHurt.elementAt(j);
	                    int targetID = action[0].getData();
	                    int value = action[1].getData();
	                    int skillAction = value / 10 % 1000;
	                    MapObject pTarget = EntityManager.getMapObj(targetID, Utils.getObjType((value / 10000) % 100));
	                    if (pTarget != null || skillAction == 39) {
	                        int readAtk = (action.length > 2) ? action[2].getData() : 0;
	                        // Sources 1, 2 and 3, and charge entries of any source, trigger the
	                        // attacker animation. A missing target object is tolerated only for a
	                        // charge.
	                        if ((sourceType == 3 || sourceType == 1 || sourceType == 2 || skillAction == 39) && battleAttackObjEffect(value % 10, value3Base, readAtk, pSource, pTarget, attackEnemyID, skillAction)) {
	                            if (!m_atkEffectUse) {
	                                m_atkEffectUse = true;
	                                if (!isContinueAtk(skillAction, readAtk))
	                                    pSource.setBattleEffect((int) (ItemEx.convertInt(value3Base) / 1000L), value5Value, pSource, null, 0);
	                            }
	                            break;
	                        }
	                    }
	                }
	                // If no entry produced an animation and no combo table was built, the attacker
	                // still gets its effect.
	                if (!m_atkEffectUse && m_continueAtk == null) {
	                    m_atkEffectUse = true;
	                    pSource.setBattleEffect((int) (ItemEx.convertInt(value3Base) / 1000L), value5Value, pSource, null, 0);
	                }
	            }
	            // Resetting this flag lets saveBattleStatus show the miss marker once per group.
	            m_isAddMistakes=false;
	            for (int i = 0; i < hurtDataCount; i++) {
	                MyDataType[] action = (MyDataType[]) vecHurt.elementAt(i);
	                int targetID = action[0].getData();
	                int value = action[1].getData();
	                MapObject pTarget = EntityManager.getMapObj(targetID, Utils.getObjType((value / 10000) % 100));
	                if (pTarget != null) {
	                    int value6 = 0;
	                    int value7 = 0;
	                    int value8 = 0;
	                    int value9 = 0;
	                    int value10 = 0;
	                    // Up to five optional values follow the id and the packed value. Absent
	                    // ones are passed as 0.
	                    if (action.length > 2) {
	                        value6 = action[2].getData();
	                        if (action.length > 3) {
	                            value7 = action[3].getData();
	                            if (action.length > 4)
	                                value8 = action[4].getData();
	                            if (action.length > 5)
	                                value9 = action[5].getData();
	                            if (action.length > 6)
	                                value10 = action[6].getData();
	                        }
	                    }
	                    setHurtObjEffect(pSource, pTarget, m_battleEffectOff, value4HurtVlaue, value5Value, value, value6, value7, value8, value9,
	                            value10);
	                }
	            }
	        }
	        // 技能断掉
	        if ((processSkillCD & 0x01) != 0 && pSource.getPrepareSkill() != null) {
	            // When the matched prepared skill can no longer be afforded, a break packet with
	            // reason 2 is sent and the preparation is released.
	            if (!((User) pSource).skillConsumeJudgeFirst(pSource.getPrepareSkill(), false)) {// 不可放技能
	                packetSkillBreak((short)2, pSource, pSource.getPrepareSkill());
	                atkObjFreeCycleSkill(pSource);
	            }
	        }

	        // Each applied result gives the auto-use logic a chance to run.
	        userAutoUseItem(EntityManager.s_pUser);
	    }

	   
	   
	    /**
	     * 自动恢复效果
	     * @param pObj
	     */
	    public static void userAutoUseItem(User pObj) {
	        // The function acts only while effect mode 48 is set, and clears it on exit. One
	        // trigger therefore gives one attempt.
	        if (!pObj.checkEffectMode(48))
	            return;
	        
	        // m_isAutoUseItem is true only during the gotoTalkNpc call, so code reached from there
	        // can tell an automatic use from a manual one.
	        m_isAutoUseItem = false;
	        boolean isContinue = false;

	        // 判断HP
	        if (pObj.checkEffectMode(16) && GameScreen.m_AutoAddDate[2].getData() != 0) {
	            // Slot 3 selects the threshold through getTempValue, and 4 disables it. For
	            // example, life 300 of 1000 gives 30, below the 50 of setting 2, so the slot-2
	            // item is used.
	            if (GameScreen.m_AutoAddDate[3].getData() != 4 && (pObj.getCurLifeValue() * 100 / pObj.getMaxLifeValue()) < getTempValue(GameScreen.m_AutoAddDate[3].getData())) {
	                ItemEx item = EntityManager.getItemByTypeID(GameScreen.m_AutoAddDate[2].getData(), EntityManager.itemDB, true);
	                if (item != null) {
	                    // The item is used only when its skill is off cooldown. isContinue then
	                    // skips the mana check for this round.
	                    if (item.m_skillInfo != null && isSkillCoolDown(item.m_skillInfo, false)) {
	                        m_isAutoUseItem = true;
	                        MapEx.gotoTalkNpc(pObj, item.m_skillInfo);
	                        m_isAutoUseItem = false;
	                        isContinue = true;
	                    }
	                } else
	                    User.addMsg(Const.text_str[140] + Const.text_str[141] + "\uff0c" + GameScreen.m_AutoAddDate[1].toString()
	                            + Const.text_str[142], false);
	            }
	        }

	        // 判断SP
	        if (!isContinue && pObj.checkEffectMode(32)) {
	            // The same test for mana uses slots 6 and 7. An item that exists but has no skill
	            // record also falls to the missing-item message.
	            if (GameScreen.m_AutoAddDate[6].getData() != 0 && (GameScreen.m_AutoAddDate[7].getData() != 4)
	                    && (pObj.getCurManaValue() * 100 / pObj.getMaxManaValue()) < getTempValue(GameScreen.m_AutoAddDate[7].getData())) {
	                ItemEx item = EntityManager.getItemByTypeID(GameScreen.m_AutoAddDate[6].getData(), EntityManager.itemDB, true);
	                if (item != null && item.m_skillInfo != null) {
	                    m_isAutoUseItem = true;
	                    MapEx.gotoTalkNpc(pObj, item.m_skillInfo);
	                    m_isAutoUseItem = false;

	                } else
	                    User.addMsg(Const.text_str[140] + Const.text_str[141] + "\uff0c" + GameScreen.m_AutoAddDate[5].toString()
	                            + Const.text_str[142], false);
	            }
	        }
	        pObj.setEffectMode(48, false);
	    }

	    /**
	     * 攻击效果的起始偏移
	     */
	    private static int m_battleEffectOff = 0;
	    /**
	     * 攻击特效是否已设置
	     */
	    private static boolean m_atkEffectUse = false;
	    /**
	     * 攻击对象的效果
	     * 
	     * @param actionType
	     * @param readData
	     * @param readExtraValue
	     * @param pSource
	     * @param pTarget
	     * @param pTargetID
	     * @param hurtType
	     * @return
	     */
	    private static boolean battleAttackObjEffect(int actionType, int readData, int readExtraValue, MapObject pSource, MapObject pTarget,
	            int pTargetID, int hurtType) {
	        // For a combo the packed value is kept whole for battleContinueAtk. Otherwise only the
	        // last three digits of its ItemEx.convertInt form are used.
	        int readitemPlus = isContinueAtk(hurtType, readExtraValue) ? readData : (int) (ItemEx.convertInt(readData) % 1000L);
	        MyDataType[] mtActionData = null;
	        int actionEffectOffset = 0;

	        boolean atkObj = true;
	        // For a charge, the attacker drops its queued events, battle data and path, and faces
	        // the target before moving.
	        if (hurtType == 39) {// 冲锋到目标位置再攻击
	            pSource.freeEventData(-1);
	            pSource.freeBattleData(false);
	            pSource.removeFindPathVec(true);// 删除自动走的path
	            pSource.setAction(0, MapObject.getAttackDirect(pSource, pTarget));
	            
	            // The extra value packs the charge destination as x*1000 + y. For example, 45012
	            // gives (45,12). A charge starts only when the attacker is not already there.
	            int targetPosX = readExtraValue/1000;
	            int targetPosY = readExtraValue%1000;
	            if ((pSource.m_ucmapX != targetPosX || pSource.m_ucmapY != targetPosY) && (mtActionData = getAssaultData(pSource, targetPosX, targetPosY, 20, 5, 39)) != null) {
	                actionEffectOffset = mtActionData[0].getData();
	            }
	        }
	        // An ordinary hit is skipped when its target is missing or is not the one the server
	        // named. Returning false lets updateBattleData try the next entry.
	        if (hurtType != 39 && (pTarget == null || pTargetID != pTarget.getID())) {
	            atkObj = false;
	        } else {
	            // The decimal digits above the units select the attack action. An empty action
	            // returns true, so the attacker counts as set up without any animation.
	            int actionID = battleContinueAtk(readitemPlus, pSource, pTarget, hurtType, readExtraValue);
	            int value = actionID / 10;
	            if (value == 0 && hurtType != 39)
	                return true;
	            // Action numbers map to animation ids offset by 1000. An action the body does not
	            // have falls back to 21.
	            int attackAction = value + 1000;
	            int setAction = pSource.getActionIndex(value);
	            int nAction = 21;
	            if (setAction == 0)
	                attackAction = 21;
	            // The played action stays 21 unless the units digit of the action id is 1.
	            if (actionID % 10 == 1)
	                nAction = attackAction;
	            int havaActionOff;
	            // If the action is already running, its existing offset is reused rather than
	            // restarting it.
	            if ((havaActionOff = pSource.isInBattleAction(nAction)) != -1) {
	                actionEffectOffset = havaActionOff;
	            } else {
	                // A zero offset means no charge movement is pending, so the attack plays at
	                // once. Otherwise the movement record from getAssaultData is given the action
	                // to play on arrival.
	                if (actionEffectOffset == 0) {
	                    pSource.setAction(nAction, MapObject.getAttackDirect(pSource, pTarget));
	                    // 连击
	                    if (isContinueAtk(hurtType, readExtraValue)) {
	                        // The top digits of the extra value count the hits. Hits after the
	                        // first queue follow-up actions from the even slots of m_continueAtk,
	                        // starting at slot 2 and wrapping. For [1005,8,1012,6] with three
	                        // hits, the queue is 1012 then 1005.
	                        int number = Math.abs(readExtraValue) / 100000000;
	                        for (int i = 1, p = 2; i < number; i++) {
	                            if (p >= m_continueAtk.length)
	                                p = 0;
	                            pSource.m_battleATKVec.addElement(new MyInteger(m_continueAtk[p]));
	                            p += 2;
	                        }
	                    }
	                } else {
	                    // 移动结束后再执行攻击动作
	                    mtActionData[4].setType(nAction);
	                    pSource.setEventData(6, pTarget, mtActionData);
	                }
	                // The offset becomes the frame at which the action's effect begins. Hurt
	                // effects for this group are timed from it.
	                actionEffectOffset += pSource.getActionEffectBegin(nAction);
	            }
	        }
	        // A zero offset keeps the previous value.
	        if (actionEffectOffset > 0)
	            m_battleEffectOff = actionEffectOffset;
	        
	        return atkObj;
	    }

	    /**
	     * 当前是否连击
	     * 
	     * @param hurtType
	     * @param readExtraValue
	     * @return
	     */
	    private static boolean isContinueAtk(int hurtType, int readExtraValue) {
	        // Types 41 and 42 are always combos. Types 74 and 75 are combos only when the extra
	        // value has a hit count, that is a value of at least 100000000.
	        if (hurtType == 41 || hurtType == 42)
	            return true;
	        if ((hurtType == 74 || hurtType == 75) && (readExtraValue / 100000000) > 0)
	            return true;
	        return false;
	    }

	    /**
	     * 相应连环攻击的数据结算
	     * @param actionID
	     * @param pSource 
	     * @param pTarget
	     * @param hurtType
	     * @param readExtraValue
	     * @return
	     */
	    private static int battleContinueAtk(int actionID, MapObject pSource, MapObject pTarget, int hurtType, int readExtraValue) {
	        // Non-combo action ids are returned unchanged.
	        if (isContinueAtk(hurtType, readExtraValue)) {
	            pSource.freeBattleData(false);// 将自己先前attack数据Clear
	            if (pSource.isBattleATKAction()) {
	                pSource.setAction(0, MapObject.getAttackDirect(pSource, pTarget));
	            }

	            // An id with no action digits gets 21 inserted, keeping its units digit.
	            if (actionID / 10 == 0)
	                actionID = actionID % 10 + 210;
	            int index = 0;
	            int tempValue = actionID / 10;
	            int k = tempValue;
	            index = 0;
	            // The digits above the units hold up to three two-digit action numbers. The first
	            // loop counts the nonzero ones to size the table.
	            for (int i = 0; i < 3; i++) {
	                if (k % 100 != 0)
	                    index++;
	                k /= 100;
	            }
	            m_continueAtk = new int[index * 2];
	            index = 0;
	            k = tempValue;
	            // Each nonzero action is stored as a pair of animation id and length, lowest
	            // digits first. Trace 120511: the actions are 51, 20 and 1, giving
	            // [1051,len,1020,len,1001,len].
	            for (int i = 0; i < 3; i++) {
	                int actionNo = k % 100;
	                if (actionNo != 0) {
	                    m_continueAtk[index++] = actionNo + 1000;
	                    m_continueAtk[index++] = pSource.pBody.getActionLen(pSource.getActionIndex(actionNo));
	                }
	                k /= 100;
	            }
	            // Only the last three digits are returned. 120511 becomes 511, which
	            // battleAttackObjEffect reads as action 51 with units digit 1.
	            actionID = actionID % 1000;
	        }
	        return actionID;
	    }

	    /**
	     * 给攻击对象设置受伤效果
	     * 
	     * @param pSource
	     * @param pTarget
	     * @param m_battleEffectOff
	     * @param value1
	     * @param value2
	     * @param value
	     * @param cdtype
	     * @param param1
	     * @param param2
	     * @param param3
	     * @param param4
	     */
	    private static void setHurtObjEffect(MapObject pSource, MapObject pTarget, int m_battleEffectOff, int value1, int value2, int value,
	            int cdtype, int param1, int param2, int param3, int param4) {
	        // The tens-to-hundreds digits give the hurt type, and the units digit set to 1 asks
	        // for a visual hit effect on the target.
	        int hurtType = (value / 10) % 1000;
	        int hurtSkillPosY = value % 10;
	        if (hurtSkillPosY == 1) {
	            if (isContinueAtk(hurtType, cdtype)) {
	                int number = Math.abs(cdtype) / 100000000;
	                int off = 5;
	                int hurtValue = 0;
	                // Each combo hit gets an effect delayed by the sum of the earlier action
	                // lengths, read from the odd slots of m_continueAtk and wrapping. Without a
	                // table, each step is 5. For lengths [8,6] and three hits, the delays are 0, 8
	                // and 14.
	                for (int i = 0, p = 1; i < number; i++) {
	                    if (m_continueAtk != null) {
	                        if (p >= m_continueAtk.length)
	                            p = 1;
	                        off = m_continueAtk[p];
	                    }
	                    pTarget.setBattleEffect(value1, value2, pSource, pTarget, hurtValue);
	                    hurtValue += off;
	                    p += 2;
	                }
	            } else
	                pTarget.setBattleEffect(value1, value2, pSource, pTarget, 0);
	        }

	        processHurtValueOrStauts(pSource, pTarget, m_battleEffectOff, hurtType, cdtype, param1, param2, param3, param4);
	    }

	    /**
	     * 计算设置相应的攻击效果
	     * 
	     * @param pSource
	     * @param pTarget
	     * @param m_battleEffectOff
	     * @param hurtType
	     * @param cdtype
	     * @param param1
	     * @param param2
	     * @param param3
	     * @param param4
	     */
	    public static void processHurtValueOrStauts(MapObject pSource, MapObject pTarget, int m_battleEffectOff, int hurtType, int cdtype,
	            int param1, int param2, int param3, int param4) {
	        boolean bUser = false;
	        int number;
	        int off = 0;
	        int i = 0;
	        // Damage numbers are flagged as the user's when either side is the local user or the
	        // user's pet.
	        bUser = isUserAtk(pSource) || isUserAtk(pTarget);
	        // The arguments shift here: saveBattleStatus gets cdtype as its readData, param1 as
	        // its cdtype and param2 as its readExtraValue. Status types (36, 43, 50) stop the
	        // value handling below.
	        if (!saveBattleStatus(pSource, pTarget, m_battleEffectOff, bUser, hurtType, cdtype, param1, param2)) {
	            // Types 70 to 75 are ignored for object type 1.
	            if ((hurtType >= 70 && hurtType <= 75) && pTarget.m_ObjType == 1)
	                return;
	            switch (hurtType) {
	                // Types 22 and 38 show the number and then fall through to 60, which updates
	                // blood without a number.
	                case 22:
	                case 38:
	                    pTarget.setBattleHurtValueEffect(cdtype, (hurtType == 38) ? 6 : 1, m_battleEffectOff, bUser);
	                case 60:
	                    setTargetBlood(pTarget, cdtype, param1, 0, param2);
	                    break;
	                case 31:
	                    pTarget.setBattleHurtValueEffect(cdtype, 2, m_battleEffectOff, bUser);
	                    pTarget.setUserLifeOrManaMode(cdtype, 32);
	                    pTarget.setMana(0, param1);
	                    break;
	                case 32:
	                    pTarget.setMana(cdtype, -1);
	                    break;
	                case 23:
	                    pTarget.setBlood(cdtype, -1, 0);
	                    break;
	                case 33:
	                case 62:
	                    // Types 33 and 62 only set the anger value from param1.
	                    pTarget.setAngerp(param1);
	                    break;
	                case 52:
	                case 53: {
	                    // Types 52 and 53 make the source prepare the given skill data against
	                    // this target. The prepare animation plays only if no attack action is
	                    // running.
	                    if (pSource != null && !pSource.isDead(false)) {
	                        if (pSource.setBattlePrepareData(pTarget, cdtype, param1, param2, null))
	                            if (!pSource.isBattleATKAction())
	                                pSource.setPrepareAction();
	                    }
	                    break;
	                }
	                case 61: {
	                    pTarget.setUserLifeOrManaMode(cdtype, 32);
	                    pTarget.setMana(0, param1);
	                    break;
	                }
	                case 37: {
	                    processSkillCoolDown(pTarget, cdtype, param1);
	                    break;
	                }
	                case 71: {
	                    setTargetBlood(pTarget, cdtype, param1);
	                    break;
	                }
	                case 72: {
	                    pTarget.setMana(0, cdtype);
	                    break;
	                }
	                case 73:
	                    setTargetPosition(pTarget, cdtype);
	                    break;
	                case 74:
	                    setTargetBlood(pTarget, param1, param2);
	                    pTarget.setMana(0, param3);
	                    break;
	                case 75:
	                    setTargetPosition(pTarget, param2);
	                    setTargetBlood(pTarget, param1, param3);
	                    pTarget.setMana(0, param4);
	                    break;
	                case 40: {
	                    // Type 40 moves the target to the cell packed as x*1000 + y.
	                    processMapObjectAssault(pTarget, cdtype / 1000, cdtype % 1000, 40);
	                    break;
	                }
	                case 43: {
	                    // Type 43 packs the cell as x*100000 + y*100, with the last two digits
	                    // used as the status text index: 4501299 moves to (45,12) and looks up
	                    // text 99.
	                    processMapObjectAssault(pTarget, cdtype / 100000, (cdtype / 100) % 1000, 39);
	                    break;
	                }
	                case 41:// 连环攻击
	                case 42: {
	                    // The hit count is in the top digits, and the value per hit in the rest:
	                    // 300000150 gives 3 hits of 150.
	                    number = Math.abs(cdtype) / 100000000;
	                    byte v1 = (byte) (m_battleEffectOff + 1);

	                    int old = cdtype % 100000000;
	                    MyDataType[] data = null;
	                    // For the user's fights, a summary array is filled. It holds the first
	                    // hit's offset+1 as a byte, each later hit's step, then the value and a 0.
	                    if (bUser) {
	                        data = new MyDataType[number + 2];
	                        data[number] = new MyInteger(Math.abs(old));
	                        data[number + 1] = new MyInteger(0);
	                    }

	                    int totalValue = 0;
	                    off = 5;
	                    int p = 1;
	                    // Each hit's number is shown at the running offset, advanced by the action
	                    // lengths as in setHurtObjEffect. totalValue sums every step except the
	                    // one after the last hit.
	                    for (i = 0; i < number; i++) {
	                        if (data != null) {
	                            if (i == 0)
	                                data[i] = new MyByte(v1);
	                            else
	                                data[i] = new MyInteger(off);
	                        }

	                        if (m_continueAtk != null) {
	                            if (p >= m_continueAtk.length)
	                                p = 1;
	                            off = m_continueAtk[p];
	                        }
	                        pTarget.setBattleHurtValueEffect(old, (hurtType == 41 ? 6 : 1), m_battleEffectOff, bUser);
	                        m_battleEffectOff += off;
	                        if (i < (number - 1))
	                            totalValue += off;

	                        p += 2;
	                    }
	                    pTarget.setBattleContinueTotalValue(data);
	                    setTargetBlood(pTarget, old, param1, totalValue, param2);
	                    break;
	                }
	            }
	        }
	        // Targets no longer in the map's draw list drop their battle data, since their effects
	        // would not be drawn.
	        if (!MapEx.getInstance().m_DrawObjVec.contains(pTarget))
	            pTarget.removeBattleData();
	    }

	    /**
	     * 判断是否是玩家的攻击
	     * 
	     * @param obj
	     * @return
	     */
	    private static boolean isUserAtk(MapObject obj) {
	        boolean bUser = false;
	        if (obj != null) {
	            // Object type 1 counts as the user. Type 2 counts only when it is a pet owned by
	            // the local user.
	            switch (obj.m_ObjType) {
	                case 1:
	                    bUser = true;
	                    break;
	                case 2:
	                    bUser = ((Pet) obj).getOwnerID() == EntityManager.s_pUser.getID();
	                    break;
	            }
	        }
	        return bUser;
	    }

	    /**
	     * 设置对象数据对血为0的处理
	     * 
	     * @param pTarget
	     * @param value1
	     * @param value2
	     * @param feedback
	     * @param value3
	     */
	    private static void setTargetBlood(MapObject pTarget, int value1, int value2, int feedback, int value3) {
	        // Blood is set to value3 with the given feedback. A living target gets life mode 16
	        // with value1. A dead one is marked for deletion when value2's top digits equal 10, as
	        // in 1000000000.
	        pTarget.setBlood(0, value3, feedback);
	        if (value3 > 0) {
	            pTarget.setUserLifeOrManaMode(value1, 16);
	        } else if ((value2 / 100000000) == 10)
	            pTarget.setDeleteSign(true);
	    }

	    /**
	     * 设置对象值对血为0的处理
	     * 
	     * @param pTarget
	     * @param value1
	     * @param value2
	     */
	    private static void setTargetBlood(MapObject pTarget, int value1, int value2) {
	        // Here the same deletion test uses value1, and the target is marked only when the new
	        // blood is zero or below.
	        pTarget.setBlood(0, value2, 0);
	        if (value2 <= 0) {
	            if ((value1 / 100000000) == 10)
	                pTarget.setDeleteSign(true);
	        }
	    }

	    /**
	     * 设置目标位置
	     * 
	     * @param pTarget
	     * @param value
	     */
	    private static void setTargetPosition(MapObject pTarget, int value) {
	        // The value packs x*100000 + y*10 + mode. For example, 4501231 gives x 45, y 123 and
	        // mode 1, a direct move. Modes 2 and 3 use assault movement with action types 40 and
	        // 39.
	        int data = value / 100000;
	        int unit = value % 100000;

	        int unit0 = unit / 10;
	        int unit0m2 = unit % 10;
	        switch (unit0m2) {
	            case 1:
	                pTarget.setTarget((byte) data, (byte) unit0, (byte) (-1));// 直接移动
	                break;
	            case 2: {
	                processMapObjectAssault(pTarget, data, unit0, 40);
	                break;
	            }
	            case 3: {
	                processMapObjectAssault(pTarget, data, unit0, 39);
	                break;
	            }
	        }
	    }

	    /**
	     * 计算对对象的冲锋
	     * 
	     * @param pTarget
	     * @param posX
	     * @param posY
	     * @param actionType
	     */
	    private static void processMapObjectAssault(MapObject pTarget, int posX, int posY, int actionType) {
	        // Any queued event, battle data and auto-walk path are dropped first, so the forced
	        // movement replaces them.
	        pTarget.freeEventData(-1);
	        pTarget.freeBattleData(false);
	        pTarget.removeFindPathVec(true);// 删除自动走的path
	        // Movement is queued as event 6 only when the target is not already on the cell, with
	        // 0 as the action after arrival.
	        if (pTarget.m_ucmapX != posX || pTarget.m_ucmapY != posY) {
	            MyDataType[] mtActionData = getAssaultData(pTarget, posX, posY, 20, 5, actionType);
	            if (mtActionData != null) {
	                mtActionData[4].setType(0);
	                pTarget.setEventData(6, null, mtActionData);
	            }
	        }
	    }

	    /**
	     * 保存战斗过程中的状态
	     * 
	     * @param pSource
	     * @param pTarget
	     * @param m_battleEffectOff
	     * @param bUser
	     * @param hurtType
	     * @param readData
	     * @param cdtype
	     * @param readExtraValue
	     * @return 是否已作为状态处理
	     */
	    private static boolean saveBattleStatus(MapObject pSource, MapObject pTarget, int m_battleEffectOff, boolean bUser, int hurtType, int readData,
	            int cdtype, int readExtraValue) {
	        int value = 0;
	        // Type 36 uses the whole value as the text index, type 43 its last two digits and type
	        // 50 the last two digits of the extra value. All other types are not statuses, and
	        // false sends processing back to the value handling.
	        switch (hurtType) {
	            case 36:
	                value = readData;
	                break;
	            case 43:
	                value = readData % 100;
	                break;
	            case 50:
	                value = readExtraValue % 100;
	                break;
	            default:
	                return false;
	        }

	        // After the lookup, value is reused: -1 means no icon code yet.
	        String message = getBattleShowStr(value);
	       
	        value = -1;
	        // With no text, types 36 and 43 fall back to the value handling, while type 50 still
	        // updates the status list.
	        if (message.equals("")) {
	            if (hurtType != 50)
	                return false;
	        } else if (message.equals("N\u00e9 tr\u00e1nh")) {
	            value = 12;

	        } else if (message.equals("\u0110\u1ee1 chi\u00eau")) {
	            value = 13;

	        } else if (message.equals("H\u1ee5t")) {
	            // This string marks a miss. It shows code 14 on the source, once per group, and
	            // only for the user's fights.
	            if (!m_isAddMistakes && bUser && pSource != null) {
	                pSource.setBattleHurtValueEffect(0, 14, m_battleEffectOff, true);
	                m_isAddMistakes = true;
	            }

	        } else if (message.equals("\u0110\u1ec1 kh\u00e1ng")) {
	            value = 15;

	        } else if (message.equals("Mi\u1ec5n d\u1ecbch")) {
	            value = 16;

	        } else {
	            // Any other text is shown as floating words only when that display option is on.
	            if (GameScreen.m_showstateword) {
	                pTarget.setBattleHurtValueEffect(message, m_battleEffectOff, bUser);
	            }
	        }
	        if (value != -1) {
	            pTarget.setBattleHurtValueEffect(0, value, m_battleEffectOff, bUser);
	        }

	        // Type 50 adds, replaces or removes an entry in the target's status list.
	        if (hurtType == 50) {
	            Vector vec = pTarget.m_battleStatusData;
	            // cdtype packs colorKey*100000 + buff*1000 + kind*10 + off. Trace 1230071:
	            // colorKey 12, buff 30, kind 7, off 1.
	            int off = cdtype % 10;
	            int colorKey = cdtype / 100000;
	            value = (cdtype / 10) % 100;
	            Object[] action = null;

	            // A positive colorKey builds a new entry. A zero one means the status with this id
	            // is being removed.
	            if (colorKey > 0) {

	                // The extra value, passed through ItemEx.convertInt, packs an image id above
	                // seven digits and frame data below. A zero image id leaves the sprite null.
	                long imageInfo = ItemEx.convertInt(readExtraValue);
	                int image = (int) (imageInfo / 10000000);
	                int imageOff = (int) (imageInfo % 10000000);
	                ISpriteEx pSpecialEffectImage = null;
	                if(image>0)
	                	pSpecialEffectImage = ISpriteEx.read_ISpriteEx(image*10000, imageOff/10000%1000);
	                byte  cbuff = (byte)((cdtype / 1000)%100);
	                
	                // Entry slots: 0 status id, 1 icon, 2 off, 3 kind, 4 the constant 1, 5
	                // colorKey, 6 text, 7 sprite, 8 buff value. Later lookups in this class read
	                // slots 0, 3, 4 and 8.
	                action = new Object[] { new MyInteger(readData), new ImagePointer(5931010, (imageOff / 100) % 100 % 8), new MyInteger(off),
	                        new MyInteger(value), new MyInteger(1), new MyInteger(colorKey), new MyString(message), pSpecialEffectImage,new MyByte(cbuff) };
	                
	                //不能移动状态
	                if (value == 7) {
	                    // Kind 7 roots the target: path and battle data are cleared, effect mode 4
	                    // is set, riders of object type 1 or 64 are dismounted, and the buff value
	                    // is played as an action. It runs only when the target was not already
	                    // rooted.
	                    if (!pTarget.checkEffectMode(4)) {
	                        pTarget.removeFindPathVec(true);
	                        pTarget.freeBattleData(true);
	                        pTarget.setEffectMode(4, true);
	                        
	                        // Both object types 1 and 64 are cast to OtherPlayer here, so the user
	                        // object must be one too.
	                        if((pTarget.m_ObjType == 64) || (pTarget.m_ObjType == 1)){
	                        	OtherPlayer other = (OtherPlayer)pTarget;
	                        	if(other.haveHorse){
	                        		other.haveHorse =false;
	                        		Engine.createMounts(0, false, pTarget);
	                        	}
	                        	
	                        }
	                        
	                        pTarget.setAction(cbuff, -1);
	                        GameScreen.getInstance().procShortCutGrayImage();
	                    }
	                }
	                else if(value == 11){//隐身状态
	                	// Kind 11 applies stealth to any target, and kind 14 a shadow to object
	                	// types 1 and 64.
	                	addStealthStatus(pTarget);
	                }
	                else if(value == 14){//黑影状态
	                	addShadowBuff(pTarget);
	                }
	                else if (pTarget.getID() == EntityManager.s_pUser.getID()) {
	                    // Kinds 8 (seal) and 10 (blindness) act only on the local user. The buff
	                    // value gives the sealed group or the new range.
	                    if (value == 8) {// 技能封印状态
	                        processSkillSeal(cbuff, 1);
	                    } else if (value == 10) {// 致盲状态
	                        addBlindness(pTarget, cbuff);
	                    }
	                }

	            }

	            // A status with the same id is replaced in place, or removed and followed by the
	            // cleanup for its kind. The list never holds two entries with one id.
	            for (int i = vec.size() - 1; i >= 0; i--) {
	                Object[] oldAction = (Object[]) vec.elementAt(i);
	                if (((MyInteger) oldAction[0]).getData() == readData) {
	                    if (action != null) {
	                        vec.setElementAt(action, i);// 替换同一状态
	                    } else {
	                        // Removal happens before the cleanup helpers run, so their scans see
	                        // only the remaining entries.
	                        vec.removeElement(oldAction);
	                        if (value == 7) {// 移动状态解除
	                            cancelMoveLimit(pTarget, vec);
	                        }
	                        else if(value == 11){
	                        	deleteStealthStatus(pTarget, vec);
	                        }
	                        else if (value == 14) {
	                        	deleteShadowBuff(pTarget, vec);
	                        } else if (pTarget.getID() == EntityManager.s_pUser.getID()) {
	                            if (value == 8)// 技能封印状态
	                                delSkillSealStatus(vec, ((MyDataType) oldAction[8]).getData());
	                            else if (value == 10)// 致盲状态
	                                delBlindnessResetRang(vec);
	                        }
	                    }
	                    return true;
	                }
	            }

	            // The list is walked from its end, and the new entry goes after the first entry
	            // whose slot 4 is not greater than off. If none qualifies, it goes first.
	            if (action != null) {
	                for (int i = vec.size() - 1; i >= 0; i--) {
	                    int offVal = ((MyInteger) ((Object[]) vec.elementAt(i))[4]).getData();
	                    if (offVal <= off) {
	                        vec.insertElementAt(action, i + 1);
	                        return true;
	                    }
	                }
	                vec.addElement(action);
	            }
	            return true;
	        }
	        return false;

	    }

	    /**
	     * 添加致盲状态,超出新范围的读条或预备技能被取消
	     * 
	     * @param pTarget
	     * @param range
	     */
	    private static void addBlindness(MapObject pTarget, int range) {
	        // Nothing changes unless the new range is smaller than the current cap.
	        if (setBlindnessRang(range)) {
	            // A running cast whose target is now out of range is broken with reason 1 and its
	            // bar cleared.
	            if (pTarget.m_eventWillToDo == 5 && pTarget.m_eventObject != null) {
	                if (!MapEx.IsValidDistance(pTarget.m_eventObject, pTarget, getUseSkillRange(pTarget.m_eventData))) {
	                    // 发送释放技能打断信息
	                	packetSkillBreak((short)1, pTarget, pTarget.m_eventData);
	                    freeCastingSkill(pTarget);// 清除读条信息
	                }
	            }

	            // A prepared skill whose target is now out of range is released.
	            if (pTarget.getPrepareSkillTarget() != null
	                    && !MapEx.IsValidDistance(pTarget.getPrepareSkillTarget(), pTarget, getUseSkillRange(pTarget.getPrepareSkill())))
	                pTarget.freePrepareData(0);

	            GameScreen.getInstance().procShortCutGrayImage();

	        }

	    }

	    /**
	     * 致盲状态解除后重新计算范围
	     * 
	     * @param vec
	     */
	    private static void delBlindnessResetRang(Vector vec) {
	        // The cap is rebuilt from the remaining blindness entries, keeping the smallest.
	        // Entries with ranges 5 and 3 give 3.
	        m_blindnessRange = -1;
	        Object[] action = null;
	        for (int i = vec.size() - 1; i >= 0; i--) {
	            action = (Object[]) vec.elementAt(i);
	            if (((MyInteger) action[3]).getData() == 10)
	                setBlindnessRang(((MyDataType) action[8]).getData());
	        }
	        // With no blindness left, the darkness level returns to 0.
	        if (m_blindnessRange == -1)
	            GameScreen.Dark_Level = 0;
	        GameScreen.getInstance().procShortCutGrayImage();
	    }

	    /**
	     * 设置致盲范围,只接受更小的范围
	     * 
	     * @param range
	     * @return
	     */
	    private static boolean setBlindnessRang(int range) {
	        // -1 accepts any range. Otherwise only a strictly smaller range replaces the cap and
	        // returns true.
	        if (m_blindnessRange != -1) {
	            if (range >= m_blindnessRange)
	                return false;
	        }
	        m_blindnessRange = range;
	        return true;
	    }

	    /**
	     * 移动状态解除
	     * 
	     * @param pTarget
	     * @param vec
	     */
	    private static void cancelMoveLimit(MapObject pTarget, Vector vec) {
	        // Movement is restored only when no other kind-7 status remains. The idle action is
	        // then set and the shortcuts are refreshed.
	        if (pTarget.checkEffectMode(4)) {
	            Object[] action = null;
	            for (int i = vec.size() - 1; i >= 0; i--) {
	                action = (Object[]) vec.elementAt(i);
	                int offVal = ((MyDataType) action[3]).getData();
	                if (offVal == 7)
	                    return;
	            }
	            pTarget.setEffectMode(4, false);
	            pTarget.setAction(0, -1);
	            GameScreen.getInstance().procShortCutGrayImage();
	        }
	    }

	    /**
	     * 添加设置黑影buff
	     * @param pTarget
	     */
	    private static void addShadowBuff(MapObject pTarget) {
	        // The shadow applies only to object types 1 and 64, and is set up once while mode 64
	        // is off.
	        if ((pTarget.m_ObjType == 1 || pTarget.m_ObjType == 64)) {
	            if (!pTarget.checkEffectMode(64)) {
	                pTarget.setEffectMode(64, true);
	                ((OtherPlayer) pTarget).resetShadowPos();
	            }
	        }
	    }

	    /**
	     * 黑影buff解除
	     * @param pTarget
	     * @param vec
	     */
	    private static void deleteShadowBuff(MapObject pTarget, Vector vec) {
	        // The shadow stays while another kind-14 status remains.
	        if ((pTarget.m_ObjType == 1 || pTarget.m_ObjType == 64)
	                && pTarget.checkEffectMode(64)) {
	            for (int i = vec.size() - 1; i >= 0; i--) {
	                Object[] action = (Object[]) vec.elementAt(i);
	                int offVal = ((MyDataType) action[3]).getData();
	                if (offVal == 14)
	                    return;
	            }
	            pTarget.setEffectMode(64, false);
	            ((OtherPlayer) pTarget).freeShadowData();

	        }
	    }
	    
	    /**
	     * 增加隐身buff特效
	     * @param pTarget
	     */
	    private static void addStealthStatus(MapObject pTarget){
	    	// Stealth sets mode 128 once and releases any prepared skill. A drawn target for which
	    	// getDrawObjectKey is false is updated on the map and removed from the minimap entries
	    	// keyed by its id.
	    	if(!pTarget.checkEffectMode(128)){
	    		pTarget.setEffectMode(128, true);
	    		pTarget.freePrepareData(0);
	    		MapEx map = MapEx.getInstance();
	    		if(map.m_DrawObjVec.contains(pTarget)&&(!pTarget.getDrawObjectKey())){
	    			map.updateMapObj(pTarget, true);
	    			MapObject.MiniMapData.remove(""+pTarget.getID());
	    		}
	    	}
	    }
	    /**
	     * 删除隐身buff特效
	     * @param pTarget
	     * @param vec
	     */
	    private static void deleteStealthStatus(MapObject pTarget,Vector vec){
	    	// Stealth ends only when no kind-11 status remains. The object is then redrawn if it
	    	// is inside the area range and not already drawn.
	    	if(pTarget.checkEffectMode(128)){
	    		for(int i = vec.size()-1;i>=0;i--){
	    			Object[] buff = (Object[])vec.elementAt(i);
	    			int type = ((MyDataType)buff[3]).getData();
	    			if(type==11)return ;
	    		}
	    		pTarget.setEffectMode(128, false);
	    		MapEx map = MapEx.getInstance();
	    		if(map.checkAreaRange(pTarget, 0, 0)&&(!map.m_DrawObjVec.contains(pTarget))){
	    			map.updateMapObj(pTarget, false);
	    		}
	    	}
	    }
	    
	    /**
	     * 获取角色冲锋移动的数据:[0]：步数 [1]：方向 [2]:横向步长 [3]:纵向步长 [4]:移动后的动作 [5]:角色方向
	     * 
	     * @param pSource
	     * @param skillX
	     * @param skillY
	     * @param speed
	     * @param count
	     * @param action
	     * @return
	     */
	    public static MyDataType[] getAssaultData(MapObject pSource, int skillX, int skillY, int speed, int count, int action) {
	        // Returns null when already on the destination, and callers then skip the movement.
	        if (skillX == pSource.m_ucmapX && skillY == pSource.m_ucmapY)
	            return null;

	        // A charge (action 39) stores -1 as the facing; other movement keeps the current
	        // facing.
	        MyDataType[] data = new MyDataType[] { new MyInteger(0),
	                new MyInteger(0),// 方向
	                new MyInteger(0),
	                new MyInteger(0),
	                new MyInteger(0),
	                new MyInteger((action == 39) ? -1 : pSource.direct) };// 不同攻击的角色方向

	        // The direction is chosen from the relative cell position: straight moves use entries
	        // of Const.KEY_VALUE, and diagonals use the codes 10000 to 10003.
	        int direct = 0;
	        // 方向
	        if (pSource.m_ucmapY < skillY) {
	            if (pSource.m_ucmapX < skillX)
	                direct = 10003;
	            else if (pSource.m_ucmapX == skillX)
	                direct = Const.KEY_VALUE[5];
	            else
	                direct = 10001;
	        } else if (pSource.m_ucmapY == skillY) {
	            if (pSource.m_ucmapX < skillX)
	                direct = Const.KEY_VALUE[3];
	            else
	                direct = Const.KEY_VALUE[2];
	        } else {
	            if (pSource.m_ucmapX < skillX)
	                direct = 10002;
	            else if (pSource.m_ucmapX == skillX)
	                direct = Const.KEY_VALUE[4];
	            else
	                direct = 10000;
	        }

	        data[1].setType(direct);
	        MapEx map = MapEx.getInstance();
	        Node worldPoint = map.index2worldPoint(skillX, skillY);

	        // The destination is taken at the cell's centre, and the distances are measured in
	        // pixels from the object's current position.
	        worldPoint.x += (MapEx.cellWidth >> 1);
	        worldPoint.y += (MapEx.cellHeight >> 1);
	        
	        int ah = Math.abs(worldPoint.x - pSource.m_Left);
	        int av = Math.abs(worldPoint.y - pSource.m_Top);

	        int cellLen;
	        int len, otherLen;
	        // The longer axis decides the step size, and the shorter axis follows proportionally.
	        if (ah > av) {
	            cellLen = MapEx.cellWidth;
	            len = ah;
	            otherLen = av;
	        } else {
	            cellLen = MapEx.cellHeight;
	            len = av;
	            otherLen = ah;
	        }

	        // With count 5 and speed 20, a short trip cuts the step count instead. For len 50 and
	        // cell length 32: 100 > 66, so count = 50/20 = 2, and a remainder of 10 is not over
	        // 16, so 2 steps. A long trip keeps 5 steps and stretches the speed: len 100 gives
	        // (100+5)/5 = 21.
	        if (count * speed > (len + (cellLen >> 1))) {
	            count = len / speed;
	            if (count == 0 || (len % speed > (cellLen >> 1)))
	                count++;
	        } else
	            speed = (len + count) / count;

	        // The short axis is split over the same number of steps: 40 over 5 gives (40+5)/5 = 9.
	        otherLen = (otherLen + count) / count;

	        data[0].setType(count);
	        if (ah > av) {
	            data[2].setType(speed);
	            data[3].setType(otherLen);
	        } else {
	            data[2].setType(otherLen);
	            data[3].setType(speed);
	        }
	        return data;
	    }

	    /**
	     * 处理冷却CD
	     * 
	     * @param pTarget
	     * @param skillID
	     * @param cdTime
	     */
	    public static void processSkillCoolDown(MapObject pTarget, int skillID, int cdTime) {
	        // Skill id 0 is ignored, and only the local user's skills are updated.
	        if (skillID == 0)
	            return;
	        if (pTarget.getID() == EntityManager.s_pUser.getID()) {
	            Vector vec = EntityManager.m_skillLearnLook;
	            boolean isBreak = false;
	            MyDataType[] skillInfo = null;
	            // Every learned skill and every item skill whose slot 18 matches gets the new
	            // cooldown. isBreak records whether any matched.
	            for (int i = vec.size() - 1; i >= 0; i--) {
	                skillInfo = (MyDataType[]) vec.elementAt(i);
	                if (!saveSkillCoolDown(skillInfo, skillID, cdTime))
	                    continue;
	                if (!isBreak)
	                    isBreak = true;
	            }
	            vec = EntityManager.itemDB;
	            for (int i = vec.size() - 1; i >= 0; i--) {
	                ItemEx skill = (ItemEx) vec.elementAt(i);
	                if (!saveSkillCoolDown(skill.m_skillInfo, skillID, cdTime))
	                    continue;
	                if (!isBreak)
	                    isBreak = true;
	            }
	            // With no match, an entry in the cooldown list with a null slot 1 (a placeholder)
	            // is updated. If there is none and the cooldown is not zero, a new 23-slot
	            // placeholder holding only the id, cooldown and start time is added.
	            if (!isBreak) {
	                for (int i = EntityManager.m_skillCoolDown.size() - 1; i >= 0; i--) {
	                    skillInfo = (MyDataType[]) EntityManager.m_skillCoolDown.elementAt(i);
	                    if (skillInfo[1] == null) {
	                        if (saveSkillCoolDown(skillInfo, skillID, cdTime))
	                            return;
	                    }
	                }
	                if (cdTime != 0) {
	                    skillInfo = new MyDataType[23];
	                    skillInfo[18] = new MyInteger(skillID);
	                    skillInfo[13] = new MyInteger(cdTime);
	                    skillInfo[22] = new MyLong(System.currentTimeMillis());
	                    EntityManager.m_skillCoolDown.addElement(skillInfo);
	                }
	            }
	        }
	    }

	    /**
	     * 对技能进行时间处理
	     * 
	     * @param skillInfo
	     * @param sourceSkillID
	     * @param cdTime
	     * @return
	     */
	    private static boolean saveSkillCoolDown(MyDataType[] skillInfo, int sourceSkillID, int cdTime) {
	        if (skillInfo != null && skillInfo[18].getData() == sourceSkillID) {
	            // A zero cooldown for a skill not already cooling counts as handled without adding
	            // it.
	            if (!EntityManager.m_skillCoolDown.contains(skillInfo)) {
	                if (cdTime == 0)
	                    return true;
	                EntityManager.m_skillCoolDown.addElement(skillInfo);
	            }
	            ((MyLong) skillInfo[22]).lData = System.currentTimeMillis();
	            // A zero cooldown on a cooling skill is stored as 1, so the entry stays nonzero
	            // and the skill still reads as not ready.
	            skillInfo[13].setType(cdTime == 0 ? 1 : cdTime);
	            return true;
	        }
	        return false;
	    }

	    /**
	     * 判断技能CD是否结束
	     * 
	     * @param skillInfo
	     * @param isPrompt
	     * @return
	     */
	    public static boolean isSkillCoolDown(MyDataType[] skillInfo, boolean isPrompt) {
	        // A zero slot 13 is the only ready state, and all other values return false.
	        if (skillInfo[13].getData() == 0)
	            return true;
	        else if (isPrompt) {
	            // The instant-skill marker from saveUseSkill is rejected silently.
	            if(skillInfo[13].getData() == -INSTANT_SKILL_PUBLIC_CD)
	                return false;
	            
	            // Remaining seconds are the cooldown minus the time elapsed since slot 22. For
	            // example, a 10000 ms cooldown after 4500 ms gives 5. Under 3 seconds no message
	            // is shown.
	            long time = (skillInfo[13].getData() - (System.currentTimeMillis() - ((MyLong) skillInfo[22]).lData)) / 1000;
	            if(time < 3)return false;
	            battleMessage("Cần hồi phục" + (time <= 0 ? 1 : time) + "s");
	        }
	        return false;
	    }

	    /**
	     * A ready skill takes over the remaining time of an entry with the same slot 18 already in
	     * the cooldown list. Only the first match found from the end is used.
	     */
	    public static void skillNewInCooldown(MyDataType[] skillInfo) {
	        if (skillInfo[13].getData() == 0) {
	            if (EntityManager.m_skillCoolDown.size() > 0) {
	                MyDataType[] inList = null;
	                int so = 0;
	                for (int i = EntityManager.m_skillCoolDown.size() - 1; i >= 0; i--) {
	                    inList = (MyDataType[]) EntityManager.m_skillCoolDown.elementAt(i);
	                    if (inList[18].getData() == skillInfo[18].getData()) {
	                        EntityManager.m_skillCoolDown.addElement(skillInfo);
	                        ((MyLong) skillInfo[22]).lData = System.currentTimeMillis();
	                        // The inherited time is the old cooldown minus the elapsed time: 10000
	                        // after 4000 ms leaves 6000. A placeholder entry with a null slot 1 is
	                        // then dropped.
	                        so = (int) (((MyLong) skillInfo[22]).lData - ((MyLong) inList[22]).lData);
	                        skillInfo[13].setType(inList[13].getData() - so);
	                        if (inList[1] == null)
	                            EntityManager.m_skillCoolDown.removeElement(inList);
	                        return;
	                    }
	                }
	            }
	        }
	    }

	    /**
	     * 判断技能消耗
	     * 
	     * @param pSource
	     * @param skillInfo
	     * @param isPrompt
	     * @return
	     */
	    public static boolean isSkillConsume(MapObject pSource, MyDataType[] skillInfo, boolean isPrompt) {
	        // Slot 5 selects the resource: 1 life, 2 mana, 3 anger. Other values cost nothing.
	        int off = (skillInfo[5].getData());
	        if (off < 1 || off > 3)
	            return true;
	        int value = 0;

	        // Current and maximum values are stored in pairs, so resource n has its current value
	        // at (n-1)*2 and its maximum right after.
	        int[] check = { pSource.getCurLifeValue(), pSource.getMaxLifeValue(),
	                pSource.getCurManaValue(), pSource.getMaxManaValue(), pSource.getCurAngerp(), pSource.getMaxAngerp() };

	        // The units digit 2 makes the rest a fixed cost. Otherwise the rest is per mille of
	        // the maximum: 505 with 2000 max mana costs 2000*50/1000 = 100 before adjustment.
	        value = skillInfo[6].getData();
	        int unit = value % 10;
	        int unit0 = value / 10; // 2：固定值   其他：MAX的千分比
	        value = getSkillConsumptionValue(unit == 2 ? unit0 : (check[(off - 1) * 2 + 1] * unit0 / 1000), off);

	        // A life cost must stay strictly below current life; other resources may be spent down
	        // to zero.
	        if (value <= check[(off - 1) * 2] && (!(off == 1 && value == check[(off - 1) * 2]))) {
	            return true;
	        }
	        if (isPrompt) {
	            // The resource name for the message is picked by the same 1-to-3 index.
	            String moduler[] = { Const.text_str[71], Const.text_str[70], Const.text_str[72] };
	            String message = "";
	            message = moduler[off - 1] + Const.other_str[72];
	            battleMessage(message);
	        }
	        return false;
	    }

	    /**
	     * 得到技能的消耗值
	     * 
	     * @param value
	     * @param type
	     * @return
	     */
	    private static int getSkillConsumptionValue(int value, int type) {
	        // The generic row 0 adjustment is applied first, then the row for the resource type.
	        value = skillConsumptionChange(value, 0);
	        return skillConsumptionChange(value, type);
	    }

	    /**
	     * Columns: flat add, flat subtract, per-mille increase, per-mille decrease. Row
	     * [0,0,200,100] on 100 gives 100*1200/1000 = 120, then 120*900/1000 = 108.
	     */
	    private static int skillConsumptionChange(int value, int type) {
	        return (value + m_skillConsumption[type][0] - m_skillConsumption[type][1]) * (m_skillConsumption[type][2] + 1000) / 1000
	                * (1000 - m_skillConsumption[type][3]) / 1000;
	    }

	    /**
	     * 删除技能封印状态
	     * 
	     * @param vec
	     * @param skill_id
	     */
	    private static void delSkillSealStatus(Vector vec, int skill_id) {
	        // The seal is lifted only when no other kind-8 status for the same group remains.
	        for (int i = vec.size() - 1; i >= 0; i--) {
	            Object[] action = (Object[]) vec.elementAt(i);
	            int offVal = ((MyInteger) action[3]).getData();
	            if (offVal == 8 && ((MyDataType) action[8]).getData() == skill_id)
	                return;
	        }
	        processSkillSeal(skill_id, 0);
	    }

	    /**
	     * 处理技能封印
	     * 
	     * @param skill_id
	     * @param type
	     */
	    private static void processSkillSeal(int skill_id, int type) {
	        // The seal flag is changed on every learned skill and item skill, then the shortcut
	        // bar is refreshed.
	        Vector vec = EntityManager.m_skillLearnLook;
	        MyDataType[] skillInfo = null;
	        for (int i = vec.size() - 1; i >= 0; i--) {
	            skillInfo = (MyDataType[]) vec.elementAt(i);
	            saveSkillSeal(skillInfo, skill_id, type);
	        }
	        vec = EntityManager.itemDB;
	        for (int i = vec.size() - 1; i >= 0; i--) {
	            ItemEx skill = (ItemEx) vec.elementAt(i);
	            saveSkillSeal(skill.m_skillInfo, skill_id, type);
	        }
	        GameScreen.getInstance().procShortCutGrayImage();
	    }

	    /**
	     * 进行技能封印处理
	     * 
	     * @param skillInfo
	     * @param skill_id
	     * @param type
	     *            :1 封印状态 0 无封印状态
	     */
	    private static void saveSkillSeal(MyDataType[] skillInfo, int skill_id, int type) {
	        // Slot 21's units digit names the seal group, and its tens digit is the sealed flag.
	        // Sealing group 3 turns 3 into 13, and unsealing turns 13 back into 3.
	        if (skillInfo != null) {
	            if (((skillInfo[21].getData()) % 10) == skill_id) {
	                skillInfo[21].setType(((skillInfo[21].getData()) % 10) + type * 10);
	            }
	        }
	    }

	    /**
	     * 判断技能是否未被封印
	     * 
	     * @param skillInfo
	     * @param isPrompt
	     * @return
	     */
	    public static boolean isSkillHaveSeal(MyDataType[] skillInfo, boolean isPrompt) {
	        // A tens digit of 1 means sealed.
	        if ((skillInfo[21].getData()) / 10 == 1) {// 技能封印状态
	            String message = Const.other_str[71];
	            if (isPrompt) {
	                battleMessage(message);
	            }
	            return false;
	        }
	        return true;
	    }

	    /**
	     * 判断武器类型
	     * 
	     * @param Weapon_type
	     * @param skillInfo
	     * @param isPrompt
	     * @return
	     */
	    public static boolean isSkillWeapon(int Weapon_type, MyDataType[] skillInfo, boolean isPrompt) {
	        // Slot 19 is a bit mask of weapon classes and slot 20 a mask of object types; both
	        // zero means no requirement.
	        int value_y = (skillInfo[19].getData()); // 武器类型
	        int value = skillInfo[20].getData();// 对像类型
	        if (value_y == 0 && value == 0) {
	            return true;
	        } else {
	            // An empty weapon slot is treated as code 7474.
	            if (Weapon_type == 0)
	                Weapon_type = 7474;
	            int value_t = Weapon_type / 1000;
	            // Bit 1 accepts weapons whose thousands digit is 7, bit 2 those with 6, and bit 4
	            // a 7 whose tens digit is also 7. The hundreds digit, mapped through
	            // Utils.getObjType, must share a bit with slot 20 when slot 20 is set.
	            boolean isMatch = (value_y == 0 || ((value_y & 1) != 0 && value_t == 7) || ((value_y & 2) != 0 && value_t == 6)
	                    || ((value_y & 4) != 0 && value_t == 7 && Weapon_type % 100 / 10 == 7))
	                    && (value == 0 || (Utils.getObjType(Weapon_type / 100 % 10) & value) != 0);
	            if (!isMatch && isPrompt) {
	                String message = Const.other_str[70];
	                battleMessage(message);
	            }
	            return isMatch;
	        }

	    }

	    /**
	     * On the main game screen the text goes to the chat log; otherwise a message box is shown.
	     */
	    public static void battleMessage(String string) {
	        if (CtrlManager.getTopWnd() == CtrlManager.CTRL_GAMESCREEN_WND)
	            User.addMsg(string, false);
	        else
	            CtrlManager.MessageBox(string);
	        
	    }

	    /**
	     * 判断是否需要状态
	     * 
	     * @param pSource
	     * @param pTarget
	     * @param skillInfo
	     * @param isPrompt
	     * @return
	     */
	    public static boolean isSkillNeedStatus(MapObject pSource, MapObject pTarget, MyDataType[] skillInfo, boolean isPrompt) {
	        Vector vec = null;
	        String strRace = "";
	        // Slot 11's units digit picks whose statuses are checked: 1 self, 2 target (false when
	        // there is none), anything else needs no status.
	        int type = skillInfo[11].getData() % 10;
	        switch (type) {
	            case 1:
	                vec = pSource.m_battleStatusData;
	                break;
	            case 2:
	                if (pTarget == null)
	                    return false;
	                vec = pTarget.m_battleStatusData;
	                break;
	            default:
	                return true;
	        }
	        // The digits above the hundreds name the required status. From 10000 upward they are
	        // matched against the status id divided by 1000, and below that against the kind in
	        // slot 3. For example, 701 requires a kind-7 status on the caster.
	        int value = skillInfo[11].getData() / 100;
	        for (int i = vec.size() - 1; i >= 0; i--) {
	            Object[] action2 = (Object[]) vec.elementAt(i);
	            if (value >= 10000) {
	                int nValue = ((MyInteger) action2[0]).getData() / 1000;
	                if (nValue == value)
	                    return true;
	            } else {
	                int off = ((MyInteger) action2[3]).getData();
	                if (off == value)
	                    return true;
	            }
	        }
	        // With isPrompt, the message names whichever side lacked the status.
	        if (isPrompt) {
	            strRace = ((skillInfo[11].getData() % 10) == 1 ? Const.other_str[40] : Const.other_str[41]);
	            strRace += (Const.other_str[42]);
	            battleMessage(strRace);
	        }
	        return false;
	    }

	    /**
	     * 战斗中发生有更新经验和奖励时过来
	     * 
	     * @param pReWard
	     */
	    public static void ReWardMessage(MyDataType[] pReWard) {
	        String strData = null;
	        // The array is read as pairs of code and amount. The i++ inside the switch moves to
	        // the amount, and the loop's i++ moves to the next code. The bound length-1 keeps the
	        // amount in range.
	        for (int i = 0; i < pReWard.length - 1; i++) {
	            switch (pReWard[i++].getData()) {
	                case 1:
	                    strData = Const.button_str[134] + " +";
	                    break;
	                case 2:
	                    strData = Const.button_str[134] + "-";
	                    break;
	                case 3:
	                    strData = Const.other_str[24] + "+";
	                    break;
	                case 4:
	                    strData = Const.other_str[24] + "-";
	                    break;
	                case 5:
	                    strData = Const.other_str[25] + "+";
	                    break;
	                case 6:
	                    strData = Const.other_str[25] + "-";
	                    break;
	                case 7:
	                    strData = Const.other_str[26] + "+";
	                    break;
	                case 8:
	                    strData = Const.other_str[26] + "-";
	                    break;
	                // Unknown codes skip their whole pair.
	                default:
	                    continue;
	            }
	            User.addMsg(strData + pReWard[i].getData(), true);
	        }

	    }

	  
	    public static void loadRmsSkillData(boolean send, byte[] rms) {
	        // With no stored data, a request carrying version 0 may still be sent, and the table
	        // is left as it is.
	        if (rms == null) {
	            if (send) {
	                m_isSend = true;
	                PacketProcess.getInstance().createPacket(1311,
	                        new MyByte((byte) 6), new MyShort((short) 0));
	            }
	            return;
	        }
	        // Stored format: a short version, a short count, then per skill an int key and three
	        // ints read by updateBattleData as base, hurt and value. An exception is caught and
	        // ignored, keeping the records read so far.
	        try {
	            ByteArrayInputStream bis = new ByteArrayInputStream(rms);
	            DataInputStream da = new DataInputStream(bis);
	            // With send true, the stored version is forwarded in the request; otherwise it is
	            // just skipped.
	            if (send) {
	                m_isSend = true;
	                PacketProcess.getInstance().createPacket(1311,
	                        new MyByte((byte) 6), new MyShort(da.readShort()));
	            } else
	                da.readShort();

	            // The table is cleared only once the data is known to be present, so a missing
	            // store keeps the old table.
	            m_skillDataRMS.clear();
	            short length = da.readShort();
	            int key = 0;
	            for (int i = 0; i < length; i++) {
	                key = da.readInt();
	                m_skillDataRMS.add(key, new int[] { da.readInt(), da.readInt(), da.readInt() });
	            }
	            da.close();
	            bis.close();
	        } catch (Exception e) {
	        }
	    }

	    /**
	     * 得到恢复百分比
	     * 
	     * @param index
	     * @return
	     */
	    private static int getTempValue(int index) {
	        // Settings 1 to 3 map to 75, 50 and 25 percent. Anything else gives 100, so any value
	        // below full triggers.
	        switch (index) {
	            case 1:
	                return 75;
	            case 2:
	                return 50;
	            case 3:
	                return 25;
	        }
	        return 100;
	    }

	    /**
	     * 数值绝对值超过999999时为true
	     * 
	     * @param value
	     * @return
	     */
	    public static boolean isReduceZero(int value) {
	        // Both 1000000 and -1000000 return true, and 999999 returns false.
	        return value > 999999 || value < -999999;
	    }


}
