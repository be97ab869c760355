/*
 * Holds the compare panel's labels, tooltip and description patterns, and icon paths as a
 * ListResourceBundle keyed by the string constants at the end of the class. getBundle loads and
 * caches one instance on its first call, and get reads a value from that instance by key. Several
 * values are MessageFormat patterns whose placeholders get leaves unfilled, and the icon entries
 * hold classpath paths rather than images.
 */
package oracle.javatools.resource;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * A bundle of resources needed by the compare panel.
 */
public class CompareResource extends ListResourceBundle
{

  // Static method to retrieve the bundle
  public static final CompareResource getBundle()
  {
    // ResourceBundle.getBundle searches locale-specific candidates for this base name. The result
    // is kept in instance, so all later calls skip the lookup.
    if (instance == null)
      instance = (CompareResource)ResourceBundle.getBundle(CompareResource.class.getName());
    return instance;
  }
    
  /**
   * Get a string associated with the specified resource key.
   */
  public static String get(String aKey)
  {
    // Returns the raw pattern. For TOOLTIP_MODIFIED that is "{0} (Modified)", which MessageFormat
    // turns into "A.java (Modified)" given the argument "A.java". A key absent from contents
    // raises MissingResourceException.
    return getBundle().getString(aKey);
  }
  
  public Object[][] getContents()
  {
    return contents;
  }

  private static CompareResource instance;
  
  /**
   * Lookup goes by key, so the order of the rows has no meaning. The trailing comma after the last
   * row is legal in a Java array initializer. The keys resolve even though the constants are
   * declared later, because those are compile-time constants.
   */
  static final Object[][] contents = new Object[][]
  {
    { CompareResource.TOOLTIP_MODIFIED, "{0} (Modified)" },
    { CompareResource.WEDGE_SPLITTER_CENTERED_TOOLTIP, "Drag to resize"},
    { CompareResource.FILE_ICON, "/oracle/javatools/icons/images/file.png"}, 
    { CompareResource.RESOLVE_ALL_ACTION_NAME, "Mark All as Resolved" },
    { CompareResource.TOOLTIP_EDITABLE, "{0} (Editable)" },
    { CompareResource.NAV_FIRST, "Go to First Difference"},
    { CompareResource.ADDITION_DESCRIPTION, "Addition<br>"
      + "Line {0} of {1}<br>"
      + "{2} lines"},
    { CompareResource.NAV_LAST, "Go to Last Difference"},
    { CompareResource.RESOLVE_ACTION_NAME, "Mark as Resolved" },
    { CompareResource.REPLACE_ACTION_NAME, "Replace Adjacent Difference" },
    { CompareResource.REMOVAL_DESCRIPTION, "Removal<br>"
      + "Line {0} of {1}<br>"
      + "{2} lines"},
    { CompareResource.INSERT_AT_ACTION_NAME, "Insert at Adjacent Position" },
    { CompareResource.NAV_PREV, "Go to Previous Difference"},
    { CompareResource.INSERT_ACTION_NAME, "Insert after Adjacent Difference" },
    { CompareResource.TITLE_EDITABLE, "{0} (Editable)" },
    { CompareResource.NAV_NEXT, "Go to Next Difference" },
    { CompareResource.INACCESSIBLE_FILE_WARNING, "Warning: file is inaccessible" },
    { CompareResource.WEDGE_SPLITTER_OFFCENTER_TOOLTIP, "Drag to resize, double click to reset to original size" },
    { CompareResource.REMOVE_ACTION_NAME, "Delete Difference" },
    { CompareResource.TOOLTIP_READ_ONLY, "{0} (View-Only)" },
    { CompareResource.SPACER, "/oracle/javatools/icons/images/spacer.png"}, 
    { CompareResource.CHANGE_DESCRIPTION, "Change<br>"
      + "Line {0} to {1} of {2}<br>"
      + "Line {3} to {4} of {5}"},
    { CompareResource.DIRECTORY_ICON, "/oracle/javatools/icons/images/directory.png"},
    { CompareResource.TITLE_READ_ONLY, "{0} (View-Only)" },
  };
  
  // Tooltip indicating a file has been modified
  public static final String TOOLTIP_MODIFIED = "TOOLTIP_MODIFIED";                                               
  public static final String WEDGE_SPLITTER_CENTERED_TOOLTIP = "WEDGE_SPLITTER_CENTERED_TOOLTIP";
  /**
   * FILE_ICON, SPACER and DIRECTORY_ICON map to image paths on the classpath, so callers get a
   * path string that still has to be loaded as an image.
   */
  public static final String FILE_ICON = "FILE_ICON";                                
  public static final String RESOLVE_ALL_ACTION_NAME = "RESOLVE_ALL_ACTION_NAME";             
  public static final String TOOLTIP_EDITABLE = "TOOLTIP_EDITABLE";
  
  public static final String NAV_FIRST = "NAV_FIRST";                     
  public static final String ADDITION_DESCRIPTION = "ADDITION_DESCRIPTION";
  public static final String NAV_LAST = "NAV_LAST";
  public static final String RESOLVE_ACTION_NAME = "RESOLVE_ACTION_NAME";            
  public static final String REPLACE_ACTION_NAME = "REPLACE_ACTION_NAME";
  public static final String REMOVAL_DESCRIPTION = "REMOVAL_DESCRIPTION";
  public static final String INSERT_AT_ACTION_NAME = "INSERT_AT_ACTION_NAME";
  public static final String NAV_PREV = "NAV_PREV";
  public static final String INSERT_ACTION_NAME = "INSERT_ACTION_NAME";
  public static final String TITLE_EDITABLE = "TITLE_EDITABLE";
  public static final String NAV_NEXT = "NAV_NEXT";               
  public static final String INACCESSIBLE_FILE_WARNING = "INACCESSIBLE_FILE_WARNING";
  /**
   * Pairs with WEDGE_SPLITTER_CENTERED_TOOLTIP. The off-center text also mentions the double
   * click.
   */
  public static final String WEDGE_SPLITTER_OFFCENTER_TOOLTIP = "WEDGE_SPLITTER_OFFCENTER_TOOLTIP";                            
  public static final String REMOVE_ACTION_NAME = "REMOVE_ACTION_NAME";               
  public static final String TOOLTIP_READ_ONLY = "TOOLTIP_READ_ONLY";
  public static final String SPACER = "SPACER";
  public static final String CHANGE_DESCRIPTION = "CHANGE_DESCRIPTION";
  public static final String DIRECTORY_ICON = "DIRECTORY_ICON";
  public static final String TITLE_READ_ONLY = "TITLE_READ_ONLY";
}
