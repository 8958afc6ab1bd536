/*
 * Lays out child controls in a table of variable-width columns and variable-height rows, storing
 * cells row-major so that cell index = row * columnCount + column. Keys and pointer taps move a
 * single selected index, and each move is reported to the listener. Drawing derives every cell's
 * screen position by summing the widths and heights before it, then centres each child in its
 * cell. setWL (or newCtrl) must size the grid before cells are added, because it and
 * tensileGridAmount recreate the cell array empty. In mode 0x2000 the full data set is kept in
 * m_saveObj, and a window of rows from it is copied into the visible cells.
 */
package work.ui;

import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import work.api.Const;
import work.api.ImagePointer;
import work.mainjt.MyGameCanvas;

public class Grid extends ScreenBase
{
    /**
     * One bit per column for the first 11 columns; setColMode ORs these into gridColMode to stop a
     * column's children from being centred horizontally.
     */
    public static final short[] m_grid_colMode = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024};
    /**
     * [0] selected cell index, [1] cell count (columns times rows), [2] extra space above the grid
     * that the mode 0x200 background also covers.
     */
    private int[] m_gridattr = new int[3];
    private int gridColMode = 0;
    /**
     * Column widths; the array length is the column count.
     */
    public int[] m_gridArryW;
    /**
     * Row heights; the array length is the row count shown.
     */
    private int[] m_gridArryH;
    /**
     * Visible cells in row-major order; may hold nulls for empty cells.
     */
    private ScreenBase[] m_gridObj;
    /**
     * In mode 0x2000, the whole data set of cells, of which m_gridObj shows one window of rows.
     */
    private ScreenBase[] m_saveObj;
    /**
     * In mode 0x2000: [0] first data-set row shown, [1] rows per page, [2] rows in the data set.
     */
    public int[] m_saveData;
    private long m_GridIndex;   //用于焦点框闪烁计时
    /**
     * Per-column flags; when set, left/right moves skip cells whose column flag is false.
     */
    private boolean[] m_ucnameflag;

    /**
     * Starts with selection 0 and no extra top space; widths, heights and the cell array remain
     * unset until setWL.
     */
    public Grid(int width, int height, int clipx, int clipy)
    {
        super(width, height, clipx, clipy);
        m_gridattr[0] = 0;
        m_gridattr[2] = 0;// 用户不能改变
        this.width = width;
        this.height = height;
        this.init();
    }

    /**
     * Empties every cell but keeps the array length, the cell count and the column and row sizes.
     */
    public void clear()
    {
        int length = m_gridObj.length;
        for (int i = 0; i < length; i++)
        {
            m_gridObj[i] = null;
        }
    }

    /**
     * For a cell whose ucnameflag is 2, the cell is treated as a Button and its amount is returned
     * narrowed to a byte; any other cell, or an index past the end, gives -1.
     */
    private byte getAmount(int i)
    {
        if (i < m_gridObj.length && m_gridObj[i].ucnameflag == 2) // amount
            return (byte) (((Button) m_gridObj[i]).m_amount);
        return -1;
    }

    /**
     * Replaces the cell array with a new empty one, dropping every existing child.
     */
    private void setGridObjSize(int m_girldObjSize)
    {
        m_gridObj = null;
        m_gridObj = new ScreenBase[m_girldObjSize];
    }

    /**
     * Wraps the image in a label-less Button, with bf as its background flip, and places it
     * through setGridObj so it is sized to its cell.
     */
    public void addGridImgObj(ImagePointer ip, int index, int bf)
    {
        Button tmpCtrl = new Button("", 0, 0);
        tmpCtrl.setImage(ip);
        tmpCtrl.setBKImageFlip(bf);
        setGridObj(tmpCtrl, index);
    }

    public void addGridStrObj(String str, int flag, int index)
    {
        Button tmpCtrl = new Button(str, flag, 0);
        setGridObj(tmpCtrl, index);
    }

    /**
     * Indices outside the grid are ignored. The cell size comes from its column width and its row
     * height; the column is the index modulo the column count, the row the index divided by it.
     */
    public void setGridObj(ScreenBase objData, int index)
    {
        if (index < 0 || index >= m_gridObj.length) // 面板以下如何处理
            return;
        m_gridObj[index] = objData;
        // A null clears the cell and needs no sizing.
        if (objData != null)
        {
            // With 3 columns, index 7 takes column 1's width and row 2's height.
            objData.width = m_gridArryW[index % m_gridArryW.length];
            objData.height = m_gridArryH[index / m_gridArryW.length];
        }
    }

    public ScreenBase getGridObj(int index)
    {
        // Null when no cell array exists or the index is past its end.
        if (m_gridObj != null && index < m_gridObj.length)
            return m_gridObj[index];
        return null;
    }

    /**
     * Rounds the cell count up to whole rows, gives every row the height of row 0, sets height to
     * match and recreates the cell array empty; width and selection are left alone. With 3
     * columns, 7 becomes 10/3 = 3 rows (9 cells), while 6 stays at 2 rows.
     */
    public void tensileGridAmount(int amount)
    {
        int Harray = m_gridArryH.length;
        int Warray = m_gridArryW.length;

        int tmpH = m_gridArryH[0];
        amount = (amount % Warray > 0) ? (amount + Warray) : amount;
        amount = amount / Warray;
        int[] tmpAy = new int[amount];
        this.height = amount * tmpH;
        for (int i = 0; i < tmpAy.length; i++)
        {
            tmpAy[i] = tmpH;
        }
        m_gridArryH = tmpAy;
        m_gridattr[1] = amount * Warray;
        setGridObjSize(m_gridattr[1]);
    }

    /**
     * Sizes the grid to as many full rows as fit in Yoffset, with at least 1 and at most maxRow.
     * With rows 20 high, Yoffset 65 and maxRow 2: 65/20 = 3 rows, capped to 2.
     */
    public void _tensileGridAmount(int Yoffset, int maxRow)
    {
        int row = Yoffset / m_gridArryH[0];
        if (row < 1)
            row = 1;
        else
        {
            row = Yoffset / m_gridArryH[0];
        }
        row = row > maxRow ? maxRow : row;
        tensileGridAmount(getSelMaxCol() * row);
    }

    /**
     * When sel is false, a selection beyond the new size moves to the same column of the last row;
     * when sel is true, the selection resets to 0.
     */
    public void tensileGridAmount(int amount, boolean sel)
    {
        if (!sel)
        {
            int maxCol = m_gridArryW.length;
            // With 3 columns and amount 6, selection 10 becomes 10 % 3 + 6 - 3 = 4, which is row
            // 1, column 1.
            if (m_gridattr[0] >= amount)
                setSel(m_gridattr[0] % maxCol + amount - maxCol);
        }
        else
        {
            m_gridattr[0] = 0;
        }
        tensileGridAmount(amount);

    }

    @Override
    public void init()
    {
        super.init();
        if ((this.mode & 0x2000) != 0)
        {
            // Paging starts at row 0 with the current rows as both the page size and the data-set
            // size; m_saveObj refers to the same array as the visible cells until saveGridObj
            // runs.
            m_saveObj = m_gridObj;
            m_saveData = new int[3];
            m_saveData[0] = 0;// 0:起始页
            // 每页大小/
            m_saveData[1] = this.getSelMaxLine();
            // 整个数据集大小
            m_saveData[2] = m_saveData[1];
            // [0]起始页 [1]每页数量 [2]数据集数量大小;
        }
    }

    @Override
    public void update(int keyCode, int keyReleasedCode, int dt, int keyPress)
    {
        // Any handled direction key raises event 5, even when the selection could not move;
        // otherwise releasing KEY_VALUE[6] raises event 4.
        if (this.setswitchSel(keyCode))
        {
            if (listener != null)
                listener.notifyEvent(5, this);
        }
        else if (keyReleasedCode == Const.KEY_VALUE[6])
            if (listener != null)
                listener.notifyEvent(4, this);

    }

    /**
     * Tests cells in index order and selects the first one whose rectangle holds the point,
     * raising event 5; returns false when the point is outside the window or hits no cell.
     */
    public boolean testArea(int tx, int ty)
    {
        if (MyGameCanvas.isPointerInWnd(tx, ty))
        {
            // Only the first m_gridattr[1] cells are tested, so the cell count bounds the scan.
            for (int i = 0; i < m_gridattr[1]; i++)
            {
                int xTemp = i % m_gridArryW.length;
                int yTemp = i / m_gridArryW.length;
                int gridPosY = getGridPosY(i, false);
                int gridPosX = getGridPosX(i, false);
                if (Utils.IsInRect(tx, ty, gridPosX, gridPosX + m_gridArryW[xTemp], gridPosY, gridPosY
                        + m_gridArryH[yTemp]))
                {
                    m_gridattr[0] = i;
                    // 通知外部更改坐标面板
                    listener.notifyEvent(5, this);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void draw(Graphics g)
    {
        drawGrid(g);
    }

    /**
     * The frame blinks on a 500 ms cycle: red for the first 250 ms after m_GridIndex, then white.
     * In the frame that restarts the cycle, and at exactly 250 or 500 ms, the colour already set
     * on g is kept.
     */
    private void drawFocus(Graphics g)
    {
        if (!(m_gridattr[0] >= 0 && isFocused()))
            return;
        int xTemp = m_gridattr[0] % m_gridArryW.length;
        int yTemp = m_gridattr[0] / m_gridArryW.length;
        int gridPosY = getGridPosY(m_gridattr[0], false);
        int gridPosX = getGridPosX(m_gridattr[0], false);
        // 选中框颜色闪烁
        if (System.currentTimeMillis() - m_GridIndex < 250)
            g.setColor(0xff, 0, 0);
        else if (System.currentTimeMillis() - m_GridIndex > 500)
            m_GridIndex = System.currentTimeMillis();
        else if (System.currentTimeMillis() - m_GridIndex < 500
                && System.currentTimeMillis() - m_GridIndex > 250)
            g.setColor(0xff, 0xff, 0xff);
        // Mode 0x800 frames the cell's object, with a small margin, centred in the cell, instead
        // of framing the whole cell. An empty cell gets the whole-cell frame.
        if ((mode & 0x800) != 0 && m_gridObj[m_gridattr[0]] != null)
        {
            // For a 40-wide cell holding a 20-wide child, the box is 22 wide and is drawn from
            // gridPosX + 9 - 1 = 8 with width 24, leaving a 2-pixel margin around the child at
            // 10..30.
            int SelBoxWidth = m_gridObj[m_gridattr[0]].width + 2;
            int SelBoxHigh = m_gridObj[m_gridattr[0]].height + 2;
            g.drawRect(gridPosX + ((m_gridArryW[xTemp] - SelBoxWidth) >> 1) - 1, gridPosY
                    + ((m_gridArryH[yTemp] - SelBoxHigh) >> 1) - 1, SelBoxWidth + 2, SelBoxHigh + 2);
        }
        else
        {
            g.drawRect(gridPosX, gridPosY, m_gridArryW[xTemp], m_gridArryH[yTemp]);
        }
    }

    /**
     * Draws a horizontal line under each of the first ysize rows. With mode 0x20 it stops there;
     * otherwise it also draws the top and left border and a vertical line at the right edge of
     * each of the first xsize columns.
     */
    private void drawTable(Graphics g, int sx, int sy, int sw, int sh, int xsize, int ysize)
    {
        g.setColor(Const.COLOR_Button_BK);
        int Htmp = sy;
        int i = 0;
        for (i = 0; i < ysize; i++)
        {
            g.drawLine(sx, Htmp + m_gridArryH[i], sx + sw, Htmp + m_gridArryH[i]);
            Htmp += m_gridArryH[i];
        }
        // 打印的时候要不要边框
        if ((mode & 0x20) != 0)
            return;
        g.drawLine(sx, sy, sw + sx, sy);
        // 竖着的线
        g.drawLine(sx, sy, sx, sh + sy);
        int tmpW = sx;
        for (i = 0; i < xsize; i++)
        {
            g.drawLine(tmpW + m_gridArryW[i], sy, tmpW + m_gridArryW[i], sy + sh);
            tmpW += m_gridArryW[i];
        }
    }

    /**
     * Drawing order matters: the background comes first, then the selected-cell fill, then the
     * children, and finally the row outline and blinking frame on top.
     */
    private void drawGrid(Graphics g)
    {
        if (m_gridArryW == null || m_gridArryH == null)
            return;
        // Unless mode 0x10 is set, the grid scrolls up by the control's move offset; the same rule
        // is used in getGridPosY and getmenuPosY so the positions agree.
        int py_move = (mode & 0x10) == 0 ? getCtrlMovePy(id) : 0;
        int newPx = px;
        int newPy = py - py_move;
        if (isOutScreen(newPy, height))
            return;
        boolean tipMode = (mode & 0x4000) != 0; // 是不是TIP模式
        // Mode 0x200 draws a filled box and then its outline, 3 pixels larger on each side and
        // extended upward by m_gridattr[2]; otherwise tip mode draws a tip background.
        if ((mode & 0x200) != 0)
        {
            Utils.drawRectBox(g, newPx - 3, newPy - m_gridattr[2] - 3, width + 6, height + m_gridattr[2] + 6, Const.COLOR_WNDBK);
            Utils.drawRectBox(g, newPx - 3, newPy - m_gridattr[2] - 3, width + 6, height + m_gridattr[2] + 6);
        }
        else if (tipMode) // 画背景
        {
            Utils.drawTip(g, newPx, newPy, width, height, false);
        }
        boolean focusing = this.isFocused();
        boolean isperline = HaveMode(32);

        // With focus and HaveMode(64), the selected cell is filled before the children are drawn,
        // so it sits behind them.
        if (focusing && HaveMode(64))
            Utils.drawBox(g, getGridPosX(m_gridattr[0], false), getGridPosY(m_gridattr[0], false),
                    m_gridArryW[m_gridattr[0] % m_gridArryW.length],
                    m_gridArryH[m_gridattr[0] / m_gridArryW.length], Const.COLOR_Button_Focuse_BK,
                    0xffffff, 0xffffff);
        drawGridData(g, focusing, isperline, tipMode);
        if (focusing && isperline && !tipMode)
        {
            // In row mode the outline spans the full grid width and the selected row's height
            // minus 2; the row index is taken modulo the row count.
            int dx = m_gridArryH[(m_gridattr[0] / m_gridArryW.length) % m_gridArryH.length];
            Utils.DrawRectBox(g, px, getGridPosY(m_gridattr[0], false), this.width, dx - 2, Const.COLOR_Button_Focuse_OutOne);
        }
        // Restores the full-canvas clip, because row-mode drawing in drawGridData leaves a clip
        // set on each row.
        g.setClip(0, 0, MyGameCanvas.cw, MyGameCanvas.ch);
        // 在表格里是没有边框的
        if (!isperline && HaveMode(64)
                && !HaveMode(4096)) // 额外边框
            drawFocus(g);

    }

    /**
     * Lays out and draws the children, writing each child's computed position into its px/py
     * fields before calling its draw.
     */
    private void drawGridData(Graphics g, boolean focusing, boolean isperline, boolean tipMode)
    {
        if (m_gridObj == null)
            return;
        // Only the smaller of the array length and the cell count is drawn, which keeps reads
        // within both bounds.
        int len = m_gridObj.length > m_gridattr[1] ? m_gridattr[1] : m_gridObj.length;
        int col = m_gridArryW.length;
        for (int i = 0; i < len; i++)
        {
            int xTemp = i % col;
            int yTemp = i / col;
            ScreenBase grid = m_gridObj[i];
            int gridPosY = getGridPosY(i, false);
            int gridPosX = getGridPosX(i, false);
            // 行模式/罩帘,父面板包括
            if (isperline && !tipMode && gridPosX == px)
            {
                // In row mode (not tip), the first cell of each row paints the row's band in a
                // colour that alternates by row parity. The clip stays at the row rectangle, so
                // the rest of that row's children are clipped to it.
                g.setClip(px, gridPosY, width, m_gridArryH[yTemp] - 1);
                int color = (yTemp % 2 == 0) ? 0x1a4a4c : 0x1d565e;
                g.setColor(color);
                g.fillRect(px, gridPosY, width, m_gridArryH[yTemp] - 1);
                g.setColor(0x20534b);
                g.drawLine(px, gridPosY, px + width, gridPosY);
                g.setColor(yTemp % 2 == 0 ? 0x1d565e : 0x1c4c4d);
                g.drawLine(px, m_gridArryH[yTemp] + gridPosY - 2, px + width, m_gridArryH[yTemp]
                        + gridPosY - 2);
            }
            if (grid == null)
                continue;
            // 居中
            if (xTemp >= m_grid_colMode.length || (m_grid_colMode[xTemp] & gridColMode) == 0)
            {
                // Children are centred horizontally in their column unless that column's
                // m_grid_colMode bit is set in gridColMode; columns past the eleventh are always
                // centred. A child narrower than 30 in a 40-wide column is offset by (40 - 30) >>
                // 1 = 5.
                if (grid.width < m_gridArryW[xTemp])
                    gridPosX += (m_gridArryW[xTemp] - grid.width) >> 1;
            }
            if (grid.height < m_gridArryH[yTemp])
                gridPosY += (m_gridArryH[yTemp] - grid.height) >> 1;
            // Positions are stored as shorts, so they need to fit in a short.
            grid.px = (short) gridPosX;
            grid.py = (short) gridPosY;
            // Rows grow downward, so once a cell starts below the screen no later cell can be
            // visible.
            if (gridPosY > MyGameCanvas.ch)
                break;// 超出屏幕底部
            if (gridPosY + grid.height < 0)
                continue;// 超出屏幕顶部
            // Only when the grid is focused, a selectable child (mode bit 1) gets state bit 2 if
            // it is the selected cell or, in row mode, in the selected row; otherwise the bit is
            // cleared. Unfocused grids leave the bit unchanged.
            if (focusing && (grid.mode & 1) != 0)
            {
                boolean flag = false;
                if (m_gridattr[0] == i)
                    flag = true;
                else
                {
                    if (isperline)
                        if (m_gridattr[0] / col == yTemp)
                            flag = true;
                        else
                            flag = false;
                }
                if (flag)
                    grid.STATE_SCREENBASE_ATTRBASE |= 2;// 设定为当前行，选择框
                else
                    grid.STATE_SCREENBASE_ATTRBASE &= ~2;
            }
            grid.draw(g);
        }
    }

    /**
     * Sets row index to height h when index is below the row count and h is not negative, then
     * always recomputes the total height from all rows.
     */
    private void setGridH(int index, int h)
    {
        if (index < m_gridArryH.length && h >= 0)
        {
            m_gridArryH[index] = h;
        }
        height = 0;
        for (int i = 0; i < m_gridArryH.length; i++)
            height += m_gridArryH[i];
    }

    /**
     * Returns the top of the cell's row: py minus the scroll offset plus the heights of all
     * earlier rows. With 3 columns and heights {20, 30, 25}, index 7 is row 2, giving py + 50, or
     * py + 62 when centred (25 / 2 = 12).
     */
    public int getGridPosY(int index, boolean cent)
    {
        int py_move = (mode & 0x10) != 0 ? 0 : getCtrlMovePy(id);
        int yTemp = py - py_move;
        int row = index / m_gridArryW.length;
        if (row < (m_gridArryW.length * m_gridArryH.length))
        {
            for (int i = 0; i < row; i++)
                yTemp += m_gridArryH[i];
        }
        return cent ? yTemp + (m_gridArryH[row] / 2) : yTemp;
    }

    /**
     * Horizontal positions are not scrolled; the column check only fails when there are no rows,
     * in which case px is returned.
     */
    public int getGridPosX(int index, boolean cent)
    {
        int xTemp = px;
        int colum = index % m_gridArryW.length;
        if (colum < (m_gridArryW.length * m_gridArryH.length))
        {
            for (int i = 0; i < colum; i++)
                xTemp += m_gridArryW[i];
        }
        return cent ? xTemp + (m_gridArryW[colum] / 2) : xTemp;
    }

    // 切换个焦点
    public boolean switchFocused(int key)
    {
        // Tells whether a key can be handled inside the grid (true) or should leave it (false).
        // Left/right with mode 0x20, down on the last row, up on the first row, left in column 0
        // and right in the last column give false, except where paging still has rows to show. Any
        // other key gives true.
        if (((mode & 0x20) != 0)
                && (key == Const.KEY_VALUE[3] || key == Const.KEY_VALUE[2]))
            return false;
        else
        {
            int temp = m_gridattr[0] / m_gridArryW.length;
            if (temp >= m_gridArryH.length - 1 && key == Const.KEY_VALUE[5])
            {
                if ((mode & 0x2000) != 0)
                {
                    if (m_saveData[0] + m_gridArryH.length < m_saveData[2])
                        return true;
                }
                return false;
            }
            if (temp <= 0 && key == Const.KEY_VALUE[4])
            {
                if ((mode & 0x2000) != 0 && m_saveData[0] > 0)
                    return true;
                return false;
            }
            if (m_gridattr[0] % m_gridArryW.length <= 0 && key == Const.KEY_VALUE[2])
                return false;
            else if (m_gridattr[0] % m_gridArryW.length < m_gridArryW.length - 1
                    || key != Const.KEY_VALUE[3])
                return true;
            else
                return false;
        }
    }

    public int getSel()
    {
        return m_gridattr[0];
    }

    /**
     * In paging mode this is the rows per page, not the data-set size.
     */
    public int getSelMaxLine()
    {
        return m_gridArryH.length;
    }

    public void setSel(int sel)
    {
        m_gridattr[0] = sel;
    }

    public int getGridZize()
    {
        return m_gridattr[1];
    }

    public int getSelMaxCol()
    {
        return m_gridArryW.length;
    }

    public int getGridArryWidth(int index)
    {
        if (index >= 0 && index < m_gridArryW.length)
            return m_gridArryW[index];
        else
            return 0;
    }

    public int getGridArryHight(int index)
    {
        if (index >= 0 && index < m_gridArryH.length)
            return m_gridArryH[index];
        return 0;
    }

    // 对于面板。行模式这样取当前行
    public int getGridCurLine()
    {
        return m_gridattr[0] / m_gridArryW.length;
    }

    // Tip面板的特殊处理
    @Override
    public int getmenuPosY()
    {
        // Top of the selected row, assuming every row has row 0's height.
        int py_move = (mode & 0x10) != 0 ? 0 : getCtrlMovePy(id);
        return py + getGridCurLine() * getGridArryHight(0) - py_move;
    }

    @Override
    public String getString()
    {
        // Under HaveMode(32) this uses the text of the first cell in the selected row; otherwise
        // it uses the selected cell. It returns "" for an empty cell.
        ScreenBase obj = HaveMode(32) ? getGridObj(getGridCurLine()
                * getSelMaxCol()) : getGridObj(m_gridattr[0]);
        if (obj == null)
            return "";
        return obj.getString();
    }

    /**
     * Without column flags, the selection steps back one cell and wraps from 0 to the last cell.
     * With flags, it steps back over disabled columns.
     */
    private void switchSelLeft()
    {
        if (m_ucnameflag != null)
        {
            while (true)
            {
                int index = 1;
                int temp;
                boolean enable;
                while (true)
                {
                    temp = m_gridattr[0] - index;
                    enable = m_ucnameflag[temp % m_gridArryW.length];
                    if (temp <= 0 || enable)
                        break;
                    index++;
                }
                // If no enabled cell was found before index 0, the search restarts from the cell
                // count, so the next pass begins at the last cell.
                if (temp >= 0 && enable)
                {
                    m_gridattr[0] -= index;
                    return;
                }
                // 未找到可选项，从末尾重新查找
                m_gridattr[0] = m_gridattr[1];
            }
        }
        else if (m_gridattr[0] > 0)
            m_gridattr[0]--;
        else
            m_gridattr[0] = m_gridattr[1] - 1;
    }

    /**
     * Steps forward over cells in disabled columns. With 3 columns, flags {true, false, true} and
     * selection 0, cell 1 is skipped and cell 2 is chosen. Without flags, it moves one cell and
     * wraps from the last cell to 0.
     */
    private void switchSelRight()
    {
        if (m_ucnameflag != null)
        {
            int index = 1;
            while (true)
            {
                int temp = m_gridattr[0] + index;
                boolean enable = m_ucnameflag[temp % m_gridArryW.length];
                if (!enable && temp < m_gridattr[1])
                {
                    index++;
                    continue;
                }
                if (enable && temp == m_gridattr[1] - 1)
                {
                    m_gridattr[0] = m_gridattr[1] - 1;
                    return;
                }
                if (enable && temp < m_gridattr[1] - 1)
                {
                    m_gridattr[0] += index;
                    return;
                }
                // 未找到可选项，从头重新查找
                m_gridattr[0] = 0;
                // After the wrap, index 0 makes the next pass test cell 0 itself.
                index = 0;
            }
        }
        else if (m_gridattr[0] < m_gridattr[1] - 1)
            m_gridattr[0]++;
        else
            m_gridattr[0] = 0;
    }

    // 设置选择焦点前后
    private boolean setswitchSel(int key)
    {
        // Left/right move one cell and are ignored in mode 0x20. Up/down move one row, and report
        // a switch even when they are at an edge.
        boolean didSwitch = false;
        if (key == Const.KEY_VALUE[2] && (mode & 0x20) == 0)
        {
            switchSelLeft();
            didSwitch = true;
        }
        else if (key == Const.KEY_VALUE[3] && (mode & 0x20) == 0)
        {
            switchSelRight();
            didSwitch = true;

        }
        else if (key == Const.KEY_VALUE[4])// up
        {
            // At the top row in paging mode, the window moves back one data-set row and the
            // visible cells are recopied; the selection stays where it is.
            if (m_gridattr[0] - m_gridArryW.length >= 0)
                m_gridattr[0] -= m_gridArryW.length;
            else if ((mode & 0x2000) != 0 && m_saveData[0] > 0)
            {
                m_saveData[0]--;
                saveObj_arrayCopy(this);
            }
            didSwitch = true;
        }
        else if (key == Const.KEY_VALUE[5])// down
        {
            // At the last row in paging mode, the window moves forward one row while rows beyond
            // the page remain.
            if (m_gridattr[0] + m_gridArryW.length < m_gridattr[1])
                m_gridattr[0] += m_gridArryW.length;
            else if ((mode & 0x2000) != 0
                    && m_saveData[0] + m_gridArryH.length < m_saveData[2])
            {
                m_saveData[0]++;
                saveObj_arrayCopy(this);
            }
            didSwitch = true;
        }
        return didSwitch;
    }

    /**
     * @param warry
     *            每列宽度
     * @param harray
     *            每行高度
     * @param wh
     *            总宽高，为空时按各列宽和各行高累加
     */
    public void setWL(int[] warry, int[] harray, int[] wh)
    {
        // The arrays are kept by reference, so setGridH later writes into the caller's height
        // array.
        if (warry != null)
            m_gridArryW = warry;
        if (harray != null)
            m_gridArryH = harray;
        if (wh == null)
        {
            width = 0;
            for (int i = 0; i < m_gridArryW.length; i++)
                width += m_gridArryW[i];
            height = 0;
            for (int i = 0; i < m_gridArryH.length; i++)
                height += m_gridArryH[i];
        }
        else
        {
            width = wh[0];
            height = wh[1];
        }
        // The cell array is recreated empty here, so cells must be placed after this call.
        m_gridattr[1] = m_gridArryW.length * m_gridArryH.length;
        setGridObjSize(m_gridattr[1]);
    }

    /**
     * After the base fields, the stream holds a signed byte count of columns followed by one byte
     * per width, the same for rows and heights, and then a count and that many per-column bytes. A
     * negative count makes the array allocation throw.
     */
    public static ScreenBase newCtrl(int id, byte data, DataInputStream dis) throws IOException
    {
        Grid tmpgrid = new Grid(10, 10, 0, -1);
        ScreenBase.newCtrl(tmpgrid, id, data, dis);
        byte wlength = dis.readByte();
        int[] wset = new int[wlength];
        int[] wh = new int[2];
        int wh0 = 0;
        for (int i = 0; i < wset.length; i++)
        {
            int hex = Utils.byteConvertInt(dis.readByte());
            wset[i] = hex;
            wh0 += hex;
        }
        wh[0] = wh0;
        byte hlength = dis.readByte();
        int[] hset = new int[hlength];
        int wh1 = 0;
        for (int i = 0; i < hset.length; i++)
        {
            int hex = Utils.byteConvertInt(dis.readByte());
            hset[i] = hex;
            wh1 += hex;
        }
        wh[1] = wh1;

        int[] colMode = null;
        // The per-column bytes are read into colMode, which keeps the stream aligned for whatever
        // follows.
        byte line1Len = dis.readByte();
        if (line1Len > 0)
        {
            colMode = new int[line1Len];
        }
        for (int i = 0; i < line1Len; i++)
            colMode[i] = dis.readByte();

        // The summed widths and heights become the grid size. init runs again so that paging setup
        // sees the real row count.
        tmpgrid.setWL(wset, hset, wh);
        tmpgrid.init();
        return tmpgrid;
    }

    @Override
    public void setMode(int mode, boolean on)
    {
        // Switching mode 0x2000 off drops the saved data set.
        super.setMode(mode, on);
        if ((mode & 0x2000) != 0 && !on)
            m_saveObj = null;
    }

    /**
     * colmode takes bits from m_grid_colMode; a set bit makes that column's children left-aligned
     * rather than centred.
     */
    public void setColMode(int colmode, boolean on)
    {
        if (on)
            gridColMode |= colmode;
        else
            gridColMode &= ~colmode;

    }

    public static TextEx setTextToGrid(Grid grid, int col, int index, String str, int width,
            int extraHeight)
    {
        final TextEx textEx = new TextEx(width, 20, 100, 0, 0);
        textEx.AddContent(str);
        // The col argument is used as a row index here. The row height is set before placing the
        // text so that setGridObj sizes the cell to the new height.
        grid.setGridH(col, textEx.height + extraHeight);
        grid.setGridObj(textEx, index);
        return textEx;
    }

    /**
     * Removes the row that holds sel, or the current selection when sel is negative, and returns
     * colMaxId with that row's "_@"-separated entries removed. When no cells would remain, the
     * control is cleared and deactivated and "" is returned.
     */
    public static String deleteGridObjOfRow(CustomScreen aim, int calcCtrlId, int sel, String colMaxId)
    {
        Grid grid = (Grid) aim.getCtrl(calcCtrlId);
        sel = sel < 0 ? grid.getSel() : sel;
        int cols = grid.getSelMaxCol();
        int rowIndex = sel / cols;
        int gsize = grid.getGridZize();
        int newSize = gsize - cols;
        if (newSize <= 0)
        {
            grid.clear();
            aim.disactiveCtrl(calcCtrlId);
            return "";
        }
        String astr[] = null;
        // astr is expected to hold one entry per cell, indexed by cell.
        if (colMaxId != null && (!"".equals(colMaxId)))
            astr = Utils.splitString(colMaxId, "_@");

        int targetIndex = 0;
        ScreenBase newSb[] = new ScreenBase[newSize];
        StringBuffer sb = Utils.AppendStr(null, "");
        for (int i = 0; i < gsize; i++)
        {
            if (i / cols != rowIndex)
            {
                newSb[targetIndex] = grid.getGridObj(i);
                if (astr != null)
                {
                    Utils.AppendStr(sb, astr[i]);
                    Utils.AppendStr(sb, "_@");
                }
                targetIndex++;
            }
        }
        // Resizing recreates the cell array empty, which is why the kept cells are installed only
        // afterwards.
        grid.tensileGridAmount(newSize); // will modify height property
        // With 3 columns, 9 cells and selection 7, row 2 is removed and the size drops to 6; the
        // selection becomes 6 - 3 + 1 = 4.
        if (grid.getSel() >= newSize)
        {
            grid.setSel(newSize - cols + grid.getSel() % cols);
        }
        grid.m_gridObj = newSb;
        colMaxId = sb.toString();
        return colMaxId.endsWith("_@") ? colMaxId.substring(0, colMaxId.length()
                - 2) : colMaxId;
    }

    // 保存整个数据集，并按当前页截取显示
    public static void saveGridObj(final Grid gv, boolean needResetPage)
    {
        // Only in mode 0x2000: the current cells become the data set, and when it has more rows
        // than a page, the grid shrinks to one page showing a window of rows.
        if ((gv.mode & 0x2000) != 0)
        {
            gv.m_saveObj = gv.m_gridObj;
            gv.m_saveData[2] = gv.getSelMaxLine();
            if (gv.m_saveData[2] > gv.m_saveData[1])
            {// [0]起始页 [1]每页数量 [2]数据集数量大小;
                int cols = gv.getSelMaxCol();
                // The shrink gives m_gridObj a new array, so m_saveObj keeps the full set.
                gv.tensileGridAmount(gv.m_saveData[1] * cols, false); // will modify height
                                                                      // property
                if (needResetPage)
                    gv.m_saveData[0] = 0;
                else
                {
                    // Keeps the last page full. With 5 rows per page, 12 data rows and start 9,
                    // the start becomes 12 - 5 = 7, showing rows 7 to 11.
                    int marginPage = gv.m_saveData[2] - gv.m_saveData[1];
                    if (marginPage < gv.m_saveData[0])
                    {
                        gv.m_saveData[0] = marginPage;
                    }
                }
                saveObj_arrayCopy(gv);
            }
            else
            {
                gv.m_saveData[0] = 0;
            }
        }

    }

    /**
     * Copies the page's rows, starting at data-set row m_saveData[0], into the visible cells;
     * System.arraycopy throws if the window runs past the end of the saved array.
     */
    private static void saveObj_arrayCopy(Grid gv)
    {
        int cols = gv.getSelMaxCol();
        int savePageStart = gv.m_saveData[0] * cols;
        int maxOnePage = gv.getSelMaxLine() * cols;
        System.arraycopy(gv.m_saveObj, savePageStart, gv.m_gridObj, 0, maxOnePage);
    }

    // 按整页翻动保存的数据集
    public static void gridNotifyFlushPage(Grid grid, boolean isMovingCtrl, int keyCode)
    {
        // Acts only while the control is being moved and only in paging mode.
        if (!isMovingCtrl)
            return;

        if ((grid.mode & 0x2000) != 0)
        {
            if (keyCode == Const.KEY_VALUE[8])// 右滑
            {
                int onePageLine = grid.getSelMaxLine();
                if (grid.m_saveData[0] + onePageLine < grid.m_saveData[2])
                {// 翻页有上下，不越界
                    grid.m_saveData[0] += onePageLine;
                    // With 5 rows per page and 12 data rows, starts advance 0, 5, then 10 clamped
                    // to 7, so the last page stays full.
                    int lastPageRightStart = grid.m_saveData[2] - onePageLine;
                    if (lastPageRightStart < grid.m_saveData[0])
                    {// 等于少于也是为了不越界
                        grid.m_saveData[0] = lastPageRightStart;
                    }
                    saveObj_arrayCopy(grid);
                }
            }
            else
            {// 左滑
                // Any key other than KEY_VALUE[8] pages back by one page, stopping at 0.
                if (grid.m_saveData[0] > 0)
                {
                    grid.m_saveData[0] -= grid.getSelMaxLine();
                    if (grid.m_saveData[0] < 0)
                    {
                        grid.m_saveData[0] = 0;
                    }
                    saveObj_arrayCopy(grid);
                }
            }
        }
    }
}
