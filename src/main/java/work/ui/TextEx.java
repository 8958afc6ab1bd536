/*
 * Shows a control holding a list of AdvancedString entries, each wrapped to the control width and
 * built from strings that addContent splits on "_". Every change to the list goes through
 * updateTextEx or computeHeight, which trim the oldest entries past the entry cap and recompute
 * the total pixel height. Focus lives in fouceAs. Up and down keys move it between entries through
 * updateFouceAs, the right key steps through the focus positions inside the focused entry through
 * updateFouceIco, and pointer input goes to resetParentMovePy. These paths keep m_curIndex in step
 * with AdvancedString's static current index. draw paints the entries clipped to the control and,
 * in mode 256, scrolls them upward in a loop.
 */
package work.ui;

import base.utils.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import work.api.AdvancedString;
import work.api.Const;
import work.mainjt.MyGameCanvas;

public class TextEx extends ScreenBase {

    /**
     * Vertical offset added to the first line when drawing. resetParentMovePy subtracts it from
     * pointer Y and rewrites it when the control scrolls itself.
     */
    public int m_FirstLinePy = 0;

    public static final byte colorMaxPercent = 2;
    /**
     * draw raises this by one per frame until it reaches colorMaxPercent, and passes it to each
     * entry's draw.
     */
    public byte colorPercent = colorMaxPercent;
    /**
     * In mode 256 draw lowers this by one each frame, and resets it to height once the text has
     * left the top.
     */
    public int scrollY = 0;
    /**
     * Next slot k to ask of getFoucIndex(-1, k) when the right key cycles focus positions.
     */
    private int fouceIcoIndex = 0;
    private Vector stringVector = new Vector();
    private int m_curIndex;
    private AdvancedString fouceAs;
    private int m_totalHeight;
    /**
     * Maximum number of entries; updateTextEx drops the oldest ones beyond it.
     */
    private int m_max_Count;
 
    public TextEx(int x, int y, int i_maxCount, int i_width, int i_height) {
        super(x, y, i_width, i_height);
        m_max_Count = i_maxCount;
        init();
        ucnameflag =11;
    }

    public void init() {
        super.init();
        this.m_curIndex = 0;
    }

    /**
     * Clears content and focus; scrollY and colorPercent keep their values.
     */
    public void clean() {
    	fouceAs=null;
    	fouceIcoIndex =0;
        stringVector.removeAllElements();
        m_curIndex = 0;
        m_totalHeight = 0;
        m_FirstLinePy =0;
    }
   
    /**
     * With fouceAs cleared, updateFouceAs(1, null) refocuses the first entry, or does nothing if
     * the list is empty.
     */
    public void freeFouceAs(){
    	fouceAs=null;
    	updateFouceAs(1, null);
    }
    public AdvancedString addString(String str, boolean center) {
        int w = width;
        // Mode bit 0x20 makes draw frame the box and shift text 8 px right, so wrapping uses 8 px
        // less; width 100 wraps at 92.
        if ((mode & 0x20) != 0) {
            w -= 8;
        }
        if (w > 0) {
            AdvancedString as = AdvancedString.create(str, w, center, false);
            addString(as);
            return as;
        }
        return null;
    }

    public AdvancedString insert(String str, boolean center){
    	int w = width;
        if ((mode & 0x20) != 0) {
            w -= 8;
        }
        if (w > 0) {
        	// Reads m_VectorImgMin before create so that, afterwards, index holds how far create
        	// moved it; when unfocused both current indices are shifted by that amount, when
        	// focused the view is re-resolved instead.
        	int index=AdvancedString.m_VectorImgMin;
            AdvancedString as = AdvancedString.create(str, w, center, true);
            stringVector.insertElementAt(as, 0);
            if(!isFocused()){
            	index-=AdvancedString.m_VectorImgMin;
            	AdvancedString.m_curAdvanIndex-=index;
            	m_curIndex-=index;
            }else{
            	resetParentMovePy(-1,-1);
            }
            updateTextEx();
            return as;
        }
        return null;
    }
    
    public AdvancedString addString(String str) {
        return addString(str, false);
    }

    private void addString(AdvancedString str) {
        stringVector.addElement(str);
        updateTextEx();
    }

    /**
     * Returns the largest getStringLength among the entries, or 0 when there are none.
     */
    public int getStringLen() {
        if (stringVector.size() <= 0) {
            return 0;
        }
        int tempLen = 0;
        int len = 0;
        tempLen = ((AdvancedString) stringVector.elementAt(0)).getStringLength();
        for (int i = 1; i < stringVector.size(); i++) {
            len = ((AdvancedString) stringVector.elementAt(i)).getStringLength() ;
            if(tempLen<len) {
                tempLen =len;
            }
        }
        return tempLen;
    }

    public int getTotalHeight() {
        return m_totalHeight;
    }

    /**
     * Sums every entry's pixel height; rerun after each add, insert, removal or trim.
     */
    private void computeHeight() {
        //根据各字符串高度计算总高度
    	m_totalHeight=0;
        for (int i = 0; i < stringVector.size(); i++) {
            AdvancedString str = (AdvancedString) stringVector.elementAt(i);
            m_totalHeight += str.getPixelHeight();
        }
    }

    public int getmenuPosX() {
        return px+(width>>1)-75;
    }

    public int getmenuPosY() {
        return m_FirstLinePy+py;
    }
    /**
     * Returns the neighbour control id for a direction key, or -1. Up leaves only when m_curIndex
     * is at or below m_VectorImgMin, and down only when setCurIndex(m_curIndex) minus one exceeds
     * m_curIndex.
     */
    public int getswitchFocusId(int keyCode) {
        int result = -1;
        if (keyCode == Const.KEY_VALUE[2] && leftID != -1) {
            result = leftID;
        }else if (keyCode == Const.KEY_VALUE[3] && rightID != -1) {
            result = rightID;
        }else if (keyCode == Const.KEY_VALUE[4] && upID != -1 && m_curIndex<=AdvancedString.m_VectorImgMin) {
            result = upID;
        } else if (keyCode == Const.KEY_VALUE[5] && downID != -1 && AdvancedString.setCurIndex(m_curIndex)-1>m_curIndex) {
        	result = downID;
        }
        return result;
    }

   
    /**
     * Gaining focus picks the first entry only if no entry is focused yet.
     */
    public void notifyEvent_setFocus() {
        if(fouceAs ==null){
        	updateFouceAs(1, null);        	
        }
    }
  
    private void updateFouceAs(int direction,AdvancedString a) {
    	// When a is given, the move only happens if a is the focused entry or nothing is focused;
    	// the removal paths use this to shift focus off an entry before deleting it.
    	if(a!=null && fouceAs!=null&&!a.equals(fouceAs)){
    		return;
    	}
    	if(fouceAs==null){
    		if(stringVector.isEmpty()){
    			return;
    		}
    		// With no focus, direction 1 picks the first entry and -1 the last; any other
    		// direction, or an empty list, does nothing.
    		if (direction==1) {
    			fouceAs = (AdvancedString) stringVector.firstElement();
    		}else if (direction==-1){
    			fouceAs = (AdvancedString) stringVector.lastElement();
    		}else{
    			return;
    		}
    	}else{
        	// Example: focus on entry 2 of 3 with direction 1 gives index 3, which is out of
        	// range. The cursor goes to setCurIndex(999), and focus is cleared only when a is the
        	// focused entry.
        	int index = stringVector.indexOf(fouceAs)+direction;
        	if(index>=0&&index<stringVector.size()){
        		fouceAs = (AdvancedString) stringVector.elementAt(index);
        	}else{//越界时将光标移到首位或末位
                if(index<0){
            		m_curIndex=AdvancedString.m_VectorImgMin;
                }
                else{
                	m_curIndex=AdvancedString.setCurIndex(999);
                }
                if(a!=null&&a.equals(fouceAs)){
                	fouceIcoIndex =0;
                	fouceAs = null;
                }
                return;
            }
        }
    	fouceIcoIndex =0;
    	// Moves the cursor to the new entry's first focus position and publishes it statically
    	// before re-resolving the view with default coordinates.
    	m_curIndex =fouceAs.getFoucIndex(1,0);
    	AdvancedString.setCurIndex(m_curIndex);
    	resetParentMovePy(-1,-1);
    }
    /**
     * Walks the focused entry's focus positions: -999 means it has none, and -888 means past the
     * end and wraps to slot 0. With two positions, the third press gets -888 and restarts at the
     * first.
     */
    private void updateFouceIco(){
    	if(fouceAs ==null) return;
    	int index =fouceAs.getFoucIndex(-1,fouceIcoIndex++);
    	if(index ==-999){
    		return;
    	}
    	if(index ==-888){
        	fouceIcoIndex=0;
        	m_curIndex =fouceAs.getFoucIndex(-1,fouceIcoIndex++);
    	}else{
        	m_curIndex =index;
    	}
    	AdvancedString.setCurIndex(m_curIndex);
    	resetParentMovePy(-1,-1);
    }
    /**
     * 
     * 描述：根据 x ，y 位置选择相应对象
     */
	public boolean resetParentMovePy(int X,int Y){
		// With mode bit 0x10 clear, the parent page scrolls through getCtrlMovePy and moveCtrlPy;
		// with it set, this control scrolls itself through m_FirstLinePy.
		final boolean isPageCtrl=(mode&0x10)==0;
        int ctrlMovePy = isPageCtrl?getCtrlMovePy(id):0;
        int py1 = py - ctrlMovePy+Utils.Font_Y_off;
        int dlty = Y;
        if (Y != MyGameCanvas.M_KEYPOS_DEFAULT_Y) {
            dlty=Y- m_FirstLinePy ;
        }
        // Focus y before the hit test; the difference afterwards is how far the page must move.
        int tempMin=AdvancedString.getFocusedPosY();
        int tempGapY =0;
        for(int i=0;i<stringVector.size();i++){
        	AdvancedString as = (AdvancedString) stringVector.elementAt(i);
        	// getPosY either returns the y where the next entry starts, chained into py1, or -999
        	// or -888 when this entry holds the hit or focus.
        	int index = as.getPosY(px+1, py1, X, dlty);
        	if(index ==-999||index ==-888){
        		m_curIndex=AdvancedString.getCurIndex();
        		// For a real pointer position, focus the hit entry and find which slot k yields
        		// the new cursor, so that the next right key continues from slot k + 1.
        		if(X !=MyGameCanvas.M_KEYPOS_DEFAULT_X || dlty !=MyGameCanvas.M_KEYPOS_DEFAULT_Y){
        			fouceAs = as;
        			fouceIcoIndex = 0;
        			for(int k=0;;k++){
        				int ico = as.getFoucIndex(-1,k);
        				if(ico==-999||ico==-888){
        					break;
        				}
        				if(ico==m_curIndex){
        					fouceIcoIndex = k+1;
        					break;
        				}
        			}
        			if(listener!=null){	
        				listener.notifyEvent(6, this);
        			}
        			return true;
        		}
        		
        		
        		// For key movement, keep the focus visible: page mode moves the parent by the
        		// focus shift, and self mode sets m_FirstLinePy from py minus the focus y on -888
        		// or when that value is larger.
        		tempGapY = AdvancedString.getFocusedPosY();
        		if(isPageCtrl){
        			((CustomScreen) listener).moveCtrlPy(tempGapY - tempMin);
        		}
        		else{
        			tempGapY = py - tempGapY; 
        			if(index ==-888 || tempGapY > m_FirstLinePy){
        				m_FirstLinePy = tempGapY;
        			}
        		}
        		if(listener!=null){	
        			listener.notifyEvent(6, this);
        		}
        		return true;
        	}
        	else{
	            py1 = index;
        	}
        }
        return false;
    }

	/**
	 * An action of 0 means the key code is used as the action. A pointer inside the window takes
	 * precedence over keys. Key 6 is matched on keyCode, not action, and raises event 7.
	 */
	public void update(int action, int keyCode,int X,int Y) {
        if(action == 0){
        	action=keyCode;
        }
 
        if(MyGameCanvas.isPointerInWnd(X, Y)){
        	resetParentMovePy(X, Y);
        }
        else if (action == Const.KEY_VALUE[4]) {
            updateFouceAs(-1,null);
        }
        else if (action == Const.KEY_VALUE[5]) {
            updateFouceAs(1,null);
        }
        else if (action == Const.KEY_VALUE[3]) {
            updateFouceIco();
        }
        else if(keyCode==Const.KEY_VALUE[6]){
        	if (listener != null) {
        		listener.notifyEvent(7, this);
        	}
        }
    }

    public void draw(Graphics g) {
    	super.draw(g);
        final int upY = 3;
        if (colorPercent < colorMaxPercent) {
            colorPercent++;
        }
        int ctrlMovePy=getCtrlMovePy(id);
        int x = px;
        int y = py - ctrlMovePy;
        // Skips painting when the control, shifted by the page scroll, lies off screen.
        if (isOutScreen(y,height)) {
            return;
        }
        int h = height;
        boolean isFouce=isFocused();
        if ((mode & 0x20) != 0) {
        	Utils.drawRectBox(g, px, y, width, h, Const.COLOR_Button_BK);
            x += 8;
            y += upY;
            h -= upY*2;
        } else if ((mode & 0x80) != 0) {
            Utils.drawTip(g, px, y - 1, width, h + 1, true);
            g.setColor(0x00ff00);
            g.drawRect(px, y - 1, width, h + 1);
        }
        g.setClip(x, y, width, h);
        int py = y+ Utils.Font_Y_off+m_FirstLinePy;
        if(HaveMode(256)){
        	scrollY--;
        }
        py += scrollY;
        
        for (int i = 0; i < stringVector.size(); i ++) {
        	AdvancedString as = (AdvancedString) stringVector.elementAt(i);
            // Each entry returns the y below itself; painting stops once past the control height
            // or the canvas height.
            py=as.draw(g, x + 2, py, width,0,isFouce, colorPercent,y);
            if(py-y>h || py > MyGameCanvas.ch){
            	break;
            }
            // The local py shadows the field. When the last entry ends above this.py, the mode-256
            // ticker restarts from height so the text re-enters from below.
            if(i ==stringVector.size()-1 && py <this.py){
            	if(HaveMode(256)){
            		scrollY =height;
            	}
            }
        }
        Utils.resumeClips(g);
    }

    /**
     * Builds a control at the origin, 64 wide, capped at 1000 entries, and hands it and the stream
     * to ScreenBase.newCtrl before reading one UTF string of content.
     */
    public static ScreenBase newCtrl(int index, byte mode, DataInputStream dis) throws IOException {
        TextEx ctrl = new TextEx(0, 0, 1000, 64, -1);
        ScreenBase.newCtrl(ctrl, index, mode, dis);
        String str = dis.readUTF();
        ctrl.addContent(str);
        ctrl.init();
        return ctrl;
    }
    /**
     * Same as addContent, but afterwards sizes the control to the total text height.
     */
    public void AddContent(String content)
    {
    	addContent(content);
    	height = getTotalHeight();
    }
    public void addContent(String content) {
        if (content != null && content.length() > 0) {
            // "_" separates entries, so "a_b" yields two entries; null or empty content adds
            // nothing.
            String[] strs = Utils.splitString(content, "_");
            for (int i = 0; i < strs.length; i++) {
                addString(strs[i]);
            }
        }
    }

    public int getMaxCount() {
        return m_max_Count;
    }

    public void setMaxCount(int i_maxCount) {
        this.m_max_Count = i_maxCount;
        updateTextEx();
    }
    
    /**
     * Indices at or past the size are ignored; focus moves to the next entry before its target is
     * removed.
     */
    public void removeStringAt(int i_index)
    {
    	if(i_index<stringVector.size())
    	{
    		if(fouceAs!=null&&fouceAs.equals((AdvancedString)stringVector.elementAt(i_index)))
    		{
    			updateFouceAs(1,fouceAs);
    		}
    		stringVector.removeElementAt(i_index);
    		computeHeight();
    	}
    }

    /**
     * Drops entries from the front until the cap holds; with a cap of 3 and 5 entries, the first
     * two go.
     */
    private void updateTextEx() {
        if (stringVector.size() > m_max_Count) {
            while ((stringVector.size() - m_max_Count) > 0) {
            	if(fouceAs!=null&&fouceAs.equals((AdvancedString)stringVector.elementAt(0)))
    			{
    				updateFouceAs(1,fouceAs);
    			}
                stringVector.removeElementAt(0);
            }
        }
        computeHeight();
    }

    /**
     * Removes leading entries until the total line count fits. If the last one removed leaves a
     * shortfall, it is put back showing only the missing lines. Example: limit 5 with entries of 3
     * and 4 lines removes the first, leaving 4, then reinserts it showing 1 line.
     */
    public void setMaxLine( int i_lineCount) {
    	int curCount=getTextLineCount();
        AdvancedString as=null;
    	while(curCount>i_lineCount){
    		as =(AdvancedString)stringVector.elementAt(0);
    		if(fouceAs!=null&&fouceAs.equals(as))
			{
				updateFouceAs(1,fouceAs);
			}
    		stringVector.removeElementAt(0);
    		curCount=getTextLineCount();
    	}
    	if(i_lineCount>curCount&&as!=null){
    		as.setShowLineS(i_lineCount-curCount);
    		stringVector.insertElementAt(as, 0);    		
    	}
        computeHeight();
    }
    
    /**
     * Sums getLineCount over all entries; setMaxLine relies on it.
     */
    public int getTextLineCount(){
    	int curLine=0;
    	for (int i = 0; i < stringVector.size(); i++) {
            AdvancedString str = (AdvancedString) stringVector.elementAt(i);
            curLine+=str.getLineCount();
        }
    	return curLine;
    }
}
