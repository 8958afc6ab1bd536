package work.gameobj;

import base.draw.ISpriteEx;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * <p>
 * Description: <字符画效果管理类>
 * </p>
 */
public class EffectMgr
{
	/** 字符画效果集合 */
	public Vector m_vecEffect = null;

	public EffectMgr()
	{
		m_vecEffect = new Vector();
	}

	/***
	 * 返回效果集合的数量
	 * @return int
	 */
	public int getEffectZize(){
		return m_vecEffect.size();
	}

	/**
	 * 添加字符画效果
	 * 
	 * @param effectId
	 *            字符画id
	 * @param actID
	 *            动作id
	 * @return ISpriteEx
	 */
	public ISpriteEx addEffect(int effectId, int actID)
	{
		// The sprite is returned even when it was not stored, so callers must check for null.
		ISpriteEx sef = ISpriteEx.readSpriteEx(effectId, 0);
		if (m_vecEffect != null)
		{
			if (sef != null)
			{
				sef.setAction(actID, 0);
				// The effect stays in the list only while the sprite reports that its action is
				// continuing.
				sef.setActionCoutiune(1, true);
				m_vecEffect.addElement(sef);
			}
		}
		return sef;
	}

	/**
	 * 绘制字符画效果
	 * @param g Graphics
	 * @param begX
	 * @param begY
	 * @param over bool
	 */
	public void drawEffect(Graphics g, int begX, int begY, boolean over)
	{
		ISpriteEx spf;
		if (m_vecEffect != null)
		{
			for (int i = 0; i < m_vecEffect.size(); i++)
			{
				spf = (ISpriteEx) m_vecEffect.elementAt(i);
				// Painting happens before the removal check, so a finished effect still draws its
				// last frame.
				spf.paint(begX, begY, g);
				if (spf.isActionCoutune() == false)
				{
					m_vecEffect.removeElement(spf);
					// 移除后下一个元素前移到当前位置
					i--;
				}
				spf.nextActionFrame(100);
			}
		}
	}
}
