/*
 * Checks whether the installer can reach the support service, validates support credentials over
 * that connection, and writes a configuration response file from the results.
 * TestInstallProxyConnection builds a new NetworkConfiguration and keeps it with the EndPoint it
 * yields. testMetaLinkconnection authenticates through that EndPoint and picks the registration
 * principal. createOCMResponseFile hands the stored configuration and principal to ConfigResponse,
 * so the calls must run in that order. The configuration and principal are static and shared by
 * all instances; the endpoint belongs to each instance.
 */
import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLPeerUnverifiedException;

import oracle.sysman.ccr.collector.install.AnonymousMailRegistrationPrincipal;
import oracle.sysman.ccr.collector.install.AnonymousRegistrationPrincipal;
import oracle.sysman.ccr.collector.install.ConfigResponse;
import oracle.sysman.ccr.collector.install.ConnectionException;
import oracle.sysman.ccr.collector.install.InvalidValueException;
import oracle.sysman.ccr.collector.install.LicenseAgreement;
import oracle.sysman.ccr.collector.install.MetaLinkEmailPrincipal;
import oracle.sysman.ccr.collector.install.NetworkConfiguration;
import oracle.sysman.ccr.collector.install.OCMRegistrationPrincipal;
import oracle.sysman.ccr.netmgr.EndPoint;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;
import oracle.sysman.oii.oiix.OiixFunctionOps;

public class OcmDialogValidation  {


    public OcmDialogValidation() {
        // The principal is static, so each new instance resets the principal shared with every
        // other instance to anonymous.
        ocm_registration_principal = new AnonymousRegistrationPrincipal();;
    } 


    static {
        // Runs once, when the class is initialized, before any instance or static method is used.
        ConfigResponse.init();
    }

   public static final int PROXY_SUCCESSFUL = 0;
   public static final int PROXY_UNSUCCESSFUL  = 1;


   /**
    * Results are returned as strings and compared as text, so success is "0" for every method and
    * any other string is a failure message.
    */
   public static final String METALINKSUCCESSFUL = "0";
   public static final String METALINKUNSUCCESSFUL = "2";

   public static final String RESPONSEFILE_CREATION_SUCCESSFUL = "0";
   public static final String RESPONSEFILE_CREATION_UNSUCCESSFUL = "3";

   /**
    * Set to CONNECTION_ERROR or UNKNOWN_HOST_ERROR on those failures and never reset here, so it
    * keeps the code of the last such failure.
    */
   public static int ERROR_CODE = -1;


   public static final int UNKNOWN_HOST_ERROR = 1;
   public static final int INVALID_VALUE_ERROR = 2;
   public static final int CONNECTION_ERROR = 3;
   public static final int SSL_PEER_ERROR = 4;
   /**
    * Sentinel for no port given: the port setter is skipped and the direct connection test is
    * chosen.
    */
   public static final int INVALID_PORT = -1;


   private LicenseAgreement oLicenceAgree = null;
   private  static  NetworkConfiguration oNetworkConfig = null;


   private EndPoint oEndPoint = null;

   private static OCMRegistrationPrincipal ocm_registration_principal  = null;

   /*

   *    Tests a given Proxy Settings
   *     Input: Proxy Host, Proxy Port, Proxy User, Proxy Password
   *     Output: Success or error message
   *
   */


    String TestInstallProxyConnection(String proxyHost,int proxyPort, String proxyUser, String proxyPassword, boolean noProxy) {

    debug("Testing OCM Connection.");
    // Each call replaces the shared configuration, dropping earlier proxy settings; setNoProxy
    // dereferences it, so this method must have run first.
    oNetworkConfig = new NetworkConfiguration();

     // Returns "0" without testing anything; the endpoint keeps whatever an earlier call stored.
     if (noProxy) {
         setNoProxy();
         return String.valueOf(PROXY_SUCCESSFUL);
     }

     //Testing the Proxy details ...

    try {
        if(proxyHost != null) {
        debug("Proxy host is not null so setting proxy host.");
        oNetworkConfig.setProxyHost(proxyHost);
        }
        } catch(UnknownHostException e) {
            e.printStackTrace();
            debug(e.getMessage());
            // Only this failure prefixes the exception class name; the other branches return the
            // bare message.
            return new StringBuffer("java.net.UnknownHostException:").append(e.getMessage()).toString();
        }

        try {
            // A rejected port value ends the test early and returns the exception's message.
            if(proxyPort != INVALID_PORT) {
            debug("Proxy port is not null so setting proxy port.");
             oNetworkConfig.setProxyPort(proxyPort);
            }
        }
        catch(InvalidValueException e) {
            e.printStackTrace();
            debug(e.getMessage());
            return e.getMessage();
        }


        // Credentials are set only when both are non-null; empty strings still count. The password
        // bytes use the platform default charset.
        if(proxyUser != null && proxyPassword != null)
        {
          debug("Setting the Proxy credentials");
          oNetworkConfig.setProxyCreds(proxyUser, proxyPassword.getBytes());
        }

    // Testing the connection ...

    if(proxyHost != null && proxyPort != INVALID_PORT && (proxyHost.trim().length() != 0) )

    {
     // The proxy test is taken only with a non-blank host and a real port; host "  " with port 80
     // falls through to the direct test.
     try {
           debug("Testing the connection using proxy information");
          oEndPoint =  oNetworkConfig.testProxyConnection();
          // A null endpoint is reported with a fixed message and leaves ERROR_CODE unchanged.
          if (oEndPoint == null)
          {
              debug("Testing the connection using proxy information Unsuccessful");
              return "Test Connection using the proxy details is Unsuccessful";
          }

          debug("Testing the connection using proxy information successful");
          return String.valueOf(PROXY_SUCCESSFUL);
         }
      catch(ConnectionException e) {
          e.printStackTrace();
          debug(e.getMessage());
          ERROR_CODE = CONNECTION_ERROR;
          return e.getMessage();

       }

    }
    else
    {
        // Reached when the host is null or blank or the port is -1; any host or credentials set
        // above stay on the configuration.
        debug("Testing the connection without proxy information");

        // Try without Proxy

        try {
            oEndPoint = oNetworkConfig.testConnection();
            if(oEndPoint ==  null) {
                debug("Test connection is unsuccessful ..");
                return "Test connection without using proxy details is Unsuccessful.";
            }

            debug("Test connection is successful ..");

            return String.valueOf(PROXY_SUCCESSFUL);
        }

        catch(SSLPeerUnverifiedException e) {
            // SSLPeerUnverifiedException and UnknownHostException are subclasses of IOException,
            // so these catches must come before the IOException catch for the code to compile.
            debug(e.getMessage());
            e.printStackTrace();
            return e.getMessage();
        }
        catch(UnknownHostException e) {
            debug(e.getMessage());
            e.printStackTrace();
            ERROR_CODE = UNKNOWN_HOST_ERROR;
            return e.getMessage();

        }
        catch(IOException e) {
             debug(e.getMessage());
             e.printStackTrace();
             return e.getMessage();
        }
        catch(Exception e) {
            // Any other exception also ends the test, returning its message.
            e.printStackTrace();
            debug(e.getMessage());
             return e.getMessage();
        }

    }

}

    public void setNoProxy() {
        oNetworkConfig.setNoProxy();
        // Clearing the principal means a later response file gets a null principal unless
        // testMetaLinkconnection runs afterwards.
        ocm_registration_principal = null;
    }

    public EndPoint getConnection() {
        // Holds the endpoint from the last connection test that returned normally; it is null
        // before any test and after a test that returned null.
        return oEndPoint;
    }

    public NetworkConfiguration getNetWorkConfigObject() {
        return oNetworkConfig;
    }


       public void debug( String msg ) {

         // Logs only when the system property equals TRUE, ignoring case.
         if("TRUE".equalsIgnoreCase(System.getProperty("oracle.installer.debug"))) {
             oracle.sysman.oii.oiix.OiixFunctionOps.addToLog(msg);
         }
      }


   /*
   *  Methods to validate the Metalink Credentials
   *  Input: metalink username and password
   *  Output: success or error message
   *
   */


   public String testMetaLinkconnection(String metaLinkUser, String metaLinkPassword, boolean  isSkipEnabled)
   {
       String oUserToken = null;
       String  errorStr = "";

       // the password itself is kept out of the log
       debug(new StringBuffer("The value of metalinkUser ")
                                     .append(metaLinkUser)
                                     .append(" metaLinkPassword ")
                                     .append("********").toString());

       // Both arguments must be non-null because they are trimmed. For example, user "a@b" with
       // password "  " skips validation, sets a mail-only principal and returns "0".
       if(!isSkipEnabled && ((metaLinkUser.trim().length() != 0) && (metaLinkPassword.trim().length() != 0)))
       {
           try {
               debug("Calling authenticateMetalinkUser to validate the Metalink credentials");
               // Without a stored endpoint no authentication is attempted; the token stays null,
               // the principal becomes anonymous and the empty errorStr is returned, which does
               // not equal "0".
               if(getConnection() != null) {

                 OCMEndPoint ocmEndPt = new OCMEndPoint(getConnection());
                  oUserToken =
                           ocmEndPt.authenticateUser(
                                            metaLinkUser,
                                            metaLinkPassword.getBytes());
               }
           }
           catch (NetworkException e) {
               e.printStackTrace();
               debug(e.getMessage());
            errorStr       = e.getMessage();
        }
        catch (Exception e) {
               e.printStackTrace();
               errorStr = e.getMessage();
        }


        if(oUserToken != null)
        {
            // A token proves the credentials, so the principal carries user, password bytes and
            // token for the response file.
            ocm_registration_principal = new MetaLinkEmailPrincipal(metaLinkUser,metaLinkPassword.getBytes(), oUserToken);
            debug("Test Metalink successful");

            return METALINKSUCCESSFUL;
        }
        else
        {
            ocm_registration_principal = new AnonymousRegistrationPrincipal();
            debug("Test Metalink unsuccessful");
            return errorStr;
        }
       }
       else
       {
           // A blank user leaves the principal as it was: anonymous from the constructor, or null
           // after setNoProxy.
           if(metaLinkUser.trim().length() != 0) {
             ocm_registration_principal = new AnonymousMailRegistrationPrincipal(metaLinkUser);
           }

           debug("The metalink validation was successfull");

        return METALINKSUCCESSFUL;
       }

   }




   /*
   *  Method to create the response file
   *   Input: Response file name, license accepted   true/false
   *   Output: success or error message
   *
   */



   public String createOCMResponseFile(String responsefileName , boolean licenseAccepted) {

      if(!licenseAccepted ) {
          try {
              debug("Creating the response file in disconnected mode");
             // Without license acceptance the file is written with no network configuration or
             // principal, and an existing file is not deleted first.
             ConfigResponse.createResponseFile(responsefileName,new LicenseAgreement(licenseAccepted), null, null);
          }
          catch(IOException e) {
              e.printStackTrace();
              debug(e.getMessage());
              return e.getMessage();
          }
      }
      else
     {
          try {
              debug("License Accepted creating the response file");

              File responseToCreate =  new File(responsefileName);

              if (responseToCreate.exists()) {

                  // A file that cannot be deleted returns a message instead of
                  // RESPONSEFILE_CREATION_UNSUCCESSFUL.
                  if(!responseToCreate.delete()) {
                      return responsefileName + " file already exists and not able to delete.";
                  }
              }

              // Prints the configuration and principal through their toString, not the passwords
              // given earlier.
              debug(new StringBuffer(" responsefileName ")
                                    .append(responsefileName)
                                    .append(" licenseAccepted ")
                                    .append(licenseAccepted)
                                    .append(" getNetWorkConfigObject() ")
                                    .append(getNetWorkConfigObject())
                                    .append(" ocm_registration_principal ")
                                    .append(ocm_registration_principal).toString());


            ConfigResponse.createResponseFile(responsefileName,
                      new LicenseAgreement(licenseAccepted),
                      getNetWorkConfigObject(),
                      ocm_registration_principal);
          }
          catch(IOException e) {
              e.printStackTrace();
              debug(e.getMessage());
              return e.getMessage();
          }

      }

   return RESPONSEFILE_CREATION_SUCCESSFUL;
}


   /**
    * Needs two arguments; the second direct test replaces the configuration and endpoint, though
    * the principal set between the two tests is kept.
    */
   public static void main1(String arg[]) {
       OcmDialogValidation  obj = new OcmDialogValidation();

       //testing without proxy, with metalink credentials
        System.out.println(obj.TestInstallProxyConnection(null, INVALID_PORT,null,null, false));
        System.out.println(obj.testMetaLinkconnection(arg[0] ,arg[1], false));
        System.out.println(obj.TestInstallProxyConnection(null, INVALID_PORT,null,null, false));
   }


   /**
    * Needs three arguments, with arg[2] as the proxy host on port 80; the final direct test then
    * overwrites that proxy configuration.
    */
   public static void main(String arg[]) {
       OcmDialogValidation  obj = new OcmDialogValidation();

       //testing with proxy, then with metalink credentials
        System.out.println(obj.TestInstallProxyConnection(arg[2], 80,null,null, false));
        System.out.println(obj.testMetaLinkconnection(arg[0] ,arg[1], false));
        System.out.println(obj.TestInstallProxyConnection(null, INVALID_PORT,null,null, false));
   }

}
