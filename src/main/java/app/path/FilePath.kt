package app.path

class FilePath(string: String) {
    /**
     * Checks run on construction, so every FilePath holds an absolute path with no trailing or
     * doubled slash; "/" alone passes. An empty string throws on string[0].
     */
    init {
        // ensure is an absolute path
        require(string[0] == '/') {
            "String $string is not a path: Should start with /"
        }
        // not end with slash
        require(string.length <= 1 || string.last() != '/') {
            "String $string is not a path: Should not end with /"
        }
        // not contain double-slashes
        require("//" !in string) {
            "String $string is not a path: Should not contain //"
        }
    }

    @JvmField
    val path = string

    /**
     * add must not start or end with a slash, or the init checks reject the result; on the root
     * this gives "//x", which also fails.
     */
    fun resolve(add: String) = FilePath("$path/$add")
    override fun toString() = path
}
