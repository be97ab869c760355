package oracle.sysman.ccr.collector.collectionMgr;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.DigestException;
import java.security.NoSuchAlgorithmException;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.collector.cmd.CommandQualifier;
import oracle.sysman.ccr.collector.collectionMgr.cmdb.CmdbInstanceDataParser;
import oracle.sysman.ccr.collector.collectionMgr.cmdb.GUID;
import oracle.sysman.ccr.collector.collectionMgr.cmdb.Instance;
import oracle.sysman.ccr.collector.collectionMgr.cmdb.Instances;
import oracle.sysman.ccr.collector.fetchlets.MetricResult;
import oracle.sysman.ccr.collector.fetchlets.MetricValue;
import oracle.sysman.ccr.collector.fetchlets.ValueRow;
import oracle.sysman.ccr.collector.security.AnonAuthenticationKey;
import oracle.sysman.ccr.collector.security.AuthenticationFailure;
import oracle.sysman.ccr.collector.security.AuthenticationKey;
import oracle.sysman.ccr.collector.security.CSIAuthenticationKey;
import oracle.sysman.ccr.collector.security.CSIV2AuthenticationKey;
import oracle.sysman.ccr.collector.security.EmailAuthenticationKey;
import oracle.sysman.ccr.collector.security.SecurityMgr;
import oracle.sysman.ccr.collector.targets.Target;
import oracle.sysman.ccr.collector.targets.TargetManager;
import oracle.sysman.ccr.collector.targets.TargetsMsgID;
import oracle.sysman.ccr.collector.targets.metadata.CCRMetadataVer;
import oracle.sysman.ccr.collector.targets.metadata.ColumnDescriptor;
import oracle.sysman.ccr.collector.targets.metadata.TableDescriptor;
import oracle.sysman.ccr.collector.timezone.Timezone;
import oracle.sysman.ccr.common.AgentConfig;
import oracle.sysman.ccr.common.UplinkHomeConfig;
import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.util.Hostname;
import oracle.sysman.ccr.util.UplinkPath;
import oracle.sysman.ccr.util.Utils;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class is responsible for generating an XML upload file.
 * 
 */
public class XMLUploadWriter implements UploadTags
{
	private boolean  m_bCollectorFiltered = true;                                           // collector filtering
	                                                                                        // indicator
	private CollectionResultList m_resultMap = null;                                        // result set from the
	                                                                                        // collector
	private OutputStreamWriter m_printWriter = null;
	private static final Logger s_log = Logger.getInstance(XMLUploadWriter.class);
	private static SimpleDateFormat s_dateFormat = null;

	/**
	 * A value holding any of & < > ' " is written using the CDATA row format.
	 */
	private static String XMLPATTERN = "[&<>'\"]";
	// Load this pattern for checking data strings for containing special characters or not
	private static RE m_xmlSpecialCharPattern;

	static
	{
		try
		{
			m_xmlSpecialCharPattern = new RE(XMLPATTERN);
		}
		catch (RESyntaxException e)
		{
			// A bad pattern makes static initialization fail, so the class cannot be loaded.
			throw new RuntimeException("Invalid regular expression, " + XMLPATTERN);
		}

		// This one pattern is used both to format collection times and to parse imported ones, so
		// changing it changes both.
		s_dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	public static final String ADHOC_COLLECTION_PROTOCOL_VERSION = "11.0.0.0.0";
	private static String s_protocolVersion = null;
	private static volatile boolean s_protocolVersionSet = false;

	// HashMap to hold all Long text collected from all the metrics from all targets
	private HashMap m_longText = new HashMap();

	// CmdbInstance Data is collected during processing of CollectionResults, and generated
	// after all metrics have been processed and written out. The instance type data
	// is stored here until it can be written out.
	private ArrayList m_cmdbInstanceTypes = new ArrayList();

	private static final String ASSOCIATED_TARGETS_TABLE = "MGMT_TARGETS";
	private static final String UNASSOCIATED_TARGETS_TABLE = "MGMT_VAGUE_TARGETS";

	//This variable stores the URL of upload receiver that is used to upload collection data.
	private static String m_emdUrl = null;

	static final String DATE_VAR = "%DATE%";

	private static final String EMD_URL_QUALIFIER = "emdurl";

	/**
	 * This constructor is used only for conversion. No file is opened, the writer is supplied by
	 * the caller, and the result list stays null until the conversion creates one.
	 */
	private XMLUploadWriter(final OutputStreamWriter printWriter, final CollectionResultList resultMap)
	{
		m_resultMap = resultMap;
		m_bCollectorFiltered = false;
		m_printWriter = printWriter;
	}

	/**
	 * Constructor.
	 * 
	 * @param uploadFileName
	 *        the name of the upload file to create
	 * @param resultMap
	 *        the CollectionResultList to contain the results from the collection
	 * 
	 */
	protected XMLUploadWriter(final String uploadFileName, final CollectionResultList resultMap)
		throws FileNotFoundException, IOException
	{
		init(uploadFileName, resultMap, false);
	}

	/**
	 * second constructor. Used when the collector is filtered and only a subset of metric is captured
	 * 
	 * @param uploadFileName
	 *        the name of the upload file to create
	 * @param resultMap
	 *        the CollectionResultList to contain the results from the collection
	 * @param bFiltered
	 *        collector filtered set to true for a subset whole
	 */
	public XMLUploadWriter(final String uploadFileName, final CollectionResultList resultMap, final boolean bFiltered)
		throws FileNotFoundException, IOException
	{
		init(uploadFileName, resultMap, bFiltered);
	}

	/**
	 * entry tag to wrap all row data
	 * 
	 * @return String
	 */
	private String beginRow()
	{
		return "  <ROW>\n";
	}

	/**
	 * This method stores the instance type data in an array list for processing after the file is generated.
	 */
	private void collectCmdbInstanceData(final CollectionResult result, final String metadataVersion)
	{
		// Get the instance data
		MetricResult mResult = result.getCollectionResult();
		// A result with no metric result or value adds nothing and logs nothing.
		if (mResult == null)
		{
			return;
		}
		// Get the value
		MetricValue mValue = mResult.getValue();
		if (mValue == null)
		{
			return;
		}
		// Get the contents
		String contents = mValue.getContents();

		CmdbInstanceDataParser parser = new CmdbInstanceDataParser(contents, metadataVersion);
		try
		{
			parser.parseInstanceData();
			m_cmdbInstanceTypes.add(parser.getInstanceTypes());
		}
		catch (SAXException e)
		{
			Target t = m_resultMap.getTargetInstance();
			s_log.error(CollectionMgrMsgID.ERROR_PARSING_CMDB_INSTANCE_DATA, new String[]
					{
						result.getMetricCollectionName(), t.getTargetName(), t.getTargetType(), e.getMessage()
					});
		}
		catch (IOException e)
		{
			Target t = m_resultMap.getTargetInstance();
			s_log.error(CollectionMgrMsgID.ERROR_PARSING_CMDB_INSTANCE_DATA, new String[]
					{
						result.getMetricCollectionName(), t.getTargetName(), t.getTargetType(), e.getMessage()
					});
		}
	}

	/**
	 * Entry point for converting an upload XML file to one with the format used by the agent's collection. The
	 * converter is given a target mapper with the map parameter to identify the target the data belongs to.
	 * <p>
	 * 
	 * @param source
	 *        the files that has to be converted to the agent format
	 * @param printWriter
	 *        an OutputStreamWriter which the converted output should be written to
	 * @param map
	 *        a TargetMapper for identifying the target the file contains data for
	 * 
	 * @throws IOException
	 *         for internal IO errors
	 * @throws SAXException
	 *         for internal XML parsing and generating errors
	 */
	public static Object[] convertToAgentFormat(final InputSource source, final OutputStreamWriter printWriter,
			final TargetMapper map) throws IOException, SAXException
	{
		// This always returns null. The converted output goes only to printWriter, which is closed
		// when it returns.
		XMLUploadWriter writer = new XMLUploadWriter(printWriter, null);
		writer.convertToAgentFormat(source, map);
		return null;
	}

	/**
	 * Internal instance method to convert an upload file to agent format: loads the data into a target, parses the
	 * InputSource using the CmdbInstanceDataParser. Throws SAXException for internal XML parsing and generating errors
	 * (for example uploads containg invalid timezons)
	 * 
	 * @param source
	 * @param map
	 * @throws IOException
	 * @throws SAXException
	 */
	private void convertToAgentFormat(final InputSource source, final TargetMapper map) throws IOException, SAXException
	{
		Target t = null;

		// The parser is given no content string and metadata version "1". The data comes from the
		// InputSource passed to the next call.
		CmdbInstanceDataParser parser = new CmdbInstanceDataParser(null, "1");
		parser.parseInstanceData(source);
		// Keep the types for writing later
		m_cmdbInstanceTypes.add(parser.getInstanceTypes());

		String targetName = parser.getTargetName();
		String targetType = parser.getTargetType();
		String groupName = parser.getCollectionGroupName();
		String intHostName = parser.getHostName();
		String installHome = parser.getInstallLocation();
		String configHome = parser.getConfigLocation();
		String customerOrgId = parser.getOrgId();
		String collectionTS = parser.getCollectionTS();
		String timezone = parser.getTimezone();

		// A missing or empty group name becomes "defaultCollectionGroup".
		if (groupName == null || groupName.length() == 0)
		{
			groupName = "defaultCollectionGroup";
		}

		String targetGuid = null;
		// The mapper is consulted only when the source gave no host name, install home and org id
		// at all. Its result must hold seven entries: the GUID first, then the six values passed
		// in, in the same order.
		if (map != null && intHostName == null && installHome == null && customerOrgId == null)
		{
			String[] newCmdbTargetInfo = map.map(new String[]
					{
						targetName, targetType, intHostName, installHome, configHome, customerOrgId
					});
			if (newCmdbTargetInfo != null)
			{
				int i = 0;
				targetGuid = newCmdbTargetInfo[i++];
				targetName = newCmdbTargetInfo[i++];
				targetType = newCmdbTargetInfo[i++];
				intHostName = newCmdbTargetInfo[i++];
				installHome = newCmdbTargetInfo[i++];
				configHome = newCmdbTargetInfo[i++];
				customerOrgId = newCmdbTargetInfo[i++];
			}
		}

		// Check to make sure timezone, if supplied, is valid
		t = new Target(targetName, targetType, false, targetName, true, null, installHome == null ? "" : installHome,
				configHome, true, intHostName == null ? "" : intHostName, timezone, "1");
		// A null here with a non-empty input timezone means the timezone is not recognized. A
		// missing or empty timezone is accepted.
		String targetTimezone = t.getTimeZone();// returns null if timezone in xml opt_attrs is invalid
		if (timezone != null && timezone.length() > 0 && targetTimezone == null)
		{
			s_log.error(TargetsMsgID.INVALID_COLLECTION_TIMEZONE, new String[]
					{
						timezone, targetName, targetType, Timezone.getTimezonesFilename()
					});
			throw new SAXException("Timezone " + timezone + " is not supported. See "
					+ Timezone.getTimezonesFilename() + " for a list of suppored timezones.");
		}

		// Set the CMDB GUID if we have one
		if (targetGuid != null)
		{
			t.setGUID(targetGuid);
		}
		else
		// otherwise generate one
		{
			// Generate a target GUID
			t.generateGUIDForImport(customerOrgId, intHostName);
		}
		// Create member variables
		m_resultMap = new CollectionResultList(t, groupName, "1");

		// Now write the upload out
		// Write the preamble
		write(getUploadPreambleForImport(t, groupName, intHostName, installHome, collectionTS, targetTimezone));
		// Write the target mapping
		write(getTargetMapping(t, customerOrgId, targetTimezone));

		// Now write the CMDB Instance data
		writeCmdbInstanceData();
		// Write any long text
		writeLongText();

		// Now write the upload trailer
		write(endUpload());

		m_printWriter.close();
	}

	/**
	 * closing row data tag
	 * 
	 * @return String
	 */
	private String endRow()
	{
		return "  </ROW>\n";
	}

	/**
	 * ending tag for row data
	 * 
	 * @return String
	 */
	private String endRowSet()
	{
		return "</ROWSET>\n";
	}

	/**
	 * the closing upload tag
	 * 
	 * @return String
	 */
	private String endUpload()
	{
		return "</UPLOAD>\n";
	}

	/**
	 * formats any column value string that may contain XML special characters by wrapping it in a CDATA section
	 * 
	 * @param colName
	 * @param value
	 * @param buffer
	 * @param position
	 * @return void
	 */
	private void formatColumnValue(final String colName, final String value, final StringBuffer buffer,
			final FieldPosition position)
	{
		if (hasSpecialChars(value))
		{
			ROW_CDATA_FORMAT.format(new String[]
					{
						colName, value
					}, buffer, position);
		}
		else
		{
			ROW_FORMAT.format(new String[]
					{
						colName, value
					}, buffer, position);

		}
	}

	private String getAnnotationRowset(final String annotation)
	{
		StringBuffer buffer = new StringBuffer();
		FieldPosition position = new FieldPosition(1);

		// Write begin rowset
		buffer.append("<ROWSET TABLE=\"MGMT_ECM_SNAPSHOT_ANNOTATION\">\n");
		buffer.append(beginRow());
		MessageFormat fmt = null;
		if (hasSpecialChars(annotation))
		{
			fmt = ROW_CDATA_FORMAT;
		}
		else
		{
			fmt = ROW_FORMAT;
		}
		// Write annotation text
		fmt.format(new String[]
				{
					"ANNOTATION", annotation
				}, buffer, position);

		// Write end row & rowset
		buffer.append(endRow());
		buffer.append(endRowSet());

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Writing annotation rowset for \"" + annotation + "\"");
		}
		return buffer.toString();
	}

	/**
	 * rowset tag containing metric specific info
	 * 
	 * @return String
	 */
	private String getBeginMetricRowset(final String metadataVer, final CollectionResult cr)
	{
		StringBuffer buffer = new StringBuffer();

		final TableDescriptor tableDescr = cr.getMetricTableDescriptor();

		String tableName = tableDescr.getTableName();
		String isIncrementalMetric = "FALSE";
		if (cr.isIncrementalMetric())
		{
			isIncrementalMetric = "TRUE";
		}

		FieldPosition position = new FieldPosition(1);

		// CMDB configuration items keep the table name's case and add package, type and model
		// attributes. Other tables are upper-cased.
		if (tableDescr.isCmdbConfigurationItem())
		{
			String[] cmdbAttrs = new String[]
					{
						getProtocolVersion(), tableDescr.getTableName(), metadataVer, isIncrementalMetric,
						tableDescr.getCmdbPackageName(), tableDescr.getCmdbTypeName(), tableDescr.getCmdbModelType()
					};
			CMDB_BEGIN_ROWSET_FORMAT.format(cmdbAttrs, buffer, position);
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Writing metricRowset for CMDB configuration item " + tableDescr.getCmdbPackageName() + "/"
						+ tableDescr.getCmdbTypeName() + "/" + tableDescr.getCmdbModelType());
			}
		}
		else
		{
			BEGIN_ROWSET_FORMAT.format(new String[]
					{
						getProtocolVersion(), tableName.toUpperCase(), metadataVer, isIncrementalMetric
					}, buffer,
					position);
			if (s_log.isDebugEnabled())
			{
				s_log.debug("Writing metricRowset for table " + tableName.toUpperCase());
			}
		}

		return buffer.toString();
	}

	/**
	 * static method to get EMD URL.
	 * 
	 */
	private static String getEmdUrl()
	{
		if (m_emdUrl != null)
		{
			return m_emdUrl;
		}

		if (UplinkPath.gridAgentMode())
		{
			// Retrieve EMD URL from command line
			CommandQualifier cmdQual = Collector.getQualifier(EMD_URL_QUALIFIER);
			if (cmdQual != null)
			{
				m_emdUrl = cmdQual.getQualifierValue(); // There already is a value, lets take it
				return m_emdUrl;
			}

			// now lets retrieve EMD_URL from the agent properties
			m_emdUrl = AgentConfig.getInstance().getProperties().getProperty("EMD_URL");
			if (m_emdUrl != null)
			{
				return m_emdUrl;
			}

		}

		// OMS/Standalone Case
		StringBuffer emdUrlBf = new StringBuffer("http://").append(Hostname.getHostname());
		emdUrlBf.append("/ccr");
		m_emdUrl = emdUrlBf.toString();

		return m_emdUrl;
	}

	/**
	 * returns XML string containing a TARGET_MAPPING for the one target
	 * 
	 * @return String
	 */
	private String getLiveLinkTargetMapping()
	{
		String customerOrgId = SecurityMgr.getInstance().getCustomerOrgId();
		Target t = m_resultMap.getTargetInstance();
		return getTargetMapping(t, customerOrgId, t.getTimeZone());
	}

	/**
	 * static method to get protocol version to be inserted in to XML elements
	 */
	public static String getProtocolVersion()
	{
		// The version is computed once per process. OMS mode always uses the fixed ad hoc version,
		// and any other mode uses the CCR metadata version.
		if (!s_protocolVersionSet)
		{
			synchronized (XMLUploadWriter.class)
			{
				if (!s_protocolVersionSet)
				{
					// set the protocol version according to the CCRMetadataVersion or OMS Mode
					if (UplinkPath.omsMode())
					{
						s_protocolVersion = XMLUploadWriter.ADHOC_COLLECTION_PROTOCOL_VERSION;
					}
					else
					{
						s_protocolVersion = CCRMetadataVer.getMetadataVer();
					}
					s_protocolVersionSet = true;
				}
			}
		}
		return s_protocolVersion;
	}

	private String getTargetMapping(final Target t, final String customerOrgId, final String timeZone)
	{
		StringBuffer buffer = new StringBuffer();
		StringBuffer buffer1 = new StringBuffer();
		StringBuffer buffer2 = new StringBuffer();
		FieldPosition position = new FieldPosition(1);
		FieldPosition position1 = new FieldPosition(1);
		FieldPosition position2 = new FieldPosition(1);
		FieldPosition position3 = new FieldPosition(1);
		String orgId = customerOrgId;
		String hostname = null;
		String installLocation = null;

		// A missing or empty org id is written as "0".
		if (orgId == null || orgId.length() == 0)
		{
			orgId = "0";
		}

		String cmdbGuid = "";
		// A local target outside grid agent mode is mapped to this host and the collector's Oracle
		// home. Proxy targets, and every target in grid agent mode, use the target's own host and
		// home.
		if (!t.isProxyTarget() && !(UplinkPath.gridAgentMode()))
		{
			hostname = Hostname.getHostname();
			installLocation = Collector.getOracleHome();
		}
		else
		{
			hostname = t.getTargetHost();
			installLocation = t.getTargetHome();
		}

		String configHome = t.getConfigHome();

		String fullPath = t.getFullPath();
		// When disconnected, the mapping carries an empty GUID.
		if (!Collector.isDisconnected())
		{
			cmdbGuid = t.getGUID();
		}

		// Determine where to put the mapping data
		String tableName = UNASSOCIATED_TARGETS_TABLE;

		if (UplinkPath.omsMode() || UplinkPath.gridAgentMode()) {
			tableName = "MGMT_CMDB_TARGETS";
		}
		else
		{
			try
			{
				AuthenticationKey aKey = SecurityMgr.getInstance().getAuthenticationKey();

				if (aKey != null && !(aKey instanceof AnonAuthenticationKey))
				{
					// Handle known types by case
					if ((aKey instanceof CSIV2AuthenticationKey) || (aKey instanceof CSIAuthenticationKey))
					{

						tableName = ASSOCIATED_TARGETS_TABLE;

					}
					else if (aKey instanceof EmailAuthenticationKey)
					{
						// An email key picks the associated table only when it holds a unique CSI.
						if (aKey.holdsUniqueCSI())
						{
							tableName = ASSOCIATED_TARGETS_TABLE;
						}
					}
				}
			}
			catch (AuthenticationFailure a)
			{
				// An authentication failure also maps to the associated targets table
				tableName = ASSOCIATED_TARGETS_TABLE;
			}
		}

		StringBuffer buffer3 = new StringBuffer("");
		if (fullPath != null &&
				fullPath.length() > 0)
		{
			LIVELINK_FULL_PATH_FORMAT.format(new String[]
					{
						fullPath
					}, buffer3, position3);
		}
		LIVELINK_TARGET_ROW_FORMAT.format(new String[]
				{
					cmdbGuid, orgId, hostname, t.getTargetName(), t.getTargetType(), installLocation, timeZone == null ? ""
							: timeZone, buffer3.toString()
				}, buffer, position1);

		// add the config home, except for oracle_home targets
		if (configHome != null && configHome.length() > 0 && !t.getTargetType().equals("oracle_home"))
		{
			LIVELINK_ORACLE_CFGHOME_FORMAT.format(new String[]
					{
						configHome
					}, buffer1, position2);

		}
		else
		{
			buffer1.append("");
		}

		LIVELINK_MAPPING_FORMAT.format(new String[]
				{
					getProtocolVersion(), tableName, buffer.toString(), buffer1.toString()
				}, buffer2, position);

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Writing targetMapping for (" + t.getTargetName() + ", " + t.getTargetType() + ")");
		}

		return buffer2.toString();
	}

	/**
	 * returns XML string containing the tags for top of upload file
	 * 
	 * @return String
	 */
	private String getUploadPreamble()
	{
		StringBuffer buffer = new StringBuffer();
		StringBuffer tempBuffer = new StringBuffer();
		FieldPosition position = new FieldPosition(1);
		FieldPosition position1 = new FieldPosition(1);
		String collTimeStr = "";
		Date collectionDate = null;

		// In template mode the literal %DATE% token is written in place of a formatted time, and
		// no collection timestamp is read.
		if (UplinkHomeConfig.getInstance().getProperty("generateTemplate",
				false))
		{
			collTimeStr = DATE_VAR;
		}
		else
		{
			collectionDate = m_resultMap.getCollectionTimestamp();
			collTimeStr = formatCollectionDate(collectionDate);
		}

		Target t = m_resultMap.getTargetInstance();

		// PROXY_OPTIONAL_ATTRIBUTES is only created for proxy targets
		if (t.isProxyTarget())
		{
			// Inside this branch the flag is always "true".
			String isProxyTarget = (t.isProxyTarget() ? new Boolean(t.isProxyTarget()).toString() : null);
			String targetHostname = t.getTargetHost();
			String targetHome = t.getTargetHome();
			PROXY_OPTIONAL_ATTRIBUTES.format(new String[]
					{
						isProxyTarget, targetHostname, targetHome
					}, tempBuffer, position);

		}

		String cmdbGuid = "";
		if (!Collector.isDisconnected())
		{
			cmdbGuid = t.getGUID();
		}

		// Get the back-door option GRID_AGENT_ON_TARGET, if present
		String gridAgentOnTarget = Collector.getGridAgentOnTarget();

		// append time zone to collection time
		StringBuffer buf = new StringBuffer();
		// The stamp is the formatted time, a space, then the target's timezone ID.
		buf.append(collTimeStr)
				.append(" ")
				.append(t.getTimeZone());
		String collectionTimeStamp = buf.toString();

		// Cross-host is TRUE only when the target property says so
		String bridgeManaged = t.getTargetProperty("OCM_CROSS_HOST");
		// Any value other than a case-insensitive "TRUE" becomes "FALSE", including a missing
		// property.
		bridgeManaged = (bridgeManaged != null && bridgeManaged.equalsIgnoreCase("TRUE")?"TRUE":"FALSE");

		AGENT_UPLOAD_FORMAT.format(new String[]
				{
					getProtocolVersion(), getEmdUrl(), collectionTimeStamp, cmdbGuid,
					m_resultMap.getCollectionName(), new Boolean(m_bCollectorFiltered).toString(),
					gridAgentOnTarget, bridgeManaged, tempBuffer.toString()
				}, buffer,
				position1);

		if (s_log.isDebugEnabled())
		{
			s_log.debug("Writing upload tag for (" + t.getTargetName() + ", " + t.getTargetType() + ") collection "
					+ m_resultMap.getCollectionName());
		}

		return buffer.toString();
	}

	private String getUploadPreambleForImport(final Target t, final String collectionGroupName,
			final String intHostname,
			final String intInstallHome, final String timestamp,
			final String timezoneID) throws SAXException
	{
		StringBuffer buffer = new StringBuffer();

		String collTimeStr = null;

		// Set the collection timestamp, if we have one
		// If not use the current timestamp
		if (timestamp != null && timezoneID != null)
		{
			// Parsing starts at position 0 and only needs the pattern to match a prefix. A null
			// result means the text does not match yyyy-MM-dd HH:mm:ss.
			Date collectionDate = parseCollectionDate(timestamp);
			if (collectionDate == null)
			{
				s_log.error(TargetsMsgID.INVALID_COLLECTION_TS, new String[]
						{
							timestamp, t.getTargetName(), t.getTargetType(), s_dateFormat.toPattern()
						});

				throw new SAXException("Failed to parse collection timestamp: " + timestamp + " for target "
						+ t.getTargetName() + " of type " + t.getTargetType() + ". Expexted date pattern: "
						+ s_dateFormat.toPattern());
			}

			// append time zone to collection time
			StringBuffer buf = new StringBuffer();
			buf.append(timestamp)
					.append(" ")
					.append(timezoneID);
			collTimeStr = buf.toString();

		}
		else
		{
			// Create the collection timestamp and format the date in our pattern
			Date collectionDate = new Date();
			String timestampDate = formatCollectionDate(collectionDate);

			// append time zone to collection time
			StringBuffer buf = new StringBuffer();
			buf.append(timestampDate)
					.append(" ")
					.append(Timezone.getInstance().getSupportedRegion());
			collTimeStr = buf.toString();
		}

		StringBuffer tempBuffer = new StringBuffer();
		FieldPosition position = new FieldPosition(1);

		// Imported data is always marked as a proxy target. Null host and home become empty
		// strings.
		PROXY_OPTIONAL_ATTRIBUTES.format(new String[]
				{
						"true", // isProxyTarget
						intHostname == null ? "" : intHostname, // Target host
						intInstallHome == null ? "" : intInstallHome // Target home
				}, tempBuffer, position);
		AGENT_UPLOAD_FORMAT.format(new String[]
				{
						getProtocolVersion(), "ad hoc collection",
						collTimeStr, // Collection date
						t.getGUID(), // CMDB GUID
						collectionGroupName, "false", "local", "FALSE", tempBuffer.toString()
				}, buffer,
				new FieldPosition(1));
		return buffer.toString();
	}

	/**
	 * checks whether the string contains any XML special characters
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean hasSpecialChars(final String str)
	{
		// The shared RE instance keeps the state of its last match, so every caller is serialized
		// on the class lock.
		synchronized (XMLUploadWriter.class)
		{
			return m_xmlSpecialCharPattern.match(str);
		}
	}

	/**
	 * initialize the XMLUploadWriter
	 * 
	 * @param uploadFileName
	 *        name of upload file
	 * @param resultMap
	 *        result of collection
	 * @param isCollectorFiltered
	 *        indicates collector filtering
	 */
	private void init(final String uploadFileName, final CollectionResultList resultMap,
			final boolean isCollectorFiltered) throws FileNotFoundException, IOException
	{
		m_resultMap = resultMap;
		m_bCollectorFiltered = isCollectorFiltered;
		openFile(uploadFileName);
	}

	/**
	 * Simple driver method that simply invokes XMLUploadWriter.convertToAgentFormat(). Source file name is loaded into
	 * a java.io.FileInputStream and output file is written using the java.io.OutputStreamWriter (with UTF-8 encoding).
	 * 
	 * @param args
	 *        sourceFileName outputFileName
	 */
	public static final void main(final String[] args)
	{
		if (args.length >= 2)
		{
			String sourceFn = args[0];
			String targetFn = args[1];

			FileInputStream sourceStream = null;
			// The whole converted upload is built in memory first. The output file is only created
			// after conversion succeeds, so a failed conversion leaves no partial output file.
			ByteArrayOutputStream outBuf = new ByteArrayOutputStream(1024);
			OutputStream outStream = null;
			try
			{
				try
				{
					sourceStream = new java.io.FileInputStream(new File(sourceFn));
				}
				catch (java.io.FileNotFoundException e)
				{
					throw new RuntimeException("Source file is not found: '" + e.getMessage() + "'; " + e.toString());
				}
				catch (SecurityException e)
				{
					throw new RuntimeException("Security exception while opening source file: '"
							+ e.getMessage() + "'; " + e.toString());
				}
				// Now start appending data
				XMLUploadWriter.convertToAgentFormat(new InputSource(sourceStream),
						new OutputStreamWriter(new BufferedOutputStream(outBuf), "UTF-8"),
						null);

				// This must run after convertToAgentFormat, because that call closes the writer,
				// which flushes the buffered UTF-8 bytes into outBuf.
				ByteArrayInputStream inStream = new ByteArrayInputStream(outBuf.toByteArray());
				File f;
				f = new File(targetFn);
				outStream = new FileOutputStream(f);
				// The reference is replaced by the buffered wrapper so the finally block closes
				// the wrapper. Closing it flushes the last bytes to the file.
				outStream = new BufferedOutputStream(outStream);

				int c;
				while ((c = inStream.read()) != -1)
				{
					outStream.write(c);
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException("Caught exception in main(): " + e.getMessage() + "; " + e.toString());
			}
			finally
			{
				try
				{
					if (outStream != null)
					{
						outStream.close();
					}
				}
				catch (Throwable e)
				{
					// ignore
				}
				try
				{
					if (sourceStream != null)
					{
						sourceStream.close();
					}
				}
				catch (Throwable e)
				{
					// ignore
				}
			}

			System.out.println("Finished conversion: success");
		}
		else
		{
			System.err.println("Did not find sourceFileName and outputFileName arguments on the command line.");
		}
	}

	/**
	 * opens the upload file for output
	 * 
	 * @param uploadFilename
	 * @return void
	 */
	protected void openFile(final String uploadFilename) throws FileNotFoundException, IOException
	{
		final File f = new File(uploadFilename);
		final FileOutputStream fxmlFile = new FileOutputStream(f);

		final OutputStream xmlOut = new BufferedOutputStream(fxmlFile);
		// The upload file is written in UTF-8.
		m_printWriter = new OutputStreamWriter(xmlOut, "UTF-8");
	}

	/**
	 * Formats in the pattern parseCollectionDate reads. The shared formatter is not thread-safe,
	 * so it is used under its own lock.
	 */
	private static String formatCollectionDate(final Date collectionDate)
	{
		synchronized (s_dateFormat)
		{
			return s_dateFormat.format(collectionDate);
		}
	}

	/**
	 * This method parses the date pattern same as that used by XMLUploadWriter
	 * 
	 * @param collDate
	 * @return the parsed date, or null if it could not be parsed
	 */
	public static Date parseCollectionDate(final String collDate)
	{
		// This uses the same pattern the writer formats with, so uploaded timestamps parse back.
		// It returns null instead of throwing when the text does not match.
		synchronized (s_dateFormat)
		{
			return s_dateFormat.parse(collDate, new ParsePosition(0));
		}
	}

	/**
	 * writes out the upload file
	 * 
	 * @return void
	 */
	public void write() throws IOException, SAXException
	{
		try
		{
			// write the prologue
			write(getUploadPreamble());
			// Write the target mapping
			write(getLiveLinkTargetMapping());
			// handle annotation parameter
			if (Collector.qualifierSpecified("annotation"))
			{
				CommandQualifier qual = Collector.getQualifier("annotation");
				String annotation = qual.getQualifierValue();
				if (annotation != null)
				{
					// A specified annotation qualifier with a null value writes no annotation rowset.
					write(getAnnotationRowset(annotation));
				}
			}
			// iterate over the CollectionResultList and write all
			// of the results to the upload file
			String metadataVer = m_resultMap.getMetadataVersion();
			final Set keys = m_resultMap.keySet(); // This is a set of all of the metric names
			// CMDB results are held back and written after all ordinary rowsets. Long text is written
			// after that, because the long text map is filled while the rows are written.
			for (String metricName : (Set<String>) keys)
			{
				CollectionResult result = m_resultMap.getResult(metricName);
				// Store CMDB instance data to be written later
				if (result.isCmdbFormat()) {
					collectCmdbInstanceData(result, metadataVer);

				} else
				// write out non-CMDB data
				{
					write(result, metadataVer);
				}
			}

			// Now write the CMDB Instance data
			writeCmdbInstanceData();
			// write any long text metrics (fetchlet data)
			writeLongText();

			// now write out upload trailer
			write(endUpload());

		}
		finally
		{
			// Closing flushes the buffered UTF-8 stream to the file. A second call to write() on the
			// same instance will fail.
			m_printWriter.close();
		}
	}

	/**
	 * low level IO routine used to grind through huge amounts of data
	 * 
	 * @param data
	 *        contains data to be written out
	 * @return void
	 */
	protected void write(final String data) throws IOException
	{
		m_printWriter.write(data, 0, data.length());
	}

	/**
	 * writes out the rowset for a single metric collection
	 * 
	 * @param collection
	 *        collection to write out
	 * @return void
	 */
	private void write(final CollectionResult collection, final String metdataVer) throws IOException
	{
		MetricResult mresult = null;
		Vector coldescrs = null;

		Target t = m_resultMap.getTargetInstance();
		String targetType = t.getTargetType();

		String metricName = collection.getMetricCollectionName();
		TableDescriptor tableDescr = collection.getMetricTableDescriptor();
		coldescrs = tableDescr.getColDescs();
		FieldPosition position = new FieldPosition(1);

		mresult = collection.getCollectionResult();
		if (mresult != null)
		{
			Vector rows = mresult.getValueRows();
			// A null or empty row list writes no rows. Only full metrics then get an empty rowset
			// below.
			if (rows != null && rows.size() != 0)
			{
				write(getBeginMetricRowset(metdataVer, collection));

				StringBuffer buffer = new StringBuffer();
				for (int ndx = 0; ndx < rows.size(); ndx++)
				{
					ValueRow vrow = (ValueRow) rows.get(ndx);

					buffer.append(beginRow());

					if(tableDescr.isCmdbConfigurationItem())
					{
						// Every row of a CMDB configuration item gets a newly generated IVID as
						// its first column. The same data collected twice therefore gets different
						// IVIDs.
						UploadTags.ROW_FORMAT.format(new String[]{"IVID", GUID.generateGuid()}, buffer, position);
					}

					for (int colndx = 0; colndx < coldescrs.size(); colndx++)
					{
						ColumnDescriptor cdesc = (ColumnDescriptor) coldescrs.get(colndx);

						if (cdesc.isEnabled())
						{

							String colName = cdesc.getColumnName();
							// The value is read by the descriptor's position, not by a count of
							// enabled columns. So each row must carry a value for every
							// descriptor, disabled ones included, or later columns shift onto the
							// wrong names.
							String colValue = vrow.getValue(colndx);

							String key = "ccr.metric."
									+ targetType.toLowerCase()
									+ '.'
									+ metricName.toLowerCase()
									+ '.' + colName.toLowerCase();

							// A column switched off in TargetManager still gets a tag, but an
							// empty one. The key is built from lower-cased parts: type "Host",
							// metric "Disk" and column "Size" give "ccr.metric.host.disk.size".
							if (TargetManager.m_disabledColumns.containsKey(key))
							{
								colValue = null;
							}

							// Column tags of ordinary tables are upper-cased. CMDB configuration
							// items keep the descriptor's case.
							if (!tableDescr.isCmdbConfigurationItem())
							{
								colName = colName.toUpperCase(); // upload has to have uppercase tags
							}

							// Null and empty values both produce the no-value tag.
							if (colValue != null && colValue.length() != 0)
							{
								if (cdesc.isLongText())
								{
									// Insert a place holder digest value and store the long text data in a HashMap
									String digestStr = null;
									try
									{
										// Long text is replaced in the row by its digest. The text
										// itself goes out once per digest in the long text rowset,
										// so identical values across rows, metrics or targets are
										// stored only once.
										digestStr = Utils.getDigest(colValue);
										// If collection value for a column returns long text, then
										// store the <digest,value>
										if (!m_longText.containsKey(digestStr))
										{
											m_longText.put(digestStr, colValue);
										}
										ROW_FORMAT.format(new String[]
												{
												tableDescr.isCmdbConfigurationItem() ? colName
														: colName.toUpperCase(),
												digestStr
												}, buffer,
												position);
									}
									catch (NoSuchAlgorithmException e)
									{
										// If no digest can be computed, the long text is written
										// inline like a normal column, and nothing is added to the
										// long text map.
										formatColumnValue(colName, colValue, buffer, position);
									}
									catch (DigestException e)
									{
										formatColumnValue(colName, colValue, buffer, position);
									}
								}
								else
								{
									// Format now as normal
									formatColumnValue(colName, colValue, buffer, position);
								}
							}
							else
							{
								ROW_NOVALUE_FORMAT.format(new String[]
										{
									(tableDescr.isCmdbConfigurationItem() ? colName : colName
													.toUpperCase())
										}, buffer, position);
							}
						}
					}
					buffer.append(endRow());
				}

				// A metric's rows are built in one buffer and written in a single call after the
				// rowset header.
				write(buffer.toString());

				write(endRowSet());
			}
			else
			{
				if (s_log.isEnabledFor(Logger.DEBUG))
				{
					s_log.debug("No metric data found for metric " + collection.getMetricCollectionName());
				}

				// This branch is reached when the result has no rows at all, which is the same
				// case as a null result below.
				if (!collection.isIncrementalMetric())
				// If this is a full metric, we need to clear all
				// the data for this metric. So we need to write
				// an empty rowset to cause this to happen.
				{
					write(getBeginMetricRowset(metdataVer, collection));
					write(endRowSet());
				}
			}
		}
		else
		{
			if (s_log.isEnabledFor(Logger.DEBUG))
			{
				s_log.debug("No metric data found for metric " + collection.getMetricCollectionName());
			}
			if (!collection.isIncrementalMetric())
			// If this is a full metric, we need to clear all
			// the data for this metric. So we need to write
			// an empty rowset to cause this to happen.
			{
				write(getBeginMetricRowset(metdataVer, collection));
				write(endRowSet());
			}
		}
	}

	/**
	 * Internal method for writing collected CMDB instance data to the upload file. It must be called after all metric
	 * data has been generated and stored.
	 * 
	 * @throws IOException
	 */
	private void writeCmdbInstanceData() throws IOException
	{
		// This runs after all metrics so that instance types from every CMDB result are merged
		// first. A type whose instance list is null is skipped. An empty list still writes its
		// outer tags.
		ArrayList merged = Instances.mergeInstanceTypes(m_cmdbInstanceTypes);
		for (int ndx = 0; ndx < merged.size(); ndx++)
		{
			Instances insts = (Instances) merged.get(ndx);
			ArrayList instances = insts.getInstances();
			if (instances != null)
			{
				// First write outer tags
				write(insts.getInstanceTypeStart());
				// Inner tags (may be empty for empty instance sets)
				for (int instNdx = 0; instNdx < instances.size(); instNdx++)
				{
					Instance inst = (Instance) instances.get(instNdx);
					write(inst.generateUploadXml());
				}
				// Ending outer tags
				write(insts.getInstanceTypeEnd());
			}
		}
	}

	/**
	 * Internal method to write any long text columns collected from the metrics.
	 * 
	 * @throws IOException
	 */
	private void writeLongText() throws IOException
	{
		// There's nothing to do if there's nothing to write
		if (m_longText.size() == 0)
		{
			return;
		}

		StringBuffer buf = new StringBuffer();
		FieldPosition fieldPos = new FieldPosition(1);
		String digestStr = null;
		String longText = null;
		MessageFormat longTextFormat = null;
		// long text ROWSET tag
		LONG_TEXT_ROWSET_HDR.format(new String[]
				{
					getProtocolVersion()
				}, buf, fieldPos);

		// Build long text rows
		for (Iterator iter = m_longText.keySet().iterator(); iter.hasNext();)
		{
			digestStr = (String) iter.next();
			longText = (String) m_longText.get(digestStr);
			// Start row
			buf.append(beginRow());
			// Set digest as PK value
			ROW_FORMAT.format(new String[]
					{
							"DIGEST", digestStr
					}, buf, fieldPos);
			// Set prefix attribute value
			longTextFormat = null;
			if (hasSpecialChars(longText))
			{
				longTextFormat = ROW_CDATA_FORMAT;
			}
			else
			{
				longTextFormat = ROW_FORMAT;
			}
			longTextFormat.format(new String[]
					{
							"PREFIX", longText
					}, buf, fieldPos);

			// next row
			buf.append(endRow());
		}
		// End long text ROWSET
		buf.append(endRowSet());

		// Write the buffer
		write(buf.toString());
	}
}
