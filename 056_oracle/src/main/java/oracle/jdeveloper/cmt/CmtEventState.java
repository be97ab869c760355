package oracle.jdeveloper.cmt;

/**
 * The state of an event of a subcomponent; its property is a CmtEvent.
 */
public interface CmtEventState extends CmtPropertyState {
}
