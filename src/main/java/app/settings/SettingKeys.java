/*
 * Registry of the DataStore items for the app's settings, paths, logs and remembered commands,
 * each built from a stored name and a default value. All items are static fields created once at
 * class initialization. Each getter returns its field's instance, so any two callers of the same
 * getter work with one item object. Readers such as PreferenceCollector use the item's default
 * when nothing is stored under its key. Declared abstract and holding only static members, the
 * class is not instantiated.
 */
package app.settings;

import app.path.PathsKt;

import com.beltemex.woamanager.dataStore.DataStoreItem;

import java.util.Set;

import kotlin.collections.SetsKt;

public abstract class SettingKeys {

    /**
     * Every name string here is distinct. The name identifies the persisted entry, so changing it
     * stops existing saved values from being found, and readers get the default instead.
     */
    public static final DataStoreItem<Boolean> settingAutoLoadPart =
            new DataStoreItem("setting_auto_load_part", true);
    public static final DataStoreItem<Boolean> settingAutoClearLog =
            new DataStoreItem("setting_auto_clear_log", true);
    public static final DataStoreItem<Boolean> settingHideClearDialog =
            new DataStoreItem("setting_hide_clear_dialog", false);
    public static final DataStoreItem<Boolean> settingStart4G =
            new DataStoreItem("setting_start_4g", false);
    public static final DataStoreItem<Boolean> settingUseGlobalNs =
            new DataStoreItem("setting_ns_global", true);
    public static final DataStoreItem dataCmdline =
            new DataStoreItem("data_cmdline", "");
    /**
     * This default, and the Linux boot path default below, are computed from PathsKt once during
     * class initialization, not on each read.
     */
    public static final DataStoreItem<String> dataUefiPath =
            new DataStoreItem("data_uefi_path", PathsKt.uefiDefaultPath().path);
    public static final DataStoreItem<String> dataLinuxBootPath =
            new DataStoreItem("data_linux_boot_path", PathsKt.linuxBootDefaultPath().path);
    public static final DataStoreItem<String> dataMountInfo =
            new DataStoreItem("data_mount_info", "");
    public static final DataStoreItem<String> dataSearchWord =
            new DataStoreItem("data_search_word", "win");
    public static final DataStoreItem<Integer> dataFilterMode =
            new DataStoreItem("data_filter_mode", 1);
    public static final DataStoreItem<String> stdoutLog = new DataStoreItem("stdout_log", "");
    public static final DataStoreItem<String> stdinLog = new DataStoreItem("stdin_log", "");
    public static final DataStoreItem<String> stderrLog = new DataStoreItem("stderr_log", "");
    /**
     * Kotlin's emptySet() returns a read-only set. A caller that adds a remembered command must
     * build a new set rather than modify this default.
     */
    public static final DataStoreItem<Set<String>> dataRememberCommand =
            new DataStoreItem("data_remember_command", SetsKt.emptySet());
    /**
     * The stored name is "data_tile_commands", which does not follow the shape of the Linux item's
     * "data_tile_command_linux". Look this item up through the field, never by deriving its name.
     */
    public static final DataStoreItem<String> dataTileCommandWindows =
            new DataStoreItem("data_tile_commands", "");
    public static final DataStoreItem<String> dataTileCommandLinux =
            new DataStoreItem("data_tile_command_linux", "");

    /**
     * Every getter returns a raw DataStoreItem. The Boolean, String, Integer or Set type argument
     * declared on the field is lost to callers, so values read through a getter need a cast.
     */
    public static DataStoreItem getSettingAutoLoadPart() {
        return settingAutoLoadPart;
    }

    public static DataStoreItem getSettingAutoClearLog() {
        return settingAutoClearLog;
    }

    public static DataStoreItem getSettingHideClearDialog() {
        return settingHideClearDialog;
    }

    public static DataStoreItem getSettingStart4G() {
        return settingStart4G;
    }

    public static DataStoreItem getSettingUseGlobalNs() {
        return settingUseGlobalNs;
    }

    public static DataStoreItem getDataCmdline() {
        return dataCmdline;
    }

    public static DataStoreItem getDataUefiPath() {
        return dataUefiPath;
    }

    public static DataStoreItem getDataLinuxBootPath() {
        return dataLinuxBootPath;
    }

    public static DataStoreItem getDataMountInfo() {
        return dataMountInfo;
    }

    public static DataStoreItem getDataSearchWord() {
        return dataSearchWord;
    }

    public static DataStoreItem getDataFilterMode() {
        return dataFilterMode;
    }

    public static DataStoreItem getStdoutLog() {
        return stdoutLog;
    }

    public static DataStoreItem getStdinLog() {
        return stdinLog;
    }

    public static DataStoreItem getStderrLog() {
        return stderrLog;
    }

    public static DataStoreItem getDataTileCommandWindows() {
        return dataTileCommandWindows;
    }

    public static DataStoreItem getDataTileCommandLinux() {
        return dataTileCommandLinux;
    }

    public static DataStoreItem getDataRememberCommand() {
        return dataRememberCommand;
    }
}
