package oracle.ide.controller;

import oracle.ide.Context;
import oracle.ide.model.Node;

/**
 * Command represents one action that can be undone, and bookended
 * with other commands.
 *
 * <p>must implement doit()
 */
public abstract class Command
{
  /**
   * The <code>EXECUTING</code> state of the <code>Command</code>.
   */
  public static final int EXECUTING   = 1;

  /** Normal type */
	public static final int NORMAL	    = 0;

  /** These commands will not effect the dirty-state of a document */
	public static final int NO_CHANGE   = 1;

  /** This command will be executed but not undoable (usually a global command) */
	public static final int NO_UNDO	    = 2;
  
  public static final int MULTI_NODE  = 3;

  // Return codes from doit and undo command.
  /** command succeeded */
  public static final int OK                = 0;
  /** user cancelled operation in progress */
  public static final int CANCEL            = 1;

  /**
   * Null until setContext is called; subclasses read it directly.
   */
  protected Context context;        // Context associated with the command

	/**
	 * Constructor for the Command object
	 *
	 * @param cmdId command id
	 */
	protected Command(int cmdId)
	{
		this.cmdId = cmdId;
	}

	/**
	 * Without a type, the field initializer leaves it at NO_CHANGE.
	 */
	protected Command(int cmdId, int type)
	{
		this(cmdId);
		this.type = type;
	}

	/**
	 * Only this constructor sets a name; otherwise getName returns null.
	 */
	protected Command(int cmdId, int type, String name)
	{
		this(cmdId, type);
		this.name = name;
	}

  /**
   * Action to execute the Command
   *
   * @return    status code of the action
   * @exception Exception  if the action fails
   */
  public abstract int doit() throws Exception;



  /**
   * Action to undo something
   *
   * @return    status code of the action
   * @exception Exception  if the undo fails
   */
  public int undo() throws Exception
  {
    // By default undo does nothing and reports CANCEL; commands that can be undone override this.
    return CANCEL;
  }



  /**
   * Returns the name of command
   *
   * @return    name of command
   */
	public String getName()
	{
		return name;
	}



  /**
   * get the Command ID
   *
   * @return returns command id
   */
	public int getId()
	{
		return cmdId;
	}



  /**
   * get the command type
   *
   * @return command type
   */
	public int getType()
	{
		return type;
	}



  /**
   * Determines if command applies globally
   *
   * @return true if global type; otherwise false
   */
	public boolean isGlobal()
	{
		// Commands are not global unless a subclass overrides this.
		return false;
	}



  /**
   * return data tied to command
   *
   * @return data for command
   */
	public Object getData()
	{
		return data;
	}



  /**
   * sets data for command
   *
   *@param  data  data object to attach to command
   */
	public void setData(
      Object	data
   )
	{
		this.data = data;
	}



	public Context getContext()
	{
		return context;
	}



  /**
   * if a command has an associated context, this method allows you to set it
   *
   *@param context context to use for command
   */
	public void setContext(Context context)
	{
		this.context = context;
	}



  /**
   * returns an array of nodes that this command affects
   *
   * @return array of nodes affected by this command
   */
  public Node[] getAffectedNodes()
  {
    // Null means no affected nodes are reported, so callers must handle null.
    return null;
  }



//-------------------------------  members  ----------------------------------

// Command ID
private int             cmdId;
/**
 * A command built with only an id does not affect the document's dirty state.
 */
protected int		type = Command.NO_CHANGE;

private String 		name;      // Name of command
private Object		data;
}
