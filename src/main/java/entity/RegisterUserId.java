/*
 * Holds a single user_entrant_id String behind a getter and setter.
 */
package entity;

public class RegisterUserId {

	private String user_entrant_id;
	 public void setUser_entrant_id(String user_entrant_id) { 
	  this.user_entrant_id = user_entrant_id; 
	 } 
	 public String getUser_entrant_id() { 
	  return user_entrant_id; 
	 }
}
