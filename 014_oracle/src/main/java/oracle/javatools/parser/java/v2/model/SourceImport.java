package oracle.javatools.parser.java.v2.model;

import java.util.Collection;

/**
 * An import declaration.
 */
public interface SourceImport extends SourceHasName
{
  SourceImport[] EMPTY_ARRAY = new SourceImport[0];

  boolean isStatic();

  /** True for an on-demand ("*") import. */
  boolean isOnDemand();

  /** True if some name of the file uses this import. */
  boolean isUsed();

  /** The elements the import brings in (JavaElement). */
  Collection getImportedElements();

  int getImportedElementCount();

  JavaElement getImportedElementAt(int index);
}
