/*
 * Holds one role row: a name with granted, admin and default flags. It keeps the granted value it
 * was built with, so doGrant and doRevoke can report a change against it. Turning admin or default
 * on also turns granted on, and turning granted off clears both admin and default.
 */
package oracle.dbtools.raptor.dialogs.user;

public class RoleObject {

    private String name;
    
    private boolean admin;
    private boolean def;

    private boolean granted;
    private boolean oGranted;
    
    /**
     * Each flag is true only for the exact string "YES". A null argument throws
     * NullPointerException.
     */
    public RoleObject(String name,String granted, String admin, String def){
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
        if(def.equals("YES")){
            this.def = true;
        } else{
            this.def = false;
        }
    }

    /**
     * A null Boolean argument throws NullPointerException when unboxed into the primitive fields.
     */
    public RoleObject(String name,Boolean granted, Boolean admin, Boolean def){
        this.name = name;
        this.granted = granted;
        oGranted = granted;
        this.admin = admin;
        this.def = def;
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
    
    public boolean isDef() {
        return def;
    }
    
    public void setDef(boolean def) {
        this.def = def;
        if(def){
            granted = def; //force granted
        }
    }
    
    public boolean isGranted() {
        return granted;
    }

    public boolean doGrant() {
        if(!oGranted && granted == true){
            return true;
        }
        else  {
            return false; 
        }

    }

    /**
     * Example: built granted with default on, then setGranted(false) clears admin and default, so
     * doRevoke returns true. Calling setDef(true) afterwards grants again, so doRevoke turns
     * false.
     */
    public boolean doRevoke() {
        if(oGranted && granted==false){    
            return true;
        }else{
            return false;
        }
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
        if(!granted){
            admin = granted; //force default and admin to reflect grant
            def = granted;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

   
}
