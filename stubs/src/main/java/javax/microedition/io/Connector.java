// Stand-in for MIDP javax.microedition.io.Connector on java.net: only http:// is opened, as an
// HttpConnection over HttpURLConnection.
package javax.microedition.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

public class Connector {
	public static final int READ_WRITE = 3;

	// Any other name, the empty one included, fails with an IOException (callers catch only that).
	public static Connection open(String name, int mode, boolean timeouts) throws IOException {
		// MIDP throws ConnectionNotFoundException, an IOException subclass, for an unsupported
		// protocol; this stub throws a plain IOException.
		if (!name.startsWith("http://")) {
			throw new IOException("cannot open " + name);
		}
		return new Http(name, timeouts);
	}

	// Headers and body are collected first; the request goes out when the response is first asked for,
	// since MIDP callers write the body and never flush it.
	private static class Http implements HttpConnection {
		private final String url;
		private final boolean timeouts;
		private String method = GET;
		private final Hashtable props = new Hashtable();
		private ByteArrayOutputStream body;
		private HttpURLConnection conn;

		Http(String url, boolean timeouts) {
			this.url = url;
			this.timeouts = timeouts;
		}

		public void setRequestMethod(String m) {
			method = m;
		}

		public void setRequestProperty(String key, String value) {
			props.put(key, value);
		}

		public OutputStream openOutputStream() {
			return body = new ByteArrayOutputStream();
		}

		public int getResponseCode() throws IOException {
			return send().getResponseCode();
		}

		public String getHeaderField(String name) throws IOException {
			return send().getHeaderField(name);
		}

		public InputStream openInputStream() throws IOException {
			return send().getInputStream();
		}

		public void close() {
			if (conn != null) {
				conn.disconnect();
			}
		}

		private HttpURLConnection send() throws IOException {
			if (conn != null) {
				return conn;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (timeouts) {
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
			}
			conn.setRequestMethod(method);
			for (Enumeration e = props.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				// HttpURLConnection sets Content-Length itself from the body.
				if (!key.equals("Content-Length")) {
					conn.setRequestProperty(key, (String) props.get(key));
				}
			}
			if (body != null) {
				byte[] b = body.toByteArray();
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(b.length);
				OutputStream out = conn.getOutputStream();
				out.write(b);
				out.close();
			}
			return conn;
		}
	}
}
