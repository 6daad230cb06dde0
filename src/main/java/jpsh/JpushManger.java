/*
 * Keeps a push message counter in shared preferences under the key messageCount, through one
 * lazily created instance; the count can be incremented, reset to zero or read, and reads as 0
 * when unset.
 */
package jpsh;

import utils.PreferencesUtils;

import dallevik.YetuApplication;

public class JpushManger {

    private static JpushManger instance;

    public static JpushManger getInstance() {
        if (instance == null)
            instance = new JpushManger();
        return instance;
    }


    public static final String pushCount = "messageCount";
    public void setMessageCount(){
        // Increments by reading the stored value first.
        int messageCount = getMessageCount();
        messageCount+=1;
        PreferencesUtils.putInt(YetuApplication.getInstance(),pushCount, messageCount);
    }

    public void clearMessageCount(){
        PreferencesUtils.putInt(YetuApplication.getInstance(),pushCount, 0);
    }

    public Integer getMessageCount(){
       return  PreferencesUtils.getInt(YetuApplication.getInstance(),pushCount,0);
    }
}
