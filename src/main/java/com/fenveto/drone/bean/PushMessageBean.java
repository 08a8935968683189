/*
 * Response type that wraps a paged push-message list. The outer object holds one Data, and that
 * Data holds an end-row number and the list of PushMessageItemBean entries.
 */
package com.fenveto.drone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推送消息的实体
 */
public class PushMessageBean extends BaseHttpBean {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}


	/**
	 * Output is labelled AlertListBean rather than PushMessageBean, so that is the text to look
	 * for in printed output.
	 */
	@Override
	public String toString() {
		return "AlertListBean{" +
				"data=" + data +
				'}';
	}

	/**
	 * Inner non-static class, so creating a Data directly needs an enclosing PushMessageBean
	 * instance.
	 */
	public class Data implements Serializable {
		private int endRow;

		private List<PushMessageItemBean> list;

		public int getEndRow() {
			return endRow;
		}

		public List<PushMessageItemBean> getList() {
			return list;
		}

		public void setEndRow(int endRow) {
			this.endRow = endRow;
		}

		public void setList(List<PushMessageItemBean> list) {
			this.list = list;
		}

		/**
		 * endRow is an int but is printed inside single quotes.
		 */
		@Override
		public String toString() {
			return "Data{" +
					"endRow='" + endRow + '\'' +
					", list=" + list +
					'}';
		}
	}
}
