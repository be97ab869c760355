package oracle.ide.db.panels.sql;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JTextPane;

import oracle.ide.db.UIArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.DialogCallbacks;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.Namespace;
import oracle.ide.wizard.WizardCallbacks;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryBuilder;
import oracle.javatools.db.sql.SQLQueryBuilderFactory;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.db.sql.SQLQueryOwner;

/**
 * <p>Base class for SQL query builder panels.</p><p>Intializes the query builder. Also
 * manages the layout to handling a query builder that is not available.</p>
 *
 */
public abstract class BaseSQLQueryBuilderPanel
  extends DefaultTraversablePanel
{  
  private void initFields() {
    // Finish stays enabled until a subclass calls setCanFinish(false).
    m_canFinish = true;
  }
  
  protected BaseSQLQueryBuilderPanel() {
    initFields();
  }

  protected abstract void layoutComponents();

  protected void layoutNoBuilder() {
    String message = UIArb.getString(219);
    if (m_parseMessage != null)
      message += " " + m_parseMessage;
    layoutMessageOnly(message);
  }
  
  // replaces the panel contents with a read-only message
  protected void layoutMessageOnly(final String message) {
    removeAll();
    setLayout(new BorderLayout());
      
    JTextPane lb = new JTextPane();
    lb.setText(message);
    lb.getAccessibleContext().setAccessibleName(message);
    lb.getAccessibleContext().setAccessibleDescription("");
    lb.setEditable(false);
    // set non opaque (flat)
    lb.setOpaque(false);
    lb.setEnabled(true); 
    lb.setBorder(BorderFactory.createEmptyBorder());
    add(lb, BorderLayout.CENTER);
  }
  
  protected WizardCallbacks m_wc;
  protected DialogCallbacks m_dc;
  protected Namespace m_namespace;
  protected DBObjectProvider m_pro;
  protected Schema m_defaultSchema;
  protected String m_parseMessage;

  public final void onEntry(TraversableContext tc) {
    m_namespace = tc;
    m_wc = tc.getWizardCallbacks();
    m_dc = tc.getDialogCallbacks();
    Schema currSchema = (Schema)tc.get("Schema");
    // Schema and provider are only overwritten when present, so values from an earlier entry
    // survive a context that lacks them.
    if (currSchema != null) {
        m_defaultSchema = currSchema;
    }
    DBObjectProvider prov =
      (DBObjectProvider)tc.get("DBObjectProvider");
    if(prov != null) {
      m_pro = prov;
    }
    Object newObject = tc.get("NewObject");
    SQLQuery query = findQuery(tc);
    SQLQueryBuilder builder =
      (SQLQueryBuilder)tc.get("SQLQueryBuilder");
    // A builder is built only once per context. Later entries reuse the one stored under
    // "SQLQueryBuilder", and panels that report isQueryPanel() never create one.
    if (!isQueryPanel() && builder == null && query != null) {
        m_parseMessage = null;
        try {
            builder = SQLQueryBuilderFactory.createBuilder(
                                                           m_pro, 
                                                           m_defaultSchema, 
                                                           query);                                                         
                SQLQuery newQuery = builder.getSQLQuery();
                if (newQuery != null && newObject instanceof SQLQueryOwner) {
                    newQuery.setParent((DBObject)newObject);
            }
        } catch (SQLQueryException sqe) {
            // On a parse failure the builder stays null and the message is kept, so the no builder
            // layout below shows it if invalidWithoutBuilder() allows it.
            m_parseMessage = sqe.getMessage();
        } 
        tc.put("SQLQueryBuilder", builder);
    }
    // keep the new object in step with the builder's query
    if (!isQueryPanel() && builder != null) {
      SQLQuery newQuery = builder.getSQLQuery();
      // Identity comparison: the builder may hold a different query object from the one found in
      // the context, and only then does the owner need the builder's query.
      if (newQuery != query) {
          if (newObject instanceof SQLQueryOwner) {
              ((SQLQueryOwner)newObject).setSQLQuery(newQuery);
          } else if (newObject instanceof SQLQuery) {
            tc.put("NewObject", newQuery);
          }
      }
    }
    // init() is skipped in the message-only layout. The flag lets a later entry with a builder
    // restore the normal components.
    if(builder == null && invalidWithoutBuilder()) {
      removeAll();
      layoutNoBuilder();
      m_noBuilderLayout = true;
      
    }
    else {
      // switching back from the no builder layout to the normal one
      if(m_noBuilderLayout) {
        removeAll();
        layoutComponents();
        m_noBuilderLayout = false;
      }
      
      DBObject child =
        (DBObject)tc.get("DefaultChild");
      // When invalidWithoutBuilder() is false, builder may be null here.
      init(builder,child);
    }
    // Re-lays out the panel after its children may have been replaced above.
    validate();
  }
  
  /**
   * If true, no query builder is created for the query on entry.
   */
  protected boolean isQueryPanel() {
      return false;
  }
  
  /**
   * If true than when no query builder is present
   * we switch to no builder layout.
   */
  protected boolean invalidWithoutBuilder() {
    return true;
  }
  
  /**
   * Enables the wizard's next and finish buttons.
   * @param enable whether the next button is enabled
   */
  protected void enableButtons(boolean enable) {
    if(m_wc != null) {
      // Next follows the argument, while Finish follows the flag set through setCanFinish().
      m_wc.wizardEnableButtons(null,enable?Boolean.TRUE:Boolean.FALSE,
                               m_canFinish?Boolean.TRUE:Boolean.FALSE);
    }
    else if(m_dc != null) {
    }
  }
  
  protected void setCanFinish(boolean canfinish) {
    m_canFinish = canfinish;
  }
  
  protected abstract void init(SQLQueryBuilder builder,DBObject child);

  /**
   * Returns null when "NewObject" is neither a query nor a query owner.
   */
  protected static SQLQuery findQuery(Namespace namespace) {
    Object newObject = namespace.get("NewObject");
    SQLQuery query = null;
    if (newObject instanceof SQLQuery) {
        query = (SQLQuery)newObject;
    } else if (newObject instanceof SQLQueryOwner) {
        query = ((SQLQueryOwner)newObject).getSQLQuery();
    }
    return query;
  }

  private boolean m_canFinish;
  private boolean m_noBuilderLayout;
}
