/*
 * Declares a single callback that receives a list of SqlRow rows.
 */
package gui;

import datastore2.SqlRow;

import java.util.List;

public interface Refreshable{
	abstract public void refreshItemsWith(List<SqlRow> rows);
}
