package entity;

/**
 * 轨迹排行榜（RuteHistoryLoaderBoard.ranking）中的一项
 */
public class RuteHistoryLoaderBoardContent {
}
