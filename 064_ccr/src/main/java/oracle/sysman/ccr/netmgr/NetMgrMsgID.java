/*
 * Declares the network manager's message ids as interface constants, so each is implicitly public,
 * static and final. Every id pairs FACILITY with a key spelled exactly like the constant's name.
 * CCRException and Logger turn an id into text through MessageBundle.
 */
package oracle.sysman.ccr.netmgr;

import oracle.sysman.ccr.common.ResourceID;

/**
 * Message ids of the network manager; the texts are in NetMgr.properties.
 */
public interface NetMgrMsgID
{
/**
 * Base name given to ResourceBundle.getBundle, so locale variants of the bundle are picked up.
 * MessageBundle loads only the properties form of this name.
 */
String FACILITY = "oracle.sysman.ccr.netmgr.NetMgr";

/**
 * The constants are kept in ASCII order of name. A new id needs a matching key in the bundle, or
 * its message falls back to the bare key and its arguments.
 */
ResourceID BAD_REGISTRATION_PARAMS              = new ResourceID(FACILITY, "BAD_REGISTRATION_PARAMS");
ResourceID CCR_ENDPOINT_CONFIG                  = new ResourceID(FACILITY, "CCR_ENDPOINT_CONFIG");
ResourceID CCR_PROXY_CONFIG                     = new ResourceID(FACILITY, "CCR_PROXY_CONFIG");
ResourceID CERT_CNAME_ERR                       = new ResourceID(FACILITY, "CERT_CNAME_ERR");
ResourceID CERT_MISMATCH                        = new ResourceID(FACILITY, "CERT_MISMATCH");
ResourceID CERT_PEER_MISSING                    = new ResourceID(FACILITY, "CERT_PEER_MISSING");
ResourceID CERT_PRINCIPAL_ERR                   = new ResourceID(FACILITY, "CERT_PRINCIPAL_ERR");
/**
 * When arguments are passed, the text goes through MessageFormat, so {n} places are filled and
 * single quotes in it are quoting characters. Without arguments the text is returned as written.
 */
ResourceID CONNECT_ERROR                        = new ResourceID(FACILITY, "CONNECT_ERROR");
ResourceID DUP_REG_ID                           = new ResourceID(FACILITY, "DUP_REG_ID");
ResourceID ERROR_SENDING                        = new ResourceID(FACILITY, "ERROR_SENDING");
ResourceID HANDSHAKE_FAILED                     = new ResourceID(FACILITY, "HANDSHAKE_FAILED");
ResourceID HTTP_FAILURE                         = new ResourceID(FACILITY, "HTTP_FAILURE");
ResourceID ILLEGAL_CONNECT_INFO                 = new ResourceID(FACILITY, "ILLEGAL_CONNECT_INFO");
ResourceID INVALID_CNAME_CHARS                  = new ResourceID(FACILITY, "INVALID_CNAME_CHARS");
ResourceID INVALID_PORT                         = new ResourceID(FACILITY, "INVALID_PORT");
ResourceID INVALID_RESPONSE                     = new ResourceID(FACILITY, "INVALID_RESPONSE");
ResourceID INVENTORY_SEND_FAILURE               = new ResourceID(FACILITY, "INVENTORY_SEND_FAILURE");
ResourceID INV_REGISTRATION_CREDS               = new ResourceID(FACILITY, "INV_REGISTRATION_CREDS");
/**
 * This key and KIT_DOWNLOAD_IERR differ by one letter. Lookup is by exact key, so each needs its
 * own bundle entry.
 */
ResourceID KIT_DOWNLOAD_ERR                     = new ResourceID(FACILITY, "KIT_DOWNLOAD_ERR");
ResourceID KIT_DOWNLOAD_IERR                    = new ResourceID(FACILITY, "KIT_DOWNLOAD_IERR");
ResourceID KIT_NOTFOUND                         = new ResourceID(FACILITY, "KIT_NOTFOUND");
ResourceID LINK_ERR                             = new ResourceID(FACILITY, "LINK_ERR");
ResourceID NOSSL_SESSION                        = new ResourceID(FACILITY, "NOSSL_SESSION");
ResourceID PROTOCOL_TYPE_UNK                    = new ResourceID(FACILITY, "PROTOCOL_TYPE_UNK");
ResourceID PROXY_CONFIG                         = new ResourceID(FACILITY, "PROXY_CONFIG");
ResourceID REGISTRATION_AUTH_ATTACK             = new ResourceID(FACILITY, "REGISTRATION_AUTH_ATTACK");
ResourceID REGISTRATION_COMMS                   = new ResourceID(FACILITY, "REGISTRATION_COMMS");
ResourceID REGISTRATION_COMMS_ERR               = new ResourceID(FACILITY, "REGISTRATION_COMMS_ERR");
ResourceID REGISTRATION_PROXYAUTH_FAILURE       = new ResourceID(FACILITY, "REGISTRATION_PROXYAUTH_FAILURE");
ResourceID REGISTRATION_RESPONSE_ERR            = new ResourceID(FACILITY, "REGISTRATION_RESPONSE_ERR");
ResourceID REGISTRATION_SQLERR                  = new ResourceID(FACILITY, "REGISTRATION_SQLERR");
ResourceID SSL_TRUSTEDKEYSTORE_ERR              = new ResourceID(FACILITY, "SSL_TRUSTEDKEYSTORE_ERR");
ResourceID SSL_TRUSTFACTORY_INIT                = new ResourceID(FACILITY, "SSL_TRUSTFACTORY_INIT");
ResourceID SSL_TRUSTMGR_INIT                    = new ResourceID(FACILITY, "SSL_TRUSTMGR_INIT");
ResourceID UNKNOWN_ERR                          = new ResourceID(FACILITY, "UNKNOWN_ERR");
ResourceID UNKNOWN_HOST                         = new ResourceID(FACILITY, "UNKNOWN_HOST");
/**
 * A separate key from UNKNOWN_HOST. Keys sharing a prefix are never matched against each other.
 */
ResourceID UNKNOWN_HOST_UNCATEGORIZED           = new ResourceID(FACILITY, "UNKNOWN_HOST_UNCATEGORIZED");
ResourceID URL_FORMAT_ERR                       = new ResourceID(FACILITY, "URL_FORMAT_ERR");
}
