package oracle.javatools.xml.bind;

/**
 * How XML written from a bound DOM is indented.
 */
public interface IndentPrefs
{
  /** The number of columns a level is indented by. */
  int getWidth();

  /** True to indent with spaces only, false to use tabs where they fit. */
  boolean getUseSpaces();

  /** The number of columns a tab stands for. */
  int getTabSize();
}
