package oracle.jdevimpl.help;

import java.net.URL;
import java.util.List;

import oracle.help.common.Target;
import oracle.help.common.Topic;

/**
 * The set of cuecards topics the user should follow to accomplish
 * their task
 */
public class CueCardSet implements Topic {
    
    private String _id ; 
    private String _displayText;
    private String _roadmapId;
    private List _stepList;
    // index of current card
    private int _currentCard;

    private void initFields(){
        // -1 means no step has been visited yet. getNextTopic then returns step 0, and
        // getPreviousTopic returns null.
        _currentCard = -1;
    }

    
    /**
     * Construct a set of cuecards the user should follow to accomplish 
     * their task.  The list is a list of {@link CueCardTopic}s that the
     * users should follow to accomplish the task.  
     *
     * @param id the id of the set
     * @param displayText the display text
     * @param roadmapId the roadmap id
     * @param stepList the list of cue card topics
     */
    public CueCardSet(String id, 
                      String displayText, 
                      String roadmapId, 
                      List stepList){
        super();
        initFields();
        _id = id;
        _displayText = displayText;
        _roadmapId = roadmapId;
        _stepList = stepList;
    }
    
    

    public String getId(){
        return _id;
    }

    public String getDisplayText(){
        return _displayText;
    }

    public String getRoadmapId(){
        return _roadmapId;
    }

    public List getStepList(){
        return _stepList;
    }

    /**
     * Returns the current topic, when this object is created you, will be at the first step
     *
     * @return {@link Topic}
     */
    public Topic getCurrentTopic(){
        // if current card is not set, set it to beginning
        if (_currentCard == -1)
            _currentCard = 0 ;
        // The step list must not be empty. An unset position is moved to step 0 as a side effect.
        return (Topic)_stepList.get(_currentCard);
    }



    /**
     * Sets the current topic to the explicit topic passed in 
     *
     * @param {@link Topic}
     *
     * @return true if the topic is in this cuecard set
     */
    public boolean setCurrentTopic(Topic topic){
        int listLen = _stepList.size();
        for (int i = 0 ; i < listLen ; i++){
            Topic listTopic = (Topic)_stepList.get(i);
            // Matching uses the passed topic's equals. For a CueCardTopic that compares target
            // URLs, so a different topic with the same URL also matches.
            if (topic.equals(listTopic)){
                _currentCard = i;
                return true;
            }
        }
        // not found
        return false;
    }
    
    
    /**
     * With navigate false this only peeks, and the position stays where it is.
     */
    public Topic getPreviousTopic(boolean navigate){
        Topic topic = null;
        if (_currentCard > 0){
            topic = (Topic)_stepList.get(_currentCard - 1);
            // decrement current card
            if (navigate)
                _currentCard--;
        }
        return topic;
    }
    
    public Topic getNextTopic(boolean navigate){
        Topic topic = null;
        // Example: with 3 steps and the current card at 2, 2 < 2 fails, so null is returned and
        // the position is unchanged.
        if (_currentCard < _stepList.size() - 1){
            topic = (Topic)_stepList.get(_currentCard + 1);
            // increment current card
            if (navigate)
                _currentCard++;
        }
        return topic;
    }
    



    // implementation of {@link Topic} interface
    public URL getDefaultIcon(){
        return null;
    }

    public URL getActiveIcon(){
        return null;
    }

    public String getLabel() {
        return getDisplayText();
    }


    /**
     * Both Topic methods delegate to the current step. They also set an unvisited position to step
     * 0.
     */
    public boolean hasTarget(){
        // use the current topic
        return getCurrentTopic().hasTarget();
    }

    public Target getTarget(){
        // use the current topic
        return getCurrentTopic().getTarget();
    }


    /**
     * Two sets are equal when both id and display text match. The step list and roadmap are not
     * compared.
     */
    public boolean equals(Object o){
        boolean retval = false;
        if (o == this){
            retval = true;
        } else if (o instanceof CueCardSet){
            CueCardSet cSet = (CueCardSet)o;
            if (_id.equals(cSet.getId())){
                // check display text
                if (_displayText.equals(cSet.getDisplayText()))
                    retval = true;
            }
        }
        return retval;
    }
}
