/*
 * A text value; setType replaces the text with the int's decimal digits, so 42 becomes "42".
 */
package base.utils;

public class MyString extends MyDataType {

	private String str;

	public MyString(String s) {
		str = s;
	}

	public String getString() {
		return str;
	}

	public void setString(String s) {
		str = s;
	}

	/**
	 * A string has no int view.
	 */
	public int getData() {
		return 0;
	}

	public void setType(int v) {
		str = String.valueOf(v);
	}

	/**
	 * Returns the text itself instead of the inherited decimal of getData, which would always be
	 * 0.
	 */
	public String toString() {
		return str;
	}
}
