/*
 * Adds an Advanced check box that switches the editor between the panel library's simple panels
 * and the default panel, through the inherited changePanels. The choice is stored in the database
 * IDE preferences under a key built from the library type, so each type remembers its own layout.
 * The first onEntry takes the library from the traversal context and applies the saved choice, and
 * getPanelLibrary throws until then. In edit mode the box is hidden and the choice is not saved.
 */
package oracle.ide.db.controls;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JCheckBox;

import oracle.ide.db.UIArb;
import oracle.ide.db.panels.PanelLibrary;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.db.DatabaseIdePreferences;
import oracle.javatools.data.HashStructure;

/**
 * A NameSchemaEditor that allows the user to toggle between the simple
 * and the advanced panel layout.
 */
public class NameAndSchemaAdvancedEditor extends
    NameAndSchemaEditor implements PanelLibrary.HeaderPanel {

  private void initFields() {
    m_advanced = new JCheckBox();
    m_enteredOnce = false;
  }

  public NameAndSchemaAdvancedEditor() {

    initFields();

    m_advanced.setSelected(false);

    ResourceUtils.resButton(m_advanced,
                            UIArb.getString(407));

    // Placed in column 2, row 4 of the inherited grid, anchored top-right with a 15-pixel right
    // inset.
    add(m_advanced,
        new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                               GridBagConstraints.NONE, new Insets(5, 0, 0, 15), 0, 0));

    m_advanced.addActionListener(this);
  }

  /**
   * Setup runs on the first entry only, so returning to the page keeps the current layout; with
   * the advanced preference set no panels change, otherwise the simple panels are shown, and a
   * failure there trips an assertion.
   */
  @Override
  public void onEntry(TraversableContext data) {
    super.onEntry(data);

    if (!m_enteredOnce) {
      m_enteredOnce = true;
      m_panels =
          (PanelLibrary)data.find("PANEL_LIBRARY");
      if (isEditing()) {
        m_advanced.setVisible(false);
      } else {
        m_advanced.setVisible(true);
        if (getAdvancedPreference()) {
          m_advanced.setSelected(true);
        } else {
          m_advanced.setSelected(false);
          try {
            showSimplePanel();
          } catch (TraversalException te) {
            assert false : te.getMessage();
          }
        }
      }
    }
  }
  //simple layout
  protected void showSimplePanel() throws TraversalException {
    changePanels(SIMPLE, getSimpleNavigables());
  }

  protected final Navigable[] getSimpleNavigables() {
      // A null list from the library yields an empty array.
      List<Navigable> navs = getPanelLibrary().getSimpleNavigables();
      return navs==null? new Navigable[0] :
          navs.toArray(new Navigable[navs.size()]);
  }

  //advanced layout
  protected void showAdvancedPanel() throws TraversalException {
    changePanels("DEFAULT_PANEL", null);
  }

  protected boolean isAdvancedLayout() {
    return m_advanced.isSelected();
  }

  protected PanelLibrary getPanelLibrary() {
    if (m_enteredOnce) {
      return m_panels;
    }
    throw new IllegalStateException(
        "can't get panel library until onEntry has been called");

  }

  /**
   * A failed switch shows the error and restores the box so it matches the layout shown; the
   * preference is then saved with the restored value.
   */
  @Override
  public void actionPerformed(ActionEvent ev) {
    Object source = ev.getSource();
    if (source == m_advanced) {
      if (m_advanced.isSelected()) {
        try {
          showAdvancedPanel();
        } catch (TraversalException te) {
          te.showMessageDialog(this);
          m_advanced.setSelected(false);
        }
      } else {
        try {
            showSimplePanel();
        } catch (TraversalException te) {
            te.showMessageDialog(this);
            m_advanced.setSelected(true);
        }
      }
      saveAdvancedPreference();
    } else {
      super.actionPerformed(ev);
    }
  }

  /**
   * Saves again on leaving, only for new objects, where the box is visible.
   */
  @Override
  public void onExit(TraversableContext data) throws TraversalException {
    super.onExit(data);
    if (!isEditing()) {
      saveAdvancedPreference();
    }
  }

  //-- these methods are used to record the user preference for advanced mode
  private void saveAdvancedPreference() {
    String key = getAdvancedPropertyKey();
    if (key != null) {
      DatabaseIdePreferences s = DatabaseIdePreferences.getPreferences();
      if (s != null) {
        HashStructure prefs = s.getProperties();
        prefs.putBoolean(key, m_advanced.isSelected());
      }
    }
  }
  /**
   * Returns false, meaning the simple layout, when there is no key, no preferences or no stored
   * value.
   */
  private boolean getAdvancedPreference() {
    String key = getAdvancedPropertyKey();
    if (key != null) {
      DatabaseIdePreferences s = DatabaseIdePreferences.getPreferences();
      if (s != null) {
        HashStructure prefs = s.getProperties();
        return prefs.getBoolean(key, false);
      }
    }
    return false;
  }
  /**
   * For a library type TABLE the key is TABLE_ADVANCED_EDITOR; since it calls getPanelLibrary, it
   * throws before the first onEntry.
   */
  protected final String getAdvancedPropertyKey() {
    return getPanelLibrary().getType() + "_ADVANCED_EDITOR";
  }


  //constants
  protected static final String SIMPLE = "Simple";

  //Fields
  private JCheckBox m_advanced;
  /**
   * Makes the onEntry setup run once and guards getPanelLibrary.
   */
  private boolean m_enteredOnce;
  private PanelLibrary m_panels;
}
