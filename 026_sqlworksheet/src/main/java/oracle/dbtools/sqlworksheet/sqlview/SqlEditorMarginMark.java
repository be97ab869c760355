/*
 * Keeps a fixed text range and tooltip for the overview margin; the range is stored as start and
 * end offsets but reported as start and length.
 */
package oracle.dbtools.sqlworksheet.sqlview;

import java.awt.event.MouseEvent;

import oracle.javatools.editor.FileOverviewMark;

/**
 * A bookmark of the worksheet shown in the file overview margin.
 */
public class SqlEditorMarginMark implements FileOverviewMark {
    private int _start;
    private int _end;
    private String _toolTip;

    public SqlEditorMarginMark(int start, int end, String toolTip) {
        _start = start;
        _end = end;
        _toolTip = toolTip;
    }

    public int getSeverity() {
        return 0;
    }

    public int getSelectionStart() {
        return _start;
    }

    /**
     * A mark from offset 10 to 25 reports length 15; no check keeps end at or after start.
     */
    public int getSelectionLength() {
        return _end - _start;
    }

    public String getToolTipText(MouseEvent mouseEvent) {
        return _toolTip;
    }
}
