/*
 * Fixed set of document categories, each a subclass with one shared instance built by its private
 * constructor.
 */
package com.gallelor.luci.model.propay

/** Document category
 * To retrieve the available document categories call getAll()
*/
abstract class DocumentCategory(val name: String, val code: String) {
    /**
     * getAll builds a new list on each call, but it always holds the same five instances in the
     * same order, so categories can be compared by reference.
     */
    companion object {
        fun getAll(): List<DocumentCategory> =
            listOf(
                Chargeback.instance,
                FraudHolds.instance,
                RetrievalRequest.instance,
                Underwriting.instance,
                Verification.instance
            )
    }

    /**
     * `name` is the label and `code` the identifier, and the two can differ. Here the label is
     * "Chargeback Dispute" while the code is "Chargeback".
     */
    class Chargeback private constructor(): DocumentCategory("Chargeback Dispute", "Chargeback") {
        companion object {
            val instance = Chargeback()
        }
    }

    class FraudHolds private constructor(): DocumentCategory("Fraud Holds", "FraudHolds") {
        companion object {
            val instance = FraudHolds()
        }
    }

    class RetrievalRequest private constructor(): DocumentCategory("Retrieval Request", "RetrievalRequest") {
        companion object {
            val instance = RetrievalRequest()
        }
    }

    /**
     * The label and code differ in meaning here: the name is "Limit Increase" but the code is
     * "Underwriting".
     */
    class Underwriting private constructor(): DocumentCategory("Limit Increase", "Underwriting") {
        companion object {
            val instance = Underwriting()
        }
    }

    class Verification private constructor(): DocumentCategory("Account Verification", "Verification") {
        companion object {
            val instance = Verification()
        }
    }
}
