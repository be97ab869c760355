package oracle.javatools.db;

import java.util.Set;

import oracle.javatools.util.ModelUtil;

/**
 * Hueristics relating to a database.
 * 
 * Examples include: legality of a name, DB keywords, etc
 *  
 */
public abstract class DatabaseDescriptor {
  public abstract void validateName(String name, String type) throws InvalidNameException;
  
  public abstract int getCasePolicy();
  
  public abstract String getIdentifierQuoteString();
  
  /**
   * Determines if the given name is legal for an identifier.  
   * 
   * 
   * @param name  name to validate
   * @param quoter  character used to quote identifiers
   * @param unquotedMax  max non-quoted name length
   * @param allowedChars  any additional chars allowed in
   *                      a non-quoted identifier       
   * @param startsAlpha  if first character of name must be
   *                     a letter
   * @param keywords  set of keywords that must be quoted 
   * @param casePolicy the policy toward case used for names.
   * 
   */
  public static void validateIdentifier(String name, char quoter, 
                                        int unquotedMax, 
                                        String allowedChars,
                                        boolean startsAlpha,
                                        Set keywords,
                                        int casePolicy) throws InvalidNameException {
    if (!ModelUtil.hasLength(name)) {
      throw new InvalidNameException(null, DBArb.getString(DBArb.INVALID_IDENTIFIER_NO_NAME));
    }
    // A name starting with the quote character is checked only for delimiters, doubled quotes and
    // length, never for keywords or allowed characters.
    if (name.charAt(0) == quoter) {
      // quoted name
      int len = name.length();
      if (name.charAt(len - 1) != quoter) {
        throw new InvalidNameException(null, DBArb.format(DBArb.INVALID_IDENTIFIER_MISSING_CLOSING_QUOTE, name));
      }
      // This rejects a lone quote character (length 1) and an empty quoted name (length 2).
      if (len <= 2) {
        throw new InvalidNameException(null, DBArb.format(DBArb.INVALID_IDENTIFIER_NO_NAME, name));
      }
      int embeddedQuoteCount = 0;
      // Inside the delimiters a quote must be doubled. A single one, or one paired with the
      // closing delimiter, is rejected.
      for (int idx = 1; idx < len - 1; idx++) {
        if (name.charAt(idx) == quoter) {
          idx++;
          if (idx == len - 1 || name.charAt(idx) != quoter) {
            throw new InvalidNameException(null, DBArb.format(DBArb.INVALID_IDENTIFIER_ILLEGAL_CHARACTER, name));
          } else {
            embeddedQuoteCount++;
          }
        }
      }
      // Doubled quotes count once and the two delimiters are excluded. For "a""b", length 6 minus
      // 1 pair gives 5, which passes only when unquotedMax is at least 3.
      if (len - embeddedQuoteCount > unquotedMax + 2) {
        throw new InvalidNameException(null, DBArb.format(DBArb.INVALID_IDENTIFIER_TOO_LONG, name));
      }
      return;
    } else {
      // The unquoted length is checked before case folding.
      if (name.length() > unquotedMax) {
        throw new InvalidNameException(null, DBArb.format(DBArb.INVALID_IDENTIFIER_TOO_LONG, name));
      }
      // 2 = names treated as uppercase, 1 = names treated as lowercase
      if (casePolicy == 2) {
          name = name.toUpperCase();
      } else if (casePolicy == 1) {
          name = name.toLowerCase();
      }
      // Keyword lookup uses the folded name, so keywords must be stored in the case the policy
      // produces. Other policy values compare the name as written.
      if (keywords != null && keywords.contains(name)) {
        throw new InvalidNameException(null, DBArb.format(DBArb.INVALID_IDENTIFIER_RESERVED_WORD, name));
      }
       char[] chars = name.toCharArray();
       // chars[0] exists because empty names were rejected above. The letter test uses the folded
       // name.
       if (startsAlpha && !Character.isLetter(chars[0])) {
         throw new InvalidNameException(null, DBArb.format(DBArb.INVALID_IDENTIFIER_NON_ALPHA_START, name));
       }
       if (allowedChars != null) {
          // The first character is never checked against allowedChars, and a null allowedChars
          // skips the character check entirely.
          for (int i = 1; i < chars.length; i++) {
            char c = chars[i];
            if (Character.isLetterOrDigit(c) || allowedChars.indexOf(c) >= 0) {
              continue;
            }
            throw new InvalidNameException(null, DBArb.format(DBArb.INVALID_IDENTIFIER_ILLEGAL_CHARACTER, name));
          }
       }
    }
 }
}
