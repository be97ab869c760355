package oracle.jdevimpl.cm.dt.browser.jdbc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.ide.controls.NonNullableComboBoxModel;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.DatabaseDescriptor;
import oracle.javatools.db.DatabaseFactory;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionFilter;
import oracle.jdeveloper.cm.dt.browser.jdbc.ObjectFilter;
import oracle.jdeveloper.cm.dt.browser.jdbc.SynonymFilter;

/**
 * General filter panel for some objects.
 */
public class FilterPanel extends JPanel 
{
  // fields
  
  /**
   * Main layout.
   */
  private BorderLayout _layMain;

  /**
   * Center panel.
   */
  private JPanel _pnlCenter;
  /**
   * Center panel layout.
   */
  private GridBagLayout _layCenter;
  /**
   * lable to associated filter combo.
   */
  private JLabel _lblFilter;
  /**
   * Filter combo.
   */
  private JComboBox _cmbFilter;
  /**
   * Model for filter combo.
   */
  private NonNullableComboBoxModel _mdl;
  /**
   * Public tick.
   */
  private JCheckBox _chkPublic;
  /**
   * Filter.
   */
  private ObjectFilter _filter;
  /**
   * Database.
   */
  private Database _db;


  /**
   * Must run before jbInit, which assumes every component already exists.
   */
  private void initFields()
  {
    _layMain = new BorderLayout();

    _pnlCenter = new JPanel();
    _layCenter = new GridBagLayout();

    _lblFilter = new JLabel();
    _cmbFilter = new JComboBox();
    _mdl = new NonNullableComboBoxModel();

    _chkPublic = new JCheckBox();
  }

  
  /**
   * Default constructor
   */
  public FilterPanel() 
  {
    initFields();

    try 
    {
      jbInit();
    }
    catch (Exception e) 
    {
      // A layout failure is only printed; the panel is still constructed.
      e.printStackTrace();
    }
    
    // Register the f1 help topic
    HelpSystem.getHelpSystem().registerTopic(this, "f1_bdbfilterobjects_html");    
  }


  /**
   * Standard jbuilder init method.
   */
  private void jbInit() throws Exception
  {
    this.setLayout(_layMain);

    _pnlCenter.setLayout(_layCenter);
    ResourceUtils.resLabel(_lblFilter, _cmbFilter,
                           ConnectionArb.getString(ConnectionArb.FILTER_PANEL_LABEL));
    ResourceUtils.resButton(_chkPublic,
                          ConnectionArb.getString(ConnectionArb.FILTER_PANEL_PUB_SYN));
    _cmbFilter.setModel(_mdl);
    // Editable so a new pattern can be typed as well as picked from history.
    _cmbFilter.setEditable(true);
    
    // Add the components
    _pnlCenter.add(_lblFilter, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0,0,5,0),0,0));
    _pnlCenter.add(_cmbFilter, new GridBagConstraints(0,1,1,1,1,0,GridBagConstraints.CENTER,
                                                      GridBagConstraints.HORIZONTAL,
                                                      new Insets(0,0,0,0),0,0));
    _pnlCenter.add(_chkPublic, new GridBagConstraints(0,2,1,1,0,0,GridBagConstraints.WEST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(5,0,0,0),0,0));

    // Add to contents
    this.add(_pnlCenter,BorderLayout.CENTER);
  }


  /**
   * get the default focus for containers of this panel.
   */
  public Component getDefaultFocus()
  {
    return _cmbFilter;
  }


  // setters/getters

  /**
   * get the filter assigned so far.
   */
  public ConnectionFilter getFilter()
  {
    // Without a prior setFilter this is a fresh ObjectFilter, so the Public check box never
    // applies to it.
    if (_filter == null)
    {
      _filter = new ObjectFilter();
    }

    // Assign the filter string.
    String ft = (String)_cmbFilter.getSelectedItem();
    if (ft != null) ft = ft.trim();
    // Null, empty or blank input falls back to "%", the same default setFilter shows. Worked
    // value: "  " becomes "%".
    if (!ModelUtil.hasLength(ft))
    {
      ft = "%";
    }
    // Stored in the database's internal form. With no database, the text is kept as typed.
    _filter.setFilter(internalize(ft));

    if (_filter instanceof SynonymFilter)
    {
      ((SynonymFilter)_filter).setPublicShown(_chkPublic.isSelected());
    }

    return _filter;
  }


  /**
   * Set the filter to edit.
   */
  public void setFilter(ConnectionFilter filter)
  {
    boolean showPublic = false;
    String ext;

    // Assign the filter properly.
    if (filter instanceof ObjectFilter)
    {
      // Get a copy.
      _filter = (ObjectFilter)((ObjectFilter)filter).copyTo(null);

      // The panel edits a copy, so the caller's filter changes only if it stores what getFilter
      // returns.
      ext = externalize(_filter.getFilter());
      if (!ModelUtil.hasLength(ext))
      {
        ext = "%";
      }

      // Build up the history list.
      List l = _filter.getFilterHistory();
      // The history is rebuilt each call so repeated setFilter calls do not pile up entries. Each
      // entry is shown quoted as needed.
      _mdl.removeAllElements();
      Iterator iter = l.iterator();
      boolean found = false;
      while (iter.hasNext())
      {
        String item = (String)iter.next();
        item = externalize(item);
        found = found || item.equals(ext);
        _mdl.addElement(item);
      }
      // Check if the filter is in the list.
      if (!found)
      {
        // Not in the list - add it.
        _mdl.insertElementAt(ext,0);
      }

      if (filter instanceof SynonymFilter)
      {
        showPublic = true;
        _chkPublic.setSelected(((SynonymFilter)filter).isPublicShown());
      }
    }
    else
    {
      // Just make sure the filter is set.
      ext = externalize("%");
      // Here the history is cleared and _filter is reset; only the default is
      // offered.
      _filter = null;
      _mdl.removeAllElements();
      _mdl.addElement(ext);
    }
    // Reflect the child type in check box.
    _chkPublic.setVisible(showPublic);

    // Set the filter.
    _mdl.setSelectedItem(ext);
  }


  public void setDatabase(Database db)
  {
    _db = db;
  }


  /**
   * Quote the name if its case does not match the database's case policy.
   */
  private String externalize(String s)
  {
    String ext = s;
    // With no database or descriptor, names pass through unchanged. Otherwise s must be non-null.
    if (_db != null)
    {
      DatabaseDescriptor dbDesc = DatabaseFactory.getDatabaseDescriptor(_db.getClass());
      if (dbDesc != null)
      {
        int caseSense = dbDesc.getCasePolicy();
        // Worked value under policy 2: "Emp" differs from "EMP" and is quoted, while "EMP" is left
        // as is. Policy 1 mirrors this with lower case.
        if ((caseSense == 2 &&
             ModelUtil.areDifferent(s,s.toUpperCase())) ||
            (caseSense == 1 &&
             ModelUtil.areDifferent(s,s.toLowerCase())))
        {
          try
          {
            // If quoting fails, the name is shown unquoted.
            ext = _db.quoteIdentifier(s,true);
          }
          catch (DBException exc)
          {
          }
        }
      }
    }

    return ext;
  }


  private String internalize(String s)
  {
    String in = s;
    if (_db != null)
    {
      in = _db.getInternalName(s);
    }

    return in;
  }  
}
