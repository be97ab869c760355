/*
 * Keeps named XML preference managers in IDE settings. A manager puts itself into the
 * oracle.ide.xmlef client setting under its own name. The static lookup reads Ide settings by name
 * and returns a manager of this type when one is found; otherwise it creates a new one and writes
 * it to disk. copyTo fills a given or new manager with this one's name, preferences and change
 * support.
 */
package oracle.bali.xml.preference.jdev;

import oracle.bali.xml.preference.XmlPreferenceManager;
import oracle.ide.Ide;
import oracle.ide.config.ClientSetting;
import oracle.javatools.util.Copyable;

public class JDevXmlPreferenceManager extends XmlPreferenceManager
  implements Copyable {
  /**
   * no argument constructor
   */
  public JDevXmlPreferenceManager()
  {
    super();
  }
  
  public JDevXmlPreferenceManager(String name)
  {
    super(name);
  }

  public void storePreferenceManagerToMemory()
  {
    ClientSetting setting = ClientSetting.findOrCreate("oracle.ide.xmlef");
    
    setting.putData(getPreferenceManagerName(), this);
  }

  public Object copyTo(Object to)
  {
    JDevXmlPreferenceManager dst;
    
    // A non-null target of another type makes the cast throw ClassCastException.
    if (to != null)
      dst = (JDevXmlPreferenceManager) to;
    else
      dst = new JDevXmlPreferenceManager();
    
    dst.setPreferenceManagerName(getPreferenceManagerName());
    dst.setPreferences(getPreferences());
    dst.setPropertyChangeSupport(getPropertyChangeSupport());
    return dst;
  }
  
  public static JDevXmlPreferenceManager
    getPreferenceManagerByName(String name)
  {
    JDevXmlPreferenceManager pm = null;
    
    Object o = Ide.getSettings().getData(name);
    
    if ((o != null) && (o instanceof JDevXmlPreferenceManager))
      return (JDevXmlPreferenceManager) o;
    else {
      pm = new JDevXmlPreferenceManager(name);
      pm.storePreferenceManagerToDisk();
    }
    
    return pm;
  }
}
