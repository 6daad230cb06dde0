package entity;

/**
 * H5 页面评论相关的数据（ActivityFinishGameH5 中创建，暂无字段被读取）
 */
public class ImformationCommentWebEntity {
}
