/*
 * Holds an object together with an integer level.
 */
package gui.tree;

public class SelectedNode {
	public Object o;
	public int level;

	public SelectedNode(Object o_, int level_) {
		o = o_;
		level = level_;
	}
}
