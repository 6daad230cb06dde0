/*
 * Pairs an int position with a String id in two public fields.
 */
package entity;

public class OpinionVisibility {
	public int position;
	public String id;	
}
