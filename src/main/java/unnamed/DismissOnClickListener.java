/*
 * Acts as the dialog button listener for many screens in one class. Every case id ends by
 * dismissing the clicked dialog and does nothing else visible. The which argument is never read,
 * so every button behaves alike.
 */
package unnamed;

import android.content.DialogInterface;

import com.gallelor.luci.ui.barcode.BarcodeScanningFragment;
import com.gallelor.luci.ui.checkout.CheckCheckoutFragment;
import com.gallelor.luci.ui.orders.EditOrderFragment;
import com.gallelor.luci.ui.orders.OrderDetailFragment;
import com.gallelor.luci.ui.orders.TrackingNumberScanningFragment;
import com.gallelor.luci.ui.reports.MainSalesTaxFragment;
import com.gallelor.luci.ui.settings.ReplyToBuySettingsFragment;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    /**
     * caseId picks the branch in onClick; any value outside 0 to 16 falls through to the default
     * branch.
     */
    public final int caseId;

    public DismissOnClickListener(int id) {
        this.caseId = id;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Branches differ only in the fragment constant some of them read before dismissing. For
        // example, caseId 9 reads TrackingNumberScanningFragment.DEFAULT_VALUE and then dismisses,
        // while caseId 2 dismisses directly, with the same result.
        switch (this.caseId) {
            case 0:
                int barcodeValue = BarcodeScanningFragment.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            case 1:
                int checkoutValue = CheckCheckoutFragment.NO_VALUE;
                dialogInterface.dismiss();
                return;
            case 2:
                dialogInterface.dismiss();
                return;
            case 3:
                int editOrderValue = EditOrderFragment.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            case 4:
                // Cases 4, 5 and 6 take identical paths, each reading
                // OrderDetailFragment.DEFAULT_VALUE before dismissing.
                int orderDetailValue = OrderDetailFragment.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            case 5:
                int orderDetailValue2 = OrderDetailFragment.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            case 6:
                int orderDetailValue3 = OrderDetailFragment.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            case 7:
                dialogInterface.dismiss();
                return;
            case 8:
                dialogInterface.dismiss();
                return;
            case 9:
                int trackingValue = TrackingNumberScanningFragment.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            case 10:
                dialogInterface.dismiss();
                return;
            case 11:
                int salesTaxValue = MainSalesTaxFragment.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            case 12:
                int replyToBuyValue = ReplyToBuySettingsFragment.DEFAULT_VALUE;
                dialogInterface.dismiss();
                return;
            case 13:
                dialogInterface.dismiss();
                return;
            case 14:
                dialogInterface.dismiss();
                return;
            case 15:
                dialogInterface.dismiss();
                return;
            case 16:
                dialogInterface.dismiss();
                return;
            // An id below 0 or above 16 lands here and still dismisses, so an unexpected id cannot
            // leave the dialog open.
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
