/*
 * Keeps one shared tile map. It builds downloaded map chunks into static buffers, unpacks the
 * compressed layout into a tile array and three bit arrays, and redraws regions of a scrolling
 * buffer from them. Tiles flagged as plain objects are painted straight into the buffer. The other
 * tiles become MapTile entities, kept with NPCs, players, pets and switch points in m_DrawObjVec,
 * a list ordered by compareMapPos that is drawn front to back. SortMapObj refreshes that list by
 * visibility, view range and focus rules, and draw paints the buffer, then the list, then the
 * focused NPC's name. It also answers block, height and coordinate queries, hit-tests taps,
 * handles switch-point map changes and starts talk or skill actions toward a target.
 */
package work.gameobj;

import base.draw.ISpriteEx;
import base.math.Node;
import base.math.ZipMe;
import base.utils.MyByte;
import base.utils.MyDataType;
import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.highwnd.InputForm;
import work.mainjt.BattleBusiness;
import work.mainjt.Business;
import work.mainjt.CmdProcessor;
import work.mainjt.Engine;
import work.mainjt.GameScreen;
import work.mainjt.MyGameCanvas;
import work.ui.CtrlManager;

/**
 * One instance is created lazily by getInstance and dropped by clean; the cell size and tile array
 * are static, so every instance shares them.
 */
public class MapEx extends ReddukeBuffer{
	/**
	 * Bit flags for m_Type; MAPTYPE_NO_DRAW_DROP_RESOURCE is the union of the MAPTYPE_SYN_CITY_WAR
	 * and MAPTYPE_NOHAMMER bits.
	 */
	public static final int MAPTYPE_PKFIELD				 = 0x01;		//擂台地图
	public static final int MAPTYPE_COPYMAP				 = 0x200000;	//副本地图
	public static final int MAPTYPE_PKGAMEMAP			 = 0x80000;		//PK赛地图
	public static final int MAPTYPE_NOHAMMER			 = 0x0800;		//不能用石头
	public static final int MAPTYPE_NOT_TRAINLEVEL_AREA  = 0x1000; 		//不能练级得地区（禁止练级） 
	public static final int MAPTYPE_SYN_CITY_WAR 		 = 0x08000000;  //占领帮派城战
	public static final int MAPTYPE_NO_DRAW_DROP_RESOURCE= 0x08000800;  //不显示包
	/**
	 * One write position shared by all six buffers that dataArrrayCopy fills; it restarts only
	 * when the target buffer is null or the type is unknown.
	 */
	public static int s_ArrayMapPngIndex;						//缓冲区写入位置
	/**
	 * Cell size in pixels, overwritten by InitMapExData from the map header.
	 */
	public static byte cellWidth  = 16;
	public static byte cellHeight = 16;
	
	public byte  cols;
	public byte  rows;

	public int m_Type;
	public int m_ID;
	public String m_Name="";

	public  byte  m_ucMapX;
	public  byte  m_ucMapY;
	
	/**
	 * One byte per cell in row-major order (index = row * cols + col); -1 marks an empty cell.
	 */
	public static	byte[] s_pArrayTile = null;
	
	/**
	 * Each of the three arrays holds one bit per cell in (cols*rows+7)/8 bytes, tested as byte
	 * index / 8 masked with MapTile.s_sBinDataIndex[index % 8]; the turn bits pick the last
	 * argument to ImagePointer.drawMapTile.
	 */
	public byte[] m_pszBlockCell = null;						//  行走block
	public byte[] m_pszBlockCellFlight = null;					//  飞行block
	public byte[] m_pszTurnData = null;

	private static MapEx s_map = null;

	private static	byte[] m_MapData;
	public static	byte[] m_MapPng;
	public static    byte[] m_skillData;
	public static    byte[] m_MapImages;
	public static   byte[] m_MapRef;
	public static   boolean m_drawObjSign;
	private static	byte sSwitchPoint = 0;
	/**
	 * Draw list kept ordered by ApplyShow; m_MapTileData holds only the MapTile entities made from
	 * tiles, so the list can be rebuilt from it.
	 */
	public  Vector        m_DrawObjVec = new Vector(5);
	public  Vector        m_MapTileData = new Vector(5);
	/**
	 * The buffer is sized to the canvas with 16 by 16 cells; the static touch marker is created
	 * here, so setTouchPoint needs an instance to exist first.
	 */
	public MapEx() {
		super(MyGameCanvas.cw, MyGameCanvas.ch, 16,16);
		OtherPlayer.loadISprieIcon();
		TPoint = new TouchPoint();
	}
	public static MapEx getInstance() {
		if (s_map == null)
			s_map = new MapEx();
		 return s_map;
	}


	/**
	 * Must run before tiles are drawn: it drops the previous map's data and sets the world size in
	 * pixels, e.g. 40 by 30 cells of 16 px give 640 by 480.
	 */
	public void InitMapExData(byte mapX,byte mapY,byte cellw,byte cellh)
	{
		clearMapData();		//清除地图缓存
		cols = mapX;
		rows = mapY;
		cellWidth = cellw;
		cellHeight = cellh;
		nMapWorldW = cols * cellWidth;
		nMapWorldH = rows * cellHeight;	
		Business.getBusiness().setMapMultiple();
	}

	/**
	 * With delAll both lists are emptied and ClearAllDrawObjKey makes the next SortMapObj rebuild
	 * the draw list. Otherwise buildVec is walked from the end so removeElementAt skips nothing,
	 * and each tile whose cell is more than 32 px outside the screen leaves both buildVec and the
	 * draw list.
	 */
	public void DeletSomeBuild(boolean delAll,Vector buildVec)
	{
		if(delAll){
			MyGameCanvas.ClearAllDrawObjKey=true;
			m_DrawObjVec.removeAllElements();
			m_MapTileData.removeAllElements();
			return;
		} 
		MapTile mapTile;
		for(int i=(buildVec.size()-1);i>=0;i--){
			mapTile  = (MapTile )buildVec.elementAt(i);
			if(!checkAreaRange(mapTile,32,32)){
				buildVec.removeElementAt(i);
				this.updateMapTile(mapTile,true);
			}
		}
	}
	
	/**
	 * Repaints either the whole fill rectangle or a strip picked by the scroll and buffer-update
	 * directions; for scrolldir 3 and 2 the strip starts at the old rectangle's far edge and gets
	 * a negative width or height.
	 */
	@Override
	protected void drawBuffer(Graphics pGraphics, int UpdateBufferDir,int fillX1, int fillY1, int fillW, int fillH, int flipH,
	int flipV, int scrolldir, boolean bFullDraw,int oldW, int oldH, int oldX, int oldY) {
		if (bFullDraw)	drawCellA(pGraphics, flipH, flipV, fillX1, fillY1,fillW,fillH);
		else if (scrolldir == 1) {
				if (UpdateBufferDir == 2)
					drawCellA(pGraphics, flipH, flipV, oldX, oldY, oldW,
							fillH);
				else if (UpdateBufferDir == 8)
					drawCellA(pGraphics, flipH, flipV, oldX, 0, oldW, fillH);
		} else if (scrolldir == 3) {
				if (UpdateBufferDir == 1)
					drawCellA(pGraphics, flipH, flipV, oldX + oldW, oldY,
							-oldW, fillH);
				else if (UpdateBufferDir == 4)
					drawCellA(pGraphics, flipH, flipV, oldX + oldW, 0,-oldW, fillH);
		} else if (scrolldir == 0) {
				if (UpdateBufferDir == 4)
					drawCellA(pGraphics, flipH, flipV, oldX, oldY, fillW,
							oldH);
				else if (UpdateBufferDir == 8)
					drawCellA(pGraphics, flipH, flipV, 0, oldY, fillW, oldH);
		} else if (scrolldir == 2) {
				if (UpdateBufferDir == 1)
					drawCellA(pGraphics, flipH, flipV, oldX, oldY + oldH,
							fillW, -oldH);
				else if (UpdateBufferDir == 2)
					drawCellA(pGraphics, flipH, flipV, 0, oldY + oldH,
							fillW, -oldH);
		}
	}

	/**
	 * Clears the rectangle, then visits every cell under it plus four cells of margin on each
	 * side, so tile images reaching in from neighbouring cells are still drawn.
	 */
	public void drawCellA(Graphics pGraphics, int flipH, int flipV,int fillX1,int fillY1,int fillW,int fillH)
	{
		pGraphics.setClip( fillX1,fillY1,fillW,fillH);
		pGraphics.fillRect( fillX1, fillY1, fillW, fillH );	
		Vector vec = new Vector (5);
		int fillY2 = fillY1 + fillH;
		int endY = fillY2 + cellHeight * 4;
		int fillX2 = fillX1 + fillW;
		int endX = fillX2 + cellWidth * 4;
		Node start,endPoint;
		// World position of the buffer origin: the view position rounded down to a whole buffer,
		// e.g. ViewX 500 with a 256 px buffer gives 256.
		int keyX = (ViewX/m_nBufWidth)*m_nBufWidth;
		int keyyY = ViewY/m_nBufHeight*m_nBufHeight;
		// The margin can make these cells negative, so the row and column ranges are clamped to
		// the map below.
		start = worldPoint2index(fillX1 - cellWidth*4 - flipH + keyX, fillY1 - cellHeight*4 - flipV + keyyY);
		endPoint = worldPoint2index(endX - flipH + keyX, endY - flipV + keyyY);
		int startCol = Math.max(start.x, 0);
		int endCol = Math.min(endPoint.x, this.cols);
		int j;
		j=Math.max(start.y, 0);
		int endRow = Math.min(endPoint.y, this.rows);
		start = null;
		endPoint = null;
		// Added to a cell's world position to get its position inside the buffer.
		int FAX1 = -keyX + flipH;
		int FAY1 = -keyyY + flipV;
		for (; j < endRow; j++){
				for (int i = startCol; i < endCol; i++){
					int index = j * this.cols + i; 
			// Cells holding -1 are empty; any other byte is converted by Utils.byteConvertInt into
			// a tile image index.
			int iTileIndex = (s_pArrayTile[index] != -1 ? Utils.byteConvertInt(s_pArrayTile[index]) : -1);
			if (iTileIndex > -1) {
				int tempX = cellWidth * i + FAX1;
				int tempY = cellHeight * j + FAY1;
					// Cells whose top lies more than 64 px below the extended bottom edge are
					// skipped.
					if(tempY-64>=endY){
						continue;
					}
					short sTileDataIndex;
					int height;
					int off_x,off_y;
					try{
						sTileDataIndex=ImagePointer.getTileDataIndex(iTileIndex);	
						off_x = ImagePointer.getTileOffx(iTileIndex);
						off_y = ImagePointer.getTileOffy(iTileIndex);
						// Object tiles without animation are painted directly; their offsets count
						// in cells and are scaled to pixels, and the tile is culled when its
						// offset span or its height-raised top misses the fill rectangle.
						if((sTileDataIndex & MapTile.MAPTILE_ISOBJ_FLAG)!=0&&(sTileDataIndex & MapTile.MAPTILE_ANIMATION_FLAG)==0){
							off_x*=cellWidth ;
							off_y*=cellHeight;
							height=MapTile.MAPTILE_HEIGHT_FLAG & sTileDataIndex;
							if(tempX + off_x < fillX1 || tempX > fillX2){
								continue;
							}
							if(	tempY + height + off_y < fillY1
									|| tempY + height > fillY2 ) {
								continue;
							}
							// 0 is passed when the cell's turn bit is clear, 1 when it is set.
							ImagePointer.drawMapTile( pGraphics, iTileIndex, tempX, tempY,(this.m_pszTurnData[index/8] & MapTile.s_sBinDataIndex[index%8])==0?0:1);
						}else {
								// Tiles with the MAPTILE_ISOBJ_NO_FLAG_800 bit go to the local
								// list drawn at the end of this call; the rest become lasting
								// entities in m_MapTileData and the draw list, but only when they
								// lie inside the region shrunk by three cells of margin.
								if((sTileDataIndex & MapTile.MAPTILE_ISOBJ_NO_FLAG_800)!=0){
									drawCellATile(j,i,iTileIndex,off_x,off_y,vec,false);
								}else {
									if(tempX <  endX - cellWidth*3  && tempY < endY - cellHeight*3 )
										drawCellATile(j,i,iTileIndex,off_x,off_y,m_MapTileData,true);
								}
							}
					}catch (Exception e) {
					}
				}
			}
		}
		// drawMapEntity runs with the singleton's view origin set to the buffer origin (-FAX1,
		// -FAY1), and the old values are restored afterwards.
		int tempLeft = getInstance().m_Left;
		int tempTop = getInstance().m_Top;
		getInstance().m_Left= - FAX1;
		getInstance().m_Top= - FAY1;
		pGraphics.setClip( fillX1,fillY1,fillW,fillH);

		drawMapEntity(pGraphics,vec);
		getInstance().m_Left = tempLeft;
		getInstance().m_Top  = tempTop;
	}
	/**
	 * Adds a MapTile for cell (i, j) unless vtcMapTile already has one at that cell, so repeated
	 * redraws never duplicate it; offsets are cast to byte. With isAddMapData the tile also goes
	 * into the draw list.
	 */
	private void drawCellATile(int j,int i,int iTileIndex,int off_x,int off_y,Vector vtcMapTile,boolean isAddMapData){
		MapTile mapTile;
		boolean  keyIsAdd = true;
		int tempSize = vtcMapTile.size();
		for(int u=(tempSize-1);u>=0;u--){
			mapTile  = (MapTile )vtcMapTile.elementAt(u);
			if(mapTile.m_ucmapX== i && mapTile.m_ucmapY==j){
				keyIsAdd=false;
				break;
			}
		}
		if(keyIsAdd){
		 	mapTile = new MapTile();
		 	mapTile.updateAttr(iTileIndex,(byte)off_x,(byte)off_y);
		 	mapTile.m_ucmapX = (byte)i;
		 	mapTile.m_ucmapY = (byte)j;
		 	ApplyShow( vtcMapTile ,mapTile);
		 	if(isAddMapData)updateMapTile(mapTile,false);
		}
	}

	/**
	 * Cells outside the map, in row 0 or column 0, are blocked, as is every cell when no block
	 * data is loaded. BlockType 2 or more is never blocked; otherwise a clear walk bit means free,
	 * and for BlockType 1 the flight bit must also be set. Example: cols 40 and cell (3, 2) give
	 * bit index 83, byte 10, slot 3.
	 */
	public boolean isBlock(int BlockType, int x1, int y1) {
		if (y1 >= rows || x1 >= cols || x1 <1 || y1 < 1) {
			return true;
		}
//	 如果没有遮挡地图 
		if( m_pszBlockCell == null) return true ;
		int  i = x1+cols*y1;
		if( BlockType >= 2) return false; 
		if ((m_pszBlockCell[i / 8] & MapTile.s_sBinDataIndex[i % 8]) == 0)return false;
		if (BlockType ==1) {
			if ((this.m_pszBlockCellFlight[(i / 8)] & MapTile.s_sBinDataIndex[(i % 8)]) == 0)return false;
		}
		return true;
	}

	public void setMap(int nType, int nID,int diff,String name) {
		m_Type = nType;
		m_ID = nID;
		m_Name = name;
	}

/**
 * Does nothing unless updateView is true; x_ and y_ are world pixels.
 */
public void move(int x_, int y_ ,boolean updateView) {
	if(!updateView)return;
	setMapView(x_, y_);
	scrollTo(m_Left, m_Top, false);
	MyGameCanvas.needResetMapObject = true;
	MapObject.canTalkNpcKey=true;
}

	 
/**
 * Centres on the object's cell converted to pixels; unlike move, it passes true to scrollTo.
 */
public void centerToMapObject(MapObject obj) {
		setMapView(obj.m_ucmapX * cellWidth,obj.m_ucmapY * cellHeight);
		super.scrollTo(m_Left, m_Top, true);
		MyGameCanvas.needResetMapObject = true;
}
	
/**
 * Centres the view on a world point and clamps it into [0, map size - screen size]. Example: cw
 * 240 and a 640 px wide map give x 600 → 480 → 400, and x 100 → 0; a map narrower than the screen
 * ends at 0. The point's cell is stored too.
 */
public void setMapView(int x_, int y_) {
		m_Left = (x_ > (MyGameCanvas.cw >> 1) ? (x_ - (MyGameCanvas.cw >> 1)) : 0);
		m_Left = (m_Left < nMapWorldW - MyGameCanvas.cw
		? m_Left : nMapWorldW - MyGameCanvas.cw);
		m_Left = (m_Left > 0? m_Left : 0);

		m_Top = (y_ > MyGameCanvas.ch >> 1? (y_- (MyGameCanvas.ch >>1)) : 0);
		m_Top = (m_Top < nMapWorldH - MyGameCanvas.ch
		? m_Top : nMapWorldH - MyGameCanvas.ch);
		m_Top = (m_Top > 0? m_Top : 0);
		m_ucMapX = (byte) (x_ / cellWidth); 
		m_ucMapY = (byte) (y_ / cellHeight);
	  }

/**
 * Order matters: buffer first, clips reset, entities on top in list order, and the focused NPC's
 * name last so nothing covers it.
 */
public void draw( Graphics g ) {
	MapTile.UpdateAuto();
	EntityManager.IcoSprie.nextActionFrame(-1);
	super.paint(g,0,0);
	Utils.resumeClips(g);
	drawMapEntity(g,m_DrawObjVec);
	if(MapObject.m_focusMapObject != null && MapObject.m_focusMapObject.m_ObjType ==8){
			Npc npc = (Npc)MapObject.m_focusMapObject;
			int x = getInstance().worldtoscreenPosX(npc.m_Left);
			int y = getInstance().worldtoscreenPosY(npc.m_Top);
			y-=getInstance().getHeight(npc.m_ucmapX, npc.m_ucmapY);
			// The name is lifted by the tile height and by the body's first frame height, never by
			// less than 45 px.
			int nReduce = 45;
			if(npc.pBody!=null){
				nReduce = npc.pBody.get_FirstAction_FirstFrame_H();
				if( nReduce < 45)nReduce=45;
			}
			npc.drawName(g,x,y-nReduce - Const.m_fontHeight,y);
	}
}

	/**
	 * Offsets added to the user's position by updateView, one row per call.
	 */
	private int ViewMove[][]={
					{-2,-2},
					{1,1},
					{-1,-1},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
					{00,00},
	};
	private int index=0;
	/**
	 * Moves the view to the user's position plus the next ViewMove row, wrapping back after the
	 * 16th.
	 */
	private void updateView(){
		move(EntityManager.s_pUser.m_Left+ViewMove[index][0],EntityManager.s_pUser.m_Top+ViewMove[index][1],true);
		index++;
		if(index>=ViewMove.length) index=0;
	}
	

	/**
	 * Appends a chunk to the buffer picked by nType: 0 map image, 1 and 2 ISpriteEx, 3 map ref, 4
	 * map data, 5 skill data. When that buffer is null, the chunk becomes the buffer and the
	 * position restarts at its length. Example: a 100-byte buffer at position 100 plus a 50-byte
	 * chunk gives 150 bytes with the chunk at 100 and position 150. If the position already
	 * reaches the grown length, ISpriteEx.roleReset is called and nothing is stored.
	 */
	public void dataArrrayCopy(byte[] pData, int nType) {
		byte[] pszData;
		if (nType == 0) pszData = MapEx.m_MapPng;
		else if (nType == 1) pszData = ISpriteEx.m_BoosDat;
		else if (nType == 2) pszData = ISpriteEx.m_BoosPng;
		else if (nType == 3) pszData = m_MapRef;
		else if (nType == 4) pszData = m_MapData;
		else if (nType == 5) pszData = m_skillData;
		else pszData = null;
		byte[] pTempData;
		int pData_len = pData.length;
		if (pszData != null) {
			 pTempData = new byte[pszData.length + pData_len];
			 if(s_ArrayMapPngIndex >= pTempData.length) { ISpriteEx.roleReset(); return;}
			 System.arraycopy(pszData, 0, pTempData, 0, pszData.length);
			 System.arraycopy(pData, 0, pTempData, s_ArrayMapPngIndex, pData_len);
		} else {
			 s_ArrayMapPngIndex  = 0;
			 pTempData = pData;
		}
		s_ArrayMapPngIndex+= pData_len;

		if(nType == 0)	MapEx.m_MapPng = pTempData;
		else if (nType == 1) ISpriteEx.m_BoosDat = pTempData;
		else if(nType == 2) ISpriteEx.m_BoosPng = pTempData;
		else if(nType == 3) m_MapRef = pTempData;
		else if(nType == 4) m_MapData = pTempData;
		else if(nType == 5) m_skillData = pTempData;
	}
	
	
	/**
	 * Unpacks m_MapData once all its chunks have arrived: a 5-byte header whose bytes 1 to 4 are
	 * columns, rows, cell width and cell height, then one tile byte per cell, then the walk, turn
	 * and flight bit arrays in that order. On success m_MapData is released; any exception, such
	 * as too little data, falls through to returning to the main menu with an error message.
	 */
	public void loadZipData() {
	 try {
		 int i;
		 int iMax = 0;
		 int index = 0;
		 byte[] res = new ZipMe(m_MapData).get();
		  byte[] pszMapTile_Type = new byte[5];
		 for(i = 0; i < pszMapTile_Type.length; i++)
		 {
			 pszMapTile_Type[i] = res[index++];
		 }
		InitMapExData(pszMapTile_Type[1], pszMapTile_Type[2], pszMapTile_Type[3], pszMapTile_Type[4]);
		 iMax  = pszMapTile_Type[1]*pszMapTile_Type[2];
		 ImagePointer.s_pMapTileImage = null;
		 ImagePointer.initCurMapRefDataEx();

		 int cx = 0, cy = 0, ci = 0, cs = 0;
		 s_pArrayTile = new byte[iMax];
		 for (cx = 0; cx < pszMapTile_Type[1]; cx++) {
			 for (cy = 0; cy < pszMapTile_Type[2]; cy++) {
				 s_pArrayTile[ci++] = res[index++];
			 }
		 }
		 // Bit arrays round up to whole bytes, e.g. 40 × 30 = 1200 cells give (1200 + 7) / 8 = 150
		 // bytes each.
		 i=(pszMapTile_Type[1]*pszMapTile_Type[2]+7);
		 m_pszBlockCell = new byte[i/8];
		 for(cs = 0; cs < m_pszBlockCell.length; cs++)
		 {
			 m_pszBlockCell[cs] = res[index++];
		 }

		 this.m_pszTurnData  = new byte[i/8];
		 for(cs = 0; cs < m_pszTurnData.length; cs++)
		 {
			 this.m_pszTurnData[cs] = res[index++];
		 }
		 
		 m_pszBlockCellFlight = new byte[i/8]; 
		 for(cs = 0; cs < this.m_pszBlockCellFlight.length; cs++)
		 {
			 m_pszBlockCellFlight[cs] = res[index++];
		 }

		m_MapData = null;
		Utils.getTransMap( this.m_pszBlockCell, pszMapTile_Type[1], pszMapTile_Type[2], 5);
		return;
		}catch (Exception e) {}
	 Engine.returnMainMenu("T\u1ea3i b\u1ea3n \u0111\u1ed3 l\u1ed7i!",false);
	}

	/**
	 * Decompresses pData, drops its first two bytes and loads the rest as a script; type 1 stores
	 * the result as the map images, any other type as ISpriteEx.m_BoosImages.
	 */
	public void updateArrayBoosImages(byte[] pData,byte[] pszDecompressBuf,int type ) {
       byte[] g_szDecompressDataBuf = new ZipMe(pData).get();
       byte[] pScriptData = new byte[g_szDecompressDataBuf.length-2];
       System.arraycopy( g_szDecompressDataBuf , 2, pScriptData, 0, pScriptData.length );
       if(type == 1){
    	   m_MapImages = Utils.loadScriptEx(  null , false , 0,pScriptData);
       } else {
    	   ISpriteEx.m_BoosImages = Utils.loadScriptEx(  null , false , 0,pScriptData);
       }
	}
	/**
	 * Drops the tile array, walk and turn bits and both entity lists; InitMapExData calls this
	 * before a new map is read.
	 */
	public void clearMapData() {
		s_pArrayTile =null  ;
		m_pszBlockCell = null;						//  行走block
		m_pszTurnData = null;
		m_MapTileData.removeAllElements();
		m_DrawObjVec.removeAllElements();
	}
	/**
	 * Returns the height bits of the tile in cell (x, y); empty cells, indexes past the end and
	 * any exception give 0. Callers subtract it from y to lift objects standing on raised tiles.
	 */
	public int getHeight(int x, int y) {
		try {
			int nTileIndex = y * cols + x;
			if (nTileIndex >= s_pArrayTile.length
				|| (int) s_pArrayTile[nTileIndex] == -1) {
				return 0;
			}
			int img_index = Utils.byteConvertInt(s_pArrayTile[nTileIndex]);
			return (ImagePointer.getTileDataIndex(img_index) & MapTile.MAPTILE_HEIGHT_FLAG);
		}catch (Exception e) {}
		return 0;
	}
	
	/**
	 * Cell to screen pixels; worldPoint2index and point2Index go the other way by integer
	 * division, so with 16 px cells pixels 0 to 15 fall in cell 0.
	 */
	public Node index2Point(int index_x, int index_y){
			return new Node(cellWidth * index_x - m_Left, cellHeight * index_y - m_Top);
	}
	public int worldtoscreenPosX(int x){
			return x - m_Left;
	}
	public int worldtoscreenPosY(int y){
			return y - m_Top;
	}
	public Node index2worldPoint(int index_x, int index_y){
			return new Node(cellWidth * index_x , cellHeight * index_y);
	}	
	public Node worldPoint2index(int x, int y){
		return new Node( x / cellWidth, y / cellHeight);
	}	
	public Node point2Index(int x, int y){
		return worldPoint2index(x + m_Left,  y + m_Top );
	}
	
	/**
	 * After the screen test, type 2, 8 and 64 objects must also lie within m_viewRange * 5 cells
	 * of the user while m_viewRange is below 3, e.g. range 2 allows 10 cells.
	 */
	public boolean checkAreaRange(Entity entity, int offsetX, int offsetY) {
		boolean  bRet = checkArea(entity, offsetX, offsetY);
		if(bRet && entity instanceof MapObject && MapObject.m_viewRange < 3){
			MapObject obj = (MapObject)entity;
			switch (obj.m_ObjType) {
					 case 2:
					 case 8:
					 case 64:
							bRet = IsValidDistance(obj, EntityManager.s_pUser, MapObject.m_viewRange*5);
					 		break;
			 }
		}
		return bRet;
	}
	
	public boolean checkArea(Entity obj, int offsetX, int offsetY) {
		if(obj==null ) {
			return false;
		}
		return checkArea(obj.m_ucmapX, obj.m_ucmapY, offsetX, offsetY);
	}
	
	/**
	 * True when the cell's screen rectangle overlaps the screen widened by the offsets; with
	 * offset 32 a cell counts if its right edge is past -32 and its left edge is before cw + 32.
	 */
	public boolean checkArea(int index_x, int index_y, int offsetX, int offsetY) {
		int left   = cellWidth * index_x- m_Left;
		int top    = cellHeight * index_y- m_Top;
		return  checkArea(left + cellWidth, left, top + cellHeight, top, offsetX, offsetY);
	}
	
	private static boolean checkArea( int right, int left, int bottom, int top, int offsetX, int offsetY ) {
		return right > -offsetX && left < MyGameCanvas.cw + offsetX
		&& bottom > -offsetY && top < MyGameCanvas.ch + offsetY;
	}
	
	//SwitchPoint
	private void doEnterSwitchPoint(int x,int y){
 	// Entries hold the id byte at 0, x at 1 and y at 2; sSwitchPoint gets the id of the
 	// last-listed entry within one cell on both axes, else stays 0.
 	sSwitchPoint=0;
 	MyDataType[] data;
 	for(int index=EntityManager.switchPointsList.size()-1;index>=0;index--){
 		data=(MyDataType[])EntityManager.switchPointsList.elementAt(index);
 		if(data!=null){
 			if(x+1>=data[1].getData()&&x-1<=data[1].getData()&&y+1>=data[2].getData()&&y-1<=data[2].getData()){
 				sSwitchPoint=((MyByte)data[0]).bData;
 				return ;
 			}
 		}
 	}
 }
 /**
  * Tears down before a new map loads: confirms an open input form, closes screens, resets the
  * user's action, opens the loading window and clears entities.
  */
 public void readySwitchMap(){
 	if(InputForm.nInputForm != null) InputForm.nInputForm.commandOK(false);
 	CtrlManager.closeAllScreen(0);
 	EntityManager. s_pUser.setNormalAction();
 	CtrlManager.openCtrl(CtrlManager.CTRL_LOGIN_TEMPO_WND);
 	EntityManager.clearEntity(false);
 	sSwitchPoint=0;
 }
 /**
  * Skipped during auto pathfinding and while state 16384 is active; that state is entered after
  * the request is sent, so standing on a switch point sends one packet. Nulling m_MapRef and
  * m_MapPng makes dataArrrayCopy start those buffers afresh.
  */
 public void switchMap(short x ,short y){
	 	if(User.FindNpc_Times > 0) return;//自动寻路的时候不自动切换地图
		if(Engine.getInstance().isCurrentState(16384)) return;
		doEnterSwitchPoint(x,y);
		if(sSwitchPoint>0){
				EntityManager.s_pUser.setNormalAction();
				EntityManager.s_pUser.isMove(true);
				EntityManager.s_pUser.removeFindPathVec(false);
				m_MapRef =null; m_MapPng=null;m_MapImages=null;
		  	CmdProcessor.sendActionPacket((short)130, m_ID, x, y, (short)0,(short)sSwitchPoint);
				Engine.getInstance().enterState(16384,false);//进入切换地图状态
		}
	}
	

	/**
	 * Chebyshev distance in cells: (3, 4) and (7, 5) are 4 apart, so value 4 passes and 3 fails.
	 */
	public static boolean IsValidDistance(MapObject docker, MapObject donor,int value) {
		 int max = Math.max(Math.abs(docker.m_ucmapX - donor.m_ucmapX),Math.abs(docker.m_ucmapY - donor.m_ucmapY));
		 if (max <= value) {
			 return true;
		 }else {
			 return false;
		 }
	}

	 
	public static boolean IsValidDistance( int doker_x, int doker_y, int donor_x, int donor_y, int value) {
		 int max = Math.max(Math.abs(doker_x - donor_x),Math.abs(doker_y - donor_y) );
		 if(max <= value) {
		 	return true;
		 }else {
		 	return false;
		 }
	}
	
	/**
	 * Type 1 objects and those with a camp relationship of 0 or less always pass; others need the
	 * distance check.
	 */
	private static boolean IsValidDistance_XY(MapObject docker, MapObject donor,int value) {
		return ((docker.m_ObjType == 1) || (docker.getCampRelationShip() <= 0)) ?
			true : IsValidDistance(docker, donor,value);
	}
	
	
 /**
  * The clear flag rebuilds the list from map tiles alone. A focused object is released when off
  * screen, or, with user_show_sign bit 0x10 set, when its relationship is positive and it lies
  * more than 6 cells from the user. Then the user is added if missing and each entity list is
  * refreshed.
  */
 public void SortMapObj(){
	if( MyGameCanvas.ClearAllDrawObjKey ){
		 MyGameCanvas.ClearAllDrawObjKey = false;
		 clearDrawObj();
	}
	User user  = EntityManager.s_pUser;
	 	if(user==null) return ;
	MapObject focuse = MapObject.getFocusedMapObject();
	if(focuse!=null){
		if(!checkAreaRange(focuse,0,0)){
			freeFocuseMapObj( focuse , 4);
		}else if((User.user_show_sign & (0x10)) != 0) {
	         if(!IsValidDistance_XY(focuse, user, 6)) {
				freeFocuseMapObj( focuse , 2);
	        		}
	        	} else if( focuse.getID() != user.getID()  && user.isCanTouch(true)) {
	        		IsValidDistance(focuse, user,2);
	        	}
	} 
	
	if(!m_DrawObjVec.contains(user)){
		updateMapObj(user, false);
	}
	updateMapObjectS(EntityManager.s_NpcDB);
	updateMapObjectS(EntityManager.s_OtherPlayerDB);
	updateMapObjectS(EntityManager.m_switchPointDB);
	if(User.m_PK_banner !=null ){
		updateMapObj(User.m_PK_banner, false);
	}
}

 /**
  * Resets the draw list to the tile entities in m_MapTileData order, which ApplyShow already keeps
  * sorted.
  */
 private void clearDrawObj(){
		m_DrawObjVec.removeAllElements();
		int size  = m_MapTileData.size();
		Object  obj;
		for(int i= 0;i<size;i++){
			obj = m_MapTileData.elementAt(i);
			m_DrawObjVec.addElement(obj);
		}
 }

/**
 * Walks from the end. On-screen objects with a draw key (type 1024 needs none) are added if
 * absent; if present, a player with a shown pet has the pet re-placed, and others go through
 * resetFouseMapObj, which may focus them. Objects failing the test are removed.
 */
private void updateMapObjectS(Vector map ){
	MapObject  mObj;
	for(int i=(map.size()-1);i>=0;i--){
		mObj = (MapObject )map.elementAt(i);
		if(checkAreaRange(mObj,0,0) && ((mObj.m_ObjType == 1024)  || mObj.getDrawObjectKey() )){
			if(!m_DrawObjVec.contains(mObj)) {
				updateMapObj(mObj, false);
			} else {
				if(mObj instanceof OtherPlayer ){
					OtherPlayer tempObj = (OtherPlayer)mObj;
					if( tempObj.m_showPet != null ){
						 updateMapObj(tempObj.m_showPet, false);
						 continue;
					}
				}
				resetFouseMapObj( mObj, true);
			}
		} else {
			updateMapObj( mObj, true);
		}
	}
}

/**
 * Clears the focus, after breaking the user's action on it, only when mapObj has the focused
 * object's ID.
 */
private void freeFocuseMapObj(MapObject mapObj ,int keyVals){
	MapObject focus = MapObject.getFocusedMapObject();
		if(focus !=null && mapObj!=null &&  focus.getID() == mapObj.getID()){
			 BattleBusiness.userBreakAction(EntityManager.s_pUser, focus.getID());
			 MapObject.setFocusedMapObj(null, 0x0004); 
		}
}

/**
 * Removing before inserting lets one call re-sort a tile whose cell changed without ever listing
 * it twice.
 */
private void updateMapTile(MapTile mapTile,boolean isDel ){
		m_DrawObjVec.removeElement(mapTile);
		if(isDel) return ;
		ApplyShow(m_DrawObjVec,mapTile);
}

 
/**
 * The object is always removed first, so an insert re-sorts it; deletion also releases focus and
 * its pet. Type 8 must pass isContains and the draw test, then shares type 2's path through
 * resetFouseMapObj. Types 1 and 64 are cast to OtherPlayer and their pet is placed first; type 1
 * is always shown, type 64 only when drawable and either already listed or accepted by
 * resetFouseMapObj. Other types are inserted unconditionally.
 */
public void updateMapObj(MapObject mapObj,boolean isDel ){
	boolean keyIsContain = false;
	boolean  skipShow = true;
	if(isDel){
			freeFocuseMapObj( mapObj , 0x0001);
	}
	keyIsContain = this.m_DrawObjVec.removeElement(mapObj);
	if(isDel){
		DeletAboutTheObj( mapObj);
			return;
	}
	switch( mapObj.m_ObjType ){
	case 1:
			skipShow = false;
			break;
	case 8:
			if(!mapObj.isContains() || !isCanDrawObj(mapObj) )  return ;
	case 2:
			if(!isCanDrawObj(mapObj)) return ;
			if(!resetFouseMapObj( mapObj,false)) return;
			ApplyShow(m_DrawObjVec,mapObj);
			return;
	case 64:
			boolean canDraw = mapObj.isContains() && isCanDrawObj(mapObj);
			//已在绘画列表或可以重新设置时，按是否可绘画决定
			if(keyIsContain || resetFouseMapObj( mapObj,false)) skipShow = !canDraw;
			break;
		default :{
			ApplyShow(m_DrawObjVec,mapObj);
			return;}
	}
	OtherPlayer tempObj = (OtherPlayer)mapObj;
	Pet pet = tempObj.getShowPet();
	if( pet !=null){
		updateMapObj(pet, false);
	}
	if(skipShow) return;
	ApplyShow(m_DrawObjVec,mapObj);
}

/**
 * Requires the screen and view-range test and the object's draw key.
 */
private boolean isCanDrawObj(MapObject mapObj){
	if(checkAreaRange(mapObj, 0, 0)== false || !mapObj.getDrawObjectKey()) return false;
	return true;
}

/**
 * Returns whether the object may be shown, and may focus it. Types 2 and 64 are refused while
 * m_drawObjSign is set, and, when isdraw is false, while GameScreen.m_ShowType is 3. Unfocusable
 * NPCs are shown without focus. For type 64 and focusable NPCs, with user_show_sign bit 0x10
 * clear, nothing focused and a touchable user, an object within 2 cells becomes focused.
 */
private boolean resetFouseMapObj(MapObject mapObj,boolean isdraw){
	if(!mapObj.getDrawObjectKey()) return false;
	switch( mapObj.m_ObjType ){
	case 64:
		if( m_drawObjSign){ return false;}
		if(!isdraw && GameScreen.m_ShowType == 3) return false;
		break;
	case 8:
		if(!Npc.isCanFocuse(mapObj.getShortParamAt(10))) return true;
		break;
	case 2:
		if( m_drawObjSign) { return false;}
		if(!isdraw && GameScreen.m_ShowType == 3) return false;
		return true;
	default:
		return true;
	}
	if( ((User.user_show_sign & (0x10)) == 0)){
	        		if(MapObject.m_focusMapObject ==null && EntityManager.s_pUser.isCanTouch(true)
	        						&& IsValidDistance(mapObj, EntityManager.s_pUser,2)){
	        			MapObject.setFocusedMapObj(mapObj,0x0005); 
	        	}
	}
	return true;
}
	/**
	 * Also removes the object from the selection list; a player's pet is deleted when the owner is
	 * no longer contained, otherwise re-placed.
	 */
	private void DeletAboutTheObj(MapObject mapObj){
		Business.deleteObjFromSelectVec(mapObj);
		switch( mapObj.m_ObjType ){
		case 1:
		case 64:
				OtherPlayer tempObj = (OtherPlayer)mapObj;
				Pet pet = tempObj.getShowPet();
				if(pet!=null) updateMapObj(pet, !mapObj.isContains());
		break;
		default:
		}
	}
	
	 /**
	  * Inserts before the first element whose compareMapPos against obj is true, else appends,
	  * keeping draw order at linear cost.
	  */
	 private  void ApplyShow( Vector vec , Entity obj){
			int dataSize  = vec.size();
			int i = 0;
			 for (i = 0; i < dataSize; i++) {
				 if (((Entity) vec.elementAt(i)).compareMapPos(obj)) {
					 vec.insertElementAt(obj, i);
					 break;
				 }
			 }
			 if (i >= dataSize) {
				 vec.addElement(obj);
			 }
		}
 
/**
 * Checks NPCs, other players and their pets, then the user and pet; the first hit wins. x and y
 * are compared with the objects' m_Left and m_Top. With no hit, the user's event data 1 is freed.
 */
public boolean getMapObjectAtPosition( int x, int y) {
    for (int i = EntityManager.s_NpcDB.size() - 1; i >= 0; i--) {
      if (checkObjIsInRect(x, y, (MapObject) EntityManager.s_NpcDB.elementAt(i))){
          return true;
      }
    }
 
    for (int i = EntityManager.s_OtherPlayerDB.size() - 1; i >= 0; i--) {
      OtherPlayer otherPlayer = (OtherPlayer) EntityManager.s_OtherPlayerDB.elementAt(i);
      if (checkObjIsInRect(x, y, otherPlayer)){
           return true;
      }
      if (otherPlayer.getShowPet() != null) {
          if (checkObjIsInRect(x, y, otherPlayer.getShowPet())){
              return true;
          }
      }
    }
    OtherPlayer userPlayer = EntityManager.s_pUser;
    if (checkObjIsInRect(x, y, userPlayer)){
        return true;
    }
    if (userPlayer.getShowPet() != null) {
      if (checkObjIsInRect(x, y, userPlayer.getShowPet())){
          return true;
      }
    }
    EntityManager.s_pUser.freeEventData(1);
    return false;
}
  /**
   * Only listed objects, and for NPCs only focusable ones, count. The box is 32 px wide around
   * m_Left and runs from 55 px above to 15 px below m_Top, raised by tile height: m_Left 200,
   * m_Top 300 and height 8 give x 184 to 216 and y 237 to 307. A first hit focuses; a hit on the
   * focused object calls ctrlMainObj.
   */
  private boolean checkObjIsInRect(int x, int y, MapObject obj) {
	  if(obj.m_ObjType == 8 && !Npc.isCanFocuse(((Npc)obj).getNpcType())){
		  return false;
	  }
    if (!m_DrawObjVec.contains(obj)) {
      return false;
    }
    int checkY = getInstance().getHeight(obj.m_ucmapX, obj.m_ucmapY);
    if (Utils.IsInRect(x, y, obj.m_Left - 16, obj.m_Left + 16, obj.m_Top - 55 - checkY, obj.m_Top + 15 - checkY)) {
      if (MapObject.getFocusedMapObjID() != obj.getID()) {
        MapObject.setFocusedMapObj(obj, 0x0006);
      }
      else {
    	  GameScreen.getInstance().ctrlMainObj();
      }
      return true;
    }
    return false;
  }

    private static TouchPoint TPoint;
    /**
     * Moves the shared marker to the cell, sets its sprite frame to 2000 and re-sorts it into the
     * draw list.
     */
    public void  setTouchPoint(int x ,int y){
    		TPoint.m_ucmapX=(byte)x;
    		TPoint.m_ucmapY=(byte)y;
    		TouchPoint.TouchPointSprie.setCurActionFrame(2000);
    		updateMapTile(TPoint,false);
    }
    
    /**
     * Starts an action from the user toward obj, optionally with a skill. Nothing happens when the
     * user is dead, waits on event 6 without auto item use, or is in effect mode 4, which shows a
     * message.
     */
    public static void gotoTalkNpc(MapObject obj,MyDataType[] skill){
        User donor = EntityManager.s_pUser;
        if (donor.isDead(true) || donor.m_eventWillToDo == 6 && !BattleBusiness.m_isAutoUseItem) {
          return;
        }
    		boolean isFight = donor.checkEffectMode(4);
    	 	if(isFight){
    	 		CtrlManager.MessageBox(Const.other_str[71]);
    	 		return ;
    	 	}
    	 	
    	 	// A skill with target type 1 aimed at nobody or the user first selects an NPC with
    	 	// mode 3, then 4, and retries on the focused object if its relationship is 0.
    	 	if( skill!=null && BattleBusiness.getSkillTargetType(skill)== 1&&(obj==null||obj.getID()==donor.getID())){
    	 		if(Business.getBusiness().selectCurrentNpc(3)==false){
    	 			Business.getBusiness().selectCurrentNpc(4);
    	 		}
    	 		MapObject mapObj;
    	 		mapObj = MapObject.getFocusedMapObject();
    	 		if(mapObj!=null && mapObj.getCampRelationShip() == 0){
    	 			MapEx.gotoTalkNpc(mapObj,skill);
    	 			return ;
    	 		}
    	 	}
    	 	
    	 	// A target with relationship 0 and no skill gets the normal skill.
    	 	if(obj !=null && obj.getCampRelationShip() == 0 && skill == null) {
    	 		skill = EntityManager.m_skillNormal;
    	 	}
    	 	if(skill != null) {
		        // Since && binds tighter than ||, the request is dropped when the same skill is
		        // already queued as event 5 on this target, or is the prepared skill on this
		        // target; compareObj counts a null stored target as a match.
		        if( donor.m_eventWillToDo == 5 &&
		        				skill[1].getData() == donor.m_eventData[1].getData()&&
		        				compareObj(donor.m_eventObject, obj)||
	 	   	 				donor.getPrepareSkill() != null &&
    	 	   	 				skill[1].getData() == donor.getPrepareSkill()[1].getData()&&
    	 	   	 				compareObj(donor.getPrepareSkillTarget(),obj)){
    	 	   	 		return ;
    	 	   	 	}
	 		  // Cooldown, seal, consumption and weapon checks run in order; the first failure
	 		  // stops the request.
	 		  if(!(BattleBusiness.isSkillCoolDown(skill, true)
	 		  		&& BattleBusiness.isSkillHaveSeal(skill, true)
	 		  		&& BattleBusiness.isSkillConsume(donor, skill, true)
	 		  		&& BattleBusiness.isSkillWeapon(donor.m_equipType, skill, true) ) )  {
	 		  			return ;
	 		  }
	 		  if(BattleBusiness.checkSkillTargetType(skill, obj, true)==false) return;
	 		  //检测状态
	 		  if(BattleBusiness.isSkillNeedStatus(donor,obj,skill,true) == false )
	 		  {
	 			  return ;
	 		  }
	 		 if (BattleBusiness.processSkillTargetNo(donor, obj, skill)) return;
    	 	}
	 	   	 	// A target with positive relationship and no skill makes types 2 and 64 trigger
	 	   	 	// action 1 at once, type 8 cancel casting and use range 2, and other types stop.
	 	   	 	// Otherwise the skill's range is used; the event is stored, and action 2 fires
	 	   	 	// only if the user is already in range.
	 	   	 	if (obj != null) {
	 	   	 		int value = 0;
	 	   	 		if( obj.getCampRelationShip() > 0 && skill == null) {
	 	   	 			switch(obj.m_ObjType ){
	 		  		case 2: 
	 		  			Engine.getInstance().triggerPlayerAction(obj,1);
	 		  			return;
	 		  		case 8: 
	 		  			if(donor.m_eventWillToDo == 5) {
	 		  				BattleBusiness.freeCastingSkill(donor);
	 		  			}
	 		  			value = 2;
	 		  	 		break;
	 	 	  case 64: 
	 		  	 	Engine.getInstance().triggerPlayerAction(obj,1);
	 		  	 	return ;
	 	 	  default:
	 	 	   return;
	 		  	 	}	 
    		}
	 	 if (value == 0) {
	 		value = BattleBusiness.getUseSkillRange(skill);
	 	 }
    	 	donor.setEventData(1, obj, skill);
      		if (IsValidDistance(obj, EntityManager.s_pUser, value)) {
      		Engine.getInstance().triggerPlayerAction(obj,2); 
      		}
      	}
    }
    /**
     * True when doker is null or both share an ID.
     */
    private  static boolean compareObj(MapObject  doker,MapObject donor){
    	if(doker ==null||(donor!=null && doker.getID()==donor.getID())){
				return true;
    		}
    		return false;
    	}
    //绘画地图实体
	 public void drawMapEntity(Graphics g,Vector vec ){
		for(int i=0;i<vec.size();i++){
			Entity obj  = (Entity )vec.elementAt(i);
			try{
				obj.draw(g);
				obj.updateFrame(100);
			} catch(Exception e){
			}
		}
	}
	/**
	 * The next getInstance builds a new map object.
	 */
	public static void clean(){
		s_map = null;
	}

}
