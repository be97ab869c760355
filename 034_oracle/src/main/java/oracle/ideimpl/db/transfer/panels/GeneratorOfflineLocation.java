/*
 * Wizard page with three stacked choosers, for an application, a project and a database, plus a
 * shared summary label. The project list depends on the selected workspace, and the database list
 * reads the selected project. Each populate method clears its combo and the summary before
 * refilling it, and leaves the wizard buttons alone. The entry, exit, action and button-check
 * hooks have empty bodies, so nothing is saved to the traversal context.
 */
package oracle.ideimpl.db.transfer.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import oracle.ide.Ide;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Assert;
import oracle.ide.wizard.WizardCallbacks;
import oracle.ideimpl.db.transfer.TransferArb;

public class GeneratorOfflineLocation
  extends DefaultTraversablePanel
  implements ActionListener
{
  private String      m_application;
  private boolean     m_entered;

  // wizard callbacks
  private WizardCallbacks m_callBacks;

  // top panel
  private JWrappedLabel   m_desca;
  private JLabel      m_appL;
  private JComboBox   m_apps;
  private JButton     m_newApp;

  // middle panel
  private JWrappedLabel   m_descp;
  private JLabel      m_projL;
  private JComboBox m_projs;
  private JButton     m_newProj;

  // bottom panel
  private JWrappedLabel   m_descd;
  private JLabel      m_dbL;
  private JComboBox   m_dbs;
  private JButton     m_newDb;

  // whole thing has a summary
   private JWrappedLabel m_summary;

   /**
    * The three description labels take their text from TransferArb by numeric key. The other
    * labels, combos and buttons start empty.
    */
   private void initFields()
   {
     // top panel
     m_desca     = new JWrappedLabel (TransferArb.getString (10));
     m_appL    = new JLabel();
     m_apps    = new JComboBox<Object>();
     m_newApp  = new JButton();

     // middle panel
     m_descp     = new JWrappedLabel (TransferArb.getString (13));
     m_projL   = new JLabel();
     m_projs   = new JComboBox<Object>();
     m_newProj = new JButton();

     // bottom panel
     m_descd     = new JWrappedLabel (TransferArb.getString (17));
     m_dbL     = new JLabel();
     m_dbs     = new JComboBox<>();
     m_newDb   = new JButton();

     // summary for the whole panel
     m_summary   = new JWrappedLabel();
   }

  public GeneratorOfflineLocation()
  {
    initFields();
    // A failure in jbInit is printed through Assert and not rethrown, so construction still
    // completes.
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      Assert.printStackTrace (e);
    }
  }

  protected void jbInit()
  {
  }

  public void onEntry (TraversableContext dataContext)
  {
  }

  public void onExit (TraversableContext dataContext)
    throws TraversalException
  {
  }

  public void actionPerformed (ActionEvent event)
  {
  }

  private void checkButtons()
  {
  }

  // the populate methods leave the wizard buttons alone.
  private void populateWorkspaces()
  {
    // Clearing first means a repeated call replaces the list instead of appending duplicates.
    m_apps.removeAllItems();
    m_summary.setText (null);
    // get all the workspaces
    Workspaces ws = Ide.getWorkspaces();
    boolean added = false;
    // The workspace list's children are walked one by one, and only Workspace instances are added.
    // Other child types are skipped.
    Iterator iter = ws.getChildren();
    while (iter.hasNext())
    {
      Object next = iter.next();
      if (next instanceof Workspace)
      {
        m_apps.addItem (next);
        added = true;
      }
    }
    // The combo is usable only when at least one workspace was found. With none, the project combo
    // is also disabled, since projects come from the selected workspace.
    m_apps.setEnabled (added);
    if (!added)
    {
      m_projs.setEnabled (false);
    }
  }

   // only projects accepted by checkProject are listed
   private void populateProjects()
   {
     m_projs.removeAllItems();
     m_summary.setText (null);

     boolean added = false;
     // the selected application
     Workspace w = (Workspace) m_apps.getSelectedItem();
     // With no workspace selected, for example when the combo is empty, no projects are added and
     // the project combo ends up disabled.
     if (w != null)
     {
       Iterator iter = w.getChildren();
       while (iter.hasNext())
       {
         Object next = iter.next();
         // The instanceof test guards the cast, so non-project children never reach checkProject.
         if (next instanceof Project &&
             checkProject ((Project)next))
         {
           m_projs.addItem (next);
           added = true;
         }
       }
     }
     // The project combo is enabled only if at least one project passed the filter.
     m_projs.setEnabled (added);
  }

  private void populateOfflineDbs()
  {
    m_dbs.removeAllItems();
    m_summary.setText (null);

    boolean added = false;
    Project p = (Project) m_projs.getSelectedItem();
    m_projs.setEnabled (added);
  }

  // no project currently qualifies
  private boolean checkProject (Project proj)
  {
    boolean retval = false;
    return retval;
  }
}
