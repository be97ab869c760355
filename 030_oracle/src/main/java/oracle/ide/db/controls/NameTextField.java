package oracle.ide.db.controls;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.ide.db.UIArb;
import oracle.ide.db.util.LiveValidationController;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;
import oracle.javatools.db.ValidationException;

/**
 * This class is a text field to enter a schema object name.
 *
 */
public class NameTextField extends JTextField implements DocumentListener
{
  /**
   * An optional Schema, View, etc. dbobject that is being displayed by the info
   * panel.  This value could be null to indicate that this is a new object.
   */
  private DBObject               m_originalObject;

  /**
   * The DBObject that this field represents.
   */
  private DBObject               m_dbObject;

  /**
   * The provider used to communicate with the db.
   */
  private DBObjectProvider       m_pro;

  /**
   * Timer that once started (on document changes), will fire a single event
   * indicating that the name is either okay, or in error.
   */
  private Timer                  m_timer;

  /**
   * A listening flag that is initially false, and set to true in init()
   */
  private boolean                m_listening;

  /**
   * Controller that shows or hides the error popup balloon.
   */
  private LiveValidationController m_vController;

  public NameTextField()
  {
    setColumns(30);
    // Document events are ignored until init sets m_listening.
    getDocument().addDocumentListener(this);
    m_vController = new LiveValidationController(this);
  }

  /**
   * Initialize the UI elements.
   *
   * @param obj the DBOBject to manage
   * @param pro Prodiver of the DBObject
   */
  public void init(DBObject obj, DBObjectProvider pro)
  {
    init(obj, null, pro);
  }

  /**
   * Initialize the UI elements.
   *
   * @param obj the DBOBject to manage
   * @param originalObj the original object if this object is being cloned or null
   * @param pro Prodiver of the DBObject
   */
  public void init(DBObject obj, DBObject originalObj, DBObjectProvider pro)
  {
    m_originalObject = originalObj;
    // setText runs before m_listening is set, so filling the field on the first init does not
    // start the check timer. The provider converts the stored name to its external form;
    // commitIdentifier converts it back with getInternalName.
    m_pro = pro; m_dbObject = obj; setText(pro.getExternalName(
    obj.getName(), obj.getType()));
    m_listening = true;
  }

  /**
   * Commit the changes being made or throw a TraversalException that the
   * traversable should handle.
   *
   * @throws TraversalException
   */
  public void commit() throws TraversalException
  {
    // On error, m_listening stays true so editing and live checks continue. On success, later
    // edits no longer update the object.
    String err = commitIdentifier(); if (err != null)
    { throw new TraversalException(err);
     }

    m_listening = false;
  }

  /**
   * Returns the delayed timer to be started in the document update
   * methods.
   *
   * @return the lazy-init delayed timer.
   */
  protected Timer getTimer()
  {
    if(m_timer == null) {
      ActionListener alist = new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          showNameError(commitIdentifier());
        }
      };

      // Single shot, 1500 ms. Each document change restarts it, so the check runs 1.5 s after the
      // last keystroke.
      m_timer = new Timer(1500, alist);
      m_timer.setRepeats(false);
    }
    return m_timer;
  }

  /**
   * Updates this DBObject's name based on the text field value
   *
   * @return An error message, or null if there aren't any errors.
   */
  private String commitIdentifier()
  {
    // Stopped first so a pending delayed check does not run again after an explicit commit.
    getTimer().stop();

    // Before init or after a successful commit this reports no error and changes nothing.
    if (m_dbObject != null && m_listening)
    {
      String type = m_dbObject.getType(); String oldName =
        m_dbObject.getName(); String name = getText();
       
       // is the name valid
       try
       {
         m_pro.validateName(type, name);
       }
       catch (ValidationException ve)
       {
        return ve.getLocalizedMessage();
       }

      // An invalid name returns before this line and never reaches the object. A valid name is
      // stored even when the uniqueness check below then fails.
      name = m_pro.getInternalName(name, type); m_dbObject.setName(name);


      // fire a property change so property change listeners kick in
      if (m_dbObject instanceof SchemaObject)
      {
        PropertyChangeEvent eve =
          new PropertyChangeEvent(m_dbObject, "name", oldName, name);
        DBObjectChange.firePropertyChanged((SchemaObject)m_dbObject, eve);
      }

      // is the name unique?
      // only do this if this onject is not bring editied (or if the name is changed)
      boolean sameAsOriginal = m_originalObject != null &&
        name.equals(m_originalObject.getName());

      // A name equal to the original's is not checked, since the object would otherwise clash with
      // itself.
      if(!sameAsOriginal)
      {
        DBObject parent;
        if (m_dbObject instanceof SchemaObject)
        // Comparisons with the database should be schema, not model
          parent = ((SchemaObject)m_dbObject).getSchema();
        else
          parent = m_dbObject.getParent();

        String unique = m_pro.getUniqueName(type, parent, name);
        // The provider returns a different name when the given one is taken, which is treated as a
        // duplicate.
        if(!name.equals(unique))
        {
          return UIArb.getString(77);
        }
      }
    }

    return null;
  }

  /**
   * Shows an error popup balloon
   *
   * @param error the error string.
   */
  protected void showNameError(String error)
  {
    m_vController.showError(error);
  }

  /**
   * Override is to hide the error popup.
   *
   * @param enabled true/false to enable the field.
   */
  public void setEnabled(boolean enabled)
  {
    // Hides any error balloon whenever the enabled state changes.
    m_vController.hidePopup();
    super.setEnabled(enabled);
  }

  //---------------------------------------------------------
  /////////////////// DocumentListener
  //---------------------------------------------------------
  public void insertUpdate(DocumentEvent e)
  {
    if(m_listening)
    {
      getTimer().restart();
    }
  }

  public void removeUpdate(DocumentEvent e)
  {
    if(m_listening)
    {
      getTimer().restart();
    }
  }

  public void changedUpdate(DocumentEvent e)
  {
    if(m_listening)
    {
      getTimer().restart();
    }
  }
}
