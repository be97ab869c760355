package oracle.dbtools.raptor.utils;

import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFilter;

/**
 * PL/SQL source files: specifications and units (.pls) and bodies (.plb), as offered when a
 * worksheet's text is opened or saved.
 */
public class PlsNode
{
  /** Chooser filter that shows only .pls files. */
  public static final URLFilter PLS_FILTER =
    new DefaultURLFilter(Translate.translate("PL/SQL Source (*.pls)"), ".pls");

  /** Chooser filter that shows only .plb files. */
  public static final URLFilter PLB_FILTER =
    new DefaultURLFilter(Translate.translate("PL/SQL Body Source (*.plb)"), ".plb");
}
