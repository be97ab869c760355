/*
 * Holds one message record: the header line split into number, sub-number and text, plus detail
 * text grouped by uppercase tag in _msgs, with _lastGrp naming the tag that untagged lines
 * continue.
 */
package oracle.dbtools.db.misc;

import java.util.HashMap;
import java.util.Iterator;

class Error {
    String _errNum;
    String _errSubNum;
    String _errMsg;
    HashMap<String,StringBuilder> _msgs = new HashMap<String,StringBuilder>();
    String _lastGrp;
        
    Error(String firstLine){
        // The limit of 3 keeps later commas in the text, so "100,0,a,b" gives "100", "0" and
        // "a,b"; a line with fewer than two commas throws here.
        String[] parts = firstLine.split(",",3);
        _errNum = parts[0];
        _errSubNum = parts[1];
        _errMsg = parts[2];
    }
    
    public void addText(String text){
        
        // Drops everything up to the first space, so "// CAUSE: x" becomes "CAUSE: x"; text with
        // no space after its first character gives "".
        String raw = (text.indexOf(" ") > 0)?text.substring(text.indexOf(" ")).trim():"";
       

        if(raw.matches("^[A-Z]+:.*")){
            String[] parts = raw.split(":");
            // Splitting on every colon keeps only the text between the first and second colon, and
            // a repeated tag replaces the earlier entry.
            _msgs.put(parts[0], new StringBuilder(parts.length > 1?parts[1]+"\n":"\n"));
            _lastGrp = parts[0];
        }else if(_lastGrp != null){
            // Untagged lines before any tag are ignored.
            _msgs.get(_lastGrp).append("\t"+raw+"\n");
        }
    }
    
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append(_errNum);
        sb.append(".");
        sb.append(_errSubNum);
        sb.append(" - ");
        sb.append(_errMsg);
        sb.append("\n");
        // HashMap order, so tags need not print in input order.
        Iterator<String> keys = _msgs.keySet().iterator();
        String key = null;
        while(keys.hasNext()){
            key = keys.next();
            sb.append(key);
            sb.append(":");
            sb.append(_msgs.get(key).toString());
        }
        return sb.toString();
    }
}
