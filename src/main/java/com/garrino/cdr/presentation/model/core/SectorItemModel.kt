/*
 * Holds a sector's id and optional name, and is parcelable so it can be passed in a Parcel.
 */
package com.garrino.cdr.presentation.model.core

import android.os.Parcel
import android.os.Parcelable

class SectorItemModel(val id: String, val name: String?) : Parcelable {
    /**
     * Reads id, then name, in writeToParcel's order; the !! throws if the id is missing.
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

    /**
     * Lets Android rebuild single instances and arrays from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SectorItemModel> {
        override fun createFromParcel(parcel: Parcel): SectorItemModel {
            return SectorItemModel(parcel)
        }

        override fun newArray(size: Int): Array<SectorItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
