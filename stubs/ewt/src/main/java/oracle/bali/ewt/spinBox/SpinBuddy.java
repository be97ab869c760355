// Stand-in for the Bali EWT widget library: the field that shows and edits the value of a spin box.
package oracle.bali.ewt.spinBox;

public interface SpinBuddy
{
}
