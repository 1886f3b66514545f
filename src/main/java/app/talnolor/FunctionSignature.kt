package app.talnolor

class FunctionSignature(val name: String, var parameters: ArrayList<String>) {
    override fun toString(): String {
        // An empty list yields the name followed by one space; otherwise parameters follow ", "
        // and are joined without spaces, e.g. "f , a,b".
        return "$name ${if (parameters.isEmpty()) "" else ", " + parameters.joinToString(",")}"
    }
}
