/*
 * Outcomes that the hidden GPS fragment passes to its location callback.
 */
package ins.lib.aalberts.ble

enum class LocationStatus {
    GPS_ENABLED,
    GPS_DISABLED,
    GPS_PERM,
    GPS_ERROR
}
