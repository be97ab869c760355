package oracle.jdevimpl.help;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.help.common.Target;
import oracle.help.common.Topic;
import oracle.help.library.Book;

/**
 * A cue card step that serves as its own Target and is identified only by its URL. It has no
 * label, icons or parent book.
 */
public class CueCardTopic implements Target, Topic {
    private URL _url;
    
    public CueCardTopic(URL url){
        super();
        _url = url;
    }


    // implementation of {@link Topic} interface
    public URL getDefaultIcon(){
        return null;
    }

    public URL getActiveIcon(){
        return null;
    }
    
    public String getLabel (){
        return null;
    }
    
    public boolean hasTarget(){
        return true;
    }
    
    public Target getTarget(){
        return this;
    }
    
    
    // implementation of {@link Target} interface


    public URL getURL() throws MalformedURLException {
        // Never throws here. The exception is declared only because the Target interface declares
        // it.
        return _url;
    }

    public Book getParentBook (){
        // a cue card topic has no parent book
        return null;
    }
    
    
    /**
     * Equal to any Topic with a target at the same URL, whatever its class. A failing URL lookup
     * counts as not equal.
     */
    public boolean equals(Object obj){
        boolean retval = false;
        if (!(obj instanceof Topic)){
            retval = false; // do nothing
        }
        else {
            Topic topic = (Topic)obj;
            if (!topic.hasTarget()){
                retval = false; // if the other topic has no target
            }
            else {
                try {
                    URL url = topic.getTarget().getURL();
                    if (url.equals(_url)){
                        // if we have the same url, we will consider ourselves equal
                        retval = true;
                    }
                }
                catch (Exception ex){
                    retval = false;
                }
            }
        }
        return retval;
    }

}
