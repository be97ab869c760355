/*
 * Gathers the trimmed text of each migrator-class child element into per-extension lists while
 * extension manifests are read. Each time the hooked element starts, start registers the visitor
 * on it, and the visitor's end adds that element's text to the shared map under the extension
 * being read.
 */
package oracle.ideimpl.migration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.Extension;

import oracle.ide.IdeHook;

/**
 * This hook collects the migrator classes declared by each extension and
 * places them in a map of extensions to lists of migrator class names.<p>
 *
 */
public final class MigratorsHook
  extends IdeHook
{
  static final ElementName ELEMENT = new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension", "settings-migrators");
  private static final ElementName MIGRATOR_CLASS = new ElementName("http://xmlns.oracle.com/jdeveloper/1013/extension", "migrator-class");

  private ElementVisitor _migratorVisitor;
  private Map             _migratorClassesByExtension;


  private void initFields()
  {
    _migratorVisitor = new MigratorVisitor();
    _migratorClassesByExtension = new HashMap();
  }

  /**
   * Returns the live map itself, not a copy, so callers see every later addition.
   */
  Map getMigratorClassesByExtension()
  {
    return _migratorClassesByExtension;
  }

  public void start(ElementStartContext ctx)
  {
    ctx.registerChildVisitor(MIGRATOR_CLASS, _migratorVisitor);
  }

  public MigratorsHook()
  {
    initFields();
  }


  /**
   * Registers a new extension migrator for each encountered
   * <b>&lt;migrator-class&gt;</b> tag.
   */
  private final class MigratorVisitor
    extends ElementVisitor
  {
    public void end(ElementEndContext ctx)
    {
      Extension ext = getExtension(ctx);

      Collection migrators =
        (Collection) _migratorClassesByExtension.get(ext);

      // The first migrator for an extension creates and stores its list, and later ones append to
      // it.
      if (migrators == null)
      {
        migrators = new ArrayList();
        _migratorClassesByExtension.put(ext, migrators);
      }
      // Trimming drops the whitespace around the class name in the XML, and duplicates stay in
      // document order.
      migrators.add(ctx.getText().trim() );
    }
  }
}
