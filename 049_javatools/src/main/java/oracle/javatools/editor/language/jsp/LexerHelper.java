package oracle.javatools.editor.language.jsp;

import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.html.HTMLLexer;
import oracle.javatools.parser.html.TagLexer;

/**
 * The HTML and tag lexers, with their tokens, for one level of JSP scanning. Markup nested in
 * an attribute value is scanned with the embedded helper, so the outer lexers keep their place.
 */
final class LexerHelper
{
  final HTMLLexer htmlLexer = new HTMLLexer();
  final LexerToken htmlToken = htmlLexer.createLexerToken();
  final TagLexer tagLexer = new TagLexer();
  final LexerToken tagToken = tagLexer.createLexerToken();
  private LexerHelper _embedded;

  LexerHelper getEmbeddedHelper()
  {
    if (_embedded == null)
      _embedded = new LexerHelper();
    return _embedded;
  }

  /**
   * Drops the lexers' text, so a cached helper holds no document.
   */
  void clear()
  {
    htmlLexer.setTextBuffer(null);
    tagLexer.setTextBuffer(null);
    if (_embedded != null)
      _embedded.clear();
  }
}
