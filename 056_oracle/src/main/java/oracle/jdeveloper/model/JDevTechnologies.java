package oracle.jdeveloper.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jdeveloper.resource.TechArb;

/**
 * The technologies a project can have in its technology scope (TechnologyScopeConfiguration):
 * a key, kept in the project, with a label to show. Addins register theirs; register() adds
 * the ones of the Java edition.
 */
public final class JDevTechnologies
{
  public static final String JAVA = "Java";
  public static final String XML = "XML";
  public static final String HTML = "HTML";
  public static final String JSP = "JSP";
  public static final String DATABASE = "Database";
  public static final String SWING = "Swing";
  public static final String WEB_SERVICES = "WebServices";
  public static final String EJB = "EJB";
  public static final String ANT = "Ant";

  private static final Map<String, String> s_technologies = new LinkedHashMap<String, String>();

  private JDevTechnologies()
  {
  }

  /**
   * Registers the technologies of the Java edition.
   */
  public static void register()
  {
    register(JAVA, TechArb.getString(3));
    register(XML, TechArb.getString(4));
    register(HTML, TechArb.getString(5));
    register(JSP, TechArb.getString(6));
    register(DATABASE, TechArb.getString(7));
    register(SWING, TechArb.getString(8));
    register(WEB_SERVICES, TechArb.getString(9));
    register(EJB, TechArb.getString(10));
    register(ANT, TechArb.getString(11));
  }

  /**
   * Registers a technology; registering a key again changes its label.
   */
  public static void register(String key, String label)
  {
    synchronized (s_technologies)
    {
      s_technologies.put(key, label != null ? label : key);
    }
  }

  /**
   * The keys of the registered technologies, in registration order.
   */
  public static String[] getTechnologyKeys()
  {
    synchronized (s_technologies)
    {
      return s_technologies.keySet().toArray(new String[s_technologies.size()]);
    }
  }

  /**
   * The label of the technology, or the key itself when it is not registered.
   */
  public static String getLabel(String key)
  {
    synchronized (s_technologies)
    {
      String label = s_technologies.get(key);
      return label != null ? label : key;
    }
  }
}
