package oracle.javatools.editor.folding;

import java.util.EventListener;

/**
 * Told when folding blocks are expanded or collapsed.
 */
public interface CodeExpansionListener extends EventListener {
    void codeExpanded(CodeExpansionEvent event);

    void codeCollapsed(CodeExpansionEvent event);
}
