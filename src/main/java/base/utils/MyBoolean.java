/*
 * A boolean value whose int view is 1 or 0; any nonzero int sets it true.
 */
package base.utils;

public class MyBoolean extends MyDataType {

	public boolean bData;

	public MyBoolean(boolean v) {
		bData = v;
	}

	public int getData() {
		return bData ? 1 : 0;
	}

	public void setType(int v) {
		bData = v != 0;
	}
}
