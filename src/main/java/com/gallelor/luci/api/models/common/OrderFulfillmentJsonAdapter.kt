/*
 * Maps OrderFulfillment to and from a JSON object with keys method, shipping and pickup, and each
 * value goes through an adapter from the given Moshi. fromJson records in a bit mask which
 * optional keys appeared. It then calls either the plain constructor or, through reflection, the
 * defaults constructor, and caches that constructor in constructorRef.
 */
package com.gallelor.luci.api.models.common

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderFulfillmentJsonAdapter(moshi: Moshi) : JsonAdapter<OrderFulfillment>() {
  /**
   * Key positions here (0 method, 1 shipping, 2 pickup) must match the when branches in fromJson;
   * any other key yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("method", "shipping", "pickup")

  private val methodAdapter: JsonAdapter<OrderFulfillmentMethod> =
      moshi.adapter(OrderFulfillmentMethod::class.java, emptySet(), "method")

  private val shippingAdapter: JsonAdapter<ShippingOrderFulfillment?> =
      moshi.adapter(ShippingOrderFulfillment::class.java, emptySet(), "shipping")

  private val pickupAdapter: JsonAdapter<PickupOrderFulfillment?> =
      moshi.adapter(PickupOrderFulfillment::class.java, emptySet(), "pickup")

  @Volatile
  private var constructorRef: Constructor<OrderFulfillment>? = null

  override fun fromJson(reader: JsonReader): OrderFulfillment {
    // Starts with all bits set; bit 1 stands for shipping and bit 2 for pickup, and a bit left set
    // makes the defaults constructor use that parameter's default.
    var mask0 = -1
    var method: OrderFulfillmentMethod? = null
    var shipping: ShippingOrderFulfillment? = null
    var pickup: PickupOrderFulfillment? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            method = methodAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("method", "method", reader)
        }
        1 -> {
            // An explicit JSON null still counts as present, so null reaches the constructor
            // instead of the default.
            shipping = shippingAdapter.fromJson(reader)
            // Present in the payload, so this parameter's default is not used
            mask0 = mask0 and 0x2.inv()
        }
        2 -> {
            pickup = pickupAdapter.fromJson(reader)
            // Present in the payload, so this parameter's default is not used
            mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff9 is -1 with bits 1 and 2 cleared, so only a payload holding both shipping and
    // pickup takes this path; method plus shipping gives 0xfffffffd and falls through to
    // reflection.
    if (mask0 == 0xfffffff9.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OrderFulfillment(
          method = method ?: throw Util.missingProperty("method", "method", reader),
          shipping = shipping,
          pickup = pickup
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<OrderFulfillment> = this.constructorRef ?:
          OrderFulfillment::class.java.getDeclaredConstructor(OrderFulfillmentMethod::class.java,
          ShippingOrderFulfillment::class.java, PickupOrderFulfillment::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing mask selects which defaults apply, and the final null fills the marker
      // parameter.
      return localConstructor.newInstance(
          method ?: throw Util.missingProperty("method", "method", reader),
          shipping,
          pickup,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OrderFulfillment?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("method")
    methodAdapter.toJson(writer, value_.method)
    writer.name("shipping")
    shippingAdapter.toJson(writer, value_.shipping)
    writer.name("pickup")
    pickupAdapter.toJson(writer, value_.pickup)
    writer.endObject()
  }

  /**
   * Capacity 38 is exactly the 21 plus 16 plus 1 characters of the result.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OrderFulfillment").append(')') }
}
