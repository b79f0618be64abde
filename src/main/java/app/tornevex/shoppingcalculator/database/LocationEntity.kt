/*
 * Holds a shopping location with its region, optional locale, tax rate and rounding. The tax rate
 * is kept as a Double, and taxrateStr converts it to and from text through LocaleUtil.
 */
package app.tornevex.shoppingcalculator.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.tornevex.shoppingcalculator.utils.LocaleUtil
import java.io.Serializable
import java.text.ParseException

@Entity(tableName = "location")
data class LocationEntity(@ColumnInfo(name = "name") var name: String,
        @ColumnInfo(name = "region") var region: String,
        @ColumnInfo(name = "locale") var locale: String?,
        @ColumnInfo(name = "taxrate") var taxrate: Double? = null,
        @ColumnInfo(name = "rounding") var rounding: String? = null,
        @ColumnInfo(name = "default_location") var defaultLocation: Boolean) : Serializable {

    /**
     * Leaves locale and rounding null.
     */
    constructor(name: String, region: String, taxrate: Double? = null, defaultLocation: Boolean) : this(name, region, null, taxrate, null, defaultLocation) {}

    /**
     * Because id is declared in the body, data-class equality and hashCode ignore it, so two rows
     * with equal fields compare equal.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0

    /**
     * A null rate and a rate of 0.0 both count as untaxed.
     */
    val taxable: Boolean
        get() = taxrate != null && taxrate != 0.0

    var taxrateStr: String?
        get() = if (taxrate != null) {
            LocaleUtil.doubleToString(taxrate!!)
        } else {
            null
        }
        set(taxrateStr) {
            // An empty or null string clears the rate. A string that fails to parse leaves the
            // previous rate unchanged.
            try {
                if (taxrateStr != null && taxrateStr.length > 0) {
                    taxrate = LocaleUtil.stringToDouble(taxrateStr)
                } else {
                    taxrate = null
                }
            } catch (e: NumberFormatException) { //Ignore it because it is invalid anyway.
            } catch (e: ParseException) { //Ignore it because it is invalid anyway.
            }
        }
}
