/*
 * Builds a five-column table page, one column for each cell kind: checkbox, readonly, secure,
 * choices and writeable. It fills two rows, then checks what getTable returns, which cells accept
 * input, edits made through editors and PasswordFieldInputHandler, and PasswordPainter's masking.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;

import oracle.ewt.lwAWT.lwText.LWTextField;

import org.junit.Test;

/** The table page as the installer host fills it; built headless (its controls are lightweight). */
public class OiDynamicXYSpreadTableTest
{
    private static OiDynamicXYSpreadTable page()
    {
        OiDynamicXYSpreadTable page = new OiDynamicXYSpreadTable();
        // Column headers and kinds are set before setTable; the table data is a flat, row-major
        // array.
        page.setColHeaders(new String[] { "Use", "Disk", "Password", "Size", "Label" });
        page.setReadWrite(new String[] { "checkbox", "readonly", "secure", "choices", "writeable" });
        // A choices cell lists its items separated by ':', and the first item is the one shown.
        page.setTable(new String[] { "checked", "disk1", "pw1", "small:large", "a",
                                     "notchecked", "disk2", "pw2", "large:small", "b" });
        return page;
    }

    @Test
    public void tableComesBackRowOrderedWithBooleansAndChosenItems()
    {
        // checked and notchecked come back as true and false, and each choices cell gives only its
        // selected item, so "small:large" yields "small".
        assertArrayEquals(new String[] { "true", "disk1", "pw1", "small", "a", "false", "disk2", "pw2", "large", "b" },
                          page().getTable());
    }

    @Test
    public void onlyWriteableSecureAndChoiceCellsTakeInput()
    {
        OiDynamicXYSpreadTable page = page();
        // isCellEditable takes row then column, so row 0's checkbox and readonly cells refuse
        // input while columns 2 to 4 accept it.
        assertFalse(page.grid.isCellEditable(0, 0));
        assertFalse(page.grid.isCellEditable(0, 1));
        assertTrue(page.grid.isCellEditable(0, 2));
        assertTrue(page.grid.isCellEditable(0, 3));
        assertTrue(page.grid.isCellEditable(0, 4));
    }

    @Test
    public void editedCellsReachTheTable()
    {
        OiDynamicXYSpreadTable page = page();
        // writeable cell: edit its text field
        page.grid.startCellEdit(4, 1);
        ((LWTextField)page.grid.getEditorComponent()).setText("data");
        // startCellEdit takes column then row; stopCellEditing commits "data" into row 1, column
        // 4.
        page.grid.getCellEditor().stopCellEditing();
        // secure cell: a typed key replaces the password
        PasswordFieldInputHandler h = (PasswordFieldInputHandler)PasswordFieldInputHandler.getCellInputHandler();
        // The handler is shared and gets column 2, row 0; the typed 'x' replaces "pw1" entirely.
        h.keyTyped(new KeyEvent(page.grid, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'), page.grid, 2, 0);
        page.grid.getCellEditor().stopCellEditing();
        // choices cell: pick the other item
        page.grid.startCellEdit(3, 0);
        ((javax.swing.JComboBox)page.grid.getEditorComponent()).setSelectedItem("large");
        // The combo box selection reaches getTable without a stopCellEditing call.
        assertArrayEquals(new String[] { "true", "disk1", "x", "large", "a", "false", "disk2", "pw2", "large", "data" },
                          page.getTable());
    }

    @Test
    public void emptyChoicesCellStaysEmpty()
    {
        OiDynamicXYSpreadTable page = new OiDynamicXYSpreadTable();
        page.setColHeaders(new String[] { "Size" });
        page.setReadWrite(new String[] { "choices" });
        // With one column the array is two rows; the empty cell comes back as "".
        page.setTable(new String[] { "small:large", "" });
        assertArrayEquals(new String[] { "small", "" }, page.getTable());
    }

    @Test
    public void eleventhRowKeepsItsOwnChoices()
    {
        OiDynamicXYSpreadTable page = new OiDynamicXYSpreadTable();
        page.setColHeaders(new String[] { "Size" });
        page.setReadWrite(new String[] { "choices" });
        String[] data = new String[12];
        for (int i = 0; i < data.length; i++)
            data[i] = "r" + i + ":x";
        // Twelve rows each get their own first item, r0 to r11.
        page.setTable(data);
        page.grid.startCellEdit(0, 10);
        // The editor of row 10 offers "r10" first, not the items of another row.
        assertEquals("r10", ((javax.swing.JComboBox)page.grid.getEditorComponent()).getItemAt(0));
    }

    @Test
    public void passwordPainterMasksText()
    {
        // One asterisk is painted for each character, so "pw1" becomes three.
        assertEquals("***", new PasswordPainter().getPaintText(null, "pw1", null, 0));
    }
}
