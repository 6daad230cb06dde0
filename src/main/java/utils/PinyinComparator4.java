/*
 * Orders report persons by PingYinUtil.getPingYin of their names, comparing the results as
 * strings. A null person or null name counts as the name "#", so such entries sort together.
 */
package utils;

import entity.EntityReportPerson;

import java.util.Comparator;

public class PinyinComparator4 implements Comparator<EntityReportPerson> {

	@Override
	public int compare(EntityReportPerson o1, EntityReportPerson o2) {
		String so1 = "#";
		String so2 = "#";
		
		if(o1 == null){
			so1 = "#";
		}else{
			if(o1.getName()==null){
				so1 = "#";
			}else{
				so1 = o1.getName();
			}
		}
		if(o2 == null){
			so2 = "#";
		}else{
			if(o2.getName()==null){
				so2 = "#";
			}else{
				so2 = o2.getName();
			}
		}
		
		String str1 = PingYinUtil.getPingYin(so1);
		String str2 = PingYinUtil.getPingYin(so2);
		
		return str1.compareTo(str2);
	}

}
