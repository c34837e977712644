/*
 * Describes one GraphQL query that sends a booking id as the bookingId variable and reads back the
 * convocation object with its __typename and pdf strings. OperationRequestBodyComposer builds
 * request bodies from this object, using the query text, the operation id and the variables bound
 * to bookingId. Responses go from parse through SimpleOperationResponseParser into
 * responseFieldMapper, then Data.invoke, which reads the nested object through Convocation.invoke.
 * The nested classes also carry marshallers that write the fields back in the order they are read.
 */
package com.garrino.cdr.data

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Operation.Variables
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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

data class SummonsQuery(val bookingId: String) : Query<SummonsQuery.Data, SummonsQuery.Data, Operation.Variables> {
    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Data and the wrapped type are the same here, so the parsed value passes through unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun variables(): Variables {
        return variables
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper<Data> { responseReader -> Data.invoke(responseReader) }
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Copies the bytes into an Okio buffer so the BufferedSource overload can read them, and
        // the cast selects that overload rather than recursing.
        val buffer = Buffer().write(byteString)
        return parse(buffer as BufferedSource, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        // Uses the default scalar adapters because this query only reads built-in String fields.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // By default the full query text is sent and automatic persisted queries are off
        // (autoPersistQueries false, withQueryDocument true).
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Nested result object whose fields are both non-null strings in the query, and __typename
     * defaults to the GraphQL type name.
     */
    data class Convocation(val __typename: String = "Convocation", val pdf: String) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], pdf)
            }
        }

        companion object {
            /**
             * Index 0 is __typename and index 1 is pdf, and both invoke and marshaller rely on
             * this order.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("pdf", "pdf", null, false, null)
            )

            fun invoke(reader: ResponseReader): Convocation {
                // If __typename or pdf is missing, readString returns null and the !! throws, so
                // the parse fails instead of producing a partial object.
                return Convocation(reader.readString(RESPONSE_FIELDS[0])!!, reader.readString(RESPONSE_FIELDS[1])!!)
            }

            fun Mapper(): ResponseFieldMapper<Convocation> {
                return ResponseFieldMapper<Convocation> { reader -> Convocation.invoke(reader) }
            }
        }
    }

    /**
     * Top-level result, where convocation is null when the response has null for that field.
     */
    data class Data(val convocation: Convocation?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer -> writer.writeObject(RESPONSE_FIELDS[0], convocation?.marshaller()) }
        }

        companion object {
            /**
             * The id argument refers to the bookingId variable rather than a literal value, and
             * the true flag marks the field as optional.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("convocation", "convocation", mapOf("id" to mapOf("kind" to "Variable", "variableName" to "bookingId")), true, null))

            operator fun invoke(reader: ResponseReader): Data {
                // readObject calls the lambda only when an object is present, so a null field
                // yields Data(null).
                return Data(reader.readObject<Convocation>(RESPONSE_FIELDS[0]) { convocationReader -> Convocation.invoke(convocationReader) })
            }

            fun Mapper(): ResponseFieldMapper<Data> {
                return ResponseFieldMapper<Data> { reader -> Data.invoke(reader) }
            }
        }
    }

    companion object {
        /**
         * Returned by operationId(), and the composer can send it instead of the query text when
         * automatic persisted queries are requested.
         */
        const val OPERATION_ID = "d64953ff822911ad9b8b88f6d2e4539de01120464dd6d41971415bf29b70ffd7"
        /**
         * Minified once when the class loads, with each dollar sign escaped so Kotlin does not
         * read $bookingId as a string template.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query SummonsQuery(\$bookingId: String!) {\n  convocation(id: \$bookingId) {\n    __typename\n    pdf\n  }\n}")
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "SummonsQuery"
            }
        }
    }

    @Transient
    private val variables: Variables = object : Variables() {
        override fun valueMap(): Map<String, Any> {
            // LinkedHashMap keeps insertion order, and with one entry the map holds only
            // bookingId.
            val result: MutableMap<String, Any> = LinkedHashMap()
            result["bookingId"] = bookingId
            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller {
                it.writeString("bookingId", bookingId)
            }
        }
    }
}
