/*
 * Represents a non-player map object whose properties are read by index from the inherited info
 * list. The constructor makes it a tile object (type 16) when the look face's hundred-thousands
 * digit is 5. For such an object, draw renders a map tile; otherwise it draws the sprite with its
 * life bar, name or crop bubble, effects, dialog and task flag. update runs each frame in order:
 * deleteNpc removes finished dead NPCs, then pending events run, then types 200/201 may wander at
 * random and auto-movement follows any route. One static crop bubble is shared by all NPCs and
 * rebuilt by UpdateNpcName.
 */
package work.gameobj;

import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.MyInteger;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.mainjt.BattleBusiness;
import work.mainjt.Business;
import work.mainjt.GameScreen;
import work.mainjt.MyGameCanvas;
import work.mainjt.PacketProcess;
import work.ui.TextEx;

public class Npc extends MapObject {
    /**
     * Flips between 0 and 1 on every draw of a sprite NPC.
     */
    int indexOff = 0;
    public static final int ImgID_Maturity = 9950000;    //可以收获
    public static final int ImgID_Need_Water = 9960000;  //缺水
    public static final int ImgID_Insect_Pest = 9970000; //有虫害
    public static final int ImgID_Weeds = 9980000;       //有杂草
    /**
     * Static, so only one crop bubble exists at a time; cropTipOwner records which NPC built it so
     * that a draw by another NPC forces a rebuild.
     */
    public static TextEx CropTip = null;
    private static Npc cropTipOwner = null;     //系统泡所属NPC
    public static long updateCropTipTime = 0l;    //更新系统泡时间
    public String cropMsg = null;	                 //农场提示信息
    /**
     * Absolute time in milliseconds, compared with System.currentTimeMillis; zero means cropMsg is
     * shown as is, with no countdown.
     */
    public long CropEndTime = 0l;    	             //农场作物收获时间
    public static int EffectNpcID = -1;
    public TextEx m_AIdialog_text;
    /**
     * Start time in milliseconds of the current dialog bubble; drawAIdialog shows the bubble while
     * the elapsed time is below the bubble's downID.
     */
    public long m_AIdialog_time;

    /**
     * Mapped to an icon by drawFlag; values 2, 3, 4 and 7 are also passed to the minimap unchanged
     * by addToMiniMap.
     */
    public byte s_taskNpcFlag;      //提交目标和接受的标志
    /**
     * Reported once through BattleBusiness.ReWardMessage when the death action ends, then set to
     * null so it is not reported twice.
     */
    public MyDataType[] m_ReWard;
    private String m_tipDescribe;  //npc提示信息

    public Npc(int nLookFace) {
        super(0, 0, (byte) 0, nLookFace, 0, 0);
        m_ObjType = 8;

        //初始化瓦片npc信息
        if (nLookFace / 100000 == 5) {
            m_ObjType = 16;
            // Tile id is the middle digits of the look face: 512345 gives (12345)/10 = 1234, and
            // the last digit (5) later selects the tile variant in draw.
            int nID = (nLookFace % 100000) / 10;
            m_ucOffx = ImagePointer.getTileOffx(nID);
            m_ucOffy = ImagePointer.getTileOffy(nID);
        }
        m_moveSpeed = 2;
    }

    //设置NPC提示信息
    public void setNpcTipDescribe(String tip) {
        m_tipDescribe = tip;
    }

    //获得NPC提示信息
    public String getNpcTipDescribe() {
        //如果没有获得提示信息，请求服务端
        if (m_tipDescribe == null) {
            // Each call made while the tip is still unknown sends another request and returns
            // null; the reply is expected to arrive through setNpcTipDescribe.
            PacketProcess.getInstance().createPacket(1147,
                    new MyByte((byte) 1), new MyInteger(getID()));
            //设置下次发包时间
            MyGameCanvas.setConnectNowTime(true, false);
        }
        return m_tipDescribe;
    }

    public int getNpcType() {
        // Type 0 marks an ordinary NPC that is removed once its effects end (see drawEffect); 200
        // and 201 mark NPCs that wander at random in update.
        return getShortParamAt(10);
    }

    @Override
    public void draw(Graphics g) {
        int nDesX = MapEx.getInstance().worldtoscreenPosX(m_Left);
        // Lifts the screen y by the terrain height of the map cell the NPC stands on.
        int nDesY = MapEx.getInstance().worldtoscreenPosY(m_Top) - MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);
        // The box is at least 45 pixels high, or as tall as the first body frame if that is
        // taller; the life bar, dialog and flag are placed relative to it.
        int selectHeight = 45; // 选中框的高情况写
        int bodyHeight = pBody == null ? 0 : pBody.get_FirstAction_FirstFrame_H();
        if (bodyHeight >= selectHeight) {
            selectHeight = bodyHeight;
        }

        int lifeposY = 0;

        if (m_ObjType == 16) {
            int nID = (getLookFace() % 100000) / 10;
            ImagePointer.drawMapTile(g, nID, nDesX, nDesY, getLookFace() % 10);
        } else {
            //绘制人物
            drawObject(g, nDesX, nDesY);

            lifeposY = nDesY - selectHeight;
            // 绘制血条
            drawLife(g, nDesX - 11, lifeposY, 20, 4);

            int namePos = 0;
            // The name is shown when object signs are on globally, when this NPC is focused, or
            // when effect mode 8 is set and the NPC-name option is on.
            if (MapEx.m_drawObjSign || getFocusedMapObjID() == getID() ||
                (checkEffectMode(8) && GameScreen.m_showNpcName)) {
                // Crop NPCs (look face 9xxxxx) that have a message show the shared bubble instead
                // of a name, centred on the NPC with its bottom 45 pixels above the feet.
                if (getIntParamAt(9) / 100000 == 9 && null != cropMsg) {
                    UpdateNpcName();
                    if (null != CropTip) {
                        CropTip.setPospx(nDesX - (CropTip.width >> 1), nDesY - CropTip.getTotalHeight() - 45);
                        CropTip.draw(g);
                    }
                } else {
                    // namePos becomes one font height when drawName returns something other than
                    // nDesX; the dialog and flag are then lifted by one text line.
                    namePos = super.drawName(g, nDesX, lifeposY - Const.m_fontHeight, nDesY) == nDesX ? 0 : Const.m_fontHeight;
                }
            }

            if (indexOff > 0) {
                indexOff = 0;
            } else {
                indexOff = 1;
            }

            //绘制特效
            drawEffect(g, nDesX, nDesY);

            //画行动效果
            drawBattleEffect(g, nDesX, nDesY, selectHeight);

            //ai对话。。这里显示怪物的聊天信息
            drawAIdialog(g, nDesX, nDesY - namePos - selectHeight);

            int nPosY = nDesY - namePos - selectHeight;
            if ((getIntParamAt(13) & 0x20000) != 0) {
                nPosY -= 10;
                //通天塔npc
                Utils.drawIco(6, nDesX, nPosY, g);
                // Moves the flag 12 pixels left so it sits beside icon 6 instead of over it.
                nDesX -= 12;
                drawFlag(g, nDesX, nPosY);
            } else if (pBody != null) {
                nPosY -= 10;
                drawFlag(g, nDesX, nPosY);
            }
        }
    }


    public void drawFlag(Graphics g, int nDesX, int nDesY) {
        //判断哪个是否需要提示
        int nID = -1;
        // Values 3 and 5 share icon 1, and 4 and 6 share icon 0; 0 and any value not listed leave
        // nID at -1, so nothing is drawn.
        switch (s_taskNpcFlag) {
            case 1:
                nID = 4;
                break;
            case 2:
                nID = 3;
                break;
            case 3:
            case 5:
                nID = 1;
                break;
            case 4:
            case 6:
                nID = 0;
                break;
            case 7:
                nID = 2;
                break;
            case 8:
                nID = 5;
                break;
        }
        if (nID != -1)
            Utils.drawIco(nID, nDesX, nDesY, g);
    }


    @Override
    public void drawEffect(Graphics g, int x, int y) {
        super.drawEffect(g, x, y);
        if (getNpcType() == 0) //普通NPC临时特效结束后删除
        {
            // Checked after every draw, so a type-0 NPC is deleted on the first draw in which its
            // effect list is empty.
            if (effectMgr.m_vecEffect.size() == 0) {
                EntityManager.delNpc(getID(), null);
            }
        }
    }

    public void drawAIdialog(Graphics g, int nDesX, int nDesY) {
        if (m_AIdialog_text != null) {
            // downID acts as the display time in milliseconds: with 3000 the bubble shows for
            // three seconds after m_AIdialog_time, then the text is dropped.
            if (System.currentTimeMillis() - m_AIdialog_time < m_AIdialog_text.downID) {
                int x = nDesX - (m_AIdialog_text.width >> 1);
                // Keeps the bubble on screen: the left edge is at least 1, and the right edge is
                // pulled back to the canvas width cw.
                if (x <= 0) {
                    x = 1;
                } else if (x + m_AIdialog_text.width > MyGameCanvas.cw) {
                    x = MyGameCanvas.cw - m_AIdialog_text.width;
                }
                m_AIdialog_text.setPospx(x, nDesY - m_AIdialog_text.height);
                Utils.drawSEMITransBK(g, x, m_AIdialog_text.py, m_AIdialog_text.width, m_AIdialog_text.height, MyGameCanvas.cw, 0);
                m_AIdialog_text.draw(g);
            } else
                m_AIdialog_text = null;
        }
    }

    public void updateLook() {
        // The body's action key is look face times 1000 plus 11, so look face 120 looks up 120011;
        // the result is a string that is parsed as the sprite action.
        int nAction = getIntParamAt(9) * 1000 + 11;
        String nNewAction;
        if (pBody != null && (nNewAction = pBody.getActionIndex(nAction)) != null)
            setSpriteAction(Integer.parseInt(nNewAction));
    }

    public void updatePosition() {
        getIntParamAt(9);
        // Puts the NPC back on the cell stored in short params 1 and 2 and resets it to action 0.
        setMapPosition(getShortParamAt(1), getShortParamAt(2));
        setAction(0, -1);
    }

    /**
     * Info slots used here: 0 id, 3 wander range, 5/6 life, 7/8 mana, 9 look face, 10 type, 11
     * name, 13 effect sign, 14 level, 15 camp; each setter overwrites its getter's slot.
     */
    @Override
    public int getID() {
        return getIntParamAt(0);
    }

    @Override
    public String getName() {
        return getStringParamAt(11);
    }

    @Override
    public int getLevel() {
        return getShortParamAt(14);
    }

    @Override
    public int getLookFace() {
        return getIntParamAt(9);
    }

    @Override
    public int getCurLifeValue() {
        return getIntParamAt(5);
    }

    @Override
    public void setCurLifeValue(int curLife) {
        ((MyDataType) m_InfoData.elementAt(5)).setType(curLife);
    }

    @Override
    public int getMaxLifeValue() {
        return getIntParamAt(6);
    }

    @Override
    public void setMaxLifeValue(int maxLife) {
        ((MyDataType) m_InfoData.elementAt(6)).setType(maxLife);
    }

    @Override
    public int getCurManaValue() {
        return getIntParamAt(7);
    }

    @Override
    public void setCurManaValue(int curMana) {
        ((MyDataType) m_InfoData.elementAt(7)).setType(curMana);
    }

    @Override
    public int getMaxManaValue() {
        return getIntParamAt(8);
    }

    @Override
    public void setMaxManaValue(int maxMana) {
        ((MyDataType) m_InfoData.elementAt(8)).setType(maxMana);
    }

    @Override
    public int getEffectSign() {
        return getIntParamAt(13);
    }

    @Override
    public int getCampID() {
        return getIntParamAt(15);
    }

    @Override
    protected void setEffectSign(int value) {
        ((MyDataType) m_InfoData.elementAt(13)).setType(value);
    }

    @Override
    public void reSetCampRelationShip() {
        // NPCs in the special enemy camp are forced to relationship 1 and recoloured; all others
        // use the base rule.
        if (getCampID() != User.m_enenyCampSpecial) {
            super.reSetCampRelationShip();
        } else {
            setCampRelationShip(1);
            reSetNameColor();
        }
    }

    @Override
    public void reSetNameColor() {
        // Team-PK enemies always get colour 2; otherwise relationship 0 gives colour 2 and 1 gives
        // colour 0, and any other value keeps the current colour.
        if (User.m_TeamPK_EnemyPerson.get(getID()) != null) {
            setNameColor(Const.colorValArray[2]);
        } else {
            int nCampValue = getCampRelationShip();
            switch (nCampValue) {
                case 0:
                    setNameColor(Const.colorValArray[2]);
                    break;
                case 1:
                    setNameColor(Const.colorValArray[0]);
                    break;
            }
        }
    }

    //死亡时若为当前选中目标，重新选择NPC
    @Override
    protected void processObjDeadEvent() {
        super.processObjDeadEvent();
        // A new target is chosen only when the dying NPC is the focused one and its relationship
        // is 0.
        if ((m_focusMapObject != null) &&
            (m_focusMapObject.getID() == getID()) &&
            (getCampRelationShip() == 0))
            Business.getBusiness().selectCurrentNpc(3);
    }

    @Override
    public void update() {
        super.update();
        // A true result means the NPC was removed in this frame, so no movement may follow.
        if (deleteNpc())
            return;
        // Nothing is done while the NPC's own cell is blocked for its flight block; effect mode 2
        // also stops movement after events.
        if (!MapEx.getInstance().isBlock(m_FlightBlock, m_ucmapX, m_ucmapY)) {
            if (m_eventWillToDo != 0) { //处理事件
                doEvent();
                return;
            } else if (checkEffectMode(2)) {
                return;
            }

            // With no route, there is a one-in-30 draw per update to start a wander; in every
            // other case AutoMove runs.
            if (((vecFindRoad == null) || (vecFindRoad.size() == 0)) &&
                (Utils.RandGet(30) == 0)) { //动动脑筋，散散步
                int nNpcType = getNpcType();
                if ((nNpcType == 200) || (nNpcType == 201)) { //随机移动的NPC
                    int nRange = getIntParamAt(3);
                    // A range of 0 turns wandering off.
                    if (nRange != 0) {
                        // The home cell from params 1 and 2 is the fallback target; the byte casts
                        // truncate coordinates to the byte range.
                        int nTargetX = (byte) getShortParamAt(1);
                        int nTargetY = (byte) getShortParamAt(2);
                        int nX = m_ucmapX + Utils.RandGet(nRange * 2) - nRange;
                        int nY = m_ucmapY + Utils.RandGet(nRange * 2) - nRange;
                        int i = 0;
                        // Up to 10 random cells, each offset from the current cell, are tried. A
                        // cell is kept if it is within range of home and not blocked. With range 3
                        // and home (10,10), a candidate (14,9) fails since |10-14| = 4. If all
                        // fail, the NPC heads home.
                        do {
                            if ((Math.abs(nTargetY - nY) <= nRange) &&
                                (Math.abs(nTargetX - nX) <= nRange) &&
                                (!MapEx.getInstance().isBlock(m_FlightBlock, nX, nY))) {
                                nTargetX = nX;
                                nTargetY = nY;
                                break;
                            }
                            nX = m_ucmapX + Utils.RandGet(nRange * 2) - nRange;
                            nY = m_ucmapY + Utils.RandGet(nRange * 2) - nRange;
                        }
                        while (++i < 10);
                        setTarget((byte) nTargetX, (byte) nTargetY, (byte) -1);
                    }
                }
            } else {
                // 自动寻路移动
                AutoMove(-1);
            }
        }
    }

    @Override
    public void addToMiniMap() {
        if (m_ObjType == 16) //瓦片NPC不添加
        {
            return;
        }

        //设置小地图标志
        if(!getDrawObjectKey()) //不可见NPC不添加标志
        {
            return;
        }
        // Task flags 2, 3, 4 and 7 keep their value on the minimap; otherwise wandering types
        // 200/201 are marked -6 and other NPCs keep their own flag.
        byte statusAction = s_taskNpcFlag;
        switch (statusAction) {
            case 2:
            case 3:
            case 4:
            case 7:
                break;
            default:
                if ((getNpcType() == 200) ||
                    (getNpcType() == 201)) {
                    statusAction = (byte) -6;
                }
                break;
        }
        updateMiniMapData(getID(), statusAction, m_ucmapX, m_ucmapY);
    }

    /**
     * Every NPC in s_NpcDB within Manhattan distance rangeX of pNpc gets pNpc's event object if it
     * has none; NPCs that already have one keep theirs. Always returns 0.
     */
    public static int Activation(Npc pNpc, int rangeX) {
        //激活NPC周围的没有脚本的NPC
        Vector s = EntityManager.s_NpcDB;
        for (int i = s.size() - 1; i >= 0; i--) {
            Npc pSource = (Npc) s.elementAt(i);
            if ((Math.abs(pSource.m_ucmapX - pNpc.m_ucmapX) + Math.abs(pSource.m_ucmapY - pNpc.m_ucmapY)) <= rangeX) {
                if (pSource.m_eventObject == null)
                    pSource.m_eventObject = pNpc.m_eventObject;
            }
        }
        return 0;
    }

    //是否还在场景管理集合中
    @Override
    public boolean isContains() {
        if (EntityManager.s_NpcDB.contains(this)) {
            return true;
        }
        return false;
    }

    @Override
    public void setDeleteSign(boolean sign) {
        // A delete request is ignored while the NPC is alive and has no death time; clearing the
        // sign is always applied. deleteNpc reads the sign as effect mode 1.
        if (sign && (m_deadTime == 0) && !isDead(false)) {
            return;
        }
        setEffectMode(1, sign);
    }

    //NPC的销毁条件
    private boolean deleteNpc() {
        // Runs only in action state 4, once its action has finished. Rewards are reported before
        // the effect-mode-1 check, so they are cleared even when the NPC is not removed.
        if (m_ucActionFlag == 4) {
            if (!getActionContinue()) {
                if (m_ReWard != null) {
                    BattleBusiness.ReWardMessage(m_ReWard);
                    m_ReWard = null;
                }
                if (checkEffectMode(1)) {
                    EntityManager.delNpc(getID(), this);
                    MapEx.getInstance().updateMapObj(this, true);
                    return true;
                }
            }
        }
        return false;
    }

    //更新系统泡
    public void UpdateNpcName() {
        long time = System.currentTimeMillis();
        // The bubble is shared by all NPCs and rebuilt when another NPC draws it or at most once
        // a minute, so the countdown text changes only once a minute.
        if ((CropTip != null) &&
            (cropTipOwner != this || (time - updateCropTipTime) > 60000)) { //每分钟更新一次
            CropTip = null;
        }
        if (CropTip == null) {
            updateCropTipTime = time;
            cropTipOwner = this;
            String msg = cropMsg;
            // Inserts the remaining time after the second colon. For "a:b:c", num ends at 3,
            // giving "a:b:" + the first five characters of the time string + "c". With no second
            // colon, num is -1, so the time is put in front of the whole message.
            if (CropEndTime != 0) {
                int num = cropMsg.indexOf(":");
                num = cropMsg.indexOf(":", num + 1);
                msg = cropMsg.substring(0, num + 1) + Utils.getTimeString((CropEndTime - time) / 1000).substring
                    (0, 5) + cropMsg.substring(num + 1, cropMsg.length());
            }
            CropTip = new TextEx(150, 80, 1000, 128, 0);
            CropTip.clean();
            CropTip.addContent(msg);
            // Fixes the bubble height to its content height plus 4 pixels, so the drawn background
            // fits the text.
            CropTip.setWH(0, CropTip.getTotalHeight() + 4);
        }
    }

   
    public static boolean isCanFocuse(int npcId)
    {
        // Ids 0, 203 and 300 cannot be focused; every other id can.
        return npcId != 300 && npcId != 0 && npcId != 203;
    }
}
