// Stand-in part of the local GitLab server: parses a GraphQL query (fields, arguments, variables,
// aliases) and runs it over a tree of maps and lists. A list field whose selection asks for `nodes`
// or `pageInfo` is a connection, paged by `first` and `after`; other arguments of a list field keep
// the items whose field of that name has that value.
package stubs.gitlab

internal class GraphQLQuery(text: String, variables: Map<String, Any?>) {
  private class Field(val key: String, val name: String, val args: Map<String, Any?>, val selection: List<Field>?)

  private val tokens = Regex("""#[^\n]*|"(?:[^"\\]|\\.)*"|-?\d+(?:\.\d+)?|\$?\w+|[{}()\[\]:!=]""")
    .findAll(text).map { it.value }.filterNot { it.startsWith("#") }.toList()
  private var pos = 0
  private val variables = variables.toMutableMap()
  private val fields: List<Field>

  init {
    // Only a query is read; a mutation or subscription, which GraphQL defines, fails to parse
    // here.
    if (peek() == "query") {
      next()
      if (peek() != "(" && peek() != "{") next()
      if (peek() == "(") variableDefinitions()
    }
    fields = selection()
  }

  fun execute(root: Map<String, Any?>): Map<String, Any?> = project(root, fields)

  private fun peek(): String? = tokens.getOrNull(pos)
  private fun next(): String = tokens.getOrNull(pos++) ?: error("Unexpected end of query")
  private fun expect(token: String) = check(next() == token) { "Expected '$token' at token ${pos - 1}" }

  private fun variableDefinitions() {
    expect("(")
    while (peek() != ")") {
      val name = next().removePrefix("$")
      expect(":")
      while (peek() != "=" && peek() != ")" && peek()?.startsWith("$") != true) next()
      if (peek() == "=") {
        next()
        val default = value()
        // A variable sent as null also gets this default here, whereas GraphQL keeps an explicit
        // null.
        if (variables[name] == null) variables[name] = default
      }
    }
    next()
  }

  private fun selection(): List<Field> {
    expect("{")
    val result = mutableListOf<Field>()
    while (peek() != "}") {
      var key = next()
      var name = key
      if (peek() == ":") {
        next(); name = next()
      }
      val args = mutableMapOf<String, Any?>()
      if (peek() == "(") {
        next()
        while (peek() != ")") {
          val arg = next(); expect(":"); args[arg] = value()
        }
        next()
      }
      result += Field(key, name, args, if (peek() == "{") selection() else null)
    }
    next()
    return result
  }

  private fun value(): Any? {
    val token = next()
    return when {
      token.startsWith("$") -> variables[token.substring(1)]
      // An escape keeps just the character after the backslash, so \n gives n rather than the
      // newline GraphQL gives.
      token.startsWith("\"") -> token.substring(1, token.length - 1).replace(Regex("""\\(.)"""), "$1")
      token == "true" || token == "false" -> token.toBoolean()
      token == "null" -> null
      token[0].isDigit() || token[0] == '-' -> token.toLongOrNull() ?: token.toDouble()
      token == "[" -> buildList { while (peek() != "]") add(value()); next() }
      token == "{" -> buildMap { while (peek() != "}") { val key = next(); expect(":"); put(key, value()) }; next() }
      else -> token
    }
  }

  private fun project(obj: Map<*, *>, fields: List<Field>): Map<String, Any?> =
    fields.associate { it.key to resolve(obj[it.name], it) }

  private fun resolve(value: Any?, field: Field): Any? = when (value) {
    is List<*> -> {
      val items = value.filter { item ->
        field.args.all { (arg, expected) -> arg == "first" || arg == "after" || "${(item as Map<*, *>)[arg]}" == "$expected" }
      }
      val selection = field.selection
      if (selection != null && selection.any { it.name == "nodes" || it.name == "pageInfo" }) page(items, field, selection)
      else items.map { resolve(it, field) }
    }
    is Map<*, *> -> field.selection?.let { project(value, it) } ?: value
    else -> value
  }

  private fun page(items: List<Any?>, field: Field, selection: List<Field>): Map<String, Any?> {
    // Cursors are item indexes as text here, unlike GitLab's opaque cursors.
    val start = (field.args["after"] as String?)?.toInt()?.plus(1) ?: 0
    val size = (field.args["first"] as Number?)?.toInt() ?: items.size
    val nodes = items.drop(start).take(size)
    val pageInfo = mapOf("hasNextPage" to (start + size < items.size), "hasPreviousPage" to (start > 0),
                         "startCursor" to nodes.firstOrNull()?.let { "$start" },
                         "endCursor" to nodes.lastOrNull()?.let { "${start + nodes.size - 1}" })
    return project(mapOf("nodes" to nodes, "pageInfo" to pageInfo, "count" to items.size), selection)
  }
}
