/*
 * Carries the option flags for DDL generation as independent boolean properties, each changed by a
 * setter and read by a getter, with no checks or links between flags.
 */
package oracle.dbtools.raptor.ddl;

public class DDLFormat {
    /**
     * Defaults: _terminiator, _pretty, _alter and _schema start true; _usePrefs, _segments, _byte,
     * _force and _drop start false until a setter changes them.
     */
    private boolean _usePrefs = false;
    private boolean _segments = false;
    private boolean _terminiator = true;
    private boolean _pretty = true;
    private boolean _byte = false;
    private boolean _force = false;
    private boolean _alter = true;
    private boolean _schema = true;
    private boolean _drop = false;
    
    public DDLFormat() {

    }

    public void setUsePrefs(boolean prefs) {
        _usePrefs = prefs;
    }

    public void setAlter(boolean alter) {
        _alter = alter;
    }

    public void setDrop(boolean drop) {
        _drop = drop;
    }

    public void setByte(boolean bytes) {
        _byte = bytes;
    }

    public void setForce(boolean force) {
        _force = force;
    }

    public void setPretty(boolean pretty) {
        _pretty = pretty;
    }

    public void setSchema(boolean schema) {
        _schema = schema;
    }

    public void setSegments(boolean segments) {
        _segments = segments;
    }

    /**
     * The setter and getter keep the field's spelling, so callers must use setTerminiator and
     * getTerminiator.
     */
    public void setTerminiator(boolean terminiator) {
        _terminiator = terminiator;
    }

    /**
     * The one getter not named get..., returning the flag set by setUsePrefs, which is false by
     * default.
     */
    public boolean usePrefs() {
        return _usePrefs;
    }

    public boolean getAlter() {
        return _alter;
    }

    public boolean getDrop() {
        return _drop;
    }

    public boolean getByte() {
        return _byte;
    }

    public boolean getForce() {
        return _force;
    }

    public boolean getPretty() {
        return _pretty;
    }

    public boolean getSchema() {
        return _schema;
    }

    public boolean getSegments() {
        return _segments;
    }

    public boolean getTerminiator() {
        return _terminiator;
    }
}
