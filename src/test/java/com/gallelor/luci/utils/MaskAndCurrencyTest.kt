package com.gallelor.luci.utils

import android.app.Application
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.gallelor.luci.compose.components.CurrencyValueFilter
import com.gallelor.luci.compose.components.MaskLengthGuard
import com.gallelor.luci.parsePrice
import androidx.compose.ui.text.input.TextFieldValue
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The masks the sign-up forms format with, and amounts typed and shown as currency. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaskAndCurrencyTest {
    private val locale = Locale.getDefault()

    @Before
    fun inTheUs() = Locale.setDefault(Locale.US)

    @After
    fun restore() = Locale.setDefault(locale)

    @Test
    fun masksPlaceTypedDigitsAmongTheirLiterals() {
        assertEquals("(555) 123-4567", "5551234567".applyMask(PhoneMask))
        assertEquals("01/31/2024", "01312024".applyMask(DateMask))
        assertEquals("123 - 45 - 6789", "123456789".applyMask(SSNMask))
        assertEquals("62701-1234", "627011234".applyMask(ZipMask))
        // A partly typed value shows only the literals reached so far.
        assertEquals("(555) 1", "5551".applyMask(PhoneMask))
        // Screen readers get the digits of a masked value one by one.
        assertEquals("5 5 5 1 ", "(555) 1".spacedDigits())
        assertEquals("01/31/2024", dateFormatter.format(dateFormatter.parse("01312024".applyMask(DateMask))))
    }

    @Test
    fun inputLongerThanItsMaskIsIgnored() {
        val accepted = mutableListOf<String>()
        val guard = MaskLengthGuard(DateMask, { accepted.add(it) })
        guard("01312024")
        guard("013120245")
        assertEquals(listOf("01312024"), accepted)
    }

    @Test
    fun amountsAreShownAndReadBackAsCurrency() {
        assertEquals("$1,234.50", formatCurrency(1234.5))
        assertEquals(1234.5, "$1,234.50".parsePrice()!!, 0.0)
        assertNull("twelve".parsePrice())

        // Typed digits fill the amount from the cents up.
        val field = EditText(ApplicationProvider.getApplicationContext())
        field.addTextChangedListener(CurrencyMaskTextWatcher(field, Locale.US))
        field.setText("1")
        assertEquals("$0.01", field.text.toString())
        field.append("2")
        field.append("3")
        assertEquals("$1.23", field.text.toString())
        assertEquals(1.23, field.getTextValue().parsePrice()!!, 0.0)

        val values = mutableListOf<String>()
        CurrencyValueFilter { values.add(it) }(TextFieldValue("0.057"))
        assertEquals(listOf("0.57"), values)
    }
}
