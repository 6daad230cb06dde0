/*
 * Pairs a total file count with a list of EntityEventPhotos items; file_total is set on its own
 * and is never derived from the list's size.
 */
package entity;

import java.util.ArrayList;

public class EntityEventPhoto {

    private int file_total;
    private ArrayList<EntityEventPhotos> list;

    public int getFile_total() {
        return file_total;
    }

    public void setFile_total(int file_total) {
        this.file_total = file_total;
    }

    public ArrayList<EntityEventPhotos> getList() {
        return list;
    }

    public void setList(ArrayList<EntityEventPhotos> list) {
        this.list = list;
    }
}
