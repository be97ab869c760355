package oracle.jdevimpl.cm.dt.cnpanels;

import java.awt.Component;
import java.awt.Dimension;

import java.io.File;

import javax.swing.JComponent;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.wizard.WizardCallbacks;
import oracle.jdeveloper.cm.ConnectionDescriptor;
import oracle.jdeveloper.cm.ConnectionManager;
import oracle.jdeveloper.cm.ConnectionType;
import oracle.jdeveloper.cm.dt.ConnectionEditor;

/**
 * A page of the connection wizard. The wizard's context holds the descriptor
 * being edited, the action (create or edit) and the connection types allowed;
 * a page loads the descriptor in onEntry, after entryInit, and writes it back
 * in onExit, after exitInit, which checks the page with validatePanel when
 * going forward.
 */
class ConnectionPanel extends DefaultTraversablePanel
{
  /** Context key of the ConnectionDescriptor being edited. */
  static final String DESCRIPTOR_KEY = "ConnectionDescriptor";
  /** Context key of the action, an Integer of ConnectionEditor.ACTION_*. */
  static final String ACTION_KEY = "ConnectionAction";
  /** Context key of the names of the connection types allowed (null for all). */
  static final String ALLOWED_TYPES_KEY = "ConnectionAllowedTypes";

  ConnectionPanel()
  {
  }

  /**
   * Readies the wizard for the page: Finish is enabled when the page may end
   * the wizard, and the focus goes to the component.
   */
  protected void entryInit(TraversableContext tc, Boolean finishEnabled, Component focus)
  {
    WizardCallbacks wc = tc.getWizardCallbacks();
    if (wc != null)
    {
      wc.wizardEnableButtons(null, null, finishEnabled);
      if (focus != null)
      {
        wc.wizardSetInitialFocus(focus);
      }
    }
  }

  /**
   * Checks the page before it is left forward.
   */
  protected void exitInit(TraversableContext tc) throws TraversalException
  {
    if (tc.getDirection() == TraversableContext.FORWARD_TRAVERSAL)
    {
      validatePanel(tc);
    }
  }

  /**
   * Throws when the values entered can't be kept; nothing to check here.
   */
  protected void validatePanel(TraversableContext tc) throws TraversalException
  {
  }

  protected ConnectionDescriptor getConnectionDescriptor(TraversableContext tc)
  {
    return (ConnectionDescriptor)tc.find(DESCRIPTOR_KEY);
  }

  protected boolean isActionCreate(TraversableContext tc)
  {
    Object action = tc.find(ACTION_KEY);
    return !(action instanceof Integer) ||
      ((Integer)action).intValue() == ConnectionEditor.ACTION_CREATE;
  }

  /**
   * The names of the connection types the wizard may make, or null for all.
   */
  protected String[] getAllowedTypes(TraversableContext tc)
  {
    return (String[])tc.find(ALLOWED_TYPES_KEY);
  }

  /**
   * Whether the wizard is for application server connections: the allowed
   * types, or else the descriptor's type, are of the class CLASS_APPSERVER.
   */
  protected boolean isAppServerCategory(TraversableContext tc)
  {
    ConnectionManager cm = ConnectionManager.getInstance();
    String[] allowed = getAllowedTypes(tc);
    String typeName = null;
    if (allowed != null && allowed.length > 0)
    {
      typeName = allowed[0];
    }
    else
    {
      ConnectionDescriptor desc = getConnectionDescriptor(tc);
      typeName = desc != null ? desc.getConnectionType() : null;
    }
    ConnectionType type = cm.getConnectionType(typeName);
    return type != null && "CLASS_APPSERVER".equals(type.getConnectionClassName());
  }

  /**
   * Lets a field be narrower than its text, so the grid gives it its width.
   */
  protected static void shrinkPreferredWidth(JComponent c)
  {
    Dimension d = c.getPreferredSize();
    c.setPreferredSize(new Dimension(1, d.height));
  }

  /**
   * The path made absolute against the working directory.
   */
  protected static String getAbsolutePath(String path)
  {
    return new File(path).getAbsolutePath();
  }
}
