package oracle.javatools.db.ora.ddlgen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Ddl;
import oracle.javatools.db.FKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.Table.TableType;
import oracle.javatools.db.ViewColumn;
import oracle.javatools.db.diff.ResultSet;
import oracle.javatools.db.ora.LOBDescriptor;
import oracle.javatools.db.ora.MaterializedView;
import oracle.javatools.db.ora.Oracle10gDDLAlterTable;
import oracle.javatools.db.ora.Oracle9i;
import oracle.javatools.db.ora.OracleColumnProperties;
import oracle.javatools.db.ora.OracleNestedTableProperties;
import oracle.javatools.db.ora.OracleStorageProperties;
import oracle.javatools.db.ora.OracleStorageProperties.BufferModes;
import oracle.javatools.db.ora.OracleTablePartitions;
import oracle.javatools.db.ora.OracleTablePartitions.ObjectType;
import oracle.javatools.db.ora.OracleTablePartitions.PartitionType;
import oracle.javatools.db.ora.TablePartition;
import oracle.javatools.util.ModelUtil;

/**
 * Builds Oracle DDL text for relations: drop statements, storage, LOB and partitioning clauses,
 * and ALTER statements derived from diff ResultSets. Each statement is a plain string placed in a
 * Ddl under a fixed key.
 */
public abstract class OracleRelationDDLGenerator extends OracleBaseGenerator
{
	public OracleRelationDDLGenerator(DBObjectProvider prov)
	{
		super(prov);
	}
	
	/** Key for textual (precision,scale) in a map */
	public static final String PRECISION = "precision";
	public static final String SCALE = "scale";
	public static final String DATATYPEUSAGE = "dataTypeUsage";
	/** Key for if a column is not NULL in a map */
	public static final String ISNOTNULL = "notNull";
	public static final String DEFAULT_DIFF = "default";
	
	/** Key for if a constraint is enabled in a map */
	public static final String ISENABLED = "enabled";
	/** Key for columns in a map */
	public static final String COLUMNS = "columns";
	/** Key for constraints in a map */
	public static final String CONSTRAINTS = "constraints";
	
	/** Property name for indexes */
	public static final String PROPERTYNAME_INDEXES = "indexes";
	/** Property name for check condition */
	public static final String PROPERTYNAME_CHECKCONDITION = "checkCondition";
	/** Property name for delete mode */
	public static final String PROPERTYNAME_DELETEMODE = "deleteMode";

	/** Property name for Oracle external table properties */
	public static final String PROPERTYNAME_ORACLEEXTERNALTABLEPROPERTIES =
			"OracleExternalTableProperties";
	/** Property name for external table project column */
	public static final String PROPERTYNAME_PROJECTCOLUMN = "projectColumn";
	/** Property name for external table reject limit */
	public static final String PROPERTYNAME_REJECTLIMIT = "rejectLimit";
	/** Property name for external table access parameters */
	public static final String PROPERTYNAME_ACCESSPARAMETERS = "accessParameters";
	/** Property name for external table access using CLOB */
	public static final String PROPERTYNAME_ACCESSUSINGCLOB = "accessUsingClob";
	/** Property name for external table location specifiers */
	public static final String PROPERTYNAME_LOCATIONSPECIFIERS = "locationSpecifiers";
	/** Property name for external table default directory */
	public static final String PROPERTYNAME_DEFAULT_DIRECTORY = "defaultDirectory";
	/** Property name for external table directory */
	public static final String PROPERTYNAME_DIRECTORY = "directory";
	/** Property name for external table specifier */
	public static final String PROPERTYNAME_SPECIFIER = "specifier";
	
	/** Property name for Oracle index organized table properties */
	public static final String PROPERTYNAME_ORACLEIOTPROPERTIES = "OracleIndexOrganizedTableProperties";
	/** Property name for index organized table threshold */
	public static final String PROPERTYNAME_PCT_THRESHOLD = "pctThreshold";
	/** Property name for index organized table key compression */
	public static final String PROPERTYNAME_KEY_COMPRESSION = "keyCompression";
	/** Property name for index organized table mapped tables */
	public static final String PROPERTYNAME_MAPPED = "mapped";
	/** Property name for index organized table define include column */
	public static final String PROPERTYNAME_INCLUDE_COLUMN = "includeColumn";
	/** Property name for index organized table overflowable */
	public static final String PROPERTYNAME_OVERFLOWABLE = "overflowable";
	/** Property name for index organized table overflow properties */
	public static final String PROPERTYNAME_OVERFLOW_PROPERTIES = "overflowProperties";

	/** Property name for Oracle storage properties */
	public static final String PROPERTYNAME_ORACLESTORAGEPROPERTIES = "OracleStorageProperties";
	/** Property name for buffer mode */
	public static final String PROPERTYNAME_BUFFER_MODE = "bufferMode";
	/** Property name for freelists */
	public static final String PROPERTYNAME_FREELISTS = "freelists";
	/**	Property name for freelist groups */
	public static final String PROPERTYNAME_FREELIST_GROUPS = "freelistGroups";
	/**	Property name for table initial extent */
	public static final String PROPERTYNAME_INI_EXTENT = "initialExtent";
	/** Property name for initrans */
	public static final String PROPERTYNAME_INITRANS = "initrans";
	/** Property name for logging */
	public static final String PROPERTYNAME_LOGGING = "logging";
	/** Property name for maxExtents */
	public static final String PROPERTYNAME_MAXEXTENTS = "maxExtent";
	/** Property name for maxTrans */
	public static final String PROPERTYNAME_MAXTRANS = "maxtrans";
	/** Property name for minExtents */
	public static final String PROPERTYNAME_MINEXTENTS = "minExtent";
	/** Property name for nextExtents */
	public static final String PROPERTYNAME_NEXT_EXTENT = "nextExtent";
	/** Property name for percent free space */
	public static final String PROPERTYNAME_PCTFREE = "percentFree";
	/** Property name for percent increase */
	public static final String PROPERTYNAME_PCTINCREASE = "percentIncrease";
	/** Property name for percent used */
	public static final String PROPERTYNAME_PCTUSED = "percentUsed";
	/** Property name for tablespace */
	public static final String PROPERTYNAME_TABLESPACE = "tablespace";
	


	/**
	 * The object must be a Relation, otherwise the cast throws ClassCastException.
	 */
	@Override
	public Ddl getDeleteDDL(SchemaObject dbObject, boolean cascade)
	{
		return dropRelation((Relation) dbObject, cascade);
	}
	
	/**
	 * Get the DDL required to delete a table
	 * @param table The Table being dropped
	 * @param cascade Cascade the deletion
	 * @return DDL dropping the foreign key constraints and the relation
	 */
	protected Ddl dropRelation(Relation table, boolean cascade)
	{
		
		String name = getSchemaDotName(table);
		
		String type = table.getType();

		ArrayList dropal = new ArrayList();
		
		// Only foreign-key constraints get a separate DROP CONSTRAINT statement. They are stored
		// under "DROPCON", apart from the relation drop under "DROP".
		Constraint[] cons = table.getConstraints();
		
		for (int i = 0; i < cons.length; i++)
		{
			if (cons[i] instanceof FKConstraint)
			{
				StringBuffer dropcon = new StringBuffer();
				FKConstraint constraint = (FKConstraint)cons[i];
				dropcon.append("ALTER ").append(type).append(" ").append(name).append(" ");
				dropcon.append("DROP CONSTRAINT ");
				// The constraint name is wrapped in double quotes exactly as stored, so its case
				// is kept.
				dropcon.append("\"" + constraint.getName() + "\"").append("\n");
				dropal.add(dropcon.toString());
			}
		}
		
		StringBuffer drop = new StringBuffer();
		addPrompt(drop, "DROP", type, name);
		drop.append("DROP").append(" ").append(type).append(" ").append(name);
		
		// Without cascade, no CASCADE CONSTRAINTS clause is added.
		if (cascade)
			drop.append(" ").append("CASCADE").append(" ").append("constraints");
		
		Ddl ddl = new Ddl();
		
		ddl.put("DROPCON",dropal);
		ddl.put("DROP",drop.toString());
		
		return ddl;
	}

	/**
	 * If there is an even number of kilo (1024) or mega (1024*1024), return as an integer followed by K or M, respectively.
	 * @param val Integer to process
	 * @return String
	 */
	protected String integerAsKorM(Integer val)
	{
		// Precondition: val is not null. Only exact multiples are shortened, e.g. 3072 gives "3K",
		// 2097152 gives "2M", 1536 gives "1536", and 512 stays "512".
		int i = val.intValue();
		String s = new String("");	
		if (i >= 1024)
		{
			if (i % 1024 == 0)
			{
				i = i / 1024;
				s = "K";

				// M is chosen only when the value was already divisible by 1024*1024. For example,
				// 1048576 becomes 1024 after the first step and then 1 with "M".
				if (i % 1024 == 0)
				{
					i = i / 1024;
					s = "M";
				}
			}
		}
		return Integer.toString(i) + s;	
	}

	/**
	 * Create the storage clause for a Relation
	 * 
	 * @param osp
	 *            an OracleStorageProperties
	 * @param indent
	 *            the indentation to use before embedded characters
	 * @return String storageClause
	 */
	private String createOracleStorageClause(OracleStorageProperties osp, String indent)
	{
		StringBuffer ddl = new StringBuffer();
		if (osp != null)
		{
			StringBuffer buf = new StringBuffer();
			// Each storage option is indented two spaces deeper than the STORAGE keyword and its
			// parentheses.
			String clauseIndent = indent + "  ";
			Integer initial = osp.getInitialExtent();
			if (initial != null)
			{
				buf.append(clauseIndent).append("INITIAL").append(" ").append(integerAsKorM(initial)).append("\n");
			}
			Integer next = osp.getNextExtent();
			if (next != null)
			{
				buf.append(clauseIndent).append("NEXT").append(" ").append(integerAsKorM(next)).append("\n");
			}
			Integer minextents = osp.getMinExtent();
			if (minextents != null)
			{
				if (minextents != null)
					buf.append(clauseIndent).append("MINEXTENTS").append(" ").append(minextents.toString()).append("\n");
			}
			Integer maxextents = osp.getMaxExtent();
			if (maxextents != null)
			{
				// Integer.MAX_VALUE stands for an unlimited extent count and is written as
				// UNLIMITED.
				if (maxextents != null)
					buf
							.append(clauseIndent).append("MAXEXTENTS").append(
									" ")
							.append(
									maxextents.intValue() == Integer.MAX_VALUE ? "UNLIMITED" : maxextents.toString()).append("\n");
			}
			Integer pctincrease = osp.getPercentIncrease();
			if (pctincrease != null)
			{
				if (pctincrease != null)
					buf.append(clauseIndent).append("PCTINCREASE").append(" ").append(pctincrease.toString()).append("\n");
			}
			Integer freelists = osp.getFreelists();
			if (freelists != null)
			{
				if (freelists != null)
					buf.append(clauseIndent).append("FREELISTS").append(" ").append(freelists.toString()).append("\n");
			}
			Integer freelistgroups = osp.getFreelistGroups();
			if (freelistgroups != null)
			{
				if (freelistgroups != null)
					buf.append(clauseIndent).append("FREELIST").append(" ").append("GROUPS").append(" ").append(
							freelistgroups.toString()).append("\n");
			}
			BufferModes bufferpool = osp.getBufferMode();
			if (bufferpool != null)
			{
				buf.append(clauseIndent).append("BUFFER_POOL").append(" ").append(bufferpool).append("\n");
			}
			// When no option is set, the result is empty instead of an empty STORAGE ( ) block.
			if (buf.length() > 0)
			{
				ddl.append(indent).append("STORAGE").append("\n").append(
						indent).append("(").append("\n").append(
						buf).append(indent).append(")").append("\n");
			}
		}
		return ddl.toString();
	}

	/**
	 * Create the partitioning clause of a table
	 * @param tablePartitions the table partitions
	 * @return partitioning DDL
	 */
	protected StringBuffer createOracleTablePartitions(OracleTablePartitions tablePartitions)
	{
		StringBuffer ddl = new StringBuffer();
		if (tablePartitions != null)
		{
			DBObjectID[] columns = tablePartitions.getPartitionColumns();
			TablePartition[] partitions = tablePartitions.getPartitions();
			PartitionType partitionType = tablePartitions.getPartitionType();
			// A full partition list is written only for a top-level partition model with at least
			// one column and a known type.
			if (tablePartitions.getObjectType() == ObjectType.PARTITION && columns.length > 0 && partitionType != null)
			{
				ddl.append("PARTITION").append(" ").append("BY").append(" ").append(partitionType).append(
						createColumnNameList(columns)).append("\n");
				OracleTablePartitions subpartitions = tablePartitions.getSubpartitionModel();
				// The subpartition clause must come between PARTITION BY and the partition list.
				if (subpartitions != null)
				{
					ddl.append(createOracleTableSubpartitions(subpartitions));
				}

				// Hash partitions given by quantity use a PARTITIONS clause
				// instead of a partition list
				if (partitionType == PartitionType.HASH && tablePartitions.getHashQuantity() != null)
				{					
					ddl.append(createTableHashPartitionsByQuantity(tablePartitions));
				}
				else
				{
					// The opening parenthesis is written before the first non-null partition, so a
					// list with no usable partitions produces neither parenthesis.
					boolean first = true;
					for (TablePartition partition : partitions)
					{
						assert partition != null;
						if (partition != null)
						{
							if (first)
							{
								ddl.append("(").append("\n").append("  ");
								first = false;
							}
							else
							{
								ddl.append(",").append(" ");
							}	
							ddl.append("PARTITION").append(" ");
							if (ModelUtil.hasLength(partition.getName()))
							{
								ddl.append(m_prov.getExternalName(partition
										.getName())).append(" ");
							}
							if (partitionType == PartitionType.HASH)
							{
								ddl.append(
										"\n").append(
										createPartitioningStorageClause(
												partition, "    "));
							}
							else if (partitionType == PartitionType.LIST)
							{
								ddl.append(
										createTableListPartition(partition));
							}
							else if (partitionType == PartitionType.RANGE)
							{
								ddl.append(
										createTableRangePartition(partition));
							}
						}
					}
					// first is still true only when no partition was written, so the list is
					// closed only after it was opened.
					if (!first)
					{
						ddl.append(")").append("\n");
					}
				}
			}
			else
			{
				// Other models get only the PARTITION BY header with no partition list.
				ddl.append("PARTITION").append(" ").append("BY").append(" ").append(partitionType).append(
						createColumnNameList(columns)).append("\n");
			}
		}
		return ddl;
	}

	/**
	 * Set partitioning segment attribute DDL specific to the input partition
	 * 
	 * @param partition
	 * @return DDL for the partition
	 */
	protected StringBuffer createPartitioningStorageClause(TablePartition partition, String indent)
	{
		StringBuffer ddl = new StringBuffer();
		if (partition != null)
		{
			OracleStorageProperties segmentAttributes = partition
					.getSegmentAttributes();
			// Only the tablespace is taken from the segment attributes here. Other storage
			// settings are ignored.
			if (segmentAttributes != null)
			{
				// Add the tablespace name
				if (ModelUtil.hasLength(segmentAttributes.getTablespace()))
				{
					ddl.append(indent).append("TABLESPACE").append(" ").append(
							m_prov.getExternalName(segmentAttributes
									.getTablespace())).append("\n");
				}
			}
			LOBDescriptor[] lobDescriptors = partition.getLOBDescriptors();
			for (int i = 0; i < lobDescriptors.length; i++)
			{
				DBObjectID[] columns = lobDescriptors[i].getColumns();
				String lobSegName = lobDescriptors[i].getLOBSegName();
				OracleStorageProperties storage = lobDescriptors[i].getStorage();
				// A descriptor with no columns or a null first column is skipped. Its first column
				// alone decides between LOB and VARRAY.
				String tablespaceName = storage != null ? storage
						.getTablespace() : null;
				// Only put out valid parameters
				if (columns.length > 0 && columns[0] != null)
				{
					// Add the LOB segment name and tablespace if possible
					if (LOBDescriptor.isLOBColumn(columns[0]))
					{
						// A LOB clause needs a segment name or a tablespace, otherwise nothing is
						// written.
						if (ModelUtil.hasLength(lobSegName) || ModelUtil.hasLength(tablespaceName))
						{
							ddl.append(indent).append("LOB").append(
									createColumnNameList(columns)).append(
									" ").append("STORE").append(" ").append(
									"AS").append(" ");
							if (ModelUtil.hasLength(lobSegName))
							{
								ddl.append(lobSegName);
							}
							if (ModelUtil.hasLength(tablespaceName))
							{
								ddl.append("(").append("TABLESPACE").append(
										" ").append(
										m_prov
												.getExternalName(tablespaceName))
										.append(")");
							}
							ddl.append("\n");
						}
					}
					else
					{
						// A VARRAY clause needs both a segment name and a column name.
						String varrayName = DBUtil.getDBObjectName(columns[0]);
						if (ModelUtil.hasLength(lobSegName) 
								&& ModelUtil.hasLength(varrayName))
						{
							ddl.append(indent).append("VARRAY").append(" ").append(
									m_prov.getExternalName(varrayName)).append(
									" ").append("STORE").append(" ").append(
									"AS").append(" ").append("LOB").append(" ")
									.append(lobSegName).append("\n");
						}
					}
				}
			}
		}

		return ddl;
	}

	/**
	 * @param partition a range partition
	 * @return DDL for the range partition values and description
	 */
	protected StringBuffer createTableRangePartition(TablePartition partition)
	{
		StringBuffer ddl = new StringBuffer();
		Object[] rangeValues = partition.getValues();
		assert (rangeValues.length > 0);
		// Empty values yield an empty result instead of an incomplete VALUES LESS THAN clause.
		if (rangeValues.length > 0)
		{
			ddl.append(
					createTablePartitionValues("VALUES LESS THAN", 
							partition.getValues())).append(
					"\n").append(
					createTablePartitionDescription(partition));
			// Only range partitions carry their own partition-level subpartitions here. List
			// partitions do not.
			if (partition.getPartitionLevelSubpartitions() != null)
			{
				ddl.append(createOracleTableSubpartitions(
						partition.getPartitionLevelSubpartitions()));
			}
		}
		return ddl;
	}

	/**
	 * @param partition a list partition
	 * @return DDL for the list partition values and description
	 */
	protected StringBuffer createTableListPartition(TablePartition partition)
	{
		StringBuffer ddl = new StringBuffer();
		Object[] listValues = partition.getValues();
		assert (listValues.length > 0);
		if (listValues.length > 0)
		{
			ddl.append(createTablePartitionValues("VALUES", 
					listValues)).append("\n").append(
					createTablePartitionDescription(partition));
		}
		return ddl;
	}

	/**
	 * 
	 * @param type the keyword preceding the values
	 * @param values an array of partition values
	 * @return Values defined as a DDL string
	 */
	protected StringBuffer createTablePartitionValues(String type, Object[] values)
	{
		StringBuffer ddl = new StringBuffer();
		// Values are written with toString() as given. For example, type "VALUES" with {"10","20"}
		// gives VALUES(10, 20). An empty array gives an empty result.
		if (values.length > 0)
		{
			ddl.append(type).append("(");
			for (int i = 0; i < values.length; i++)
			{
				if (values[i] != null)
				{
					if (i > 0)
					{
						ddl.append(",").append(" ");
					}
					ddl.append(values[i].toString());
				}
			}
			ddl.append(")");
		}
		return ddl;
	}

	/**
	 * @param partitions
	 * @return Partitions by quantity clause
	 */
	private StringBuffer createTableHashPartitionsByQuantity(OracleTablePartitions partitions)
	{
		StringBuffer ddl = new StringBuffer();
		if (partitions.getHashQuantity() != null && partitions.getPartitionType() == PartitionType.HASH)
		{
			// For example, a quantity of 4 with tablespaces T1 and T2 gives "  PARTITIONS 4 STORE
			// IN(T1, T2)". There is no trailing newline.
			ddl.append("  ").append("PARTITIONS").append(" ").append(partitions.getHashQuantity());
			String[] tablespaces = partitions.getHashQuantityTablespaces();
			if (tablespaces.length > 0)
			{
				ddl.append(" ").append("STORE").append(" ").append("IN").append(createTablespaceNameList(tablespaces));
			}
		}
		return ddl;
	}

	/**
	 * Create a LOB or VARRAY descriptor
	 * @param descriptor Descriptor
	 * @return Clause to define the LOB object
	 */
	protected StringBuffer createLOBDescriptor(LOBDescriptor descriptor, Column owningColumn)
	{
		StringBuffer ddl = new StringBuffer();
		Column col = owningColumn;
		// Without an owning column, the first descriptor column is resolved to decide the type. If
		// it cannot be resolved, nothing is written.
		if (col == null)
		{
			DBObjectID[] columns = descriptor.getColumns();
			try
			{
				col = (Column) columns[0].resolveID();
			}
			catch (DBException e)
			{
				col = null;
			}
		}
		// owningColumn is passed on even when null, so createLOB and createVARRAY then take names
		// from the descriptor.
		if (col != null)
		{
			ddl.append(LOBDescriptor.isLOBColumn(col.getID()) ? createLOB(descriptor, owningColumn) : 
				createVARRAY(descriptor, owningColumn));
		}		
		return ddl;
	}

	/**
	 * Create LOB DDL
	 * @param descriptor
	 * @param owningColumn the LOB column, or null to use the descriptor's columns
	 * @return LOB storage clause
	 */
	private StringBuffer createLOB(LOBDescriptor descriptor, Column owningColumn)
	{
		StringBuffer ddl = new StringBuffer();
		if (owningColumn != null)
		{
			ddl.append("    ").append("LOB").append(" ").append("(").append(
					m_prov.getExternalName(owningColumn.getName())).append(
					")").append(" ").append("STORE").append(" ").append(
					"AS").append(" ");
		}
		else
		{
			ddl.append("    ").append("LOB").append(
					createColumnNameList(descriptor.getColumns())).append(" ")
					.append("STORE").append(" ").append("AS").append(" ");
		}
		// With no segment name, STORE AS is followed directly by the parameter list.
		if (descriptor.getLOBSegName() != null)
		{
			ddl.append(m_prov.getExternalName(descriptor.getLOBSegName()));
		}
		ddl.append(createLOBParameters(descriptor, true)).append("\n");
		return ddl;
	}

	/**
	 * Create VARRAY DDL
	 * @return VARRAY storage clause
	 */
	private StringBuffer createVARRAY(LOBDescriptor descriptor, Column owningColumn)
	{
		StringBuffer ddl = new StringBuffer();
		String colName = null;
		if (owningColumn != null)
		{
			colName = owningColumn.getName();
		}
		else
		{
			colName = DBUtil.getDBObjectName(descriptor.getColumns()[0]);
		}
		if (ModelUtil.hasLength(colName))
		{
			ddl.append("    ").append("VARRAY").append(" ").append(
					m_prov.getExternalName(colName));
		}
		String lobSegName = m_prov.getExternalName(descriptor.getLOBSegName());
		StringBuffer lobParameters = createLOBParameters(descriptor, false);
		// STORE AS LOB is written only when there is a segment name or at least one parameter. A
		// VARRAY with neither gets only its name.
		if (lobSegName != null || lobParameters.length() > 0)
		{
			ddl.append(" ").append("STORE").append(" ").append("AS").append(
					" ").append("LOB");
			if (lobSegName != null)
			{
				ddl.append(" ").append(lobSegName);
			}
			ddl.append(lobParameters).append("\n");
		}
		return ddl;
	}

	/**
	 * Parameters used by LOBs and VARRAYs
	 * @return parenthesized parameter list, or empty if there are none
	 */
	private StringBuffer createLOBParameters(LOBDescriptor descriptor, boolean includeTablespace)
	{
		StringBuffer ddl = new StringBuffer();
		if (descriptor.isStorageEnabledInRow())
		{
			ddl.append("      ").append("ENABLE STORAGE IN ROW").append("\n");
		}
		if (descriptor.getChunk() != null)
		{
			ddl.append("      ").append("CHUNK").append(" ").append(descriptor
					.getChunk()).append("\n");
		}
		// FREEPOOLS and RETENTION are only written when the provider is an Oracle9i instance.
		if (m_prov instanceof Oracle9i && descriptor.getFreepools() != null)
		{
			ddl.append("      ").append("FREEPOOLS").append(" ").append(
					descriptor.getFreepools()).append("\n");
		}
		if (descriptor.getPctVersion() != null)
		{
			ddl.append("      ").append("PCTVERSION").append(" ").append(
					descriptor.getPctVersion()).append("\n");
		}
		if (m_prov instanceof Oracle9i && descriptor.isRetention())
		{
			ddl.append("      ").append("RETENTION").append("\n");
		}
		OracleStorageProperties storage = descriptor.getStorage();
		String cache = descriptor.getCache();
		if (cache != null)
		{
			ddl.append("      ").append(cache);
			// The logging keyword is written only after NOCACHE or CACHE READS, never after plain
			// CACHE.
			if (storage != null && storage.getLogging() != null)
			{
				if (cache.equalsIgnoreCase("NOCACHE")
						|| cache.equalsIgnoreCase("CACHE READS"))
				{
					ddl.append(" ").append(storage.getLogging().equals(
							Boolean.TRUE) ? "LOGGING" : "NOLOGGING");
				}
			}
			ddl.append("\n");
		}
		if (storage != null)
		{
			// Only LOBs ask for a tablespace inside the parameters. VARRAYs call this with
			// includeTablespace false.
			if (includeTablespace && storage.getTablespace() != null)
			{
				ddl.append("      ").append("TABLESPACE").append(" ").append(m_prov.getExternalName(storage.getTablespace())).append(
						"\n");
			}
			ddl.append(createOracleStorageClause(storage, "      "));
		}
		StringBuffer lobParameters = new StringBuffer();
		// With nothing to write, the result is empty so callers can test its length. Otherwise it
		// starts with a newline and sits in parentheses.
		if (ddl.length() > 0)
		{
			lobParameters.append("\n").append("    ").append("(").append(
					"\n").append(ddl).append("    ").append(")");
		}
		return lobParameters;
	}

	/**
	 * Get the DDL associated with a partitioned tables partition description
	 * @param partition partition
	 * @return DDL for the partition
	 */
	private StringBuffer createTablePartitionDescription(TablePartition partition)
	{
		StringBuffer ddl = new StringBuffer();
		// Order is segment attributes, then compression, then LOB and VARRAY descriptors.
		if (partition.getSegmentAttributes() != null)
		{
			ddl.append(
					createOracleStorageProperties(partition
							.getSegmentAttributes(), "    "));
		}
		if (partition.getCompression() != null)
		{
			ddl.append("    ").append(partition.getCompression()).append("\n");
		}
		/* Create partition subobject template */
		LOBDescriptor[] lobDescriptors = partition.getLOBDescriptors();
		for (int i = 0; i < lobDescriptors.length; i++)
		{
			ddl.append(createLOBDescriptor(lobDescriptors[i], null));
		}
		return ddl;
	}

	/**
	 * Create Oracle table subpartitions
	 * @return subpartitioning DDL
	 */
	private StringBuffer createOracleTableSubpartitions(OracleTablePartitions subpartitions)
	{
		StringBuffer ddl = new StringBuffer();
		// Subpartitions must be hash or list and must not be a top-level PARTITION model. Any
		// other combination trips the assertion and yields an empty result.
		PartitionType subpartitionType = subpartitions.getPartitionType();
		ObjectType objectType = subpartitions.getObjectType();
		// Must be a hash or list subpartition model
		if (subpartitionType == null || !((subpartitionType == PartitionType.HASH)
				|| subpartitionType == PartitionType.LIST)
				|| objectType == null
				|| objectType == ObjectType.PARTITION)
		{
			assert (false);
		}
		else
		{
			// Partition-level subpartitions are written without a SUBPARTITION BY header.
			if (objectType == ObjectType.PARTITION_LEVEL_SUBPARTITION)
			{
				ddl.append(createPartitionLevelSubpartitions(subpartitions));
			}
			else
			{
				ddl.append("SUBPARTITION").append(" ").append("BY").append(" ")
						.append(subpartitionType).append(
								createColumnNameList(subpartitions
										.getPartitionColumns()));
				// Create subpartition template by list of partitions
				if (objectType == ObjectType.SUBPARTITION_TEMPLATE)
				{
					ddl.append(" ").append("SUBPARTITION").append(" ").append	(
							"TEMPLATE");
					// A hash template with a quantity is written as SUBPARTITION TEMPLATE n
					// instead of a list.
					if (subpartitionType == PartitionType.HASH
							&& subpartitions.getHashQuantity() != null)
					{
						ddl.append(" ").append(subpartitions.getHashQuantity());
					}
					else
					{
						ddl.append(
								"\n").append(
								createTableSubpartitions(subpartitions
										.getPartitions(), "  "));
					}
				}
				else
				{		
					// Only hash subpartitions are managed by quantity
					StringBuffer clause = createTableHashSubpartitionsByQuantity(subpartitions);
					if (clause.length() > 0)
					{
						ddl.append(" ").append(clause);
					}	
				}
			}
			// The trailing newline is added only when a clause was written.
			if (ddl.length() > 0)
			{
				ddl.append("\n");
			}
		}
		return ddl;
	}

	/**
	 * Get the table subpartition clause for hash subpartitions by quantity.
	 * @param subpartitions
	 * @return Partition by quantity clause
	 */
	private StringBuffer createTableHashSubpartitionsByQuantity(OracleTablePartitions subpartitions)
	{
		StringBuffer ddl = new StringBuffer();
		if (subpartitions.getHashQuantity() != null && subpartitions.getPartitionType() != null
				&& subpartitions.getPartitionType() == PartitionType.HASH)
		{
			ddl.append("SUBPARTITIONS").append(" ").append(subpartitions.getHashQuantity());
			String[] tablespaces = subpartitions.getHashQuantityTablespaces();
			if (tablespaces.length > 0)
			{
				ddl.append(" ").append("STORE").append(" ").append("IN").append(createTablespaceNameList(tablespaces));
			}
		}
		return ddl;
	}

	/**
	 * Get the DDL for partition-level partitioning
	 * @param subpartitions
	 * @return partition-level subpartition DDL
	 */
	private StringBuffer createPartitionLevelSubpartitions(OracleTablePartitions subpartitions)
	{
		// See if we can define subpartitions VIA SUBPARTITIONS x
		StringBuffer clause = createTableHashSubpartitionsByQuantity(subpartitions);
		// The SUBPARTITIONS n form is preferred. Otherwise an explicit list is written.
		if (clause.length() > 0)
		{
			StringBuffer ddl = new StringBuffer("    ");
			return ddl.append(clause);
		}
		else
		{
			// Create a list of subpartitions 
			return createTableSubpartitions(subpartitions.getPartitions(), "    ");
		}
	}

	/**
	 * Create a list of subpartition clauses. Example
	 * 
	 * (SUBPARTITION p20000929 VALUES LESS THAN (TO_DATE(' 2000-10-01 00:00:00',
	 * 'SYYYY-MM-DD HH24:MI:SS', 'NLS_CALENDAR=GREGORIAN')) NOCOMPRESS
	 * SUBPARTITION p20001104 VALUES LESS THAN (TO_DATE(' 2000-11-05 00:00:00',
	 * 'SYYYY-MM-DD HH24:MI:SS', 'NLS_CALENDAR=GREGORIAN')) NOCOMPRESS
	 * SUBPARTITION p20001202 VALUES LESS THAN (TO_DATE(' 2000-12-03 00:00:00',
	 * 'SYYYY-MM-DD HH24:MI:SS', 'NLS_CALENDAR=GREGORIAN')) NOCOMPRESS
	 * SUBPARTITION pmax NOCOMPRESS)
	 * 
	 * @param subpartitions
	 * @param indent
	 * @return subpartition list DDL
	 */
	protected StringBuffer createTableSubpartitions(TablePartition[] subpartitions, String indent)
	{
		StringBuffer ddl = new StringBuffer();
		if (subpartitions.length > 0)
		{
			String subpartitionIndent = indent + "  ";
			ddl.append(indent).append("(").append("\n");
			for (int i = 0; i < subpartitions.length; i++)
			{
				// The first entry sits one level deeper. Later entries start with the outer indent
				// and a leading comma.
				if (i == 0)
				{	
					ddl.append(subpartitionIndent).append("SUBPARTITION");
				}
				else
				{
					ddl.append(indent).append(",").append(" ").append("SUBPARTITION");
				}
				if (ModelUtil.hasLength(subpartitions[i].getName()))
				{
					ddl.append(" ").append(m_prov.getExternalName(subpartitions[i].getName()));
				}
				/*
				 * If the subpartition values are null then this is a hash
				 * template partition so don’t emit any values.
				 */
				if (subpartitions[i].getValues() != null)
				{
					ddl.append(" ").append(createTablePartitionValues("VALUES", subpartitions[i].getValues()));
				}
				ddl.append("\n").append(createPartitioningStorageClause(
						subpartitions[i], subpartitionIndent + "  "));
			}
			ddl.append(indent).append(")");
		}
		return ddl;
	}


	/**
	 * Create a parenthesized list of column names
	 * 
	 * @param columns
	 * @return String list of columns
	 */
	protected StringBuffer createColumnNameList(DBObjectID[] columns)
	{
		StringBuffer list = new StringBuffer("(");
		for (int i = 0; i < columns.length; i++)
		{
			//Determine the type of column
			Column col = null;
			try
			{
				// A column that cannot be resolved is still listed by its ID name. It just cannot
				// be recognised as a view column.
				col = (Column) columns[i].resolveID();
			}
			catch (DBException e)
			{
			}
			String colName = DBUtil.getDBObjectName(columns[i]);
			/* If it is a view get just the column name */
			if (col instanceof ViewColumn)
			{
				// View column names are cut after the first dot, e.g. "V.COL" becomes "COL".
				if (colName.contains("."))
				colName = colName.substring(colName.indexOf(".") + 1);
			}
			// Columns with empty names are left out.
			if (ModelUtil.hasLength(colName))
			{
				if (i > 0)
				{
					list.append(",").append(" ");
				}
				list.append(m_prov.getExternalName(colName));
			}	
		}
		// The parentheses are always written, so no columns gives "()".
		list.append(")");
		return list;
	}

	/**
	 * @param tablespaces
	 * @return parenthesized list of tablespace names
	 */
	private StringBuffer createTablespaceNameList(String[] tablespaces)
	{
		// There is no space before the opening parenthesis. Callers write "IN" directly in front
		// of it.
		StringBuffer list = new StringBuffer("(");
		for (int i = 0; i < tablespaces.length; i++)
		{
			if (i > 0)
			{
				list.append(",").append(" ");
			}
			list.append(m_prov.getExternalName(tablespaces[i]));
		}
		list.append(")");
		return list;
	}

	/**
	 * Create the storage clause for a Relation
	 * 
	 * @param osp
	 * @return String storageClause
	 */
	protected String createOracleStorageProperties(OracleStorageProperties osp, String indent)
	{
		StringBuffer buf = new StringBuffer();
		if (osp != null)
		{
			String tablespace = osp.getTablespace();
			if (tablespace != null)
			{
				// The tablespace is quoted with double quotes here, not passed through the
				// provider's external-name mapping.
				buf.append(indent).append("TABLESPACE").append(" ").append(
						DBUtil.quoteName(tablespace, "\"")).append("\n");
			}
			Boolean logging = osp.getLogging();
			if (logging != null)
			{
				buf.append(indent).append((logging.booleanValue() ? "LOGGING"
						: "NOLOGGING")).append(" ").append("\n");
			}
			Integer pctfree = osp.getPercentFree();
			if (pctfree != null)
			{
				if (pctfree != null)
					buf.append(indent).append("PCTFREE").append(" ").append(
							pctfree.toString()).append("\n");
			}
			Integer pctused = osp.getPercentUsed();
			if (pctused != null)
			{
				if (pctused != null)
					buf.append(indent).append("PCTUSED").append(" ").append(
							pctused.toString()).append("\n");
			}
			Integer initrans = osp.getInitrans();
			if (initrans != null)
			{
				// INITRANS and MAXTRANS are written only for values from 1 to 255. Other values
				// are silently left out.
				if (initrans.intValue() > 0 && initrans.intValue() <= 255)
					buf.append(indent).append("INITRANS").append(" ").append(
							initrans.toString()).append("\n");
			}
			Integer maxtrans = osp.getMaxtrans();
			if (maxtrans != null)
			{
				if (maxtrans.intValue() > 0 && maxtrans.intValue() <= 255)
					buf.append(indent).append("MAXTRANS").append(" ").append(
							maxtrans.toString()).append("\n");
			}
			// The STORAGE block always comes after the segment attributes, at the same indent.
			buf.append(createOracleStorageClause(osp, indent));
		}
		return buf.toString();
	}

	/**
	 * Create the column properties DDL.
	 * 
	 * @param table
	 *            The table
	 * @return String The column properties DDL
	 */
	protected String createOracleColumnProperties(Table table)
	{
		StringBuffer buf = new StringBuffer();
		Column[] columns = table.getColumns();
		for (int i = 0; i < columns.length; i++)
		{
			OracleColumnProperties ocp = (OracleColumnProperties) columns[i]
					.getProperty("OracleColumnProperties");
			if (ocp != null)
			{
				LOBDescriptor ld = null;
				// LOB is checked before VARRAY, and a LOB or VARRAY descriptor takes precedence
				// over nested-table properties.
				if (LOBDescriptor.isLOBColumn(columns[i].getID()))
					ld = ocp.getLOBProperties();
				else if (LOBDescriptor.isVARRAYColumn(columns[i].getID()))
					ld = ocp.getVAProperties();
				OracleNestedTableProperties ntp = ocp
						.getNestedTableProperties();
				if (ld != null)
				{
					buf.append(createLOBDescriptor(ld, columns[i]));					
				}
				else if (ntp != null)
				{
					buf.append("    ").append("NESTED TABLE").append(" ").append(
							columns[i].getName());
					buf.append(" ").append("STORE").append(" ").append("AS");
					buf.append(" ").append(m_prov.getExternalName(ntp.getTableName()));
					buf.append(" ").append("RETURN").append(" ").append("AS");
					buf.append(" ").append(ntp.getReturnAs());
					buf.append("\n");
				}
			}
		}
		return buf.toString();
	}

	/**
	 * Each column goes on its own line. For example, A and B without indent give "(\n  A,\n
	 * B\n)\n". With indent, every line gets two more spaces.
	 */
	protected String getColumnList(Column[] columns, boolean indent)
	{
		StringBuffer cols = new StringBuffer();
		if (indent)
		{
			cols.append("  ");
		}
		cols.append("(").append("\n");
		for (int i = 0; i < columns.length; i++)
		{
			if (i > 0)
			{
				cols.append(",").append("\n");
			}
			if (indent)
			{
				cols.append("  ");
			}
			cols.append("  " + m_prov.getExternalName(columns[i].getName()));
		}
		cols.append("\n");
		if (indent)
		{
			cols.append("  ");
		}
		cols.append(")").append("\n");
		return cols.toString();
	}

	/**
	 * Ends with a space, so the object name can be appended directly.
	 */
	public static final String ALTER_TABLE = new StringBuilder().append("ALTER").append(" ").append("TABLE").append(" ").toString();

	/**
	 * Generate alter statements for Oracle partitioned tables
	 * 
	 * @param ddl
	 *            Statement map to update
	 * @param table
	 *            Table definition
	 * @param tableDiff
	 *            Table diff
	 */
	protected void alterOracleTablePartitions(Ddl ddl, Table table,
			ResultSet tableDiff)
	{
		// Get the Oracle table partition diffs
    	boolean isIOT = table.getProperty("TableType") == TableType.INDEX_ORGANIZED;
		// Partition diffs are keyed by the same name as PROPERTYNAME_ORACLETABLEPARTITIONS. A
		// missing entry means no partition statements.
		ResultSet partitionsRS = tableDiff.getAllObjectsMap().get(
				"OracleTablePartitions");
		if (partitionsRS != null)
		{
			// If dropping, adding, or modifying partitions all need to update
			// all global indexes
			StringBuffer alterTable = null;
			// Materialized views need ALTER MATERIALIZED VIEW. The prefix ends with a space, so
			// each clause is appended directly to it.
			if (table instanceof MaterializedView)
			{
				alterTable = new StringBuffer("ALTER").append(" ").append("MATERIALIZED VIEW").append(" ")
				.append(getSchemaDotName(table)).append(" ");
				
			}
			else
			{
				alterTable = new StringBuffer(ALTER_TABLE).append(getSchemaDotName(table)).append(" ");
			}
			ArrayList alterStatements = new ArrayList();
			alterOracleTablePartitions(alterTable, alterStatements,
					partitionsRS, null, isIOT);
			// Partition statements are stored under "TP" only when at least one was generated.
			if (alterStatements.size() > 0)
				ddl.put("TP", alterStatements);
		}
	}

	/**
	 * Create the alter statements to correct for diffs in Oracle table
	 * partitions
	 * 
	 * @param alterTable
	 *            A base for alter table statements, including the schema and
	 *            table name fields
	 * @param alterStatements
	 *            Statements to be added to the DDL
	 * @param partitionsRS
	 *            ResultSet for an Oracle table’s partitions
	 * @param isIOT 
	 *            true if operating on an index-organized table
	 */
	private void alterOracleTablePartitions(StringBuffer alterTable,
			ArrayList alterStatements, ResultSet partitionsRS,
			String owningPartitionName, boolean isIOT)
	{
		Map changedProperties = partitionsRS.getModifiedObjectMap();
		// Set the subpartition model
		ResultSet rs = (ResultSet) changedProperties
				.get(PROPERTYNAME_PARTITION_SUBPARTITION_MODEL);
		// A changed subpartition model is handled before any partition is modified, added or
		// dropped.
		if (rs != null)
		{
			setSubpartitionModel(alterTable, alterStatements, rs);
		}
		rs = (ResultSet) changedProperties.get(PROPERTYNAME_PARTITIONS);
		if (rs != null)
		{
			OracleTablePartitions ortp = (OracleTablePartitions)partitionsRS.a();
			// Changes to partitions that exist in both models are emitted before any add or drop.
			// isComposite depends on whether the old model (the A side) had a subpartition model.
			modifyTablePartitions(alterTable, alterStatements, rs, isIOT, ortp.getSubpartitionModel() != null);
			// With a single existing partition, add new partitions before
			// dropping old ones
			if (ortp.getPartitions().length > 1)
			{
				// With two or more old partitions, drops are emitted first, so a new partition can
				// take the name of one being dropped without clashing.
				dropTablePartitions(alterTable, alterStatements, rs);
				addTablePartitions(alterTable, alterStatements, rs, owningPartitionName);
			}				
			else
			{
				// Oracle will not drop a table's last remaining partition. So when the old model
				// has a single partition, the new partitions are added before the old one is
				// dropped.
				addTablePartitions(alterTable, alterStatements, rs, owningPartitionName);
				dropTablePartitions(alterTable, alterStatements, rs);
			}				
		}
	}

	/**
	 * Modify the default subpartitions defined for a Oracle Table partition
	 * 
	 * @param alterTable
	 * @param alterStatements
	 * @param subpartitionModelRS
	 */
	private void setSubpartitionModel(StringBuffer alterTable,
			ArrayList alterStatements, ResultSet subpartitionModelRS)
	{
		// Check for subpartition hash quantity
		Map changedProperties = subpartitionModelRS.getModifiedObjectMap();
		// A changed hash quantity takes precedence. A template list is considered only when the
		// quantity is unchanged.
		if (changedProperties.containsKey(PROPERTYNAME_PARTITION_HASH_QUANTITY))
		{
			ResultSet rs = (ResultSet) changedProperties.get(PROPERTYNAME_PARTITION_HASH_QUANTITY);
			StringBuffer buf = new StringBuffer(alterTable);
			buf.append("SET").append(" ").append("SUBPARTITION").append(" ").append("TEMPLATE").append(" ").append(rs
					.getBVal());
			alterStatements.add(buf.toString());
		}
		// Check for a new subpartition template
		else if (changedProperties.containsKey(PROPERTYNAME_PARTITIONS))
		{
			ResultSet rs = (ResultSet) changedProperties.get(PROPERTYNAME_PARTITIONS);
			StringBuffer buf = new StringBuffer(alterTable);
			buf.append("SET").append(" ").append("SUBPARTITION").append(" ").append("TEMPLATE");
			List bTemplates = (List) rs.b();
			if (bTemplates.size() > 0)
			{
				TablePartition[] templates = (TablePartition[]) bTemplates.toArray(new TablePartition[0]);
				buf.append(createTableSubpartitions(templates, "  "));
			}
			else
			{
				// An empty new template still produces SET SUBPARTITION TEMPLATE(), which removes
				// the template.
				buf.append("(").append(")");
			}
			alterStatements.add(buf.toString());
		}
	}

	/**
	 * Modify table partitions
	 * 
	 * @param alterTable
	 * @param alterStatements
	 * @param partitionsRS 
	 */
	private void modifyTablePartitions(StringBuffer alterTable,
			ArrayList alterStatements, ResultSet partitionsRS, boolean isIOT,
			boolean isComposite)
	{
		// Only partitions present in both models are handled here. Added and removed ones go
		// through the add and drop helpers.
		List listRSs = partitionsRS.getModifiedObjectList();
		for (Iterator iterator = listRSs.iterator(); iterator.hasNext();)
		{
			ResultSet listRS = (ResultSet) iterator.next();
			TablePartition partition = (TablePartition) listRS
					.a();
			// A modified entry without an A-side partition trips the assertion and is otherwise
			// ignored.
			if (partition != null)
			{
				// Rebuild local index if needed
				boolean rebuildLocalIndexes = false;
				// The external name is used in every generated statement. objectType treats
				// anything other than PARTITION as SUBPARTITION.
				String partitionName = m_prov.getExternalName(partition.getName());
				String objectType = 
						partition.getObjectType() == ObjectType.PARTITION ? "PARTITION" : "SUBPARTITION";
				Map changedProperties = listRS.getModifiedObjectMap();
				// Sub partitions
				ResultSet rs = (ResultSet) changedProperties.get(PROPERTYNAME_PARTITION_LEVEL_SUBPARTITIONS);
				// Recursion passes this partition's name on, so subpartitions added at the next
				// level become MODIFY PARTITION <name> ADD SUBPARTITION.
				if (rs != null)
				{
					// Arbitrary depth of partition nesting is possible
					alterOracleTablePartitions(alterTable, alterStatements, rs, partitionName, isIOT);
				}
				// LIST partition values
				rs = (ResultSet) changedProperties.get(PROPERTYNAME_VALUES);
				if (rs != null && partition.getPartitionType() == PartitionType.LIST)
				{
					// Values are added before old ones are dropped, so the partition never has an
					// empty value list between the two statements.
					addListValues(alterTable, alterStatements, rs, partitionName, objectType);
					dropListValues(alterTable, alterStatements, rs, partitionName, objectType);
					// Without knowing which values were dropped from a list, assume that all
					// local indexes of this partition are marked unusable
					rebuildLocalIndexes = true;
				}
				// LOBs
				rs = (ResultSet) changedProperties.get(PROPERTYNAME_LOB_DESCRIPTORS);
				if (rs != null)
				{
					if (modifyTablePartitionLOBs(alterTable, alterStatements, rs, partition))
					{
						rebuildLocalIndexes = true;
					}
				}
				// compression
				rs = (ResultSet) changedProperties.get(PROPERTYNAME_COMPRESSION);
				// Compression is changed only on top-level partitions of tables that are not
				// index-organized.
				if (rs != null && !isIOT && partition.getObjectType() == ObjectType.PARTITION)
				{
					// The match ignores case, and any value other than COMPRESS or NOCOMPRESS
					// produces no statement. For example, "compress" gives COMPRESS.
					String compression = "COMPRESS".equalsIgnoreCase(rs.getBVal()) ?
							"COMPRESS" : "NOCOMPRESS".equalsIgnoreCase(rs.getBVal()) ?
							"NOCOMPRESS" : null;
					if (compression != null)
					{
						StringBuffer buf = new StringBuffer(alterTable);
						buf.append("MODIFY").append(" ")
							.append("PARTITION").append(" ")
							.append(partitionName).append(" ")
							.append(compression);
						alterStatements.add(buf.toString());
						rebuildLocalIndexes = true;
					}
				}
				// segmentAttributes
				rs = (ResultSet) changedProperties.get(PROPERTYNAME_SEGMENT_ATTRIBUTES);
				if (rs != null)
				{
					// Only top-level partitions that are not hash partitions get full MODIFY/MOVE
					// handling. Hash partitions and all subpartitions can only have their
					// tablespace moved.
					if (partition.getObjectType() == ObjectType.PARTITION
							&& partition.getPartitionType() != PartitionType.HASH)
					{
						if (modifyTablePartitionSegmentAttributes(alterTable, alterStatements, rs, partitionName, isIOT))
						{
							rebuildLocalIndexes = true;
						}
					}
					else
					{
						// Index-organized tables get no statement in this branch.
						if (!isIOT)
						{
							Map changedSegAttrsMap = rs.getModifiedObjectMap();
							assert(changedSegAttrsMap != null);
							rs = (ResultSet)changedSegAttrsMap.get(PROPERTYNAME_TABLESPACE);
							if (rs != null)
							{
								// hash partition or hash subpartitions
								StringBuffer buf = new StringBuffer(alterTable);
								buf.append("MOVE").append(" ")
									.append(objectType).append(" ")
									.append(partitionName).append(" ")
									.append("TABLESPACE").append(" ")
									.append(rs.getBVal()).append(" ")
									.append(getUpdateIndexesClause());
								alterStatements.add(buf.toString());
							}
						}
					}
				}
				// Emitted once per partition, after all of its other changes and before any
				// rename, so it still uses the old name. Composite tables never get this
				// statement.
				if (rebuildLocalIndexes && !isComposite)
				{
					StringBuffer buf = new StringBuffer(alterTable);
					buf.append("MODIFY").append(" ").append(objectType).append(" ")
						.append(partitionName).append(" ").append("REBUILD")
						.append(" ").append("UNUSABLE").append(" ").append(" ")
						.append("LOCAL").append(" ").append("INDEXES");
					alterStatements.add(buf.toString());
				}
				// name
				rs = (ResultSet) changedProperties.get(PROPERTYNAME_NAME);
				// The rename is the last statement for this partition, so every earlier statement
				// for it uses the old name.
				if (rs != null)
				{
					partitionName = rs.getBVal();
					StringBuffer buf = new StringBuffer(alterTable);
					buf.append("RENAME").append(" ").append(objectType).append(" ")
						.append(m_prov.getExternalName(rs.getAVal())).append(" ")
						.append("TO").append(" ").append(m_prov.getExternalName(rs.getBVal()));
					alterStatements.add(buf.toString());
				}
			}
			else
			{
				assert (false);
			}
		}
	}

	/**
	 * Modify LOB definitions for the table partition 
	 * 
	 * @param alterTable
	 * @param alterStatements
	 * @param LOBDescriptorsRS
	 */
	private boolean modifyTablePartitionLOBs(StringBuffer alterTable,
			ArrayList alterStatements, ResultSet LOBDescriptorsRS,
			TablePartition partition)
	{
		// subobject templates are ignored with hash partitioning
		boolean rebuildLocalIndexes = false;
		// Only top-level hash partitions count here. Subpartitions of a hash model do not.
		boolean isHashPartition = partition.getObjectType() ==  
			ObjectType.PARTITION && 
			partition.getPartitionType() == PartitionType.HASH;
		String partitionName = m_prov.getExternalName(partition.getName());
		String objectType = partition.getObjectType() == ObjectType.PARTITION ? "PARTITION" : "SUBPARTITION";
		List lobDescriptors = LOBDescriptorsRS.getModifiedObjectList();
		// Added descriptors (B only) are processed together with modified ones. In the loop, an
		// added descriptor is recognised by listRS.a() being null.
		lobDescriptors.addAll(LOBDescriptorsRS.getBonlyList());
		for (Iterator iterator = lobDescriptors.iterator(); iterator.hasNext();)
		{
			ResultSet listRS = (ResultSet) iterator.next();
			LOBDescriptor lobDescriptor = (LOBDescriptor) listRS
					.b();
			if (lobDescriptor != null)
			{
				// Modify pctVersion for added LOBs too.
				Map changedProperties = listRS.getModifiedObjectMap();
				// Added properties are merged in, so a property on a new descriptor is treated
				// like a changed one.
				changedProperties.putAll(listRS.getBonlyMap());
				// Get the properties that are changed or added for LOBs and VARRAYs.
				String lobSegName = getBVal(changedProperties, PROPERTYNAME_LOB_DESCRIPTOR_LOB_SEGNAME);
				String pctVersion = getBVal(changedProperties, PROPERTYNAME_LOB_DESCRIPTOR_PCTVERSION);
				String freepools = getBVal(changedProperties, PROPERTYNAME_LOB_DESCRIPTOR_FREEPOOLS);
				String enableInRow = getBVal(changedProperties, PROPERTYNAME_LOB_DESCRIPTOR_STORAGE_ENABLED_IN_ROW);
				String retention = getBVal(changedProperties, PROPERTYNAME_LOB_DESCRIPTOR_RETENTION);
				String cache = getBVal(changedProperties, PROPERTYNAME_LOB_DESCRIPTOR_CACHE);
				String chunk = getBVal(changedProperties, PROPERTYNAME_LOB_DESCRIPTOR_CHUNK);
                String tablespace = getLOBStorageVal(changedProperties, PROPERTYNAME_TABLESPACE);
                String bufferpool = getLOBStorageVal(changedProperties, PROPERTYNAME_BUFFER_MODE);
                String iniExtent = getLOBStorageVal(changedProperties, PROPERTYNAME_INI_EXTENT);
                String logging = getLOBStorageVal(changedProperties, PROPERTYNAME_LOGGING);
                
				// The first block issues MODIFY ... LOB for in-place settings. The second issues
				// MOVE ... LOB/VARRAY for settings that need the segment rebuilt. One descriptor
				// can produce both.
				DBObjectID[] columnIDs = lobDescriptor.getColumns();
				// Hash partitions never get the MODIFY ... LOB statement.
				if (!isHashPartition && 
						(ModelUtil.hasLength(retention) || 
						ModelUtil.hasLength(pctVersion) ||
						ModelUtil.hasLength(bufferpool) ||
						ModelUtil.hasLength(logging) ||
						ModelUtil.hasLength(cache)))
					{
						for (DBObjectID columnID : columnIDs)
						{
							// Skip VARRAY columns of newly added descriptors
							if (listRS.a() == null && LOBDescriptor.isVARRAYColumn(columnID))
								continue;
							String columnName = DBUtil.getDBObjectName(columnID);
							if (ModelUtil.hasLength(columnName))
							{
								StringBuffer props = new StringBuffer();
								// Only one of PCTVERSION and RETENTION is emitted. PCTVERSION wins
								// when both changed, and RETENTION needs the value "true".
								if (ModelUtil.hasLength(pctVersion))
								{
									props.append(" ").append("PCTVERSION").append(" ").append(pctVersion);
								}
								else if (ModelUtil.hasLength(retention) && retention.equals("true"))
								{
									props.append(" ").append("RETENTION");
								}
								if (ModelUtil.hasLength(bufferpool))
								{
									props.append(getBufferPool(bufferpool));
								}
								if (ModelUtil.hasLength(cache) || ModelUtil.hasLength(logging))
								{
									// When only logging changed, the descriptor's current cache
									// setting is reused so the logging clause has a cache keyword
									// to follow.
									if (!ModelUtil.hasLength(cache))
									{
										cache = lobDescriptor.getCache();
										// An existing plain CACHE is discarded, so a logging
										// change on a CACHE LOB emits no cache or logging clause.
										if (cache != null && cache.equals("CACHE"))
											cache = null;
									}
									if (cache != null)
									{
										props.append(" ").append(cache);
										// LOGGING/NOLOGGING is attached only to NOCACHE or CACHE
										// READS, never to plain CACHE, as in createLOBParameters.
										if (ModelUtil.hasLength(logging) && 
												!cache.equals("CACHE"))
										{
											props.append(" ").append(logging.equals("true") ? "LOGGING" : "NOLOGGING");
										}
									}
								}
								// A column whose changes produce no clause gets no statement.
								if (props.length() > 0)
								{
									StringBuffer stmt = new StringBuffer(alterTable);
									stmt.append("MODIFY").append(" ").append(objectType).append(" ").append(partitionName).append(" ").append("LOB")
										.append("(").append(columnName).append(")").append("(")
										.append(props).append(" ").append(")");
									alterStatements.add(stmt.toString());
									rebuildLocalIndexes = true;
								}
							}
						}
					}
					// Chunk, freepools, initial extent and storage enablement are not altered in hash partitions;
					// tablespace is altered in hash partitions only before Oracle 10g
					if ((ModelUtil.hasLength(lobSegName) ||
							(partition.getPartitionType() == PartitionType.HASH &&
							ModelUtil.hasLength(tablespace) && !(this instanceof Oracle10gDDLAlterTable)) ||
							partition.getPartitionType() != PartitionType.HASH && 
								(ModelUtil.hasLength(enableInRow) ||
								ModelUtil.hasLength(tablespace) ||
								ModelUtil.hasLength(freepools) ||
								ModelUtil.hasLength(chunk) ||
								ModelUtil.hasLength(iniExtent))
							))
					{
					for (DBObjectID columnID : columnIDs)
					{
						// Skip VARRAY columns of newly added descriptors
						if (listRS.a() == null && LOBDescriptor.isVARRAYColumn(columnID))
							continue;
						String columnName = DBUtil.getDBObjectName(columnID);
						if (ModelUtil.hasLength(columnName))
						{
							StringBuffer props = new StringBuffer();
							if (ModelUtil.hasLength(tablespace))
							{
								// No tablespace for hash partitions on 10g or for hashed VARRAYs
								if (!(partition.getPartitionType() == PartitionType.HASH &&
										((this instanceof Oracle10gDDLAlterTable) ||
										LOBDescriptor.isVARRAYColumn(columnID))))
									props.append(" ").append("TABLESPACE").append(" ").append(tablespace);
							}
							// Chunk, freepools, initial extent and in-row storage are only written
							// for partitions that are not hash partitions.
							if (partition.getPartitionType() != PartitionType.HASH)
							{
								if (ModelUtil.hasLength(chunk))
								{
									props.append(" ").append("CHUNK").append(" ").append(chunk);
								}
								if (ModelUtil.hasLength(freepools))
								{
									props.append(" ").append("FREEPOOLS").append(" ").append(freepools);
								}
								if (ModelUtil.hasLength(iniExtent))
								{
									props.append(" ").append("STORAGE").append("(")
										.append("INITIAL").append(" ").append(iniExtent)
										.append(")");
								}
								if (ModelUtil.hasLength(enableInRow))
								{
									props.append(" ").append(enableInRow.equals("true") ?  "ENABLE"
											: "DISABLE").append(" ").append("STORAGE").append(" ").
											append("IN").append(" ").append("ROW");
								}
							}
							// A segment name alone is enough to produce a MOVE statement, even
							// with no other properties.
							if (props.length() > 0 || ModelUtil.hasLength(lobSegName))
							{
								StringBuffer stmt = new StringBuffer(alterTable);
								stmt.append("MOVE").append(" ").append(objectType).append(" ").append(partitionName).append(" ");
								// LOB or VARRAY is decided per column ID, not per descriptor.
								if (LOBDescriptor.isLOBColumn(columnID))
								{
									stmt.append("LOB").append("(").append(columnName).append(")")
										.append(" ").append("STORE").append(" ").append("AS");
								}
								else if (!(partition.getPartitionType() == PartitionType.HASH &&
										!ModelUtil.hasLength(lobSegName)))
								{
									stmt.append("VARRAY").append(" ").append(columnName).append(" ")
										.append("STORE").append(" ").append("AS").append(" ")
										.append("LOB");
								}
								else
								{
									continue;
								}
								if (ModelUtil.hasLength(lobSegName)) 
								{
									stmt.append(" ").append(lobSegName);
								}
								if (props.length() > 0)
								{
									stmt.append("(").append(props).append(" ").append(")");
								}
								alterStatements.add(stmt.toString());
								rebuildLocalIndexes = true;
							}
						}					
					}
				}
			}
		}
		return rebuildLocalIndexes;
	}

	/**
	 * Returns the new-side value, or null when the property did not change.
	 */
	private String getBVal(Map changedProperties, String property)
	{
		ResultSet rs = (ResultSet) changedProperties.get(property);
		if (rs != null)
		{
			return rs.getBVal();
		}
		return null;
	}

	/**
	 * Returns null when the storage diff or the named storage property is unchanged.
	 */
	private String getLOBStorageVal(Map changedProperties, String property)
	{
		// Storage settings are read one level down, from the nested "storage" diff. property names
		// the entry inside that map, not in changedProperties.
		ResultSet rs = (ResultSet) changedProperties.get(PROPERTYNAME_LOB_DESCRIPTOR_STORAGE);
		if (rs != null)
		{
			Map changedStorageMap = rs.getModifiedObjectMap();
			assert(changedStorageMap != null);
			ResultSet propertyRS = (ResultSet) changedStorageMap.get(property);
			if (propertyRS != null)
			{
				return propertyRS.getBVal();
			}
		}
		return null;
	}

	/**
	 * @param alterTable
	 * @param alterStatements
	 * @param resultSetAddValues
	 */
	private void addListValues(StringBuffer alterTable,
			ArrayList alterStatements, ResultSet resultSetAddValues,
			String partitionName, String objectType)
	{
		// B-only entries are values present only in the new model. Their toString() is written
		// verbatim, so it must already be SQL literal text.
		List addValues = resultSetAddValues.getBonlyList();
		if (addValues.size() > 0)
		{
			StringBuffer buf = new StringBuffer(alterTable);
			buf.append("MODIFY").append(" ").append(objectType).append(" ").append(
					partitionName).append(" ").append("ADD").append(" ").append(
					"VALUES").append("(");
			boolean first = true;
			for (Iterator iterator = addValues.iterator(); iterator.hasNext();)
			{
				if (!first)
				{
					buf.append(",").append(" ");
				}
				first = false;
				buf.append(((ResultSet)iterator.next())
						.b().toString());
			}
			buf.append(")");
			alterStatements.add(buf.toString());
		}
	}

	/**
	 * @param alterTable
	 * @param alterStatements
	 * @param resultSetDropValues
	 * @param partitionName
	 */
	private void dropListValues(StringBuffer alterTable,
			ArrayList alterStatements, ResultSet resultSetDropValues,
			String partitionName, String objectType)
	{
		// A-only entries are values present only in the old model.
		List dropValues = resultSetDropValues.getAonlyList();
		if (dropValues.size() > 0)
		{
			StringBuffer buf = new StringBuffer(alterTable);
			buf.append("MODIFY").append(" ").append(objectType).append(" ").append(
					partitionName).append(" ").append("DROP").append(" ").append(
					"VALUES").append("(");
			boolean first = true;
			for (Iterator iterator = dropValues.iterator(); iterator.hasNext();)
			{
				if (!first)
				{
					buf.append(",").append(" ");
				}
				first = false;
				buf.append(((ResultSet)iterator.next())
						.a().toString());
			}
			buf.append(")");
			alterStatements.add(buf.toString());
		}
	}

	/**
	 * @param alterTable
	 * @param alterStatements
	 * @param partitionsRS
	 */
	private void addTablePartitions(StringBuffer alterTable,
			ArrayList alterStatements, ResultSet partitionsRS, String owningPartitionName)
	{
		List listRSs = partitionsRS.getBonlyList();
		for (Iterator iterator = listRSs.iterator(); iterator.hasNext();)
		{
			ResultSet listRS = (ResultSet) iterator.next();
			TablePartition partition = (TablePartition) listRS.b();
			assert (partition != null);
			if (partition != null)
			{
				ObjectType objectType = partition.getObjectType();
				assert (objectType != null);
				if (objectType != null)
				{
					StringBuffer buf = new StringBuffer(alterTable);
					if (objectType == ObjectType.PARTITION)
					{
						buf.append(getAddPartition(partition));
					}
					else if (objectType == ObjectType.PARTITION_LEVEL_SUBPARTITION)
					{
						buf.append(getAddPartitionLevelSubpartition(partition, owningPartitionName));
					}
					else
					{
						assert (false);
					}
					// buf starts as a copy of alterTable, so a longer length means a clause was
					// appended. Unknown object types only trip the assertion and add nothing.
					if (buf.length() > alterTable.length()) 
						alterStatements.add(buf.toString());
				}
			}
		}
	}

	/**
	 * @param alterTable
	 * @param alterStatements
	 * @param partitionsRS
	 */
	private void dropTablePartitions(StringBuffer alterTable,
			ArrayList alterStatements, ResultSet partitionsRS)
	{
		List listRSs = partitionsRS.getAonlyList();
		for (Iterator iterator = listRSs.iterator(); iterator.hasNext();)
		{
			ResultSet listRS = (ResultSet) iterator.next();
			TablePartition partition = (TablePartition) listRS
					.a();
			assert (partition != null);
			// Oracle removes hash partitions by coalescing, not DROP PARTITION, so removed hash
			// partitions produce no statement here.
			if (partition != null && partition.getPartitionType() != PartitionType.HASH)
			{
				ObjectType objectType = partition.getObjectType();
				// Only partitions and partition-level subpartitions can be dropped. Anything else
				// trips the assertion and is skipped.
				if (objectType == null	|| objectType != ObjectType.PARTITION && objectType != ObjectType.PARTITION_LEVEL_SUBPARTITION)
				{
					assert (false);
				}
				else
				{
					String type = objectType == ObjectType.PARTITION ? "PARTITION" : "SUBPARTITION";
					StringBuffer buf = new StringBuffer(alterTable);
					buf.append("DROP").append(" ").append(type).append(" ")
						.append(m_prov.getExternalName(partition.getName())).append(" ")
						.append(getUpdateIndexesClause());
					alterStatements.add(buf.toString());
				}
			}
		}
	}

	/**
	 * Create the alter statements for partition segment attributes
	 * 
	 * @param alterTable
	 * @param alterStatements
	 * @param segAttrsRS
	 */
	private boolean modifyTablePartitionSegmentAttributes(StringBuffer alterTable, ArrayList alterStatements,
			ResultSet segAttrsRS, String partitionName, boolean isIOT)
	{
		boolean rebuildLocalIndexes = false;
		/*  Build a MODIFY statement with properties that can be updated */
		Map changedPropertiesMap = segAttrsRS.getModifiedObjectMap();
		if (changedPropertiesMap != null && changedPropertiesMap.size() > 0)
		{
			StringBuffer buf = new StringBuffer(alterTable);
			buf.append("MODIFY").append(" ").append("PARTITION").append(" ")
				.append(partitionName);
			// initLength marks the end of the prefix, so the statement is added only when at least
			// one property clause follows it.
			int initLength = buf.length();
			for (Iterator propIter = changedPropertiesMap.values().iterator(); 
				propIter.hasNext();)
			{
				ResultSet property = (ResultSet) propIter.next();
				// Clauses follow the map's iteration order. PCTFREE is skipped for index-organized
				// tables.
				if (!isIOT && "percentFree".equals(property.getName()) &&
						ModelUtil.hasLength(property.getBVal()))
				{
					buf.append(" ").append("PCTFREE").append(" ").append(property.getBVal());
				}
				else if ("initrans".equals(property.getName()) &&
						ModelUtil.hasLength(property.getBVal()))
				{
					buf.append(" ").append("INITRANS").append(" ").append(property.getBVal());
				}
				else if ("logging".equals(property.getName()))
				{
					// Any value other than "false", including null, yields LOGGING.
					if ("false".equals(property.getBVal()))
					{
						buf.append(" ").append("NOLOGGING");
					}
					else
					{
						buf.append(" ").append("LOGGING");
					}
				}
				else if ("bufferMode".equals(property.getName()))
				{
					buf.append(getBufferPool(property.getBVal()));
				}
			}
			// Only a MODIFY that was actually emitted reports that local indexes need rebuilding.
			// The MOVE below does not.
			if (buf.length() > initLength)
			{
				alterStatements.add(buf.toString());
				rebuildLocalIndexes = true;
			}
			// Add a MOVE statement for partition tablespace and initial
			// extent on tables that are not index-organized
			if (!isIOT)
			{
				// Tablespace and initial extent need MOVE PARTITION rather than MODIFY, and
				// index-organized tables get neither. The MOVE also keeps global indexes usable
				// through UPDATE GLOBAL INDEXES.
				buf = new StringBuffer(alterTable);
				buf.append("MOVE").append(" ").append("PARTITION").append(" ")
				.append(partitionName);
				initLength = buf.length();
				for (Iterator propIter = changedPropertiesMap.values().iterator(); propIter.hasNext();)
				{
					ResultSet property = (ResultSet) propIter.next();
					if ("tablespace".equals(property.getName())
							&& ModelUtil.hasLength(property.getBVal()))
					{
						buf.append(" ").append("TABLESPACE").append(" ").append(property.getBVal());
					}
					else if ("initialExtent".equals(property.getName())
							&& ModelUtil.hasLength(property.getBVal()))
					{
						buf.append(" ").append("STORAGE").append("(").append(
								"INITIAL").append(" ").append(property.getBVal())
								.append(")");
					}
				}
				// No MOVE statement when neither tablespace nor initial extent changed.
				if (buf.length() > initLength)
				{
					buf.append(" ").append(getUpdateIndexesClause());
					alterStatements.add(buf.toString());
				}
			}
		}
		return rebuildLocalIndexes;
	}

	/**
	 * @param partition
	 * @return Add a partition SQL command
	 */
	private StringBuffer getAddPartition(TablePartition partition)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("ADD").append(" ").append("PARTITION").append(" ");
		if (ModelUtil.hasLength(partition.getName()))
		{
			buf.append(m_prov.getExternalName(partition.getName()));
		}
		// A hash partition is added with only its storage clause and no VALUES. List and range
		// partitions carry their values.
		if (partition.getPartitionType() == PartitionType.HASH)
		{
			buf.append(" \n").append(
					createPartitioningStorageClause(partition, "  "));
		}
		else if (partition.getPartitionType() == PartitionType.LIST)
		{
			buf.append(" ").append(
					createTableListPartition(partition));
		}
		else if (partition.getPartitionType() == PartitionType.RANGE)
		{
			buf.append(" ").append(
					createTableRangePartition(partition));
		}
		buf.append(getUpdateIndexesClause());
		return buf;
	}

	/**
	 * @param subpartition
	 * @param owningPartitionName
	 * @return Add partition level subpartition SQL commands
	 */
	private StringBuffer getAddPartitionLevelSubpartition(TablePartition subpartition, String owningPartitionName)
	{
		StringBuffer buf = new StringBuffer();
		buf.append("MODIFY").append(" ").append("PARTITION").append(" ")
		.append(owningPartitionName).append(" ")
			.append("ADD").append(" ").append("SUBPARTITION").append(" ");
		if (ModelUtil.hasLength(subpartition.getName()))
		{
			buf.append(m_prov.getExternalName(subpartition.getName()));
		}
		// Null values mark a hash subpartition, which takes no VALUES clause.
		if (subpartition.getValues() != null)
		{
			buf.append(" ").append(
					createTablePartitionValues("VALUES", subpartition
							.getValues()));
		}
		buf.append(" \n").append(createPartitioningStorageClause(
				subpartition, "  "));
		buf.append(getUpdateIndexesClause());
		return buf;
	}

	/**
	 * @return UPDATE GLOBAL INDEXES
	 */
	protected StringBuffer getUpdateIndexesClause()
	{
		// No leading or trailing space. Callers supply the separator before it.
		return new StringBuffer("UPDATE").append(" ").append("GLOBAL").append(" ").append("INDEXES");
	}

	/**
	 * Storage clause setting the buffer pool.
	 * @param buffer
	 * @return the clause, or empty if buffer is null
	 */
	protected StringBuffer getBufferPool(String buffer)
	{
		StringBuffer buf = new StringBuffer();
		if (buffer != null)
		{
			// Begins with a space so it can be appended directly after a preceding keyword or
			// value.
			buf.append(" ").append("STORAGE").append("(").append("BUFFER_POOL").append(" ").append(buffer).append(")");
		}
		return buf;
	}


	/**
	 * These names and the ones above are the keys looked up in the diff ResultSet maps, so they
	 * must match the model's property names exactly.
	 */
	public static final String PROPERTYNAME_ORACLETABLEPARTITIONS = "OracleTablePartitions";
	public static final String PROPERTYNAME_PARTITION_COLUMNS = "partitionColumns";
	public static final String PROPERTYNAME_PARTITIONS = "partitions";
	public static final String PROPERTYNAME_PARTITION_HASH_QUANTITY = "hashQuantity";
	public static final String PROPERTYNAME_PARTITION_HASH_QUANTITY_TABLESPACES = 
			"hashQuantityTablespaces";
	public static final String PROPERTYNAME_PARTITION_SUBPARTITION_MODEL = 
			"subpartitionModel";

	public static final String PROPERTYNAME_TABLEPARTITION = "TablePartition";
	public static final String PROPERTYNAME_NAME = "name";
	public static final String PROPERTYNAME_COMPRESSION = "compression";
	public static final String PROPERTYNAME_VALUES = "values";
	public static final String PROPERTYNAME_SEGMENT_ATTRIBUTES = "segmentAttributes";
	public static final String PROPERTYNAME_PARTITION_LEVEL_SUBPARTITIONS = 
			"partitionLevelSubpartitions";
	public static final String PROPERTYNAME_LOB_DESCRIPTORS = "LOBDescriptors";
	public static final String PROPERTYNAME_LOB_DESCRIPTOR_CACHE = "cache";
	public static final String PROPERTYNAME_LOB_DESCRIPTOR_CHUNK = "chunk";
	public static final String PROPERTYNAME_LOB_DESCRIPTOR_FREEPOOLS = "freepools";
	public static final String PROPERTYNAME_LOB_DESCRIPTOR_LOB_SEGNAME = "LOBSegName";
	public static final String PROPERTYNAME_LOB_DESCRIPTOR_PCTVERSION = "pctVersion";
	public static final String PROPERTYNAME_LOB_DESCRIPTOR_RETENTION = "retention";
	public static final String PROPERTYNAME_LOB_DESCRIPTOR_STORAGE = "storage";
	public static final String PROPERTYNAME_LOB_DESCRIPTOR_STORAGE_ENABLED_IN_ROW = 
			"storageEnabledInRow";
}
