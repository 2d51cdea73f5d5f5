/*
 * Maps Order to and from a JSON object of 34 keys; id, isReturnOrder and isShippingReturned map to
 * orderId, returnOrder and shippingReturned. fromJson reads keys in any order into locals and
 * enforces null rules per key as it reads. It checks required keys only after the object closes.
 * Only isShippingReturned and chargeTax have their presence tracked in a bit mask, and that mask
 * decides between the plain constructor and the reflective defaults constructor, which is cached
 * in constructorRef. toJson writes every key in options order.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderJsonAdapter(moshi: Moshi) : JsonAdapter<Order>() {
  /**
   * selectName returns a key's index in this list or -1. These indices are the when branch numbers
   * in fromJson and also the mask bit positions, so inserting or reordering keys means updating
   * both.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of(
          "status",
          "cancelled",
          "completed",
          "paid",
          "created",
          "customer",
          "id",
          "isReturnOrder",
          "lastInvoiceSentDate",
          "lineItems",
          "orderTotal",
          "receiptNotes",
          "shippingAmount",
          "shippingProviderId",
          "shippingTaxAmount",
          "isShippingReturned",
          "source",
          "storeId",
          "shipToAddress",
          "payments",
          "billingAddress",
          "notes",
          "salesTaxAmount",
          "returnOrderCount",
          "referenceKey",
          "lineItemSubtotal",
          "amountDue",
          "useTaxAmount",
          "returnedOrderId",
          "orderDiscount",
          "chargeTax",
          "invoiced",
          "invoicePaymentDueDate",
          "fulfillment",
      )

  /**
   * Reused for every String key that must not be null: status, created, source and referenceKey.
   * The ?: throw at each use turns a JSON null into an error.
   */
  private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

  /**
   * Shared by the String keys that accept null, so a JSON null simply leaves the property null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cancelled")

  private val customerAdapter: JsonAdapter<Customer> = moshi.adapter(Customer::class.java, emptySet(), "customer")

  /**
   * Primitive int adapter for id and storeId, both of which are required and non-null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
      "isReturnOrder")

  private val lineItemsAdapter: JsonAdapter<List<LineItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LineItem::class.java), emptySet(), "lineItems")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "orderTotal")

  /**
   * The object-type adapters here and below accept JSON null for the optional Double, Int and
   * Boolean keys. The primitive adapters above are paired with a null check at each use.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "shippingAmount")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "shippingProviderId")

  private val addressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java, emptySet(), "shipToAddress")

  private val paymentsAdapter: JsonAdapter<List<Payment>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Payment::class.java), emptySet(), "payments")

  private val discountAdapter: JsonAdapter<Discount?> = moshi.adapter(Discount::class.java, emptySet(), "orderDiscount")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "chargeTax")

  /**
   * Nested fulfillment objects are decoded here, so an error inside them, such as a missing
   * method, fails the whole Order.
   */
  private val fulfillmentAdapter: JsonAdapter<OrderFulfillment> =
      moshi.adapter(OrderFulfillment::class.java, emptySet(), "fulfillment")

  /**
   * Filled the first time a payload lacks isShippingReturned or chargeTax, then reused; the
   * volatile write publishes it to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<Order>? = null

  override fun fromJson(reader: JsonReader): Order {
    var status: String? = null
    var cancelled: String? = null
    var completed: String? = null
    var paid: String? = null
    var created: String? = null
    var customer: Customer? = null
    var id: Int? = null
    var isReturnOrder: Boolean? = null
    var lastInvoiceSentDate: String? = null
    var lineItems: List<LineItem>? = null
    var orderTotal: Double? = null
    var receiptNotes: String? = null
    var shippingAmount: Double? = null
    var shippingProviderId: Int? = null
    var shippingTaxAmount: Double? = null
    // A primitive local with a placeholder false, because the defaults constructor takes a
    // primitive boolean here even when bit 15 makes it ignore the value.
    var isShippingReturned: Boolean = false
    var source: String? = null
    var storeId: Int? = null
    var shipToAddress: Address? = null
    var payments: List<Payment>? = null
    var billingAddress: Address? = null
    var notes: String? = null
    var salesTaxAmount: Double? = null
    var returnOrderCount: Int? = null
    var referenceKey: String? = null
    var lineItemSubtotal: Double? = null
    var amountDue: Double? = null
    var useTaxAmount: Double? = null
    var returnedOrderId: Int? = null
    var orderDiscount: Discount? = null
    var chargeTax: Boolean? = null
    var invoiced: Boolean? = null
    var invoicePaymentDueDate: String? = null
    var fulfillment: OrderFulfillment? = null
    // All bits set means every default applies. Reading isShippingReturned clears bit 15 (0x8000),
    // and reading chargeTax clears bit 30 (0x40000000).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice the later value wins, and a cleared mask bit stays cleared.
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null fails here with unexpectedNull, while an absent status is reported later
            // by missingProperty.
            status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        }
        1 -> cancelled = stringAdapter.fromJson(reader)
        2 -> completed = stringAdapter.fromJson(reader)
        3 -> paid = stringAdapter.fromJson(reader)
        4 -> {
            created = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
        }
        5 -> {
            customer = customerAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("customer", "customer", reader)
        }
        6 -> {
            id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        7 -> {
            isReturnOrder = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("isReturnOrder", "isReturnOrder", reader)
        }
        8 -> lastInvoiceSentDate = stringAdapter.fromJson(reader)
        9 -> {
            lineItems = lineItemsAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("lineItems", "lineItems", reader)
        }
        10 -> {
            orderTotal = doubleAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("orderTotal", "orderTotal", reader)
        }
        11 -> receiptNotes = stringAdapter.fromJson(reader)
        12 -> shippingAmount = nullableDoubleAdapter.fromJson(reader)
        13 -> shippingProviderId = nullableIntAdapter.fromJson(reader)
        14 -> shippingTaxAmount = nullableDoubleAdapter.fromJson(reader)
        // Must be a non-null boolean; reading it marks the parameter as supplied so its default is
        // skipped.
        15 -> {
            isShippingReturned = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("isShippingReturned", "isShippingReturned", reader)
            // Present in the payload, so this parameter's default is not used
            mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
            source = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
                    reader)
        }
        17 -> storeId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("storeId",
                    "storeId", reader)
        18 -> shipToAddress = addressAdapter.fromJson(reader)
        // payments is required and a JSON null fails, unlike shipToAddress and billingAddress,
        // which accept null.
        19 -> payments = paymentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payments",
                    "payments", reader)
        20 -> billingAddress = addressAdapter.fromJson(reader)
        21 -> notes = stringAdapter.fromJson(reader)
        22 -> salesTaxAmount = nullableDoubleAdapter.fromJson(reader)
        // returnOrderCount and returnedOrderId are Int? values with no mask bit, so a JSON null
        // and an absent key both pass null.
        23 -> returnOrderCount = nullableIntAdapter.fromJson(reader)
        24 -> referenceKey = statusAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("referenceKey", "referenceKey", reader)
        25 -> lineItemSubtotal = nullableDoubleAdapter.fromJson(reader)
        26 -> amountDue = nullableDoubleAdapter.fromJson(reader)
        27 -> useTaxAmount = nullableDoubleAdapter.fromJson(reader)
        28 -> returnedOrderId = nullableIntAdapter.fromJson(reader)
        29 -> orderDiscount = discountAdapter.fromJson(reader)
        // chargeTax may be null, yet an explicit null still clears bit 30, so the constructor
        // receives null rather than its default.
        30 -> {
            chargeTax = nullableBooleanAdapter.fromJson(reader)
            // Present in the payload, so this parameter's default is not used
            mask0 = mask0 and 0x40000000.inv()
        }
        31 -> {
            // invoiced is a primitive boolean like isShippingReturned but has no mask bit, so a
            // missing key throws missingProperty.
            invoiced = booleanAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("invoiced", "invoiced", reader)
        }
        32 -> invoicePaymentDueDate = stringAdapter.fromJson(reader)
        // Required; a JSON null fails at once, and an absent key fails at construction.
        33 -> {
            fulfillment = fulfillmentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fulfillment",
                    "fulfillment", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName then skipValue consume both halves of an unknown entry, so extra keys in the
          // payload are ignored.
          reader.skipValue()
        }
      }
    }
    // endObject runs before any missing-property check, so the whole object is consumed even when
    // the result is an error.
    reader.endObject()
    // 0xbfff7fff is -1 with bits 15 and 30 cleared, so this path runs only when both
    // isShippingReturned and chargeTax were present. A payload lacking chargeTax leaves mask0 at
    // 0xffff7fff and goes to the reflective branch.
    if (mask0 == 0xbfff7fff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Order(
          status = status ?: throw Util.missingProperty("status", "status", reader),
          cancelled = cancelled,
          completed = completed,
          paid = paid,
          created = created ?: throw Util.missingProperty("created", "created", reader),
          customer = customer ?: throw Util.missingProperty("customer", "customer", reader),
          orderId = id ?: throw Util.missingProperty("id", "id", reader),
          returnOrder = isReturnOrder ?: throw Util.missingProperty("isReturnOrder", "isReturnOrder", reader),
          lastInvoiceSentDate = lastInvoiceSentDate,
          lineItems = lineItems ?: throw Util.missingProperty("lineItems", "lineItems", reader),
          orderTotal = orderTotal ?: throw Util.missingProperty("orderTotal", "orderTotal", reader),
          receiptNotes = receiptNotes,
          shippingAmount = shippingAmount,
          shippingProviderId = shippingProviderId,
          shippingTaxAmount = shippingTaxAmount,
          shippingReturned = isShippingReturned,
          source = source ?: throw Util.missingProperty("source", "source", reader),
          storeId = storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
          shipToAddress = shipToAddress,
          payments = payments ?: throw Util.missingProperty("payments", "payments", reader),
          billingAddress = billingAddress,
          notes = notes,
          salesTaxAmount = salesTaxAmount,
          returnOrderCount = returnOrderCount,
          referenceKey = referenceKey ?: throw Util.missingProperty("referenceKey", "referenceKey", reader),
          lineItemSubtotal = lineItemSubtotal,
          amountDue = amountDue,
          useTaxAmount = useTaxAmount,
          returnedOrderId = returnedOrderId,
          orderDiscount = orderDiscount,
          chargeTax = chargeTax,
          invoiced = invoiced ?: throw Util.missingProperty("invoiced", "invoiced", reader),
          invoicePaymentDueDate = invoicePaymentDueDate,
          fulfillment = fulfillment ?: throw Util.missingProperty("fulfillment", "fulfillment", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Order> = this.constructorRef ?:
          Order::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Customer::class.java, Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, List::class.java, Double::class.javaPrimitiveType,
          String::class.java, Double::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType,
          Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Address::class.java,
          List::class.java, Address::class.java, String::class.java, Double::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
          Double::class.javaObjectType, Int::class.javaObjectType, Discount::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaPrimitiveType, String::class.java, OrderFulfillment::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // After the 34 values come mask0 for the first 32 parameters, a fully set second mask for
      // the last two, and null for the marker. Required values are checked in argument order, so a
      // payload lacking both status and id reports status.
      return localConstructor.newInstance(
          status ?: throw Util.missingProperty("status", "status", reader),
          cancelled,
          completed,
          paid,
          created ?: throw Util.missingProperty("created", "created", reader),
          customer ?: throw Util.missingProperty("customer", "customer", reader),
          id ?: throw Util.missingProperty("id", "id", reader),
          isReturnOrder ?: throw Util.missingProperty("isReturnOrder", "isReturnOrder", reader),
          lastInvoiceSentDate,
          lineItems ?: throw Util.missingProperty("lineItems", "lineItems", reader),
          orderTotal ?: throw Util.missingProperty("orderTotal", "orderTotal", reader),
          receiptNotes,
          shippingAmount,
          shippingProviderId,
          shippingTaxAmount,
          isShippingReturned,
          source ?: throw Util.missingProperty("source", "source", reader),
          storeId ?: throw Util.missingProperty("storeId", "storeId", reader),
          shipToAddress,
          payments ?: throw Util.missingProperty("payments", "payments", reader),
          billingAddress,
          notes,
          salesTaxAmount,
          returnOrderCount,
          referenceKey ?: throw Util.missingProperty("referenceKey", "referenceKey", reader),
          lineItemSubtotal,
          amountDue,
          useTaxAmount,
          returnedOrderId,
          orderDiscount,
          chargeTax,
          invoiced ?: throw Util.missingProperty("invoiced", "invoiced", reader),
          invoicePaymentDueDate,
          fulfillment ?: throw Util.missingProperty("fulfillment", "fulfillment", reader),
          mask0,
          -1,
          null
      )
    }
  }

  /**
   * A null Order throws at once; wrapping the adapter with nullSafe() writes JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value_: Order?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call. Whether null properties appear depends on the writer's
    // serializeNulls setting, and an omitted chargeTax is read back through its default.
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("cancelled")
    stringAdapter.toJson(writer, value_.cancelled)
    writer.name("completed")
    stringAdapter.toJson(writer, value_.completed)
    writer.name("paid")
    stringAdapter.toJson(writer, value_.paid)
    writer.name("created")
    statusAdapter.toJson(writer, value_.created)
    writer.name("customer")
    customerAdapter.toJson(writer, value_.customer)
    writer.name("id")
    // The JSON key id carries the orderId property, matching fromJson.
    intAdapter.toJson(writer, value_.orderId)
    writer.name("isReturnOrder")
    booleanAdapter.toJson(writer, value_.returnOrder)
    writer.name("lastInvoiceSentDate")
    stringAdapter.toJson(writer, value_.lastInvoiceSentDate)
    writer.name("lineItems")
    lineItemsAdapter.toJson(writer, value_.lineItems)
    writer.name("orderTotal")
    doubleAdapter.toJson(writer, value_.orderTotal)
    writer.name("receiptNotes")
    stringAdapter.toJson(writer, value_.receiptNotes)
    writer.name("shippingAmount")
    nullableDoubleAdapter.toJson(writer, value_.shippingAmount)
    writer.name("shippingProviderId")
    nullableIntAdapter.toJson(writer, value_.shippingProviderId)
    writer.name("shippingTaxAmount")
    nullableDoubleAdapter.toJson(writer, value_.shippingTaxAmount)
    writer.name("isShippingReturned")
    // The JSON key isShippingReturned carries the shippingReturned property.
    booleanAdapter.toJson(writer, value_.shippingReturned)
    writer.name("source")
    statusAdapter.toJson(writer, value_.source)
    writer.name("storeId")
    intAdapter.toJson(writer, value_.storeId)
    writer.name("shipToAddress")
    addressAdapter.toJson(writer, value_.shipToAddress)
    writer.name("payments")
    paymentsAdapter.toJson(writer, value_.payments)
    writer.name("billingAddress")
    addressAdapter.toJson(writer, value_.billingAddress)
    writer.name("notes")
    stringAdapter.toJson(writer, value_.notes)
    writer.name("salesTaxAmount")
    nullableDoubleAdapter.toJson(writer, value_.salesTaxAmount)
    writer.name("returnOrderCount")
    nullableIntAdapter.toJson(writer, value_.returnOrderCount)
    writer.name("referenceKey")
    statusAdapter.toJson(writer, value_.referenceKey)
    writer.name("lineItemSubtotal")
    nullableDoubleAdapter.toJson(writer, value_.lineItemSubtotal)
    writer.name("amountDue")
    nullableDoubleAdapter.toJson(writer, value_.amountDue)
    writer.name("useTaxAmount")
    nullableDoubleAdapter.toJson(writer, value_.useTaxAmount)
    writer.name("returnedOrderId")
    nullableIntAdapter.toJson(writer, value_.returnedOrderId)
    writer.name("orderDiscount")
    discountAdapter.toJson(writer, value_.orderDiscount)
    writer.name("chargeTax")
    nullableBooleanAdapter.toJson(writer, value_.chargeTax)
    writer.name("invoiced")
    booleanAdapter.toJson(writer, value_.invoiced)
    writer.name("invoicePaymentDueDate")
    stringAdapter.toJson(writer, value_.invoicePaymentDueDate)
    writer.name("fulfillment")
    fulfillmentAdapter.toJson(writer, value_.fulfillment)
    writer.endObject()
  }

  /**
   * Capacity 27 is exactly the 21, 5 and 1 characters of GeneratedJsonAdapter(Order).
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Order").append(')') }
}
