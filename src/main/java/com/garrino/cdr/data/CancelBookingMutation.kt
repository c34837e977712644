/*
 * Describes the GraphQL mutation that cancels a reservation by id, for an Apollo client. The
 * single bookingId string is sent as a variable. The reply's reservationCancel object, when
 * present, is read into ReservationCancel with its type name and a nullable _id. Requests go out
 * through composeRequestBody, and replies come back through parse, which drives Data.Mapper. Each
 * response class's marshaller writes the read values back out field by field.
 */
package com.garrino.cdr.data

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
 * Two instances with the same bookingId are equal, because only constructor properties take part
 * in equals and hashCode.
 */
data class CancelBookingMutation (
    val bookingId : String
) : Mutation<CancelBookingMutation.Data, CancelBookingMutation.Data, Operation.Variables > {

    companion object {
        const val OPERATION_ID = "4bfc1bc1f80d32e6165906d72525e819ee0a7a9d621de0c40f040e8e8ad6e5ed"
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            """
          |mutation CancelBookingMutation(${'$'}bookingId: String!) {
          |  reservationCancel(id: ${'$'}bookingId) {
          |    __typename
          |    _id
          |  }
          |}""".trimMargin()
            )

        val OPERATION_NAME = object : OperationName {
            override fun name() = "CancelBookingMutation"
        }
    }

    /**
     * Returns the OPERATION_ID constant, which Apollo uses as this operation's identifier.
     */
    override fun operationId() = OPERATION_ID

    override fun queryDocument() = QUERY_DOCUMENT

    @Transient
    private val variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> {
            val valueMap = LinkedHashMap<String, Any?>()
            valueMap["bookingId"] = bookingId
            return valueMap
        }

        // Written as a String scalar, under the same variable name that the query document
        // declares.
        override fun marshaller() = InputFieldMarshaller { writer ->
            writer.writeString("bookingId", bookingId)
        }
    }

    override fun variables(): Operation.Variables = variables

    override fun name() = OPERATION_NAME

    override fun responseFieldMapper() = Data.Mapper()

    override fun wrapData(data: Data?) = data

    /**
     * Every other parse overload ends up here; the parser reads the data part through
     * responseFieldMapper.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody() = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Lets the caller choose persisted-query mode and whether the query text is included; the
     * other two overloads fix these to false and true.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    data class Data (
        val reservationCancel: ReservationCancel?
    ) : Operation.Data {

        override fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], reservationCancel?.marshaller())
        }

        companion object {
            /**
             * The cancel field is optional, so a null in the reply gives a Data whose
             * reservationCancel is null rather than an error; its id argument is bound to the
             * bookingId variable.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject("reservationCancel", "reservationCancel", mapOf<String, Any>("id" to mapOf<String, Any>("kind" to "Variable", "variableName" to "bookingId")), true, null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        reservationCancel = reader.readObject(RESPONSE_FIELDS[0], { reader -> ReservationCancel.invoke(reader) })
                )
            }

            fun Mapper() = ResponseFieldMapper<Data> { reader ->
                Data.invoke(reader)
            }
        }
    }

    /**
     * The default Reservation applies only when an instance is built directly; invoke always takes
     * __typename from the reply.
     */
    data class ReservationCancel(
        val __typename: String = "Reservation",
        val _id: String?
    ) {

        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Writes in the same order that RESPONSE_FIELDS lists the fields and that invoke reads
            // them.
            writer.writeString(RESPONSE_FIELDS[1], _id)
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("_id", "_id", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): ReservationCancel {
                return ReservationCancel(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        _id = reader.readString(RESPONSE_FIELDS[1])
                )
            }

            fun Mapper() = ResponseFieldMapper<ReservationCancel> { reader ->
                ReservationCancel.invoke(reader)
            }
        }
    }
}
