/*
 * Document model for the System.sys settings file, registered for XML serialization under the
 * "system" namespace and root tag. It holds a Preferences object that is filled in when the file
 * is opened, so both accessors open the document first. Children can be looked up by the exact
 * class of their data.
 */
package oracle.ide.model;

import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.marshal.xml.Object2Dom;
import oracle.ide.resource.ModelArb;
import oracle.ide.xml.XMLUtil;

public final class IdeSystem
  extends DataContainer
{
  public static final String SYSTEM         = "System";
  public static final String EXT            = ".sys";
  public static final String FILENAME       = SYSTEM + EXT;

  public static final String NAMESPACE_URI  = XMLUtil.toNamespaceURI("system");
  public static final String ROOT_TAG       = "system";

  /**
   * Runs when the class is loaded, which is why IdeSystemMigrator references the class before
   * migrating.
   */
  static
  {
    // Needed for serialization
    Object2Dom.registerNamespaceElem(IdeSystem.class,
                                     NAMESPACE_URI, ROOT_TAG);
  }

  private Preferences _preferences;

  public IdeSystem()
  {
    this((URL)null);
  }

  public IdeSystem(URL url)
  {
    super(url);

    // Marks the document as not reloadable and as opened as text.
    getAttributes().set(ElementAttributes.NON_RELOADABLE|ElementAttributes.OPEN_AS_TEXT);
  }

  public List getListOfChildren()
  {
    return super.getListOfChildren();
  }

  /**
   * Opening first makes sure the lazily loaded preferences are present; if opening fails, the
   * error is printed and the field is returned as it stands, possibly null.
   */
  public Preferences getPreferences()
  {
    try
    {
      open();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    
    return _preferences;
  }

  public void setPreferences(Preferences preferences)
  {
    try
    {
      // Open first so that a later lazy load of the .sys file does not
      // overwrite the newly assigned preferences.
      open();
      _preferences = preferences;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public String getShortLabel()
  {
    return ModelArb.getString(ModelArb.SYSTEM_DOC);
  }

  public Icon getIcon()
  {
    return ModelArb.getIcon(ModelArb.IMAGE_SYSTEM);
  }
  
  public String getToolTipText()
  {
    return null;
  }

  /**
   * Find a child by datatype
   */
  public Element getChild(Class type)
  {
    try
    {
      // Returns the first child whose data class is exactly the given type, so a subclass does not
      // match; gives null if nothing matches or if iteration fails.
      for (Iterator iter = getChildren();
           iter.hasNext(); )
      {
        Element child = (Element)iter.next();
        Object data = child.getData();
        if (data != null &&
            data.getClass() == type)
          return child;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  

}
