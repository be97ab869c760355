/*
 * Opens UserDialog on the selected object's connection for its schema name as the user; exceptions
 * from connecting or showing the dialog are printed.
 */
package oracle.dbtools.raptor.dialogs.actions;

import java.sql.Connection;

import oracle.dbtools.raptor.dialogs.user.UserDialog;

public class EditUser extends AbstractMenuAction
{
    @Override
    public void launch()
    {
        UserDialog ud = new UserDialog();

        try
        {
            Connection conn = getDBObject().getConnection();
            String user = getDBObject().getSchemaName();

            ud.showDialog(conn, user); 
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
