package oracle.ide.help;

/**
 * An element whose help is the Javadoc of a Java symbol.
 */
public interface JavadocHelpKey
{
  /** The fully qualified name of the symbol. */
  public String getJavadocHelpKey();
}
