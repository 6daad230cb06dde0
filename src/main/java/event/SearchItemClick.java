/*
 * Argument-free callback; ActivityEventSearch implements it to save the current query.
 */
package event;

public interface SearchItemClick {
    public void onItemClick();
}
