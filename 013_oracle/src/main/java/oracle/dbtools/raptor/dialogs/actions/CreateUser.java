/*
 * Opens UserDialog on the selected object's connection, passing null in place of the user name
 * that EditUser passes; exceptions from connecting or showing the dialog are printed.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.sql.Connection;

import oracle.dbtools.raptor.dialogs.user.UserDialog;

public class CreateUser extends AbstractMenuAction
{
    @Override
    public void launch()
    {
        UserDialog ud = new UserDialog();

        try 
        {
            Connection conn = getDBObject().getConnection();
            ud.showDialog(conn, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void setArgs(String args)
    { 
    }

}
