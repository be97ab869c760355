// Stand-in for the EWT widget library: a text field that shows each character of its text as *.
package oracle.ewt.lwAWT.lwText;

public class LWPasswordField extends LWTextField
{
    private static final char ECHO = '*';

    public LWPasswordField()
    {
        setEchoChar(ECHO);
        putClientProperty("JPasswordField.cutCopyAllowed", null);
    }

    /**
     * The filter that gives the text as this field shows it.
     */
    public DisplayStringFilter getDisplayStringFilter()
    {
        return new DisplayStringFilter()
        {
            public String convertString(String text)
            {
                char[] shown = new char[text == null ? 0 : text.length()];
                java.util.Arrays.fill(shown, ECHO);
                return new String(shown);
            }
        };
    }

    public LWPasswordField(String text)
    {
        this();
        setText(text);
    }

    public LWPasswordField(int columns)
    {
        this();
        setColumns(columns);
    }

    public LWPasswordField(String text, int columns)
    {
        this(text);
        setColumns(columns);
    }

    /**
     * Empties the field.
     */
    public void clear()
    {
        setText("");
    }
}
