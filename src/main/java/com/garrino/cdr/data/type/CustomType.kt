/*
 * Maps GraphQL scalar names to the Kotlin classes that hold their values.
 */
package com.garrino.cdr.data.type

import com.apollographql.apollo.api.ScalarType

/**
 * Built-in and custom scalars mapping.
 */
enum class CustomType: ScalarType {

  ID {
    override fun typeName(): String = "ID"
    override fun className(): String = "kotlin.String"
  },
  
  JSON {
    // The schema name is Json; its values are typed as Any.
    override fun typeName(): String = "Json"
    override fun className(): String = "kotlin.Any"
  }
}
