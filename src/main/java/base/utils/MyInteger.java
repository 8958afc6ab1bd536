/*
 * A plain int value; both int views read and write nData unchanged.
 */
package base.utils;

public class MyInteger extends MyDataType {

	public int nData;

	public MyInteger(int v) {
		nData = v;
	}

	public int getData() {
		return nData;
	}

	public void setType(int v) {
		nData = v;
	}
}
