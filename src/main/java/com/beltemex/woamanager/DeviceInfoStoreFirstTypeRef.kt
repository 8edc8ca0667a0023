/*
 * Subclassing Kodein's TypeReference captures DeviceInfoStore as a generic type argument readable
 * at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.beltemex.woamanager

import com.beltemex.woamanager.store.DeviceInfoStore
import org.kodein.type.TypeReference

class DeviceInfoStoreFirstTypeRef: TypeReference<DeviceInfoStore>(){

}
