package oracle.sysman.ccr.collector.install;

import oracle.sysman.ccr.common.ConfigWriter;
import oracle.sysman.ccr.netmgr.EndPoint;
import oracle.sysman.ccr.netmgr.NetworkException;

/**
   This class is used to define the overall kind of registration mechanisms
   supported.
*/
public abstract class OCMRegistrationPrincipal extends ConfigurationResponseInfo
{
   static final long serialVersionUID = -6296377376773970996L;

   /**
      This is the ciphertext for automatic registration.
   */
   String m_strCipherText = null;

   /**
      Constructor that remembers the registration ciphertext.
      @param ciphertext Reference to a encoded properties.
   */
   public OCMRegistrationPrincipal(final String ciphertext)
   {
      m_strCipherText = ciphertext;
   }

   /**
      Remove the specific aspects of this configuration from a properties
      file.
      @param CCRAttrs A reference to CCR principal configuration attributes file
      @param disconnectedAttrs A reference to disconnected attributes file
   */
   static void filterConfigurationProperties(final ConfigWriter CCRAttrs, final ConfigWriter disconnectedAttrs)
   {
      CCRAttrs.removeProperty("ccr.registration_mode");
      CCRAttrs.removeProperty("ccr.registration_ct");
      CCRAttrs.removeProperty("ccr.metalink_id");
      CCRAttrs.removeProperty("ccr.metalink_email.address");
      CCRAttrs.removeProperty("ccr.metalink_email.password");
      CCRAttrs.removeProperty("ccr.metalink_email.seed");
      CCRAttrs.removeProperty("ccr.support_id");
      CCRAttrs.removeProperty("ccr.country_code");
   }

   /**
      This accessor is used to obtain the ciphertext of this specific instance
   */
   String getCipherText()
   {
      return m_strCipherText;
   }

   /**
      @return the MetaLink principal; NULL for this base class
   */
   protected String getMetaLinkPrincipal()
   {
      return null;
   }

   /**
      Allows for the ciphertext to be updated.
      @param ciphertext The new encoded OCM registration properties.
   */
   void setCipherText(final String ciphertext)
   {
      m_strCipherText = ciphertext;
   }

   /**
      Validate the principal using the given connection.

      @param conn The connection for validating the connectivity.
      @param netConfig The network configuration if using an HTTP proxy.
      @throws NetworkException Anything associated with (mostly) proxy
                               authorization requirements.
   */
   protected abstract void validatePrincipal(final EndPoint conn, final NetworkConfiguration netConfig)
      throws NetworkException;
}
