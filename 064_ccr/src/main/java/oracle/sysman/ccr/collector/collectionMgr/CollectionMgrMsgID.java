package oracle.sysman.ccr.collector.collectionMgr;

import oracle.sysman.ccr.common.ResourceID;

/**
 * Message ids of the collection manager; the texts are in CollectionMgr.properties.
 */
public interface CollectionMgrMsgID
{
String FACILITY = "oracle.sysman.ccr.collector.collectionMgr.CollectionMgr";

ResourceID ERROR_PARSING_CMDB_INSTANCE_DATA     = new ResourceID(FACILITY, "ERROR_PARSING_CMDB_INSTANCE_DATA");
}
