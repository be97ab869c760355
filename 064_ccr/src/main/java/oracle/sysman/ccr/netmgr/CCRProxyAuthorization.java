/*
 * Supplies HTTP proxy credentials from the uplink system config to the HTTP client when it prompts
 * for authorization. The constructor reads the user, password and seed once, decrypting the
 * password with Crypt when the seed is non-empty.
 */
package oracle.sysman.ccr.netmgr;

import HTTPClient.AuthorizationInfo;
import HTTPClient.AuthorizationPrompter;
import HTTPClient.NVPair;

import oracle.sysman.ccr.common.Config;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.util.crypt.Crypt;

public class CCRProxyAuthorization implements AuthorizationPrompter
{
	private String		m_strProxyUser = null;
	private byte []		m_arrayProxyP  = null;

	CCRProxyAuthorization()
	{
		super();

		Config			uplinkConfig 	= UplinkSystemConfig.getInstance();
		m_strProxyUser = uplinkConfig.getProperty("http.proxyUser");
		String proxyPswd = uplinkConfig.getProperty("http.proxyPassword");
		String seed = uplinkConfig.getProperty("ccr.proxypswd.seed");

		// A null password yields an empty array even with a seed, so getUsernamePassword then
		// returns null.
		if( seed != null && seed.length() > 0 && proxyPswd != null ) 
		{
			Crypt crypt = new Crypt();
			String decrypted_pswd = crypt.decrypt(proxyPswd,seed);
			m_arrayProxyP = decrypted_pswd.getBytes();
		}
		else if ( proxyPswd != null )
		{
			m_arrayProxyP = proxyPswd.getBytes();
		}
		else
		{
			m_arrayProxyP = new byte[0];
		}
	}

	public NVPair getUsernamePassword(AuthorizationInfo info, boolean retry)
	{
		//	Supply the configured proxy credentials, or null if none are set
		NVPair	nvp = null;

		// An empty password, as well as a missing user, yields no credentials; retry is ignored.
		if (null != m_strProxyUser  &&  m_arrayProxyP.length > 0)
			nvp = new NVPair(m_strProxyUser, new String(m_arrayProxyP));
            
		return nvp;
	}
}
