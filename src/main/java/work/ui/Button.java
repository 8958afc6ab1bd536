/*
 * Implements a screen button control that draws a background chosen by mode bits, an optional
 * progress bar packed into m_SaveVal, text (plain, scrolling when too wide, or an AdvancedString),
 * an image, and an animated sprite on top. Touches and two keys are passed to the listener as
 * events. A button is built by a constructor, or by newCtrl from a data stream. Its sprite comes
 * from the item-quality or skill setters, from setSprite, or from createSpriteImage, and
 * updateSpriteImagePosition paints it after the background and text.
 */
package work.ui;

import base.draw.ISpriteEx;
import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import work.api.AdvancedString;
import work.api.Const;
import work.api.ImagePointer;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapObject;
import work.mainjt.Engine;
import work.mainjt.MyGameCanvas;

public class Button extends ScreenBase
{
	private ImagePointer pImg;
	private int imgOffY = 0;

	/**
	 * Animated sprite drawn over the button, and kept in step with itemOrBody.
	 */
	private ISpriteEx pBody;
	/**
	 * True for item-quality sprites, which are centred vertically and only advance after action
	 * position 2; false for skill sprites, which sit 10 pixels above the bottom edge.
	 */
	private boolean itemOrBody;
	private String btnText;			// 按钮文本
	private AdvancedString m_bnText;
	private int textX;				// 文字过长时的滚动偏移
	private byte bkImgFlip = 0;		// 按钮背景图片的翻转方式

	public String m_SaveStr = "";
	/**
	 * Holds a progress percent times ten plus a colour index digit, for example 503 means 50% with
	 * colour 3; -1 turns the bar off.
	 */
	public int m_SaveVal = -1;
	public int m_amount = 0;

	public Button(String s, int textColor , int m)
	{
		super(0, 0,m ,-1);
		init();
		btnText = s;
		txtColor = textColor;
		// 按钮居中显示
		if(txtFont.stringWidth(btnText) <= width && (mode & 1) != 0)
			mode |= 4;
		ucnameflag = 2;
	}

	public Button(String s, int x, int y, int m, int id)
	{
		super(x, y, m, id);

		init();
		// Merges the caller's flags in again after init(), so the centring test below sees them.
		mode |= m;
		btnText = s;
		// 按钮居中显示
		if(txtFont.stringWidth(btnText) <= width && (mode & 1) != 0)
			mode |= 4;
		ucnameflag = 2;
	}

	/**
	 * 设置文字内容
	 */
	public void setText(String text)
	{
		btnText = text;

		// 按钮居中显示
		if(txtFont.stringWidth(btnText) <= width && (mode & 1) != 0)
			mode |= 4;
	}

	public void setAdvanceString(String text)
	{
		// Once set, draw uses this string instead of btnText, measured with the small font.
		m_bnText = AdvancedString.create(text,
				Const.fontSmall.stringWidth(text), false, false);
	}

	/**
	 * 返回文字内容
	 */
	public String getString()
	{
		return btnText;
	}

	/**
	 * 替换图档中的Image对象
	 * @param index 索引值
	 */
	public void setImageIndex(ImagePointer pImg, int index)
	{
		pImg.setIndex(index);
		setImage(pImg);
	}

	/**
	 * 设置图档对象(有Y轴偏移量)
	 */
	public void setImage(ImagePointer pImg, int offset_y)
	{
		imgOffY = (short)offset_y;
		setImage(pImg);
	}

	/**
	 * 设置图档对象
	 */
	public void setImage(ImagePointer pImg)
	{
		this.pImg = pImg;
		if(pImg != null)
		{
			// The button takes the size of one image frame; a null image leaves the old size.
			width = pImg.getImageSeparatedWidth(); // 按钮大小按图档尺寸调整
			height = pImg.getImageHeight();
		}
		// 无效图档
		if(pImg == null || pImg.getID() == 5610000)
		{
			// An image with this ID counts as no image, so the sprite is dropped too.
			pBody = null;
		}
	}

	/**
	 * 返回按钮图片对象
	 */
	public ImagePointer getButtonImg()
	{
		return pImg;
	}

	/**
	 * 按钮更新事件
	 * @param event
	 * @param keyValue   按键的键值
	 * @param x          点击屏幕时的X坐标
	 * @param y          点击屏幕时的Y坐标
	 */
	public void update(int event, int keyValue, int x, int y)
	{
		// A touch takes priority over a key: event 0 for a touch, event 4 for either confirm key.
		if(isTouchButton(x, y))
		{
			if(listener != null)
				listener.notifyEvent(0, this);
		}
		else if(keyValue == Const.KEY_VALUE[6] || keyValue ==Const.KEY_VALUE[1])
		{
			if(listener != null)
				listener.notifyEvent(4, this);
		}
	}

	/**
	 * 判断按钮是否被触摸
	 */
	public boolean isTouchButton(int x, int y)
	{
		if(MyGameCanvas.isPointerInWnd(x, y) && (mode & 1) != 0)
			return true;
		return false;
	}

	/**
	 * 设置按钮背景图片的翻转方式
	 */
	public void setBKImageFlip(int flipType)
	{
		bkImgFlip = (byte)flipType;
	}

	/**
	 * 获取按钮背景图片的翻转方式
	 */
	public byte getBkImageFlip()
	{
		return bkImgFlip;
	}

	public boolean Add_SaveVal(int value, boolean bfirst)
	{
		// Keeps the colour digit while only the percent part moves; the result is clamped to
		// 0..100 and true is returned when it hits either end. Example: 503 plus 60 gives 1103,
		// percent 110, clamped to 1003.
		int iSaveVal = m_SaveVal % 10;
		m_SaveVal += value * 10;

		if(m_SaveVal / 10 >= 100)
		{
			m_SaveVal = 1000 + iSaveVal;
			return true;
		}
		else if(m_SaveVal < 10)
		{
			m_SaveVal = iSaveVal;
			return true;
		}
		return false;
	}

	/**
	 * 绘制按钮
	 */
	public void draw(Graphics g)
	{
		int txtx = 0, imgx;
		int fcy, moveX = getCtrlMovePx(), moveY = 0;

		// 准备移动按钮显示的位置
		if((mode & 0x10) != 0 && pImg == null && pBody == null)
		{
			Utils.drawRectBox(g, px, py, width, height, Const.COLOR_WNDBK);
		}
		else
		{
			// The plain-box case draws at the unmoved position, so only the other cases take the
			// vertical move offset.
			moveY = getCtrlMovePy(id);
		}

		fcy = py - moveY;
		imgx = px - moveX;

		// 按钮不在屏幕范围内则返回
		if(isOutScreen(fcy, height == 0 ? Const.m_fontHeight : height))
			return;

		// 绘制高亮区
		{
			if( m_SaveVal > -1 )
			{
				if( height > 10 )
				{
					// Tall buttons draw a 10-pixel bar centred vertically, filled over (width - 8)
					// times percent / 100, with upID 13 when none was set.
					int y = fcy + (height-10)/2;
					if( upID == -1 )
					{
						upID = 13;
					}
					Utils.drawButtonImg(g, imgx + 4, y
							, ( width - 8 )*(m_SaveVal/10)/100, upID, isFocused() );
					Utils.drawButtonImg(g, imgx, y - 3, width, 12, isFocused());
				}
				else
				{
					// 读条也要动态改变
					MyGameCanvas.drawLoadMap( g,
							imgx, fcy, width, height, m_SaveVal/10, 100
							, Const.colorValArray[m_SaveVal%10], Const.colorValArray[1]);
				}
			}
			else if(( mode & 0x200) != 0)
			{
				Utils.drawRectBox(g, imgx, fcy, width, height, txtColor );
			}
		}
		if((mode & 0x40) != 0) {
			Utils.drawTip(g, imgx, fcy, width, height, true);
		}else if((mode & 0x20) != 0){
			g.setColor(0x091127);
			g.fillRect(imgx, fcy, width, height);
		}else if(( mode & 0x400) == 0 && (mode & 1) != 0){
			if( this.pImg == null && pBody == null ){
				Utils.drawMenu(g, imgx,fcy, width, height, isFocused() );
			}
		}

		int w, len = 0 ;

		if(pImg != null)
		{
			len = pImg.getImageWidth();
		}

		if((btnText != null && !btnText.equals("")) || m_bnText != null)
		{
			// AdvancedString width wins over plain-text width whenever one is set.
			w = m_bnText != null ? m_bnText.getWidth() : txtFont.stringWidth(btnText);
			if((mode & 8) != 0) // 按钮靠右
			{
				// Right alignment falls back to the left edge when the text is wider than the
				// button.
				txtx = (w < width ? (width - w) : 0);
			}
			else if(( mode & 4) != 0) // 按钮居中
			{
				txtx = (width - w) >> 1;
			}

			// Text starts after the image width, so a left-side image does not overlap it.
			txtx += imgx + len;

			if((mode & 0x100) != 0) // 图档显示在文字右侧
			{
				// With the image on the right, the text moves left by 1.5 image widths but no
				// further than the left edge, and the image goes 2 pixels after the text.
				txtx -= len * 3/2;
				if(txtx < imgx)
					txtx = imgx;
				imgx = txtx + w + 2;
			}
			if ( m_bnText != null ){
				// Shift binds looser than addition, so this halves (height - fontHeight + offset),
				// the same as the parenthesised form below.
				int y = fcy + (height - Const.m_fontHeight + Utils.Font_Y_off >> 1);
				m_bnText.draw(g, txtx, y, width, 0, false, 2, y);
			}
			else {
				// 文字过长时滚动显示
				if( w > width ){
					// Each frame moves wide text one pixel left; once it has fully left (w + textX
					// <= 0) it restarts from the right edge. Example: w 120, width 80, restarts at
					// 80 after textX reaches -120.
					if( w + --textX + txtx <= txtx ) textX = width;
				}
				g.setClip(txtx,fcy + ((height - Const.m_fontHeight + Utils.Font_Y_off) >> 1),  width,height);
				Utils.drawStringWithBorder(g, btnText, txtx + textX,
					fcy + (height - Const.m_fontHeight + Utils.Font_Y_off >> 1), txtColor, 0);
				Utils.resumeClips(g);
			}
		}
		// 只有图件
		else if(pImg != null)
		{

			// 水平居中显示
			if(imgOffY != 0)
			{
				// A nonzero imgOffY from setImage(pImg, offset_y) only turns on horizontal
				// centring here, because the next line replaces it with the vertical centring
				// offset.
				imgx += (width - pImg.getImageSeparatedWidth()) / 2;
			}

			imgOffY = (height - pImg.getImageHeight()) / 2;

		}

		if(pImg != null)
		{
			pImg.draw(g, imgx, fcy + imgOffY, bkImgFlip);
		}

		// 技能、道具动画画在按钮背景和文字上面
		updateSpriteImagePosition(g,moveY);

		if(m_amount > 0)
			Utils.drawNumber(g, px - moveX, fcy + height,width, m_amount);
	}

	public static ScreenBase newCtrl(int align, byte w, DataInputStream dis) throws IOException
	{
		Button btn = new Button("", 0, 0, 0, -1);

		// Reads in a fixed order: base control fields, text, image ID, slide byte, one skipped
		// byte, then flip flags.
		ScreenBase.newCtrl(btn, align, w, dis);

		btn.setText(dis.readUTF());
		int bwWidth = dis.readInt();
		byte canSlide = dis.readByte();
		dis.readByte();

		if(bwWidth > 0)
		{
			btn.setImage(new ImagePointer(bwWidth, canSlide));
		}

		// Bit 1 means flip type 1 and wins over bit 2, which means type 2; the result goes through
		// getImageFlip.
		int bkFlip = 0, mv = dis.readByte();
		if((mv & 0x01) != 0)
		{
			bkFlip = 1;
		}
		else if((mv & 0x02) != 0)
		{
			bkFlip = 2;
		}
		btn.setBKImageFlip(getImageFlip(bkFlip));
		// init() runs again once all stream fields are set.
		btn.init();
		return btn;
	}
	/**
	 * @param typeID 道具类型ID
	 */
	public void setItemQualityByTypeID(int typeID) {
		// Quality is the ten-thousands digit of the converted ID, raised to at least 5, and picks
		// action quality - 5. Example: 76543 gives 7 and action 2.
		long qua = (ItemEx.convertInt(typeID) % 100000) / 10000;
		if(qua < 5)qua = 5;
		pBody = ISpriteEx.readSpriteEx(2030000, 0);
		pBody.setAction((int)(qua-5), 0);
		pBody.setActionCoutiune(1, true);
		itemOrBody = true;
	}
	public void setSkillQuality() {
		pBody = ISpriteEx.readSpriteEx(2050000, 0);
		pBody.setAction(0, 0);
		pBody.setActionCoutiune(1, true);
		itemOrBody = false;
	}
	public void setItemQuality(ItemEx itemInfo)
	{
		if(itemInfo == null)return;
		setImage(itemInfo.getItemImage());
		setItemQualityByTypeID(itemInfo.getItemTypeID());
	}
	public void setSprite(ISpriteEx ispEx)
	{
		if(ispEx!=null)
			pBody = ispEx;
	}
	public ISpriteEx getSprite(){
		return pBody;
	}
	public void setFrame(int i){
		if(pBody!=null)
			pBody.setAction(i, 0);
	}
	public ISpriteEx createSpriteImage(int typeID, int dir, int useTransformID, int colorIndex)
	{
		// The hundred-thousands digit picks the kind: 1 or 2 a character, 3 or 4 a data sprite, 8
		// a mount; any other leaves pBody null.
		int type = typeID/100000;
		pBody = null;
		if(type==1 || type==2)
		{
			int job = typeID/10000;
			int sex = job%10;
			// Shares the current user's own sprite instead of loading one; it is null when there
			// is no user.
			if(useTransformID == 1)
			{
				if(EntityManager.s_pUser!= null)
				{
					pBody = EntityManager.s_pUser.pBody;
				}
				return pBody;
			}
			job = MapObject.changeProfessionToDatID(job);
			pBody = ISpriteEx.readSpriteEx(job, 1);

			ISpriteEx.ISpriteImageInit(pBody, type, sex);
		}
		else if(type == 4 || type==3)
		{
			// Example: 412345 gives 12345 / 100 = 123, so data ID 1230000.
			int dataID = (typeID%100000)/100 * 10000;
			if(type==3)pBody = ISpriteEx.readSpriteEx(dataID, 1);
			else pBody = ISpriteEx.readSpriteEx(dataID, 0);
			if(pBody!=null){
				if(type==3) {
					pBody.setAction(Engine.getIspActionIndex(1, 0, pBody), 0);
				}
				else if(type == 4)
				{
					// Type 4 looks up its action by the key typeID * 1000 + 11 and parses it as an
					// action index. Both type 3 and 4 return before the default action below.
					int flag = typeID * 1000 + 11;
					if(pBody!=null)
					{
						String tmp = pBody.getActionIndex(flag);
						if(tmp!=null)
							pBody.setAction(Integer.parseInt(tmp),
							0);
					}
				}
			}
			return pBody;
		} else if( type==8 ){
			pBody = Engine.createMounts(typeID,true, null);
		}
		// Character and mount sprites start on the default action.
		if (pBody != null) {
			pBody.setAction(Engine.getIspActionIndex(0, 0, pBody), 0);
		}
		return pBody;
	}

	public void updateSpriteImagePosition(Graphics g, int yOffset)
	{
		// A shortcut icon whose sprite action has ended is cleared and nothing is painted this
		// frame.
		if(drawShortCut_coldDown_CD(g,yOffset) == true)return;
		// 更新动画位置
		if(pBody != null)
		{
			int x,y;
			x = px+width/2;
			y = py+height-10;
			if(itemOrBody)
			{
				// Centres the first frame's height inside the button and anchors the sprite at its
				// bottom.
				y =   py+(height-pBody.get_FirstAction_FirstFrame_H())/2+pBody.get_FirstAction_FirstFrame_H();
			}
			pBody.paint(x,y-yOffset,g);
			if(!itemOrBody || (itemOrBody && pBody.m_ActionPos >= 2))
				pBody.nextActionFrame(100);
		}
	}
	public boolean drawShortCut_coldDown_CD(Graphics g,int yOffset)
	{
		if((mode & 0x80) != 0) 	// 快捷栏图标
		{
			if(leftID != -1)
			{
				// leftID is the height of the overlay, drawn upward from the bottom edge.
				Utils.drawRoundTransImg(g, px , py, px , py+height-leftID, width, leftID, 24);
			}
			if(pBody!=null && !pBody.isActionCoutune())
			{
				pBody = null;
				return true;
			}
		}
		return false;
	}
}
