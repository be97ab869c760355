// Stand-in for the EWT widget library: turns a text field's text into the text it shows.
package oracle.ewt.lwAWT.lwText;

public interface DisplayStringFilter
{
    public String convertString(String text);
}
