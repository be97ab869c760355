package oracle.sysman.ccr.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import oracle.sysman.ccr.common.MessageBundle;

/**
 * This class represents a collection of certificates we trust. The trusted
 * keystore is loaded either as a system resource or from the admin/security
 * directory under the ORACLE_HOME.
 */
public class TrustedKeystore
{
    private static volatile KeyStore s_keystore = null;

    /**
    * The name of the Certificate Authority Trusted Keystore
    */
    private static final String CA_KEYSTORE = "certca";

    //get message bundle for this class
    private final static MessageBundle s_msgBundle = MessageBundle
            .getInstance("oracle.sysman.ccr.util.Util");

    /**
     * The name of the keystore resource looked up through the system class loader
     */
    private final static String KEYSTORE_RESOURCE = "admin/security/certca";

    /**
     * System property used to override the use of the standard location of the
     * keystore file. If this property is set the keystore is loaded as a
     * system resource.
     */
    public final static String USE_KEYSTORE_RESOURCE_PROP = "ocm.keystore_resource";

    /**
     * Gets the instance of the keystore for the JVM. The keystore is loaded
     * the first time this method is called.
     *
     * @return KeyStore The keystore
     */
    public static final KeyStore getInstance() throws TrustedKeystoreException
    {
        if (s_keystore == null)
        {
            // Checked again inside the lock so that concurrent first callers load the keystore
            // only once.
            synchronized (TrustedKeystore.class)
            {
                if (s_keystore != null)
                    return s_keystore;

                InputStream ksStream = null; 
                try {
                    KeyStore ks = KeyStore.getInstance("JKS");
                    ksStream = getKeystoreResource();
                    // With a null password the JKS entries are loaded without checking the
                    // keystore's integrity.
                    ks.load(ksStream, null);
                    ksStream.close();
                    s_keystore = ks;
                } 
                catch (KeyStoreException kse)
                {
                    throw new TrustedKeystoreException(
                            "Requested Keystore type (JKS)"
                            + " is not available", kse);
                } 
                catch (FileNotFoundException fnfe)
                {
                    throw new TrustedKeystoreException(
                            "Unable to locate Oracle Configuration Manager Trusted Keystore",
                            fnfe);
                } 
                catch (NoSuchAlgorithmException nsae)
                {
                    throw new TrustedKeystoreException("Unable to verify keystore integrity", nsae);
                } 
                catch (CertificateException ce)
                {
                    throw new TrustedKeystoreException(
                            "Unable to load a trusted certificate",
                            ce);
                } 
                catch(IOException ioe)
                {
                    throw new TrustedKeystoreException( "Error reading keystore file", ioe);
                }
                finally {
                    // ksStream is null only when getKeystoreResource threw. Otherwise this closes
                    // the stream a second time, and it also closes it on the paths where load
                    // throws.
                    if(ksStream!=null){
                        try {
                            ksStream.close();
                        }
                        catch (IOException e) {
                        }
                    }
                }
            }
        }
        return s_keystore;
    }

    /**
     * Opens the keystore:
     * 1) If the keystore resource property is set, the keystore is read as a
     *    system resource; if the resource is missing, FileNotFoundException is thrown.
     * 2) Otherwise the keystore is read from the security directory under the ORACLE_HOME.
     */
    private static InputStream getKeystoreResource() throws FileNotFoundException
    {
        InputStream ksStream = null;

        // Only the presence of the property matters: any value, even an empty one, selects the
        // class path resource. The value itself appears only in the error message.
        String ksResourceProp = System.getProperty(USE_KEYSTORE_RESOURCE_PROP);
        if (ksResourceProp != null){
            // Resolved by the system class loader against its class path roots, not against
            // ORACLE_HOME.
            ksStream = ClassLoader.getSystemResourceAsStream(KEYSTORE_RESOURCE);
            if (ksStream == null) {
                throw new FileNotFoundException(
                    s_msgBundle.getMessage(UtilMsgID.KEYSTORE_RESOURCE_NOTFOUND,false, new String[]{ksResourceProp}));
            }
        }
        else {
            //Try to create the stream explicitly
            String ohPath = System.getProperty(UplinkPath.ORACLE_HOME_PROP);
            // SECURITY_PATH starts with LIVE_LINK_DIR. Outside grid agent mode this is
            // ORACLE_HOME, ccr, admin, security, certca; in grid agent mode the ccr component is
            // empty.
            String ksResource = FileSpec.catfile(new String[]{ohPath, UplinkPath.SECURITY_PATH, CA_KEYSTORE});
            // A missing file raises FileNotFoundException, which getInstance reports as an
            // unlocatable keystore.
            ksStream = new FileInputStream(ksResource);
        }
        return ksStream;
    }
}
