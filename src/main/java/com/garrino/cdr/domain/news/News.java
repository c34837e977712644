/*
 * Mutable news model. The id is fixed at construction, and every other field is filled through
 * setters. It travels between screens as a Parcel. writeToParcel and the Parcel constructor write
 * and read the same seven values in the same order, and CREATOR rebuilds the object from that
 * constructor.
 */
package com.garrino.cdr.domain.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news of the feed: its HTML content, the date it was last updated (dd/MM/yyyy), an optional
 * image id and whether it is shown on top. Parcelable, so the details screen receives it whole.
 */
public class News implements Parcelable {

	private final int id;
	private String name;
	private String description;
	private String content;
	private String date;
	private String imageId;
	private boolean highlight;

	public News(int id) {
		this.id = id;
	}

	/**
	 * Reads the values in exactly the order writeToParcel writes them; a change to one side must
	 * be made to the other.
	 */
	protected News(Parcel in) {
		id = in.readInt();
		name = in.readString();
		description = in.readString();
		content = in.readString();
		date = in.readString();
		imageId = in.readString();
		// highlight travels as one byte: 1 becomes true, and 0 becomes false.
		highlight = in.readByte() != 0;
	}

	public static final Creator<News> CREATOR = new Creator<News>() {
		@Override
		public News createFromParcel(Parcel in) {
			return new News(in);
		}

		@Override
		public News[] newArray(int size) {
			return new News[size];
		}
	};

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * description has no getter here, but it is still written to and read from the Parcel.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	@Override
	public int describeContents() {
		// 0 declares that the Parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(content);
		dest.writeString(date);
		dest.writeString(imageId);
		// Parcel is written here without a boolean, so highlight is encoded as the byte 1 or 0.
		dest.writeByte((byte) (highlight ? 1 : 0));
	}
}
