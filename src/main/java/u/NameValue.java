/*
 * Pairs a name with an int value; toString shows only the name.
 */
package u;

public class NameValue {
	public String name;
	public int value;
	public NameValue ( String name_, int value_) {
		name = name_;
		value = value_;
	}
	public String toString() {
		return name;
	}
}
