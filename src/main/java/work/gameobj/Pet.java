/*
 * Represents a pet that belongs to an owner player; its properties are read by index from the
 * inherited info list, with the owner id in slot 2. draw places the life bar and name above the
 * body, and hides the name of other players' pets when display bit 1 is set. followObject_setPosTo
 * and followObject_moveTo ask OtherPlayer for a free cell near the owner, which is returned in
 * OtherPlayer.tempX/tempY. The pet then either jumps there or walks there, depending on whether it
 * is visible. Its camp relationship comes from Owner when that is set.
 */
package work.gameobj;

import base.utils.MyDataType;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.mainjt.GameScreen;

public class Pet extends MapObject {
    /**
     * Star level is the effects score divided by this value: 35000 gives star level 3.
     */
    public static short STAR_COEFFICIENT = 10000;

    public OtherPlayer Owner = null;

    public Pet(int ID, int ownerID, int lookFace, int nPetScore) {
        super(0, 0, (byte) 0, lookFace, 0, ownerID);

        m_ID = ID;
        m_ObjType = 2;

        nameColor = Const.colorValArray[0];
    }

    @Override
    public void draw(Graphics g) {
        int nDesX = MapEx.getInstance().worldtoscreenPosX(m_Left);
        int nDesY = MapEx.getInstance().worldtoscreenPosY(m_Top) - MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);

        // Unlike Npc.draw, this line reads pBody without a null check, so a pet must have a body
        // before it is drawn.
        int bodyHeight = pBody.get_FirstAction_FirstFrame_H();
        int lifeY = nDesY - bodyHeight;
        int nameY = lifeY - Const.m_fontHeight;
        //绘制宠物
        if (getDrawBodyKey())
            drawObject(g, nDesX, nDesY);
        else {
            // When the body is hidden, the pet is drawn as its effect plus a small image offset 18
            // pixels left and 8 pixels up.
            drawMapObjectEffect(g, nDesX, nDesY);
            m_objImg.draw(g, nDesX - 18, nDesY - 8, 0);
        }

        //画宠物血条
        drawLife(g, nDesX - 11, lifeY, 20, 4);

        //画宠物名字
        if ((GameScreen.m_ShowType & 1)==0 ||
            getOwnerID() == EntityManager.s_pUser.getID())
            super.drawName(g, nDesX, nameY, nDesY);

        //画行动效果
        drawBattleEffect(g, nDesX, nDesY, bodyHeight);
    }

    /**
     * Info slots used here: 0 id, 1 look face, 2 owner, 3 name, 4 level, 5 fight flag, 6 evolution
     * type, 7 effects score, 8 type, 9 item type, 10 strength, 11/12 regeneration, 14-17 life and
     * mana, 18 flag.
     */
    @Override
    public int getID() {
        return getIntParamAt(0);
    }

    @Override
    public String getName() {
        return getStringParamAt(3);
    }

    @Override
    public int getLevel() {
        return getShortParamAt(4);
    }

    public String getStrength() {
        return getStringParamAt(10);
    }

    public int getFlag() {
        return getByteParamAt(18);
    }

    public int getStarLevel() {
        return getPetEffectsScore() / STAR_COEFFICIENT;
    }

    public int getPetEffectsScore() {
        return getIntParamAt(7);
    }

    @Override
    public int getLookFace() {
        return getIntParamAt(1);
    }

    @Override
    public int getCurLifeValue() {
        return getIntParamAt(14);
    }

    @Override
    public void setCurLifeValue(int curLife) {
        ((MyDataType) m_InfoData.elementAt(14)).setType(curLife);
    }

    @Override
    public int getMaxLifeValue() {
        return getIntParamAt(15);
    }

    @Override
    public void setMaxLifeValue(int maxLife) {
        ((MyDataType) m_InfoData.elementAt(15)).setType(maxLife);
    }


    @Override
    public int getCurManaValue() {
        return getIntParamAt(16);
    }

    @Override
    public void setCurManaValue(int curMana) {
        ((MyDataType) m_InfoData.elementAt(16)).setType(curMana);
    }

    @Override
    public int getMaxManaValue() {
        return getIntParamAt(17);
    }

    @Override
    public void setMaxManaValue(int maxMana) {
        ((MyDataType) m_InfoData.elementAt(17)).setType(maxMana);
    }

    @Override
    public int getCurLifeResume() {
        return getShortParamAt(11);
    }

    @Override
    public int getCurManaResume() {
        return getShortParamAt(12);
    }

    @Override
    public byte getCampRelationShip() {
        if (Owner != null)
            return Owner.getCampRelationShip();

        return super.getCampRelationShip();
    }

    public byte getFightFlag(){return getByteParamAt(5);}
    public int getOwnerID() {
        return getIntParamAt(2);
    }

    public short getEudemonType(){return getShortParamAt(8);}

    public short getEudemon_EVO_type() {
        return getShortParamAt(6);
    }

    public static ImagePointer getEudPhotoImg(Pet pet, int petType)
    {
        // Uses the pet's item type from slot 9, or petType when no pet is given.
        int itemType = pet != null ? pet.getIntParamAt(9) : petType;
        return ItemEx.getItemTypeImageIndex(itemType);
    }

    public static String getEudTypeName(int eudemonType) {
        String Names[] = new String[]{
                "灵长类",
                "四足兽",
                "精怪类",
                "肉食兽",
                "飞虫类",
                "走禽类",
                "人型类",
                "四蹄类",
                "漂浮幽灵"};
        // The index is the type's tens digit minus one: type 35 gives index 2. Only types from 10
        // to 99 fall inside the array; others throw an index exception.
        return Names[(eudemonType / 10) - 1];
    }

    public void followObject_setPosTo(OtherPlayer pMember) {
        boolean searchNewPos = true;
        // A mounted owner uses search mode 3 instead of 2 to pick the free cell.
        int searchMode = 2;
        if (pMember.haveHorse) {
            searchMode = 3;
        }
        // On success, the chosen cell is read from the static OtherPlayer.tempX/tempY; otherwise
        // the pet is placed on the owner's own cell.
        searchNewPos = OtherPlayer.getNewPositionFollowTeamLeader(m_FlightBlock, pMember.m_ucmapX, pMember.m_ucmapY, pMember.direct, 0, searchMode);
        if (searchNewPos) {
            setMapPosition(OtherPlayer.tempX, OtherPlayer.tempY);
        } else {
            setMapPosition(pMember.m_ucmapX, pMember.m_ucmapY);
        }
    }

    //跟随主人走动
    public void followObject_moveTo(OtherPlayer pMember) {
        //---------------------------------------------------------------------
        if ((m_eventWillToDo != 0) || checkEffectMode(2)) {
            return;
        }


        //---------------------------------------------------------------------
        int nX, nY;
        nX = pMember.m_ucmapX;
        nY = pMember.m_ucmapY;

        boolean useTeamLeaderPos = true;
        int searchMode = 2;

        if (pMember.haveHorse) {
            searchMode = 3;
        }

        useTeamLeaderPos = OtherPlayer.getNewPositionFollowTeamLeader(m_FlightBlock, pMember.m_ucmapX, pMember.m_ucmapY, pMember.direct, 0, searchMode);

        if (useTeamLeaderPos) {
            nX = OtherPlayer.tempX;
            nY = OtherPlayer.tempY;
        }

        // When already on the target cell, a walking pet (action flag 1) is set back to its normal
        // action.
        if ((nX == m_ucmapX) && (nY == m_ucmapY)) {
            if (m_ucActionFlag == 1) {
                setNormalAction();
            }
            return;
        }

        //---------------------------------------------------------------------

        if (MapEx.getInstance().m_DrawObjVec.contains(this)) {
            if (!getDrawBodyKey()) {
                setMapPosition(nX, nY);
                return;
            }
        } else {
            if (MapEx.getInstance().checkArea(nX, nY, 0, 0)
                && getDrawObjectKey() && getDrawBodyKey()) {
                // 显示区域
            } else {
                setMapPosition(nX, nY);
                return;
            }
        }

        move(nX, nY, false, -1);

    }

    @Override
    public void update() {
        super.update();
        // Removal here only updates the map object; unlike Npc, the pet is not taken out of an
        // entity list.
        if (deleteNpc()) {
            return;
        }

        // 处理事件
        if (m_eventWillToDo != 0) {
            doEvent();
        }
    }

    @Override
    public boolean isContains() {
        // A pet counts as present only while its owner is known to EntityManager.
        return (EntityManager.getOtherPlayer(getOwnerID()) == null) ? false : super.isContains();
    }

    @Override
    public void setDeleteSign(boolean sign) {
        // Same rule as Npc: a delete request is ignored while the pet is alive and has no death
        // time.
        if (sign && (m_deadTime == 0) && !isDead(false)) {
            return;
        }
        setEffectMode(1, sign);
    }

    private boolean deleteNpc() {
        if (m_ucActionFlag == 4) {
            if (!getActionContinue()) {
                if (checkEffectMode(1)) {
                    MapEx.getInstance().updateMapObj(this, true);
                    return true;
                }
            }
        }
        return false;
    }

    //在小地图中绘制
    @Override
    public void addToMiniMap() {
    }

    //是否画身体,自己的宠物总是显示身体
    @Override
    protected boolean getDrawBodyKey() {
        if (getOwnerID() == EntityManager.s_pUser.getID()) {
            return true;
        }
        // Other players' pets show their body only when m_ShowType is below 2.
        return (GameScreen.m_ShowType < 2);
    }
}
