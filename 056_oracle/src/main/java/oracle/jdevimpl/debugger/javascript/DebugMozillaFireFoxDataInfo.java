package oracle.jdevimpl.debugger.javascript;

import oracle.jdevimpl.debugger.javascript.event.MozillaFireFoxEvaluateExpression;
import oracle.jdevimpl.debugger.support.DebugClassInfo;
import oracle.jdevimpl.debugger.support.DebugDataInfo;
import oracle.jdevimpl.debugger.support.DebugMethodInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

/**
 * @see oracle.jdevimpl.debugger.support.DebugDataInfo
 * 
 */
public class DebugMozillaFireFoxDataInfo implements DebugDataInfo
{

  /**
   * Is this data expired?
   */
  private boolean expired;

  /**
   * The owning debugger
   */
  private DebugMozillaFireFoxJavaScript debugger;

  /**
   * Value of the data
   */
  private String value;

  /**
   * Name of the data
   */
  private String name;

  /**
   * Class information for this data
   */
  private DebugClassInfo classInfo;

  /**
   * Type of this data
   */
  private int type;

  /**
   * Stack frame that owns the data
   */
  protected DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo;

  /**
   * Parent data
   */
  protected DebugMozillaFireFoxDataInfo parent;

  /**
   * For some properties it is necessary to send the ID of the property in
   * OK/Error answer for getPropertyValue.
   */
  private long valueId;

  /**
   * Constructor initializations.
   */
  private void initializeFields()
  {
    this.expired = false;
    // -1 lies outside the known codes 0 to 7, so isObject(-1) is false until the constructor sets
    // the real type.
    this.type = -1;
    this.parent = null;
    this.valueId = 0;
  }

  /**
   * Constructor
   * 
   * @param name Name of the data
   * @param value Value of the data
   * @param cl Class information about the data
   * @param debugger Owning debugger
   * @param stackFrameInfo Parent stack.
   */
  public DebugMozillaFireFoxDataInfo( String name, String value, int type,
      DebugClassInfo cl, DebugVirtualMachine debugger, DebugMozillaFireFoxJavaScriptStackFrameInfo stackFrameInfo,
      DebugMozillaFireFoxDataInfo parent, long valueId )
  {
    super();
    initializeFields();
    this.name = name;
    // The VM argument must be a DebugMozillaFireFoxJavaScript, or the cast throws
    // ClassCastException.
    this.debugger = (DebugMozillaFireFoxJavaScript) debugger;
    this.value = value;
    this.type = type;
    this.classInfo = cl;
    this.stackFrameInfo = stackFrameInfo;
    this.parent = parent;
    this.valueId = valueId;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#getVM()
   */
  public DebugVirtualMachine getVM()
  {
    return debugger;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugWrapper#setExpired(boolean)
   */
  public void setExpired( boolean b )
  {
    this.expired = b;
    // Expiring drops the name and value, after which getName returns null and getValue returns
    // "null". Un-expiring does not restore them.
    if ( b )
    {
      this.name = null;
      this.value = null;
    }
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugWrapper#hasExpired()
   */
  public boolean hasExpired()
  {
    return expired;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#getClassInfo()
   */
  public DebugClassInfo getClassInfo()
  {
    return classInfo;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#getValue()
   */
  public String getValue()
  {
    // A missing value is shown as the literal text "null", so this method never returns null.
    if ( value == null )
      return "null";

    return value;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#getHexValue()
   */
  public String getHexValue()
  {
    // The integer parse is tried first, then the floating-point parse. For example, "255" gives
    // "ff" and "2.5" gives "0x1.4p1". Text that is neither number, such as "null", returns null.
    String value = getValue();
    if ( value != null )
    {
      try
      {
        Long l = new Long( value );
        if ( l != null )
        {
          return Long.toHexString( l );
        }
      }
      catch ( Throwable th )
      {
      }

      try
      {
        Double dbl = new Double( value );
        if ( dbl != null )
        {
          return Double.toHexString( dbl );
        }
      }
      catch ( Throwable th )
      {
      }
    }

    return null;
  }
  
  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#canModifyDataWithString()
   */
  public boolean canModifyDataWithString()
  {
    return true;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#modifyDataWithString(java.lang.String)
   */
  public boolean modifyDataWithString( String value )
  {
    // This builds a JavaScript assignment. For example, with a parent chain g.p, name n and new
    // value 5, it builds "g.p.n = 5;". For type 6 with value x, it builds "g.p.n = \"x\";".
    StringBuilder sb = new StringBuilder();
    sb.append( getName() + " = " );
    // type 6 is a string, so the new value is quoted
    sb.append( ( 6 == type ? "\"" + value.replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"" : value ) + ";" );

    DebugMozillaFireFoxDataInfo temp;
    // Each ancestor name is inserted at the front, so the outermost ancestor comes first.
    for ( temp = this.parent; temp != null; temp = temp.parent )
    {
      sb.insert( 0, temp.getName() + "." );
    }
    // The expression is evaluated synchronously in this data's stack frame. valueId is passed
    // along so the OK or Error answer can carry the property ID.
    MozillaFireFoxEvaluateExpression evalRequest = debugger.getRequestManager()
        .createEvaluateExpressionRequest( sb.toString(), 3000L,
            this.stackFrameInfo, this.valueId );
    evalRequest.setEnabled( true );
    evalRequest.sendSyncRequest();
    boolean successfull = evalRequest.isSuccessful();
    if ( successfull )
    {
      // On success, both type and value are taken from the evaluation result rather than from the
      // input string.
      this.type = evalRequest.getType();
      this.value = evalRequest.getStringValue();
    }
    else
    {
      // On failure, the result text is reported as an error with no file and -1 positions, and the
      // stored value stays unchanged.
      debugger.errorEvent( evalRequest.getStringValue(), null, -1, -1, -1, -1, 0 );
    }

    return successfull;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#canModifyDataWithData()
   */
  public boolean canModifyDataWithData()
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#modifyDataWithData(oracle.jdevimpl.debugger.support.DebugDataInfo)
   */
  public boolean modifyDataWithData( DebugDataInfo value )
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#canModifyDataWithNewObject()
   */
  public boolean canModifyDataWithNewObject()
  {
    return false;
  }

  /**
   * @see oracle.jdevimpl.debugger.support.DebugDataInfo#modifyDataWithNewObject(oracle.jdevimpl.debugger.support.DebugMethodInfo,
   *      java.lang.String[])
   */
  public boolean modifyDataWithNewObject( DebugMethodInfo method,
      String[] arguments )
  {
    return false;
  }

  /**
   * Is the given type an object type
   * 
   * @param type The type to be checked.
   * @return true or false.
   */
  public static boolean isObject( int type )
  {
    // Only function and object count as objects. Null (4) does not. setNameFromType derives
    // isObject from this method.
    switch ( type )
    {
    case 0: // boolean
      return false;
    case 1: // double
      return false;
    case 2: // int
      return false;
    case 3: // function
      return true;
    case 4: // null
      return false;
    case 5: // object
      return true;
    case 6: // string
      return false;
    case 7: // void
      return false;
    default:
      return false;
    }
  }

  /**
   * Return the current type.
   * 
   * @return The current type
   */
  public int getType()
  {
    return type;
  }

  /**
   * Return the name.
   * 
   * @return The name
   */
  public String getName()
  {
    return name;
  }

  /**
   * Returns the current debugger.
   * 
   * @return The current debugger.
   */
  public DebugMozillaFireFoxJavaScript getDebugger()
  {
    return debugger;
  }

  /**
   * Return the unique id.
   * 
   * @return The unique id.
   */
  long getUniqueId()
  {
    return valueId;
  }

  /**
   * Return the parent stack frame info.
   * 
   * @return The parent stack frame.
   */
  DebugMozillaFireFoxJavaScriptStackFrameInfo getStackFrameInfo()
  {
    return stackFrameInfo;
  }

}
