/*
 * Describes one media item held on a DLNA media server, adding device, item, parent and UPnP class
 * IDs plus tuner and channel fields to the base MediaInfo. getMetaData returns either a preset
 * DIDL-Lite string or one built from the fields, escaping most text values for XML. copy builds a
 * new instance field by field through setters, and writeToParcel with CREATOR move the item
 * between processes as a fixed sequence of ints, strings and one long.
 */
package com.huawei.android.multiscreen.dlna.sdk.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class DmsMediaInfo extends MediaInfo implements Parcelable {

	/**
	 * Device id
	 */
	protected int deviceId;

	/**
	 * Media item id
	 */
	protected int id;

	/**
	 * Item ID for media list
	 */
	protected String itemId;

	/**
	 * UPnP media class
	 */
	protected String upnpClass;

	/**
	 * Item parent ID for media list
	 */
	protected String itemParentId;

	/**
	 * Preset DIDL-Lite metadata; when null it is built from the fields.
	 */
	private String metaData = null;

	/**
	 * Channel fields, content source and the tuner fields below are plain values set by callers
	 * and carried through copy and parceling; this class does not interpret them.
	 */
	private String channelId;

	private int channelNr;

	/**
	 * Boxed and defaulting to true; writeToParcel calls toString on it, so it must not be set to
	 * null before parceling.
	 */
	private Boolean recordable = true;

	private int contentSource;

	/**
	 * Tuner Related Variable
	 */
	private String iptvContentid;
	private String iptvUserid;
	private String programRating;
	private String channelID_type;
	private String price;

	public DmsMediaInfo() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Copies every field that writeToParcel sends plus metaData, so a preset metadata string
	 * survives copy but not parceling.
	 */
	@Override
	public DmsMediaInfo copy() {
		DmsMediaInfo copyInfo = new DmsMediaInfo();
		copyInfo.setAddDate(this.addDate);
		copyInfo.setArtist(this.artist);
		copyInfo.setChannelId(this.channelId);
		copyInfo.setChannelIdType(this.channelID_type);
		copyInfo.setChannelNr(this.channelNr);
		copyInfo.setContentSource(this.contentSource);
		copyInfo.setDeviceId(this.deviceId);
		copyInfo.setDuration(this.duration);
		copyInfo.setHeight(this.height);
		copyInfo.setIconUri(this.iconUri);
		copyInfo.setId(this.id);
		copyInfo.setIPTVContentID(this.iptvContentid);
		copyInfo.setIPTVUserID(this.iptvUserid);
		copyInfo.setItemId(this.itemId);
		copyInfo.setItemParentId(this.itemParentId);
		copyInfo.setMediaInfoType(this.mediaInfoType);
		copyInfo.setMetaData(this.metaData);
		copyInfo.setMimeType(this.mimeType);
		copyInfo.setName(this.name);
		copyInfo.setPrice(this.price);
		copyInfo.setProgramRating(this.programRating);
		copyInfo.setRecordable(this.recordable);
		copyInfo.setSize(this.size);
		copyInfo.setTitle(this.title);
		copyInfo.setUpnpClass(this.upnpClass);
		copyInfo.setUrl(this.url);
		copyInfo.setWidth(this.width);
		return copyInfo;
	}

	public String getChannelId() {
		return this.channelId;
	}

	public String getChannelIdType() {
		return this.channelID_type;
	}

	public int getChannelNr() {
		return this.channelNr;
	}

	public int getContentSource() {
		return this.contentSource;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public String getIPTVContentID() {
		return this.iptvContentid;
	}

	public String getIPTVUserID() {
		return this.iptvUserid;
	}

	public int getId() {
		return id;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemParentId() {
		return itemParentId;
	}

	@Override
	public String getMetaData() {

		// A preset string from setMetaData wins and is returned unchanged, without escaping.
		if (null != this.metaData) {
			return this.metaData;
		}
		StringBuffer mediaMetaBuffer = new StringBuffer();

		// An empty or null itemId or itemParentId is written as the literal text null; title,
		// class, protocolInfo and the resource URL are escaped, while addDate, size and duration
		// are appended raw. For example itemId "12" with an empty parent gives <item id="12"
		// parentID="null" restricted="1">.
		mediaMetaBuffer
				.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" ")
				.append("xmlns:sec=\"http://www.sec.co.kr/dlna\" ").append("xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\" ")
				.append("xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ").append("xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">")
				.append("<item id=\"").append(TextUtils.isEmpty(this.itemId) ? "null" : escapeXml(this.itemId)).append("\"").append(" parentID=\"")
				.append(TextUtils.isEmpty(this.itemParentId) ? "null" : escapeXml(this.itemParentId)).append("\"").append(" restricted=\"1\">")
				.append("<dc:title>").append(escapeXml(this.title)).append("</dc:title>").append("<dc:date>").append(this.addDate).append("</dc:date>")
				.append("<upnp:class>").append(escapeXml(this.upnpClass)).append("</upnp:class>").append("<res size=\"").append(this.size).append("\"")
				.append(" protocolInfo=\"").append(escapeXml(this.mimeType)).append("\"").append(" duration=\"").append(this.duration).append("\">")
				.append(escapeXml(this.url)).append("</res>").append("</item></DIDL-Lite>");

		// A built string is not cached; each call rebuilds it from the current fields.
		return mediaMetaBuffer.toString();
	}

	/**
	 * String.valueOf turns null into the text null before replacing. The ampersand goes first so
	 * the entities added by later replacements are not escaped again; for example a<b & c becomes
	 * a&lt;b &amp; c.
	 */
	private static String escapeXml(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	public String getPrice() {
		return this.price;
	}

	public String getProgramRating() {
		return this.programRating;
	}

	/**
	 * Unboxes recordable, so this throws NullPointerException if it was set to null.
	 */
	public boolean getRecordable() {
		return this.recordable;
	}

	@Override
	public String getUpnpClass() {
		return upnpClass;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelIdType(String string) {
		this.channelID_type = string;
	}

	public void setChannelNr(int channelNr) {
		this.channelNr = channelNr;
	}

	public void setContentSource(int contentSource) {
		this.contentSource = contentSource;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setIPTVContentID(String iptvContentid) {
		this.iptvContentid = iptvContentid;
	}

	public void setIPTVUserID(String iptvUserid) {
		this.iptvUserid = iptvUserid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemParentId(String itemParentId) {
		this.itemParentId = itemParentId;
	}

	public void setMetaData(String metaData) {
		this.metaData = metaData;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProgramRating(String programRating) {
		this.programRating = programRating;
	}

	public void setRecordable(Boolean recordable) {
		this.recordable = recordable;
	}

	public void setUpnpClass(String upnpClass) {
		this.upnpClass = upnpClass;
	}

	/**
	 * Writes fields in a fixed order that createFromParcel reads back one for one; metaData is not
	 * written, so after unparceling getMetaData rebuilds from the fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeInt(this.deviceId);
		dest.writeString(this.itemId);
		dest.writeString(this.upnpClass);
		dest.writeString(this.itemParentId);
		dest.writeString(this.name);
		dest.writeString(this.title);
		// mediaInfoType must be non-null here; its toString text is later passed to
		// EMediaInfoType.valueOf.
		dest.writeString(this.mediaInfoType.toString());
		dest.writeString(this.url);
		dest.writeString(this.mimeType);
		dest.writeString(this.addDate);
		dest.writeString(this.artist);
		dest.writeString(this.iconUri);
		dest.writeString(this.duration);
		// size is the only long in the sequence; reading it back with readInt would shift every
		// later field.
		dest.writeLong(this.size);
		dest.writeInt(this.width);
		dest.writeInt(this.height);
		dest.writeInt(this.channelNr);
		dest.writeString(this.channelId);
		dest.writeString(this.price);
		dest.writeString(this.recordable.toString());
		dest.writeInt(this.contentSource);
		dest.writeString(this.programRating);
		dest.writeString(this.channelID_type);
		dest.writeString(this.iptvUserid);
		dest.writeString(this.iptvContentid);

	}

	public static final Parcelable.Creator<DmsMediaInfo> CREATOR = new Parcelable.Creator<DmsMediaInfo>() {

		@Override
		public DmsMediaInfo createFromParcel(Parcel source) {
			// Each read matches the write at the same position in writeToParcel; adding or moving
			// a field needs the same change on both sides.
			DmsMediaInfo mediaInfo = new DmsMediaInfo();
			mediaInfo.setId(source.readInt());
			mediaInfo.setDeviceId(source.readInt());
			mediaInfo.setItemId(source.readString());
			mediaInfo.setUpnpClass(source.readString());
			mediaInfo.setItemParentId(source.readString());
			mediaInfo.setName(source.readString());
			mediaInfo.setTitle(source.readString());
			// valueOf throws IllegalArgumentException if the text does not name a constant.
			mediaInfo.setMediaInfoType(EMediaInfoType.valueOf(source.readString()));
			mediaInfo.setUrl(source.readString());
			mediaInfo.setMimeType(source.readString());
			mediaInfo.setAddDate(source.readString());
			mediaInfo.setArtist(source.readString());
			mediaInfo.setIconUri(source.readString());
			mediaInfo.setDuration(source.readString());
			mediaInfo.setSize(source.readLong());
			mediaInfo.setWidth(source.readInt());
			mediaInfo.setHeight(source.readInt());
			mediaInfo.setChannelNr(source.readInt());
			mediaInfo.setChannelId(source.readString());
			mediaInfo.setPrice(source.readString());
			// Boolean.valueOf gives true only for the text true, ignoring case, so the written
			// toString of true or false round-trips.
			mediaInfo.setRecordable(Boolean.valueOf(source.readString()));
			mediaInfo.setContentSource(source.readInt());
			mediaInfo.setProgramRating(source.readString());
			mediaInfo.setChannelIdType(source.readString());
			mediaInfo.setIPTVUserID(source.readString());
			mediaInfo.setIPTVContentID(source.readString());
			return mediaInfo;
		}

		@Override
		public DmsMediaInfo[] newArray(int size) {
			return new DmsMediaInfo[size];
		}
	};
}
