/*
 * Loads the per-home properties file, collector.properties, into one shared Config object that is
 * built on first use and can be rebuilt on demand. The constructor hands the file name and the
 * override property name to the OCMConfig constructor. In grid agent mode it then lets a JVM
 * property replace the perlBin setting. getInstance and reload both lock on the same Class object,
 * so building and replacing the instance never overlap. main prints every loaded key with its
 * value.
 */
package oracle.sysman.ccr.common;

import java.io.IOException;
import java.util.Enumeration;

import oracle.sysman.ccr.util.UplinkPath;

/*
 *      Simple class to wrap the home properties file.
 *      This file should only be used for static per-home properties.
 */

public class UplinkHomeConfig extends OCMConfig
{
	private static final String OVERRIDE_PROPERTY = "CCR_CONFIG";
	static final String FILENAME = "collector.properties";
	/**
	 * Volatile so that the unlocked null check in getInstance sees the instance only after it is
	 * fully built.
	 */
	private static volatile Config m_instance = null;

  public static final String ORACLE_HOME_PROP = "ORACLE_HOME";
  public static final String ORACLE_CONFIG_HOME_PROP = "ORACLE_CONFIG_HOME";
  public static final String CCR_CONFIG_HOME_PROP = "CCR_CONFIG_HOME";
  public static final String FULL_PATH_PROP = "FULL_PATH";

	public static final String PERLBIN_PROP = "perlBin";
	public static final String SCRIPTSDIR_PROP = "scriptsDir";
	public static final String GENTEMPLATE_PROP = "generateTemplate";

  public static final String AUTOUPDATE_ENABLED = "ccr.autoupdate";

  public static final String DEV_FAIL_ON_1ST_ERROR = "ccr.fail_on_error";

  // configClient Connection timeout
  public static final String CONNECTION_TIMEOUT_PROP = "ccr.netmgr.timeout.connect";

  // configClient Read timeout
  public static final String READ_TIMEOUT_PROP = "ccr.netmgr.timeout.read";

  // configClient Register timeout
  public static final String REGISTER_TIMEOUT_PROP = "ccr.netmgr.timeout.register";

  // Server Process timeout
  public static final String PROCESS_TIMEOUT_PROP = "ccr.process.timeout";

  public static final String AGREEMENT_SIGNER_PROP = "ccr.agreement_signer";

  public static final String COLLECTOR_LOG_FILE = "log4j.appender.Rolling.File";

  public static final String LIVELINK_DISCONNECTED_PROP = "ccr.disconnected";

  public static final String DOWNLOAD_DESTINATION = "ccr.download_dest";

	/* Singleton so mark constructor private */
	private UplinkHomeConfig() throws IOException
	{
		super(FILENAME, OVERRIDE_PROPERTY);

		// Only a non-empty perlBin JVM property replaces the loaded value; null or "" leaves the
		// file's value in place.
		if (UplinkPath.gridAgentMode()) {
			// Specific to Grid Agent , Allow override perl location
			String perl = System.getProperty(PERLBIN_PROP);
			if (perl != null && perl.length() > 0)
				setProperty(PERLBIN_PROP, perl, false);
		}
	}

	/**
	 * Cached Class object used as the lock monitor; loadClass fills it on first use.
	 */
	static Class uplinkHomeConfigClass;

	static Class loadClass(String classname)
	{
		try
		{
			return Class.forName(classname);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked exception into an Error, so callers of getInstance and reload need
			// not handle it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static Config getInstance()
	{
		// The unlocked check skips locking once the instance exists; the second check inside the
		// lock stops two threads that both saw null from each building one.
		if (m_instance == null)
			synchronized (
				(uplinkHomeConfigClass != null)
					? uplinkHomeConfigClass
					: (uplinkHomeConfigClass =
						loadClass("oracle.sysman.ccr.common.UplinkHomeConfig")))
			{
				if (m_instance == null)
				{
					try
					{
						m_instance = new UplinkHomeConfig();
					}
					catch (IOException e)
					{
						// m_instance stays null after this failure, so the next getInstance call
						// tries the load again.
						throw new IllegalStateException(
							"Unable to load config properties ("
								+ UplinkHomeConfig.FILENAME
								+ ") "
								+ e.getMessage());
					}
				}
			}

		return m_instance;
	}

	public static void main(String[] args)
	{
		Config config = UplinkHomeConfig.getInstance();

		Enumeration e = config.getProperties().propertyNames();

		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			System.out.println(key + "=" + config.getProperty(key));
		}
	}

	/**
	 * Re-loads the config.
	 */
	public static void reload()
	{
		// Always builds a new instance, even when one exists; if loading fails, the previous
		// instance stays in place because the assignment never runs.
		synchronized (
			(uplinkHomeConfigClass != null)
				? uplinkHomeConfigClass
				: (uplinkHomeConfigClass =
					loadClass("oracle.sysman.ccr.common.UplinkHomeConfig")))
		{
			try
			{
				m_instance = new UplinkHomeConfig();
			}
			catch (IOException e)
			{
				throw new IllegalStateException(
					"Unable to load config properties ("
						+ UplinkHomeConfig.FILENAME
						+ ") "
						+ e.getMessage());
			}
		}
	}
}
