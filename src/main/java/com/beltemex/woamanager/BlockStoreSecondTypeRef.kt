/*
 * Subclassing Kodein's TypeReference captures BlockStore as a generic type argument readable at
 * runtime.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.beltemex.woamanager

import com.beltemex.woamanager.store.BlockStore
import org.kodein.type.TypeReference

class BlockStoreSecondTypeRef : TypeReference<BlockStore>() {

}
