/*
 * Holds one quota row: a name, an unlimited flag, and a quota amount and unit kept as strings. A
 * contents value is set only by the five-argument constructor. Setting unlimited clears quota and
 * unit, while setting a non-null quota turns unlimited off.
 */
package oracle.dbtools.raptor.dialogs.user;

public class QuotaObject {

    private String name;
    
    private String quota;
    
    private String unit;
    
    private boolean unlimited;
    
    private String contents;
    
    public String getContents() {
        return contents;
    }
    
    /**
     * Only the exact string "YES" marks the quota unlimited. A null unlimited string throws
     * NullPointerException.
     */
    public QuotaObject(String name,String unlimited, String quota, String unit, String contents){
        this.name = name;
        if(unlimited.equals("YES")){
            this.unlimited = true;
        }else{
            this.unlimited = false;
        }
        this.quota = quota;
        this.unit = unit;
        this.contents = contents;
    }

    public QuotaObject(String name,boolean unlimited, String quota, 
            String unit){
        this.name = name;
        this.unlimited = unlimited;
        this.quota = quota;
        this.unit = unit;
    }

    public boolean isUnlimited() {
        return unlimited;
    }

    /**
     * Clears quota and unit whichever value is passed, including false.
     */
    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
        this.quota = null;
        this.unit = null;
    }

    /**
     * A null unit is replaced with "M" and stored, so later getUnit calls also return "M".
     * Example: quota "10" with a null unit gives "10M", and a null quota gives "nullM".
     */
    public String getQuotaString(){
        if(unit==null){
            unit = "M";
        }
        return quota+unit;
    }

    
    public void setQuota(String quota) {
        this.quota = quota;
        if(quota!=null){
            this.unlimited = false;
        }
    }

    
    public String getQuota() {
        return quota;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    
    public String getUnit() {
        return unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    
}
