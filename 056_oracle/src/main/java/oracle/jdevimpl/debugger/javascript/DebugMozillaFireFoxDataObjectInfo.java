package oracle.jdevimpl.debugger.javascript;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxGetPropertiesRequest;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataObjectInfo;
import oracle.jdevimpl.debugger.support.DebugFieldInfo;
import oracle.jdevimpl.debugger.support.DebugMonitorInfo;
import oracle.jdevimpl.debugger.support.DebugPinListener;
import oracle.jdevimpl.debugger.support.DebugPinnedInfo;

/**
 * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo
 * 
 */
public class DebugMozillaFireFoxDataObjectInfo extends
    DebugMozillaFireFoxDataInfo implements DebugDataObjectInfo
{
  /**
   * The address of the object, used to request its properties.
   */
  private long address;

  /**
   * Unique ID
   */
  private long uniqueId;

  /**
   * Children of this object.
   */
  private List<DebugMozillaFireFoxProperty> properties;

  /**
   * Same elements as in children list only in a Map
   */
  private Map<String, DebugMozillaFireFoxProperty> propertiesNameMap;

  /**
   * The owning debugger
   */
  private DebugMozillaFireFoxJavaScript debugger;

  /**
   * Initialization of the fields
   */
  private void initializeFields()
  {
    // properties and propertiesNameMap stay null until the first field access triggers
    // fillProperties.
    propertiesNameMap = null;
  }

  /**
   * Constructor
   * 
   * @param name Name of the data structure
   * @param value Value of the data structure
   * @param type Type of the structure
   * @param debugger Owning debugger
   * @param classInfo Class information for the data structure
   * @param address Address of the object
   * @param uniqueId Unique ID
   * @param stackFrameInfo Owning stack frame info
   * @param parent Parent data structure if exists
   * @param valueId ID for getting the value for the property
   */
  DebugMozillaFireFoxDataObjectInfo( String name, String value, int type,
      DebugMozillaFireFoxJavaScript debugger, DebugClassInfo classInfo,
      long address, long uniqueId,
      DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo,
      DebugMozillaFireFoxDataInfo parent, long valueId )
  {
    super( name, value, type, classInfo, debugger, stackFrameInfo, parent,
        valueId );
    initializeFields();
    this.address = address;
    this.uniqueId = uniqueId;
    // This field shadows the superclass's private debugger field. Both are set from the same
    // argument.
    this.debugger = debugger;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getFieldCount(int)
   */
  public int getFieldCount( int classLevel )
  {
    // classLevel and the flag arguments are ignored. Every getFieldCount, getFields and getField
    // overload works on the same full property list.
    fillProperties();
    return properties.size();
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getFields(int)
   */
  public DebugFieldInfo[] getFields( int classLevel )
  {
    fillProperties();
    return properties.toArray( new DebugMozillaFireFoxProperty[properties
        .size()] );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getField(int, int)
   */
  public DebugFieldInfo getField( int classLevel, int index )
  {
    fillProperties();
    // The index is not range-checked here. An out-of-range index throws IndexOutOfBoundsException
    // from List.get.
    return (DebugFieldInfo) properties.get( index );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getFieldCount(int,
   *      boolean)
   */
  public int getFieldCount( int classLevel, boolean noFinal )
  {
    fillProperties();
    return properties.size();
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getFields(int,
   *      boolean)
   */
  public DebugFieldInfo[] getFields( int classLevel, boolean noFinal )
  {
    fillProperties();
    return properties.toArray( new DebugMozillaFireFoxProperty[properties
        .size()] );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getField(int,
   *      boolean, int)
   */
  public DebugFieldInfo getField( int classLevel, boolean noFinal, int index )
  {
    fillProperties();
    return (DebugFieldInfo) properties.get( index );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getFieldCount(int,
   *      boolean, boolean)
   */
  public int getFieldCount( int classLevel, boolean noFinal, boolean noStatic )
  {
    fillProperties();
    return properties.size();
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getFields(int,
   *      boolean, boolean)
   */
  public DebugFieldInfo[] getFields( int classLevel, boolean noFinal,
      boolean noStatic )
  {
    fillProperties();
    return properties.toArray( new DebugMozillaFireFoxProperty[properties
        .size()] );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getField(int,
   *      boolean, boolean, int)
   */
  public DebugFieldInfo getField( int classLevel, boolean noFinal,
      boolean noStatic, int index )
  {
    fillProperties();
    return (DebugFieldInfo) properties.get( index );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getFieldCount(int,
   *      boolean, boolean, boolean)
   */
  public int getFieldCount( int classLevel, boolean noFinal,
      boolean noStatic, boolean nonNullCompositesOnly )
  {
    fillProperties();
    return properties.size();
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getFields(int,
   *      boolean, boolean, boolean)
   */
  public DebugFieldInfo[] getFields( int classLevel, boolean noFinal,
      boolean noStatic, boolean nonNullCompositesOnly )
  {
    fillProperties();
    return properties.toArray( new DebugMozillaFireFoxProperty[properties
        .size()] );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getField(int,
   *      boolean, boolean, boolean, int)
   */
  public DebugFieldInfo getField( int classLevel, boolean noFinal,
      boolean noStatic, boolean nonNullCompositesOnly, int index )
  {
    fillProperties();
    return (DebugFieldInfo) properties.get( index );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#canGetFieldByName()
   */
  public boolean canGetFieldByName()
  {
    return true;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getField(java.lang.String)
   */
  public DebugFieldInfo getField( String name )
  {
    fillProperties();
    // When two properties share a name, the map holds only the later one, while the list keeps
    // both.
    return propertiesNameMap.get( name );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getField(java.lang.String,
   *      oracle.jdevimpl.debugger.support.DebugClassInfo)
   */
  public DebugFieldInfo getField( String name, DebugClassInfo declaringClass )
  {
    fillProperties();
    return propertiesNameMap.get( name );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#isNull()
   */
  public boolean isNull()
  {
    return getValue() == null;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getAddressOfObject()
   */
  public long getAddressOfObject()
  {
    return address;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#canSetAddressOfObject()
   */
  public boolean canSetAddressOfObject()
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#canSetAddressOfObjectToNull()
   */
  public boolean canSetAddressOfObjectToNull()
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#setAddressOfObject(long)
   */
  public boolean setAddressOfObject( long address )
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#pinObject(oracle.jdevimpl.debugger.support.DebugPinListener)
   */
  public DebugPinnedInfo pinObject( DebugPinListener pinListener )
  {
    return new DebugMozillaFireFoxJavaScriptPinnedInfo( this.debugger, this,
        pinListener );
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getUniqueID()
   */
  public long getUniqueID()
  {
    return uniqueId;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getCourtesyValue()
   */
  public String getCourtesyValue()
  {
    return getValue();
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#canGetWholeThing()
   */
  public boolean canGetWholeThing()
  {
    return true;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getWholeThing()
   */
  public Object getWholeThing()
  {
    return getValue();
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataObjectInfo#getMonitor()
   */
  public DebugMonitorInfo getMonitor()
  {
    return null;
  }

  @Override
  public void setExpired( boolean expired )
  {
    // Children are expired while the cached list still exists. Only then is the cache dropped, so
    // the next field access fetches the properties afresh.
    super.setExpired( expired );
    if ( properties != null )
    {
      Iterator<DebugMozillaFireFoxProperty> iter = properties.iterator();
      while ( iter.hasNext() )
      {
        iter.next().setExpired( expired );
      }
    }

    if ( expired )
    {
      properties = null;
      propertiesNameMap = null;
    }
  }

  /**
   * Fill the properties of this object.
   */
  private void fillProperties()
  {
    // The property list is cached after the first fetch. Only setExpired(true) clears it.
    if ( properties != null )
    {
      return;
    }
    // This is a synchronous request to the debuggee, keyed by the object's address.
    MozillaFireFoxGetPropertiesRequest pr = getDebugger().getRequestManager()
        .createGetPropertiesRequest( address );
    pr.setEnabled( true );
    pr.sendSyncRequest();
    // The collections are assigned only after the request returns. If the request throws,
    // properties stays null and the next access retries.
    properties = new ArrayList<DebugMozillaFireFoxProperty>();
    propertiesNameMap = new HashMap<String, DebugMozillaFireFoxProperty>();
    List<MozillaFireFoxGetPropertiesRequest.PropertyInfo> props = pr
        .getProperties();
    Iterator<MozillaFireFoxGetPropertiesRequest.PropertyInfo> iter = props
        .iterator();
    while ( iter.hasNext() )
    {
      MozillaFireFoxGetPropertiesRequest.PropertyInfo pi = iter.next();
      // Each property gets this object as its parent, which lets modifyDataWithString build the
      // dotted path. It also shares this object's stack frame.
      DebugMozillaFireFoxProperty prop = new DebugMozillaFireFoxProperty( pi,
          this.debugger, this.stackFrameInfo, this );
      properties.add( prop );
      // A duplicate name overwrites the earlier map entry but leaves both entries in the list.
      propertiesNameMap.put( prop.getName(), prop );
    }
  }
}
