/*
 * Edits the target of a synonym taken from the wizard context. onEntry fills the schema, object
 * and link fields from a name-based reference, or, for any other reference, by resolving it to the
 * object it identifies. onExit requires an object name and then always stores a new NameBasedRefID
 * built from the three fields. Names pass through getExternalName for display and through
 * getInternalName when stored, while the link text is used as typed both ways.
 */
package oracle.ide.db.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.db.UIArb;
import oracle.ide.db.verifiers.SynonymInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.Synonym;
import oracle.javatools.db.ora.NameBasedRefID;

/**
 * The object a synonym stands for: its schema, its name and, for a remote
 * object, the database link it is reached through.
 */
public class SynonymPanel extends BaseInfoPanel
{
  private final JTextField m_schema = new JTextField();
  private final JTextField m_object = new JTextField();
  private final JTextField m_dbLink = new JTextField();
  /**
   * Set by onEntry from the context's "NewObject". onExit replaces its reference.
   */
  private Synonym m_synonym;

  public SynonymPanel()
  {
    setLayout(new GridBagLayout());
    JLabel lblSchema = new JLabel();
    JLabel lblObject = new JLabel();
    JLabel lblLink = new JLabel();
    ResourceUtils.resLabel(lblSchema, m_schema, UIArb.getString(735));
    ResourceUtils.resLabel(lblObject, m_object, UIArb.getString(736));
    ResourceUtils.resLabel(lblLink, m_dbLink, UIArb.getString(738));
    int y = row(lblSchema, m_schema, 0);
    y = row(lblObject, m_object, y);
    y = row(lblLink, m_dbLink, y);
    add(Box.createVerticalGlue(), new GridBagConstraints(0, y, 2, 1, 0, 1,
      GridBagConstraints.NORTHWEST, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
  }

  private int row(JLabel label, JComponent field, int y)
  {
    add(label, new GridBagConstraints(0, y, 1, 1, 0, 0, GridBagConstraints.WEST,
      GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
    add(field, new GridBagConstraints(1, y, 1, 1, 1, 0, GridBagConstraints.WEST,
      GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    return y + 1;
  }

  public void onEntry(TraversableContext tc)
  {
    m_synonym = (Synonym)tc.find("NewObject");
    init((DBObjectProvider)tc.find("DBObjectProvider"),
         (SynonymInfoVerifier)tc.find("SchemaObjectInfoVerifier"));
    // A null reference matches neither branch, so all three fields keep what they held before.
    DBObjectID ref = m_synonym.getReference();
    if (ref instanceof NameBasedRefID)
    {
      NameBasedRefID named = (NameBasedRefID)ref;
      m_schema.setText(named.getSchemaName() != null ?
                       getExternalName(named.getSchemaName()) : "");
      m_object.setText(named.getName() != null ? getExternalName(named.getName()) : "");
      m_dbLink.setText(named.getDatabaseLink() != null ? named.getDatabaseLink() : "");
    }
    else if (ref != null)
    {
      // the ID of the existing object the synonym stands for
      try
      {
        // When resolving throws DBException, or the result is not a SchemaObject, the fields keep
        // their previous text. This branch never fills the link field.
        DBObject target = ref.resolveID();
        if (target instanceof SchemaObject)
        {
          Schema schema = ((SchemaObject)target).getSchema();
          m_schema.setText(schema != null ? getExternalName(schema.getName()) : "");
          m_object.setText(getExternalName(target.getName()));
        }
      }
      catch (DBException e)
      {
        // left empty, as for an object that no longer exists
      }
    }
  }

  /**
   * The object name is required; the schema and link are optional.
   */
  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    String name = m_object.getText().trim();
    if (name.length() == 0)
    {
      throw new TraversalException(UIArb.getString(737));
    }
    String schema = m_schema.getText().trim();
    String link = m_dbLink.getText().trim();
    // Blank schema and link become null, so the reference then names only the object. For example,
    // schema "", object "EMP" and link "" give NameBasedRefID(null, getInternalName("EMP"), null).
    m_synonym.setReference(new NameBasedRefID(
      schema.length() > 0 ? getInternalName(schema) : null,
      getInternalName(name), link.length() > 0 ? link : null));
  }
}
