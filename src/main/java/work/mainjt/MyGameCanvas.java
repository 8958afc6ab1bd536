/*
 * Hosts the game on an Android SurfaceView. The constructor wires the singletons once, and
 * surfaceCreated starts a game thread whose run loop does the same work each frame: it feeds input
 * to CtrlManager, redraws the surface, processes engine messages and sleeps to hold the frame
 * rate. Key and touch callbacks on the UI thread only write static fields (key codes, touch
 * positions and the packed Key_State), which the loop reads and then advances or clears, so input
 * reaches the controls on a later frame. Key_State keeps the key phase in its ones digit and the
 * touch phase in the digits above, read with %10 and /10. drawLoading and renderPercent paint a
 * progress screen on the calling thread, outside the loop.
 */
package work.mainjt;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import base.utils.OFileReader;
import base.utils.Resources;
import base.utils.Utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import work.api.Const;
import work.api.ImagePointer;
import work.fjhc.mainActJt.MyMidlet;
import work.gameobj.EntityManager;
import work.gameobj.MapEx;
import work.ui.CtrlManager;
import work.ui.CustomScreen;

public class MyGameCanvas extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    public static boolean m_bLoop = true;
    /**
     * Progress shown by drawLoading; renderPercent sets it and clamps it to at most 100.
     */
    public static int loadPercent;
    public static boolean ClearAllDrawObjKey;
    public static Thread m_GameThread;
    private SurfaceHolder mSurfaceHolder = null;
    private Canvas m_CanGraphics = null;

    public static int saveTouchX = -1;
    public static int saveTouchY = -1;
    /**
     * Surface width and height, captured on the first surfaceCreated; drawing clips to them and
     * isPointerInWnd tests against them.
     */
    public static short cw;
    public static short ch;
    /**
     * While this or isTalkNpc is set, key and touch input is swallowed and drawConnect shows the
     * waiting sprite; both are set through setConnectNowTime.
     */
    private static boolean isConnectNowTime = false;
    private static boolean isTalkNpc;
    private static long ConnectTime;
    /**
     * Vertical drag distance from the touch-down point, positive downward; it is zeroed on each
     * new touch and updated only in the vertical drag state.
     */
    public static int saveDragged_W;
    public static int saveDragged_H;
    public static byte m_ucHttpConntimes = 0;
    public static boolean needResetMapObject = false; //获取新地图对象后重新排序mapobj

    // 一次按键的状态
    private static final short Key_Null = 0;              // 空状态
    private static final short Key_Down = 1;              // 按下一键
    private static final short Key_Up = 2;                // 放开一键
    /**
     * Key phases live in Key_State's ones digit; the loop moves a press from Key_Down to Key_Long
     * after it has delivered the click once.
     */
    public static final short Key_Long = 4;             // 持续按住
    private static int saveKeyCode;
    public static short m_serialKeyCode;

    /**
     * Same value as Key_Up, so the loop's release case matches the state that onKeyUp leaves.
     */
    private static final byte KEY_Realse = 2;

    public static boolean m_mainGameThreadbool = true;
    public static short numberKeyCode;//键盘数字值

    private static final short Touch_Null = 0x00;           // 空状态
    /**
     * Touch phases are stored multiplied by 10 in Key_State, above the key digit; for example,
     * touch down (16) with a key down (1) is 161.
     */
    public static final short Touch_Down = 0x10;           // 按下
    public static final short Touch_Up = 0x20;             // 放开
    public static final short Touch_LONG = 0x40;           // 长按
    private static final short Touch_Dragged = 0x80;//拖拽时（按下一定时间触发，快速滑动时可以无法触发(变长按))
    /**
     * Horizontal drag state, set when the finger moves more than 10 px sideways but not
     * vertically; it also exempts the touch from the 500 ms cancel check in onTouchEvent.
     */
    public static final short Touch_Dragged_x = 0x160;// 定义为x方向移动,否则为y方向移动(距离超过标准)。

    public static short m_clickKeyCode;

    private static int m_nKeyPosX;
    private static int m_nKeyPosY;
    /**
     * Platform key codes by slot: KeyCodes maps slots 9–18 to numberKeyCode and slots 0–8 to
     * m_clickKeyCode through Const.KEY_VALUE. The array is reloaded from getKeyData when the loop
     * starts.
     */
    private short[] m_sKey = new short[45];

    public static int Key_State;
    /**
     * Time of the last touch-down. The loop withholds the touch position until 200 ms after it,
     * and ACTION_UP moves it back 500 ms so the release is delivered on the next frame.
     */
    private long saveTouchTime = 0L;

    public static short M_KEYPOS_DEFAULT_X = -1;//没有触摸点
    public static short M_KEYPOS_DEFAULT_Y = -1;

    /**
     * Scroll offsets of the three banner messages. drawScreen lowers each by 3 px per frame and
     * resets it to 0 when drawMessage reports the text has left the screen.
     */
    private int GM_Message_DrawX = 0;
    private int HELP_Message_DrawX = 0;
    private int HELPTop_Message_DrawX = 0;
    /**
     * Loading-screen images, created lazily by drawLoading and released by freeLoad.
     */
    private ImagePointer m_LoadTempImg;
    private ImagePointer m_LoadImg;
    private ImagePointer m_LoadFourImg;
    private ImagePointer m_LagoImg;//加载和封面

    /**
     * Returns the canvas held by MyMidlet, the same field the constructor uses to detect the first
     * instance.
     */
    public static MyGameCanvas getInstance() {
        return MyMidlet.m_Gamecan;
    }

    /**
     * Registers for surface callbacks and takes focus so that key events reach onKeyDown and
     * onKeyUp.
     */
    public MyGameCanvas(Context context) {
        super(context);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        setFocusable(true);
        // Global setup runs only while MyMidlet holds no canvas yet, so a later canvas reuses the
        // existing singletons and settings.
        if (MyMidlet.m_Gamecan == null) {
            CtrlManager.getInstance();
            businessInit();
            EntityManager.InitEntityManager();
            Engine.loadSystemSetData();
            Engine.loadSystemSetRms_AutoAdd();
            // Stores the pixel height of a sample glyph in the small font into Utils.Font_Y_off.
            Utils.Font_Y_off = Utils.getDistanceHeight(Const.fontSmall, "国");
        }
    }

    /**
     * Decodes a drawable resource and scales it to width by height only when both are positive; if
     * scaling throws or returns null, the unscaled image is returned.
     */
    public Image createImage(int resId, int width, int height) {
        Image image = Image.createImage(BitmapFactory.decodeResource(getResources(), resId));
        if (width > 0 && height > 0) {
            Image zoomed = null;
            try {
                zoomed = Utils.ZoomImage(image, width, height);
            } catch (Exception e) {
            }
            if (zoomed != null) {
                image = zoomed;
            }
        }
        return image;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // cw is zero only before the first surface, so later surfaces keep the first measured
        // size.
        if (cw == 0) {
            ch = (short)getHeight();
            cw = (short)getWidth();
            Utils.m_dirctPointerData = new int[]{60, ch >> 1, 60, 26, 34, (ch >> 1) - 26, -1};
        }
        // Clearing the flag asks an old loop to end, and the old thread is awaited before the new
        // one starts; a loop also ends once it is no longer m_GameThread. The first block of run
        // also uses this flag to skip engine setup when a thread already existed.
        Thread old = m_GameThread;
        m_GameThread = new Thread(this);
        if (old != null) {
            m_mainGameThreadbool = false;
            try {
                old.join();
            } catch (InterruptedException e) {
            }
        }
        // Creates the map singleton before the thread starts, since the loop may call SortMapObj
        // on it in its first frame.
        MapEx.getInstance();//初始化地图对象

        m_GameThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * 设置对话/连接等待状态，并记录开始时间
     *
     * @param init 是否正在与NPC对话
     * @param jump 是否正在等待连接
     */
    public static void setConnectNowTime(boolean init, boolean jump) {
        // One shared start time drives both timeouts in drawConnect: 4 s for the NPC talk wait and
        // 60 s for the connection wait.
        ConnectTime = System.currentTimeMillis();
        isTalkNpc = init;
        isConnectNowTime = jump;
    }

    @Override
    public void run() {
        // Closing all screens, opening the login window and initializing the engine all happen
        // here on the game thread, before the first frame.
        if (m_mainGameThreadbool) {
            CtrlManager.closeAllScreen(0);
            CtrlManager.openCtrl(CtrlManager.CTRL_LOGIN_WND);
            Engine.getInstance().initialize();
        }
        // Input state is cleared so that a press seen by an earlier thread is not replayed.
        m_serialKeyCode = 0;
        m_clickKeyCode = 0;
        m_nKeyPosX = M_KEYPOS_DEFAULT_X;
        m_nKeyPosY = M_KEYPOS_DEFAULT_Y;
        m_sKey = getKeyData();
        // Set back to true so this loop runs; a later surfaceCreated clears it to stop this
        // thread.
        m_mainGameThreadbool = true;

        long tempTime = 0;
        Engine engine = Engine.getInstance();
        // 主循环,阻塞方式
        while (m_mainGameThreadbool) {
            if (m_GameThread != Thread.currentThread()) {
                break;
            }
            try {
                // Each frame holds the lock on the thread object; drawScreen locks the same object
                // again, which is reentrant.
                synchronized (m_GameThread) {
                    // From the second frame on, tempTime holds the previous frame's start.
                    // averageTime sums frame times, and past 1000 frames it loses one mean share
                    // per frame, keeping a running mean over about 1000 frames. Example: a sum of
                    // 20000 over 1001 frames drops by 19 to 19981 over 1000 frames, a mean of 19
                    // ms.
                    if (tempTime > 0) {
                        countTime++;//计数
                        tempTime = System.currentTimeMillis() - tempTime;
                        averageTime += tempTime;
                        if (countTime > 1000) {
                            averageTime -= averageTime / countTime;
                            --countTime;
                        }
                        tempTime = averageTime / countTime;
                        // Every 1001 frames the mean frame time is passed to engine.checkSpeed.
                        if (countDrawScreen > 1000) {
                            countDrawScreen = 0;
                            engine.checkSpeed(tempTime);
                        } else {
                            countDrawScreen++;
                        }
                    }
                    tempTime = System.currentTimeMillis();
                    // Snapshot of the click code before updatefocused, compared afterwards to tell
                    // whether the code changed during the call.
                    short touch_Up = m_clickKeyCode;
                    int nKeyPosX;
                    int nKeyPosY;
                    //关键保护没有点击按键时时不进行焦点刷新
                    short longKeyCode = numberKeyCode;
                    // For the first 200 ms after touch-down the position is withheld, so a press
                    // that turns into a drag or long press is not delivered first as a tap point.
                    if ((tempTime - saveTouchTime) > 200) {
                        nKeyPosX = m_nKeyPosX;
                        nKeyPosY = m_nKeyPosY;
                    } else {
                        nKeyPosX = -1;
                        nKeyPosY = -1;
                    }
                    CtrlManager.updatefocused(m_serialKeyCode, m_clickKeyCode, nKeyPosX, nKeyPosY);//必须长按键和普通的键独立
                    // If the code survived updatefocused, a fresh press becomes Key_Long and its
                    // click and number codes are cleared, so the click fires once while
                    // m_serialKeyCode keeps reporting the held key; a released key clears
                    // everything. Example: Key_State 161 becomes 164.
                    if (m_clickKeyCode != 0 && touch_Up == m_clickKeyCode || numberKeyCode != 0 && longKeyCode == numberKeyCode) {
                        switch (Key_State % 10) {
                            case Key_Down:
                                Key_State = Key_State / 10 * 10 + Key_Long;
                                numberKeyCode = m_clickKeyCode = 0;
                                break;
                            case KEY_Realse:
                                resetKeyCodes();
                                break;
                        }
                    }
                    /**触摸屏的按键处理 和按键分开 独立 */

                    if (nKeyPosX != -1 && nKeyPosX == m_nKeyPosX && nKeyPosY != -1 && nKeyPosY == m_nKeyPosY) {//-1表示没有触摸点击事件
                        switch (Key_State / 10) {
                            case Touch_Down://按下情况,指定检测时间后是否触发长按
                                // A touch held still for over 200 ms becomes a long press; adding
                                // Touch_LONG*10 to the ones digit replaces the touch part and
                                // keeps the key digit.
                                if ((tempTime - saveTouchTime) > 200) {//长按键的触摸处理
                                    Key_State = Key_State % 10 + Touch_LONG * 10;
                                }
                                break;
                            case Touch_Up:
                                // The release point went to updatefocused this frame, so the touch
                                // is now cleared.
                                resetTouchKey();
                                break;
                            case Touch_Dragged://拖拽结束 all scoll moved
                                m_nKeyPosX = M_KEYPOS_DEFAULT_X;
                                m_nKeyPosY = M_KEYPOS_DEFAULT_Y;//设定成默认值
                                break;
                        }
                    }
                    // 当进入地图的时候，需要更新物体
                    if (needResetMapObject || ClearAllDrawObjKey) {
                        MapEx.getInstance().SortMapObj();   //重新排序地图对象
                        needResetMapObject = false;
                    }
                    // Drawing comes before message processing, so data received in this frame
                    // appears on the next one.
                    drawScreen();
                    // 处理消息返回
                    engine.processorrevmsg();
                    //每秒同步一次走路位置
                    if (System.currentTimeMillis() - Engine.m_WalkTime > 1000) {
                        engine.notifySynWalkPos();
                        Engine.m_WalkTime = System.currentTimeMillis();
                    }
                    engine.SendTime();
                    // 睡眠控制
                    tempTime = Const.MS_PER_FRAME - (System.currentTimeMillis() - tempTime);
                    if (tempTime > 0) {
                        Thread.sleep(tempTime);
                    }
                    engine.sendUpdateTime();
                }
            } catch (Exception e) {
                // Any exception, including an interrupted sleep, ends only this frame; the loop
                // continues while the flag is set and this is still the current thread.
                needResetMapObject = false;
            }
        }
    }

    long countTime = 0;
    long countDrawScreen = 0;
    long averageTime = 0;

    protected void drawScreen() {
        synchronized (m_GameThread) {
            // 绘制
            m_CanGraphics = mSurfaceHolder.lockCanvas();

            if(m_CanGraphics != null)
            {
                try {
                    Graphics g = new Graphics(m_CanGraphics);
                    // The whole surface is filled with the window background before the controls
                    // draw over it.
                    g.setClip(0, 0, cw, ch);
                    g.setColor(Const.COLOR_WNDBK);
                    g.fillRect(0, 0, cw, ch);
                    CtrlManager.draw(g);
                    //显示网络连接
                    drawConnect(g);
                    //显示战报信息滚动公告
                    GM_Message_DrawX -= 3;
                    int tempY = Const.m_fontHeight * 3;//绘制y方向像素坐标
                    if (drawMessage(g, EntityManager.GM_Message, GM_Message_DrawX, tempY) == null) {
                        EntityManager.GM_Message = null;
                        GM_Message_DrawX = 0;
                    }
                    HELP_Message_DrawX -= 3;
                    if (drawMessage(g, EntityManager.HELP_Message, HELP_Message_DrawX, 0) == null) {
                        EntityManager.HELP_Message = null;
                        HELP_Message_DrawX = 0;
                    }
                    HELPTop_Message_DrawX -= 3;
                    if (drawMessage(g, EntityManager.HELPTop_Message, HELPTop_Message_DrawX, (ch / 2) - 30) == null) {
                        EntityManager.HELPTop_Message = null;
                        HELPTop_Message_DrawX = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // unlockCanvasAndPost runs only when lockCanvas returned a canvas.
            if (m_CanGraphics != null) {
                mSurfaceHolder.unlockCanvasAndPost(m_CanGraphics);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are swallowed while waiting for a connection or NPC talk.
        if (isConnectNowTime || isTalkNpc) {
            return true;
        }
        saveKeyCode = keyCode;
        // KeyCodes also sets numberKeyCode as a side effect; the click and serial codes both get
        // the mapped value, and Key_State's ones digit becomes Key_Down.
        m_clickKeyCode = KeyCodes(keyCode, true);
        m_serialKeyCode = m_clickKeyCode;
        Key_State = Key_State / 10 * 10 + Key_Down;
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (isConnectNowTime || isTalkNpc) {
            resetKeyCodes();
            return true;
        }
        // Only the release of the last pressed key counts; other releases are ignored.
        if (saveKeyCode != keyCode) {
            return true;
        }
        saveKeyCode = 0;
        // If the loop has not yet seen the press, it is marked Key_Up, and the loop delivers it
        // and then clears it; if it has already become Key_Long, it is cleared here.
        switch (Key_State % 10) {
            case Key_Down:
                Key_State = Key_State / 10 * 10 + Key_Up;
                break;
            case Key_Long:
                resetKeyCodes();
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            if (isConnectNowTime || isTalkNpc) {
                return true;
            }
            saveTouchX = x;
            saveTouchY = y;
            saveDragged_H = 0;
            saveTouchTime = System.currentTimeMillis();
            m_nKeyPosX = x;
            m_nKeyPosY = y;
            // Sets the touch part to Touch_Down (16, stored as 160) and keeps the key digit.
            Key_State = Key_State % 10 + 16 * 10;
        } else if (action == MotionEvent.ACTION_UP) {
            if (isConnectNowTime || isTalkNpc) {
                resetTouchKey();
                return true;
            }
            saveTouchTime -= 500;//只有点击情况才能有移动功能。必须采用第一次点击情况下的状态,强制长按事件的触发
            // A touch that was never down or was dragged vertically is cleared; a pressed or
            // long-pressed touch becomes Touch_Up with the release point, which the loop delivers.
            switch ((Key_State / 10)) {
                case Touch_Null://原始情况下没有按下
                case Touch_Dragged:
                    resetTouchKey();
                    break;
                case Touch_Down://按下情况
                case Touch_LONG:
                    Key_State = Key_State % 10 + Touch_Up * 10;
                    m_nKeyPosX = x;
                    m_nKeyPosY = y;
                    break;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (isConnectNowTime || isTalkNpc) {
                return true;
            }
            // After 500 ms without a drag state, a move of more than 15 px on either axis cancels
            // the touch, and smaller moves are ignored; before 500 ms the drag checks below run.
            if (System.currentTimeMillis() - saveTouchTime >= 500 && Key_State / 10 != Touch_Dragged && Key_State / 10 != Touch_Dragged_x) {
                if (Math.abs(saveTouchX - x) > 15 || Math.abs(saveTouchY - y) > 15) {//用来判断手指的移动距离情况
                    Key_State = Key_State % 10 + Touch_Null * 10;//取消当前触摸状态
                }
                return true;
            }
            //拖动方向处理
            if (Math.abs(saveTouchY - y) > 10) {
                Key_State = Key_State % 10 + Touch_Dragged * 10;
            } else if (Math.abs(saveTouchX - x) > 10) {
                Key_State = Key_State % 10 + Touch_Dragged_x * 10;
            }
            if ((Key_State / 10) == Touch_Dragged) {//拖拽事件状态下
                m_nKeyPosX = -1;//置空不产生焦点移动
                m_nKeyPosY = -1;//置空不产生焦点移动
                saveDragged_H = (y - saveTouchY);//for 界面滑动
            }
        }
        return true;
    }

    /**
     * Shows the waiting sprite centered while either wait flag is set, clears the NPC wait after 4
     * s and, for a connection wait, returns to the main menu after 60 s.
     */
    private void drawConnect(Graphics g) {
        if ((isConnectNowTime || isTalkNpc)) {
            if (System.currentTimeMillis() - updateConnectISpriteEx > 100) {
                updateConnectISpriteEx = System.currentTimeMillis();
            }
            Utils.drawISprite(EntityManager.ConnectSprie, -1, cw / 2, ch / 2, g);
            if (System.currentTimeMillis() - ConnectTime >= 1000 * 4) {
                isTalkNpc = false;
            }
            if (isConnectNowTime && System.currentTimeMillis() - ConnectTime >= 1000 * 60 * 1) {
                Engine.returnMainMenu("Liên kết quá thời gian!!", true);
                isConnectNowTime = false;
            }
        }
    }

    private long updateConnectISpriteEx = 0;

    /**
     * Draws msg as a banner scrolling in from the right edge, with the text starting at drawX +
     * cw. Example: cw 320, text width 100 and drawX -150 put the text at 170..270, clipped at x
     * 170 with width 100. Once the right edge passes 0 it returns null and resets GM_MeColor.
     */
    private String drawMessage(Graphics g, String msg, int drawX, int drawY) {
        if (null == msg) {
            return msg;
        }
        int textColor = Const.colorValArray[2];
        // A non-zero GM_MeColor overrides the default colour for whichever banner is drawn.
        if (EntityManager.GM_MeColor != 0) {
            textColor = EntityManager.GM_MeColor;
        }
        int w = Const.fontSmall.stringWidth(msg);
        int x = 0;
        if (drawX + cw + w > 0) {
            if (drawX + cw >= 0) {
                x = drawX + cw;
            }
            // -drawX > w holds exactly when the text's right edge drawX + cw + w lies left of cw,
            // so the clip ends at that edge and otherwise at cw.
            w = ((0 - drawX) > w ? cw - ((0 - drawX) - w) : cw) - x;
            Utils.drawSEMITransBK(g, x, drawY, w, Const.m_fontHeight, cw, 0);
            // The clip is saved and restored around the banner so later drawing keeps the
            // full-screen clip.
            Utils.saveClips(g);
            g.setClip(x, drawY, w, Const.m_fontHeight);
            Utils.drawStringWithBorder(g, msg, drawX + cw, drawY, textColor, textColor);
            Utils.resumeOldClips(g);
        } else {
            EntityManager.GM_MeColor = 0;
            msg = null;
        }
        return msg;
    }

    /**
     * Links the Business, BusinessOne, BusinessTwo and Engine singletons to each other through
     * their fields, so each can reach the others.
     */
    private void businessInit() {
        //设置初始化对象关联
        CtrlManager.getInstance();
        Resources.getInstance(true);
        Business.getBusiness().m_Engine = Engine.getInstance();
        Business.getBusiness().m_BusinessOne = BusinessOne.getBusiness();
        Business.getBusiness().m_BusinessTwo = BusinessTwo.getBusiness();
        BusinessOne.getBusiness().m_Business = Business.getBusiness();
        BusinessOne.getBusiness().m_BusinessTwo = BusinessTwo.getBusiness();
        BusinessTwo.getBusiness().m_Business = Business.getBusiness();
        BusinessTwo.getBusiness().m_BusinessOne = BusinessOne.getBusiness();
        BusinessTwo.getBusiness().m_Engine = Engine.getInstance();
    }

    /**
     * Draws immediately on the calling thread; 0 is ignored and values over 100 are clamped.
     */
    public void renderPercent(int percent) {
        if (percent == 0) {
            return;
        }
        loadPercent = percent;
        loadPercent = percent > 100 ? 100 : percent;

        drawLoading();
    }

    /**
     * Frees the images that drawLoading created and expects them to exist; because m_LagoImg is
     * then null, the next drawLoading call recreates all four.
     */
    public void freeLoad() {
        m_LoadTempImg.free();
        m_LoadImg.free();
        m_LoadFourImg.free();
        m_LoadTempImg = null;
        m_LoadImg = null;
        m_LoadFourImg = null;

        m_LagoImg.free();
        m_LagoImg = null;
    }

    public void drawLoading() {

        // Returns without drawing if no surface is available.
        m_CanGraphics = mSurfaceHolder.lockCanvas();
        if(m_CanGraphics == null){
            return;
        }
        Graphics g = new Graphics(m_CanGraphics);
        try {
            if (m_LagoImg == null) {
                // All four images are created together on the first call, with m_LagoImg serving
                // as the marker.
                m_LoadTempImg = new ImagePointer(5001);
                m_LoadImg = new ImagePointer(5002);
                m_LoadFourImg = new ImagePointer(5003);
                m_LagoImg = new ImagePointer(5010003);
            }

            if (m_LagoImg != null) {
                g.setClip(0, 0, cw, ch);
                g.setColor(0);
                g.fillRect(0, 0, cw, ch);
                m_LagoImg.draw(g, (cw - 96) / 2, 40, 0);

            }
            if (m_LoadTempImg != null) {
                // The bar is 240 px wide and centered, with its top one image height above the
                // bottom edge; x marks the fill end. Example: cw 320 at 50% gives temp_x 40 and x
                // 160.
                int temp_width = 240;
                int height = m_LoadTempImg.getImageHeight();
                int temp_height = ch - height;

                int temp_x = (cw - temp_width) / 2;
                int x = temp_width * loadPercent / 100 + temp_x;
                int temp_add = temp_width - 20;
                m_LoadTempImg.draw(g, temp_x, temp_height, 0);
                // m_LoadImg is drawn only to the right of x + 13, so m_LoadTempImg stays visible
                // to its left and the split moves with the percentage.
                g.setClip(x + 13, temp_height, cw, 100);
                m_LoadImg.draw(g, temp_x, temp_height, 0);
                g.setClip(0, 0, cw, ch);
                // m_LoadFourImg is drawn at the fill end until the fill reaches 220 px, 20 px
                // short of the full width.
                if (temp_width * loadPercent / 100 < temp_add) {
                    m_LoadFourImg.draw(g, x, temp_height, 0);
                }
            }
            g.setClip(0, 0, cw, ch);
            String talk = "Đang tải " + loadPercent + "%";
            int temp_width = Const.fontSmall.stringWidth(talk);
            int x = (cw - temp_width) >> 1;
            g.setColor(0xffffff);
            g.drawString(talk, x, ch - 20, 0);
            // A pending help string is handed once to the login progress window and then set to
            // empty, so later calls only redraw that window.
            if (m_LagoImg != null && BusinessTwo.getBusiness().SystemHelpStr != null) {
                if (!BusinessTwo.getBusiness().SystemHelpStr.equals("")) {
                    BusinessTwo.getBusiness().setLoginTempoTextInit(BusinessOne.getBusiness()._chatEncode("", BusinessTwo.getBusiness().SystemHelpStr));
                }
                BusinessTwo.getBusiness().SystemHelpStr = "";
                CustomScreen screen = CtrlManager.QueryCustomScreen(CtrlManager.CTRL_LOGIN_TEMPO_WND);
                if (screen != null) {
                    screen.draw(g);
                }
            }
            Thread.sleep(1);
        } catch (Exception e) {
        }
        mSurfaceHolder.unlockCanvasAndPost(m_CanGraphics);
    }

    /**
     * Draws a bar filled to n/f of w. color2 fills the frame plus a strip one pixel taller inset
     * by one, which cuts the corners, and color fills the inner part; f must not be zero. Example:
     * w 100, n 1, f 4 give inner rectangles 23 and 21 px wide.
     */
    public static void drawLoadMap(Graphics g, int x, int y, int w, int h, int n, int f, int color, int color2) {
        g.setColor(color2);
        g.fillRect(x, y, w, h);

        g.fillRect(x + 1, y - 1, w - 2, h + 2);
        g.setColor(color);
        g.fillRect(x + 1, y + 1, w * n / f - 2, h - 2);
        g.fillRect(x + 2, y, w * n / f - 4, h);
    }

    /**
     * 重置触摸状态和按键值
     */
    public static void resetTouchKey() {
        // Ends with Key_State at 0, since %= 10 drops the touch part and resetKeyCodes drops the
        // key digit; all codes and positions are cleared too.
        m_nKeyPosX = M_KEYPOS_DEFAULT_X;
        m_nKeyPosY = M_KEYPOS_DEFAULT_Y;
        Key_State %= 10;
        resetKeyCodes();
    }

    /**
     * Clears only the key digit of Key_State and keeps the touch part; it also zeroes every key
     * code.
     */
    private static void resetKeyCodes() {
        Key_State = Key_State / 10 * 10;
        numberKeyCode = m_clickKeyCode = m_serialKeyCode = 0;
        saveKeyCode = 0;
    }

    /**
     * 获取按键功能
     */
    private short KeyCodes(int keyCode, boolean isLongKey) {
        // Slots 9–18 of m_sKey give pc, stored in numberKeyCode when isLongKey is set; slots 0–8
        // give the click result only when pc is 0. A pc equal to KEY_VALUE[14] maps to
        // KEY_VALUE[6], and any other slot 9–18 key yields 0. Platform code -8 yields -8 unless a
        // slot 0–8 entry matches it.
        short result = 0;
        short pc = 0;
        for (byte i = 9; i <= 18; i++) {
            if (keyCode == m_sKey[i]) {
                pc = (short) Const.KEY_VALUE[(i)];
                break;
            }
        }
        if (isLongKey) {
            numberKeyCode = pc;
        }
        result = 0;
        if (keyCode == -8) {
            result = -8;
        }
        if (pc != Const.KEY_VALUE[14]) {
            if (pc == 0) {
                for (byte i = 0; i <= 8; i++) {
                    if (keyCode == m_sKey[i]) {
                        result = (short) Const.KEY_VALUE[i];
                        break;
                    }
                }
            }
        } else {
            result = (short) Const.KEY_VALUE[6];
        }
        return result;
    }

    /**
     * Bounds are inclusive, so a coordinate equal to cw or ch still counts as inside.
     */
    public static boolean isPointerInWnd(int poxX, int poxY) {
        if (poxX < 0 || poxY < 0 || poxX > cw || poxY > ch) {
            return false;
        }
        return true;
    }

    /**
     * Reads integers from keys.o into successive slots, each narrowed to a byte so only -128..127
     * survive; reading stops at the first exception and keeps the slots read so far. If nothing
     * was read, slots 0–18 are copied from Const.KEY_VALUE and the rest stay 0.
     */
    public static short[] getKeyData() {
        short[] keyData = new short[45];
        int i = 0;
        try {
            OFileReader reader = new OFileReader("keys.o");
            while (reader.hasMoreLine()) {
                keyData[i] = (byte) reader.readInteger();
                i++;
            }
        } catch (Exception e) {
        }
        if (i == 0) {
            for (byte j = 0; j < 19; j++) {
                keyData[j] = Const.KEY_VALUE[j];
            }
        }
        return keyData;
    }
}
