package oracle.dbtools.raptor.plsql.language;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.javatools.parser.plsql.PlsqlTokens;
import oracle.javatools.parser.plsql.SqlKeywords;
import oracle.javatools.parser.util.KeywordTable;

/**
 * Class to lex SQL and PL/SQL using the combined SQL and PL/SQL keywords.
 *
 */
public class SqlPlsqlLexer extends BaseSqlLexer
{
    /**
     * Added to every combined keyword index, so keyword tokens start at 1024. For example,
     * combined index 3 becomes token 1027.
     */
    public static final int KW_base  = 1024;
  
    private static KeywordTable  keywordTable;

   /**
     * Create keywordTable from the SQL and PL/SQL keyword lists.
     */
    static
    {
        int sqlKeywordCount = SqlKeywords.KW_words.length;
        int sqlDupwordCount = SqlKeywords.DW_words.length;
        int plSqlKeywordCount = PlsqlTokens.KW_words.length;

      // Index ranges are laid out in order: SQL keywords take 0..n-1, duplicate words take
      // n..n+d-1, and PL/SQL keywords follow from n+d. With 100 SQL words and 10 duplicates,
      // PL/SQL word 0 gets index 110 and token 1134.
      HashMap<Object, Object> table = new HashMap<Object, Object>(sqlKeywordCount+sqlDupwordCount+plSqlKeywordCount);
      // SQL keywords go in first; PL/SQL keywords added later replace SQL entries with the same word
      int i;
      for (i = 0; i < SqlKeywords.KW_words.length; i++)
      {
        String word = SqlKeywords.KW_words[i];
        table.put(word,new Integer(i));
      }
      for (i = 0; i < SqlKeywords.DW_words.length; i++)
      {
        String word = SqlKeywords.DW_words[i];
        table.put(word,new Integer(i+sqlKeywordCount));
      }
      for (i = 0; i < PlsqlTokens.KW_words.length; i++)
      {
        String word = PlsqlTokens.KW_words[i];
        table.put(word,new Integer(i+sqlKeywordCount+sqlDupwordCount));
      }
      Set<Map.Entry<Object, Object>> entries = table.entrySet();
      // This is counted after merging, so a word found in more than one list is counted once.
      int numKeywords = entries.size();
      keywordTable = new KeywordTable(numKeywords);
      // "BEGIN" and "begin" resolve to the same token.
      keywordTable.setCaseSensitivity(false);
      for (Map.Entry<Object, Object> entry : entries)
      {
        String word = (String) entry.getKey();
        int token = (Integer) entry.getValue();
        keywordTable.addKeyword(word,token+KW_base);
      }
    }

    /**
     * Constructor.
     *
     */
    public SqlPlsqlLexer() 
    {
        super(keywordTable);
    }
}
