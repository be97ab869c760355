package oracle.jdeveloper.cm.dt;

import java.awt.Dialog;
import java.awt.Frame;

import oracle.jdeveloper.cm.ConnectionDescriptor;

/**
 * The ConnectionEditor class is used to create and edit a
 * ConnectionDescriptor with the UI. 
 * The usage is simple: 
 * <pre>
 * &nbsp;     ConnectionEditor editor = new ConnectionEditor();
 * &nbsp;     boolean result = editor.runConnectionEditor( connectionName, ConnectionEditor.ACTION_CREATE, null );
 * &nbsp;     if result NOT CANCELLED, 
 * &nbsp;     ConnectionDescriptor desc = editor.getConnectionDescriptor();
 * </pre>
 * The work is done by an instance of the registered ConnectionEditorDelegate class.
 *
 * @see oracle.jdeveloper.cm.ConnectionDescriptor
 */
public final class ConnectionEditor 
{

  // -- Public Constants ---------------------------------------------------------

  /**
   * Identifies the action for the ConnectionEditor as creating a new connection
   */
  public final static int ACTION_CREATE = 1;

  /**
   * Identifies the action for the ConnectionEditor as editing an existing connection
   */
  public final static int ACTION_EDIT   = 2;

  /**
   * Identifies the JDBC connection type as viable to the ConnectionEditor
   */
  public final static int FLAG_JDBC     = 0x0001;

  /**
   * Identifies the IIOP connection type as viable to the ConnectionEditor
   */
  public final static int FLAG_IIOP     = 0x0002;

  /**
   * Identifies the HTTP connection type as viable to the ConnectionEditor
   */
  public final static int FLAG_HTTP     = 0x0004;

  /**
   * Identifies that only Oracle specific connection types (JDBC|IIOP|HTTP) are 
   * viable to the ConnectionEditor
   */
  public final static int FLAG_ORACLE_ONLY = 0x0008;

  /**
   * Identifies that the type of the currently executing connection 
   * can not be changed via the ConnectionEditor
   */
  public final static int FLAG_NO_CHANGE_TYPE = 0x0010;

  // -- members ---------------------------------------------------------------

  private ConnectionEditorDelegate _delegate;

  // -- initialize fields function

  private void initFields()
  {
    // The delegate starts out null, and the constructor replaces it only when creation succeeds.
    _delegate = null;
  }

  // -- ctor

  private static Class _delegateClass = null;

  /**
   * Creates a ConnectionEditor backed by a new instance of the registered delegate class.
   */
  public ConnectionEditor() {
    super();

    initFields();

    try {
      // A delegate class must be registered through setConnectionEditorDelegateClass before any
      // editor is built, and it needs a public no-argument constructor. If creation fails, the
      // trace is printed and IllegalStateException is thrown.
      _delegate = (ConnectionEditorDelegate) _delegateClass.newInstance();
    }
    catch(Throwable t) {
      t.printStackTrace();
      throw new IllegalStateException("ConnectionEditorDelegate could not be created: " + t);
    }

  }

  /**
     Constructor taking a parent frame, to set the editor its owner, invokes the other
     Constructor.
   */
  public ConnectionEditor(java.awt.Frame parent) {
    this();
    // This runs after this() has created the delegate; this() throws when that creation fails.
    _delegate.setParentFrame( parent );
  }


    public final void setParentFrame(Frame parentFrame)
    {
        _delegate.setParentFrame(parentFrame);
    }
    
    public final void setParentDialog(Dialog parentDialog)
    {
        _delegate.setParentDialog(parentDialog);
    }
  /**
   * Sets the parent of the ConnectionEditor to the passed in Frame.
   */
  public final void setParent( java.awt.Frame parentFrame) {
    // Same effect as setParentFrame.
    _delegate.setParentFrame( parentFrame );
  }

  /**
   * Always returns null.
   */
  public final java.awt.Frame getParent() {
    // Parents passed to the setters are not reported here.
    return null;
  }

  // -- Public Methods

  /**
   * Runs the ConnectionEditor for the named connection with the given action
   * and no restriction on the allowed types.
   */
  public boolean runConnectionEditor( String connName,int action) {
    return runConnectionEditor( connName,action, null );
  }

  /**
   * Runs the ConnectionEditor for the named connection with the given action
   * and allowed connection types.
   */
  public boolean runConnectionEditor( String connName,int action, String[] connectionDisplayTypes ) {
    return _delegate.runConnectionEditor( connName, action, connectionDisplayTypes );
  }

  /**
   * API defined method that returns the current ConnectionDescriptor for the editor.
   */
  public ConnectionDescriptor getConnectionDescriptor() {
    return _delegate.getConnectionDescriptor();
  }

  /**
   * Allows the user to set the starting connection details for the editor.
   */
  public void setConnectionDescriptor( ConnectionDescriptor newCdesc ) {
    _delegate.setConnectionDescriptor( newCdesc );
  }

  /** low level version. @internal */
  public static void setConnectionEditorDelegateClass(Class c) {

    // Only ConnectionEditorDelegate or a subtype is accepted, and a null class throws
    // NullPointerException. The class is shared by all editors and affects only those created
    // afterwards.
    if (ConnectionEditorDelegate.class.isAssignableFrom(c))
      _delegateClass = c;
    else
      throw new IllegalArgumentException("Class "+c.toString()+" is not assignable from class ConnectionEditorDelegate");

  }

}
