package oracle.javatools.editor.language.jsp;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.language.LanguageSupport;
import oracle.javatools.editor.language.java.JavaBraceProvider;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.html.HTMLLexer;
import oracle.javatools.parser.html.TagLexer;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;

/**
 * Scans through HTML and Java for braces.<br>
 * This class is a BraceProvider for JSP text content. It handles both 
 * HTML and Java scanning for proper computation of brace's. 
 */
public final class JSPBraceProvider extends JavaBraceProvider
{
    /**
     * Create a new BraceProvider instance for JSP. 
     * @param languageSupport LanguageSupport for JSP
     */
    public JSPBraceProvider(LanguageSupport languageSupport)
    {
        super(languageSupport);
    }

    /**
     * Guesses the number of brace marks for the specified length
     * @param length the text length
     * @return the guessed number of braces
     */
    protected int guessBraceCount(int length)
    {
        // Integer division runs first, then the float factors. A length of 800 gives 800/8 = 100,
        // then 100*0.25*0.30 = 7.5, truncated to 7. Any length below 8 gives 0.
        return (int)(length/AVERAGE_TOKEN_SIZE*BRACE_OCCURRENCE*JAVA_OCCURRENCE);
    }

    /**
     * Uses the HTMLLexer class to find HTML content, as well as TagLexer for locating
     * tag content that contains Java. Any java discovered is then handed
     * off to the Java lexer.
     */    
    protected void fillBraceArray()
    {
        // The lexers and the Java token are borrowed from shared pools and handed back once the
        // scan returns. The whole buffer, from 0 to its length, is scanned first as HTML.
        LexerHelper helper = acquireLexerHelper();
        JavaLexer scanner = acquireJavaLexer();
        // The Java lexer is bound to the same buffer, so offsets taken from HTML and tag tokens
        // can be passed to it unchanged.
        scanner.setTextBuffer(textBuffer);
        LexerToken token = acquireJavaLexerToken(scanner);
        scanHTMLBlock(helper, scanner, token, 0, textBuffer.getLength());
        releaseLexerHelper(helper);
        releaseJavaLexer(scanner);
        releaseJavaLexerToken(token);
    }

    /**
     * Lexes the range from startOffset up to endOffset as HTML. It hands some token types to the
     * tag scan and others to the Java scan. The nested tag scan takes its lexers from
     * helper.getEmbeddedHelper(); if it reused this helper, this loop's lexer would be
     * repositioned under it.
     */
    private void scanHTMLBlock(LexerHelper helper, JavaLexer javaScanner, LexerToken javaToken, 
        int startOffset, int endOffset)
    {
        HTMLLexer scanner = helper.htmlLexer;
        scanner.setTextBuffer(textBuffer);
        scanner.setPosition(startOffset);
        LexerToken token = helper.htmlToken;
            	
        while (true) {
            int type = scanner.lex(token);                	
            // The lexer is positioned only at the start, so the end bound is enforced here. A
            // token starting at or past endOffset ends the scan, but one that starts inside and
            // runs past the end is still handled whole.
            if (token.getStartOffset() >= endOffset) {
                break;
            }
                	
            switch (type) {
                // token type 0 ends the scan
                case 0:
                    return;
                    
                // tokens whose content is scanned as a tag
                case 11:
                case 21:
                    int st = token.getStartOffset();
                    int et = token.getEndOffset();
                    scanTagBlock(helper, javaScanner, javaToken, st, et);
                    break;
                    
                // tokens whose content is scanned as Java
                case 22:
                case 23:                
                case 24:          
                    int sj = token.getStartOffset();
                    int ej = token.getEndOffset();
                    scanJavaBlock(javaScanner, javaToken, sj, ej);
                    break;                    
            }
        }
    }                                 
   
    /**
     * Lexes a tag token's range. Only type 24 tokens are descended into, and they are scanned as
     * HTML again.
     */
    private void scanTagBlock(LexerHelper helper, JavaLexer javaScanner, LexerToken javaToken,
        int startOffset, int endOffset) 
    {
        TagLexer scanner = helper.tagLexer;
        scanner.setTextBuffer(textBuffer);
        scanner.setPosition(startOffset);
        LexerToken token = helper.tagToken;
            	
        done: 
            while (true) {
            int type = scanner.lex(token);                	
            // Same end rule as the HTML scan: only a token's start is checked against endOffset.
            if (token.getStartOffset() >= endOffset) {
                break;
            }
                	
            switch (type) {
                // token type 0 ends the scan
                case 0:
                    break done;
                // embedded content, possibly quoted, is scanned as HTML again
                case 24:
                    int st = token.getStartOffset();
                            
                    // Surrounding quotes are trimmed so the nested HTML scan sees only the value.
                    // A token spanning 10..16 with quotes at 10 and 15 becomes 11..15.
                    if (isQuote(textBuffer, st)) {
                        st++;
                    }
                            
                    int et = token.getEndOffset();
                            
                    if (isQuote(textBuffer, et-1)) {
                        et--;
                    }
                            
                    // Clamped so the nested scan never runs past this tag's end.
                    if (et > endOffset) {
                        et = endOffset;
                    }
                            
                    LexerHelper hh = helper.getEmbeddedHelper();
                    scanHTMLBlock(hh, javaScanner, javaToken, st, et);
                    break;                    
            }
        }
    }

    private static boolean isQuote(TextBuffer textBuffer, int offs)
    {
        char ch = textBuffer.getChar(offs);
        return (ch == '\'' || ch == '"');
    }
    
    /**
     * Single-slot pool. Acquiring leaves the slot null, so a concurrent caller builds a fresh
     * helper. Releasing overwrites the slot and drops any helper already cached there.
     */
    private static LexerHelper sharedLexerHelper = null;

    private static synchronized LexerHelper acquireLexerHelper()
    {
        LexerHelper item = sharedLexerHelper;
        sharedLexerHelper = null;

        if (item == null) {
            item = new LexerHelper();
        }
        return item;
    }

    /**
     * The helper is cleared before it is cached. Passing null empties the slot.
     */
    protected static synchronized void releaseLexerHelper(LexerHelper item)
    {
        if (item != null) item.clear();
        sharedLexerHelper = item;
    }    

    private final static int AVERAGE_TOKEN_SIZE = 8; 
    private final static float JAVA_OCCURRENCE = 0.30f;
    private final static float BRACE_OCCURRENCE = 0.25f;
}
