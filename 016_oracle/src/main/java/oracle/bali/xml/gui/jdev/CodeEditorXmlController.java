package oracle.bali.xml.gui.jdev;

import javax.swing.Action;

import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeMenuConstants;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuConstants;
import oracle.ide.editor.EditorManager;

/**
 * Controller for the XML_CODE_EDITOR usage. It routes go-to-declaration to the XML GUI's mapped
 * action.
 */
public class CodeEditorXmlController
  extends XmlController
{
  public CodeEditorXmlController()
  {
    super(XmlUsage.XML_CODE_EDITOR, EditorManager.getEditorManager());
  }

  /**
   * Override this so the 'go to declaration' action is handled by the
   * corresponding XML action.
   *
   * @return boolean representing if the IdeAction has been handled
   */
  @Override
  public boolean handleEvent(IdeAction ideAction, final Context ideContext)
  {
    // Super always runs. For go-to-declaration its result is replaced by the mapped XML action's
    // enabled state, which is false when there is no GUI or action.
    boolean isHandled = super.handleEvent(ideAction, ideContext);

    final int cmd = ideAction == null ? -1 : ideAction.getCommandId();
    if (cmd == _gotoDeclId)
    {
      final XmlGui gui = getXmlGuiIfActive(ideContext);
      final Action action = getXmlActionForIdeAction(gui, ideAction);
      return action == null ? false : action.isEnabled();
    }
    else
    {
      return isHandled;
    }
  }

  /**
   * Override this so the state of the 'go to declaration' action follows
   * the corresponding XML action.
   *
   * @return boolean representing if we've been able to update the state
   *         of the IdeAction
   */
  @Override
  public boolean update(IdeAction ideAction, Context ideContext)
  {
    boolean isHandled = super.update(ideAction, ideContext);

    final int cmd = ideAction == null ? -1 : ideAction.getCommandId();
    if (cmd == _gotoDeclId)
    {
      final XmlGui gui = getXmlGuiIfActive(ideContext);
      final Action action = getXmlActionForIdeAction(gui, ideAction);
      return action == null ? false : action.isEnabled();
    }
    else
    {
      return isHandled;
    }
  }

  @Override
  protected void addMenuListener(final ContextMenu m)
  {
    m.addContextMenuListener(this);
  }

  protected XmlGui getXmlGuiIfActive(final Context ideContext)
  {
    // Returns null unless the context's view is a CodeEditor, so other views never get the XML
    // action.
    if (ideContext == null || !(ideContext.getView() instanceof CodeEditor))
    {
      return null;
    }
    else
    {
      return
          GuiXmlContextUtils.getGui(
              JDevXmlContext.getXmlContext(ideContext),
              XmlUsage.XML_CODE_EDITOR);
    }
  }

  void __addContextualActions(final ContextMenu popup, final XmlGui gui)
  {
    // Nothing to do.
  }

  void __addExtraContextMenus(final ContextMenu popup,
                              final XmlGui xmlGui)
  {
    // Nothing to do.
  }

  /**
   * Override this to add handling of 'GoToDeclaration'.
   */
  @Override
  protected void initActionMappings()
  {
    final Integer foundGoDeclSourceId = Ide.findCmdID("ojjb.BrowseSymbol");
    // Reuse the existing browse-symbol command ID where available, else
    // create our own.
    _gotoDeclId = foundGoDeclSourceId == null ?
        Ide.findOrCreateCmdID("gotodeclaration") : foundGoDeclSourceId;
    registerActionMapping("gotodeclaration",
                          _gotoDeclId,
                          // place just before the standard section
                          CodeMenuConstants.SECTION_SOURCE_CTXT_MENU - 0.001f,
                          MenuConstants.WEIGHT_NAVIGATE_GO_TO_CLASS);

    // Adding this controller to the action makes it receive that command's handleEvent and update
    // calls. Skipped if the ID has no action.
    final IdeAction gotoDeclAction = IdeAction.find(_gotoDeclId);
    if (gotoDeclAction != null)
    {
      gotoDeclAction.addController(this);
    }
  }

  /**
   * Set only by initActionMappings(); it is 0 until then.
   */
  private int _gotoDeclId;
}
