package base.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import work.mainjt.PacketProcess;

/**
 * Builds one outgoing message: an untagged int16 cmd, then [tag][payload] values, big-endian, in
 * the layout PacketProcess.processDataInputStream reads (a string is a uint16 byte length and
 * UTF-8). There is no length prefix; the poster frames the message.
 */
public class Packet {

	private ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void init(int cmd) {
		// The cmd carries no tag and the reader takes it before any tagged value, so init goes
		// first, once.
		put(cmd, 2);
	}

	public void writeByte(byte b) {
		out.write(PacketProcess.TYPE_BYTE);
		out.write(b);
	}

	public void writeInt(int v) {
		out.write(PacketProcess.TYPE_INT);
		put(v, 4);
	}

	public void writeString(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.write(PacketProcess.TYPE_STRING);
		// This is the length in bytes after UTF-8 encoding, not in chars: "é" counts 2.
		put(b.length, 2);
		out.write(b, 0, b.length);
	}

	/**
	 * Picks the tag by runtime class, so server-sent templates are echoed with their own tags.
	 * MyLong goes as TYPE_LONG in 4 bytes, as the reader takes it; MyBoolean, which the reader has
	 * no case for, goes as a TYPE_INT 1 or 0.
	 */
	public void writeMyData(MyDataType d) {
		if (d instanceof MyByte) {
			writeByte(((MyByte) d).bData);
		} else if (d instanceof MyShort) {
			out.write(PacketProcess.TYPE_SHORT);
			put(d.getData(), 2);
		} else if (d instanceof MyString) {
			writeString(((MyString) d).getString());
		} else {
			out.write(d instanceof MyLong ? PacketProcess.TYPE_LONG : PacketProcess.TYPE_INT);
			put(d.getData(), 4);
		}
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	/**
	 * Appends the low n bytes of v, high byte first.
	 */
	private void put(int v, int n) {
		while (--n >= 0) {
			// write(int) keeps only the low 8 bits, so no mask is needed. put(0x1234, 2) writes 12
			// 34.
			out.write(v >> (n * 8));
		}
	}
}
