/*
 * Drives a TwoRadioStaticDynamic page through setChoices, setSelection and clicks on its radio
 * buttons. It checks getSelection and whether the second text field is enabled, and that a page
 * string loads from OiStdDialogRes.
 */
import static org.junit.Assert.*;

import java.awt.Component;

import org.junit.Test;

/** The wizard page as the installer host sets it up; built headless (its controls are lightweight). */
public class TwoRadioStaticDynamicTest
{
    /**
     * Index 4 is field 2 in the order listed below, so any change to m_selectPanel's layout must
     * update this index.
     */
    private static Component textField2(TwoRadioStaticDynamic page)
    {
        // m_selectPanel holds radio 0, field 1, label 1, radio 1, field 2, label 2, description
        return page.m_selectPanel.getComponent(4);
    }

    @Test
    public void choosingSecondChoiceEnablesItsField()
    {
        TwoRadioStaticDynamic page = new TwoRadioStaticDynamic();
        page.setChoices(new String[] { "Oracle Base", "Other Directory" });
        assertEquals("Oracle Base", page.getSelection());
        assertFalse(textField2(page).isEnabled());

        // doClick(0) presses the button for zero milliseconds, firing its action with no delay.
        page.m_radio[1].doClick(0);
        assertEquals("Other Directory", page.getSelection());
        assertTrue(textField2(page).isEnabled());

        page.m_radio[0].doClick(0);
        assertFalse(textField2(page).isEnabled());
    }

    @Test
    public void setSelectionByLabelFallsBackToFirstChoice()
    {
        TwoRadioStaticDynamic page = new TwoRadioStaticDynamic();
        page.setSelection("Custom Location");
        assertEquals("Custom Location", page.getSelection());
        // Matching is case-sensitive: this label matches neither choice, so the selection falls
        // back to the first one, "Default Location".
        page.setSelection("custom location");
        assertEquals("Default Location", page.getSelection());
    }

    @Test
    public void nullChoicesAreIgnored()
    {
        // Passes as long as null choices throw nothing.
        new TwoRadioStaticDynamic().setChoices(null);
    }

    @Test
    public void pageStringsLoad()
    {
        assertEquals("Title", OiStdDialogRes.getString("TwoRadioStaticDynamic_title_name"));
    }
}
