package oracle.javatools.editor.language;

/**
 * A run of text rendered in one style.
 */
public class StyledFragment {
    public int startOffset;
    public int endOffset;
    public String styleName;

    public StyledFragment(int startOffset, int endOffset, String styleName) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.styleName = styleName;
    }
}
