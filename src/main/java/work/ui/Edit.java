/*
 * A single-line text field that builds its text from number-key presses and draws it with a
 * blinking caret. Depending on its type, each key adds a plain digit or cycles through that key's
 * list of characters. Each update first reads the canvas's current number key through getKeyNum
 * and setCurChar. A letter chosen this way waits in m_stemporary until keyStr inserts it at the
 * cursor m_edit_px. That happens a second after the last tap, or at once when m_lkeyTiem is
 * zeroed. Delete, cursor moves and focus changes commit or drop that pending character first, and
 * draw shows it in place before then.
 */
package work.ui;

import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.mainjt.MyGameCanvas;

public class Edit extends ScreenBase {
    /**
     * Position in the current key's character list for the next tap; reset to 0 on commit, on a
     * key change and after a second without a tap.
     */
    private byte m_bstrindex;
    private long m_edit_time;
    /**
     * Cursor as a character index into editString; draw pulls it back when it runs past the text.
     */
    private int m_edit_px;
    /**
     * Time of the last multi-tap press; keyStr commits only after more than 1000 ms, so setting it
     * to 0 forces an immediate commit.
     */
    private long m_lkeyTiem;
    /**
     * Index into m_editStr that picks the caret glyph; updataEditStr toggles it to make the caret
     * blink.
     */
    private byte m_loginIndex;
    private long m_loginTime;
    /**
     * Slot 0 is the character limit, slot 1 the input type (1 digits, 2 multi-tap letters, 4
     * masked multi-tap), slot 2 the last number key used for multi-tap.
     */
    private int[] m_neditattr = new int[3];
    /**
     * Character chosen by multi-tap but not yet inserted; empty when nothing is pending.
     */
    private String m_stemporary = "";
    private StringBuffer editString;
    private String m_passWord_Star;
    private String[] m_editStr;
    /**
     * Last character shown by setCurChar; a tap that yields the same character commits instead of
     * cycling.
     */
    private String unstr;

    /**
     * Arguments are the initial text, character limit and input type, then width, height and mode
     * for ScreenBase; the cursor starts at 0, not after the initial text.
     */
    public Edit(String str, int i, int i2, int i3, int i4, int i5) {
        super(i3, i4, i5, -1);
        this.editString = new StringBuffer("");
        this.m_passWord_Star = null;
        this.m_editStr = new String[]{"|", ""};
        this.unstr = "";
        this.editString.append(str);
        this.m_neditattr[0] = i;
        setInputType(i2);
    }

    public void setInputType(int i) {
        this.m_neditattr[1] = i;
    }

    @Override
    public int getswitchFocusId(int keyid) {
        int id = -1;
        if (keyid == Const.KEY_VALUE[2] && this.leftID != -1 && this.m_edit_px <= 0) {
            id = this.leftID;
        } else if (keyid == Const.KEY_VALUE[3] && this.rightID != -1 && this.m_edit_px >= this.editString.length()) {
            id = this.rightID;
        } else if (keyid == Const.KEY_VALUE[4] && this.upID != -1) {
            id = this.upID;
        } else if (keyid == Const.KEY_VALUE[5] && this.downID != -1) {
            id = this.downID;
        }
        if (id != -1 && !this.m_stemporary.equals("")) {
            this.m_lkeyTiem = 0;
            keyStr();
        }
        return id;
    }

    public void update(int l, int keyCode, int playerPy, int p2) {
        // Reads the number key first, so a tap in this frame is handled before the timeout and
        // edit keys below.
        getKeyNum();
        // After a second without a tap, the next tap starts again at the first character of its
        // key.
        if (System.currentTimeMillis() - this.m_edit_time > 1000) {
            this.m_edit_time = System.currentTimeMillis();
            this.m_bstrindex = 0;
            this.unstr = "";
        }
        // While a multi-tap character is showing, the caret is held visible.
        if (!this.unstr.equals("")) {
            this.m_loginIndex = 0;
        }
        String mtemp = this.editString.toString();
        // Delete drops a pending character if there is one; otherwise it removes the character
        // before the cursor. Example: text "abc" with cursor 2 keeps "a" and "c", giving "ac" with
        // cursor 1.
        if (keyCode == Const.KEY_VALUE[7] || keyCode == Const.KEY_VALUE[45]) {
            this.unstr = "";
            this.m_bstrindex = 0;
            if (!this.m_stemporary.equals("")) {
                this.m_stemporary = "";
            } else {
                int index = this.editString.length();
                if (index > 0) {
                    // Nothing is removed when the cursor is at the start.
                    if (this.m_edit_px < 1) {
                        return;
                    }
                    if (this.m_edit_px > mtemp.length()) {
                        this.m_edit_px = mtemp.length();
                    }
                    StringBuffer buffer = Utils.AppendStr(null, mtemp.substring(0, this.m_edit_px - 1));
                    if (this.m_edit_px != index) {
                        buffer = Utils.AppendStr(buffer, mtemp.substring(this.m_edit_px, index));
                    }
                    this.editString = new StringBuffer("");
                    this.editString.append(buffer.toString());
                    this.m_edit_px--;
                }
            }
            if (this.m_edit_px < 0) {
                this.m_edit_px = 0;
            }
        } else if (keyCode == Const.KEY_VALUE[6] && MyGameCanvas.numberKeyCode != Const.KEY_VALUE[14]) {
            if (this.listener != null) {
                this.listener.notifyEvent(4, this);
            }
        } else if (keyCode == Const.KEY_VALUE[2]) {
            this.m_loginTime = System.currentTimeMillis();
            this.m_loginIndex = 0;
            this.m_lkeyTiem = 0;
            if (this.m_edit_px < 0) {
                this.m_edit_px = 0;
            }
            if (this.m_edit_px > mtemp.length()) {
                this.m_edit_px = mtemp.length();
            }
            keyStr();
            if (this.m_edit_px > 0) {
                this.m_edit_px--;
            }
        } else if (keyCode == Const.KEY_VALUE[3]) {
            this.m_loginTime = System.currentTimeMillis();
            this.m_loginIndex = 0;
            this.m_lkeyTiem = 0;
            if (this.m_edit_px < 0) {
                this.m_edit_px = 0;
            }
            if (this.m_edit_px > mtemp.length()) {
                this.m_edit_px = mtemp.length();
            }
            keyStr();
            this.m_edit_px++;
        }
    }

    /**
     * Returns the one-character string at m_bstrindex, wrapping the index to 0 once it reaches the
     * list's length.
     */
    private String getStr(String str) {
        if (this.m_bstrindex >= str.length()) {
            this.m_bstrindex = 0;
        }
        int i = this.m_bstrindex;
        return str.substring(i, i + 1);
    }

    /**
     * Once the text has reached the limit, this only drops any pending character. Otherwise it
     * maps the canvas's number key to digits 0-9 through KEY_VALUE[9..18] and passes the digit to
     * setCurChar. It then lets keyStr commit a pending character whose second has passed.
     */
    private void getKeyNum() {
        if (this.m_neditattr[0] <= this.editString.length()) {
            this.m_stemporary = "";
            return;
        }
        for (int i = 0; i < 10; i++) {
            if (MyGameCanvas.numberKeyCode == Const.KEY_VALUE[i + 9]) {
                setCurChar(i, true);
            }
        }
        keyStr();
    }

    /**
     * Digit fields append the digit at the end of the text, not at the cursor, and still move the
     * cursor on. Multi-tap fields show the next character of the key's list as pending. Pressing a
     * different key first commits the previous key's character. If the next character equals the
     * one just shown, as with a one-character list whose index wraps back to 0, it is committed at
     * once.
     */
    private void setCurChar(int value, boolean c) {
        this.m_edit_time = System.currentTimeMillis();
        if (this.m_neditattr[1] == 1) {
            this.editString.append(value);
            this.m_edit_px++;
        } else if (this.m_neditattr[1] == 2 || this.m_neditattr[1] == 4) {
            if (!this.unstr.equals(getStr(Const.KEY_CONENT[value]))) {
                if (this.m_neditattr[2] != value) {
                    this.m_neditattr[2] = value;
                    this.m_lkeyTiem = 0;
                    keyStr();
                    this.m_bstrindex = 0;
                }
                this.unstr = getStr(Const.KEY_CONENT[value]);
                this.m_stemporary = this.unstr;
                this.m_bstrindex = (byte) (this.m_bstrindex + 1);
                this.m_lkeyTiem = System.currentTimeMillis();
                return;
            }
            this.m_lkeyTiem = 0;
            this.m_stemporary = getStr(Const.KEY_CONENT[value]);
            keyStr();
        }
    }

    /**
     * Inserts the pending character at the cursor: in front at 0, appended at or past the end,
     * spliced in otherwise. Example: text "ac", cursor 1 and pending "b" give "abc" with cursor 2.
     * It returns false and changes nothing inside the one-second tap window or when nothing is
     * pending.
     */
    private boolean keyStr() {
        if (System.currentTimeMillis() - this.m_lkeyTiem <= 1000) {
            return false;
        }
        if (this.m_stemporary.equals("")) {
            return false;
        }
        String mtemp = this.editString.toString();
        if (this.m_edit_px == 0) {
            mtemp = this.m_stemporary + mtemp;
        } else if (this.m_edit_px < 1 || this.m_edit_px >= this.editString.length()) {
            mtemp = mtemp + this.m_stemporary;
        } else {
            mtemp = mtemp.substring(0, this.m_edit_px) + this.m_stemporary + mtemp.substring(this.m_edit_px, mtemp.length());
        }
        this.m_edit_px++;
        this.editString = new StringBuffer(mtemp);
        this.m_stemporary = "";
        this.m_bstrindex = 0;
        this.unstr = "";
        this.m_edit_time = System.currentTimeMillis();
        return true;
    }

    public int getTxtInput() {
        return this.m_neditattr[1];
    }

    /**
     * Any pending character is appended to the end of the text, wherever the cursor is, before the
     * text is returned.
     */
    public String getString() {
        this.editString.append(this.m_stemporary);
        this.m_stemporary = "";
        return this.editString.toString();
    }

    public int getNumString() {
        // Only digit-type fields parse. Empty or non-numeric text yields -1.
        if ((this.m_neditattr[1] & 1) != 0) {
            String aet = this.editString.toString();
            if (aet.compareTo("") != 0) {
                try {
                    return Integer.parseInt(aet);
                } catch (NumberFormatException e) {
                }
            }
        }
        return -1;
    }

    public void setCharLimit(int limit) {
        this.m_neditattr[0] = limit;
    }

    public int getChartLimit() {
        return this.m_neditattr[0];
    }

    /**
     * Replaces the text and puts the cursor after its last character; a pending character stays
     * pending.
     */
    public void setEditString(String s) {
        this.editString = null;
        this.m_edit_px = s.length();
        this.editString = new StringBuffer("");
        this.editString.append(s);
    }

    /**
     * Returns asterisks as many as str has characters, growing the cached string when needed.
     * Example: with cache "***", a five-character str adds two more, and a two-character str gets
     * the prefix "**".
     */
    private String passWord(String str) {
        if (this.m_passWord_Star == null) {
            this.m_passWord_Star = "*";
        }
        int counts = this.m_passWord_Star.length();
        int countsTarget = str.length();
        if (counts > countsTarget) {
            return this.m_passWord_Star.substring(0, countsTarget);
        }
        if (counts < countsTarget) {
            StringBuffer buffer = Utils.AppendStr(null, this.m_passWord_Star);
            for (counts = countsTarget - counts; counts > 0; counts--) {
                Utils.AppendStr(buffer, "*");
            }
            this.m_passWord_Star = buffer.toString();
        }
        return this.m_passWord_Star;
    }

    /**
     * Flips m_loginIndex between 0 and 1 at most once per 100 ms of draw calls, so the caret
     * alternates between "|" and nothing.
     */
    private void updataEditStr() {
        if (System.currentTimeMillis() - this.m_loginTime >= 100) {
            this.m_loginTime = System.currentTimeMillis();
            this.m_loginIndex = (byte) (this.m_loginIndex + 1);
            if (this.m_loginIndex > 1) {
                this.m_loginIndex = 0;
            }
        }
    }

    public void draw(Graphics g) {
        super.draw(g);
        // The field is shifted by its group's vertical scroll offset unless mode 16 is set.
        int tmp_py = py;
        if ((HaveMode(16) ? 0 : getCtrlMovePy(id)) != 0) {
            tmp_py -= getCtrlMovePy(id);
        }
        // size is the top margin that centres one line of the font in the box.
        int size = (height - Const.m_fontHeight) >> 1;
        String mtemp = this.editString.toString();
        // Masking happens before the pending character is added, so that character still shows as
        // typed.
        if (this.m_neditattr[1] == 4) {
            mtemp = passWord(mtemp);
        }
        if (isFocused()) {
            Utils.drawBox(g, px, tmp_py, width, height, 16777215, 0, Const.colorValArray[1]);
            // The pending character is drawn at the cursor, where keyStr will insert it.
            if (this.m_edit_px == 0) {
                mtemp = this.m_stemporary + mtemp;
            } else if (this.m_edit_px < 1 || this.m_edit_px >= this.editString.length() || this.m_stemporary.equals("")) {
                if (this.m_edit_px >= this.editString.length()) {
                    mtemp = mtemp + this.m_stemporary;
                }
            } else {
                mtemp = mtemp.substring(0, this.m_edit_px) + this.m_stemporary + mtemp.substring(this.m_edit_px, mtemp.length());
            }
            // The caret x is the width of the characters before the cursor plus the pending one. A
            // cursor past the shown text is pulled back to the text's length here.
            int addPy = 0;
            for (int i2 = 0; i2 < this.m_edit_px + this.m_stemporary.length(); i2++) {
                if (mtemp.length() > i2) {
                    addPy += txtFont.charWidth(mtemp.charAt(i2));
                } else {
                    this.m_edit_px = mtemp.length();
                }
            }
            // The caret is skipped when it would fall outside the box.
            if (addPy < width) {
                g.drawString(this.m_editStr[this.m_loginIndex], (addPy + px) + 1, size + tmp_py, 0);
            }
            updataEditStr();
        } else {
            Utils.drawBox(g, px, tmp_py, width, height, 13552590, 0, Const.colorValArray[1]);
        }
        // The text is clipped to the box while drawing, and the earlier clip is restored
        // afterwards.
        g.setClip(px, tmp_py, width + 1, height + 1);
        g.setColor(0);
        g.drawString(mtemp, px + 2, tmp_py + size, 0);
        Utils.resumeClips(g);
    }

    /**
     * Builds a field from a layout stream. ScreenBase.newCtrl reads the common data, then one byte
     * gives the limit, a UTF string is read and dropped, and one flag byte follows. Flag 8 selects
     * digits, otherwise flag 4 selects multi-tap letters. Flag 2 sets mode 64 and overrides the
     * type with the masked one, and flag 1 sets mode 32. The reads must keep this order to stay
     * aligned with the stream.
     */
    public static ScreenBase newCtrl(int layer, byte size, DataInputStream dis) throws IOException {
        Edit entry = new Edit("", 10, 0, 0, 0, 0);
        ScreenBase.newCtrl(entry, layer, size, dis);
        entry.setCharLimit(dis.readByte());
        dis.readUTF();
        byte inputType = dis.readByte();
        if ((inputType & 8) != 0) {
            entry.setInputType(1);
        } else if ((inputType & 4) != 0) {
            entry.setInputType(2);
        }
        if ((inputType & 2) != 0) {
            entry.setMode(64, true);
            entry.setInputType(4);
        }
        if ((inputType & 1) != 0) {
            entry.setMode(32, true);
        }
        entry.init();
        return entry;
    }

    /**
     * Maps 1 to mode bit 32 and 4 to mode bit 64, the bits newCtrl sets for flags 1 and 2; any
     * other value gives 0.
     */
    public static int getTextFieldType(int contrl) {
        switch (contrl) {
            case 1:
                return 32;
            case 4:
                return 64;
            default:
                return 0;
        }
    }
}
