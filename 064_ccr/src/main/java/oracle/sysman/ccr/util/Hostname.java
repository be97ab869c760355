package oracle.sysman.ccr.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

import oracle.sysman.ccr.common.UplinkSystemConfig;

public class Hostname 
{

    /**
     * Computed once at class load and shared by every caller.
     */
    private static String m_strHostname = null;

    static
    {
	try
	{
	    //Check for user specified override
	    m_strHostname = getHostnameOverride();

	    //If no hostname supplied, get it by performing the following:
	    //1 - getLocalHost()
	    //2 - getHostAddress()
	    //3 - getHostName(String)
	    if(m_strHostname == null || m_strHostname.trim().length() == 0)
	    {
		InetAddress localaddr = InetAddress.getLocalHost();
		if (localaddr != null)
		    m_strHostname = 
			InetAddress.getByName(localaddr.getHostAddress()).getHostName();
	    }
	    // Runs for both the override and the looked-up name, so a hostname that was set here is
	    // always lowercase.
	    m_strHostname = m_strHostname.toLowerCase();
	}
	catch(UnknownHostException uhe)
	{
	    // The failure is only printed. getHostname then returns the override as it was read, which
	    // may be null or blank and is not lowercased.
	    uhe.printStackTrace();
	}
    }

    /** Returns the hostname of the platform JVM */
    public static String getHostname()
    {
	return m_strHostname;
    }

    /** Get user-specified hostname, if it exists*/
    private static String getHostnameOverride()
    {
	String overrideHostname = null;
	UplinkSystemConfig sysConfig = (UplinkSystemConfig) UplinkSystemConfig.getInstance();
	overrideHostname = sysConfig.getProperty("oracle.sysman.ccr.hostname");
	return overrideHostname;
    }
}
//eof
