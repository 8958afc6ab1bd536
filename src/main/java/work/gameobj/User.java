/*
 * The locally controlled player, built on OtherPlayer. It keeps a queue of floating messages that
 * rise above the player's head and reads its stats from fixed slots of m_InfoData; the stat
 * setters also refresh the grayed shortcut images. Walking goes findRoadCtrl → findRoad →
 * setTarget, which stores a step path in vecFindRoad. AutoMove then advances along that path, and
 * removeFindRoadData either starts the next queued leg of m_autoFindRoad or acts on the NPC at the
 * route's end. Skill checks run in a fixed order, and the first failing check ends the test.
 * Static flags such as followLeaderFlag and m_TouchFlag are shared with GameScreen and
 * EntityManager.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.math.AStar;
import base.math.Node;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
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
import work.ui.Button;
import work.ui.CtrlManager;
import work.ui.Grid;

public class User extends OtherPlayer {
    public String m_strServerRank;
    public static boolean have_Effect_Banish = false;//幻形是否隐藏技能标志

    public short m_equipType = 0;

    public static short m_tutorMode = 0;        //Npc支线标记 低位有效位对应 【跟随、辅教】 2个标记

    public static int[] EnemyCampS = null;
    public static short m_enenyCampSpecial = -1;

    public static volatile boolean followLeaderFlag = false;   //是否已经跟随队长标志
    public static volatile boolean autoJoinFlag = false;       //是否已经加入队伍标志

    public static boolean refuseOtherAskJoinTeam = false;      //是否接受其他人的组队申请

    //自动寻路数据
    public Vector m_vecServerRank = new Vector();
    public static Hashtable mapDistanceData = new Hashtable(5);
    /**
     * Layout of a route leg as used below: [0] map ID, [1] and [2] destination tile, [3] a flag
     * that, when 1, makes removeFindRoadData send packet 1145 for the next leg.
     */
    public static MyDataType[] m_autoFindCurPoint = null;        //当前自动寻路点
    /**
     * ID of the NPC to act on once an auto route is used up. 0 means none, and removeFindRoadData
     * resets it to 0 after acting.
     */
    public int m_autoFindRoadNPC = 0;
    /**
     * Path length returned by setTarget when the route started. UpdateFindRoadTip divides by it to
     * get progress, and 0 means no route is being tracked.
     */
    public int m_maxSize = 0;
    /**
     * Queue of MyDataType[] legs, always taken from index 0. Null or empty means no auto route,
     * and autoFindRoadCtrl turns an empty queue into null.
     */
    public Vector m_autoFindRoad; //自动寻路点组

    public static boolean TeamAllowJoin = true;
    public static int SystemLife = 0;

    public static ObjectDatabase m_TeamPK_EnemyPerson = new ObjectDatabase();
    public static MapObject m_PK_banner = null;

    public static int LeaveLife = 0;
    public static int FindNpc_Times = 0;  //是否找NPC, 默认=0，不找TRUE
    public static int Score = 0;           //系统赠分
    public static volatile boolean m_TouchFlag = false; //Npc按有意义的是否主动触发
    public static int user_show_sign = 0; //显示模式位标志
    /**
     * Frees window images, marks the object type as 1 and sets the same default name color that
     * reSetNameColor restores.
     */
    public User(int id, int face, byte dir, int helmet, int armor, int weapon, int note, String name) {
        super(id, face, dir, helmet, armor, weapon, note, name);
        ImagePointer.freeWndImage();
        m_ObjType = 1;
        nameColor = Const.colorValArray[3];
    }

    /**
     * With adjacency false, text equal to a message already queued is dropped. With true, the text
     * is always appended. Every message gets a matching offset of 0 in MsgY at the same index.
     */
    public static void addMsg(String text, boolean adjacency) {
        if (!adjacency) {
            int size = Msgs.size();
            for (int i = 0; i < size; i++) {
                String temp = (String) Msgs.elementAt(i);
                if (temp.equals(text)) {
                    return;
                }
            }
        }
        Msgs.addElement(text);
        MsgY.addElement(new MyInteger(0));
    }

    /**
     * Msgs and MsgY are parallel vectors: MsgY at index i holds how far message i has risen. draw
     * removes both entries together so the indexes stay aligned.
     */
    public static Vector Msgs = new Vector();
    public static Vector MsgY = new Vector();


    /**
     * Moves each queued message upward and draws it, clipped to a 320x120 box centered above the
     * player. Then it draws the body through the base class.
     */
    public void draw(Graphics g) {
        int size = Msgs.size();
        if (size > 0) {
            int xL = MapEx.getInstance().worldtoscreenPosX(m_Left);
            int xR = MapEx.getInstance().worldtoscreenPosY(m_Top);
            int preY = 0;
            Utils.saveClips(g);
            int width = 320;
            int height = 120;
            int x = xL - width / 2;
            int y = xR - 60 - height;
            // The saved clip is restored after the loop, so the rest of the scene is not drawn
            // inside this box.
            g.setClip(x, y, width, height);
            for (int i = 0; i < size; i++) {
                String msg = (String) Msgs.elementAt(i);
                MyInteger Y = (MyInteger) MsgY.elementAt(i);
                int type = 3;
                try {
                    // A message's first character picks its color index. When it is not a digit,
                    // the parse fails and color 3 is kept.
                    type = Integer.parseInt(msg.substring(0, 1));
                } catch (Exception exp) {
                }
                y = Y.getData();
                // The step shrinks as a message rises and grows as more messages queue. With a
                // font height of 12 and a fresh offset of 0, y = 24 + 120 = 144. For 3 queued
                // messages curSize is 0 and the step is 144/11 + 0 = 13. For 10 messages curSize
                // is 6 and the step is 144/5 = 28.
                y = Const.m_fontHeight * 2 + height - y;
                // A message only moves when it is the first one or the one before it has risen
                // more than two font heights. This spaces the messages apart.
                if (preY == 0 || preY > Const.m_fontHeight * 2) {
                    int curSize = size > 14 ? 14 : size;
                    if (curSize > 5) {
                        curSize -= 4;
                    } else
                        curSize = 0;
                    Y.nData = Y.nData + (y / (11 - curSize)) + (y % 2);
                } else if (Y.getData() == 0)
                    break;
                preY = Y.getData();
                x = xL - (Const.fontSmall.stringWidth(msg) >> 1);
                y = xR - preY - 60;
                Utils.drawStringWithBorder(g, msg, x, y, Const.colorValArray[type], 0);
                // Once a message has risen past font height plus 120 it is removed. size and i are
                // decremented so the next message is not skipped.
                if (preY > Const.m_fontHeight + height) {
                    Msgs.removeElement(msg);
                    MsgY.removeElement(Y);
                    size--;
                    i--;
                }
            }
            Utils.resumeOldClips(g);
        }
        super.draw(g);
    }

    /**
     * Index 0 draws with border color 0. Any other index cycles through nameBlackColor starting at
     * element 0, so index 1 uses element 0.
     */
    protected void drawName(Graphics g, String str, int x, int y) {
        if (nameColorIndex == 0)
            Utils.drawStringWithBorder(g, str, x, y, nameColor, 0);
        else
            Utils.drawStringWithBorder(g, str, x, y, nameColor, Const.nameBlackColor[(nameColorIndex - 1) % (Const.nameBlackColor.length)]);
    }

    public void addToMiniMap() {
        updateMiniMapData(getID(), -2, m_ucmapX, m_ucmapY);
    }

    public void resetHair(int playerID, int hair) {
        super.resetHair(playerID, hair);
        GameScreen.getInstance().updateHair();
    }

    public boolean isContains() {
        return true;
    }

    /**
     * The player's own relation is fixed at 1, and reSetCampRelationShip deliberately leaves it
     * alone.
     */
    public byte getCampRelationShip() {
        return 1;
    }

    public void reSetCampRelationShip() {

    }

    protected boolean getDrawSynKey() {
        return false;
    }

    //相对以前记录点移动返回true,否则返回false
    public boolean isMove(boolean is_Back) {
        if (m_ucBackMapX == m_ucmapX && m_ucBackMapY == m_ucmapY) {
            return false;
        }
        if (is_Back) {
            m_ucBackMapX = m_ucmapX;
            m_ucBackMapY = m_ucmapY;
        }
        return true;
    }

    /**
     * Draws the team member count over a fixed 9, for example "3/9", right-aligned so that it ends
     * at x. It returns the same text.
     */
    protected String DrawTeamString(OtherPlayer clsPlayer, Graphics g, int x, int y) {
        StringBuffer sb = Utils.AppendStr(null, EntityManager.s_teamMembers.size());
        sb = Utils.AppendStr(sb, "/");
        sb = Utils.AppendStr(sb, 9L);
        Utils.drawString(g, sb.toString(), x - Const.fontSmall.stringWidth(sb.toString()), y, nameColor);
        return sb.toString();
    }

    /**
     * Each getter reads a fixed slot of m_InfoData. The slot numbers must match the layout that
     * fills that vector.
     */
    public int getID() {
        return getIntParamAt(2);
    }

    public int get_SYN_ID() {
        return getIntParamAt(37);
    }

    public byte get_SYN_rank() {
        return getByteParamAt(22);
    }

    public byte getMake() {
        return getByteParamAt(48);
    }

    public String get_SYN_name() {
        return getStringParamAt(38);
    }

    public String getName() {
        return getStringParamAt(4);
    }

    public String getTitle() {
        return getStringParamAt(42);
    }

    public int getEffectSign() {
        return getIntParamAt(33);
    }

    protected void setEffectSign(int sign) {
        ((MyDataType) m_InfoData.elementAt(33)).setType(sign);
    }

    public int getLevel() {
        return getByteParamAt(5);
    }

    public byte getScan() {
        // Integer division truncates: a stored value of 57 gives 5.
        return ((byte) (getByteParamAt(6) / 10));
    }

    public int getLookFace() {
        return getIntParamAt(3);
    }

    /**
     * When the base class reports death and is_sys_message is true, a message box opens on every
     * call. Silent checks must pass false.
     */
    public boolean isDead(boolean is_sys_message) {
        if (!super.isDead(is_sys_message))
            return false;

        if (is_sys_message) {
            CtrlManager.MessageBox(Const.other_str[12]);
        }
        return true;
    }

    /**
     * haveHorse is cleared before createMounts(0, ...) is called for this player.
     */
    protected void processObjDeadEvent() {
        CtrlManager.closeCtrl(CtrlManager.CTRL_BUSINESS_1_WND);
        GameScreen.getInstance().procShortCutGrayImage();
        GameScreen.getInstance().activeDeadthBox(null, null);
        if (haveHorse) {
            haveHorse = false;
            Engine.createMounts(0, false, this);
        }
    }

    public int getStrenghtLevel() {
        return getByteParamAt(39);
    }

    public int getCurLifeValue() {
        return getIntParamAt(10);
    }

    /**
     * This setter and those for max life, mana, max mana and anger write the slot directly, then
     * regray the shortcuts so they follow the new value.
     */
    public void setCurLifeValue(int lifeValue) {
        ((MyDataType) m_InfoData.elementAt(10)).setType(lifeValue);
        //Alert Shortcut
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getMaxLifeValue() {
        return getIntParamAt(11);
    }

    public void setMaxLifeValue(int maxLifeValue) {
        ((MyDataType) m_InfoData.elementAt(11)).setType(maxLifeValue);
        //Alert Shortcut
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getCurManaValue() {
        return getIntParamAt(12);
    }

    public void setCurManaValue(int manaValue) {
        ((MyDataType) m_InfoData.elementAt(12)).setType(manaValue);
        //Alert Shortcut
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getMaxManaValue() {
        return getIntParamAt(13);
    }

    public void setMaxManaValue(int maxManaValue) {
        ((MyDataType) m_InfoData.elementAt(13)).setType(maxManaValue);
        //Alert Shortcut
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getCurLifeResume() {
        return getShortParamAt(45);
    }

    public int getCurManaResume() {
        return getShortParamAt(46);
    }

    public short getCurAngerp() {
        return getShortParamAt(14);
    }

    public void setAngerp(int angerpValue) {
        ((MyDataType) m_InfoData.elementAt(14)).setType(angerpValue);
        //Alert Shortcut
        GameScreen.getInstance().procShortCutGrayImage();
    }

    public int getCampID() {
        return getIntParamAt(44);
    }

    public void reSetNameColor() {
        setNameColor(Const.colorValArray[3]);
    }

    /**
     * After the base class places the player, the map view is recentered on the player.
     */
    public void setMapPosition(int x, int y) {
        super.setMapPosition(x, y);
        MapEx.getInstance().centerToMapObject(this);
    }

    /**
     * A direction of 0 does nothing. For directions that Utils.isDirectClick accepts, the move is
     * blocked while the player is dead (with a message) or effect mode 4 is on. Both step sizes
     * passed to TestMove use getMoveSpeed.
     */
    public boolean userMove(int direction) {
        if (direction == 0) {
            return false;
        }
        //判断不能动的情况
        if (Utils.isDirectClick(direction) && (isDead(true) || checkEffectMode(4))) {
            return false;
        }

        short moveNum = getMoveSpeed();
        return TestMove(direction, true, true, moveNum, moveNum);
    }

    /**
     * idx is a bit mask. For example, idx 4 with is_on sets bit 2, and with !is_on clears it,
     * leaving other bits untouched.
     */
    public static void setUserMode(int idx, boolean is_on) {
        if (is_on) {
            user_show_sign |= (idx);
        } else {
            user_show_sign &= (~idx);
        }
    }

    //isAuto 是否需要特殊处理 true:线路自动运行,在有NPC的路点需处理此次任务
    public void findRoadCtrl(int x, int y, boolean isAuto) {
        // Turns a tapped tile into a reachable destination and walks there on the current map.
        byte FlightBlock = m_FlightBlock;

        Node target = new Node(x, y);
        // For a blocked target, nodes are dropped from the end of the A* path until the target is
        // a free tile. If A* returns null, the blocked target is kept.
        if (MapEx.getInstance().isBlock(FlightBlock, x, y)) {
            AStar ast = AStar.getInstance();
            Node current = new Node(m_ucmapX, m_ucmapY);
            Vector path = ast.find((byte) 2, current, target, 4096);
            if (path != null) {
                while (path.size() > 0 && MapEx.getInstance().isBlock(FlightBlock, target.x, target.y)) {
                    target = (Node) path.lastElement();
                    path.removeElement(target);
                }
            }
        }

        // In auto mode the target snaps to the first route entry whose [7] is 0 and that lies
        // within 2 tiles on both axes. A target of (10,10) snaps to an entry at (12,9). When that
        // entry's [5] is 0, its NPC [0] becomes the pending event target.
        if (isAuto && (EntityManager.m_mapFindRoadVec != null && EntityManager.m_mapFindRoadVec.size() > 0)) {
            int size = EntityManager.m_mapFindRoadVec.size();
            for (int i = 0; i < size; i++) {
                MyDataType[] mData = (MyDataType[]) EntityManager.m_mapFindRoadVec.elementAt(i);
                if (mData[7].getData() != 0)
                    continue;
                MyByte findx = (MyByte) mData[3];
                MyByte findy = (MyByte) mData[4];
                if (Math.abs(findx.bData - target.x) < 3 && Math.abs(findy.bData - target.y) < 3) {
                    target.x = findx.bData;
                    target.y = findy.bData;
                    if (mData[5].getData() == 0) {
                        Npc clsNpc = EntityManager.getNpc(mData[0].getData());
                        if (clsNpc != null)
                            setEventData(1, clsNpc, null);
                    }
                    break;
                }
            }
        }
        // The current map ID is always passed, so findRoad's same-map check passes here.
        findRoad(MapEx.getInstance().m_ID, target.x, target.y);
    }

    //找到返回TRUE
    public boolean findRoad(int mapID, int x, int y) {
        int MapID = MapEx.getInstance().m_ID;

        if (!isDead(true)) {
            if (followLeaderFlag) {
                CtrlManager.MessageBox(Const.other_str[594]);
            } else if ((MapID / 100) == (mapID / 100)) {
                m_maxSize = super.setTarget((byte) x, (byte) y, (byte) -1);
                if (m_maxSize > 0) {
                    return true;
                } else {
                    CtrlManager.MessageBox(Const.other_str[76]);
                }
            } else {
                CtrlManager.MessageBox(Const.other_str[369]);
            }
        }
        return false;
    }

    /**
     * The message is skipped while following the leader.
     */
    protected void unFindRoad() {
        super.unFindRoad();
        if (!followLeaderFlag)
            CtrlManager.MessageBox(Const.other_str[117]);
    }

//自动寻路开始

    public void autoFindRoadCtrl() {
        if (m_autoFindRoad == null) {
            return;
        }
        if (m_autoFindRoad.size() == 0) {
            m_autoFindRoad = null;
            return;
        }
        MyDataType[] data = (MyDataType[]) m_autoFindRoad.elementAt(0);
        findRoad(data[0].getData(), data[1].getData(), data[2].getData());
        if (vecFindRoad != null) {
            m_autoFindCurPoint = data;
            m_autoFindRoad.removeElementAt(0);
            GameScreen.getInstance().FindRoadTip(true);
        } else {
            CtrlManager.MessageBox(Const.other_str[77]);
            m_autoFindRoad = null;
        }
    }

    /**
     * Returns true (close) when the player is dead or the destination is on another map group. In
     * the second case packet 1145 with subtype 0 is sent with the map ID and tile. Same-group
     * targets are walked locally and return false. A dead player returns before any screen is
     * closed. A negative paramIndex closes nothing.
     */
    public boolean isAutoFindRoad(int destID, int destX, int destY, int paramIndex) {
        boolean close = true;
        if (isDead(true))
            return true;
        if ((destID / 100) != (MapEx.getInstance().m_ID / 100)) { //不再同一屏障
            MyGameCanvas.setConnectNowTime(true, false);
            PacketProcess.getInstance().createPacket(1145, new MyByte((byte) 0), new MyInteger(destID), new MyByte((byte) destX), new MyByte((byte) destY));
        } else {
            if (findRoad(destID, destX, destY)) {
                GameScreen.getInstance().FindRoadTip(true);
            }
            close = false;
        }
        //paramIndex=0 (关闭所有界面) 不为0 (关闭指定界面)
        if (paramIndex == 0) {
            CtrlManager.closeAllScreen(0);
        } else if (paramIndex > 0) {
            CtrlManager.closeCtrl(paramIndex);
        }
        return close;
    }


    protected void Auto() {
        AutoMove(-1);
    }

    //true 可以继续自动事件
    public boolean AutoMove(int speed) {
        if (isDead(false)) {
            removeFindPathVec(false);
            m_autoFindRoad = null;
            return false;
        }
        if (super.AutoMove(speed)) {
            UpdateFindRoadTip();
            return true;
        }
        return false;
    }

    /**
     * With no legs left and not following the leader, the tip is hidden. A message shows only when
     * FindNpc_Times <= 0 and the tip was visible.
     */
    public void removeFindRoadData() {
        super.removeFindRoadData();
        m_maxSize = 0;
        int size = 0;

        if (m_autoFindRoad != null) size = m_autoFindRoad.size();


        if (!followLeaderFlag && size == 0) {
            if (FindNpc_Times <= 0 && GameScreen.getInstance().isHaveFindRoadTip()) {
                CtrlManager.MessageBox(Const.other_str[76]);
            }
            GameScreen.getInstance().FindRoadTip(false);
        }
        m_TouchFlag = false;
        if (size > 0) {
            // Further legs continue only if the player stands exactly on the current leg's end
            // tile within the same map group. Otherwise the route is abandoned.
            if (m_autoFindCurPoint == null || MapEx.getInstance().m_ID / 100 != m_autoFindCurPoint[0].getData() / 100 ||
                    (m_ucmapX != m_autoFindCurPoint[1].getData() || m_ucmapY != m_autoFindCurPoint[2].getData())) {
                m_autoFindCurPoint = null;
                m_autoFindRoad = null;
                return;
            }
            if (m_autoFindCurPoint[3].getData() == 1) {
                MyDataType[] data = (MyDataType[]) m_autoFindRoad.elementAt(0);
                // Sends the next leg's map ID with subtype 3. The leg itself stays queued for
                // autoFindRoadCtrl.
                PacketProcess.getInstance().createPacket(1145, new MyByte((byte) 3), (MyInteger) data[0]);
                MyGameCanvas.setConnectNowTime(true, false);
            }
        } else if (m_autoFindRoad != null && m_autoFindRoadNPC != 0) {
            Npc clsNpc = EntityManager.getNpc(m_autoFindRoadNPC);
            if (clsNpc != null) {
                if (clsNpc.getCampRelationShip() > 0) {
                    EntityManager.s_pUser.setEventData(1, clsNpc, null);
                } else {
                    MapEx.gotoTalkNpc(clsNpc, null);
                }
                m_autoFindRoadNPC = 0;
                m_autoFindRoad = null;
            }
        }
    }

    /**
     * Nothing is reset unless the base class reports that it removed something. The tip is hidden
     * every time it proceeds. The auto route and its message are cleared only when
     * is_clear_auto_find_rott is true.
     */
    public boolean removeFindPathVec(boolean is_clear_auto_find_rott) {
        if (!super.removeFindPathVec(is_clear_auto_find_rott)) {
            return false;
        }
        m_maxSize = 0;
        m_eventWillToDo = 0;
        m_autoFindCurPoint = null;
        if (is_clear_auto_find_rott) {
            if (GameScreen.getInstance().isHaveFindRoadTip())
                CtrlManager.MessageBox(Const.other_str[77]);
            m_autoFindRoad = null;
        }
        GameScreen.getInstance().FindRoadTip(false);
        m_TouchFlag = false;
        return true;
    }

    /**
     * Progress is stored in tenths of a percent. With m_maxSize 40 and 30 steps left: 10*100/40 =
     * 25, then 25*10 = 250.
     */
    public void UpdateFindRoadTip() {
        Grid pTip = (Grid) GameScreen.getInstance().getCtrl(3013);
        if (pTip != null && pTip.isVisible() && m_maxSize > 0) {
            Button pSys = (Button) pTip.getGridObj(1);
            pSys.m_SaveVal = (m_maxSize - vecFindRoad.size()) * 100 / m_maxSize * 10;
        }
    }
//自动寻路结束

    public boolean isCanTouch(boolean isTip) {
        if (m_eventWillToDo == 6) {
            return false;
        } else if (isTip && GameScreen.getInstance().isHaveFindRoadTip()) {//有寻路
            return true;
        }
        return vecFindRoad == null || m_TouchFlag;
    }

    public void freeBattleData(boolean is_all) {
        super.freeBattleData(is_all);
        // A partial free only runs the base cleanup. A full free also drops prepare data and the
        // skill being cast.
        if (!is_all) return;
        freePrepareData(0);
        BattleBusiness.freeCastingSkill(this);
    }

    //获得战斗动作处于第几帧
    public int isInBattleAction(int idx) {
        // leftFrame counts frames until every queued attack ends. Each entry packs
        // startFrame*10000 + action. For example, an action of 8 frames at frame 3 leaves 4. An
        // entry of 40002 whose action lasts 6 frames adds 6 - 4 = 2, giving 6. Action idx is
        // queued at 6*10000+idx only if 6 is below its length and the player is alive.
        if (isBattleATKAction()) {
            int leftFrame = getCurActionLen() - pBody.getCurActionFrame() - 1;
            int size = m_battleATKVec.size();
            for (int i = size - 1; i >= 0; i--) {
                MyInteger mInt = (MyInteger) m_battleATKVec.elementAt(i);
                size = mInt.nData;
                leftFrame += pBody.getActionLen(getActionIndex(size % 10000)) - (size / 10000);
            }
            if (leftFrame < pBody.getActionLen(getActionIndex(idx)) && (!isDead(false))) {
                m_battleATKVec.addElement(new MyInteger(leftFrame * 10000 + idx));
            }
            return getActionEffectBegin(idx);
        }
        return -1;
    }
	//判断可用技能
    public boolean skillConsumeJudgeFirst(MyDataType[] skillData, boolean show_message) {
        //判断自己状态
        if (isDead(show_message)) {
            return false;
        }
//包肉包子不能使用技能
        if (checkEffectMode(4)) {
            if (show_message) {
                BattleBusiness.battleMessage(Const.other_str[71]);
            }
            return false;
        }
        //判断技能封印
        if (!BattleBusiness.isSkillHaveSeal(skillData, show_message)) {
            return false;
        }

		//能够修改的判断技能消耗：生命，魔法，怒气，金钱
		  if (!BattleBusiness.isSkillConsume(this, skillData, show_message)) {
			return false;
		}
			//判断武器限制
		if (!BattleBusiness.isSkillWeapon(m_equipType, skillData, show_message)) {
			return false;
		}

        return true;
    }

    public boolean skillConsumeJudge(MyDataType[] skillData, boolean show_message) {
        //判断技能本身
        if (!skillConsumeJudgeFirst(skillData, show_message)) {
            return false;
        }
    //判断目标
        if (BattleBusiness.getSkillTargetType(skillData) != 5) {
            if (m_focusMapObject != null) {
                //判断目标类型是否正确
                if (!BattleBusiness.checkSkillTargetType(skillData, m_focusMapObject, show_message)) {
                    return false;
                }

                //判断距离
                if (!MapEx.IsValidDistance(m_focusMapObject, EntityManager.s_pUser, BattleBusiness.getUseSkillRange(skillData))) {
                    if (show_message) {
                        BattleBusiness.battleMessage(Const.other_str[15]);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    public void setUserLifeOrManaMode(int val, int add_mode) {
        // Only a negative val turns the add_mode effect on. Nothing here turns it off.
        if (val < 0) {
            setEffectMode(add_mode, true);
        }
    }

    public boolean setBattlePrepareData(MapObject clsMapObj, int Targetx, int Targety, int t, MyDataType[] skillData) {

        // Missing skill data is looked up from Targetx and m_skillLearnLook. If none is found,
        // nothing is prepared.
        if (skillData == null) {
            skillData = EntityManager.getSkillData(Targetx, EntityManager.m_skillLearnLook);
            if (skillData == null)
                return false;
        }

        return super.setBattlePrepareData(clsMapObj, Targetx, Targety, t, skillData);
    }

    //获取自己当前使用技能所做用的对象
    protected MapObject getPrepareTarget() {
        // For event 5, m_eventObject is returned and the type is set to 1. Otherwise
        // m_prepareTargetType is read after the base call. Type 2 keeps the base result, and any
        // other type uses the focused object.
        if (m_eventWillToDo == 5) { //魔法技能目标为其他玩家时
            m_prepareTargetType = 1;
            return m_eventObject;
        }
        MapObject mapObject =  super.getPrepareTarget();
        if (m_prepareTargetType == 2) {
            return mapObject;
        }
        return  m_focusMapObject;
    }


    public ISpriteEx getPrepareEffect() {
        // Event 5 uses the cycling skill effect instead of the base effect.
        if (m_eventWillToDo == 5) {
            return BattleBusiness.m_cycleSkillEffect;
        }
        return super.getPrepareEffect();
    }

    public static void add_PK_Player(int player_id, OtherPlayer player) {
        // ID 0 and IDs already present are ignored. A null player records the user object under
        // that ID.
        if (player_id != 0 && m_TeamPK_EnemyPerson.get(player_id) == null) {
            if (player != null)
                m_TeamPK_EnemyPerson.add(player_id, player);
            else
                m_TeamPK_EnemyPerson.add(player_id, EntityManager.s_pUser);
        }
    }

    /**
     * Always returns false, so no life bar is drawn for this player here.
     */
    public boolean drawLife(Graphics g, int xLeft, int yTop, int width, int height) {
        return false;
    }

    protected boolean getDrawNameKey() {
        return true;
    }

    protected boolean getDrawBodyKey() {
        return true;
    }

    public boolean getDrawObjectKey() {
        return true;
    }
}
