/*
 * Three lesson kinds: video only, content only, or video with content.
 */
package com.garrino.cdr.domain.common;

public enum LessonType {
	VIDEO,
	CONTENT,
	VIDEO_WITH_CONTENT

}
