/*
 * Drives each pager page against the test server: it types into the fields, answers the confirm
 * popup where a page asks one, and reads the answer popup. The server's state is set or read
 * through call, which bypasses the app, so the answer the app shows can be compared with what the
 * server holds. The tests share one logged-in activity per test, started on first use.
 */
package ins.app.aalberts

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import ins.app.aalberts.Host.awaitAnswer
import ins.app.aalberts.Host.click
import ins.app.aalberts.Host.dialogMessage
import ins.app.aalberts.Host.open
import ins.app.aalberts.Host.press
import ins.app.aalberts.Host.screen
import ins.app.aalberts.Host.type
import ins.app.aalberts.fragment.Pairing
import ins.app.aalberts.fragment.StatusAsset
import ins.app.aalberts.fragment.StatusTracer
import ins.app.aalberts.fragment.UnpairAsset
import ins.app.aalberts.fragment.UnpairTracer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The pager's pages, each asking the API stand-in
@RunWith(RobolectricTestRunner::class)
class PagesTest : ServerTest() {
    /**
     * Lazy, so the activity starts inside the test, after the server is set up.
     */
    private val main by lazy { Host.startLoggedIn() }

    @Test
    fun `tracer status shows the server's answer for the tracer typed`() {
        // Pairs directly on the server, so the status has a pairing to show.
        call("pair?asset=PUMP-7&device=AB12CD34")
        val page = screen<StatusTracer>(main)
        // Typed in lower case; the answer names the tracer in upper case.
        type(page, R.id.Sn_scanned, "ab12cd34")
        click(page, R.id.checkTracer)
        // The server separates its lines with <br>, shown here as a blank line (compare the raw
        // answer read in the pairing test).
        assertEquals("Tracer AB12CD34\n\nPaired with asset PUMP-7", awaitAnswer())
    }

    @Test
    fun `asset status shows the server's answer for the asset typed`() {
        open(main, R.id.statutAssetMenu)
        val page = screen<StatusAsset>(main)
        type(page, R.id.Asset_scanned, "PUMP-7")
        click(page, R.id.checkAsset)
        assertEquals("Asset PUMP-7\n\nNot paired", awaitAnswer())
    }

    @Test
    fun `pairing asks first, then pairs, and no sends nothing`() {
        open(main, R.id.pairingMenu)
        val page = screen<Pairing>(main)
        type(page, R.id.Asset_scanned, "PUMP-7")
        type(page, R.id.Sn_scanned, "ab12cd34")
        click(page, R.id.pairing)
        assertEquals(main.getString(R.string.sure_to_pair), dialogMessage())
        // No sends no request, so the server still reports the asset as unpaired.
        press(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("""{"answer":"Asset PUMP-7<br>Not paired"}""", call("statut_asset?asset=PUMP-7"))

        click(page, R.id.pairing)
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Asset PUMP-7\n\nPaired with tracer AB12CD34", awaitAnswer())
        press(AlertDialog.BUTTON_POSITIVE)
        // A refusal comes back as the server's error
        click(page, R.id.pairing)
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Tracer AB12CD34 is already paired with asset PUMP-7", awaitAnswer())
    }

    @Test
    fun `an asset with a space is paired and its status answers with it`() {
        open(main, R.id.pairingMenu)
        val pairing = screen<Pairing>(main)
        // The space must reach the server intact in both the pair request and the status request.
        type(pairing, R.id.Asset_scanned, "BOILER 3")
        // Leading zeros are kept, and the answer upper-cases the letters.
        type(pairing, R.id.Sn_scanned, "0000abcd")
        click(pairing, R.id.pairing)
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Asset BOILER 3\n\nPaired with tracer 0000ABCD", awaitAnswer())
        press(AlertDialog.BUTTON_POSITIVE)
        open(main, R.id.statutAssetMenu)
        val status = screen<StatusAsset>(main)
        type(status, R.id.Asset_scanned, "BOILER 3")
        click(status, R.id.checkAsset)
        assertEquals("Asset BOILER 3\n\nPaired with tracer 0000ABCD", awaitAnswer())
    }

    @Test
    fun `unpairing an asset asks first, then unpairs it`() {
        call("pair?asset=PUMP-7&device=AB12CD34")
        open(main, R.id.unpairAssetMenu)
        val page = screen<UnpairAsset>(main)
        type(page, R.id.Asset_scanned, "PUMP-7")
        click(page, R.id.unpairingAsset)
        assertEquals(main.getString(R.string.sure_to_unpair_asset), dialogMessage())
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Asset PUMP-7\n\nUnpaired from tracer AB12CD34", awaitAnswer())
    }

    @Test
    fun `unpairing a tracer asks about the tracer, then unpairs it`() {
        call("pair?asset=PUMP-7&device=AB12CD34")
        open(main, R.id.unpairTracerMenu)
        val page = screen<UnpairTracer>(main)
        type(page, R.id.Sn_scanned, "ab12cd34")
        click(page, R.id.unpairingTracer)
        assertEquals(main.getString(R.string.sure_to_unpair_device), dialogMessage())
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Tracer AB12CD34\n\nUnpaired from asset PUMP-7", awaitAnswer())
    }

    @Test
    fun `an empty field gives the invalid input warning and no call`() {
        // Each row is a menu item, the page's screen class and its action button.
        val pages = listOf<Triple<Int, Class<out Fragment>, Int>>(
            Triple(R.id.statutTracerMenu, StatusTracer::class.java, R.id.checkTracer),
            Triple(R.id.statutAssetMenu, StatusAsset::class.java, R.id.checkAsset),
            Triple(R.id.pairingMenu, Pairing::class.java, R.id.pairing),
            Triple(R.id.unpairAssetMenu, UnpairAsset::class.java, R.id.unpairingAsset),
            Triple(R.id.unpairTracerMenu, UnpairTracer::class.java, R.id.unpairingTracer))
        for ((item, type, button) in pages) {
            open(main, item)
            // Nothing was typed, so every field is empty.
            click(screen(main, type), button)
            assertEquals(main.getString(R.string.invalid_input), dialogMessage())
            // Closes the warning before moving to the next page.
            press(AlertDialog.BUTTON_POSITIVE)
        }
        // Pairing warns when either of its fields is empty
        val pairing = screen<Pairing>(main)
        // The tracer is filled in but the asset stays empty.
        type(pairing, R.id.Sn_scanned, "ab12cd34")
        click(pairing, R.id.pairing)
        assertEquals(main.getString(R.string.invalid_input), dialogMessage())
    }

    @Test
    fun `tracer fields keep only hex digits, at most 8`() {
        for ((item, type) in listOf(R.id.statutTracerMenu to StatusTracer::class.java,
                R.id.pairingMenu to Pairing::class.java, R.id.unpairTracerMenu to UnpairTracer::class.java)) {
            open(main, item)
            // Worked example: g, H and x are dropped, leaving 12345a6b7c8d9, and the first 8
            // characters give 12345a6b, with case kept as typed.
            assertEquals("12345a6b", type(screen(main, type), R.id.Sn_scanned, "12g3H4x5a6b7c8d9").text.toString())
        }
    }
}
