/*
 * Requests the properties of the value at a given address and decodes the reply into a list of
 * PropertyInfo records. The request sends only the address. The reply is a property count, then
 * one variable-length record per property: several fields are present only when an earlier id or
 * type read from the same record allows them, so the reads are conditional and strictly ordered.
 */
package oracle.jdevimpl.debugger.javascript.event;

import java.util.ArrayList;
import java.util.List;

import oracle.jdevimpl.debugger.javascript.DebugJavaScriptArb;
import oracle.jdevimpl.debugger.javascript.DebugMozillaFireFoxJavaScriptTransport;

public class MozillaFireFoxGetPropertiesRequest extends MozillaFireFoxOneTimeRequest {
    private long address;
    /**
     * Stays null until a response has been read.
     */
    private List<PropertyInfo> properties;

    private void initFields() {
        // -1 is a placeholder that the constructor immediately overwrites with the caller's
        // address.
        address = -1;
    }

    MozillaFireFoxGetPropertiesRequest(MozillaFireFoxRequestManager requestManager,
                                       CommandGroup commandGroup,
                                       Command command, long address) {
        super(requestManager, commandGroup, command);
        initFields();
        this.address = address;
    }

    protected void readResponse(DebugMozillaFireFoxJavaScriptTransport transport) {
        super.readResponse(transport);

        // Each response builds a fresh list, replacing any earlier result.
        properties = new ArrayList<PropertyInfo>();
        int numProps = transport.receiveInteger();

        for (int i = 0; i < numProps; i++) {
            int flags = transport.receiveInteger();
            long alias = transport.receiveLong();
            long nameValueId = transport.receiveLong();
            String name = null;
            // The name string is on the wire only when its id is nonzero; otherwise name stays
            // null and no bytes are consumed for it.
            if (nameValueId != 0) {
                name = transport.receiveString();
            }
            long  valueId = transport.receiveLong();
            int type = 0;
            String valStr = null;
            // With a zero valueId, neither type nor string is sent, so type stays 0 and the
            // object-detail branch below is skipped.
            if (valueId != 0) {
                type = transport.receiveInteger();
                valStr = transport.receiveString();
            }
            long jdsIObj = 0;
            String creatorUrl = null;
            int creatorLine = 0;
            String constructorUrl = null;
            int constructorLine = 0;
            long objVal = 0;
            String objValStr = null;
            // Type 5 carries additional object details
            if (type == 5) {
                jdsIObj = transport.receiveLong();
                // A zero jdsIObj ends the object details, leaving creator and constructor fields
                // null or 0. The trailing string is likewise read only when objVal is nonzero.
                if (jdsIObj != 0) {
                    creatorUrl = transport.receiveString();
                    creatorLine = transport.receiveInteger();
                    constructorUrl = transport.receiveString();
                    constructorLine = transport.receiveInteger();
                    objVal = transport.receiveLong();
                    if (objVal != 0) {
                        objValStr = transport.receiveString();
                    }
                }
            }
            // The slot number is always the last field of every record, whatever branches were
            // taken above.
            int slotNum = transport.receiveInteger();
            properties.add(new PropertyInfo(flags, alias, nameValueId, name, valueId, type, valStr,
                                            jdsIObj, creatorUrl, creatorLine, constructorUrl, constructorLine,
                                            objVal, objValStr, slotNum));
        }
    }


    void writeSpecificBytes(DebugMozillaFireFoxJavaScriptTransport transport) {
        // The address is sent as an eight-byte long.
        transport.sendLong(address);
    }

    public List<PropertyInfo> getProperties() {
        return properties;
    }

    /**
     * Holds one decoded property. valStr and objValStr are private; valStr is exposed only through
     * getValue.
     */
    public static class PropertyInfo {
        public int flags;
        public long alias;
        public long nameValueId;
        public String name;
        public long valueId;
        public int type;
        private String valStr;
        public long jdsIObj;
        public String creatorUrl;
        public int creatorLine;
        public String constructorUrl;
        public int constructorLine;
        public long objVal;
        private String objValStr;
        public int slotNum;


        PropertyInfo(int flags, long alias, long nameValueId, String name, long valueId, int type,
                     String valStr, long jdsIObj, String creatorUrl, int creatorLine, String constructorUrl,
                     int constructorLine, long objVal, String objValStr, int slotNum) {
            this.flags = flags;
            this.alias = alias;
            this.nameValueId = nameValueId;
            this.name = name;
            this.valueId = valueId;
            this.type = type;
            this.valStr = valStr;
            this.jdsIObj = jdsIObj;
            this.creatorUrl = creatorUrl;
            this.creatorLine = creatorLine;
            this.constructorUrl = constructorUrl;
            this.constructorLine = constructorLine;
            this.objVal = objVal;
            this.objValStr = objValStr;
            this.slotNum = slotNum;
        }

        /**
         * Flags are tested in order, so 0x40 wins: flags 0xC0 yields "", flags 0x80 yields the
         * localized native-exception text, and flags 0x01 yields valStr, which may be null.
         */
        public String getValue() {
            if ((flags & 0x40) != 0) {
                return "";
            }
            else if ((flags & 0x80) != 0) {
                return DebugJavaScriptArb.getString(DebugJavaScriptArb.EXCEPTION_FROM_NATIVE);
            }
            else {
                return valStr;
            }
        }
    }
}
