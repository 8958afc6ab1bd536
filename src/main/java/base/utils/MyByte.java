/*
 * A byte value; setType keeps only the low 8 bits, so 200 reads back as -56.
 */
package base.utils;

public class MyByte extends MyDataType {

	public byte bData;

	public MyByte(byte v) {
		bData = v;
	}

	public int getData() {
		return bData;
	}

	public void setType(int v) {
		bData = (byte) v;
	}
}
