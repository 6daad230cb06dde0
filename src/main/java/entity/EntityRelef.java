/*
 * Holds a common_relief string and a list of mPart entries, each with a standard_num and two
 * relief strings. The class only stores and prints these values.
 */
package entity;

import java.util.ArrayList;

public class EntityRelef {
	private String common_relief;
	private ArrayList<mPart> part;
	
	@Override
	public String toString() {
		// The list prints through ArrayList.toString, which calls mPart.toString on each entry. A
		// null list prints as null.
		return "EntityRelef [common_relief=" + common_relief + ", part=" + part
				+ "]";
	}
	public String getCommon_relief() {
		return common_relief;
	}
	public void setCommon_relief(String common_relief) {
		this.common_relief = common_relief;
	}
	public ArrayList<mPart> getPart() {
		return part;
	}
	public void setPart(ArrayList<mPart> part) {
		this.part = part;
	}
	public class mPart{
		/**
		 * An int, so an unset value reads as 0 rather than null.
		 */
		private int standard_num;
		private String relief;
		private String each_relief;
		@Override
		public String toString() {
			return "mPart [standard_num=" + standard_num + ", relief=" + relief
					+ ", each_relief=" + each_relief + "]";
		}
		public int getStandard_num() {
			return standard_num;
		}
		public void setStandard_num(int standard_num) {
			this.standard_num = standard_num;
		}
		public String getRelief() {
			return relief;
		}
		public void setRelief(String relief) {
			this.relief = relief;
		}
		public String getEach_relief() {
			return each_relief;
		}
		public void setEach_relief(String each_relief) {
			this.each_relief = each_relief;
		}
	}
	
}
