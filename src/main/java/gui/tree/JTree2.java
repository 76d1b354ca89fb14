/*
 * Scrollable tree of MyNode objects whose nodes are found by colon-separated paths of display
 * names below the root, e.g. 163-abandon:huhu, and added or removed through the DefaultTreeModel
 * so the view is notified. Each node also carries a nodeLocation string that starts with the
 * root's title and grows by each child's name as the add methods build nodes. Selection changes
 * call the afterSelected hook, and an optional popup deletes the selection once
 * beforeDeleteSelected agrees; here one hook is empty and the other returns true, and subclasses
 * can override both. main_helper builds a demo tree from grouped query results, plus buttons that
 * add and remove a leaf.
 */
package gui.tree;

import datastore2.SqlRow;
import datastore2.SqlSelect;

import gui.DecorSetting;
import gui.button.JButton2;
import gui.form.JFrame2;
import gui.form.JPanel2;
import gui.menu.Popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import u.A;

public class JTree2 extends JScrollPane {
	

	boolean debug = false;
	
	public JTree tree;
	DecorSetting decor;
	MyNode root;
	DefaultTreeModel model;
	Popup pop;

	/**
	 * Same as the two-argument constructor, then installs a MyRenderer given the selected
	 * locations and an icon loaded from iconPath.
	 */
	public JTree2(DecorSetting decor_, String rootTitle, String []selectedLocations, String iconPath) {
		this (decor_, rootTitle);
		tree.setCellRenderer(new MyRenderer(selectedLocations, new ImageIcon(A.getFilePath(iconPath))));
	}

	
	public JTree2(DecorSetting decor_, String rootTitle) {
		super();
		// The root's nodeLocation equals its title, so every location built below begins with that
		// title.
		root = new MyNode(rootTitle, rootTitle);
		tree = new JTree (root);
		// A JTree built from a root node uses a DefaultTreeModel, so the cast holds; all later
		// inserts and removals go through this model to refresh the view.
		model = (DefaultTreeModel) tree.getModel();

		setViewportView(tree);
		
		decor = decor_;
		tree.setFont(decor.font);
		
		// selection listener
		tree.addTreeSelectionListener(new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {

				afterSelected(e);

			}
		});

	}

	/**
	 * Empty hook run on every selection change, deselection included.
	 */
	public void afterSelected(TreeSelectionEvent e) {
		
	}

	/**
	 * Copies the node and, recursively, its chain of parents up to the root;
	 * DefaultMutableTreeNode.clone copies no children, and setParent does not add the clone to the
	 * copied parent's child list, so each copy sees its ancestors but not its siblings.
	 */
	public static MyNode deepClone(MyNode o) {
		MyNode clone = (MyNode) o.clone();
		if (o.getParent() != null) {
			clone.setParent(deepClone((MyNode) o.getParent()));
		}
		return clone;
	}

	public static List<MyNode> deepCloneList(List<MyNode> list) {
		List<MyNode> list2 = new ArrayList<MyNode>(list.size());
		for(int i=0; i<list.size(); i++) {
			list2.add ( deepClone(list.get(i)) );
		}
		return list2;
	}

	/**
	 * Returns null, not an empty list, when nothing is selected; otherwise one node per selection
	 * path, taken from the path's last component.
	 */
	public List<MyNode> getSelected() {
		if (debug) A.p("getSelected ()");
		List<MyNode>    list = new ArrayList<MyNode>();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null) return null;
		for (int i = 0; i <paths.length; i++){
			if (debug) A.p (paths[i].getLastPathComponent() instanceof TreeNode);
			list.add ( (MyNode) paths [i].getLastPathComponent());
		}
		return list;
	}
	// expand the tree recursively from the root
	public void expandAll2 () {
		// Zero children means nothing to expand; otherwise every direct child of the root is
		// expanded first, then expandOneNode2 descends into each one depth-first.
		int c = root.getChildCount();
			
		if (c == 0) {
			return ;
		}
		else {
			
			for(int i = 0; i<c; i++) {
				tree.expandPath (new TreePath (model.getPathToRoot (getChild (root, i))));
			}
			for (int i = 0; i<c; i++) {
				MyNode child = getChild (root, i);
				expandOneNode2 (child);
			}
			
		}	
	
	}
	/**
	 * Expands each child's path and recurses into it, so the whole subtree below node ends up
	 * expanded; a leaf stops the recursion.
	 */
	public void expandOneNode(MyNode node) {
		int c = node.getChildCount();
		
		if (c == 0) {
			return ;
		}
		else {
			
			for(int i = 0; i<c; i++) {
				MyNode child = getChild (node, i );
				
				if (debug) A.p("tree.expandPath ( [ ", node,", ", child," ] )" );
				tree.expandPath ( new TreePath( model.getPathToRoot(child) ));
				expandOneNode ( child);
			}
		}	
	
	}
	/**
	 * Same walk as expandOneNode, differing only in its debug message.
	 */
	public void expandOneNode2(MyNode node) {
		int c = node.getChildCount();
		
		if (c == 0) {
			return ;
		}
		else {
			
			for(int i = 0; i<c; i++) {
				MyNode child = getChild (node, i );
				
				if (debug) A.p("tree.expandOneNode3 () : tree.expandPath ( [ ", model.getPathToRoot(child)," ] )" );
				tree.expandPath ( new TreePath(model.getPathToRoot(child)));
				expandOneNode2( child );
			}
		}	
	
	}
	public void expandAll() {
	
		// Expands every descendant of the root by the recursive walk.
		expandOneNode (root);
	}
	
	/**
	 * Prints a trace on each call, returns null when nothing is selected, and otherwise returns
	 * the node at the end of the last entry in the selection paths array.
	 */
	public MyNode getFirstSelected() {
		A.p("getFirstSelected ()");
		TreePath[] paths = tree.getSelectionPaths();
		if (paths == null) return null;
		return (MyNode) paths[paths.length-1].getLastPathComponent();
	}

	public MyNode getChild(MyNode parent, int childPosition) {
		return (MyNode)this.model.getChild(parent, childPosition);
	}
	// locate a node by its location below the root, e.g. child1:hehe
	public MyNode getNode(String strlevels) {

		// Each level is matched case-insensitively against the children's toString; the first
		// matching child wins and becomes the parent for the next level. For 163-abandon:huhu the
		// root's child 163-abandon is found, then its child huhu; if any level has no match the
		// loop stops and null is returned.
		String[] levels = strlevels.split(":");
		MyNode node= null;
		// Starts true so the loop enters its first pass; each pass resets it before searching.
		boolean found = true;
		for(int i = 0; found && i < levels.length; i++) {
			found = false;
			if (i== 0) {
				int count = root.getChildCount();
				for(int j = 0; !found && j < count; j++) {
					if(debug) A.p("comparing : ", model.getChild (root, j).toString(), " and ", levels[0]);
					if( model.getChild (root, j).toString().equalsIgnoreCase(levels[0])) {
						node= (MyNode) model.getChild (root, j);
						found = true;
					}
				}
			}
			else { // children of more complex level
				int count = node.getChildCount();
				found = false;
				for(int j = 0; !found && j < count; j++) {
					if(debug) A.p("comparing : ", model.getChild (node, j).toString(), " and ", levels[i]);
					if( model.getChild (node, j).toString()
							.equalsIgnoreCase(levels[i])) {
						node= (MyNode) model.getChild (node, j);
						found = true;
					}
				}
			}
		}
		
		if(found) return node;
		else return null;
	}

	/**
	 * Compares by toString ignoring case, so "Huhu" counts as already present when "huhu" exists;
	 * -1 means no match.
	 */
	public int getIndexOfChild( MyNode parent, Object child) {
		for(int i = 0; i < parent.getChildCount(); i++) {
			if ( getChild(parent, i).toString().equalsIgnoreCase(child.toString()))
				return i;
		}
		return -1;
	}
	public void removeChild (String level) {
		
		// Removal goes through the model so listeners learn of it; an unknown path only prints a
		// message.
		MyNode node = getNode(level);
		
		if (node == null) {
			A.p ("removeChild : unable to find branch '",level,"'");
			return;
		}
		model.removeNodeFromParent(node);
		
	}
	 public void selectNode(String strNodelevel) {
     	
         MyNode node= getNode(strNodelevel) ;
         
         if(node == null) {
         	A.p("selectMyNode ( ", strNodelevel,") error : ", strNodelevel, " return null");
         	return;
         }
         // Adds to the existing selection instead of replacing it.
         addSelectionPath(new TreePath (node.getPath()));
         
     }
	public void selectNodes(String[] strNodelevels) {
		
			for (int i=0; i < strNodelevels.length; i++) {
				selectNode(strNodelevels[i]);
			}
		
	}
	
	// pos: 0 : reload mode, add to the first position
	// otherwise : use nodesWereInserted (), add to the end
	public void addChild (String level, final List leafs, int... pos) {
		// level : location of parent node in the tree
		// leafs: the leaf names
		if (debug) A.p("addChild ( '", level,"'", leafs);
		MyNode branch = getNode(level); // the super parent of all leafs
		
		if (branch == null) {
			A.p ("addChild : unable to find branch '",level,"'");
			return;
		}
	
		// Indices of appended children, counted from the child count before this call: a branch
		// with two children receiving new leaves x and y reports 2 and 3.
		List<Integer> list=  new ArrayList<Integer>();
		int childCount = branch.getChildCount();
		for(int i = 0; i < leafs.size(); i++) {
				
			// Leaves whose name already exists under the branch are skipped; since each new leaf
			// is added at once, a name repeated within leafs is also added only once.
			if(getIndexOfChild (branch, leafs.get(i)) < 0)
			{
				// With pos 0 each new leaf goes to index 0, so leaves x then y end up in the order
				// y, x.
				if (pos.length > 0 && pos[0] == 0) {
					branch.insert(new MyNode(leafs.get(i), 
							A.s (branch.nodeLocation, ":", leafs.get(i))), 0);
				}
				else { // default is add to the end
					branch.add(new MyNode(leafs.get(i), 
							A.s (branch.nodeLocation, ":", leafs.get(i))));
					list.add(childCount);
					childCount ++;
				}
			}
		}
		
		// Front inserts shift every existing index, so the branch is reloaded as a whole; appends
		// only add indices at the end and are reported one by one.
		if (pos.length > 0 && pos[0] == 0) {
			model.reload(branch);
		}
		else { // default is add to the end
			model.nodesWereInserted(branch, A.listToInt(list));
			if (debug) A.p("NodesWereInserted ( ", branch.getUserObject(), list, ")");
		}
	}
	public MyNode addChild (SqlRow child, List<SqlRow> leafs, int... pos) {
		// Builds a top-level branch from a row with one leaf per row in leafs; locations join root
		// title, row text and, for leaves, leaf text with colons.
		MyNode branch = new MyNode (child);
		branch.nodeLocation = A.s(root.nodeLocation, ":", child.toString());
		
		if (leafs != null) 
			for(int i= 0; i<leafs.size(); i++) {
				branch.add(new MyNode (leafs.get(i), A.s(branch.nodeLocation, ":", leafs.get(i).toString())));
			}
		if (pos.length > 0 && pos[0] == 0 ) {
			root.insert (branch, 0);
			model.reload (root);
		} else { 
			root.add(branch);
			// The new branch is the last child, so its index is the child count minus one.
			List<Integer> list = A.list(root.getChildCount() -1);
			
			model.nodesWereInserted(root, A.listToInt(list));
		}
		return branch;
	}
	
	/**
	 * Prints locations depth-first, each parent before its children.
	 */
	public void printAllNodeLocation(MyNode node) {
		A.p("printAllNodeLocation () : ", node.nodeLocation);
		int c = node.getChildCount();
		
		if (c == 0) {
			return ;
		}
		else {
			
			for(int i = 0; i<c; i++) {
				MyNode child = getChild (node, i );
				
				printAllNodeLocation( child );
			}
		}	
	}
	public MyNode fillNodeLocation(MyNode node, String nodeLocationOfParent) {
		// Prefixes the node's own location with the parent's location, but passes children to
		// updateNodeLocation, which prefixes only the root's location; children must therefore
		// already carry their parent's name, as a:child #1 does under a.
		node.nodeLocation = A.s(nodeLocationOfParent,":", node.nodeLocation);
		int c = node.getChildCount();
		
		if (c == 0) {
			return node;
		}
		else {
			
			for(int i = 0; i<c; i++) {
				MyNode child = getChild (node, i );
				child = updateNodeLocation( child );
			}
		}	
		
		return node;
	}
	// given a node which hadn't add to the tree
	 
	public MyNode updateNodeLocation(MyNode node) {
		// root node
		String prefix = A.s(root.nodeLocation, ":");
		// Skips the prefix when it is already there, so a second call adds nothing: with root
		// selected, a becomes selected:a, and a:child #1 becomes selected:a:child #1.
		node.nodeLocation = 
			node.nodeLocation != null && node.nodeLocation.startsWith(prefix) // make sure that we don't add it twice
			? node.nodeLocation
			: A.s (prefix, node.nodeLocation);
		
		int c = node.getChildCount();
		
		if (c == 0) {
			return node;
		}
		else {
			
			for(int i = 0; i<c; i++) {
				MyNode child = getChild (node, i );
				child = updateNodeLocation( child );
			}
		}	
		
		return node;
	}
	
	public MyNode addChildOfRoot (MyNode child, int... pos) {
		// Rewrites the locations of child and its subtree before the node is attached, then
		// applies the same pos rule as the other add methods.
		fillNodeLocation(child, root.nodeLocation);
		if (pos.length > 0 && pos[0] == 0 ) {
			root.insert (child, 0);
			model.reload (root);
		} else {
			root.add(child);
			List<Integer> list = A.list(root.getChildCount() -1);
			model.nodesWereInserted(root, A.listToInt(list));
		}
		return child;
	}
	
	public void addSelectionPath(TreePath t) {
		tree.addSelectionPath(t);
	}
	public void setDeletePopup(String menutext) {
		// Only the first call creates the popup; later calls, even with other menu text, are
		// ignored.
		if (pop != null) return;
		pop = new Popup(decor);
		pop.add(menutext, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// beforeDeleteSelected returns true here, so deletion proceeds unless a subclass
				// overrides it.
				if ( beforeDeleteSelected()  )
				{
					deleteSelected();
					
				}
			}
			
		});
		pop.attachTo(tree);
		
	}
	public void delete (MutableTreeNode node) {
		
		model.removeNodeFromParent (node);
		
	}
	public void deleteSelected() {

		List<MyNode> selected = getSelected();
		if (selected == null) return;
		for (int i= 0; i < selected.size(); i ++) {
			// Each node is detached through the model so the view is refreshed per node.
			model.removeNodeFromParent(selected.get(i));
		}

	}
	public boolean beforeDeleteSelected () {
		return true;
	}
	
	
	public static void main_helper(String[] args) {
		String decorConfig = A.s("bg=white, fg=black, caret=black, ",
				"highlight=orange, textsel=orange, ",
				"fontname='DejaVu Sans', fontsize=19");
		DecorSetting ds = new DecorSetting(decorConfig);
		String info =	 "u=postgres, p='', url=127.0.0.1/mini_bbb2";
		new SqlSelect("wordBag", 
				A.s (
				"select w.wordid, w.word, w.example,", 
				" g.groupname, g.groupid, w.isxrated, wt.wordtypeid, wt.wordtype", 
				" from",
				" word w left join (wordgroup wg left join group_ g on wg.groupid = g.groupid)",
				" on w.wordid = wg.wordid",
				" left join wordtype wt on w.wordtypeid = wt.wordtypeid",
				" where w.wordid < [maxwordid]",
				" order by w.word" 
				)
				,"tostring='${wordid}-${word}-${wordtype}', updatetable='word'",
				info,
				A.s(
				"groupby=wordid, " ,
				"tostring='${groupid}-${groupname}', ",
				"cols='groupid, groupname', ",
				"nestedname='groups', ",
				"updatetable='group_'")

			);
		// The last argument groups rows by groupid and nests each group's words under the name
		// words; the tree below uses the first two rows, so the query must return at least two.
		SqlSelect b = new SqlSelect("b"
				, A.s (
				"select ", 
				
				"group_.groupname, group_.groupid, ", 
				"word.wordid, word.word ", 
				
				"from ", 
				"wordgroup, group_, word ",
				"where ",
				"wordgroup.wordid = word.wordid and ",
				"wordgroup.groupid = group_.groupid ", 
				"order by ",
				"group_.groupname, group_.groupid"),
				
				"tostring='${groupid}-${groupname}', updatetable=group_",
				info,
				A.s(// list of level of data
					  "groupby=groupid, " 
					, "tostring='${wordid}-${word}', "
					, "cols='wordid, word', "
					, "nestedname='words', "
					, "updatetable='word'")
				
			);
		b.retrieve();
		// The root is titled selected, so every node location starts with selected:.
		JTree2 t = new JTree2(ds, "selected", 
				new String []{"selected:163-abandon:3-abandon", "selected:163-abandon"}
			,"middle.gif");

		((SqlSelect)b.get(0).get("words")).all();
		t.addChild(b.get(0), null);
		t.addChild(b.get(1), null);
		t.expandAll2();
		
		JButton2 add = new JButton2("add", ds) {
			
			@Override
			public void onClick() {
				// Adds leaf huhu at the top of branch 163-abandon; pressing again changes nothing
				// since the name already exists.
				t.addChild("163-abandon",  A.list( new String ("huhu")), 0);
				
			}
		
		};
		
		JButton2 remove = new JButton2("remove", ds) {
			
			@Override
			public void onClick() {
				
				t.removeChild("163-abandon:huhu");
				
			}
		
		};
		
		JButton2 current_node = new JButton2("current Node", ds) {
			
			@Override
			public void onClick() {
				List<MyNode> list = t.getSelected();
				if (list == null) return;
				MyNode node = null;
				MyNode parentNode = null;
				for (int i = 0; i < list.size(); i++) {
					node = list.get(i);
					parentNode = (MyNode)node.getParent();
					A.p("MyNode : ", node.getUserObject(), 
							", parent : ", parentNode.getUserObject());
				}
				
			}
		
		};
		t.setDeletePopup("ungroup");

		// The components are handed to JPanel2 by name together with a file path.
		java.util.HashMap v = new HashMap();
		v.put("t", t);
		v.put("add", add);
		v.put("remove", remove);
		v.put("current_node", current_node);
		

		JFrame2 f = new JFrame2();
		f.setSize(900,900);
		JPanel2 p = new JPanel2("/home/demo/synonym3/jtree2.txt", v, f, ds);
		f.setPanel(p);
		f.visible();
		
		
		// Builds a detached node with three children to show updateNodeLocation prefixing each
		// location with the root's title.
		MyNode node3 = new MyNode("a", "a");
		node3.add(new MyNode ("child #1", "a:child #1"));
		node3.add(new MyNode ("child #2", "a:child #2"));
		node3.add(new MyNode ("child #3", "a:child #3"));
		t.updateNodeLocation(node3);
		t.printAllNodeLocation(node3);
		
	}

	public static void main(final String[] args) {
		// Swing components are created on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JTree2.main_helper(args);
			}
		});
	}
}
