/*
 * Style choices that Button maps to a text or filled button.
 */
package com.gallelor.luci.compose.components

enum class ButtonType {
	Text, Filled;
}
