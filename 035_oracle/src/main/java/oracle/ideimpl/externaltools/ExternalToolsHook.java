package oracle.ideimpl.externaltools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;

import oracle.ide.IdeHook;
import oracle.ide.externaltools.ExternalToolScanner;

/**
 * Reads the external tools that extensions declare in their manifests:
 * <pre>
 *   &lt;external-tools xmlns="http://xmlns.oracle.com/ide/extension"&gt;
 *     &lt;scanner class="my.ToolScanner"/&gt;
 *   &lt;/external-tools&gt;
 * </pre>
 * Each scanner class (an ExternalToolScanner with a public no-argument constructor) is made
 * once, when its element is read.
 */
public final class ExternalToolsHook extends IdeHook
{
  /**
   * The hook's element.
   */
  public static final ElementName NAME = element("external-tools");

  private static final ElementName SCANNER = element("scanner");

  private final DeclaredExternalTools _declared = new DeclaredExternalTools();

  private final ElementVisitor _scannerVisitor = new ElementVisitor()
  {
    public void start(ElementStartContext context)
    {
      String className = context.getAttributeValue("class");
      if (className == null || (className = className.trim()).length() == 0)
      {
        log(context, Level.SEVERE, "Missing required attribute 'class'.");
        return;
      }
      try
      {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Class c = Class.forName(className, true,
          loader != null ? loader : ExternalToolsHook.class.getClassLoader());
        _declared._scanners.add((ExternalToolScanner) c.getDeclaredConstructor().newInstance());
      }
      catch (Exception e)
      {
        log(context, Level.SEVERE, "Cannot make scanner " + className + ": " + e);
      }
    }
  };

  public void start(ElementStartContext context)
  {
    context.registerChildVisitor(SCANNER, _scannerVisitor);
  }

  /**
   * What the manifests declared.
   */
  public DeclaredExternalTools getDeclaredExternalTools()
  {
    return _declared;
  }

  /**
   * The declared external tools: their scanners.
   */
  public static final class DeclaredExternalTools
  {
    private final List<ExternalToolScanner> _scanners = new ArrayList<ExternalToolScanner>();

    public List<ExternalToolScanner> getScanners()
    {
      return Collections.unmodifiableList(_scanners);
    }
  }
}
