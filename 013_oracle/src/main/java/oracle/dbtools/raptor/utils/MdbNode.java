package oracle.dbtools.raptor.utils;

import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFilter;

/**
 * Access database files (.mdb), as offered to read data from.
 */
public class MdbNode
{
  /** Chooser filter that shows only .mdb files. */
  public static final URLFilter MDB_FILTER =
    new DefaultURLFilter(Translate.translate("Access Files (*.mdb)"), ".mdb");
}
