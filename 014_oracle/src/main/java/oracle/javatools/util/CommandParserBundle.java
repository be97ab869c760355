/*
 * Holds the texts that CommandParser's parse errors look up by id, each a MessageFormat pattern
 * whose {0} and {1} take the exception's parameters.
 */
package oracle.javatools.util;

import java.util.ListResourceBundle;

/**
 * Messages of CommandParser, in MessageFormat form.
 */
public class CommandParserBundle extends ListResourceBundle
{
  /**
   * options-conflict adds the dash itself, because its parameters are bare option names.
   */
  private static final Object[][] contents = {
    { "not-a-number", "Not a number: {0}" },
    { "not-a-url", "Not a URL: {0}" },
    { "no-converter", "No converter for {0}" },
    { "unknown-option", "Unknown option: {0}" },
    { "option-takes-no-value", "Option {0} takes no value" },
    { "option-needs-value", "Option {0} needs a value" },
    { "unexpected-argument", "Unexpected argument: {0}" },
    { "options-conflict", "-{0} cannot be used with -{1}" },
    { "one-required", "One of {0} is required" },
  };

  protected Object[][] getContents()
  {
    return contents;
  }
}
