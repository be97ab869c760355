package oracle.ide.db.controls;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;

import oracle.ide.controls.AbstractPicker;
import oracle.ide.db.UIArb;
import oracle.ide.db.util.DBObjectRenderer;
import oracle.ide.db.verifiers.Verifier;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Schema;
import oracle.javatools.db.Table;

/**
  Picker that locates one target Table.
 */
public class TablePicker extends AbstractPicker
{
  public TablePicker()
  {
    // The internal handler is both validator and encoder.
    Handler handler = new Handler();
    super.setEncoder(handler);
    super.setValidator(handler);
    super.setEditor(new Editor(getEditor()));
    super.setRenderer(new DBObjectRenderer());
  }

  public void setProvider(DBObjectProvider prov)
  {
    m_prov = prov;
  }

  public DBObjectProvider getProvider()
  {
    return m_prov;
  }

  public void setSchema(Schema schema)
  {
    m_schema = schema;
  }

  public Schema getSchema()
  {
    return m_schema;
  }

  public void setVerifier(Verifier verifier)
  {
    m_verifier = verifier;
  }

  public Verifier getVerifier()
  {
    return m_verifier;
  }

  protected void doBrowse()
  {
  }

  // override the super method to accept a string value without converting it
  // to the external string value
  @Override
  public void setSelectedItem(Object value)
  {
    // A string value is replaced by the equal element of the model, which is expected to hold only
    // Strings.
    if (value instanceof String)
    {
      MutableComboBoxModel model = (MutableComboBoxModel)getModel();
      for (int i = 0; i < model.getSize(); i++)
      {
        String s = (String)model.getElementAt(i);
        if (s.equals(value))
        {
          value = s;
          break;
        }
      }
    }
    super.setSelectedItem(value);
  }

  /**
    Find the selected table in the current schema.
    @throws TraversalException if no schema is set or the table cannot be found.
   */
  public Table getTable() throws TraversalException
  {
    Table table = null;
    String tableName = (String)getSelectedItem();
    // Without a schema, no lookup is made and the call always throws.
    if (m_schema != null)
    {
      try
      {
        // The selected text is used as the table name without conversion.
        table = (Table)m_prov.getObject("TABLE",m_schema,tableName);
      }
      catch (DBException dbe)
      {
        // not an error here; reported below as a missing table
      }
    }
    if (table == null)
    {
      // A lookup failure and a missing table both end here.
      throw new TraversalException(null, UIArb.getString(381));
    }
    return table;
  }


  /**
   Implements both Validator and Encoder.
   */
 private class Handler
    implements
      PickerResultValidator,
      PickerValueEncoder
  {
    /**
      An Object is valid if it is a Table.
     */
    public boolean isResultValid(Object result)
    {
      // Only Table results are accepted.
      return (result instanceof Table);
    }

    public String getInvalidValueMsg(Object value)
    {
      return "";
    }

    public Object encodeValue(Object value)
    {
      Object result = null;
      // Values other than Table encode to null.
      if (value instanceof Table)
      {
        result = value;
      }
      return result;
    }
  }



  private class Editor
    implements
      ComboBoxEditor
  {
    public Editor(ComboBoxEditor i_editor)
    {
      m_editor = i_editor;
    }

    public Component getEditorComponent()
    {
      return m_editor.getEditorComponent();
    }

    public void setItem(Object anObject)
    {
      // Just set the external name into the text field.
      m_editor.setItem(anObject);
      if (anObject != null)
      {
        Component fieldEditor = m_editor.getEditorComponent();
        // The text is replaced only for a text-field editor with a provider set; otherwise the
        // wrapped editor's text stands.
        if (fieldEditor instanceof JTextField && m_prov != null)
        {
          String name = null;
          if (anObject instanceof DBObject)
          {
              // DBObjects are shown by their external name.
              name =  m_prov.getExternalName(((DBObject)anObject).getName());
          }
          else
          {
            name = anObject.toString();
          }
          ((JTextField)fieldEditor).setText(name);
        }
      }
    }

    public Object getItem()
    {
      return m_editor.getItem();
    }

    public void selectAll()
    {
      m_editor.selectAll();
    }

    public void addActionListener(ActionListener l)
    {
      m_editor.addActionListener(l);
    }

    public void removeActionListener(ActionListener l)
    {
      m_editor.removeActionListener(l);
    }

    private ComboBoxEditor m_editor;
  }

    // Provider used to look up the table and to format its external name.
    private DBObjectProvider m_prov;

    private Schema m_schema;

    private Verifier m_verifier;
}
