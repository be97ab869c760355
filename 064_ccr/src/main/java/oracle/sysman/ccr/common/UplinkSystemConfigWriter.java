package oracle.sysman.ccr.common;

import java.util.Date;
import java.util.Properties;
import java.util.Random;

import oracle.sysman.util.crypt.Crypt;

/*
 *      Simple class to wrap the installation (system) properties file.
 *      This file should only be used for static per-system properties.
 */

/**
 * Class for administering distributed configuration parameters
 */
public class UplinkSystemConfigWriter extends ConfigWriter
{
    /*
     * user-defined overrides at system and instance level
     */
    private Properties m_systemUserProps   = null;
    private Properties m_instanceUserProps = null;
    private static UplinkSystemConfigWriter m_instance = null;

    /**
     * Singleton so mark constructor private.
     * Also loads the current user defined properties for administering
     * and updating
     * 
     * @throws FileReadException    If problem loading properties file
     */
    private UplinkSystemConfigWriter()
        throws FileReadException, FileWriteException
    {
        // When reached from getInstance, this runs while holding the UplinkSystemConfig class
        // monitor, which UplinkSystemConfig.getInstance takes again reentrantly.
        super(UplinkSystemConfig.getInstance());

        m_systemUserProps = loadProperties(
              OCMConfig.USER_OVERRIDE_PATH, 
              UplinkSystemConfig.FILENAME);

        m_instanceUserProps = loadProperties(
              OCMConfig.HOST_OVERRIDE_PATH,
              UplinkSystemConfig.FILENAME);

        // Forced, so any stored proxy password without a seed is encrypted at load even when no
        // setting has changed.
        processSensitiveProperties(true);
    }

    static Class uplinkSystemConfigClass;

    /**
     * Encrypts the proxy password with a new seed and writes it to the override file of the given
     * level; the override properties keep the ciphertext, so later writes store it as it is. Does
     * nothing unless forced or settings are already marked changed.
     */
    private void encryptSave(String sPlain, boolean bForceSave,
        boolean bSystemLevel)
        throws FileWriteException
    {
        Crypt c = new Crypt();
        String sEnc = null;
        Properties props = bSystemLevel ? m_systemUserProps : m_instanceUserProps;
        String sSeed =
            props.getProperty(UplinkSystemConfig.CCR_PROXY_PSWD_SEED);
        String sCrypt = null;
        
        /* ready to encrypt */        
        if( bForceSave || getSettingsChanged() )
        {
            /* Create Randomizer to generate a seed value and */
            /* ensure _something_ so salting takes place */
            final Date date = new Date();
            // The seed is the absolute value of a long from a Random seeded with the current time
            // in milliseconds, written in decimal, e.g. 5032998117740271134 (up to 19 digits).
            final Random rng = new Random(date.getTime());
            sSeed = Long.toString(Math.abs(rng.nextLong()));
            
            /* Write seeded value */
            sEnc = c.encrypt(sPlain, sSeed);
            props.setProperty(
                UplinkSystemConfig.PROXY_PASSWORD, sEnc);  
            // The seed is stored at the same level as the password it belongs to.
            props.setProperty(UplinkSystemConfig.CCR_PROXY_PSWD_SEED, sSeed);
            setSettingsChanged(true);
            if (bSystemLevel)
            {
                persistProperties(
                    OCMConfig.USER_OVERRIDE_PATH,
                    UplinkSystemConfig.FILENAME,
                    m_systemUserProps);
            }
            else
            {
                persistProperties(
                    OCMConfig.HOST_OVERRIDE_PATH,
                    UplinkSystemConfig.FILENAME,
                    m_instanceUserProps);
            }
            setSettingsChanged(false);
        }
    }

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

    /**
     * Return a UplinkSystemConfigWriter instance which can be used to
     * read/write configuration properties.
     *
     * @throws FileReadException    If problem loading properties file
     */
    public static ConfigWriter getInstance()
        throws FileReadException, FileWriteException
    {
        // FileReadException or FileWriteException from construction propagates and leaves
        // m_instance null, so a later call retries.
        if (m_instance == null)
        {
            synchronized ((uplinkSystemConfigClass != null) ? uplinkSystemConfigClass
                    : (uplinkSystemConfigClass = loadClass("oracle.sysman.ccr.common.UplinkSystemConfig")))
            {
                if (m_instance == null)
                {
                    m_instance = new UplinkSystemConfigWriter();
                }
            }
        }
        return m_instance;
    }

    /**
     * Update the user-defined properties to their respective overriding files
     *
     * @throws FileWriteException    If problem writing properties file
     */
    public void persistProperties()
        throws FileWriteException
    {
        // set proper salted seed if we need to and always/intelligently
        // before saving
        processSensitiveProperties(false); // not forced

        // Captured after processSensitiveProperties, so any change it flagged is included. It is
        // restored between the two writes so the instance-level write sees the same flag as the
        // system-level write.
        boolean bOldSettingsChanged = getSettingsChanged();

        // system
        persistProperties(
            OCMConfig.USER_OVERRIDE_PATH,
            UplinkSystemConfig.FILENAME,
            m_systemUserProps);

        // restore the settingsChanged
        // state of instance level proxy related properties
        this.setSettingsChanged(bOldSettingsChanged);

        // instance
        persistProperties(
            OCMConfig.HOST_OVERRIDE_PATH,
            UplinkSystemConfig.FILENAME,
            m_instanceUserProps);
    }

    /**
     * An instance-level password takes precedence over a system-level one. With neither present,
     * the seed is removed from every level and nothing is encrypted.
     */
    private void processSensitiveProperties(boolean bForce)
        throws FileWriteException
    {
        boolean bSystem = false;
        String sProxyPassword = null;
        Properties props = null;

        // collect password properties.
        if( (sProxyPassword =
            m_instanceUserProps.getProperty(UplinkSystemConfig.PROXY_PASSWORD)) != null)
        {
            // instance property(ies)
            props = m_instanceUserProps;
        }
        else
        {
            // system property(ies)
            if( (sProxyPassword =
                m_systemUserProps.getProperty(UplinkSystemConfig.PROXY_PASSWORD)) != null)
            {
                bSystem = true;
                props = m_systemUserProps;
            }
            else
            {
                // remove back refs
                removeProperty(UplinkSystemConfig.CCR_PROXY_PSWD_SEED);
                return;
            }
        }
        // encrypt only when no seed has been stored yet
        if( props.getProperty(UplinkSystemConfig.CCR_PROXY_PSWD_SEED) == null)
            encryptSave(sProxyPassword, bForce, bSystem);
    }

    protected void reloadConfigInstance()
    {
        UplinkSystemConfig.reload();
        super.reload(UplinkSystemConfig.getInstance());
    }

    /**
     * Remove a particular property from both system and instance
     * properties.
     *
     * @param key   name of property
     */
    public void removeProperty(String key)
    {
        // Removed from the base config and both override maps, so no level keeps a stale value.
        super.remove(key, true);
        m_systemUserProps.remove(key);
        m_instanceUserProps.remove(key);
    }

    /**
     * Set a particular property in the instance properties only,
     * if the underlying config accepted the change.
     *
     * @param key   name of property
     * @param val   value of the property
     */
    public void setProperty(String key, String val)
    {
        // Only the instance-level overrides are written. A key set here never reaches the
        // system-level file, and an unchanged value adds no entry.
        if(super.setProperty(key, val, true)) 
        {
            // Property was changed
            m_instanceUserProps.setProperty(key, val);
        }
    }

    /**
     * Dumps all the instance user properties and system user properties
     *
     * @return   description of the user properties
     */
    public String toString()
    {
        return "Instance Properties:\n"
            + m_instanceUserProps.toString()
            + "\nSystem Properties:\n"
            + m_systemUserProps;
    }
}
