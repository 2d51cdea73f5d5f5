/*
 * Empty abstract base type in this package, declaring no members.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

abstract class ReaderBase {
}
