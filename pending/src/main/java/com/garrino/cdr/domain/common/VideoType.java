/*
 * Lists the two video kinds the domain tells apart, MP4 and VR.
 */
package com.garrino.cdr.domain.common;

public enum VideoType {
	MP4,
	VR
}
