/*
 * Renders the about card as a CardItem driven by an AboutViewModel, holding a column of info
 * lines, spacers and clickable links. Two sub-columns are indented under their headings. The view
 * model is built by a factory that passes it the composition's DI container.
 */
package com.beltemex.woamanager.cards.aboutCard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.beltemex.woamanager.composable.baseItems.BaseInfo
import com.beltemex.woamanager.composable.baseItems.BaseSpacer
import com.beltemex.woamanager.composable.baseItems.CardItem
import com.beltemex.woamanager.composable.baseItems.ClickableLink
import org.kodein.di.compose.localDI

@Composable
fun AboutCard(
    viewModel: AboutViewModel = localDI().let { di ->
        viewModel(factory = viewModelFactory {
            initializer {
                AboutViewModel(di)
            }
        })
    }
) {
    CardItem(
        card = viewModel
    ) {
            Column {
        BaseInfo("作者：酷安@示例作者")
        BaseSpacer()
                // The 30.dp start padding indents these entries under the line above them.
                Column(
                    modifier = Modifier.padding(start = 30.dp)
                ){
        BaseInfo("已知bug：软件内的分区挂载和卸载功能可能不稳定，如挂载不成功请使用“生成模块”功能")
        BaseSpacer()
        ClickableLink("本软件下载地址(密码XXXX)","https://downloads.example/app")
                }
        BaseInfo("使用到的其他软件:")
        BaseSpacer()
                Column(
                    modifier = Modifier.padding(start = 30.dp)
                ){
        ClickableLink("Mindows工具箱","https://mindows.cn/")
        ClickableLink("blktool","https://github.com/BigfootACA/blktool")
        ClickableLink("ntfs-3g","https://github.com/tuxera/ntfs-3g")
                }
            }
    }
}
