/*
 * One name and text value pair, shown as name=value with the value quoted unless A.isDigit accepts
 * it.
 */
package u;

public class Param {
	
	public String name;
	public String value;
	public Param ( String name_, String value_) {
		name = name_;
		value = value_;
	}
	public String toString() {
		return A.s(name, "=", getValue());
	}
	
	private String getValue() {
		if (A.isDigit (value)) return value;
		return A.s("'", value, "'");
	}
}
