/*
 * Response type whose data is a CallBackBean holding three link strings: url, h5url and img. The
 * data field is public and also has a getter and a setter.
 */
package com.fenveto.drone.bean;

public class ReleaseReturnBean extends BaseHttpBean{

	public CallBackBean data;


	public CallBackBean getData() {
		return data;
	}

	public void setData(CallBackBean data) {
		this.data = data;
	}

	/**
	 * Starts with the base type's own toString output, then appends this class's data.
	 */
	@Override
	public String toString() {
		return super.toString()+"ReleaseReturnBean{" +
				"data=" + data +
				'}';
	}

	/**
	 * Inner non-static class, so a new CallBackBean needs an enclosing ReleaseReturnBean instance;
	 * its fields are public and also have accessors.
	 */
	public class CallBackBean {
		public String url;
		public String h5url;
		public String img;

		public String getH5url() {
			return h5url;
		}

		public String getImg() {
			return img;
		}

		public String getUrl() {
			return url;
		}

		public void setH5url(String h5url) {
			this.h5url = h5url;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return "CallBackBean{" +
					"url='" + url + '\'' +
					", h5url='" + h5url + '\'' +
					", img='" + img + '\'' +
					'}';
		}
	}
}
