/*
 * Collects the fixed attribute names, XML fragments and MessageFormat templates used to assemble a
 * CCR upload document. The templates nest: AGENT_UPLOAD_FORMAT opens the UPLOAD element and
 * END_UPLOAD closes it. Inside, each table is a ROWSET opened by one of the rowset headers and
 * closed by END_ROWSET, holding BEGIN_ROW/END_ROW blocks of column elements built from the ROW
 * templates. Each template is parsed once as a shared constant and then filled by format calls
 * that append to a caller's buffer.
 */
package oracle.sysman.ccr.collector.collectionMgr;

import java.text.MessageFormat;

/**
 * interface UploadTags
 * 
 * defines static upload tags to be used to create CCR upload file
 */
public interface UploadTags {

  // upload attributes
    final public static String UPLOAD_ATTR_IS_PROXY    = "PROXY";
    final public static String UPLOAD_ATTR_PROXY_HOST  = "PHOST";
    final public static String UPLOAD_ATTR_PROXY_HOME  = "PHOME";
    final public static String UPLOAD_ATTR_PROXY_CFGHOME  = "PCFGHOME";

    // upload template: compile once
    final public static MessageFormat AGENT_UPLOAD_FORMAT = new MessageFormat(
                           "<UPLOAD OMS_PROTOCOL_VERSION=\"{0}\" "
                                 + "UPLOAD_TYPE=\"uploadonfetch\" "
                                 + "EMD_URL=\"{1}\" "
                                 + "MERGE_TIMESTAMP=\"{2}\" "
                                 + "CONFIG=\"TRUE\" "
                                 + "TARGET_GUID=\"{3}\" "
                                 + "COLLECTION_TIMESTAMP=\"{2}\" "        /* same value as MERGE_TIMESTAMP */
                                 + "COLLECTION_NAME=\"{4}\" "             /* = the collection/merge set name that was executed */
                                 + "PRELOAD_PROC=\"ECM_LL.LL_PRELOAD_CALLBACK\" "
                                 + "POSTLOAD_PROC=\"ECM_LL.LL_POSTLOAD_CALLBACK\" "
				 + "COLLECTOR_DIFF=\"{5}\" "
				 + "ON_TARGET=\"{6}\" "
				 + "OCM_CROSS_HOST=\"{7}\"{8}>\n");

    /**
     * Its output starts with a space, which a slot like {8} in AGENT_UPLOAD_FORMAT needs, since
     * that slot follows the OCM_CROSS_HOST closing quote with no separator; PCFGHOME has no
     * placeholder here.
     */
    final public static MessageFormat PROXY_OPTIONAL_ATTRIBUTES = new MessageFormat( 
                            " PROXY=\"{0}\" PHOST=\"{1}\" PHOME=\"{2}\"");

    /**
     * {2} and {3} sit back to back between the ROW tags with no line breaks added, so each
     * inserted fragment must carry its own indentation and trailing newline, as
     * LIVELINK_TARGET_ROW_FORMAT does.
     */
    final public static MessageFormat LIVELINK_MAPPING_FORMAT = new MessageFormat(
                           "<ROWSET OMS_PROTOCOL_VERSION=\"{0}\" SINGLE_ROW=\"TRUE\" TABLE=\"{1}\">\n"
                                 + "  <ROW>\n{2}{3}  </ROW>\n"
                                 + "</ROWSET>\n"); 

    /**
     * {0} fills both TARGET_GUID and TARGET_NAME, so they get the same value; {7} follows the
     * TIMEZONE_REGION close tag before the final newline, so a fragment without its own newline
     * stays on that line.
     */
    final public static MessageFormat LIVELINK_TARGET_ROW_FORMAT = new MessageFormat(
                           "      <TARGET_GUID>{0}</TARGET_GUID>\n"
                                 + "      <TARGET_NAME>{0}</TARGET_NAME>\n"
                                 + "      <ORG_ID>{1}</ORG_ID>\n"
                                 + "      <HOST_NAME>{2}</HOST_NAME>\n"
                                 + "      <AGENT_TARGET_NAME>{3}</AGENT_TARGET_NAME>\n"
                                 + "      <TARGET_TYPE>{4}</TARGET_TYPE>\n"
                                 + "      <ORACLE_HOME>{5}</ORACLE_HOME>\n"
                                 + "      <TIMEZONE_REGION>{6}</TIMEZONE_REGION>{7}\n");

    final public static MessageFormat LIVELINK_ORACLE_CFGHOME_FORMAT = new MessageFormat(
                           "      <ORACLE_CONFIG_HOME>{0}</ORACLE_CONFIG_HOME>\n");

    final public static MessageFormat LIVELINK_FULL_PATH_FORMAT = new MessageFormat(
                           "      <FULL_PATH>{0}</FULL_PATH>");

    final public static String LIVELINK_SNAPSHOT_ANNOTATION_ROWSET_HDR =
                                 "<ROWSET TABLE=\"MGMT_ECM_SNAPSHOT_ANNOTATION\">\n";

    
    // rowset templates: compile once
    final public static MessageFormat BEGIN_ROWSET_FORMAT = new MessageFormat(
                           "<ROWSET OMS_PROTOCOL_VERSION=\"{0}\" "
                           + "TABLE=\"{1}\" "
                           + "META_VER=\"{2}\" "
                           + "INCREMENTAL=\"{3}\" "
                           + "CONFIG=\"TRUE\">\n");

    /**
     * Same as BEGIN_ROWSET_FORMAT with PACKAGE_NAME, TYPE_NAME and MODEL_TYPE added as {4} to {6};
     * positions {0} to {3} keep their meaning.
     */
    final public static MessageFormat CMDB_BEGIN_ROWSET_FORMAT = new MessageFormat(
                           "<ROWSET OMS_PROTOCOL_VERSION=\"{0}\" "
                           + "TABLE=\"{1}\" "
                           + "META_VER=\"{2}\" "
                           + "INCREMENTAL=\"{3}\" "
                           + "PACKAGE_NAME=\"{4}\" "
                           + "TYPE_NAME=\"{5}\" "
                           + "MODEL_TYPE=\"{6}\" "
                           + "CONFIG=\"TRUE\">\n");

    final public static MessageFormat LONG_TEXT_ROWSET_HDR = new MessageFormat(
                           "<ROWSET OMS_PROTOCOL_VERSION=\"{0}\" "
                           + "TABLE=\"MGMT_LONG_TEXT\">\n");

    final public static String BEGIN_ROW = "  <ROW>\n";               // compile once

    /**
     * MessageFormat inserts each argument unescaped, so values with markup characters belong in
     * ROW_CDATA_FORMAT; an Integer argument would get locale digit grouping, which is why callers
     * pass strings such as Integer.toString(index).
     */
    final public static MessageFormat ROW_FORMAT = new MessageFormat(  // compile once
                           "    <{0}>{1}</{0}>\n"); 

    final public static MessageFormat ROW_CDATA_FORMAT = new MessageFormat(  // compile once
                           "    <{0}><![CDATA[{1}]]></{0}>\n"); 

    /**
     * Instance uses this self-closing form when a property value is null or empty, so the column
     * is still emitted without text.
     */
    final public static MessageFormat ROW_NOVALUE_FORMAT = new MessageFormat(  // compile once
                           "    <{0}/>\n"); 

    final public static String END_ROW            = "  </ROW>\n";      // compile once
    final public static String END_ROWSET         = "</ROWSET>\n";      // compile once
    final public static String END_UPLOAD         = "</UPLOAD>\n";      // compile once
    
    /**
     * Instance writes IVID first in every row, the four parent columns only when a parent GUID is
     * set, and cmdbPosition only for list items, before the ordinary properties.
     */
    final public static String CMDB_IVID_PROPERTY = "IVID";
    final public static String CMDB_PARENTIVID_PROPERTY = "cmdbParentIVID";
    final public static String CMDB_PARENT_PROPERTY = "cmdbParentPropertyName";
    final public static String CMDB_PARENT_PACKAGE_NAME = "cmdbParentPackageName";
    final public static String CMDB_PARENT_TYPE_NAME = "cmdbParentTypeName";
    final public static String CMDB_POSITION_PROPERTY = "cmdbPosition";
    
    final public static String CMDB_TABLE_NAME = "CMDB";
}
