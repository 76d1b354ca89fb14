/*
 * Remote interface of three calls taking strings, flags or a StringBuilder with SqlDataType list;
 * each declares RemoteException, as Java RMI requires.
 */
package rmi;

import datastore2.SqlDataType;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface LogicRmiInterface extends Remote {
	public String printIpa (String key, String hyphen_for_blank,  boolean htmlForScreenOutput) throws java.rmi.RemoteException ;
	public String printSynonymHtmlInGroup ( String str, boolean isSearchWhole) throws java.rmi.RemoteException ;
	
	public int testArg( StringBuilder s, List<SqlDataType> p ) throws  java.rmi.RemoteException;
}
