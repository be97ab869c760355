/*
 * Edits the per-home properties through a single writer object. It wraps the shared
 * UplinkHomeConfig instance and keeps a separate Properties map of user overrides, read from the
 * config folder under the CCR_CONFIG_HOME JVM property. setProperty records a key in that map only
 * when the base config reports a change. persistProperties writes that map back to the same folder
 * and file. reloadConfigInstance rebuilds the shared config and rebinds this writer to it.
 */
package oracle.sysman.ccr.common;

import java.util.Properties;

import oracle.sysman.ccr.util.FileSpec;

/*
 *      Simple class to wrap the home properties file.
 *      This file should only be used for static per-home properties.
 */

public class UplinkHomeConfigWriter extends ConfigWriter
{
	/*
	 * user-defined overrides of the home properties
	 */
	private Properties m_homeUserProps   = null;
	private static ConfigWriter m_instance = null;

	/* Singleton so mark constructor private */
	private UplinkHomeConfigWriter() throws FileReadException
	{
        // Loads or reuses the shared home config before reading the override file.
        super(UplinkHomeConfig.getInstance());
        m_homeUserProps = loadProperties(
              FileSpec.catfile(
                  new String[] {
                      System.getProperty(UplinkHomeConfig.CCR_CONFIG_HOME_PROP), 
                      "config"}),
              UplinkHomeConfig.FILENAME);
	}

	static Class uplinkSystemConfigClass;

	static Class loadClass(String classname)
	{
		try
		{
			return Class.forName(classname);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

    public static ConfigWriter getInstance() throws FileReadException
	{
		if (m_instance == null)
			synchronized (
				(uplinkSystemConfigClass != null)
					? uplinkSystemConfigClass
					: (uplinkSystemConfigClass =
						loadClass("oracle.sysman.ccr.common.UplinkSystemConfig")))
        {
			if (m_instance == null)
            {
                // A FileReadException from the constructor propagates and leaves m_instance null,
                // so a later call tries again.
                m_instance = new UplinkHomeConfigWriter();
			}
        }
		return m_instance;
    }

    public void persistProperties() throws FileWriteException
    {
        super.persistProperties(
              FileSpec.catfile(
                  new String[] {
                      System.getProperty(UplinkHomeConfig.CCR_CONFIG_HOME_PROP), 
                      "config"}),
              UplinkHomeConfig.FILENAME,
              m_homeUserProps);
	}

    protected void reloadConfigInstance()
    {
        UplinkHomeConfig.reload();
        // Order matters: the static instance is rebuilt first, so getInstance hands the fresh one
        // to super.reload.
        super.reload(UplinkHomeConfig.getInstance());
    }

    public void removeProperty(String key)
	{
		super.remove(key, false);
		// Also dropped from the override map, so the next persistProperties no longer writes it.
		m_homeUserProps.remove(key);
    }

	public void setProperty(String key, String val)
	{
        // When the base config reports no change, the override map is left untouched.
        if(super.setProperty(key, val, false)) 
        {
            // Property was changed
            m_homeUserProps.setProperty(key, val);
        }
	}

	public String toString()
	{
		return "Home properties:\n" + m_homeUserProps.toString();
	}

}
