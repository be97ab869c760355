/*
 * Serves localized strings, characters, integers, icons and images for the snippet package by
 * integer key. All of them go through one shared bundle that is loaded once, when the class is
 * initialized, and looked up by this class's name; getContents supplies the default array, whose
 * positions match the int constants.
 */
package oracle.dbtools.raptor.snippet;

import java.awt.Image;

import javax.swing.Icon;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.BundleLoader;

/**
 * Provides access to the resource bundle for this package.
 *  
 */
public final class Resources extends ArrayResourceBundle
{
  private static final ArrayResourceBundle resources = (ArrayResourceBundle)
      BundleLoader.getBundle( Resources.class.getName(), Resources.class.getClassLoader() );
  
  /**
   * Each constant is an index into contents, so entries in that array must stay in the same order
   * as these values.
   */
  public final static int SNIPPET_TITLE = 0;
  public final static int SNIPPET_VIEW_MENU = 1;
  public final static int SNIPPET_ICON = 2;
  public final static int NEW_SNIPPET = 3;
  public final static int NEW_ICON = 4;
  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }
  public static String getString( int key )
  {
    return resources.getStringImpl( key );
  }

  public static char getChar( int key )
  {
    return resources.getCharImpl( key );
  }

  public static Integer getInteger( int key )
  {
    return resources.getIntegerImpl( key );
  }
  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * These are default values; the strings use '&' to mark the menu mnemonic, and the icon entries
   * are resource names rather than images.
   */
  private static final Object[] contents = 
  { 
               "Snippets",//SNIPPET_TITLE 
               "Snip&pets",//SNIPPET_VIEW_MENU 
               "snippet.png",//SNIPPET_ICON 
               "Add User Snippets",//NEW_SNIPPET  
               "/oracle/jdeveloper/resource/images/add_file.png"//NEW_ICON  
  };
  public static Icon getIcon( int key )
  {
    return  resources.getIconImpl( key );
  }
  public static Image getImage( int key )
  {
    return resources.getImageImpl( key );
  }
}
