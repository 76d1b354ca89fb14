/*
 * Holds database login details, built either empty or from parameters joined into one config
 * string that ParamParser splits on '=' to fill username, password and url; toString renders these
 * three.
 */
package datastore2;

import java.io.Serializable;
import java.util.List;

import u.A;
import u.Param;
import u.ParamParser;

public class ConnectionInfo implements Serializable{
	
	public String username;
	public String password;
	public String connectionString;
	public String url;
	
	
	public String config;			// all params in a string
	//read the config on one line
	public ConnectionInfo(Object... params){
		config = A.s(params);
		List<Param> lp = ParamParser.parseOneLine(config,'=');
		username = ParamParser.getStrParamValue(lp, "u || username");
		password = ParamParser.getStrParamValue(lp, "p || password");
		url = ParamParser.getStrParamValue(lp, "url");
	}
	public ConnectionInfo(){}
	
	public String toString(){
		return A.s("url=", url, ", u='", username, "', p='", password, "'");
	}
}
