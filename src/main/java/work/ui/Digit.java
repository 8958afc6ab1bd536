/*
 * Draws a number or short numeric string as glyphs cut from one of four shared strip images,
 * chosen by digitType. setDigitVal stores the text and its numeric value, measures its pixel width
 * and widens the control to fit. draw aligns the text right or centre from mode bits, then paints
 * each character by clipping to one glyph cell and shifting the strip so that glyph falls inside
 * the clip.
 */
package work.ui;

import base.utils.Utils;

import javax.microedition.lcdui.Graphics;

import work.api.AdvancedString;
import work.api.ImagePointer;

public class Digit extends ScreenBase {

    /**
     * Shared by all instances and loaded once on first construction; digitType indexes it, so it
     * must be 0 to 3.
     */
    public static ImagePointer[] digitImages = null;
    /**
     * Pixels a comma advances, instead of a full glyph cell.
     */
    private static final byte commaInterval = 3;
    /*数字图片类型*/
    private int digitType;
    /*每个数字图片的高*/
    private int digitHeight;
    /*每个数字图片的宽*/
    private int digWidthPer;
    private int digHeightPer;
    /*数字字符串*/
    private String digitVal;
    /* 数值宽度*/
    private int digitWidth;
    /*数值*/
    private int srcValue;
    private int m_moveTime;
    private boolean m_moveTrue;

    /*
     * @param px,py x,y坐标
     * @param width 宽度
     * @param height 高度
     * @param digitType 数字图片类型
     */
    public Digit(int px, int py, int digitType, int width, int height) {
        super(px, py, width, height);
        this.digitType = digitType;
        initDigitImgs();
        setDigitVal(0);
        setDigitHeight();
    }

    /**
     * Height starts at 0 and is raised to the glyph height by drawDigit on the first draw.
     */
    public Digit(int nPX, int nPY, int digitType, int width, String str) {
        super(nPX, nPY, width, 0);
        this.digitType = digitType;
        initDigitImgs();
        setDigitVal(str);
        setDigitHeight();
    }

    @Override
    public void setMode(int mode, boolean neccDraw) {
        super.setMode(mode, neccDraw);
    }
    /*加载图片*/

    private static void initDigitImgs() {
        if (digitImages == null) {
            digitImages = new ImagePointer[4];
            digitImages[0] = new ImagePointer(4601824);
            digitImages[1] = new ImagePointer(4630708);
            digitImages[2] = new ImagePointer(4620507);
            digitImages[3] = new ImagePointer(6091116);
        }
    }

    /*设置高宽*/
    private void setDigitHeight() {
        // Needs digitImages loaded, so it runs after initDigitImgs in both constructors.
        digitHeight = digitImages[digitType].getImageHeight();
        digWidthPer = getWidthPerDighit((byte) digitType);
        digHeightPer = getHeightPerDighit((byte) digitType);
    }

    public void setDigitVal(int n) {
        // Recomputes only on change, except that 0 always passes; a new instance's srcValue is
        // already 0, and without this the text would stay null. Width only grows and never
        // shrinks.
        if (n == 0 || srcValue != n) {
            srcValue = n;
            digitVal = Integer.toString(n);
            digitWidth = getDigitStrWidth(digitVal);
            if (width < digitWidth) {
                width = digitWidth;
            }
        }
    }

    public void setDigitVal(String str) {
        if (null == str) {
            return;
        }
        // Text that fails the check is still shown but reads back as value 0, e.g. "12/30"
        // displays while getDigitVal returns 0.
        if (AdvancedString.unmeralStringInt(str)) {
            srcValue = Integer.parseInt(str);
        } else {
            srcValue = 0;
        }
        digitVal = str;
        digitWidth = getDigitStrWidth(digitVal);
        if (width < digitWidth) {
            width = digitWidth;
        }
    }

    /**
     * Example: "1,234" with 7-pixel cells gives 4 * 7 + 3 = 31.
     */
    private int getDigitStrWidth(String digitVal) {
        int len = digitVal.length();
        int w = 0;
        for (int i = 0; i < len; i++) {
            if (digitVal.charAt(i) == ',') {
                w += commaInterval;
            } else {
                w += getWidthPerDigit();
            }
        }
        return w;
    }

    public int getDigitVal() {
        return srcValue;
    }

    private int getWidthPerDigit() {
        return getWidthPerDighit((byte) digitType);
    }

    private static int getWidthPerDighit(byte digitType) {
        return digitImages[digitType].getImageSeparatedWidth();
    }

    private static int getHeightPerDighit(byte digitType) {
        return digitImages[digitType].getImageHeight();
    }

    public void draw(Graphics g) {
        super.draw(g);
        // Mode bit 0x10 turns off the move offset; a control outside the screen is skipped.
        int _py = ((mode & 0x10) == 0) ? getCtrlMovePy(id) : 0;
        if (isOutScreen(py - _py, height)) {
            return;
        }

        int nStartX = px;
        int nStartY = py + ((height - digitHeight) >> 1);
        // Mode 8 right-aligns and mode 4 centres: width 40 and text width 31 start at px + 9 and
        // px + 4 respectively.
        if ((mode & 8) != 0) {
            nStartX = px + width - digitWidth;
        } else if ((mode & 4) != 0) {
            nStartX = px + ((width - digitWidth) >> 1);
        }
        // 画数字
        if (digitVal != null) {
            final int nEnd = digitVal.length();
            for (int k = 0; k < nEnd; k++) {
                nStartX = drawChar(g, digitVal.charAt(k), nStartX, nStartY);
            }
        }
        // Restores the clip that drawDigit narrowed to a single cell.
        Utils.resumeClips(g);
    }

    private int drawChar(Graphics g, char val, int nStartX, int nStartY) {

        // Strip cells 0 to 9 are the digits, 10 plus, 11 minus, 12 slash and 13 percent. A comma
        // is drawn as text 3 pixels higher in txtColor, and any other character is skipped without
        // advancing.
        if (val == '+') {
            //画加号
            nStartX = drawDigit(g, nStartX, nStartY, 10);
        } else if (val == '-') {
            //画减号
            nStartX = drawDigit(g, nStartX, nStartY, 11);
        } else if (val == '/') {
            //画斜线
            nStartX = drawDigit(g, nStartX, nStartY, 12);
        } else if (val == '%') {
            //画百分号
            nStartX = drawDigit(g, nStartX, nStartY, 13);
        } else if (val == ',') {
            // The clip is restored first because the previous glyph left it one cell wide.
            Utils.resumeClips(g);
            g.setColor(txtColor);
            g.drawString(",", nStartX, nStartY - 3, 0);
            nStartX = nStartX + commaInterval;
        } else if (val >= '0' && val <= '9') {
            int n = val - '0';
            nStartX = drawDigit(g, nStartX, nStartY, n);
        }
        return nStartX;
    }

    private int drawDigit(Graphics g, int startX, int startY, int val) {
        int nNum = val;
        if (height < digHeightPer) {
            height = digHeightPer;
        }
        g.setClip(startX, startY, digWidthPer, height);
        // Clips to one cell and draws the strip shifted left by the cell width times the glyph
        // index: a 7-pixel cell and digit 3 draw the strip at startX - 21. Returns the x of the
        // next cell.
        digitImages[digitType].draw(g, startX - digWidthPer * nNum, startY, 0);
        return startX + digWidthPer;
    }

    public String getString() {
        return digitVal;
    }
}
