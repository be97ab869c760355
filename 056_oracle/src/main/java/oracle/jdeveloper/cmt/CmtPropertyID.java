/*
 * Identifies a property by name, type, bound flag and constrained flag, and serves as the
 * hashtable key in CmtEventModel. Two IDs are equal when both flags match, the types are the same
 * Class object and the names are equal. The hash is computed on first use and cached.
 */
package oracle.jdeveloper.cmt;

public class CmtPropertyID {
   public CmtPropertyID(String name, Class type, boolean isBound, boolean isConstrained) {
      // Name and type are required, so hashCode and equals never see a null name.
      if (name == null || type == null)
         throw new IllegalArgumentException();
      _hashCode = _NO_HASHCODE;
      _propertyName = name;
      _propertyType = type;
      _isBound = isBound;
      _isConstrained = isConstrained;
   }

   public int hashCode() {
      // Flags are added after the XOR, e.g. a bound and constrained property gets name-hash ^
      // type-hash + 3, so each flag combination of one name and type hashes apart.
      if (_hashCode == _NO_HASHCODE) {
         int hashCode = _propertyName.hashCode();
         if (_propertyType != null)
            hashCode = hashCode ^ _propertyType.hashCode();
         if (_isBound)
            hashCode += 1;
         if (_isConstrained)
            hashCode += 2;
         _hashCode = hashCode;
      }
      return _hashCode;
   }

   public boolean equals(Object o) {
      if (o == this)
         return true;
      else if (o instanceof CmtPropertyID) {
         CmtPropertyID id = (CmtPropertyID)o;
         return id._isBound     == _isBound &&
                id._isConstrained == _isConstrained &&
                id._propertyType  == _propertyType &&
                id._propertyName.equals(_propertyName);
      }
      else
         return false;
   }
   
   public String toString() {
      String s = getClass().getName() + 
         " [name=" + _propertyName + ", type=" + _propertyType;
      if (_isBound)
        s += ", bound";
      if (_isConstrained)
        s += ", constrained";
      s += "]";
      return s;
   }

   /**
    * Sentinel meaning not yet computed; a result that equals it is recomputed on each call.
    */
   private static final int _NO_HASHCODE = -1;

   private String  _propertyName;
   private Class   _propertyType;
   private boolean _isBound;
   private boolean _isConstrained;

   private transient int _hashCode;
}
