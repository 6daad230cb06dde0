/*
 * Serializable holder for a name, a unit cost kept as a string, and a string list under
 * ins_entrant.
 */
package entity;

import java.io.Serializable;
import java.util.List;

public class Ininfos implements Serializable{

	private String unit_cost;
	private List<String> ins_entrant;
	private String name;
	public List<String> getIns_entrant() {
		return ins_entrant;
	}
	/**
	 * Keeps the list passed in, so later changes to that list show through getIns_entrant.
	 */
	public void setIns_entrant(List<String> ins_entrant) {
		this.ins_entrant = ins_entrant;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUnit_cost() {
		return unit_cost;
	}
	public void setUnit_cost(String unit_cost) {
		this.unit_cost = unit_cost;
	}
}
