/*
 * Constants naming message keys of the software manager's resource facility. Each ResourceID pairs
 * the facility name with a key spelled exactly like its field.
 */
package oracle.sysman.ccr.collector.softwareMgr;

import oracle.sysman.ccr.common.ResourceID;

/**
 * Message ids of the software manager; the texts are in SoftwareMgr.properties.
 */
public interface SoftwareMgrMsgId
{
/**
 * Shared by every id below, so changing it changes the facility of all of them at once.
 */
String FACILITY = "oracle.sysman.ccr.collector.softwareMgr.SoftwareMgr";

ResourceID CLIENT_ACTION_CHAINED_ERR            = new ResourceID(FACILITY, "CLIENT_ACTION_CHAINED_ERR");
ResourceID CLIENT_ACTION_ERR                    = new ResourceID(FACILITY, "CLIENT_ACTION_ERR");
ResourceID CS_RESPONSE_ERR                      = new ResourceID(FACILITY, "CS_RESPONSE_ERR");
ResourceID DOWNLOAD_UNAVAILABLE                 = new ResourceID(FACILITY, "DOWNLOAD_UNAVAILABLE");
ResourceID DOWNLOAD_VERIFICATION_FAILURE        = new ResourceID(FACILITY, "DOWNLOAD_VERIFICATION_FAILURE");
ResourceID INV_COMPONENT                        = new ResourceID(FACILITY, "INV_COMPONENT");
}
