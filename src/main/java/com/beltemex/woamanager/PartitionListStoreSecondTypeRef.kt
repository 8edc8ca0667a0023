/*
 * Subclassing Kodein's TypeReference captures the fully qualified PartitionListStore as a generic
 * type argument readable at runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.beltemex.woamanager

import com.beltemex.woamanager.store.PartitionListStore
import org.kodein.type.TypeReference

class PartitionListStoreSecondTypeRef : TypeReference<com.beltemex.woamanager.store.PartitionListStore>() {

}
