// Stand-in for the EWT widget library: the kind of its text-editing components.
package oracle.ewt.lwAWT.lwText;

import oracle.ewt.lwAWT.LWComponent;

public interface LWTextComponent extends LWComponent
{
}
