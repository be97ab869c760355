package oracle.bali.xml.model.metadata.refinfo2.url;

import java.net.URL;

import oracle.bali.xml.daf.DafUtils;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo2.RefInfo2;
import oracle.ide.net.URLFactory;
import oracle.javatools.daf.query.NodeCriteria;

import org.w3c.dom.Node;

/**
 *  RefInfo2 for URL references.  The reference value is resolved to an
 *  absolute URL, either against a base URL of the model or relative to
 *  the model URL.
 */
public class UrlRefInfo2 extends RefInfo2
{
  /**
   *  Creates a UrlRefInfo2 with no base type key and the default severity.
   */
  public UrlRefInfo2()
  {
    // With no base type key, every value resolves against the model URL; the null severity becomes
    // WARNING.
    this(null, null);
  }


  /**
   *  Creates a UrlRefInfo2 instance.
   *  @param baseTypeKey optional base type within the model that will
   *   determine the base URL.  See getAbsoluteUrl().
   *  @param severity how severe a broken link is.  null means
   *   getBrokenReferenceSeverity() returns Severity.WARNING.
   */
  public UrlRefInfo2(
    Object baseTypeKey,
    Severity severity)
  {
    _baseTypeKey = baseTypeKey;

    // Stored already defaulted, so getBrokenReferenceSeverity never returns null.
    if (severity == null)
    {
      severity = Severity.WARNING;
    }

    _severity = severity;
  }


  @Override
  public final NodeCriteria getTargetCriteria(
    XmlModel model,
    Node referencingNode)
  {
    // compute the absolute URL
    URL absolute = getAbsoluteUrl(model, referencingNode, getValue().toString());
    // A value that resolves to no URL yields no criteria at all, rather than criteria that match
    // nothing.
    if (absolute != null)
    {
      return DafUtils.createUrlNodeCriteria(absolute);
    }
    return null;
  }


  @Override
  public final Severity getBrokenReferenceSeverity()
  {
    return _severity;
  }


  /**
   *  Gets type key that indicates the base URL being used.
   *  @return null to indicate no base URL, or the base type key
   */
  protected final Object getBaseTypeKey()
  {
    return _baseTypeKey;
  }


  /**
   *  Gives the full URL that the given reference maps to.
   *  @param referencingNode used to look up the base URL when a base type
   *   key is set and the value starts with "/"
   */
  protected URL getAbsoluteUrl(
    XmlModel model,
    Node referencingNode,
    String value)
  {
    // Determine the full URL
    XmlContext context = model.getContext();
    // Only root-relative values use the base URL. With a key set, "/img/a.png" resolves against
    // the base, while "img/a.png" still resolves against the model URL.
    if (_baseTypeKey != null && value.startsWith("/"))
    {
      // Resolve relative the specified base type
      URL base = context.getBaseUrl(_baseTypeKey, referencingNode);
      // When no base URL is found for the key, the value falls through to model-relative
      // resolution.
      if (base != null)
      {
        return URLFactory.newURL(base, value);
      }
    }

    // Resolve relative to the hosting model
    return context.getURLForRelativePath(value);
  }


  private final Object _baseTypeKey;
  private final Severity _severity;
}
