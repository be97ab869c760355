/*
 * Turns one parsed action element from an update reply into a re-registration. The constructor
 * reads and checks the CSI, REGISTRATION_CIPHER and COUNTRY_CODE attributes. executeAction later
 * authenticates those values, persists the result, and registers this host, home and config home
 * with the service endpoint. Failures from those steps are rethrown as CommandException or
 * NetworkException, so callers only see the two exception types executeAction declares.
 */
package oracle.sysman.ccr.collector.softwareMgr;

import HTTPClient.ParseException;
import HTTPClient.URI;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.collector.cmd.CSIRegistrationInfo;
import oracle.sysman.ccr.collector.cmd.CommandException;
import oracle.sysman.ccr.collector.security.AuthenticationFailure;
import oracle.sysman.ccr.common.FileReadException;
import oracle.sysman.ccr.common.FileWriteException;
import oracle.sysman.ccr.common.UplinkSystemConfig;
import oracle.sysman.ccr.netmgr.NetworkException;
import oracle.sysman.ccr.netmgr.OCMEndPoint;
import oracle.sysman.ccr.util.Hostname;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
    CSIRegistrationAction

    METHODS
    CSIRegistrationAction(Attributes attributes) throws SAXException
    void executeAction() throws NetworkException, CommandException

    INSTANCE VARIABLES
    private String  m_strCSI
    private int     m_nCountryCode
    private String  m_strCipherText
 */
public class CSIRegistrationAction extends ClientAction {
    private String  m_strCSI            = null;
    private int     m_nCountryCode      = -1;
    private String  m_strCipherText     = null;

    /**
     * Each of the three attributes must be present and non-empty, otherwise SAXException is thrown
     * and the parse that builds this action fails. COUNTRY_CODE is converted last. A non-numeric
     * value such as "US" makes Integer.parseInt throw NumberFormatException, which is not a
     * SAXException and passes out unwrapped.
     */
    CSIRegistrationAction(Attributes attributes) throws SAXException {
        m_strCSI = attributes.getValue("CSI");
        if(m_strCSI == null || m_strCSI.length() == 0)
            throw new SAXException("Missing CSI from CSIRegistrationAction");

        m_strCipherText = attributes.getValue("REGISTRATION_CIPHER");
        if(m_strCipherText == null || m_strCipherText.length() == 0)
            throw new SAXException("Missing CipherText in the CSIRegistrationAction");

        String strCountryCode = attributes.getValue("COUNTRY_CODE");
        if(strCountryCode == null || strCountryCode.length() == 0)
            throw new SAXException("Missing CountryCode in the CSIRegistrationAction");

        m_nCountryCode = Integer.parseInt(strCountryCode);
    }

    public void executeAction() throws NetworkException, CommandException {
        String oracleConfigUrl = UplinkSystemConfig.getOCMServiceEndPoint();
        // This check comes before authentication, so nothing is persisted when there is no
        // endpoint to register with.
        if(oracleConfigUrl == null) {
            throw new NetworkException("Oracle Configuration Manager endpoint unknown");
        }

        try {
            // Authenticating and persisting happen before the endpoint URL is parsed. A malformed
            // URL therefore still leaves the registration data saved, while registerInstallation
            // is skipped.
            CSIRegistrationInfo regInfo = CSIRegistrationInfo.authenticateAndPersist(
                                            m_strCSI,
                                            m_nCountryCode,
                                            m_strCipherText);
            String machineName = Hostname.getHostname();
            String oracleHome = Collector.getOracleHome();
            String oraConfigHome = Collector.getConfigHome();

            URI uri = new URI(oracleConfigUrl);
            OCMEndPoint ocmEndPoint = new OCMEndPoint(uri);

            regInfo.registerInstallation(ocmEndPoint,
                                         machineName,
                                         oracleHome,
                                         oraConfigHome);
        }
        catch(AuthenticationFailure af) {
            throw new CommandException("Failed to re-register with CSI returned with getUpdates.", af);
        }
        catch(ParseException pe) {
            // Only the offending URL text is carried in the new exception's message; the
            // ParseException itself is not attached.
            throw new NetworkException("OCM Endpoint (" + oracleConfigUrl + ") is invalid.");
        }
        catch(FileWriteException fwe) {
            throw new CommandException("Error encountered in updating configuration with Registration data.", fwe);
        }
        catch(FileReadException fwe) {
            throw new CommandException("Error encountered in updating configuration with Registration data.", fwe);
        }
    }
}
