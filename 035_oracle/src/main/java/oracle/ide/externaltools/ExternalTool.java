package oracle.ide.externaltools;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.net.URLFactory;
import oracle.ide.resource.IdeIcons;
import oracle.javatools.util.Copyable;

/**
 * The abstract base class of all external tool types, which
 * encapsulates this data:
 * <ul>
 * <li>Its <strong>caption</strong>, which appears in menus and other
 * UI elements associated with this tool.</li>
 * <li>Its <strong>icon URL</strong>&#151;typically, but not
 * necessarily, an icon representing the file assigned to the tool.</li>
 * <li>An <strong>availability</strong> criterion for the tool.</li>
 * <li>A list of <strong>types</strong> for which the tool is
 * available.</li>
 * <li>An <strong>integration mask</strong> indicating the surfaces into
 * which the tool integrates.
 * </ul>
 *
 * <p>Concrete external tools types subclass {@code ExternalTool}, and
 * provide their additional properties in a manner appropriate to the
 * type.<p>
 */
public abstract class ExternalTool implements Copyable
{
  /**
   * The tool should appear in the IDE&rsquo;s Tools menu.  This is the
   * default integration point.
   */
  public static final int INTEG_TOOLS_MENU_ITEM               = 1;

  /**
   * The tool should appear in the source context menu.
   */
  public static final int INTEG_CODE_EDITOR_CONTEXT_MENU_ITEM = 2;

  /**
   * The tool should appear in the navigator context menu.
   */
  public static final int INTEG_NAVIGATOR_CONTEXT_MENU_ITEM   = 4;

  /**
   * The tool should appear in the mainwindow main toolbar.
   */
  public static final int INTEG_MAIN_WINDOW_TOOLBAR_BUTTON    = 8;

  /**
   * The tool should appear in the navigator toolbars.
   */
  public static final int INTEG_NAVIGATOR_TOOLBAR_BUTTON      = 16;

  /**
   * The tool should be available for any type
   */
  public static final int AVAIL_ALWAYS         = 0;
  /**
   * The tool should be available for any document type when
   * the navigator has one or more selected nodes
   */
  public static final int AVAIL_SELECTION      = 1;
  /**
   * The tool should be available if a regular expression matches.
   * No longer supported; it is replaced by {@link #AVAIL_ALWAYS}.
   */
  public static final int AVAIL_REGEXP = 2;
  /**
   * The tool should be available for a specific list of File types.
   */
  public static final int AVAIL_TYPES = 3;

  
  /**
   * The URL of this tool type&rsquo;s icon.
   */
  private URL _iconURL;
  
  /**
   * This tool&rsquo;s caption, which appears in menus and other UI
   * elements.
   */
  private String _caption;
  /**
   * The tooltip text associated with this tool&rsquo;s menu items
   * and toolbars.
   */
  private String _toolTipText;
  /**
   * Bitmask of integration points
   */
  private int _integrationMask;
  /**
   * One of AVAIL_ALWAYS, AVAIL_SELECTION, AVAIL_REGEXP, AVAIL_TYPES
   */
  private int _availability;
  
  /**
   * List of types for which this tool is available.
   */
  private List _availableTypes;
  /**
   * Associated scanner id, can be null
   */
  private String _scannerTag;
  /**
   * If true, the IDE will reload all open buffers after this
   * external tool executes.  Defaults to false.
   */
  private boolean _reloadBuffers;

  /**
   * Initializes field defaults.
   */
  private void initFields()
  {
    // Runs first in the constructor, before the integration mask and the type list are set up.
    _reloadBuffers = false;
    _scannerTag    = null;
  }

  /**
   * Constructs a new {@code ExternalTool} with a default integration
   * mask of {@code INTEG_TOOLS_MENU_ITEM}.
   * @see #getIntegrationMask()
   */
  public ExternalTool()
  {
    initFields();
    // At the very least, the tool will be available as an item in
    // the Tools menu
    _integrationMask = INTEG_TOOLS_MENU_ITEM;

    // Starting with an empty list keeps getAvailableTypes and copyToImpl from seeing null unless
    // setAvailableTypes is later given null.
    _availableTypes = new ArrayList();
  }

  /**
   * Sets the scanner id for this tool
   * @param tag
   */
  public void setScannerTag( String tag )
  {
    _scannerTag = tag;
  }

  /**
   * Returns the scanner id for this tool, or null if not scanned tool
   * @return
   */
  public String getScannerTag()
  {
    return _scannerTag;
  }

  /**
   * Returns true if the IDE should reload all buffers after this tool
   * runs
   * @return true if the IDE should reload all buffers after this tool runs
   * @see #setReloadBuffers
   */
  public boolean getReloadBuffers()
  {
    return _reloadBuffers;
  }

  /**
   * Configures this tool so that the IDE reloads all its opened buffers
   * once this tool finishes
   * @param b true configures this tool so that the IDE reloads all its opened buffers once this tool finishes
   * @see #getReloadBuffers
   */
  public void setReloadBuffers( boolean b )
  {
    _reloadBuffers = b;
  }

  /**
   * Returns an icon from this tool to be used when required, for some integration/availability combinations an external
   * specific icon is needed.
   * @return icon
   */
  public Icon getIconWhenRequired()
  {
    // Every tool gets the same fixed IDE icon here unless a subclass overrides this method.
    return IdeIcons.getIcon(1);
  }

  /**
   * Returns true if this tool
   * comes with the specified target integration point. 
   * @param integrationTarget the integration target; must be one of the
   *                          values supported by {@code ExternalTool}
   * @return true if this tool has the specified integration mask 
   * @see #getIntegrationMask
   */
  public boolean hasIntegration( int integrationTarget )
  {
    // True if any bit of the argument is set in the mask. OR-ed flags therefore test for any of
    // them, not all. For example, mask 5 (Tools menu plus navigator context menu) checked against
    // 2|4 gives true. An argument of 0 always gives false.
    return (getIntegrationMask() & integrationTarget) != 0;
  }

  /**
   * Returns the tool&rsquo;s caption as its String representation.
   * @return The tool&rsquo;s caption.
   * @see #getCaption()
   */
  public String toString()
  {
    // Null until a caption has been set.
    return getCaption();
  }

  /**
   * Sets the list of types for which the external tool is available.
   * @param availTypes The list of types.
   */
  public void setAvailableTypes( List availTypes )
  {
    // The caller's list itself is kept, not a copy, so later changes to it show through. Null is
    // stored as given.
    _availableTypes = availTypes;
  }

  /**
   * Returns the list of types for which this external tool is
   * available.
   * @return The list of types.
   */
  public List getAvailableTypes()
  {
    return _availableTypes;
  }

  /**
   * Returns the icon URL assigned to this tool.
   * @return This tool&rsquo;s icon URL.
   */
  public URL getIconURL()
  {
    // The conversion also runs on read. It is idempotent, because a converted URL no longer has
    // the "ide.fileicon" protocol.
    return fixURLForBug5442808(_iconURL);
  }

  /**
   * Sets the icon URL assigned to this tool type.
   * @param url The icon URL.
   */
  public void setIconURL( URL url )
  {
    // Stores "ide.fileicon" URLs in their "ide.fileicon.file" form.
    _iconURL = fixURLForBug5442808(url);
  }

  /**
   * Returns this external tool's caption.
   * 
   * @return The caption.
   */
  public String getCaption()
  {
    return _caption;
  }

  /**
   * Sets this external tool&rsquo;s caption.  (The caption is the text
   * that most prominently identifies the tool in UI elements.)
   * 
   * @param caption The caption.
   */
  public void setCaption( String caption )
  {
    _caption = caption;
  }
  
  /**
   * Returns the tooltip text associated with the tool&rsquo;s UI
   * representations.
   * 
   * @return The tooltip text.
   */
  public String getToolTipText()
  {
    return _toolTipText;
  }

  /**
   * Sets the tooltip text associated with the tool&rsquo;s UI
   * representations.
   * 
   * @param toolTipText The tooltip text.
   */
  public void setToolTipText( String toolTipText )
  {
    _toolTipText = toolTipText;
  }

  /**
   * Returns this tool&rsquo;s integration mask.  The integration mask
   * describes where in the IDE this tool has integration points.
   *
   * @return The integration mask.
   * @see #INTEG_TOOLS_MENU_ITEM
   * @see #INTEG_CODE_EDITOR_CONTEXT_MENU_ITEM
   * @see #INTEG_NAVIGATOR_CONTEXT_MENU_ITEM
   * @see #INTEG_MAIN_WINDOW_TOOLBAR_BUTTON
   * @see #INTEG_NAVIGATOR_TOOLBAR_BUTTON
   */
  public int getIntegrationMask()
  {
    return _integrationMask;
  }

  /**
   * Sets the integration mask for this tool.
   * @param integMask The integration mask.
   * @see #getIntegrationMask()
   */
  public void setIntegrationMask( int integMask )
  {
    _integrationMask = integMask;
  }

  /**
   * Returns when this external tool should be available
   * @return One of AVAIL_ALWAYS, AVAIL_SELECTION, AVAIL_TYPES.
   */
  public int getAvailability()
  {
    // REGEXP availability is not supported any more, replace it by the default
    if (_availability == AVAIL_REGEXP)
    {
      // The stored field is rewritten as well, so this getter never returns AVAIL_REGEXP.
      _availability = AVAIL_ALWAYS;
    }
    return _availability;
  }

  /**
   * Sets the value for when this external tool is available.
   * @param avail One of AVAIL_ALWAYS, AVAIL_SELECTION,
   * AVAIL_REGEXP, AVAIL_TYPES.
   */
  public void setAvailability( int avail )
  {
    // REGEXP availability is not supported any more, replace it by the default
    if (avail == AVAIL_REGEXP)
    {
      // Any other value, including one outside the AVAIL_ constants, is stored unchecked.
      avail = AVAIL_ALWAYS;
    }
    _availability = avail;
  }

  /**
   * Returns the availability expression for this external tool.
   * @return The availability expression.
   */
  public String getAvailabilityExpression()
  {
    return m_availabilityExpression;
  }

  /**
   * Sets the availability expression for this external tool.
   * @param availExpr The availability expression.
   */
  public void setAvailabilityExpression( String availExpr )
  {
    m_availabilityExpression = availExpr;
  }

  //------------------------------------------------------------------------
  // Protected Methods
  //------------------------------------------------------------------------

  /**
   * The protected (but overridable) implementation used
   * to copy the contents of these {@code ExternalTool} settings
   * into other instances of {@code ExternalTool} subclasses.
   * @param copyTo The copy of these {@code ExternalTool} settings.
   * @see oracle.javatools.util.Copyable
   */
  protected void copyToImpl( ExternalTool copyTo )
  {
    // Copies go through the getters, so availability and the icon URL arrive already normalized,
    // and getter overrides affect what is copied.
    copyTo.setAvailability(this.getAvailability());
    copyTo.setAvailabilityExpression(this.getAvailabilityExpression());
    copyTo.setCaption(this.getCaption());
    copyTo.setIconURL(this.getIconURL());
    copyTo.setIntegrationMask(this.getIntegrationMask());
    copyTo.setToolTipText(this.getToolTipText());
    copyTo.setReloadBuffers(this.getReloadBuffers());

    // Copy the list of available types into a new list
    int count = getAvailableTypes().size();
    ArrayList al = new ArrayList(count);
    // Collections.copy needs the destination to already have the size
    for (int i=0; i<count; i++)
    {
      al.add(null);
    }
    
    // The copy is shallow: the target gets its own list, but the type objects in it are shared.
    Collections.copy(al, getAvailableTypes());
    copyTo.setAvailableTypes(al);

    // A null scanner tag is copied as null.
    copyTo.setScannerTag(getScannerTag());
  }

  //---------------------------------------------------------------------
  // Abstract Methods
  //---------------------------------------------------------------------

  /**
   * The method by which the concrete implementation of
   * {@code ExternalTool} should be run with the specified context.
   * @param manager A push-back into the external tool manager
   *                including macro expansion and error handling.
   * @param ctx The context, iff this external tool is provided by a context-sensitive invokation.
   */
  public abstract void run( ExternalToolManager manager,
                            Context ctx ) throws ToolRunException;

  /**
   * Returns the type of this {@code ExternalTool}.
   * @return This {@code ExternalTool}&rsquo;s type.
   */
  public abstract Class getType();

  // Converts an "ide.fileicon" URL into an "ide.fileicon.file" URL
  private URL fixURLForBug5442808(URL url)
  {
    // Only the exact "ide.fileicon" protocol is rewritten. A null URL and every other protocol are
    // returned unchanged.
    if (url != null && "ide.fileicon".equals(url.getProtocol()))
    {
      String path = url.getPath();
      // Make sure a non-empty path starts with "/"
      if (path.length() > 0 && path.charAt(0) != '/')
      {
        // For example, "icons/a.gif" becomes "/icons/a.gif"; an empty path stays empty.
        path = '/' + path;
      }
      
      // User info, host, port, query and fragment carry over; only the protocol and path change.
      URL newURL = URLFactory.newURL("ide.fileicon.file", url.getUserInfo(),
                                     url.getHost(), url.getPort(), path, url.getQuery(), url.getRef());

      return newURL;
    }
    return url;
  }
 
  /**
   * Not touched by initFields, so it starts as null.
   */
  private String m_availabilityExpression;
}
