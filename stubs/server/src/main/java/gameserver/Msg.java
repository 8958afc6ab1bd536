// Part of the stand-in game server (see GameServer): one message of the game protocol.
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A message body as the client's Packet writes it and its PacketProcess reads it: an int16 cmd,
 * then tagged values (2 byte, 3 short, 4 int, 5 int, 6 string as uint16 length + UTF-8, 7 bytes
 * as uint16 length + raw). Values are kept as Byte, Short, Integer, String and byte[].
 */
public class Msg {
	public final int cmd;
	public final List<Object> values = new ArrayList<Object>();

	public Msg(int cmd) {
		this.cmd = cmd;
	}

	public Msg b(int v) { values.add(Byte.valueOf((byte) v)); return this; }
	public Msg s(int v) { values.add(Short.valueOf((short) v)); return this; }
	public Msg i(int v) { values.add(Integer.valueOf(v)); return this; }
	public Msg str(String v) { values.add(v); return this; }
	public Msg buf(byte[] v) { values.add(v); return this; }

	public int size() { return values.size(); }
	public int intAt(int k) { return k < values.size() ? ((Number) values.get(k)).intValue() : 0; }
	public String strAt(int k) { return k < values.size() ? (String) values.get(k) : ""; }

	public byte[] encode() {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		put(o, cmd, 2);
		for (Object v : values) {
			if (v instanceof Byte) { o.write(2); o.write((Byte) v); }
			else if (v instanceof Short) { o.write(3); put(o, (Short) v, 2); }
			else if (v instanceof Integer) { o.write(4); put(o, (Integer) v, 4); }
			else {
				byte[] b = v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
				o.write(v instanceof String ? 6 : 7);
				put(o, b.length, 2);
				o.write(b, 0, b.length);
			}
		}
		return o.toByteArray();
	}

	public static Msg decode(byte[] body) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		Msg m = new Msg(in.readShort());
		for (int tag; (tag = in.read()) != -1; ) {
			switch (tag) {
			case 2: m.b(in.readByte()); break;
			case 1: case 3: m.s(in.readShort()); break;
			case 4: case 5: m.i(in.readInt()); break;
			case 6: case 7: {
				byte[] b = new byte[in.readUnsignedShort()];
				in.readFully(b);
				if (tag == 6) m.str(new String(b, StandardCharsets.UTF_8)); else m.buf(b);
				break;
			}
			default: throw new IOException("tag " + tag);
			}
		}
		return m;
	}

	static void put(ByteArrayOutputStream o, int v, int n) {
		while (--n >= 0) o.write(v >> (n * 8));
	}

	public String toString() {
		return cmd + " " + values;
	}
}
