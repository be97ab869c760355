package oracle.bali.xml.model.annotation;

import java.util.EventObject;

public class AnnotationModelEvent extends EventObject
{
     /**
     * Constructs a AnnotationModelEvent object.  
     * 
     * @param  source  The model that the AnnotationModelEvent describes the
     *                 changes to (of type AnnotationModel).
     */
    public AnnotationModelEvent(AnnotationModel source)
    {
        super(source);
    }
 
    /**
     * The model that the AnnotationModelEvent describes the
     * changes to.
     * 
     * @return The AnnotationModel which generated the event.
     */
    public AnnotationModel getAnnotationModel()
    {
        // The cast holds because the only constructor accepts an AnnotationModel as the source.
        // EventObject rejects a null source.
        return (AnnotationModel) getSource();
    }
}
