// Stand-in for the host's workspace entity metadata model: the types of entities and their properties.
package com.intellij.platform.workspace.storage.metadata.model

sealed interface StorageTypeMetadata {
    val fqName: String
}

data class EntityMetadata(
    override val fqName: String,
    val properties: List<OwnPropertyMetadata>,
    val superTypes: List<String>,
    val extProperties: List<Any>,
    val builderFqName: String,
    val listType: Boolean,
) : StorageTypeMetadata

sealed interface FinalClassMetadata : StorageTypeMetadata {
    data class ObjectMetadata(
        override val fqName: String,
        val properties: List<OwnPropertyMetadata>,
        val superTypes: List<String>,
    ) : FinalClassMetadata

    data class KnownClass(override val fqName: String) : FinalClassMetadata
}

data class OwnPropertyMetadata(
    val name: String,
    val valueType: ValueTypeMetadata,
    val withDefault: Boolean,
    val isKey: Boolean,
    val isOpen: Boolean,
    val isOverride: Boolean,
)

sealed interface ValueTypeMetadata {
    data class ParameterizedType(val primitive: SimpleType.PrimitiveType, val parameterTypes: List<ValueTypeMetadata>) : ValueTypeMetadata

    sealed interface SimpleType : ValueTypeMetadata {
        data class PrimitiveType(val name: String, val isNullable: Boolean) : SimpleType
        data class CustomType(val type: FinalClassMetadata, val isNullable: Boolean) : SimpleType
    }
}
