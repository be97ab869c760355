package oracle.jdevimpl.java.insight;

import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.util.filter.JavaFilter;

/**
 * Accepts classes, interfaces or both; the extendible ones only (no final classes, enums or
 * annotation types) when asked, as after "extends".
 */
class TypeFilter
  implements JavaFilter
{
  TypeFilter(boolean classes, boolean interfaces, boolean extendible)
  {
    this.classes = classes;
    this.interfaces = interfaces;
    this.extendible = extendible;
  }

  public boolean accepts(JavaElement element)
  {
    if (!(element instanceof JavaClass))
      return false;
    JavaClass type = (JavaClass)element;
    if (type.isPrimitive() || type.isArray())
      return false;
    if (type.isInterface() ? !interfaces : !classes)
      return false;
    if (extendible && (type.isFinal() || type.isEnum() || type.isAnnotation()))
      return false;
    return true;
  }

  private final boolean classes;
  private final boolean interfaces;
  private final boolean extendible;
}
