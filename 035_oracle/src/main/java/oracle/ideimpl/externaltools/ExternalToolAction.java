package oracle.ideimpl.externaltools;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeMainWindow;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.PropertyResolver;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.ToolRunException;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * Utility class used to create IdeActions for external tools. It
 * comprises two parts: a controller that handles the action of actually
 * running a tool and a PropertyResolver that handles property values
 * 
 * Includes functionality to find the external tool associated with an
 * action.
 */
final class ExternalToolAction
{
  /**
   * Property key that ETPropertyResolver answers with its tool. getExternalTool reads it back, so
   * a non-null value means the action is already wired to a tool.
   */
  private static final String EXTERNAL_TOOL_PROPERTY = "externalToolInstance";
  /**
   * One stateless controller serves every tool action. It finds the tool through the action's
   * property instead of holding one itself.
   */
  private static final Controller s_externalToolController = 
    new ETController();
  
  private ExternalToolAction()
  {
    super();
  }

  /**
   * Retrieve the external tool associated with an external tool action. 
   * The tool is found as the value of a property set on the action. 
   * @param action The IdeAction with the tool property set
   * @return the tool property value
   */
  static ExternalTool getExternalTool(IdeAction action)
  {
    return (ExternalTool) action.getValue(EXTERNAL_TOOL_PROPERTY);
  }

  /**
   * Returns an IdeAction to execute an external tool. If the 
   * given IdeAction already exists, it is returned. Otherwise
   * a new one is created.
   * @param cmdId the ID for the IdeAction
   * @param tool the external tool to associate the action with
   */
  static IdeAction getExternalToolAction(int cmdId, ExternalTool tool)
  {
    IdeAction action = IdeAction.get(cmdId);

    // See if this action is already associated with a tool.
    if (getExternalTool(action) == null)
    {
      ETPropertyResolver resolver = new ETPropertyResolver(tool);
      action.addPropertyResolver(resolver);
      
      action.putValue(
        "Category",
        IdeMainWindow.ACTION_CATEGORY_TOOLS);
      
      action.addController(s_externalToolController);
    }

    return action;
  }

  /**
   * PropertyResolver for external tool actions. This class responds to
   * queries for property values but does not actually save any values
   */
  private static final class ETPropertyResolver
    extends PropertyResolver
  {
    private final ExternalTool _tool;

    private ETPropertyResolver(ExternalTool tool)
    {
      super();
      _tool = tool;
    }

    public Object get(String propertyName)
    {
      // Names are compared by reference, so only the IdeAction constants and
      // EXTERNAL_TOOL_PROPERTY match. An equal but distinct String falls through to null.
      if (propertyName == IdeAction.SMALL_ICON)
      {
        return Util.getToolIcon(_tool, Context.newIdeContext());
      }
      else if (propertyName == IdeAction.MNEMONIC_KEY)
      {
        String toolName = _tool.getCaption();
        // A tool with no caption gives null here, as it does for NAME below.
        if (toolName != null)
        {          
          int code = StringUtils.getMnemonicKeyCode(toolName);
          return new Integer(code);
        }
      }
      else if (propertyName == IdeAction.NAME)
      {
        String toolName = _tool.getCaption();
        if (toolName != null)
        {
          // The "&" marker is removed for display, so a caption of "&Run" shows as "Run".
          return StringUtils.stripMnemonic(toolName);
        }
      }
      else if (propertyName == IdeAction.SHORT_DESCRIPTION)
      {
        return _tool.getToolTipText();
      }
      else if (propertyName == EXTERNAL_TOOL_PROPERTY)
      {
        return _tool;
      }
      
      return null;
    }
  }

  private static final class ETController
    implements Controller
  {
    public boolean handleEvent(IdeAction action,Context context)
    {
      ExternalTool tool = getExternalTool(action);
      if (tool != null)
      {
        try
        {
          tool.run(ExternalToolManager.getExternalToolManager(), context);
        }
        catch (ToolRunException e)
        {
          // A failed run is reported in a dialog and not passed back to the caller.
          ExceptionDialog.showExceptionDialog(
                            Ide.getMainWindow(),
                            e);
          
        }
      }
      // Reports the event as handled even when no tool is found or the run failed.
      return true;
    }

    public boolean update(IdeAction action,Context context)
    {
      ExternalTool tool = getExternalTool(action);
      // The tool may be null here. It is passed on unchanged to decide the enabled state.
      boolean enabled   = MenuManager.isToolEnabledInContext(tool, context);

      action.setEnabled(enabled);

      return true;
    }

    private ETController()
    {
      super();
    }
  }
}
