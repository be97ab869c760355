/*
 * Builds, once per instance, the lookup tables that describe how Oracle schema objects and their
 * parts are written as SXML elements, keyed by a type string. That key is either an object type
 * such as "TABLE" or a data model class's simple name. For each type, the constructor records
 * three things. First, an ordered list of Mapping entries, each pairing an element path with a
 * property path and an optional SXMLValueConverter. Second, an ordered list of fragment generator
 * classes. Third, the name of an XSD file that getXSD loads on request. The nested converters turn
 * property values into element values, several returning null when there is nothing to write.
 */
package oracle.javatools.db.ora.sxml;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Index;
import oracle.javatools.db.Table;
import oracle.javatools.db.ora.MaterializedView;
import oracle.javatools.db.ora.OracleExternalTableProperties;
import oracle.javatools.db.ora.OracleStorageProperties;
import oracle.javatools.util.ModelUtil;
import oracle.xml.parser.schema.XMLSchema;
import oracle.xml.parser.schema.XSDBuilder;

/**
 * A mapping of how to represent the properties of the schema objects we make
 * available as SXML nodes.
 */
class SXMLMappings
{
  /**
   * The property mappings for the various object types.
   */
  private Map<String, List<Mapping>> m_mappings;
  /**
   * Explicit type-to-element-name overrides consulted first by getNodeName.
   */
  private Map<String, String>m_nameMap;
  /**
   * Generator classes per type, kept in registration order.
   */
  private Map<String, List<Class<? extends SXMLFragmentGenerator>>> m_genMap;
  /**
   * Type to XSD file name; getXSD resolves the name under the xsd folder beside this package.
   */
  private  Map<String, String>m_xsdMap=new HashMap<String, String>();

  /**
   * All tables are filled here and nothing is added afterwards. The same type key may receive many
   * mappings, including several for one element path.
   */
  SXMLMappings()
  {
    m_mappings=new HashMap<String, List<Mapping>>();
    m_nameMap=new HashMap<String, String>();
    m_genMap=new HashMap<String, List<Class<? extends SXMLFragmentGenerator>>>();
    // These converters hold no state, so one instance of each serves every mapping that uses it.
    SXMLValueConverter ynCon = new YNBooleanConverter();
    SXMLValueConverter invBooCon = new InverseBooleanConverter();
    SXMLValueConverter posIntCon = new PositiveIntegerConverter();
    SXMLValueConverter commaCon = new CommaSeperatingStringArrayConverter();
    // Only these eight types have a schema; getXSD returns null for any other key, such as
    // "COLUMN".
    registerXSD("TABLE","kustable.xsd");
    registerXSD("MATERIALIZED VIEW","kusmv.xsd");
    registerXSD("MATERIALIZED VIEW LOG","kusmvl.xsd");
    registerXSD("SEQUENCE", "kusseq.xsd");
    registerXSD("SYNONYM","kussyn.xsd");
    registerXSD("TRIGGER","kustrig.xsd");
    registerXSD("INDEX","kusindex.xsd");
    registerXSD("VIEW","kusview.xsd");
    //
    // SXMLTableNode Map
    //
    cache("TABLE", "GLOBAL_TEMPORARY", "propertiesTableType",new ValueCheckingConverter(Table.TableType.SESSION_TEMP));
    cache("TABLE", "SCHEMA", "schema/name");
    cache("TABLE", "NAME", "name");
    cache("TABLE", "RELATIONAL_TABLE/COL_LIST//COL_LIST_ITEM", "columns");
    // TABLE ends up with four generators in this order: physical properties, columns, constraints,
    // then partitions.
    registerGen("TABLE", PhysicalPropsSXMLGenerator.class);
    registerGen("TABLE", ColumnSXMLGenerator.class);

    //
    // SXMLColumnNode Map
    //
    cache("COLUMN", "NAME", "name");
    cache("COLUMN", "NOT_NULL/ENABLE", "notNull");
    cache("COLUMN", "DEFAULT", "default");
    registerGen("COLUMN", DataTypeSXMLGenerator.class);

    //
    // SXMLConstraintNode Map
    //
    registerGen("TABLE", ConstraintSXMLGenerator.class);
    cache("CONSTRAINT", "NAME", "name");
    cache("CONSTRAINT", "COL_LIST//COL_LIST_ITEM/NAME", "columnIDs");
    cache("CONSTRAINT", "CONDITION", "checkCondition");
    cache("CONSTRAINT", "REFERENCES/SCHEMA",
          "referenceID/relation/schema/name");
    cache("CONSTRAINT", "REFERENCES/NAME", "referenceID/relation/name");
    cache("CONSTRAINT", "REFERENCES/COL_LIST//COL_LIST_ITEM/NAME",
          "referenceID/columnIDs");
    cache("CONSTRAINT", "ENABLE", "enabled");
    // ENABLE and DISABLE both read the "enabled" property, the second one negated: enabled true
    // gives ENABLE true and DISABLE false.
    cache("CONSTRAINT", "DISABLE", "enabled", invBooCon);

    //
    // SXMLPartitionNode Map
    //
    registerGen("TABLE", PartitionSXMLGenerator.class);
    registerGen("MATERIALIZED VIEW", PartitionSXMLGenerator.class);
    registerGen("PARTITION MODEL", PartitionSXMLGenerator.class);
    registerGen("PARTITION", PartitionSXMLGenerator.class);

    cache("PARTITION MODEL", "COL_LIST//COL_LIST_ITEM/NAME",
          "partitionColumns");
    cache("PARTITION MODEL", "PARTITION_LIST//PARTITION_LIST_ITEM",
          "partitions");
    cache("PARTITION", "NAME", "name");
    // A values array {"10","20"} is written as "10, 20".
    cache("PARTITION", "VALUES", "values", commaCon);
    cache("PARTITION", "PHYSICAL_PROPERTIES/HEAP_TABLE/SEGMENT_ATTRIBUTES",
          "segmentAttributes");
    // Compression "COMPRESS" gives "Y", "NOCOMPRESS" gives "N", and any other value gives null.
    cache("PARTITION", "PHYSICAL_PROPERTIES/HEAP_TABLE/COMPRESS", "compression",
          new YNBooleanConverter("COMPRESS", "NOCOMPRESS"));
    //
    // OracleStorageProperties Map
    //
    String osp=OracleStorageProperties.class.getSimpleName();
    cache(osp, "PCTFREE", "percentFree");
    cache(osp, "PCTUSED", "percentUsed");
    cache(osp, "INITRANS", "initrans");
    cache(osp, "STORAGE/INITIAL", "initialExtent");
    cache(osp, "STORAGE/NEXT", "nextExtent");
    cache(osp, "STORAGE/MINEXTENTS", "minExtent");
    cache(osp, "STORAGE/MAXEXTENTS", "maxExtent");
    cache(osp, "STORAGE/PCTINCREASE", "percentIncrease");
    cache(osp, "STORAGE/FREELISTS", "freelists");
    cache(osp, "STORAGE/FREELIST_GROUPS", "freelistGroups");
    cache(osp, "STORAGE/BUFFER_POOL", "bufferMode");
    cache(osp, "TABLESPACE", "tablespace");
    cache(osp, "LOGGING", "logging", ynCon);
    //
    // SXMLColumnPropsNode Map
    //
    cache("OracleColumnProperties", "LOB_PROPERTIES/STORAGE_TABLE",
          "LOBProperties");
    cache("OracleColumnProperties",
          "VARRAY_PROPERTIES/LOB_PROPERTIES/STORAGE_TABLE", "VAProperties");
    cache("OracleColumnProperties", "NESTED_TABLE_PROPERTIES",
          "nestedTableProperties");
    // Reads the same VAProperties as the earlier mapping, but any non-null value is written just
    // as "LOB".
    cache("OracleColumnProperties", "VARRAY_PROPERTIES/STORE_AS",
          "VAProperties", new VAAsLOBConverter());

    //
    // SXMLNestedTablePropertiesNode Map
    //
    cache("OracleNestedTableProperties", "STORAGE_TABLE/NAME","tableName");
    cache("OracleNestedTableProperties", "RETURN_AS","returnAs");

    //
    // SXMLLOBPropsNode Map
    //
    cache("LOB DESCRIPTOR", "NAME", "LOBSegName");
    cache("LOB DESCRIPTOR", "CHUNK", "chunk");
    cache("LOB DESCRIPTOR", "PCTVERSION", "pctVersion");
    cache("LOB DESCRIPTOR", "CACHE", "cache",
          new LOBCacheConverter());
    cache("LOB DESCRIPTOR", "STORAGE_IN_ROW", "storageEnabledInRow", ynCon);
    // An empty element path pairs the storage property with the LOB descriptor's own element
    // rather than a child.
    cache("LOB DESCRIPTOR", "", "storage");

    //
    // SXMLIndexOrganizedTableNode Map
    //
    cache("IOT PROPERTIES", "MAPPING_TABLE", "mapped");
    cache("IOT PROPERTIES", "PCTTHRESHOLD", "pctThreshold");
    // COMPRESS is mapped twice from keyCompression. This entry gives "Y" for 0, and the next
    // passes a positive count through, so 3 is written as 3.
    cache("IOT PROPERTIES", "COMPRESS", "keyCompression",
          new YNBooleanConverter(new Integer(0), null));
    cache("IOT PROPERTIES", "COMPRESS", "keyCompression", posIntCon);
    cache("IOT PROPERTIES", "OVERFLOW/INCLUDING", "includeColumn/name");
    cache("IOT PROPERTIES", "OVERFLOW/SEGMENT_ATTRIBUTES",
          "overflowProperties");
    //
    // SXMLExternalTableNode Map
    //
    cache("EXTERNAL TABLE PROPERTIES", "ACCESS_DRIVER_TYPE", "accessDriverType");
    cache("EXTERNAL TABLE PROPERTIES", "DEFAULT_DIRECTORY",
          "defaultDirectory/name");
    cache("EXTERNAL TABLE PROPERTIES", "ACCESS_PARAMETERS", "accessParameters");
    cache("EXTERNAL TABLE PROPERTIES", "LOCATION//LOCATION_ITEM",
          "locationSpecifiers");
    cache("EXTERNAL TABLE PROPERTIES", "REJECT_LIMIT", "rejectLimit");
    //
    // SXMLLocationSpecifierNode Map
    //
    String locSpec=OracleExternalTableProperties.LocationSpecifier.class.getSimpleName();
    cache(locSpec, "DIRECTORY", "directory/name");
    cache(locSpec, "NAME", "specifier");

    //
    // SXMLIndexNode Map
    //
    cache("INDEX", "UNIQUE", "indexType", new ValueCheckingConverter(Index.IndexType.UNIQUE));
    cache("INDEX", "BITMAP", "indexType", new ValueCheckingConverter(Index.IndexType.BITMAP));
    cache("INDEX", "SCHEMA", "schema/name");
    cache("INDEX", "NAME", "name");
    cache("INDEX", "TABLE_INDEX/ON_TABLE/SCHEMA", "table/schema/name");
    cache("INDEX", "TABLE_INDEX/ON_TABLE/NAME", "table/name");
    cache("INDEX", "TABLE_INDEX/COL_LIST//COL_LIST_ITEM", "columnExpressions");
    // The flag picks the context: this mapping writes only for indexes with no domain indextype,
    // and the one below only for indexes that have one.
    cache("INDEX", "TABLE_INDEX/INDEX_ATTRIBUTES/PARALLEL", "parallelDegree", new ParallelIndexConverter(false));
    cache("INDEX", "TABLE_INDEX/DOMAIN_INDEX_PROPERTIES/INDEXTYPE/SCHEMA", "domainIndextype/schemaName");
    // The same SCHEMA element is mapped from two property paths.
    cache("INDEX", "TABLE_INDEX/DOMAIN_INDEX_PROPERTIES/INDEXTYPE/SCHEMA", "domainIndextype/schema/name");
    cache("INDEX", "TABLE_INDEX/DOMAIN_INDEX_PROPERTIES/INDEXTYPE/NAME", "domainIndextype/name");
    cache("INDEX", "TABLE_INDEX/DOMAIN_INDEX_PROPERTIES/PARALLEL", "parallelDegree", new ParallelIndexConverter(true));
    cache("INDEX", "TABLE_INDEX/DOMAIN_INDEX_PROPERTIES/PARAMETERS", "domainIndextypeParameters");

    //
    // SXMLIndexObjectNode
    //
    cache("IndexObject", "NAME", "expression/SQLText");
    // DESC is true only when the order property equals the string "DESC".
    cache("IndexObject", "DESC", "order", new ValueCheckingConverter("DESC"));


    //
    // SXMLViewNode Map
    //
    cache("VIEW", "SCHEMA", "schema/name");
    cache("VIEW", "NAME", "name");
    cache("VIEW", "COL_LIST//COL_LIST_ITEM", "columns");
    cache("VIEW", "SUBQUERY", "viewText");

    //
    // SXMLSequenceNode Map
    //
    cache("SEQUENCE", "SCHEMA",         "schema/name");
    cache("SEQUENCE", "NAME",           "name");
    cache("SEQUENCE", "START_WITH",     "startWith");
    cache("SEQUENCE", "INCREMENT",      "incrementBy");
    cache("SEQUENCE", "MINVALUE",       "minValue");
    cache("SEQUENCE", "MAXVALUE",       "maxValue");
    cache("SEQUENCE", "CYCLE",          "cycleFlag");
    cache("SEQUENCE", "CACHE",          "cacheSize");
    cache("SEQUENCE", "ORDER",          "orderFlag");

    //
    // SXMLTriggerNode Map
    //
    cache("TRIGGER", "SCHEMA",          "schema/name");
    cache("TRIGGER", "NAME",            "name");
    cache("TRIGGER", "TRIGGER_TYPE",    "timing");
    cache("TRIGGER", "WHEN_CONDITION",  "whenClause");
    cache("TRIGGER", "PLSQL_BLOCK",     "code");
    cache("TRIGGER", "DISABLE",         "enabled", invBooCon);
    registerGen("TRIGGER", TriggerSXMLGenerator.class);

    //
    // SXMLMaterializedViewNode Map
    //
    cache("MATERIALIZED VIEW", "SCHEMA", "schema/name");
    cache("MATERIALIZED VIEW", "NAME", "name");
    // This entry carries a null property path, so only its element path is recorded.
    cache("MATERIALIZED VIEW", "PHYSICAL_PROPERTIES/HEAP_TABLE", null);
    cache("MATERIALIZED VIEW", "PHYSICAL_PROPERTIES/HEAP_TABLE/SEGMENT_ATTRIBUTES",
          "properties/OracleStorageProperties");
    cache("MATERIALIZED VIEW", "CACHE", "cache");
    cache("MATERIALIZED VIEW", "PARALLEL", "parallel", posIntCon);
    cache("MATERIALIZED VIEW", "BUILD", "buildType");
    // NEVER_REFRESH and REFRESH are complementary. refreshMode NEVER makes the first true and the
    // second false, and any other mode does the reverse.
    cache("MATERIALIZED VIEW", "NEVER_REFRESH", "refreshMode",
          new ValueCheckingConverter(MaterializedView.RefreshMode.NEVER));
    cache("MATERIALIZED VIEW", "REFRESH", "refreshMode",
          new InverseValueCheckingConverter(MaterializedView.RefreshMode.NEVER));
    cache("MATERIALIZED VIEW", "REFRESH/FAST", "refreshMethod",
          new ValueCheckingConverter(MaterializedView.RefreshMethod.FAST));
    cache("MATERIALIZED VIEW", "REFRESH/COMPLETE", "refreshMethod",
          new ValueCheckingConverter(MaterializedView.RefreshMethod.COMPLETE));
    cache("MATERIALIZED VIEW", "REFRESH/START_WITH", "nextRefresh");
    cache("MATERIALIZED VIEW", "REFRESH/NEXT", "interval");
    cache("MATERIALIZED VIEW", "REFRESH/WITH_PRIMARY_KEY", "keyType",
          new ValueCheckingConverter(MaterializedView.RefreshWith.PRIMARY_KEY));
    cache("MATERIALIZED VIEW", "REFRESH/WITH_ROWID", "keyType",
          new ValueCheckingConverter(MaterializedView.RefreshWith.ROWID));
    cache("MATERIALIZED VIEW", "REFRESH/CONSTRAINTS", "usingConstraints");
    cache("MATERIALIZED VIEW", "QUERY_REWRITE", "rewrite");
    cache("MATERIALIZED VIEW", "SUBQUERY", "SQLQuery/SQLText");
    // ON_PREBUILT_TABLE is true only for UNSPECIFIED_PRECISION. The next mapping writes "Y" or "N"
    // only for the two reduced-precision values and null otherwise.
    cache("MATERIALIZED VIEW", "ON_PREBUILT_TABLE", "onPrebuilt",
          new ValueCheckingConverter(MaterializedView.PrebuiltType.UNSPECIFIED_PRECISION));
    cache("MATERIALIZED VIEW", "ON_PREBUILT_TABLE/REDUCED_PRECISION", "onPrebuilt",
          new YNBooleanConverter(MaterializedView.PrebuiltType.WITH_REDUCED_PRECISION,
                                 MaterializedView.PrebuiltType.WITHOUT_REDUCED_PRECISION));
    registerGen("MATERIALIZED VIEW", MatViewSXMLGenerator.class);

    //
    // SXMLMaterializedViewLogNode Map
    //
    cache("MATERIALIZED VIEW LOG", "ON_TABLE/SCHEMA", "schema/name");
    cache("MATERIALIZED VIEW LOG", "ON_TABLE/NAME", "master");
    cache("MATERIALIZED VIEW LOG", "CACHE", "cache");
    cache("MATERIALIZED VIEW LOG", "PARALLEL", "parallel", posIntCon);
    cache("MATERIALIZED VIEW LOG", "RECORDS/OBJECT_ID", "objectIdLogged");
    cache("MATERIALIZED VIEW LOG", "RECORDS/PRIMARY_KEY", "primaryKeyLogged");
    cache("MATERIALIZED VIEW LOG", "RECORDS/ROWID", "rowidLogged");
    cache("MATERIALIZED VIEW LOG", "RECORDS/SEQUENCE", "sequenceLogged");
    cache("MATERIALIZED VIEW LOG", "RECORDS/COL_LIST//COL_LIST_ITEM/NAME",
          "columns");
    cache("MATERIALIZED VIEW LOG", "INCLUDING_NEW_VALUES", "newValues");
    cache("MATERIALIZED VIEW LOG", "SEGMENT_ATTRIBUTES",
          "properties/OracleStorageProperties");

    //
    // SXMLSynonymNode Map
    //
    cache("SYNONYM", "SCHEMA",        "schema/name");
    cache("SYNONYM", "NAME",          "name");
    cache("SYNONYM", "OBJECT_SCHEMA", "reference/schema/name");
    // OBJECT_SCHEMA is mapped from two property paths of the reference.
    cache("SYNONYM", "OBJECT_SCHEMA", "reference/schemaName");
    cache("SYNONYM", "OBJECT_NAME",   "reference/name");
    cache("SYNONYM", "DB_LINK",       "reference/databaseLink");
  }

  /**
   * Given the name of the type, get the appropriate name of the XML element.
   * Unless an explicit name has been mapped, spaces in the type are replaced
   * with underscores.
   * @param objType String value of the type
   * @return the XML element name
   */
  String getNodeName(String objType)
  {
    // An explicit mapping wins; otherwise spaces become underscores, so "MATERIALIZED VIEW LOG"
    // gives "MATERIALIZED_VIEW_LOG".
    if (m_nameMap.containsKey(objType))
    {
      return m_nameMap.get(objType);
    }
    return objType.replaceAll(" ","_");
  }
  /**
   * Lets callers test a type before getMappings, which throws when the type is absent.
   */
  boolean hasMappings(String type)
  {
    return m_mappings.containsKey(type);
  }
  /**
   * Pass in a string that represents the name of a type you want mappings
   * for. Returned is an iterator of SXMLMappings.Mapping objects, each of
   * which maps an SXML element path to a Java property path, optionally with
   * a converter for the value.
   * For data model classes, the Java simple class name (without package)
   * is used as the type.
   * @param type the type name
   * @return an iterator over the mappings for the type
   */
  Iterator<Mapping> getMappings(String type)
  {
    // An unknown type is treated as a caller error rather than yielding an empty iterator.
    if(!m_mappings.containsKey(type)){
      throw new IllegalStateException("no mappings exist for type "+type);
    }
    return m_mappings.get(type).iterator();
  }
  /**
   * Returns null, not an empty iterator, for a type with no registered generators; otherwise
   * generators come back in registration order.
   */
  Iterator<Class<? extends SXMLFragmentGenerator>>getGenerators(String type)
  {
    if (m_genMap.containsKey(type))
    {
      return m_genMap.get(type).iterator();
    }
    return null;
  }
  private void registerXSD(String objType, String schemaText)
  {
    m_xsdMap.put(objType, schemaText);
  }
  XMLSchema getXSD(String objType)
  {
    String xsd=m_xsdMap.get(objType);
    if (xsd!=null)
    {
      // For "TABLE" this yields this package's path with dots turned into slashes, followed by
      // "/xsd/kustable.xsd", loaded through this class's class loader.
      String res =getClass().getPackage().getName().
              replaceAll("\\.", "/")+"/xsd/"+xsd;
      URL url=getClass().getClassLoader().getResource(res);
      try
      {
        // A new schema is built on every call. Any build failure is logged, and the method then
        // falls through to return null.
        XSDBuilder builder=new XSDBuilder();
        return builder.build(url);
      }
      catch (Exception e)
      {
        DBUtil.logStackTrace(e);
      }
    }
    return null;
  }
  private void mapName(String objType, String elemName)
  {
    m_nameMap.put(objType,elemName);
  }
  private void registerGen(String type,
                           Class<? extends SXMLFragmentGenerator> clz)
  {
    // Creates the type's list on first use, so later registrations append in order.
    List<Class<? extends SXMLFragmentGenerator>> cache=m_genMap.get(type);
    if (cache==null)
    {
      cache=new ArrayList<Class<? extends SXMLFragmentGenerator>>();
      m_genMap.put(type,cache);
    }
    cache.add(clz);
  }
  private void cache(String type, String propertyPath, String elementPath)
  {
    cache(type,propertyPath,elementPath,null);
  }
  /**
   * The second argument becomes the Mapping's element path and the third its property path; con
   * may be null.
   */
  private void cache(String type, String propertyPath, String elementPath,
                   SXMLValueConverter con)
  {
    List<Mapping> cache=m_mappings.get(type);
    if (cache==null)
    {
      cache = new ArrayList<Mapping>();
      m_mappings.put(type, cache);
    }
    // Entries are appended without checking for duplicates, so repeated element paths stay as
    // separate mappings in insertion order.
    cache.add(new Mapping(propertyPath, elementPath, con));
  }

  /**
   * Immutable pairing of one element path, one property path and an optional converter.
   */
  static class Mapping
  {
    private String m_elemPath;
    private String m_propPath;
    private SXMLValueConverter m_con;

    Mapping(String elemPath, String propPath, SXMLValueConverter con)
    {
      m_elemPath=elemPath;
      m_propPath=propPath;
      m_con=con;
    }

    /**
     * A string representing the path to the *nearest* element node representing
     * the value of interest. Children of this element may have attributes
     * that are the expected property values. Examples might be
     * <code>CONSTRAINT/DISABLE</code> which indicates that if the "Disable"
     * node is present the associated value bean property had a value of "FALSE"
     * <code>TABLE/RELATIONAL_TABLE/COL_LIST</code> which indicates that
     * children of the COL_LIST element will be {@link Column} objects.
     * NOTE: there are times in which a mapping is better created using the
     * generator mechanism provided by the SXMLFragmentGenerator interface and
     * it's implementations.
     * @return the element path
     */
    String getElementPath()
    {
      return m_elemPath;
    }

    /**
     * The slash-separated path of properties of the data model object that
     * supply the value, for example <code>schema/name</code>.
     * @return the property path
     */
    String getPropertyPath()
    {
      return m_propPath;
    }
    /**
     * Null when the mapping was cached without a converter.
     */
    SXMLValueConverter getConverter(){return m_con;}
  }
  /**
   * Negates a Boolean property: true is written as false.
   */
  static class InverseBooleanConverter implements SXMLValueConverter
  {
    public Object getXMLValue(Object owner, Object propValue) {
      return !(Boolean) propValue;
    }
  }
  /**
   * With no yes and no objects, a Boolean is written as "Y" or "N" and null stays null. With them,
   * the property is compared against each instead.
   */
  static class YNBooleanConverter implements SXMLValueConverter
  {
    private Object m_yes;
    private Object m_no;
    public YNBooleanConverter()
    {
    }
    public YNBooleanConverter(Object yes, Object no)
    {
      m_yes=yes;
      m_no=no;
    }
    public Object getXMLValue(Object owner, Object propValue)
    {
      // Comparisons are made only when a yes object was supplied. A value matching neither object
      // gives null, for example "COMPRESS"/"NOCOMPRESS" given any other string.
      if(m_yes!=null){
        if(ModelUtil.areEqual(m_yes,propValue)) return "Y";
        if(ModelUtil.areEqual(m_no, propValue)) return "N";
        return null;
      }
      return propValue == null ? null : (Boolean) propValue ? "Y" : "N";
    }
  }
  /**
   * Maps the three LOB cache settings to "Y", "N" and "READS"; every other value gives null.
   */
  static class LOBCacheConverter implements SXMLValueConverter
  {
    public LOBCacheConverter(){}
    public Object getXMLValue(Object owner, Object propValue) {
      if (ModelUtil.areEqual("CACHE",propValue)) return "Y";
      if (ModelUtil.areEqual("NOCACHE",propValue)) return "N";
      if (ModelUtil.areEqual("CACHE READS",propValue)) return "READS";
      return null;
    }
  }
  static class VAAsLOBConverter implements SXMLValueConverter
  {
    public VAAsLOBConverter(){}
    /**
     * Writes "LOB" for any non-null value, ignoring what the value is.
     */
    public Object getXMLValue(Object owner, Object propValue)
    {
      if(propValue!=null) return "LOB";
      return null;
    }
  }
  static class PositiveIntegerConverter implements SXMLValueConverter
  {
    public Object getXMLValue(Object owner, Object propValue)
    {
      // Passes positive integers through unchanged; null, 0 and negative values give null, so 4
      // stays 4 and 0 is dropped.
      return propValue != null && (Integer) propValue>0 ? propValue : null;
    }
  }
  class ValueCheckingConverter implements SXMLValueConverter
  {
    private Object m_value;
    ValueCheckingConverter(Object value)
    {
      m_value=value;
    }

    /**
     * Returns a Boolean telling whether the property equals the configured value.
     */
    public Object getXMLValue(Object owner, Object propValue)
    {
      return ModelUtil.areEqual(propValue, m_value); 
    }
  }
  class InverseValueCheckingConverter implements SXMLValueConverter
  {
    private Object m_value;
    InverseValueCheckingConverter(Object value)
    {
      m_value=value;
    }

    /**
     * The opposite of ValueCheckingConverter: true whenever the property differs from the
     * configured value.
     */
    public Object getXMLValue(Object owner, Object propValue)
    {
      return !ModelUtil.areEqual(propValue, m_value);
    }
  }
  /**
   * Takes a string array like (a,b,c) and translates into "a, b, c"
   */
  static class CommaSeperatingStringArrayConverter implements SXMLValueConverter
  {
    /**
     * Empty or null arrays give null instead of an empty string; elements are joined with a comma
     * and a space.
     */
    public Object getXMLValue(Object owner, Object propValue)
    {
      StringBuffer buff=new StringBuffer();
      if(propValue!=null) {
        Object[] s=(Object[])propValue;
        for (int i = 0; i < s.length; i++)
        {
          if (buff.length()>0) buff.append(", ");
          buff.append(s[i]);
        }
      }
      return buff.length()>0? buff.toString():null;
    }
  }

  static class ParallelIndexConverter implements SXMLValueConverter
  {
    private boolean _isDomainIndexContext;
    ParallelIndexConverter(boolean isDomainIndexContext)
    {
      _isDomainIndexContext=isDomainIndexContext;
    }

    /**
     * Applies only when the owner is an Index whose domain indextype presence matches the context
     * flag; otherwise it returns null.
     */
    public Object getXMLValue(Object owner, Object propValue)
    {
      Index idx=owner instanceof Index?(Index)owner:null;
      if (idx==null||
          (_isDomainIndexContext && idx.getDomainIndextype()==null)||
          (!_isDomainIndexContext && idx.getDomainIndextype()!=null)) return null;
      int degree=((Integer)propValue).intValue();
      // Degree 0 gives "AUTOMATIC", degree 1 gives null, and any other degree is passed through,
      // so 8 is written as 8.
      return degree==0?"AUTOMATIC":degree==1?null:propValue;
    }
  }
}
