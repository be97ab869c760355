package oracle.javatools.editor.language;

import oracle.javatools.buffer.TextBuffer;

/**
 * What the editor knows about one language: how to render it and how to match its braces.
 */
public interface LanguageSupport {
    /**
     * @return the brace provider, or null when the language has no braces.
     */
    BraceProvider getBraceProvider();

    /**
     * @return the text buffer of the document this support serves.
     */
    TextBuffer getTextBuffer();
}
