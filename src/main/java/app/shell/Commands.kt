/*
 * Builds ShellCommand objects whose lines are shell text for dd, file tests, echo, mkdir, rm, mv,
 * unzip, getprop and similar tools. Nothing runs here. Each function returns a one-line command,
 * except unzipAndRm, which returns two lines. Callers can join commands with append or prefix them
 * with inGlobalMountSpace.
 */
package app.shell

import android.content.Context
import app.path.FilePath
import app.path.linuxToolFolderName
import app.path.mindowsFolderName
import app.path.mountModulePath
import app.path.tempPath

/**
 * A bs of 0 leaves the bs option out, so dd uses its own default block size; for example, bs=4096
 * gives "dd if=/a of=/b bs=4096".
 */
fun dd(
    iff: FilePath,
    of: FilePath,
    bs: Long = 0L
) = ShellCommand("dd if=$iff of=$of ${if (bs != 0L) "bs=$bs" else ""}")

/**
 * Prints true only when a regular file exists at the path; otherwise it prints nothing.
 */
fun fileExists(filePath: FilePath) = ShellCommand("[ -f $filePath ] && echo true")

fun folderExists(folderPath: FilePath) = ShellCommand("[ -d $folderPath ] && echo true")

/**
 * Appends one line to the file with >>, whereas echoReplace below overwrites the file with >.
 */
fun echo(
    text: String,
    file: FilePath
) = ShellCommand("echo \"$text\" >> $file")

fun echoReplace(
    text: String,
    file: FilePath
) = ShellCommand("echo \"$text\" > $file")

fun echo(text: String) = ShellCommand("echo \"$text\"")

fun mkdir(target: FilePath)
        = ShellCommand("mkdir -p $target")

fun rm(file: FilePath)
        = ShellCommand("rm -f $file")

fun rmRfModule()
        = ShellCommand("rm -rf ${mountModulePath()}")

fun rmRfTemp(ctx: Context)
        = ShellCommand("rm -rf ${tempPath(ctx)}")

fun rmRfLinuxToolFolder(parentPath: FilePath)
        = ShellCommand("rm -rf ${parentPath.resolve(linuxToolFolderName)}")

fun rmRfMindowsFolder(parentPath: FilePath)
        = ShellCommand("rm -rf ${parentPath.resolve(mindowsFolderName)}")

fun exit()
        = ShellCommand("exit")

fun mv(source: FilePath, target: FilePath)
        = ShellCommand("mv -f $source $target")

/**
 * The -o flag overwrites existing files without asking, and files are extracted into the shell's
 * current directory.
 */
fun unzip(file: FilePath)
        = ShellCommand("unzip -o $file")

/**
 * The rm is added as a second line, so it comes after the unzip line.
 */
fun unzipAndRm(file: FilePath)
        = ShellCommand("unzip -o $file")
    .apply { lines.add("rm -f $file") }

fun cd(path: FilePath)
        = ShellCommand("cd $path")

fun ls()
        =    ShellCommand("ls -a")

fun ls(path: FilePath)
        =    ShellCommand("ls -a $path")

fun reboot()
        =    ShellCommand("reboot")

fun sh(file:FilePath)
        =    ShellCommand("sh $file")

fun chmod(file: FilePath) = ShellCommand("chmod 777 $file")

// prefixes every line so that it runs in the mount namespace of init (pid 1)
fun ShellCommand.inGlobalMountSpace() = apply {
    lines.indices.forEach {
        lines[it] = "nsenter --mount=/proc/1/ns/mnt -- ${lines[it]}"
    }
}

fun getprop(prop: String)=
     ShellCommand("getprop $prop")

fun getpropModel() = getprop("ro.product.model")
fun getpropProduct() = getprop("ro.build.product")
fun getpropSlot() = getprop("ro.boot.slot_suffix")

/**
 * Feeding the file to wc through < makes it print only the byte count, without the file name.
 */
fun fileSize(file: FilePath) = ShellCommand("wc -c < $file")

/**
 * The trailing echo runs only if cat succeeds.
 */
fun readText(file: FilePath) = ShellCommand("cat $file && echo \"\\n\"")
