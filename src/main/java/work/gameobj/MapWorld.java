/*
 * A singleton world map: load finds the city cells in the upper tile layer, focuses the first one
 * and loads the tile sheet. drawWorld eases the viewport toward the focused city, draws the
 * visible cells of both layers from the sheet, and outlines the focus in a cycling colour. Key or
 * touch input moves the focus to the nearest city in one direction and shows the tip text
 * registered with addMsg for that cell. Both tile arrays must be filled before load, since load
 * scans them only once. Until isNull turns false, drawing and navigation do nothing.
 */
package work.gameobj;

import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.mainjt.BusinessTwo;
import work.mainjt.Engine;
import work.mainjt.MyGameCanvas;
import work.ui.CustomScreen;

/*实现世界地图的类*/
public class MapWorld {
	/* 地图的坐标 */
	private int[] nowCity = null;
	/* 任务信息 tip */
	private Vector m_WorldMapCityMsg = null;
	/* 地点的坐标点 */
	private Vector m_WorldMapCityPoint = null;
	/* 地图的背景放大图层 */
	private Image m_WorldMapTileImage = null;

	/* 地图背景的底层 */
	public byte[] m_WorldMapTileData_1 = new byte[0];
	/* 地图背景的上层层 */
	public byte[] m_WorldMapTileData_2 = new byte[0];
	
	/**
	 * These hold the pixel position of the focused city's cell, which is the cell coordinate times
	 * the tile size.
	 */
	private int CenterX,CenterY;
	/* 地图的视窗的坐上顶点的坐标 */
	private int m_WorldMapViewX;
	private int m_WorldMapViewY;
	
	/**
	 * Tiles are 10 by 10 pixels, and the map is 64 cells wide.
	 */
	private final short TitleW = 10;
	private final short TitleH = 10;
	private final short Cols = 64;

	/**
	 * The sheet holds 13 tiles per row, so tile value v is found at sheet column (v-1)%13 and row
	 * (v-1)/13.
	 */
	private final short  TitleS= 13;//世界地图上的地图块的程两个数目
	/**
	 * The extra row and column cover cells that are only partly on screen.
	 */
	private final int DrawRows = (MyGameCanvas.ch / TitleH)+1;
	private final int DrawCols = (MyGameCanvas.cw / TitleW)+1;
	
	private static MapWorld worldMap;// 世界地图类的单例模式
	private byte RectColorIndex= 0;

	private MapWorld() {
	}

	/* 获得对象 */
	public static MapWorld getInstance() {
		if (worldMap == null) {
			worldMap = new MapWorld();
		}
		return worldMap;
	}

	/* 加载世界地图要用到的资源 */
	public void load() {
		if (m_WorldMapTileData_2 == null)
			return;
		/* 创建 世界地图的npc的坐标的存放器 */ 
		m_WorldMapCityMsg = new Vector();
		m_WorldMapCityPoint = new Vector();
		for(int i=0;i<m_WorldMapTileData_2.length;i++){
			// The values 0x8 and 0x3B mark city cells; index i becomes column i%64 and row i/64,
			// so index 130 gives (2,2).
			if(m_WorldMapTileData_2[i]==0x8||m_WorldMapTileData_2[i]==0x3B){
				m_WorldMapCityPoint.addElement(new int[]{i%Cols,i/Cols});
			}
		}
		/* 跳转到第一个城市 */
		if (nowCity == null && m_WorldMapCityPoint.size() > 0) {
			setFouceCity((int[]) m_WorldMapCityPoint.elementAt(0));
		}
		try {
			// If loading fails, the image stays null and isNull keeps drawing turned off.
			m_WorldMapTileImage = Image.createImage("/1.png");
		} catch (Exception e) {
		}
			
	}

	/* 绘制世界地图 */
	public void drawWorld(Graphics g) {
		if (isNull()) {
			return;
		}
		/* 背景清屏 */
		g.fillRect(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
		
		int tmp[]=getViewXY();
		
		int dstViewX = tmp[0]-m_WorldMapViewX,dstViewY = tmp[1]-m_WorldMapViewY;
		
		// Each frame moves a third of the remaining distance plus the remainder mod 2; a gap of 10
		// moves 3, and a gap of 1 still moves 1, so the view settles exactly.
		m_WorldMapViewX += dstViewX/3+dstViewX%2;
		m_WorldMapViewY +=dstViewY/3+dstViewY%2;
		int nStartIndex = Math.max(m_WorldMapViewY/TitleH, 0)*Cols+Math.max(m_WorldMapViewX/TitleW, 0);
		// The linear range spans DrawRows full rows plus DrawCols, clamped to the layer length.
		int nEndIndex = nStartIndex+Cols*DrawRows+DrawCols;
		if(nEndIndex>m_WorldMapTileData_1.length){
			nEndIndex = m_WorldMapTileData_1.length;
		}
		int nIndex = 0,sx,sy;
		int curRow=Math.max(m_WorldMapViewY/TitleH, 0),maxRow = DrawRows+curRow;
		int curCol=Math.max(m_WorldMapViewX/TitleW, 0),maxCol = DrawCols+curCol;
		for (nIndex = nStartIndex; nIndex < nEndIndex; nIndex++) {
			int nRow = nIndex/Cols;
			int nCol = nIndex%Cols;
			// The linear range includes whole rows, so cells outside the column window are skipped
			// here.
			if(nRow < curRow || nRow > maxRow || nCol<curCol || nCol>maxCol){
				continue;
			}		
			sx = nCol*TitleW-m_WorldMapViewX;
			sy = nRow*TitleH-m_WorldMapViewY;
			// Clipping to the cell and shifting the sheet by the tile's sheet offset makes only
			// that one tile appear at sx,sy.
			g.setClip(sx, sy, TitleW, TitleH);
					g.drawImage(m_WorldMapTileImage, sx-((m_WorldMapTileData_1[nIndex] - 1) % TitleS)* TitleW, sy-((m_WorldMapTileData_1[nIndex] - 1) / TitleS)* TitleH, 0);
				// A value of 0 in the upper layer means the cell has no overlay.
				if(m_WorldMapTileData_2[nIndex]!=0){
					g.drawImage(m_WorldMapTileImage, sx-((m_WorldMapTileData_2[nIndex] - 1) % TitleS)* TitleW, sy-((m_WorldMapTileData_2[nIndex] - 1) / TitleS)* TitleH, 0);
				}
		}
		
		// The colour index advances every frame, so the focus box cycles through
		// Const.colorValArray.
		RectColorIndex= (byte) ((++RectColorIndex)%Const.colorValArray.length);
		g.setColor(Const.colorValArray[RectColorIndex]);
		// A 14-pixel box starts 2 pixels up and left of the city cell, inside a 20-pixel clip.
		g.setClip(CenterX-m_WorldMapViewX-5, CenterY-m_WorldMapViewY-5, 20, 20);
		g.drawRect(CenterX-m_WorldMapViewX-2, CenterY-m_WorldMapViewY-2, 14, 14);
	}

	/* 输入xy移动地图 */
	public void ChangeFouceCity(int x, int y) {
		// Turns the screen point into an offset from the focused city's on-screen position.
		y = y - (CenterY-m_WorldMapViewY);
		x = x -(CenterX-m_WorldMapViewX);
		
		// Integer x/y is non-zero when |x| >= |y|, so x=15, y=10 picks a horizontal move, and x=5,
		// y=10 picks a vertical one.
		if (y == 0 || Math.abs(x / y) != 0) {
			if (x > 0) {
				ChangeFouceCity(Const.KEY_VALUE[3]);// 向右
			} else {
				ChangeFouceCity(Const.KEY_VALUE[2]);// 向左
			}
		} else {
			if (y > 0) {
				ChangeFouceCity(Const.KEY_VALUE[5]);// 向下
			} else {
				ChangeFouceCity(Const.KEY_VALUE[4]);// 向上
			}
		}
	}
	/*keycode -1向上 -2向下 -3向左 -4 向右*/
	public void ChangeFouceCity(int keycode) {
		if (keycode > -1 || keycode < -4)
			return;
		if (isNull())
			return;
		// Key -1 (up) gives dirt -1, index 0 and LorT 1, so only cities in smaller rows qualify;
		// key -4 (right) gives dirt 1, index 1 and LorT 0, so only larger columns qualify.
		int dirt = (keycode % 2) * 2 + 1;// 向上或者向左的系数是-1否则为1
		int index = Math.abs((keycode + 1) / 2);// 判定横坐标还是纵坐标,0 X 1 Y
		int LorT = (index + 1) % 2;// 同级坐标,在矩阵中心X,Y对和nowCity一致的为同级
		Vector vector = new Vector();// 存放同级地点
		Vector vLorT = new Vector();// 存放次同级地点
		for (int i = 0; i < m_WorldMapCityPoint.size(); i++) {
			int temp[] = (int[]) m_WorldMapCityPoint.elementAt(i);
			if ((temp[LorT] - nowCity[LorT]) * dirt > 0) {
				// Cities whose forward distance is at least their sideways distance fall inside a
				// 45-degree cone and are tried first; other cities ahead become the fallback.
				if (((temp[LorT] - nowCity[LorT]) * dirt) >= Math.abs(temp[index] - nowCity[index])) {
					if (!nowCity.equals(temp)) {// 忽略掉和nowCity相同的点
						vector.addElement(temp);
					}
				} else {
					vLorT.addElement(temp);
				}
			}
		}
		// The fallback list is searched only when the cone holds no city.
		if (getNearCity(vector) == -1) {// 找同级的
			getNearCity(vLorT);// 找次同级的
		}
	}

	/* 从第一步查到同级的vector里取最近的城市点 */
	private int getNearCity(Vector vMin) {
		// The smallest Manhattan distance wins, and ties go to the smaller gap between |dx| and
		// |dy|; (3,1) and (2,2) both score 4, and (2,2) wins with a gap of 0 against 2.
		int value = 999;
		int differ = 999;
		int index = -1;
		for (int i = 0; i < vMin.size(); i++) {
			int temp[] = (int[]) vMin.elementAt(i);
			int value2 = Math.abs((temp[0] - nowCity[0])) + Math.abs((temp[1] - nowCity[1]));
			if (value >= value2) {
				int differ2 = Math.abs(Math.abs((temp[0] - nowCity[0])) - Math.abs((temp[1] - nowCity[1])));
				if (value == value2) {
					if (differ2 > differ)
						continue;
				}
				differ = differ2;
				index = i;
				value = value2;
			}
		}
		// The chosen city takes the focus and its tip is refreshed; -1 means nothing was found and
		// the focus stays.
		if (index != -1) {
			setFouceCity((int[]) vMin.elementAt(index));
			QuietTip();
		}
		return index;
	}
		
	private int[] getViewXY() {
		// The map height in pixels is the number of rows, layer length divided by 64, times the
		// tile height.
		int progressH = m_WorldMapTileData_1.length/Cols * TitleH;
		// The viewport target centres the focus but is clamped to the map edges, and it is 0 when
		// the map is smaller than the screen.
		int tmp[]=new int[]{
				Math.min(Math.max(CenterX - MyGameCanvas.cw / 2, 0), Math.max(Cols*TitleW-MyGameCanvas.cw ,0)),
				Math.min(Math.max(CenterY - MyGameCanvas.ch / 2, 0), Math.max(progressH-MyGameCanvas.ch, 0))
				};
		return tmp;
	}
	
	private void QuietTip(){
		if(isNull()){
			return ;
		}
		// The message text is split on "@" into tip lines; when a cell has no message, the tip is
		// hidden.
		String str = getMsg(nowCity[0],nowCity[1]);
		if(str!=null){
			AddCityTip(Utils.splitString(str, "@"));
		} else{
			BusinessTwo.getBusiness().setTipVisble(0);
		}
	}

	private String getMsg(int x,int y){
		for(int i=0;i<m_WorldMapCityMsg.size();i++){
			String msg = (String) m_WorldMapCityMsg.elementAt(i);
			// Entries take the form "col_row_text"; the first match wins, and entries that fail to
			// parse are skipped by the catch.
			String []msgSplit = Utils.splitString(msg, "_");
			try{
				if(Integer.parseInt(msgSplit[0])==x&&Integer.parseInt(msgSplit[1])==y){
					return msgSplit[2];
				}
			}catch(Exception e){
				
			}
		}
		return null;
	}
	/* 添加新的城市的信息 */
	public void addMsg(String msg) {
		// Messages added before load are dropped.
		if(m_WorldMapCityMsg==null)return;
		m_WorldMapCityMsg.addElement(msg);
		QuietTip();
	}

	/* 上官取地点之后自动跳转到对应的地点 */
	private void setFouceCity(int[] c1) {
		setFouceCity(c1[0],c1[1]);
	}
	
	public void setFouceCity(int x,int y){
		if(nowCity ==null)nowCity=new int[2];
		nowCity[0]=x;
		nowCity[1]=y;
		// Cell (5,3) gives a centre of (50,30).
		CenterX = nowCity[0]*TitleW;
		CenterY = nowCity[1]*TitleH;
	}
	public void createMenu(CustomScreen nwcs) {
		// The viewport snaps straight to its target here, with no easing.
		int tmp[]=getViewXY();
		m_WorldMapViewX =tmp[0];
		m_WorldMapViewY = tmp[1];
		Engine.createMenu(new String[] { "Tìm đường", "Dịch chuyển" }, nwcs);
	}
	public void WorldMap_Menu(){
		Engine.getInstance().getMenuSelIndex(10);
	}
	/* 添加城镇的tip */
	private void AddCityTip(String[] str) {
		BusinessTwo.getBusiness().getTipInFo(0, 0, 0, str);
	}
	private boolean isNull(){
		// A missing resource, a missing focus or an empty city list each makes this return true.
		return m_WorldMapCityPoint==null||m_WorldMapCityPoint.size()==0||m_WorldMapTileData_1==null||m_WorldMapTileData_2==null||
		m_WorldMapTileImage ==null||m_WorldMapCityMsg==null||nowCity==null;
	}
	public void clear(){
		if(m_WorldMapCityPoint!=null)m_WorldMapCityPoint.removeAllElements();
		m_WorldMapCityPoint=null;
		m_WorldMapTileData_1=null;
		m_WorldMapTileData_2=null;
		m_WorldMapTileImage=null;
		m_WorldMapCityMsg=null;
		nowCity = null;
		// Clearing the singleton means the next getInstance builds a fresh map with empty tile
		// arrays.
		worldMap=null;
	}
}
