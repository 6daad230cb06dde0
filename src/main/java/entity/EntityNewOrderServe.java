/*
 * Request item built only by the constructor. num is a count carried as a string, and
 * user_entrant_id is kept by reference. With no getters, only reflection reads these fields.
 */
package entity;

import java.util.List;

/**
 * 创建赛事订单时的附加服务（event_opt_serve_arr 中的一项）
 */
public class EntityNewOrderServe {

    private String event_opt_serve_id; // 附加服务id
    private String num; // 购买人数
    private List<String> user_entrant_id; // 购买的参赛人id

    public EntityNewOrderServe(String event_opt_serve_id, String num, List<String> user_entrant_id) {
        this.event_opt_serve_id = event_opt_serve_id;
        this.num = num;
        this.user_entrant_id = user_entrant_id;
    }
}
