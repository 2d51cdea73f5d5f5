/*
 * Interface with no members, which G4XReaderManager implements.
 */
package com.gallelor.luci.model.pos

interface DeviceManager {
}
