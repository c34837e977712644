/*
 * Describes one GraphQL mutation that sends a customer id and API version and reads back an
 * ephemeralKey object holding a type name and a nullable secret. The outer class supplies the
 * operation text, name, id and variables to the Apollo runtime, and builds request bodies through
 * OperationRequestBodyComposer. Parsing runs from the parse overloads through
 * SimpleOperationResponseParser, which calls responseFieldMapper(); Data then reads its one field
 * and hands the nested object to EphemeralKey. Each nested type keeps its own RESPONSE_FIELDS
 * array, shared by its reader and its marshaller, so both must index it the same way.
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
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 *  mutation EphemeralKeyMutation($customerId: String!, $apiVersion: String!) {
 *    ephemeralKey(customerId: $customerId, apiVersion: $apiVersion) {
 *      __typename
 *      secret
 *    }
 *  }
 */
data class EphemeralKeyMutation(val customerId: String, val apiVersion: String): Mutation<EphemeralKeyMutation.Data, EphemeralKeyMutation.Data, Operation.Variables> {

    companion object {
        const val OPERATION_ID: String = "0a726a1d057c9760ef23a9371c4e733462660dc907348263dea8649e28e535e9"
        /**
         * Minified once when the class loads; each ${'$'} puts a literal dollar sign before a
         * GraphQL variable name, because a bare $ would start Kotlin string interpolation.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation EphemeralKeyMutation(${'$'}customerId: String!, ${'$'}apiVersion: String!) {\n  ephemeralKey(customerId: ${'$'}customerId, apiVersion: ${'$'}apiVersion) {\n    __typename\n    secret\n  }\n}")
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "EphemeralKeyMutation"
            }
        }
    }

    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
            // LinkedHashMap keeps customerId ahead of apiVersion, the same order the marshaller
            // below writes them in.
            val result: MutableMap<String, Any> = LinkedHashMap()
            result["customerId"] = customerId
            result["apiVersion"] = apiVersion
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            // Writes the same two keys as valueMap; neither value can be null because both
            // constructor properties are non-null String.
            return InputFieldMarshaller { writer ->
                writer.writeString("customerId", customerId)
                writer.writeString("apiVersion", apiVersion)
            }
        }
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return Data.Mapper()
    }

    /**
     * Data serves as both the raw and the wrapped type, so it passes through unchanged, null
     * included.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Every other parse overload ends up here, filling in a Buffer or
        // ScalarTypeAdapters.DEFAULT as needed.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Passes false for autoPersistQueries and true for withQueryDocument, going by the order
        // of the three-argument overload below.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries,
                withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Root of the response; ephemeralKey is nullable to match the optional flag on its response
     * field.
     */
    data class Data(val ephemeralKey: EphemeralKey?) : Operation.Data {

        companion object {
            /**
             * Each argument entry names a variable instead of a literal value, so customerId and
             * apiVersion are filled in from this operation's variables; true marks the field
             * optional and null means it has no conditions.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject("ephemeralKey", "ephemeralKey", mapOf<String, Any>(
                            "customerId" to mapOf<String, Any>(
                                    "kind" to "Variable",
                                    "variableName" to "customerId"
                            ),
                            "apiVersion" to mapOf<String, Any>(
                                    "kind" to "Variable",
                                    "variableName" to "apiVersion"
                            )
                    ), true, null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                // readObject hands the nested reader to EphemeralKey.invoke, and a missing or null
                // object leaves ephemeralKey null.
                return Data(reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                    EphemeralKey.invoke(reader)
                })
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return object : ResponseFieldMapper<Data> {
                    override fun map(responseReader: ResponseReader): Data {
                        return invoke(responseReader)
                    }
                }
            }
        }

        override fun marshaller(): ResponseFieldMarshaller {
            // When ephemeralKey is null, the safe call passes a null marshaller, so the object is
            // written as null.
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], ephemeralKey?.marshaller())
            }
        }

    }

    /**
     * The __typename default applies only when code builds an instance directly; parsing always
     * supplies the value read from the response.
     */
    data class EphemeralKey(val __typename: String = "EphemeralKey",
                            val secret: String?) {

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("secret", "secret", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): EphemeralKey {
                // Index 0 is __typename and index 1 is secret; the !! throws NullPointerException
                // if the response lacks __typename.
                return EphemeralKey(
                        reader.readString(RESPONSE_FIELDS[0])!!,
                        reader.readString(RESPONSE_FIELDS[1])
                )
            }

            fun Mapper(): ResponseFieldMapper<EphemeralKey> {
                return object : ResponseFieldMapper<EphemeralKey> {
                    override fun map(responseReader: ResponseReader): EphemeralKey {
                        return invoke(responseReader)
                    }
                }
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            // Writes the fields in the same index order the reader uses, so parsing and writing
            // stay in step.
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], secret)
            }
        }
    }

}
