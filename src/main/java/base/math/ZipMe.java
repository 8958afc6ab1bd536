package base.math;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

/**
 * Decompresses a zlib stream (RFC 1950: deflate with the 2-byte header and Adler-32 trailer, as
 * java.util.zip.Deflater writes by default) once, in the constructor. Map data, map tile tables
 * and sprite data arrive in this format. Bad or cut-off input gives what was inflated before the
 * error.
 */
public class ZipMe {

	private byte[] data;

	public ZipMe(byte[] compressed) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(compressed));
			byte[] buf = new byte[4096];
			int n;
			// Stops at -1, the end of the stream. An error leaves the loop through the catch
			// below.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
		} catch (IOException e) {
		}
		// Also reached after an error, so empty, bad or cut-off input gives the bytes inflated so
		// far, possibly none.
		data = out.toByteArray();
	}

	public byte[] get() {
		return data;
	}
}
