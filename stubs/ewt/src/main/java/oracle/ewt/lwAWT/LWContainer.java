// Stand-in for the EWT widget library: a lightweight container for other components.
package oracle.ewt.lwAWT;

public class LWContainer extends LWComponent
{
}
