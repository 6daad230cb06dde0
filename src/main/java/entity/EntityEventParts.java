/*
 * Bundles an event's bonus entries, reported persons, canBoth strings and group ids with member
 * limits and two head counts, and can be serialized. The constructor, setters and getters pass the
 * lists by reference, so a caller's later changes to a list show here too. equals and hashCode
 * look only at the four lists, so two instances with different limits or counts still compare
 * equal.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * item的实体类
 */
public class EntityEventParts implements Serializable
{
    public ArrayList<EventBonusEntity> eventBonusEntities;
    public ArrayList<EntityReportPerson> entityReportPersons;
    public ArrayList<String> event_group_id_arr;
    public ArrayList<String> canBoth;
    /**
     * max_member and the two head counts are not constructor arguments; they stay 0 until a setter
     * or a direct field write changes them.
     */
    public int max_member = 0;
    public int min_member = 0;
    public int CountMan = 0;//男
    public int CountWoMan = 0;//女

    /**
     * The parameter order puts canBoth before event_group_id_arr, unlike the field order. Both are
     * string lists, so arguments passed in swapped positions still compile.
     */
    public EntityEventParts(ArrayList<EventBonusEntity> eventBonusEntities, ArrayList<EntityReportPerson> entityReportPersons, ArrayList<String> canBoth, ArrayList<String> event_group_id_arr,int min_member) {
        this.eventBonusEntities = eventBonusEntities;
        this.entityReportPersons = entityReportPersons;
        this.canBoth = canBoth;
        this.event_group_id_arr = event_group_id_arr;
        this.min_member = min_member;
    }

    public int getMin_member() {
        return min_member;
    }

    public void setMin_member(int min_member) {
        this.min_member = min_member;
    }

    public int getMax_member() {
        return max_member;
    }

    public void setMax_member(int max_member) {
        this.max_member = max_member;
    }

    public int getCountMan() {
        return CountMan;
    }

    public void setCountMan(int countMan) {
        CountMan = countMan;
    }

    public int getCountWoMan() {
        return CountWoMan;
    }

    public void setCountWoMan(int countWoMan) {
        CountWoMan = countWoMan;
    }

    /**
     * Folds the list hashes in the order canBoth, entityReportPersons, eventBonusEntities,
     * event_group_id_arr. Each step is 31 times the running value plus the list hash, with null
     * counting as 0, so four null lists give 31, 961, 29791, then 923521. ArrayList hashes follow
     * their contents, so changing a list while the object sits in a hash-based collection moves it
     * to another bucket.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((canBoth == null) ? 0 : canBoth.hashCode());
        result = prime * result + ((entityReportPersons == null) ? 0 : entityReportPersons.hashCode());
        result = prime * result + ((eventBonusEntities == null) ? 0 : eventBonusEntities.hashCode());
        result = prime * result + ((event_group_id_arr == null) ? 0 : event_group_id_arr.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EntityEventParts other = (EntityEventParts) obj;
        if (canBoth == null) {
            if (other.canBoth != null)
                return false;
        } else if (!canBoth.equals(other.canBoth))
            return false;
        if (entityReportPersons == null) {
            if (other.entityReportPersons != null)
                return false;
        } else if (!entityReportPersons.equals(other.entityReportPersons))
            return false;
        if (eventBonusEntities == null) {
            if (other.eventBonusEntities != null)
                return false;
        } else if (!eventBonusEntities.equals(other.eventBonusEntities))
            return false;
        if (event_group_id_arr == null) {
            if (other.event_group_id_arr != null)
                return false;
        } else if (!event_group_id_arr.equals(other.event_group_id_arr))
            return false;
        return true;
    }

    public ArrayList<EntityReportPerson> getEntityReportPersons() {
        return entityReportPersons;
    }

    public ArrayList<EventBonusEntity> getEventBonusEntities() {
        return eventBonusEntities;
    }

    public void setEventBonusEntities(ArrayList<EventBonusEntity> eventBonusEntities) {
        this.eventBonusEntities = eventBonusEntities;
    }

    public void setEntityReportPersons(ArrayList<EntityReportPerson> entityReportPersons) {
        this.entityReportPersons = entityReportPersons;
    }

    public ArrayList<String> getEvent_group_id_arr() {
        return event_group_id_arr;
    }

    public void setEvent_group_id_arr(ArrayList<String> event_group_id_arr) {
        this.event_group_id_arr = event_group_id_arr;
    }

    public ArrayList<String> getCanBoth() {
        return canBoth;
    }

    public void setCanBoth(ArrayList<String> canBoth) {
        this.canBoth = canBoth;
    }
}
