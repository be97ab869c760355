/*
 * Collects update centers from extension manifests. start registers the update-center visitor
 * under each update-hook element. The visitor turns each valid child into a protected UpdateCenter
 * and adds it to the one list this hook keeps for all manifests. getUpdateCenters exposes that
 * list read-only.
 */
package oracle.ideimpl.webupdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;

import oracle.ide.IdeHook;

/**
 * Reads the update centers that extensions declare in their manifests:
 * <pre>
 *   &lt;update-hook xmlns="http://xmlns.oracle.com/ide/extension"&gt;
 *     &lt;update-center id="my.center" name="My Updates" url="http://..." selected="true"/&gt;
 *   &lt;/update-hook&gt;
 * </pre>
 */
public final class UpdateHook extends IdeHook
{
  public static final ElementName ELEMENT = element("update-hook");

  private static final ElementName CENTER = element("update-center");

  private final List _centers = new ArrayList();

  private final ElementVisitor _centerVisitor = new ElementVisitor()
  {
    public void start(ElementStartContext context)
    {
      String url = context.getAttributeValue("url");
      String name = context.getAttributeValue("name");
      if (url == null || name == null)
      {
        // An element missing url or name is logged and skipped; its siblings are still read.
        log(context, Level.SEVERE, "Missing required attribute 'url' or 'name'.");
        return;
      }
      UpdateCenter center = new UpdateCenter();
      // The id is optional; when it is absent the center has a null master id.
      center.setMasterId(context.getAttributeValue("id"));
      center.setName(name.trim());
      center.setURL(url.trim());
      // Marked protected because the center comes from an extension, not from the user.
      center.setProtected(true);
      // Boolean.valueOf yields true only for "true" in any case; a missing or other value gives
      // false.
      center.setSelectedByDefault(Boolean.valueOf(context.getAttributeValue("selected")).booleanValue());
      _centers.add(center);
    }
  };

  public void start(ElementStartContext context)
  {
    context.registerChildVisitor(CENTER, _centerVisitor);
  }

  /**
   * The declared update centers.
   */
  public List getUpdateCenters()
  {
    return Collections.unmodifiableList(_centers);
  }
}
