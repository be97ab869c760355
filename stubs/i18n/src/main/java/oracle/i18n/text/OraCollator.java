// Stand-in for the globalization library (oracle.i18n): a collator by Oracle sort name.
package oracle.i18n.text;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

/**
 * Compares strings in the order of a named linguistic sort (for example GERMAN or FRENCH),
 * through the JDK's collator for the language of that name; an unknown name uses the default
 * locale's order.
 */
public class OraCollator extends Collator
{
  private final Collator m_collator;

  private OraCollator(Collator c)
  {
    m_collator = c;
  }

  public static OraCollator getInstance(String sortName)
  {
    for (Locale l : Locale.getAvailableLocales())
      if (l.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(sortName))
        return new OraCollator(Collator.getInstance(l));
    return new OraCollator(Collator.getInstance());
  }

  public int compare(String a, String b)
  {
    return m_collator.compare(a, b);
  }

  public CollationKey getCollationKey(String s)
  {
    return m_collator.getCollationKey(s);
  }

  public int hashCode()
  {
    return m_collator.hashCode();
  }

  public boolean equals(Object o)
  {
    return o instanceof OraCollator && ((OraCollator)o).m_collator.equals(m_collator);
  }
}
