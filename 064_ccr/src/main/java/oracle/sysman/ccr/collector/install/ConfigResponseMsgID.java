package oracle.sysman.ccr.collector.install;

import oracle.sysman.ccr.common.ResourceID;

/**
 * This interface defines a set of "message-ids" (collector.suggestion and/or collector.severe messages) used
 * within the "oracle.sysman.ccr.collector.install.ConfigResponse" facility of the "collector" component of OCM.
 *
 * @see oracle.sysman.ccr.common.ResourceID
 */

public interface ConfigResponseMsgID
{
/**
 * ConfigurationResponseInfo opens its MessageBundle with this same constant, so every ID below is
 * looked up within this one facility.
 */
String FACILITY =  "oracle.sysman.ccr.collector.install.ConfigResponse";


ResourceID OCM_RESPONSE_BANNER                      = new ResourceID(FACILITY, "OCM_RESPONSE_BANNER");
/* P1: Name of configurator script */

ResourceID OCM_LICENSE_PROMPT                       = new ResourceID(FACILITY, "OCM_LICENSE_PROMPT");

ResourceID OCM_TOBE_INSTALLED_NOTCONFIGURED         = new ResourceID(FACILITY, "OCM_TOBE_INSTALLED_NOTCONFIGURED");

ResourceID OCM_NO_NETWORK_CONNECTION                = new ResourceID(FACILITY, "OCM_NO_NETWORK_CONNECTION");

ResourceID OCM_PROXY_PROMPT                         = new ResourceID(FACILITY, "OCM_PROXY_PROMPT");

ResourceID OCM_PROXY_PWD_PROMPT                     = new ResourceID(FACILITY, "OCM_PROXY_PWD_PROMPT");

ResourceID OCM_PROXY_CONFIG_CONFIRMED               = new ResourceID(FACILITY, "OCM_PROXY_CONFIG_CONFIRMED");
/* P1 = proxy host
 * P2 = proxy port
 * P3 = proxy user
 * P4 = proxy password
 */

ResourceID OCM_PROXY_NOTPOSSIBLE                    = new ResourceID(FACILITY, "OCM_PROXY_NOTPOSSIBLE");

/**
 * The username prompt has its own re-prompt ID, OCM_REPROMPT_USERNAME_PMT, and a limit message,
 * ERR_MAX_MLUSER_PROMPT_EXCEEDED, which takes the number of attempts as P1.
 */
ResourceID OCM_METALINK_USERNAME_PMT               = new ResourceID(FACILITY, "OCM_METALINK_USERNAME_PMT");

ResourceID OCM_WARN_NOEMAIL                         = new ResourceID(FACILITY, "OCM_WARN_NOEMAIL");

ResourceID OCM_REPROMPT_USERNAME_PMT                = new ResourceID(FACILITY, "OCM_REPROMPT_USERNAME_PMT");

ResourceID OCM_METALINK_PASSWORD_PREAMBLE           = new ResourceID(FACILITY, "OCM_METALINK_PASSWORD_PREAMBLE");

ResourceID OCM_METALINK_PASSWORD_PMT               = new ResourceID(FACILITY, "OCM_METALINK_PASSWORD_PMT");

ResourceID ERR_METALINK_PASSWORD_REQD               = new ResourceID(FACILITY, "ERR_METALINK_PASSWORD_REQD");
/** P1 = name of standard error stream */

ResourceID OCM_INVALID_METALINK_CREDS               = new ResourceID(FACILITY, "OCM_INVALID_METALINK_CREDS");

ResourceID OCM_INSTALLED_NOTCONFIGURED              = new ResourceID(FACILITY, "OCM_INSTALLED_NOTCONFIGURED");

ResourceID OCM_INSTALLED_AND_CONFIGURED             = new ResourceID(FACILITY, "OCM_INSTALLED_AND_CONFIGURED");

ResourceID OCM_ANONYMOUS_INSTALLED_AND_CONFIGURED   = new ResourceID(FACILITY, "OCM_ANONYMOUS_INSTALLED_AND_CONFIGURED");

ResourceID OCM_RESPONSE_FILE_CREATED                = new ResourceID(FACILITY, "OCM_RESPONSE_FILE_CREATED");
/** P1 = name of the response file */

ResourceID OCM_NOEMAIL_RECONFIG_ERR                 = new ResourceID(FACILITY, "OCM_NOEMAIL_RECONFIG_ERR");
/** P1 = name of the configurator */

ResourceID LICENSE_PAGINATION_PROMPT                = new ResourceID(FACILITY, "LICENSE_PAGINATION_PROMPT");

ResourceID CSI_PROMPT_INTRO                         = new ResourceID(FACILITY, "CSI_PROMPT_INTRO");
/** P1 = link to csi associated with csi prompt              */
/** P2 = FAQ link associated with How To Obtain ML Userid... */

ResourceID CSI_PROMPT                               = new ResourceID(FACILITY, "CSI_PROMPT");

/**
 * CSI_PROMPT, CSI_MLID_PROMPT and CSI_CC_PROMPT match by name the ERR_MISSING_CSI,
 * ERR_MISSING_MLID and ERR_MISSING_CC IDs below.
 */
ResourceID CSI_MLID_PROMPT                          = new ResourceID(FACILITY, "CSI_MLID_PROMPT");

ResourceID CSI_CC_PROMPT                            = new ResourceID(FACILITY, "CSI_CC_PROMPT");

ResourceID ERR_MISSING_CSI                          = new ResourceID(FACILITY, "ERR_MISSING_CSI");

ResourceID ERR_MISSING_MLID                         = new ResourceID(FACILITY, "ERR_MISSING_MLID");

ResourceID ERR_MISSING_CC                           = new ResourceID(FACILITY, "ERR_MISSING_CC");

/**
 * The usage text is split over fourteen numbered keys, so a new usage line needs both a new
 * USAGE_nn ID here and a message under that key.
 */
ResourceID USAGE_01                                 = new ResourceID(FACILITY, "USAGE_01");
ResourceID USAGE_02                                 = new ResourceID(FACILITY, "USAGE_02");
ResourceID USAGE_03                                 = new ResourceID(FACILITY, "USAGE_03");
ResourceID USAGE_04                                 = new ResourceID(FACILITY, "USAGE_04");
ResourceID USAGE_05                                 = new ResourceID(FACILITY, "USAGE_05");
ResourceID USAGE_06                                 = new ResourceID(FACILITY, "USAGE_06");
ResourceID USAGE_07                                 = new ResourceID(FACILITY, "USAGE_07");
ResourceID USAGE_08                                 = new ResourceID(FACILITY, "USAGE_08");
ResourceID USAGE_09                                 = new ResourceID(FACILITY, "USAGE_09");
ResourceID USAGE_10                                 = new ResourceID(FACILITY, "USAGE_10");
ResourceID USAGE_11                                 = new ResourceID(FACILITY, "USAGE_11");
ResourceID USAGE_12                                 = new ResourceID(FACILITY, "USAGE_12");
ResourceID USAGE_13                                 = new ResourceID(FACILITY, "USAGE_13");
ResourceID USAGE_14                                 = new ResourceID(FACILITY, "USAGE_14");

ResourceID OCM_RESPONSE_NONWRITEABLE                = new ResourceID(FACILITY, "OCM_RESPONSE_NONWRITEABLE");

ResourceID OCM_MISSING_RESPONSE_ARG                 = new ResourceID(FACILITY, "OCM_MISSING_RESPONSE_ARG");
   /* P1 = arg prefix, P2 = arg qualifier */

ResourceID OCM_INVALID_ARG_VALUE                    = new ResourceID(FACILITY, "OCM_INVALID_ARG_VALUE");
   /* P1 = value, P2 = arg prefix, P3 = arg qualifier */

ResourceID ERR_CMD_SYNTAX_FAILURE                   = new ResourceID(FACILITY, "ERR_CMD_SYNTAX_FAILURE");
   /* P1 = syntax error string */

ResourceID UNRECOVERABLE_NETWORK_ERR                = new ResourceID(FACILITY, "UNRECOVERABLE_NETWORK_ERR");
  /* P1 = <http|ftp>, P2 = URL that was attempted */

ResourceID INVALID_PROXY_SPECIFICATION              = new ResourceID(FACILITY, "INVALID_PROXY_SPECIFICATION");
  /* P1 = proxy spec string the user provided */

ResourceID ERR_READING_INPUT                        = new ResourceID(FACILITY, "ERR_READING_INPUT");
  /* P1 = exception message */

ResourceID ERR_UNKNOWN_PROXY_HOST                   = new ResourceID(FACILITY, "ERR_UNKNOWN_PROXY_HOST");
  /* P1 = proxy host name provided by user */

ResourceID ERR_PROXY_DETECTED_UNKNOWN_HOST          = new ResourceID(FACILITY, "ERR_PROXY_DETECTED_UNKNOWN_HOST");
  /* P1 = host name for proxy server auto-detected  */

ResourceID ERR_MAX_MLUSER_PROMPT_EXCEEDED           = new ResourceID(FACILITY, "ERR_MAX_MLUSER_PROMPT_EXCEEDED");
  /* P1 = no of mluser prompt attempted */

ResourceID INVALID_EMAIL_ADDR                       = new ResourceID(FACILITY, "INVALID_EMAIL_ADDR");
  /* P1 = email address provided by user */

ResourceID CONFLICTING_QUALIFIER                    = new ResourceID(FACILITY, "CONFLICTING_QUALIFIER");
  /* P1 = qualifier_1, P2 = qualifier_2 */

ResourceID OCM_RESPONSE_NOTFOUND                    = new ResourceID(FACILITY, "OCM_RESPONSE_NOTFOUND");
  /* P1 = response file path and name */

ResourceID OCM_RESPONSE_READERR                     = new ResourceID(FACILITY, "OCM_RESPONSE_READERR");
  /* P1 = exception string */

ResourceID ERR_CONFIG_READERR                       = new ResourceID(FACILITY, "ERR_CONFIG_READERR");
  /* P1 = exception string */

ResourceID ERR_CONFIG_WRITEERR                      = new ResourceID(FACILITY, "ERR_CONFIG_WRITEERR");
  /* P1 = exception string */

ResourceID ERR_CORRUPT_RESPONSE_FILE                = new ResourceID(FACILITY, "ERR_CORRUPT_RESPONSE_FILE");
  /* P1 = response file path and name, P2 = information: either exception detail or suggestion */

ResourceID INVALID_COUNTRY_CODE                     = new ResourceID(FACILITY, "INVALID_COUNTRY_CODE");

ResourceID UNEXPECTED_ERR                            = new ResourceID(FACILITY, "UNEXPECTED_ERR");
  /* P1 = name of configurator */

ResourceID ERR_LICENSE_AGREEMENT_NOT_FOUND          = new ResourceID(FACILITY, "ERR_LICENSE_AGREEMENT_NOT_FOUND");
  /* P1 = url to resource */


ResourceID HTTP_CLIENT_TIMEOUT                      = new ResourceID(FACILITY, "HTTP_CLIENT_TIMEOUT");
  /* P1 = host name */
ResourceID HTTP_FORBIDDEN                           = new ResourceID(FACILITY, "HTTP_FORBIDDEN");
  /* P1 = URL against which access is forbidden */
ResourceID HTTP_INTERNAL_ERROR                      = new ResourceID(FACILITY, "HTTP_INTERNAL_ERROR");
  /* P1 = host name */
ResourceID HTTP_PROXY_AUTH                          = new ResourceID(FACILITY, "HTTP_PROXY_AUTH");
  /* P1 = proxy host name */
ResourceID HTTP_UNKNOWN                             = new ResourceID(FACILITY, "HTTP_UNKNOWN");
  /* P1 = status code; P2 = URL */
ResourceID INVALID_PROXY_PORT                       = new ResourceID(FACILITY, "INVALID_PROXY_PORT");
  /* P1 = Port String presented by the user */

// --------------------------------------------------------------------
//     V E R B O S E   M E S S A G E S
// --------------------------------------------------------------------

ResourceID VERBOSE_CREATION_DATE                    = new ResourceID(FACILITY, "VERBOSE_CREATION_DATE");
/**
 * Verbose IDs are grouped by prefix: VERBOSE_LICENSE_STATE sits with ACCEPTED and DECLINED, and
 * VERBOSE_NET_CONNSTATE sits with NET_STATE_CONNECTED and NET_STATE_DISCONNECTED.
 */
ResourceID VERBOSE_CREATOR                          = new ResourceID(FACILITY, "VERBOSE_CREATOR");
ResourceID VERBOSE_LICENSE_STATE                    = new ResourceID(FACILITY, "VERBOSE_LICENSE_STATE");
ResourceID VERBOSE_LICENSE_ACCEPTED                 = new ResourceID(FACILITY, "VERBOSE_LICENSE_ACCEPTED");
ResourceID VERBOSE_LICENSE_DECLINED                 = new ResourceID(FACILITY, "VERBOSE_LICENSE_DECLINED");
ResourceID VERBOSE_NET_CONNSTATE                    = new ResourceID(FACILITY, "VERBOSE_NET_CONNSTATE");
ResourceID VERBOSE_NET_STATE_CONNECTED              = new ResourceID(FACILITY, "VERBOSE_NET_STATE_CONNECTED");
ResourceID VERBOSE_NET_STATE_DISCONNECTED           = new ResourceID(FACILITY, "VERBOSE_NET_STATE_DISCONNECTED");
ResourceID VERBOSE_NET_PROXY_CONFIG                 = new ResourceID(FACILITY, "VERBOSE_NET_PROXY_CONFIG");
ResourceID VERBOSE_NET_PROXY_UNSPECIFIED            = new ResourceID(FACILITY, "VERBOSE_NET_PROXY_UNSPECIFIED");
/**
 * VERBOSE_REG_TYPE has three value IDs (CSI, ANON, MLID), but only CSI and MLID have a matching
 * *_VALUES ID.
 */
ResourceID VERBOSE_REG_TYPE                         = new ResourceID(FACILITY, "VERBOSE_REG_TYPE");
ResourceID VERBOSE_REG_TYPE_CSI                     = new ResourceID(FACILITY, "VERBOSE_REG_TYPE_CSI");
ResourceID VERBOSE_REG_TYPE_ANON                    = new ResourceID(FACILITY, "VERBOSE_REG_TYPE_ANON");
ResourceID VERBOSE_REG_TYPE_MLID                    = new ResourceID(FACILITY, "VERBOSE_REG_TYPE_MLID");
ResourceID VERBOSE_REG_CSI_VALUES                   = new ResourceID(FACILITY, "VERBOSE_REG_CSI_VALUES");
ResourceID VERBOSE_REG_MLID_VALUES                  = new ResourceID(FACILITY, "VERBOSE_REG_MLID_VALUES");

}
