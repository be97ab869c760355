/*
 * Holds the data types known to the database model, keyed by provider class, along with complex
 * types grouped by schema, the ANSI standard types, ANSI mappings and synonyms. A provider can
 * register types eagerly, or hand over a Registerer whose callbacks run only the first time that
 * provider class is queried. After that the Registerer moves to m_registered and real maps take
 * its place. Lookups start at the provider class and walk up its superclasses toward Object, so a
 * subclass provider sees its parent's types unless it defines the name itself. The ANSI table is
 * built lazily by initAnsiTypes, and the registry is one lazily created singleton.
 */
package oracle.javatools.db.datatypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.javatools.db.DBObjectProviderFactory;
import oracle.javatools.db.JdbcDatabase;
import oracle.javatools.db.Schema;

public final class DataTypeRegistry {
    /**
     * Callback a provider supplies through registerProvider to fill in its types on demand. Each
     * method does nothing by default. Of the two flags, only includeSuperclassComplexTypes is read
     * by the searches below, and only after the Registerer has run.
     */
    public static class Registerer {
        protected void registerDataTypes(DataTypeRegistry dtr) {
        }
        
        protected void registerComplexTypes(DataTypeRegistry dtr) {    
        }
        
        protected boolean includeSuperclassTypes() {
            return true;
        }
        
        protected boolean includeSuperclassComplexTypes() {
            return true;
        }
    }
    
    /**
     * Per provider class, either a pending Registerer or a map from schema name to a map of
     * upper-cased type name to ComplexType.
     */
    private Map<Class, Object> m_complexTypes;
    /**
     * Per provider class, either a pending Registerer or a map of upper-cased type name to
     * DataType.
     */
    private Map<Class, Object> m_dataTypes;
    /**
     * Provider type to the ANSI type it corresponds to, filled by mapToAnsiType.
     */
    private Map<DataType, DataType> m_ansiMap;
    /**
     * Created by initAnsiTypes rather than init. Keys are upper-cased names, matching the
     * upper-cased query of findAnsiType.
     */
    private Map<String, DataType> m_ansiTypes;
    /**
     * Synonym type to the base type it stands for.
     */
    private Map<DataType, DataType> m_synonyms;
    /**
     * Registerers that have already run, keyed by provider class. The complex-type searches read
     * them to decide whether to continue into superclasses.
     */
    private Map<Class, Object> m_registered;
    
    private void init() {
        m_complexTypes = new HashMap<Class, Object>();
        m_dataTypes = new HashMap<Class, Object>();
        m_ansiMap = new HashMap<DataType, DataType>();
        m_synonyms = new HashMap<DataType, DataType>();
        m_registered = new HashMap<Class, Object>();
    }
    
    private DataTypeRegistry() {
        this.init();
    }
        
    /**
     * Resolves a pending Registerer on first query. The entry is removed before registerDataTypes
     * runs, because registerDataType throws while a Registerer sits in the map. The callbacks then
     * rebuild the entry as a Map, which is read again here. Returns null when the class has
     * nothing registered.
     */
    private Map getDataTypesImpl(Class queryClass) {
        Object entry = m_dataTypes.get(queryClass);
        if (entry instanceof Registerer) {
            this.m_dataTypes.remove(queryClass);
            ((Registerer)entry).registerDataTypes(this);
            this.m_registered.put(queryClass, entry);
            entry = this.m_dataTypes.get(queryClass);
        }
        return entry instanceof Map ? (Map)entry : null;
    }

    /**
     * Same lazy step for complex types. Because registerProvider put the Registerer in both maps,
     * registerComplexTypes runs separately, the first time complex types of that class are asked
     * for.
     */
    private Map getComplexTypesImpl(Class queryClass) {
        Object entry = this.m_complexTypes.get(queryClass);
        if (entry instanceof Registerer) {
            this.m_complexTypes.remove(queryClass);
            ((Registerer)entry).registerComplexTypes(this);
            this.m_registered.put(queryClass, entry);
            entry = this.m_complexTypes.get(queryClass);
        }
        return entry instanceof Map ? (Map)entry : null;
    }
    
    /**
     * Defers all registration for the provider: both type maps hold the Registerer until a lookup
     * triggers it.
     */
    public void registerProvider(DataTypeRegistry.Registerer reg, Class provider) {
        this.m_dataTypes.put(provider, reg);
        this.m_complexTypes.put(provider, reg);
    }
    
    public void registerDataType(DataType type, Class provider) {
        this.registerDataType(type, provider, null);
    }
    
    /**
     * Names are stored upper-cased and the ID carries the upper-cased name, so lookups ignore
     * case. For example, a type named varchar2 is found as VARCHAR2 or Varchar2. A duplicate name
     * trips the assertion; with assertions off, it replaces the earlier entry.
     */
    public void registerDataType(DataType type, Class provider, DataType ansiType) {
        Object entry = this.m_dataTypes.get(provider);
        if (entry instanceof DataTypeRegistry.Registerer) {
            throw new IllegalArgumentException("Cannot register datatypes for this provider - it has a Registerer for that purpose.");
        }
        Map types = (Map)entry;
        if (types == null) {
            types = new HashMap();
            this.m_dataTypes.put(provider, types);
        }
        String name = type.getName().toUpperCase();
        assert !types.containsKey(name);
        types.put(name, type);
        type.setID(new DataTypeID(name, provider));
        if (ansiType != null) {
            this.mapToAnsiType(type, ansiType);
        }
    }
    
    /**
     * Complex types need a schema. They are filed under provider, then schema name, then
     * upper-cased type name, and their ID records the schema so resolveID goes back through
     * findComplexType.
     */
    public void registerComplexType(ComplexType type, Class provider) {
        Schema schema = type.getSchema();
        assert schema != null;
        String schemaName = schema.getName();
        Object entry = this.m_complexTypes.get(provider);
        if (entry instanceof DataTypeRegistry.Registerer) {
            throw new IllegalArgumentException("Cannot register datatypes for this provider - it has a Registerer for that purpose.");
        }
        Map schemaMap = (Map)entry;
        if (schemaMap == null) {
            schemaMap = new HashMap();
            this.m_complexTypes.put(provider, schemaMap);
        }
        Map types = (Map)schemaMap.get(schemaName);
        if (types == null) {
            types = new HashMap();
            schemaMap.put(schemaName, types);
        }
        String name = type.getName().toUpperCase();
        assert !types.containsKey(name);
        types.put(name, type);
        type.setID(new DataTypeID(name, schemaName, provider));
    }
    
    /**
     * The JdbcDatabase provider stands for the ANSI types, so a user type for it joins the ANSI
     * table, while any other provider gets an ordinary registration. Either way, later lookups by
     * this name find the returned object.
     */
    public DataType createUserDataType(String name, Class provider) { 
        DataType type = new UserDataType(name);
        if (provider == JdbcDatabase.class) {
            this.initAnsiTypes();
            this.registerAnsiType(type);
        } else {
            this.registerDataType(type, provider);
        }
        return type;
    }
    
    /**
     * JdbcDatabase queries go only to the ANSI table, never to the provider maps.
     */
    public DataType findDataType(String name, Class provider) {
        if (provider == JdbcDatabase.class) {
            return this.findAnsiType(name);
        }
        return this.findDataType(name, provider, true);
    }
    
    // searches the provider class (and optionally its superclasses); does NOT fall back to ANSI types
    private DataType findDataType(String name, Class provider, boolean incSuperClasses) {    
        // Walks from the provider class up its superclasses, stopping before Object, and returns
        // the first match, so a subclass's type hides a parent's type of the same name. With
        // incSuperClasses false, only the provider class itself is searched.
        for (Class queryClass = provider; queryClass != null && !queryClass.equals(Object.class); queryClass = queryClass.getSuperclass()) {
            Map entry = this.getDataTypesImpl(queryClass);
            if (entry != null) {
                DataType type = (DataType)entry.get(name.toUpperCase());
                if (type != null) {
                    return type;
                }
            }
            if (!incSuperClasses) {
                queryClass = null;
                break;
            }
        }
        return null;
    }
    
    public ComplexType findComplexType(String name, String schemaName, Class provider) {
        // Unlike findDataType, this walk moves to the superclass only when the class's Registerer
        // has already run and its includeSuperclassComplexTypes returns true. A class registered
        // eagerly, with no Registerer, ends the search at that class.
        for (Class queryClass = provider; queryClass != null && !queryClass.equals(Object.class); queryClass = queryClass.getSuperclass()) {
            Object entry = this.getComplexTypesImpl(queryClass);
            if (entry != null) {
                Map schemaMap = (Map)((Map)entry).get(schemaName);
                if (schemaMap != null) {
                    ComplexType type = (ComplexType)schemaMap.get(name.toUpperCase());
                    if (type != null) {
                        return type;
                    }         
                }
            }
            DataTypeRegistry.Registerer reg = (DataTypeRegistry.Registerer)this.m_registered.get(queryClass);
            if (reg == null || !reg.includeSuperclassComplexTypes()) {
                queryClass = null;
                break;
            }
        }
        return null;
    }
    
    /**
     * Collects types from the provider and all its superclasses; a name defined at two levels
     * appears twice, once per level.
     */
    public DataType[] listDataTypes(Class provider) {
        return this.listDataTypes(provider, true);
    }
    
    private DataType[] listDataTypes(Class provider, boolean incSuperClasses) {
        Collection types = new ArrayList();
        for (Class queryClass = provider; queryClass != null && !queryClass.equals(Object.class); queryClass = queryClass.getSuperclass()) {
            Map entry = getDataTypesImpl(queryClass);
            if (entry != null) {
                types.addAll(entry.values());
            }
            if (!incSuperClasses) {
                queryClass = null;
                break;
            }
        }
        return (DataType[])types.toArray(new DataType[types.size()]);
    }
    
    /**
     * Follows the same superclass rule as findComplexType, and lists only types filed under
     * exactly this schema name.
     */
    public ComplexType[] listComplexTypes(String schemaName, Class provider) {
        Collection types = new ArrayList();
        for (Class queryClass = provider; queryClass != null && !queryClass.equals(Object.class); queryClass = queryClass.getSuperclass()) {
            Object entry = this.getComplexTypesImpl(queryClass);
            if (entry != null) {
                Map schemaMap = (Map)((Map)entry).get(schemaName);
                if (schemaMap != null) {
                    types.addAll(schemaMap.values());
                }
            }
            DataTypeRegistry.Registerer reg = (DataTypeRegistry.Registerer)this.m_registered.get(queryClass);
            if (reg == null || !reg.includeSuperclassComplexTypes()) {
                queryClass = null;
                break;
            }
        }
        return (ComplexType[])types.toArray(new ComplexType[types.size()]);
    }
    
    /**
     * Returns the schema names of each class visited; a schema used at two levels appears once per
     * level.
     */
    public String[] listComplexTypeSchemas(Class provider) {
        Collection schemas = new ArrayList();
        for (Class queryClass = provider; queryClass != null && !queryClass.equals(Object.class); queryClass = queryClass.getSuperclass()) {
            Object entry = this.getComplexTypesImpl(queryClass);
            if (entry != null) {
                schemas.addAll(((Map)entry).keySet());
            }
            DataTypeRegistry.Registerer reg = (DataTypeRegistry.Registerer)this.m_registered.get(queryClass);
            if (reg == null || !reg.includeSuperclassComplexTypes()) {
                queryClass = null;
                break;
            }
        }
        return (String[])schemas.toArray(new String[schemas.size()]);
    }
    
    /**
     * A type counts as registered when its ID is a DataTypeID, which registerDataType,
     * registerComplexType and registerAnsiType all set.
     */
    public boolean isRegisteredType(DataType type) {
        return type.getID() instanceof DataTypeID;
    }
    
    public DataType registerSynonym(String synonym, DataType baseType, Class provider) {
        DataTypeSynonym synType = new DataTypeSynonym(synonym, baseType);
        this.registerSynonym(synType, baseType, provider);
        return synType;
    }
    
    /**
     * The synonym is registered like any other type under its own name, then linked to its base
     * type for getBaseType.
     */
    public void registerSynonym(DataType synonymType, DataType baseType, Class provider) {
        this.registerDataType(synonymType, provider);
        this.m_synonyms.put(synonymType, baseType);
    }
    
    public boolean isSynonymType(DataType type) {
        return this.m_synonyms.containsKey(type);
    }
    
    // should be called only when isSynonymType(type)==true, otherwise
    //  returns null
    public DataType getBaseType(DataType synonym) {
        return this.m_synonyms.get(synonym);
    }
    
    /**
     * Needs m_ansiTypes to exist, so callers run initAnsiTypes first. The key is upper-cased,
     * while the ID keeps the name as given.
     */
    private void registerAnsiType(DataType ansiType) { 
        ansiType.setID(new DataTypeID(ansiType.getName(), JdbcDatabase.class));
        this.m_ansiTypes.put(ansiType.getName().toUpperCase(), ansiType); 
    }
    
    /**
     * Ignores case, since the query is upper-cased like the keys.
     */
    public DataType findAnsiType(String name) {
        this.initAnsiTypes();
        return this.m_ansiTypes.get(name.toUpperCase());
    }
    
    public DataType[] getAnsiTypes() {
        this.initAnsiTypes();
        Collection<DataType> c = this.m_ansiTypes.values();
        return c.toArray(new DataType[c.size()]);
    }
    
    /**
     * The name is looked up ignoring case and must name an existing ANSI type.
     */
    public void mapToAnsiType(DataType type, String ansiTypeName) {
        DataType ansiType = this.findAnsiType(ansiTypeName);
        assert ansiType != null;
        this.m_ansiMap.put(type, ansiType);
    }
    
    public void mapToAnsiType(DataType type, DataType ansiType) {
        this.initAnsiTypes();
        assert ansiType != null && this.m_ansiTypes.containsKey(ansiType.getName().toUpperCase());
        this.m_ansiMap.put(type, ansiType);
    }
    
    public DataType getMappedAnsiType(DataType type) {
        return this.m_ansiMap.get(type);
    }
    
    public DataType getMappedType(String ansiTypeName, Class provider) {
        return getMappedType(ansiTypeName, provider, true);
    }
    
    // searches the provider class (and optionally its superclasses); does NOT fall back to ANSI types
    private DataType getMappedType(String ansiTypeName, Class provider, boolean incSuperClasses) {
        // Scans every type of each visited class and returns the first whose mapped ANSI type has
        // exactly this name. The comparison is case-sensitive, unlike findAnsiType, and HashMap
        // order decides which type wins when several map to the same ANSI type.
        for (Class queryClass = provider; queryClass != null && !queryClass.equals(Object.class); queryClass = queryClass.getSuperclass()) {
            Map providerMap = this.getDataTypesImpl(queryClass);
            if (providerMap != null) { 
                Collection providerTypes = providerMap.values();
                for (Iterator iterator = providerTypes.iterator(); iterator.hasNext();) {
                    DataType providerType = (DataType)iterator.next();
                    DataType ansiType = this.m_ansiMap.get(providerType);
                    if (ansiType != null && ansiType.getName().equals(ansiTypeName)) {
                      return providerType;
                    }
                }
            }
            if (!incSuperClasses) {
                queryClass = null;
                break;
            }
        }
        return null;
    }

    /**
     * Runs once, because the null check turns later calls into no-ops. Every ANSI accessor calls
     * it first so the table exists before use.
     */
    private void initAnsiTypes() {
        if (this.m_ansiTypes == null) {    
            this.m_ansiTypes = new HashMap();
            this.registerAnsiType(JdbcDatabase.ANSI_BIT);
            this.registerAnsiType(JdbcDatabase.ANSI_BIT_VARYING);
            this.registerAnsiType(JdbcDatabase.ANSI_CHAR);
            this.registerAnsiType(JdbcDatabase.ANSI_CHAR_LARGE_OBJECT);
            this.registerAnsiType(JdbcDatabase.ANSI_CHAR_VARYING);
            this.registerAnsiType(JdbcDatabase.ANSI_CHARACTER);
            this.registerAnsiType(JdbcDatabase.ANSI_CHARACTER_LARGE_OBJECT);
            this.registerAnsiType(JdbcDatabase.ANSI_CHARACTER_VARYING);
            this.registerAnsiType(JdbcDatabase.ANSI_CLOB);
            this.registerAnsiType(JdbcDatabase.ANSI_VARCHAR);
            this.registerAnsiType(JdbcDatabase.ANSI_NATIONAL_CHAR);
            this.registerAnsiType(JdbcDatabase.ANSI_NATIONAL_CHAR_VARYING);
            this.registerAnsiType(JdbcDatabase.ANSI_NATIONAL_CHARACTER);
            this.registerAnsiType(JdbcDatabase.ANSI_NATIONAL_CHARACTER_LARGE_OBJECT);
            this.registerAnsiType(JdbcDatabase.ANSI_NATIONAL_CHARACTER_VARYING);
            this.registerAnsiType(JdbcDatabase.ANSI_NCHAR);
            this.registerAnsiType(JdbcDatabase.ANSI_NCHAR_LARGE_OBJECT);
            this.registerAnsiType(JdbcDatabase.ANSI_NCHAR_VARYING);
            this.registerAnsiType(JdbcDatabase.ANSI_NCLOB);
            this.registerAnsiType(JdbcDatabase.ANSI_BINARY_LARGE_OBJECT);
            this.registerAnsiType(JdbcDatabase.ANSI_BLOB);
            this.registerAnsiType(JdbcDatabase.ANSI_DATE);
            this.registerAnsiType(JdbcDatabase.ANSI_TIME);
            this.registerAnsiType(JdbcDatabase.ANSI_TIME_WITH_TIME_ZONE);
            this.registerAnsiType(JdbcDatabase.ANSI_TIME_WITHOUT_TIME_ZONE);
            this.registerAnsiType(JdbcDatabase.ANSI_TIMESTAMP);
            this.registerAnsiType(JdbcDatabase.ANSI_TIMESTAMP_WITH_TIME_ZONE);
            this.registerAnsiType(JdbcDatabase.ANSI_TIMESTAMP_WITHOUT_TIME_ZONE);
            this.registerAnsiType(JdbcDatabase.ANSI_BIGINT);
            this.registerAnsiType(JdbcDatabase.ANSI_DEC);
            this.registerAnsiType(JdbcDatabase.ANSI_DECIMAL);
            this.registerAnsiType(JdbcDatabase.ANSI_DOUBLE_PRECISION);
            this.registerAnsiType(JdbcDatabase.ANSI_FLOAT);
            this.registerAnsiType(JdbcDatabase.ANSI_INT);
            this.registerAnsiType(JdbcDatabase.ANSI_INTEGER);
            this.registerAnsiType(JdbcDatabase.ANSI_NUMERIC);
            this.registerAnsiType(JdbcDatabase.ANSI_REAL);
            this.registerAnsiType(JdbcDatabase.ANSI_SMALLINT);
            this.registerAnsiType(JdbcDatabase.ANSI_BOOLEAN);
            this.registerAnsiType(JdbcDatabase.ANSI_INTERVAL);
            this.registerAnsiType(JdbcDatabase.ANSI_REF);
            this.registerAnsiType(JdbcDatabase.ANSI_ROW);    
        }
    }
    
    private static DataTypeRegistry s_instance;
    /**
     * The instance is created on the first call and reused afterwards. The provider-factory call
     * runs only with that first creation.
     */
    public static DataTypeRegistry getInstance() {
        if (s_instance == null) {
            s_instance = new DataTypeRegistry();
            DBObjectProviderFactory.uncacheProvider(null);
        }
        return s_instance;
    }

}
