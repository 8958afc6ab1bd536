/*
 * Loads a packed sprite description from a byte buffer and caches it per sprite id: images,
 * modules (image rectangles), frames (lists of placed modules) and actions (frame sequences). It
 * then plays and draws that sprite's animations on a MIDP Graphics. readSpriteEx fetches or
 * decodes the buffer, fills the per-instance image ids and precomputes action offsets. setAction
 * then selects an action, nextActionFrame advances it at most once per 50 ms, and paint draws
 * every part of the current frame through ImagePointer images, optionally recoloured through MyRgb
 * entries and mirrored horizontally. Buffers, action indexes and offsets are shared through static
 * caches, while image slots and playback state belong to each instance.
 */
package base.draw;

import base.math.ZipMe;
import base.utils.HttpPoster;
import base.utils.RMS;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.api.MyRgb;
import work.api.ObjectDatabase;
import work.gameobj.MapEx;

/**
 * Instances are only built inside readSpriteEx, which sets the buffer, image slots and action
 * offsets that the other instance methods read.
 */
public class ISpriteEx
{

    /** Creates a new instance of ISpriteEx */
    private  ISpriteEx(int spriteID)
    {
        m_SpriteID = spriteID;
    }
    public int m_SpriteID = 0;
    /**
     * Index of the selected action. It is -1 until setAction succeeds once; after that, an
     * out-of-range action is ignored instead of falling back to action 0.
     */
    public int               m_ActionPos     = -1;
    /**
     * Loop counter read by nextActionFrame. The thousands and above hold the play limit, with 999
     * meaning endless, and the part below 1000 counts finished loops.
     */
    public int               playTimeS       = 0;
    public int               m_IspriteId     = -1;
    /**
     * Maps an image slot index to the MyRgb recolouring applied when paint draws that slot.
     */
    private ObjectDatabase   m_objRGB        = new ObjectDatabase();

    /**
     * Time in milliseconds of the last frame advance, used to throttle nextActionFrame.
     */
    private long             m_time          = 0;


    public int[] getImgIndex()
    {
        return m_pImgFlag;
    }

    /**
     * Java bytes are signed, so negative values are shifted up by 256 to give 0..255; for example,
     * -1 becomes 255.
     */
    public int readUnsigedByte(int offset)
    {
        int data = m_szBufDat[offset];
        if (data < 0)
        {
            data = data + 256;
        }
        return data;
    }

    public int getImgAmount()
    {
        return readUnsigedByte(0);
    }

    /**
     * The header is 8 bytes: image count at 0, module count at 1-2, frame count at 3-4 (both
     * little-endian), action count at 5, and at 6-7 the byte length of the whole frame section.
     * For example, bytes 0x2C,0x01 at 1-2 give 44 | (1 << 8) = 300 modules.
     */
    public int getModulesAmount()
    {
        int amount = 0;
        amount = readUnsigedByte(1);
        amount = amount | (readUnsigedByte(2) << 8);
        return amount;
    }

    public int getFramesAmount()
    {
        int amount = 0;
        amount = readUnsigedByte(3);
        amount = amount | (readUnsigedByte(4) << 8);
        return amount;
    }

    public int getActionsAmount()
    {
        return readUnsigedByte(5);
    }

    /**
     * Modules follow the 8-byte header and the 4-byte image ids. Each module is 5 bytes: image
     * slot, source x, source y, width and height.
     */
    public int getModulesPos(int id)
    {
        return 2 * 4 + getImgAmount() * 4 + id * 5;
    }

    /**
     * Frames have variable length (a count byte plus 4 bytes per part), so the offset is found by
     * walking from frame 0, which costs time linear in id.
     */
    private int getFramesPos(int id)
    {
        // An id past the end is clamped to the last frame, so a bad frame id draws the last frame
        // instead of reading past the section.
        if (id >= getFramesAmount())
        {
            id = getFramesAmount() - 1;
        }

        //假设你获取了第k帧，那么返回AnimiFrame的偏移
        int pos = 2 * 4 + getImgAmount() * 4 + getModulesAmount() * 5;
        //长度为 ( 1 + subImageAmount * 4)
        while (id > 0)
        {
            int amount = Utils.byteConvertInt(m_szBufDat[pos]);
            pos += 1 + amount * 4;
            id--;
        }
        return pos;
    }

    public int getActionsPos(int id)
    {
        if (id >= getActionsAmount())
        {
            id = getActionsAmount() - 1;
        }
        // The frame-section length stored at bytes 6-7 lets the action section be located without
        // walking every frame.
        int pos = 2 * 4 + getImgAmount() * 4 + getModulesAmount() * 5
                + (readUnsigedByte(6) | (readUnsigedByte(7) << 8));
        while (id > 0)
        {
            int amount = Utils.byteConvertInt(m_szBufDat[pos]);
            // An action record is a frame-count byte, a 4-byte key, then 3 bytes per frame, whose
            // first two bytes hold the frame id.
            pos += 1 + amount * 3 + 4;
            id--;
        }
        return pos;
    }
    /**
     * Index of the current frame within the selected action; it always stays below that action's
     * frame count.
     */
    private short    m_curActionframe = 0; // 当前动作帧ID
    /**
     * Bit flags: UPDATECONTIUNE keeps the action playing, MIRRORSTATE makes paint draw mirrored,
     * and NEXTACTIONFRAME, when set, freezes frame advancing.
     */
    public byte      m_ucCmdData;
    /**
     * Byte offset of the selected action's record in m_szBufDat, taken from s_Subscript.
     */
    private int      m_curActionframePos;
    /**
     * Decoded sprite data. It may be shared with other instances through s_spriteCache, so it must
     * not be modified.
     */
    private byte[]   m_szBufDat;
    public final static byte UPDATECONTIUNE =  1;
    public final static byte MIRRORSTATE = 2;
    public final static byte NEXTACTIONFRAME = 8;
    /**
     * Byte offset of each action record, indexed by action number; it is shared across instances
     * through s_ActionSubscript.
     */
    private int[]    s_Subscript;

    public final static byte SPRITE_FLIPNONE = 0;
    public final static byte SPRITE_FLIPX = 1;
    public final static byte SPRITE_FLIPY = 2;
    public final static byte SPRITE_ROTATE_90 = 4;
    public final static byte SPRITE_ROTATE_180 = 8;
    public final static byte SPRITE_ROTATE_270 = 16;
    
    /**
     * These values equal the MIDP Sprite transform constants that Graphics.drawRegion expects.
     */
    public final static int TRANS_NONE  = 0;

    public final static int TRANS_MIRROR = 2;
    public final static int TRANS_MIRROR_ROT180 = 1;
    public final static int TRANS_MIRROR_ROT270 = 4;
    public final static int TRANS_ROT180 = 3;
    public final static int TRANS_ROT270 = 6;
    public final static int TRANS_ROT90 = 5;
    public final static int TRANS_MIRROR_ROT90 = 7;
    
    
    /**
     * Sets or clears the given bit mask of m_ucCmdData, so it works for any of the flag constants,
     * not only UPDATECONTIUNE.
     */
    public void setActionCoutiune(int bit, boolean yes)
    {
        if (yes)
        {
            m_ucCmdData |= bit;
        }
        else
        {
            m_ucCmdData &= (~bit);
        }
    }

    public boolean isActionCoutune()
    {
        return ((m_ucCmdData & UPDATECONTIUNE) != 0);
    }


    /**
     * Returns false while the NEXTACTIONFRAME bit is set, which pins the current frame.
     */
    public boolean needUpdateFrame()
    {
        return (m_ucCmdData & NEXTACTIONFRAME) == 0;
    }



    public void nextActionFrame(int dt)
    {
        if (!needUpdateFrame())
        {
            return;
        }
        // 每50毫秒最多前进一帧
        if ((System.currentTimeMillis() - m_time) < 50L)
        {
            return;
        }
        m_time = System.currentTimeMillis();
        // Frame count of the selected action, read from the first byte of its record.
        int actionFrameAmount = Utils.byteConvertInt(m_szBufDat[m_curActionframePos]);
        m_curActionframe++;
        if (m_curActionframe >= actionFrameAmount)
        {
            m_curActionframe = 0; //重新播放
            // playTimeS: 千位以上为播放次数上限(999为无限)，千位以下为已播放次数
            playTimeS++;
            // Example: setCurActionFrame(3000) gives a limit of 3 and 0 loops. After the third
            // wrap playTimeS is 3003, 3 >= 3, so UPDATECONTIUNE is cleared; a value of 999000
            // never stops.
            if (playTimeS / 1000 != 999)
            {
                if (playTimeS % 1000 >= playTimeS / 1000)
                {
                    m_ucCmdData &= ~UPDATECONTIUNE;
                }
            }
        }
    }

    public int getCurActionLen()
    {
        return m_szBufDat[m_curActionframePos];
    }

    /**
     * Requires s_Subscript to be loaded and index to be a valid action number.
     */
    public int getActionLen(int index)
    {
        return Utils.byteConvertInt(m_szBufDat[s_Subscript[index]]);
    }
    
    /**
     * Precomputes every action's record offset once, so setAction does not need to walk the frame
     * and action sections.
     */
    private int[] loadSubscript()
    {
        int[] tmp = new int[this.getActionsAmount()];
        for (int i = 0; i < tmp.length; i++)
        {
            tmp[i] = this.getActionsPos(i);
        }
        return tmp;
    }
    /* 动作FrameID索引, */
    public ObjectDatabase s_ActionIndex;
    /**
     * Keys each action by the 4-byte value stored after its frame-count byte, with the action
     * number as a decimal string as the value.
     */
    private ObjectDatabase loadActionIndex()
    {
        ObjectDatabase database = new ObjectDatabase();
        int i, actionAmount;
        actionAmount = getActionsAmount();
        for (i = 0; i < actionAmount; i++)
        {
            int arr = Utils.readInt(m_szBufDat, getActionsPos(i) + 1);
            database.add(arr, Integer.toString(i));
        }
        return database;
    }

    public int getCtrActionFramePos()
    {
        return m_curActionframePos;
    }
    
    /**
     * Restarts playback from frame 0 with a new loop limit and count (see playTimeS), and
     * re-enables playing.
     */
    public void setCurActionFrame(int copy)
    {
        playTimeS = copy;
        m_curActionframe = 0;
        m_ucCmdData |= UPDATECONTIUNE;
    }

    public int getCurActionFrame()
    {
        return m_curActionframe;
    }


    /**
     * Data received for a sprite loaded with isRole 2, taken from s_SendData during readSpriteEx
     * and dropped by roleReset.
     */
    public static byte[] m_BoosDat, m_BoosPng, m_BoosImages;


    /**
     * Does nothing until readSpriteEx has loaded s_Subscript. The requested frame is range-checked
     * by setActionCurrFram against the new action's length.
     */
    public void setAction(int action, int currFrame)
    {
        int[] subscript = s_Subscript;
        
        if (subscript == null)
        {
            return;
        }
        if (action >= 0 && action < subscript.length)
        {
        }
        else
        {
            // An invalid action keeps the current action once one has been set; only a fresh
            // sprite falls back to action 0.
            if (m_ActionPos != -1)
            {
                return;
            }
            action = 0;
        }
        m_ActionPos = action;
        m_curActionframePos = subscript[action];
        setActionCurrFram(currFrame);
    }
    /**
     * 
     * @param action 动作ID
     */
    public void setActionEx(int action)
    {
        setAction(action, m_curActionframe);
    }

    public void setActionCurrFram(int currFrame)
    {
        // Only the low 8 bits are kept, as a signed value; for example, 200 becomes -56.
        m_curActionframe = (short)(byte)currFrame; // 起始帧
        if (m_curActionframe >= Utils.byteConvertInt(m_szBufDat[m_curActionframePos]))
        {
            m_curActionframe = 0;
        }
    }

    // 第一个动作第一帧中各子段向上的最大偏移
    public int get_FirstAction_FirstFrame_H()
    {
        // Skips the count byte and the 4-byte key of action 0 to read the id of its first frame.
        int frameID = Utils.readshort(m_szBufDat, s_Subscript[0] + 0 + 1 + 4);
        int pos = getFramesPos(frameID);
        int  subImageAmount = m_szBufDat[pos];
        pos += 1; 
        int tmp = 0;
        while (subImageAmount > 0)
        {
            // Byte 3 of each part is its signed y offset. The result is the largest upward extent,
            // never below 0; for example, offsets -40, -10 and 5 give 40.
            if (tmp < -m_szBufDat[pos + 3])
            {
                tmp = -m_szBufDat[pos + 3];
            }
            pos += 4;
            subImageAmount--;
        }
        return tmp;
    }

    /**
     * RGB* ****************************************************************************************
     */

    public ObjectDatabase getRGB()
    {
        return m_objRGB;
    }
    
    /**
     * A null argument keeps the existing map, so m_objRGB never becomes null through this method.
     */
    public void setRGB(ObjectDatabase rgb)
    {
        if (rgb == null)
        {
            return;
        }
        m_objRGB = rgb;
    }

    /**
     * Ignored for slots outside 0..21. Otherwise it either removes the slot's recolouring or
     * replaces it with one built from the given alpha and three colour triples.
     */
    public void setRgbImgEx(int imgIndex, int AlphaR, int AlphaG, int AlphaB, int colorR0, int colorG0,
            int colorB0, int colorR1, int colorG1, int colorB1, int colorR2, int colorG2, int colorB2)
    {
        if (checkRgbImg(imgIndex) == false)
        {
            return;
        }
        MyRgb rgb = new MyRgb(AlphaR, AlphaG, AlphaB, colorR0, colorG0, colorB0, colorR1, colorG1, colorB1,
                colorR2, colorG2, colorB2);
        if (rgb.m_imgKey == "0")
        {
            // 删除改图片
            m_objRGB.del(imgIndex);
            return;
        }
        if (rgb.m_imgKey != "")
        {
            // The derived image of the previous recolouring is released from ImagePointer before
            // the new entry replaces it.
            MyRgb last = (MyRgb)m_objRGB.get(imgIndex);
            if (last != null && m_pImgFlag.length > imgIndex)
            {
                ImagePointer.delRgb(m_pImgFlag[imgIndex], last.m_imgKey);
            }
            m_objRGB.add(imgIndex, rgb);
        }
    }

    /**
     * Releases every recoloured image held by ImagePointer for this sprite. The entries in
     * m_objRGB are left in place.
     */
    public void delAllRgbImg()
    {
        for (int i = 0; i < m_pImgFlag.length; i++)
        {
            MyRgb rgb = (MyRgb)m_objRGB.get(i);
            if (rgb != null && m_pImgFlag.length > i)
            {
                ImagePointer.delRgb(m_pImgFlag[i], rgb.m_imgKey);
            }
        }
    }


    /**
     * Returns null when there is no recolouring or the slot is outside 0..21; paint then falls
     * back to the plain image.
     */
    public Image getRgbImg(int imgIndex, int imgFlag, MyRgb rgb)
    {
        if (rgb == null)
        {
            return null;
        }
        if (checkRgbImg(imgIndex))
        {
            Image image = ImagePointer.getImageRgb(imgFlag , rgb);
            return image;
        }
        return null;
    }

    /**
     * ImagePointer image id for each image slot, read from the header at 8 + 4 * slot. A value of
     * 0 makes paint skip every module that uses the slot.
     */
    public int[]             m_pImgFlag;

    public void paint(int x, int y, Graphics g)
    {

        int spx, spy;
        // Snapshot of the clip, used to skip parts that lie wholly outside it.
        int pClipRect[] = new int[4];

        pClipRect[0] = g.getClipX();
        pClipRect[1] = g.getClipY();
        pClipRect[2] = g.getClipWidth();
        pClipRect[3] = g.getClipHeight();

        // Reads the frame id stored in the current frame entry of the selected action.
        int pos = getFramesPos(Utils.readshort(m_szBufDat,
                m_curActionframePos + m_curActionframe * 3 + 1 + 4));
        byte subImageAmount = m_szBufDat[pos++];
        // 该帧所有子段：子段的Index和偏移量
        while (subImageAmount > 0)
        {
            int data;
            data = Utils.byteConvertInt(m_szBufDat[pos++]);
            // Each part holds 2 little-endian bytes: the low 12 bits are the module id and the top
            // 4 bits the transform, followed by signed x and y offsets.
            data = (data) | (Utils.byteConvertInt(m_szBufDat[pos++]) << 8);
            int trans = (data) >> 12;
            spx = m_szBufDat[pos++];
            spy = m_szBufDat[pos++];
            int modulePos = getModulesPos(data & 0xfff);
            int moduleIndex = Utils.byteConvertInt(m_szBufDat[modulePos++]);
            //取出相应的子段，并且创建
            if (m_pImgFlag[moduleIndex] != 0)
            {
                Image image = ImagePointer.getImage(m_pImgFlag[moduleIndex]);
                if (image != null)
                {
                    Image imgtemp = image;
                    if (m_objRGB != null && checkRgbImg(moduleIndex))
                    {
                        MyRgb rgb = (MyRgb)m_objRGB.get(moduleIndex);
                        if (rgb != null)
                        {
                            imgtemp = getRgbImg(moduleIndex, m_pImgFlag[moduleIndex], rgb);
                            if (imgtemp == null)
                            {
                                imgtemp = image;
                            }
                        }
                    }
                    int srcX = Utils.byteConvertInt(m_szBufDat[modulePos++]);
                    int srcY = Utils.byteConvertInt(m_szBufDat[modulePos++]);
                    int spWidth = Utils.byteConvertInt(m_szBufDat[modulePos++]);
                    int spHeight = Utils.byteConvertInt(m_szBufDat[modulePos]);
                    data = y + spy;
                    
                    // When mirrored, the part's x offset is reflected around the sprite origin and
                    // its transform gets an extra horizontal mirror, so the whole frame flips
                    // while each part keeps its own rotation.
                    if((m_ucCmdData & MIRRORSTATE) != 0)
                    {
                        spx = x + coordinateTransform(spx,spWidth,spHeight,trans);
                        trans = transformMirror(trans);
                    }
                    else
                    {
                        spx = x + spx;
                    }
                    // Edges that only touch the clip still count as overlapping and are drawn.
                    if (intersectRect(spx, data, spWidth, spHeight, pClipRect[0], pClipRect[1],
                            pClipRect[2], pClipRect[3]))
                    {
                        try
                        {                        	
                        	drawRegion(g,imgtemp,srcX,srcY,spWidth,spHeight,trans ,spx, data, Graphics.TOP | Graphics.LEFT);
                        }
                        catch (Exception e)
                        {
                            // A draw failure zeroes the slot, so every later paint skips that
                            // image instead of failing again.
                            m_pImgFlag[moduleIndex] = 0;
                        }
                    }
                }
            }
                        
            subImageAmount--;
        }        
    }

    public static void drawRegion(Graphics g,Image src, int x_src,
            int y_src, int width, int height, int transform, int x_dest,
            int y_dest, int anchor) throws java.lang.Exception 
    {
        g.drawRegion(src, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
    }
    
    /**
     * Writes one image slot if the index is in range. Clearing slots 11 to 14 also clears slots 15
     * to 18, matching the pairs that Role_Equip fills together.
     */
    public static void setISpImg(ISpriteEx is, int imgIndex, int data)
    {

        try
        {
            if (is.m_pImgFlag != null && is.m_pImgFlag.length > imgIndex && imgIndex >= 0)
            {
                is.m_pImgFlag[imgIndex] = data;
                if (data == 0 && imgIndex >= 11 && imgIndex <= 14)
                {
                    if ((imgIndex + 4) < is.m_pImgFlag.length)
                    {
                        is.m_pImgFlag[imgIndex + 4] = data;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Walks the slots from the second-to-last one down to 0, so the last slot and slots 9 and 10
     * keep their values. Slots 1, 8 and 11 and above are cleared.
     */
    public static void ISpriteImageInit(ISpriteEx is, int addition, int jiajia)
    {
        if (is.m_pImgFlag == null)
        {
            return;
        }
        int i;
        for (i = is.m_pImgFlag.length - 2; i >= 0; i--)
        {
            if (i == 9 || i == 10)
            {
                continue;
            }
            if (i == 1 || i == 8 || i >= 11 || i == 20)
            {
                is.m_pImgFlag[i] = 0;
            }
            else
            {
                int index = is.m_pImgFlag[i] / 10000000;
                if (index < 2)
                {
                    index = addition * index;
                }
                // Example: 12345678 with addition 3 and jiajia 5 gives a prefix of 1, raised to 3,
                // then 3 * 10000000 + 23 * 100000 + 5000 = 32305000.
                is.m_pImgFlag[i] = index * 10000000 + (is.m_pImgFlag[i] / 100000) % 100 * 100000
                        + jiajia * 1000;
            }
        }
    }


    /**
     * Only ids 1 to 8 change anything. Each branch writes a slot from 11 to 14 and its partner
     * four higher, and ids 2 and 6 share one table entry.
     */
    public static void Role_Equip(ISpriteEx isSprEx, int id)
    {
        if (id > 0 && id < 9)
        {
            int SwordId[] = {10004, 10005, 30001, 20007, 10006, 40001, 50007, 60007};
            if (id == 2 || id == 6)
            {
                setISpImg(isSprEx, 13, SwordId[5] + 19900000);
                setISpImg(isSprEx, 17, id % 7 + 40000000);
            }
            else if (id == 4 || id == 8)
            {
                setISpImg(isSprEx, 13, SwordId[id - 1] + 19900000);
                setISpImg(isSprEx, 17, id % 7 + 40000000);
                setISpImg(isSprEx, 14, SwordId[id - 1] + 19900000);
                setISpImg(isSprEx, 18, id % 7 + 40000000);
            }
            else if (id != 7)
            {
                setISpImg(isSprEx, 11, SwordId[id - 1] + 19900000);
                setISpImg(isSprEx, 15, id % 7 + 40000000);
            }
            else
            {
                setISpImg(isSprEx, 12, SwordId[id - 1] + 19900000);
                setISpImg(isSprEx, 16, id % 7 + 40000000);
                setISpImg(isSprEx, 11, SwordId[id - 1] + 19900000);
                setISpImg(isSprEx, 15, id % 7 + 40000000);

            }
        }

    }

    /**
     * Optionally clears every slot first, then puts img into the last image slot. The sprite needs
     * at least one image.
     */
    public static void mountsSpriteImg(ISpriteEx isSprEx, int img, boolean anada)
    {
        int i, amount;
        amount = isSprEx.getImgAmount();
        if (anada)
        {
            for (i = 0; i < amount; i++)
            {
                isSprEx.m_pImgFlag[i] = 0;
            }
        }
        isSprEx.m_pImgFlag[amount - 1] = img;
    }

    /**
     * Clears the received-data buffers and resets MapEx.s_ArrayMapPngIndex.
     */
    public static void roleReset()
    {
        MapEx.s_ArrayMapPngIndex = 0;
        m_BoosPng = null;
        m_BoosDat = null;
        m_BoosImages = null;
    }

    /**
     * Loads the sprite with use flag 0 and selects the given action at frame 0.
     */
    public static ISpriteEx read_ISpriteEx(int spriteNameID, int action)
    {
        ISpriteEx is = readSpriteEx(spriteNameID, 0);
        is.setAction(action, 0);
        return is;
    }
    
    public static ISpriteEx readSpriteEx(int roleId , int useflag)
    {
       return readSpriteEx(roleId , Const.pathsStr[3],useflag);
    }
    

    /**
     * Static caches keyed by the sprite id as a decimal string: the decoded buffer, the action
     * index and the action offsets. They are created together on first use.
     */
    public static Hashtable s_spriteCache, s_ActionIndexCache, s_ActionSubscript;
    /**
     * Received data, looked up with the keys "png", "dat" and "img" followed by the sprite id.
     */
    public static Hashtable s_SendData = new Hashtable(5);
    public static ISpriteEx readSpriteEx(int roleId, String cehck ,int isRole)
    {

        String cache = roleId + "";
        ISpriteEx icon = null;
        try
        {
            icon = new ISpriteEx(roleId);
            byte[] bufDat = null;
            if (s_spriteCache == null)
            {
                s_spriteCache = new Hashtable(2);
                s_ActionIndexCache = new Hashtable(2);
                s_ActionSubscript = new Hashtable(2);
            }
            // On a cache hit, the shared buffer, index and offsets are reused, but a fresh
            // image-slot array is built so that slot changes on one instance do not affect the
            // others.
            if (s_spriteCache.containsKey(cache))
            {
                //直接获取
                bufDat = (byte[])s_spriteCache.get(cache);
                icon.m_szBufDat = bufDat;
                icon.s_ActionIndex = (ObjectDatabase)s_ActionIndexCache.get(cache);
                icon.s_Subscript = (int[])s_ActionSubscript.get(cache);
                int imgAmount = icon.getImgAmount();
                icon.m_pImgFlag = new int[imgAmount];
                int img;
                for (int j = 0; j < imgAmount; j++)
                {
                    if (isRole == 2)
                    {
                        m_BoosImages = (byte[])s_SendData.get("img" + roleId);
                        m_BoosPng = (byte[])s_SendData.get("png" + roleId);
                        img = Utils.readInt(icon.m_szBufDat, 8 + j * 4);
                        // With isRole 2, each image id is turned into an image and registered in
                        // ImagePointer. A slot is filled only when creation succeeds, otherwise it
                        // stays 0 and is never drawn.
                        Image temp = ImagePointer.NewCreatePng(img, true, false, 0, 0, 0);
                        if (temp != null)
                        {
                            icon.m_pImgFlag[j] = Utils.readInt(icon.m_szBufDat, 8 + j * 4);
                            ImagePointer.imageDatabase.add(icon.m_pImgFlag[j], temp);
                        }
                    }
                    else
                    {
                        icon.m_pImgFlag[j] = Utils.readInt(icon.m_szBufDat, 8 + j * 4);
                    }
                }
                if (isRole == 2)
                {
                    roleReset();
                }
                return icon;
            }
            InputStream is = null;
            int len = 0;
            if (isRole == 2)
            {
                m_BoosPng = (byte[])s_SendData.get("png" + roleId);
                m_BoosDat = (byte[])s_SendData.get("dat" + roleId);
                m_BoosImages = (byte[])s_SendData.get("img" + roleId);
                ZipMe pUnZip = new ZipMe(m_BoosDat);
                // The first 2 bytes of the decompressed data are dropped, matching the 2-byte
                // length prefix that the stream path reads.
                byte[] mgDat = new byte[pUnZip.get().length - 2];
                System.arraycopy(pUnZip.get(), 2, mgDat, 0, pUnZip.get().length - 2);
                bufDat = mgDat;
            }

            // Other sprites are loaded from a local file. If that is absent, they come from
            // compressed RMS data, and if that is also absent, from a default file.
            if ((isRole != 2) || (m_BoosDat == null))
            {
                is = Utils.loadScriptFile("d" + cache + ".dat");
                if (is == null)
                {
                    // 本地没有则从RMS中读取压缩数据
                    byte[] zipBuffer = null;
                    try
                    {
                        zipBuffer = RMS.LoadRms(cache + ".zip", 1);
                    }
                    catch (Exception e)
                    {
                        zipBuffer = null;
                    }
                    if (zipBuffer != null)
                    {
                        try
                        {
                            ZipMe pUnZip = new ZipMe(zipBuffer);
                            byte[] Dat = new byte[pUnZip.get().length];
                            System.arraycopy(pUnZip.get(), 0, Dat, 0, pUnZip.get().length);
                            bufDat = Dat;
                        }
                        catch (Exception e)
                        {
                        }
                        is = HttpPoster.bufferToInputStream(bufDat);
                    }
                    else
                    {
                        is = Utils.loadScriptFile("d1000000.dat");
                    }
                }
                // The stream begins with a 2-byte little-endian body length, followed by exactly
                // that many bytes of sprite data.
                len = is.read() | (is.read() << 8);
                bufDat = new byte[len];
                new DataInputStream(is).readFully(bufDat);
            }
            icon.m_szBufDat = bufDat;            
            // The buffer is cached before the offsets are computed, so later loads of the same id
            // skip decoding.
            s_spriteCache.put(cache, bufDat);

            int imgAmount = icon.getImgAmount();
            icon.m_pImgFlag = new int[imgAmount];
            int img;
            for (int j = 0; j < imgAmount; j++)
            {
                if (isRole == 2)
                {
                    img = Utils.readInt(icon.m_szBufDat, 8 + j * 4);
                    Image temp = ImagePointer.NewCreatePng(img, true, false, 0, 0, 0);
                    if (temp != null)
                    {
                        icon.m_pImgFlag[j] = Utils.readInt(icon.m_szBufDat, 8 + j * 4);
                        ImagePointer.imageDatabase.add(icon.m_pImgFlag[j], temp);
                    }
                }
                else
                {
                    icon.m_pImgFlag[j] = Utils.readInt(icon.m_szBufDat, 8 + j * 4);
                }
            }

            // Only sprite ids in these ranges get an action index. For other ids s_ActionIndex
            // stays null, so getActionIndex cannot be used on them.
            if (roleId / 10000 < 200 || roleId / 1000000 == 9 || roleId / 1000000 == 8 || roleId / 100000 == 7)
            {
                icon.s_ActionIndex = icon.loadActionIndex();
                s_ActionIndexCache.put(cache, icon.s_ActionIndex);
            }

            icon.s_Subscript = icon.loadSubscript();
            s_ActionSubscript.put(cache, icon.s_Subscript);
            // Only the stream path opened a stream. The isRole 2 path instead drops the received
            // buffers once they have been used.
            if (isRole != 2)
            {
                is.close();
            }
            else
            {
                roleReset();
            }

            return icon;
        }
        catch (Exception e1)
        {
            // Any failure while loading clears the received buffers and yields null instead of a
            // partly built sprite.
            roleReset();
            return null;
        }
    }


    
    

    /**
     * Returns the action number stored under the given key by loadActionIndex.
     */
    public String getActionIndex(int index)
    {
        return (String)s_ActionIndex.get(index);
    }

    /**
     * Copies the first count image slots; count must not exceed the length of either array.
     */
    public static void copyISpImg(ISpriteEx from, ISpriteEx sub, int count)
    {
        if (from != null && sub != null)
        {
            System.arraycopy(from.m_pImgFlag, 0, sub.m_pImgFlag, 0, count);
        }
    }

    /* 屏幕裁剪 */
    public static boolean intersectRect(int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh)
    {
        // The test is inclusive on all four edges; for example, a part at x 100 with width 20
        // still meets a clip starting at x 120.
        return ((dy + dh) >= sy) && 
        (dy <= (sy + sh)) && 
        ((dx + dw) >= sx) && 
        (dx <= (sx + sw));
    }

    /**
     * 哪些图片可以启用RGB
     */
    public boolean checkRgbImg(int index)
    {
        // Slots 0 to 21 accept recolouring; any other slot is drawn with its plain image.
        switch (index)
        {
            case 0:
            case 1:

            case 2:
            case 3:
            case 4:

            case 5:
            case 6:
            case 7:

            case 8:
            case 9:
            case 10:

            case 11:
            case 12:
            case 13:
            case 14:

            case 15:
            case 16:
            case 17:
            case 18:

            case 19:
            case 20:
            case 21:
                return true;
        }
        return false;
    }

    /**
     * Returns the part's mirrored x offset. For 90 and 270 degree transforms the drawn width is
     * the module height, so that is subtracted instead. Example: offset 10 with width 20 gives
     * -30, so the span 10..30 becomes -30..-10.
     */
    public int coordinateTransform(int var,int w, int h, int trans)
    {
        int result = 0;
        if (trans == TRANS_MIRROR_ROT90 || trans ==  TRANS_ROT90 || trans == TRANS_MIRROR_ROT270 || trans == TRANS_ROT270)
        {
            result = -var - h;
        }
        else
        {
            result = -var - w;
        }
        return result;
    }

    public int transformMirror(int trans)
    {
        int result = 0;
        // Each transform maps to the same rotation combined with a horizontal mirror. TRANS_MIRROR
        // itself, and any value not listed, gives 0, which is TRANS_NONE.
        switch (trans)
        {
            case TRANS_ROT90:
            {
                result =  TRANS_MIRROR_ROT270;
                break;
            }
            case TRANS_NONE:
            {    result = TRANS_MIRROR;
                break;
            }
            case TRANS_MIRROR_ROT270:
            {
                result = TRANS_ROT90;
                break;
            }
            case TRANS_MIRROR_ROT180:
            {
                result = TRANS_ROT180;
                break;
            }
            case TRANS_MIRROR_ROT90:
            {
                result = TRANS_ROT270;
                break;
            }
            case TRANS_ROT180:
            {
                result = TRANS_MIRROR_ROT180;
                break;
            }            
            case TRANS_ROT270:
            {
                result = TRANS_MIRROR_ROT90;                
                break;
            }
        }
        return result;
    }
}
