/*
 * Holds two composable lambdas, each built once and reused: the upload button text and the
 * transaction reference label.
 */
package com.gallelor.luci.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gallelor.wayroo.R

@Suppress("ClassName", "FunctionName", "RedundantVisibilityModifier")
public object ComposableSingletonsProPayDocumentUploadFragmentKt {
  /**
   * The RowScope receiver lets this lambda fill a row content slot such as a button's.
   */
  public val uploadButtonText: @Composable RowScope.() -> Unit =
      @Composable { Text(text = stringResource(R.string.upload)) }

  public val transactionReferenceLabel: @Composable () -> Unit = @Composable {
    Text(text = stringResource(R.string.transaction_reference_input))
  }
}
