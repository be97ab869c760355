/*
 * Holds one privilege row: a name, a granted flag and an admin flag. It also remembers the granted
 * value it was built with, so doGrant and doRevoke can report a change against that starting
 * point. setAdmin(true) also turns granted on, and setGranted(false) also clears admin, so neither
 * setter leaves admin on for an ungranted row.
 */
package oracle.dbtools.raptor.dialogs.user;

public class PrivilegeObject {

    private String name;
    
    private boolean admin;

    private boolean granted;
    private boolean oGranted;
    
    /**
     * Only the exact string "YES" counts as true, so "NO" or any other value gives false. A null
     * granted or admin throws NullPointerException.
     */
    public PrivilegeObject(String name,String granted, String admin){
        this.name = name;
        if(granted.equals("YES")){
            this.granted = true;
            oGranted =true;
        }else{
            this.granted = false;
            oGranted =false;
        }
        
        if(admin.equals("YES")){
            this.admin = true;
        }else{
            this.admin = false;
        }
    }

    public PrivilegeObject(String name,Boolean granted, Boolean admin){
        this.name = name;
        this.granted = granted;
        oGranted = granted;
        this.admin = admin;
    }


    
    public boolean isAdmin() {
        return admin;
    }
    
    public void setAdmin(boolean admin) {
        this.admin = admin;
        if(admin){
            granted = admin; //force granted
        }
    }
    
    
    public boolean isGranted() {
        return granted;
    }

    /**
     * Example: built with granted "NO", then setAdmin(true) forces granted on, so doGrant returns
     * true and doRevoke returns false.
     */
    public boolean doGrant() {
        if(!oGranted && granted){
            return true;
        }
        else  {
            return false; 
        }

    }

    public boolean doRevoke() {
        if(oGranted && !granted){    
            return true;
        }else{
            return false;
        }
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
        if(!granted){
            admin = granted; //force admin to reflect grant
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    
}
