/*
 * Copies the selected boot partition into a temp directory through one root shell, unpacks it with
 * magiskboot, and shows a dialog for editing the dumped header. Saving writes the edited header
 * back, repacks, and writes the new image to the same partition; cancelling only deletes the temp
 * files. Both paths end by exiting the shell, which stays open while the dialog is shown.
 */
package com.beltemex.woamanager.cards.magiskBootCard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.path.tempPath
import app.shell.cd
import app.shell.dd
import app.shell.echoReplace
import app.shell.fileExists
import app.shell.mkdir
import app.shell.readText
import app.shell.rmRfTemp
import com.beltemex.woamanager.composable.baseItems.ActionItem
import com.beltemex.woamanager.composable.baseItems.BaseTextField
import com.beltemex.woamanager.composable.dialog.DialogCard
import com.beltemex.woamanager.composable.dialog.removeFromCustom
import com.beltemex.woamanager.composable.dialog.showAsCustom
import com.beltemex.woamanager.composable.dialog.toast
import com.beltemex.woamanager.composable.dialog.withLoadingDialog
import com.beltemex.woamanager.shell.ShellProcess
import com.beltemex.woamanager.shell.runTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun MagiskBootCardViewModel.repack(context: Context) {
    // A null item or null device stops here with a toast, before any shell is started.
    val boot = blockStoreDelegate.value.bootItem.value?.getDevice()
    if (boot==null){
        toast("未选择boot")
        return
    }
    val root = ShellProcess(context, viewModelScope)
    val temp = tempPath(context)
    val bootImg = temp.resolve("boot.img")
    val header = temp.resolve("header")
    val newBoot = temp.resolve("new-boot.img")


    // Set inside the read step and checked after it; it stays false if the header check does not
    // print true.
    var headerExist = false
    // Compose state shared by the text field and save, so the text edited in the dialog is what
    // save writes.
    val headerText = mutableStateOf("")

    val cancel: suspend () -> Unit = {
        withLoadingDialog("正在取消") {
            withLoadingDialog("正在删除临时文件") {
                root.execute(rmRfTemp(context))
            }
            root.exit()
        }
    }
    val save: suspend () -> Unit = {
        withLoadingDialog(title = "正在保存") {
            val text = headerText.value
            withLoadingDialog("修改后header为:\n$text") {
                withLoadingDialog(title = "正在修改header") {root.execute(echoReplace(text,header))}
                // repack is expected to write new-boot.img into temp, the working directory set
                // before unpacking, which is where dd reads it from.
                withLoadingDialog(title = "正在打包boot") {root.runTool("magiskboot", "repack $bootImg")}
                withLoadingDialog(title = "正在重新刷入boot") {root.execute(dd(newBoot, boot))}
                withLoadingDialog(title = "正在删除临时文件") {root.execute(rmRfTemp(context))}
            }
            root.exit()
        }
    }
    withLoadingDialog(title = "正在读取") {
        withLoadingDialog(title = "正在删除临时文件") {
            root.execute(rmRfTemp(context))
        }
        withLoadingDialog(title = "正在提取boot") {
            root.execute(mkdir(temp))

            root. execute(dd(boot, bootImg))
        }
        withLoadingDialog(title = "正在解包boot") {

            // magiskboot writes its outputs into the current directory, so the cd must come before
            // unpack for header to end up in temp.
            root.execute(cd(temp))
            root.runTool("magiskboot", "unpack -h $bootImg")
            // toBoolean gives true only for the text "true" in any letter case, so any other
            // output counts as a missing header.
            headerExist = root.execute(fileExists(header)).toBoolean()
            headerText.value = root.execute(readText(header))
        }
    }

    if (!headerExist) {
        toast( "解包boot失败，未找到输出的header")
        viewModelScope.launch (Dispatchers.IO) {
            cancel()
        }
        return
    } else {
        val editBootCard = DialogCard()
        editBootCard.title.value = "编辑header"
        editBootCard.content = {
            BaseTextField("编辑header", headerText)
        }
        editBootCard.buttons.value = listOf(
            ActionItem("保存并刷入") {
                editBootCard.removeFromCustom()
                viewModelScope.launch (Dispatchers.IO) {
                    save.invoke()
                }
            },
            ActionItem("取消") { editBootCard.onDismiss.value() },
        )
        editBootCard.onDismiss.value = {
            editBootCard.removeFromCustom()
            viewModelScope.launch (Dispatchers.IO) {
                cancel()
            }
        }
        editBootCard.showAsCustom()

    }
}
