/*
 * Defines a GraphQL mutation that books a reservation by sending one ReservationInput as the
 * variable "input" and reading back the created reservationPost. For the request,
 * composeRequestBody hands this object to OperationRequestBodyComposer, which takes the query
 * text, the operation name and the private variables object. For the response, each parse overload
 * ends in SimpleOperationResponseParser, which calls responseFieldMapper, then Data.invoke, then
 * ReservationPost.invoke. Each companion holds a RESPONSE_FIELDS array that is shared by its
 * reader and its marshaller, so both must use the same index for each field.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.garrino.cdr.data.type.ReservationInput
import com.garrino.cdr.data.type.ReservationStatus
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class BookSessionMutation(val input: ReservationInput) : Mutation<BookSessionMutation.Data, BookSessionMutation.Data, Operation.Variables> {
    override fun name(): OperationName = OPERATION_NAME

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

    /**
     * The raw and wrapped data types are both Data, so the parsed value is returned unchanged,
     * including null.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = variables

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
            = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * The bytes are copied into a new okio Buffer, so ByteString input goes through the same
     * BufferedSource path as stream input.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
            = parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * The flags are false for autoPersistQueries and true for withQueryDocument, so the default
     * body carries the full minified query text. They are passed in the same order as the
     * three-argument overload below.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString
            = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun operationId(): String = OPERATION_ID

    /**
     * Transient keeps Java serialization of this data class from writing the anonymous variables
     * object. The object only reads the input property when it is used.
     */
    @Transient
    private val variables = object : Operation.Variables() {
        // The key "input" must match the $input variable declared in QUERY_DOCUMENT and the
        // variableName in Data's field arguments.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply { put("input",input) }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
            // Nested serialization is delegated to ReservationInput's own marshaller, written
            // under the same variable name.
            writer -> writer.writeObject("input",input.marshaller())
        }

    }

    /**
     * Data from the response after executing this GraphQL operation
     */
    data class Data (
            val reservationPost: ReservationPost?
    ) : Operation.Data {
        companion object {
            /**
             * The argument map refers to the operation variable "input" by name instead of
             * carrying a literal value. The nullable flag is true, so a null reservationPost is
             * accepted.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forObject("reservationPost", "reservationPost", mapOf("input" to mapOf("kind" to "Variable",
                                                "variableName" to "input"))
                            , true, null)
            )
            fun Mapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
                override fun map(responseReader: ResponseReader): Data {
                    return Data.invoke(responseReader)
                }
            }
            /**
             * When the response holds null for reservationPost, readObject returns null without
             * running the block, and Data gets a null reservationPost.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        reservationPost = reader.readObject(RESPONSE_FIELDS[0]) {
                            ReservationPost.invoke(it)
                        }
                )
            }
        }

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // A null reservationPost leads to a null object being written for the field.
                    writer.writeObject(RESPONSE_FIELDS[0],reservationPost?.marshaller())
                }
            }
        }
    }

    /**
     * Make a reservation
     */
    data class ReservationPost (
            val __typename: String = "Reservation",
            val _id: String?,
            /**
             * Id in reservation provider system
             */
            val reservationProviderId: String?,
            val status: ReservationStatus
    ) {
        companion object {
            /**
             * Positions 0 to 3 are read and written by index in invoke and marshaller, so
             * reordering this array changes which value goes with which field. Only __typename and
             * status are declared non-nullable.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null , false, null),
                    ResponseField.forString("_id","_id", null, true, null),
                    ResponseField.forString("reservationProviderId","reservationProviderId", null, true, null),
                    ResponseField.forEnum("status","status", null, false, null)
            )
            fun Mapper(): ResponseFieldMapper<ReservationPost> = object:ResponseFieldMapper<ReservationPost> {
                override fun map(responseReader: ResponseReader): ReservationPost {
                    return ReservationPost.invoke(responseReader)
                }
            }
            /**
             * The !! on __typename and status throws NullPointerException if the response omits
             * either field. The status string is converted through ReservationStatus.safeValueOf.
             */
            operator fun invoke(reader:ResponseReader) = ReservationPost(
                __typename =  reader.readString(RESPONSE_FIELDS[0])!!,
                _id = reader.readString(RESPONSE_FIELDS[1]),
                reservationProviderId = reader.readString(RESPONSE_FIELDS[2]),
                status = ReservationStatus.safeValueOf(reader.readString(RESPONSE_FIELDS[3])!!)
            )

        }
        fun marshaller(): ResponseFieldMarshaller = object: ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0],__typename)
                    writer.writeString(RESPONSE_FIELDS[1],_id)
                    writer.writeString(RESPONSE_FIELDS[2],reservationProviderId)
                    // Although status is declared with forEnum, it is written back as its rawValue
                    // string, which is the form invoke reads again.
                    writer.writeString(RESPONSE_FIELDS[3],status.rawValue)
                }
        }

    }
    companion object {
        const val OPERATION_ID = "fec6981404e124e5b67650100c35712574b91fccb435d4aa028348166fa5f661"
        /**
         * The backslash escapes the Kotlin string template, so the GraphQL text receives a literal
         * $input. Minification is done once, when the companion object is initialized.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation BookSessionMutation(\$input: ReservationInput!) {\n  reservationPost(input: \$input) {\n    __typename\n    _id\n    reservationProviderId\n    status\n  }\n}")
        /**
         * This name is returned by name() and passed to the request composer along with the
         * document.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "BookSessionMutation"
            }
        }
    }
}
