package oracle.bali.xml.gui.jdev;

import java.net.URL;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.refinfo.IntrospectionRefInfoResolver;
import oracle.ide.net.URLFileSystem;

/**
 * The reference resolver of a document open in the IDE: classes and members are looked up as
 * the introspection resolver does; URIs are resolved the way the IDE resolves them against the
 * document, through its file systems.
 */
public class IdeRefInfoResolver
  extends IntrospectionRefInfoResolver
{
  public IdeRefInfoResolver(JDevXmlContext context)
  {
    _context = context;
  }

  /**
   * Called once the resolver is made, before it is used; subclasses finish their setting up here.
   */
  public void initializationComplete()
  {
  }

  public boolean uriExists(XmlContext context, String baseType, String uri)
  {
    URL url = null;
    if (baseType != null)
    {
      URL base = context.getBaseUrl(baseType, null);
      if (base != null)
      {
        try
        {
          url = new URL(base, uri);
        }
        catch (java.net.MalformedURLException e)
        {
          return false;
        }
      }
    }
    if (url == null)
      url = _context.getURLForRelativePath(uri);
    return url != null && URLFileSystem.exists(url);
  }

  private final JDevXmlContext _context;
}
