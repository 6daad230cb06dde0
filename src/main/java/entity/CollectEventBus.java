/*
 * Event payload fixed at construction: the constructor sets all three values, and only getters
 * follow. eventContent is the same object the sender passed in, not a copy.
 */
package entity;

/**
 * 赛事详情里收藏状态改变后，通知收藏列表（EventBus 事件）
 */
public class CollectEventBus {

    /**
     * 0 取消收藏，1 收藏
     */
    private int collectState;
    /**
     * 赛事在收藏列表中的位置
     */
    private int itemPosition;
    private EventListEntity.EventContent eventContent;

    public CollectEventBus(int collectState, int itemPosition, EventListEntity.EventContent eventContent) {
        this.collectState = collectState;
        this.itemPosition = itemPosition;
        this.eventContent = eventContent;
    }

    public int getCollectState() {
        return collectState;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public EventListEntity.EventContent getEventContent() {
        return eventContent;
    }
}
