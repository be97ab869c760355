/*
 * Holds the index-organized table options of a table: a percent threshold, a mapping flag, a key
 * compression count, an including column kept as an ID, and overflow storage settings. The copy
 * and equals methods add these fields on top of the AbstractDBObject versions they call first.
 * validate runs four checks against the owning Table and throws a ValidationException carrying a
 * DBArb message on the first failure. Because the including column is stored as a DBObjectID,
 * replaceReferenceIDs and getReferenceIDsImpl must report and remap it when IDs change.
 */
package oracle.javatools.db.ora;

import java.util.Collection;
import java.util.Map;

import oracle.javatools.db.AbstractDBObject;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Table;
import oracle.javatools.db.ValidationException;
import oracle.javatools.util.ModelUtil;

public class OracleIndexOrganizedTableProperties extends AbstractDBObject {
    /** The key that identifies instance of this class as attributes. */
    public static final String KEY = "OracleIndexOrganizedTableProperties";

    /** Type for these properties. */
    public static final String TYPE = "IOT PROPERTIES";
    
    /**
     * Null means no threshold was set, and validation then skips the range check.
     */
    private Integer _pctThreshold;
    private boolean _mapped;
    /**
     * Null means no key compression was set; otherwise the value is checked against the primary
     * key's column count.
     */
    private Integer _keyCompression;
    /**
     * Kept as an ID rather than a Column, so it is only resolved to a column when
     * validateIncludeColumn runs.
     */
    private DBObjectID _includeColumn;
    
    private boolean _overflowable;
    private OracleStorageProperties _overflowProperties;
    
    /**
     * Both constructors call this before applying any arguments, so a no-argument instance starts
     * unmapped and without overflow.
     */
    private void initDefaults(){
      _mapped=false;
      _overflowable=false;
    }
    
    /**
     * Constructor.
     */
    public OracleIndexOrganizedTableProperties(){
      initDefaults();
    }
    
    /**
     * Constructor.
     * @param pctThreshold
     * @param mapped
     * @param keyCompression
     * @param includeColum
     */
    public OracleIndexOrganizedTableProperties(Integer pctThreshold, boolean mapped, 
        Integer keyCompression,
        DBObjectID includeColum,
        boolean overflowable,
        OracleStorageProperties overflowProperties){
      initDefaults();
      _pctThreshold=pctThreshold;
      _mapped=mapped;
      _keyCompression=keyCompression;
      _includeColumn=includeColum;
      _overflowable=overflowable;
      _overflowProperties=overflowProperties;
    }
    
    /**
     * A null target produces a new instance; a non-null target must be of this class or the cast
     * throws ClassCastException.
     */
    public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy) {
      OracleIndexOrganizedTableProperties copy=
        target!=null? (OracleIndexOrganizedTableProperties) target: new OracleIndexOrganizedTableProperties();
      copyToImpl(copy, copyParent, idPolicy);
      return copy;
    }
    
    protected void copyToImpl(OracleIndexOrganizedTableProperties copy, DBObject copyParent, IDPolicy idPolicy){
      super.copyToImpl(copy, copyParent, idPolicy);
      copy._pctThreshold=_pctThreshold;
      copy._mapped=_mapped;
      copy._keyCompression=_keyCompression;
      copy._overflowable=_overflowable;
      copy._includeColumn=_includeColumn;
      // Overflow properties go through copyTo(null) instead of plain assignment, while the
      // threshold, compression and include column ID are assigned as references.
      copy._overflowProperties=_overflowProperties==null? null: (OracleStorageProperties) _overflowProperties.copyTo(null);
    }
    
    public boolean equals (Object target) {
      return target instanceof OracleIndexOrganizedTableProperties &&
          equalsImpl (( OracleIndexOrganizedTableProperties) target);
    }
    
    protected boolean equalsImpl (OracleIndexOrganizedTableProperties target) {
      // The two booleans are autoboxed so that ModelUtil.areEqual compares them like the nullable
      // fields.
      return super.equalsImpl (target) &&
      ModelUtil.areEqual (_pctThreshold, target._pctThreshold) &&
      ModelUtil.areEqual (_mapped, target._mapped) &&
      ModelUtil.areEqual (_keyCompression, target._keyCompression) &&
      ModelUtil.areEqual (_includeColumn, target._includeColumn) &&
      ModelUtil.areEqual (_overflowable, target._overflowable) &&
      ModelUtil.areEqual (_overflowProperties, target._overflowProperties);
    }

    public String getType() {
      return TYPE;
    }
    
    public DBObject getParent() {
      return null;
    }
    public void setPctThreshold(Integer pctThreshold){
      _pctThreshold=pctThreshold;
    }
    
    public Integer getPctThreshold(){
      return _pctThreshold;
    }
    
    public void setMapped(boolean mapped){
      _mapped=mapped;
    }
    
    public boolean isMapped(){
      return _mapped;
    }
    
    public void setKeyCompression(Integer keyCompression){
      _keyCompression=keyCompression;
    }
    
    public Integer getKeyCompression(){
      return _keyCompression;
    }
    
    public void setIncludeColumn(DBObjectID columnID){
      _includeColumn=columnID;
    }
    
    public DBObjectID getIncludeColumn(){
      return _includeColumn;
    }
    
    public void setOverflowable(boolean overflowable){
      _overflowable=overflowable;
    }
    
    public boolean isOverflowable(){
      return _overflowable;
    }
    
    public void setOverflowProperties(OracleStorageProperties overflowProperties){
      _overflowProperties=overflowProperties;
    }
    
    public OracleStorageProperties getOverflowProperties(){
      return _overflowProperties;
    }
    
    public void validatePctThreshold(Table table) throws ValidationException {
      
      // An unset threshold is valid; otherwise only 1 to 50 inclusive passes, so 50 passes while 0
      // or 51 throws.
      if(_pctThreshold!=null &&(_pctThreshold.intValue()<1 ||_pctThreshold.intValue()>50))
        throw new ValidationException(table, DBArb.getString(DBArb.IOT_PROPERTY_ERROR_PCT_THRESHOLD));
      
    }
    
    /**
     * A table with no primary key and a compression value set fails with the second message.
     */
    public void validateKeyCompression(Table table) throws ValidationException {
      if(_keyCompression!=null){
        PKConstraint pk=getPK(table);
        Integer pkColumnCount=pk!=null?new Integer(pk.getColumns().length):null;
        // A single-column primary key rejects any compression value with its own message before
        // the range check runs.
        if(pkColumnCount!=null &&pkColumnCount.intValue()==1)
          throw new ValidationException(table, DBArb.getString(DBArb.IOT_PROPERTY_ERROR_KEY_COMPRESSION_INVALID_VALUE1));
        // The value must satisfy 0 <= value < PK column count; with a three-column key, 0 to 2
        // pass and 3 throws.
        if(_keyCompression.intValue()<0 || pkColumnCount==null ||(_keyCompression.compareTo(pkColumnCount)>=0))
          throw new ValidationException(table, DBArb.getString(DBArb.IOT_PROPERTY_ERROR_KEY_COMPRESSION_INVALID_VALUE2));
        
      }
    }
    
    public void validateIncludeColumn(Table table) throws ValidationException {
      if(_includeColumn!=null){
        Column includeColumn = null;
        
        try {
          // If resolving throws a DBException the column stays null, and the rest of the check is
          // skipped without an error.
          includeColumn = _includeColumn!=null? (Column) _includeColumn.resolveID(): null;
        } catch (DBException e) {
          // includeColumn remains null
        }
        
        if(includeColumn!=null){
          // The resolved column is matched against the table's columns by name only, so a name
          // missing from this table throws the invalid-including-column message.
          String includeColumnName=includeColumn.getName();
          includeColumn=null;
          
          if(ModelUtil.hasLength(includeColumnName)){
            Column []columns=table.getColumns();
            Column col;
            
            for(int i=0; i<columns.length;i++){
              col=columns[i];
              if(includeColumnName.equals(col.getName())){
                includeColumn=col;
                break;
              }
            }
          }
          
          if(includeColumn==null)
            throw new ValidationException(table, DBArb.getString(DBArb.IOT_PROPERTY_ERROR_INVALID_INCLUDING_COLUMN2));
          
          // it may only be in the PK as its last column.
          Constraint [] constraints=table==null? null: table.getConstraints();
          
          if(constraints!=null && constraints.length>0){
            int con=0;
            
            // The primary key is found by comparing getConstraintType with the string
            // "PKConstraint", unlike getPK, which tests instanceof.
            for(con=0; con<constraints.length; con++)
              if(constraints[con].getConstraintType().equals("PKConstraint")) 
                break;
          
            if(con<constraints.length){
              int col=0;
              PKConstraint pk=(PKConstraint) constraints[con];
              Column[] pkColumns=pk.getColumns();
              
              if(pkColumns.length>0){
                // The including column may be the last PK column, or absent from the key; with key
                // (A,B,C), C or D pass while A or B throw.
                if(!includeColumn.getName().equals(pkColumns[pkColumns.length-1].getName())){
                  for(col=0; col<pkColumns.length-1; col++){
                    if(includeColumn.getName().equals(pkColumns[col].getName()))
                      throw new ValidationException(table, DBArb.getString(DBArb.IOT_PROPERTY_ERROR_INVALID_INCLUDING_COLUMN2));
                  }
                }
              }
            }
          }
        }
      }
    }
    
    public void validateOverflowProperties(Table table) throws ValidationException {
      if(_overflowProperties!=null)
        _overflowProperties.validate(table);
    }
    
    /**
     * Checks run in this order and stop at the first exception, so later problems are not reported
     * until earlier ones are resolved.
     */
    public void validate(Table table) throws ValidationException{
      validatePctThreshold(table);
      validateKeyCompression(table);
      validateIncludeColumn(table);
      validateOverflowProperties(table);
    }
    
    /**
     * Returns true if the superclass replaced any ID or the include column ID was found in the map
     * and swapped.
     */
    public boolean replaceReferenceIDs(Map<DBObjectID, DBObjectID> idMap) {
      boolean replaced = super.replaceReferenceIDs(idMap);
      
      if (_includeColumn != null && idMap.containsKey(_includeColumn)) {
        _includeColumn = idMap.get(_includeColumn);
        replaced = true;
      }
      return replaced;
    }
    
    protected void getReferenceIDsImpl(Collection<DBObjectID> refs) {
        super.getReferenceIDsImpl(refs);
        if (_includeColumn != null) {
          // Adds the include column so callers that gather referenced IDs also cover it during
          // remapping.
          refs.add(_includeColumn);
        }
    }
  
    /**
     * Returns the first constraint that is a PKConstraint instance, or null when the table is null
     * or has none; it assumes getConstraints returns a non-null array.
     */
    private PKConstraint getPK(Table table){
      if(table!=null){
        Constraint []constraints=table.getConstraints();
        Constraint constraint;
        
        for(int i=0; i<constraints.length; i++){
          if((constraint=constraints[i]) instanceof PKConstraint)
            return (PKConstraint) constraint;
        }
      }
      else
        return null;
      return null;
    }
}
