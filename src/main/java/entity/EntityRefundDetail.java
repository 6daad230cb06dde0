/*
 * Holds a refund's type, prompt text and stage string, plus a list of message entries that each
 * pair a name with info. It has only getters and setters and performs no checks.
 */
package entity;

import java.util.List;

public class EntityRefundDetail {

	private List<RefundMsg> refund_msg;
	private String refund_type;
	private String prompt;
	private String stageStr;

	public List<RefundMsg> getRefund_msg() {
		return refund_msg;
	}

	public void setRefund_msg(List<RefundMsg> refund_msg) {
		this.refund_msg = refund_msg;
	}

	public String getRefund_type() {
		return refund_type;
	}

	public void setRefund_type(String refund_type) {
		this.refund_type = refund_type;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getStageStr() {
		return stageStr;
	}

	public void setStageStr(String stageStr) {
		this.stageStr = stageStr;
	}

	/**
	 * A non-static inner class, so each RefundMsg holds a reference to an enclosing
	 * EntityRefundDetail and must be created through one.
	 */
	public class RefundMsg {
		private String msgName;
		private String info;

		public String getMsgName() {
			return msgName;
		}

		public void setMsgName(String msgName) {
			this.msgName = msgName;
		}

		public String getInfo() {
			return info;
		}

		public void setInfo(String info) {
			this.info = info;
		}

	}
}
