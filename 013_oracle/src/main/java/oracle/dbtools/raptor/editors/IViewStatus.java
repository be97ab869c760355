package oracle.dbtools.raptor.editors;

/**
 * A view that has a line of text for the status bar while it is the active view.
 */
public interface IViewStatus
{
  String getStatus();
}
