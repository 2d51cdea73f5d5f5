package unnamed

import android.nfc.NfcAdapter
import android.nfc.Tag

// Reader mode with this callback keeps tags (a contactless card held to the phone) from being
// dispatched to other apps while the app is in front; the tag itself is not read.
class NfcReaderCallback : NfcAdapter.ReaderCallback {
    /**
     * The tag, which may be null, is ignored; discovery alone is handled.
     */
    override fun onTagDiscovered(tag: Tag?) {
    }
}
