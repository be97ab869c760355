package oracle.ide.externaltools;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.Project;

/**
 * Provides utility functions for acquiring various kinds of
 * information from a {@link Context} object.
 *
 * @see oracle.ide.Context
 */
public final class ContextUtils
{
  /**
   * Privatized constructor.
   */
  private ContextUtils()
  {
  }

  /**
   * Returns the selected element within the assigned context, if there
   * is one.  Otherwise, returns the node within the assigned context.
   * If neither exists, returns null.
   * @param ctx The context object; may be null.
   * @return The selected element, the node, or null.
   * @see #getLocatable
   */
  public static Element getSelectedElement( final Context ctx )
  {
    // A null context has no node or selection to fall back on, so it yields null at once.
    if ( ctx == null )
    {
      return null;
    }

    // Use selected element if it is a Locatable without a URL or with a
    // file URL, otherwise use context node
    Element[] sel = ctx.getSelection();

    // The first selected element wins only when it is a Locatable whose URL is null or uses the
    // "file" protocol. A null or empty selection, a non-Locatable first element, or a Locatable
    // with any other protocol falls back to the context node, which may itself be null.
    if ((sel == null) || (sel.length < 1) || (!(sel[0] instanceof Locatable)) || 
        (((sel[0] instanceof Locatable) && 
          (((Locatable)sel[0]).getURL() != null) && 
          !(((Locatable)sel[0]).getURL().getProtocol().equals("file")))))
        return ctx.getNode();
    
    // Only the first selected element is considered; any further selections are ignored.
    return sel[0];
  }

  /**
   * Returns the selected element within the assigned context,
   * or the context node, if either is an instance of
   * {@link Locatable}.
   * 
   * @param ctx the context in which to find the {@code Locatable}; 
   *            may be {@code null}
   * 
   * @see #getSelectedElement
   */
  public static Locatable getLocatable( final Context ctx )
  {
    Element elem = getSelectedElement(ctx);
    // A context node that is not a Locatable gives null rather than a cast failure.
    return (elem instanceof Locatable) ? (Locatable)elem : null;
  }

  /**
   * Returns a URL from either the selected element or node within the
   * assigned context or null if not present.
   * @param ctx The context that may have the URL.
   * @return The URL or null.
   * @see #getLocatable
   */
  public static URL getURL( final Context ctx )
  {
    Locatable locatable = getLocatable(ctx);
    if ( locatable != null )
    {
      // May still be null when the Locatable carries no URL.
      return locatable.getURL();
    }

    return null;
  }

  /**
   * Returns a Project from within the assigned context or null if
   * not present.
   * @param ctx The context that may have the project.
   * @return The project or null.
   */
  public static Project getProject( final Context ctx )
  {
    if ( ctx == null )
    {
      return null;
    }

    Project proj = null;
    Object obj = ctx.getProject();
    // instanceof also rejects null, so a context without a project returns null.
    if ( obj instanceof Project )
    {
      proj = (Project)obj;
    }

    return proj;
  }
}
