/*
 * Builds the grid's cards in display order from the build variant, and does so on every read
 * because cardList is a getter. AppTest sets AppConfig.appType before each launch, so the list
 * follows that choice.
 */
package com.beltemex.woamanager

import androidx.compose.runtime.Composable

/**
 * The cards of the grid, in order, for the build variant.
 */
val cardList: List<@Composable () -> Unit> get() = when (AppConfig.appType) {
    // The hardware variant has fourteen cards, among them the mount card that the other variant
    // lacks.
    AppType.HARDWARE -> listOf(
        TestCardEntry.instance, PartitionCardEntry.instance, MountCardEntry.instance,
        FixFsCardEntry.instance, PushToolCardEntry.instance, SwitchWindowsCardEntry.instance,
        PushLinuxToolCardEntry.instance, SwitchLinuxCardEntry.instance, ExecuteCardEntry.instance,
        FlashPartitionCardEntry.instance, LogCardEntry.instance, SettingCardEntry.instance,
        AboutCardEntry.instance, UpdateLogCardEntry.instance,
    )
    // The boot-image variant has ten cards of its own, with the magiskboot and bootctl cards in
    // place of the hardware-only ones.
    AppType.MAGISKBOOT -> listOf(
        TestCardEntryMagiskBoot.instance, PartitionCardEntryMagiskBoot.instance,
        MagiskBootCardEntry.instance, BootctlCardEntry.instance, ExecuteCardEntryMagiskBoot.instance,
        FlashPartitionCardEntryMagiskBoot.instance, LogCardEntryMagiskBoot.instance,
        SettingCardEntryMagiskBoot.instance, AboutCardEntryMagiskBoot.instance,
        UpdateLogCardEntryMagiskBoot.instance,
    )
}
