// Stand-in for MIDP javax.microedition.io.HttpConnection (the members the game calls); Connector
// implements it over java.net.HttpURLConnection.
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpConnection extends Connection {
	String GET = "GET";
	String POST = "POST";
	int HTTP_OK = 200;

	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	OutputStream openOutputStream() throws IOException;

	int getResponseCode() throws IOException;

	String getHeaderField(String name) throws IOException;

	InputStream openInputStream() throws IOException;
}
