/*
 * A long value; the int view keeps only the low 32 bits, while toString prints the full long.
 */
package base.utils;

public class MyLong extends MyDataType {

	public long lData;

	public MyLong(long v) {
		lData = v;
	}

	public int getData() {
		return (int) lData;
	}

	public void setType(int v) {
		lData = v;
	}

	public String toString() {
		return String.valueOf(lData);
	}
}
