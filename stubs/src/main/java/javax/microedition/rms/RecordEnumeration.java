// Stand-in for MIDP javax.microedition.rms.RecordEnumeration: the record ids of a store as they
// were when enumerateRecords was called (keepUpdated is always false), in ascending order.
package javax.microedition.rms;

import java.io.IOException;

public class RecordEnumeration {
	private final RecordStore store;
	private final int[] ids;
	private int next;

	RecordEnumeration(RecordStore store, int[] ids) {
		this.store = store;
		this.ids = ids;
	}

	public boolean hasNextElement() {
		return next < ids.length;
	}

	public int nextRecordId() {
		// Past the end this throws ArrayIndexOutOfBoundsException; MIDP throws
		// InvalidRecordIDException.
		return ids[next++];
	}

	public byte[] nextRecord() throws IOException {
		return store.getRecord(nextRecordId());
	}

	public void destroy() {
	}
}
