/*
 * Defines a GraphQL mutation that sends a prepaid-good id and a booking id to consumePrepaidGood
 * and reads back the linked reservation's id and status. Apollo's OperationRequestBodyComposer
 * builds the request body from this class's query document, name and variables.
 * SimpleOperationResponseParser turns a response into Data through responseFieldMapper, which
 * builds ConsumePrepaidGood and then Reservation, each from its own RESPONSE_FIELDS array. Each
 * nested marshaller writes fields in the same order its invoke reads them, so the query text,
 * field arrays, readers and writers have to be changed together.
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
import com.garrino.cdr.data.type.ReservationStatus
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class ConsumeCodeMutation(
    val prepaidGoodId: String,
    val bookingId: String
) : Mutation<ConsumeCodeMutation.Data, ConsumeCodeMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper<Data> { Data.invoke(it) }

  /**
   * Data is both the operation's data type and its wrapped type, so the parsed value is returned
   * unchanged.
   */
  override fun wrapData(operationData: Data?): Data? = operationData

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a new okio Buffer and hands them to the BufferedSource overload; the two
   * overloads without adapters pass ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * This overload and the one after it always send the full query text and never auto-persist;
   * only the three-argument form lets the caller choose.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = false,
        withQueryDocument = true,
        scalarTypeAdapters = scalarTypeAdapters
      )

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // These keys must match $prepaidGoodId and $bookingId in QUERY_DOCUMENT and the variableName
      // entries in Data's field arguments.
      result["prepaidGoodId"] = prepaidGoodId
      result["bookingId"] = bookingId
      return result
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("prepaidGoodId", prepaidGoodId)
      writer.writeString("bookingId", bookingId)
    }
  }

  override fun variables(): Operation.Variables = variables

  data class Data(
    val consumePrepaidGood: ConsumePrepaidGood?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], consumePrepaidGood?.marshaller())
    }

    companion object {
      /**
       * The argument map mirrors the query: id and reservationId are looked up by variable name,
       * while stripeAccount is sent as a fixed literal. The true flag marks the field nullable, so
       * consumePrepaidGood may be null.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject(
            "consumePrepaidGood",
            "consumePrepaidGood",
            mapOf<String, Any>(
      "id" to mapOf(
        "kind" to "Variable",
        "variableName" to "prepaidGoodId"
      ),
      "reservationId" to mapOf(
        "kind" to "Variable",
        "variableName" to "bookingId"
      ),
      "stripeAccount" to "garrino"
    ),
            true,
            null
          )
      )

      /**
       * When the response holds null for consumePrepaidGood, readObject skips the lambda and the
       * result is Data(null).
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          reader.readObject<ConsumePrepaidGood>(RESPONSE_FIELDS[0]) { reader2 ->
            ConsumePrepaidGood(reader2)
          }
      )

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper<Data> { invoke(it) }
    }
  }

  data class ConsumePrepaidGood(
    val __typename: String = "PrepaidGood",
    val reservation: Reservation?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], reservation?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("reservation", "reservation", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ConsumePrepaidGood {
        // __typename is declared non-null, so a missing value fails here with a
        // NullPointerException and does not yield a partial object.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val reservation =
            reader.readObject<Reservation>(RESPONSE_FIELDS[1]) { reader2 ->
              Reservation(reader2)
            }
        return ConsumePrepaidGood(__typename, reservation)
      }

      fun Mapper(): ResponseFieldMapper<ConsumePrepaidGood> = ResponseFieldMapper<ConsumePrepaidGood>
          { invoke(it) }
    }
  }

  data class Reservation(
    val __typename: String = "Reservation",
    val _id: String?,
    val status: ReservationStatus
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], _id)
      // The enum goes back out as its raw string, the same form that invoke reads and passes to
      // safeValueOf.
      writer.writeString(RESPONSE_FIELDS[2], status.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("_id", "_id", null, true, null),
        ResponseField.forEnum("status", "status", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Reservation {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // _id is nullable in both the field definition and the property, so null passes through
        // unchanged.
        val _id = reader.readString(RESPONSE_FIELDS[1])
        // status is non-nullable, so a null value throws before it reaches ReservationStatus.
        val status = ReservationStatus.safeValueOf(reader.readString(RESPONSE_FIELDS[2])!!)
        return Reservation(__typename, _id, status)
      }

      fun Mapper(): ResponseFieldMapper<Reservation> = ResponseFieldMapper<Reservation> { invoke(it) }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "99788a5a7f18f0653063871a2ee4abfc89a26ccb0dd45e6bf7c0a66eef323fdc"

    /**
     * The ${'$'} form puts literal dollar signs into the text, because a bare $ would start Kotlin
     * string interpolation; trimMargin strips the leading bars before minify compacts the
     * whitespace.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |mutation ConsumeCodeMutation(${'$'}prepaidGoodId: String!, ${'$'}bookingId: String!) {
      |  consumePrepaidGood(id: ${'$'}prepaidGoodId, reservationId: ${'$'}bookingId, stripeAccount: garrino) {
      |    __typename
      |    reservation {
      |      __typename
      |      _id
      |      status
      |    }
      |  }
      |}
      |""".trimMargin()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      // Returns the operation name written after mutation in QUERY_DOCUMENT.
      override fun name(): String = "ConsumeCodeMutation"
    }
  }
}
