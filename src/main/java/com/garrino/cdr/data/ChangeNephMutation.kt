/*
 * Defines one GraphQL mutation for the Apollo client that sends a single non-null string, neph,
 * nested inside the userPatchv2 input, and reads back the patched user's __typename and neph. On
 * the request side, variables() exposes the value both as a map and as a marshaller, and the
 * composeRequestBody overloads pass these to OperationRequestBodyComposer together with
 * QUERY_DOCUMENT and OPERATION_NAME. On the response side, every parse overload ends in
 * SimpleOperationResponseParser. That parser uses responseFieldMapper, which calls Data.invoke and
 * then UserPatchv2.invoke, and each of these reads fields by index from its own RESPONSE_FIELDS
 * array. Equality and copy depend only on neph, because variables is declared in the class body.
 */
package com.garrino.cdr.data

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * mutation ChangeNephMutation($neph: String!) {
 *     userPatchv2(client: "codedelaroute", input: {services: {codedelaroute: {neph: $neph}}}) {
 *     __typename
 *     neph
 *   }
 * }
 */
data class ChangeNephMutation(
    val neph: String
) : Mutation<ChangeNephMutation.Data, ChangeNephMutation.Data, Operation.Variables> {
    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds a fresh one-entry map on every call. The key must match $neph in the document, or
        // the server cannot bind the variable.
        override fun valueMap(): Map<String, Any?> {
            return mutableMapOf<String, Any?>().also {
                it["neph"] = neph
            }
        }

        override fun marshaller(): InputFieldMarshaller {
            // Writes the same value as valueMap(), under the same name, when the request body is
            // composed.
            return InputFieldMarshaller { writer ->
                writer.writeString("neph", neph)
            }
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * The data type and the wrapped type are the same here, so the data passes through unchanged.
     */
    override fun wrapData(data: Data?): Data?  = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    /**
     * The other three parse overloads end here. A ByteString is first wrapped in an okio Buffer,
     * and missing adapters become ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    /**
     * Sends the full query document and sets autoPersistQueries to false. The no-argument overload
     * below does the same with DEFAULT adapters.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters
        )
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
        )
    }

    /**
     * Passes the caller's flags to the composer unchanged.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
        )
    }

    /**
     * userPatchv2 is nullable because its field is marked optional. A null in the response gives
     * Data(null), and marshaller() then writes null.
     */
    data class Data(
        val userPatchv2: UserPatchv2?
    ): Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], userPatchv2?.marshaller())
            }
        }

        companion object {
            /**
             * These arguments repeat the nested input from the document. The neph leaf is a map
             * that refers to the variable named neph rather than holding a literal string, so it
             * must stay in step with the variable name used in valueMap().
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "userPatchv2", // fieldName
                    "userPatchv2", // fieldAlias
                    mapOf<String, Any?>(
                        "client" to "codedelaroute",
                        "input" to mapOf<String, Any?>(
                            "services" to mapOf<String, Any?>("codedelaroute" to mapOf<String, Any?>(
                                "neph" to mapOf<String, Any?>(
                                    "kind" to "Variable",
                                    "variableName" to "neph"
                                )
                            ))
                        )
                    ), // arguments
                    true, // optional
                    null // no conditions
                )
            )

            /**
             * Reads index 0. The lambda runs only when the object is present; otherwise
             * userPatchv2 is null.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                    userPatchv2 = reader.readObject(RESPONSE_FIELDS[0]) { UserPatchv2.invoke(it) }
                )
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return object : ResponseFieldMapper<Data> {
                    override fun map(responseReader: ResponseReader): Data {
                        return invoke(responseReader)
                    }
                }
            }
        }
    }

    /**
     * The "User" default applies only when an instance is built by hand, because invoke always
     * reads __typename from the response.
     */
    data class UserPatchv2(
        val __typename: String = "User",
        val neph: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // The indices must follow the order of RESPONSE_FIELDS. Reordering that array
                // would write and read each value under the wrong field.
                writer.writeString(RESPONSE_FIELDS[1], neph)
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString(
                    "neph", // fieldName
                    "neph", // fieldAlias
                    null, // arguments
                    true, // optional
                    null // no conditions
                )
            )

            /**
             * __typename is declared non-optional, so the !! throws if the response lacks it. neph
             * may be null.
             */
            operator fun invoke(reader: ResponseReader): UserPatchv2 {
                return UserPatchv2(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    neph = reader.readString(RESPONSE_FIELDS[1])
                )
            }

            fun Mapper(): ResponseFieldMapper<UserPatchv2> {
                return object : ResponseFieldMapper<UserPatchv2> {
                    override fun map(responseReader: ResponseReader): UserPatchv2 {
                        return invoke(responseReader)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * operationId() returns this constant unchanged. Because it is const, it is inlined
         * wherever it is used.
         */
        const val OPERATION_ID: String =
            "2243c80b65bc60aa5933c6697b879b72381a27f37b6f4602e1770a02547682a8"
        /**
         * Minified once, when the companion object is initialised. ${'$'} puts a literal dollar
         * sign into the raw string, so $neph reaches the server instead of being read as a Kotlin
         * template.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
        mutation ChangeNephMutation(${'$'}neph: String!) {
          userPatchv2(client: "codedelaroute", input: {services: {codedelaroute: {neph: ${'$'}neph}}}) {
            __typename
            neph
          }
        }
        """
        )

        /**
         * This name matches the operation name declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "ChangeNephMutation"
            }
        }

    }
}
