/*
 * Keeps the login name, password and ids in static fields, so the whole program shares one set.
 * initialize resets the name and password to empty strings. setIds writes one id into both the
 * vendor and vendor-software ids. The product and location ids stay 0, because nothing here sets
 * them.
 */
package com.calrilia.jsonshared;

public class Credentials
{
	private static String _sUsername;
	private static String _sPassword;			
	private static int _sProductId = 0;
	private static int _sVendorId;
	private static int _sVendorSoftwareId;	
	private static int _sLocationId = 0;
	
	public static void initialize() {
		_sUsername = "";
		_sPassword = "";
	}
	
	public static void setUsername(String _username)
	{
		_sUsername = _username;
	}

	public static void setPassword(String _password)
	{
		_sPassword = _password;
	}
	
	public static void setIds(int _id)
	{
		_sVendorId = _id;
		_sVendorSoftwareId = _id;
	}
	
	public static String getPassword()
	{
		return _sPassword;
	}	
	
	public static String getUsername()
	{
		return _sUsername;
	}
	
	public static int getProductId()
	{
		return _sProductId;
	}	

	public static int getVendorId()
	{
		return _sVendorId;
	}	

	public static int getVendorSoftwareId()
	{
		return _sVendorSoftwareId;
	}	

	public static int getLocationId()
	{
		return _sLocationId;
	}	

	
}
