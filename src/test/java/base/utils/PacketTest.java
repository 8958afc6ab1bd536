/*
 * Checks that a Packet built with init and its write calls reads back through PacketProcess with
 * the same values in the same order, and that ZipMe inflates zlib data from java.util.zip but
 * returns an empty array for bytes that are not zlib.
 */
package base.utils;

import base.math.ZipMe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;

import work.mainjt.PacketProcess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** What the client sends reads back through its own parser; compressed server data inflates. */
public class PacketTest {
	@Test
	public void packetReadsBackThroughPacketProcess() throws Exception {
		Packet p = new Packet();
		p.init(1311);
		p.writeByte((byte) -6);
		p.writeMyData(new MyShort((short) 300));
		p.writeInt(123456789);
		p.writeMyData(new MyLong(-2L));
		p.writeString("Đăng nhập");
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(p.toByteArray()));
		// The short init wrote comes first, so it is read off before PacketProcess parses the
		// parameters that follow.
		assertEquals(1311, in.readShort());
		PacketProcess pp = new PacketProcess();
		pp.processDataInputStream(in);
		assertEquals(-6, pp.getByteParamAt(0));
		assertEquals(300, pp.getShortParamAt(1));
		assertEquals(123456789, pp.getIntParamAt(2));
		assertEquals(-2, pp.getIntParamAt(3));
		assertEquals("Đăng nhập", pp.getStringParamAt(4));
	}

	@Test
	public void zipMeInflatesZlibAndStopsAtBadData() throws Exception {
		byte[] data = "bản đồ 1 2 3 4 5 6 7 8 9".getBytes("UTF-8");
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		// A plain DeflaterOutputStream writes zlib-wrapped data (header and checksum), the format
		// ZipMe is expected to take.
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(data);
		d.close();
		assertArrayEquals(data, new ZipMe(z.toByteArray()).get());
		// Four arbitrary bytes are not a zlib stream: the result is empty rather than an
		// exception.
		assertEquals(0, new ZipMe(new byte[] { 1, 2, 3, 4 }).get().length);
	}
}
