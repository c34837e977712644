/*
 * Reports whether a question's media finished loading or failed.
 */
package com.garrino.cdr.presentation.ui.fragments.quiz.question;

public interface CallbackMedia {
    void onSuccess();
    void onError();
}
