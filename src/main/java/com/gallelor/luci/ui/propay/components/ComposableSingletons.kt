/*
 * Holds four composable lambdas that each draw one Text showing a localized address hint. As vals
 * of a nested object, each lambda is built once and the same instance is reused wherever it is
 * passed.
 */
package com.gallelor.luci.ui.propay.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

internal object ComposableSingletons {

    object AddressComponentKt {

        /**
         * stringResource looks up the string at composition time.
         */
        val zipHintLambda: @Composable () -> Unit = @Composable {
            Text(stringResource(R.string.add_address_zip_hint))
        }
        val cityHintLambda: @Composable () -> Unit = @Composable {
            Text(stringResource(R.string.add_address_city_hint))
        }
        val addressLine1HintLambda: @Composable () -> Unit = @Composable {
            Text(stringResource(R.string.add_address_line1_hint))
        }
        val addressLine2HintLambda: @Composable () -> Unit = @Composable {
            Text(stringResource(R.string.add_address_line2_hint))
        }
    }
}
