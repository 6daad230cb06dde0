/*
 * Wraps one string, mMapModel, behind a getter and setter whose names keep the m prefix.
 */
package entity;

public class EntityMapModel {

    private String mMapModel;

    public String getmMapModel() {
        return mMapModel;
    }

    public void setmMapModel(String mMapModel) {
        this.mMapModel = mMapModel;
    }
}
