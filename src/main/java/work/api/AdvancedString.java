/*
 * Turns a markup string into a list of TxtFormat tokens (plain text, colour changes, item icons,
 * face images and focusable links), wraps them to a pixel width, and then draws or hit-tests them.
 * unencode parses the text, calling getFouceCount first when prepending. Its last step, makeLines,
 * rebuilds the list in tempVector with line-break tokens and sums the height, and draw, getPosY
 * and the other readers walk that finished list. Focus is shared by every instance through static
 * fields: each focusable token stores a 1-based index, and the token whose index minus one equals
 * m_curAdvanIndex is the focused one. Appended text takes new indices above m_VectorImgMax,
 * prepended text reserves them below m_VectorImgMin, and setclear resets the range.
 */
package work.api;

import base.utils.Utils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import work.gameobj.ItemEx;
import work.mainjt.MyGameCanvas;

public class AdvancedString {
    private static Font font;
    private static final int FontWidht;
    /**
     * Height of one wrapped line, the font baseline plus 2 pixels; every line-break token adds
     * exactly this much to height.
     */
    public static final int lineHeight;
    /**
     * Pixel width given to every item icon (types 0, 8 and 12) when wrapping, drawing and
     * hit-testing.
     */
    private static int FACE_WIDTH;
    /**
     * Wrap width in pixels, set by unencode; also the width of the bar drawn behind a focused
     * link.
     */
    private int width;
    /**
     * Total pixel height, lineHeight per line, computed by makeLines and cut down by setShowLineS.
     */
    private int height;
    /**
     * Running x position within the current line while makeLines and makeString wrap tokens.
     */
    private int xOffset;
    /**
     * While true during draw, drawBlack paints a full-width bar behind any token that begins at
     * the line's left edge.
     */
    boolean drawBlackLine;
    /**
     * Countdown set to 2 at a focused icon and decreased at each colour token; while above 0,
     * drawBlack boxes each icon and text token drawn.
     */
    byte drawBlackFocuse;
    /**
     * Y of the line holding the focused token, recorded by draw and getPosY so callers can find
     * where the focus sits.
     */
    private static int m_FocusedPy;
    /**
     * Lowest link string number, lowered by getFouceCount when text is prepended; getCurStrIndex
     * subtracts it.
     */
    private static int m_curStrIndex_min;
    /**
     * Next link string number handed to an appended link; grows by one per link.
     */
    private static long m_curStrIndex;
    /**
     * String number of the link found focused during the last draw.
     */
    private static long m_FocusedStrIndex;
    /**
     * Kind of the focused token as given by getIconType: 1, 2 or 3 for icons, 0 for a link.
     */
    private static int m_StrOnImg;
    /**
     * Focused index, compared against each token's curIndex minus one.
     */
    public static int m_curAdvanIndex;
    /**
     * Focus indices in use run from m_VectorImgMin up to, but not including, m_VectorImgMax; see
     * setCurIndex.
     */
    public static int m_VectorImgMin;
    private static int m_VectorImgMax;
    /**
     * Text reported for the focus: an icon's formatiemid as a decimal string, or a link's name.
     */
    private static String m_ItemNameStr;
    /**
     * Tokens in display order; after unencode it also holds a line-break token (type 5) at the end
     * of each line.
     */
    private Vector contentVector;
    /**
     * Shared build buffer that makeLines fills and then hands over as contentVector, leaving it
     * null until the next unencode creates a new one.
     */
    private static Vector tempVector;
    
    static {
        AdvancedString.FACE_WIDTH = 24;
        AdvancedString.font = Const.fontSmall;
        FontWidht = AdvancedString.font.stringWidth("A");
        lineHeight = AdvancedString.font.getBaselinePosition() + 2;
        AdvancedString.m_FocusedPy = 0;
        AdvancedString.m_curStrIndex_min = 0;
        AdvancedString.m_curStrIndex = 0L;
        AdvancedString.m_ItemNameStr = "";
    }
    
    public AdvancedString() {
        this.drawBlackLine = false;
        this.drawBlackFocuse = 0;
        this.contentVector = new Vector(1);
        if (AdvancedString.tempVector == null) {
            AdvancedString.tempVector = new Vector(1);
        }
    }
    
    public int getWidth() {
        return this.width;
    }
    
    /**
     * Draws the tokens starting at (x, y) and returns the y reached; each line-break token adds
     * lineHeight, so a fully drawn block returns y plus height and the caller can stack the next
     * block there. A block wholly above 0 or minY is skipped but still returns its bottom. Drawing
     * stops early, returning the current y, once a line break passes MyGameCanvas.ch. anchor is
     * passed on as the image transform, and alpha goes into every colour through getColor.
     */
    public int draw(final Graphics graphics, final int x, int y, final int areaWidth, final int anchor, final boolean showFocus, final int alpha, final int minY) {
        if (y + this.height < 0 || y + this.height < minY) {
            return y + this.height;
        }
        // Every block starts in colour 0 of Const.colorValArray; colour tokens change it from
        // there.
        graphics.setColor(this.getColor(Const.colorValArray[0], alpha));
        // The link bar flag starts off for each draw and is switched on only when the focused
        // link's text is reached.
        this.drawBlackLine = false;
        final int size = this.contentVector.size();
        int curX = x;
        // Alignment from the latest type 4 token; only value 2 changes where text is placed.
        long align = 0L;
        for (int i = 0; i < size; ++i) {
            final TxtFormat txtFormat = (TxtFormat)this.contentVector.elementAt(i);
            switch (txtFormat.formatType) {
                case 0:
                case 8:
                case 12: {
                    // Bit 0x2 marks a selectable icon. If it is the focused one, the two-step box
                    // countdown starts and its item id, line y and kind are published before
                    // drawBlack runs, so the box covers this icon too.
                    if ((txtFormat.boolstat & 0x2) != 0x0 && txtFormat.curIndex - 1 == AdvancedString.m_curAdvanIndex) {
                        this.drawBlackFocuse = 2;
                        AdvancedString.m_ItemNameStr = Integer.toString(txtFormat.formatiemid);
                        AdvancedString.m_FocusedPy = y;
                        AdvancedString.m_StrOnImg = this.getIconType(txtFormat.formatType);
                    }
                    this.drawBlack(graphics, showFocus, curX, y, AdvancedString.FACE_WIDTH, x);
                    this.drawAdvancedImg(graphics, txtFormat, curX, y, anchor);
                    final int color = graphics.getColor();
                    // Icons always advance by FACE_WIDTH, matching the width makeLines wrapped
                    // them with.
                    curX += AdvancedString.FACE_WIDTH;
                    graphics.setColor(color);
                    break;
                }
                case 1: {
                    final int stringWidth = AdvancedString.font.stringWidth(txtFormat.str);
                    int textX;
                    // alignment 2 centers the text in the area
                    if (align == 2L) {
                        // Example: areaWidth 120 and a 40 px string give textX = x + 40.
                        textX = x + (areaWidth - stringWidth >> 1);
                    }
                    else {
                        textX = curX;
                    }
                    final int savedColor = graphics.getColor();
                    // Bit 0x4 marks a link. The focused link turns the bar on and publishes its
                    // name, string number and line y; any other link turns it off, while plain
                    // text leaves the flag as it was.
                    if ((txtFormat.boolstat & 0x4) != 0x0) {
                        if (txtFormat.curIndex - 1 == AdvancedString.m_curAdvanIndex) {
                            this.drawBlackLine = true;
                            AdvancedString.m_ItemNameStr = txtFormat.name;
                            AdvancedString.m_FocusedStrIndex = txtFormat.formatVal;
                            AdvancedString.m_FocusedPy = y;
                            AdvancedString.m_StrOnImg = 0;
                        }
                        else {
                            this.drawBlackLine = false;
                        }
                    }
                    this.drawBlack(graphics, showFocus, textX, y, stringWidth, x);
                    // Drawn one pixel up and left with a border, in the saved colour mixed by
                    // alpha; the saved colour is restored after so later tokens keep the current
                    // colour.
                    Utils.drawStringWithBorder(graphics, txtFormat.str, textX - 1, y - 1, this.getColor(savedColor, alpha), 0);
                    graphics.setColor(savedColor);
                    curX += AdvancedString.font.stringWidth(txtFormat.str);
                    break;
                }
                case 5: {
                    // A line break moves down one line and back to x; past the canvas height the
                    // loop stops and returns the y so far.
                    y += AdvancedString.lineHeight;
                    if (y > MyGameCanvas.ch) {
                        return y;
                    }
                    curX = x;
                    break;
                }
                case 2: {
                    // Each colour token counts the icon box down, so the box stays on through the
                    // first colour change after a focused icon and ends at the second.
                    if (this.drawBlackFocuse > 0) {
                        --this.drawBlackFocuse;
                    }
                    // formatVal is the colour index: 0 to 9 from a digit, 10 or 11 from a or b.
                    graphics.setColor(this.getColor(Const.colorValArray[(int)txtFormat.formatVal], alpha));
                    break;
                }
                case 4: {
                    align = txtFormat.formatVal;
                    break;
                }
                case 9:
                case 10: {
                    // Width 0 gives no focus box here, only the link bar when the image starts the
                    // line.
                    this.drawBlack(graphics, showFocus, curX, y, 0, x);
                    this.drawAdvancedImgFacial(graphics, txtFormat, curX, y, anchor);
                    // Face images carry their own width in formatiemid: e.g. 4512 / 100 = 45, then
                    // 45 % 100 = 45 pixels.
                    curX += txtFormat.formatiemid / 100 % 100;
                    break;
                }
            }
        }
        return y;
    }
    
    /**
     * Paints the highlight behind a token in one fixed colour and restores the graphics colour
     * after. A full-width bar is drawn only when the link flag is on, focus is shown and the token
     * starts at the line's left edge; otherwise, while the icon countdown runs and the token has
     * width, a box two pixels wider and three taller than it. Nothing is drawn when showFocus is
     * false.
     */
    private void drawBlack(final Graphics graphics, final boolean showFocus, final int x, final int y, final int boxWidth, final int lineStartX) {
        final int color = graphics.getColor();
        graphics.setColor(16754246);
        if (this.drawBlackLine && showFocus && x == lineStartX) {
            graphics.fillRect(x - 1, y - 1, this.width, AdvancedString.lineHeight);
        }
        else if (this.drawBlackFocuse > 0 && showFocus && boxWidth > 0) {
            graphics.fillRect(x - 1, y - 1, boxWidth + 2, AdvancedString.lineHeight + 3);
        }
        graphics.setColor(color);
    }
    
    /**
     * Passes the window background colour, the colour and alpha to Utils.getColor with mode 2;
     * text and colour-token colours all go through here.
     */
    private int getColor(final int color, final int alpha) {
        return Utils.getColor(Const.COLOR_WNDBK, color, alpha, 2);
    }
    
    /**
     * Draws the item-type image looked up by formatVal at the token's spot; any exception is
     * dropped, so a missing image leaves a gap and the rest of the line still draws.
     */
    private void drawAdvancedImg(final Graphics graphics, final TxtFormat txtFormat, final int finalX, final int finalY, final int transform) {
        try {
            ItemEx.getItemTypeImageIndex((int)txtFormat.formatVal, true).draw(graphics, finalX, finalY, transform);
        }
        catch (final Exception ex) {}
    }
    
    /**
     * Builds an ImagePointer from formatiemid and formatVal and draws it; exceptions are dropped
     * as in drawAdvancedImg.
     */
    private void drawAdvancedImgFacial(final Graphics graphics, final TxtFormat txtFormat, final int finalX, final int finalY, final int transform) {
        try {
            new ImagePointer(txtFormat.formatiemid, (int)txtFormat.formatVal).draw(graphics, finalX, finalY, transform);
        }
        catch (final Exception ex) {}
    }
    
    /**
     * Second parse stage: copies contentVector into tempVector, inserting a line-break token
     * wherever the next item would pass width, and sums height. It needs the buffer unencode
     * creates, and its last step swaps that buffer in and nulls it, so it must run once per
     * unencode, after the buffer exists.
     */
    private void makeLines() {
        this.xOffset = 0;
        this.height = 0;
        final int size = this.contentVector.size();
        for (int i = 0; i < size; ++i) {
            final TxtFormat txtFormat = (TxtFormat)this.contentVector.elementAt(i);
            switch (txtFormat.formatType) {
                case 0:
                case 8:
                case 9:
                case 10:
                case 12: {
                    // Icons are FACE_WIDTH wide and faces use the width packed in formatiemid; an
                    // item that does not fit in what is left of the line starts a new one.
                    // Example: width 100, xOffset 90, icon 24: 10 < 24, so a break is added and
                    // xOffset ends at 24.
                    int itemWidth = AdvancedString.FACE_WIDTH;
                    if (txtFormat.formatType == 9 || txtFormat.formatType == 10) {
                        itemWidth = txtFormat.formatiemid / 100 % 100;
                    }
                    if (this.width - this.xOffset < itemWidth) {
                        AdvancedString.tempVector.addElement(new TxtFormat((byte)5, 0, 0L, 0, (byte)0));
                        this.height += AdvancedString.lineHeight;
                        this.xOffset = 0;
                    }
                    this.xOffset += itemWidth;
                    AdvancedString.tempVector.addElement(txtFormat);
                    break;
                }
                case 1: {
                    // Text is split across lines by makeString, which appends its pieces to
                    // tempVector itself.
                    this.makeString(txtFormat.str, this.width - this.xOffset, AdvancedString.font, txtFormat.formatiemid, txtFormat.name, txtFormat.curIndex, (int)txtFormat.formatVal, txtFormat.boolstat);
                    break;
                }
                default: {
                    // Colour, alignment and other tokens take no width and are copied as they are.
                    AdvancedString.tempVector.addElement(txtFormat);
                    break;
                }
            }
        }
        // The last line always gets a closing break and its height, so even empty text yields one
        // line of height lineHeight.
        this.height += AdvancedString.lineHeight;
        AdvancedString.tempVector.addElement(new TxtFormat((byte)5, 0, 0L, 0, (byte)0));
        this.contentVector = AdvancedString.tempVector;
        AdvancedString.tempVector = null;
    }
    
    /**
     * Appends str to tempVector in pieces that fit the line. If the whole string fits after
     * xOffset it becomes one token that keeps its link name, index, string number and flags.
     * Otherwise the longest prefix narrower than availableWidth goes on this line as plain text, a
     * break follows, and the rest is placed by a recursive call with the full width; that rest
     * keeps the name and string number but gets index 0 and no flags.
     */
    private void makeString(final String str, final int availableWidth, final Font font, final int formatiemid, final String name, final int curIndex, final int formatVal, final byte boolstat) {
        if (str == null) {
            return;
        }
        if (this.xOffset + font.stringWidth(str) <= this.width) {
            this.xOffset += font.stringWidth(str);
            AdvancedString.tempVector.addElement(new TxtFormat(str, 0, name, curIndex, formatVal, boolstat));
            return;
        }
        int i = 0;
        while (i < str.length()) {
            // Finds the first i whose i+1 characters reach availableWidth. Example: width 100,
            // xOffset 60, ten-pixel characters, "abcdef": at i = 3 the prefix is 40 >= 40, so
            // "abc" stays, then "def" moves to the next line and xOffset becomes 30.
            if (font.substringWidth(str, 0, i + 1) >= availableWidth) {
                // Not even one character fits: start a new line and retry the whole string with
                // the full width, keeping all its link data.
                if (i == 0) {
                    AdvancedString.tempVector.addElement(new TxtFormat((byte)5, 0, 0L, 0, (byte)0));
                    this.height += AdvancedString.lineHeight;
                    this.xOffset = 0;
                    this.makeString(str, this.width, font, formatiemid, name, curIndex, formatVal, boolstat);
                    return;
                }
                AdvancedString.tempVector.addElement(new TxtFormat(str.substring(0, i), 0, "", 0, 0, (byte)0));
                AdvancedString.tempVector.addElement(new TxtFormat((byte)5, 0, 0L, 0, (byte)0));
                this.height += AdvancedString.lineHeight;
                this.xOffset = 0;
                if (i < str.length()) {
                    this.makeString(str.substring(i, str.length()), this.width, font, formatiemid, name, 0, formatVal, (byte)0);
                }
                return;
            }
            else {
                ++i;
            }
        }
    }
    
    /**
     * A new instance parsed and wrapped by unencode with the same arguments.
     */
    public static AdvancedString create(final String text, final int width, final boolean selectable, final boolean prepend) {
        final AdvancedString advancedString = new AdvancedString();
        advancedString.unencode(text, width, selectable, prepend);
        return advancedString;
    }
    
    /**
     * Resets the shared focus range, focused index and link string counters to 0; until this is
     * called, indices keep growing across every instance built.
     */
    public static void setclear() {
        AdvancedString.m_VectorImgMax = 0;
        AdvancedString.m_VectorImgMin = 0;
        AdvancedString.m_curAdvanIndex = 0;
        AdvancedString.m_curStrIndex_min = 0;
        AdvancedString.m_curStrIndex = 0L;
        AdvancedString.m_FocusedStrIndex = 0L;
    }
    
    /**
     * Moves focus only to an index inside [m_VectorImgMin, m_VectorImgMax); any other index leaves
     * it unchanged. Returns m_VectorImgMax either way. Example: after three appended icons the
     * maximum is 3, so 0 to 2 are accepted and 3 is ignored.
     */
    public static int setCurIndex(final int index) {
        if (index >= AdvancedString.m_VectorImgMin && index < AdvancedString.m_VectorImgMax) {
            AdvancedString.m_curAdvanIndex = index;
        }
        return AdvancedString.m_VectorImgMax;
    }
    
    public static int getCurIndex() {
        return AdvancedString.m_curAdvanIndex;
    }
    
    /**
     * Item id or link name of the token last found focused by draw or getPosY.
     */
    public static String getCurIndexItemId() {
        return AdvancedString.m_ItemNameStr;
    }
    
    public static int getFocusedPosY() {
        return AdvancedString.m_FocusedPy;
    }
    
    /**
     * Clears only the stored y; the focused index stays.
     */
    public static void destroyFocusedPosY() {
        AdvancedString.m_FocusedPy = 0;
    }
    
    public static int getCurStrIndex() {
        // The focused link's number relative to the lowest reserved link number. Prepended links
        // may have moved that number below 0.
        return (int)AdvancedString.m_FocusedStrIndex - AdvancedString.m_curStrIndex_min;
    }
    
    public static int getStrOnImg() {
        return AdvancedString.m_StrOnImg;
    }
    
    /**
     * True when text parses as a long, so a leading minus sign passes; null, empty or non-digit
     * text gives false.
     */
    public static boolean unmeralString(final String text) {
        try {
            Long.parseLong(text);
            return true;
        }
        catch (final Exception ex) {
            return false;
        }
    }
    
    /**
     * Same check for the int range; a value above Integer.MAX_VALUE gives false.
     */
    public static boolean unmeralStringInt(final String text) {
        try {
            Integer.parseInt(text);
            return true;
        }
        catch (final Exception ex) {
            return false;
        }
    }
    
    /**
     * Checks the tail of link markup after the ")": a "|" must follow it, a "+" must follow the
     * "|", and the text between ")" and "|" must be an int. All searches start at the beginning of
     * rest, so a "|" or "+" inside the link text fails the check. Example: "*(Sword)15|Blade+" has
     * ")" at 7, "|" at 10, "+" at 16 and id "15", so it passes.
     */
    private static boolean isWellFormedLink(final String rest, final int closeIndex) {
        final int barIndex = rest.indexOf("|");
        final int plusIndex = rest.indexOf("+");
        return barIndex > closeIndex && plusIndex > barIndex && unmeralStringInt(rest.substring(closeIndex + 1, barIndex));
    }
    
    /**
     * Parses text into contentVector, then wraps it via makeLines. It repeatedly finds the first
     * "*" or "#(" in rest, emits any plain text before it as a text token, consumes that markup
     * and loops until none is left. With prepend, getFouceCount first lowers the shared minimums
     * so the focusable tokens here take indices below all existing ones. selectable decides
     * whether icons and links get focus indices at all.
     */
    public void unencode(final String text, final int width, final boolean selectable, final boolean prepend) {
        String rest = text;
        if (prepend) {
            this.getFouceCount(text, selectable);
        }
        this.width = width;
        // A fresh build buffer; makeLines fills it from contentVector at the end.
        AdvancedString.tempVector = new Vector(1);
        this.contentVector.removeAllElements();
        // Counts of focusable tokens and links seen so far, used only when prepending to walk up
        // through the reserved range.
        int imageCount = 0;
        int linkCount = 0;
        while (true) {
            final int starIndex = rest.indexOf("*");
            final int iconIndex = rest.indexOf("#(");
            if (starIndex == -1 && iconIndex == -1) {
                if (rest.length() > 0) {
                    this.contentVector.addElement(new TxtFormat(rest.substring(0, rest.length()), 0, "", 0, 0, (byte)0));
                }
                break;
            }
            // The icon markup comes first when "#(" is present and "*" is absent or later.
            if ((starIndex > iconIndex || starIndex == -1) && iconIndex != -1) {
                // icon markup: #(first,second<type char>)
                if (iconIndex > 0) {
                    this.contentVector.addElement(new TxtFormat(rest.substring(0, iconIndex), 0, "", 0, 0, (byte)0));
                    rest = rest.substring(iconIndex, rest.length());
                }
                final int openIndex = rest.indexOf("#(");
                final int closeIndex = rest.indexOf(")");
                final int commaIndex = rest.indexOf(",");
                final int firstStart = openIndex + 2;
                // Accepted only with at least one character between "#(" and ",", at least two
                // between "," and ")", and both numbers parsing as long; the character just before
                // ")" is the type.
                if (commaIndex > firstStart && closeIndex > commaIndex + 2 && unmeralString(rest.substring(firstStart, commaIndex))) {
                    final int secondStart = commaIndex + 1;
                    final int typeIndex = closeIndex - 1;
                    if (unmeralString(rest.substring(secondStart, typeIndex))) {
                        final char typeChar = rest.charAt(typeIndex);
                        long first = Long.parseLong(rest.substring(firstStart, commaIndex));
                        long second = Long.parseLong(rest.substring(secondStart, typeIndex));
                        int formatType;
                        int repeat;
                        // Type characters: r gives 12, j gives 8, p gives a face (9) with first
                        // reduced mod 23 and a fixed second value, A to Z give a face (10)
                        // repeated by letter position, anything else a plain icon (0). Example:
                        // "#(5,3C)" adds three type 10 tokens.
                        if (typeChar == 'r') {
                            formatType = 12;
                            repeat = 1;
                        }
                        else if (typeChar == 'j') {
                            formatType = 8;
                            repeat = 1;
                        }
                        else if (typeChar == 'p') {
                            first %= 23L;
                            second = 4492222L;
                            formatType = 9;
                            repeat = 1;
                        }
                        else if ('A' <= typeChar && typeChar <= 'Z') {
                            repeat = typeChar - 'A' + 1;
                            formatType = 10;
                        }
                        else {
                            formatType = 0;
                            repeat = 1;
                        }
                        int curIndex;
                        int boolstat;
                        // Faces never take focus. In prepend mode the k-th focusable token gets
                        // m_VectorImgMin + k, filling the range getFouceCount reserved: with min 0
                        // and two focusable tokens, min becomes -2 and they get -1 and 0, that is
                        // focus indices -2 and -1.
                        if (selectable && formatType != 9 && formatType != 10) {
                            if (prepend) {
                                ++imageCount;
                                curIndex = AdvancedString.m_VectorImgMin + imageCount;
                            }
                            else {
                                curIndex = ++AdvancedString.m_VectorImgMax;
                            }
                            // Flag 0x2 marks the icon as selectable for draw, getPosY and
                            // getFoucIndex.
                            boolstat = 2;
                        }
                        else {
                            curIndex = 0;
                            boolstat = 0;
                        }
                        for (int i = 0; i < repeat; ++i) {
                            this.contentVector.addElement(new TxtFormat((byte)formatType, curIndex, first, (int)second, (byte)boolstat));
                        }
                        rest = rest.substring(closeIndex + 1, rest.length());
                        continue;
                    }
                }
                // Malformed icon markup: only "#" is shown as text and scanning resumes one
                // character later, so "(" and what follows are read again as normal text.
                this.contentVector.addElement(new TxtFormat(rest.substring(openIndex, openIndex + 1), 0, "", 0, 0, (byte)0));
                rest = rest.substring(1, rest.length());
                continue;
            }
            if (starIndex >= iconIndex && iconIndex != -1 || starIndex == -1) {
                continue;
            }
            // Text before the "*" becomes its own token so rest starts at the marker.
            if (starIndex > 0) {
                this.contentVector.addElement(new TxtFormat(rest.substring(0, starIndex), 0, "", 0, 0, (byte)0));
                rest = rest.substring(starIndex, rest.length());
            }
            final int markIndex = rest.indexOf("*");
            final int codeIndex = markIndex + 1;
            // A "*" at the very end is dropped and parsing ends.
            if (codeIndex >= rest.length()) {
                break;
            }
            final int closeIndex = rest.indexOf(")");
            final char code = rest.charAt(codeIndex);
            // rest starts with "*", so the first "(" is at 1 and this only asks for a ")" later
            // on.
            if (code == '(' && rest.indexOf("(") < closeIndex) {
                // link markup: *(text)id|name+
                if (selectable && !isWellFormedLink(rest, closeIndex)) {
                    // Selectable text needs the full link form; otherwise only "*" is shown and
                    // the rest is read again one character on.
                    this.contentVector.addElement(new TxtFormat(rest.substring(markIndex, markIndex + 1), 0, "", 0, 0, (byte)0));
                    rest = rest.substring(1, rest.length());
                    continue;
                }
                if (selectable) {
                    int curIndex;
                    int strIndex;
                    if (prepend) {
                        ++imageCount;
                        curIndex = AdvancedString.m_VectorImgMin + imageCount;
                        // Link string numbers follow the same scheme: prepended links count up
                        // from the lowered m_curStrIndex_min, appended ones take m_curStrIndex and
                        // advance it.
                        strIndex = AdvancedString.m_curStrIndex_min + linkCount;
                        ++linkCount;
                    }
                    else {
                        curIndex = ++AdvancedString.m_VectorImgMax;
                        strIndex = (int)AdvancedString.m_curStrIndex;
                        AdvancedString.m_curStrIndex += 1L;
                    }
                    final int barIndex = rest.indexOf("|");
                    final int plusIndex = rest.indexOf("+");
                    // The link id runs from ")" to "|", and the name from "|" to "+". The id must
                    // parse as int, which was checked above.
                    final int itemId = Integer.parseInt(rest.substring(closeIndex + 1, barIndex));
                    // Flag 0x4 marks the token as a link; its display text is what lies between
                    // "*(" and ")".
                    this.contentVector.addElement(new TxtFormat(rest.substring(markIndex + 2, closeIndex), itemId, rest.substring(barIndex + 1, plusIndex), curIndex, strIndex, (byte)4));
                    rest = rest.substring(plusIndex + 1, rest.length());
                    continue;
                }
                // Without selection the text inside the parentheses is shown plainly, and whatever
                // follows the ")" is parsed as ordinary text.
                this.contentVector.addElement(new TxtFormat(rest.substring(markIndex + 2, closeIndex), 0, "", 0, 0, (byte)0));
                rest = rest.substring(closeIndex + 1, rest.length());
                continue;
            }
            // color markup: *0-*9, *a, *b
            if (code != 'a' && code != 'b') {
                // A digit becomes a colour token with that index; any other unknown code keeps "*"
                // and the character as visible text.
                if (Character.isDigit(code)) {
                    this.contentVector.addElement(new TxtFormat((byte)2, 0, Byte.parseByte(rest.substring(codeIndex, markIndex + 2)), 0, (byte)0));
                }
                else {
                    this.contentVector.addElement(new TxtFormat(rest.substring(markIndex, markIndex + 2), 0, "", 0, 0, (byte)0));
                }
            }
            else {
                // a and b extend the colour index to 10 and 11.
                this.contentVector.addElement(new TxtFormat((byte)2, 0, (byte)(code - 'a' + 10), 0, (byte)0));
            }
            // Every colour code, known or not, uses exactly two characters.
            rest = rest.substring(2, rest.length());
        }
        this.makeLines();
    }
    
    // Counts the focusable entries of the text and reserves indices below the current minimum for them.
    private void getFouceCount(String rest, final boolean countFocus) {
        int imageCount = 0;
        int linkCount = 0;
        while (true) {
            final int starIndex = rest.indexOf("*");
            final int iconIndex = rest.indexOf("#(");
            if (starIndex == -1 && iconIndex == -1) {
                break;
            }
            if ((starIndex > iconIndex || starIndex == -1) && iconIndex != -1) {
                if (iconIndex > 0) {
                    rest = rest.substring(iconIndex, rest.length());
                }
                final int openIndex = rest.indexOf("#(");
                final int closeIndex = rest.indexOf(")");
                final int commaIndex = rest.indexOf(",");
                final int firstStart = openIndex + 2;
                if (commaIndex > firstStart && closeIndex > commaIndex + 2 && unmeralString(rest.substring(firstStart, commaIndex))) {
                    final int typeIndex = closeIndex - 1;
                    if (unmeralString(rest.substring(commaIndex + 1, typeIndex))) {
                        // Accepts and skips markup just as unencode does, so the count matches the
                        // tokens that later use the reserved indices; r, j and other type
                        // characters count, p and A to Z do not, as faces take no index there.
                        if (countFocus && rest.charAt(typeIndex) != 'p' && !('A' <= rest.charAt(typeIndex) && rest.charAt(typeIndex) <= 'Z')) {
                            ++imageCount;
                        }
                        rest = rest.substring(closeIndex + 1, rest.length());
                        continue;
                    }
                }
                rest = rest.substring(1, rest.length());
                continue;
            }
            if (starIndex >= iconIndex && iconIndex != -1 || starIndex == -1) {
                continue;
            }
            if (starIndex > 0) {
                rest = rest.substring(starIndex, rest.length());
            }
            final int codeIndex = rest.indexOf("*") + 1;
            if (codeIndex >= rest.length()) {
                break;
            }
            final int closeIndex = rest.indexOf(")");
            if (rest.charAt(codeIndex) == '(' && rest.indexOf("(") < closeIndex) {
                // Links count only where unencode would give them indices.
                if (countFocus && !isWellFormedLink(rest, closeIndex)) {
                    rest = rest.substring(1, rest.length());
                    continue;
                }
                if (countFocus) {
                    ++imageCount;
                    // A counted link is skipped through its "+", as unencode does.
                    rest = rest.substring(rest.indexOf("+") + 1, rest.length());
                    ++linkCount;
                    continue;
                }
                rest = rest.substring(closeIndex + 1, rest.length());
                continue;
            }
            rest = rest.substring(2, rest.length());
        }
        // Reserve the counted indices below the current lowest ones.
        AdvancedString.m_VectorImgMin -= imageCount;
        AdvancedString.m_curStrIndex_min -= linkCount;
    }
    
    public int getPixelHeight() {
        return this.height;
    }
    
    /**
     * Pixel width of the first line only: sums token widths until the first line break. Colour and
     * alignment tokens add nothing.
     */
    public int getStringLength() {
        int length = 0;
        for (int i = 0; i < this.contentVector.size(); ++i) {
            final TxtFormat txtFormat = (TxtFormat)this.contentVector.elementAt(i);
            int itemWidth = 0;
            switch (txtFormat.formatType) {
                case 0:
                case 8:
                case 12: {
                    itemWidth = AdvancedString.FACE_WIDTH;
                    break;
                }
                case 9:
                case 10: {
                    itemWidth = txtFormat.formatiemid / 100 % 100;
                    break;
                }
                case 1: {
                    itemWidth = AdvancedString.font.stringWidth(txtFormat.str);
                    break;
                }
                case 5: {
                    return length;
                }
            }
            length += itemWidth;
        }
        return length;
    }
    
    /**
     * Looks up a focus index (curIndex minus one). With filterType -1 it counts icons of types 0,
     * 8 and 12 in order, selectable or not, and returns the index of the one at position
     * imageOrder if it is selectable; with filterType 1 it returns the first link's index. Not
     * found gives -999, except that with -1 a text that contains icons gives -888. Example:
     * imageOrder 1 asks for the second icon.
     */
    public int getFoucIndex(final int filterType, final int imageOrder) {
        int imageCount = 0;
        for (int size = this.contentVector.size(), i = 0; i < size; ++i) {
            final TxtFormat txtFormat = (TxtFormat)this.contentVector.elementAt(i);
            switch (txtFormat.formatType) {
                case 0:
                case 8:
                case 12: {
                    if (filterType == -1 && imageCount == imageOrder && (txtFormat.boolstat & 0x2) != 0x0) {
                        return txtFormat.curIndex - 1;
                    }
                    ++imageCount;
                    break;
                }
                case 1: {
                    if (txtFormat.formatType != filterType || (txtFormat.boolstat & 0x4) == 0x0) {
                        break;
                    }
                    return txtFormat.curIndex - 1;
                }
            }
        }
        if (filterType != -1) {
            return -999;
        }
        return (imageCount == 0) ? -999 : -888;
    }
    
    /**
     * Locates or sets focus for a block drawn at (x, y). touchX and touchY equal to
     * MyGameCanvas.M_KEYPOS_DEFAULT_X and _Y mean no touch; then it finds the focused token,
     * records its line y and returns -999 for an icon or -888 for a link. With a touch it focuses
     * the icon or text hit and returns -999. Otherwise it returns the y below the block, so the
     * caller can go on to the next one.
     */
    public int getPosY(final int x, final int y, final int touchX, final int touchY) {
        int posY = y;
        // A touch below this block cannot hit it, so its bottom is returned at once.
        if (touchY != MyGameCanvas.M_KEYPOS_DEFAULT_Y && posY + this.height < touchY) {
            return posY + this.height;
        }
        final int size = this.contentVector.size();
        int curX = x;
        TxtFormat txtFormat = null;
        for (int i = 0; i < size; ++i) {
            txtFormat = (TxtFormat)this.contentVector.elementAt(i);
            switch (txtFormat.formatType) {
                case 0:
                case 8:
                case 12: {
                    // curX is advanced first, so the hit span is the FACE_WIDTH pixels just
                    // passed.
                    curX += AdvancedString.FACE_WIDTH;
                    // A touch inside the icon's cell and line focuses it through setCurIndex,
                    // which ignores indices outside the range, and publishes its id, line y and
                    // kind.
                    if (touchX != MyGameCanvas.M_KEYPOS_DEFAULT_X && touchX >= curX - AdvancedString.FACE_WIDTH && touchX <= curX && touchY >= posY && touchY <= posY + AdvancedString.lineHeight) {
                        setCurIndex(txtFormat.curIndex - 1);
                        AdvancedString.m_ItemNameStr = Integer.toString(txtFormat.formatiemid);
                        AdvancedString.m_FocusedPy = posY;
                        AdvancedString.m_StrOnImg = this.getIconType(txtFormat.formatType);
                        return -999;
                    }
                    // In key mode the icon already focused is reported; in touch mode only its y
                    // and kind are noted and the scan goes on.
                    if (txtFormat.curIndex - 1 == AdvancedString.m_curAdvanIndex && (txtFormat.boolstat & 0x2) != 0x0) {
                        AdvancedString.m_FocusedPy = posY;
                        AdvancedString.m_StrOnImg = this.getIconType(txtFormat.formatType);
                        if (touchX == MyGameCanvas.M_KEYPOS_DEFAULT_X && touchY == MyGameCanvas.M_KEYPOS_DEFAULT_Y) {
                            return -999;
                        }
                    }
                    break;
                }
                case 9:
                case 10: {
                    curX += txtFormat.formatiemid / 100 % 100;
                    break;
                }
                case 1: {
                    final int stringWidth = AdvancedString.font.stringWidth(txtFormat.str);
                    curX += stringWidth;
                    if (txtFormat.curIndex - 1 == AdvancedString.m_curAdvanIndex && (txtFormat.boolstat & 0x4) != 0x0) {
                        AdvancedString.m_FocusedPy = posY;
                        AdvancedString.m_StrOnImg = 0;
                        if (touchX == MyGameCanvas.M_KEYPOS_DEFAULT_X && touchY == MyGameCanvas.M_KEYPOS_DEFAULT_Y) {
                            return -888;
                        }
                    }
                    else if (touchX != MyGameCanvas.M_KEYPOS_DEFAULT_X && touchX >= curX - stringWidth && touchX <= curX && touchY >= posY && touchY <= posY + AdvancedString.lineHeight) {
                        // walk back to the icon in front of the touched text
                        int lineY = posY;
                        // Walks back from the touched text: line breaks before the nearest colour
                        // token move lineY up, and other tokens are skipped. After that colour
                        // token, further breaks still move up, a type 0 icon is focused at lineY,
                        // and any other token ends the walk. So a touch on text laid out as icon,
                        // colour, text selects that icon.
                        for (int j = i, colorFound = 0; j > 0; --j) {
                            final TxtFormat previous = (TxtFormat)this.contentVector.elementAt(j - 1);
                            if (colorFound != 0) {
                                switch (previous.formatType) {
                                    case 5: {
                                        lineY -= AdvancedString.lineHeight;
                                        break;
                                    }
                                    case 0: {
                                        setCurIndex(previous.curIndex - 1);
                                        AdvancedString.m_ItemNameStr = Integer.toString(previous.formatiemid);
                                        AdvancedString.m_FocusedPy = lineY;
                                        AdvancedString.m_StrOnImg = this.getIconType(previous.formatType);
                                        return -999;
                                    }
                                    default: {
                                        j = 0;
                                        break;
                                    }
                                }
                            }
                            else {
                                if (previous.formatType != 5) {
                                    if (previous.formatType != 2) {
                                        continue;
                                    }
                                    colorFound = 1;
                                    continue;
                                }
                                else {
                                    lineY -= AdvancedString.lineHeight;
                                }
                            }
                        }
                    }
                    break;
                }
                case 5: {
                    // Each break moves to the next line; after the loop posY is the block's
                    // bottom.
                    posY += AdvancedString.lineHeight;
                    curX = x;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        // The bottom is returned when there is no touch, the touch is below, or the list is too
        // short.
        if (touchY == MyGameCanvas.M_KEYPOS_DEFAULT_Y || touchY > posY || txtFormat == null || this.contentVector.size() < 2) {
            return posY;
        }
        // A touch within the block that hit nothing focuses the token at position 1, taking its
        // index and name.
        setCurIndex(((TxtFormat)this.contentVector.elementAt(1)).curIndex - 1);
        AdvancedString.m_ItemNameStr = ((TxtFormat)this.contentVector.elementAt(1)).name;
        AdvancedString.m_FocusedPy = posY;
        AdvancedString.m_StrOnImg = 0;
        return -999;
    }
    
    /**
     * Counts line-break tokens; makeLines ends every line, the last included, with one, so this is
     * the number of lines.
     */
    public int getLineCount() {
        final int size = this.contentVector.size();
        int count = 0;
        for (int i = 0; i < size; ++i) {
            if (((TxtFormat)this.contentVector.elementAt(i)).formatType == 5) {
                ++count;
            }
        }
        return count;
    }
    
    // Keeps only the last given number of lines.
    public void setShowLineS(final int lines) {
        this.height = this.getLineCount() * AdvancedString.lineHeight;
        int lineCount = -1;
        for (int i = this.contentVector.size() - 1; i >= 0; --i) {
            if (((TxtFormat)this.contentVector.elementAt(i)).formatType == 5 && ++lineCount >= lines) {
                this.height = lines * AdvancedString.lineHeight;
                while (i >= 0) {
                    this.contentVector.removeElementAt(0);
                    --i;
                }
                return;
            }
        }
    }
    
    /**
     * Maps icon token types to the kind kept in m_StrOnImg: 0 to 1, 8 to 2, 12 to 3, anything else
     * to 0, the value links also use.
     */
    private byte getIconType(final int formatType) {
        switch (formatType) {
            default: {
                return 0;
            }
            case 0: {
                return 1;
            }
            case 8: {
                return 2;
            }
            case 12: {
                return 3;
            }
        }
    }
}
