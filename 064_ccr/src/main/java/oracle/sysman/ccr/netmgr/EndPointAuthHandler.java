/*
 * Hands a fixed proxy user name and password, set at construction, to the HTTP client whenever it
 * prompts for authorization.
 */
package oracle.sysman.ccr.netmgr;

import HTTPClient.AuthorizationInfo;
import HTTPClient.AuthorizationPrompter;
import HTTPClient.NVPair;

public final class EndPointAuthHandler implements AuthorizationPrompter
{
	private String		m_strProxyUsername = null;
	private String		m_strProxyPassword = null;

	EndPointAuthHandler(String strProxyUsername, String strProxyPassword)
	{
		super();

		m_strProxyUsername = strProxyUsername;
		m_strProxyPassword = strProxyPassword;
	}

	/**
	 * Both values are returned unchanged on every prompt, including retries, since info and retry
	 * are ignored.
	 */
	public NVPair getUsernamePassword(AuthorizationInfo info, boolean retry)
	{
		//	Supply the given proxy credentials, or null if either is missing
		NVPair	nvp = null;

		if (null != m_strProxyUsername  &&  null != m_strProxyPassword)
			nvp = new NVPair(m_strProxyUsername, m_strProxyPassword);

		return nvp;
	}
}
