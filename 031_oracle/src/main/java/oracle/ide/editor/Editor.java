package oracle.ide.editor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.URL;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.layout.IdeLayout;
import oracle.ide.layout.Layout;
import oracle.ide.layout.LayoutSelector;
import oracle.ide.layout.Layouts;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.DefaultDirtyable;
import oracle.ide.model.Node;
import oracle.ide.model.Observer;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeArb;
import oracle.ide.util.GraphicsUtils;
import oracle.ide.util.StructuredPropertyAccess;
import oracle.ide.view.View;

/**
 * This class provides a base for implementing document-oriented editors or
 * viewers.
 * Implements view/controller functionality.
 * Concrete implementations should define attributes by name to support
 * user definable behavioral characteristics and uses by ancestor classes.
 *
 * <p> {@code ATTRIBUTE_SCROLLABLE},<br>
 * {@code ATTRIBUTE_CUSTOM_HORIZONTAL_SCROLLBAR}, <br>
 * {@code ATTRIBUTE_CUSTOM_VERTICAL_SCROLLBAR},<br>
 * {@code ATTRIBUTE_HORIZONTAL_SCROLLBAR_POLICY},<br>
 * {@code ATTRIBUTE_VERTICAL_SCROLLBAR_POLICY},<br>
 * {@code ATTRIBUTE_HORIZONTAL_UNIT_INCREMENT}, <br>
 * {@code ATTRIBUTE_VERTICAL_UNIT_INCREMENT}<br> and <br>
 * {@code ATTRIBUTE_HORIZONTAL_BLOCK_INCREMENT} <br>
 * and <br>
 * {@code ATTRIBUTE_VERTICAL_BLOCK_INCREMENT} <br>
 * provide the support for scrolling functionality.
 */
public abstract class Editor extends View
  implements LayoutSelector, Observer
{
  public static final String ATTRIBUTE_SCROLLABLE = "scrollable";
  public static final String ATTRIBUTE_CUSTOM_HORIZONTAL_SCROLLBAR = "custom_horizontal_scrollbar";
  public static final String ATTRIBUTE_CUSTOM_VERTICAL_SCROLLBAR = "custom_vertical_scrollbar";
  public static final String ATTRIBUTE_HORIZONTAL_SCROLLBAR_POLICY = "horizontal_scrollbar_policy";
  public static final String ATTRIBUTE_VERTICAL_SCROLLBAR_POLICY = "vertical_scrollbar_policy";
  public static final String ATTRIBUTE_HORIZONTAL_UNIT_INCREMENT = "horizontal_unit_increment";
  public static final String ATTRIBUTE_VERTICAL_UNIT_INCREMENT = "vertical_unit_increment";
  public static final String ATTRIBUTE_HORIZONTAL_BLOCK_INCREMENT = "horizontal_block_increment";
  public static final String ATTRIBUTE_VERTICAL_BLOCK_INCREMENT = "vertical_block_increment";
  public static final String ATTRIBUTE_BACKGROUND_COLOR = "background_color";
  public static final String ATTRIBUTE_MENU_ID = "menu_id";
  public static final String ATTRIBUTE_OLD_EDITOR = "old_editor";

  /**
   * Default constructor.
   */
  public Editor()
  {
    // The listener holders are built first; every add, remove and fire method relies on them being
    // non-null.
    initFields();

    try
    {
      setOwner( Ide.getMainWindow().getIdeMainWindowView() );
    }
    catch ( NullPointerException npe )
    {
      // the main window may not be available yet
      LOGGER.log( Level.SEVERE, "NPE Initializing Editor", npe );
    }
  }

  /**
   * Creates and shows the editor.
   * Subclasses are responsible to be initialized with a context: see
   * {@link #setContext}
   */
  public abstract void open();

  /**
   * The editor component that should have default focus.
   *
   * The component returned by this method is usually focused upon whenever
   * the tab in the editor area is selected.
   *
   * By default, this returns a focusable component either from {@code getGUI}
   * or its children.
   *
   * @return java.awt.Component to focus
   */
  public Component getDefaultFocusComponent()
  {
    Component gui = getGUI();
    Component defaultFocusable = GraphicsUtils.getFocusableComponentOrChild( gui, true );

    return defaultFocusable;
  }

  /**
   * Returns the label used for titling an editor.
   * Subclasses can override this method to provide custom title labels.
   */
  public String getTitleLabel()
  {
    // Empty string when there is no context or no node; otherwise the node's platform path, passed
    // through dirtyLabel.
    Context ctxt = getContext();
    Node node = ctxt != null ? ctxt.getNode() : null;
    if ( node == null )
      return "";

    String title = URLFileSystem.getPlatformPathName( node.getURL() );
    return DefaultDirtyable.dirtyLabel( node, title );
  }

  /**
   * Returns the label used for tabbing an editor.
   */
  public String getTabLabel()
  {
    Context ctxt = getContext();
    Node node = ctxt != null ? ctxt.getNode() : null;
    if ( node == null )
      return "";

    String title = node.getShortLabel();
    return DefaultDirtyable.dirtyLabel( node, title );
  }

  /**
   * Returns the icon used for tabbing an editor.
   */
  synchronized public Icon getTabIcon()
  {
    // Without a node, a fixed icon from IdeArb is used.
    Context ctxt = getContext();
    Node node = ctxt != null ? ctxt.getNode() : null;

    return ( node != null )
      ? node.getIcon()
      : IdeArb.getIcon(IdeArb.DEFAULT_EDITOR_ICON );
  }

  /**
   * Returns the tip string used for an editor's tab.  Returns short node
   * label
   */
  public String getTabDescription()
  {
    Context ctxt = getContext();
    Node node = ctxt != null ? ctxt.getNode() : null;

    return  ( node != null )
      ? node.getShortLabel()
      : "";
  }

  /**
   * Set the context of an EditorManager.
   *
   * If the Context holds a selected Node, it will be stored in the context as
   * well.
   *
   * Note that modifications made by the editor on the Context will
   * <i>not</i> influence the original: the values will have already been
   * copied in.  In addition, the selection set will not be updated.
   */
  synchronized public void setContext( Context context )
  {
    // Preconditions
    if ( context == null )
      context = Context.newIdeContext();
    else
      context = new Context( context );

    // The context is a copy, and null becomes a fresh IDE context, so later changes here never
    // reach the caller's object. The copy is then pointed at this editor.
    context.setView( this );

    // get rid of old node
    Context oldContext = getContext();
    // The old node is detached before the new one is attached; if both are the same node, it ends
    // attached.
    if ( oldContext != null )
    {
      Node oldNode = oldContext.getNode();
      if ( oldNode != null )
        oldNode.detach( this );
    }

    // attach to new node
    Node newNode = context.getNode();
    if ( newNode != null )
      newNode.attach( this );

    _context = context;

    // Every call ends with a new id, even when the node is unchanged.
    if ( newNode != null )
      _context.setNode( newNode );

    // give the editor a fresh id
    setId( newId() );
  }


  /**
   * Returns the nodes this editor depends on; none by default.
   */
  public Node[] getDependentNodes()
  {
    // Returns null rather than an empty array when there are none.
    return null;
  }

  /**
   * Called when the editor is shown.
   */
  public void editorShown()
  {
  }

  /**
   * Called when the editor is hidden.
   */
  public void editorHidden()
  {
  }

  public Controller getController()
  {
    return EditorManager.getEditorManager();
  }

  public Context getContext( EventObject event )
  {
    // Updates selection and event on the stored context itself, so references returned earlier see
    // the change. Returns null before any setContext call.
    if ( _context != null )
    {
      _context.setSelection( getSelection() );
      _context.setEvent( event );
    }

    return _context;
  }

  public ContextMenu getContextMenu()
  {
    return EditorManager.getEditorManager().getContextMenu();
  }

  public void close()
  {
    // check view and editor deactivate
    deactivate();

    // The node is detached only after deactivate has run, and super.close() runs last.
    Context ctxt = getContext();
    Node node = ctxt != null ? ctxt.getNode() : null;
    if ( node != null )
      node.detach( this );

    super.close();
  }

  /**
   * Returns the bottom component applicable for this view.
   */
  public Component getBottomComponent()
  {
    return null;
  }

  /**
   * Retrieves the attribute specified by the name argument.
   * Currently, the name must be one of the manifested class constants in this
   * class in order to retrieve non null values.
   * This method could be overriden whenever needed to change default behaviors.
   *
   * By default values are returned for:<br>
   * Editor.ATTRIBUTE_HORIZONTAL_SCROLLBAR_POLICY,<br>
   * Editor.ATTRIBUTE_VERTICAL_SCROLLBAR_POLICY<br>
   * Editor.ATTRIBUTE_HORIZONTAL_UNIT_INCREMENT, <br>
   * Editor.ATTRIBUTE_VERTICAL_UNIT_INCREMENT<br>
   * Editor.ATTRIBUTE_HORIZONTAL_BLOCK_INCREMENT, <br>
   * Editor.ATTRIBUTE_VERTICAL_BLOCK_INCREMENT<br>
   *
   * @param attribute the name of the attribute
   * @return attribute value
   */
  public Object getEditorAttribute( String attribute )
  {
    // Names are compared by reference, so only these constants, or the identical interned strings,
    // match. Any other name, ATTRIBUTE_SCROLLABLE included, yields null. Both policies default to
    // always showing the scroll bar.
    if ( attribute == ATTRIBUTE_HORIZONTAL_SCROLLBAR_POLICY )
    {
      return new Integer( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
    }
    else if ( attribute == ATTRIBUTE_HORIZONTAL_UNIT_INCREMENT )
    {
      // In getScrollBarIncrement, true asks for the unit increment and false for the block
      // increment.
      return new Integer( getScrollBarIncrement( true, SwingConstants.HORIZONTAL ) );
    }
    else if ( attribute == ATTRIBUTE_HORIZONTAL_BLOCK_INCREMENT )
    {
      return new Integer( getScrollBarIncrement( false, SwingConstants.HORIZONTAL ) );
    }
    else if ( attribute == ATTRIBUTE_VERTICAL_SCROLLBAR_POLICY )
    {
      return new Integer( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
    }
    else if ( attribute == ATTRIBUTE_VERTICAL_UNIT_INCREMENT )
    {
      return new Integer( getScrollBarIncrement( true, SwingConstants.VERTICAL ) );
    }
    else if ( attribute == ATTRIBUTE_VERTICAL_BLOCK_INCREMENT )
    {
      return new Integer( getScrollBarIncrement( false, SwingConstants.VERTICAL ) );
    }

    return null;
  }

  /**
   * Return a left margin that will not be scrolled with the editor contents
   * when the view is scrolled horizontally; i.e., fixed.
   */
  public Component getFixedLeftMargin()
  {
    return null;
  }

  /**
   * Return a right margin that will not be scrolled with the editor contents
   * when the view is scrolled horizontally; i.e., fixed.
   */
  public Component getFixedRightMargin()
  {
    return null;
  }

  /**
   * Return a top margin that will not be scrolled with the editor contents
   * when the view is scrolled vertically; i.e., fixed.
   */
  public Component getFixedTopMargin()
  {
    return null;
  }

  /**
   * Return a bottom margin that will not be scrolled with the editor contents
   * when the view is scrolled vertically; i.e., fixed.
   */
  public Component getFixedBottomMargin()
  {
    return null;
  }

  /**
   * Return a scrollable left margin that scrolls vertically when the view is scrolled vertically; i.e., scrollable.
   */
  public Component getScrollableLeftMargin()
  {
    return null;
  }

  /**
   * Return a scrollable top margin that scrolls horizontally when the view is scrolled horizontally; i.e., scrollable.
   */
  public Component getScrollableTopMargin()
  {
    return null;
  }

  /**
   * Return a mini toolbar to be displayed when an editor is active.
   */
  public Component getMiniToolbar()
  {
    return null;
  }

  /**
   * Add a property change listener.
   */
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    _listenerList.addPropertyChangeListener(l);
  }

  /**
   * Remove a property change listener.
   */
  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    _listenerList.removePropertyChangeListener(l);
  }

  public void saveSettings( StructuredPropertyAccess element )
  { }

  public void loadSettings( StructuredPropertyAccess element )
  { }

  /**
   * Fires a property change event to the registered listeners.
   */
  protected final void firePropertyChangeEvent( String propertyName, Object oldValue, Object newValue )
  {
    _listenerList.firePropertyChange(propertyName, oldValue, newValue);
  }

  private void initFields()
  {
    _listenerList = new PropertyChangeSupport( this );
    listenerList = new EventListenerList();
  }

  private int getScrollBarIncrement( boolean blockOrUnit, int orientation )
  {
    // Falls back to 1 unless the GUI is Scrollable and its direct parent is a JViewport. Direction
    // 1 asks for the increment toward down or right.
    int result = 1;
    Component c = getGUI();

    if ( c instanceof Scrollable )
    {
      Scrollable scrollable = (Scrollable)c;
      Container container = c.getParent();

      if ( container instanceof JViewport )
      {
        JViewport viewport = (JViewport)container;
        Rectangle visibleRect = viewport.getVisibleRect();

        if ( blockOrUnit )
        {
          result = scrollable.getScrollableUnitIncrement( visibleRect,
                                                          orientation, 1 );
        }
        else
        {
          result = scrollable.getScrollableBlockIncrement( visibleRect,
                                                           orientation, 1 );
        }
      }
    }

    return result;
  }

  /***************************************************************************
   *
   * LayoutSelector support
   *
   **************************************************************************/

  private static final class LayoutData
  {
    private final URL _url;
    private boolean _initialized;
    public LayoutData( URL url ) {
      super();
      _url = url;
    }
  }

  private static final Logger LOGGER = Logger.getLogger( Editor.class.getName() );

  private static final Map _preferredLayoutMap = new HashMap();

  /**
   * A url to the current preferred layout.
   */
  public URL getPreferredLayoutURL()
  {
    // Only an override can make this null, since the default getter falls back to "Editing".
    String baseName = getPreferredLayoutBaseName();
    if ( baseName == null )
      return null;

    Layouts layouts = Layouts.getLayouts();
    IdeLayout design = layouts.getDesignLayout();
    // The map is static and keyed by getType(), so all editors of one type share an entry.
    LayoutData layoutData =
      (LayoutData)_preferredLayoutMap.get( getType() );

    // Verify that the designLayout has been initialized correctly
    if ( layoutData == null ||
         design.findLayout( layoutData._url ) == null )
    {
      // An entry is rebuilt when it is missing or when the design layout no longer knows its URL.
      // A rebuilt entry starts with _initialized false, so the activate event can fire again.
      layoutData = new LayoutData( layouts.buildLayoutURL( baseName ) );
      _preferredLayoutMap.put( getType(), layoutData );
    }
    URL url = layoutData._url;

    // Make sure the layout is in the designLayout
    if ( design.findLayout( url ) == null )
      layouts.newDesignLayout( url );
    return url;
  }

  public void setPreferredLayoutURL( URL layoutURL )
  {
    // The entry is replaced only when the URL differs, so setting the same URL keeps its
    // _initialized flag.
    LayoutData data = (LayoutData)_preferredLayoutMap.get( getType() );
    if ( data == null ||
         !data._url.equals( layoutURL ))
      _preferredLayoutMap.put( getType(), new LayoutData( layoutURL ));
  }

  /**
   * Notifies the preferred layout listeners to initialize the given layout.
   */
  public void initializeLayout( Layout layout )
  {
    // Event id 1 is dispatched to onInitializeLayout by firePreferredLayoutEvent.
    PreferredLayoutEvent event =
      new PreferredLayoutEvent(
        1, this, layout );
    firePreferredLayoutEvent( event );
  }

  /**
   * Notifies the listeners that the ActiveLayout has been initialized.
   * The activate event is sent only once per type.
   */
  public void initializeActiveLayout()
  {
    // Nothing fires until getPreferredLayoutURL or setPreferredLayoutURL has created an entry for
    // this type.
    LayoutData data = (LayoutData)_preferredLayoutMap.get( getType() );
    if (data != null && !data._initialized )
    {
      // Event id 2 is dispatched to onPreferredLayoutActivate.
      PreferredLayoutEvent event =
        new PreferredLayoutEvent(
          2, this, null );
      firePreferredLayoutEvent( event );

      data._initialized = true;
    }
  }

  /***************************************************************************
   *
   * Observer support
   *
   **************************************************************************/

  public boolean isReady()
  {
    // ready only while the owner is visible
    return owner().isVisible();
  }

  /***************************************************************************
   *
   * Customization support
   *
   **************************************************************************/

  public String getDisplayName()
  {
    // "a.b.FooEditor" gives "FooEditor"; a nested class keeps its "Outer$Inner" form.
    String name = getClass().getName();

    int i = name.lastIndexOf( "." );

    if( i < 0 )
      return name;
    else
      return name.substring( i + 1, name.length() );
  }

  public String getType()
  {
    // Defaults lazily to the class name; setType(null) brings that default back.
    if ( _type == null )
      _type = getClass().getName();

    return _type;
  }

  public void setType( String type )
  {
    _type = type;
  }

  public String getPreferredLayoutBaseName()
  {
    // setPreferredLayoutBaseName(null) also brings back "Editing".
    if ( _baseName == null )
    {
      _baseName = "Editing";
    }
    return _baseName;
  }

  public void setPreferredLayoutBaseName( String name )
  {
    _baseName = name;
  }

  public void addPreferredLayoutListener( PreferredLayoutListener l )
  {
    listenerList.add( PreferredLayoutListener.class, l );
  }

  public void removePreferredLayoutListener( PreferredLayoutListener l )
  {
    listenerList.remove( PreferredLayoutListener.class, l );
  }

  private void firePreferredLayoutEvent( PreferredLayoutEvent event )
  {
    Object[] listeners = listenerList.getListeners(
                         PreferredLayoutListener.class );
    // Walks backward, so the listener added last is told first.
    for ( int i = listeners.length - 1; i >= 0; --i )
    {
      PreferredLayoutListener preferredLayoutListener =
        (PreferredLayoutListener)listeners[ i ];

      // Ids other than 1 and 2 reach no listener method.
      switch ( event.getEventID() )
      {
      case 1: // initialize layout
        preferredLayoutListener.onInitializeLayout( event );
        break;
      case 2: // preferred layout activate
        preferredLayoutListener.onPreferredLayoutActivate( event );
      }
    }
  }

  protected String newId()
  {
    // Ids run "Editor1", "Editor2", and so on, from one counter shared by all editors; setContext
    // calls this every time.
    return EDITOR_ID + ++_Count;
  }

  private String _type;
  private String _baseName;
  private static final String EDITOR_ID = "Editor";
  private static int _Count = 0;

  /**
   * setContext always stores its own copy here, never the caller's context.
   */
  protected Context _context;

  /**
   * Holds the PropertyChangeListeners; listenerList below holds only PreferredLayoutListeners.
   */
  private PropertyChangeSupport _listenerList;

  private EventListenerList listenerList;

  protected static final Border CUSTOM_BORDER = null;

}
