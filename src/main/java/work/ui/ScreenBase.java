/*
 * Base for screen controls, holding position, size, a set of mode bits and a state byte for
 * visibility and focus. It also holds the ids of the neighbouring controls that key navigation
 * moves focus to. Static newCtrl fills a control from a layout stream, deriving its type and mode
 * bits from the id. Subclasses override update, draw and getString. Static tables shared by all
 * controls give scroll offsets per group, looked up by id / 1000.
 */
package work.ui;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import work.api.ApiEventListener;
import work.api.Const;
import work.mainjt.MyGameCanvas;

public abstract class ScreenBase {
  public int id;
  public byte ucnameflag;
  public short px,py;
  public int width, height;
  public int mode;
  public static Font txtFont = Const.fontSmall;
  public int txtColor;
  public ApiEventListener listener;
  public int leftID = -1, rightID = -1, upID = -1, downID = -1;
  /**
   * Bit 0x01 marks the control visible, bit 0x02 focused.
   */
  public byte STATE_SCREENBASE_ATTRBASE;
  public int posyIndex;
  /**
   * Focused control id; setColor highlights the control whose id matches.
   */
  public static int			m_FocusID;
  /**
   * Vertical scroll offset per group (id / 1000), read modulo 10000 by getCtrlMovePy; a group of
   * 150 or more falls outside the array.
   */
  public static int [] m_MovePy = new int[150];
  public static int m_MovePx = 0;
  public static String msgData = "";

  /**
   * Width and height go through a short cast, so values above 32767 wrap; id is not stored and
   * stays 0 until newCtrl assigns it.
   */
  public ScreenBase(int w, int h, int m, int id) {
    width = (short)w;
    height = (short)h;
    mode = m;
  }

  public int getID() {
    return id;
  }

  public void setNameflag(byte b){
    ucnameflag = b;
  }
  public byte getNameflag(){
    return ucnameflag;
  }

  /**
   * A zero argument keeps the current value, so one dimension can change alone.
   */
  public void setWH(int newW, int newH) {
      if(newW != 0) {
          width = (short)newW;
      }

      if(newH != 0) {
          height = (short)newH;
      }
  }

  /**
   * Maps the four direction keys to neighbour ids, with -1 meaning no neighbour; subclasses may
   * refuse a move.
   */
  public int getswitchFocusId(int key) {
    if(key == Const.KEY_VALUE[2])
      return leftID;
    else if(key == Const.KEY_VALUE[3])
      return rightID;
    else if(key == Const.KEY_VALUE[4])
      return upID;
    else if(key == Const.KEY_VALUE[5])
      return downID;
    else
      return -1;
  }

  public  void setMode(int m, boolean b) {
      if (b) {
          mode |= m;
      } else {
          mode = (mode & ~m);
      }
  }

  public boolean HaveMode(int m) {
      return ((mode & m) != 0);
  }

  /**
   * Zero keeps the current coordinate, so this cannot move a control to 0.
   */
  public void setPospx(int newX, int newY) {
    if(newX!=0){
      px = (short)newX;
    }
    if(newY != 0){
      py = (short)newY;
    }
  }
  public void setProps(int x,int y,int txtColor){
    this.px = (short)x;
    this.py = (short)y;
    this.txtColor = txtColor;
  }
  public int getmenuPosX() {
    return this.px + (this.width>>1);
  }
  public int getmenuPosY() {
    return this.py + (this.height>>1);
  }
  //isActive
  public boolean isVisible() {
    return (STATE_SCREENBASE_ATTRBASE& 0x01) != 0;
  }
  /**
   * On false only bit 0x01 is cleared; other state bits stay.
   */
  public void setActive(boolean b){
    if(b)
      STATE_SCREENBASE_ATTRBASE = (byte) (STATE_SCREENBASE_ATTRBASE | 0x01);
    else
      STATE_SCREENBASE_ATTRBASE &= (byte) (STATE_SCREENBASE_ATTRBASE & 0xfe);
  }
  //----focus
  public void setFocus(boolean b){
    // Gaining focus also sets mode bit 0x01; losing it clears only the focus bit and leaves the
    // mode as it is.
    if(b){
      STATE_SCREENBASE_ATTRBASE = (byte) (STATE_SCREENBASE_ATTRBASE | 0x02);
      mode |= 0x01;
    }
    else{
      STATE_SCREENBASE_ATTRBASE &= (byte) (STATE_SCREENBASE_ATTRBASE & 0xfd);
    }
  }
  public boolean isFocused(){
    return (STATE_SCREENBASE_ATTRBASE&0x02) != 0;
  }

  public void setListener(ApiEventListener l) {
    listener = l;
  }

  public void notifyEvent_setFocus(){
  }

  public void notifySwitchFocus(byte b, ScreenBase base) {
  }

  /**
   * Reads the common control data: left/right/up/down neighbour ids, x, y,
   * width, height, text color, posyIndex, mode and flags (0x08 active, 0x04 mode 0x01).
   * Returns the control type taken from the high digits of the id.
   */
  public static int newCtrl(ScreenBase contrl,int contrlID,byte contrlName,DataInputStream adis) throws IOException{
      // Example: id 712034005 gives type 7 and mode 6144, leaves id 12034005 and makes n =
      // 12034000. A left byte of 3 then names neighbour 12034003, and a byte of -1 means no
      // neighbour.
      int ctrlType = contrlID / 100000000;
      if (ctrlType == 7) {
          contrl.setMode(6144, true);
      } else if (ctrlType == 4) {
          contrl.setMode(0x200000, true);
      } else if (ctrlType == 2) {
          contrl.setMode(0x8000000, true);
      } else if (ctrlType == 0) {
          contrl.setMode(0x2000000, true);
      }
      contrlID %= 100000000;

      int n = 1000 * (contrlID / 1000);
      byte lu = adis.readByte();
      if(lu != -1){
        contrl.leftID = lu+n;
      }
      byte uu = adis.readByte();
      if(uu != -1){
        contrl.rightID = uu+n;
      }
      byte luu = adis.readByte();
      if(luu != -1){
        contrl.upID = luu+n;
      }
      byte lud = adis.readByte();
      if(lud != -1){
        contrl.downID = lud+n;
      }
      short x = adis.readShort();
      short y = adis.readShort();

      short width = adis.readShort();
      short height = adis.readShort();

      // ls becomes the text colour, but setColor below overwrites txtColor in both of its
      // branches.
      int ls = adis.readInt();
      contrl.posyIndex = adis.readInt();

      // Only positive values are merged; zero or negative leaves the bits set from the type.
      short sMode = adis.readShort();
      if(sMode > 0)contrl.setMode(sMode, true);
      byte l = adis.readByte();
      // id and the neighbours must be set before setColor, which tests them.
      contrl.id = contrlID;
      contrl.setNameflag(contrlName);
      contrl.setProps(x, y, ls);
      contrl.setColor();
      contrl.setWH(width, height);
      if ((l & 0x08) != 0)
          contrl.setActive(true);
      if ((l & 0x04) != 0) {
          contrl.setMode(0x01, true);
      }
      return ctrlType;
  }
  /**
   * Controls that have a neighbour, or whose id equals the stored focus id, get the highlight
   * colour and mode 0x01; all others get the other colour.
   */
  private void setColor() {
      if (leftID != -1 || rightID != -1 || upID != -1 || downID != -1
              || m_FocusID == id) {
          this.txtColor = 0xfff3cb;
          setMode(0x01, true);
      } else {
          this.txtColor = 0xffffff;
      }

  }

  /**
   * Only group 32 without mode 0x10 follows the shared horizontal offset m_MovePx; every other
   * control gets 0.
   */
  public int getCtrlMovePx() {
      int tmpgroup = id / 1000;
      int TmpMove = 0;
      if (!HaveMode(0x10)) {
          switch (tmpgroup) {
              case 32:
                  TmpMove = m_MovePx;
                  break;
              default:
                  TmpMove = 0;
                  break;
          }
      } else
          TmpMove = 0;
      return TmpMove;
  }

  /**
   * Example: id 12034 is group 12 and returns m_MovePy[12] % 10000.
   */
  public static int getCtrlMovePy(int id) {
      int tmpgroup = id / 1000;
      int TmpMove = 0;
      TmpMove = m_MovePy[tmpgroup] % 10000;

      return TmpMove;
  }

  /**
   * True when the first value exceeds MyGameCanvas.ch or the two values add up to less than 0.
   */
  public static boolean  isOutScreen(int poxX,int posY) {
      if (poxX > MyGameCanvas.ch)
          return true;
      if (poxX + posY < 0)
          return true;
      return false;
  }
  /**
   * 1 gives a mirror, 2 a 180° rotation, anything else no transform.
   */
  public static int getImageFlip(int direid) {
      switch (direid) {
          case 1:
              return Sprite.TRANS_MIRROR;
          case 2:
              return Sprite.TRANS_ROT180;
          default:
              return Sprite.TRANS_NONE;
      }
  }

  public void update(int l, int keyCode, int playerPx, int px) {
  }

  public void draw(Graphics g){}
  public void destroy(){}
  public void init(){}
  public String getString(){return "";}
}
