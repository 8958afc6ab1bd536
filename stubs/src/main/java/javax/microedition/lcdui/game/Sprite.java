// Stand-in for MIDP javax.microedition.lcdui.game.Sprite: only the transform constants the game reads
// (MIDP values, as Graphics.drawRegion takes them).
package javax.microedition.lcdui.game;

public class Sprite {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
}
