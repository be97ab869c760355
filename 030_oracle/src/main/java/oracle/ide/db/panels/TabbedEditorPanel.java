/*
 * Shows a header traversable above a card panel of named panel sets, and commits the edited schema
 * object to its provider when the editor is left. The constructor registers itself with a header
 * that is a PanelLibrary.HeaderPanel, so the header can call panelSetChange to build a set once,
 * cache it by key and switch cards. onEntry stores the context, enters the header and, the first
 * time, shows the default set. onExit exits the current set and then the header before committing.
 * If the commit fails, an error dialog is shown, both panels are re-entered and a
 * TraversalException stops the traversal.
 */
package oracle.ide.db.panels;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.db.DBIcons;
import oracle.ide.db.UIArb;
import oracle.ide.db.dialogs.DBExceptionDialog;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.IdeUtil;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.diff.DiffContext;
import oracle.javatools.db.diff.DiffEngine;

@SuppressWarnings("serial")
public class TabbedEditorPanel extends DefaultTraversablePanel
  implements PanelLibrary.HeaderPanelListener
{
  /**
   * The map must exist before layoutComponents runs, because addPanelSet writes the default set
   * into it.
   */
  private void initFields()
  {
    m_mapPanelSets = new HashMap<String, Traversable>();
  }

  /* constructor */
  protected TabbedEditorPanel(Traversable top, Navigable[] navs,
                              String startPage)
  {
    initFields();
    m_startPage = startPage;

    m_top = top;
    // Registering here is what lets the header's panel-set requests reach panelSetChange.
    if(m_top instanceof PanelLibrary.HeaderPanel)
      ((PanelLibrary.HeaderPanel)m_top).addHeaderPanelListener(this);
    // When createPanel returns null, no card panel is built and the header fills the editor.
    layoutComponents(createPanel(navs));
  }

  /**
   * A single navigable yields its own traversable directly, while two or more are wrapped in one
   * CustomTabbedPanel. The result is null only when navs is null or empty; a one-element array
   * holding null goes to the tabbed branch.
   */
  protected Traversable createPanel(Navigable[] navs)
  {
    Traversable retval = null;
    if (navs!=null)
    {
      if (navs.length == 1 && navs[0]!=null)
      {
        retval = (DefaultTraversablePanel)
                 navs[0].newTraversable();
      }
      else if (navs.length > 0)
      {
        retval = new CustomTabbedPanel(navs);
      }
    }
    return retval;
  }

  /**
   * Help follows the panel set currently shown, and falls back to the base help ID before any set
   * is shown.
   */
  public String getHelpID()
  {
    if (m_middle!=null)
      return m_middle.getHelpID();
    return super.getHelpID();
  }

  /** common layout with all children embedded */
  private void layoutComponents(Traversable defaultPanel)
  {
    setLayout(
      new BorderLayout(0, 10));

    if (m_top!=null)
    {
      JPanel header = new JPanel(new GridBagLayout());
      // Weight 1.0 with horizontal fill lets the header stretch, while the icon in column 1 keeps
      // its own size at the right.
      header.add(m_top.getComponent(),
        new GridBagConstraints(0,0,1,1,1.0,0.0,
          GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
          new Insets(0,0,0,5), 0, 0));
      JLabel iconLabel = new JLabel();
      // FIXME - Allow other icons
      iconLabel.setIcon(DBIcons.getIcon(4));
      header.add(iconLabel,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
          GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
          new Insets(0, 0, 0, 0), 0, 0));
      if (defaultPanel==null)
        add(header, BorderLayout.CENTER);
      else
        add(header, BorderLayout.NORTH);
    }

    // The card layout and card panel are created only here, so addPanelSet and showPanelSet rely
    // on a non-null default panel having existed.
    if (defaultPanel!=null)
    {
      m_cardLayout = new CardLayout();
      m_cardPanel  = new JPanel(m_cardLayout);
      addPanelSet(DEFAULT_PANEL, defaultPanel);
      add(m_cardPanel, BorderLayout.CENTER);
    }
  }

  /**
   * The same key names both the map entry and the card, so showPanelSet can use one key for the
   * lookup and for CardLayout.show.
   */
  private void addPanelSet(String key, Traversable panel)
  {
    m_mapPanelSets.put(key, panel);
    m_cardPanel.add(panel.getComponent(), key);
  }

  /** show a different panel in the editor panel.
   */
  private void showPanelSet(String key) throws TraversalException
  {
    // The visible set is exited before switching so its edits reach m_data, and an exception from
    // it leaves the current card in place.
    if (m_middle!=null)
      m_middle.onExit(m_data);
    Traversable panel = m_mapPanelSets.get(key);
    if (panel == null)
    {
      // A missing default set is tolerated because createPanel may have returned null; any other
      // unknown key is a programming error.
      if (!key.equals(DEFAULT_PANEL))
      {
        throw new IllegalStateException(
          "tried to show a non-existent panel set: "
          + key);
      }
    }
    else
    {
      m_middle = panel;
      DBUtil.getLogger().info("Editor showing panel set "+key);
      m_cardLayout.show(m_cardPanel, key);
      enterPanel(panel);
    }
  }

  protected void enterPanel(Traversable panel)
  {
    panel.onEntry(m_data);
  }

  /* Callback for when the panel is entered as a result
   * of traversal.
   */
  public void onEntry(TraversableContext data)
  {
    m_data = data;
    enterPanel(m_top);
    // Only the first entry picks the default set; on later entries the set last shown stays
    // current.
    if (m_middle==null)
    {
      try
      {
        showPanelSet(DEFAULT_PANEL);
      }
      catch (TraversalException te)
      {
        // No exception is expected here, because showPanelSet only throws while exiting m_middle,
        // which is null at this point.
        assert false : te.getMessage();
      }
    }
  }

  /*
   * Callback for when the panel is exited as a result
   * of traversal.
   * @exception TraversalException the panel may throw
   *  an exception to prevent traversal depending
   *  on its state.
   */
  public void onExit(TraversableContext data) throws TraversalException
  {
    if (m_middle!=null)
      m_middle.onExit(data);
    // The header exits after the middle set, and an exception from either one stops the traversal
    // before anything is committed.
    m_top.onExit(data);
    try
    {
      commitToProvider(data);
    } catch (TraversalException te)
    {
      // on error put back into edit mode
      enterPanel(m_top);
      if (m_middle!=null)
        enterPanel(m_middle);
      throw te;
    }
  }

  /**
   * Commits to the DBObjectProvider.  If this succeeds then
   * it returns, if it fails it should throw a TraversalException
   */
  protected void commitToProvider(TraversableContext data) throws TraversalException
  {
    // The object, original, provider and secondary objects are read from the context under fixed
    // keys. A null original means the object is being created.
    SchemaObject newObject =
      (SchemaObject)data.get("NewObject");
    SchemaObject oldObject =
      (SchemaObject)data.get("OriginalObject");
    // get provider
    DBObjectProvider pro =
      (DBObjectProvider)data.get("DBObjectProvider");
    // get secondary objects
    SchemaObject[] secondaryObjects =
      (SchemaObject[])data.get("NewSecondaryDBObjects");
    // attempt to commit changes
    if (newObject==null)
      throw new IllegalArgumentException("cannot create/edit without an object");
    if (pro==null)
      throw new IllegalArgumentException("cannot create/edit without a provider");
    boolean creating = oldObject==null;
    try
    {
      // create the schema if it doesn't already exist
      Schema newSchema = newObject.getSchema();
      // The schema is looked up by name and created when it is absent; otherwise the new object is
      // moved onto the provider's existing Schema instance.
      Schema existingSchema = pro.getSchema(newSchema.getName());
      if (existingSchema==null)
        pro.createSchema(newSchema,false);
      else
        newObject.setSchema(existingSchema);
      if (oldObject==null)
      {
        if (secondaryObjects==null || secondaryObjects.length<=0)
          pro.createObject(newObject,
                           false); // don't use "or replace"
        else
        {
          // With two secondary objects the array holds three entries: the new object at index 0
          // and the secondaries at 1 and 2.
          SchemaObject[] allObjects =
            new SchemaObject[secondaryObjects.length+1];
          allObjects[0] = newObject;
          System.arraycopy(secondaryObjects,0,allObjects,1,secondaryObjects.length);
          pro.createObjects(allObjects,
                            false); // don't use "or replace"

        }
      }
      else
      {
        if (secondaryObjects==null || secondaryObjects.length<=0)
          pro.updateObject(oldObject, newObject);
        else
        {
          // get old secondary objects
          SchemaObject newObjects[] = new SchemaObject[secondaryObjects.length+1];
          SchemaObject oldObjects[] = new SchemaObject[secondaryObjects.length+1];
          newObjects[0] = newObject;
          oldObjects[0] = oldObject;
          int index=1;
          // If getObject throws, the exception is passed on and the commit is blocked, so no
          // slot is left unfilled.
          for (SchemaObject so : secondaryObjects)
          {
            newObjects[index] = so;
            oldObjects[index++] = pro.getObject(so.getType(),so.getSchema(),so.getName());
          }
          DiffEngine de = DiffEngine.getDiffEngine();
          // The diff between each new and old pair gives the result that the provider then applies
          // in a single update call.
          DiffContext dc = de.diff(newObjects, oldObjects);
          pro.updateObjects(dc.getResult(),false);
        }
      }
    } catch (DBException ex)
    {
      // Every DBException turns into a dialog and a TraversalException, so onExit can put the
      // panels back into edit mode.
      processException(ex, creating);
    }
  }

  /**
   * The message is chosen by the creating flag, and the method always throws, so a failed commit
   * never returns normally.
   */
  private void processException(DBException ex, boolean creating) throws TraversalException
  {
    DBExceptionDialog.showErrorDialog(IdeUtil.getMainWindow(),
                                      UIArb.getString(
                                        creating?75:74),
                                      ex);
    throw new TraversalException(null);
  }

  public void panelSetChange(String key, Navigable[] navs)
    throws TraversalException
  {
    // A panel set is built only the first time its key is requested; later requests reuse the
    // cached set and ignore the navs passed in.
    if (!m_mapPanelSets.containsKey(key))
    {
      Traversable middle = createPanel(navs);
      addPanelSet(key, middle);
    }
    showPanelSet(key);
  }

  private static final String DEFAULT_PANEL = "DEFAULT_PANEL";

  private Traversable m_top;
  /**
   * The set currently shown; it stays null until the first showPanelSet.
   */
  protected Traversable m_middle;
  protected String m_startPage;

  private JPanel      m_cardPanel;
  private CardLayout  m_cardLayout;
  /**
   * The context from the last onEntry, used when a later panel-set switch exits and enters panels.
   */
  private TraversableContext m_data;
  private Map<String, Traversable> m_mapPanelSets;
}
