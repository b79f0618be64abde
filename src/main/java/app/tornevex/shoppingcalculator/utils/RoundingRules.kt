/*
 * Maps two-letter region codes to rounding rules and returns them as RoundingRule values, falling
 * back to half-up at two decimals for any region not in the table. A single instance, created
 * lazily by getInstance, holds a fixed read-only table; getRule looks a code up, parses the
 * fractional part from its string form, and uses defaults when either field is missing.
 */
package app.tornevex.shoppingcalculator.utils

import timber.log.Timber

class RoundingRules private constructor() {
    /**
     * Keys are case-sensitive; every entry stores both fields as strings, with five regions (BH,
     * JO, KW, OM, TN) using halfUp to 3 decimals and the rest rounding down to 0.
     */
    private val rules = mapOf(
        "AL" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Albania
        "AM" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Armenia
        "BF" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Burkina Faso
        "BH" to mapOf("rounding" to "halfUp", "fractionalPart" to "3"),    // Bahrain
        "BJ" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Benin
        "CG" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Republic of the Congo
        "CL" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Chile
        "CO" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Colombia
        "GW" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Guinea-Bissau
        "GY" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Guyana
        "ID" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Indonesia
        "IS" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Iceland
        "JO" to mapOf("rounding" to "halfUp", "fractionalPart" to "3"),    // Jordan
        "JP" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Japan
        "KR" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Korea
        "KW" to mapOf("rounding" to "halfUp", "fractionalPart" to "3"),    // Kuwait
        "LA" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Laos
        "LB" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Lebanon
        "MG" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Madagascar
        "ML" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Mali
        "MN" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Mongolia
        "MU" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Mauritius
        "NE" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Niger
        "OM" to mapOf("rounding" to "halfUp", "fractionalPart" to "3"),    // Oman
        "PK" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Pakistan
        "PY" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Paraguay
        "SL" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Sierra Leone
        "SN" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Senegal
        "TD" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Chad
        "TN" to mapOf("rounding" to "halfUp", "fractionalPart" to "3"),    // Tunisia
        "UG" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Uganda
        "UZ" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Uzbekistan
        "VN" to mapOf("rounding" to "down", "fractionalPart" to "0"),    // Vietnam
        "YE" to mapOf("rounding" to "down", "fractionalPart" to "0")    // Yemen
    )

    companion object {
        // Volatile so a thread that reads instance without the lock sees a fully constructed
        // object.
        @Volatile
        private var instance: RoundingRules? = null

        fun getInstance(): RoundingRules {
            // Double-checked locking: the unlocked read skips synchronization once the instance
            // exists, and the second read inside the lock stops two threads from each building
            // one.
            var tmpInstance = instance
            if (tmpInstance == null) {
                synchronized(this) {
                    tmpInstance = instance
                    if (tmpInstance == null) {
                        tmpInstance = RoundingRules()
                        instance = tmpInstance
                    }
                }
            }
            // Every path to here leaves tmpInstance non-null, so the assertion holds.
            return tmpInstance!!
        }
    }

    /**
     * For JP this gives (down, 0); for an unlisted code such as US it gives (ROUND_HALF_UP, 2).
     */
    fun getRule(region: String): RoundingRule {
        val rule = rules[region]
        var rounding: String? = Constants.ROUND_HALF_UP
        var fractionalPart: Int? = 2

        if (rule != null) {
            Timber.d("rule: $rule")
            rounding = rule["rounding"]
            // toInt throws NumberFormatException on a non-numeric string, while a missing key
            // yields null instead.
            fractionalPart = rule["fractionalPart"]?.toInt()
        }

        return if (rounding != null && fractionalPart != null) {
            RoundingRule(rounding, fractionalPart)
        } else {
            // Reached only if an entry lacks a key; then both fields reset to the defaults, not
            // just the missing one.
            RoundingRule(Constants.ROUND_HALF_UP, 2)
        }
    }
}
