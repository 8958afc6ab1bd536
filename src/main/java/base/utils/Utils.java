/*
 * Collects static helpers for a MIDP game: drawing routines, big-endian byte and stream helpers, a
 * CRC-32, string splitting, replacement and markup expansion, input checks and time formatting.
 * Several drawing helpers share state across calls. saveClips fills a single static clip slot that
 * resumeOldClips restores, and the translucent strips and rounded images are built lazily and
 * cached in static fields. m_ButtonImgBox must be filled by initBoxImg before any method that
 * indexes it runs. The virtual joystick keeps its geometry and state in m_dirctPointerData:
 * getPointKey and resetPointerDirectData update it and drawRange paints from it. The minimap draws
 * from transMap, which getTransMap fills.
 */
package base.utils;

import base.draw.ISpriteEx;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.fjhc.mainActJt.MyMidlet;
import work.gameobj.EntityManager;
import work.gameobj.ItemEx;
import work.gameobj.MapEx;
import work.gameobj.MapObject;
import work.gameobj.MapTile;
import work.gameobj.User;
import work.mainjt.BusinessTwo;
import work.mainjt.GameScreen;
import work.mainjt.MyGameCanvas;
import work.mainjt.PacketProcess;
import work.ui.Digit;

/**
 * 工具类
 */
public class Utils {


	// 系统时常
		public static long s_currentTimeMillistime = System.currentTimeMillis();

		// 字体高度偏移
		public static int Font_Y_off = Const.m_fontHeight;

		public static int LR_SOFT_Height = 60;
		public static int LR_SOFT_Width = 70;

		/**
		 * Cached dark-grey translucent strip, five pixels tall, built by drawSEMITransBK on first
		 * use and rebuilt whenever a wider strip is requested.
		 */
		private static Image s_pTransImage_3c4147 = null;
		
		/**
		 * Light-grey counterpart of the strip above, with the same lazy build and widen-on-demand
		 * rule.
		 */
		private static Image s_pTransImage_acb5b7 = null;

		// 是否开启半透明绘制
		private static boolean SEMITRANSPARENT_SWITCH = true;

		// 圆角半透明背景
		public static Image m_RoundTransImg = null;

	
		// 半透明地图
		public static Image transMap = null;
	
		// 方向键logic
		public static int[] m_dirctPointerData = { 60, MyGameCanvas.ch >> 1, 60,
				26, 34, (MyGameCanvas.ch >> 1) - 26, -1 };

		// CRC验证列表
		public static int[] crc_table = null;

	
		/**
		 * Shared generator behind RandGet and, through it, getRandomString.
		 */
		private static Random pRandom = new Random();

		// 数字绘制器
		private static Digit numDigit = new Digit(16, 7, 2, 8, 0);

	
	/** 保存剪控(用于绘制半透明需要) */
	private static short oldClipX = 0;
	private static short oldClipY = 0;
	private static short oldWidth = 0;
	private static short oldHeight = 0;
	


	/**
	 * There is only one save slot, so a nested saveClips overwrites the outer caller's values and
	 * a later resumeOldClips restores the inner clip. The values are stored as shorts, so
	 * coordinates outside the short range wrap.
	 */
	public static void saveClips(Graphics g) {
		oldClipX = (short) g.getClipX();
		oldClipY = (short) g.getClipY();
		oldWidth = (short) g.getClipWidth();
		oldHeight = (short) g.getClipHeight();	
	}

	/**
	 * Unlike resumeOldClips, this ignores the saved clip and always opens the clip to the full
	 * canvas.
	 */
	public static void resumeClips(Graphics g) {
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	/**
	 * Restores whatever the most recent saveClips stored; it is meant to close a saveClips pair.
	 */
	public static void resumeOldClips(Graphics g) {
		g.setClip(oldClipX, oldClipY, oldWidth, oldHeight);
	}

	// 只能是字母、数字或空格
	public static boolean canUseAccount(String str) {
		// An empty string passes because the loop never runs, and a null string throws inside the
		// try, so the method returns false. For example, "ab 12" passes and "a_b" fails at the
		// underscore.
		try {
			char c;
			int len = str.length();
			for (int i = 0; i < len; i++) {
				c = str.charAt(i);
				if (c == ' ' || (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')
						|| (c >= 'a' && c <= 'z')) {
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 结构要符合email结构
	public static boolean Email(String str) {
		try {
			String mid;
			int index = 0;
			index = str.indexOf("@");
			if (index == -1 || canUseAccount(str.substring(0, index)) == false)
				return false;
			if (str.endsWith(".com")) {
				mid = str.substring(index + 1, str.length() - 4);
			} else if (str.endsWith(".cn")) {
				mid = str.substring(index + 1, str.length() - 3);
			} else {
				return false;
			}
			if ((canUseAccount(mid)) == false) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	
		
	/**
	 * Works in two modes. When stream is non-null, the first buffer (read from the stream if
	 * btRetData is null) is a big-endian length header of 1, 2 or 4 bytes, and that many payload
	 * bytes are then read from the stream one at a time. When stream is null, btRetData is copied
	 * out instead. With bDecrypt set, every byte is XORed with 0xF. Any exception yields null.
	 */
	public static byte[] loadScriptEx(InputStream stream, boolean bDecrypt,
			int length, byte[] btRetData) {
		byte[] abyScriptData = btRetData;
		if (stream == null && btRetData == null)
			return null;
		try {
			int count = 0;
			byte[] temp = null;
			// Without a caller buffer, exactly length bytes are read to serve as the header; an
			// IOException here is swallowed, so the rest of the method runs on whatever was read.
			if (btRetData == null) {
				// 判断文件存入包流
				abyScriptData = new byte[length];
				try {
					new DataInputStream(stream).readFully(abyScriptData);
				} catch (IOException e) {

				}
			}

			count = 0;

			// The header is unmasked in place before it is interpreted. For example, a 4-byte
			// stored header 0F 0F 0E 0F becomes 00 00 01 00, which is 256. When a caller buffer is
			// used as the header, the caller's array itself is changed.
			if (bDecrypt == true && stream != null) {
				for (int i = 0; i < abyScriptData.length; i++) {
					abyScriptData[i] ^= 0xF;
				}
			}
			if (stream != null) {
				int nByteNum = 0;
				int nByteNumBuffLen = abyScriptData.length;
				// Only header widths of 1, 2 and 4 set a count; any other width leaves nByteNum at
				// 0 and yields an empty array. A 2-byte header goes through readshort, so it is
				// signed.
				if (nByteNumBuffLen == 1) {
					nByteNum = abyScriptData[0];
				} else if (nByteNumBuffLen == 2) {
					nByteNum = readshort(abyScriptData, 0);
				} else if (nByteNumBuffLen == 4) {
					nByteNum = readInt(abyScriptData, 0);
				}
				temp = new byte[nByteNum];
				while (count < nByteNum) {
					temp[count] = (byte) stream.read();
					if (bDecrypt == true) {
						temp[count] ^= 0xF;
					}
					count++;
				}
				// The stream is closed here, so callers must not read from it afterwards.
				if (stream != null) {
					stream.close();
					stream = null;
				}
			} else {
				if (abyScriptData == null) {
					return temp;
				}
				// This is the no-stream mode: the caller's bytes are copied into a new array, and
				// only the copy is unmasked.
				temp = new byte[abyScriptData.length];
				while (count < temp.length) {
					temp[count] = abyScriptData[count];
					if (bDecrypt == true) {
						temp[count] ^= 0xF;
					}
					count++;
				}
			}
			return temp;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Returns the stream from MyMidlet.getFiledatainput for the named resource, or null if that
	 * call throws.
	 */
	public static InputStream loadScriptFile(String source) {
		InputStream stream = null;
		try {
			// 打开文件流
			return stream = MyMidlet.getFiledatainput(source);
		} catch (Exception ex) {

		}
		return null;
	}

	/**
	 * Here length is the width of the length header (1, 2 or 4), not the payload size, because a
	 * null buffer makes loadScriptEx read the header from the file first.
	 */
	public static byte[] loadScript(String source, boolean bDecrypt, int length) {
		try {
			return loadScriptEx(loadScriptFile(source), bDecrypt, length, null);
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Reads exactly length bytes with readFully, so a stream that ends early, or a null stream,
	 * yields null rather than a partial array.
	 */
	public static byte[] loadScript(InputStream stream, int length) {
		try {
			byte[] abyScriptData = new byte[length];
			new DataInputStream(stream).readFully(abyScriptData, 0, length);
			return abyScriptData;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 使用java中String(字符数组)特性获取分割字数组。<br>
	 * <br>
	 * <strong>需要分割的单元不能重复、如递归<strong>
	 * 
	 * @param value
	 *            分割字符串
	 * @param split
	 *            分割字符
	 * @return
	 */
	public static String[] splitString(String value, String split) {
		// An empty input returns a one-element array holding "". The split string must be
		// non-empty, or indexOf keeps returning 0 and the loop never advances.
		if (value.equals("")) {
			return new String[] { value };
		}
		Vector vec = new Vector();
		int lenSp = split.length();
		// One leading separator is dropped, so ",a" gives ["a"].
		if (value.length() >= lenSp && value.substring(0, lenSp).equals(split)) {
			value = value.substring(lenSp, value.length());
		}
		int pose = 0;
		while (true) {
			pose = value.indexOf(split);
			if (pose == -1)
				break;
			vec.addElement(value.substring(0, pose));
			value = value.substring(pose + lenSp, value.length());
		}
		// A trailing separator adds no empty last element, but separators next to each other still
		// produce empty elements inside the result. For example, "a,,b," gives ["a","","b"].
		if (value.length() != 0)
			vec.addElement(value);

		String[] array = new String[vec.size()];
		for (int i = 0; i < array.length; i++) {
			vec.elementAt(i);
			array[i] = (String) vec.elementAt(i);
		}
		vec.removeAllElements();

		return array;
	}

	/** 绘制文本 **/
	public static void drawString(Graphics g, String value, int x, int y,
			int color) {
		g.setColor(color);
		g.drawString(value, x, y, Graphics.LEFT | Graphics.TOP);
	}

	/** 绘制带轮廓的字 **/
	public static void drawStringWithBorder(Graphics g, String value, int x,
			int y, int color, int varColor) {
		// Draws the shadow copy one pixel right and down in varColor first, then the text on top
		// in color. When the two colors are equal, the shadow is skipped.
		if (varColor != color) {
			g.setColor(varColor);
			g.drawString(value, x + 1, y + 1, Graphics.LEFT | Graphics.TOP);
		}
		g.setColor(color);
		g.drawString(value, x, y, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * 弹出绘图(透明带黑边式)
	 * 
	 * @param g
	 *            画笔
	 * 
	 * @param x
	 *            左上点坐标
	 * @param y
	 *            左上点坐标
	 * @param width
	 *            框宽
	 * @param height
	 *            框高
	 * @param noBorder
	 *            true：没有边框
	 */
	public static void drawTip(Graphics g, int x, int y, int width,
			int height, boolean noBorder) {
		// The background uses color code 0 (dark grey) with normalWidth equal to width, so the
		// shared dark strip is widened to the box if needed.
		drawSEMITransBK(g, x, y, width, height, width, 0);
		if (noBorder)
			return;
		// Four outlines, each inset one pixel more than the last, are drawn from the outside in.
		g.setColor(0x4a3c3c);
		g.drawRect(x, y, width, height);
		g.setColor(0x242017);
		g.drawRect(x + 1, y + 1, width - 2, height - 2);
		g.setColor(0x7d5a3c);
		g.drawRect(x + 2, y + 2, width - 4, height - 4);
		g.setColor(0x000000);
		g.drawRect(x + 3, y + 3, width - 6, height - 6);
	}

	/**
	 * 绘制半透明背景
	 * 
	 * @param g
	 *            画笔
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 * @param width
	 *            图片取宽度
	 * @param height
	 *            图片取高度
	 * @param normalWidth
	 *            绘制的背景宽度
	 * @param color
	 *            0或0x3c4147：灰；0xacb5b7：浅灰
	 */
	public static void drawSEMITransBK(Graphics g, int x, int y, int width,
			int height, int normalWidth, int color) {
		// Instead of building a full-size image, this tiles a cached strip that is five pixels
		// tall down the box, with the clip set to the box.
		if (SEMITRANSPARENT_SWITCH) {
			saveClips(g);
			int subheight = 5;
			g.setClip(x, y, width, height);
			Image img = null;
			// Codes 0 and 0x3c4147 both select the dark strip. Any other code except 0xacb5b7
			// returns at once, after the clip has already been set to the box.
			switch (color) {
			case 0:
			case 0x3c4147:
				img = s_pTransImage_3c4147;
				color = 0x3c4147;
				break;
			case 0xacb5b7:
				img = s_pTransImage_acb5b7;
				break;
			default:
				return;
			}
			// The strip is rebuilt whenever it is missing or narrower than normalWidth, always at
			// transparency level 7, and stored back into the field for its color. For example, a
			// cached strip 100 pixels wide and a request for 120 give a new 120×5 strip.
			if (img == null || img.getWidth() < normalWidth) {
				img = transImage(normalWidth, subheight, 7, color);
				if (color == 0x3c4147) {
					s_pTransImage_3c4147 = img;
				} else if (color == 0xacb5b7) {
					s_pTransImage_acb5b7 = img;
				}
			}
			// With height 12, strips start at n = 0, 5 and 10; the third is cut to two rows by the
			// clip.
			for (int n = 0; n < height; n += subheight) {
				try {
					ISpriteEx.drawRegion(g, img, 0, 0, width, img.getHeight(),
							ISpriteEx.TRANS_NONE, x, y + n, Graphics.TOP
									| Graphics.LEFT);
				} catch (Exception e) {
				}
			}
			resumeOldClips(g);
		} else {
			// When translucency is switched off, the box is filled with solid black through
			// drawRectBox, which also opens the clip to the whole canvas.
			drawRectBox(g, x, y, width, height, 0);
		}
	}

	/**
	 * 生成透明图片
	 * 
	 * @param width
	 *            图片宽度
	 * @param height
	 *            图片高度
	 * @param transparent
	 *            透明度 (0~10)
	 * @param color
	 *            RGB色
	 * @return
	 */
	private final static Image transImage(int width, int height,
			int transparent, int color) {
		// Clamps transparency to 0..10 and maps it to alpha as transparent*255/10, so level 7
		// gives 178 (0xB2).
		if (transparent < 0) {
			transparent = 0;
		} else if (transparent > 10) {
			transparent = 10;
		}
		int[] rgb = new int[width * height];
		int at = (transparent * 255 / 10) << 24;
		int color_int = 0xffffff;
		at |= color_int;
		// ANDing the white-filled word with the color keeps the alpha and takes the RGB from the
		// color. For example, 0xB2FFFFFF & 0xFF3c4147 gives 0xB23c4147. A color of -1 keeps white.
		if (color != -1) {
			at &= (0xff000000 | color);
		}
		// -1 & at equals at, so every pixel gets the same ARGB value.
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = -1;
			rgb[i] &= at;
		}
		return Image.createRGBImage(rgb, width, height, true);
	}

	/**
	 * Builds a side×side quarter disc: a pixel is filled when its offsets from the bottom-right
	 * corner (side, side) satisfy dlx²+dly² <= side², and the rest are left fully transparent (0).
	 * The outer loop variable x is the row and y is the column.
	 */
	public static Image getRoundTransImg(int side, int transparent, int color) {
		if (transparent < 0) {
			transparent = 0;
		} else if (transparent > 10) {
			transparent = 10;
		}
		int[] rgb = new int[side * side];
		int at = (transparent * 255 / 10) << 24;
		int color_int = 0xffffff;
		at |= color_int;
		if (color != -1) {
			at &= (0xff000000 | color);
		}
		int index = 0;
		for (int x = side - 1; x >= 0; x--) {
			for (int y = side - 1; y >= 0; y--) {
				int dlx = side - y;
				int dly = side - x;
				// For example, with side 10, the top-left pixel has offsets 10 and 10, and 200 >
				// 100, so it stays transparent; the bottom-right pixel has offsets 1 and 1 and is
				// filled.
				if (dlx * dlx + dly * dly <= side * (side)) {
					index = x * side + y;
					rgb[index] = at;
				} else {
					index = x * side + y;
					rgb[index] = 0;
				}
			}
		}
		return Image.createRGBImage(rgb, side, side, true);
	}

	/**
	 * Caches one quarter-disc image, built with transparency 7 and color 0 (translucent black),
	 * and rebuilds it only when side changes. It then draws the image four times so the copies
	 * meet at (x+side, y+side), inside a clip set to the border rectangle.
	 */
	public static void drawRoundTransImg(Graphics g, int x, int y,
			int borderX, int borderY, int borderWidth, int borderHeight,
			int side) {
		try {
			if (m_RoundTransImg == null || side != m_RoundTransImg.getWidth()) {
				m_RoundTransImg = getRoundTransImg(side, 7, 0);
			}
			saveClips(g);
			g.setClip(borderX, borderY, borderWidth, borderHeight);
			g.drawImage(m_RoundTransImg, x, y, Graphics.TOP | Graphics.LEFT);
			// Copies are placed at (x, y), (x+side, y), (x, y+side) and (x+side, y+side) with
			// transform codes 0, 2, 1 and 3, which are passed to ISpriteEx.drawRegion.
			int x2 = x + side;
			ISpriteEx.drawRegion(g, m_RoundTransImg, 0, 0, side, side,
					2, x2, y, 0);
			int y2 = y + side;
			ISpriteEx.drawRegion(g, m_RoundTransImg, 0, 0, side, side,
					1, x, y2, 0);
			ISpriteEx.drawRegion(g, m_RoundTransImg, 0, 0, side, side,
					3, x2, y2, 0);
			resumeOldClips(g);
		} catch (Exception e) {
		}
	}

	/**
	 * Turns a bit-packed tile map into an image. Each tile bit becomes a 2×2 pixel block, so the
	 * image is 2·m_width by 2·m_height. The result is also stored in transMap for drawMiniMap.
	 */
	public static final Image getTransMap(byte[] map, int m_width,
			int m_height, int range) {
		int cw = m_width * 2;
		int mh = m_height * 2;
		int[] rgb = new int[cw * mh];
		// Tile i is read from bit i%8 of byte i/8, using the MapTile.s_sBinDataIndex mask table.
		for (int i = (map.length - 1) * 8; i >= 0; i--) {
			// Tile i sits at column i%m_width and row i/m_width. For example, with m_width 50 (cw
			// 100) and i = 120, the tile is at column 20, row 2, so the block starts at index 40 +
			// 4·100 = 440.
			int index = (i % m_width) * 2 + ((i / m_width) * 2) * cw;
			int color = 0xff000000;
			// A clear bit gives light grey 0xffaaaaaa and a set bit gives opaque black.
			if ((map[(i / 8)] & MapTile.s_sBinDataIndex[i % 8]) == 0)
				color = 0xffaaaaaa;

			// Writes the four pixels of the block: index, index+1, and the same two pixels one row
			// (cw) below.
			rgb[index] = color;
			rgb[(index + 1)] = color;

			int index_c = index + cw;
			rgb[index_c] = color;
			rgb[(index_c + 1)] = color;
		}
		transMap = Image.createRGBImage(rgb, cw, mh, true);
		return transMap;
	}

	/**
	 * Builds a width×height image in alphaColor (alpha bits stripped) whose alpha grows with
	 * distance from the bottom-right corner (width, height). A null return means the build threw.
	 */
	public static final Image getTransImage(int width, int height,
			int alphaColor) {
		alphaColor = alphaColor & 0xFFFFFF;
		int width_height = width * height;
		try {
			int[] rgb = new int[width_height];
			// The diagonal serves as the reference distance. The factor 13/10 makes alpha reach
			// 255 at about 10/13 of the diagonal; the value is capped there.
			int range_Max = (int) Math.sqrt(width * width + height * height);
			int index = 0;
			for (int x = height - 1; x >= 0; x--) {
				for (int y = width - 1; y >= 0; y--) {
					int x_1 = y - width;
					int y_1 = x - height;
					int range = (int) Math.sqrt(x_1 * x_1 + y_1 * y_1);
					if (range > range_Max) {
						range = range_Max;
					}
					// For example, with width 30 and height 40 the diagonal is 50. The top-left
					// pixel is at distance 50, giving 50·3315/500 = 331, which is capped to 255.
					// The pixel next to the corner is at distance 1 and gets alpha 6.
					range = range * (255 * 13) / (range_Max * 10);
					if (range > 255)
						range = 255;
					index = x * width + y;
					rgb[index] = range << 24 | alphaColor;
				}
			}
			return Image.createRGBImage(rgb, width, height, true);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 圆圈
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param radius
	 */
	public static void drawCircle(Graphics g, int x, int y, int radius) {
		int diameter = radius * 2;
		g.drawArc(x - radius, y - radius, diameter, diameter, 0, 360);
	}

	/**
	 * 插值法取一中间颜色
	 * 
	 * @param beginColor
	 *            开始颜色
	 * @param endColor
	 *            结束颜色
	 * @param nowRate
	 *            当前比例
	 * @param maxRate
	 *            最大渐变比例
	 * @return
	 */
	public static int getColor(int beginColor, int endColor, int nowRate,
			int maxRate) {
		// Blends linearly from beginColor to endColor as nowRate runs from 0 to maxRate; rates
		// outside that range return an end color. The alpha byte is dropped.
		if (nowRate >= maxRate) {
			return endColor;
		} else if (nowRate <= 0) {
			return beginColor;
		}
		// Each channel stays at its bit position and is masked again after scaling, so fractions
		// carried into lower bits are cut off. For example, 0x102030 to 0x304050 at rate 1 of 2
		// gives 0x203040.
		int out_r = beginColor & 0xff0000;
		int out_g = beginColor & 0xff00;
		int out_b = beginColor & 0xff;

		int des_r = endColor & 0xff0000;
		int des_g = endColor & 0xff00;
		int des_b = endColor & 0xff;

		int color_r = ((des_r - out_r) * nowRate / maxRate + out_r) & 0xff0000;
		int color_g = ((des_g - out_g) * nowRate / maxRate + out_g) & 0xff00;
		int color_b = (des_b - out_b) * nowRate / maxRate + out_b;

		return color_r | color_g | color_b;
	}

	/**
	 * A length of zero or less returns "" without reading. Otherwise exactly length bytes are
	 * decoded as UTF-8. A short stream or a decoding error returns null.
	 */
	public static String readString(InputStream stream, int length) {
		try {
			if (length <= 0) {
				return "";
			}
			byte[] data_Int = new byte[length];
			new DataInputStream(stream).readFully(data_Int, 0, length);
			return new String(data_Int, "UTF-8");
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Stores the value big-endian, most significant byte first. For example, 0x01020304 becomes 01
	 * 02 03 04 at position..position+3.
	 */
	public static void writeInt(byte[] ret, int position, int value) {
		ret[(position + 0)] = ((byte) (((value & 0xFF000000) >> 24) & 0xFF));
		ret[(position + 1)] = ((byte) (((value & 0xFF0000) >> 16) & 0xFF));
		ret[(position + 2)] = ((byte) (((value & 65280) >> 8) & 0xFF));
		ret[(position + 3)] = ((byte) (value & 0xFF));
	}

	/**
	 * Inverse of writeInt: reads four big-endian bytes. Each byte is masked with 0xFF so a
	 * negative byte does not sign-extend.
	 */
	public static int readInt(byte[] data, int position) {
		return ((data[(position + 0)] & 0xFF) << 24
				| (data[(position + 1)] & 0xFF) << 16
				| (data[(position + 2)] & 0xFF) << 8 | data[(position + 3)] & 0xFF);
	}

	/**
	 * Big-endian 16-bit read. The cast to short makes the result signed, so FF FE gives -2;
	 * shortConvertInt maps that to 65534.
	 */
	public static short readshort(byte[] data, int position) {
		return (short) (((data[(position + 0)] & 0xFF) << 8) | data[(position + 1)]
				& 0xFF);
	}

	/**
	 * Big-endian 16-bit write matching readshort.
	 */
	public static void writeshort(byte[] ret, int position, short value) {
		ret[(position + 0)] = ((byte) (((value & 65280) >> 8) & 0xFF));
		ret[(position + 1)] = ((byte) (value & 0xFF));
	}

	/** 点是否在左软键区域 **/
	public static boolean checkLeftSoftKeyRegion(int x, int y, int width,
			int height) {
		// The hit box starts at (cw-60, ch-200), where draw_Left_Right_Soft draws image 8.
		// IsInRect is strict, so points on the box edges miss.
		return IsInRect(x, y, MyGameCanvas.cw - 60, MyGameCanvas.cw - 60
				+ width, MyGameCanvas.ch - 200, MyGameCanvas.ch - 200 + height);
	}

	/** 点是否在右软键区域 **/
	public static boolean checkRightSoftKeyRegion(int x, int y, int width,
			int height) {
		// Same as the left key, but starts at ch-120, where image 9 is drawn.
		return IsInRect(x, y, MyGameCanvas.cw - 60, MyGameCanvas.cw - 60
				+ width, MyGameCanvas.ch - 120, MyGameCanvas.ch - 120 + height);
	}

	/** 点是否在左翻页键上 **/
	public static boolean checkLeftKey(int x, int y) {
		// Covers the left arrow that drawWndPageSign draws, from center-w-10 to center-10, in the
		// bottom 25 rows. It needs m_ButtonImgBox from initBoxImg.
		int center = MyGameCanvas.cw >> 1;
		return IsInRect(x, y, center
				- m_ButtonImgBox[7].getImageSeparatedWidth() - 10, center - 10,
				MyGameCanvas.ch - 25, MyGameCanvas.ch);
	}

	/** 点是否在右翻页键上 **/
	public static boolean checkRightKey(int x, int y) {
		// Mirrors checkLeftKey: the area spans one arrow width starting 10 pixels right of the
		// center, matching the right arrow of drawWndPageSign.
		int left = (MyGameCanvas.cw >> 1) + 10;
		return IsInRect(x, y, left, left
				+ m_ButtonImgBox[7].getImageSeparatedWidth(),
				MyGameCanvas.ch - 25, MyGameCanvas.ch);
	}

	/** 绘制虚拟方向键(四块底盘 + 摇杆) **/
	public static void drawRange(Graphics g) {
		// Joystick layout in m_dirctPointerData: [0],[1] are the center, [2] is the base radius,
		// [3] is the knob offset, [4],[5] are the knob's top-left, and [6] is the state (-1 idle,
		// 0 centered, 2..5 a direction).
		int range = m_dirctPointerData[2];
		int centerX = m_dirctPointerData[0];
		int centerY = m_dirctPointerData[1];
		int left = centerX - range;
		int top = centerY - range;
		// Image 6 is drawn four times around the center with modes 0, 1, 3 and 2 to form the round
		// base; the knob (image 0) goes on top at [4],[5].
		m_ButtonImgBox[6].draw(g, left, top, 0);
		m_ButtonImgBox[6].draw(g, left, centerY, 1);
		m_ButtonImgBox[6].draw(g, centerX, centerY, 3);
		m_ButtonImgBox[6].draw(g, centerX, top, 2);
		m_ButtonImgBox[0].draw(g, m_dirctPointerData[4],
				m_dirctPointerData[5], 0);
	}

	/**
	 * 虚拟方向键触摸处理
	 * 
	 * @param x
	 * @param y
	 * @return 是否点在方向键范围内
	 */
	public static boolean getPointKey(int x, int y) {
		// Works from squared distances to the center, so no square root is needed except when the
		// knob is clamped.
		int dx = Math.abs(x - m_dirctPointerData[0]);
		int dy = Math.abs(y - m_dirctPointerData[1]);
		int dx2 = dx * dx;
		int dy2 = dy * dy;
		int dist2 = dx2 + dy2;
		// A touch within [3]>>1 of the center counts as the middle dead zone.
		int knob = m_dirctPointerData[3] >> 1;
		// 点在中心区域：摇杆回中
		if (dist2 <= knob * knob) {
			// The knob is moved back to the center only when the state is not already 0, and 0
			// then marks it as centered.
			if (m_dirctPointerData[6] != 0) {
				m_dirctPointerData[4] = m_dirctPointerData[0]
						- m_dirctPointerData[3];
				m_dirctPointerData[5] = m_dirctPointerData[1]
						- m_dirctPointerData[3];
				m_dirctPointerData[6] = 0;
			}
			return true;
		}
		// Once a direction (state 2..5) is active, the touch keeps steering even outside the base
		// circle; otherwise it must land within radius [2].
		if ((m_dirctPointerData[6] >= 2 && m_dirctPointerData[6] <= 5)
				|| dist2 <= m_dirctPointerData[2] * m_dirctPointerData[2]) {
			// 方向：2左 3右 4上 5下
			if (dx <= dy) {
				// The larger axis picks the direction, and a tie goes vertical. For example, with
				// center (60,104), a touch at (70,80) gives dx 10 and dy 24, so the state becomes
				// 4 (up).
				if (y < m_dirctPointerData[1]) {
					m_dirctPointerData[6] = 4;
				} else {
					m_dirctPointerData[6] = 5;
				}
			} else if (x < m_dirctPointerData[0]) {
				m_dirctPointerData[6] = 2;
			} else {
				m_dirctPointerData[6] = 3;
			}
			// 摇杆不超出底盘范围
			int limit = m_dirctPointerData[2] - m_dirctPointerData[3];
			// The knob center is clamped to radius limit = [2]-[3] while keeping its direction.
			// For example, with limit 26, dx 30 and dy 40, dist2 is 2500, offX =
			// sqrt(900·676/2500) = 15 and offY = sqrt(1600·676/2500) = 20.
			if (dist2 > limit * limit) {
				int offX = (int) Math.sqrt(dx2 * limit * limit / dist2);
				int offY = (int) Math.sqrt(dy2 * limit * limit / dist2);
				x = x < m_dirctPointerData[0] ? m_dirctPointerData[0] - offX
						: m_dirctPointerData[0] + offX;
				y = y < m_dirctPointerData[1] ? m_dirctPointerData[1] - offY
						: m_dirctPointerData[1] + offY;
			}
			// The knob is stored as a top-left corner by subtracting [3] from the touch point or
			// the clamped point.
			m_dirctPointerData[4] = x - m_dirctPointerData[3];
			m_dirctPointerData[5] = y - m_dirctPointerData[3];
			return true;
		}
		// A touch outside the base while no direction is active releases the joystick and returns
		// false, so the caller can route the touch elsewhere.
		resetPointerDirectData();
		return false;
	}

	public static void resetPointerDirectData() {
		// Puts the knob back at the center and marks the state idle (-1); nothing changes when it
		// is already idle.
		if (m_dirctPointerData[6] != -1) {
			m_dirctPointerData[4] = m_dirctPointerData[0]
					- m_dirctPointerData[3];
			m_dirctPointerData[5] = m_dirctPointerData[1]
					- m_dirctPointerData[3];
			m_dirctPointerData[6] = -1;
		}
	}

	/**
	 * 写CRC
	 * 
	 * @param btData
	 * @param nBuffIndex
	 */
	public static void writeCRC(byte[] btData, int nBuffIndex) {
		// Expects a 4-byte big-endian length N at nBuffIndex. The checksum covers the N+4 bytes
		// that follow the length field, and its complement is written right after them. For
		// example, with nBuffIndex 0 and N 10, the CRC covers bytes 4..17 and goes into 18..21, so
		// the buffer needs nBuffIndex+N+12 bytes.
		int nDataLen = readInt(btData, nBuffIndex);
		writeInt(btData, nDataLen + 8 + nBuffIndex, ~CRCChecksum(btData,
				nBuffIndex + 4, nDataLen + 4));
	}

	/**
	 * Table-driven reflected CRC-32 with polynomial 0xEDB88320. The 256-entry table is built into
	 * the shared crc_table on the first call.
	 */
	public static int CRCChecksum(byte[] buffer, int ofs, int len) {
		int i, j, crc;
		if (crc_table == null) {
			crc_table = new int[256];
			for (i = 0; i < 256; i++) {
				crc = i;
				for (j = 0; j < 8; j++) {
					if ((crc & 1) == 1) {
						crc = (crc >>> 1) ^ 0xEDB88320;
					} else {
						crc = crc >>> 1;
					}
				}
				crc_table[i] = crc;
			}
		}

		// Starts from 0xffffffff and returns the register without the final inversion; writeCRC
		// applies ~ to get the usual CRC-32 value.
		crc = 0xffffffff;
		for (i = ofs; i < ofs + len; i++) {
			crc = (crc >>> 8) ^ crc_table[(buffer[i] ^ crc) & 0xFF];
		}

		return crc;
	}

	/*********** 生成随机数（0 ~ bound-1） */
	public static int RandGet(int bound) {
		// Shifting left and then unsigned right clears the sign bit, so the modulo gives a value
		// in 0..bound-1. For example, -5 (0xFFFFFFFB) becomes 0x7FFFFFFB. A bound of 0 throws
		// ArithmeticException.
		return (pRandom.nextInt() << 1 >>> 1) % (bound);
	}

	/** 存RMS(注册号) **/
	public static void SaveRegister(String name, String pass) {
		// Joins the name and password with '|' and hands the text to RMS.saveRms with the register
		// store name and 1. Any exception is ignored.
		try {
			String registerData = name + "|" + pass;
			RMS.saveRms(Const.strRMS_Register, 1, registerData);
		} catch (Exception e) {
		}
	}

	/** 存人物记录 **/
	public static void saveMyCharacterRms(int faceId, String Namevalue,
			String pass, String serverName, String role) {
		// The record reads faceId|name|pass|0|0|serverName|role, with a null or empty role written
		// as "test". It goes to RMS.saveRms under the login store and is also added through
		// accRmsAddRecord keyed by the name.
		try {
			String serverAccount = faceId + "|" + Namevalue + "|" + pass
					+ "|" + 0 + "|" + 0 + "|" + serverName + "|";
			if (role == null || role.equals("")) {
				role = "test";
			}
			serverAccount += role;
			RMS.saveRms(Const.strRMSLogin, 1, serverAccount);
			RMS.accRmsAddRecord(Const.strRMS_LoginS, Namevalue, serverAccount);
		} catch (Exception e) {

		}
	}

	/**
	 * True when the text parses as a long. Strings longer than 18 characters are split and parsed
	 * as two pieces, the first 17 characters and the rest from index 18, so each piece fits in a
	 * long. An empty string, a null string or a non-digit gives false.
	 */
	public static boolean unmeralString(String str) {
		long num = 0;
		long num1 = 0;
		try {
			if (str.length() == 0) {
				return false;
			} else if (str.length() > 18) {
				String subStr = str.substring(0, 17);
				num = Long.parseLong(subStr);
				subStr = str.substring(18, str.length());
				num1 = Long.parseLong(subStr);
			} else {
				num = Long.parseLong(str);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 绘制充填矩形(百分比)
	 * 
	 * @param g
	 *            画笔
	 * @param x
	 *            左上点坐标
	 * @param y
	 *            左上点坐标
	 * @param width
	 *            充满宽度
	 * @param height
	 *            充满高度
	 * @param sw
	 *            充填的宽度单位
	 * @param maxW
	 *            最大的宽度单位
	 * @param color
	 *            充填颜色
	 * @param border
	 *            边宽颜色
	 * @param bright
	 *            有无边宽
	 */

	public static void fillRectExp(Graphics g, int x, int y, int width,
			int height, int sw, int maxW, int color, int border, boolean bright) {
		// When bright is set, the track is first filled in the border color, and a black outline
		// one pixel wider than the track is drawn last.
		if (bright)
			drawRectBox(g, x + 1, y + 1, width, height - 1, border);
		if (maxW == 0)
			maxW = 1;
		// The long product keeps width·sw from overflowing, and sw is capped at maxW. For example,
		// width 100, sw 30 and maxW 120 give a 25-pixel fill. A zero result is raised to 1 so some
		// fill always shows.
		long fillW = (long) width * (sw >= maxW ? maxW : sw) / maxW;

		if (0 == fillW) {
			fillW = 1;
		}
		drawRectBox(g, x + 1, y + 1, (int) fillW, height - 1, color);
		if (bright) {
			g.setColor(0x000000);
			g.drawRect(x, y, width + 1, height);
		}
	}

	/**
	 * 绘制血
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @param now
	 * @param max
	 * @param color1
	 * @param color2
	 */
	public static void drawBlood(Graphics g, int x, int y, int width,
			int height, int now, int max, int color1, int color2) {
		// Treats max 0 as 1 and caps now at max. The fill width is now·width/max; for example, 50
		// of 200 over 40 pixels gives 10.
		if (max == 0)
			max = 1;
		now = now >= max ? max : now;
		// The top band takes the extra row when height is odd; height 5 splits into 3 rows of
		// color1 over 2 rows of color2.
		int height1 = height / 2 + height % 2;
		int height2 = height / 2;
		int now_width = now * width / max;
		drawRectBox(g, x, y, now_width, height1, color1);
		drawRectBox(g, x, y + height1, now_width, height2, color2);
	}

	/**
	 * 绘制数字
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param width
	 * @param number
	 */
	public static void drawNumber(Graphics g, int x, int y, int width, int number) {
		// Reconfigures the single shared Digit on each call and draws it seven pixels above y.
		numDigit.setWH(width, 0);
		numDigit.setPospx(x, y - 7);
		numDigit.setDigitVal(number);
		numDigit.draw(g);
	}

	public static String colorStr(long m_lColor, int m_nLevel) {
		// Takes the ten-thousands digit of ItemEx.convertInt of the low 32 bits and maps it to a
		// color tag. For example, a converted value 93001 has digit 9 and gives "*5", or "*6" when
		// the level is 15 or more. Digits outside 5..9 give "*1".
		long m_nweapon_Color = ItemEx.convertInt((int) m_lColor) / 10000;
		m_nweapon_Color = m_nweapon_Color % 10;
		String color_str = "";
		if (m_nweapon_Color == 9) {
			color_str += "*" + "5";
			if (m_nLevel >= 15) {
				color_str = "*" + "6";
			}
		} else if (m_nweapon_Color == 8) {
			color_str += "*" + "7";
		} else if (m_nweapon_Color == 7) {
			color_str += "*" + "4";
		} else if (m_nweapon_Color == 6) {
			color_str += "*" + "3";
		} else if (m_nweapon_Color == 5) {
			color_str += "*" + "0";
		} else {
			color_str += "*" + "1";
		}
		return color_str;
	}

	public static int color(long m_lColor, int m_nLevel) {
		// Uses the same digit extraction as colorStr but returns an entry of Const.colorValArray:
		// 9 gives [5] ([6] at level 15+), 8 gives [7], 7 gives [4], 6 gives [3], 5 gives [0], and
		// anything else gives [10].
		long m_nweapon_Color = ItemEx.convertInt((int) m_lColor) / 10000;
		m_nweapon_Color = m_nweapon_Color % 10;
		int mColor = 0;
		if (m_nweapon_Color == 9) {
			mColor = Const.colorValArray[5];
			if (m_nLevel >= 15) {
				mColor = Const.colorValArray[6];
			}
		} else if (m_nweapon_Color == 8) {
			mColor = Const.colorValArray[7];
		} else if (m_nweapon_Color == 7) {
			mColor = Const.colorValArray[4];
		} else if (m_nweapon_Color == 6) {
			mColor = Const.colorValArray[3];
		} else if (m_nweapon_Color == 5) {
			mColor = Const.colorValArray[0];
		} else {
			mColor = Const.colorValArray[10];
		}
		return mColor;
	}

	public static StringBuffer AppendStr(StringBuffer sb, String str) {
		// A null buffer is replaced by a new one, so callers passing null must keep the returned
		// reference.
		if (sb == null) {
			sb = new StringBuffer();
		}
		sb.append(str);
		return sb;
	}
	
	public static StringBuffer AppendStr(StringBuffer sb, long num) {
		// Same null rule as the String overload; the number is appended in decimal.
		if (sb == null) {
			sb = new StringBuffer();
		}
		sb.append(num);
		return sb;
	}

	/**
	 * 绘制带背景的标题
	 * 
	 * @param g
	 *            画笔
	 * @param Title
	 *            标题
	 * @param x
	 *            左上点坐标
	 * @param y
	 *            左上点坐标
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param righy
	 *            右上坐标
	 */
	public static void drawfillRectTitle(Graphics g, String Title, int x,
			int y, int width, int height, int righy) {
		// A null or empty title draws nothing. Otherwise the band is 24 pixels tall, with image 5
		// at both ends (mode 2 on the right) and image 4 in the middle.
		if (Title == null || Title.equals(""))
			return;
		saveClips(g);
		g.setColor(0x669b91);
		g.fillRect(x, y, width, 24);
		m_ButtonImgBox[5].draw(g, x, y, 0);
		m_ButtonImgBox[5].draw(g, x + width - 77, y, 2);
		m_ButtonImgBox[4]
				.draw(g, x + ((width - 118) >> 1), y, 0);
		// The title is centered horizontally by its Const.fontSmall width and placed vertically at
		// (24 - m_fontHeight + Font_Y_off)/2.
		drawStringWithBorder(g, Title, x
				+ (width - Const.fontSmall.stringWidth(Title)) / 2, y
				+ (24 - Const.m_fontHeight + Font_Y_off) / 2, 0xffffff, 0);
		resumeOldClips(g);
	}

	public static void draw_Left_Right_Soft(Graphics g, int x1, int y1,
			int x2, int y2) {
		// Draws the two soft-key images at exactly the origins that checkLeftSoftKeyRegion and
		// checkRightSoftKeyRegion test.
		m_ButtonImgBox[8].draw(g, MyGameCanvas.cw - 60, MyGameCanvas.ch - 200,
				0);
		m_ButtonImgBox[9].draw(g, MyGameCanvas.cw - 60, MyGameCanvas.ch - 120,
				0);
	}

	/**
	 * 绘制内容所滚条
	 * 
	 * @param graphics
	 *            画笔
	 * @param y
	 *            活动条坐标
	 * @param minHeight
	 *            范围高度
	 * @param maxHeight
	 *            当前范围的长度
	 */

	public static void drawScroll(Graphics graphics, int y, int minHeight,
			int maxHeight) {
		// Nothing is drawn when the content fits (minHeight >= maxHeight).
		if (minHeight >= maxHeight)
			return;

		// The thumb height is minHeight²/maxHeight; for example, 100 visible rows of 400 give 25.
		// The up arrow shows when y > 0 and the down arrow (mode 3) while y+height < minHeight.
		int height = (minHeight * minHeight) / maxHeight;
		graphics.setColor(0xffffff);
		if (y > 0)
			m_ButtonImgBox[3].draw(graphics, (MyGameCanvas.cw - 18) / 2,
					minHeight + 27, 0);
		if (y + height < minHeight)
			m_ButtonImgBox[3]
					.draw(graphics, (MyGameCanvas.cw - 18) / 2,
							minHeight + 39, 3);
		graphics.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	/**
	 * 设置裁剪域
	 * 
	 * @param g
	 *            画笔
	 * @param x
	 *            左上点坐标
	 * @param y
	 *            左上点坐标
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return
	 */
	public static boolean setGraphicsClip(Graphics g, int x, int y, int width,
			int height) {
		// Clamps only vertically against the canvas height. It returns false when the box lies
		// wholly above the top or starts below the bottom, and otherwise sets the clip and returns
		// true.
		if (y < 0) {
			if (y + height <= 0)
				return false;
			y = 0;
		}
		if (y > MyGameCanvas.ch)
			return false;
		// A box that runs past the bottom is cut to the canvas. For example, with ch 208, y 198
		// and height 30, the clip height is 10.
		if (y + height > MyGameCanvas.ch)
			g.setClip(x, y, width, MyGameCanvas.ch - y);
		else
			g.setClip(x, y, width, height);
		return true;
	}

	/**
	 * 绘制页签
	 * 
	 * @param g
	 *            画笔
	 * @param x
	 *            中间点坐标
	 * @param y
	 *            中间点坐标
	 */
	public static void drawWndPageSign(Graphics g, int x, int y) {
		// Frame 0 is drawn to the left of x and frame 1 to the right, each 10 pixels from x,
		// matching the checkLeftKey and checkRightKey hit boxes. Image 7 is left on frame 1.
		m_ButtonImgBox[7].setIndex(0);
		m_ButtonImgBox[7].draw(g, x - m_ButtonImgBox[7].getImageSeparatedWidth()
				- 10, y, 0);
		m_ButtonImgBox[7].setIndex(1);
		m_ButtonImgBox[7].draw(g, x + 10, y, 0);
	}

	/**
	 * Null until initBoxImg runs. Afterwards slots 0..14 and 16 hold images and slot 15 stays
	 * null.
	 */
	public static ImagePointer[] m_ButtonImgBox;

	/*** 初始化用于画button控件的图片 **/

	public static void initBoxImg() {
		// The null check makes initialization run only once.
		if (m_ButtonImgBox == null) {

			m_ButtonImgBox = new ImagePointer[15];

			m_ButtonImgBox = new ImagePointer[17];

			m_ButtonImgBox[1] = new ImagePointer(4610912, 0);

			m_ButtonImgBox[2] = new ImagePointer(6300000);

			m_ButtonImgBox[3] = new ImagePointer(4411910);

			m_ButtonImgBox[4] = new ImagePointer(6120000);

			m_ButtonImgBox[5] = new ImagePointer(6110000);

			m_ButtonImgBox[0] = new ImagePointer(40019);

			m_ButtonImgBox[6] = new ImagePointer(40015);

			m_ButtonImgBox[7] = new ImagePointer(4656625, 0);

			m_ButtonImgBox[8] = new ImagePointer(40017);

			m_ButtonImgBox[9] = new ImagePointer(40018);

			// The joystick center x and base radius are both set to the width of the base image,
			// and the knob x is recomputed from them. The y entries keep their initial values.
			m_dirctPointerData[0] = m_dirctPointerData[2] = m_ButtonImgBox[6]
					.getImageWidth();
			m_dirctPointerData[4] = m_dirctPointerData[0]
					- m_dirctPointerData[3];

			m_ButtonImgBox[10] = new ImagePointer(5058806);

			m_ButtonImgBox[11] = new ImagePointer(5068806);

			m_ButtonImgBox[12] = new ImagePointer(5048812);

			m_ButtonImgBox[13] = new ImagePointer(5088806);

			m_ButtonImgBox[14] = new ImagePointer(5078806);

			m_ButtonImgBox[16] = new ImagePointer(40026);
		}
	}

	/** 菜单框 **/
	public static void drawBox(Graphics g, int x, int y, int width, int height,
			int bgcolor, int bPart, int ePart) {
		// The background is filled one pixel inside. The top and left edges use bPart and the
		// right and bottom edges use ePart, which gives a raised or sunken edge.
		drawRectBox(g, x + 1, y + 1, width - 2, height - 2, bgcolor);
		g.setColor(bPart);
		g.drawLine(x, y, x + width - 2, y);
		g.drawLine(x, y + 1, x, y + height - 2);
		g.setColor(ePart);
		g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 1);
		g.drawLine(x + 1, y + height - 1, x + width - 1, y + height - 1);
	}

	/**
	 * A type above 0 draws an outline, and type 1 also fills two pixels inside it; a type of 0 or
	 * less fills the whole box. The clip ends open to the full canvas.
	 */
	public static void drawButton(Graphics g, int x, int y, int width,
			int height, int color, byte tpye) {
		g.setClip(x, y, width + 1, height + 1);
		g.setColor(color);
		if (tpye > 0) {
			if (tpye == 1) {
				g.fillRect(x + 2, y + 2, width - 3, height - 3);
			}
			g.drawRect(x, y, width, height);
		} else {
			g.fillRect(x, y, width, height);
		}
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	public static void drawButtonImg(Graphics g, int x, int y, int Len,
			int indexID, boolean push) {
		// push selects frame 1 of the image, otherwise frame 0; the private drawButton then
		// stretches it to width Len at a fixed height of 26.
		if (push) {
			m_ButtonImgBox[indexID].setIndex(1);
		} else {
			m_ButtonImgBox[indexID].setIndex(0);
		}
		drawButton(g, indexID, x, y, Len, 26);
	}

	/**
	 * Only half of height is used: a 2-pixel top band, an upper fill, a separator line at the
	 * midpoint, and a lower fill.
	 */
	public static void drawListBlack(Graphics g, int x, int y, int width,
			int height) {
		int half = height >> 1;
		g.setColor(0x5ba294);
		g.fillRect(x, y, width, 2);
		g.setColor(0x4e9383);
		g.fillRect(x, y + 2, width, half - 2);
		g.setColor(0x468779);
		g.drawLine(x, y + half, x + width, y + half);
		g.setColor(0x35705e);
		g.fillRect(x, y + half + 1, width, half - 1);
	}

	public static void drawListButton(Graphics g, int x, int y, int width,
			int height, boolean push) {
		// Nothing is drawn unless push is set. The pressed look is a darker fill with a 2-pixel
		// shadow on the left and top, inside an outline.
		if (push) {
			g.setColor(0x315a50);
			g.fillRect(x + 1, y + 1, width - 1, height - 1);
			g.setColor(0x1d312d);
			g.fillRect(x + 1, y + 1, 2, height - 1);
			g.fillRect(x + 1, y + 1, width - 1, 2);
			g.setColor(0x427a6e);
			g.drawRect(x, y, width, height);
		}
	}

	/**
	 * 绘制菜单底框
	 * 
	 * @param g
	 *            画笔
	 * @param x
	 *            坐标
	 * @param y
	 *            坐标
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param over
	 *            （选中时用浅色背景）
	 */
	public static void drawMenu(Graphics g, int x, int y, int width,
			int height, boolean over) {
		// The highlighted state uses the light-grey strip and the normal state the dark one; four
		// nested outlines follow.
		if (over) {
			drawSEMITransBK(g, x, y, width, height, width, 0xacb5b7);
		} else {
			drawSEMITransBK(g, x, y, width, height, width, 0x3c4147);
		}
		g.setColor(0x2f5153);
		g.drawRect(x, y, width, height);
		g.setColor(0x8fa29e);
		g.drawRect(x + 1, y + 1, width - 2, height - 2);
		g.setColor(0x37494b);
		g.drawRect(x + 2, y + 2, width - 4, height - 4);
		g.setColor(0x8b8b8b);
		g.drawRect(x + 3, y + 3, width - 6, height - 6);

	}

	/**
	 * Stretches one button image to any width. The left half shows the image as is, the right half
	 * shows it in mode 2 aligned to the right edge, and the gap between them is filled by
	 * repeating the image's columns from 11 onward.
	 */
	private static void drawButton(Graphics g, int index, int x, int y,
			int width, int height) {
		// Each half clip is one pixel over half the width, so the halves overlap and no seam
		// column is left when the width is odd.
		int short_width = ((width / 2) + 1);

		saveClips(g);
		g.setClip(x, y, short_width, height);
		m_ButtonImgBox[index].draw(g, x, y, 0);

		g.setClip(x + short_width, y, short_width, height);
		m_ButtonImgBox[index].draw(g, (x + short_width + short_width)
				- m_ButtonImgBox[index].getImageWidth(), y, 2);

		// For example, with width 100 and an image 30 wide, bg_width is 40 and the tile width is
		// 19, so tiles start at 0, 19 and 38. The clip is 5 pixels wider than the gap.
		int bg_width = width - m_ButtonImgBox[index].getImageWidth()
				- m_ButtonImgBox[index].getImageWidth();
		if (bg_width > 0) {

			int image_Height = m_ButtonImgBox[index].getImageHeight();
			int bg_temp_width = m_ButtonImgBox[index].getImageWidth() - 11;

			int x_temp = x + m_ButtonImgBox[index].getImageWidth();
			int start = 0;
			g.setClip(x_temp, y, bg_width + 5, height);
			while (start < bg_width) {

				m_ButtonImgBox[index].drawRegion(g, 11, 0, bg_temp_width,
						image_Height, 0, x_temp
								+ start, y);

				start = start + bg_temp_width;

			}
		}
		// This resets the clip to the full canvas rather than to the clip saved above.
		resumeClips(g);

	}

	/**
	 * 绘制空心矩形
	 * 
	 * @param g
	 *            画笔
	 * @param x
	 *            左上点坐标
	 * @param y
	 *            左上点坐标
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param color
	 *            颜色
	 */
	public static void drawRect(Graphics g, int x, int y, int width,
			int height, int color) {
		g.setColor(color);
		g.drawRect(x, y, width, height);
	}

	/**
	 * 绘制空心圆角矩形
	 * 
	 * @param g
	 *            画笔
	 * @param rctX
	 *            左上点坐标
	 * @param rctY
	 *            左上点坐标
	 * @param rctW
	 *            宽度
	 * @param rctH
	 *            高度
	 * @param color
	 *            颜色
	 */
	public static void drawRoundRect(Graphics g, int rctX, int rctY, int rctW,
			int rctH, int color) {
		g.setColor(color);
		g.drawRoundRect(rctX, rctY, rctW, rctH, 8, 8);
	}

	/**
	 * 绘制实心圆角矩形
	 * 
	 * @param g
	 *            画笔
	 * @param rctX
	 *            左上点坐标
	 * @param rctY
	 *            左上点坐标
	 * @param rctW
	 *            宽度
	 * @param rctH
	 *            高度
	 * @param color
	 *            颜色
	 */
	public static void fillRoundRect(Graphics g, int rctX, int rctY, int rctW,
			int rctH, int color) {
		g.setColor(color);
		g.fillRoundRect(rctX, rctY, rctW, rctH, 8, 8);
	}

	public static void drawRectBox(Graphics g, int x, int y, int width,
			int height) {
		// Outlines in white inside a clip one pixel larger than the box, then opens the clip to
		// the full canvas.
		g.setClip(x, y, width + 1, height + 1);
		drawRect(g, x, y, width, height, 0XFFFFFF);
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	public static void DrawRectBox(Graphics g, int x, int y, int width,
			int height, int bgcolor) {
		// Draws three concentric outlines that grow two pixels beyond the given box, in two
		// shades, with the clip set to the outer frame.
		x = x - 2;
		y = y - 2;
		g.setClip(x, y, width + 4, height + 4);
		g.setColor(0x70afbe);
		g.drawRect(x, y, width + 3, height + 3);
		g.drawRect(x + 2, y + 2, width - 1, height - 1);
		g.setColor(0xb1dadf);
		g.drawRect(x + 1, y + 1, width + 1, height + 1);
	}

	/**
	 * 绘制实心矩形
	 * 
	 * @param g
	 *            画笔
	 * @param x
	 *            左上点坐标
	 * @param y
	 *            左上点坐标
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @param color
	 *            颜色
	 */
	public static void drawRectBox(Graphics g, int x, int y, int width,
			int height, int color) {
		// The clip is one pixel larger than the fill so edge pixels are not cut. It ends open to
		// the full canvas, which drops any clip the caller had set.
		g.setClip(x, y, width + 1, height + 1);
		g.setColor(color);
		g.fillRect(x, y, width, height);
		g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
	}

	
	// 地图名滚动位置
	private static int m_Mapmx = 5;
	
	/**
	 * At 0 only the hearts are drawn. At 3, objects are plotted over a translucent box. Any other
	 * value scrolls transMap, and at 1 object kinds -4..-6 are also hidden.
	 */
	public static byte MiniMapType = 2;// 小地图类型(0:关闭小地图)

	private static ImagePointer m_ImgHeart_Red = new ImagePointer(6000);
	// 红心

	private static ImagePointer m_ImgHeart_Blue = new ImagePointer(6001);
	// 蓝心

	public static int drawMiniMap(Graphics g, Vector MapData) {
		// With the map hidden or no data, only the hearts are drawn at the top of the right-hand
		// 80-pixel column.
		if (MiniMapType == 0 || MapData == null || MapData.size() == 0) {
			return drawHeart(g, 80, MyGameCanvas.cw - 80, 0);
		}
		/** 开始剪控 **/
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		// Translation adds to the current offset, so it is cleared first; the minimap's 80-pixel
		// column at the right edge then becomes x = 0.
		g.translate(MyGameCanvas.cw - 80, 0);

		int width = MiniMapType == 3 ? 73 : 73;
		int height = MiniMapType == 3 ? 64 : 64;

		int x1 = 3;
		int y1 = 16;
		int y2 = y1 + height;
		int x2 = x1 + width;
		int i = MapData.size();
		// In mode 3, each MapData row holds x in field 1, y in field 2 and the kind in field 3,
		// shifted by (x1-2, y1-2). Points outside the box are skipped.
		if (MiniMapType == 3) {
			drawSEMITransBK(g, x1, y1, width, height, width, 0);
			int x = 0;
			int y = 0;
			MyDataType[] datas;
			for (i = i - 1; i >= 0; i--) {
				datas = (MyDataType[]) MapData.elementAt(i);
				x = datas[1].getData() + (x1 - 2);
				y = datas[2].getData() + (y1 - 2);

				/** 超出小地图范围内的物体 **/
				if (x < x1 || x > x2 || y < y1 || y > y2) {
					continue;
				}

				drawMiniObject(g, datas[3].getData(), x, y);
			}
		} else if (MiniMapType != 0) {
			// The map's top-left in cells, times 2 because each cell is a 2×2 block in transMap,
			// gives the scroll offset. For example, m_Left 640 with 32-pixel cells gives 20 cells,
			// or 40 pixels.
			int m_sx = MapEx.getInstance().m_Left / MapEx.cellWidth * 2;
			int m_sy = MapEx.getInstance().m_Top / MapEx.cellHeight * 2;

			int mw = transMap.getWidth() - width;
			int mh = transMap.getHeight() - height;

			// The offset is capped so the 73×64 view never runs past the right or bottom edge of
			// transMap.
			if (m_sx > mw) {
				m_sx = mw;
			}
			
			if (m_sy > mh) {
				m_sy = mh;
			}
			
			int x = 0;
			int y = 0;
			g.setClip(x1, y1, width, height);
			g.drawImage(transMap, x1 - m_sx, y1 - m_sy, Graphics.TOP
					| Graphics.LEFT);
			// In scrolled mode, objects come from MapObject.MiniMapData, with the kind in field 0
			// and positions shifted by the same scroll offset as the map.
			Enumeration en = MapObject.MiniMapData.elements();
			while (en.hasMoreElements()) {
				MyDataType[] data = (MyDataType[]) en.nextElement();
				x = data[1].getData() + (x1) - m_sx;
				y = data[2].getData() + (y1) - m_sy;

				/** 超出小地图范围内的物体 **/
				if (x < x1 || x > x2 || y < y1 || y > y2) {
					continue;
				}
				drawMiniObject(g, (data[0]).getData(), x, y);
			}
		}

		// The frame image is drawn after the clip is reset, so it covers the whole column.
		if (MiniMapType != 0) {
			/** 小地图外框 **/
			resumeClips(g);
			GameScreen.getInstance().m_ImgMiniMap.draw(g, 0, 0, 0);
		}

		String mapname = MapEx.getInstance().m_Name;
		drawSEMITransBK(g, x1, y1 + 70, width, 18, width, 0);
		// 地图名滚动显示
		int name_width = Const.fontSmall.stringWidth(mapname);
		// The map name scrolls left 2 pixels per call. Once it has passed fully out to the left it
		// restarts near the right edge. For example, a name 50 pixels wide wraps when m_Mapmx
		// drops below -45 and restarts at 53.
		m_Mapmx -= 2;
		if (m_Mapmx < (x1 + 2) - name_width) {
			m_Mapmx = x1 + width - 23;
		}

		// The name is drawn on the row 6 pixels below the map box, clipped to an 18-pixel strip.
		y1 = y2 + 6;

		g.setClip(x1, y1, width, 18);

		
		drawStringWithBorder(g, mapname, m_Mapmx, y1, 0xffffff, 0);

		GameScreen.digit_X.draw(g);
		GameScreen.digit_Y.draw(g);

		// Translation is cleared again because drawHeart draws at absolute coordinates.
		g.translate(-g.getTranslateX(), -g.getTranslateY());

		// Returns the first free row below the hearts, so callers can stack further widgets under
		// it.
		return drawHeart(g, 80, MyGameCanvas.cw - 80, 120);
	}

	/** 画红心和蓝心 **/
	private static int drawHeart(Graphics g, int width, int x, int y) {
		// The team tip drawn by drawGameScreenTip may move the hearts: -1 keeps the given y, and
		// any other value becomes the new row.
		int new_y = y;
		resumeClips(g);
		new_y = drawGameScreenTip(g, width, new_y);

		if (new_y != -1) {
			y = new_y;
		}
		m_ImgHeart_Red.draw(g, x, y, 0);
		drawStringWithBorder(g, "" + User.SystemLife, x + 15, y,
				Const.colorValArray[2], 0);

		m_ImgHeart_Blue.draw(g, x + (width >> 1), y, 0);
		drawStringWithBorder(g, "" + User.LeaveLife, x + (width >> 1) + 15, y,
				Const.colorValArray[8], 0);
		// 14 is added to the row the hearts were drawn on, so the return value is the row below
		// them.
		return y += 14;
	}

	private static int drawGameScreenTip(Graphics g, int width, int y) {
		// Delegates to BusinessTwo, passing the full canvas width; drawHeart reads its result as a
		// row, or -1.
		return BusinessTwo.getBusiness().drawTeamPKMainTip(g, MyGameCanvas.cw, y);

	}

	/**
	 * Frame counter for the blinking marker of kind -2; it wraps past 999999.
	 */
	private static int drawUserPoint = 0;

	/**
	 * Each marker is clipped to an 8×9 box around its point. Kinds 2, 3, 4 and 7 draw
	 * Digit.digitImages[1] shifted left so only a slice shows inside that clip. Unknown kinds draw
	 * nothing.
	 */
	private static void drawMiniObject(Graphics g, int dircte, int x, int y) {
		g.setClip(x - 3, y - 4, 8, 9);
		switch (dircte) {
		case 0:
			g.setColor(Const.colorValArray[0]);
			break;
		case 2:
			Digit.digitImages[1].draw(g, x - 105 - 3, y - 4, 0);
			return;
		case 3:
			Digit.digitImages[1].draw(g, x - 91 - 3, y - 4, 0);
			return;
		case 4:
			Digit.digitImages[1].draw(g, x - 98 - 3, y - 4, 0);
			return;
		case 7:
			Digit.digitImages[1].draw(g, x - 112 - 3, y - 4, 0);
			return;
		case -2:
			drawUserPoint++;
			if (drawUserPoint > 999999) {
				drawUserPoint = 0;
			}
			// The kind -2 marker is skipped on every fourth call, so it shows on three of every
			// four frames.
			if (drawUserPoint % 4 == 0)
				return;

			g.setColor(Const.colorValArray[3]);
			g.fillRect(x, y, 4, 4);
			return;
		case -1:
			g.setColor(Const.colorValArray[6]);
			g.fillRect(x, y, 4, 4);
			return;
		case -3:
			g.setColor(Const.colorValArray[3]);
			break;
		case -4:
			if (MiniMapType == 1)
				return;

			g.setColor(Const.colorValArray[4]);
			break;
		case -5:
			if (MiniMapType == 1)
				return;

			g.setColor(Const.colorValArray[7]);
			break;
		case -6:
			if (MiniMapType == 1)
				return;

			g.setColor(Const.colorValArray[2]);
			break;
		default:
			return;
		}
		// Kinds that break out of the switch are drawn as dots, 2×2 in mode 3 and 3×3 otherwise.
		if (MiniMapType == 3) {
			g.fillRect(x, y, 2, 2);
		} else {
			g.fillRect(x, y, 3, 3);
		}
	}

	/**
	 * 
	 * 从指定的包中提取数据列(零件)
	 * 
	 * @param arrayCount
	 *            需要提取的变量长度
	 * @param START
	 *            指定起始位置
	 * @param pProcess
	 *            检测包
	 * @return
	 */

	public static MyDataType[] dataVector(int arrayCount, int START,
			PacketProcess pProcess) {
		// Takes arrayCount consecutive fields starting at START from the packet's vector. A vector
		// that is too short throws ArrayIndexOutOfBoundsException.
		MyDataType[] data = new MyDataType[arrayCount];
		for (int i = 0; i < arrayCount; i++) {

			data[i] = (MyDataType) pProcess.m_vecPacket.elementAt(i + START);
		}
		return data;
	}

	/**
	 * 从指定的包中提取数据列(零件)
	 * 
	 * @param arrayCount
	 *            需要提取的变量长度
	 * @param START
	 *            指定起始位置
	 * @param pProcess
	 *            检测包
	 * @return
	 */
	public static MyDataType[] dataVector(int arrayCount, int START,
			Vector pProcess) {
		// Same as the PacketProcess overload but reads any Vector; the elements are shared, not
		// copied.
		MyDataType[] data = new MyDataType[arrayCount];
		for (int i = 0; i < arrayCount; i++) {

			data[i] = (MyDataType) pProcess.elementAt(i + START);
		}
		return data;
	}

	public static Vector insertArrayToVector(int all, int length, int START,
			Vector vector_A, Vector vector_B) {
		MyDataType[] retData = null;
		// Cuts a flat field list into all rows of length fields, with row i starting at START +
		// i·length. For example, all 3, length 4 and START 2 take elements 2..5, 6..9 and 10..13.
		// The rows are appended to vector_B, which is returned.
		for (int i = 0; i < all; i++) {
			retData = Utils.dataVector(length, (i * length) + START, vector_A);
			vector_B.addElement(retData);
		}
		return vector_B;
	}

	public static Vector copyVectorData(int length, int START,
			Vector temp_Vector, Vector m_Vector) {
		// Appends length elements of temp_Vector starting at START to m_Vector; the same element
		// references are added.
		for (int i = 0; i < length; i++) {
			m_Vector.addElement(temp_Vector.elementAt(i + START));
		}
		return m_Vector;
	}

	/**
	 * 截取字数组(如名称加...)
	 * 
	 * @param strResult
	 *            字符数组
	 * @param maxStrLength
	 *            串最大长度
	 * @param maxLength
	 *            串最大宽度
	 * @return
	 */
	public static String getSubstringName(String strResult, int maxStrLength,
			int maxLength) {
		if (strResult != null) {
			/**
			 * 超出maxStrLength个字符时： maxLength<0 直接截取maxStrLength个字符；
			 * maxLength=0 截取后加...； maxLength>0 串宽度超出maxLength时截取后加...
			 */
			if ((strResult.length() > maxStrLength)) {
				// For example, "abcdefgh" with maxStrLength 5 gives "abcde" when maxLength < 0 and
				// "abcde..." when maxLength is 0. When maxLength > 0, the width of the whole
				// original string is measured.
				if (maxLength < 0) {
					strResult = strResult.substring(0, maxStrLength);
				} else if (maxLength == 0) {
					strResult = strResult.substring(0, maxStrLength) + "...";
				} else {
					int lenth = Const.fontSmall.stringWidth(strResult);
					if (lenth >= maxLength) {
						strResult = strResult.substring(0, maxStrLength)
								+ "...";
					}
				}
			}
			return strResult;
		} else {
			return "";
		}

	}

	/** 字符串替换 */

	public static String substituteString(String str, String strSub, String strRep)
	{
		// Replaces every non-overlapping match from left to right. Inserted text is never scanned
		// again because str moves past each match. For example, "a-b-c" with "-" and "+" gives
		// "a+b+c". strSub must be non-empty, or the loop never advances.
		StringBuffer sb = null;		
		sb = AppendStr(sb, "");		
		int pose = 0;
		
		while (true) {
			pose = str.indexOf(strSub);
			
			if (pose == -1) {

				if (str.length() > 0) {
					
					AppendStr(sb, str);
					
				}
				break;
			}

			AppendStr(sb, str.substring(0, pose));
			
			AppendStr(sb, strRep);
			
			str = str.substring(pose + strSub.length(), str.length());
		}
		
		return sb.toString();
	}

	
	/**
	 * 替换文本中的标记：$n 为角色名；$s<a,b> 按角色性别取a或b；
	 * $m<...> 解析为数据加入data
	 */
	public static String getTextString(String message, Vector data) {
		// before marks where the literal text not yet copied begins. A '$' must not be the last
		// character, and every $s or $m needs a closing '>'. For example, "Hi $n!" with the name
		// Bob gives "Hi Bob!".
		StringBuffer retDialogBuff = new StringBuffer();
		int before = 0;
		int after = 0;
		for (int i = 0; i < message.length(); i++) {
			if (message.charAt(i) == '$') {
				retDialogBuff.append(message.substring(before, i));
				if (message.charAt(i + 1) == 'n') {
					retDialogBuff.append(EntityManager.s_pUser.getName());
					before = after = i + 2;
				} else {
					if (message.charAt(i + 1) == 's'
							|| message.charAt(i + 1) == 'm') {
						int j = i;
						while (message.charAt(j) != '>') {
							j++;
							continue;
						}
						// Moves i past "$s<" or "$m<" so the substring up to j is the comma list
						// inside the brackets.
						i += 3;
						String tempData[] = splitString(message
								.substring(i, j), ",");
						if (message.charAt(i - 2) == 's') {
							// A gender of 1 from user parameter 3 picks the first option and any
							// other value picks the second, so "$s<he,she>" gives "he" or "she".
							if (MapObject
									.getGender(EntityManager.s_pUser
											.getIntParamAt(3)) == 1) {
								retDialogBuff.append(tempData[0]);
							} else {
								retDialogBuff.append(tempData[1]);
							}
						} else if (data != null) {

							// A $m entry must have at least three integer fields; a missing fourth
							// becomes "ABC". With null data, the marker is consumed and nothing is
							// stored.
							MyDataType nData[] = new MyDataType[4];
							for (int h = 0; h < 3; h++) {
								nData[h] = new MyInteger(Integer
										.parseInt(tempData[h]));
							}
							if (tempData.length < 4) {
								nData[3] = new MyString("ABC");
							} else {
								nData[3] = new MyString(tempData[3]);
							}
							data.addElement(nData);
						}
						before = after = j + 1;
						// Setting i to the '>' lets the loop increment continue right after the
						// marker.
						i = j;
					} else {
						// Any other character after '$' leaves the '$' in the text, because before
						// now points at it.
						before = after = i;
					}
				}
			} else if (i == message.length() - 1) {
				retDialogBuff.append(message.substring(after, message.length()));
			}
		}
		return retDialogBuff.toString();
	}

	/** 秒数转为 时:分:秒 **/
	public static String getTaskTime(int n) 
	{
		// Example: 3725 seconds gives 01:02:05. Hours are padded to two digits but can use more,
		// such as 100:00:00.
		StringBuffer sb = new StringBuffer();
		
		int hours = n / 3600;
		int minute = n % 3600;
		int second = minute % 60;
		minute = minute / 60;
		if (hours < 10) {
			sb.append(0).append(hours);
		} else {
			sb.append(hours);
		}
		sb.append(":");
		if (minute < 10) {
			sb.append(0).append(minute);
		} else {
			sb.append(minute);
		}
		sb.append(":");
		if (second < 10) {
			sb.append(0).append(second);
		} else {
			sb.append(second);
		}
		return sb.toString();
	}

	public static void drawIco(int index, int x, int y, Graphics g) {
		// Changes the action of the shared EntityManager.IcoSprie, so the next user of that sprite
		// sees this action.
		EntityManager.IcoSprie.setActionEx(index);
		EntityManager.IcoSprie.paint(x, y, g);
	}

	public static void drawIcon(ImagePointer img, int imgIndex, int x, int y,
			Graphics g) {
		// Passing -1 keeps the image's current frame.
		if (imgIndex != -1) {
			img.setIndex(imgIndex);
		}
		img.draw(g, x, y, 0);
	}

	/** 画icon */
	public static void drawISprite(ISpriteEx sprite, int actionId, int x, int y,
			Graphics g) {
		// The frame advances after each paint, so calling this every frame animates the sprite.
		if (actionId != -1) {
			sprite.setActionEx(actionId);
		}
		sprite.paint(x, y, g);
		sprite.nextActionFrame(-1);
	}

	/**
	 * Each character is picked from Const.baseStr by RandGet; a length of 0 gives "", and an empty
	 * baseStr makes RandGet throw.
	 */
	public static String getRandomString(int length) {
		String result = "";
		char c;
		int len = Const.baseStr.length();
		for (int i = 0; i < length; i++) {
			c = Const.baseStr.charAt(RandGet(len));
			result += c;
		}
		return result;
	}

	/**
	 * Scale factors in units of 1/10000 relative to a 176×208 layout, taken from the canvas size
	 * when Utils is first loaded. For example, cw 240 gives 13636, and getNewVal_X_W(88) gives
	 * 119.
	 */
	public static final int 

	persentX = MyGameCanvas.cw * 10000 / 176, 

	persentY = MyGameCanvas.ch * 10000 / 208;

	public static int getNewVal_X_W(int lVal) {
		return (lVal * persentX) / 10000;
	}

	public static int getNewVal_Y_H(int lVal) {
		return (lVal * persentY) / 10000;
	}

	/**
	 * 获取输入字符串中第一行字字符的高度
	 * 
	 * @param font
	 *            要获取的字段
	 * @param str
	 *            字符串对象(考虑不要含有空格起始)
	 */
	public static int getDistanceHeight(Font font, String str) {
		/** 首先创建一个图片, 同时获取Graphics,把图片中的东西都画成白色再读出来 **/
		int width = font.stringWidth(str);
		int height = font.getHeight();

		// Draws the string in black on a white off-screen image and reads back its pixels to find
		// the first and last non-white pixel.
		Image imgTemp = Image.createImage(width, height);
		Graphics g = imgTemp.getGraphics();
		g.setFont(Const.fontSmall);
		Utils.drawRectBox(g, 0, 0, width, height, 0XFFFFFF);
		g.setColor(0);
		g.drawString(str, 0, 0, Graphics.LEFT | Graphics.TOP);
		int lenth = width * height;
		int[] rgb = new int[lenth];
		imgTemp.getRGB(rgb, 0, width, 0, 0, width, height);
		int first = 0;
		int end = rgb.length - 1;

		// Pixels are compared to -1, the value of opaque white in the ARGB array.
		while (first < rgb.length && rgb[first] == -1) {
			first = first + 1;
		}

		while (end > 0 && end < rgb.length && rgb[end] == -1) {
			end = end - 1;
		}

		rgb = null;
		System.gc();

		// Dividing by width turns pixel indexes into rows. Const.m_FontHeight gets the span of
		// inked rows, and the return value is the number of rows below the last inked pixel minus
		// the row of the first. For example, with width 10, height 12, first 25 and end 94, these
		// are 6 and (120-94)/10 - 2 = 0.
		Const.m_FontHeight = (end - first) / width;
		return ((lenth - end) / width) - (first / width);

	}

	/** 判断是否是方向键 **/

	public static boolean isDirectClick(int keyCode) {
		return (keyCode == Const.KEY_VALUE[2]
				|| keyCode == Const.KEY_VALUE[3]
				|| keyCode == Const.KEY_VALUE[4] || keyCode == Const.KEY_VALUE[5]);
	}

	

	public static void Simple_Encode(byte[] data, int nStartPos, int nLength,
			byte bKey) {
		// XORs the range in place with one key byte, so running it again with the same key
		// restores the data.
		for (int i = 0; i < nLength; i++) {
			data[i + nStartPos] ^= bKey;
		}
	}

	/**
	 * Nearest-neighbour scaling. Two step-counter passes build a source-row map (deData_1) and a
	 * source-column map (deData_2). Output rows are then filled from those maps.
	 */
	public static Image ZoomImage(Image EImage, int deWidth, int deHeight) {
		int width = EImage.getWidth();
		int height = EImage.getHeight();

		if (width == deWidth && height == deHeight) {
			return EImage;
		}

		int[] SrcBuffer = new int[(width * height)];
		int[] DesBuffer = null;
		EImage.getRGB(SrcBuffer, 0, width, 0, 0, width, height);

		int[] deData_1 = new int[deHeight];
		int[] deData_2 = new int[deWidth];

		int nMax = height > deHeight ? height : deHeight;
		int y_Pos = 0;
		int srcI = 0;
		int deI = 0;
		int TwoI = 0;

		// Both counters run to the larger of the two sizes. srcI advances by source steps and
		// y_Pos by destination steps, so each destination row records the source row reached. For
		// example, height 2 scaled to 4 gives rows [0,0,1,1].
		for (int i = 0; i <= nMax; i++) {
			deData_1[y_Pos] = srcI;

			TwoI = TwoI + height;
			deI = deI + deHeight;

			if (TwoI > nMax) {
				TwoI = TwoI - nMax;
				srcI++;
			}
			if (deI > nMax) {
				deI = deI - nMax;
				y_Pos++;
			}
		}

		nMax = width > deWidth ? width : deWidth;

		y_Pos = 0;
		srcI = 0;
		deI = 0;
		TwoI = 0;

		for (int i = 0; i <= nMax; i++) {
			deData_2[y_Pos] = (short) srcI;
			TwoI = TwoI + width;
			deI = deI + deWidth;

			if (TwoI > nMax) {
				TwoI = TwoI - nMax;
				srcI++;
			}
			if (deI > nMax) {
				deI = deI - nMax;
				y_Pos++;
			}
		}

		int x_Pos = 0;
		// y_Pos now holds the previous source row and starts at -1, so the first row is always
		// built.
		y_Pos = -1;

		DesBuffer = new int[(deWidth * deHeight)];

		for (int y = 0; y < deHeight; y++) {
			// When a destination row uses the same source row as the one above, the finished row
			// above is copied whole instead of sampled again.
			if (y_Pos == deData_1[y]) {
				System.arraycopy(DesBuffer, x_Pos - deWidth, DesBuffer, x_Pos,
						deWidth);
			} else {
				// 源图中对应行的起始位置
				srcI = deData_1[y] * width;
				for (int x = 0; x < deWidth; x++) {
					DesBuffer[x_Pos + x] = SrcBuffer[deData_2[x] + srcI];
				}
			}
			y_Pos = deData_1[y];
			x_Pos += deWidth;
		}
		System.gc();
		return Image.createRGBImage(DesBuffer, deWidth, deHeight, true);
	}

	public static String getTimeString(long time) {
		StringBuffer sb = null;
		if (time <= 0)
		{

			// Zero or negative times show as "00:00:00".
			return "00:00:00";
		} 

		sb = AppendStr(sb, "");
		
		// lValue steps through 3600, 60 and 1 to give hours, minutes and seconds, each padded to
		// two digits. For example, 3661 gives 01:01:01.
		int lValue = 3600;

		for (int i = 0; i < 3; i++)
		{
			int nValue = (int) time / lValue;
			time = time % lValue;
			lValue /= 60;
			
			if (nValue < 10)
			{
				AppendStr(sb, "0");
			}
			
			AppendStr(sb, nValue);

			if (i != 2)
			{
				AppendStr(sb, ":");
			}
		}
		return (sb.toString());
	}
	
	
	public static boolean IsInRect(int x, int y, int min_X, int max_X,
			int min_Y, int max_Y) {
		// The test is strict, so a point on any edge is outside. The arguments are min/max bounds,
		// unlike isInRect, which takes an origin and a size.
		if (x > min_X && x < max_X && y > min_Y && y < max_Y)
			return true;
		return false;
	}

	public static int byteConvertInt(int num) {
		// Maps a signed byte value to 0..255; -1 becomes 255.
		return num < 0 ? 256 + num : num;
	}

	public static int getObjType(int nObjType) {
		// Turns a type number into a single-bit mask; 3 gives 8. Java uses only the low 5 bits of
		// the shift count, so 32 gives 1 again.
		return 1 << (nObjType);
	}

	public static boolean isInRect(int x1, int y1, int x2, int y2, int w, int h) {
		// Tests whether (x1, y1) lies strictly inside the rectangle at (x2, y2) with size w×h.
		if (x2 < x1 && x1 < x2 + w && y2 < y1 && y1 < y2 + h) {
			return true;
		}
		return false;
	}

	public static int shortConvertInt(int l_num) {
		// Maps a signed short value to 0..65535, undoing the sign from readshort; -2 becomes
		// 65534.
		return l_num < 0 ? 65536 + l_num : l_num;
	}

}
