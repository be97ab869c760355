package oracle.sysman.ccr.util;

import oracle.sysman.ccr.common.ResourceID;

/**
 * Message ids of the collector utilities; the texts are in Util.properties.
 */
public interface UtilMsgID
{
String FACILITY = "oracle.sysman.ccr.util.Util";

ResourceID KEYSTORE_RESOURCE_NOTFOUND           = new ResourceID(FACILITY, "KEYSTORE_RESOURCE_NOTFOUND");
}
