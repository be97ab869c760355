package oracle.sysman.ccr.collector.collectionMgr.cmdb;

import java.text.FieldPosition;
import java.util.HashMap;
import java.util.Set;

import oracle.sysman.ccr.collector.collectionMgr.UploadTags;
import oracle.sysman.ccr.collector.collectionMgr.XMLUploadWriter;

/**
 * The class represents an instance with all of its properties.
 * 
 *
 */
public class Instance implements UploadTags{
  /**
   * Parent fields are written only when a parent GUID is set.
   */
  private Instances m_instanceType = null;
  private String m_guid = null;
  
  private String m_parentGuid = null;
  private String m_parentProperty = null;
  private String m_parentPackageName = null;
  private String m_parentTypeName = null;
  
  private int         m_position = 0;
  
  private HashMap<String,String> m_properties = new HashMap<String,String>();

  private boolean m_isListItem = false;
  private int m_listIndex = 0;

  /**
   * Creates an instance and associates it with the instance type.
   * @param instanceType our instance type for this instance
   */
  public Instance(Instances instanceType) {
    m_instanceType = instanceType;
  }
  

  /**
   * Add a property name and value to our properties for this instance.
   * 
   * @param propertyName property name
   * @param propertyValue property value
   */
  public void addProperty(String propertyName,String propertyValue) {
    // A repeated property name replaces the earlier value.
    m_properties.put(propertyName, propertyValue);
  }

  /**
   * Generates the section of upload XML that represents this instance and its properties.
   * 
   * @return instance upload XML
   */
  public String generateUploadXml() {
    StringBuffer sb = new StringBuffer();
    String parentGuidType = "FALSE";
    
    // Required by MessageFormat.format. Output is appended to sb, and the field index does not
    // affect it.
    FieldPosition fp = new FieldPosition(1);
    
    sb.append(BEGIN_ROW);
    
    // The IVID column always comes first in the row.
    ROW_FORMAT.format(new String[] { CMDB_IVID_PROPERTY, m_guid}, // column_name, column_value
        sb, fp);

    // All four parent columns are written together, triggered only by the parent GUID.
    if (m_parentGuid != null) {
      ROW_FORMAT.format(new String[] { CMDB_PARENTIVID_PROPERTY, m_parentGuid}, // column_name, column_value
          sb, fp);
      
      ROW_FORMAT.format(new String[] { CMDB_PARENT_PROPERTY, m_parentProperty}, // column_name, column_value
          sb, fp);
      
      ROW_FORMAT.format(new String[] { CMDB_PARENT_PACKAGE_NAME, m_parentPackageName}, // column_name, column_value
          sb, fp);

      ROW_FORMAT.format(new String[] { CMDB_PARENT_TYPE_NAME, m_parentTypeName}, // column_name, column_value
          sb, fp);
      
    }

    // The flag, not the index, decides whether a position is written, so setListItem(0) still
    // writes cmdbPosition 0.
    if (m_isListItem) {
      ROW_FORMAT.format(new String[] { CMDB_POSITION_PROPERTY, Integer.toString(m_listIndex) },
                        sb, fp);
    }
    
    // HashMap order is unspecified, so property columns may appear in any order after the fixed
    // columns.
    Set<String> properties = m_properties.keySet();
    for(String propertyName : properties) {
      String propertyValue = m_properties.get(propertyName);
      if(propertyValue == null || propertyValue.length() == 0) {
        ROW_NOVALUE_FORMAT.format(new String[] { propertyName }, sb, fp);
      }
      else {
        // Values with special characters are wrapped in CDATA so the row stays well-formed XML.
        if (XMLUploadWriter.hasSpecialChars(propertyValue)) {
          ROW_CDATA_FORMAT.format(new String[] { propertyName, propertyValue }, sb, fp);
        }
        else {
          ROW_FORMAT.format(new String[] { propertyName, propertyValue }, sb, fp);
        }

      }
    }
    
    sb.append(END_ROW);
    
    return sb.toString();
  }

  /**
   * Returns our GUID
   * 
   * @return instance GUID
   */
  public String getGuid() {
    return m_guid;
  }

  /**
   * Returns the package name from the instance type.
   * 
   * @return package name of instance
   */
  public String getPackageName() {
    return m_instanceType.getPackageName();
  }

  /**
   * Returns the type name from the instance type.
   * 
   * @return type name of instance
   */
  public String getTypeName() {
    return m_instanceType.getTypeName();
  }

  
  /**
   * Sets the GUID for the instance.
   * 
   * @param string GUID of instance
   */
  public void setGuid(String string) {
    m_guid = string;
  }
  
  /**
   * Sets the instance as a list item and sets the List index.
   * 
   * @param position position of this list item
   */
  public void setListItem(int position) {
    m_isListItem = true;
    m_listIndex = position;
  }

  /**
   * Set the GUID of the Instance that is the parent of this instance.
   * 
   * @param parentGuid GUID of parent
   */
  public void setParentGuid(String parentGuid) {
    m_parentGuid = parentGuid;
  }

  /**
   * Set the package name of the parent type.
   * 
   * @param name parent package name
   */
  public void setParentPackageName(String name) {
    m_parentPackageName = name;
  }

  /**
   * Set the property on the parent that will contain the GUID of this instance.
   * 
   * @param name property name containing this instance GUID on parent
   */
  public void setParentProperty(String name) {
    m_parentProperty = name;
  }

  /**
   * Set the type name of the parent type.
   * 
   * @param name parent type name
   */
  public void setParentTypeName(String name) {
    m_parentTypeName = name;
  }

}
