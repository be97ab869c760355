/*
 * Stores the installation's registration key as a properties file with four entries (key,
 * organization id, key type and unique-CSI flag) and reads it back. storeRegistration writes the
 * whole file from a server document. getAuthenticationKey loads it and has
 * AuthenticationKey.create build the subclass named by the stored type. Both are synchronized on
 * the one shared instance, and the two string getters turn any failure into null.
 */
package oracle.sysman.ccr.collector.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.netmgr.RegistrationKeyDoc;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.UplinkPath;

/**
 * Keeps the registration key of the installation, in the key file under the
 * collector's configuration directory.
 */
public class SecurityMgr
{
  static final String KEY_FILE = "ocmkey.properties";
  private static final String PROP_KEY = "key";
  private static final String PROP_ORGID = "orgId";
  private static final String PROP_TYPE = "type";
  private static final String PROP_UNIQUE_CSI = "uniqueCSI";

  private static SecurityMgr s_instance = null;

  private SecurityMgr()
  {
  }

  public static synchronized SecurityMgr getInstance()
  {
    // Created on first use; the class lock keeps two callers from making two instances.
    if (s_instance == null)
      s_instance = new SecurityMgr();
    return s_instance;
  }

  private File getKeyFile()
  {
    return new File(FileSpec.catfile(new String[] { Collector.getConfigHome(), UplinkPath.CONFIG_PATH, KEY_FILE }));
  }

  /**
   * Keeps the registration the server returned, replacing any earlier one.
   * @throws AuthenticationFailure when the key cannot be written
   */
  public synchronized void storeRegistration(RegistrationKeyDoc doc) throws AuthenticationFailure
  {
    // An absent or empty key is refused before the file is touched, so an earlier registration
    // stays in place.
    if (doc == null || doc.getRegistrationKey() == null || doc.getRegistrationKey().length() == 0)
      throw new AuthenticationFailure("The server granted no registration key");
    Properties props = new Properties();
    props.setProperty(PROP_KEY, doc.getRegistrationKey());
    // Properties refuses null values, so a missing organization id is stored as an empty string
    // and reads back as empty, not null.
    props.setProperty(PROP_ORGID, doc.getOrgId() == null ? "" : doc.getOrgId());
    props.setProperty(PROP_TYPE, doc.getKeyType());
    // Kept as the text true or false; when read back, Boolean.valueOf turns a missing or other
    // value into false.
    props.setProperty(PROP_UNIQUE_CSI, Boolean.toString(doc.holdsUniqueCSI()));
    File file = getKeyFile();
    try
    {
      // Creates the configuration directory if it does not exist yet.
      file.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(file);
      try
      {
        props.store(out, "Oracle Configuration Manager registration");
      }
      finally
      {
        // Closed whether or not store succeeds; an IOException from either becomes an
        // AuthenticationFailure naming the file.
        out.close();
      }
    }
    catch (IOException ioe)
    {
      throw new AuthenticationFailure("Unable to store the registration key in " + file, ioe);
    }
  }

  /**
   * @return the installation's key
   * @throws AuthenticationFailure when the installation is not registered
   */
  public synchronized AuthenticationKey getAuthenticationKey() throws AuthenticationFailure
  {
    File file = getKeyFile();
    // Without a key file the installation is treated as not registered.
    if (!file.isFile())
      throw new AuthenticationFailure("Oracle Configuration Manager is not registered (no " + file + ")");
    Properties props = new Properties();
    try
    {
      InputStream in = new FileInputStream(file);
      try
      {
        props.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException ioe)
    {
      throw new AuthenticationFailure("Unable to read the registration key in " + file, ioe);
    }
    String key = props.getProperty(PROP_KEY);
    if (key == null || key.length() == 0)
      throw new AuthenticationFailure("The registration key in " + file + " is empty");
    // The stored type picks the subclass, and a missing or unknown type makes create throw.
    // Example: type EMAIL with uniqueCSI true gives an EmailAuthenticationKey whose holdsUniqueCSI
    // returns true; any other type ignores the flag.
    return AuthenticationKey.create(props.getProperty(PROP_TYPE), key, props.getProperty(PROP_ORGID),
                                    Boolean.valueOf(props.getProperty(PROP_UNIQUE_CSI)).booleanValue());
  }

  /**
   * @return the registration key, or null when not registered
   */
  public String getAuthenticationKeyString()
  {
    try
    {
      return getAuthenticationKey().getKeyString();
    }
    catch (AuthenticationFailure af)
    {
      // Every failure, from a missing file to an unknown type, is reported as null.
      return null;
    }
  }

  /**
   * @return the customer organization id of the registration, or null when not registered
   */
  public String getCustomerOrgId()
  {
    try
    {
      return getAuthenticationKey().getCustomerOrgId();
    }
    catch (AuthenticationFailure af)
    {
      return null;
    }
  }
}
