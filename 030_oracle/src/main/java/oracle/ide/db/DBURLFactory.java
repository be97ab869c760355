package oracle.ide.db;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;

/**
 * Makes the URL under which a database object is opened as a node. The URL
 * format belongs to whoever registers a helper for a kind of provider; the
 * first registered helper that can make URLs for the provider makes it.
 */
public final class DBURLFactory
{
  /**
   * Makes URLs for the objects of some providers.
   */
  public interface Helper
  {
    /**
     * @param objectType a subtype of the object ("Spec", "Body") or null.
     */
    public URL createURL(DBObjectProvider provider, SchemaObject dbObject, String objectType);

    public boolean canCreateURL(DBObjectProvider provider);
  }

  private static final List<Helper> s_helpers = new ArrayList<Helper>();

  private DBURLFactory()
  {
  }

  public static void registerHelper(Helper helper)
  {
    synchronized (s_helpers)
    {
      s_helpers.add(helper);
    }
  }

  /**
   * The object's URL, or null when no helper makes URLs for the provider.
   */
  public static URL getURL(DBObjectProvider provider, SchemaObject dbObject, String objectType)
  {
    Helper[] helpers;
    synchronized (s_helpers)
    {
      helpers = s_helpers.toArray(new Helper[s_helpers.size()]);
    }
    for (int i = 0; i < helpers.length; i++)
    {
      if (helpers[i].canCreateURL(provider))
      {
        return helpers[i].createURL(provider, dbObject, objectType);
      }
    }
    return null;
  }
}
