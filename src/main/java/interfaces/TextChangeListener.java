/*
 * Single callback that passes an int, an id string and a status value.
 */
package interfaces;

public interface TextChangeListener {
    void setTextChangeListener(int i,String currentId, int status);
}
