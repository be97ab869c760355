// Stand-in for the javax.ide extension API: reads an element whose text is a class name.
package javax.ide.extension;

import java.util.logging.Level;

import javax.ide.util.MetaClass;

/**
 * At the end of the element its text is taken as a class name, to be loaded by the extension's
 * class loader (scope data "classLoader", else the thread's context class loader).
 */
public abstract class MetaClassVisitor extends ElementVisitor
{
  public void end(ElementEndContext context)
  {
    String className = context.getText().trim();
    if (className.length() == 0)
    {
      log(context, Level.SEVERE, "Missing class name.");
      return;
    }
    ClassLoader loader = (ClassLoader) context.getScopeData().get("classLoader");
    if (loader == null)
    {
      loader = Thread.currentThread().getContextClassLoader();
    }
    metaClass(context, new MetaClass(loader, className));
  }

  protected abstract void metaClass(ElementContext context, MetaClass mc);
}
