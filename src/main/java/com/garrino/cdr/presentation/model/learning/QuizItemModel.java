/*
 * Holds one quiz's list data: name, category, status, premium flag, level, three scores, current
 * question, type, image, and whether the user has answers. Android can move it between components
 * as a Parcelable. Only the id and name are fixed at construction, and everything else comes
 * through setters. writeToParcel and the private Parcel constructor share one field order, with
 * the id written first so the constructor can hand it straight to super.
 */
package com.garrino.cdr.presentation.model.learning;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.quiz.Quiz;

public class QuizItemModel extends EntityModel implements Parcelable {

    private final String name;
    /**
     * Boxed so it can be null, and the parcel code keeps that null intact.
     */
    private Integer categoryId;
    private Status status;
    private boolean isPremium;
    private Quiz.Level level;
    private float currentScore;
    private float totalScore;
    private float score;
    private Quiz.QuizType type;
    private int currentQuestionId;
    private String imageId;
    private boolean hasUserAnswers;

    /**
     * All other fields start at defaults: null objects, false flags, 0 and 0f.
     */
    public QuizItemModel(int id, String name) {
        super(id);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer id) {
        categoryId = id;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public void setPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public Quiz.Level getLevel() {
        return level;
    }

    public void setLevel(Quiz.Level level) {
        this.level = level;
    }

    public void setCurrentScore(float currentScore) {
        this.currentScore = currentScore;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setScore(float score) { this.score = score; }

    public float getScore() { return score; }

    public void setCurrentQuestionId(int currentQuestionId) {
        this.currentQuestionId = currentQuestionId;
    }

    public int getCurrentQuestionId() {
        return currentQuestionId;
    }

    public void setType(Quiz.QuizType type) {
        this.type = type;
    }

    public Quiz.QuizType getType() {
        return type;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public boolean hasUserAnswers() {
        return hasUserAnswers;
    }

    public void setHasUserAnswers(boolean hasUserAnswers) {
        this.hasUserAnswers = hasUserAnswers;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes first because the Parcel constructor must read it before any other field to call
        // super.
        dest.writeInt(this.getId());
        dest.writeString(this.name);
        // writeValue records the value's type with it, so a null categoryId reads back as null
        // rather than 0.
        dest.writeValue(this.categoryId);
        // Each enum is stored as its ordinal, or -1 for null, so reordering the constants of
        // Status, Quiz.Level or Quiz.QuizType changes what stored parcels decode to.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        // Booleans travel as a single byte, 1 or 0.
        dest.writeByte(this.isPremium ? (byte) 1 : (byte) 0);
        dest.writeInt(this.level == null ? -1 : this.level.ordinal());
        dest.writeFloat(this.currentScore);
        dest.writeFloat(this.totalScore);
        dest.writeFloat(this.score);
        dest.writeInt(this.currentQuestionId);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.imageId);
        dest.writeByte(this.hasUserAnswers ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the flags are 0.
        return 0;
    }

    /**
     * Reads in writeToParcel's exact order. super(in.readInt()) must be the first statement, which
     * is why the id leads the parcel.
     */
    private QuizItemModel(Parcel in) {
        super(in.readInt());
        this.name = in.readString();
        // The class loader lets readValue rebuild the stored Integer, and a stored null comes back
        // as null.
        this.categoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpStatus = in.readInt();
        // For example, a stored 2 yields Status.values()[2], and -1 restores null.
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.isPremium = in.readByte() != 0;
        int tmpLevel = in.readInt();
        this.level = tmpLevel == -1 ? null : Quiz.Level.values()[tmpLevel];
        this.currentScore = in.readFloat();
        this.totalScore = in.readFloat();
        this.score = in.readFloat();
        this.currentQuestionId = in.readInt();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : Quiz.QuizType.values()[tmpType];
        this.imageId = in.readString();
        this.hasUserAnswers = in.readByte() != 0;
    }

    /**
     * Android uses this Parcelable creator to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<QuizItemModel> CREATOR = new Parcelable.Creator<QuizItemModel>() {
        @Override
        public QuizItemModel createFromParcel(Parcel source) {
            return new QuizItemModel(source);
        }

        @Override
        public QuizItemModel[] newArray(int size) {
            return new QuizItemModel[size];
        }
    };
}
