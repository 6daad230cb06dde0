/*
 * Callback contract for refreshing a tab with a message string.
 */
package main;

public interface RadioBtnRefresh {


    void onRefresh(String msg);
}
