package oracle.jdeveloper.cm.dt.addin;

import oracle.ide.editor.EditorAddin;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.util.MenuSpec;
import oracle.ide.wizard.Wizard;
import oracle.ide.wizard.WizardManager;
import oracle.jdeveloper.cm.dt.DatabaseEditorNode;

/**
 * Default implementation of the addin/factory to create an Editor for
 * some ConnectionNode (such as a DatabaseNode).
 *
 * This is subclassed by implementors.  They must override getEditorClass,
 * getNodeClass and getNodeProtocol.  getWizard is optional.
 */
abstract public class AbstractConnectionEditorAddin extends EditorAddin
{  
  /**
   * Override of initialize() to perform the necessary registration
   */
  public void initialize()
  {
    // The wizard is optional. Without one, _spec stays null and getMenuSpecification() returns
    // null.
    Wizard wiz = getWizard();
    if (wiz != null) 
    {
      _spec = wiz.getMenuSpecification();
      WizardManager.getInstance().registerWizard(wiz);
    }
    
    // getNodeProtocol() is consulted only when a node class is given. The protocol is bound to
    // that class before the editor is registered for it.
    Class nodeClass = getNodeClass();
    if (nodeClass != null)
    {
      DatabaseEditorNode.registerProtocol(getNodeProtocol(), nodeClass);    
      EditorManager.getEditorManager().register(this, new Class[] {nodeClass});
    }
    
    NavigationManager navMgr = NavigationManager.getNavigationManager();
    // The navigation point is registered even when no node class is given, so getEditorClass()
    // must never return null.
    navMgr.registerEditorNavigationPoint(ConnectionEditorNavigationPoint.class,
      getEditorClass());
  }
  
  /**
   * Return false if this editor can only be opened by creating a
   * new URL and EditorNode (i.e., do not browse to an existing node).
   *
   * @return false
   */
  public boolean isDefault()
  {
    // Returning false means this editor opens only for nodes created through its own URL, not when
    // browsing to an existing node.
    return false;
  }
  
  /**
   * Override of the default to return the MenuSpec that was specified
   * by the wizard (for example, if the wizard is data driven)
   */
  public final MenuSpec getMenuSpecification()
  {
    return _spec;
  }
  
  /**
   * Override and return the class that is used to open the editor
   */
  abstract public Class getEditorClass();
  
  /**
   * Override to get a wizard for creating the node to be edited.  This
   * is optional.
   */
  protected Wizard getWizard() 
  {
    return null; 
  };

  /**
   * Override and return the class for EditorNodes (could be a ConnectionNode).
   */
  abstract protected Class getNodeClass();

  /**
   * Override and return the protocol for node.
   */
  abstract protected String getNodeProtocol();

  /**
   * Override of the default to return false by default.
   */
  public boolean restoreAtStartup()
  {
    return false;
  }

  /**
   * Override of the default to return false by default.
   */
  public boolean isDuplicable()
  {
    return false;
  }

  /**
   * Override of the default to return 1. (need to make sure we
   * have a positive value.)
   */
  public float getEditorWeight(Element element)
  {
    return 1;
  }

  // The menu spec for the control
  private MenuSpec _spec;  
}
