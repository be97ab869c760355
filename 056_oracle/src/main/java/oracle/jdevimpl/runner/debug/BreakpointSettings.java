/*
 * Holds one breakpoint's description: a kind code from the BP_ constants, the location fields that
 * kind uses, filters such as condition, thread names and pass count, and the actions to take on a
 * hit. Both constructors and copyTo funnel through copyToImpl, which copies every field one by
 * one, so a new field must also be added there, in defaultInit and in equalsImpl. Defaults leave
 * all actions off; setActions overwrites them from the shared BreakpointsWindowSettings instance,
 * so it has to run after construction to pick up the user's defaults. Equality compares all
 * fields, while hashing mixes only the kind, location and name fields.
 */
package oracle.jdevimpl.runner.debug;

import java.net.URL;

import oracle.ide.net.URLFileSystem;
import oracle.ide.util.ModelUtil;
import oracle.javatools.util.Copyable;

/**
 * Breakpoint settings.
 *
*/
public final class BreakpointSettings implements Copyable
{
  /**
   * Kind codes held in _type; defaultInit sets -1, which matches none of them, so a freshly built
   * instance has no kind from this list until setType is called.
   */
  static final int BP_PACKAGE_FILE_LINE = 0;
  static final int BP_METHOD = 1;
  static final int BP_EXCEPTION = 2;
  static final int BP_DEADLOCK = 3;
  static final int BP_CLASS = 4;
  static final int BP_URL_LINE = 5;
  static final int BP_WATCHPOINT = 6;
  static final int BP_METHOD_OFFSET = 7;

  /**
   * Compared with URLFileSystem.equals rather than URL.equals, and left out of hashCode.
   */
  private URL _ownerURL;

  private boolean _persistent;

  /**
   * Which location fields matter depends on _type, but all of them are kept, copied and compared
   * whatever the kind is.
   */
  private int _type;
  private String _pkg;
  private String _file;
  private int _line;
  private String _method;
  private int _offset;
  private String _exception;
  private boolean _caught;
  private boolean _uncaught;
  private String _className;
  private URL _url;
  private String _fieldName;
  private boolean _access;
  private boolean _modify;

  /**
   * Starts as true, while every action flag starts as false.
   */
  private boolean _enabled;
  private String _groupName;

  /**
   * Filter strings start as empty strings rather than null, and the pass count as 0.
   */
  private String _condition;
  private String _threadName;
  private String _threadNameNot;
  private int _passCount;

  /**
   * Replaced as a group by setActions with the window-wide defaults.
   */
  private boolean _actionHalt;
  private boolean _actionBeep;
  private boolean _actionLog;
  private String  _actionLogTag;
  private String  _actionLogExpr;
  private boolean _actionLogStack;
  private String  _actionEnableOther;
  private String  _actionDisableOther;

  /**
   * Creates a new instance using the default breakpoint settings.
   */
  public BreakpointSettings()
  {
    defaultInit();
  }

  /**
   * Creates a new instance that is a copy of the <code>that</code>argument.
   * If that is null, default breakpoint settings are used.
   *
   * @param that the instance to copy.
   */
  public BreakpointSettings(BreakpointSettings that)
  {
    // A null source falls back to the defaults instead of throwing.
    if (that == null)
    {
      defaultInit();
    }
    else
    {
      // The copy is driven from the source side because copyToImpl writes into its argument's
      // fields.
      that.copyToImpl(this);
    }
  }

  /**
   * Resets every field: filter and action strings become empty strings, location strings and URLs
   * become null, _offset becomes -1 and _line becomes 0.
   */
  private void defaultInit()
  {
    _ownerURL = null;

    _persistent = false;

    _type = -1;
    _method = null;
    _offset = -1;
    _pkg = null;
    _file = null;
    _line = 0;
    _exception = null;
    _caught = false;
    _uncaught = false;
    _className = null;
    _url = null;
    _fieldName = null;
    _access = false;
    _modify = false;

    _enabled = true;
    _groupName = "";

    _condition = "";
    _threadName = "";
    _threadNameNot = "";
    _passCount = 0;

    _actionHalt = false;
    _actionBeep = false;
    _actionLog = false;
    _actionLogTag = "";
    _actionLogExpr = "";
    _actionLogStack = false;
    _actionEnableOther = "";
    _actionDisableOther = "";
  }

  /**
   * Takes the eight action values from the BreakpointsWindowSettings instance found through
   * ClientSetting, sharing the string references. Condition, thread and pass-count filters are
   * left as they were.
   */
  void setActions()
  {
    BreakpointsWindowSettings bpSettings = BreakpointsWindowSettings.getInstance();

    _actionHalt = bpSettings.getDefaultActionHalt();
    _actionBeep = bpSettings.getDefaultActionBeep();
    _actionLog = bpSettings.getDefaultActionLog();
    _actionLogTag = bpSettings.getDefaultActionLogTag();
    _actionLogExpr = bpSettings.getDefaultActionLogExpr();
    _actionLogStack = bpSettings.getDefaultActionLogStack();
    _actionEnableOther = bpSettings.getDefaultActionEnableOther();
    _actionDisableOther = bpSettings.getDefaultActionDisableOther();
  }

  /**
   * A non-null target must be a BreakpointSettings or the cast throws ClassCastException; its
   * fields are overwritten in place and the same object is returned. A null target yields a fresh
   * instance.
   */
  public Object copyTo(Object that)
  {
    BreakpointSettings copy = (that != null) ? (BreakpointSettings)that
                                             : new BreakpointSettings();

    copyToImpl(copy);

    return copy;
  }

  /**
   * Shallow copy: the String and URL references are shared, not cloned, and both types are
   * immutable. A field missing from this list would keep its default value in every copy.
   */
  protected final void copyToImpl(BreakpointSettings copy)
  {
    copy._ownerURL = _ownerURL;

    copy._persistent = _persistent;

    copy._type = _type;
    copy._pkg = _pkg;
    copy._file = _file;
    copy._line = _line;
    copy._method = _method;
    copy._offset = _offset;
    copy._exception = _exception;
    copy._caught = _caught;
    copy._uncaught = _uncaught;
    copy._className = _className;
    copy._url = _url;
    copy._fieldName = _fieldName;
    copy._access = _access;
    copy._modify = _modify;

    copy._enabled      = _enabled;
    copy._groupName    = _groupName;
    copy._condition    = _condition;
    copy._threadName   = _threadName;
    copy._threadNameNot = _threadNameNot;
    copy._passCount    = _passCount;

    copy._actionHalt = _actionHalt;
    copy._actionBeep = _actionBeep;
    copy._actionLog = _actionLog;
    copy._actionLogTag = _actionLogTag;
    copy._actionLogExpr = _actionLogExpr;
    copy._actionLogStack = _actionLogStack;
    copy._actionEnableOther = _actionEnableOther;
    copy._actionDisableOther = _actionDisableOther;
  }

  public URL getOwnerURL()
  {
    return _ownerURL;
  }

  public void setOwnerURL(URL ownerURL)
  {
    _ownerURL = ownerURL;
  }

  public boolean isPersistent()
  {
    return _persistent;
  }

  public void setPersistent(boolean persistent)
  {
    _persistent = persistent;
  }

  public int getType()
  {
    return _type;
  }

  public void setType(int type)
  {
    _type = type;
  }

  public String getPkg()
  {
    return _pkg;
  }

  public void setPkg(String pkg)
  {
    _pkg = pkg;
  }

  public String getFile()
  {
    return _file;
  }

  public void setFile(String file)
  {
    _file = file;
  }

  public int getLine()
  {
    return _line;
  }

  public void setLine(int line)
  {
    _line = line;
  }

  public String getMethod()
  {
    return _method;
  }

  public void setMethod(String method)
  {
    _method = method;
  }

  public int getOffset()
  {
    return _offset;
  }

  public void setOffset(int offset)
  {
    _offset = offset;
  }

  public String getException()
  {
    return _exception;
  }

  public void setException(String exception)
  {
    _exception = exception;
  }

  public boolean isCaught()
  {
    return _caught;
  }

  public void setCaught(boolean caught)
  {
    _caught = caught;
  }

  public boolean isUncaught()
  {
    return _uncaught;
  }

  public void setUncaught(boolean uncaught)
  {
    _uncaught = uncaught;
  }

  public String getClassName()
  {
    return _className;
  }

  public void setClassName(String className)
  {
    _className = className;
  }

  public URL getURL()
  {
    return _url;
  }

  public void setURL(URL url)
  {
    _url = url;
  }

  public String getFieldName()
  {
      return _fieldName;
  }

  public void setFieldName(String fieldName)
  {
     _fieldName = fieldName;
  }

  public boolean isAccess()
  {
      return _access;
  }

  public void setAccess(boolean access)
  {
      _access = access;
  }

  public boolean isModify()
  {
      return _modify;
  }

  public void setModify(boolean modify)
  {
      _modify = modify;
  }

  public boolean isEnabled()
  {
    return _enabled;
  }

  public void setEnabled(boolean enabled)
  {
    _enabled = enabled;
  }

  public String getGroupName()
  {
    return _groupName;
  }

  public void setGroupName(String groupName)
  {
    _groupName = groupName;
  }

  public String getCondition()
  {
    return _condition;
  }

  public void setCondition(String condition)
  {
    _condition = condition;
  }

  public String getThreadName()
  {
    return _threadName;
  }

  public void setThreadName(String threadName)
  {
    _threadName = threadName;
  }

  public String getThreadNameNot()
  {
    return _threadNameNot;
  }

  public void setThreadNameNot(String threadNameNot)
  {
    _threadNameNot = threadNameNot;
  }

  public int getPassCount()
  {
    return _passCount;
  }

  public void setPassCount(int passCount)
  {
    _passCount = passCount;
  }

  public boolean isActionHalt()
  {
    return _actionHalt;
  }

  public void setActionHalt(boolean actionHalt)
  {
    _actionHalt = actionHalt;
  }

  public boolean isActionBeep()
  {
    return _actionBeep;
  }

  public void setActionBeep(boolean actionBeep)
  {
    _actionBeep = actionBeep;
  }

  public boolean isActionLog()
  {
    return _actionLog;
  }

  public void setActionLog(boolean actionLog)
  {
    _actionLog = actionLog;
  }

  public String getActionLogTag()
  {
    return _actionLogTag;
  }

  public void setActionLogTag(String actionLogTag)
  {
    _actionLogTag = actionLogTag;
  }

  public String getActionLogExpr()
  {
    return _actionLogExpr;
  }

  public void setActionLogExpr(String actionLogExpr)
  {
    _actionLogExpr = actionLogExpr;
  }

  public boolean isActionLogStack()
  {
    return _actionLogStack;
  }

  public void setActionLogStack(boolean actionLogStack)
  {
    _actionLogStack = actionLogStack;
  }

  public String getActionEnableOther()
  {
    return _actionEnableOther;
  }

  public void setActionEnableOther(String actionEnableOther)
  {
    _actionEnableOther = actionEnableOther;
  }

  public String getActionDisableOther()
  {
    return _actionDisableOther;
  }

  public void setActionDisableOther(String actionDisableOther)
  {
    _actionDisableOther = actionDisableOther;
  }

  public int hashCode()
  {
    // URLs are left out because equalsImpl compares them through URLFileSystem.equals.
    int hash = _type;
    hash = 31 * hash + _line;
    hash = 31 * hash + _offset;
    hash = 31 * hash + ((_pkg != null) ? _pkg.hashCode() : 0);
    hash = 31 * hash + ((_file != null) ? _file.hashCode() : 0);
    hash = 31 * hash + ((_method != null) ? _method.hashCode() : 0);
    hash = 31 * hash + ((_exception != null) ? _exception.hashCode() : 0);
    hash = 31 * hash + ((_className != null) ? _className.hashCode() : 0);
    hash = 31 * hash + ((_fieldName != null) ? _fieldName.hashCode() : 0);
    return hash;
  }

  /**
   * The getClass comparison rejects null and anything that is not a BreakpointSettings; since the
   * class is final, this matches an instanceof test.
   */
  public boolean equals(Object that)
  {
    if ((that != null) && (that.getClass() == getClass()))
    {
      return equalsImpl((BreakpointSettings)that);
    }

    return false;
  }

  /**
   * Compares every field, including persistence, enable state, filters and actions. URLs go
   * through URLFileSystem.equals, strings through ModelUtil.areEqual and primitives through ==.
   */
  protected final boolean equalsImpl(BreakpointSettings that)
  {
    return ((URLFileSystem.equals(_ownerURL, that._ownerURL))
        && (_persistent == that._persistent)
        && (_type == that._type)
        && (ModelUtil.areEqual(_pkg, that._pkg))
        && (ModelUtil.areEqual(_file, that._file))
        && (_line == that._line)
        && (ModelUtil.areEqual(_method, that._method))
        && (_offset == that._offset)
        && (ModelUtil.areEqual(_exception, that._exception))
        && (_caught == that._caught)
        && (_uncaught == that._uncaught)
        && (ModelUtil.areEqual(_className, that._className))
        && (URLFileSystem.equals(_url, that._url))
        && (ModelUtil.areEqual(_fieldName, that._fieldName))
        && (_access == that._access)
        && (_modify == that._modify)
        && (_enabled == that._enabled)
        && (ModelUtil.areEqual(_groupName, that._groupName))
        && (ModelUtil.areEqual(_condition, that._condition))
        && (ModelUtil.areEqual(_threadName, that._threadName))
        && (ModelUtil.areEqual(_threadNameNot, that._threadNameNot))
        && (_passCount == that._passCount)
        && (_actionHalt == that._actionHalt)
        && (_actionBeep == that._actionBeep)
        && (_actionLog == that._actionLog)
        && (ModelUtil.areEqual(_actionLogTag, that._actionLogTag))
        && (ModelUtil.areEqual(_actionLogExpr, that._actionLogExpr))
        && (_actionLogStack == that._actionLogStack)
        && (ModelUtil.areEqual(_actionEnableOther, that._actionEnableOther))
        && (ModelUtil.areEqual(_actionDisableOther, that._actionDisableOther))
        );
  }
}
