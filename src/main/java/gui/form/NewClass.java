/*
 * Prints reference comparisons of null and non-null strings, then one backslash character.
 */
package gui.form;

public class NewClass {

	public static void main(String[] args) {
		String a = null;
		String b = null;
		System.out.println(null == null);
		System.out.println(a == b);
		b = "ha";
		System.out.println(a == b);
		System.out.println('\\');

	}

}
