package oracle.jdevimpl.cm.dt.controls;

import java.awt.Component;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Context;
import oracle.ide.util.Assert;

/**
 * A container/view that manages a tabbed pane of SubEditors. It creates and
 * manages the SubEditor classes directly.
 *
 */
public final class SubEditorTabbedPane extends JTabbedPane
{
  private Context        _context;
  private Set            _set;
  private ChangeListener _changeListener;
  private SubEditor      _lastEditor;


  /**
   * Initializes the member fields.
   */
  private void initFields()
  {
    _context        = null;
    _set            = new HashSet();
    _changeListener = null;
    _lastEditor     = null;
  }


  /**
   * Initializes a newly instantiated SubEditorTabbedPane.
   */
  public SubEditorTabbedPane()
  {
    super();
    initFields();
    setTabPlacement(BOTTOM);
  }


  /**
   * Prepares the instance for use.
   */
  public void open()
  {
    _changeListener = new SubEditorTabbedPaneChangeListener(this);
    addChangeListener(_changeListener);
    // No change event fires for a tab selected before the listener was added, so that tab is
    // opened and activated here.
    this._updateSelectedPanel();
  }


  /**
   * Notifies this instance that it is active within its containing editor.
   */
  public void activate()
  {
    Component c = getSelectedComponent();
    if (c instanceof SubEditor)
    {
      SubEditor e = (SubEditor)c;
      e.activate();
    }
  }


  /**
   * Notifies this instance that it is no longer active within its containing
   * editor.
   */
  public void deactivate()
  {
    Component c = getSelectedComponent();
    if (c instanceof SubEditor)
    {
      SubEditor e = (SubEditor)c;
      e.deactivate();
    }
  }


  /**
   * Performs actions needed for this instance to clean up and release any
   * resources before deleting it.
   */
  public void close()
  {
    // The listener is removed first so that no selection change reopens or activates an editor
    // during closing. Only editors that were opened are closed. The first exception stops the
    // loop, and the remaining editors are not closed.
    removeChangeListener(_changeListener);
    _changeListener = null;

    try
    {
      for (Iterator iter = _set.iterator(); iter.hasNext(); )
      {
        SubEditor e = (SubEditor)iter.next();
        e.close();
      }
    }
    catch (Exception ex)
    {
      Assert.printStackTrace(ex);
    }
  }


  /**
   * Sets the Context.
   *
   * @param context The Context
   */
  public void setContext(Context context)
  {
    _context = context;

    try
    {
      int tabCount = getTabCount();
      // Only editors already in tabs get the new context now. Others receive it when first
      // selected.
      for (int i = 0; i < tabCount; i++)
      {
        Component c = getComponentAt(i);
        if (c instanceof SubEditor)
        {
          SubEditor e = (SubEditor)c;
          e.setContext(_context);
        }
      }
    }
    catch (Exception ex)
    {
      Assert.printStackTrace(ex);
    }
  }


  /**
   * Adds a SubEditor to this view as an entry in the JTabbedPane.
   *
   * @param editor The SubEditor to add
   */
  public void addSubEditor(SubEditor editor)
  {
    addTab(editor.getTabLabel(),
           editor.getTabIcon(),
           editor.getGUI(),
           editor.getTabDescription());
  }


  /**
   * Opens the selected SubEditor on first use and activates it.
   */
  private void _updateSelectedPanel()
  {
    Component c = getSelectedComponent();
    if (c instanceof SubEditor)
    {
      SubEditor editor = (SubEditor)c;

      // An editor is opened once, on its first selection, with the current context. If opening
      // throws, it stays out of _set, so the next selection tries again. It is still activated
      // either way.
      if (!_set.contains(editor))
      {
        try
        {
          editor.setContext(_context);
          editor.open();
          _set.add(editor);
        }
        catch (Exception ex)
        {
          Assert.printStackTrace(ex);
        }
      }

      // The new editor is activated before the previous one is deactivated. Reselecting the same
      // editor does not deactivate it.
      editor.activate();

      if (_lastEditor != null && _lastEditor != editor)
      {
        _lastEditor.deactivate();
      }
      _lastEditor = editor;
    }
  }


  /**
   * An ChangeListener for this view.
   */
  private static final class SubEditorTabbedPaneChangeListener
    implements ChangeListener
  {
    private SubEditorTabbedPane _parent;


    /**
     * Initializes the member fields.
     */
    private void initFields()
    {
      _parent = null;
    }


    /**
     * Sets the instance's parent.
     *
     * @param parent The parent component
     */
    SubEditorTabbedPaneChangeListener(SubEditorTabbedPane parent)
    {
      super();
      initFields();
      _parent = parent;
    }


    /**
     * Handles an update
     *
     * @param e The ChangeEvent
     */
    public void stateChanged(ChangeEvent e)
    {
      _parent._updateSelectedPanel();
    }
  }
}
