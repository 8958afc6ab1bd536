// Part of the stand-in game server (see GameServer): the game world a role enters.
package gameserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * The world of the stand-in: one small map of its own (a meadow with a road and a pond, built at
 * start as the client's MapEx and ImagePointer read map data) and what a role brings into it.
 * enter(role) gives the packets that take a role from the role list into the game screen.
 */
public class World {
	public static final int MAP = 1001, COLS = 40, ROWS = 30, CELL = 16;
	/** Where a role that has not been on the map yet starts. */
	static final int START_X = 20, START_Y = 12;
	/** The one item type the stand-in hands out: a healing drug (type range of drugs). */
	static final int POTION = 2000000001;
	static final String POTION_NAME = "Kim sang dược";
	static final int GRASS = 0, ROAD = 1, WATER = 2;
	/** Tile images are numbered from 685 on: the numbers below belong to the client's own pack. */
	static final int FIRST_IMAGE = 685;
	static final int[] COLOURS = { 0x3386, 0xa48a, 0x2a39 }; // RGB565 grass, road, water

	static final byte[] PNG, IMAGES, REF, DATA;

	static {
		ByteArrayOutputStream png = new ByteArrayOutputStream(), index = new ByteArrayOutputStream(), ref = new ByteArrayOutputStream();
		put(index, COLOURS.length * 7, 2);
		put(ref, COLOURS.length, 2);
		put(ref, FIRST_IMAGE + COLOURS.length, 2);
		for (int t = 0; t < COLOURS.length; t++)
			put(ref, t * 12, 2);
		for (int t = 0; t < COLOURS.length; t++) {
			put(index, FIRST_IMAGE + t, 4); // image number, pack (unused), offset in PNG
			put(index, 0, 1);
			put(index, png.size(), 2);
			byte[] im = image(COLOURS[t]);
			png.write(im, 0, im.length);
			// a ground tile drawn into the map buffer (0x800), 1x1 cell, of one image anchored at
			// the cell's bottom centre
			put(ref, 0x800, 2);
			put(ref, 0x0101, 2);
			put(ref, 1, 1);
			put(ref, FIRST_IMAGE + t, 2);
			put(ref, -CELL / 2, 2);
			put(ref, -CELL, 2);
			put(ref, 0, 1);
		}
		PNG = png.toByteArray();
		IMAGES = zip(index.toByteArray());
		REF = zip(ref.toByteArray());

		int n = COLS * ROWS, bits = (n + 7) / 8;
		byte[] map = new byte[5 + n + 3 * bits];
		map[1] = COLS;
		map[2] = ROWS;
		map[3] = map[4] = CELL;
		for (int y = 0; y < ROWS; y++)
			for (int x = 0; x < COLS; x++) {
				int k = y * COLS + x, dx = x - 30, dy = y - 20;
				int t = dx * dx + 2 * dy * dy < 30 ? WATER : y == START_Y || x == START_X ? ROAD : GRASS;
				map[5 + k] = (byte) t;
				if (t == WATER)
					map[5 + n + k / 8] |= 1 << k % 8; // walk block; turn and flight bitmaps stay 0
			}
		DATA = zip(map);
	}

	/**
	 * The packets that put the role on the map, in order: the loading screen's tip, the role, its
	 * bag, its skills, the map and its data, and the entering at the role's place. A role new to
	 * the world gets its start: the map's entry point, full life and a starting kit.
	 */
	public static synchronized List<Msg> enter(Role r) {
		int life = maxLife(r), mana = 40 + 10 * r.level;
		if (r.bag == null) {
			r.mapId = MAP;
			r.x = START_X;
			r.y = START_Y;
			r.bag = new ArrayList<int[]>();
			r.bag.add(new int[] { r.id * 1000 + 1, POTION, 5 });
			r.bag.add(new int[] { r.id * 1000 + 2, 2000100001, 1 });
			r.bag.add(new int[] { r.id * 1000 + 3, Items.WEAPON, 100 });
			r.lastItem = 3;
			r.money = 500;
			r.life = life;
		}
		List<Msg> out = new ArrayList<Msg>();
		out.add(new Msg(1531).b(1).str("Chạm vào bản đồ để đi tới đó."));
		out.add(userInfo(r, 0));
		out.add(Items.bag(r));
		if (r.weapon != null) // the weapon in hand: an item, then its place
			out.addAll(java.util.Arrays.asList(Items.add(new Msg(1008).b(1), java.util.Collections.singletonList(r.weapon)), Items.state(r.weapon, 13)));
		// The normal attack, in the 22 ItemEx.SKILLINFO_ slots: name, id, level, top level, photo,
		// cost kind and amount, sort, target (enemy, one), active, aura, status, range, cooldowns,
		// preparing, cooldown group, weapons, seal
		out.add(new Msg(1031).s(1).b(1).str("Đánh thường").i(1000).b(1).b(1).i(0).b(2).i(0).b(1).b(10).b(0).b(0)
				.i(0).b(2).i(0).i(0).b(0).i(0).i(0).i(0).b(0).b(0).b(0));
		out.add(new Msg(1110).i(r.mapId).i(0).str(r.mapId == MAP ? "Đồng cỏ" : "Rừng trúc"));
		out.add(new Msg(1407).b(10).buf(PNG)); // ACT_MAP_PNG_END
		out.add(new Msg(1407).b(14).buf(IMAGES)); // ACT_MAP_IMAGES_END
		out.add(new Msg(1407).b(12).buf(REF)); // ACT_MAP_REF_END
		out.add(new Msg(1407).b(16).buf(r.mapId == MAP ? DATA : Field.DATA2)); // ACT_MAP_MAP_END
		out.add(new Msg(1010).i(r.id).i(r.mapId).s(r.x).s(r.y).s(0).i(0).s(137)); // actionEnterMap
		return out;
	}

	/** The role's _USERINFO_ table (1006 [B sub, values 1..48]; 1303 for another role). */
	static Msg userInfo(Role r, int sub) {
		int life = maxLife(r), mana = 40 + 10 * r.level;
		Guild g = r.guild;
		// _USERINFO_ table: 1 hair, 2 id, 3 look, 4 name, 5 level, 6 profession, 7 exp-ball uses,
		// 8 PK, 9 bag rows, 10-13 life and mana, 14 anger, 15-17 money, 18-19 experience, 20 mate,
		// 21 VIP, 22 guild rank, 23-32 enemy and allied guilds, 33 effect flags, 34 weapon, 35-36
		// place, 37-38 guild, 39 strength level, 40 reserve, 41 guest, 42 title, 43 top level,
		// 44 camp, 45-46 life and mana regain, 47 move speed, 48 farm
		Msg u = new Msg(1006).b(sub).s(0).i(r.id).i(r.look).str(r.name).b(r.level).b(r.look / 10000 % 100)
				.b(0).s(0).s(5).i(r.life).i(life).i(mana).i(mana).s(0).i(r.money).i(r.saved).i(0).i(r.exp).i(100 * r.level)
				.str("").b(0).b(g == null ? 0 : Guild.rank(g, r));
		for (int i = 23; i <= 34; i++)
			u.i(0);
		return u.i(r.x).i(r.y).i(g == null ? 0 : g.id).str(g == null ? "" : g.name).b(0).i(0).b(0).str("").s(100).i(0).s(0).s(0).s(6).b(r.manor ? 1 : 0);
	}

	static int maxLife(Role r) {
		return 80 + 20 * r.level;
	}

	/**
	 * A 16x16 image of one colour as the client rebuilds a PNG (ImagePointer.NewCreatePng): a
	 * 22-byte header (size, depth 1, no transparency, the CRCs of PLTE and IHDR, the palette and
	 * data lengths), the palette in RGB565, the IDAT payload and its CRC.
	 */
	static byte[] image(int c) {
		byte[] idat = zip(new byte[CELL * 3]); // per row: filter 0, 16 one-bit pixels of colour 0
		// The client widens the palette with a signed shift for red, so the PLTE bytes (and their
		// CRC) are worked out the same way.
		byte[] plte = { (byte) (((short) c >> 11) * 255 / 31), (byte) ((c >> 5 & 63) * 255 / 63), (byte) ((c & 31) * 255 / 31) };
		byte[] ihdr = { 0, 0, 0, CELL, 0, 0, 0, CELL, 1, 3, 0, 0, 0 };
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		put(o, CELL, 2);
		put(o, CELL, 2);
		put(o, 1, 1);
		put(o, -1, 1);
		put(o, crc("PLTE", plte), 4);
		put(o, 0, 4);
		put(o, crc("IHDR", ihdr), 4);
		put(o, 2, 2);
		put(o, 2 + idat.length + 4, 2);
		put(o, c, 2);
		o.write(idat, 0, idat.length);
		put(o, crc("IDAT", idat), 4);
		return o.toByteArray();
	}

	static int crc(String type, byte[] data) {
		CRC32 c = new CRC32();
		c.update(type.getBytes(StandardCharsets.US_ASCII));
		c.update(data);
		return (int) c.getValue();
	}

	/** zlib, as base.math.ZipMe inflates it. */
	static byte[] zip(byte[] b) {
		Deflater d = new Deflater();
		d.setInput(b);
		d.finish();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished())
			o.write(buf, 0, d.deflate(buf));
		return o.toByteArray();
	}

	static void put(ByteArrayOutputStream o, int v, int n) {
		Msg.put(o, v, n);
	}
}
