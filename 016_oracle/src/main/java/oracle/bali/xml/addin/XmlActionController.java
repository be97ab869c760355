package oracle.bali.xml.addin;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.model.Node;

/**
 * A command on XML source nodes, offered on context menus and in the main window's dynamic
 * menus while the context's node is an XML source node of a registered class.
 */
abstract class XmlActionController
  implements Controller, ContextMenuListener, DynamicMenuListener
{
  XmlActionController(String commandName, String labelKey)
  {
    String label = XMLEditorAddin.getTranslatedString(labelKey);
    _action = IdeAction.get(Ide.findOrCreateCmdID(commandName), null,
                            StringUtils.stripMnemonic(label), null,
                            Integer.valueOf(StringUtils.getMnemonicKeyCode(label)), null, null,
                            true);
    _action.addController(this);
    _classes.add(XMLSourceNode.class);
  }

  public IdeAction getAction()
  {
    return _action;
  }

  /**
   * Offers the command for nodes of the class too.
   */
  void register(Class nodeClass)
  {
    synchronized (_classes)
    {
      _classes.add(nodeClass);
    }
  }

  public boolean handleEvent(IdeAction action, Context context)
  {
    if (action != _action)
      return false;
    XMLSourceNode node = getXmlNode(context);
    if (node != null)
      run(node, context);
    return true;
  }

  public boolean update(IdeAction action, Context context)
  {
    if (action != _action)
      return false;
    action.setEnabled(getXmlNode(context) != null);
    return true;
  }

  public void menuWillShow(ContextMenu popup)
  {
    if (getXmlNode(popup.getContext()) != null)
      popup.add(Ide.getMenubar().createMenuItem(_action));
  }

  public void menuWillHide(ContextMenu popup)
  {
  }

  public boolean handleDefaultAction(Context context)
  {
    return false;
  }

  public JComponent[] gatherDynamicActions(Context context)
  {
    if (getXmlNode(context) == null)
      return null;
    return new JComponent[] { Ide.getMenubar().createMenuItem(_action) };
  }

  /**
   * @return the context's node when it is an XML source node of a registered class, else null
   */
  XMLSourceNode getXmlNode(Context context)
  {
    Node node = context == null ? null : context.getNode();
    if (!(node instanceof XMLSourceNode))
      return null;
    synchronized (_classes)
    {
      for (Class c : _classes)
        if (c.isInstance(node))
          return (XMLSourceNode)node;
    }
    return null;
  }

  /**
   * Runs the command on the node.
   */
  abstract void run(XMLSourceNode node, Context context);

  private final IdeAction _action;
  private final Set<Class> _classes = new HashSet<Class>();
}
