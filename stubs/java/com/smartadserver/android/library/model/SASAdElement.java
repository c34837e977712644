// Stand-in for the Smart AdServer display SDK (ads): an ad that was loaded. This stand-in never loads one.
package com.smartadserver.android.library.model;

public class SASAdElement {

    private SASAdElement() {
    }
}
