package ins.app.aalberts.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ins.app.aalberts.R

// ViewModel to save and call the global variables
class ScreenDatas: ViewModel() {

    //live data for displayed screen name (title) and screen info display in main layout
    //Backing properties
    private val _screenName = MutableLiveData<String>()
    val screenName: LiveData<String> = _screenName
    /**
     * With setPrevious false the name is shown but not remembered, so restoreScreenName brings
     * back the last name set with setPrevious true.
     */
    fun setScreenName(name: String, setPrevious:Boolean = true) {
        _screenName.value = name
        if(setPrevious)
            previousScreenName = name
    }
    /**
     * Restores both name and info, even if only one of them was set temporarily.
     */
    fun restoreScreenName() {
        _screenName.value = previousScreenName
        _screenInfo.value = previousScreenInfo
    }

    private val _screenInfo = MutableLiveData<String>()
    val screenInfo: LiveData<String> = _screenInfo
    fun setScreenInfo(info: String, setPrevious: Boolean = true) {
        _screenInfo.value = info
        if(setPrevious)
            previousScreenInfo = info
    }

    // variable indicating if the displayed screen is the viewpager screen itself or if a fragment has to be displayed
    // (the computation of the displayed item menu can be optimised as the variable is linked to the menuItem id.)
    private var whatIsDisplayed = FragDisplayed.ViewPager
    private var menuItemId = R.id.statutTracerMenu
    fun isContainerDisplayed(): Pair<FragDisplayed, Int> {
        return Pair(whatIsDisplayed, menuItemId)
    }
    /**
     * Leaving out menuItem keeps the current id and changes only what is displayed.
     */
    fun setContainerDisplayed(displayed: FragDisplayed, menuItem: Int = menuItemId) {
        whatIsDisplayed= displayed
        menuItemId = menuItem
    }

    // variable to save and retrieve the previous menuItem selected before the appearance of a fragment
    private var previousMenuItem = R.id.statutTracerMenu
    fun setPreviousItem(item: Int) {
        previousMenuItem = item
    }
    fun getPreviousItem(): Int {
        return previousMenuItem
    }

    //variables to save screen name and info for restoration after the fragment swipe (previous)
    private var previousScreenName = ""
    private var previousScreenInfo = ""

    /**
     * The title and info stay empty until a screen sets them, matching the empty previous values.
     */
    init {
        _screenName.value=""
        _screenInfo.value=""
    }
}
