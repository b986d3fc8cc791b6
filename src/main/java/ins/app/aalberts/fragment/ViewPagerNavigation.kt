/*
 * Declares what a screen may ask of the activity that hosts it, so screens drive the pager,
 * header, footer and snackbar through this interface alone. setScreenName and setStatusInfo pass
 * setPrevious as true unless the caller says otherwise.
 */
package ins.app.aalberts.fragment

/**
 * What the screens ask of the activity that hosts them (MainActivity): pager moves, the header's
 * name, the footer's info and the top snackbar.
 */
interface ViewPagerNavigation {
    /** 0 to 4 are the pager's pages; 101 leaves the connection screen for the pager. */
    fun goToPage(index: Int, smooth: Boolean = false)
    fun nextPage()
    fun previousPage()
    fun setScreenName(name: String, setPrevious: Boolean = true)
    fun setStatusInfo(status: String, setPrevious: Boolean = true)
    /** A null timeout keeps the snackbar until it is hidden. */
    fun showSnack(show: Boolean, message: String, timeout: Long? = null)
}
