/*
 * Single-method contract: each implementer defines what shutdown() does.
 */
package gui.form;

public interface ThreadCapability {

	void shutdown();

}
