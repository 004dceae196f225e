/*
 * A change event that carries a BaseID and a key, with helpers that compare either one, or both,
 * against given values through Utils.equals.
 */
package planck.processcoord;

import javax.swing.event.ChangeEvent;

public class PreferenceEvent extends ChangeEvent {

    private static final long serialVersionUID = 5506609845492924464L;
    
    private BaseID mId;
    private String mKey;
    
    public PreferenceEvent(Object source, BaseID id, String key) {
        super(source);
        mId = id;
        mKey = key;
    }
    
    public BaseID getId() {
        return mId;
    }
    
    public boolean isID(BaseID id) {
        return Utils.equals(mId, id);
    }
    
    public String getKey() {
        return mKey;
    }
    
    public boolean isKey(String key) {
        return Utils.equals(mKey, key);
    }
    
    /**
     * Returns true only when both the id and the key match; a match on just one of them gives
     * false.
     */
    public boolean isKey(BaseID id, String key) {
        if(isID(id) && isKey(key)) {
            return true;
        }
        return false;
    }

}
