/*
 * Declares the collector commands' message keys as ResourceID constants. Each constant pairs the
 * FACILITY bundle name with a key string spelled exactly like the constant's own name. Callers
 * such as CollectorCmd open a MessageBundle with FACILITY and pass these ids to getMessage, so
 * each key needs an entry with the same spelling in that bundle's texts.
 */
package oracle.sysman.ccr.collector.cmd;

import oracle.sysman.ccr.common.ResourceID;

/**
 * Message ids of the collector commands; the texts are in CollectorCmd.properties.
 */
public interface CollectorCmdMsgID
{
/**
 * The bundle name; CollectorCmd passes it to MessageBundle.getInstance, and every id below carries
 * it, so changing it moves every lookup at once.
 */
String FACILITY = "oracle.sysman.ccr.collector.cmd.CollectorCmd";

ResourceID CCR_SERVER                           = new ResourceID(FACILITY, "CCR_SERVER");
ResourceID CMD_SUCCESS                          = new ResourceID(FACILITY, "CMD_SUCCESS");
ResourceID CONNECT_SERVER                       = new ResourceID(FACILITY, "CONNECT_SERVER");
ResourceID DISABLED_PENDING_DOWNLOAD            = new ResourceID(FACILITY, "DISABLED_PENDING_DOWNLOAD");
ResourceID ERR_AUTHENTICATING_REGISTRATION      = new ResourceID(FACILITY, "ERR_AUTHENTICATING_REGISTRATION");
ResourceID ERR_READING                          = new ResourceID(FACILITY, "ERR_READING");
ResourceID ERR_WRITING                          = new ResourceID(FACILITY, "ERR_WRITING");
ResourceID MANDATORY_PENDING_DOWNLOAD           = new ResourceID(FACILITY, "MANDATORY_PENDING_DOWNLOAD");
ResourceID NO_ADDR_LOOKUP_ALLOWED               = new ResourceID(FACILITY, "NO_ADDR_LOOKUP_ALLOWED");
ResourceID NO_CONNECTIVITY                      = new ResourceID(FACILITY, "NO_CONNECTIVITY");
ResourceID NO_HOSTNAME                          = new ResourceID(FACILITY, "NO_HOSTNAME");
ResourceID NO_PROXY                             = new ResourceID(FACILITY, "NO_PROXY");
ResourceID PROXY_ADDR_LOOKUP_ERR                = new ResourceID(FACILITY, "PROXY_ADDR_LOOKUP_ERR");
ResourceID PROXY_SETTINGS                       = new ResourceID(FACILITY, "PROXY_SETTINGS");
ResourceID REGISTERING                          = new ResourceID(FACILITY, "REGISTERING");
ResourceID REQUEST_ERR                          = new ResourceID(FACILITY, "REQUEST_ERR");
ResourceID RESOLVE_SERVER_ADDR                  = new ResourceID(FACILITY, "RESOLVE_SERVER_ADDR");
/**
 * getEndpointUri shows this text followed by the unparsable endpoint in parentheses, then chains
 * the ParseException as the cause.
 */
ResourceID SERVER_ADDR_ERR                      = new ResourceID(FACILITY, "SERVER_ADDR_ERR");
ResourceID SERVER_ADDR_LOOKUP_ERR               = new ResourceID(FACILITY, "SERVER_ADDR_LOOKUP_ERR");
ResourceID SERVER_CONNECT_ERR                   = new ResourceID(FACILITY, "SERVER_CONNECT_ERR");
ResourceID SKIP_SERVER_ADDR_RESOLVE             = new ResourceID(FACILITY, "SKIP_SERVER_ADDR_RESOLVE");
ResourceID STATE_COPY_ERR                       = new ResourceID(FACILITY, "STATE_COPY_ERR");
ResourceID TEST_URI_GET_ERR                     = new ResourceID(FACILITY, "TEST_URI_GET_ERR");
ResourceID UPDATE_COMM_FAILURE                  = new ResourceID(FACILITY, "UPDATE_COMM_FAILURE");
ResourceID UPDATE_REQUEST_ERR                   = new ResourceID(FACILITY, "UPDATE_REQUEST_ERR");
ResourceID UPLOADING_FILE                       = new ResourceID(FACILITY, "UPLOADING_FILE");
ResourceID VERIFY_PROXY                         = new ResourceID(FACILITY, "VERIFY_PROXY");
/**
 * execute prints this for an empty argument list, for an unknown command name, and for any
 * qualifier that lacks a leading "-" or has nothing after it.
 */
ResourceID USAGE                                = new ResourceID(FACILITY, "USAGE");
/**
 * Takes one parameter: execute fills it with the unrecognised first argument and prints USAGE
 * after it.
 */
ResourceID UNKNOWN_COMMAND                      = new ResourceID(FACILITY, "UNKNOWN_COMMAND");
}
