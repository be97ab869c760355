/*
 * Menu action that records its setArgs string as an object type.
 */
package oracle.dbtools.raptor.dialogs.actions;

public class EditSpecAndBodyAction extends AbstractMenuAction
{
    private String _objectType;

    @Override
    public void launch()
    {
    }

    @Override
    public void setArgs(String args)
    {
        _objectType = args;
    }
}
