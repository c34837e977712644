/*
 * Video player hooks that do nothing by default; onPreparing returns true unless it is overridden.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question;

public abstract class CallbackVideo {
    public void onPrepared() {}
    public void onError(String okulusId, Exception e) {}

    public boolean onPreparing() {
        return true;
    }
}
