/*
 * Registers ReportEditor with the IDE under the "Report Results" menu label; getEditorWeight
 * returns 0.5 for ReportEditorNode elements and NaN for anything else.
 */
package oracle.report.addin;

import oracle.ide.editor.EditorAddin;
import oracle.ide.model.Element;
import oracle.ide.util.MenuSpec;
import oracle.report.navigatorV2.ReportEditorNode;

/**
 * Registers the ReportEditor for report editor nodes.
 *
 */
public class ReportEditorAddin extends EditorAddin {
    public Class getEditorClass() {
        return ReportEditor.class;
    }

    public MenuSpec getMenuSpecification() {
        return new MenuSpec("Report Results", null, null, -1);
    }

    public float getEditorWeight(Element element) {
        return element instanceof ReportEditorNode ? 0.5F : Float.NaN;
    }
}
