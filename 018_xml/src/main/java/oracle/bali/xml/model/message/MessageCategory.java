package oracle.bali.xml.model.message;

/**
 * What a model message is about.
 */
public final class MessageCategory
{
  /** The text is not well-formed XML. */
  public static final MessageCategory PARSING = new MessageCategory("PARSING");
  /** The document breaks its grammar. */
  public static final MessageCategory GRAMMAR_VALIDITY = new MessageCategory("GRAMMAR_VALIDITY");

  private MessageCategory(String name)
  {
    _name = name;
  }

  public String toString()
  {
    return _name;
  }

  private final String _name;
}
