/*
 * Wraps the base lexer so that keywords are found after scanning: the base lexer classifies each
 * token first, then only identifier tokens are looked up in the keyword table given at
 * construction.
 */
package oracle.dbtools.raptor.plsql.language;

import java.util.HashMap;

import oracle.javatools.parser.Lexer;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.util.KeywordTable;

/**
 * Lexes SQL text, giving each word of its keyword table that table's token; other words stay
 * identifiers.
 */
public class BaseSqlLexer extends Lexer
{
    private final KeywordTable m_keywordTable;

    public BaseSqlLexer(KeywordTable keywordTable)
    {
        super(new HashMap<String, Integer>());
        m_keywordTable = keywordTable;
    }

    public int lex(LexerToken token)
    {
        int code = super.lex(token);
        if (code == IDENTIFIER)
        {
            // The token's exact text span, from its start offset for its length, is looked up; a
            // negative result keeps it an identifier.
            int keyword = m_keywordTable.lookup(getTextBuffer().getString(token.getStartOffset(),
                token.getEndOffset() - token.getStartOffset()));
            if (keyword >= 0)
            {
                return keyword;
            }
        }
        return code;
    }
}
