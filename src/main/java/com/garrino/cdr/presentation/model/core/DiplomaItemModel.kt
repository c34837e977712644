/*
 * Holds a diploma id and an optional name, and is parcelable so it can travel in a Parcel; CREATOR
 * rebuilds it field by field.
 */
package com.garrino.cdr.presentation.model.core

import android.os.Parcel
import android.os.Parcelable

class DiplomaItemModel(val id: String, val name: String?) : Parcelable {
    /**
     * Not written to the parcel, so a recreated item starts unchecked.
     */
    var isChecked: Boolean = false

    /**
     * Reads id, then name, in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiplomaItemModel> {
        override fun createFromParcel(parcel: Parcel): DiplomaItemModel {
            return DiplomaItemModel(parcel)
        }

        override fun newArray(size: Int): Array<DiplomaItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
