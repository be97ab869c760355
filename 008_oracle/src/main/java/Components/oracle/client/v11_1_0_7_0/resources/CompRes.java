/*
 * Supplies the default English text for the client installer component as a key-to-string table
 * that java.util.ResourceBundle loads by this class's fully qualified name. Locale siblings such
 * as CompRes_de and CompRes_es are found by adding a locale suffix to that name, and this bundle
 * becomes their parent, so any key they lack is resolved here. Some values are fixed labels and
 * descriptions of install types. Others are templates with numbered placeholders that a caller
 * fills before the text is shown.
 */
package Components.oracle.client.v11_1_0_7_0.resources;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the lookup map is built from getContents on the first lookup.
 * Keys are matched case-sensitively, and a key found in no bundle of the parent chain makes
 * getString throw MissingResourceException.
 */
public class CompRes extends ListResourceBundle 
{
   /**
    * Each row is a {key, value} pair, and every key must be spelled the same in each locale file.
    * Placeholders like {0} follow java.text.MessageFormat syntax. For example, formatting
    * cs_ramErrMsg_ALL with 512 gives "- The system requires at least 512 Megabytes of RAM." plus a
    * newline. Keys such as cs_warnMsg_ALL ("{0}{1}{2}{3}") and the six-slot prerequisite keys only
    * join their arguments with nothing in between. That is why the single-requirement messages end
    * in \n and the intro and outro texts carry their own line breaks.
    */
   static final Object[][] contents = 
   {
      {"cs_eightOHomePreReqErrMsg_ALL",
           "Oracle Database 11g Client cannot be installed into an existing 7.x or 8.0.x ORACLE_HOME."},
      {"cs_outtroErrMsgSingular_ALL",
           "\nPlease correct the problem listed above and restart the installation."},
      {"cs_rebootMsgWin_ALL",
           "Please reboot your system for the changes in system path to take effect."},
      {"cs_ramErrMsg_ALL",
           "- The system requires at least {0} Megabytes of RAM.\n"},
                   {"InstantClient_DESC_ALL",
            "Installs Instant Client software."},
      {"cs_warnMsg_ALL",
           "{0}{1}{2}{3}"},
      {"cs_supportedPlatsErrMsg_ALL",
           "- Oracle Database 11g Client is not supported on Windows 95 and ME machines.\n"},
      {"cs_outtroErrMsgPlural_ALL",
           "\nPlease correct the problems listed above and restart the installation."},
      {"cs_solarisPreReqErrMsg_ALL",
           "{0}{1}{2}{3}{4}{5}"},
      {"cs_swapWarnMsg_ALL",
           "- The system only has {0} MB or swap space/paging. It should be configured with at least {1} MB of swap space based on the total memory available.\n"},
      {"NCOptionalDecNow_ALL",
           "Not Installable Components in Custom"},
      {"cs_idsHomePreReqErrMsg_ALL",
           "Oracle Database 11g Client cannot be installed into an existing Oracle9i Developer Suite ORACLE_HOME."},
      {"cs_introWrnMsg_ALL",
           "WARNING!!\nThe system does not meet the following recommended set up for installing Oracle Database 11g Client:\n"},
                   {"InstantClient_ALL",
            "InstantClient"},
      {"cs_solarisVersionErrMsg_ALL",
           "- The system requires Solaris version {0} or later.\n"},
      {"cs_oracleHomeSetDialogPrompt_ALL",
           "You currently have the ORACLE_HOME environment variable set.\n\nThis will prevent proper use of Multiple Oracle Homes, and since it is not required for any Oracle products to function, it will be unset in your environment."},
      {"Runtime_DESC_ALL",
           "Installs tools for developing applications, networking services and basic client software."},
      {"COMPONENT_DESC_ALL",
           "Installs enterprise management tools, networking services, utilities, development tools and precompilers, and basic client software."},
      {"cs_oracleHomeSetDialogTitle_ALL",
           "Oracle Home Environment Variable Set"},
      {"Optional_ALL",
           "Installable Components"},
      {"cs_kernelPatchErrMsg_ALL",
           "- The system requires jumbo kernel patch {0} or later.\n"},
      {"Administrator_ALL",
           "Administrator"},
      {"cs_processorErrMsg_ALL",
           "- The processor must be at least an {0}.\n"},
      {"cs_adminPrivilegeErrMsg_ALL",
           "- You do not have Administrator privileges on this machine.\n"},
      {"Custom_DESC_ALL",
           "Enables you to choose individual components to install."},
      {"cs_warnNoPkg_ALL",
           "- The following packages are not installed on this system:\n     {0}\n"},
      {"cs_endWrnMsg_ALL",
           "\nInstallation may still be continued by choosing Continue; however, it is highly recommended that the system be set up as stated above. For more information and details, please review installation documentations.\n"},
      {"Administrator_DESC_ALL",
           "Installs the management console, management tools, networking services, utilities, basic client software."},
      {"cs_errMsgOHomeSpaces_ALL",
           "The path you have specified ({0}) is invalid.  The Oracle Home path may not contain spaces.\n\nPlease go back and change the Oracle Home path to a value that does not contain any spaces."},
      {"Runtime_ALL",
           "Runtime"},
      {"cs_videoErrMsg_ALL",
           "- The system requires video supporting at least {0} colors.\n"},
      {"cs_errMsgWinsock2_ALL",
           "Oracle Universal Installer has detected that you do not have the Windows Socket 2 Update for Windows 95 installed on your machine.  These components are required for a successful Oracle Installation as Oracle TCP/IP support for Windows 95 uses Windows Socket 2 interfaces.\n\nTo install this update, double-click ws2setup.exe located in the \\winsock2 directory at the root of your distribution media.  Be sure to read the \"Read-me\" included with this package for additional information.\n\nAfter the Windows Socket 2 Update has been completed, installation of Oracle products can proceed."},
      {"Custom_ALL",
           "Custom"},
      {"cs_introErrMsgSingular_ALL",
           "The system does not meet the following requirement for installing Oracle Database 11g Client:\n"},
      {"cs_eightOneHomePreReqErrMsg_ALL",
           "Oracle Database 11g Client cannot be installed into an existing 8.1.3 - 9.2.0 ORACLE_HOME."},
      {"cs_iasHomePreReqErrMsg_ALL",
           "Oracle Database 11g Client cannot be installed into an existing Oracle9i Application Server ORACLE_HOME."},
      {"cs_windowsPreReqErrMsg_ALL",
           "{0}{1}{2}{3}{4}{5}"},
      {"cs_introErrMsgPlural_ALL",
           "The system does not meet the following requirements for installing Oracle Database 11g Client:\n"}
   };

   /**
    * ListResourceBundle calls this when a key is first looked up and copies the rows into its own
    * map. At that point a null key or value throws NullPointerException, and a repeated key keeps
    * the later row.
    */
   public Object[][] getContents()
   {
      // Returns the one static table, which is shared by every instance of this class.
      return contents;
   }
}
