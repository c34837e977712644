/*
 * Holds an immutable navigation target that Android can pass between components as a Parcelable:
 * tab, quiz section, category, subcategory, item id, action id, an extra string and a deep-link
 * flag. Instances come either from NavigationBuilder, whose setters chain and whose defaults mark
 * unset ints as -1, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, or every value read after the first mismatch
 * shifts.
 */
package com.garrino.cdr.presentation.model.core;

import android.os.Parcel;
import android.os.Parcelable;

public class Navigation implements Parcelable {

    private final int tabId;
    /**
     * May be null; the parcel code stores null as -1.
     */
    private final QuizSection section;
    private final int categoryId;
    private final int subcategoryId;
    private final int id;
    private final int actionId;
    private final String extra;
    private final boolean isDeepLinking;

    /**
     * Private, so outside code builds instances through NavigationBuilder.
     */
    private Navigation(int tabId, QuizSection section, int categoryId, int subcategoryId, int id, int actionId, String extra, boolean isDeepLinking) {
        this.tabId = tabId;
        this.section = section;
        this.categoryId = categoryId;
        this.subcategoryId = subcategoryId;
        this.id = id;
        this.actionId = actionId;
        this.isDeepLinking = isDeepLinking;
        this.extra = extra;
    }

    public int getTabId() {
        return tabId;
    }

    public QuizSection getSection() {
        return section;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getSubCategoryId() {
        return subcategoryId;
    }

    public int getId() {
        return id;
    }

    public int getActionId() {
        return actionId;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isDeepLinking() {
        return isDeepLinking;
    }

    @Override
    public String toString() {
        // Joins only tab, category and id. For example, tab 2, category 5 and an unset id give
        // "2_5_-1". Targets that differ in any other field print the same.
        return tabId + "_" + categoryId + "_" + id;
    }

    @Override
    public int describeContents() {
        // Nothing special such as a file descriptor is written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tabId);
        // A null section is written as -1 and anything else as its ordinal, which ties stored
        // parcels to the current order of QuizSection's constants.
        dest.writeInt(this.section != null ? this.section.ordinal() : -1);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.subcategoryId);
        dest.writeInt(this.id);
        dest.writeInt(this.actionId);
        dest.writeString(this.extra);
        // The boolean travels as one byte, 1 or 0, and reads back true for any nonzero byte.
        dest.writeByte((byte) (this.isDeepLinking ? 1 : 0));
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a change to one side must
     * be made on the other too.
     */
    private Navigation(Parcel in) {
        this.tabId = in.readInt();
        int tmpSection = in.readInt();
        // -1 restores null, and any other value indexes values(). For example, 0 gives the first
        // constant.
        this.section = tmpSection != -1 ? QuizSection.values()[tmpSection] : null;
        this.categoryId = in.readInt();
        this.subcategoryId = in.readInt();
        this.id = in.readInt();
        this.actionId = in.readInt();
        this.extra = in.readString();
        this.isDeepLinking = in.readByte() != 0;
    }

    /**
     * Android uses this Parcelable creator to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Navigation> CREATOR = new Parcelable.Creator<Navigation>() {
        @Override
        public Navigation createFromParcel(Parcel source) {
            return new Navigation(source);
        }

        @Override
        public Navigation[] newArray(int size) {
            return new Navigation[size];
        }
    };

    /**
     * Collects values through setters that each return this same builder, so calls can chain;
     * build() copies the current values into a new Navigation, and the builder can be reused.
     */
    public static class NavigationBuilder {
        int tabId;
        QuizSection section;
        int categoryId;
        int subcategoryId;
        int id;
        int actionId;
        String extra;
        boolean isDeepLinking;

        /**
         * Defaults to not deep linking.
         */
        public NavigationBuilder() {
            this(false);
        }

        /**
         * Marks tab, category, subcategory and id as unset with -1 and leaves section and extra
         * null. actionId is not assigned here, so it starts at Java's default of 0.
         */
        public NavigationBuilder(boolean isDeepLinking) {
            this.tabId = -1;
            this.section = null;
            this.categoryId = -1;
            this.subcategoryId = -1;
            this.id = -1;
            this.extra = null;
            this.isDeepLinking = isDeepLinking;
        }

        public NavigationBuilder setTabId(int tabId) {
            this.tabId = tabId;
            return this;
        }

        public NavigationBuilder setSection(QuizSection section) {
            this.section = section;
            return this;
        }

        public NavigationBuilder setCategoryId(int categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public NavigationBuilder setSubCategoryId(int subCategoryId) {
            this.subcategoryId = subCategoryId;
            return this;
        }

        public NavigationBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public NavigationBuilder setActionId(int actionId) {
            this.actionId = actionId;
            return this;
        }

        public NavigationBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Overrides whatever flag was passed to the constructor.
         */
        public NavigationBuilder isDeepLinking(boolean isDeepLinking) {
            this.isDeepLinking = isDeepLinking;
            return this;
        }

        public Navigation build() {
            // Each call makes a new instance from the values held at that moment.
            return new Navigation(tabId, section, categoryId, subcategoryId, id, actionId, extra, isDeepLinking);
        }
    }
}
