package base.utils;

/**
 * A typed value of a packet or data table. Each subclass keeps its value in a public field, and
 * getData/setType are int views of that same field.
 */
public abstract class MyDataType {

	/**
	 * An int view: MyLong keeps only the low 32 bits, and MyString always gives 0.
	 */
	public abstract int getData();

	/**
	 * Sets the value, despite the name, narrowed to the subclass' field.
	 */
	public abstract void setType(int v);

	/**
	 * The plain value, decimal for numbers (saved to RMS and parsed back, shown as labels).
	 */
	public String toString() {
		return String.valueOf(getData());
	}
}
