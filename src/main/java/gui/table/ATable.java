/*
 * Declares an empty public class in the gui.table package.
 */
package gui.table;

public class ATable {
}
