/*
 * Keeps an offscreen image larger than the view by a margin on each side and treats it as wrapping
 * in both axes, so scrolling redraws only the strips that come into view. scroll and scrollTo move
 * ViewX and ViewY, and buffer compares the old and new wrap offsets. bufferImpl cuts the image
 * into up to four rectangles, and the subclass's drawBuffer fills each one. paint then copies the
 * image to the screen from m_Left and m_Top, again as up to four pieces.
 */
package work.gameobj;

import base.draw.ISpriteEx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class ReddukeBuffer
{

    /**
     * Bit flags naming which wrapped rectangle drawBuffer is asked to fill: A runs from the wrap
     * offset to the far edges, B is the left strip, C is the top strip and D is the top-left
     * corner.
     */
    public   static final byte   BUFFER_A         = 1;
    public   static final byte   BUFFER_B         = 2;
    public   static final byte   BUFFER_C         = 4;
    public   static final byte   BUFFER_D         = 8;

    /**
     * These fields are static, so each construction overwrites the view size for every instance.
     */
    public static int width  = 0;
    public static int height = 0;
    public static int nMapWorldW = 0;
    public static int nMapWorldH = 0;

    protected Graphics bg;
    public    Image    buf;
    protected int      m_nBufWidth;
    protected int      m_nBufHeight;

    public    int      m_Left;
    public    int      m_Top;
    /**
     * View position already drawn into the buffer; buffer compares it with ViewX and ViewY and
     * then sets it to them.
     */
    private   int offx, offy;
    protected int      ViewX;
    protected int      ViewY;

    public ReddukeBuffer ( int iw, int ih, int x, int y )
    {
         width  = iw;
        height = ih;

        // The image is the view plus a margin of x on the left and right and y on the top and
        // bottom; a 160x120 view with x=y=20 gives a 200x160 image.
        int imgW  = x * 2 + width;
        int imgH  = y * 2 + height;

        buf        = Image.createImage( imgW,imgH );
        bg         =  buf.getGraphics();
        m_nBufWidth = buf.getWidth();
        m_nBufHeight= buf.getHeight();

        bg.setColor(0x596673);
        bg.fillRect(0, 0, imgW,imgH);

    }

    // The buffer wraps around, so it is drawn as up to four regions.
    public final void paint ( Graphics g, int x, int y )
    {
            // With a 200-wide buffer, a 160-wide view and m_Left 250, nOffX is 50, so buff1 takes
            // columns 50..199 (150 wide) and buff2 takes the wrapped columns 0..9 to fill the
            // remaining 10. When nOffX is 0, buff1 is 200 wide, drawRegion cuts it to 160, and
            // buff2 gets width -40 and is skipped.
            int nOffX   = m_Left % m_nBufWidth;
            int nOffY   = m_Top % m_nBufHeight;
            int[] buff1 = { nOffX, nOffY, m_nBufWidth - nOffX, m_nBufHeight - nOffY };
            int[] buff2 = { 0, nOffY, width - buff1[2], buff1[3] };
            int[] buff3 = { nOffX, 0, buff1[2], height - buff1[3] };
            int[] buff4 = { 0, 0, buff2[2], buff3[3] };
            drawRegion( g, buf, buff1[ 0], buff1[ 1], buff1[2], buff1[3], 0, x, y,0 );
            drawRegion( g, buf, buff2[0], buff2[1], buff2[2], buff2[3], 0, buff1[2] + x, y,0 );
            drawRegion( g, buf, buff3[0], buff3[1], buff3[2], buff3[3], 0, x, buff1[3] + y,0 );
            drawRegion( g, buf, buff4[0], buff4[1], buff4[2], buff4[3], 0, buff1[2] + x, buff1[3] + y,0 );


    }

     private void drawRegion(Graphics g, Image image, int srcX, int srcY, int srcW, int srcH, int transform, int dstX, int dstY, int anchor ) {

         // A non-positive size means that piece is not needed. Sizes are capped at the view size,
         // and any exception from the sprite call is caught and dropped.
         if (srcW > 0 && srcH > 0) {

             int srcW_ = srcW > width ? width : srcW;
             int srcH_ = srcH > height? height : srcH;
             try {
                 ISpriteEx.drawRegion(g, image, srcX, srcY, srcW_, srcH_, transform, dstX, dstY, anchor );
             } catch (Exception e) {}
         }
     }

    public void scrollTo(int dstX, int dstY, boolean nowait) {
        scroll( dstX - ViewX,dstY-ViewY, nowait );
    }


    public void scroll(int dx, int dy, boolean nowait) {

        // Short moves snap to steps: a rightward move of 1..32 is ignored, 33..47 becomes 16, and
        // a leftward move under 16 grows to 16. Each step is clamped so the view stays between 0
        // and the map size minus the buffer size. For example, ViewX 100 with dx -5 becomes -16. A
        // move larger than the view, or nowait, jumps straight there and redraws everything.
        if (!nowait && (width >= Math.abs(dx)) && (height >= Math.abs(dy))
                ) {


            if (dx < 0) {
                if (( ViewX - Math.max(16, -dx) ) < 0) {
                    dx = -ViewX;
                } else if (16 > -dx) {
                    dx = -16;
                }
            } else if (dx > 32 ) {
                if (( ViewX + 16 ) > (nMapWorldW - m_nBufWidth  )) {
                    dx = (nMapWorldW - m_nBufWidth) - ViewX;
                } else if ((dx - 32) < 16) {
                    dx = 16;
                }
            } else dx = 0;

            if (dy < 0) {
                if (( ViewY - Math.max(16, -dy) ) < 0) {
                    dy = -ViewY;
                } else if (16 > -dy) {
                    dy = -16;
                }
            } else if (dy > 32) {
                if (( ViewY + 16 ) > (nMapWorldH - m_nBufHeight  )) {
                    dy = (nMapWorldH - m_nBufHeight) - ViewY;
                } else if ((dy - 32) < 16) {
                    dy = 16;
                }
            } else dy = 0;



            ViewX += dx; ViewY += dy;

            if ( (dx!= 0)  ) {
                // Mode passed to drawBuffer is 1 for right, 3 for left, 0 for down and 2 for up.
                // The horizontal strip is drawn before the vertical one.
                buffer(nowait,dx > 0 ? 1 : 3 );
            }

            if ( ( dy!= 0)   ) {
                buffer(nowait,dy > 0 ? 0 : 2 );
            }

        } else {
            ViewX += dx; ViewY += dy;
            buffer(true,0);
        }

    }

    protected void buffer(boolean nF, int m ) {


        // Redraws only when forced or when the view has moved since the last call.
        if (nF || (offx != ViewX || offy != ViewY)) {

            MapEx.getInstance().DeletSomeBuild(nF,MapEx.getInstance().m_MapTileData);

            int vx  = ViewX;
            int W   = m_nBufWidth;
            int vy  = ViewY;
            int H   = m_nBufHeight;
            int ovx = offx;
            int ovy = offy;

            int offx_ = (vx % W);
            int offy_ = (vy % H);

            int m_offx = vx - ovx;
            int m_offy = vy - ovy;

            // tx is where the old wrap offset lands after the move, without wrapping; if it stays
            // inside [0,W) and [0,H), one pass covers it. Java's % keeps the sign, so a leftward
            // move can make tx negative.
            int tx    = (ovx % W) + (m_offx % W);
            int ty    = (ovy % H) + (m_offy % H);

            if (((tx < W) && (tx >= 0)) && ((ty < H) && (ty >= 0))|| nF) {

                if ((vx != ovx) || (vy != ovy)|| nF) {
                    bufferImpl(offx_, offy_, 0, 0, m, nF , m_offx, m_offy, ovx % W, ovy % H);
                }
            } else {

                // The new position crosses the buffer edge: redraw in two steps.
                if (tx >= W) {

                    // With W 200, old x 190 and new x 206, tx is 206: first the 10 columns up to
                    // the edge are drawn, then 6 more from wrap offset 6.
                    bufferImpl(W, offy_, W, 0, m, nF, W - (ovx % W), m_offy, ovx % W, ovy % H);
                    bufferImpl(offx_, offy_, 0, 0, m, nF, tx - W, m_offy, 0, ovy % H);
                } else if (tx < 0) {

                    bufferImpl(0, offy_, - W, 0, m, nF, -(ovx % W), m_offy, ovx % W, ovy % H);
                    bufferImpl(offx_, offy_, 0, 0, m, nF, tx, m_offy, W, ovy % H);
                } else if (ty >= H) {

                    bufferImpl(offx_, H, 0, H, m, nF, m_offx, H - (ovy % H), ovx % W, ovy % H);
                    bufferImpl(offx_, offy_, 0, 0, m, nF, m_offx, ty - H, ovx % W, 0);

                } else if (ty < 0) {

                    bufferImpl(offx_, 0, 0, -H, m, nF, m_offx, -(ovy % H), ovx % W, ovy % H);
                    bufferImpl(offx_, offy_, 0, 0, m, nF, m_offx, ty, ovx % W, H);
                }
            }


        }

        // Recorded even when nothing was drawn.
        offx = ViewX;
        offy = ViewY;

    }
    private void bufferImpl(int offx_, int offy_, int dx, int dy, int mode,
                            boolean clear, int offx, int offy, int shiftX, int shiftY) {

        // The B, C and D pieces lie before the wrap point, so their dx and dy are shifted back by
        // a buffer width or height. Pieces of zero width or height are skipped.
        drawBuffer(bg, BUFFER_A, offx_, offy_, m_nBufWidth - offx_, m_nBufHeight - offy_, dx, dy , mode, clear, offx, offy, shiftX, shiftY);


        if (offx_ > 0) {

            drawBuffer(bg, BUFFER_B, 0, offy_, offx_, m_nBufHeight - offy_, dx - m_nBufWidth, dy, mode, clear, offx, offy, shiftX, shiftY);
        }

        if (offy_ > 0) {

            drawBuffer(bg, BUFFER_C, offx_, 0, m_nBufWidth - offx_, offy_, dx, dy - m_nBufHeight, mode, clear, offx, offy, shiftX, shiftY);

        }

        if ((0 < offx_) && (0 < offy_)) {

            drawBuffer(bg, BUFFER_D, 0, 0, offx_, offy_, dx - m_nBufWidth, dy - m_nBufHeight, mode, clear, offx, offy, shiftX, shiftY);

        }
    }

    /**
     * Subclasses fill the given buffer rectangle: sx, sy, sw and sh are buffer coordinates, and
     * the remaining arguments pass through from buffer.
     */
    protected abstract void drawBuffer(Graphics g, int flag, int sx, int sy, int sw, int sh, int dx, int dy, int mode, boolean clear, int offx, int offy, int shiftX, int shiftY);
}
