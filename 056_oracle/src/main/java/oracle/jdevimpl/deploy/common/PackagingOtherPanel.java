/*
 * Edits the ordered contributor list of a packaging file group as a one-column table. On entry,
 * the group's contributors are wrapped in an ArrayElementList held in _list. The renderer, the
 * cell editor, row removal, getIterator and addListItem all work on that same list. On exit, the
 * list's data is written back to the group with setContributors. Rows show text chosen by
 * contributor type, and only type 1 rows can be edited in place. The create panel is a Details
 * dialog, whose exit always marks the contributor as type 1.
 */
package oracle.jdevimpl.deploy.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLTextField;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.nicetable.NiceTableCellRenderer;
import oracle.jdeveloper.deploy.common.Contributor;
import oracle.jdeveloper.deploy.common.PackagingFileGroup;
import oracle.jdevimpl.deploy.res.CommonArb;
import oracle.jdevimpl.xml.ArrayElementList;
import oracle.jdevimpl.xml.DetailPanel;
import oracle.jdevimpl.xml.TablePanel;

/**
 * The editor panel for "other" contributors
 */
public class PackagingOtherPanel extends TablePanel {
  public PackagingOtherPanel() {
    super(CommonArb.getString(CommonArb.ORDER_OF_CONTRIBUTORS_LIST),
          "need help ID",
          1, true);
  }
  protected void onEntryImpl(TraversableContext tc) {
    PackagingFileGroup pfg = FileGroupsEditor.getPackagingFileGroup(tc);
    Contributor[] contribs = pfg.getContributors();
    // A fresh list is built from the group's current contributors on every entry, so the table
    // always starts from what the group holds, not from an earlier visit.
    _list = new ArrayElementList(Contributor.class, contribs);
    setElementList(_list);
    NiceTableCellRenderer tcr = new NiceTableCellRenderer() {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object    value,
                                                       boolean   isSelected,
                                                       boolean   hasFocus,
                                                       int       row,
                                                       int       column) {
          // The renderer ignores the value passed in and fetches the contributor for this row from
          // the element list, so the cell shows toDisplayString's text rather than the raw URL
          // that getTableValueAt returns.
          Contributor contrib =
            (Contributor)getElementList().get(row);
          String displayString = toDisplayString(contrib);
          JLabel cellRenderer =
            (JLabel)super.getTableCellRendererComponent(table, displayString,
                                                        isSelected, hasFocus,
                                                        row, column);
          return cellRenderer;
        }
      };
    setColumnCellRenderer(0, tcr);
    URLTextField urlField = new URLTextField();
    // One URLTextField is passed as both arguments, so it is the editing component and also the
    // source of the action event that ends editing.
    setCellEditor(0, new URLCellEditor(urlField, urlField));
  }
  protected void onExitImpl(TraversableContext tc) {
    PackagingFileGroup pfg = FileGroupsEditor.getPackagingFileGroup(tc);
    // Writes the list, with any rows added, removed or edited, back to the group as a Contributor
    // array.
    pfg.setContributors((Contributor[])_list.getData());
  }
  protected String getElementListItemKey() {
    return "file-group";
  }
  protected DetailPanel newCreatePanel() {
    return new Details(true);
  }
  protected void initTable(JTable table) {
    table.setTableHeader(null);
    table.setShowGrid(false);
    table.setFont(new Font("Monospaced", Font.PLAIN, 12));
  }
  protected int getTableColumnCount() {
    return 1;
  }
  protected String getTableColumnName(int column) {
    switch (column) {
    case 0:
      return CommonArb.getString(CommonArb.CONTRIBUTOR_COLUMN_NAME);
    default:
      return CommonArb.getString(CommonArb.UNKNOWN_COLUMN_NAME);
    }
  }
  protected Object getTableValueAt(Object data, int row, int column) {
    Contributor contrib = (Contributor)data;
    switch (column) {
    case 0:
      // This URL is the value the URLCellEditor's setValue casts and loads into its field.
      return contrib.getLocation();
    default:
      return CommonArb.getString(CommonArb.UNKNOWN_COLUMN_NAME);
    }
  }
  protected boolean isTableCellEditable(int row, int column) {
    // For example, a type 4 row still shows a path through toDisplayString, but it returns false
    // here and cannot be edited in place.
    Contributor contrib = (Contributor)getElementList().get(row);
    // only file contributors are editable
    return contrib.getType() == 1;
  }
  protected boolean isTableRowRemoveable(int row) {
    // Every row can be removed, including project-derived contributors such as type 2 or 7.
    return true;
  }
  protected void setTableValueAt(Object data, Object value,
                                 int row, int column) {
    Contributor contrib = (Contributor)data;
    switch (column) {
    case 0:
      // The value is cast to URL, the type that URLCellEditor's getCellEditorValue produces.
      contrib.setLocation((URL)value);
      break;
    default:
      break;
  }
  }
  public Iterator getIterator() {
    // Both this method and addListItem use _list, so they only work after onEntryImpl has created
    // it.
    return _list.iterator();
  }
  public void addListItem(Object o) {
    _list.add(o);
  }
  /**
   * Types 1 and 4 show their location as a platform path. Other known types show a fixed resource
   * string. A null contributor or an unknown type falls through to UNKNOWN_LIST_ITEM.
   */
  private static String toDisplayString(Contributor contrib) {
    if (contrib != null) {
      switch (contrib.getType()) {
      case 1:
        return URLFileSystem.getPlatformPathName(contrib.getLocation());
      case 2:
        return CommonArb.getString(CommonArb.PROJECT_OUTPUT_DIRECTORY_LIST_ITEM);
      case 3:
        return CommonArb.getString(CommonArb.PROJECT_ADDITIONAL_CLASSPATH_LIST_ITEM);
      case 4:
        return URLFileSystem.getPlatformPathName(contrib.getLocation());
      case 5:
        return CommonArb.getString(CommonArb.PROJECT_HTML_ROOT_DIRECTORY_LIST_ITEM);
      case 6:
        return CommonArb.getString(CommonArb.PROJECT_SOURCE_PATH_LIST_ITEM);
      case 7:
        return CommonArb.getString(CommonArb.PROJECT_DEPENDENCIES_LIST_ITEM);
      case 8:
        return CommonArb.getString(CommonArb.PROFILE_DEPENDENCIES_LIST_ITEM);
      case 9:
        return CommonArb.getString(CommonArb.APPLICATION_SOURCE_PATH_LIST_ITEM);
      case 10:
        return CommonArb.getString(CommonArb.ADF_SOURCE_DIRECTORY_LIST_ITEM);
      default:
        break;
      }
    }
    return CommonArb.getString(CommonArb.UNKNOWN_LIST_ITEM);
  }
  class URLCellEditor extends DefaultCellEditor {
    URLCellEditor(final URLTextField urlField, URLTextField field1) {
      super(new JTextField());
      // The JTextField given to super only satisfies the constructor; editorComponent and delegate
      // are replaced so that values move as URLs through the URLTextField.
      this.editorComponent = urlField;
      this.delegate = new EditorDelegate() {
        public void setValue(Object value) {
          urlField.setURL((URL)value);
        }
        public Object getCellEditorValue() {
          return urlField.getURL();
        }
      };
      // The delegate is an ActionListener that stops cell editing, so pressing Enter in field1
      // commits the edit.
      field1.addActionListener(delegate);
    }
  }  
  /**
   * Dialog content for one contributor: entry loads its location into a URL field, and exit writes
   * the field back.
   */
  private static class Details extends DetailPanel {
    Details(boolean isForDialog) {
      super(isForDialog,
            "f1_depfgdlgpkgcont_html");
      // Must run first, because both resButton and addLabeledURLTextFieldButton use _btnBrowse,
      // which is null until this call.
      initButton();
      ResourceUtils.resButton(_btnBrowse,
                              CommonArb.getString(CommonArb.PACKAGING_OTHER_PANEL_BROWSE_BUTTON));
      _tfLocation =
        addLabeledURLTextFieldButton(CommonArb.getString(CommonArb.DIRECTORY_OR_ARCHIVE_LABEL),
                                     true,
                                     _btnBrowse);
      Dimension prefSize = _tfLocation.getPreferredSize();
      // Only the width is fixed, at 350; the field keeps its own preferred height.
      prefSize.width = 350;
      _tfLocation.setPreferredSize(prefSize);
      // The URL field itself handles the browse button's clicks.
      _btnBrowse.addActionListener(_tfLocation);
    }
    protected String getDialogTitle() {
      return CommonArb.getString(CommonArb.PACKAGING_OTHER_ADD_CONTRIBUTOR_DIALOG_TITLE);
    }
    protected void onEntryImpl(TraversableContext tc, Object data) {
      Contributor contrib = (Contributor)data;
      _tfLocation.setURL(contrib.getLocation());
    }
    protected void onExitImpl(TraversableContext tc, Object data) {
      Contributor contrib = (Contributor)data;
      // mark as a file contributor
      contrib.setType(1);
      contrib.setLocation(_tfLocation.getURL());
    }
    private void initButton() {
      _btnBrowse = new JButton();
    }
    private final URLTextField _tfLocation;
    private JButton _btnBrowse;
  }
  /**
   * Null until onEntryImpl runs; it is transient, so it is not serialized with the panel.
   */
  transient ArrayElementList _list;
}
