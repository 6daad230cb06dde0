/*
 * Request item set only by the constructor. It has no getters, so only reflection can read its two
 * fields. The id list is kept by reference.
 */
package entity;

import java.util.List;

/**
 * 创建赛事订单时的保险（ins_entrant 中的一项）：保险方案及投保的参赛人id
 */
public class EntityInsntrant {

    private String case_name; // 保险方案
    private List<String> ins_entrant; // 投保的参赛人id

    public EntityInsntrant(String case_name, List<String> ins_entrant) {
        this.case_name = case_name;
        this.ins_entrant = ins_entrant;
    }
}
