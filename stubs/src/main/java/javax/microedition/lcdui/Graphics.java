// Stand-in for MIDP javax.microedition.lcdui.Graphics, drawn on android.graphics.Canvas.
// Coordinates are MIDP ones: relative to the current translation, clipped by a clip that setClip replaces.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	// drawRegion transforms 0..7 (Sprite.TRANS_*): x' = a*u + b*v, y' = d*u + e*v for {a, b, d, e}.
	private static final int[][] TRANS = { { 1, 0, 0, 1 }, { 1, 0, 0, -1 }, { -1, 0, 0, 1 }, { -1, 0, 0, -1 },
			{ 0, 1, 1, 0 }, { 0, -1, 1, 0 }, { 0, 1, -1, 0 }, { 0, -1, -1, 0 } };

	private final Canvas canvas;
	private final int base;
	private final Paint paint = new Paint();
	private Paint textPaint;
	private Font font;
	private int color, tx, ty, cx, cy, cw, ch;
	private final Rect src = new Rect();
	private final RectF dst = new RectF();
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];

	// MIDP start state: clip = whole canvas, no translation, black, the default (small) font.
	public Graphics(Canvas c) {
		canvas = c;
		base = c.save();
		cw = c.getWidth();
		ch = c.getHeight();
		setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		setColor(0);
		values[8] = 1;
	}

	public void setFont(Font f) {
		font = f;
		textPaint = new Paint(f.paint);
		textPaint.setColor(paint.getColor());
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
		textPaint.setColor(0xFF000000 | color);
	}

	public void setColor(int r, int g, int b) {
		setColor((r << 16) | (g << 8) | b);
	}

	public int getColor() {
		return color;
	}

	public void translate(int x, int y) {
		tx += x;
		ty += y;
	}

	public int getTranslateX() {
		return tx;
	}

	public int getTranslateY() {
		return ty;
	}

	// Replaces the clip (MIDP), unlike Canvas.clipRect which only narrows it.
	public void setClip(int x, int y, int w, int h) {
		cx = x + tx;
		cy = y + ty;
		cw = w;
		ch = h;
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(cx, cy, cx + w, cy + h);
	}

	public int getClipX() {
		return cx - tx;
	}

	public int getClipY() {
		return cy - ty;
	}

	public int getClipWidth() {
		return cw;
	}

	public int getClipHeight() {
		return ch;
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(x + tx, y + ty, x + tx + w, y + ty + h, paint);
		}
	}

	// Outline covering (w+1) x (h+1) pixels, as MIDP.
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0) {
			return;
		}
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y + 1, 1, h - 1);
		fillRect(x + w, y + 1, 1, h - 1);
	}

	// 1-px line, both end points drawn.
	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(x1 + tx + .5f, y1 + ty + .5f, x2 + tx + .5f, y2 + ty + .5f, paint);
		canvas.drawPoint(x2 + tx + .5f, y2 + ty + .5f, paint);
	}

	// Angles in degrees, counter-clockwise from 3 o'clock (Android turns clockwise).
	public void drawArc(int x, int y, int w, int h, int start, int arc) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(rect(x, y, w, h, .5f), -start, -arc, false, paint);
	}

	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(rect(x, y, w, h, .5f), aw / 2f, ah / 2f, paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(rect(x, y, w, h, 0), aw / 2f, ah / 2f, paint);
	}

	public void drawString(String s, int x, int y, int anchor) {
		int w = (anchor & (HCENTER | RIGHT)) != 0 ? font.stringWidth(s) : 0;
		// VCENTER, which MIDP refuses in text anchors with IllegalArgumentException, is accepted
		// here and centres the font height on y.
		int baseline = (anchor & BASELINE) != 0 ? y : anchorY(y, font.getHeight(), anchor) + font.getBaselinePosition();
		canvas.drawText(s, anchorX(x, w, anchor) + tx, baseline + ty, textPaint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		Bitmap b = img.bitmap;
		// Images take no BASELINE in MIDP (IllegalArgumentException); here it is ignored and the
		// image is placed by its top.
		canvas.drawBitmap(b, anchorX(x, b.getWidth(), anchor) + tx, anchorY(y, b.getHeight(), anchor) + ty, null);
	}

	// Copies a region of src, transformed, with the anchor placing the transformed box. A region
	// sticking out of the source is clamped, not refused: a throw would hide a sprite part for good.
	public void drawRegion(Image img, int xs, int ys, int w, int h, int transform, int xd, int yd, int anchor) {
		Bitmap b = img.bitmap;
		if (xs < 0) {
			w += xs;
			xs = 0;
		}
		if (ys < 0) {
			h += ys;
			ys = 0;
		}
		w = Math.min(w, b.getWidth() - xs);
		h = Math.min(h, b.getHeight() - ys);
		if (w <= 0 || h <= 0) {
			return;
		}
		// A transform outside 0..7 throws ArrayIndexOutOfBoundsException here, where MIDP throws
		// IllegalArgumentException.
		int[] t = TRANS[transform];
		values[0] = t[0];
		values[1] = t[1];
		values[2] = (t[0] < 0 ? w : 0) + (t[1] < 0 ? h : 0) + anchorX(xd, transform < 4 ? w : h, anchor) + tx;
		values[3] = t[2];
		values[4] = t[3];
		values[5] = (t[2] < 0 ? w : 0) + (t[3] < 0 ? h : 0) + anchorY(yd, transform < 4 ? h : w, anchor) + ty;
		matrix.setValues(values);
		src.set(xs, ys, xs + w, ys + h);
		dst.set(0, 0, w, h);
		canvas.save();
		canvas.concat(matrix);
		canvas.drawBitmap(b, src, dst, null);
		canvas.restore();
	}

	private RectF rect(int x, int y, int w, int h, float o) {
		dst.set(x + tx + o, y + ty + o, x + tx + w + o, y + ty + h + o);
		return dst;
	}

	// Anchor 0 means TOP|LEFT, as in MIDP.
	private static int anchorX(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
