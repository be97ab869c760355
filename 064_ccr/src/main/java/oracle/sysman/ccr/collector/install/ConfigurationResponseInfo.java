package oracle.sysman.ccr.collector.install;

import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.Vector;

import oracle.sysman.ccr.common.ConfigWriter;
import oracle.sysman.ccr.common.MessageBundle;

/**
 * This abstract class encapsulates the behavior expected
 * of concrete classes that provide configuration information
 * which is stored in the Oracle Configuration Manager
 * response-file.<BR>
 *
 * This class is intended to be used by subclasses that
 * extract the configuration information from a user's
 * input, while checking to see if the information is valid.<BR>
 *
 */

public abstract class ConfigurationResponseInfo
    implements Serializable
{
protected static final transient MessageBundle s_msgBundle = MessageBundle.getInstance(ConfigResponseMsgID.FACILITY);


abstract void addConfigurationProperties(ConfigWriter config, ConfigWriter tConfig);

abstract Vector verboseDisplay();


/**
 * Empty here. Because it is static, a subclass method with the same signature hides it rather than
 * overriding it, so the class named at the call decides which body runs.
 */
static void filterConfigurationProperties(ConfigWriter config, ConfigWriter tConfig)
{
}

static transient SecureRandom s_secureRandom;

static final long serialVersionUID = -2675439678798421105L;

static {
   try {
      // If SHA1PRNG or the SUN provider is unavailable, this falls back to the default generator,
      // so class initialization never fails for that reason.
      s_secureRandom = SecureRandom.getInstance("SHA1PRNG", "SUN");
   } catch (NoSuchAlgorithmException E) {
      s_secureRandom = new SecureRandom();
   } catch (NoSuchProviderException EE) {
      s_secureRandom = new SecureRandom();
   }
}

} // end oracle.sysman.ccr.collector.install.ConfigurationResponseInfo
