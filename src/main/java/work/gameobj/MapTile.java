/*
 * A map tile that keeps a tile index and two offsets, and draws itself through ImagePointer at a
 * screen position taken from its map cell and the MapEx viewport. draw looks up one bit per tile
 * in the map's turn-data bitmap to pick a variant index of 0 or 1. Show takes the variant from the
 * caller instead, and keeps the top-left anchor only when the tile's data carries the animation or
 * obstacle flag. A static counter, advanced by UpdateAuto, is shared by every tile.
 */
package work.gameobj;

import javax.microedition.lcdui.Graphics;

import work.api.ImagePointer;

/**
 * 瓦片地图中的数据格式类
 */
public class MapTile extends Entity {
	/**
	 * The eight single-bit masks are collected in s_sBinDataIndex, so entry i selects bit i of a
	 * byte.
	 */
	public static short BIN_DATA_INDEX1 = 0x01;
    public static short BIN_DATA_INDEX2 = 0x02;
    public static short BIN_DATA_INDEX4 = 0x04;
    public static short BIN_DATA_INDEX8 = 0x08;
    public static short BIN_DATA_INDEX10 = 0x10;
    public static short BIN_DATA_INDEX20 = 0x20;
    public static short BIN_DATA_INDEX40 = 0x40;
    public static short BIN_DATA_INDEX80 = 0x80;
    /** 按照位叠加对其赋值，直接对5-12位有效的赋值，如果要对4-11位赋值就需要对结果进行变换 */
    public static short[] s_sBinDataIndex = {BIN_DATA_INDEX1, BIN_DATA_INDEX2, BIN_DATA_INDEX4, BIN_DATA_INDEX8,
        BIN_DATA_INDEX10, BIN_DATA_INDEX20, BIN_DATA_INDEX40, BIN_DATA_INDEX80 };
    /** 高度 */
    public static int MAPTILE_HEIGHT_FLAG = 0xFF;
    /** 没有效用的数据标志*/
    public static int MAPTILE_ISOBJ_NO_FLAG_800 = 0x800;
    /** 飞行人物BLOCK */
    public static int MAPTILE_FLYING_FLAG = 0x1000;
    /** 动画标志 */
    public static int MAPTILE_ANIMATION_FLAG = 0x2000;	
    /** 此格障碍物标志 */
    public static int MAPTILE_ISOBJ_FLAG = 0x4000;
    /** BLOCK标志 */
    public static int MAPTILE_BLOCK_FLAG = 0x8000;
    /** 动画计时 */
    public static byte m_ucAuto;
    /** 河流效果,TODO按瓦片？按块？ */
    public static int TURN_RIVER = 0x01;
    /** 树叶效果 */
    public static int TURN_DROOP = 0x20;    
    /** 瓦片索引 */
	public short	m_nIndex;

	
	
	/** 构造函数 */
	public MapTile() {
		this.m_ObjType = 32;
		// The offsets start at 1 on both axes until an updateAttr call replaces them.
		this.m_ucOffx = 1;
        this.m_ucOffy = 1;
	}

	/**
	 * 设置属性
	 * @param other	MapTile对象
	 */
	public void updateAttr(MapTile other) {
		// Only the offsets are copied; m_nIndex is left unchanged.
		this.m_ucOffx = other.m_ucOffx;
        this.m_ucOffy = other.m_ucOffy;
	}

    /**
     * 设置属性
     * @param dwIndex 瓦片索引
     * @param ucOffx 瓦片偏移X
     * @param ucOffy 偏移y
     * */
    public void updateAttr(int dwIndex, byte ucOffx, byte ucOffy) {
        this.m_ucOffx = ucOffx;
        this.m_ucOffy = ucOffy;
        this.m_nIndex = (short) dwIndex;
    }

	/**
	 * 绘制MapTile
	 */
	public void draw(Graphics g) {
		// The anchor is the bottom-centre of the cell, relative to the viewport; with cellWidth
		// 16, m_ucmapX 3 and m_Left 10, sx = 48 - 10 + 8 = 46.
		int sx = MapEx.cellWidth * m_ucmapX - MapEx.getInstance().m_Left + (MapEx.cellWidth>>1);
		int sy = MapEx.cellHeight * m_ucmapY - MapEx.getInstance().m_Top + MapEx.cellHeight;

		// 读取是否有河流效果
		int nTileIdx = (m_ucmapX + m_ucmapY * MapEx.getInstance().cols); 
		// The bitmap packs eight tiles per byte, so tile index 19 reads byte 2 and tests it with
		// s_sBinDataIndex[3], which is 0x08.
		byte ucFlag = MapEx.getInstance().m_pszTurnData[nTileIdx/8];
		ucFlag		&= s_sBinDataIndex[nTileIdx%8];
		byte ucIdx	= 0;
		// Any set bit selects variant 1; a clear bit leaves variant 0.
		if(ucFlag != 0) {
			ucIdx = 1;				
		}
		//绘制河流
		drawTileObjEx(g, sx, sy, ucIdx);
	}

    /**
     * 绘制
     * @param g the g
     * @param nRiverIdx the n river idx
	 */
	public void Show(Graphics g,int nRiverIdx) {
		// Starts from the top-left corner of the cell, not from the bottom-centre used by draw.
		int sx = MapEx.cellWidth * m_ucmapX - MapEx.getInstance().m_Left;
		int sy = MapEx.cellHeight * m_ucmapY - MapEx.getInstance().m_Top;

		short sIdx = ImagePointer.getTileDataIndex(m_nIndex);
		if((sIdx & MAPTILE_ANIMATION_FLAG)!=0 || (sIdx & MAPTILE_ANIMATION_FLAG)!=0 || (sIdx & MAPTILE_ISOBJ_FLAG)!=0) { 
			// 有动画标志，MAPTILE_ANIMATION_FLAG 或 MAPTILE_ISOBJ_FLAG
			// 以为从物体的原点坐标点开始绘制然所以需要减去一半的cell宽度和整个高度
		} else {
			// Tiles without those flags move to the bottom-centre anchor, the same one draw uses.
			sx += MapEx.cellWidth>>1;
			sy += MapEx.cellHeight;
		}

		// 绘制物体
		drawTileObjEx(g, sx, sy, nRiverIdx);
	}

	public static void UpdateAuto() {
		// The counter runs from 0 to 0x7E and then wraps to 0, so it cycles through 127 values and
		// never overflows the byte.
		if (m_ucAuto >= (0x80 - 2)) {
			m_ucAuto = 0;
		} else {
			m_ucAuto++;
		}
	}	

	/**
	 * iIndex is passed through as the variant; draw supplies 0 or 1 here.
	 */
	public void drawTileObjEx(Graphics g, int x, int y, int iIndex) {
		ImagePointer.drawMapTile(g, m_nIndex, x, y, iIndex);
	}
}
