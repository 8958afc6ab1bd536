/*
 * Shows a selectable list of strings, either as a grid of Cols columns and Rows visible rows or,
 * when mode bit 0x10 is set, as a single strip that scrolls sideways from m_beginIndex. Strings
 * arrive through addStringArray or newCtrl. Blank entries are kept only in ListVector_all, while
 * listVector holds the items that are shown and indexed by SelIndex. Key input runs update → move
 * → moveX, with titleMove handling strip mode, and pointer input runs through testArea. setSel
 * keeps LineIndex, curDisplayIndex and m_beginIndex in step with the selection, and draw reads
 * those fields every frame.
 */
package work.ui;

import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.mainjt.MyGameCanvas;

public class StringList extends ScreenBase
{
  /**
   * Index into listVector, not ListVector_all; -1 stops key navigation in update.
   */
  private int SelIndex;
  /**
   * Visible rows in grid mode: height / listHeight, at least 1.
   */
  private int Rows;
  private int Cols;
  /**
   * Row of the selection, used for up/down wrapping and for edge focus switching.
   */
  private int LineIndex;
  /**
   * First visible row; draw and testArea start at curDisplayIndex * Cols.
   */
  private int curDisplayIndex;
  /**
   * Item count used for navigation; set_mode_title or setListAmount sets it from listVector, and
   * clear leaves it unchanged.
   */
  public int maxAmount;
  public int listHeight = 20;
  /**
   * Rows needed for maxAmount items, ceiling of maxAmount / Cols.
   */
  private int maxLineAmount;
  public int listWidth;
  private Vector listVector = null;
  /**
   * Every string added, including blanks, so its positions match the source array.
   */
  public Vector ListVector_all = null;

  /**
   * Per-item icons and, below, per-item text colours, both indexed by listVector position in draw.
   */
  private ImagePointer[] m_ListImg;
  private int[] m_txtColor;

  /**
   * Widest string in pixels, recomputed only while mode bit 0x4 is set.
   */
  private int strMaxLength = 0;

  private ImagePointer m_upISprite = null;

  /**
   * Widest icon width; every string is shifted right by it so the text starts after the icon
   * column.
   */
  private int selimgw;

  /**
   * Widest string ever added; it only grows and drives the scrolling text in draw.
   */
  private int widthMax;
  /**
   * Blink counter for per-item colours, advanced once per item drawn.
   */
  private int m_counter;

  /**
   * width and height are one cell's size, while w_Layout and h_Layout are the whole control's
   * size; init creates the vectors.
   */
  public StringList(int width, int height, int w_Layout, int h_Layout, int imageId_, int imageId_1)
  {
    super(w_Layout, h_Layout, imageId_, imageId_1);
    this.Cols = 1;
    this.Rows = 1;
    this.listVector = null;
    this.ListVector_all = null;
    this.strMaxLength = 0;

    this.m_upISprite = null;

    this.width = w_Layout;
    this.height = h_Layout;
    this.listWidth = width;
    this.listHeight = height;
    init();
  }

  public int getTotalHeight()
  {
    // Rows needed for all items times the cell height; e.g. 7 items in 3 columns give 7/3 + 1 = 3
    // rows, which is 60 px at listHeight 20.
    if (this.listVector.size() % this.Cols == 0)
      return this.listVector.size() / this.Cols * this.listHeight;
    return (this.listVector.size() / this.Cols + 1) * this.listHeight;
  }

  public void addListImg(ImagePointer[] imgs)
  {
    // selimgw becomes the widest non-null icon; a null array sets it to 0, so the text is no
    // longer shifted.
    this.m_ListImg = imgs; this.selimgw = 0;
    if (imgs != null) {
      for (int i = 0; i < imgs.length; i++)
        if ((this.m_ListImg[i] != null) && 
          (this.selimgw < this.m_ListImg[i].getImageWidth()))
          this.selimgw = this.m_ListImg[i].getImageWidth();
    }
    getStringMaxLength(); } 
  public void addtxtColor(int[] tmp) { this.m_txtColor = tmp; }

  private void getStringMaxLength()
  {
    if (this.listVector == null)
      return;
    if ((this.mode & 0x4) != 0) {
      this.strMaxLength = 0;
      int size = this.listVector.size();
      for (int i = 0; i < size; i++) {
        int lengthTmp = Const.fontSmall.stringWidth((String)this.listVector.elementAt(i));

        if (lengthTmp > this.strMaxLength)
          this.strMaxLength = lengthTmp;
      }
    }
  }

  public void addStringArray(String[] arrayStr, int rank)
  {
    // Widening the control to rank cells makes set_mode_title compute Cols = rank; e.g. listWidth
    // 40 and rank 3 give width 120 and 3 columns.
    this.width = (this.listWidth * rank);
    addStringArray(arrayStr);
  }

  public void addStringArray(String[] arrayStr)
  {
    if (arrayStr == null)
      return;
    this.listVector.removeAllElements();
    this.ListVector_all.removeAllElements();
    for (int i = 0; i < arrayStr.length; i++) {
      if (this.widthMax < Const.fontSmall.stringWidth(arrayStr[i])) {
        this.widthMax = Const.fontSmall.stringWidth(arrayStr[i]);
      }
      this.ListVector_all.addElement(arrayStr[i]);
      // Blank strings stay in ListVector_all so its positions match the array, but they are
      // dropped from listVector; setSel_ converts between the two.
      if (!arrayStr[i].equals("")) {
        this.listVector.addElement(arrayStr[i]);
      }
    }
    getStringMaxLength();

    // The layout is rebuilt for the new count: mode 3 for the strip, mode 2 for the grid.
    set_mode_title((this.mode & 0x10) != 0 ? 3 : 2);
  }

  private void set_mode_title(int mode) {
    // The assignment inside the test makes Cols the number of whole cells fitting the width,
    // raised to 1 when none fits.
    if ((this.Cols = this.width / this.listWidth) == 0)
      this.Cols = 1;
    if ((mode == 3) || (mode == 1)) {
      this.maxAmount = this.listVector.size();
      // The strip gives up one column when not every item fits, which leaves half-cell margins for
      // the "..." markers; e.g. 5 columns and 8 items leave 4 visible cells.
      if ((this.Cols > 1) && (this.Cols < this.maxAmount)) {
        this.Cols -= 1;
      }
      // Only mode 1, coming from setMode, forces one row; mode 3 keeps Rows and maxLineAmount.
      if (mode == 1) { this.Rows = 1; this.maxLineAmount = 1; }
    }
    else
    {
      if ((this.Rows = this.height / this.listHeight) == 0)
        this.Rows = 1;
      setListAmount(this.listVector.size());
    }
  }

  public void init()
  {
    super.init();
    if (this.listVector == null)
      this.listVector = new Vector();
    if (this.ListVector_all == null)
      this.ListVector_all = new Vector();
    // This takes only the first icon's width, unlike addListImg, which takes the widest.
    if ((this.m_ListImg != null) && (this.m_ListImg[0] != null))
      this.selimgw = this.m_ListImg[0].getImageWidth();
    getStringMaxLength();
  }

  public void setFocus(boolean focus)
  {
    super.setFocus(focus);
  }

  public void clear()
  {
    // Both vectors are emptied, but maxAmount, the selection and the scroll state stay as they
    // were.
    if (this.listVector != null)
      this.listVector.removeAllElements();
    if (this.ListVector_all != null)
      this.ListVector_all.removeAllElements();
  }

  public void reset()
  {
    this.LineIndex = 0;
    this.curDisplayIndex = 0;
    this.SelIndex = 0;
    this.m_beginIndex = 0;
  }

  public int getCurGridPosX(int row)
  {
    // -1 stands for the current selection.
    if (row == -1)
      row = this.SelIndex;
    // In strip mode x comes from the position inside the window; once the strip has scrolled,
    // cells start half a cell further right to leave room for the left marker.
    if ((this.mode & 0x10) != 0) {
      if (this.m_beginIndex == 0)
        return this.px + row * this.listWidth;
      return this.px + (row - this.m_beginIndex) * this.listWidth + this.listWidth / 2;
    }

    // The grid column is row % Cols; e.g. index 7 with 3 columns is column 1.
    return this.px + row % this.Cols * this.listWidth;
  }

  public int getCurGridPosY(int dy)
  {
    if ((this.mode & 0x10) != 0)
      return this.py;
    if (dy == -1)
      dy = this.SelIndex;
    // Rows below the first visible row; e.g. index 7, 3 columns and curDisplayIndex 1 give 7/3 - 1
    // = 1 cell height below py.
    return this.py + (dy / this.Cols - this.curDisplayIndex) * this.listHeight;
  }

  public int getswitchFocusId(int indexKey)
  {
    // Returns a neighbour's id only when that neighbour is set and the key would leave the list.
    // Left needs column 0, right needs the last column, up needs the first line, and down needs
    // the last line or no item below; otherwise -1 keeps focus here.
    int id = -1;
    if ((indexKey == Const.KEY_VALUE[2]) && (this.leftID != -1) && (this.SelIndex % this.Cols <= 0))
      id = this.leftID;
    else if ((indexKey == Const.KEY_VALUE[3]) && (this.rightID != -1) && (this.SelIndex % this.Cols >= this.Cols - 1))
      id = this.rightID;
    else if ((indexKey == Const.KEY_VALUE[4]) && (this.upID != -1) && (this.LineIndex <= 0))
      id = this.upID;
    else if ((indexKey == Const.KEY_VALUE[5]) && (this.downID != -1) && ((this.LineIndex + 1 >= this.maxLineAmount) || (this.SelIndex + this.Cols >= this.maxAmount)))
      id = this.downID;
    return id;
  }

  public void update(int keys, int key, int pointerX, int pointerY)
  {
    // The pointer is checked first, so a tap can change SelIndex before the keys are handled.
    if ((testArea(pointerX, pointerY)) && (this.listener != null)) {
      this.listener.notifyEvent(19876543, this);
    }
    if ((keys != 0) && 
      (this.SelIndex != -1)) {
      if ((this.mode & 0x10) != 0) {
        // Strip mode reacts to key instead of keys.
        keys = key;
      }
      if (keys == Const.KEY_VALUE[5]) {
        // Vertical keys do nothing in strip mode, which has a single row.
        if ((this.mode & 0x10) == 0) {
          move(keys);
          if (this.listener != null)
            this.listener.notifyEvent(2, this);
        }
      }
      else if (keys == Const.KEY_VALUE[4]) {
        if ((this.mode & 0x10) == 0) {
          move(keys);
          if (this.listener != null)
            this.listener.notifyEvent(2, this);
        }
      }
      else if (keys == Const.KEY_VALUE[2]) {
        move(keys);
        if (this.listener != null)
          this.listener.notifyEvent(2, this);
      }
      else if (keys == Const.KEY_VALUE[3]) {
        move(keys);
        if (this.listener != null)
          this.listener.notifyEvent(2, this);
      }
    }
    // Either of these keys notifies event 3 whatever the mode or selection.
    if (((key == Const.KEY_VALUE[6]) || (key == Const.KEY_VALUE[1])) && 
      (this.listener != null))
      this.listener.notifyEvent(3, this);
  }

  public int getmenuPosX()
  {
    return getCurGridPosX(-1);
  }

  public int getmenuPosY() {
    return getCurGridPosY(-1);
  }

  private void move(int keyId) {
    if (keyId == Const.KEY_VALUE[5])
      moveDown();
    else if (keyId == Const.KEY_VALUE[4])
      moveUp();
    else if (keyId == Const.KEY_VALUE[2])
      moveLeft();
    else if (keyId == Const.KEY_VALUE[3])
      moveRight();
  }

  public boolean testArea(int cursorX, int cursorY)
  {
    if (MyGameCanvas.isPointerInWnd(cursorX, cursorY)) {
      int begin = 0;
      int end = 0;
      int pyy = 0;

      // Only visible cells are hit-tested: the strip window of up to Cols items, or the Rows
      // visible grid rows, capped at maxAmount.
      if ((this.mode & 0x10) != 0) {
        begin = this.m_beginIndex;
        pyy = 0;
        end = begin + this.Cols > this.maxAmount ? this.maxAmount : begin + this.Cols;
      }
      else {
        // This is the same vertical offset that draw subtracts, so the hit boxes match the drawn
        // cells.
        pyy = getCtrlMovePy(this.id);
        begin = this.curDisplayIndex * this.Cols;
        end = (this.curDisplayIndex + this.Rows) * this.Cols;
        if (end > this.maxAmount) end = this.maxAmount; }
      for (int i = begin; i < end; i++) {
        int x = getCurGridPosX(i);
        int y = getCurGridPosY(i) - pyy;
        if (Utils.IsInRect(cursorX, cursorY, x, x + this.listWidth, y, y + this.listHeight)) {
          // A hit sets SelIndex directly, so LineIndex and the scroll state are not updated here.
          this.SelIndex = i;
          this.listener.notifyEvent(2, this);
          return true;
        }
      }

      // The half-cell "..." zones scroll the strip by one item. The left zone exists only after
      // scrolling, and the right zone only while items remain beyond the window.
      if ((this.mode & 0x10) != 0) {
        int tw = this.px;
        if (this.m_beginIndex > 0) {
          tw = this.px + this.listWidth / 2;
          if (Utils.IsInRect(cursorX, cursorY, this.px, tw, this.py, this.py + this.listHeight))
          {
            moveLeft();
            return true;
          }
        }
        if (this.m_beginIndex + this.Cols < this.maxAmount) {
          int tw1 = tw + this.Cols * this.listWidth;
          if (Utils.IsInRect(cursorX, cursorY, tw1, tw1 + this.listWidth / 2, this.py, this.py + this.listHeight))
          {
            moveRight();
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * In strip mode titleMove handles the wrap and the window and returns true; otherwise the
   * selection wraps from 0 to the last item, and setSel brings its row into view.
   */
  private void moveLeft() {
    this.SelIndex -= 1;

    if (titleMove(0))
      return;
    if (this.SelIndex < 0) this.SelIndex = (this.maxAmount - 1);
    setSel(this.SelIndex);
  }

  private void moveRight() {
    this.SelIndex += 1;
    if (titleMove(1))
      return;
    if (this.SelIndex >= this.maxAmount) this.SelIndex = 0;
    setSel(this.SelIndex);
  }

  private void moveDown()
  {
    // Moving past the last line wraps to the first item through reset.
    this.LineIndex += 1;
    if (this.LineIndex >= this.maxLineAmount) {
      reset();
      return;
    }
    // If no cell exists below, the next item is taken instead; e.g. 7 items in 3 columns with
    // SelIndex 5 give 8, which is past the end, so 8 - 3 + 1 = 6.
    if (this.SelIndex < this.maxAmount - 1) {
      this.SelIndex += this.Cols;
      if (this.SelIndex >= this.maxAmount) this.SelIndex = (this.SelIndex - this.Cols + 1);
    }
    // The view scrolls down one row once the line has passed the first Rows lines and more rows
    // remain below.
    if ((this.curDisplayIndex + this.Rows < this.maxLineAmount) && 
      (this.LineIndex >= this.Rows)) { this.curDisplayIndex += 1;
    }
  }

  private void moveUp() {
    this.LineIndex -= 1;
    // Moving above the first line wraps to the last item; setSel recomputes LineIndex and the
    // scroll.
    if (this.LineIndex < 0) {
      setSel(this.maxAmount - 1);
      return;
    }

    this.SelIndex -= this.Cols;
    if (this.SelIndex < 0) this.SelIndex = 0;
    // The view scrolls up one row when the new line sits just above the window.
    if (this.curDisplayIndex == this.LineIndex + 1) this.curDisplayIndex -= 1;
    if (this.curDisplayIndex < 0) this.curDisplayIndex = (this.maxAmount - 1);
  }

  private void setListAmount(int amount) {
    this.maxAmount = amount;
    if (this.Cols == 0) return;
    // Ceiling division; e.g. 7 items in 3 columns give 3 lines. A Cols of 0 leaves maxLineAmount
    // unchanged.
    this.maxLineAmount = (amount / this.Cols);
    if (amount % this.Cols != 0) this.maxLineAmount += 1;
  }

  /**
   * First item shown in strip mode; draw adds it to begin and end in both modes.
   */
  private int m_beginIndex = 0;

  /**
   * Shared horizontal offset that scrolls the unselected strings when the widest string is wider
   * than a cell.
   */
  private int txtPx;

  /**
   * Flips on every item drawn, so txtPx moves one pixel every second item.
   */
  private boolean ifMax;

  public void draw(Graphics g)
  {
    super.draw(g);
    g.setColor(98, 0, 0);

    // Grid lists follow the offset from getCtrlMovePy, while the strip stays fixed.
    int pyy = (this.mode & 0x10) != 0 ? 0 : getCtrlMovePy(this.id);

    int py = this.py - pyy;
    if (isOutScreen(py, this.height))
      return;
    int px = this.px;
    py++;
    if ((this.mode & 0x80) != 0) {
      Utils.drawRectBox(g, this.px - 1, py - 2, this.width + 3, this.height + 2);
    }

    // An empty list draws only the background and the optional border.
    if (this.listVector.size() <= 0) return;

    int end = 0;

    int begin = this.curDisplayIndex * this.Cols + this.m_beginIndex;
    end = (this.curDisplayIndex + this.Rows) * this.Cols + this.m_beginIndex;
    if (end > this.maxAmount)
      end = this.maxAmount;
    int image = 0;
    int indent_Icon = 0;
    // The strip draws "..." markers for hidden items on each side; with a left marker the cells
    // start half a cell in, as in getCurGridPosX.
    if ((this.mode & 0x10) != 0) {
      Utils.drawListBlack(g, this.px, py, this.width, this.listHeight);
      if (this.m_beginIndex > 0) {
        Utils.drawStringWithBorder(g, "...", px + 6, py + 4, this.txtColor, 0);
        px += this.listWidth / 2;
      }
      if (this.m_beginIndex + this.Cols < this.maxAmount) {
        Utils.drawStringWithBorder(g, "...", px + this.Cols * this.listWidth + 6, py + 4, this.txtColor, 0);
      }
    }

    for (int index = begin; index < end; index++) {
      indent_Icon = 0;
      if ((this.m_ListImg != null) && (this.m_ListImg[index] != null))
        indent_Icon = 2;
      // image counts the cells in the current row. At Cols the row advances, and index-- cancels
      // the loop's increment so the same item starts the next row; drawing stops once py passes
      // MyGameCanvas.ch.
      if (image >= this.Cols) {
        py += this.listHeight;
        index--;
        if (py > MyGameCanvas.ch)
          break;
        px = this.px;
        image = 0;
      } else {
        String currentStr = (String)this.listVector.elementAt(index);
        int indent = 0;
        if ((this.mode & 0x4) != 0) {
          if ((this.mode & 0x40) != 0)
          {
            // With bits 0x4 and 0x40 every item uses the widest string, so the texts share one
            // left edge; e.g. listWidth 100, strMaxLength 60, selimgw 10 and an icon give (100 -
            // 60 - 10 - 2) / 2 = 14.
            indent = (this.listWidth - this.strMaxLength - this.selimgw - indent_Icon) / 2;
            if (indent < 0) indent = 0; 
          }
          else
          {
            // With 0x4 alone, each string is centred on its own width.
            indent = (this.listWidth - Const.fontSmall.stringWidth(currentStr) - this.selimgw - indent_Icon) / 2;
          }
        }
        else if ((this.mode & 0x40) != 0) {
          indent = 6;
        }
        if (currentStr != null) {
          int clor = this.txtColor;
          if (this.m_txtColor != null) {
            // With bit 0x100, txtColor is used until the counter reaches 20, then the per-item
            // colour until it passes 40 and restarts. The counter steps per item drawn, so the
            // period depends on how many items are visible.
            if (((this.mode & 0x100) != 0) && (this.m_counter < 20)) {
              clor = this.txtColor;
            } else {
              if (this.m_counter > 40) this.m_counter = 0;
              if (this.m_txtColor != null) clor = this.m_txtColor[index];
            }
            this.m_counter += 1;
          }
          // Bit 0x200 boxes the focused selection, wider with 0x20. Otherwise the focused
          // selection is recoloured and each cell gets a button background in the strip or a menu
          // background in the grid.
          if ((this.mode & 0x200) != 0) {
            if ((index == this.SelIndex) && (isFocused())) {
              if ((this.mode & 0x20) == 0)
                Utils.drawRectBox(g, this.px + 4, py, this.width - 8, this.listHeight, Const.COLOR_Button_Focuse_OutOne);
              else
                Utils.drawRectBox(g, this.px - 2, py, this.width + 2, this.listHeight, Const.COLOR_Button_Focuse_OutOne);
            }
          }
          else {
            if ((isFocused()) && (index == this.SelIndex)) {
              clor = 16711680;
            }
            if ((this.mode & 0x10) != 0)
              Utils.drawListButton(g, px, py + 3, this.listWidth - 1, this.listHeight - 6, index == this.SelIndex);
            else
              Utils.drawMenu(g, px, py, this.listWidth, this.listHeight - 2, index == this.SelIndex);
          }
          // When the widest string exceeds a cell, txtPx steps left, and once that string has
          // fully passed it jumps back to widthMax.
          if ((this.widthMax > this.listWidth) && (this.ifMax)) {
            this.txtPx -= 1;
            if (this.widthMax + this.txtPx < 0) {
              this.txtPx = this.widthMax;
            }
          }
          if (this.ifMax) this.ifMax = false; else
            this.ifMax = true;
          // The selected string is drawn unclipped and without the marquee offset; the others are
          // clipped to the cell and shifted by txtPx.
          if (index == this.SelIndex) {
            // + and - bind tighter than >>, so the whole sum is halved; e.g. listHeight 20, font
            // height 14 and offset 0 give 3.
            Utils.drawStringWithBorder(g, currentStr, px + indent + this.selimgw + indent_Icon, py + (this.listHeight - Const.m_fontHeight + Utils.Font_Y_off >> 1), clor, 0);
          }
          else
          {
            g.setClip(px + indent + this.selimgw + indent_Icon, py + (this.listHeight - Const.m_fontHeight + Utils.Font_Y_off >> 1), this.listWidth, this.listHeight);

            Utils.drawStringWithBorder(g, currentStr, px + indent + this.selimgw + indent_Icon + this.txtPx, py + (this.listHeight - Const.m_fontHeight + Utils.Font_Y_off >> 1), clor, 0);
          }
          Utils.resumeClips(g);
        }

        if (indent_Icon == 2) {
          // The icon sits at the indent, before the text, centred vertically the same way.
          this.m_ListImg[index].draw(g, px + indent, py + (this.listHeight - this.m_ListImg[index].getImageHeight() >> 1), 0);
        }

        px += this.listWidth;
        image++; }
    }
    updateISprite(g);
  }

  private void updateISprite(Graphics g)
  {
    int x = this.px + (this.width >> 1);
    // Indicators appear only when there are more lines than visible rows. The first call only
    // creates the sprite, so they show from the next frame: at the top when off the first line, at
    // the bottom when off the last.
    if (this.Rows >= this.maxLineAmount)
      return;
    if (this.LineIndex != 0) {
      if (this.m_upISprite == null)
        this.m_upISprite = new ImagePointer(5710509);
      else {
        this.m_upISprite.draw(g, x, this.py, 5);
      }
    }
    if (this.LineIndex != this.maxLineAmount - 1) {
      if (this.m_upISprite == null)
        this.m_upISprite = new ImagePointer(5710509);
      else
        this.m_upISprite.draw(g, x, this.py + this.height - 6, 6);
    }
  }

  public String getString()
  {
    if (this.SelIndex < this.listVector.size())
    {
      return (String)this.listVector.elementAt(this.SelIndex);
    }
    return "";
  }

  public int getSel()
  {
    return this.SelIndex;
  }

  public void setSel(int sel) {
    // Out-of-range values are ignored, including every value when the list is empty.
    if ((sel < 0) || (sel >= this.maxAmount)) return;
    this.SelIndex = sel;
    this.listener.notifyEvent(2, this);
    // The strip window is moved to show sel. The last item pins the window to the end (e.g. 10
    // items and 4 columns give 6), items within the first Cols rewind it to 0, and a selection
    // outside the window starts the window there.
    if ((this.mode & 0x10) != 0) {
      if (sel == this.maxAmount - 1) {
        this.m_beginIndex = (this.maxAmount - this.Cols);
        if (this.m_beginIndex < 0) this.m_beginIndex = 0;
      }
      else if (sel < this.Cols) {
        this.m_beginIndex = 0;
      } else {
        if ((this.m_beginIndex > sel) || (sel - this.m_beginIndex >= this.Cols))
          this.m_beginIndex = this.SelIndex;
      }
      return;
    }
    this.LineIndex = (this.SelIndex / this.Cols);
    if (this.LineIndex < this.curDisplayIndex) this.curDisplayIndex = this.LineIndex; else {
      if (this.LineIndex - this.curDisplayIndex >= this.Rows) {
        this.curDisplayIndex = (this.LineIndex - this.Rows + 1);
      }
    }
    if (this.maxLineAmount < this.Rows)
      this.curDisplayIndex = 0;
    else if (this.curDisplayIndex > this.maxLineAmount - this.Rows)
      this.curDisplayIndex = (this.maxLineAmount - this.Rows);
  }

  public boolean setSel_(int sel)
  {
    // sel is a ListVector_all position; a blank entry returns false. Otherwise the string is
    // looked up in listVector, so a duplicate string selects its first occurrence.
    String temp = (String)this.ListVector_all.elementAt(sel);
    if (temp.equals("")) return false;
    setSel(this.listVector.indexOf(temp));
    return true;
  }

  private void setListHeight(int num) {
    setWH(0, this.listHeight * num + 12);
    setPospx(this.px, MyGameCanvas.ch - this.height - 20);
  }

  public void setListWH(int width, int height) {
    // Only the cell size changes; Cols and Rows are recomputed at the next addStringArray or
    // setMode with bit 0x10.
    this.listWidth = width;
    this.listHeight = height;
  }

  public static ScreenBase newCtrl(int id, byte group, DataInputStream dis) throws IOException
  {
    StringList ctrl = new StringList(20, 20, 10, 10, 0, -1);
    // The reads must follow the stream's order: after the common fields come one discarded byte,
    // the item text joined by "_", a count-prefixed byte list whose first two entries are the cell
    // width and height, and a discarded int.
    ScreenBase.newCtrl(ctrl, id, group, dis);
    dis.readByte();
    String node = dis.readUTF();
    byte num_byte = dis.readByte();
    int[] num = new int[num_byte];
    for (int i = 0; i < num_byte; i++) {
      num[i] = Utils.byteConvertInt(dis.readByte());
    }
    dis.readInt();
    ctrl.init();
    ctrl.setListWH(num[0], num[1]);
    // An empty item string leaves the list empty.
    if (node.length() > 0) {
      ctrl.addStringArray(Utils.splitString(node, "_"));
    }
    return ctrl;
  }

  public void destroy()
  {
  }

  public int getAmount_() {
    return this.ListVector_all.size();
  }

  public void setMode(int flag, boolean value)
  {
    super.setMode(flag, value);
    // Toggling bit 0x10 rebuilds the layout, one row for the strip or a grid otherwise, and moves
    // the selection back to the start.
    if ((flag & 0x10) != 0) {
      set_mode_title(value ? 1 : 0);
      reset();
    }
  }

  private boolean titleMove(int key)
  {
    // Returns true for any strip-mode move, so moveLeft and moveRight skip their grid wrapping.
    if ((this.mode & 0x10) != 0) {
      if (key == 0) {
        // Left past 0 wraps to the last item, reaching 0 rewinds the window, and moving before the
        // window makes the selection its first cell.
        if (this.SelIndex < 0) {
          setSel(this.maxAmount - 1);
        }
        else if (this.SelIndex == 0)
          this.m_beginIndex = 0;
        else if (this.SelIndex < this.m_beginIndex) {
          this.m_beginIndex = this.SelIndex;
        } } else if (key == 1) {
        // Right past the end wraps to 0, and the last item pins the window to the end. Moving past
        // the window makes the selection its last cell; e.g. 4 columns at begin 0 and SelIndex 4
        // give 1.
        if (this.SelIndex >= this.maxAmount)
          setSel(0);
        else if (this.SelIndex >= this.maxAmount - 1) {
          this.SelIndex = (this.maxAmount - 1);
          this.m_beginIndex = (this.maxAmount - this.Cols);
          if (this.m_beginIndex < 0) this.m_beginIndex = 0;
          this.listener.notifyEvent(2, this);
        } else if (this.SelIndex >= this.m_beginIndex + this.Cols) {
          this.m_beginIndex = (this.SelIndex - this.Cols + 1);
        }
      }
      return true;
    }
    return false;
  }

  public static void addStringListNumImg(StringList list)
  {
    // One icon is made per non-blank entry, up to maxAmount and at most 7. The icon follows the
    // ListVector_all position, so blanks leave gaps: entries a, blank, b use
    // getListIndexOrKeyNum(0) - 27 = 1 and getListIndexOrKeyNum(2) - 27 = 7.
    int maxAmount = list.maxAmount;
    int al = list.getAmount_();
    ImagePointer[] img = new ImagePointer[maxAmount];
    int n = 0;
    for (int i = 0; i < al; i++) {
      if (!((String)list.ListVector_all.elementAt(i)).equals(""))
      {
        img[n] = new ImagePointer(4610912, getListIndexOrKeyNum(i) - 27);
        if (++n == maxAmount)
          break;
        if (n == 7) {
          break;
        }
      }
    }
    list.addListImg(img);
  }

  public static String getNumberStr(int indexKey) {
    // 37 and 38 become "*" and "#", and any other code prints indexKey - 27 (e.g. 30 gives "3"),
    // each followed by Const.button_str[61].
    if (indexKey == 37) {
      return "*" + Const.button_str[61];
    }
    if (indexKey == 38) {
      return "#" + Const.button_str[61];
    }
    return String.valueOf(indexKey - 27) + Const.button_str[61];
  }

  public static int getTrueAmount(String[] stra)
  {
    // Counts the non-blank strings, which is the size addStringArray gives listVector.
    int n = 0;
    for (int i = 0; i < stra.length; i++) {
      if (!stra[i].equals(""))
        n++;
    }
    return n;
  }

  public static int getListIndexOrKeyNum(int num) {
    // Pairs positions 0–6 with codes and maps each code back, so 2 → 34 → 2; any other input gives
    // -1.
    switch (num) {
    case 0:
      num = 28;
      break;
    case 1:
      num = 30;
      break;
    case 2:
      num = 34;
      break;
    case 3:
      num = 36;
      break;
    case 4:
      num = 27;
      break;
    case 5:
      num = 37;
      break;
    case 6:
      num = 38;
      break;
    case 34:
      num = 2;
      break;
    case 36:
      num = 3;
      break;
    case 37:
      num = 5;
      break;
    case 38:
      num = 6;
      break;
    case 30:
      num = 1;
      break;
    case 27:
      num = 4;
      break;
    case 28:
      num = 0;
      break;
    default:
      num = -1;
    }
    return num;
  }

  public static int get_NumKey_To_DirKey(int numKey) {
    // 29, 31, 33 and 35 map to 4, 2, 3 and 5; anything else gives -1.
    if (numKey == 29) numKey = 4; else {
      if (numKey == 31) numKey = 2;
      else if (numKey == 33) numKey = 3;
      else if (numKey == 35) numKey = 5;
      else numKey = -1; }
    return numKey;
  }

  public static int setListIndexOrKeyNum(int num) {
    // 28–36 become num - 28, 27 becomes 9, 37–38 become 10–11, 0–8 become num + 28, 9 becomes 27,
    // and 10–11 become 37–38; anything else gives -1. Each pair maps both ways, e.g. 30 ↔ 2.
    return ((num < 28) || (num > 36) ? (num == 27) ? 9 : (num == 37) || (num == 38) ? 
      num - 27 : (num < 0) || (num > 8) ? (num == 9) ? 27 : (num == 10) || (num == 11) ? num + 27 : -1 : 
      num + 28 : 
      num - 28);
  }
}
