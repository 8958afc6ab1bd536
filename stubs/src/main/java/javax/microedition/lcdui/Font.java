// Stand-in for MIDP javax.microedition.lcdui.Font, measured with an android.graphics.Paint on the
// system typeface. The game only asks for one font (system, plain, small), so there is one instance.
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;

	// 15 px keeps Vietnamese diacritics readable on a 480x320 screen.
	private static final Font small = new Font(15);

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int ascent, height;

	private Font(int size) {
		paint.setTypeface(Typeface.DEFAULT);
		paint.setTextSize(size);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		ascent = -fm.ascent;
		height = fm.descent - fm.ascent;
	}

	// Needs no Context: Const calls it from its static initializer.
	public static Font getFont(int face, int style, int size) {
		// Face, style and size are ignored here; MIDP returns a font matching them.
		return small;
	}

	public int getHeight() {
		return height;
	}

	public int getBaselinePosition() {
		return ascent;
	}

	public int stringWidth(String s) {
		return (int) (paint.measureText(s) + 0.5f);
	}

	public int substringWidth(String s, int offset, int len) {
		return (int) (paint.measureText(s, offset, offset + len) + 0.5f);
	}

	public int charWidth(char c) {
		return stringWidth(String.valueOf(c));
	}
}
