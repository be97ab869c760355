package oracle.bali.xml.dom.whitespace;

/**
 * How whitespace in text is treated, with the meanings of the XML Schema whiteSpace facet.
 */
public enum WhitespaceMode
{
  /** Kept as it is. */
  MODE_PRESERVE,
  /** Each tab, line feed and carriage return becomes a space. */
  MODE_REPLACE,
  /** As replace, then runs of spaces become one and leading and trailing spaces go. */
  MODE_COLLAPSE
}
