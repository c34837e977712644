/*
 * Holds a level with its diplomas and is parcelable as one tree; the diplomas travel as a nested
 * Parcelable array.
 */
package com.garrino.cdr.presentation.model.core

import android.os.Parcel
import android.os.Parcelable

class LevelItemModel(val id: String, val name: String?, val diplomaList:List<DiplomaItemModel>) : Parcelable {
    /**
     * Not written to the parcel, so a recreated level starts unchecked.
     */
    var isChecked: Boolean = false
    /**
     * Reads id, name, then the diploma array, in writeToParcel's order, using DiplomaItemModel's
     * class loader to rebuild each entry.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelableArray(DiplomaItemModel.CREATOR::class.java.classLoader)!!.toList() as List<DiplomaItemModel>
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        // Each diploma is written through its own writeToParcel.
        parcel.writeParcelableArray(diplomaList.toTypedArray(), flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LevelItemModel> {
        override fun createFromParcel(parcel: Parcel): LevelItemModel {
            return LevelItemModel(parcel)
        }

        override fun newArray(size: Int): Array<LevelItemModel?> {
            return arrayOfNulls(size)
        }
    }
}
