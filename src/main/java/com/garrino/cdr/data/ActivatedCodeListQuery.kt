/*
 * Defines one GraphQL query for the Apollo client that sends a single priceId variable and reads
 * back a page of prepaid goods, each with its id, plus the page's pagination offset. Outgoing, the
 * variables object feeds OperationRequestBodyComposer, which pairs the values with QUERY_DOCUMENT.
 * Incoming, every parse overload ends in SimpleOperationResponseParser, which calls
 * responseFieldMapper; that calls Data.invoke, which descends through PrepaidGoods, Data1 and
 * Pagination. Each marshaller walks the same tree in reverse, using the same RESPONSE_FIELDS
 * indexes that the matching invoke reads.
 */
package com.garrino.cdr.data

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class ActivatedCodeListQuery(val priceId: String) : Query<ActivatedCodeListQuery.Data, ActivatedCodeListQuery.Data, Operation.Variables> {
    /**
     * Marks the JVM field transient, so Java serialization of the query skips it; the anonymous
     * object reads priceId from the enclosing instance on every call.
     */
    @Transient
    private val variables = object : Operation.Variables() {
        // Builds a new map on each call; the key "priceId" must match the $priceId variable in
        // QUERY_DOCUMENT and the variableName in Data.RESPONSE_FIELDS.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["priceId"] = this@ActivatedCodeListQuery.priceId
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override fun marshal(writer: InputFieldWriter) {
                    // Writes the same value as valueMap, as a String, since the query declares the
                    // variable as String!.
                    writer.writeString("priceId", this@ActivatedCodeListQuery.priceId)
                }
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

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Creates a mapper that builds the root Data from the response reader each time a response
        // is parsed.
        return ResponseFieldMapper { Data.invoke(it) }
    }

    /**
     * Data is both the operation's data type and its wrapped type, so it is returned unchanged.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Copies the bytes into a fresh Buffer so that every ByteString overload ends in the
        // BufferedSource parse above.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Passes false for persisted queries and true for the document, so this request carries
        // the full query text.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    /**
     * Root result; prepaidGoods is nullable because its field is declared optional below.
     */
    data class Data(val prepaidGoods: PrepaidGoods?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                val `$writer`: ResponseWriter = it
                // If prepaidGoods is null, a null marshaller is passed and the field is written as
                // null.
                `$writer`.writeObject(RESPONSE_FIELDS[0], prepaidGoods?.marshaller())
            }
        }

        companion object {
            /**
             * The arguments mirror the query text: priceId is a variable reference, resolved from
             * valueMap when a response is read, while the other arguments are literals stored as
             * strings. This map must change together with QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject(
                "prepaidGoods",
                "prepaidGoods",
                mapOf(Pair("priceId", mapOf(
                    Pair("kind", "Variable"),
                    Pair("variableName", "priceId")
                )), Pair("isConsumed", "false"), Pair("offset", "0"), Pair("stripeAccount", "garrino")),
                true,
                null
            ))

            /**
             * readObject yields null for a null field, which leaves prepaidGoods null instead of
             * failing.
             */
            operator fun invoke(reader: ResponseReader) = Data(
                prepaidGoods = reader.readObject<PrepaidGoods>(RESPONSE_FIELDS[0]) { PrepaidGoods.invoke(it) }
            )

            fun Mapper() = ResponseFieldMapper {
                val reader = it
                Data.invoke(reader)
            }
        }
    }

    data class PrepaidGoods(
        val __typename: String = "PaginatedPrepaidGoodsOutput",
        val data: List<Data1>,
        val pagination: Pagination
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                val `$writer`: ResponseWriter = it
                `$writer`.writeString(RESPONSE_FIELDS[0], __typename)
                // Writes each list item as an object in order; the safe call writes no items when
                // the list is null.
                `$writer`.writeList(RESPONSE_FIELDS[1], data) { value, listItemWriter ->
                    value?.forEach { Data1 ->
                        listItemWriter.writeObject(Data1.marshaller())
                    }
                }
                `$writer`.writeObject(RESPONSE_FIELDS[2], pagination.marshaller())
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("data", "data", null, false, null),
                ResponseField.forObject("pagination", "pagination", null, false, null)
            )

            /**
             * Reads the fields in RESPONSE_FIELDS order. Every field is declared non-optional, so
             * a null from the server throws at the !! operator. For example, data = [null, {...}]
             * fails in map { it!! } rather than dropping the null entry.
             */
            operator fun invoke(reader: ResponseReader): PrepaidGoods {
                return PrepaidGoods(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    data = reader.readList<Data1>(RESPONSE_FIELDS[1]) {
                        it.readObject<Data1> { reader ->
                            Data1.invoke(reader)
                        }
                    }!!.map { it!! },
                    pagination = reader.readObject<Pagination>(RESPONSE_FIELDS[2]) {
                        Pagination.invoke(it)
                    }!!
                )
            }

            fun Mapper() = ResponseFieldMapper {
                val reader = it
                PrepaidGoods.invoke(reader)
            }
        }
    }

    /**
     * One entry of the page, identified only by _id.
     */
    data class Data1(
        val __typename: String = "PrepaidGood",
        val _id: String
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                val `$writer`: ResponseWriter = it
                `$writer`.writeString(RESPONSE_FIELDS[0], __typename)
                `$writer`.writeString(RESPONSE_FIELDS[1], _id)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_id", "_id", null, false, null)
            )

            /**
             * A null __typename or _id throws a NullPointerException here, the same as in
             * PrepaidGoods.invoke.
             */
            operator fun invoke(reader: ResponseReader): Data1 {
                return Data1(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    _id = reader.readString(RESPONSE_FIELDS[1])!!
                )
            }

            /**
             * Another entry point that wraps invoke; responseFieldMapper above builds its own
             * lambda and does not use these Mapper functions.
             */
            fun Mapper() = ResponseFieldMapper {
                val reader = it
                Data1.invoke(reader)
            }
        }
    }

    /**
     * Pagination carries only the offset, with no total or next-page field.
     */
    data class Pagination(
        val __typename: String = "OffsetPagination",
        val offset: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                val `$writer`: ResponseWriter = it
                `$writer`.writeString(RESPONSE_FIELDS[0], __typename)
                // offset is written as an Int, matching forInt in RESPONSE_FIELDS.
                `$writer`.writeInt(RESPONSE_FIELDS[1], offset)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forInt("offset", "offset", null, false, null)
            )

            /**
             * readInt returns a nullable value, and !! turns a missing offset into an exception.
             */
            operator fun invoke(reader: ResponseReader): Pagination {
                return Pagination(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    offset = reader.readInt(RESPONSE_FIELDS[1])!!
                )
            }

            fun Mapper() = ResponseFieldMapper {
                val reader = it
                Pagination.invoke(reader)
            }
        }
    }

    companion object {
        /**
         * Returned by operationId() as a fixed identifier for this operation.
         */
        const val OPERATION_ID = "34d0481bd994f3154d48ecaf08cf2ea513fbeb8777c4db27e579b6fbee538808"
        /**
         * The \$ escape keeps Kotlin from treating $priceId as a string template, so the text
         * keeps the GraphQL variable. minify runs once, when the companion is initialized. Because
         * isConsumed and offset are fixed literals, each request returns only unconsumed goods
         * from offset 0.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            "query ActivatedCodeListQuery(\$priceId: String!) {\n" +
                    "  prepaidGoods(priceId:\$priceId, isConsumed: false, offset: 0, stripeAccount: garrino) {\n" +
                    "    __typename\n" +
                    "    data {\n" +
                    "      __typename\n" +
                    "      _id\n" +
                    "    }\n" +
                    "    pagination {\n" +
                    "      __typename\n" +
                    "      offset\n" +
                    "    }\n" +
                    "  }\n" +
                    "}"
        )

        /**
         * Must match the operation name given in QUERY_DOCUMENT.
         */
        val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "ActivatedCodeListQuery"
            }
        }
    }
}
