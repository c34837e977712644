/*
 * Describes one GraphQL query for Apollo's runtime. The companion holds the operation id, the
 * minified query text and the name, and the variables object supplies bookingId for the request.
 * Apollo parses the reply through responseFieldMapper: Data.invoke reads the examResult object,
 * and ExamResult.invoke reads its fields. Each parse overload ends in
 * SimpleOperationResponseParser, using ScalarTypeAdapters.DEFAULT when no adapters are given. Both
 * classes can write themselves back through marshallers that follow the same RESPONSE_FIELDS order
 * as their readers.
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

/**
 * Fetches the exam result of one booking: its status (PENDING, SUCCESS or FAIL), the mark out of
 * 40 once known, and the categories of the failed questions.
 */
data class ExamResultQuery(val bookingId: String) : Query<ExamResultQuery.Data, ExamResultQuery.Data, Operation.Variables> {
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
     * The query's data needs no wrapper type, so the parsed Data is returned as it is.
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
        val buffer = Buffer().write(byteString)
        // The cast selects the BufferedSource overload, so the bytes reach
        // SimpleOperationResponseParser.
        return parse(buffer as BufferedSource, scalarTypeAdapters)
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
        // autoPersistQueries false and withQueryDocument true put the full query text in the body,
        // not only the operation id.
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
     * Holds one result row; mark is the only field that may be null.
     */
    data class ExamResult(
        val __typename: String = "ExamResult",
        val status: String,
        val mark: Int?,
        val failedCategoryIds: List<Int>
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], status)
                // mark is declared optional in RESPONSE_FIELDS, so a null mark is written as null.
                writer.writeInt(RESPONSE_FIELDS[2], mark)
                // Each category id is written as an int, in list order.
                writer.writeList(RESPONSE_FIELDS[3], failedCategoryIds) { value, listItemWriter ->
                    value?.forEach { listItemWriter.writeInt(it) }
                }
            }
        }

        companion object {
            /**
             * The readers and the marshaller address these by index, so the order here must match
             * theirs.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("status", "status", null, false, null),
                ResponseField.forInt("mark", "mark", null, true, null),
                ResponseField.forList("failedCategoryIds", "failedCategoryIds", null, false, null)
            )

            /**
             * The !! operators throw a NullPointerException when __typename, status, the id list
             * or any id in it is null; only mark may be missing.
             */
            fun invoke(reader: ResponseReader): ExamResult {
                return ExamResult(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    status = reader.readString(RESPONSE_FIELDS[1])!!,
                    mark = reader.readInt(RESPONSE_FIELDS[2]),
                    failedCategoryIds = reader.readList<Int>(RESPONSE_FIELDS[3]) { it.readInt() }!!.map { it!! }
                )
            }
        }
    }

    data class Data(val examResult: ExamResult?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer -> writer.writeObject(RESPONSE_FIELDS[0], examResult?.marshaller()) }
        }

        companion object {
            /**
             * The "id" argument is bound to the bookingId variable at request time, giving
             * examResult(id: $bookingId); the field is nullable.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("examResult", "examResult", mapOf("id" to mapOf("kind" to "Variable", "variableName" to "bookingId")), true, null))

            operator fun invoke(reader: ResponseReader): Data {
                // examResult is nullable, so a reply without a result can give Data(null).
                return Data(reader.readObject<ExamResult>(RESPONSE_FIELDS[0]) { examResultReader -> ExamResult.invoke(examResultReader) })
            }
        }
    }

    companion object {
        const val OPERATION_ID = "0fd063bf79e14e1d04f23cbc85ef685db6f834953138fa455033b7243b0ea768"
        /**
         * The backslashes keep $bookingId a literal GraphQL variable rather than a Kotlin string
         * template.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query ExamResultQuery(\$bookingId: String!) {\n  examResult(id: \$bookingId) {\n    __typename\n    status\n    mark\n    failedCategoryIds\n  }\n}")
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "ExamResultQuery"
            }
        }
    }

    /**
     * Not part of the data class's equals or hashCode, which use only bookingId, and excluded from
     * Java serialization.
     */
    @Transient
    private val variables: Variables = object : Variables() {
        override fun valueMap(): Map<String, Any> {
            // A LinkedHashMap keeps the variables in insertion order.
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
