/*
 * Abstract base for map entities, with empty update and draw hooks.
 */
package work.gameobj;

import javax.microedition.lcdui.Graphics;

/**
 *         游戏实体基类
 */
public abstract class Entity
{
	public byte	m_ucmapX;		  // 游戏地图块X坐标

	public byte	m_ucmapY;		  // 游戏地图块Y坐标

	public byte	m_ucOffx;		  // 游戏地图块内X偏移

	public byte	m_ucOffy;		  // 游戏地图块内Y偏移
	
	public int m_ObjType;

	/**
	 * Returns true when e sits on an earlier tile row, or on the same row at a smaller column;
	 * offsets are ignored.
	 */
	public boolean compareMapPos(Entity e)
	{
		return (e.m_ucmapY < m_ucmapY || (e.m_ucmapY == m_ucmapY && e.m_ucmapX < m_ucmapX));
	}

	public void updateFrame(int iCurTime)
	{

	}

	public void draw(Graphics g)
	{
	}

}
