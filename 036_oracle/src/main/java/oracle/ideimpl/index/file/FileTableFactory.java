package oracle.ideimpl.index.file;

import java.net.URL;

import oracle.ide.util.PatternFilters;

/**
 * A factory that creates file tables.
 **/
public interface FileTableFactory
{
  /**
   * Returns true if the factory can create a file table for the
   * specified directory tree.
   *
   * @param  root     the tree root
   * @param  filters  the include/exclude filters, or
   *                  null to include everything
   *
   * @return  {@code true} if the factory can create a file table
   *          for the specified directory tree
   **/
  boolean canCreateFileTable(URL root, PatternFilters filters);
  
  /**
   * Creates a file table for the specified root, using the rules
   * specified by the filter.
   *
   * @param  root     the tree root
   * @param  filters  the include/exclude filters, or
   *                  null to include everything
   *
   * @return  a file table
   **/
  AbstractFileTable createFileTable(URL root, PatternFilters filters);
}
