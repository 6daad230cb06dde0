/*
 * Adds a public data field holding a PersonSuccessEntityList to EntityWrapper.
 */
package entity;

/**
 * 完赛证实体类
 */
public class PersonSuccessEntity extends EntityWrapper{
	public PersonSuccessEntityList data;

	public PersonSuccessEntityList getData() {
		return data;
	}

	public void setData(PersonSuccessEntityList data) {
		this.data = data;
	}
}
