/*
 * Holds the proxy preferences kept in the IDE settings under KEY_SETTINGS and turns them into JVM
 * system-property flags. Callers read through getProxyOptions, which hands back a detached copy,
 * and write back with setProxyOptions, which copies every field into the stored instance and fires
 * change events; copyTo is the path both use. The password is kept only as hex text of a
 * Checksum.MD5 result, built by the private encode and decode helpers and their hex digit
 * converters.
 */
package oracle.ide.webbrowser;

import oracle.ide.Ide;
import oracle.ide.config.ChangeEventSource;
import oracle.ide.util.Assert;
import oracle.javatools.marshal.TransientMarker;
import oracle.javatools.util.Copyable;
import oracle.security.misc.Checksum;

/**
 * data structure to store user proxy preferences
 *
 */
public class ProxyOptions extends ChangeEventSource implements Copyable
{
    /**
     * key to get/set chunk of data in Setting.
     */
    public final static String KEY_SETTINGS = "proxy-options";
    
    /**
     * host of proxy sever
     */
    private String proxyHost;
    /**
     * port of proxy server
     */
    private String proxyPort;
    /**
     * comma separated list of hostname which are exception to Proxy 
     * internet request
     */
    private String proxyExceptions;
    /**
     * Flag that indicate if user has chosen to use proxy for internet request
     */
    private Boolean useProxy;
    /**
     * Flag that indicate if user has chosen to use proxy server that require authentication
     */
    private Boolean useProxyAuthentication;
    /**
     * user name used when proxy authentication is required.
     */
    private String proxyUserName;
    /**
     * hex-encoded MD5 checksum of user entered password 
     */
    private String proxyPassword;
    
    /**
     * Both Boolean flags start null, which getJavaProxyOptions treats like false; the strings
     * start empty rather than null.
     */
    private void initFields()
    {
        proxyHost = "";
        proxyPort = "";
        proxyExceptions = "";
        useProxy = null;
        useProxyAuthentication = null;
        proxyUserName="";
        proxyPassword = "";
    }

    public ProxyOptions()
    {
        super();
        initFields();
    }
    
    public final static ProxyOptions getProxyOptions() throws TransientMarker
    {
        // Callers get a copy so their edits stay off the shared settings object until
        // setProxyOptions is called; the cast throws if another type is stored under the key.
        ProxyOptions p = (ProxyOptions) Ide.getSettings().getData(KEY_SETTINGS);
        ProxyOptions copy = new ProxyOptions();
        p.copyTo(copy);
        return copy;
    }
    
    public final static void setProxyOptions(ProxyOptions proxyOptions) 
            throws TransientMarker
    {
        // Writes into the stored instance rather than replacing it, so any object holding that
        // reference sees the new values; the change event is fired after the copy.
        ProxyOptions p = (ProxyOptions) Ide.getSettings().getData(KEY_SETTINGS);
        proxyOptions.copyTo(p);
        p.fireChangeEvent();
    }
    
    public final Object copyTo(final Object target)
    {
        // A null target makes a fresh instance; a target of another type throws
        // ClassCastException.
        final ProxyOptions copy = (target != null) 
                                   ? (ProxyOptions) target : new ProxyOptions();
        copyToImpl(copy);
        return copy;
    }
    
    private final void copyToImpl(final ProxyOptions copy)
    {
        copy.useProxy = this.useProxy;
        copy.proxyHost = this.proxyHost;
        copy.proxyPort = this.proxyPort;
        copy.proxyExceptions = this.proxyExceptions;
        copy.useProxyAuthentication = this.useProxyAuthentication;
        copy.proxyUserName = this.proxyUserName;
        copy.proxyPassword = this.proxyPassword;
        // Listeners on the target hear of every copy, including the one made when options are
        // read.
        copy.fireChangeEvent();
    }

    public final void setProxyHost(String newProxyHost)
    {
        proxyHost = newProxyHost;
    }

    public final String getProxyHost()
    {
        return proxyHost;
    }


    public final void setProxyPort(String newProxyPort)
    {
        proxyPort = newProxyPort;
    }

    public final String getProxyPort()
    {
        return proxyPort;
    }


    public final void setProxyExceptions(String newProxyExceptions)
    {
        proxyExceptions = newProxyExceptions;
    }

    public final String getProxyExceptions()
    {
        return proxyExceptions;
    }


    public final void setUseProxy(Boolean newUseProxy)
    {
        useProxy = newUseProxy;
    }

    public Boolean getUseProxy()
    {
        return useProxy;
    }


    public final void setUseProxyAuthentication(Boolean newUseProxyAuthentication)
    {
        useProxyAuthentication = newUseProxyAuthentication;
    }

    public Boolean getUseProxyAuthentication()
    {
        return useProxyAuthentication;
    }


    public final void setProxyUserName(String newProxyUserName)
    {
        proxyUserName = newProxyUserName;
    }

    public final String getProxyUserName()
    {
        return proxyUserName;
    }
    
    
    public final void setProxyPassword(String newProxyPassword)
    {
        try 
        {
            // getBytes uses the platform default charset, so the stored text depends on it; a null
            // password throws inside the try and leaves proxyPassword empty.
            byte [] b = newProxyPassword.getBytes();
            proxyPassword = encode(Checksum.MD5(b, null));
        }
        catch (Exception e)
        {
            Assert.printStackTrace(e);
            proxyPassword = "";
        }
    }

    
    public final String getProxyPassword() throws TransientMarker
    {
        // Empty stored text decodes to no bytes and yields an empty string; otherwise the decoded
        // bytes go through Checksum.SHA and those bytes are read back as a string.
        byte [] b = decode(proxyPassword);
        if (b.length > 0)
        {
            try
            {
               b = Checksum.SHA(b, null);
               return new String(b);
            }
            catch (Exception e)
            {
               Assert.printStackTrace(e);
            }
        }
        return "";
    }
    
    
    public final void setProxyData(String newData)
    {
        // Stores the given text as the password field with no checksum, so persisted hex text can
        // be restored unchanged; getProxyData returns it as stored.
        proxyPassword = newData;
    }

    public final String getProxyData()
    {
        return proxyPassword;
    }

    /**
     * get proxy options based on user settings.
     * @return string array on format "-Dkey=value" usually fed to JVMflags
     */
    public String [] getJavaProxyOptions()
    {
        // Flags come only when useProxy is TRUE and a host is set; otherwise the result is null.
        // For host "proxy" and an empty port the array starts "-Dhttp.proxyHost=proxy",
        // "-Dhttp.proxyPort=80", and the https entries repeat the same host, port and exceptions.
        if ( ((useProxy != null) && (useProxy)) && 
              ((proxyHost != null) && (proxyHost.length() > 0)) )
        {
            String [] jpo = new String [6];
            jpo[0] = "-Dhttp.proxyHost=" + proxyHost;
            String port = "80";
            if ((proxyPort != null) && (proxyPort.length() > 0))
            {
                port = proxyPort; 
            }
            jpo[1] = "-Dhttp.proxyPort=" + port;
            jpo[2] = "-Dhttp.nonProxyHosts=" + proxyExceptions;
            
            jpo[3] = "-Dhttps.proxyHost=" + proxyHost;
            jpo[4] = "-Dhttps.proxyPort=" + port;
            jpo[5] = "-Dhttps.nonProxyHosts=" + proxyExceptions;
            return jpo;
        }
        return null;
    }
    
    /**
     * convert a byte[] into a String
     */
    private String encode(byte[] b)
    {
        // Writes two digits per byte, high nibble first; masking keeps negative bytes in range, so
        // the byte 0xA7 becomes "A7".
        StringBuffer result = new StringBuffer(b.length*2);
        for (int i=0; i<b.length; i++) 
        {
          result.append(intToAlpha((b[i] & 0xf0) >> 4));
          result.append(intToAlpha(b[i] & 0x0f));
        }
        return result.toString();
    }

    /**
     * @see #encode
     */
    private byte[] decode(String s)
    {
        // Expects an even-length string of upper-case hex digits, as encode writes; each pair
        // rebuilds one byte, so "A7" gives 0xA7.
        int len = s.length();
        byte[] result = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            byte b1 = alphaToInt(s.charAt(i));
            byte b2 = alphaToInt(s.charAt(i+1));
            result[i/2] = (byte)(((b1<<4) & 0xf0) | (b2 & 0x0f));
        }

        return result;
    }

    /**
     * convert a value 0-15 into an upper case hex digit
     */
    private char intToAlpha(int i)
    {
        assert(i<16);
        // 0x30 is '0' and 0x41 is 'A', so 11 maps to 'B'.
        return (char)((i < 10) ? (i + 0x30) : (i - 10 + 0x41));
    }

    /**
     * convert an upper case hex digit into its value 0-15
     */
    private byte  alphaToInt(char c)
    {
        assert((c >= 0x30 && c <= 0x39) || (c >= 0x41 && c <= 0x46));
        return (byte)((c >= 0x41) ? (c - 0x41 + 10) : (c - 0x30));
    }
}
