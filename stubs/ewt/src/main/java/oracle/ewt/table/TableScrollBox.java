// Stand-in for the EWT widget library: a scroll box around a table.
package oracle.ewt.table;

import oracle.ewt.scrolling.scrollBox.ScrollBox;

public class TableScrollBox extends ScrollBox
{
    public TableScrollBox(SpreadTable table, int horizontalPolicy, int verticalPolicy)
    {
        super(table, horizontalPolicy, verticalPolicy);
    }
}
