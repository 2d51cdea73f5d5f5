/*
 * Names account, funds, profile, card, risk and report pages, each a subclass of ProPayPages with
 * a relative `path`. Subclasses come in two shapes. Those with a private constructor set a
 * "Section/Action" path and expose one shared `instance`, typed as ProPayPages. Those with a
 * protected constructor pass a null path and have no companion, so no instance of them is offered.
 * Code that reads `path` must therefore handle null.
 */
package com.gallelor.luci.model.propay

/**
 * `path` is nullable because the protected-constructor subclasses pass null. Every non-null path
 * shown has one slash, splitting a section from an action.
 */
abstract class ProPayPages(val path: String?) {
    /**
     * Each shared instance is declared as ProPayPages rather than as its own subclass, so callers
     * get the base type and read only `path`.
     */
    class AccountAddUpdateCheckingAccount private constructor(): ProPayPages("Account/AddUpdateCheckingAccount") {
        companion object {
            val instance: ProPayPages = AccountAddUpdateCheckingAccount()
        }
    }
    /**
     * Null path and no `instance`; the same pattern holds for each protected-constructor subclass
     * in this class.
     */
    class AccountConfirmValidationDeposits protected constructor(): ProPayPages(null)
    class AccountSendValidationDeposits protected constructor(): ProPayPages(null)
    class AccountAddUpdateFlashFundAccount private constructor(): ProPayPages("Account/AddUpdateFlashFundAccount") {
        companion object {
            val instance: ProPayPages = AccountAddUpdateFlashFundAccount()
        }
    }
    class ManageFundsTransferFundsToDebitCard private constructor(): ProPayPages("ManageFunds/TransferFundsToDebitCard") {
        companion object {
            val instance: ProPayPages = ManageFundsTransferFundsToDebitCard()
        }
    }
    class ManageFundsTransferFundsToBankAccount private constructor(): ProPayPages("ManageFunds/TransferFundsToBankAccount") {
        companion object {
            val instance: ProPayPages = ManageFundsTransferFundsToBankAccount()
        }
    }
    class ManageFundsTransferFundsToAnotherProPayAccount protected constructor(): ProPayPages(null)
    /**
     * Path segments are literal strings and do not always match the class name's casing; this path
     * uses "AddFundsToPropayAccount".
     */
    class ManageFundsAddFundsToProPayAccount private constructor(): ProPayPages("ManageFunds/AddFundsToPropayAccount") {
        companion object {
            val instance: ProPayPages = ManageFundsAddFundsToProPayAccount()
        }
    }
    class ManageFundsScheduledTransfers protected constructor(): ProPayPages(null)
    class ProfileEditBusinessInfo private constructor(): ProPayPages("Profile/EditBusinessInfo") {
        companion object {
            val instance: ProPayPages = ProfileEditBusinessInfo()
        }
    }
    class ProfileUpdateAddressAndPhone private constructor(): ProPayPages("Profile/UpdateAddressAndPhone") {
        companion object {
            val instance: ProPayPages = ProfileUpdateAddressAndPhone()
        }
    }
    class ProfileUpdatePin protected constructor(): ProPayPages(null)
    class ProfileUpdateEmail protected constructor(): ProPayPages(null)
    /**
     * The ProPayCard group shares the "ProPayCard/" section, followed by Index, RequestCard,
     * ActivateCard, LostOrStolenCard, UpdatePin or ReissueCard.
     */
    class ProPayCardIndex private constructor(): ProPayPages("ProPayCard/Index") {
        companion object {
            val instance: ProPayPages = ProPayCardIndex()
        }
    }
    class ProPayCardRequestCard private constructor(): ProPayPages("ProPayCard/RequestCard") {
        companion object {
            val instance: ProPayPages = ProPayCardRequestCard()
        }
    }
    class ProPayCardActivateCard private constructor(): ProPayPages("ProPayCard/ActivateCard") {
        companion object {
            val instance: ProPayPages = ProPayCardActivateCard()
        }
    }
    class ProPayCardLostOrStolenCard private constructor(): ProPayPages("ProPayCard/LostOrStolenCard") {
        companion object {
            val instance: ProPayPages = ProPayCardLostOrStolenCard()
        }
    }
    class ProPayCardUpdatePin private constructor(): ProPayPages("ProPayCard/UpdatePin") {
        companion object {
            val instance: ProPayPages = ProPayCardUpdatePin()
        }
    }
    class ProPayCardReissueCard private constructor(): ProPayPages("ProPayCard/ReissueCard") {
        companion object {
            val instance: ProPayPages = ProPayCardReissueCard()
        }
    }
    /**
     * No path is set, so `path` reads null for this page.
     */
    class PaymentMethodEditPaymentMethod protected constructor(): ProPayPages(null)
    class DocumentUpload protected constructor(): ProPayPages(null)
    class RiskListChargeBacks private constructor(): ProPayPages("Risk/ListChargeBacks") {
        companion object {
            val instance: ProPayPages = RiskListChargeBacks()
        }
    }
    /**
     * The path's action name is longer than the class name:
     * "AdvancedTransactionSearchWithoutVoidRefund" under the "Report/" section.
     */
    class ReportAdvancedTransactionSearch private constructor(): ProPayPages("Report/AdvancedTransactionSearchWithoutVoidRefund") {
        companion object {
            val instance: ProPayPages = ReportAdvancedTransactionSearch()
        }
    }
    class ReportConsolidatedFees private constructor(): ProPayPages("Report/ConsolidatedFeesWithoutVoidRefund") {
        companion object {
            val instance: ProPayPages = ReportConsolidatedFees()
        }
    }
    class ReportLimitsRatesAndFees private constructor(): ProPayPages("Report/LimitsRatesAndFees") {
        companion object {
            val instance: ProPayPages = ReportLimitsRatesAndFees()
        }
    }
    class TransactionDetailsReport protected constructor(): ProPayPages(null)
    /**
     * Like the consolidated-fees and advanced-search reports, this path carries the
     * "WithoutVoidRefund" suffix.
     */
    class TransactionReport private constructor(): ProPayPages("Report/TransactionReportWithoutVoidRefund") {
        companion object {
            val instance: ProPayPages = TransactionReport()
        }
    }
    class SweepReport protected constructor(): ProPayPages(null)
    /**
     * Null path and no shared instance, like the other protected-constructor report and profile
     * pages.
     */
    class CurrentCardInformation protected constructor(): ProPayPages(null)
}
