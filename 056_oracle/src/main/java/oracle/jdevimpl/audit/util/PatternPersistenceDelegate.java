package oracle.jdevimpl.audit.util;

import java.beans.Encoder;
import java.beans.Expression;
import java.beans.PersistenceDelegate;
import java.util.regex.Pattern;

/**
 * Persistence delegate for {@link Pattern Pattern} objects, which are re-created by {@link Pattern#compile}
 * from their pattern string.
 */
public class PatternPersistenceDelegate extends PersistenceDelegate {
  public PatternPersistenceDelegate() {
  }

  protected Expression
  instantiate(Object oldInstance, Encoder out) {
    Pattern pattern = (Pattern)oldInstance;
    // The encoded form is a call to Pattern.compile with the pattern string, so only that string
    // is written out.
    return new Expression(pattern, Pattern.class, "compile", new Object[] {pattern.pattern()});
  }
}
