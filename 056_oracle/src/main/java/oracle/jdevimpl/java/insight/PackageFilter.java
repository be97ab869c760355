package oracle.jdevimpl.java.insight;

import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.util.filter.JavaFilter;

/**
 * Accepts packages, so they stay listed next to the types another filter selects.
 */
class PackageFilter
  implements JavaFilter
{
  public boolean accepts(JavaElement element)
  {
    return element instanceof JavaPackage;
  }
}
