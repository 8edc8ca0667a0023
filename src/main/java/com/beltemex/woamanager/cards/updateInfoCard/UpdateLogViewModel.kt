/*
 * Supplies the update log card's texts and the changelog entries it lists. A fixed list of shared
 * releases is joined with a second list chosen by the build's app type. The result is stored once,
 * at construction, as the entries the card iterates. The di property comes in through the
 * constructor to meet DIAware, and this class itself reads nothing from it.
 */
package com.beltemex.woamanager.cards.updateInfoCard

import com.beltemex.woamanager.AppConfig
import com.beltemex.woamanager.composable.ChangeLogEntry
import com.beltemex.woamanager.composable.baseItems.BaseCardViewModel

import org.kodein.di.DI
import org.kodein.di.DIAware

class UpdateLogViewModel(override val di: DI) : BaseCardViewModel(), DIAware {
    override val title get() = "update_info"

    override val subtitle get() = "更新日志。"

    override val description = "更新日志"

    /**
     * Entries keep the order written here. The first number rises through the list but repeats for
     * 1.1.3-beta and 1.1.3-beta2 (both 113), so it does not single out an entry. trimMargin strips
     * the indentation and the leading bar, leaving one change per line.
     */
    private val releases = listOf(
        ChangeLogEntry(91,"1.0-rc1", "初始版本"),
        ChangeLogEntry(92,"1.0-rc2", "修复部分执行日志顺序错乱"),
        ChangeLogEntry(93,"1.0-rc3", "增加磁贴（通知栏下拉菜单）一键切换系统"),
        ChangeLogEntry(100,"1.0-release", "首个正式版本。功能无变化"),
        ChangeLogEntry(101,"1.1-beta1", "增加桌面小部件一键切换"),
        ChangeLogEntry(102,"1.1-beta2", """重构较多代码，优化代码结构。
            |更换java11
            |优化toast，支持弹出多条
            |弹出所有错误流信息
            |优化分区读取速度""".trimMargin()),
        ChangeLogEntry(103,"1.1-beta3", """推送工具卡片和切换系统卡片分离
            |小屏设备ui改为左右多页滑动""".trimMargin()),
        ChangeLogEntry(104,"1.1-beta4", """linux双系统切换及工具推送支持
            |修复旋转屏幕时的重加载
            |修复一处概率闪退
            |修复模块挂载fat32分区失败""".trimMargin()),
        ChangeLogEntry(105,"1.1-beta5", "调整ui配色，ui细节微调"),
        ChangeLogEntry(106,"1.1-beta6",   """为部分过程增加进度条显示
            |新增一种弹出窗口，倒计时关闭
            |部分正常错误信息不再弹出，但仍记录日志
            |ui重新排布，大屏设备卡片会自动排在空间充足的位置。
            |***点击卡片左上角的标题，可将其折叠。软件会记住每个卡片的折叠状态并在下次启动时读取
            |增加更新日志卡片
            |推送工具时，若工具已存在则只替换其中的镜像""".trimMargin()),
        ChangeLogEntry(107,"1.1-rc1", """ui改为懒加载
            |移植ChatTerminal的部分代码""".trimMargin()),
        ChangeLogEntry(108,"1.1-rc2", """优化分区读取效率
            |尝试支持中文挂载路径
            |增加分区读取错误的提示""".trimMargin()),
        ChangeLogEntry(110,"1.1-release", "微调界面细节"),
        ChangeLogEntry(111,"1.1.1", """完善linux切换工具推送，自动在linux内桌面生成.desktop快捷方式
            |给一些操作容易出错的地方加上弹出提示""".trimMargin()),
        ChangeLogEntry(112,"1.1.2", "增加修复fs的功能\n优化代码结构"),
        ChangeLogEntry(113,"1.1.3-beta", "设置中增加“强制使用全局挂载命名空间”的实验性选项"),
        ChangeLogEntry(113,"1.1.3-beta2", "修复挂载时不自动创建目录"),
        ChangeLogEntry(114,"1.1.4", """优化“执行自定义指令”相关功能，在执行时弹出对话框
            |“强制使用全局挂载命名空间”变为正式功能，默认开启
            |umount取消了-f参数，减少bug
            |优化过长文本的显示逻辑，改为嵌套滚动""".trimMargin()),
        ChangeLogEntry(115,"1.1.5", """优化启动流程，启动时检测root权限
            |挂载后的分区支持在其他软件打开，比如mt""".trimMargin())
       )
    /**
     * This when has no else branch, so every AppType value needs a branch here. HARDWARE builds
     * add nothing, and MAGISKBOOT builds add three entries, all numbered 110.
     */
    private val appReleases = when (AppConfig.appType) {
        AppConfig.AppType.HARDWARE -> emptyList<ChangeLogEntry>()
        AppConfig.AppType.MAGISKBOOT -> listOf(
            ChangeLogEntry(110,"magiskboot-1.1-beta1", "一键修改cmdline"),
            ChangeLogEntry(110,"magiskboot-1.1-beta2", "使用bootctl切换槽位"),
            ChangeLogEntry(110,"magiskboot-1.1-beta3", "编辑header改为弹窗"),

        )
    }
    /**
     * This must stay below both lists, since properties initialize in declaration order. App
     * entries come after the shared ones, so a MAGISKBOOT build lists 19 + 3 = 22 entries, with
     * the 110s after 115.
     */
    val entries = releases + appReleases
}
