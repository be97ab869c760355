package oracle.jdeveloper.ceditor.template;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.text.Document;

import oracle.ide.Context;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

/**
 * Builds a template over text that is already in the editor: variables with default values,
 * zones (buffer ranges) that show a variable, and the offset where the caret goes afterwards.
 * realize() writes each zone's variable value into the buffer, leaves the first editable
 * variable's first zone selected so it can be typed over, or else puts the caret at the end
 * offset.
 */
public final class PseudoTemplateFactory
{
    private final Context _context;
    private final HashMap _values = new HashMap();
    private final ArrayList _editable = new ArrayList();
    private final ArrayList _zones = new ArrayList();
    private int _end = -1;

    private static final class Zone
    {
        final String variable;
        final int start;
        final int end;

        Zone(String variable, int start, int end)
        {
            this.variable = variable;
            this.start = start;
            this.end = end;
        }
    }

    public PseudoTemplateFactory(Context context)
    {
        _context = context;
    }

    /**
     * @param type the type of the variable's value; the value is written as text either way.
     */
    public void addVariable(String name, String type, String defaultValue, boolean editable)
    {
        _values.put(name, defaultValue != null ? defaultValue : "");
        if (editable && !_editable.contains(name))
        {
            _editable.add(name);
        }
    }

    public void addZone(String variableName, int start, int end)
    {
        _zones.add(new Zone(variableName, start, end));
    }

    public void setEnd(int offset)
    {
        _end = offset;
    }

    public void realize()
    {
        BasicEditorPane editor = TemplateController.getEditor(_context);
        if (editor == null)
        {
            return;
        }
        Document document = editor.getDocument();
        TextBuffer buffer = ((BasicDocument)document).getTextBuffer();

        // Zones are written from the last one back, so the offsets of the zones before each one
        // stay valid. The shift of each zone start and of the end offset is recorded as we go.
        ArrayList zones = new ArrayList(_zones);
        java.util.Collections.sort(zones, new java.util.Comparator()
        {
            public int compare(Object a, Object b)
            {
                return ((Zone)b).start - ((Zone)a).start;
            }
        });
        int[] newStarts = new int[zones.size()];
        int end = _end;
        for (int i = 0; i < zones.size(); i++)
        {
            Zone zone = (Zone)zones.get(i);
            String value = (String)_values.get(zone.variable);
            if (value == null)
            {
                value = "";
            }
            buffer.remove(zone.start, zone.end - zone.start);
            buffer.insert(zone.start, value.toCharArray());
            int delta = value.length() - (zone.end - zone.start);
            for (int j = 0; j < i; j++)
            {
                newStarts[j] += delta;
            }
            newStarts[i] = zone.start;
            if (end >= zone.end)
            {
                end += delta;
            }
        }

        for (int e = 0; e < _editable.size(); e++)
        {
            String name = (String)_editable.get(e);
            int first = -1;
            for (int i = 0; i < zones.size(); i++)
            {
                if (((Zone)zones.get(i)).variable.equals(name) &&
                    (first < 0 || newStarts[i] < newStarts[first]))
                {
                    first = i;
                }
            }
            if (first >= 0)
            {
                int start = newStarts[first];
                editor.select(start, start + ((String)_values.get(name)).length());
                return;
            }
        }
        if (end >= 0)
        {
            editor.setCaretPosition(Math.min(end, document.getLength()));
        }
    }
}
