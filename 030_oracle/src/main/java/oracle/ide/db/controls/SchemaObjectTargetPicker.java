/*
 * Keeps the target side of a shuttle-style picker: a list of SchemaObjectDescriptor rows,
 * optionally shown with a rename field below it. When the selection changes, any edited name is
 * committed to the row last loaded into the field, and the field is then reloaded from the new
 * single selection. Leaving the page commits the name with error dialogs and blocks traversal if
 * the name is rejected. The flags m_ignoreField and m_ignoreList let code change the field or the
 * list without triggering these listener reactions. The provider comes from the traversable
 * context in onEntry and is used to convert, validate and display names.
 */
package oracle.ide.db.controls;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.shuttle.ShuttleEvent;
import oracle.bali.ewt.shuttle.ShuttleListener;
import oracle.ide.db.DBObjectTransferable;
import oracle.ide.db.SchemaObjectDescriptor;
import oracle.ide.db.UIArb;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.DBUtil;
import oracle.javatools.db.InvalidNameException;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Table;
import oracle.javatools.db.ora.MaterializedViewLog;

public class SchemaObjectTargetPicker extends DBObjectListPicker
  implements
      Traversable,
      ShuttleListener,
      ListSelectionListener,
      DocumentListener {

  private void initDefaults() {
    // -1 means no list row is bound to the rename field, so commitName does nothing.
    m_current = -1;
  }

  public SchemaObjectTargetPicker() {
    this(new JList());
  }

  /**
   * Construct from target list.
   */
  public SchemaObjectTargetPicker(JList list) {
    super(list);
    initDefaults();
  }

  private void setupRenamePanel() {
    m_panel = new JPanel();
    m_label = new JLabel();
    m_newName = new JTextField();
    ResourceUtils.resLabel(m_label, m_newName, UIArb.getString(181));
    // The selection listener is registered only when the rename panel is built, so
    // selection-driven commits happen only in rename mode.
    getList().addListSelectionListener(this);
    m_panel.setLayout(new GridBagLayout());
    // The list sits in row 0, spans both columns and takes all spare space; the label and field
    // share row 1, and only the field stretches.
    GridBagConstraints gbc =
      new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(0,0,5,0),0,0);
    gbc.gridwidth = 2;
    m_panel.add(super.getComponent(),gbc);
    gbc.gridwidth = 1;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weighty = 0;
    gbc.weightx = 0;
    gbc.gridy++;
    gbc.insets = new Insets(0,0,0,5);
    m_panel.add(m_label,gbc);
    // Any edit in the field sets m_commitPending, unless the change comes from populateName.
    m_newName.getDocument().addDocumentListener(this);
    gbc.gridx++;
    gbc.weightx=1.0;
    gbc.insets = new Insets(0,0,0,0);
    m_panel.add(m_newName,gbc);
  }

  /**
   * @return the rename field label, or null before the rename panel is set up.
   */
  public JLabel getLabel() {
    return m_label;
  }

  /**
   * Enables the rename field; must be set before getComponent() is called.
   * @param rename true to allow renaming of the target objects
   */
  public void setCanRename(boolean rename) {
    m_rename = rename;
  }

  private void populateName() {
    // m_ignoreField stops the setText calls below from marking a commit as pending; the finally
    // block then clears the pending flag so the loaded text counts as unedited.
    m_ignoreField = true;
    try {
      m_newName.setText(null);
      SchemaObjectDescriptor obj = (SchemaObjectDescriptor)getList().getSelectedValue();
      Object[] selection = getList().getSelectedValues();
      // Editing is enabled only for exactly one selected row; an empty or multiple selection
      // disables the field and unbinds m_current.
      if ((obj!=null) &&(selection!= null)&&(selection.length==1)) {
        m_newName.setEnabled(true);
        String objName = obj.getName();
        // The field shows the external form of the name; commitName turns it back into the
        // internal form with getInternalName.
        m_newName.setText(m_provider!=null?m_provider.getExternalName(objName):objName);
        m_current=getList().getSelectedIndex();
      } else {
        m_newName.setEnabled(false);
        m_newName.setText(null);
        m_current=-1;
      }
    } finally {
      m_commitPending=false;
      m_ignoreField=false;
    }
  }

  private boolean commitName(boolean showDialog) {
    // Returns true without checking when no row is bound or the text is unchanged since it was
    // loaded, so callers carry on.
    if((m_current>-1) && m_commitPending) {
      SchemaObjectDescriptor current = (SchemaObjectDescriptor)getList().getModel().getElementAt(m_current);
      if (current != null) {
        boolean nameInvalid = false;
        String newExtName = m_newName.getText().trim();
        String originalName = current.getOriginalName();
        // Name is validated in the external form according to provider rules.
        if (m_provider!=null) {
          try {
            m_provider.validateName(current.getType(),newExtName);
          } catch(InvalidNameException ine) {
            if(showDialog)
              MessageDialog.error(getList(),ine.getMessage(),UIArb.getString(188),null);
            nameInvalid=true;
          }
        }
        String newName = m_provider!=null?m_provider.getInternalName(newExtName):newExtName;
        // Duplicates are checked only against the other rows. For example, with rows EMP and DEPT,
        // renaming DEPT to EMP finds EMP among the names and is rejected.
        if(!nameInvalid&&(ModelUtil.areDifferent(newName,originalName))) {
          // Duplicate names may not be entered
          Collection names = getExistingNames(current);
            boolean dup = names.contains(newName);
          if (dup) {
            if(showDialog)
              MessageDialog.error(getList(),
                                  UIArb.format(187,current.getName()),
                                  UIArb.getString(188),null);
            nameInvalid = true;
          }
        }
        if(nameInvalid) {
          // Re-selecting the bound row with m_ignoreList set keeps valueChanged from re-entering
          // commitName, and it leaves the user on the rejected row with focus in the field.
          m_ignoreList=true;
          try {
            getList().setSelectedIndex(m_current);
            m_newName.requestFocusInWindow();
          } finally {
            m_ignoreList=false;
          }
          return false;
        }
        // An empty name, or one equal to the original, stores null instead of an override. The
        // repaint then shows the result in the list.
        if(ModelUtil.hasLength(newName) &&
           ModelUtil.areDifferent(newName,current.getOriginalName())) {
          current.setName(newName);
        } else {
          current.setName(null);
        }
        getList().repaint();
      }
    }
    return true;
  }

  private Collection getExistingNames(SchemaObjectDescriptor notMe) {
    Collection names = new ArrayList();
    DefaultListModel model = (DefaultListModel)getList().getModel();
    for (int i = 0;i<model.size();i++) {
      SchemaObjectDescriptor next = (SchemaObjectDescriptor)model.get(i);
      // The match is by identity, so only the given descriptor is skipped; passing null collects
      // every row's current name, renamed names included.
      if((notMe==null) || (notMe!=next))
        names.add(next.getName());
    }
    return names;
  }

  /**
   * Return the list component, wrapped together with the rename field when
   * renaming is enabled.
   */
  @Override
  public Component getComponent() {
    // The panel is built at most once, on the first call made after renaming was enabled.
    if((m_panel==null)&&(m_rename))
      setupRenamePanel();
    if(m_panel!=null)
      return m_panel;
    return super.getComponent();
  }

  /**
   * Add DBObjectTransferables from the source list.
   */
  @Override
  public boolean addSelectedItems(Transferable[] add) {
    // A pending rename is committed without dialogs; if the name is rejected, nothing is added.
    if(!commitName(false))
      return false;
    if(!(getList().getModel()instanceof DefaultListModel))
      return false;
    DefaultListModel model = (DefaultListModel)getList().getModel();
    ListSelectionModel select = getList().getSelectionModel();
    // The selection is cleared with m_ignoreList set so valueChanged does not commit or repopulate
    // in the middle of an add.
    m_ignoreList=true;
    select.clearSelection();
    m_ignoreList=false;
    // New rows are appended from the old size. For example, with 3 rows and 2 added, the rows at
    // 3..4 end up selected.
    int firstIndex = model.getSize();
    int numberAdded = 0;
    for(int i=0;i<add.length;i++) {
      if(add[i] instanceof DBObjectTransferable) {
        cachePath((DBObjectTransferable)add[i]);
        DBObject toAdd = ((DBObjectTransferable)add[i]).getDBObject();
        if(toAdd instanceof SchemaObject) {
          SchemaObjectDescriptor desc = new SchemaObjectDescriptor((SchemaObject)toAdd);
          if(m_rename){
            // The names are collected again for each item, so rows added earlier in this same call
            // count as existing.
            Collection names = getExistingNames(null);
            String name = desc.getName();
            if(names.contains(name)) {
              // A table and a materialized view log may share a name, so the
              // new entry is not renamed when the existing entry of that name
              // is of the partner type.
              boolean change = true;
              Table tab = null;
              MaterializedViewLog mvl = null;
              String typeToLookFor = null;
              if(toAdd instanceof Table) {
                tab = (Table)toAdd;
                typeToLookFor = "MATERIALIZED VIEW LOG";
              } else if(toAdd instanceof MaterializedViewLog) {
                mvl = (MaterializedViewLog)toAdd;
                typeToLookFor = "TABLE";
              }
              if(typeToLookFor != null) {
                for (int l = 0;l<model.size();l++) {
                  SchemaObjectDescriptor next = (SchemaObjectDescriptor)model.get(l);
                  // If a row of the partner type has the same raw object name, change stays false
                  // and the new entry keeps the duplicate name.
                  if(next.getObject().getType().equals(typeToLookFor) && next.getName().equals(toAdd.getName())) {
                    change = false;
                    break;
                  }
                }
              }
              // Otherwise the descriptor takes the name DBUtil.getUniqueName derives from the
              // clashing name and the existing names.
              if(change)
                desc.setName(DBUtil.getUniqueName(names,name));
            }
          }

          int index = model.getSize();
          model.add(index, desc);
          numberAdded++;
        }
      }
    }
    // The added rows are selected with m_ignoreList set, so the rename field is not repopulated
    // here.
    if(numberAdded>0) {
      m_ignoreList=true;
      select.setSelectionInterval(firstIndex,firstIndex+numberAdded-1);
      m_ignoreList=false;
    }
    return true;
  }

  @Override
  public void removeSelectedItems() {
    // The binding is dropped before rows are removed, so commitName never reads an index that may
    // no longer exist.
    m_current=-1;
    super.removeSelectedItems();
  }

  @Override
  public void removeAllSelectableItems() {
    m_current=-1;
    super.removeAllSelectableItems();
  }

  public void onExit(TraversableContext tc) throws
    TraversalException {
    // A rejected name throws, which keeps the user on the page; the dialog has already explained
    // why.
    if(!commitName(true))
      throw new TraversalException(null);
  }

  public void onEntry(TraversableContext tc) {
    // The provider may be null. In that case names are used as typed, with no validation and no
    // external/internal conversion.
    m_provider = (DBObjectProvider)tc.get("TargetDBObjectProvider");
    // m_newName is null until getComponent has built the rename panel.
    if(m_rename && m_newName!=null) {
      populateName();
    }
  }

  public DBObjectProvider getProvider() {
    return m_provider;
  }

  public String getHelpID() {
    return null;
  }

  public Object getExitTransition() {
    return null;
  }

  //// DocumentListener

  /**
   * Detect text field content changes made by the user.
   */
  public void insertUpdate(DocumentEvent e) {
    if(!m_ignoreField)
      m_commitPending=true;
  }

  public void removeUpdate(DocumentEvent e) {
    if(!m_ignoreField)
      m_commitPending=true;
  }

  public void changedUpdate(DocumentEvent e) {
    if(!m_ignoreField)
      m_commitPending=true;
  }

  //// ListSelectionListener interface for the name cell update trigger

  public void valueChanged(ListSelectionEvent e) {
    // The edit is committed before the field is reloaded. If the commit fails, the bad text stays
    // and the old row is selected again.
    if(!m_ignoreList) {
      if (commitName(true))
        populateName();
    }
  }

  //// ShuttleListener interface for the name cell update trigger

  public void shuttleItemsMoved(ShuttleEvent e) {
    // The field is reloaded only if the selected row changed, so an edit in progress on the same
    // row is kept.
    if(getList().getSelectedIndex()!=m_current)
      populateName();
  }

  public void shuttleItemsRemoved(ShuttleEvent e) {
    populateName();
  }

  public void shuttleItemsReordered(ShuttleEvent e) {
    populateName();
  }

  private JPanel m_panel;

  private JLabel m_label;

  private JTextField m_newName;

  private boolean m_rename;

  private int m_current;

  private boolean m_commitPending;

  private boolean m_ignoreList;

  private boolean m_ignoreField;

  private DBObjectProvider m_provider;
}
