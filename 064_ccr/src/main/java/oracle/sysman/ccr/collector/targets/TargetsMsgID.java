package oracle.sysman.ccr.collector.targets;

import oracle.sysman.ccr.common.ResourceID;

/**
 * Message ids of the targets; the texts are in Targets.properties.
 */
public interface TargetsMsgID
{
String FACILITY = "oracle.sysman.ccr.collector.targets.Targets";

ResourceID INVALID_COLLECTION_TIMEZONE          = new ResourceID(FACILITY, "INVALID_COLLECTION_TIMEZONE");
ResourceID INVALID_COLLECTION_TS                = new ResourceID(FACILITY, "INVALID_COLLECTION_TS");
}
