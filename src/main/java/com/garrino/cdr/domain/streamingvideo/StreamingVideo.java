/*
 * Mutable holder for one streaming video's metadata: title, publish date, thumbnail link, like and
 * view counts, live status, scheduled start, video id and live chat id. Each field is set only
 * through its setter and starts at its Java default, so status, dates and strings are null and
 * both counts are zero until filled.
 */
package com.garrino.cdr.domain.streamingvideo;

import java.util.Date;

public class StreamingVideo {

	/**
	 * NONE, UP_COMING and LIVE are the only states; a new object's status is null, not NONE, until
	 * setStatus is called.
	 */
	public enum Status{
		NONE, UP_COMING, LIVE
	}

	private String title;
	private Date publishedAt;
	private String thumbnailUrl;
	private int nbLikes;
	private int nbViews;
	private Status status;
	private Date scheduleStartTime;
	private String videoId;
	private String liveChatId;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getPublishedAt() {
		return publishedAt;
	}

	public void setPublishedAt(Date publishedAt) {
		this.publishedAt = publishedAt;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public int getNbLikes() {
		return nbLikes;
	}

	public void setNbLikes(int nbLikes) {
		this.nbLikes = nbLikes;
	}

	public int getNbViews() {
		return nbViews;
	}

	public void setNbViews(int nbViews) {
		this.nbViews = nbViews;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Date getScheduleStartTime() {
		return scheduleStartTime;
	}

	public void setScheduleStartTime(Date scheduleStartTime) {
		this.scheduleStartTime = scheduleStartTime;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setLiveChatId(String liveChatId) {
		this.liveChatId = liveChatId;
	}

	public String getLiveChatId() {
		return liveChatId;
	}
}
