/*
 * Picks the expression text under a mouse offset in one line of PL/SQL. It lexes the line for
 * identifiers, then scans raw characters forward from each one to find where the expression ends.
 */
package oracle.jdevimpl.runner.debug;

import oracle.ide.model.Node;
import oracle.ide.runner.ToolTipExpressionProvider;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.old.PlsqlLexer;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;

public class ToolTipPlsql
    implements ToolTipExpressionProvider {

    public boolean canUnderstand(Node node) {
        return node instanceof PlSqlBaseNode;
    }

    public boolean isLanguageCaseInsensitive() {
        return true;
    }

    /**
     * Returns the first IDENTIFIER expression whose run of expression characters ends at or after
     * mouseOffset, or null if there is none.
     */
    public String getExpression(String lineOfText, int mouseOffset) {
        // The characters are copied into an array so findEndOfPlsqlExpression scans the raw text,
        // separately from the lexer's tokens.
        int length = lineOfText.length();
        char[] ca = new char[length];
        lineOfText.getChars(0, length, ca, 0);

        ReadTextBuffer tb = TextBufferFactory.createReadTextBuffer(lineOfText);

        PlsqlLexer plsqlLexer = new PlsqlLexer();
        LexerToken lexerToken = plsqlLexer.createLexerToken();
        plsqlLexer.setTextBuffer(tb);
        plsqlLexer.setPosition(0);
        plsqlLexer.setSkipComments(true);

        while (true) {
            int token = plsqlLexer.lex(lexerToken);
            if (token == 0) {
                break;
            }
            int start = lexerToken.getStartOffset();
            if (start > mouseOffset) {
                break;
            }

            // Only plain identifiers start a candidate. Lexing continues with the next token, so
            // identifiers inside a run that ended before the mouse are tried again. For "x :=
            // a.b(c) + 1" at offset 7, "x" runs to 1 and is skipped, while "a" runs to 11 and
            // gives "a.b(c)".
            if (token == PlsqlLexer.IDENTIFIER) {
                int end = findEndOfPlsqlExpression(ca, length, start);
                // An end equal to mouseOffset still matches, so a mouse just past the run selects
                // it.
                if (end < mouseOffset) {
                    continue;
                }
                return tb.getString(start, end - start);
            }
        }
        return null;
    }

    /**
     * Returns the index of the first character from start that is not an identifier part, '#',
     * '.', '(' or ')', or length if the run reaches the end of the line.
     */
    private static int findEndOfPlsqlExpression(char[] ca, int length, int start) {
        for (int i = start; i >= 0 && i < length; i++) {
            if (!isPlsqlExpressionPart(ca[i])) {
                return i;
            }
        }
        return length;
    }

    private static boolean isPlsqlExpressionPart(char c) {
        return Character.isJavaIdentifierPart(c) || c == '#' || c == '.' || c == '(' || c == ')';
    }
}
