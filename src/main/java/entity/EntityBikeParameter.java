/*
 * Serializable holder for an equip_type, a chexing string and an ArrayList of Lunjing entries,
 * each carrying three parameter strings. Accessors only store and return references.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EntityBikeParameter implements Serializable {
    private String equip_type;
    private String chexing;

    /**
     * Declared as ArrayList rather than List, so the stored list is always of a serializable
     * class. It may still be null.
     */
    private ArrayList<Lunjing> lunjing;

    public String getEquip_type() {
        return equip_type;
    }

    public void setEquip_type(String equip_type) {
        this.equip_type = equip_type;
    }

    public String getChexing() {
        return chexing;
    }

    public void setChexing(String chexing) {
        this.chexing = chexing;
    }

    public ArrayList<Lunjing> getLunjing() {
        return lunjing;
    }

    public void setLunjing(ArrayList<Lunjing> lunjing) {
        this.lunjing = lunjing;
    }

    /**
     * Static nested, so it serializes without an outer instance. The three parameters are
     * positional and carry no labels of their own.
     */
    public static class Lunjing implements Serializable {

        private String equipment_params_1;

        private String equipment_params_2;

        private String equipment_params_3;

        public String getEquipment_params_1() {
            return equipment_params_1;
        }

        public void setEquipment_params_1(String equipment_params_1) {
            this.equipment_params_1 = equipment_params_1;
        }

        public String getEquipment_params_2() {
            return equipment_params_2;
        }

        public void setEquipment_params_2(String equipment_params_2) {
            this.equipment_params_2 = equipment_params_2;
        }

        public String getEquipment_params_3() {
            return equipment_params_3;
        }

        public void setEquipment_params_3(String equipment_params_3) {
            this.equipment_params_3 = equipment_params_3;
        }
    }

}
