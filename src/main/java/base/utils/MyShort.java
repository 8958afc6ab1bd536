/*
 * A short value; setType keeps the low 16 bits, so 40000 reads back as -25536.
 */
package base.utils;

public class MyShort extends MyDataType {

	public short sData;

	public MyShort(short v) {
		sData = v;
	}

	public int getData() {
		return sData;
	}

	public void setType(int v) {
		sData = (short) v;
	}
}
