/*
 * Base class for a selectable answer view. A subclass inflates its own layout, and this class
 * shows one of five status icons in that layout's answer_selected_state ImageView. setSelected
 * shows the plain selected icon or no icon, updateState turns the selection into a right, wrong or
 * missed-right marking, and isAnswerWrong reads that marking back. The marking, selection and
 * enabled flags go through a SavedState parcel, so they survive view recreation.
 */
package com.garrino.cdr.presentation.ui.view.answer;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyvivik.garrino.codedelaroute.R;

public abstract class AnswerView extends FrameLayout {

    private AnswerState state = AnswerState.ANSWER_NONE;

    /**
     * The ordinal is what gets saved, and restore indexes values() with it, so reordering
     * constants changes how a saved view comes back.
     */
    private enum AnswerState {
        ANSWER_NONE,
        ANSWER_SELECTED,
        ANSWER_SELECTED_RIGHT,
        ANSWER_SELECTED_WRONG,
        ANSWER_NOT_SELECTED_RIGHT
    }

    /**
     * inflate runs inside this constructor, before any subclass constructor body, so
     * implementations must not depend on subclass fields; the inflated layout must contain the
     * answer_selected_state ImageView.
     */
    public AnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflate(layoutInflater);
    }

    public AnswerView(Context context) {
        this(context, null);
    }

    public AnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // The parcel carries ints, so the enum is stored by ordinal and the booleans as 1 or 0.
        savedState.state = state.ordinal();
        savedState.isSelected = isSelected() ? 1 : 0;
        savedState.isEnabled = isEnabled() ? 1 : 0;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        this.state = AnswerState.values()[savedState.state];
        displayAnswerState(this.state);
        // super.setSelected skips this class's override, which would replace the restored marking
        // with plain selected or none; a restored SELECTED_WRONG stays wrong.
        super.setSelected(savedState.isSelected == 1);
        super.setEnabled(savedState.isEnabled == 1);
    }


    abstract void inflate(LayoutInflater layoutInflater);

    private static class SavedState extends View.BaseSavedState {

        int state;
        int isSelected;
        int isEnabled;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the three ints in the same order writeToParcel writes them, so the two orders must
         * stay matched.
         */
        private SavedState(final Parcel in) {
            super(in);
            state = in.readInt();
            isSelected = in.readInt();
            isEnabled = in.readInt();
        }

        @Override
        public void writeToParcel(final Parcel out, final int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(state);
            out.writeInt(isSelected);
            out.writeInt(isEnabled);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Any selection change clears a right or wrong marking.
     */
    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        if (isSelected()) {
            displayAnswerState(AnswerState.ANSWER_SELECTED);
        } else {
            displayAnswerState(AnswerState.ANSWER_NONE);
        }
    }

    /**
     * -1 means the state has no icon, so the icon view is hidden; only ANSWER_NONE maps there.
     */
    private void displayAnswerState(AnswerState answerState) {
        state = answerState;
        final int imageResIdFromState = getImageResIdFromState(answerState);
        if (imageResIdFromState != -1) {
            findViewById(R.id.answer_selected_state).setVisibility(VISIBLE);
            ((ImageView) findViewById(R.id.answer_selected_state)).setImageResource(imageResIdFromState);
        } else {
            findViewById(R.id.answer_selected_state).setVisibility(GONE);
        }
    }

    private int getImageResIdFromState(AnswerState status) {
        switch (status) {
            case ANSWER_SELECTED:
                return R.drawable.ic_answer_selected;
            case ANSWER_SELECTED_RIGHT:
                return R.drawable.ic_answer_selected_right;
            case ANSWER_SELECTED_WRONG:
                return R.drawable.ic_answer_selected_wrong;
            case ANSWER_NOT_SELECTED_RIGHT:
                return R.drawable.ic_answer_not_selected_right;
            default:
                return -1;
        }
    }

    /**
     * Valid and selected gives right, valid but unselected gives missed-right, and invalid and
     * selected gives wrong; invalid and unselected leaves the state untouched.
     */
    public void updateState(boolean isAnswerValid) {
        if (isAnswerValid) {
            if (isSelected()) {
                displayAnswerState(AnswerState.ANSWER_SELECTED_RIGHT);
            } else {
                displayAnswerState(AnswerState.ANSWER_NOT_SELECTED_RIGHT);
            }
        } else if (isSelected()) {
            displayAnswerState(AnswerState.ANSWER_SELECTED_WRONG);
        }
    }

    /**
     * Ignores selection: a valid answer shows the right icon, and any other answer clears the
     * icon.
     */
    public void updateDebugState(boolean isAnswerValid) {
        if (isAnswerValid) {
            displayAnswerState(AnswerState.ANSWER_SELECTED_RIGHT);
        } else {
            displayAnswerState(AnswerState.ANSWER_NONE);
        }
    }

    /**
     * True both for a wrong pick and for a correct answer left unpicked, so either one counts as a
     * mistake.
     */
    public boolean isAnswerWrong() {
        return (state == AnswerState.ANSWER_SELECTED_WRONG
                || state == AnswerState.ANSWER_NOT_SELECTED_RIGHT);
    }
}
