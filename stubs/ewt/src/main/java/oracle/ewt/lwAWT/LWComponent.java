// Stand-in for the EWT widget library: the kind of its lightweight components. Each stand-in
// widget is a Swing component of its own kind (label, check box, button, text field, container)
// that also carries this type, so code can take any of them as an LWComponent and test its kind.
package oracle.ewt.lwAWT;

public interface LWComponent
{
}
