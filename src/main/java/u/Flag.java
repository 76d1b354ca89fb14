/*
 * Public boolean that starts true; calling f() sets it to false.
 */
package u;

public class Flag {
	public boolean value = true;
	public void f() {
		value = false;
	}
}
