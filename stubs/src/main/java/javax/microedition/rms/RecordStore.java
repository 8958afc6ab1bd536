// Stand-in for MIDP javax.microedition.rms.RecordStore, kept as one file per store under the app's
// private files dir (rms/<name>). Record ids start at 1 and are never reused, as in MIDP. Every change
// is written at once, so closing is a no-op and stores left open lose nothing.
package javax.microedition.rms;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import work.fjhc.mainActJt.MyMidlet;

public class RecordStore {
	private final File file;
	private int nextId = 1;
	private final Vector ids = new Vector();
	private final Vector records = new Vector();

	private RecordStore(File file) {
		this.file = file;
	}

	private static File file(String name) {
		return new File(MyMidlet.m_Midlet.getFilesDir(), "rms/" + name);
	}

	// A missing store is created when create is true, otherwise it throws (as RecordStoreNotFoundException).
	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		// Every open reads a new instance, so two opens of one name keep separate copies; MIDP
		// returns the same object while the store is open.
		RecordStore rs = new RecordStore(file(name));
		if (rs.file.exists()) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(rs.file)));
			rs.nextId = in.readInt();
			for (int n = in.readInt(); n > 0; n--) {
				rs.ids.addElement(Integer.valueOf(in.readInt()));
				byte[] b = new byte[in.readInt()];
				in.readFully(b);
				rs.records.addElement(b);
			}
			in.close();
		} else if (create) {
			rs.save();
		} else {
			throw new FileNotFoundException(name);
		}
		return rs;
	}

	public static void deleteRecordStore(String name) {
		// A missing store is ignored here; MIDP throws RecordStoreNotFoundException.
		file(name).delete();
	}

	public void closeRecordStore() {
	}

	public int getNumRecords() {
		return ids.size();
	}

	public RecordEnumeration enumerateRecords(Object filter, Object comparator, boolean keepUpdated) {
		int[] snapshot = new int[ids.size()];
		for (int i = 0; i < snapshot.length; i++) {
			snapshot[i] = ((Integer) ids.elementAt(i)).intValue();
		}
		return new RecordEnumeration(this, snapshot);
	}

	public int addRecord(byte[] data, int offset, int len) throws IOException {
		int id = nextId++;
		ids.addElement(Integer.valueOf(id));
		records.addElement(copy(data, offset, len));
		save();
		return id;
	}

	// An empty record reads as null, as in MIDP.
	public byte[] getRecord(int id) throws IOException {
		byte[] b = (byte[]) records.elementAt(index(id));
		return b.length == 0 ? null : copy(b, 0, b.length);
	}

	public void setRecord(int id, byte[] data, int offset, int len) throws IOException {
		records.setElementAt(copy(data, offset, len), index(id));
		save();
	}

	public void deleteRecord(int id) throws IOException {
		int i = index(id);
		ids.removeElementAt(i);
		records.removeElementAt(i);
		save();
	}

	private int index(int id) throws IOException {
		int i = ids.indexOf(Integer.valueOf(id));
		if (i < 0) {
			throw new IOException("invalid record id " + id);
		}
		return i;
	}

	private static byte[] copy(byte[] data, int offset, int len) {
		byte[] b = new byte[len];
		System.arraycopy(data, offset, b, 0, len);
		return b;
	}

	private void save() throws IOException {
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		out.writeInt(nextId);
		out.writeInt(ids.size());
		for (int i = 0; i < ids.size(); i++) {
			byte[] b = (byte[]) records.elementAt(i);
			out.writeInt(((Integer) ids.elementAt(i)).intValue());
			out.writeInt(b.length);
			out.write(b);
		}
		out.close();
	}
}
