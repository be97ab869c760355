package oracle.dbtools.raptor.connections;

import oracle.jdeveloper.cm.ConnectionDescriptor;

// A view that writes its input into a ConnectionDescriptor and can be cleared.
public interface CDComponentView
{
    /**
     * Writes this view's current input into cd under its own keys.
     */
    public void populateComponent(ConnectionDescriptor cd);
    
    public void clear();
}
