package oracle.javatools.parser.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps the keywords of a language to their token ids, for lexers. Lookups
 * ignore case when the table is set case insensitive.
 */
public class KeywordTable
{
  private final Map m_keywords;
  private boolean m_caseSensitive = true;

  public KeywordTable(int expectedKeywords)
  {
    m_keywords = new HashMap(Math.max(16, expectedKeywords * 4 / 3 + 1));
  }

  /**
   * Sets whether lookups respect case. Set it before adding keywords.
   */
  public void setCaseSensitivity(boolean caseSensitive)
  {
    m_caseSensitive = caseSensitive;
  }

  public void addKeyword(String word, int token)
  {
    m_keywords.put(key(word), Integer.valueOf(token));
  }

  /**
   * The token of the keyword, or -1 if the word is not a keyword.
   */
  public int lookup(CharSequence word)
  {
    Integer token = (Integer) m_keywords.get(key(word.toString()));
    return token != null ? token.intValue() : -1;
  }

  private String key(String word)
  {
    return m_caseSensitive ? word : word.toUpperCase(Locale.ENGLISH);
  }
}
