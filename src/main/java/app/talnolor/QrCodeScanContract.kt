package app.talnolor

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import de.talnolor.data.Location

/**
 * Scans a QR code (zxing's scanner) for the map: the code's text becomes a location of that name
 * (type 99, as the main screen's QR handling makes it), or null when the scan was cancelled.
 */
class QrCodeScanContract : ActivityResultContract<Unit, Location?>() {

    private val scanner = ScanContract()

    override fun createIntent(context: Context, input: Unit): Intent =
        scanner.createIntent(context, ScanOptions().setDesiredBarcodeFormats(ScanOptions.QR_CODE))

    override fun parseResult(resultCode: Int, intent: Intent?): Location? =
        scanner.parseResult(resultCode, intent).contents?.let { Location(it, 99) }
}
