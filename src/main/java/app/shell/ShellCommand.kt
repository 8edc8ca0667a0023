/*
 * Holds an ordered list of shell lines; a null line starts it empty, and append adds another
 * command's lines after the existing ones.
 */
package app.shell

class ShellCommand(line: String?) {
    val lines = ArrayList<String>()

    init {
        if (line != null) lines.add(line)
    }

    fun append(command: ShellCommand) {
        lines.addAll(command.lines)
    }

    fun forEachLine(action: (String) -> Unit) = lines.forEach(action)
}
