/*
 * Lists the tables and views of a provider's schema in a tree whose nodes get foreign-key
 * children, behind a query panel whose button starts the listing. The provider, default schema and
 * view are set through the package-level setters before init is called. A Database provider is
 * listed under a progress bar; any other provider is listed directly. Once a listing succeeds and
 * is not cancelled, run swaps the query panel out for the superclass's component. run holds the
 * object's lock while it reads and clears the shared panel fields.
 */
package oracle.ide.db.panels.sql;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.ide.Ide;
import oracle.ide.controls.JWrappedLabel;
import oracle.ide.db.UIArb;
import oracle.ide.db.controls.DBObjectPicker;
import oracle.ide.db.util.TreeNodeMaker;
import oracle.ide.dialogs.ProgressBar;
import oracle.ide.util.Assert;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.View;

public class FromFromPicker extends DBObjectPicker implements Runnable {
  private DBObjectProvider m_pro;
  private View             m_view;
  private Schema           m_defaultSchema;
  private ProgressBar      m_pbar;
  /**
   * Becomes true only after a successful listing; after that, run does not list again and init no
   * longer starts a progress bar.
   */
  private boolean          m_queryDone;

  /**
   * This is what getComponent returns; it shows the query panel first and the superclass's
   * component after the swap.
   */
  private JPanel           m_component  = new JPanel();

  private JPanel           m_queryPanel = new JPanel();
  private JButton          m_queryButton = new JButton();
  private JWrappedLabel    m_queryDesc  = new JWrappedLabel();

  public FromFromPicker() {
    super(true, false);
    TreeNodeMaker tnm = getNodeMaker();
    tnm.setChildTypes(new String[] { "FKConstraint" });
    tnm.setDeepFKs(true);

    m_queryPanel.setLayout(new GridBagLayout());

    m_queryDesc.setText(UIArb.getString(131));
    m_queryPanel.add(m_queryDesc, new GridBagConstraints(0, 0, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(5, 5, 5, 5), 0, 0));
    ResourceUtils.resButton(m_queryButton, UIArb.getString(130));
    m_queryButton.addActionListener(this); // shared with superclass
    m_queryPanel.add(m_queryButton, new GridBagConstraints(0, 1, 1, 1, 0, 0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5,
                    5, 0), 0, 0));
    m_queryPanel.add(Box.createVerticalGlue(), new GridBagConstraints(0, 2, 1,
            1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));

    m_component.setLayout(new BorderLayout());
    m_component.add(m_queryPanel, BorderLayout.CENTER);
  }

  void setDefaultSchema(Schema schema) {
    m_defaultSchema = schema;
  }

  void setProvider(DBObjectProvider pro) {
    m_pro = pro;
  }

  void setView(View view) {
    m_view = view;
  }

  public void run() {
    SchemaObject[] relations;

    // A null m_queryPanel means the swap has already happened, so a later call only sets the
    // progress bar's done status.
    synchronized (this) {
      if (m_queryPanel != null) {
        if (!m_queryDone) {
          try {
            String viewName = (m_view != null) ? m_view.getName() : null;
            relations = m_pro
                    .listObjects(new String[] { "TABLE", "VIEW" }, m_defaultSchema);
            // Sorting happens before the current view is removed, and a removed entry is set to
            // null in place rather than dropped, so addDBObjects can receive null entries.
            Arrays.sort(relations, m_dbRenderer);

            // Strip out the view itself
            if (viewName != null) {
              for (int i = 0; i < relations.length; i++) {
                String name = relations[i].getName();
                relations[i].getID();
                String type = relations[i].getType();
                // Both type and name must match: for a view named V, a VIEW named V is removed but
                // a TABLE named V is kept.
                if (type.equals("VIEW") && name.equals(viewName)) {
                  relations[i] = null;
                }
              }
            }

            addDBObjects(relations);
            m_queryDone = true;
          } catch (DBException dbe) {
            // m_queryDone stays false here, so pressing the query button again repeats the
            // listing.
            Assert.printStackTrace(dbe);
          }
        }
        // A user cancel or a failed listing leaves the query panel and button in place so the query
        // can be retried.
        if (m_queryDone && (m_pbar == null || !m_pbar.hasUserCancelled())) {
          m_component.remove(m_queryPanel);
          m_queryPanel= null;
          m_queryButton = null;
          m_queryDesc = null;
          m_component.add(super.getComponent(), BorderLayout.CENTER);
        }
      }
    }
    // Called after the lock is released, whether or not the listing succeeded.
    if (m_pbar != null)
      m_pbar.setDoneStatus();
  }

  void init() {
    if (m_pro instanceof Database && !m_queryDone) {
      m_pbar = new ProgressBar(Ide.getMainWindow(), UIArb
              .getString(184), null, true);
      m_pbar.setRunnable(this);
      m_pbar.start(UIArb.getString(185), null);
    } else {
      m_pbar = null;
      run();
    }

    // If the swap happened, the tree is reloaded and gets the focus; otherwise the focus returns
    // to the query button so the query can be run again.
    if (m_queryPanel == null) {
      reloadTree();

      m_component.validate();
      super.getComponent().requestFocusInWindow();
    } else
      m_queryButton.requestFocusInWindow();
  }

  public Component getComponent() {
    return m_component;
  }

  /**
   * The query button shares this listener with the superclass, so events from any other source are
   * passed on to it.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == m_queryButton) {
      init();
    } else
      super.actionPerformed(e);
  }

}
