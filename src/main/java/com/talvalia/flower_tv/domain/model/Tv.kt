/*
 * Holds one TV show record that kotlinx.serialization reads as "Document" and that Android can
 * pass between components as a Parcel. The Creator rebuilds a Tv by reading values in the same
 * order writeToParcel writes them, so adding or reordering a field means changing both together.
 * The nested series list and the Int category list each carry a size before their items.
 */
package com.talvalia.flower_tv.domain.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized under the name "Document", with the key "_id" mapped to id and every other property
 * under its own name.
 */
@Serializable
@SerialName("Document")
data class Tv(
    @SerialName("_id")
    val id: String,
    val area: String,
    val desc: String,
    val director: List<String>,
    val name: String,
    val py: String,
    val publishYear: String,
    val series: List<List<String>>,
    val starring: List<String>,
    val category: List<Int>,
    val thumbUrl: String,
    val createdAt: String
):Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tv> = Creator()
    }

    class Creator : Parcelable.Creator<Tv> {
        override fun createFromParcel(parcel: Parcel): Tv {
            // Every property is non-null, so each !! throws if the parcel holds null where a value
            // is expected.
            return Tv(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                mutableListOf<List<String>>().apply {
                    // The count read first says how many episode lists follow; for example 2, then
                    // ["a"] and ["b","c"], rebuilds [["a"],["b","c"]].
                    repeat(parcel.readInt()){
                        add(parcel.createStringArrayList()!!)
                    }
                },
                parcel.createStringArrayList()!!,
                mutableListOf<Int>().apply {
                    // Reads the category count, then that many Ints, mirroring writeToParcel.
                    repeat(parcel.readInt()){
                        add(parcel.readInt())
                    }
                },
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * Slots stay null until they are filled.
         */
        override fun newArray(size:Int): Array<Tv?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of the writes here sets the parcel layout that createFromParcel reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(area)
            writeString(desc)
            writeStringList(this@Tv.director)
            writeString(name)
            writeString(py)
            writeString(publishYear)
            // The outer size goes first so the reader knows how many string lists to read; an
            // empty series writes only 0.
            writeInt(series.size)
            series.forEach {
                writeStringList(it)
            }
            writeStringList(this@Tv.starring)
            writeInt(category.size)
            category.forEach {
                writeInt(it)
            }
            writeString(thumbUrl)
            writeString(createdAt)
        }
    }
}

/**
 * The Tv as a Movie, for the cards and details that show movies; its sources are all its episodes.
 */
fun Tv.toMovie() = Movie(
    id = id,
    area = area,
    desc = desc,
    director = director,
    name = name,
    publishYear = publishYear,
    source = series.flatten(),
    starring = starring,
    category = category,
    thumbUrl = thumbUrl,
    py = py,
    createdAt = createdAt
)

/**
 * Same form as Movie.contentId: name "A" with directors ["X", "Y"] gives "A-X,Y".
 */
fun Tv.contentId() = name + "-" + director.joinToString(",")
