package oracle.dbtools.raptor.utils;

import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLFilter;

/**
 * Excel workbook files (.xls), as offered to import data from.
 */
public class XlsNode
{
  /** Chooser filter that shows only .xls files. */
  public static final URLFilter XLS_FILTER =
    new DefaultURLFilter(Translate.translate("Excel Files (*.xls)"), ".xls");
}
