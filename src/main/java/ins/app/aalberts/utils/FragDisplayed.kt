/*
 * Four constants, one per displayable screen.
 */
package ins.app.aalberts.utils

enum class FragDisplayed {
    ViewPager,
    LOGS,
    PREFS,
    CONNECT
}
