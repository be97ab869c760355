package oracle.jdeveloper.cmt;

/**
 * Combines an editable property source with an event, adding no members.
 */
public interface CmtEventSource extends CmtPropertySource, CmtEvent {
  // This interface has no methods.
}
