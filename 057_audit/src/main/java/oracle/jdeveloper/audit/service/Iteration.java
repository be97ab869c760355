package oracle.jdeveloper.audit.service;

/**
 * A step of an iteration over the rows of an audit model.
 */
public interface Iteration {
    /**
     * Called for each object; return false to stop the iteration at this object.
     */
    public boolean iteration(Object object);
}
