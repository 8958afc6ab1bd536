// Writes the generated Android resources under res/: the placeholder mipmaps named in
// Const.R_ImgDrawableIndex / R_ImgWH, and the raw data files (.o tables, the fallback sprite, the
// window scripts u<N>.ui). No dependencies; run from the project folder: java tools/ResGen.java
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ResGen {
	static final int V = 8, F = 4; // common-block flags: visible, focusable
	static final int BOX = 0x200; // window mode: filled frame
	static ByteArrayOutputStream bo;
	static DataOutputStream o;

	public static void main(String[] args) throws Exception {
		images();

		raw("start.o", ofile(new Object[] { "12.0", Integer.valueOf(200) })); // client string, key speed
		raw("connect_b.o", ofile(new Object[] { 203, 0, 113, 16, 13012 })); // the game server: the code's own fallback address
		// Android key codes for right soft (BACK), left soft (MENU), LEFT, RIGHT, UP, DOWN, OK, *, #, 0..9
		raw("keys.o", ofile(new Object[] { 4, 82, 21, 22, 19, 20, 23, 17, 18, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 }));
		raw("rimg.o", new byte[2]); // empty index: every image id goes to the mipmap fallback
		raw("d1000000.dat", sprite(11001000, 36, 17)); // the stand-in the game draws for hidden bodies
		for (int p = 1; p <= 3; p++) // player bodies by profession (MapObject.changeProfessionToDatID)
			raw("d" + p + "00000.dat", body(11001000, 36, 17));

		// 1 edit box (Business.editShow fills the title, text, edit and choices), clear of the D-pad
		// and soft keys drawn with it
		ui(1, 122, 40, 292, 240, BOX, 4, "",
			text(1, "- - - -", 132, 68, 272, 40, V, ""),
			edit(3, "- - - 6", 132, 112, 272, 26, 0, 20, 4),
			list(6, "- - 3 4", 132, 142, 272, 78, 0, 250, 26, ""),
			button(4, "- 5 6 -", 142, 244, 100, 28, V, "Xác nhận"),
			button(5, "4 - 6 -", 294, 244, 100, 28, V, "Huỷ"));
		// 2 login
		ui(2, 0, 0, 480, 320, BOX, 2, "Đăng nhập",
			button(1, "- - - -", 90, 90, 90, 26, V, "Tài khoản"),
			edit(2, "- - - 4", 190, 90, 200, 26, V, 16, 4),
			button(3, "- - - -", 90, 130, 90, 26, V, "Mật khẩu"),
			edit(4, "- - 2 5", 190, 130, 200, 26, V, 16, 2),
			button(5, "- 6 4 -", 30, 200, 96, 30, V, "Đăng nhập"),
			button(6, "5 7 4 -", 140, 200, 96, 30, V, "Đăng kí"),
			button(7, "6 8 4 -", 250, 200, 96, 30, V, "Chọn mạng"),
			button(8, "7 - 4 -", 360, 200, 96, 30, V, "Thoát"));
		// 3 game screen (GameScreen places the buttons; 3001 auto-route tip, 3003 mail icon, 3010-3012
		// death box, 3013 route tip, 3028-3035 shortcut slots)
		ui(3, 0, 0, 480, 320, 0, 0, "",
			text(1, "- - - -", 140, 40, 200, 20, 0, ""),
			button(3, "- - - -", 380, 140, 20, 16, 0, ""),
			button(4, "- - - -", 81, 260, 54, 54, V | F, "", 40004),
			button(5, "- - - -", 426, 120, 54, 54, V | F, "", 40000),
			button(6, "- - - -", 41, 260, 54, 54, V | F, "", 40001),
			button(7, "- - - -", 340, 1, 54, 54, V | F, "", 40007),
			button(8, "- - - -", 421, 240, 54, 54, V | F, ""),
			button(9, "- - - -", 1, 260, 54, 54, V | F, "", 40009),
			button(10, "- - - -", 0, 100, 480, 120, 0, ""),
			text(11, "- - - -", 0, 105, 480, 20, 0, ""),
			list(12, "- - - -", 0, 125, 480, 26, F, 240, 26, ""),
			grid(13, 170, 40, 0, new int[] { 140 }, new int[] { 16, 14, 16 }),
			button(28, "- - - -", 156, 262, 48, 48, V | F, ""),
			button(29, "- - - -", 196, 262, 48, 48, V | F, ""),
			button(30, "- - - -", 236, 262, 48, 48, V | F, ""),
			button(31, "- - - -", 276, 262, 48, 48, V | F, ""),
			button(32, "- - - -", 316, 262, 48, 48, V | F, ""),
			button(33, "- - - -", 356, 262, 48, 48, V | F, ""),
			button(34, "- - - -", 386, 175, 48, 48, V | F, ""),
			button(35, "- - - -", 430, 160, 48, 48, V | F, ""),
			button(36, "- - - -", 121, 260, 54, 54, V | F, "", 40003));
		// 4 server list (Business fills the list from the account server's answer)
		ui(4, 0, 0, 480, 320, BOX, 1, "Chọn máy chủ",
			list(1, "- - - 2", 140, 60, 200, 160, V, 200, 32, ""),
			button(2, "- - 1 -", 190, 250, 100, 30, V, "Quay lại"));
		// 10 new role
		ui(10, 0, 0, 480, 320, BOX, 2, "Tạo nhân vật",
			button(1, "- - - -", 90, 110, 90, 26, V, "Tên"),
			edit(2, "- - - 3", 190, 110, 200, 26, V, 12, 4),
			button(3, "- 4 2 -", 130, 200, 100, 30, V, "Tạo"),
			button(4, "3 - 2 -", 250, 200, 100, 30, V, "Quay lại"));
		// 11 role list (Business shows one button a role)
		ui(11, 0, 0, 480, 320, BOX, 1, "Chọn nhân vật",
			button(1, "- - - 2", 150, 50, 180, 34, V, ""),
			button(2, "- - 1 3", 150, 92, 180, 34, V, ""),
			button(3, "- - 2 4", 150, 134, 180, 34, V, ""),
			button(4, "- - 3 5", 150, 176, 180, 34, V, ""),
			button(5, "- 6 1 -", 130, 250, 100, 30, V, "Tạo"),
			button(6, "5 - 1 -", 250, 250, 100, 30, V, "Quay lại"));
		// 28 menu, also loaded for 29 and 30 (Engine.createMenu places and fills the list)
		ui(28, 0, 0, 0, 0, 0, 1, "",
			list(1, "- - - -", 0, 0, 90, 41, V | F, 75, 41, ""));
		// 61 loading (MyGameCanvas.drawLoading draws it over the bar; 61001 the server's tip)
		ui(61, 0, 0, 480, 320, 0, 0, "",
			text(1, "- - - -", 40, 196, 400, 90, V, ""));
		// 50 message box (Business.setAddString fills it and returns its height), clear of the D-pad
		// and soft keys drawn with it
		ui(50, 122, 110, 292, 100, BOX, 1, "",
			text(1, "- - - -", 132, 138, 272, 50, V | F, ""));
		// 114 register (between the D-pad and the soft keys CtrlManager.isUseDirectPointer gives it)
		ui(114, 0, 0, 480, 320, BOX, 2, "Đăng kí tài khoản",
			button(1, "- - - -", 130, 70, 80, 26, V, "Tài khoản"),
			edit(2, "- - - 4", 215, 70, 190, 26, V, 16, 4),
			button(3, "- - - -", 130, 110, 80, 26, V, "Mật khẩu"),
			edit(4, "- - 2 5", 215, 110, 190, 26, V, 16, 2),
			button(5, "- 6 4 -", 140, 250, 90, 30, V, "Đăng kí"),
			button(6, "5 - 4 -", 250, 250, 90, 30, V, "Quay lại"));
		fieldWindows();
	}

	/** The windows of walking the map and talking to NPCs: 6 NPC dialog, 9 script view, 103 text view. */
	static void fieldWindows() throws IOException {
		// 6 NPC dialog (Business.addText/create: 6001 text, 6002 options, 6005 input, 6006 send,
		// 6007 close), clear of the D-pad and soft keys drawn with it
		ui(6, 122, 16, 292, 250, BOX, 7, "",
			text(1, "- - - 2", 132, 46, 272, 60, V, ""),
			list(2, "- - 1 5", 132, 110, 272, 78, 0, 250, 26, ""),
			edit(5, "- 6 2 7", 132, 192, 180, 26, 0, 20, 4),
			button(6, "5 - 2 7", 318, 192, 86, 26, 0, "Gửi"),
			button(7, "- - 5 -", 218, 226, 100, 28, V, "Đóng"));
		// 9 script view (Business.openSeeWndScript: 9001 text, 9002 sends the server's template)
		ui(9, 122, 50, 292, 210, BOX, 3, "",
			text(1, "- - - 2", 132, 80, 272, 100, V, ""),
			button(2, "- 3 1 -", 132, 218, 130, 28, V, ""),
			button(3, "2 - 1 -", 274, 218, 130, 28, V, "Đóng"));
		// 103 text view (BusinessTwo.openMsgWnd)
		ui(103, 122, 60, 292, 180, BOX, 2, "Thông tin",
			text(1, "- - - 2", 132, 92, 272, 80, V, ""),
			button(2, "- - 1 -", 218, 196, 100, 28, V, "Đóng"));
	}

	// ---- window scripts (CtrlManager.loadData): main record, child count, children ----

	static void ui(int wnd, int x, int y, int w, int h, int mode, int focus, String title, byte[]... kids) throws IOException {
		ctrl(wnd * 1000, 0, "- - " + focus + " -", x, y, w, h, mode, V);
		o.writeUTF(title);
		o.writeByte(kids.length);
		for (int i = 0; i < kids.length; i++) {
			byte[] k = kids[i];
			o.writeInt(wnd * 1000 + ((k[2] & 0xff) << 8 | k[3] & 0xff)); // k < 1000
			o.write(k, 4, k.length - 4);
		}
		raw("u" + wnd + ".ui", bo.toByteArray());
	}

	/** Starts a record: id (a child's offset k in its window), type, then the 23-byte common block of ScreenBase.newCtrl. */
	static void ctrl(int k, int type, String nb, int x, int y, int w, int h, int mode, int flags) throws IOException {
		bo = new ByteArrayOutputStream();
		o = new DataOutputStream(bo);
		o.writeInt(k);
		o.writeByte(type);
		String[] n = nb.split(" "); // left right up down, offsets inside the window, "-" = none
		for (int i = 0; i < 4; i++)
			o.writeByte(n[i].equals("-") ? -1 : Integer.parseInt(n[i]));
		o.writeShort(x); o.writeShort(y); o.writeShort(w); o.writeShort(h);
		o.writeInt(0xffffff); // text colour (discarded by the reader)
		o.writeInt(0); // posyIndex
		o.writeShort(mode);
		o.writeByte(flags);
	}

	static byte[] button(int k, String nb, int x, int y, int w, int h, int flags, String s) throws IOException {
		return button(k, nb, x, y, w, h, flags, s, 0); // no image
	}

	static byte[] button(int k, String nb, int x, int y, int w, int h, int flags, String s, int img) throws IOException {
		ctrl(k, 2, nb, x, y, w, h, 0, flags);
		o.writeUTF(s); o.writeInt(img); o.writeByte(0); o.writeByte(0); o.writeByte(0);
		return bo.toByteArray();
	}

	/** Column widths and row heights in pixels; no column modes. */
	static byte[] grid(int k, int x, int y, int flags, int[] cols, int[] rows) throws IOException {
		ctrl(k, 12, "- - - -", x, y, 0, 0, 0, flags);
		o.writeByte(cols.length);
		for (int c : cols) o.writeByte(c);
		o.writeByte(rows.length);
		for (int r : rows) o.writeByte(r);
		o.writeByte(0);
		return bo.toByteArray();
	}

	static byte[] list(int k, String nb, int x, int y, int w, int h, int flags, int cw, int ch, String items) throws IOException {
		ctrl(k, 4, nb, x, y, w, h, 0, flags);
		o.writeByte(0); o.writeUTF(items); o.writeByte(2); o.writeByte(cw); o.writeByte(ch); o.writeInt(0);
		return bo.toByteArray();
	}

	/** input: 8 digits, 4 letters, 2 password. */
	static byte[] edit(int k, String nb, int x, int y, int w, int h, int flags, int limit, int input) throws IOException {
		ctrl(k, 7, nb, x, y, w, h, 0, flags);
		o.writeByte(limit); o.writeUTF(""); o.writeByte(input);
		return bo.toByteArray();
	}

	static byte[] text(int k, String nb, int x, int y, int w, int h, int flags, String s) throws IOException {
		ctrl(k, 11, nb, x, y, w, h, 0, flags);
		o.writeUTF(s);
		return bo.toByteArray();
	}

	// ---- .o tables (OFileReader): packed-int line count, then one item per line ----

	static byte[] ofile(Object[] items) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(pack(items.length));
		for (int i = 0; i < items.length; i++) {
			byte[] it;
			if (items[i] instanceof String) {
				byte[] s = ((String) items[i]).getBytes("UTF-8");
				it = new byte[s.length + 2];
				it[0] = (byte) (0xC0 | s.length >> 8); it[1] = (byte) s.length;
				System.arraycopy(s, 0, it, 2, s.length);
			} else {
				it = pack(((Integer) items[i]).intValue());
			}
			b.write(pack(it.length));
			b.write(it);
		}
		return b.toByteArray();
	}

	/** Smallest packed form, as OFileReader.sizeof expects. */
	static byte[] pack(int v) {
		if (v >= -32 && v <= 31) return new byte[] { (byte) (v & 0x3F) };
		if (v >= -8192 && v <= 8191) return new byte[] { (byte) (0x40 | v >> 8 & 0x3F), (byte) v };
		return new byte[] { (byte) (0x80 | v >> 24 & 0x3F), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	// ---- d<N>.dat (ISpriteEx): u16 LE length, then one slot, one module, one frame, one action ----

	static byte[] sprite(int img, int w, int h) {
		byte[] b = { 30, 0, 1, 1, 0, 1, 0, 1, 5, 0, (byte) (img >> 24), (byte) (img >> 16), (byte) (img >> 8), (byte) img,
			0, 0, 0, (byte) w, (byte) h, 1, 0, 0, (byte) -(w / 2), (byte) -(h / 2), 1, 0, 0, 0, 0, 0, 0, 0 };
		return b;
	}

	/** A player body: slot 0 is the head, which the game sets from the look; slot 1 (img) is drawn. */
	static byte[] body(int img, int w, int h) {
		byte[] b = { 34, 0, 2, 1, 0, 1, 0, 1, 5, 0, 0, 0, 0, 0, (byte) (img >> 24), (byte) (img >> 16), (byte) (img >> 8), (byte) img,
			1, 0, 0, (byte) w, (byte) h, 1, 0, 0, (byte) -(w / 2), (byte) -(h / 2), 1, 0, 0, 0, 0, 0, 0, 0 };
		return b;
	}

	// ---- placeholder mipmaps: one solid shape each, colour by kind ----

	static void images() throws Exception {
		FileInputStream in = new FileInputStream("src/main/java/work/api/Const.java");
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		int[] ids = nums(s, "R_ImgDrawableIndex = "), wh = nums(s, "R_ImgWH = ");
		new File("res/mipmap-nodpi").mkdirs();
		for (int i = 0; i < ids.length; i++) {
			int id = ids[i], w = wh[2 * i], h = wh[2 * i + 1];
			if (w == 0) { w = 480; h = 320; } // the cover is scaled to the screen
			image(id, w, h);
		}
	}

	static int[] nums(String s, String name) {
		int a = s.indexOf(name);
		Matcher m = Pattern.compile("\\d+").matcher(s.substring(s.indexOf('{', a), s.indexOf("};", a)));
		int[] r = new int[700];
		int n = 0;
		while (m.find())
			r[n++] = Integer.parseInt(m.group());
		int[] t = new int[n];
		System.arraycopy(r, 0, t, 0, n);
		return t;
	}

	static void image(int id, int w, int h) throws IOException {
		// shape 0 rectangle, 1 rounded rectangle (buttons), 2 oval (pad knob, body marker)
		int shape = id == 40019 || id == 11001000 ? 2 : id / 100 == 400 && id != 40015 && id != 40023 && id != 40034
			|| id / 10000 >= 624 && id / 10000 <= 628 ? 1 : 0, c = colour(id);
		String word = word(id);

		int[] rgb = new int[4];
		int n = 0;
		if (shape != 0) rgb[n++] = 0; // transparent corners
		int fi = n, ti = n + 1;
		rgb[n++] = 0xff000000 | c;
		if (word != null) rgb[n++] = 0xffffffff;
		int bits = n > 2 ? 2 : 1;
		for (int i = n; i < 1 << bits; i++)
			rgb[i] = rgb[n - 1];
		IndexColorModel cm = new IndexColorModel(bits, 1 << bits, rgb, 0, true, -1, DataBuffer.TYPE_BYTE);
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY, cm);
		WritableRaster r = im.getRaster();
		int rad = Math.min(w, h) / 4;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				boolean in = true;
				if (shape == 2) {
					double dx = (x + 0.5 - w / 2.0) / (w / 2.0), dy = (y + 0.5 - h / 2.0) / (h / 2.0);
					in = dx * dx + dy * dy <= 1;
				} else if (shape == 1) {
					int cx = Math.min(x, w - 1 - x), cy = Math.min(y, h - 1 - y);
					in = cx >= rad || cy >= rad || (rad - cx) * (rad - cx) + (rad - cy) * (rad - cy) <= rad * rad;
				}
				if (in) r.setSample(x, y, 0, fi);
			}
		if (word != null) label(r, w, h, word, ti);
		ImageIO.write(im, "png", new File("res/mipmap-nodpi/p" + id + ".png"));
	}

	static final int[] HUES = { 0x2a6468, 0x6a3d5e, 0x3d5a8a, 0x7a5a2a, 0x4a6e2e, 0x6e2e3a, 0x2e4a6e, 0x5e5e2a };

	/** Fill colour by kind; shades and hues tell neighbours apart, pairs get a light second state. */
	static int colour(int id) {
		if (id == 2990000 || id == 6250000 || id == 6280000) return shade(colour(id == 6280000 ? 6270000 : id - 10000), 8);
		if (id == 40017 || id == 40018) return id == 40017 ? 0x2e6b34 : 0x8e2f2f; // soft keys: OK green, back red
		if (id == 40015 || id == 40019) return id == 40015 ? 0x46525e : 0xb8c2cc; // direction pad quarter, knob
		if (id == 40023 || id == 40034 || id == 5010000) return id == 5010000 ? 0x15303a : 0x1d3640; // backgrounds
		if (id == 11001000) return 0x303030; // body marker (shadow)
		if (id == 5003 || id == 5010003) return id == 5003 ? 0xc8741e : 0xb8921f; // loading bar cap, logo
		if (id >= 4005 && id <= 4008) return new int[] { 0xb03a2e, 0x2f6fb0, 0x2e8e4f, 0xc79a17 }[id - 4005]; // number suffixes
		if (id / 100 == 400) return shade(0x2f5670, id % 10); // 54x54 and 48x47 buttons
		if (id >= 40000000) return shade(0x6f7480, id % 10); // weapon overlays
		if (id / 100000 == 99) return shade(HUES[1], id / 10000 % 10); // portraits
		if (id / 100 == 16000) return shade(HUES[4], id % 4); // illustrations
		if (id % 10000 == 2222 || id % 10000 == 4848) return shade(HUES[3], id / 10000 % 10); // item icon strips
		return HUES[(id / 10000 + id) % HUES.length]; // other single pieces: effects, frames, panels
	}

	/** Words on images that act as buttons and carry no text of their own. */
	static String word(int id) {
		switch (id) {
		case 40017: return "Chọn"; // left soft key (Utils.draw_Left_Right_Soft)
		case 40018: return "Quay\nlại"; // right soft key
		}
		return null;
	}

	/** Mixes the colour toward white by i % 10 steps of 3 %. */
	static int shade(int c, int i) {
		int t = i % 10 * 3, v = 0;
		for (int s = 0; s <= 16; s += 8) {
			int ch = c >> s & 0xff;
			v |= (ch + (255 - ch) * t / 100) << s;
		}
		return v;
	}

	/** Centres the lines of word in the image, in the largest plain (non-antialiased) bold size that fits. */
	static void label(WritableRaster r, int w, int h, String word, int idx) {
		String[] lines = word.split("\n");
		BufferedImage m = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = m.createGraphics();
		int size = h / lines.length;
		do
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size--));
		while (size > 6 && (g.getFontMetrics().getHeight() * lines.length > h - 4 || wide(g, lines) > w - 6));
		int lh = g.getFontMetrics().getHeight(), y = (h - lh * lines.length) / 2 + g.getFontMetrics().getAscent();
		for (int i = 0; i < lines.length; i++, y += lh)
			g.drawString(lines[i], (w - g.getFontMetrics().stringWidth(lines[i])) / 2, y);
		for (int y2 = 0; y2 < h; y2++)
			for (int x = 0; x < w; x++)
				if (m.getRaster().getSample(x, y2, 0) > 127) r.setSample(x, y2, 0, idx);
	}

	static int wide(Graphics2D g, String[] lines) {
		int max = 0;
		for (int i = 0; i < lines.length; i++)
			max = Math.max(max, g.getFontMetrics().stringWidth(lines[i]));
		return max;
	}

	static void raw(String name, byte[] b) throws IOException {
		new File("res/raw").mkdirs();
		FileOutputStream out = new FileOutputStream("res/raw/" + name);
		out.write(b);
		out.close();
	}
}
