package oracle.jdeveloper.refactoring.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.ArrayList;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.LineNavigationPoint;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.navigation.NavigationManager;
import oracle.ide.navigation.NavigationPoint;

/** 
 * A class that wraps the information about a single usage.
 */
public abstract class BaseUsageEntry
{
  /**
   * Initializes default field values.
   */
  private void init()
  {
    // Initial capacity 2. The list only holds listeners added through addPropertyChangeListener.
    _propertyChangeListeners = new ArrayList(2);
    // New entries start included, until the user unchecks them.
    _included = true;
  }
  
  protected BaseUsageEntry(Project project, int usageType)
  {
    init();
    
    _project = project;
    _usageType = usageType;
  }
  
  /**
   * 
   * @return true if this usage entry is currently valid
   */
  public abstract boolean isValid();
  
  /**
   * Returns the Project that the usage belongs to
   */
  public Project getProject()
  {
    return _project;    
  }
  
  /** 
   * Returns the type of this usage
   * @see {@link #TYPE_DEFINITION}
   * @see {@link #TYPE_USAGE}
   */
  public int getUsageType()
  {
    return _usageType;
  }
  
  /**
   * Triggers the IDE to open the code editor and go to the indicated usage. 
   *
   * @param focusEditor whether the editor should be focused or not
   * @param selectWord not used
   */
  public void goToChange(boolean focusEditor, boolean selectWord)
  {
    Project project = getProject();
    
    // A new context is built from the active workspace and this entry's project. The caller's
    // context is not used.
    Context context = Context.newIdeContext();  
    context.setWorkspace(Ide.getActiveWorkspace());
    context.setProject(project);

    URL url = getURL(); 
    
    try
    {
      Node node = NodeFactory.findOrCreate(url);
      context.setNode(node);
        
      int offset = getOffset();

      // With focusEditor, navigation goes through the navigation manager to the offset. Otherwise
      // a code editor is opened with the given options and the caret is moved to the offset.
      // selectWord is never read.
      if (focusEditor)
      {    
        NavigationPoint navigationPoint = new LineNavigationPoint(context, offset, false);
        
        NavigationManager navigationManager = NavigationManager.getNavigationManager();
        navigationManager.navigateTo(navigationPoint);      
      }
      else
      {       
        EditorManager editorManager = EditorManager.getEditorManager();
        OpenEditorOptions openEditorOptions = new OpenEditorOptions(context, CodeEditor.class);
        openEditorOptions.setFlags(1);

        // Assumes openEditor returns a CodeEditor. A wrong type or a null result throws, and the
        // catch below handles it.
        CodeEditor editor = (CodeEditor) editorManager.openEditor(openEditorOptions);
        editor.getFocusedEditorPane().setCaretPosition(offset);
        editor.getFocusedEditorPane().requestFocus();
      }
    }
    catch (Exception e)
    {
      // Any failure is printed and swallowed, so the caller gets no sign that navigation failed.
      e.printStackTrace();
    }
  }
  
  /**
   * Adds a property change listener
   * @param propertyChangeListener
   * @see {@link #removePropertyChangeListener(java.beans.PropertyChangeListener)}
   */
  public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener)
  {
    // Duplicates are allowed. A listener added twice gets each event twice, and one remove call
    // takes out only its first occurrence.
    _propertyChangeListeners.add(propertyChangeListener);
  }

  /**
   * Removes the specified property change listener
   * @param propertyChangeListener
   * @see {@link #addPropertyChangeListener(java.beans.PropertyChangeListener)}
   */
  public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener)
  {
    _propertyChangeListeners.remove(propertyChangeListener);
  }
  
  /**
   * Fires a property change to all registered change listeners
   * @param property
   * @param oldVal
   * @param newVal
   */
  protected void fireProperyChange(String property, Object oldVal, Object newVal)
  {
    // One event object is shared by all listeners.
    PropertyChangeEvent evt = new PropertyChangeEvent(this, property,oldVal, newVal);
    
    // Listeners run in registration order. The size is re-read on each pass, so a listener added
    // during firing is also called.
    for (int i=0;i<_propertyChangeListeners.size();i++)
    {
      PropertyChangeListener propertyChangeListener = 
        (PropertyChangeListener) _propertyChangeListeners.get(i);
        
      propertyChangeListener.propertyChange(evt);
    }
  }
  
  /**
   * Releases any resources held by this usage entry
   */
  public abstract void release();
  
  /**
   * Returns the URL of this UsageEntry
   */
  public abstract URL getURL();
  
  /**
   * Returns the offset of this usage
   */
  public abstract int getOffset();
  
  /** 
   * Returns the length of this usage.
   */
  public abstract int getLength();
  
  /** false if the user has unchecked this entry */
  public boolean isIncluded()
  {
    return _included;
  }

  /** false if the user has unchecked this entry */
  public void setIncluded(boolean included)
  {
    _included = included;
  }

  /**
   * User-defined data
   */
  public Object getUserObject()
  {
    return _userObject;
  }
  
  /**
   * User-defined data
   * @param object
   */
  public void setUserObject(Object object)
  {
    _userObject = object;
  }
  
  /** 
   * Indicates that this model entry has changed and that the entry (but not 
   * the model) is valid.
   */
  public static final String PROPERTY_VALID  = "VALID";
  
  /**
   * Indicates that this change will cause the definition to be deleted.
   * @see {@link #getUsageType()}
   */
  public static final int TYPE_DEFINITION = 0;
  
  /**
   * Indicates that this change refers to the usage of a definition.
   * @see {@link #getUsageType()}
   */
  public static final int TYPE_USAGE = 1;
    
  /** User-defined data */
  private Object _userObject;  
  
  /** false if user has unchecked entry */
  private boolean _included;
     
  /** the project that the usage belongs to */
  private Project _project;
  
  /** 
   * the type of usage
   * @see {@link #TYPE_DEFINITION}
   * @see {@link #TYPE_USAGE}
   */
  private int _usageType;
  
  /** Registered property change listeners */
  private ArrayList _propertyChangeListeners;
}
