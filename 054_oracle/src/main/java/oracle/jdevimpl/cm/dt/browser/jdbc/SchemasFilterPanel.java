/*
 * Builds a panel for choosing which database schemas a browser shows, using a shuttle that moves
 * names between an available list and a displayed list, plus a checkbox that limits the lists to
 * visible schemas. setFilter loads a SchemaFolderFilter into both list models and getFilter reads
 * them back into a new filter. Toggling the checkbox fetches schema names on a background worker
 * and rebuilds both models on the event thread. The fetched lists are cached per visibility in
 * volatile fields that the worker and the event thread share. Both pickers sort with a comparator
 * that puts the connection's user name ahead of every other name.
 */
package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.RootPaneContainer;

import oracle.bali.ewt.shuttle.ListPicker;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.bali.share.sort.Comparator;
import oracle.ide.Ide;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.controls.WaitCursor;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.SwingWorker;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.browser.SchemaFolderFilter;
import oracle.jdeveloper.cm.dt.dialog.ExceptionDialogRunnable;

public class SchemasFilterPanel
  extends JPanel {
  private Shuttle _shuttle;
  private ListPicker pckTo;
  private ListPicker pckFrom;
  private JCheckBox chkVisible;
  private Database _db;
  private String _username;
  /**
   * Caches written by getSchemas, which may run on the worker thread, and read on the event
   * thread; volatile makes the worker's write visible there. A null value means not yet fetched or
   * a failed fetch, so the next request tries the database again.
   */
  private volatile String[] _fullSchemaList;
  private volatile String[] _visibleSchemas;
  private ListCellRenderer renderer;
  /**
   * Starts false, so checkbox changes do nothing until setFilter has run once; setFilter also
   * clears it while it sets the checkbox so that programmatic change starts no worker.
   */
  private boolean _updateOnChange;
  private Comparator COMP;

  private void initFields() {
    _shuttle = new Shuttle();
    chkVisible = new JCheckBox();
    renderer = new Renderer();
    // Equal items compare as 0, then the user name sorts first, then plain string order; with user
    // SCOTT, compare("HR", "SCOTT") returns 1, so HR sorts after SCOTT.
    COMP =
        new Comparator() {

      public int compare(Object o1,
                         Object o2) {
        if (ModelUtil.areEqual(o1, o2)) {
          return 0;
        }
        if (ModelUtil.areEqual(_username, o1)) {
          return -1;
        }
        if (ModelUtil.areEqual(_username, o2)) {
          return 1;
        }
        return o1.toString().compareTo(String.valueOf(o2));
      }
    };
  }

  public SchemasFilterPanel(Database db) throws DBException {
    initFields();
    _db = db;
    _username = db.getUserName();
    setLayout(new BorderLayout());
    add(new JMultiLineLabel(ConnectionArb.getString(ConnectionArb.FILTER_SCHEMA_BOILERPLATE)), BorderLayout.NORTH);
    JList from = new JList();
    from.setCellRenderer(renderer);
    pckFrom = new SchemaPicker(from);
    _shuttle.setFromPicker(pckFrom);
    JLabel lblFrom = new JLabel();
    ResourceUtils.resLabel(lblFrom, from, ConnectionArb.getString(ConnectionArb.FILTER_SCHEMA_AVAILABLE));
    _shuttle.add(lblFrom, "FromHeader");
    JList to = new JList();
    to.setCellRenderer(renderer);
    pckTo = new SchemaPicker(to);
    _shuttle.setToPicker(pckTo);
    JLabel lblTo = new JLabel();
    ResourceUtils.resLabel(lblTo, to, ConnectionArb.getString(ConnectionArb.FILTER_SCHEMA_DISPLAYED));
    _shuttle.add(lblTo, "ToHeader");
    ResourceUtils.resButton(chkVisible, ConnectionArb.getString(ConnectionArb.FILTER_SCHEMA_OWNED));
    chkVisible.addItemListener(new ItemListener() {
      public void itemStateChanged(final ItemEvent e) {
        if (_updateOnChange) {
          WaitCursor wc = Ide.getWaitCursor();
          Container c = SchemasFilterPanel.this;
          // Walks up the parent chain to the nearest window-like container, so the wait cursor
          // covers the whole dialog; with no such ancestor no wait cursor is shown.
          while (c != null) {
            c = c.getParent();
            if (c instanceof RootPaneContainer) {
              break;
            }
          }
          RootPaneContainer rpc = c != null ? (RootPaneContainer) c : null;
          SwingWorker w = new SwingWorker() {
            public Object construct() {
              // The visibility is taken from the event itself rather than the checkbox, so the
              // worker fetches for the state that triggered it even if the user toggles again.
              boolean visible = (ItemEvent.SELECTED == e.getStateChange());
              getSchemas(visible);
              return Boolean.valueOf(visible);
            }

            // Runs on the event thread. The models are swapped only when construct finished and
            // its visibility still matches the checkbox.
            public void finished() {
              Object result = getValue();
              if (result instanceof Boolean) {
                if (((Boolean) result).booleanValue() == chkVisible.isSelected()) {
                  // getUpdatedListModels reuses the list just cached by construct, and keeps
                  // displayed names that still exist in that list.
                  DefaultListModel[] models = getUpdatedListModels(chkVisible.isSelected());
                  pckFrom.getList().setModel(models[0]);
                  pckTo.getList().setModel(models[1]);
                }
                if (rpc != null) {
                  wc.hide();
                  wc.detach(rpc);
                }
              }
            }
          };
          if (rpc != null) {
            wc.attach(rpc);
            wc.show(500);
          }
          w.start();
        }
      }
    });

    JPanel p = new JPanel(new GridBagLayout());
    p.add(_shuttle,
          new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
                                 0, 0));
    p.add(chkVisible,
          new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                                 GridBagConstraints.NONE,
                                 new Insets(5, 0, 0, 0), 0, 0));
    add(p, BorderLayout.CENTER);
    HelpSystem.getHelpSystem().registerTopic(this, "f1_bdbfilterschema_html");
  }

  public java.awt.Component getDefaultFocus() {
    return _shuttle;
  }

  /**
   * Sorting on the displayed picker is turned off while its model is replaced and back on at the
   * end. Names in the filter move from available to displayed only if the fetched list contains
   * them, so unknown names are dropped: fetched {A,B,C} with filter {B,D} gives available {A,C}
   * and displayed {B}. A null filter list means all schemas are displayed.
   */
  public void setFilter(SchemaFolderFilter filter) {
    pckTo.setItemsSorted(false);
    _updateOnChange = false;
    boolean filterVisible = filter.isVisibleObjectsOnly();
    chkVisible.setSelected(filterVisible);
    // Built with the listener disabled so the checkbox change above cannot race a worker
    // rebuilding the same models.
    DefaultListModel[] models = getUpdatedListModels(filterVisible);
    _updateOnChange = true;
    String[] lst = filter.getFilter();
    DefaultListModel mdlFrom, mdlTo;
    if (lst != null) {
      // Copies are edited so the models returned by getUpdatedListModels stay unchanged.
      mdlFrom = cloneModel(models[0]);
      mdlTo = new DefaultListModel();
      for (String user : lst) {
        if (mdlFrom.removeElement(user)) {
          mdlTo.addElement(user);
        }
      }
    } else {
      mdlTo = cloneModel(models[0]);
      mdlFrom = new DefaultListModel();
    }
    pckFrom.getList().setModel(mdlFrom);
    pckTo.getList().setModel(mdlTo);
    pckTo.setItemsSorted(true);
  }

  /**
   * An empty available list leaves the filter's list unset, which setFilter reads back as
   * everything displayed. Otherwise the displayed names are copied, so available {A} with nothing
   * displayed gives an empty array and therefore an empty displayed list.
   */
  public SchemaFolderFilter getFilter() {
    SchemaFolderFilter filter = new SchemaFolderFilter();
    ListModel f = pckFrom.getList().getModel();
    if (f.getSize() != 0) {
      DefaultListModel t = (DefaultListModel) pckTo.getList().getModel();
      String[] lst = new String[t.size()];
      if (lst.length > 0) {
        t.copyInto(lst);
      }
      filter.setFilter(lst);
    }
    filter.setVisibleObjectsOnly(chkVisible.isSelected());
    return filter;
  }

  /**
   * The schema list for the given visibility, fetched once per visibility and cached; null if it
   * could not be listed.
   */
  private String[] getSchemas(boolean visibleOnly) {
    if (visibleOnly) {
      if (_visibleSchemas == null) {
        _visibleSchemas = fetchSchemas(true);
      }
      return _visibleSchemas;
    }
    if (_fullSchemaList == null) {
      _fullSchemaList = fetchSchemas(false);
    }
    return _fullSchemaList;
  }

  // Builds the from/to models for the given visibility from the cached schema list
  private DefaultListModel[] getUpdatedListModels(boolean visibleOnly) {
    // Keeps only displayed names that exist in the new list, and removes them from the available
    // side: new list {A,B,C} with displayed {B,X} gives available {A,C} and displayed {B}. A
    // failed fetch counts as an empty list. Because the models are filled from hash sets, their
    // order is arbitrary until the pickers sort them.
    String[] from = getSchemas(visibleOnly);
    if (from == null) {
      from = new String[0];
    }
    Set<String> fromSet = new HashSet();
    Set<String> toSet = new HashSet();
    // Fill from
    for (String s : from) {
      fromSet.add(s);
    }
    // Fill to
    DefaultListModel mdlTo = (DefaultListModel) pckTo.getList().getModel();
    for (int i = mdlTo.size() - 1; i >= 0; i--) {
      toSet.add((String) mdlTo.get(i));
    }
    // Reconcile to.
    Iterator<String> iter = toSet.iterator();
    Object obj;
    while (iter.hasNext()) {
      obj = iter.next();
      if (!fromSet.contains(obj)) {
        iter.remove();
      }
    }
    // Reconcile from.
    iter = fromSet.iterator();
    while (iter.hasNext()) {
      obj = iter.next();
      if (toSet.contains(obj)) {
        iter.remove();
      }
    }
    // Build the to model
    mdlTo = new DefaultListModel();
    for (String s : toSet) {
      mdlTo.addElement(s);
    }
    // Build the from model
    DefaultListModel mdlFrom = new DefaultListModel();
    for (String s : fromSet) {
      mdlFrom.addElement(s);
    }
    return new DefaultListModel[] { mdlFrom, mdlTo };
  }

  /**
   * @param visibleOnly whether to only return visible schemas
   * @return the array of schemas, or null if they could not be listed.  Does not include the
   * username of this connection
   */
  private String[] fetchSchemas(boolean visibleOnly) {
    List<String> l = new ArrayList<String>();
    try {
      Schema[] schemas = _db.listSchemas(visibleOnly);
      for (Schema s : schemas) {
        String sName = s.getName();
        if (ModelUtil.areDifferent(sName, _username)) {
          l.add(sName);
        }
      }
    } catch (DBException e) {
      EventQueue.invokeLater(new ExceptionDialogRunnable(e));
      return null;
    }
    return l.toArray(new String[l.size()]);
  }

  /**
   * Copies element by element into a new model, so later edits to either model do not touch the
   * other.
   */
  private static DefaultListModel cloneModel(DefaultListModel model) {
    DefaultListModel clone = new DefaultListModel();
    int size = model.size();
    for (int i = 0; i < size; i++) {
      clone.add(i, model.get(i));
    }
    return clone;
  }

  /**
   * Gives both shuttle lists the shared comparator, so the connection user sorts first in each.
   */
  private class SchemaPicker
      extends ListPicker {
    private SchemaPicker(JList list) {
      super(list);
    }

    protected Comparator getComparator() {
      return COMP;
    }
  }

  /**
   * Shows an empty schema name as the localized default-user label instead of a blank row.
   */
  private static class Renderer
      extends DefaultListCellRenderer {

    public java.awt.Component getListCellRendererComponent(JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
      if (value instanceof String &&
          ((String) value).length() == 0) {
        value = ConnectionArb.getString(ConnectionArb.CBBASENODE_DEFAULT_USER);
      }
      return super.getListCellRendererComponent(list, value, index, isSelected,
                                                cellHasFocus);
    }

    private Renderer() {
    }
  }
}
