/*
 * Holds a single YouTube channel identifier for the data package.
 */
package com.garrino.cdr.data

const val YOUTUBE_CHANNEL = "UC7gl8IH0ECpB1-i-PFA9Ohw"
