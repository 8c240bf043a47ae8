// Stand-in for the Koog agent framework's tools: what a tool tells the model about itself, and the
// tool itself, which takes arguments decoded from the model's JSON through its serializer.
package ai.koog.agents.core.tools

import kotlinx.serialization.KSerializer

interface ToolArgs

/**
 * Only String here; Koog's parameter types also cover numbers, booleans, enums, lists and objects.
 */
enum class ToolParameterType { String }

class ToolParameterDescriptor(val name: String, val description: String, val type: ToolParameterType)

class ToolDescriptor(
    val name: String,
    val description: String,
    val requiredParameters: List<ToolParameterDescriptor> = emptyList(),
    val optionalParameters: List<ToolParameterDescriptor> = emptyList(),
)

abstract class Tool<TArgs : ToolArgs, TResult> {
    abstract val descriptor: ToolDescriptor
    abstract val argsSerializer: KSerializer<TArgs>

    val name: String get() = descriptor.name

    abstract suspend fun execute(args: TArgs): TResult
}
