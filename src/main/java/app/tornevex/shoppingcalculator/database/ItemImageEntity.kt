/*
 * Holds one picture, as raw bytes, for one item within one list. The unique index allows one image
 * per list and item pair. Inserting a second one fails, so callers look the image up first and
 * update it.
 */
package app.tornevex.shoppingcalculator.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "item_image",
        indices = [Index(value = ["list_id", "item_id"], unique = true)]
)
data class ItemImageEntity(@ColumnInfo(name = "list_id") var listId: Long,
                           @ColumnInfo(name = "item_id") var itemId: Long,
                           @ColumnInfo(name = "image") var image: ByteArray) : Serializable {
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
