/*
 * Tree node that adds two text fields to DefaultMutableTreeNode: a colon-joined location path and
 * a node type. addChildren appends one child per list element, each with the given type and no
 * location.
 */
package gui.tree;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class MyNode extends DefaultMutableTreeNode{
	public String nodeLocation; // root:child1:grandchild:..
	public String nodeType; // e.g. selected:group
	
	public MyNode(Object userObject, String nodeLocation_, String nodeType_) {
		super(userObject);
		nodeLocation = nodeLocation_;
		nodeType = nodeType_;
	}
	public MyNode(Object userObject, String nodeLocation_) {
		super(userObject);
		nodeLocation = nodeLocation_;
	}
	public MyNode(Object userObject) {
		super(userObject);
	}
	
	public void addChildren (List list, String childrenNodeType) {
		for(int i = 0; i<list.size() ;i++) {
			
			add( new MyNode(list.get(i), null, childrenNodeType) );
		}
	}
	
}
