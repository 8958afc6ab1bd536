/*
 * Represents another player on the map and draws it each frame. draw() turns world coordinates
 * into screen coordinates, paints the body (with an optional afterimage trail), then the life bar,
 * name, faction tag, strength and god sprites, and status icons picked by bits of the effect sign.
 * Player fields are read from fixed slots of m_InfoData; the life and mana setters also push
 * values to team member data while effect mode 256 is set. The trail needs resetShadowPos before
 * drawObject can use it; addShadowPos shifts it every frame and freeShadowData drops it. The shown
 * pet mirrors the owner's name colour, camp relationship, speed and flight block, and static
 * helpers pick a free cell around a team leader, leaving the result in tempX/tempY.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.utils.MyDataType;
import base.utils.Utils;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.mainjt.Business;
import work.mainjt.GameScreen;

public class OtherPlayer extends MapObject {
    /**
     * Uses the same resource id that loadISprieIcon reads, with the level as second value.
     */
    public static ImagePointer getPlayerStrengImg(int level) {
        return new ImagePointer(4961616, level);
    }
    /**
     * Shared by all players and null until loadISprieIcon runs; draw skips the strength icon while
     * it is null.
     */
    private static ISpriteEx m_StrenghtSprit = null;
    /**
     * Per player and set by loadGodSprit; null means no god sprite is painted.
     */
    private ISpriteEx m_GodSprit = null;
    private static ISpriteEx m_pkChampionsISp = null;
    private static ISpriteEx m_pkCrossISp = null;

    /**
     * Sprite used to paint the afterimage; created in resetShadowPos from the body's sprite id.
     */
    private ISpriteEx m_shadowBody = null;
    /**
     * Four rows of five ints as written by addShadowData: x, y, action, frame, direction. Row 0 is
     * newest, and a row whose x is 0 counts as empty.
     */
    private int m_shadowData[][] = null;
    
    static {
        // Both shared sprites load once, when the class is first initialised.
        m_pkChampionsISp = ISpriteEx.read_ISpriteEx(2090000, 0);
        m_pkCrossISp = ISpriteEx.read_ISpriteEx(2120000, 0);
    }
    /**
     * Assign through setShowPet so the pet's Owner link stays consistent.
     */
    public Pet m_showPet = null;
    /**
     * Bit flags; bit 1 is tested before bit 2, so when both are set the player is treated as type
     * 1.
     */
    public byte SYN_Type = 0;

    public void resetHair(int hair, int lookFace) {
        if(pBody != null) {
            // Example: lookFace 230000 and hair 5 give 23, so face 3 and mesh 2, and the image id
            // becomes 20003005. Nothing happens while pBody is null.
            int face = (lookFace / 10000) % 10;
            int mesh = (lookFace / 10000) / 10;           
            ISpriteEx.setISpImg(pBody, 0, (mesh * 10000000) + (face * 1000) + hair);            
        }
    }

    public void loadGodSprit(int id) {
        if (id == 0) {
            m_GodSprit = null;
        } else {

            // Example: id 3451234 loads resource 3450000 with second value 123, because the last
            // digit is dropped. An id of 0 clears the sprite.
            m_GodSprit = ISpriteEx.read_ISpriteEx((id / 10000) * 10000, id % 10000 / 10);
        }
    }

    /**
     * Silently ignored until loadGodSprit has loaded a sprite.
     */
    public void setGodSpritGgb(int a, int r, int g, int b, int r1, int g1, int b1, int r2, int g2, int b2, int right, int blendMode) {
        if (m_GodSprit == null) {
            return;
        }
        m_GodSprit.setRgbImgEx(5, a, r, g, b, r1, g1, b1, r2, g2, b2, right, blendMode);
    }

    /**
     * Must run before any strength icon can appear in draw.
     */
    public static void loadISprieIcon() {
        m_StrenghtSprit = ISpriteEx.read_ISpriteEx(4961616, 0);

    }

    /**
     * The face argument doubles as the look face passed to resetHair. Elsewhere in this class,
     * m_ObjType 1 marks the local User, so 64 keeps other players off those paths.
     */
    public OtherPlayer(int bx, int by, byte dir, int face, int hair, int State, int Entity_id, String name) {
        super(bx, by, dir, face, hair, State);
        m_ID = Entity_id;
        m_Name = name;
        resetHair(hair, face);
        nameColor = Const.colorValArray[4];
        m_ObjType = 64;
        setNormalAction();
    }

    @Override
    public void draw(Graphics g) {


        // sy is lifted by the terrain height of the player's cell, and by is the body top,
        // measured from the first frame's height.
        int sx = MapEx.getInstance().worldtoscreenPosX(m_Left);
        int sy = MapEx.getInstance().worldtoscreenPosY(m_Top) - MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);
        int bodyH = pBody.get_FirstAction_FirstFrame_H();
        int by = sy - bodyH;

        int iconPosY = by - Const.m_fontHeight;
        int iconPosX = 0;
        // extra lift for icons above the name when a title or faction name is drawn
        int titleOffsetY = 0;

        int effectSign = this.getEffectSign();

        iconPosY -= ((haveHorse) ? 10 : 0);
        if ((effectSign & 0x800000) != 0) {
            // Painted before the body so the body covers it. On a horse, soleBattleEffectPosY adds
            // 20, which more than cancels the 10-unit lift.
            Utils.drawISprite(m_pkCrossISp, 0, sx, soleBattleEffectPosY(iconPosY + Const.m_fontHeight) + 60, g);
        }


        // Everything drawn after this point lies on top of the body and its trail.
        drawObject(g, sx, sy);

        if ((effectSign & 0x1000000) != 0) {
            Utils.drawIcon(EntityManager.IconImg, 1, sx + 15, iconPosY + 20 + ((haveHorse) ? 10 : 0), g);
            iconPosX = iconPosX + 15;
        }


        // The life bar is 20 wide and 4 high, with its top at the body top.
        drawLife(g, sx - 11, by, 20, 4);
        if (getDrawNameKey()) {
            drawName(g, sx, iconPosY, sy);
            if (getDrawSynKey()) {
                // Bit 1 uses the name colour and bit 2 uses colour entry 2.
                if ((SYN_Type & 1) != 0) {
                    Utils.drawString(g, "Minh", sx + iconPosX + 8, iconPosY + Const.m_fontHeight - 4, nameColor);
                } else if ((SYN_Type & 2) != 0) {
                    Utils.drawString(g, "Địch", sx + iconPosX + 8, iconPosY + Const.m_fontHeight - 4, Const.colorValArray[2]);
                }
            }
            int lenght = Const.fontSmall.stringWidth(m_Name);
            int strengthLv = getStrenghtLevel();
            if (strengthLv > 1 && m_StrenghtSprit != null) {
                // iconPosX is reused here to place the icon past half the name width; the faction
                // tag above has already used the old value.
                iconPosX = lenght / 2 + sx;
                m_StrenghtSprit.setActionEx(strengthLv);
                m_StrenghtSprit.paint(iconPosX + 2 + 8, iconPosY, g);
                m_StrenghtSprit.nextActionFrame(0);
            }

            // Short-circuit: a title is tried only when DrawTitleKey is 0, and the faction name is
            // tried only if no title was drawn. Either one lifts the status icons below by one
            // font height.
            if ((DrawTitleKey == 0 && drawTitle(g, sx, iconPosY)) || draw_SYN_name(g, sx, iconPosY)) {
                titleOffsetY = Const.m_fontHeight;
            }
        }

        // Hidden while dead, and advanced by one frame on every draw.
        if (m_GodSprit != null && !this.isDead(false)) {
            m_GodSprit.paint(sx + 8, ((haveHorse) ? iconPosY + 10 : iconPosY), g);
            m_GodSprit.nextActionFrame(0);
        }

        // Icon 6 wins over the mining sprite. The mining sprite shows only when the map type has
        // neither masked bit, and it forces action 5 on every frame.
        if ((effectSign & 0x20000) != 0) {
            Utils.drawIco(6, sx, iconPosY - titleOffsetY, g);
        } else if (((effectSign & 0x80) != 0)) {
            if((MapEx.getInstance().m_Type & 0x8000800) == 0) {
                Utils.drawISprite(EntityManager.MiningSprite, 0, sx, iconPosY - titleOffsetY, g);
                this.setAction(5, -1);
            }
        }

        if (((effectSign & 0x2000000) != 0)) {
            Utils.drawISprite(m_pkChampionsISp, 0, sx, iconPosY - titleOffsetY, g);
        }
        if (isATeamLeaderFlag(effectSign)) {
            // The flag is placed left of centre by a full name width.
            drawTeamLeaderFlag(g, this, sx - Const.fontSmall.stringWidth(m_Name), iconPosY);
        }
        if ((effectSign & 0x40000) != 0) {
            EntityManager.RunDartImg.draw(g, sx + 12, by - 2, 0);
        }

        // Effects are painted last, over every icon.
        drawEffect(g, sx, sy);
        drawBattleEffect(g, sx, sy, bodyH);
    }

    /**
     * Marker codes: -3 for a teammate, -4 when the camp relationship is positive, and -5
     * otherwise. Objects that are not drawn get no marker.
     */
    public void addToMiniMap() {
        if (!getDrawObjectKey()) {
            return;
        }

        if (Business.getBusiness().isInATeam(this.getID())) {
            updateMiniMapData(this.getID(), -3, m_ucmapX, m_ucmapY);
        } else {
            updateMiniMapData(
                    this.getID(),
                                    ((getCampRelationShip() > 0) ? -4 : -5),
                    m_ucmapX, m_ucmapY);
        }
    }

    // Sets up the afterimage trail, offset behind the current facing direction.
    public void resetShadowPos() {
        if (pBody == null) {
            return;
        }
        // Row 0 takes the current state. The loop fills only rows 1 and 2, each with a frame one
        // lower than the row before and never below 0, so a frame of 2 gives frames 2, 1, 0. Row 3
        // stays zero, which means empty.
        m_shadowData = new int[4][5];
        addShadowData(m_shadowData[0], m_Left, m_Top, pBody.m_ActionPos, pBody.getCurActionFrame(), direct);

        for (int i = 1; i < m_shadowData.length - 1; i++) {
            System.arraycopy(m_shadowData[i - 1], 0, m_shadowData[i], 0, m_shadowData[i].length);

            if (m_shadowData[i][3] > 0) {
                m_shadowData[i][3]--;
            }
        }
        // A separate sprite with the same id and image flag, started at row 2's action and frame.
        m_shadowBody = ISpriteEx.readSpriteEx(pBody.m_SpriteID, 1);
        m_shadowBody.m_pImgFlag = pBody.m_pImgFlag;
        m_shadowBody.setAction(m_shadowData[2][2], m_shadowData[2][3]);
        m_shadowBody.setActionCoutiune(1, true);

        // Rows 1 and 2 are pushed 8 and 16 units behind the facing. Example: facing 3 at x 100
        // gives rows at 100, 108, 116. Only cases 1 and 3 set option 2, and drawObject checks that
        // option through bit 2 of m_ucCmdData.
        switch (direct) {
            case 1:
                m_shadowData[1][0] -= 8;
                m_shadowData[2][0] -= 2 * 8;
                m_shadowBody.setActionCoutiune(2, true);
                break;
            case 3:
                m_shadowData[1][0] += 8;
                m_shadowData[2][0] += 2 * 8;
                m_shadowBody.setActionCoutiune(2, false);
                break;
            case 0:
                m_shadowData[1][1] -= 8;
                m_shadowData[2][1] -= 2 * 8;
                break;
            case 2:
                m_shadowData[1][1] += 8;
                m_shadowData[2][1] += 2 * 8;
        }
    }

    /**
     * After this, drawObject skips the trail until resetShadowPos runs again.
     */
    public void freeShadowData() {
        m_shadowData = null;
        m_shadowBody = null;
    }

    private void addShadowData(int[] buf, int mapX, int mapY, int actionFlag, int frameIndex, int dir) {
        buf[0] = mapX;
        buf[1] = mapY;
        buf[2] = actionFlag;
        buf[3] = frameIndex;
        buf[4] = dir;
    }

    /**
     * Runs once per draw. If the player moved, rows shift down one and the new state goes into row
     * 0. If the player stands still but the action or direction changed, rows 1 and 2 are pulled
     * forward so the trail shrinks toward the body. If nothing changed, the trail's stored action
     * and direction catch up one row per frame.
     */
    private void addShadowPos(int mapX, int mapY, int dir) {
        if (mapX == m_shadowData[0][0] && mapY == m_shadowData[0][1]) {
            if(pBody.m_ActionPos != m_shadowData[0][2] || dir != m_shadowData[0][4]) {
                m_shadowData[0][0] = m_shadowData[1][0];
                m_shadowData[0][1] = m_shadowData[1][1];
                m_shadowData[1][0] = m_shadowData[2][0];
                m_shadowData[1][1] = m_shadowData[2][1];
            } else {
                // With four rows, only row 3 is checked: a filled row 3 is cleared and nothing
                // else happens this frame.
                for (int i = m_shadowData.length - 1; i > 2; --i) {
                    if (m_shadowData[i][0] != 0) {
                        for (int n = m_shadowData[i].length - 1; n >= 0; --n) {
                            m_shadowData[i][n] = 0;
                        }
                        return;
                    }
                }

                if(m_shadowData[1][2] != m_shadowData[0][2] || m_shadowData[1][4] !=  m_shadowData[0][4]) {
                    // Row 1 is copied into row 2 first, so row 2 gets the old row 1 before row 0
                    // overwrites it.
                    shadowDataCopy(1);
                    shadowDataCopy(0);
                } else if (m_shadowData[1][2] != m_shadowData[2][2] || m_shadowData[1][4] !=  m_shadowData[2][4]) {
                    shadowDataCopy(1);
                }
                return;
            }
        }

        // Copying from the end keeps each row from being overwritten before it is copied; the old
        // row 3 is dropped.
        for (int i = m_shadowData.length - 2; i >= 0; --i) {
            System.arraycopy(m_shadowData[i], 0, m_shadowData[i + 1], 0, m_shadowData[i].length);
        }
        // The direction stored is the field direct, which drawObject also passes in as dir.
        addShadowData(m_shadowData[0], mapX, mapY, pBody.m_ActionPos, pBody.getCurActionFrame(), direct);
    }

    /**
     * Copies action, frame and direction from row index to row index+1 and leaves the positions
     * alone.
     */
    private void shadowDataCopy(int index) {
        for(int i = 2; i < 5; ++i) {
          m_shadowData[index + 1][i] = m_shadowData[index][i];
        }
    }

    protected void drawObject(Graphics g, int sx, int sy) {
        if (getDrawBodyKey()) {
            // The trail draws only when effect mode 64 is on and resetShadowPos has built the
            // data.
            if (checkEffectMode(64) && m_shadowData != null) {
                addShadowPos(m_Left, m_Top, direct);
                boolean isDraw = true;
                int n;

                // n ends at the oldest non-empty row; 0 means there is no trail to draw.
                for (n = m_shadowData.length - 1; n > 0; --n) {
                    if (m_shadowData[n][0] != 0) {
                        break;
                    }
                }

                if (isDead(false)) {
                    n = 0;
                }

                if (n > 0) {
                    // Direction 3 needs bit 2 clear and direction 1 needs it set. On a mismatch
                    // the option is flipped and isDraw becomes false, which forces the action
                    // restart below.
                    if (m_shadowData[n][4] == 3) {
                        if ((m_shadowBody.m_ucCmdData & 2) == 0) {
                            isDraw = true;
                        } else {
                            isDraw = false;
                            m_shadowBody.setActionCoutiune(2, false);
                        }
                    } else if (m_shadowData[n][4] == 1) {
                        if ((m_shadowBody.m_ucCmdData & 2) == 0) {
                            isDraw = false;
                            m_shadowBody.setActionCoutiune(2, true);
                        } else {
                            isDraw = true;
                        }
                    }

                    // The action restarts at the stored frame when it differs or the option was
                    // flipped; otherwise it advances with nextActionFrame(100).
                    if (m_shadowBody.m_ActionPos != m_shadowData[n][2] || !isDraw) {
                        m_shadowBody.setAction(m_shadowData[n][2], m_shadowData[n][3]);
                        m_shadowBody.setActionCoutiune(1, true);
                    } else {
                        m_shadowBody.nextActionFrame(100);
                    }

                    int shadowX = MapEx.getInstance().worldtoscreenPosX(m_shadowData[n][0]);
                    // Uses the owner's cell height, not the height of the trail's cell.
                    int shadowY = MapEx.getInstance().worldtoscreenPosY(m_shadowData[n][1]) - MapEx.getInstance().getHeight(m_ucmapX, m_ucmapY);

                    // a shadow lower on screen is painted over the body
                    if(shadowY > sy) {
                        super.drawObject(g, sx, sy);
                        m_shadowBody.paint(shadowX, shadowY, g);
                        return;
                    } else {
                        m_shadowBody.paint(shadowX, shadowY, g);
                    }
                }
            }
            super.drawObject(g, sx, sy);
        } else {
            // When bodies are hidden, only the map effect and m_objImg, offset by (-18, -8), are
            // drawn.
            drawMapObjectEffect(g, sx, sy);
            m_objImg.draw(g, sx - 18, sy - 8, 0);
        }
    }

    protected boolean getDrawNameKey() {

        // The name shows when bit 1 of m_ShowType is clear, or when this player has focus.
        return (((GameScreen.m_ShowType & 1) == 0) || getFocusedMapObjID() == m_ID);
    }

    protected boolean getDrawSynKey() {
        return true;
    }

    protected boolean getDrawBodyKey() {
        // Any show type of 2 or more hides the body and uses the placeholder branch in drawObject.
        return (GameScreen.m_ShowType < 2);
    }

    /**
     * Fields sit at fixed m_InfoData slots: 0 id, 1 look face, 2 effect sign, 5 level, 17 name, 23
     * faction name, 27 title, 28 camp, 29 to 32 life and mana.
     */
    public int getID() {
        return getIntParamAt(0);
    }

    public String getName() {
        return getStringParamAt(17);
    }
    
    public String get_SYN_name() {
        return getStringParamAt(23);
    }

    public int getLevel() {
        return getShortParamAt(5);
    }

    public byte getScan() {
        return getByteParamAt(19);
    }

    /**
     * Shared by all players; any nonzero value turns off titles, so only faction names are drawn.
     */
    public static byte DrawTitleKey = 0;

    public String getTitle() {
        return getStringParamAt(27);
    }

    public byte get_SYN_rank() {
        return getByteParamAt(21);
    }

    public int getLookFace() {
        return getIntParamAt(1);
    }

    public int getCurLifeValue() {
        return getIntParamAt(29);
    }

    /**
     * While effect mode 256 is set (reSetNameColor sets it for teammates), the new value is also
     * pushed to team data with code 4. The other setters use 3, 6 and 7.
     */
    public void setCurLifeValue(int v) {
        ((MyDataType) m_InfoData.elementAt(29)).setType(v);

        if (checkEffectMode(256)) {
            Business.resetTeamMemberData(this.getID(), 4, v);
        }
    }

    public int getMaxLifeValue() {
        return getIntParamAt(30);
    }

    public void setMaxLifeValue(int v) {
        ((MyDataType) m_InfoData.elementAt(30)).setType(v);

        if (checkEffectMode(256)) {
            Business.resetTeamMemberData(this.getID(), 3, v);
        }
    }

    public int getCurManaValue() {
        return getIntParamAt(31);
    }

    public void setCurManaValue(int v) {
        ((MyDataType) m_InfoData.elementAt(31)).setType(v);

        if (checkEffectMode(256)) {
            Business.resetTeamMemberData(this.getID(), 6, v);
        }
    }

    public int getMaxManaValue() {
        return getIntParamAt(32);
    }

    public void setMaxManaValue(int v) {
        ((MyDataType) m_InfoData.elementAt(32)).setType(v);

        if (checkEffectMode(256)) {
            Business.resetTeamMemberData(this.getID(), 7, v);
        }
    }

    public int getCurLifeResume() {
        return getShortParamAt(33);
    }

    public int getCurManaResume() {
        return getShortParamAt(34);
    }

    /**
     * Reads the hundred-thousands digit of the look face. Example: 1230000 gives 12, then 2, so
     * the result is 5; only a 1 gives 7.
     */
    public int getMaxAngerp() {
        if ((getLookFace() / 100000) % 10 == 1) {
            return 7;
        } else {
            return 5;
        }
    }

    public int getCampID() {
        return getIntParamAt(28);
    }

    public byte getCampRelationShip() {
        int playerId = this.getID();

        // A team-PK enemy always gets relationship 0, whatever the base class holds.
        if (User.m_TeamPK_EnemyPerson.get(playerId) != null) {
            return 0;
        }

        return super.getCampRelationShip();
    }

    public void setCampRelationShip(int v) {
        super.setCampRelationShip(v);

        if (m_showPet != null) {
            // The pet copies the same override, so an enemy owner's pet also gets 0.
            m_showPet.setCampRelationShip((User.m_TeamPK_EnemyPerson.get(this.getID()) != null) ? 0 : v);
        }
    }

    public void reSetNameColor() {
        // Team-PK enemies take colour 2 and return early. Relationship 0 picks colour 7 or 6 by
        // map type bit 1. Relationship 1 picks 3 for teammates or 4 otherwise and sets mode 256 to
        // match. Any other value keeps the current colour.
        if (User.m_TeamPK_EnemyPerson.get(this.getID()) != null) {
            setNameColor(Const.colorValArray[2]);
            setEffectMode(256, Business.isInATeam(this.getID()));
            return;
        }

        switch (this.getCampRelationShip()) {
            case 0: {
                boolean isPeace = ((MapEx.getInstance().m_Type & 1) == 0);
                setNameColor(isPeace ? Const.colorValArray[7] : Const.colorValArray[6]);
            }
            break;
            case 1: {
                boolean isInTeam = Business.isInATeam(this.getID());
                setNameColor((isInTeam) ? Const.colorValArray[3] : Const.colorValArray[4]);
                setEffectMode(256, isInTeam);
            }
            break;
        }
    }

    public void setNameColor(int v) {
        // The pet's name colour always follows the owner's.
        super.setNameColor(v);

        if (m_showPet != null) {
            m_showPet.setNameColor(v);
        }
    }

    public int getStrenghtLevel() {
        return getByteParamAt(25);
    }

    public int getEffectSign() {
        return getIntParamAt(2);
    }

    protected void setEffectSign(int v) {
        ((MyDataType) m_InfoData.elementAt(2)).setType(v);
    }

    public short getMoveSpeed() {
        // Getting the speed also syncs the pet: it copies the speed, and the pet keeps its
        // hundreds part of the flight block plus the owner's value.
        if (m_showPet != null) {
            m_showPet.m_moveSpeed = m_moveSpeed;
            m_showPet.m_FlightBlock = (byte) (((byte) (m_showPet.m_FlightBlock / 100) * 100) + m_FlightBlock);
        }
        return m_moveSpeed;
    }

    public int getSynType() {
        if ((SYN_Type & 1) != 0) {
            return 1;
        } else if ((SYN_Type & 2) != 0) {
            return 2;
        } else {
            return 0;
        }
    }

    public void setFlightBlock(int type) {
        // The hundreds part is kept, and the low part becomes 1 if bit 0x2000 is set, else 0.
        // Example: 100 with the bit set ends as 101.
        byte tempType = (byte) ((m_FlightBlock / 100) * 100);

        if ((type & 0x2000) != 0) {
            m_FlightBlock = 1;
        } else {
            m_FlightBlock = 0;
        }

        if (m_showPet != null) {
            m_showPet.m_FlightBlock = (byte) (((byte) (m_showPet.m_FlightBlock / 100) * 100) + m_FlightBlock);
        }
        m_FlightBlock += tempType;
    }

    private boolean draw_SYN_name(Graphics g, int sx, int sy) {
        int rank = get_SYN_rank();
        // Needs a nonzero rank, and either the local user or bit 2 of user_show_sign clear. Rank 1
        // adds a fixed suffix from other_str.
        if (rank != 0 && (m_ObjType == 1 || (User.user_show_sign & 0x2) == 0)) {
            String str = "";
            if (rank == 1) {
                str = Const.other_str[429];
            }
            str = get_SYN_name() + str;
            // Despite its name, ay is the x that centres the text on sx; the graphics colour is
            // restored after drawing.
            int ay = sx - Const.fontSmall.stringWidth(str) / 2;
            int j = g.getColor();
            Utils.drawString(g, str, ay, sy - Const.m_fontHeight, nameColor);
            g.setColor(j);

            return true;
        }

        return false;
    }

    private boolean drawTitle(Graphics g, int mx, int my) {
        String title = getTitle();

        // A null or empty title draws nothing, which lets the faction name be tried instead.
        if (title == null || title.equals("")) {
            return false;
        }


        int lx = Const.fontSmall.stringWidth(title);
        Utils.drawString(g, title, mx - (lx >> 1), my - Const.m_fontHeight, nameColor);
        return true;
    }

    protected boolean isATeamLeaderFlag(int effectSign) {
        return  ((effectSign & 0x40) != 0);
    }

    private void drawTeamLeaderFlag(Graphics g, OtherPlayer TeamLeader, int mx, int my) {
        String str = "";
        // The count text starts a third of the name width past mx, and its width then pushes the
        // icon further left.
        int lx = mx + Const.fontSmall.stringWidth(m_Name) / 3;

        str = DrawTeamString(TeamLeader, g, lx + 4, my);




        lx -= Const.fontSmall.stringWidth(str);

        Utils.drawIcon(EntityManager.TeamIconImg, 2, lx - 15, my + 3, g);
    }

    protected String DrawTeamString(OtherPlayer TeamLeader, Graphics g, int lx, int my) {
        String str;
        // With the option on, the text reads as slot 12's count over 9, such as "3/9". Otherwise
        // it is empty and the icon sits 15 left of lx.
        if (Const.S_SHOWOTHERTEAMLEADERMEMBERNUM) {
            byte memNum = TeamLeader.getByteParamAt(12);
            StringBuffer stringBuffer = new StringBuffer();
            Utils.AppendStr(stringBuffer, memNum);
            Utils.AppendStr(stringBuffer, "/");
            Utils.AppendStr(stringBuffer, 9L);
            str = stringBuffer.toString();
        } else {
            str = "";
        }

        return str;
    }

    /**
     * Moves the player straight to the cell with no walking. For the local user (type 1) it also
     * marks movement and recentres the map.
     */
    public static void teamWalkJump(OtherPlayer op, int mapPosX, int mapPosY, byte direction) {
        op.setMapPosition(mapPosX, mapPosY);
        op.oldDirect = direction;
        op.setNormalAction();
        if (op.m_ObjType == 1) {
            ((User) op).isMove(true);
            MapEx.getInstance().centerToMapObject(op);
        }
    }
    /**
     * Shared by every call. Read tempX and tempY right after a true result, before another search
     * overwrites them.
     */
    static private byte[] dirIndex = new byte[ 4 ];
    public static int tempX = 0;
    public static int tempY = 0;

    /**
     * Steps diagonally by jump: 0 is (+,+), 1 is (+,-), 2 is (-,-) and 3 is (-,+). Any other
     * direction tests the start cell itself.
     */
    private static boolean findFollowPosByDirection(byte buff, int mapX, int mapY, int direction, int jump) {
        switch(direction) {
            case 1:
                mapX += jump;
                mapY -= jump;
                break;
            case 2:
                mapX -= jump;
                mapY -= jump;
                break;
            case 3:
                mapX -= jump;
                mapY += jump;
                break;
            case 0:
                mapX += jump;
                mapY += jump;
                break;
        }

        if (MapEx.getInstance().isBlock(buff, mapX, mapY) == false) {
            tempX = mapX;
            tempY = mapY;
            return true;
        }
        return false;
    }

    public static boolean getNewPositionFollowTeamLeader(byte buff, int mapX, int mapY, int direction, int gridRow, int jump) {
        // order in which the neighbouring directions are tried
        switch(direction) {
            // Example: direction 0 at (10,10) with jump 2 tries (8,8), then (8,12), then (12,8),
            // then (12,12), stopping at the first cell that is not blocked.
            case 0:
                dirIndex[0] = 2;
                dirIndex[1] = 3;
                dirIndex[2] = 1;
                dirIndex[3] = 0;
                break;
            case 1:
                dirIndex[0] = 3;
                dirIndex[1] = 0;
                dirIndex[2] = 2;
                dirIndex[3] = 1;
                break;
            case 2:
                dirIndex[0] = 0;
                dirIndex[1] = 3;
                dirIndex[2] = 1;
                dirIndex[3] = 2;
                break;
            case 3:
                dirIndex[0] = 1;
                dirIndex[1] = 0;
                dirIndex[2] = 2;
                dirIndex[3] = 3;
                break;
        }

        if (dirIndex != null) {
            for (int i = 0; i < 4; ++i) {
                if (findFollowPosByDirection(buff, mapX, mapY, dirIndex[i], jump) == true) {
                    return true;
                }
            }
        }

        return false;
    }

    public void setShowPet(Pet showPet) {
        // Clears the old pet's Owner before linking the new one; passing null just detaches.
        if (m_showPet != null) {
            m_showPet.Owner = null;
        }

        m_showPet = showPet;

        if (m_showPet != null) {
            m_showPet.Owner = this;
        }
    }

    public Pet getShowPet() {
        return m_showPet;
    }

    public void update() {
        super.update();

        // A pending event takes the place of auto-movement for this tick. The pet updates after
        // its owner so it follows the owner's new position.
        if (m_eventWillToDo != 0) {
            doEvent();
        } else {
            Auto();
        }

        if (m_showPet != null) {
            m_showPet.update();
            m_showPet.followObject_moveTo(this);
        }
    }

    protected void Auto() {
        // No auto-move while the current cell is blocked for this player's flight block.
        if(MapEx.getInstance().isBlock(m_FlightBlock, m_ucmapX, m_ucmapY) != false) {
            return;
        }

        this.AutoMove(-1);
    }

    public boolean isContains() {
        return EntityManager.s_OtherPlayerDB.contains(this);
    }

    public static byte m_actEffectBegin[] = null;

    /**
     * Action mod 1000 from 21 to 61 maps to offset (mod-21)/2, so two action codes share each
     * entry. Example: ACTION 1025 with a 30-byte table and look face group 22 reads index 2*10+2 =
     * 22. Out-of-range values return 3.
     */
    public int getActionEffectBegin(int ACTION) {
        int effectIndex = 0;
        int mod = ACTION % 1000;

        if (m_actEffectBegin == null) {
            return 3;
        }
        int _default = 3;
        // the table holds three equal rows, chosen by body type
        int lookface = getLookFace() / 10000;

        // Group 0 is the default; 13, 14 and 24 use row 1, and 22 and 26 use row 2.
        if (lookface == 13 || lookface == 14) {
            effectIndex = 1;
        } else if (lookface == 22) {
            effectIndex = 2;
        } else if (lookface == 24) {
            effectIndex = 1;
        } else if (lookface == 26) {
            effectIndex = 2;
        }
        if (mod >= 21 && mod <= 61) {
            int offset = (mod - 21) / 2;

            if (offset >= (m_actEffectBegin.length / 3)) {
                return _default;
            }

            return (int) m_actEffectBegin[effectIndex * (m_actEffectBegin.length / 3) + offset];

        }
        return _default;
    }

    protected int changeBattleEffectPosY(int y) {

        // Mounted players get battle effects 17 higher on screen.
        y = y - (haveHorse ? 17 : 0);

        return y;
    }

    protected int soleBattleEffectPosY(int y) {

        // soleBattleEffectPosY moves a mounted player's battle effect 20 down.
        y = y + (haveHorse ? 20 : 0);

        return y;
    }

    /**
     * When true, draw and the battle effect offsets shift icons for a rider.
     */
    public boolean haveHorse = false;
    public static byte PLAYER_HORSE_POSITION = 21;

}
